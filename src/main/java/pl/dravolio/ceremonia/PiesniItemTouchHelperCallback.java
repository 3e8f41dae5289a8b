/*
 * Connects ItemTouchHelper gestures to any ItemTouchHelperAdapter. Each step of a vertical drag
 * becomes onItemMove, from the dragged row's current position to the target's, and a horizontal
 * swipe removes the row through onItemDismiss. Returning true from onMove tells ItemTouchHelper
 * that the move was done, so it keeps tracking the drag from the new place.
 */
package pl.dravolio.ceremonia;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a drag (long press, up or down) to onItemMove and a swipe (left or right) to
 * onItemDismiss of the list's adapter.
 */
public class PiesniItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public PiesniItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Both swipe directions lead to the same dismiss, because the direction is not read.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
