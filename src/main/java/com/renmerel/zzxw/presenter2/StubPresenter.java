/*
 * Binds a StubContract.View and its context to BasePresenter; it only forwards both to the base
 * constructor.
 */
package com.renmerel.zzxw.presenter2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.StubContract;

public class StubPresenter extends BasePresenter<StubContract.View>
		implements StubContract.Presenter {

	public StubPresenter(@NonNull Context context,
			@NonNull StubContract.View view) {
		super(context, view);
	}
}
