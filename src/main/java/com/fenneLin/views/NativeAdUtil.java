/*
 * Gives a process-wide singleton that passes native ad requests, show, click and release calls to
 * one NativeAdImpl, each keyed by a caller-supplied who string or position id. MNativeAdItem
 * carries an ad's text fields, picture URLs, optional bitmap, script and source through a Parcel.
 * The nested interfaces are the callbacks handed to NativeAdImpl. Each forwarding method does
 * nothing if nativeAdImpl is null, although the constructor always creates it.
 */
package com.fenneLin.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenneLin.ad.NativeAdImpl;

import java.util.ArrayList;
import java.util.List;

public class NativeAdUtil {
    private static final String TAG = "NativeAdUtil";
    /**
     * Created eagerly when the class loads, so getsInstance never returns null and one
     * NativeAdImpl serves every caller.
     */
    private static NativeAdUtil sInstance = new NativeAdUtil();
    private NativeAdImpl nativeAdImpl;

    private NativeAdUtil() {
        nativeAdImpl = new NativeAdImpl();
    }

    public static NativeAdUtil getsInstance() {
        return sInstance;
    }

    /**
     * Reaches NativeAdImpl only through the seven-argument Activity click; the six-argument
     * Activity form passes null in its place.
     */
    public interface MNativeAdClickListener {
        public void onAdClicked(String adId, boolean isDownLoadApk);

        public void onAdClosed(String adId);

        public void onApkDown(String adId);
    }

    /**
     * Passed to NativeAdImpl by the four-argument requestAd, the one that takes a width and
     * height.
     */
    public interface MNativeAdListener {
        public void onComplete(MNativeAdItem data);
    }

    /**
     * Passed to NativeAdImpl by the two-argument requestAd, the one that takes a position id.
     */
    public interface AdRequestCallback {
        public void onComplete(String httpResult);
    }

    /**
     * The Parcel fields are written and read in one fixed order: adId, asId, adPic, adPics,
     * adIcon, adBg, adTitle, adContent, adDesc, bannerType, adBmp, jsCode, source. A new field
     * must go in the same place in both methods, or every later field is read into the wrong slot.
     */
    public static class MNativeAdItem implements Parcelable {
        private String adId;
        private String asId;
        private String adPic;
        private String adIcon;
        private List<String> adPics;
        private String adBg;
        private String adTitle;
        private String adContent;
        private String adDesc;
        private int bannerType;
        private Bitmap adBmp;
        private String jsCode;
        private String source;

        public static final Creator<MNativeAdItem> CREATOR = new Creator<MNativeAdItem>() {
            @Override
            public MNativeAdItem createFromParcel(Parcel source) {
                return new MNativeAdItem(source);
            }

            @Override
            public MNativeAdItem[] newArray(int size) {
                return new MNativeAdItem[size];
            }
        };

        /**
         * adPics is always null here, so a list is created first for readStringList to fill in
         * place.
         */
        protected MNativeAdItem(Parcel in) {
            adId = in.readString();
            asId = in.readString();
            adPic = in.readString();
            if (adPics == null) {
                adPics = new ArrayList<>(3);
            }

            in.readStringList(adPics);
            adIcon = in.readString();
            adBg = in.readString();
            adTitle = in.readString();
            adContent = in.readString();
            adDesc = in.readString();
            bannerType = in.readInt();
            // A null adBmp written with writeParcelable reads back as null.
            adBmp = in.readParcelable(getClass().getClassLoader());
            jsCode = in.readString();
            source = in.readString();
        }

        public MNativeAdItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(adId);
            dest.writeString(asId);
            dest.writeString(adPic);
            dest.writeStringList(adPics);
            dest.writeString(adIcon);
            dest.writeString(adBg);
            dest.writeString(adTitle);
            dest.writeString(adContent);
            dest.writeString(adDesc);
            dest.writeInt(bannerType);
            dest.writeParcelable(adBmp, flags);
            dest.writeString(jsCode);
            dest.writeString(source);
        }

        public String getAdBg() {
            return adBg;
        }

        public Bitmap getAdBmp() {
            return adBmp;
        }

        public String getAdContent() {
            return adContent;
        }

        public String getAdDesc() {
            return adDesc;
        }

        public String getAdIcon() {
            return adIcon;
        }

        public String getAdId() {
            return adId;
        }

        public String getAdPic() {
            return adPic;
        }


        /**
         * Returns the stored list itself, so changes a caller makes show up in the item.
         */
        public List<String> getAdPics() {
            return adPics;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public String getAsId() {
            return asId;
        }

        public int getBannerType() {
            return bannerType;
        }

        public String getJsCode() {
            return jsCode;
        }

        public String getSource() {
            return source;
        }

        public void setAdBg(String mAdBg) {
            this.adBg = mAdBg;
        }

        public void setAdBmp(Bitmap mAdBmp) {
            this.adBmp = mAdBmp;
        }

        public void setAdContent(String mAdContent) {
            this.adContent = mAdContent;
        }

        public void setAdDesc(String mAdDesc) {
            this.adDesc = mAdDesc;
        }

        public void setAdIcon(String mAdIcon) {
            this.adIcon = mAdIcon;
        }

        public void setAdId(String mAdId) {
            this.adId = mAdId;
        }

        public void setAdPic(String mAdPic) {
            this.adPic = mAdPic;
        }

        /**
         * Keeps the caller's list by reference, without copying it.
         */
        public void setAdPics(List<String> mAdPic) {
            this.adPics = mAdPic;
        }

        public void setAdTitle(String mAdTitle) {
            this.adTitle = mAdTitle;
        }

        public void setAsId(String mAsId) {
            this.asId = mAsId;
        }

        public void setBannerType(int mBannerType) {
            this.bannerType = mBannerType;
        }

        public void setJsCode(String jsCode) {
            this.jsCode = jsCode;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }


    /**
     * Forwards the key, size and listener unchanged; NativeAdImpl decides how they are used.
     */
    public void requestAd(String who, int width, int height, MNativeAdListener mCallBack) {
        if (nativeAdImpl != null) {
            nativeAdImpl.requestAd(who, width, height, mCallBack);
        }
    }

    public void show(String who) {
        if (nativeAdImpl != null) {
            nativeAdImpl.show(who);
        }
    }

    /**
     * Same as the seven-argument form with a null click listener.
     */
    public void click(Activity activity, String who, int clickx, int clicky, int Touchx,
                      int Touchy) {
        if (nativeAdImpl != null) {
            nativeAdImpl.click(activity, who, clickx, clicky, Touchx, Touchy, null);
        }
    }

    public void click(Activity activity, String who, int clickx, int clicky, int Touchx,
                      int Touchy, MNativeAdClickListener callback) {
        if (nativeAdImpl != null) {
            nativeAdImpl.click(activity, who, clickx, clicky, Touchx, Touchy, callback);
        }
    }

    /**
     * WebView form with no listener argument; the key and the four coordinates are passed on as
     * given.
     */
    public void click(CommonWebView view, String who, int clickx, int clicky, int Touchx,
                      int Touchy) {
        if (nativeAdImpl != null) {
            nativeAdImpl.click(view, who, clickx, clicky, Touchx, Touchy);
        }
    }

    /**
     * Passes the same who key used for requestAd, show and click on to NativeAdImpl.release.
     */
    public void release(String who) {
        if (nativeAdImpl != null) {
            nativeAdImpl.release(who);
        }
    }

    /**
     * Position-id form whose callback is the AdRequestCallback, not MNativeAdListener.
     */
    public void requestAd(String mPosId, AdRequestCallback callback) {
        if (nativeAdImpl != null) {
            nativeAdImpl.requestAd(mPosId, callback);
        }
    }
}
