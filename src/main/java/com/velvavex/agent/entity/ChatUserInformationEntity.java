/*
 * Gathers the user details shown in the IM screen as eight independent sections, each a separate
 * object with its own getter and setter. Seven sections are nested inner classes of this one, and
 * insurance tracking uses the separate ChatInsureTrackInfoEntity. Nothing here creates, fills or
 * links the sections; every field starts null until a setter assigns it. All section values are
 * strings or lists of strings, passed through unchanged with no parsing or validation.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：IM中展示用户信息的实体类
 *
 */
public class ChatUserInformationEntity implements Serializable {
    
    /**
     * Each section may be null on its own, so readers must check every section before using it.
     */
    private ChannelInfo channelInfo; //渠道信息
    private DemMsgAndNeed demMsgAndNeed; //数据信息
    private HeadMsg headMsg; //头部信息
    private HistoryUrl historyUrl; //聊天记录地址
    /**
     * The one section typed with a top-level entity instead of a nested class.
     */
    private ChatInsureTrackInfoEntity insuredTracking; //投保进度信息
    private Registration registration; //接待信息
    private ServiceNote serviceNote; //服务记录
    /**
     * Holds a single transfer, not a list of them.
     */
    private Transfer transfer; //转接记录

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public DemMsgAndNeed getDemMsgAndNeed() {
        return demMsgAndNeed;
    }

    public HeadMsg getHeadMsg() {
        return headMsg;
    }

    public HistoryUrl getHistoryUrl() {
        return historyUrl;
    }

    public ChatInsureTrackInfoEntity getInsuredTracking() {
        return insuredTracking;
    }

    public Registration getRegistration() {
        return registration;
    }

    public ServiceNote getServiceNote() {
        return serviceNote;
    }
    
    public Transfer getTransfer() {
        return transfer;
    }
    
    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setDemMsgAndNeed(DemMsgAndNeed demMsgAndNeed) {
        this.demMsgAndNeed = demMsgAndNeed;
    }

    public void setHeadMsg(HeadMsg headMsg) {
        this.headMsg = headMsg;
    }

    public void setHistoryUrl(HistoryUrl historyUrl) {
        this.historyUrl = historyUrl;
    }

    public void setInsuredTracking(ChatInsureTrackInfoEntity insuredTracking) {
        this.insuredTracking = insuredTracking;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public void setServiceNote(ServiceNote serviceNote) {
        this.serviceNote = serviceNote;
    }

    public void setTransfer(Transfer transfer) {
        this.transfer = transfer;
    }

    /**
     * Non-static inner class, as are the other nested sections: each instance holds a reference to
     * an enclosing ChatUserInformationEntity, so it can only be created through one, and
     * serializing it also serializes that outer object.
     */
    public class ChannelInfo implements Serializable{
        
        private String adviser; //服务顾问
        private String channel; //渠道名称
        /**
         * channelCodeTime and subscribeTime are kept as text and never parsed here.
         */
        private String channelCodeTime; //渠道码生成时间
        private String mediaCode; //媒体码
        /**
         * Both this section and HeadMsg have a name field; nothing here keeps the two in step.
         */
        private String name; //用户中文名
        private String subscribeTime; //关注时间

        public String getAdviser() {
            return adviser;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelCodeTime() {
            return channelCodeTime;
        }

        public String getMediaCode() {
            return mediaCode;
        }

        public String getName() {
            return name;
        }

        public String getSubscribeTime() {
            return subscribeTime;
        }

        public void setAdviser(String adviser) {
            this.adviser = adviser;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setChannelCodeTime(String channelCodeTime) {
            this.channelCodeTime = channelCodeTime;
        }

        public void setMediaCode(String mediaCode) {
            this.mediaCode = mediaCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubscribeTime(String subscribeTime) {
            this.subscribeTime = subscribeTime;
        }
    }
    
    /**
     * Its fields are public as well as wrapped in accessors, so code may write them either way.
     */
    public class DemMsgAndNeed implements Serializable{
        
        /**
         * Msg and Need lists come in pairs for each group, and zinv has two numbered pairs.
         * Setters keep the caller's list reference, so later changes to that list show through the
         * getters.
         */
        public List<String> benrenMsg;
        public List<String> benrenNeed;
        /**
         * The only non-list field here, held as text.
         */
        public String demTime;
        public List<String> fumuMsg;
        public List<String> fumuNeed;
        public List<String> peiouMsg;
        public List<String> peiouNeed;
        public List<String> zinvMsg1;
        public List<String> zinvMsg2;
        public List<String> zinvNeed1;
        public List<String> zinvNeed2;

        public List<String> getBenrenMsg() {
            return benrenMsg;
        }

        public List<String> getBenrenNeed() {
            return benrenNeed;
        }

        public String getDemTime() {
            return demTime;
        }

        public List<String> getFumuMsg() {
            return fumuMsg;
        }

        public List<String> getFumuNeed() {
            return fumuNeed;
        }

        public List<String> getPeiouMsg() {
            return peiouMsg;
        }

        public List<String> getPeiouNeed() {
            return peiouNeed;
        }

        public List<String> getZinvMsg1() {
            return zinvMsg1;
        }

        public List<String> getZinvMsg2() {
            return zinvMsg2;
        }

        public List<String> getZinvNeed1() {
            return zinvNeed1;
        }

        public List<String> getZinvNeed2() {
            return zinvNeed2;
        }

        public void setBenrenMsg(List<String> benrenMsg) {
            this.benrenMsg = benrenMsg;
        }

        public void setBenrenNeed(List<String> benrenNeed) {
            this.benrenNeed = benrenNeed;
        }

        public void setDemTime(String demTime) {
            this.demTime = demTime;
        }

        public void setFumuMsg(List<String> fumuMsg) {
            this.fumuMsg = fumuMsg;
        }

        public void setFumuNeed(List<String> fumuNeed) {
            this.fumuNeed = fumuNeed;
        }

        public void setPeiouMsg(List<String> peiouMsg) {
            this.peiouMsg = peiouMsg;
        }

        public void setPeiouNeed(List<String> peiouNeed) {
            this.peiouNeed = peiouNeed;
        }

        public void setZinvMsg1(List<String> zinvMsg1) {
            this.zinvMsg1 = zinvMsg1;
        }

        public void setZinvMsg2(List<String> zinvMsg2) {
            this.zinvMsg2 = zinvMsg2;
        }

        public void setZinvNeed1(List<String> zinvNeed1) {
            this.zinvNeed1 = zinvNeed1;
        }

        public void setZinvNeed2(List<String> zinvNeed2) {
            this.zinvNeed2 = zinvNeed2;
        }
    }
    
    /**
     * Header section; typeNameList is stored as given and may be null or empty.
     */
    public class HeadMsg implements Serializable{

        private String channelName; //渠道名称
        private String imgUrl; //头像图片地址
        private String name; //用户中文名
        private List<String> typeNameList; //用户类型集合

        public String getChannelName() {
            return channelName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public List<String> getTypeNameList() {
            return typeNameList;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTypeNameList(List<String> typeNameList) {
            this.typeNameList = typeNameList;
        }
    }
    
    /**
     * Wraps a single url string. The outer field of the same name holds this wrapper, so reading
     * the url takes getHistoryUrl().getHistoryUrl().
     */
    public class HistoryUrl implements Serializable{
        private String historyUrl;

        public String getHistoryUrl() {
            return historyUrl;
        }

        public void setHistoryUrl(String historyUrl) {
            this.historyUrl = historyUrl;
        }
    }

    /**
     * processStatus and type are plain strings, not numeric codes, and are shown or compared as
     * given.
     */
    public class Registration implements Serializable{
        private String createTime; //接待时间 或 注册时间
        private String name; //分配给的服务人员名称
        private String processStatus; //处理状态，已处理、未处理
        private String type; //服务类型

        public String getCreateTime() {
            return createTime;
        }

        public String getName() {
            return name;
        }

        public String getProcessStatus() {
            return processStatus;
        }

        public String getType() {
            return type;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProcessStatus(String processStatus) {
            this.processStatus = processStatus;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
    
    /**
     * One service note made of its content, author and creation time, all as strings.
     */
    public class ServiceNote implements Serializable{
        private String content; //内容
        private String createBy; //创建人
        private String createTime; //创建时间

        public String getContent() {
            return content;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
    
    /**
     * Has fields like those of ChatThroughConnectionRecordEntity, but under different names;
     * nothing here converts between the two.
     */
    public class Transfer implements Serializable{
        private String createTime; //转接时间
        private String inName; //转入名称
        private String msg; //转接原因
        private String outName; //转出名称

        public String getCreateTime() {
            return createTime;
        }

        public String getInName() {
            return inName;
        }

        public String getMsg() {
            return msg;
        }

        public String getOutName() {
            return outName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setInName(String inName) {
            this.inName = inName;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setOutName(String outName) {
            this.outName = outName;
        }
    }
}
