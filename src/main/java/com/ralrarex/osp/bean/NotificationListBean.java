/*
 * Carries one page of notices, wrapped in status and message: entries with id, title, publish time
 * and short description, plus a PageBean for paging. Only getters are offered.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of notices of one type.
 */
public class NotificationListBean implements Serializable {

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

        /**
         * Null when the reply has no list, which differs from an empty page.
         */
        private List<ListEntity> list;
        private PageBean page;

        public List<ListEntity> getList() {
            return list;
        }

        public PageBean getPage() {
            return page;
        }

        public static class ListEntity {

            /**
             * The id is text, not a number.
             */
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
