/*
 * A dropdown popup holding one TextView that shows one of three kinds of content: text set
 * directly, a tip string parsed into coloured segments, or a live countdown to the next top of the
 * hour. The countdown is an RxJava interval whose Disposable is kept in a field and released when
 * the stream completes, errors, or the popup is dismissed. The overridden dismiss also clears the
 * text, so each opening starts empty. showPopupWindow toggles visibility, and any touch reaching
 * the touch interceptor closes the popup.
 */
package com.renmerel.zzxw.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmerel.util.DisplayUtils;
import com.renmerel.util.TimeUtils;
import com.renmerel.app.App;
import com.renmerel.app.R;
import com.renmerel.zzxw.model.SpannableStrModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MenuPopWindow extends PopupWindow {

    private TextView mTextView;
    /**
     * Subscription of the running countdown, assigned in onSubscribe and disposed on completion,
     * error or dismiss, so ticks stop writing into the TextView once the popup closes.
     */
    private Disposable disposable;

    public MenuPopWindow(Activity activity) {

        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.layout_pop_window, null);

        mTextView = contentView.findViewById(R.id.tv_text);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable makes the popup take key input while it is shown, instead of the activity
        // beneath it.
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();
        // A non-null background, even a transparent one,
        // is what lets outside touches and the back key dismiss the popup on older platform
        // versions.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch the interceptor sees, inside or outside the content, dismisses a
                // showing popup; returning false still lets the event reach the normal handlers.
                if (isShowing()) {
                    dismiss();
                }
                return false;
            }
        });
    }

    public void showPopupWindow(View parent) {

        // Works as a toggle: a second call while showing closes the popup through the overridden
        // dismiss, which also stops the countdown.
        if (!this.isShowing()) {
            // The offsets come from DisplayUtils.dpToPx applied to 10 and -8, shifting the popup
            // right of and up over the anchor's bottom-left corner.
            this.showAsDropDown(parent, DisplayUtils.dpToPx(App.getContext(), 10.0F), DisplayUtils.dpToPx(App.getContext(), -8.0F));
        } else {
            this.dismiss();
        }
    }

    public void updateTimeTikText() {
        startTimer();
    }

    /**
     * While a countdown runs, its next tick clears the view and overwrites this text.
     */
    public void updateText(String text) {
        mTextView.setText(text);
    }

    public void updateText(SpannableString ss) {
        mTextView.setText(ss);
    }

    /**
     * 支持文字加颜色样式，格式：styleable式(目前只支持单颜色 {红色文字|#6F4E43}&&{绿色文字|#81B57E})或者换行(\\n)
     */
    public void updateHomeTipNoticeText(String homeTipNoticeText) {

        // Null or empty input returns early and leaves the current text as it was.
        if (TextUtils.isEmpty(homeTipNoticeText)) {
            return;
        }
        // Segments are separated by "&&"; for example "Hi&&{Sale|#FF0000}" gives a plain "Hi" and
        // a "Sale" segment marked to be coloured #FF0000.
        String[] texts = homeTipNoticeText.split("&&");
        if (texts == null || texts.length <= 0) {
            return;
        }

        List<SpannableStrModel> strModels = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            SpannableStrModel spannableStrModel = new SpannableStrModel();
            String txt = texts[i];
            // Every brace is removed and the rest split on "|". The segment is kept only when
            // exactly two parts result, so "{Sale}" or "{a|b|c}" is dropped entirely.
            if (txt.startsWith("{")) {
                txt = txt.replace("{", "");
                txt = txt.replace("}", "");
                String[] splits = txt.split("\\|");
                if (splits != null && splits.length == 2) {
                    spannableStrModel.setStr(splits[0]);
                    spannableStrModel.setColor(splits[1]);
                    spannableStrModel.setNeedSpan(true);
                    strModels.add(spannableStrModel);
                }
            } else {
                spannableStrModel.setStr(txt);
                strModels.add(spannableStrModel);
            }
        }

        // Segments are appended after whatever the TextView already holds, so a caller that wants
        // only the tip should clear it first.
        for (int i = 0; i < strModels.size(); i++) {
            String txt = strModels.get(i).getStr();
            // The regex matches a literal backslash followed by n, the two characters in the
            // source text, not a real newline; "a\nb" becomes two lines. Such a segment is
            // appended without its span, so a coloured segment that contains the escape loses its
            // colour.
            String[] txtStr = txt.split("\\\\n");
            if (txtStr.length > 1) {
                for (int j = 0; j < txtStr.length; j++) {
                    mTextView.append(txtStr[j]);
                    if (j != txtStr.length - 1) {
                        mTextView.append("\n");
                    }
                }
            } else {
                if (strModels.get(i).isNeedSpan()) {
                    SpannableString spannableString = new SpannableString(strModels.get(i).getStr());
                    try {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(strModels.get(i).getColor())), 0, strModels.get(i).getStr().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IllegalArgumentException e) {
                        // Color.parseColor rejects a colour part that is not a valid colour
                        // string; the segment is then appended without its colour.
                    }
                    mTextView.append(spannableString);
                } else {
                    mTextView.append(txt);
                }
            }
        }
    }

    private void startTimer() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, TimeUtils.getCurrentHour() + 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Seconds until the next top of the hour, truncated. At 14:37:20.5 the target is 15:00:00,
        // giving 1359.5 s and so 1359. After 23:xx, HOUR_OF_DAY 24 rolls over to the next midnight
        // because Calendar is lenient by default.
        long durationSeconds = (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        // The interval emits 0, 1, 2 and so on, starting at once, and take ends it after
        // durationSeconds ticks (0 to 1358 for 1359). Ticks arrive on RxJava's computation
        // scheduler, so observeOn moves them to the main thread before they touch the view.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(durationSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        MenuPopWindow.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        showCountdown(aLong);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (MenuPopWindow.this.disposable != null && !MenuPopWindow.this.disposable.isDisposed())
                            MenuPopWindow.this.disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (MenuPopWindow.this.disposable != null && !MenuPopWindow.this.disposable.isDisposed())
                            MenuPopWindow.this.disposable.dispose();
                    }

                    @SuppressLint("DefaultLocale")
                    public void showCountdown(Long countdown) {
                        // Clearing first makes each tick replace the previous text rather than
                        // append to it.
                        mTextView.setText("");
                        // Remaining time is durationSeconds minus the tick. With 1359, tick 0
                        // shows 22:39 and the last tick, 1358, shows 00:01; 00:00 is never shown
                        // because the stream completes first.
                        long leftMin = (durationSeconds - countdown) / 60;
                        long leftSeconds = (durationSeconds - countdown) % 60;
                        String timeString = String.format("%02d", leftMin) + ":" + String.format("%02d", leftSeconds);
                        mTextView.append("阅读带有红包标识的咨询，可额外获得大量金币，下一波阅读红包倒计时 ");
                        SpannableString spannableString = new SpannableString(timeString);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8800")), 0, timeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTextView.append(spannableString);
                    }
                });

    }

    @Override
    public void dismiss() {
        // Runs on every dismissal, including the toggle in showPopupWindow and the touch
        // interceptor, so a reopened popup starts empty and no old ticker keeps writing.
        super.dismiss();
        mTextView.setText("");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
