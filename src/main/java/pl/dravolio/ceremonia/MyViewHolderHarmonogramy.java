/*
 * Holds the name text view and the container of one row in the schedule file picker, looked up
 * once when MyAdapterHarmonogramyPliki creates the row.
 */
package pl.dravolio.ceremonia;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MyViewHolderHarmonogramy extends RecyclerView.ViewHolder
{
    TextView tvRvHarmonogramy;
    RelativeLayout relativeLayoutHarmonogramItem;

    public MyViewHolderHarmonogramy(View itemView)
    { super(itemView);
        tvRvHarmonogramy = itemView.findViewById(R.id.tvHarmonogramItem);
        // MyAdapterHarmonogramyPliki attaches the long-press listener that loads a file to this
        // container.
        relativeLayoutHarmonogramItem = itemView.findViewById(R.id.relativeLayoutHarmonogramItem); }
}
