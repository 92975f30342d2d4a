package com.velvavex.agent;

import android.os.Environment;

/**
 * 全局常量: 服务器地址, H5 页面地址和本地目录.
 * 服务器地址取自 AppEnvironment 选中的环境; 切换环境时 refresh() 重新生成这些地址.
 */
public class AppConstants {

    // ---- 服务器 ----
    /** 接口和 H5 页面的基地址 (/front/ 下的接口) */
    public static String baseUrl;
    /** 带版本号的接口 (/1_3/... 等) 的基地址 */
    public static String versionBaseUrl;
    /** 请求头 referer 的值: H5 站点地址 */
    public static String usedYearEdit;
    /** H5 页面的基地址, 后接页面路径 (如 /yuyue/custom/online/...) */
    public static String carType;
    /** 文件服务地址, 后接文件路径 */
    public static String FILE_BASE_URL;
    /** PDF 预览页, 后接 PDF 的地址 */
    public static String PDF_VIEWER_URL_PREFIX;

    // ---- 协议, 隐私 ----
    /** 隐私政策页, 后接时间戳和 "#privacyPolicy" */
    public static String WEB_BASE_URL;
    public static String PRIVACY_POLICY_URL;
    public static String USER_AGREEMENT_URL;
    public static String USER_LICENSE_URL;
    public static String CONTRACT_URL;              // 兼职推广服务合同
    public static String PART_TIME_CONTRACT_URL;    // 兼职推广服务合同
    public static String CUSTOMER_NOTICE_URL;       // 客户告知书
    public static String customerNoticeUrl;
    public static String EXCHANGE_RULE_URL;         // 兑换规则
    public static String WITHDRAW_RULE_URL;         // 提现规则

    // ---- 咨询, 顾问 ----
    public static String CONSULT_URL;               // 保险咨询
    public static String ARK_CONSULT_URL;
    public static String INSURANCE_CONSULT_URL;
    public static String ARK_INSURANCE_CONSULT_URL;
    public static String ADD_ADVISER_URL;           // 添加顾问
    public static String ADD_ADVISOR_URL;
    public static String ADD_CONSULTANT_URL;
    public static String INTRODUCE_URL;             // 介绍
    public static String REFERRAL_URL;              // 推荐

    // ---- 方案, 评估 ----
    /** 我的方案, 后接 levelId */
    public static String MY_PLAN_URL;
    public static String ARK_MY_PLAN_URL;
    /** 定制方案, 后接 planId */
    public static String PLAN_URL_PREFIX;
    public static String planUrl;
    public static String paymentMode;
    public static String CUSTOM_PLAN_URL;           // 定制方案
    public static String CUSTOM_PROTECTION_URL;     // 定制保障
    public static String SUPPORT_PLAN_URL;          // 定制保障方案
    public static String SERVICE_PLAN_URL;          // 服务方案
    public static String medicalPlanUrl;
    public static String medicalPlanDefaultUrl;
    /** 后接 levelId */
    public static String medicalPlanWithLevelUrl;
    public static String RISK_ASSESSMENT_URL;       // 风险评估
    public static String AUTOGNOSIS_URL;
    public static String autognosisUrl;
    public static String AI_DIAGNOSIS_URL;          // 人工智能诊断
    public static String demandDetailUrl;           // 需求测评
    public static String GUARANTEE_URL;             // 保障

    // ---- 信息确认, 核保 ----
    /** 信息确认, 可后接 regId */
    public static String INFO_CONFIRM_URL;
    public static String INFO_CONFIRM_DEFAULT_URL;
    public static String INFO_CONFIRMED_URL;        // 已确认的信息
    /** 后接 registrationId */
    public static String CONFIRM_INFO_URL;
    /** 后接 regId */
    public static String insuranceUrl;
    public static String PRE_UNDERWRITING_URL;      // 预核保
    public static String HEALTH_INFORM_URL;         // 疾病咨询/预核保
    public static String MEDICAL_HISTORY_URL;       // 病史
    public static String DISEASE_QUERY_URL;         // 疾病查询
    /** 人工核保, 后接订单号 (其后为 "&price=...") */
    public static String artificialUnderwriteUrl;
    /** 后接 "?price=..." */
    public static String productPriceUrl;

    // ---- 商品, 订单 ----
    /** 以下四个后接商品编码 */
    public static String PRODUCT_BASE_URL;
    public static String GOODS_BASE_URL;
    public static String UNDERWRITING_BASE_URL;
    public static String INSURE_BASE_URL;
    public static String PRODUCT_COMPARE_URL;       // 产品对比
    /** 续保, 后接 policyId */
    public static String RENEWAL_URL;
    /** 续保通知, 后接 policyId */
    public static String RENEWAL_NOTICE_URL;
    public static String CLAIM_ASSIST_URL;          // 理赔协助
    public static String policyClaimAssistUrl;      // 理赔/纠纷协助
    public static String HUIMINBAO_URL;             // 惠民保

    // ---- 分享 ----
    /** 主题分享, 后接主题 id */
    public static String THEME_SHARE_URL;
    public static String AUDIO_THEME_SHARE_URL;
    /** 红包分享, 后接 regId */
    public static String RED_ENVELOPE_SHARE_URL;
    public static String INSURANCE_ANALYSIS_SHARE_URL;
    public static String PRODUCT_ANALYSIS_SHARE_URL;
    public static String MEDICINE_SHARE_URL;

    // ---- 守护者, 会员, 活动 ----
    public static String POSTER_URL;                // 原创海报
    public static String ORIGINAL_POSTER_URL;
    public static String INVITE_POSTER_URL;         // 邀请海报
    public static String COURSE_URL;                // 精华课程
    public static String GUARDIAN_PRIVILEGE_URL;    // 守护者特权
    public static String guardianPrivilegeUrl;
    /** 后接 banner 的链接 */
    public static String guardianAmbassadorUrl;
    public static String hongbaoGuardianUrl;        // 家庭保障大使
    public static String hongbaoGuardianDefaultUrl;
    public static String NEWCOMER_WELFARE_URL;      // 新人福利
    public static String NEW_USER_WELFARE_URL;
    public static String SNAIL_PLUS_URL;            // Plus 会员
    public static String snailPlusUrl;
    public static String vipCenterUrl;              // 会员中心
    public static String vipRightsUrl;              // 我的权益
    public static String memberPageUrl;
    public static String healthServiceUrl;          // 健康服务
    public static String wannengAccountUrl;         // 万能账户
    public static String wannengPopupUrl;

    // ---- 本地目录 ----
    public static final String APP_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/agent";
    public static final String APP_DIR = APP_ROOT_DIR;
    public static final String BASE_PATH = APP_ROOT_DIR;
    /** 图片存放目录 */
    public static final String STORAGE_DIR = APP_ROOT_DIR + "/images";
    /** 启动页广告图片的缓存目录, 直接后接文件名 */
    public static final String relationship = APP_ROOT_DIR + "/splash/";
    /** 录制的视频存放目录 */
    public static final String paymentTerm = APP_ROOT_DIR + "/video";

    static {
        refresh();
    }

    /**
     * 按当前环境生成各个地址.
     */
    public static void refresh() {
        String server = AppEnvironment.getServerUrl();
        String h5 = server + "/h5";
        baseUrl = server;
        versionBaseUrl = server;
        usedYearEdit = server + "/";
        carType = server;
        FILE_BASE_URL = server + "/files/";
        PDF_VIEWER_URL_PREFIX = h5 + "/pdf/viewer.html?file=";

        WEB_BASE_URL = h5 + "/index.html?t=";
        PRIVACY_POLICY_URL = h5 + "/index.html?t=";
        USER_AGREEMENT_URL = h5 + "/index.html#userAgreement";
        USER_LICENSE_URL = h5 + "/index.html#userLicense";
        CONTRACT_URL = h5 + "/index.html#partTimeContract";
        PART_TIME_CONTRACT_URL = h5 + "/index.html#partTimeContract";
        CUSTOMER_NOTICE_URL = h5 + "/index.html#customerNotice";
        customerNoticeUrl = CUSTOMER_NOTICE_URL;
        EXCHANGE_RULE_URL = h5 + "/index.html#exchangeRule";
        WITHDRAW_RULE_URL = h5 + "/index.html#withdrawRule";

        CONSULT_URL = h5 + "/consult/index.html";
        ARK_CONSULT_URL = h5 + "/ark/consult/index.html";
        INSURANCE_CONSULT_URL = h5 + "/consult/insurance.html";
        ARK_INSURANCE_CONSULT_URL = h5 + "/ark/consult/insurance.html";
        ADD_ADVISER_URL = h5 + "/adviser/add.html";
        ADD_ADVISOR_URL = ADD_ADVISER_URL;
        ADD_CONSULTANT_URL = ADD_ADVISER_URL;
        INTRODUCE_URL = h5 + "/introduce.html";
        REFERRAL_URL = h5 + "/referral.html";

        MY_PLAN_URL = h5 + "/plan/my.html?levelId=";
        ARK_MY_PLAN_URL = h5 + "/ark/plan/my.html?levelId=";
        PLAN_URL_PREFIX = h5 + "/plan/custom.html?planId=";
        planUrl = PLAN_URL_PREFIX;
        paymentMode = PLAN_URL_PREFIX;
        CUSTOM_PLAN_URL = h5 + "/plan/custom.html";
        CUSTOM_PROTECTION_URL = h5 + "/plan/protection.html";
        SUPPORT_PLAN_URL = h5 + "/plan/support.html";
        SERVICE_PLAN_URL = h5 + "/plan/service.html";
        medicalPlanUrl = h5 + "/plan/medical.html";
        medicalPlanDefaultUrl = h5 + "/plan/medical-default.html";
        medicalPlanWithLevelUrl = h5 + "/plan/medical.html?levelId=";
        RISK_ASSESSMENT_URL = h5 + "/assessment/risk.html";
        AUTOGNOSIS_URL = h5 + "/assessment/autognosis.html";
        autognosisUrl = AUTOGNOSIS_URL;
        AI_DIAGNOSIS_URL = h5 + "/assessment/ai-diagnosis.html";
        demandDetailUrl = h5 + "/assessment/demand.html";
        GUARANTEE_URL = h5 + "/guarantee.html";

        INFO_CONFIRM_URL = h5 + "/confirm/info.html?regId=";
        INFO_CONFIRM_DEFAULT_URL = h5 + "/confirm/info-default.html";
        INFO_CONFIRMED_URL = h5 + "/confirm/info-done.html";
        CONFIRM_INFO_URL = h5 + "/confirm/info.html?registrationId=";
        insuranceUrl = h5 + "/confirm/info.html?regId=";
        PRE_UNDERWRITING_URL = h5 + "/underwriting/pre.html";
        HEALTH_INFORM_URL = h5 + "/underwriting/health-inform.html";
        MEDICAL_HISTORY_URL = h5 + "/underwriting/medical-history.html";
        DISEASE_QUERY_URL = h5 + "/underwriting/disease-query.html";
        artificialUnderwriteUrl = h5 + "/underwriting/artificial.html?orderNo=";
        productPriceUrl = h5 + "/product/price.html";

        PRODUCT_BASE_URL = h5 + "/product/";
        GOODS_BASE_URL = h5 + "/goods/";
        UNDERWRITING_BASE_URL = h5 + "/underwriting/";
        INSURE_BASE_URL = h5 + "/insure/";
        PRODUCT_COMPARE_URL = h5 + "/product/compare.html";
        RENEWAL_URL = h5 + "/policy/renewal.html?policyId=";
        RENEWAL_NOTICE_URL = h5 + "/policy/renewal-notice.html?policyId=";
        CLAIM_ASSIST_URL = h5 + "/policy/claim-assist.html";
        policyClaimAssistUrl = CLAIM_ASSIST_URL;
        HUIMINBAO_URL = h5 + "/product/huiminbao.html";

        THEME_SHARE_URL = h5 + "/share/theme.html?id=";
        AUDIO_THEME_SHARE_URL = h5 + "/share/audio-theme.html?id=";
        RED_ENVELOPE_SHARE_URL = h5 + "/share/red-envelope.html?regId=";
        INSURANCE_ANALYSIS_SHARE_URL = h5 + "/share/insurance-analysis.html";
        PRODUCT_ANALYSIS_SHARE_URL = h5 + "/share/product-analysis.html";
        MEDICINE_SHARE_URL = h5 + "/share/medicine.html";

        POSTER_URL = h5 + "/guardian/poster.html";
        ORIGINAL_POSTER_URL = POSTER_URL;
        INVITE_POSTER_URL = h5 + "/guardian/invite-poster.html";
        COURSE_URL = h5 + "/guardian/course.html";
        GUARDIAN_PRIVILEGE_URL = h5 + "/guardian/privilege.html";
        guardianPrivilegeUrl = GUARDIAN_PRIVILEGE_URL;
        guardianAmbassadorUrl = h5 + "/guardian/ambassador.html?link=";
        hongbaoGuardianUrl = h5 + "/guardian/family-ambassador.html";
        hongbaoGuardianDefaultUrl = h5 + "/guardian/family-ambassador-default.html";
        NEWCOMER_WELFARE_URL = h5 + "/welfare/newcomer.html";
        NEW_USER_WELFARE_URL = NEWCOMER_WELFARE_URL;
        SNAIL_PLUS_URL = h5 + "/member/plus.html";
        snailPlusUrl = SNAIL_PLUS_URL;
        vipCenterUrl = h5 + "/member/center.html";
        vipRightsUrl = h5 + "/member/rights.html";
        memberPageUrl = h5 + "/member/index.html";
        healthServiceUrl = h5 + "/health/service.html";
        wannengAccountUrl = h5 + "/wallet/universal-account.html";
        wannengPopupUrl = h5 + "/wallet/universal-popup.html";
        ApiConfig.refresh();
    }
}
