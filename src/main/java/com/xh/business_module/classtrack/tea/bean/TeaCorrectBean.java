/*
 * Serializable holder whose student id, event id, answer id and score are set only through its
 * constructor; it declares no getters or setters.
 */
package com.xh.business_module.classtrack.tea.bean;

import java.io.Serializable;

public class TeaCorrectBean implements Serializable {



    private int stuId;
    private String eventId;
    private String answerId;
    private int score;

    public TeaCorrectBean(int stuId, String eventId, String answerId, int score) {
        this.stuId = stuId;
        this.eventId = eventId;
        this.answerId = answerId;
        this.score = score;
    }



}
