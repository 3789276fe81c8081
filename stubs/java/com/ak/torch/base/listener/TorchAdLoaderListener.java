// Stand-in for 360 Torch TorchAdLoaderListener (SDK not served).
package com.ak.torch.base.listener;

public interface TorchAdLoaderListener {
    void onAdLoadSuccess(Object data);

    void onAdLoadFailed(int code, String message);
}
