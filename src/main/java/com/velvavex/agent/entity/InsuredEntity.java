/*
 * Describes one insured person as a serializable bean and turns its numeric codes into Chinese
 * display labels. Card type, gender and relationship are stored as ints, and the Str and Cn
 * getters map them through fixed switches or a ternary. birthDay, identityCard, name and phone are
 * plain strings.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class InsuredEntity implements Serializable {
    private static final long serialVersionUID = 5364280040441992330L;
    private String birthDay;
    private int cardType;
    private int gender;
    private String identityCard;
    private String name;
    private String phone;
    private int relationship;
    private String relationship2;

    public String getBirthDay() {
        return this.birthDay;
    }

    public int getCardType() {
        return this.cardType;
    }

    /**
     * Codes 3, 13 and 14 have no case, so they, like any other unknown code, fall through to
     * default and return the same label as 0; the result is never empty or null.
     */
    public String getCardTypeCn() {
        switch (this.cardType) {
            case 0:
                return "身份证";
            case 1:
                return "出生证";
            case 2:
                return "护照";
            case 4:
                return "驾照";
            case 5:
                return "港澳通行证";
            case 6:
                return "军官证";
            case 7:
                return "台胞证";
            case 8:
                return "警官证";
            case 9:
                return "港澳台回乡证";
            case 10:
                return "组织机构代码证";
            case 11:
                return "营业执照";
            case 12:
                return "税务登记号";
            case 15:
                return "户口本";
            case 99:
                return "其他";
            default:
                return "身份证";
        }
    }

    public int getGender() {
        return this.gender;
    }

    /**
     * Only 0 selects the first label; 1, 2, -1 or any other value all give the second.
     */
    public String getGenderStr() {
        return this.gender == 0 ? "女" : "男";
    }

    public String getIdentityCard() {
        return this.identityCard;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getRelationship() {
        return this.relationship;
    }

    /**
     * The free-text relationship2 wins whenever it is non-null and non-empty. Only otherwise is
     * the int code mapped, with 1 to 7 labeled and anything else, including the default 0, giving
     * an empty string.
     */
    public String getRelationshipStr() {
        if (this.relationship2 != null && !"".equals(this.relationship2)) {
            return this.relationship2;
        }
        switch (this.relationship) {
            case 1:
                return "本人";
            case 2:
                return "配偶";
            case 3:
                return "父子";
            case 4:
                return "父女";
            case 5:
                return "母子";
            case 6:
                return "母女";
            case 7:
                return "其他具有抚养或赡养关系的家庭成员或近亲属";
            default:
                return "";
        }
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }
}
