/*
 * Presenter for an item view that adds nothing to BasePresenter beyond binding the context and
 * view to ItemContract.
 */
package com.renmerel.zzxw.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.ItemContract;

public class ItemPresenter extends BasePresenter<ItemContract.View> implements ItemContract.Presenter {

    public ItemPresenter(@NonNull Context context, @NonNull ItemContract.View view) {
        super(context, view);
    }
}
