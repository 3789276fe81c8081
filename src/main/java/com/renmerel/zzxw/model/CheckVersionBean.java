/*
 * Read-only latest-version details from the update check; because the bean is Serializable, it can
 * be placed whole in an Intent extra or a Bundle.
 */
package com.renmerel.zzxw.model;

import java.io.Serializable;

/**
 * 版本信息：最新版本号、更新说明、是否强制更新与安装包地址
 */
public class CheckVersionBean implements Serializable {
    private String maxVersion;
    private String description;
    private boolean forceUpdate;
    private String downloadUrl;

    public String getMaxVersion() {
        return maxVersion;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
