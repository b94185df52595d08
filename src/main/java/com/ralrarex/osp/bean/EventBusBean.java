/*
 * Builds a tagged event through one of three constructors: tag only, text plus tag, or tag plus
 * skill list. Fields a constructor does not take stay null.
 */
package com.ralrarex.osp.bean;

import java.util.List;

/**
 * Event posted on the EventBus. tag names the event; msg carries an optional text (a work id,
 * a list position, skill texts); dataEntityList carries the chosen skills.
 */
public class EventBusBean {

    private String tag;
    private String msg;
    private List<SkillsBean.DataEntity> dataEntityList;

    public EventBusBean(String tag) {
        this.tag = tag;
    }

    /**
     * Text comes first and tag second here, the reverse of the list constructor, so swapping the
     * two strings still compiles but labels the event with the text.
     */
    public EventBusBean(String msg, String tag) {
        this.msg = msg;
        this.tag = tag;
    }

    public EventBusBean(String tag, List<SkillsBean.DataEntity> dataEntityList) {
        this.tag = tag;
        this.dataEntityList = dataEntityList;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }

    public List<SkillsBean.DataEntity> getDataEntityList() {
        return dataEntityList;
    }
}
