/*
 * Holds one ranking reply with its status and message; nothing here sorts or reorders, so a row's
 * rank is its list index plus one.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Masters ranked by one service-quality rate.
 */
public class RankingListBean implements Serializable {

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
     * One row of the ranking, already in rank order: the master's name and the rate of the
     * ranked kind (on-time, complaint or completion) as text.
     */
    public static class DataEntity {

        private String master_name;
        /**
         * Text, so sorting or comparing rates needs parsing first.
         */
        private String rate;

        public String getMaster_name() {
            return master_name;
        }

        public String getRate() {
            return rate;
        }
    }
}
