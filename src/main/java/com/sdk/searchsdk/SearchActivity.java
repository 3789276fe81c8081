/*
 * Hosts the search page. A hot word passed in by the opener is searched on start, and typed words
 * are searched and reported from the go button. Each result list replaces the previous one.
 * results and the adapter are filled together, so a clicked position maps to the matching
 * ResultEntity. The activity registers as a RewardCountListener in onCreate and unregisters in
 * onDestroy. Each notification re-requests base settings and then redraws the reward count.
 */
package com.sdk.searchsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmerel.app.R;
import com.sdk.searchsdk.entity.KeyWordEntity;
import com.sdk.searchsdk.entity.ResultEntity;
import com.sdk.searchsdk.interfaces.NativePagerCallBack;
import com.sdk.searchsdk.interfaces.RewardCountListener;
import com.sdk.searchsdk.interfaces.SearchResultCallback;
import com.sdk.searchsdk.request.NativeListRequest;
import com.sdk.searchsdk.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页：extra BUNDLE 里的 KEY_WORDS 为要搜的热词。列出原生结果，点击结果交给 APP 的 NativePagerCallBack 打开；
 * 在页内搜索的词会上报。用户有奖励时显示剩余次数，倒计时到 0 时刷新
 */
public class SearchActivity extends Activity implements RewardCountListener {
    /** 调用方给非热词的搜索用的属性 */
    private static final int ATTRIBUTE_TYPED = 7;
    private EditText input;
    private TextView rewardView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    /**
     * Kept index-aligned with adapter; both are cleared and refilled together in search.
     */
    private final List<ResultEntity> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dksearch_activity);
        input = findViewById(R.id.dksearch_input);
        rewardView = findViewById(R.id.dksearch_reward);
        emptyView = findViewById(R.id.dksearch_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.dksearch_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NativePagerCallBack callBack = DKSearch.getNativePagerCallBack();
                // Without a registered NativePagerCallBack, a click on a result does nothing.
                if (callBack != null) {
                    callBack.openPager(results.get(position).url);
                }
            }
        });
        findViewById(R.id.dksearch_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word is trimmed, so a blank or spaces-only entry is ignored and sends
                // neither a search nor a report.
                String word = input.getText().toString().trim();
                if (word.length() > 0) {
                    search(word);
                    // Only typed words are reported here, with ATTRIBUTE_TYPED. A hot word opened
                    // from SearchView was already reported there on click, so it is not reported
                    // again below.
                    HotWordsLoader.getInstance().reportSearch(SearchActivity.this, 1, word, "", "", "", ATTRIBUTE_TYPED);
                }
            }
        });
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null) {
            // The class loader must be set before getParcelable so the bundle can rebuild the
            // KeyWordEntity from its parcel.
            bundle.setClassLoader(getClassLoader());
            KeyWordEntity keyWord = bundle.getParcelable("KEY_WORDS");
            // SearchView always sends the bundle but leaves KEY_WORDS out when it has no word. In
            // that case the page opens with an empty input and waits.
            if (keyWord != null) {
                input.setText(keyWord.text);
                search(keyWord.text);
            }
        }
        DKSearch.addRewardListener(this);
        // The count is drawn once at start; later changes arrive through updateRewardCount.
        showRewardCount();
    }

    private void search(String word) {
        new NativeListRequest(this, new SearchResultCallback() {
            @Override
            public void onResult(List<?> data) {
                // A null result from a failed request clears the list and shows the empty view,
                // just like a search with no hits.
                results.clear();
                adapter.clear();
                if (data != null) {
                    for (Object item : data) {
                        results.add((ResultEntity) item);
                        adapter.add(((ResultEntity) item).title);
                    }
                }
                emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }).execute("1", "20", word);
    }

    private void showRewardCount() {
        boolean enabled = DKSearch.isRewardEnabled(this);
        rewardView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            // The count is read through DKSearch under the key "REWARD_COUNT" and formatted into
            // the dksearch_reward_count string.
            rewardView.setText(getString(R.string.dksearch_reward_count, DKSearch.getRewardCount(this, "REWARD_COUNT")));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the addRewardListener call in onCreate, so DKSearch stops
        // notifying this activity once it is destroyed.
        DKSearch.removeRewardListener(this);
        super.onDestroy();
    }

    @Override
    public void updateRewardCount() {
        DKSearch.requestBaseSettings(this, new HttpUtils.Callback() {
            @Override
            public void onResult(String result) {
                // result is not parsed. showRewardCount re-reads the enabled flag and the count
                // through DKSearch after the settings request has returned.
                showRewardCount();
            }
        });
    }
}
