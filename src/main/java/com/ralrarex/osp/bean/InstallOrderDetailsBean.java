/*
 * Holds one order's details as plain mutable state. The outer object carries an int status, a
 * message string and one DataEntity. DataEntity carries the order's customer, worker, price, flag
 * and remark fields, plus nested location, goods, process and stamp types. No method computes
 * anything: each accessor reads or writes one field, so values stay exactly as set and unset
 * fields keep Java defaults (0 for int, 0.0 for double, null for String and List). Callers reach
 * nested data by chaining, for example getData().getGoods().get(0).getNum(), and must check each
 * link for null because nothing here fills defaults.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, and so does each nested class in this file, so an instance can go
 * through Java serialization only if every object it refers to is serializable as well.
 */
public class InstallOrderDetailsBean implements Serializable {

    /**
     * A plain int that reads 0 until set. Nothing in this class gives any value a meaning or
     * limits its range.
     */
    private int status;
    private String message;
    /**
     * Stays null until setData is called, so any getData() chain must check for null first.
     */
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer InstallOrderDetailsBean instance; the
     * outer object only holds a reference to it through data.
     */
    public static class DataEntity implements Serializable {

        private String work_id;
        private String order_id;
        /**
         * sid and sid_type are independent ints; nothing here checks that one fits the other.
         */
        private int sid;
        private int sid_type;
        private int is_assign;
        /**
         * This status is separate from the outer bean's status field, and setting one never
         * changes the other.
         */
        private int status;
        private int assign_status;
        private int process_status;
        /**
         * Customer fields are kept as given, with no trimming, format check or null replacement.
         */
        private String customer_name;
        private String customer_mobile;
        private String customer_address;
        private String book_period;
        private String desc;
        private String master_name;
        private String master_mobile;
        private String taskname;
        /**
         * The three prices here are ints, whereas InstallOrderListBean.ListEntity keeps
         * master_price as a String, so code copying between the two must convert; nothing here
         * relates the three values to each other.
         */
        private int bgt_price;
        private int master_price;
        private int earn_price;
        /**
         * Held as an int rather than a boolean, so any number can be stored; the same holds for
         * is_assign and is_hide_price.
         */
        private int show_goods_pics;
        private int assign_type;
        /**
         * Null until set, so getLoc_point().getLat() fails on a DataEntity whose point was never
         * filled.
         */
        private LocPointEntity loc_point;
        private int is_hide_price;
        /**
         * The three lists are null until set, not empty, so loops over them need a null check.
         */
        private List<GoodsEntity> goods;
        private List<ProcessInfoEntity> process_info;
        private List<WorkStampEntity> work_stamp;

        private String user_remark;//用户备注

        private String merchant_remark;//商户备注

        private String qd_no; //渠道订单号
//抢单状态
        private int grab_status;


        /**
         * Reads 0 until setGrab_status is called, because the field is a plain int.
         */
        public int getGrab_status() {
            return grab_status;
        }

        public void setGrab_status(int grab_status) {
            this.grab_status = grab_status;
        }

        public String getWork_id() {
            return work_id;
        }

        public void setWork_id(String work_id) {
            this.work_id = work_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public int getSid_type() {
            return sid_type;
        }

        public void setSid_type(int sid_type) {
            this.sid_type = sid_type;
        }

        public int getIs_assign() {
            return is_assign;
        }

        public void setIs_assign(int is_assign) {
            this.is_assign = is_assign;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAssign_status() {
            return assign_status;
        }

        public void setAssign_status(int assign_status) {
            this.assign_status = assign_status;
        }

        public int getProcess_status() {
            return process_status;
        }

        public void setProcess_status(int process_status) {
            this.process_status = process_status;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getCustomer_mobile() {
            return customer_mobile;
        }

        public void setCustomer_mobile(String customer_mobile) {
            this.customer_mobile = customer_mobile;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public void setCustomer_address(String customer_address) {
            this.customer_address = customer_address;
        }

        public String getBook_period() {
            return book_period;
        }

        public void setBook_period(String book_period) {
            this.book_period = book_period;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getMaster_name() {
            return master_name;
        }

        public void setMaster_name(String master_name) {
            this.master_name = master_name;
        }

        public String getMaster_mobile() {
            return master_mobile;
        }

        public void setMaster_mobile(String master_mobile) {
            this.master_mobile = master_mobile;
        }

        public String getTaskname() {
            return taskname;
        }

        public void setTaskname(String taskname) {
            this.taskname = taskname;
        }

        public int getBgt_price() {
            return bgt_price;
        }

        public void setBgt_price(int bgt_price) {
            this.bgt_price = bgt_price;
        }

        public int getMaster_price() {
            return master_price;
        }

        public void setMaster_price(int master_price) {
            this.master_price = master_price;
        }

        public int getEarn_price() {
            return earn_price;
        }

        public void setEarn_price(int earn_price) {
            this.earn_price = earn_price;
        }

        public int getShow_goods_pics() {
            return show_goods_pics;
        }

        public void setShow_goods_pics(int show_goods_pics) {
            this.show_goods_pics = show_goods_pics;
        }

        public int getAssign_type() {
            return assign_type;
        }

        public void setAssign_type(int assign_type) {
            this.assign_type = assign_type;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding to or removing from the
         * result changes this bean.
         */
        public List<GoodsEntity> getGoods() {
            return goods;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here.
         */
        public void setGoods(List<GoodsEntity> goods) {
            this.goods = goods;
        }

        /**
         * Returns the shared list the same way getGoods does; it is null if setProcess_info was
         * never called.
         */
        public List<ProcessInfoEntity> getProcess_info() {
            return process_info;
        }

        public void setProcess_info(List<ProcessInfoEntity> process_info) {
            this.process_info = process_info;
        }

        public LocPointEntity getLoc_point() {
            return loc_point;
        }

        public void setLoc_point(LocPointEntity loc_point) {
            this.loc_point = loc_point;
        }

        public int getIs_hide_price() {
            return is_hide_price;
        }

        public void setIs_hide_price(int is_hide_price) {
            this.is_hide_price = is_hide_price;
        }

        /**
         * Returns the stored stamp list by reference; it is null if no list was set.
         */
        public List<WorkStampEntity> getWork_stamp() {
            return work_stamp;
        }

        public void setWork_stamp(List<WorkStampEntity> work_stamp) {
            this.work_stamp = work_stamp;
        }

        public String getUser_remark() {
            return user_remark;
        }

        public void setUser_remark(String user_remark) {
            this.user_remark = user_remark;
        }

        public String getMerchant_remark() {
            return merchant_remark;
        }

        public void setMerchant_remark(String merchant_remark) {
            this.merchant_remark = merchant_remark;
        }

        public String getQd_no() {
            return qd_no;
        }

        public void setQd_no(String qd_no) {
            this.qd_no = qd_no;
        }

        /**
         * An unset point reads as (0.0, 0.0), which looks the same as a real point at those
         * coordinates, so callers cannot use the values alone to tell "unset" apart.
         */
        public static class LocPointEntity implements Serializable {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }

        /**
         * Here status is a String, unlike the int status of the enclosing classes, and list is a
         * list of Strings stored by reference with no check on its contents.
         */
        public static class ProcessInfoEntity implements Serializable {

            private String status;
            private List<String> list;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public List<String> getList() {
                return list;
            }

            public void setList(List<String> list) {
                this.list = list;
            }
        }

        /**
         * num is an int that defaults to 0, so a goods entry whose count was never set reads as
         * zero items.
         */
        public static class GoodsEntity implements Serializable {

            private String category_name;
            private String property_name;
            /**
             * Stored as given; nothing here checks or loads it.
             */
            private String goods_pic;
            private int num;

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getProperty_name() {
                return property_name;
            }

            public void setProperty_name(String property_name) {
                this.property_name = property_name;
            }

            public String getGoods_pic() {
                return goods_pic;
            }

            public void setGoods_pic(String goods_pic) {
                this.goods_pic = goods_pic;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }

        /**
         * A separate type from InstallOrderListBean's WorkStampEntity, even though both hold only
         * a name, so an instance of one cannot be put into the other's list.
         */
        public static class WorkStampEntity implements Serializable {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
