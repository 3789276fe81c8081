package com.renmerel.zzxw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.app.R;
import com.renmerel.zzxw.widget.NoDataView;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for lazily loaded pages. loadData() runs once, and only after both onActivityCreated() and
 * a visible user hint have happened, in either order. Subclasses read needInitData == false to
 * know that the first load is done.
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends RxFragment {

    public static final String LOG_TAG = "BaseLazyFragment";

    protected View rootView;

    protected Context context;

    protected NoDataView noDataView;

    public P presenter;

    /**
     * Starts true and is cleared only by initData() after loadData(). It is public so subclasses
     * can check it when they refresh on later visibility changes.
     */
    public boolean needInitData = true;

    //是否UI初始化完成
    private boolean isActivityCreated;
    //是否在前台可见
    protected boolean isUserVisible;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = createPresenter();
        }
        // rootView is kept when the view is recreated, so the two layouts are inflated only once.
        // initView() and initListener() still run on every onCreateView() call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_base, container, false);
            FrameLayout subRootLayout = rootView.findViewById(R.id.sub_root_layout);
            noDataView = rootView.findViewById(R.id.view_no_data);
            // The subclass layout is attached inside sub_root_layout of layout_base, so noDataView
            // sits beside every page's content.
            inflater.inflate(getLayoutId(), subRootLayout);
        }
        initView();
        initListener();
        // Registered once for the fragment's life: a recreated view finds it registered. This call
        // and the one in onDestroy() are both gated by useEventBus(), so the override must return
        // a constant value.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    public P getPresenter() {
        return presenter;
    }

    public void ensurePresenter(P presenter) {
        if (this.presenter == null) {
            this.presenter = presenter == null ? createPresenter() : presenter;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before the view exists. In that case initData() does nothing until
        // onActivityCreated() calls it again.
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("TAG", "fragment->setUserVisibleHint");
        if (getUserVisibleHint()) {
            isUserVisible = true;
            initData();
        } else {
            isUserVisible = false;
            onUserInvisible();
        }
    }

    protected void onUserInvisible() {

    }

    /**
     * Both calls lead here. The flags make loadData() run on whichever of the two comes second,
     * and needInitData keeps it from running twice.
     */
    protected  void initData(){
        if (isActivityCreated && isUserVisible) {
            if (needInitData){
                Log.d("TAG", getClass().getName()+"->initData()");
                loadData();
                needInitData = false;
            }
        }
    }

    /**
     * 子类需要返回自己的 presenter
     *
     * @return 返回自己的 presenter，销毁时自动解绑
     */
    protected abstract P createPresenter();

    /**
     * 初始化界面，一般为 findById
     */
    public abstract void initView();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 返回布局id
     *
     * @return 返回布局id
     */
    public abstract int getLayoutId();

    /**
     * 加载数据
     */
    public abstract void loadData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclasses may return null from createPresenter(), so this check is needed.
        if (presenter != null) {
            presenter.detachView();
        }
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean useEventBus() {
        return false;
    }
}
