/*
 * Robolectric tests of the main screen, driven through the app's launcher activity: a first-start
 * dialog, a picture-and-word pair replaced every 4500 ms, and taps or a start/stop button that
 * pause and resume that cycle while showing or hiding three other buttons. They also cover saves
 * into the SAVED_COMBINATIONS table. The static helpers advance the main looper's clock, press
 * dialog buttons, send taps and read screen and database state, and SavedCombinationsTest reuses
 * them. Most tests begin with started(), which confirms the first-start dialog so the cycle is
 * running. Time moves only when idle or runOneTask is called, so every wait is explicit.
 */
package belnebex.com.ideas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; idle(0)
     * runs only what is already due, which lets work posted by a click finish before the caller
     * checks state.
     */
    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks a button of the dialog on top, as a user would. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the click's posted work run, so the dialog and the app have reacted before the
        // caller asserts.
        idle(0);
    }

    /** Launches the app and answers the first-start dialog with OK. */
    static ActivityController<? extends Activity> started() throws Exception {
        ActivityController<? extends Activity> app = Start.launch();
        press(AlertDialog.BUTTON_POSITIVE);
        return app;
    }

    /**
     * Sends a down and an up at the same instant and point (1,1), so the view sees one complete
     * touch; unlike performClick, this goes through touch dispatch, so a touch listener on the
     * view receives it.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    static String word(Activity activity) {
        return ((TextView) activity.findViewById(R.id.TextView_MainContent)).getText().toString();
    }

    /**
     * Returns the drawable object itself, so tests compare by identity with
     * assertSame/assertNotSame to tell whether the picture was replaced.
     */
    static Object picture(Activity activity) {
        return ((ImageView) activity.findViewById(R.id.ImageView_MainContent)).getDrawable();
    }

    /** Each row of SAVED_COMBINATIONS as "ID word note", the word read from its string id. */
    static List<String> rows() {
        // Opens the app's own database helper on the same application context the activity uses,
        // so rows saved by the screen are visible here.
        SQLiteDatabase db = new SQLContract.SQLReadHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT ID, PICTURE, WORD, NOTES FROM SAVED_COMBINATIONS ORDER BY ID", null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // PICTURE must hold a resource id of type raw, and WORD a string resource id that is
            // resolved to text. NOTES is SQL NULL after a plain save; getString then returns null,
            // and concatenation prints "1 <word> null".
            assertEquals("raw", RuntimeEnvironment.getApplication().getResources().getResourceTypeName(cursor.getInt(1)));
            rows.add(cursor.getInt(0) + " " + RuntimeEnvironment.getApplication().getString(cursor.getInt(2)) + " " + cursor.getString(3));
        }
        // Both are closed on every call so repeated reads within one test do not keep handles
        // open.
        cursor.close();
        db.close();
        return rows;
    }

    static String snackbar(Activity activity) {
        // Runs the posted show of the snackbar first; its text view only exists once it is on
        // screen.
        idle(0);
        String text = ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        // Idles 5000 ms after reading so this snackbar has time to be dismissed; findViewById
        // returns the first match, so a lingering one could be read in place of the next.
        idle(5000);
        return text;
    }

    /** The alpha that a button's last animation leaves: 1 after fab_open, 0 after fab_close. */
    static float alphaAfterAnimation(View view) {
        Transformation transformation = new Transformation();
        // Asking at Long.MAX_VALUE puts the time past any start plus duration, so the result is
        // the animation's end state whether or not the looper has drawn it.
        view.getAnimation().getTransformation(Long.MAX_VALUE, transformation);
        return transformation.getAlpha();
    }

    @Test
    public void firstLaunchShowsInstructionsAndCyclesOnlyAfterOk() throws Exception {
        Activity activity = Start.launch().get();
        assertTrue(activity instanceof FullscreenActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView instructions = dialog.findViewById(R.id.ImageView_FirstStartUp);
        // getCreatedFromResId tells which drawable resource the shadow drawable was loaded from.
        assertEquals(R.drawable.firststartupeng, shadowOf(instructions.getDrawable()).getCreatedFromResId());
        // A full 4500 ms interval with the dialog open leaves the word empty and the picture null,
        // so no cycle runs before OK.
        idle(4500);
        assertEquals("", word(activity));
        assertNull(picture(activity));

        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertNotEquals("", word(activity));
        assertNotNull(picture(activity));

        // On a second launch in the same test, no new dialog appears because the latest dialog is
        // still the first one, and the new activity fills its word and picture without any press.
        Activity second = Start.launch().get();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotEquals("", word(second));
        assertNotNull(picture(second));
    }

    @Test
    public void germanDeviceGetsGermanInstructions() throws Exception {
        Locale before = Locale.getDefault();
        // Only the JVM default locale changes; the finally block restores it so a failure cannot
        // leak German into later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            Start.launch();
            ImageView instructions = ShadowDialog.getLatestDialog().findViewById(R.id.ImageView_FirstStartUp);
            assertEquals(R.drawable.firststartupger, shadowOf(instructions.getDrawable()).getCreatedFromResId());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void cycleReplacesPictureAndWordEvery4500Ms() throws Exception {
        Activity activity = started().get();
        TextView word = activity.findViewById(R.id.TextView_MainContent);
        assertNotEquals(Typeface.DEFAULT, word.getTypeface());
        // The mask tests the fullscreen flag alone, ignoring any other system UI flags the layout
        // carries.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.findViewById(R.id.RelativeLayout_Fullscreen).getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        Object first = picture(activity);
        // Runs one task at a time until the picture changes, aligning the test to the start of an
        // interval so the 4499 + 1 ms pair below lands exactly on the boundary.
        while (picture(activity) == first) {
            shadowOf(getMainLooper()).runOneTask();
        }
        Set<String> words = new HashSet<>();
        for (int turn = 0; turn < 5; turn++) {
            Object before = picture(activity);
            words.add(word(activity));
            // No change after 4499 ms, then a change after 1 more ms, proves the period is exactly
            // 4500 ms.
            idle(4499);
            assertSame(before, picture(activity));
            idle(1);
            assertNotSame(before, picture(activity));
        }
        // The picture must change every turn, but the word may repeat; over five turns at least
        // two distinct words are required.
        assertTrue(words.size() > 1);
    }

    @Test
    public void tapsAndStartStopButtonToggleCycleIconAndButtons() throws Exception {
        ActivityController<? extends Activity> app = started();
        Activity activity = app.get();
        ImageView startStop = activity.findViewById(R.id.fabStartStop);
        View[] others = {activity.findViewById(R.id.fabJustSave), activity.findViewById(R.id.fabSaveWithText), activity.findViewById(R.id.fabShowSaved)};
        // Tapping the word, tapping the picture and clicking start/stop must each stop the cycle.
        View[] toggles = {activity.findViewById(R.id.TextView_MainContent), activity.findViewById(R.id.ImageView_MainContent), startStop};
        for (View toggle : toggles) {
            if (toggle == startStop) {
                startStop.performClick();
                idle(0);
            } else {
                tap(toggle);
            }
            Object stopped = picture(activity);
            String word = word(activity);
            // 9000 ms is two full intervals, during which neither picture nor word may change.
            idle(9000);
            assertSame(stopped, picture(activity));
            assertEquals(word, word(activity));
            assertEquals(android.R.drawable.ic_media_play, shadowOf(startStop.getDrawable()).getCreatedFromResId());
            for (View other : others) {
                assertTrue(other.isClickable());
                // 1 is the end alpha of the fade-in, so the three buttons are shown and clickable
                // while stopped.
                assertEquals(1f, alphaAfterAnimation(other), 0f);
            }

            // For the start/stop case the word is tapped to resume, which shows that a tap also
            // resumes a cycle stopped by the button.
            tap(toggle == startStop ? toggles[0] : toggle);
            // Resuming replaces the picture at once, with no wait for an interval, and hides the
            // three buttons again.
            assertNotSame(stopped, picture(activity));
            assertEquals(android.R.drawable.ic_media_pause, shadowOf(startStop.getDrawable()).getCreatedFromResId());
            for (View other : others) {
                assertFalse(other.isClickable());
                assertEquals(0f, alphaAfterAnimation(other), 0f);
            }
        }

        // The loop leaves the cycle running; pausing the activity stops it and leaves the buttons
        // clickable, like a stop.
        app.pause();
        Object paused = picture(activity);
        idle(9000);
        assertSame(paused, picture(activity));
        assertTrue(others[0].isClickable());
        app.resume();
        // After resume the play icon stays, so resume alone does not restart the cycle.
        assertEquals(android.R.drawable.ic_media_play, shadowOf(startStop.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void justSaveStoresEachPairOnce() throws Exception {
        Activity activity = started().get();
        // One tap stops the cycle so the shown pair stays fixed while it is saved.
        tap(activity.findViewById(R.id.TextView_MainContent));
        String first = word(activity);
        activity.findViewById(R.id.fabJustSave).performClick();
        assertEquals("Saved", snackbar(activity));
        // IDs start at 1, and a plain save leaves NOTES NULL.
        assertEquals(List.of("1 " + first + " null"), rows());

        // Two taps resume, replacing the picture, and stop again, so a new pair is on screen for
        // the second save.
        tap(activity.findViewById(R.id.TextView_MainContent));
        tap(activity.findViewById(R.id.TextView_MainContent));
        String second = word(activity);
        activity.findViewById(R.id.fabJustSave).performClick();
        assertEquals("Saved", snackbar(activity));
        // Saving the same pair again only shows the duplicate message and adds no row.
        activity.findViewById(R.id.fabJustSave).performClick();
        assertEquals("Combination already found", snackbar(activity));
        assertEquals(List.of("1 " + first + " null", "2 " + second + " null"), rows());
    }

    @Test
    public void saveWithNoteStoresTheTypedNoteOnOk() throws Exception {
        Activity activity = started().get();
        tap(activity.findViewById(R.id.TextView_MainContent));
        activity.findViewById(R.id.fabSaveWithText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The note dialog previews the current word and picture.
        assertEquals(word(activity), ((TextView) dialog.findViewById(R.id.TextView_InputDialog_Saved)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.ImageView_InputDialog_Saved)).getDrawable());
        ((EditText) dialog.findViewById(R.id.EditText_Notes)).setText("a note");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("1 " + word(activity) + " a note"), rows());

        activity.findViewById(R.id.fabSaveWithText).performClick();
        // The duplicate check runs before any dialog: no new dialog opens and the table keeps one
        // row.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Combination already found", snackbar(activity));
        assertEquals(1, rows().size());
    }

    @Test
    public void saveWithNoteStoresNothingOnCancelAndAnEmptyNoteOnOk() throws Exception {
        Activity activity = started().get();
        tap(activity.findViewById(R.id.TextView_MainContent));
        activity.findViewById(R.id.fabSaveWithText).performClick();
        // Cancel stores nothing.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of(), rows());

        activity.findViewById(R.id.fabSaveWithText).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // OK with an untouched field stores an empty string rather than NULL, so the row ends in a
        // space.
        assertEquals(List.of("1 " + word(activity) + " "), rows());
    }
}
