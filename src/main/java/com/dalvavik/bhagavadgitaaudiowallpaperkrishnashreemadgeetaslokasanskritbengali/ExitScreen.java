/*
 * Two-button exit prompt: Yes finishes this activity and those below it in the task, while No
 * finishes only this screen.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Asks whether to leave: Yes closes the app, No returns to Start.
 */
public class ExitScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        Button yesButton = findViewById(R.id.btn_yes);
        Button noButton = findViewById(R.id.btn_no);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous screen reappears only because it is still on the back stack under
                // this one.
                finish();
            }
        });
    }
}
