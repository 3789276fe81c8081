/*
 * Presents an app update prompt built from a CheckVersionBean and follows the download through
 * EventBus. The constructor sets the layout and wires the views at once, so the bean must be
 * non-null and the views exist before show. Tapping update starts DownloadService, and the
 * DownloadEvents that follow reach receive on the main thread. There they swap the button for a
 * progress bar and report the end through UpdateDialogListener. Registration lasts from onStart to
 * onStop, so events only reach a dialog that is showing.
 */
package com.renmerel.zzxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.renmerel.app.R;
import com.renmerel.zzxw.model.CheckVersionBean;
import com.renmerel.zzxw.model.event.DownloadEvent;
import com.renmerel.zzxw.service.DownloadService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class UpdateDialog extends Dialog {

    private Context mContext;
    private CheckVersionBean mBean;
    private ImageView mCloseIv;
    private TextView mDescTv;
    private Button mUpdateBtn;
    private NumberProgressBar mProgressBar;

    /**
     * Together with the bean's force flag, decides whether the user may close the dialog.
     */
    private boolean mFromHomePage;

    public UpdateDialog(Context context, CheckVersionBean bean, boolean isFromHomePage) {
        super(context);
        mContext = context;
        mBean = bean;
        mFromHomePage = isFromHomePage;
        setContentView(R.layout.dialog_update);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so a dialog shown again gets the download events again.
        EventBus.getDefault().register(this);
    }

    private void initView(){
        mCloseIv = (ImageView) findViewById(R.id.iv_update_close);
        mDescTv = (TextView) findViewById(R.id.tv_desc);
        mUpdateBtn = (Button) findViewById(R.id.btn_update);
        mProgressBar = (NumberProgressBar) findViewById(R.id.view_progress);
        mCloseIv.setOnClickListener(view -> {
            if (mListener != null){
                mListener.onCloseClick();
            }
        });
        mUpdateBtn.setOnClickListener(view -> {
            // Each tap calls DownloadService.start again with the same bean.
            DownloadService.start(mContext, mBean);
        });
        mDescTv.setText(mBean.getDescription());
        // Only a forced update opened from the home page hides the close icon and blocks back-key
        // cancel. For example, a forced update opened elsewhere still shows the icon.
        if (mFromHomePage){
            if (mBean.isForceUpdate()){
                mCloseIv.setVisibility(View.GONE);
                setCancelable(false);
            } else {
                mCloseIv.setVisibility(View.VISIBLE);
            }
        } else {
            mCloseIv.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(DownloadEvent event){
        // Status 4 swaps the button for the progress bar, 1 sets the bar's value, and 2 and 3 go
        // to the listener as finished and failed; any other value is ignored.
        if (event.getStatus() == 2){
            if (mListener != null){
                mListener.onDownloadFinished();
            }
        } else if (event.getStatus() == 1){
            mProgressBar.setProgress(event.getProgress());
        } else if (event.getStatus() == 4){
            mUpdateBtn.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (event.getStatus() == 3){
            if (mListener != null){
                mListener.onDownloadFailed();
            }
        }
    }

    public void setListener(UpdateDialogListener listener){
        this.mListener = listener;
    }

    /**
     * Public and may be null, so every callback checks it first; the close icon does nothing else
     * itself, so the listener decides whether to dismiss.
     */
    public UpdateDialogListener mListener;

    public interface UpdateDialogListener{
        void onCloseClick();
        /**下载失败 回调*/
        void onDownloadFailed();
        /**下载成功 回调*/
        void onDownloadFinished();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This also keeps the next onStart from registering the same subscriber twice, which
        // EventBus rejects.
        EventBus.getDefault().unregister(this);
    }
}
