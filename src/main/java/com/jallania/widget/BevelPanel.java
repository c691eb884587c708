/*
 * Layout container whose background is set once, at construction, to a vertical vignette gradient
 * bitmap that GradientFactory builds from two fixed colors at the pixel size of the bevelSize
 * dimension.
 */
package com.jallania.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.kiosk.GradientFactory;

import res.Dimens;

public class BevelPanel extends RelativeLayout {

	public BevelPanel(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		applyBackground();
	}
	
	private void applyBackground() {
		final Resources resources = getResources();
		final int size = resources.getDimensionPixelSize(Dimens.bevelSize);
		final BitmapDrawable drawable = GradientFactory.createVerticalGradientVignette(
				size, Color.parseColor("#469aff"), Color.parseColor("#1166cc"));
		// setBackgroundDrawable is the older name for setBackground; a later background change on
		// this view replaces the gradient.
		setBackgroundDrawable(drawable);
	}
}
