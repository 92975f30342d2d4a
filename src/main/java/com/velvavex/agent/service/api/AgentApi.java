package com.velvavex.agent.service.api;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.velvavex.agent.BaseApplication;

import org.apache.http.entity.StringEntity;
import com.velvavex.agent.entity.ActionEntity;
import com.velvavex.agent.entity.AppointmentLogsArkEntity;
import com.velvavex.agent.entity.BaseInfoArkEntity;
import com.velvavex.agent.entity.ChatCheckButtonEntity;
import com.velvavex.agent.entity.ChatOnlineUserEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.EntranceArkEntity;
import com.velvavex.agent.entity.EvaluateParamsArkEntity;
import com.velvavex.agent.entity.EvaluateParamsEntity;
import com.velvavex.agent.entity.GetAdvisoryServiceArkEntity;
import com.velvavex.agent.entity.GetAdvisoryServiceEntity;
import com.velvavex.agent.entity.GetClinicEvaluateSpecialistEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.GetYuyueTimeChooseArkEntity;
import com.velvavex.agent.entity.GetYuyueTimeEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.ImInitDataArkEntity;
import com.velvavex.agent.entity.ImRegisterEntity;
import com.velvavex.agent.entity.IntellectPolicyEntity2;
import com.velvavex.agent.entity.LevelsArkEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.entity.PraiseSpecialistEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkNEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SimpleJsonEntity2;
import com.velvavex.agent.entity.SimpleJsonEntity3;
import com.velvavex.agent.entity.TucaoEntity;
import com.velvavex.agent.entity.WelcomeEntity;
import com.velvavex.agent.entity.newEntity;
import com.velvavex.agent.entity.pingjiaEntity;
import com.velvavex.agent.entity.CarPolicyListEntity;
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

    // Each part adds its calls below, in the section of its screens.

    // ---- start, account, login, settings, home, web, share, push ----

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

    public static void downloadFile(String url, ResponseCallback<byte[]> callback) {
        TokenHttpClient.getInstance().getClient().get(url, callback);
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

    public static void fetchOrderMsg(String orderId, String type, ResponseCallback<SimpleJsonEntity<OrderMsgEntity>> callback) {
        get(ApiPaths.getOrderMsgByOrderIdAndTypePath, params("orderId", orderId, "type", type), callback);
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

    public static void getPolicyList(ResponseCallback<SimpleJsonArkEntity<List<PolicylistrobotEntity>>> callback) {
        get(ApiPaths.listRobotPoliciesPath, null, callback);
    }

    public static void getRobotPolicyList(ResponseCallback<SimpleJsonArkEntity<List<PolicylistrobotEntity>>> callback) {
        get(ApiPaths.listRobotPoliciesPath, null, callback);
    }

    public static void getProductMessage(String productId, ResponseCallback<SimpleJsonEntity<ProductDetailEntity>> callback) {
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

    // ---- policy upload ----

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

    /** 获取所有保单 */
    public static void getPolicy(String policyId, ResponseCallback<SimpleJsonEntity<PolicyEntity>> callback) {
        get(ApiPaths.getPolicyPath, params("policyId", policyId), callback);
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

    // ---- policy service, claims, complaints, guide nurse ----

    // ---- products, analysis, tools ----

    // ---- orders, payment, wallet, cards, coupons ----

    // ---- registration, disease, health, appointments, medicine ----

    // ---- articles, topics, classes, audio and video, Q&A ----

    // ---- discovery, search, favourites, information ----
}
