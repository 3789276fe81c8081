/*
 * Base screen for activities paired with a presenter of type P. onCreate sets the content view,
 * either the subclass layout directly or inflated inside layout_base next to a no-data view. It
 * then styles the status bar, creates the presenter if none is set, and calls initView before
 * initListener, so listeners can rely on views built in initView. EventBus registration in
 * onCreate and unregistration in onDestroy both follow useEventBus, while onResume and onPause
 * report sessions to Umeng.
 */
package com.renmerel.zzxw.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.statusbar.StatusBarUtil;
import com.renmerel.app.R;
import com.renmerel.zzxw.widget.NoDataView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {

    public static final String TAG = "BaseActivity";
    /**
     * Public and settable before onCreate; onCreate only creates a presenter when this is still
     * null.
     */
    public P mPresenter;

    /**
     * Set only when useNoDataView returns true; otherwise it stays null.
     */
    protected NoDataView mNoDatView;

    /**
     * 初始化
     *
     */
    public abstract void initView();

    public abstract P createPresenter();

    /**
     * 监听器
     *
     */
    public abstract void initListener();

    /**
     * 布局
     *
     */
    public abstract int getContentView();

    /**
     * True wraps the subclass layout in layout_base so that mNoDatView exists.
     */
    public abstract boolean useNoDataView();

    /**
     * Consulted in both onCreate and onDestroy, so it must return the same value each time or
     * registration and unregistration fall out of step.
     */
    protected boolean useEventBus() {
        return false;
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useNoDataView()) {
            setContentView(R.layout.layout_base);
            FrameLayout subRootLayout = (FrameLayout) findViewById(R.id.sub_root_layout);
            mNoDatView = (NoDataView) findViewById(R.id.view_no_data);
            // Passing subRootLayout as the parent attaches the subclass layout inside that frame.
            LayoutInflater.from(this).inflate(getContentView(), subRootLayout);
        } else {
            setContentView(getContentView());
        }
        initStatusBar();

        if (mPresenter == null) {
            mPresenter = createPresenter();
        }

        initView();

        initListener();

        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Null falls back to a fresh presenter from createPresenter.
     */
    public void setPresenter(P presenter) {
        if (presenter == null) {
            presenter = createPresenter();
        }
        mPresenter = presenter;
    }

    /**
     * Sends one page_view event to Baidu statistics keyed by this class's simple name, the source
     * and the launch mode.
     */
    protected void reportPageView(String mode, String from) {
        Map<String, String> map = new HashMap<>();
        map.put("页面名", this.getClass().getSimpleName());
        map.put("来源", from);
        map.put("拉起方式", mode);
        StatService.onEvent(this, "page_view", "", 1, map);
    }

    private void initStatusBar() {
        StatusBarUtil.setFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        boolean isSupport = StatusBarUtil.setDarkStatusBarText(this, true);
        if (!isSupport) {
            // Without dark text support the bar gets alpha 0, a fully transparent color.
            StatusBarUtil.setStatusBarColor(this, 0x00FFFFFF);
        }
    }

    /**
     * Needs a layout holding tl_toolbar and tv_title_toolbar; installing the toolbar as the action
     * bar is what routes its home button to onOptionsItemSelected.
     */
    public void setToolBarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tl_toolbar);
        TextView textView = (TextView) findViewById(R.id.tv_title_toolbar);
        textView.setText(title);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if createPresenter returned null, hence the check.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
