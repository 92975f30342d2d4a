/*
 * Groups a customer's profile into four parts: base information, the latest assignment, the latest
 * consultation and the latest remark, each a static nested class. A caller builds each part,
 * attaches it with the matching setter, and later reads it back through the getters. The getters
 * return the same nested object rather than a copy, so edits made through a returned part change
 * the aggregate too. Any part that was never attached stays null, so readers must null-check
 * before reaching into it.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;

public class CustomerInfoEntity implements Serializable {
    /**
     * Each of these four fields holds one nested object; the outer class never creates them
     * itself, so all four start null.
     */
    private BaseInfoBean baseInfo;
    private LatestAssignRecordBean latestAssignRecord;
    private LatestConsultRecordBean latestConsultRecord;
    private LatestRemarkBean latestRemark;

    public BaseInfoBean getBaseInfo() {
        return baseInfo;
    }

    public LatestAssignRecordBean getLatestAssignRecord() {
        return latestAssignRecord;
    }

    public LatestConsultRecordBean getLatestConsultRecord() {
        return latestConsultRecord;
    }

    public LatestRemarkBean getLatestRemark() {
        return latestRemark;
    }

    /**
     * Replacing a part swaps the reference, and the previous object is no longer reachable from
     * this instance.
     */
    public void setBaseInfo(BaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setLatestAssignRecord(LatestAssignRecordBean latestAssignRecord) {
        this.latestAssignRecord = latestAssignRecord;
    }

    public void setLatestConsultRecord(LatestConsultRecordBean latestConsultRecord) {
        this.latestConsultRecord = latestConsultRecord;
    }

    public void setLatestRemark(LatestRemarkBean latestRemark) {
        this.latestRemark = latestRemark;
    }

    /**
     * Static nested, so it can be created without a CustomerInfoEntity. It implements Serializable
     * because the outer object's default serialization also writes this field, and a
     * non-serializable value there would make that fail with NotSerializableException; the other
     * three nested classes follow the same rule.
     */
    public static class BaseInfoBean implements Serializable {

        private String adviserSysUserName;
        private String channelCode;
        /**
         * All eight fields, including the times and the URL, are plain strings; no date parsing or
         * URL checking happens here.
         */
        private String channelCodeTime;
        private String channelName;
        private String riskReportUrl;
        private String serviceLevel;
        private String serviceStatus;
        private String subscribeTime;

        public String getAdviserSysUserName() {
            return adviserSysUserName;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getChannelCodeTime() {
            return channelCodeTime;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getRiskReportUrl() {
            return riskReportUrl;
        }

        public String getServiceLevel() {
            return serviceLevel;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public String getSubscribeTime() {
            return subscribeTime;
        }

        public void setAdviserSysUserName(String adviserSysUserName) {
            this.adviserSysUserName = adviserSysUserName;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setChannelCodeTime(String channelCodeTime) {
            this.channelCodeTime = channelCodeTime;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setRiskReportUrl(String riskReportUrl) {
            this.riskReportUrl = riskReportUrl;
        }

        public void setServiceLevel(String serviceLevel) {
            this.serviceLevel = serviceLevel;
        }

        public void setServiceStatus(String serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public void setSubscribeTime(String subscribeTime) {
            this.subscribeTime = subscribeTime;
        }
    }

    /**
     * Records the latest assignment: its creation time, creator, remark, an int scenes value and a
     * system user name.
     */
    public static class LatestAssignRecordBean implements Serializable {

        private String createTime;
        private String creator;
        private String remark;
        /**
         * A primitive int, so an unset value reads as 0; the setter accepts any int.
         */
        private int scenes;
        private String sysUserName;

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public String getRemark() {
            return remark;
        }

        public int getScenes() {
            return scenes;
        }

        public String getSysUserName() {
            return sysUserName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setScenes(int scenes) {
            this.scenes = scenes;
        }

        public void setSysUserName(String sysUserName) {
            this.sysUserName = sysUserName;
        }
    }

    /**
     * Uses the same field names as ConsultRecordsEntity, but consultOrderStatus and
     * serverLevelType are primitive ints here, so an absent value reads as 0 rather than null.
     * Code that copies between the two types must handle a null Integer before assigning it to
     * these fields.
     */
    public static class LatestConsultRecordBean implements Serializable {

        private String brokerSysUserName;
        private String consultOrderAddTime;
        private String consultOrderOriginText;
        private int consultOrderStatus;
        /**
         * The status text is independent of consultOrderStatus; neither setter updates the other,
         * so a caller that changes one must set both to keep them matching.
         */
        private String consultOrderStatusText;
        private String registerOrderSn;
        private String serverLevelName;
        private int serverLevelType;

        public String getBrokerSysUserName() {
            return brokerSysUserName;
        }

        public String getConsultOrderAddTime() {
            return consultOrderAddTime;
        }

        public String getConsultOrderOriginText() {
            return consultOrderOriginText;
        }

        public int getConsultOrderStatus() {
            return consultOrderStatus;
        }

        public String getConsultOrderStatusText() {
            return consultOrderStatusText;
        }

        public String getRegisterOrderSn() {
            return registerOrderSn;
        }

        public String getServerLevelName() {
            return serverLevelName;
        }

        public int getServerLevelType() {
            return serverLevelType;
        }

        public void setBrokerSysUserName(String brokerSysUserName) {
            this.brokerSysUserName = brokerSysUserName;
        }

        public void setConsultOrderAddTime(String consultOrderAddTime) {
            this.consultOrderAddTime = consultOrderAddTime;
        }

        public void setConsultOrderOriginText(String consultOrderOriginText) {
            this.consultOrderOriginText = consultOrderOriginText;
        }

        public void setConsultOrderStatus(int consultOrderStatus) {
            this.consultOrderStatus = consultOrderStatus;
        }

        public void setConsultOrderStatusText(String consultOrderStatusText) {
            this.consultOrderStatusText = consultOrderStatusText;
        }

        public void setRegisterOrderSn(String registerOrderSn) {
            this.registerOrderSn = registerOrderSn;
        }

        public void setServerLevelName(String serverLevelName) {
            this.serverLevelName = serverLevelName;
        }

        public void setServerLevelType(int serverLevelType) {
            this.serverLevelType = serverLevelType;
        }
    }

    /**
     * Records the latest remark with its time, creator and text, plus a type stored both as an int
     * code and as text.
     */
    public static class LatestRemarkBean implements Serializable {

        private String createTime;
        private String creator;
        private String remark;
        /**
         * As with the consult status, remarkType and remarkTypeText are set separately and nothing
         * keeps them consistent; remarkType starts at 0.
         */
        private int remarkType;
        private String remarkTypeText;

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public String getRemark() {
            return remark;
        }

        public int getRemarkType() {
            return remarkType;
        }

        public String getRemarkTypeText() {
            return remarkTypeText;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRemarkType(int remarkType) {
            this.remarkType = remarkType;
        }

        public void setRemarkTypeText(String remarkTypeText) {
            this.remarkTypeText = remarkTypeText;
        }
    }
}
