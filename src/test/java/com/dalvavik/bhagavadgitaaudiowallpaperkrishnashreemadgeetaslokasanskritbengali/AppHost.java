package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.MobileAds;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android does on a device and Robolectric leaves to the caller: media lengths,
 * building the activity that the app started, letting time and background work pass, pictures of screens.
 */
final class AppHost {
    private AppHost() {
    }

    /** Puts the app's static state back as a fresh process has it, and gives every media source a length. */
    static void freshProcess() {
        Utils.recylerviewpos = Utils.isRewardedId = Utils.isFavRewardedId = 0;
        Utils.category_id = Utils.category_position = Utils.report = 0;
        Utils.category_title = null;
        Utils.isRewardedLoad = Utils.isRewardedLoad2 = Utils.isRewardedTime1 = Utils.isRewardedTime2 = true;
        Utils.isFirst = Utils.back_main = Utils.isfav_act = false;
        Confingurationfile.isload_data = false;
        Confingurationfile.audio_list.clear();
        Constants.isfav = false;
        second_activity.mp = null;
        Fav_Display.mp = null;
        Start.mp_st = null;
        MobileAds.testFill = false;
        // FileProvider keeps each authority's folders for the process; every test has new ones.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(185000, 0));
    }

    /** Launches the splash and, after its 4 s, the activity that it started. */
    static Start launch() {
        Splash_mainScreen splash = Robolectric.buildActivity(Splash_mainScreen.class).setup().get();
        idle(Duration.ofSeconds(4));
        return next(splash, Start.class);
    }

    /** Builds the activity that from started, as Android would, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** How many CountDownTimers wait on the main looper for their next tick. */
    static int countdowns() {
        int count = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getTarget() != null && m.getTarget().getClass().getName().startsWith(CountDownTimer.class.getName())) {
                count++;
            }
        }
        return count;
    }

    /** Runs the drawer's slide, whose steps a device takes while drawing frames. */
    static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            idle(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Lets background tasks run and their results reach the main thread until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Drawn by hand, a window's layout animations never finish: they end here, as time ends them on a device. */
    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setLayoutAnimation(null);
            for (int i = 0; i < group.getChildCount(); i++) {
                endAnimations(group.getChildAt(i));
            }
        }
    }

    /** Draws the activity's window into target/screens/name.png. */
    static File picture(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        endAnimations(root);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The shared verse card is 1.5 times the verse's height and its lower third shows the frame alone:
     * frame.png's cream #FFF3D6 and brown #C77417 or their mixes where the frame is stretched, no text.
     */
    static void assertOnlyFrameBelowTheVerse(File card) throws IOException {
        byte[] png = Files.readAllBytes(card.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        for (int y = bitmap.getHeight() * 2 / 3; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                float brown = (0xD6 - Color.blue(pixel)) / (float) (0xD6 - 0x17);
                assertTrue("text at " + x + "," + y, Math.abs(0xFF - brown * (0xFF - 0xC7) - Color.red(pixel)) < 16
                        && Math.abs(0xF3 - brown * (0xF3 - 0x74) - Color.green(pixel)) < 16);
            }
        }
    }
}
