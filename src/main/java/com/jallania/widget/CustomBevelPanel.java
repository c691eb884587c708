/*
 * Frame layout that reads a style index and a color from its XML attributes and sets its
 * background to a GradientFactory gradient from black to that color, sized by the customBevelSize
 * dimension. Styles 0 and 2 are horizontal and 1 and 3 vertical; 0 and 1 use the dark variant and
 * 2 and 3 the light one. Any other style leaves the background unchanged.
 */
package com.jallania.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import app.kiosk.GradientFactory;

import res.Colors;
import res.Dimens;
import res.Styleable;

public class CustomBevelPanel extends FrameLayout {
	public CustomBevelPanel(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		applyAttributes(attributeSet);
	}

	private void applyAttributes(AttributeSet attributeSet) {
		TypedArray attributes = null;
		try {
			attributes = getContext().obtainStyledAttributes(attributeSet,
					Styleable.bevelAttributes);
			final int style = attributes.getInteger(Styleable.bevelStyle, 0);
			final int size = getResources().getDimensionPixelSize(Dimens.customBevelSize);
			final int color = attributes.getColor(Styleable.bevelColor,
					getResources().getColor(Colors.defaultColor));
			BitmapDrawable drawable = null;
			switch (style) {
			case 0:
				drawable = GradientFactory.createHorizontalGradientDark(size, Color.BLACK, color);
				break;
			case 1:
				drawable = GradientFactory.createVerticalGradientDark(size, Color.BLACK, color);
				break;
			case 2:
				drawable = GradientFactory.createHorizontalGradientLight(size, Color.BLACK, color);
				break;
			case 3:
				drawable = GradientFactory.createVerticalGradientLight(size, Color.BLACK, color);
				break;
			default:
				// The finally block still runs on this return, so the TypedArray is recycled.
				return;
			}
			setBackgroundDrawable(drawable);
		} catch (Exception e) {
			Log.d("CustomBevelPanel", e.toString());
		} finally {
			if (attributes != null) {
				attributes.recycle();
			}
		}
	}
}
