package com.jalrevel.photocollage.utils;

/**
 * Ad settings read by the result screen and the gallery.
 */
public class Constants {
    /**
     * Inlined into readers at compile time, so changing it needs them rebuilt.
     */
    public static final boolean ADS_STATUS = true;
    public static final String ADS_TYPE = "admob";
    public static final String ADS_ADMOB_FULLSCREEN_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String ADS_ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/1111111111";
}
