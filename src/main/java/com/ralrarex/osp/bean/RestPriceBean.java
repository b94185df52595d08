/*
 * Holds the reply for an order's remaining price: data carries rest_price as an int plus two lists
 * of items still to do, goods with a picture, category, name and count, and other items with only
 * a name and count. Only getters exist, so unset lists are null.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Price left on an order after the finished counts, with the items still to do.
 */
public class RestPriceBean implements Serializable {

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

    /**
     * rest_price is the price left for the unfinished part.
     */
    public static class DataEntity {

        /**
         * An int, unlike the price strings of the order and settlement beans; it stays 0 when
         * unset, which cannot be told apart from a real zero.
         */
        private int rest_price;
        private List<GoodsEntity> goods;
        private List<OthersEntity> others;

        public int getRest_price() {
            return rest_price;
        }

        public List<GoodsEntity> getGoods() {
            return goods;
        }

        public List<OthersEntity> getOthers() {
            return others;
        }

        public static class GoodsEntity {

            /**
             * Picture reference of the goods, kept as text.
             */
            private String goods_pic;
            private String second_category_name;
            private String goods_name;
            /**
             * Counts are text in both item kinds and need parsing for arithmetic.
             */
            private String num;

            public String getGoods_pic() {
                return goods_pic;
            }

            public String getSecond_category_name() {
                return second_category_name;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getNum() {
                return num;
            }
        }

        public static class OthersEntity {

            private String name;
            private String num;

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
