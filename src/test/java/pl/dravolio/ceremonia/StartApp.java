package pl.dravolio.ceremonia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Opens MainActivity, the launcher, under Robolectric with
 * the database in the app's own database folder, and prints the song titles its first screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity.DB_PATH = RuntimeEnvironment.getApplication().getDatabasePath(MainActivity.DATABASE_NAME).getParent() + "/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rvPiesni = activity.findViewById(R.id.rvPiesni);
        System.out.println("Songs listed by MainActivity:");
        for (int i = 0; i < rvPiesni.getChildCount(); i++) {
            System.out.println("  " + ((TextView) rvPiesni.getChildAt(i).findViewById(R.id.tvPiesni)).getText());
        }
    }
}
