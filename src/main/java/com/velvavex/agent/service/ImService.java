/*
 * Wraps the NIM SDK behind a process-wide singleton that holds one Context, used only for toasts.
 * It forwards sending, receipts, unread counts, history queries and observer registration to the
 * SDK's MsgService, MsgServiceObserve, AuthService and UserService. Login runs in two stages. One
 * of four AgentApi calls fetches an account id and token, and its callback passes them to
 * loginImAccount only while the SDK status is UNLOGIN. loginImAccount stores the account and token
 * in AppPreferences on success and blanks both on failure or exception, while the connect methods
 * and onChatOpened only pick which backend call starts that chain.
 */
package com.velvavex.agent.service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.velvavex.agent.entity.ImInitDataArkEntity;
import com.velvavex.agent.entity.ImRegisterEntity;
import com.velvavex.agent.entity.InitDataEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.WangYiLoginInfoEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ImService {

    /**
     * Shared instance, created by the first getInstance call and never replaced or cleared.
     */
    private static ImService instance;

    /**
     * Context from the first getInstance caller, used only to show toasts from the callbacks
     * below.
     */
    private Context context;

    private ImService(Context context){
        this.context=context;
    }

    /**
     * Creation happens under the class lock, so concurrent first calls still build a single
     * instance. The context argument matters only on that first call; later callers' contexts are
     * ignored.
     */
    public static ImService getInstance(Context context) {
        synchronized (ImService.class) {
            if (null == instance) {
                instance = new ImService(context);
            }
        }
        return instance;
    }

    /**
     * Passes the message, the save flag and the time straight to saveMessageToLocalEx and returns
     * the SDK future for the caller to observe.
     */
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean save, long optimeTime){
        return NIMClient.getService(MsgService.class).saveMessageToLocalEx(message,save,optimeTime);
    }

    /**
     * ensureImLogin only starts a backend request and returns at once. The send is therefore
     * handed to the SDK before any login it triggers can complete. resend is passed through
     * unchanged.
     */
    public InvocationFuture<Void> sendMessage2(IMMessage msg, boolean resend) {
        ensureImLogin();
        return NIMClient.getService(MsgService.class).sendMessage(msg, resend);
    }

    /**
     * Public alias, so every send from this class also triggers a login check through
     * sendMessage2.
     */
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        return sendMessage2(msg, resend);
    }

    /**
     * Returns the list directly from the blocking SDK query, on the calling thread, instead of a
     * future like queryMessageListByUuid2.
     */
    public List<IMMessage> queryMessageListByUuid(List<String> uuids) {
        return queryMessageListByUuidBlock2(uuids);
    }

    /**
     * Logs in to the IM client after sign-in, with the account the backend gets or registers for
     * the user.
     */
    public void connect() {
        fetchImRegisterAndLogin();
    }

    /**
     * Logs in a signed-in client user with the credentials of the IM client init data.
     */
    public void connectAsUser() {
        loginWithImInitData();
    }

    /**
     * Logs in a signed-in customer-service user with the customer-service init data.
     */
    public void connectAsService() {
        loginWithInitData();
    }

    /**
     * Same login as connectAsService, for a customer-service user who is online.
     */
    public void connectAsOnlineService() {
        loginWithInitData();
    }

    /**
     * A chat screen opened: makes sure the IM client is logged in.
     */
    public void onChatOpened() {
        // Each call issues a fresh backend request even when already logged in. The UNLOGIN check
        // in the response callback then skips the SDK login.
        ensureImLogin();
    }

    /**
     * Sends a read receipt for imMessage in the session sessionId, with no login check, unlike the
     * send path.
     */
    public void sendMessageReceipt2(String sessionId, IMMessage imMessage) {
        NIMClient.getService(MsgService.class).sendMessageReceipt(sessionId, imMessage);
    }

    /**
     * This method does not decide on its own whether to log in. The backend is always asked, and
     * the status check inside the response callback makes the decision.
     */
    public void ensureImLogin(){
        NIMClient.getStatus();
        fetchImRegisterAndLogin();
    }

    //获取云信登录信息并登录
    public void fetchImRegisterAndLogin(){
        // The response arrives asynchronously on the callback, so this method returns before any
        // login starts.
        AgentApi.getOrRegisterImUser(new ResponseCallback<SimpleJsonArkEntity<ImRegisterEntity>>() {
            // Network or HTTP failures are ignored here: no toast, no retry, and the IM session is
            // left as it was.
            @Override
            public void onFailure(int relationshipStatus, Header[] headers, Throwable e, String s) {

            }

            @Override
            public void onSuccess(int relationshipStatus, Header[] headers, SimpleJsonArkEntity<ImRegisterEntity> dataObjectSimpleJsonEntity) {
                // Success needs both code "0000" and a non-null data payload. For example, code
                // "0000" with null data takes the else branch.
                if (dataObjectSimpleJsonEntity.getCode().equals("0000") && dataObjectSimpleJsonEntity.getData() != null) {

                    ImRegisterEntity entity = dataObjectSimpleJsonEntity.getData();

                    Log.d("abcdefg", "onSuccess: "+NIMClient.getStatus());
                    //登录到云信账号
                    StatusCode status = NIMClient.getStatus();
                    // Only UNLOGIN leads to a login. Any other status, including one where a login
                    // is already running, skips it, so repeated ensureImLogin calls do not start a
                    // second login on top of an active one.
                    if(status == StatusCode.UNLOGIN ){
                        loginImAccount(entity.getAccId(), entity.getToken());
                    }
                }else {
                    // The server's message is shown only when the stored user type is 1; other
                    // user types get no feedback.
                    if (dataObjectSimpleJsonEntity != null&& AppPreferences.getInstance().getUserType()==1){
                        Toast.makeText(context, dataObjectSimpleJsonEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        Log.d("abcde", "onSuccess: data----"+dataObjectSimpleJsonEntity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Resets the unread counter of the session identified by both sessionId and sessionType.
     */
    public void clearUnreadCount2(String sessionId, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    /**
     * 登录到云信账号
     */
    public void loginImAccount(String accId, String token){
        // The account and token come from whichever backend source called this method, and the SDK
        // reports the outcome asynchronously on the callback below.
        final LoginInfo loginInfo = new LoginInfo(accId, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {


                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.d("abcdefgh", "onSuccess: "+param.getAccount());

                        // Stores the account and token as echoed back by the SDK in the LoginInfo,
                        // not the raw arguments, so the preferences hold what the SDK logged in
                        // with.
                        AppPreferences.getInstance().setUserAccount(param.getAccount());
                        AppPreferences.getInstance().setUserToken(param.getToken());
                    }

                    @Override
                    public void onFailed(int code) {
                        // Shows the numeric failure code and blanks the stored account and token,
                        // so no credentials stay saved after a rejected login.
                        Toast.makeText(context, "网易im登录失败" + code, Toast.LENGTH_SHORT).show();
                        AppPreferences.getInstance().setUserAccount("");
                        AppPreferences.getInstance().setUserToken("");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Same reset as onFailed, for an exception raised during login, with the
                        // exception message in the toast.
                        Toast.makeText(context, "网易im登录出错---" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                        AppPreferences.getInstance().setUserAccount("");
                        AppPreferences.getInstance().setUserToken("");
                    }
                };
        // login returns a future at once; the handlers above take effect only because setCallback
        // attaches them here.
        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(callback);
    }

    /**
     * Logs out of the SDK only; the account and token in AppPreferences are left untouched.
     */
    public void logout2() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Returns the SDK's user info object for account directly rather than as a future.
     */
    public NimUserInfo getUserInfo2(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }


    /**
     * Fourth login source, AgentApi.fetchImToken, whose response uses status, result and message
     * where the others use code, data and msg.
     */
    public void loginWangYiAccount() {

        AgentApi.fetchImToken(new ResponseCallback<SimpleJsonEntity<WangYiLoginInfoEntity>>() {
                                  @Override
                                  public void onFailure(int relationshipStatus, Header[] headers, Throwable e, String s) {
                                  }
                                  @Override
                                  public void onSuccess(int relationshipStatus, Header[] headers, SimpleJsonEntity<WangYiLoginInfoEntity> dataObjectSimpleJsonEntity) {

                                      // Success needs a non-null body, a non-null result and
                                      // status 1. For example, status 0 with a result present
                                      // still takes the else branch.
                                      if (dataObjectSimpleJsonEntity != null && dataObjectSimpleJsonEntity.getResult() != null&&dataObjectSimpleJsonEntity.getStatus()==1) {

                                          WangYiLoginInfoEntity entity = dataObjectSimpleJsonEntity.getResult();
                                          //登录到云信账号
                                          StatusCode status = NIMClient.getStatus();
                                          // Same UNLOGIN guard as fetchImRegisterAndLogin, so an
                                          // active session is not logged in again.
                                          if(status == StatusCode.UNLOGIN ){
                                              loginImAccount(entity.getAccid(), entity.getToken());
                                          }
                                      }else {
                                          if (dataObjectSimpleJsonEntity != null&&AppPreferences.getInstance().getUserType()==1){
                                              Toast.makeText(context, dataObjectSimpleJsonEntity.getMessage(), Toast.LENGTH_SHORT).show();
                                              Log.d("abcde", "onSuccess: data----"+dataObjectSimpleJsonEntity.getMessage());
                                          }
                                      }
                                  }
                              }
        );
    }


    /**
     * Login source used by connectAsUser. It applies the same "0000" and non-null data check, the
     * same UNLOGIN guard and the same type-1 toast as fetchImRegisterAndLogin.
     */
    public void loginWithImInitData(){
        AgentApi.getImInitData(new ResponseCallback<SimpleJsonArkEntity<ImInitDataArkEntity>>() {
            @Override
            public void onFailure(int relationshipStatus, Header[] headers, Throwable e, String s) {

            }

            @Override
            public void onSuccess(int relationshipStatus, Header[] headers, SimpleJsonArkEntity<ImInitDataArkEntity> dataObjectSimpleJsonEntity) {
                if (dataObjectSimpleJsonEntity.getCode().equals("0000") && dataObjectSimpleJsonEntity.getData() != null) {
                    ImInitDataArkEntity entity = dataObjectSimpleJsonEntity.getData();
                    //登录到云信账号
                    StatusCode status = NIMClient.getStatus();
                    if(status == StatusCode.UNLOGIN ){
                        loginImAccount(entity.getAccId(), entity.getToken());
                    }
                }else {
                    if (dataObjectSimpleJsonEntity != null&&AppPreferences.getInstance().getUserType()==1){
                        Toast.makeText(context, dataObjectSimpleJsonEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        Log.d("abcde", "onSuccess: data----"+dataObjectSimpleJsonEntity.getMsg());
                    }
                }
            }
        });
    }



    /**
     * Passing register true adds the observer and false removes it; unregistering takes the same
     * Observer instance that was added.
     */
    public void observeReceiveMessage2(Observer<List<IMMessage>> incomingMessageObserver, boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    /**
     * Login source for customer-service users. Unlike the other sources, a reply other than
     * "0000", or null data, shows no toast at all.
     */
    public void loginWithInitData(){
        AgentApi.fetchImCustomerServiceInitData(new ResponseCallback<SimpleJsonArkEntity<InitDataEntity>>() {
            @Override
            public void onFailure(int relationshipStatus, Header[] headers, Throwable e, String s) {

            }

            @Override
            public void onSuccess(int relationshipStatus, Header[] headers, SimpleJsonArkEntity<InitDataEntity> dataObjectSimpleJsonEntity) {
                if (dataObjectSimpleJsonEntity.getCode().equals("0000") && dataObjectSimpleJsonEntity.getData() != null) {
                    InitDataEntity entity = dataObjectSimpleJsonEntity.getData();
                    //登录到云信账号
                    StatusCode status = NIMClient.getStatus();
                    if(status == StatusCode.UNLOGIN ){
                        loginImAccount(entity.getAccId(), entity.getToken());
                    }
                }
            }
        });
    }

    /**
     * Same register and unregister pattern as observeReceiveMessage2, applied to custom
     * notifications.
     */
    public void observeCustomNotification2(Observer<CustomNotification> messageReceiverOfRobertMessageNotificationObserver, boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(messageReceiverOfRobertMessageNotificationObserver, register);
    }

    public void observeMessageReceipt2(Observer<List<MessageReceipt>> messageReceipt, boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(messageReceipt, register);
    }

    /**
     * Recent-contact observers follow the same register flag convention.
     */
    public void observeRecentContact2(Observer< List<RecentContact>> observer, boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(observer,register);
    }

    /**
     * Pass-through that returns the SDK future; anchor, limit and reverse are not checked or
     * changed here.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory2(IMMessage anchor, int limit, boolean reverse) {
        return NIMClient.getService(MsgService.class).pullMessageHistory(anchor, limit, reverse);
    }

    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx2(IMMessage anchor, long after, int limit, QueryDirectionEnum direction, boolean msgTypeAsc) {
        return NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, after,limit, direction,msgTypeAsc);
    }

    /**
     * types restricts the returned message types; the other arguments pass through unchanged.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryExType2(IMMessage anchor, long time, int limit, QueryDirectionEnum direction, MsgTypeEnum[] types) {
        return NIMClient.getService(MsgService.class).pullMessageHistoryExType(anchor,time,limit,direction,types);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByType2(MsgTypeEnum type, IMMessage anchor, int offset) {
        return NIMClient.getService(MsgService.class).queryMessageListByType(type, anchor, offset);
    }

    /**
     * Asynchronous counterpart of queryMessageListByUuidBlock2, returning a future instead of the
     * list.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid2(List<String> uuids) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuid(uuids);
    }

    public List<IMMessage> queryMessageListByUuidBlock2(List<String> uuids) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
    }

    /**
     * Relays through a wrapper so a null callback is allowed; the result is then dropped instead
     * of causing a NullPointerException.
     */
    public void queryMessageListEx2(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean queryOption, final RequestCallbackWrapper<List<IMMessage>> callback) {
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor,direction,limit,queryOption)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>(){

                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if(null != callback){
                            callback.onResult(code,result,exception);
                        }
                    }
                });
    }

    /**
     * This relay has no null check, so callback must be non-null. Each of the three outcomes is
     * forwarded to the matching method.
     */
    public void queryMessageListExTime2(IMMessage startMsg, long time, QueryDirectionEnum direction, int limit, final RequestCallback<List<IMMessage>> callback) {
        NIMClient.getService(MsgService.class).
                queryMessageListExTime(startMsg,time,direction,limit).setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        callback.onSuccess(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onFailed(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onException(exception);
                    }
                });
    }

    /**
     * Results are not returned to the caller: success only shows toasts and logs for the first
     * contact, and failures are ignored.
     */
    public void queryRecentContacts2() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallback<List<RecentContact>>() {
                    @Override
                    public void onSuccess(List<RecentContact> recents) {
                        Toast.makeText(context, "获取会话列表成功", Toast.LENGTH_SHORT).show();
                        // Only the first entry is looked at; a null or empty list shows just the
                        // success toast.
                        if(recents!=null&&recents.size()>0){
                            RecentContact recentContact = recents.get(0);
                            String content = recentContact.getContent();
                            Toast.makeText(context, content+"", Toast.LENGTH_SHORT).show();
                            Log.e("fromAccount-------------------------------->",recentContact.getFromAccount());
                            Log.e("unreadCount-------------------------------->",recentContact.getUnreadCount()+"");
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });

    }

    /**
     * Blocking counterpart of queryRecentContacts2 that returns the list to the caller.
     */
    public List<RecentContact> queryRecentContactsBlock2(){
        return  NIMClient.getService(MsgService.class).queryRecentContactsBlock();
    }

    /**
     * Registers a filter that drops team-update messages whose changed fields include the team
     * icon. All other messages are kept, including team updates without an icon change.
     */
    public void registerMessageFilter(){
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter(){

            public boolean shouldIgnore(IMMessage message) {
                if (message.getAttachment() != null &&
                        message.getAttachment() instanceof UpdateTeamAttachment){
                    UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                    // One ICON entry is enough. For example, an update changing both the name and
                    // the icon is ignored, while one changing only the name is kept.
                    for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()){
                        if (field.getKey() == TeamFieldEnum.ICON){
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Revoke notifications use the same register flag as the other observe methods.
     */
    public void observeRevokeMessage2(Observer<RevokeMsgNotification> messageRevoke, boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(messageRevoke,register);
    }

}
