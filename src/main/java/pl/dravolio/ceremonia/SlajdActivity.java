/*
 * A full-screen slide that shows one verse of MainActivity.harmonogramArray at a time; taps on
 * screen zones step, close or blank it. The position is shared through static fields.
 * wybranySlajdHarmonogramu holds a chosen start, where -1 means none, so the show begins at 0; it
 * is used once and then reset. wyswietlanaPozycjaHarmonogramu tracks the entry on screen and is
 * set to -1 on close. Colours come from MainActivity colour strings, and the name line from either
 * the demo name or the user name.
 */
package pl.dravolio.ceremonia;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class SlajdActivity extends AppCompatActivity {

    ConstraintLayout clSlajdClickable;
    ConstraintLayout layoutSpodSlajdu;
    TextView tvNazwaUzytkownika;
    TextView tvSlajd;
    int uiOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slajd);

        uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Sets the window fullscreen and hides the action bar before the views are set up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        clSlajdClickable = findViewById(R.id.clSlajdClickable);
        layoutSpodSlajdu = findViewById(R.id.layoutSlajd);
        tvNazwaUzytkownika = findViewById(R.id.tvNazwaUzytkownika);
        tvSlajd = findViewById(R.id.tvSlajd);

        // The layout has its width only once it is measured, after onCreate.
        layoutSpodSlajdu.post(new Runnable() {
            @Override
            public void run() { tvSlajd.setMinWidth(layoutSpodSlajdu.getWidth()); } });

        // A new slide screen starts clear, so it must not count as blanked.
        MainActivity.wygaszonyEkran = false;

        clSlajdClickable.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the first touch of a gesture acts. Returning true for every event keeps the
                // rest of the gesture in this view.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                { float clickedX = event.getX();
                  float clickedY = event.getY();

                  // For example, on a view 900 wide, x below 300 goes back and x above 594 goes
                  // forward, since 900 × 0.66 = 594. A tap between these splits at half the
                  // height.
                  float szerokosc = view.getWidth();
                  float wysokosc = view.getHeight();

                    // Left third: previous slide, right third: next slide,
                    // middle top: close, middle bottom: blank the screen
                    if (clickedX < (szerokosc/3.0))
                    { poprzedniSlajd(); }
                        else if (clickedX > (szerokosc*0.66))
                        { nastepnySlajd(); }
                        else if (clickedY < (wysokosc/2.0))
                        { zamknijSlajd(); }
                        else
                        { wygasEkran(); } }

                return true; } } );

        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour it
        // knows.
        layoutSpodSlajdu.setBackgroundColor(Color.parseColor(MainActivity.kolorTloSlajdu));
        tvSlajd.setTextColor(Color.parseColor(MainActivity.kolorTekstuSlajdu));

        // With an empty schedule the text stays as the layout defines it, and no position is set.
        if (MainActivity.harmonogramArray.size() > 0)
        { if (MainActivity.wybranySlajdHarmonogramu == -1)
        { tvSlajd.setText(MainActivity.harmonogramArray.get(0).get(2));
        MainActivity.wyswietlanaPozycjaHarmonogramu = 0; }
            else
        { tvSlajd.setText(MainActivity.harmonogramArray.get(MainActivity.wybranySlajdHarmonogramu).get(2));
          MainActivity.wyswietlanaPozycjaHarmonogramu = MainActivity.wybranySlajdHarmonogramu;
          // Reset so that the next opening without a new choice starts from the first entry.
          MainActivity.wybranySlajdHarmonogramu = -1; } }

        // Demo builds show the demo name in place of the user's name.
        if (MainActivity.czyWersjaDemo) tvNazwaUzytkownika.setText(MainActivity.nazwaUzytkownikaDemo);
        else tvNazwaUzytkownika.setText(MainActivity.nazwaUzytkownika);

        hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The flags are set again on resume so the slide stays full-screen after the user returns.
     */
    @Override
    public void onResume()
    { hideSystemUI();
        super.onResume(); }

    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        int mUIFlag = SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | SYSTEM_UI_FLAG_FULLSCREEN;

        getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
    }

    /**
     * Stops at the last entry without wrapping. With three entries, positions run from 0 to 2, and
     * a tap at 2 does nothing.
     */
    private void nastepnySlajd()
    {
        if (MainActivity.harmonogramArray.size() > 0)
        { if (MainActivity.wyswietlanaPozycjaHarmonogramu < (MainActivity.harmonogramArray.size()-1))
        { MainActivity.wyswietlanaPozycjaHarmonogramu++;
          tvSlajd.setText(MainActivity.harmonogramArray.get(MainActivity.wyswietlanaPozycjaHarmonogramu).get(2)); } }
    }

    /**
     * Stops at the first entry, so a tap at position 0 changes nothing.
     */
    private void poprzedniSlajd()
    { if (MainActivity.harmonogramArray.size() > 0)
        { if (MainActivity.wyswietlanaPozycjaHarmonogramu > 0)
        { MainActivity.wyswietlanaPozycjaHarmonogramu--;
          tvSlajd.setText(MainActivity.harmonogramArray.get(MainActivity.wyswietlanaPozycjaHarmonogramu).get(2)); } }
    }

    /**
     * Toggles an opaque black or transparent background on the touch layer. The flag is static in
     * MainActivity and is cleared in onCreate.
     */
    private void wygasEkran() {
        if (!MainActivity.wygaszonyEkran)
        { clSlajdClickable.setBackgroundColor(Color.BLACK);
          MainActivity.wygaszonyEkran = true; }
        else
        { clSlajdClickable.setBackgroundColor(Color.TRANSPARENT);
          MainActivity.wygaszonyEkran = false; }
    }

    /**
     * Sets the position to -1 to show that no slide is on screen, then closes the activity.
     */
    private void zamknijSlajd()
    { MainActivity.wyswietlanaPozycjaHarmonogramu = -1;
      finish(); }
}
