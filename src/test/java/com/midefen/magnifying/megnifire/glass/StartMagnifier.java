package com.midefen.magnifying.megnifire.glass;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does, and no more: Robolectric builds MagnifierActivity up to resumed
 * and visible, its ShadowCamera stands in for a camera with zoom and torch, the preview surface
 * gets the created and changed calls a device would make, and what the screen shows is printed.
 * Run: mvn -q test -Dtest=StartMagnifier
 */
@RunWith(RobolectricTestRunner.class)
public class StartMagnifier
{
	@Test
	public void start()
	{
		Camera device = Camera.open();
		// A 640x480 preview, unlike the 4x2 frame in the tests. The activity's camera reads these
		// parameters.
		device.getParameters().unflatten("zoom-supported=true;max-zoom=30;flash-mode-values=off,torch;preview-size=640x480");
		device.release();
		MagnifierActivity activity = Robolectric.buildActivity(MagnifierActivity.class).setup().get();
		SurfaceHolder holder = activity.m_camera_view.getHolder();
		// Created and then changed, as a device calls them. Each call runs start_preview, so the
		// preview starts twice.
		activity.m_camera_view.surfaceCreated(holder);
		activity.m_camera_view.surfaceChanged(holder, PixelFormat.OPAQUE, 1080, 1920);

		System.out.println("MagnifierActivity resumed, camera previewing: "
			+ (activity.m_camera != null && shadowOf(activity.m_camera).isPreviewing()));
		// Prints the class of the stub placeholder, since no real ad loads here.
		System.out.println("banner slot: " + ((ViewGroup)activity.findViewById(R.id.fbbannerad)).getChildAt(0).getClass().getName());
		StringBuilder visible = new StringBuilder("visible controls:");
		// Only controls that are VISIBLE are listed. The flash button shows only because torch is
		// offered.
		for (int id : new int[] { R.id.rotate_2, R.id.flash_2, R.id.shot_2, R.id.freeze_2, R.id.filter_2, R.id.option_2, R.id.zoom_slider })
			if (activity.findViewById(id).getVisibility() == View.VISIBLE)
				visible.append(' ').append(activity.getResources().getResourceEntryName(id));
		System.out.println(visible);
		// At zoom 0 the label reads "1.0x".
		System.out.println("zoom label: " + ((TextView)activity.findViewById(R.id.zoom_text)).getText());
	}
}
