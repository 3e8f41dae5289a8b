package pl.dravolio.ceremonia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Editor for one song: a title and a body split into slides at blank lines. It saves a new song,
 * or overwrites the one chosen in MainActivity when czyEdycjaPiesni is set.
 */
public class ActivityEdytorPiesni extends AppCompatActivity {
    EditText etTresc, etTytul;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edytor_piesni);
        etTytul = findViewById(R.id.etTytul);
        etTresc = findViewById(R.id.etTresc);
        ImageButton btZapiszPiesn = findViewById(R.id.btZapiszPiesn);
        ImageButton btAnuluj = findViewById(R.id.btAnuluj);

        // Focus moves between the text fields re-apply the full-screen flags.
        etTytul.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideSystemUI();
            }
        });

        etTresc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hideSystemUI();
            }
        });

        btZapiszPiesn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Jeśli podana piesń jest edytowana to nastepuje nadpisanie jej poprzedniej wersji w bazie

                boolean statusOperacjiZapisu;
                if (MainActivity.czyEdycjaPiesni) {
                    statusOperacjiZapisu = zapiszPiesnDoBazyUpdate(v.getContext());
                } else {
                    statusOperacjiZapisu = zapiszPiesnDoBazy(v.getContext());
                }
                // A save refused for empty fields or failed keeps the screen open with the text.
                if (!statusOperacjiZapisu) return;

                /*
                Po zapisaniu piesni do bazy danych nastepuje wyzetowanie zmiennych globalnych.
                 */
                MainActivity.nrPiesniDoEdycji = "0";
                MainActivity.czyEdycjaPiesni = false;
                MainActivity.bylaOtwartaFormatkaUstawien = true;
                ActivityEdytorPiesni.this.finish();
            }
        });

        btAnuluj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityEdytorPiesni.this.finish();
            }
        });

        /*
        Jeśli podana piesń jest edytowana, to informacja o tytule i treści musi zostać wygenerowana w formatkach.
         */
        if (MainActivity.czyEdycjaPiesni) {
            // nrPiesniDoEdycji must hold the id of the song being edited.
            wczytajTrescEdytowanejPiesni(MainActivity.nrPiesniDoEdycji);
        }

        hideSystemUI();
    }

    /*
    Na podstawie przekazanego numeru piesni następuje pobranie jej treści środcznie z bazy danych.
     */
    void wczytajTrescEdytowanejPiesni(String nrPiesni) {
        // Slides are joined with one "\n" between them and none at the end. Example: stored
        // "A\nB\n" and "C" load as "A\nB\n\nC", restoring the blank line that split them on save.
        String tresc = "";

        SQLiteDatabase myDB = SQLiteDatabase.openDatabase(MainActivity.DB_PATH + MainActivity.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            //Pobieranie treści
            Cursor allrows = myDB.rawQuery("SELECT Piesni_id, nrSlajdu, trescSLajdu FROM tbdPiesniPoz WHERE Piesni_id = " + nrPiesni + " order by nrSlajdu ASC", null);
            // With no slide rows the loop does not run and the body is set to "".
            int ileWierszy = allrows.getCount();
            allrows.moveToFirst();
            for (int i = 0; i < ileWierszy; i++) {
                allrows.moveToPosition(i);
                tresc += allrows.getString(2);
                if (i != ileWierszy - 1) {
                    tresc += "\n"; //dodawanie znaku nowej lini co następuje po pobraniu z bazy danych kolejnych slajdów.
                }
            }
            allrows.close();

            etTresc.setText(tresc); //ustawianie tresci w odpowiednim textbox

            //Pobieranie tytułu piesni
            Cursor allrowsTytul = myDB.rawQuery("SELECT tytul FROM tbdPiesniNag WHERE idPiesni = " + nrPiesni, null);
            // If the song has no header row, getString throws, the catch is taken and the title
            // field keeps its previous text.
            allrowsTytul.moveToFirst();
            String tytul = allrowsTytul.getString(0);
            allrowsTytul.close();
            etTytul.setText(tytul);

        } catch (Exception e) {

        }
        myDB.close();
    }

    /*
    Po naciśnięciu przycisku "Zapisz" następuje zapis piosenki do bazy danych.
     */
    boolean zapiszPiesnDoBazy(Context context) {
        boolean statusOperacjiZapisu = false;
        int nrZwrotki = 1;
        SQLiteDatabase myDB = SQLiteDatabase.openDatabase(MainActivity.DB_PATH + MainActivity.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String nowyNumerPiesni;

        try {
            // An empty title or body writes nothing and returns false.
            if (etTytul.getText().length() == 0 || etTresc.getText().length() == 0) {
                Toast.makeText(context, "Pole tytuł i treść muszą być wypełnione.", Toast.LENGTH_SHORT).show();
            } else { //pole tytuł i treść pieśni nie może być puste.
                String maxNrPiesniWBazie = MainActivity.dbMyMethods.odczytajMaxNrPiesni(); //odczyt najwyższego numeru piesni w bazie

                //Zapis do bazy tbdPiesniNag
                String tytul = etTytul.getText().toString(); //tytuł nowej piesni
                // Throws NumberFormatException if the maximum is not a number, which the catch
                // reports. Example: "41" gives new song id "42".
                int maxNrPiesniWBazieInt = Integer.parseInt(maxNrPiesniWBazie);
                nowyNumerPiesni = String.valueOf(maxNrPiesniWBazieInt + 1); //wyliczanie nowego numeru piesni do zapisu

                // In one transaction, so a failed step stores no part of the song. Not exclusive,
                // so odczytajMaxNrPozycji can still read through its own connection.
                myDB.beginTransactionNonExclusive();
                myDB.execSQL("insert into tbdPiesniNag (idPiesni,tytul) values ("
                        + nowyNumerPiesni + ",?)", new Object[]{tytul});

                //Podział treści na linie
                int ileLinii = etTresc.getLineCount();
                int liniaStart;
                int liniaKoniec;
                String pojedynczaLinia;
                String tresc = "";

                //Zapis do bazy tbdPiesniPoz
                int maxNrPozycjiWBaziePOZInt = Integer.parseInt(MainActivity.dbMyMethods.odczytajMaxNrPozycji());
                for (int i = 0; i < ileLinii; i++) {
                    liniaStart = etTresc.getLayout().getLineStart(i);
                    liniaKoniec = etTresc.getLayout().getLineEnd(i);

                    // getLineEnd includes the trailing "\n", so a line holding only "\n" is a
                    // blank line.
                    pojedynczaLinia = etTresc.getText().toString().substring(liniaStart, liniaKoniec);

                    //Zapis do bazy pojedynczej zwrotki nastepuje wtedy, gdy w danej linii odczytana została pusta wartość ("\n") lub gdy jest to ostatnia linia;
                    if (pojedynczaLinia.equals("\n") || i == ileLinii - 1) {
                        if (i == ileLinii - 1) {
                            tresc += pojedynczaLinia;
                        }
                        myDB.execSQL("insert into tbdPiesniPoz (idPozycji,Piesni_id,nrSlajdu,trescSlajdu) values ("
                                + String.valueOf(maxNrPozycjiWBaziePOZInt + nrZwrotki) + "," + nowyNumerPiesni + "," + nrZwrotki + ",?)", new Object[]{tresc});
                        nrZwrotki++;
                        tresc = "";
                    } else {
                        tresc += pojedynczaLinia;
                    }
                }
                myDB.setTransactionSuccessful();
                myDB.endTransaction();

                // Reached only after the header and every slide were inserted.
                statusOperacjiZapisu = true;
                Toast.makeText(context, getString(R.string.piesn_zapisana_do_bazy), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            if (myDB.inTransaction()) myDB.endTransaction();
            statusOperacjiZapisu = false;
            Toast.makeText(context, getString(R.string.problem_z_zapisem_do_bazy) + ex.getMessage(), Toast.LENGTH_LONG).show();
            myDB.close();
        }
        myDB.close();
        return statusOperacjiZapisu;
    }

    /*
    Gdy otwarta piesń jest przedmiotem edycji, to po naciśnięciu przycisku "Zapisz" jej treść wymaga zapisu do bazy danych.
     */
    boolean zapiszPiesnDoBazyUpdate(Context context) {
        boolean statusOperacjiZapisu = false;
        int nrZwrotki = 1;
        SQLiteDatabase myDB = SQLiteDatabase.openDatabase(MainActivity.DB_PATH + MainActivity.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        try {
            if (etTytul.getText().length() == 0 || etTresc.getText().length() == 0) {
                Toast.makeText(context, getString(R.string.tytul_i_tresc_wymagane), Toast.LENGTH_SHORT).show();
            } else { //pole tytuł i treść pieśni nie może być puste.
                //przed wykonaniem zmian jest usuwana poprzednia pozycja
                // In one transaction, so a failed step leaves the old song as it was. Not
                // exclusive, so odczytajMaxNrPozycji can still read through its own connection.
                myDB.beginTransactionNonExclusive();
                myDB.execSQL("delete from tbdPiesniPoz where Piesni_id = " + MainActivity.nrPiesniDoEdycji);
                myDB.execSQL("delete from tbdPiesniNag where idPiesni = " + MainActivity.nrPiesniDoEdycji);

                //Zapis do bazy tbdPiesniNag
                String tytul = etTytul.getText().toString(); //tytuł piesni z formatki edycji
                String nowyNumerPiesni = MainActivity.nrPiesniDoEdycji; //nr piesni z pozycji z globalnej zmiennej MainActivity
                myDB.execSQL("insert into tbdPiesniNag (idPiesni,tytul) values ("
                        + nowyNumerPiesni + ",?)", new Object[]{tytul});

                //Podział treści na linie
                int ileLinii = etTresc.getLineCount();
                int liniaStart;
                int liniaKoniec;
                String pojedynczaLinia;
                String tresc = "";

                //Zapis do bazy tbdPiesniPoz
                int maxNrPozycjiWBaziePOZInt = Integer.parseInt(MainActivity.dbMyMethods.odczytajMaxNrPozycji());
                for (int i = 0; i < ileLinii; i++) {
                    liniaStart = etTresc.getLayout().getLineStart(i);
                    liniaKoniec = etTresc.getLayout().getLineEnd(i);

                    pojedynczaLinia = etTresc.getText().toString().substring(liniaStart, liniaKoniec);

                    //Zapis do bazy pojedynczej zwrotki nastepuje wtedy, gdy w danej linii odczytana została pusta wartość ("\n") lub gdy jest to ostatnia linia;
                    if (pojedynczaLinia.equals("\n") || i == ileLinii - 1) {
                        if (i == ileLinii - 1) {
                            tresc += pojedynczaLinia;
                        }
                        myDB.execSQL("insert into tbdPiesniPoz (idPozycji,Piesni_id,nrSlajdu,trescSlajdu) values ("
                                + String.valueOf(maxNrPozycjiWBaziePOZInt + nrZwrotki) + "," + MainActivity.nrPiesniDoEdycji + "," + nrZwrotki + ",?)", new Object[]{tresc});
                        nrZwrotki++;
                        tresc = "";
                    } else {
                        tresc += pojedynczaLinia;
                    }
                }
                myDB.setTransactionSuccessful();
                myDB.endTransaction();

                statusOperacjiZapisu = true;
                Toast.makeText(context, getString(R.string.piesn_zapisana_do_bazy), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            if (myDB.inTransaction()) myDB.endTransaction();
            statusOperacjiZapisu = false;
            Toast.makeText(context, getString(R.string.problem_z_zapisem_do_bazy) + ex.getMessage(), Toast.LENGTH_LONG).show();
            myDB.close();
        }
        myDB.close();
        return statusOperacjiZapisu;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUI();
    }

    /**
     * IMMERSIVE_STICKY lets a swipe show the bars briefly and hides them again. The LAYOUT flags
     * lay the content out as if the bars were hidden, so it does not jump when they appear.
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

    @Override
    public void onResume() {
        hideSystemUI();
        super.onResume();
    }
}
