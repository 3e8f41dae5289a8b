/*
 * Shows the schedule, one row per inner list with the text at index 2, and keeps MainActivity's
 * static selection fields in step with taps. A tap copies wybranySlajdHarmonogramu into
 * poprzednioWybranySlajdHarmonogramu, stores the tapped position and rebinds every row, so only
 * the selected row is highlighted. onItemDismiss and onItemMove change the shared list in place
 * and are reached through the item touch callback.
 */
package pl.dravolio.ceremonia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedule list adapter. Each entry is [song id, slide number, slide text]; a row shows the text.
 * A tap chooses the slide the next show starts from.
 */
public class MyAdapterHarmonogram extends RecyclerView.Adapter<MyViewHolderHarmonogram> implements ItemTouchHelperAdapter
{
    Context c;
    ArrayList<List<String>> harmonogram;

    public MyAdapterHarmonogram(Context c, ArrayList<List<String>> harmonogram)
    { this.c = c;
        this.harmonogram = harmonogram; }

    @Override
    public MyViewHolderHarmonogram onCreateViewHolder(ViewGroup parent, int viewType)
    { View v = LayoutInflater.from(c).inflate(R.layout.list_item_harmonogram,parent,false);
        return new MyViewHolderHarmonogram(v); }

    @Override
    public void onBindViewHolder(final MyViewHolderHarmonogram holder, final int position)
    { holder.tvRvHarmonogram.setText(harmonogram.get(position).get(2));
        // The colour is set on every bind, both ways, because a recycled row view would otherwise
        // keep an earlier highlight.
        holder.relativeLayoutHarmonogramItem.setBackgroundColor(
                position == MainActivity.wybranySlajdHarmonogramu ? Color.parseColor("#FFFFE082") : Color.TRANSPARENT);

        holder.relativeLayoutHarmonogramItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.poprzednioWybranySlajdHarmonogramu = MainActivity.wybranySlajdHarmonogramu;
                // getAdapterPosition is used instead of the bound position, so a row that was
                // dragged after binding selects the place it has now.
                MainActivity.wybranySlajdHarmonogramu = holder.getAdapterPosition();
                notifyDataSetChanged();
            } });
    }

    @Override
    public int getItemCount() {
        return harmonogram.size();
    }

    @Override
    public void onItemDismiss(int position) {
        harmonogram.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removing first and then inserting shifts the rows in between by one, for example moving
        // 0 to 2 in [A, B, C] gives [B, C, A].
        harmonogram.add(toPosition, harmonogram.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }
}
