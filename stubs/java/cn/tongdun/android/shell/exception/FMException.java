// Stand-in for Tongdun FMAgent's FMException (the Tongdun SDK is not served).
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {
    public FMException(String message) {
        super(message);
    }
}
