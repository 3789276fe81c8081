/*
 * Holds the item-click callback, which receives the adapter, the clicked view, the position and an
 * event name.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * 列表项事件回调
 */
public class ViewEventHost {
    public interface ItemClickListener {
        void onItemClick(BaseAdapter adapter, View view, int position, String event);
    }
}
