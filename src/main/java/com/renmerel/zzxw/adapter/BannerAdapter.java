/*
 * Supplies one banner row as an ItemDelegate over a BannerV2Bean.Banner. createViewHolder inflates
 * layout_header. bindViewHolder sizes the banner image from the screen width and loads getImg()
 * into it. bindView opens getHref() in CommonWebViewActivity, but when the banner needs login and
 * no user is logged in it sends the user to LoginActivity instead.
 */
package com.renmerel.zzxw.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmerel.imageloader.ImageLoader2;
import com.renmerel.util.DisplayUtils;
import com.renmerel.widgets.adapter.ItemDelegate;
import com.renmerel.app.R;
import com.renmerel.zzxw.activity.CommonWebViewActivity;
import com.renmerel.zzxw.activity.LoginActivity;
import com.renmerel.app.manager.LoginManager;
import com.renmerel.zzxw.model.BannerV2Bean;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class BannerAdapter extends ItemDelegate<BannerV2Bean.Banner, BannerAdapter.BannerViewHolder> {

	public BannerAdapter() {
	}

	public BannerAdapter(BannerV2Bean.Banner data) {
		super(data);
	}

	@Override
	public BannerViewHolder createViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header, parent, false);
		return new BannerViewHolder(view);
	}

	@Override
	public void bindViewHolder(BannerViewHolder holder, int position) {
		// Height is 32% of the screen width, cast down to int: a 1080px-wide screen gives 345.6,
		// so 345px.
		int height =  (int)(DisplayUtils.getScreenWidth(holder.itemView.getContext()) * 0.32f);
		((LinearLayout.LayoutParams)holder.bannerImage.getLayoutParams()).height = height;
		ImageLoader2.getInstance().loadImage(holder.itemView.getContext(), getData().getImg(), holder.bannerImage, R.drawable.bg_default_img);
	}

	@Override
	public void bindView(View itemView, LifecycleTransformer lifecy, int position) {
		// A login-gated banner with no logged-in user goes to LoginActivity tagged FROM_HOME and
		// returns, so the web page is not opened on that call.
		if (getData().isNeedLogin()) {
			if (!LoginManager.getInstance().isLoggedIn()) {
				LoginActivity.start(itemView.getContext(), LoginActivity.FROM_HOME);
				return;
			}
		}
		CommonWebViewActivity.start(itemView.getContext(), "", getData().getHref());

	}

	public class BannerViewHolder extends RecyclerView.ViewHolder {
		private ImageView bannerImage;

		public BannerViewHolder(@NonNull View itemView) {
			super(itemView);
			bannerImage = itemView.findViewById(R.id.iv_banner);
		}
	}
}
