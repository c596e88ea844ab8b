// Stand-in for the ad service, which cannot be reached here: only the members the app calls.
package com.facebook.ads;

public class AdSize
{
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

	final int m_height_dp;

	AdSize(int height_dp)
	{
		m_height_dp = height_dp;
	}
}
