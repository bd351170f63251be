/*
 * Builds one text row per entry of Confingurationfile.audio_list, numbered from 1. A row is tagged
 * when the MyPref int download<n> is not 0, and when n equals the audio_no extra. The download
 * button sends no data and no chapter; it only reports RESULT_OK to the caller and closes.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The chapter audio list (Confingurationfile.audio_list), marking downloaded chapters and the
 * chapter given by the "audio_no" extra. Download returns RESULT_OK; the reader then downloads.
 */
public class AudioListFile extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);

        SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        // The default 0 matches no chapter, because numbering starts at 1, so no row is tagged
        // when the extra is absent.
        int audioNo = getIntent().getIntExtra("audio_no", 0);

        ArrayList<String> rows = new ArrayList<>();
        // When audio_list is empty, the list shows no rows.
        for (int i = 0; i < Confingurationfile.audio_list.size(); i++) {
            // Index i stands for chapter i+1, matching audio_list's layout; for example, i = 2
            // gives "Adhyay 3".
            int chapter = i + 1;
            String row = "Adhyay " + chapter;
            if (prefs.getInt("download" + chapter, 0) != 0) {
                row += " - downloaded";
            }
            if (chapter == audioNo) {
                row += " - this chapter";
            }
            rows.add(row);
        }
        ListView listView = findViewById(R.id.audio_list);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, R.id.txt_item, rows));

        Button download = findViewById(R.id.btn_download_audio);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code alone carries the answer; no data Intent is attached.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
