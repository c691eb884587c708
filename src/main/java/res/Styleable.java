/*
 * Aliases of the generated styleable arrays and attribute indexes for four custom views, so that
 * view code reads its attributes without naming R.
 */
package res;

import com.jallania.mybabyphone2.R;

public abstract class Styleable {

	/**
	 * Each array is what obtainStyledAttributes takes, and each index after it is a position in
	 * the TypedArray that array yields, so it is only valid with that array.
	 */
	public static int[] bevelAttributes = R.styleable.CustomBevelPanel;
	public static int bevelStyle = R.styleable.CustomBevelPanel_bevelStyle;
	public static int bevelColor = R.styleable.CustomBevelPanel_bevelColor;

	public static int[] buttonAttributes = R.styleable.ImageButton;
	public static int buttonSource = R.styleable.ImageButton_source;
	public static int buttonWidth = R.styleable.ImageButton_width;
	public static int buttonHeight = R.styleable.ImageButton_height;

	/**
	 * Spelled as the styleable is declared, because the generated names follow that spelling.
	 */
	public static int[] toggleAttributes = R.styleable.ImageToggleButten;
	public static int toggleWidth = R.styleable.ImageToggleButten_width;
	public static int toggleHeight = R.styleable.ImageToggleButten_height;
	public static int offSource = R.styleable.ImageToggleButten_offSource;
	public static int onSource = R.styleable.ImageToggleButten_onSource;

	public static int[] imageAttributes = R.styleable.ImageView;
	public static int imageSource = R.styleable.ImageView_source;
	public static int imageWidth = R.styleable.ImageView_width;
	public static int imageHeight = R.styleable.ImageView_height;

}
