/*
 * Models one page of the partner's servicers: data is a DataEntityX holding only the list of rows,
 * with no paging info. Each row keeps its id, skills, finished-order count, name and mobile as
 * text, and its service district as a list of cities, each with its areas by name. These nested
 * district types mirror ServicerDetailBean's but are separate classes.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the partner's servicers.
 */
public class ServicerBean implements Serializable {

    private DataEntityX data;

    public DataEntityX getData() {
        return data;
    }

    /**
     * Holds only the list; unlike PartTimeMasterBean there is no page field, so this reply gives
     * no page count.
     */
    public static class DataEntityX {

        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private String id;
            private String categorys;
            private String finish_ordernum;
            private String real_name;
            private String mobile;
            /**
             * A list of cities here, whereas PartTimeMasterBean keeps service_district as one
             * string, so code moving between the two must convert.
             */
            private List<ServiceDistrictEntity> service_district;

            public String getId() {
                return id;
            }

            public String getCategorys() {
                return categorys;
            }

            public String getFinish_ordernum() {
                return finish_ordernum;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getMobile() {
                return mobile;
            }

            public List<ServiceDistrictEntity> getService_district() {
                return service_district;
            }

            /**
             * One city of the service district with its areas.
             */
            public static class ServiceDistrictEntity {

                private String name;
                /**
                 * Areas of this city, each carrying only a name.
                 */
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
}
