/*
 * Wraps the token reply as data.credentials, the four values of one temporary object-storage
 * credential. Only getters exist and all fields stay null until filled from outside, so getData
 * and getCredentials may each return null.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Response of the object-storage token call.
 */
public class OssCredentials implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private CredentialsEntity credentials;

        public CredentialsEntity getCredentials() {
            return credentials;
        }

        /**
         * Temporary object-storage credentials; expiration is a date-time text.
         */
        public static class CredentialsEntity {

            private String accessKeyId;
            private String accessKeySecret;
            /**
             * Kept as text; comparing it with the clock needs parsing first.
             */
            private String expiration;
            private String securityToken;

            public String getAccessKeyId() {
                return accessKeyId;
            }

            public String getAccessKeySecret() {
                return accessKeySecret;
            }

            public String getExpiration() {
                return expiration;
            }

            public String getSecurityToken() {
                return securityToken;
            }
        }
    }
}
