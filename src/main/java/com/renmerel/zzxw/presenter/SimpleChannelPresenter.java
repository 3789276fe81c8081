/*
 * Presenter for the simple channel screen; it only passes the context and view to BasePresenter
 * and defines no behaviour of its own.
 */
package com.renmerel.zzxw.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.SimpleChannelContract;

public class SimpleChannelPresenter extends BasePresenter<SimpleChannelContract.View> implements SimpleChannelContract.Presenter {

    public SimpleChannelPresenter(@NonNull Context context, @NonNull SimpleChannelContract.View view) {
        super(context, view);
    }
}
