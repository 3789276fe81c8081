/*
 * Builds the app's "mine" page: a logged-in or logged-out header, the user's coin totals and
 * invite code, a top banner image, a banner carousel, a welfare banner and a list of entries that
 * open web pages or activities. Data comes from a MinePresenter, which the base class creates and
 * which answers through the WelfareContract.View2 callbacks such as showUserInfo, showBanners and
 * showWelfareConfig. Loads start from loadData on first visibility, again from setUserVisibleHint
 * and onResume, and after a LoginEvent arrives through EventBus. A stored "PURE_VERSION" flag
 * hides the coin, invite, help and welfare views and keeps the top banner image from being shown,
 * and several entries send a logged-out user to LoginActivity instead.
 */
package com.renmerel.zzxw.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renmerel.imageloader.ImageLoader2;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.DisplayUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.renmerel.app.R;
import com.renmerel.zzxw.contract.WelfareContract;
import com.renmerel.zzxw.activity.CommonWebViewActivity;
import com.renmerel.zzxw.activity.LoginActivity;
import com.renmerel.zzxw.activity.SettingActivity;
import com.renmerel.zzxw.dialog.CommonDialog;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.BannerBean;
import com.renmerel.zzxw.model.InviteBean;
import com.renmerel.zzxw.model.UserInfoBean;
import com.renmerel.zzxw.model.WelfareConfigBean;
import com.renmerel.zzxw.model.event.LoginEvent;
import com.renmerel.news.utils.GlideImageLoader;
import com.renmerel.zzxw.presenter2.MinePresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import www.linwg.org.lib.LCardView;

public class MyFragment extends BaseLazyFragment implements View.OnClickListener, WelfareContract.View2, OnBannerListener {


    private LCardView cardView;

    private LinearLayout loginSuccessLayout;
    private RelativeLayout loginFailedLayout;

    private TextView loginButton;

    private ImageView avatarImage;
    private TextView usernameText;

    private TextView todayCoinText;
    private LinearLayout todayCoinLayout;

    private TextView totalCoinText;
    private LinearLayout totalCoinLayout;

    private TextView withdrawButton;

    private ImageView inviteBannerImage;

    private Banner banner;

    private RelativeLayout taskCenterLayout;

    private RelativeLayout inviteLayout;

    private RelativeLayout helpCenterLayout;

    private RelativeLayout settingLayout;

    private TextView inviteCodeText;

    private View statusBarPlaceholder;

    private LinearLayout userCoinLayout;

    private ImageView welfareBanner;//福利banner

    private CommonDialog inviteDialog;

    /**
     * Banners flagged as top. Only the first one is shown in inviteBannerImage, and only that one
     * is opened by its click.
     */
    private List<BannerBean> topBanners = new ArrayList<>();
    private List<BannerBean> banners = new ArrayList<>();
    /**
     * Background picture URLs of the carousel banners, in the same order as banners.
     */
    private List<String> bannerUrls = new ArrayList<>();

    private ImageView loginNoticeImage;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected MinePresenter newPresenter() {
        // Called from the base onCreateView, after onAttach has set context, so the presenter
        // receives the attached context.
        return new MinePresenter(context, this);
    }

    @Override
    public void initView() {

        // initView runs on every onCreateView, even when the base class reuses rootView, so these
        // lookups rebind the same views.
        cardView = rootView.findViewById(R.id.layout_card);
        loginSuccessLayout = rootView.findViewById(R.id.ll_login_success_my_fragment);
        loginFailedLayout = rootView.findViewById(R.id.rl_login_failed_my_fragment);
        loginButton = rootView.findViewById(R.id.btn_login_my_fragment);
        avatarImage = rootView.findViewById(R.id.iv_user_avatar_my_fragment);
        usernameText = rootView.findViewById(R.id.tv_username_my_fragment);
        todayCoinText = rootView.findViewById(R.id.tv_today_coin_my_fragment);
        todayCoinLayout = rootView.findViewById(R.id.btn_today_coin_my_fragment);
        totalCoinText = rootView.findViewById(R.id.tv_total_coin_my_fragment);
        totalCoinLayout = rootView.findViewById(R.id.btn_total_coin_my_fragment);
        withdrawButton = rootView.findViewById(R.id.btn_withdraw_my_fragment);
        inviteBannerImage = rootView.findViewById(R.id.iv_invite_my_fragment);
        banner = rootView.findViewById(R.id.yb_banner_my_fragment);
        taskCenterLayout = rootView.findViewById(R.id.btn_task_center_my_fragment);
        inviteLayout = rootView.findViewById(R.id.btn_invite_my_fragment);
        helpCenterLayout = rootView.findViewById(R.id.btn_help_center_my_fragment);
        settingLayout = rootView.findViewById(R.id.btn_setting_my_fragment);
        inviteCodeText = rootView.findViewById(R.id.tv_my_invite_code);
        loginNoticeImage = rootView.findViewById(R.id.iv_login_notice);
        statusBarPlaceholder = rootView.findViewById(R.id.v_tag);
        userCoinLayout = rootView.findViewById(R.id.layout_user_coin);
        welfareBanner = rootView.findViewById(R.id.iv_welfare_banner);

        //设置顶部placeholder的高度为状态栏的高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarPlaceholder.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(context);

        initBanner();

    }

    /**
     * banner设置图片加载器、点击监听
     * 设置是否循环播放
     */
    private void initBanner() {

        // The loader set here fetches the pictures for the URLs given to setImages. This fragment
        // is the click listener, so a tap lands in OnBannerClick with the page position.
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerListener(this);
        banner.isAutoPlay(true);
    }

    @Override
    public void initListener() {

        // Each of these views goes to the single onClick below, which switches on the view id.
        // welfareBanner gets its own listener in showWelfareConfig.
        avatarImage.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        todayCoinLayout.setOnClickListener(this);
        totalCoinLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        inviteBannerImage.setOnClickListener(this);
        taskCenterLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        helpCenterLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loginFailedLayout.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Runs once, when the base class sees the fragment both created and visible. The gid read
        // from preferences falls back to an empty string when none is stored, and the requests
        // still go out with it. refreshLoginState sets the header from LoginManager's local state.
        Log.e(LOG_TAG, "============initData---my");
        StatusBarUtil.setStatusBarDarkMode(getActivity(), true);
        ((MinePresenter) getPresenter()).loadUserInfo(PreferenceHelper.getString("USER_GID", ""));
        ((MinePresenter) getPresenter()).loadBanners("1", PreferenceHelper.getString("USER_GID", ""));
        refreshLoginState();
    }

    @Override
    public void showUserInfo(final UserInfoBean userInfo) {

        // In the pure version the invite entry is left alone here, because setUserVisibleHint
        // hides it. Otherwise the entry shows only for users who have not been invited yet.
        if (!PreferenceHelper.getBoolean("PURE_VERSION", false)) {
            if (userInfo.isInvite()) {
                inviteLayout.setVisibility(View.GONE);
            } else {
                inviteLayout.setVisibility(View.VISIBLE);
            }
        }
        ImageLoader2.getInstance().loadCircleImage(getActivity(), userInfo.getPortraitUrl(),
                avatarImage, R.drawable.ic_avatar_my_fragment);
        usernameText.setText(userInfo.getNickName());


        String s = String.format("我的邀请码：%s   复制", userInfo.getInviteCode());
        SpannableString spannableString = new SpannableString(s);
        // The clickable span starts at index 6, just past the six-character label prefix, and runs
        // to the end of the text. That way the code, the spaces and the copy word all copy the
        // code when tapped. For a code "AB12CD" the label is 6 + 6 + 3 + 2 = 17 characters, and
        // the span covers indexes 6 to 17.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        // A null or empty code puts an empty text on the
                                        // clipboard, with no label.
                                        ClipData clipData = ClipData.newPlainText(null
                                                , (TextUtils.isEmpty(userInfo.getInviteCode()) ? "" : userInfo.getInviteCode()));
                                        clipboardManager.setPrimaryClip(clipData);
                                        ToastUtils.showShort(context, "邀请码复制成功，快去邀请好友赚钱吧~");
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // Paints the clickable part blue and drops the link
                                        // underline.
                                        ds.setColor(Color.parseColor("#4A90E2"));
                                        //去掉下划线
                                        ds.setUnderlineText(false);

                                    }

                                },
                6, s.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        inviteCodeText.setMovementMethod(LinkMovementMethod.getInstance());
        inviteCodeText.setText(spannableString);

        // Appending "" turns the amount into a string, so setText never takes the resource-id
        // overload.
        todayCoinText.setText(userInfo.getTodayVirtualAmount() + "");
        totalCoinText.setText(userInfo.getTotalVirtualAmount() + "");
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull FragmentEvent event) {
        // Hands out an RxLifecycle transformer. A stream composed with it stops at the given
        // fragment event, such as DESTROY_VIEW.
        return bindUntilEvent(event);
    }

    @Override
    public void showBanners(List<BannerBean> bannerList) {
        // A null list hides both views. An empty list reaches the same result through the two size
        // checks below.
        if (bannerList == null) {
            inviteBannerImage.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            return;
        }
        // Top banners feed the single image. All others feed the carousel, with banners and
        // bannerUrls filled in step so that a carousel position indexes banners in
        // OnBannerClick(). Each answer replaces the earlier one (it comes again after login).
        topBanners.clear();
        banners.clear();
        bannerUrls.clear();
        for (BannerBean bannerBean : bannerList) {
            if (bannerBean.isIsTop()) {
                topBanners.add(bannerBean);
            } else {
                banners.add(bannerBean);
                bannerUrls.add(bannerBean.getBgPicture());
            }
        }
        // Example: a list with one top banner and two others gives topBanners size 1, and banners
        // and bannerUrls size 2. The image then shows the top banner and the carousel pages
        // through two pictures. Any top banners after the first are kept but never shown.
        if (topBanners.size() == 0) {
            inviteBannerImage.setVisibility(View.GONE);
        } else {
            // In the pure version the image is still loaded, but this line does not make it
            // visible.
            if (!PreferenceHelper.getBoolean("PURE_VERSION", false)) {
                inviteBannerImage.setVisibility(View.VISIBLE);
            }

            // Loads with 6 dp rounded corners and the title background drawable as the default
            // picture.
            ImageLoader2.getInstance().loadRoundImage(getActivity(),
                    topBanners.get(0).getBgPicture()
                    , inviteBannerImage
                    , R.drawable.bg_home_fragment_title
                    , DisplayUtils.dpToPx(context, 6.0F)
            );
        }

        if (banners.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);

            // setImages replaces the carousel pictures. start then rebuilds the carousel and
            // begins the auto-play set in initBanner.
            banner.setImages(bannerUrls);
            banner.start();

        }

    }

    @Override
    public void showTaskProgress(String gid, int progress) {
        // Any task-progress answer hides both banner views. gid and progress are not displayed.
        inviteBannerImage.setVisibility(View.GONE);
        banner.setVisibility(View.GONE);
    }

    /**
     * @param inviteBean 请输入邀请信息返回值
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void showInvite(InviteBean inviteBean) {
        // Runs after a successful submit and needs inviteDialog, which showInviteDialog creates.
        // The confirm button is enabled again, the dialog is closed and the invite entry is
        // hidden, since the user now has an inviter.
        ToastUtils.showShort(getContext(), "邀请码填写成功！");
        inviteDialog.setSingleConfirmBtnEnable(true);
        inviteDialog.dismiss();
        inviteLayout.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void showInviteFailed(String message, int coinSize) {
        // The dialog stays open with its button enabled again, so the user can correct the code
        // and retry. The server's message is shown as a toast.
        inviteDialog.setSingleConfirmBtnEnable(true);
        ToastUtils.showShort(getContext(), message);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(LOG_TAG, "============res----my");
        ((MinePresenter) getPresenter()).loadWelfare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first. It may run the first loadData, which clears needInitData, so the
        // refresh block below can also run in the same call.
        super.setUserVisibleHint(isVisibleToUser);
        // The pure version hides coin, invite and help entries once the view exists. The invite
        // code uses INVISIBLE rather than GONE, so it keeps its space.
        if (isVisibleToUser && rootView != null && PreferenceHelper.getBoolean("PURE_VERSION", false)) {
            inviteLayout.setVisibility(View.GONE);
            userCoinLayout.setVisibility(View.GONE);
            helpCenterLayout.setVisibility(View.GONE);
            loginNoticeImage.setVisibility(View.GONE);
            inviteCodeText.setVisibility(View.INVISIBLE);
        }
        // Once the first load has run, each time the page is shown it refreshes user info and the
        // welfare config. Banners are reloaded only on login.
        if (isVisibleToUser && !needInitData) {
            Log.e(LOG_TAG, "============onHiddenChanged----my---" + isVisibleToUser);
            StatusBarUtil.setStatusBarDarkMode(getActivity(), true);

            ((MinePresenter) getPresenter()).loadUserInfo(PreferenceHelper.getString("USER_GID", ""));
            ((MinePresenter) getPresenter()).loadWelfare();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Entries that need an account send a logged-out user to LoginActivity with FROM_MY. Most
        // entries also report a named statistics event before opening their page.
        switch (v.getId()) {
            case R.id.btn_invite_my_fragment:
                // Logged-in users get the invite-code web page here, not showInviteDialog.
                if (!LoginManager.getInstance().isLoggedIn()){
                    LoginActivity.start(context, LoginActivity.FROM_MY);
                }else {
                    CommonWebViewActivity.start(getActivity(), "填写好友邀请码", "https://m.newsreward.example/index.html#/inviteCode");
                }
                break;
            case R.id.btn_help_center_my_fragment:
                StatService.onEvent(context,"my_help","",  1);
                CommonWebViewActivity.start(context, "帮助中心",
                        "https://m.newsreward.example/index.html#/help");
                break;
            case R.id.btn_setting_my_fragment:
                StatService.onEvent(context,"my_set","",  1);
                SettingActivity.start(getActivity());
                break;
            // A tap anywhere on the logged-out panel opens login, the same as the login button
            // below.
            case R.id.rl_login_failed_my_fragment:
                LoginActivity.start(getActivity(), LoginActivity.FROM_MY);
                break;
            case R.id.btn_today_coin_my_fragment:
                //今日金币
                StatService.onEvent(context,"gold_detail_click", "", 1);
                // The today-coin and total-coin entries open the same gold detail page. They
                // differ only in the statistics event name they report.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity(), LoginActivity.FROM_MY);
                } else {
                    CommonWebViewActivity.start(getActivity(), getString(R.string.GOLD_COIN_DETAIL),
                            "https://m.newsreward.example/index.html#/gold");
                }
                break;
            case R.id.btn_total_coin_my_fragment:
                //金币余额
                StatService.onEvent(context,"gold_balance_click", "", 1);
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity(), LoginActivity.FROM_MY);
                } else {
                    CommonWebViewActivity.start(getActivity(), getString(R.string.GOLD_COIN_DETAIL),
                            "https://m.newsreward.example/index.html#/gold");
                }
                break;
            case R.id.btn_withdraw_my_fragment:
                //我要提现
                StatService.onEvent(context,"my_withdraw", "", 1);
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity(), LoginActivity.FROM_MY);
                } else {
                    CommonWebViewActivity.start(getActivity(), getString(R.string.withdraw),
                            "https://m.newsreward.example/index.html#/withdrawal");
                }
                break;
            case R.id.btn_login_my_fragment:
                LoginActivity.start(getActivity(), LoginActivity.FROM_MY);
                break;
            case R.id.iv_invite_my_fragment:
                StatService.onEvent(context,"banner1_click","",  1);
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity(), LoginActivity.FROM_MY);
                } else {
                    // Opens the first top banner, the same one shown in inviteBannerImage. A null
                    // or empty title becomes an empty string.
                    CommonWebViewActivity.start(context,
                            TextUtils.isEmpty(topBanners.get(0).getTitle()) ? "" : topBanners.get(0).getTitle()
                            , topBanners.get(0).getHref());
                }
                break;
            case R.id.iv_welfare_banner:
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity(), LoginActivity.FROM_MY);
                }else {
                    CommonWebViewActivity.start(getActivity(), getString(R.string.GOLD_COIN_DETAIL), "https://m.newsreward.example/index.html#/gold");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 输入邀请码弹框
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showInviteDialog() {
        // The dialog takes one line of at most 6 characters, and its confirm action goes to
        // submitInviteCode. The field keeps the dialog so the answer callbacks and onDestroy can
        // reach it.
        inviteDialog = new CommonDialog(getActivity(), "请输入邀请码", (dialog, content)
                -> submitInviteCode(dialog, content))
                .setEtMaxLength(6)
                .setEtSingleLine(true);
        inviteDialog.show();

    }

    /**
     * Works on the inviteDialog field. The code is sent with an empty second argument and the
     * stored gid.
     */
    private void submitInviteCode(Dialog dialog, String content) {
        // Disabled so the code cannot be submitted twice. showInvite() or showInviteFailed()
        // re-enables it.
        inviteDialog.setSingleConfirmBtnEnable(false);
        //提交邀请码
        ((MinePresenter) getPresenter()).submitInviteCode(content, "", PreferenceHelper.getString("USER_GID", ""));
    }

    @Override
    public void showWelfareConfig(WelfareConfigBean config) {
        //配置要求显示且不是纯净版时才显示
        if (config != null && config.isShow() && !PreferenceHelper.getBoolean("PURE_VERSION", false)) {

            welfareBanner.setVisibility(View.VISIBLE);

            //按照新手福利广告位size高宽比例为3.22，计算banner的高度
            int heightSize = (int) ((DisplayUtils.getScreenWidth(context) - 2 * DisplayUtils.dpToPx(context, 10.0F)) / 3.22d);
            // Sets only the height computed above. Example: on a 1080 px wide screen where 10 dp
            // is 30 px, (1080 - 2 × 30) / 3.22 is about 316.8, and the cast cuts it to 316 px.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) welfareBanner.getLayoutParams();
            layoutParams.height = heightSize;

            ImageLoader2.getInstance().loadRoundImage(getActivity(),
                    config.getBannerImgUrl()
                    , welfareBanner
                    , R.drawable.bg_home_fragment_title
                    , DisplayUtils.dpToPx(context, 6.0F)
            );

            // Each config that is shown sets a fresh listener bound to that config's activity URL,
            // so a later config overrides the earlier one.
            welfareBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.start(getActivity(), "新手福利", config.getBannerActivityUrl());
                }
            });
        } else {
            // Reached for a null config, a config with show off, or the pure version.
            welfareBanner.setVisibility(View.GONE);
        }

    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes banners directly. The tap is logged with the banner's link under
        // "BannerURL" before its page opens.
        Map<String, String> params = new HashMap<>();
        params.put("BannerURL",banners.get(position).getHref());
        StatService.onEvent(context,"banner2_click", "", 1, params);

        CommonWebViewActivity.start(context,
                banners.get(position).getTitle()
                , banners.get(position).getHref());
    }

    @Override
    public void onDestroy() {
        // super detaches the presenter and unregisters from EventBus. Any open invite dialog is
        // then dismissed and dropped, so it does not outlive the fragment.
        super.onDestroy();
        if (inviteDialog != null) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Delivered because useEventBus returns true. On a login it updates the header and reloads
     * user info and banners. refreshLoginState then runs again for any non-null event, so a
     * non-login event also switches to the logged-out panel.
     */
    @Subscribe
    public void loginSucces(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }
        if (loginEvent.isLogin()) {
            Log.e(LOG_TAG, "登陆成功");
            refreshLoginState();
            ((MinePresenter) getPresenter()).loadUserInfo(PreferenceHelper.getString("USER_GID", ""));
            ((MinePresenter) getPresenter()).loadBanners("1", PreferenceHelper.getString("USER_GID", ""));
        }
        refreshLoginState();

    }

    public void refreshLoginState() {
        // The logged-out state also hides both banner views. showBanners can show them again when
        // a new answer arrives.
        if (LoginManager.getInstance().isLoggedIn()) {
            loginSuccessLayout.setVisibility(View.VISIBLE);
            loginFailedLayout.setVisibility(View.GONE);

        } else {
            loginSuccessLayout.setVisibility(View.GONE);
            loginFailedLayout.setVisibility(View.VISIBLE);
            inviteBannerImage.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
