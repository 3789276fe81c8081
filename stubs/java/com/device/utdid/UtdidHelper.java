// Stand-in for the UTDID device-id SDK (not served): a 24-character id derived from ANDROID_ID.
package com.device.utdid;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

public class UtdidHelper {
    public static String getUtdid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID uuid = UUID.nameUUIDFromBytes(("utdid" + androidId).getBytes());
        byte[] bytes = ByteBuffer.allocate(18).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
