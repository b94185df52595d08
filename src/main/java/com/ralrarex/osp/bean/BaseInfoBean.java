/*
 * Carries only status and message, for calls where a caller checks the outcome and shows the
 * message.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Plain response envelope for calls whose data nobody reads. status 200 means success.
 */
public class BaseInfoBean implements Serializable {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
