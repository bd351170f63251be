/*
 * Shows one category of numbered text entries read from a local database, lets the user page
 * through them, mark favourites, copy or share them as an image, and plays one audio track per
 * category from a downloaded file or a streamed URL. onCreate, and onActivityResult after a return
 * from MainActivity, work out the category and position from the launching intent, from static
 * Utils fields or from SharedPreferences saved in onPause. They load the entries into a ViewPager,
 * a drawer list and three text views, then call process() to build the static MediaPlayer.
 * Playback goes through PlayButtonListener or playAdhyay, which may first show a rewarded ad whose
 * timer in loadRewardedAd re-arms the Utils flags, and ProgressUpdater and CurrentTimeUpdater poll
 * the player every 100 ms once updateProgressBar posts them. Audio URLs come from Get_audio into
 * Confingurationfile.audio_list, indexed by cat_id - 1, and DownloadFileAsync saves a track as
 * Adhyay<cat_id>.mp3 where process() looks first.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class second_activity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    private PopupWindow mPopupWindow;
    NavigationView navigationView;
    /**
     * Static so it stays reachable outside this instance; CurrentTimeUpdater writes the playing
     * position into it and process() resets it to 00:00.
     */
    public static TextView currentTxt;
    private TextView endTxt;
    private Handler mHandler;
    private Utilities utils;
    LinearLayout playLayout;
    /**
     * Static references to the player buttons; they keep pointing at this layout's views after the
     * activity is left with Back, since onDestroy does not clear them.
     */
    public static ImageButton btn_play, btn_delete, btn_download;
    ImageView likeImage;
    /**
     * 0-based index of the entry on screen; the like table and the Shlok_table secondary_id both
     * use position + 1, and onPause saves it under the key named by cat_id.
     */
    private int position;
    int savedPosition;
    private long duration;

    /**
     * Filled by loadAds from comma-separated preference strings; of these, only bannerConfig is
     * read in this class, its first field as the banner unit id and its second as a switch where
     * "1" hides the banner.
     */
    String[] interstitialConfig = {};
    String[] interstitialConfig2 = {};
    String[] bannerConfig = {};

    String audioPath;
    private TextView txtShlokT, txtShlokNo, txtShlok;
    public static SeekBar seek_vert, songProgressBar;

    /**
     * 1-based category id. It indexes shlokCounts directly, audio_list as cat_id - 1, and names
     * the track file Adhyay<cat_id>.mp3.
     */
    private int cat_id;
    /**
     * Request codes: 99 marks results from AudioListFile, whose RESULT_OK starts a download, and
     * 98 marks the return from the MainActivity started by onBackPressed, which reloads this
     * screen.
     */
    private static final int AUDIO_CONSTANT = 99;
    private static final int AUDIO_CONSTANT_MAIN = 98;
    /**
     * Title text split on '~'; the part between the first and second '~' is what the toolbar
     * shows.
     */
    private String pageTitle;

    /**
     * One player shared by every instance; process() releases the old player before creating a new
     * one, and onDestroy releases it only when the activity was not left with Back.
     */
    public static MediaPlayer mp;
    TextView languageText;
    /**
     * Set by onBackPressed; while true, onDestroy leaves the static player and its playback alone.
     */
    boolean backPressed = false;
    DatabaseAccess database;
    Bitmap viewBitmap, backgroundBitmap;
    private LinearLayout moLaybackgroundViewforShare;
    private ScrollView moLayShlokForShare;
    public static String slok_share;
    Bitmap shareBitmap;
    public static File file_path;
    public static File fileName;

    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ProgressDialog mProgressDialog;
    private ProgressDialog pDialog;
    /**
     * Both are set to true when playback starts and to false when it is paused, except that
     * CurrentTimeUpdater clears only myvalue.
     */
    public static boolean isPlaying, myvalue;

    public static NotificationManager notificationManager;
    RemoteViews notificationView, expandedNotificationView;
    Notification notification;
    private final String LOG_TAG = "NotificationService";
    private TextView song_title;

    MyCreationPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Parallel lists indexed by position, each holding one column of the Shlok_table row whose
     * secondary_id is index + 1.
     */
    ArrayList<String> shlokDescriptions, shlokNames, shlokTitles;
    private RecyclerView recyclerView;
    private AlbumsAdapter adapter;

    /*for master shared preference*/
    SharedPreferences prefs;
    /**
     * Keys written to "MyPref" here: sr_cat, sr_title, the category number as a key for the saved
     * position, download<cat_id>, and Adhyay1 to Adhyay18.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Created by process() together with the two handlers and posted by updateProgressBar; a null
     * mHandler is how SongSeekBarListener tells that process() never got that far.
     */
    private Runnable mUpdateTimeTask, mUpdateCountTask;
    private Handler timeHandler;
    AudioManager audioManager;
    File audioFile;

    AdView bannerAd;
    RelativeLayout adaptiveLayout;
    RelativeLayout adContainer;
    TextView adSpaceText;
    Uri audioUri;

    /**
     * Holds the single running reload timer so loadRewardedAd and onDestroy can cancel it.
     */
    CountDownTimer rewardTimer;
    private RewardedAd mRewardedAd;
    boolean rewardedAdLoaded = false;
    /**
     * Reset to "" before each rewarded ad is shown and set by the reward callback; an empty value
     * at dismissal means no reward was earned.
     */
    String rewardType = "";
    private String TAG = Splash_mainScreen.class.getSimpleName();
    RelativeLayout rewardedCloseLayout;
    RelativeLayout playVideoLayout;
    ImageButton menuButton;
    String adhyayTitle;
    RelativeLayout mainLayout;

    String currentTitle;
    String currentDescription;

    /**
     * Number of entries read for each category, indexed by cat_id; slot 0 holds 0 so ids 1 to 18
     * map straight to their slot, e.g. cat_id 2 reads 70 entries.
     */
    int[] shlokCounts = {0, 39, 70, 42, 42, 27, 42, 30, 28, 34, 40, 52, 16, 30, 24, 19, 19, 26, 76};
    /**
     * Entry names used for the drawer list and the header text; built with the same query as
     * shlokNames.
     */
    ArrayList<String> shlokNameList;


    /**
     * Loads the image at uri through the content resolver; an IOException is printed and null is
     * returned, so a caller must allow for a null bitmap.
     */
    public static Bitmap convertUritoBitmap(Activity activity, Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * MediaStore.Images.Media.insertImage stores the bitmap in the shared image collection under
     * the title "Title" and returns its content path as a string, which is turned into a Uri.
     */
    public static Uri convertbitmaptoUri(Activity activity, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Stores the like icon's current state as 1 or 0 for entry position + 1 in category cat_id,
     * the same key getLikes reads. LikeClickListener calls it right after toogleButton flips the
     * icon, so the stored value is the new state.
     */
    private void checkbuttonchecked() {
        if (likeImage.isSelected()) { //checks if the like image is selected
            database.insertLike(position + 1, 1, cat_id);
        } else {
            database.insertLike(position + 1, 0, cat_id);
        }
    }

    /**
     * Gives the adaptive banner a width in density-independent pixels. Example: a container 1080
     * px wide at density 2.75 gives (int)(1080 / 2.75) = 392. When onCreate calls this, the
     * container has not been laid out yet, so its width reads 0 and the screen width is used
     * instead.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reads three ad settings from prefs, each a comma-separated string whose first field is an ad
     * unit id. A second banner field of "1" hides the banner area; any other value loads a banner.
     * Each stored value must contain a comma, because bannerConfig[1] is read unconditionally.
     */
    private void loadAds() {

        String int03Value = prefs.getString("Admob_Int_03", "ca-app-pub-0000000000000000/0000000001,0,60000");
        String int04Value = prefs.getString("Admob_Int_04", "ca-app-pub-0000000000000000/0000000002,0,60000");
        String ban03Value = prefs.getString("Admob_Ban_03", "ca-app-pub-0000000000000000/0000000003,0");

        interstitialConfig = int03Value.split(",");
        interstitialConfig2 = int04Value.split(",");
        bannerConfig = ban03Value.split(",");

        // Built with the application context and made the only child of adContainer;
        // removeAllViews drops any banner view added by an earlier call.
        bannerAd = new AdView(this.getApplicationContext());
        bannerAd.setAdUnitId(bannerConfig[0]);

        adaptiveLayout = findViewById(R.id.adaptiveMain);
        adSpaceText = findViewById(R.id.adSpace);

        adContainer = findViewById(R.id.adView);
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);


        if (bannerConfig[1].equals("1")) {
            adSpaceText.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        } else {
            // The request is started here and its outcome arrives later through the listener
            // attached just below.
            loadBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adSpaceText.setVisibility(View.GONE);
                    adContainer.setVisibility(View.GONE);
                    adaptiveLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adSpaceText.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
    }

    /**
     * The adaptive size has to be set on the ad view before loadAd, so getAdSize runs first.
     */
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        bannerAd.setAdSize(adSize);
        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
    }

    /*Draws the shloka layout over the frame background for sharing*/
    private Bitmap loadBitmapFromView() {
        // The result is as wide as the scroll view's child and half again as tall, e.g. a 720 x
        // 800 child gives 720 x 1200. The frame is rendered through the outer layout's drawing
        // cache, copied to RGB_565, stretched over the whole bitmap, and then the scroll view is
        // drawn over it from the top-left corner. The child must be laid out: a width or height of
        // 0 makes createBitmap throw, which ShareClickListener catches.
        moLaybackgroundViewforShare.setBackgroundResource(R.drawable.frame);
        View content = moLayShlokForShare.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(),
                content.getHeight() + content.getHeight() / 2,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        moLaybackgroundViewforShare.setDrawingCacheEnabled(true);
        moLaybackgroundViewforShare.buildDrawingCache();
        Bitmap background = moLaybackgroundViewforShare.getDrawingCache(true).copy(Bitmap.Config.RGB_565, true);
        canvas.drawBitmap(Bitmap.createScaledBitmap(background, bitmap.getWidth(), bitmap.getHeight(), true), 0f, 0f, null);
        moLayShlokForShare.draw(canvas);
        return bitmap;
    }

    /**
     * Picks the URL for this category at index cat_id - 1, e.g. cat_id 3 reads element 2, and
     * hands it to DownloadFileAsync. onActivityResult calls it after AudioListFile returns
     * RESULT_OK; the list must already hold at least cat_id URLs or get throws.
     */
    private void startDownload() {
        String audioUrl = Confingurationfile.audio_list.get(cat_id - 1);
        new DownloadFileAsync().execute(audioUrl);
    }

    /**
     * Captures main_scoll at the full size of its content, not only the visible part, and passes
     * the bitmap to config.addWatermark.
     */
    private Bitmap takeScreenShot() {
        ScrollView scrollView = findViewById(R.id.main_scoll);
        return config.addWatermark(getResources(),
                getBitmapFromView(findViewById(R.id.main_scoll),
                        scrollView.getChildAt(0).getHeight(), scrollView.getChildAt(0).getWidth()));
    }

    /**
     * Allocates width x (height + 100) into viewBitmap, e.g. 1080 x 1500 of content gives 1080 x
     * 1600. The view's own background is drawn if it has one, within the bounds the view gave it;
     * otherwise the frame drawable is decoded and stretched over the whole bitmap. The view is
     * then drawn from the top, so the extra 100 px at the bottom show only the background.
     */
    public Bitmap getBitmapFromView(View view, int height, int width) {
        int bitmapHeight = height + 100;
        viewBitmap = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame);
            canvas.drawBitmap(Bitmap.createScaledBitmap(backgroundBitmap, width, bitmapHeight, false), 0f, 0f, null);
        }
        view.draw(canvas);
        return viewBitmap;
    }

    /**
     * Moves the screen to the 0-based entry position: fills the three share text views, reads the
     * like state for entry position + 1, moves the pager and closes the end drawer. When the page
     * changes, setCurrentItem also fires onPageSelected, which repeats these updates and refreshes
     * the copy text.
     */
    public void itemclick(int position) {
        this.position = position;
        txtShlokNo.setText("|| " + shlokNameList.get(this.position) + " ||");
        txtShlok.setText(shlokTitles.get(this.position));
        txtShlokT.setText(shlokDescriptions.get(this.position));
        if (database.getLikes(this.position + 1, cat_id) == 1) {
            likeImage.setSelected(true);
        } else {
            likeImage.setSelected(false);
        }
        viewPager.setCurrentItem(this.position);
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /*Removes one trailing line break*/
    public String removeTrailingNewline(String s) {
        // Removes only one final '\n': "abc\n" gives "abc", "a\n\n" gives "a\n", and null or ""
        // come back unchanged.
        return s != null && s.length() > 0 && s.charAt(s.length() - 1) == '\n' ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * Handles two request codes. AUDIO_CONSTANT with RESULT_OK starts the download for this
     * category. AUDIO_CONSTANT_MAIN comes back from the MainActivity started by onBackPressed;
     * unless Utils.back_main is still true, the screen is rebuilt for the category in
     * Utils.category_id, Utils.category_position and Utils.category_title, repeating the loading
     * steps of onCreate. Any exception in the rebuild is printed and the remaining steps are
     * skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AUDIO_CONSTANT && resultCode == RESULT_OK) {
            startDownload();
        }
        if (requestCode == AUDIO_CONSTANT_MAIN) {
            try {
                // onBackPressed sets this flag before MainActivity starts, so a rebuild needs it
                // to be false when this result arrives.
                if (Utils.back_main) {
                    return;
                }
                prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                prefsEditor = prefs.edit();

                Utils.isfav_act = false;
                final TextView textView = findViewById(R.id.app_title);
                TextView txtNo = findViewById(R.id.txt_no);
                position = Utils.category_position;
                cat_id = Utils.category_id;
                pageTitle = Utils.category_title;
                // Without a title from Utils, the values saved in onPause are used: sr_title
                // (default ""), sr_cat (default 1) and the position under the category's number
                // (default 1). A default "" title contains no '~', so titleParts[1] below throws
                // and the catch ends the rebuild. The old player is paused first because process()
                // replaces it.
                if (pageTitle == null) {
                    if (mp != null)
                        mp.pause();

                    pageTitle = prefs.getString("sr_title", "");
                    cat_id = prefs.getInt("sr_cat", 1);
                    position = prefs.getInt("" + cat_id, 1);

                }
                textView.setTypeface(Typeface.createFromAsset(this.getApplicationContext()
                        .getAssets(), "HindVadodara-Regular.ttf"));
                txtNo.setTypeface(Typeface.createFromAsset(this.getApplicationContext()
                        .getAssets(), "HindVadodara-Regular.ttf"));

                // The shown title is the text between the first and second '~', e.g. "A~B~C" shows
                // "B"; a title without '~' throws at titleParts[1].
                String[] titleParts = pageTitle.split("~");

                txtNo.setText("" + cat_id);
                textView.setText(titleParts[1]);

                // Read back by showNotification for the category shown in the notification text.
                Constants.pos = cat_id;


                adhyayTitle = titleParts[1];

                // This runs on the main thread, where runOnUiThread executes the Runnable at once,
                // so database and the lists are ready for the lines that follow it.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        database = DatabaseAccess.getInstance(second_activity.this);
                        database.open();

                        shlokDescriptions = new ArrayList<String>();
                        shlokTitles = new ArrayList<String>();
                        shlokNames = new ArrayList<String>();
                        // Three queries per entry, one per column; every row must exist, because
                        // get(0) on an empty result throws and aborts the rebuild.
                        for (int i = 0; i < shlokCounts[cat_id]; i++) {
                            List<String> shlokDesc = database.getData("SELECT shlok_desc FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1));
                            List<String> shlokTit = database.getData("SELECT shlok_title FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1));
                            List<String> shlokName = database.getData("SELECT shlok_name FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1));
                            shlokDescriptions.add(i, shlokDesc.get(0));
                            shlokTitles.add(i, shlokTit.get(0));
                            shlokNames.add(i, shlokName.get(0));
                        }
                        savedPosition = position;

                        viewPager = findViewById(R.id.viewpager);
                        pagerAdapter = new MyCreationPagerAdapter(second_activity.this, shlokDescriptions, shlokTitles, shlokNames);
                        viewPager.setAdapter(pagerAdapter);
                        // position must be below shlokCounts[cat_id] or the get calls below throw.
                        viewPager.setCurrentItem(position);
                        currentDescription = shlokDescriptions.get(position);
                        currentTitle = shlokTitles.get(position);
                    }
                });

                // The track lives at Adhyay<cat_id>.mp3 in a hidden app-specific external folder
                // named after the app; process(), DownloadFileAsync and the delete button all use
                // this path.
                audioFile = new File(this.getApplicationContext().getExternalFilesDir("/." +
                        getResources().getString(R.string.app_name)) +
                        "/Adhyay" + cat_id + ".mp3");
                // process() needs the new audioFile and cat_id, and replaces the previous player
                // with one for this category.
                setListener();
                process();

                // The new player has not been started, so the button shows play.
                btn_play.setBackgroundResource(R.drawable.play);

                recyclerView = findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setHasFixedSize(true);

                shlokNameList = new ArrayList<String>();
                for (int i = 0; i < shlokCounts[cat_id]; i++) {
                    shlokNameList.add(i, database.getData("SELECT shlok_name FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1)).get(0));
                }

                adapter = new AlbumsAdapter(this, "Adhyay", shlokNameList, cat_id);
                recyclerView.setAdapter(adapter);
                // Applies position to the text views, like icon and pager, and closes the drawer.
                itemclick(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the rewarded popup's play area. When Utils.isRewardedTime1 is set, it clears it
     * and, if an ad is ready, shows it and toggles playback only after a rewarded dismissal; with
     * no ready ad it toggles at once, as it also does when the flag is not set. Toggling means:
     * pause or resume a downloaded file; otherwise, online with URLs known, pause or start the
     * stream and open AudioListFile when starting; with no URLs, fetch them; offline, show an
     * alert.
     */
    public void playAdhyay() {
        if (Utils.isRewardedTime1) {
            Utils.isRewardedTime1 = false;
            // rewardedAdLoaded alone is not enough, because the loadRewardedAd timer sets it to
            // true even when no ad arrived; with mRewardedAd null this falls to the else branch
            // and plays without an ad.
            if (Utils.isRewardedLoad && rewardedAdLoaded && mRewardedAd != null) {
                if (mRewardedAd != null) {
                    rewardType = "";
                    // rewardType is emptied just before show, so only this reward callback can
                    // make it non-empty for this ad.
                    mRewardedAd.show(second_activity.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            rewardType = rewardItem.getType();
                            Log.d("TAG", "The user earned the reward.");
                        }
                    });
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(TAG, "Ad was shown.");
                            // Set the ad reference to null so you don't show the ad a second time.
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(TAG, "Ad failed to show.");
                        }

                        // Runs once the ad closes. An empty rewardType means no reward was earned:
                        // the flags are re-armed, a new ad is requested, and playback does not
                        // start. Otherwise playback toggles the same way as the no-ad paths below.
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "Ad was dismissed.");
                            rewardedAdLoaded = false;
                            Utils.isRewardedLoad = false;
                            if (rewardType.isEmpty()) {
                                Utils.isRewardedTime1 = true;
                                Utils.isRewardedLoad = true;
                                loadRewardedAd();
                            } else {
                                try {
                                    if (audioFile.exists()) {
                                        if (mp.isPlaying()) {
                                            mp.pause();
                                            btn_play.setBackgroundResource(R.drawable.play);
                                            isPlaying = false;
                                            myvalue = false;
                                        } else {
                                            isPlaying = true;
                                            myvalue = true;
                                            mp.start();
                                            mp.setLooping(true);
                                            btn_play.setBackgroundResource(R.drawable.pause);
                                            songProgressBar.setProgress(0);
                                            songProgressBar.setMax(100);

                                            updateProgressBar();
                                        }
                                    } else {
                                        if (isOnline()) {
                                            if (Confingurationfile.audio_list.size() > 0) {
                                                // The Adhyay<n> flag follows Utils.category_id, not
                                                // this activity's cat_id; an id outside 1 to 18 sets
                                                // no flag, and the commit below still runs.
                                                if (Utils.category_id == 1) {
                                                    prefsEditor.putBoolean("Adhyay1", true);
                                                } else if (Utils.category_id == 2) {
                                                    prefsEditor.putBoolean("Adhyay2", true);
                                                } else if (Utils.category_id == 3) {
                                                    prefsEditor.putBoolean("Adhyay3", true);
                                                } else if (Utils.category_id == 4) {
                                                    prefsEditor.putBoolean("Adhyay4", true);
                                                } else if (Utils.category_id == 5) {
                                                    prefsEditor.putBoolean("Adhyay5", true);
                                                } else if (Utils.category_id == 6) {
                                                    prefsEditor.putBoolean("Adhyay6", true);
                                                } else if (Utils.category_id == 7) {
                                                    prefsEditor.putBoolean("Adhyay7", true);
                                                } else if (Utils.category_id == 8) {
                                                    prefsEditor.putBoolean("Adhyay8", true);
                                                } else if (Utils.category_id == 9) {
                                                    prefsEditor.putBoolean("Adhyay9", true);
                                                } else if (Utils.category_id == 10) {
                                                    prefsEditor.putBoolean("Adhyay10", true);
                                                } else if (Utils.category_id == 11) {
                                                    prefsEditor.putBoolean("Adhyay11", true);
                                                } else if (Utils.category_id == 12) {
                                                    prefsEditor.putBoolean("Adhyay12", true);
                                                } else if (Utils.category_id == 13) {
                                                    prefsEditor.putBoolean("Adhyay13", true);
                                                } else if (Utils.category_id == 14) {
                                                    prefsEditor.putBoolean("Adhyay14", true);
                                                } else if (Utils.category_id == 15) {
                                                    prefsEditor.putBoolean("Adhyay15", true);
                                                } else if (Utils.category_id == 16) {
                                                    prefsEditor.putBoolean("Adhyay16", true);
                                                } else if (Utils.category_id == 17) {
                                                    prefsEditor.putBoolean("Adhyay17", true);
                                                } else if (Utils.category_id == 18) {
                                                    prefsEditor.putBoolean("Adhyay18", true);
                                                }
                                                prefsEditor.commit();
                                                if (mp.isPlaying()) {
                                                    mp.pause();
                                                    btn_play.setBackgroundResource(R.drawable.play);
                                                    isPlaying = false;
                                                    myvalue = false;
                                                } else {

                                                    isPlaying = true;
                                                    myvalue = true;
                                                    mp.start();
                                                    mp.setLooping(true);
                                                    btn_play.setBackgroundResource(R.drawable.pause);
                                                    songProgressBar.setProgress(0);
                                                    songProgressBar.setMax(100);
                                                    updateProgressBar();

                                                    // Starting a stream also opens AudioListFile for
                                                    // cat_id. Its result returns under AUDIO_CONSTANT,
                                                    // where a RESULT_OK starts the download.
                                                    Intent it = new Intent(second_activity.this, AudioListFile.class);
                                                    it.putExtra("audio_no", cat_id);
                                                    startActivityForResult(it, AUDIO_CONSTANT);
                                                }
                                                // Shown whether the stream was just paused or just
                                                // started.
                                                Toast.makeText(getApplicationContext(), "Download start..", Toast.LENGTH_LONG).show();
                                            } else {
                                                // With no URLs loaded yet, Get_audio fetches them
                                                // and calls process() when done; playback waits for
                                                // the next press.
                                                new Get_audio().execute();
                                            }
                                        } else {
                                            final AlertDialog a = new AlertDialog.Builder(second_activity.this).create();
                                            a.setTitle("Alert Dialog");
                                            a.setMessage("Please connect internet to Play audio file.");
                                            a.setIcon(R.mipmap.ic_launcher_1_foreground);
                                            a.setButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    a.dismiss();
                                                }
                                            });
                                            a.show();
                                        }
                                    }

                                } catch (Exception e) {
                                    // Any exception in the toggle, such as mp being null after
                                    // MediaPlayer.create failed, rebuilds the player through
                                    // process().
                                    process();
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            } else {
                // No ad is ready: toggle playback without showing one. Utils.isRewardedTime1 stays
                // false until the loadRewardedAd timer sets it again.
                try {
                    if (audioFile.exists()) {
                        if (mp.isPlaying()) {
                            mp.pause();
                            btn_play.setBackgroundResource(R.drawable.play);
                            isPlaying = false;
                            myvalue = false;
                            return;
                        } else {
                            isPlaying = true;
                            myvalue = true;
                            mp.start();
                            mp.setLooping(true);
                            btn_play.setBackgroundResource(R.drawable.pause);
                            songProgressBar.setProgress(0);
                            songProgressBar.setMax(100);

                            updateProgressBar();
                        }
                    } else {
                        if (isOnline()) {
                            if (Confingurationfile.audio_list.size() > 0) {
                                if (Utils.category_id == 1) {
                                    prefsEditor.putBoolean("Adhyay1", true);
                                } else if (Utils.category_id == 2) {
                                    prefsEditor.putBoolean("Adhyay2", true);
                                } else if (Utils.category_id == 3) {
                                    prefsEditor.putBoolean("Adhyay3", true);
                                } else if (Utils.category_id == 4) {
                                    prefsEditor.putBoolean("Adhyay4", true);
                                } else if (Utils.category_id == 5) {
                                    prefsEditor.putBoolean("Adhyay5", true);
                                } else if (Utils.category_id == 6) {
                                    prefsEditor.putBoolean("Adhyay6", true);
                                } else if (Utils.category_id == 7) {
                                    prefsEditor.putBoolean("Adhyay7", true);
                                } else if (Utils.category_id == 8) {
                                    prefsEditor.putBoolean("Adhyay8", true);
                                } else if (Utils.category_id == 9) {
                                    prefsEditor.putBoolean("Adhyay9", true);
                                } else if (Utils.category_id == 10) {
                                    prefsEditor.putBoolean("Adhyay10", true);
                                } else if (Utils.category_id == 11) {
                                    prefsEditor.putBoolean("Adhyay11", true);
                                } else if (Utils.category_id == 12) {
                                    prefsEditor.putBoolean("Adhyay12", true);
                                } else if (Utils.category_id == 13) {
                                    prefsEditor.putBoolean("Adhyay13", true);
                                } else if (Utils.category_id == 14) {
                                    prefsEditor.putBoolean("Adhyay14", true);
                                } else if (Utils.category_id == 15) {
                                    prefsEditor.putBoolean("Adhyay15", true);
                                } else if (Utils.category_id == 16) {
                                    prefsEditor.putBoolean("Adhyay16", true);
                                } else if (Utils.category_id == 17) {
                                    prefsEditor.putBoolean("Adhyay17", true);
                                } else if (Utils.category_id == 18) {
                                    prefsEditor.putBoolean("Adhyay18", true);
                                }
                                prefsEditor.commit();
                                // The stream plays from the player process() built from the URL;
                                // the AudioListFile screen opened below can lead to a download
                                // through onActivityResult.
                                if (mp.isPlaying()) {
                                    mp.pause();
                                    btn_play.setBackgroundResource(R.drawable.play);
                                    isPlaying = false;
                                    myvalue = false;
                                } else {
                                    isPlaying = true;
                                    myvalue = true;
                                    mp.start();
                                    mp.setLooping(true);
                                    btn_play.setBackgroundResource(R.drawable.pause);
                                    songProgressBar.setProgress(0);
                                    songProgressBar.setMax(100);
                                    updateProgressBar();

                                    Intent it = new Intent(this, AudioListFile.class);
                                    it.putExtra("audio_no", cat_id);
                                    startActivityForResult(it, AUDIO_CONSTANT);
                                }
                                Toast.makeText(getApplicationContext(), "Download start..", Toast.LENGTH_LONG).show();
                            } else {
                                new Get_audio().execute();
                            }
                        } else {
                            final AlertDialog a = new AlertDialog.Builder(this).create();
                            a.setTitle("Alert Dialog");
                            a.setMessage("Please connect internet to Play audio file.");
                            a.setIcon(R.mipmap.ic_launcher_1_foreground);
                            a.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    a.dismiss();
                                }
                            });
                            a.show();
                        }
                    }

                } catch (Exception e) {
                    process();
                    e.printStackTrace();
                }
            }
        } else {
            // Outside the rewarded window playback toggles directly, with the same steps as after
            // a rewarded dismissal.
            try {
                if (audioFile.exists()) {
                    if (mp.isPlaying()) {
                        mp.pause();
                        btn_play.setBackgroundResource(R.drawable.play);
                        isPlaying = false;
                        myvalue = false;
                        return;
                    } else {
                        isPlaying = true;
                        myvalue = true;
                        mp.start();
                        mp.setLooping(true);
                        btn_play.setBackgroundResource(R.drawable.pause);
                        songProgressBar.setProgress(0);
                        songProgressBar.setMax(100);

                        updateProgressBar();
                    }
                } else {
                    if (isOnline()) {
                        if (Confingurationfile.audio_list.size() > 0) {
                            // Same Utils.category_id flag mapping as in the two branches above.
                            if (Utils.category_id == 1) {
                                prefsEditor.putBoolean("Adhyay1", true);
                            } else if (Utils.category_id == 2) {
                                prefsEditor.putBoolean("Adhyay2", true);
                            } else if (Utils.category_id == 3) {
                                prefsEditor.putBoolean("Adhyay3", true);
                            } else if (Utils.category_id == 4) {
                                prefsEditor.putBoolean("Adhyay4", true);
                            } else if (Utils.category_id == 5) {
                                prefsEditor.putBoolean("Adhyay5", true);
                            } else if (Utils.category_id == 6) {
                                prefsEditor.putBoolean("Adhyay6", true);
                            } else if (Utils.category_id == 7) {
                                prefsEditor.putBoolean("Adhyay7", true);
                            } else if (Utils.category_id == 8) {
                                prefsEditor.putBoolean("Adhyay8", true);
                            } else if (Utils.category_id == 9) {
                                prefsEditor.putBoolean("Adhyay9", true);
                            } else if (Utils.category_id == 10) {
                                prefsEditor.putBoolean("Adhyay10", true);
                            } else if (Utils.category_id == 11) {
                                prefsEditor.putBoolean("Adhyay11", true);
                            } else if (Utils.category_id == 12) {
                                prefsEditor.putBoolean("Adhyay12", true);
                            } else if (Utils.category_id == 13) {
                                prefsEditor.putBoolean("Adhyay13", true);
                            } else if (Utils.category_id == 14) {
                                prefsEditor.putBoolean("Adhyay14", true);
                            } else if (Utils.category_id == 15) {
                                prefsEditor.putBoolean("Adhyay15", true);
                            } else if (Utils.category_id == 16) {
                                prefsEditor.putBoolean("Adhyay16", true);
                            } else if (Utils.category_id == 17) {
                                prefsEditor.putBoolean("Adhyay17", true);
                            } else if (Utils.category_id == 18) {
                                prefsEditor.putBoolean("Adhyay18", true);
                            }
                            prefsEditor.commit();
                            if (mp.isPlaying()) {
                                mp.pause();
                                btn_play.setBackgroundResource(R.drawable.play);
                                isPlaying = false;
                                myvalue = false;
                            } else {
                                isPlaying = true;
                                myvalue = true;
                                mp.start();
                                mp.setLooping(true);
                                btn_play.setBackgroundResource(R.drawable.pause);
                                songProgressBar.setProgress(0);
                                songProgressBar.setMax(100);

                                updateProgressBar();
                                Intent it = new Intent(this, AudioListFile.class);
                                it.putExtra("audio_no", cat_id);
                                startActivityForResult(it, AUDIO_CONSTANT);
                            }
                            Toast.makeText(getApplicationContext(), "Download start..", Toast.LENGTH_LONG).show();
                        } else {
                            new Get_audio().execute();
                        }
                    } else {
                        final AlertDialog a = new AlertDialog.Builder(this).create();
                        a.setTitle("Alert Dialog");
                        a.setMessage("Please connect internet to Play audio file.");
                        a.setIcon(R.mipmap.ic_launcher_1_foreground);
                        a.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                a.dismiss();
                            }
                        });
                        a.show();
                    }
                }

            } catch (Exception e) {
                process();
                e.printStackTrace();
            }


        }

    }

    /**
     * Requests one rewarded ad and starts a timer of Utils.RewardedAdTime1 ms, in place of any
     * timer still running. When the timer finishes, the flags are re-armed and this method runs
     * again, starting another load and another timer. onDestroy cancels the timer.
     */
    public void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.ad_rewarded),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // The ad is kept until it is shown; onAdShowedFullScreenContent then
                        // clears mRewardedAd so it is shown only once.
                        mRewardedAd = rewardedAd;
                        rewardedAdLoaded = true;
                        Log.d(TAG, "onAdFailedToLoad");
                    }
                });

        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        // Utils.RewardedAdTime1 is in milliseconds; the 1000 ms tick does nothing, and only
        // onFinish acts.
        rewardTimer = new CountDownTimer(Utils.RewardedAdTime1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Set even if the load failed; playAdhyay's check on mRewardedAd sends that case
                // to plain playback.
                rewardedAdLoaded = true;
                Utils.isRewardedLoad = true;
                Utils.isRewardedTime1 = true;
                loadRewardedAd();
            }
        }.start();
    }

    /**
     * Back first closes the end drawer. Otherwise it does not finish this activity: it sets
     * Utils.back_main, copies Utils.category_id into Utils.isRewardedId and starts MainActivity
     * under AUDIO_CONSTANT_MAIN, whose result onActivityResult uses to reload. backPressed is set
     * even when only the drawer closes, and it keeps onDestroy from releasing the static player.
     */
    @Override
    public void onBackPressed() {
        backPressed = true;
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            Utils.back_main = true;
            Utils.isRewardedId = Utils.category_id;
            Intent i = new Intent(second_activity.this, MainActivity.class);
            startActivityForResult(i, AUDIO_CONSTANT_MAIN);
        }
    }

    /**
     * Builds the screen: finds the category and entry to show, loads the entries, wires views and
     * listeners, prepares the player, and loads ads when online. Everything up to the quiz button
     * sits in one try, so any exception skips the rest of that setup and is only printed, while
     * the ad step after it still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            config.hidestatusBar(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.display_adhyay);

            Utils.isfav_act = false;
            prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            prefsEditor = prefs.edit();

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            final TextView textView = findViewById(R.id.app_title);
            TextView txtNo = findViewById(R.id.txt_no);
            // The intent supplies pos (0-based), cat_id and page_title. The notification from
            // showNotification reopens this activity with no extras, so page_title is null there
            // and the values saved in onPause are used.
            Intent it = getIntent();
            position = it.getIntExtra("pos", 0);
            cat_id = it.getIntExtra("cat_id", 0);
            pageTitle = it.getStringExtra("page_title");

            // The previous player is paused because process() below replaces it.
            if (pageTitle == null) {
                if (mp != null)
                    mp.pause();

                pageTitle = prefs.getString("sr_title", "");
                cat_id = prefs.getInt("sr_cat", 1);
                position = prefs.getInt("" + cat_id, 1);
            }
            textView.setTypeface(Typeface.createFromAsset(this.getApplicationContext()
                    .getAssets(), "HindVadodara-Regular.ttf"));
            txtNo.setTypeface(Typeface.createFromAsset(this.getApplicationContext()
                    .getAssets(), "HindVadodara-Regular.ttf"));

            // Same '~' split as in onActivityResult; page_title needs at least one '~'.
            String[] titleParts = pageTitle.split("~");

            txtNo.setText("" + cat_id);
            textView.setText(titleParts[1]);

            Constants.pos = cat_id;

            adhyayTitle = titleParts[1];

            // Runs at once on the main thread, so viewPager, database and the share views are set
            // before the listener below is attached to the pager.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    database = DatabaseAccess.getInstance(second_activity.this);
                    database.open();

                    shlokDescriptions = new ArrayList<String>();
                    shlokTitles = new ArrayList<String>();
                    shlokNames = new ArrayList<String>();
                    // shlokCounts[cat_id] bounds the loop; each of the three queries must return a
                    // row for index i + 1.
                    for (int i = 0; i < shlokCounts[cat_id]; i++) {
                        List<String> shlokDesc = database.getData("SELECT shlok_desc FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1));
                        List<String> shlokTit = database.getData("SELECT shlok_title FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1));
                        List<String> shlokName = database.getData("SELECT shlok_name FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1));
                        shlokDescriptions.add(i, shlokDesc.get(0));
                        shlokTitles.add(i, shlokTit.get(0));
                        shlokNames.add(i, shlokName.get(0));
                    }
                    savedPosition = position;

                    viewPager = findViewById(R.id.viewpager);
                    pagerAdapter = new MyCreationPagerAdapter(second_activity.this, shlokDescriptions, shlokTitles, shlokNames);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(position);
                    currentDescription = shlokDescriptions.get(position);
                    currentTitle = shlokTitles.get(position);
                    // The share layout and its three text views are the views loadBitmapFromView
                    // draws for the shared image.
                    moLaybackgroundViewforShare = findViewById(R.id.backgroundViewforShare);
                    moLayShlokForShare = findViewById(R.id.LayShlokForShare);
                    txtShlokNo = findViewById(R.id.txtShareNo);
                    txtShlok = findViewById(R.id.txtShlok);
                    txtShlokT = findViewById(R.id.txtShlokT);
                    moLaybackgroundViewforShare = findViewById(R.id.backgroundViewforShare);
                    txtShlokNo.setTypeface(Typeface.createFromAsset(second_activity.this.getAssets(), "TrajanPro3-Regular.otf"));
                    txtShlok.setTypeface(Typeface.createFromAsset(second_activity.this.getAssets(), "TrajanPro3-Bold.otf"));
                    txtShlokT.setTypeface(Typeface.createFromAsset(second_activity.this.getAssets(), "TrajanPro3-Regular.otf"));
                }
            });

            // The pager already moved to position before this listener was attached, so the like
            // icon and share texts for that first page are filled further down by hand.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                // On a swipe, position, currentTitle and currentDescription follow the page, so
                // copy, share, like and the next and previous buttons act on the visible entry.
                @Override
                public void onPageSelected(int i) {
                    try {
                        position = i;
                        currentDescription = shlokDescriptions.get(position);
                        currentTitle = shlokTitles.get(position);
                        txtShlokNo.setText("|| " + shlokNameList.get(position) + " ||");
                        txtShlok.setText(shlokTitles.get(position));
                        txtShlokT.setText(shlokDescriptions.get(position));
                        if (database.getLikes(position + 1, cat_id) == 1) {
                            likeImage.setSelected(true);
                        } else {
                            likeImage.setSelected(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            drawerLayout = findViewById(R.id.drawer_layout);
            navigationView = findViewById(R.id.nav_view);

            currentTxt = findViewById(R.id.currentPos);
            endTxt = findViewById(R.id.endPos);
            // Used by ProgressUpdater and SongSeekBarListener to convert between milliseconds and
            // bar progress.
            utils = new Utilities();
            playLayout = findViewById(R.id.lay_play);

            btn_play = findViewById(R.id.btn_play);
            btn_delete = findViewById(R.id.btn_minimize);
            btn_download = findViewById(R.id.btn_download);
            menuButton = findViewById(R.id.btn_menu);

            seek_vert = findViewById(R.id.Seek_vert);

            songProgressBar = findViewById(R.id.songProgressBar);

            // setListener and process() read audioFile, btn_play, songProgressBar, endTxt and
            // currentTxt, so all of these are found before those calls.
            audioFile = new File(this.getApplicationContext().getExternalFilesDir("/." +
                    getResources().getString(R.string.app_name)) +
                    "/Adhyay" + cat_id + ".mp3");
            setListener();
            process();

            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);

            shlokNameList = new ArrayList<String>();
            // A second pass over the same rows for the drawer list; database was opened in the
            // Runnable above.
            for (int i = 0; i < shlokCounts[cat_id]; i++) {
                shlokNameList.add(i, database.getData("SELECT shlok_name FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1)).get(0));
            }

            adapter = new AlbumsAdapter(this, "Adhyay", shlokNameList, cat_id);
            recyclerView.setAdapter(adapter);

            seek_vert.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seek) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seek) {
                }

                // Maps the volume bar to a logarithmic player volume, leaving the device stream
                // volume as it is.
                @Override
                public void onProgressChanged(SeekBar sk, int progress, boolean fromUser) {
                    // Examples: progress 0 gives 1 - ln 100 / ln 100 = 0, progress 50 gives about
                    // 1 - 3.91 / 4.61 = 0.15, and progress 90 gives 1 - ln 10 / ln 100 = 0.5.
                    float volume = (float) (1 - Math.log(100 - progress) / Math.log(100));
                    if (mp != null) {
                        mp.setVolume(volume, volume);
                        // Each change also calls mp.start(), so moving the volume bar resumes a
                        // paused player.
                        mp.start();
                    }
                }


            });
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The volume bar is hidden before the drawer opens over the screen.
                    seek_vert.setVisibility(View.GONE);
                    drawerLayout.openDrawer(GravityCompat.END);
                }
            });

            // Online with URLs known, opens AudioListFile without an audio_no extra; its RESULT_OK
            // comes back under AUDIO_CONSTANT and starts the download for cat_id. With no URLs it
            // fetches them first; offline, it shows an alert.
            btn_download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent it;
                    if (isOnline()) {
                        if (Confingurationfile.audio_list.size() > 0) {
                            it = new Intent(second_activity.this, AudioListFile.class);
                            startActivityForResult(it, AUDIO_CONSTANT);
                        } else {
                            new Get_audio().execute();
                        }
                    } else {
                        final AlertDialog alert = new AlertDialog.Builder(second_activity.this).create();
                        alert.setTitle("Alert Dialog");
                        alert.setMessage("Please connect internet to show audio files.");
                        alert.setIcon(R.mipmap.ic_launcher_1);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alert.dismiss();
                            }
                        });

                        alert.show();
                    }
                }
            });

            btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The path is rebuilt so it matches the current cat_id.
                    audioFile = new File(second_activity.this.getApplicationContext()
                            .getExternalFilesDir("/." +
                            getResources().getString(R.string.app_name))
                            + "/Adhyay" + cat_id + ".mp3");
                    if (audioFile.exists()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                second_activity.this);
                        builder.setTitle("Confirm Delete...");
                        builder.setMessage("Are you sure you want delete this audio file?");
                        builder.setIcon(R.mipmap.ic_launcher_1);
                        builder.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // Only the file and the download<cat_id> flag change here;
                                        // the player built by process() is not rebuilt.
                                        audioFile.delete();
                                        prefsEditor.putInt("download" + cat_id, 0);
                                        prefsEditor.commit();
                                        dialog.cancel();

                                    }

                                });


                        builder.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        dialog.cancel();

                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        Toast.makeText(second_activity.this.getApplicationContext(),
                                "File does not found", Toast.LENGTH_LONG).show();
                    }

                }

            });

            languageText = findViewById(R.id.txt_lang);
            languageText.setTypeface(Typeface.createFromAsset(this.getAssets(), "TrajanPro3-Regular.otf"));

            ImageView nextImage = findViewById(R.id.foreward_img);
            ImageView previousImage = findViewById(R.id.backward_img);
            ImageView copyImage = findViewById(R.id.download_img);
            likeImage = findViewById(R.id.like_img);
            ImageView shareImage = findViewById(R.id.shareImg);
            ImageView quizImg = findViewById(R.id.quizImg);

            mainLayout = findViewById(R.id.main_relative);
            copyImage.setOnClickListener(new CopyClickListener());
            nextImage.setOnClickListener(new NextClickListener());
            previousImage.setOnClickListener(new PreviousClickListener());
            if (shareImage != null)
                shareImage.setOnClickListener(new ShareClickListener());
            if (likeImage != null)
                likeImage.setOnClickListener(new LikeClickListener());
            // onPageSelected did not fire for the start page, so the like icon and the three share
            // texts for position are set by hand here.
            if (database.getLikes(position + 1, cat_id) == 1) {
                likeImage.setSelected(true);
            } else {
                likeImage.setSelected(false);
            }

            txtShlokNo.setText("|| " + shlokNameList.get(position) + " ||");
            txtShlok.setText(shlokTitles.get(position));
            txtShlokT.setText(shlokDescriptions.get(position));

            // Asks for confirmation, then opens a fixed web address in a browser through
            // ACTION_VIEW.
            quizImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    androidx.appcompat.app.AlertDialog.Builder alertDialog =
                            new androidx.appcompat.app.AlertDialog.Builder(second_activity.this);

                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure want to play quiz and win coins?");

                    // Setting Positive "Yes" Button
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://1002.win.qureka.com"));
                            startActivity(browse);
                        }
                    });

                    // Setting Negative "NO" Button
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Showing Alert Message
                    alertDialog.create().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ads load only when a network is up; offline, the banner placeholder and its layout are
        // hidden.
        if (isOnline()) {
            loadRewardedAd();
            loadAds();
        } else {
            adaptiveLayout = findViewById(R.id.adaptiveMain);
            adSpaceText = findViewById(R.id.adSpace);
            adSpaceText.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when an active network exists and is connected or still connecting; it does not test
     * whether any server answers.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /*Copies shloka title and description on click*/
    private class CopyClickListener implements View.OnClickListener {

        /**
         * The copied text is currentTitle, a line break, a space, another line break and
         * currentDescription; both follow the pager page through onPageSelected.
         */
        @Override
        public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", currentTitle + "\n \n" + currentDescription);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only flips the icon and shows a toast; the database write is left to checkbuttonchecked.
     */
    private void toogleButton() {

        if (likeImage.isSelected()) {
            likeImage.setSelected(false);
            Toast.makeText(this, "Remove from favourite !",
                    Toast.LENGTH_SHORT).show();
        } else {
            likeImage.setSelected(true);
            Toast.makeText(this, "Added to favourite !",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Toggle first, then store, so the saved like value is the icon's new state.
     */
    class LikeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            toogleButton();
            checkbuttonchecked();
        }
    }

    /*Saves the shloka image and shares it with a text*/
    private class ShareClickListener implements View.OnClickListener {

        /**
         * Saves the share image as a PNG named after the current time to the second, in a folder
         * named after the app at the root of external storage, then offers it with a fixed message
         * through a chooser. Two shares within the same second use the same file name. Any other
         * exception, such as a failed render in loadBitmapFromView, is printed and nothing is
         * shared.
         */
        @Override
        public void onClick(View v) {
            try {
                String root = Environment.getExternalStorageDirectory().toString();
                String appName = getResources().getString(R.string.app_name);
                file_path = new File(root + "/" + appName);
                file_path.mkdirs();
                Calendar calendar = Calendar.getInstance();
                String imageName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()) + ".png";
                fileName = new File(file_path, imageName);
                shareBitmap = loadBitmapFromView();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The message text is fixed; only this app's package name from getPackageName() is
                // appended.
                intent.putExtra(Intent.EXTRA_TEXT,
                        "\n*\u0928\u092e\u0938\u094d\u0915\u093e\u0930\ud83d\ude4f\ud83d\udea9\ud83d\uded5\ud83d\udcff, \u092e\u0948\u0902\u0928\u0947 \u0907\u0938 \u090d\u092a \u0926\u094d\u0935\u093e\u0930\u093e \u092d\u0917\u0935\u093e\u0928 \u0936\u094d\u0930\u0940 \u0915\u0943\u0937\u094d\u0923 \u0915\u0940 \u092d\u0917\u0935\u0926\u094d \u0917\u0940\u0924\u093e \u092c\u0902\u0917\u093e\u0932\u0940 \u092e\u0947\u0902 \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u0915\u093f\u092f\u093e \u0939\u0948\u0964 \u0936\u094d\u0930\u0940 \u0915\u0943\u0937\u094d\u0923 \u0915\u0940 \u0915\u0925\u093e\u090f\u0901 \u0914\u0930 \u092e\u0939\u093e\u092d\u093e\u0930\u0924 \u0915\u0940 \u0915\u0939\u093e\u0928\u093f\u092f\u093e, \u0917\u0940\u0924\u093e \u0915\u0947 \u0935\u091a\u0928, \u0930\u0941\u0926\u094d\u0930\u093e\u0915\u094d\u0937 \u091c\u093e\u092a \u092e\u093e\u0932\u093e, \u0935\u0949\u0932\u092a\u0947\u092a\u0930 \u0905\u092c \u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902\u0964 \u0906\u092a\u092d\u0940 \u0905\u092d\u0940 \u0907\u0938 \u090d\u092a \u0915\u094b \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0940\u091c\u093f\u092f\u0947 \u0905\u092d\u0940\u0964*\n\nhttps://play.google.com/store/apps/details?id="
                                + getPackageName());
                // A failed write is reported, and nothing is shared.
                try {
                    FileOutputStream out = new FileOutputStream(fileName);
                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "The picture could not be saved for sharing.", Toast.LENGTH_LONG).show();
                    return;
                }
                // getUriForFile throws IllegalArgumentException when no provider with this
                // authority covers the file's folder; the outer catch prints it.
                intent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(second_activity.this,
                                getString(R.string.file_provider_authority) + ".provider", fileName));
                startActivity(Intent.createChooser(intent, "Share via"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*Shows the next shloka on click*/
    private class NextClickListener implements View.OnClickListener {

        /**
         * Advances only while position is below the last index, e.g. with 39 entries position 38
         * stays 38. setCurrentItem then fires onPageSelected, which also updates currentTitle and
         * currentDescription for copying.
         */
        @Override
        public void onClick(View v) {

            try {
                if (position < shlokDescriptions.size() - 1) {
                    position = position + 1;
                    txtShlokNo.setText("|| " + shlokNameList.get(position) + " ||");
                    txtShlok.setText(shlokTitles.get(position));
                    txtShlokT.setText(shlokDescriptions.get(position));
                    if (database.getLikes(position + 1, cat_id) == 1) {
                        likeImage.setSelected(true);
                    } else {
                        likeImage.setSelected(false);
                    }
                    viewPager.setCurrentItem(position);

                } else {
                    position = shlokDescriptions.size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*Shows the previous shloka on click*/
    private class PreviousClickListener implements View.OnClickListener {
        /**
         * Steps back only while position is above 0; at 0 it stays 0, and setCurrentItem keeps the
         * pager and copy text in step.
         */
        @Override
        public void onClick(View v) {

            try {
                if (position > 0) {
                    position = position - 1;
                    txtShlokNo.setText("|| " + shlokNameList.get(position) + " ||");
                    txtShlok.setText(shlokTitles.get(position));
                    txtShlokT.setText(shlokDescriptions.get(position));

                    if (database.getLikes(position + 1, cat_id) == 1) {
                        likeImage.setSelected(true);
                    } else {
                        likeImage.setSelected(false);
                    }
                    viewPager.setCurrentItem(position);

                } else {
                    position = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Managed dialog for id 0, created on the first showDialog and reused by later calls, so
     * mProgressDialog stays the dialog that onProgressUpdate fills.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    /**
     * Downloads one audio URL, as passed by startDownload, to Adhyay<cat_id>.mp3 in audioFile's
     * folder, where process() looks for it, with a horizontal progress dialog.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        /**
         * onPreExecute already runs on the main thread, so the posted Runnable shows the dialog at
         * once.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            runOnUiThread(new Runnable() {
                public void run() {
                    showDialog(DIALOG_DOWNLOAD_PROGRESS);
                }
            });
        }

        /**
         * Streams aurl[0] in 1024-byte chunks to Adhyay<cat_id>.mp3 and publishes a percentage
         * after each chunk. The length comes from one connection and the bytes from a second
         * request to the same URL. Any exception returns null, which onPostExecute takes as a
         * failed download.
         */
        @Override
        protected String doInBackground(String... aurl) {
            int count;

            try {

                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                InputStream input = new BufferedInputStream(url.openStream());
                // Writes next to audioFile, creating its folder first, so process() finds the file
                // at the path it checks.
                File folder = audioFile.getParentFile();
                folder.mkdirs();
                String fileName = "Adhyay" + cat_id + ".mp3";
                OutputStream output = new FileOutputStream(folder.getAbsolutePath() + "/" + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 does not overflow on large files. Example:
                    // with 2,048,000 bytes announced, after 1,024,000 bytes it publishes 50.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return fileName;
            } catch (Exception e) {
            }
            return null;

        }

        /**
         * Runs on the main thread with the percentage string published from doInBackground.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String savedName) {

            try {
                // Closes the progress dialog in both outcomes.
                dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
                // "download<cat_id>" is set to cat_id when the file was saved (savedName is null
                // when the download threw) and reset to 0 on delete, so a non-zero value marks a
                // download.
                if (savedName != null) {
                    prefsEditor.putInt("download" + cat_id, cat_id);
                    prefsEditor.commit();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the player position every 100 ms while mp plays and stops posting itself once it does
     * not, so updateProgressBar must post it again after a restart. Any exception, such as a null
     * mp, ends the loop silently.
     */
    private class CurrentTimeUpdater implements Runnable {

        @Override
        public void run() {
            try {
                if (mp.isPlaying()) {
                    currentTxt.setText(CurrentTime.formatTime(mp.getCurrentPosition()));
                    // A position reported past the duration pauses the player and clears myvalue.
                    if (mp.getCurrentPosition() > mp.getDuration()) {
                        mp.pause();
                        myvalue = false;
                    }
                    timeHandler.postDelayed(this, 100);
                }
            } catch (Exception ex) {

            }
        }
    }

    /*Fetches the audio file URLs from the server*/

    private class Get_audio extends AsyncTask<Void, Void, Void> {

        /**
         * Expects a JSON object whose "Audio_File" array holds objects with an "Audio_url" string.
         * A null response or a parse error is logged, and the list keeps whatever was added before
         * the error.
         */
        @Override
        protected Void doInBackground(Void... params) {
            HttpHandler sh = new HttpHandler();
            //Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Confingurationfile.Audio_url);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray audio_file = jsonObj.getJSONArray("Audio_File"); //json array name

                    // looping through all audio entries
                    for (int i = 0; i < audio_file.length(); i++) {
                        JSONObject p = audio_file.getJSONObject(i);

                        p.getString("Audio_no");
                        String Audio_url = p.getString("Audio_url");

                        // Appended in array order; process() and startDownload read index cat_id -
                        // 1, so the array's order decides which URL each category gets.
                        Confingurationfile.audio_list.add(Audio_url);


                    }

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
            }

            return null;
        }

        /**
         * Closes the wait dialog and builds the player now that URLs may exist.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            try {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                process();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows a non-cancelable wait dialog while the fetch runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Showing progress dialog
                    pDialog = new ProgressDialog(second_activity.this, R.style.MyAlertDialogStyle);
                    pDialog.setMessage("Please wait...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }
            });

        }

    }

    /**
     * Sets the bar to the percent of mp's duration played and reposts itself every 100 ms, even
     * while paused; only SongSeekBarListener removes it from its handler.
     */
    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            try {
                long currentDuration = mp.getCurrentPosition();
                songProgressBar.setProgress(utils.getProgressPercentage(currentDuration, mp.getDuration()));
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the static MediaPlayer for this category and shows its length. A downloaded
     * Adhyay<cat_id>.mp3 is used when present, otherwise the URL at audio_list[cat_id - 1]; with
     * no URLs loaded it returns without touching mp or the handlers. Any exception is printed.
     */
    public void process() {
        try {
            if (!audioFile.exists()) {
                if (Confingurationfile.audio_list.size() > 0) {
                    audioPath = Confingurationfile.audio_list.get(cat_id - 1);
                } else {
                    return;
                }
                audioUri = Uri.parse(audioPath);
                // MediaPlayer.create prepares synchronously and returns null if the source cannot
                // be opened. The getDuration call then throws, and in this branch the update
                // handlers are not created. The player it replaces is released first.
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(getApplicationContext(), audioUri);
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                // The stream is set to the level just read, so the device volume stays as it was.
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        volume, 0);
                // Example: 3,725,000 ms gives 1 hour, 125,000 % 60,000 ... that is 2 minutes and 5
                // seconds, shown as "1:2:05"; 185,000 ms shows "3:05". Minutes are not
                // zero-padded, seconds are.
                int durationHr = mp.getDuration() / 3600000;
                int durationMin = (mp.getDuration() % 3600000) / 60000;
                int durationSec = ((mp.getDuration() % 3600000) % 60000) / 1000;
                String duration1 = ((durationHr > 0) ? durationHr + ":" : "") + durationMin + ":" + ((durationSec < 10) ? ("0" + durationSec) : (durationSec + ""));

                endTxt.setText(duration1);
                currentTxt.setText("00:00");

                // Fresh handlers and runnables replace the old references; updateProgressBar and
                // SongSeekBarListener use these.
                mHandler = new Handler();
                mUpdateTimeTask = new ProgressUpdater();
                timeHandler = new Handler();
                mUpdateCountTask = new CurrentTimeUpdater();
            } else {
                try {
                    // The local file path is parsed directly as a Uri for MediaPlayer.create.
                    audioUri = Uri.parse(audioFile.getAbsolutePath());
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(getApplicationContext(), audioUri);
                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            volume, 0);
                    int durationHr = mp.getDuration() / 3600000;
                    int durationMin = (mp.getDuration() % 3600000) / 60000;
                    int durationSec = ((mp.getDuration() % 3600000) % 60000) / 1000;
                    String duration1 = ((durationHr > 0) ? durationHr + ":" : "") + durationMin + ":" + ((durationSec < 10) ? ("0" + durationSec) : (durationSec + ""));

                    endTxt.setText(duration1);
                    currentTxt.setText("00:00");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mHandler = new Handler();
                mUpdateTimeTask = new ProgressUpdater();
                timeHandler = new Handler();
                mUpdateCountTask = new CurrentTimeUpdater();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both listeners need btn_play and songProgressBar found before this runs.
     */
    public void setListener() {
        btn_play.setOnClickListener(new PlayButtonListener());

        songProgressBar.setOnSeekBarChangeListener(new SongSeekBarListener());
    }

    /**
     * With Utils.isRewardedTime1 set and a network, a missing file opens the rewarded popup
     * instead of playing, while a downloaded file toggles directly; offline with no file it only
     * shows a toast. Without the flag it follows the same toggle-or-fetch steps as playAdhyay, and
     * any exception in them rebuilds the player through process().
     */
    class PlayButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (Utils.isRewardedTime1) {
                if (isOnline()) {
                    if (!audioFile.exists()) {
                        rewarded_pop();
                        return;
                    } else {
                        if (mp.isPlaying()) {
                            mp.pause();
                            btn_play.setBackgroundResource(R.drawable.play);
                            isPlaying = false;
                            myvalue = false;
                            return;
                        } else {
                            isPlaying = true;
                            myvalue = true;
                            mp.start();
                            mp.setLooping(true);
                            btn_play.setBackgroundResource(R.drawable.pause);
                            songProgressBar.setProgress(0);
                            songProgressBar.setMax(100);

                            updateProgressBar();

                        }
                    }
                } else {
                    if (!audioFile.exists()) {
                        Toast.makeText(getApplicationContext(), " Please connect internet to Play audio file.", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        if (mp.isPlaying()) {
                            mp.pause();
                            btn_play.setBackgroundResource(R.drawable.play);
                            isPlaying = false;
                            myvalue = false;
                            return;
                        } else {
                            isPlaying = true;
                            myvalue = true;
                            mp.start();
                            mp.setLooping(true);
                            btn_play.setBackgroundResource(R.drawable.pause);
                            songProgressBar.setProgress(0);
                            songProgressBar.setMax(100);

                            updateProgressBar();

                        }
                    }
                }
            } else {
                try {
                    if (audioFile.exists()) {
                        if (!mp.isPlaying()) {
                            isPlaying = true;
                            myvalue = true;
                            mp.start();
                            mp.setLooping(true);
                            btn_play.setBackgroundResource(R.drawable.pause);
                            songProgressBar.setProgress(0);
                            songProgressBar.setMax(100);

                            updateProgressBar();

                        } else {
                            mp.pause();
                            btn_play.setBackgroundResource(R.drawable.play);
                            isPlaying = false;
                            myvalue = false;

                        }
                    } else {
                        if (isOnline()) {
                            if (Confingurationfile.audio_list.size() > 0) {
                                if (Utils.category_id == 1) {
                                    prefsEditor.putBoolean("Adhyay1", true);
                                } else if (Utils.category_id == 2) {
                                    prefsEditor.putBoolean("Adhyay2", true);
                                } else if (Utils.category_id == 3) {
                                    prefsEditor.putBoolean("Adhyay3", true);
                                } else if (Utils.category_id == 4) {
                                    prefsEditor.putBoolean("Adhyay4", true);
                                } else if (Utils.category_id == 5) {
                                    prefsEditor.putBoolean("Adhyay5", true);
                                } else if (Utils.category_id == 6) {
                                    prefsEditor.putBoolean("Adhyay6", true);
                                } else if (Utils.category_id == 7) {
                                    prefsEditor.putBoolean("Adhyay7", true);
                                } else if (Utils.category_id == 8) {
                                    prefsEditor.putBoolean("Adhyay8", true);
                                } else if (Utils.category_id == 9) {
                                    prefsEditor.putBoolean("Adhyay9", true);
                                } else if (Utils.category_id == 10) {
                                    prefsEditor.putBoolean("Adhyay10", true);
                                } else if (Utils.category_id == 11) {
                                    prefsEditor.putBoolean("Adhyay11", true);
                                } else if (Utils.category_id == 12) {
                                    prefsEditor.putBoolean("Adhyay12", true);
                                } else if (Utils.category_id == 13) {
                                    prefsEditor.putBoolean("Adhyay13", true);
                                } else if (Utils.category_id == 14) {
                                    prefsEditor.putBoolean("Adhyay14", true);
                                } else if (Utils.category_id == 15) {
                                    prefsEditor.putBoolean("Adhyay15", true);
                                } else if (Utils.category_id == 16) {
                                    prefsEditor.putBoolean("Adhyay16", true);
                                } else if (Utils.category_id == 17) {
                                    prefsEditor.putBoolean("Adhyay17", true);
                                } else if (Utils.category_id == 18) {
                                    prefsEditor.putBoolean("Adhyay18", true);
                                }
                                prefsEditor.commit();
                                if (!mp.isPlaying()) {
                                    isPlaying = true;
                                    myvalue = true;
                                    mp.start();
                                    mp.setLooping(true);
                                    btn_play.setBackgroundResource(R.drawable.pause);
                                    songProgressBar.setProgress(0);
                                    songProgressBar.setMax(100);

                                    updateProgressBar();

                                    // audio_no tells AudioListFile which category is playing; its
                                    // RESULT_OK later starts the download through
                                    // onActivityResult.
                                    Intent it = new Intent(second_activity.this, AudioListFile.class);
                                    it.putExtra("audio_no", cat_id);
                                    startActivityForResult(it, AUDIO_CONSTANT);
                                } else {
                                    mp.pause();
                                    btn_play.setBackgroundResource(R.drawable.play);
                                    isPlaying = false;
                                    myvalue = false;
                                }
                            } else {
                                new Get_audio().execute();
                            }
                        } else {
                            final AlertDialog a = new AlertDialog.Builder(second_activity.this).create();
                            a.setTitle("Alert Dialog");
                            a.setMessage("Please connect internet to Play audio file.");
                            a.setIcon(R.mipmap.ic_launcher_1_foreground);
                            a.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    a.dismiss();
                                }
                            });
                            a.show();
                        }

                    }
                } catch (Exception e) {
                    process();
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Lets the user seek by dragging songProgressBar; progress changes while dragging are ignored,
     * and the seek happens on release.
     */
    class SongSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        /**
         * Both update loops stop while dragging so they do not move the thumb. mHandler is null
         * only when process() returned before creating handlers, that is with no local file and no
         * URLs, hence the network toast.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            try {
                if (mHandler != null) {
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    timeHandler.removeCallbacks(mUpdateCountTask);
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to internet", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * On release, utils.progressToTimer turns the bar's progress into milliseconds of mp's
         * duration, the player seeks there, and both loops restart.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                if (mHandler != null) {
                    if (mp != null) {

                        mHandler.removeCallbacks(mUpdateTimeTask);
                        timeHandler.removeCallbacks(mUpdateCountTask);
                        int totalDuration = mp.getDuration();
                        int currentPosition = utils.progressToTimer(seekBar
                                .getProgress(), totalDuration);

                        mp.seekTo(currentPosition);

                        updateProgressBar();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to internet", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Posts both loops to run after 100 ms; the handlers and runnables must already exist from
     * process().
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
        timeHandler.postDelayed(mUpdateCountTask, 100);
    }

    /**
     * Drops the banner references, and unless the activity was left with Back, stops the time
     * loop, then stops and releases the static player. The reload timer is always cancelled so it
     * cannot call loadRewardedAd after this activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd = null;
            adContainer = null;
        }
        if (!backPressed) {
            finishTask();
            if (mp != null) {
                mp.release();
                mp = null;
            }
        }
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }

        finish();
        super.onDestroy();
    }

    /**
     * Removes only the time loop; the progress loop is left on mHandler. The player is stopped
     * only if it is playing.
     */
    public void finishTask() {
        try {
            timeHandler.removeCallbacks(mUpdateCountTask);

            if (mp != null) {
                if (mp.isPlaying())
                    mp.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Up saves the like state for the shown entry before finishing; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                checkbuttonchecked();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the notification while the player is playing, then saves sr_cat, sr_title and position
     * under the key named by cat_id, e.g. cat_id 4 at position 10 stores "4" = 10. onCreate and
     * onActivityResult read these back when no title is given; commit writes them before
     * super.onPause returns.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        if (mp != null) {
            if (mp.isPlaying())
                showNotification();
        }

        prefsEditor.putInt("sr_cat", cat_id);
        prefsEditor.putString("sr_title", pageTitle);
        prefsEditor.putInt("" + cat_id, position);
        prefsEditor.commit();
        super.onPause();
    }

    /**
     * Builds collapsed and expanded custom views with the same controls: play goes to
     * PlayPuaseActivity as a broadcast, previous, next and close go to NotificationService as
     * service actions, and tapping the body reopens this activity. It posts under id 1 with the
     * platform builder and, on API 26 or higher, creates channel id_product and posts again under
     * id 1 through NotificationCompat, replacing the first.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotification() {
        notificationView = new RemoteViews(getPackageName(), R.layout.status_bar);
        expandedNotificationView = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);
        notificationView.setViewVisibility(R.id.status_bar_icon, View.GONE);
        notificationView.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
        expandedNotificationView.setImageViewBitmap(R.id.status_bar_album_art, Constant.getDefaultAlbumArt(this));
        notificationView.setImageViewBitmap(R.id.status_bar_album_art, Constant.getDefaultAlbumArt(this));
        // No extras are added, so the reopened activity takes the category and position saved in
        // onPause.
        Intent activityIntent = new Intent(this, second_activity.class);
        PendingIntent activityPendingIntent = PendingIntent.getActivity(this, 0, activityIntent, 0);

        Intent previousIntent = new Intent(this, NotificationService.class);
        previousIntent.setAction("com.navratri.customnotification.action.prev");
        PendingIntent pendingPreviousIntent = PendingIntent.getService(this, 0, previousIntent, 0);

        Intent playIntent = new Intent(this, PlayPuaseActivity.class);
        playIntent.setAction("com.navratri.customnotification.action.play");
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(this, 0, playIntent, 0);

        Intent nextIntent = new Intent(this, NotificationService.class);
        nextIntent.setAction("com.navratri.customnotification.action.next");
        PendingIntent pendingNextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

        Intent closeIntent = new Intent(this, NotificationService.class);
        closeIntent.setAction("com.navratri.customnotification.action.stopforeground");
        PendingIntent pendingCloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);

        notificationView.setOnClickPendingIntent(R.id.status_bar_play, pendingPlayIntent);
        expandedNotificationView.setOnClickPendingIntent(R.id.status_bar_play, pendingPlayIntent);

        notificationView.setOnClickPendingIntent(R.id.status_bar_next, pendingNextIntent);
        expandedNotificationView.setOnClickPendingIntent(R.id.status_bar_next, pendingNextIntent);

        notificationView.setOnClickPendingIntent(R.id.status_bar_prev, pendingPreviousIntent);
        expandedNotificationView.setOnClickPendingIntent(R.id.status_bar_prev, pendingPreviousIntent);

        notificationView.setOnClickPendingIntent(R.id.status_bar_collapse, pendingCloseIntent);
        expandedNotificationView.setOnClickPendingIntent(R.id.status_bar_collapse, pendingCloseIntent);

        notificationView.setImageViewResource(R.id.status_bar_play, R.drawable.pause);
        expandedNotificationView.setImageViewResource(R.id.status_bar_play, R.drawable.pause);

        notificationView.setTextViewText(R.id.status_bar_track_name, getResources().getString(R.string.app_name));
        expandedNotificationView.setTextViewText(R.id.status_bar_track_name, getResources().getString(R.string.app_name));

        // A fixed label followed by Constants.pos, the category stored in onCreate or
        // onActivityResult.
        notificationView.setTextViewText(R.id.status_bar_artist_name, "\u0997\u09c0\u09a4\u09be \u0985\u09a7\u09cd\u09af\u09be\u09df " + Constants.pos);
        expandedNotificationView.setTextViewText(R.id.status_bar_artist_name, "\u0997\u09c0\u09a4\u09be \u0985\u09a7\u09cd\u09af\u09be\u09df " + Constants.pos);

        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification.Builder(this).build();
        notification.contentView = notificationView;
        notification.bigContentView = expandedNotificationView;
        notification.icon = R.mipmap.ic_launcher_1_foreground;
        notification.contentIntent = activityPendingIntent;

        notificationManager.notify(1, notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel mChannel;

            String id = "id_product";                       // The id of the channel.
            CharSequence name = "Product";                  // The user-visible name of the channel.
            String description = "Notifications regarding our products";  // The user-visible description of the channel.
            int importance = NotificationManager.IMPORTANCE_MAX;  //Set the importance level
            mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);   // Configure the notification channel.
            mChannel.enableLights(true);

            mChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(mChannel);
            Intent intent = new Intent(getApplicationContext(), second_activity.class);

            PendingIntent contentIntent = PendingIntent.getActivity(
                    getApplicationContext(), 123, intent, PendingIntent.FLAG_UPDATE_CURRENT
            );
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), id)
                    .setCustomBigContentView(expandedNotificationView)
                    .setCustomContentView(notificationView)
                    .setSmallIcon(R.drawable.ic_action_name)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setChannelId(id)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setNumber(1)
                    .setColor(255)
                    .setContentText("Adhyay " + Constants.pos)
                    .setWhen(System.currentTimeMillis());

            Notification mNotification = builder.build();
            notificationManager.notify(1, mNotification);
        }
    }

    /**
     * Resumes the banner that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Shows a full-screen popup over drawerLayout. Its play area goes on to playAdhyay only once
     * rewardedAdLoaded is true, set by the load callback or by the reload timer; until then it
     * asks the user to wait. The close area only dismisses, so playback does not start.
     */
    public void rewarded_pop() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.rewardedvideoad_popup, null);
        mPopupWindow = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

// Set an elevation value for popup window
// Call requires API level 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21 onward, hence the version check.
            mPopupWindow.setElevation(5.0f);
        }

        playVideoLayout = customView.findViewById(R.id.playVideo);
        rewardedCloseLayout = customView.findViewById(R.id.rewardedClose);
        playVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardedAdLoaded) {
                    mPopupWindow.dismiss();
                    playAdhyay();
                } else {
                    Toast.makeText(second_activity.this, "Please wait advertisement is loading.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rewardedCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss the popup window
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);

    }
}
