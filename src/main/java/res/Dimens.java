/*
 * Dimension resource ids under plain names; each must be resolved through Resources to get a pixel
 * size.
 */
package res;

import com.jallania.mybabyphone2.R;

public abstract class Dimens {

	public static int bevelSize = R.dimen.bevelSize;
	public static int customBevelSize = R.dimen.customBevelSize;
	public static int defaultImageSize = R.dimen.defaultImageSize;
	public static int buttonSize = R.dimen.buttonSize;
	public static int imageWidth = R.dimen.imageWidth;
	public static int imageHeight = R.dimen.imageHeight;

}
