/*
 * Carries the reply listing the masters an order can be assigned to: status and message, plus a
 * data block with the candidates, the order's two prices and paging. Only getters are offered and
 * nothing here writes the fields, so an unfilled instance reads null or 0.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Masters (or servicers) an order can be assigned to, with the order's prices.
 */
public class AppointMasterListBean implements Serializable {

    /**
     * An absent status reads 0, the same as a status sent as 0.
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

        private List<ListEntity> list;
        /**
         * These prices are whole ints, while OrderDetailsBean carries its prices as text.
         */
        private PriceEntity price;
        /**
         * page and pageCount show whether more pages remain; page 2 of pageCount 3 leaves one to
         * fetch.
         */
        private PageEntity page;

        public List<ListEntity> getList() {
            return list;
        }

        public PriceEntity getPrice() {
            return price;
        }

        public PageEntity getPage() {
            return page;
        }

        public static class ListEntity {

            /**
             * The id is kept as text, not a number.
             */
            private String master_id;
            private String real_name;
            private String mobile;

            public String getMaster_id() {
                return master_id;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getMobile() {
                return mobile;
            }
        }

        public static class PriceEntity {

            private int partner_price;
            private int bgt_price;

            public int getPartner_price() {
                return partner_price;
            }

            public int getBgt_price() {
                return bgt_price;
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
