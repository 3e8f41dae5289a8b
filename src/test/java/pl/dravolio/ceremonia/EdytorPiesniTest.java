/*
 * Drives the song editor from the main screen and checks the results by reading the database file
 * directly. tbdPiesniNag holds one row per song with its id and title, and tbdPiesniPoz holds one
 * row per slide, keyed by Piesni_id and nrSlajdu. The editor opens from the add button for a new
 * song, or from entry 0 of a song row's popup menu for an existing song; entry 1 deletes the song.
 */
package pl.dravolio.ceremonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EdytorPiesniTest extends RobolectricBase {

    /** Every row the query returns, its columns joined with "|". */
    static List<String> query(String sql) {
        // Opens its own read-only connection to the file the app uses and closes it after reading,
        // so no handle outlives the call.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(MainActivity.DB_PATH + MainActivity.DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> columns = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) columns.add(cursor.getString(i));
                rows.add(String.join("|", columns));
            }
        }
        db.close();
        return rows;
    }

    static ActivityEdytorPiesni type(ActivityEdytorPiesni editor, String title, String text) {
        ((EditText) editor.findViewById(R.id.etTytul)).setText(title);
        ((EditText) editor.findViewById(R.id.etTresc)).setText(text);
        idle();
        return editor;
    }

    /** Opens the song row's popup menu and picks the item at the given place in it. */
    static void menu(MainActivity main, int row, int item) {
        idle();
        RecyclerView rvPiesni = main.findViewById(R.id.rvPiesni);
        // The row has to be laid out on screen, because findViewHolderForAdapterPosition returns
        // null for a row that is not.
        rvPiesni.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvOptions).performClick();
        idle();
        // Takes the popup window Robolectric saw last, which is the row's menu, and clicks the
        // entry at index item in its list.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        idle();
    }

    @Test
    public void aNewSongIsStoredASlideAVerseAndListed() {
        MainActivity main = startMain();
        main.findViewById(R.id.btnEdytorPiesni).performClick();
        // A blank line splits the text into slides, so this makes two, and the first keeps its
        // trailing newline.
        ActivityEdytorPiesni editor = type(openNext(main), "Autumn Song", "Leaves fall\ngold and red\n\nWind sings\nover the fields");

        editor.findViewById(R.id.btZapiszPiesn).performClick();
        backToMain();

        assertTrue(editor.isFinishing());
        // The demo database has 8 songs, so the only id above 8 is the new song's, 9.
        assertEquals(Collections.singletonList("9|Autumn Song"), query("select idPiesni, tytul from tbdPiesniNag where idPiesni > 8"));
        assertEquals(Arrays.asList("1|Leaves fall\ngold and red\n", "2|Wind sings\nover the fields"),
                query("select nrSlajdu, trescSlajdu from tbdPiesniPoz where Piesni_id = 9 order by nrSlajdu"));
        // The list is expected to show the titles starting with A, with the new title in its
        // alphabetical place among them.
        assertEquals(Arrays.asList("All the Bells of Morning", "Amen for the Harvest", "Autumn Song"), shown(main, R.id.rvPiesni, R.id.tvPiesni));
    }

    @Test
    public void anEmptyFieldOrCancelStoresNothing() {
        MainActivity main = startMain();
        main.findViewById(R.id.btnEdytorPiesni).performClick();
        ActivityEdytorPiesni refused = type(openNext(main), "Autumn Song", "");
        refused.findViewById(R.id.btZapiszPiesn).performClick();
        assertEquals("Pole tytuł i treść muszą być wypełnione.", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        assertEquals("Autumn Song", ((EditText) refused.findViewById(R.id.etTytul)).getText().toString());

        // A cancelled edit leaves the next new song a new song.
        menu(main, 0, 0);
        ((ActivityEdytorPiesni) openNext(main)).findViewById(R.id.btAnuluj).performClick();
        // After cancelling an edit of row 0, the add button must still open an empty editor, not
        // one still set up for that song.
        main.findViewById(R.id.btnEdytorPiesni).performClick();
        ActivityEdytorPiesni editor = openNext(main);
        assertEquals("", ((EditText) editor.findViewById(R.id.etTytul)).getText().toString());
        type(editor, "Autumn Song", "Leaves fall");
        editor.findViewById(R.id.btAnuluj).performClick();

        assertTrue(editor.isFinishing());
        // The counts equal the demo data, 8 songs and 18 slides, so neither the refused save nor
        // the two cancels wrote anything.
        assertEquals(Collections.singletonList("8"), query("select count(*) from tbdPiesniNag"));
        assertEquals(Collections.singletonList("18"), query("select count(*) from tbdPiesniPoz"));
    }

    @Test
    public void editingASongReplacesItsTitleAndSlidesUnderItsId() {
        MainActivity main = startMain();
        // Dragged rows are not bound again: the menu must still pick the song the row shows.
        MainScreenTest.dragSong(main, 0, 1);
        // After the drag, row 1 shows the song that was listed first, id 2, and its menu must open
        // that song.
        menu(main, 1, 0);
        ActivityEdytorPiesni editor = openNext(main);
        assertEquals("Аж до світанку", ((EditText) editor.findViewById(R.id.etTytul)).getText().toString());
        // The editor joins the stored slides with a newline. Because the first slide already ends
        // in one, a blank line separates them, which is the same split a save uses.
        assertEquals(MainScreenTest.SLIDES_AZH.get(0) + "\n" + MainScreenTest.SLIDES_AZH.get(1),
                ((EditText) editor.findViewById(R.id.etTresc)).getText().toString());

        type(editor, "Аж до ранку", "Нова строфа\n\nДруга строфа").findViewById(R.id.btZapiszPiesn).performClick();

        // The song keeps id 2: its title and slides are replaced under that id, and no new song is
        // stored.
        assertEquals(Collections.singletonList("Аж до ранку"), query("select tytul from tbdPiesniNag where idPiesni = 2"));
        assertEquals(Arrays.asList("1|Нова строфа\n", "2|Друга строфа"),
                query("select nrSlajdu, trescSlajdu from tbdPiesniPoz where Piesni_id = 2 order by nrSlajdu"));
    }

    @Test
    public void aFailedEditKeepsTheOldSong() {
        MainActivity main = startMain();
        // Its "0" on failure gives slide ids that are taken, so an insert fails.
        MainActivity.dbMyMethods = new DataBaseMyMethods() {
            @Override
            public String odczytajMaxNrPozycji() { return "0"; }
        };
        menu(main, 0, 0);
        ActivityEdytorPiesni editor = type(openNext(main), "Аж до ранку", "Нова строфа");
        editor.findViewById(R.id.btZapiszPiesn).performClick();

        // The editor stays open and the title and both slides are unchanged, so the failed save
        // left no half-written song.
        assertFalse(editor.isFinishing());
        assertEquals(Collections.singletonList("Аж до світанку"), query("select tytul from tbdPiesniNag where idPiesni = 2"));
        assertEquals(Arrays.asList("1|" + MainScreenTest.SLIDES_AZH.get(0), "2|" + MainScreenTest.SLIDES_AZH.get(1)), query("select nrSlajdu, trescSlajdu from tbdPiesniPoz where Piesni_id = 2 order by nrSlajdu"));
    }

    @Test
    public void deletingASongRemovesItFromTheDatabaseAndTheList() {
        MainActivity main = startMain();
        ((EditText) main.findViewById(R.id.etWyszukajPiesn)).setText("a");
        // With the search set to "a", row 0 is the song with id 3, and menu entry 1 deletes it.
        menu(main, 0, 1);

        assertEquals(Collections.singletonList("Amen for the Harvest"), shown(main, R.id.rvPiesni, R.id.tvPiesni));
        assertEquals(Collections.emptyList(), query("select idPiesni from tbdPiesniNag where idPiesni = 3"));
        // Its slides are removed too, so no rows keyed by Piesni_id 3 remain.
        assertEquals(Collections.emptyList(), query("select idPozycji from tbdPiesniPoz where Piesni_id = 3"));
    }
}
