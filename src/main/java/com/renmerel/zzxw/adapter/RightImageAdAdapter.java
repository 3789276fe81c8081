/*
 * Shows one ad as a list row with a title and one image on the right, and turns a tap on it into
 * an ad click, an ad event report and, when the inherited redBag is set, a delayed coin reward.
 * Binding fills the row from getData() and installs a touch listener. On a tap the listener calls
 * the ad's onClick and scheduleRedBag, which waits a random delay before submitRedBag sends a
 * signed request. A granted reward goes to showCoinToast, which shows the coins and posts a
 * RedBagUpdateEvent with the row position.
 */
package com.renmerel.zzxw.adapter;

import android.content.Context;
import android.graphics.Point;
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
import com.renmerel.imageloader.ImageLoader2;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.DisplayUtils;
import com.renmerel.util.SafeRunnable;
import com.renmerel.util.ThreadUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.app.R;
import com.renmerel.zzxw.constant.ReportConstant;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.app.manager.StatTracker;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.event.RedBagUpdateEvent;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.api.AdClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.utils.sign.UrlSigner;
import com.renmerel.zzxw.widget.AddAdditionalCoinView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class RightImageAdAdapter extends BaseAdAdapter<AdInterface, RecyclerView.ViewHolder> {
    /**
     * Last down and up positions in view pixels, passed to the ad's onClick; shared by every
     * holder this adapter binds.
     */
    private Point downPoint;
    private Point upPoint;
    /**
     * Down coordinates kept for the 50 px tap test on ACTION_UP.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Sent in the ad event report on each release; a field never set goes into the map as null.
     */
    private String adsPlantId;
    private String adsPosition;
    private String adsType;
    private String gid;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createRightImageViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRightImageViewHolder((RightImageViewHolder) holder, position);
    }

    public RightImageAdAdapter() {
        super();
    }

    public RightImageAdAdapter(AdInterface t) {
        super(t);
    }

    public RightImageViewHolder createRightImageViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_right_home_fragment, parent, false);
        return new RightImageViewHolder(view);
    }

    /**
     * A recycled holder keeps the height and touch listener of the ad it showed before, so each
     * path through this method sets both again.
     */
    public void bindRightImageViewHolder(RightImageViewHolder holder, int position) {
        // An ad with no description is collapsed to height 0 and gets no text, image or exposure.
        // The touch listener a recycled holder kept from an earlier ad is dropped.
        if (TextUtils.isEmpty(getData().getDesc())) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = 0;
            holder.itemView.setOnTouchListener(null);
            return;
        }
        //有无红包单独展示
        if (redBag != null) {
            // With a red bag the plain author label is GONE and the red bag layout shows the coin
            // count from redBag; without one, the reverse.
            holder.authorView.setVisibility(View.GONE);
            holder.redBagLayout.setVisibility(View.VISIBLE);
            holder.additionalCoinView.setText(String.format("+%d金币", redBag.getCoin()));
        } else {
            holder.authorView.setVisibility(View.VISIBLE);
            holder.redBagLayout.setVisibility(View.GONE);
        }

        // Both author labels get the same fixed text, so whichever one is visible reads the same.
        holder.authorView.setText("广告");
        holder.redBagAuthorView.setText("广告");

        RecyclerView.LayoutParams rLp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Restores the height that an earlier bind to an ad with no description may have set to 0.
        rLp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        holder.titleView.setText(getData().getDesc());
        // Only the first image URL is loaded; a null or empty list skips loading and leaves the
        // image view untouched.
        if (getData().getImg() != null && getData().getImg().size() > 0) {
            ImageLoader2.getInstance().
                    load(holder.imageView.getContext(), getData().getImg().get(0), holder.imageView, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.imageView.getContext(), 3));
        }
        getData().exposure(holder.itemView);

        // Each bind replaces the previous listener. The new one captures this bind's holder and
        // position, and reads getData() and redBag when the event arrives.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("xyz", "MotionEvent = " + event.getX() + "         " + event.getY() + "      " + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        downPoint = new Point((int) event.getX(), (int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        // Tracked on every release, including drags that fail the tap test below.
                        StatTracker.trackElementClick(ReportConstant.Page.PAGE_HOME.getValue(), ReportConstant.ClickID.ID_PUMA.getValue());
                        float touchUpX = event.getX();
                        float touchUpY = event.getY();
                        upPoint = new Point((int) event.getX(), (int) event.getY());
                        // A tap means less than 50 px of movement on both axes. Down at (100, 200)
                        // and up at (130, 240) gives 30 and 40, so it is a tap. Up at (160, 200)
                        // gives 60 on x, so neither onClick nor scheduleRedBag runs.
                        if (Math.abs(touchDownX - touchUpX) < 50 && Math.abs(touchDownY - touchUpY) < 50) {
                            getData().onClick(holder.itemView.getContext(), holder.itemView, RightImageAdAdapter.this.downPoint, RightImageAdAdapter.this.upPoint);
                            //有红包，调用接口
                            scheduleRedBag(holder.itemView.getContext(), redBag, position);
                        }

                        // Reported on every release, tap or not; the subscriber ignores every
                        // outcome.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("adsPlantId", adsPlantId);//广告计划Id
                        map.put("adsPosition", adsPosition);//广告位置
                        map.put("adsType", adsType);
                        map.put("gid", gid);
                        map.put("userGid", PreferenceHelper.getString("USER_GID", ""));
                        AdClient.createRetrofit().reportAdEvent(map, new RxSubscriber() {
                            @Override
                            public void onFailed(String message, int code) {

                            }

                            @Override
                            public void onNext(Object o) {

                            }

                            @Override
                            public void onSuccess(Object jsonStr) {

                            }
                        });

                        break;
                }
                // Returning false leaves the event to the view's own touch handling, so a click
                // listener on the row still gets the tap.
                return false;
            }
        });
    }

    @Override
    public void bindView(View view, com.trello.rxlifecycle2.LifecycleTransformer lifecycle, int position) {
        //do nothing here
    }

    public class RightImageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView authorView;
        private ImageView imageView;

        private RelativeLayout redBagLayout;
        private TextView redBagAuthorView;
        private TextView additionalCoinView;

        public RightImageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_right_image_item);
            authorView = (TextView) itemView.findViewById(R.id.tv_author_right_image_item);
            imageView = (ImageView) itemView.findViewById(R.id.iv_right_image_item);

            redBagLayout = (RelativeLayout) itemView.findViewById(R.id.layout_red_bag);
            redBagAuthorView = (TextView) itemView.findViewById(R.id.tv_red_bag_author);
            additionalCoinView = (TextView) itemView.findViewById(R.id.tv_additional_coin);
        }
    }

    /**
     * Parses delayTime as two integers joined by an underscore and posts submitRedBag to the main
     * thread after a random whole number of seconds in that range. For "5_10", nextInt(5) gives 0
     * to 4, so the wait is 5 to 9 seconds; for "3_3", diff is 0 and the wait is exactly 3000 ms. A
     * null bean, an empty string, a count of parts other than two or a non-numeric part schedules
     * nothing.
     */
    public void scheduleRedBag(Context context, ItemRedBagBean bean, int position) {
        if (bean == null) {
            return;
        }
        String delayTime = bean.getDelayTime();
        if (!TextUtils.isEmpty(delayTime)) {
            String[] split = delayTime.split("_");
            if (split != null && split.length == 2 && isNumeric(split[0]) && isNumeric(split[1])) {
                int minTime = Integer.valueOf(split[0]);
                int maxTime = Integer.valueOf(split[1]);
                int diff = Math.abs(maxTime - minTime);
                if (diff > 0) {
                    // nextInt throws for a bound of 0, which is why equal ends take the other
                    // branch.
                    int seconds = new Random().nextInt(diff) + minTime;
                    ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                        @Override
                        protected void doWork() {
                            submitRedBag(context, bean, position);
                        }
                    }, seconds * 1000);
                } else {
                    ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                        @Override
                        protected void doWork() {
                            submitRedBag(context, bean, position);
                        }
                    }, minTime * 1000);
                }
            }
        }
    }

    /**
     * Builds the body in insertion order: userGid from the login bean, eventGid, then an
     * attachment holding EVENT_ID and REWARD_COIN as text. EVENT_ID joins a random UUID with the
     * current time in milliseconds, so each submit gets a fresh id. The signature is computed from
     * the request path and this map, and it is sent with the map.
     */
    private void submitRedBag(Context context, ItemRedBagBean bean, int position) {
        LinkedHashMap<String, Object> link = new LinkedHashMap<>();
        LinkedHashMap<String, Object> gidParams = new LinkedHashMap<>();
        gidParams.put("EVENT_ID", UUID.randomUUID().toString() + System.currentTimeMillis());
        gidParams.put("REWARD_COIN", bean.getCoin() + "");
        link.put("userGid", LoginManager.getInstance().getLoginBean().getUserGid());
        link.put("eventGid", bean.getGid());
        link.put("attachment", gidParams);

        String sign = UrlSigner.sign("/michael/event/submit/news/redpack", link);
        AddCoinClient.createRetrofit().addHourRedBagCoinSimple(link, sign,
                new RxSubscriber() {
                    @Override
                    public void onSuccess(Object object) {
                        AddCoinBean addCoinBean = (AddCoinBean) object;
                        onAddCoin(addCoinBean);
                    }

                    // A granted reward shows the coin toast; a refusal shows the bean's reason as
                    // a short toast; a null bean does nothing.
                    public void onAddCoin(AddCoinBean addCoinBean) {
                        if (addCoinBean != null) {
                            if (addCoinBean.getAdd()) {
                                if (context != null) {
                                    showCoinToast(context, addCoinBean.getCoin(), position);
                                }
                            } else {
                                if (context != null) {
                                    ToastUtils.showShort(context, addCoinBean.getReason());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message, int code) {
                        // Code 4000 fails silently; any other failure shows its message.
                        if (code != 4000 && context != null) {
                            ToastUtils.showShort(context, message);
                        }
                    }
                });
    }

    /**
     * True for an optional leading + or - followed by one or more digits: "12" and "-3" pass; "",
     * "1.5" and "3s" fail.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * Shows the coin count in a centered toast with a custom view. Then, if the adapter still has
     * a red bag, it posts a RedBagUpdateEvent with the row position and the bag's group index.
     */
    private void showCoinToast(Context context, int coin, int position) {
        AddAdditionalCoinView addAdditionalCoinView = new AddAdditionalCoinView(context);
        addAdditionalCoinView.setCoin(coin);
        Toast toast = new Toast(context);
        toast.setView(addAdditionalCoinView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        if (redBag != null) {
            RedBagUpdateEvent redBagUpdateEvent = new RedBagUpdateEvent();
            redBagUpdateEvent.position = position;
            redBagUpdateEvent.groupIndex = redBag.getGroupIndex();
            EventPoster.postEvent(redBagUpdateEvent);
        }
    }

    /**
     * These report fields are read when a tap is released, so a value set any time before then is
     * sent.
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
