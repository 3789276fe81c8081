/*
 * Builds a reusable dialog in one of two modes: a single-button input mode with an edit field and
 * confirm button, or a two-button message mode with content text, submit and cancel. Each
 * constructor stores its texts and mode, then init() inflates the layout and initView() binds the
 * views, shows or hides the parts for the mode, and applies any stored title, button names and
 * hint. Because the views exist right after construction, the chained setters update them at once.
 * Clicks route through onClick to the DoubleClickListener or SingleClickListener, and text edits
 * restyle the confirm button through onTextChanged.
 */
package com.renmerel.zzxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.app.R;

public class CommonDialog extends Dialog implements TextWatcher, View.OnClickListener {

  private Context mContext;

  private EditText et;
  private LinearLayout llDoubleBtn;
  private LinearLayout llEt;
  private View doubleLine;
  private TextView contentTxt;
  private TextView titleTxt;
  private TextView submitTxt;
  private TextView cancelTxt;

  private String content;
  private String title;
  private String hint;

  private String positiveName;
  private String negativeName;

  /**
   * Chooses the layout mode in initView; it stays false, the two-button mode, for every
   * constructor except the one taking a SingleClickListener.
   */
  private boolean isSingleBtn;

  private ImageView btnClose;

  private TextView btnSingleConfirm;

  private DoubleClickListener onDoubleBtnClickListener;

  private SingleClickListener onSingleBtnClickListener;

  public interface DoubleClickListener {

    void onSubmit(Dialog dialog);

    void onCancel(Dialog dialog);
  }

  public interface SingleClickListener {

    void onSingleClick(Dialog dialog, String msg);

  }

  /**
   * Single-button mode: the given text is kept as the edit field's hint, not as content, and the
   * content view is hidden, so the text appears only as a placeholder inside the input.
   */
  public CommonDialog(Context context, String content, SingleClickListener onSingleBtnClickListener) {
    super(context);
    mContext = context;
    this.hint = content;
    this.onSingleBtnClickListener = onSingleBtnClickListener;
    isSingleBtn = true;
    init();
  }

  /**
   * Leaves isSingleBtn false and sets no listeners, so it shows the two-button layout where submit
   * does nothing and cancel only dismisses.
   */
  public CommonDialog(Context context, int themeResId, String content) {
    super(context, themeResId);
    mContext = context;
    this.content = content;
    init();
  }

  public CommonDialog(Context context, String content, DoubleClickListener onDoubleBtnClickListener) {
    super(context);
    mContext = context;
    this.content = content;
    this.onDoubleBtnClickListener = onDoubleBtnClickListener;
    isSingleBtn = false;
    init();
  }

  /**
   * The delegated constructor has already run init() before title is assigned, so the second
   * init() re-inflates the layout and re-binds the views, this time applying the title.
   */
  public CommonDialog(Context context, String title, String content, DoubleClickListener onDoubleBtnClickListener) {
    this(context, content, onDoubleBtnClickListener);
    this.title = title;
    init();
  }

  protected CommonDialog(Context context, boolean cancelable,
                         OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    mContext = context;
    init();
  }

  /**
   * Runs from the constructors rather than onCreate, which is what lets the setters and
   * setSingleConfirmBtnEnable touch the views before show().
   */
  private void init() {
    setContentView(R.layout.dialog_common);
    initView();
  }

  public CommonDialog setEditTextHint(String hint) {
    this.hint = hint;
    // views already exist at this point, so apply right away
    if (!TextUtils.isEmpty(hint)) {
      et.setHint(hint);
    }
    return this;
  }

  /**
   * Replaces any existing input filters with a single length cap, e.g. 20 limits typing or pasting
   * to 20 characters.
   */
  public CommonDialog setEtMaxLength(int l) {
    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(l)});
    return this;
  }

  public CommonDialog setEtSingleLine(boolean b) {
    et.setSingleLine(b);
    return this;
  }

  public CommonDialog setTitle(String title) {
    this.title = title;
    if (!TextUtils.isEmpty(title)) {
      titleTxt.setText(title);
    }
    return this;
  }

  public CommonDialog setPositiveButton(String positiveButtonName) {
    this.positiveName = positiveButtonName;
    if (!TextUtils.isEmpty(positiveName)) {
      submitTxt.setText(positiveName);
    }
    return this;
  }

  public CommonDialog setNegativeButton(String negativeButtonName) {
    this.negativeName = negativeButtonName;
    if (!TextUtils.isEmpty(negativeName)) {
      cancelTxt.setText(negativeName);
    }
    return this;
  }

  /**
   * Runs on first show, after init(); the transparent window background lets the layout's own
   * shape show, and taps outside do not close it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    setCanceledOnTouchOutside(false);
  }

  private void initView() {

    contentTxt = findViewById(R.id.content);
    titleTxt = findViewById(R.id.title);
    submitTxt = findViewById(R.id.submit);
    cancelTxt = findViewById(R.id.cancel);

    btnClose = findViewById(R.id.btn_close_common_dialog);
    et = findViewById(R.id.et_common_dialog);
    llEt = findViewById(R.id.ll_et_common_dialog);
    llDoubleBtn = findViewById(R.id.ll_double_btn);
    doubleLine = findViewById(R.id.v_line_double_common_dialog);

    btnSingleConfirm = findViewById(R.id.btn_single_confirm_dialog);

    btnClose.setOnClickListener(this);
    btnSingleConfirm.setOnClickListener(this);
    submitTxt.setOnClickListener(this);
    cancelTxt.setOnClickListener(this);
    et.addTextChangedListener(this);

    contentTxt.setText(content);

    if (isSingleBtn) {
      llEt.setVisibility(View.VISIBLE);
      btnSingleConfirm.setVisibility(View.VISIBLE);
      llDoubleBtn.setVisibility(View.GONE);
      contentTxt.setVisibility(View.GONE);
      doubleLine.setVisibility(View.GONE);
    } else {
      et.setVisibility(View.GONE);
      btnSingleConfirm.setVisibility(View.GONE);
      llDoubleBtn.setVisibility(View.VISIBLE);
      contentTxt.setVisibility(View.VISIBLE);
      doubleLine.setVisibility(View.VISIBLE);
    }
    // Re-applies stored names so texts set before a second init() carry over to the new views;
    // null or empty values keep the layout's defaults.
    if (!TextUtils.isEmpty(positiveName)) {
      submitTxt.setText(positiveName);
    }
    if (!TextUtils.isEmpty(negativeName)) {
      cancelTxt.setText(negativeName);
    }
    if (!TextUtils.isEmpty(title)) {
      titleTxt.setText(title);
    }
    if (!TextUtils.isEmpty(hint)) {
      et.setHint(hint);
    }
  }

  /**
   * Only swaps the confirm button's background between the full and 50 percent alpha drawables
   * depending on whether the field is empty; it never changes the enabled state set by
   * setSingleConfirmBtnEnable.
   */
  @Override
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public void onTextChanged(CharSequence s, int i, int i1, int i2) {
    if (et.getText().toString().length() > 0) {
      btnSingleConfirm.setBackground(getContext().getResources().getDrawable(R.drawable.bg_round_gradient_corner_btn));
    } else {
      btnSingleConfirm.setBackground(getContext().getResources().getDrawable(R.drawable.bg_round_gradient_corner_btn_alpa_50));
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public void setSingleConfirmBtnEnable(boolean enable){
    btnSingleConfirm.setEnabled(enable);
    if (enable) {
      btnSingleConfirm.setBackground(getContext().getResources().getDrawable(R.drawable.bg_round_gradient_corner_btn));
    } else {
      btnSingleConfirm.setBackground(getContext().getResources().getDrawable(R.drawable.bg_round_gradient_corner_btn_alpa_50));
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

  }

  @Override
  public void afterTextChanged(Editable editable) {

  }

  /**
   * Submit calls onSubmit without dismissing, so that listener must close the dialog itself;
   * cancel calls onCancel and then dismisses; the close icon dismisses with no callback; single
   * confirm hands the typed text, possibly empty, to onSingleClick and leaves the dialog open.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.submit:
        if (onDoubleBtnClickListener != null) {
          onDoubleBtnClickListener.onSubmit(this);
        }
        break;
      case R.id.cancel:
        if (onDoubleBtnClickListener != null) {
          onDoubleBtnClickListener.onCancel(this);
        }

        this.dismiss();
        break;
      case R.id.btn_close_common_dialog:
        this.dismiss();
        break;
      case R.id.btn_single_confirm_dialog:
        final String hintMsg = et.getText().toString();
        if (onSingleBtnClickListener != null) {
          onSingleBtnClickListener.onSingleClick(this, hintMsg);
        }
        break;
    }
  }

}
