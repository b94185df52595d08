/*
 * Holds the study list reply: a status and the items in the given order, each with a page url,
 * title and icon url as text. There is no message field and only getters, so an unset list is
 * null.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Study materials list.
 */
public class StudyInfoBean implements Serializable {

    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One study item: page url, title and icon image url.
     */
    public static class DataEntity {

        private String url;
        private String title;
        private String icon;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }
    }
}
