/*
 * Submits coin claims to the reward service for three events (an article read, a push-news event
 * and an opened hourly red bag) and tells the view which coin animation or message to show. Each
 * claim builds an ordered parameter map with the logged-in user's gid, signs it with the event's
 * path through UrlSigner, and sends it with the view's transformer for the activity DESTROY event.
 * setCurrentNews must run before claimReadCoin, because the stored news id goes into the request
 * and, on success, into the local cache table. A granted read claim made while that table is empty
 * also fetches the user's balance and, when the stored gray config allows it, asks the view for a
 * small-charge dialog.
 */
package com.renmerel.zzxw.presenter2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renmerel.db.CacheItem;
import com.renmerel.db.DbManager;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.ToastUtils;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.zzxw.contract.CoinContract;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.GrayInfoBean;
import com.renmerel.zzxw.model.INews;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.UserBalanceBean;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.api.UserClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.news.utils.ConfigCache;
import com.renmerel.zzxw.utils.sign.UrlSigner;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Beyond what BasePresenter keeps, the only state is the current news item; every network callback
 * reaches the view through getView().
 */
public class ArticleCoinPresenter extends BasePresenter<CoinContract.View2> implements CoinContract.Presenter {


    /**
     * Set by setCurrentNews. claimReadCoin reads its id, so setCurrentNews must have run before a
     * countdown finishes.
     */
    private INews news;

    public ArticleCoinPresenter(@NonNull Context context, @NonNull CoinContract.View2 view) {
        super(context, view);
    }

    @Override
    public void setCurrentNews(INews news) {
        this.news = news;
    }

    @Override
    public INews getCurrentNews() {
        return news;
    }

    @Override
    public void claimReadCoin(long startTime, long endTime) {
        // Keys are added as userGid, eventGid, attachment, and LinkedHashMap keeps that order both
        // in the request body and in the map given to UrlSigner.sign.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        LinkedHashMap attach = new LinkedHashMap<String, Object>();
        // The attachment carries the current article's id under EVENT_ID, so news must be non-null
        // when this runs.
        attach.put("EVENT_ID", news.getNewsId());
        map.put("userGid", LoginManager.getInstance().getLoginBean().getUserGid());
        // Appending an empty string turns the read rule gid into a String value.
        map.put("eventGid", ConfigCache.getNewsRule().getReadRuleGid() + "");
        map.put("attachment", attach);
        AddCoinClient.createRetrofit().addCoin(
                map,
                UrlSigner.sign("/michael/event/submit/read/article", map),
                getView().getLifecycleTransformer(ActivityEvent.DESTROY),
                new RxSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleAddCoin((AddCoinBean) o);
                    }

                    public void handleAddCoin(AddCoinBean response) {
                        // A claim counts as granted only when a response exists and getAdd() is
                        // true; every branch of this subscriber ends in exactly one
                        // startAddCoinAnim call.
                        if (response != null && response.getAdd()) {
                            // A granted read claim resets the stored READ_RECORD counter to 0.
                            PreferenceHelper.setInt("READ_RECORD", 0);
                            // count() is taken before this claim's row is inserted, so the balance
                            // lookup runs only while the table is empty: with count 0
                            // loadUserBalance runs, the insert below makes the count 1, and the
                            // next granted read skips the lookup.
                            if (DbManager.getInstance().getCacheItemDao().count() == 0) {
                                //查询用户余额
                                loadUserBalance(PreferenceHelper.getString("USER_GID", ""));
                            }
                            // The cache row is keyed by the current article's id.
                            CacheItem record = new CacheItem();
                            record.setId(news.getNewsId());
                            DbManager.getInstance().getCacheItemDao().insert(record);
                            getView().startAddCoinAnim(true, response.getCoin());
                        } else {
                            // A refused or missing response still ends the animation as not
                            // granted, using the response's coin, or 0 when there is no response.
                            getView().startAddCoinAnim(false, response == null ? 0 : response.getCoin());
                        }
                    }

                    @Override
                    public void onFailed(String reason, int code) {
                        // Failures with code 4000 skip the toast; any other code shows the reason
                        // text.
                        if (code != 4000) {
                            ToastUtils.showShort(getContext(), reason);
                        }
                        // A failed request also ends the animation as not granted with 0 coins.
                        getView().startAddCoinAnim(false, 0);
                    }
                });
    }

    /**
     * Fetches the balance for the given gid and passes it to showLittleCharge; a null body or any
     * failure shows nothing.
     */
    private void loadUserBalance(String userGid) {
        Map<Object, Object> map = new HashMap<>();
        map.put("userGid",userGid);
        UserClient.createRetrofit().getUserBalance(map,
                getView().getLifecycleTransformer(ActivityEvent.DESTROY),
                new RxSubscriber() {
                    @Override
                    public void onSuccess(Object respnse) {
                        handleUserBalance((UserBalanceBean) respnse);
                    }

                    public void handleUserBalance(UserBalanceBean userBalance) {
                        if (userBalance != null) {
                            showLittleCharge(userBalance.getBalance());
                        }
                    }

                    @Override
                    public void onFailed(String reason, int code) {

                    }
                });
    }

    private void showLittleCharge(float balance) {
        Gson gson = new Gson();
        // GRAY_INFO_DATA holds a JSON GrayInfoBean; an empty or missing value means no dialog.
        String grayDataJson = PreferenceHelper.getString("GRAY_INFO_DATA", "");
        if (!TextUtils.isEmpty(grayDataJson)) {
            GrayInfoBean grayBean = gson.fromJson(grayDataJson, GrayInfoBean.class);
            // The dialog shows only when the parsed result map holds the string "1" under key "0";
            // a null bean or a null result map also means no dialog.
            if (grayBean != null && grayBean.getResult() != null && "1".equals(grayBean.getResult().get("0"))) {
                getView().showLittleChargeDialog(balance);
            }
        }
    }


    @Override
    public void claimPushCoin() {

        // The push claim sends only userGid, signed with the push-news path.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("userGid", LoginManager.getInstance().getLoginBean().getUserGid());

        AddCoinClient.createRetrofit().addPushCoin(
                map,
                UrlSigner.sign("/michael/event/submit/touch/push_news", map),
                getView().getLifecycleTransformer(ActivityEvent.DESTROY),
                new RxSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        handleAddCoin((AddCoinBean) response);
                    }

                    public void handleAddCoin(AddCoinBean response) {
                        // Only a granted claim reaches the view; a refused or null response shows
                        // nothing, and a failure at most shows a toast.
                        if (response != null && response.getAdd()) {
                            getView().showPushCoinAnim(response.getCoin());
                        }
                    }

                    @Override
                    public void onFailed(String reason, int code) {
                        if (code != 4000) {
                            ToastUtils.showShort(getContext(), reason);
                        }
                    }
                });
    }

    @Override
    public void onRedBagOpen(ItemRedBagBean bean) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        LinkedHashMap<String, Object> attach = new LinkedHashMap<>();
        // A random UUID with the current milliseconds appended gives each opening its own event
        // id, so two openings of red bags with the same gid still send different ids.
        attach.put("EVENT_ID", UUID.randomUUID().toString() + System.currentTimeMillis());
        // The reward amount is sent as a string copied from the bean, and the bean's gid becomes
        // eventGid.
        attach.put("REWARD_COIN", bean.getCoin() + "");
        map.put("userGid", LoginManager.getInstance().getLoginBean().getUserGid());
        map.put("eventGid", bean.getGid());
        map.put("attachment", attach);

        AddCoinClient.createRetrofit().addHourRedBagCoin(
                map,
                UrlSigner.sign("/michael/event/submit/news/redpack", map),
                getView().getLifecycleTransformer(ActivityEvent.DESTROY),
                new RxSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        handleAddCoin((AddCoinBean) response);
                    }

                    public void handleAddCoin(AddCoinBean coinBean) {
                        // A null response does nothing, and a refused one shows the server's
                        // reason as a toast.
                        if (coinBean != null) {
                            if (coinBean.getAdd()) {
                                getView().showHourRedBagCoinAnim(coinBean.getCoin());
                            } else {
                                ToastUtils.showShort(getContext(), coinBean.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailed(String reason, int code) {
                        if (code != 4000) {
                            ToastUtils.showShort(getContext(), reason);
                        }
                    }
                });
    }
}
