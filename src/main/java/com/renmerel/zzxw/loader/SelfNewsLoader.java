/*
 * Loads a channel's own news list from NewsClient into the page list kept by BasePageLoader. Each
 * call sends the channel id, page, page size and user id. Success, an empty result and failure all
 * report through applyPageData and notifyPageDataLoaded, so the list always gets a result to
 * settle on.
 */
package com.renmerel.zzxw.loader;

import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.list.BasePageLoader;
import com.renmerel.widgets.list.PageResult;
import com.renmerel.app.App;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.model.SelfNewsContentBean;
import com.renmerel.zzxw.net.api.NewsClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;

public class SelfNewsLoader extends BasePageLoader<NewsBean> {

    private ChannelCategoryBean channel;
    private LifecycleTransformer lifecycleProvider;

    public SelfNewsLoader(ChannelCategoryBean channel, LifecycleTransformer lifecycleProvider) {
        this.channel = channel;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    protected void loadData(boolean refresh) {
        HashMap params = new HashMap<>();
        params.put("channelId", channel.getChannelId());
        // The page sent is the current page: 1 after a refresh (nextPage has already counted it),
        // then 2, 3... on load more; refresh only changes the success flag.
        params.put("page", pageList.getPage() + "");
        params.put("pageSize", pageList.getPageSize() + "");
        // A logged-out user is sent with an empty userGid instead of leaving the key out.
        params.put("userGid", LoginManager.getInstance().isLoggedIn() ? LoginManager.getInstance().getLoginBean().getUserGid() : "");

        NewsClient.getInstance().getSelfNewsList(params, lifecycleProvider, new RxSubscriber(){
            @Override
            public void onSuccess(Object o) {
                handleContent((SelfNewsContentBean) o);
            }

            @Override
            public void onFailed(String message, int code) {
                ToastUtils.showShort(App.getContext(), message);
                applyPageData(null, true);
                PageResult pageResult = new PageResult();
                pageResult.setMessage(message);
                // As in the other branches, the flag holds the refresh argument rather than the
                // outcome.
                pageResult.setSuccess(refresh);
                notifyPageDataLoaded(pageResult);
            }

            public void handleContent(SelfNewsContentBean bean){
                // A null bean, a null list or zero items are all treated as an end of data with an
                // empty message.
                if (bean == null || bean.getList() == null || bean.getList().size() <= 0){
                    applyPageData(null, true);
                    PageResult pageResult = new PageResult();
                    pageResult.setMessage("");
                    pageResult.setSuccess(refresh);
                    notifyPageDataLoaded(pageResult);
                    return;
                }
                // A non-empty page is also applied with the terminate flag true, the same as the
                // empty case.
                applyPageData(bean.getList(), true);
                PageResult pageResult = new PageResult();
                // Unlike the failure and empty cases, a successful page sets no message or total.
                pageResult.setSuccess(refresh);
                notifyPageDataLoaded(pageResult);
            }
        });
    }

}
