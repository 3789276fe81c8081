// Stand-in for Tencent GDT LandscapeADActivity (SDK not served): the app only preloads the class.
package com.qq.e.ads;

public class LandscapeADActivity extends android.app.Activity {
}
