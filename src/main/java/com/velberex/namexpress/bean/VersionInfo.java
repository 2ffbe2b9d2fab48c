/*
 * Holds the version check result: the offered version name and the upgrade flag.
 */
package com.velberex.namexpress.bean;

/**
 * CHECKVERSION 的 datas
 */
public class VersionInfo {
    private String versionName;
    /**
     * The flag is a String, so it is compared with "1" as text.
     */
    private String upgradeFlag; // "1": 强制更新

    public VersionInfo() {
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpgradeFlag() {
        return upgradeFlag;
    }

    public void setUpgradeFlag(String upgradeFlag) {
        this.upgradeFlag = upgradeFlag;
    }
}
