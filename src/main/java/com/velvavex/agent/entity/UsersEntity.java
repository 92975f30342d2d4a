/*
 * Groups one family record (FamilyBean) with a list of member records (MemberListBean); both are
 * nested static classes with plain accessors. Family details are all strings, while member
 * attributes mix strings with boxed Integer measures and flags, so any of them can be null when
 * not supplied. Nothing here is computed or checked: the outer object only holds the two
 * references that callers fill in and read back.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class UsersEntity implements Serializable {
    
    /**
     * Null until set through setgetFamily, the only method here that writes this field.
     */
    private FamilyBean family;
    /**
     * Stored by reference, so edits to the list passed to setMemberList are visible through
     * getMemberList.
     */
    private List<MemberListBean> memberList;
    
    public FamilyBean getFamily() {
        return family;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberListBean> memberList) {
        this.memberList = memberList;
    }

    public void setgetFamily(FamilyBean family) {
        this.family = family;
    }

    /**
     * A static nested class, so it needs no enclosing UsersEntity instance and serializes on its
     * own.
     */
    public static class FamilyBean implements Serializable {

        /**
         * familyBudget is a String, not a number, so any arithmetic on it needs parsing by the
         * caller.
         */
        private String familyBudget;
        private String idea;
        private String keyObject;

        public String getFamilyBudget() {
            return familyBudget;
        }

        public String getIdea() {
            return idea;
        }

        public String getKeyObject() {
            return keyObject;
        }

        public void setFamilyBudget(String familyBudget) {
            this.familyBudget = familyBudget;
        }

        public void setIdea(String idea) {
            this.idea = idea;
        }

        public void setKeyObject(String keyObject) {
            this.keyObject = keyObject;
        }
    }

    /**
     * A static nested class for one member's attributes; each instance is one element of
     * memberList.
     */
    public static class MemberListBean implements Serializable {

        /**
         * birthday is a free String, and no date format is enforced here.
         */
        private String birthday;
        private String city;
        private String diseasesMsg;
        private String gender;
        /**
         * The boxed Integer measures stay null when not provided, so "unknown" is kept apart from
         * 0. Unboxing a null one, as in int h = getHeight(), throws NullPointerException.
         */
        private Integer height;
        /**
         * The is* fields are Integer, not Boolean, so they are compared as numbers. Boxed Integers
         * must be compared with equals: == compares references and only looks right for values in
         * the cached range -128..127.
         */
        private Integer isBusinessTrave;
        private Integer isDrink;
        private Integer isDrive;
        private Integer isSmoking;
        private Integer isSocialInsurance;
        private String job;
        /**
         * memberId is a String, and nothing here checks that it is unique within memberList, so
         * duplicates are kept as given.
         */
        private String memberId;
        private String province;
        private Integer relationship;
        private Integer weight;
        private Integer yearIncome;

        public String getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        public String getDiseasesMsg() {
            return diseasesMsg;
        }

        public String getGender() {
            return gender;
        }

        public Integer getHeight() {
            return height;
        }

        public Integer getIsBusinessTrave() {
            return isBusinessTrave;
        }

        public Integer getIsDrink() {
            return isDrink;
        }

        public Integer getIsDrive() {
            return isDrive;
        }

        public Integer getIsSmoking() {
            return isSmoking;
        }

        public Integer getIsSocialInsurance() {
            return isSocialInsurance;
        }

        public String getJob() {
            return job;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getProvince() {
            return province;
        }

        public Integer getRelationship() {
            return relationship;
        }

        public Integer getWeight() {
            return weight;
        }

        public Integer getYearIncome() {
            return yearIncome;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDiseasesMsg(String diseasesMsg) {
            this.diseasesMsg = diseasesMsg;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setIsBusinessTrave(Integer isBusinessTrave) {
            this.isBusinessTrave = isBusinessTrave;
        }

        public void setIsDrink(Integer isDrink) {
            this.isDrink = isDrink;
        }

        public void setIsDrive(Integer isDrive) {
            this.isDrive = isDrive;
        }

        public void setIsSmoking(Integer isSmoking) {
            this.isSmoking = isSmoking;
        }

        public void setIsSocialInsurance(Integer isSocialInsurance) {
            this.isSocialInsurance = isSocialInsurance;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setRelationship(Integer relationship) {
            this.relationship = relationship;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }

        public void setYearIncome(Integer yearIncome) {
            this.yearIncome = yearIncome;
        }
    }
}
