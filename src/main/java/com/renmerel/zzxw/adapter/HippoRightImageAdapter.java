/*
 * Binds one HippoNewsBean as a row with title, source and a single right-hand image.
 * bindViewHolder colors the title by read state and switches between the plain source line and the
 * red-bag layout on the inherited redBag. It then loads the first image and sends each impression
 * tracking URL through ThirdAdClient. bindView logs a StatService event, posts a click report
 * through ToutiaoClient and opens NewsDetailActivity, passing redBag and the position when a red
 * bag is present.
 */
package com.renmerel.zzxw.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.renmerel.zzxw.model.HippoNewsBean;
import com.renmerel.zzxw.net.api.ThirdAdClient;
import com.renmerel.zzxw.net.api.ToutiaoClient;
import com.renmerel.zzxw.net.subscribe.RxToutiaoSubcriber;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class HippoRightImageAdapter extends BaseAdAdapter<HippoNewsBean, HippoRightImageAdapter.HippoRightImageViewHolder> {

	public HippoRightImageAdapter() {
	}

	public HippoRightImageAdapter(HippoNewsBean data) {
		super(data);
	}

	@Override
	public HippoRightImageViewHolder createViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_right_home_fragment, parent, false);
		return new HippoRightImageViewHolder(view);
	}

	@Override
	public void bindViewHolder(HippoRightImageViewHolder holder, int position) {
		holder.title.setText(data.getTitle());
		// Both colors are set on every bind because a recycled holder keeps whatever color the
		// previous item left: read items get color_90, unread color_3.
		if (data.isRead()) {
			holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_90));
		} else {
			holder.title.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_3));
		}
		// A red-bag item hides the plain source line and shows the red-bag layout, with redBag's
		// coin count formatted into additionalCoin; the else branch restores the plain line.
		if (redBag != null) {
			holder.author.setVisibility(View.GONE);
			holder.redBagLayout.setVisibility(View.VISIBLE);
			holder.additionalCoin.setText(String.format("+%d金币", redBag.getCoin()));
			holder.redBagAuthor.setVisibility(View.VISIBLE);
		} else {
			holder.author.setVisibility(View.VISIBLE);
			holder.redBagLayout.setVisibility(View.GONE);
		}
		// Both source views get the same text, so whichever one is visible shows it.
		holder.author.setText(data.getSource());
		holder.redBagAuthor.setText(data.getSource());
		// Only entry 0 of getImages() is read, so the list must not be empty; bg_default_img and
		// 3dp in pixels are passed along with it.
		ImageLoader2.getInstance().loadImage(holder.image.getContext(), data.getImages().get(0).getUrl(), holder.image, R.drawable.bg_default_img, DisplayUtils.dpToPx(holder.image.getContext(), 3));
        // Report each impression URL; the subscription is dropped as soon as any result arrives
        if (data.getImp_tracking() != null && data.getImp_tracking().size() > 0) {
            for (String url : data.getImp_tracking()) {
                Log.d("imp_track", "imp_tracking = " + url);
                // This runs on every bind, so a row that scrolls back into view reports its
                // impressions again; each URL gets its own request and observer.
                ThirdAdClient.createRetrofit().reportEvent(url, new Observer<Object>() {

                    // Holds the handle from onSubscribe; each terminal callback checks isDisposed
                    // first, so a signal after disposal does nothing.
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
            }
        }
	}

	@Override
	public void bindView(View itemView, LifecycleTransformer lifecy, int position) {
		StatService.onEvent(itemView.getContext(), "home_news", "", 1);
		// Click report fields: the saved access token (empty string when none is stored), getId()
		// as group_id, the fixed type news, and the current epoch milliseconds as a decimal
		// string.
		Map<String, String> map = new HashMap<>();
		map.put("access_token", PreferenceHelper.getString("TOUTIAO_ACCESS_TOKEN", ""));
		map.put("group_id", getData().getId());
		map.put("type", "news");
		map.put("client_at", System.currentTimeMillis() + "");
		// The result is ignored, because all three callbacks are empty, and the detail screen
		// opens without waiting for it.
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

		// With a red bag the detail screen also receives redBag and this row's position; otherwise
		// it receives only the item.
		if (redBag != null) {
			NewsDetailActivity.start(itemView.getContext(), data, redBag, position);
		} else {
			NewsDetailActivity.start(itemView.getContext(), data);
		}
	}

	/**
	 * Caches the row's views once per inflated item_image_right_home_fragment, so each bind reuses
	 * them.
	 */
	public class HippoRightImageViewHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private TextView author;
		private ImageView image;
		private RelativeLayout redBagLayout;
		private TextView redBagAuthor;
		private TextView additionalCoin;

		public HippoRightImageViewHolder(@NonNull View itemView) {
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
