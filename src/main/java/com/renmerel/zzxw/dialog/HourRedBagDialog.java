/*
 * Shows a coin amount with a continue button, inflating the layout in the constructor so
 * setTextValue and setContinueListener can run before show().
 */
package com.renmerel.zzxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renmerel.app.R;

public class HourRedBagDialog extends Dialog {

  private TextView coinTv;
  private TextView continueBtn;

  public HourRedBagDialog(Context context) {
    super(context);

    setContentView(R.layout.dialog_hour_red_bag);
    initView();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // A tap outside the window cancels this dialog.
    setCanceledOnTouchOutside(true);
  }

  private void initView() {
    coinTv = findViewById(R.id.tv_coin);
    continueBtn = findViewById(R.id.btn_continue);
  }

  public void setTextValue(int coin) {
    // Shows the bare number, e.g. 88 becomes "88".
    coinTv.setText(coin+"");
  }

  public void setContinueListener(View.OnClickListener listener) {
    continueBtn.setOnClickListener(listener);
  }

}
