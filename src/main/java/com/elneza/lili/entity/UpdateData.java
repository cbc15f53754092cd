/*
 * Response for the newest app version. data holds one Update with a version code and name, a
 * forced-update flag, a download URL and a description. forceUpdate reads 0 both when the update
 * is optional and when the key is missing.
 */
package com.elneza.lili.entity;

/**
 * 最新版本信息
 */
public class UpdateData extends BaseData {
    private Update data;

    public Update getData() {
        return data;
    }

    public static class Update {
        private int versionCode;
        private String versionName;
        /** 1 强制更新 */
        private int forceUpdate;
        private String downloadUrl;
        private String description;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
