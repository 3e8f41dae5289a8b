/*
 * Checks saving the schedule to a named file and loading it back, going through the name screen
 * and the file picker as a user would. The save helper hands the name screen's result back to the
 * main screen only when that screen finishes. A refused name therefore leaves the main screen
 * untouched and the name screen open for checks.
 */
package pl.dravolio.ceremonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HarmonogramPlikiTest extends RobolectricBase {

    /** Presses save on the main screen, types the name and confirms, as the user does. */
    static ActivityNazwaHarmonogramu save(MainActivity main, String name) {
        main.findViewById(R.id.btZapiszHarmonogram).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Builds the name screen from the exact intent the main screen started, so any extras it
        // carries reach that screen.
        ActivityNazwaHarmonogramu nameScreen = Robolectric.buildActivity(ActivityNazwaHarmonogramu.class, request.intent).setup().get();
        ((EditText) nameScreen.findViewById(R.id.nazwaHarmonogramuTextBox)).setText(name);
        nameScreen.findViewById(R.id.btZapiszZNazwaHarmonogramu).performClick();
        if (nameScreen.isFinishing()) {
            shadowOf(main).receiveResult(request.intent, shadowOf(nameScreen).getResultCode(), shadowOf(nameScreen).getResultIntent());
            idle();
        }
        return nameScreen;
    }

    @Test
    public void aSavedScheduleLoadsBackAsItWas() {
        MainActivity main = SlajdTest.mainWithSchedule();
        // A copy is kept, because the static list is emptied before a schedule is loaded.
        List<List<String>> saved = new ArrayList<>(MainActivity.harmonogramArray);
        save(main, "Sunday");
        // The file takes the typed name plus .txt and goes in the app's files folder.
        assertTrue(new File(main.getFilesDir(), "Sunday.txt").isFile());

        main.findViewById(R.id.btWczytajHarmonogram).performClick();
        // Loading first asks whether to drop the current schedule. Answering yes empties it before
        // the picker opens.
        MainScreenTest.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainActivity.harmonogramArray.isEmpty());
        OtworzHarmonogramActivity picker = openNext(main);
        assertEquals("Found 1 schedule files.", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Sunday.txt"), shown(picker, R.id.rvWybierzHarmonogram, R.id.tvHarmonogramItem));

        ((RecyclerView) picker.findViewById(R.id.rvWybierzHarmonogram)).getChildAt(0).performLongClick();

        // A long press on a file row loads that file and closes the picker.
        assertTrue(picker.isFinishing());
        assertEquals(saved.size(), MainActivity.harmonogramArray.size());
        for (int i = 0; i < saved.size(); i++) {
            // Only the slide text at index 2 is compared; the other fields of each entry are not
            // checked.
            assertEquals(saved.get(i).get(2), MainActivity.harmonogramArray.get(i).get(2));
        }
        assertEquals(SlajdTest.slide(0), shown(main, R.id.rvHarmonogram, R.id.tvHarmonogramItem).get(0));
    }

    @Test
    public void anEmptyNameIsRefused() {
        MainActivity main = SlajdTest.mainWithSchedule();
        ActivityNazwaHarmonogramu nameScreen = save(main, "");

        assertFalse(nameScreen.isFinishing());
        assertEquals(main.getString(R.string.nie_podano_nazwy_harmonogramu), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyScheduleIsNotWritten() {
        MainActivity main = startMain();
        ActivityNazwaHarmonogramu nameScreen = save(main, "Empty");

        // The name screen still returns RESULT_OK. The main screen then finds the schedule empty,
        // shows a toast and writes no file.
        assertEquals(Activity.RESULT_OK, shadowOf(nameScreen).getResultCode());
        assertEquals(main.getString(R.string.harmonogram_jest_pusty), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(main.getFilesDir(), "Empty.txt").exists());
    }

    @Test
    public void cancelClosesThePickerWithoutLoading() {
        MainActivity main = SlajdTest.mainWithSchedule();
        save(main, "Sunday");
        // The list is emptied by hand, so any loading would show up as entries after the cancel.
        MainActivity.harmonogramArray.clear();

        main.findViewById(R.id.btWczytajHarmonogram).performClick();
        OtworzHarmonogramActivity picker = openNext(main);
        picker.findViewById(R.id.btWybierzHarmonogramAnuluj).performClick();

        assertTrue(picker.isFinishing());
        assertTrue(MainActivity.harmonogramArray.isEmpty());
    }
}
