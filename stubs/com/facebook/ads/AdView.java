// Stand-in for the ad service, which cannot be reached here: only the members the app calls.
// The banner is a plain grey placeholder of the banner's height; it never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad
{
	public AdView(Context context, String placement_id, AdSize size)
	{
		super(context);
		setBackgroundColor(0xFF9E9E9E);
		int height = (int)(size.m_height_dp * context.getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * Does nothing here. The real AdView requests an ad.
	 */
	public void loadAd()
	{
	}
}
