/*
 * Holds whether the order tab shows its red dot; with data unset getData returns null, and an
 * unset is_show stays 0.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Whether the order tab shows its red dot (is_show 1).
 */
public class ShowReminderBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int is_show;

        public int getIs_show() {
            return is_show;
        }
    }
}
