/*
 * Image view that loads a bitmap through AssetLoader from its source attribute and shows it as its
 * content rather than as its background. The bitmap is scaled to width and height attributes,
 * which fall back to the imageWidth and imageHeight dimensions. If there are no attributes or any
 * step throws, the view keeps what the superclass constructor set.
 */
package com.jallania.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import res.Dimens;
import res.Styleable;

import app.kiosk.AssetLoader;

public class ImageView extends android.widget.ImageView {

	private final String tag = "ImageView";
	
	public ImageView(Context context, AttributeSet attributeSet) {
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
					attributeSet, Styleable.imageAttributes);
			final String source = attributes.getString(Styleable.imageSource);
			final Resources resources = getResources();
			final int width = attributes.getDimensionPixelSize(Styleable.imageWidth,
					resources.getDimensionPixelSize(Dimens.imageWidth));
			final int height = attributes.getDimensionPixelSize(Styleable.imageHeight,
					resources.getDimensionPixelSize(Dimens.imageHeight));
			setImageBitmap(AssetLoader.loadScaledBitmap(source, width, height));
		} catch (Exception e) {

		} finally {
			if (attributes != null) {
				attributes.recycle();
			}
		}
	}
}
