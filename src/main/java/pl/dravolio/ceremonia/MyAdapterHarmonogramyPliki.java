/*
 * Lists saved schedule file names and, on a long press, reads the chosen file into MainActivity's
 * shared schedule list, then closes the picker activity. Rows take their text from
 * MainActivity.harmonogramyPlikiArray, while the row count comes from the list given to the
 * constructor; OtworzHarmonogramActivity passes that same list. The file is split into verses at
 * "<***>" marker lines. Each verse is appended to MainActivity.harmonogramArray as a three-string
 * entry, and MainActivity.adapterHarmonogram is then refreshed. The picker is finished through its
 * static reference whether loading succeeds or fails.
 */
package pl.dravolio.ceremonia;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class MyAdapterHarmonogramyPliki extends RecyclerView.Adapter<MyViewHolderHarmonogramy> implements ItemTouchHelperAdapter
{
    private int selectedPos = RecyclerView.NO_POSITION;
    Context c;
    ArrayList<String> harmonogramy;
    /**
     * The list is only stored here, and getItemCount sizes the view by it.
     */
    public MyAdapterHarmonogramyPliki(Context c, ArrayList<String> harmonogramy)
    { this.c = c;
        this.harmonogramy = harmonogramy; }

    @Override
    public MyViewHolderHarmonogramy onCreateViewHolder(ViewGroup parent, int viewType)
    { View v = LayoutInflater.from(c).inflate(R.layout.list_item_harmonogram,parent,false);
        return new MyViewHolderHarmonogramy(v); }

    @Override
    public void onBindViewHolder(final MyViewHolderHarmonogramy holder, final int position)
    { holder.tvRvHarmonogramy.setText(MainActivity.harmonogramyPlikiArray.get(position));
        holder.relativeLayoutHarmonogramItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view)
            {
                try
                { String nazwaPlikuDoOdczytu = MainActivity.harmonogramyPlikiArray.get(position);
                    // Below API 33 the folder is Schedules on external storage; from API 33 it is
                    // the app's internal files directory. These are the same places that
                    // OtworzHarmonogramActivity scans.
                    File katalog;
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU)
                    { File sdcard = Environment.getExternalStorageDirectory();
                        katalog = new File(sdcard.getAbsolutePath() + "/Schedules/"); }
                    else
                    { katalog = view.getContext().getFilesDir(); }
                    BufferedReader br = new BufferedReader(new FileReader(katalog + "/" + nazwaPlikuDoOdczytu));
                    String line;
                    // Each line is kept with its line break, and the break that saving adds after
                    // a verse is dropped, so the verse reads as it was saved. Other text on a
                    // marker line is dropped, and text after the last marker is never added.
                    String trescZwrotki = "";
                    // The verse index restarts at 0 for each file loaded, even when
                    // harmonogramArray already holds entries from before.
                    int i = 0;
                    // A "<***>" line ends the current verse and adds it to the schedule
                    while ((line = br.readLine()) != null)
                    { if (line.contains("<***>"))
                    { List<String> harmonogramStringArray = new ArrayList<String>();
                        // Entry layout: index 0 is "0", index 1 is the verse number and index 2 is
                        // the verse text. For example, lines "A", "B", "<***>", "C", "<***>" give
                        // ["0","0","A\nB"] and ["0","1","C"].
                        harmonogramStringArray.add("0");
                        harmonogramStringArray.add(String.valueOf(i));
                        harmonogramStringArray.add(trescZwrotki.replaceFirst("\n\\z", ""));
                        MainActivity.harmonogramArray.add(harmonogramStringArray);
                        i++;
                        trescZwrotki = ""; }
                    else
                    { trescZwrotki = trescZwrotki + line + "\n"; } }
                    br.close();
                    // The schedule list is refreshed once, after all verses are appended, rather
                    // than once for each entry.
                    MainActivity.adapterHarmonogram.notifyDataSetChanged();
                    Toast.makeText(view.getContext(),"Wczytano harmonogram: "+MainActivity.harmonogramyPlikiArray.get(position), Toast.LENGTH_SHORT).show();
                    // Uses the activity stored by OtworzHarmonogramActivity.onCreate, so the
                    // picker closes and the schedule is shown again.
                    OtworzHarmonogramActivity.activityOtworzHarmonogramZmienna.finish(); }
                catch (Exception ex)
                { Toast.makeText(view.getContext(),"Problem z wczytaniem harmonogramu: "+ex.getMessage(), Toast.LENGTH_LONG).show();
                    OtworzHarmonogramActivity.activityOtworzHarmonogramZmienna.finish(); }
                // Returning true consumes the long press.
                return true;
            } }); }

    @Override
    public int getItemCount()
    {
        return harmonogramy.size();
    }

    /**
     * Empty, so a swipe reported by the touch helper changes no data in this list.
     */
    @Override
    public void onItemDismiss(int position)
    {

    }

    /**
     * Empty, so a reported move leaves the file order as it is.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition)
    {

    }
}
