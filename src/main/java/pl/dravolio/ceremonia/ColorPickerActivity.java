/*
 * Lets the user pick one slide color, the text color or the background color, chosen by the static
 * MainActivity.ktoryKolorUstawiany (1 for text, 2 for background). The current color is parsed and
 * shown as the picker's old center color. On accept, the picker's color is written back as a hex
 * string into the matching MainActivity field and the selector is reset to 0. The window stays in
 * immersive full-screen mode.
 */
package pl.dravolio.ceremonia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

public class ColorPickerActivity extends AppCompatActivity {
    /**
     * A hex color string made of "#" plus the Integer.toHexString output; it holds the starting
     * color first and then follows the picker.
     */
    String wybranyKolor;
    ColorPicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);

        ImageButton btWybierz = findViewById(R.id.btWybierz);
        picker = findViewById(R.id.picker);
        ValueBar valueBar = findViewById(R.id.valuebar);
        SaturationBar saturationBar = findViewById(R.id.saturationbar);

        //Po otwarciu formatki do wyboru koloru ustawiana jest wartosc kolorTekstuSlajdu lub kolorTloSlajdu.
        if (MainActivity.ktoryKolorUstawiany == 1) {
            // The selector must be 1 or 2 before this screen starts; with any other value,
            // wybranyKolor is still null when it reaches Color.parseColor.
            wybranyKolor = MainActivity.kolorTekstuSlajdu;
        }
        if (MainActivity.ktoryKolorUstawiany == 2) {
            wybranyKolor = MainActivity.kolorTloSlajdu;
        }

        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);
        // The old center color shows the starting color next to the new one so the user can
        // compare them.
        picker.setOldCenterColor(Color.parseColor(wybranyKolor));
        picker.setShowOldCenterColor(true);

        btWybierz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read directly from the picker rather than from the listener's copy; for example,
                // opaque red 0xFFFF0000 becomes "#ffff0000", which parseColor reads as alpha, red,
                // green, blue.
                wybranyKolor = "#" + Integer.toHexString(picker.getColor());

                //Po zaakceptowaniu wybranego koloru następuje podstawienie wybranego koloru do zmiennej globalnej.
                if (MainActivity.ktoryKolorUstawiany == 1) {
                    MainActivity.kolorTekstuSlajdu = wybranyKolor;
                }
                if (MainActivity.ktoryKolorUstawiany == 2) {
                    MainActivity.kolorTloSlajdu = wybranyKolor;
                }
                // Reset only on accept; closing with Back leaves both colors and the selector
                // unchanged.
                MainActivity.ktoryKolorUstawiany = 0; //zuzyta
                ColorPickerActivity.this.finish(); //Powrót do poprzedniej formatki
            }
        });

        //Po każdej zmianie koloru nastepuje zmiana wartości pola wybranyKolor.
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                wybranyKolor = "#" + Integer.toHexString(color);
            }
        });

        hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUI();
    }

    @Override
    public void onResume() {
        hideSystemUI();
        super.onResume();
    }

    private void hideSystemUI() {
        final int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
    }
}
