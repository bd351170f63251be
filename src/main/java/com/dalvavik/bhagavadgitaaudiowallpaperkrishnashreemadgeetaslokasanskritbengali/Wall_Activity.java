/*
 * Shows the drawables in walls as a grid of fixed-height, cropped images. A tap maps the grid
 * position back to the same index in walls and opens a Yes/No dialog. Yes hands that resource to
 * WallpaperManager and reports the outcome in a toast. The adapter and the click handler both
 * index walls, so its order is the grid order.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

/**
 * The bundled wallpapers in a grid; a tap asks, then sets the chosen one as the wallpaper.
 */
public class Wall_Activity extends Activity {
    /**
     * Cell i shows walls[i]; adding an entry adds a cell, because getCount reads the array length.
     */
    int[] walls = {R.drawable.wall1, R.drawable.wall2, R.drawable.wall3, R.drawable.wall4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall);

        GridView gridView = findViewById(R.id.grid_wall);
        gridView.setAdapter(new WallAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid only reports positions from 0 to walls.length-1, so the index is in
                // range.
                askToSet(walls[position]);
            }
        });
    }

    /**
     * resId is final because the dialog's anonymous listener captures it.
     */
    void askToSet(final int resId) {
        new AlertDialog.Builder(this)
                .setMessage("Set this as wallpaper?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // setResource replaces the system wallpaper with the drawable; if it
                            // throws IOException, the failure toast shows instead.
                            WallpaperManager.getInstance(Wall_Activity.this).setResource(resId);
                            Toast.makeText(Wall_Activity.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            Toast.makeText(Wall_Activity.this, "Could not set wallpaper", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /** One ImageView per wallpaper. */
    class WallAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return walls.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is the boxed drawable resource id.
            return walls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is a cell this adapter created earlier, so the cast holds; only new
            // cells get sizing and styling.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(Wall_Activity.this);
                // Converts 240 dp to pixels; for example, density 2.0 gives 480 px.
                int height = (int) (240 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // These padding values are raw pixels, not dp.
                imageView.setPadding(8, 8, 8, 8);
            }
            // The image is set on every call because a recycled cell may still show another
            // wallpaper.
            imageView.setImageResource(walls[position]);
            return imageView;
        }
    }
}
