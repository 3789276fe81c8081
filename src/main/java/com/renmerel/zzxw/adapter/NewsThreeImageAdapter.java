/*
 * Shows one NewsBean as a row with title, source and three equal images across the screen.
 * bindViewHolder sets the title color from the read flag and toggles the red-bag layout on the
 * inherited redBag. It then sizes the three image views from the screen width and loads entries 0
 * to 2 of getImage_list(). bindView logs a StatService event, posts a click report with the item's
 * group id and channel category through ToutiaoClient, and opens NewsDetailActivity, adding redBag
 * and the position when present.
 */
package com.renmerel.zzxw.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renmerel.imageloader.ImageLoader2;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.DisplayUtils;
import com.renmerel.app.R;
import com.renmerel.zzxw.activity.NewsDetailActivity;
import com.renmerel.zzxw.model.NewsBean;
import com.renmerel.zzxw.net.api.ToutiaoClient;
import com.renmerel.zzxw.net.subscribe.RxToutiaoSubcriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

public class NewsThreeImageAdapter extends BaseAdAdapter<NewsBean, NewsThreeImageAdapter.NewsThreeImageViewHolder> {

	public NewsThreeImageAdapter() {
	}

	public NewsThreeImageAdapter(NewsBean data) {
		super(data);
	}

	@Override
	public NewsThreeImageViewHolder createViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_three_home_fragment, parent, false);
		return new NewsThreeImageViewHolder(view);
	}

	@Override
	public void bindViewHolder(NewsThreeImageViewHolder holder, int position) {
		holder.title.setText(data.getTitle());
		// Recycled holders keep the previous color, so both branches set it.
		if (data.isRead()) {
			holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_90));
		} else {
			holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_3));
		}
		// A red-bag row keeps author's space by using INVISIBLE and writes redBag's coin count
		// into additionalCoin; the plain row hides the red-bag layout.
		if (redBag != null) {
			holder.redBagLayout.setVisibility(View.VISIBLE);
			holder.author.setVisibility(View.INVISIBLE);
			holder.additionalCoin.setText(String.format("+%d金币", redBag.getCoin()));
		}else {
		    holder.redBagLayout.setVisibility(View.GONE);
			holder.author.setVisibility(View.VISIBLE);
		}
		// Both source views get the same text, and visibility decides which one shows.
		holder.author.setText(data.getSource());
		holder.redBagAuthor.setText(data.getSource());

		// Three equal images across the screen width minus margins and gaps, height at 9:14
		int imageWidth = (DisplayUtils.getScreenWidth(holder.imageContainer.getContext()) - DisplayUtils.dpToPx(holder.imageContainer.getContext(), 16) * 2 - DisplayUtils.dpToPx(holder.imageContainer.getContext(), 3) * 2) / 3;
		// Example: a 1440px screen where 16dp is 64px and 3dp is 12px gives 1288/3 = 429 wide
		// (remainder dropped), and 429 × 0.64285713 = 275.78, truncated to 275 high.
		int imageHeight = (int) (imageWidth * 0.64285713f);
		// All three views get the same size, and setLayoutParams is called on each so the change
		// takes effect.
		LinearLayout.LayoutParams layoutParamsLeftImage = (LinearLayout.LayoutParams) holder.leftImage.getLayoutParams();
		layoutParamsLeftImage.width = imageWidth;
		layoutParamsLeftImage.height = imageHeight;
		holder.leftImage.setLayoutParams(layoutParamsLeftImage);
		LinearLayout.LayoutParams layoutParamsMidImage = (LinearLayout.LayoutParams) holder.midImage.getLayoutParams();
		layoutParamsMidImage.width = imageWidth;
		layoutParamsMidImage.height = imageHeight;
		holder.midImage.setLayoutParams(layoutParamsMidImage);
		LinearLayout.LayoutParams layoutParamsRightImage = (LinearLayout.LayoutParams) holder.rightImage.getLayoutParams();
		layoutParamsRightImage.width = imageWidth;
		layoutParamsRightImage.height = imageHeight;
		holder.rightImage.setLayoutParams(layoutParamsRightImage);
		// Reads indexes 0 to 2 of getImage_list(), so fewer than three images throws; each load
		// also gets bg_default_img and 3dp in pixels.
		ImageLoader2.getInstance().loadImage(holder.leftImage.getContext(), data.getImage_list().get(0).getUrl(), holder.leftImage, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.leftImage.getContext(), 3));
		ImageLoader2.getInstance().loadImage(holder.midImage.getContext(), data.getImage_list().get(1).getUrl(), holder.midImage, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.midImage.getContext(), 3));
		ImageLoader2.getInstance().loadImage(holder.rightImage.getContext(), data.getImage_list().get(2).getUrl(), holder.rightImage, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.rightImage.getContext(), 3));
    }

	@Override
	public void bindView(View itemView, LifecycleTransformer lifecy, int position) {
		// The StatService event is logged before the report is built.
		StatService.onEvent(itemView.getContext(), "home_news", "", 1);
		// group_id comes from getGroup_id() and category from getChannel_bean().getChannelId(),
		// alongside the saved token, the type news and the current time in milliseconds.
		Map<String, String> map = new HashMap<>();
		map.put("access_token", PreferenceHelper.getString("TOUTIAO_ACCESS_TOKEN", ""));
		map.put("group_id", getData().getGroup_id());
		map.put("type", "news");
		map.put("client_at", System.currentTimeMillis() + "");
		map.put("category", getData().getChannel_bean().getChannelId());
		// Nothing reads the outcome: each callback is empty and the detail screen opens at once.
		ToutiaoClient.createRetrofit().reportClick(map, new RxToutiaoSubcriber() {
			@Override
			public void onSuccess(Object entity, boolean isFromCache, int code, String msg) {

			}

			@Override
			public void onNext(Object o) {

			}

			@Override
			public void onFailed(int code, String msg) {

			}
		});

		// A red bag adds redBag and the row position to the detail launch.
		if (redBag != null) {
			NewsDetailActivity.start(itemView.getContext(), data, redBag, position);
		} else {
			NewsDetailActivity.start(itemView.getContext(), data);
		}
	}

	/**
	 * Looks up the three-image views once per inflation; unlike the Hippo three-image holder, it
	 * also caches additionalCoin.
	 */
	public class NewsThreeImageViewHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private TextView author;
		private ImageView leftImage;
		private ImageView midImage;
		private ImageView rightImage;
		private LinearLayout imageContainer;
		private RelativeLayout redBagLayout;
		private TextView redBagAuthor;
		private TextView additionalCoin;

		public NewsThreeImageViewHolder(@NonNull View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.tv_title_three_image_item);
			author = itemView.findViewById(R.id.tv_author_three_image_item);
			leftImage = itemView.findViewById(R.id.iv_left_img_three_image_item);
			midImage = itemView.findViewById(R.id.iv_mid_img_three_image_item);
			rightImage = itemView.findViewById(R.id.iv_right_img_three_image_item);
			imageContainer = itemView.findViewById(R.id.ll_three_image_item);
			redBagLayout = itemView.findViewById(R.id.layout_red_bag);
			redBagAuthor = itemView.findViewById(R.id.tv_red_bag_author);
			additionalCoin = itemView.findViewById(R.id.tv_additional_coin);
		}
	}
}
