/*
 * Shows a Camera preview on a TextureView that listens to its own surface events. A caller passes
 * an opened camera to setCamera, which makes the view visible and tries to start the preview on
 * the current surface texture. onSurfaceTextureAvailable attaches the held camera again whenever a
 * texture becomes available. release is reached through stop and through surface destruction; it
 * stops and releases the camera and hides the view, so preview resumes only after a new camera is
 * supplied.
 */
package com.jallania.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

/**
 * TextureView that shows a Camera preview it does not open itself; the camera handed to
 * setCamera is released here.
 */
public class CameraTextureView extends TextureView implements TextureView.SurfaceTextureListener {

	private Camera camera = null;
	/**
	 * Set true only after startPreview returns without an IOException, and cleared by release;
	 * callers read it directly.
	 */
	public boolean previewing = false;

	public CameraTextureView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	protected void init() {
		setSurfaceTextureListener(this);
		Log.d("CameraTextureView", "init");
	}

	public void stop() {
		release();
	}

	/**
	 * Nulling camera after release means a second call skips the camera calls and only hides the
	 * view again.
	 */
	public void release() {
		previewing = false;
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		try {
				setVisibility(View.GONE);
		} catch (Exception e) {
			Log.d("CameraTextureView", e.toString());
		}
	}

	/**
	 * The camera is used without a null check. An IOException from setPreviewTexture is only
	 * logged, which leaves previewing false while the camera is still held until release.
	 */
	public void setCamera(Camera camera) {
		Log.d("CameraTextureView", "start");
		this.camera = camera;
        this.setVisibility(View.VISIBLE);
		Log.d("CameraTextureView", "" + getVisibility());
		try {
			camera.setPreviewTexture(this.getSurfaceTexture());
			camera.startPreview();
			previewing = true;
			Log.d("CameraTextureView", "start2");
		} catch (IOException e) {
			Log.d("CameraTextureView", "start3");
			Log.d("CameraTextureView", e.toString());
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Log.d("CameraTextureView", "onSurfaceTextureAvailable " + width + ", " + height);
		// With no camera yet, the texture is left alone and setCamera picks it up later through
		// getSurfaceTexture.
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewTexture(surface);
			camera.startPreview();
			previewing = true;
		} catch (IOException e) {
			Log.d("CameraTextureView", e.toString());
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		Log.d("CameraTextureView", "onSurfaceTextureSizeChanged " + width + ", " + height);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Log.d("CameraTextureView", "onSurfaceTextureDestroyed");
		release();
		// Returning true lets TextureView release the SurfaceTexture itself, since nothing here
		// draws to it after destruction.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

}
