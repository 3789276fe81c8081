/*
 * Runs on the IntentService worker thread, one intent at a time. It streams the file at the given
 * URL to the path DownloadPathUtils picks, posts DownloadEvents through EventPoster as it goes,
 * then opens the system installer. The two start methods differ only in their extras: the ad
 * variant adds three lists of tracking URLs. onHandleIntent reports those lists by index 0, 1 and
 * 2: at download start, at download end, and after the installer is launched. A failed download
 * deletes the partial file, posts the failure event and stops, so the later tracking lists are not
 * reported.
 */
package com.renmerel.zzxw.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.renmerel.app.manager.EventPoster;
import com.renmerel.basead.AdInterface;
import com.renmerel.util.DownloadPathUtils;
import com.renmerel.zzxw.model.CheckVersionBean;
import com.renmerel.zzxw.model.event.DownloadEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载安装包：应用更新（进度以 DownloadEvent 发给 UpdateDialog：4 开始 / 1 进度 / 2 完成 / 3 失败）
 * 和广告的应用下载（回传开始下载、下载完成、开始安装的监测地址），下载完成后打开安装界面
 */
public class DownloadService extends IntentService {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TRACKING = "tracking";

    public DownloadService() {
        super("DownloadService");
    }

    public static void start(Context context, CheckVersionBean bean) {
        context.startService(new Intent(context, DownloadService.class).putExtra(EXTRA_URL, bean.getDownloadUrl()));
    }

    public static void start(Context context, AdInterface ad) {
        Intent intent = new Intent(context, DownloadService.class).putExtra(EXTRA_URL, ad.getDownloadUrl());
        // The array keeps a fixed order that report reads back by index: 0 start download, 1 end
        // download, 2 start install. ArrayList elements keep the whole extra Serializable.
        intent.putExtra(EXTRA_TRACKING, new ArrayList[]{list(ad.getStartDownloadTracking()), list(ad.getEndDownloadTracking()), list(ad.getStartInstallTracking())});
        context.startService(intent);
    }

    private static ArrayList<String> list(List<String> urls) {
        // null becomes an empty list, so report can loop over every slot without null checks.
        // Copying also gives a Serializable ArrayList.
        return urls == null ? new ArrayList<>() : new ArrayList<>(urls);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        // This is null for update downloads, which carry no tracking extra, and report then
        // returns at once.
        Object[] tracking = (Object[]) intent.getSerializableExtra(EXTRA_TRACKING);
        EventPoster.postEvent(new DownloadEvent(4, 0));
        report(tracking, 0);
        File file = new File(DownloadPathUtils.getSavePath(this, url));
        try {
            HttpURLConnection connection = open(url);
            // This is -1 when the server sends no length. The total > 0 check then suppresses
            // every progress event, and only the start and finish events are posted.
            long total = connection.getContentLengthLong();
            // If the save path has no parent, getParentFile returns null. The resulting exception
            // is handled like any other download error.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                int percent = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is posted only when the whole percent changes. Example with a
                    // 1,000,000-byte total and full 8192-byte reads: after one read, 819,200 /
                    // 1,000,000 = 0, so no event is posted. After two reads, 1,638,400 / 1,000,000
                    // = 1, so 1 is posted. The product is computed in long, so large files do not
                    // overflow.
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        EventPoster.postEvent(new DownloadEvent(1, percent));
                    }
                }
            }
        } catch (Exception e) {
            // Removing the file leaves no truncated package at the save path.
            file.delete();
            EventPoster.postEvent(new DownloadEvent(3, 0));
            return;
        }
        // This is reached only after both streams closed without error, so the file is complete on
        // disk before the completion event and end-download tracking go out.
        EventPoster.postEvent(new DownloadEvent(2, 100));
        report(tracking, 1);
        install(file);
        // startActivity only launches the installer. This report is therefore sent as soon as the
        // screen is requested, without waiting for the user to install.
        report(tracking, 2);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A Service has no activity task of its own, so NEW_TASK is required to start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(apk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private static HttpURLConnection open(String url) throws java.io.IOException {
        // 设置了 stub.server 时 scheme://host[:port]/path?query 改发到 <stub.server>/host/path?query
        String stub = System.getProperty("stub.server");
        URL from = new URL(url);
        // openConnection only prepares the connection. The network request is made on the first
        // getResponseCode or getInputStream call, so connection errors surface there.
        return (HttpURLConnection) (stub == null ? from : new URL(stub + "/" + from.getHost() + from.getFile())).openConnection();
    }

    /** 监测地址逐个 GET，失败不重试 */
    @SuppressWarnings("unchecked")
    private void report(Object[] tracking, int index) {
        if (tracking == null) {
            return;
        }
        // Each slot holds a list built by list() and is never null. A slot with no URLs simply
        // loops zero times.
        for (String url : (List<String>) tracking[index]) {
            try {
                // getResponseCode is called only to send the request and wait for the reply. The
                // body is not read and the code is discarded.
                open(url).getResponseCode();
            } catch (Exception ignored) {
            }
        }
    }
}
