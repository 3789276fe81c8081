/*
 * Pages one channel's news from HippoNewsClient into the page list kept by BasePageLoader.
 * loadData builds the page and category parameters. The anonymous subscriber turns success or
 * failure into applyPageData plus a PageResult passed to notifyPageDataLoaded.
 */
package com.renmerel.zzxw.loader;

import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.list.BasePageLoader;
import com.renmerel.widgets.list.PageResult;
import com.renmerel.app.App;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.HippoNewsBean;
import com.renmerel.zzxw.net.api.HippoNewsClient;
import com.renmerel.zzxw.net.subscribe.RxHippoSubcriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;

public class HippoNewsLoader extends BasePageLoader<HippoNewsBean> {

    /**
     * Both counters start at zero and only grow for the loader's lifetime, so the first refresh
     * sends "-1", the next sends "-2", and the first load more sends "1".
     */
    private int loadMorePage;
    private int refreshPage;
    private ChannelCategoryBean channel;
    private LifecycleTransformer lifecycleProvider;

    public HippoNewsLoader(ChannelCategoryBean channel, LifecycleTransformer lifecycleProvider) {
        this.channel = channel;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    protected void loadData(boolean refresh) {
        HashMap params = new HashMap<>();
        // refreshes request negative page numbers, loading more requests positive ones
        if (refresh){
            refreshPage++;
            params.put("page", "-" + refreshPage);
        } else {
            loadMorePage++;
            params.put("page", "" + loadMorePage);
        }
        // The category sent is the channel's name, not its id.
        params.put("category", channel.getChannelName());
        HippoNewsClient.getInstance().getNewsList(params, lifecycleProvider, new RxHippoSubcriber() {
            @Override
            public void onSuccess(Object o, boolean isTerminate, int totalNum, String message) {
                // The payload is cast to a list of HippoNewsBean, and isTerminate from the reply
                // is passed straight on.
                handleResult((List<HippoNewsBean>) o, isTerminate, totalNum, message);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                ToastUtils.showShort(App.getContext(), msg);
                // A failure is applied as an empty, terminating page, and the error code travels
                // in the result's total field.
                applyPageData(null, true);
                PageResult pageResult = new PageResult();
                pageResult.setTotal(errorCode);
                pageResult.setMessage(msg);
                pageResult.setSuccess(refresh);
                notifyPageDataLoaded(pageResult);
            }

            public void handleResult(List<HippoNewsBean> list, boolean isTerminate, int totalNum, String message){
                applyPageData(list, isTerminate);
                PageResult pageResult = new PageResult();
                pageResult.setTotal(totalNum);
                pageResult.setMessage(message);
                // The success flag carries whether this call was a refresh, not whether the
                // request succeeded.
                pageResult.setSuccess(refresh);
                notifyPageDataLoaded(pageResult);
            }

        });
    }

}
