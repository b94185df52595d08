/*
 * Models a settlement summary: stats holds the totals over the period, list one row per day, and
 * page its own paging type with the same two ints as PageBean. Every price and count is kept as
 * text, so sums, or checks of the day rows against the totals, need parsing first. Only getters
 * exist; unset fields are null or 0.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Finished orders and prices per day, with the totals of the period.
 */
public class SettlementCountBean implements Serializable {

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
         * Totals come from the reply itself; nothing here adds up the rows, so stats and the rows
         * of one page need not match.
         */
        private StatsEntity stats;
        private List<ListEntity> list;
        /**
         * PageEntity rather than the shared PageBean, so code written for PageBean cannot take
         * this field directly.
         */
        private PageEntity page;

        public StatsEntity getStats() {
            return stats;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public PageEntity getPage() {
            return page;
        }

        /**
         * Totals over the whole period.
         */
        public static class StatsEntity {

            /**
             * The total prices use the same names as the day rows.
             */
            private String bgt_price;
            private String master_price;
            private String earn_price;
            /**
             * Named count here but counts in the day rows.
             */
            private String count;

            public String getBgt_price() {
                return bgt_price;
            }

            public String getMaster_price() {
                return master_price;
            }

            public String getEarn_price() {
                return earn_price;
            }

            public String getCount() {
                return count;
            }
        }

        /**
         * Totals of one day; all values are text as shown.
         */
        public static class ListEntity {

            /**
             * The day as text; rows keep the order they were given in.
             */
            private String finish_date;
            private String counts;
            private String bgt_price;
            private String master_price;
            private String earn_price;

            public String getFinish_date() {
                return finish_date;
            }

            public String getCounts() {
                return counts;
            }

            public String getBgt_price() {
                return bgt_price;
            }

            public String getMaster_price() {
                return master_price;
            }

            public String getEarn_price() {
                return earn_price;
            }
        }

        public static class PageEntity {

            private int page;
            private int pageCount;

            public int getPage() {
                return page;
            }

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
