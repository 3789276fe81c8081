/*
 * Binds a BlankContract.SettingView and its context to BasePresenter, adding no behaviour of its
 * own beyond the constructor.
 */
package com.renmerel.zzxw.presenter2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.BlankContract;

public class SimpleHostPresenter extends BasePresenter<BlankContract.SettingView>
		implements BlankContract.Presenter {

	public SimpleHostPresenter(@NonNull Context context,
			@NonNull BlankContract.SettingView view) {
		super(context, view);
	}
}
