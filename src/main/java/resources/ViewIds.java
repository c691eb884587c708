/*
 * View ids for findViewById under names outside R; the tests find all six views through them.
 */
package resources;

import com.jallania.mybabyphone2.R;

public abstract class ViewIds {

	public static int previewContainer = R.id.previewContainer;
	public static int keypad = R.id.keypad;
	public static int screen = R.id.screen;
	public static int camera_button = R.id.camera_button;
	public static int help_button = R.id.help_button;
	public static int view = R.id.view;

}
