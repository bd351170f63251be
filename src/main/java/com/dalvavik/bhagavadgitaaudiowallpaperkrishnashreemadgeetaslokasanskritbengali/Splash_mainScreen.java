/*
 * Shows a splash with a dotted progress bar and opens Start after four seconds. While
 * Confingurationfile.isload_data is false, it also starts two background fetches: one appends
 * audio URLs to the shared Confingurationfile.audio_list, and the other reads ad settings into
 * fields, then writes them into the "MyPref" preferences on the main thread, where Setting_Main
 * later reads them. The timer does not wait for either fetch, so Start can open before the list or
 * the preferences are filled.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.trncic.library.DottedProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_mainScreen extends Activity {
   Handler splashHandler;
    DottedProgressBar progressBar;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Set by Get_ad_data on a worker thread and read in its onPostExecute on the main thread; with
     * several JSON entries each entry overwrites them, so the last one wins.
     */
    String reviewCheck, reviewTimeDuration, bannerSize, admobInt01, admobInt02, admobInt03, admobInt04, admobInt05, admobInt06, admobBan01, admobBan02, admobBan03,admobBan04,admobBan05,admobBan06, adOpenClose, admobNative, fbNative;
    private ProgressDialog pDialog;
    String fbNativeBanner;
    private String TAG = Splash_mainScreen.class.getSimpleName();

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_main_screen);
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Both fetches start only while this flag is false.
        if(!Confingurationfile.isload_data) {
            // With execute, the tasks run one after another on the shared serial executor, so the
            // ad fetch starts only after the audio fetch finishes.
            new Get_audiolist().execute();
            new Get_ad_data().execute();
        }
        progressBar = findViewById(R.id.progress);
        progressBar.startProgress();
        splashHandler = new Handler();
        // The 4000 ms delay is fixed and does not depend on either fetch finishing.
        splashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                    Intent intent = new Intent(Splash_mainScreen.this, Start.class);
                    startActivity(intent);
                progressBar.stopProgress();
                finish();
            }
        }, 4000);
    }

    /** A splash left before its 4 s opens nothing. */
    @Override
    protected void onDestroy() {
        // Passing null removes every callback queued on this handler, which here is only the
        // launch of Start.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Async task class to get json by making HTTP call
     */
    private class Get_audiolist extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Prepare the progress dialog
            pDialog = new ProgressDialog(Splash_mainScreen.this, R.style.MyAlertDialogStyle);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

        }

        @SuppressLint("LongLogTag")
        @Override
        protected Void doInBackground(Void... params) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Confingurationfile.Audio_url);
            if (jsonStr != null) {
                try {
                        JSONObject jsonObjParent = new JSONObject(jsonStr);
                        // The response must be an object holding an "Audio_File" array; otherwise
                        // parsing throws and the catch below reports it.
                        JSONArray jsonArray = jsonObjParent.getJSONArray("Audio_File");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            // Each entry must also contain Audio_no; getString throws when a key
                            // is missing, which ends the loop and keeps only the URLs added so
                            // far.
                            jsonObj.getString("Audio_no");
                            String url = jsonObj.getString("Audio_url");
                            // URLs are appended rather than replacing the list, so running this
                            // task again would add the same URLs a second time.
                            Confingurationfile.audio_list.add(url);
                        }

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // doInBackground runs off the main thread, so the toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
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
        }
    }
    /**
     * Async task class to get json by making HTTP call
     */
    private class Get_ad_data extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Prepare the progress dialog
            pDialog = new ProgressDialog(Splash_mainScreen.this, R.style.MyAlertDialogStyle);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

        }

        @SuppressLint("LongLogTag")
        @Override
        protected Void doInBackground(Void... params) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(Confingurationfile.Adjson_url);
            if (jsonStr != null) {
                try {
                        JSONObject jsonObjParent = new JSONObject(jsonStr);
                        // The response must be an object holding an "Ad_data" array; an empty
                        // array leaves every field null.
                        JSONArray jsonArray = jsonObjParent.getJSONArray("Ad_data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            // App_ID is required in each entry, because getString throws when it
                            // is missing.
                            jsonObj.getString("App_ID");
                            reviewCheck = jsonObj.getString("Review_Check");
                            reviewTimeDuration = jsonObj.getString("Review_time_duration");
                            bannerSize = jsonObj.getString("Admob_Ban_Size");
                            admobInt01 = jsonObj.getString("Admob_Int_01");
                            admobInt02 = jsonObj.getString("Admob_Int_02");
                            admobInt03 = jsonObj.getString("Admob_Int_03");
                            admobInt04 = jsonObj.getString("Admob_Int_04");
                            admobInt05 = jsonObj.getString("Admob_Int_05");
                            admobInt06 = jsonObj.getString("Admob_Int_06");
                            admobBan01 = jsonObj.getString("Admob_Ban_01");
                            admobBan02 = jsonObj.getString("Admob_Ban_02");
                            admobBan03 = jsonObj.getString("Admob_Ban_03");
                            admobBan04 = jsonObj.getString("Admob_Ban_04");
                            admobBan05 = jsonObj.getString("Admob_Ban_05");
                            admobBan06 = jsonObj.getString("Admob_Ban_06");
                            adOpenClose = jsonObj.getString("Ad_OpenClose");
                            admobNative = jsonObj.getString("Admob_native");
                            fbNative = jsonObj.getString("Fb_native");
                            fbNativeBanner = jsonObj.getString("Fb_native_ban");
                        }

                } catch (final JSONException e) {
                    // Parse errors here are only logged, with no toast; fields read before the
                    // failing key keep their values.
                    Log.e(TAG, "Json parsing error: " + e.getMessage());

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Saving depends only on admobInt02: it is null after a failed fetch, a parse error
            // before that key, or an empty array, and then the stored values stay as they were. If
            // parsing fails after that key, the later fields are still null, and putString with
            // null removes those keys.
            if (admobInt02 != null) {
                // save the values inside the shared preferences

                prefsEditor.putString("Admob_Int_01",admobInt01);
                prefsEditor.putString("Admob_Int_02",admobInt02);
                prefsEditor.putString("Admob_Int_03",admobInt03);
                prefsEditor.putString("Admob_Int_04",admobInt04);
                prefsEditor.putString("Admob_Int_05",admobInt05);
                prefsEditor.putString("Admob_Int_06",admobInt06);
                prefsEditor.putString("Admob_Ban_01",admobBan01);
                prefsEditor.putString("Admob_Ban_02",admobBan02);
                prefsEditor.putString("Admob_Ban_03",admobBan03);
                prefsEditor.putString("Admob_Ban_04",admobBan04);
                prefsEditor.putString("Admob_Ban_05",admobBan05);
                prefsEditor.putString("Admob_Ban_06",admobBan06);
                // Some preference keys differ from the JSON names: Ad_OpenClose is stored as
                // "Admob_OpenClose", Review_time_duration as "update_time_duration" and
                // Admob_Ban_Size as "banner_size", so readers must use the stored names.
                prefsEditor.putString("Admob_OpenClose",adOpenClose);
                prefsEditor.putString("Review_Check",reviewCheck);
                prefsEditor.putString("update_time_duration",reviewTimeDuration);
                prefsEditor.putString("banner_size",bannerSize);
                prefsEditor.putString("Admob_native",admobNative);
                prefsEditor.putString("Fb_native",fbNative);
                prefsEditor.putString("Fb_native_ban",fbNativeBanner);
                // commit writes synchronously on the main thread before returning, so the values
                // are on disk when this callback ends.
                prefsEditor.commit();
            }

        }
    }

}
