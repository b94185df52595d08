/*
 * Holds one notification message as plain fields with getters and setters and no logic.
 * NotificationStore.save copies every field into a column, so a field added here needs a matching
 * put there to be stored.
 */
package com.ralrarex.osp.receiver.model;

/**
 * 系统通知消息
 */
public class NotificationMessage {
    /**
     * 系统消息Id
     */
    private Long msgId;
    /**
     * 消息标题
     */
    private String title;
    /**
     * 消息内容
     */
    private String content;
    /**
     * 更新时间
     */
    private String updateTime;
    private String activity;
    /**
     * Primitive, so an unset message stores 0, while msgId stays null until it is set.
     */
    private int notificationActionType;

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }
}
