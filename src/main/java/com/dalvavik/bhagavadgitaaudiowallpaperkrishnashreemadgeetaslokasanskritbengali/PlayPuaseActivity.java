/*
 * Toggles whichever reader's static MediaPlayer Constants.isfav selects. It then copies the new
 * state to that reader's play button and to its isPlaying and myvalue flags. When that player is
 * null, nothing changes.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ImageButton;

/**
 * Receives the notification's play button and toggles the playing reader's player:
 * Fav_Display's when Constants.isfav, else second_activity's.
 */
public class PlayPuaseActivity extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MediaPlayer mp = Constants.isfav ? Fav_Display.mp : second_activity.mp;
        ImageButton button = Constants.isfav ? Fav_Display.btn_play : second_activity.btn_play;
        if (mp == null) {
            return;
        }
        // playing holds the state after the toggle: a paused player gives true and is started, and
        // a playing player gives false and is paused.
        boolean playing = !mp.isPlaying();
        if (playing) {
            mp.start();
        } else {
            mp.pause();
        }
        // The button may be null; the player is toggled anyway and only the icon update is
        // skipped.
        if (button != null) {
            button.setBackgroundResource(playing ? R.drawable.pause : R.drawable.play);
        }
        if (Constants.isfav) {
            Fav_Display.isPlaying = Fav_Display.myvalue = playing;
        } else {
            second_activity.isPlaying = second_activity.myvalue = playing;
        }
    }
}
