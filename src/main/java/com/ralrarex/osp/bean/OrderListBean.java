/*
 * Models one page of repair/maintenance orders: data holds the per-state counts, the rows of this
 * page and a PageBean with the page number and page count. The counts are ints, while the order
 * rows keep ids, dates, periods and prices as text. Every nested type has only getters, so unset
 * fields stay 0 or null.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of repair/maintenance orders plus the per-state counts.
 */
public class OrderListBean implements Serializable {

    /**
     * Status code of the reply, kept beside its message text.
     */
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
         * Counts by order state, separate from the rows, so they need not equal the number of rows
         * on this page.
         */
        private CountEntity count;
        private List<ListEntity> list;
        /**
         * The same PageBean type PartTimeMasterBean uses, so paging code written for one fits the
         * other.
         */
        private PageBean page;

        public CountEntity getCount() {
            return count;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public PageBean getPage() {
            return page;
        }

        public static class CountEntity {

            private int unassign;
            private int unfinish;
            /**
             * unassign, unfinish and grab_task_count use the same names as in TabCountBean's data,
             * while finished appears only here.
             */
            private int grab_task_count;
            private int finished;

            public int getUnassign() {
                return unassign;
            }

            public int getUnfinish() {
                return unfinish;
            }

            public int getGrab_task_count() {
                return grab_task_count;
            }

            public int getFinished() {
                return finished;
            }
        }

        /**
         * One repair/maintenance order row; prices are text as shown.
         */
        public static class ListEntity {

            /**
             * The order id is text, not a number.
             */
            private String order_id;
            private String book_day;
            private String book_period;
            private String task_name;
            private String customer_name;
            private String customer_address;
            /**
             * Each stamp carries only a name; null when the row has none set.
             */
            private List<WorkStampEntity> work_stamp;
            /**
             * Kept as an int; this class does not say which values mean a timed-out assignment.
             */
            private int is_timeout_assign;
            /**
             * All three prices are strings, so any sum or comparison needs parsing first and must
             * handle null or non-numeric text.
             */
            private String bgt_price;
            private String earn_price;
            private String master_price;
            private String master_name;
            private String master_mobile;

            public String getOrder_id() {
                return order_id;
            }

            public String getBook_day() {
                return book_day;
            }

            public String getBook_period() {
                return book_period;
            }

            public String getTask_name() {
                return task_name;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public String getCustomer_address() {
                return customer_address;
            }

            public List<WorkStampEntity> getWork_stamp() {
                return work_stamp;
            }

            public int getIs_timeout_assign() {
                return is_timeout_assign;
            }

            public String getBgt_price() {
                return bgt_price;
            }

            public String getEarn_price() {
                return earn_price;
            }

            public String getMaster_price() {
                return master_price;
            }

            public String getMaster_name() {
                return master_name;
            }

            public String getMaster_mobile() {
                return master_mobile;
            }

            public static class WorkStampEntity {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
