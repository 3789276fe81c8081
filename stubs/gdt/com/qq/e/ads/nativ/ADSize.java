// Stand-in for Tencent GDT ADSize (SDK not served; built into target/gdt_dex.jar, loaded by reflection).
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
