/*
 * Carries the newest-notice reply: status plus a data block whose notice is null when there is
 * none. NoticeEntity is Serializable on its own, so the notice can be passed on without the
 * wrapper around it.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Response of the newest-notice call; data.notice is null when there is none.
 */
public class NotificationNewBean implements Serializable {

    private int status;
    /**
     * No message field, unlike most envelopes here.
     */
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Test this for null before reading the id, title or text.
         */
        private NoticeEntity notice;

        public NoticeEntity getNotice() {
            return notice;
        }

        /**
         * Newest notice shown in the popup. Serializable so it can travel in a Bundle; desc may
         * hold HTML.
         */
        public static class NoticeEntity implements Serializable {

            private String id;
            private String title;
            private String publish_time;
            private String desc;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
