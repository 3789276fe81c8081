/*
 * Drives paged loading over a PageList: refresh and loadMore advance the page and call loadData
 * once no request is in flight. A subclass's loadData must end the request with applyPageData, or
 * with rollbackPage on failure, since both clear the in-flight flag, and then report through
 * notifyPageDataLoaded.
 */
package com.renmerel.widgets.list;

import java.util.List;

/**
 * 分页加载器
 * 
 */
public abstract class BasePageLoader<T> {

    protected PageList<T> pageList;
    private PageListener listener;
    
    public BasePageLoader() {
        // The default page size is 20 items.
        this(20);
    }
    
    public BasePageLoader(int pageSize) {
        pageList = new PageList<T>(pageSize);

    }
    
    public void setOnLoadedListener(PageListener<T> listener) {
        this.listener = listener;
    }
    
    /**
     * 刷新
     */
    public void refresh() {
        checkInitialized();
        
        pageList.reset();
        if (pageList.nextPage()) {
            requestPage(true);
        }
    }
    
    public void loadMore() {
        checkInitialized();
        // With page size 20 after a refresh (offset 20, page 1), a call advances to offset 40,
        // page 2; if a request is still running, it steps back to offset 20, page 1.
        if (pageList.nextPage() && !requestPage(false)) {
            pageList.rollbackOffset();
        }
    }
    
    private void checkInitialized() {
        if (pageList == null) {
            throw new IllegalArgumentException(" mListPageInfo has not been initialized.");
        }
    }
    
    private boolean requestPage(boolean refresh) {
        if (!pageList.startRequest()) {
            return false;
        }
        loadData(refresh);
        return true;
    }
    
    protected void applyPageData(List<T> list, boolean isAll) {
        pageList.onLoaded(list, isAll);
    }
    
    protected void rollbackPage() {
        pageList.rollbackOffset();
        pageList.finishRequest();
    }
    
    protected void notifyPageDataLoaded(PageResult result) {
        if (listener != null) {
            listener.onPageDataLoaded(pageList, result);
        }
    }
    
    protected abstract void loadData(boolean isRefresh);
    
    public PageList<T> getPageList() {
        return pageList;
    }
    
    public void release() {
        if (pageList != null) {
            pageList.release();
        }
    }
    
    public interface PageListener<T> {
        public void onPageDataLoaded(PageList<T> list, PageResult result);
    }
    
}
