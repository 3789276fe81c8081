// Stand-in for the Shumei anti-fraud SDK's SmAntiFraud (not served; the code calls it under the obfuscated name com.ishumei.g.b.c()).
package com.ishumei.smantifraud;

import java.util.UUID;

public class SmAntiFraud {
    private static final String DEVICE_ID = "sm" + UUID.randomUUID().toString().replace("-", "");

    /** The SDK's device id; without its server a fresh id per process. */
    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
