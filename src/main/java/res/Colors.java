/*
 * Exposes the default colour's resource id, not the colour value itself.
 */
package res;

import com.jallania.mybabyphone2.R;

public abstract class Colors {

	public static int defaultColor = R.color.defaultColor;

}
