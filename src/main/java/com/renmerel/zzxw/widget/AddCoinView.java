/*
 * Inflates a layout holding one coin text view and exposes setCoin, which shows the amount with a
 * plus sign; every constructor runs the same init first.
 */
package com.renmerel.zzxw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.app.R;

public class AddCoinView extends RelativeLayout {

  private TextView mAddCoinTv;

  public AddCoinView(Context context) {
    super(context);
    init(context);
  }

  public AddCoinView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AddCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_add_coin, this);
    mAddCoinTv = (TextView) findViewById(R.id.tv_coin);
  }

  /**
   * For example, 12 shows "+12" and 0 shows "+0".
   */
  public void setCoin(int coin) {
    mAddCoinTv.setText("+" + coin);
  }

}
