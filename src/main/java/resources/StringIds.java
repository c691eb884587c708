/*
 * Gives the string resource id top a name outside R.
 */
package resources;

import com.jallania.mybabyphone2.R;

public abstract class StringIds {

	public static int top = R.string.top;

}
