/*
 * SearchActivity implements this to re-request settings and redraw its reward count.
 */
package com.sdk.searchsdk.interfaces;

/**
 * 奖励倒计时到 0 时通知刷新奖励次数
 */
public interface RewardCountListener {
    void updateRewardCount();
}
