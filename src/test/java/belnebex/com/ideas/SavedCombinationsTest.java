/*
 * Robolectric tests of the saved-combinations screen, reached as a user reaches it: savedScreen
 * stores one pair per note through the main screen's save-with-note dialog, presses the show-saved
 * button and builds the activity from the intent the main activity issued. Cards are read back as
 * "word note" and compared with rowsAsCards, which strips the ID from each row of
 * FullscreenActivityTest.rows, so each test checks that screen and table agree. Editing and
 * deleting go through a per-card edit dialog.
 */
package belnebex.com.ideas;

import static belnebex.com.ideas.FullscreenActivityTest.idle;
import static belnebex.com.ideas.FullscreenActivityTest.press;
import static belnebex.com.ideas.FullscreenActivityTest.rows;
import static belnebex.com.ideas.FullscreenActivityTest.started;
import static belnebex.com.ideas.FullscreenActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedCombinationsTest {

    /** Saves one pair per note through the main screen, then opens the saved screen from it. */
    static ActivityController<SavedCombinations> savedScreen(String... notes) throws Exception {
        Activity main = started().get();
        View word = main.findViewById(R.id.TextView_MainContent);
        // One tap stops the cycle so the shown pair stays fixed for the first save.
        tap(word);
        for (String note : notes) {
            main.findViewById(R.id.fabSaveWithText).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditText_Notes)).setText(note);
            press(AlertDialog.BUTTON_POSITIVE);
            // Resuming and stopping again puts a new picture on screen, so each note goes with its
            // own pair; a repeated pair would hit the duplicate check and open no dialog.
            tap(word);
            tap(word);
        }
        main.findViewById(R.id.fabShowSaved).performClick();
        // getNextStartedActivity returns the intent main passed to startActivity; Robolectric does
        // not start that activity itself, so it is built from the intent here.
        ActivityController<SavedCombinations> saved = Robolectric.buildActivity(SavedCombinations.class, shadowOf(main).getNextStartedActivity()).setup();
        // Lets posted work such as the grid's first layout run before cards are read.
        idle(0);
        return saved;
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.RecyclerView_Saved_Combinations);
    }

    /** Each card as "word note". */
    static List<String> cards(Activity activity) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < grid(activity).getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for positions not laid out, so this
            // relies on every card being bound, which holds for the few cards these tests create.
            View card = grid(activity).findViewHolderForAdapterPosition(i).itemView;
            assertNotNull(((ImageView) card.findViewById(R.id.ImageView_Saved)).getDrawable());
            cards.add(((TextView) card.findViewById(R.id.TextView_Saved)).getText() + " " + ((TextView) card.findViewById(R.id.TextView_Notes)).getText());
        }
        return cards;
    }

    /** Clicks the edit button of a card and returns the dialog that opens. */
    static Dialog edit(Activity activity, int position) {
        grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.buttonEdit).performClick();
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Rows as "word note", the form of the cards. */
    static List<String> rowsAsCards() {
        List<String> cards = new ArrayList<>();
        for (String row : rows()) {
            // Drops everything up to the first space, e.g. "3 word c" becomes "word c"; only the
            // first space is cut, so spaces inside a note survive.
            cards.add(row.substring(row.indexOf(' ') + 1));
        }
        return cards;
    }

    @Test
    public void showSavedListsEveryPairInIdOrderAndBackReturns() throws Exception {
        SavedCombinations activity = savedScreen("a", "b", "c").get();
        List<String> rows = rows();
        assertEquals(3, rows.size());
        // IDs follow save order, so the third save, note "c", has ID 3.
        assertTrue(rows.get(2).startsWith("3 ") && rows.get(2).endsWith(" c"));
        assertEquals(rowsAsCards(), cards(activity));
        StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) grid(activity).getLayoutManager();
        // The column count comes from the usingSpans integer resource.
        assertEquals(activity.getResources().getInteger(R.integer.usingSpans), layout.getSpanCount());
        assertEquals(View.OVER_SCROLL_NEVER, grid(activity).getOverScrollMode());

        activity.findViewById(R.id.ImageView_SavedCombinations_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noRowsGiveAnEmptyGrid() throws Exception {
        // With no notes, nothing is saved and the grid's adapter has zero items.
        assertEquals(List.of(), cards(savedScreen().get()));
    }

    @Test
    public void editWritesTheNewNoteOnOkAndNothingOnCancel() throws Exception {
        SavedCombinations activity = savedScreen("a", "b", "c").get();
        String card = cards(activity).get(1);
        Dialog dialog = edit(activity, 1);
        // The edit dialog is prefilled with that card's word and note.
        assertEquals(card, text(dialog, R.id.TextView_InputDialog_Saved) + " " + text(dialog, R.id.EditText_Notes));
        assertNotNull(((ImageView) dialog.findViewById(R.id.ImageView_InputDialog_Saved)).getDrawable());
        ((EditText) dialog.findViewById(R.id.EditText_Notes)).setText("new");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(cards(activity).get(1).endsWith(" new"));
        assertEquals(rowsAsCards(), cards(activity));

        ((EditText) edit(activity, 1).findViewById(R.id.EditText_Notes)).setText("dropped");
        // Cancel leaves card and row unchanged, even though the field was edited.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cards(activity).get(1).endsWith(" new"));
        assertEquals(rowsAsCards(), cards(activity));
    }

    @Test
    public void deleteRenumbersRowsAndEachRemainingCardActsOnItsOwnRow() throws Exception {
        SavedCombinations activity = savedScreen("a", "b", "c").get();
        List<String> before = cards(activity);
        edit(activity, 0).findViewById(R.id.buttonDelete).performClick();
        // Lets work posted by the delete run before cards are read.
        idle(1000);
        assertEquals(before.subList(1, 3), cards(activity));
        assertEquals(before.subList(1, 3), rowsAsCards());
        // Remaining rows are renumbered from 1 with no gap.
        assertTrue(rows().get(0).startsWith("1 ") && rows().get(1).startsWith("2 "));

        // After the shift, each card's dialog must show its own pair, and OK with the unchanged
        // note leaves every row as it was, so each position maps to its renumbered row.
        for (int position = 0; position < 2; position++) {
            Dialog dialog = edit(activity, position);
            assertEquals(before.get(position + 1), text(dialog, R.id.TextView_InputDialog_Saved) + " " + text(dialog, R.id.EditText_Notes));
            press(AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals(before.subList(1, 3), rowsAsCards());

        edit(activity, 1).findViewById(R.id.buttonDelete).performClick();
        idle(1000);
        assertEquals(before.subList(1, 2), cards(activity));
        assertEquals(before.subList(1, 2), rowsAsCards());

        edit(activity, 0).findViewById(R.id.buttonDelete).performClick();
        assertEquals(List.of(), rows());
        // Deleting the last row empties the table, and the activity's private cursor field, read
        // by reflection, is closed.
        assertTrue(((Cursor) ReflectionHelpers.getField(activity, "cursor")).isClosed());
    }

    @Test
    public void rotationSetsTheSpanCountWithoutRecreating() throws Exception {
        ActivityController<SavedCombinations> saved = savedScreen("a");
        SavedCombinations activity = saved.get();
        int portrait = activity.getResources().getInteger(R.integer.usingSpans);
        StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) grid(activity).getLayoutManager();

        // "+land" adds to the current qualifiers, and configurationChange delivers the change;
        // assertSame proves the activity handled it without being recreated.
        RuntimeEnvironment.setQualifiers("+land");
        saved.configurationChange();
        assertSame(activity, saved.get());
        int landscape = activity.getResources().getInteger(R.integer.usingSpans);
        // The test needs the landscape resource to differ, or a span count that was never updated
        // would still pass.
        assertNotEquals(portrait, landscape);
        assertEquals(landscape, layout.getSpanCount());

        RuntimeEnvironment.setQualifiers("+port");
        saved.configurationChange();
        assertSame(activity, saved.get());
        assertEquals(portrait, layout.getSpanCount());
    }
}
