package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HolderEntity implements Serializable {

    private String address;
    private String cardTypeCn;
    private String email;
    private String genderStr;
    private String identityCard;
    private String name;
    private String phone;

    public String getAddress() {
        return address;
    }

    public String getCardTypeCn() {
        return cardTypeCn;
    }

    public String getEmail() {
        return email;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
