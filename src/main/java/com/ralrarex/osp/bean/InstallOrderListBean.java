/*
 * Holds a paged order list. The outer object carries status, message and a DataEntity. DataEntity
 * groups a PageBean, a CountEntity of four tallies and a list of ListEntity rows. Each row repeats
 * many order fields that also appear in InstallOrderDetailsBean.DataEntity, but with its own
 * types, and its nested WorkStampEntity is a class of its own. All members are plain field
 * accessors with no checks, so unset fields stay at Java defaults and lists are shared by
 * reference.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as does each class declared in this file.
 */
public class InstallOrderListBean implements Serializable {

    /**
     * Independent of any status inside the nested rows; it reads 0 until set.
     */
    private int status;
    private String message;
    /**
     * Null until setData, so callers reading page, count or list must check it first.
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
     * Holds three independent parts (page, list and count); setting one leaves the others as they
     * were, and each is null until set.
     */
    public static class DataEntity implements Serializable {

        /**
         * PageBean has no import, so it comes from this same package.
         */
        private PageBean page;

        /**
         * Null until setList, not empty, so a caller that counts rows must treat null as no rows.
         */
        private List<ListEntity> list;


        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        /**
         * Declared between the page accessors and its own accessors; where a field sits in the
         * class body has no effect on how it is reached.
         */
        private CountEntity count;

        public CountEntity getCount() {
            return count;
        }

        public void setCount(CountEntity count) {
            this.count = count;
        }

        /**
         * Returns the stored list itself, so sorting or filtering the result in place reorders
         * this bean's rows.
         */
        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * A separate type from UnAcceptBean.DataEntity.CountEntity, though both hold the same four
         * ints; nothing here checks that the counts match the rows in list or add up to any total.
         */
        public static class CountEntity implements Serializable {
            private int unassign;
            private int unfinish;
            private int finished;
            /**
             * Like the other three counts it defaults to 0 and accepts any int, negatives
             * included.
             */
            private int grab_task_count;

            public int getUnassign() {
                return unassign;
            }

            public void setUnassign(int unassign) {
                this.unassign = unassign;
            }

            public int getUnfinish() {
                return unfinish;
            }

            public void setUnfinish(int unfinish) {
                this.unfinish = unfinish;
            }

            public int getFinished() {
                return finished;
            }

            public void setFinished(int finished) {
                this.finished = finished;
            }

            public int getGrab_task_count() {
                return grab_task_count;
            }

            public void setGrab_task_count(int grab_task_count) {
                this.grab_task_count = grab_task_count;
            }
        }



        /**
         * One row of the list. Field values are stored as given, so a row can hold a mix of set
         * and unset fields (unset Strings read null, unset ints read 0).
         */
        public static class ListEntity implements Serializable {

            private String work_id;
            private String order_id;
            /**
             * book_day, book_period and add_time are kept as raw strings; nothing here parses or
             * compares them, so ordering rows by time is up to the caller.
             */
            private String book_day;
            private String book_period;
            private String add_time;
            private int sid;
            private int sid_type;
            /**
             * order_type and sid_type are plain ints with no range check.
             */
            private int order_type;
            private String customer_name;
            private String customer_mobile;
            private String customer_address;
            private String master_name;
            private String master_mobile;
            private String task_info;
            private int assign_type;
            /**
             * osp_price, master_price and city_partner_price are Strings while earn_price is an
             * int; in UnAcceptBean.ListEntity earn_price is a String, so code moving a row from
             * one bean to the other must convert it.
             */
            private String osp_price;
            private String master_price;
            private int earn_price;
            private String city_partner_price;
            private String osp_name;
            private String osp_mobile;
            /**
             * A String, whereas order_type is an int; the two are stored independently and never
             * checked against each other.
             */
            private String type;
            /**
             * Null until set; the list and its entries are shared with whoever passed them in.
             */
            private List<WorkStampEntity> work_stamp;
            private String qd_no; //渠道订单号

            /**
             * Held as an int, not a boolean, so values other than 0 and 1 can be stored.
             */
            private int is_timeout_assign;//是否延时指派

            public int getIs_timeout_assign() {
                return is_timeout_assign;
            }

            public void setIs_timeout_assign(int is_timeout_assign) {
                this.is_timeout_assign = is_timeout_assign;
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

            public String getBook_day() {
                return book_day;
            }

            public void setBook_day(String book_day) {
                this.book_day = book_day;
            }

            public String getBook_period() {
                return book_period;
            }

            public void setBook_period(String book_period) {
                this.book_period = book_period;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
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

            public int getOrder_type() {
                return order_type;
            }

            public void setOrder_type(int order_type) {
                this.order_type = order_type;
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

            public String getTask_info() {
                return task_info;
            }

            public void setTask_info(String task_info) {
                this.task_info = task_info;
            }

            public int getAssign_type() {
                return assign_type;
            }

            public void setAssign_type(int assign_type) {
                this.assign_type = assign_type;
            }

            public String getOsp_price() {
                return osp_price;
            }

            public void setOsp_price(String osp_price) {
                this.osp_price = osp_price;
            }

            public String getMaster_price() {
                return master_price;
            }

            public void setMaster_price(String master_price) {
                this.master_price = master_price;
            }

            public int getEarn_price() {
                return earn_price;
            }

            public void setEarn_price(int earn_price) {
                this.earn_price = earn_price;
            }

            public String getCity_partner_price() {
                return city_partner_price;
            }

            public void setCity_partner_price(String city_partner_price) {
                this.city_partner_price = city_partner_price;
            }

            public String getOsp_name() {
                return osp_name;
            }

            public void setOsp_name(String osp_name) {
                this.osp_name = osp_name;
            }

            public String getOsp_mobile() {
                return osp_mobile;
            }

            public void setOsp_mobile(String osp_mobile) {
                this.osp_mobile = osp_mobile;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<WorkStampEntity> getWork_stamp() {
                return work_stamp;
            }

            /**
             * Stores the caller's list reference, not a copy.
             */
            public void setWork_stamp(List<WorkStampEntity> work_stamp) {
                this.work_stamp = work_stamp;
            }

            public String getQd_no() {
                return qd_no;
            }

            public void setQd_no(String qd_no) {
                this.qd_no = qd_no;
            }

            /**
             * Only a name string; this class cannot be swapped with the WorkStampEntity classes of
             * the other beans, because each is declared inside a different outer class.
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
}
