/*
 * Looks up, once for each inflated song row, the views that MyAdapterPiesni binds: the title text,
 * the note icon, the container and the options text. The container takes the long-press listener,
 * and the options text opens the edit and delete popup.
 */
package pl.dravolio.ceremonia;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MyViewHolderPiesni extends RecyclerView.ViewHolder
{
    TextView tvRvPiesni;
    ImageView ivRvPiesni;
    RelativeLayout relativeLayoutPiesniItem;
    TextView tvOpcjePiesni;

    public MyViewHolderPiesni(View itemView)
    { super(itemView);
        tvRvPiesni = itemView.findViewById(R.id.tvPiesni);
        ivRvPiesni = itemView.findViewById(R.id.ivPiesni);
        relativeLayoutPiesniItem = itemView.findViewById(R.id.relativeLayoutPiesniItem);
        tvOpcjePiesni = itemView.findViewById(R.id.tvOptions); }
}
