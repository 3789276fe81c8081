/*
 * Runs the launch screen. initView asks for location, storage and phone-state permissions, and
 * whether they are granted or denied, it loads an ad through AdManager. If a list arrives, its
 * first ad fills the screen, a skip label appears and SplashHandler counts down through MSG_TICK
 * messages. A null list jumps on at once. The countdown, the skip label and a tap on the ad all
 * open HomeActivity or LoginGuideActivity, chosen by login state and the JUMP_LOGIN preference,
 * then finish this screen. In loadXPandSplashAd, a tap also sends the ad to onAdClick, which
 * downloads, opens a deep link, launches a mini program or opens a web page.
 */
package com.renmerel.zzxw.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renmerel.basead.AdCallback;
import com.renmerel.basead.AdInterface;
import com.renmerel.imageloader.ImageLoader2;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.app.R;
import com.renmerel.zzxw.adview.XPandAdView;
import com.renmerel.zzxw.constant.ReportConstant;
import com.renmerel.app.manager.AdManager;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.app.manager.StatTracker;
import com.renmerel.zzxw.service.DownloadService;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Message kinds: MSG_TICK advances the countdown, and MSG_JUMP_TO_HOME leaves the splash
     * screen.
     */
    private static final int MSG_TICK = 0;
    private static final int MSG_JUMP_TO_HOME = 1;

    /**
     * Countdown length in seconds. The handler posts one MSG_TICK per second.
     */
    public static final int AD_SHOW_TIME = 3;

    private TextView jumpTv;
    private RelativeLayout splashLayout;
    private SplashHandler myHandler;

    /**
     * Press and release points on the ad image, passed to adInterface.onClick. Only the touch
     * listener in loadSplashAd sets them.
     */
    private Point downPoint;
    private Point upPoint;

    @Override
    public void initView() {
        // The handler is created first because every later path, including the ad callbacks and
        // the skip label, posts to it.
        myHandler = new SplashHandler(this);
        splashLayout = findViewById(R.id.layout_splash);
        jumpTv = findViewById(R.id.btn_jump);
        requestPermission();
        StatService.onEvent(this, "open_view", "", 1);
        AdManager.getInstance().loadGdtAd();
        StatTracker.trackPageView(ReportConstant.Page.PAGE_SPLASH.getValue());
    }

    private void requestPermission() {
        // The granted and denied actions both call loadXPandSplashAd, so the splash continues
        // whatever the user answers.
        AndPermission.with(this).permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        loadXPandSplashAd();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> list) {
                loadXPandSplashAd();
            }
        }).start();
    }

    private void setJumpTv(int i) {
        jumpTv.setText("跳过 " + i);
    }

    /**
     * A static nested class that holds the activity through a WeakReference, so queued delayed
     * messages do not keep the activity itself strongly reachable.
     */
    private static class SplashHandler extends Handler {

        WeakReference<SplashActivity> activityRef;
        /**
         * Ticks handled since the handler was created; it is never reset.
         */
        private int tickCount;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Logged-in users, and logged-out users with JUMP_LOGIN true, go to HomeActivity, and
            // everyone else goes to LoginGuideActivity. The splash finishes in both cases.
            if (msg.what == MSG_JUMP_TO_HOME) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    HomeActivity.start(activityRef.get());
                    activityRef.get().finish();
                } else {
                    if (PreferenceHelper.getBoolean("JUMP_LOGIN", false)) {
                        HomeActivity.start(activityRef.get());
                    } else {
                        LoginGuideActivity.start(activityRef.get());
                    }
                    activityRef.get().finish();
                }
            } else {
                // The label starts at 3 when the ad shows. Ticks 1, 2 and 3 set it to 2, 1 and 0.
                // At tick 3, 3 < 3 fails, so the jump is posted one second later, about four
                // seconds after the ad appeared.
                tickCount++;
                activityRef.get().setJumpTv(AD_SHOW_TIME - tickCount);
                if (tickCount < AD_SHOW_TIME) {
                    sendEmptyMessageDelayed(MSG_TICK, 1000L);
                } else {
                    sendEmptyMessageDelayed(MSG_JUMP_TO_HOME, 1000L);
                }
            }
        }
    }

    private void loadXPandSplashAd() {
        AdManager.getInstance().loadXPandAd(new AdCallback() {
            @Override
            public void onAdLoaded(Object object) {

            }

            @Override
            public void onAdListLoaded(List<AdInterface> list) {
                if (list != null) {
                    // Only the first ad in the list is used.
                    final AdInterface adInterface = list.get(0);
                    //曝光前绑定到一级view上
                    adInterface.exposure(splashLayout);
                    ImageView imageView = new ImageView(SplashActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Index 0 makes the image the first child, drawn beneath the others, so the
                    // skip label stays visible on top.
                    splashLayout.addView(imageView, 0);
                    jumpTv.setVisibility(View.VISIBLE);
                    setJumpTv(AD_SHOW_TIME);
                    // addView gave the image RelativeLayout params. These are set to fill the
                    // layout before the image is loaded into it.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                            .getLayoutParams();
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    ImageLoader2.getInstance().loadImage(SplashActivity.this, adInterface.getImg().get(0),
                            imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Pending ticks and jumps are removed first, so the countdown cannot
                            // open a second screen after this tap.
                            myHandler.removeCallbacksAndMessages(null);
                            if (LoginManager.getInstance().isLoggedIn()) {
                                HomeActivity.start(SplashActivity.this);
                                finish();
                            } else {
                                if (PreferenceHelper.getBoolean("JUMP_LOGIN", false)) {
                                    HomeActivity.start(SplashActivity.this);
                                } else {
                                    LoginGuideActivity.start(SplashActivity.this);
                                }
                                finish();
                            }
                            // The ad's own click handling runs after the next screen is started.
                            // finish only schedules the close, so this activity is still usable as
                            // the context here.
                            adInterface.onClick(SplashActivity.this, v, downPoint, upPoint);
                            onAdClick(adInterface);
                        }
                    });
                    // The first tick comes one second after the ad is shown.
                    myHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
                } else {
                    // A null list means no ad, so the screen jumps immediately without a
                    // countdown.
                    myHandler.sendEmptyMessage(MSG_JUMP_TO_HOME);
                }
            }
        }, bindUntilEvent(ActivityEvent.DESTROY));
    }


    /**
     * 广告点击处理
     */
    private void onAdClick(AdInterface adInterface) {
        //下载类型
        if (adInterface.getAdType() == 3) {
            DownloadService.start(this, adInterface);
        } else {
            // For non-download ads, a non-empty deep link takes priority over the jump URL.
            if (!TextUtils.isEmpty(adInterface.getDeepLink())) {
                tryToOpenDeepLink(this, adInterface, 0);
            } else {
                // Jump URLs starting with pages/webview/webview go to the mini-program path. The
                // ad is cast to XPandAdView to read the app id and path fields, with packVer 0.
                if (adInterface.getJumpUrl().startsWith("pages/webview/webview")) {
                    XPandAdView xPandAdView = (XPandAdView) adInterface;
                    openMiniProgramByWxAppId(this, xPandAdView.getAppId(), xPandAdView.getXcxPathId(),
                            xPandAdView.getXcxPath(), 0);
                } else {
                     // Any other jump URL opens in CommonWebViewActivity with an empty title.
                     CommonWebViewActivity.start(this, "",adInterface.getJumpUrl());
                }
            }
        }
    }

    /**
     * Queries the content provider at DATA_URI, passing appId, oriId, path and packVer as the four
     * selection arguments. The cursor is only closed, and its rows are never read.
     */
    private void openMiniProgramByWxAppId(Context context, String appId, String oriId, String path, int packVer) {

        ContentResolver resolver = context.getContentResolver();
        final Uri DATA_URI = Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram");
        String[] para = new String[4];
        para[0] = appId;
        para[1] = oriId;
        para[2] = path;
        para[3] = String.valueOf(packVer);
        Cursor c = null;
        try {
            c = resolver.query(DATA_URI, null, null, para, null);
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * 拉起应用
     */
    private void tryToOpenDeepLink(Context context, AdInterface adInterface, int reqCode) {
        // Any exception, such as no app handling the link, is caught and ignored, so the click
        // then does nothing more.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(adInterface.getDeepLink()));
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK allows the start from any Context. CLEAR_TOP removes activities above an
            // existing instance of the target in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    /**
     * This is a second display path with the same countdown. When PURE_VERSION is true, which is
     * also the default when it is unset, it shows no ad and jumps after one second.
     */
    private void loadSplashAd() {
        if (PreferenceHelper.getBoolean("PURE_VERSION", true)) {
            //纯净版
            myHandler.sendEmptyMessageDelayed(MSG_JUMP_TO_HOME, 1000L);
            return;
        }
        AdManager.getInstance().preloadAd(this, "5kk7dyHxL9", new AdCallback() {
            @Override
            public void onAdLoaded(Object object) {

            }

            @Override
            public void onAdListLoaded(List<AdInterface> list) {
                if (list != null) {
                    final AdInterface adInterface = list.get(0);
                    //曝光前绑定到一级view上
                    adInterface.exposure(splashLayout);
                    ImageView imageView = new ImageView(SplashActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    splashLayout.addView(imageView, 0);
                    jumpTv.setVisibility(View.VISIBLE);
                    setJumpTv(AD_SHOW_TIME);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                            .getLayoutParams();
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    ImageLoader2.getInstance().loadImage(SplashActivity.this, adInterface.getImg().get(0),
                            imageView);
                    // Records the press and release points for adInterface.onClick. Returning
                    // false leaves the event unconsumed, so the click listener below still fires.
                    imageView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                //获得按下坐标
                                downPoint = new Point((int) event.getX(),
                                        (int) event.getY());
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                //获得抬起坐标
                                upPoint = new Point((int) event.getX(), (int) event.getY());
                            }
                            return false;
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myHandler.removeCallbacksAndMessages(null);
                            if (LoginManager.getInstance().isLoggedIn()) {
                                HomeActivity.start(SplashActivity.this);
                                finish();
                            } else {
                                if (PreferenceHelper.getBoolean("JUMP_LOGIN", false)) {
                                    HomeActivity.start(SplashActivity.this);
                                } else {
                                    LoginGuideActivity.start(SplashActivity.this);
                                }
                                finish();
                            }
                            // Unlike loadXPandSplashAd, this path does not call onAdClick after
                            // the ad's own handling.
                            adInterface.onClick(SplashActivity.this, v, downPoint, upPoint);
                        }
                    });
                    myHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
                } else {
                    myHandler.sendEmptyMessage(MSG_JUMP_TO_HOME);
                }
            }
        });
    }

    @Override
    public void initListener() {
        jumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip clears any pending tick or jump before posting an immediate jump, so the
                // next screen opens only once.
                myHandler.removeCallbacksAndMessages(null);
                myHandler.sendEmptyMessage(MSG_JUMP_TO_HOME);
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; this screen works through AdManager and its handler directly.
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left during the countdown must not open the next one.
        myHandler.removeCallbacksAndMessages(null);
    }
}
