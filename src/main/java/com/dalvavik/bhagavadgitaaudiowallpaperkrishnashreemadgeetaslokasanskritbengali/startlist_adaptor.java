/*
 * Shows the category titles through AlbumsAdapter's rows. A tap at positions 0 to 3 goes to the
 * matching Start method, and other positions do nothing. The order of the titles list must match
 * this switch.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import java.util.ArrayList;

/**
 * Start's list of the four categories: chapters, sayings, mala counter, wallpapers.
 */
public class startlist_adaptor extends AlbumsAdapter {

    public startlist_adaptor(Start start, ArrayList<String> titles) {
        super(start, "", titles, 0);
    }

    @Override
    protected void onItemClick(int position) {
        Start start = (Start) context;
        switch (position) {
            case 0:
                start.showInterstitial();
                break;
            case 1:
                start.VachanAct();
                break;
            case 2:
                start.BlinkAct();
                break;
            case 3:
                start.WallAct();
                break;
            default:
                break;
        }
    }
}
