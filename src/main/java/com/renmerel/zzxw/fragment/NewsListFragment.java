/*
 * Shows one news channel as a refreshable, pageable list that mixes news rows, ad slots and, in
 * the first channel only, banner rows and per-group red bags. The presenter pushes pages into
 * showChannelItems, which asks appendItems to interleave ad placeholders, appends them to the list
 * the adapter shares, and spreads red bags with assignRedBagGroups and assignRedBagToGroup. Rows
 * after the banners count as groups of five, so every position formula subtracts bannerCount
 * first. Loaded ads come back through showItem, which swaps out a placeholder and keeps its red
 * bag. Event bus handlers react to red bag clicks, claimed red bags and ad clicks.
 */
package com.renmerel.zzxw.fragment;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.basead.AdInterface;
import com.renmerel.db.CacheRecord;
import com.renmerel.db.DbManager;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.SafeRunnable;
import com.renmerel.util.ThreadUtils;
import com.renmerel.widgets.ShowTipsView;
import com.renmerel.widgets.adapter.ItemDelegate;
import com.renmerel.widgets.adapter.ItemDelegateProvider;
import com.renmerel.widgets.adapter.MultiTypeAdapter;
import com.renmerel.widgets.base.BasePresenter;
import com.renmerel.widgets.list.PageResult;
import com.renmerel.app.R;
import com.renmerel.zzxw.adapter.AdItemAdapter;
import com.renmerel.zzxw.adapter.BannerAdapter;
import com.renmerel.zzxw.adapter.BaseAdAdapter;
import com.renmerel.zzxw.adapter.CoinAdAdapter;
import com.renmerel.zzxw.adapter.DeepLinkAdAdapter;
import com.renmerel.zzxw.adapter.GdtModelAdAdapter;
import com.renmerel.zzxw.adapter.HiddenAdAdapter;
import com.renmerel.zzxw.adapter.HippoRightImageAdapter;
import com.renmerel.zzxw.adapter.HippoThreeImageAdapter;
import com.renmerel.zzxw.adapter.NewsRightImageAdapter;
import com.renmerel.zzxw.adapter.NewsThreeImageAdapter;
import com.renmerel.zzxw.adapter.RightImageAdAdapter;
import com.renmerel.zzxw.adapter.RightImageAdAdapter2;
import com.renmerel.zzxw.adapter.RightImageAdBasicAdapter;
import com.renmerel.zzxw.adapter.ThreeImageAdAdapter;
import com.renmerel.zzxw.adview.EmptyAdView;
import com.renmerel.zzxw.contract.ChannelContract;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.AdPosConfigBean;
import com.renmerel.zzxw.model.BannerV2Bean;
import com.renmerel.zzxw.model.ChannelCategoryBean;
import com.renmerel.zzxw.model.HourAdReceiveInfo;
import com.renmerel.zzxw.model.INews;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.model.event.CoinTipUpdateEvent;
import com.renmerel.zzxw.model.event.GdtClickEvent;
import com.renmerel.zzxw.model.event.NewsRedBagClickEvent;
import com.renmerel.zzxw.model.event.RedBagUpdateEvent;
import com.renmerel.zzxw.net.api.AdClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.presenter2.NewsChannelPresenter;
import com.renmerel.zzxw.widget.NoDataView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListFragment extends BaseLazyFragment
        implements OnLoadMoreListener, OnRefreshListener, ChannelContract.View2 {

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    /**
     * Label that briefly shows how many rows a refresh brought in; showWithSlide slides it in and
     * later fades it out.
     */
    private TextView refreshNumberView;

    private MultiTypeAdapter adapter;

    /**
     * The same list object is handed to the adapter in initView, so every change here must be
     * followed by a notify call on the adapter.
     */
    private List<ItemDelegate> items = new ArrayList<>();

    /**
     * Read from the fragment arguments; its channel name is compared with the parent
     * HomeFragment's first channel to decide whether banners, red bags and the read tip apply.
     */
    private ChannelCategoryBean channelBean;

    /**
     * Cycled per group of five rows: group g uses entry g % size, and its position field is the
     * slot (0 to 4) that gets an ad.
     */
    private List<AdPosConfigBean> adPosConfigs;

    /**
     * Indexed in parallel with feedRedBagConfigs: entry j's position is a group index, and once it
     * is received that group gets no red bag from config j.
     */
    private List<HourAdReceiveInfo> hourRedBagInfos;

    /**
     * Entry j holds the red bag and a percent probability that decides whether it goes on an ad
     * row or a non-ad row.
     */
    private List<ItemRedBagBean> feedRedBagConfigs;

    /**
     * Number of banner rows at the head of the list; it is reset to 0 on every refresh and set
     * again only if banners are added.
     */
    private int bannerCount;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Every cast of getPresenter() to NewsChannelPresenter below depends on this returning that
     * type.
     */
    protected NewsChannelPresenter newPresenter() {
        return new NewsChannelPresenter(getActivity(), this);
    }

    @Override
    public void initView() {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<AdPosConfigBean>>(){}.getType();

        // Gson returns null for an empty string, so with no stored config these fields stay null,
        // and every reader checks for null or empty.
        adPosConfigs = gson.fromJson(PreferenceHelper.getString("AD_POS_CONFIG", ""), listType);

        Type listType2 = new TypeToken<List<HourAdReceiveInfo>>(){}.getType();
        hourRedBagInfos = gson.fromJson(PreferenceHelper.getString("HOUR_RED_BAG_INFO", ""), listType2);

        Type listType3 = new TypeToken<List<ItemRedBagBean>>(){}.getType();
        feedRedBagConfigs = gson.fromJson(PreferenceHelper.getString("FEED_RED_BAG_CONFIG", ""), listType3);
        // The fragment must be created with a CHANNEL_INFO parcelable; the presenter is then told
        // which category to load.
        channelBean = getArguments().getParcelable("CHANNEL_INFO");
        ((NewsChannelPresenter) getPresenter()).selectCategory(channelBean);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_news_list_fragment);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.srl_news_list_fragment);
        refreshNumberView = (TextView) rootView.findViewById(R.id.tv_refresh_number_news_list_fragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Each delegate type that a page or a loaded ad can produce must be registered here, or
        // the adapter cannot bind that row.
        adapter = new MultiTypeAdapter();
        adapter.addDelegate(new NewsRightImageAdapter());
        adapter.addDelegate(new NewsThreeImageAdapter());
        adapter.addDelegate(new HippoRightImageAdapter());
        adapter.addDelegate(new HippoThreeImageAdapter());
        adapter.addDelegate(new GdtModelAdAdapter());
        adapter.addDelegate(new RightImageAdAdapter2());
        adapter.addDelegate(new HiddenAdAdapter());
        adapter.addDelegate(new RightImageAdAdapter());

        adapter.addDelegate(new BannerAdapter());


        adapter.addDelegate(new DeepLinkAdAdapter());
        adapter.addDelegate(new ThreeImageAdAdapter());
        adapter.addDelegate(new RightImageAdBasicAdapter());
        adapter.addDelegate(new AdItemAdapter());
        adapter.addDelegate(new CoinAdAdapter());

        // Shares the items list itself rather than a copy, which is why later code mutates items
        // and then notifies.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public <T> com.trello.rxlifecycle2.LifecycleTransformer<T> getLifecycleTransformer(@NonNull FragmentEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public void initListener() {
        // A retry from the empty view runs the same full reload as the first load.
        noDataView.setOnRetryListener(this::retryLoad);

        adapter.setViewAttachListener(new MultiTypeAdapter.OnViewAttachListener() {
            @Override
            public void onViewAttached(RecyclerView.ViewHolder holder) {
            }

            @Override
            public void onViewDetached(RecyclerView.ViewHolder holder) {
            }
        });

        adapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Marks a news row as read and stores its id in the cache table, then redraws only
                // that row; ad and banner rows skip this.
                if (items.get(position).getData() != null && items.get(position).getData() instanceof INews) {
                    ((INews) items.get(position).getData()).setRead(true);

                    CacheRecord cacheRecord = new CacheRecord();
                    cacheRecord.setId(((INews) items.get(position).getData()).getNewsId());
                    DbManager.getInstance().getCacheRecordDao().insert(cacheRecord);
                    adapter.notifyItemChanged(position);
                }

                // Every click, news or not, is passed on to the row's own bindView with a
                // transformer that lives until the fragment is destroyed.
                items.get(position).bindView(itemView, getLifecycleTransformer(FragmentEvent.DESTROY), position);
            }
        });
    }

    private void retryLoad() {
        loadData();
    }

    @Override
    public void loadData(){
        // True asks the presenter for a first page, which showChannelItems treats as a replacement
        // of the list.
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        ((NewsChannelPresenter) getPresenter()).loadNews(true);
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Pull-down reloads the first page; the list is replaced only once the result arrives.
        StatService.onEvent(context, "down_refresh","", 1);
        ((NewsChannelPresenter) getPresenter()).loadNews(true);
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Pull-up asks for the next page, which is appended after the current rows.
        StatService.onEvent(context, "up_refresh", "", 1);

        ((NewsChannelPresenter) getPresenter()).loadNews(false);
    }

    private void showWithSlide(View view) {
        view.setVisibility(View.VISIBLE);
        // Moves from one full view height above its place down to its place in 300 ms, so the
        // label drops in from the top.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        anim.setDuration(300);
        anim.setFillAfter(false);
        anim.setFillEnabled(false);

        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keeps the label visible for one second after the slide ends, then fades it.
                new Handler().postDelayed(() -> this.hideView(view), 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            private void hideView(View view) {
                hideWithFade(view);
            }
        });
    }

    private void hideWithFade(View view) {
        // Stops any slide still attached so the fade starts from full opacity.
        view.clearAnimation();
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(200);
        anim.setFillAfter(false);
        anim.setFillEnabled(false);

        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without GONE the label would come back once the fade ends, because fill-after is
                // off.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void showChannelItems(List<ItemDelegateProvider> providers, PageResult pageResult) {
        noDataView.setStatus(NoDataView.Status.STATUS_HIDE);

        if(pageResult.isSuccess()){
            // Tested before the list is cleared below, so no-data shows only when nothing was
            // displayed before and the page is empty too.
            if(items.size() <= 0 && (providers == null || providers.size() <= 0)){
                noDataView.setStatus(NoDataView.Status.STATUS_NO_DATA);
            }

            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }

        // When isSuccess is true the page replaces the list, otherwise it is appended; the same
        // flag picked finishRefresh or finishLoadMore above.
        if(pageResult.isSuccess()){
            // The list is cleared and banners re-added before appendItems, because its slot
            // positions and loadAd positions count from the current list size.
            items.clear();
            bannerCount = 0;
            // Banners and red bags only go into the parent HomeFragment's first channel.
            if(((HomeFragment)(getParentFragment())).getChannels() != null
                    && ((HomeFragment)(getParentFragment())).getChannels().size() > 0
                    && ((HomeFragment)(getParentFragment())).getChannels().get(0).getChannelName().equals(channelBean.getChannelName())){
                addBanners();
            }
        }
        // Group index of the first new row; with 2 banners and 12 rows already listed, (14 - 2) /
        // 5 = 2.
        int nextPosition = (items.size() - bannerCount) / 5;

        List<ItemDelegate> delegates = new ArrayList<>();
        if(providers != null){
            appendItems(delegates, providers);
        }
        if(pageResult.isSuccess()){
            // Ad placeholders are counted so that only news rows go into the statistics event and
            // the top-up check below.
            int adCount = 0;
            for(int i=0; i<delegates.size(); i++){
                if(delegates.get(i).getData() instanceof AdInterface){
                    adCount++;
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("数量", "" + (delegates.size() - adCount));
            StatService.onEvent(context, "news_count", "", 1, map);

            items.addAll(delegates);

            // End bound (exclusive) for the red bag pass, one past the group of the last row; with
            // 0 banners and 23 new rows, 23 / 5 + 1 = 5 covers groups 0 to 4.
            int position = (items.size() - bannerCount) / 5 + 1;
            assignRedBagGroups(nextPosition, position);

            adapter.notifyDataSetChanged();

            // The number shown counts every new row, ad placeholders included.
            refreshNumberView.setText(String.format(getContext().getString(R.string.text_update_number), delegates.size()));
            showWithSlide(refreshNumberView);
            Log.d("zyl", "newsSize = " + (delegates.size() - adCount));
            // Fewer than five news rows cannot fill a group, so the next page is asked for at
            // once.
            if(delegates.size() - adCount < 5){
                Log.d("zyl", "getNextPageData");
                ((NewsChannelPresenter) getPresenter()).loadNews(false);
            }

            showReadTipIfNeeded();
        }else{
            // The old size is where the inserted range starts, so only the new rows are bound.
            int oldSize = items.size();

            items.addAll(delegates);

            // This bound uses the whole list size, banners included.
            assignRedBagGroups(nextPosition, (items.size()) / 5 + 1);

            adapter.notifyItemRangeInserted(oldSize, delegates.size());
        }
    }

    /**
     * Shows the read-and-earn tip once, on the first row that holds a BaseAdAdapter, only in the
     * first channel.
     */
    private void showReadTipIfNeeded() {
        if(!(getParentFragment() instanceof HomeFragment)){
            return;
        }

        if(((HomeFragment)(getParentFragment())).getChannels() == null
                || ((HomeFragment)(getParentFragment())).getChannels().size() <= 0
                || !(((HomeFragment)(getParentFragment())).getChannels().get(0).getChannelName().equals(channelBean.getChannelName()))){
            return;
        }


        // Waits 500 ms so the rows just notified can be laid out before a view holder is looked
        // up.
        ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
            @Override
            protected void doWork(){

                // A page that arrives while the home screen is hidden shows no tip; a later page
                // or red bag click can try again.
                if(!(((HomeFragment)(getParentFragment())).isUserVisible())){
                    return;
                }

                // Index of the first BaseAdAdapter row; if there is none it equals the list size,
                // no holder is found and no tip shows.
                int bannerOffset = 0;
                for(ItemDelegate item : items){
                    if(item instanceof BaseAdAdapter){
                        break;
                    }
                    bannerOffset++;
                }

                if(LoginManager.getInstance().isLoggedIn()){
                    if(!PreferenceHelper.getBoolean("READ_NEWS_TIP", false) && recyclerView.findViewHolderForAdapterPosition(bannerOffset) != null){
                        // The flag is set before showing, so the tip appears only once; a row not
                        // laid out leaves it for a later page.
                        PreferenceHelper.setBoolean("READ_NEWS_TIP", true);
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(bannerOffset);

                        ShowTipsView tipsView = new ShowTipsView(context);
                        tipsView.setTarget(holder.itemView);
                        tipsView.setTipIcon(R.drawable.ic_read_earn_tip, ShowTipsView.Index.BOTTOM);
                        tipsView.show();
                    }
                }else {
                    // A user who is not logged in sees the tip only after clicking the news red
                    // bag in HomeFragment.
                    if(!PreferenceHelper.getBoolean("READ_NEWS_TIP", false) && ((HomeFragment)(getParentFragment())).isNewsRedBagClicked()
                            && recyclerView.findViewHolderForAdapterPosition(bannerOffset) != null){
                        PreferenceHelper.setBoolean("READ_NEWS_TIP", true);
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(bannerOffset);

                        ShowTipsView tipsView = new ShowTipsView(context);
                        tipsView.setTarget(holder.itemView);
                        tipsView.setTipIcon(R.drawable.ic_read_earn_tip, ShowTipsView.Index.BOTTOM);
                        tipsView.show();
                    }
                }
            }
        }, 500);
    }

    /**
     * Walks the groups from startPosition up to, not including, i, and gives each group whose
     * unreceived hour info points at it the matching red bag config.
     */
    private void assignRedBagGroups(int startPosition, int i) {
        Log.d("zyl","startGroup = "+startPosition);
        if(!(getParentFragment() instanceof HomeFragment)){
            return;
        }

        if(((HomeFragment)(getParentFragment())).getChannels() == null
                || ((HomeFragment)(getParentFragment())).getChannels().size() <= 0
                || !(((HomeFragment)(getParentFragment())).getChannels().get(0).getChannelName().equals(channelBean.getChannelName()))){
            return;
        }

        if(hourRedBagInfos != null && hourRedBagInfos.size() > 0){
            for(; startPosition < i; startPosition++){
                for(int j=0; j < hourRedBagInfos.size(); j++){
                    // The match is by group index; j is then used as the index into
                    // feedRedBagConfigs as well.
                    if(hourRedBagInfos.get(j).getPosition() == startPosition && !hourRedBagInfos.get(j).isReceived()) {
                        assignRedBagToGroup(startPosition, j);

                    }
                }
            }
        }
    }

    /**
     * Reads all three configs again, then redistributes red bags over every group already shown;
     * only the first channel goes on to the redistribution.
     */
    public void refreshRedBagConfig() {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<AdPosConfigBean>>(){}.getType();
        adPosConfigs = gson.fromJson(PreferenceHelper.getString("AD_POS_CONFIG", ""), listType);

        Type listType2 = new TypeToken<List<HourAdReceiveInfo>>(){}.getType();
        hourRedBagInfos = gson.fromJson(PreferenceHelper.getString("HOUR_RED_BAG_INFO", ""), listType2);

        Type listType3 = new TypeToken<List<ItemRedBagBean>>(){}.getType();

        feedRedBagConfigs = gson.fromJson(PreferenceHelper.getString("FEED_RED_BAG_CONFIG", ""), listType3);

        if(!(getParentFragment() instanceof HomeFragment)){
            return;
        }

        if(((HomeFragment)(getParentFragment())).getChannels() == null
                || ((HomeFragment)(getParentFragment())).getChannels().size() <= 0
                || !(((HomeFragment)(getParentFragment())).getChannels().get(0).getChannelName().equals(channelBean.getChannelName()))){
            return;
        }

        // Rounds up so a partial last group counts; with 0 banners and 12 rows, 12 / 5 = 2 plus 1
        // for the remainder gives 3 groups.
        int count = (items.size() - bannerCount) / 5;
        if((items.size() - bannerCount) % 5 != 0){
            count++;
        }

        // An empty list or missing hour info leaves the rows as they are, but the reloaded configs
        // still apply to later pages.
        if(count <= 0){return;}

        if(hourRedBagInfos == null || hourRedBagInfos.size() <= 0){return;}

        int hourSize = hourRedBagInfos.size();

        for (int i = 0; i < count; i++) {
            for(int j = 0; j < hourSize; j++){
                if(i == hourRedBagInfos.get(j).getPosition() && !hourRedBagInfos.get(j).isReceived()){
                    assignRedBagToGroup(i, j);
                }
            }
        }

        // Red bags set here are not notified row by row, so one full refresh redraws them.
        adapter.notifyDataSetChanged();
    }
    /**
     * 如果数量不够5个
     * 数量就按position计算
     * **/
    private void assignRedBagToGroup(int i, int j) {
        // Places config j's red bag on one row of group i, after clearing any red bag already in
        // that group.
        Log.d("zyl", "group = " + i + "     configIndex = " + j);

        // j must be a valid index here; with no feed configs nothing changes.
        if(feedRedBagConfigs != null && feedRedBagConfigs.size() > 0) {
            ItemRedBagBean config = feedRedBagConfigs.get(j);

            Random random = new Random();
            // Draws 0 to 99, so a probability of 30 passes for the 30 values 0 to 29.
            int randomInt = random.nextInt(100);

            if (randomInt < config.getProbability()) {
                if (adPosConfigs != null && adPosConfigs.size() > 0) {
                    // Group i spans five rows after the banners; with 2 banners and i = 3 that is
                    // positions 17 to 21.
                    int maxPosition = bannerCount + i * 5 + 5;
                    int minPosition = bannerCount + i * 5;

                    int k = 0;
                    int groupSize = 5;
                    for (k = minPosition; k < maxPosition; k++) {

                        // A group cut off by the end of the list shrinks; with 19 rows in the
                        // list, group 17 to 21 keeps only 17 and 18.
                        if (k >= items.size()) {
                            groupSize = k - minPosition;
                            break;
                        }

                        if (items.get(k) instanceof BaseAdAdapter &&
                                ((BaseAdAdapter) items.get(k)).getRedBag() != null) {
                            ((BaseAdAdapter) items.get(k)).setRedBag(null);
                            adapter.notifyItemChanged(k);
                        }
                    }

                    // Prefers the first row whose data is an ad and whose delegate is a
                    // BaseAdAdapter but not a GdtModelAdAdapter.
                    int pos = -1;
                    for (k = minPosition; k < (minPosition + groupSize); k++) {
                        if (items.get(k).getData() instanceof AdInterface &&
                                !(items.get(k) instanceof GdtModelAdAdapter) &&
                                items.get(k) instanceof BaseAdAdapter) {
                            pos = k;
                            break;
                        }
                    }

                    if (pos != -1) {
                        ((BaseAdAdapter) items.get(pos)).setRedBag(config);
                    } else {
                        // With no such ad row, falls back to the first BaseAdAdapter row of the
                        // group.
                        for (k = minPosition; k < (minPosition + groupSize); k++) {

                            if (items.get(k) instanceof BaseAdAdapter) {
                                ((BaseAdAdapter) items.get(k)).setRedBag(config);
                                break;
                            }

                        }
                    }
                } else {
                    // With no ad position config the draw result does not matter: the red bag goes
                    // on a non-ad row.
                    int maxPosition = bannerCount + i * 5 + 5;
                    int minPosition = bannerCount + i * 5;

                    int k = 0;
                    int groupSize = 5;
                    for (k = minPosition; k < maxPosition; k++) {

                        if (k >= items.size()) {
                            groupSize = k - minPosition;
                            break;
                        }

                        if (items.get(k) instanceof BaseAdAdapter &&
                                ((BaseAdAdapter) items.get(k)).getRedBag() != null) {
                            ((BaseAdAdapter) items.get(k)).setRedBag(null);
                            adapter.notifyItemChanged(k);
                        }
                    }

                    // First BaseAdAdapter row whose data is not an ad; if none exists the group
                    // gets no red bag.
                    for (k = minPosition; k < (minPosition + groupSize); k++) {
                        if (!(items.get(k).getData() instanceof AdInterface) &&
                                items.get(k) instanceof BaseAdAdapter) {
                            ((BaseAdAdapter) items.get(k)).setRedBag(config);
                            break;
                        }
                    }
                }
            } else {
                // A failed draw also puts the red bag on a non-ad row, the same way as the branch
                // above.
                int maxPosition = bannerCount + i * 5 + 5;
                int minPosition = bannerCount + i * 5;

                int k = 0;
                int groupSize = 5;
                for (k = minPosition; k < maxPosition; k++) {

                    if (k >= items.size()) {
                        groupSize = k - minPosition;
                        break;
                    }
                    if (items.get(k) instanceof BaseAdAdapter &&
                            ((BaseAdAdapter) items.get(k)).getRedBag() != null) {
                        ((BaseAdAdapter) items.get(k)).setRedBag(null);
                        adapter.notifyItemChanged(k);
                    }
                }

                for (k = minPosition; k < (minPosition + groupSize); k++) {
                    if (!(items.get(k).getData() instanceof AdInterface) &&
                            items.get(k) instanceof BaseAdAdapter) {
                        ((BaseAdAdapter) items.get(k)).setRedBag(config);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns providers into rows and inserts an ad slot wherever a group's configured slot falls;
     * the parameter named items here is the page, while this.items is the list shown.
     */
    private void appendItems(List<ItemDelegate> delegates, List<ItemDelegateProvider> items){
        // With no ad config every provider becomes a row and no ad slot is added; a null transform
        // drops that provider.
        if(adPosConfigs == null || adPosConfigs.size() <= 0){
            for(int i=0; i<items.size(); i++){
                ItemDelegateProvider item = items.get(i);
                if(item instanceof NewsBean){
                    ((NewsBean)item).setChannel_bean(channelBean);
                }
                ItemDelegate delegate = item.transform();
                if(delegate != null){
                    delegates.add(delegate);
                }
            }
        }else{
            // Resumes the count where the shown list stops: index is the group and offset the slot
            // within it.
            int index = (this.items.size() - bannerCount) / 5;
            int offset = (this.items.size() - bannerCount) % 5;
            // Example with one config at slot 2 and an empty list: six providers give news, news,
            // ad, news, news, news, news.
            AdPosConfigBean adPosConfig = adPosConfigs.get(index % adPosConfigs.size());

            for(int i=0; i<items.size(); i++){

                if(offset == adPosConfig.getPosition()){
                    String tag = pickAdType(adPosConfig);
                    if(!TextUtils.isEmpty(tag)){
                        // The hidden placeholder holds the slot; its absolute list position is
                        // passed to loadAd so showItem can replace it when the ad loads.
                        delegates.add(new HiddenAdAdapter(new EmptyAdView()));
                        ((NewsChannelPresenter) getPresenter()).loadAd(tag, this.items.size() + delegates.size() - 1);
                    }
                    // The slot is used up even when pickAdType returns empty and no row is added.
                    offset++;
                    i--; // the slot takes no news: this item goes to the next offset

                    // After slot 4 the next group starts and picks the next config, cycling
                    // through the list.
                    if(offset >= 5){
                        index++;
                        offset = 0;
                        adPosConfig = adPosConfigs.get(index % adPosConfigs.size());
                    }
                }else{
                    ItemDelegateProvider item = items.get(i);
                    if(item instanceof NewsBean){
                        ((NewsBean)item).setChannel_bean(channelBean);
                    }
                    ItemDelegate delegate = item.transform();
                    // A provider that transforms to null takes no slot, so the next one gets the
                    // same offset.
                    if(delegate != null){
                        delegates.add(delegate);
                        offset++;

                        if(offset >= 5){
                            index++;
                            offset = 0;
                            adPosConfig = adPosConfigs.get(index % adPosConfigs.size());
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    public ChannelCategoryBean getChannelBean() {
        return channelBean;
    }

    /**
     * Puts the home page's top_center banners at the head of the list and records their count in
     * bannerCount.
     */
    public void addBanners(){

        if(items == null){
            return;
        }

        // No stored banner data, or a parse with no entries, leaves the list and bannerCount
        // unchanged.
        String str = PreferenceHelper.getString("BANNER_DATA", "");

        if(TextUtils.isEmpty(str)){
            return;
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<List<BannerV2Bean>>(){}.getType();
        List<BannerV2Bean> beans = gson.fromJson(str, listType);

        if(beans == null || beans.size() <= 0){
            return;
        }

        List<BannerV2Bean.Banner> banners = new ArrayList<>();
        // Only the first bean whose page is home is read; later home beans are ignored.
        for(BannerV2Bean item : beans) {
            if("home".equals(item.getPage())){
                if(item.getBanners() != null && item.getBanners().size() > 0){
                    for(BannerV2Bean.Banner banner : item.getBanners()){
                        if("top_center".equals(banner.getPosition())){
                            banners.add(banner);
                        }
                    }
                }
                break;
            }
        }

        List<ItemDelegate> bannerDelegates = null;
        if(banners.size() > 0){
            bannerDelegates = new ArrayList<>();
            // Banner order comes from the Banner type's own comparison.
            Collections.sort(banners);
            for(BannerV2Bean.Banner banner : banners){
                bannerDelegates.add(new BannerAdapter(banner));
            }
        }

        if(bannerDelegates != null){
            bannerCount = bannerDelegates.size();
            // Inserted at index 0 so that all group positions shift by bannerCount.
            this.items.addAll(0, bannerDelegates);
        }
    }

    @Override
    public void showItem(ItemDelegate item, int position) {
        // Called when an ad loaded for a placeholder: the row at position is replaced, and its red
        // bag, if it had one, is kept in the same group.
        ItemRedBagBean redBagBean = null;
        if(items.get(position) instanceof BaseAdAdapter){
            redBagBean = ((BaseAdAdapter)items.get(position)).getRedBag();
        }

        items.remove(position);
        items.add(position, item);

        adapter.notifyItemChanged(position);

        if(redBagBean != null){
            // A GdtModelAdAdapter, or a row that is not a BaseAdAdapter, does not get the red bag,
            // so it moves to the first BaseAdAdapter row of the same group.
            if(item instanceof GdtModelAdAdapter || !(item instanceof BaseAdAdapter)){
                // Rounds position down to its group start; with 2 banners and position 9, (9 - 2)
                // / 5 * 5 = 5 gives the range 7 to 11.
                int maxPosition = bannerCount + (position - bannerCount) / 5 * 5 + 5;
                int minPosition = bannerCount + (position - bannerCount) / 5 * 5;

                for(int k=minPosition; k<maxPosition; k++){
                    if(k < items.size() && items.get(k) instanceof BaseAdAdapter){
                        ((BaseAdAdapter)items.get(k)).setRedBag(redBagBean);
                        adapter.notifyItemChanged(k);
                        break;
                    }
                }
            }else{
                ((BaseAdAdapter)item).setRedBag(redBagBean);
                // Otherwise the new row takes the red bag itself and is redrawn with it.
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Picks one type at random, weighted by count, from entries shaped type_count separated by
     * commas.
     */
    public String pickAdType(AdPosConfigBean adPosConfig){
        String adType = adPosConfig.getAdsType();

        if(TextUtils.isEmpty(adType)){
            return "";
        }

        String[] types = adType.split(",");
        if(types != null && types.length > 0){

            List<String> tmp = new ArrayList<>();
            for(String type : types){
                String[] values = type.split("_");
                // An entry is skipped unless it splits into exactly two parts that both pass
                // isNumeric.
                if(values != null && values.length == 2 && isNumeric(values[0]) && isNumeric(values[1])){
                    int count = Integer.valueOf(values[1]);
                    // Each type is added count times, so "1_3,2_1" gives [1, 1, 1, 2] and type 1
                    // wins three times in four after the shuffle.
                    for(int i=0; i<count; i++){
                        tmp.add(values[0]);
                    }
                }
            }

            if(tmp.size() > 0){
                Collections.shuffle(tmp);
                Log.d("zyl", tmp.get(0));
                return tmp.get(0);
            }

        }else{
            return "";
        }

        return "";
    }

    /**
     * Same config reload as initView, then a first page load that replaces the list.
     */
    public void reloadConfigAndLoad(){
        Gson gson = new Gson();

        Type listType = new TypeToken<List<AdPosConfigBean>>(){}.getType();
        adPosConfigs = gson.fromJson(PreferenceHelper.getString("AD_POS_CONFIG", ""), listType);


        Type listType2 = new TypeToken<List<HourAdReceiveInfo>>(){}.getType();
        hourRedBagInfos = gson.fromJson(PreferenceHelper.getString("HOUR_RED_BAG_INFO", ""), listType2);


        Type listType3 = new TypeToken<List<ItemRedBagBean>>(){}.getType();
        feedRedBagConfigs = gson.fromJson(PreferenceHelper.getString("FEED_RED_BAG_CONFIG", ""), listType3);

        ((NewsChannelPresenter) getPresenter()).loadNews(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(NewsRedBagClickEvent event) {

        // With no rows there is nothing to point the tip at.
        if(items.size() <= 0){
            return;
        }

        showReadTipIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(RedBagUpdateEvent event) {

        if(!(getParentFragment() instanceof HomeFragment)){
            return;
        }

        List<ChannelCategoryBean> channels = ((HomeFragment)(getParentFragment())).getChannels();
        // Only the first channel has red bags to update.
        if(channels.get(0).getChannelName().equals(channelBean.getChannelName())){
            // Clears the red bag on the claimed row and redraws it.
            ItemDelegate delegate = items.get(event.position);
            if(delegate instanceof BaseAdAdapter){
                ((BaseAdAdapter)delegate).setRedBag(null);
                adapter.notifyItemChanged(event.position);

                if(feedRedBagConfigs != null && feedRedBagConfigs.size() > 0){

                    // The feed config with the event's group index marks the hour info at the same
                    // index as received.
                    for(int i=0; i<feedRedBagConfigs.size(); i++){
                        if(feedRedBagConfigs.get(i).getGroupIndex() == event.groupIndex){
                            hourRedBagInfos.get(i).setReceived(true);
                            // Saving the list keeps the claimed red bag from being given out again
                            // on later loads or after refreshRedBagConfig.
                            PreferenceHelper.setString("HOUR_RED_BAG_INFO", new Gson().toJson(hourRedBagInfos));
                        }
                    }
                }
                // Tells other screens to update the coin tip.
                EventPoster.postEvent(new CoinTipUpdateEvent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(GdtClickEvent event) {

        Log.d("zyl", "receive GdtClickEvent");

        Log.d("zyl", "eventTag = "+event.tag);
        // Finds the first ad row whose view tag equals the tag in the event.
        for(int i=0; i<items.size(); i++){
            if(items.get(i).getData() instanceof AdInterface && ((AdInterface)(items.get(i).getData())).getView() != null){
                Log.d("zyl", "viewTag = " + (String) ((AdInterface)(items.get(i).getData())).getView().getTag());
                if(((AdInterface)(items.get(i).getData())).getView().getTag().equals(event.tag)){
                    Log.d("zyl", "GdtObjectFind");
                    // The matched row is taken to be a GdtModelAdAdapter; its ad ids and the
                    // stored user gid go into the report.
                    GdtModelAdAdapter item = (GdtModelAdAdapter)items.get(i);


                    HashMap<String, String> body = new HashMap<>();
                    body.put("adsPlantId", item.getAdsPlantId());
                    body.put("adsPosition", item.getAdsPosition());
                    body.put("adsType", item.getAdsType());
                    body.put("gid", item.getGid());
                    body.put("userGid", PreferenceHelper.getString("USER_GID", ""));

                    // The report is sent once and both results are ignored; the loop stops after
                    // the first match.
                    AdClient.createRetrofit().reportAdEvent(body, new RxSubscriber(){

                        @Override
                        public void onFailed(String e, int code) {

                        }

                        @Override
                        public void onSuccess(Object s) {

                        }
                    });

                    break;
                }
            }
        }
    }

    private boolean isNumeric(String str){
        // Optional sign then zero or more digits, so the empty string and a lone sign also match.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    @Override
    protected boolean useEventBus() {
        // True opts this fragment into the event bus that the three receive methods listen on.
        return true;
    }
}
