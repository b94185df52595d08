/*
 * Holds the cities a master can serve and their areas, as two levels of nearly the same shape.
 * Unlike the other fields, checked has a setter at both levels, so these objects also carry
 * selection state that screens change in place.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cities and areas a master can serve.
 */
public class ServiceAreaBean implements Serializable {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One city and its areas.
     */
    public static class DataEntity {

        private String id;
        private String name;
        /**
         * Selection of the whole city; nothing here keeps it in step with the areas' checked
         * flags, so code that sets one must update the other itself.
         */
        private boolean checked;
        private List<ServiceAreaEntity> data;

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

        public List<ServiceAreaEntity> getData() {
            return data;
        }

        public static class ServiceAreaEntity {

            /**
             * Area ids are ints while city ids are text.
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
