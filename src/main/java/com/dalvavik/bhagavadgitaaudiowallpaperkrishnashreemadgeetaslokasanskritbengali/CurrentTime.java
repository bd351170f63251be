package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

/**
 * Time labels for the player.
 */
public class CurrentTime {

    /** Formats ms as "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatTime(int ms) {
        int totalSeconds = ms / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
        }
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
}
