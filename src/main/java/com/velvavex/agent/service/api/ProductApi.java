package com.velvavex.agent.service.api;

/**
 * The bank card calls of the add-card and card-list pages, made on the passcard paths of
 * AgentApi.
 */
public class ProductApi {

    /** 添加银行卡: 结果 "1" 已添加, "2" 此卡已存在 */
    public static void addBankCard(String payee, String cardNum, String bankName, ResponseCallback<?> callback) {
        AgentApi.addPassCard(payee, cardNum, bankName, callback);
    }

    /** 银行卡列表 */
    public static void getBankCardList(ResponseCallback<?> callback) {
        AgentApi.listPayees(callback);
    }

    /** 删除银行卡: 结果 "true" 已删除 */
    public static void deleteBankCard(String payeeId, ResponseCallback<?> callback) {
        AgentApi.deletePasscard(payeeId, callback);
    }
}
