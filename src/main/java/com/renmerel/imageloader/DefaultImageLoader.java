/*
 * Implements the image loading delegate on top of Glide. The display variants funnel through show
 * or withCallback, which pick a RequestManager from the host, rewrite every string URL through
 * stubUrl, apply RequestOptions built by the small option helpers, and load into the ImageView.
 * The public methods differ mainly in the options they build (placeholder, rounding, circle crop,
 * cache flags, size), plus view padding used as a border. The bitmap and callback methods load
 * into SimpleTargets and report null when loading fails.
 */
package com.renmerel.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.renmerel.imageloader.callback.LoadCallback;
import com.renmerel.imageloader.callback.RequestListener;
import com.renmerel.imageloader.core.ImageCallback;
import com.renmerel.imageloader.core.ImageListener;
import com.renmerel.imageloader.core.ImageOptions;
import com.renmerel.imageloader.core.ImageTransform;

import java.io.File;
import java.security.MessageDigest;

/**
 * 默认实现：全部交给 Glide 4 完成。host 为 Context / Activity / v4 Fragment，Glide 随其生命周期。
 */
public class DefaultImageLoader implements ImageLoaderDelegate {

    /** 设置了 stub.server 时把 scheme://host/path 改写到 <stub.server>/host/path */
    static String stubUrl(String url) {
        String stub = System.getProperty("stub.server");
        if (stub == null || url == null || !url.matches("(?i)https?://.*")) {
            return url;
        }
        // rest is the part after "://", for example h:81/x.png?s=1; slash marks where the path
        // starts, or is -1 when there is none.
        String rest = url.substring(url.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        // A trailing :port is stripped from the host, so h:81 becomes h, while the path and query
        // are kept unchanged.
        String host = (slash < 0 ? rest : rest.substring(0, slash)).replaceFirst(":\\d+$", "");
        // Continuing the example, the result is the stub value followed by /h/x.png?s=1. When rest
        // is only h:81, with no path, the result is the stub value followed by /h/.
        return stub + "/" + host + (slash < 0 ? "/" : rest.substring(slash));
    }

    /**
     * Only v4 Fragments get fragment-scoped requests. Every other host is cast to Context: that
     * covers Activities, for which Glide itself uses the activity lifecycle, and throws
     * ClassCastException for any other type.
     */
    private static RequestManager with(Object host) {
        return host instanceof Fragment ? Glide.with((Fragment) host) : Glide.with((Context) host);
    }

    /**
     * Only String models are rewritten; resource ids and File objects reach Glide unchanged.
     */
    private static Object model(Object m) {
        return m instanceof String ? stubUrl((String) m) : m;
    }

    /**
     * Shared path for the display methods. Host scoping, URL rewriting and the given options are
     * applied in one place, and into(view) replaces any earlier request on that view.
     */
    private static void show(Object host, Object m, ImageView view, RequestOptions options) {
        with(host).load(model(m)).apply(options).into(view);
    }

    private static RequestOptions rounded(int radius) {
        // A radius of 12 gives a RoundedCorners(12) transform; 0 or a negative radius gives plain
        // options with no transformation.
        return radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)) : new RequestOptions();
    }

    private static RequestOptions transforms(BitmapTransformation t, int radius) {
        // With radius > 0, the caller's transform runs first and the corners are rounded on its
        // output; otherwise only t is applied.
        return radius > 0 ? new RequestOptions().transforms(t, new RoundedCorners(radius)) : RequestOptions.bitmapTransform(t);
    }

    private static RequestOptions options(ImageOptions o) {
        // circle takes precedence, so radius has no effect when circle is set. A placeholder of 0
        // means none; a non-zero placeholder also serves as the error image.
        RequestOptions r = o.circle ? RequestOptions.circleCropTransform() : rounded(o.radius);
        return o.placeholder != 0 ? r.placeholder(o.placeholder).error(o.placeholder) : r;
    }

    private static void padded(ImageView view, int padding) {
        // The padding stays on the view after the load, so a reused ImageView keeps it until it is
        // set again; the display methods use it as a border width that insets the image.
        view.setPadding(padding, padding, padding, padding);
    }

    /** 把 ImageTransform 接到 Glide 的变换上 */
    private static class Transform extends BitmapTransformation {
        private final ImageTransform transform;

        Transform(ImageTransform transform) {
            this.transform = transform;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The pool and the requested size are not passed on, so the output size is whatever
            // the ImageTransform returns.
            return transform.transform(toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The disk cache key comes only from the class name, so Glide caches the output of all
            // instances of one ImageTransform class under the same transformation key.
            messageDigest.update(transform.getClass().getName().getBytes());
        }
    }

    private static void withCallback(Object host, String url, ImageView view, int padding, int size, final RequestListener listener) {
        padded(view, padding);
        // With size > 0 the request asks for a size by size image, so 200 gives 200 by 200; a size
        // of 0 or less keeps the source dimensions. The padding is set before the load starts.
        with(host).load(model(url)).apply(new RequestOptions().override(size > 0 ? size : Target.SIZE_ORIGINAL))
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<Drawable> t, boolean first) {
                        // Under Glide's listener contract, returning true means the listener
                        // handled the result and Glide leaves the view alone; a null listener
                        // yields false, so the image or error is set as usual.
                        return listener != null && listener.onException(e);
                    }

                    @Override
                    public boolean onResourceReady(Drawable d, Object m, Target<Drawable> t, DataSource s, boolean first) {
                        return listener != null && listener.onResourceReady(d);
                    }
                }).into(view);
    }

    private static RequestListener publisher(final LoadCallback callback) {
        // Wraps a LoadCallback so that it gets the drawable on success and null on failure;
        // returning false in both cases lets Glide still update the view.
        return new RequestListener() {
            @Override
            public boolean onException(Exception e) {
                if (callback != null) callback.onLoaded(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource) {
                if (callback != null) callback.onLoaded(resource);
                return false;
            }
        };
    }

    private static void overlay(Object host, String imageUrl, String overlayUrl, final ImageView view) {
        // The base image and the overlay are two independent loads, so either can finish first.
        // The overlay becomes the view's foreground drawable, which View.setForeground supports
        // from API 23.
        show(host, imageUrl, view, new RequestOptions());
        with(host).load(model(overlayUrl)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setForeground(resource);
            }
        });
    }

    private static void fromFile(Object host, String url, String filePath, int placeholder, ImageView view) {
        // The local file wins when filePath is non-null and the file exists at call time;
        // otherwise url is loaded. The placeholder applies in both cases.
        File file = filePath == null ? null : new File(filePath);
        show(host, file != null && file.exists() ? file : url, view, new RequestOptions().placeholder(placeholder));
    }

    private static RequestOptions cacheOptions(boolean skipMemoryCache, boolean setLoopBackWithNull) {
        // skipMemoryCache true bypasses Glide's memory cache. With setLoopBackWithNull, the
        // fallback drawable for a null model is null, so a null url shows nothing.
        RequestOptions o = new RequestOptions().skipMemoryCache(skipMemoryCache);
        return setLoopBackWithNull ? o.fallback((Drawable) null) : o;
    }

    /**
     * Glide.get builds the Glide singleton on first use, so init does that setup early. destroy
     * and clearMemory both clear only the memory cache and, as Glide requires, must run on the
     * main thread.
     */
    @Override public void init(Context context) { Glide.get(context); }
    @Override public void destroy(Context context) { Glide.get(context).clearMemory(); }
    @Override public File getCacheDir(Context context) { return Glide.getPhotoCacheDir(context); }
    @Override public void clearMemory(Context context) { Glide.get(context).clearMemory(); }

    @Override
    public void clearDiskCache(final Context context) {
        // 磁盘缓存只能在后台线程清除
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs after clearDiskCache has already returned; callers get no signal when the
                // clearing finishes.
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /** 同步取位图，须在后台线程调用；失败返回 null */
    @Override
    public Bitmap getBitmap(Context context, String uri) {
        try {
            // submit() with no size asks for the original dimensions, and get() blocks until the
            // load is done; any failure, including interruption, ends in null.
            return Glide.with(context).asBitmap().load(stubUrl(uri)).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadBitmap(Context context, String url, final ImageCallback callback) {
        // The target is tied to the context's lifecycle, not to a view. callback must be non-null,
        // and it receives null when loading fails.
        Glide.with(context).asBitmap().load(stubUrl(url)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onBitmapLoaded(null);
            }
        });
    }

    @Override
    public void loadImage(Context context, final String url, int width, final ImageListener listener) {
        // width sets the requested width, and the height is left at Target.SIZE_ORIGINAL. The
        // listener gets the caller's url as passed, not the stub-rewritten one, so it can match
        // results to requests.
        Glide.with(context).asBitmap().load(stubUrl(url)).into(new SimpleTarget<Bitmap>(width, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onImageLoaded(url, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onImageLoaded(url, null);
            }
        });
    }

    /**
     * Resource ids pass through model unchanged, so display and displayResource differ only in the
     * model type.
     */
    @Override public void displayResource(Context context, int resId, ImageView view) { show(context, resId, view, new RequestOptions()); }
    @Override public void display(Context context, String url, ImageView view) { show(context, url, view, new RequestOptions()); }
    @Override public void display(Fragment fragment, String url, ImageView view) { show(fragment, url, view, new RequestOptions()); }
    /**
     * When isAnimate is false, dontAnimate turns off Glide's transition as the image appears.
     */
    @Override public void displayAnimated(Context context, String url, ImageView view, boolean isAnimate) { show(context, url, view, isAnimate ? new RequestOptions() : new RequestOptions().dontAnimate()); }
    @Override public void displayWithPlaceholder(Context context, String url, ImageView view, int placeholderResId) { show(context, url, view, new RequestOptions().placeholder(placeholderResId)); }
    @Override public void displayWithPlaceholder(Fragment fragment, String url, ImageView view, int placeholderResId) { show(fragment, url, view, new RequestOptions().placeholder(placeholderResId)); }
    /**
     * When radius > 0, the rounding is applied after the caller's transformation; see transforms.
     */
    @Override public void displayWithTransform(Context context, String url, ImageView view, int roundedRadius, BitmapTransformation transformation) { show(context, url, view, transforms(transformation, roundedRadius)); }
    @Override public void displayWithTransform(Fragment fragment, String url, ImageView view, int roundedRadius, BitmapTransformation transformation) { show(fragment, url, view, transforms(transformation, roundedRadius)); }
    /**
     * Wrapping in Transform lets a plain ImageTransform be used where Glide expects a
     * BitmapTransformation.
     */
    @Override public void displayWithImageTransform(Context context, String url, ImageView view, int roundedRadius, ImageTransform imageTransform) { show(context, url, view, transforms(new Transform(imageTransform), roundedRadius)); }
    @Override public void displayWithImageTransform(Fragment fragment, String url, ImageView view, int roundedRadius, ImageTransform imageTransform) { show(fragment, url, view, transforms(new Transform(imageTransform), roundedRadius)); }
    /**
     * The padding is set even when isRound is false; the image then loads without cropping.
     */
    @Override public void displayCircle(Context context, String url, ImageView view, int padding, boolean isRound) { padded(view, padding); show(context, url, view, isRound ? RequestOptions.circleCropTransform() : new RequestOptions()); }
    @Override public void displayCircle(Fragment fragment, String url, ImageView view, int padding, boolean isRound) { padded(view, padding); show(fragment, url, view, isRound ? RequestOptions.circleCropTransform() : new RequestOptions()); }
    /**
     * circle, radius and placeholder all come from the ImageOptions fields; see options.
     */
    @Override public void displayWithOptions(Context context, String url, ImageView view, ImageOptions options) { show(context, url, view, options(options)); }
    @Override public void displayWithOptions(Fragment fragment, String url, ImageView view, ImageOptions options) { show(fragment, url, view, options(options)); }
    /**
     * borderSize is applied as equal padding on all sides before the load starts.
     */
    @Override public void displayWithBorderOptions(Context context, String url, ImageView view, int borderSize, ImageOptions options) { padded(view, borderSize); show(context, url, view, options(options)); }
    @Override public void displayWithBorderOptions(Fragment fragment, String url, ImageView view, int borderSize, ImageOptions options) { padded(view, borderSize); show(fragment, url, view, options(options)); }
    @Override public void displayRoundedCorners(Context context, String url, ImageView view, int radius) { show(context, url, view, rounded(radius)); }
    @Override public void displayRoundedCorners(Fragment fragment, String url, ImageView view, int radius) { show(fragment, url, view, rounded(radius)); }
    /**
     * Rounding comes from radius and the border from padding; a radius of 0 gives square corners
     * inside the padding.
     */
    @Override public void displayWithBorder(Context context, String url, ImageView view, int radius, int borderSize) { padded(view, borderSize); show(context, url, view, rounded(radius)); }
    @Override public void displayWithBorder(Fragment fragment, String url, ImageView view, int radius, int borderSize) { padded(view, borderSize); show(fragment, url, view, rounded(radius)); }
    /**
     * The image is circle-cropped and inset by borderSize of padding.
     */
    @Override public void displayCircleWithBorder(Context context, String url, ImageView view, int radius, int borderSize) { padded(view, borderSize); show(context, url, view, RequestOptions.circleCropTransform()); }
    @Override public void displayCircleWithBorder(Fragment fragment, String url, ImageView view, int radius, int borderSize) { padded(view, borderSize); show(fragment, url, view, RequestOptions.circleCropTransform()); }
    @Override public void displayResourceWithRadius(Context context, int resId, ImageView view, int radius) { show(context, resId, view, rounded(radius)); }
    @Override public void displayResourceCircle(Context context, int resId, ImageView imageView) { show(context, resId, imageView, RequestOptions.circleCropTransform()); }
    @Override public void displayResourceCircle(Fragment fragment, int resId, ImageView imageView) { show(fragment, resId, imageView, RequestOptions.circleCropTransform()); }
    @Override public void displayResourceWithTransform(Context context, int resId, ImageView view, BitmapTransformation transformation) { show(context, resId, view, RequestOptions.bitmapTransform(transformation)); }
    @Override public void displayResourceWithTransform(Fragment fragment, int resId, ImageView view, BitmapTransformation transformation) { show(fragment, resId, view, RequestOptions.bitmapTransform(transformation)); }
    @Override public void displayResourceRounded(Context context, int resId, ImageView view, int radius) { show(context, resId, view, rounded(radius)); }
    @Override public void displayResourceRounded(Fragment fragment, int resId, ImageView view, int radius) { show(fragment, resId, view, rounded(radius)); }
    @Override public void displayResourceRoundedWithTransform(Context context, int resId, ImageView view, int radius, BitmapTransformation transformation) { show(context, resId, view, transforms(transformation, radius)); }
    @Override public void displayResourceRoundedWithTransform(Fragment fragment, int resId, ImageView view, int radius, BitmapTransformation transformation) { show(fragment, resId, view, transforms(transformation, radius)); }
    /**
     * Activity hosts take the Context branch of with, where Glide ties the request to that
     * activity.
     */
    @Override public void displayResourceWithStrategy(Activity activity, int resId, ImageView imageView, DiskCacheStrategy diskCacheStrategy, int placeholderResId) { show(activity, resId, imageView, new RequestOptions().diskCacheStrategy(diskCacheStrategy).placeholder(placeholderResId)); }
    @Override public void displayResourceWithStrategy(Context context, int resId, ImageView view, DiskCacheStrategy diskCacheStrategy, int placeholderResId) { show(context, resId, view, new RequestOptions().diskCacheStrategy(diskCacheStrategy).placeholder(placeholderResId)); }
    @Override public void displayResourceWithStrategy(Fragment fragment, int resId, ImageView view, DiskCacheStrategy diskCacheStrategy, int placeholderResId) { show(fragment, resId, view, new RequestOptions().diskCacheStrategy(diskCacheStrategy).placeholder(placeholderResId)); }
    @Override public void displayWithStrategy(Context context, String url, ImageView view, int placeholderResId, DiskCacheStrategy diskCacheStrategy) { show(context, url, view, new RequestOptions().diskCacheStrategy(diskCacheStrategy).placeholder(placeholderResId)); }
    @Override public void displayWithStrategy(Fragment fragment, String url, ImageView view, int placeholderResId, DiskCacheStrategy diskCacheStrategy) { show(fragment, url, view, new RequestOptions().diskCacheStrategy(diskCacheStrategy).placeholder(placeholderResId)); }
    @Override public void displayWithStrategy(Activity activity, String url, ImageView view, int placeholderResId, DiskCacheStrategy diskCacheStrategy) { show(activity, url, view, new RequestOptions().diskCacheStrategy(diskCacheStrategy).placeholder(placeholderResId)); }
    /**
     * clear cancels any pending load for the view and releases the resource it holds.
     */
    @Override public void clear(Activity activity, ImageView imageView) { with(activity).clear(imageView); }
    @Override public void clear(Context context, ImageView imageView) { with(context).clear(imageView); }
    @Override public void clear(Fragment fragment, ImageView imageView) { with(fragment).clear(imageView); }
    @Override public void displayWithDiskCache(Fragment fragment, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView) { show(fragment, url, imageView, new RequestOptions().diskCacheStrategy(diskCacheStrategy)); }
    @Override public void displayWithDiskCache(Activity activity, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView) { show(activity, url, imageView, new RequestOptions().diskCacheStrategy(diskCacheStrategy)); }
    @Override public void displayWithDiskCache(Context context, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView) { show(context, url, imageView, new RequestOptions().diskCacheStrategy(diskCacheStrategy)); }
    /**
     * asGif asks Glide for GIF decoding instead of a static drawable; the URL still goes through
     * stubUrl.
     */
    @Override public void displayGif(Fragment fragment, String url, ImageView imageView) { with(fragment).asGif().load(stubUrl(url)).into(imageView); }
    @Override public void displayGif(Activity activity, String url, ImageView imageView) { with(activity).asGif().load(stubUrl(url)).into(imageView); }
    @Override public void displayGif(Context context, String url, ImageView imageView) { with(context).asGif().load(stubUrl(url)).into(imageView); }
    /**
     * See cacheOptions for what the two flags change.
     */
    @Override public void displayWithCacheOptions(Fragment fragment, String url, ImageView imageView, boolean skipMemoryCache, boolean setLoopBackWithNull) { show(fragment, url, imageView, cacheOptions(skipMemoryCache, setLoopBackWithNull)); }
    @Override public void displayWithCacheOptions(Activity activity, String url, ImageView imageView, boolean skipMemoryCache, boolean setLoopBackWithNull) { show(activity, url, imageView, cacheOptions(skipMemoryCache, setLoopBackWithNull)); }
    @Override public void displayWithCacheOptions(Context context, String url, ImageView imageView, boolean skipMemoryCache, boolean setLoopBackWithNull) { show(context, url, imageView, cacheOptions(skipMemoryCache, setLoopBackWithNull)); }
    /**
     * See overlay: the overlay is set as the foreground once it loads, independently of the base
     * image.
     */
    @Override public void displayWithOverlay(Fragment fragment, String imageUrl, String overlayUrl, ImageView imageView) { overlay(fragment, imageUrl, overlayUrl, imageView); }
    @Override public void displayWithOverlay(Activity activity, String imageUrl, String overlayUrl, ImageView imageView) { overlay(activity, imageUrl, overlayUrl, imageView); }
    @Override public void displayWithOverlay(Context context, String imageUrl, String overlayUrl, ImageView imageView) { overlay(context, imageUrl, overlayUrl, imageView); }
    /**
     * asBitmap decodes a still bitmap, so animated sources show a single frame.
     */
    @Override public void displayAsBitmap(Fragment fragment, String url, ImageView imageView) { with(fragment).asBitmap().load(stubUrl(url)).into(imageView); }
    @Override public void displayAsBitmap(Activity activity, String url, ImageView imageView) { with(activity).asBitmap().load(stubUrl(url)).into(imageView); }
    @Override public void displayAsBitmap(Context context, String url, ImageView imageView) { with(context).asBitmap().load(stubUrl(url)).into(imageView); }
    /**
     * The callback is wrapped by publisher, so it learns the outcome while Glide still sets the
     * image.
     */
    @Override public void displayWithCallback(Context context, String url, ImageView imageView, int padding, int size, LoadCallback callback) { withCallback(context, url, imageView, padding, size, publisher(callback)); }
    @Override public void displayWithCallback(Activity activity, String url, ImageView imageView, int padding, int size, LoadCallback callback) { withCallback(activity, url, imageView, padding, size, publisher(callback)); }
    @Override public void displayWithCallback(Fragment fragment, String url, ImageView imageView, int padding, int size, LoadCallback callback) { withCallback(fragment, url, imageView, padding, size, publisher(callback)); }
    /**
     * The caller's listener is used directly here; if it returns true, Glide does not update the
     * view.
     */
    @Override public void displayWithListener(Context context, String url, ImageView imageView, int padding, int size, RequestListener publisher) { withCallback(context, url, imageView, padding, size, publisher); }
    @Override public void displayWithListener(Activity activity, String url, ImageView imageView, int padding, int size, RequestListener publisher) { withCallback(activity, url, imageView, padding, size, publisher); }
    @Override public void displayWithListener(Fragment fragment, String url, ImageView imageView, int padding, int size, RequestListener publisher) { withCallback(fragment, url, imageView, padding, size, publisher); }
    /**
     * The supplied RequestManager decides the lifecycle; this method only adds the URL rewriting.
     */
    @Override public void displayWithRequestManager(Context context, String url, RequestManager requestManager, ImageView imageView) { requestManager.load(stubUrl(url)).into(imageView); }
    @Override public void displayWithRequestManager(Activity activity, String url, RequestManager requestManager, ImageView imageView) { requestManager.load(stubUrl(url)).into(imageView); }
    @Override public void displayWithRequestManager(Fragment fragment, String url, RequestManager requestManager, ImageView imageView) { requestManager.load(stubUrl(url)).into(imageView); }
    /**
     * Paused requests of that host stay queued until resumeRequests is called for the same host.
     */
    @Override public void pauseRequests(Context context) { with(context).pauseRequests(); }
    @Override public void pauseRequests(Activity activity) { with(activity).pauseRequests(); }
    @Override public void pauseRequests(Fragment fragment) { with(fragment).pauseRequests(); }
    @Override public void resumeRequests(Context context) { with(context).resumeRequests(); }
    @Override public void resumeRequests(Activity activity) { with(activity).resumeRequests(); }
    @Override public void resumeRequests(Fragment fragment) { with(fragment).resumeRequests(); }
    /**
     * See fromFile for how the choice between the local file and url is made.
     */
    @Override public void displayFromFile(Context context, String url, String filePath, int placeholder, ImageView imageView) { fromFile(context, url, filePath, placeholder, imageView); }
    @Override public void displayFromFile(Activity activity, String url, String filePath, int placeholder, ImageView imageView) { fromFile(activity, url, filePath, placeholder, imageView); }
    @Override public void displayFromFile(Fragment fragment, String url, String filePath, int placeholder, ImageView imageView) { fromFile(fragment, url, filePath, placeholder, imageView); }
    /**
     * sizeMultiplier scales the target size, so 0.5 loads a 400 pixel wide view at 200; Glide
     * rejects values outside 0 to 1.
     */
    @Override public void displayWithSizeMultiplier(Fragment fragment, String url, float sizeMultiplier, ImageView imageView) { show(fragment, url, imageView, new RequestOptions().sizeMultiplier(sizeMultiplier)); }
    @Override public void displayWithSizeMultiplier(Activity activity, String url, float sizeMultiplier, ImageView imageView) { show(activity, url, imageView, new RequestOptions().sizeMultiplier(sizeMultiplier)); }
    @Override public void displayWithSizeMultiplier(Context context, String url, float sizeMultiplier, ImageView imageView) { show(context, url, imageView, new RequestOptions().sizeMultiplier(sizeMultiplier)); }
}
