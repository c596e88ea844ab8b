package com.midefen.magnifying.megnifire.glass;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The options screen; its values are read back by MagnifierActivity.read_preference on resume.
 */
public class PreferenceActivi extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This resource defines option_keep_screen_on and option_show_rotate_button, the keys the
		// activity reads.
		addPreferencesFromResource(R.xml.preferences);
	}
}
