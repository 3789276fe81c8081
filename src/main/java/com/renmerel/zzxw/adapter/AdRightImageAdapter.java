/*
 * Shows one ad from the adapter's data as a row with a title and one image on the right. It turns
 * a tap on that row into three actions: the ad's click, a report to the ad service and, when a
 * red-bag bean is set, a delayed reward request. On ACTION_UP the touch listener calls
 * scheduleRedBag, which waits a random number of seconds and then has submitRedBagEvent post the
 * signed request. A granted reward goes to showCoinToast, which also posts a RedBagUpdateEvent.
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
import com.renmerel.provider.preference.PreferenceUtil;
import com.renmerel.util.DelayedTask;
import com.renmerel.util.DensityUtil;
import com.renmerel.util.TaskExecutor;
import com.renmerel.util.ToastUtil;
import com.renmerel.zzxw.R;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.StatTracker;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.constant.ReportConstant;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.event.RedBagUpdateEvent;
import com.renmerel.zzxw.net.api.AdClient;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.utils.sign.UrlSigner;
import com.renmerel.zzxw.widget.AddAdditionalCoinView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 新闻一行一图 红包Adapter
 *
 */
public class AdRightImageAdapter extends BaseRedBagAdapter<AdInterface, AdRightImageAdapter.RightImageHolder> {
    /**
     * Set on ACTION_DOWN and read on the next ACTION_UP to measure finger movement. They belong to
     * the adapter, not a holder, so every row this adapter binds writes the same fields.
     */
    private float downX;
    private float downY;
    /**
     * Integer-truncated touch positions passed to the ad's onClick; upPoint is replaced on every
     * ACTION_UP, even one that moved too far to count as a click.
     */
    private Point downPoint;
    private Point upPoint;

    /**
     * Sent in the ad event report on each ACTION_UP; a value whose setter was never called goes
     * out as null.
     */
    private String adsPlantId;
    private String adsPosition;
    private String adsType;
    private String gid;

    public AdRightImageAdapter() {

    }

    public AdRightImageAdapter(AdInterface adInterface) {
        super(adInterface);
    }

    @Override
    public RightImageHolder createViewHolder(ViewGroup itemView) {
        // HiddenAdapter inflates this same layout and collapses it.
        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_image_right_home_fragment, itemView, false);
        return new RightImageHolder(v);
    }

    @Override
    public void onBindViewHolder(RightImageHolder holder, int position) {
        // An item with empty desc is collapsed to height 0 and loses the touch listener a recycled
        // holder kept from an earlier ad. Otherwise height is put back to WRAP_CONTENT explicitly,
        // because HiddenAdapter and the empty case set the same layout to height 0.
        if (!TextUtils.isEmpty(getData().getDesc())) {
            // Both branches set both views, so a recycled holder never keeps the previous row's
            // author or red-bag choice.
            if (redBagBean != null) {
                holder.author.setVisibility(View.GONE);
                holder.redBagLayout.setVisibility(View.VISIBLE);
            } else {
                holder.author.setVisibility(View.VISIBLE);
                holder.redBagLayout.setVisibility(View.GONE);
            }
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height
                    = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.title.setText(getData().getDesc());
            // Only the first image URL is loaded, with 5 dp converted to pixels for the current
            // density; a null or empty list starts no load.
            if (getData().getImg() != null && getData().getImg().size() > 0) {
                ImageLoader2.getInstance().loadImage(holder.image.getContext(), getData().getImg().get(0),
                        holder.image, R.drawable.bg_default_img, DensityUtil.dip2px(holder.image.getContext(), 5));
            }
            // Called on every bind, so a row scrolled back into view calls exposure again.
            getData().exposure(holder.itemView);
            // The new listener replaces the one from an earlier bind and captures this bind's
            // holder and position.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Log.d("adlog", "MotionEvent = " + motionEvent.getX() + "         "
                            + motionEvent.getY() + "      " + motionEvent.getAction());
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = motionEvent.getX();
                            downY = motionEvent.getY();
                            downPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            break;
                        // The home-page click is tracked on every ACTION_UP, before the movement
                        // check.
                        case MotionEvent.ACTION_UP:
                            StatTracker.trackElementClick(ReportConstant.Page.PAGE_HOME.getValue(),
                                    ReportConstant.ClickID.ID_PUMA.getValue());
                            float currentX = motionEvent.getX();
                            float currentY = motionEvent.getY();
                            upPoint = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
                            // 按下与抬起位置相差不大时视为点击
                            if (Math.abs(downX - currentX) < 50 && Math.abs(downY - currentY) < 50) {
                                // Example: down at (100, 200) and up at (130, 240) move 30 and 40,
                                // both under 50, so it counts as a click; an up at (160, 200)
                                // moves 60 in x and does not.
                                getData().onClick(holder.itemView.getContext(), holder.itemView, downPoint, upPoint);
                                // Passes the adapter's current redBagBean; when it is null
                                // scheduleRedBag returns at once, so only onClick runs.
                                scheduleRedBag(holder.itemView.getContext(), redBagBean, position);
                            }

                            // The report is sent on every ACTION_UP whether or not the movement
                            // counted as a click, with an empty string as the default user gid.
                            HashMap<String, String> param = new HashMap<>(6);
                            param.put("adsPlantId", adsPlantId);
                            param.put("adsPosition", adsPosition);
                            param.put("adsType", adsType);
                            param.put("gid", gid);
                            param.put("userGid",
                                    PreferenceUtil.getString("USER_GID", ""));
                            // All three callbacks are empty, so the report's outcome has no effect
                            // on the row.
                            AdClient.createRetrofit().reportAdEvent(param, new RxSubscriber() {
                                @Override
                                public void onSuccess(Object t) {

                                }

                                @Override
                                public void onFailed(String message, int code) {

                                }

                                @Override
                                public void onNext(Object o) {

                                }
                            });

                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own onTouchEvent
                    // still runs.
                    return false;
                }
            });
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).height = 0;
            holder.itemView.setOnTouchListener(null);
            return;
        }
    }

    /**
     * Reads delayTime as "a_b" in seconds and posts submitRedBagEvent after a random delay in that
     * range. Example: "1_5" gives startTime 1 and abs 4, and nextInt(4) yields 0 to 3, so it fires
     * 1 to 4 seconds later. For "5_1" abs ignores the order and gives 5 to 8 seconds. An empty
     * value, no single underscore or a non-numeric part schedules nothing.
     */
    public void scheduleRedBag(Context context, ItemRedBagBean redBagBean, int position) {
        if (redBagBean == null) {
            return;
        }
        String delayStr = redBagBean.getDelayTime();
        if (!TextUtils.isEmpty(delayStr)) {//delayTime: "1_5"
            String[] delay = delayStr.split("_");
            if (delay != null && delay.length == 2) {
                if (isNumeric(delay[0]) && isNumeric(delay[1])) {
                    int startTime = Integer.valueOf(delay[0]);
                    int abs = Math.abs(Integer.valueOf(delay[1]) - startTime);
                    if (abs > 0) {
                        int startDelay = new Random().nextInt(abs) + startTime;
                        // The task holds the context and bean until it runs; nothing here cancels
                        // it if the row is recycled meanwhile.
                        TaskExecutor.postDelayed(new DelayedTask() {
                            @Override
                            protected void runTask() {
                                submitRedBagEvent(context, redBagBean, position);
                            }
                        }, startDelay * 1000);
                    } else {
                        // Equal bounds such as "3_3" make abs 0, which Random.nextInt rejects, so
                        // the fixed start time of 3 seconds is used.
                        TaskExecutor.postDelayed(new DelayedTask() {
                            @Override
                            protected void runTask() {
                                submitRedBagEvent(context, redBagBean, position);
                            }
                        }, startTime * 1000);
                    }
                }
            }
        } else {
            return;
        }
    }

    /**
     * EVENT_ID joins a random UUID and the current millis so each submit is distinct. LoginManager
     * must hold a user at this point. LinkedHashMap keeps the insertion order of the map that
     * UrlSigner.sign receives.
     */
    private void submitRedBagEvent(Context context, ItemRedBagBean redBagBean, int position) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        LinkedHashMap attachment = new LinkedHashMap<>();
        attachment.put("EVENT_ID",
                UUID.randomUUID().toString() + System.currentTimeMillis());
        // The coin is sent as a string inside the attachment.
        attachment.put("REWARD_COIN", "" + redBagBean.getCoin());
        map.put("userGid", LoginManager.getInstance().getLoginBean().getUserGid());
        map.put("eventGid", redBagBean.getGid());
        map.put("attachment", attachment);
        AddCoinClient.createRetrofit()
                .addHourRedBagCoinSimple(map, UrlSigner.sign("/michael/event/submit/news/redpack", map),
                        new RxSubscriber() {
                            @Override
                            public void onSuccess(Object t) {
                                // A null result does nothing; add true shows the coin toast, add
                                // false shows the bean's reason.
                                handleAddCoin((AddCoinBean) t);
                            }

                            public void handleAddCoin(AddCoinBean t) {
                                if (t != null) {
                                    if (t.getAdd()) {
                                        if (context != null) {
                                            showCoinToast(context, t.getCoin(), position);
                                        }
                                    } else {
                                        if (context != null) {
                                            ToastUtil.show(context, t.getReason());
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String message, int code) {
                                // Code 4000 fails silently; any other code shows the message.
                                if (code != 4000 && context != null) {
                                    ToastUtil.show(context, message);
                                }
                            }
                        });
    }

    /**
     * Matches an optional sign followed by one or more digits, such as "12", "-3" or "+7", but not
     * "" or "+".
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * Shows a centred toast holding the coin view, then posts a RedBagUpdateEvent with the row
     * position and group index. It reads the redBagBean field at this moment, not the bean passed
     * to scheduleRedBag.
     */
    private void showCoinToast(Context context, int coin, int position) {
        AddAdditionalCoinView coinView = new AddAdditionalCoinView(context);
        coinView.setCoin(coin);
        Toast toast = new Toast(context);
        toast.setView(coinView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        if (redBagBean != null) {
            RedBagUpdateEvent updateEvent = new RedBagUpdateEvent();
            updateEvent.position = position;
            updateEvent.groupIndex = redBagBean.getGroupIndex();
            EventPoster.postEvent(updateEvent);
        }
    }

    /**
     * Views are looked up once at creation so every bind reuses them.
     */
    public class RightImageHolder extends RecyclerView.ViewHolder {
        private TextView title, author;
        private ImageView image;
        private RelativeLayout redBagLayout;
        private TextView redBagAuthor;

        public RightImageHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_right_image_item);
            author = itemView.findViewById(R.id.tv_author_right_image_item);
            image = itemView.findViewById(R.id.iv_right_image_item);
            redBagLayout = (RelativeLayout) itemView.findViewById(R.id.layout_red_bag);
            redBagAuthor = itemView.findViewById(R.id.tv_red_bag_author);
        }
    }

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
