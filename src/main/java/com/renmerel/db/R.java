package com.renmerel.db;

/**
 * 定义资源
 */
public final class R {
    private R() {
    }

    public static final class string {

        public static final int app_name = 0x7f0c002c;

        private string() {
        }
    }
}
