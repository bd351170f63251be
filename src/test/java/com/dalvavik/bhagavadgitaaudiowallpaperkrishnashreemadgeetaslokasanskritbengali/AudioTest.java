/*
 * Drives chapter audio end to end in the chapter reader (second_activity) and the favourites
 * reader (Fav_Display), starting each test from the app's Start screen. A local MockWebServer
 * answers from the routes map. setUp fills that map with an 18-entry audio list, one 3000-byte
 * body per chapter and one ad-settings record, and tests overwrite entries to make a response fail
 * or break before they launch. setUp also points the static Confingurationfile URLs at the server,
 * and tearDown restores them. Helpers move between screens by tapping rows and rebuilding the next
 * started activity from its intent, and drain() lets background tasks finish before assertions
 * read their results.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Chapter audio in both readers, reached from the app's start, against a stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Prefix of the notification's actions: "play" is broadcast to toggle playback, and
     * "stopforeground" is the action of the service start that closes the notification.
     */
    private static final String ACTION = "com.navratri.customnotification.action.";
    /**
     * Keys of the single Ad_data record the splash receives; adValue gives each key's expected
     * value, and the splash test checks that every one of them is stored in MyPref.
     */
    private static final String[] AD_KEYS = {"Review_Check", "Review_time_duration", "Admob_Ban_Size",
            "Admob_Int_01", "Admob_Int_02", "Admob_Int_03", "Admob_Int_04", "Admob_Int_05", "Admob_Int_06",
            "Admob_Ban_01", "Admob_Ban_02", "Admob_Ban_03", "Admob_Ban_04", "Admob_Ban_05", "Admob_Ban_06",
            "Ad_OpenClose", "Admob_native", "Fb_native", "Fb_native_ban"};
    private final MockWebServer server = new MockWebServer();
    /**
     * Maps a request path to its response: an Integer is sent as a bare status code, a byte[] or
     * String as the body, and an unknown path gets 404. It is concurrent because server threads
     * read it while the test thread may replace entries mid-test.
     */
    private final Map<String, Object> routes = new ConcurrentHashMap<>();
    private Application app;
    private SharedPreferences prefs;
    private String listJson;
    private String[] defaultUrls;

    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
        app = RuntimeEnvironment.getApplication();
        // MyPref is the preferences file where the tests read download markers, play flags and
        // stored ad settings.
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Object body = routes.get(request.getPath());
                if (body instanceof Integer) {
                    return new MockResponse().setResponseCode((Integer) body);
                }
                if (body instanceof byte[]) {
                    return new MockResponse().setBody(new Buffer().write((byte[]) body));
                }
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody((String) body);
            }
        });
        server.start();
        // Builds {"Audio_File":[...]} with one object per chapter. For n = 3 the entry is
        // {"Audio_no":"3","Audio_url":"<server>/audio/Adhyay3.wav"}, and a comma goes before every
        // entry after the first, so the 18 entries form a valid array.
        StringBuilder list = new StringBuilder("{\"Audio_File\":[");
        for (int n = 1; n <= 18; n++) {
            list.append(n > 1 ? "," : "").append("{\"Audio_no\":\"").append(n).append("\",\"Audio_url\":\"")
                    .append(server.url("/audio/Adhyay" + n + ".wav")).append("\"}");
            routes.put("/audio/Adhyay" + n + ".wav", audio(n));
        }
        // The good body is kept in listJson so a test that starts with a failing list can restore
        // it before the app fetches it again.
        routes.put("/audio_list.json", listJson = list + "]}");
        // The record starts with App_ID "app" and then appends "key":"value" for each AD_KEYS
        // entry, using adValue for the value.
        StringBuilder ads = new StringBuilder("{\"Ad_data\":[{\"App_ID\":\"app\"");
        for (String key : AD_KEYS) {
            ads.append(",\"").append(key).append("\":\"").append(adValue(key)).append('"');
        }
        routes.put("/ad_data.json", ads + "}]}");
        // Confingurationfile's URLs are static, so a change would outlive this test; the defaults
        // are saved here for tearDown to put back.
        defaultUrls = new String[]{Confingurationfile.Audio_url, Confingurationfile.Adjson_url};
        Confingurationfile.Audio_url = server.url("/audio_list.json").toString();
        Confingurationfile.Adjson_url = server.url("/ad_data.json").toString();
    }

    @After
    public void tearDown() throws Exception {
        Confingurationfile.Audio_url = defaultUrls[0];
        Confingurationfile.Adjson_url = defaultUrls[1];
        server.shutdown();
    }

    /**
     * For example, "Admob_Int_01" gives "Admob_Int_01,0,60000" and "Admob_Ban_01" gives
     * "Admob_Ban_01,0". Any other key gives its lower-case self, so "Admob_Ban_Size" gives
     * "admob_ban_size" because it does not start with "Admob_Ban_0".
     */
    private static String adValue(String key) {
        return key.startsWith("Admob_Int") ? key + ",0,60000" : key.startsWith("Admob_Ban_0") ? key + ",0" : key.toLowerCase();
    }

    /**
     * Every byte equals the chapter number, so a saved file can be matched to its chapter, as the
     * download test does with assertArrayEquals.
     */
    private static byte[] audio(int chapter) {
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, (byte) chapter);
        return bytes;
    }

    /**
     * Runs every task now due on the paused main looper; work posted by click handlers shows its
     * effect only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets every queued AsyncTask finish and its result reach the main thread. */
    private static void drain() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs only
        // after every task queued before it. The idle that follows delivers their main-thread
        // results.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        AppHost.waitFor(done::get);
        idle();
    }

    private static Start launch() throws InterruptedException {
        Start start = AppHost.launch();
        drain();
        return start;
    }

    /**
     * Scrolling and idling first lets the RecyclerView lay out and bind the row; an unbound row
     * has no view holder, and the lookup would return null.
     */
    private static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Takes the intent the activity last started, checks that it targets type, and builds the
     * activity from that same intent so it receives the caller's extras.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Row 0 of Start opens the chapter list. Rows are 0-based and chapters 1-based, so chapter 9
     * is row 8.
     */
    private static ActivityController<second_activity> openChapter(Start start, int chapter) {
        tapRow(start, 0);
        MainActivity list = AppHost.next(start, MainActivity.class);
        tapRow(list, chapter - 1);
        return next(list, second_activity.class);
    }

    /** Opens the favourites list from Start, then the reader of its first verse. */
    private static ActivityController<Fav_Display> openFirstFavourite(Start start) {
        start.findViewById(R.id.fav_btn).performClick();
        favourite_activity favourites = AppHost.next(start, favourite_activity.class);
        shadowOf((ListView) favourites.findViewById(R.id.list_fav)).performItemClick(0);
        return next(favourites, Fav_Display.class);
    }

    /**
     * This is where the readers look for a downloaded chapter: chapter 3 is Adhyay3.mp3 in the
     * external files directory named "/." plus the app name.
     */
    private File file(int chapter) {
        return new File(app.getExternalFilesDir("/." + app.getString(R.string.app_name)), "Adhyay" + chapter + ".mp3");
    }

    /**
     * Writes the chapter's bytes straight to that path, so a test can begin with the chapter
     * already on disk without using the download screen.
     */
    private void download(int chapter) throws Exception {
        file(chapter).getParentFile().mkdirs();
        Files.write(file(chapter).toPath(), audio(chapter));
    }

    /** The rewarded popup's play view while the popup shows, else null. */
    private static View popupPlay(Activity activity) {
        idle();
        // The popup is its own window, so it is found among the window manager's root views rather
        // than in the activity's layout.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            View play = root.findViewById(R.id.playVideo);
            if (play != null && play.isAttachedToWindow()) {
                return play;
            }
        }
        return null;
    }

    private static boolean shows(View button, int drawable) {
        // Drawables loaded from the same resource share one ConstantState, so comparing them tells
        // which icon the button shows.
        return button.getBackground().getConstantState() == button.getContext().getDrawable(drawable).getConstantState();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String notificationText() {
        // The player notification is looked up by id 1; null means none is posted.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private Intent notificationTap() {
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The saved intent is what a tap on the notification would start, so a test can rebuild
        // the reader from it.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    private void tapNotificationPlay() {
        // Sends the play action as an explicit broadcast to PlayPuaseActivity, as the
        // notification's button does; the idle runs the receiver.
        app.sendBroadcast(new Intent(app, PlayPuaseActivity.class).setAction(ACTION + "play"));
        idle();
    }

    @Test
    public void splashFetchesTheAudioListAndSavesTheAdSettings() throws Exception {
        launch();
        assertEquals(18, Confingurationfile.audio_list.size());
        assertEquals(server.url("/audio/Adhyay3.wav").toString(), Confingurationfile.audio_list.get(2));
        for (String key : AD_KEYS) {
            // Three settings are stored under names that differ from their JSON keys, so those
            // three are mapped before the lookup.
            String prefKey = key.equals("Ad_OpenClose") ? "Admob_OpenClose" : key.equals("Review_time_duration")
                    ? "update_time_duration" : key.equals("Admob_Ban_Size") ? "banner_size" : key;
            assertEquals(key, adValue(key), prefs.getString(prefKey, null));
        }
    }

    @Test
    public void withoutTheListThePlayTapWaitsForTheGateThenFetchesTheListAndStreams() throws Exception {
        // The list fetch fails at launch. The good body is then restored, so only a later fetch,
        // triggered from the reader, can fill the list.
        routes.put("/audio_list.json", 503);
        Start start = launch();
        assertTrue(Confingurationfile.audio_list.isEmpty());
        routes.put("/audio_list.json", listJson);
        second_activity reader = openChapter(start, 1).get();
        assertNull(second_activity.mp);
        View play = reader.findViewById(R.id.btn_play);
        play.performClick();
        // With no file, the first play tap opens the rewarded popup; tapping its play before the
        // wait has passed only shows a toast.
        View popupPlay = popupPlay(reader);
        popupPlay.performClick();
        assertEquals("Please wait advertisement is loading.", ShadowToast.getTextOfLatestToast());
        // After RewardedAdTime1 milliseconds with no ad loaded, the popup's play closes the popup,
        // and the list fetch and stream setup go on.
        AppHost.idle(Duration.ofMillis(Utils.RewardedAdTime1));
        popupPlay.performClick();
        assertNull(popupPlay(reader));
        drain();
        assertEquals("the tap with no ad loaded goes on", 18, Confingurationfile.audio_list.size());
        assertEquals("3:05", text(reader, R.id.endPos));
        assertEquals(DataSource.toDataSource(server.url("/audio/Adhyay1.wav").toString()), shadowOf(second_activity.mp).getDataSource());
        assertFalse(second_activity.mp.isPlaying());
        // The earlier tap only prepared the stream. This tap starts it, marks Adhyay1 as played in
        // MyPref and opens AudioListFile with audio_no 1.
        play.performClick();
        assertTrue(second_activity.mp.isPlaying());
        assertTrue(shows(play, R.drawable.pause));
        assertTrue(prefs.getBoolean("Adhyay1", false));
        Intent audioList = shadowOf(reader).getNextStartedActivity();
        assertEquals(AudioListFile.class.getName(), audioList.getComponent().getClassName());
        assertEquals(1, audioList.getIntExtra("audio_no", 0));
    }

    @Test
    public void aDownloadedChapterPlaysAndPausesWithNoAd() throws Exception {
        // With the file already on disk, the play tap skips the popup and toggles straight between
        // play and pause.
        download(2);
        second_activity reader = openChapter(launch(), 2).get();
        View play = reader.findViewById(R.id.btn_play);
        play.performClick();
        assertNull(popupPlay(reader));
        assertTrue(second_activity.mp.isPlaying());
        assertTrue(shows(play, R.drawable.pause));
        play.performClick();
        assertFalse(second_activity.mp.isPlaying());
        assertTrue(shows(play, R.drawable.play));
    }

    @Test
    public void aFilledRewardedAdLetsTheStreamPlayOnceDismissed() throws Exception {
        Start start = launch();
        // With testFill set, tapping the popup's play leaves the player stopped until the main
        // looper runs again; only then does the stream play.
        MobileAds.testFill = true;
        second_activity reader = openChapter(start, 9).get();
        idle();
        reader.findViewById(R.id.btn_play).performClick();
        popupPlay(reader).performClick();
        assertFalse(second_activity.mp.isPlaying());
        idle();
        assertTrue(second_activity.mp.isPlaying());
        assertTrue(prefs.getBoolean("Adhyay9", false));
        assertEquals(AudioListFile.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSeekBarMovesPlaybackAndTheLabelsAndTheSliderSetsTheVolume() throws Exception {
        download(6);
        second_activity reader = openChapter(launch(), 6).get();
        reader.findViewById(R.id.btn_play).performClick();
        SeekBar bar = reader.findViewById(R.id.songProgressBar);
        // Progress 50 is applied through the drag callbacks. One second later the player is at
        // 93500 ms, which the label shows as 1:33 (93 s is 1 min 33 s).
        bar.setProgress(50);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onStopTrackingTouch(bar);
        AppHost.idle(Duration.ofSeconds(1));
        assertEquals(93500, second_activity.mp.getCurrentPosition());
        assertEquals("1:33", text(reader, R.id.currentPos));
        assertEquals(50, bar.getProgress());
        ((SeekBar) reader.findViewById(R.id.Seek_vert)).setProgress(90);
        assertEquals(0.5f, shadowOf(second_activity.mp).getLeftVolume(), 0.001f);
    }

    @Test
    public void downloadSavesTheChapterWhereThePlayerReadsItAndDeleteRemovesIt() throws Exception {
        Start start = launch();
        second_activity reader = openChapter(start, 3).get();
        // The download button opens AudioListFile for a result; its own download button returns
        // RESULT_OK and finishes.
        reader.findViewById(R.id.btn_download).performClick();
        IntentForResult request = shadowOf(reader).getNextStartedActivityForResult();
        AudioListFile list = Robolectric.buildActivity(AudioListFile.class, request.intent).setup().get();
        assertEquals(18, ((ListView) list.findViewById(R.id.audio_list)).getAdapter().getCount());
        list.findViewById(R.id.btn_download_audio).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());

        // Handing that result back starts the download behind a ProgressDialog, which closes once
        // drain lets the task finish.
        shadowOf(reader).receiveResult(request.intent, Activity.RESULT_OK, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        drain();
        assertFalse(progress.isShowing());
        assertArrayEquals(audio(3), Files.readAllBytes(file(3).toPath()));
        // download3 holds the chapter number as its marker, and the list then labels chapter 3 "-
        // downloaded".
        assertEquals(3, prefs.getInt("download3", 0));
        reader.findViewById(R.id.btn_download).performClick();
        list = Robolectric.buildActivity(AudioListFile.class, shadowOf(reader).getNextStartedActivityForResult().intent).setup().get();
        ListAdapter rows = ((ListView) list.findViewById(R.id.audio_list)).getAdapter();
        assertEquals("Adhyay 2", rows.getItem(1));
        assertEquals("Adhyay 3 - downloaded", rows.getItem(2));

        // Reopened, chapter 3 plays the saved file's path instead of the stream URL.
        second_activity again = openChapter(start, 3).get();
        assertEquals(DataSource.toDataSource(file(3).getAbsolutePath()), shadowOf(second_activity.mp).getDataSource());
        // btn_minimize asks before deleting; confirming removes the file and resets download3 to
        // 0.
        again.findViewById(R.id.btn_minimize).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want delete this audio file?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file(3).exists());
        assertEquals(0, prefs.getInt("download3", -1));
    }

    @Test
    public void leavingAPlayingReaderPostsTheNotificationWhosePlayButtonTogglesIt() throws Exception {
        download(4);
        ActivityController<second_activity> reader = openChapter(launch(), 4);
        View play = reader.get().findViewById(R.id.btn_play);
        play.performClick();
        // Pausing a playing reader posts notification 1, whose text names the chapter.
        reader.pause();
        assertEquals("Adhyay 4", notificationText());
        // Each play broadcast flips playback and also the reader's button icon.
        tapNotificationPlay();
        assertFalse(second_activity.mp.isPlaying());
        assertTrue(shows(play, R.drawable.play));
        tapNotificationPlay();
        assertTrue(second_activity.mp.isPlaying());
        assertTrue(shows(play, R.drawable.pause));

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The notification's layout is inflated so its close view can be clicked. That only
        // records a service start with stopforeground, so the service is built and run by hand.
        shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.status_bar_collapse).performClick();
        Intent close = shadowOf(app).getNextStartedService();
        assertEquals(ACTION + "stopforeground", close.getAction());
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, close)
                .create().startCommand(0, 1);
        // The service stops itself and removes the notification, but playback goes on.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull("Close removes the notification", notificationText());
        assertTrue(second_activity.mp.isPlaying());
    }

    @Test
    public void anotherChapterChosenFromTheReaderReleasesThePlayerItLeaves() throws Exception {
        download(4);
        second_activity reader = openChapter(launch(), 4).get();
        reader.findViewById(R.id.btn_play).performClick();
        MediaPlayer left = second_activity.mp;
        // Back starts the chapter list for a result; tapping row 4 hands chapter 5 back.
        reader.onBackPressed();
        IntentForResult forResult = shadowOf(reader).getNextStartedActivityForResult();
        MainActivity list = Robolectric.buildActivity(MainActivity.class, forResult.intent).setup().get();
        tapRow(list, 4);
        shadowOf(reader).receiveResult(forResult.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Receiving the result releases the old player (state END) and streams chapter 5, which is
        // not on disk.
        assertEquals("the replaced player is released", ShadowMediaPlayer.State.END, shadowOf(left).getState());
        assertEquals(DataSource.toDataSource(server.url("/audio/Adhyay5.wav").toString()), shadowOf(second_activity.mp).getDataSource());
    }

    @Test
    public void aReaderClosedWithUpReopensFromItsNotification() throws Exception {
        download(4);
        ActivityController<second_activity> reader = openChapter(launch(), 4);
        reader.get().findViewById(R.id.btn_play).performClick();
        // As on a device, a call on a released player throws.
        shadowOf(second_activity.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The reader is closed with Up and fully torn down, then rebuilt from the notification's
        // intent at chapter 4, verse 1.
        shadowOf(reader.get()).clickMenuItem(android.R.id.home);
        reader.pause().stop().destroy();
        second_activity reopened = Robolectric.buildActivity(second_activity.class, notificationTap()).setup().get();
        assertEquals("4", text(reopened, R.id.txt_no));
        assertEquals("|| Shloka 4.1 ||", text(reopened, R.id.txtShareNo));
    }

    @Test
    public void leftReadersLeaveNoRewardTimerRunning() throws Exception {
        Start start = launch();
        ActivityController<second_activity> chapter = openChapter(start, 2);
        // The like puts a verse in favourites, so openFirstFavourite has a row to open.
        chapter.get().findViewById(R.id.like_img).performClick();
        shadowOf(chapter.get()).clickMenuItem(android.R.id.home);
        chapter.pause().stop().destroy();
        ActivityController<Fav_Display> favourite = openFirstFavourite(start);
        favourite.get().onBackPressed();
        favourite.pause().stop().destroy();
        // Waits twice the longer reward time, so any reward countdown either reader left behind
        // would already have fired; none may remain.
        AppHost.idle(Duration.ofMillis(2 * Math.max(Utils.RewardedAdTime1, Utils.RewardedAdTime2)));
        assertEquals(0, AppHost.countdowns());
    }

    @Test
    public void theFavouritesReaderTakesTheVolumeBarAndAStreamThatWontOpenWithoutAPlayer() throws Exception {
        routes.put("/audio_list.json", 503);
        Start start = launch();
        routes.put("/audio_list.json", listJson);
        // Setting up chapter 6's stream throws, so the favourites reader never gets a player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.url("/audio/Adhyay6.wav").toString()), new IOException("unreachable"));
        openChapter(start, 6).get().findViewById(R.id.like_img).performClick();
        Fav_Display reader = openFirstFavourite(start).get();
        assertNull(Fav_Display.mp);
        ((SeekBar) reader.findViewById(R.id.Seek_vert)).setProgress(40);
        // The download button refetches the list, which now has 18 entries, but the failing stream
        // still leaves no player.
        reader.findViewById(R.id.btn_download).performClick();
        drain();
        assertEquals(18, Confingurationfile.audio_list.size());
        assertNull(Fav_Display.mp);
        SeekBar bar = reader.findViewById(R.id.songProgressBar);
        // Ending a seek with no player shows the connection toast.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFavouritesReaderPlaysItsFileWithNoAdAndTheNotificationTogglesIt() throws Exception {
        Start start = launch();
        // The verse is liked before the file exists; the favourite is opened after the file is
        // written.
        openChapter(start, 5).get().findViewById(R.id.like_img).performClick();
        download(5);
        ActivityController<Fav_Display> reader = openFirstFavourite(start);
        View play = reader.get().findViewById(R.id.btn_play);
        play.performClick();
        assertNull(popupPlay(reader.get()));
        assertTrue(Fav_Display.mp.isPlaying());
        reader.pause();
        assertEquals("Adhyay 5", notificationText());
        tapNotificationPlay();
        assertFalse(Fav_Display.mp.isPlaying());
        assertTrue(shows(play, R.drawable.play));

        MediaPlayer left = Fav_Display.mp;
        // Rebuilding Fav_Display from the notification releases the previous player and opens the
        // file again.
        Robolectric.buildActivity(Fav_Display.class, notificationTap()).setup();
        assertEquals("the replaced player is released", ShadowMediaPlayer.State.END, shadowOf(left).getState());
        assertEquals(DataSource.toDataSource(file(5).getAbsolutePath()), shadowOf(Fav_Display.mp).getDataSource());
    }

    @Test
    public void aFailingOrBadListLeavesTheListEmptyAndNoPlayer() throws Exception {
        routes.put("/audio_list.json", 503);
        // The ad record has no setting keys, so none of them is stored.
        routes.put("/ad_data.json", "{\"Ad_data\":[{\"App_ID\":\"app\"}]}");
        Start start = launch();
        assertTrue(ShadowToast.showedToast("Couldn't get json from server. Check LogCat for possible errors!"));
        assertTrue(Confingurationfile.audio_list.isEmpty());
        assertFalse(prefs.contains("Admob_Int_02"));
        second_activity reader = openChapter(start, 1).get();
        assertNull(second_activity.mp);
        ((SeekBar) reader.findViewById(R.id.Seek_vert)).setProgress(40);
        SeekBar bar = reader.findViewById(R.id.songProgressBar);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());

        // An unparsable list body makes the refetch close its dialog while the list and player
        // stay empty.
        routes.put("/audio_list.json", "not json");
        reader.findViewById(R.id.btn_download).performClick();
        drain();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Confingurationfile.audio_list.isEmpty());
        assertNull(second_activity.mp);
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndNoMarker() throws Exception {
        // Chapter 7's audio answers 404.
        routes.put("/audio/Adhyay7.wav", 404);
        second_activity reader = openChapter(launch(), 7).get();
        reader.findViewById(R.id.btn_download).performClick();
        shadowOf(reader).receiveResult(shadowOf(reader).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        drain();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(file(7).exists());
        // Neither the file nor the download7 marker is written.
        assertEquals(0, prefs.getInt("download7", 0));
    }

    @Test
    public void offlineWithoutAFileThePlayAndListButtonsSaySo() throws Exception {
        Start start = launch();
        // With no active network and no file, play shows a toast without the popup, and the
        // download button shows an alert instead of opening the list.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        second_activity reader = openChapter(start, 8).get();
        reader.findViewById(R.id.btn_play).performClick();
        assertEquals(" Please connect internet to Play audio file.", ShadowToast.getTextOfLatestToast());
        assertNull(popupPlay(reader));
        assertFalse(second_activity.mp.isPlaying());
        // Clears earlier starts, so the null check below sees only what the download tap started.
        shadowOf(app).clearNextStartedActivities();
        reader.findViewById(R.id.btn_download).performClick();
        assertEquals("Please connect internet to show audio files.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(reader).getNextStartedActivity());
    }
}
