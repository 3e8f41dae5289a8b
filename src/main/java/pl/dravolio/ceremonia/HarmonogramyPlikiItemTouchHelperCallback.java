package pl.dravolio.ceremonia;

/**
 * Same drag and swipe handling as the song list.
 */
public class HarmonogramyPlikiItemTouchHelperCallback extends PiesniItemTouchHelperCallback {

    public HarmonogramyPlikiItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        super(adapter);
    }
}
