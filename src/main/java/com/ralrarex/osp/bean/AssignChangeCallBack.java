/*
 * Carries the reply to an assign or re-assign call: status, message and a data block whose only
 * field is the changed order's work id.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Result of an assign or re-assign call: the work id of the changed order.
 */
public class AssignChangeCallBack implements Serializable {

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

    public static class DataEntity {

        private String work_id;

        public String getWork_id() {
            return work_id;
        }
    }
}
