package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the notification's play button and toggles the playing reader's player:
 * Fav_Display's when Constants.isfav, else second_activity's.
 */
public class PlayPuaseActivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Constants.isfav) {
            if (Fav_Display.mp == null) {
                return;
            }
            if (Fav_Display.mp.isPlaying()) {
                Fav_Display.mp.pause();
                if (Fav_Display.btn_play != null) {
                    Fav_Display.btn_play.setBackgroundResource(R.drawable.play);
                }
                Fav_Display.isPlaying = false;
                Fav_Display.myvalue = false;
            } else {
                Fav_Display.mp.start();
                if (Fav_Display.btn_play != null) {
                    Fav_Display.btn_play.setBackgroundResource(R.drawable.pause);
                }
                Fav_Display.isPlaying = true;
                Fav_Display.myvalue = true;
            }
        } else {
            if (second_activity.mp == null) {
                return;
            }
            if (second_activity.mp.isPlaying()) {
                second_activity.mp.pause();
                if (second_activity.btn_play != null) {
                    second_activity.btn_play.setBackgroundResource(R.drawable.play);
                }
                second_activity.isPlaying = false;
                second_activity.myvalue = false;
            } else {
                second_activity.mp.start();
                if (second_activity.btn_play != null) {
                    second_activity.btn_play.setBackgroundResource(R.drawable.pause);
                }
                second_activity.isPlaying = true;
                second_activity.myvalue = true;
            }
        }
    }
}
