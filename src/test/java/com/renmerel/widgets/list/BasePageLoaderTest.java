/*
 * Drives a BasePageLoader subclass by hand: loadData only records which page it was asked for, and
 * answer or fail play the reply. The test checks the recorded requests, the merged list and the
 * items each page reported to the listener across refresh, load more, an overlapping load that is
 * refused, a failed page rolled back and a release.
 */
package com.renmerel.widgets.list;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePageLoaderTest {

    /** Driven like the news loaders: loadData sends page getPage() + 1 and answers later. */
    static class Loader extends BasePageLoader<String> {
        final List<String> requests = new ArrayList<>();

        Loader() {
            super(2);
        }

        @Override
        protected void loadData(boolean isRefresh) {
            // Records getPage() + 1 at call time; in the asserted sequence a refresh records 2 and
            // each accepted loadMore one more, so the number shows where the page counter stood.
            requests.add((isRefresh ? "refresh:" : "more:") + (pageList.getPage() + 1));
        }

        void answer(String... items) {
            // Stores the items as the current page's data, then reports success, which is what
            // reaches the listener.
            applyPageData(Arrays.asList(items), true);
            PageResult result = new PageResult();
            result.setSuccess(true);
            notifyPageDataLoaded(result);
        }

        void fail() {
            // A failure only rolls the page counter back; no listener call follows, as shown holds
            // no entry for it.
            rollbackPage();
        }
    }

    @Test
    public void refreshNextPageAndRollbackOnFailure() {
        Loader loader = new Loader();
        List<List<String>> shown = new ArrayList<>();
        // Copies getPageItems on each call so later loads cannot change what was recorded.
        loader.setOnLoadedListener((list, result) -> shown.add(new ArrayList<>(list.getPageItems())));

        loader.refresh();
        loader.answer("a", "b");
        loader.loadMore();
        loader.loadMore(); // refused while page 2 is loading, and the page is not skipped
        loader.answer("c", "d");
        PageList<String> pages = loader.getPageList();
        assertEquals(Arrays.asList("a", "b", "c", "d"), pages.getList());
        assertEquals("d", pages.getList().get(pages.getSize() - 1));

        loader.loadMore();
        loader.fail();
        // After the failed loadMore the counter is back at 2, so the retry records more:4 a second
        // time.
        assertEquals(2, pages.getPage());
        loader.loadMore();
        loader.answer("e");

        loader.refresh();
        loader.answer("x", "y");
        assertEquals(Arrays.asList("refresh:2", "more:3", "more:4", "more:4", "refresh:2"), loader.requests);
        assertEquals(Arrays.asList("x", "y"), pages.getList());
        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d"), Arrays.asList("e"), Arrays.asList("x", "y")), shown);

        // a released loader starts over on its next refresh
        loader.release();
        loader.refresh();
        loader.answer("z");
        // The same PageList object now shows page 1 and only z, so release let the next refresh
        // begin from nothing.
        assertEquals(1, pages.getPage());
        assertEquals(Arrays.asList("z"), pages.getList());
    }
}
