/*
 * Shows each string of the vachan_list array as one list_item row, in array order, with no tap
 * handling.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The Gita sayings, from the bundled string-array vachan_list.
 */
public class Vachan_Display extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vachan);

        String[] sayings = getResources().getStringArray(R.array.vachan_list);
        ListView listView = findViewById(R.id.list_vachan);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.list_item, R.id.txt_item, sayings));
    }
}
