/*
 * Fetches a channel's feed through ToutiaoClient and pages it by time instead of by page number. A
 * refresh asks for items newer than the first item's behot time, and a load more asks for items
 * older than the last one's. With an empty list, both fall back to DeviceInfo's timestamp. Device
 * and screen details plus an access token read from preferences go with every request, and the
 * subscriber turns the reply into applyPageData and a PageResult.
 */
package com.renmerel.zzxw.loader;

import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.DisplayUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.list.BasePageLoader;
import com.renmerel.widgets.list.PageResult;
import com.renmerel.app.App;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.net.api.ToutiaoClient;
import com.renmerel.zzxw.net.device.DeviceInfo;
import com.renmerel.zzxw.net.subscribe.RxToutiaoSubcriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;

public class ToutiaoNewsLoader extends BasePageLoader<NewsBean> {
    private ChannelCategoryBean channel;
    private LifecycleTransformer lifecycleProvider;

    public ToutiaoNewsLoader(ChannelCategoryBean channel, LifecycleTransformer lifecycleProvider) {
        this.channel = channel;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    protected void loadData(boolean refresh) {
        HashMap params = new HashMap<>();
        // An empty string is sent when no token has been stored under this key.
        params.put("access_token", PreferenceHelper.getString("TOUTIAO_ACCESS_TOKEN", ""));
        params.put("category", channel.getChannelId());
        // Example: items with behot times 300, 200 and 100 give min_behot_time 300 on refresh and
        // max_behot_time 100 on load more.
        if (refresh) {
            if (pageList.getList() != null && pageList.getList().size() > 0) {
                params.put("min_behot_time", pageList.getList().get(0).getBehot_time());
            } else {
                params.put("min_behot_time", DeviceInfo.getInstance().getTimestampBefore());
            }
        } else {
            if (pageList.getList() != null && pageList.getList().size() > 0) {
                params.put("max_behot_time", pageList.getList().get(pageList.getSize() - 1).getBehot_time());
            } else {
                params.put("max_behot_time", DeviceInfo.getInstance().getTimestampBefore());
            }
        }
        params.put("union_rit", "YOUR_UNION_RIT");
        params.put("Imei", DeviceInfo.getInstance().getMacAddress(App.getContext()));
        params.put("dt", DeviceInfo.getInstance().getDeviceVersion());
        params.put("Ip", DeviceInfo.getInstance().getWifiName(App.getContext()));
        params.put("type", "1");
        params.put("os", "Android");
        params.put("os_version", DeviceInfo.getInstance().getDeviceBrand());
        params.put("device_brand", DeviceInfo.getInstance().getDeviceModel());
        // Width and height are joined by an asterisk, for example "1080*1920".
        params.put("resolution", DisplayUtils.getScreenWidth(App.getContext()) + "*" + DisplayUtils.getScreenHeight(App.getContext()));
        params.put("https", "1");

        ToutiaoClient.getInstance().getNewsList(params, lifecycleProvider, new RxToutiaoSubcriber() {
            @Override
            public void onSuccess(Object o, boolean isTerminate, int totalNum, String message) {
                handleResult((List<NewsBean>) o, isTerminate, totalNum, message);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ToastUtils.showShort(App.getContext(), msg);
                // On failure the page is marked finished, and the error code goes in the total
                // field.
                applyPageData(null, true);
                PageResult pageResult = new PageResult();
                pageResult.setTotal(errorCode);
                pageResult.setMessage(msg);
                pageResult.setSuccess(refresh);
                notifyPageDataLoaded(pageResult);
            }

            public void handleResult(List<NewsBean> list, boolean isTerminate, int totalNum, String message) {
                // isTerminate and totalNum come from the reply as RxToutiaoSubcriber parsed it.
                applyPageData(list, isTerminate);
                PageResult pageResult = new PageResult();
                pageResult.setTotal(totalNum);
                pageResult.setMessage(message);
                // Holds the refresh argument, not the outcome of the request.
                pageResult.setSuccess(refresh);
                notifyPageDataLoaded(pageResult);
            }

        });
    }
}
