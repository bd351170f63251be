package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

/**
 * State read by the playing notification.
 */
public class Constants {
    /** Chapter number shown in the notification. */
    public static int pos;
    /** True when Fav_Display owns the playing notification, false for second_activity. */
    public static boolean isfav;
}
