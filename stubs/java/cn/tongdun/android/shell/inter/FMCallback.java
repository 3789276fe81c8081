// Stand-in for Tongdun FMAgent's FMCallback (the Tongdun SDK is not served).
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
