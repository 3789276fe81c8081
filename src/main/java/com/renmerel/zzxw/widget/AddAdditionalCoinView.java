/*
 * Shows a coin amount with a leading plus sign and a description line, both in views inflated from
 * one layout. Every constructor runs the same init, so both setters work however the view is
 * created.
 */
package com.renmerel.zzxw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.app.R;

public class AddAdditionalCoinView extends RelativeLayout {

  private TextView mAddCoinTv, descTv;

  public AddAdditionalCoinView(Context context) {
    super(context);
    init(context);
  }

  public AddAdditionalCoinView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AddAdditionalCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Must finish before setCoin or setDesc is called, because both use the fields found here.
   * Inflating with this view as root attaches the layout's views as children, which is why
   * findViewById can find them.
   */
  private void init(Context context) {
    LayoutInflater.from(context).inflate(R.layout.view_add_additional_coin, this);
    mAddCoinTv = (TextView) findViewById(R.id.tv_coin);
    descTv = (TextView) findViewById(R.id.tv_desc);
  }

  /**
   * For example, 5 shows "+5" and -3 shows "+-3".
   */
  public void setCoin(int coin) {
    mAddCoinTv.setText("+" + coin);
  }
  public void setDesc(String str) {
    descTv.setText(str);
  }

}
