/*
 * Exercises the main screen: prefix search over song titles, moving songs into the schedule by
 * swipe, reordering and removing schedule rows, choosing the starting slide, and the yes/no
 * dialogs. Gestures are simulated by calling the touch callbacks directly, with the same calls
 * ItemTouchHelper makes when a gesture ends, so no touch events are needed. The static helpers are
 * reused by other test classes.
 */
package pl.dravolio.ceremonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainScreenTest extends RobolectricBase {

    /**
     * These are the stored slides of the song with id 2, the first one listed at start; the first
     * slide ends in a newline.
     */
    static final List<String> SLIDES_AZH = Arrays.asList(
            "Аж до світанку свічка горить,\nтиша у домі тихо стоїть.\n",
            "Ранок прийде, і день настане,\nпісня у серці не перестане.");

    /** Swipes the song list's row, as ItemTouchHelper hands a finished swipe to the callback. */
    static void swipeSong(MainActivity main, int row) {
        RecyclerView rvPiesni = main.findViewById(R.id.rvPiesni);
        new PiesniItemTouchHelperCallback(MainActivity.adapterPiesni)
                .onSwiped(rvPiesni.findViewHolderForAdapterPosition(row), ItemTouchHelper.END);
        idle();
    }

    /** Drags the song list's row onto another, as ItemTouchHelper hands a move to the callback. */
    static void dragSong(MainActivity main, int from, int to) {
        RecyclerView rvPiesni = main.findViewById(R.id.rvPiesni);
        new PiesniItemTouchHelperCallback(MainActivity.adapterPiesni).onMove(rvPiesni,
                rvPiesni.findViewHolderForAdapterPosition(from), rvPiesni.findViewHolderForAdapterPosition(to));
    }

    static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks a button of the last AlertDialog shown, BUTTON_POSITIVE for yes and
        // BUTTON_NEGATIVE for no, then idles so that the work of its handler finishes.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void searchListsTitlesByPrefixUnderTheDemoRules() {
        MainActivity main = startMain();
        EditText search = main.findViewById(R.id.etWyszukajPiesn);

        search.setText("a");
        // Under the demo rules, titles are matched by the typed prefix regardless of case: "a"
        // gives both titles beginning with A, and "am" gives only one.
        assertEquals(Arrays.asList("All the Bells of Morning", "Amen for the Harvest"), shown(main, R.id.rvPiesni, R.id.tvPiesni));
        search.setText("am");
        assertEquals(Collections.singletonList("Amen for the Harvest"), shown(main, R.id.rvPiesni, R.id.tvPiesni));

        search.setText("Candles");
        // "Candles" lists nothing and shows the piesni_na_litere toast instead.
        assertEquals(main.getString(R.string.piesni_na_litere), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), shown(main, R.id.rvPiesni, R.id.tvPiesni));

        search.setText("");
        // Clearing the field does not bring back the start-up list; the two B titles are expected
        // instead.
        assertEquals(Arrays.asList("Bread upon the Table", "Bright Is the Evening Star"), shown(main, R.id.rvPiesni, R.id.tvPiesni));
    }

    @Test
    public void swipingASongAddsItsSlidesToTheScheduleAndDraggingReordersSongs() {
        MainActivity main = startMain();
        dragSong(main, 0, 1);
        assertEquals(Arrays.asList("Алілуя над полями", "Аж до світанку"), shown(main, R.id.rvPiesni, R.id.tvPiesni));

        swipeSong(main, 1);

        assertEquals(SLIDES_AZH, shown(main, R.id.rvHarmonogram, R.id.tvHarmonogramItem));
        // A swiped song leaves the song list, and its slides fill the schedule in slide order.
        assertEquals(Collections.singletonList("Алілуя над полями"), shown(main, R.id.rvPiesni, R.id.tvPiesni));
    }

    @Test
    public void scheduleRowsAreDraggedSwipedAwayAndTappedToChooseTheFirstSlide() {
        MainActivity main = startMain();
        swipeSong(main, 0);
        RecyclerView rvHarmonogram = main.findViewById(R.id.rvHarmonogram);
        HarmonogramItemTouchHelperCallback callback = new HarmonogramItemTouchHelperCallback(MainActivity.adapterHarmonogram);

        callback.onMove(rvHarmonogram, rvHarmonogram.findViewHolderForAdapterPosition(0), rvHarmonogram.findViewHolderForAdapterPosition(1));
        // Dragging slide 0 onto row 1 swaps them, so the second slide now comes first.
        assertEquals(Arrays.asList(SLIDES_AZH.get(1), SLIDES_AZH.get(0)), shown(main, R.id.rvHarmonogram, R.id.tvHarmonogramItem));

        rvHarmonogram.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(1, MainActivity.wybranySlajdHarmonogramu);
        // The tapped row gets the adapter's highlight colour.
        assertEquals(0xFFFFE082, ((ColorDrawable) rvHarmonogram.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
        rvHarmonogram.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(0, MainActivity.wybranySlajdHarmonogramu);
        assertEquals(1, MainActivity.poprzednioWybranySlajdHarmonogramu);
        // Tapping another row rebinds them all, so the old row drops back to transparent, 0.
        assertEquals(0, ((ColorDrawable) rvHarmonogram.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());

        callback.onSwiped(rvHarmonogram.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        // Swiping row 0 removes it and leaves the first slide, which had moved to row 1.
        assertEquals(Collections.singletonList(SLIDES_AZH.get(0)), shown(main, R.id.rvHarmonogram, R.id.tvHarmonogramItem));
    }

    @Test
    public void newScheduleClearsOnlyAfterYes() {
        MainActivity main = startMain();
        swipeSong(main, 0);

        main.findViewById(R.id.btNowyHarmonogram).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(SLIDES_AZH, shown(main, R.id.rvHarmonogram, R.id.tvHarmonogramItem));

        main.findViewById(R.id.btNowyHarmonogram).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // After yes, the schedule is empty and the song list shows the two Latin A titles instead
        // of the start-up list.
        assertEquals(Collections.emptyList(), shown(main, R.id.rvHarmonogram, R.id.tvHarmonogramItem));
        assertEquals(Arrays.asList("All the Bells of Morning", "Amen for the Harvest"), shown(main, R.id.rvPiesni, R.id.tvPiesni));
    }

    @Test
    public void exitFinishesAfterYes() {
        MainActivity main = startMain();
        main.findViewById(R.id.btExit).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // No leaves the activity running; only yes finishes it.
        assertFalse(main.isFinishing());

        main.findViewById(R.id.btExit).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
