/*
 * Hosts a WebViewFragment under a toolbar whose title can briefly swap to a tip message. onCreate
 * sets the layout, initViews wires the toolbar and adds the fragment with the intent extras as its
 * arguments, and UpdateSkin applies the configured title colors. The fragment reports back through
 * OnWebViewListener: page titles are stored and shown, coin rewards reveal the coin icon and right
 * button, and score awards spin the coin and slide a tip into the title. Back, key and
 * activity-result events go to the fragment. The titleAnimating flag is shared by the tip
 * animation and onReceivedTitle so a new page title does not replace a tip while it is shown.
 */
package com.fenneLin.activityComm;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneLin.config.AppConfig;
import com.fenneLin.utils.DeviceUtils2;
import com.fenneLin.utils.StringUtils;
import com.fenneLin.views.Rotate3dAnimation;
import com.fenneLin.views.YmConfig;
import com.ymad.sdk.R;

public class SurveyWebView extends FragmentActivity implements View.OnClickListener,WebViewFragment.OnWebViewListener{
	/**
	 * Colors used only while a tip is in the title; restoreTitle switches back to the YmConfig
	 * title colors.
	 */
	protected int bgColor = 0xff000000;
	protected int textColor = 0xFFFF4D4D;
	protected ImageView coinIcon;	
	protected View titleContainer;	
	protected TextView titleView;
	protected ImageView backButton;
	protected TextView rightButton;
	protected  FrameLayout customHeaderContainer;
	/**
	 * Latest page title from onReceivedTitle, kept so restoreTitle can put it back after a tip.
	 */
	protected String title;
	protected WebViewFragment webFragment;
	
	/**
	 * Chains the steps through listeners: slide the current title out, then set the message with
	 * the tip colors and slide it in, then after 3000 ms call restoreTitle. The caller sets
	 * titleAnimating, and only restoreTitle clears it.
	 */
	private void showTitle(String msg)
	{
		Animator.AnimatorListener slideInListener = new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				titleView.postDelayed(new Runnable() {
					@Override
					public void run() {
						restoreTitle();
					}
				}, 3000);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		};
		
		Animator.AnimatorListener slideOutListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				titleView.setText(msg);
				// Passing false colors just the title container, so the parent keeps the color
				// onCreate gave it.
				UpdateSkin(bgColor, textColor, false);
				animateTitleSlide(true, slideInListener);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		};
		animateTitleSlide(false, slideOutListener);
	}
	private void animateTitleSlide(boolean fromTop,Animator.AnimatorListener listener)
	{
		// Slide-out goes from 0 to minus the view height in 200 ms, slide-in from plus the height
		// to 0 in 300 ms; with a 48 px title the old text leaves at -48 and the new text rises
		// from 48 to 0. The height is read when the animation is built.
		ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, "translationY",fromTop?titleView.getHeight():0,fromTop?0:-titleView.getHeight()).setDuration(fromTop?300:200);
		animator.addListener(listener);
		animator.start();
	}
	/**
	 * True from the start of a tip in onScoreAward until restoreTitle's slide-in ends; meanwhile
	 * onScoreAward ignores further tips and onReceivedTitle only stores the title.
	 */
	boolean titleAnimating = false;
	/**
	 * Reverses showTitle: slide the tip out, restore the stored page title and the YmConfig
	 * colors, slide it back in, and only when that ends clear titleAnimating.
	 */
	private void restoreTitle()
	{
		Animator.AnimatorListener slideInListener = new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				titleAnimating = false;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		};
		
		Animator.AnimatorListener slideOutListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				titleView.setText(title);
				UpdateSkin(YmConfig.getTitleBarBgColor(), YmConfig.getTitleBarTextColor(), false);
				animateTitleSlide(true, slideInListener);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		};
		animateTitleSlide(false, slideOutListener);
	}
	/**
	 * With updateParent true the background goes on the title container's parent instead of the
	 * container; the close icon is tinted with textColor through DeviceUtils2, as are both text
	 * views.
	 */
	public void UpdateSkin(int bgColor,int textColor,boolean updateParent)
	{
		(updateParent ? (View)titleContainer.getParent() : titleContainer).setBackgroundColor(bgColor);
		backButton.setImageDrawable(DeviceUtils2.getDrawable(getResources().getDrawable(R.drawable.ym_toolbar_close), textColor));
		rightButton.setTextColor(textColor);
		titleView.setTextColor(textColor);
	}
	protected void initViews()
	{
		// Android refuses to add a view that already has a parent, which is why onPause detaches
		// this shared header view when the activity finishes.
		if (YmConfig.getCustomReadHeader() != null)
		{
			customHeaderContainer = (FrameLayout)findViewById(R.id.ym_custom_header_container);
			customHeaderContainer.setVisibility(View.VISIBLE);
			customHeaderContainer.addView(YmConfig.getCustomReadHeader(),new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		}
    	titleContainer = findViewById(R.id.ym_title_text_container);
    	titleView = (TextView)findViewById(R.id.ym_title_tv);    	
    	coinIcon = (ImageView)findViewById(R.id.ym_title_coin_iv);
    	coinIcon.setVisibility(View.GONE);
    	backButton = (ImageView)findViewById(R.id.ym_toolbar_left_btn);
    	backButton.setOnClickListener(this);
    	rightButton = (TextView)findViewById(R.id.ym_toolbar_right_btn);
    	rightButton.setOnClickListener(this);
    	// The button starts hidden with this label; onCoinRewards may replace the label and show
    	// it.
    	rightButton.setText("刷新");
    	rightButton.setVisibility(View.INVISIBLE);
    	webFragment = new WebViewFragment();
    	Bundle data = new Bundle();
    	// Every intent extra is copied into the fragment's arguments.
    	data.putAll(getIntent().getExtras());
    	webFragment.setArguments(data);
    	webFragment.setOnWebViewListener(this);
    	// commitAllowingStateLoss lets the add go through even after state was saved, at the cost
    	// of it not being restored.
    	getSupportFragmentManager().beginTransaction().add(R.id.ym_content_fl, webFragment).commitAllowingStateLoss();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that activities started by the fragment deliver their results to it.
		webFragment.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		// Views are matched by identity. The right button and the title act only while the right
		// button shows the label set by onCoinRewards: the button then calls withDraw and the
		// title calls refresh. The title has this listener only after onCoinRewards.
		if (v == backButton)
		{
			webFragment.onBackClick(true);
		}
		else if (v == rightButton)
		{
			if ("提现".equalsIgnoreCase(rightButton.getText().toString())) 
			{
				webFragment.withDraw();
			}
		}
		else if (v == titleView)
		{
			if ("提现".equalsIgnoreCase(rightButton.getText().toString())) 
			{
				webFragment.refresh();
			}
		}
	}
	@Override
	public void onClose() {
		webFragment.onBackClick(true);
	}

	@Override
	public void onCoinRewards(boolean rewardfromWall) {
		// The coin UI shows when the reward came from the wall, or when project_valid is true
		// (default true) and thirdapp_coin_callback is false (default false); the title becomes
		// clickable in every case.
		if (rewardfromWall || (AppConfig.GetBoolean("project_valid", true) && !AppConfig.GetBoolean("thirdapp_coin_callback", false))) {
			coinIcon.setVisibility(View.VISIBLE);
			rightButton.setText("提现");
			rightButton.setVisibility(View.VISIBLE);
		}
		titleView.setOnClickListener(this);
	}

	@Override
	public void onContentHeight(int height) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ym_webview_layout);
		DeviceUtils2.setStatusBarMode(this, YmConfig.getTitleBarBgColor());
    	initViews();
    	UpdateSkin(YmConfig.getTitleBarBgColor(), YmConfig.getTitleBarTextColor(), true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment sees each key first; when it consumes one, the activity's default handling
		// is skipped.
		if (webFragment.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageChanged(boolean canGoBack, String title) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only a finishing activity releases the header; a plain pause keeps it attached.
		if (isFinishing()) {
			if (customHeaderContainer != null) {
				customHeaderContainer.removeAllViews();
			}
		}
	}

	@Override
	public void onReceivedTitle(String title) {
		this.title = title;
		// During a tip the title is only stored, and restoreTitle shows it when the tip ends.
		if (!titleAnimating)
			titleView.setText(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onScoreAward(String tip) {
		// coinAnimation doubles as a busy flag: it is non-null only while a spin runs and is
		// cleared in onAnimationEnd, so an award arriving mid-spin is dropped entirely, its tip
		// included.
		if (coinAnimation != null) 
			return;
		coinAnimation = new Rotate3dAnimation(0, 360, coinIcon.getWidth() / 2, coinIcon.getHeight() / 2, 0, true);
		coinAnimation.setDuration(800);
		coinAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				coinAnimation = null;
			}
		});
		coinIcon.startAnimation(coinAnimation);
		// A tip shows only when it is not blank and no other tip is running.
		if (StringUtils.isNotBlank(tip)) {
			if (!titleAnimating) {
				titleAnimating = true;
				showTitle(tip);
			}
		}
	}

	Rotate3dAnimation coinAnimation = null;

	@Override
	public void onRightBtn(String title) {
		
	}
}
