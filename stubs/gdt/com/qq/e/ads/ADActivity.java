// Stand-in for Tencent GDT ADActivity (SDK not served): the app only preloads the class.
package com.qq.e.ads;

public class ADActivity extends android.app.Activity {
}
