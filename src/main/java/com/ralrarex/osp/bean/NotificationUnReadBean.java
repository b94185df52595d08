/*
 * The unread count sits directly in data; an absent value reads 0, the same as nothing unread.
 */
package com.ralrarex.osp.bean;

import java.io.Serializable;

/**
 * Number of unread notices.
 */
public class NotificationUnReadBean implements Serializable {

    private int data;

    public int getData() {
        return data;
    }
}
