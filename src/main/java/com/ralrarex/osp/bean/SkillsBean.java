/*
 * Holds the skills a master can be given: status, message and a list of groups, each with its
 * skills. Both levels carry a checked flag with a setter, so selection is marked on these objects
 * themselves. Group ids are text while skill ids are ints.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Skills a master can be given.
 */
public class SkillsBean implements Serializable {

    private int status;
    private String message;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One skill group and its skills. Serializable: the list goes to the skill screen in an
     * Intent.
     */
    public static class DataEntity implements Serializable {

        private String id;
        private String name;
        /**
         * Group selection; nothing here ties it to the skills' own checked flags, so the caller
         * must set both.
         */
        private boolean checked;
        private List<CategoryEntity> category;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<CategoryEntity> getCategory() {
            return category;
        }

        public static class CategoryEntity implements Serializable {

            /**
             * Int id, unlike the group's text id.
             */
            private int id;
            private String name;
            private boolean checked;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
