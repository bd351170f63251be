/*
 * Robolectric tests of the home screen (Start) and its splash, settings and exit screens, plus the
 * update check, each starting from a fresh process. The nested App rewrites every OkHttp request
 * onto the MockWebServer in the static server field, keeping only the path. With no server set,
 * each request fails with an IOException, which covers the network calls in tests that never
 * create one. drain() lets the serial AsyncTasks finish and their results reach the main thread
 * before assertions. home() launches Start, drains, and pops the permission-request intent Start
 * starts first, so later started() calls see only the test's own intents. tearDown drains again,
 * then shuts the server down and clears it so the next test starts without one.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mala.BlinkActivity;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The home screen, settings, exit and update check, and the app's launch, each from AppHost.launch(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeTest.App.class)
public class HomeTest {
    /**
     * The package name, used to build the resource, store and market URIs the tests expect.
     */
    private static final String P = "com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali";
    /**
     * The link every shared message must end with.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=" + P;
    /**
     * Static because App's interceptor reads it; null means every request fails.
     */
    static MockWebServer server;

    /** The app's Application, its client sending every request to server (none: no network reply). */
    public static class App extends MyApplication {
        @Override
        public synchronized OkHttpClient getOkHttpClient() {
            // Builds on the parent client, so its own settings stay and this interceptor is added
            // to them.
            return super.getOkHttpClient().newBuilder().addInterceptor(chain -> {
                if (server == null) {
                    throw new IOException("no server");
                }
                return chain.proceed(chain.request().newBuilder()
                        .url(server.url(chain.request().url().encodedPath())).build());
            }).build();
        }
    }

    @Before
    public void setUp() {
        AppHost.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        // Drains before shutdown so tasks still queued finish while the server exists, then clears
        // the field.
        drain();
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    /** Lets the serial AsyncTasks (splash fetches, update check) end and their results arrive. */
    private static void drain() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // The marker runs only after every task queued before it on the serial executor, so once
        // it has set the flag those tasks have ended.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        AppHost.waitFor(done::get);
        // Runs the main-looper work the finished tasks posted, such as their result callbacks.
        AppHost.idle(Duration.ZERO);
    }

    private static Start home() throws InterruptedException {
        Start start = AppHost.launch();
        drain();
        // getNextStartedActivity pops the intent, so this check also removes the permission
        // request from the queue.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(start).getAction());
        return start;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private static Intent started(Activity from) {
        // Pops the next started intent, or null when none is left.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static Intent sharedFromChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Gita Bengali", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text must end with a blank line, a space and the store link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n " + STORE));
        return send;
    }

    private static void tap(View button) {
        button.performClick();
        // Idling after the click lets posted work, such as a dialog dismissal, take effect before
        // the next check.
        AppHost.idle(Duration.ZERO);
    }

    private static void tapRow(Start start, int position) {
        RecyclerView list = start.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns only laid-out rows; all four category rows fit.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int shownImage(Start start) {
        ImageView button = start.findViewById(R.id.audio_btn);
        // Gives the resource the button's drawable was made from, which tells sound_on from
        // sound_off.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashHandsOverToStartAfterFourSecondsShowingTheCategories() throws Exception {
        // Taken before the splash is built so the 4-second mark is measured from its creation.
        long created = SystemClock.uptimeMillis();
        Splash_mainScreen splash = Robolectric.buildActivity(Splash_mainScreen.class).setup().get();
        // Idles to 1 ms before 4000 ms from creation: if 5 ms went by during setup, this idles
        // 3994 ms.
        AppHost.idle(Duration.ofMillis(created + 3999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        // That last millisecond is what starts Start and finishes the splash.
        AppHost.idle(Duration.ofMillis(1));
        Start start = AppHost.next(splash, Start.class);
        assertTrue(splash.isFinishing());
        drain();
        RecyclerView list = start.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            TextView row = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_item);
            // Row texts follow categoryTitles in order.
            assertEquals(start.categoryTitles[i], row.getText().toString());
        }
        assertEquals(View.GONE, start.findViewById(R.id.adaptiveMain).getVisibility());
    }

    @Test
    public void categoryRowsOpenTheirScreens() throws Exception {
        Start start = home();
        // Row order maps to these screens: 0 MainActivity, 1 Vachan_Display, 2 BlinkActivity, 3
        // Wall_Activity.
        Class<?>[] screens = {MainActivity.class, Vachan_Display.class, BlinkActivity.class, Wall_Activity.class};
        for (int i = 0; i < 4; i++) {
            tapRow(start, i);
            AppHost.next(start, screens[i].asSubclass(Activity.class));
        }
        // After 61 idle seconds Utils.isFirst is true, and the next tap clears it.
        AppHost.idle(Duration.ofSeconds(61));
        assertTrue(Utils.isFirst);
        tapRow(start, 0);
        assertFalse(Utils.isFirst);
        AppHost.next(start, MainActivity.class);
        AppHost.idle(Duration.ofSeconds(1));
        // Apart from MainActivity, nothing more is started in the second after that tap.
        assertNull(started(start));
    }

    @Test
    public void chantButtonPlaysPausesAndRemembers() throws Exception {
        Start start = home();
        // The chant player is loaded from the yada raw resource URI inside this package.
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://" + P + "/" + R.raw.yada)), shadowOf(Start.mp_st).getDataSource());
        assertTrue(Start.mp_st.isPlaying());
        assertTrue(prefs().getBoolean("isYadaPlay", false));
        View button = start.findViewById(R.id.audio_btn);
        button.performClick();
        assertFalse(Start.mp_st.isPlaying());
        assertFalse(prefs().getBoolean("isYadaPlay", true));
        assertEquals(R.drawable.sound_off, shownImage(start));
        button.performClick();
        assertTrue(Start.mp_st.isPlaying());
        assertTrue(prefs().getBoolean("isYadaPlay", false));
        assertEquals(R.drawable.sound_on, shownImage(start));
        MediaPlayer first = Start.mp_st;
        start = home();
        // Launching Start again leaves the earlier player in state END and creates a new one.
        assertEquals("a relaunch releases the playing chant", ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(Start.mp_st.isPlaying());
        // Opening row 2 stops the chant and stores isYadaPlay as false.
        tapRow(start, 2);
        assertFalse(Start.mp_st.isPlaying());
        assertFalse(prefs().getBoolean("isYadaPlay", true));
    }

    @Test
    public void chantStaysSilentWhileAReaderPlaysAndFollowsTheTapsOnceItIsIdle() throws Exception {
        // A playing reader player makes Start keep its chant silent at launch.
        second_activity.mp = MediaPlayer.create(RuntimeEnvironment.getApplication(), R.raw.yada);
        second_activity.mp.start();
        Start start = home();
        assertFalse(Start.mp_st.isPlaying());
        assertEquals(R.drawable.sound_off, shownImage(start));
        start.findViewById(R.id.audio_btn).performClick();
        // While the reader plays, a tap flips only the stored flag to true; the chant does not
        // start.
        assertFalse(Start.mp_st.isPlaying());
        assertTrue(prefs().getBoolean("isYadaPlay", false));
        second_activity.mp.pause();
        start = home();
        assertTrue(Start.mp_st.isPlaying());
        start.findViewById(R.id.audio_btn).performClick();
        assertFalse(Start.mp_st.isPlaying());
        assertFalse(prefs().getBoolean("isYadaPlay", true));
        assertEquals(R.drawable.sound_off, shownImage(start));
        start.findViewById(R.id.audio_btn).performClick();
        assertTrue(Start.mp_st.isPlaying());
        assertTrue(prefs().getBoolean("isYadaPlay", false));
        assertEquals(R.drawable.sound_on, shownImage(start));
    }

    @Test
    public void aTapBeforeTheInterstitialAnswersOpensItsScreenOnce() throws Exception {
        Splash_mainScreen splash = Robolectric.buildActivity(Splash_mainScreen.class).setup().get();
        // Four seconds is when the splash starts Start.
        AppHost.idle(Duration.ofSeconds(4));
        // Start shows, and the answer to its interstitial request has not come yet.
        Start start = Robolectric.buildActivity(Start.class, started(splash)).create().start().resume().get();
        shadowOf(start).clearNextStartedActivities();
        start.findViewById(R.id.fav_btn).performClick();
        // The favourites screen opens at once, without waiting for the ad answer.
        assertEquals(favourite_activity.class.getName(), started(start).getComponent().getClassName());
        AppHost.idle(Duration.ZERO);
        assertNull("the failed load opens nothing more", started(start));
    }

    @Test
    public void shareSendsMessageAndStoreLinkThroughAChooser() throws Exception {
        Start start = home();
        start.findViewById(R.id.share_btn).performClick();
        Intent send = sharedFromChooser(started(start));
        // Only the opening characters of the message are compared.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("\n*\u09a8\u09ae\u09b8\u09cd\u0995\u09be\u09b0, "));
        // Sharing pauses the chant but keeps isYadaPlay true, so it is a pause rather than turning
        // the sound off.
        assertFalse(Start.mp_st.isPlaying());
        assertTrue(prefs().getBoolean("isYadaPlay", false));
    }

    @Test
    public void quizAsksThenOpensItsLink() throws Exception {
        Start start = home();
        start.findViewById(R.id.quiz_btn).performClick();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        // No closes the dialog and starts nothing.
        assertFalse(ask.isShowing());
        assertNull(started(start));
        start.findViewById(R.id.quiz_btn).performClick();
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertView(started(start), "http://1002.win.qureka.com");
    }

    @Test
    public void settingsRowsOpenTheirLinksAndBackArrowStartsStart() throws Exception {
        Start start = home();
        start.findViewById(R.id.sett_btn).performClick();
        // Opening settings pauses the chant the same way sharing does, leaving the flag true.
        assertFalse(Start.mp_st.isPlaying());
        assertTrue(prefs().getBoolean("isYadaPlay", false));
        Setting_Main settings = AppHost.next(start, Setting_Main.class);
        settings.findViewById(R.id.quiz_lay).performClick();
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertView(started(settings), "http://1002.win.qureka.com");
        settings.findViewById(R.id.share_lay).performClick();
        assertTrue(sharedFromChooser(started(settings)).getStringExtra(Intent.EXTRA_TEXT).startsWith("\n*\u0928\u092e"));
        settings.findViewById(R.id.rate_lay).performClick();
        assertView(started(settings), "market://details?id=" + P);
        settings.findViewById(R.id.more_lay).performClick();
        assertView(started(settings), "https://play.google.com/store/apps/developer?id=Example+Studio");
        settings.findViewById(R.id.privacy_lay).performClick();
        assertView(started(settings), "http://privacy.example/PrivacyPolicy/policy.html");
        settings.findViewById(R.id.feed_lay).performClick();
        // Feedback starts nothing until its dialog's positive button is tapped.
        assertNull(started(settings));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent mail = started(settings);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Gita Bengali Give Your Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        settings.findViewById(R.id.back).performClick();
        // The back arrow starts a new Start rather than only finishing settings.
        AppHost.next(settings, Start.class);
    }

    @Test
    public void settingsBannerFollowsSavedFlagAndNetwork() throws Exception {
        Start start = home();
        // The stored flag's text after the comma decides the banner: "id,0" shows it and "id,1"
        // hides it, and the third round repeats "id,0" while offline.
        String[] flags = {"id,0", "id,1", "id,0"};
        int[] beforeLoop = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 3; i++) {
            prefs().edit().putString("Admob_Ban_02", flags[i]).commit();
            if (i == 2) {
                ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
                // Removing the active network for the third round is what turns "id,0" from
                // visible to gone.
                shadowOf(cm).setActiveNetworkInfo(null);
            }
            start.findViewById(R.id.sett_btn).performClick();
            // Only create runs, so the first check sees the banner state from onCreate alone.
            Setting_Main settings = Robolectric.buildActivity(Setting_Main.class, started(start)).create().get();
            // The flag string is the assertion message, naming the failing round.
            assertEquals(flags[i], beforeLoop[i], settings.findViewById(R.id.adaptiveMain).getVisibility());
            AppHost.idle(Duration.ZERO);
            // After the looper runs, the banner is gone in every round.
            assertEquals(flags[i], View.GONE, settings.findViewById(R.id.adaptiveMain).getVisibility());
        }
    }

    @Test
    public void backOpensExitScreenWhoseNoReturnsAndYesLeaves() throws Exception {
        Start start = home();
        start.onBackPressed();
        ExitScreen exit = AppHost.next(start, ExitScreen.class);
        exit.findViewById(R.id.btn_no).performClick();
        // No finishes only the exit screen; Start stays open and nothing new starts.
        assertTrue(exit.isFinishing());
        assertNull(started(exit));
        assertFalse(start.isFinishing());
        start.onBackPressed();
        exit = AppHost.next(start, ExitScreen.class);
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());
        // Yes finishes the exit screen without starting any activity.
        assertNull(started(exit));
    }

    private static android.app.AlertDialog updateDialogFor(String reply) throws Exception {
        // The reply is queued before home(), and home() drains, so the check has finished before
        // the dialog is read.
        server.enqueue(new MockResponse().setBody(reply));
        home();
        // takeRequest waits up to one second; the check asks for exactly this path.
        assertEquals("/update_json/bangla_update.json", server.takeRequest(1, TimeUnit.SECONDS).getPath());
        // Returns null when no dialog was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String reply(int versionCode, boolean forceUser) {
        // reply(51, true) gives
        // {"android":{"versionCode":51,"forceUser":true,"message":"m","title":"t"}}.
        return "{\"android\":{\"versionCode\":" + versionCode + ",\"forceUser\":" + forceUser
                + ",\"message\":\"m\",\"title\":\"t\"}}";
    }

    @Test
    public void updateCheckShowsTheDialogOnlyForANewerVersion() throws Exception {
        server = new MockWebServer();
        // versionCode 50 shows no dialog, while 51 does.
        assertNull(updateDialogFor(reply(50, true)));
        android.app.AlertDialog forced = updateDialogFor(reply(51, true));
        assertTrue(forced.isShowing());
        assertEquals("t", ((TextView) forced.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("m", ((TextView) forced.findViewById(R.id.tvMessage)).getText().toString());
        // A forced update hides Cancel.
        assertEquals(View.GONE, forced.findViewById(R.id.txtCancel).getVisibility());
        android.app.AlertDialog free = updateDialogFor(reply(51, false));
        // Each launch builds a new dialog rather than reusing the previous one.
        assertNotSame(forced, free);
        // Without forceUser, Cancel is visible and closes the dialog.
        free.findViewById(R.id.txtCancel).performClick();
        assertFalse(free.isShowing());
    }

    @Test
    public void updateCheckIsNotStartedOffline() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(reply(51, true)));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        home();
        // Offline, the check sends no request even though a reply is queued, and no dialog
        // appears.
        assertEquals(0, server.getRequestCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
