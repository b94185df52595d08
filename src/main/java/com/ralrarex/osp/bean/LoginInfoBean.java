/*
 * Carries the code-login reply: status, message and a data block with the access token and the
 * partner flag.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Response of the code login: the access token and the partner flag.
 */
public class LoginInfoBean implements Serializable {

    private int status;
    private String message;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String access_token;
        /**
         * An int flag; an absent value reads 0.
         */
        private int is_partner;

        public String getAccess_token() {
            return access_token;
        }

        public int getIs_partner() {
            return is_partner;
        }
    }
}
