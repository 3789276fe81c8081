/*
 * Base fragment that inflates the layout a subclass names, keeps it in rootView, and then runs
 * setup in a fixed order: initViews, then loadData, once the activity is created. Subclasses whose
 * isEventBusEnabled returns true are registered with the default EventBus when their view is
 * created and unregistered when it is destroyed.
 */
package com.renmerel.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * 统一管理所有fragment
 */

public abstract class BaseFragment extends Fragment {

    /**
     * 所有的子类fragment都包含这个view
     */
    protected View rootView;
    /**
     * fragment依赖的context
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored at attach time so that subclasses have a Context from then on.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is not cleared in onDestroyView, so a fragment that gets a view again reuses
        // the view it inflated earlier.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // This registration is paired with the unregister in onDestroyView. Both calls read
        // isEventBusEnabled, so its answer has to stay the same for the whole life of the
        // fragment.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化view
        initViews();
        // 加载数据
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * fragment对应的布局
     * @return 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化需要展示的view
     */
    public abstract void initViews();

    /**
     * 初始化fragment需要待加载的数据
     */
    public abstract void loadData();

    /**
     * 子类按需重写来决定是否启用EventBus
     */
    protected boolean isEventBusEnabled() {
        return false;
    }
}
