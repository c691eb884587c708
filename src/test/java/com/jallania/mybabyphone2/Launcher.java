package com.jallania.mybabyphone2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: launches MainActivity under Robolectric as Android does and prints each
 * step; a step that throws ends the run with its exception and a non-zero exit.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// Each step runs on its own, so the printout shows how far the launch got before any
		// exception.
		controller.create();
		System.out.println("created: " + controller.get().getLocalClassName());
		controller.start();
		System.out.println("started");
		controller.resume();
		System.out.println("resumed");
		controller.visible();
		// This runs the work queued on the main looper, such as layout, so a failure there also
		// ends the run.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("shown and laid out");
	}
}
