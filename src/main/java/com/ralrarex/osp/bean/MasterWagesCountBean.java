/*
 * Carries wages per master over a period, wrapped in status and message: a stats block with the
 * total paid and the number of masters, one list entry per master with order count and wages, and
 * a PageBean for paging. The totals come as given and are not summed from the list here.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wages paid per master over a period.
 */
public class MasterWagesCountBean implements Serializable {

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
         * Absent stats leave this null, so a reader checks it before reading the totals.
         */
        private StatsEntity stats;
        private List<ListEntity> list;
        private PageBean page;

        public StatsEntity getStats() {
            return stats;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public PageBean getPage() {
            return page;
        }

        /**
         * Wages paid and number of masters over the period.
         */
        public static class StatsEntity {

            /**
             * Amounts and counts are text; "120.5" and "80" must be parsed before they can be
             * added to 200.5.
             */
            private String master_price;
            private String master_count;

            public String getMaster_price() {
                return master_price;
            }

            public String getMaster_count() {
                return master_count;
            }
        }

        /**
         * Orders and wages of one master; _id is the master id.
         */
        public static class ListEntity {

            /**
             * The leading underscore stays in the field, hence the getter name get_id.
             */
            private String _id;
            private String master_name;
            private String task_count;
            private String master_price;

            public String get_id() {
                return _id;
            }

            public String getMaster_name() {
                return master_name;
            }

            public String getTask_count() {
                return task_count;
            }

            public String getMaster_price() {
                return master_price;
            }
        }
    }
}
