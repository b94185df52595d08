/*
 * Carries one notice under data, with its title, publish time and HTML body, wrapped in status and
 * message. Only getters are offered.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Full text of one notice.
 */
public class NotificationDetailBean implements Serializable {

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

    /**
     * content is HTML.
     */
    public static class DataEntity {

        private String title;
        /**
         * The publish time is kept as text; nothing here parses it.
         */
        private String publish_time;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public String getContent() {
            return content;
        }
    }
}
