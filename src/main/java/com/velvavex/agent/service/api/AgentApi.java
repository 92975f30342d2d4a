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
import com.velvavex.agent.entity.EvaluateParamsEntity;
import com.velvavex.agent.entity.HealthToldArkEntity;
import com.velvavex.agent.entity.RegistersArkEntity;
import com.velvavex.agent.entity.RegistrationContrastiveOrAnalysisAddOrderParamEntity;
import com.velvavex.agent.entity.RegistrationPrepayParamEntity;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.entity.SubmitDisNotiQeParamEntity;
import com.velvavex.agent.entity.TraditionRegistrationAddOrderParamEntity;

import org.apache.http.entity.StringEntity;
import com.velvavex.agent.entity.ComplaintCommitListEntity;
import com.velvavex.agent.entity.ComplaintGetEntity;
import com.velvavex.agent.entity.GuideNurseApplyParamEntity;
import com.velvavex.agent.entity.InsuranceTicketEntity;
import com.velvavex.agent.entity.LiPeiEntity;
import com.velvavex.agent.entity.PolicyServiceApplyUpdateStatusParamEntity;
import com.velvavex.agent.entity.ServiceComplaintArkEntity;
import com.velvavex.agent.entity.AreaListEntity;
import com.velvavex.agent.entity.CityEntity;
import com.velvavex.agent.entity.CommonlyUsedInfoEntity;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEdtEntity;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEntity;
import com.velvavex.agent.entity.ExistEntity;
import com.velvavex.agent.entity.OptionsListEntity;
import com.velvavex.agent.entity.QuEntity;
import com.velvavex.agent.entity.RegionEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.entity.SearchNewSouEntity;
import com.velvavex.agent.entity.SeachListTEntity;
import com.velvavex.agent.entity.MaiEntity;
import com.velvavex.agent.entity.NewListEntity;
import com.velvavex.agent.entity.ActionEntity;
import com.velvavex.agent.entity.AppointmentLogsArkEntity;
import com.velvavex.agent.entity.BaseInfoArkEntity;
import com.velvavex.agent.entity.ChatCheckButtonEntity;
import com.velvavex.agent.entity.ChatOnlineUserEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.EntranceArkEntity;
import com.velvavex.agent.entity.EvaluateParamsArkEntity;
import com.velvavex.agent.entity.GetAdvisoryServiceArkEntity;
import com.velvavex.agent.entity.GetAdvisoryServiceEntity;
import com.velvavex.agent.entity.GetClinicEvaluateSpecialistEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.GetYuyueTimeChooseArkEntity;
import com.velvavex.agent.entity.GetYuyueTimeEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.IMHistoryEntity;
import com.velvavex.agent.entity.ImInitDataArkEntity;
import com.velvavex.agent.entity.ImRegisterEntity;
import com.velvavex.agent.entity.IntellectPolicyEntity2;
import com.velvavex.agent.entity.LevelsArkEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.entity.PraiseSpecialistEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkNEntity;
import com.velvavex.agent.entity.SendDeleteEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SimpleJsonEntity2;
import com.velvavex.agent.entity.SimpleJsonEntity3;
import com.velvavex.agent.entity.TucaoEntity;
import com.velvavex.agent.entity.WelcomeEntity;
import com.velvavex.agent.entity.newEntity;
import com.velvavex.agent.entity.pingjiaEntity;
import com.velvavex.agent.entity.CarPolicyListEntity;
import com.velvavex.agent.entity.PolicyListEntity;
import com.velvavex.agent.entity.CarTypeEntity;
import com.velvavex.agent.entity.CheckPolicyInfoEntity;
import com.velvavex.agent.entity.CommitAuthorizeEntity;
import com.velvavex.agent.entity.CommitPersonInfoNewEntity;
import com.velvavex.agent.entity.CommitmentEntity;
import com.velvavex.agent.entity.DeletePolicyEntitiy;
import com.velvavex.agent.entity.GetVisitUrlEntity;
import com.velvavex.agent.entity.InsuranceUploadResultEntity;
import com.velvavex.agent.entity.IsTuibaoEntity;
import com.velvavex.agent.entity.IsTuibaoInfoEntity;
import com.velvavex.agent.entity.PolicyAddPersonEntity;
import com.velvavex.agent.entity.PolicyAppointmentEntity;
import com.velvavex.agent.entity.PolicyAuthorizeEntity;
import com.velvavex.agent.entity.PolicyCarDetailEntity;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import com.velvavex.agent.entity.PolicyDetailCompanyArkEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.PolicyTIjianEntity;
import com.velvavex.agent.entity.PolicyZaixianhuifangEntity;
import com.velvavex.agent.entity.PolicyZaixianhuifangEntity1;
import com.velvavex.agent.entity.RenewalPolicyEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.SurrenderArkEntity;
import com.velvavex.agent.entity.TuibaoEntity;
import com.velvavex.agent.entity.TuibaoInfoEntity;
import com.velvavex.agent.entity.ZaixianhuifanEntity;
import com.velvavex.agent.message.ChatMessage4;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.util.List;
import java.util.Map;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;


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

    /** Multipart form: the stream goes in the field {@code field} as {@code fileName}, beside the fields of params. */
    private static void upload(String path, String field, InputStream stream, String fileName, RequestParams params, ResponseCallback<?> callback) {
        params.put(field, stream, fileName);
        post(path, params, callback);
    }

    /** Multipart form with a file; a file that can't be read goes to onFailure. */
    private static void upload(String path, String field, File file, RequestParams params, ResponseCallback<?> callback) {
        try {
            params.put(field, file);
        } catch (FileNotFoundException e) {
            callback.onFailure(0, null, e, null);
            return;
        }
        post(path, params, callback);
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

    /** 话题: type 0 当前话题 / 1 往期话题, 往期按上一页最后一条的结束时间和条数分页 */
    public static void getTopicList(int type, String effectiveEndTime, String pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.topicInfo, params("type", type, "effectiveEndTime", effectiveEndTime, "pageSize", pageSize), callback);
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

    /** 是否有未付款的订单 */
    public static void getUnpaidOrderExistence(ResponseCallback<?> callback) {
        get(ApiPaths.checkOrderExistencePath, null, callback);
    }

    // ---- shared (base classes, widgets, utilities) ----

    /** 预上传图片: 服务器已有同样的图片时直接返回其地址 (status 0) */
    public static void preUploadImage(String image, ResponseCallback<?> callback) {
        post(ApiPaths.preUploadImagePath, params("image", image), callback);
    }

    /** 上传图片, 返回图片地址 */
    public static void uploadImage(InputStream stream, ResponseCallback<?> callback) {
        upload(ApiPaths.uploadImagePath, "file", stream, System.currentTimeMillis() + ".jpg", params(), callback);
    }

    // ---- IM and customer chat ----

    /** Builds the body of the chat operation calls: the operation type and who it is about. */
    private static com.velvavex.agent.entity.ChatArgeementParamEntity optTypeBody(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg) {
        com.velvavex.agent.entity.ChatArgeementParamEntity body = new com.velvavex.agent.entity.ChatArgeementParamEntity();
        body.setOptType(optType);
        body.setOptTypeMsg(optTypeMsg);
        return body;
    }

    /** GET on a full URL (a file or picture of a chat message); the callback gets the raw bytes. */
    public static void download(String url, ResponseCallback<byte[]> callback) {
        TokenHttpClient.getInstance().get(url, callback);
    }

    public static void downloadBytes(String url, ResponseCallback<byte[]> callback) {
        download(url, callback);
    }

    public static void downloadFile(String url, ResponseCallback<byte[]> callback) {
        download(url, callback);
    }

    public static void fetchImToken(ResponseCallback<?> callback) {
        get(ApiPaths.getImTokenPath, null, callback);
    }

    public static void fetchImCustomerServiceInitData(ResponseCallback<?> callback) {
        get(ApiPaths.initCustomerServiceImDataPath, null, callback);
    }

    public static void getUserStatus(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getChatUserStatusPath, params("userId", userId), callback);
    }

    public static void getCustomerChatStatus(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getCustomerChatStatusPath, params("userId", userId), callback);
    }

    public static void callPhone(com.velvavex.agent.entity.PhoneEntity phone, ResponseCallback<?> callback) {
        postJson(ApiPaths.callCenterCallPath, phone, callback);
    }

    public static void back2BackCall(com.velvavex.agent.entity.Back2BackCallEntity call, ResponseCallback<?> callback) {
        postJson(ApiPaths.back2BackCallPath, call, callback);
    }

    public static void ctiBack2BackCall(com.velvavex.agent.entity.CtiBack2BackCallEntity call, ResponseCallback<?> callback) {
        postJson(ApiPaths.ctiBack2BackCallPath, call, callback);
    }

    public static void getCtiCustomerStatus(ResponseCallback<?> callback) {
        get(ApiPaths.getCtiCustomerStatusPath, null, callback);
    }

    public static void getCustomerCallStatus(ResponseCallback<?> callback) {
        get(ApiPaths.getCustomerCallStatusPath, null, callback);
    }

    public static void setUserTop(String userId, int isTop, ResponseCallback<?> callback) {
        post(ApiPaths.setChatUserTopPath, params("userId", userId, "isTop", isTop), callback);
    }

    public static void getLatestServiceNote(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getLatestServiceNotePath, params("userId", userId), callback);
    }

    public static void getLatestRemark(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.imCustomerServicePath + userId, null, callback);
    }

    /** History of a customer-service chat, limit messages before (changeType 0) or after the time. */
    public static void getChatHistory(String userId, int limit, long time, int changeType, ResponseCallback<?> callback) {
        get(ApiPaths.getSessionMsgByTimeOrSizePath, params("userId", userId, "size", limit, "time", time, "changeType", changeType), callback);
    }

    public static void requestAcceptConsult(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg, ResponseCallback<?> callback) {
        postJson(ApiPaths.activeAccessPath, optTypeBody(optType, optTypeMsg), callback);
    }

    public static void requestCloseConsult(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg, ResponseCallback<?> callback) {
        postJson(ApiPaths.disconnectAccessPath, optTypeBody(optType, optTypeMsg), callback);
    }

    public static void switchUser(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg, ResponseCallback<?> callback) {
        postJson(ApiPaths.switchUserPath, optTypeBody(optType, optTypeMsg), callback);
    }

    public static void submitOptType(int optType, com.velvavex.agent.entity.OptTypeMsg optTypeMsg, ResponseCallback<?> callback) {
        postJson(ApiPaths.turnChatStatusPath, optTypeBody(optType, optTypeMsg), callback);
    }

    public static void clearUnreadNum(com.velvavex.agent.entity.ClearUnreadReqEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.clearUnReadNumPath, request, callback);
    }

    public static void getImUserInfo(String accId, ResponseCallback<?> callback) {
        get(ApiPaths.getImUsersPath + accId, null, callback);
    }

    public static void getImMessageHistory(String accId, String sessionId, long time, ResponseCallback<?> callback) {
        get(ApiPaths.listMessagesHistoryPath, params("accId", accId, "sessionId", sessionId, "time", time), callback);
    }

    public static void getTuiPolicyInfo(String policyNumber, ResponseCallback<?> callback) {
        get(ApiPaths.surrenderPolicyPath, params("policyNumber", policyNumber), callback);
    }

    public static void submitAssistApply(com.velvavex.agent.entity.GuideNurseApplyParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.applyAssistPath, param, callback);
    }

    // ---- adviser chat ----
    public static void addEntrance(EntranceArkEntity entity, String accId, ResponseCallback<SimpleJsonArkEntity<EntranceArkEntity>> callback) {
        postJson(ApiPaths.chatEnterOrleavePath + "?accId=" + accId, entity, callback);
    }

    public static void addServiceEvaluation(EvaluateParamsEntity entity, ResponseCallback<SimpleJsonEntity<String>> callback) {
        postJson(ApiPaths.saveClinicEvaluateSpecialistPath, entity, callback);
    }

    public static void checkChatButton(ResponseCallback<SimpleJsonEntity<ChatCheckButtonEntity>> callback) {
        get(ApiPaths.checkChatButtonPath, null, callback);
    }

    public static void getChatCheckButton(ResponseCallback<SimpleJsonEntity<ChatCheckButtonEntity>> callback) {
        get(ApiPaths.checkChatButtonPath, null, callback);
    }

    public static void checkCustomerAck(String type, ResponseCallback<SimpleJsonArkBEntity<Boolean>> callback) {
        get(ApiPaths.ackCustomerStatusPath, params("type", type), callback);
    }

    public static void checkCustomerInfoConfirmed(ResponseCallback<SimpleJsonArkBEntity<Boolean>> callback) {
        get(ApiPaths.ackCustomerPath, null, callback);
    }

    public static void getInfoConfirmStatus(String userId, ResponseCallback<SimpleJsonArkBEntity<Boolean>> callback) {
        get(ApiPaths.ackCustomerPath, params("userId", userId), callback);
    }

    public static void checkPackageUser(ResponseCallback<SimpleJsonArkBEntity<Boolean>> callback) {
        get(ApiPaths.getOrderBaseInfo, null, callback);
    }

    public static void exitQueue(String accId, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        delete(ApiPaths.exitSessionQueuePath + "?accId=" + accId, callback);
    }

    public static void fetchDiagnosticAdvice(GetDiagnosticAdviceEntity entity, ResponseCallback<SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>>> callback) {
        post(ApiPaths.getDiagnosticAdvicePath, params("registrationId", entity.getRegistrationId()), callback);
    }

    public static void getDiagnosticAdvice(GetDiagnosticAdviceEntity entity, ResponseCallback<SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>>> callback) {
        post(ApiPaths.getDiagnosticAdvicePath, params("registrationId", entity.getRegistrationId()), callback);
    }

    public static void fetchOrderMsg(String type, String orderId, ResponseCallback<SimpleJsonEntity<OrderMsgEntity>> callback) {
        get(ApiPaths.getOrderMsgByOrderIdAndTypePath, params("type", type, "orderId", orderId), callback);
    }

    public static void getOrderMsg(String orderId, String type, ResponseCallback<SimpleJsonEntity<OrderMsgEntity>> callback) {
        get(ApiPaths.getOrderMsgByOrderIdAndTypePath, params("orderId", orderId, "type", type), callback);
    }

    public static void fetchRegistrationInfo(ServiceDetailEntity entity, ResponseCallback<SimpleJsonEntity<ServiceDetailEntity>> callback) {
        post(ApiPaths.getRegistrationInfoPath, params("registrationId", entity.getRegistrationId()), callback);
    }

    public static void getServiceDetail(ServiceDetailEntity entity, ResponseCallback<SimpleJsonEntity<ServiceDetailEntity>> callback) {
        post(ApiPaths.getRegistrationInfoPath, params("registrationId", entity.getRegistrationId()), callback);
    }

    public static void fetchSelectedPolicy(ResponseCallback<SimpleJsonArkEntity<IntellectPolicyEntity2>> callback) {
        get(ApiPaths.getCurrentUserPolicyPath, null, callback);
    }

    public static void getPolicyByCode(String policyCode, ResponseCallback<SimpleJsonArkEntity<IntellectPolicyEntity2>> callback) {
        get(ApiPaths.getBriefInfoPolicyPath + policyCode, null, callback);
    }

    public static void getActionStatus(String brokerId, ResponseCallback<SimpleJsonArkNEntity<ActionEntity>> callback) {
        get(ApiPaths.getBrokerLikesDetail + brokerId + "/detail", null, callback);
    }

    public static void getPraiseStatus(String brokerId, ResponseCallback<SimpleJsonArkBEntity<ActionEntity>> callback) {
        get(ApiPaths.getBrokerLikesDetail + brokerId + "/detail", null, callback);
    }

    public static void getBrokerLikes(String brokerId, ResponseCallback<SimpleJsonArkBEntity<ActionEntity>> callback) {
        get(ApiPaths.getBrokerLikesDetail + brokerId + "/detail", null, callback);
    }

    public static void getBrokerLikesSum(String brokerId, ResponseCallback<SimpleJsonArkNEntity<ActionEntity>> callback) {
        get(ApiPaths.getBrokerLikes + brokerId, null, callback);
    }

    public static void getPraiseCount(String brokerId, ResponseCallback<SimpleJsonArkNEntity<ActionEntity>> callback) {
        get(ApiPaths.getBrokerLikes + brokerId, null, callback);
    }

    public static void togglePraise(String brokerId, ResponseCallback<SimpleJsonArkNEntity<ActionEntity>> callback) {
        post(ApiPaths.getBrokerLikes + brokerId, null, callback);
    }

    public static void getAdvisoryService(ResponseCallback<SimpleJsonArkEntity<GetAdvisoryServiceArkEntity>> callback) {
        get(ApiPaths.getConsultInfoPath, null, callback);
    }

    public static void getConsultInfo(ResponseCallback<SimpleJsonArkEntity<GetAdvisoryServiceArkEntity>> callback) {
        get(ApiPaths.getConsultInfoPath, null, callback);
    }

    public static void getAdvisoryService(GetAdvisoryServiceEntity entity, ResponseCallback<SimpleJsonEntity<GetAdvisoryServiceEntity>> callback) {
        postJson(ApiPaths.getAdvisoryServicePath, entity, callback);
    }

    public static void getAppointmentTimes(String planId, ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity>> callback) {
        get(ApiPaths.listCalendarsDefaultPath, params("planId", planId), callback);
    }

    public static void getYuyueTimeChoose(String planId, ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity>> callback) {
        get(ApiPaths.listCalendarsDefaultPath, params("planId", planId), callback);
    }

    public static void getAppointmentTimes3Day(String planId, int pageNo, ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeArkEntity>> callback) {
        get(ApiPaths.listCalendars3dayPath, params("planId", planId, "pageNo", pageNo), callback);
    }

    public static void getAppraises(String brokerId, ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>> callback) {
        get(ApiPaths.getAppraisesDetailPath + brokerId, null, callback);
    }

    public static void getBrokerEvaluation(String brokerId, ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>> callback) {
        get(ApiPaths.getAppraisesDetailPath + brokerId, null, callback);
    }

    public static void saveEvaluate(EvaluateParamsArkEntity entity, ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>> callback) {
        postJson(ApiPaths.listAllAppraisesPath, entity, callback);
    }

    public static void submitEvaluation(EvaluateParamsArkEntity entity, ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>> callback) {
        postJson(ApiPaths.listAllAppraisesPath, entity, callback);
    }

    public static void submitEvaluation(pingjiaEntity entity, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        postJson(ApiPaths.evaluateMessagesPath, entity, callback);
    }

    public static void getBaseInfo(ResponseCallback<SimpleJsonArkEntity<BaseInfoArkEntity>> callback) {
        get(ApiPaths.getOrderBaseInfo, null, callback);
    }

    public static void getRiskReports(ResponseCallback<SimpleJsonArkEntity<BaseInfoArkEntity>> callback) {
        get(ApiPaths.getRiskReportsPath, null, callback);
    }

    public static void getChatOnlineUser(ResponseCallback<SimpleJsonEntity<ChatOnlineUserEntity>> callback) {
        get(ApiPaths.getChatOnlineUserPath, null, callback);
    }

    public static void getChatPopupList(ResponseCallback<SimpleJsonEntity<List<ChatPopupListEntity>>> callback) {
        get(ApiPaths.getMyInsuranceOrderPath, null, callback);
    }

    public static void getMyInsuranceOrder(ResponseCallback<SimpleJsonEntity<List<ChatPopupListEntity>>> callback) {
        get(ApiPaths.getMyInsuranceOrderPath, null, callback);
    }

    public static void getChatStatus(ResponseCallback<SimpleJsonArkBEntity<String>> callback) {
        get(ApiPaths.getCtiCustomerStatusPath, null, callback);
    }

    public static void getClinicEvaluateSpecialist(GetClinicEvaluateSpecialistEntity entity, ResponseCallback<SimpleJsonEntity2<List<GetClinicEvaluateSpecialistEntity>>> callback) {
        post(ApiPaths.getClinicEvaluateSpecialistPath, params("registrationId", entity.getRegistrationId()), callback);
    }

    public static void getCustomHeadImageList(ResponseCallback<SimpleJsonEntity<Map<String, Object>>> callback) {
        get(ApiPaths.getCustomHeadImgListPath, null, callback);
    }

    public static void getCustomerNotification(ResponseCallback<SimpleJsonEntity<String>> callback) {
        get(ApiPaths.customerNotificationPath, null, callback);
    }

    public static void getPrivacyContent(ResponseCallback<SimpleJsonEntity<String>> callback) {
        get(ApiPaths.customerNotificationPath, null, callback);
    }

    public static void getEnterChatMsg(int type, OptTypeMsg optTypeMsg, ResponseCallback<SimpleJsonEntity<newEntity>> callback) {
        postJson(ApiPaths.getEnterChatMsgPath + "?type=" + type, optTypeMsg, callback);
    }

    public static void getHistoryChatMsg(int size, long time, ResponseCallback<SimpleJsonEntity<List<IMMessage>>> callback) {
        get(ApiPaths.getHistoryChatMsgForUserPath, params("size", size, "time", time), callback);
    }

    public static void getImHistoryMessages(IMHEntity entity, ResponseCallback<SimpleJsonArkEntity<ChatMessage4>> callback) {
        get(ApiPaths.listMessagesHistoryPath, params("tid", entity.getTid(), "accId", entity.getAccId(),
                "timestamp", entity.getTimestamp(), "size", entity.getSize(), "up", entity.getUp()), callback);
    }

    /** The same history page as getImHistoryMessages, read as the plain message records of ChatNewActivity. */
    public static void getImHistory(IMHEntity entity, ResponseCallback<SimpleJsonArkEntity<IMHistoryEntity>> callback) {
        get(ApiPaths.listMessagesHistoryPath, params("tid", entity.getTid(), "accId", entity.getAccId(),
                "timestamp", entity.getTimestamp(), "size", entity.getSize(), "up", entity.getUp()), callback);
    }

    public static void getImInitData(ResponseCallback<SimpleJsonArkEntity<ImInitDataArkEntity>> callback) {
        get(ApiPaths.initConsultationImDataPath, null, callback);
    }

    public static void getOrRegisterImUser(ResponseCallback<SimpleJsonArkEntity<ImRegisterEntity>> callback) {
        post(ApiPaths.getOrRegisterUserPath, null, callback);
    }

    public static void registerIm(ResponseCallback<SimpleJsonArkEntity<ImRegisterEntity>> callback) {
        post(ApiPaths.getOrRegisterUserPath, null, callback);
    }

    public static void getLevels(ResponseCallback<SimpleJsonArkEntity<List<LevelsArkEntity>>> callback) {
        get(ApiPaths.listConsultationLevelsPath, null, callback);
    }

    public static void getServiceLevels(ResponseCallback<SimpleJsonArkEntity<List<LevelsArkEntity>>> callback) {
        get(ApiPaths.listConsultationLevelsPath, null, callback);
    }

    /** 获取所有保单集合 */
    public static void getPolicyList(ResponseCallback<SimpleJsonEntity<PolicyListEntity>> callback) {
        get(ApiPaths.listPoliciesPath, null, callback);
    }

    public static void getRobotPolicyList(ResponseCallback<SimpleJsonArkEntity<List<PolicylistrobotEntity>>> callback) {
        get(ApiPaths.listRobotPoliciesPath, null, callback);
    }

    public static void getProductMessage(String productId, ResponseCallback<SimpleJsonEntity<ProductDetailEntity>> callback) {
        get(ApiPaths.getProductMsgAppPath, params("productId", productId), callback);
    }

    public static void getProductDetail(String productId, ResponseCallback<SimpleJsonEntity<ProductDetailEntity>> callback) {
        get(ApiPaths.getProductDetailPath, params("productId", productId), callback);
    }

    public static void getWelcome(ResponseCallback<SimpleJsonArkEntity<WelcomeEntity>> callback) {
        get(ApiPaths.getWelcomeUsersPath, null, callback);
    }

    public static void getWelcomeMessage(ResponseCallback<SimpleJsonArkEntity<WelcomeEntity>> callback) {
        get(ApiPaths.getWelcomeUsersPath, null, callback);
    }

    public static void markMessagesRead(String accId, String tid, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        putJson(ApiPaths.markMessagesReadPath + "?accId=" + accId + "&tid=" + tid, "", callback);
    }

    public static void markMessagesRead2(String accId, String tid, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        putJson(ApiPaths.markMessagesReadPath + "?accId=" + accId + "&tid=" + tid, "", callback);
    }

    public static void notifyMsgReceipt(long time, ResponseCallback<SimpleJsonEntity<String>> callback) {
        post(ApiPaths.msgReceipNotifyPath, params("time", time), callback);
    }

    public static void praiseSpecialist(PraiseSpecialistEntity entity, ResponseCallback<SimpleJsonEntity<PraiseSpecialistEntity>> callback) {
        postJson(ApiPaths.praiseSpecialistPath, entity, callback);
    }

    public static void queryAppointmentTimes(GetYuyueTimeEntity entity, ResponseCallback<SimpleJsonEntity3<List<GetYuyueTimeEntity>>> callback) {
        post(ApiPaths.getYuyueTimeV3Path, params("historyId", entity.getHistoryId()), callback);
    }

    public static void sendComplaint(TucaoEntity entity, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        postJson(ApiPaths.complaintMessagesPath, entity, callback);
    }

    public static void submitAppointment(AppointmentLogsArkEntity entity, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        postJson(ApiPaths.listAppointmentLogsPath, entity, callback);
    }

    public static void updateAppointmentLog(AppointmentLogsArkEntity entity, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        postJson(ApiPaths.listAppointmentLogsPath, entity, callback);
    }

    public static void updateOrderTime(String historyId, String regId, int process, String yuyueDate, int yuyueTime, ResponseCallback<SimpleJsonEntity<String>> callback) {
        post(ApiPaths.saveYuYueTimePath, params("historyId", historyId, "regId", regId, "process", process,
                "yuyueDate", yuyueDate, "yuyueTime", yuyueTime), callback);
    }

    public static void updateServiceInfo(String productId, String productName, int type, String url, int status, ResponseCallback<SimpleJsonEntity<String>> callback) {
        post(ApiPaths.chatEnterOrleavePath, params("productId", productId, "productName", productName, "type", type,
                "url", url, "status", status), callback);
    }

    public static void updateUserInfo(String nickName, String avatar, int age, String intro, int birthday, ResponseCallback<SimpleJsonEntity<String>> callback) {
        post(ApiPaths.saveOrUpdateUserInformationPath, params("nickName", nickName, "avatar", avatar, "age", age,
                "intro", intro, "birthday", birthday), callback);
    }


    // ---- consult and customer service ----

    // Consult tab (user side)

    /** 咨询列表头部的聊天提示语 */
    public static void getChatHint(ResponseCallback<?> callback) {
        get(ApiPaths.getOffLineMsgPath, null, callback);
    }

    /** 用户的咨询列表 (聊天列表) */
    public static void getUserConsultList(ResponseCallback<?> callback) {
        get(ApiPaths.getChatSessionListPath, null, callback);
    }

    /** 商品入口信息: 预约投保产品和线上购买产品 */
    public static void getUserConsultProducts(ResponseCallback<?> callback) {
        get(ApiPaths.getProductEnterListPath, null, callback);
    }

    public static void getUserConsultDetail(ResponseCallback<?> callback) {
        get(ApiPaths.getProductEnterListPath, null, callback);
    }

    /** 在线的挂号专家 */
    public static void getRegEnterList(ResponseCallback<?> callback) {
        get(ApiPaths.getRegEnterListPath, null, callback);
    }

    /** 批量获取im聊天沟通者标题信息 */
    public static void getChatLastMsgForImTitle(ResponseCallback<?> callback) {
        get(ApiPaths.getLastMsgForImTitlePath, null, callback);
    }

    /** 是否有订单: 最近的挂号单 */
    public static void getHomeRegStatus(ResponseCallback<?> callback) {
        get(ApiPaths.getLatestAppRegistrationV4Path, null, callback);
    }

    /** 常见问题, 按类型分页 */
    public static void getFaqList(int pageIndex, int pageSize, int type, ResponseCallback<?> callback) {
        get(ApiPaths.getFrequentlyAskedQuestionPath, params("pageIndex", pageIndex, "pageSize", pageSize, "type", type), callback);
    }

    public static void getFrequentlyAskedQuestions(int pageIndex, int pageSize, int type, ResponseCallback<?> callback) {
        get(ApiPaths.getFrequentlyAskedQuestionPath, params("pageIndex", pageIndex, "pageSize", pageSize, "type", type), callback);
    }

    // Customer service (chatapi / chatIm)

    /** 客服状态: "0" 在线, "1" 离开, "2" 离线, "3" 值班中 */
    public static void getCustomerStatus(ResponseCallback<?> callback) {
        get(ApiPaths.checkOnlinePath, null, callback);
    }

    /** 修改客服状态 (0 在线, 1 离开, 2 离线, 3 值班中) */
    public static void updateCustomerStatus(int status, ResponseCallback<?> callback) {
        post(ApiPaths.onlinePath, params("status", status), callback);
    }

    /** 是否可选"值班中": 结果为 "1" 时可选 */
    public static void checkDutyEnabled(ResponseCallback<?> callback) {
        get(ApiPaths.checkIsCustomerPath, null, callback);
    }

    /** 等待回复 (我的用户), 可按关键字搜索 */
    public static void getWaitReplyList(int pageSize, String key, ResponseCallback<?> callback) {
        get(ApiPaths.getWaitReplyListPath, params("pageSize", pageSize, "key", key), callback);
    }

    /** 待接入列表, 可按关键字搜索 */
    public static void getWaitAccessList(int pageSize, String key, ResponseCallback<?> callback) {
        get(ApiPaths.getWaitAccessListPath, params("pageSize", pageSize, "key", key), callback);
    }

    /** 转接的用户, 可按关键字搜索 */
    public static void searchTranUsers(int pageSize, String key, ResponseCallback<?> callback) {
        get(ApiPaths.getTranUserListPath, params("pageSize", pageSize, "key", key), callback);
    }

    /** 历史咨询列表 (带分页的会话列表) */
    public static void getChatConsultList(int pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.getChatSessionListWithSizePath, params("pageSize", pageSize), callback);
    }

    /** 等待接入列表及人数 */
    public static void getChatConsultWaitList(ResponseCallback<?> callback) {
        get(ApiPaths.loadWaitListAndSizePath, null, callback);
    }

    /** 分享到聊天的用户列表 */
    public static void getShareMsgUserList(int pageSize, String key, ResponseCallback<?> callback) {
        get(ApiPaths.getShareMsgUserListPath, params("pageSize", pageSize, "key", key), callback);
    }

    /** 为用户创建即时通讯账号 */
    public static void createUserAccId(String userId, ResponseCallback<?> callback) {
        post(ApiPaths.createUserAccIdPath, params("userId", userId), callback);
    }

    /** 根据用户标识获取即时通讯用户标识 */
    public static void requestImToken(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getImTokenPath, params("userId", userId), callback);
    }

    /** 可转接的在线客服, 按类型分组 */
    public static void getTransferCustomerList2(ResponseCallback<?> callback) {
        get(ApiPaths.getChatTransferCustomListByTypePath, null, callback);
    }

    /** 客服转接记录 */
    public static void getTransferList(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getTransferListPath, params("userId", userId), callback);
    }

    /** 用户的挂号记录 */
    public static void getRegistrationRecords(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getAlreadyPayRegListPath, params("userId", userId), callback);
    }

    /** 聊天用户的信息 */
    public static void getChatUserInformation(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getUserMsgPath, params("userId", userId), callback);
    }

    /** 被保人保单跟踪信息 */
    public static void getInsuredTrackingList(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getInsuredTrackingListPath, params("userId", userId), callback);
    }

    /** 客服服务备注 */
    public static void getServiceNoteList(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getServiceNoteListPath, params("userId", userId), callback);
    }

    /** 添加或修改客服备注; id 为空时添加 */
    public static void addOrEditServiceNote(String content, String userId, String id, ResponseCallback<?> callback) {
        post(ApiPaths.addOrEditServiceNotePath, params("content", content, "userId", userId, "id", id), callback);
    }

    /** 客服快捷回复 */
    public static void getQuickReplyList(ResponseCallback<?> callback) {
        get(ApiPaths.getQuickReplyListPath, null, callback);
    }

    /** 增加或修改自定义快捷回复; id 为空时增加 */
    public static void addOrEditQuickReply(String id, String content, ResponseCallback<?> callback) {
        post(ApiPaths.addOrEditQuickReplyPath, params("id", id, "content", content), callback);
    }

    /** 删除自定义快捷回复; ids 以逗号分隔 */
    public static void deleteQuickReplies(String ids, ResponseCallback<?> callback) {
        post(ApiPaths.deleteQuickReplyPath, params("ids", ids), callback);
    }

    /** 人工客服自动回复设置 */
    public static void getAutoReplySettings(ResponseCallback<?> callback) {
        get(ApiPaths.getAutoReplySetPath, null, callback);
    }

    /** 客服设置自动回复 */
    public static void setAutoReply(String openStatus, String replyContent, ResponseCallback<?> callback) {
        post(ApiPaths.setAutoReplyPath, params("openStatus", openStatus, "replyContent", replyContent), callback);
    }

    // Customer service (Ark: /front/api/consultation/im/customerService)

    /** 初始化客服IM信息后, 修改客服的在线状态 */
    public static void updateImOnlineStatus(com.velvavex.agent.entity.InitDataEntity initData, String accId, ResponseCallback<?> callback) {
        putJson(ApiPaths.getImUsersPath2 + accId, initData, callback);
    }

    /** 客服会话列表; keyword 为搜索词 */
    public static void getCustomerServiceSessions(int limit, String keyword, int page, ResponseCallback<?> callback) {
        get(ApiPaths.listCsSessionsPath, params("limit", limit, "keyword", keyword, "page", page), callback);
    }

    /** 会话置顶 (取消置顶是同一路径的 DELETE) */
    public static void setSessionTop(String sessionId, ResponseCallback<?> callback) {
        post(ApiPaths.listCustomerServiceSessionsPath + sessionId + "/top", params(), callback);
    }

    /** 交接人列表 */
    public static void getSysUsers(ResponseCallback<?> callback) {
        get(ApiPaths.handoverSysUsersPath, null, callback);
    }

    /** 转接用户 */
    public static void handoverCustomer(com.velvavex.agent.entity.HandoverEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.handoverPath, entity, callback);
    }

    /** 快捷回复列表 */
    public static void getQuickReplies(ResponseCallback<?> callback) {
        get(ApiPaths.listQuickRepliesPath, null, callback);
    }

    public static void addQuickReplies(com.velvavex.agent.entity.QuickRepliesEntity quickReplies, ResponseCallback<?> callback) {
        postJson(ApiPaths.listQuickRepliesPath, quickReplies, callback);
    }

    public static void updateQuickReplies(com.velvavex.agent.entity.QuickRepliesEntity quickReplies, int id, ResponseCallback<?> callback) {
        putJson(ApiPaths.quickRepliesRootPath2 + id, quickReplies, callback);
    }

    /** 自动回复 (离开时, 离线时) */
    public static void getAutoReplies(ResponseCallback<?> callback) {
        get(ApiPaths.listAutoRepliesPath, null, callback);
    }

    public static void saveAutoReplies(com.velvavex.agent.entity.AutoRepliesEntity autoReplies, ResponseCallback<?> callback) {
        postJson(ApiPaths.listAutoRepliesPath, autoReplies, callback);
    }

    /** 备注类型 */
    public static void getRemarkTypes(ResponseCallback<?> callback) {
        get(ApiPaths.getRemarkTypesPath, null, callback);
    }

    /** 客户跟进状态 */
    public static void getFollowStatus(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.listFollowStatusPath, params("userId", userId), callback);
    }

    public static void updateFollowStatus(com.velvavex.agent.entity.FollowStatusEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.listFollowStatusPath2, entity, callback);
    }

    /** 跟进状态项及选项 */
    public static void getFollowStatusItemTree(ResponseCallback<?> callback) {
        get(ApiPaths.getFollowStatusItemTreePath, null, callback);
    }

    // One customer's data: the customer id follows customerService/, then the resource.

    /** 添加服务备注 (类型和内容) */
    public static void addCustomerRemark(com.velvavex.agent.entity.RemarkTypesEntity remark, String userId, ResponseCallback<?> callback) {
        postJson(ApiPaths.imCustomerServicePath2 + userId + "/remarks", remark, callback);
    }

    /** 服务备注列表 */
    public static void getUserRemarks(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.imCustomerServicePath3 + userId + "/remarks", null, callback);
    }

    /** 客户的备注 */
    public static void getRemark(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.imCustomerServicePath4 + userId + "/remark", null, callback);
    }

    /** 客户信息 */
    public static void getCustomerInfo(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.imCustomerServicePath5 + userId + "/customerInfo", null, callback);
    }

    /** 转接记录 */
    public static void getAssigns(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.imCustomerServicePath6 + userId + "/assigns", null, callback);
    }

    /** 客户的保单 */
    public static void getCustomerPolicies(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.imCustomerServicePath7 + userId + "/policies", null, callback);
    }

    /** 客户的咨询 (挂号) 记录 */
    public static void getConsultRecords(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.imCustomerServicePath8 + userId + "/consultRecords", null, callback);
    }

    /** 客户的家庭成员 */
    public static void getFamilyMembers(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getCustomerMembersInfoPath, params("userId", userId), callback);
    }

    // Assistant (AI) conversation

    public static void createIntellectConversation(Object body, ResponseCallback<?> callback) {
        postJson(ApiPaths.CreateAiConversationPath, body, callback);
    }

    public static void sendIntellectMessage(com.velvavex.agent.entity.IntellectListEntity message, ResponseCallback<?> callback) {
        postJson(ApiPaths.SendAiMessagePath, message, callback);
    }

    /** 会话的消息历史 */
    public static void getIntellectHistory(int offset, int limit, String conversationId, ResponseCallback<?> callback) {
        get(ApiPaths.GetAiMessageHistoryPath + conversationId, params("offset", offset, "limit", limit), callback);
    }

    public static void getIntellectPolicyDetail(String conversationId, String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.GetAiPolicyDetailPath, params("conversation_id", conversationId, "policy_id", policyId), callback);
    }

    // ---- policy upload ----

    /** 添加用户保单（个险，手动填写） */
    public static void submitUserPolicy(com.velvavex.agent.entity.CommitPersonInfoEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.addUserPolicyPath, entity, callback);
    }

    /** 车险保单添加 */
    public static void submitPersonInfo(com.velvavex.agent.entity.CommitPersonInfoEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.addUserPolicyV12Path, entity, callback);
    }

    /** 编辑用户保单（带 policyId） */
    public static void editUserPolicy(com.velvavex.agent.entity.CommitPersonInfoEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.editUserPolicyPath, entity, callback);
    }

    /** 取要编辑的保单信息 */
    public static void getPolicyEditResult(String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.getEditResultPath, params("policyId", policyId), callback);
    }

    /** 添加图片保单（个险或车险） */
    public static void addUserPolicy2(com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.addPolicyPath2, entity, callback);
    }

    /** 编辑图片保单 */
    public static void editUserPolicy2(com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.editUserPolicyV2Path, entity, callback);
    }

    /** 保险公司列表，按首字母分组 */
    public static void getProductCompanyPolicies(ResponseCallback<?> callback) {
        get(ApiPaths.getProductCompanyPolicyAllPath, null, callback);
    }

    /** 按关键词搜保险公司 */
    public static void searchProductCompanies(String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.getProductCompanyPolicyPath, params("keyword", keyword), callback);
    }

    /** 按关键词匹配保险产品 */
    public static void searchMatchingProducts(String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.getMatchingProductListPath, params("keyword", keyword), callback);
    }

    /** 上传保单图片到 dir 目录，返回图片地址 */
    public static void uploadImageToDir(InputStream stream, String dir, ResponseCallback<?> callback) {
        upload(ApiPaths.uploadPrivateImagePath, "file", stream, System.currentTimeMillis() + ".jpg", params("dir", dir), callback);
    }

    /** 上传保单图片做 OCR 识别 */
    public static void uploadImageOcr(File file, ResponseCallback<?> callback) {
        upload(ApiPaths.uploadPolicyPictureOcrPath, "file", file, params(), callback);
    }

    /** 上传保单图片 OCR 解析（新版保单） */
    public static void uploadPolicyPictureOcr(File file, ResponseCallback<?> callback) {
        upload(ApiPaths.uploadPolicyPictureOcrPath, "file", file, params(), callback);
    }

    /** 新建图片保单 */
    public static void uploadPolicyPicture(com.velvavex.agent.entity.CommitPersonInfoNewEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.getPolicyPicturePath, entity, callback);
    }

    /** 修改图片保单 */
    public static void editInsurancePolicy(com.velvavex.agent.entity.CommitPersonInfoNewEntity entity, ResponseCallback<?> callback) {
        putJson(ApiPaths.getPolicyPicturePath, entity, callback);
    }

    /** 获取详单保单图片 */
    public static void getPolicyPicture(String id, ResponseCallback<?> callback) {
        get(ApiPaths.getPolicyPictureDetailPath + id, null, callback);
    }

    /** 判断保单图片是否已存在（按保单号） */
    public static void checkPolicyPictureExists(String policyNumber, ResponseCallback<?> callback) {
        get(ApiPaths.existPolicyPicturePath, params("policyNumber", policyNumber), callback);
    }

    /** 保险公司列表（新接口） */
    public static void getPolicyCompanies(ResponseCallback<?> callback) {
        get(ApiPaths.getBaseCompanyPath, null, callback);
    }

    /** 按简称分页查询保险公司 */
    public static void searchCompanyList(com.velvavex.agent.entity.ChanpinEntity2 request, ResponseCallback<?> callback) {
        postJson(ApiPaths.queryCompanyBaseConfigPath, request, callback);
    }

    /** 客户的历史保单成员 */
    public static void getMembersInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getCustomerMembersInfoPath, null, callback);
    }

    /** 上传一张历史保单图片 */
    public static void uploadPolicyPhoto(com.velvavex.agent.entity.PolicyPhotoArkEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.getPastPoliciesPath, entity, callback);
    }

    // ---- policy detail and management ----

    /** 增加亲友 (保单成员) */
    public static void addPolicyMember(int relation, String gender, String name, String flag, ResponseCallback<SimpleJsonEntity<List<PolicyAddPersonEntity>>> callback) {
        post(ApiPaths.addUserMemberPath, params("relation", relation, "gender", gender, "name", name, "flag", flag), callback);
    }

    /** 是否已有此成员 */
    public static void checkMemberExists(int relation, String name, ResponseCallback<SimpleJsonEntity<Integer>> callback) {
        get(ApiPaths.userMemberIsExistPath, params("relation", relation, "name", name), callback);
    }

    public static void getUserSimpleInfoList(ResponseCallback<?> callback) {
        get(ApiPaths.listUserSimpleInfoPath, null, callback);
    }

    /** 获取被授权账号 */
    public static void getShareUsers(String policyId, ResponseCallback<SimpleJsonEntity<List<PolicyAuthorizeEntity>>> callback) {
        get(ApiPaths.getShareUserPath, params("policyId", policyId), callback);
    }

    /** 拉取用户保单 (共享给当前账号的) */
    public static void getShareUserPolicy(String policyId, ResponseCallback<SimpleJsonEntity<List<PolicyAuthorizeEntity>>> callback) {
        get(ApiPaths.getShareUserPolicyPath, params("policyId", policyId), callback);
    }

    /** 获取子账号的创建成功状态 */
    public static void checkShareUserIsFirst(String policyId, String phone, ResponseCallback<SimpleJsonEntity<Integer>> callback) {
        get(ApiPaths.getShareUserIsFirstPath, params("policyId", policyId, "phone", phone), callback);
    }

    /** 授权账号共享保单 */
    public static void submitAuthorization(CommitAuthorizeEntity entity, ResponseCallback<SimpleJsonEntity<Integer>> callback) {
        postJson(ApiPaths.shareAuthorizationPath, entity, callback);
    }

    /** 授权人删除被授权人 */
    public static void deleteShareUser(String id, ResponseCallback<SimpleJsonEntity<List<PolicyAuthorizeEntity>>> callback) {
        post(ApiPaths.deleteShareUserPath, params("id", id), callback);
    }

    /** 车险获取固定的保单信息 */
    public static void getCarPolicy(String id, ResponseCallback<SimpleJsonEntity<CarPolicyListEntity>> callback) {
        get(ApiPaths.getCarPolicyPath, params("id", id), callback);
    }

    public static void getCarPolicy2(String id, ResponseCallback<SimpleJsonEntity<PolicyCarDetailEntity>> callback) {
        get(ApiPaths.getCarPolicyV2Path, params("id", id), callback);
    }

    /** 获取车险种类 */
    public static void getCarTypeCodeList(ResponseCallback<SimpleJsonEntity<CarTypeEntity>> callback) {
        get(ApiPaths.getCarTypeCodeListPath, null, callback);
    }

    public static void deleteCarPolicy(String id, ResponseCallback<SimpleJsonEntity<String>> callback) {
        post(ApiPaths.deleteCarPolicyPath, params("id", id), callback);
    }

    /** 删除所有用户保单 */
    public static void clearPolicy(String id, ResponseCallback<SimpleJsonEntity<Integer>> callback) {
        post(ApiPaths.clearPolicyPath, params("id", id), callback);
    }

    /** 删除保单 */
    public static void deletePolicy(String policyId, ResponseCallback<SimpleJsonEntity<String>> callback) {
        post(ApiPaths.deletePolicyPath, params("policyId", policyId), callback);
    }

    public static void deleteNotSnailPolicy(DeletePolicyEntitiy entity, ResponseCallback<SimpleJsonEntity<String>> callback) {
        postJson(ApiPaths.deleteExternalPolicyPath, entity, callback);
    }

    /** 删除图片建档的保单 */
    public static void deleteImgPolicy(String policyId, ResponseCallback<SimpleJsonEntity<String>> callback) {
        post(ApiPaths.deleteImgPolicyPath, params("policyId", policyId), callback);
    }

    /** 车险/图片保单展示 */
    public static void fetchUserPolicyDetail(String policyId, ResponseCallback<SimpleJsonEntity<SubmitPicturePolicyInfoEntity>> callback) {
        get(ApiPaths.getUserPolicyDetailPath, params("policyId", policyId), callback);
    }

    /** 添加用户保单 (拍照上传) */
    public static void uploadPolicy(String imageUrl, ResponseCallback<SimpleJsonEntity<InsuranceUploadResultEntity>> callback) {
        post(ApiPaths.addPolicyPath2, params("imageUrl", imageUrl), callback);
    }

    public static void reuploadPolicy(String imageUrl, String policyId, ResponseCallback<SimpleJsonEntity<InsuranceUploadResultEntity>> callback) {
        post(ApiPaths.reuploadPolicyPath, params("imageUrl", imageUrl, "policyId", policyId), callback);
    }

    public static void getRenewalPolicies(ResponseCallback<SimpleJsonEntity<List<RenewalPolicyEntity>>> callback) {
        get(ApiPaths.getRenewalPolicys, null, callback);
    }

    /** 在线回访状态 */
    public static void getOnlineReply(String orderId, String policyId, ResponseCallback<SimpleJsonEntity<ZaixianhuifanEntity>> callback) {
        get(ApiPaths.policyRevisitPath, params("orderId", orderId, "policyId", policyId), callback);
    }

    public static void queryRevisitStatus(String orderId, String policyId, ResponseCallback<SimpleJsonEntity<ZaixianhuifanEntity>> callback) {
        getOnlineReply(orderId, policyId, callback);
    }

    public static void getRevisitTransNo(ResponseCallback<SimpleJsonEntity<String>> callback) {
        get(ApiPaths.getNewTransNoPath, null, callback);
    }

    public static void saveRevisit(PolicyZaixianhuifangEntity entity, ResponseCallback<SimpleJsonEntity<PolicyZaixianhuifangEntity1>> callback) {
        postJson(ApiPaths.policyRevisitPath, entity, callback);
    }

    public static void queryPolicyInfo(PolicyTIjianEntity entity, ResponseCallback<SimpleJsonEntity<CheckPolicyInfoEntity>> callback) {
        postJson(ApiPaths.queryTongfangPolicyInfoPath, entity, callback);
    }

    /** 体检权益 */
    public static void requestUnifiedEquity(String contractNumber, String outOrderNo, ResponseCallback<SimpleJsonEntity<String>> callback) {
        get(ApiPaths.unifiedEquityPath, params("contractNumber", contractNumber, "outOrderNo", outOrderNo), callback);
    }

    public static void queryCheckupOrder(String productId, String contractNumber, String outOrderNo, ResponseCallback<SimpleJsonEntity<PolicyAppointmentEntity>> callback) {
        get(ApiPaths.queryShanZhenOrderPath, params("productId", productId, "contractNumber", contractNumber, "outOrderNo", outOrderNo), callback);
    }

    public static void queryCheckupReport(String contractNumber, String outOrderNo, ResponseCallback<SimpleJsonEntity<String>> callback) {
        get(ApiPaths.queryShanZhenReportPath, params("contractNumber", contractNumber, "outOrderNo", outOrderNo), callback);
    }

    /** 是否可退保 */
    public static void checkSurrender(IsTuibaoInfoEntity entity, ResponseCallback<SimpleJsonEntity<IsTuibaoEntity>> callback) {
        postJson(ApiPaths.isSurrenderPath, entity, callback);
    }

    /** 退保 */
    public static void submitSurrender(String authCode, String phone, TuibaoInfoEntity entity, ResponseCallback<SimpleJsonEntity<TuibaoEntity>> callback) {
        postJson(ApiPaths.surrenderPath + "?authCode=" + authCode + "&phone=" + phone, entity, callback);
    }

    /** 查询保单详细信息 */
    public static void fetchPolicyDetail(String policyId, ResponseCallback<SimpleJsonArkEntity<PolicyDetailArkEntity>> callback) {
        get(ApiPaths.getInsurancePolicyPath + policyId, null, callback);
    }

    /** 查询保单详细信息 (surrender and authorize screens) */
    public static void getPolicyDetail(String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.getInsurancePolicyPath2 + policyId, null, callback);
    }

    /** 保单状态重新核对 */
    public static void updatePolicyStatus(String policyId, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        putJson(ApiPaths.getInsurancePolicyPath + policyId, "{}", callback);
    }

    public static void deletePolicy2(String policyId, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        post(ApiPaths.deleteInsurancePoliciesPath, params("policyId", policyId), callback);
    }

    public static void getCommitment(String policyId, ResponseCallback<SimpleJsonArkEntity<CommitmentEntity>> callback) {
        get(ApiPaths.getCommitmentPath + policyId, null, callback);
    }

    /** 保单信息确认 */
    public static void commitPersonInfo(String policyId, ResponseCallback<SimpleJsonArkBEntity<CommitPersonInfoNewEntity>> callback) {
        post(ApiPaths.confirmPolicyMsgPath, params("policyId", policyId), callback);
    }

    public static void getRevisitUrl(String policyNumber, ResponseCallback<SimpleJsonArkEntity<GetVisitUrlEntity>> callback) {
        get(ApiPaths.getVisitUrlPath + policyNumber, null, callback);
    }

    /** 保单理赔资格 */
    public static void checkInsClaimEligibility(String policyNumber, ResponseCallback<?> callback) {
        get(ApiPaths.checkInsClaimPath + policyNumber, null, callback);
    }

    /** 保险公司信息 (客服电话) */
    public static void getPolicyCompany(String companyCode, ResponseCallback<SimpleJsonArkEntity<PolicyDetailCompanyArkEntity>> callback) {
        get(ApiPaths.getInsurancePoliciesCompanyPath + companyCode, null, callback);
    }

    /** 签约链接 (公共查询串) */
    public static void signProduct(ResponseCallback<?> callback) {
        get(ApiPaths.signGoodsToProductPath, null, callback);
    }

    /** 更新续保记录为已转出/结束 */
    public static void updateRenewalStatus(Integer policyYear, String id, ResponseCallback<SimpleJsonArkEntity<String>> callback) {
        post(ApiPaths.updateRenewalStatusPath + id, params("policyYear", policyYear), callback);
    }

    /** 退保: 向投保人手机发送验证码 */
    public static void sendSurrenderCode(String policyId, ResponseCallback<SimpleJsonArkEntity<PolicyDetailArkEntity>> callback) {
        post(ApiPaths.sendAuthCodeByHolderPhonePath, params("policyId", policyId), callback);
    }

    public static void verifySurrenderCode(String policyId, String authCode, ResponseCallback<SimpleJsonArkEntity<PolicyDetailArkEntity>> callback) {
        post(ApiPaths.validateAuthCodeAndDeletePath, params("policyId", policyId, "authCode", authCode), callback);
    }

    public static void surrender(SurrenderArkEntity entity, ResponseCallback<SimpleJsonArkEntity<SurrenderArkEntity>> callback) {
        postJson(ApiPaths.surrenderPolicyPath, entity, callback);
    }

    // ---- common roles ----
    public static void getCommonlyUsedInfoList(ResponseCallback<SimpleJsonEntity<List<CommonlyUsedInfoEntity>>> callback) {
        get(ApiPaths.findMembersByUserIdPath, null, callback);
    }

    public static void saveUserInformation(CommonlyUsedInfoEntity entity, ResponseCallback<SimpleJsonEntity<String>> callback) {
        postJson(ApiPaths.addUserMemberPath, entity, callback);
    }

    public static void deleteUserInformation(String id, ResponseCallback<SimpleJsonEntity<String>> callback) {
        post(ApiPaths.deleteUserMemberPath, params("id", id), callback);
    }

    public static void getProvinceList(ResponseCallback<SimpleJsonEntity<String>> callback) {
        get(ApiPaths.getShengPath, null, callback);
    }

    public static void getCityList(String superiorCode, ResponseCallback<SimpleJsonEntity<List<CityEntity>>> callback) {
        get(ApiPaths.getShiPath, params("superiorCode", superiorCode), callback);
    }

    public static void getCounties(String superiorCode, ResponseCallback<SimpleJsonEntity<List<QuEntity>>> callback) {
        get(ApiPaths.getXianPath, params("superiorCode", superiorCode), callback);
    }

    /** code -1 lists the provinces, a province code its cities, a city code its districts. */
    public static void fetchRegions(int code, ResponseCallback<SimpleJsonEntity<List<RegionEntity>>> callback) {
        get(ApiPaths.getRegionPath, params("code", code), callback);
    }

    public static void listFamilyMembers(ResponseCallback<SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>>> callback) {
        get(ApiPaths.listFamilyMembersPath, null, callback);
    }

    public static void addFamilyMember(CommonlyUsedInfoNewEntity entity, ResponseCallback<SimpleJsonArkEntity<CommonlyUsedInfoNewEntity>> callback) {
        postJson(ApiPaths.addFamilyMemberPath, entity, callback);
    }

    public static void updateFamilyMember(CommonlyUsedInfoNewEntity entity, ResponseCallback<SimpleJsonArkEntity<CommonlyUsedInfoNewEntity>> callback) {
        postJson(ApiPaths.updateFamilyMemberPath, entity, callback);
    }

    public static void deleteCommonlyUsedRole(String uuid, ResponseCallback<SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>>> callback) {
        delete(ApiPaths.deleteFamilyMemberPath + uuid, callback);
    }

    public static void checkFamilyMemberExist(ExistEntity entity, ResponseCallback<SimpleJsonArkStringEntity<String>> callback) {
        postJson(ApiPaths.checkFamilyMemberExistsPath, entity, callback);
    }

    public static void getFamilyMemberOptions(ResponseCallback<SimpleJsonArkEntity<OptionsListEntity>> callback) {
        get(ApiPaths.listFamilyOptionsPath, null, callback);
    }

    public static void getSubAreas(String code, ResponseCallback<SimpleJsonArkEntity<List<AreaListEntity>>> callback) {
        get(ApiPaths.getFamilyMemberAreaPath, params("code", code), callback);
    }

    public static void fetchModuleControls(String moduleKey, ResponseCallback<SimpleJsonArkEntity<List<CommonlyUsedInfoNewEdtEntity>>> callback) {
        get(ApiPaths.getModulePath + moduleKey, null, callback);
    }

    // ---- policy service, claims, complaints, guide nurse ----

    /** 服务订单详情 */
    public static void getAsOrderById(String asOrderId, ResponseCallback<?> callback) {
        get(ApiPaths.getAsOrderByIdPath, params("asOrderId", asOrderId), callback);
    }

    /** 修改服务订单状态 (取消时 status 为 4, result 为取消理由) */
    public static void updateAsOrderStatus(PolicyServiceApplyUpdateStatusParamEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.updateAsOrderStatusPath, entity, callback);
    }

    /** 删除服务订单 */
    public static void deleteAsOrder(String asOrderId, ResponseCallback<?> callback) {
        post(ApiPaths.delAsOrderByIdPath, params("asOrderId", asOrderId), callback);
    }

    /** 保单协助单详情 */
    public static void getApplyDetail(String assistId, ResponseCallback<?> callback) {
        get(ApiPaths.queryAssistPath + assistId, null, callback);
    }

    /** 取消保单协助单, result 为取消理由 */
    public static void cancelAssistOrder(PolicyServiceApplyUpdateStatusParamEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.cancelAssistPath, entity, callback);
    }

    /** 保单协助记录, types 为逗号分隔的协助类型 */
    public static void queryAssists(String types, ResponseCallback<?> callback) {
        get(ApiPaths.queryAssistsPath, params("types", types), callback);
    }

    /** 理赔协助记录 */
    public static void getClaimList(ResponseCallback<?> callback) {
        get(ApiPaths.listInsClaimsPath, null, callback);
    }

    /** 理赔协助单的保单信息 */
    public static void getClaimDetail(String assistNumber, ResponseCallback<?> callback) {
        get(ApiPaths.getInsClaimDetailPath + assistNumber, null, callback);
    }

    /** 理赔协助的办理进度 */
    public static void getInsClaimProcessRecord(String assistNumber, ResponseCallback<?> callback) {
        get(ApiPaths.getInsClaimProcessRecordPath + assistNumber, null, callback);
    }

    /** 提交理赔协助申请 */
    public static void applyInsClaim(LiPeiEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.applyInsClaimPath, entity, callback);
    }

    /** 上传理赔资料图片, data 为图片地址列表 */
    public static void uploadImage(File file, ResponseCallback<?> callback) {
        upload(ApiPaths.uploadInsClaimPath, "file", file, params(), callback);
    }

    /** 查询保单简介信息 (申请协助时回填) */
    public static void getPolicyByCode2(String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.getBriefInfoPolicyPath + policyId, null, callback);
    }

    /** 一张保单的服务记录 */
    public static void fetchApplyListByPolicy(String policyNumber, String contractNumber, ResponseCallback<?> callback) {
        get(ApiPaths.getApplyListByPolicyNum, params("policyNum", policyNumber, "contractNumber", contractNumber), callback);
    }

    /** 获取保单 */
    public static void getPolicy(String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.getPolicyPath, params("policyId", policyId), callback);
    }

    /** 按订单号查询保单 */
    public static void getPolicyByOrderId(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.getByOrderIdPath, params("orderId", orderId), callback);
    }

    /** 保单管理: 一位家庭成员的保单和保障额度 */
    public static void fetchManagerPolicies(String memberId, ResponseCallback<?> callback) {
        get(ApiPaths.getInsuranceManagerPoliciesPath, params("memberId", memberId), callback);
    }

    /** 保单管理: 家庭成员 */
    public static void fetchMembers(ResponseCallback<?> callback) {
        get(ApiPaths.listManagerMembersPath, null, callback);
    }

    /** 历史保单 (原机器人) 列表 */
    public static void getPastPolicies(ResponseCallback<?> callback) {
        get(ApiPaths.getPastPoliciesPath, null, callback);
    }

    /** 导诊护士常见问题 */
    public static void getQuestionList(ResponseCallback<?> callback) {
        get(ApiPaths.getQuestionList, null, callback);
    }

    /** 记一次问题点击 */
    public static void reportQuestionClick(int questionId, ResponseCallback<?> callback) {
        post(ApiPaths.increaseClickCount, params("id", questionId), callback);
    }

    /** 导诊护士: 可申请服务的保单 */
    public static void getGuideNursePolicyList(ResponseCallback<?> callback) {
        get(ApiPaths.getPolicyListGuide, null, callback);
    }

    /** 导诊护士: 按保单取回申请信息 */
    public static void getGuideNurseApplyMsg(String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.getApplyMsgByPolicyId, params("policyId", policyId), callback);
    }

    /** 导诊护士: 提交服务申请 */
    public static void applyGuideNurse(GuideNurseApplyParamEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.applyGuideNurse, entity, callback);
    }

    /** 按名称联想产品 */
    public static void listRecommendProductNames(String name, ResponseCallback<?> callback) {
        get(ApiPaths.getRecomNameListPath, params("name", name), callback);
    }

    /** 产品名称是否匹配, 匹配时 result 为该产品 */
    public static void checkRecommendName(String name, ResponseCallback<?> callback) {
        get(ApiPaths.getIsRecomNameTruePath, params("name", name), callback);
    }

    /** 常见问题是否有用的反馈 */
    public static void feedbackQAIsUseful(Integer id, int type, ResponseCallback<?> callback) {
        post(ApiPaths.feedbackQaIsUsefulPath, params("id", id, "type", type), callback);
    }

    /** 投诉记录 */
    public static void getComplaintSpecialists(ComplaintCommitListEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.getComplaintSpecialistsPath, entity, callback);
    }

    /** 提交服务投诉 */
    public static void submitComplaint(ComplaintGetEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.complaintSpecialistPath, entity, callback);
    }

    /** 服务投诉记录 (新接口) */
    public static void getComplaints(ResponseCallback<?> callback) {
        get(ApiPaths.listServiceComplaintsPath, null, callback);
    }

    /** 提交服务投诉 (新接口) */
    public static void submitServiceComplaint(ServiceComplaintArkEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.serviceComplaintPath, entity, callback);
    }

    /** 保存理赔补偿单 */
    public static void saveTicket(InsuranceTicketEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.saveTicketPath, entity, callback);
    }

    /** 一张保单的理赔补偿单 */
    public static void getInsuranceTicket(String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.getTicketPath, params("policyId", policyId), callback);
    }

    /** 取消理赔补偿单 */
    public static void cancelTicket(String ticketId, ResponseCallback<?> callback) {
        post(ApiPaths.cancelTicketPath, params("ticketId", ticketId), callback);
    }

    /** 补偿申请要填的问题 */
    public static void getCompensationQuestions(String policyId, int type, ResponseCallback<?> callback) {
        get(ApiPaths.listExplosionByPolicyIdPath, params("policyId", policyId, "type", type), callback);
    }

    /** 提交补偿申请, answers 为问题答案的 JSON */
    public static void submitCompensationTicket(String policyId, String answers, ResponseCallback<?> callback) {
        post(ApiPaths.saveTicketConfigurablePath, params("policyId", policyId, "answers", answers), callback);
    }

    /** 客户跟进状态变更历史 */
    public static void getFollowStatusList(int limit, int offset, String userId, ResponseCallback<?> callback) {
        get(ApiPaths.listFollowStatusLogsPath, params("limit", limit, "offset", offset, "userId", userId), callback);
    }

    // ---- products, analysis, tools ----

    /** 专属榜单: 按所选因子查询榜单详情 */
    public static void getExclusiveRanking(com.velvavex.agent.entity.SendExclusiveSalesEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.getRankChoiceDetailPath, entity, callback);
    }

    /** 专属榜单: 可选因子 (年龄, 收入, 家庭收入, 性别) */
    public static void getOptionalFactors(ResponseCallback<?> callback) {
        get(ApiPaths.getRankFactorPath, null, callback);
    }

    /** 专属榜单: 保存个人定制的榜单条件 */
    public static void saveCustomRank(com.velvavex.agent.entity.SendExclusiveSalesEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.saveRankPersonalDetailPath, entity, callback);
    }

    /** 收藏: category 1 产品, 2 文章; type 为对象的类型 */
    public static void addFavor(int category, String objectId, int type, ResponseCallback<?> callback) {
        post(ApiPaths.addFavorPath, params("category", category, "objectId", objectId, "type", type), callback);
    }

    /** 取消收藏, favorId 为 addFavor 返回的收藏标识 */
    public static void cancelFavor(String favorId, ResponseCallback<?> callback) {
        post(ApiPaths.cancelFavorPath, params("favorId", favorId), callback);
    }

    /** 是否已收藏: 已收藏时结果为收藏标识 */
    public static void checkFavorExists(int category, String objectId, int type, ResponseCallback<?> callback) {
        get(ApiPaths.favorExistsPath, params("category", category, "objectId", objectId, "type", type), callback);
    }

    /** 某一类的收藏列表 */
    public static void listFavors(int category, ResponseCallback<?> callback) {
        get(ApiPaths.listFavorsPath, params("category", category), callback);
    }

    /** 清空某一类的收藏 */
    public static void cancelAllFavors(int category, ResponseCallback<?> callback) {
        post(ApiPaths.cancelAllFavorsPath, params("category", category), callback);
    }

    /** 推荐的产品测评, 分页 */
    public static void getRecommendedEvaluations(int pageNo, ResponseCallback<?> callback) {
        get(ApiPaths.pageRecommendedEvaluatePath, params("pageNo", pageNo), callback);
    }

    /** 推荐的产品测评, 分页 (测评列表页) */
    public static void getRecommendAnalysisList(int pageNo, ResponseCallback<?> callback) {
        get(ApiPaths.pageRecommendedEvaluatePath, params("pageNo", pageNo), callback);
    }

    /** 分页查询产品评测, category 为险种分类 */
    public static void getProductEvaluatePage(String category, int pageNo, ResponseCallback<?> callback) {
        get(ApiPaths.pageProductEvaluatePath, params("category", category, "pageNo", pageNo), callback);
    }

    /** 分页查询产品评测 (测评列表页) */
    public static void getProductAnalysisList(String category, int pageNo, ResponseCallback<?> callback) {
        get(ApiPaths.pageProductEvaluatePath, params("category", category, "pageNo", pageNo), callback);
    }

    /** 产品测评的分享信息 */
    public static void getProductEvaluateShareInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getProductEvaluateShareInfoPath, null, callback);
    }

    /** 搜索产品测评, 分页 */
    public static void searchProductEvaluate(String keyword, int pageNo, ResponseCallback<?> callback) {
        get(ApiPaths.searchProductEvaluatePath, params("keyword", keyword, "pageNo", pageNo), callback);
    }

    /** 按产品名匹配可测评的产品 */
    public static void getMatchingProductList(String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.getProductListByTldevaluatePath, params("keyword", keyword), callback);
    }

    /** 提交用户想了解的产品 (公司名, 产品名) */
    public static void submitProductEvaluation(String companyName, String productName, ResponseCallback<?> callback) {
        post(ApiPaths.submitProductEvaluatePath, params("companyName", companyName, "productName", productName), callback);
    }

    /** 我的测评记录 */
    public static void getOwnEvaluateList(ResponseCallback<?> callback) {
        get(ApiPaths.getOwnEvaluateListPath, null, callback);
    }

    /** 测评教程的分页搜索, type 1 重疾险 2 寿险 3 医疗险 4 意外险, 0 为热门 */
    public static void getIndividualProducts(int pageNo, int pageSize, int type, ResponseCallback<?> callback) {
        get(ApiPaths.getEvaluationArticleListByPagePath, params("pageNo", pageNo, "pageSize", pageSize, "type", type), callback);
    }

    /** 个性化产品列表 */
    public static void getIndividualProducts(int proType, int categoryId, ResponseCallback<?> callback) {
        get(ApiPaths.listIndividualsPath, params("proType", proType, "categoryId", categoryId), callback);
    }

    /** 个性化产品详情 */
    public static void getIndividualProductDetail(String id, ResponseCallback<?> callback) {
        get(ApiPaths.getIndividualDetail, params("id", id), callback);
    }

    /** 某产品对应的咨询客户信息 */
    public static void fetchCustomerInfoByProduct(String productId, ResponseCallback<?> callback) {
        get(ApiPaths.getConsultInfoPath, params("productId", productId), callback);
    }

    /** 产品点击: 查询该产品的咨询信息, 服务端据此记录点击 */
    public static void reportProductClick(String productId, ResponseCallback<?> callback) {
        get(ApiPaths.getConsultInfoPath, params("productId", productId), callback);
    }

    /** 保险优化: 筛选标签 (险种, 人群, 特色) */
    public static void getOptimizationTags(ResponseCallback<?> callback) {
        get(ApiPaths.queryTagFilterPath, null, callback);
    }

    /** 保险优化: 按险种, 人群, 特色筛选的产品 (各为逗号分隔的标识) */
    public static void getOptimizedProducts(String typeIds, String peopleGroupId, String featureIds, ResponseCallback<?> callback) {
        get(ApiPaths.listBriefProductsV2Path, params("typeIds", typeIds, "peopleGroupId", peopleGroupId, "featureIds", featureIds), callback);
    }

    /** 产品的投保 (支付) 地址 */
    public static void getProductUrl(String productId, ResponseCallback<?> callback) {
        get(ApiPaths.getPayUrlPath + productId, null, callback);
    }

    /** 爆品的投保 (支付) 地址 */
    public static void updatePayUrl(String key, ResponseCallback<?> callback) {
        get(ApiPaths.getPayUrlPath + key, null, callback);
    }

    /** 爆品列表; policyId 为空时列出全部 */
    public static void getExplosionList(String policyId, ResponseCallback<?> callback) {
        get(ApiPaths.listExplosionPath, params("policyId", policyId), callback);
    }

    /** 爆品详情 */
    public static void getExplosionDetail(String id, ResponseCallback<?> callback) {
        get(ApiPaths.getExplosionDetailPath, params("id", id), callback);
    }

    /** 爆品能否购买, 结果为 "true" 时可以 */
    public static void checkCanBuy(String id, ResponseCallback<?> callback) {
        get(ApiPaths.canBuyExplosionPath, params("id", id), callback);
    }

    /** 保费试算: 产品的因子 (年龄范围等) */
    public static void getProductFactors(String productId, ResponseCallback<?> callback) {
        get(ApiPaths.getFactorsPath, params("productId", productId), callback);
    }

    /** 保费试算: 计算费率, 参数为 JSON */
    public static void calculateInsureRate(String json, ResponseCallback<?> callback) {
        postJson(ApiPaths.calcInsureRatePath, json, callback);
    }

    /** 产品的分页搜索 */
    public static void getProductListByPage(int pageNo, int pageSize, String keywords, ResponseCallback<?> callback) {
        get(ApiPaths.getProductListByPagePath, params("pageNo", pageNo, "pageSize", pageSize, "keywords", keywords), callback);
    }

    /** 全部产品集合, 按关键字 (condition) 和分页 */
    public static void queryAllProductCollections(com.velvavex.agent.entity.ChanpinEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.queryAllCollectionPath, entity, callback);
    }

    /** 精选商品 (保险优化), 按险种和分页 */
    public static void getPremiumGoods(com.velvavex.agent.entity.InsuranceNewEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.getPremiumGoodsPath, entity, callback);
    }

    /** 保费试算: 按当前的选择刷新可选的因子 */
    public static void getInsureOptions(com.velvavex.agent.entity.InsuranceRate rate, ResponseCallback<?> callback) {
        postJson(ApiPaths.getInsureOptionsPath, rate, callback);
    }

    /** 与某产品相关的产品及其问答 */
    public static void getRelatedQA(String productName, int productType, int productId, ResponseCallback<?> callback) {
        get(ApiPaths.getRelateQaPath, params("productName", productName, "productType", productType, "productId", productId), callback);
    }

    /**
     * 产品问答首页: tabType 为问答分类, sortType 0 按热度 (以 offset 分页), 1 按时间 (以 updateTime 之前分页).
     */
    public static void getProductQaHomePage(int tabType, String productName, int productType, int productId, int sortType,
                                            int pageSize, int offset, String updateTime, ResponseCallback<?> callback) {
        get(ApiPaths.listProductQaPath, params("tabType", tabType, "productName", productName, "productType", productType,
                "productId", productId, "sortType", sortType, "pageSize", pageSize, "offset", offset, "updateTime", updateTime), callback);
    }

    /** 理赔角色的保障产品列表 */
    public static void getGuarantyRoleList(int tagType, String queryType, ResponseCallback<?> callback) {
        get(ApiPaths.listGuarantyPath, params("tagType", tagType, "queryType", queryType), callback);
    }

    // ---- orders, payment, wallet, cards, coupons ----

    // orders

    /** 我的订单 (各类订单), 按状态和类型筛选 */
    public static void getOrderList(int status, int type, ResponseCallback<?> callback) {
        get(ApiPaths.getAllPlatformOrderListPath, params("status", status, "type", type), callback);
    }

    /** 保险订单 (旧版), 按状态筛选 */
    public static void getInsuranceOrders(int status, ResponseCallback<?> callback) {
        get(ApiPaths.getAllInsuranceOrdersOldPath, params("status", status), callback);
    }

    public static void getInsuranceOrder(String orderNo, ResponseCallback<?> callback) {
        get(ApiPaths.getOrderPath, params("orderNO", orderNo), callback);
    }

    /** 保险订单详情 */
    public static void getInsuranceOrderDetail(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.insuranceOrdersPath + orderId, null, callback);
    }

    /** 课程 (微信群) 订单详情 */
    public static void getOrderDetail(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.getWechatClassOrderByIdPath, params("orderId", orderId), callback);
    }

    /** 订单小红点 */
    public static void getOrderRedPoints(ResponseCallback<?> callback) {
        get(ApiPaths.getOrderTinyRedPointPath, null, callback);
    }

    public static void clearOrderRedPoint(String type, ResponseCallback<?> callback) {
        post(ApiPaths.clearTinyRedPointPath, params("type", type), callback);
    }

    public static void deleteOrder(String orderId, ResponseCallback<?> callback) {
        delete(ApiPaths.deleteOrderPath + orderId, callback);
    }

    public static void deleteClassOrder(String orderId, ResponseCallback<?> callback) {
        post(ApiPaths.deleteWechatClassOrderPath, params("orderId", orderId), callback);
    }

    /** 删除服务订单 */
    public static void deleteServiceOrder(String orderId, ResponseCallback<?> callback) {
        post(ApiPaths.delAsOrderByIdPath, params("id", orderId), callback);
    }

    public static void cancelInsuranceOrder(String orderNo, ResponseCallback<?> callback) {
        post(ApiPaths.cancelInsuranceOrderOldPath, params("orderNO", orderNo), callback);
    }

    /** 保险购买下单 */
    public static void submitInsuranceOrder(com.velvavex.agent.entity.InsuranceOrderEntity order, ResponseCallback<?> callback) {
        postJson(ApiPaths.saveInsuranceOrderPath, order, callback);
    }

    /** 按配置问卷下单 */
    public static void submitConfigurableOrder(com.velvavex.agent.entity.ConfigurableEntity order, ResponseCallback<?> callback) {
        postJson(ApiPaths.saveExplosionOrderPath, order, callback);
    }

    /** 配置问卷: type 为 QuestionEntity.TYPE_* */
    public static void getExplosionQuestions(String productId, int type, ResponseCallback<?> callback) {
        get(ApiPaths.listExplosionQuestionsPath, params("productId", productId, "type", type), callback);
    }

    /** 保单激活 */
    public static void activateInsurance(String orderNo, String imei, ResponseCallback<?> callback) {
        post(ApiPaths.activateOrderPath, params("orderNO", orderNo, "imei", imei), callback);
    }

    /** 按配置问卷激活 */
    public static void activateExplosion(com.velvavex.agent.entity.ConfigurableEntity answers, ResponseCallback<?> callback) {
        postJson(ApiPaths.activateExplosionOrderPath, answers, callback);
    }

    /** 人工核保信息 */
    public static void abtainInsuranceInfo(com.velvavex.agent.entity.AbtainInstureInfoEntity info, ResponseCallback<?> callback) {
        postJson(ApiPaths.abtainInstureInfoPath, info, callback);
    }

    /** 核保结论 */
    public static void queryUnderwritingInfo(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.underwritingConfirmationPath, params("orderId", orderId), callback);
    }

    /** 是否允许上传图片 */
    public static void checkUploadProhibited(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.prohibitUploadImgPath, params("orderId", orderId), callback);
    }

    public static void confirmOrderImage(String orderId, ResponseCallback<?> callback) {
        post(ApiPaths.confirmFuxingImagePath, params("orderId", orderId), callback);
    }

    /** 体检预约的订单状态 */
    public static void queryShanZhenOrder(String productId, String policyId, String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.queryShanZhenOrderPath, params("productId", productId, "policyId", policyId, "orderId", orderId), callback);
    }

    /** 体检预约或报告的地址 */
    public static void queryShanZhenReport(String policyId, String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.queryShanZhenReportPath, params("policyId", policyId, "orderId", orderId), callback);
    }

    /** 体检报告预览地址 */
    public static void queryShanZhenReportPreview(String policyId, String reportId, ResponseCallback<?> callback) {
        get(ApiPaths.queryShanZhenReportPath, params("policyId", policyId, "reportId", reportId), callback);
    }

    /** 在线回访: 保存回访记录 */
    public static void submitOnlineRevisit(com.velvavex.agent.entity.PolicyZaixianhuifangEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.policyRevisitPath, entity, callback);
    }

    public static void getNewTransNo(ResponseCallback<?> callback) {
        get(ApiPaths.getNewTransNoPath, null, callback);
    }

    /** 重新下单 */
    public static void initOrderApp(String orderId, ResponseCallback<?> callback) {
        post(ApiPaths.initOrderAppPath, params("orderId", orderId), callback);
    }

    /** 订单渠道对应的咨询客户信息 */
    public static void fetchCustomerInfo(String channelCode, ResponseCallback<?> callback) {
        get(ApiPaths.getConsultInfoPath, params("channelCode", channelCode), callback);
    }

    /** 投保页的签名地址 */
    public static void getInsureUrl(String code, ResponseCallback<?> callback) {
        get(ApiPaths.getInsureUrlWechatSharePath, params("code", code), callback);
    }

    /** 重新投保: 商品的签名参数 */
    public static void getPolicyByCodeOrderSign(String goodsCode, ResponseCallback<?> callback) {
        get(ApiPaths.signGoodsToProductPath, params("goodsCode", goodsCode), callback);
    }

    // payment

    /** 保险订单的支付地址 */
    public static void getPayUrl(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.getPayUrlPath + orderId, null, callback);
    }

    public static void getOrderPayUrl(String userId, String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.getPayUrlPath2 + orderId, params("userId", userId), callback);
    }

    /** 会诊单重新支付: 微信支付参数 */
    public static void getPayReqArk(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.repayByPayTypePath + orderId, null, callback);
    }

    /** 统一支付 (余额、优惠券) */
    public static void submitUnifiedPayment(String orderId, String payType, boolean useBalance, boolean useCoupon, int couponId,
                                            int couponType, String relId, int relType, ResponseCallback<?> callback) {
        post(ApiPaths.unifiedPaymentPath, params("orderId", orderId, "payType", payType, "useBalance", useBalance,
                "useCoupon", useCoupon, "couponId", couponId, "couponType", couponType, "relId", relId, "relType", relType), callback);
    }

    /** APP 调起微信下单 (订单, 可用余额和优惠券) */
    public static void requestWxPrePay(String orderId, boolean useBalance, boolean useCoupon, int couponId, int couponType,
                                       String relId, int relType, ResponseCallback<?> callback) {
        post(ApiPaths.createWxprepayPath, params("orderId", orderId, "useBalance", useBalance, "useCoupon", useCoupon,
                "couponId", couponId, "couponType", couponType, "relId", relId, "relType", relType), callback);
    }

    /** 票据的微信支付参数 */
    public static void requestTicketWxPrePay(String ticketId, boolean useBalance, ResponseCallback<?> callback) {
        get(ApiPaths.getTicketPrepayInfoPath, params("ticketId", ticketId, "useBalance", useBalance), callback);
    }

    /** 课程订单的微信支付参数 */
    public static void prepayClinicRegistration(com.velvavex.agent.entity.CollectFeeCourseOrderPayReqParamsEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.prepayClinicRegistrationPath, param, callback);
    }

    /** APP 调起微信下单 */
    public static void getCollectFeeCoursePayReq(com.velvavex.agent.entity.CollectFeeCourseOrderPayReqParamsEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.createWxprepayPath, param, callback);
    }

    /** 收费课程 (加群须知) */
    public static void getCollectFeeCourseDetail(int wechatClassId, ResponseCallback<?> callback) {
        get(ApiPaths.getClassMsgV3Path, params("wechatClassId", wechatClassId), callback);
    }

    /** 加入微信群: 下单, 结果为订单号 */
    public static void createCollectFeeCourseOrder(int wechatClassId, ResponseCallback<?> callback) {
        post(ApiPaths.jionChatgroupPath, params("wechatClassId", wechatClassId), callback);
    }

    public static void buyWechatClassGroup2(int wechatClassId, ResponseCallback<?> callback) {
        createCollectFeeCourseOrder(wechatClassId, callback);
    }

    // wallet

    /** 钱包交易记录 */
    public static void getWalletTradeList(ResponseCallback<?> callback) {
        get(ApiPaths.getWallet, null, callback);
    }

    public static void getTradeDetail(String id, ResponseCallback<?> callback) {
        get(ApiPaths.getWalletDetailPath, params("id", id), callback);
    }

    public static void getRealNameAuthStatus(ResponseCallback<?> callback) {
        get(ApiPaths.getRealNameAuthStatusPath, null, callback);
    }

    /** 兑换的配置: type 1 可直接兑换 */
    public static void checkApplyConfig(ResponseCallback<?> callback) {
        get(ApiPaths.getQuickReplyListPath3, null, callback);
    }

    /** 蜗牛壳兑换 */
    public static void exchangeSnailShell(com.velvavex.agent.entity.SnailShellExchangeEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.pointsExchangePath, entity, callback);
    }

    /** 提现 */
    public static void withdrawAccount(com.velvavex.agent.entity.PayeeEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.withdrawPath, entity, callback);
    }

    // bank cards, real-name authentication

    public static void listPayees(ResponseCallback<?> callback) {
        get(ApiPaths.listPasscardsPath, null, callback);
    }

    public static void addPassCard(String payee, String cardNum, String bankName, ResponseCallback<?> callback) {
        post(ApiPaths.addPasscardPath, params("payee", payee, "cardNum", cardNum, "bankName", bankName), callback);
    }

    public static void deletePasscard(String id, ResponseCallback<?> callback) {
        post(ApiPaths.deletePasscardPath, params("id", id), callback);
    }

    /** 已保存的实名和银行卡信息 */
    public static void getAutonyBankCardInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getAuthInfoPath, null, callback);
    }

    /** 实名认证并绑定银行卡 */
    public static void confirmAutonyBankCard(com.velvavex.agent.entity.AutonyBankCardGetInfoEntity info, ResponseCallback<?> callback) {
        postJson(ApiPaths.walletAuthRealNamePath, info, callback);
    }

    public static void getAuthInfoForProfession(ResponseCallback<?> callback) {
        get(ApiPaths.getAuthInfoForProfession, null, callback);
    }

    public static void authRealNameForProfession(com.velvavex.agent.entity.AutonyBankCardGetInfoEntity1 info, ResponseCallback<?> callback) {
        postJson(ApiPaths.authRealNameForProfession, info, callback);
    }

    /** 职业认证的短信验证码 */
    public static void checkAuthCode(String authCode, ResponseCallback<?> callback) {
        post(ApiPaths.checkAuthCodeForProfession, params("authCode", authCode), callback);
    }

    /** 银行卡预留手机号的验证码 */
    public static void sendVerifyCode(String phone, ResponseCallback<?> callback) {
        post(ApiPaths.sendAuthCodePath, params("phone", phone), callback);
    }

    /** 按摘要查询图片是否已上传 (status 0 时结果为其地址) */
    public static void checkImageExists(String md5, ResponseCallback<?> callback) {
        preUploadImage(md5, callback);
    }

    // coupons

    /** 是否已领取优惠券 */
    public static void hasCoupon(ResponseCallback<?> callback) {
        get(ApiPaths.isReceivedRegPath, null, callback);
    }

    public static void hasCoupons(ResponseCallback<?> callback) {
        hasCoupon(callback);
    }

    /** 该笔订单可用的优惠券 */
    public static void listAvailableCoupons(int page, String relId, int requestType, String couponType, String couponLevel,
                                            ResponseCallback<?> callback) {
        get(ApiPaths.listCouponForPay2Path, params("page", page, "relId", relId, "requestType", requestType,
                "couponType", couponType, "couponLevel", couponLevel), callback);
    }

    public static void getCardVouchers(int page, String relId, int requestType, String couponType, String couponLevel,
                                       ResponseCallback<?> callback) {
        listAvailableCoupons(page, relId, requestType, couponType, couponLevel, callback);
    }

    /** 兑换优惠券 */
    public static void exchangeCouponCode(String code, ResponseCallback<?> callback) {
        post(ApiPaths.getCouponByCodePath, params("code", code), callback);
    }

    public static void exchangeCoupon(String code, ResponseCallback<?> callback) {
        exchangeCouponCode(code, callback);
    }

    // ---- registration, disease, health, appointments, medicine ----
    public static void fetchDiseases(ResponseCallback<?> callback) {
        get(ApiPaths.getDisease, null, callback);
    }

    public static void getHealthNotice(String memberId, ResponseCallback<?> callback) {
        get(ApiPaths.getHealthNoticePath + memberId, null, callback);
    }

    public static void sendHealthNotice(HealthToldArkEntity entity, String memberId, ResponseCallback<?> callback) {
        postJson(ApiPaths.getHealthNoticePath + memberId, entity, callback);
    }

    public static void fetchHealthInfoQuestions(String id, ResponseCallback<?> callback) {
        get(ApiPaths.listHealthInfoQuestionPath, params("id", id), callback);
    }

    public static void getHealthInfoList(String regId, ResponseCallback<?> callback) {
        get(ApiPaths.getHealthInfoListRegistrationPath, params("regId", regId), callback);
    }

    public static void saveHealthInfo(String userInfoId, String diseases, String otherDiseases, String healthInfoExplain,
                                      String imgIds, ResponseCallback<?> callback) {
        post(ApiPaths.saveHealthInfoPath, params("userInfoId", userInfoId, "diseases", diseases, "otherDiseases", otherDiseases,
                "healthInfoExplain", healthInfoExplain, "imgIds", imgIds), callback);
    }

    public static void saveHealthInfo(String userInfoId, String diseases, String otherDiseases, String healthInfoExplain,
                                      String imgIds, String regId, ResponseCallback<?> callback) {
        post(ApiPaths.saveHealthInfoPath, params("userInfoId", userInfoId, "diseases", diseases, "otherDiseases", otherDiseases,
                "healthInfoExplain", healthInfoExplain, "imgIds", imgIds, "regId", regId), callback);
    }

    public static void saveAppointmentHealthInfo(String userInfoId, String diseases, String url, String healthInfoExplain,
                                                 String otherDiseases, ResponseCallback<?> callback) {
        post(ApiPaths.saveHealthInfoPath, params("userInfoId", userInfoId, "diseases", diseases, "url", url,
                "healthInfoExplain", healthInfoExplain, "otherDiseases", otherDiseases), callback);
    }

    public static void saveRegistrationHealthInfo(String userInfoId, String diseases, String otherDiseases, String healthInfoExplain,
                                                  String imgIds, String regId, ResponseCallback<?> callback) {
        post(ApiPaths.saveRegistrationHealthInfoPath, params("userInfoId", userInfoId, "diseases", diseases,
                "otherDiseases", otherDiseases, "healthInfoExplain", healthInfoExplain, "imgIds", imgIds, "regId", regId), callback);
    }

    public static void saveDiseases(String regId, String insTypeJson, String diseases, String otherDiseases, String additionalDesc,
                                    String imgIds, String fileIds, int saveType, Integer role, ResponseCallback<?> callback) {
        post(ApiPaths.saveDiseasesPath, params("regId", regId, "insTypeJson", insTypeJson, "diseases", diseases,
                "otherDiseases", otherDiseases, "additionalDesc", additionalDesc, "imgIds", imgIds, "fileIds", fileIds,
                "saveType", saveType, "role", role), callback);
    }

    public static void getInsuranceTypes(ResponseCallback<?> callback) {
        get(ApiPaths.getInsTypePath, null, callback);
    }

    public static void checkNotSubmitData(String type, ResponseCallback<?> callback) {
        get(ApiPaths.isNotSubmitDataPath, params("type", type), callback);
    }

    public static void submitDiseaseRegistration(String phone, ResponseCallback<?> callback) {
        post(ApiPaths.newAddProcessHealthPath, params("phone", phone), callback);
    }

    public static void getPreliminaryUnderwritingDetails(String regId, ResponseCallback<?> callback) {
        get(ApiPaths.getClinicProcessHealthPath, params("regId", regId), callback);
    }

    public static void getDiseaseNotifyQuestions(String id, ResponseCallback<?> callback) {
        get(ApiPaths.getDisNotiQesPath, params("id", id), callback);
    }

    public static void submitDisNotiQes(SubmitDisNotiQeParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.submitDisNotiQesPath, param, callback);
    }

    public static void fetchUserInformationQuestions(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.listQuestionPath, params("orderId", orderId), callback);
    }

    /** json is the answers object the caller has built, sent as it is. */
    public static void saveOrUpdateUserQuestion(String json, ResponseCallback<?> callback) {
        postJson(ApiPaths.saveOrUpdateUserQuestionPath, json, callback);
    }

    public static void getAllRecommendRoles(ResponseCallback<?> callback) {
        get(ApiPaths.getAllRecommendRolePath, null, callback);
    }

    public static void listRecommendGuaranty(int categoryId, String listType, ResponseCallback<?> callback) {
        get(ApiPaths.listRecommendGuarantyPath, params("categoryId", categoryId, "listType", listType), callback);
    }

    public static void getSecondMedicineList(String parentId, ResponseCallback<?> callback) {
        get(ApiPaths.getSecondListByParentIdPath, params("parentId", parentId), callback);
    }

    public static void fetchAppointmentList(String statusType, ResponseCallback<?> callback) {
        get(ApiPaths.getAppointmentPath, params("statusType", statusType), callback);
    }

    public static void getAppointmentDetail(String appointmentId, ResponseCallback<?> callback) {
        get(ApiPaths.getAppointmentDetailPath, params("appointmentId", appointmentId), callback);
    }

    public static void deleteAppointment(String appointmentId, ResponseCallback<?> callback) {
        post(ApiPaths.delAppointmentPath, params("appointmentId", appointmentId), callback);
    }

    public static void reuploadFile(String appointmentId, String url, ResponseCallback<?> callback) {
        post(ApiPaths.reuploadAppointmentFilePath, params("appointmentId", appointmentId, "url", url), callback);
    }

    public static void submitImageIds(String imgIds, String appointmentId, ResponseCallback<?> callback) {
        post(ApiPaths.savePolicyInsureImgsPath, params("imgIds", imgIds, "appointmentId", appointmentId), callback);
    }

    public static void writePostMessage(String appointmentId, String postType, String postNumber, String postCompany,
                                        String productId, String step, ResponseCallback<?> callback) {
        post(ApiPaths.writePostMsgPath, params("appointmentId", appointmentId, "postType", postType, "postNumber", postNumber,
                "postCompany", postCompany, "productId", productId, "step", step), callback);
    }

    public static void confirmUnderwriting(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.underwritingConfirmationPath, params("orderId", orderId), callback);
    }

    public static void confirmPartnerOrder(String orderId, String isAgree, ResponseCallback<?> callback) {
        post(ApiPaths.userConfirmPath, params("orderId", orderId, "isAgree", isAgree), callback);
    }

    public static void getPersonUnderwriteList(String regId, ResponseCallback<?> callback) {
        get(ApiPaths.personUnderWritePath, params("regId", regId), callback);
    }

    public static void listClinicRegistrations(String status, ResponseCallback<?> callback) {
        get(ApiPaths.listRegistrationsPath, params("status", status), callback);
    }

    public static void getRegistrationRecord(String id, String type, ResponseCallback<?> callback) {
        get(ApiPaths.getRegistrationV6Path, params("id", id, "type", type), callback);
    }

    public static void deleteRegistration(String id, ResponseCallback<?> callback) {
        post(ApiPaths.delRegPath, params("id", id), callback);
    }

    public static void getRegistrationCustomizationDetails(String regId, ResponseCallback<?> callback) {
        get(ApiPaths.checkCustomRegistrationPath, params("regId", regId), callback);
    }

    public static void getRedEnvelopeMsg(String regId, ResponseCallback<?> callback) {
        get(ApiPaths.getRedMsgPath, params("regId", regId), callback);
    }

    public static void getRedEnvelopeInfo(String regId, ResponseCallback<?> callback) {
        get(ApiPaths.getRedMsgPath, params("regId", regId), callback);
    }

    public static void getBaseCustomerInfo(String regId, ResponseCallback<?> callback) {
        get(ApiPaths.getConsultInfoPath, params("regId", regId), callback);
    }

    public static void getUserMessage(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getUserMsgPath, params("userId", userId), callback);
    }

    public static void updateConsultationTime(String consultationDayAndTime, ResponseCallback<?> callback) {
        post(ApiPaths.saveYuYueTimePath, params("consultationDayAndTime", consultationDayAndTime), callback);
    }

    public static void evaluateClinicRegistration(EvaluateParamsEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.evaluateRegistrationPath, param, callback);
    }

    public static void submitEvaluation(EvaluateParamsEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.evaluateClinicProcessHealthPath, param, callback);
    }

    public static void getServiceDetail(String orderId, ResponseCallback<?> callback) {
        get(ApiPaths.getOrdersListDetail + orderId, null, callback);
    }

    public static void getOrderBaseInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getOrderBaseInfo, null, callback);
    }

    public static void repayByPayType(String orderId, ResponseCallback<?> callback) {
        post(ApiPaths.repayByPayTypePath + orderId, null, callback);
    }

    public static void getPriceByType(String regType, String regLevel, ResponseCallback<?> callback) {
        get(ApiPaths.getPriceByTypePath, params("type", regType, "levelrank", regLevel), callback);
    }

    /** VIP dates a registration can be booked on. */
    public static void getAppointmentDates(ResponseCallback<?> callback) {
        get(ApiPaths.chechVipDatePath, null, callback);
    }

    /** Nearest dates a VIP registration becomes bookable again, when no date is free now. */
    public static void getAppointmentTimes(ResponseCallback<?> callback) {
        get(ApiPaths.newCheckVipDatePath, null, callback);
    }

    public static void getAppointmentTime(int type, int levelrank, ResponseCallback<?> callback) {
        get(ApiPaths.getAppointmentTimePath, params("type", type, "levelrank", levelrank), callback);
    }

    public static void getCardVoucherList(int status, String mktActiId, int couponType, String regType, String regLevel,
                                          ResponseCallback<?> callback) {
        get(ApiPaths.listCouponForPay2Path, params("status", status, "mktActiId", mktActiId, "couponType", couponType,
                "regType", regType, "levelrank", regLevel), callback);
    }

    public static void getUsableCoupons(int status, String mktActiId, int couponType, String regType, String regLevel,
                                        ResponseCallback<?> callback) {
        get(ApiPaths.listCouponForPay2Path, params("status", status, "mktActiId", mktActiId, "couponType", couponType,
                "regType", regType, "levelrank", regLevel), callback);
    }

    public static void getCouponList(int status, String mktActiId, int couponType, String regType, String regLevel,
                                     ResponseCallback<?> callback) {
        get(ApiPaths.listCouponForPay2Path, params("status", status, "mktActiId", mktActiId, "couponType", couponType,
                "regType", regType, "levelrank", regLevel), callback);
    }

    public static void fetchCouponsForRegOrder(int price, int type, int flag, ResponseCallback<?> callback) {
        get(ApiPaths.couponsForRegOrderPath, params("price", price, "type", type, "flag", flag), callback);
    }

    public static void redeemCoupon(String code, ResponseCallback<?> callback) {
        post(ApiPaths.getCouponByCodePath, params("code", code), callback);
    }

    public static void exchangeCoupon(String code, String phone, ResponseCallback<?> callback) {
        post(ApiPaths.exchangeCouponsPath, params("code", code, "phone", phone), callback);
    }

    public static void unlockUserCoupon(String userCouponId, ResponseCallback<?> callback) {
        post(ApiPaths.unLockUserCouponPath, params("userCouponId", userCouponId), callback);
    }

    public static void submitToken(ResponseCallback<?> callback) {
        get(ApiPaths.submitTokenPath, null, callback);
    }

    public static void submitRegisterOrder(RegistersArkEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.listRegistersPath, param, callback);
    }

    public static void submitTraditionRegistration(TraditionRegistrationAddOrderParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.addClinicRegistrationPath, param, callback);
    }

    public static void addTraditionRegistrationOrder(TraditionRegistrationAddOrderParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.addClinicRegistrationPath, param, callback);
    }

    public static void submitContrastiveOrAnalysisRegistration(RegistrationContrastiveOrAnalysisAddOrderParamEntity param,
                                                               ResponseCallback<?> callback) {
        postJson(ApiPaths.addClinicRegistrationPath, param, callback);
    }

    /** Sends a registration again from its record (the param holds the record's id and type). */
    public static void submitContrastiveOrder(RegistrationContrastiveOrAnalysisAddOrderParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.editRegistrationMsgPath, param, callback);
    }

    public static void registerSettlement(String regType, String email, String phone, ResponseCallback<?> callback) {
        post(ApiPaths.settlementRegisterPath, params("regType", regType, "email", email, "phone", phone), callback);
    }

    public static void payRegistration(RegistrationPrepayParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.prepayClinicRegistrationPath, param, callback);
    }

    public static void prepayRegistration(RegistrationPrepayParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.prepayRegistrationFeePath, param, callback);
    }

    /** Pays an existing registration again (from its record or service detail). */
    public static void registrationPrepay(RegistrationPrepayParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.repayRegistrationFeePath4, param, callback);
    }

    public static void payZeroRegistration(RegistrationPrepayParamEntity param, ResponseCallback<?> callback) {
        postJson(ApiPaths.zeroPayRegistrationPath, param, callback);
    }

    public static void uploadFile(InputStream stream, String fileName, ResponseCallback<?> callback) {
        upload(ApiPaths.uploadFileAppPath, "file", stream, fileName, params(), callback);
    }

    public static void uploadVideo(InputStream stream, ResponseCallback<?> callback) {
        upload(ApiPaths.uploadVideoAppPath, "file", stream, System.currentTimeMillis() + ".mp4", params(), callback);
    }

    public static void uploadArkFile(File file, String fileName, ResponseCallback<?> callback) {
        upload(ApiPaths.filePath, "file", file, params("fileName", fileName), callback);
    }

    // ---- articles, topics, classes, audio and video, Q&A ----

    /** 收藏课堂 (category 2), 同 addFavor */
    public static void addCollect(int category, String objectId, Integer type, ResponseCallback<?> callback) {
        post(ApiPaths.addFavorPath, params("category", category, "objectId", objectId, "type", type), callback);
    }

    /** 取消收藏课堂, 同 cancelFavor */
    public static void cancelCollect(String favorId, ResponseCallback<?> callback) {
        post(ApiPaths.cancelFavorPath, params("favorId", favorId), callback);
    }

    /** 课堂的收藏状态, 同 checkFavorExists: 已收藏时结果为收藏标识 */
    public static void getCollectStatus(int category, String objectId, Integer type, ResponseCallback<?> callback) {
        get(ApiPaths.favorExistsPath, params("category", category, "objectId", objectId, "type", type), callback);
    }

    /** 文章详情 */
    public static void getArticleById(Object articleId, ResponseCallback<?> callback) {
        get(ApiPaths.getArticlesByIdV3Path, params("articleId", articleId), callback);
    }

    /** 精讲课程 (课堂) 详情 */
    public static void getStudyDetail(String articleId, ResponseCallback<?> callback) {
        get(ApiPaths.getMedicalClassDetailPath, params("articleId", articleId), callback);
    }

    /** 文章点赞与取消: status 1 点赞 / 0 取消; 结果是点赞数 */
    public static void praiseArticle(String articleId, Integer type, int status, ResponseCallback<?> callback) {
        post(ApiPaths.deleteStudyPraisePath, params("id", articleId, "type", type, "status", status), callback);
    }

    /** 评论点赞与取消 (type 5: 文章评论); 结果是点赞数 */
    public static void updatePraise(String commentId, int type, int status, ResponseCallback<?> callback) {
        post(ApiPaths.deleteStudyPraisePath, params("id", commentId, "type", type, "status", status), callback);
    }

    /** 音频评论点赞与取消 */
    public static void updatePraiseStatus(String commentId, int type, int status, ResponseCallback<?> callback) {
        post(ApiPaths.deleteStudyPraisePath, params("id", commentId, "type", type, "status", status), callback);
    }

    /** 文章列表: sort 1 热门 / 2 最新 */
    public static void getArticleList(int page, int pageSize, int sort, ResponseCallback<?> callback) {
        get(ApiPaths.getArticlesPath, params("page", page, "pageSize", pageSize, "sort", sort), callback);
    }

    /** 学习页推荐阅读 (猜你喜欢): type 1 热门 / 2 最新 */
    public static void getStudyArticles(int page, int pageSize, int type, ResponseCallback<?> callback) {
        get(ApiPaths.getRecommondReadArticlesV4Path, params("page", page, "pageSize", pageSize, "type", type), callback);
    }

    /** 学习页轮播图; imgType 是图片倍数, 如 "2x" */
    public static void getStudyBanners(String imgType, ResponseCallback<?> callback) {
        get(ApiPaths.listBannerPath, params("imgType", imgType), callback);
    }

    /** 学习页的梦梦课程 */
    public static void getArticleDaMengMeng(int page, int pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.getClassListMengmengV4Path, params("page", page, "pageSize", pageSize), callback);
    }

    /** 精品课程列表 */
    public static void getFineClasses(ResponseCallback<?> callback) {
        get(ApiPaths.getFineClassListPath, null, callback);
    }

    /** 专题 (横幅进入): 专题信息和文章 */
    public static void getSpecialTopic(String themeId, ResponseCallback<?> callback) {
        get(ApiPaths.listThemePath, params("themeId", themeId), callback);
    }

    /** 文章评论列表 */
    public static void getCommentList(String articleId, int page, int pageSize, Integer type, ResponseCallback<?> callback) {
        get(ApiPaths.getNewStudyCommentsPath, params("articleId", articleId, "page", page, "pageSize", pageSize, "type", type), callback);
    }

    /** 发表文章评论; commentType 0 评论文章 / 1 回复评论 (replyId 为被回复的评论) */
    public static void addComment(int articleId, String content, Integer type, int commentType, String replyId, ResponseCallback<?> callback) {
        post(ApiPaths.createNewStudyCommentPath, params("articleId", articleId, "content", content, "type", type,
                "commentType", commentType, "parentId", replyId), callback);
    }

    /** 发表话题评论 (type 3) */
    public static void createComment3(int articleId, String content, int type, int commentType, String replyId, ResponseCallback<?> callback) {
        post(ApiPaths.createCommentPath, params("articleId", articleId, "content", content, "type", type,
                "commentType", commentType, "parentId", replyId), callback);
    }

    /** 专题详情 (文章, 音频, 视频专题) 与其条目 */
    public static void getAudioThemeInfo(String themeId, ResponseCallback<?> callback) {
        get(ApiPaths.getThemeInfoForAppPath, params("themeId", themeId), callback);
    }

    /** 专题详情与其条目的一页 (文章, 视频专题的加载更多) */
    public static void getAudioThemeInfo(int themeId, int page, int pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.getThemeInfoForAppPath, params("themeId", themeId, "page", page, "pageSize", pageSize), callback);
    }

    /** 渠道信息: 有渠道时不显示添加顾问 */
    public static void getChannelAttachInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getAttachInfoForAppPath, null, callback);
    }

    /** 2分钟听懂保险首页 */
    public static void getAllAudio(ResponseCallback<?> callback) {
        get(ApiPaths.listAudioAllPath, null, callback);
    }

    /** 按标签取音频 (tagId 0: 全部) */
    public static void getAudioListByTag(int tagId, int page, int pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.listAudioByTagPath, params("tagId", tagId, "page", page, "pageSize", pageSize), callback);
    }

    /** 播放页的顺序播放列表: 同一标签的音频 */
    public static void getAudioList(int tagId, int page, int pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.listAudioByTagPath, params("tagId", tagId, "page", page, "pageSize", pageSize), callback);
    }

    /** 大咖说专题列表 */
    public static void getAudioThemeList(int page, int pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.listAudioThemePath, params("page", page, "pageSize", pageSize), callback);
    }

    /** 播放器需要的信息: 音频, 专题音频列表, 推荐专题 */
    public static void getPlayerDetail(String audioId, String themeId, ResponseCallback<?> callback) {
        get(ApiPaths.getInfoForPlayerPath, params("audioId", audioId, "themeId", themeId), callback);
    }

    /** 一条音频所在的专题 */
    public static void getPlayerTheme(String themeId, String audioId, ResponseCallback<?> callback) {
        get(ApiPaths.getAudioInfoForAppPath, params("themeId", themeId, "audioId", audioId), callback);
    }

    /** 音频评论列表 */
    public static void getComments(String audioId, String page, String pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.getAudioCommentsForAppPath, params("audioId", audioId, "page", page, "pageSize", pageSize), callback);
    }

    /** 发表音频评论 */
    public static void addComment(String audioId, String content, ResponseCallback<?> callback) {
        post(ApiPaths.createAudioCommentPath, params("audioId", audioId, "content", content), callback);
    }

    /** 5分钟听懂保险 (全部) */
    public static void getUnderstandInsuranceIn5MinList(int page, int pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.getAllUnderstandInsuranceIn5MinPath, params("page", page, "pageSize", pageSize), callback);
    }

    /** 梦梦课程介绍 */
    public static void getMengmengClassInfo(ResponseCallback<?> callback) {
        get(ApiPaths.getMengmengClassMsgPath, null, callback);
    }

    /** 梦梦课程列表: sort 0 默认 / 1 倒序 */
    public static void getMengmengClassSort(int sort, ResponseCallback<?> callback) {
        get(ApiPaths.getMengmengClassSortPath, params("sort", sort), callback);
    }

    /** 梦梦课程搜索 */
    public static void searchMengMengList(String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.getMengmengListByPagePath, params("keyword", keyword), callback);
    }

    /** 推荐阅读的分类标签 */
    public static void getClassTagList(ResponseCallback<?> callback) {
        get(ApiPaths.getClassTagListPath, null, callback);
    }

    /** 推荐阅读 (channelId: 分类标签) */
    public static void getTodayRecommends(int page, int pageSize, String channelId, ResponseCallback<?> callback) {
        get(ApiPaths.listAllTodayRecommondPath, params("page", page, "pageSize", pageSize, "channelId", channelId), callback);
    }

    /** 问答列表: category 分类, sortType 排序, limit 条数, offset 起始位置 */
    public static void getHomeQuestions(int category, int sortType, int limit, int offset, ResponseCallback<?> callback) {
        get(ApiPaths.listProductQaPath, params("category", category, "sortType", sortType, "limit", limit, "offset", offset), callback);
    }

    /** 问答详情 */
    public static void getQuestionDetail(Integer id, ResponseCallback<?> callback) {
        get(ApiPaths.getQaDetailPath, params("id", id), callback);
    }

    /** 问答分类 */
    public static void getQaTypes(ResponseCallback<?> callback) {
        get(ApiPaths.getQATypePath, null, callback);
    }

    /** 提问 */
    public static void generateQA(String content, int type, String productName, ResponseCallback<?> callback) {
        post(ApiPaths.generateQaPath, params("content", content, "type", type, "productName", productName), callback);
    }

    /** 提问时按名称搜索产品 */
    public static void searchProductAttributes(String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.searchProductPath, params("keyword", keyword), callback);
    }

    /** 守护者队友列表: type 1 我的队友 / 2 TA的队友 */
    public static void getTeamMateList(int type, String userId, String mktUserId, ResponseCallback<?> callback) {
        get(ApiPaths.getGuardianTeamMateListApp, params("type", type, "userId", userId, "mktUserId", mktUserId), callback);
    }

    /** 守护者队友详情 */
    public static void getGuardianTeammateDetail(String mktUserId, ResponseCallback<?> callback) {
        get(ApiPaths.getGuardianTeamMateDetail, params("mktUserId", mktUserId), callback);
    }

    /** 守护者荣誉榜 */
    public static void getGuardianRank(int type, ResponseCallback<?> callback) {
        get(ApiPaths.rankGuardian, params("type", type), callback);
    }

    /** 榜单: 用户选择的榜单明细 */
    public static void fetchRankChoiceDetail(String userId, ResponseCallback<?> callback) {
        get(ApiPaths.getRankChoiceDetailPath, params("userId", userId), callback);
    }

    /** 删除个人榜单明细 */
    public static void deletePersonalRankDetail(SendDeleteEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.deleteRankPersonalDetailPath, request, callback);
    }

    // ---- discovery, search, favourites, information ----

    /** 发现页: 专题分类标签 */
    public static void getThemeTabs(ResponseCallback<?> callback) {
        get(ApiPaths.listThemeTabPath, null, callback);
    }

    /** 发现页: 某一分类的专题 */
    public static void getThemeList(int type, ResponseCallback<?> callback) {
        get(ApiPaths.getThemeInfoPath, params("type", type), callback);
    }

    /** 全部专题: 某一分类的专题, 分页 */
    public static void getThemeList(int type, int page, int pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.getAllThemeInfoPath, params("type", type, "page", page, "pageSize", pageSize), callback);
    }

    /** 发现页: 今日推荐, 分页 */
    public static void getTodayRecommend(int page, int pageSize, ResponseCallback<?> callback) {
        get(ApiPaths.listDiscoverySingleClassPath, params("page", page, "pageSize", pageSize), callback);
    }

    public static void getTodayRecommendList(int page, int pageSize, ResponseCallback<?> callback) {
        getTodayRecommend(page, pageSize, callback);
    }

    /** 发现页: 险种分类 (保险大学) */
    public static void getDiscoveryMedical(ResponseCallback<?> callback) {
        get(ApiPaths.listMedicalPath, null, callback);
    }

    public static void getDiscoveryMedicalList(ResponseCallback<?> callback) {
        getDiscoveryMedical(callback);
    }

    /** 发现页: 重点专题, 三分钟听保险, 专题 */
    public static void getDiscoveryTwoMin(ResponseCallback<?> callback) {
        get(ApiPaths.listAudioClassPath, null, callback);
    }

    /** 发现页: 5分钟听懂保险 */
    public static void getUnderstandInsuranceIn5Min(ResponseCallback<?> callback) {
        get(ApiPaths.getUnderstandInsuranceIn5MinPath, null, callback);
    }

    /** 音频素材的浏览计数 */
    public static void submitLog(String title, ResponseCallback<?> callback) {
        post(ApiPaths.countAudioMaterialPvPath, params("title", title), callback);
    }

    /** 播放器需要的信息: 音频, 专题音频列表, 推荐专题 */
    public static void getAudioPlayerInfo(String audioId, String themeId, ResponseCallback<?> callback) {
        get(ApiPaths.getInfoForPlayerPath, params("audioId", audioId, "themeId", themeId), callback);
    }

    /** 保险大全: 全部产品, 分页 (pageNum, pageSize) */
    public static void queryAllInsurance(NewListEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.queryAllCollectionPath, request, callback);
    }

    /** 保险大全: 重疾险 */
    public static void queryMajorInsurance(NewListEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.queryMajorCollectionPath, request, callback);
    }

    /** 保险大全: 意外险 */
    public static void queryAccidentInsurance(NewListEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.queryAccidentCollectionPath, request, callback);
    }

    /** 保险大全: 医疗险 */
    public static void queryMedicalInsurance(NewListEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.queryMedicalCollectionPath, request, callback);
    }

    /** 保险大全: 寿险 */
    public static void queryLifeInsurance(NewListEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.queryLifeCollectionPath, request, callback);
    }

    /** 保险大全: 默认的两个榜单分类 */
    public static void fetchDefaultRankCategories(ResponseCallback<?> callback) {
        get(ApiPaths.getRankDefaultPath, null, callback);
    }

    /** 保险大全: 轮播图 (按标签) */
    public static void searchCarouselList(SeachListTEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.searchCarouselPath, request, callback);
    }

    /** 保险大全: 攻略 (资讯) 列表 */
    public static void searchStrategy(SearchNewSouEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.searchStrategyPath, request, callback);
    }

    /** 保险大全: 测评入口的状态 (data 为 true / false) */
    public static void getAppraises(ResponseCallback<?> callback) {
        get(ApiPaths.listAllAppraisesPath, null, callback);
    }

    /** 埋点: 上报一条 */
    public static void reportSinglePiece(MaiEntity entity, ResponseCallback<?> callback) {
        postJson(ApiPaths.logSinglePiecePath, entity, callback);
    }

    /** 搜索框的提示文字 */
    public static void getSearchTips(ResponseCallback<?> callback) {
        get(ApiPaths.searchTipsPath, null, callback);
    }

    /** 热门搜索词 */
    public static void getHotTags(ResponseCallback<?> callback) {
        get(ApiPaths.getHotwordDataPath, null, callback);
    }

    public static void getHotSearchTags(ResponseCallback<?> callback) {
        getHotTags(callback);
    }

    /** 热搜词 (旧接口) */
    public static void getSearchKeys(ResponseCallback<?> callback) {
        get(ApiPaths.getSearchKeyPath, null, callback);
    }

    /** 猜你喜欢的搜索词 (旧接口) */
    public static void fetchGuessSearchKeys(ResponseCallback<?> callback) {
        get(ApiPaths.getGuessSearchKeyPath, null, callback);
    }

    /** 新搜索: 按类型搜索, 带分页和高亮 */
    public static void searchCommon(SearchNewSouEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.searchCommonPath, request, callback);
    }

    public static void searchCommon2(SearchNewSouEntity request, ResponseCallback<?> callback) {
        searchCommon(request, callback);
    }

    public static void searchNew(SearchNewSouEntity request, ResponseCallback<?> callback) {
        searchCommon(request, callback);
    }

    public static void search(SearchNewSouEntity request, ResponseCallback<?> callback) {
        searchCommon(request, callback);
    }

    /** 新搜索: 输入联想 */
    public static void searchInputAssociate(SearchNewSouEntity request, ResponseCallback<?> callback) {
        postJson(ApiPaths.inputAssociatePath, request, callback);
    }

    /** 全局搜索 (旧接口) */
    public static void searchAll(String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.searchAllPath, params("keyword", keyword), callback);
    }

    /** 学习模块分页搜索 */
    public static void searchStudy(int page, int pageSize, String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.getStudyListByPagePath, params("page", page, "pageSize", pageSize, "keyword", keyword), callback);
    }

    /** 保险问答的分页搜索 */
    public static void searchInsuranceQuestions(int page, int pageSize, String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.getInsurancAskListByPagePath, params("page", page, "pageSize", pageSize, "keyword", keyword), callback);
    }

    /** 测评教程的分页搜索 */
    public static void searchEvaluationArticles(int page, int pageSize, String keyword, ResponseCallback<?> callback) {
        get(ApiPaths.getEvaluationArticleListByPagePath, params("page", page, "pageSize", pageSize, "keyword", keyword), callback);
    }

    /** 常见疾病 */
    public static void getCommonDiseases(ResponseCallback<?> callback) {
        get(ApiPaths.getCommonDisease, null, callback);
    }

    /** 收藏列表; category 2 为文章 */
    public static void getFavorites(int category, ResponseCallback<?> callback) {
        listFavors(category, callback);
    }

    public static void getFavoriteArticles(int category, ResponseCallback<?> callback) {
        getFavorites(category, callback);
    }

    /** 清空某一类的收藏 */
    public static void clearFavorites(int category, ResponseCallback<?> callback) {
        cancelAllFavors(category, callback);
    }

    /** 我的收藏: 1 为产品, 2 为内容 */
    public static void getCollectList(int category, ResponseCallback<?> callback) {
        getFavorites(category, callback);
    }

    public static void clearCollects(int category, ResponseCallback<?> callback) {
        clearFavorites(category, callback);
    }

    /** 我关注的产品测评, 分页 */
    public static void getUserEvaluates(int page, ResponseCallback<?> callback) {
        get(ApiPaths.pageUserEvaluatesPath, params("page", page), callback);
    }

    /** 消息列表; type: the user page's tabs 1 互动, 2 优惠, 3 提醒 (the consultant page asks 1) */
    public static void fetchMessageList(int type, ResponseCallback<?> callback) {
        get(ApiPaths.msgListPath, params("type", type), callback);
    }
}
