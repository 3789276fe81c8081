/*
 * Sends report events to the "sea" endpoint and ignores the outcome. The single instance builds
 * its OkHttp client with ReportInterceptor. The constructor then captures common fields once:
 * device id, app id, channel and version name. reportToSea merges those fields and the current
 * user and time into the caller's map, then fires the request with an observer that only disposes.
 */
package com.renmerel.zzxw.net.api;

import com.device.identity.util.DeviceUtils;
import com.renmerel.net.BaseRestClient;
import com.renmerel.provider.preference.PreferenceHelper;
import com.renmerel.util.AppInfo;
import com.renmerel.app.App;
import com.renmerel.zzxw.net.interceptor.ReportInterceptor;
import com.renmerel.zzxw.net.interfaces.ReportService;
import com.renmerel.news.utils.ChannelUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ReportClient extends BaseRestClient {

    /**
     * Created once through double-checked locking in createRetrofit.
     */
    private static volatile ReportClient instance;
    private ReportService service;
    /**
     * Filled once in the constructor. Later changes to channel or version are not picked up until
     * a new process creates the client.
     */
    private HashMap<String, String> commonParams;

    public static ReportClient createRetrofit() {
        if (instance == null) {
            synchronized (ReportClient.class) {
                if (instance == null) {
                    instance = new ReportClient();
                }
            }
        }
        return instance;
    }

    /**
     * Runs init() before initCommonParams, so commonParams is ready before any caller can reach
     * reportToSea.
     */
    private ReportClient() {
        init();
        initCommonParams();
    }

    private void initCommonParams() {
        commonParams = new HashMap<>();
        // Each value is read from App.getContext() at construction and kept for every later
        // report.
        commonParams.put("zuid", DeviceUtils.getImei(App.getContext()));
        commonParams.put("appid", "YOUR_APP_ID");
        commonParams.put("ch", ChannelUtils.getChannel(App.getContext()));
        commonParams.put("swv", AppInfo.getVersionName(App.getContext()));
    }

    @Override
    protected String getBaseUrl() {
        return "https://sea.service.example/";
    }

    @Override
    protected void setupServices() {
        service = retrofit.create(ReportService.class);
    }

    @Override
    protected OkHttpClient.Builder createHttpClientBuilder() {
        // Same timeouts and retry as AbstractApiClient, but with ReportInterceptor in place of
        // DefaultHeaderInterceptor. It runs before the logger, so the log shows its effect.
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new ReportInterceptor());
        clientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(bodyLogLevel()));
        clientBuilder.retryOnConnectionFailure(true);
        return clientBuilder;
    }

    /**
     * 上传到sea
     */
    public void reportToSea(HashMap<String, String> params) {
        // Mutates the caller's map. Any key the caller set that is also in commonParams is
        // overwritten; for example {"ch":"x","ev":"click"} keeps ev but its ch becomes the stored
        // channel. A null map throws here.
        params.putAll(commonParams);
        // the user and the time of this report, not of the client's creation
        params.put("ugid", PreferenceHelper.getString("USER_GID", ""));
        // Milliseconds since the epoch as a decimal string.
        params.put("ctime", System.currentTimeMillis() + "");
        // The observer only disposes its own subscription, so neither success nor failure reaches
        // the caller.
        service.reportToSea(params).compose(createSchedulerTransformer()).subscribe(new Observer<Object>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Object o) {
                // Disposing after the first item drops any later events from this request.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are discarded; nothing is logged or retried here.
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
    }
}
