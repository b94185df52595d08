/*
 * Holds one push message's fields with only getters, so type stays 0 and the strings stay null
 * unless filled from outside; a message without a type reads as type 0.
 */
package com.ralrarex.osp.bean;

/**
 * Content of a push message (a JSON object). type picks what the message opens; id is the
 * order or work id it concerns; url is the page a web message opens.
 */
public class PushMsg {

    private int type;
    private String id;
    private String title;
    private String text;
    private String url;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
