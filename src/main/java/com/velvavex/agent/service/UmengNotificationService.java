/*
 * Turns each Umeng push message into a notification that opens a screen chosen by the message
 * type. onMessage parses the JSON in the intent's body extra, takes its extra block, and passes
 * title, alert, type and params to showNotification. showNotification picks the activity and its
 * extras from the type, often splitting params on ### into positional fields. It writes the
 * notification id into an instance field, which the posting code then reads. Most types are
 * dropped unless the user is logged in, and unknown types post nothing.
 */
package com.velvavex.agent.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.AppointmentDetailActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ChatCustomerActivity;
import com.velvavex.agent.activity.CommentActivity;
import com.velvavex.agent.activity.CompensationScheduleActivity;
import com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.activity.MyAnalysisRecordActivity;
import com.velvavex.agent.activity.MyCardVoucherActivity;
import com.velvavex.agent.activity.OrderDetailActivity;
import com.velvavex.agent.activity.PolicyDetailActivity;
import com.velvavex.agent.activity.PolicyServiceDetailActivity1;
import com.velvavex.agent.activity.PolicyServiceIntroduceActivity1;
import com.velvavex.agent.activity.RegistrationPushToRecordDetailActivity;
import com.velvavex.agent.activity.TradeDetailActivity;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.entity.PushParamsEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.entity.UmengPushParamsEntity;
import com.velvavex.agent.session.LoginCache;
import com.umeng.message.UmengMessageService;

import java.lang.reflect.Type;

/**
 * 友盟消息推送
 */
public class UmengNotificationService extends UmengMessageService {

    private static final String TAG = UmengNotificationService.class.getSimpleName();
    /**
     * Fixed ids make a newer app-update or demand-detail notification replace the older one of the
     * same kind instead of stacking, because notify with an existing id updates that notification.
     */
    private final int primaryNotifyId = 100;
    private final int secondaryNotifyId = 101;
    /**
     * Each branch of showNotification writes this field, and the PendingIntent and notify calls
     * read it. As an instance field it keeps its value between calls, so a branch that does not
     * assign it reuses the previous call's id.
     */
    private int notificationId;

    /**
     * 显示通知
     */
    public void showNotification(Context context, String msgTitle, String msgContent,
                                 String type, String params) {

        // The intent starts empty, and every branch that does not return gives it a target class,
        // so the PendingIntent below always names an activity.
        Intent intent = new Intent();
        // App updates and the three branches after demandDetail are shown without the login check
        // that guards the other types.
        if ("appUpdate".equals(type)) { // 跳转到应用首页
            intent.setClass(context, AgentMainActivity.class);
            notificationId = primaryNotifyId;
        } else if ("demandDetail".equals(type)) { // 需求诊断详情
            // When the login cache reports no login, the method returns before anything is posted,
            // so the push is dropped; the same guard opens most branches below.
            if (!LoginCache.getInstance().isLoggedIn()) return;
            intent.setClass(context, BrowserActivity.class);
            BrowserParamEntity entity = new BrowserParamEntity();
            // This type ignores params and always opens the fixed demand-detail URL.
            entity.setUrl(AppConstants.demandDetailUrl);
            entity.setTitle("人工智能诊断");
            entity.setOpenFastClose(true);
            intent.putExtra("param", entity);
            notificationId = secondaryNotifyId;
        } else if ("toBeConfirmed".equals(type)) { // 待确认
            // Without a limit argument, split drops trailing empty strings, so params made only of
            // separators, such as "######", yields zero fields and the check below falls back to
            // an empty URL.
            String[] fields = params.split("###");
            intent.setClass(context, BrowserActivity.class);
            BrowserParamEntity entity = new BrowserParamEntity();
            if (fields.length > 0)
                entity.setUrl(fields[0]);
            else
                entity.setUrl("");
            entity.setTitle("");
            intent.putExtra("param", entity);
            // Casting the millisecond clock keeps only its low 32 bits, so the id changes from
            // call to call and each such push gets its own notification and PendingIntent. Two
            // pushes in the same millisecond share an id, and the later one replaces the earlier.
            notificationId = (int) System.currentTimeMillis();
        } else if ("explosionDetail".equals(type)) { // 爆款详情
            intent.setClass(context, ExplosionDetailActivity.class);
            intent.putExtra("explosionDetailId", params);
            notificationId = (int) System.currentTimeMillis();
        } else if ("infoDetail".equals(type)) { // 资讯详情
            // The -1 limit keeps trailing empty fields, so "u###t######" splits into u, t and two
            // empty strings and all four reads succeed. params still needs at least three ###
            // separators, or fields[3] is out of bounds.
            String[] fields = params.split("###", -1);
            intent.setClass(context, InfoDetailActivity.class);
            intent.putExtra("url", fields[0]);
            intent.putExtra("shareTitle", fields[1]);
            intent.putExtra("shareDesc", fields[2]);
            intent.putExtra("shareImg", fields[3]);
            notificationId = (int) System.currentTimeMillis();
        } else if ("ticketDetail".equals(type)) { // 赔付进度
            if (!LoginCache.getInstance().isLoggedIn()) return;
            intent.setClass(context, CompensationScheduleActivity.class);
            intent.putExtra("orderId", params);
            notificationId = (int) System.currentTimeMillis();
        } else if ("orderDetail".equals(type)) { // 订单详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            intent.setClass(context, OrderDetailActivity.class);
            intent.putExtra("orderId", params);
            notificationId = (int) System.currentTimeMillis();
        } else if ("policyDetail".equals(type)) { // 保单详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            intent.setClass(context, PolicyDetailActivity.class);
            intent.putExtra("policyId", params);
            intent.putExtra("isPush", true);
            notificationId = (int) System.currentTimeMillis();
        } else if ("policyDetail2".equals(type)) { // 保单详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            intent.setClass(context, PolicyDetailActivity.class);
            intent.putExtra("policyId", params);
            intent.putExtra("isPush", true);
            notificationId = (int) System.currentTimeMillis();
        } else if ("imgPolicyDetail".equals(type)) { // 图片保单详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            // The policy id is the text before the first ###, or the whole params string if it has
            // no separator.
            String[] fields = params.split("###");
            intent.setClass(context, PolicyDetailActivity.class);
            intent.putExtra("policyId", fields[0]);
            intent.putExtra("isPush", true);
            intent.putExtra("type", 1);  // 图片类型
            notificationId = (int) System.currentTimeMillis();
        } else if ("carPolicyDetail".equals(type)) { // 车险保单详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            // Car policies reach the detail screen as an entity holding only the id, not as a
            // policyId string.
            CarPolicyEntity entity = new CarPolicyEntity();
            entity.setId(params);
            intent.setClass(context, PolicyDetailActivity.class);
            intent.putExtra("carPolicyEntity", entity);
            intent.putExtra("isPush", true);
            intent.putExtra("type", 2); // 车险保单
            notificationId = (int) System.currentTimeMillis();
        } else if ("exchangeDetail".equals(type)) { // 兑换详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            String[] fields = params.split("###");
            intent.setClass(context, TradeDetailActivity.class);
            intent.putExtra("tradeId", fields[0]); // 兑换id
            // The second field must be a decimal integer: "T88###2" gives tradeId T88 and
            // tradeType 2. A missing or non-numeric second field throws, and onMessage catches
            // only JsonSyntaxException.
            intent.putExtra("tradeType", Integer.valueOf(fields[1]).intValue()); // 交易类型
            notificationId = (int) System.currentTimeMillis();
        } else if ("diseaseInfo".equals(type)) { // 预约详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            intent.setClass(context, AppointmentDetailActivity.class);
            AppointmentEntity entity = new AppointmentEntity();
            entity.setId(params);
            entity.setStatus("0"); // 状态码为 0
            intent.putExtra("entity", entity);
            notificationId = (int) System.currentTimeMillis();
        } else if ("registrationDetail".equals(type)) { // 报名详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            String[] fields = params.split("###");

            intent.setClass(context, RegistrationPushToRecordDetailActivity.class);
            RegistrationRecordEntity entity = new RegistrationRecordEntity();
            entity.setId(fields[0]);
            // As in exchangeDetail, the second field is parsed as an int, so params needs at least
            // one ### separator followed by a number.
            entity.setType(Integer.parseInt(fields[1]));
            intent.putExtra("entity", entity);
            notificationId = (int) System.currentTimeMillis();
        } else if ("chat".equals(type)) {
            if (!LoginCache.getInstance().isLoggedIn()) return;
            String[] fields = params.split("###");

            intent.setClass(context, ChatArkActivity.class);
            ChatUserConsultListEntity entity = new ChatUserConsultListEntity();
            // regType comes from the second ###-separated field, and the product entity below is
            // passed with nothing set.
            entity.setRegType(Integer.parseInt(fields[1]));
            ChatUserConsultListProductEntity product = new ChatUserConsultListProductEntity();
            ChatParamEntity chatParamEntity = new ChatParamEntity();
            chatParamEntity.setChatUserConsultListEntity(entity);

            chatParamEntity.setChatUserConsultListProductEntity(product);
            // These values differ from those the chatProtocol branch sets (entrance type 5, skip
            // type 7).
            chatParamEntity.setUserEntranceType(2);
            chatParamEntity.setEntranceProductName("");
            chatParamEntity.setSkipType(1);
            intent.putExtra("chatParamEntity", chatParamEntity);
            notificationId = (int) System.currentTimeMillis();

        } else if ("couponDetail".equals(type)) { // 卡券列表
            if (!LoginCache.getInstance().isLoggedIn()) return;
            intent.setClass(context, MyCardVoucherActivity.class);
            notificationId = (int) System.currentTimeMillis();
        } else if ("questionanswer".equals(type)) {  // 问答详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            DuestionsAndAnswersEntity questionsAndAnswersEntity = new DuestionsAndAnswersEntity();
            // The whole params string must parse as an Integer; for example, "42" sets id 42.
            questionsAndAnswersEntity.setId(Integer.valueOf(params));
            intent.setClass(context, DuestionsAndAnswersDetailActivity.class);
            intent.putExtra("entity", questionsAndAnswersEntity);
            notificationId = (int) System.currentTimeMillis();
        } else if ("commentreply".equals(type)) { // 评论消息
            if (!LoginCache.getInstance().isLoggedIn()) return;
            String[] fields = params.split("###");
            StudyEntity studyEntity = new StudyEntity();
            studyEntity.setArticleId(fields[0]); // 资讯Id
            // params is the article id and a numeric type separated by ###: "a1###3" gives article
            // a1 and type 3.
            studyEntity.setType(Integer.valueOf(fields[1])); // 类型
            intent.setClass(context, CommentActivity.class);
            intent.putExtra("entity", studyEntity);
            notificationId = (int) System.currentTimeMillis();
        } else if ("chatProtocol".equals(type)) { // 聊天协议
            if (!LoginCache.getInstance().isLoggedIn()) return;
            ChatParamEntity param = new ChatParamEntity();
            param.setSkipType(7); // 聊天跳转方式
            // The whole params string is the service type, parsed as an int.
            param.setServiceType(Integer.parseInt(params)); // 服务类型
            param.setUserEntranceType(5);
            param.setEntranceProductName("");
            intent.setClass(context, ChatArkActivity.class);
            Log.d("abcdefg", "handlePushMsg: ");
            intent.putExtra("chatParamEntity", param);
            notificationId = (int) System.currentTimeMillis();
        } else if ("evaluateDetail".equals(type)) { // 评测详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            BrowserParamEntity browserParamEntity = new BrowserParamEntity();
            // This uses the same four-field layout as infoDetail: the URL, which also serves as
            // the share URL, then the share title, share comment and share image URL.
            String[] fields = params.split("###", -1);
            browserParamEntity.setTitle("产品分析报告");
            browserParamEntity.setUrl(fields[0]);
            browserParamEntity.setShareUrl(fields[0]);
            browserParamEntity.setShareTitle(fields[1]);
            browserParamEntity.setShareComment(fields[2]);
            browserParamEntity.setShareImgUrl(fields[3]);
            browserParamEntity.setNeedShare(true);

            intent.setClass(context, BrowserActivity.class);
            intent.putExtra("param", browserParamEntity);
            notificationId = (int) System.currentTimeMillis();
        } else if ("evaluateRecord".equals(type)) {
            if (!LoginCache.getInstance().isLoggedIn()) return;
            intent.setClass(context, MyAnalysisRecordActivity.class);
            notificationId = (int) System.currentTimeMillis();
        } else if ("callConsultation".equals(type)) { // 预约电话咨询
            if (!LoginCache.getInstance().isLoggedIn()) return;
            // In this branch and the next two web branches, params is the page URL itself and only
            // the title differs.
            BrowserParamEntity browserParamEntity = new BrowserParamEntity();
            browserParamEntity.setTitle("预约电话咨询");
            browserParamEntity.setUrl(params);
            intent.setClass(context, BrowserActivity.class);
            intent.putExtra("param", browserParamEntity);
            notificationId = (int) System.currentTimeMillis();
        } else if ("diaHistoryDetail".equals(type)) { // 我的病历
            if (!LoginCache.getInstance().isLoggedIn()) return;
            BrowserParamEntity entity = new BrowserParamEntity();
            entity.setTitle("我的病历");
            entity.setUrl(params);
            intent.setClass(context, BrowserActivity.class);
            intent.putExtra("param", entity);
            notificationId = (int) System.currentTimeMillis();
        } else if ("customChatProtocol".equals(type)) { // chat协议
            if (!LoginCache.getInstance().isLoggedIn()) return;
            // With the -1 limit, "u1######" yields u1 and two empty strings, so uid is set and
            // name and image URL are empty. Fewer than two separators leaves fields[2] out of
            // bounds.
            String[] fields = params.split("###", -1);
            intent.setClass(context, ChatCustomerActivity.class);
            ChatConsultListEntity chatConsultListEntity = new ChatConsultListEntity();
            chatConsultListEntity.setUid(fields[0]);
            chatConsultListEntity.setName(fields[1]);
            chatConsultListEntity.setImgUrl(fields[2]);
            intent.putExtra("ChatConsultListEntity", chatConsultListEntity);
            intent.putExtra("isToAccess", false);
            notificationId = (int) System.currentTimeMillis();
        } else if ("asOrderDetail".equals(type)) { // 服务订单详情
            if (!LoginCache.getInstance().isLoggedIn()) return;
            intent.setClass(context, PolicyServiceDetailActivity1.class);
            PolicyServiceApplyListEntity applyEntity = new PolicyServiceApplyListEntity();
            applyEntity.setId(params);
            intent.putExtra("entity", applyEntity);
            notificationId = (int) System.currentTimeMillis();
        } else if ("productEvaluate".equals(type)) { // 跳转产品分析
            if (!LoginCache.getInstance().isLoggedIn()) return;
            BrowserParamEntity entity = new BrowserParamEntity();
            entity.setTitle("产品分析");
            entity.setUrl(params);
            intent.setClass(context, BrowserActivity.class);
            intent.putExtra("param", entity);
            notificationId = (int) System.currentTimeMillis();
        } else if ("authorityPolicyWin".equals(type)) {
            if (!LoginCache.getInstance().isLoggedIn()) return;
            String[] fields = params.split("###");
            // 跳转到应用首页
            intent.setClass(context, AgentMainActivity.class);
            // Unless there are exactly five fields, notificationId is not assigned here and keeps
            // the previous call's value (0 on a new instance), so this notification replaces
            // whichever one holds that id.
            if (fields.length == 5) {
                notificationId = (int) System.currentTimeMillis();
            }
        } else if ("authorityPolicy".equals(type)) {
            if (!LoginCache.getInstance().isLoggedIn()) return;
            // 保单服务介绍
            intent.setClass(context, PolicyServiceIntroduceActivity1.class);
            notificationId = (int) System.currentTimeMillis();
        } else {
            // Unknown types post nothing, since their intent would name no activity.
            return;
        }
        //创建意图
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //构建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_push)
                .setContentTitle(msgTitle)
                .setContentText(msgContent);

        // Sound and vibration come from the device defaults; no custom sound or vibration pattern
        // is set.
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        // The PendingIntent uses the notification id as request code, since Intent equality ignores
        // extras. Only notifications with the same id share one PendingIntent, and FLAG_UPDATE_CURRENT
        // gives it the extras from this call.
        builder.setContentIntent(pendingIntent);

        builder.setAutoCancel(true);//当我们触摸通知以后，通知消失。

        // NOTIFICATION_SERVICE resolves unqualified because this service class is itself a Context
        // through its base class.
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        //弹出通知
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * 接收到友盟消息
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        final String umengTag = "body";
        // Umeng carries the whole payload JSON as a string in this extra.
        String extra = intent.getStringExtra(umengTag);
        try {
            Gson gson = new Gson();
            // For this non-generic class, the TypeToken type is equivalent to passing
            // UmengPushParamsEntity.class to Gson.
            Type type = new TypeToken<UmengPushParamsEntity>(){}.getType();
            UmengPushParamsEntity entity = gson.fromJson(extra, type);
            // Only the payload's extra block feeds the notification; its type and params select
            // and configure the target screen.
            PushParamsEntity params = entity.getExtra();
            // Messages with no extra block or no title are skipped. The alert may be null and is
            // passed on as the content text.
            if (params != null && params.getTitle() != null)
                showNotification(context, params.getTitle(), params.getAlert(),
                        params.getType(), params.getParams());
        } catch (JsonSyntaxException e) {
            // 忽略格式错误的消息
        }
    }
}
