/*
 * Carries one page of the partner's masters: entries with id, mobile, finished-order count, name
 * and service district, plus a PageBean for paging. There is no status or message, and only
 * getters are offered.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of subsidiary masters.
 */
public class MasterListBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private List<ListEntity> list;
        /**
         * Uses the shared PageBean, while AppointMasterListBean defines its own PageEntity.
         */
        private PageBean page;

        public List<ListEntity> getList() {
            return list;
        }

        public PageBean getPage() {
            return page;
        }

        public static class ListEntity {

            private String id;
            private String mobile;
            /**
             * The finished count is text, so it must be parsed before sorting or summing.
             */
            private String finish_ordernum;
            private String real_name;
            private String service_district;

            public String getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getFinish_ordernum() {
                return finish_ordernum;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getService_district() {
                return service_district;
            }
        }
    }
}
