/*
 * Callbacks for moving an item between positions and dismissing one.
 */
package pl.dravolio.ceremonia;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
