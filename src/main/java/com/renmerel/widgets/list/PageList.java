/*
 * Tracks paged list state: offset and page number advance per page, a loading flag blocks
 * overlapping requests, and loaded pages accumulate in allItems while pageItems holds only the
 * latest page. nextPage moves forward, startRequest and onLoaded or finishRequest bracket a
 * request, and rollbackOffset undoes one nextPage.
 */
package com.renmerel.widgets.list;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PageList<T> {

    private static final String TAG = "b";
    private int pageSize = 0;
    /**
     * Items requested up to and including the current page; lastOffset keeps the value from before
     * the last nextPage, so only one step can be undone.
     */
    private int offset = 0;
    private int lastOffset = 0;
    private List<T> allItems;
    private List<T> pageItems;
    private boolean hasMore = true;
    private boolean loading = false;
    private AtomicInteger pageNum = new AtomicInteger(0);

    public PageList(int pageSize) {
        this.pageSize = pageSize;
    }

    public void addItem(T item) {
        if (null == item) {
            return;
        }
        // A fresh list is started before the first nextPage (offset 0) or after release.
        if (offset == 0 || null == allItems) {
            allItems = new ArrayList<T>();
        }
        allItems.add(item);
    }

    private void addAllItems(List<T> items) {
        if (null == items) {
            return;
        }
        // The first page (reset then nextPage leaves offset at one page) starts a fresh list.
        if (offset <= pageSize || null == allItems) {
            allItems = new ArrayList<T>();
        }
        allItems.addAll(items);
    }

    public List<T> getPageItems() {
        return pageItems;
    }

    /**
     * The same pageItems list is reused and cleared, so a list earlier returned by getPageItems
     * changes with each load.
     */
    private void replacePageItems(List<T> items) {
        if (pageItems == null) {
            pageItems = new ArrayList<T>();
        }
        pageItems.clear();
        if (items != null) {
            pageItems.addAll(items);
        }
    }

    public void onLoaded(List<T> items, boolean hasMore) {
        addAllItems(items);
        replacePageItems(items);
        // The flag passed here gates later nextPage calls.
        this.hasMore = hasMore;
        loading = false;
    }

    public void rollbackOffset() {
        this.offset = lastOffset;
        // A null pageNum (release no longer leaves one) would restart at 0 instead of decrementing.
        if (null == pageNum) {
            pageNum = new AtomicInteger(0);
        } else {
            pageNum.decrementAndGet();
        }
    }

    public boolean startRequest() {
        // A plain flag, checked and set without locking.
        if (loading) {
            Log.i(TAG, "request not finish,please try after");
            return false;
        }
        loading = true;
        return true;
    }

    public void finishRequest() {
        loading = false;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return pageNum.intValue();
    }

    public void setPageNum(int num) {
        pageNum.set(num);
    }

    /**
     * Items, lastOffset and the loading flag are kept; the next first-page load replaces allItems.
     */
    public void reset() {
        offset = 0;
        pageNum.set(0);
        hasMore = true;
    }

    public T getItem(int position) {
        // Returns null for an index outside the list or when nothing is loaded.
        if (null == allItems || position < 0 || position >= allItems.size()) {
            return null;
        }
        return allItems.get(position);
    }

    public boolean isEmpty() {
        return null == allItems || allItems.size() == 0;
    }

    /**
     * For page size 20 from offset 0: lastOffset 0, offset 20, page 1; a second call gives
     * lastOffset 20, offset 40, page 2.
     */
    public boolean nextPage() {
        if (hasMore()) {
            lastOffset = offset;
            offset += pageSize;
            pageNum.incrementAndGet();
            return true;
        }
        Log.i(TAG, "no more data");
        return false;
    }

    public List<T> getList() {
        return allItems;
    }

    public int getSize() {
        if (null == allItems) {
            return 0;
        }
        return allItems.size();
    }

    public T getFirst() {
        if (null == allItems || allItems.size() == 0) {
            return null;
        }
        return allItems.get(0);
    }

    public T getLast() {
        if (null == allItems || allItems.size() == 0) {
            return null;
        }
        return allItems.get(allItems.size() - 1);
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 释放数据
     */
    public void release() {
        // hasMore and pageItems are left as they are.
        if (null != allItems) {
            allItems.clear();
            allItems = null;
        }
        offset = 0;
        // page counting starts over at 0, as after reset
        pageNum = new AtomicInteger(0);
        loading = false;
    }
}
