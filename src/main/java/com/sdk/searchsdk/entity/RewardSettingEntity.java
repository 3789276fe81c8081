package com.sdk.searchsdk.entity;

/**
 * 奖励设置（init 的 rewardSetting 块）；SDK 只把它整体交给调用方
 */
public class RewardSettingEntity {
}
