/*
 * Inflates a tip layout and fills its TextView with a fixed sentence in which a clickable span
 * styles two characters.
 */
package com.renmerel.zzxw.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerel.app.R;

public class VideoEarnTip extends RelativeLayout {

    private TextView earnTipTv;

    public VideoEarnTip(Context context) {
        super(context);
        init(context);
    }

    public VideoEarnTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_earn, this);

        earnTipTv = findViewById(R.id.tv_earn_tip);
        SpannableString spanString = new SpannableString("点此登录即可获得看视频奖励");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState without calling super sets the span's look entirely
                // here: this colour and an underline replace the default link styling.
                ds.setColor(Color.parseColor("#FF5062"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        // Start 2 is inclusive and end 4 exclusive, covering the characters at indices 2 and 3,
        // the word 登录; if the sentence changes, these indices must change with it.
        spanString.setSpan(clickableSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        earnTipTv.setText(spanString);
    }

}
