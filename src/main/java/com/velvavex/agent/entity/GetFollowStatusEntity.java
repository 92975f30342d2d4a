package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * The follow-up state of a customer: status and sub-statuses (names and the keys in
 * {@code dictionaryContentOrders}, comma separated), remark, next to-do, who and when.
 */
public class GetFollowStatusEntity implements Serializable {

    private String statusName;
    private String sonStatusNames;
    private String dictionaryContentOrders;
    private String remark;
    private String todoDate;
    private String todoContent;
    private String creator;
    private String updateTime;

    public String getStatusName() {
        return statusName;
    }

    public String getSonStatusNames() {
        return sonStatusNames;
    }

    public String getDictionaryContentOrders() {
        return dictionaryContentOrders;
    }

    public String getRemark() {
        return remark;
    }

    public String getTodoDate() {
        return todoDate;
    }

    public String getTodoContent() {
        return todoContent;
    }

    public String getCreator() {
        return creator;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
