package pl.dravolio.ceremonia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the database in a fresh temporary folder and resets MainActivity's static state, which
 * Robolectric keeps from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void resetApp() {
        MainActivity.DB_PATH = folder.getRoot().getPath() + "/";
        MainActivity.dbMyMethods = new DataBaseMyMethods();
        MainActivity.piesniArray.clear();
        MainActivity.harmonogramArray.clear();
        MainActivity.wybranySlajdHarmonogramu = -1;
        MainActivity.wygaszonyEkran = false;
        MainActivity.czyEdycjaPiesni = false;
        MainActivity.bylaOtwartaFormatkaUstawien = false;
        MainActivity.kolorTloSlajdu = "#FFFFFFFF";
        MainActivity.kolorTekstuSlajdu = "#FF000000";
        MainActivity.nazwaUzytkownika = "Licence: Demo";
        MainActivity.miejscowosc = "";
        MainActivity.kodPodanyPrzezUzytkownika = "";
        MainActivity.czyWersjaDemo = true;
    }

    static ActivityController<MainActivity> mainController;

    static MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mainController.get();
    }

    /** Closes the app and starts it again, its static state back at a new process's values. */
    MainActivity restartMain() {
        mainController.pause().stop().destroy();
        resetApp();
        return startMain();
    }

    /** Brings the main screen back to the front after another screen closed. */
    static void backToMain() {
        mainController.pause().resume();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            T next = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts the list's rows show, top to bottom. */
    static List<String> shown(Activity activity, int listId, int textId) {
        idle();
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
