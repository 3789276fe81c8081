/*
 * Shows a notice with a title, message and confirm button, plus a close icon that dismisses it.
 * init() inflates the layout during construction, so the setters can fill texts and attach the
 * confirm listener before show().
 */
package com.renmerel.zzxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.app.R;

public class CommonNoticeDialog extends Dialog {

  private TextView mContentTv;
  private TextView mConfirmBtn;
  private TextView mTitleTv;
  private ImageView mCloseBtn;


  public CommonNoticeDialog(Context context) {
    super(context);
    init();
  }

  public CommonNoticeDialog(Context context, int theme) {
    super(context, theme);
    init();
  }

  private void init() {
    setContentView(R.layout.dialog_common_notice);
    initView();
  }

  private void initView() {
    mContentTv = findViewById(R.id.content);
    mConfirmBtn = findViewById(R.id.btn_confirm);
    mTitleTv = findViewById(R.id.title);
    mCloseBtn = findViewById(R.id.btn_close_common_dialog);

    mCloseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
  }

  public void setContent(String content) {
    mContentTv.setText(content);
  }

  public void setBtn(String content) {
    mConfirmBtn.setText(content);
  }

  public void setTitltTv(String content) {
    mTitleTv.setText(content);
  }

  /**
   * Only makes the close icon visible; there is no matching hide, so its starting visibility comes
   * from the layout.
   */
  public void showCloseBtn(){
    mCloseBtn.setVisibility(View.VISIBLE);
  }

  /**
   * The dialog itself never dismisses on confirm, so the supplied listener decides whether to
   * close it.
   */
  public void setConfirmListener(View.OnClickListener listener) {
    mConfirmBtn.setOnClickListener(listener);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    setCanceledOnTouchOutside(false);
  }


}
