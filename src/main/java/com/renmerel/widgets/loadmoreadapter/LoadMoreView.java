/*
 * Footer view that shows a loading, network error or no-more-data hint, or hides itself. show
 * records the current state and sets the visibility of the wrapper, hint text and progress view to
 * match. A tap calls the retry listener, but only while the recorded state is the network error
 * state. Each constructor inflates the same layout and sets layout params, screen-wide by default.
 */
package com.renmerel.widgets.loadmoreadapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.util.DisplayUtils;
import com.renmerel.widgets.R;

/**
 * 提示用户没有更多的底部View
 * 当出现加载中、加载失败，或者无更多数据时进行显示
 */
public class LoadMoreView extends LinearLayout implements View.OnClickListener {

    /**
     * 当前Footer状态
     */
    private Type mType;

    /**
     * 布局及文字提示
     */
    private LinearLayout mWrapView;
    private TextView mHint;
    private String mNoMoreData;

    /**
     * 加载更多的样式
     */
    private View mProgressBar;

    /**
     * 点击重新刷新数据
     */
    private ClickListener mClickListener;

    public enum Type {
        GONE, LOADING, NODATA, NONET
    }

    public LoadMoreView(Context context) {
        // Chains to the three-argument constructor, so the view gets the default screen-wide
        // layout params.
        this(context, null, 0);
    }

    public LoadMoreView(Context context, LayoutParams layoutParams) {
        this(context, layoutParams, null, 0);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LoadMoreView(Context context, LayoutParams layoutParams, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout params passed in here replace the default screen-wide params set in init.
        init(context, layoutParams);
    }

    private void init(Context context) {
        init(context, null);
    }

    private void init(Context context, LayoutParams layoutParams) {
        // The layout is inflated into this view itself, so the child ids looked up below must
        // exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_load_more, this);
        if (layoutParams == null) {
            // The default size is the screen width by the content height.
            setLayoutParams(new LayoutParams(DisplayUtils.getScreenWidth(context), LayoutParams.WRAP_CONTENT));
        } else {
            setLayoutParams(layoutParams);
        }
        mWrapView = (LinearLayout) findViewById(R.id.ll_load_more);
        mHint = (TextView) findViewById(R.id.tip);
        mProgressBar = findViewById(R.id.progress);
        // The whole view is clickable, but onClick acts only in the network error state.
        this.setOnClickListener(this);
    }

    /**
     * 设置默认的到达底部提示
     *
     * @param hint 自定义提示
     */
    public void setNoDataText(String hint) {
        this.mNoMoreData = hint;
    }

    /**
     * 到达底部不做其他处理，仅展示footer底部布局、无更多文字
     *
     * @param hint 自定义提示
     */
    public void showNoDataText(String hint) {
        // The hint is stored for later NODATA states too, but mType is not changed, so click
        // handling still follows the last show call.
        this.mNoMoreData = hint;

        mWrapView.setVisibility(VISIBLE);
        mHint.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);

        mHint.setText(mNoMoreData);
    }

    /**
     * 消失
     */
    public void dismiss() {
        mWrapView.setVisibility(GONE);
        this.setVisibility(GONE);
    }

    /**
     * 展示不同状态
     */
    public void show(@Nullable Type type) {
        // A null type is treated as GONE. mType is stored before the views change, so onClick sees
        // the new state.
        if (type == null) {
            type = Type.GONE;
        }
        mType = type;

        // The view is made visible first so every state starts shown; the GONE case then hides it
        // again through dismiss.
        this.setVisibility(View.VISIBLE);
        switch (type) {
            case GONE:
                this.dismiss();
                break;

            case LOADING:
                mWrapView.setVisibility(VISIBLE);
                mHint.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);

                mHint.setText(R.string.loading);
                break;

            /**
             * 网络出现错误
             */
            case NONET:
                mWrapView.setVisibility(VISIBLE);
                mHint.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);

                mHint.setText(R.string.net_error);
                break;

            /**
             * 数据没有更多的情况
             */
            case NODATA:
                mWrapView.setVisibility(VISIBLE);
                mHint.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                // A custom text from setNoDataText or showNoDataText takes precedence; a null or
                // empty text falls back to the string resource.
                if (!TextUtils.isEmpty(mNoMoreData)) {
                    mHint.setText(mNoMoreData);
                } else {
                    mHint.setText(R.string.no_more_data);
                }
                break;
        }
    }

    public TextView getHint() {
        return mHint;
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Calling equals on the constant means a null mType, before any show call, does not match.
        if (Type.NONET.equals(mType)) {
            if (mClickListener != null) {
                mClickListener.onRetry();
            }
        }
    }

    public interface ClickListener {
        void onRetry();
    }
}
