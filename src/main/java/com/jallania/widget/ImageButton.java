/*
 * Image button whose background is a bitmap that AssetLoader loads from the path in the source
 * attribute. The bitmap is scaled to the width and height attributes, each defaulting to the
 * defaultImageSize dimension. Without XML attributes, nothing is loaded.
 */
package com.jallania.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import res.Dimens;
import res.Styleable;

import app.kiosk.AssetLoader;

public class ImageButton extends android.widget.ImageButton {

	public ImageButton(Context context, AttributeSet attributeSet) {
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
					attributeSet, Styleable.buttonAttributes);
			final String source = attributes.getString(Styleable.buttonSource);
			final Resources resources = getResources();
			final int width = attributes.getDimensionPixelSize(Styleable.buttonWidth,
					resources.getDimensionPixelSize(Dimens.defaultImageSize));
			final int height = attributes.getDimensionPixelSize(Styleable.buttonHeight, 
					resources.getDimensionPixelSize(Dimens.defaultImageSize));
			final BitmapDrawable background = new BitmapDrawable(
					AssetLoader.loadScaledBitmap(source, width, height));
			
			setBackgroundDrawable(background);
		} catch (Exception e) {

		} finally {
			// Runs whether or not loading succeeded, so the TypedArray is always returned.
			if (attributes != null) {
				attributes.recycle();
			}
		}
	}
}
