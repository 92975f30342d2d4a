/*
 * Serializable holder pairing a bnailAccount string with a specialistId string; both start null
 * and change only through their setters, which do no checks.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class ChatOnlineUserEntity implements Serializable {
    private String bnailAccount;
    private String specialistId;

    public String getBnailAccount() {
        return bnailAccount;
    }

    public String getSpecialistId() {
        return specialistId;
    }

    public void setBnailAccount(String bnailAccount) {
        this.bnailAccount = bnailAccount;
    }

    public void setSpecialistId(String specialistId) {
        this.specialistId = specialistId;
    }
}
