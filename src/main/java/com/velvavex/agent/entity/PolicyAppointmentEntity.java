/*
 * Holds one appointment record as plain mutable fields, each read and written through a matching
 * getter and setter with no validation, conversion or derived values. All date and time fields are
 * kept as raw strings, so any parsing or comparison is left to whoever reads them. The three
 * Object-typed fields accept any value, and callers must check the runtime type before casting.
 */
package com.velvavex.agent.entity;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every field null
 * until its setter runs.
 */
public class PolicyAppointmentEntity {

    /**
     * Declared as Object rather than String, so it can hold whatever structure is assigned,
     * including null; getComments hands back that same reference.
     */
    private Object comments;
    /**
     * Stored as received with no format check; comparing two such values as strings only orders
     * them correctly if both use the same fixed-width layout.
     */
    private String createTime;
    /**
     * Identity number and phone are Strings, so leading zeros and separator characters survive
     * unchanged where a numeric type would drop them.
     */
    private String customerIdentityNo;
    private String customerName;
    private String customerPhone;
    private String equityStatus;
    /**
     * Another untyped slot: callers get back exactly the object that was set, so a cast to a
     * concrete type can fail at run time.
     */
    private Object exdata;
    private String opeReserveTime;
    private String orderNo;
    private String orderStatus;
    /**
     * Kept apart from orderStatus; neither setter touches the other field, so the code and its
     * description can drift apart if only one is set.
     */
    private String orderStatusDesc;
    private String orgAddress;
    private String orgName;
    private String outOrderNo;
    private String packageName;
    private String processTime;
    private String reserveDate;
    private String sendTime;
    private String updateTime;
    /**
     * Typed Object rather than String, so reading it as text needs an explicit type check or
     * conversion first.
     */
    private Object url;

    public Object getComments() {
        return comments;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustomerIdentityNo() {
        return customerIdentityNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getEquityStatus() {
        return equityStatus;
    }

    public Object getExdata() {
        return exdata;
    }

    public String getOpeReserveTime() {
        return opeReserveTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProcessTime() {
        return processTime;
    }

    public String getReserveDate() {
        return reserveDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Object getUrl() {
        return url;
    }

    /**
     * Setters store the argument reference directly; a mutable object passed here stays shared
     * with the caller afterwards.
     */
    public void setComments(Object comments) {
        this.comments = comments;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomerIdentityNo(String customerIdentityNo) {
        this.customerIdentityNo = customerIdentityNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setEquityStatus(String equityStatus) {
        this.equityStatus = equityStatus;
    }

    public void setExdata(Object exdata) {
        this.exdata = exdata;
    }

    public void setOpeReserveTime(String opeReserveTime) {
        this.opeReserveTime = opeReserveTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(Object url) {
        this.url = url;
    }
}
