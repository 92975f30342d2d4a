package com.velvavex.agent.service.api;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.entity.IdentificationEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.LoginNewEntity;
import com.velvavex.agent.entity.QrcodeEntity;
import com.velvavex.agent.entity.RealNameEntity;
import com.velvavex.agent.entity.TokenVerifyEntity;

import org.apache.http.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend's calls. Each builds its request on an ApiPaths path (or the URL of AppConstants it
 * names) and hands the answer to a ResponseCallback, which parses it into the callback's entity.
 * Form and query calls go through TokenHttpClient, JSON bodies through JsonHttpClient.
 */
public class AgentApi {

    private static final Gson GSON = new Gson();
    private static final String JSON = "application/json";

    /** Paths under /front/ are served on baseUrl, the versioned ones (/1_3/...) on versionBaseUrl. */
    private static String url(String path) {
        return path.startsWith("/front/") ? ApiPaths.prefixBaseUrl(path) : ApiPaths.prefixVersionBaseUrl(path);
    }

    private static void get(String path, RequestParams params, ResponseCallback<?> callback) {
        TokenHttpClient.getInstance().getWithParams(url(path), params, callback);
    }

    private static void post(String path, RequestParams params, ResponseCallback<?> callback) {
        TokenHttpClient.getInstance().getClient().post(url(path), params, callback);
    }

    /** body is sent as is when it is a String, else as its Gson JSON. */
    private static void postJson(String path, Object body, ResponseCallback<?> callback) {
        JsonHttpClient.getInstance().postEntity(url(path), json(body), JSON, callback);
    }

    private static void putJson(String path, Object body, ResponseCallback<?> callback) {
        JsonHttpClient.getInstance().putEntity(url(path), json(body), JSON, callback);
    }

    private static void delete(String path, ResponseCallback<?> callback) {
        TokenHttpClient.getInstance().getClient().delete(BaseApplication.getAppContext(), url(path), callback);
    }

    private static StringEntity json(Object body) {
        return new StringEntity(body instanceof String ? (String) body : GSON.toJson(body), "UTF-8");
    }

    private static RequestParams params(Object... keysAndValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
            }
        }
        return params;
    }

    // Each part adds its calls below, in the section of its screens.

    // ---- start, account, login, settings, home, web, share, push ----

    /** 登录: 账号密码 (旧接口) */
    public static void login(String username, String password, ResponseCallback<?> callback) {
        post(ApiPaths.loginAuthPath, params("username", username, "password", password), callback);
    }

    /** 登录: 手机号, 密码和加扰后的密码 */
    public static void login(String phone, String password, String scramblePassword, ResponseCallback<?> callback) {
        post(ApiPaths.userCodeLoginPath, params("phone", phone, "password", password, "ident", scramblePassword), callback);
    }

    /** 手机号密码登录 */
    public static void phoneLogin(LoginNewEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.loginPasswordPath, request, callback);
    }

    /** 短信验证码登录 */
    public static void loginBySms(LoginNewEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.loginSmsPath, request, callback);
    }

    public static void loginBySmsCode(LoginNewEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.loginSmsPath, request, callback);
    }

    /** 手机号验证码登录 (忘记密码, 微信手机号登录) */
    public static void loginByWechatPhone(LoginNewEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.loginSmsPath, request, callback);
    }

    /** 微信登录后绑定手机号 */
    public static void bindMobilePhone(LoginNewEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.bindPhoneWechatPath, request, callback);
    }

    /** 验证码登录 (旧接口) */
    public static void loginWithCode(String phone, String code, String type, ResponseCallback<?> callback) {
        post(ApiPaths.userCodeAppLoginPath, params("phone", phone, "code", code, "type", type), callback);
    }

    /** 微信授权码登录 */
    public static void loginWithWeChat(String code, ResponseCallback<?> callback) {
        postJson(ApiPaths.loginWechatPath, Collections.singletonMap("code", code), callback);
    }

    /** 发送登录短信; type: LOGIN, RESET_PWD 或空 */
    public static void sendLoginSms(String phone, String type, ResponseCallback<?> callback) {
        postJson(ApiPaths.sendSmsLoginPath, smsRequest(phone, type), callback);
    }

    public static void sendVerificationCode(String phone, String type, ResponseCallback<?> callback) {
        postJson(ApiPaths.sendSmsLoginPath, smsRequest(phone, type), callback);
    }

    private static Map<String, String> smsRequest(String phone, String type) {
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("type", type);
        return body;
    }

    /** 重置密码 */
    public static void resetPassword(LoginNewEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.resetPasswordPath, request, callback);
    }

    /** 保存更改密码 (sha1 后的旧密码和新密码) */
    public static void updatePassword(String oldPassword, String newPassword, ResponseCallback<?> callback) {
        post(ApiPaths.updatePasswordPath, params("oldPassword", oldPassword, "newPassword", newPassword), callback);
    }

    /** 校验验证码并返回登录所需的手机号和密码 */
    public static void validatePhone(String phone, String code, ResponseCallback<?> callback) {
        post(ApiPaths.validatePhonePath, params("phone", phone, "code", code), callback);
    }

    /** 验证码一步登录 */
    public static void validatePhoneInOneStep(String phone, String code, ResponseCallback<?> callback) {
        post(ApiPaths.validatePhoneInOneStepPath, params("phone", phone, "code", code), callback);
    }

    /** 设置密码 (验证码登录的新用户) */
    public static void createUser(String phone, String password, ResponseCallback<?> callback) {
        post(ApiPaths.createUserPath, params("phone", phone, "password", password), callback);
    }

    /** 注册 */
    public static void registerUser(String phone, String code, String password, String nickName,
                                    String invitationCode, String invitation2, ResponseCallback<?> callback) {
        post(ApiPaths.registerPath, params("phone", phone, "code", code, "password", password, "nickName", nickName,
                "invitationCode", invitationCode, "invitation2", invitation2), callback);
    }

    /** 校验用户是否存在 */
    public static void checkUserExists(String phone, ResponseCallback<?> callback) {
        get(ApiPaths.checkUserExistsLoginPath, params("phone", phone), callback);
    }

    /** token 校验 */
    public static void verifyToken(TokenVerifyEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.tokenVerifyPath, request, callback);
    }

    public static void logout(ResponseCallback<?> callback) {
        post(ApiPaths.logoutPath, params(), callback);
    }

    public static void logoutRemote(ResponseCallback<?> callback) {
        post(ApiPaths.logoutPath, params(), callback);
    }

    /** 发送短信验证码 */
    public static void sendAuthCode(String phone, ResponseCallback<?> callback) {
        post(ApiPaths.sendAuthCodePath, params("phone", phone), callback);
    }

    /** 校验短信验证码 */
    public static void validateAuthCode(String phone, String code, ResponseCallback<?> callback) {
        post(ApiPaths.validateAuthCodePath, params("phone", phone, "code", code), callback);
    }

    /** 发送验证码之前验证手机号 */
    public static void checkAuth(String phone, ResponseCallback<?> callback) {
        post(ApiPaths.checkPhoneBeforeAuthCodePath, params("phone", phone), callback);
    }

    /** 更换手机号前验证新手机号 */
    public static void checkNewPhone(String phone, String oldPhone, ResponseCallback<?> callback) {
        post(ApiPaths.checkPhoneBeforeAuthCodePath, params("phone", phone, "oldPhone", oldPhone), callback);
    }

    /** 验证手机号和验证码 */
    public static void checkAuthCode(String phone, String code, ResponseCallback<?> callback) {
        post(ApiPaths.checkAuthPath, params("phone", phone, "code", code), callback);
    }

    /** 更换绑定手机 */
    public static void changePhone(String phone, String newPhone, String password, String code, int verifyType,
                                   ResponseCallback<?> callback) {
        post(ApiPaths.updateBoundPhonePath, params("phone", phone, "newPhone", newPhone, "password", password,
                "code", code, "verifyType", verifyType), callback);
    }

    /** 更换联系手机: 校验发到新手机的验证码 */
    public static void changePhone(String phone, String code, ResponseCallback<?> callback) {
        post(ApiPaths.checkContactPhoneCodePath + phone, params("code", code), callback);
    }

    /** 向联系手机发送验证码 */
    public static void sendContactPhoneCode(String phone, ResponseCallback<?> callback) {
        post(ApiPaths.sendContactPhoneCodePath + phone, params(), callback);
    }

    /** 修改用户资料 */
    public static void updateUserInfo(LoginInfoEntity info, ResponseCallback<?> callback) {
        postJson(ApiPaths.updateAuthPath, info, callback);
    }

    /** 设置角色 */
    public static void updateRole(int role, ResponseCallback<?> callback) {
        post(ApiPaths.updateRolePath, params("role", role), callback);
    }

    /** 当前用户信息 */
    public static void getUserInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getUserInfoSimplePath, null, callback);
    }

    public static void getLoginInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getUserInfoDetailPath, null, callback);
    }

    public static void fetchUserInfoDetail(ResponseCallback<?> callback) {
        get(ApiPaths.getUserInfoDetailPath, null, callback);
    }

    public static void getUserInfoDetail(ResponseCallback<?> callback) {
        get(ApiPaths.getUserInfoDetailPath, null, callback);
    }

    /** 获取用户所有信息 (扩展信息) */
    public static void getUserExtra(ResponseCallback<?> callback) {
        get(ApiPaths.listUserInformationPath, null, callback);
    }

    public static void getBaseCustomerInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getUserMsgPath, null, callback);
    }

    public static void getUserIdByMktId(ResponseCallback<?> callback) {
        get(ApiPaths.getUserIdByMktIdPath, null, callback);
    }

    /** 判断是否客服身份 */
    public static void getCustomerServiceIdentity(ResponseCallback<?> callback) {
        get(ApiPaths.customerServiceIdentityPath, null, callback);
    }

    /** 检验此用户是否为客服 */
    public static void checkIsCustomer(ResponseCallback<?> callback) {
        get(ApiPaths.checkIsCustomerPath, null, callback);
    }

    public static void getCustomer(ResponseCallback<?> callback) {
        get(ApiPaths.checkIsCustomerPath, null, callback);
    }

    /** 是否 Ark 用户 */
    public static void checkArkUser(ResponseCallback<?> callback) {
        get(ApiPaths.checkIsArkUserPath, null, callback);
    }

    /** 判断是否在服务时间内 */
    public static void getServiceStatus(ResponseCallback<?> callback) {
        get(ApiPaths.checkServiceTimePath, null, callback);
    }

    /** 客服端自定义名称和头像 */
    public static void getCustomNickNameList(ResponseCallback<?> callback) {
        get(ApiPaths.getCustomNickNameListPath, null, callback);
    }

    /** 渠道信息 */
    public static void getChannel(ResponseCallback<?> callback) {
        get(ApiPaths.getAttachInfoForAppPath, null, callback);
    }

    /** 推送设备 id 上报 */
    public static void uploadPushToken(String token, ResponseCallback<?> callback) {
        post(ApiPaths.saveInstallationPath, params("installationId", token), callback);
    }

    public static void bindPushToken(String token, ResponseCallback<?> callback) {
        post(ApiPaths.saveInstallationPath, params("installationId", token), callback);
    }

    public static void bindPushDeviceToken(String token, ResponseCallback<?> callback) {
        post(ApiPaths.saveInstallationPath, params("installationId", token), callback);
    }

    public static void registerDevice(String token, ResponseCallback<?> callback) {
        post(ApiPaths.saveInstallationPath, params("installationId", token), callback);
    }

    /** 获取上次/历史与最后消息 */
    public static void getLastMessage(String teamId, ResponseCallback<?> callback) {
        get(ApiPaths.getLastMessagePath, params("teamId", teamId), callback);
    }

    /** 微信号查询 */
    public static void verifyWeChatId(String weChatId, String verifyCode, String requestId, ResponseCallback<?> callback) {
        post(ApiPaths.verifyWeChatIdPath, params("weChatId", weChatId, "verifyCode", verifyCode, "random", requestId), callback);
    }

    /** 微信号图片验证码 */
    public static void fetchWeChatImage(ResponseCallback<?> callback) {
        get(ApiPaths.weChatIdImagePath, null, callback);
    }

    /** 实名认证状态 */
    public static void getRealNameStatus(ResponseCallback<?> callback) {
        get(ApiPaths.getRealNameAuthStatusPath, null, callback);
    }

    /** 钱包实名信息 */
    public static void fetchWalletRealNameInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getAuthInfoPath, null, callback);
    }

    /** 钱包实名认证 */
    public static void authenticateRealName(RealNameEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.walletAuthRealNamePath, entity, callback);
    }

    /** 上传图片 */
    public static void uploadFile(InputStream inputStream, String fileName, int type, ResponseCallback<?> callback) {
        RequestParams params = params("type", type);
        params.put("file", inputStream, fileName);
        post(ApiPaths.uploadImagePath, params, callback);
    }

    /** 上传身份证图片并识别 */
    public static void uploadIdCardOcr(File file, String idCard, String endTime, String tag, ResponseCallback<?> callback) {
        RequestParams params = params("idCard", idCard, "endTime", endTime, "tag", tag);
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            callback.onFailure(0, null, e, e.getMessage());
            return;
        }
        post(ApiPaths.uploadIdentificationPath, params, callback);
    }

    /** 上传保单对应人的身份证 */
    public static void submitIdentification(IdentificationEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.identificationPoliciesPath, entity, callback);
    }

    /** 扫码操作 */
    public static void submitQrcodeOperate(QrcodeEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.qrcodeOperatesPath, entity, callback);
    }

    /** 版本检查 */
    public static void getVersion(ResponseCallback<?> callback) {
        get(ApiPaths.getDeviceVersionPath, params("deviceType", "android"), callback);
    }

    /** 闪屏配置 */
    public static void getSplashConfig(ResponseCallback<?> callback) {
        get(ApiPaths.getQuickReplyListPath2, null, callback);
    }

    /** 下载文件内容 (url 为完整地址) */
    public static void downloadBytes(String url, ResponseCallback<byte[]> callback) {
        TokenHttpClient.getInstance().get(url, callback);
    }

    /** 守护者二维码图片 */
    public static void getGuardianQrCode(int width, int height, ResponseCallback<byte[]> callback) {
        get(ApiPaths.getGuardianQrCodePath, params("width", width, "height", height), callback);
    }

    // home page

    public static void getCarouselList(int limit, ResponseCallback<?> callback) {
        get(ApiPaths.listCarouselV4Path, params("limit", limit), callback);
    }

    public static void getHomePageOnDisplay(ResponseCallback<?> callback) {
        get(ApiPaths.getHomePageOnDisplayPath, null, callback);
    }

    public static void getClassListMengMeng(ResponseCallback<?> callback) {
        get(ApiPaths.getClassListMengmengV4Path, null, callback);
    }

    public static void getClassReviewForHomePage(ResponseCallback<?> callback) {
        get(ApiPaths.getClassReviewForHomePagePath, null, callback);
    }

    public static void getRecommondReadArticles(int page, int size, ResponseCallback<?> callback) {
        get(ApiPaths.getRecommondReadArticlesPath, params("page", page, "size", size), callback);
    }

    public static void queryReview(ResponseCallback<?> callback) {
        get(ApiPaths.queryReviewCollectionPath, null, callback);
    }

    public static void getTopicList(int page, String tagId, String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.topicInfo, params("page", page, "tagId", tagId, "keyword", keyword), callback);
    }

    /** 最近一条沟通记录 */
    public static void getChatLastMsg(ResponseCallback<?> callback) {
        get(ApiPaths.getLastMsgPath, null, callback);
    }

    /** 导诊问答轮播 */
    public static void getGuideQaList(ResponseCallback<?> callback) {
        get(ApiPaths.getQuestionCarousel, null, callback);
    }

    /** 用户诊断数据状态 */
    public static void getDiagnosticsStatus(ResponseCallback<?> callback) {
        get(ApiPaths.getAssessmentHistoryResultAppPath, null, callback);
    }

    /** 最近的预约挂号 */
    public static void getHomeRegInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getLatestAppRegistrationPath, null, callback);
    }

    public static void getHomeRegInfoArk(ResponseCallback<?> callback) {
        get(ApiPaths.getLatestOrderInfoPath, null, callback);
    }

    public static void getRegInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getZzqRegInfoPath, null, callback);
    }

    // me page

    public static void getConfigInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getQuickReplyListPath3, null, callback);
    }

    public static void getEntranceStatus(ResponseCallback<?> callback) {
        get(ApiPaths.getGuardianEntranceStatusPath, null, callback);
    }

    public static void getGuardian(ResponseCallback<?> callback) {
        get(ApiPaths.judgeGuardianPath, null, callback);
    }

    public static void getGuardianInfo(ResponseCallback<?> callback) {
        get(ApiPaths.judgeGuardianPath, null, callback);
    }

    public static void getWalletShow(ResponseCallback<?> callback) {
        get(ApiPaths.getGuardianJudgeWalletShow, null, callback);
    }

    /** 奖励金余额 */
    public static void getBalance(ResponseCallback<?> callback) {
        get(ApiPaths.getBalancePath, null, callback);
    }

    public static void getWalletBalance(ResponseCallback<?> callback) {
        get(ApiPaths.getBalancePath, null, callback);
    }

    public static void getMavEntranceStatus(ResponseCallback<?> callback) {
        get(ApiPaths.listMavPath, null, callback);
    }

    public static void getMavMemberNum(ResponseCallback<?> callback) {
        get(ApiPaths.getMavMemberNumPath, null, callback);
    }

    public static void getSnailPlusCount(ResponseCallback<?> callback) {
        get(ApiPaths.getMavMemberNumPath, null, callback);
    }

    public static void getBaseUserMemberInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getBaseUserMemberInfoPath, null, callback);
    }

    public static void getAccountList(ResponseCallback<?> callback) {
        get(ApiPaths.getAccountListAppPath, null, callback);
    }

    public static void getC2CEntry(ResponseCallback<?> callback) {
        get(ApiPaths.queryClinicDetailUrl, null, callback);
    }

    public static void getRedPoints(ResponseCallback<?> callback) {
        get(ApiPaths.tinyRedPointV2Path, null, callback);
    }

    public static void getRedPointCounts(ResponseCallback<?> callback) {
        get(ApiPaths.getOrderTinyRedPointPath, null, callback);
    }

    public static void clearTinyRedPoint(String type, ResponseCallback<?> callback) {
        post(ApiPaths.clearTinyRedPointPath, params("type", type), callback);
    }

    public static void listAllCoupons(ResponseCallback<?> callback) {
        get(ApiPaths.listAllCouponsPath, null, callback);
    }

    public static void getCardVoucherList(ResponseCallback<?> callback) {
        get(ApiPaths.listPasscardsPath, null, callback);
    }

    public static void getNewOrders(String userId, String status, ResponseCallback<?> callback) {
        get(ApiPaths.listOrdersPath, params("userId", userId, "status", status), callback);
    }

    public static void getOrderBaseInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getOrderBaseInfo, null, callback);
    }

    // info, policy, web bridge

    /** 圈内记录 */
    public static void fetchInfoList(ResponseCallback<?> callback) {
        get(ApiPaths.listInfosPath, null, callback);
    }

    public static void getInfoList(String tag, ResponseCallback<?> callback) {
        get(ApiPaths.listInfoItemsPath, params("tag", tag), callback);
    }

    /** 保单投保信息 */
    public static void getInsuranceInfo(String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.getPolicyInsinfoPath, params("policyId", policyId), callback);
    }

    /** 加保品种 */
    public static void listInsuranceAddinsByPolicyId(String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.addIns2Path, params("policyId", policyId), callback);
    }

    /** 文章分享数 */
    public static void getShareCount(String id, int type, ResponseCallback<?> callback) {
        get(ApiPaths.getStudyShareCountPath, params("id", id, "type", type), callback);
    }

    /** 可以享受的优惠福利 (未付款的挂号单) */
    public static void getCheckPayMessage(String level, ResponseCallback<?> callback) {
        get(ApiPaths.getCheckPayMsgPath, params("level", level), callback);
    }

    public static void getRegistrationRecord(String apptId, String type, ResponseCallback<?> callback) {
        get(ApiPaths.getRegistrationPath, params("id", apptId, "type", type), callback);
    }

    /** 是否提交过资料 */
    public static void checkNotSubmitData(String type, ResponseCallback<?> callback) {
        get(ApiPaths.isNotSubmitDataPath, params("type", type), callback);
    }

    public static void getHealthInfoList(String id, ResponseCallback<?> callback) {
        get(ApiPaths.getHealthInfoListRegistrationPath, params("id", id), callback);
    }

    /** 是否有未付款的订单 */
    public static void getUnpaidOrderExistence(ResponseCallback<?> callback) {
        get(ApiPaths.checkOrderExistencePath, null, callback);
    }

    // ---- shared (base classes, widgets, utilities) ----

    // ---- IM and customer chat ----

    // ---- adviser chat ----

    // ---- consult and customer service ----

    // ---- policy upload ----

    // ---- policy detail and management ----

    // ---- common roles ----

    // ---- policy service, claims, complaints, guide nurse ----

    // ---- products, analysis, tools ----

    // ---- orders, payment, wallet, cards, coupons ----

    // ---- registration, disease, health, appointments, medicine ----

    // ---- articles, topics, classes, audio and video, Q&A ----

    // ---- discovery, search, favourites, information ----
}
