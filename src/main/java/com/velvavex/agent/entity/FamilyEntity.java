/*
 * Holds one family's data in two parts: a FamilyBean with budget, idea and key-object text, and a
 * list of MemberListBean records, one per member. Each member record carries personal, habit, job,
 * income, location and relationship fields. Both nested classes are static and Serializable like
 * the outer class, so a whole FamilyEntity can go through Java serialization if the list put in
 * memberList is serializable too. Every field is an object reference that reads null until set,
 * and no accessor checks its input.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class FamilyEntity implements Serializable {

    private FamilyBean family;
    /**
     * The list is stored and returned as given, not copied, so changes made through either
     * reference show in this entity; it stays null, not empty, until set.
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

    /**
     * This is the only setter for family, and callers must use this exact name; it stores the
     * reference as given, and null clears it.
     */
    public void setgetFamily(FamilyBean family) {
        this.family = family;
    }

    /**
     * Static nested class, so instances can be built without a FamilyEntity; all three values are
     * kept as text, the budget included, so no numeric parsing or range check happens here.
     */
    public static class FamilyBean implements Serializable {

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
     * Static so a member can be built on its own and then added to memberList.
     */
    public static class MemberListBean implements Serializable {

        /**
         * Birthday and gender are plain strings with no format check; any parsing is left to the
         * code that reads them.
         */
        private String birthday;
        private String gender;
        private String memberId;
        private String diseasesMsg;
        /**
         * Numeric values use Integer rather than int, so a value never set reads null instead of
         * 0; callers unboxing one into an int must check for null first.
         */
        private Integer height;
        private Integer weight;
        /**
         * These flags are Integer codes, not booleans; this class gives their values no meaning
         * and accepts any number or null.
         */
        private Integer isSmoking;
        private Integer isDrink;
        private Integer isDrive;
        private Integer isBusinessTrave;
        private Integer isSocialInsurance;
        private String job;
        private Integer yearIncome;
        private String province;
        private String city;
        private Integer relationship;

        public String getBirthday() {
            return birthday;
        }

        public String getGender() {
            return gender;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getDiseasesMsg() {
            return diseasesMsg;
        }

        public Integer getHeight() {
            return height;
        }

        public Integer getWeight() {
            return weight;
        }

        public Integer getIsSmoking() {
            return isSmoking;
        }

        public Integer getIsDrink() {
            return isDrink;
        }

        public Integer getIsDrive() {
            return isDrive;
        }

        public Integer getIsBusinessTrave() {
            return isBusinessTrave;
        }

        public Integer getIsSocialInsurance() {
            return isSocialInsurance;
        }

        public String getJob() {
            return job;
        }

        public Integer getYearIncome() {
            return yearIncome;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public Integer getRelationship() {
            return relationship;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setDiseasesMsg(String diseasesMsg) {
            this.diseasesMsg = diseasesMsg;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }

        public void setIsSmoking(Integer isSmoking) {
            this.isSmoking = isSmoking;
        }

        public void setIsDrink(Integer isDrink) {
            this.isDrink = isDrink;
        }

        public void setIsDrive(Integer isDrive) {
            this.isDrive = isDrive;
        }

        public void setIsBusinessTrave(Integer isBusinessTrave) {
            this.isBusinessTrave = isBusinessTrave;
        }

        public void setIsSocialInsurance(Integer isSocialInsurance) {
            this.isSocialInsurance = isSocialInsurance;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setYearIncome(Integer yearIncome) {
            this.yearIncome = yearIncome;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setRelationship(Integer relationship) {
            this.relationship = relationship;
        }
    }
}
