package com.midefen.magnifying.megnifire.glass;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows the frozen frame; two fingers pinch it larger or back down to its fitted size.
 */
public class ZoomImageView extends ImageView
{
	static final float MAX_SCALE = 5f;

	float m_scale = 1f;
	ScaleGestureDetector m_scale_detector;

	public ZoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_scale_detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				// The factor is relative to the previous event, so the steps multiply: 1.2 then
				// 1.25 gives 1.5.
				set_scale(m_scale * detector.getScaleFactor());
				return true;
			}
		});
	}

	void set_scale(float scale)
	{
		// Kept between 1 and 5, e.g. 4 * 1.5 = 6 gives 5. Pinching in never goes below the fitted
		// size.
		m_scale = Math.max(1f, Math.min(scale, MAX_SCALE));
		setScaleX(m_scale);
		setScaleY(m_scale);
	}

	/**
	 * A new frame starts at its fitted size.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap)
	{
		super.setImageBitmap(bitmap);
		set_scale(1f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		m_scale_detector.onTouchEvent(event);
		// Every touch goes to the detector. Returning true keeps the pointer and move events
		// coming.
		return true;
	}
}
