// Stand-in for bytedance openadsdk AdSlot (SDK not served): the request a load is answered from.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int adCount = 1;
    String rewardName;
    int rewardAmount;
    String userId;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        /**
         * Deep link support, image size, orientation and media extra are dropped here, whereas the
         * SDK sends them with the request.
         */
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }
        public Builder setUserID(String userId) { slot.userId = userId; return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public AdSlot build() { return slot; }
    }
}
