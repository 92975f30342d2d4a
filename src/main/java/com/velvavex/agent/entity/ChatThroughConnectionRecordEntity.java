/*
 * Record of one chat transfer: its time, the current and previous service staff names and the
 * reason, all held as plain strings with no checks.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 描述：转接记录实体类
 *
 */
public class ChatThroughConnectionRecordEntity implements Serializable {

    /**
     * Kept as text and never parsed here.
     */
    private String createTime; //转接时间
    private String kname; //当前服务人员
    private String msg; //转接原因
    private String oldkname; //转接人员

    public String getCreateTime() {
        return createTime;
    }

    public String getKname() {
        return kname;
    }

    public String getMsg() {
        return msg;
    }

    public String getOldkname() {
        return oldkname;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOldkname(String oldkname) {
        this.oldkname = oldkname;
    }
}
