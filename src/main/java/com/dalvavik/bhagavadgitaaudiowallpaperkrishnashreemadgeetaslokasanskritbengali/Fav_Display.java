/*
 * Shows one chapter's verses from the local database in a swipeable pager. It also provides a side
 * drawer list, a share card drawn to an image, copy and like actions, and chapter audio playback.
 * onCreate takes the chapter and verse from the intent, or from preferences written by onPause
 * when there is no title extra. It loads three text lists per verse, wires the views and calls
 * process() to build the static MediaPlayer from a downloaded file or a streamed URL. Play taps go
 * through PlayButtonListener, and while the rewarded gate in Utils is open they go through the
 * reward popup and playAdhyay; loadRewardedAd reopens the gate on a countdown. Get_audio fills the
 * shared audio URL list, DownloadFileAsync saves a chapter's MP3 where process() looks for it, and
 * Handler tasks refresh the seek bar and clock every 100 ms during playback.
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
import android.media.MediaScannerConnection;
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
import android.widget.FrameLayout;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields shared by the listeners, tasks and callbacks below. The
 * player and several widgets are static, so they outlive this instance and are reachable through
 * the class. Each new onCreate points the static widgets at its own views.
 */
public class Fav_Display extends AppCompatActivity {

    /**
     * Opened inside onCreate's runOnUiThread block. Every verse query, like lookup and like write
     * afterwards goes through it, so it must be set before any listener or drawer pick can fire.
     */
    DatabaseAccess databaseAccess;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    String audioPath;
    /**
     * A spacer in the banner area. It is hidden when offline, when the banner is turned off by
     * preference, when a banner loads, and when a banner fails.
     */
    TextView adSpace;
    private ScrollView moLayShlokForShare;
    private LinearLayout moLaybackgroundViewforShare;
    private TextView txtShlokNo, txtShlok, txtShlokT, song_title, endTxt;
    RelativeLayout mainRelativeLayout;
    /**
     * Set by ShareClickListener: the folder it creates and the PNG it writes. Being static, they
     * keep the last share's paths after the screen closes.
     */
    public static File file_path;
    public static File fileName;
    public static String slok_share;
    MyCreationPagerAdapter pagerAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Static, so each onCreate replaces them with the newest instance's views. Every play path
     * switches btn_play's background between the play and pause drawables to match the player.
     */
    public static ImageButton btn_play, btn_delete, btn_download;
    public static TextView currentTxt;
    public static SeekBar songProgressBar, seek_vert;
    /**
     * isPlaying and myvalue are set together to true on every start and to false on every pause in
     * the play paths. CurrentTimeTask also clears myvalue alone when the position passes the
     * duration.
     */
    public static boolean isPlaying;
    /**
     * Id handed to showDialog and dismissDialog by DownloadFileAsync. onCreateDialog builds the
     * horizontal progress dialog only for this id.
     */
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Request code used when opening AudioListFile. onActivityResult starts the chapter download
     * only when this code comes back with RESULT_OK.
     */
    private static final int AUDIO_CONSTANT = 99;
    private ProgressDialog mProgressDialog;
    /**
     * Static, so the player outlives this instance. A later instance opened without extras pauses
     * it in onCreate, and process() releases it when building its own.
     */
    public static MediaPlayer mp;
    private LinearLayout playLayout;
    private ProgressDialog pDialog;
    private String pageTitle;
    /**
     * Chapter number. It indexes chapterVerseCounts directly and the audio URL list at cat_id - 1,
     * and keys the per-chapter preferences such as "download" + cat_id and the saved verse index.
     */
    private int cat_id;
    /**
     * Zero-based index of the shown verse in translations, shlokTexts and shlokNumbers. Database
     * like calls receive position + 1, so index 0 is verse 1.
     */
    private int position;
    public static boolean myvalue;
    private Utilities utils;

    /**
     * Static and set by showNotification. onDestroy cancels notification 1 through it only when it
     * has been set, that is, after at least one pause during playback.
     */
    public static NotificationManager notificationManager;
    private final String LOG_TAG = "NotificationService";
    Notification notification;
    private TextView languageText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ImageButton menuButton;
    /**
     * Verse count per chapter, indexed by cat_id, so cat_id must stay within 0..18. Entry 0 is 0,
     * so a cat_id of 0 loads no verses at all. For chapter 12 the loading loops in onCreate run 16
     * times.
     */
    int[] chapterVerseCounts = {0, 39, 70, 42, 42, 27, 42, 30, 28, 34, 40, 52, 16, 30, 24, 19, 19, 26, 76};
    /**
     * Holds the shlok_name column a second time, loaded after process() runs. It feeds the drawer
     * adapter and the share card header, while shlokNames feeds the pager adapter.
     */
    ArrayList<String> shlokNumbers;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    int savedPosition;
    private RecyclerView recyclerView;
    private AlbumsAdapter_Fav adapter;
    ImageView likeImage;
    ViewPager viewPager;
    String title;
    /**
     * Rebuilt on each showNotification call; the same pair serves both the plain notification and
     * the channel notification posted after it.
     */
    RemoteViews compactNotificationView, expandedNotificationView;
    AdView adView;

    //ads
    private RewardedAd mRewardedAd;
    RelativeLayout adContainer, adaptiveLayout, playVideoLayout, rewardCloseLayout;
    private String TAG = Splash_mainScreen.class.getSimpleName();
    /**
     * Countdown restarted by every loadRewardedAd call. onDestroy cancels it, so its onFinish
     * can't reopen the gate or request another ad once the screen is gone.
     */
    CountDownTimer rewardTimer2;

    ArrayList<String> translations;
    ArrayList<String> shlokTexts;
    ArrayList<String> shlokNames;
    /**
     * These handlers and tasks are created only by process() once a player exists.
     * updateProgressBar posts through them, and ProgressSeekListener reads a null mHandler as
     * having no audio.
     */
    private Handler timeHandler;
    private Runnable mUpdateCountTask;
    private Handler mHandler;
    private Runnable mUpdateTimeTask;
    /**
     * Expected location of the downloaded chapter MP3. Whether it exists decides between local
     * playback and streaming in process() and in every play path.
     */
    File audioFile;
    String[] interstitialConfig03 = {}, interstitialConfig04 = {}, bannerConfig = {};
    AudioManager audioManager;
    Uri audioUri;
    String currentShlok, currentTranslation;
    /**
     * Set true when a rewarded ad loads or when the reward countdown ends, and false after a shown
     * ad is dismissed. True therefore does not by itself mean mRewardedAd is set.
     */
    boolean adReady = false;
    /**
     * Empty until onUserEarnedReward stores the reward's type. A value still empty when the ad is
     * dismissed is read as no reward earned.
     */
    String rewardType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All of onCreate sits in one try. An exception at any step, such as a title without '~',
        // skips the rest of the setup and is only printed.
        try {

            config.hidestatusBar(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.display_adhyay);
            Utils.isfav_act = true;

            // Every saved state below goes to this one private preferences file: the restore
            // state, the download markers and the chapter flags. The editor is kept in a field and
            // committed after each write.
            prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            prefsEditor = prefs.edit();

            // Ads are requested only when a network is active. Offline, the banner area and its
            // spacer are hidden, and no rewarded ad or countdown starts, so Utils' rewarded flags
            // stay as they were.
            if (isOnline()) {
                loadRewardedAd();
                loadAds();
            } else {
                adaptiveLayout = findViewById(R.id.adaptiveMain);
                adSpace = findViewById(R.id.adSpace);
                adSpace.setVisibility(View.GONE);
                adaptiveLayout.setVisibility(View.GONE);
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            TextView title = findViewById(R.id.app_title);
            TextView txtNo = findViewById(R.id.txt_no);
            Intent i = getIntent();
            // Missing extras default to verse index 0 and chapter 0. A missing page_title is what
            // selects the restore branch below.
            position = i.getIntExtra("pos", 0);
            cat_id = i.getIntExtra("cat_id", 0);
            pageTitle = i.getStringExtra("page_title");

            // The content intent built in showNotification carries no extras, so reopening from
            // the notification lands here. The player left by an earlier instance is paused, and
            // the last saved title, chapter and verse are read back.
            if (pageTitle == null) {
                if(mp != null){
                    mp.pause();
                }

                pageTitle = prefs.getString("sr_title", "");
                // onPause stores the position under the key of the chapter in use, so sr_cat is
                // read first.
                cat_id = prefs.getInt("sr_cat", 1);
                position = prefs.getInt(cat_id + "", 1);
            }

            title.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Ananda Namaste.ttf"));
            txtNo.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "Ananda Namaste.ttf"));
            // The title must contain '~'; the part after the first '~' is shown. For "A~B" the
            // header reads "B", and the same part is kept in this.title.
            String[] titleParts = pageTitle.split("~");
            txtNo.setText(cat_id + "");
            title.setText(titleParts[1]);
            // Constants.pos is what showNotification puts after its text prefix, so it must hold
            // the chapter before any pause.
            Constants.pos = cat_id;
            this.title = titleParts[1];

            // onCreate already runs on the UI thread, so runOnUiThread executes this block at once
            // instead of queuing it. viewPager and the three lists therefore exist before the page
            // listener is attached below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    databaseAccess = DatabaseAccess.getInstance(Fav_Display.this);
                    databaseAccess.open();

                    translations = new ArrayList<>();
                    shlokTexts = new ArrayList<>();
                    shlokNames = new ArrayList<>();

                    // Three queries per verse fill the lists at the same index, each taking the
                    // first row returned. For chapter 2 this is 70 iterations and 210 queries, and
                    // every query must return at least one row.
                    for (int i = 0; i < chapterVerseCounts[cat_id]; i++) {

                        List<String> shlok_desc = databaseAccess.getData("SELECT shlok_desc FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1));
                        List<String> shlok_title = databaseAccess.getData("SELECT shlok_title FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1));
                        List<String> shlok_name = databaseAccess.getData("SELECT shlok_name FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (i + 1));

                        translations.add(i, shlok_desc.get(0));
                        shlokTexts.add(i, shlok_title.get(0));
                        shlokNames.add(i, shlok_name.get(0));
                    }

                    savedPosition = position;
                    viewPager = findViewById(R.id.viewpager);
                    pagerAdapter = new MyCreationPagerAdapter(Fav_Display.this, translations, shlokTexts, shlokNames);

                    viewPager.setAdapter(pagerAdapter);
                    // The starting page is set before the page listener exists, so it does not
                    // trigger onPageSelected. The share card text is filled directly later in
                    // onCreate instead.
                    viewPager.setCurrentItem(position);

                    // These two strings are what CopyClickListener copies. onPageSelected
                    // refreshes them on every page change.
                    currentTranslation = translations.get(position);
                    currentShlok = shlokTexts.get(position);

                    // Views of the share card that loadBitmapFromView renders. Their text follows
                    // the current verse through onPageSelected, itemclick and the arrow buttons.
                    moLaybackgroundViewforShare = findViewById(R.id.backgroundViewforShare);
                    moLayShlokForShare = findViewById(R.id.LayShlokForShare);
                    txtShlokNo = findViewById(R.id.txtShareNo);
                    txtShlok = findViewById(R.id.txtShlok);
                    txtShlokT = findViewById(R.id.txtShlokT);
                    moLaybackgroundViewforShare = findViewById(R.id.backgroundViewforShare);

                    txtShlokNo.setTypeface(Typeface.createFromAsset(getAssets(), "TrajanPro3-Regular.otf"));
                    txtShlok.setTypeface(Typeface.createFromAsset(getAssets(), "TrajanPro3-Bold.otf"));
                    txtShlokT.setTypeface(Typeface.createFromAsset(getAssets(), "TrajanPro3-Regular.otf"));
                }
            });

            // Swipes, arrow buttons and drawer picks all end in setCurrentItem, so this callback
            // keeps position, the copy text, the share card and the like icon in step with the
            // page. It reads shlokNumbers, which is filled later in onCreate but before any user
            // page change can arrive.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Fav_Display.this.position = position;

                    currentTranslation = translations.get(Fav_Display.this.position);
                    currentShlok = shlokTexts.get(Fav_Display.this.position);

                    txtShlokNo.setText("|| " + shlokNumbers.get(Fav_Display.this.position) + " ||");
                    txtShlok.setText(shlokTexts.get(Fav_Display.this.position));
                    txtShlokT.setText(translations.get(Fav_Display.this.position));

                    // getLikes takes the one-based verse number and the chapter. A stored 1 shows
                    // the icon as selected, and any other value shows it as not selected.
                    if (databaseAccess.getLikes(Fav_Display.this.position + 1, cat_id) == 1) {
                        likeImage.setSelected(true);
                    } else {
                        likeImage.setSelected(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            drawerLayout = findViewById(R.id.drawer_layout);
            navigationView = findViewById(R.id.nav_view);

            currentTxt = findViewById(R.id.currentPos);
            endTxt = findViewById(R.id.endPos);
            utils = new Utilities();

            playLayout = findViewById(R.id.lay_play);
            btn_play = findViewById(R.id.btn_play);
            btn_delete = findViewById(R.id.btn_minimize);
            btn_download = findViewById(R.id.btn_download);
            menuButton = findViewById(R.id.btn_menu);
            seek_vert = findViewById(R.id.Seek_vert);
            songProgressBar = findViewById(R.id.songProgressBar);

            // Path of the downloaded chapter inside a dot-prefixed folder named after the app in
            // the app's external files directory, for example Adhyay5.mp3 for chapter 5. It is set
            // before process(), which checks whether it exists.
            audioFile = new File(getApplicationContext().getExternalFilesDir("/." + getResources().getString(R.string.app_name)) + "/Adhyay" + cat_id + ".mp3");

            // The play button and progress bar listeners are attached before the player exists.
            // process() then builds the player and, when it succeeds, the handlers those listeners
            // use.
            setListener();
            process();

            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);

            shlokNumbers = new ArrayList<>();

            // One query per verse, in the same order as the pager lists, so index k names the
            // verse shown on page k.
            for (int k = 0; k < chapterVerseCounts[cat_id]; k++) {
                shlokNumbers.add(k, databaseAccess.getData("SELECT shlok_name FROM Shlok_table where primary_id=" + cat_id + " AND secondary_id=" + (k + 1)).get(0));
            }

            // The drawer list gets the verse names and the chapter number; the drawer pick lands
            // in itemclick.
            adapter = new AlbumsAdapter_Fav(Fav_Display.this, "Adhyay", shlokNumbers, cat_id);
            recyclerView.setAdapter(adapter);

            seek_vert.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // Maps the bar's linear position to a logarithmic gain in 0..1. progress = 0
                    // gives 0, 50 gives about 0.15, and 90 gives 0.5. The formula is defined only
                    // for progress below 100, where log(0) appears.
                    float volume = (float) (1 - (Math.log(100 - progress) / Math.log(100)));

                    // Every movement of the volume bar also calls start, so adjusting the volume
                    // resumes a paused player.
                    if (mp != null) {
                        mp.setVolume(volume, volume);
                        mp.start();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The vertical volume bar is hidden before the verse drawer opens from the end edge.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    seek_vert.setVisibility(View.GONE);
                    drawerLayout.openDrawer(GravityCompat.END);
                }
            });

            // With the URL list loaded, AudioListFile opens for a result, and RESULT_OK starts the
            // download in onActivityResult. With an empty list, Get_audio fetches it first and
            // then only rebuilds the player, so a second tap is needed to reach the list.
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isOnline()) {
                        if (Confingurationfile.audio_list.size() > 0) {
                            Intent intent = new Intent(Fav_Display.this, AudioListFile.class);
                            startActivityForResult(intent, AUDIO_CONSTANT);
                        } else {
                            new Get_audio().execute();
                        }
                    } else {
                        final AlertDialog alert = new AlertDialog.Builder(Fav_Display.this).create();
                        alert.setTitle("Alert Dialog");
                        alert.setMessage("Please connect internet to show audio files.");
                        alert.setIcon(R.mipmap.ic_launcher_1);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alert.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            });

            // The path is rebuilt from cat_id before the check. Confirming deletes the MP3 and
            // sets "download" + cat_id to 0; a successful download sets that key to the chapter
            // number.
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    audioFile = new File(getApplicationContext().getExternalFilesDir("/." + getResources().getString(R.string.app_name)) + "/Adhyay" + cat_id + ".mp3");
                    if (audioFile.exists()) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(Fav_Display.this);
                        builder.setTitle("Confirm Delete...");
                        builder.setMessage("Are you sure you want delete this audio file?");
                        builder.setIcon(R.mipmap.ic_launcher_1);
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                audioFile.delete();
                                prefsEditor.putInt("download" + cat_id, 0);
                                prefsEditor.commit();
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();

                    } else {
                        Toast.makeText(getApplicationContext(), "File does not found", Toast.LENGTH_LONG).show();
                    }
                }
            });

            languageText = findViewById(R.id.txt_lang);
            languageText.setTypeface(Typeface.createFromAsset(getAssets(), "TrajanPro3-Regular.otf"));

            ImageView forewardImg = findViewById(R.id.foreward_img);
            ImageView backwardImg = findViewById(R.id.backward_img);
            ImageView downloadImg = findViewById(R.id.download_img);
            likeImage = findViewById(R.id.like_img);
            ImageView shareImg = findViewById(R.id.shareImg);
            ImageView quizImg = findViewById(R.id.quizImg);

            mainRelativeLayout = findViewById(R.id.main_relative);

            // The image with the download id is wired to CopyClickListener, which copies the
            // current verse and translation to the clipboard.
            downloadImg.setOnClickListener(new CopyClickListener());

            forewardImg.setOnClickListener(new NextClickListener());
            backwardImg.setOnClickListener(new PreviousClickListener());

            // shareImg and likeImage get listeners only when the layout provides them.
            if (shareImg != null)
                shareImg.setOnClickListener(new ShareClickListener());

            if (likeImage != null)
                likeImage.setOnClickListener(new LikeClickListener());

            // The starting like state is read for the one-based verse number of the starting page.
            if (databaseAccess.getLikes(position + 1, cat_id) == 1) {
                likeImage.setSelected(true);
            } else {
                likeImage.setSelected(false);
            }


                // The share card is filled here for the starting verse, because the page listener
                // was attached after the first setCurrentItem.
                txtShlokNo.setText("|| " + shlokNumbers.get(position) + " ||");

                txtShlok.setText(shlokTexts.get(position));
                txtShlokT.setText(translations.get(position));


            // After confirmation, a fixed web address opens through ACTION_VIEW in whatever app
            // handles it. No only dismisses the dialog.
            quizImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Fav_Display.this);
                    builder.setMessage("Are you sure want to play quiz and win coins?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://1002.win.qureka.com"));
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    builder.create().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAds() {

        // Each preference holds a comma-separated list whose first entry is an ad unit id. For the
        // banner, a second entry of "1" hides the whole banner area. The literal defaults apply
        // only when the keys are absent.
        String get_values03 = prefs.getString("Admob_Int_03", "ca-app-pub-0000000000000000/0000000000,0,60000");
        String get_values04 = prefs.getString("Admob_Int_04", "ca-app-pub-0000000000000000/0000000001,0,60000");
        String get_valuesBanner03 = prefs.getString("Admob_Ban_03", "ca-app-pub-0000000000000000/0000000002,0");

        interstitialConfig03 = get_values03.split(",");
        interstitialConfig04 = get_values04.split(",");
        bannerConfig = get_valuesBanner03.split(",");

        // A new AdView replaces whatever the container held, so repeated calls keep a single
        // banner in the container.
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(bannerConfig[0]);
        adaptiveLayout = findViewById(R.id.adaptiveMain);
        adSpace = findViewById(R.id.adSpace);
        adContainer = findViewById(R.id.adView);
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // A disabled banner hides all three views, and no request or listener is set up.
        if (bannerConfig[1].equals("1")) {
            adSpace.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        } else {
            loadBanner();
            // A failed load hides the whole banner area. A successful one hides only the spacer
            // and shows the container.
            adView.setAdListener(new AdListener() {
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
                    adSpace.setVisibility(View.GONE);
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
                    adSpace.setVisibility(View.GONE);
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
     * The adaptive size must be set on the view before loadAd; getAdSize measures the container
     * for it.
     */
    private void loadBanner() {
        // Create an ad request.

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Returns a width in density-independent pixels: the container's width if it has been laid
     * out, otherwise the full screen width. A 1080-pixel screen at density 2.75 gives 392 dp,
     * because the int cast drops 392.7's fraction.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // getWidth returns 0 before the first layout pass, which is the case when onCreate reaches
        // this through loadAds.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * True while the active network is connected or connecting. With no active network it returns
     * false without calling isConnectedOrConnecting.
     */
    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The up arrow writes the current like state to the database before finishing the screen.
        if (itemId == android.R.id.home) {

            checkbuttonchecked();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open verse drawer is closed here; otherwise the favourites screen is reopened and
        // this one finishes.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            // Utils.isFavRewardedId takes the current Utils.category_id before the favourites
            // screen is started and this one finishes.
            Utils.isFavRewardedId = Utils.category_id;
            startActivity(new Intent(Fav_Display.this, favourite_activity.class));
            super.onBackPressed();
        }
    }

    /**
     * Writes the restore state read by onCreate's no-extras branch: sr_cat, sr_title, and the
     * verse index stored under the chapter number as its key. For example, chapter 3 at verse
     * index 7 stores "3" → 7. The notification is posted only while the player is playing.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onPause() {
        try {
            if (mp != null && mp.isPlaying()) {
                showNotification();
            }
            prefsEditor.putInt("sr_cat", cat_id);
            prefsEditor.putString("sr_title", pageTitle);
            prefsEditor.putInt(cat_id + "", position);
            prefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The banner is paused with the screen and resumed in onResume, when it exists.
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
     * Jumps to a zero-based verse index: it updates the share card and like icon, moves the pager,
     * then closes the drawer. Moving to a different page also fires onPageSelected, which repeats
     * these updates and refreshes the copy text.
     */
    public void itemclick(int position) {

        this.position = position;

        txtShlokNo.setText("|| " + shlokNumbers.get(this.position) + " ||");

        txtShlok.setText(shlokTexts.get(this.position));
        txtShlokT.setText(translations.get(this.position));

        if (databaseAccess.getLikes(this.position + 1, cat_id) == 1) {
            likeImage.setSelected(true);
        } else {
            likeImage.setSelected(false);
        }

        viewPager.setCurrentItem(position);
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Writes the like icon's selection to the database for the one-based verse number and the
     * chapter: 1 when selected, 0 otherwise. Verse index 4 of chapter 2 writes verse 5.
     */
    private void checkbuttonchecked() {

        if (likeImage.isSelected()) {
            databaseAccess.insertLike(position + 1, 1, cat_id);

        } else {
            databaseAccess.insertLike(position + 1, 0, cat_id);
        }
    }

    /**
     * The URL list is indexed from zero, so chapter 1 downloads entry 0. The list must hold at
     * least cat_id entries.
     */
    private void startDownload() {
        String audioUrl = Confingurationfile.audio_list.get(cat_id - 1);
        new DownloadFileAsync().execute(audioUrl);
    }

    /**
     * Draws the main scroll view at its first child's full height and width, not just the visible
     * area, then hands the bitmap to config.addWatermark.
     */
    private Bitmap takeScreenShot() {
        ScrollView v1 = findViewById(R.id.main_scoll);

        Bitmap b = getBitmapFromView(findViewById(R.id.main_scoll), v1.getChildAt(0).getHeight(), v1.getChildAt(0).getWidth());

        return config.addWatermark(getResources(), b);
    }

    /**
     * Returns null when the image can't be read, after printing the IOException.
     */
    public static Bitmap convertUritoBitmap(Activity activity, Uri imageUri) {
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    public static Uri convertbitmaptoUri(Activity activity, Bitmap bitmap) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new ByteArrayOutputStream());
        // Inserts the bitmap into the shared image collection and parses the returned content
        // address as a Uri.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * The background is painted first and the view over it, so the content stays on top. A view
     * without a background gets the frame drawable stretched to the target size. Width and height
     * come from the caller, and anything outside them is cut off.
     */
    public Bitmap getBitmapFromView(View view, int height, int width) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.frame), width, height, false), 0, 0, null);
        view.draw(c);
        return bmp;
    }

    /**
     * Renders the share card: the frame background view's drawing cache is stretched to the target
     * size, and the verse scroll view is drawn over it.
     */
    private Bitmap loadBitmapFromView() {

        moLaybackgroundViewforShare.setBackgroundResource(R.drawable.frame);

        // The height is the scroll child's height plus half of it, using integer division: 800
        // gives 1200, and 801 gives 1201.
        int iHeight = moLayShlokForShare.getChildAt(0).getHeight() + (moLayShlokForShare.getChildAt(0).getHeight()) / 2;

        int iWidth = moLayShlokForShare.getChildAt(0).getWidth();

        Bitmap returnedBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(returnedBitmap);

        // The drawing cache has to be built before getDrawingCache can return the framed
        // background. The RGB_565 copy has no alpha channel, and it is scaled before drawing.
        moLaybackgroundViewforShare.setDrawingCacheEnabled(true);
        moLaybackgroundViewforShare.buildDrawingCache();

        Bitmap newBitmap = Bitmap.createScaledBitmap(moLaybackgroundViewforShare.getDrawingCache(true).copy(Bitmap.Config.RGB_565, true), iWidth, iHeight, true);
        canvas.drawBitmap(newBitmap, 0, 0, null);

        moLayShlokForShare.draw(canvas);

        return returnedBitmap;
    }

    /**
     * showDialog calls this the first time an id is used. The dialog is kept in mProgressDialog,
     * so DownloadFileAsync's progress updates can move its bar. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0

                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Back presses and outside taps can't cancel the dialog; DownloadFileAsync
                // dismisses it when the download ends.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    public void setListener() {

        btn_play.setOnClickListener(new PlayButtonListener());
        songProgressBar.setOnSeekBarChangeListener(new ProgressSeekListener());
    }

    /**
     * Builds the shared player and the two progress tasks, releasing the player it replaces. A
     * local file is preferred; otherwise the chapter URL from the downloaded list is used. With
     * neither, or a stream that can't be opened, it returns before creating mHandler, and
     * ProgressSeekListener treats that null as "no audio".
     */
    public void process() {

        if (audioFile.exists()) {

            try {
                audioPath = audioFile.getAbsolutePath();
                // The absolute file path is parsed as a Uri without a scheme, and
                // MediaPlayer.create receives that value.
                audioUri = Uri.parse(audioPath);
                // mp is static, so the previous player, possibly from another instance, is
                // released before the new one replaces it.
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(getApplicationContext(), audioUri);
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The music stream is set to its own current level with no flags. The level stays
                // the same, and no volume UI appears.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

                // The duration is split into h:m:ss. 3,725,000 ms gives 1 h, 2 min and 5 s, shown
                // as 1:2:05, and 65,000 ms gives 1:05. Minutes are not padded, and the hour part
                // appears only when it is above zero.
                int hours = mp.getDuration() / (1000 * 60 * 60);
                int minutes = (mp.getDuration() % (1000 * 60 * 60)) / (1000 * 60);
                int seconds = ((mp.getDuration() % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                String duration = "";
                if (hours > 0) {
                    duration = duration + hours + ":";
                }
                duration = duration + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
                endTxt.setText(duration);
                currentTxt.setText("00:00");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The handlers are built after the try, so they exist even if reading the file's
            // duration threw.
            mHandler = new Handler();
            mUpdateTimeTask = new ProgressUpdateTask();
            timeHandler = new Handler();
            mUpdateCountTask = new CurrentTimeTask();
        } else if (Confingurationfile.audio_list.size() <= 0) {
            return;
        } else {
            // Streaming uses the chapter's entry in the downloaded URL list at index cat_id - 1.
            audioPath = Confingurationfile.audio_list.get(cat_id - 1);
            audioUri = Uri.parse(audioPath);
            if (mp != null) {
                mp.release();
            }
            mp = MediaPlayer.create(getApplicationContext(), audioUri);
            // create returns null when the stream can't be opened: no player, as with no list.
            if (mp == null) {
                return;
            }
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

            // Same h:m:ss formatting as in the local-file branch, then the same handler setup.
            int hours = mp.getDuration() / (1000 * 60 * 60);
            int minutes = (mp.getDuration() % (1000 * 60 * 60)) / (1000 * 60);
            int seconds = ((mp.getDuration() % (1000 * 60 * 60)) % (1000 * 60) / 1000);
            String duration = "";
            if (hours > 0) {
                duration = duration + hours + ":";
            }
            duration = duration + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
            endTxt.setText(duration);
            currentTxt.setText("00:00");
            mHandler = new Handler();
            mUpdateTimeTask = new ProgressUpdateTask();
            timeHandler = new Handler();
            mUpdateCountTask = new CurrentTimeTask();
        }
    }

    /**
     * Toggles playback. While the rewarded window is open, the device is online and the chapter
     * is not downloaded, it shows the reward popup instead.
     */
    class PlayButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (Utils.isRewardedTime2) {
                // Online and without a download, the rewarded popup decides whether playback
                // starts.
                if (isOnline() && !audioFile.exists()) {
                    rewarded_pop();
                } else {
                    // Offline or with a downloaded file, the ad step is skipped.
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
                            // Playback loops. The bar is reset to 0 of 100 before
                            // updateProgressBar starts both update tasks.
                            mp.setLooping(true);
                            btn_play.setBackgroundResource(R.drawable.pause);
                            // updating progress bar value
                            songProgressBar.setProgress(0);
                            // Updating progress bar
                            songProgressBar.setMax(100);

                            updateProgressBar();
                        }
                    } else {
                        Toast.makeText(Fav_Display.this.getApplicationContext(), " Please connect internet to Play audio file.", Toast.LENGTH_LONG).show();
                    }
                }
            } else {

                try {
                    // Outside the reward window, a downloaded file toggles playback directly.
                    if (audioFile.exists()) {

                        if (!mp.isPlaying()) {
                            isPlaying = true;
                            myvalue = true;
                            mp.start();
                            mp.setLooping(true);
                            btn_play.setBackgroundResource(R.drawable.pause);
                            // updating progress bar value
                            songProgressBar.setProgress(0);
                            // Updating progress bar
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
                            // Streaming needs the URL list. If it is loaded, the player process()
                            // built from it is toggled; if it is empty, Get_audio fetches it.
                            if (Confingurationfile.audio_list.size() > 0) {

                                // Marks "Adhyay" + Utils.category_id as true for chapters 1 to 18,
                                // and any other id writes nothing. The key comes from
                                // Utils.category_id, which is separate from cat_id.
                                if (Utils.category_id == 1) {
                                    prefsEditor.putBoolean("Adhyay1", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 2) {
                                    prefsEditor.putBoolean("Adhyay2", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 3) {
                                    prefsEditor.putBoolean("Adhyay3", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 4) {
                                    prefsEditor.putBoolean("Adhyay4", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 5) {
                                    prefsEditor.putBoolean("Adhyay5", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 6) {
                                    prefsEditor.putBoolean("Adhyay6", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 7) {
                                    prefsEditor.putBoolean("Adhyay7", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 8) {
                                    prefsEditor.putBoolean("Adhyay8", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 9) {
                                    prefsEditor.putBoolean("Adhyay9", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 10) {
                                    prefsEditor.putBoolean("Adhyay10", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 11) {
                                    prefsEditor.putBoolean("Adhyay11", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 12) {
                                    prefsEditor.putBoolean("Adhyay12", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 13) {
                                    prefsEditor.putBoolean("Adhyay13", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 14) {
                                    prefsEditor.putBoolean("Adhyay14", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 15) {
                                    prefsEditor.putBoolean("Adhyay15", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 16) {
                                    prefsEditor.putBoolean("Adhyay16", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 17) {
                                    prefsEditor.putBoolean("Adhyay17", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 18) {
                                    prefsEditor.putBoolean("Adhyay18", true);
                                    prefsEditor.commit();
                                }

                                if (!mp.isPlaying()) {
                                    isPlaying = true;
                                    myvalue = true;
                                    mp.start();
                                    mp.setLooping(true);

                                    btn_play.setBackgroundResource(R.drawable.pause);
                                    // updating progress bar value
                                    songProgressBar.setProgress(0);
                                    // Updating progress bar
                                    songProgressBar.setMax(100);

                                    // After the stream starts, AudioListFile opens with the
                                    // chapter number as "audio_no". Returning with RESULT_OK
                                    // starts the download of this chapter.
                                    updateProgressBar();
                                    Intent intent = new Intent(Fav_Display.this, AudioListFile.class);
                                    intent.putExtra("audio_no", cat_id);
                                    startActivityForResult(intent, AUDIO_CONSTANT);
                                } else {
                                    mp.pause();
                                    btn_play.setBackgroundResource(R.drawable.play);
                                    isPlaying = false;
                                    myvalue = false;
                                }
                            } else {
                                // Nothing plays on this tap. Get_audio loads the list, and its
                                // onPostExecute builds the streaming player for the next tap.
                                new Get_audio().execute();
                            }
                        } else {
                            final AlertDialog a = new AlertDialog.Builder(Fav_Display.this).create();
                            a.setTitle("Alert Dialog");
                            a.setMessage("Please connect internet to Play audio file.");
                            a.setIcon(R.mipmap.ic_launcher_1_foreground);
                            a.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    a.dismiss();
                                }
                            });
                            a.show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception, for example one thrown on a null player, rebuilds the player
                    // through process() so that a later tap can play.
                    process();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a full-screen popup over the drawer layout that offers the rewarded ad. Its play area
     * goes on to playAdhyay only when adReady is set; otherwise the popup stays and a wait message
     * appears. The close area only dismisses it.
     */
    public void rewarded_pop() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.rewardedvideoad_popup, null);
        mPopupWindow = new PopupWindow(customView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Set an elevation value for popup window
        // Call requires API level 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setElevation(5.0f);
        }

        playVideoLayout = customView.findViewById(R.id.playVideo);
        rewardCloseLayout = customView.findViewById(R.id.rewardedClose);

        playVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adReady) {
                    mPopupWindow.dismiss();
                    playAdhyay();
                } else {
                    Toast.makeText(Fav_Display.this, "Please wait advertisement is loading.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rewardCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // The popup is centred over drawerLayout, which must already be set by onCreate.
        mPopupWindow.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Plays the chapter after a rewarded ad while the gate is open. Entering closes
     * Utils.isRewardedTime2, so later taps toggle playback directly in PlayButtonListener until
     * the countdown or a rewardless dismissal reopens it. With the gate already closed this does
     * nothing.
     */
    public void playAdhyay() {

        if (Utils.isRewardedTime2) {
            Utils.isRewardedTime2 = false;
            if (Utils.isRewardedLoad2) {
                // Both checks must pass. adReady can be true from the countdown alone while
                // mRewardedAd is null, and then the else branch below toggles without an ad.
                if (adReady && mRewardedAd != null) {
                    if (mRewardedAd != null) {
                        // rewardType is cleared, so only a reward from this showing can count.
                        rewardType = "";
                        mRewardedAd.show(Fav_Display.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                rewardType = rewardItem.getType();
                                Log.d("TAG", "The user earned the reward.");
                            }
                        });
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG, "Ad was dismissed.");
                                // Both flags drop on dismissal. Without a reward, the gate reopens
                                // at once and a new ad is requested, so the next tap offers an ad
                                // again. With a reward, the gate stays closed until the
                                // countdown's onFinish.
                                adReady = false;
                                Utils.isRewardedLoad2 = false;

                                if (rewardType.isEmpty()) {
                                    Utils.isRewardedTime2 = true;
                                    Utils.isRewardedLoad2 = true;
                                    loadRewardedAd();
                                } else {
                                    // Reward earned, so the same toggle as the play button runs
                                    // here. rewardType is cleared before the next ad shows.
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
                                                // updating progress bar value
                                                songProgressBar.setProgress(0);
                                                // Updating progress bar
                                                songProgressBar.setMax(100);

                                                updateProgressBar();
                                            }
                                        } else {
                                            if (isOnline()) {
                                                if (Confingurationfile.audio_list.size() > 0) {

                                                    // Same chapter flag chain as in PlayButtonListener,
                                                    // keyed by Utils.category_id for chapters 1 to 18.
                                                    if (Utils.category_id == 1) {
                                                        prefsEditor.putBoolean("Adhyay1", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 2) {
                                                        prefsEditor.putBoolean("Adhyay2", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 3) {
                                                        prefsEditor.putBoolean("Adhyay3", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 4) {
                                                        prefsEditor.putBoolean("Adhyay4", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 5) {
                                                        prefsEditor.putBoolean("Adhyay5", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 6) {
                                                        prefsEditor.putBoolean("Adhyay6", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 7) {
                                                        prefsEditor.putBoolean("Adhyay7", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 8) {
                                                        prefsEditor.putBoolean("Adhyay8", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 9) {
                                                        prefsEditor.putBoolean("Adhyay9", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 10) {
                                                        prefsEditor.putBoolean("Adhyay10", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 11) {
                                                        prefsEditor.putBoolean("Adhyay11", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 12) {
                                                        prefsEditor.putBoolean("Adhyay12", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 13) {
                                                        prefsEditor.putBoolean("Adhyay13", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 14) {
                                                        prefsEditor.putBoolean("Adhyay14", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 15) {
                                                        prefsEditor.putBoolean("Adhyay15", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 16) {
                                                        prefsEditor.putBoolean("Adhyay16", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 17) {
                                                        prefsEditor.putBoolean("Adhyay17", true);
                                                        prefsEditor.commit();
                                                    } else if (Utils.category_id == 18) {
                                                        prefsEditor.putBoolean("Adhyay18", true);
                                                        prefsEditor.commit();
                                                    }

                                                    if (!mp.isPlaying()) {
                                                        isPlaying = true;
                                                        myvalue = true;
                                                        mp.start();
                                                        mp.setLooping(true);

                                                        btn_play.setBackgroundResource(R.drawable.pause);
                                                        // updating progress bar value
                                                        songProgressBar.setProgress(0);
                                                        // Updating progress bar
                                                        songProgressBar.setMax(100);

                                                        updateProgressBar();
                                                        Intent intent = new Intent(Fav_Display.this, AudioListFile.class);
                                                        intent.putExtra("audio_no", cat_id);
                                                        // The audio list opens only when this tap started
                                                        // the stream; its OK result downloads the chapter.
                                                        startActivityForResult(intent, AUDIO_CONSTANT);
                                                    } else {
                                                        mp.pause();
                                                        btn_play.setBackgroundResource(R.drawable.play);
                                                        isPlaying = false;
                                                        myvalue = false;
                                                    }
                                                    // The download message appears after either toggle
                                                    // direction, while only the starting direction opens
                                                    // AudioListFile.
                                                    Toast.makeText(getApplicationContext(), "Download start..", Toast.LENGTH_LONG).show();
                                                } else {
                                                    new Get_audio().execute();
                                                }
                                            } else {
                                                final AlertDialog alert = new AlertDialog.Builder(Fav_Display.this).create();
                                                alert.setTitle("Alert Dialog");
                                                alert.setMessage("Please connect internet to Play audio file.");
                                                alert.setIcon(R.mipmap.ic_launcher_1_foreground);
                                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        alert.dismiss();
                                                    }
                                                });
                                                alert.show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // As in PlayButtonListener, any exception rebuilds the
                                        // player so the next attempt finds one.
                                        process();
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d(TAG, "Ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Log.d(TAG, "Ad was shown.");
                                mRewardedAd = null;
                            }
                        });
                    }
                } else {
                    // The gate is open but no ad is ready, so playback toggles without an ad.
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
                                // updating progress bar value
                                songProgressBar.setProgress(0);
                                // Updating progress bar
                                songProgressBar.setMax(100);

                                updateProgressBar();
                            }
                        } else {
                            if (isOnline()) {
                                if (Confingurationfile.audio_list.size() > 0) {

                                    // Same chapter flag chain again, written before the no-ad
                                    // toggle of a streamed chapter.
                                    if (Utils.category_id == 1) {
                                        prefsEditor.putBoolean("Adhyay1", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 2) {
                                        prefsEditor.putBoolean("Adhyay2", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 3) {
                                        prefsEditor.putBoolean("Adhyay3", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 4) {
                                        prefsEditor.putBoolean("Adhyay4", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 5) {
                                        prefsEditor.putBoolean("Adhyay5", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 6) {
                                        prefsEditor.putBoolean("Adhyay6", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 7) {
                                        prefsEditor.putBoolean("Adhyay7", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 8) {
                                        prefsEditor.putBoolean("Adhyay8", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 9) {
                                        prefsEditor.putBoolean("Adhyay9", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 10) {
                                        prefsEditor.putBoolean("Adhyay10", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 11) {
                                        prefsEditor.putBoolean("Adhyay11", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 12) {
                                        prefsEditor.putBoolean("Adhyay12", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 13) {
                                        prefsEditor.putBoolean("Adhyay13", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 14) {
                                        prefsEditor.putBoolean("Adhyay14", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 15) {
                                        prefsEditor.putBoolean("Adhyay15", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 16) {
                                        prefsEditor.putBoolean("Adhyay16", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 17) {
                                        prefsEditor.putBoolean("Adhyay17", true);
                                        prefsEditor.commit();
                                    } else if (Utils.category_id == 18) {
                                        prefsEditor.putBoolean("Adhyay18", true);
                                        prefsEditor.commit();
                                    }

                                    if (!mp.isPlaying()) {
                                        isPlaying = true;
                                        myvalue = true;
                                        mp.start();
                                        mp.setLooping(true);

                                        btn_play.setBackgroundResource(R.drawable.pause);
                                        // updating progress bar value
                                        songProgressBar.setProgress(0);
                                        // Updating progress bar
                                        songProgressBar.setMax(100);

                                        updateProgressBar();
                                        Intent intent = new Intent(Fav_Display.this, AudioListFile.class);
                                        intent.putExtra("audio_no", cat_id);
                                        startActivityForResult(intent, AUDIO_CONSTANT);
                                    } else {
                                        mp.pause();
                                        btn_play.setBackgroundResource(R.drawable.play);
                                        isPlaying = false;
                                        myvalue = false;
                                    }
                                    // The same download message follows the toggle here, as in the
                                    // rewarded path.
                                    Toast.makeText(getApplicationContext(), "Download start..", Toast.LENGTH_LONG).show();
                                } else {
                                    new Get_audio().execute();
                                }
                            } else {
                                final AlertDialog a = new AlertDialog.Builder(Fav_Display.this).create();
                                a.setTitle("Alert Dialog");
                                a.setMessage("Please connect internet to Play audio file.");
                                a.setIcon(R.mipmap.ic_launcher_1_foreground);
                                a.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                // The gate was open but Utils.isRewardedLoad2 was off, so playback toggles without
                // showing an ad.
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
                            // updating progress bar value
                            songProgressBar.setProgress(0);
                            // Updating progress bar
                            songProgressBar.setMax(100);

                            updateProgressBar();
                        }
                    } else {
                        if (isOnline()) {
                            if (Confingurationfile.audio_list.size() > 0) {

                                // Same chapter flag chain, written before the toggle when the load
                                // flag is off.
                                if (Utils.category_id == 1) {
                                    prefsEditor.putBoolean("Adhyay1", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 2) {
                                    prefsEditor.putBoolean("Adhyay2", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 3) {
                                    prefsEditor.putBoolean("Adhyay3", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 4) {
                                    prefsEditor.putBoolean("Adhyay4", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 5) {
                                    prefsEditor.putBoolean("Adhyay5", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 6) {
                                    prefsEditor.putBoolean("Adhyay6", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 7) {
                                    prefsEditor.putBoolean("Adhyay7", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 8) {
                                    prefsEditor.putBoolean("Adhyay8", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 9) {
                                    prefsEditor.putBoolean("Adhyay9", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 10) {
                                    prefsEditor.putBoolean("Adhyay10", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 11) {
                                    prefsEditor.putBoolean("Adhyay11", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 12) {
                                    prefsEditor.putBoolean("Adhyay12", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 13) {
                                    prefsEditor.putBoolean("Adhyay13", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 14) {
                                    prefsEditor.putBoolean("Adhyay14", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 15) {
                                    prefsEditor.putBoolean("Adhyay15", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 16) {
                                    prefsEditor.putBoolean("Adhyay16", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 17) {
                                    prefsEditor.putBoolean("Adhyay17", true);
                                    prefsEditor.commit();
                                } else if (Utils.category_id == 18) {
                                    prefsEditor.putBoolean("Adhyay18", true);
                                    prefsEditor.commit();
                                }

                                if (!mp.isPlaying()) {
                                    isPlaying = true;
                                    myvalue = true;
                                    mp.start();
                                    mp.setLooping(true);

                                    btn_play.setBackgroundResource(R.drawable.pause);
                                    // updating progress bar value
                                    songProgressBar.setProgress(0);
                                    // Updating progress bar
                                    songProgressBar.setMax(100);

                                    updateProgressBar();
                                    Intent intent = new Intent(Fav_Display.this, AudioListFile.class);
                                    intent.putExtra("audio_no", cat_id);
                                    startActivityForResult(intent, AUDIO_CONSTANT);
                                } else {
                                    mp.pause();
                                    btn_play.setBackgroundResource(R.drawable.play);
                                    isPlaying = false;
                                    myvalue = false;
                                }
                                Toast.makeText(getApplicationContext(), "Download start..", Toast.LENGTH_LONG).show();
                            } else {
                                new Get_audio().execute();
                            }
                        } else {
                            final AlertDialog a = new AlertDialog.Builder(Fav_Display.this).create();
                            a.setTitle("Alert Dialog");
                            a.setMessage("Please connect internet to Play audio file.");
                            a.setIcon(R.mipmap.ic_launcher_1_foreground);
                            a.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    a.dismiss();
                                }
                            });
                            a.show();
                        }
                    }
                } catch (Exception e) {
                    // Rebuilding through process() after a failure mirrors the other play paths.
                    process();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the first run of each task 100 ms ahead, and both tasks reschedule themselves after
     * that. mHandler and timeHandler exist only after process() built a player.
     * ProgressSeekListener removes both callbacks before calling this again.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
        timeHandler.postDelayed(mUpdateCountTask, 100);
    }

    /**
     * Refreshes the elapsed-time label every 100 ms while the player runs. It stops rescheduling
     * itself as soon as it finds the player paused, so a later start needs updateProgressBar
     * again.
     */
    class CurrentTimeTask implements Runnable {
        @Override
        public void run() {

            if (mp.isPlaying()) {
                currentTxt.setText(CurrentTime.formatTime(mp.getCurrentPosition()));

                // A position past the duration pauses the player and clears myvalue; isPlaying and
                // the button drawable are left unchanged.
                if (mp.getCurrentPosition() > mp.getDuration()) {
                    mp.pause();
                    myvalue = false;
                }
                timeHandler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Reschedules itself every 100 ms whether or not the player runs, so the bar stays at the
     * paused position. An exception skips the repost and ends the chain.
     */
    class ProgressUpdateTask implements Runnable {
        @Override
        public void run() {
            try {
                long currentDuration = mp.getCurrentPosition();
                // utils.getProgressPercentage turns the position and duration into the bar's
                // value; the play paths set the bar's max to 100 to match.
                int progress = utils.getProgressPercentage(currentDuration, mp.getDuration());

                songProgressBar.setProgress(progress);

                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears down in order: the ad references, the favourites flag, notification id 1 posted by
     * showNotification, the player, and the reward countdown. Releasing and nulling the static
     * player leaves nothing for a later instance to pause.
     */
    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView = null;
            adContainer = null;
        }

        Constants.isfav = false;
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
        // finishTask runs before release because it calls isPlaying and stop on a player that is
        // still valid.
        finishTask();
        if (mp != null) {
            mp.release();
            mp = null;
        }
        if (rewardTimer2 != null) {
            rewardTimer2.cancel();
        }
        finish();
        super.onDestroy();
    }

    /**
     * Acts only while the player is playing: it removes the clock task and then stops the player.
     */
    public void finishTask() {
        if (mp != null && mp.isPlaying()) {
            timeHandler.removeCallbacks(mUpdateCountTask);
            mp.stop();
        }
    }

    /**
     * Posts a custom notification with compact and expanded layouts. Its buttons send previous,
     * next and close actions to NotificationService, and a play action as a broadcast to
     * PlayPuaseActivity. Tapping the body reopens this activity without extras. onPause calls it
     * only during playback, which is why the play button shows the pause icon.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotification() {
        // Constants.isfav stays true until onDestroy clears it.
        Constants.isfav = true;
        // Id 1 is the one onDestroy cancels, and the channel notification below replaces the first
        // one under the same id.
        int notificationId = 1;

        compactNotificationView = new RemoteViews(getPackageName(), R.layout.status_bar);
        expandedNotificationView = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

        compactNotificationView.setViewVisibility(R.id.status_bar_icon, View.GONE);
        compactNotificationView.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
        expandedNotificationView.setImageViewBitmap(R.id.status_bar_album_art, Constant.getDefaultAlbumArt(this));
        compactNotificationView.setImageViewBitmap(R.id.status_bar_album_art, Constant.getDefaultAlbumArt(this));

        Intent notificationIntent = new Intent(this, Fav_Display.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        // The previous, next and close intents share one service and request code 0 and differ
        // only in action. That is enough to keep them as separate PendingIntents.
        Intent previousIntent = new Intent(this, NotificationService.class);
        previousIntent.setAction("com.navratri.customnotification.action.prev");
        PendingIntent pprevious = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, PlayPuaseActivity.class);
        playIntent.setAction("com.navratri.customnotification.action.play");
        PendingIntent pplay = PendingIntent.getBroadcast(this, 0, playIntent, 0);


        Intent nextIntent = new Intent(this, NotificationService.class);
        nextIntent.setAction("com.navratri.customnotification.action.next");
        PendingIntent pnext = PendingIntent.getService(this, 0, nextIntent, 0);

        Intent closeIntent = new Intent(this, NotificationService.class);
        closeIntent.setAction("com.navratri.customnotification.action.stopforeground");
        PendingIntent pclose = PendingIntent.getService(this, 0, closeIntent, 0);

        compactNotificationView.setOnClickPendingIntent(R.id.status_bar_play,
                pplay);
        expandedNotificationView.setOnClickPendingIntent(R.id.status_bar_play,
                pplay);

        compactNotificationView.setOnClickPendingIntent(R.id.status_bar_next,
                pnext);
        expandedNotificationView.setOnClickPendingIntent(R.id.status_bar_next,
                pnext);

        compactNotificationView.setOnClickPendingIntent(R.id.status_bar_prev,
                pprevious);
        expandedNotificationView.setOnClickPendingIntent(R.id.status_bar_prev,
                pprevious);

        compactNotificationView.setOnClickPendingIntent(R.id.status_bar_collapse,
                pclose);
        expandedNotificationView.setOnClickPendingIntent(R.id.status_bar_collapse,
                pclose);


        compactNotificationView.setImageViewResource(R.id.status_bar_play,
                R.drawable.pause);
        expandedNotificationView.setImageViewResource(R.id.status_bar_play,
                R.drawable.pause);


        compactNotificationView.setTextViewText(R.id.status_bar_track_name,
                getResources().getString(R.string.app_name));
        expandedNotificationView.setTextViewText(R.id.status_bar_track_name,
                getResources().getString(R.string.app_name));

        // A fixed escaped text prefix followed by Constants.pos, the chapter number stored in
        // onCreate.
        compactNotificationView.setTextViewText(R.id.status_bar_artist_name,
                "\u0997\u09c0\u09a4\u09be \u0985\u09a7\u09cd\u09af\u09be\u09df " + Constants.pos);
        expandedNotificationView.setTextViewText(R.id.status_bar_artist_name,
                "\u0997\u09c0\u09a4\u09be \u0985\u09a7\u09cd\u09af\u09be\u09df " + Constants.pos);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // This first notification uses the plain builder with no channel. The block below posts
        // again under the same id, this time with a channel.
        notification = new Notification.Builder(this)
                .build();
        notification.contentView = compactNotificationView;
        notification.bigContentView = expandedNotificationView;
        notification.icon = R.mipmap.ic_launcher_1;
        notification.contentIntent = pendingIntent;
        notificationManager.notify(notificationId, notification);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating the channel again on each call still leaves a single channel with this id,
            // which the builder below targets.
            NotificationChannel notificationChannel = new NotificationChannel("id_product", "Product", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(notificationChannel);

            Intent in = new Intent(getApplicationContext(), Fav_Display.class);
            // Request code 123 with FLAG_UPDATE_CURRENT keeps this content intent apart from the
            // code-0 one built above.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 123, in, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),
                    notificationChannel.getId())
                    .setCustomBigContentView(expandedNotificationView)
                    .setCustomContentView(compactNotificationView)
                    .setSmallIcon(R.drawable.ic_action_name)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setChannelId(notificationChannel.getId())
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setNumber(1)
                    .setColor(0xff)
                    .setContentText("Adhyay " + Constants.pos)
                    .setWhen(System.currentTimeMillis());
            notificationManager.notify(notificationId, builder.build());

        }
    }

    /**
     * Loads the chapter audio URL list from Confingurationfile.Audio_url into
     * Confingurationfile.audio_list, then rebuilds the player. Every shown caller runs it only
     * when the list is empty, because entries are appended, not replaced.
     */
    private class Get_audio extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A blocking, non-cancelable dialog stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(Fav_Display.this, R.style.MyAlertDialogStyle);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Confingurationfile.Audio_url);

            // A null response means the call failed. Both failure paths show their toast through
            // runOnUiThread, because doInBackground runs off the UI thread.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray audioFiles = jsonObj.getJSONArray("Audio_File");

                    // URLs are appended in array order. process() and startDownload read index
                    // cat_id - 1, so the array's order decides which chapter each URL serves. A
                    // parse error keeps any entries added before it.
                    for (int i = 0; i < audioFiles.length(); i++) {
                        JSONObject c = audioFiles.getJSONObject(i);

                        c.getString("Audio_no");
                        String address = c.getString("Audio_url");

                        Confingurationfile.audio_list.add(address);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // process() runs on the UI thread once the list is filled, building a streaming player
            // when no local file exists.
            process();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the audio list screen's RESULT_OK starts the download. Other codes and
        // cancellations do nothing here.
        if (requestCode == AUDIO_CONSTANT && resultCode == RESULT_OK) {
            startDownload();
        }
    }

    /**
     * Downloads a chapter MP3 behind a progress dialog and records the download in preferences
     * when it succeeds.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog goes through onCreateDialog, which sets mProgressDialog before any
            // progress update arrives.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            try {

                URL url = new URL(aurl[0]);
                // The connection is used only to learn the length; the data is read from a second
                // stream opened by url.openStream.
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                InputStream input = new BufferedInputStream(url.openStream());
                // Writes "Adhyay<cat_id>.mp3" into audioFile's folder, where process() looks for it.
                File file = audioFile.getParentFile();
                file.mkdirs();

                // The name matches audioFile's, for example Adhyay7.mp3 for chapter 7, so
                // process() finds the file on its next run.
                String mFileName = "Adhyay"+cat_id+".mp3";
                OutputStream output = new FileOutputStream(file.getAbsolutePath() + "/"+mFileName);

                byte data[] = new byte[1024];

                long total = 0;

                // Progress is the integer percentage read so far: 512,000 of 2,048,000 bytes
                // publishes "25". Because total is a long, total * 100 does not overflow int for
                // files above about 21 MB.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // The name is returned only after all data is written and both streams are closed.
                // Any exception skips to the null return.
                return mFileName;
            } catch (Exception e) {
            }
            return null;

        }


        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // The string from publishProgress is parsed back to an int for the dialog's bar.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String savedName) {
            // savedName is null when the download threw; only a saved file is marked.
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            if (savedName != null) {
                // The marker value is the chapter number itself, for example "download4" = 4. The
                // delete button resets it to 0.
                prefsEditor.putInt("download" + cat_id, cat_id);
                prefsEditor.commit();
            }

        }
    }

    /**
     * Order matters: toogleButton flips the icon first, and checkbuttonchecked then writes the new
     * state for the current verse.
     */
    private class LikeClickListener implements View.OnClickListener {

        public void onClick(View view) {

            toogleButton();
            checkbuttonchecked();
        }

    }

    /**
     * Flips the like icon's selection and shows the matching message. The database write is left
     * to the caller.
     */
    private void toogleButton() {

        if (likeImage.isSelected()) {
            likeImage.setSelected(false);
            Toast.makeText(this, "Remove from favourite !", Toast.LENGTH_SHORT).show();
        } else {
            likeImage.setSelected(true);
            Toast.makeText(this, "Added to favourite !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders the share card to a PNG in a folder named after the app at the external storage
     * root, then offers it through a chooser together with a text message.
     */
    private class ShareClickListener implements View.OnClickListener {

        public void onClick(View view) {

            try {

                String file_path1 = Environment.getExternalStorageDirectory()
                        .toString();
                String app_name = getResources().getString(R.string.app_name);
                file_path = new File(file_path1 + "/" + app_name);
                // mkdirs creates the app-named folder when it is missing and leaves an existing
                // one as it is.
                file_path.mkdirs();

                Calendar mcurrentTime = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = mcurrentTime.getTime();
                // The file name is the current time to the second, so two shares within one second
                // write the same file.
                String fileN = sdf.format(date);

                fileName = new File(file_path, fileN + ".png");

                Bitmap finalbm = loadBitmapFromView();
                Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("image/*");
                // A fixed escaped message, then two line breaks, then the store listing address
                // built from this package's name.
                share.putExtra(Intent.EXTRA_TEXT, "\n*\u0928\u092e\u0938\u094d\u0915\u093e\u0930\ud83d\ude4f\ud83d\udea9\ud83d\uded5\ud83d\udcff, \u092e\u0948\u0902\u0928\u0947 \u0907\u0938 \u090d\u092a \u0926\u094d\u0935\u093e\u0930\u093e \u092d\u0917\u0935\u093e\u0928 \u0936\u094d\u0930\u0940 \u0915\u0943\u0937\u094d\u0923 \u0915\u0940 \u092d\u0917\u0935\u0926\u094d \u0917\u0940\u0924\u093e \u092c\u0902\u0917\u093e\u0932\u0940 \u092e\u0947\u0902 \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u0915\u093f\u092f\u093e \u0939\u0948\u0964 \u0936\u094d\u0930\u0940 \u0915\u0943\u0937\u094d\u0923 \u0915\u0940 \u0915\u0925\u093e\u090f\u0901 \u0914\u0930 \u092e\u0939\u093e\u092d\u093e\u0930\u0924 \u0915\u0940 \u0915\u0939\u093e\u0928\u093f\u092f\u093e, \u0917\u0940\u0924\u093e \u0915\u0947 \u0935\u091a\u0928, \u0930\u0941\u0926\u094d\u0930\u093e\u0915\u094d\u0937 \u091c\u093e\u092a \u092e\u093e\u0932\u093e, \u0935\u0949\u0932\u092a\u0947\u092a\u0930 \u0905\u092c \u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902\u0964 \u0906\u092a\u092d\u0940 \u0905\u092d\u0940 \u0907\u0938 \u090d\u092a \u0915\u094b \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0940\u091c\u093f\u092f\u0947 \u0905\u092d\u0940\u0964*" +
                        "\n" +
                        "\n" +
                        "https://play.google.com/store/apps/details?id="
                        + getPackageName()
                );
                try {
                    FileOutputStream fos = new FileOutputStream(fileName);
                    finalbm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    // A failed write is reported, and nothing is shared.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "The picture could not be saved for sharing.", Toast.LENGTH_LONG).show();
                    return;
                }

                // The authority is the string resource plus ".provider" and must match the
                // FileProvider declared for the app. getUriForFile throws if it doesn't, or if the
                // file lies outside the provider's paths, and the outer catch then only prints.
                Uri uri = FileProvider.getUriForFile(Fav_Display.this, getString(R.string.file_provider_authority) + ".provider", fileName);

                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share via"));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Saves a watermarked capture of the main scroll view as a JPEG under the public Pictures
     * folder with a progress dialog, then announces the file through the media scanner.
     */
    private class SaveTask extends AsyncTask<Void, Void, Integer> {
        private final String mFolderName;
        private final String mFileName;
        private final Bitmap finalbm;
        private ProgressDialog dialog = new ProgressDialog(Fav_Display.this);
        private final Handler mHandler;

        public SaveTask(String folderName, String fileName, int mWidth, int mHeight, Bitmap finalbm) {
            mFolderName = folderName;
            mFileName = fileName;
            // The capture is taken in the constructor, on the thread that creates the task, while
            // doInBackground only writes the file.
            this.finalbm = takeScreenShot();
            // The handler binds to the creating thread's looper, so the completion toast is shown
            // there.
            mHandler = new Handler();
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Saving...");
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            saveImage(mFolderName, mFileName, finalbm);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            dialog.dismiss();
        }

        /**
         * Creates the folder, writes the JPEG at quality 100, then asks the media scanner to index
         * the file. A path that can't be opened is printed, and no scan runs.
         */
        private void saveImage(String folderName, String fileName, Bitmap image) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName + "/" + fileName);
            try {
                //Make sure the directory exists.
                file.getParentFile().mkdirs();
                image.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));

                //Tell the media scanner about the new file so that it is immediately available to the user.
                MediaScannerConnection.scanFile(Fav_Display.this, new String[]{file.toString()}, null,
                        new ScanCompletedListener());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
            @Override
            public void onScanCompleted(String path, Uri uri) {

                // The scan callback can arrive on another thread, so the toast is posted through
                // mHandler.
                mHandler.post(new ToastRunnable());
            }

            class ToastRunnable implements Runnable {
                @Override
                public void run() {

                    Toast.makeText(getBaseContext(), "Image saved successfully!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private class NextClickListener implements View.OnClickListener {

        public void onClick(View view) {

            try {
                // Stops at the last verse. Chapter 12 has 16 verses, so at index 15 a tap does
                // nothing.
                if (position < translations.size() - 1) {

                    position++;

                    txtShlokNo.setText("|| " + shlokNumbers.get(position) + " ||");

                    txtShlok.setText(shlokTexts.get(position));
                    txtShlokT.setText(translations.get(position));

                    if (databaseAccess.getLikes(position + 1, cat_id) == 1) {
                        likeImage.setSelected(true);
                    } else {
                        likeImage.setSelected(false);
                    }

                    // Moving the pager also triggers onPageSelected, which repeats these updates.
                    viewPager.setCurrentItem(position);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private class PreviousClickListener implements View.OnClickListener {

        public void onClick(View view) {

            try {
                // At index 0 the tap leaves position at 0 and changes no view.
                if (position > 0) {
                    position--;

                    txtShlokNo.setText("|| " + shlokNumbers.get(position) + " ||");

                    txtShlok.setText(shlokTexts.get(position));
                    txtShlokT.setText(translations.get(position));

                    if (databaseAccess.getLikes(position + 1, cat_id) == 1) {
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
     * Stops both update tasks while the user drags the progress bar, then seeks on release and
     * restarts them. A null mHandler means process() never built a player, so only a message is
     * shown.
     */
    class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (mHandler != null) {
                // remove message Handler from updating progress bar
                mHandler.removeCallbacks(mUpdateTimeTask);
                timeHandler.removeCallbacks(mUpdateCountTask);
            } else {
                Toast.makeText(getApplicationContext(), "Please connect to internet", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mHandler != null) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                timeHandler.removeCallbacks(mUpdateCountTask);
                int totalDuration = mp.getDuration();
                // utils.progressToTimer maps the bar value and the total duration to a target
                // position in milliseconds for seekTo.
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

                // forward or backward to certain seconds
                mp.seekTo(currentPosition);

                // update timer progress again
                updateProgressBar();
            } else {
                Toast.makeText(getApplicationContext(), "Please connect to internet", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the current verse and its translation, separated by a blank line, under the clip
     * label "label". Both strings follow the pager through onPageSelected.
     */
    private class CopyClickListener implements View.OnClickListener {

        public void onClick(View view) {

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", currentShlok + "\n \n" + currentTranslation);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Removes at most one trailing newline: "a\n\n" becomes "a\n", while null and the empty string
     * come back unchanged.
     */
    public String removeTrailingNewline(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == '\n') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Requests a rewarded ad and starts a countdown of Utils.RewardedAdTime2 ms, in place of any
     * countdown still running. When the countdown ends, the gate reopens and this method runs
     * again, so a new request and timer start each cycle. onDestroy cancels the countdown.
     */
    public void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource. The load result arrives asynchronously and
        // only changes mRewardedAd and adReady.
        RewardedAd.load(this, getString(R.string.ad_rewarded), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                Log.d(TAG, loadAdError.getMessage());
                // A failed load clears the ad but leaves adReady as it was.
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                adReady = true;
                Log.d(TAG, "onAdFailedToLoad");
            }
        });

        // Cancelling first means at most one countdown runs for this instance, even when a
        // rewardless dismissal calls this early.
        if (rewardTimer2 != null) {
            rewardTimer2.cancel();
        }
        // onTick does nothing, so only onFinish matters. Its call back into this method starts a
        // fresh request and timer, which repeats the cycle until onDestroy cancels it.
        rewardTimer2 = new CountDownTimer(Utils.RewardedAdTime2, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                adReady = true;
                Utils.isRewardedLoad2 = true;
                Utils.isRewardedTime2 = true;
                loadRewardedAd();
            }
        }.start();
    }
}
