/*
 * Asks for a schedule name and passes it back to the calling screen. A non-empty name goes into
 * the static MainActivity.nazwaHarmonogramuDoZapisania, and then the activity finishes with
 * RESULT_OK. The result Intent is empty, so the caller must read the name from that field.
 * Creation, resume and focus regain all reapply full-screen immersive mode.
 */
package pl.dravolio.ceremonia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

// Activity pozwalające wprowadzić nową nazwę harmonogramu do zapisania
public class ActivityNazwaHarmonogramu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nazwa_harmonogramu);

        ImageButton btZapiszZNazwaHarmonogramu = findViewById(R.id.btZapiszZNazwaHarmonogramu);
        final EditText nazwaHarmonogramuTextBox = findViewById(R.id.nazwaHarmonogramuTextBox);

        btZapiszZNazwaHarmonogramu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String podanaNazwaHarmonogramu = nazwaHarmonogramuTextBox.getText().toString();
                // Only the length is checked, so a name made only of spaces is accepted.
                if (podanaNazwaHarmonogramu.length() > 0)
                {
                    // The field is set before finish, so it already holds the name when the caller
                    // handles RESULT_OK.
                    MainActivity.nazwaHarmonogramuDoZapisania = podanaNazwaHarmonogramu;

                    //wydanie result i zamkniecie activity
                    setResult(RESULT_OK, new Intent());
                    // Leaving with Back sets no result, so the caller gets RESULT_CANCELED and the
                    // static field keeps its previous value.
                    finish();
                }
                else
                {
                    //komunikat, ze nie podano nazwy
                    Toast.makeText(getApplicationContext(),getString(R.string.nie_podano_nazwy_harmonogramu), Toast.LENGTH_SHORT).show();
                }
            }
        });

        hideSystemUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUI();
    }

    /**
     * Hides both the status and navigation bars with sticky immersive mode; the system can clear
     * these flags when the bars are revealed, hence the calls on resume and focus change.
     */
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
