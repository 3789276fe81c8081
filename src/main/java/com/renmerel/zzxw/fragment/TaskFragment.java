/*
 * Shows a task-center web page inside a web view and keeps the page's login info current. initView
 * builds the web view and exposes a JsBridge to the page's scripts, and loadData loads the page
 * the first time the fragment is both created and visible. After that, the page's setLoginInfo
 * script function is called again whenever the fragment is shown. It is also called on a login
 * event and 1.5 seconds after a reward-video coin event, both of which arrive through EventBus. No
 * presenter is used.
 */
package com.renmerel.zzxw.fragment;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.FrameLayout;

import com.renmerel.util.SafeRunnable;
import com.renmerel.util.ThreadUtils;
import com.renmerel.widgets.EWebView;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.renmerel.app.R;
import com.renmerel.app.manager.JsBridge;
import com.renmerel.zzxw.model.event.LoginEvent;
import com.renmerel.zzxw.model.event.RewardVideoAddCoinEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends BaseLazyFragment{

    private EWebView contentWebView ;

    @Override
    public void initListener() {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView() {
        FrameLayout frameLayout = rootView.findViewById(R.id.fl_task_fragment);
        // context is the host from onAttach and must be an Activity for this cast. The bridge is
        // exposed to page scripts as the object named "weshare".
        contentWebView = new EWebView(((Activity)context));
        contentWebView
                .getWebView()
                .addJavascriptInterface(new JsBridge(getActivity(), contentWebView), "weshare");

        frameLayout.addView(contentWebView);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 当前fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped until the first load has run, so the page is already loading before any script
        // call targets it.
        if (isVisibleToUser && !needInitData) {
           StatusBarUtil.setStatusBarDarkMode(getActivity(), false);
            // A "javascript:" URL runs the script in the current page instead of navigating away.
            contentWebView.loadUrl("javascript:jsb.setLoginInfo()");
        }
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        StatusBarUtil.setStatusBarDarkMode(getActivity(), false);
        contentWebView.loadUrl("https://m.newsreward.example/index.html#/");
    }

    /**
     * 接收登录事件
     * @param loginMessageEvent 用户登录后,然后处理一点事情，当前用于任务中心刷新webView
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLonginSuccess(LoginEvent loginMessageEvent){

        if (loginMessageEvent== null)
            return;

        if (loginMessageEvent.isLogin()){
            contentWebView.loadUrl("javascript:jsb.setLoginInfo()");
        }

    }

    /**
     * 接收添加金币事件
     * @param videoAddCoinEvent 奖励视频加金币事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RewardVideoAddCoinEvent videoAddCoinEvent){

        //1500毫秒后刷新webView中的登录信息
        ThreadUtils.postToMainThreadDelayed(new SafeRunnable(){

            // Runs on the main thread 1500 ms after the coin event. The null check covers a web
            // view that initView has not yet created.
            @Override
            protected void doWork() {
                if (contentWebView != null)
                    contentWebView.loadUrl("javascript:jsb.setLoginInfo()");
            }
        },1500L);

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected BasePresenter createPresenter() {
        // With no presenter, the base onDestroy finds null and skips detaching.
        return null;
    }
}
