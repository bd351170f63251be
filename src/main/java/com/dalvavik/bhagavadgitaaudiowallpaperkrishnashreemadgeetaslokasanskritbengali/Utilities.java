package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

/**
 * Maps between the player position and the 0..100 seek bar.
 */
public class Utilities {

    /** Position as a percentage 0..100 of total; 0 when total <= 0. */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        long percentage = currentDuration * 100 / totalDuration;
        return (int) Math.max(0, Math.min(100, percentage));
    }

    /** The position in ms that progress (0..100) stands for within totalDuration ms. */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
