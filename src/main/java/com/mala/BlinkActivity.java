/*
 * Keeps two counters in fields, count for beads and rounds for completed rounds. Only the mala
 * image and the reset button change them, and showCounts redraws both after each change. The
 * counts live in the activity instance only, so they start at zero whenever the activity is
 * created again.
 */
package com.mala;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali.R;

/**
 * Japa mala counter: a tap on the mala counts a bead; 108 beads make a round, marked by a
 * vibration. Reset clears both counts.
 */
public class BlinkActivity extends Activity {
    /**
     * count runs from 0 to 107 on screen: the 108th tap wraps it to 0 and adds a round.
     */
    static final int BEADS_PER_ROUND = 108;
    int count = 0;
    int rounds = 0;
    TextView countText, roundsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink);

        ImageView malaImage = findViewById(R.id.img_mala);
        countText = findViewById(R.id.txt_count);
        roundsText = findViewById(R.id.txt_rounds);
        Button resetButton = findViewById(R.id.btn_reset);

        malaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                if (count == BEADS_PER_ROUND) {
                    count = 0;
                    rounds++;
                    // The vibrator service may be null on devices without one; vibrate takes
                    // milliseconds.
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(500);
                    }
                }
                showCounts();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 0;
                rounds = 0;
                showCounts();
            }
        });
        // Runs once at start so both labels show zero before any tap.
        showCounts();
    }

    void showCounts() {
        countText.setText("Count: " + count);
        roundsText.setText("Rounds: " + rounds);
    }
}
