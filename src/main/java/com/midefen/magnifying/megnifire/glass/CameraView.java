package com.midefen.magnifying.megnifire.glass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera preview with the view's rotation and zoom; a touch starts autofocus, and
 * capture_view hands the next preview frame to the activity as the frozen picture.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	/**
	 * Dereferenced in start_preview and onTouchEvent, so set_main_activity must run before the
	 * surface is created or the view is touched.
	 */
	MagnifierActivity m_main_activity;
	Camera m_camera = null;
	int m_view_rotate = 0;
	int m_view_zoom = 0;
	boolean m_capture = false;

	public CameraView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getHolder().addCallback(this);
	}

	void set_main_activity(MagnifierActivity activity)
	{
		m_main_activity = activity;
	}

	void setCamera(Camera camera)
	{
		m_camera = camera;
	}

	int get_view_rotate()
	{
		return m_view_rotate;
	}

	void set_view_rotate(int rotate)
	{
		m_view_rotate = rotate;
	}

	int get_view_zoom()
	{
		return m_view_zoom;
	}

	/**
	 * Only stores the value: the zoom slider has already set it on the camera.
	 */
	void set_view_zoom_only_value(int zoom)
	{
		m_view_zoom = zoom;
	}

	/**
	 * Steps 0 -> 90 -> 180 -> 270 -> 0 degrees and turns the preview at once.
	 */
	void rotate_view()
	{
		// Example: 270 + 90 = 360, and % 360 gives 0.
		m_view_rotate = (m_view_rotate + 90) % 360;
		if (m_camera != null)
			m_camera.setDisplayOrientation(m_view_rotate);
	}

	/**
	 * The next preview frame becomes the frozen picture (see onPreviewFrame).
	 */
	void capture_view()
	{
		m_capture = true;
	}

	void register_view_callback()
	{
		if (m_camera != null)
			m_camera.setPreviewCallback(this);
	}

	/**
	 * The saved zoom is kept within the camera's range, and the slider and label are set to it.
	 */
	void start_preview(SurfaceHolder holder)
	{
		if (m_camera == null)
			return;
		try
		{
			m_camera.setPreviewDisplay(holder);
			m_camera.setDisplayOrientation(m_view_rotate);
			Camera.Parameters params = m_camera.getParameters();
			// A saved zoom above this camera's range is cut down, e.g. 40 with max 30 gives 30.
			m_view_zoom = Math.min(m_view_zoom, params.getMaxZoom());
			if (params.isZoomSupported())
			{
				params.setZoom(m_view_zoom);
				m_camera.setParameters(params);
			}
			// onPreviewFrame removes the callback on capture, so it is added again each time the
			// preview restarts.
			register_view_callback();
			m_camera.startPreview();
		}
		catch (Exception ex)
		{
		}
		// Runs even when the try failed, so the slider always shows the zoom after it is cut down.
		m_main_activity.set_zoom_slider(m_view_zoom);
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		start_preview(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		start_preview(holder);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if (m_camera != null)
			m_camera.stopPreview();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the first touch of a gesture starts focus. Returning true keeps the rest of the
		// gesture here.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			m_main_activity.StartFocus();
		return true;
	}

	/**
	 * Frames pass by until capture_view asks for one; that frame stops the preview and goes to
	 * the activity turned by the view rotation, or as null when it can't be made.
	 */
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		if (!m_capture)
			return;
		m_capture = false;
		// Dropping the callback and stopping the preview keeps the captured frame on screen.
		// start_preview adds the callback back.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		Bitmap bitmap = null;
		try
		{
			Camera.Size size = camera.getParameters().getPreviewSize();
			Matrix matrix = new Matrix();
			matrix.postRotate(m_view_rotate);
			bitmap = nv21_to_bitmap(data, size.width, size.height);
			// With rotation 90, a 4x2 frame becomes a 2x4 bitmap.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, size.width, size.height, matrix, true);
		}
		catch (Exception ex)
		{
			// A data array shorter than width*height*3/2 throws in nv21_to_bitmap, and the
			// activity then gets null.
			bitmap = null;
		}
		m_main_activity.set_bitmap_to_freeze_view(bitmap);
	}

	/**
	 * NV21: a full Y plane, then V and U bytes interleaved for each 2x2 block.
	 */
	static Bitmap nv21_to_bitmap(byte[] data, int width, int height)
	{
		int[] colors = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				int luma = data[y * width + x] & 0xff;
				// Each chroma row serves two luma rows. x & ~1 picks the even column, where V
				// sits, with U after it. Example, 4x2 at (3,1): 8 + 0*4 + 2 = 10.
				int uv = width * height + (y >> 1) * width + (x & ~1);
				int v = (data[uv] & 0xff) - 128;
				int u = (data[uv + 1] & 0xff) - 128;
				// These are the full-range BT.601 coefficients. Grey input (all 128) gives u = v =
				// 0, so r = g = b = 128.
				int r = clamp(luma + 1.402f * v);
				int g = clamp(luma - 0.344f * u - 0.714f * v);
				int b = clamp(luma + 1.772f * u);
				colors[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
	}

	static int clamp(float value)
	{
		// The cast truncates first: 300.7 gives 255, and -3.5 gives -3, which clamps to 0.
		return Math.max(0, Math.min(255, (int)value));
	}
}
