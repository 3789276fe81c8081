/*
 * A list footer view that shows either a loading container or a text tip, never both. Its layout
 * is inflated once in the constructor. setLoadState chooses between the two from a finish flag and
 * an item count, and showLoading and showText force one side directly. The two setters change
 * which string resource setLoadState uses for the tip.
 */
package com.baidu.video.lib.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldevo.libbdvsdk.R;

public class LoadMoreView extends RelativeLayout {

    private ViewGroup rootView;
    private LinearLayout loadMoreContainer;
    private TextView tipView;
    private int loadDoneStringId = R.string.load_done;
    private int loadNoDataStringId = R.string.no_data_tips;

    public LoadMoreView(Context context) {
        super(context);
        init(context);
    }

    /**
     * With attachToRoot true, LayoutInflater.inflate returns the parent passed in, so rootView is
     * this view and the lookups search its newly added children.
     */
    private void inflateViews() {
        // 1. Inflate the layout to be used by the custom component.
        rootView = (ViewGroup) ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.load_more_layout, this, true);

        loadMoreContainer = (LinearLayout) rootView.findViewById(R.id.load_more);
        tipView = (TextView) rootView.findViewById(R.id.load_tip);
    }

    private void init(Context context) {
        inflateViews();
    }

    /**
     * 设置加载更多时，尾部显示该view
     * 
     * @param count
     * @param finish
     */
    public void setLoadState(int count, boolean finish) {
        // finish true shows the loading container. finish false shows the tip instead: a count
        // above zero uses the done text and zero or less uses the no-data text. For example, (3,
        // false) shows the done text and (0, false) shows the no-data text.
        setVisibility(View.VISIBLE);
        if (finish) {
            loadMoreContainer.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        } else {
            loadMoreContainer.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            if (count > 0) {
                tipView.setText(loadDoneStringId);
            } else {
                tipView.setText(loadNoDataStringId);
            }
        }
    }

    /**
     * The id is only read on the next setLoadState call, so text already on screen stays until
     * then.
     */
    public void setLoadDoneStringId(int id) {
        loadDoneStringId = id;
    }

    public void setLoadNoDataStringId(int id) {
        loadNoDataStringId = id;
    }

    /**
     * 显示加载图标
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        loadMoreContainer.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
    }

    /**
     * 显示文本
     */
    public void showText(String tips) {
        setVisibility(View.VISIBLE);
        loadMoreContainer.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tips);
    }
}
