/*
 * Immutable download progress event; progress has meaning only when status is 1, so (1, 45) means
 * 45 percent done.
 */
package com.renmerel.zzxw.model.event;

/**
 * 下载进度事件：status 4 开始 / 1 下载中（progress 为百分比）/ 2 完成 / 3 失败
 */
public class DownloadEvent {
    private final int status;
    private final int progress;

    public DownloadEvent(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
