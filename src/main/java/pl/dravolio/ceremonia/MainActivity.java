/*
 * Main screen of a presentation app: it shows a searchable list of items loaded from a SQLite
 * database (piesniArray) beside a schedule list (harmonogramArray), both held in static ArrayLists
 * that the adapters display and other classes can reach. onCreate copies the database, reads
 * SharedPreferences, decides demo or licensed mode with an HMAC-SHA256 code check, loads the list
 * and then wires the buttons to the other activities. Each time the activity regains focus after
 * the settings screen was opened, the licence check runs again and the list reloads. Saving a
 * schedule goes through a name activity started for a result; the result writes each schedule row
 * to a text file, in external storage below API 33 and in the app's files directory otherwise.
 * onStop writes the preferences back.
 */
package pl.dravolio.ceremonia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MainActivity extends AppCompatActivity {
    //Deklaracja widoków
    public EditText etWyszukajPiesn;
    public EditText etNazwaHarmonogramuDoZapisania;
    /**
     * Vertical linear layout managers for the two RecyclerViews; they are attached in onCreate
     * before the adapters are set.
     */
    public RecyclerView.LayoutManager rvPiesniLayoutManager = new LinearLayoutManager(this);
    public RecyclerView.LayoutManager rvHarmonogramLayoutManager = new LinearLayoutManager(this);

    //Deklaracja ustawień aplikacji
    SharedPreferences ustawieniaAplikacji;
    /**
     * Obtained afresh in zapiszUstawienia on every save; it is not held open between saves.
     */
    SharedPreferences.Editor edytorUstawien;

    /**
     * Request code used by requestPermission and matched in onRequestPermissionsResult; the
     * broader request made in onCreate uses code 1 instead, so its result passes through that
     * switch without a match.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;

    //Deklaracje zmiennych public static, widoczne przez wszystkie klasy itp. itd.
    public static String dataWersji = "12.02.2025";
    public static String wersja = "1.4";
    /**
     * Database file name and directory, public static so that other classes can build the same
     * path.
     */
    public static String DATABASE_NAME = "ceremoniaSqliteUA.db";
    public static String DB_PATH = "/data/data/pl.dravolio.ceremonia/databases/";
    /**
     * Single shared database helper. Every reload in this class first clears piesniArray, then
     * calls wczytajDaneZBazyPiesni with a filter string, then notifies adapterPiesni.
     */
    public static DataBaseMyMethods dbMyMethods = new DataBaseMyMethods();
    /**
     * Static so that other activities and the drag callbacks can refresh the same adapters that
     * this screen shows.
     */
    public static MyAdapterPiesni adapterPiesni;
    public static MyAdapterHarmonogram adapterHarmonogram;
    /**
     * Each row is a List<String>. The adapters receive these same list objects, so clearing and
     * refilling them in place is enough for notifyDataSetChanged to show the new contents.
     */
    public static ArrayList<List<String>> piesniArray = new ArrayList<List<String>>();
    /**
     * Schedule rows share the row layout; when a schedule is saved, only index 2 of each row is
     * written to the file.
     */
    public static ArrayList<List<String>> harmonogramArray = new ArrayList<List<String>>();
    public static ArrayList<String> harmonogramyPlikiArray = new ArrayList<String>();
    public static boolean wygaszonyEkran = false;
    /**
     * Starts at -1, which lies outside every valid list index.
     */
    public static int wyswietlanaPozycjaHarmonogramu = -1;
    /**
     * Slide colours as ARGB hex strings; the defaults are the same ones odczytajUstawienia falls
     * back to when a key is missing.
     */
    public static String kolorTloSlajdu = "#FFFFFFFF";
    public static String kolorTekstuSlajdu = "#FF000000";
    public static int ktoryKolorUstawiany = 0;
    /**
     * Set elsewhere; czynnosciPoPrzywroceniuFocusu reads it and resets it to false after the list
     * has been reloaded.
     */
    public static boolean bylaOtwartaFormatkaUstawien = false;
    /**
     * Forced to false by startEdytorPiesniActivity before the editor opens.
     */
    public static boolean czyEdycjaPiesni = false;
    public static String nrPiesniDoEdycji = "0";
    /**
     * Cleared before the name activity opens; if it is still empty when the result arrives, a
     * timestamp is used as the file name.
     */
    public static String nazwaHarmonogramuDoZapisania = "";
    /**
     * Request code for the name activity. It has the same value as PERMISSION_REQUEST_CODE, but it
     * arrives in onActivityResult and not in onRequestPermissionsResult, so the two never meet.
     */
    public static int zapiszHarmonogramActivityCode = 100;
    public static int wybranySlajdHarmonogramu = -1;
    public static int poprzednioWybranySlajdHarmonogramu = -1;

    /**
     * Starts true; only sprawdzKlucz changes it, and every reload checks it to pick the filter
     * string.
     */
    public static boolean czyWersjaDemo = true;

    //nazwa użytkownika programu
    public static String nazwaUzytkownika = "Licence: Demo";
    /**
     * Place name and user-entered code; together with nazwaUzytkownika they make up the licence
     * check input, and all three are read from and written to preferences.
     */
    public static String miejscowosc = "";
    public static String kodPodanyPrzezUzytkownika = "";
    /**
     * HMAC key that sprawdzKlucz uses to derive the expected licence code.
     */
    public static String kluczPrywatnyAplikacji = "YOUR_PRIVATE_KEY";
    public static String nazwaUzytkownikaDemo = "DEMO version";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below.
        setContentView(R.layout.activity_main);

        //Ukrycie Notification Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Ukrycie Action Bar
        getSupportActionBar().hide();

        //Zablokowanie wygaszania ekranu
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Deklaracja przycisków
        RecyclerView rvPiesni = findViewById(R.id.rvPiesni);
        RecyclerView rvHarmonogram = findViewById(R.id.rvHarmonogram);
        ImageButton btnHarmonogramPlay = findViewById(R.id.btnHarmonogramPlay);
        ImageButton btExit = findViewById(R.id.btExit);
        ImageButton btNowyHarmonogram = findViewById(R.id.btNowyHarmonogram);
        ImageButton btZapiszHarmonogram = findViewById(R.id.btZapiszHarmonogram);
        ImageButton btWczytajHarmonogram = findViewById(R.id.btWczytajHarmonogram);
        ImageButton btEdytorPiesni = findViewById(R.id.btnEdytorPiesni);
        ImageButton btOProgramie = findViewById(R.id.btOProgramie);
        etWyszukajPiesn = findViewById(R.id.etWyszukajPiesn);
        etNazwaHarmonogramuDoZapisania = findViewById(R.id.nazwaHarmonogramuTextBox);
        ImageButton btUstawienia = findViewById(R.id.btUstawienia);
        ConstraintLayout clPiesni = findViewById(R.id.constraintLayoutPiesni);
        ConstraintLayout clHarmonogram = findViewById(R.id.constraintLayoutHarmonogram);
        ConstraintLayout clGlowna = findViewById(R.id.constraintLayoutGlowna);

        //Wczytanie layautu z listą pieśni i harmonogramu
        rvPiesni.setLayoutManager(rvPiesniLayoutManager);
        rvHarmonogram.setLayoutManager(rvHarmonogramLayoutManager);

        //Request dostępu do pamieci urządzenia co jest wymagane do zapisywania harmonogramów. Sprawdza i ew. uruchamia dialog z pytaniem.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            Log.d("Pozwolenie","Permission is granted");
        } else {
            Log.d("Pozwolenie","Permission is revoked");
            // Asks for storage and audio permissions together under request code 1. The dialog
            // does not block, so onCreate carries on straight away.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO}, 1);
        }

        //Uruchomienie procedur do obsługi bazy danych
        dbMyMethods.kopiujBaze(this);

        //Wczytywanie ustawień aplikacji
        ustawieniaAplikacji = getApplicationContext().getSharedPreferences("CeremoniaPreferences", MODE_PRIVATE);
        odczytajUstawienia();

        //Sprawdzanie czy wersja jest demo, wczytuje dane o użytkowniku z ustawień i obliczanie klucza na tej podstawie.
        sprawdzKlucz();

        //wczytanie pierwszej litery w zależności czy wersja demo czy nie.
        if (czyWersjaDemo) {
            // Demo mode loads the list with a fixed filter string and licensed mode with an empty
            // one; later reloads follow the same split.
            dbMyMethods.wczytajDaneZBazyPiesni("\u0410",this);
        }
        else {
            dbMyMethods.wczytajDaneZBazyPiesni("",this);
        }


        //Uruchomienie adaptera piesni do listy piesni
        adapterPiesni = new MyAdapterPiesni(this, piesniArray);
        rvPiesni.setAdapter(adapterPiesni);
        //Obsługa zapisywania kolejnosci piesni po przeciąganiu
        ItemTouchHelper.Callback callbackPiesni = new PiesniItemTouchHelperCallback(adapterPiesni);
        ItemTouchHelper touchHelperPiesni = new ItemTouchHelper(callbackPiesni);
        touchHelperPiesni.attachToRecyclerView(rvPiesni);

        //Uruchomienie adaptera piesni do listy harmonogramow
        adapterHarmonogram = new MyAdapterHarmonogram(this, harmonogramArray);
        rvHarmonogram.setAdapter(adapterHarmonogram);
        //Obsługa zapisywania kolejnosci piesni po przeciąganiu
        ItemTouchHelper.Callback callbackHarmonogram = new HarmonogramItemTouchHelperCallback(adapterHarmonogram);
        ItemTouchHelper touchHelperHarmonogram = new ItemTouchHelper(callbackHarmonogram);
        touchHelperHarmonogram.attachToRecyclerView(rvHarmonogram);


        //Obsługa przycisków
        btnHarmonogramPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSlajdActivity(view);
            }
        });

        btNowyHarmonogram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Obsluga kliknięcia w dialogu
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // Both lists are cleared first so that the reload does not append
                                // rows to what was there before.
                                harmonogramArray.clear();
                                //Przywrócenie wszystkich utworów z listy.
                                piesniArray.clear();
                                if (czyWersjaDemo) {
                                    dbMyMethods.wczytajDaneZBazyPiesni("A",getApplicationContext());
                                }
                                else {
                                    dbMyMethods.wczytajDaneZBazyPiesni("",getApplicationContext());
                                }
                                //Odświeżenie list harmonogramu i pieśni
                                adapterHarmonogram.notifyDataSetChanged();
                                adapterPiesni.notifyDataSetChanged();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(getString(R.string.wyczyscic_harmonogram)).setPositiveButton(getString(R.string.tak), dialogClickListener)
                        .setNegativeButton(getString(R.string.nie), dialogClickListener).show();
            }
        });

        btOProgramie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startOProgramieActivity(view);
            }
        });

        btZapiszHarmonogram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset so that a name from an earlier save is not reused; if nothing sets it,
                // onActivityResult falls back to the timestamp name.
                nazwaHarmonogramuDoZapisania = "";
                startNazwaHarmonogramuActivity(view);
            }
        });

        // Confirmation is asked only when the schedule has rows. An empty schedule goes straight
        // to the schedule file list.
        btWczytajHarmonogram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Zapytanie czy na pewno chcemy wczytać inny harmongram.
                if (harmonogramArray.size() > 0) {
                    //Obsluga kliknięcia w dialogu
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    harmonogramArray.clear();
                                    //Przywrócenie wszystkich utworów z listy.
                                    piesniArray.clear();
                                    if (czyWersjaDemo) {
                                        dbMyMethods.wczytajDaneZBazyPiesni("A",getApplicationContext());
                                    }
                                    else {
                                        dbMyMethods.wczytajDaneZBazyPiesni("",getApplicationContext());
                                    }
                                    //Odświeżenie list harmonogramu i pieśni
                                    adapterHarmonogram.notifyDataSetChanged();
                                    adapterPiesni.notifyDataSetChanged();
                                    //Przejście do listy harmonogramów.
                                    Intent intentHarmonogramyPliki= new Intent(getApplicationContext(), OtworzHarmonogramActivity.class);
                                    startActivity(intentHarmonogramyPliki);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getString(R.string.wyczyscic_harmonogram)).setPositiveButton(getString(R.string.tak), dialogClickListener)
                            .setNegativeButton(getString(R.string.nie), dialogClickListener).show();
                }
                else{
                    //Przejście do listy harmonogramów.
                    Intent intentHarmonogramyPliki= new Intent(getApplicationContext(), OtworzHarmonogramActivity.class);
                    startActivity(intentHarmonogramyPliki);
                }
            }
        });

        //Obługa zmian w polu wyszukiwania piesni
        etWyszukajPiesn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change to the text clears the list and reloads it, so the list always
                // mirrors the current text.
                piesniArray.clear();
                //Wczytanie pieśni pasujących do wpisanego tekstu; w wersji demo tylko dla wybranych liter.
                if (czyWersjaDemo) {
                    // Demo mode: an empty field reloads with "B", and text starting with "B" or
                    // "a" is passed through as the filter.
                    if (etWyszukajPiesn.getText().length() == 0) {
                        dbMyMethods.wczytajDaneZBazyPiesni("B",getApplicationContext());
                    }
                    else
                    {
                        if (charSequence.toString().startsWith("B") || charSequence.toString().startsWith("a"))
                        {
                            dbMyMethods.wczytajDaneZBazyPiesni(charSequence.toString(),getApplicationContext());
                        }
                        else
                        {
                            //pokazanie pop-up toasta
                            Toast.makeText(MainActivity.this, getString(R.string.piesni_na_litere), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else
                {
                    dbMyMethods.wczytajDaneZBazyPiesni(charSequence.toString(), getApplicationContext());
                }
                adapterPiesni.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //Przejście do USTAWIEŃ
        btUstawienia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startUstawieniaActivity(view);
                return;
            }
        });

        //Przejście do edytora pieśni
        btEdytorPiesni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEdytorPiesniActivity(view);
                return;
            }
        });

        //Wyjście z programu
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Obsluga kliknięcia w dialogu
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                finish();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(getString(R.string.wyjsc_z_programu)).setPositiveButton(getString(R.string.tak), dialogClickListener)
                        .setNegativeButton(getString(R.string.nie), dialogClickListener).show();
            }
        });

        //Ustawienie szerokości harmonogramu
        // Posted, since the layouts have their widths only once measured, after onCreate.
        clGlowna.post(new Runnable() {
            @Override
            public void run() {
                // Gives the schedule panel whatever width is left beside the list panel. For
                // example, a 1920 px main layout with an 800 px list panel gives the schedule 1120
                // px.
                clHarmonogram.getLayoutParams().width = clGlowna.getWidth() - clPiesni.getWidth();
                clHarmonogram.requestLayout(); } });

        //Schowanie paska stanu i innych systemowych ikonek
        hideSystemUI();
    }



    /**
     * Licence check: HMAC-SHA256 of nazwaUzytkownika + "_" + miejscowosc under
     * kluczPrywatnyAplikacji, hex-encoded, with the first 15 characters compared to
     * kodPodanyPrzezUzytkownika. A match turns demo mode off and a mismatch turns it on. For the
     * name "Jan" and the place "Ulm", the hashed message is "Jan_Ulm".
     */
    void sprawdzKlucz ()
    {
        String wyliczonyKodAplikacji = generateHashWithHmac256(nazwaUzytkownika + "_" + miejscowosc, kluczPrywatnyAplikacji);
        // A SHA-256 MAC is 32 bytes, which bytesToHex turns into 64 hex characters, so a
        // successful hash always has 15 characters to take.
        wyliczonyKodAplikacji = wyliczonyKodAplikacji.substring(0,15);
        if (wyliczonyKodAplikacji != "") {
            // The comparison is case-sensitive, and bytesToHex produces lowercase digits, so a
            // code typed in uppercase does not match.
            if (kodPodanyPrzezUzytkownika.equals(wyliczonyKodAplikacji))
            { //jesli kod się zgadza to wersja jest licencjonowana
                czyWersjaDemo = false;
            }
            else { //w przeciwnym razie wersja demo
                czyWersjaDemo = true;
            }
        }
    }

    /**
     * Returns the lowercase hex HMAC-SHA256 of the message. Any exception is printed and yields ""
     * instead of being thrown.
     */
    private String generateHashWithHmac256(String message, String key){
        try {
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android, so
            // non-ASCII names are hashed as their UTF-8 bytes.
            byte[] hash = hmac("HmacSHA256", key.getBytes(), message.getBytes());

            String messageDigest = bytesToHex(hash);
            return messageDigest;

        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Generic HMAC helper. Mac.getInstance throws NoSuchAlgorithmException for an unknown
     * algorithm name, and init throws InvalidKeyException if the key is rejected.
     */
    public static byte[] hmac(String algorithm, byte[] key, byte[] message) throws NoSuchAlgorithmException, InvalidKeyException
    {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(message);
    }

    /**
     * Converts each byte into two lowercase hex characters, high nibble first, so the output is
     * twice the input length.
     */
    public static String bytesToHex(byte[] bytes){
        char[] hexArray = "0123456789abcdef".toCharArray();

        char[] hexChars = new char[bytes.length * 2];

        for (int j = 0; j < bytes.length; j++){
            // Masking with 0xFF turns a negative byte into 0 to 255; without it, byte 0xFF would
            // become -1 and v >>> 4 would index far outside hexArray. For example, 0x3A gives 58,
            // so 58 >>> 4 = 3 and 58 & 0x0F = 10, which yields "3a".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    //Przejście do SLAJD aktywności, by uruchomić wyświetlanie.
    public void startSlajdActivity(View view)
    {
        Intent intentSlajd = new Intent(this, SlajdActivity.class);
        startActivity(intentSlajd);
        return;
    }

    //Przejście do aktywności "O PROGRAMIE".
    public void startOProgramieActivity(View view)
    {
        Intent intentOProgramie = new Intent(this, ActivityOProgramie.class);
        startActivity(intentOProgramie);
        return;
    }

    //Przejście do aktywności podania nazwy harmonogramu do zapisania.
    public void startNazwaHarmonogramuActivity(View view)
    {
        Intent intentNazwaHarmonogramu = new Intent(this, ActivityNazwaHarmonogramu.class);
        // Started for a result so that onActivityResult receives the save request under
        // zapiszHarmonogramActivityCode.
        startActivityForResult(intentNazwaHarmonogramu, zapiszHarmonogramActivityCode);
        return;
    }

    //Przejście do aktywności "USTAWIENIA"
    public void startUstawieniaActivity(View view)
    {
        Intent intentUstawienia = new Intent(this, UstawieniaActivity.class);
        startActivity(intentUstawienia);
        return;
    }

    //Przejście do edytora pieśni
    public void startEdytorPiesniActivity(View view)
    {
        // The shared edit flag is cleared so that the editor does not open in the state left by an
        // earlier edit.
        czyEdycjaPiesni = false;
        Intent intentEdytorPiesni = new Intent(this, ActivityEdytorPiesni.class);
        startActivity(intentEdytorPiesni);
        return;
    }

    //Metoda do odczytu ustawień
    private void odczytajUstawienia()
    {
        try
        {
            // The keys mirror those in zapiszUstawienia. The user fields fall back to their
            // current static values, so a missing key leaves them unchanged; an exception such as
            // a key stored under another type is swallowed.
            kolorTloSlajdu = ustawieniaAplikacji.getString("kolorTloSlajdu", "#FFFFFFFF");
            kolorTekstuSlajdu = ustawieniaAplikacji.getString("kolorTekstuSlajdu", "#FF000000");
            nazwaUzytkownika = ustawieniaAplikacji.getString("nazwaUzytkownika", nazwaUzytkownika);
            miejscowosc = ustawieniaAplikacji.getString("miejscowosc", miejscowosc);
            kodPodanyPrzezUzytkownika = ustawieniaAplikacji.getString("kodPodanyPrzezUzytkownika", kodPodanyPrzezUzytkownika);
        }
        catch (Exception ex)
        {
        }
        return;
    }

    //Metoda do zapisu ustawień
    private void zapiszUstawienia()
    {
        try
        {
            // apply() commits to memory at once and writes to disk in the background, so onStop
            // does not wait on file I/O.
            edytorUstawien = ustawieniaAplikacji.edit();
            edytorUstawien.putString("kolorTloSlajdu", kolorTloSlajdu);
            edytorUstawien.putString("kolorTekstuSlajdu", kolorTekstuSlajdu);
            edytorUstawien.putString("nazwaUzytkownika", nazwaUzytkownika);
            edytorUstawien.putString("miejscowosc", miejscowosc);
            edytorUstawien.putString("kodPodanyPrzezUzytkownika", kodPodanyPrzezUzytkownika);
            edytorUstawien.apply();
        }
        catch (Exception ex)
        {
        }
        return;
    }

    //Sprawdź czy jest pozwolenie na zapis plików
    private boolean checkPermission() {
        // On API 33 and higher the method reports true whatever the storage permission state;
        // onActivityResult calls it only below API 33.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            return result == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    //Prośba o pozwolenie na zapis plików.
    private void requestPermission() {
        // If the system says an explanation should be shown, the toast is shown in place of the
        // request dialog, and no new request is made on that call.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, getString(R.string.zezwol_na_zapis_plikow), Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    //Uruchomienie procedury zapisu ustawień onStop()
    @Override
    public void onStop() {
        //wykonaj metodę zapisu ustawień
        zapiszUstawienia();
        // Preferences are saved before super.onStop, each time the activity leaves the screen.
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Runs on each resume; onWindowFocusChanged calls the same routine, and the flag reset
        // inside it makes the second call do nothing.
        czynnosciPoPrzywroceniuFocusu();
        hideSystemUI();
        super.onResume();
    }

    //Wykonaj serię czynności po powrocie z innych formatek.
    //Sprawdza klucz, wczytuje bazę, etc.
    void czynnosciPoPrzywroceniuFocusu()
    {
        //jeśli ostatnia uruchomiona formatka to była formatka ustawień. Czyli wersja mogła zostać zmieniona więc
        //należy przeładować listę pieśni dla wersji demo lub licencjonowanej.
        if(bylaOtwartaFormatkaUstawien==true) {
            // The licence inputs may have changed in settings, so the mode is recomputed before
            // the list is reloaded with the matching filter.
            sprawdzKlucz();
            //Przywrócenie wszystkich utworów z listy.
            piesniArray.clear();
            if (czyWersjaDemo) {
                dbMyMethods.wczytajDaneZBazyPiesni("A",getApplicationContext());
            }
            else {
                dbMyMethods.wczytajDaneZBazyPiesni("",getApplicationContext());
            }
            //Odświeżenie listy pieśni
            adapterPiesni.notifyDataSetChanged();
            // Reset after the reload so that it happens once per visit to settings, not on every
            // focus change.
            bylaOtwartaFormatkaUstawien = false;
            //Wyczyszczenie tekstu w trakcie komponowania w polu wyszukiwania
            skasujTextEtWyszukajPiesn();
        }
        return;
    }

    //Obsluga pozwolenia na zapis plików.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults can be empty if the request was interrupted, hence the length check
                // before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("value","Pozwolono na zapis plików w pamieci urządzenia.");
                } else {
                    Log.d("value","Zabroniono zapisywania plików w pamieci urządzenia.");
                }
                break;
        }
    }

    //Czyści tekst w trakcie komponowania w polu "wyszukaj pieśń"
    void skasujTextEtWyszukajPiesn()
    {
        // Drops only the text still being composed by the input method; committed text in the
        // field stays.
        etWyszukajPiesn.clearComposingText();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        czynnosciPoPrzywroceniuFocusu();
        super.onWindowFocusChanged(hasFocus);
        //Ukrycie systemowych ikonek.
        hideSystemUI();
        // harmonogramArray is static and can be changed from other screens, so the schedule list
        // is redrawn on every focus change.
        adapterHarmonogram.notifyDataSetChanged();
    }

    //Ukrycie paska stanu i nawigacji (tryb immersyjny)
    private void hideSystemUI() {
        // Sticky immersive mode: the bars reappear on a swipe and hide again. The flags are
        // applied again on resume and on focus change, because the system can show the bars
        // meanwhile.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        //Powrót z aktywności podania nazwy harmonogramu - zapis harmonogramu do pliku
        if(requestCode == zapiszHarmonogramActivityCode)
            if(resultCode == RESULT_OK)
            {
                //Dla wersji poniżej 33 - zapis w pamięci zewnętrznej
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                    // If storage is not mounted, this branch saves nothing and shows no message.
                    String state = Environment.getExternalStorageState();
                    if (!harmonogramArray.isEmpty())
                    {
                        if (Environment.MEDIA_MOUNTED.equals(state))
                        {
                            if (checkPermission())
                            {
                    	        File sdcard = Environment.getExternalStorageDirectory();
                                // A single-level mkdir in the external storage root; when the
                                // folder already exists it returns false, which is ignored.
                                File dir = new File(sdcard.getAbsolutePath() + "/Schedules/");
                                dir.mkdir();
                                Calendar calendar = Calendar.getInstance();
                                Date terazDataCzas = calendar.getTime();
                                // Fallback name: year, month, day, an underscore, then hours,
                                // minutes and seconds, 15 characters in all.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                String terazString = simpleDateFormat.format(terazDataCzas);
                                //Jeśli nie podano nazwy, to nazwą pliku jest bieżąca data i czas.
                                if(nazwaHarmonogramuDoZapisania.isEmpty()) {
                                    nazwaHarmonogramuDoZapisania = terazString;
                                }
                                // FileOutputStream(file) truncates an existing file, so below API
                                // 33 a schedule with the same name is overwritten.
                                File file = new File(dir, nazwaHarmonogramuDoZapisania + ".txt");
                                try
                                {
                                     FileOutputStream outstream = new FileOutputStream(file);
                                     // Written with the default charset. Each row is followed by a
                                     // "<***>" separator line, so rows "X" and "Y" give the file
                                     // "X\n<***>\nY\n<***>\n".
                                     OutputStreamWriter outputWriter = new OutputStreamWriter(outstream);
                                     int i = 0;
                                     while(i < harmonogramArray.size())
                                     {
                                         String pozycjaHarmonogramu = harmonogramArray.get(i).get(2);
                                         outputWriter.write(pozycjaHarmonogramu + "\n");
                                         outputWriter.write("<***>" + "\n");
                                         i = i + 1;
                                     }
                                     outputWriter.close();
                                     outstream.close();
                                     Toast.makeText(getApplicationContext(), getString(R.string.harmonogram_zapisano), Toast.LENGTH_SHORT).show();
                                 }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                            else
                            {
                                // Nothing is written when permission is missing; the user has to
                                // save again after granting it.
                                requestPermission();
                            }
                        }
                    }
                    else
                        {
                            Toast.makeText(getApplicationContext(), getString(R.string.harmonogram_jest_pusty), Toast.LENGTH_SHORT).show();
                        }

                }

                //Dla wersji 33 i wyższych - zapis w pamięci aplikacji
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    if (!harmonogramArray.isEmpty()) {
                        // The app-private files directory, which needs no storage permission.
                        File appSpecificInternalStorageDir = getApplicationContext().getFilesDir();
                        Calendar calendar = Calendar.getInstance();
                        Date terazDataCzas = calendar.getTime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        String terazString = simpleDateFormat.format(terazDataCzas);
                        //Jeśli nie podano nazwy, to nazwą pliku jest bieżąca data i czas.
                        if(nazwaHarmonogramuDoZapisania.isEmpty()) {
                            nazwaHarmonogramuDoZapisania = terazString;
                        }
                        File file = new File(appSpecificInternalStorageDir,nazwaHarmonogramuDoZapisania + ".txt");
                        try
                        {
                            // On API 33 and above, the file must not exist yet. If the name is
                            // taken, createNewFile returns false and the IOException's message is
                            // shown, so an existing schedule is never replaced here.
                            boolean fileCreated = file.createNewFile();
                            if (!fileCreated) {
                                throw new IOException(getString(R.string.nie_moge_zapisac_pliku));
                            }
                            FileOutputStream outstream = new FileOutputStream(file, false);
                            OutputStreamWriter outputWriter = new OutputStreamWriter(outstream);
                            int i = 0;
                            while(i < harmonogramArray.size())
                            {
                                String pozycjaHarmonogramu = harmonogramArray.get(i).get(2);
                                outputWriter.write(pozycjaHarmonogramu + "\n");
                                outputWriter.write("<***>" + "\n");
                                i = i + 1;
                            }
                            outputWriter.close();
                            outstream.close();
                            Toast.makeText(getApplicationContext(), getString(R.string.harmonogram_zapisano), Toast.LENGTH_SHORT).show();


                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                     Toast.makeText(getApplicationContext(), getString(R.string.harmonogram_jest_pusty), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        // super is called last, after the save has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
