/*
 * Checks that deep links reach the reader. readerUrlFor asserts that the package manager resolves
 * the VIEW intent to SchemeActivity, builds that activity, and asserts the activity it starts is
 * SurveyWebView. It returns the URL that screen's web view last loaded. One link carries an
 * encoded url parameter, which the reader must load decoded; a link on the second scheme has none
 * and must fall back to the bookstore page.
 */
package com.fenneLin.activityComm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.fenneLin.ReaderTestBase;
import com.ymad.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest extends ReaderTestBase {

    /** Opens the deep link as Android does and returns the URL the reader screen's web view loads. */
    private String readerUrlFor(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity with flags 0 matches the manifest's intent filters; it returns null if
        // no filter matches, and the chained field access then throws.
        assertEquals(SchemeActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Robolectric.buildActivity(SchemeActivity.class, view).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SurveyWebView.class.getName(), next.getComponent().getClassName());
        SurveyWebView reader = Robolectric.buildActivity(SurveyWebView.class, next).setup().get();
        return shadowOf((android.webkit.WebView) reader.findViewById(R.id.ym_content_wv)).getLastLoadedUrl();
    }

    @Test
    public void deepLinkOpensReaderAtItsUrlOrTheDefaultPage() {
        assertEquals("http://book.reader.example/book/7?chapter=2",
                readerUrlFor("yuemeng://open?url=" + Uri.encode("http://book.reader.example/book/7?chapter=2")));
        assertEquals("http://bookstore.example/", readerUrlFor("com.renmerel.app.novel://open"));
    }
}
