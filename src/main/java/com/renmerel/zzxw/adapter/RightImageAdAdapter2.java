/*
 * Binds one right-image ad row in a RecyclerView and turns a tap on it into a click report, an
 * attempt to open the ad, and a delayed red-bag coin claim. bindAdView either sizes the row to its
 * content and installs a touch listener, or collapses the row to zero height when the ad has no
 * description. A release that moved under 50 px counts as a tap: it reports the click and calls
 * openAdTarget, which tries the deep link, then the download, then the landing page. The deep-link
 * and download paths call scheduleRedBag, which waits a delay drawn from the red bag's "min_max"
 * string before submitRedBagEvent claims coins and shows the result. The touch-down coordinates
 * live on the adapter, and the inherited redBag field is read again at bind, schedule and toast
 * time.
 */
package com.renmerel.zzxw.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmerel.basead.AdInterface;
import com.renmerel.util.DisplayUtils;
import com.renmerel.util.SafeRunnable;
import com.renmerel.util.ThreadUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.app.R;
import com.renmerel.zzxw.activity.CommonWebViewActivity;
import com.renmerel.zzxw.adview.PumaAdView;
import com.renmerel.zzxw.constant.ReportConstant;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.event.RedBagUpdateEvent;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.service.DownloadService;
import com.renmerel.zzxw.widget.AddAdditionalCoinView;
import com.renmerel.imageloader.ImageLoader2;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.app.manager.StatTracker;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.api.AdClient;
import com.renmerel.zzxw.utils.sign.UrlSigner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 右图广告条目，点击后依次尝试打开深链、下载应用或落地页
 */
public class RightImageAdAdapter2 extends BaseAdAdapter {

    /**
     * Coordinates of the last ACTION_DOWN, kept on the adapter rather than the holder, so each
     * ACTION_UP is compared against the row that was last pressed.
     */
    private float touchDownX, touchDownY;
    /**
     * The four report fields go unchanged into every reportAdEvent call; any field not set through
     * its setter is sent as a null map value.
     */
    private String adsPlantId;
    private String adsPosition;
    private String adsType;
    private String gid;

    public RightImageAdAdapter2() {
    }

    public RightImageAdAdapter2(AdInterface adInterface) {
        super(adInterface);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Delegates so that the holder is always the concrete type that onBindViewHolder casts
        // back to.
        return createAdViewHolder(parent);
    }

    public RightImageAdViewHolder createAdViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_right_home_fragment,
                parent, false);
        // new Handler() uses the current thread's Looper, so this height log runs only after the
        // method returns; it changes nothing on the holder.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Log.d("AdAdapter", "onCreateViewHolder height = " + view.getHeight());
            }
        });

        return new RightImageAdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast only holds for holders made by this adapter's createViewHolder; any other
        // holder type throws ClassCastException.
        bindAdView((RightImageAdViewHolder) viewHolder,position);
    }

    @Override
    public void bindView(View v, com.trello.rxlifecycle2.LifecycleTransformer provider, int position) {
    }

    public void bindAdView(final RightImageAdViewHolder holder, final int position) {
        final PumaAdView ad = (PumaAdView) getAd();
        // An ad whose description is null or empty is not shown; the else branch collapses its row
        // instead.
        if (!TextUtils.isEmpty(ad.getDesc())) {
            // When the inherited redBag is set, the plain label is hidden and the red-bag layout
            // shows the bonus, e.g. a coin of 20 reads "+20金币".
            if (redBag != null) {
                holder.authorView.setVisibility(View.GONE);
                holder.redBagLayout.setVisibility(View.VISIBLE);
                holder.additionalCoinView.setText(String.format("+%d金币", redBag.getCoin()));
            } else {
                holder.authorView.setVisibility(View.VISIBLE);
                holder.redBagLayout.setVisibility(View.GONE);
            }
            holder.authorView.setText("广告");
            holder.redBagAuthorView.setText("广告");

            // 重新设置layout params的高
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Both branches write the height, so whatever an earlier bind left on this holder, 0
            // or content size, is overwritten.
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            holder.titleView.setText(ad.getDesc());
            // Only the first image is loaded, with a 3 dp corner value converted to pixels; with
            // no images the view keeps its current drawable.
            if (ad.getImg() != null && ad.getImg().size() > 0) {
                ImageLoader2.getInstance().loadImage(holder.imageView.getContext(), ad.getImg().get(0), holder.imageView,
                        R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.imageView.getContext(), 3.0F));
            }
            ad.exposure(holder.itemView);
            // Returning false passes every event on to the view's own onTouchEvent, so ACTION_UP
            // only reaches this listener if that handler consumed the ACTION_DOWN.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("AdAdapter", "MotionEvent = " + event.getX() + "         " + event.getY() + "      " + event
                            .getAction());
                    float currentX, currentY;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 记录按下时的坐标
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            StatTracker.trackElementClick(ReportConstant.Page.PAGE_HOME.getValue(),
                                    ReportConstant.ClickID.ID_PUMA.getValue());
                            currentX = event.getX();
                            currentY = event.getY();
                            // A release counts as a tap only if it moved under 50 px on both axes:
                            // down at (100,200) and up at (130,240) opens the ad, up at (160,200)
                            // does not.
                            if (Math.abs(touchDownX - currentX) < 50 && Math.abs(touchDownY - currentY) < 50) {
                                // The down and up coordinates are handed to the ad data before
                                // onClick reports the click; the two Points are passed empty.
                                ad.getData().transferMarco(touchDownX, touchDownY, currentX, currentY);
                                // 上报点击事件
                                ad.onClick(holder.itemView.getContext(), holder.itemView, new Point(), new Point());

                                openAdTarget(holder.itemView.getContext(), ad, position);
                            }

                            // This report runs on every ACTION_UP, drags included, and its
                            // callbacks ignore both result and failure.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("adsPlantId", adsPlantId);
                            params.put("adsPosition", adsPosition);
                            params.put("adsType", adsType);
                            params.put("gid", gid);
                            // The user id comes from preferences and is an empty string when none
                            // is stored.
                            params.put("userGid", PreferenceHelper.getString("USER_GID", ""));
                            AdClient.createRetrofit().reportAdEvent(params, new RxSubscriber() {
                                @Override
                                public void onFailed(String errorMsg, int errCode) {

                                }

                                @Override
                                public void onNext(Object o) {

                                }

                                @Override
                                public void onSuccess(Object data) {

                                }
                            });
                            break;


                        default:
                            break;
                    }
                    return false;
                }
            });

        } else {
            // 重新设置layout params的高
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Height 0 hides the row while it keeps its place in the list.
            layoutParams.height = 0;

        }

    }

    /**
     * Tries the deep link first, then the download, then the landing page, stopping at the first
     * one that applies.
     */
    private void openAdTarget(Context context, AdInterface ad, int position) {
        if (TextUtils.isEmpty(ad.getDeepLink())) {
            startAdDownload(context, ad, position);
        } else {
            try {
                // 尝试打开app
                Intent intent = new Intent();
                intent.setData(Uri.parse(ad.getDeepLink()));
                intent.setAction(Intent.ACTION_VIEW);
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // 红包逻辑
                scheduleRedBag(context, redBag, position);
            } catch (Exception e) {
                // Any exception while building or starting the intent, such as no activity
                // handling the link, falls back to the download path.
                Log.d("AdAdapter", e.getMessage());
                // 下载app
                startAdDownload(context, ad, position);
            }
        }
    }

    private void startAdDownload(Context context, AdInterface ad, int position) {
        if (TextUtils.isEmpty(ad.getDownloadUrl())) {
            // 打开网页
            openLandingPage(context, ad, position);
        } else {
            // The red bag is scheduled as soon as the download starts, not when it finishes.
            DownloadService.start(context, ad);
            // 红包逻辑
            scheduleRedBag(context, redBag, position);
        }
    }

    private void openLandingPage(Context context, AdInterface ad, int position) {
        // With no landing page either, the tap opens nothing.
        if (TextUtils.isEmpty(ad.getLandingPage())) {
            return;
        } else {
            // With a red bag, it and the row position are passed on to the web page activity; this
            // path does not call scheduleRedBag.
            if (redBag != null) {
                CommonWebViewActivity.start(context, "", ad.getLandingPage(), redBag, position);
            } else {
                CommonWebViewActivity.start(context, "", ad.getLandingPage());
            }
        }
    }



    // 调度红包任务
    public void scheduleRedBag(Context context, ItemRedBagBean redBag, int position) {
        // Callers pass the inherited redBag field; null schedules nothing.
        if (redBag == null) {
            return;
        }
        // 解析红包时长，生成一个随机数
        String delayTime = redBag.getDelayTime();
        if (!TextUtils.isEmpty(delayTime)) {
            // Only two integers joined by "_", like "10_30", schedule a claim; a single number,
            // three parts or non-numeric parts schedule nothing, and "10_" also fails because
            // split drops trailing empty strings.
            String[] split = delayTime.split("_");
            if (split != null && split.length == 2 && isInteger(split[0]) && isInteger(split[1])) {
                final int minTime = Integer.valueOf(split[0]);
                final int maxTime = Integer.valueOf(split[1]);
                // For "10_30" diff is 20 and nextInt(20) yields 0..19, so the claim runs 10..29 s
                // later; "30_10" has the same diff but gives 30..49 s, since minTime is just the
                // first part. nextInt needs a positive bound, hence the diff check.
                int diff = Math.abs(maxTime - minTime);
                if (diff > 0) {
                    int seconds = new Random().nextInt(diff) + minTime;

                    // The runnable captures context, redBag and position as they were at
                    // scheduling time, even if the row is rebound before it runs.
                    ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                        @Override
                        protected void doWork() {
                            submitRedBagEvent(context, redBag, position);
                        }
                    }, seconds * 1000);

                } else {
                    // Equal bounds such as "15_15" wait exactly minTime, here 15000 ms.
                    ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                        @Override
                        protected void doWork() {
                            submitRedBagEvent(context, redBag, position);
                        }
                    }, minTime * 1000);

                }
            }
        }
    }

    private void submitRedBagEvent(Context context, ItemRedBagBean redBag, int position) {
        // The claim body holds the logged-in user's id, the red bag's gid and an attachment with a
        // fresh event id and the reward coin as a string.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        LinkedHashMap<String, String> extMap = new LinkedHashMap<>();
        // A random UUID followed by the current time in milliseconds, so each claim sends a
        // different event id.
        extMap.put("EVENT_ID", UUID.randomUUID().toString() + System.currentTimeMillis());
        extMap.put("REWARD_COIN", "" + redBag.getCoin());
        map.put("userGid", LoginManager.getInstance().getLoginBean().getUserGid());
        map.put("eventGid", redBag.getGid());
        map.put("attachment", extMap);
        // 调用接口，领取红包
        AddCoinClient.createRetrofit().addHourRedBagCoinSimple(map, UrlSigner.sign("/michael/event/submit/news/redpack",
                map), new RxSubscriber() {
            @Override
            public void onSuccess(Object o) {
                // The cast assumes the success payload is an AddCoinBean.
                handleAddCoin((AddCoinBean) o);
            }

            @Override
            public void onFailed(String errorMsg, int errCode) {
                if (errCode == 4000) {
                    // 错误码4000时不提示
                } else {
                    // Other error codes show the server message, but only when a context was
                    // captured.
                    if (context != null) {
                        ToastUtils.showShort(context, errorMsg);
                    }
                }
            }

            public void handleAddCoin(AddCoinBean addCoinBean) {
                if (addCoinBean != null) {
                    // getAdd() true shows the coin toast and posts the update event; false shows
                    // the server's reason; a null bean shows nothing.
                    if (addCoinBean.getAdd()) {
                        if (context != null) {
                            showAddCoinToast(context, addCoinBean.getCoin(), position);
                        }
                    } else {
                        if (context != null) {
                            ToastUtils.showShort(context, addCoinBean.getReason());
                        }
                    }
                }
            }
        });

    }

    private boolean isInteger(String str) {
        // Accepts an optional + or - followed by digits, so "+12" and "-5" pass while "1.5" and ""
        // fail; the length is unbounded, so a digit string beyond int range passes here and
        // Integer.valueOf then throws NumberFormatException.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    private void showAddCoinToast(Context context, int coin, int position) {
        // Shows the coin view as a centered custom toast.
        AddAdditionalCoinView coinView = new AddAdditionalCoinView(context);
        coinView.setCoin(coin);
        Toast toast = new Toast(context);
        toast.setView(coinView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // Reads the adapter's current redBag field, not the one that was scheduled; the event
        // carries the row position and that red bag's group index.
        if (redBag != null) {
            RedBagUpdateEvent redBagUpdateEvent = new RedBagUpdateEvent();
            redBagUpdateEvent.position = position;
            redBagUpdateEvent.groupIndex = redBag.getGroupIndex();
            EventPoster.postEvent(redBagUpdateEvent);
        }
    }

    /**
     * Holds the row's views, looked up once by id; the enclosing adapter reads the private fields
     * directly.
     */
    public class RightImageAdViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, authorView;
        private ImageView imageView;
        private RelativeLayout redBagLayout;
        private TextView redBagAuthorView, additionalCoinView;

        public RightImageAdViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_right_image_item);
            authorView = (TextView) itemView.findViewById(R.id.tv_author_right_image_item);
            imageView = (ImageView) itemView.findViewById(R.id.iv_right_image_item);
            redBagLayout = (RelativeLayout) itemView.findViewById(R.id.layout_red_bag);
            redBagAuthorView=(TextView)itemView.findViewById(R.id.tv_red_bag_author);
            additionalCoinView = (TextView) itemView.findViewById(R.id.tv_additional_coin);
        }
    }

    /**
     * Getters and setters for the report fields; values set after a tap only affect later reports.
     */
    public String getAdsPlantId() {
        return adsPlantId;
    }

    public void setAdsPlantId(String adsPlantId) {
        this.adsPlantId = adsPlantId;
    }

    public String getAdsPosition() {
        return adsPosition;
    }

    public void setAdsPosition(String adsPosition) {
        this.adsPosition = adsPosition;
    }

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
