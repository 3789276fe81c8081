/*
 * Shows one ad as a list row with a title and three equal images across. On bindView it reports
 * the ad event, forwards a click and opens the ad's target. openAdTarget tries the deep link first
 * and falls back to a web page or a download by ad type. The web page path hands the inherited
 * redBag to the page, while the deep link and download paths call scheduleRedBag. After a random
 * delay, submitRedBag sends a signed coin request, and a granted reward reaches showCoinToast,
 * which posts a RedBagUpdateEvent.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renmerel.zzxw.activity.CommonWebViewActivity;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.AddCoinBean;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.event.RedBagUpdateEvent;
import com.renmerel.zzxw.net.api.AddCoinClient;
import com.renmerel.zzxw.net.api.AdClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.service.DownloadService;
import com.renmerel.zzxw.utils.sign.UrlSigner;
import com.renmerel.zzxw.widget.AddAdditionalCoinView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class ThreeImageAdAdapter extends BaseAdAdapter<AdInterface, RecyclerView.ViewHolder> {
    private float touchDownX;
    private float touchDownY;
    /**
     * Sent in the ad event report from bindView; null when never set.
     */
    private String adsPlantId;
    private String adsPosition;
    private String adsType;
    private String gid;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createThreeImageViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThreeImageViewHolder((ThreeImageViewHolder) holder, position);
    }

    public ThreeImageAdAdapter() {
        super();
    }

    public ThreeImageAdAdapter(AdInterface t) {
        super(t);
    }

    /**
     * new Handler() uses the calling thread's looper, so the posted Runnable runs after this call
     * returns and logs the height the inflated view has by then.
     */
    public ThreeImageViewHolder createThreeImageViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_three_home_fragment, parent, false);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Log.d("xyz", "onCreateViewHolder height = " + view.getHeight());
            }
        });
        return new ThreeImageViewHolder(view);
    }

    /**
     * With a red bag the author label becomes INVISIBLE, so it keeps its space, and the red bag
     * layout shows the coin count; without one, the reverse.
     */
    public void bindThreeImageViewHolder(ThreeImageViewHolder holder, int position) {
        holder.titleView.setText(data.getTitle());
        if (redBag != null) {
            holder.redBagLayout.setVisibility(View.VISIBLE);
            holder.authorView.setVisibility(View.INVISIBLE);
            holder.additionalCoinView.setText(String.format("+%d金币", redBag.getCoin()));
        } else {
            holder.redBagLayout.setVisibility(View.GONE);
            holder.authorView.setVisibility(View.VISIBLE);
        }

        // Both author labels get the same fixed text, so whichever one is visible reads the same.
        holder.authorView.setText("广告");
        holder.redBagAuthorView.setText("广告");
        // Width is the screen width minus twice 16 dp and twice 3 dp, divided by three with
        // integer division. At 720 px and density 2: 720 - 64 - 12 = 644, /3 = 214 px wide, and
        // 214 * 0.64285713 = 137.57 truncates to 137 px high.
        int itemWidth = (DisplayUtils.getScreenWidth(holder.itemLayout.getContext()) - DisplayUtils.dpToPx(holder.itemLayout.getContext(), 16) * 2 - DisplayUtils.dpToPx(holder.itemLayout.getContext(), 3) * 2) / 3;
        int imageHeight = (int) (itemWidth * 0.64285713f);
        // The same size goes to all three image views, each set back with setLayoutParams so the
        // new size takes effect.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.leftImageView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = imageHeight;
        holder.leftImageView.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) holder.midImageView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = imageHeight;
        holder.midImageView.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) holder.rightImageView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = imageHeight;
        holder.rightImageView.setLayoutParams(lp);

        // Image slots are filled in order from the URL list; a list of two fills left and middle
        // and leaves the right view unloaded.
        if (data.getImg() != null && data.getImg().size() > 0) {
            ImageLoader2.getInstance().
                    load(holder.leftImageView.getContext(), data.getImg().get(0), holder.leftImageView, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.leftImageView.getContext(), 3));

        }
        if (data.getImg() != null && data.getImg().size() > 1) {
            ImageLoader2.getInstance().
                    load(holder.midImageView.getContext(), data.getImg().get(1), holder.midImageView, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.midImageView.getContext(), 3));
        }
        if (data.getImg() != null && data.getImg().size() > 2) {
            ImageLoader2.getInstance().
                    load(holder.rightImageView.getContext(), data.getImg().get(2), holder.rightImageView, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.rightImageView.getContext(), 3));
        }
        // exposure is called on every bind with the row's view.
        getData().exposure(holder.itemView);
    }

    /**
     * Holds the title, author, three image views, the layout whose context gives the screen width,
     * and the red bag views, all looked up once at creation.
     */
    public class ThreeImageViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView authorView;
        private ImageView leftImageView;
        private ImageView midImageView;
        private ImageView rightImageView;
        private LinearLayout itemLayout;
        private RelativeLayout redBagLayout;
        private TextView redBagAuthorView;
        private TextView additionalCoinView;

        public ThreeImageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_three_image_item);
            authorView = (TextView) itemView.findViewById(R.id.tv_author_three_image_item);
            leftImageView = (ImageView) itemView.findViewById(R.id.iv_left_img_three_image_item);
            midImageView = (ImageView) itemView.findViewById(R.id.iv_mid_img_three_image_item);
            rightImageView = (ImageView) itemView.findViewById(R.id.iv_right_img_three_image_item);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_three_image_item);

            redBagLayout = (RelativeLayout) itemView.findViewById(R.id.layout_red_bag);
            redBagAuthorView = (TextView) itemView.findViewById(R.id.tv_red_bag_author);
            additionalCoinView = (TextView) itemView.findViewById(R.id.tv_additional_coin);
        }
    }

    /**
     * Reports the ad event with the four fields and the user gid from preferences, ignoring the
     * response. It then calls the ad's onClick with two zero Points, since no touch positions are
     * tracked here, and opens the target for this position.
     */
    @Override
    public void bindView(View view, com.trello.rxlifecycle2.LifecycleTransformer lifecycle, int position) {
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
        getData().onClick(view.getContext(), view, new Point(), new Point());
        openAdTarget(view.getContext(), getData(), position);
    }

    /**
     * With no deep link, ad type 1 opens the jump URL in CommonWebViewActivity and type 3 starts a
     * download; other types do nothing. With a deep link, an ACTION_VIEW intent is started, and
     * scheduleRedBag and onOpenDeepLink run only if startActivity returned without throwing.
     */
    private void openAdTarget(Context context, AdInterface t, int position) {
        if (TextUtils.isEmpty(t.getDeepLink())) {
            if (getData().getAdType() == 1) {//普通广告
                if (redBag != null) { //跳转到红包页面

                    // This path does not call scheduleRedBag; the red bag and position go to the
                    // web page instead.
                    CommonWebViewActivity.start(context, "", getData().getJumpUrl(), redBag, position);
                } else {
                    CommonWebViewActivity.start(context, "", getData().getJumpUrl());
                }
            } else if (getData().getAdType() == 3) {//下载广告
                startAdDownload(context, getData(), position);
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(t.getDeepLink()));
                intent.setAction(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                scheduleRedBag(context, redBag, position);
                getData().onOpenDeepLink();
            } catch (Exception e) {
                if (getData().getAdType() == 1) {//普通广告
                    if (redBag != null) { //跳转到红包页面
                        CommonWebViewActivity.start(context, "", getData().getJumpUrl(), redBag, position);
                    } else {
                        CommonWebViewActivity.start(context, "", getData().getJumpUrl());
                    }
                } else if (getData().getAdType() == 3) {//下载广告
                    startAdDownload(context, getData(), position);
                }
            }
        }
    }

    /**
     * An empty jump URL skips both the download and the red bag schedule.
     */
    private void startAdDownload(Context context, AdInterface t, int position) {
        if (!TextUtils.isEmpty(t.getJumpUrl())) {
            DownloadService.start(context, t);
            scheduleRedBag(context, redBag, position);
        }
    }

    /**
     * Takes delayTime as two integers joined by an underscore and posts submitRedBag to the main
     * thread after a random number of seconds. For "2_8", diff is 6 and nextInt(6) gives 0 to 5,
     * so the wait is 2 to 7 seconds. Equal parts such as "4_4" wait 4000 ms, because nextInt
     * rejects a bound of 0. A null bean, an empty string, or anything but two numeric parts posts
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
     * attachment with EVENT_ID and REWARD_COIN as text. EVENT_ID is a random UUID joined with the
     * current time in milliseconds, so every submit carries a fresh id. The signature is computed
     * from the request path and this map.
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
     * True for an optional leading + or - followed by one or more digits: "7" and "+12" pass; "",
     * "2.5" and "x1" fail.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * Shows the coin count in a centered toast with a custom view. If the adapter still has a red
     * bag, it then posts a RedBagUpdateEvent with the row position and the bag's group index.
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
     * These report fields are read each time bindView runs, so a value set any time before then is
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
