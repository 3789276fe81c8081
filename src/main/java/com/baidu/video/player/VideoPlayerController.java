package com.baidu.video.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.baidu.video.ad.AdPreloader;
import com.baidu.video.jni.JniInterface;
import com.baidu.video.lib.ui.web.SimpleBrowserActivity;
import com.aldevo.feed.ContentParser;

import unnamed.AdInfo;
import unnamed.AppConstants;
import unnamed.ClickTracker;
import unnamed.DetailLoadHandler;
import unnamed.HandlerBuilder;
import unnamed.Logger;
import unnamed.MainThreadRunner;
import unnamed.PlayStatistics;
import unnamed.PlayerCore;
import unnamed.PlayerCoreImpl;
import unnamed.ShortVideoItem;

public class VideoPlayerController implements BottomBar.BottomBarListener, TopBar.TopBarListener {
    public interface VideoEndListener {
        public void onVideoEnd();
    }

    private static final String TAG = "b";
    /**
     * 播放器核心辅助类
     */
    protected PlayerCoreHelper playerHelper = null;
    protected Context context;
    protected PlayerCore playerCore;
    /**
     * UI句柄
     */
    protected PlayerView playerView;
    /**
     * app级别屏幕唤醒锁
     */
    private PowerManager.WakeLock wakeLock;
    private FragmentActivity activity;

    /**
     * prepared is set by onPrepared and cleared by startPlay; setFullScreenState only refreshes
     * controls while it is true. paused is set by onActivityPause and cleared by onActivityResume.
     */
    private boolean prepared = false, playStarted = false, refreshedOnce = false;
    private boolean released = false, paused = false, portrait = false, fullScreen = false;

    long lastPosition = 0, maxPosition = 0;
    int retryCount = 0;
    boolean hasAdShown = false, hasPlayed = false;

    private int currentPosition = 0;
    private int startPosition = 0;

    private ShortVideoItem videoInfo;
    private long playStartTime = 0;

    private boolean seekOnStart = false;
    private HandlerBuilder delayHandler = null;

    private VideoEndListener endListener;
    private AdInfo pendingVideoAd;

    private ContentParser stopAdRequest, bigCardAdRequest;
    private DetailLoadHandler stopAdLoader;
    private DetailLoadHandler bigCardAdLoader;

    private boolean bigCardShown = false;
    private AdInfo bigCardAd;

    private boolean stopped = false;

    /**
     * Field initialisers run before this body, so playerListener, stopHandler and bigCardHandler
     * already exist when they are used here. The full wake lock is only created here and is
     * acquired later by acquireWakeLock.
     */
    public VideoPlayerController(Context context, PlayerView playerView) {
        this.playerHelper = new PlayerCoreHelper(playerListener);
        this.playerView = playerView;
        this.context = context;
        initDelayHandler();
        initAdLoaders();
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
    }

    /**
     * A new request object is created on each pause, and stopHandler reads whichever one
     * stopAdRequest holds when the result arrives. The block sign is "video_sdk_" plus the source
     * of the current video, and it is left unset when no video is known.
     */
    private void requestStopAd() {
        stopAdRequest = new ContentParser("stopSA");
        if (videoInfo != null) {
            stopAdRequest.setBlockSign("video_sdk_" + videoInfo.getFrom());
        }
        stopAdLoader.startDefaultRequest(stopAdRequest);
    }

    /**
     * Called at most once per prepared play, guarded by bigCardShown in onRefresh.
     */
    private void requestBigCardAd() {
        bigCardAdRequest = new ContentParser("bigCardRearSA");
        if (videoInfo != null) {
            bigCardAdRequest.setBlockSign("video_sdk_" + videoInfo.getFrom());
        }
        bigCardAdLoader.startDefaultRequest(bigCardAdRequest);
    }

    /**
     * Each loader posts its result to one of the two main-looper handlers, so ad results are
     * handled on the UI thread.
     */
    private void initAdLoaders() {
        stopAdLoader = new DetailLoadHandler(context, stopHandler.getHandler());
        bigCardAdLoader = new DetailLoadHandler(context, bigCardHandler.getHandler());
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    private final int STATE_INIT = 1;
    private final int STATE_PREPARED = 2;
    private final int STATE_PLAYING = 4;
    private final int STATE_PAUSED = 6;
    private final int STATE_SEEKING = 7;
    private final int STATE_BUFFERING = 8;
    private final int STATE_COMPLETE = 10;
    private final int STATE_ERROR = 11;
    private final int STATE_RELEASED = 12;

    /**
     * Among these codes, delayHandler acts on MSG_SHOW_CONTROLS, which refreshes the controls, and
     * MSG_HIDE, which releases the wake lock.
     */
    private final int MSG_TOGGLE_FULLSCREEN = 13;
    private final int MSG_SHOW_CONTROLS = 14;
    private final int MSG_HIDE_CONTROLS = 15;
    private final int MSG_CLEANUP = 16;
    private final int MSG_HIDE = 101;

    /**
     * On message 301 the first returned ad becomes pendingVideoAd. It is shown only if playback
     * has not resumed in the meantime and the ad has a material URL. Otherwise it is kept but not
     * displayed.
     */
    private HandlerBuilder stopHandler = new HandlerBuilder(Looper.getMainLooper()) {

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 301:
                    if (stopAdRequest.items != null && stopAdRequest.items.size() > 0) {
                        pendingVideoAd = stopAdRequest.items.get(0);
                        if (pendingVideoAd != null) {
                            if (!isPlaying() && !TextUtils.isEmpty(pendingVideoAd.getMaterialUrl())) {
                                playerView.showStopAd(pendingVideoAd);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The first returned ad is stored only when it has a material URL; otherwise bigCardAd keeps
     * whatever it held before, and onCompletion decides from that.
     */
    private HandlerBuilder bigCardHandler = new HandlerBuilder(Looper.getMainLooper()) {

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 301:
                    if (bigCardAdRequest.items != null && bigCardAdRequest.items.size() > 0) {
                        AdInfo adInfo = bigCardAdRequest.items.get(0);
                        if (adInfo != null && !TextUtils.isEmpty(adInfo.getMaterialUrl())) {
                            bigCardAd = adInfo;
                        }
                    }
                    break;
            }
        }
    };

    public PlayerCoreHelper.PlayerListener playerListener = new PlayerCoreHelper.PlayerListener() {
    };

    private PlayerCore.PlayerCoreListener playerCallback = new PlayerCore.PlayerCoreListener() {

        @Override
        public void onInfo(int what, int extra) {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        // The remaining time drives two checks. With duration 100 and pos 86 the remainder is 14,
        // so updateRemainState(false) is called; at pos 90 the remainder is 10, so the big-card ad
        // is requested once. bigCardShown then blocks further requests until onPrepared resets it.
        // Both checks and the position update run before the paused and released checks.
        @Override
        public void onRefresh(int pos, int duration) {
            if (playerView != null) {
                playerView.updateRemainState(duration - pos > 15);
            }
            if (!bigCardShown && duration - pos <= 10) {
                bigCardShown = true;
                requestBigCardAd();
            }
            currentPosition = pos;
            if (paused) {
                Logger.d(TAG, "onRefresh, it's in activity pause state");
                if (playerCore != null) {
                    playerCore.onActivityPause();
                }
            }
            if (released) {
                Logger.d(TAG, "onRefresh the player is invalid");
                if (playerCore != null) {
                    playerCore.pause();
                }
                return;
            }
            if (playerView != null) {

                Logger.d("OnRefresh: pos:" + pos + " duration:" + duration);

                playerView.updateProgress(pos, duration);
                // Only when seekOnStart is set does the first refresh after a prepare call
                // onPrepared(0) on the view; refreshedOnce, reset in onPrepared, limits that to
                // once per play.
                if (seekOnStart && !refreshedOnce) {
                    playerView.onPrepared(0);
                    refreshedOnce = true;
                }
            }
        }

        @Override
        public void onBufferingStart() {
            if (playerView != null) {
                playerView.showLoading();
            }
        }

        @Override
        public void onBufferingEnd() {
            if (playerView != null) {
                playerView.hideLoading();
            }
        }

        @Override
        public void onFirstFrame() {
            if (playerView != null) {
                playerView.hideLoading();
                playerView.onRenderStart();
            }
        }

        // Orientation is detected only while portrait is false: a frame narrower than it is tall
        // switches the surface and controls to portrait layout. Removing a pending MSG_HIDE stops
        // a release queued by an earlier pause from dropping the wake lock acquired just after.
        // playStartTime starts the interval that reportPlayDuration measures, and bigCardShown is
        // reset so the next approach to the end can request a big-card ad again.
        @Override
        public void onPrepared(int pos) {
            prepared = true;
            refreshedOnce = false;
            if (released) {
                Logger.d(TAG, "onPrepare the player is invalid");
                if (playerCore != null) {
                    playerCore.pause();
                }
                return;
            }
            if (paused) {
                Logger.d(TAG, "onPrepare, it's in activity pause state");
                if (playerCore != null) {
                    playerCore.onActivityPause();
                }
            }

            if (playerCore != null && !portrait) {
                if (playerCore.getVideoWidth() < playerCore.getVideoHeight()) {
                    Logger.d(TAG, "this is a portrait video");
                    portrait = true;
                    if (playerView != null) {
                        playerView.setupPortraitSurface();
                        playerView.setupPortraitControls();
                    }
                } else
                    portrait = false;
            }
            if (playerView != null) {
                playerView.onPrepared(pos);
            }
            if (playerView != null) {
                if (portrait)
                    playerView.showPortraitTitle();
                else
                    playerView.showLandscapeTitle();
            }
            // 显示视频
            if (playerView != null) {
                playerView.showVideo();
                playerView.hideAdCover();
            }
            // 开启播放
            if (playerView != null) {
                playerView.onStartPlay();
            }
            delayHandler.getHandler().removeMessages(MSG_HIDE);
            acquireWakeLock();

            playStartTime = System.currentTimeMillis();
            reportPlayStart();

            startPosition = pos;
            bigCardShown = false;
        }

        @Override
        public boolean hasPlayerView() {
            return playerView != null;

        }

        // An error only reports the play end to statistics; the view is left as it is.
        @Override
        public void onError(int error) {
            reportPlayEnd();
        }

        // With a fetched big-card ad, the ad is shown, its banner URLs are precached and the views
        // are reset. Otherwise the end listener is notified. In both cases the wake lock is
        // released 25000 ms (25 seconds) later and the elapsed play time is reported.
        @Override
        public void onCompletion() {
            if (playerView != null && bigCardAd != null) {
                playerView.showBigCardAd(bigCardAd);
                if (bigCardAd != null) {
                    AdPreloader.getInstance(context).cacheBannerAds(bigCardAd);
                }
                playerView.resetViews();
            } else {
                notifyAdEnd();
            }
            delayHandler.sendEmptyDelayed(MSG_HIDE, 25000L);
            reportPlayDuration();
        }

    };

    /**
     * Any existing core is released first, so each controller drives at most one core.
     */
    private void createPlayerCore(PlayerView playerView, PlayerCore.PlayerCoreListener callback) {
        if (playerCore != null) {
            Logger.d(TAG, "mPlayerCore is not null when createPlayerCore, destroy it");
            playerCore.release();
            playerCore = null;
        }
        playerCore = new PlayerCoreImpl(callback, playerView.getVideoContainer());
    }

    public void playVideo(ShortVideoItem item) {
        String videoUrl = item.getPlayUrl();
        if (TextUtils.isEmpty(videoUrl))
            return;
        String newVideoUrl = null;
        if (!videoUrl.startsWith("http://")) {
            newVideoUrl = JniInterface.getInstance().decrypt(videoUrl, AppConstants.VIDEO_URL_KEY);
        } else {
            newVideoUrl = videoUrl;
        }
        if (!TextUtils.isEmpty(newVideoUrl)) {
            videoInfo = item;
            videoInfo.setPlayUrl(newVideoUrl);
        }
        playUrl(newVideoUrl);
    }

    private String lastVideoUrl = null;

    public void playUrl(String newVideoUrl) {
        startPlay(newVideoUrl, playerCallback);
    }

    /**
     * The flags are reset before the released check, so even a refused start leaves the controller
     * unprepared. startPosition and playStartTime are zeroed so no duration is counted until the
     * new core reports onPrepared. init must come before play on the new core.
     */
    public void startPlay(String url, PlayerCore.PlayerCoreListener listener) {
        prepared = false;
        playStarted = false;
        maxPosition = Long.MAX_VALUE;
        if (released) {
            Logger.d(TAG, "startPlay the player is invalid");
            return;
        }
        if (playerView != null) {
            playerView.resetViews();
            playerView.updateProgress(0, 0);
        }
        startPosition = 0;
        playStartTime = 0;
        createPlayerCore(playerView, listener);
        playerCore.init();
        playerCore.play(url, 0);
        updateUi(false);
    }

    /**
     * The isHeld check keeps acquire and release paired, which matters because wake locks are
     * reference counted by default; any exception is printed and not thrown.
     */
    public void acquireWakeLock() {
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseWakeLock() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return playerCore != null ? playerCore.isPlaying() : false;
    }

    /**
     * 响应暂停播放
     */
    public void pauseByUser() {
        pausePlayback();
    }

    /**
     * Pauses playback
     */
    public void pausePlayback() {
        if (playerCore != null)
            playerCore.pause();
        if (playerView != null) {
            playerView.setPlaying(false);
            playerView.setControlEnabled(false);
        }
        requestStopAd();

        delayHandler.sendEmptyDelayed(MSG_HIDE, 25000L);
        reportPlayDuration();
    }

    public void resumeIfPaused() {
        if (playerCore != null) {
            resume();
        }
    }

    /**
     * Resumes playback
     */
    public void resume() {
        // playStartTime restarts here so the next duration report counts only time since resuming.
        if (playerCore != null) {
            playerCore.resume();
            // the wake lock release that the pause queued is dropped, and the lock held again
            delayHandler.getHandler().removeMessages(MSG_HIDE);
            acquireWakeLock();
        }
        if (playerView != null) {
            playerView.setPlaying(isPlaying());
            playerView.setControlEnabled(true);
        }
        if (playerView != null) {
            playerView.showVideo();
        }
        playStartTime = System.currentTimeMillis();
    }

    /**
     * The return value is the inverse of the state before the click. Playing returns false after
     * pausing; paused returns true after resuming. With no core it also returns true and does
     * nothing.
     */
    @Override
    public boolean onPlayPauseClick() {
        boolean isPlay = false;
        if (playerCore != null) {
            isPlay = playerCore.isPlaying();
            Logger.d(TAG, "===>onPauseResumeClicked isplay=" + isPlay);
            if (isPlay) {
                pauseByUser();
                if (isPlay) {
                    ClickTracker.getInstance(context).sendClick("?click_type=play_stop");
                }
            } else {
                resumeIfPaused();
            }
        }
        return !isPlay;
    }

    @Override
    public void onStopClick() {
        if (playerCore != null) {
            playerCore.stop();
        }
        if (playerView != null) {
            playerView.onStopped();
        }
    }

    /**
     * A paused player is resumed before the seek so playback continues from the new position.
     */
    @Override
    public void onSeekEnd(int position) {

        if (!isPlaying()) {
            Logger.d(TAG, "endSeek(), we need to resume play");
            resume();
        }

        if (playerCore != null) {
            playerCore.seekTo(position);
        }
        if (playerView != null) {
            playerView.onSeekEnd();
        }
    }

    @Override
    public void onSeeking(int position) {
        if (playerCore != null) {
            playerCore.onSeeking(position);
        }
        if (playerView != null) {
            playerView.onSeeking(position);
        }
    }

    @Override
    public void onLockClick(boolean locked) {
        if (playerView != null) {
            playerView.setLocked(locked);
        }
    }

    @Override
    public void onLockChanged(boolean locked) {
        if (playerView != null) {
            playerView.setLocked(locked);
        }
    }

    @Override
    public boolean onDownloadClick() {
        return false;
    }

    public boolean isSeekable() {
        return true;
    }

    @Override
    public void onBackClick() {
        onBackPressed(false);
    }

    @Override
    public boolean onFullScreenClick() {
        ClickTracker.getInstance(context).sendAction("?click_type=fullscreen&from=ui");
        return false;
    }

    public boolean isAdPlaying() {
        return false;
    }

    public int getCurrentPosition() {
        if (playerCore != null)
            return playerCore.getCurrentPosition();
        return -1;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {

    }

    @Override
    public void onCellClick(int cellNum) {

    }

    /**
     * Only the tenth of the eleven flags varies; it carries pausePlayer, and the others are always
     * false here.
     */
    public void updateUi(boolean pausePlayer) {
        if (playerView != null) {
            playerView.updateViews(false, false, false, false, false, false, false, false, false, pausePlayer, false);
        }
    }

    /**
     * The 200 ms delay lets the layout change settle before the controls are refreshed, and
     * nothing is queued before prepare.
     */
    public void setFullScreenState(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (prepared)
            delayHandler.sendEmptyDelayed(MSG_SHOW_CONTROLS, 200L);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 设置视频显示尺寸
     */
    public boolean setVideoSize(int sfWidth, int sfHeight) {
        try {
            if (playerCore != null) {
                Logger.d(TAG, "gjl - sfWidth:" + sfWidth + ",sfHeight:" + sfHeight + ",playCore:" + playerCore.getClass().getName());
                return playerCore.setVideoSize(sfWidth, sfHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void onDestroyView() {
        if (playerView != null) {
            playerView.dismissPopups();
        }
    }

    private void initDelayHandler() {
        delayHandler = new HandlerBuilder() {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                // MSG_SHOW_CONTROLS passes the current paused state to updateUi.
                try {
                    if (VideoPlayerController.this == null)
                        return;
                    switch (msg.what) {
                        case MSG_SHOW_CONTROLS:
                            updateUi(!VideoPlayerController.this.isPlaying());
                            break;
                        case MSG_HIDE:
                            releaseWakeLock();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public boolean onResume() {
        return onActivityResume(true);
    }

    /**
     * Returns whether a core exists to resume. playStartTime is zeroed so time spent in the
     * background is not counted; counting restarts from resume or onPrepared.
     */
    public boolean onActivityResume(boolean showPlayLoading) {
        Logger.d(getClass().getName(), new Object[] {
                "onActivityResume mPlayerCore=", playerCore, ",showPlayLoading=", showPlayLoading
        });
        paused = false;
        if (playerCore != null) {
            if (showPlayLoading && playerView != null) {
                playerView.showLoading();
            }
            playerCore.onActivityStart();
            Logger.i("KING", "  mPlayerCore.onActivityStart();");
        }
        stopped = false;
        playStartTime = 0;
        return playerCore != null;
    }

    /**
     * portrait and fullScreen are cleared so the next onPrepared detects the orientation again.
     * The wake lock is released immediately rather than after the 25-second delay used by pause.
     */
    public void onActivityPause() {
        Logger.v(getClass().getName(), "onActivityPause");
        paused = true;
        if (playerView != null) {
            playerView.dismissPopups();
        }
        portrait = false;
        fullScreen = false;
        if (playerCore != null) {
            playerCore.onActivityPause();
        }
        releaseWakeLock();
        reportPlayDuration();
    }

    /**
     * A start is reported only when the video URL differs from the last one reported, so
     * re-preparing the same video does not count twice. For example, playing A, then A again, then
     * B reports A once and B once.
     */
    private void reportPlayStart() {
        if (videoInfo != null && (lastVideoUrl == null || !lastVideoUrl.equals(videoInfo.getVideoUrl()))) {
            PlayStatistics.getInstance().reportPlay(true, videoInfo.getVideoUrl(), videoInfo.getTitle(), videoInfo.getFrom());
            lastVideoUrl = videoInfo.getVideoUrl();
        }
    }

    private void reportPlayEnd() {
        if (videoInfo != null) {
            PlayStatistics.getInstance().reportPlay(false, videoInfo.getVideoUrl(), videoInfo.getTitle(), videoInfo.getFrom());
        }
    }

    /**
     * Whole seconds are reported; a start 2500 ms earlier reports 2, and under 1000 ms reports
     * nothing. playStartTime is cleared either way, so one interval is never reported twice.
     */
    private void reportPlayDuration() {
        if (videoInfo != null && playStartTime > 0L) {
            int seconds = (int) ((System.currentTimeMillis() - playStartTime) / 1000L);
            if (seconds > 0) {
                PlayStatistics.getInstance().reportPlayTime(true, videoInfo.getVideoUrl(), videoInfo.getTitle(),
                        videoInfo.getFrom(), seconds);
            }
            playStartTime = 0L;
        }
    }

    /**
     * The same flag is passed for both arguments, and onBack only logs them before releasing.
     */
    public void onBackPressed(boolean isComplete) {
        onBack(isComplete, isComplete);
    }

    public void onBack(boolean isComplete, boolean isByBack) {
        Logger.d(TAG, "back isComplete=" + isComplete
                + ", isBackClick=" + isByBack);
        releasePlayer();
    }

    /**
     * After the core is nulled, isPlaying returns false and getCurrentPosition returns -1. The
     * container's child views are removed on the main thread through MainThreadRunner, so this can
     * be called from another thread.
     */
    private void releasePlayer() {

        if (playerCore != null) {
            playerCore.release();
        }
        if (isFullScreen() && playerView != null) {
            playerView.setFullScreen(false);
        }
        portrait = false;
        playerCore = null;
        delayHandler.sendEmpty(MSG_CLEANUP);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (playerView != null && playerView.getVideoContainer() != null) {
                    playerView.getVideoContainer().removeAllViews();
                }
            }
        });
    }

    /**
     * 点击广告时，打开落地页
     * 
     * @param adInfo
     */
    public void onAdClick(AdInfo adInfo) {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.clickUrl)) {
            openBrowser(adInfo.clickUrl);
            if (adInfo != null) {
                AdPreloader.getInstance(context).cacheLandingAds(adInfo);
            }
        }
    }

    /**
     * 广告结束时，通知外部监听器
     * 
     * @param adInfo
     */
    public void onAdFinished(AdInfo adInfo) {
        if (playerView != null) {
            playerView.hideAdCover();
        }
        notifyAdEnd();
    }

    /**
     * 广告结束时，通知外部监听器
     * 
     * @param adInfo
     */
    public void onAdSkipped(AdInfo adInfo) {
        notifyAdEnd();
    }

    /**
     * 广告准备就绪时
     * 
     * @param adInfo
     */
    public void onAdPrepared(AdInfo adInfo) {
    }

    /**
     * The listener receives onVideoEnd both when a video completes without a big-card ad and when
     * an ad finishes or is skipped.
     */
    public void setAdListener(VideoEndListener listener) {
        endListener = listener;
    }

    /**
     * 广告结束时，通知外部监听器
     */
    private void notifyAdEnd() {
        if (endListener != null) {
            endListener.onVideoEnd();
        }
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses a browser already on top of the task, and the page arrives
     * in the "url" extra.
     */
    private void openBrowser(String landUrl) {
        if (activity == null)
            return;
        if (!TextUtils.isEmpty(landUrl)) {
            Intent intent = new Intent();
            intent.setClass(context, SimpleBrowserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", landUrl);
            activity.startActivity(intent);
        }
    }

    public void showLoading() {
        if (playerView != null) {
            playerView.showLoading();
        }
    }

    public void hideLoading() {
        if (playerView != null) {
            playerView.hideLoading();
        }
    }

    @Override
    public void onMoreClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onNextClick() {

    }

    @Override
    public void onPrevClick() {

    }
}
