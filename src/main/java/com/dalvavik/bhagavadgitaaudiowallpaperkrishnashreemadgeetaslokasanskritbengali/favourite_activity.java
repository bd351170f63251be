/*
 * Lists the verses whose likes is 1, reloaded from DatabaseAccess.getFavourites on every onResume.
 * Those rows are kept in favourites so a tap can map a list position back to a chapter and verse.
 * A tap sets Utils.category_id and starts Fav_Display with the chapter, a zero-based verse index
 * and the chapter's cat_name.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The liked verses. The list is read again in onResume, so a verse unliked in Fav_Display is gone
 * on return. A tap opens the verse in Fav_Display.
 */
public class favourite_activity extends Activity {
    ListView listView;
    TextView emptyText;
    /** Rows of {primary_id, secondary_id, cat_name, shlok_name}, in list order. */
    List<String[]> favourites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        listView = findViewById(R.id.list_fav);
        emptyText = findViewById(R.id.txt_empty);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // favourites and the adapter's rows are rebuilt together in onResume, so the list
                // position equals the row index.
                String[] row = favourites.get(position);
                int cat = Integer.parseInt(row[0]);
                Utils.category_id = cat;
                Intent intent = new Intent(favourite_activity.this, Fav_Display.class);
                intent.putExtra("cat_id", cat);
                // secondary_id counts from 1 but the reader takes a 0-based index, so verse 5 is
                // sent as 4.
                intent.putExtra("pos", Integer.parseInt(row[1]) - 1);
                intent.putExtra("page_title", row[2]);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        // open must run before getFavourites; later calls reuse the open handle.
        databaseAccess.open();
        favourites = databaseAccess.getFavourites();

        // "Adhyay 3~Chapter 3" shows as "Chapter 3 : Shloka 3.5".
        ArrayList<String> rows = new ArrayList<>();
        for (String[] row : favourites) {
            // cat_name must contain '~'; the label is the text after the first '~'.
            rows.add(row[2].split("~")[1] + " : " + row[3]);
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.list_item, R.id.txt_item, rows));
        // The empty message shows only when no verse is liked.
        emptyText.setVisibility(favourites.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
