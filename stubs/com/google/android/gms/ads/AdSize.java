// Stand-in for the ad service's banner size (not served by Maven Central; the ad service is not rebuilt).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
