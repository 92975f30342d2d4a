/*
 * Holds one order row as a flat set of values, each read and written through a getter and setter
 * with no validation, conversion or link between fields. Several statuses come in pairs of an int
 * code and a String ending in Cn. The class never derives one from the other, so whoever fills it
 * must set both to keep them in step. Times are kept as unparsed strings, prices as doubles,
 * amount as text, and three fields as Object.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it and stops earlier serialized instances from being read back. Each
 * non-null Object field must itself be serializable when the object is written, or serialization
 * throws NotSerializableException.
 */
public class OrderListEntity implements Serializable {

    /**
     * Text, not a number, and not tied to price or totalPrice; any arithmetic needs parsing by the
     * caller.
     */
    private String amount;
    private String cancelTime;
    /**
     * Every int field here defaults to 0 until set, so 0 cannot be told apart from a value that
     * was never supplied.
     */
    private int classOrderStatus;
    /**
     * Not kept in step with classOrderStatus: calling setClassOrderStatus leaves this text
     * untouched.
     */
    private String classOrderStatusCn;
    private String cnStatus;
    private String comment;
    private int compensationType;
    /**
     * Stored as given; nothing here decrements it or relates it to expireTime.
     */
    private int countdown;
    /**
     * Kept as text in whatever format it arrives; sorting or comparing needs parsing. sortTime is
     * a separate field, not one derived from these timestamps.
     */
    private String createTime;
    private String expireTime;
    private int explosionsOrderStatus;
    private String explosionsOrderStatusCn;
    private String id;
    private String imgUrl;
    /**
     * imgUrl4iOS3x and imgUrlIOS3x are distinct fields with distinct accessors; setting one does
     * not fill the other.
     */
    private String imgUrl4iOS3x;
    private String imgUrlAndroid;
    private String imgUrlIOS2x;
    private String imgUrlIOS3x;
    private int individuationOrderStatus;
    private String individuationOrderStatusCn;
    private String insnailOrderId;
    private String insnailOrderName;
    private int insnailOrderType;
    /**
     * Held as a String, so whatever text arrives is kept as is, including null.
     */
    private String isSendHealth;
    private int levelrank;
    /**
     * Typed as Object, as are processId and processStatus, so any value can be stored. Readers
     * must check the runtime type before casting or a ClassCastException follows.
     */
    private Object operateTime;
    private String payTime;
    /**
     * Binary double: 0.1 + 0.2 evaluates to 0.30000000000000004, so equality checks on summed
     * prices need a tolerance or a decimal conversion.
     */
    private double price;
    private Object processId;
    private Object processStatus;
    private int productId;
    private String productUrl;
    private int regOrderStatus;
    private String regOrderStatusCn;
    private int regProcessStatus;
    private String regProcessStatusCn;
    private String remarkContent;
    private String remarkId;
    private String serviceType;
    private String serviceTypeCn;
    private String sortTime;
    /**
     * Separate from cnStatus and from the four paired order status codes; nothing here decides
     * which of them applies.
     */
    private int status;
    private String submitTime;
    /**
     * Independent of price; nothing recomputes it when price changes.
     */
    private double totalPrice;
    private int type;

    public String getAmount() {
        return amount;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public int getClassOrderStatus() {
        return classOrderStatus;
    }

    public String getClassOrderStatusCn() {
        return classOrderStatusCn;
    }

    public String getCnStatus() {
        return cnStatus;
    }

    public String getComment() {
        return comment;
    }

    public int getCompensationType() {
        return compensationType;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getExplosionsOrderStatus() {
        return explosionsOrderStatus;
    }

    public String getExplosionsOrderStatusCn() {
        return explosionsOrderStatusCn;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrl4iOS3x() {
        return imgUrl4iOS3x;
    }

    public String getImgUrlAndroid() {
        return imgUrlAndroid;
    }

    public String getImgUrlIOS2x() {
        return imgUrlIOS2x;
    }

    public String getImgUrlIOS3x() {
        return imgUrlIOS3x;
    }

    public int getIndividuationOrderStatus() {
        return individuationOrderStatus;
    }

    public String getIndividuationOrderStatusCn() {
        return individuationOrderStatusCn;
    }

    public String getInsnailOrderId() {
        return insnailOrderId;
    }

    public String getInsnailOrderName() {
        return insnailOrderName;
    }

    public int getInsnailOrderType() {
        return insnailOrderType;
    }

    public String getIsSendHealth() {
        return isSendHealth;
    }

    public int getLevelrank() {
        return levelrank;
    }

    /**
     * Returns the stored reference as is; it may be null or any type.
     */
    public Object getOperateTime() {
        return operateTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public double getPrice() {
        return price;
    }

    public Object getProcessId() {
        return processId;
    }

    public Object getProcessStatus() {
        return processStatus;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public int getRegOrderStatus() {
        return regOrderStatus;
    }

    public String getRegOrderStatusCn() {
        return regOrderStatusCn;
    }

    public int getRegProcessStatus() {
        return regProcessStatus;
    }

    public String getRegProcessStatusCn() {
        return regProcessStatusCn;
    }

    public String getRemarkContent() {
        return remarkContent;
    }

    public String getRemarkId() {
        return remarkId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeCn() {
        return serviceTypeCn;
    }

    public String getSortTime() {
        return sortTime;
    }

    public int getStatus() {
        return status;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public int getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setClassOrderStatus(int classOrderStatus) {
        this.classOrderStatus = classOrderStatus;
    }

    public void setClassOrderStatusCn(String classOrderStatusCn) {
        this.classOrderStatusCn = classOrderStatusCn;
    }

    /**
     * Setting this text does not change status, and setting status does not change it.
     */
    public void setCnStatus(String cnStatus) {
        this.cnStatus = cnStatus;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCompensationType(int compensationType) {
        this.compensationType = compensationType;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExplosionsOrderStatus(int explosionsOrderStatus) {
        this.explosionsOrderStatus = explosionsOrderStatus;
    }

    public void setExplosionsOrderStatusCn(String explosionsOrderStatusCn) {
        this.explosionsOrderStatusCn = explosionsOrderStatusCn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgUrl4iOS3x(String imgUrl4iOS3x) {
        this.imgUrl4iOS3x = imgUrl4iOS3x;
    }

    public void setImgUrlAndroid(String imgUrlAndroid) {
        this.imgUrlAndroid = imgUrlAndroid;
    }

    public void setImgUrlIOS2x(String imgUrlIOS2x) {
        this.imgUrlIOS2x = imgUrlIOS2x;
    }

    public void setImgUrlIOS3x(String imgUrlIOS3x) {
        this.imgUrlIOS3x = imgUrlIOS3x;
    }

    public void setIndividuationOrderStatus(int individuationOrderStatus) {
        this.individuationOrderStatus = individuationOrderStatus;
    }

    public void setIndividuationOrderStatusCn(String individuationOrderStatusCn) {
        this.individuationOrderStatusCn = individuationOrderStatusCn;
    }

    public void setInsnailOrderId(String insnailOrderId) {
        this.insnailOrderId = insnailOrderId;
    }

    public void setInsnailOrderName(String insnailOrderName) {
        this.insnailOrderName = insnailOrderName;
    }

    public void setInsnailOrderType(int insnailOrderType) {
        this.insnailOrderType = insnailOrderType;
    }

    public void setIsSendHealth(String isSendHealth) {
        this.isSendHealth = isSendHealth;
    }

    public void setLevelrank(int levelrank) {
        this.levelrank = levelrank;
    }

    /**
     * Accepts any object, including null, with no type check.
     */
    public void setOperateTime(Object operateTime) {
        this.operateTime = operateTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Also accepts negative values and NaN; nothing bounds it.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setProcessId(Object processId) {
        this.processId = processId;
    }

    public void setProcessStatus(Object processStatus) {
        this.processStatus = processStatus;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    /**
     * Like the other paired setters, this leaves regOrderStatusCn as it was.
     */
    public void setRegOrderStatus(int regOrderStatus) {
        this.regOrderStatus = regOrderStatus;
    }

    public void setRegOrderStatusCn(String regOrderStatusCn) {
        this.regOrderStatusCn = regOrderStatusCn;
    }

    public void setRegProcessStatus(int regProcessStatus) {
        this.regProcessStatus = regProcessStatus;
    }

    public void setRegProcessStatusCn(String regProcessStatusCn) {
        this.regProcessStatusCn = regProcessStatusCn;
    }

    public void setRemarkContent(String remarkContent) {
        this.remarkContent = remarkContent;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeCn(String serviceTypeCn) {
        this.serviceTypeCn = serviceTypeCn;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Any int is accepted; no allowed set of type codes is checked here.
     */
    public void setType(int type) {
        this.type = type;
    }
}
