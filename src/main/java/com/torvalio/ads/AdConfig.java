/*
 * Holds the built-in ad unit ids and the per-slot provider priorities that the ad managers use
 * when remote config gives them nothing.
 */
package com.torvalio.ads;

public class AdConfig {

    public static String bigWallAdmobUnit = "<BIGWALL_ADMOB_UNIT_ID>";
    public static String bigWallFacebookPlacement = "<BIGWALL_FACEBOOK_PLACEMENT_ID>";

    public static String exitAdmobUnit = "<EXIT_ADMOB_UNIT_ID>";
    public static String bannerAdmobUnit = "<BANNER_ADMOB_UNIT_ID>";
    public static String bannerFacebookPlacement = "<BANNER_FACEBOOK_PLACEMENT_ID>";
    public static String wallAdmobUnit = "<WALL_ADMOB_UNIT_ID>";
    public static String wallFacebookPlacement = "<WALL_FACEBOOK_PLACEMENT_ID>";
    public static String interstitialAdmobUnit = "<INTERSTITIAL_ADMOB_UNIT_ID>";
    public static String interstitialFacebookPlacement = "<INTERSTITIAL_FACEBOOK_PLACEMENT_ID>";

    /**
     * Each priority string is JSON parsed by AdPriority: a value above 0 enables that provider for
     * the slot, and the larger value is the preferred one.
     */
    public static String bannerConfig = "{\"facebook\":2,\"admob\":1}";
    public static String wallConfig = "{\"facebook\":2,\"admob\":1}";
    /**
     * Facebook is 0 here, so the exit slot only ever requests AdMob.
     */
    public static String exitConfig = "{\"facebook\":0,\"admob\":1}";
    public static String interstitialConfig = "{\"facebook\":2,\"admob\":1}";

    public static String bigWallConfig = "{\"facebook\":2,\"admob\":1}";

    /**
     * Only passed to InterstitialAdManager.canShowFor.
     */
    public enum FuncState{
        FUNC_EXIT,
        FUNC_IN,
        FUNC_UNKNOW
    }

}
