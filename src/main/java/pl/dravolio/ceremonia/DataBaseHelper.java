/*
 * Makes sure a database file exists at MainActivity.DB_PATH plus DATABASE_NAME by copying the
 * asset of the same name there once, in 1024-byte chunks. The SQLiteOpenHelper part has version 1
 * and empty onCreate and onUpgrade, so it builds no tables itself. The tables come from the copied
 * file, and opening that path before createDataBase has run finds no file.
 */
package pl.dravolio.ceremonia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the song database shipped in assets to MainActivity.DB_PATH + DATABASE_NAME. An existing
 * file is kept, so songs added or edited by the user survive a restart.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private final Context myContext;

    public DataBaseHelper(Context context) {
        super(context, MainActivity.DATABASE_NAME, null, 1);
        this.myContext = context;
    }

    public void createDataBase() throws IOException {
        File plikBazy = new File(MainActivity.DB_PATH + MainActivity.DATABASE_NAME);
        if (plikBazy.exists()) {
            return;
        }
        // Creates the folders of DB_PATH first, because FileOutputStream cannot create a file
        // inside a missing folder.
        plikBazy.getParentFile().mkdirs();
        InputStream wejscie = myContext.getAssets().open(MainActivity.DATABASE_NAME);
        OutputStream wyjscie = new FileOutputStream(plikBazy);
        byte[] bufor = new byte[1024];
        int dlugosc;
        while ((dlugosc = wejscie.read(bufor)) > 0) {
            wyjscie.write(bufor, 0, dlugosc);
        }
        wyjscie.close();
        wejscie.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
