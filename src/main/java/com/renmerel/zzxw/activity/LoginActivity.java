/*
 * Runs a phone-number and SMS-code login screen. It reads the caller's origin from the intent,
 * wires buttons and text watchers, and hands requests to a LoginPresenter, which answers through
 * the View2 callbacks below. A code request goes getVerCode → sendVerCode → presenter. Success
 * stores the code token and starts a resend countdown; failure code 2400 opens a picture-code
 * dialog, whose submit loops back into getVerCode with captchaId. Login sends the phone and code
 * cached by the text watcher, plus device values saved in preferences, and loginSuccess stores the
 * session, posts events and closes the screen.
 */
package com.renmerel.zzxw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.renmerel.util.CryptoUtils;
import com.renmerel.zzxw.net.device.DeviceInfo;
import com.renmerel.util.ToastUtils;
import com.renmerel.util.ValidationUtils;
import com.renmerel.widgets.widget.KeyboardLayout;
import com.renmerel.app.App;
import com.renmerel.app.R;
import com.renmerel.zzxw.constant.ReportConstant;
import com.renmerel.zzxw.contract.LoginContract;
import com.renmerel.zzxw.dialog.PicVerCodeDialog;
import com.renmerel.app.manager.EventPoster;
import com.renmerel.app.manager.LogoutNotice;
import com.renmerel.app.manager.StatTracker;
import com.renmerel.zzxw.model.GeneratePicVerCodeBean;
import com.renmerel.zzxw.model.LoginBean;
import com.renmerel.zzxw.model.VerCodeBean;
import com.renmerel.zzxw.model.event.H5MethodEvent;
import com.renmerel.zzxw.model.event.LoginEvent;
import com.renmerel.zzxw.model.request.VerCodeRequestBean;
import com.renmerel.zzxw.net.api.AppClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.presenter2.LoginPresenter;
import com.renmerel.news.utils.RequestUtils;
import com.renmerel.provider.preference.PreferenceHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click, keyboard, presenter-view and captcha-dialog listener, so all of
 * those callbacks share the fields below.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, KeyboardLayout.KeyboardListener, LoginContract.View2, PicVerCodeDialog.VerCodeListener {

    /**
     * Origin codes passed as the "from" extra by the start methods. initView maps each one to a
     * statistics label. FROM_SPLASH also makes both close and login success start HomeActivity
     * before finishing.
     */
    public static final int FROM_TASK = 1;
    public static final int FROM_MY = 2;
    public static final int FROM_HOME = 3;
    public static final int FROM_NEWS_DETAIL = 4;
    public static final int FROM_10006 = 5;
    public static final int FROM_SPLASH = 6;
    public static final int FROM_VIDEO = 7;
    public static final int FROM_WELFARE_TASK = 8;

    /**
     * Countdown length in seconds. doTimer emits TIME_OUT + 1 ticks (0 to 60), so the send button
     * reads 60s down to 0s before it is re-enabled.
     */
    public static final int TIME_OUT = 60;

    private KeyboardLayout klContent;
    private AppCompatEditText etMobilePhone;
    private AppCompatEditText etVerCode;
    private TextView btnGetVerCode;
    private TextView btnLogin;
    private TextView tvAgreement;
    private ImageView btnClose;
    private ImageView btnClearPhone;
    private ImageView btnClearVerCode;

    /**
     * Both copies are refreshed by LoginTextWatcher after each edit, and doLogin sends them
     * instead of reading the fields again.
     */
    private String mPhoneNumber;
    private String mVerCode;
    /**
     * Token from the last successful code send, passed to login; null until getVerCodeSuccess has
     * run.
     */
    private String mCodeToken;
    /**
     * The countdown stream and its subscription. mTimer is disposed in onDestroy so ticks stop
     * touching the views of a destroyed activity.
     */
    private Flowable<Long> mFlowable;
    private Disposable mTimer;
    /**
     * Created in initPicVerCodeDialog when a send fails with code 2400; null before that.
     */
    private PicVerCodeDialog mPicVerCodeDialog;
    /**
     * Set by generatePicVerCodeSuccess and sent as the pictureId token when the dialog is
     * submitted.
     */
    private String captchaId;//图形验证码的唯一标识
    /**
     * Statistics label for the origin; stays empty when the extra is missing or matches no FROM_
     * constant.
     */
    private String from = "";
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Raw "from" extra; it defaults to 0, which matches no origin constant.
     */
    private int origin;
    /**
     * Optional H5_METHOD extra, re-posted as an H5MethodEvent after a login when it is non-empty.
     */
    private String h5Method;

    @Override
    public int getContentView() {
        // Stops a touch outside the window from finishing the activity.
        setFinishOnTouchOutside(false);
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        StatTracker.trackPageView(ReportConstant.Page.PAGE_LOGIN.getValue());
        // An absent extra gives 0, so no branch below matches and from keeps its empty default.
        origin = getIntent().getIntExtra("from", 0);
        if (origin == FROM_TASK) {
            from = "任务";
        } else if (origin == FROM_MY) {
            from = "我的";
        } else if (origin == FROM_HOME) {
            from = "首页";
        } else if (origin == FROM_NEWS_DETAIL) {
            from = "新闻详情";
        } else if (origin == FROM_10006) {
            from = "error_10006";
        } else if (origin == FROM_SPLASH) {
            from = "初始页";
        } else if (origin == FROM_VIDEO) {
            from = "视频播放页";
        } else if (origin == FROM_WELFARE_TASK) {
            from = "福利任务";
        }
        StatService.onEvent(this, "login_view", "", 1);

        // Resets the static LogoutNotice.noticeShown flag each time this screen is set up.
        LogoutNotice.noticeShown = false;
        h5Method = getIntent().getStringExtra("H5_METHOD");
        klContent = findViewById(R.id.kl_content_login_activity);
        etMobilePhone = findViewById(R.id.et_mobile_phone_login_activity);
        etVerCode = findViewById(R.id.et_ver_code_login_activity);
        btnGetVerCode = findViewById(R.id.btn_send_ver_code_login_activity);
        btnLogin = findViewById(R.id.btn_login_or_register_login_activity);
        tvAgreement = findViewById(R.id.tv_agreement_login_activity);
        btnClose = findViewById(R.id.btn_close_login_activity);
        btnClearPhone = findViewById(R.id.btn_clear_phone_login_activity);
        btnClearVerCode = findViewById(R.id.btn_clear_ver_code_login_activity);
        // Must follow the findViewById calls, because it writes into tvAgreement.
        setAgreementText();
        initTongDun();
        sendToutiaoOcpc();
    }

    /**
     * Reports the device identifiers until one report succeeds. The TOUTIAO_OCPC flag is set only
     * in onSuccess, so after a failure the report is sent again the next time the screen opens.
     */
    private void sendToutiaoOcpc() {
        if (!PreferenceHelper.getBoolean("TOUTIAO_OCPC", false)) {
            HashMap<String, String> params = new HashMap<>();
            // A null or empty IMEI or MAC becomes "" before md5, so the hash is never given null.
            params.put("imei", CryptoUtils.md5(TextUtils.isEmpty(DeviceInfo.getInstance().getDeviceImei(App.getContext())) ? "" : DeviceInfo.getInstance().getDeviceImei(App.getContext())));
            params.put("mac", CryptoUtils.md5(TextUtils.isEmpty(DeviceInfo.getInstance().getMacAddress(App.getContext())) ? "" : DeviceInfo.getInstance().getMacAddress(App.getContext())));
            // The Android ID goes out unhashed, unlike the two values above.
            params.put("androidid", TextUtils.isEmpty(DeviceInfo.getInstance().getAndroidId(App.getContext())) ? "" : DeviceInfo.getInstance().getAndroidId(App.getContext()));
            AppClient.createRetrofit().sendToutiaoOcpc(params, new RxSubscriber() {
                @Override
                public void onSuccess(Object o) {
                    PreferenceHelper.setBoolean("TOUTIAO_OCPC", true);
                }

                // Failures are ignored and the flag stays false.
                @Override
                public void onFailed(String message, int code) {

                }
            });
        }
    }

    /**
     * Starts the FMAgent SDK in production mode. The fingerprint arrives later in onEvent and is
     * stored as DEVICE_FINGER, which doLogin sends as strategyParam; a login made before the
     * callback fires sends the empty default.
     */
    private void initTongDun() {
        try {
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                @Override
                public void onEvent(String s) {
                    Log.d("dev","deviceFinger = "+s);
                    PreferenceHelper.setString("DEVICE_FINGER", s);
                }
            });
        } catch (FMException e) {
        }
    }

    /**
     * Builds the consent sentence with two clickable titles. Each span starts at the indexOf
     * offset of its title and ends at that offset plus the title's length (10 characters each).
     */
    private void setAgreementText() {
        String text = "如果您未注册趣闻看看，用手机号登录后默认直接注册趣闻看看，我已阅读同意《趣闻看看用户协议》和《趣闻看看隐私条款》";
        // If a title is edited so that it no longer occurs in text, indexOf returns -1 and setSpan
        // throws.
        int agreement = text.indexOf("《趣闻看看用户协议》");
        int privacy = text.indexOf("《趣闻看看隐私条款》");
        SpannableString ss = new SpannableString(text);
        ClickableSpan agreementSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(LoginActivity.this, "", "https://m.app.example/index.html#/userAgreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Blue text with no underline replaces the default link look.
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(LoginActivity.this, "", "https://m.app.example/index.html#/userAgreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(agreementSpan, agreement, agreement + "《趣闻看看用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacySpan, privacy, privacy + "《趣闻看看隐私条款》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps on to the ClickableSpans; without it onClick
        // would never fire.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(ss);

    }

    @Override
    public void initListener() {
        // One watcher serves both fields, because afterTextChanged rereads both inputs whatever
        // field changed.
        LoginTextWatcher textWatcher = new LoginTextWatcher();
        btnGetVerCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnClearPhone.setOnClickListener(this);
        btnClearVerCode.setOnClickListener(this);
        etMobilePhone.addTextChangedListener(textWatcher);
        etVerCode.addTextChangedListener(textWatcher);
        klContent.setKeyboardListener(this);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_ver_code_login_activity:
                // A plain send: no picture code and an empty captcha id.
                getVerCode(false, "", "");
                break;
            case R.id.btn_login_or_register_login_activity:
                Log.d("dev","btn_login");
                doLogin();
                break;
            case R.id.btn_close_login_activity:
                // Closing records JUMP_LOGIN, and from the splash origin it starts HomeActivity
                // before finishing.
                PreferenceHelper.setBoolean("JUMP_LOGIN", true);
                if (origin == FROM_SPLASH) {
                    HomeActivity.start(this);
                }
                finish();
                break;
            case R.id.btn_clear_phone_login_activity:
                etMobilePhone.setText("");
                break;
            case R.id.btn_clear_ver_code_login_activity:
                etVerCode.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull ActivityEvent event) {
        // Lets the presenter bind its streams to an activity lifecycle event through RxLifecycle.
        return bindUntilEvent(event);
    }

    /**
     * Checks the phone field before any request. An empty field shows one toast, a malformed
     * number shows another, and only a valid number reaches sendVerCode. It reads the field
     * directly rather than mPhoneNumber.
     */
    private void getVerCode(boolean isPicVerCodeDialog, String picVerCode, String token) {
        String mobilePhone = etMobilePhone.getText().toString();
        boolean validPhoneNumber = ValidationUtils.isPhoneNumber(mobilePhone);
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtils.showShort(this, "手机号不能为空！");
            return;
        }

        if (!validPhoneNumber) {
            ToastUtils.showShort(this, "请输入正确的手机号！");
            return;
        }

        sendVerCode(mobilePhone, isPicVerCodeDialog, picVerCode, token);
    }


    // Counts down from TIME_OUT seconds, keeping the send button disabled until it completes
    private void doTimer() {
        // intervalRange(0, 61, 0, 1 s) emits 0 to 60 with the first tick right away, so the label
        // runs 60s, 59s … 0s, and completion follows the last tick.
        mFlowable = Flowable.intervalRange(0, TIME_OUT + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The enabled state and colour are rewritten on each tick, so a colour set
                        // by LoginTextWatcher during the countdown lasts at most one second.
                        btnGetVerCode.setEnabled(false);
                        btnGetVerCode.setText((TIME_OUT - aLong) + "s");
                        btnGetVerCode.setTextColor(getResources().getColor(R.color.color_6));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        btnGetVerCode.setEnabled(true);
                        btnGetVerCode.setText("重新发送");
                        btnGetVerCode.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_FF5062));
                    }
                });
        // Subscribed with no consumer, since all UI work happens in the doOn hooks; the Disposable
        // is kept for onDestroy.
        mTimer = mFlowable.subscribe();
    }

    /**
     * codeType and operationType are fixed at 0. The picture fields carry the dialog's answer and
     * captcha id when resending, and false or empty strings otherwise. RequestUtils encodes the
     * bean before the presenter sends it.
     */
    private void sendVerCode(String mobilePhone, boolean isPicVerCodeDialog, String picVerCode, String token) {
        Log.e(TAG, isPicVerCodeDialog + "-------" + picVerCode + "-----------" + token);
        VerCodeRequestBean verCodeRequestBean = new VerCodeRequestBean();
        verCodeRequestBean.setCodeType(0);
        verCodeRequestBean.setMobile(mobilePhone);
        verCodeRequestBean.setOperationType(0);
        verCodeRequestBean.setPictureStatus(isPicVerCodeDialog);
        verCodeRequestBean.setVerifyPicCode(picVerCode);
        verCodeRequestBean.setPictureId(token);
        getPresenter().requestVerCode(RequestUtils.encode(verCodeRequestBean));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void doLogin() {
        // Disabled and dimmed at once to block double taps. loginSuccess restores it when the bean
        // is null, and the text watcher does so on the next edit of a valid form.
        btnLogin.setEnabled(false);
        btnLogin.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_alpa_50));

        StatTracker.trackElementClick(ReportConstant.Page.PAGE_LOGIN.getValue(), ReportConstant.ClickID.ID_LOGIN.getValue());
        Map<Object, Object> map = new HashMap<>();
        // mCodeToken is still null if no code was sent while this activity existed.
        map.put("codeToken", mCodeToken);
        map.put("mobile", mPhoneNumber);
        map.put("verifyCode", mVerCode);
        // Device fingerprint from the FMAgent callback; empty if it has not arrived yet.
        map.put("strategyParam", PreferenceHelper.getString("DEVICE_FINGER", ""));
        // Extra values read from preferences, each falling back to empty or 0 when unset.
        Map<String, Object> strategyExtendParam = new HashMap<>();
        strategyExtendParam.put("ext_app_names", PreferenceHelper.getString("INSTALLED_APPS", ""));
        strategyExtendParam.put("ext_app_count", PreferenceHelper.getInt("INSTALLED_APP_COUNT", 0));
        strategyExtendParam.put("account_mobile", mPhoneNumber);
        strategyExtendParam.put("ip_address", PreferenceHelper.getString("NET_IP", ""));
        map.put("strategyExtendParam", strategyExtendParam);

        Map<String, Object> extendParam = new HashMap<>();
        // Device id from SmAntiFraud, nested under its own extendParam map.
        extendParam.put("sm_device_id", com.ishumei.smantifraud.SmAntiFraud.getDeviceId());
        map.put("extendParam", extendParam);

        getPresenter().login(map);
    }

    @Override
    public void getVerCodeSuccess(VerCodeBean verCodeBean) {
        // Keeps the token for doLogin, then starts the resend countdown.
        mCodeToken = verCodeBean.getCodeToken();
        ToastUtils.showShort(this, getString(R.string.text_send_ver_code_success));
        StatService.onEvent(this, "send_idcode", "", 1);
        doTimer();
    }

    @Override
    public void getVerCodeFailed(String msg, int code) {
        // Code 2400 switches to the picture-code flow instead of showing a toast.
        if (code == 2400) {
            initPicVerCodeDialog();
        } else {
            ToastUtils.showShort(this, msg);
        }
    }

    /**
     * Builds a new dialog and asks the presenter for a captcha with the argument 1004.
     * generatePicVerCodeSuccess then loads the image into this dialog.
     */
    private void initPicVerCodeDialog() {
        mPicVerCodeDialog = new PicVerCodeDialog(this);
        mPicVerCodeDialog.setOnClickListener(this);
        mPicVerCodeDialog.show();
        getPresenter().requestPicVerCode("1004");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void loginSuccess(LoginBean loginBean) {
        Map<String, String> map = new HashMap<>();
        if (loginBean != null) {
            // With bizStatus 1, both this tracker and the label below record a login; with 0, both
            // record a register.
            if (loginBean.getBizStatus() == 1) {
                StatTracker.trackLogin(ReportConstant.LoginType.TYPE_LOGIN.getValue());
            } else {
                StatTracker.trackLogin(ReportConstant.LoginType.TYPE_REGISTER.getValue());
            }
            map.put("注册/登录", loginBean.getBizStatus() == 0 ? "注册" : "登录");
            map.put("注册来源", from);
            map.put("注册成功/注册失败", "成功");
            PreferenceHelper.setString("USER_GID", loginBean.getUserGid());
            PreferenceHelper.setString("USER_ID", loginBean.getUserId());
            PreferenceHelper.setString("USER_TOKEN", loginBean.getUserToken());
            PreferenceHelper.setString("USER_INFO", new Gson().toJson(loginBean));
            // Stored as an absolute time: the current millisecond clock plus getTokenExpireTime.
            // For example, adding 3,600,000 gives a moment one hour later.
            PreferenceHelper.setLong("token_expire_time", System.currentTimeMillis() + loginBean.getTokenExpireTime());

            LoginEvent event = new LoginEvent();
            event.setBizStatus(loginBean.getBizStatus());
            event.setLogin(true);
            EventPoster.postEvent(event);
            // Posted only when the screen was opened with an H5_METHOD extra.
            if (!TextUtils.isEmpty(h5Method)) {
                EventPoster.postEvent(new H5MethodEvent(h5Method));
            }
            if (origin == FROM_SPLASH) {
                HomeActivity.start(this);
            }
            finish();
        } else {
            btnLogin.setEnabled(true);
            btnLogin.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));

            StatTracker.trackLogin(ReportConstant.LoginType.TYPE_FAIL.getValue());
            map.put("注册/登录", "");
            map.put("注册来源", from);
            map.put("注册成功/注册失败", "失败");
        }
        StatService.onEvent(this, "register", "", 1, map);

    }

    @Override
    public void generatePicVerCodeSuccess(GeneratePicVerCodeBean bean) {
        captchaId = bean.getCaptchaId();
        // The image URL is built from captchaId, and the dialog loads it.
        String url = "https://api.example/moon/captcha/v1/get?captchaId=" + captchaId;
        Log.e(TAG, url);
        mPicVerCodeDialog.refreshPicVerCode(url);
    }

    @Override
    public void onChange(Dialog dialog, ImageView ivCode) {
        getPresenter().requestPicVerCode("1004");
    }

    @Override
    public void onSubmit(Dialog dialog, String verCode) {
        // Resends with picture status true, the typed code and the current captchaId, going
        // through the same phone checks as a plain send.
        getVerCode(true, verCode, captchaId);
    }

    /**
     * Keyboard changes need no handling on this screen.
     */
    @Override
    public void onKeyboardStateChanged(boolean show, int keyboardHeight) {

    }


    /**
     * After any edit, recomputes the clear-button visibility, the send-button colour and whether
     * login is enabled, all from both fields.
     */
    class LoginTextWatcher implements TextWatcher {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void afterTextChanged(Editable s) {
            mPhoneNumber = etMobilePhone.getText().toString();
            mVerCode = etVerCode.getText().toString();
            boolean isTelExistence = mPhoneNumber.length() > 0 ? true : false;
            boolean isVerCodeExistence = mVerCode.length() > 0 ? true : false;

            if (isTelExistence) {
                btnClearPhone.setVisibility(View.VISIBLE);
                btnGetVerCode.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_FF5062));
            } else {
                btnClearPhone.setVisibility(View.INVISIBLE);
                btnGetVerCode.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_9c9b9c));
            }

            if (isVerCodeExistence) {
                btnClearVerCode.setVisibility(View.VISIBLE);
            } else {
                btnClearVerCode.setVisibility(View.INVISIBLE);
            }

            // A code alone is not enough: a non-empty but malformed number keeps login disabled.
            if (isTelExistence && ValidationUtils.isPhoneNumber(mPhoneNumber) && isVerCodeExistence) {
                btnLogin.setEnabled(true);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
            } else {
                btnLogin.setEnabled(false);
                btnLogin.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_alpa_50));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    @Override
    public boolean useNoDataView() {
        // This screen shows no empty-data placeholder.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and closes a visible captcha dialog, so neither keeps using views of
        // the destroyed activity.
        super.onDestroy();
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
        }

        if (mPicVerCodeDialog != null && mPicVerCodeDialog.isShowing()) {
            mPicVerCodeDialog.dismiss();
            mPicVerCodeDialog.cancel();
            mPicVerCodeDialog = null;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the screen.
     */
    public static void start(Context context, int from) {
        Intent starter = new Intent(context, LoginActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    /**
     * Starts the screen with startActivityForResult, using the caller's request code.
     */
    public static void start(Activity activity, int from, int request) {
        Intent starter = new Intent(activity, LoginActivity.class);
        starter.putExtra("from", from);
        activity.startActivityForResult(starter, request);
    }

}
