// Stand-in for the ad service, which cannot be reached here: only the members the app calls.
package com.facebook.ads;

public class AdError
{
}
