package com.renmerel.zzxw.constant;

/**
 * Shared keys and flag values: how a link opens, and the string flags valueZero and valueOne.
 */
public interface AppConstants {

    //0
    String valueZero = "0";
    //1
    String valueOne = "1";
    //标题
    String webTitleKey = "WEB_TITLE";
    //url
    String webUrlKey = "WEB_URL";
    //应用内浏览器
    int openInApp = 0;
    //外部浏览器
    int openInBrowser = 1;
    //apk下载
    int openApkDownload = 2;
    //h5方法
    String h5MethodKey = "H5_METHOD";
    //apk下载链接
    String apkDownloadUrlKey = "APK_DOWNLAD_URL";

    /**
     * hippo sdk
     */
    String appId = "YOUR_APP_ID";
    String appSecret = "YOUR_APP_SECRET";
    String encryptKey = "YOUR_ENCRYPT_KEY";
    /**
     * 新闻源
     */
    //toutiao
    String sourceToutiao = "toutiao";
    //h5
    String platformH5 = "h5";
    //自建源
    String sourceSelf = "self";

    String sourceHippo = "hippo";
}
