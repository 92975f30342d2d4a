/*
 * Holds the request paths the app sends to its servers as public string constants, plus five
 * static helpers that turn a relative path into a full address. Each helper concatenates a base
 * from AppConstants with the given path. prefixVersionBaseUrl uses versionBaseUrl. prefixBaseUrl,
 * buildUrl and getUrl all yield baseUrl plus path. prefixWebSocketUrl first rewrites baseUrl's
 * http or https scheme to ws or wss. No field records which base it needs, so the call site picks
 * the helper. The class keeps no state, and several fields repeat the same string, so editing one
 * leaves its twins unchanged.
 */
package com.velvavex.agent.service.api;

import com.velvavex.agent.AppConstants;

/**
 * 接口路径集合
 */
public class ApiPaths {

    public static String prefixVersionBaseUrl(String path) {
        // Every constant in this class begins with "/", so a base that already ends in "/" would
        // give a double slash at the join.
        return AppConstants.versionBaseUrl + path;
    }

    /**
     * Same concatenation as prefixVersionBaseUrl, but against AppConstants.baseUrl. buildUrl and
     * getUrl both delegate here, so all three give an identical string for any path.
     */
    public static String prefixBaseUrl(String path) {
        return AppConstants.baseUrl + path;
    }

    /**
     * Derives a WebSocket address from the HTTP base. The scheme is rewritten on baseUrl only, and
     * the path is appended afterwards untouched, so a path containing "http" keeps it.
     */
    public static String prefixWebSocketUrl(String path) {
        return AppConstants.baseUrl.replace("https", "wss").replace("http", "ws") + path;
    }

    /**
     * Other screens name prefixBaseUrl so: the same join against baseUrl.
     */
    public static String buildUrl(String path) {
        // Delegating keeps buildUrl in step with prefixBaseUrl: if that join changes, this result
        // changes with it.
        return prefixBaseUrl(path);
    }

    /**
     * A third name for the baseUrl join. For logoutPath it returns baseUrl followed by
     * "/1_1/auth/logout", the same as prefixBaseUrl(logoutPath) and buildUrl(logoutPath).
     */
    public static String getUrl(String path) {
        return prefixBaseUrl(path);
    }

    /**
     * Paths under /front/api/ sit beside versioned ones such as /1_3/ and root-level ones such as
     * /chatIm/. Nothing here ties a path to a base, so the helper chosen at the call site decides
     * the final address.
     */
    public static final String initConsultationImDataPath = "/front/api/consultation/im/initData";// IM客户端初始化
    /**
     * A different string from listMessagesHistoryPath, which lives under
     * /front/api/neo-im-service/auth-api, so the two fields build different URLs.
     */
    public static final String getImMessagesHistoryPath = "/front/api/consultation/im/messages/history";// 获取消息历史
    public static final String readFlagImMessagesPath = "/front/api/consultation/im/messages/readFlag";// 设置已读消息
    public static final String customerServiceIdentityPath = "/front/api/consultation/consultUser/customerServiceIdentity";// 判断是否客服身份
    /**
     * Root of the customer-service IM group. The trailing slash means a segment joined by
     * concatenation lands directly after "customerService/". imCustomerServicePath2 through
     * imCustomerServicePath9 hold this same string.
     */
    public static final String imCustomerServicePath = "/front/api/consultation/im/customerService/";

    /**
     * Spelled out in full rather than built from imCustomerServicePath, as are the customerService
     * paths that follow. Changing that root field therefore moves none of them.
     */
    public static final String initCustomerServiceImDataPath = "/front/api/consultation/im/customerService/initData";// --客服系统--初始化客服IM信息

    /**
     * Differs from listCustomerServiceSessionsPath only by that field's trailing slash; this one
     * takes no appended segment.
     */
    public static final String listCsSessionsPath = "/front/api/consultation/im/customerService/sessions";// --客服系统--获取客服会话列表用户分组
    /**
     * Same text as listCsSessionsPath plus a slash, so a segment joined onto it becomes the part
     * after "sessions/".
     */
    public static final String listCustomerServiceSessionsPath = "/front/api/consultation/im/customerService/sessions/";// --客服系统--获取会话列表
    public static final String handoverSysUsersPath = "/front/api/consultation/im/customerService/handover/sysUsers";// --客服系统--获取交接人列表
    public static final String handoverPath = "/front/api/consultation/im/customerService/handover";// --客服系统--转接用户
    /**
     * Unlike its customerService neighbours, this path lives under
     * /front/api/neo-im-service/auth-api rather than the consultation IM root, as does
     * getWelcomeUsersPath.
     */
    public static final String exitSessionQueuePath = "/front/api/neo-im-service/auth-api/sessions/queue/exit";// --客服系统--退出客服聊天会话队列
    public static final String getWelcomeUsersPath = "/front/api/neo-im-service/auth-api/users/welcome";// --客服系统--获取欢迎语相关信息
    /**
     * listFollowStatusPath2 holds this same string, and listFollowStatusLogsPath is this one with
     * "/logs" appended.
     */
    public static final String listFollowStatusPath = "/front/api/consultation/im/customerService/followStatus";// --客服系统--获取客户跟进状态
    public static final String getFollowStatusItemTreePath = "/front/api/consultation/im/customerService/followStatusItemTree";// --客服系统--客户跟进追加详情-跟进状态项及选项
    public static final String listFollowStatusLogsPath = "/front/api/consultation/im/customerService/followStatus/logs";// --客服系统--获取客户跟进状态变更历史
    public static final String listQuickRepliesPath = "/front/api/consultation/im/customerService/quickReplies";// --客服系统--获取快捷回复对应项
    /**
     * Only the trailing slash separates this from listQuickRepliesPath, so joining a segment onto
     * it yields a path one level below the list.
     */
    public static final String listQuickReplyDetailsPath = "/front/api/consultation/im/customerService/quickReplies/";// --客服系统--获取快捷回复内容项
    /**
     * Same string as listQuickReplyDetailsPath; quickRepliesRootPath2 repeats it a third time, and
     * each copy must be edited on its own.
     */
    public static final String quickRepliesRootPath = "/front/api/consultation/im/customerService/quickReplies/";// --客服系统--web端获取快捷回复内容项
    public static final String getRemarkTypesPath = "/front/api/consultation/im/customerService/remarkTypes";// --客服系统--获取备注回复对应项
    /**
     * These two paths sit directly under the root, outside both the /front/api group and the
     * versioned groups; like every field here they still need a helper to become a full address.
     */
    public static final String callCenterCallPath = "/callCenter/call";
    public static final String customerNotificationPath = "/customer/notification";

    /**
     * Separate from getLastMsgPath, which uses the /1_1/chatapiV2 root and its own final segment.
     */
    public static final String getLastMessagePath = "/front/api/neo-im-service/auth-api/messages/last-message";// --获取上次/历史与最后消息
    /**
     * Not the same string as readFlagImMessagesPath, which lives under the consultation IM root,
     * so the two fields build different URLs.
     */
    public static final String markMessagesReadPath = "/front/api/neo-im-service/auth-api/messages/read-flag";// --标记消息为已读
    public static final String evaluateMessagesPath = "/front/api/neo-im-service/auth-api/messages/evaluate";// --评价人工客服

    public static final String listMessagesHistoryPath = "/front/api/neo-im-service/auth-api/messages/history";// --用户和会话的消息历史
    /**
     * Differs from ackCustomerPath by the extra "/status" segment before "ack"; the two strings
     * are independent.
     */
    public static final String ackCustomerStatusPath = "/front/api/consultation/customer/status/ack";// --应答智能客服状态切换提示
    /**
     * Shares the /sessions segment with exitSessionQueuePath under the neo-im-service auth-api
     * root, but ends in its own final segment.
     */
    public static final String terminateSessionsPath = "/front/api/neo-im-service/auth-api/sessions/terminate";
    /**
     * Ends in "tid/", so the value joined onto it becomes the final path segment.
     */
    public static final String getMessagesByTidPath = "/front/api/neo-im-service/auth-api/messages/tid/";// --通过交易号获取消息详情
    public static final String complaintMessagesPath = "/front/api/neo-im-service/auth-api/messages/complaint";// --智能客服投诉
    public static final String checkServiceTimePath = "/front/api/neo-im-service/auth-api/users/check-service-time";// --判断是否在服务时间内
    public static final String getOrRegisterUserPath = "/front/api/neo-im-service/auth-api/users/get-or-register";// --获取/注册IM用户

    public static final String submitTokenPath = "/front/api/sys/submittoken";// --获取提交token

    /**
     * Same string as prepayClinicRegistrationPath; both are independent copies, so changing one
     * does not change the other.
     */
    public static final String prepayRegistrationFeePath = "/1_3/marketing/clinic/registration/prepay";// --付挂号费

    /**
     * Sits under /1_2/pay, while createWxprepayPath and queryOrderPath use /1_1/pay. The version
     * segment is part of each string, so moving to another version means editing each field.
     */
    public static final String unifiedPaymentPath = "/1_2/pay/unifiedPayment";

    /**
     * Shares its /1_3/partner group segment with prohibitUploadImgPath.
     */
    public static final String confirmFuxingImagePath = "/1_3/partner/fuxing/confirmImage";

    public static final String getPastPoliciesPath = "/front/api/consultation/pastPolicies";// --获取历史保单（原机器人）列表 --老保单（沟通记录）

    public static final String getCustomerMembersInfoPath = "/front/api/consultation/customer/membersInfo";// --获取客户历史保单（原机器人）成员 --老保单（沟通记录）

    /**
     * Same text as getPastPoliciesPath plus a trailing slash, so the joined value becomes the
     * segment after "pastPolicies/".
     */
    public static final String getPastPoliciesDetailPath = "/front/api/consultation/pastPolicies/";// --路径==/{era} 获取单个历史保单（原机器人） 详情 --老保单（沟通记录）

    /**
     * Holds the same string as getPolicyPicturePath; the two fields are separate copies.
     */
    public static final String listPolicyPicturesPath = "/front/api/neo-order-system/auth-api/insurance/policies/picture";// --获取保单图片
    /**
     * The picture root with a trailing slash, so the joined value forms the last segment.
     */
    public static final String getPolicyPictureDetailPath = "/front/api/neo-order-system/auth-api/insurance/policies/picture/";// --路径=/{statusId} 获取详单保单图片
    public static final String getPolicyPicturePath = "/front/api/neo-order-system/auth-api/insurance/policies/picture";// --获取保单图片
    public static final String existPolicyPicturePath = "/front/api/neo-order-system/auth-api/insurance/policies/picture/exist";//--判断保单图片是否已存在
    /**
     * Keeps a trailing slash for the value joined after "status/". exist and upload-ocr extend the
     * same picture root without one.
     */
    public static final String getPolicyPictureStatusPath = "/front/api/neo-order-system/auth-api/insurance/policies/picture/status/";//--路径=/{policyId} 保单图片解析状态
    public static final String uploadPolicyPictureOcrPath = "/front/api/neo-order-system/auth-api/insurance/policies/picture/upload-ocr";//--上传保单图片OCR解析
    public static final String listRobotPoliciesPath = "/front/api/neo-order-system/auth-api/app/policy/list/robot";//--获取AI助理对应人列表
    /**
     * Has no trailing slash, unlike the other parameterized paths here, so each segment named in
     * its comment needs its own leading slash when joined.
     */
    public static final String getPolicyDetailByCodePath = "/front/api/neo-order-system/auth-api/app/policy/detail/policy-code";//--路径==/{insuranceCompanyCode}/{policyCode} 通过保单编号等查询保单
    /**
     * Ends in "update/", so the joined value becomes the final segment.
     */
    public static final String updateRenewalStatusPath = "/front/api/neo-order-system/auth-api/renewal/status/update/";//--路径=/{id} 更新续保记录为已转出/结束
    /**
     * Both calendar queries share /calendars/latest; the 3-day one adds a "/list" segment that the
     * default one lacks.
     */
    public static final String listCalendars3dayPath = "/front/api/consultation/calendars/latest/3day/list";//--最近3天日历查询
    public static final String listCalendarsDefaultPath = "/front/api/consultation/calendars/latest/default";//--最近日历查询
    public static final String listAppointmentLogsPath = "/front/api/consultation/calendars/appointmentLogs";//--预约日志
    public static final String listRegistersPath = "/front/api/consultation/orders/registers";//--挂号列表（待使用）
    public static final String listConsultationLevelsPath = "/front/api/consultation/levels/list";//--挂号等级列表
    /**
     * Differs from getRegistrationV6Path only in the version segment, /1_3 here against /1_6
     * there.
     */
    public static final String getRegistrationPath = "/1_3/marketing/clinic/registration/get";// --查询单个预约详情

    public static final String getPremiumGoodsPath = "/front/api/neo-product-system/insurance/goods/premium";

    /**
     * Same string as createCommentPath. createNewStudyCommentPath is a separate createCommentV3
     * path.
     */
    public static final String createStudyCommentPath = "/1_3/study/createComment";// --发表活动精选评论
    public static final String getStudyCommentsPath = "/1_3/study/getTotalComments";// --获取活动精选评论列表（新接口）
    public static final String deleteStudyPraisePath = "/1_3/study/praiseV3";// --修改文章打赏状态
    /**
     * Same string as getStudyShareCountPath2. shareCountTopicPath uses the /1_3/topic root
     * instead.
     */
    public static final String getStudyShareCountPath = "/1_3/study/shareCount";// --获取文章的分享总数(新接口)

    /**
     * Shares its final segment with editUserPolicyV2Path, which uses /1_2 instead of /1_3.
     */
    public static final String editUserPolicyPath = "/1_3/policy/editUserPolicy";// --编辑用户保单
    public static final String clearPolicyPath = "/1_3/policy/clearPolicy";// --删除所有用户保单
    public static final String getPolicyPath = "/1_3/policy/get";// --获取所有保单
    public static final String getEditResultPath = "/1_3/policy/getEditResult";// --编辑用户保单是否成功
    public static final String deleteExternalPolicyPath = "/1_3/policy/deleteNotSnailPolicy";
    /**
     * Uses the /1_1 version segment, while most neighbouring policy paths use /1_3 or /1_2.
     */
    public static final String cancelInsurancePolicyPath = "/1_1/policy/cancelInsurancePolicy";// --不想投保
    public static final String getAlertInfoPath = "/1_3/policy/getAlertInfo";// --获取完善保单提示弹窗信息
    public static final String getToOptimizePath = "/1_2/policy/getToOptimize";// --补充投保完善保单
    public static final String deleteImgPolicyPath = "/1_2/policy/deleteImgPolicy";// --删除图片建档的保单
    /**
     * listPoliciesV2Path has the same final "policy/list" with /1_2 in place of /1_3.
     */
    public static final String listPoliciesPath = "/1_3/policy/list";// --获取所有保单集合
    public static final String getSelectInfoForRecommendInsurancePath = "/1_2/search/getSelectInfoForRecommendInsurance";// --进入推荐保险自动获得保单信息
    /**
     * addUserPolicyV12Path repeats this final segment under /1_2, and addPolicyPath2 uses
     * /1_2/policy/add.
     */
    public static final String addUserPolicyPath = "/1_3/policy/addUserPolicy";// --添加用户保单
    public static final String shareAuthorizationPath = "/1_3/policy/shareauthorization";// --授权账号共享保单
    public static final String getShareUserPath = "/1_3/policy/getShareUser";// --获取被授权账号
    public static final String relationPhonePath = "/1_3/policy/relationPhone";// --无授权用户通过手机号关联保单
    public static final String getShareUserIsFirstPath = "/1_3/policy/getShareUserIsFirst";// --获取子账号的创建成功状态
    public static final String getShareUserPolicyPath = "/1_3/policy/getShareUserPolicy";// --拉取用户保单
    public static final String deleteShareUserPath = "/1_3/policy/deleteShareUser";// --授权人删除被授权人
    /**
     * getCarPolicyV2Path holds the same final segment under /1_2.
     */
    public static final String getCarPolicyPath = "/1_3/policy/getCarPolicy";// --车险获取固定的保单信息

    public static final String getInfoForPlayerPath = "/1_3/audio/getInfoForPlayer";// --获取播放器需要的信息
    public static final String createAudioCommentPath = "/1_3/audio/createAudioComment";// --发表音频评论
    public static final String getAudioCommentsForAppPath = "/1_3/audio/getAudioCommentsForApp";// --获取音频评论列表
    /**
     * Shares its name stem with getThemeInfoPath, but uses the /1_3/audio root rather than
     * /1_3/discovery, so the two build different URLs.
     */
    public static final String getThemeInfoForAppPath = "/1_3/audio/getThemeInfoForApp";

    /**
     * listBannerPath uses the earlier getBanner segment of the same /1_3/study root.
     */
    public static final String getBannerV4Path = "/1_3/study/getBannerV4";// --获取新首页轮播图
    /**
     * getArticlesPath and getIndexArticlesPath are separate /1_3/study paths with their own final
     * segments.
     */
    public static final String getArticlesV3Path = "/1_3/study/getArticlesV3";// --获取今日精选列表文章
    /**
     * Uses the /1_6/marketing/clinic/registration root although it sits in a /1_3 block;
     * complaintSpecialistPath shares that root.
     */
    public static final String getComplaintSpecialistsPath = "/1_6/marketing/clinic/registration/getComplaintSpecialists";
    public static final String studyScoreAppPath = "/1_3/study/scoreApp";// --获取今日精选文章阅读行为分

    /**
     * The three dictionary paths share /1_3/dict/ and differ only in the last segment.
     */
    public static final String getShengPath = "/1_3/dict/getSheng";// --获取省
    public static final String getShiPath = "/1_3/dict/getShi";// --获取市
    public static final String getXianPath = "/1_3/dict/getXian";// --获取县

    public static final String getAllStudyClassListPath = "/1_3/study/getAllClassList";// --获取所有课程列表(新接口)
    public static final String getMedicalClassDetailPath = "/1_3/study/getMedicalClassDetail";// --获取精讲课程详情
    /**
     * Same string as getClassReviewPath2; getClassReviewForHomePagePath is a distinct path.
     */
    public static final String getClassReviewPath = "/1_3/study/getClassReview";// --获取课程回顾
    /**
     * getRecommondReadArticlesPath is the same stem without the V4 suffix.
     */
    public static final String getRecommondReadArticlesV4Path = "/1_3/study/getRecommondReadArticlesV4";// --获取猜你喜欢的文章（新接口）
    public static final String getMengmengClassSortPath = "/1_3/study/getMengmengClassSort";// --获取梦梦课程排序（新接口）
    /**
     * listZhuanjiaClassPath holds this stem without V4. getMengmengClassSortPath and
     * getMengmengClassMsgPath are further siblings under /1_3/study.
     */
    public static final String getClassListMengmengV4Path = "/1_3/study/getClassListMengmengV4";// --获取梦梦课程（新接口）
    /**
     * getAllThemeInfoPath and getThemeDetailInfoPath share this /1_3/discovery root with their own
     * final segments.
     */
    public static final String getThemeInfoPath = "/1_3/discovery/getThemeInfo";// --获取主题商品专题信息
    public static final String getAllThemeInfoPath = "/1_3/discovery/getAllThemeInfo";// --获取全部主题商品专题信息
    public static final String getZzqRegInfoPath = "/1_1/introduction/getRegInfo";// --获取指导号信息页数据

    /**
     * /1_1/chatapiV2 is one of three chat roots here, next to /1_0/chatapi and
     * /chatIm/api/common/chat. Some final segments recur across them, so the root decides which
     * URL is built.
     */
    public static final String getChatSessionListPath = "/1_1/chatapiV2/getChatSessionList";// --获取聊天列表
    public static final String loadCustomNickNamePath = "/1_1/chatapiV2/loadCustomNickName";// --客服端获取用户列表
    public static final String loadTranListPath = "/1_1/chatapiV2/loadTranList";// --获取转接客户列表
    /**
     * getThansferCustomListByTypePath adds "ByType" under this root, and
     * getChatTransferCustomListByTypePath uses the same final segment under /chatIm.
     */
    public static final String getThansferCustomListPath = "/1_1/chatapiV2/getThansferCustomList";
    public static final String hasUnreadMsgPath = "/1_1/chatapiV2/hasUnreadMsg";// --判断用户是否有未读消息
    public static final String getChatMsgListPath = "/1_1/chatapiV2/getChatMsgList";// --获取未读消息
    public static final String onlinePath = "/1_1/chatapiV2/online";
    public static final String confirmQuestionPath = "/1_1/chatapiV2/confirmQuestion";// --专家用户确定问题
    public static final String isSpecialistPath = "/1_1/chatapiV2/isSpecialist";// --判断当前用户是否是专家
    public static final String leavePath = "/1_1/chatapiV2/leave";
    public static final String chatEnterOrleavePath = "/1_1/chatapiV2/chatEnterOrleave";// --用户端通知客户端聊天开始/结束
    public static final String isShowConfirnCustomRegPath = "/1_1/chatapiV2/isShowConfirnCustomReg";// --判断是否定制专属报告
    public static final String getProductEnterListPath = "/1_1/chatapiV2/getProductEnterList";// --获取商品入口信息
    public static final String isShowHealthBtnPath = "/1_1/chatapiV2/isShowHealthBtn";// --是否显示健康画像入口
    /**
     * getChatUserStatusPath ends in the same getUserStatus segment under /chatIm/api/common/chat,
     * so the two fields are not interchangeable.
     */
    public static final String getUserStatusPath = "/1_1/chatapiV2/getUserStatus";// --获取用户免责状态
    /**
     * getLastMsgForImTitlePath extends this final segment with "ForImTitle" under the same root.
     */
    public static final String getLastMsgPath = "/1_1/chatapiV2/getLastMsg";// --获取最近沟通记录
    public static final String getOrderMsgByOrderIdAndTypePath = "/1_1/chatapiV2/getOrderMsgByOrderIdAndType";
    /**
     * Uses /1_0/appRegistration, the root shared with getLatestAppRegistrationPath and
     * getLatestAppRegistrationV4Path.
     */
    public static final String getChatMsgAppRegistrationPath = "/1_0/appRegistration/getChatMsg";// --新会员中心获取聊天记录
    public static final String getRegEnterListPath = "/1_1/chatapiV2/getRegEnterList";// --获取在线的挂号专家
    public static final String getLastMsgForImTitlePath = "/1_1/chatapiV2/getLastMsgForImTitle";// --批量获取im聊天沟通者标题信息
    public static final String getThansferCustomListByTypePath = "/1_1/chatapiV2/getThansferCustomListByType";// --获取转接客户列表按类型
    public static final String loadWaitListAndSizePath = "/1_1/chatapiV2/loadWaitListAndSize";// --获取等待列表
    public static final String getChatSessionListWithShareMsgPath = "/1_1/chatapiV2/getChatSessionListWithShareMsg";// --保单共享聊天列表
    public static final String getChatSessionListWithSizePath = "/1_1/chatapiV2/getChatSessionListWithSize";// --获取带分页的会话列表

    public static final String setChatUserTopPath = "/1_1/chatapiV2/setUserTop";// --设置用户会话置顶
    /**
     * Shares /1_1/sms with validateAuthCodePath. Other code-sending paths such as
     * sendSmsLoginPath, sendAssistAuthCodePath and sendContactPhoneCodePath live under other
     * roots.
     */
    public static final String sendAuthCodePath = "/1_1/sms/sendAuthCode";
    public static final String validateAuthCodePath = "/1_1/sms/validateAuthCode";

    /**
     * Shares /1_1/image with uploadImagePath. uploadPrivateImagePath, uploadFileAppPath and
     * uploadVideoAppPath sit under /1_0/common instead.
     */
    public static final String preUploadImagePath = "/1_1/image/preUploadImage";
    public static final String uploadImagePath = "/1_1/image/uploadImage";

    /**
     * Ends in "company/", so the joined code becomes the final segment.
     */
    public static final String getInsurancePoliciesCompanyPath = "/front/api/insurance/policies/company/";// --根据开户code查询对应的险种列表
    /**
     * listManagerMembersPath shares the /front/api/insurance/manager root.
     */
    public static final String getInsuranceManagerPoliciesPath = "/front/api/insurance/manager/policies";
    /**
     * Its text equals getInsurancePolicyPath followed by "delete", but it is spelled out in full
     * rather than built from that field.
     */
    public static final String deleteInsurancePoliciesPath = "/front/api/insurance/policies/delete";
    /**
     * Same string as getInsurancePolicyPath2. Several policy paths such as
     * uploadIdentificationPath and claimInsurancePolicyPath extend this root with fixed segments.
     */
    public static final String getInsurancePolicyPath = "/front/api/insurance/policies/";//--查询保单详细信息
    public static final String uploadIdentificationPath = "/front/api/insurance/policies/upload/identification";//--上传保单对应人的身份证图片
    public static final String identificationPoliciesPath = "/front/api/insurance/policies/identification";//--上传保单对应人的身份证
    public static final String listPoliciesV2Path = "/1_2/policy/list";//--我的保单集合
    /**
     * A separate string from the insClaim paths under /front/api/neo-assist-order-service.
     */
    public static final String claimInsurancePolicyPath = "/front/api/insurance/policies/claim";//--保单索赔
    /**
     * Ends in "brief-info/", so the joined value becomes the last segment.
     */
    public static final String getBriefInfoPolicyPath = "/front/api/insurance/policies/brief-info/";//--保单简介信息
    public static final String checkPhoneBeforeAuthCodePath = "/1_1/auth/checkPhoneBeforeGetAuthCode";//--发送验证码之前验证手机号
    public static final String checkAuthPath = "/1_1/auth/checkAuth";// --验证手机号和验证码
    /**
     * Uses the open-api segment of /front/api/ave-user-system, as the login paths do. The
     * family-member and password-reset paths use auth-api.
     */
    public static final String checkUserExistsLoginPath = "/front/api/ave-user-system/open-api/login/info/user-exists";// --校验用户名相关信息是否存在
    /**
     * userCodeAppLoginPath shares the /1_2/usercode root with appLogin as its final segment.
     */
    public static final String userCodeLoginPath = "/1_2/usercode/login";//--登陆
    public static final String getUserMsgPath = "/1_0/chatapi/getUserMsg";
    public static final String addOrEditQuickReplyPath = "/1_0/chatapi/addOrEditQuickReply";//--增加自定义快捷回复
    public static final String deleteQuickReplyPath = "/1_0/chatapi/deleteQuickReply";//--删除自定义快捷回复
    /**
     * Shares /1_0/chatapi with addOrEditQuickReplyPath and deleteQuickReplyPath. The quick-reply
     * paths under the consultation IM root are separate strings.
     */
    public static final String getQuickReplyListPath = "/1_0/chatapi/getQuickReplyList";//--获取客服快捷回复
    /**
     * Lives under the consultation customerService root, while getAutoReplySetPath and
     * setAutoReplyPath use /1_0/chatapi.
     */
    public static final String listAutoRepliesPath = "/front/api/consultation/im/customerService/autoReplies";//--获取人工客服自动回复列表
    public static final String getAutoReplySetPath = "/1_0/chatapi/getAutoReplySet";//--获取人工客服自动回复设置
    public static final String setAutoReplyPath = "/1_0/chatapi/setAutoReply";//--客服设置自动回复
    public static final String getTransferListPath = "/1_0/chatapi/getTransferList";//--获取客服转接人名字
    /**
     * getLatestServiceNotePath is a further /1_0/chatapi path with its own final segment.
     */
    public static final String getServiceNoteListPath = "/1_0/chatapi/getServiceNoteList";//--获取客服服务备注
    public static final String addOrEditServiceNotePath = "/1_0/chatapi/addOrEditServiceNote";//--修改客服备注
    public static final String getInsuredTrackingListPath = "/1_0/chatapi/getInsuredTrackingList";//--获取被保人保单跟踪信息
    public static final String readMsgPath = "/1_0/chatapi/setReadMsg";// --已读用户消息
    public static final String checkOnlinePath = "/1_0/chatapi/checkOnline";// --检验用户是否为在线用户
    public static final String getAlreadyPayRegListPath = "/1_0/chatapi/getAlreadyPayRegList";// --缴费预约的用户
    public static final String checkIsCustomerPath = "/1_0/chatapi/checkIsCustomer";// --检验此用户是否为客服
    /**
     * Starts the /chatIm/api/common/chat run. getHistoryChatMsgForUser and
     * getHistoryChatMsgForCustomer differ only in the last word of the final segment.
     */
    public static final String getHistoryChatMsgForUserPath = "/chatIm/api/common/chat/getHistoryChatMsgForUser";// --接待记录界面
    public static final String getCustomerChatStatusPath = "/chatIm/api/common/chat/getCustomerChatStatus";
    public static final String getWaitReplyListPath = "/chatIm/api/common/chat/getWaitReplyList";// --等待回复
    /**
     * turnChatStatusV2Path uses the same final segment under /1_1/chatapiV2.
     */
    public static final String turnChatStatusPath = "/chatIm/api/common/chat/turnChatStatus";// --等待回复转交
    public static final String getHistoryChatMsgForCustomerPath = "/chatIm/api/common/chat/getHistoryChatMsgForCustomer";// --接待记录点击
    public static final String getWaitAccessListPath = "/chatIm/api/common/chat/getWaitAccessList";// --获取接待
    /**
     * Uses the /1_6/marketing/clinic/registration root although it sits among the /chatIm paths.
     */
    public static final String getChatOnlineUserPath = "/1_6/marketing/clinic/registration/getChatOnlineUser";// --获取可聊天人员
    public static final String getEnterChatMsgPath = "/chatIm/api/common/chat/getEnterChatMsg";// --接待
    public static final String getImTokenPath = "/chatIm/api/common/chat/getImToken";// --根据用户标识获取即时通讯用户标识
    public static final String clearUnReadNumPath = "/chatIm/api/common/chat/clearUnReadNum";// --清除未读消息
    public static final String disconnectAccessPath = "/chatIm/api/common/chat/disconneAccess";// --游客网页断开
    public static final String getShareMsgUserListPath = "/chatIm/api/common/chat/getShareMsgUserList";
    public static final String msgReceipNotifyPath = "/chatIm/api/common/chat/msgReceipNotify";
    /**
     * Ends in "notice/", so the joined value becomes the final segment.
     */
    public static final String getHealthNoticePath = "/front/api/consultation/health/notice/";
    public static final String listRegistrationsPath = "/1_6/marketing/clinic/registration/list";
    /**
     * listOrdersPath is the /front/api/insurance/orders/list string; this field keeps the
     * /1_1/order/insurance one.
     */
    public static final String getAllInsuranceOrdersOldPath = "/1_1/order/insurance/getInsuranceOrders";// --获取所有保险订单
    public static final String saveInsuranceOrderPath = "/1_1/order/insurance/saveInsuranceOrder";// --保险购买下单
    public static final String activateOrderPath = "/1_1/order/insurance/activate";// --保单激活
    /**
     * deleteOrderPath and deleteOrderPath2 hold the /front/api/insurance/orders/delete/ string
     * with a trailing slash; this field has none.
     */
    public static final String deleteInsuranceOrderOldPath = "/1_1/order/insurance/delete";// --删除取消订单
    /**
     * Same string as prepayRegistrationFeePath.
     */
    public static final String prepayClinicRegistrationPath = "/1_3/marketing/clinic/registration/prepay";// --普通挂号费
    public static final String getInsureUrlWechatSharePath = "/front/api/wechat/share/insureUrl";// --微信分享购买保险页
    public static final String saveRegistrationHealthInfoPath = "/1_3/marketing/clinic/registration/saveHealthInfo";// --保存挂号下单信息
    /**
     * Uses /1_4/productEvaluate; submitProductEvaluatePath and getHotProductPath use /1_0 for the
     * same group.
     */
    public static final String pageProductEvaluatePath = "/1_4/productEvaluate/page";//--分页查询产品评测
    public static final String addClinicRegistrationPath = "/1_3/marketing/clinic/registration/newAdd";// --添加挂号单
    public static final String checkRegistrationAuthCodePath = "/1_3/marketing/clinic/registration/checkAuthCode";
    public static final String editRegistrationMsgPath = "/1_3/marketing/clinic/registration/editMsg";// --修改陪诊单
    public static final String getHealthInfoListRegistrationPath = "/1_3/marketing/clinic/registration/getHealthInfoList";// --获取健康表单
    public static final String getAdvisoryServicePath = "/1_6/marketing/clinic/registration/getAdvisoryService";
    /**
     * repayByPayTypePath is the /front/api/consultation/orders form, ending in a slash for a
     * joined segment.
     */
    public static final String repayRegistrationFeePath4 = "/1_3/marketing/clinic/registration/repay";
    public static final String getByOrderIdPath = "/1_2/policy/getByOrderId";//--查询投保人信息并回填
    /**
     * searchPath, getSearchKeyPath and the paged search paths share the /1_2/search root.
     */
    public static final String searchAllPath = "/1_2/search/searchAll";//--全局搜索
    /**
     * Holds a /1_0/splashConfig path, unlike getQuickReplyListPath's /1_0/chatapi one;
     * getQuickReplyListPath3 ends in loadConfig instead.
     */
    public static final String getQuickReplyListPath2 = "/1_0/splashConfig/loadSplashConfig";//--加载闪屏配置
    public static final String getQuickReplyListPath3 = "/1_0/splashConfig/loadConfig";//--加载闪屏配置
    public static final String getWallet = "/1_1/wallet/list";//--获取钱包账户列表
    public static final String getWalletDetailPath = "/1_1/wallet/getDetail";//--获取钱包详情
    public static final String getBaseUserMemberInfoPath = "/1_1/member/getBaseUserMemberInfo";// --获取旅游会员信息
    public static final String userMemberIsExistPath = "/1_1/userMember/userMemberIsExist";// --时候为旅游会员
    public static final String findMembersByUserIdPath = "/1_1/userMember/findMembersByUserId";// --亲友团
    public static final String addUserMemberPath = "/1_1/userMember/addUserMember";// --增加亲友
    public static final String deleteUserMemberPath = "/1_1/userMember/deleteUserMember";// --删除亲友
    /**
     * updatePasswordPath shares /1_1/auth. resetPasswordPath uses the /front/api/ave-user-system
     * auth-api root.
     */
    public static final String forgetPasswordPath = "/1_1/auth/forgetPassword";// --忘记密码
    /**
     * getBalancePath, pointsExchangePath and withdrawPath share /1_1/user/account.
     */
    public static final String getBalancePath = "/1_1/user/account/getBalance";//--查询奖励金余额
    public static final String exchangeTrafficActivityPath = "/1_1/activity/traffic/exchange";//--兑换流量领取奖励金的活动
    public static final String pointsExchangePath = "/1_1/user/account/snailShellExchange";
    public static final String withdrawPath = "/1_1/user/account/withdraw";// --提现
    public static final String createWxprepayPath = "/1_1/pay/wxpay/prePay";//--APP调起微信下单接口
    public static final String updatePasswordPath = "/1_1/auth/updatePassword";// --保存更改密码
    public static final String registerPath = "/1_1/auth/register";// --注册
    public static final String couponsForRegOrderPath = "/front/api/consultation/coupons/couponsForRegOrder";// --获取挂号单可以用的优惠券
    public static final String isReceivedRegPath = "/1_1/coupon/user/isReceivedReg"; // --当该优惠券已经领取，返回true
    /**
     * The /1_1/coupon/user paths share one root, while couponsForRegOrderPath and
     * exchangeCouponsPath use /front/api/consultation/coupons.
     */
    public static final String listAllCouponsPath = "/1_1/coupon/user/listAllCoupons";//获得全部优惠券
    public static final String getNumOfAvailablePath = "/1_1/coupon/user/getNumOfAvailable";//--获得可用的优惠券个数
    public static final String listCouponForPay2Path = "/1_1/coupon/user/listCouponsOfPay2";// --获取该笔订单目前可以使用的优惠券列表，包括当前订单已选择但却不可用的优惠券列表
    public static final String getCouponByCodePath = "/1_1/coupon/user/getCouponByCode";// --兑换优惠券
    public static final String exchangeCouponsPath = "/front/api/consultation/coupons/exchange";//--兑换优惠券---新IM会诊单
    public static final String getCheckPayMsgPath = "/1_1/coupon/user/checkPayMsg/get";// --获取可以享受的优惠福利
    /**
     * The guaranty2_0 root is shared with getSecondListByParentIdPath, getProductListByRegIdPath,
     * listRecommendGuarantyPath, getProductMsgAppPath and listGuarantyPath. listGuarantyRolesPath
     * uses /guaranty without "2_0".
     */
    public static final String getAllRecommendRolePath = "/1_1/ins/role/guaranty2_0/getAllRecommendRole";// --获取所有推荐理赔最具代表的一级角色
    public static final String getSecondListByParentIdPath = "/1_1/ins/role/guaranty2_0/getSecondListByParentId";// --获取某一级角色理赔主打的二级选项
    public static final String getProductListByRegIdPath = "/1_1/ins/role/guaranty2_0/getProductListByRegId";
    /**
     * getFactorsPath, calcInsureRatePath and getInsureOptionsPath share /1_1/calc.
     */
    public static final String getFactorsPath = "/1_1/calc/getFactors";// --提交之后获取因子
    public static final String calcInsureRatePath = "/1_1/calc/calcInsureRate";// --获取需要计算的费率
    public static final String getInsureOptionsPath = "/1_1/calc/getInsureOptions";// --选择费率的时候轮询刷新费率信息
    /**
     * Differs from addUserPolicyV12Path, which ends in addUserPolicy under the same /1_2/policy
     * root.
     */
    public static final String addPolicyPath2 = "/1_2/policy/add";// --添加用户保单
    /**
     * The /1_2/search lists come in paged (ByPage) and unpaged forms, such as
     * getInsurancAskListByPagePath and getInsurancAskListPath, and getProductListByPagePath and
     * getProductListPath.
     */
    public static final String getInsurancAskListByPagePath = "/1_2/search/getInsurancAskListByPage";// --保险问答的分页搜索
    public static final String getEvaluationArticleListByPagePath = "/1_2/search/getEvaluationArticleListByPage";// --测评教程的分页搜索
    public static final String searchPath = "/1_2/search/search";// --搜索
    public static final String getProductListByPagePath = "/1_2/search/getProductListByPage";// --产品的分页搜索
    public static final String getMengmengListByPagePath = "/1_2/search/getMengMengListByPage";// --梦梦的分页搜索
    public static final String getEvaluationArticleListPath = "/1_2/search/getEvaluationArticleList";// --查看更多接口
    public static final String getGuessSearchKeyPath = "/1_2/search/getGuessSearchKey";// --猜你喜欢接口
    public static final String getSearchKeyPath = "/1_2/search/getSearchKey";// --获取热搜词
    public static final String getInsurancAskListPath = "/1_2/search/getInsurancAskList";// --获取保险问答默认的十条信息
    public static final String getStudyListByPagePath = "/1_2/search/getStudyListByPage";// --学习模块分页搜索
    public static final String getProductListPath = "/1_2/search/getProductList";// --推荐保险的搜索结果查看更多
    public static final String getRecommendProductListByPagePath = "/1_2/search/getRecommendProductListByPage";// --推荐保险的搜索结果列表分页接口
    /**
     * getMatchingProductListPath shares the /1_2/policy root with this car path.
     */
    public static final String getCarTypeCodeListPath = "/1_2/policy/getCarTypeCodeList";// --获取车险种类
    public static final String getMatchingProductListPath = "/1_2/policy/getMatchingProductList";// --更加车型选择匹配产品
    public static final String editUserPolicyV2Path = "/1_2/policy/editUserPolicy";//--编辑用户保单
    public static final String deleteCarPolicyPath = "/1_2/policy/deleteCarPolicy";
    public static final String addUserPolicyV12Path = "/1_2/policy/addUserPolicy";//--车险保单添加
    public static final String getUserPolicyDetailPath = "/1_2/policy/getUserPolicyDetail";//--车险保单展示
    /**
     * Three deletes share /1_2/policy: deleteByUser here, deleteCarPolicy and deleteImgPolicy,
     * each with its own final segment.
     */
    public static final String deletePolicyPath = "/1_2/policy/deleteByUser";// --删除保单
    public static final String addIns2Path = "/1_2/policy/addins/listByPolicyId";// --加保品种
    public static final String unLockUserCouponPath = "/1_3/marketing/clinic/registration/unLockUserCoupon";// --取消优惠券预订
    /**
     * getAppointmentDetailPath, delAppointmentPath and the disease-notice paths share the
     * /1_3/appointpolicy root.
     */
    public static final String getAppointmentPath = "/1_3/appointpolicy/getAppointmentList";// --获取预约记录
    public static final String getAppointmentDetailPath = "/1_3/appointpolicy/getAppointmentDetail";// --获取预约详情
    public static final String delAppointmentPath = "/1_3/appointpolicy/delAppointment";// --删除预约
    /**
     * Appointment-time paths are spread over /1_6/marketing/clinic/registration, /1_3/diagnostic
     * and /app/registrationV2, so each field carries its own root.
     */
    public static final String getAppointmentTimePath = "/1_6/marketing/clinic/registration/getAppointmentTime";
    public static final String saveYuYueTimePath = "/1_3/diagnostic/saveYuYueTime";
    /**
     * Uses a /app root that no other path here shares.
     */
    public static final String getYuyueTimePath = "/app/registrationV2/getYuyueTime";
    public static final String checkCanEditYuyueInfoPath = "/1_3/diagnostic/checkCanEditYuyueInfo";// --判断是否可以修改预约信息
    public static final String getYuyueTimeV3Path = "/1_3/diagnostic/getYuyueTimeV3";
    public static final String getDisNotiQesPath = "/1_3/appointpolicy/getDisNotiQes";// --分页查询常见疾病告知
    public static final String submitDisNotiQesPath = "/1_3/appointpolicy/submitDisNotiQes";// --保存打印疾病告知题目
    public static final String checkMyAppointmentByUserIdPath = "/1_3/appointpolicy/checkMyAppointmentByUserUserId";
    public static final String reuploadAppointmentFilePath = "/1_3/appointpolicy/reuploadFile";// --重新上传文件
    public static final String savePolicyInsureImgsPath = "/1_3/appointpolicy/savePolicyInsureImgs";// --保险图片重传
    /**
     * applyCheckMavPath and listMavPath also sit under /1_0/mav.
     */
    public static final String getMavMemberNumPath = "/1_0/mav/getMavMemberNum";// --获取插播视频旅游会员个数
    public static final String applyCheckMavPath = "/1_0/mav/applyCheck";// --申请验证码
    public static final String writePostMsgPath = "/1_3/appointpolicy/writePostMsg";// --邮寄承保资料
    public static final String getRegistrationInfoPath = "/1_6/marketing/clinic/registration/getRegistrationInfo";// --轮询依次挂号单详情
    public static final String verifyWeChatIdPath = "/1_3/weChatId/verification"; //微信号查询
    public static final String weChatIdImagePath = "/1_3/weChatId/image";//微信号图片
    public static final String jionChatgroupPath = "/1_3/wechatclassgroup/buy";//加入微信群
    public static final String getClassMsgV3Path = "/1_3/wechatclassgroup/getClassMsgV3";//获取加群需知
    public static final String isBoundMktUserPath = "/1_3/wechatclassgroup/isBoundMKTUser";//判断是否为商家
    /**
     * The /1_3/userInformation paths share one root, from saveOrUpdateUserInformation through
     * UserSimpleInfoList.
     */
    public static final String saveOrUpdateUserInformationPath = "/1_3/userInformation/saveOrUpdateUserInformation";//保存或更新个人信息设置
    public static final String getIsDonePath = "/1_3/userInformation/getIsDone";//判断当前用户是否完成了更新操作
    public static final String listUserInformationPath = "/1_3/userInformation/listUserInformation";//获取用户所有信息
    public static final String deleteUserInformationPath = "/1_3/userInformation/deleteUserInformation";//用户选择了位置的时候清空用户所有信息
    public static final String listQuestionPath = "/1_3/userInformation/listQuestion";//获取健康类信息
    public static final String saveOrUpdateUserQuestionPath = "/1_3/userInformation/saveOrUpdateUserQuestion";//保存用户健康问题
    public static final String listHealthInfoQuestionPath = "/1_3/userInformation/listHealthInfoQuestion";
    public static final String listUserSimpleInfoPath = "/1_3/userInformation/UserSimpleInfoList";
    /**
     * getAllPlatformOrderListPath shares /1_3/personalCenter with a different final segment.
     */
    public static final String getMyInsuranceOrderPath = "/1_3/personalCenter/getMyInsuranceOrder";//获取我的保险订单
    /**
     * clearTinyRedPointPath and tinyRedPointV2Path are separate strings under the same
     * /1_3/personalCenter root.
     */
    public static final String getOrderTinyRedPointPath = "/1_3/personalCenter/getOrderTinyRedPoint";
    public static final String clearTinyRedPointPath = "/1_3/personalCenter/clearTinyRedPoint";//清除小红点
    public static final String saveHealthInfoPath = "/1_3/userInformation/saveHealthInfo";//修改个人健康画像
    public static final String getAllPlatformOrderListPath = "/1_3/personalCenter/getAllInsnailOrderList";//获取我的保险订单
    public static final String tinyRedPointV2Path = "/1_3/personalCenter/tinyRedPointV2";
    /**
     * getAsOrderByIdPath, updateAsOrderStatusPath and delAsOrderByIdPath share /1_3/asOrder.
     */
    public static final String getAsOrderListPath = "/1_3/asOrder/getAsOrderList";//获取服务订单列表
    public static final String getAsOrderByIdPath = "/1_3/asOrder/getAsOrderById";//获取服务订单详情
    public static final String updateAsOrderStatusPath = "/1_3/asOrder/updateAsOrderStatus";
    public static final String getUserIdByMktIdPath = "/1_3/personalCenter/getUserIdByMktId";
    public static final String delAsOrderByIdPath = "/1_3/asOrder/delAsOrderById";//删除服务订单
    public static final String listInfosPath = "/1_1/info/listInfos";//获取某个人的圈内记录
    /**
     * Holds exactly the same string as listInfosPath, so both fields build the same URL.
     */
    public static final String listInfoItemsPath = "/1_1/info/listInfos";//获取某个人圈内某一个记录的信息
    /**
     * The four /1_3/marketing/clinic/clinicprocesshealth paths are separate from
     * getClinicProcessHealthPath and evaluateClinicProcessHealthPath, which use
     * /1_2/clinicprocesshealth.
     */
    public static final String isNotSubmitDataPath = "/1_3/marketing/clinic/clinicprocesshealth/isNotSubmitData";//是否提交过资料
    public static final String getInsTypePath = "/1_3/marketing/clinic/clinicprocesshealth/getInsType";//获取投保的该流程
    public static final String saveDiseasesPath = "/1_3/marketing/clinic/clinicprocesshealth/saveDiseases";
    public static final String newAddProcessHealthPath = "/1_3/marketing/clinic/clinicprocesshealth/newAddProcessHealth";//创建一个过程管理的单子
    public static final String getClinicProcessHealthPath = "/1_2/clinicprocesshealth/get";//获取全部的过程管理
    public static final String evaluateClinicProcessHealthPath = "/1_2/clinicprocesshealth/evaluate";//评价过程管理
    /**
     * registerProcessPolicyPath shares the /1_3/marketing/clinic/processPolicy root.
     */
    public static final String settlementRegisterPath = "/1_3/marketing/clinic/processPolicy/newSettlementRegister";// 添加理赔的挂号单
    /**
     * newCheckVipDatePath uses the /1_6 registration root with newCheckVipDate as its final
     * segment.
     */
    public static final String chechVipDatePath = "/1_3/marketing/clinic/registration/checkVipDate";
    public static final String getPriceByTypePath = "/1_3/marketing/clinic/registration/getPriceByType";// 根据月个数获取价格
    public static final String registerProcessPolicyPath = "/1_3/marketing/clinic/processPolicy/registerProcessPolicy";// 理赔保单详情
    /**
     * cancelOrderPath shares the /1_1/order/appointment root.
     */
    public static final String getAppointmentOrdersPath = "/1_1/order/appointment/getAppointmentOrders";// 获取所有预约订单
    public static final String cancelOrderPath = "/1_1/order/appointment/cancelOrder";// 取消预约订单
    public static final String confirmPolicyMsgPath = "/front/api/neo-order-system/auth-api/insurance/policies/confirm-msg";// 保单信息确认
    /**
     * praiseSpecialistPath and complaintSpecialistPath share the /1_6 registration root with
     * getComplaintSpecialistsPath.
     */
    public static final String praiseSpecialistPath = "/1_6/marketing/clinic/registration/praiseSpecialist";//点赞
    public static final String complaintSpecialistPath = "/1_6/marketing/clinic/registration/complaintSpecialist";//投诉
    public static final String prohibitUploadImgPath = "/1_3/partner/fuxing/prohibitUploadImg";//是否允许上传图片
    /**
     * getCtiCustomerStatusPath, ctiBack2BackCallPath, back2BackCallPath and
     * getCustomerCallStatusPath all use /front/api/consultation/call.
     */
    public static final String getCtiCustomerStatusPath = "/front/api/consultation/call/getCtiCustomerStatus";
    /**
     * The five /1_3/favor paths share one root and differ only in the final segment.
     */
    public static final String addFavorPath = "/1_3/favor/add";
    public static final String cancelFavorPath = "/1_3/favor/cancel";
    public static final String favorExistsPath = "/1_3/favor/exists";
    public static final String listFavorsPath = "/1_3/favor/listFavors";
    public static final String cancelAllFavorsPath = "/1_3/favor/cancelAllFavors";
    public static final String listBannerPath = "/1_3/study/getBanner";
    /**
     * listAudioAllPath through listAudioThemePath share /1_3/audio with getInfoForPlayerPath and
     * getAudioInfoForAppPath.
     */
    public static final String listAudioAllPath = "/1_3/audio/getAllAudio";
    public static final String listAudioByTagPath = "/1_3/audio/getAudioListByTag";
    public static final String listMavPath = "/1_0/mav/getMavEntranceStatusAPP";
    public static final String listAudioClassPath = "/1_3/audio/get2Min";
    public static final String listAudioThemePath = "/1_3/audio/getMasterAudioThemeList";
    public static final String getRecommondReadArticlesPath = "/1_3/study/getRecommondReadArticles";
    public static final String getArticlesPath = "/1_3/study/getArticles";
    public static final String listZhuanjiaClassPath = "/1_3/study/getClassListMengmeng";
    public static final String createCommentPath = "/1_3/study/createComment";
    /**
     * getNewStudyCommentsPath uses getCommentsV3 and getStudyCommentsPath uses getTotalComments,
     * both under /1_3/study.
     */
    public static final String getCommentsPath = "/1_3/study/getComments";
    public static final String listThemePath = "/1_3/study/getTheme";
    /**
     * The /1_3/discovery group also holds getClassTagListPath, countAudioMaterialPvPath and the
     * UnderstandInsuranceIn5Min paths.
     */
    public static final String listThemeTabPath = "/1_3/discovery/getThemeTab";
    public static final String listDiscoverySingleClassPath = "/1_3/discovery/getTodayRecommend";
    public static final String listMedicalPath = "/1_3/discovery/getMedical";
    public static final String listAllTodayRecommondPath = "/1_3/discovery/getAllTodayRecommond";
    public static final String updateRolePath = "/1_1/auth/updateRole";
    /**
     * The /1_3/questionanswer paths share one root, from FeedbackQAIsUseful to
     * getFrequentlyAskedQuestion.
     */
    public static final String feedbackQaIsUsefulPath = "/1_3/questionanswer/FeedbackQAIsUseful";
    /**
     * appLoginPath ends in appLogin under /1_1/wechat/usermsg and userCodeAppLoginPath under
     * /1_2/usercode, so three fields share the final segment.
     */
    public static final String appLoginV2Path = "/1_2/user/auth/appLogin";//app登录
    public static final String generateQaPath = "/1_3/questionanswer/generateQA";
    public static final String listProductQaPath = "/1_3/questionanswer/productQAHomePage";
    public static final String searchProductPath = "/1_3/questionanswer/searchProduct";
    public static final String getRelateQaPath = "/1_3/questionanswer/getRelateQA";
    public static final String getQaDetailPath = "/1_3/questionanswer/QAdetail";
    public static final String getQATypePath = "/1_3/questionanswer/getQAType";
    public static final String fetch4HomePagePath = "/1_3/questionanswer/fetch4HomePage";

    public static final String getFrequentlyAskedQuestionPath = "/1_3/questionanswer/getFrequentlyAskedQuestion";

    /**
     * Explosion paths use /1_1/explosion, /1_2/explosion and /1_2/order/explosion. The order ones
     * include getExplosionOrderPath, saveExplosionOrderPath and activateExplosionOrderPath.
     */
    public static final String listExplosionPath = "/1_1/explosion/list";
    public static final String listExplosionByPolicyIdPath = "/1_2/explosion/getQuesByPolicyId";
    public static final String listExplosionQuestionsPath = "/1_2/explosion/getQuestions";
    public static final String getExplosionOrderPath = "/1_2/order/explosion/get";
    public static final String getExplosionDetailPath = "/1_1/explosion/getDetail";
    public static final String canBuyExplosionPath = "/1_1/explosion/canBuy";
    /**
     * The family-member paths share the ave-user-system auth-api root. deleteFamilyMemberPath
     * alone ends in a slash for a joined segment.
     */
    public static final String updateFamilyMemberPath = "/front/api/ave-user-system/auth-api/family-member/update";
    public static final String getFamilyMemberAreaPath = "/front/api/ave-user-system/auth-api/family-member/area";
    public static final String listFamilyOptionsPath = "/front/api/ave-user-system/auth-api/family-member/options";
    public static final String listFamilyMembersPath = "/front/api/ave-user-system/auth-api/family-member/list";
    public static final String checkFamilyMemberExistsPath = "/front/api/ave-user-system/auth-api/family-member/exist";
    public static final String getUserInfoSimplePath = "/front/api/ave-user-system/auth-api/ave-api/info/user-info-simple";
    /**
     * The open-api login paths share /front/api/ave-user-system/open-api/login.
     */
    public static final String loginWechatPath = "/front/api/ave-user-system/open-api/login/app/wechat";
    public static final String loginPasswordPath = "/front/api/ave-user-system/open-api/login/password";
    public static final String sendSmsLoginPath = "/front/api/ave-user-system/open-api/login/send-sms";
    public static final String loginSmsPath = "/front/api/ave-user-system/open-api/login/sms";
    public static final String bindPhoneWechatPath = "/front/api/ave-user-system/open-api/login/wechat/bind-phone";
    /**
     * The three /1_1/passcard paths differ only in the final segment.
     */
    public static final String addPasscardPath = "/1_1/passcard/add";
    public static final String deletePasscardPath = "/1_1/passcard/delete";
    public static final String listPasscardsPath = "/1_1/passcard/list";
    public static final String listOrdersPath = "/front/api/insurance/orders/list";
    /**
     * getUserInfoSimplePath lives under the ave-user-system auth-api root, while this one uses
     * /front/api/user.
     */
    public static final String getUserInfoDetailPath = "/front/api/user/userInfoDetail";
    /**
     * logoutPath shares the /1_1/auth root with logout as its final segment.
     */
    public static final String loginAuthPath = "/1_1/auth/login";
    public static final String updateBoundPhonePath = "/1_1/auth/updateBoundPhone";
    public static final String getAuthInfoPath = "/1_3/auth/getAuthInfo";
    /**
     * Real-name paths also include walletAuthRealNamePath and authRealNameByCashPath under
     * /1_3/auth, and authRealNameForProfession under /1_4/auth.
     */
    public static final String authRealNamePath = "/1_1/auth/authRealName";
    public static final String getRealNameAuthStatusPath = "/1_1/auth/getRealNameAuthStatus";
    /**
     * The guardian paths spread over /1_0/qrcode, /1_0/guardian, /1_0/guardianRank and
     * /1_0/guardianJudge.
     */
    public static final String getGuardianQrCodePath = "/1_0/qrcode/getGuardianQrCodeAPP";
    public static final String getThemeDetailInfoPath = "/1_3/discovery/getThemeDetailInfo";
    /**
     * Starts with /consultation and has no /front/api prefix.
     */
    public static final String checkIsArkUserPath = "/consultation/checkIsArkUser4App";
    public static final String toArkAppPath = "/1_3/synchro/toArkApp";
    public static final String walletAuthRealNamePath = "/1_3/auth/walletAuthRealName";
    public static final String getClinicEvaluateSpecialistPath = "/1_3/diagnostic/getClinicEvaluateSpecialist";
    public static final String recordAppCrashInfoPath = "/1_3/exception/recordAppCrashInfo";
    /**
     * productEvaluate paths appear under /1_0, /1_4 and /wap.
     */
    public static final String submitProductEvaluatePath = "/1_0/productEvaluate/submit";
    public static final String submitProductEvaluateV4Path = "/1_4/productEvaluate/submit";
    public static final String getProductListByTldevaluatePath = "/1_0/productEvaluate/getMatchingProductList";
    public static final String getPersonalEvaluationProductsPath = "/wap/productEvaluate/getMatchingProductListPolicy";
    public static final String getEnterpriseEvaluationProductsPath = "/wap/productEvaluate/getMatchingProductListPolicyAll";
    /**
     * The four AI paths use /front/api/ai-coeus-forward or /front/api/ai-coeus-api.
     */
    public static final String CreateAiConversationPath = "/front/api/ai-coeus-forward/create_conversation";
    public static final String SendAiMessagePath = "/front/api/ai-coeus-api/ai-coeus-api/send_message";
    /**
     * Ends in "history/", so the joined value becomes the final segment.
     */
    public static final String GetAiMessageHistoryPath = "/front/api/ai-coeus-api/ai-coeus-api/message/history/";
    public static final String GetAiPolicyDetailPath = "/front/api/ai-coeus-api/ai-coeus-api/policy/detail";
    /**
     * Unlike the list, detail and upload insClaim paths, this one has no auth-api segment.
     */
    public static final String applyInsClaimPath = "/front/api/neo-assist-order-service/insClaim/apply";
    public static final String listInsClaimsPath = "/front/api/neo-assist-order-service/auth-api/insClaim/list";
    /**
     * getInsClaimProcessRecordPath and checkInsClaimPath also end in a slash for a joined segment.
     */
    public static final String getInsClaimDetailPath = "/front/api/neo-assist-order-service/auth-api/insClaim/detail/";
    public static final String getLatestServiceNotePath = "/1_0/chatapi/getLatestServiceNote";
    /**
     * The assist paths under /front/api/neo-assist-order-service/assist and /query/assist(s) are
     * separate from the insClaim ones.
     */
    public static final String cancelAssistPath = "/front/api/neo-assist-order-service/assist/cancel";
    public static final String getInsClaimProcessRecordPath = "/front/api/neo-assist-order-service/auth-api/insClaim/processRecord/";
    public static final String uploadInsClaimPath = "/front/api/neo-assist-order-service/auth-api/insClaim/upload";
    public static final String checkInsClaimPath = "/front/api/neo-assist-order-service/auth-api/insClaim/check/";
    /**
     * getBrokerLikes, getBrokerLikesDetail and deleteBrokerLikes hold the same string. Any
     * difference among their requests comes from what callers add.
     */
    public static final String getBrokerLikes = "/front/api/consultation/likes/brokers/";
    public static final String getBrokerLikesDetail = "/front/api/consultation/likes/brokers/";
    public static final String deleteBrokerLikes = "/front/api/consultation/likes/brokers/";
    /**
     * Ends in "wechat-order/", so the joined value becomes the final segment.
     */
    public static final String getWechatOrder = "/front/api/insurance/orders/wechat-order/";
    /**
     * listIndividualsPath shares the /1_1/individual root.
     */
    public static final String getIndividualDetail = "/1_1/individual/getDetail";
    /**
     * Ends in a slash, so the joined value follows "detail/".
     */
    public static final String getOrdersListDetail = "/front/api/consultation/orders/list/detail/";
    /**
     * getCommonDisease is this path with "/common" appended.
     */
    public static final String getDisease = "/front/api/consultation/disease";
    public static final String getCommonDisease = "/front/api/consultation/disease/common";
    public static final String getOrderBaseInfo = "/front/api/consultation/orders/baseInfo";
    public static final String turnChatStatusV2Path = "/1_1/chatapiV2/turnChatStatus";
    public static final String appLoginPath = "/1_1/wechat/usermsg/appLogin";
    /**
     * validatePhonePath and createUserPath share the /1_2/usercode root.
     */
    public static final String validatePhoneInOneStepPath = "/1_2/usercode/validatePhoneInOneStep";
    public static final String createUserPath = "/1_2/usercode/createUser";
    public static final String validatePhonePath = "/1_2/usercode/validatePhone";
    public static final String listRecommendGuarantyPath = "/1_1/ins/role/guaranty2_0/listRecommend";
    public static final String getProductListByTypePath = "/1_1/product/listProductsByTypeId";
    /**
     * getAppraisesDetailPath extends this root with "/brokers/", ending in a slash.
     */
    public static final String listAllAppraisesPath = "/front/api/consultation/appraises";
    public static final String getAppraisesDetailPath = "/front/api/consultation/appraises/brokers/";
    /**
     * The /1_0/guideNurse paths share one root, while getPopupWindow uses /1_0/popup.
     */
    public static final String getQuestionList = "/1_0/guideNurse/getQuestionList";
    public static final String getPolicyListGuide = "/1_0/guideNurse/getPolicyList";
    public static final String getQuestionCarousel = "/1_0/guideNurse/getQuestionCarousel";
    public static final String applyGuideNurse = "/1_0/guideNurse/apply";
    public static final String increaseClickCount = "/1_0/guideNurse/increaseClickCount";
    public static final String getRenewalPolicys = "/1_0/guideNurse/getRenewalPolicys";
    public static final String getApplyMsgByPolicyId = "/1_0/guideNurse/getApplyMsgByPolicyId";
    public static final String getPopupWindow = "/1_0/popup/getPopupWindow";
    public static final String getApplyListByPolicyNum = "/1_0/guideNurse/getApplyListByPolicyNum";
    public static final String getGuardianTeamMateListApp = "/1_0/guardian/getTeamMateListApp";
    public static final String getGuardianTeamMateDetail = "/1_0/guardian/getTeamMateDetail";
    public static final String rankGuardian = "/1_0/guardianRank/rank";
    public static final String getDeviceVersionPath = "/1_1/device/getVersion";
    public static final String getGuardianJudgeWalletShow = "/1_0/guardianJudge/walletShowApp";
    /**
     * policyRevisitPath, surrenderPath and isSurrenderPath share /2_0/platform, and
     * getAccountListAppPath uses /1_0/platformUniversal.
     */
    public static final String getRegionPath = "/2_0/platform/getRegion";
    public static final String policyRevisitPath = "/2_0/platform/policyRevisit";
    public static final String getAccountListAppPath = "/1_0/platformUniversal/getAccountListApp";
    /**
     * surrenderPolicyPath is a /front/api/insurance/policies string with the same last word.
     */
    public static final String surrenderPath = "/2_0/platform/surrender";
    public static final String isSurrenderPath = "/2_0/platform/isSurrender";
    public static final String queryOrderPath = "/1_1/pay/query/queryOrder";
    public static final String getNewTransNoPath = "/1_0/platform/getNewTransNo";
    /**
     * Ticket paths mix /1_3/ticket, /1_3/ticket/configurable and /1_1/ticket.
     */
    public static final String saveTicketPath = "/1_3/ticket/save";
    public static final String getTicketPath = "/1_3/ticket/get";
    public static final String cancelTicketPath = "/1_1/ticket/cancleTicket";
    public static final String getTicketPrepayInfoPath = "/1_1/ticket/getTicketPrepayInfo";
    public static final String saveTicketConfigurablePath = "/1_3/ticket/configurable/save";
    /**
     * Same string as abtainInstureInfoPath2.
     */
    public static final String abtainInstureInfoPath = "/1_1/order/insurance/abtainInstureInfo";
    /**
     * Same string as getImUsersPath2, ending in a slash for a joined segment.
     */
    public static final String getImUsersPath = "/front/api/consultation/im/users/";
    public static final String queryCompanyBaseConfigPath = "/front/api/neo-product-system/base-config/query/company";
    public static final String getFineClassListPath = "/1_3/study/getFineClassList";
    /**
     * V3 comment paths, separate from createCommentPath and getCommentsPath.
     */
    public static final String createNewStudyCommentPath = "/1_3/study/createCommentV3";
    public static final String getNewStudyCommentsPath = "/1_3/study/getCommentsV3";
    public static final String getClassReviewForHomePagePath = "/1_3/study/getClassReviewForHomePage";
    public static final String getOffLineMsgPath = "/1_0/chatapi/getOffLineMsg";
    public static final String getClassTagListPath = "/1_3/discovery/getClassTagList";
    public static final String getPolicyInsinfoPath = "/1_2/policy/insinfo/get";
    /**
     * Same string as getStudyShareCountPath.
     */
    public static final String getStudyShareCountPath2 = "/1_3/study/shareCount";
    public static final String delRegPath = "/1_6/marketing/clinic/registration/delReg";
    /**
     * Equals getHotwordDataPath with "/online-goods" appended.
     */
    public static final String getHotwordOnlineGoods = "/front/api/neo-data-search/data/hotword/online-goods";
    /**
     * The rank paths share /front/api/neo-product-system/rank.
     */
    public static final String getRankDefaultPath = "/front/api/neo-product-system/rank/default";
    public static final String getRankFactorPath = "/front/api/neo-product-system/rank/factor";
    public static final String getRankChoiceDetailPath = "/front/api/neo-product-system/rank/choice/detail";
    public static final String deleteRankPersonalDetailPath = "/front/api/neo-product-system/rank/delete/personal/detail";
    public static final String saveRankPersonalDetailPath = "/front/api/neo-product-system/rank/save/personal/detail";
    public static final String getRankDetailPath = "/front/api/neo-product-system/rank/detail";
    public static final String addFamilyMemberPath = "/front/api/ave-user-system/auth-api/family-member/add";
    public static final String deleteFamilyMemberPath = "/front/api/ave-user-system/auth-api/family-member/delete/";
    public static final String getHotwordDataPath = "/front/api/neo-data-search/data/hotword";
    public static final String getTwoUserIdPath = "/chatIm/api/common/chat/getTwoUserId";
    public static final String createUserAccIdPath = "/chatIm/api/common/chat/createUserAccId";
    public static final String uploadPrivateImagePath = "/1_0/common/oss/uploadPrivateImage";
    public static final String getRiskReportsPath = "/front/api/consultation/riskReports";
    public static final String searchCarouselPath = "/front/api/neo-data-service/carousel/search";
    public static final String getConsultInfoPath = "/front/api/consultation/im/consult/info";
    public static final String getWechatClassOrderByIdPath = "/1_3/wechatclassgroup/getWechatClassOrderById";
    public static final String deleteWechatClassOrderPath = "/1_3/wechatclassgroup/deleteWechatClassOrder";
    public static final String getIsRecomNameTruePath = "/1_1/recom/getIsRecomNameTrue";
    public static final String getRecomNameListPath = "/1_1/recom/getRecomNameList";
    public static final String getDiagnosticAdvicePath = "/1_3/diagnostic/getDiagnosticAdvice";
    public static final String getAssessmentHistoryResultAppPath = "/1_2/demand2_0/getAssessmentHistoryResultApp";
    public static final String getIndexArticlesPath = "/1_3/study/getIndexArticles";
    /**
     * Shares /1_3/topic with shareCountTopicPath.
     */
    public static final String topicInfo = "/1_3/topic/getTopics";
    public static final String getUnderstandInsuranceIn5MinPath = "/1_3/discovery/getUnderstandInsuranceIn5Min";
    public static final String getAllUnderstandInsuranceIn5MinPath = "/1_3/discovery/getAllUnderstandInsuranceIn5Min";

    public static final String checkAuthCodeForProfession = "/1_4/auth/checkAuthCodeForProfession";
    public static final String getAuthInfoForProfession = "/1_4/auth/getAuthInfoForProfession";
    public static final String authRealNameForProfession = "/1_4/auth/authRealNameForProfession";

    public static final String shareCountTopicPath = "/1_3/topic/shareCount";

    /**
     * Uses /guaranty without the "2_0" segment of the other guaranty paths.
     */
    public static final String listGuarantyRolesPath = "/1_1/ins/role/guaranty/list";

    /**
     * getLatestAppRegistrationPath holds the same stem without the V4 suffix.
     */
    public static final String getLatestAppRegistrationV4Path = "/1_0/appRegistration/getLasterV4";

    /**
     * Holds a relative path like the other fields, so it still needs a prefix helper to become a
     * full address.
     */
    public static final String queryClinicDetailUrl = "/front/api/neo-consultation-introduction/open-api/c2c/entry";

    public static final String downFileAppPath = "/1_0/chatapi/downFileApp";
    public static final String getRedMsgPath = "/1_0/registrationRed/getRedMsg";
    /**
     * The shortest /front/api path here, with a single segment after the prefix.
     */
    public static final String filePath = "/front/api/file";
    public static final String getLatestOrderInfoPath = "/front/api/consultation/orders/latest/info";
    public static final String openOfficialDisplayPath = "/front/api/neo-product-system/official/display/open";
    public static final String resetPasswordPath = "/front/api/ave-user-system/auth-api/ave-api/password/reset";
    public static final String getSessionMsgByTimeOrSizePath = "/1_0/chatapi/getSessionMsgByTimeOrSize2";
    /**
     * The collection/display queries differ only in the final segment; queryAllCollectionPath and
     * queryAllCollectionPath2 hold the same string.
     */
    public static final String queryReviewCollectionPath = "/front/api/neo-product-system/collection/display/query-review";
    public static final String getCustomNickNameListPath = "/1_1/chatapiV2/getCustomNickNameList";
    public static final String initOrderAppPath = "/1_0/platform/initOrderApp";
    public static final String listManagerMembersPath = "/front/api/insurance/manager/members";
    public static final String getCurrentUserPolicyPath = "/front/api/neo-im-service/auth-api/users/current/policy";
    public static final String zeroPayRegistrationPath = "/1_3/marketing/clinic/registration/zeroPay";
    public static final String signGoodsToProductPath = "/front/api/insurance/goods/toProduct/sign";
    /**
     * queryAssistPath uses the singular "assist/" and ends in a slash for a joined segment.
     */
    public static final String queryAssistsPath = "/front/api/neo-assist-order-service/query/assists";
    public static final String uploadFileAppPath = "/1_0/common/qn/uploadFileAPP";
    public static final String getAudioInfoForAppPath = "/1_3/audio/getAudioInfoForApp";
    /**
     * sendContactPhoneCodePath shares this form, ending in "send/" instead of "check/".
     */
    public static final String checkContactPhoneCodePath = "/front/api/consultation/verifycodes/contactphone/check/";
    public static final String queryAssistPath = "/front/api/neo-assist-order-service/query/assist/";
    /**
     * searchTipsPath, searchCommonPath, searchStrategyPath and inputAssociatePath share
     * /front/api/neo-data-search/search.
     */
    public static final String searchTipsPath = "/front/api/neo-data-search/search/tips";
    public static final String sendContactPhoneCodePath = "/front/api/consultation/verifycodes/contactphone/send/";
    public static final String sendAssistAuthCodePath = "/front/api/neo-assist-order-service/assist/sendAuthCode";
    public static final String getArticlesByIdV3Path = "/1_3/study/getArticlesByIdV3";
    public static final String checkOrderExistencePath = "/front/api/consultation/orders/existence";
    public static final String deleteAssistPath = "/front/api/neo-assist-order-service/assist/delete/";
    public static final String getHotProductPath = "/1_0/productEvaluate/getHotProduct";
    public static final String countAudioMaterialPvPath = "/1_3/discovery/countAudioMaterialPV";
    /**
     * queryShanZhenReportPath and unifiedEquityPath share the /1_3/partner/sz root.
     */
    public static final String queryShanZhenOrderPath = "/1_3/partner/sz/queryShanZhenOrder";
    public static final String ackCustomerPath = "/front/api/consultation/customer/ack";
    public static final String queryShanZhenReportPath = "/1_3/partner/sz/queryShanZhenReport";
    /**
     * Ends in a slash, so the joined value becomes the final segment.
     */
    public static final String getVisitUrlPath = "/front/api/insurance/policies/getVisitUrl/";
    public static final String applyAssistPath = "/front/api/neo-assist-order-service/assist/apply";
    public static final String listTypesByTagIdPath = "/1_1/product/listTypesByTagId";
    public static final String uploadVideoAppPath = "/1_0/common/qn/uploadVideoAPP";
    public static final String unifiedEquityPath = "/1_3/partner/sz/unifiedEquity";
    public static final String getOwnEvaluateListPath = "/1_0/productEvaluate/getOwnEvaluateList";
    /**
     * listBriefProductsV2Path repeats the final segment under /1_2.
     */
    public static final String listBriefProductsPath = "/1_1/product/listBriefProducts";
    public static final String queryAllCollectionPath = "/front/api/neo-product-system/collection/display/query-all";
    public static final String listBriefProductsV2Path = "/1_2/product/listBriefProducts";
    /**
     * The /1_1/wechat/usermsg group holds several login paths, each with its own final segment.
     */
    public static final String weChatBoundPath = "/1_1/wechat/usermsg/weChatBound";
    public static final String queryAccidentCollectionPath = "/front/api/neo-product-system/collection/display/query-accident";
    public static final String getProductDetailPath = "/1_1/product/getDetail";
    public static final String firstWechatToLoginPath = "/1_1/wechat/usermsg/firstWechatToLogin";
    public static final String queryTongfangPolicyInfoPath = "/1_3/partner/tongfang/queryPolicyInfo";
    public static final String queryMedicalCollectionPath = "/front/api/neo-product-system/collection/display/query-medical";
    /**
     * Same string as queryAllCollectionPath.
     */
    public static final String queryAllCollectionPath2 = "/front/api/neo-product-system/collection/display/query-all";
    public static final String getPkResultPath = "/1_1/product/getPKResult";
    public static final String wechatLoginPath = "/1_1/wechat/usermsg/wechatLogin";
    public static final String queryLifeCollectionPath = "/front/api/neo-product-system/collection/display/query-life";
    public static final String getBaseCompanyPath = "/front/api/neo-product-system/base/company";
    public static final String newCheckVipDatePath = "/1_6/marketing/clinic/registration/newCheckVipDate";
    public static final String appTokenLoginPath = "/1_1/wechat/usermsg/appTokenLogin";
    /**
     * Ends in "repayByPayType/", so the joined value becomes the final segment.
     */
    public static final String repayByPayTypePath = "/front/api/consultation/orders/repayByPayType/";
    public static final String queryMajorCollectionPath = "/front/api/neo-product-system/collection/display/query-major";
    public static final String queryTagFilterPath = "/front/api/neo-product-system/tag/query-filter";
    public static final String searchCommonPath = "/front/api/neo-data-search/search/common";
    public static final String listCarouselV4Path = "/1_1/carousel/listV4";
    public static final String weixinLoginPath = "/1_1/wechat/usermsg/wexinLogin";
    public static final String saveClinicEvaluateSpecialistPath = "/1_3/diagnostic/saveClinicEvaluateSpecialist";
    public static final String searchStrategyPath = "/front/api/neo-data-search/search/strategy";
    public static final String updateAuthPath = "/1_1/auth/update";
    public static final String validatePhoneToLoginPath = "/1_1/wechat/usermsg/validatePhoneToLogin";
    public static final String logSinglePiecePath = "/front/api/logging/singlePiece";
    public static final String wechatUserLoginPath = "/1_1/wechat/usermsg/login";
    public static final String pageRecommendedEvaluatePath = "/1_4/productEvaluate/pageRecommendedEvaluate";
    public static final String authRealNameByCashPath = "/1_3/auth/authRealNameByCash";
    /**
     * back2BackCallPath shares the call root without the "cti" prefix in its final segment.
     */
    public static final String ctiBack2BackCallPath = "/front/api/consultation/call/ctiBack2BackCall";
    public static final String getTranUserListPath = "/chatIm/api/common/chat/getTranUserList";
    public static final String searchProductEvaluatePath = "/1_4/productEvaluate/search";
    public static final String saveExplosionOrderPath = "/1_2/order/explosion/save";
    public static final String userCodeAppLoginPath = "/1_2/usercode/appLogin";
    public static final String pageUserEvaluatesPath = "/1_4/productEvaluate/pageUserEvaluates";
    /**
     * userConfirmPath and personUnderWritePath share the /1_3/partner/ygcx root.
     */
    public static final String underwritingConfirmationPath = "/1_3/partner/ygcx/underwritingConfirmation";
    public static final String judgeGuardianPath = "/1_0/guardianJudge/judgeApp";
    public static final String checkIsNewUserPath = "/1_6/newUserGift/checkIsNewUser";
    public static final String userConfirmPath = "/1_3/partner/ygcx/userConfirm";
    public static final String activateExplosionOrderPath = "/1_2/order/explosion/activate";
    public static final String activeAccessPath = "/chatIm/api/common/chat/activeAccess";
    public static final String abtainInstureInfoPath2 = "/1_1/order/insurance/abtainInstureInfo";
    /**
     * getProductCompanyPolicyPath is the same stem without "All" under /wap/productEvaluate.
     */
    public static final String getProductCompanyPolicyAllPath = "/wap/productEvaluate/getProductCompanyPolicyAll";
    public static final String personUnderWritePath = "/1_3/partner/ygcx/personUnderWrite";
    /**
     * Ends in "commitment/", so the joined value becomes the final segment.
     */
    public static final String getCommitmentPath = "/front/api/insurance/policies/commitment/";
    public static final String getChatTransferCustomListByTypePath = "/chatIm/api/common/chat/getThansferCustomListByType";
    public static final String getProductCompanyPolicyPath = "/wap/productEvaluate/getProductCompanyPolicy";
    public static final String reuploadPolicyPath = "/1_2/policy/reupload";
    public static final String listIndividualsPath = "/1_1/individual/list";
    public static final String getProductEvaluateShareInfoPath = "/1_4/productEvaluate/getShareInfo";
    public static final String getChatUserStatusPath = "/chatIm/api/common/chat/getUserStatus";
    /**
     * One of eight copies of imCustomerServicePath's string, up to imCustomerServicePath9.
     */
    public static final String imCustomerServicePath2 = "/front/api/consultation/im/customerService/";
    /**
     * Ends in "module/", so the joined value becomes the final segment.
     */
    public static final String getModulePath = "/front/api/neo-product-system/module/";
    public static final String getProductMsgAppPath = "/1_1/ins/role/guaranty2_0/getProductMsgApp";
    public static final String switchUserPath = "/chatIm/api/common/chat/switchUser";
    public static final String back2BackCallPath = "/front/api/consultation/call/back2BackCall";
    public static final String getCarPolicyV2Path = "/1_2/policy/getCarPolicy";
    public static final String imCustomerServicePath3 = "/front/api/consultation/im/customerService/";
    public static final String imCustomerServicePath4 = "/front/api/consultation/im/customerService/";
    public static final String inputAssociatePath = "/front/api/neo-data-search/search/inputAssociate";
    public static final String getHomePageOnDisplayPath = "/1_3/study/getHomePageOnDisplay";
    public static final String imCustomerServicePath5 = "/front/api/consultation/im/customerService/";
    public static final String getCustomHeadImgListPath = "/chatIm/api/common/chat/getCustomHeadImgList";
    public static final String getMengmengClassMsgPath = "/1_3/study/getMengmengClassMsg";
    public static final String imCustomerServicePath6 = "/front/api/consultation/im/customerService/";
    public static final String checkChatButtonPath = "/1_6/marketing/clinic/registration/checkChatButton";
    public static final String tokenVerifyPath = "/front/api/sync/tokenVerify";
    public static final String imCustomerServicePath7 = "/front/api/consultation/im/customerService/";
    public static final String getOrderPath = "/1_1/order/getOrder";
    public static final String imCustomerServicePath8 = "/front/api/consultation/im/customerService/";
    public static final String getClassReviewPath2 = "/1_3/study/getClassReview";
    /**
     * Same string as quickRepliesRootPath and listQuickReplyDetailsPath.
     */
    public static final String quickRepliesRootPath2 = "/front/api/consultation/im/customerService/quickReplies/";
    public static final String msgListPath = "/1_0/user/msg/msgList";
    public static final String checkCustomRegistrationPath = "/1_6/marketing/clinic/registration/checkCustomRegistration";
    /**
     * Same string as getImUsersPath.
     */
    public static final String getImUsersPath2 = "/front/api/consultation/im/users/";
    /**
     * Same string as listFollowStatusPath.
     */
    public static final String listFollowStatusPath2 = "/front/api/consultation/im/customerService/followStatus";
    public static final String listGuarantyPath = "/1_1/ins/role/guaranty2_0/list";
    /**
     * Differs from getRegistrationPath only by /1_6 in place of /1_3.
     */
    public static final String getRegistrationV6Path = "/1_6/marketing/clinic/registration/get";
    public static final String getLatestAppRegistrationPath = "/1_0/appRegistration/getLaster";
    /**
     * Uses /im/sessions/ under the consultation root, not the customerService sessions paths.
     */
    public static final String imSessionsPath = "/front/api/consultation/im/sessions/";
    public static final String evaluateRegistrationPath = "/1_6/marketing/clinic/registration/evaluate";
    /**
     * listServiceComplaintsPath equals this path with "/complaints" appended.
     */
    public static final String serviceComplaintPath = "/front/api/consultation/serviceComplaint";
    /**
     * Root of the insurance orders group with a trailing slash. getPayUrlPath,
     * cancelInsuranceOrderPath and deleteOrderPath extend it with one segment and their own slash.
     */
    public static final String insuranceOrdersPath = "/front/api/insurance/orders/";
    public static final String imCustomerServicePath9 = "/front/api/consultation/im/customerService/";
    public static final String listServiceComplaintsPath = "/front/api/consultation/serviceComplaint/complaints";
    public static final String getPayUrlPath = "/front/api/insurance/orders/payUrl/";
    public static final String cancelInsuranceOrderPath = "/front/api/insurance/orders/cancel/";
    public static final String deleteOrderPath = "/front/api/insurance/orders/delete/";
    public static final String qrcodeOperatesPath = "/1_1/qrcode/operates";
    /**
     * Same string as deleteOrderPath.
     */
    public static final String deleteOrderPath2 = "/front/api/insurance/orders/delete/";
    public static final String getGuardianEntranceStatusPath = "/1_0/guardianJudge/getEntranceStatus";
    public static final String getInsurancePolicyPath2 = "/front/api/insurance/policies/";
    /**
     * Same string as getPayUrlPath.
     */
    public static final String getPayUrlPath2 = "/front/api/insurance/orders/payUrl/";
    public static final String logoutPath = "/1_1/auth/logout";
    /**
     * validateAuthCodeAndDeletePath shares the /front/api/insurance/policies root.
     */
    public static final String sendAuthCodeByHolderPhonePath = "/front/api/insurance/policies/sendAuthCodeByHolderPhone";
    public static final String getCustomerCallStatusPath = "/front/api/consultation/call/getCustomerCallStatus";
    public static final String saveInstallationPath = "/1_1/service/leancloud/saveInstallation";
    /**
     * Uses /1_1/order/insurance with no trailing slash, unlike cancelInsuranceOrderPath.
     */
    public static final String cancelInsuranceOrderOldPath = "/1_1/order/insurance/cancel";
    /**
     * Uses an /h5 root that no other path here shares.
     */
    public static final String getAttachInfoForAppPath = "/h5/actcoop/qrBank/getAttachInfoForApp";
    public static final String validateAuthCodeAndDeletePath = "/front/api/insurance/policies/validateAuthCodeAndDel";
    public static final String surrenderPolicyPath = "/front/api/insurance/policies/surrender";
}
