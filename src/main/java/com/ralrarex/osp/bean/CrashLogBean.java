/*
 * Gathers one crash record through setters only; no getters exist, so the fields are read only
 * when the whole object is written out. Unlike the response beans it is not Serializable.
 */
package com.ralrarex.osp.bean;

/**
 * One crash record, written as a JSON line to the crash log file. crash_time is in seconds
 * since the epoch; crash holds the stack traces of the whole cause chain.
 */
public class CrashLogBean {

    /**
     * A time in milliseconds must be divided by 1000 first, e.g. 90000 ms is stored as 90.
     */
    private long crash_time;
    private String crash;
    private String version;
    private String model;
    private String brand;
    /**
     * The only numeric device field; the other device details are text.
     */
    private int sdk_int;
    private String imei;
    private String resolution;

    public void setCrash_time(long crash_time) {
        this.crash_time = crash_time;
    }

    public void setCrash(String crash) {
        this.crash = crash;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSdk_int(int sdk_int) {
        this.sdk_int = sdk_int;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
