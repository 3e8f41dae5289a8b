/*
 * Checks that starting the app copies the database file into DB_PATH, here the test's temporary
 * folder, and that the song list opens on the two expected demo titles.
 */
package pl.dravolio.ceremonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class StartTest extends RobolectricBase {

    @Test
    public void startCopiesTheDatabaseAndListsTheDemoSongs() {
        MainActivity main = startMain();

        assertTrue(new File(folder.getRoot(), MainActivity.DATABASE_NAME).isFile());
        assertEquals(Arrays.asList("Аж до світанку", "Алілуя над полями"), shown(main, R.id.rvPiesni, R.id.tvPiesni));
    }
}
