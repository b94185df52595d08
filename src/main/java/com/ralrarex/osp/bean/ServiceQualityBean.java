/*
 * Holds a service quality result: status, message and a DataEntity with two int counters
 * (accept_order and timely_assign) and a MasterEntity of three rate values kept as strings.
 * Accessors only read or write fields, so no rate is parsed, range-checked or combined here.
 * Unlike the outer classes of the other beans in this package, ServiceQualityBean does not
 * implement Serializable.
 */
package com.ralrarex.osp.bean;

public class ServiceQualityBean {

    private int status;
    private String message;
    /**
     * Null until setData, so getData().getMaster() chains need a null check at each step.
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

    public static class DataEntity {

        /**
         * Null until setMaster; the two counters below can be set without it.
         */
        private MasterEntity master;
        /**
         * Both counters are ints that default to 0 and are not related to the master rates.
         */
        private int accept_order;
        private int timely_assign;

        public MasterEntity getMaster() {
            return master;
        }

        public void setMaster(MasterEntity master) {
            this.master = master;
        }

        public int getAccept_order() {
            return accept_order;
        }

        public void setAccept_order(int accept_order) {
            this.accept_order = accept_order;
        }

        public int getTimely_assign() {
            return timely_assign;
        }

        public void setTimely_assign(int timely_assign) {
            this.timely_assign = timely_assign;
        }

        /**
         * The three rates are Strings, so any arithmetic or comparison needs parsing by the
         * caller, and an unset rate reads null rather than 0.
         */
        public static class MasterEntity {

            private String rate_begin_time;
            private String rate_complain;
            private String rate_finish;

            public String getRate_begin_time() {
                return rate_begin_time;
            }

            public void setRate_begin_time(String rate_begin_time) {
                this.rate_begin_time = rate_begin_time;
            }

            public String getRate_complain() {
                return rate_complain;
            }

            public void setRate_complain(String rate_complain) {
                this.rate_complain = rate_complain;
            }

            public String getRate_finish() {
                return rate_finish;
            }

            public void setRete_finish(String rate_finish) {
                this.rate_finish = rate_finish;
            }
        }
    }
}
