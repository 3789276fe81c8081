/*
 * Shows a web page in a WebViewFragment, opened either by the start helpers with a title, a URL
 * and optional red-bag extras or by a weshare link carrying JSON. initView reads the request and
 * adds the fragment. initListener, which BaseActivity calls after it, hooks page starts to a
 * one-time countdown whose completion asks WeChatRedBagPresenter to open the red bag. The
 * presenter answers through RedBagContract.View2, and WeChat OAuth results arriving on EventBus
 * are passed to it for binding.
 */
package com.renmerel.zzxw.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renmerel.util.SafeRunnable;
import com.renmerel.util.ThreadUtils;
import com.renmerel.util.ToastUtils;
import com.renmerel.app.R;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.zzxw.contract.RedBagContract;
import com.renmerel.zzxw.fragment.WebViewFragment;
import com.renmerel.zzxw.model.H5Bean;
import com.renmerel.zzxw.model.ItemRedBagBean;
import com.renmerel.zzxw.model.event.OauthEvent;
import com.renmerel.zzxw.model.event.RedBagUpdateEvent;
import com.renmerel.zzxw.presenter2.WeChatRedBagPresenter;
import com.renmerel.zzxw.widget.AddAdditionalCoinView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebViewActivity extends BaseActivity<WeChatRedBagPresenter> implements View.OnClickListener, RedBagContract.View2 {

    /** The app's own pages: a weshare link from outside opens only these, as the page's script bridge hands out the login token. */
    static final Pattern OWN_PAGE = Pattern.compile("https://(m\\.app|m\\.newsreward|m\\.newsreader|news\\.service)\\.example/.*");

    private WebViewFragment mFragment;
    private H5Bean mH5Bean;
    private String url;
    private String title;
    /**
     * Set only by the start overload with a red bag; while null, no countdown starts and no update
     * event is posted.
     */
    private ItemRedBagBean itemRedBagBean;
    /**
     * List position echoed back in RedBagUpdateEvent; 0 when not passed.
     */
    private int position;

    /**
     * Set true when the countdown starts and never cleared here, so each instance runs the
     * countdown at most once even though every page start checks it again.
     */
    private boolean mRedBagProgressing;
    private Disposable mRedBagDisposable;


    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent.getData() != null) {//获取协议
            Uri uri = getIntent().getData();
            if ("weshare".equals(uri.getScheme())) {
                String parameters = uri.toString();
                // Parsing starts at the first brace, so a link whose text ends with a JSON object
                // yields that object; with no brace, indexOf gives -1, the whole string is parsed,
                // and the JSONException leaves url null.
                String realParameters = parameters.substring(Math.max(0, parameters.indexOf("{")));
                try {
                    JSONObject jsonObject = new JSONObject(realParameters);
                    // A URL that does not fully match OWN_PAGE is replaced by an empty string, so
                    // the fragment gets no outside address.
                    url = OWN_PAGE.matcher(jsonObject.optString("url")).matches() ? jsonObject.optString("url") : "";
                    title = jsonObject.optString("title");
                    String from = jsonObject.optString("from");
                    reportPageView("scheme", TextUtils.isEmpty(from) ? "" : from);
                    if (!TextUtils.isEmpty(title)) {
                        ((TextView) findViewById(R.id.title)).setText(title);
                    }
                } catch (JSONException e) {
                }
            }
        } else {
            if (intent.hasExtra("WEB_TITLE")) {
                title = getIntent().getStringExtra("WEB_TITLE");
                ((TextView) findViewById(R.id.title)).setText(title);
            }

            if (intent.hasExtra("WEB_URL")) {
                url = getIntent().getStringExtra("WEB_URL");
            }

            if (intent.hasExtra("redBagBean")) {
                itemRedBagBean = (ItemRedBagBean) getIntent().getSerializableExtra("redBagBean");
            }

            if (intent.hasExtra("position")) {
                position = getIntent().getIntExtra("position", 0);
            }
        }

        // url may be null or empty here; it is handed to the fragment unchanged as the url
        // argument.
        mFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        mFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_container, mFragment)
                .commitAllowingStateLoss();
    }



    @Override
    public void refreshPage(){
        // Runs the page script's jsb.setLoginInfo() in the fragment's web container.
        mFragment.getWebContainer().loadUrl("javascript:jsb.setLoginInfo()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Only pages whose URL contains noviceWelfare reload on every resume; any exception
            // from the reload is swallowed so resuming still completes.
            if (!TextUtils.isEmpty(url) && url.contains("noviceWelfare")){
                mFragment.getWebContainer().getWebView().reload();
            }
        } catch (Exception ignored){
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.tv_right_text).setOnClickListener(this);
        // mFragment already exists here because BaseActivity calls initView before initListener.
        mFragment.setPageListener(new WebViewFragment.PageListener() {
            @Override
            public void onPageStarted(WebView webView, String url) {
                hideElements();

                if (itemRedBagBean != null) {
                    String delayTime = itemRedBagBean.getDelayTime();

                    if (!TextUtils.isEmpty(delayTime)) {
                        // delayTime must be two integers joined by an underscore; anything else
                        // starts no countdown. For example, 5_15 gives start 5, range 10 and a
                        // random count from 0 to 9, so the countdown is 5 to 14 ticks.
                        String[] resultArray = delayTime.split("_");
                        if (resultArray != null && resultArray.length == 2) {
                            if (isNumeric(resultArray[0]) && isNumeric(resultArray[1])) {
                                int start = Integer.valueOf(resultArray[0]);
                                int end = Integer.valueOf(resultArray[1]);

                                // When the pair is written larger first, as in 15_5, range is
                                // still 10 and the random count is added to 15.
                                int range = Math.abs(end - start);

                                int count;
                                if (range > 0) {
                                    count = new Random().nextInt(range);
                                    if (!mRedBagProgressing) {
                                        startRedBagTimer(start + count);
                                    }
                                } else {
                                    if (!mRedBagProgressing) {
                                        startRedBagTimer(start);
                                    }
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideElements();
            }
        });
    }

    /**
     * Emits at 0, 1, 2… seconds, and take(tick) ends after tick emissions, so completion comes
     * about tick minus one seconds after the start: near 4 seconds for tick 5, while tick 0
     * completes at once.
     */
    private void startRedBagTimer(int tick) {
        mRedBagProgressing = true;
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(tick)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mRedBagDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        onTick(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // A finishing activity does not open the red bag.
                        if (CommonWebViewActivity.this.isFinishing()) {
                            return;
                        }
                        // itemRedBagBean is non-null here because the countdown starts only when
                        // it is set.
                        getPresenter().openRedBag(itemRedBagBean);
                    }

                    public void onTick(Long tick) {

                    }
                });
    }

    private boolean isNumeric(String str) {
        // Accepts one optional leading plus or minus followed by one or more digits, such as +12
        // or -3; empty strings and decimals fail.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_common_webview;
    }

    @Override
    public WeChatRedBagPresenter createPresenter() {
        return new WeChatRedBagPresenter(this, this);
    }

    @Override
    protected boolean useEventBus() {
        // True makes BaseActivity register this screen, so receive gets each OauthEvent.
        return true;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }

    /**
     * These extra keys must match the ones read in initView.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("WEB_TITLE", title);
        intent.putExtra("WEB_URL", url);
        context.startActivity(intent);
    }

    /**
     * Only this overload passes a red bag, which enables the countdown in onPageStarted.
     */
    public static void start(Context context, String title, String url, ItemRedBagBean itemRedBagBean, int position) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("WEB_TITLE", title);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("redBagBean", itemRedBagBean);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_right_text:
                rightTextClick();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(OauthEvent oAuthEvent) {
        // Error code 0 means authorization succeeded, and the code and state go to the presenter
        // for binding; any other code shows a failure toast.
        if (oAuthEvent.getErrorCode() == 0) {
            getPresenter().bindWechat(oAuthEvent.getCode(), oAuthEvent.getState());
        } else {
            ToastUtils.showShort(this, "授权失败");
        }

    }

    private void hideElements() {

    }


    private void rightTextClick() {
        if (mH5Bean != null && mH5Bean.getUrl() != null) {
            // The title falls back to empty when the page gave no data block.
            CommonWebViewActivity.start(this, mH5Bean.getData() == null ? "" : mH5Bean.getData().getTitle(), mH5Bean.getUrl());
        }
    }

    /**
     * Can be called off the main thread because the view work is posted to it. The label is shown
     * only when the JSON has non-empty right text; a later call without it leaves the earlier
     * label in place.
     */
    public void setNextPageInfo(final String json) {
        ThreadUtils.postToMainThread(new SafeRunnable() {
            @Override
            protected void doWork() {
                mH5Bean = new Gson().fromJson(json, H5Bean.class);
                if (mH5Bean != null && mH5Bean.getData() != null && !TextUtils.isEmpty(mH5Bean.getData().getRightText())) {
                    findViewById(R.id.tv_right_text).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_right_text)).setText(mH5Bean.getData().getRightText());
                }

            }
        });
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull ActivityEvent event) {
        // Streams bound this way end when the activity reaches the given lifecycle event.
        return bindUntilEvent(event);
    }

    @Override
    public void showHourRedBagCoinAnim(int add_count) {
        AddAdditionalCoinView view = new AddAdditionalCoinView(this);
        view.setCoin(add_count);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // The update event carries the list position and group index so that subscribers can
        // refresh that red bag.
        if (itemRedBagBean != null) {
            RedBagUpdateEvent event = new RedBagUpdateEvent();
            event.position = position;
            event.groupIndex = itemRedBagBean.getGroupIndex();
            EventPoster.postEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the countdown, so onComplete cannot open a red bag after the activity is
        // destroyed.
        if (mRedBagDisposable != null && !mRedBagDisposable.isDisposed()) {
            mRedBagDisposable.dispose();
        }
    }
}
