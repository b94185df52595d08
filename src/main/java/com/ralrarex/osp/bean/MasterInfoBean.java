/*
 * Carries a master's editable data wrapped in status and message: identity fields, three image
 * fields, skills and districts. The skills reuse SkillsBean.DataEntity and the districts reuse
 * ServiceAreaBean.DataEntity instead of defining their own types, so code that handles those lists
 * handles these as well.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A master's data for the edit form.
 */
public class MasterInfoBean implements Serializable {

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
     * sex is the text shown ("男" for male); categorys and ser_districts carry the choices
     * with checked flags.
     */
    public static class DataEntity {

        private String mobile;
        private String real_name;
        private String id_no;
        private String sex;
        /**
         * The three image fields are plain text; nothing here loads or checks them.
         */
        private String recent_photo;
        private String id_card_front;
        private String id_card_back;
        /**
         * Null when the reply has no skills, so a reader checks it before iterating.
         */
        private List<SkillsBean.DataEntity> categorys;
        /**
         * A single text next to the flagged ser_districts list; the two are separate fields and
         * nothing here keeps them in step.
         */
        private String service_district;
        private List<ServiceAreaBean.DataEntity> ser_districts;

        public String getMobile() {
            return mobile;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getId_no() {
            return id_no;
        }

        public String getSex() {
            return sex;
        }

        public String getRecent_photo() {
            return recent_photo;
        }

        public String getId_card_front() {
            return id_card_front;
        }

        public String getId_card_back() {
            return id_card_back;
        }

        public List<SkillsBean.DataEntity> getCategorys() {
            return categorys;
        }

        public String getService_district() {
            return service_district;
        }

        public List<ServiceAreaBean.DataEntity> getSer_districts() {
            return ser_districts;
        }
    }
}
