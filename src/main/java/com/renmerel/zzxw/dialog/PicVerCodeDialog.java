/*
 * Shows a picture verification code in a dialog and collects the typed answer. onCreate inflates
 * the layout, and initView wires the picture, the submit button and the input field back to this
 * class, which is both the text watcher and the click listener. Tapping the picture asks the
 * VerCodeListener for a new one, and a non-empty answer is handed to onSubmit. ivVerCode is only
 * set in onCreate, so refreshPicVerCode should be called after the dialog has been shown.
 */
package com.renmerel.zzxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.imageloader.ImageLoader2;
import com.renmerel.util.ToastUtils;
import com.renmerel.app.R;

/**
 * 图片验证码弹窗
 */
public class PicVerCodeDialog extends Dialog implements TextWatcher,View.OnClickListener {

    private EditText etVerCode;
    private ImageView  ivVerCode;
    private TextView btnVerCode;
    private Context mContext;
    /**
     * Set through setOnClickListener and may stay null; with no listener, picture taps do nothing
     * and submit does not dismiss.
     */
    private VerCodeListener listener;
    public PicVerCodeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_ver_code);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        etVerCode = (EditText) findViewById(R.id.et_ver_code_pic_dialog);
        ivVerCode = (ImageView) findViewById(R.id.iv_ver_code_pic_dialog);
        btnVerCode = (TextView) findViewById(R.id.btn_submit_ver_code_pic_dialog);
        ivVerCode.setOnClickListener(this);
        btnVerCode.setOnClickListener(this);
        etVerCode.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * setBackground needs API 16, hence the annotation. The field's full text is read instead of
     * s, so the button is enabled exactly when at least one character is present, and the
     * half-transparent background is used when the field is empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etVerCode.getText().toString().length() > 0) {
            btnVerCode.setEnabled(true);
            btnVerCode.setBackground(getContext().getResources().getDrawable(R.drawable.bg_login_btn));
        } else {
            btnVerCode.setEnabled(false);
            btnVerCode.setBackground(getContext().getResources().getDrawable(R.drawable.bg_login_btn_alpa_50));        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_ver_code_pic_dialog:
                if (listener != null){
                    listener.onChange(this, ivVerCode);
                }
                break;
            case R.id.btn_submit_ver_code_pic_dialog:
                String verCode = etVerCode.getText().toString();
                // The submit path still checks for empty text because onTextChanged only runs
                // after an edit, so before any typing the button keeps the state the layout gave
                // it.
                if (TextUtils.isEmpty(verCode)) {
                    ToastUtils.showShort(getContext(), "验证码不能为空！");
                    return;
                }
                if (listener != null){
                    // The dialog dismisses only after a listener has received the code; with no
                    // listener it stays open.
                    listener.onSubmit(this, verCode);
                    dismiss();
                }
                break;
        }
    }

    public void setOnClickListener(VerCodeListener listener){
        this.listener = listener;
    }

    /**
     * Loads codeUrl into the picture view through ImageLoader2; ivVerCode is null until onCreate
     * has run.
     */
    public void refreshPicVerCode(String codeUrl){
         ImageLoader2.getInstance().loadImage(getContext(), codeUrl, ivVerCode);
    }

    /**
     * onChange passes the dialog and the picture view so the caller can load a new picture into
     * it, and onSubmit receives the text exactly as typed, never empty.
     */
    public interface VerCodeListener{
        void onChange(Dialog dialog, ImageView ivCodePic);
        void onSubmit(Dialog dialog, String verCode);
    }


}
