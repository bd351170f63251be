/*
 * Shows a settings screen whose rows open a quiz page, a share sheet, the store rating page, a
 * developer page, a privacy page and a feedback mail, each through an intent. onCreate reads the
 * "MyPref" preferences that the splash screen fills and, only when a network is active, builds an
 * adaptive banner from the comma-separated banner string stored there; offline it hides the ad
 * area instead. The banner is kept in adView, and onPause, onResume and onDestroy pause, resume
 * and destroy it whenever it is set. Back navigation, from the system key or the back image,
 * restarts Start and finishes this screen.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class Setting_Main extends Activity {
    LinearLayout moreLayout, rateLayout, shareLayout, feedLayout, privacyLayout, quizLayout;
    TextView txtLabel0, txtLabel1, txtLabel2, txtLabel3, txtLabel4, txtLabel5, creationTitle;
    ImageView backButton;
    /**
     * Opened in onCreate before any ad code runs, because loadAds reads the banner and
     * interstitial strings from it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    AdView adView;
    RelativeLayout adaptiveMainLayout, adViewLayout;
    TextView adSpaceText;
    String[] interstitialIds = new String[]{};
    /**
     * Filled by loadAds from the comma-split banner string: index 0 is the ad unit id and index 1
     * is the on/off flag, so the stored value needs at least two fields.
     */
    String[] bannerIds = new String[]{};
    /**
     * Returns an anchored adaptive banner size for the current orientation, computed from the
     * width of the ad container.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        WindowManager wm = Setting_Main.this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        // In onCreate the container is usually not laid out yet, so this width is often 0 and the
        // screen width below is used.
        float adWidthPixels = adViewLayout.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The adaptive banner API takes a width in dp, so pixels are divided by density; e.g. 1080
        // px at density 2.75 gives 392.7, which the cast truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
    /**
     * Builds a new AdView and attaches it to the ad container, then either hides the ad area or
     * requests a banner, depending on the flag in the stored banner string. It must run after
     * setContentView, because it looks up views, and after prefs is set.
     */
    private void loadAds() {
        // get the ad unit strings from shared preferences
        String adInterstitialIds = prefs.getString("Admob_Int_02", "YOUR_INTERSTITIAL_AD_UNIT_ID,0,60000");
        String adBannerIds = prefs.getString("Admob_Ban_02", "YOUR_BANNER_AD_UNIT_ID,0");
        // split the strings and convert to an array for interstitial values
        interstitialIds = adInterstitialIds.split(",");
        // split the strings and convert to an array for banner values
        bannerIds = adBannerIds.split(",");
        // create the adview and set the id to banner adapter
        adView = new AdView(getApplicationContext());
        // The unit id must be set before loadAd is called in loadBanner.
        adView.setAdUnitId(bannerIds[0]);

        // fetch the views from the resource file
        adaptiveMainLayout = findViewById(R.id.adaptiveMain);
        adSpaceText = findViewById(R.id.adSpace);
        adViewLayout = findViewById(R.id.adView);
        // remove all views and add the banner ads to the adview layout
        adViewLayout.removeAllViews();
        adViewLayout.addView(adView);

        // a banner flag of 1 turns the banner off
        if (bannerIds[1].equals("1")) {
            adSpaceText.setVisibility(View.GONE);
            adViewLayout.setVisibility(View.GONE);
            adaptiveMainLayout.setVisibility(View.GONE);
        } else {
            // call the method for adaptive banner ads and load the ads
            loadBanner();
            // checks for ads status and perform the operation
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
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // A failed load hides the placeholder text, the container and the outer
                    // layout, so no empty ad space stays on screen.
                    super.onAdFailedToLoad(adError);
                    adSpaceText.setVisibility(View.GONE);
                    adViewLayout.setVisibility(View.GONE);
                    adaptiveMainLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // On success only the placeholder text is hidden; the outer layout stays
                    // visible and the container is shown to hold the banner.
                    adSpaceText.setVisibility(View.GONE);
                    adViewLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
    }
    /**
     * Needs adView to exist, so it is only called from loadAds after the AdView is created; it
     * sets the size before loading.
     */
    private void loadBanner() {
        // create adview and set adview to banner type
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    /**
     * Returns true when an active network exists and is connected or connecting, so a network that
     * is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    /**
     * Starts Start and finishes, so this screen leaves the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Setting_Main.this, Start.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        // Uses the same "MyPref" file that the splash screen writes its ad settings into.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // When offline, loadAds is skipped, so the ad views are looked up and hidden here; adView
        // stays null and the lifecycle methods below skip it.
        if(isOnline()) {
            loadAds();
        } else {
            adaptiveMainLayout = findViewById(R.id.adaptiveMain);
            adSpaceText = findViewById(R.id.adSpace);
            adSpaceText.setVisibility(View.GONE);
            adaptiveMainLayout.setVisibility(View.GONE);
        }

        moreLayout = findViewById(R.id.more_lay);
        feedLayout = findViewById(R.id.feed_lay);
        privacyLayout = findViewById(R.id.privacy_lay);
        rateLayout = findViewById(R.id.rate_lay);
        shareLayout = findViewById(R.id.share_lay);
        quizLayout = findViewById(R.id.quiz_lay);

        creationTitle = findViewById(R.id.creation_title);
        txtLabel0 = findViewById(R.id.txt0);
        txtLabel1 = findViewById(R.id.txt1);
        txtLabel2 = findViewById(R.id.txt2);
        txtLabel3 = findViewById(R.id.txt3);
        txtLabel4 = findViewById(R.id.txt4);
        txtLabel5 = findViewById(R.id.txt5);
        backButton = findViewById(R.id.back);
        // One Typeface is loaded from assets and shared by all seven labels.
        Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "TrajanPro3-Regular.otf");
        txtLabel0.setTypeface(myTypeface);
        txtLabel1.setTypeface(myTypeface);
        txtLabel2.setTypeface(myTypeface);
        txtLabel3.setTypeface(myTypeface);
        txtLabel4.setTypeface(myTypeface);
        txtLabel5.setTypeface(myTypeface);
        creationTitle.setTypeface(myTypeface);

        quizLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**** Alert Dialog Code Start****/
                AlertDialog.Builder alert_box = new AlertDialog.Builder(Setting_Main.this);
                // set the message to display
                alert_box.setMessage("Are you sure want to play quiz and win coins?");
                // set a positive/yes button and create a listener
                alert_box.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // do something when the button is clicked
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://1002.win.qureka.com"));
                        startActivity(browserIntent);
                    }
                });

                // set a negative/no button and create a listener
                alert_box.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // do something when the button is clicked
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = alert_box.create();
                // show alert
                alert.show();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // The share subject is the app's label, resolved from the manifest label
                    // resource through labelRes.
                    ApplicationInfo applicationInfo = getApplicationInfo();
                    int stringId = applicationInfo.labelRes;
                    final String appPackageName = getPackageName();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
                    // The store link is built from the package name, so it always points to the
                    // listing of the package that is running.
                    String downloadLink = "https://play.google.com/store/apps/details?id="+ appPackageName;
                    // The body is a fixed message followed by a blank line and the store link.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\n*\u0928\u092e\u0938\u094d\u0915\u093e\u0930\ud83d\ude4f\ud83d\udea9\ud83d\uded5\ud83d\udcff, \u092e\u0948\u0902\u0928\u0947 \u0907\u0938 \u090d\u092a \u0926\u094d\u0935\u093e\u0930\u093e \u092d\u0917\u0935\u093e\u0928 \u0936\u094d\u0930\u0940 \u0915\u0943\u0937\u094d\u0923 \u0915\u0940 \u092d\u0917\u0935\u0926\u094d \u0917\u0940\u0924\u093e \u092c\u0902\u0917\u093e\u0932\u0940 \u092e\u0947\u0902 \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0938\u094d\u0925\u093e\u092a\u093f\u0924 \u0915\u093f\u092f\u093e \u0939\u0948\u0964 \u0936\u094d\u0930\u0940 \u0915\u0943\u0937\u094d\u0923 \u0915\u0940 \u0915\u0925\u093e\u090f\u0901 \u0914\u0930 \u092e\u0939\u093e\u092d\u093e\u0930\u0924 \u0915\u0940 \u0915\u0939\u093e\u0928\u093f\u092f\u093e, \u0917\u0940\u0924\u093e \u0915\u0947 \u0935\u091a\u0928, \u0930\u0941\u0926\u094d\u0930\u093e\u0915\u094d\u0937 \u091c\u093e\u092a \u092e\u093e\u0932\u093e, \u0935\u0949\u0932\u092a\u0947\u092a\u0930 \u0905\u092c \u0906\u092a\u0915\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902\u0964 \u0906\u092a\u092d\u0940 \u0905\u092d\u0940 \u0907\u0938 \u090d\u092a \u0915\u094b \u0905\u092a\u0928\u0947 \u095e\u094b\u0928 \u092e\u0947\u0902 \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0940\u091c\u093f\u092f\u0947 \u0905\u092d\u0940\u0964*" +
                            "\n\n " + downloadLink);
                    // createChooser shows the system app picker on every share, instead of a
                    // remembered default.
                    startActivity(Intent.createChooser(sendIntent, "Share link:"));
                } catch (ActivityNotFoundException e) {
                    // Reached when no app can take the share intent.
                    Toast.makeText(Setting_Main.this, "No activity found", Toast.LENGTH_LONG).show();
                }
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    Intent iRate = new Intent(Intent.ACTION_VIEW);
                    // The market: scheme needs a store app. Without one, startActivity throws and
                    // the user is told.
                    iRate.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(iRate);
                } catch (Exception e) {
                    // This catch takes any Exception, not only ActivityNotFoundException, and logs
                    // it before the toast.
                    e.printStackTrace();
                    Toast.makeText(Setting_Main.this, "No activity found", Toast.LENGTH_LONG).show();
                }
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Opens the developer page; a missing handler is reported with the same toast.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                    startActivity(viewIntent);

                } catch (ActivityNotFoundException mg) {
                    Toast.makeText(Setting_Main.this, "No activity found", Toast.LENGTH_LONG).show();
                }
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                try {
                    // The privacy page opens in whatever app handles the link.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/PrivacyPolicy/policy.html"));
                    startActivity(viewIntent);

                } catch (ActivityNotFoundException mg) {
                    Toast.makeText(Setting_Main.this, "No activity found", Toast.LENGTH_LONG).show();
                }
            }
        });

        feedLayout.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                /**** Alert Dialog Code Start****/
                android.app.AlertDialog.Builder alert_box = new android.app.AlertDialog.Builder(Setting_Main.this);
                // set the message to display
                alert_box.setMessage("Are you sure,You want to give feedback");
                // set a positive/yes button and create a listener
                alert_box.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // do something when the button is clicked
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent i = new Intent(Intent.ACTION_SEND);
                            String appName = getResources().getString(R.string.app_name);
                            // The subject is the app name from resources followed by " Give Your
                            // Feedback".
                            String subj = appName + " Give Your Feedback";
                            i.setType("plain/text");
                            // EXTRA_EMAIL takes an array of addresses, so the single address is
                            // wrapped in one.
                            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                            i.putExtra(Intent.EXTRA_SUBJECT, subj);
                            i.putExtra(Intent.EXTRA_TEXT, "");
                            // Pins the intent to the Gmail package. If Gmail is absent,
                            // startActivity throws and the catch below tells the user.
                            i.setPackage("com.google.android.gm");
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(Setting_Main.this, "No activity found", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // set a negative/no button and create a listener
                alert_box.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // do something when the button is clicked
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog alert = alert_box.create();
                // show alert
                alert.show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed so the back image and the system back key behave the
                // same way.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before its references are dropped.
        if (adView != null) {
            adView.destroy();
            // With adView set to null, a later onPause or onResume skips the ad calls.
            adView = null;
            adViewLayout = null;
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // The banner is paused before super.onPause, while this Activity is still in the resumed
        // state.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed only after super.onResume has run.
        if (adView != null) {
            adView.resume();
        }
    }
}
