/*
 * Toggle button that swaps its background between two asset bitmaps, one for checked and one for
 * unchecked. Both are scaled to the same width and height attributes, which default to buttonSize.
 * setChecked is overridden so every state change, including toggles from clicks, goes through
 * updateBackground. updateBackground does nothing until both bitmaps have loaded.
 */
package com.jallania.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import res.Dimens;
import res.Styleable;

import app.kiosk.AssetLoader;

public class ImageToggleButten extends ToggleButton {

	public final String tag = "ImageToggleButten";

	/**
	 * Both stay null if loading throws, and then updateBackground never changes the background for
	 * the life of the view.
	 */
	private BitmapDrawable onDrawable = null;
	private BitmapDrawable offDrawable = null;
	
	public ImageToggleButten(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		set(attributeSet);
	}

	private void set(AttributeSet attributeSet) {
		if (attributeSet == null) {
			return;
		}
		TypedArray attributes = null;
		try {
			attributes = getContext().obtainStyledAttributes(
					attributeSet, Styleable.toggleAttributes);
			final Resources resources = getResources();
			final int width = attributes.getDimensionPixelSize(Styleable.toggleWidth,
					resources.getDimensionPixelSize(Dimens.buttonSize));
			final int height = attributes.getDimensionPixelSize(Styleable.toggleHeight,
					resources.getDimensionPixelSize(Dimens.buttonSize));
			offDrawable = new BitmapDrawable(AssetLoader.loadScaledBitmap(
					attributes.getString(Styleable.offSource), width, height));
			onDrawable = new BitmapDrawable(AssetLoader.loadScaledBitmap(
					attributes.getString(Styleable.onSource), width, height));
			// Passes the current state rather than a new one, only to trigger updateBackground now
			// that both drawables exist.
			setChecked(isChecked());
		} catch (Exception e) {
		} finally {
			if (attributes != null) {
				attributes.recycle();
			}
		}
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Called after super, so isChecked already reports the new state when the drawable is
		// picked.
		updateBackground();
	}
	
	private void updateBackground() {
		if (onDrawable == null || offDrawable == null) {
			return;
		}
		setBackgroundDrawable(isChecked() ? onDrawable : offDrawable);
	}
}
