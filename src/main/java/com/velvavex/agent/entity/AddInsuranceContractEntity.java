/*
 * Holds one insured person's editable form data for a policy: identity, contact, job, region,
 * relation and ID-certificate fields, plus UI flags for selection and region validation. Each
 * field is read and written through a plain getter and setter with no checks, so values that
 * belong together, such as the certificate code and name or the province and city code/name pairs,
 * stay consistent only if callers keep them so. Family members' certificates sit in a list of the
 * inner class that starts null. Because the class implements Cloneable, Object.clone copies it
 * field by field, so a clone shares that list rather than duplicating it.
 */
package com.velvavex.agent.entity;

import java.util.ArrayList;

public class AddInsuranceContractEntity implements Cloneable{

    private boolean select = false;//当前页面被点击之后手动修改
    /**
     * Defaults to false, so a new record counts as having an unchecked or invalid region until
     * something sets it true.
     */
    private boolean regionValid = false;//当前页面手动修改之后，地区字段的校验结果有效与否，默认无效
    /**
     * Meaningful only while regionValid is false; an empty string means no message has been set.
     */
    private String inValidRegionErrorMessage = "";//若地区字段校验无效，手动修改的错误结果
    /**
     * Starts empty and is never generated here, so callers must assign an identifier before using
     * it to tell records apart.
     */
    private String uuid = "";//内部随机数，标记正在编辑的被保人
    private String goodsCode = "";
    private String jobCode = "";//被保人职业编码
    private String jobName = "";//被保人职业名称
    private String name = "";//被保人姓名
    private String englishName = "";//被保人中文姓名拼音
    private String sex = "";//被保人性别
    private String birthday = "";//被保人出生日期
    private String phone = "";//被保人联系电话
    private String email = "";//被保人电子邮箱
    private String provinceCode = "";//省级地区code
    private String provinceName = "";//省级地区名称
    private String cityCode = "";//地市级地区code
    private String cityName = "";//地市级地区名称
    /**
     * Boxed and unset by default, so it stays null until assigned, and unboxing it without a check
     * throws NullPointerException.
     */
    private Integer relType;//该成员与投保人的关系
    private boolean addEmpty = false;//是否可在保单成员默认信息添加空成员
    private String id = "";
    /**
     * The default of 1 is paired with the default name on the next line; the two setters update
     * independently, so change both together to keep code and name matching.
     */
    private Integer certTypeCode = 1;//证件类型代码,默认为身份证
    private String certTypeName = "身份证";//证件类型,默认为身份证,汉字
    private String certNum = "";//证件的号码
    private String certEffectiveType = "";// 证件有效期类型：短期、长期
    private String certEffectiveStartTime = "";// 证件有效期起期
    /**
     * Null until setFamilyMemberCertEntityList is called, so readers must null-check it; the
     * getter returns this same list, so changes made through it change this record.
     */
    private ArrayList<MemberCertEntity> familyMemberCertEntityList = null;//家庭成员证件

    public String getBirthday() {
        return birthday;
    }

    public String getCertEffectiveStartTime() {
        return certEffectiveStartTime;
    }

    public String getCertEffectiveType() {
        return certEffectiveType;
    }

    public String getCertNum() {
        return certNum;
    }

    public Integer getCertTypeCode() {
        return certTypeCode;
    }

    public String getCertTypeName() {
        return certTypeName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getEmail() {
        return email;
    }

    public String getEnglishName() {
        return englishName;
    }

    public ArrayList<MemberCertEntity> getFamilyMemberCertEntityList() {
        return familyMemberCertEntityList;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getId() {
        return id;
    }

    public String getInValidRegionErrorMessage() {
        return inValidRegionErrorMessage;
    }

    public String getJobCode() {
        return jobCode;
    }

    public String getJobName() {
        return jobName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public Integer getRelType() {
        return relType;
    }

    public String getSex() {
        return sex;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAddEmpty() {
        return addEmpty;
    }

    public boolean isRegionValid() {
        return regionValid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAddEmpty(boolean addEmpty) {
        this.addEmpty = addEmpty;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCertEffectiveStartTime(String certEffectiveStartTime) {
        this.certEffectiveStartTime = certEffectiveStartTime;
    }

    public void setCertEffectiveType(String certEffectiveType) {
        this.certEffectiveType = certEffectiveType;
    }

    public void setCertNum(String certNum) {
        this.certNum = certNum;
    }

    /**
     * Accepts null because the field is boxed; certTypeName is not updated to match the new code.
     */
    public void setCertTypeCode(Integer certTypeCode) {
        this.certTypeCode = certTypeCode;
    }

    public void setCertTypeName(String certTypeName) {
        this.certTypeName = certTypeName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list show
     * up here.
     */
    public void setFamilyMemberCertEntityList(ArrayList<MemberCertEntity> familyMemberCertEntityList) {
        this.familyMemberCertEntityList = familyMemberCertEntityList;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInValidRegionErrorMessage(String inValidRegionErrorMessage) {
        this.inValidRegionErrorMessage = inValidRegionErrorMessage;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRegionValid(boolean regionValid) {
        this.regionValid = regionValid;
    }

    public void setRelType(Integer relType) {
        this.relType = relType;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing record, is created as
     * outer.new MemberCertEntity() and keeps a reference to that record.
     */
    public class MemberCertEntity {//投保人的家庭成员证件

        private String id = "";// 证件成员身份证号码
        /**
         * A primitive int defaulting to 0 with an empty name, unlike the outer record, whose boxed
         * code defaults to 1 with a matching name.
         */
        private int certTypeCode = 0;// 证件类型代码
        private String certTypeName = "";// 证件类型
        private String certNum = "";// 证件的号码
        private String certEffectiveType = "";// 证件有效期类型：短期、长期
        private String certEffectiveStartTime = "";// 证件有效期起期
        /**
         * Only this inner class stores an end date; the outer record keeps just the validity type
         * and the start.
         */
        private String certEffectiveEndTime = "";// 证件有效期止期

        public String getCertEffectiveEndTime() {
            return certEffectiveEndTime;
        }

        public String getCertEffectiveStartTime() {
            return certEffectiveStartTime;
        }

        public String getCertEffectiveType() {
            return certEffectiveType;
        }

        public String getCertNum() {
            return certNum;
        }

        public int getCertTypeCode() {
            return certTypeCode;
        }

        public String getCertTypeName() {
            return certTypeName;
        }

        public String getId() {
            return id;
        }

        public void setCertEffectiveEndTime(String certEffectiveEndTime) {
            this.certEffectiveEndTime = certEffectiveEndTime;
        }

        public void setCertEffectiveStartTime(String certEffectiveStartTime) {
            this.certEffectiveStartTime = certEffectiveStartTime;
        }

        public void setCertEffectiveType(String certEffectiveType) {
            this.certEffectiveType = certEffectiveType;
        }

        public void setCertNum(String certNum) {
            this.certNum = certNum;
        }

        public void setCertTypeCode(int certTypeCode) {
            this.certTypeCode = certTypeCode;
        }

        public void setCertTypeName(String certTypeName) {
            this.certTypeName = certTypeName;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
