/*
 * Enumerates the ways a list can be loaded; it declares only constants, with no fields or
 * behavior.
 */
package unnamed;

public enum LoadType {
    /**
     * 初始化加载
     */
    LOAD,
    /**
     * 刷新
     */
    REFRESH,
    /**
     * 加载更多
     */
    LOADMORE,
    LOADMORE_POLYMERIC,
    /**
     * 自动刷新
     */
    AUTO_REFRESH;
}
