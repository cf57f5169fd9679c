/*
 * Holds app-wide advertising settings as mutable static fields that other classes read and
 * overwrite, such as the AppLovin ad unit ids used by ApplovinManager.
 */
package com.zennevan.jess.pengaturan;

public class ConfigIklan {
    public static String APPLOVIN_INTERS = "";
    public static String APPLOVIN_BANNER = "";
    public static String APPLOVIN_MREC = "";
    public static String APPLOVIN_NATIVE = "";

    public static String ADMOB_BANNER = "";
    public static String ADMOB_INTERS ="";
    public static String ADMOB_NATIVE ="";

    public static String ON_OFF_ADS = "";
    public static String INTERS_TYPE = "";
    public static String BANNER_TYPE = "";
    public static String NATIVE_TYPE = "";

    public static int INTERVAL_HOME=2;
    /**
     * Has no initializer, so it holds 0 until other code assigns it.
     */
    public static int INTERVAL_INTERSTITIAL;
    public static int TIMER_A=10;
    public static int TIMER_B=30;
    public static int TIMER_C=60;
    public static int TIMER_D=300;

    public static String STATUS_APP="";
    public static String LINK_REDIRECT="";
    public static String URL_JSON = "https://config-host.example/app/config.json";
}
