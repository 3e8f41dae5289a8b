/*
 * Tests the settings screen, the colour picker it opens and the about screen. It also checks that
 * choices survive restartMain, which resets static state as a new process would, so anything still
 * there after it came from stored settings. A wrong licence code keeps the demo version.
 */
package pl.dravolio.ceremonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;

import java.util.Arrays;

public class UstawieniaTest extends RobolectricBase {

    static UstawieniaActivity openSettings(MainActivity main) {
        main.findViewById(R.id.btUstawienia).performClick();
        return openNext(main);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aChosenTextColourIsShownUsedAndKeptAfterARestart() {
        MainActivity main = startMain();
        UstawieniaActivity settings = openSettings(main);
        settings.findViewById(R.id.btKolorLiter).performClick();
        ColorPickerActivity pickerScreen = openNext(settings);
        ((ColorPicker) pickerScreen.findViewById(R.id.picker)).setColor(0xFFFF0000);
        pickerScreen.findViewById(R.id.btWybierz).performClick();
        assertTrue(pickerScreen.isFinishing());
        // onResume is called directly to do what happens when the screen comes back to the front;
        // after it, the button's background must show the chosen colour.
        settings.onResume();
        assertEquals(0xFFFF0000, ((ColorDrawable) settings.findViewById(R.id.btKolorLiter).getBackground()).getColor());
        // The settings save button uses the id btZapiszZNazwaHarmonogramu.
        settings.findViewById(R.id.btZapiszZNazwaHarmonogramu).performClick();
        backToMain();

        main = restartMain();

        // After the restart, both the settings button and the slide text use the stored colour.
        assertEquals(0xFFFF0000, ((ColorDrawable) openSettings(main).findViewById(R.id.btKolorLiter).getBackground()).getColor());
        main.findViewById(R.id.btnHarmonogramPlay).performClick();
        SlajdActivity show = openNext(main);
        assertEquals(0xFFFF0000, ((TextView) show.findViewById(R.id.tvSlajd)).getCurrentTextColor());
    }

    @Test
    public void userDataIsKeptAfterARestartAndAWrongCodeStaysDemo() {
        MainActivity main = startMain();
        UstawieniaActivity settings = openSettings(main);
        assertEquals("Licence: Demo", text(settings, R.id.etUzytkownik));
        ((EditText) settings.findViewById(R.id.etUzytkownik)).setText("Jan Kowalski");
        ((EditText) settings.findViewById(R.id.etMiejscowosc)).setText("Kraków");
        ((EditText) settings.findViewById(R.id.etKodAplikacji)).setText("0123456789abcde");
        settings.findViewById(R.id.btZapiszZNazwaHarmonogramu).performClick();
        assertTrue(settings.isFinishing());
        backToMain();
        assertTrue(MainActivity.czyWersjaDemo);
        // After returning from settings, the song list is expected to show the two Latin A titles,
        // and after the restart the start-up titles.
        assertEquals(Arrays.asList("All the Bells of Morning", "Amen for the Harvest"), shown(main, R.id.rvPiesni, R.id.tvPiesni));

        main = restartMain();

        settings = openSettings(main);
        assertEquals("Jan Kowalski", text(settings, R.id.etUzytkownik));
        assertEquals("Kraków", text(settings, R.id.etMiejscowosc));
        assertEquals("0123456789abcde", text(settings, R.id.etKodAplikacji));
        // The user name, place and code are stored and shown again, but the code does not unlock
        // the full version, so the show keeps the demo label.
        assertTrue(MainActivity.czyWersjaDemo);
        assertEquals(Arrays.asList("Аж до світанку", "Алілуя над полями"), shown(main, R.id.rvPiesni, R.id.tvPiesni));
        main.findViewById(R.id.btnHarmonogramPlay).performClick();
        assertEquals(MainActivity.nazwaUzytkownikaDemo, text(openNext(main), R.id.tvNazwaUzytkownika));
    }

    @Test
    public void aboutShowsVersionAndDateAndCloses() {
        MainActivity main = startMain();
        main.findViewById(R.id.btOProgramie).performClick();
        ActivityOProgramie about = openNext(main);

        // Checks the version texts that the about screen shows.
        assertEquals("Version: 1.4", text(about, R.id.tvWersja));
        assertEquals("Version date: 12.02.2025", text(about, R.id.tvDataWersji));
        about.findViewById(R.id.btZamknij).performClick();
        assertTrue(about.isFinishing());
    }
}
