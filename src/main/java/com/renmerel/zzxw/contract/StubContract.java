/*
 * Empty pairing of a fragment-scoped view and a presenter extending LifecycleMarker; neither adds
 * any methods.
 */
package com.renmerel.zzxw.contract;

import com.renmerel.widgets.base.FragmentLifecycleProvider;
import com.renmerel.widgets.base.LifecycleMarker;

/**
 * stub
 *
 */

public interface StubContract {
    interface View extends FragmentLifecycleProvider {

    }

    interface Presenter extends LifecycleMarker {

    }
}
