/*
 * Order in which image loads are taken; FIFO, the only value, is the default.
 */
package unnamed;

/**
 * 图片加载任务的出队顺序
 */
public enum ImageQueueType {
    FIFO
}
