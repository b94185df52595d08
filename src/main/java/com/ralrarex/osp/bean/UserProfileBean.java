/*
 * Holds a user profile: status, message and a DataEntity with account names, two totals, a phone
 * and a URL string, two int flags and a nested StatDataEntity of three price figures and a count.
 * Each method only reads or writes one field, so no figure is computed here or kept in step with
 * another.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

public class UserProfileBean implements Serializable {

    private int status;
    private String message;
    /**
     * Null until setData, so getData().getStat_data() chains need a null check at each step.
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
     * A static nested class; its fields are independent, and setting one never touches another.
     */
    public static class DataEntity {

        private String username;
        private String realname;
        /**
         * Separate from stat_data.count; nothing here keeps the two equal.
         */
        private int order_counts;
        /**
         * An int like the prices in StatDataEntity, and not derived from them.
         */
        private int sum_fund;
        private String cs_phone;
        /**
         * has_skill_az and is_partner are ints rather than booleans, so any value can be stored
         * and each reads 0 until set.
         */
        private int has_skill_az;
        /**
         * Kept as a plain string; nothing here checks or opens it.
         */
        private String faq_url;
        private int is_partner;
        /**
         * Null until setStat_data, so reading its figures needs a null check.
         */
        private StatDataEntity stat_data;

        public int getIs_partner() {
            return is_partner;
        }

        public void setIs_partner(int is_partner) {
            this.is_partner = is_partner;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public int getOrder_counts() {
            return order_counts;
        }

        public void setOrder_counts(int order_counts) {
            this.order_counts = order_counts;
        }

        public int getSum_fund() {
            return sum_fund;
        }

        public void setSum_fund(int sum_fund) {
            this.sum_fund = sum_fund;
        }

        public String getCs_phone() {
            return cs_phone;
        }

        public void setCs_phone(String cs_phone) {
            this.cs_phone = cs_phone;
        }

        public int getHas_skill_az() {
            return has_skill_az;
        }

        public void setHas_skill_az(int has_skill_az) {
            this.has_skill_az = has_skill_az;
        }

        public StatDataEntity getStat_data() {
            return stat_data;
        }

        public void setStat_data(StatDataEntity stat_data) {
            this.stat_data = stat_data;
        }

        public String getFaq_url() {
            return faq_url;
        }

        public void setFaq_url(String faq_url) {
            this.faq_url = faq_url;
        }

        /**
         * Four ints that default to 0. earn_price is not computed from master_price and bgt_price
         * here, so whatever relation they have must hold in the values that are set.
         */
        public static class StatDataEntity {

            private int earn_price;
            private int master_price;
            private int bgt_price;
            private int count;

            public int getEarn_price() {
                return earn_price;
            }

            public void setEarn_price(int earn_price) {
                this.earn_price = earn_price;
            }

            public int getMaster_price() {
                return master_price;
            }

            public void setMaster_price(int master_price) {
                this.master_price = master_price;
            }

            public int getBgt_price() {
                return bgt_price;
            }

            public void setBgt_price(int bgt_price) {
                this.bgt_price = bgt_price;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
