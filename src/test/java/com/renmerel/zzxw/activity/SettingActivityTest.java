package com.renmerel.zzxw.activity;

import static com.renmerel.zzxw.Looper2.until;
import static com.renmerel.zzxw.Views.assertPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.renmerel.app.R;
import com.renmerel.zzxw.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsClearsTheCacheOpensTheAgreementAndChecksForUpdates() throws Exception {
        StubServer.start();
        // 3 KB of cached images
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/a.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3072]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_cache_size_setting_activity);
        assertEquals("3.00KB", size.getText().toString());
        assertEquals("1.0.0", ((TextView) setting.findViewById(R.id.tv_version_setting_activity)).getText().toString());

        // clearing asks first, then empties the cache
        setting.findViewById(R.id.btn_clear_cache_setting_activity).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除3.00KB缓存吗？", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        assertTrue(cached.exists());
        confirm.findViewById(R.id.submit).performClick();
        assertFalse(cached.exists() || confirm.isShowing());
        assertEquals("0B", size.getText().toString());

        setting.findViewById(R.id.btn_user_agreement_setting_activity).performClick();
        assertPage("用户协议", "https://m.app.example/index.html#/userAgreement");

        // the server's 1.2.0 is newer than 1.0.0: the update dialog with its notes, which can be closed
        setting.findViewById(R.id.btn_update_setting_activity).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1. 阅读体验优化\n2. 修复已知问题", ((TextView) update.findViewById(R.id.tv_desc)).getText().toString());
        update.findViewById(R.id.iv_update_close).performClick();
        assertFalse(update.isShowing());
    }
}
