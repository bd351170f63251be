/*
 * Builds ViewPager pages from three parallel lists, each page showing a title, a field text and a
 * shloka wrapped in "||". getCount uses the field list, so the title and shloka lists must be at
 * least as long as it. Tapping a page hides the vertical seek bar that second_activity or
 * Fav_Display exposes statically. setPrimaryItem publishes the visible shloka as share text to the
 * screen that Utils.isfav_act selects.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class MyCreationPagerAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> titleList,fieldList,shlokaList;
    LayoutInflater inflater;
    /**
     * Static and reassigned on every instantiateItem, so lay and scrollView point at the most
     * recently built page, which may be a neighbour rather than the visible one.
     */
    public static LinearLayout lay;
    public static ScrollView scrollView;

    public MyCreationPagerAdapter(Context context,ArrayList<String> articlesList, ArrayList<String> listTitleSlokset,ArrayList<String> listSlokset) {
        this.context=context;
        this.fieldList = articlesList;
        this.titleList = listTitleSlokset;
        this.shlokaList = listSlokset;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return fieldList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its root view, as returned by instantiateItem.
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching, because the view is added to the container explicitly before
        // it is returned.
        View itemView = inflater.inflate(R.layout.light_studio_image_pageradapter, container, false);


        TextView txt_title = itemView.findViewById(R.id.txt_title);
        TextView txt_field = itemView.findViewById(R.id.txt_field);
        TextView txt_shloka = itemView.findViewById(R.id.txt_shloka);

        lay=itemView.findViewById(R.id.lay);
        scrollView=itemView.findViewById(R.id.scrol);

        // The fonts are loaded from assets again for every page that is built.
        Typeface font_titletext = Typeface.createFromAsset(context.getAssets(), "TrajanPro3-Regular.otf");
        txt_title.setTypeface(font_titletext);

        Typeface font_tshloka = Typeface.createFromAsset(context.getAssets(), "TrajanPro3-Bold.otf");
        txt_shloka.setTypeface(font_tshloka);

        Typeface font_field = Typeface.createFromAsset(context.getAssets(), "TrajanPro3-Regular.otf");
        txt_field.setTypeface(font_field);

        txt_field.setText(fieldList.get(position));
        txt_title.setText(titleList.get(position));
        // For example, "abc" is shown as "||abc||".
        txt_shloka.setText("||"+shlokaList.get(position) + "||");

        lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (second_activity.seek_vert!=null) {
                    // Tapping a page hides the vertical seek bar in whichever
                    // screen currently has one.
                    second_activity.seek_vert.setVisibility(View.GONE);
                }

                if (Fav_Display.seek_vert!=null) {
                    Fav_Display.seek_vert.setVisibility(View.GONE);
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }
    /**
     * Called with the page on screen, so the share text follows it rather than the neighbouring
     * pages that the pager builds as well.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Utils.isfav_act decides which screen receives the share text, the favourites display or
        // the reader.
        if (Utils.isfav_act) {
            Fav_Display.slok_share = "||"+shlokaList.get(position)+"||";
        } else {
            second_activity.slok_share = "||"+shlokaList.get(position)+"||";
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the page to LinearLayout, so the layout's root must be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
