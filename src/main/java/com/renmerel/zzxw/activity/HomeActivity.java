/*
 * Runs the app's main screen: a bottom tab bar over a ViewPager whose tabs are picked at startup
 * from saved preferences and the install channel. initView fills four parallel lists (titles, ids,
 * icons, fragments) that TabPageAdapter, setCurrentTabByUri and the page-change listener all read
 * by the same index. initView then starts presenter work through initData and handles a deep-link
 * Uri that can select a tab by id. The presenter reports back through showUpdateDialog and
 * showHomeBanner, and EventBus events on the main thread react to login and switch tabs. One-time
 * flags in PreferenceHelper keep dialogs, the video guide and a device report from repeating.
 */
package com.renmerel.zzxw.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;

import com.baidu.mobstat.StatService;
import com.device.utdid.UtdidHelper;
import com.renmerel.db.DbManager;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.AppInfo;
import com.renmerel.util.CryptoUtils;
import com.renmerel.zzxw.net.device.DeviceInfo;
import com.renmerel.util.DisplayUtils;
import com.renmerel.util.SafeRunnable;
import com.renmerel.util.ThreadUtils;
import com.renmerel.util.TimeUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.renmerel.app.App;
import com.renmerel.app.R;
import com.renmerel.zzxw.contract.HomeContract;
import com.renmerel.zzxw.constant.ReportConstant;
import com.renmerel.zzxw.dialog.NewUserDialog;
import com.renmerel.zzxw.dialog.NewUserRewardDialog;
import com.renmerel.zzxw.dialog.UpdateDialog;
import com.renmerel.zzxw.fragment.HomeFragment;
import com.renmerel.zzxw.fragment.MyFragment;
import com.renmerel.zzxw.fragment.TaskFragment;
import com.renmerel.zzxw.fragment.VideoFragment;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.app.manager.StatTracker;
import com.renmerel.zzxw.model.BannerBean;
import com.renmerel.zzxw.model.CheckVersionBean;
import com.renmerel.zzxw.model.event.JumpFragmentEvent;
import com.renmerel.zzxw.model.event.LoginEvent;
import com.renmerel.zzxw.model.event.NewsRedBagClickEvent;
import com.renmerel.zzxw.net.api.AppClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.presenter2.HomeHostPresenter;
import com.renmerel.news.utils.ChannelUtils;
import com.renmerel.zzxw.widget.VideoGuideView;
import com.sdk.searchsdk.DKSearch;
import com.sdk.searchsdk.interfaces.NativePagerCallBack;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity<HomeHostPresenter> implements HomeContract.HomeView {
    private FixedIndicatorView mFixedIndicatorView;
    private ViewPager mViewPager;

    /**
     * The four lists below are kept in lockstep: index i in each one describes the same tab, so
     * any tab added or removed must touch all four in the same order.
     */
    private ArrayList<String> mTabTitles = new ArrayList<>();
    private ArrayList<Integer> mTabIcons = new ArrayList<>();
    private ArrayList<String> mTabIds = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private IndicatorViewPager mIndicatorViewPager;
    private TabPageAdapter mTabPageAdapter;

    /**
     * Fragments are created with the activity, and the adapter hands out these same instances, so
     * calls such as mHomeFragment.showRedBagPopup reach the fragment that is shown on screen.
     */
    private HomeFragment mHomeFragment = new HomeFragment();
    private TaskFragment mTaskFragment = new TaskFragment();
    private MyFragment mMyFragment = new MyFragment();
    private VideoFragment mVideoFragment = new VideoFragment();

    private VideoGuideView mVideoGuideView;
    /**
     * True only while mVideoGuideView is attached to the decor view; dispatchTouchEvent uses it to
     * remove the overlay on the next touch.
     */
    private boolean mVideoGuideShowing;

    private RelativeLayout videoTipLayout;

    /**
     * Stays null until initView sets it; receive and showUpdateDialog unbox it, so they must run
     * after initView.
     */
    private Boolean pureVersion;

    /**
     * Time of the last back press that showed the exit toast, in milliseconds; 0 means no press
     * yet.
     */
    private long mLastPressBackTime = 0;

    @Override
    public boolean useNoDataView() {
        return false;
    }

    /**
     * initListener uses mIndicatorViewPager, which is built here, so this method must run before
     * it.
     */
    @Override
    public void initView() {
        StatService.onEvent(this, "home_view", "", 1);

        StatTracker.trackPageView(ReportConstant.Page.PAGE_HOME.getValue());

        // Clears both cache tables the first time the screen opens on a new day. The stored day
        // number is compared, so a second launch on the same day skips the purge.
        int dayOfYear = TimeUtils.getDayOfYear();
        if (dayOfYear != PreferenceHelper.getInt("DAYOFYEAR", 0)) {
            DbManager.getInstance().getCacheRecordDao().deleteAll();
            DbManager.getInstance().getCacheItemDao().deleteAll();
            PreferenceHelper.setInt("DAYOFYEAR", dayOfYear);
        }
        StatusBarUtil.setDarkMode(this, false);

        // Set here and cleared in onDestroy, so other code can tell whether the home screen is
        // alive.
        App.IS_HOME_PAGE_START = true;

        String channelName = ChannelUtils.getChannel(this);
        // These three channels default to the pure version when no preference is saved; every
        // other channel defaults to the full tab set. A saved PURE_VERSION value overrides either
        // default.
        if ("store_hw".equals(channelName) || "store_oppo".equals(channelName) || "store_vivo".equals(channelName)) {
            pureVersion = PreferenceHelper.getBoolean("PURE_VERSION", true);
        } else {
            pureVersion = PreferenceHelper.getBoolean("PURE_VERSION", false);
        }

        // The pure version has two tabs (home, my). The full version has three, or four when
        // SHOW_VIDEO is set, with the video tab second.
        if (pureVersion) {
            mTabTitles.add("首页");
            mTabIds.add("home");
            mTabIcons.add(R.drawable.tab_home_selector);
            mFragments.add(mHomeFragment);

            mTabTitles.add("我");
            mTabIds.add("my");
            mTabIcons.add(R.drawable.tab_my_selector);
            mFragments.add(mMyFragment);
        } else {
            mTabTitles.add("首页");
            mTabIds.add("home");
            mTabIcons.add(R.drawable.tab_home_selector);
            mFragments.add(mHomeFragment);

            if (PreferenceHelper.getBoolean("SHOW_VIDEO", false)) {
                mTabTitles.add("视频");
                mTabIds.add("video");
                mTabIcons.add(R.drawable.tab_video_selector);
                mFragments.add(mVideoFragment);
            }

            mTabTitles.add("任务");
            mTabIds.add("task");
            mTabIcons.add(R.drawable.tab_task_selector);
            mFragments.add(mTaskFragment);

            mTabTitles.add("我");
            mTabIds.add("my");
            mTabIcons.add(R.drawable.tab_my_selector);
            mFragments.add(mMyFragment);
        }

        videoTipLayout = (RelativeLayout) findViewById(R.id.layout_video_tip);

        mViewPager = (ViewPager) findViewById(R.id.home_view_pager);
        mFixedIndicatorView = (FixedIndicatorView) findViewById(R.id.v_indicator);

        // The adapter is set after the lists are filled because getCount and getViewForTab read
        // them when the tab views are built.
        mIndicatorViewPager = new IndicatorViewPager(mFixedIndicatorView, mViewPager);
        mIndicatorViewPager.setPageOffscreenLimit(3);
        mTabPageAdapter = new TabPageAdapter(getSupportFragmentManager());
        mIndicatorViewPager.setAdapter(mTabPageAdapter);
        mIndicatorViewPager.setCurrentItem(0, false);

        PreferenceHelper.setString("UTDID", UtdidHelper.getUtdid(this));
        initData();

        // A launching Uri can choose a tab and ask for the red-bag popup. The tab switch is posted
        // to the main thread so it runs after the indicator has finished setting up.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String from = uri.getQueryParameter("from");
            reportPageView("scheme", TextUtils.isEmpty(from) ? "" : from);
            ThreadUtils.postToMainThread(new SafeRunnable() {
                @Override
                protected void doWork() {
                    setCurrentTabByUri(uri);
                }
            });
            String showTip = uri.getQueryParameter("showTip");
            if ("true".equals(showTip)) {
                // The popup is delayed 2000 ms on a cold start so the home fragment has time to be
                // created and laid out.
                ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                    @Override
                    protected void doWork() {
                        mHomeFragment.showRedBagPopup();
                    }
                }, 2000);
            }
        }

        // Registers the push alias as the stored user id when logged in, and as an empty string
        // otherwise. The tags argument is null, and the callback ignores its result.
        JPushInterface.setAliasAndTags(getApplicationContext(), LoginManager.getInstance().isLoggedIn() ? PreferenceHelper.getString("USER_ID", "") : "", null, mAliasCallback);

        DKSearch.init(this, "YOUR_DKSEARCH_APP_ID");
        if (!TextUtils.isEmpty(PreferenceHelper.getString("USER_GID", ""))) {
            DKSearch.setUesrId(this, PreferenceHelper.getString("USER_GID", ""));
        }

        DKSearch.setNativePagerCallBack(new NativePagerCallBack() {
            @Override
            public void openPager(String s) {
            }
        });

        sendToutiaoOcpc();

        // Shows the video-tab tip at most once per day. The day is recorded before the delayed
        // work runs, so the tip counts as shown for the day even if the video tab is absent.
        int DayOfYear = TimeUtils.getDayOfYear();
        if (DayOfYear != PreferenceHelper.getInt("DAY_OF_YEAR_NOTICE", 0)) {
            PreferenceHelper.setInt("DAY_OF_YEAR_NOTICE", DayOfYear);
            ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                @Override
                protected void doWork() {
                    // Tabs share the screen width equally, and the tip is centred over the video
                    // tab. Example: width 1080 with 4 tabs gives tabWidth 270; video at index 1
                    // with tipWidth 200 gives leftMargin 270 + 135 - 100 = 305. The 2000 ms delay
                    // lets the tip be measured first, because getWidth is 0 before layout.
                    int tabWidth = DisplayUtils.getScreenWidth(HomeActivity.this) / mTabIds.size();
                    int tipWidth = videoTipLayout.getWidth();
                    for (int i = 0; i < mTabIds.size(); i++) {
                        if ("video".equals(mTabIds.get(i))) {
                            ((RelativeLayout.LayoutParams) videoTipLayout.getLayoutParams()).leftMargin = i * tabWidth + tabWidth / 2 - tipWidth / 2;
                            videoTipLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * Sends hashed IMEI and MAC plus the plain Android ID once. The flag is set only in onSuccess,
     * so a failed request is sent again on the next launch. An unavailable IMEI or MAC is replaced
     * by an empty string before hashing.
     */
    private void sendToutiaoOcpc() {
        if (!PreferenceHelper.getBoolean("TOUTIAO_OCPC", false)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("imei", CryptoUtils.md5(TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceImei(App.getContext())) ? "" : DeviceInfo.getInstance().getDeviceImei(App.getContext())));
            map.put("mac", CryptoUtils.md5(TextUtils.isEmpty(DeviceInfo.getInstance().getMacAddress(App.getContext())) ? "" : DeviceInfo.getInstance().getMacAddress(App.getContext())));
            map.put("androidid", TextUtils.isEmpty(DeviceInfo.getInstance().getAndroidId(App.getContext())) ? "" : DeviceInfo.getInstance().getAndroidId(App.getContext()));
            AppClient.createRetrofit().sendToutiaoOcpc(map, new RxSubscriber() {
                @Override
                public void onSuccess(Object o) {
                    PreferenceHelper.setBoolean("TOUTIAO_OCPC", true);
                }

                @Override
                public void onFailed(String msg, int code) {
                }
            });
        }
    }

    /**
     * The first ACTION_DOWN anywhere removes the video guide overlay. The event is still passed to
     * super, so that touch also reaches the views underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mVideoGuideShowing) {
            mVideoGuideShowing = false;
            ((ViewGroup) getWindow().getDecorView()).removeView(mVideoGuideView);
            mVideoGuideView = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handles a deep link that arrives while the activity already exists. The steps match
     * initView, but the popup waits only 200 ms.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final Uri uri = intent.getData();
        if (uri != null) {
            String from = uri.getQueryParameter("from");
            reportPageView("scheme", TextUtils.isEmpty(from) ? "" : from);
            ThreadUtils.postToMainThread(new SafeRunnable() {
                @Override
                protected void doWork() {
                    setCurrentTabByUri(uri);
                }
            });
            String showTip = uri.getQueryParameter("showTip");
            if ("true".equals(showTip)) {
                ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                    @Override
                    protected void doWork() {
                        mHomeFragment.showRedBagPopup();
                    }
                }, 200);
            }
        }

    }

    /**
     * Looks up the tab whose id equals the "tab" query parameter. An empty or unknown value leaves
     * the current tab unchanged.
     */
    private void setCurrentTabByUri(Uri uri) {
        String tab = uri.getQueryParameter("tab");
        if (!TextUtils.isEmpty(tab)) {
            for (int i = 0; i < mTabIds.size(); i++) {
                if (mTabIds.get(i).equals(tab)) {
                    mIndicatorViewPager.setCurrentItem(i, false);
                }
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull ActivityEvent event) {
        // Rx streams bound with this transformer are ended when the activity reaches the given
        // lifecycle event.
        return bindUntilEvent(event);
    }

    /**
     * Starts the presenter loads; the gray-info load is requested only for a logged-in user. The
     * installed-app scan then runs synchronously on this thread, because it is called from
     * initView.
     */
    private void initData() {
        getPresenter().loadNewsReadRule();
        getPresenter().checkVersion();
        getPresenter().refreshLoginToken();
        getPresenter().locateCity();
        getPresenter().fetchNetIp();
        if (LoginManager.getInstance().isLoggedIn()) {
            getPresenter().loadGrayInfo();
        }
        initTongDun();
        getInstalledApps();
    }

    private void getInstalledApps() {
        try {
            // lists third-party packages only
            java.lang.Process process = java.lang.Runtime.getRuntime().exec("pm list package -3");
            // Each non-empty output line is joined with commas and counted. Example: lines
            // "package:a" and "package:b" are stored as "package:a,package:b" with count 2. The
            // trailing comma is cut off before saving, and nothing is saved when there is no
            // output.
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            StringBuilder builder = new StringBuilder();
            int count = 0;
            while ((line = in.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    builder.append(line).append(",");
                    count++;
                }

            }

            String apps = builder.toString();
            if (!TextUtils.isEmpty(apps)) {
                PreferenceHelper.setString("INSTALLED_APPS", apps.substring(0, apps.length() - 1));
                PreferenceHelper.setInt("INSTALLED_APP_COUNT", count);
            }
        } catch (IOException e) {
            // On an IOException the preferences keep whatever values were saved earlier.
            System.out.println("MainActivity.runCommand,e=" + e);
            return;
        }
    }

    private void initTongDun() {
        try {
            // Starts the device-fingerprint SDK in production mode. The fingerprint arrives later
            // through the callback and is stored under DEVICE_FINGER; a failure during setup is
            // ignored, and nothing is stored then.
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String deviceFinger) {
                    Log.d("dev_tag", "deviceFinger = " + deviceFinger);
                    PreferenceHelper.setString("DEVICE_FINGER", deviceFinger);
                }
            });
        } catch (FMException e) {
        }
    }

    @Override
    public void initListener() {
        // On each page change the tab title is reported to the stats service. Landing on the video
        // tab for the first time ever attaches the guide overlay, and any visit to that tab hides
        // the daily tip.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("tab名称", mTabTitles.get(currentItem));
                StatService.onEvent(HomeActivity.this, "tab_click", "", 1, eventMap);
                if ("video".equals(mTabIds.get(currentItem))) {
                    // The flag is set before the overlay is added, so the guide appears only once
                    // per install even if the app is closed while it is showing.
                    if (!PreferenceHelper.getBoolean("SHOW_VIDEO_GUIDE", false)) {
                        PreferenceHelper.setBoolean("SHOW_VIDEO_GUIDE", true);
                        mVideoGuideView = new VideoGuideView(HomeActivity.this);
                        ((ViewGroup) getWindow().getDecorView()).addView(mVideoGuideView);
                        mVideoGuideShowing = true;
                    }
                    videoTipLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Called by the adapter for each page. The bound uses mTabIcons, which has the same size as
     * mFragments because the lists are filled together.
     */
    public Fragment getTabFragment(int index) {
        Log.e(TAG, "---------------- " + index);
        if (index >= 0 && index < mTabIcons.size()) {
            return mFragments.get(index);
        }
        throw new IllegalArgumentException("the index arg err");
    }

    /**
     * Builds one tab view and one page per entry in the parallel lists; the page count is the list
     * length.
     */
    private class TabPageAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private LayoutInflater inflater;

        public TabPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return mTabIcons.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            // A recycled tab view is reused and only its text and icon are reset.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_home_tab, container, false);
            }

            TextView titleText = (TextView) convertView.findViewById(R.id.tv_title_name);
            ImageView tabIcon = (ImageView) convertView.findViewById(R.id.iv_tab_icon);
            titleText.setText(mTabTitles.get(position));
            tabIcon.setImageResource(mTabIcons.get(position));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            return getTabFragment(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(LoginEvent event) {
        // Logout events are ignored; a login reloads the user-specific data and sets up search
        // again with the new user id.
        if (event.isLogin()) {
            getPresenter().loadNewsReadRule();
            getPresenter().locateCity();
            getPresenter().loadGrayInfo();
            // The login banner loads only when bizStatus is 0 and this is not the pure version.
            if (event.getBizStatus() == 0 && !pureVersion) {
                getPresenter().loadHomeBanner(true);
            }
            DKSearch.init(this, "YOUR_DKSEARCH_APP_ID");
            if (!TextUtils.isEmpty(PreferenceHelper.getString("USER_GID", ""))) {
                DKSearch.setUesrId(this, PreferenceHelper.getString("USER_GID", ""));
            }

            DKSearch.setNativePagerCallBack(new NativePagerCallBack() {
                @Override
                public void openPager(String s) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpFragment(JumpFragmentEvent event) {
        mIndicatorViewPager.setCurrentItem(event.getIndex(), false);
    }

    @Override
    public HomeHostPresenter createPresenter() {
        return new HomeHostPresenter(this, this);
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
        }
    };

    @Override
    public void showHomeBanner(BannerBean bannerBean, boolean isBeforeLogin) {
        if (isBeforeLogin) {
            StatService.onEvent(this, "register_reward_view", "", 1);
            final NewUserRewardDialog dialog = new NewUserRewardDialog(HomeActivity.this);
            // A description such as "30000" is shown as 30000; null or a non-numeric text such as
            // "abc" falls back to 20000.
            if (isNumeric(bannerBean.getDescription())) {
                dialog.setTextValue(Integer.valueOf(bannerBean.getDescription()));
            } else {
                dialog.setTextValue(20000);
            }
            dialog.setCloseListener(v -> dialog.dismiss());
            dialog.setJumpListener(v -> {
                dialog.dismiss();
                // The banner href opens with a generic VIEW intent; a bad link or a missing
                // handler is caught so the dialog click does not crash.
                try {
                    StatService.onEvent(HomeActivity.this, "register_reward_clickmore", "", 1);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(bannerBean.getHref());
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            });
            dialog.show();
        } else {
            if (!PreferenceHelper.getBoolean("SHOW_NEW_USER_BANNER", false)) {
                PreferenceHelper.setBoolean("SHOW_NEW_USER_BANNER", true);
                NewUserDialog newUserDialog = new NewUserDialog(HomeActivity.this);
                newUserDialog.setOnBtnListener(new NewUserDialog.ActionListener() {
                    @Override
                    public void onClose() {
                        newUserDialog.dismiss();
                        EventPoster.postEvent(new NewsRedBagClickEvent());
                    }

                    @Override
                    public void onOpen() {
                        newUserDialog.dismiss();
                        try {
                            LoginActivity.start(HomeActivity.this, LoginActivity.FROM_HOME);
                            EventPoster.postEvent(new NewsRedBagClickEvent());
                        } catch (Exception e) {
                        }
                    }
                });
                newUserDialog.show();
            }
        }
    }

    private boolean isNumeric(String str) {
        // Accepts an optional leading plus or minus sign followed by one or more digits, with
        // nothing else. For example "-5" and "+12" match, while "", "1.5" and "12a" do not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return str != null && pattern.matcher(str).matches();
    }

    @Override
    public void showUpdateDialog(CheckVersionBean checkVersionBean) {
        if (checkVersionBean != null) {
            if (AppInfo.needUpdate(this, checkVersionBean.getMaxVersion())) {
                final UpdateDialog updateDialog = new UpdateDialog(this, checkVersionBean, true);
                updateDialog.setListener(new UpdateDialog.UpdateDialogListener() {
                    @Override
                    public void onCloseClick() {
                        updateDialog.dismiss();
                    }

                    @Override
                    public void onDownloadFailed() {
                        ToastUtils.showShort(HomeActivity.this, "下载失败");
                        updateDialog.dismiss();
                    }

                    @Override
                    public void onDownloadFinished() {
                        updateDialog.dismiss();
                    }
                });
                updateDialog.show();
            } else {
                if (!pureVersion) {
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        getPresenter().loadHomeBanner(false);
                    }
                }
            }
        } else {
            if (!pureVersion) {
                if (!LoginManager.getInstance().isLoggedIn()) {
                    getPresenter().loadHomeBanner(false);
                }
            }
        }
    }

    @Override
    public void showOrHideSearchView() {
        // Passes the request on to the home fragment that already exists.
        if (mHomeFragment != null) {
            mHomeFragment.showOrHideSearchView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.IS_HOME_PAGE_START = false;
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the last one closes the activity. Example: presses at t
        // and t+1500 ms finish it, while a press at t+2500 ms only shows the toast again and
        // restarts the window.
        long now = System.currentTimeMillis();
        if (now - mLastPressBackTime < 2000) {
            finish();
        } else {
            mLastPressBackTime = now;
            ToastUtils.showShort(this, "再按一次返回将退出应用");
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets this start from a context that is not an Activity; CLEAR_TOP removes any
        // activities stacked above an existing HomeActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_home;
    }
}
