/*
 * Provides a process-wide image loading facade that forwards every call to one replaceable
 * ImageLoaderDelegate and adds a few shortcut methods of its own. Callers get the object through
 * getInstance, which lazily creates it with double-checked locking. The delegate starts as a
 * DefaultImageLoader and can be swapped with setDelegate or dropped by destroy. After either of
 * those leaves no delegate, every forwarding method does nothing and the two getters return null.
 * loadLowPriority is the exception: it builds its own Glide request instead of going through the
 * delegate.
 */
package com.renmerel.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.renmerel.imageloader.core.ImageCallback;
import com.renmerel.imageloader.core.ImageListener;
import com.renmerel.imageloader.core.ImageOptions;
import com.renmerel.imageloader.core.ImageTransform;
import com.renmerel.imageloader.callback.LoadCallback;
import com.renmerel.imageloader.callback.RequestListener;

import java.io.File;

/**
 * Implementing the same ImageLoaderDelegate interface keeps each public entry point's signature
 * identical to the delegate's, so each override forwards its arguments unchanged and in the same
 * order.
 */
public class ImageLoader2  implements ImageLoaderDelegate {
    /**
     * Volatile is what makes the double-checked locking in getInstance correct: a thread that sees
     * a non-null value also sees the fully constructed object.
     */
    private static volatile ImageLoader2 instance = null;

    /**
     * Private so that getInstance is the only way to obtain a loader.
     */
    private ImageLoader2() {
    }

    /**
     * Set once when the singleton is constructed; it becomes null after destroy or
     * setDelegate(context, null). While it is null, every forwarding method below returns without
     * doing anything.
     */
    private ImageLoaderDelegate delegate = new DefaultImageLoader();

    /**
     * Swaps the backing loader. For example, setDelegate(ctx, sameInstance) only clears that
     * instance's memory and does not call init again. setDelegate(ctx, other) clears the old
     * delegate's memory, then installs other and calls other.init(ctx).
     */
    public void setDelegate(Context context, ImageLoaderDelegate delegate) {
        // This runs before the identity check, so memory is cleared even when the caller passes
        // back the current delegate.
        if(this.delegate!=null){
            this.delegate.clearMemory(context);
        }
        // This is a reference comparison, so only a different instance is installed and
        // initialised.
        if(this.delegate!=delegate){
            this.delegate = delegate;
            // A null delegate is accepted and skips init. It leaves the loader in the no-op state
            // until another delegate is set.
            if(this.delegate!=null) this.delegate.init(context);
        }
    }

    /**
     * Return a singleton instance of {@link ImageLoader2}
     *
     * @return instance of ImageLoader2
     */
    public static ImageLoader2 getInstance() {

        // This unsynchronized check is the fast path once the instance exists, so later calls
        // never take the lock.
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                // The check is repeated under the lock because two threads can both pass the first
                // check. Only the first thread to enter the lock constructs the loader.
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    @Override
    public void destroy(Context context) {
        // The delegate is destroyed and then dropped, so any further call on this object becomes a
        // no-op instead of reaching a destroyed delegate.
        if(delegate!=null){
            delegate.destroy(context);
            delegate = null;
        }
        // Clearing the singleton makes the next getInstance build a new loader with a new
        // DefaultImageLoader. Callers still holding the old reference keep an object whose
        // delegate is null.
        instance = null;

    }

    @Override
    public File getCacheDir(Context context) {
        // Returns null when no delegate is installed, so callers must handle a missing cache
        // directory.
        if(delegate!=null){
            return  delegate.getCacheDir(context);
        }
        return null;
    }

    @Override
    public void clearMemory(Context context) {
        if(delegate!=null){
            delegate.clearMemory(context);
        }
    }

    @Override
    public void clearDiskCache(Context context) {
        if(delegate!=null){
            delegate.clearDiskCache(context);
        }
    }

    @Override
    public Bitmap getBitmap(Context context, String uri) {
        // This is the only forwarding method besides getCacheDir that returns a value. It yields
        // null when there is no delegate.
        if(delegate!=null){
           return delegate.getBitmap(context,uri);
        }

        return null;
    }

    /**
     * The callback is only reached through the delegate. With no delegate installed, it is never
     * invoked, so callers waiting on it get no signal.
     */
    @Override
    public void loadBitmap(Context context, String url, ImageCallback callback) {
        if(delegate!=null){
            delegate.loadBitmap(context,url,callback);
        }
    }

    /**
     * The resource id is passed through as-is; this class does not check it.
     */
    @Override
    public void displayResource(Context context, @DrawableRes int resId, ImageView view) {
        if(delegate!=null){
            delegate.displayResource(context,resId,view);
        }
    }

    @Override
    public void display(Context context, String url, ImageView view) {
        if(delegate!=null){
            delegate.display(context,url,view);
        }
    }

    /**
     * The animation flag is passed unchanged. This method has only a Context form, with no
     * Fragment counterpart.
     */
    @Override
    public void displayAnimated(Context context, String url, ImageView view, boolean isAnimate) {
        if(delegate!=null){
            delegate.displayAnimated(context,url,view,isAnimate);
        }
    }

    /**
     * The Fragment overloads pass the Fragment itself rather than a Context taken from it, so the
     * delegate receives the caller's exact host type.
     */
    @Override
    public void display(Fragment fragment, String url, ImageView view) {
        if(delegate!=null){
            delegate.display(fragment,url,view);
        }
    }

    @Override
    public void displayWithPlaceholder(Context context, String url, ImageView view, int placeholderResId) {
        if(delegate!=null){
            delegate.displayWithPlaceholder(context,url,view,placeholderResId);
        }
    }

    @Override
    public void displayWithPlaceholder(Fragment fragment, String url, ImageView view, int placeholderResId) {
        if(delegate!=null){
            delegate.displayWithPlaceholder(fragment,url,view,placeholderResId);
        }
    }

    /**
     * Both the radius and the Glide transformation are forwarded without validation, so zero,
     * negative or null values reach the delegate untouched.
     */
    @Override
    public void displayWithTransform(Context context, String url, ImageView view, int roundedRadius, BitmapTransformation transformation) {
        if(delegate!=null){
            delegate.displayWithTransform(context,url,view,roundedRadius,transformation);
        }
    }

    @Override
    public void displayWithTransform(Fragment fragment, String url, ImageView view, int roundedRadius, BitmapTransformation transformation) {
        if(delegate!=null){
            delegate.displayWithTransform(fragment,url,view,roundedRadius,transformation);
        }
    }

    /**
     * Same shape as displayWithTransform, but it takes the library's own ImageTransform instead of
     * Glide's BitmapTransformation.
     */
    @Override
    public void displayWithImageTransform(Context context, String url, ImageView view, int roundedRadius, ImageTransform imageTransform) {
        if(delegate!=null){
            delegate.displayWithImageTransform(context,url,view,roundedRadius,imageTransform);
        }
    }

    @Override
    public void displayWithImageTransform(Fragment fragment, String url, ImageView view, int roundedRadius, ImageTransform imageTransform) {
        if(delegate!=null){
            delegate.displayWithImageTransform(fragment,url,view,roundedRadius,imageTransform);
        }
    }

    /**
     * The padding and the isRound flag are forwarded positionally; this class gives them no
     * meaning.
     */
    @Override
    public void displayCircle(Context context, String url, ImageView view, int padding, boolean isRound) {
        if(delegate!=null){
            delegate.displayCircle(context,url,view,padding,isRound);
        }
    }

    @Override
    public void displayCircle(Fragment fragment, String url, ImageView view, int padding, boolean isRound) {
        if(delegate!=null){
            delegate.displayCircle(fragment,url,view,padding,isRound);
        }
    }

    /**
     * This is the target of the loadImage, load, loadCircleImage and loadRoundImage shortcuts at
     * the end of the class, which build the ImageOptions themselves.
     */
    @Override
    public void displayWithOptions(Context context, String url, ImageView view, ImageOptions options) {
        if(delegate!=null){
            delegate.displayWithOptions(context,url,view,options);
        }
    }

    @Override
    public void displayWithOptions(Fragment fragment, String url, ImageView view, ImageOptions options) {
        if(delegate!=null){
            delegate.displayWithOptions(fragment,url,view,options);
        }
    }

    /**
     * borderSize comes before the options object here. Both are passed to the delegate in that
     * order.
     */
    @Override
    public void displayWithBorderOptions(Context context, String url, ImageView view, int borderSize, ImageOptions options) {
        if(delegate!=null){
            delegate.displayWithBorderOptions(context,url,view,borderSize,options);
        }
    }

    @Override
    public void displayWithBorderOptions(Fragment fragment, String url, ImageView view, int borderSize, ImageOptions options) {
        if(delegate!=null){
            delegate.displayWithBorderOptions(fragment,url,view,borderSize,options);
        }
    }

    /**
     * The radius is an int taken as given; the shortcut loadImage with a radius reaches the
     * delegate through displayWithOptions instead of this method.
     */
    @Override
    public void displayRoundedCorners(Context context, String url, ImageView view, int radius) {
        if(delegate!=null){
            delegate.displayRoundedCorners(context,url,view,radius);
        }
    }

    @Override
    public void displayRoundedCorners(Fragment fragment, String url, ImageView view, int radius) {
        if(delegate!=null){
            delegate.displayRoundedCorners(fragment,url,view,radius);
        }
    }

    /**
     * radius precedes borderSize. Both are ints, so swapping them at a call site still compiles
     * and silently changes the result.
     */
    @Override
    public void displayWithBorder(Context context, String url, ImageView view, int radius, int borderSize) {
        if(delegate!=null){
            delegate.displayWithBorder(context,url,view,radius,borderSize);
        }
    }

    /**
     * This overload differs from the shortcut loadImage(Context, String, ImageView, int) by
     * parameter types, so the compiler picks it only when an int width and an ImageListener are
     * passed. The listener is notified only if a delegate exists.
     */
    @Override
    public void loadImage(Context context, final String url, final int width, final ImageListener listener) {
        if(delegate!=null){
            delegate.loadImage(context,url,width,listener);
        }
    }


    @Override
    public void displayWithBorder(Fragment fragment, String url, ImageView view, int radius, int borderSize) {
        if(delegate!=null){
            delegate.displayWithBorder(fragment,url,view,radius,borderSize);
        }
    }

    /**
     * This has the same int order as displayWithBorder, radius first and borderSize second, and
     * the same risk if they are transposed.
     */
    @Override
    public void displayCircleWithBorder(Context context, String url, ImageView view, int radius, int borderSize) {
        if(delegate!=null){
            delegate.displayCircleWithBorder(context,url,view,radius,borderSize);;
        }
    }

    /**
     * displayResourceWithRadius and displayResourceRounded take the same arguments but call
     * separate delegate methods. This class does not relate them.
     */
    @Override
    public void displayResourceWithRadius(Context context, @DrawableRes int resId, ImageView view, int radius) {
        if(delegate!=null){
            delegate.displayResourceWithRadius(context,resId,view,radius);
        }
    }

    @Override
    public void displayCircleWithBorder(Fragment fragment, String url, ImageView view, int radius, int borderSize) {
        if(delegate!=null){
            delegate.displayCircleWithBorder(fragment,url,view,radius,borderSize);
        }
    }

    /**
     * The Context and Fragment forms both forward the resource id and view untouched.
     */
    @Override
    public void displayResourceCircle(Context context, @DrawableRes int resId, ImageView imageView) {
        if(delegate!=null){
            delegate.displayResourceCircle(context,resId,imageView);
        }
    }

    @Override
    public void displayResourceCircle(Fragment fragment, @DrawableRes int resId, ImageView imageView) {
        if(delegate!=null){
            delegate.displayResourceCircle(fragment,resId,imageView);
        }
    }

    /**
     * The Glide transformation is forwarded with the resource id. No radius is involved, unlike
     * the rounded variants below.
     */
    @Override
    public void displayResourceWithTransform(Context context, @DrawableRes int resId, ImageView view, BitmapTransformation transformation) {
        if(delegate!=null){
            delegate.displayResourceWithTransform(context,resId,view,transformation);
        }
    }

    @Override
    public void displayResourceWithTransform(Fragment fragment, @DrawableRes int resId, ImageView view, BitmapTransformation transformation) {
        if(delegate!=null){
            delegate.displayResourceWithTransform(fragment,resId,view,transformation);
        }
    }

    @Override
    public void displayResourceRounded(Context context, @DrawableRes int resId, ImageView view, int radius) {
        if(delegate!=null){
            delegate.displayResourceRounded(context,resId,view,radius);
        }
    }

    @Override
    public void displayResourceRounded(Fragment fragment, @DrawableRes int resId, ImageView view, int radius) {
        if(delegate!=null){
            delegate.displayResourceRounded(fragment,resId,view,radius);
        }
    }

    /**
     * The radius and transformation travel together to the delegate. This class does not order or
     * combine them.
     */
    @Override
    public void displayResourceRoundedWithTransform(Context context, @DrawableRes int resId, ImageView view, int radius, BitmapTransformation transformation) {
        if(delegate!=null){
            delegate.displayResourceRoundedWithTransform(context,resId,view,radius,transformation);
        }
    }

    @Override
    public void displayResourceRoundedWithTransform(Fragment fragment, @DrawableRes int resId, ImageView view, int radius, BitmapTransformation transformation) {
        if(delegate!=null){
            delegate.displayResourceRoundedWithTransform(fragment,resId,view,radius,transformation);
        }
    }

    /**
     * Because Activity is a subclass of Context, a call with an Activity argument binds to this
     * overload at compile time rather than the Context one. Note that the strategy comes before
     * the placeholder here, the reverse of displayWithStrategy.
     */
    @Override
    public void displayResourceWithStrategy(Activity activity, @DrawableRes int resId, ImageView imageView, DiskCacheStrategy diskCacheStrategy, int placeholderResId) {
        if(delegate!=null){
            delegate.displayResourceWithStrategy(activity,resId,imageView,diskCacheStrategy,placeholderResId);
        }
    }

    @Override
    public void displayResourceWithStrategy(Context context, @DrawableRes int resId, ImageView view, DiskCacheStrategy diskCacheStrategy, int placeholderResId) {
        if(delegate!=null){
            delegate.displayResourceWithStrategy(context,resId,view,diskCacheStrategy,placeholderResId);
        }
    }

    @Override
    public void displayResourceWithStrategy(Fragment fragment, @DrawableRes int resId, ImageView view, DiskCacheStrategy diskCacheStrategy, int placeholderResId) {
        if(delegate!=null){
            delegate.displayResourceWithStrategy(fragment,resId,view,diskCacheStrategy,placeholderResId);
        }
    }

    /**
     * Here the placeholder precedes the DiskCacheStrategy, unlike displayResourceWithStrategy. The
     * argument order matters when switching between URL and resource loading.
     */
    @Override
    public void displayWithStrategy(Context context, String url, ImageView view, int placeholderResId, DiskCacheStrategy diskCacheStrategy) {
        if(delegate!=null){
            delegate.displayWithStrategy(context,url,view,placeholderResId,diskCacheStrategy);
        }
    }

    @Override
    public void displayWithStrategy(Fragment fragment, String url, ImageView view, int placeholderResId, DiskCacheStrategy diskCacheStrategy) {
        if(delegate!=null){
            delegate.displayWithStrategy(fragment,url,view,placeholderResId,diskCacheStrategy);
        }
    }

    @Override
    public void displayWithStrategy(Activity activity, String url, ImageView view, int placeholderResId, DiskCacheStrategy diskCacheStrategy) {
        if(delegate!=null){
            delegate.displayWithStrategy(activity,url,view,placeholderResId,diskCacheStrategy);
        }
    }

    /**
     * The three clear overloads mirror the display overloads, so a clear can be sent with the same
     * host type that was used to start the load.
     */
    @Override
    public void clear(Activity activity, ImageView imageView) {
        if(delegate!=null){
            delegate.clear(activity,imageView);
        }
    }

    @Override
    public void clear(Context context, ImageView imageView) {
        if(delegate!=null){
            delegate.clear(context,imageView);
        }
    }

    @Override
    public void clear(Fragment fragment, ImageView imageView) {
        if(delegate!=null){
            delegate.clear(fragment,imageView);
        }
    }

    /**
     * The DiskCacheStrategy is the third argument and the ImageView the last, which differs from
     * displayWithStrategy.
     */
    @Override
    public void displayWithDiskCache(Fragment fragment, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithDiskCache(fragment,url,diskCacheStrategy,imageView);
        }
    }

    @Override
    public void displayWithDiskCache(Activity activity, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithDiskCache(activity,url,diskCacheStrategy,imageView);
        }
    }

    @Override
    public void displayWithDiskCache(Context context, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithDiskCache(context,url,diskCacheStrategy,imageView);
        }
    }

    /**
     * Each GIF overload forwards only the URL and target view; the delegate chooses how to decode
     * it.
     */
    @Override
    public void displayGif(Fragment fragment, String url, ImageView imageView) {
        if(delegate!=null){
            delegate.displayGif(fragment,url,imageView);
        }
    }

    @Override
    public void displayGif(Activity activity, String url, ImageView imageView) {
        if(delegate!=null){
            delegate.displayGif(activity,url,imageView);
        }
    }

    @Override
    public void displayGif(Context context, String url, ImageView imageView) {
        if(delegate!=null){
            delegate.displayGif(context,url,imageView);
        }
    }

    /**
     * The two booleans are positional, skipMemoryCache first and then setLoopBackWithNull.
     * Swapping them compiles without complaint.
     */
    @Override
    public void displayWithCacheOptions(Fragment fragment, String url, ImageView imageView, boolean skipMemoryCache, boolean setLoopBackWithNull) {
        if(delegate!=null){
            delegate.displayWithCacheOptions(fragment,url,imageView,skipMemoryCache,setLoopBackWithNull);
        }
    }

    @Override
    public void displayWithCacheOptions(Activity activity, String url, ImageView imageView, boolean skipMemoryCache, boolean setLoopBackWithNull) {
        if(delegate!=null){
            delegate.displayWithCacheOptions(activity,url,imageView,skipMemoryCache,setLoopBackWithNull);
        }
    }

    @Override
    public void displayWithCacheOptions(Context context, String url, ImageView imageView, boolean skipMemoryCache, boolean setLoopBackWithNull) {
        if(delegate!=null){
            delegate.displayWithCacheOptions(context,url,imageView,skipMemoryCache,setLoopBackWithNull);
        }
    }

    /**
     * The base image URL comes before the overlay URL. Both are Strings, so the compiler cannot
     * catch a swap.
     */
    @Override
    public void displayWithOverlay(Fragment fragment, String imageUrl, String overlayUrl,ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithOverlay(fragment,imageUrl,overlayUrl,imageView);
        }
    }

    @Override
    public void displayWithOverlay(Activity activity, String imageUrl, String overlayUrl,ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithOverlay(activity,imageUrl,overlayUrl,imageView);
        }
    }

    @Override
    public void displayWithOverlay(Context context, String imageUrl, String overlayUrl,ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithOverlay(context,imageUrl,overlayUrl,imageView);
        }
    }

    /**
     * This overload and the two that follow differ only in the host type passed to the delegate.
     */
    @Override
    public void displayAsBitmap(Fragment fragment, String url, ImageView imageView) {
        if(delegate!=null){
            delegate.displayAsBitmap(fragment,url,imageView);
        }
    }

    @Override
    public void displayAsBitmap(Activity activity, String url, ImageView imageView) {
        if(delegate!=null){
            delegate.displayAsBitmap(activity,url,imageView);
        }
    }

    @Override
    public void displayAsBitmap(Context context, String url, ImageView imageView) {
        if(delegate!=null){
            delegate.displayAsBitmap(context,url,imageView);
        }
    }

    /**
     * The padding and size ints are forwarded in that order. The LoadCallback is only ever invoked
     * by the delegate, so without one it never fires.
     */
    @Override
    public void displayWithCallback(Context context, String url, ImageView imageView, int padding, int size, LoadCallback callback) {
        if(delegate!=null){
            delegate.displayWithCallback(context,url,imageView,padding,size,callback);
        }
    }

    @Override
    public void displayWithCallback(Activity activity, String url, ImageView imageView, int padding, int size, LoadCallback callback) {
        if(delegate!=null){
            delegate.displayWithCallback(activity,url,imageView,padding,size,callback);
        }
    }

    @Override
    public void displayWithCallback(Fragment fragment, String url, ImageView imageView, int padding, int size, LoadCallback callback) {
        if(delegate!=null){
            delegate.displayWithCallback(fragment,url,imageView,padding,size,callback);
        }
    }

    /**
     * The publisher is this library's RequestListener from its callback package, not a Glide
     * listener, and is handed over untouched.
     */
    @Override
    public void displayWithListener(Context context, String url, ImageView imageView, int padding, int size, RequestListener publisher) {
        if(delegate!=null){
            delegate.displayWithListener(context,url,imageView,padding,size,publisher);
        }
    }

    @Override
    public void displayWithListener(Activity activity, String url, ImageView imageView, int padding, int size, RequestListener publisher) {
        if(delegate!=null){
            delegate.displayWithListener(activity,url,imageView,padding,size,publisher);
        }
    }

    @Override
    public void displayWithListener(Fragment fragment, String url, ImageView imageView, int padding, int size, RequestListener publisher) {
        if(delegate!=null){
            delegate.displayWithListener(fragment,url,imageView,padding,size,publisher);
        }
    }

    /**
     * The caller supplies its own Glide RequestManager alongside the host. Which of the two the
     * delegate uses is up to the delegate.
     */
    @Override
    public void displayWithRequestManager(Context context, String url, RequestManager requestManager, ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithRequestManager(context,url,requestManager,imageView);
        }

    }

    @Override
    public void displayWithRequestManager(Activity activity, String url, RequestManager requestManager, ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithRequestManager(activity,url,requestManager,imageView);
        }
    }

    @Override
    public void displayWithRequestManager(Fragment fragment, String url, RequestManager requestManager, ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithRequestManager(fragment,url,requestManager,imageView);
        }
    }

    /**
     * Pausing and resuming are separate forwards with no bookkeeping here. If the delegate is
     * replaced between a pause and its resume, the resume goes to the new delegate.
     */
    @Override
    public void pauseRequests(Context context) {
        if(delegate!=null){
            delegate.pauseRequests(context);
        }
    }

    @Override
    public void pauseRequests(Activity activity) {
        if(delegate!=null){
            delegate.pauseRequests(activity);
        }
    }

    @Override
    public void pauseRequests(Fragment fragment) {
        if(delegate!=null){
            delegate.pauseRequests(fragment);
        }
    }

    /**
     * Each resume overload forwards to the delegate overload of the same host type.
     */
    @Override
    public void resumeRequests(Context context) {
        if(delegate!=null){
            delegate.resumeRequests(context);
        }
    }

    @Override
    public void resumeRequests(Activity activity) {
        if(delegate!=null){
            delegate.resumeRequests(activity);
        }
    }

    @Override
    public void resumeRequests(Fragment fragment) {
        if(delegate!=null){
            delegate.resumeRequests(fragment);
        }
    }

    /**
     * Both a URL and a local file path are forwarded, along with the placeholder. This class does
     * not choose between them.
     */
    @Override
    public void displayFromFile(Context context, String url, String filePath, int placeholder, ImageView imageView) {
        if(delegate!=null){
            delegate.displayFromFile(context,url,filePath,placeholder,imageView);
        }
    }

    @Override
    public void displayFromFile(Activity activity, String url, String filePath, int placeholder, ImageView imageView) {
        if(delegate!=null){
            delegate.displayFromFile(activity,url,filePath,placeholder,imageView);
        }
    }

    @Override
    public void displayFromFile(Fragment fragment, String url, String filePath, int placeholder, ImageView imageView) {
        if(delegate!=null){
            delegate.displayFromFile(fragment,url,filePath,placeholder,imageView);
        }
    }

    /**
     * The float multiplier is passed without any range check.
     */
    @Override
    public void displayWithSizeMultiplier(Fragment fragment, String url, float sizeMultiplier, ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithSizeMultiplier(fragment,url,sizeMultiplier,imageView);
        }
    }

    @Override
    public void displayWithSizeMultiplier(Activity activity, String url, float sizeMultiplier, ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithSizeMultiplier(activity,url,sizeMultiplier,imageView);
        }
    }

    @Override
    public void displayWithSizeMultiplier(Context context, String url, float sizeMultiplier, ImageView imageView) {
        if(delegate!=null){
            delegate.displayWithSizeMultiplier(context,url,sizeMultiplier,imageView);
        }
    }

    /** 简单形式：原图；占位图；占位图加圆角(px)。都经过当前 delegate。 */
    public void loadImage(Context context, String url, ImageView view) {
        // This is equivalent to display(context, url, view), including being a no-op when no
        // delegate is installed.
        display(context, url, view);
    }

    public void loadImage(Context context, String url, ImageView view, int placeholder) {
        // The placeholder resource id maps directly onto displayWithPlaceholder.
        displayWithPlaceholder(context, url, view, placeholder);
    }

    public void loadImage(Context context, String url, ImageView view, int placeholder, int radius) {
        // The third ImageOptions argument is false here, matching loadRoundImage. loadCircleImage
        // passes true with a radius of 0.
        displayWithOptions(context, url, view, new ImageOptions(placeholder, radius, false));
    }

    /**
     * Alias for the three-argument loadImage, so both names take the same path to display.
     */
    public void load(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    /**
     * Alias for the five-argument loadImage, which builds ImageOptions(placeholder, radius,
     * false).
     */
    public void load(Context context, String url, ImageView view, int placeholder, int radius) {
        loadImage(context, url, view, placeholder, radius);
    }

    /**
     * There is no Activity overload of displayWithOptions, so the Activity binds to the Context
     * overload. Radius 0 with the flag true distinguishes this from loadRoundImage.
     */
    public void loadCircleImage(Activity activity, String url, ImageView view, int placeholder) {
        displayWithOptions(activity, url, view, new ImageOptions(placeholder, 0, true));
    }

    /**
     * Apart from taking an Activity, this builds the same options as loadImage(context, url, view,
     * placeholder, radius).
     */
    public void loadRoundImage(Activity activity, String url, ImageView view, int placeholder, int radius) {
        displayWithOptions(activity, url, view, new ImageOptions(placeholder, radius, false));
    }

    /**
     * This skips the delegate entirely and calls Glide directly. It still loads after destroy or
     * setDelegate(null), and a replacement delegate never sees these requests.
     */
    public void loadLowPriority(ImageView image, String imageUrl) {
        // Bails out before touching Glide when the view's context is null or belongs to a
        // destroyed Activity.
        if(!isContextValid(image.getContext())){
            return;
        }

        // The only option set is LOW priority; no placeholder, cache strategy or transformation is
        // applied.
        RequestOptions requestOptions = new RequestOptions().priority(Priority.LOW);
        // The URL always passes through DefaultImageLoader.stubUrl, whichever delegate is
        // currently installed.
        Glide.with(image.getContext()).load(DefaultImageLoader.stubUrl(imageUrl))
                .apply(requestOptions).into(image);
    }

    /**
     * Returns false for a null context or for an Activity already destroyed. Any other context is
     * treated as usable.
     */
    private boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), and the &&
            // short-circuits before calling it on older devices. For example, a destroyed Activity
            // on API 16 makes the whole condition false, so the method returns true.
            return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
        }
        // Non-Activity contexts, including wrappers around an Activity, reach this line and count
        // as valid without any lifecycle check.
        return true;
    }

    /**
     * The facade has no setup of its own. Delegate initialisation happens in setDelegate, which
     * calls init on a newly installed delegate.
     */
    @Override
    public void init(Context context) {
    }
}
