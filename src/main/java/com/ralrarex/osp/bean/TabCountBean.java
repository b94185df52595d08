/*
 * Holds the per-tab order counts with a status. All values are ints that stay 0 when unset, so an
 * empty reply reads as no orders in every tab. is_partner is an int flag beside the counts, and
 * unassign, unfinish and grab_task_count share their names with OrderListBean's counts.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Order counts per tab, used to choose the start tab after login.
 */
public class TabCountBean implements Serializable {

    private int status;
    private DataEntity data;

    public int getStatus() {
        return status;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int is_partner;
        private int grab_task_count;
        private int unassign;
        private int unfinish;

        public int getIs_partner() {
            return is_partner;
        }

        public int getGrab_task_count() {
            return grab_task_count;
        }

        public int getUnassign() {
            return unassign;
        }

        public int getUnfinish() {
            return unfinish;
        }
    }
}
