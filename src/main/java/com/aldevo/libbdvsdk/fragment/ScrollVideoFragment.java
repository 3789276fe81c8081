/*
 * Shows one channel's short-video list inside a ScrollVideoRelativeLayout. The channel id may be
 * set before or after the view exists. If it is set before, onCreateView passes it to init; if
 * after, setChannelId resets the live view. Each onResume calls refresh on the view.
 */
package com.aldevo.libbdvsdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldevo.libbdvsdk.widget.ScrollVideoRelativeLayout;

/**
 * 一个频道的短视频列表页，内容为 ScrollVideoRelativeLayout；列表为空时每次 onResume 加载第一页
 */
public class ScrollVideoFragment extends Fragment {
    private int channelId;
    private ScrollVideoRelativeLayout scrollView;

    public void setChannelId(int channelId) {
        this.channelId = channelId;
        if (scrollView != null) {
            scrollView.resetChannelId(channelId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = ScrollVideoRelativeLayout.createView(getActivity());
        scrollView.init(channelId);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollView.refresh();
    }
}
