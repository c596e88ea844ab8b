// Stand-in for the ad service, which cannot be reached here: only the members the app calls.
// It never has an ad: loadAd answers through onError at once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad
{
	InterstitialAdListener m_listener;

	public InterstitialAd(Context context, String placement_id)
	{
	}

	public void setAdListener(InterstitialAdListener listener)
	{
		m_listener = listener;
	}

	public void loadAd()
	{
		if (m_listener != null)
			m_listener.onError(this, new AdError());
	}

	/**
	 * Always false here; the real one shows a loaded ad.
	 */
	public boolean show()
	{
		return false;
	}
}
