/*
 * Pairs an activity-scoped view extending ActivityLifecycleProvider with a presenter extending
 * LifecycleMarker; neither adds any methods.
 */
package com.renmerel.zzxw.contract;

import com.renmerel.widgets.base.ActivityLifecycleProvider;
import com.renmerel.widgets.base.LifecycleMarker;

public interface BlankContract {
    interface SettingView extends ActivityLifecycleProvider {

    }

    interface Presenter extends LifecycleMarker {

    }
}
