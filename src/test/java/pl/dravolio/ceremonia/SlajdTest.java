/*
 * Tests the slide show that the play button opens over a four-slide schedule. Where a touch lands
 * on the touch layer decides its effect: left steps back, right steps forward, lower middle
 * toggles a black blank screen, and upper middle closes the show. Stepping stops at both ends of
 * the schedule.
 */
package pl.dravolio.ceremonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class SlajdTest extends RobolectricBase {

    /** Main screen with the schedule of the two demo songs it lists first, four slides in all. */
    static MainActivity mainWithSchedule() {
        MainActivity main = startMain();
        // Swiping row 0 twice takes the first listed song, then the song that moved up into row 0.
        MainScreenTest.swipeSong(main, 0);
        MainScreenTest.swipeSong(main, 0);
        return main;
    }

    static SlajdActivity play(MainActivity main) {
        main.findViewById(R.id.btnHarmonogramPlay).performClick();
        return openNext(main);
    }

    /** A touch at the given fractions of the touch layer's width and height. */
    static void touch(SlajdActivity show, double x, double y) {
        View layer = show.findViewById(R.id.clSlajdClickable);
        // Coordinates are fractions of the layer's laid-out size. Only an ACTION_DOWN is sent, so
        // the show acts on the press itself.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (float) (layer.getWidth() * x), (float) (layer.getHeight() * y), 0));
    }

    static String slide(SlajdActivity show) {
        return ((TextView) show.findViewById(R.id.tvSlajd)).getText().toString();
    }

    static String slide(int i) {
        return MainActivity.harmonogramArray.get(i).get(2);
    }

    @Test
    public void touchZonesStepBlankAndCloseTheShow() {
        SlajdActivity show = play(mainWithSchedule());
        assertEquals(MainScreenTest.SLIDES_AZH.get(0), slide(show));

        touch(show, 0.1, 0.5);
        // Stepping back from the first slide stays on it.
        assertEquals(slide(0), slide(show));
        for (int i = 1; i < 4; i++) {
            touch(show, 0.9, 0.5);
            assertEquals(slide(i), slide(show));
        }
        touch(show, 0.9, 0.5);
        // Stepping forward from the last slide, index 3, stays there.
        assertEquals(slide(3), slide(show));
        touch(show, 0.1, 0.5);
        assertEquals(slide(2), slide(show));

        View layer = show.findViewById(R.id.clSlajdClickable);
        touch(show, 0.5, 0.8);
        // A touch low in the middle blanks the layer with black, and a second touch there clears
        // it to transparent.
        assertEquals(Color.BLACK, ((ColorDrawable) layer.getBackground()).getColor());
        touch(show, 0.5, 0.8);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) layer.getBackground()).getColor());

        touch(show, 0.5, 0.2);
        assertTrue(show.isFinishing());
    }

    @Test
    public void theTappedSlideStartsOneShowThenTheFirstAgain() {
        MainActivity main = mainWithSchedule();
        RecyclerView rvHarmonogram = main.findViewById(R.id.rvHarmonogram);
        rvHarmonogram.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals(slide(2), slide(play(main)));
        // A tapped row chooses the start of one show only; the following show opens at slide 0
        // again.
        assertEquals(slide(0), slide(play(main)));
    }

    @Test
    public void theShowUsesTheChosenColoursAndTheDemoLabel() {
        MainActivity main = mainWithSchedule();
        MainActivity.kolorTekstuSlajdu = "#ffffff00";
        MainActivity.kolorTloSlajdu = "#ff000080";

        SlajdActivity show = play(main);

        // Colours set in MainActivity's static fields before play reach the text and the
        // background. The demo version shows nazwaUzytkownikaDemo in place of the user name.
        assertEquals(0xFFFFFF00, ((TextView) show.findViewById(R.id.tvSlajd)).getCurrentTextColor());
        assertEquals(0xFF000080, ((ColorDrawable) show.findViewById(R.id.layoutSlajd).getBackground()).getColor());
        assertEquals(MainActivity.nazwaUzytkownikaDemo, ((TextView) show.findViewById(R.id.tvNazwaUzytkownika)).getText().toString());
    }

    @Test
    public void anEmptyScheduleOpensABlankShow() {
        SlajdActivity show = play(startMain());
        // With no slides, the show opens with empty text, and a forward touch neither fails nor
        // closes it.
        assertEquals("", slide(show));
        touch(show, 0.9, 0.5);
        assertEquals("", slide(show));
        assertFalse(show.isFinishing());
    }
}
