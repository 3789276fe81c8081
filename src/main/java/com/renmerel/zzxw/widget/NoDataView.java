/*
 * A full-size placeholder with a white background that starts hidden. setStatus switches it
 * between a loading spinner, an empty-records notice and a network-error notice, or hides it. A
 * click anywhere on it calls the registered retry listener in every visible state, loading
 * included.
 */
package com.renmerel.zzxw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.app.R;

/**
 * 加载数据错误(网络)提示view
 */
public class NoDataView extends RelativeLayout {

    public enum Status {
        STATUS_LOADING, STATUS_NO_DATA, STATUS_NET_ERROR, STATUS_HIDE
    }

    public interface OnRetryListener {
        void onRetry();
    }

    private RelativeLayout mNoticeLayout;
    private ImageView mNoticeIv;
    private TextView mNoticeTv;
    private ProgressBar mProgressBar;
    private OnRetryListener mListener;

    /**
     * An integer kept for callers through getStep and setStep; nothing in this class reads it.
     */
    private int mStep;

    public NoDataView(Context context) {
        super(context);
        init();
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        LayoutInflater.from(getContext()).inflate(R.layout.layout_no_data_view, this);

        mNoticeIv = findViewById(R.id.iv_notice);
        mNoticeTv = findViewById(R.id.tv_notice);
        mProgressBar = findViewById(R.id.progress);
        mNoticeLayout = findViewById(R.id.layout_notice);

        // Stays hidden until setStatus shows it, so placing this view in a layout does not cover
        // the content by default.
        setVisibility(GONE);

        // The listener is read at click time, so setOnRetryListener may be called before or after
        // this. With no listener set, a click does nothing.
        setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onRetry();
            }
        });
    }

    public int getStep() {
        return mStep;
    }

    public void setStep(int step) {
        mStep = step;
    }

    public void setStatus(Status status) {

        // A null status throws NullPointerException here, because a switch on an enum dereferences
        // it.
        switch (status) {
            case STATUS_LOADING:
                // Only the notice block is hidden; its last text and icon stay set until the next
                // notice state replaces them.
                mNoticeLayout.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            case STATUS_NO_DATA:
                mNoticeTv.setText("暂无记录");
                mNoticeIv.setImageResource(R.drawable.ic_no_data);
                mNoticeLayout.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            case STATUS_NET_ERROR:
                mNoticeTv.setText("请检查网络");
                mNoticeIv.setImageResource(R.drawable.ic_no_net);
                mNoticeLayout.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            case STATUS_HIDE:
                // Only the outer view is hidden, so the children keep the visibility they last
                // had; the next visible status sets them again.
                setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mListener = listener;
    }

}
