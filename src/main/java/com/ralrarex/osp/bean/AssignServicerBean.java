/*
 * Holds a response with a message and a data part, where the data is one page of servicer entries
 * (each an id, a name and a mobile number) plus a PageBean for paging. No constructor or setter is
 * shown, so the fields are only read through the getters.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Servicers a partner can assign an order to.
 */
public class AssignServicerBean implements Serializable {

    private String message;
    private DataEntity data;

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * The entries of the current page; each entry is the id, name and mobile of one servicer
         * that can be picked.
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

            private String id;
            private String name;
            private String mobile;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
