/*
 * Shows a coin reward and its cash value, with a close icon and a tappable background image; the
 * layout is inflated in the constructor so the setters work before show().
 */
package com.renmerel.zzxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.app.R;

public class NewUserRewardDialog extends Dialog {

  private TextView mCoinTv;
  private TextView mDescTv;
  private ImageView mCloseIv;
  private ImageView mBackgroundIv;

  public NewUserRewardDialog(Context context) {
    super(context);

    setContentView(R.layout.dialog_new_user_reward);
    initView();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    setCanceledOnTouchOutside(false);
  }

  private void initView() {
    mCloseIv = findViewById(R.id.iv_close);
    mCoinTv = findViewById(R.id.tv_coin);
    mDescTv = findViewById(R.id.tv_desc);
    mBackgroundIv = findViewById(R.id.iv_back_ground);
  }

  public void setTextValue(int coin) {
    mCoinTv.setText(String.format("%d金币", coin));
    // Integer division by 10000 drops the remainder, e.g. 25000 coins gives 2 and 9999 gives 0.
    mDescTv.setText(String.format("可兑换%d元", coin / 10000));
  }

  public void setCloseListener(View.OnClickListener listener) {
    mCloseIv.setOnClickListener(listener);
  }

  public void setJumpListener(View.OnClickListener listener) {
    // The whole background image acts as the jump target; no listener dismisses the dialog on its
    // own.
    mBackgroundIv.setOnClickListener(listener);
  }

}
