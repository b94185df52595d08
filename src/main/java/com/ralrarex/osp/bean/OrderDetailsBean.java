/*
 * Carries one order's full details under data, with a message but no status on the envelope. The
 * data holds customer, booking period and description, assignment flags, three prices, order
 * status, master mobile, history steps and several goods lists. sid_type tells a reader which
 * goods list applies, and each list has its own entry type because the columns differ: install
 * lines carry category, property, count and picture, while the fix and maintenance lines carry
 * names, counts and mostly prices. Quantities and prices are text throughout, while flags and
 * codes are ints.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one repair/maintenance order.
 */
public class OrderDetailsBean implements Serializable {

    private String message;
    private DataEntity data;

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * sid_type picks the item list shown: 1 maintenance, 2 fix, 3 install.
     */
    public static class DataEntity {

        /**
         * The order id is text.
         */
        private String order_id;
        private String customer_name;
        private String customer_mobile;
        private String customer_address;
        private String book_period;
        private String desc;
        /**
         * is_assign and assign_type are int flags; absent values read 0, so a missing flag looks
         * like an explicit 0.
         */
        private int is_assign;
        private int assign_type;
        /**
         * The three prices are text, so they compare as strings unless parsed: "100" sorts before
         * "70".
         */
        private String bgt_price;
        private String master_price;
        private String earn_price;
        /**
         * The order status is an int code, while ProcessInfoEntity.status is text.
         */
        private int status;
        private String master_mobile;
        /**
         * Nothing here enforces the range; any value outside 1 to 3 matches none of the named
         * lists.
         */
        private int sid_type;
        /**
         * An int flag; only install lines carry a picture field for it to apply to.
         */
        private int show_goods_pics;
        private String taskname;
        /**
         * History steps in the order sent; each pairs a status text with its entries.
         */
        private List<ProcessInfoEntity> process_info;
        /**
         * Any goods list the reply omits stays null, so a reader checks the one it uses before
         * iterating.
         */
        private List<GoodsInstallEntity> goods_install;
        private List<GoodsHouseHoldFixEntity> goods_householdfix;
        private List<GoodsMobileFixEntity> goods_mobilefix;
        private List<GoodFixEntity> goods_fix;
        private List<GoodsMaintenanceEntity> goods_maintenance;

        public String getOrder_id() {
            return order_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public String getCustomer_mobile() {
            return customer_mobile;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public String getBook_period() {
            return book_period;
        }

        public String getDesc() {
            return desc;
        }

        public int getIs_assign() {
            return is_assign;
        }

        public int getAssign_type() {
            return assign_type;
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

        public int getStatus() {
            return status;
        }

        public String getMaster_mobile() {
            return master_mobile;
        }

        public int getSid_type() {
            return sid_type;
        }

        public int getShow_goods_pics() {
            return show_goods_pics;
        }

        public String getTaskname() {
            return taskname;
        }

        public List<ProcessInfoEntity> getProcess_info() {
            return process_info;
        }

        public List<GoodsInstallEntity> getGoods_install() {
            return goods_install;
        }

        public List<GoodsHouseHoldFixEntity> getGoods_householdfix() {
            return goods_householdfix;
        }

        public List<GoodsMobileFixEntity> getGoods_mobilefix() {
            return goods_mobilefix;
        }

        public List<GoodFixEntity> getGoods_fix() {
            return goods_fix;
        }

        public List<GoodsMaintenanceEntity> getGoods_maintenance() {
            return goods_maintenance;
        }

        /**
         * One step of the order history; each list entry reads "date&info".
         */
        public static class ProcessInfoEntity {

            /**
             * Text here, unlike the int status of the order itself.
             */
            private String status;
            /**
             * An entry is read by splitting it at '&': the part before is the date and the part
             * after is the info.
             */
            private List<String> list;

            public String getStatus() {
                return status;
            }

            public List<String> getList() {
                return list;
            }
        }

        /**
         * The only line type with a picture field.
         */
        public static class GoodsInstallEntity {

            private String category_name;
            private String property_name;
            /**
             * The count is text; "2" and "3" must be parsed before they add up to 5.
             */
            private String num;
            private String goods_pic;

            public String getCategory_name() {
                return category_name;
            }

            public String getProperty_name() {
                return property_name;
            }

            public String getNum() {
                return num;
            }

            public String getGoods_pic() {
                return goods_pic;
            }
        }

        /**
         * Household fix lines have a name and count but no price.
         */
        public static class GoodsHouseHoldFixEntity {

            private String name;
            private String num;

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }
        }

        /**
         * A mobile fix line pairs a device name with a fix name, plus count and price, all as
         * text.
         */
        public static class GoodsMobileFixEntity {

            private String mobile_name;
            private String fix_name;
            private String num;
            private String price;

            public String getMobile_name() {
                return mobile_name;
            }

            public String getFix_name() {
                return fix_name;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * A general fix line keeps the problems text next to the item name.
         */
        public static class GoodFixEntity {

            private String name;
            private String problems;
            private String num;
            private String price;

            public String getName() {
                return name;
            }

            public String getProblems() {
                return problems;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }
        }

        /**
         * A maintenance line has name, count and price only, with no category or picture.
         */
        public static class GoodsMaintenanceEntity {

            private String name;
            private String num;
            private String price;

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
