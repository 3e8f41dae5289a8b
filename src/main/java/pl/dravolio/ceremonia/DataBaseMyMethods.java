/*
 * Reads and changes the SQLite song database stored at MainActivity.DB_PATH plus
 * MainActivity.DATABASE_NAME. Each query method opens a read-write connection into the shared myDB
 * field, runs its query or deletes, and closes that connection before returning. Song header rows
 * from tbdPiesniNag are appended to MainActivity.piesniArray as five-string lists. Slide rows of
 * one song from tbdPiesniPoz are appended to MainActivity.harmonogramArray as three-string lists.
 * Neither list is cleared here, and the two max-id readers return "0" when the database cannot be
 * read.
 */
package pl.dravolio.ceremonia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataBaseMyMethods {

    SQLiteDatabase myDB;

    /**
     * An empty filtr loads every song, and any other value keeps only titles beginning with it.
     * Both cases are sorted by tytul ignoring case. A null filtr throws inside the try and ends in
     * the Toast.
     */
    public void wczytajDaneZBazyPiesni(String filtr, Context context) {
        try {

            myDB = SQLiteDatabase.openDatabase(
                    MainActivity.DB_PATH + MainActivity.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            Cursor allrows;

            if (filtr.equals("")) {
                allrows = myDB
                        .rawQuery(
                                "SELECT idPiesni, tytul, autor, numer, idKategoria FROM tbdPiesniNag order by tytul COLLATE NOCASE ASC",
                                null);
            } else {
                // The filter is bound as a parameter with % appended, so "Bo" becomes "Bo%" and
                // matches any title starting with Bo. A % or _ typed by the user still acts as a
                // wildcard.
                allrows = myDB
                        .rawQuery(
                                "SELECT idPiesni, tytul, autor, numer, idKategoria FROM tbdPiesniNag " +
                                        "where tytul like ? " +
                                        "order by tytul COLLATE NOCASE ASC",
                                new String[]{filtr + "%"});
            }
            // moveToFirst is false for an empty result, so nothing is appended to the list.
            if (allrows.moveToFirst()) {
                do {
                    List<String> piesnStringArray = new ArrayList<String>();
                    //0 - nr w bazie, 1 - tytuł piesni, 2 - autor piesni, 3 - numer z ksiązki pieśni, 4 - kategoria piesni
                    piesnStringArray.add(String.valueOf(allrows.getInt(0)));
                    piesnStringArray.add(allrows.getString(1));
                    piesnStringArray.add(allrows.getString(2));
                    piesnStringArray.add(String.valueOf(allrows.getInt(3)));
                    piesnStringArray.add(String.valueOf(allrows.getInt(4)));

                    // Rows are added after whatever the list already holds, so a second load
                    // without clearing the list repeats songs.
                    MainActivity.piesniArray.add(piesnStringArray);

                } while (allrows.moveToNext());
            }
            myDB.close();
            allrows.close();
        } catch (Exception ex) {
            Toast.makeText(context, "Problem reading song list: " + ex.getMessage(), Toast.LENGTH_LONG).show();
            // If openDatabase threw, myDB still refers to the connection from an earlier call, or
            // to null on the first call.
            if (myDB != null) myDB.close();
        }
    }

    /**
     * Appends every slide of song idPiesni to harmonogramArray in nrSlajdu order. Calling it twice
     * with the same id adds the slides twice, and an id with no slides adds nothing.
     */
    public void dodajPiesnDoHarmonogramu(String idPiesni) {

        try {

            myDB = SQLiteDatabase.openDatabase(
                    MainActivity.DB_PATH + MainActivity.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            Cursor allrows;

            allrows = myDB
                    .rawQuery(
                            "SELECT Piesni_id, nrSlajdu, trescSLajdu FROM tbdPiesniPoz " +
                                    "WHERE Piesni_id = ?" +
                                    " order by nrSlajdu ASC",
                            new String[]{idPiesni});

            if (allrows.moveToFirst()) {
                do {
                    List<String> harmonogramStringArray = new ArrayList<String>();
                    //0 - nrPiesniWBazie, 1 - nrSłajdu, 2 - treść slajdu z bazy danych
                    harmonogramStringArray.add(String.valueOf(allrows.getInt(0)));
                    harmonogramStringArray.add(String.valueOf(allrows.getInt(1)));
                    harmonogramStringArray.add(allrows.getString(2));

                    MainActivity.harmonogramArray.add(harmonogramStringArray);

                } while (allrows.moveToNext());
            }
            myDB.close();
            allrows.close();
        } catch (Exception e) {
        }
        // This close runs after both the normal path and an exception. If an error happens partway
        // through, rows already appended stay in harmonogramArray.
        if (myDB != null) myDB.close();
    }

    /**
     * An IOException from createDataBase is shown as a Toast and logged, and the method returns
     * normally.
     */
    public void kopiujBaze(Context context) {
        DataBaseHelper myDBHelper = new DataBaseHelper(context);
        try {
            myDBHelper.createDataBase();
            Log.d("Piesni:", "Baza utworzona.");
        } catch (IOException ioe) {
            Toast.makeText(context, "Problem with copying the database: " + ioe.getMessage(), Toast.LENGTH_LONG).show();
            Log.d("Piesni:", ioe.getMessage());
        }
    }

    public void odlaczBaze(Context context) {
        DataBaseHelper myDBHelper = new DataBaseHelper(context);
        myDBHelper.close();
    }

    /**
     * Slide rows are deleted before the header row. The method returns true whenever both
     * statements run without throwing, even if no row matched the id.
     */
    public boolean usunPiesnZBazy(String nrWybranejPiesni){

        try {
            myDB = SQLiteDatabase.openDatabase(
                    MainActivity.DB_PATH + MainActivity.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            myDB.execSQL("delete from tbdPiesniPoz where Piesni_id = ?", new Object[]{nrWybranejPiesni});
            myDB.execSQL("delete from tbdPiesniNag where idPiesni = ?", new Object[]{nrWybranejPiesni});

            myDB.close();
            return true;
        } catch (Exception ex){
            if (myDB != null) myDB.close();
            return false;
        }
    }

    /**
     * If tbdPiesniNag holds ids 1, 4 and 7, the result is "7". If opening or querying throws, the
     * method returns "0".
     */
    public String odczytajMaxNrPiesni(){
        String maxNrPiesni = "0";
        Cursor allrows;

        try {
            myDB = SQLiteDatabase.openDatabase(
                    MainActivity.DB_PATH + MainActivity.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            allrows = myDB.rawQuery(
                            "SELECT max(idPiesni) FROM tbdPiesniNag", null);
            allrows.moveToFirst();
            maxNrPiesni = String.valueOf(allrows.getInt(0));
            myDB.close();
            allrows.close();
        } catch (Exception ex){
            if (myDB != null) myDB.close();
        }

        return maxNrPiesni;
    }

    /**
     * Works like odczytajMaxNrPiesni, but reads the largest idPozycji in tbdPiesniPoz.
     */
    public String odczytajMaxNrPozycji(){
        String maxNrPozycji = "0";
        Cursor allrows;

        try {
            myDB = SQLiteDatabase.openDatabase(
                    MainActivity.DB_PATH + MainActivity.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            allrows = myDB.rawQuery(
                    "SELECT max(idPozycji) FROM tbdPiesniPoz", null);
            allrows.moveToFirst();
            maxNrPozycji = String.valueOf(allrows.getInt(0));
            myDB.close();
            allrows.close();
        } catch (Exception ex){
            if (myDB != null) myDB.close();
        }

        return maxNrPozycji;
    }

}
