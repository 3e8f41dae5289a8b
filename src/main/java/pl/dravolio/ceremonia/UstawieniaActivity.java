/*
 * Settings screen that edits values kept in static fields of MainActivity: user name, place name,
 * an application code and the slide text and background colours. onCreate fills the text fields
 * and paints the two colour buttons from those shared fields. The exit button copies the edited
 * text back and closes the screen. Each colour button records in MainActivity.ktoryKolorUstawiany
 * which colour is being set, then opens ColorPickerActivity. The button colours are repainted on
 * resume and on focus change, so a colour changed while the picker was open shows on return.
 */
package pl.dravolio.ceremonia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class UstawieniaActivity extends AppCompatActivity
{
    private ImageButton btKolorTla;
    private ImageButton btKolorLiter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ustawienia);

        btKolorTla = findViewById(R.id.btKolorTla);
        btKolorLiter = findViewById(R.id.btKolorLiter);
        ImageButton btWyjscie = findViewById(R.id.btZapiszZNazwaHarmonogramu);

        // Color.parseColor throws IllegalArgumentException if a stored colour string is not in a
        // form it accepts, such as "#RRGGBB", so both shared colour fields must hold such strings
        // before this screen opens.
        btKolorLiter.setBackgroundColor(Color.parseColor(MainActivity.kolorTekstuSlajdu));
        btKolorTla.setBackgroundColor(Color.parseColor(MainActivity.kolorTloSlajdu));

        EditText etUzytkownik = findViewById(R.id.etUzytkownik);
        EditText etMiejscowosc = findViewById(R.id.etMiejscowosc);
        EditText etKodAplikacji = findViewById(R.id.etKodAplikacji);

        etUzytkownik.setText(MainActivity.nazwaUzytkownika);
        etMiejscowosc.setText(MainActivity.miejscowosc);
        etKodAplikacji.setText(MainActivity.kodPodanyPrzezUzytkownika);

        btWyjscie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits reach MainActivity only through this button; leaving with the system back
                // button discards the typed text and leaves the flag unset.
                MainActivity.bylaOtwartaFormatkaUstawien = true;
                MainActivity.nazwaUzytkownika = etUzytkownik.getText().toString();
                MainActivity.miejscowosc = etMiejscowosc.getText().toString();
                MainActivity.kodPodanyPrzezUzytkownika = etKodAplikacji.getText().toString();
                finish();
            }
        });

        btKolorLiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // 1 marks the text colour; the background button below uses 2, and the field keeps
                // the value from whichever button was pressed last.
                MainActivity.ktoryKolorUstawiany = 1;
                startColorPickerActivity(v);
            }
        });

        btKolorTla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                MainActivity.ktoryKolorUstawiany = 2;
                startColorPickerActivity(v);
            }
        });

        hideSystemUI();
    }

    public void startColorPickerActivity(View view)
    {
        Intent intentColorPicker = new Intent(this, ColorPickerActivity.class);
        startActivity(intentColorPicker);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Coming back from ColorPickerActivity gives this window focus again, so the buttons show
        // the colour just chosen.
        btKolorLiter.setBackgroundColor(Color.parseColor(MainActivity.kolorTekstuSlajdu));
        btKolorTla.setBackgroundColor(Color.parseColor(MainActivity.kolorTloSlajdu));

        hideSystemUI();
    }

    @Override
    public void onResume() {
        // This runs before super.onResume, so the buttons are repainted and the bars hidden before
        // the activity resumes.
        btKolorLiter.setBackgroundColor(Color.parseColor(MainActivity.kolorTekstuSlajdu));
        btKolorTla.setBackgroundColor(Color.parseColor(MainActivity.kolorTloSlajdu));

        hideSystemUI();

        super.onResume();
    }

    // This snippet hides the system bars.
    private void hideSystemUI()
    {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // The flags are applied again on each resume and focus change rather than once in
        // onCreate.
        getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
    }

}
