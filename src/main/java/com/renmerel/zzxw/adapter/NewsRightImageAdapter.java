/*
 * Shows one NewsBean as a row with title, source and a single right-hand image. bindViewHolder
 * picks the title color from the read flag and toggles the red-bag layout on the inherited redBag.
 * bindView logs a StatService event, posts a click report through ToutiaoClient that includes the
 * channel category, then opens NewsDetailActivity. It shares item_image_right_home_fragment with
 * HippoRightImageAdapter, but it reads getMiddle_image() and getGroup_id() and sends no impression
 * tracking.
 */
package com.renmerel.zzxw.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class NewsRightImageAdapter extends BaseAdAdapter<NewsBean, NewsRightImageAdapter.NewsRightImageViewHolder> {

	public NewsRightImageAdapter() {
	}

	public NewsRightImageAdapter(NewsBean data) {
		super(data);
	}

	@Override
	public NewsRightImageViewHolder createViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_right_home_fragment, parent, false);
		return new NewsRightImageViewHolder(view);
	}

	@Override
	public void bindViewHolder(NewsRightImageViewHolder holder, int position) {
		holder.title.setText(data.getTitle());
		// Set in both branches because a recycled holder keeps the previous item's color.
		if (data.isRead()) {
			holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_90));
		} else {
			holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_3));
		}
		// With a red bag, the plain source line is GONE and redBag's coin count fills
		// additionalCoin; without one, the red-bag layout is hidden.
		if (redBag != null) {
			holder.author.setVisibility(View.GONE);
			holder.redBagLayout.setVisibility(View.VISIBLE);
			holder.additionalCoin.setText(String.format("+%d金币", redBag.getCoin()));
			holder.redBagAuthor.setVisibility(View.VISIBLE);
		} else {
			holder.author.setVisibility(View.VISIBLE);
			holder.redBagLayout.setVisibility(View.GONE);
		}
		holder.author.setText(data.getSource());
		holder.redBagAuthor.setText(data.getSource());
		// The image comes from getMiddle_image(), which must not be null here; bg_default_img and
		// 3dp in pixels go along with it.
		ImageLoader2.getInstance().loadImage(holder.image.getContext(), data.getMiddle_image().getUrl(), holder.image, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.image.getContext(), 3));
	}

	@Override
	public void bindView(View itemView, LifecycleTransformer lifecy, int position) {
		StatService.onEvent(itemView.getContext(), "home_news", "", 1);
		// Same fields as the Hippo rows, but group_id comes from getGroup_id() and category from
		// the item's channel bean, so getChannel_bean() must be set.
		Map<String, String> map = new HashMap<>();
		map.put("access_token", PreferenceHelper.getString("TOUTIAO_ACCESS_TOKEN", ""));
		map.put("group_id", getData().getGroup_id());
		map.put("type", "news");
		map.put("client_at", System.currentTimeMillis() + "");
		map.put("category", getData().getChannel_bean().getChannelId());
		// The result is discarded: all callbacks are empty and navigation does not wait for it.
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

		// The position is handed on only alongside a red bag.
		if (redBag != null) {
			NewsDetailActivity.start(itemView.getContext(), data, redBag, position);
		} else {
			NewsDetailActivity.start(itemView.getContext(), data);
		}
	}

	/**
	 * Holds views found once per inflation; the ids match the Hippo right-image holder because
	 * both use the same layout.
	 */
	public class NewsRightImageViewHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private TextView author;
		private ImageView image;
		private RelativeLayout redBagLayout;
		private TextView redBagAuthor;
		private TextView additionalCoin;

		public NewsRightImageViewHolder(@NonNull View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.tv_title_right_image_item);
			author = itemView.findViewById(R.id.tv_author_right_image_item);
			image = itemView.findViewById(R.id.iv_right_image_item);
			redBagLayout = itemView.findViewById(R.id.layout_red_bag);
			redBagAuthor = itemView.findViewById(R.id.tv_red_bag_author);
			additionalCoin = itemView.findViewById(R.id.tv_additional_coin);
		}
	}
}
