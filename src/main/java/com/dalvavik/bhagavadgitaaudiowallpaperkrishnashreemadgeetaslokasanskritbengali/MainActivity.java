/*
 * Shows the 18 chapter names read from the bundled database as a single-column list and, when a
 * row is chosen, opens the reader for that chapter or hands the choice back to a reader that is
 * waiting for it. onCreate sets up the banner ad only when a network is active, then fills the
 * RecyclerView and scrolls to the row saved in Utils.recylerviewpos. start(position) pauses audio
 * in Start and second_activity, records the chapter id, title and saved page in Utils, and then
 * either finishes with RESULT_OK when Utils.back_main is set or starts second_activity with
 * extras. The banner's pause, resume and destroy calls follow the activity lifecycle.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private catagoryadaptor_ofline cat_adaptor_ofline;
    ArrayList<String> chapterNames;
    DatabaseAccess databaseAccess;
    ImageButton backButton;
    TextView titleView,adSpaceView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String[] interstitialAdConfig = new String[0];
    String[] bannerAdConfig = new String[0];
    RelativeLayout adViewContainer, adaptiveLayout;
    AdView adView;


    /**
     * Converts the container width from pixels to dp for an anchored adaptive banner. Before
     * layout the container width is 0, so the full screen width is used instead. For example, 1080
     * px at density 2.75 gives 392.7, which is cast to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Each preference holds a comma-separated config with the ad unit id first and a flag second,
     * and the default is used when the key is absent. If the banner's second field is "1", the
     * whole ad area is hidden and no request is sent. The interstitial config is only parsed and
     * stored here.
     */
    private void loadAds() {
        String interstitial = prefs.getString("Admob_Int_02", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0,60000");
        String banner = prefs.getString("Admob_Ban_02", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0");
        interstitialAdConfig = interstitial.split(",");
        // The stored banner value must contain a comma, because bannerAdConfig[1] is read below.
        bannerAdConfig = banner.split(",");
        adView = new AdView(this.getApplicationContext());
        adView.setAdUnitId(bannerAdConfig[0]);

        adaptiveLayout = findViewById(R.id.adaptiveMain);
        adSpaceView = findViewById(R.id.adSpace);
        adViewContainer = findViewById(R.id.adView);
        // Clears whatever the container already holds, so only the new AdView is inside it.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        if (bannerAdConfig[1].equals("1")) {
            adSpaceView.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        } else {
            loadBanner();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // On a successful load the placeholder text gives way to the banner.
                    adSpaceView.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // On a failed load all three ad views collapse, so no empty space is left.
                    adSpaceView.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.GONE);
                    adaptiveLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Returns false when there is no active network at all, and true while one is connected or
     * connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        Utils.back_main = false;
        Intent startIntent = new Intent(MainActivity.this, Start.class);
        startIntent.putExtra("isfav", true);
        startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config.hidestatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // In the offline branch adView stays null, so onPause, onResume and onDestroy skip the ad
        // calls.
        if (isOnline()) {
            loadAds();
        } else {
            adaptiveLayout = findViewById(R.id.adaptiveMain);
            adSpaceView = findViewById(R.id.adSpace);
            adSpaceView.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        }

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView = findViewById(R.id.txt_title);
        Typeface font_titletext = Typeface.createFromAsset(getAssets(), "Ananda Namaste.ttf");
        titleView.setTypeface(font_titletext);

        // onCreate already runs on the UI thread, so runOnUiThread executes this runnable
        // immediately rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chapterNames = new ArrayList<>();
                databaseAccess = DatabaseAccess.getInstance(MainActivity.this);
                databaseAccess.open();
                // Reads chapters 1 to 18 (primary_id i+1) and takes cat_name from the row with
                // secondary_id 1, with newlines removed. get(0) requires that row to exist for
                // every chapter.
                for(int i=0;i<18;i++) {
                    chapterNames.add(i, databaseAccess.getData("SELECT cat_name FROM Shlok_table where primary_id=" + (i + 1) + " AND secondary_id=1").get(0).replace("\n", ""));
                }
                recyclerView = findViewById(R.id.recycler_view);
                cat_adaptor_ofline = new catagoryadaptor_ofline(MainActivity.this, chapterNames);
                recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 1));
                recyclerView.setAdapter(cat_adaptor_ofline);
                // Returns the list to the row last chosen in start().
                recyclerView.smoothScrollToPosition(Utils.recylerviewpos);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the banner and drops both references; the check covers the offline case, where
        // no AdView was created.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adViewContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }



    /**
     * position is the zero-based row, so row 0 becomes chapter 1. The two outer branches differ
     * only in Utils.isRewardedLoad, which is false when the chapter equals Utils.isRewardedId and
     * true otherwise. The saved page is read from prefs under the chapter id as a string key, for
     * example "3", and defaults to 0.
     */
    public void start(int position) {
        int localcat_id = position + 1;
        if (Utils.isRewardedId == localcat_id) {

            Utils.isRewardedLoad = false;
            Utils.recylerviewpos = position;

            try {
                Start.isPlaying_st = false;
                // If this pause throws, for example because no Start player exists, the catch
                // block below still opens or returns the chapter.
                Start.mp_st.pause();
                if (second_activity.mp != null) {
                    second_activity.mp.pause();
                }
                Intent BackmainIntent;
                // back_main is consumed (reset to false) when used. In that case the chapter
                // reaches the waiting second_activity only through Utils and this list's result.
                if (Utils.back_main) {
                    Utils.back_main = false;
                    BackmainIntent = new Intent(MainActivity.this, second_activity.class);
                    Utils.category_id = localcat_id;
                    Utils.category_position = prefs.getInt(localcat_id + "", 0);
                    Utils.category_title = chapterNames.get(position);
                    setResult(Activity.RESULT_OK, BackmainIntent);
                    finish();
                    return;
                } else {
                    BackmainIntent = new Intent(MainActivity.this, second_activity.class);
                    Utils.category_id = localcat_id;
                    Utils.category_position = prefs.getInt(localcat_id + "", 0);
                    Utils.category_title = chapterNames.get(position);
                    BackmainIntent.putExtra("cat_id", localcat_id);
                    BackmainIntent.putExtra("page_title", chapterNames.get(position));
                    BackmainIntent.putExtra("pos", prefs.getInt(localcat_id + "", 0));
                }
                // Reached only from the else branch, because the back_main branch returns right
                // after finish().
                startActivity(BackmainIntent);
            } catch (Exception e) {
                // In this path the reader gets the chapter only through extras, and the Utils
                // fields are not set. If back_main was already cleared before the exception was
                // thrown, this branch starts the reader instead of returning a result.
                if (!Utils.back_main) {
                    Intent intent = new Intent(MainActivity.this, second_activity.class);
                    intent.putExtra("cat_id", localcat_id);
                    intent.putExtra("page_title", chapterNames.get(position));
                    intent.putExtra("pos", prefs.getInt(localcat_id + "", 0));
                    startActivity(intent);
                } else {
                    Utils.back_main = false;
                    Intent intent = new Intent(MainActivity.this, second_activity.class);
                    Utils.category_id = localcat_id;
                    Utils.category_position = prefs.getInt(localcat_id + "", 0);
                    Utils.category_title = chapterNames.get(position);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            // Chapters other than Utils.isRewardedId set isRewardedLoad to true and otherwise
            // follow the same steps.
            Utils.isRewardedLoad = true;
            Utils.recylerviewpos = position;
            try {
                Start.isPlaying_st = false;
                Start.mp_st.pause();
                if (second_activity.mp != null) {
                    second_activity.mp.pause();
                }

                // With back_main the chapter goes back to the waiting reader as this list's result.
                if (Utils.back_main) {
                    Utils.back_main = false;
                    Intent intent = new Intent(MainActivity.this, second_activity.class);
                    Utils.category_id = localcat_id;
                    Utils.category_position = prefs.getInt(localcat_id + "", 0);
                    Utils.category_title = chapterNames.get(position);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(MainActivity.this, second_activity.class);
                    Utils.category_id = localcat_id;
                    Utils.category_position = prefs.getInt(localcat_id + "", 0);
                    Utils.category_title = chapterNames.get(position);
                    intent.putExtra("cat_id", localcat_id);
                    intent.putExtra("page_title", chapterNames.get(position));
                    intent.putExtra("pos", prefs.getInt(localcat_id + "", 0));
                    startActivity(intent);
                }
            } catch (Exception e) {
                // As in the first catch block, the non-back_main path passes the chapter only as
                // intent extras.
                if (!Utils.back_main) {
                    Intent intent = new Intent(MainActivity.this, second_activity.class);
                    intent.putExtra("cat_id", localcat_id);
                    intent.putExtra("page_title", chapterNames.get(position));
                    intent.putExtra("pos", prefs.getInt(localcat_id + "", 0));
                    startActivity(intent);
                } else {
                    Utils.back_main = false;
                    Intent intent = new Intent(MainActivity.this, second_activity.class);
                    Utils.category_id = localcat_id;
                    Utils.category_position = prefs.getInt(localcat_id + "", 0);
                    Utils.category_title = chapterNames.get(position);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
