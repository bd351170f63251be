package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

/**
 * Static state shared between the screens: ad gates and timers, and the chapter that the
 * chapter list hands to second_activity.
 */
public class Utils {
    /** Chapter row last tapped in MainActivity, scrolled back to when the list is rebuilt. */
    public static int recylerviewpos = 0;
    /** Chapter (1-based) whose reader was left with the rewarded ad already shown. */
    public static int isRewardedId = 0;
    public static int isFavRewardedId = 0;
    /** Chapter (1-based), saved page and cat_name that MainActivity passes to second_activity. */
    public static int category_id = 0;
    public static int category_position = 0;
    public static String category_title = null;
    public static int report = 0;

    /** Rewarded-ad gates; they start armed. */
    public static boolean isRewardedLoad = true;
    public static boolean isRewardedLoad2 = true;
    public static boolean isRewardedTime1 = true;
    public static boolean isRewardedTime2 = true;
    /** Set when the interstitial interval has elapsed. */
    public static boolean isFirst = false;
    public static boolean back_main = false;
    /** True while Fav_Display (not second_activity) is the reader on screen. */
    public static boolean isfav_act = false;

    /** Intervals in ms. */
    public static long adTime = 60000;
    public static long RewardedAdTime1 = 60000;
    public static long RewardedAdTime2 = 60000;
}
