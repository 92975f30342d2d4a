/*
 * Holds three strings with plain accessors and can be written with Java serialization.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class PraiseSpecialistEntity implements Serializable {
    private String bnailAccount;
    /**
     * A count kept as text, so "12" + 1 yields "121"; parse it with Integer.parseInt before doing
     * arithmetic.
     */
    private String praiseCount;
    private String praiseStatus;

    public String getBnailAccount() {
        return bnailAccount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getPraiseStatus() {
        return praiseStatus;
    }

    public void setBnailAccount(String bnailAccount) {
        this.bnailAccount = bnailAccount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseStatus(String praiseStatus) {
        this.praiseStatus = praiseStatus;
    }
}
