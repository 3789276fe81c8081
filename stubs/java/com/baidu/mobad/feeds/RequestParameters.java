// Stand-in for Baidu mobads RequestParameters (SDK not served).
package com.baidu.mobad.feeds;

public class RequestParameters {
    final int downloadAppConfirmPolicy;

    RequestParameters(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    public static class Builder {
        private int policy;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.policy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(policy);
        }
    }
}
