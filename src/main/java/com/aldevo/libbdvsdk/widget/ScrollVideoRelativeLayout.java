/*
 * Shows a pull-to-refresh, paged list of short videos for one channel, mixes feed adverts into it,
 * and opens a player or a browser when a row is tapped. init wires the adapter, the two loaders
 * and the views once. Loads are started by posting messages to handler. Loader outcomes come back
 * on the same handler as result codes and are applied in handleMessage, but only while
 * ActivityTracker reports a resumed activity. The items list is shared by the adapter, the paging
 * code and advert insertion, so list positions include ad rows. feedAdvertData's begin and end
 * positions record which range of that list the next advert request covers.
 */
package com.aldevo.libbdvsdk.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.video.ad.AdPreloader;
import com.baidu.video.lib.ui.web.SimpleBrowserActivity;
import com.baidu.video.lib.ui.widget.LoadMoreView;
import com.handmark.pulltorefresh.library.PullToRefreshFlingListView;
import com.handmark.pulltorefresh.library.FlingListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.aldevo.ActivityTracker;
import com.aldevo.feed.ContentParser;
import com.aldevo.feed.VideoList;
import com.aldevo.libbdvsdk.R;
import com.aldevo.libbdvsdk.VideoListPlayerActivity;
import com.aldevo.libbdvsdk.fragment.ShortVideoListHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AdInfo;
import unnamed.AppConfig;
import unnamed.ClickTracker;
import unnamed.DetailLoadHandler;
import unnamed.HandlerBuilder;
import unnamed.LoadResult;
import unnamed.LoadType;
import unnamed.Logger;
import unnamed.PagedLoadHandler;
import unnamed.ScrollPlaybackController;
import unnamed.ShortVideoAdapter;
import unnamed.ShortVideoItem;
import unnamed.Validatable;
import unnamed.ViewEventHost;
import unnamed.VideoPlayerManager;

public class ScrollVideoRelativeLayout extends RelativeLayout
        implements ViewEventHost.ItemClickListener, View.OnClickListener, Validatable {
    private final static String TAG =  ScrollVideoRelativeLayout.class.getSimpleName();
    private Context context;
    protected ViewGroup containerView;
    PullToRefreshFlingListView listView;
    ShortVideoAdapter adapter;
    private LoadMoreView footerView;
    private FlingListView refreshableListView;
    private RelativeLayout netErrorArea;
    private TextView retryButton;
    private boolean initialized = false;
    /**
     * Holds both video rows and inserted advert rows. The adapter built in initChannel receives
     * this list, and every change is followed by notifyDataSetChanged.
     */
    private final List<ShortVideoItem> items = new CopyOnWriteArrayList<>();
    /**
     * Replaced with a fresh page-1 request on each full load; load-more then reuses that object
     * and only changes its page number.
     */
    private VideoList shortVideoRequest = new VideoList();
    private PagedLoadHandler shortVideoLoader;
    private DetailLoadHandler feedAdvertLoader;
    protected String videoFrom = "";
    protected String terminal;
    protected String appId;
    protected int channelId;
    protected String extraParam = "";
    /**
     * Carries the advert request, with its block sign and begin/end range, and the adverts it
     * returns.
     */
    private ContentParser feedAdvertData = new ContentParser("bigCardShortVideoFeedSA");
    /**
     * Maps a video url to its title; a full load clears it, and load-more keeps the first title
     * seen for a url.
     */
    private Map<String, String> titleByUrl = new HashMap<String, String>();
    /**
     * onFling sets this to 5000 before each comparison, so this starting value never takes part in
     * a decision.
     */
    protected int flingThreshold = 0;

    public ScrollVideoRelativeLayout(Context context) {
        super(context);
        initContainer(context);
    }

    public ScrollVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContainer(context);
    }

    public ScrollVideoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContainer(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollVideoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initContainer(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this view and returns this
     * view, so containerView refers to the layout itself. The null check keeps a second inflation
     * from adding duplicate children.
     */
    private void initContainer(Context context) {
        this.context = context;
        if (containerView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            containerView = (ViewGroup) inflater.inflate(R.layout.scroll_video_frame, this, true);
        }
    }

    /**
     * Only the first call has any effect, and a later call with another channel is ignored
     * (resetChannelId handles that). No data is loaded here; refresh() or a tap on the error area
     * posts the first load.
     */
    public void init(int channelId) {
        if (!initialized) {
            initChannel(channelId);

            initViews();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("video_channel_id", String.valueOf(this.channelId)));
            ClickTracker.getInstance(context).logPageShow(params, "?page_show=videolist");
            initialized = true;
        }
    }

    /**
     * Before init this behaves exactly like init. After init it switches the channel, page and
     * advert block sign, but it keeps the current rows and loads nothing. refresh() only loads
     * when the list is empty, so old rows stay until clearData() is called.
     */
    public void resetChannelId(int channelId) {
        if (!initialized) {
            init(channelId);
            return;
        }

        this.channelId = channelId;

        page = 1;
        shortVideoRequest.playbackRecord.setParams(this.channelId, page, AppConfig.terminal, AppConfig.appId, AppConfig.accessKey, AppConfig.signSalt);
        // The block sign ties advert requests to the current channel.
        feedAdvertData.setBlockSign("video_sdk_" + this.channelId);
        feedAdvertData.setBeginPosition(0);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("video_channel_id", String.valueOf(this.channelId)));
        ClickTracker.getInstance(context).logPageShow(params, "?page_show=videolist");
    }

    public void refresh() {
        // Loads only when nothing is shown yet, after 300 ms. The empty message has arg1 0, so
        // case -10001 passes true as isFinishNow.
        if (items.size() == 0) {
            handler.sendEmptyMessageDelayed(-10001, 300);
        }
    }

    public void clearData() {
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getDataCount() {
        return items.size();
    }

    private void initChannel(int channelId) {
        this.channelId = channelId;
        page = 1;
        shortVideoRequest.playbackRecord.setParams(this.channelId, page, AppConfig.terminal, AppConfig.appId, AppConfig.accessKey, AppConfig.signSalt);

        adapter = new ShortVideoAdapter(context, items, 1);
        adapter.setStatPrefix("short_video_");
        adapter.setOnItemClickListener(this);

        // Both loaders report back by posting result codes to handler: 201 to 204 from the video
        // loader and 301/302 from the advert loader.
        this.shortVideoLoader = new PagedLoadHandler(context, handler);
        this.feedAdvertLoader = new DetailLoadHandler(context, handler);
        feedAdvertData.setBeginPosition(0);
    }

    private void initViews() {
        listView = (PullToRefreshFlingListView) containerView.findViewById(R.id.list_view);
        // Blocks scrolling while a pull-to-refresh is in progress.
        listView.setDisableScrollingWhileRefreshing(true);
        refreshableListView = listView.getRefreshableView();
        refreshableListView.setAdapter(adapter);

        footerView = new LoadMoreView(context);
        // The footer stays hidden until a load sets its state.
        footerView.setVisibility(View.GONE);

        listView.setOnScrollListener(new ScrollListener());
        listView.setOnRefreshListener(refreshListener);
        feedAdvertData.setBlockSign("video_sdk_" + this.channelId);

        refreshableListView.setOnFlingListener(flingListener);
        refreshableListView.addFooterView(footerView, null, true);

        netErrorArea = (RelativeLayout) containerView.findViewById(R.id.net_error_area);
        retryButton = (TextView) containerView.findViewById(R.id.btn_retry_load);
        netErrorArea.setVisibility(View.GONE);
        // The whole error area takes the tap, and onClick then retries.
        netErrorArea.setOnClickListener(this);
    }

    /**
     * Built on the main looper, so posted messages and runnables run on the UI thread.
     */
    protected final Handler handler = new HandlerBuilder(Looper.getMainLooper(), this).getHandler();

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is not resumed are dropped entirely, and the
        // setLoading(false) calls for them are skipped as well.
        if (!ActivityTracker.isResumed()) {
            return;
        }

        switch (msg.what) {
            case -10001: // load first page
                // sendEmptyMessageDelayed leaves arg1 at 0, so this passes true.
                loadShortVideoList(msg.arg1 == 0, LoadType.LOAD);
                break;
            case -10002: // pull to refresh
                loadShortVideoList(false, LoadType.REFRESH);
                break;
            case 201: // load completed
                onLoadResult(true, msg.obj);
                // The loading flag is cleared only after the result has been applied to the list.
                shortVideoLoader.setLoading(false);
                break;
            case 202: // load failed
                onLoadResult(false, msg.obj);
                shortVideoLoader.setLoading(false);
                break;
            case 203: // load more completed
                // For load-more, onLoadMoreResult clears the loading flag itself, 500 ms later.
                onLoadMoreResult(true, msg.obj);
                break;
            case 204: // load more failed
                onLoadMoreResult(false, msg.obj);
                break;
            case 301: // feed adverts loaded
                insertFeedAdverts();
                feedAdvertLoader.setLoading(false);
                break;
            case 302: // feed adverts failed
                logLoadError(msg.obj);
                feedAdvertLoader.setLoading(false);
                break;
            default:
                break;
        }
    }

    public void loadShortVideoList(boolean isFinishNow, LoadType loadType) {
        // Always builds a new page-1 request, so paging starts again from the first page on every
        // full load or pull-to-refresh.
        shortVideoRequest = new com.aldevo.feed.VideoList();
        shortVideoRequest.playbackRecord.setParams(channelId, 1, AppConfig.terminal, AppConfig.appId,
                AppConfig.accessKey, AppConfig.signSalt);

        try {
            adapter.reset();
            shortVideoLoader.startRequest(shortVideoRequest);

        } catch (Exception e) {
            // If reset or startRequest throws, the error is only logged and the shown list stays
            // unchanged.
            Logger.error(TAG, "startLoad.error=" + e.toString());
            e.printStackTrace();
        }
    }

    private void onLoadResult(boolean isSucess, Object obj) {
        // Stops the pull-to-refresh indicator whether the load succeeded or failed.
        listView.onRefreshComplete();
        if (isSucess) {
            // Setting page to 1 makes the next load-more ask for page 2.
            page = 1;
            List<VideoList.VideoItem> shortVideoData = shortVideoRequest.getVideos();
            List<ShortVideoItem> videoItems = toItems(shortVideoData);
            // An empty response leaves the current rows, the error area and the advert range as
            // they were.
            if (videoItems.size() > 0) {
                items.clear();
                titleByUrl.clear();
                netErrorArea.setVisibility(View.GONE);

                for (ShortVideoItem item : videoItems) {
                    items.add(item);
                    titleByUrl.put(item.getUrl(), item.getTitle());
                }
                List<String> urls = new ArrayList<>();
                ClickTracker.getInstance(context).logNsClick(shortVideoRequest.nsClickP);
                // The advert range now ends at the video count; for example, 20 videos give 0 to
                // 20, because begin was reset to 0 by init, reset or refresh.
                feedAdvertData.setEndPosition(items.size());
                // Only a hasNext value of "0" means there are no more pages; any other value, null
                // included, counts as more.
                footerView.setLoadState(shortVideoRequest.getVideos().size(), !"0".equals(shortVideoRequest.pageInfo.hasNext));
                // Does nothing if an advert request is still running.
                loadFeedAdverts();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        } else {
            // A failed load shows the error area only when there is nothing to display; otherwise
            // the old rows stay visible.
            if (items.size() == 0) {
                netErrorArea.setVisibility(View.VISIBLE);
            }
        }
    }

    private List<ShortVideoItem> toItems(final List<VideoList.VideoItem> videos) {
        List<ShortVideoItem> results = new ArrayList<>();
        // Null entries are skipped, so the result can be shorter than the response.
        for (VideoList.VideoItem data : videos) {
            if (data != null) {
                ShortVideoItem item = new ShortVideoItem();
                item.setTitle(data.title);
                item.setUrl(data.url);
                item.setImgUrl(data.imgUrl);
                item.setPubTime(data.pubTime);
                item.setDuration(data.duration);
                item.setNsClickValue(data.nsClickValue);
                item.setNsShowValue(data.nsClickValue);
                item.setHot(data.hot);
                item.setShow(data.show);
                item.setStreamUrl(data.streamUrl);
                // Rows take the channel that is current when the response is converted.
                item.setChannelId(channelId);
                item.setPageName("short_video_list_page");
                results.add(item);
            }
        }
        return results;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position, String event) {
        // items includes advert rows, so adapter positions match it directly; a position past the
        // last row, such as the footer, is rejected.
        if(position<0||position>=items.size()){
            return;
        }
        ShortVideoItem item = items.get(position);
        if (item == null) {
            return;
        }
        // item type 1 is a feed advert
        if(item.getItemType()!= 1) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("video_channel_id", String.valueOf(item.getChannelId())));
            ClickTracker.getInstance(context).logItemClick(params, item.getNsClickValue());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClass(context, VideoListPlayerActivity.class);
            // NEW_TASK lets the activity start even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("videoFrom", "");
            intent.putExtra("shortVideoUrl", item.getUrl());
            intent.putExtra("shortVideoHot", item.getHot());
            intent.putExtra("title", item.getTitle());
            intent.putExtra("imghurl", item.getImgUrl());
            intent.putExtra("video_stream", item.getStreamUrl());
            intent.putExtra("terminal", terminal);
            intent.putExtra("channelId", channelId);
            intent.putExtra("appid", appId);

            List<ShortVideoItem> nearVideo = new ArrayList<ShortVideoItem>();
            // Collects the five rows after the tapped one, or the last six minus the tapped one
            // near the end; lists of five or fewer give an empty list. For example, with 10 rows
            // and position 3, 10-4 = 6 ≥ 5, so rows 4 to 8 are taken. Advert rows can be among
            // them.
            if (items.size() > 5) {
                if ((items.size() - (position+1)) >= 5) {
                    for (int count = position+1; count < position + 6; count++) {
                        nearVideo.add(items.get(count));
                    }
                } else {
                    // Example with 10 rows and position 7: start = 7-(5-3+1) = 4, so rows 4, 5, 6,
                    // 8 and 9 are taken.
                    int start = position-(5-(items.size()-position)+1);
                    for (int count = start; count < items.size() ; count++) {
                        if (count==position){
                            continue;
                        }
                        nearVideo.add(items.get(count));
                    }
                }
            }
            // The holder is filled before the player starts so that the player can read the
            // neighbour list.
            ShortVideoListHolder.getInstance().setVideoList(nearVideo);
            context.startActivity(intent);
        }else {
            if (item.getItemType()== 1
                    && item.getAdInfo()!= null
                    && !TextUtils.isEmpty(item.getAdInfo().landingUrl)) {
                // An advert opens only when it has a non-empty landing url, and its landing data
                // is then cached.
                openBrowser(item.getAdInfo().landingUrl);
                if (item.getAdInfo() != null) {
                    AdPreloader.getInstance(getContext()).cacheLandingAds(item.getAdInfo());
                }
            }
        }
    }


    private void openBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, SimpleBrowserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    private void onLoadMoreResult(boolean isSucess, Object obj) {
        if (isSucess) {
            // page advances on any success, even when the page adds no rows.
            page ++;
            List<VideoList.VideoItem> shortVideoData = shortVideoRequest.getVideos();
            List<ShortVideoItem> videoItems = toItems(shortVideoData);
            if (videoItems.size() > 0) {

                for(ShortVideoItem item : videoItems) {
                    items.add(item);
                    if (!titleByUrl.containsKey(item.getUrl())) {
                        titleByUrl.put(item.getUrl(), item.getTitle());
                    }
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Unlike a full load, this passes the total row count, adverts included.
                footerView.setLoadState(items.size(), !"0".equals(shortVideoRequest.pageInfo.hasNext));
                // The ad begin position moves one past the last recorded list length. Example: 20
                // videos plus 2 inserted ads give end 22. The next page of 20 then gives begin 23
                // and end 42. A refresh or channel reset puts the begin position back to 0.
                feedAdvertData.setBeginPosition(feedAdvertData.getEndPosition() + 1);
                feedAdvertData.setEndPosition(items.size());
                loadFeedAdvertListMore();
                ClickTracker.getInstance(context).logNsClick(shortVideoRequest.nsClickP);
            }

        } else {
            // Only ErrorType payloads change the footer text; any other failure object leaves it
            // as it is.
            if (obj instanceof LoadResult.ErrorType) {
                LoadResult.ErrorType error = (LoadResult.ErrorType) obj;
                switch (error) {
                    case NET_EXCEPTION:
                        footerView.showText("网络连接失败，请检查您的网络设置");
                        break;
                    default:
                        footerView.showText("网络不给力");
                        Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
        // The loading flag is cleared 500 ms after either outcome, so scroll events still firing
        // at the bottom do not start another request at once.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                shortVideoLoader.setLoading(false);
                
            }
        }, 500);

    }

    public void loadShortVideoListMore() {
        Logger.debug(TAG, "startLoadMore...");

        shortVideoRequest.playbackRecord.pn = page + 1; // 下一页的页号, 从1开始
        // No spinner once the last page is in (loadMore then submits nothing).
        if (shortVideoLoader.loadMore(shortVideoRequest)) {
            footerView.showLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // Retries only while the list is empty, with the same 300 ms delay as refresh().
        if (v.getId() == R.id.net_error_area && items.size() == 0) {
            handler.sendEmptyMessageDelayed(-10001, 300);
        }
    }

    /**
     * The last page loaded successfully. As a field initializer it is set before any constructor
     * body runs.
     */
    protected int page = 1;

    private ScrollPlaybackController scrollController = new ScrollPlaybackController(VideoPlayerManager.getInstance(), false, false);

    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Every scroll event is passed to the playback controller before the load-more check.
            scrollController.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            scrollController.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // When the first row is still at the top, nothing is loaded, so a list that fits on
            // the screen does not page.
            if (firstVisibleItem != 0) {
                int lastVisibleItem = firstVisibleItem + visibleItemCount;

                // Together with the inner check, this fires only when the last visible row is the
                // final one: first 15 plus 6 visible equals a total of 21. It fires on every
                // scroll callback at the bottom, and the loader's loading flag is what limits
                // repeats.
                if (lastVisibleItem > totalItemCount - 2 && totalItemCount > 0) {
                    if (lastVisibleItem == totalItemCount) {
                        if (items != null && items.size() > 0) {
                            loadShortVideoListMore();
                        }
                    }
                }
            }
        }
    }

    /**
     * 下拉刷新监听器
     *
     * <p/>
     * 此处实现下拉刷新的效果
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            // A refresh starts the advert range again from position 0.
            feedAdvertData.setBeginPosition(0);
            Message msg = new Message();
            msg.what = -10002;
            // Case -10002 does not read arg1.
            msg.arg1 = 1;
            handler.sendMessageDelayed(msg, 300);
        }
    };


    protected FlingListView.OnFlingListener flingListener = new FlingListView.OnFlingListener() {

        @Override
        public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Uses the overall fling speed: vx 3000 and vy 4000 give 5000, which is not below the
            // threshold, so playback pauses.
            float vel = (float) Math.sqrt(velocityX*velocityX+velocityY*velocityY);
            flingThreshold = 5000;
            if (vel < flingThreshold) {
                VideoPlayerManager.getInstance().resume();
            } else {
                VideoPlayerManager.getInstance().pause();
            }
        }
    };

    public static ScrollVideoRelativeLayout createView(Context context) {
        ScrollVideoRelativeLayout scrollVideoRelativeLayout = new ScrollVideoRelativeLayout(context);
        // The view fills its parent; init must still be called before it shows anything.
        scrollVideoRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scrollVideoRelativeLayout;
    }


    private void loadFeedAdverts() {

        // Skips the request while one is running; the outcome comes back as 301 or 302.
        if (feedAdvertLoader.isLoading()) {
            return;
        }
        Logger.debug(TAG, "startLoadFeedAdvertList...");
        feedAdvertLoader.startRequest(feedAdvertData);
    }

    /**
     * 加载更多  feed流广告 数据
     */
    public void loadFeedAdvertListMore() {

        if (feedAdvertLoader.isLoading()) {
            return;
        }

        Logger.debug(TAG, "loadFeedAdvertListMore...");
        feedAdvertLoader.startDefaultRequest(feedAdvertData);
    }

    /**
     * 在列表中插入feed流广告
     */
    private void insertFeedAdverts() {
        // Each advert is inserted at its own position in the list as it grows, so later positions
        // count earlier inserted adverts. A position outside 0 to the current size is skipped, and
        // a position equal to the size appends at the end. Adverts whose source is "sdk" get a row
        // built for them but are never inserted.
        if (feedAdvertData.size() > 0) {
            Logger.debug(TAG, "mFeedAdvertData.size()= " + feedAdvertData.size());
            for (int i = 0; i < feedAdvertData.size(); i++) {
                ShortVideoItem item = new ShortVideoItem();
                AdInfo adInfo = feedAdvertData.getItem(i);
                int pos = adInfo.position;
                item.setItemType(1);
                item.setAdInfo(adInfo);
                item.setAdvert(true);
                if (adInfo.position <= items.size() && adInfo.position >= 0) {
                    if (!"sdk".equals(adInfo.source)) {
                        items.add(pos, item);
                    }
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if(feedAdvertData!=null) {
                // The stored length includes the ads just inserted, so the next load-more derives
                // its begin position from it.
                feedAdvertData.setEndPosition(items.size());
            }
        }
    }

    private void logLoadError(Object errorInfo) {
        if (errorInfo instanceof LoadResult.ErrorType) {
            // Only ErrorType payloads are logged; any other failure object passes silently.
            Logger.debug(TAG, "onLoadShortFeedAdvertListCompleted  EXCEPTION_TYPE= " + errorInfo);
        }
    }


    @Override
    public boolean isValid() {
        // Always reports the view as valid.
        return true;
    }
}
