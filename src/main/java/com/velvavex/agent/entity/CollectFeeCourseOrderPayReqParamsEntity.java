/*
 * Request parameters for a paid course booking, carrying only the appointment id as a string.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 描述：收费课程预约
 *
 */
public class CollectFeeCourseOrderPayReqParamsEntity implements Serializable {
    
    private String apptId;

    public String getApptId() {
        return apptId;
    }

    public void setApptId(String apptId) {
        this.apptId = apptId;
    }
}
