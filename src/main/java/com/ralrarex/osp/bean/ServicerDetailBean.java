/*
 * Holds one servicer's details: name, mobile, sex and finished-order count, all as text, and the
 * service district as a list of cities with their areas by name. The district types are their own
 * nested classes, so values from ServicerBean cannot be assigned here without copying field by
 * field.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one servicer.
 */
public class ServicerDetailBean implements Serializable {

    private DataEntityX data;

    public DataEntityX getData() {
        return data;
    }

    public static class DataEntityX {

        private String real_name;
        private String mobile;
        /**
         * Kept as text and not interpreted in this class.
         */
        private String sex;
        private String finish_ordernum;
        private List<ServiceDistrictEntity> service_district;

        public String getReal_name() {
            return real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSex() {
            return sex;
        }

        public String getFinish_ordernum() {
            return finish_ordernum;
        }

        public List<ServiceDistrictEntity> getService_district() {
            return service_district;
        }

        /**
         * One city of the service district with its areas.
         */
        public static class ServiceDistrictEntity {

            private String name;
            private List<DataEntity> data;

            public String getName() {
                return name;
            }

            public List<DataEntity> getData() {
                return data;
            }

            public static class DataEntity {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
