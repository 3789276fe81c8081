/*
 * Shows an ad as a right-image news row and, when the row is clicked, reports the click, hands it
 * to the ad, and may later credit a red bag coin reward. Binding collapses the row to zero height
 * when the ad has no description. Otherwise it fills the title and image, and shows either the
 * plain ad label or the red bag badge. On click, bindView sends the ad event built from the setter
 * fields, and scheduleRedBagReward posts a delayed, signed submitRedBag. A successful reward shows
 * a coin toast and posts a RedBagUpdateEvent. The inherited redBag field decides the badge, the
 * reward and the event.
 */
package com.renmerel.zzxw.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.LoginManager;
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

public class CoinAdAdapter extends BaseAdAdapter {

    private float ratioHeight;
    private float ratioWidth;

    /**
     * Report fields copied into the click event by bindView; any field not set through its setter
     * before a click is sent as null.
     */
    private String adsPlantId;
    private String adsPosition;
    private String adsType;
    private String gid;


    public CoinAdAdapter() {
    }

    public CoinAdAdapter(AdInterface data) {
        super(data);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createCoinAdViewHolder(parent);
    }

    /**
     * The cast assumes the holder came from this adapter's createViewHolder; a holder of another
     * type throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAdView((CoinAdViewHolder) holder, position);
    }

    public CoinAdViewHolder createCoinAdViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_right_home_fragment, parent, false);
        // Logs the view's height from a message posted to the current thread's looper, so it runs
        // after this method returns; the returned holder does not depend on it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Log.d("AdItem", "onCreateViewHolder height = " + view.getHeight());
            }
        });
        CoinAdViewHolder holder = new CoinAdViewHolder(view);
        return holder;
    }

    public void bindAdView(CoinAdViewHolder holder, int position) {
        // An ad with a null or empty description is hidden rather than removed: the else branch
        // collapses the row to zero height.
        if (!TextUtils.isEmpty(((AdInterface) getData()).getDesc())) {
            // With a red bag the plain label is hidden and the badge shows the reward, e.g. a coin
            // value of 20 becomes "+20金币"; without one the badge is hidden.
            if(redBag != null){
                holder.authorView.setVisibility(View.GONE);
                holder.redBagLayout.setVisibility(View.VISIBLE);
                holder.additionalCoinView.setText(String.format("+%d金币", redBag.getCoin()));
            } else {
                holder.authorView.setVisibility(View.VISIBLE);
                holder.redBagLayout.setVisibility(View.GONE);
            }

            holder.authorView.setText("广告");
            holder.redBagAuthorView.setText("广告");
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Reset to WRAP_CONTENT because a recycled holder may still carry the zero height set
            // by the else branch.
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            holder.titleView.setText(((AdInterface) getData()).getDesc());

            // Only the first image is loaded, and only when the list is non-null and non-empty;
            // the last argument is 3 dp converted to pixels.
            if (((AdInterface) getData()).getImg() != null && ((AdInterface) getData()).getImg().size() > 0) {
                ImageLoader2.getInstance().loadImage(holder.imageView.getContext(), ((AdInterface) getData()).getImg().get(0), holder.imageView, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.imageView.getContext(), 3f));
            }

            ((AdInterface) getData()).exposure(holder.itemView);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.height = 0;
        }
    }

    /**
     * Runs the row's click path: it reports the ad event, forwards the click to the ad with null
     * points, then tries to schedule the red bag reward, all three on every call.
     */
    @Override
    public void bindView(View itemView, com.trello.rxlifecycle2.LifecycleTransformer lifecycle, final int position) {
        HashMap<String, String> data = new HashMap<>();

        data.put("adsPlantId", adsPlantId);
        data.put("adsPosition", adsPosition);
        data.put("adsType", adsType);
        data.put("gid", gid);
        // The user id comes from preferences and falls back to an empty string, whereas
        // submitRedBag reads it from the login manager.
        data.put("userGid", PreferenceHelper.getString("USER_GID", ""));
        // All callbacks are empty, so the report's success or failure changes nothing in the row.
        AdClient.createRetrofit().reportAdEvent(data, new RxSubscriber() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailed(String message, int code) {

            }

            @Override
            public void onNext(Object object) {

            }
        });

        ((AdInterface) getData()).onClick(itemView.getContext(), itemView, null, null);
        scheduleRedBagReward(itemView.getContext(), redBag, position);
    }

    /**
     * delayTime must be two whole numbers of seconds joined by an underscore; anything else, or a
     * null bean, schedules nothing. For "3_10": start 3, end 10, delay 7, rand 3 to 9, so
     * submitRedBag runs 3000 to 9000 ms later. "5_5" gives delay 0 and a fixed 5000 ms. "10" or
     * "a_b" do nothing.
     */
    public void scheduleRedBagReward(final Context context, final ItemRedBagBean bean, final int position) {
        if (bean == null) {
            return;
        }
        String delayTime = bean.getDelayTime();

        if (!TextUtils.isEmpty(delayTime)) {
            String[] split = delayTime.split("_");

            if (split != null && split.length == 2 && isNumeric(split[0]) && isNumeric(split[1])) {
                int start = Integer.valueOf(split[0]);
                int end = Integer.valueOf(split[1]);
                int delay = Math.abs(end - start);
                if (delay > 0) {
                    Random ran = new Random();
                    int rand = ran.nextInt(delay) + start;
                    ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                        @Override
                        protected void doWork() {
                            submitRedBag(context, bean, position);
                        }
                    }, rand * 1000);
                } else {
                    ThreadUtils.postToMainThreadDelayed(new SafeRunnable() {
                        @Override
                        protected void doWork() {
                            submitRedBag(context, bean, position);
                        }
                    }, start * 1000);
                }
            }
        }
    }

    /**
     * Builds the reward request body, signs it against the endpoint path and sends it, then
     * reports the outcome through toasts.
     */
    private void submitRedBag(final Context context, final ItemRedBagBean bean, final int position) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        LinkedHashMap<String, String> att = new LinkedHashMap<>();
        // A random UUID followed by the current time in milliseconds gives each submission its own
        // event id, even for the same bean.
        att.put("EVENT_ID", UUID.randomUUID().toString() + System.currentTimeMillis());
        att.put("REWARD_COIN", bean.getCoin() + "");
        params.put("userGid", LoginManager.getInstance().getLoginBean().getUserGid());
        params.put("eventGid", bean.getGid());
        params.put("attachment", att);

        // The signature covers the same params map that is sent, so the map must not change
        // between signing and sending.
        String sig = UrlSigner.sign("/michael/event/submit/news/redpack", params);
        AddCoinClient.createRetrofit().addHourRedBagCoinSimple(params, sig, new RxSubscriber() {
            @Override
            public void onSuccess(Object object) {
                handleAddCoin((AddCoinBean) object);
            }

            @Override
            public void onFailed(String message, int code) {
                if (code == 4000) {
                    // failures with code 4000 are not shown to the user
                } else if (context != null) {
                    ToastUtils.showShort(context, message);
                }
            }

            // A null result does nothing; getAdd true shows the credited coins, and false shows
            // the server's reason as a short toast.
            public void handleAddCoin(AddCoinBean object) {
                if (object != null) {
                    if (object.getAdd()) {
                        if (context != null) {
                            showCoinToast(context, object.getCoin(), position);
                        }
                    } else {
                        if (context != null) {
                            ToastUtils.showShort(context, object.getReason());
                        }
                    }
                }
            }
        });
    }

    /**
     * Accepts an optional + or - followed by one or more digits: "12", "+5" and "-2" pass, while
     * "", "1.5" and " 3" fail. The pattern is compiled on each call.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * Shows the coin count in a custom toast view at the centre of the screen. When a red bag is
     * set it then posts an event carrying the clicked row's position and the red bag's group
     * index.
     */
    private void showCoinToast(Context context, int coin, int position) {
        AddAdditionalCoinView view = new AddAdditionalCoinView(context);
        view.setCoin(coin);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        //update red bag group
        if (redBag != null) {
            RedBagUpdateEvent event = new RedBagUpdateEvent();
            event.position = position;
            event.groupIndex = redBag.getGroupIndex();

            EventPoster.postEvent(event);
        }
    }

    /**
     * Looks up the row's views once per holder; the red bag views come from the same inflated
     * layout as the title and image.
     */
    public class CoinAdViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView authorView;
        private ImageView imageView;
        private RelativeLayout redBagLayout;
        private TextView redBagAuthorView;
        private TextView additionalCoinView;


        public CoinAdViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_right_image_item);
            authorView = itemView.findViewById(R.id.tv_author_right_image_item);
            imageView = itemView.findViewById(R.id.iv_right_image_item);

            redBagLayout = itemView.findViewById(R.id.layout_red_bag);
            redBagAuthorView = itemView.findViewById(R.id.tv_red_bag_author);
            additionalCoinView = itemView.findViewById(R.id.tv_additional_coin);
        }
    }

    public void setAdsPlantId(String adsPlantId) {
        this.adsPlantId = adsPlantId;
    }

    public void setAdsPosition(String adsPosition) {
        this.adsPosition = adsPosition;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getAdsPlantId() {
        return adsPlantId;
    }

    public String getAdsPosition() {
        return adsPosition;
    }

    public String getAdsType() {
        return adsType;
    }

    public String getGid() {
        return gid;
    }
}
