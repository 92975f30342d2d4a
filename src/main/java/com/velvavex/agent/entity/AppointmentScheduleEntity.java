/*
 * Carries one appointment record that is built from a string-keyed map. Most values are cast
 * straight to String or ArrayList, and errFlag, step, showType and recommands are parsed from
 * numeric strings into Integer. Each LinkedTreeMap in insureImgsList becomes an inner ImageEntity.
 * After construction, callers read and change the fields through getters and setters. Two getters,
 * getExpressageCompany and getExpressageIndex, derive a display name and a list position from the
 * same userExpressComPY code by testing the codes in the same order. getVideoShow writes its
 * default back into the field, and the public fields planType, calObject and values let records
 * nest.
 */
package com.velvavex.agent.entity;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预约时间轴实体
 */
public class AppointmentScheduleEntity implements Serializable {
    public static final String STATUS_DISEASE_AUDITED_NO = "0";//状态字段，是否告知健康1,是 0，否
    public static final String STATUS_DISEASE_AUDITED_YES = "1";

    public static final String STATUS_REG_DISEASE_AUDITED_NO = "0";//是否回复健康
    public static final String STATUS_REG_DISEASE_AUDITED_YES = "1";

    public static final String STATUS_REG_NO = "0";//是否单独登记 1,是 0,否'
    public static final String STATUS_REG_YES = "1";

    public static final String IS_SHOW_NO = "0";//是否展示时间轴 1,是 0,否'
    public static final String IS_SHOW_YES = "1";

    public static final String INSURE_ISTELL_HEALTH_INFO_NO = "0";//是否有特殊体况告知 1,是 0,否',
    public static final String INSURE_ISTELL_HEALTH_INFO_YES = "1";

    public static final String HOLDER_ISTELL_HEALTH_INFO_NO = "0";//是否有特殊体况告知 1,是 0,否',
    public static final String HOLDER_ISTELL_HEALTH_INFO_YES = "1";

    /**
     * Values for showType. The field starts at SHOW_TYPE_0, so the constructor keeps 0 whenever
     * the map has no usable showType.
     */
    public static final int SHOW_TYPE_0 = 0;
    public static final int SHOW_TYPE_1 = 1;
    public static final int SHOW_TYPE_2 = 2;
    public static final int SHOW_TYPE_3 = 3;

    /**
     * getVideoShow returns VIDEO_NOT_SHOW when videoShow is null or empty, which is how the
     * default is applied.
     */
    public static final String VIDEO_NOT_SHOW = "0";//0 不展示（默认） 1展示
    public static final String VIDEO_SHOW = "1";

    /**
     * Ten consecutive step numbers, from 1 to 10.
     */
    public static final int STEP1 = 1;
    public static final int STEP2 = 2;
    public static final int STEP3 = 3;
    public static final int STEP4 = 4;
    public static final int STEP5 = 5;
    public static final int STEP6 = 6;
    public static final int STEP7 = 7;
    public static final int STEP8 = 8;
    public static final int STEP9 = 9;
    public static final int STEP10 = 10;

    /**
     * Stays null when the map has no errFlag or holds an empty string. getErrFlag unboxes it, so
     * that call needs a non-empty errFlag from the map or a prior setErrFlag.
     */
    private Integer errFlag;
    /**
     * Filled from the map key "step", not "stepTime". Like errFlag, it stays null when that key is
     * absent or empty, and getStep unboxes it, so step must be set before getStep is called.
     */
    private Integer step;
    /**
     * Field initializers run before the constructor body, so this default survives unless the map
     * has a non-empty showType. That is why getShowType can unbox without a null check.
     */
    private Integer showType = SHOW_TYPE_0;
    private String imgUrlAndroid;    //安卓端图片地址
    private String imgUrlIOS2x;      //ios端2倍图片地址
    private String imgUrlIOS3x;      //ios端3倍图片地址
    private String productName;      //险种名称
    private String productId;      //产品Id
    private String productUrl;     //产品url
    private String policyId;       //策略Id
    private String contraUs;       //险种测试点
    private String price;          //价格
    private String yuyueId;        //首页投保吼需要预约id
    private String yuyueTime;    //预约时间
    private String status;       //状态字段
    private String cancelReason; //取消原因
    private String repealTime;   //撤销申请时间

    private String title;
    private String stepTime;

    private String result;//结果
    private String remark;//备注
    private String amount;//基本保险金额
    private String premiumOfYear;//首年保费
    private String payType;//缴费方式
    private String policyTerm;//保险期间 格式：100岁
    private String holderName;//投保人姓名
    private String insureName;//被保人姓名
    private ArrayList<String> benefitName;//其他的权益名称 格式 重疾险*1、意外险*1，分号分隔
    private String message1;//提示 词条
    private String holderInfoId;//投保人信息id
    private ArrayList<String> holderHealthType;//健康告知：有异常  格式 张三（投保人）心脏病、右肺切除，分号分隔
    private ArrayList<String> insureHealthType;//健康告知：有异常 格式 张三（被保人）心脏病、右肺切除，分号分隔
    private String holderIsTellHealthInfo;//是否有特殊体况告知 1,是 0,否'
    private String insureIsTellHealthInfo;//是否有特殊体况告知 1,是 0,否'
    private String insureInfoId;//被保人id
    private String isShow;//是否展示邮寄 0:不展示 1展示
    private String userExpressNo;//用户填写的快递单号
    private String userExpressComPY;//用户填写的快递公司拼音
    private String kd100url;//获取物流公司状态情况
    private String postType;//回寄方式：保险公司邮寄、用户邮寄
    private String expressCom;//回寄快递公司编码 保险公司提供
    private String expressNo;//回寄单号 保险公司提供
    private String getPostPerson;//收件人
    private String getPostPhone;//收件人电话
    private String getPostAddress;//收件地址
    private String woniuUserExpressNo;//用户填写的快递单号
    private String woniuUserExpressComCn;//用户填写的快递公司中文名字
    private String woniuUserExpressComPY;//用户填写的快递公司拼音
    private String woniuPostShow;//是否展示邮寄 0:不展示 1展示
    /**
     * Parsed from a numeric string like errFlag, but getRecommands returns the Integer itself, so
     * callers may receive null.
     */
    private Integer recommands;
    private String fileUrl;//电子保单url
    private String message2;//重疾险说明
    private String message3;//健康告知提示
    private String message4;//核保结果文案
    private String message5;//回寄提示
    private String message6;//注意事项
    private String holderPreCheckResult;//核保结果 投保人 未提交：“未提交”|已通过：“正常承保”|加费秒杀：“特定疾病除外”|二次核保：“此单需要二次核保”|已拒保“此单投保被拒”
    private String insurePreCheckResult;//核保结果:未提交：“未提交”|正常承保：“正常承保”|加费秒杀：“特定疾病除外”|二次核保：“此单需要二次核保”|已拒保“此单投保被拒”
    /**
     * Always non-null after the map constructor runs: it is set to an empty list first and filled
     * only when the map has insureImgsList.
     */
    private List<ImageEntity> insureImgsList; //被保人回访图片链接集合
    private String diseaseRegAuditStatus;//回访状态：已审核：是|待审核：否 0，否，1是
    private String hasRegistration;//是否单独有登记
    private String diseaseChanceAuditStatus;//机会告知 0，否，1是
    private String registrationId;//登记编号
    private String holderAnswerType;//投保人健康告知类型:无合适选项:0|都没有:1|有:2
    private String insureAnswerType;//被保人健康告知类型:无合适选项:0|都没有:1|有:2
    private String holderHealthInfoExplain;//投保人健康告本说明字串
    private String insureHealthInfoExplain;//被保人健康告本说明字串
    /**
     * A scratch field: getExpressageIndex resets and overwrites it on every call, then returns it,
     * so its value only reflects the latest call.
     */
    private int expressageIndex;
    /**
     * The map constructor does not fill valueDesc or name; only their setters do.
     */
    private String valueDesc;
    private String name;
    /**
     * Public fields of the same type, so one record can hold others. The map constructor never
     * assigns them, so they stay null unless callers set them directly.
     */
    public AppointmentScheduleEntity planType;
    public AppointmentScheduleEntity calObject;
    public List<AppointmentScheduleEntity> values;

    /**
     * Expects every scalar value under these keys to be a String and every list value to be an
     * ArrayList. A value of another type, such as a number parsed as Double, ends the constructor
     * with a ClassCastException. Keys that are missing just leave their fields null.
     */
    public AppointmentScheduleEntity(Map<String, Object> map) {
        // An empty or missing errFlag leaves the field null. Text such as "3" becomes 3, while
        // text that is not a plain integer, such as "3.0", makes Integer.parseInt throw
        // NumberFormatException.
        String errFlag = (String) map.get("errFlag");
        if (!TextUtils.isEmpty(errFlag)) {
            this.errFlag = Integer.parseInt(errFlag);
        }
        // The local variable named stepTime holds the "step" value. The stepTime field is read
        // separately from the "stepTime" key.
        String stepTime = (String) map.get("step");
        if (!TextUtils.isEmpty(stepTime)) {
            this.step = Integer.parseInt(stepTime);
        }
        // Parsed only when non-empty. For example, "2" gives SHOW_TYPE_2, and an absent key keeps
        // the SHOW_TYPE_0 default.
        String showType = (String) map.get("showType");
        if (!TextUtils.isEmpty(showType)) {
            this.showType = Integer.parseInt(showType);
        }

        this.productId = (String) map.get("productId");
        this.productUrl = (String) map.get("productUrl");
        this.policyId = (String) map.get("policyId");
        this.contraUs = (String) map.get("contraUs");
        this.productName = (String) map.get("productName");
        this.yuyueId = (String) map.get("yuyueId");
        this.yuyueTime = (String) map.get("yuyueTime");
        this.imgUrlAndroid = (String) map.get("imgUrlAndroid");
        this.imgUrlIOS2x = (String) map.get("imgUrlIOS2x");
        this.imgUrlIOS3x = (String) map.get("imgUrlIOS3x");
        this.price = (String) map.get("price");
        this.status = (String) map.get("status");
        this.cancelReason = (String) map.get("cancelReason");
        this.repealTime = (String) map.get("repealTime");
        this.title = (String) map.get("title");
        this.stepTime = (String) map.get("stepTime");
        this.premiumOfYear = (String) map.get("premiumOfYear");
        this.amount = (String) map.get("amount");
        this.payType = (String) map.get("payType");
        this.policyTerm = (String) map.get("policyTerm");
        this.holderName = (String) map.get("holderName");
        this.insureName = (String) map.get("insureName");
        // A raw cast: only the ArrayList type is checked here, not that the elements are Strings.
        // A wrong element type surfaces later, when an element is read as String. The same holds
        // for holderHealthType and insureHealthType below.
        this.benefitName = (ArrayList) map.get("benefitName");
        this.message1 = (String) map.get("message1");
        this.holderInfoId = (String) map.get("holderInfoId");
        this.holderHealthType = (ArrayList) map.get("holderHealthType");
        this.insureHealthType = (ArrayList) map.get("insureHealthType");
        this.holderIsTellHealthInfo = (String) map.get("holderIsTellHealthInfo");
        this.insureIsTellHealthInfo = (String) map.get("insureIsTellHealthInfo");
        this.insureInfoId = (String) map.get("insureInfoId");
        this.isShow = (String) map.get("isShow");
        this.result = (String) map.get("result");
        this.remark = (String) map.get("remark");
        this.expressCom = (String) map.get("expressCom");
        this.expressNo = (String) map.get("expressNo");
        this.getPostAddress = (String) map.get("getPostAddress");
        this.getPostPerson = (String) map.get("getPostPerson");
        this.getPostPhone = (String) map.get("getPostPhone");
        this.message2 = (String) map.get("message2");
        this.userExpressNo = (String) map.get("userExpressNo");
        this.userExpressComPY = (String) map.get("userExpressComPY");
        this.kd100url = (String) map.get("kd100url");
        this.postType = (String) map.get("postType");
        this.message3 = (String) map.get("message3");
        this.message4 = (String) map.get("message4");
        this.message5 = (String) map.get("message5");
        this.message6 = (String) map.get("message6");
        this.holderPreCheckResult = (String) map.get("holderPreCheckResult");
        this.insurePreCheckResult = (String) map.get("insurePreCheckResult");
        // Created before the lookup so the list is empty rather than null when the map has no
        // images.
        this.insureImgsList = new ArrayList<>();
        // The for-each loop casts each element to LinkedTreeMap, so any other element type throws
        // ClassCastException while the list is being walked.
        List<LinkedTreeMap> list = (List) map.get("insureImgsList");
        if (list != null) {
            for (LinkedTreeMap gsonMap : list) {
                // ImageEntity is an inner, non-static class, so each image is created bound to
                // this record and keeps a reference to it.
                ImageEntity la = new ImageEntity();
                // The image map's "id" goes into imgId. ImageEntity.id is left null here.
                la.setImgId((String) gsonMap.get("id"));
                la.setUrl((String) gsonMap.get("url")); //图片链接
                insureImgsList.add(la);
            }
        }
        this.diseaseRegAuditStatus = (String) map.get("diseaseRegAuditStatus");
        this.hasRegistration = (String) map.get("hasRegistration");
        this.diseaseChanceAuditStatus = (String) map.get("diseaseChanceAuditStatus");
        this.registrationId = (String) map.get("registrationId");
        this.holderAnswerType = (String) map.get("holderAnswerType");
        this.insureAnswerType = (String) map.get("insureAnswerType");
        this.holderHealthInfoExplain = (String) map.get("holderHealthInfoExplain");
        this.insureHealthInfoExplain = (String) map.get("insureHealthInfoExplain");
        this.woniuUserExpressNo = (String) map.get("woniuUserExpressNo");
        this.woniuUserExpressComCn = (String) map.get("woniuUserExpressComCn");
        this.woniuUserExpressComPY = (String) map.get("woniuUserExpressComPY");
        this.woniuPostShow = (String) map.get("woniuPostShow");
        // Parsed the same way as errFlag: it stays null when empty or absent and throws
        // NumberFormatException on text that is not an integer.
        String recommands = (String) map.get("recommands");
        if (!TextUtils.isEmpty(recommands)) {
            this.recommands = Integer.parseInt(recommands);
        }

        this.fileUrl = (String) map.get("fileUrl");
        // Declared below the constructor, but it has no initializer, so the value assigned here is
        // not overwritten. Java runs field initializers before the constructor body, whatever
        // their place in the class text.
        this.videoShow = (String) map.get("videoShow");
    }

    /**
     * May be null or empty after construction. getVideoShow replaces either with VIDEO_NOT_SHOW on
     * first read.
     */
    private String videoShow;

    /**
     * Holds one image of insureImgsList. Being non-static and Serializable, serializing an
     * ImageEntity also serializes the enclosing record it is bound to.
     */
    public class ImageEntity implements Serializable {
        /**
         * Separate from imgId. The map constructor never sets it, so it only has a value after
         * setId.
         */
        private String id;
        private String imgId;
        private String url;

        public String getId() {
            return id;
        }

        public String getImgId() {
            return imgId;
        }

        public String getUrl() {
            return url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    public String getAmount() {
        return amount;
    }

    public ArrayList<String> getBenefitName() {
        return benefitName;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getContraUs() {
        return contraUs;
    }

    public String getDiseaseChanceAuditStatus() {
        return diseaseChanceAuditStatus;
    }

    public String getDiseaseRegAuditStatus() {
        return diseaseRegAuditStatus;
    }

    public int getErrFlag() {
        // Unboxes the Integer field, so it throws NullPointerException when errFlag was never
        // parsed or set.
        return errFlag;
    }

    public String getExpressCom() {
        return expressCom;
    }

    public String getExpressNo() {
        return expressNo;
    }

    /**
     * 获取物流公司的名称
     *
     * @return
     */
    public String getExpressageCompany() {
        // Maps the courier code in userExpressComPY to a display name. For example, "ems" gives
        // "EMS". Null or empty gives the "请选择" prompt, and any code not listed gives "其他". The
        // initial empty string is always replaced by one of the branches.
        String expressageCompanyName = "";
        // Tested first, so a null code never reaches the equals calls. Those calls put the literal
        // first and would return false for null anyway.
        if (TextUtils.isEmpty(userExpressComPY)) {
            expressageCompanyName = "请选择";
        } else if ("shunfeng".equals(userExpressComPY)) {
            expressageCompanyName = "顺丰快递";
        } else if ("ems".equals(userExpressComPY)) {
            expressageCompanyName = "EMS";
        } else if ("yunda".equals(userExpressComPY)) {
            expressageCompanyName = "韵达快递";
        } else if ("yuantong".equals(userExpressComPY)) {
            expressageCompanyName = "圆通快递";
        } else if ("shentong".equals(userExpressComPY)) {
            expressageCompanyName = "申通快递";
        } else if ("tiantian".equals(userExpressComPY)) {
            expressageCompanyName = "天天快递";
        } else if ("zhongtong".equals(userExpressComPY)) {
            expressageCompanyName = "中通快递";
        } else if ("zhaijisong".equals(userExpressComPY)) {
            expressageCompanyName = "宅急送";
        } else if ("quanfengkuaidi".equals(userExpressComPY)) {
            expressageCompanyName = "全峰快递";
        } else if ("youzhengguonei".equals(userExpressComPY)) {
            expressageCompanyName = "邮政包裹";
        } else {
            expressageCompanyName = "其他";
        }
        return expressageCompanyName;
    }

    /**
     * 获取物流公司的下标,跟拼音对应
     */
    public int getExpressageIndex() {
        // Maps the same codes, in the same order as getExpressageCompany, to positions 0 to 10.
        // For example, "yunda" gives 2 and an unlisted code gives 10, matching "其他". Null or empty
        // also gives 0, the same as "shunfeng", so the index alone cannot tell "no choice" apart
        // from that courier; getExpressageCompany still can.
        expressageIndex = 0;
        if (TextUtils.isEmpty(userExpressComPY)) {
            expressageIndex = 0;
        } else if ("shunfeng".equals(userExpressComPY)) {
            expressageIndex = 0;
        } else if ("ems".equals(userExpressComPY)) {
            expressageIndex = 1;
        } else if ("yunda".equals(userExpressComPY)) {
            expressageIndex = 2;
        } else if ("yuantong".equals(userExpressComPY)) {
            expressageIndex = 3;
        } else if ("shentong".equals(userExpressComPY)) {
            expressageIndex = 4;
        } else if ("tiantian".equals(userExpressComPY)) {
            expressageIndex = 5;
        } else if ("zhongtong".equals(userExpressComPY)) {
            expressageIndex = 6;
        } else if ("zhaijisong".equals(userExpressComPY)) {
            expressageIndex = 7;
        } else if ("quanfengkuaidi".equals(userExpressComPY)) {
            expressageIndex = 8;
        } else if ("youzhengguonei".equals(userExpressComPY)) {
            expressageIndex = 9;
        } else {
            expressageIndex = 10;
        }
        return expressageIndex;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getGetPostAddress() {
        return getPostAddress;
    }

    public String getGetPostPerson() {
        return getPostPerson;
    }

    public String getGetPostPhone() {
        return getPostPhone;
    }

    public String getHasRegistration() {
        return hasRegistration;
    }

    public String getHolderAnswerType() {
        return holderAnswerType;
    }

    public String getHolderHealthInfoExplain() {
        return holderHealthInfoExplain;
    }

    public ArrayList<String> getHolderHealthType() {
        return holderHealthType;
    }

    public String getHolderInfoId() {
        return holderInfoId;
    }

    public String getHolderIsTellHealthInfo() {
        return holderIsTellHealthInfo;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getHolderPreCheckResult() {
        return holderPreCheckResult;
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

    public String getInsureAnswerType() {
        return insureAnswerType;
    }

    public String getInsureHealthInfoExplain() {
        return insureHealthInfoExplain;
    }

    public ArrayList<String> getInsureHealthType() {
        return insureHealthType;
    }

    public List<ImageEntity> getInsureImgsList() {
        return insureImgsList;
    }

    public String getInsureInfoId() {
        return insureInfoId;
    }

    public String getInsureIsTellHealthInfo() {
        return insureIsTellHealthInfo;
    }

    public String getInsureName() {
        return insureName;
    }

    public String getInsurePreCheckResult() {
        return insurePreCheckResult;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getKd100url() {
        return kd100url;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }

    public String getMessage4() {
        return message4;
    }

    public String getMessage5() {
        return message5;
    }

    public String getMessage6() {
        return message6;
    }

    public String getName() {
        return name;
    }

    public String getPayType() {
        return payType;
    }

    public String getPolicyId() {
        return policyId;
    }

    public String getPolicyTerm() {
        return policyTerm;
    }

    public String getPostType() {
        return postType;
    }

    public String getPremiumOfYear() {
        return premiumOfYear;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public Integer getRecommands() {
        return recommands;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepealTime() {
        return repealTime;
    }

    public String getResult() {
        return result;
    }

    /**
     * Safe to unbox because showType starts at SHOW_TYPE_0 and the map constructor only replaces
     * it with a parsed int. A setter call cannot make it null either, since setShowType takes an
     * int.
     */
    public int getShowType() {
        return showType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException unless the map had a non-empty
     * "step" or setStep ran first.
     */
    public int getStep() {
        return step;
    }

    public String getStepTime() {
        return stepTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUserExpressComPY() {
        return userExpressComPY;
    }

    public String getUserExpressNo() {
        return userExpressNo;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    public String getVideoShow() {
        // Normalises a null or empty value to VIDEO_NOT_SHOW and stores it. Later reads and
        // serialisation then see "0" rather than the missing value.
        if (TextUtils.isEmpty(videoShow)) {
            videoShow = VIDEO_NOT_SHOW;
        }
        return videoShow;
    }

    public String getWoniuPostShow() {
        return woniuPostShow;
    }

    public String getWoniuUserExpressComCn() {
        return woniuUserExpressComCn;
    }

    public String getWoniuUserExpressComPY() {
        return woniuUserExpressComPY;
    }

    public String getWoniuUserExpressNo() {
        return woniuUserExpressNo;
    }

    public String getYuyueId() {
        return yuyueId;
    }

    public String getYuyueTime() {
        return yuyueTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBenefitName(ArrayList<String> benefitName) {
        this.benefitName = benefitName;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setContraUs(String contraUs) {
        this.contraUs = contraUs;
    }

    public void setDiseaseChanceAuditStatus(String diseaseChanceAuditStatus) {
        this.diseaseChanceAuditStatus = diseaseChanceAuditStatus;
    }

    public void setDiseaseRegAuditStatus(String diseaseRegAuditStatus) {
        this.diseaseRegAuditStatus = diseaseRegAuditStatus;
    }

    /**
     * Takes an int, so once it is called the field is non-null and getErrFlag can no longer throw.
     */
    public void setErrFlag(int errFlag) {
        this.errFlag = errFlag;
    }

    public void setExpressCom(String expressCom) {
        this.expressCom = expressCom;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setGetPostAddress(String getPostAddress) {
        this.getPostAddress = getPostAddress;
    }

    public void setGetPostPerson(String getPostPerson) {
        this.getPostPerson = getPostPerson;
    }

    public void setGetPostPhone(String getPostPhone) {
        this.getPostPhone = getPostPhone;
    }

    public void setHasRegistration(String hasRegistration) {
        this.hasRegistration = hasRegistration;
    }

    public void setHolderAnswerType(String holderAnswerType) {
        this.holderAnswerType = holderAnswerType;
    }

    public void setHolderHealthInfoExplain(String holderHealthInfoExplain) {
        this.holderHealthInfoExplain = holderHealthInfoExplain;
    }

    public void setHolderHealthType(ArrayList<String> holderHealthType) {
        this.holderHealthType = holderHealthType;
    }

    public void setHolderInfoId(String holderInfoId) {
        this.holderInfoId = holderInfoId;
    }

    public void setHolderIsTellHealthInfo(String holderIsTellHealthInfo) {
        this.holderIsTellHealthInfo = holderIsTellHealthInfo;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setHolderPreCheckResult(String holderPreCheckResult) {
        this.holderPreCheckResult = holderPreCheckResult;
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

    public void setInsureAnswerType(String insureAnswerType) {
        this.insureAnswerType = insureAnswerType;
    }

    public void setInsureHealthInfoExplain(String insureHealthInfoExplain) {
        this.insureHealthInfoExplain = insureHealthInfoExplain;
    }

    public void setInsureHealthType(ArrayList<String> insureHealthType) {
        this.insureHealthType = insureHealthType;
    }

    /**
     * Replaces the list as given, so passing null here makes getInsureImgsList return null, unlike
     * after the map constructor.
     */
    public void setInsureImgsList(List<ImageEntity> insureImgsList) {
        this.insureImgsList = insureImgsList;
    }

    public void setInsureInfoId(String insureInfoId) {
        this.insureInfoId = insureInfoId;
    }

    public void setInsureIsTellHealthInfo(String insureIsTellHealthInfo) {
        this.insureIsTellHealthInfo = insureIsTellHealthInfo;
    }

    public void setInsureName(String insureName) {
        this.insureName = insureName;
    }

    public void setInsurePreCheckResult(String insurePreCheckResult) {
        this.insurePreCheckResult = insurePreCheckResult;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setKd100url(String kd100url) {
        this.kd100url = kd100url;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public void setMessage3(String message3) {
        this.message3 = message3;
    }

    public void setMessage4(String message4) {
        this.message4 = message4;
    }

    public void setMessage5(String message5) {
        this.message5 = message5;
    }

    public void setMessage6(String message6) {
        this.message6 = message6;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setPolicyTerm(String policyTerm) {
        this.policyTerm = policyTerm;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPremiumOfYear(String premiumOfYear) {
        this.premiumOfYear = premiumOfYear;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    /**
     * Accepts null, which getRecommands then returns unchanged.
     */
    public void setRecommands(Integer recommands) {
        this.recommands = recommands;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepealTime(String repealTime) {
        this.repealTime = repealTime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Takes an int, so after this call getStep can unbox without a null check.
     */
    public void setStep(int step) {
        this.step = step;
    }

    public void setStepTime(String stepTime) {
        this.stepTime = stepTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserExpressComPY(String userExpressComPY) {
        this.userExpressComPY = userExpressComPY;
    }

    public void setUserExpressNo(String userExpressNo) {
        this.userExpressNo = userExpressNo;
    }

    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }

    /**
     * Stores the value as given. An empty or null value is still turned into VIDEO_NOT_SHOW on the
     * next getVideoShow.
     */
    public void setVideoShow(String videoShow) {
        this.videoShow = videoShow;
    }

    public void setWoniuPostShow(String woniuPostShow) {
        this.woniuPostShow = woniuPostShow;
    }

    public void setWoniuUserExpressComCn(String woniuUserExpressComCn) {
        this.woniuUserExpressComCn = woniuUserExpressComCn;
    }

    public void setWoniuUserExpressComPY(String woniuUserExpressComPY) {
        this.woniuUserExpressComPY = woniuUserExpressComPY;
    }

    public void setWoniuUserExpressNo(String woniuUserExpressNo) {
        this.woniuUserExpressNo = woniuUserExpressNo;
    }

    public void setYuyueId(String yuyueId) {
        this.yuyueId = yuyueId;
    }

    public void setYuyueTime(String yuyueTime) {
        this.yuyueTime = yuyueTime;
    }
}
