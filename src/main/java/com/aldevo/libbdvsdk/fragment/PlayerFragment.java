package com.aldevo.libbdvsdk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.video.jni.JniInterface;

import unnamed.AppConstants;
import unnamed.ShortVideoItem;

/**
 * 播放页：用平台的 VideoView 播放 intent 中的视频（video_stream，没有时用 shortVideoUrl），
 * 非 http:// 的地址先经 native 解密；播完接着播 ShortVideoListHolder 中的下一条
 */
public class PlayerFragment extends Fragment {
    private VideoView videoView;
    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(getActivity());
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleView = new TextView(getActivity());
        titleView.setTextColor(Color.WHITE);
        root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // pollNext removes the item from the queue, so each queued video plays once. A
                // null result ends the chain and leaves the player on the finished video.
                ShortVideoItem next = ShortVideoListHolder.getInstance().pollNext();
                if (next != null) {
                    play(next.getStreamUrl(), next.getUrl(), next.getTitle());
                }
            }
        });
        // play uses titleView and videoView, so this call must stay after both views are created.
        Intent intent = getActivity().getIntent();
        play(intent.getStringExtra("video_stream"), intent.getStringExtra("shortVideoUrl"), intent.getStringExtra("title"));
        return root;
    }

    private void play(String stream, String pageUrl, String title) {
        // A non-empty stream always wins. For example, stream "" with pageUrl set to a plain http
        // address plays the page address.
        String url = TextUtils.isEmpty(stream) ? pageUrl : stream;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://")) {
            url = JniInterface.getInstance().decrypt(url, AppConstants.VIDEO_URL_KEY);
            // null once two native decodes have failed within a day
            if (url == null) {
                return;
            }
        }
        titleView.setText(title);
        videoView.setVideoPath(url);
        videoView.start();
    }

    /**
     * This is not a Fragment callback, so the hosting activity has to forward its own focus
     * changes. The null check covers calls made before onCreateView has run.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (videoView == null) {
            return;
        }
        if (hasFocus) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * True only while the fragment is attached and its view has been built, so callers can check
     * it before forwarding focus changes or back presses.
     */
    public boolean isValid() {
        return isAdded() && videoView != null;
    }

    /** 返回键：停止播放，交给 Activity 关闭页面 */
    public boolean handleBackPressed() {
        videoView.stopPlayback();
        return false;
    }
}
