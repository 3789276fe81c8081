/*
 * Builds a Retrofit instance during construction and lets subclasses create their service
 * interfaces from it. The constructor calls init, which first builds Retrofit from the subclass's
 * base URL, a lenient Gson converter, an RxJava2 call adapter and an OkHttp client with fixed
 * timeouts and interceptors, and then calls setupServices. Subclasses can override
 * createHttpClientBuilder to change the client, and can use createSchedulerTransformer to run
 * calls off the main thread.
 */
package com.renmerel.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renmerel.net.interceptor.RequestInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRestClient {

    private static final String TAG = "AbstractRest";

    /**
     * Set by createRetrofit before setupServices runs, so setupServices can create services from
     * it.
     */
    public Retrofit retrofit;

    protected OkHttpClient.Builder clientBuilder;

    /**
     * The order matters because setupServices sees retrofit already built. Both abstract methods
     * run inside the base constructor, before any subclass field initializer or constructor body.
     */
    protected void init() {
        createRetrofit();
        setupServices();
    }

    public BaseRestClient() {
        init();
    }

    protected abstract String getBaseUrl();

    protected abstract void setupServices();

    private Retrofit createRetrofit() {
        String baseUrl = getBaseUrl();
        Gson gson = new GsonBuilder().setLenient().create();

        // Interceptors run in the order they are added. The stub-server rewrite from
        // pointAtStubServer therefore comes after the request and logging interceptors, which
        // still see the original URL.
        retrofit = new Retrofit.Builder()
                .client(pointAtStubServer(createHttpClientBuilder()).build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        return retrofit;
    }

    protected OkHttpClient.Builder createHttpClientBuilder() {
        // The builder is also kept in clientBuilder, so the field holds the builder from the most
        // recent call.
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new RequestInterceptor(null));
        clientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(bodyLogLevel()));
        clientBuilder.retryOnConnectionFailure(true);
        return clientBuilder;
    }

    /**
     * Bodies carry tokens and signed parameters, so they are logged only where the "OkHttp" tag is
     * loggable at DEBUG (adb shell setprop log.tag.OkHttp DEBUG), never by default.
     */
    protected static HttpLoggingInterceptor.Level bodyLogLevel() {
        return Log.isLoggable("OkHttp", Log.DEBUG) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE;
    }

    /** The setting "stub.server" sends every request to the stand-in server as <stub>/<host>/<path>?<query>. */
    private static OkHttpClient.Builder pointAtStubServer(OkHttpClient.Builder builder) {
        final String stub = System.getProperty("stub.server");
        if (stub != null) {
            builder.addInterceptor(chain -> {
                HttpUrl url = chain.request().url();
                // For stub S, host h, path /v1/items and query page=2, the request goes to
                // S/h/v1/items?page=2. Without a query, nothing follows the path.
                String query = url.encodedQuery() == null ? "" : "?" + url.encodedQuery();
                return chain.proceed(chain.request().newBuilder().url(stub + "/" + url.host() + url.encodedPath() + query).build());
            });
        }
        return builder;
    }

    /**
     * Subscribes on the IO pool and delivers results on the Android main thread; unlike
     * RxSchedulers, it does not move disposal to IO.
     */
    protected <T> ObservableTransformer<T, T> createSchedulerTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
