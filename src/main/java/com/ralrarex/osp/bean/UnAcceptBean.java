/*
 * Holds a paged list of orders with the same outer shape as InstallOrderListBean: status, message
 * and a DataEntity of counts, page and rows. Its ListEntity rows carry their own LocPointEntity
 * and WorkStampEntity types and keep earn_price as a String, where InstallOrderListBean.ListEntity
 * holds it as an int. Accessors only read and write fields. Lists are stored and returned by
 * reference, and unset fields keep Java defaults.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

public class UnAcceptBean implements Serializable {

    /**
     * Reads 0 until set; nothing here interprets it.
     */
    private int status;
    private String message;
    /**
     * Null until setData, so callers must check before reading counts, page or rows.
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
     * Same three parts as InstallOrderListBean.DataEntity, but all nested types here are separate
     * classes, so objects cannot be moved between the two beans without copying field by field.
     */
    public static class DataEntity {

        private CountEntity count;
        /**
         * PageBean has no import, so it is the same-package class that InstallOrderListBean also
         * uses.
         */
        private PageBean page;

        /**
         * Null until set, not empty; the getter returns this same list object.
         */
        private List<ListEntity> list;

        public CountEntity getCount() {
            return count;
        }

        public void setCount(CountEntity count) {
            this.count = count;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        /**
         * Mirrors InstallOrderListBean's CountEntity field for field, yet is a distinct type; the
         * four ints default to 0 and are not checked against the rows.
         */
        public static class CountEntity {

            private int unassign;
            private int unfinish;
            private int finished;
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
         * A row whose fields are stored as given; unset String fields read null and unset int
         * fields read 0.
         */
        public static class ListEntity {
            private String work_id;
            private String order_id;
            private int sid_type;
            private String book_day;
            private String book_period;
            private int sid;
            /**
             * order_type and sid_type are ints with no range check, and nothing ties them to each
             * other.
             */
            private int order_type;
            private String customer_name;
            private String customer_mobile;
            private String customer_address;
            private int assign_type;
            private String task_info;
            /**
             * All three prices are Strings here, so summing or comparing them needs parsing, and
             * an unset price reads null, not 0.
             */
            private String osp_price;
            private String master_price;
            private String earn_price;
            /**
             * Kept as a raw string along with book_day and book_period; no date parsing happens in
             * this class.
             */
            private String add_time;
            private String master_name;
            private String master_mobile;
            /**
             * An int flag with no limit on its value.
             */
            private int is_timeout_assign;
            /**
             * Null until set; reading getLoc_point().getLat() on a row without a point fails.
             */
            private LocPointEntity loc_point;
            private String qd_no;//渠道订单号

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

            public int getSid_type() {
                return sid_type;
            }

            public void setSid_type(int sid_type) {
                this.sid_type = sid_type;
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

            public int getSid() {
                return sid;
            }

            public void setSid(int sid) {
                this.sid = sid;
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

            public int getIs_timeout_assign() {
                return is_timeout_assign;
            }

            public void setIs_timeout_assign(int is_timeout_assign) {
                this.is_timeout_assign = is_timeout_assign;
            }

            public LocPointEntity getLoc_point() {
                return loc_point;
            }

            public void setLoc_point(LocPointEntity loc_point) {
                this.loc_point = loc_point;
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

            public String getEarn_price() {
                return earn_price;
            }

            public void setEarn_price(String earn_price) {
                this.earn_price = earn_price;
            }

            /**
             * Reads the work_stamp field declared further down; Java lets methods use a field
             * declared later in the class body.
             */
            public List<WorkStampEntity> getWork_stamp() {
                return work_stamp;
            }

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
             * Declared after its accessors, with the same effect as declaring it with the other
             * fields; it is null until set.
             */
            private List<WorkStampEntity> work_stamp;

            /**
             * An unset point reads as (0.0, 0.0), the same as a real point at those coordinates.
             */
            public static class LocPointEntity {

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
             * Only a name string; a separate type from the stamp classes in the other beans.
             */
            public static class WorkStampEntity {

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
