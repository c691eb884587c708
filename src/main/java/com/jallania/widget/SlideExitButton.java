/*
 * Slide-to-exit control for a kiosk screen. setup must run before the first touch, because
 * onTouchEvent uses its fields unchecked. Pressing shows the container and starts an endlessly
 * repeating slide of the icon. Dragging left moves the button with the finger, and once its left
 * edge reaches zero, lock task mode stops and the activity exits. Releasing snaps the button back
 * and fades the container over three seconds; after that it is hidden and the icon's slide is
 * cancelled.
 */
package com.jallania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import res.Dimens;

import app.kiosk.KioskActivity;

public class SlideExitButton extends ImageButton {

	/**
	 * Left edge at press time, used both as the drag limit and as the snap-back position.
	 */
	private int startLeft;
	private KioskActivity lockController;
	private RelativeLayout container;
	private android.widget.ImageView icon;
	private AnimationListener hideListener;
	private Animation hideAnimation;
	private Animation slideAnimation = null;
	private int touchOffset;
	
	public SlideExitButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		verifyPackage(context);
	}

	// Exits the process unless the package name starts with the expected prefix.
	private void verifyPackage(Context context) {
		final byte[] values = {99, 111, 109, 46, 100, 111, 107, 100, 111, 97, 112, 112, 115, 46};
		final String compareStr = new String(values, 0, values.length);		
		final String packageName = context.getPackageName();
		// A package name shorter than the byte array makes substring throw out of the constructor.
		final String oPackageName = packageName.substring(0, values.length);		
		if (!compareStr.equals(oPackageName)) {
			System.exit(0);
		}
	}
	
	public void setup(KioskActivity lockController, RelativeLayout container, android.widget.ImageView icon) {
		this.lockController = lockController;
		this.container = container;
		this.icon = icon;
		hideAnimation = new AlphaAnimation(1.0f, 0.0f);
		hideAnimation.setDuration(3000);
		hideListener = new HideListener();
		hideAnimation.setAnimationListener(hideListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Detaching the listener before cancel keeps a pending fade from hiding the container
			// and stopping the slide just as it is shown again.
			hideAnimation.setAnimationListener(null);
			hideAnimation.cancel();
			container.setVisibility(View.VISIBLE);
			// Half the width, so during a drag the button stays centred under the finger.
			touchOffset = getWidth() / 2;
			startLeft = getLeft();
			if (slideAnimation == null) {
				// Built once, from the left edge at the first press, so later presses reuse that
				// distance; for example, left 600 and buttonSize 80 slide the icon by -520 pixels.
				slideAnimation = new TranslateAnimation(0,
						-getLeft() + this.getResources().getDimensionPixelSize(Dimens.buttonSize), 0, 0);
				slideAnimation.setDuration(1000);
				slideAnimation.setRepeatCount(TranslateAnimation.INFINITE);
				slideAnimation.setRepeatMode(TranslateAnimation.INFINITE);
			}
			icon.startAnimation(slideAnimation);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves apply only while the raw x is below startLeft. For example, a finger at 300
			// with width 100 places the left edge at 250.
			if (event.getRawX() < startLeft) {
				final int relativeX = (int) event.getRawX() - touchOffset;
				layout(relativeX, getTop(), relativeX + getWidth(), getBottom());
				if (getLeft() <= 0) {
					lockController.stopLockTask();
					lockController.exitActivity();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			container.startAnimation(hideAnimation);
			// Re-attached after startAnimation so the end of this fade hides the container.
			hideAnimation.setAnimationListener(hideListener);
			layout(startLeft, getTop(), startLeft + getWidth(), getBottom());
			break;
		}
		invalidate();
		// Always consumes the event, so this view receives the rest of the gesture.
		return true;
	}
	
	class HideListener implements AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Runs when a fade finishes without being interrupted by a new press; slideAnimation is
		 * non-null here because a fade starts only after a press.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			container.setVisibility(View.GONE);
			slideAnimation.cancel();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
