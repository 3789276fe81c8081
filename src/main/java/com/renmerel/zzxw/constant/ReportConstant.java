/*
 * Fixed string keys for analytics reports, grouped as enums for page, clicked element and login
 * outcome; each constant carries the value that getValue returns.
 */
package com.renmerel.zzxw.constant;

/**
 * 打点常量：页面、点击元素、登录结果
 */
public interface ReportConstant {

    /**
     * Page on which a report is raised.
     */
    enum Page {
        PAGE_SPLASH("splash"), PAGE_HOME("home"), PAGE_LOGIN("login");

        private final String value;

        Page(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Element whose click is reported.
     */
    enum ClickID {
        ID_LOGIN("login"), ID_PUMA("puma");

        private final String value;

        ClickID(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Outcome values reported after a login attempt.
     */
    enum LoginType {
        TYPE_LOGIN("login"), TYPE_REGISTER("register"), TYPE_FAIL("fail");

        private final String value;

        LoginType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
