/*
 * Checks the chapter list (MainActivity) and the chapter reader (second_activity), each reached by
 * tapping rows from a freshly launched Start. Helpers scroll a RecyclerView row into view before
 * clicking it, and they build the next activity from its started intent. assertShows reads a
 * reader's title, its page count and its current ViewPager item, which is the 0-based verse index.
 * The tests cover the verse saved in MyPref, verse stepping and the drawer, copy, likes kept in
 * DatabaseAccess, sharing, and the for-result round trip between reader and list.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The chapter list and the chapter reader, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChaptersTest {
    /**
     * Launched fresh before each test, so every path begins at Start's first row.
     */
    private Start start;

    @Before
    public void setUp() {
        AppHost.freshProcess();
        start = AppHost.launch();
    }

    /**
     * Scroll and idle first, so the row is bound and has a view holder to click.
     */
    private static void tapRow(Activity activity, int viewId, int position) {
        RecyclerView list = activity.findViewById(viewId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private MainActivity chapterList() {
        tapRow(start, R.id.recycler_view, 0);
        return AppHost.next(start, MainActivity.class);
    }

    /**
     * Chapters are 1-based and rows 0-based, so chapter 16 is row 15.
     */
    private second_activity openChapter(int chapter) {
        MainActivity list = chapterList();
        tapRow(list, R.id.recycler_view, chapter - 1);
        return AppHost.next(list, second_activity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shownVerse(Activity reader) {
        return ((ViewPager) reader.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private static void assertShows(Activity reader, int chapter, int verses, int verse) {
        assertEquals("Chapter " + chapter, text(reader, R.id.app_title));
        assertEquals(verses, ((ViewPager) reader.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(verse, shownVerse(reader));
    }

    @Test
    public void chapterListShowsTheEighteenChaptersAndOpensOneAtItsSavedVerse() {
        // Key "3" is the chapter and 5 the verse index, so chapter 3 opens on page 5 of 42, which
        // shows verse 3.6.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .edit().putInt("3", 5).commit();
        MainActivity list = chapterList();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(18, rows.getAdapter().getItemCount());
        assertEquals("Adhyay 1 : Chapter 1", ((TextView) rows.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.txt_item)).getText().toString());
        tapRow(list, R.id.recycler_view, 2);
        second_activity reader = AppHost.next(list, second_activity.class);
        assertShows(reader, 3, 42, 5);
        assertEquals("Verse 3.6 (placeholder text)", text(reader, R.id.txtShlok));

        // The list's back view starts Start.
        list.findViewById(R.id.back).performClick();
        assertEquals(Start.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextAndPreviousMoveOneVerseAndStopAtTheEndsAndTheDrawerJumps() {
        second_activity reader = openChapter(16);
        // Chapter 16 opens on page 0. Backward stays there, and forward moves to page 1, which
        // shows 16.2.
        reader.findViewById(R.id.backward_img).performClick();
        assertEquals(0, shownVerse(reader));
        reader.findViewById(R.id.foreward_img).performClick();
        assertEquals(1, shownVerse(reader));
        assertEquals("|| Shloka 16.2 ||", text(reader, R.id.txtShareNo));

        reader.findViewById(R.id.btn_menu).performClick();
        // Drawer row 18 jumps to page 18, the last one, because forward no longer moves; that page
        // shows 16.19.
        tapRow(reader, R.id.recycler_view, 18);
        assertEquals(18, shownVerse(reader));
        reader.findViewById(R.id.foreward_img).performClick();
        assertEquals(18, shownVerse(reader));
        assertEquals("Meaning of verse 16.19 (placeholder text)", text(reader, R.id.txtShlokT));

        DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        reader.findViewById(R.id.btn_menu).performClick();
        // AppHost.slide is run after each drawer change before its state is read. Back then closes
        // the open drawer and starts nothing.
        AppHost.slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        shadowOf(reader).clearNextStartedActivities();
        reader.onBackPressed();
        AppHost.slide(drawer);
        assertFalse("Back closes the open drawer first", drawer.isDrawerOpen(GravityCompat.END));
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void copyPutsTheShownVerseOnTheClipboard() {
        second_activity reader = openChapter(2);
        ((ViewPager) reader.findViewById(R.id.viewpager)).setCurrentItem(3);
        reader.findViewById(R.id.download_img).performClick();
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Verse 2.4 (placeholder text)\n \nMeaning of verse 2.4 (placeholder text)",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void likeIsStoredPerVerseAndChapterAndShowsWhenTheVerseIsReopened() {
        second_activity reader = openChapter(4);
        View like = reader.findViewById(R.id.like_img);
        assertFalse(like.isSelected());
        like.performClick();
        assertTrue(like.isSelected());
        DatabaseAccess database = DatabaseAccess.getInstance(reader);
        // Likes are read by verse and then chapter: (1, 4) is verse 4.1, and (1, 5) shows that
        // chapter 5's first verse is untouched.
        assertEquals(1, database.getLikes(1, 4));
        assertEquals(0, database.getLikes(1, 5));
        reader.findViewById(R.id.foreward_img).performClick();
        assertFalse(like.isSelected());

        reader.findViewById(R.id.backward_img).performClick();
        assertTrue(like.isSelected());
        like.performClick();
        assertEquals(0, database.getLikes(1, 4));
        // The icon is selected without a click. Leaving with Up stores the icon's state, so the
        // stored like is back to 1.
        like.setSelected(true);
        reader.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(reader.isFinishing());
        assertEquals(1, database.getLikes(1, 4));

        assertTrue(openChapter(4).findViewById(R.id.like_img).isSelected());
    }

    @Test
    public void shareSendsTheVerseCardAsAPictureAndQuizAsksFirst() throws Exception {
        second_activity reader = openChapter(1);
        assertEquals("||Shloka 1.1||", second_activity.slok_share);
        // A plain file that takes the share folder's name stops the picture from being saved, so
        // sharing shows a toast and starts nothing.
        File blocked = new File(Environment.getExternalStorageDirectory(), reader.getString(R.string.app_name));
        assertTrue(blocked.createNewFile());
        shadowOf(reader).clearNextStartedActivities();
        reader.findViewById(R.id.shareImg).performClick();
        assertEquals("The picture could not be saved for sharing.", ShadowToast.getTextOfLatestToast());
        assertNull("nothing is shared without the picture", shadowOf(reader).getNextStartedActivity());
        blocked.delete();
        reader.findViewById(R.id.shareImg).performClick();
        // Once the file is deleted, share starts a chooser whose picture URI has the authority
        // package + ".provider" and whose text carries the store link.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(reader.getPackageName() + ".provider", picture.getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + reader.getPackageName()));
        AppHost.assertOnlyFrameBelowTheVerse(second_activity.fileName);

        shadowOf(reader).clearNextStartedActivities();
        // Quiz asks first; only the positive button opens an ACTION_VIEW intent.
        reader.findViewById(R.id.quizImg).performClick();
        assertNull(shadowOf(reader).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(reader).getNextStartedActivity().getAction());
    }

    @Test
    public void backOpensTheChapterListAndTheTappedChapterShows() {
        ActivityController<second_activity> controller = Robolectric.buildActivity(second_activity.class,
                shadowOf(chapterListAfterTapping(3)).getNextStartedActivity()).setup();
        second_activity reader = controller.get();
        ((ViewPager) reader.findViewById(R.id.viewpager)).setCurrentItem(2);
        View like = reader.findViewById(R.id.like_img);
        like.performClick();
        assertTrue(like.isSelected());
        // Each round: back starts the list for a result, tapping a row finishes the list with a
        // result instead of starting a reader, and the resumed reader shows that chapter at page
        // 0. Chapter 5 has 27 pages and chapter 2 has 70. Picking 5 twice checks that the same
        // chapter loads again, and the like icon is clear because 3.3 is no longer shown.
        for (int chapter : new int[]{5, 5, 2}) {
            reader.onBackPressed();
            ShadowActivity.IntentForResult forResult = shadowOf(reader).getNextStartedActivityForResult();
            assertEquals(MainActivity.class.getName(), forResult.intent.getComponent().getClassName());
            controller.pause().stop();
            MainActivity list = Robolectric.buildActivity(MainActivity.class, forResult.intent).setup().get();
            shadowOf(list).clearNextStartedActivities();
            tapRow(list, R.id.recycler_view, chapter - 1);
            assertTrue("the list hands the chapter back", list.isFinishing());
            assertNull(shadowOf(list).getNextStartedActivity());
            shadowOf(reader).receiveResult(forResult.intent, shadowOf(list).getResultCode(),
                    shadowOf(list).getResultIntent());
            controller.start().resume();
            assertShows(reader, chapter, chapter == 5 ? 27 : 70, 0);
            assertFalse("the like of 3.3 stays", like.isSelected());
            assertEquals("|| Shloka " + chapter + ".1 ||", text(reader, R.id.txtShareNo));
        }
    }

    @Test
    public void aListLeftWithBackLeavesTheNextListOpeningTheTappedChapter() {
        // A list that was started for a result and left with back goes to Start. The next list
        // still opens chapter 7 normally, with 30 pages at page 0.
        second_activity reader = openChapter(3);
        reader.onBackPressed();
        MainActivity list = Robolectric.buildActivity(MainActivity.class,
                shadowOf(reader).getNextStartedActivityForResult().intent).setup().get();
        list.onBackPressed();
        assertEquals(Start.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertShows(openChapter(7), 7, 30, 0);
    }

    /**
     * Returns the list after the tap, so the caller can build the reader from its intent and keep
     * the controller.
     */
    private MainActivity chapterListAfterTapping(int chapter) {
        MainActivity list = chapterList();
        tapRow(list, R.id.recycler_view, chapter - 1);
        return list;
    }

    @Test
    public void leavingStoresTheChapterAndVerseAndAnOpenWithoutExtrasResumesThere() {
        ActivityController<second_activity> controller = Robolectric.buildActivity(second_activity.class,
                shadowOf(chapterListAfterTapping(7)).getNextStartedActivity()).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(4);
        // Chapter 7 at page 4; pausing stores both. A later open with no extras resumes chapter 7
        // at page 4.
        controller.pause();

        second_activity resumed = Robolectric.buildActivity(second_activity.class,
                new Intent(start, second_activity.class)).setup().get();
        assertShows(resumed, 7, 30, 4);
    }
}
