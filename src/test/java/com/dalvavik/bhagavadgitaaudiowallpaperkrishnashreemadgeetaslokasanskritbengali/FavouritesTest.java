/*
 * Robolectric tests that walk the favourites flow. Start's favourites button opens
 * favourite_activity, a tapped row opens Fav_Display, and likes are seeded and checked through
 * DatabaseAccess. setUp gives every test a fresh process, a launched Start and an empty queue of
 * started activities. The helpers chain on that state: reader() stores one like, opens the list,
 * taps its first row and returns the reader that AppHost.next takes from the favourites screen.
 * The pager index is the verse number minus one, so verse 12.16 is page 15. The last test calls
 * MyDBHelper's static methods directly.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavouritesTest {
    /**
     * The application context, shared by the database helpers and the clipboard lookup.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Start start;

    @Before
    public void setUp() {
        AppHost.freshProcess();
        start = AppHost.launch();
        // Launching Start may queue intents; clearing them means later AppHost.next and
        // getNextStartedActivity calls only see what each test's own clicks start.
        shadowOf(start).clearNextStartedActivities();
    }

    private DatabaseAccess db() {
        // Each call fetches the shared instance and opens it, and tests call db() anew for every
        // query instead of holding one reference.
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        return db;
    }

    private favourite_activity openFavourites() {
        start.findViewById(R.id.fav_btn).performClick();
        // The favourites screen is taken from the intent that Start's click queued, so the click
        // must come first.
        favourite_activity fav = AppHost.next(start, favourite_activity.class);
        // Idles 100 ms so pending main-thread work has run before callers read the list.
        AppHost.idle(Duration.ofMillis(100));
        return fav;
    }

    private static ListView list(favourite_activity fav) {
        return fav.findViewById(R.id.list_fav);
    }

    private static String row(favourite_activity fav, int i) {
        // getChildAt indexes the rows the ListView has laid out, so i must be an attached row, not
        // just any adapter position.
        return ((TextView) list(fav).getChildAt(i).findViewById(R.id.txt_item)).getText().toString();
    }

    /** Likes chapter.verse, opens the favourites from Start and taps its (only) row. */
    private Fav_Display reader(int chapter, int verse) {
        // The argument order is verse, then 1, then chapter: reader(3, 5) stores insertLike(5, 1,
        // 3), and getLikes takes (verse, chapter) in the same order.
        db().insertLike(verse, 1, chapter);
        favourite_activity fav = openFavourites();
        ListView list = list(fav);
        // Clicks position 0 with that row's own id, which is the only row because only one like
        // was stored.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Fav_Display reader = AppHost.next(fav, Fav_Display.class);
        AppHost.idle(Duration.ofMillis(100));
        return reader;
    }

    private static int page(Fav_Display reader) {
        // Zero-based, so verse n of a chapter sits at page n - 1.
        return ((ViewPager) reader.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private static String verse(Fav_Display reader) {
        return ((TextView) reader.findViewById(R.id.txtShlok)).getText().toString();
    }

    private static boolean liked(Fav_Display reader) {
        return reader.findViewById(R.id.like_img).isSelected();
    }

    /** Job 1: fav_btn opens the list; it says "none" first, then names the liked verses in order. */
    @Test
    public void favouritesButtonListsLikedVersesOrSaysNone() {
        favourite_activity fav = openFavourites();
        // Nothing is liked yet, so the empty message is visible and the list has no rows.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(0, list(fav).getCount());

        // The likes are stored with 3.5 first and 1.2 second.
        db().insertLike(5, 1, 3);
        db().insertLike(2, 1, 1);
        // The list is built when the screen opens, so a fresh screen is needed to see the new
        // likes.
        fav = openFavourites();
        assertEquals(View.GONE, fav.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(2, list(fav).getCount());
        // 1.2 comes before 3.5 even though it was stored later, so rows are ordered by chapter and
        // verse, not by insertion.
        assertEquals("Chapter 1 : Shloka 1.2", row(fav, 0));
        assertEquals("Chapter 3 : Shloka 3.5", row(fav, 1));
    }

    /** Job 2: a tap opens Fav_Display with the chapter's extras, showing that verse liked. */
    @Test
    public void tapOpensTheVerseInFavDisplay() {
        Fav_Display reader = reader(3, 5);
        Intent intent = reader.getIntent();
        assertEquals(3, intent.getIntExtra("cat_id", 0));
        // pos is the zero-based verse index: verse 5 gives 4.
        assertEquals(4, intent.getIntExtra("pos", -1));
        assertEquals("Adhyay 3~Chapter 3", intent.getStringExtra("page_title"));
        // The title bar shows only the text after the '~' in page_title.
        assertEquals("Chapter 3", ((TextView) reader.findViewById(R.id.app_title)).getText().toString());
        assertEquals(4, page(reader));
        assertEquals("Verse 3.5 (placeholder text)", verse(reader));
        assertTrue(liked(reader));
    }

    /** Next and previous move one verse, show its like state and stop at both ends. */
    @Test
    public void nextAndPreviousStopAtTheEnds() {
        Fav_Display reader = reader(12, 16);
        View next = reader.findViewById(R.id.foreward_img);
        View previous = reader.findViewById(R.id.backward_img);
        // From page 15, the last of chapter 12's 16 verses, next does not move.
        next.performClick();
        assertEquals(15, page(reader));
        previous.performClick();
        assertEquals(14, page(reader));
        assertEquals("Verse 12.15 (placeholder text)", verse(reader));
        // Only 12.16 was liked, so 12.15 shows unliked.
        assertFalse(liked(reader));
        // Fifteen steps back from page 14 would pass page 0; the pager must stop at 0.
        for (int i = 0; i < 15; i++) {
            previous.performClick();
        }
        assertEquals(0, page(reader));
        assertEquals("Verse 12.1 (placeholder text)", verse(reader));
        next.performClick();
        assertEquals("Verse 12.2 (placeholder text)", verse(reader));
    }

    /** The drawer's verse list jumps to the tapped verse and closes; Back with it open only closes it. */
    @Test
    public void drawerListJumpsToTheTappedVerse() {
        Fav_Display reader = reader(12, 16);
        DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        reader.findViewById(R.id.btn_menu).performClick();
        // AppHost.slide lets the drawer finish opening or closing before its state is read.
        AppHost.slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        RecyclerView list = reader.findViewById(R.id.nav_view).findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter() instanceof AlbumsAdapter_Fav);
        // 16 rows, one per verse of chapter 12.
        assertEquals(16, list.getAdapter().getItemCount());
        // Adapter position 5 is verse 12.6, which maps to page 5.
        View row = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Shloka 12.6", ((TextView) row.findViewById(R.id.txt_item)).getText().toString());
        row.performClick();
        AppHost.slide(drawer);
        assertEquals(5, page(reader));
        assertEquals("Verse 12.6 (placeholder text)", verse(reader));
        assertFalse(liked(reader));
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));

        reader.findViewById(R.id.btn_menu).performClick();
        AppHost.slide(drawer);
        shadowOf(reader).clearNextStartedActivities();
        reader.onBackPressed();
        AppHost.slide(drawer);
        assertFalse("Back closes the open drawer first", drawer.isDrawerOpen(GravityCompat.END));
        assertFalse(reader.isFinishing());
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    /** Copy puts the shown verse and its meaning on the clipboard. */
    @Test
    public void copyPutsTheVerseOnTheClipboard() {
        Fav_Display reader = reader(12, 16);
        // Steps back to 12.15 so the clipboard holds a verse other than the one opened.
        reader.findViewById(R.id.backward_img).performClick();
        reader.findViewById(R.id.download_img).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is the verse, then "\n \n", then its meaning.
        assertEquals("Verse 12.15 (placeholder text)\n \nMeaning of verse 12.15 (placeholder text)",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Like toggles the icon and stores the state of the shown verse. */
    @Test
    public void likeTogglesAndStores() {
        Fav_Display reader = reader(12, 16);
        // Moves to unliked 12.15 so the first click likes it rather than unliking.
        reader.findViewById(R.id.backward_img).performClick();
        View like = reader.findViewById(R.id.like_img);
        like.performClick();
        assertTrue(liked(reader));
        assertEquals(1, db().getLikes(15, 12));
        like.performClick();
        assertFalse(liked(reader));
        assertEquals(0, db().getLikes(15, 12));
        // 12.16 keeps its like, so the toggle touches only the shown verse.
        assertEquals(1, db().getLikes(16, 12));
    }

    /** Back after unliking opens the favourites list, now without the verse, and closes the reader. */
    @Test
    public void backReturnsToFavouritesWithoutTheUnlikedVerse() {
        Fav_Display reader = reader(12, 16);
        // 12.16 was liked by reader(), so this click unlikes it.
        reader.findViewById(R.id.like_img).performClick();
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
        // Back both finishes the reader and starts a new favourites list, which is now empty.
        favourite_activity fav = AppHost.next(reader, favourite_activity.class);
        assertEquals(0, list(fav).getCount());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.txt_empty).getVisibility());
    }

    /** Up stores the like state and closes; the favourites list below drops the unliked verse on resume. */
    @Test
    public void upStoresLikeStateAndCloses() {
        db().insertLike(16, 1, 12);
        start.findViewById(R.id.fav_btn).performClick();
        // Built through an ActivityController, unlike openFavourites, so the list can be paused,
        // stopped and restarted like an activity sitting below the reader.
        ActivityController<favourite_activity> favs = Robolectric.buildActivity(favourite_activity.class,
                shadowOf(start).getNextStartedActivity()).setup();
        AppHost.idle(Duration.ofMillis(100));
        ListView list = list(favs.get());
        // Passes 0 directly as the row id instead of asking the list for it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Fav_Display reader = AppHost.next(favs.get(), Fav_Display.class);
        favs.pause().stop();
        reader.findViewById(R.id.like_img).performClick();
        // android.R.id.home is the Up arrow in the action bar.
        shadowOf(reader).clickMenuItem(android.R.id.home);
        assertTrue(reader.isFinishing());
        // The unlike is already stored when Up finishes the reader.
        assertEquals(0, db().getLikes(16, 12));
        // Restarting and resuming the same list instance must drop the verse, without starting a
        // new list screen.
        favs.restart().resume();
        assertEquals(0, list(favs.get()).getCount());
    }

    /** Share writes the verse card PNG and sends it through the FileProvider in a chooser. */
    @Test
    public void shareSendsTheVerseCard() throws Exception {
        Fav_Display reader = reader(12, 16);
        // The verse card is written before the chooser is started.
        reader.findViewById(R.id.shareImg).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream URI's authority is the package name plus ".provider".
        assertEquals(reader.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(Fav_Display.fileName.getName()));
        AppHost.assertOnlyFrameBelowTheVerse(Fav_Display.fileName);
    }

    /** Quiz asks first: No stays, Yes opens the quiz page. */
    @Test
    public void quizAsksFirst() {
        Fav_Display reader = reader(12, 16);
        View quiz = reader.findViewById(R.id.quizImg);
        quiz.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No dismisses the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(reader).getNextStartedActivity());
        quiz.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(Duration.ofMillis(100));
        Intent open = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http", open.getData().getScheme());
    }

    /** MyDBHelper gives "" for an id with no row; insertLike updates an existing row only. */
    @Test
    public void myDbHelperUpdatesExistingRowsOnly() {
        MyDBHelper helper = new MyDBHelper(app);
        helper.open();
        // An id with no row reads as "" rather than null.
        assertEquals("", MyDBHelper.getLikes(7));
        MyDBHelper.insertLike(7, "1");
        // insertLike on a missing id adds no row, so the read is still "".
        assertEquals("", MyDBHelper.getLikes(7));
        // A raw insert through the static m_db creates the row that insertLike can then update.
        MyDBHelper.m_db.execSQL("INSERT INTO favourite (id, is_fav) VALUES (7, '0')");
        MyDBHelper.insertLike(7, "1");
        assertEquals("1", MyDBHelper.getLikes(7));
        // Updating id 7 leaves id 8 without a row.
        assertEquals("", MyDBHelper.getLikes(8));
        helper.close();
    }
}
