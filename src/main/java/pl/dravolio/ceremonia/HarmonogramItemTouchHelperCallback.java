package pl.dravolio.ceremonia;

/**
 * Same drag and swipe handling as the song list.
 */
public class HarmonogramItemTouchHelperCallback extends PiesniItemTouchHelperCallback {

    public HarmonogramItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
    }
}
