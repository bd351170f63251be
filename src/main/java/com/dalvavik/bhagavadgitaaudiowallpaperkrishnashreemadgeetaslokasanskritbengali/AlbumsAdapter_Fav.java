/*
 * Reuses AlbumsAdapter's rows and tap handling for the verse drawer but sends the tapped position
 * to Fav_Display. The context passed in must be a Fav_Display, or the cast throws
 * ClassCastException on a tap.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.content.Context;

import java.util.ArrayList;

/**
 * The verse drawer list of Fav_Display: a tap calls Fav_Display.itemclick.
 */
public class AlbumsAdapter_Fav extends AlbumsAdapter {

    public AlbumsAdapter_Fav(Context context, String label, ArrayList<String> names, int cat_id) {
        super(context, label, names, cat_id);
    }

    @Override
    protected void onItemClick(int position) {
        ((Fav_Display) context).itemclick(position);
    }
}
