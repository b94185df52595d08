/*
 * Holds the reply for the exceptions on one order: a status code, a message and the reported
 * exceptions, each with its image urls, text, time and replies. Only getters exist, so every field
 * keeps its Java default (0 or null) until something outside fills it.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Exceptions reported on one order.
 */
public class OrderExceptionList implements Serializable {

    private int status;
    private String message;
    /**
     * Null rather than empty when nothing filled it, so callers that iterate must check for null
     * first.
     */
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One reported exception: image urls, text, time and the replies to it.
     */
    public static class DataEntity {

        private List<String> img;
        private String desc;
        private String time;
        /**
         * Replies to this exception, each with its own content and time text; null when unset.
         */
        private List<ReplyEntity> reply;

        public List<String> getImg() {
            return img;
        }

        public String getDesc() {
            return desc;
        }

        public String getTime() {
            return time;
        }

        public List<ReplyEntity> getReply() {
            return reply;
        }

        public static class ReplyEntity {

            private String content;
            private String time;

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
