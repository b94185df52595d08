/*
 * Holds the roles reply: a status plus one entry per role with its id and display name. Only
 * getters exist, and an unset id stays 0, which matches none of the listed role ids.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Roles the logged-in user may act in.
 */
public class UserRoleListBean implements Serializable {

    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One role of the user: id 1 city partner, 2 servicer, 3 repair/maintenance.
     */
    public static class DataEntity {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
