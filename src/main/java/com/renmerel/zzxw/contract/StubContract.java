package com.renmerel.zzxw.contract;

import com.renmerel.widgets.base.FragmentLifecycleProvider;
import com.renmerel.widgets.base.LifecycleMarker;

/**
 * stub
 *
 */

public interface StubContract {
    interface SimpleView extends FragmentLifecycleProvider {

    }

    interface SimplePresenter extends LifecycleMarker {

    }
}
