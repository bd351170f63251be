package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Starts the app with Robolectric as its host (README: "Start the app"): the launcher activity, then the
 * screen it hands over to after 4 s. Saves a picture of each under target/screens and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {
    @Test
    public void run() throws Exception {
        AppHost.freshProcess();
        Activity splash = Robolectric.buildActivity(Splash_mainScreen.class).setup().get();
        show(splash, "1-splash");
        AppHost.idle(Duration.ofSeconds(4));
        show(AppHost.next(splash, Start.class), "2-start");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("Showing: " + activity.getClass().getSimpleName() + " (picture "
                + AppHost.picture(activity, name).getAbsolutePath() + ")");
    }
}
