/*
 * Shows songs as rows built from string lists, where index 0 is the song number and index 1 is the
 * title. Each row has an options popup to edit or delete the song. A swipe adds the song to the
 * schedule through MainActivity.dbMyMethods and drops the row from this list, and a drag reorders
 * the list in memory only. Editing hands the song number to ActivityEdytorPiesni through
 * MainActivity static fields. Deleting removes the song from the database, then clears and reloads
 * MainActivity.piesniArray.
 */
package pl.dravolio.ceremonia;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAdapterPiesni extends RecyclerView.Adapter<MyViewHolderPiesni> implements ItemTouchHelperAdapter
{
    private int selectedPos = RecyclerView.NO_POSITION;

    Context c;
    ArrayList<List<String>> piesni;

    public MyAdapterPiesni(Context c, ArrayList<List<String>> piesni)
    { this.c = c;
        this.piesni = piesni; }

    @Override
    public MyViewHolderPiesni onCreateViewHolder(ViewGroup parent, int viewType)
    { View v = LayoutInflater.from(c).inflate(R.layout.list_item_piesni,parent,false);
        return new MyViewHolderPiesni(v); }

    @Override
    public void onBindViewHolder(final MyViewHolderPiesni holder, final int position)
    { holder.tvRvPiesni.setText(piesni.get(position).get(1));
        holder.ivRvPiesni.setImageResource(R.drawable.note);

        // Returns true, so a long press is consumed and does nothing else.
        holder.relativeLayoutPiesniItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            } });

        holder.tvOpcjePiesni.setOnClickListener(new View.OnClickListener()
        { @Override
        public void onClick(final View view)
        { PopupMenu popup = new PopupMenu(c, holder.tvOpcjePiesni);
            popup.inflate(R.menu.menu);
            // The menu asks the holder for its position now, since a swipe or drag moves rows
            // without binding them again.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
            { @Override
            public boolean onMenuItemClick(MenuItem item)
            { switch (item.getItemId())
            { case R.id.menu1:
                MainActivity.nrPiesniDoEdycji = piesni.get(holder.getAdapterPosition()).get(0);
                MainActivity.czyEdycjaPiesni = true;
                Intent intentEdytorPiesni = new Intent(view.getContext(), ActivityEdytorPiesni.class);
                view.getContext().startActivity(intentEdytorPiesni);
                return true;
                case R.id.menu2:
                    String nrWybranejPiesni = piesni.get(holder.getAdapterPosition()).get(0);
                    usunPiesnMenuClicked(nrWybranejPiesni, view.getContext());
                    // Sets the MainActivity flag after the delete call, whatever its outcome.
                    MainActivity.bylaOtwartaFormatkaUstawien = true;
                    return true;
                default:
                    return false; }   }
            });
            popup.show(); } });
    }

    /**
     * Only a true result from usunPiesnZBazy refreshes the list; a false result or an exception
     * only shows a toast.
     */
    void usunPiesnMenuClicked(String nrWybranejPiesni, Context c)
    { try
    { if (MainActivity.dbMyMethods.usunPiesnZBazy(nrWybranejPiesni))
    { Toast.makeText(c,"Song removed from the database.", Toast.LENGTH_SHORT).show();
        MainActivity.adapterPiesni.notifyDataSetChanged();
        MainActivity.piesniArray.clear();
        // The demo build reloads with "A" and the full build with an empty string; the argument is
        // passed straight to wczytajDaneZBazyPiesni.
        if (MainActivity.czyWersjaDemo) MainActivity.dbMyMethods.wczytajDaneZBazyPiesni("A", c);
        else MainActivity.dbMyMethods.wczytajDaneZBazyPiesni("", c); }
    else
    { Toast.makeText(c,"Problem with deleting the song from the database.", Toast.LENGTH_SHORT).show(); } }
    catch (Exception ex)
    { Toast.makeText(c, ex.getMessage(), Toast.LENGTH_LONG).show(); }  }

    @Override
    public int getItemCount() {
        return piesni.size();
    }

    /**
     * A swipe sends the song to the schedule; any exception from that step is swallowed.
     */
    @Override
    public void onItemDismiss(int position) {
        try
        { String nrWybranejPiesni = piesni.get(position).get(0);
            MainActivity.dbMyMethods.dodajPiesnDoHarmonogramu(nrWybranejPiesni);
            MainActivity.adapterHarmonogram.notifyDataSetChanged(); }
        catch (Exception ex) { }
        // The removal sits outside the try, so the row leaves this list even when adding it to the
        // schedule failed.
        piesni.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Adjacent swaps carry the dragged item one step at a time and shift the items between by one.
     * Moving index 1 to 3 in [a,b,c,d] gives [a,c,b,d], then [a,c,d,b].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition)
    { if (fromPosition < toPosition)
    { for (int i = fromPosition; i < toPosition; i++)
    { Collections.swap(piesni, i, i + 1); } }
    else
    { for (int i = fromPosition; i > toPosition; i--)
    { Collections.swap(piesni, i, i - 1); } }
        notifyItemMoved(fromPosition, toPosition); }
}
