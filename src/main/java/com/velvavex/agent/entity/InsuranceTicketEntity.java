/*
 * Carries one compensation ticket as a serializable bean: contact and identity data, image URLs,
 * several float prices, payment and apply times kept as strings, and an int status. Public
 * constants name the status codes 0 to 7 and a separate set of type codes 1 to 4. getStatusStr
 * turns the stored status into a display label using the same 0 to 7 numbering. Apart from that
 * mapping, every accessor reads or writes one field directly with no checks.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class InsuranceTicketEntity implements Serializable {
    /**
     * The apply outcomes 6 and 7 share one number range with the progress stages 0 to 5, which is
     * what lets getStatusStr label all eight from the single status field.
     */
    public static final int COMPENSATE_APPLY_FAIL = 6;
    public static final int COMPENSATE_APPLY_SUCCESS = 7;
    public static final int COMPENSATE_STATUS_CANCEL = 4;
    public static final int COMPENSATE_STATUS_INITIAL = 0;
    public static final int COMPENSATE_STATUS_PAID = 5;
    public static final int COMPENSATE_STATUS_REVIEWED = 2;
    public static final int COMPENSATE_STATUS_WAIT_FOR_PAY = 3;
    public static final int COMPENSATE_STATUS_WAIT_FOR_REVIEW = 1;
    /**
     * The type codes start at 1 and overlap the status numbers, so a bare int means nothing
     * without knowing which field it came from; 0 has no type constant, and an unset int field
     * defaults to 0.
     */
    public static final int COMPENSATE_TYPE_CALL = 1;
    public static final int COMPENSATE_TYPE_DEDUCTION = 3;
    public static final int COMPENSATE_TYPE_ONLINE = 2;
    public static final int COMPENSATE_TYPE_WITHDRAW = 4;
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7937136000073469540L;
    private String answer;
    private String applyTime;
    private int compensationType;
    private String contactPhone;
    /**
     * Money values are float, so amounts such as 0.1 are stored approximately; compare or sum them
     * with that rounding in mind.
     */
    private float discountPrice;
    private boolean doublePay;
    private String id;
    private String imageIdentityUrl;
    private String imageMainUrl;
    private String imageSideUrl;
    private String name;
    private float payPrice;
    private String payTime;
    private String policyId;
    private float price;
    private float quotePrice;
    private String result;
    private float snailPoint;
    private String solution;
    /**
     * Holds one of the COMPENSATE_STATUS_* or COMPENSATE_APPLY_* codes; setStatus accepts any int
     * without a range check.
     */
    private int status;
    private boolean ticketDiscount;
    private String userId;

    public String getAnswer() {
        return this.answer;
    }

    public String getApplyTime() {
        return this.applyTime;
    }

    public int getCompensationType() {
        return this.compensationType;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    public float getDiscountPrice() {
        return this.discountPrice;
    }

    public String getId() {
        return this.id;
    }

    public String getImageIdentityUrl() {
        return this.imageIdentityUrl;
    }

    public String getImageMainUrl() {
        return this.imageMainUrl;
    }

    public String getImageSideUrl() {
        return this.imageSideUrl;
    }

    public String getName() {
        return this.name;
    }

    public float getPayPrice() {
        return this.payPrice;
    }

    public String getPayTime() {
        return this.payTime;
    }

    public String getPolicyId() {
        return this.policyId;
    }

    public float getPrice() {
        return this.price;
    }

    public float getQuotePrice() {
        return this.quotePrice;
    }

    public String getResult() {
        return this.result;
    }

    public float getSnailPoint() {
        return this.snailPoint;
    }

    public String getSolution() {
        return this.solution;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Switches on status and returns the fixed label for 0 to 7, in step with the constants above.
     * Any other value, such as -1 or 8, returns an empty string rather than null, so the result
     * can be displayed directly.
     */
    public String getStatusStr() {
        switch (this.status) {
            case 0:
                return "未申请补偿";
            case 1:
                return "等待审核";
            case 2:
                return "审核通过";
            case 3:
                return "等待付款";
            case 4:
                return "取消维修";
            case 5:
                return "付款成功";
            case 6:
                return "申请失败";
            case 7:
                return "申请成功";
            default:
                return "";
        }
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * doublePay and ticketDiscount use is-prefixed getters, which gives them the bean property
     * names doublePay and ticketDiscount.
     */
    public boolean isDoublePay() {
        return this.doublePay;
    }

    public boolean isTicketDiscount() {
        return this.ticketDiscount;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setCompensationType(int compensationType) {
        this.compensationType = compensationType;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDoublePay(boolean doublePay) {
        this.doublePay = doublePay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageIdentityUrl(String imageIdentityUrl) {
        this.imageIdentityUrl = imageIdentityUrl;
    }

    public void setImageMainUrl(String imageMainUrl) {
        this.imageMainUrl = imageMainUrl;
    }

    public void setImageSideUrl(String imageSideUrl) {
        this.imageSideUrl = imageSideUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setQuotePrice(float quotePrice) {
        this.quotePrice = quotePrice;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSnailPoint(float snailPoint) {
        this.snailPoint = snailPoint;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTicketDiscount(boolean ticketDiscount) {
        this.ticketDiscount = ticketDiscount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
