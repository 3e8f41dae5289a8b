/*
 * Looks up a schedule row's text view and container once, when the row view is created, so binding
 * can reach them without further searches.
 */
package pl.dravolio.ceremonia;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MyViewHolderHarmonogram extends RecyclerView.ViewHolder
{
    TextView tvRvHarmonogram;
    ImageView ivRvHarmonogram;
    RelativeLayout relativeLayoutHarmonogramItem;

    public MyViewHolderHarmonogram(View itemView)
    { super(itemView);
        tvRvHarmonogram = itemView.findViewById(R.id.tvHarmonogramItem);
        // Uses the same view ids as MyViewHolderHarmonogramy.
        relativeLayoutHarmonogramItem = itemView.findViewById(R.id.relativeLayoutHarmonogramItem); }
}
