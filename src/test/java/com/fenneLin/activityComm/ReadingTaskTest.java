/*
 * Runs a reading task end to end. The SDK is initialized and waited on until it holds a coin
 * setting and a user id; the reader then opens a chapter, and its page is fed a task condition
 * asking for a given number of ad pages. Each simulated ad visit is a tap on the page followed by
 * page-started and page-finished callbacks for a new ad URL. The tests then wait for the coin
 * count in the title or for the error view, depending on whether the server grants the award.
 */
package com.fenneLin.activityComm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenneLin.ReaderTestBase;
import com.fenneLin.config.AppConfig;
import com.fenneLin.views.CommonWebView;
import com.fenneLin.views.YmConfig;
import com.ymad.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingTaskTest extends ReaderTestBase {
    private SurveyWebView reader;

    /** Inits the SDK, opens a chapter and lets its page start a task needing `deep` ad pages; the user opens them. */
    private void readChapterAndOpenAds(int deep) throws Exception {
        YmConfig.init(RuntimeEnvironment.getApplication(), null, null);
        // Waits until init has stored a positive hascoin setting and a user id, so the task below
        // starts with a known user.
        waitFor(() -> AppConfig.GetInt("hascoin", -1) > 0 && AppConfig.getUser().getUserId() > 0);
        YmConfig.openReader("http://book.reader.example/read/7/1");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        reader = Robolectric.buildActivity(SurveyWebView.class, next).setup().get();
        CommonWebView page = reader.findViewById(R.id.ym_content_wv);
        page.needPost();
        // The condition asks for 2 ads and deep ad pages, 1 s of duration and a 10 s timeout, with
        // no scrolling.
        page.postTaskCondition("{\"bookId\":7,\"chapterId\":1,\"condition\":{\"ads\":2,\"deep\":" + deep
                + ",\"duration\":1,\"timeout\":10,\"scroll\":0}}");
        page.webPageChanged("reader");
        // Runs the main-looper work posted by the calls above before the client is read and the
        // taps are sent.
        shadowOf(Looper.getMainLooper()).idle();
        WebViewClient client = shadowOf(page).getWebViewClient();
        for (int i = 0; i < deep; i++) {
            // Each index gets its own host, so no two ad pages share a host.
            String ad = "http://land.adhost" + i + ".example/ad";
            long now = SystemClock.uptimeMillis();
            // A down, then an up 80 ms later at the same point, make a tap; each tap comes just
            // before its page load.
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 100, 300, 0));
            client.onPageStarted(page, ad, null);
            client.onPageFinished(page, ad);
        }
    }

    @Test
    public void completedTaskGrantsTheServersCoinsShownInTheTitle() throws Exception {
        readChapterAndOpenAds(2);
        TextView title = reader.findViewById(R.id.ym_title_tv);
        // 2 ad pages * 10 + 1 s of ads = 21 coins
        waitFor(() -> title.getText().toString().equals("我的金币(21)"));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.ym_title_coin_iv).getVisibility());
    }

    @Test
    public void refusedAwardShowsTheErrorTip() throws Exception {
        readChapterAndOpenAds(1);
        View error = reader.findViewById(R.id.ym_error_tv);
        // With deep 1 the award is refused; the test waits for the error view and expects the
        // count in the title to stay at 0.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("我的金币(0)", ((TextView) reader.findViewById(R.id.ym_title_tv)).getText().toString());
    }
}
