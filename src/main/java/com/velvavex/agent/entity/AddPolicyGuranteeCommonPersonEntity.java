/*
 * Holds a selectable person's name, certificate and contact details; only name and isSelect have
 * defaults, the others start null.
 */
package com.velvavex.agent.entity;

public class AddPolicyGuranteeCommonPersonEntity{
    private Boolean isSelect = false;
    private String name = "";//被保人姓名
    private String certTypeName;//证件类型名称
    private String certNum;//证件号码
    private String phone;//手机号
    private String email;//邮箱
    private String birthday;//出生日期
}
