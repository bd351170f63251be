package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import java.util.ArrayList;

/**
 * MainActivity's list of the 18 chapters. Names are stored as "Adhyay n~Chapter n" and shown
 * with " : " for '~'. A tap calls MainActivity.start(position).
 */
public class catagoryadaptor_ofline extends AlbumsAdapter {

    public catagoryadaptor_ofline(MainActivity activity, ArrayList<String> chapterNames) {
        super(activity, "Adhyay", chapterNames, 0);
    }

    @Override
    protected String getShownText(int position) {
        return names.get(position).replace("~", " : ");
    }

    @Override
    protected void onItemClick(int position) {
        ((MainActivity) context).start(position);
    }
}
