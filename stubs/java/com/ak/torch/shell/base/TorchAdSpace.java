// Stand-in for 360 Torch TorchAdSpace (SDK not served): the ad space key of a request.
package com.ak.torch.shell.base;

public class TorchAdSpace {
    public final String key;

    public TorchAdSpace(String key) {
        this.key = key;
    }
}
