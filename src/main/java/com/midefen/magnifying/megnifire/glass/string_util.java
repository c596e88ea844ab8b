package com.midefen.magnifying.megnifire.glass;

public class string_util
{
	/**
	 * Reads the value as tenths: 10 gives "1.0" and 25 gives "2.5".
	 */
	static String int_to_string_with_point(int value)
	{
		// Only one digit after the point: 123 gives "12.3".
		return (value / 10) + "." + (value % 10);
	}
}
