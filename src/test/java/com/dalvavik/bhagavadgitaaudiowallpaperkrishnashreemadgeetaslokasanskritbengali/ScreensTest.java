/*
 * Robolectric tests that launch Start through AppHost, tap one of its RecyclerView rows or its
 * info button, and check the screen that opens. openCategory chains the launch, a main-looper
 * idle, the row click and AppHost.next, while the report test seeds preferences first and then
 * launches Start itself. The nested WallpaperHost shadow, registered in @Config, replaces
 * WallpaperManager.setResource and records which drawable was set. setUp runs before each test and
 * zeroes that record, so a test sees 0 until a set happens. Results are checked against visible
 * row and label text, and requests reads the app's requested permissions from its package info.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mala.BlinkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The sayings, mala counter, wallpapers and progress report, each opened from Start as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ScreensTest.WallpaperHost.class)
public class ScreensTest {
    /** Robolectric 4.18.1's own shadow needs SDK 36's WallpaperDescription, so at SDK 35 this records the set. */
    @Implements(WallpaperManager.class)
    public static class WallpaperHost {
        /**
         * Last resource id given to setResource; static because Robolectric creates the shadow
         * instances, so the test can only read it through the class.
         */
        static int resource;

        @Implementation
        protected int setResource(int resid, int which) {
            resource = resid;
            return 1;
        }
    }

    @Before
    public void setUp() {
        AppHost.freshProcess();
        // The static field outlives a test, so it is zeroed here; the wallpaper test's check for 0
        // after No relies on this.
        WallpaperHost.resource = 0;
    }

    /**
     * row is an adapter position in Start's list, which the tests use as 1 sayings, 2 mala and 3
     * wallpapers. The looper is idled before the lookup so pending posted work has run, because
     * findViewHolderForAdapterPosition returns null for a row without a bound holder, and the
     * click would then throw.
     */
    private static <T extends Activity> T openCategory(int row, Class<T> screen) {
        Start start = AppHost.launch();
        idle();
        RecyclerView list = start.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return AppHost.next(start, screen);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildAt counts visible child views, which match adapter positions only while the list
     * sits at its top, as it does right after opening.
     */
    private static String rowText(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.txt_item)).getText().toString();
    }

    private static boolean requests(String permission) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // requestedPermissions is null for a package that requests no permissions, and
        // Arrays.asList would then throw.
        return Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(permission);
    }

    @Test
    public void sayingsShowTheBundledArray() {
        Vachan_Display screen = openCategory(1, Vachan_Display.class);
        idle();
        String[] sayings = screen.getResources().getStringArray(R.array.vachan_list);
        ListView list = screen.findViewById(R.id.list_vachan);
        // The adapter must hold the whole array, and rows 0 and 2 are sampled to check order.
        assertEquals(sayings.length, list.getAdapter().getCount());
        assertEquals(sayings[0], rowText(list, 0));
        assertEquals(sayings[2], rowText(list, 2));
    }

    @Test
    public void malaCountsBeadsAndVibratesOnEachRound() throws Exception {
        BlinkActivity mala = openCategory(2, BlinkActivity.class);
        View bead = mala.findViewById(R.id.img_mala);
        TextView count = mala.findViewById(R.id.txt_count);
        TextView rounds = mala.findViewById(R.id.txt_rounds);
        Vibrator vibrator = (Vibrator) mala.getSystemService(Context.VIBRATOR_SERVICE);
        // 107 taps leave the count one short of a round; the 108th tap below wraps the count to 0,
        // adds a round and vibrates.
        for (int i = 0; i < 107; i++) {
            bead.performClick();
        }
        assertEquals("Count: 107", count.getText().toString());
        assertEquals("Rounds: 0", rounds.getText().toString());
        // Vibration must not start before a round completes.
        assertFalse(shadowOf(vibrator).isVibrating());
        bead.performClick();
        assertEquals("Count: 0", count.getText().toString());
        assertEquals("Rounds: 1", rounds.getText().toString());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(requests("android.permission.VIBRATE"));
        // Leaves count 1 and rounds 1, so the reset has both values to clear.
        bead.performClick();
        mala.findViewById(R.id.btn_reset).performClick();
        assertEquals("Count: 0", count.getText().toString());
        assertEquals("Rounds: 0", rounds.getText().toString());
    }

    @Test
    public void wallpaperIsSetOnlyAfterYes() throws Exception {
        Wall_Activity walls = openCategory(3, Wall_Activity.class);
        idle();
        GridView grid = walls.findViewById(R.id.grid_wall);
        assertEquals(4, grid.getAdapter().getCount());
        // Tapping position 2 opens a confirmation AlertDialog, which ShadowAlertDialog exposes as
        // the latest dialog.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Choosing No leaves setResource uncalled, so the field keeps setUp's 0.
        assertEquals(0, WallpaperHost.resource);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes on position 2 must set R.drawable.wall3 and show the toast.
        assertEquals(R.drawable.wall3, WallpaperHost.resource);
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertTrue(requests("android.permission.SET_WALLPAPER"));
    }

    @Test
    public void reportShowsListenedAndDownloadedChapters() {
        // Seeds the preferences before Start launches; commit writes synchronously, so the values
        // are in place when the report opens. Adhyay2 marks chapter 2 as listened, and download3
        // marks chapter 3 as downloaded.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putBoolean("Adhyay2", true).putInt("download3", 3).commit();
        Start start = AppHost.launch();
        start.findViewById(R.id.info_btn).performClick();
        ProgressReportActivity report = AppHost.next(start, ProgressReportActivity.class);
        idle();
        ListView list = report.findViewById(R.id.list_report);
        // One row per chapter, 18 in all; chapter 1 has neither key and so shows No for both.
        assertEquals(18, list.getAdapter().getCount());
        assertEquals("Adhyay 1 : listened No, downloaded No", rowText(list, 0));
        assertEquals("Adhyay 2 : listened Yes, downloaded No", rowText(list, 1));
        assertEquals("Adhyay 3 : listened No, downloaded Yes", rowText(list, 2));
    }
}
