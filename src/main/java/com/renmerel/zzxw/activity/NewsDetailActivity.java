/*
 * Shows one news article in a WebViewFragment and runs a reading-reward flow around it. initView
 * takes the article either from a data URI with the scheme "weshare" (treated as a push) or from a
 * serialized extra, and hands it to ArticleCoinPresenter. startTimeTicks then starts a 50 ms read
 * timer and, when a red bag bean was passed, a one-second countdown. The read timer runs in bursts
 * and restarts on scrolling or on a ReadRuleEvent. mProgress counts ticks up to getReadCycleSecond
 * × 20, and at that point the presenter claims the read coin. The presenter calls back through the
 * CoinContract.View2 methods.
 */
package com.renmerel.zzxw.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renmerel.db.DbManager;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ToastUtils;
import com.renmerel.app.R;
import com.renmerel.zzxw.contract.CoinContract;
import com.renmerel.zzxw.dialog.CommonNoticeDialog;
import com.renmerel.zzxw.dialog.HourRedBagDialog;
import com.renmerel.zzxw.dialog.LittleChargeDialog;
import com.renmerel.zzxw.fragment.WebViewFragment;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.HippoNewsBean;
import com.renmerel.zzxw.model.INews;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.model.event.ReadRuleEvent;
import com.renmerel.zzxw.model.event.RedBagUpdateEvent;
import com.renmerel.zzxw.presenter2.ArticleCoinPresenter;
import com.renmerel.news.utils.ConfigCache;
import com.renmerel.zzxw.widget.AddCoinView;
import com.renmerel.zzxw.widget.CircleProgressView;
import com.renmerel.zzxw.widget.NewUserGuideView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity<ArticleCoinPresenter> implements View.OnClickListener, CoinContract.View2 {

    /**
     * Holds the page's WebView. It is created in initView and must exist before initListener
     * attaches the scroll and page listeners.
     */
    private WebViewFragment mFragment;
    private CircleProgressView mProgressView;
    /**
     * Wall-clock time in milliseconds when the current read burst started. It is sent to
     * claimReadCoin as seconds.
     */
    private long mStartReadTime;

    @Override
    public int getContentView() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    @Override
    public boolean useNoDataView() {
        return false;
    }

    @Override
    public void initView() {
        // Start time for the StatService duration reported in onDestroy.
        mPageStartTime = System.currentTimeMillis();
        StatService.onEventStart(this, "news_view", "");
        Intent intent = getIntent();
        if (intent.getData() != null) {
            mFromPush = true;
            // push
            Uri uri = intent.getData();
            String scheme = uri.getScheme();
            if ("weshare".equals(scheme)) {
                String schemeData = uri.toString();
                // Drops everything before the first "{" so the rest can be parsed as JSON. If
                // there is no "{", indexOf returns -1 and Math.max keeps the whole string. That
                // parse then fails and the bean stays empty.
                schemeData = schemeData.substring(Math.max(0, schemeData.indexOf("{")));
                JSONObject jsonObject;
                NewsBean bean = new NewsBean();
                try {
                    jsonObject = new JSONObject(schemeData);
                    String url = jsonObject.optString("url");
                    String title = jsonObject.optString("title");
                    String id = jsonObject.optString("newsId");
                    bean.setTitle(title);
                    // Keeps the URL only if it matches CommonWebViewActivity.OWN_PAGE. Any other
                    // URL leaves the fragment with an empty URL.
                    bean.setUrl(CommonWebViewActivity.OWN_PAGE.matcher(url).matches() ? url : "");
                    bean.setGroup_id(id);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                // The bean is set even when parsing failed, so the presenter always has a non-null
                // current news in the push branch.
                getPresenter().setCurrentNews(bean);
                Bundle bundle = new Bundle();
                bundle.putString("url", TextUtils.isEmpty(bean.getUrl()) ? "" : bean.getUrl());

                mFragment = new WebViewFragment();
                mFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the fragment be attached even if the state has
                // already been saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, mFragment).commitAllowingStateLoss();
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    TextView titleView = findViewById(R.id.title);
                    titleView.setText(bean.getTitle());
                }
            }
        } else {
            // no data uri: the news is passed as an extra
            INews bean = (INews) getIntent().getSerializableExtra("bean");
            // Both extras are optional. itemRedBagBean stays null when the plain start overloads
            // were used, and position then defaults to 0.
            itemRedBagBean = (ItemRedBagBean) getIntent().getSerializableExtra("redBagBean");
            position = getIntent().getIntExtra("position", 0);

            TextView titleView = findViewById(R.id.title);
            titleView.setText("");
            // This branch expects the "bean" extra to be present. Every start overload puts it.
            getPresenter().setCurrentNews(bean);

            Bundle bundle = new Bundle();
            bundle.putString("url", bean.getNewsUrl());
            mFragment = new WebViewFragment();
            mFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, mFragment).commitAllowingStateLoss();
        }

        mProgressView = findViewById(R.id.view_progress);
        // Restores the saved tick count so the ring continues from the last article. The maximum
        // is getReadCycleSecond × 20 because each tick is 50 ms. For example, a 30-second cycle
        // gives 600 ticks.
        if (!mProgressing && LoginManager.getInstance().isLoggedIn() && ConfigCache.getNewsRule() != null) {
            mProgress = PreferenceHelper.getInt("READ_RECORD", 0);
            mProgressView.setProgress(ConfigCache.getNewsRule().getReadCycleSecond() * 20, mProgress);
        }
        startTimeTicks();
    }

    /**
     * Set true in startTimeTicks. onScrolling starts the timer only after this is true.
     */
    private boolean pageFinished;

    private void startTimeTicks() {
        pageFinished = true;
        // mProgressing keeps a second timer from starting while one is running.
        if (!mProgressing && LoginManager.getInstance().isLoggedIn() && ConfigCache.getNewsRule() != null) {
            mStartReadTime = System.currentTimeMillis();
            startTimer();
            if (mFromPush) {
                // A push-opened article also claims the push coin once reading starts.
                getPresenter().claimPushCoin();
            }
        }

        if (itemRedBagBean != null) {
            // delayTime has the form "a_b". For example, "5_15" gives delaySecond 10, and
            // nextInt(10) plus 5 gives a random delay of 5 to 14 seconds. "8_8" gives 0, so the
            // delay is exactly 8.
            String delayTime = itemRedBagBean.getDelayTime();
            if (!TextUtils.isEmpty(delayTime)) {
                String[] split = delayTime.split("_");
                if (split != null && split.length == 2 && isNumeric(split[0]) && isNumeric(split[1])) {
                    int min = Integer.valueOf(split[0]);
                    int right = Integer.valueOf(split[1]);
                    // Math.abs means "15_5" also works. It gives a range of 10, but the delay is
                    // then 15 to 24 seconds because min is added.
                    int delaySecond = Math.abs(right - min);
                    if (delaySecond > 0) {
                        int i = new Random().nextInt(delaySecond);
                        if (!mRedBagProgressing) {
                            startRedBagTimer(i + min);
                        }
                    } else {
                        if (!mRedBagProgressing) {
                            startRedBagTimer(min);
                        }
                    }
                }
            }
        }

        // The login prompt appears only on the first call (before mLoaded is set) and only for a
        // logged-out user who arrived by push.
        if (!LoginManager.getInstance().isLoggedIn() && !mLoaded && mFromPush) {
            showLoginNoticeDialog();
        }
        mLoaded = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Once the guide has been shown, the progress ring is made visible on every resume.
        if (PreferenceHelper.getBoolean("SHOW_NEW_USER_GUIDE", false)) {
            mProgressView.setVisibility(View.VISIBLE);
        }
        // 未登录用户第一次打开新闻详情时显示引导
        if (!mFromPush && !LoginManager.getInstance().isLoggedIn() && !PreferenceHelper.getBoolean("SHOW_NEW_USER_GUIDE", false) && !PreferenceHelper.getBoolean("PURE_VERSION", false)) {
            mProgressView.setVisibility(View.GONE);
            PreferenceHelper.setBoolean("SHOW_NEW_USER_GUIDE", true);
            NewUserGuideView guideView = new NewUserGuideView(this);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.hide();
                    LoginActivity.start(NewsDetailActivity.this, LoginActivity.FROM_NEWS_DETAIL);
                }
            });
            guideView.show();
        }

        // Checked last, so PURE_VERSION hides the ring even after the first branch made it
        // visible.
        if (PreferenceHelper.getBoolean("PURE_VERSION", false)) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(ReadRuleEvent redBagConfigEvent) {
        if (!mProgressing && LoginManager.getInstance().isLoggedIn() && ConfigCache.getNewsRule() != null && mLoaded) {
            mProgressView.setVisibility(View.VISIBLE);
            mProgress = PreferenceHelper.getInt("READ_RECORD", 0);
            mProgressView.setProgress(ConfigCache.getNewsRule().getReadCycleSecond() * 20, mProgress);
            mStartReadTime = System.currentTimeMillis();
            startTimer();
            if (mFromPush) {
                getPresenter().claimPushCoin();
            }
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back).setOnClickListener(this);
        mFragment.setScrollListener(new WebViewFragment.ScrollListener() {
            @Override
            public void onReachTop(int l, int t, int oldL, int oldT) {

            }

            @Override
            public void onScrolling(int l, int t, int oldL, int oldT) {
                // Each burst stops after getReadSuspend seconds, and onComplete clears
                // mProgressing. Scrolling is what starts the next burst, so progress advances only
                // while the user keeps scrolling.
                if (!mProgressing && LoginManager.getInstance().isLoggedIn() && ConfigCache.getNewsRule() != null && pageFinished) {
                    startTimer();
                }
            }

            @Override
            public void onReachBottom(int l, int t, int oldL, int oldT) {

            }
        });

        mFragment.setPageListener(new WebViewFragment.PageListener() {
            @Override
            public void onPageStarted(WebView view, String url) {
                //移除指定的对象
                hideElements();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideElements();
            }
        });
        mProgressView.setOnClickListener(view -> {
            // A logged-out user is sent to login. A logged-in user opens the gold-coin detail
            // page.
            if (!LoginManager.getInstance().isLoggedIn()) {
                LoginActivity.start(this, LoginActivity.FROM_NEWS_DETAIL);
                return;
            } else {
                CommonWebViewActivity.start(this, getString(R.string.GOLD_COIN_DETAIL), "https://m.newsreader.example/index.html#/gold");
            }
        });

        findViewById(R.id.v_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seven taps on the hidden view copy the article ID, title and URL to the
                // clipboard, then the counter resets. It returns early if the presenter has no
                // current news.
                mHideCount++;
                if (mHideCount == 7) {
                    mHideCount = 0;
                    INews bean = getPresenter().getCurrentNews();
                    if (bean == null) {
                        return;
                    }
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, bean.getNewsId() + "                 \r\n                 " + bean.getNewsTitle() + "                 \r\n                 " + bean.getNewsUrl());
                    cm.setPrimaryClip(clipData);
                    ToastUtils.showShort(NewsDetailActivity.this, "链接和标题已复制");
                }
            }
        });
    }

    /**
     * Tap counter for the hidden copy view. It is reset to 0 when it reaches 7.
     */
    private int mHideCount = 0;

    @Override
    public void showPushCoinAnim(int value) {
        AddCoinView addCoinView = new AddCoinView(this);
        addCoinView.setCoin(value);
        Toast toast = new Toast(this);
        toast.setView(addCoinView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    @Override
    public void showHourRedBagCoinAnim(int value) {
        HourRedBagDialog hourRedBagDialog = new HourRedBagDialog(this);
        hourRedBagDialog.setTextValue(value);
        hourRedBagDialog.setContinueListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hourRedBagDialog.dismiss();
            }
        });
        hourRedBagDialog.show();
        // When the article was opened from a red bag item, posts that item's list position and
        // group index so the list can update its entry.
        if (itemRedBagBean != null) {
            RedBagUpdateEvent redBagUpdateEvent = new RedBagUpdateEvent();
            redBagUpdateEvent.position = position;
            redBagUpdateEvent.groupIndex = itemRedBagBean.getGroupIndex();
            EventPoster.postEvent(redBagUpdateEvent);
        }
    }

    @Override
    public void showLittleChargeDialog(float day) {

        LittleChargeDialog littleChargeDialog = new LittleChargeDialog(this, day);
        littleChargeDialog.setJumpListener(new LittleChargeDialog.JumpListener() {
            @Override
            public void onJump(boolean isWithdraw) {
                // "Withdraw" opens the withdrawal web page. Otherwise the app's own "weshare" deep
                // link opens the task tab, with NEW_TASK | CLEAR_TOP.
                if (isWithdraw) {
                    CommonWebViewActivity.start(NewsDetailActivity.this, getString(R.string.withdraw), "https://m.newsreader.example/index.html#/withdrawal");
                } else {
                    Intent launchIntent = new Intent();
                    launchIntent.setAction(Intent.ACTION_VIEW);
                    launchIntent.setData(Uri.parse("weshare://newslook.home/main?tab=task"));
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);
                }
            }
        });
        littleChargeDialog.show();
    }

    private void showLoginNoticeDialog() {
        CommonNoticeDialog commonNoticeDialog = new CommonNoticeDialog(NewsDetailActivity.this);
        commonNoticeDialog.setBtn("去登录");
        commonNoticeDialog.setTitltTv("恭喜您！");
        commonNoticeDialog.setContent("成功领取阅读奖励" + "\n" + "用手机号登录，立即查看");
        commonNoticeDialog.showCloseBtn();
        commonNoticeDialog.setConfirmListener(view -> {
            commonNoticeDialog.dismiss();
            LoginActivity.start(this, LoginActivity.FROM_NEWS_DETAIL);
        });
        commonNoticeDialog.show();
    }

    /**
     * Injects scripts into the page. They clear body padding, hide the first card-wrapper and
     * btn-bottom-wrapper, fade the source-name suffix through an added style rule, and remove the
     * first xszh-toindex element. The first three check first that the element exists. Java
     * exceptions, such as a missing web container, are only logged.
     */
    private void hideElements() {
        try {
            mFragment.getWebContainer().loadUrl("javascript:document.getElementsByTagName('body') && document.getElementsByTagName('body').length > 0 && (document.getElementsByTagName('body')[0].style.padding = 0)");
            mFragment.getWebContainer().loadUrl("javascript:document.getElementsByClassName('card-wrapper') && document.getElementsByClassName('card-wrapper').length > 0 && (document.getElementsByClassName('card-wrapper')[0].style.display = 'none')");
            mFragment.getWebContainer().loadUrl("javascript:document.getElementsByClassName('btn-bottom-wrapper') && document.getElementsByClassName('btn-bottom-wrapper').length > 0 && (document.getElementsByClassName('btn-bottom-wrapper')[0].style.display =\'none\')");
            mFragment.getWebContainer().loadUrl("javascript:var style = document.createElement(\"style\"); \n" +
                    "document.head.appendChild(style); \n" +
                    "sheet = style.sheet; \n" +
                    "sheet.addRule('.pgc-source__name:after','opacity: 0');");
            mFragment.getWebContainer().loadUrl("javascript:document.getElementsByClassName('xszh-toindex')[0].parentNode.removeChild(document.getElementsByClassName('xszh-toindex')[0])");
        } catch (Exception e) {
            Log.d("dev", e.getMessage());
        }
    }

    /**
     * Number of 50 ms ticks read toward the current cycle. It is seeded from the READ_RECORD
     * preference.
     */
    private int mProgress;
    /**
     * True while a read burst is running, and also after the article is rejected as already
     * rewarded.
     */
    private boolean mProgressing;
    private Disposable mDisposable;

    private void startTimer() {
        // mProgressing is set before the cache check. When the article is already in the cache
        // DAO, the method returns with the flag still true, so no later scroll or event starts a
        // timer for this page.
        mProgressing = true;
        if ((DbManager.getInstance().getCacheItemDao().contains(getPresenter().getCurrentNews().getNewsId()))) {
            ToastUtils.showShort(this, "这篇文章已经加过金币了");
            return;
        }

        // Emits one tick every 50 ms, limited to getReadSuspend × 20 ticks. For example, a
        // 10-second suspend stops after 200 ticks, about 10 s, and then onComplete re-enables
        // restarting.
        Observable.interval(50, 50, TimeUnit.MILLISECONDS)
                .take(ConfigCache.getNewsRule().getReadSuspend() * 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        onReadTick((Long) o);
                    }

                    public void onReadTick(Long tick) {
                        mProgress++;
                        // Below the cycle length the ring only advances. When the count reaches
                        // the length, the stream is disposed and the coin is claimed with the
                        // start and end times in seconds. Disposing does not call onComplete, so
                        // mProgressing stays true after the claim.
                        if (mProgress < ConfigCache.getNewsRule().getReadCycleSecond() * 20) {
                            mProgressView.updateProgress(mProgress);
                        } else {
                            mProgressView.updateProgress(mProgress);
                            if (mDisposable != null && !mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                            // Skips the network claim when the activity is already closing.
                            if (!isFinishing()) {
                                getPresenter().claimReadCoin(mStartReadTime / 1000, System.currentTimeMillis() / 1000);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressing = false;
                    }

                    @Override
                    public void onComplete() {
                        mProgressing = false;
                    }
                });
    }

    /**
     * Handle for the red bag countdown, released in onDestroy.
     */
    private Disposable mRedBagDisposable;
    /**
     * Set once in startRedBagTimer, so the countdown runs at most once per activity instance.
     */
    private boolean mRedBagProgressing;

    private void startRedBagTimer(int total) {
        mRedBagProgressing = true;
        // With an initial delay of 0, take(total) emits at 0 through total−1 seconds and completes
        // after the last tick. For example, total 5 completes after about 4 s, and take(0)
        // completes at once. Only completion matters here, so onRedBagTick is empty.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(total)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mRedBagDisposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        onRedBagTick((Long) o);
                    }

                    public void onRedBagTick(Long tick) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Opens the red bag through the presenter unless the activity is
                        // finishing.
                        if (!isFinishing()) {
                            getPresenter().onRedBagOpen(itemRedBagBean);
                        }
                    }
                });
    }

    @Override
    public void startAddCoinAnim(boolean add, int delta) {
        if (add) {
            mProgressView.playCoinAnimation(delta);
        } else {
            mProgressView.reset();
        }
    }

    @Override
    public ArticleCoinPresenter createPresenter() {
        return new ArticleCoinPresenter(this, this);
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull ActivityEvent lifecycleEvent) {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // The back arrow first navigates back inside the WebView, if goBackOrFinish allows
                // it.
                mFragment.goBackOrFinish();
                break;
        }
    }

    /**
     * Accepts an optional leading + or - followed by digits only, so "5" and "+5" pass, while ""
     * and "5.0" do not.
     */
    private boolean isNumeric(String str) {
        return Pattern.compile("^[-\\+]?[\\d]+$").matcher(str).matches();
    }

    /**
     * Becomes true after the first startTimeTicks. It gates the one-time login prompt and the
     * ReadRuleEvent handler.
     */
    private boolean mLoaded = false;

    /**
     * The four start overloads all pass the article as the "bean" extra. The red bag forms also
     * pass "redBagBean" and the list position used in RedBagUpdateEvent.
     */
    public static void start(Context context, NewsBean bean) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    public static void start(Context context, NewsBean bean, ItemRedBagBean itemRedBagBean, int position) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("redBagBean", itemRedBagBean);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    public static void start(Context context, HippoNewsBean bean) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    public static void start(Context context, HippoNewsBean bean, ItemRedBagBean itemRedBagBean, int position) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("redBagBean", itemRedBagBean);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mRedBagDisposable != null && !mRedBagDisposable.isDisposed()) {
            mRedBagDisposable.dispose();
        }
        if (mProgressView != null) {
            mProgressView.stopAnimation();
        }
        StatService.onEventEnd(this, "news_view", "");
        StatService.onEventDuration(this, "news_view", "", System.currentTimeMillis() - mPageStartTime);
    }

    private long mPageStartTime;

    /**
     * True when the page was opened by a data URI. It enables the push coin claim and the login
     * prompt, and it suppresses the new-user guide.
     */
    private boolean mFromPush;
    private int position;
    private ItemRedBagBean itemRedBagBean;

}
