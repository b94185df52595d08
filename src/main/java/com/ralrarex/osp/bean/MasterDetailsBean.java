/*
 * Carries one master's details under data: photo, name, mobile, sex, ID number, finished-order
 * count, service district and skill groups. Each group holds its own list of skills, and both
 * levels carry a checked flag, so a reader walks groups and then skills to find what the master
 * has. Only getters are offered and the envelope has no status or message.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Details of one master.
 */
public class MasterDetailsBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String recent_photo;
        private String real_name;
        private String mobile;
        private String sex;
        private String id_no;
        /**
         * The finished count is text, so it must be parsed before any arithmetic.
         */
        private String finish_ordernum;
        private String service_district;
        /**
         * Null when the reply has no groups, so iterating needs a check.
         */
        private List<CategorysEntity> categorys;

        public String getRecent_photo() {
            return recent_photo;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSex() {
            return sex;
        }

        public String getId_no() {
            return id_no;
        }

        public String getFinish_ordernum() {
            return finish_ordernum;
        }

        public String getService_district() {
            return service_district;
        }

        public List<CategorysEntity> getCategorys() {
            return categorys;
        }

        /**
         * One skill group; checked marks the groups and skills the master has.
         */
        public static class CategorysEntity {

            /**
             * The group flag and the skill flags are separate fields; nothing here keeps them in
             * step, so a checked skill may sit under an unchecked group.
             */
            private boolean checked;
            private String name;
            private List<CategoryEntity> category;

            public boolean isChecked() {
                return checked;
            }

            public String getName() {
                return name;
            }

            public List<CategoryEntity> getCategory() {
                return category;
            }

            public static class CategoryEntity {

                private boolean checked;
                private String name;

                public boolean isChecked() {
                    return checked;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
