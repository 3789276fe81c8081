/*
 * A clickable bar that shows one hot word picked by DKSearch. The word is picked on construction
 * and again on each onResume call. A click opens SearchActivity with the current word in the
 * BUNDLE extra and reports that word once, with the word's own attribute.
 */
package com.sdk.searchsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmerel.app.R;
import com.sdk.searchsdk.entity.KeyWordEntity;

/**
 * 搜索框：显示按权重选出的热词（第一个子 View 是显示热词的 TextView），点击打开该词的搜索页并上报
 */
public class SearchView extends LinearLayout implements View.OnClickListener {
    private final TextView wordView;
    /** 当前显示的热词，没有热词时为 null；HomeFragment 按名字 "keyWord" 反射读取 */
    private KeyWordEntity keyWord;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar background is set only when the layout attributes gave none, so a background
        // from XML is kept.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.dksearch_bar_bg);
        }
        inflate(context, R.layout.dksearch_view, this);
        // This relies on the first child of dksearch_view being a TextView; anything else fails
        // this cast.
        wordView = (TextView) getChildAt(0);
        setOnClickListener(this);
        // Called here so a word shows as soon as the view is built. Each later onResume call picks
        // a new word.
        onResume();
    }

    /** 换一个热词；服务端没有给热词时保留原来的文字 */
    public void onResume() {
        KeyWordEntity word = DKSearch.pickRandomHotWord();
        if (word != null) {
            keyWord = word;
            wordView.setText(word.text);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        Bundle bundle = new Bundle();
        if (keyWord != null) {
            bundle.putParcelable("KEY_WORDS", keyWord);
        }
        intent.putExtra("BUNDLE", bundle);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires NEW_TASK.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
        if (keyWord != null) {
            // The report is sent after the start request, with the hot word's own attribute rather
            // than SearchActivity's typed value.
            HotWordsLoader.getInstance().reportSearch(getContext(), 1, keyWord.text, "", "", "", keyWord.attribute);
        }
    }
}
