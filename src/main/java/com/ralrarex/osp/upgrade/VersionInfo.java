/*
 * Carries the server's check-update answer: Gson fills status, msg and data from the JSON, and
 * UpdateManager keeps only DataBean. Both classes are Serializable, so DataBean can travel in an
 * intent bundle and be written to and read back from the VersionInfo file with object streams.
 */
package com.ralrarex.osp.upgrade;

import java.io.Serializable;

/**
 * Version information.
 */
public class VersionInfo implements Serializable {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Gson maps JSON keys to these field names exactly as written, so renaming one breaks both
     * parsing and files already saved. An update_option of 1 means an optional update,
     * new_version_code goes through compareVersionNames, and checkVersion overwrites
     * old_version_code with the installed version.
     */
    public static class DataBean implements Serializable {

        private int app_gps_strict;
        private String new_version_code;
        private String update_option;
        private String version_desc;
        private String update_url;
        private String old_version_code;

        public int getApp_gps_strict() {
            return app_gps_strict;
        }

        public void setApp_gps_strict(int app_gps_strict) {
            this.app_gps_strict = app_gps_strict;
        }

        public String getOld_version_code() {
            return old_version_code;
        }

        public void setOld_version_code(String old_version_code) {
            this.old_version_code = old_version_code;
        }

        public String getNew_version_code() {
            return new_version_code;
        }

        public void setNew_version_code(String new_version_code) {
            this.new_version_code = new_version_code;
        }

        public String getUpdate_option() {
            return update_option;
        }

        public void setUpdate_option(String update_option) {
            this.update_option = update_option;
        }

        public String getVersion_desc() {
            return version_desc;
        }

        public void setVersion_desc(String version_desc) {
            this.version_desc = version_desc;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public void setUpdate_url(String update_url) {
            this.update_url = update_url;
        }
    }
}
