/*
 * Adapter for a list that mixes video rows and ad rows. It picks a layout by item type, binds the
 * text, and sends each thumbnail through ImageLoaderClient. Because getViewTypeCount and
 * getItemViewType split rows into two pools, a recycled view always comes from a row of the same
 * type. Each bound row gets a fresh click handler that debounces through the shared lastClickTime
 * and forwards the position and event name to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevo.libbdvsdk.R;

import java.util.List;

/**
 * 短视频列表：视频行显示封面、标题、时长和热度，广告行显示图片和标题；
 * 点击交给 ItemClickListener，事件名为 statPrefix + "item_click"；500 毫秒内的连点只算一次
 */
public class ShortVideoAdapter extends BaseAdapter {
    /**
     * Minimum gap, in milliseconds, between two accepted clicks across all rows.
     */
    private static final long CLICK_INTERVAL = 500;
    private final Context context;
    private final List<ShortVideoItem> items;
    private final int mode;
    /**
     * Empty by default, so the event name is then just "item_click".
     */
    private String statPrefix = "";
    private ViewEventHost.ItemClickListener clickListener;
    /**
     * Shared by every row, so a click on one row also blocks clicks on other rows for the
     * interval; the starting value 0 lets the first click through.
     */
    private long lastClickTime;

    public ShortVideoAdapter(Context context, List<ShortVideoItem> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public void setStatPrefix(String statPrefix) {
        this.statPrefix = statPrefix;
    }

    public void setOnItemClickListener(ViewEventHost.ItemClickListener listener) {
        this.clickListener = listener;
    }

    /** 新一轮加载开始：清掉连点计时 */
    public void reset() {
        lastClickTime = 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item type other than 1 is shown as a video row.
        return items.get(position).getItemType() == 1 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShortVideoItem item = items.get(position);
        boolean ad = getItemViewType(position) == 1;
        // Only a missing convertView is inflated; a recycled one already has this row's layout,
        // because views are reused per type.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ad ? R.layout.bdvsdk_item_ad : R.layout.bdvsdk_item_video, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.bdvsdk_item_image);
        TextView title = (TextView) convertView.findViewById(R.id.bdvsdk_item_title);
        if (ad) {
            // Ad rows take both title and image from AdInfo, so itemType 1 needs a non-null AdInfo
            // here.
            title.setText(item.getAdInfo().title);
            ImageLoaderClient.getInstance().displayImage(item.getAdInfo().getBannerUrl(), image);
        } else {
            title.setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.bdvsdk_item_duration)).setText(item.getDuration());
            ((TextView) convertView.findViewById(R.id.bdvsdk_item_hot)).setText(
                    context.getString(R.string.bdvsdk_hot_format, item.getHot()));
            ImageLoaderClient.getInstance().displayImage(item.getImgUrl(), image);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // For example, clicks at t=1000 and t=1300 give a gap of 300, below 500, so the
                // second is dropped, and a click at 1500 passes. With no listener set, the click
                // is ignored and no time is recorded.
                if (clickListener != null && now - lastClickTime >= CLICK_INTERVAL) {
                    lastClickTime = now;
                    clickListener.onItemClick(ShortVideoAdapter.this, v, position, statPrefix + "item_click");
                }
            }
        });
        return convertView;
    }
}
