/*
 * A full-screen picker that lists saved schedule files; a long press on one loads it. onCreate
 * first fills MainActivity.harmonogramyPlikiArray by scanning the storage folder, then gives that
 * same list to MyAdapterHarmonogramyPliki. The scan must therefore come before setAdapter. The
 * activity stores itself in a static field so the adapter can finish it after loading. Below API
 * 33 it reads the Schedules folder on external storage and needs the storage permission; from API
 * 33 it reads the app's internal files directory.
 */
package pl.dravolio.ceremonia;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public class OtworzHarmonogramActivity extends AppCompatActivity {

    /**
     * Static, so the adapter for the file list can be reached from outside this activity.
     */
    public static MyAdapterHarmonogramyPliki adapterHarmonogramyPliki;
    private RecyclerView.LayoutManager rvHarmonogramyLayoutManager;
    /**
     * Set at the end of onCreate. The adapter's long-press handler closes the picker through it.
     */
    public static Activity activityOtworzHarmonogramZmienna;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otworz_harmonogram);

        rvHarmonogramyLayoutManager = new LinearLayoutManager(this);

        ImageButton btWybierzHarmonogramAnuluj = findViewById(R.id.btWybierzHarmonogramAnuluj);
        RecyclerView rvHarmonogramy = findViewById(R.id.rvWybierzHarmonogram);

        rvHarmonogramy.setLayoutManager(rvHarmonogramyLayoutManager);

        // Must run before the adapter is built, because the adapter shows the list this scan
        // fills.
        wyszukajPlikiHarmonogramow();
        adapterHarmonogramyPliki = new MyAdapterHarmonogramyPliki(this,MainActivity.harmonogramyPlikiArray);
        rvHarmonogramy.setAdapter(adapterHarmonogramyPliki);

        // Attaches the touch helper, whose move and dismiss calls reach the adapter's empty
        // handlers.
        ItemTouchHelper.Callback callbackHarmonogramyPliki = new HarmonogramyPlikiItemTouchHelperCallback(adapterHarmonogramyPliki);
        ItemTouchHelper touchHelperHarmonogramyPliki = new ItemTouchHelper(callbackHarmonogramyPliki);
        touchHelperHarmonogramyPliki.attachToRecyclerView(rvHarmonogramy);

        btWybierzHarmonogramAnuluj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zamknijFormatke();
            }
        });

        // Also run again in onResume, so the bars hide after the activity returns to the front.
        hideSystemUI();
        activityOtworzHarmonogramZmienna = this;
    }

    public void zamknijFormatke()
    { finish(); }

    /**
     * Rebuilds the file-name list and reports the count in a toast. Only plain files are added;
     * subfolders are skipped. If external storage is not mounted on older APIs, the list stays
     * empty and no toast is shown.
     */
    void wyszukajPlikiHarmonogramow()
    { String state = Environment.getExternalStorageState();

        // The list is static, so without this step names from an earlier opening would appear
        // twice.
        if (MainActivity.harmonogramyPlikiArray.size() > 0) MainActivity.harmonogramyPlikiArray.clear();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
        { if (Environment.MEDIA_MOUNTED.equals(state))
        { if (checkPermission())
        { File sdcard = Environment.getExternalStorageDirectory();
            File katalog = new File(sdcard.getAbsolutePath() + "/Schedules/" );
            try
            { File[] plikiHarmonogramow = katalog.listFiles();
                // null when no schedule was saved yet and the folder does not exist.
                if (plikiHarmonogramow != null)
                for ( File file : plikiHarmonogramow )
                { if (!file.isDirectory()) MainActivity.harmonogramyPlikiArray.add(file.getName()); }
                Toast.makeText(getApplicationContext(), getString(R.string.znaleziono)+" "+ Integer.toString(MainActivity.harmonogramyPlikiArray.size())+" "+getString(R.string.plikow_harmonogramow), Toast.LENGTH_SHORT).show(); }
            catch (Exception e)
            { Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show(); } }
        else
        { requestPermission(); } } }
        else
        { File appSpecificInternalStorageDir = getApplicationContext().getFilesDir();
            try
            { File[] plikiHarmonogramow = appSpecificInternalStorageDir.listFiles();
                for ( File file : plikiHarmonogramow )
                { if (!file.isDirectory()) MainActivity.harmonogramyPlikiArray.add(file.getName()); }
                Toast.makeText(getApplicationContext(), getString(R.string.znaleziono)+" "+ Integer.toString(MainActivity.harmonogramyPlikiArray.size())+" "+getString(R.string.plikow_harmonogramow), Toast.LENGTH_SHORT).show(); }
            catch (Exception e)
            { Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show(); } } }

    /**
     * Checks WRITE_EXTERNAL_STORAGE, which on older APIs also grants read access to external
     * storage.
     */
    private boolean checkPermission()
    { int result = ContextCompat.checkSelfPermission(OtworzHarmonogramActivity.this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED; }

    /**
     * When a rationale is due, only a toast is shown and no request is made. Otherwise the system
     * dialog is requested with MainActivity.PERMISSION_REQUEST_CODE. Either way this scan lists
     * nothing.
     */
    private void requestPermission()
    { if (ActivityCompat.shouldShowRequestPermissionRationale(OtworzHarmonogramActivity.this, WRITE_EXTERNAL_STORAGE))
    { Toast.makeText(getApplicationContext(),getString(R.string.zezwol_na_odczyt_plikow), Toast.LENGTH_LONG).show();
    } else {
        ActivityCompat.requestPermissions( OtworzHarmonogramActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, MainActivity.PERMISSION_REQUEST_CODE); } }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    { super.onWindowFocusChanged(hasFocus); }

    /**
     * The flags are set again on resume because the system bars can come back while the activity
     * is in the background.
     */
    @Override
    public void onResume()
    { hideSystemUI();
        super.onResume(); }

    /**
     * Sticky immersive mode lays the content out under the system bars and hides them. A swipe
     * shows the bars only for a short time.
     */
    private void hideSystemUI()
    { int mUIFlag = SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(mUIFlag); }
}
