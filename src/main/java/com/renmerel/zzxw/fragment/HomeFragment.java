/*
 * Builds the home news screen. It picks a news source from a router response, loads channels into
 * a tab strip and a pager of NewsListFragment pages, and adds banners, an emergency notice, a
 * countdown treasure box and hourly red-bag counts on top. The presenter calls back through the
 * View2 methods in a chain: showNewsRouter leads to loadNewsBySource, which may go through
 * showToutiaoToken, and the chain ends in showChannels. The chosen source, the red-bag config and
 * the per-hour claim state live in PreferenceHelper strings that several methods read back as
 * JSON. A time-tick receiver registered in initView and unregistered in onDestroy resets the claim
 * state each new hour.
 */
package com.renmerel.zzxw.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.ad.ReflectHelper;
import com.renmerel.imageloader.ImageLoader2;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.DisplayUtils;
import com.renmerel.util.SafeRunnable;
import com.renmerel.util.ThreadUtils;
import com.renmerel.util.TimeUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.EWebView;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.renmerel.app.R;
import com.renmerel.zzxw.activity.CommonWebViewActivity;
import com.renmerel.zzxw.activity.LoginActivity;
import com.renmerel.zzxw.contract.HomeContract;
import com.renmerel.zzxw.dialog.HomeBoxDialog;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.AdPosConfigBean;
import com.renmerel.zzxw.model.BannerV2Bean;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.EmergencyPublishBean;
import com.renmerel.zzxw.model.HourAdReceiveInfo;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.NewsRouterBean;
import com.renmerel.zzxw.model.ToutiaoTokenBean;
import com.renmerel.zzxw.model.event.CoinTipUpdateEvent;
import com.renmerel.zzxw.model.event.LoginEvent;
import com.renmerel.zzxw.model.event.NewsRedBagClickEvent;
import com.renmerel.zzxw.net.api.AdClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.presenter2.HomePresenter;
import com.renmerel.zzxw.widget.MarqueeTextView;
import com.renmerel.zzxw.widget.MenuPopWindow;
import com.renmerel.zzxw.widget.NoDataView;
import com.renmerel.zzxw.widget.RelativeTabTitleStyle;
import com.sdk.searchsdk.HotWordsLoader;
import com.sdk.searchsdk.SearchActivity;
import com.sdk.searchsdk.SearchView;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter drives this view through the HomeContract.View2 callbacks. Every presenter call
 * here goes through a (HomePresenter) cast of getPresenter(), so the presenter must stay a
 * HomePresenter.
 */
public class HomeFragment extends BaseLazyFragment implements HomeContract.View2 {

    private TabAdapter tabAdapter;
    private ScrollIndicatorView tabLayout;
    private ViewPager viewPager;
    private List<ChannelCategoryBean> channels;
    private View placeholderView;
    private EWebView webView;
    private FrameLayout noNewsLayout;
    private NoDataView channelNoDataView;
    private RelativeLayout loginTipLayout;
    private TextView loginTipButton;
    private RelativeLayout searchLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout emergencyLayout;
    private MarqueeTextView publishText;
    private SearchView searchView;
    /**
     * Increased by one each time showNextBanner displays a banner. It is always reduced modulo the
     * current banner count where it is used, so it never has to be reset when the banner list
     * changes size.
     */
    private int bannerIndex;
    private MenuPopWindow menuPopWindow;
    private ImageView activeAdImage;
    private RelativeLayout boxLayout;
    private TextView boxStatusText;
    /**
     * Holds the running box countdown subscription so that onDestroyView and the countdown's own
     * completion and error callbacks can dispose of it.
     */
    private Disposable disposable;
    /**
     * Set to true by NewsRedBagClickEvent and never cleared in this class; callers read it through
     * isNewsRedBagClicked.
     */
    private boolean newsRedBagClicked;
    /**
     * The hour the time-tick receiver last acted on. It is seeded in initView, and a change in the
     * hour is what triggers the hourly reset.
     */
    private int currentHour;
    /**
     * Mirrors the last setUserVisibleHint value. loadFeedRedBagConfig uses it to decide whether
     * the one-time red-bag popup may appear.
     */
    private boolean userVisible;
    private LinearLayout titleBar;

    @Override
    protected BasePresenter createPresenter() {
        // buildPresenter is protected and declared to return HomePresenter, which keeps every
        // HomePresenter cast in this class valid.
        return buildPresenter();
    }

    protected HomePresenter buildPresenter(){
        return new HomePresenter(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView and uses the same context.
        if (timeTickReceiver != null) {
            context.unregisterReceiver(timeTickReceiver);
        }
    }

    @Override
    public void initView() {
        placeholderView = rootView.findViewById(R.id.v_place_holder);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);
        noNewsLayout = rootView.findViewById(R.id.layout_no_news);
        channelNoDataView = rootView.findViewById(R.id.view_no_data);
        loginTipLayout = rootView.findViewById(R.id.layout_login_tip);
        loginTipButton = rootView.findViewById(R.id.btn_login_tip);
        searchLayout = rootView.findViewById(R.id.layout_search);
        titleLayout = rootView.findViewById(R.id.layout_title);
        searchView = rootView.findViewById(R.id.search_view);
        emergencyLayout = rootView.findViewById(R.id.layout_emergency_publish);
        publishText = rootView.findViewById(R.id.tv_publish);
        activeAdImage = rootView.findViewById(R.id.iv_active_ad);
        boxLayout = rootView.findViewById(R.id.layout_box);
        boxStatusText = rootView.findViewById(R.id.tv_box_status);
        titleBar = rootView.findViewById(R.id.ll_home_fragment_title);

        menuPopWindow = new MenuPopWindow(getActivity());

        // Sizes the placeholder to the status bar height so the title content starts below the
        // status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeholderView.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        placeholderView.setLayoutParams(layoutParams);
        // The tab titles blend between the two given colours and between text sizes 18 and 16 as
        // the selection moves between tabs.
        tabLayout.setOnTransitionListener(new RelativeTabTitleStyle().setColorRange(context.getResources().getColor(R.color.color_28282d),
                context.getResources().getColor(R.color.color_6)).setSizeRange(18.0f, 16.0f));
        // The indicator under the selected tab is a 2dp-high bar in the primary colour, drawn at
        // the bottom and set to 20dp wide.
        com.shizhefei.view.indicator.slidebar.ColorBar slideBar = new com.shizhefei.view.indicator.slidebar.ColorBar(context,
                context.getResources().getColor(R.color.colorPrimary), DisplayUtils.dpToPx(context, 2.0f), ScrollBar.Gravity.BOTTOM);
        slideBar.setWidth(DisplayUtils.dpToPx(context, 20.0f));
        tabLayout.setScrollBar(slideBar);

        startButtonPulse();

        showOrHideSearchView();

        // Gives the time-tick receiver its starting hour; the first hour change after this point
        // resets all claims.
        this.currentHour = TimeUtils.getCurrentHour();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<ItemRedBagBean>>() {
        }.getType();
        // Reads the config cached from an earlier fetch. An empty preference makes Gson return
        // null, and buildHourRedBagInfo then clears HOUR_RED_BAG_INFO.
        List<ItemRedBagBean> itemRedBagBeans = gson.fromJson(PreferenceHelper.getString("FEED_RED_BAG_CONFIG", ""), type);
        // The returned list is discarded. The call only syncs or resets the stored per-hour state
        // so that the tab view built later reads current data.
        buildHourRedBagInfo(itemRedBagBeans);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered at runtime,
        // which is why registration happens here and not in a manifest.
        context.registerReceiver(timeTickReceiver, filter);

        // Logged-out users skip the ad-position and red-bag fetch here. The LoginEvent handler
        // runs the same calls once the user logs in.
        if (LoginManager.getInstance().isLoggedIn()) {
            loadAdPosConfig();
            ((HomePresenter) getPresenter()).loadGlobalConfig();
        }
    }

    /**
     * Pulses the login button forever by scaling both axes 1 → 1.1 → 1 over 1000 ms, with the two
     * animators played together so the button grows evenly.
     */
    private void startButtonPulse() {
        loginTipButton.clearAnimation();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(loginTipButton, "scaleX", 1f, 1.1f, 1f);
        animator1.setDuration(1000);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(loginTipButton, "scaleY", 1f, 1.1f, 1f);
        animator2.setDuration(1000);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
    }

    @Override
    public void initListener() {
        // Retry resumes from the stage that failed, as recorded in the NoDataView step (see
        // handleRetry).
        channelNoDataView.setOnRetryListener(() -> handleRetry());
        tabLayout.setOnItemSelectListener(new com.shizhefei.view.indicator.Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position, int previousPosition) {
                // Reports a "channel" statistics event whose only attribute is the selected
                // channel's name, read from the channels field by tab position.
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("频道ID", channels.get(position).getChannelName());
                StatService.onEvent(context, "channel", "", 1, eventMap);
            }
        });
        loginTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.start(context, LoginActivity.FROM_HOME);
            }
        });
        activeAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a banner by taking bannerIndex modulo the list size. A banner that needs
                // login sends a logged-out user to the login screen; any other banner opens its
                // href in the web view activity.
                if (((HomePresenter) getPresenter()).getBanners() != null && ((HomePresenter) getPresenter()).getBanners().size() > 0) {
                    int position = bannerIndex % ((HomePresenter) getPresenter()).getBanners().size();
                    BannerV2Bean.Banner banner = ((HomePresenter) getPresenter()).getBanners().get(position);
                    //需要登录且没登录的情况
                    if (banner.isNeedLogin() && !LoginManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(context, LoginActivity.FROM_HOME);
                    } else {
                        CommonWebViewActivity.start(context, "", banner.getHref());
                    }
                }
            }
        });
        boxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claims only while the label reads "领取" (claim), the text startCountdown sets
                // when the countdown ends or when no time is left. While the label shows mm:ss, a
                // toast says the box is not open yet.
                if ("领取".equals(boxStatusText.getText().toString().trim())) {
                    ((HomePresenter) getPresenter()).claimHomeBoxCoin();
                } else {
                    ToastUtils.showShort(context, "宝箱开启时间未到，请等会再来");
                }
            }
        });
    }

    /**
     * Each step maps to one stage of the news load. Step 1 means no known news source, so the
     * whole load runs again from the router. Step 2 means the token fetch failed, so only the
     * token is fetched again. Step 3 means the channel list came back empty, so only the channels
     * are reloaded. Any other step does nothing.
     */
    private void handleRetry() {
        if (channelNoDataView.getStep() == 1) {
            loadData();
        } else if (channelNoDataView.getStep() == 2) {
            channelNoDataView.setStatus(NoDataView.Status.STATUS_LOADING);
            ((HomePresenter) getPresenter()).loadToutiaoToken();
        } else if (channelNoDataView.getStep() == 3) {
            channelNoDataView.setStatus(NoDataView.Status.STATUS_LOADING);
            ((HomePresenter) getPresenter()).loadChannels(PreferenceHelper.getString("NEWS_SOURCE", ""),
                    LoginManager.getInstance().isLoggedIn() ? LoginManager.getInstance().getLoginBean().getUserGid() : "");
        }
    }

    @Override
    public void onResume() {
        Log.e(LOG_TAG, "============res----home");
        super.onResume();
        // The login tip is re-evaluated on every resume because login state may change on another
        // screen.
        if (LoginManager.getInstance().isLoggedIn()) {
            loginTipLayout.setVisibility(View.GONE);
        } else {
            loginTipLayout.setVisibility(View.VISIBLE);
        }
        if (searchView != null) {
            searchView.onResume();
        }
        // A stored default search text replaces the text of the SearchView's first child, but only
        // when that child is a TextView.
        if (searchView != null && !TextUtils.isEmpty(PreferenceHelper.getString("DEFAULT_SEARCH_TEXT", ""))) {
            View view = searchView.getChildAt(0);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(PreferenceHelper.getString("DEFAULT_SEARCH_TEXT", ""));
                textView.setMaxLines(1);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_FF7300));
            }
        }

        // Every resume shows the next banner, so the banner slot rotates through the list one step
        // per return to this screen.
        showNextBanner();

        ((HomePresenter) getPresenter()).loadHomeBox();
    }

    /**
     * Anchors the popup to the root_layout view found under the tab strip's first child. It counts
     * stored hourly entries not yet received. When that count is above zero, the popup shows
     * HOME_RED_BAG_TIP if that is set, or else a built-in message. When the count is zero, it
     * shows the time text. Any exception, such as no tab view existing yet, is printed and the
     * popup is skipped.
     */
    public void showRedBagPopup() {
        try {
            View view = tabLayout.getChildAt(0);
            RelativeLayout hourRedBagLayout = view.findViewById(R.id.root_layout);

            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<HourAdReceiveInfo>>() {
            }.getType();
            List<HourAdReceiveInfo> hourAdReceiveInfos = gson.fromJson(PreferenceHelper.getString("HOUR_RED_BAG_INFO", ""), type);
            int coinCount = 0;
            if (hourAdReceiveInfos != null && hourAdReceiveInfos.size() > 0) {
                for (HourAdReceiveInfo info : hourAdReceiveInfos) {
                    if (!info.isReceived()) {
                        coinCount++;
                    }
                }
            }
            if (coinCount > 0) {
                if (!TextUtils.isEmpty(PreferenceHelper.getString("HOME_RED_BAG_TIP", ""))) {
                    String text = PreferenceHelper.getString("HOME_RED_BAG_TIP", "");
                    menuPopWindow.updateHomeTipNoticeText(text);
                } else {
                    // The per-hour figure in this fallback message is the literal 4, not the size
                    // of the stored config list.
                    String text = String.format("阅读带有红包标识的资讯，可额外获得大量金币；\n每小时都有%d个，往下翻几页去寻找吧~", 4);
                    menuPopWindow.updateText(text);
                }
            } else {
                menuPopWindow.updateTimeTikText();
            }
            menuPopWindow.showPopupWindow(hourRedBagLayout);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    public void onBannersLoaded() {

    }

    @Override
    public void showOrHideSearchView() {
        boolean showSearchFlag = PreferenceHelper.getBoolean("SHOW_SEARCH_VIEW", false);
        if (showSearchFlag) {
            titleLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            titleBar.setBackgroundResource(R.color.white);
            if (searchView != null && !TextUtils.isEmpty(PreferenceHelper.getString("DEFAULT_SEARCH_TEXT", ""))) {
                View view = searchView.getChildAt(0);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setText(PreferenceHelper.getString("DEFAULT_SEARCH_TEXT", ""));
                    textView.setMaxLines(1);
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_FF7300));
                }
            }
        } else {
            titleBar.setBackgroundResource(R.drawable.bg_home_fragment_title);
            titleLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    public List<ChannelCategoryBean> getChannels() {
        return channels;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // needInitData comes from BaseLazyFragment. The status bar and box refresh here run only
        // when the fragment becomes visible while that flag is false, which keeps them from
        // duplicating the first data load.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && !needInitData) {
            Log.e(LOG_TAG, "============onHiddenChanged----home---" + isVisibleToUser);
            StatusBarUtil.setStatusBarMode(getActivity(), true);
            ((HomePresenter) getPresenter()).loadHomeBox();
        }
    }


    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull FragmentEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public void loadData() {
        StatusBarUtil.setStatusBarMode(getActivity(), true);
        channelNoDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        ((HomePresenter) getPresenter()).loadNewsRouter(LoginManager.getInstance().isLoggedIn() ? LoginManager.getInstance().getLoginBean().getUserGid() : "");

        ((HomePresenter) getPresenter()).loadEmergencyNotice();
        ((HomePresenter) getPresenter()).loadBanners();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showNewsRouter(NewsRouterBean newsRouterBean, boolean needRefresh) {
        if (newsRouterBean != null && !TextUtils.isEmpty(newsRouterBean.getContentSource())) {
            PreferenceHelper.setString("NEWS_SOURCE", newsRouterBean.getContentSource());
            if ("h5".equals(PreferenceHelper.getString("NEWS_SOURCE", ""))) {
                PreferenceHelper.setString("NO_NEWS_NOTICE", newsRouterBean.getForceUrl());
            }
        }

        loadNewsBySource();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void loadNewsBySource() {
        channelNoDataView.setStatus(NoDataView.Status.STATUS_HIDE);
        if ("toutiao".equals(PreferenceHelper.getString("NEWS_SOURCE", ""))) {
            channelNoDataView.setStatus(NoDataView.Status.STATUS_LOADING);
            ((HomePresenter) getPresenter()).loadToutiaoToken();
        } else if ("h5".equals(PreferenceHelper.getString("NEWS_SOURCE", ""))) {
            webView = new EWebView((Activity) context);
            noNewsLayout.addView(webView);
            webView.loadUrl(PreferenceHelper.getString("NO_NEWS_NOTICE", ""));
        } else if ("self".equals(PreferenceHelper.getString("NEWS_SOURCE", ""))) {
            channelNoDataView.setStatus(NoDataView.Status.STATUS_LOADING);
            ((HomePresenter) getPresenter()).loadChannels(PreferenceHelper.getString("NEWS_SOURCE", ""),
                    LoginManager.getInstance().isLoggedIn() ? LoginManager.getInstance().getLoginBean().getUserGid() : "");
        } else if ("hippo".equals(PreferenceHelper.getString("NEWS_SOURCE", ""))) {
            channelNoDataView.setStatus(NoDataView.Status.STATUS_LOADING);
            ((HomePresenter) getPresenter()).loadChannels(PreferenceHelper.getString("NEWS_SOURCE", ""),
                    LoginManager.getInstance().isLoggedIn() ? LoginManager.getInstance().getLoginBean().getUserGid() : "");
        } else {
            channelNoDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
            channelNoDataView.setStep(1);
        }
    }

    @Override
    public void showToutiaoToken(ToutiaoTokenBean toutiaoTokenBean) {
        // Saves the token and its expiry, then loads channels for the stored source. A null token
        // leaves the no-data view at step 2 so that retry fetches the token again.
        channelNoDataView.setStatus(NoDataView.Status.STATUS_HIDE);
        if (toutiaoTokenBean != null) {
            channelNoDataView.setStatus(NoDataView.Status.STATUS_LOADING);
            PreferenceHelper.setString("TOUTIAO_ACCESS_TOKEN", toutiaoTokenBean.getAccess_token());
            PreferenceHelper.setInt("EXPIRES_IN", toutiaoTokenBean.getExpires_in());
            ((HomePresenter) getPresenter()).loadChannels(PreferenceHelper.getString("NEWS_SOURCE", ""),
                    LoginManager.getInstance().isLoggedIn() ? LoginManager.getInstance().getLoginBean().getUserGid() : "");
        } else {
            channelNoDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
            channelNoDataView.setStep(2);
        }
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public void showChannels(List<ChannelCategoryBean> channelCategories) {
        channelNoDataView.setStatus(NoDataView.Status.STATUS_HIDE);
        if (channelCategories != null && channelCategories.size() > 0) {
            channels = channelCategories;
            // A new IndicatorViewPager and adapter are created on each successful load, binding
            // the tab strip to the pager again.
            com.shizhefei.view.indicator.IndicatorViewPager mFragmentTabHost = new com.shizhefei.view.indicator.IndicatorViewPager(tabLayout, viewPager);
            tabAdapter = new TabAdapter(getChildFragmentManager());
            mFragmentTabHost.setAdapter(tabAdapter);
        } else {
            channelNoDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
            channelNoDataView.setStep(3);
        }
    }

    /**
     * Counts the entries not yet received. Stored entries A and B unclaimed plus C claimed give
     * "2". The text is updated only while FEED_RED_BAG_CONFIG holds entries. With a count of zero
     * the badge visibility is left as it was, and with no config the whole red-bag icon is hidden.
     * Exceptions are printed and ignored.
     */
    private void updateRedBagCount(List<HourAdReceiveInfo> hourAdReceiveInfos) {
        try {
            int coinCount = 0;
            if (hourAdReceiveInfos != null && hourAdReceiveInfos.size() > 0) {
                for (int i = 0; i < hourAdReceiveInfos.size(); i++) {
                    if (!hourAdReceiveInfos.get(i).isReceived()) {
                        coinCount++;
                    }
                }
            }
            View view = tabLayout.getChildAt(0);
            RelativeLayout hourRedBagLayout = view.findViewById(R.id.layout_hour_coin);
            RelativeLayout redCountLayout = view.findViewById(R.id.layout_hour_coin_count);
            TextView textView = view.findViewById(R.id.tv_hour_count);

            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<ItemRedBagBean>>() {
            }.getType();
            List<ItemRedBagBean> itemRedBagBeans = gson.fromJson(PreferenceHelper.getString("FEED_RED_BAG_CONFIG", ""), type);
            if (itemRedBagBeans != null && itemRedBagBeans.size() > 0) {
                textView.setText("" + coinCount);
                if (coinCount > 0) {
                    hourRedBagLayout.setVisibility(View.VISIBLE);
                    redCountLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hourRedBagLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(CoinTipUpdateEvent coinTipUpdateEvent) {
        try {
            View view = tabLayout.getChildAt(0);
            RelativeLayout hourRedBagLayout = view.findViewById(R.id.layout_hour_coin);
            RelativeLayout redCountLayout = view.findViewById(R.id.layout_hour_coin_count);
            TextView textView = view.findViewById(R.id.tv_hour_count);

            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<HourAdReceiveInfo>>() {
            }.getType();
            List<HourAdReceiveInfo> hourAdReceiveInfos = gson.fromJson(PreferenceHelper.getString("HOUR_RED_BAG_INFO", ""), type);
            int coinCount = 0;
            if (hourAdReceiveInfos != null && hourAdReceiveInfos.size() > 0) {
                for (HourAdReceiveInfo info : hourAdReceiveInfos) {
                    if (!info.isReceived()) {
                        coinCount++;
                    }
                }
            }

            Type goldCoinType = new TypeToken<List<ItemRedBagBean>>() {
            }.getType();
            List<ItemRedBagBean> itemRedBagBeans = gson.fromJson(PreferenceHelper.getString("FEED_RED_BAG_CONFIG", ""), goldCoinType);
            if (itemRedBagBeans != null && itemRedBagBeans.size() > 0) {
                if (coinCount > 0) {
                    hourRedBagLayout.setVisibility(View.VISIBLE);
                    redCountLayout.setVisibility(View.VISIBLE);
                    textView.setText("" + coinCount);
                } else {
                    redCountLayout.setVisibility(View.GONE);
                }
            } else {
                hourRedBagLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    public void showHomeBoxCoin(int coin) {
        final HomeBoxDialog dialog = new HomeBoxDialog(context);
        dialog.setTextValue(coin);
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setJumpListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openSearchActivity();
            }
        });
        dialog.show();
        ((HomePresenter) getPresenter()).loadHomeBox();
    }

    /**
     * Builds a throwaway SearchView only to read its keyWord field by reflection. When that field
     * holds a KeyWordEntity, the entity is passed to SearchActivity under KEY_WORDS and its text
     * and attribute are used in the search report. Otherwise the word is empty and the attribute
     * stays 7. Any exception is swallowed, so the launch and the report may both be skipped.
     */
    private void openSearchActivity() {
        try {
            SearchView searchView = new SearchView(context);
            Intent intent = new Intent(context, SearchActivity.class);
            Bundle bundle = new Bundle();
            String word = "";
            int resultAttr = 7;
            String classname = searchView.getClass().getName();
            // reads the search view's current hot keyword from its field "keyWord"
            Object object = ReflectHelper.getFieldValue(classname, searchView, "keyWord");
            if (object instanceof KeyWordEntity) {
                KeyWordEntity entity = (KeyWordEntity) object;
                word = entity.text;
                resultAttr = entity.attribute;
                bundle.putParcelable("KEY_WORDS", entity);
            }
            intent.putExtra("BUNDLE", bundle);
            context.startActivity(intent);
            HotWordsLoader.getInstance().reportSearch(context, 1, word, "", "", "", resultAttr);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the feed red-bag config for the stored user gid. On success it stores the config as
     * JSON, rebuilds the per-hour claim list, updates the badge and makes each attached
     * NewsListFragment reload. Failures are ignored, so the cached config stays in place.
     */
    private void loadFeedRedBagConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        AdClient.createRetrofit().getRedBagConfig(params, new RxSubscriber<List<ItemRedBagBean>>() {
            @Override
            public void onFailed(String message, int code) {
            }

            @Override
            public void onSuccess(List<ItemRedBagBean> data) {
                onConfigLoaded(data);
            }

            public void onConfigLoaded(List<ItemRedBagBean> configs) {
                PreferenceHelper.setString("FEED_RED_BAG_CONFIG", new Gson().toJson(configs));
                List<HourAdReceiveInfo> hourAdReceiveInfos = buildHourRedBagInfo(configs);
                updateRedBagCount(hourAdReceiveInfos);
                refreshNewsListFragments();

                // RED_BAG_NOTICE makes this popup a one-time event that is stored across launches.
                // It also requires the fragment to be visible, and the preference is set before
                // posting so that a second config load cannot show the popup twice.
                if (!PreferenceHelper.getBoolean("RED_BAG_NOTICE", false) && userVisible) {
                    PreferenceHelper.setBoolean("RED_BAG_NOTICE", true);
                    ThreadUtils.postToMainThread(new SafeRunnable() {
                        @Override
                        protected void doWork() {
                            showRedBagPopup();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reaches only the NewsListFragment pages the child fragment manager currently holds. Pages
     * created later read the new config when they are built.
     */
    private void refreshNewsListFragments() {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof NewsListFragment) {
                    ((NewsListFragment) fragment).reloadConfigAndLoad();
                }
            }
        }
    }

    /**
     * Fetches the ad-position config, stores it as JSON under AD_POS_CONFIG, and only then
     * requests the red-bag config. A failure skips the storing but still requests the red-bag
     * config, so the red-bag fetch always follows this call.
     */
    private void loadAdPosConfig() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        AdClient.createRetrofit().getAdPosConfig(params, new RxSubscriber<List<AdPosConfigBean>>() {
            @Override
            public void onFailed(String message, int code) {
                loadFeedRedBagConfig();
            }

            @Override
            public void onSuccess(List<AdPosConfigBean> adPosConfigBeans) {
                onAdPosConfigLoaded(adPosConfigBeans);
            }

            public void onAdPosConfigLoaded(List<AdPosConfigBean> adPosConfigBeans) {
                PreferenceHelper.setString("AD_POS_CONFIG", new Gson().toJson(adPosConfigBeans));
                loadFeedRedBagConfig();
            }
        });
    }

    /**
     * Merges the fetched config with the stored claim list by gid and returns the merged list.
     * Given stored {A at hour 9 received, B at hour 10 received}, config [A, C] and current hour
     * 10: A matches but its hour 9 differs, so it becomes unclaimed at hour 10. C is new and
     * starts unclaimed. B is no longer in the config and is dropped. The result has 2 unclaimed
     * entries, each with its position taken from the config's group index.
     */
    private List<HourAdReceiveInfo> buildHourRedBagInfo(List<ItemRedBagBean> configs) {
        if (configs != null && configs.size() > 0) {
            int currentHour = TimeUtils.getCurrentHour();
            // With nothing stored, as on first use or after a clear, every config entry starts
            // unclaimed at the current hour.
            if (TextUtils.isEmpty(PreferenceHelper.getString("HOUR_RED_BAG_INFO", ""))) {
                List<HourAdReceiveInfo> hourAdReceiveInfos = new ArrayList<>();
                for (int i = 0; i < configs.size(); i++) {
                    HourAdReceiveInfo info = new HourAdReceiveInfo();
                    info.setHour(currentHour);
                    info.setPosition(configs.get(i).getGroupIndex());
                    info.setReceived(false);
                    info.setGid(configs.get(i).getGid());
                    hourAdReceiveInfos.add(info);
                }
                PreferenceHelper.setString("HOUR_RED_BAG_INFO", new Gson().toJson(hourAdReceiveInfos));
                return hourAdReceiveInfos;
            } else {
                List<HourAdReceiveInfo> hourAdReceiveInfos = new ArrayList<>();
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<List<HourAdReceiveInfo>>() {
                }.getType();
                List<HourAdReceiveInfo> receiveInfos = gson.fromJson(PreferenceHelper.getString("HOUR_RED_BAG_INFO", ""), type);
                for (int i = 0; i < configs.size(); i++) {
                    boolean findSameOne = false;
                    // A matched entry keeps its stored hour and received flag. Its position and
                    // gid come from the config, so changes in the group index apply without losing
                    // a claim made this hour.
                    for (int j = 0; j < receiveInfos.size(); j++) {
                        if (configs.get(i).getGid().equals(receiveInfos.get(j).getGid())) {
                            HourAdReceiveInfo info = new HourAdReceiveInfo();
                            info.setHour(receiveInfos.get(j).getHour());
                            info.setPosition(configs.get(i).getGroupIndex());
                            info.setReceived(receiveInfos.get(j).isReceived());
                            info.setGid(configs.get(i).getGid());
                            hourAdReceiveInfos.add(info);
                            findSameOne = true;
                            break;
                        }
                    }
                    if (!findSameOne) {
                        HourAdReceiveInfo info = new HourAdReceiveInfo();
                        info.setHour(currentHour);
                        info.setPosition(configs.get(i).getGroupIndex());
                        info.setReceived(false);
                        info.setGid(configs.get(i).getGid());
                        hourAdReceiveInfos.add(info);
                    }
                }

                // Claims from an earlier hour do not carry over. Any entry not stamped with the
                // current hour is reset, so an entry stays claimed only within the hour it was
                // claimed.
                for (HourAdReceiveInfo info : hourAdReceiveInfos) {
                    if (info.getHour() != currentHour) {
                        info.setHour(currentHour);
                        info.setReceived(false);
                    }
                }

                PreferenceHelper.setString("HOUR_RED_BAG_INFO", gson.toJson(hourAdReceiveInfos));
                return hourAdReceiveInfos;
            }
        } else {
            // A null or empty config clears the stored claim list, and the method returns null.
            // Callers such as updateRedBagCount treat that as zero unclaimed entries.
            PreferenceHelper.setString("HOUR_RED_BAG_INFO", "");
        }
        return null;
    }

    @Override
    public void showEmergency(EmergencyPublishBean bean) {
        // Shows the notice only when it has a title, and makes it clickable only when it also has
        // an href.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            emergencyLayout.setVisibility(View.VISIBLE);
            publishText.setText(bean.getTitle());
            if (!TextUtils.isEmpty(bean.getHref())) {
                emergencyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonWebViewActivity.start(context, "", bean.getHref());
                    }
                });
            }
        }
    }

    @Override
    public void showNextBanner() {
        if (((HomePresenter) getPresenter()).getBanners() != null && ((HomePresenter) getPresenter()).getBanners().size() > 0) {
            activeAdImage.setVisibility(View.VISIBLE);
            BannerV2Bean.Banner banner = ((HomePresenter) getPresenter()).getBanners().get(bannerIndex % ((HomePresenter) getPresenter()).getBanners().size());
            if (banner.getImg().endsWith(".gif")) {
                ImageLoader2.getInstance().loadLowPriority(activeAdImage, banner.getImg());
            } else {
                ImageLoader2.getInstance().loadImage(context, banner.getImg(), activeAdImage);
            }
            bannerIndex++;
        } else {
            activeAdImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCountdown(long start, long end) {
        startCountdown(start, end);
    }

    /**
     * end − start is counted in seconds, since the interval emits once per second and take stops
     * after that many ticks. With start 100 and end 190, 90 ticks run: value 0 shows 01:30, value
     * 89 shows 00:01, and onComplete then shows "领取". A zero or negative duration shows "领取" at
     * once.
     */
    private void startCountdown(long start, long end) {
        final long duration = end - start;

        if (duration <= 0) {
            boxStatusText.setText("领取");
        } else {
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(duration)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Keeps the subscription so onDestroyView can stop the ticks once the
                            // views are gone.
                            disposable = d;
                        }

                        @Override
                        public void onNext(Long value) {
                            updateCountdown(value);
                        }

                        public void updateCountdown(Long value) {
                            // Shows the remaining time as duration − value, split into whole
                            // minutes and seconds and each padded to two digits.
                            long minute = (duration - value) / 60;
                            long second = (duration - value) % 60;
                            String minuteStr = String.format("%02d", minute);
                            String secondStr = String.format("%02d", second);
                            boxStatusText.setText(minuteStr + ":" + secondStr);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                                disposable = null;
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                                disposable = null;
                            }
                            boxStatusText.setText("领取");
                        }
                    });
        }
    }

    public boolean isNewsRedBagClicked() {
        return newsRedBagClicked;
    }

    /**
     * Checks once a minute whether the clock hour has changed. On a new hour it marks every stored
     * entry unclaimed at that hour, saves the list, updates the badge, and tells each attached
     * NewsListFragment to refresh its red-bag config. Minutes within the same hour do nothing.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                //每分钟回调一次，判断有没有到新的整点
                if (TimeUtils.getCurrentHour() != currentHour) {
                    //到了新的整点
                    currentHour = TimeUtils.getCurrentHour();
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<HourAdReceiveInfo>>() {
                    }.getType();
                    List<HourAdReceiveInfo> receiveInfos = gson.fromJson(PreferenceHelper.getString("HOUR_RED_BAG_INFO", ""), type);
                    if (receiveInfos != null && receiveInfos.size() > 0) {
                        for (HourAdReceiveInfo receiveInfo : receiveInfos) {
                            receiveInfo.setHour(currentHour);
                            receiveInfo.setReceived(false);
                        }
                    }
                    PreferenceHelper.setString("HOUR_RED_BAG_INFO", gson.toJson(receiveInfos));

                    //更新
                    HomeFragment.this.updateRedBagCount(receiveInfos);

                    List<Fragment> fragmentList = HomeFragment.this.getChildFragmentManager().getFragments();
                    if (fragmentList != null && fragmentList.size() > 0) {
                        for (Fragment fragment : fragmentList) {
                            if (fragment instanceof NewsListFragment) {
                                ((NewsListFragment) fragment).refreshRedBagConfig();
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(NewsRedBagClickEvent newsRedBagClickEvent) {
        this.newsRedBagClicked = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(LoginEvent loginEvent) {
        if (loginEvent.isLogin()) {
            viewPager.setCurrentItem(0);
            //同步一下广告位配置
            loadAdPosConfig();
            //更新首页banner
            ((HomePresenter) getPresenter()).loadGlobalConfig();
            ((HomePresenter) getPresenter()).loadHomeBox();
        }
    }

    /**
     * Reads the outer channels field on every call, so its count, titles and pages always follow
     * the list that showChannels last stored.
     */
    private class TabAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // A null channel list, as before the first successful load, gives zero tabs.
            return channels == null ? 0 : channels.size();
        }

        /**
         * Returns the pixel width the current text needs with the view's paint, taken as
         * bounds.left + bounds.width(). Bounds with left 2 and width 48 give 50. A null view gives
         * 0.
         */
        private int measureTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            try {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
                }
                RelativeLayout relativeLayout = (RelativeLayout) convertView;
                TextView textView = relativeLayout.findViewById(R.id.tv_title);
                TextView countTextView = relativeLayout.findViewById(R.id.tv_hour_count);
                RelativeLayout redCountLayout = relativeLayout.findViewById(R.id.layout_hour_coin_count);
                RelativeLayout hourRedBagLayout = relativeLayout.findViewById(R.id.layout_hour_coin);
                if (position == 0) {
                    hourRedBagLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRedBagPopup();
                        }
                    });
                    Gson gson = new Gson();
                    java.lang.reflect.Type typeGoldCoin = new TypeToken<List<ItemRedBagBean>>() {
                    }.getType();
                    List<ItemRedBagBean> itemRedBagBeans = gson.fromJson(PreferenceHelper.getString("FEED_RED_BAG_CONFIG", ""), typeGoldCoin);
                    if (itemRedBagBeans != null && itemRedBagBeans.size() > 0) {
                        java.lang.reflect.Type type = new TypeToken<List<HourAdReceiveInfo>>() {
                        }.getType();
                        List<HourAdReceiveInfo> hourAdReceiveInfos = gson.fromJson(PreferenceHelper.getString("HOUR_RED_BAG_INFO", ""), type);
                        int coinNum = 0;
                        if (hourAdReceiveInfos != null && hourAdReceiveInfos.size() > 0) {
                            for (HourAdReceiveInfo receiveInfo : hourAdReceiveInfos) {
                                if (!receiveInfo.isReceived()) {
                                    coinNum++;
                                }
                            }
                        }
                        // With unclaimed entries the icon and the count show. With none the icon
                        // stays and only the count badge is hidden, the same rule as
                        // receive(CoinTipUpdateEvent).
                        if (coinNum > 0) {
                            hourRedBagLayout.setVisibility(View.VISIBLE);
                            countTextView.setText("" + coinNum);
                            // RED_BAG_NOTICE is shared with loadFeedRedBagConfig, so whichever
                            // path runs first shows the popup, and the popup appears only once.
                            // Posting delays it until the tab view is attached, because
                            // showRedBagPopup looks up views under the tab strip.
                            if (!PreferenceHelper.getBoolean("RED_BAG_NOTICE", false)) {
                                PreferenceHelper.setBoolean("RED_BAG_NOTICE", true);
                                ThreadUtils.postToMainThread(new SafeRunnable() {
                                    @Override
                                    protected void doWork() {
                                        showRedBagPopup();
                                    }
                                });
                            }
                        } else {
                            hourRedBagLayout.setVisibility(View.VISIBLE);
                            redCountLayout.setVisibility(View.GONE);
                        }
                    } else {
                        hourRedBagLayout.setVisibility(View.GONE);
                    }
                } else {
                    hourRedBagLayout.setVisibility(View.GONE);
                }
                textView.setText(channels.get(position).getChannelName());
                // Widens the title to 1.3 times its measured text width to give it room. A
                // measured width of 50 px becomes 65 px.
                textView.setWidth((int) (measureTextWidth(textView) * 1.3f));
                return convertView;
            } catch (Exception e) {
                return new View(container.getContext());
            }
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            if (channels != null) {
                ChannelCategoryBean channel = channels.get(position);
                NewsListFragment listFragment = new NewsListFragment();
                Bundle args = new Bundle();
                args.putParcelable("CHANNEL_INFO", channel);
                listFragment.setArguments(args);
                return listFragment;
            }
            return null;
        }


        // -2 is the value of PagerAdapter.POSITION_NONE
        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as no longer present makes the pager drop and recreate its
            // pages when the data set changes, so a new channel list does not keep showing
            // fragments built for the old one.
            return -2;
        }
    }

}
