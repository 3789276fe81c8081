/*
 * Runs the settings screen. initView fills the cache-size and version labels, and initListener
 * wires the three rows to onClick plus a tag view that opens a debug-info dialog on every seventh
 * tap. Clearing the cache goes through a confirm dialog whose prompt shows totalCacheSize. That
 * value is measured again after clearing, so the label and later prompts agree. The update row
 * sends a version check through AppClient that is bound until DESTROY, and the reply picks between
 * an update dialog and a toast. onDestroy dismisses the cache dialog if one is still held.
 */
package com.renmerel.zzxw.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.util.AppInfo;
import com.renmerel.util.CacheUtils;
import com.renmerel.zzxw.net.device.DeviceInfo;
import com.renmerel.util.ToastUtils;
import com.renmerel.app.R;
import com.renmerel.zzxw.contract.BlankContract;
import com.renmerel.zzxw.dialog.CommonDialog;
import com.renmerel.zzxw.dialog.UpdateDialog;
import com.renmerel.zzxw.model.CheckVersionBean;
import com.renmerel.zzxw.net.api.AppClient;
import com.renmerel.zzxw.net.subscribe.RxSubscriber;
import com.renmerel.zzxw.presenter2.SimpleHostPresenter;
import com.renmerel.news.utils.ChannelUtils;
import com.renmerel.provider.preference.PreferenceHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity<SimpleHostPresenter> implements View.OnClickListener, BlankContract.SettingView {
    private RelativeLayout btnClearCache;
    private RelativeLayout btnUserAgreement;
    private RelativeLayout btnUpdate;
    private TextView tvVersion;
    private TextView tvCacheSize;
    /**
     * Formatted cache size shared by the label and the clear-cache prompt. It stays null if the
     * first measurement in initView throws.
     */
    private String totalCacheSize;
    /**
     * Only the most recent clear-cache dialog is kept here, since each click creates a new one.
     * onDestroy uses it to close a dialog that is still open.
     */
    private CommonDialog mCacheDialog;
    /**
     * Taps on the tag view since the last reset. It is set back to 0 on reaching 7.
     */
    private int mHideCount;

    @Override
    public void initView() {
        setToolBarTitle(getResources().getString(R.string.text_setting));
        btnClearCache = (RelativeLayout) findViewById(R.id.btn_clear_cache_setting_activity);
        btnUserAgreement = (RelativeLayout) findViewById(R.id.btn_user_agreement_setting_activity);
        btnUpdate = (RelativeLayout) findViewById(R.id.btn_update_setting_activity);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size_setting_activity);
        tvVersion = (TextView) findViewById(R.id.tv_version_setting_activity);
        // Measuring the cache may throw. On failure the label keeps its layout text, and the
        // version label below is still set.
        try {
            totalCacheSize = CacheUtils.getTotalCacheSize(this);
            tvCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvVersion.setText(AppInfo.getVersionName(this));
    }

    @Override
    public void initListener() {
        btnClearCache.setOnClickListener(this);
        btnUserAgreement.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);

        // 连续点击7次显示调试信息
        findViewById(R.id.v_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is reset before the dialog is built, so taps 7, 14, 21 and so on each
                // open it. For example, the 8th tap leaves the count at 1.
                mHideCount++;
                if (mHideCount == 7) {
                    mHideCount = 0;
                    // The text is built once and kept final, so the copy action puts exactly the
                    // shown text on the clipboard.
                    final StringBuilder sb = new StringBuilder();
                    sb.append("channelId = " + ChannelUtils.getChannel(SettingActivity.this));
                    sb.append("\r\n");
                    sb.append("version = " + AppInfo.getVersionName(SettingActivity.this));
                    sb.append("\r\n");
                    sb.append("model = " + DeviceInfo.getInstance().getDeviceModel());
                    sb.append("\r\n");
                    // Both preference reads fall back to an empty string when the key is missing.
                    sb.append("userId = " + PreferenceHelper.getString("USER_ID", ""));
                    sb.append("\r\n");
                    sb.append("registrationId = " + PreferenceHelper.getString("REGISTRATION_ID", ""));
                    sb.append("\r\n");

                    // onCancel dismisses the dialog, copies the text as plain text with no label
                    // and shows a toast. onSubmit only dismisses.
                    new CommonDialog(SettingActivity.this, "信息", sb.toString(), new CommonDialog.DoubleClickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            ClipboardManager clipboard = (ClipboardManager)  getSystemService(SettingActivity.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, sb.toString()));

                            ToastUtils.showShort(SettingActivity.this, "信息已复制");
                        }
                        @Override
                        public void onSubmit(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).setNegativeButton("复制").setPositiveButton("确定").show();
                }
            }
        });
    }

    @Override
    public SimpleHostPresenter createPresenter() {
        return new SimpleHostPresenter(this, this);
    }

    /**
     * Static launcher; the intent carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_clear_cache_setting_activity:
                showClearCacheDialog();
                break;
            case R.id.btn_user_agreement_setting_activity:
                CommonWebViewActivity.start(this, "用户协议", "https://m.app.example/index.html#/userAgreement");
                break;
            case R.id.btn_update_setting_activity:
                checkUpdate();
                break;
        }
    }

    private void checkUpdate() {
        // Every check sends the same fixed pair, prodType 1 and shadowType 0.
        HashMap<String, String> params = new HashMap<>();
        params.put("prodType","1");
        params.put("shadowType","0");
        AppClient.createRetrofit()
                .checkUpdateInfo(params, this.getLifecycleTransformer(ActivityEvent.DESTROY), new RxSubscriber() {
                    @Override
                    public void onSuccess(Object t) {
                        // The result is cast to CheckVersionBean. A null result gets the same
                        // network-failure toast as onFailed.
                        handleVersionResult((CheckVersionBean) t);
                    }

                    public void handleVersionResult(CheckVersionBean version) {
                        if (version != null) {
                            // The update dialog appears only when needUpdate reports the
                            // installed version is behind getMaxVersion.
                            if (AppInfo.needUpdate(SettingActivity.this, version.getMaxVersion())) {
                                UpdateDialog updateDialog = new UpdateDialog(SettingActivity.this, version, true);
                                // Every listener path dismisses the dialog. Only a failed download
                                // shows a toast first.
                                updateDialog.setListener(new UpdateDialog.UpdateDialogListener() {
                                    @Override
                                    public void onCloseClick() {
                                        updateDialog.dismiss();
                                    }

                                    @Override
                                    public void onDownloadFinished() {
                                        updateDialog.dismiss();
                                    }

                                    @Override
                                    public void onDownloadFailed() {
                                        ToastUtils.showShort(SettingActivity.this, "下载失败");
                                        updateDialog.dismiss();
                                    }
                                });
                                updateDialog.show();
                            } else {
                                ToastUtils.showShort(SettingActivity.this, "您当前已是最新版本");
                            }
                        } else {
                            ToastUtils.showShort(SettingActivity.this, "检查更新失败，请检查网络");
                        }
                    }

                    @Override
                    public void onFailed(String msg, int errorCode) {
                        // This is the same text as the null-result branch, so a transport error
                        // and an empty reply look alike to the user.
                        ToastUtils.showShort(SettingActivity.this, "检查更新失败，请检查网络");
                    }
                });
    }

    private void showClearCacheDialog() {
        // The prompt uses the last measured size rather than a fresh measurement, so it matches
        // the label shown.
        String content = String.format(getResources().getString(R.string.text_confirm_clear_cache_size), totalCacheSize);
        mCacheDialog = new CommonDialog(this, "提示", content, new CommonDialog.DoubleClickListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(Dialog dialog) {
                CacheUtils.clearCache(SettingActivity.this);
                // The size is measured again, so the label and the next prompt show what is left.
                tvCacheSize.setText(totalCacheSize = CacheUtils.getTotalCacheSize(SettingActivity.this));
                dialog.dismiss();
            }
        });
        mCacheDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest cache dialog is held in a field. The debug and update dialogs are not
        // dismissed here.
        if (mCacheDialog != null) {
            mCacheDialog.dismiss();
            mCacheDialog = null;
        }
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> getLifecycleTransformer(@NonNull ActivityEvent event) {
        // Completes bound streams at the given activity event; checkUpdate passes DESTROY.
        return bindUntilEvent(event);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public boolean useNoDataView() {
        return false;
    }
}
