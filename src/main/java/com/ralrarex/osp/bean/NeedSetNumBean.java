/*
 * Carries the check made before an order's assignment changes: need_set_num 1 means finished
 * counts must be entered, and goods_info lists the goods with their ordered num and editable
 * finish_num. DataEntity and its goods are Serializable so the block can be passed between
 * screens, while the outer envelope holds status and message. finish_num is the only field with a
 * setter, so edits land in the same goods objects that any other holder of the list sees.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Whether changing the assignment needs finished counts (need_set_num 1) and the goods to
 * count.
 */
public class NeedSetNumBean implements Serializable {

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
     * Serializable: handed to the change screens through Intent and Bundle.
     */
    public static class DataEntity implements Serializable {

        /**
         * An absent value reads 0, which differs from the 1 that asks for counts.
         */
        private int need_set_num;
        /**
         * The old master price stays text.
         */
        private String old_master_price;
        private int sub_status;
        /**
         * Null when the reply has no goods, so a reader checks it before iterating.
         */
        private List<GoodsInfoEntity> goods_info;

        public int getNeed_set_num() {
            return need_set_num;
        }

        public String getOld_master_price() {
            return old_master_price;
        }

        public int getSub_status() {
            return sub_status;
        }

        public List<GoodsInfoEntity> getGoods_info() {
            return goods_info;
        }

        /**
         * One goods line; finish_num is edited on the change screen, within 0..num.
         */
        public static class GoodsInfoEntity implements Serializable {

            private String goods_id;
            private int num;
            /**
             * Nothing here clamps the count; keeping it within range is up to the caller, e.g. num
             * 3 allows 0, 1, 2 or 3.
             */
            private int finish_num;
            private String goods_pic;
            private String first_category_name;
            private String second_category_name;
            private String goods_name;

            public String getGoods_id() {
                return goods_id;
            }

            public int getNum() {
                return num;
            }

            public int getFinish_num() {
                return finish_num;
            }

            /**
             * Changes this object in place, so every holder of the same goods list sees the new
             * count.
             */
            public void setFinish_num(int finish_num) {
                this.finish_num = finish_num;
            }

            public String getGoods_pic() {
                return goods_pic;
            }

            public String getFirst_category_name() {
                return first_category_name;
            }

            public String getSecond_category_name() {
                return second_category_name;
            }

            public String getGoods_name() {
                return goods_name;
            }
        }
    }
}
