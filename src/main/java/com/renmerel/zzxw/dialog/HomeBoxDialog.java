/*
 * Shows a coin reward with a close icon and a button to go to search; the layout is inflated in
 * the constructor so setTextValue and the listener setters work before show().
 */
package com.renmerel.zzxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.app.R;

public class HomeBoxDialog extends Dialog {

  private ImageView closeIv;
  private TextView coinTv;
  private Button jumpSearchBtn;

  public HomeBoxDialog(Context context) {
    super(context);

    setContentView(R.layout.dialog_home_box);
    initView();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    setCanceledOnTouchOutside(false);
  }

  private void initView() {
    closeIv = findViewById(R.id.iv_close);
    jumpSearchBtn = findViewById(R.id.btn_go_search);
    coinTv = findViewById(R.id.tv_coin);
  }

  /**
   * The colored span starts at index 6, just after the six-character prefix, e.g. coin 50 gives a
   * 10-character string whose span covers 6 to 10, the number and the word for coins.
   */
  public void setTextValue(int coin) {
    String sourceStr = String.format("恭喜你获得了%d金币", coin);
    SpannableString spannableStr = new SpannableString(sourceStr);
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_f95631));
    spannableStr.setSpan(colorSpan, 6, sourceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    coinTv.setText(spannableStr);
  }

  /**
   * Neither listener is preset to dismiss, so the caller's listeners must close the dialog.
   */
  public void setCloseListener(View.OnClickListener listener) {
    closeIv.setOnClickListener(listener);
  }

  public void setJumpListener(View.OnClickListener listener) {
    jumpSearchBtn.setOnClickListener(listener);
  }

}
