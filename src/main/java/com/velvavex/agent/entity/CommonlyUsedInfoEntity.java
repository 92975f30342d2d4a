/*
 * Holds a frequently used person's profile as String fields: identity, bank, residence and
 * workplace addresses, body measurements, finances and the relationship to the insured. Most
 * members are plain getters and setters, but a few derive display values from the stored text. Two
 * address getters join province, city and area, or return a select-region prompt. Three methods
 * turn the marital text or the relationship code into a TextValuePairEntity or a role label. The
 * relationship code is compared against the ROLE_ constants, so those constants and the branches
 * in getRelationshipTextValuePairEntity and getRole must change together.
 */
package com.velvavex.agent.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java object serialization. Every instance
 * field is a String, including numeric-looking ones such as height, weight, income and debt, so no
 * number parsing happens in this class.
 */
public class CommonlyUsedInfoEntity implements Serializable {
    /**
     * address : 居住地址详细
     * addressArea : 居住地址区
     * addressCity : 居住地址市
     * addressProvince : 居住地址省份
     * bank : 银行编码
     * bankAccount : 开户账号
     * bankAccountName : 户主姓名
     * bankAddress : 开户行地址
     * birthDay : 出生日期
     * birthHeight : 出生身高
     * birthWeight : 出生体重
     * cardNum : 证件号码
     * cardType : 证件类型
     * contactPost : 联系人邮编
     * debt : 金额
     * debtReason : 负债原因
     * education : 学历码
     * email : email地址
     * gender : 性别
     * height : 身高（厘米）
     * incomeSrc : 收入来源
     * income : 年收入（元）
     * job : 职业码
     * marital : 婚姻码
     * name : 联系人（全称）
     * nativePlace : 省市区县码
     * relationship : 被保人关系
     * weight : 体重（公斤）
     * workPlace : 单位地址详细
     * workPlaceArea : 单位地址（区）
     * workPlaceCity : 单位地址（市）
     * workPlaceProvince : 单位地址（省份）
     * workUnit : 工作单位
     * phone : 保卡手机
     */
    private String id;
    /**
     * Person's name, set separately from bankAccountName; neither is derived from the other.
     */
    private String name;
    private String gender;
    /**
     * Backing field for getRole, which overwrites it whenever relationship matches a ROLE_
     * constant. A value passed to setRole therefore survives only while relationship holds some
     * other code or null.
     */
    private String role;
    //开户行地址
    private String bankAddress;
    //开户行名字
    private String bank;
    //银行账号
    private String bankAccount;
    //银行账户名
    private String bankAccountName;
    //居住详细地址
    private String address;
    //居住地址区
    private String addressArea;
    //居住地址城市
    private String addressCity;
    //居住地址省份
    private String addressProvince;

    /**
     * areaCode and areaCodeCn are stored side by side, and nothing here keeps the code and its
     * text in step.
     */
    private String areaCode;

    private String areaCodeCn;
    //生日
    private String birthDay;
    //出生时身高
    private String birthHeight;
    //出生时体重
    private String birthWeight;
    //保卡生效时间
    private String cardEffectDate;
    //保卡截至日期
    private String cardExpDate;
    //证件号码
    private String cardNum;
    //证件类型
    private String cardType;

    private String contactPost;

    /**
     * Debt amount as text, with no currency or numeric format enforced.
     */
    private String debt;

    private String debtReason;

    private String education;

    private String email;

    private String income;

    private String incomeSrc;

    private String job;

    /**
     * Holds the marital status as its Chinese label (已婚, 未婚, 离异 or 丧偶), not as a code;
     * getMaritalTextValuePairEntity maps the label to a code.
     */
    private String marital;

    private String nativePlace;

    //被保人角色
    private String relationship;

    private String phone;

    private String weight;

    /**
     * Height and weight are plain Strings, and no unit conversion or range check happens here.
     */
    private String height;

    private String workPlace;

    private String workPlaceArea;

    private String workPlaceCity;

    private String workPlaceProvince;

    private String workUnit;

    /**
     * Relationship codes matched against relationship by getRole and
     * getRelationshipTextValuePairEntity. The values do not follow declaration order (other is 2,
     * self is 7), so compare by constant and not by position.
     */
    public static final String ROLE_OTHER = "2";
    public static final String ROLE_SELT = "7";
    public static final String ROLE_FATHER = "5";
    public static final String ROLE_MOTHER = "6";
    public static final String ROLE_CHILDREN = "4";
    public static final String ROLE_SPOUSE = "9";

    /**
     * Certificate type codes, kept as Strings in the same way as the role codes.
     */
    public static final String CERTIFICATE_TYPE_IDCARD = "1";
    public static final String CERTIFICATE_TYPE_RESIDENCE_BOOKLET = "2";
    public static final String CERTIFICATE_TYPE_BIRTH_CERTIFICATE = "3";
    public static final String CERTIFICATE_TYPE_PASSPORT = "4";


    public String getAddress() {
        return address;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaCodeCn() {
        return areaCodeCn;
    }

    public String getBank() {
        return bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getBirthHeight() {
        return birthHeight;
    }

    public String getBirthWeight() {
        return birthWeight;
    }

    public String getCardEffectDate() {
        return cardEffectDate;
    }

    public String getCardExpDate() {
        return cardExpDate;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Returns the prompt 请选择省市区 when addressProvince is null, empty or the literal text "null".
     * Otherwise it joins province, city and area with no separator. Only the province is checked:
     * city and area are appended as they are, and Java string concatenation renders a null one as
     * the four letters null.
     */
    public String getConsigneeAddress() {
        if("null".equals(addressProvince)||TextUtils.isEmpty(addressProvince)){
            return "请选择省市区";
        }
        return addressProvince + addressCity + addressArea;
    }

    public String getContactPost() {
        return contactPost;
    }

    public String getDebt() {
        return debt;
    }

    public String getDebtReason() {
        return debtReason;
    }

    public String getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }


    public String getIncome() {
        return income;
    }

    public String getIncomeSrc() {
        return incomeSrc;
    }

    public String getJob() {
        return job;
    }

    public String getMarital() {
        return marital;
    }

    /**
     * Maps the stored marital label to a new pair built from a code and the label: 0 for 已婚, 1 for
     * 未婚, 2 for 离异, 3 for 丧偶. For example, marital 离异 gives a pair built from 2 and 离异. Any other
     * text yields the fallback 00000000 with 请选择. A null marital cannot throw, because equals is
     * called on the literal. A fresh object is built on every call.
     */
    public TextValuePairEntity getMaritalTextValuePairEntity() {
        if ("已婚".equals(marital)) {
            return new TextValuePairEntity("0", "已婚");
        } else if ("未婚".equals(marital)) {
            return new TextValuePairEntity("1", "未婚");
        } else if ("离异".equals(marital)) {
            return new TextValuePairEntity("2", "离异");
        } else if ("丧偶".equals(marital)) {
            return new TextValuePairEntity("3", "丧偶");
        } else {
            return new TextValuePairEntity("00000000", "请选择");
        }
    }

    public String getName() {
        return name;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelationship() {
        return relationship;
    }

    /**
     * Same pattern for relationship: each matching ROLE_ code yields a pair of that code and its
     * label, so relationship 9 gives a pair built from 9 and 配偶. Null or an unknown code gives the
     * 00000000 / 请选择 fallback. Calling equals on the constant keeps a null relationship from
     * throwing.
     */
    public TextValuePairEntity getRelationshipTextValuePairEntity() {
        if (ROLE_SELT.equals(relationship)) {
            return new TextValuePairEntity(ROLE_SELT, "本人");
        } else if (ROLE_SPOUSE.equals(relationship)) {
            return new TextValuePairEntity(ROLE_SPOUSE, "配偶");
        } else if (ROLE_CHILDREN.equals(relationship)) {
            return new TextValuePairEntity(ROLE_CHILDREN, "子女");
        } else if (ROLE_FATHER.equals(relationship)) {
            return new TextValuePairEntity(ROLE_FATHER, "父亲");
        } else if (ROLE_MOTHER.equals(relationship)) {
            return new TextValuePairEntity(ROLE_MOTHER, "母亲");
        } else if (ROLE_OTHER.equals(relationship)) {
            return new TextValuePairEntity(ROLE_OTHER, "其他");
        } else {
            return new TextValuePairEntity("00000000", "请选择");
        }
    }

    /**
     * Derives the label from relationship using the same six branches as
     * getRelationshipTextValuePairEntity, and stores it in role as a side effect. With no match
     * there is no else branch, so it returns the last value from setRole or from an earlier
     * derivation, or null if neither happened. For example, relationship 4 returns 子女, while
     * relationship 8 after setRole("x") returns x.
     */
    public String getRole() {
        if (ROLE_SELT.equals(relationship)) {
            role = "本人";
        } else if (ROLE_SPOUSE.equals(relationship)) {
            role = "配偶";
        } else if (ROLE_CHILDREN.equals(relationship)) {
            role = "子女";
        } else if (ROLE_FATHER.equals(relationship)) {
            role = "父亲";
        } else if (ROLE_MOTHER.equals(relationship)) {
            role = "母亲";
        } else if (ROLE_OTHER.equals(relationship)) {
            role = "其他";
        }
        return role;
    }

    public String getWeight() {
        return weight;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public String getWorkPlaceArea() {
        return workPlaceArea;
    }

    public String getWorkPlaceCity() {
        return workPlaceCity;
    }

    public String getWorkPlaceProvince() {
        return workPlaceProvince;
    }

    /**
     * Applies the getConsigneeAddress rule to the workplace fields: the prompt when
     * workPlaceProvince is null, empty or the text "null", otherwise province, city and area
     * joined with no separator.
     */
    public String getWorkPlaceProvinceAddress() {
        if("null".equals(workPlaceProvince)|| TextUtils.isEmpty(workPlaceProvince)){
            return "请选择省市区";
        }
        return workPlaceProvince + workPlaceCity + workPlaceArea;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    /**
     * addressProvince alone decides whether getConsigneeAddress shows the prompt, so setting city
     * and area without a province still yields the prompt.
     */
    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaCodeCn(String areaCodeCn) {
        this.areaCodeCn = areaCodeCn;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setBirthHeight(String birthHeight) {
        this.birthHeight = birthHeight;
    }

    public void setBirthWeight(String birthWeight) {
        this.birthWeight = birthWeight;
    }

    public void setCardEffectDate(String cardEffectDate) {
        this.cardEffectDate = cardEffectDate;
    }

    public void setCardExpDate(String cardExpDate) {
        this.cardExpDate = cardExpDate;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setContactPost(String contactPost) {
        this.contactPost = contactPost;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }

    public void setDebtReason(String debtReason) {
        this.debtReason = debtReason;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setIncome(String income) {
        this.income = income;
    }

    public void setIncomeSrc(String incomeSrc) {
        this.incomeSrc = incomeSrc;
    }

    public void setJob(String job) {
        this.job = job;
    }

    /**
     * Takes the Chinese label, for example 已婚; passing a numeric code here makes
     * getMaritalTextValuePairEntity fall back to 请选择.
     */
    public void setMarital(String marital) {
        this.marital = marital;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * getRole and the pair method resolve this value only when it equals one of the ROLE_ codes.
     */
    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    /**
     * Matters only while relationship matches no ROLE_ code; otherwise the next getRole call
     * replaces this value.
     */
    public void setRole(String role) {
        this.role = role;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public void setWorkPlaceArea(String workPlaceArea) {
        this.workPlaceArea = workPlaceArea;
    }

    public void setWorkPlaceCity(String workPlaceCity) {
        this.workPlaceCity = workPlaceCity;
    }

    /**
     * workPlaceProvince alone decides whether getWorkPlaceProvinceAddress shows the prompt.
     */
    public void setWorkPlaceProvince(String workPlaceProvince) {
        this.workPlaceProvince = workPlaceProvince;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }
}
