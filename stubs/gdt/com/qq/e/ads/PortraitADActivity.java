// Stand-in for Tencent GDT PortraitADActivity (SDK not served): the app only preloads the class.
package com.qq.e.ads;

public class PortraitADActivity extends android.app.Activity {
}
