/*
 * Builds one text row for each chapter from 1 to 18 out of the MyPref preferences and shows them
 * read-only.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The 18 chapters, each with whether it was listened to (pref "Adhyay<n>") and downloaded
 * (pref "download<n>" not 0).
 */
public class ProgressReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_report);

        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        ArrayList<String> rows = new ArrayList<>();
        // The 18 is fixed here and does not depend on audio_list's size.
        for (int n = 1; n <= 18; n++) {
            // Missing keys read as false and 0, so a chapter never touched shows No for both.
            boolean listened = prefs.getBoolean("Adhyay" + n, false);
            boolean downloaded = prefs.getInt("download" + n, 0) != 0;
            // For example, chapter 2 listened but not downloaded reads "Adhyay 2 : listened Yes,
            // downloaded No".
            rows.add("Adhyay " + n + " : listened " + (listened ? "Yes" : "No")
                    + ", downloaded " + (downloaded ? "Yes" : "No"));
        }
        ListView listView = findViewById(R.id.list_report);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.list_item, R.id.txt_item, rows));
    }
}
