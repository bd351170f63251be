/*
 * Home screen activity: it shows the four category titles as a one-column list, a row of buttons,
 * and a background track from a raw resource held in the static mp_st. When the device is online,
 * onCreate reads ad settings from the "MyPref" preferences through loadAds, loads an interstitial
 * and an adaptive banner, and starts a countdown that sets Utils.isFirst once the configured
 * interval has passed. The three showInterstitial methods record a target number, pause the track,
 * and then either show the loaded interstitial, whose dismiss and fail callbacks open the screen
 * matching interstitialTarget, or open that screen at once. A background task fetches an update
 * JSON and may show an update dialog. The isYadaPlay preference and isPlaying_st follow the
 * track's state, and the track yields to players held by second_activity and Fav_Display.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.mala.BlinkActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain Activity rather than a compat one, so onCreate removes the title bar with
 * requestWindowFeature before setContentView.
 */
public class Start extends Activity
{
    private RecyclerView recyclerView;
    private startlist_adaptor categoryAdapter;
    /**
     * Filled once in onCreate from categoryTitles. Each new instance starts with an empty list, so
     * recreation does not duplicate rows.
     */
    ArrayList<String> categoryList = new ArrayList<>();

    Calendar calendar;
    /**
     * Calendar.DAY_OF_WEEK, from 1 (Sunday) to 7 (Saturday). It is compared with the stored
     * "week_day" value to reset "rate_pop".
     */
    int dayOfWeek;

    RelativeLayout  mainLayout, titleLayout;
    TextView  titleText;
    ImageButton  favButton, settingsButton, shareButton, infoButton,quizButton;

    /**
     * Four titles, one per list row, passed to the adapter in this order.
     */
    String[] categoryTitles = {"\u0997\u09c0\u09a4\u09be \u0985\u09a7\u09cd\u09af\u09be\u09df",
            "\u0997\u09c0\u09a4\u09be \u09ac\u09be\u099a\u09be\u09a8",
            "\u09ad\u09be\u099c\u09a8 \u09ae\u09be\u09b2\u09be",
            "\u0993\u09df\u09be\u09b2\u09aa\u09c7\u09aa\u09be\u09b0"};

    /**
     * Static, so it outlives this instance. The handlers set it true when they start the track and
     * false when they pause it.
     */
    public static boolean isPlaying_st;
    private PopupWindow mPopupWindow;

    private String TAG = Start.class.getSimpleName();
    int tapCount = 0;

    boolean resumeFlag = false;
    /**
     * Kept so the cancel button's listener can dismiss the dialog. It stays null until an update
     * dialog has been built.
     */
    AlertDialog updateDialog = null;

    int backPressCount = 0;

    /**
     * The "MyPref" file. prefsEditor is shared by every handler, and each change is committed
     * synchronously with commit().
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ImageView audioButton;
    /**
     * Static, so the player survives this activity. onCreate releases any earlier player before it
     * creates a new one. It may be null when creation fails.
     */
    public static MediaPlayer mp_st;
    String  audioUriString;
    Uri audioUri;

    //New ADs
    AdView bannerAdView;
    /**
     * Set by the load callback and cleared on dismiss or show failure, so each loaded ad is shown
     * at most once. A new one is requested only when loadAds runs again.
     */
    InterstitialAd interstitialAd;
    RelativeLayout adaptiveLayout, adViewLayout;
    TextView adSpaceText;
    /**
     * 1 opens MainActivity, 2 opens favourite_activity and 3 opens ProgressReportActivity. It is
     * written by showInterstitial, showInterstitial2 and showInterstitial3 before an ad is shown,
     * so the ad callbacks know which screen to open afterwards.
     */
    int interstitialTarget;

    CountDownTimer adTimer;
    private PopupWindow popupWindowReview;

    /**
     * Comma-split preference strings. They stay empty until loadAds runs. The showInterstitial
     * methods index interstitialConfig only after checking adsLoaded, so the empty array is never
     * indexed.
     */
    String[] interstitialConfig = {};
    String[] bannerConfig = {};
    String[] updateConfig = {};
    boolean adsEnabled = true;
    /**
     * Set at the very start of loadAds. This means it is true whenever ads were configured, even
     * if no ad later loads.
     */
    boolean adsLoaded = false;

    /**
     * Converts the banner container's width from pixels to dp and asks for an anchored adaptive
     * banner for the current orientation. For example, 1080 px at density 2.75 gives 392.7, which
     * the cast truncates to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth returns 0 before the first layout pass, which is the case during onCreate. The
        // full screen width is then used instead.
        float adWidthPixels = adViewLayout.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reads the interstitial setting as "unitId,flag,intervalMs" and the banner setting as
     * "unitId,flag", as the defaults show. When its flag is "0", the interstitial string must have
     * at least three fields, because index 2 is read. The banner string needs at least two. Must
     * run after prefs is set and after setContentView, since it looks up views.
     */
    private void loadAds(){

        // Set before any parsing. If loading fails later, the showInterstitial methods still see
        // ads as configured, find interstitialAd null and navigate directly.
        adsLoaded = true;

        //ADs Configuration
        String setAdmobInterstitial = prefs.getString("Admob_Int_01", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0,60000");
        String setAdmobBanner = prefs.getString("Admob_Ban_01", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0");

        String setAdmobUpdate = prefs.getString("update_time_duration", "3");

        updateConfig = setAdmobUpdate.split(",");

        interstitialConfig = setAdmobInterstitial.split(",");
        bannerConfig = setAdmobBanner.split(",");

        //interstitialAd
        if(interstitialConfig[1].equals("0")){

            AdRequest adRequest = new AdRequest.Builder().build();

            // The load is asynchronous. Only the ad from the latest callback is kept in the field.
            InterstitialAd.load(this,interstitialConfig[0], adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The callback parameter shadows the field, hence the explicit Start.this.
                    Start.this.interstitialAd = interstitialAd;

                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Start.this.interstitialAd = null;
                            // Opens the screen the tap asked for. A target outside 1 to 3 opens
                            // nothing. For example, the favourites button sets 2, so
                            // favourite_activity opens once the ad is closed.
                            if(interstitialTarget == 1){
                                Intent intent = new Intent(Start.this, MainActivity.class);
                                startActivity(intent);

                            }else if(interstitialTarget == 2){
                                Intent intent = new Intent(Start.this, favourite_activity.class);
                                startActivity(intent);

                            }else if(interstitialTarget == 3){
                                Intent intent = new Intent(Start.this, ProgressReportActivity.class);
                                startActivity(intent);
                            }

                            Log.d("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Start.this.interstitialAd = null;
                            // The tap waited on this ad, so the chosen screen opens now and the
                            // tap is not lost.
                            if(interstitialTarget == 1){
                                Intent intent = new Intent(Start.this, MainActivity.class);
                                startActivity(intent);

                            }else if(interstitialTarget == 2){
                                Intent intent = new Intent(Start.this, favourite_activity.class);
                                startActivity(intent);

                            }else if(interstitialTarget == 3){
                                Intent intent = new Intent(Start.this, ProgressReportActivity.class);
                                startActivity(intent);
                            }
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("TAG", "The ad was shown.");
                        }
                    });

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error. Opens nothing: a tap before this point found no ad and
                    // navigated at once.
                    Start.this.interstitialAd = null;
                }
            });
        }

        //bannerAd
        bannerAdView = new AdView(getApplicationContext());
        // The unit id comes from the first banner field. The AdView is built with the application
        // context.
        bannerAdView.setAdUnitId(bannerConfig[0]);

        //Banner
        adaptiveLayout = findViewById(R.id.adaptiveMain);
        adSpaceText = findViewById(R.id.adSpace);

        adViewLayout = findViewById(R.id.adView);
        // Clearing the container first keeps it to a single AdView if loadAds runs again on the
        // same layout.
        adViewLayout.removeAllViews();
        adViewLayout.addView(bannerAdView);

        // Banner flag "1" hides the placeholder text and both containers and requests no banner.
        // Any other value loads one.
        if(bannerConfig[1].equals("1")){
            adSpaceText.setVisibility(View.GONE);
            adViewLayout.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);

        }else {
            loadBanner();

            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    super.onAdClicked();
                }
                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    super.onAdClosed();
                }
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(loadAdError);
                    // On failure, the placeholder and both containers are hidden so no empty strip
                    // is left on screen.
                    adSpaceText.setVisibility(View.GONE);
                    adViewLayout.setVisibility(View.GONE);
                    adaptiveLayout.setVisibility(View.GONE);
                }
                @Override
                public void onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    super.onAdImpression();
                }
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    // On success, the placeholder text is replaced by the ad container.
                    // adaptiveLayout keeps its layout visibility.
                    adSpaceText.setVisibility(View.GONE);
                    adViewLayout.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();
                }
            });
        }

        //AdClock Initialize
        if(interstitialConfig[1].equals("0")){
            // The interval comes from the third field. For example, "…,0,60000" gives 60000 ms,
            // which is 60 s. When interstitials are disabled, Utils.adTime keeps whatever value it
            // already had.
            Utils.adTime = Long.parseLong(interstitialConfig[2]);
        }

        // Ticks every second with an empty onTick; only onFinish matters. It runs once per loadAds
        // call, and when it finishes the next interstitial may be shown.
        adTimer = new CountDownTimer(Utils.adTime, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                Utils.isFirst = true;
            }
        }.start();
    }

    /**
     * Needs bannerAdView to exist and adViewLayout to be found, because getAdSize reads the
     * container's width. The size must be set before loadAd.
     */
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // Set the adaptive ad size on the ad view.
        AdSize adSize = getAdSize();
        bannerAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Expects "forceUser", "message" and "title" in the object. If any is missing or has the wrong
     * type, the method returns without building a dialog.
     */
    private void showUpdateDialog(JSONObject jsonObject) {

        boolean forceUser;
        String message, title;
        try {
            forceUser  = jsonObject.getBoolean("forceUser");
            message  = jsonObject.getString("message");
            title = jsonObject.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_update_version, null, false);

        TextView txtUpdate = dialogView.findViewById(R.id.txtUpdate);
        TextView txtCancel = dialogView.findViewById(R.id.txtCancel);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);

        tvTitle.setText(title);
        tvMessage.setText(message);

        // Fonts are loaded from asset files each time a dialog is built.
        txtCancel.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf"));
        txtUpdate.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf"));
        tvMessage.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));

        // With forceUser true, the cancel text keeps its layout visibility. Combined with
        // setCancelable(false), the update dialog cannot then be closed by back or by touching
        // outside it.
        if(!forceUser){
            txtCancel.setVisibility(View.VISIBLE);
        }

        txtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the store app's market scheme first. ActivityNotFoundException means
                    // no app handles it, so the web listing is opened instead. The dialog stays
                    // open in both cases.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali")));
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(updateDialog != null){
                    updateDialog.dismiss();
                }
            }
        });

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialogBuilder.create();

        // This instance is the one stored in updateDialog, which the cancel listener dismisses.
        updateDialog = dialogBuilder.create();
        updateDialog.show();
    }

    /**
     * Pauses the track if it is playing and stores isYadaPlay false, so a later onCreate shows
     * sound_off and does not restart it. Then BlinkActivity opens with a slide-left transition.
     * VachanAct and WallAct follow the same steps for their own screens.
     */
    public void BlinkAct(){
        if(mp_st != null){
            if(mp_st.isPlaying()) {
                mp_st.pause();
                audioButton.setImageResource(R.drawable.sound_off);
                prefsEditor.putBoolean("isYadaPlay",false);
                prefsEditor.commit();
                isPlaying_st = false;
            }
        }
        Intent intent = new Intent(Start.this,BlinkActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    /**
     * Same pause-and-store steps as BlinkAct, then opens Vachan_Display.
     */
    public void VachanAct(){
        if(mp_st != null){
            if(mp_st.isPlaying()) {
                mp_st.pause();
                audioButton.setImageResource(R.drawable.sound_off);
                prefsEditor.putBoolean("isYadaPlay",false);
                prefsEditor.commit();
                isPlaying_st = false;
            }
        }
        Intent intent = new Intent(Start.this, Vachan_Display.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    /**
     * Same pause-and-store steps as BlinkAct, then opens Wall_Activity.
     */
    public void WallAct(){
        if(mp_st != null){
            if(mp_st.isPlaying()) {
                mp_st.pause();
                audioButton.setImageResource(R.drawable.sound_off);
                prefsEditor.putBoolean("isYadaPlay",false);
                prefsEditor.commit();
                isPlaying_st = false;
            }
        }
        Intent intent = new Intent(Start.this,Wall_Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    /**
     * True when an active network exists and is connected or still connecting. The connecting
     * state already counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Does not call super, so back never finishes this screen directly; ExitScreen opens instead.
     * When backPressCount is above zero, the home screen is launched first and the popup is
     * dismissed.
     */
    @Override
    public void onBackPressed()
    {
        if(backPressCount > 0){

            Intent in = new Intent(Intent.ACTION_MAIN);
            in.addCategory(Intent.CATEGORY_HOME);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);

            if (mPopupWindow != null)
            {
                //dismiss the popup window
                mPopupWindow.dismiss();
            }
        }
        Intent exit = new Intent(Start.this,ExitScreen.class);
        startActivity(exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_layout);

        //NEW ADs
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Ad requests from the listed device ids receive test ads.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(
                        "79652BE60807C199741FB1F858E7C07F",
                        "9B8CDF7E7928C21711F4F3775D9FB5A9",
                        "078628E13BF0D9D4989589AEDAD65BEA",
                        "65FFD04F2AD6BAC1BCAD783FEE21A965",
                        "72184699CAD75FAC790CE373E5EED4",
                        "13998991AAB51D552FF7560E92725CF"))
                .build();

        MobileAds.setRequestConfiguration(requestConfiguration);

        // Runtime permissions exist from API 23. Only WRITE_EXTERNAL_STORAGE is checked; when it
        // is missing, all five are requested together with request code 1 while setup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.SET_WALLPAPER, Manifest.permission.VIBRATE, Manifest.permission.INTERNET}, 1);

            }
        }

        Trace myTrace = FirebasePerformance.getInstance().newTrace("test_trace");

        myTrace.start();

        // prefs and prefsEditor must be assigned before loadAds below, which reads prefs.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor  = prefs.edit();

        calendar = Calendar.getInstance();
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        //Check Phone is Online or Offline
        if(isOnline()) {
            // Only online devices reach loadAds. Offline, adsLoaded stays false, so every
            // showInterstitial call navigates directly.
            loadAds();
        }else {
            //Banner Ad Gone
            adaptiveLayout = findViewById(R.id.adaptiveMain);
            adSpaceText = findViewById(R.id.adSpace);

            adSpaceText.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        }

        if (isOnline()) {
            // The fetch runs off the main thread. onPostExecute parses the result and may show the
            // dialog.
            new CheckForNewVirson().execute();
        }

        String updatePrefString = prefs.getString("update_time_duration", "3");
        updateConfig = updatePrefString.split(",");

        int dayOfWeekPrefs = prefs.getInt("week_day", 1);
        // Resets "rate_pop" when the stored day differs from today. With the default of 1
        // (Sunday), a Wednesday launch (4) resets it.
        if( dayOfWeekPrefs != dayOfWeek){
            prefsEditor.putBoolean("rate_pop", false);
            prefsEditor.commit();

        }

        //Binding View
        mainLayout = findViewById(R.id.rel_main);

        favButton = findViewById(R.id.fav_btn);
        settingsButton = findViewById(R.id.sett_btn);
        shareButton = findViewById(R.id.share_btn);
        infoButton = findViewById(R.id.info_btn);
        quizButton = findViewById(R.id.quiz_btn);
        audioButton = findViewById(R.id.audio_btn);

        titleLayout = findViewById(R.id.lay_title);

        titleText = findViewById(R.id.txt_title);

        //ADDING CATEGORY LIST TO ARRAY TO ADD ITS ADAPTOR

        for (int i = 0; i < categoryTitles.length; i++) {
            categoryList.add(categoryTitles[i]);
        }

        titleLayout.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down));

        recyclerView = findViewById(R.id.recycler_view);

        categoryAdapter = new startlist_adaptor(this, categoryList);

        // A span count of 1 makes the grid a single-column list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down));

        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "Ananda Namaste.ttf"));

        // The default is true, so on first launch the button shows sound_on and true is written
        // explicitly.
        if(prefs.getBoolean("isYadaPlay",true)){

            audioButton.setImageResource(R.drawable.sound_on);

            prefsEditor.putBoolean("isYadaPlay",true);
            prefsEditor.commit();

        }else {

            audioButton.setImageResource(R.drawable.sound_off);
        }

        favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {

                try {

                    // Pauses the track before favourites opens. showInterstitial2 repeats the same
                    // check, so whichever runs first does the pause.
                    if(mp_st.isPlaying()) {
                        mp_st.pause();
                        audioButton.setImageResource(R.drawable.sound_off);
                        prefsEditor.putBoolean("isYadaPlay",false);
                        prefsEditor.commit();
                        isPlaying_st = false;
                    }

                    showInterstitial2();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {

                try {

                    // Sets the shared Utils.report value to 1 before the report screen opens.
                    Utils.report = 1;

                    showInterstitial3();

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        quizButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Confirmation dialog: Yes opens the link with ACTION_VIEW, and No only dismisses
                // the dialog.
                androidx.appcompat.app.AlertDialog.Builder builder =
                        new androidx.appcompat.app.AlertDialog.Builder(Start.this);
                builder.setMessage("Are you sure want to play quiz and win coins?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent launchNextActivity;
                        launchNextActivity = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://1002.win.qureka.com"));
                        startActivity(launchNextActivity);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });

        // creating MediaPlayer and set Audio resouce
        // to it
        try {
            audioUriString = "android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.yada;

            audioUri = Uri.parse(audioUriString);

            // MediaPlayer.create returns null when the resource cannot be prepared, which is why
            // later uses check mp_st for null. A player left by an earlier instance is released.
            if (mp_st != null) {
                mp_st.release();
            }
            mp_st = MediaPlayer.create(getApplicationContext(), audioUri);

            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

            // Sets the music stream to its current volume with flags 0, so the level stays the
            // same and no volume UI is shown.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);

            // second_activity.mp is checked first, then Fav_Display.mp. If either of those players
            // is playing, this track is not started and the button shows sound_off. Otherwise
            // isYadaPlay decides whether the new player starts or stays paused.
            if(second_activity.mp != null) {
                if (second_activity.mp.isPlaying()) {
                    audioButton.setImageResource(R.drawable.sound_off);
                } else {

                    if (prefs.getBoolean("isYadaPlay", true)) {
                        if(mp_st != null) {
                            mp_st.start();
                            audioButton.setImageResource(R.drawable.sound_on);
                        }

                    } else {
                        if (mp_st != null) {
                            mp_st.pause();
                            audioButton.setImageResource(R.drawable.sound_off);
                        }

                    }

                }
            }else {

                if(Fav_Display.mp != null){

                    if (Fav_Display.mp.isPlaying()) {
                        audioButton.setImageResource(R.drawable.sound_off);
                    } else {

                        if (prefs.getBoolean("isYadaPlay", true)) {
                            if(mp_st != null) {
                                mp_st.start();
                                audioButton.setImageResource(R.drawable.sound_on);
                            }

                        } else {
                            if (mp_st != null) {
                                mp_st.pause();
                                audioButton.setImageResource(R.drawable.sound_off);
                            }

                        }

                    }

                }else {

                    if (prefs.getBoolean("isYadaPlay", true)) {
                        if(mp_st != null) {
                            mp_st.start();
                            audioButton.setImageResource(R.drawable.sound_on);
                        }

                    } else {
                        if (mp_st != null) {
                            mp_st.pause();
                            audioButton.setImageResource(R.drawable.sound_off);
                        }

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Follows the same order of precedence as onCreate. If another screen's player is playing,
        // only the icon is set and the handler returns before the commit below. Otherwise the tap
        // toggles mp_st and stores isYadaPlay to match the new state.
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if(second_activity.mp != null) {
                        if (second_activity.mp.isPlaying()) {
                            audioButton.setImageResource(R.drawable.sound_off);
                            return;

                        } else {

                            // As in the last branch, the tap follows the track's state and
                            // isYadaPlay is stored to match it.
                            if (!mp_st.isPlaying()) {
                                isPlaying_st = true;
                                mp_st.start();
                                audioButton.setImageResource(R.drawable.sound_on);
                                prefsEditor.putBoolean("isYadaPlay", true);
                            } else {
                                if (mp_st != null) {
                                    if (mp_st.isPlaying()) {
                                        mp_st.pause();
                                        audioButton.setImageResource(R.drawable.sound_off);
                                        isPlaying_st = false;
                                    }
                                }

                                prefsEditor.putBoolean("isYadaPlay", false);
                            }
                        }
                    }else {

                        if(Fav_Display.mp != null){

                            if (Fav_Display.mp.isPlaying()) {
                                audioButton.setImageResource(R.drawable.sound_off);
                                return;
                            } else {

                                if (!mp_st.isPlaying()) {
                                    isPlaying_st = true;
                                    mp_st.start();
                                    audioButton.setImageResource(R.drawable.sound_on);
                                    prefsEditor.putBoolean("isYadaPlay", true);
                                } else {
                                    if (mp_st != null) {
                                        if (mp_st.isPlaying()) {
                                            mp_st.pause();
                                            audioButton.setImageResource(R.drawable.sound_off);
                                            isPlaying_st = false;
                                        }
                                    }

                                    prefsEditor.putBoolean("isYadaPlay", false);
                                }
                            }

                        }else {

                            // Both branches toggle the same way. The stored flag only decides
                            // which state is tested first. For example, with the flag true and the
                            // track paused, the track starts and true is stored.
                            if (prefs.getBoolean("isYadaPlay", true)) {

                                if (mp_st == null)
                                    return;
                                if (mp_st.isPlaying()) {
                                    isPlaying_st = false;
                                    mp_st.pause();
                                    audioButton.setImageResource(R.drawable.sound_off);
                                    prefsEditor.putBoolean("isYadaPlay", false);
                                } else {
                                    isPlaying_st = true;
                                    mp_st.start();
                                    audioButton.setImageResource(R.drawable.sound_on);
                                    prefsEditor.putBoolean("isYadaPlay", true);

                                }
                            } else {

                                if (mp_st == null)
                                    return;
                                if (!mp_st.isPlaying()) {
                                    isPlaying_st = true;
                                    mp_st.start();
                                    audioButton.setImageResource(R.drawable.sound_on);
                                    prefsEditor.putBoolean("isYadaPlay", true);
                                } else {
                                    isPlaying_st = false;
                                    mp_st.pause();
                                    audioButton.setImageResource(R.drawable.sound_off);
                                    prefsEditor.putBoolean("isYadaPlay", false);
                                }
                            }

                        }

                    }
                    // A single commit covers every branch that reaches this point. Early returns
                    // leave the preference as it was.
                    prefsEditor.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent;
                try {
                    // Pauses without touching isYadaPlay. If anything here throws, the catch below
                    // still opens Setting_Main, so the tap is never lost.
                    if(mp_st.isPlaying()) {
                        mp_st.pause();
                        audioButton.setImageResource(R.drawable.sound_off);
                        isPlaying_st = false;
                    }

                    intent = new Intent(Start.this, Setting_Main.class);
                    startActivity(intent);

                } catch (Exception e) {

                    intent = new Intent(Start.this, Setting_Main.class);
                    startActivity(intent);
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                try {

                    if(mp_st.isPlaying()) {
                        mp_st.pause();
                        audioButton.setImageResource(R.drawable.sound_off);
                        // Stores true even though the track is paused, so a later onCreate starts
                        // the track again.
                        prefsEditor.putBoolean("isYadaPlay",true);
                        prefsEditor.commit();
                        isPlaying_st = false;
                    }

                    // The label resource id of the application, used so the share subject is the
                    // app's name.
                    int stringId = getApplicationInfo().labelRes;

                    String packageName = getPackageName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
                    // The shared text is a fixed message followed by the store link for this
                    // package.
                    String shareMessage = "https://play.google.com/store/apps/details?id=" + packageName;
                    intent.putExtra(Intent.EXTRA_TEXT,"\n*\u09a8\u09ae\u09b8\u09cd\u0995\u09be\u09b0, \u0986\u09ae\u09bf \u0986\u09ae\u09be\u09b0 \u09ab\u09cb\u09a8\u09c7 \u09b6\u09cd\u09b0\u09c0\u0995\u09c3\u09b7\u09cd\u09a3\u09c7\u09b0 \u09ad\u0997\u09ac\u09a6 \u0997\u09c0\u09a4\u09be \u0987\u09a8\u09b8\u09cd\u099f\u09b2 \u0995\u09b0\u09c7\u099b\u09bf \u098f\u0987 \u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u09ae\u09be\u09a7\u09cd\u09af\u09ae\u09c7 \u0986\u09aa\u09a8\u09be\u09b0 \u09b6\u09cd\u09b0\u09c0 \u0995\u09c3\u09b7\u09cd\u09a3 \u0997\u09b2\u09cd\u09aa\u09c7\u09b0 \u0993\u09af\u09bc\u09be\u09b2\u09aa\u09c7\u09aa\u09be\u09b0 \u098f\u09ac\u0982 \u0997\u09c0\u09a4\u09be\u09b0 \u0995\u09a5\u09be, \u09b0\u09c1\u09a6\u09cd\u09b0\u09be\u0995\u09cd\u09b7 \u09ae\u09be\u09b2 \u09ad\u09be\u0997 \u0986\u09aa\u09a8\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09cb\u09a8\u09c7 \u098f\u0987 \u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8\u099f\u09bf \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09a4\u09c7 \u09aa\u09be\u09b0\u09c7\u09a8*\n\n "+ shareMessage);
                    // A chooser is shown for the send intent. If no activity can take it, a toast
                    // is shown instead.
                    startActivity(Intent.createChooser(intent, "Share link:"));

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Start.this, "No activity found", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The trace covers this screen's setup.
        myTrace.stop();
    }

    @Override
    protected void onDestroy() {

        // Destroys the banner and stops the interstitial interval timer, then drops references to
        // the ad objects so the destroyed activity is not held through them.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
            adViewLayout = null;
        }
        if (adTimer != null) {
            adTimer.cancel();
        }

        // Drops the reference so the destroyed activity is not held through the ad.
        if (interstitialAd != null) {
            interstitialAd = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the banner while the screen is hidden; onResume resumes it. The track is not
        // paused here.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning to this screen resets the back-press count to zero.
        if(backPressCount > 0){
            backPressCount = 0;
        }
        if(resumeFlag){
            resumeFlag = false;
        }
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    /**
     * Fetches the update document with the OkHttp client shared through MyApplication.
     * doInBackground returns the whole body as a string, or null on any exception. onPostExecute
     * runs on the main thread, so it can show the dialog.
     */
    private class CheckForNewVirson extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                String url = "http://updates.example/update_json/bangla_update.json";
                Request request = new Request.Builder().url(url).build();
                Response response = MyApplication.getInstance().getOkHttpClient().newCall(request).execute();

                result = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both a null result and an empty body skip parsing.
            if (result != null) {
                if (!result.equalsIgnoreCase("")) {
                    try {
                        JSONObject values = new JSONObject(result);
                        // Expects an "android" object holding "versionCode", "forceUser", "title"
                        // and "message". A missing key throws and is caught below, so no dialog
                        // appears.
                        JSONObject androidObj = values.getJSONObject("android");

                        if (androidObj == null) return;

                        // Compares the remote value with a fixed 50. For example, 51 shows the
                        // dialog and 50 does not.
                        if (androidObj.getInt("versionCode") > 50) {
                            showUpdateDialog(androidObj);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Sets target 1 and pauses the track. An ad is shown only when the device is online, ads are
     * loaded, the flag is "0", Utils.isFirst is true and an ad is held; MainActivity then opens
     * from the ad callback. Every other path opens MainActivity at once. For example, offline
     * leads straight to MainActivity.
     */
    public void showInterstitial(){

        interstitialTarget = 1;

        if(mp_st != null){

            if(mp_st.isPlaying()) {
                mp_st.pause();
                audioButton.setImageResource(R.drawable.sound_off);
                prefsEditor.putBoolean("isYadaPlay", false);
                prefsEditor.commit();
                isPlaying_st = false;
            }
        }

        if(isOnline()){

            if(adsLoaded){

                if(interstitialConfig[1].equals("0")){

                    if (Utils.isFirst){

                        // Cleared before checking for an ad, so a tap with no ad ready still uses
                        // up the window until the countdown next finishes.
                        Utils.isFirst = false;

                        if (interstitialAd != null) {

                            interstitialAd.show(Start.this);
                        } else {

                            try {
                                Intent intent = new Intent(Start.this, MainActivity.class);
                                startActivity(intent);

                            } catch (Exception e) {
                            }
                        }

                    }else {
                        try {
                            Intent intent = new Intent(Start.this, MainActivity.class);
                            startActivity(intent);

                        } catch (Exception e) {
                        }
                    }

                }else {

                    try {
                        Intent intent = new Intent(Start.this, MainActivity.class);
                        startActivity(intent);

                    } catch (Exception e) {
                    }
                }

            }else {

                try {
                    Intent intent = new Intent(Start.this, MainActivity.class);
                    startActivity(intent);

                } catch (Exception e) {
                }
            }

        }else {
            try {
                Intent intent = new Intent(Start.this, MainActivity.class);
                startActivity(intent);

            } catch (Exception e) {
            }
        }

    }

    /**
     * Same decision steps as showInterstitial, with target 2 and favourite_activity as the
     * destination.
     */
    public void showInterstitial2(){

        interstitialTarget = 2;

        if(mp_st != null){

            if(mp_st.isPlaying()) {
                mp_st.pause();
                audioButton.setImageResource(R.drawable.sound_off);
                prefsEditor.putBoolean("isYadaPlay", false);
                prefsEditor.commit();
                isPlaying_st = false;
            }
        }

        if(isOnline()){

            if(adsLoaded){

                if(interstitialConfig[1].equals("0")){

                    if (Utils.isFirst){

                        // As in showInterstitial, the window is used up even when no ad is held.
                        Utils.isFirst = false;

                        if (interstitialAd != null) {

                            interstitialAd.show(Start.this);
                        } else {
                            try {

                                Intent intent = new Intent(Start.this, favourite_activity.class);
                                startActivity(intent);

                            } catch (Exception e) {
                            }
                        }

                    }else {
                        try {
                            Intent intent = new Intent(Start.this, favourite_activity.class);
                            startActivity(intent);

                        } catch (Exception e) {
                        }
                    }

                }else {
                    try {
                        Intent intent = new Intent(Start.this, favourite_activity.class);
                        startActivity(intent);

                    } catch (Exception e) {
                    }
                }

            }else {

                try {
                    Intent intent = new Intent(Start.this, favourite_activity.class);
                    startActivity(intent);

                } catch (Exception e) {
                }
            }
        }else {
            try {
                Intent intent = new Intent(Start.this, favourite_activity.class);
                startActivity(intent);

            } catch (Exception e) {
            }
        }
    }
    /**
     * Same decision steps as showInterstitial, with target 3 and ProgressReportActivity as the
     * destination. The info button sets Utils.report just before calling this.
     */
    public void showInterstitial3(){

        interstitialTarget = 3;

        if(mp_st != null){

            if(mp_st.isPlaying()) {
                mp_st.pause();
                audioButton.setImageResource(R.drawable.sound_off);
                prefsEditor.putBoolean("isYadaPlay", false);
                prefsEditor.commit();
                isPlaying_st = false;
            }
        }
        if(isOnline()){

            if(adsLoaded){

                if(interstitialConfig[1].equals("0")){

                    if (Utils.isFirst){

                        // Clearing the flag here stops a second tap before the countdown finishes
                        // from showing another ad.
                        Utils.isFirst = false;

                        if (interstitialAd != null) {

                            interstitialAd.show(Start.this);
                        } else {
                            try {

                                Intent intent = new Intent(Start.this, ProgressReportActivity.class);
                                startActivity(intent);

                            } catch (Exception e) {
                            }
                        }

                    }else {
                        try {
                            Intent intent = new Intent(Start.this, ProgressReportActivity.class);
                            startActivity(intent);

                        } catch (Exception e) {
                        }
                    }

                }else {
                    try {
                        Intent intent = new Intent(Start.this, ProgressReportActivity.class);
                        startActivity(intent);

                    } catch (Exception e) {
                    }
                }

            }else {

                try {
                    Intent intent = new Intent(Start.this, ProgressReportActivity.class);
                    startActivity(intent);

                } catch (Exception e) {
                }
            }
        }else {
            try {
                Intent intent = new Intent(Start.this, ProgressReportActivity.class);
                startActivity(intent);

            } catch (Exception e) {
            }
        }
    }

}
