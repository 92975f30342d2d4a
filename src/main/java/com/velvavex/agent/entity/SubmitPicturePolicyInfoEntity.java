package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * Request body for a policy submitted as pictures. Nothing here checks that carMsg or the insured
 * and policy parts match the value in type.
 */
public class SubmitPicturePolicyInfoEntity implements Serializable {

    /**
     * 个险
     */
    public static final int TYPE_PERSONAL = 0;

    /**
     * 车险
     */
    public static final int TYPE_CAR = 1;

    private String policyId;
    private SubmitPicturePolicyInfoCarMsgEntity carMsg;
    /**
     * Defaults to 0, which equals TYPE_PERSONAL, so an object whose type is never set reads as a
     * personal policy.
     */
    private int type;
    private SubmitPicturePolicyInfoInsuredMsgEntity insuredMsg;
    private SubmitPicturePolicyInfoPolicyMsgEntity policyMsg;

    /**
     * 获取组成车险的实体类参数
     * @return {@link SubmitPicturePolicyInfoCarMsgEntity}
     */
    public SubmitPicturePolicyInfoCarMsgEntity getCarMsg() {
        return carMsg;
    }

    /**
     * 获取组成保单信息的个人信息部分的实体类参数
     * @return {@link SubmitPicturePolicyInfoInsuredMsgEntity}
     */
    public SubmitPicturePolicyInfoInsuredMsgEntity getInsuredMsg() {
        return insuredMsg;
    }

    /**
     * 获取保单的id
     * @return  保单id
     */
    public String getPolicyId() {
        return policyId;
    }

    /**
     * 获取组成保单信息的实体类参数
     * @return {@link SubmitPicturePolicyInfoPolicyMsgEntity}
     */
    public SubmitPicturePolicyInfoPolicyMsgEntity getPolicyMsg() {
        return policyMsg;
    }

    /**
     * 获取险类的，0：个险，1：车险
     * @return   险类
     */
    public int getType() {
        return type;
    }

    /**
     * 设置组成车险的实体类参数
     * @param   carMsg {@link SubmitPicturePolicyInfoCarMsgEntity}
     */
    public void setCarMsg(SubmitPicturePolicyInfoCarMsgEntity carMsg) {
        this.carMsg = carMsg;
    }

    /**
     * 设置组成保单信息的个人信息部分的实体类参数
     * @param   insuredMsg  {@link SubmitPicturePolicyInfoInsuredMsgEntity}
     */
    public void setInsuredMsg(SubmitPicturePolicyInfoInsuredMsgEntity insuredMsg) {
        this.insuredMsg = insuredMsg;
    }

    /**
     * 设置保单的id
     * @param   policyId    保单id
     */
    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    /**
     * 设置组成保单信息的实体类参数
     * @param   policyMsg   {@link SubmitPicturePolicyInfoPolicyMsgEntity}
     */
    public void setPolicyMsg(SubmitPicturePolicyInfoPolicyMsgEntity policyMsg) {
        this.policyMsg = policyMsg;
    }

    /**
     * 设置险类
     * @param   type    险类
     */
    public void setType(int type) {
        this.type = type;
    }
}
