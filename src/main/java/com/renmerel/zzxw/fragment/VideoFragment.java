/*
 * Shows a video channel page: a scrollable tab strip above a ViewPager whose pages come from an
 * external video SDK, plus a rotating corner ad image. initView registers loadCallback and asks
 * the SDK for channels. When the channels arrive, the callback moves to the main thread and either
 * builds a TabPagerAdapter with one ScrollVideoFragment per channel or shows the no-data view,
 * whose retry asks again. While needInitData is false, each time the page becomes visible it
 * appends bottom-right video banners from the cached JSON preference to banners. updateAdBanner
 * then picks one by bannerIndex and advances the index, and the click handler opens the banner
 * shown before that advance.
 */
package com.renmerel.zzxw.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.imageloader.ImageLoader2;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.DisplayUtils;
import com.renmerel.util.SafeRunnable;
import com.renmerel.util.ThreadUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.renmerel.app.R;
import com.renmerel.zzxw.activity.CommonWebViewActivity;
import com.renmerel.zzxw.activity.LoginActivity;
import com.renmerel.zzxw.contract.StubContract;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.BannerV2Bean;
import com.renmerel.zzxw.presenter2.StubPresenter;
import com.renmerel.zzxw.widget.NoDataView;
import com.renmerel.zzxw.widget.PlainTabTitleStyle;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.aldevo.BdvSdk;
import com.aldevo.feed.ChannelList.Channel;
import com.aldevo.libbdvsdk.fragment.ScrollVideoFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频频道页面
 */
public class VideoFragment extends BaseLazyFragment implements StubContract.View {


    private ScrollIndicatorView tabIndicator;
    private ViewPager viewPager;
    private ImageView adImage;
    /**
     * Channels from the last non-empty SDK result; the adapter reads it for page count, tab titles
     * and channel ids, and it stays null until then.
     */
    List<Channel> videoTabs;
    private TabPagerAdapter tabAdapter;
    /**
     * Bottom-right banners for the video page, appended in setUserVisibleHint; it starts empty in
     * initView, so the ad image stays hidden until banners are collected.
     */
    private List<BannerV2Bean.Banner> banners;

    /**
     * Counts shows rather than holding a position: updateAdBanner takes it modulo banners.size(),
     * so with 3 banners and bannerIndex 4 it shows banner 1 and moves on to 5.
     */
    private int bannerIndex ;//展示banner角标

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createStubPresenter, which is protected so a subclass can supply its own
        // StubPresenter.
        return createStubPresenter();
    }

    protected StubPresenter createStubPresenter() {
        return new StubPresenter(context, this);
    }


    @Override
    public void initView() {
        // Stretches the v_tag view to the status bar height so the content below starts under the
        // status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.v_tag).getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(context);
        // The SDK is initialized and loadCallback registered before requestChannels below, so the
        // channel result reaches this fragment; loadCallback is a field initializer, so it is
        // already set when initView runs.
        BdvSdk.initialize(context , "128");
        BdvSdk.setCallback(loadCallback);
        banners = new ArrayList<>();
        tabIndicator = (ScrollIndicatorView) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        adImage = rootView.findViewById(R.id.iv_active_ad);
        tabIndicator.setOnTransitionListener(new PlainTabTitleStyle().setColorRange(context.getResources().getColor(R.color.color_28282d), context.getResources().getColor(R.color.color_6)).setSizeRange(18.0f, 16.0f));
        // Underline slider for the selected tab: 2dp tall, 20dp wide, colorPrimary, drawn at the
        // bottom.
        ColorBar slideBar = new ColorBar(context, context.getResources().getColor(R.color.colorPrimary), DisplayUtils.dpToPx(context, 2), ScrollBar.Gravity.BOTTOM);
        slideBar.setWidth(DisplayUtils.dpToPx(context, 20));
        tabIndicator.setScrollBar(slideBar);

        BdvSdk.requestChannels();

    }

    @Override
    public void onResume() {
        // Casts context to Activity, so this fragment must be hosted with an Activity as its
        // context.
        BdvSdk.onActivityResume((Activity) context);
        super.onResume();
        // Each resume advances the rotation, so coming back to the page shows the next banner in
        // turn.
        updateAdBanner();
    }

    @Override
    public void onPause() {
        // Paired with onActivityResume in onResume, with the same Activity cast.
        BdvSdk.onActivityPause((Activity) context);
        super.onPause();
    }

    //当Fragment可见状态切换时调用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//可见
            // The cached banner JSON is parsed only while this flag is false; otherwise becoming
            // visible does nothing beyond the super call.
            if (!needInitData) {//初始化过了
                StatusBarUtil.setLightMode(getActivity(), true);
                // An empty preference makes Gson return null, which the null check below handles.
                String bannerInfo = PreferenceHelper.getString("BANNER_DATA", "");
                // The anonymous TypeToken subclass keeps the generic List<BannerV2Bean> type so
                // Gson builds BannerV2Bean elements.
                Type type = new TypeToken<List<BannerV2Bean>>() {
                }.getType();
                List<BannerV2Bean> bannerV2Beans = new Gson().fromJson(bannerInfo, type);
                if (bannerV2Beans != null && bannerV2Beans.size() >= 0) {
                    for (BannerV2Bean bannerV2Bean : bannerV2Beans) {
                        // Only entries for page "video" with a non-empty banner list count, and
                        // from them only banners positioned "bottom_right"; each match is appended
                        // to banners.
                        if ("video".equals(bannerV2Bean.getPage())
                                && bannerV2Bean.getBanners() != null
                                && bannerV2Bean.getBanners().size() > 0) {
                            for (BannerV2Bean.Banner banner : bannerV2Bean.getBanners()) {
                                if ("bottom_right".equals(banner.getPosition())) {
                                    banners.add(banner);
                                }
                            }

                        }
                    }
                }
                updateAdBanner();
            }
        }
    }

    /**
     * Shows the banner at bannerIndex modulo the list size and then advances the index; with no
     * banners the image is hidden and bannerIndex is left unchanged.
     */
    private void updateAdBanner() {
        if (banners != null && banners.size() > 0) {
            adImage.setVisibility(View.VISIBLE);
            BannerV2Bean.Banner banner = banners.get(bannerIndex % banners.size());
            // URLs ending in .gif go through loadLowPriority and all others through the regular
            // load; getImg must be non-null here.
            if (banner.getImg().endsWith(".gif")) {
                ImageLoader2.getInstance().loadLowPriority(adImage, banner.getImg());
            } else {
                ImageLoader2.getInstance().load(context, banner.getImg(), adImage);
            }
            ++bannerIndex;
        } else {
            adImage.setVisibility(View.GONE);
        }
    }



    @Override
    public void initListener() {
        tabIndicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
            }
        });
        // Retry re-requests channels; the answer comes back through the loadCallback registered in
        // initView.
        noDataView.setOnRetryListener(() -> reloadChannels());
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard keeps the modulo below from dividing by zero when no banners are
                // loaded.
                if (banners != null && banners.size() > 0) {
                    // The banner on show is the one before the index updateAdBanner advanced.
                    int idx = (bannerIndex + banners.size() - 1) % banners.size();
                    // Example: with 3 banners and bannerIndex 5 after showing index 1, this gives
                    // (5 + 3 - 1) % 3 = 1; adding the size before subtracting keeps the sum
                    // non-negative when bannerIndex is 0.
                    BannerV2Bean.Banner banner = banners.get(idx);
                    // When a banner needs login and the user is logged out, LoginActivity opens
                    // instead; otherwise the banner href opens in the web view activity with an
                    // empty title.
                    if (banner.isNeedLogin() && !LoginManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(context, 3);
                    } else {
                        CommonWebViewActivity.start(context, "", banner.getHref());
                    }
                }
            }
        });
    }

    /**
     * Only re-sends the request; loadCallback decides what the page then shows.
     */
    private static void reloadChannels() {
        BdvSdk.requestChannels();
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull FragmentEvent event) {
        // Binds Rx streams to this fragment so they complete at the given lifecycle event.
        return bindUntilEvent(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    /**
     * Left empty; channel loading starts in initView instead.
     */
    @Override
    public void loadData() {
    }

    //视频频道加载回调
    private BdvSdk.SdkCallback loadCallback = new BdvSdk.SdkCallback() {
        @Override
        public void onFailure() {
            // A failure is only logged and leaves the page's current view state as it is.
            Log.d("dev", "onLoadFailed");
        }

        @Override
        public void onChannelsLoaded(final List<Channel> channels) {
            // The result is applied on the main thread because it touches views and the child
            // fragment manager.
            ThreadUtils.postToMainThread(new SafeRunnable() {
                @Override
                protected void doWork() {
                    if (channels != null && channels.size() > 0) {
                        // Each non-empty result replaces videoTabs and builds a fresh
                        // IndicatorViewPager and adapter in place of what the pager showed before.
                        videoTabs = channels;
                        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabIndicator, viewPager);
                        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
                        indicatorViewPager.setAdapter(tabAdapter);
                    } else {//无数据时显示空状态
                        // Null and empty channel lists both land here.
                        noDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
                    }

                }
            });
        }

    };


    /**
     * Maps videoTabs onto tab title views and ScrollVideoFragment pages through the child fragment
     * manager.
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // No pages before channels have arrived.
            return videoTabs == null ? 0 : videoTabs.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            try {
                if (convertView == null) {
                    // Inflated only when there is no view to reuse; the layout's root must be a
                    // TextView for the cast below.
                    convertView = getLayoutInflater().inflate(R.layout.tab_video_top, container, false);
                }
                TextView textView = (TextView) convertView;
                textView.setText(videoTabs.get(position).name);
                // Width is the measured text width times 1.3 plus 15dp; for example, 100px of text
                // at 3x density gives 130 + 45 = 175px.
                int textWidth = (int) (measureTextWidth(textView) * 1.3f) + DisplayUtils.dpToPx(context, 15);
                textView.setWidth(textWidth);
                return convertView;
            }catch (Exception e){
                // Any exception, such as a position past the list, yields an empty View so the
                // indicator still gets a tab.
                return   new View(container.getContext());
            }


        }

        private int measureTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            final Rect bounds = new Rect();
            String text = textView.getText().toString();
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
            // left plus width is the right edge of the glyph bounds, so any left offset is counted
            // too.
            return bounds.left + bounds.width();
        }


        @Override
        public Fragment getFragmentForPage(int position) {
            if (videoTabs != null) {
                Channel category = videoTabs.get(position);
                ScrollVideoFragment scrollVideoFragment = new ScrollVideoFragment();
                scrollVideoFragment.setChannelId(category.id);
                return scrollVideoFragment;
            } else {
                return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter
            // reports a change.
            return PagerAdapter.POSITION_NONE;
        }

    }


}
