/*
 * Static entry point that forwards each call to one ReaderLauncher held for the whole process, so
 * every method acts on the same launcher object.
 */
package com.fenneLin.views;

import android.content.Context;
import android.view.View;

import com.fenneLin.utils.ReaderLauncher;

public class YmConfig {
    /**
     * Created when the class is first initialized; every method below delegates to this single
     * instance.
     */
    private static ReaderLauncher ymConfig = new ReaderLauncher();

    public static View getCustomReadHeader(){
        return ymConfig.getCustomReadHeader();
    }


    public static int getTitleBarBgColor(){
        return ymConfig.getTitleBarBgColor();
    }

    public static int getTitleBarTextColor(){
        return ymConfig.getTitleBarTextColor();
    }

    public static int getWebViewProgressColor(){
        return ymConfig.getWebViewProgressColor();
    }

    public static void init(Context context, String bookstoreUrl, String novelUrl){
        ymConfig.init(context, bookstoreUrl, novelUrl);
    }


    /**
     * Same init call with no novel URL; initNovel below is the mirror case with no bookstore URL.
     */
    public static void initAds(Context context, String bookstoreUrl){
        ymConfig.init(context, bookstoreUrl, null);
    }

    public static void initNovel(Context context, String novelUrl){
        ymConfig.init(context, null, novelUrl);
    }

    public static void onWxShareSuccess(){
        ymConfig.onWxShareSuccess();
    }

    public static void openBookShelf(){
        ymConfig.openBookShelf();
    }

    public static void openReader(){
        ymConfig.openReader();
    }

    public static void openReader(String bookUrl){
        ymConfig.openReader(bookUrl);
    }

    public static void setCustomReadHeader(View view){
        ymConfig.setCustomReadHeader(view);
    }

    public static void setOutUserId(String outUserId){
        ymConfig.setOutUserId(outUserId);
    }

    public static void setTitleBarColors(int backgroudColor, int textColor){
        ymConfig.setTitleBarColors(backgroudColor, textColor);
    }

    public static void setWebViewProgressColor(int color){
        ymConfig.setWebViewProgressColor(color);
    }

}
