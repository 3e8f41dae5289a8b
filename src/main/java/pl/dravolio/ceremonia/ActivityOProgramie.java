/*
 * Shows the app version and its date, both read from static fields of MainActivity, plus a button
 * that closes the screen; like the other screens, it keeps the window in full-screen immersive
 * mode.
 */
package pl.dravolio.ceremonia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityOProgramie extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oprogramie);

        TextView tvWersja = findViewById(R.id.tvWersja);
        TextView tvDataWersji = findViewById(R.id.tvDataWersji);
        ImageButton btZamknij = findViewById(R.id.btZamknij);

        // These labels are fixed English text, while the messages in the other screens come from
        // string resources.
        tvWersja.setText("Version: " + MainActivity.wersja);
        tvDataWersji.setText("Version date: " + MainActivity.dataWersji);

        btZamknij.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOProgramie.this.finish();
            }
        });

        hideSystemUI();
    }


    @Override
    public void onResume() {
        super.onResume();
        hideSystemUI();
    }

    /**
     * Runs again when focus returns, because revealing the system bars can clear the hide flags
     * set earlier.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUI();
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
