/*
 * Feeds a chat ListView from a list of NIM IMMessage objects. getItemViewType picks one of many
 * row layouts for each message from its direction, its NIM message type and the fields of a custom
 * ChatMessage attachment. getView then inflates or reuses a row of that type, fills a ViewHolder
 * and binds content through helpers such as showContentLayout, updateMsgTime, updateSendStatus,
 * loadAvatar and bindExtras. Row actions send text or custom messages, revoke messages, download
 * files, play voice, submit ratings and submit policy applications, and they add to or replace
 * entries in the held messages list before calling notifyDataSetChanged. loadAvatar calls isEmpty
 * on the avatar URLs, so updateMessages has to set those URLs before any row binds.
 */
package com.velvavex.agent.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChanpingdaquanActivity;
import com.velvavex.agent.activity.ClassroomActivity;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyActivity1;
import com.velvavex.agent.activity.InsurancePolicyImageActivity3;
import com.velvavex.agent.activity.InsurancePolicyImageActivity4;
import com.velvavex.agent.activity.PolicyDetailArkActivity;
import com.velvavex.agent.activity.PolicyServiceDetailActivity1;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ExtEntity;
import com.velvavex.agent.entity.GuideNurseApplyParamEntity;
import com.velvavex.agent.entity.GuideNurseApplyRespParamEntity;
import com.velvavex.agent.entity.IntellectListEntity;
import com.velvavex.agent.entity.LetterEntity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.entity.pingjiaEntity;
import com.velvavex.agent.event.StringBoxJ;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.message.HistoryMessage;
import com.velvavex.agent.message.MessageList;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FileOpener;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.MsgAccessoryCacheUtil;
import com.velvavex.agent.util.StringValidator;
import com.velvavex.agent.util.TimeUtil;
import com.velvavex.agent.util.UrlUtils;
import com.velvavex.agent.view.PhoneServiceDialog;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.RoundedCornersTransformCopy;
import com.velvavex.agent.view.WordWrapLayout;
import com.valrinex.dq.indicator.MonIndicator;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import org.greenrobot.eventbus.EventBus;

/**
 * 聊天消息列表项的适配器
 */
public class ChatAdapter2 extends BaseAdapter implements View.OnClickListener {

    /**
     * Tag used by downloadFile for its error logs. All other log calls in the adapter pass literal
     * tags of their own.
     */
    private static final String LOG_TAG = "ChatAdapter";
    /**
     * Returned by getViewTypeCount. ListView requires every value from getItemViewType to lie
     * between 0 and this count minus one. The largest value returned here is 26, so 100 leaves
     * unused room for new row types.
     */
    private static final int VIEW_TYPE_COUNT = 100;
    // 当前正在播放动画的语音图标
    private ImageView playingImage;
    /**
     * Avatar URL for outgoing rows, set by updateMessages. An empty string makes loadAvatar fall
     * back to the message's attachment string or the default head drawable. A null value fails
     * when isEmpty is called on it.
     */
    private String selfAvatarUrl;
    /**
     * Avatar URL for incoming rows, set by updateMessages. It has the same empty-string fallback
     * as selfAvatarUrl and the same non-null requirement.
     */
    private String peerAvatarUrl;
    /**
     * Name shown above incoming bubbles by bindExtras. getView also inserts it into the
     * waiting-tip text, so a changed name appears on the next refresh.
     */
    private String serviceName;
    private Context context;
    /**
     * Backing list. The constructor and updateMessages keep the reference they are given instead
     * of copying it. Sends, removals, recalls and rating replacements made here therefore change
     * that same list object, and changes made by its owner show up here after
     * notifyDataSetChanged.
     */
    private List<IMMessage> messages = new ArrayList<>();
    /**
     * Set only by updateMessages. The long-press menu shows the recall entry only when this is
     * true, the message is outgoing and the message is at most two whole minutes old. The value is
     * unboxed at that point, so it has to be non-null before a user long-presses an outgoing
     * message.
     */
    private Boolean chehui;
    private LayoutInflater inflater;
    /**
     * Policy list filled asynchronously by getChanPinData. While it is null or empty, policy_list
     * rows hide their list layout instead of drawing entries.
     */
    private List<PolicylistrobotEntity> hotlist;
    /**
     * Screen width in pixels, read once in the constructor. It caps text bubbles at 10/11 or 7/11
     * of the screen and file or share cards at 7/10, each computed with integer division first.
     */
    private int width;
    private int height;
    /**
     * Holds the most recent long-press popup; each long press replaces it with a new one.
     * buildLinkText reads it so that a link tap does nothing while the popup is showing.
     */
    private PopupWindow popupWindow;
    /**
     * Receives every click that reaches the adapter's own onClick, meaning views whose listener
     * was set to this adapter and not replaced later in getView.
     */
    private ItemClickListener listener;
    /**
     * Callback for views that use the adapter itself as their click listener. The receiver can
     * only tell them apart by the View and its Integer tag, which is a row position for
     * welcome-card entries and paper-policy buttons, or a fixed value from 100 to 800 for the
     * service and all-policies entries.
     */
    public interface ItemClickListener {

        void clickItem(View view);
    }

    /**
     * Keeps the list by reference, caches the inflater and screen size, and starts the policy-list
     * request at once. That request is asynchronous, so hotlist may still be null when the first
     * rows bind. The listener must be non-null because onClick calls it without a check.
     */
    public ChatAdapter2(Context activity, List<IMMessage> list,ItemClickListener l) {
        this.context = activity;
        inflater = LayoutInflater.from(activity);
        this.messages = list;
        width  = DisplayUtil.getScreenWidth(context);
        height  = DisplayUtil.getScreenHeight(context);
        this.listener = l;
        getChanPinData();
    }

    /**
     * Command string that attachRemoteExtension copies into the next message's remote extension.
     * sendTextMessage sets it for each message. The policy-list row assigns it directly before
     * attaching. Nothing resets it afterwards, so a later attach reuses the last value unless a
     * caller overwrites it first.
     */
    private String command = ""; // 下一条发送的消息需要附带的命令

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String sessionId, String content, String command) {
        // Builds a team text message and stores the command before attachRemoteExtension reads it;
        // reversing those two steps would send the previous command. The message is sent with
        // false where resendMessage passes true, appended to messages, and given a callback that
        // marks it failed on error. The final notifyDataSetChanged makes the new bubble appear at
        // once in the sending state.
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.Team, content);
        this.command = command;
        attachRemoteExtension(message, sessionId);
        InvocationFuture<Void> v = ImService.getInstance(context).sendMessage(message, false);
        messages.add(message);
        sendWithCallback(message, v);
        notifyDataSetChanged();
    }

    /**
     * 设置文件类型ICON
     */
    private void setFileIcon(IMMessage message, ViewHolder holder, boolean txt) {
        // The txt flag decides how the attachment is cast: ChatMessage with a letter entity, or
        // NIM FileAttachment. A flag that does not match the attachment's real class throws
        // ClassCastException. Both branches set the same generic icon.
        if (txt) {
            ((ChatMessage) message.getAttachment()).getLetterEntity();
            holder.fileMsgIcon.setImageResource(R.drawable.icon_wen);
        } else {
            FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
            holder.fileMsgIcon.setImageResource(R.drawable.icon_wen);
        }
    }

    /**
     * 设置文件发送状态
     */
    private void setFileStatus(IMMessage message, ViewHolder holder, boolean txt) {
        // With txt true the path and extension come from the letter entity; otherwise they come
        // from the NIM attachment. For incoming files the label reports whether the saved path
        // plus "." plus the extension exists on disk; for example, path "/x/abc" and ext "pdf"
        // check "/x/abc.pdf". For outgoing files only status success reads as sent; sending and
        // fail both read as not sent.
        if (txt) {
            ChatMessage customMessage = (ChatMessage) message.getAttachment();
            LetterEntity letterEntity = customMessage.getLetterEntity();
            if (message.getDirect() == MsgDirectionEnum.In) {
                // 文件是否已下载
                String fileName = letterEntity.getPath() + "." + letterEntity.getExt();
                boolean fileExist = FileUtils2.exists(fileName);
                holder.fileStatus.setText(fileExist ? "[已下载]" : "[未下载]");
            } else if (message.getDirect() == MsgDirectionEnum.Out) {
                if (message.getStatus() == MsgStatusEnum.success) {
                    holder.fileStatus.setText("[已发送]");
                } else {
                    holder.fileStatus.setText("[未发送]");
                }
            }
        } else {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            if (message.getDirect() == MsgDirectionEnum.In) {
                // 文件是否已下载
                boolean fileExist = FileUtils2.exists(attachment.getPathForSave() + "." + attachment.getExtension());
                // Uses the same joined path that the file click handler checks for incoming files,
                // so the label changes to downloaded once downloadFile has written that file and
                // refreshed the list.
                holder.fileStatus.setText(fileExist ? "[已下载]" : "[未下载]");
            } else if (message.getDirect() == MsgDirectionEnum.Out) {
                if (message.getStatus() == MsgStatusEnum.success) {
                    holder.fileStatus.setText("[已发送]");
                } else {
                    holder.fileStatus.setText("[未发送]");
                }
            }
        }
    }

    /**
     * 设置文件大小
     */
    private void setFileSize(IMMessage message, ViewHolder holder, boolean txt) {
        // Formats the byte count through FileUtils2.formatSize, taken from the letter entity or
        // from the NIM attachment according to the txt flag, which must match the attachment
        // class.
        if (txt) {
            ChatMessage customMessage = (ChatMessage) message.getAttachment();
            LetterEntity letterEntity = customMessage.getLetterEntity();
            holder.fileSize.setText(FileUtils2.formatSize(letterEntity.getSize()));
        } else {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            holder.fileSize.setText(FileUtils2.formatSize(attachment.getSize()));
        }
    }

    /**
     * 消息发送结果监听器
     */
    private void sendWithCallback(final IMMessage im, final InvocationFuture<Void> future) {
        // Every new send made through sendTextMessage passes false for alreadyRemoved.
        attachSendCallback(im, future, false);
    }

    private void attachSendCallback(final IMMessage im, final InvocationFuture<Void> future, final boolean alreadyRemoved) {
        // The callback changes the status on the same IMMessage instance that is held in messages,
        // but it does not refresh the list. The failed state and its retry icon appear on the next
        // notifyDataSetChanged or rebind of that row. Success only logs.
        future.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                Log.d("abcdefga",
                        "onSuccess: " + v);
            }

            @Override
            public void onException(Throwable e) {
                Log.d("abcdefga",
                        "onException: " + e);
                im.setStatus(MsgStatusEnum.fail);
            }

            @Override
            public void onFailed(int i) {
                Log.d("abcdefga",
                        "onFailed: " + i);
                im.setStatus(MsgStatusEnum.fail);
            }

        });
    }

    /**
     * 更新消息发送的状态
     */
    private void updateSendStatus(final IMMessage message, ViewHolder holder) {
        // Only outgoing rows show send state. While sending, image bubbles drop to 0.2 alpha and
        // the mask turns gray; any other status restores alpha 1 and a translucent mask. The
        // status icon hides on success, shows the retry image with a resend click on fail, and
        // shows the loading image while sending. Voice duration is visible only after success.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            if (message.getStatus() == MsgStatusEnum.sending) {
                if (message.getMsgType() == MsgTypeEnum.image) {
                    holder.imageMsgLayout.setAlpha((float) 0.2);
                }
                holder.maskLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else {
                if (message.getMsgType() == MsgTypeEnum.image) {
                    holder.imageMsgLayout.setAlpha((float) 1);
                }
                holder.maskLayout.setBackgroundColor(context.getResources().getColor(R.color.translucent));
            }
            if (message.getStatus() == MsgStatusEnum.success) {
                holder.statusIcon.clearAnimation();
                holder.statusIcon.setVisibility(View.GONE);
                if (message.getMsgType() == MsgTypeEnum.audio) {//语音消息
                    holder.voiceDuration.setVisibility(View.VISIBLE);
                }
            } else if (message.getStatus() == MsgStatusEnum.fail) {
                holder.statusIcon.clearAnimation();
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.icon_chongx);
                if (message.getMsgType() == MsgTypeEnum.audio) {//语音消息
                    holder.voiceDuration.setVisibility(View.GONE);
                }
                // The click listener is replaced on every bind, so a recycled row always resends
                // the message it currently displays and never an earlier one.
                holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendMessage(message);
                    }
                });
            } else if (message.getStatus() == MsgStatusEnum.sending) {
                if (message.getMsgType() == MsgTypeEnum.audio) {//语音消息
                    holder.voiceDuration.setVisibility(View.GONE);
                }
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.icon_loading);
            }
        } else {
            // Incoming rows never show a status icon, whatever their status.
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 更新消息发送时间
     */
    private void updateMsgTime(int position, final IMMessage message, ViewHolder holder) {
        //处理时间的显示,当某条消息与上条消息间隔不超过20分钟时隐藏
        if (position > 0) {
            // 20 * 60 * 1000 is 1,200,000 ms. A message at 10:25 that follows one at 10:00 is
            // 1,500,000 ms later, so its time shows; one at 10:15 is 900,000 ms later, so its time
            // is hidden. The comparison is strictly greater than, so a gap of exactly 20 minutes
            // hides the time. The first row always shows its time.
            if (message.getTime() - messages.get(position - 1).getTime() > 20 * 60 * 1000) {
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                holder.msgTime.setVisibility(View.GONE);
            }
        } else {
            holder.msgTime.setVisibility(View.VISIBLE);
        }
        // Today shows only timeFormat, and yesterday shows 昨天 followed by the time. Older messages
        // compare the first four characters of the dateTimeFormat text for the message and for the
        // current time: when they differ the full format is used, otherwise shortDateTimeFormat.
        // The text is set even when the label is hidden, so nothing else has to change when a
        // neighbour later moves.
        String data = TimeUtil.dateTimeFormat.get().format(message.getTime());
        if (TimeUtil.isToday(message.getTime())) {  //今天
            holder.msgTime.setText(TimeUtil.timeFormat.get().format(message.getTime()));
            Log.i("setMsgTime: ", TimeUtil.timeFormat.get().format(message.getTime()) + "111");
        } else if (TimeUtil.isYesterday(message.getTime())) {    //昨天
            holder.msgTime.setText("昨天 " + TimeUtil.timeFormat.get().format(message.getTime()));
        } else {
            if (!data.substring(0, 4).equals(TimeUtil.dateTimeFormat.get().format(System.currentTimeMillis()).substring(0, 4))) {
                holder.msgTime.setText(TimeUtil.dateTimeFormat.get().format(message.getTime()));
            } else {
                holder.msgTime.setText(TimeUtil.shortDateTimeFormat.get().format(message.getTime()));
            }
        }
        Log.d("abcdefg",
                "setMsgTime: " + holder.msgTime.getText());
    }

    /**
     * 显示消息内容布局
     */
    private void showContentLayout(ViewHolder holder, View contentLayout) {
        // Each row layout contains only some of these ids, so any field may be null; null fields
        // are skipped. The target, however, is shown without a check and must exist in the row's
        // layout. A reused row depends on this reset to hide the area its previous message used.
        if (holder.textMsgLayout != null) {
            holder.textMsgLayout.setVisibility(View.GONE);
        }
        if (holder.imageMsgLayout != null) {
            holder.imageMsgLayout.setVisibility(View.GONE);
        }
        if (holder.fileMsgLayout != null) {
            holder.fileMsgLayout.setVisibility(View.GONE);
        }
        if (holder.shareMsgLayout != null) {
            holder.shareMsgLayout.setVisibility(View.GONE);
        }
        if (holder.voiceMsgLayout != null) {
            holder.voiceMsgLayout.setVisibility(View.GONE);
        }
        if (holder.emojiMsgLayout != null) {
            holder.emojiMsgLayout.setVisibility(View.GONE);
        }
        if (holder.welcomeLayout != null) {
            holder.welcomeLayout.setVisibility(View.GONE);
        }
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new map on every call and replaces any extension already on the message. Both
     * visibility flags are 1, userType is USER and command comes from the command field. A null
     * session id is stored as an empty string, so the sessionId key is always present for the
     * receiving side.
     */
    private void attachRemoteExtension(IMMessage msg, String sessionId) {
        Map<String, Object> remoteExt = new HashMap<>();
        remoteExt.put("userVisible", 1);//用户端消息可见
        remoteExt.put("csVisible", 1);// 客服端消息可见
        if (sessionId == null) {
            remoteExt.put("sessionId", "");
        } else {
            remoteExt.put("sessionId", sessionId); //消息所属的会话ID
        }
        remoteExt.put("userType", "USER");
        remoteExt.put("command", command);

        msg.setRemoteExtension(remoteExt);
    }

    /**
     * 长按消息内容菜单
     */
    private void setLongClickMenu(final IMMessage message, View targetView, int position) {
        // Each long press inflates a new copy/recall popup sized 116 by 37 dp and stores it in
        // popupWindow. The handler returns true, which consumes the long press so the view's click
        // action does not fire after it.
        targetView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Log.d("abcdefg",
                        "onClick555: " + message.getUuid());
                // leftDis is the view's width and topDis is its negative height; the offsets
                // passed to showAsDropDown are built from these two values.
                int leftDis = v.getRight() - v.getLeft();
                int topDis = v.getTop() - v.getBottom();
                View contextView = inflater.inflate(R.layout.copy_recall, null);
                popupWindow = new PopupWindow(contextView, DisplayUtil.dip2px(context, 116), DisplayUtil.dip2px(context, 37), true);
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_chehui_fuzhi));
                TextView recallView = (TextView) contextView.findViewById(R.id.tv_recall);
                TextView copyView = (TextView) contextView.findViewById(R.id.tv_copy);
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Long msgTime = message.getTime();
                Long currentTime = System.currentTimeMillis();
                // Integer division gives whole elapsed minutes. For example, 179 seconds gives 2
                // and passes the at-most-2 test, while 180 seconds gives 3 and hides recall. A
                // message timestamped slightly in the future gives 0 or a negative value and also
                // passes.
                Long result2 = (currentTime - msgTime) / (1000 * 60);
                Log.d("abcdefg",
                        "onLongClick: " + result2 + "分钟");
                // 自己发送且不超过2分钟的消息才可撤回
                if (result2 <= 2 && message.getDirect() == MsgDirectionEnum.Out) {
                    Log.d("abcdefg",
                            "onLongClick:entity.getDirect() " + message.getDirect());
                    Log.d("abcdefg",
                            "onLongClick:chehui " + String.valueOf(ChatAdapter2.this.chehui));
                    // Unboxes the chehui field. Recall is offered only when chehui is true and the
                    // age and direction test above has already passed.
                    if (ChatAdapter2.this.chehui) {
                        recallView.setVisibility(View.VISIBLE);
                    } else {
                        recallView.setVisibility(View.GONE);
                    }
                } else {
                    recallView.setVisibility(View.GONE);
                }

                copyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copy acts only on NIM text messages. With null content it parses the
                        // attachment string as a ChatMessage and copies the BOT display text when
                        // every field on the way is present. Otherwise it copies the content. For
                        // other message types the tap only dismisses the popup.
                        if (message.getMsgType() == MsgTypeEnum.text) {//文字
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ChatMessage chatMessage = new Gson().fromJson(message.getAttachStr(), new TypeToken<ChatMessage>(){}.getType());
                            if (message.getContent() == null) {
                                if (chatMessage.getType() != null && chatMessage.getType().equals("BOT")) {
                                    if (chatMessage.getData() != null) {
                                        if (chatMessage.getData().getDisplay() != null) {
                                            cmb.setText(chatMessage.getData().getDisplay());
                                        }
                                    }
                                }
                            } else {
                                cmb.setText(message.getContent());//把消息内容添加到粘贴板
                            }
                        }
                        popupWindow.dismiss();
                    }
                });

                recallView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Looks the message up again by UUID so that revokeMessage gets the stored
                        // copy. The from-account text is used as the key when the UUID is empty,
                        // and the bound message itself is used when the query returns nothing.
                        List<String> list = new ArrayList<>();
                        if (StringValidator.isEmpty(message.getUuid())) {
                            list.add(message.getFromAccount()+"");
                            Log.d("abcdefg",
                                    "onClick4: ");
                        }else{
                            list.add(message.getUuid());
                            Log.d("abcdefg",
                                    "onClick5: ");

                        }
                        Log.d("abcdefg",
                                "onClick1: " + message.getUuid());

                        Log.d("abcdefg",
                                "onClick2: " + message.getFromAccount());
                        List<IMMessage> messages1 = ImService.getInstance(context).queryMessageListByUuid(list);
                        IMMessage m;
                        if (messages1.size() > 0) {
                            m = messages1.get(0);
                        } else {
                            m = message;
                        }
                        // On success the content is overwritten with the recalled notice and that
                        // object replaces the entry at the position captured when the menu was
                        // attached. That position must still point at this message, otherwise a
                        // different row is overwritten. A StringBoxJ("ok") event is then posted on
                        // the default EventBus for other subscribers.
                        NIMClient.getService(MsgService.class).revokeMessage(m).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                m.setContent("消息已撤回");
                                messages.set(position, m);
                                notifyDataSetChanged();
                                EventBus.getDefault().post(new StringBoxJ("ok"));
                                popupWindow.dismiss();

                            }

                            @Override
                            public void onFailed(int code) {
                                // Only code 508 produces a toast. Every other failure code, and
                                // any exception, just closes the popup without telling the user.
                                if (code == 508) {
                                    Toast.makeText(context,"发送时间超过2分钟的消息，不能被撤回",Toast.LENGTH_SHORT).show();
                                }
                                popupWindow.dismiss();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                popupWindow.dismiss();
                            }
                        });
                    }

                });


                // Places the popup centered above the view. For a 300 by 120 px bubble and a 200
                // by 60 px popup, x is 150 - 100 = 50 and y is -120 - 60 = -180.
                popupWindow.showAsDropDown(v, leftDis / 2 - popupWindow.getWidth() / 2, topDis + -popupWindow.getHeight());
                return true;
            }
        });
    }

    /**
     * 加载头像
     */
    private void loadAvatar(IMMessage message, final ViewHolder holder) {
        // The login-info call's result is not used here. Outgoing rows read selfAvatarUrl and
        // incoming rows read peerAvatarUrl. When that URL is empty, the message's attachment
        // string is handed to ImageLoader as the image address, and when that is null too, the
        // default round head drawable is shown.
        LoginCache.getInstance().getLoginInfo();

        if (message.getDirect() == MsgDirectionEnum.Out) { // 消息来自自己
            if (selfAvatarUrl.isEmpty()) {
                if (message.getAttachStr() != null) {
                    ImageLoader.getInstance().displayImage(message.getAttachStr(), holder.userHead, ImageUtils.roundAvatarOptions());
                } else {
                    holder.userHead.setImageResource(R.drawable.icons_head_yuan);
                }
            } else {
                ImageLoader.getInstance().displayImage(selfAvatarUrl, holder.userHead, ImageUtils.roundAvatarOptions());
            }
        } else { // 消息来自对方
            if (peerAvatarUrl.isEmpty()) {
                if (message.getAttachStr() != null) {
                    ImageLoader.getInstance().displayImage(message.getAttachStr(), holder.userHead, ImageUtils.roundAvatarOptions());
                } else {
                    holder.userHead.setImageResource(R.drawable.icons_head_yuan);
                }
            } else {
                ImageLoader.getInstance().displayImage(peerAvatarUrl, holder.userHead, ImageUtils.roundAvatarOptions());
            }
        }
    }

    /**
     * 显示语音时长
     */
    private void showAudioDuration(IMMessage message, ViewHolder holder) {
        // duration / 1000 is long division, so the value is truncated before Math.round is
        // applied. For example, 12,900 ms shows 12", 800 ms shows 1", 30,000 ms shows 30" and
        // 30,001 ms shows 30"+.
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        long duration = attachment.getDuration();
        if (duration < 1000) {
            holder.voiceDuration.setText("1\"");
        } else if (1000 <= duration && duration <= 30000) {
            holder.voiceDuration.setText(String.valueOf(Math.round(duration / 1000)) + "\"");
        } else if (duration > 30000) {
            holder.voiceDuration.setText("30\"+");
        }
    }

    /**
     * 文件下载
     */
    private void downloadFile(IMMessage message, boolean txt) {
        // Works out the remote URL and the local target, refuses any target that does not resolve
        // inside the parent folder of the attachment's base path, then downloads asynchronously.
        // With txt true all values come from the letter entity. For an outgoing NIM file that is
        // not a MessageList the target is the save path itself; otherwise it is the save path plus
        // "." plus the extension.
        String url;
        String path;
        String basePath;
        if (txt) {
            ChatMessage customMessage = (ChatMessage) message.getAttachment();
            LetterEntity letterEntity = customMessage.getLetterEntity();
            url = letterEntity.getUrl();
            basePath = letterEntity.getPath();
            path = letterEntity.getPath() + "." + letterEntity.getExt();
        } else {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            basePath = attachment.getPathForSave();
            path = (message.getDirect() == MsgDirectionEnum.Out && !(message instanceof MessageList)
                    ? attachment.getPathForSave() :
                    (attachment.getPathForSave() + "." + attachment.getExtension()));
            url = attachment.getUrl();
        }
        // The folder is the parent of the absolute base path. For example, base "/files/abc" gives
        // folder "/files", and target "/files/abc.pdf" passes. A null base path gives a null
        // folder, which isInsideFolder rejects, so nothing is downloaded and only an error is
        // logged.
        File baseFolder = basePath == null ? null : new File(basePath).getAbsoluteFile().getParentFile();
        if (path == null || !isInsideFolder(new File(path), baseFolder)) {
            Log.e(LOG_TAG, "invalid file path: " + path);
            return;
        }
        // Final copy of the checked path for the callback. Bytes are written to exactly the path
        // that passed the folder check.
        final String p = path;
        // Failure only logs the error. On success, non-null bytes are written to the target and
        // the list is refreshed, so setFileStatus can report the file as downloaded; null bytes
        // change nothing.
        AgentApi.downloadFile(url, new ResponseCallback<byte[]>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                Log.e(LOG_TAG, error.getMessage(), error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    MsgAccessoryCacheUtil.writeBytes(new File(p), bytes);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, and requires the
     * folder path plus a trailing separator as a prefix. So "/data/app" rejects "/data/app2/x",
     * and the folder never counts as inside itself. A null folder, or any IOException while
     * canonicalising, gives false.
     */
    private static boolean isInsideFolder(File file, File folder) {
        if (folder == null) {
            return false;
        }
        try {
            String folderPath = folder.getCanonicalPath();
            String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /*
     * 设置消息内容（URL 支持点击跳转）
     * @param text
     */
    private SpannableString buildLinkText(String text) {
        // 查找出文本中的url
        List<UrlUtils.UrlMatch> urls = UrlUtils.findUrls(text);
        // Wraps the text and, for each match whose type equals UrlUtils.urlType, adds a click span
        // and a link-colour span over that match's start to end range. Matches of other types stay
        // plain text. An empty match list returns the text unchanged as a SpannableString.
        SpannableString ss = new SpannableString(text);

        // for循环把所有的链接都做成ClickableSpan对象然后设置给SpannableString
        for (final UrlUtils.UrlMatch match : urls) {
            if (UrlUtils.urlType == match.getType()) {
                int st = match.getStart();
                int end = match.getEnd();
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A tap opens the link only when no popup exists or the last popup is not
                        // showing, so while the long-press menu is open a tap on a link does
                        // nothing.
                        if (popupWindow != null && !popupWindow.isShowing() || popupWindow == null) {
                            // 自家站点在内置浏览器打开，其他链接交给系统
                            if (match.getUrl().contains("https://web.site-a.example") ||
                                    match.getUrl().contains("https://web.site-b.example") ||
                                    match.getUrl().contains("http://203.0.113.54:8080") ||
                                    match.getUrl().contains("https://web.site-c.example") || match.getUrl().contains("https://web.site-d.example")) {
                                // contains is a substring test, so a URL with one of the listed
                                // site prefixes anywhere inside it opens in BrowserActivity with
                                // open-fast-close set. Every other URL is handed to the system
                                // with an ACTION_VIEW intent built from the parsed Uri.
                                BrowserParamEntity paramEntity = new BrowserParamEntity();
                                paramEntity.setUrl(match.getUrl());
                                paramEntity.setOpenFastClose(true);
                                BrowserActivity.start(context, paramEntity);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");    //系统内置action
                                Uri content_url = Uri.parse(match.getUrl());    //设置网址
                                intent.setData(content_url);
                                context.startActivity(intent);
                            }
                        }
                    }
                }, st, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                //使超链接高亮
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ui_lib_link)), st, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }

    /**
     * Posts the paper-policy application. When the response code is "0000" and data is present, a
     * first submission sends content as a text message whose command embeds the returned order id;
     * for example, id "A1" ends with "apply_id":"A1"}. A repeat submission opens a reminder dialog
     * instead. Any other code toasts the server message, and a network failure shows nothing.
     */
    private void submitApplyPolicy(final String sessionId, final GuideNurseApplyParamEntity paramEntity, final String command, final String content) {
        AgentApi.applyGuideNurse(paramEntity, new ResponseCallback<SimpleJsonArkEntity<GuideNurseApplyRespParamEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final SimpleJsonArkEntity<GuideNurseApplyRespParamEntity> response) {
                if (response != null && response.getData() != null && response.getCode().equals("0000")) {
                    GuideNurseApplyRespParamEntity data = response.getData();
                    if (!data.isRepeat()) {
                        sendTextMessage(sessionId, content, "/after_paper_policy_apply_apply{\"apply_action\": \"apply\", \"apply_id\":\"" + data.getAsOrderId() + "\"}");
                    } else {

                        // The dialog gets two listeners: the first only dismisses, the second
                        // opens the service detail screen for the order id, using an empty id when
                        // the order id is empty, and then dismisses.
                        PhoneServiceDialog dialog = new PhoneServiceDialog(context);
                        dialog.setTitleText("提醒");
                        dialog.setMessageText("请勿重复提交");
                        dialog.setCancelText("取消");
                        dialog.setConfirmText("查看详情");
                        dialog.setOnClickListeners(new View.OnClickListener[]{new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PolicyServiceApplyListEntity itemEntity = new PolicyServiceApplyListEntity();
                                itemEntity.setId(TextUtils.isEmpty(data.getAsOrderId()) ? "" : data.getAsOrderId());
                                PolicyServiceDetailActivity1.start(context, itemEntity);
                                dialog.dismiss();
                            }
                        }
                        });

                    }
                } else if (response != null) {
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }

        });
    }

    /**
     * Returns the IMMessage at that position in the live list.
     */
    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * Ids are positions, so an id changes whenever rows are inserted or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces every display input at once and switches to the new list reference; the previous
     * list is no longer touched. Later sends, recalls and removals change only the list passed
     * here, so the caller sees them only if it passed the list it keeps.
     */
    public void updateMessages(
            List<IMMessage> messages,
            String selfAvatarUrl,
            String serviceName,
            String peerAvatarUrl,
            Boolean chehui) {
        this.selfAvatarUrl = selfAvatarUrl;
        this.serviceName = serviceName;
        this.peerAvatarUrl = peerAvatarUrl;
        this.chehui = chehui;
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Fetches the policy list once, from the constructor. A code other than "0000", null data or a
     * failure leaves hotlist unchanged. No refresh is triggered when the data arrives, so rows
     * already bound show the list only after the next notifyDataSetChanged.
     */
    protected void getChanPinData() {
        AgentApi.getRobotPolicyList(new ResponseCallback<SimpleJsonArkEntity<List<PolicylistrobotEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<PolicylistrobotEntity>> response) {
                if (!response.getCode().equals("0000")) {

                } else if (response.getData() != null) {
                    hotlist = response.getData();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }

    /**
     * Branches are tested top to bottom and the first match wins, so conditions that overlap
     * resolve by order. For example, an incoming BOT message with more than 8 buttons whose first
     * payload mentions product_name gets 19, not 23, because the more-than-8 test comes first.
     * getView must build a layout for every value returned here.
     */
    @Override
    public int getItemViewType(int position) {
        IMMessage message = messages.get(position);
        ChatMessage attachment = null;
        if (message.getMsgType() == MsgTypeEnum.custom) {
            attachment = (ChatMessage) message.getAttachment();
        }

        if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() != MsgTypeEnum.custom && message.getMsgType() != MsgTypeEnum.tip) {  //接收的
            Log.d("abcdefg", "getItemViewType: " + "In" + position);
            // Every incoming message that is neither custom nor tip, such as text, image, file or
            // audio, uses the left bubble layout 0.
            return 0;
        } else if (
                message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom && attachment.getType()!=null && !attachment.getType().equals("BOT")) {
            if (attachment != null && attachment.getType() != null && attachment.getType().equals("EVALUATION")) {   //评价
                Log.d("abcdefg", "getItemViewType: " + "PINGJIA");
                return 12;

            }else if (attachment != null && attachment.getType()!= null && attachment.getType().equals("PICTURE_LINK")) {   // 二维码
                Log.d("abcdefg", "getItemViewType: " + "ERWEIMA");
                return 18;
            }else {
                Log.d("abcdefg", "getItemViewType: " + "INCOMING");
                return 0;  //接收
            }
        } else if (message.getDirect() == MsgDirectionEnum.Out && message.getMsgType() == MsgTypeEnum.custom && attachment != null && attachment.getType() != null && attachment.getType().equals("EVALUATION")) {  //评价
            Log.d("abcdefg", "getItemViewType: " + "PINGJIA");
            return 12;
        } else if (message.getDirect() == MsgDirectionEnum.Out && message.getMsgType() != MsgTypeEnum.custom) {  //自己发的
            Log.d("abcdefg", "getItemViewType: " + "OUTGOING");
            return 1;
        } else if (message.getDirect() == MsgDirectionEnum.Out && message.getMsgType() == MsgTypeEnum.custom &&  attachment.getType() != null && (attachment.getType().equals("EMOJI") || attachment.getType().equals("PRODUCT"))) {
            Log.d("abcdefg", "getItemViewType: " + "OUTGOING");
            return 1;
        } else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("insurance_center")) {  //进入产品大全
            // insurance_center, custom_link and file_link all share the link-card layout 10;
            // getView tells them apart only when the button is tapped.
            return 10;

        } else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("custom_link")) {  //进入理赔协助
            return 10;

        } else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("file_link")) {  //理赔文章链接
            return 10;

        } else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("contact_broker")) {  //联系经纪人
            // contact_broker uses the broker card layout 11.
            return 11;

        } else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("services")) {  //服务列表
            // services uses the service-list layout 14, whose entries carry fixed tags 100 to 700.
            return 14;

        } else if (message.getDirect() == MsgDirectionEnum.Out && message.getMsgType() == MsgTypeEnum.custom  && attachment.getType() != null && attachment.getType().equals("POLICY")) {  //自己发的保单
            // Outgoing POLICY messages, including those sent from the policy-list rows, use the
            // policy card layout 13.
            return 13;

        } else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("apply")) {  //接受的保单
            // Incoming custom type apply uses layout 15, whose single button opens a screen chosen
            // by apply_type.
            return 15;

        }else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getType() != null && attachment.getType().equals("BOT") && attachment.getData() != null && attachment.getData().getButtons() != null && attachment.getData().getButtons().size() > 8) {  //接受的多按钮
            // An incoming BOT message with more than 8 buttons uses the wrapping tag layout 19.
            // With 8 or fewer buttons, the tests below decide.
            return 19;

        }else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getType() != null && attachment.getType().equals("BOT") && attachment.getData() != null && attachment.getData().getButtons() != null && attachment.getData().getButtons().size() > 0 && attachment.getData().getButtons().get(0).getPayload() != null && attachment.getData().getButtons().get(0).getPayload().contains("product_name")) {  //多按钮产品
            // An incoming BOT message with 1 to 8 buttons whose first payload contains
            // product_name uses the product tag layout 23.
            return 23;

        } else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getType() != null && attachment.getType().equals("BOT") && attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("apply_button")
                && attachment.getData().getCustom().getData() != null
                && attachment.getData().getCustom().getData().getButtons() != null
                && attachment.getData().getCustom().getData().getButtons().size() == 3) {  //接受的纸质保单
            // apply_button with exactly 3 inner buttons uses the three-button paper form 20. The
            // next branch takes exactly 1 button as 21; any other count falls through to later
            // tests.
            return 20;

        } else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.custom  && attachment.getType() != null && attachment.getType().equals("BOT") && attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("apply_button")
                && attachment.getData().getCustom().getData() != null
                && attachment.getData().getCustom().getData().getButtons() != null
                && attachment.getData().getCustom().getData().getButtons().size() == 1) {  //接受的纸质保单单按钮
            return 21;

        } else if (message.getMsgType() == MsgTypeEnum.custom && attachment.getType().equals("policy_list") && attachment.getData()==null) {//保单列表
            Log.d("abcdefg", "policy_list:111 ");
            // policy_list with null data uses layout 16 for either direction, since direction is
            // not tested here.
            return 16;

        } else if (attachment != null &&  attachment.getType()!=null && attachment.getType().equals("loading")  ) {  //加载
            Log.d("abcdefg", "getItemViewType: " + "加载");
            // loading, wenan and paidui are matched by attachment type alone, in either direction,
            // and give 17, 25 and 26.
            return 17;
        } else if (attachment != null &&  attachment.getType()!=null && attachment.getType().equals("wenan")  ) {  //wenan
            Log.d("abcdefg", "getItemViewType: " + "wenan");
            return 25;
        } else if (attachment != null &&  attachment.getType()!=null && attachment.getType().equals("paidui")  ) {  //排队
            return 26;
        }else if (attachment != null &&  attachment.getData()!=null && attachment.getType().equals("RECALLIn") && message.getDirect() == MsgDirectionEnum.Out  ) {  //撤回
            Log.d("abcdefg", "getItemViewType: " + "撤回");
            // An outgoing RECALLIn attachment with data uses the left layout 0, while an outgoing
            // RECALLOut uses the right layout 1. The getView branch for both types is the same.
            return 0;
        }else if (attachment != null &&  attachment.getType()!=null && attachment.getType().equals("RECALLOut") && message.getDirect() == MsgDirectionEnum.Out  ) {  //撤回
            Log.d("abcdefg", "getItemViewType: " + "撤回");
            return 1;
        }else if (attachment != null &&  attachment.getType()!=null && attachment.getType().equals("BOT")  && attachment.getData() != null
                && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("insurance") ) {  //保险产品
            // A BOT message whose custom type is insurance uses the insurance card layout 24.
            return 24;
        }else if (message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.tip) {
            Log.d("abcdefg", "getItemViewType: " + "tip");
            // Incoming tips use the hint layout 2; anything unmatched falls to 22, which inflates
            // a layout with no bound fields.
            return 2;
        } else {
            Log.d("abcdefg", "getItemViewType: " + "其他");
            return 22;
        }
    }
    /**
     * Must stay above the largest value returned by getItemViewType, currently 26.
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }


    /**
     * A cached row is reused only when its holder's viewType equals this position's type;
     * otherwise a new row is inflated, so a holder's fields always match the layout they were
     * looked up from. After that, binding branches on the NIM message type and, for custom
     * messages, on the attachment fields, in an order that is independent of getItemViewType.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final IMMessage message = messages.get(position);
        if (convertView == null || ((ViewHolder) convertView.getTag()).viewType != getItemViewType(position)) {

            viewHolder = new ViewHolder();
            viewHolder.viewType=getItemViewType(position);
            switch (getItemViewType(position)) {
                case 0:// 接收
                {
                    // Rows are inflated with a null parent, so the root element's XML layout
                    // parameters are not applied and ListView gives the row default list
                    // parameters.
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_left_im, null);
                    viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
                    viewHolder.textMsgInfo = (TextView) convertView.findViewById(R.id.text_msg_info);
                    //机器人 欢迎
                    viewHolder.welcomeLayout = (LinearLayout) convertView.findViewById(R.id.ll_huanying);
                    viewHolder.productAnalysisLayout = (LinearLayout) convertView.findViewById(R.id.ll_chanpingfenxi);
                    // The adapter itself is the click listener for these entries, and the position
                    // tag, refreshed when a welcome card is bound, is what the ItemClickListener receives.
                    viewHolder.productAnalysisLayout.setOnClickListener(this);
                    viewHolder.productAnalysisLayout.setTag(position);
                    viewHolder.riskLayout = (LinearLayout) convertView.findViewById(R.id.ll_fengxian);
                    viewHolder.riskLayout.setOnClickListener(this);
                    viewHolder.riskLayout.setTag(position);
                    viewHolder.policyServiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_baodanfuwu);
                    viewHolder.policyServiceLayout.setOnClickListener(this);
                    viewHolder.policyServiceLayout.setTag(position);
                    viewHolder.claimAssistLayout = (LinearLayout) convertView.findViewById(R.id.ll_lipeixiezhu);
                    viewHolder.claimAssistLayout.setOnClickListener(this);
                    viewHolder.claimAssistLayout.setTag(position);
                    viewHolder.goldMineLayout = (LinearLayout) convertView.findViewById(R.id.ll_woniujinkuang);
                    viewHolder.goldMineLayout.setOnClickListener(this);
                    viewHolder.goldMineLayout.setTag(position);
                    viewHolder.feedbackLayout = (LinearLayout) convertView.findViewById(R.id.ll_tucao);
                    viewHolder.feedbackLayout.setOnClickListener(this);
                    viewHolder.feedbackLayout.setTag(position);
                    viewHolder.contactBrokerButton = (TextView) convertView.findViewById(R.id.tv_lianxijingjiren);
                    viewHolder.contactBrokerButton.setOnClickListener(this);
                    viewHolder.contactBrokerButton.setTag(position);
                    viewHolder.contactServiceButton = (TextView) convertView.findViewById(R.id.tv_lianxikefu);
                    viewHolder.contactServiceButton.setOnClickListener(this);
                    viewHolder.contactServiceButton.setTag(position);
                }
                break;
                case 1:// 发送
                {
                    // The outgoing bubble needs only the name and text fields here; the time,
                    // avatar, status and content areas are found by the shared lookups after the
                    // switch.
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_right_im, null);
                    viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
                    viewHolder.textMsgInfo = (TextView) convertView.findViewById(R.id.text_msg_info);
                }
                break;
                case 2:// tip
                {
                    // Tip rows hold two hint variants; the tip branch of getView shows one and
                    // hides the other according to the message text.
                    convertView = inflater.inflate(R.layout.chatting_item_msg_hint_im, null);
                    viewHolder.hintLayout = (View) convertView.findViewById(R.id.hint_layout);
                    viewHolder.hintLayout2 = (LinearLayout) convertView.findViewById(R.id.hint_layout2);
                    viewHolder.hintText2 = (TextView) convertView.findViewById(R.id.tv_tis2);
                    viewHolder.hintMsg = (TextView) convertView.findViewById(R.id.hint_msg);

                    viewHolder.fanganLayout = (LinearLayout) convertView.findViewById(R.id.ll_fangan);
                    viewHolder.fanganIcon = (ImageView) convertView.findViewById(R.id.iv_fangan);
                    viewHolder.fanganTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.fanganContent = (TextView) convertView.findViewById(R.id.tv_conent);
                    viewHolder.fanganTime = (TextView) convertView.findViewById(R.id.tv_time);
                    viewHolder.fanganCheck = (TextView) convertView.findViewById(R.id.tv_chakan);

                }

                break;
                // One card layout serves the insurance_center, custom_link and file_link types;
                // its button target is chosen when the button is tapped.
                case 10: {
                    convertView = inflater.inflate(R.layout.intellect_item_msg_text_left_im, null);
                    viewHolder.linkMsgInfo = (TextView) convertView.findViewById(R.id.text_msg_info_left);
                    viewHolder.linkLoadIcon = (ImageView) convertView.findViewById(R.id.iv_load);
                    viewHolder.linkServiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_leftservice);
                    viewHolder.linkButtonName = (TextView) convertView.findViewById(R.id.tv_btn_name);
                    viewHolder.linkButtonLayout = (RelativeLayout) convertView.findViewById(R.id.rl_btn_name);
                    viewHolder.linkIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                }
                break;
                // Broker card: head image, name, level, QR code and text. The QR code is loaded
                // only when its URL is non-empty.
                case 11: {
                    convertView = inflater.inflate(R.layout.intellect_item_msg_text_left_im_fengxian, null);
                    viewHolder.brokerHead = (ImageView) convertView.findViewById(R.id.iv_head);
                    viewHolder.brokerName = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder.brokerLevel = (TextView) convertView.findViewById(R.id.tv_lv);
                    viewHolder.brokerQrCode = (ImageView) convertView.findViewById(R.id.iv_code);
                    viewHolder.brokerMsgInfo = (TextView) convertView.findViewById(R.id.text_msg_info_left);
                    viewHolder.brokerLoadIcon = (ImageView) convertView.findViewById(R.id.iv_load);
                    viewHolder.brokerServiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_leftservice);
                }
                break;
                // Rating card. The solved and unsolved buttons, the star bar and the submit area
                // get their listeners again on every bind.
                case 12: {
                    convertView = inflater.inflate(R.layout.intellect_item_msg_text_left_im_pingjia, null);
                    viewHolder.unsolvedButton = (TextView) convertView.findViewById(R.id.tv_wei);
                    viewHolder.solvedButton = (TextView) convertView.findViewById(R.id.tv_yi);
                    viewHolder.ratingBar = (RatingBarView) convertView.findViewById(R.id.ratingbarview);
                    viewHolder.submitLayout = (RelativeLayout) convertView.findViewById(R.id.rl_tijiao);
                    viewHolder.ratingHint = (TextView) convertView.findViewById(R.id.tv_tis);
                }
                break;
                // Outgoing policy card. Its time label reads as effective time or insure time
                // depending on the ordered-time text.
                case 13: {
                    convertView = inflater.inflate(R.layout.intellect_item_msg_text_right_bao_im_2, null);
                    viewHolder.policyContentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
                    viewHolder.policyTime = (TextView) convertView.findViewById(R.id.tv_time);
                    viewHolder.policyCategoryIcon = (ImageView) convertView.findViewById(R.id.iv_xianzhong);
                    viewHolder.policyGoodsName = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder.policyHolderName = (TextView) convertView.findViewById(R.id.tv_toubaoren);
                    viewHolder.policyInsuredName = (TextView) convertView.findViewById(R.id.tv_beibaoren);
                    viewHolder.policyUserHead = (ImageView) convertView.findViewById(R.id.user_head_right);
                    viewHolder.policyNumber = (TextView) convertView.findViewById(R.id.tv_code_p);
                }
                break;
                case 14: {
                    convertView = inflater.inflate(R.layout.intellect_item_msg_hint, null);
                    viewHolder.servicesLoadIcon = (ImageView) convertView.findViewById(R.id.iv_load);
                    viewHolder.servicesLayout = (LinearLayout) convertView.findViewById(R.id.ll_service);
                    viewHolder.paperPolicyLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhizhi);
                    viewHolder.preservationLayout = (LinearLayout) convertView.findViewById(R.id.ll_baoquan);
                    viewHolder.renewalLayout = (LinearLayout) convertView.findViewById(R.id.ll_xubao);
                    viewHolder.cancellationLayout = (LinearLayout) convertView.findViewById(R.id.ll_tuibao);
                    viewHolder.electronicInvoiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_dianzi);
                    viewHolder.electronicPolicyLayout = (LinearLayout) convertView.findViewById(R.id.ll_dianzibaodan);
                    viewHolder.otherServiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_other);
                    // These seven entries, like the all-policies entry in case 16, carry fixed
                    // Integer tags from 100 to 700 instead of positions; the tag and the view are
                    // all the ItemClickListener receives for them.
                    viewHolder.paperPolicyLayout.setOnClickListener(this);
                    viewHolder.paperPolicyLayout.setTag(100);
                    viewHolder.preservationLayout.setOnClickListener(this);
                    viewHolder.preservationLayout.setTag(200);
                    viewHolder.renewalLayout.setOnClickListener(this);
                    viewHolder.renewalLayout.setTag(300);
                    viewHolder.cancellationLayout.setOnClickListener(this);
                    viewHolder.cancellationLayout.setTag(400);
                    viewHolder.electronicInvoiceLayout.setOnClickListener(this);
                    viewHolder.electronicInvoiceLayout.setTag(500);
                    viewHolder.electronicPolicyLayout.setOnClickListener(this);
                    viewHolder.electronicPolicyLayout.setTag(600);
                    viewHolder.otherServiceLayout.setOnClickListener(this);
                    viewHolder.otherServiceLayout.setTag(700);
                }
                break;
                case 15: {
                    convertView = inflater.inflate(R.layout.intellect_item_msg_text_left_im_baoquan, null);
                    viewHolder.applyMsgInfo = (TextView) convertView.findViewById(R.id.text_msg_info_left);
                    viewHolder.applyLoadIcon = (ImageView) convertView.findViewById(R.id.iv_load);
                    viewHolder.applyServiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_leftservice);
                    viewHolder.applyButtonName = (TextView) convertView.findViewById(R.id.tv_btn_name);
                    viewHolder.applyButtonLayout = (RelativeLayout) convertView.findViewById(R.id.rl_btn_name);
                }
                break;
                case 16: {
                    // Policy-list card. Its item rows are rebuilt on each bind from hotlist, and
                    // the all entry carries the fixed tag 800.
                    convertView = inflater.inflate(R.layout.intellect_item_msg_baodan_im, null);
                    viewHolder.policyItemsLayout = (LinearLayout) convertView.findViewById(R.id.ll_baodan);
                    viewHolder.policyListLoadIcon = (ImageView) convertView.findViewById(R.id.iv_load);
                    viewHolder.policyListLayout = (LinearLayout) convertView.findViewById(R.id.ll_baobaobaodan);
                    viewHolder.allPoliciesLayout = (LinearLayout) convertView.findViewById(R.id.ll_all);
                    viewHolder.allPoliciesLayout.setOnClickListener(this);
                    viewHolder.allPoliciesLayout.setTag(800);
                }
                break;
                case 17: {
                    // Loading row; the indicator receives its four colours once, when the row is
                    // created.
                    convertView = inflater.inflate(R.layout.intellect_item_msg_load, null);
                    viewHolder.loadingIndicator = (MonIndicator) convertView.findViewById(R.id.iv_load);
                    viewHolder.loadingIndicator.setColors(new int[]{0xff17c3d2, 0xff17c3d2, 0xff17c3d2, 0xff17c3d2});
                }
                break;
                case 18: {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_hint_im_kefu, null);
                    viewHolder.qrCodeImage = (ImageView) convertView.findViewById(R.id.iv_code);

                }
                break;
                // Tag layout for BOT replies with more than 8 buttons, with 15 dp horizontal and
                // vertical spacing between tags.
                case 19: {
                    convertView = inflater.inflate(R.layout.intellect_item_msg_biangen_new, null);
                    viewHolder.buttonsWrapLayout = (WordWrapLayout) convertView.findViewById(R.id.wordWrapLayout_price);
                    viewHolder.buttonsWrapLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 15));
                    viewHolder.buttonsWrapLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 15));
                }
                break;
                case 20: {
                    convertView = inflater.inflate(R.layout.intellect_item_msg_zhizhibaodan, null);
                    viewHolder.paperApplyLayout = (LinearLayout) convertView.findViewById(R.id.ll_zhizhi);
                    viewHolder.paperProductName = (TextView) convertView.findViewById(R.id.tv_company);
                    viewHolder.paperInsuredName = (TextView) convertView.findViewById(R.id.tv_bei_name);
                    viewHolder.paperRecipientName = (TextView) convertView.findViewById(R.id.tv_shou_name);
                    viewHolder.paperPhone = (TextView) convertView.findViewById(R.id.tv_phone);
                    viewHolder.paperAddress = (TextView) convertView.findViewById(R.id.tv_dizhi);
                    viewHolder.paperButton1 = (TextView) convertView.findViewById(R.id.tv_btn01);
                    viewHolder.paperButton2 = (TextView) convertView.findViewById(R.id.tv_btn02);
                    viewHolder.paperButton3 = (TextView) convertView.findViewById(R.id.tv_btn03);
                    // These adapter listeners and position tags are set only when the row is
                    // created. The apply_button branch of getView replaces all three listeners
                    // with its own handlers whenever three buttons are bound.
                    viewHolder.paperButton1.setOnClickListener(this);
                    viewHolder.paperButton1.setTag(position);
                    viewHolder.paperButton2.setOnClickListener(this);
                    viewHolder.paperButton2.setTag(position);
                    viewHolder.paperButton3.setOnClickListener(this);
                    viewHolder.paperButton3.setTag(position);

                }
                break;
                case 21: {
                    // Single-button paper form. Its click handler, set in getView, ignores taps
                    // unless the row is the last message.
                    convertView = inflater.inflate(R.layout.intellect_item_msg_zhizhibaodan_02_new, null);
                    viewHolder.singleApplyLayout = (LinearLayout) convertView.findViewById(R.id.ll_msg_zhizhibaodan);
                    viewHolder.singleApplyLoadIcon = (ImageView) convertView.findViewById(R.id.iv_load);
                    viewHolder.singleApplyContent = (TextView) convertView.findViewById(R.id.tv_content);
                    viewHolder.singleApplyButton = (TextView) convertView.findViewById(R.id.tv_btn_one);

                }
                break;
                case 22: {
                    // Fallback row for view type 22. No fields are looked up for it.
                    convertView = inflater.inflate(R.layout.chatting_item_msg_hint_im_kong, null);

                }
                break;
                case 23: {
                    // Tag layout for product buttons. Spacing is 15 dp in both directions, the
                    // same as the many-button layout.
                    convertView = inflater.inflate(R.layout.intellect_item_msg_ren_02, null);
                    viewHolder.productButtonsLayout = (LinearLayout) convertView.findViewById(R.id.ll_biangeng_ren);
                    viewHolder.productWrapLayout = (WordWrapLayout) convertView.findViewById(R.id.wordWrapLayout_ren);
                    viewHolder.productButton = (TextView) convertView.findViewById(R.id.tv_btn_01_ren);
                    viewHolder.productWrapLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 15));
                    viewHolder.productWrapLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 15));

                }
                break;
                case 24: {
                    // Insurance product card: thumbnail, name, a short advantage line and a tap
                    // area that opens the detail page.
                    convertView = inflater.inflate(R.layout.intellect_item_msg_text_left_service_rengong_chan_02, null);
                    viewHolder.insuranceImage = (ImageView) convertView.findViewById(R.id.iv_url);
                    viewHolder.insuranceName = (TextView) convertView.findViewById(R.id.tv_name_p);
                    viewHolder.insuranceContent = (TextView) convertView.findViewById(R.id.tv_conent);
                    viewHolder.insuranceLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);

                }
                break;
                case 25: {
                    // Waiting-notice row. Its text is set on every bind because it includes
                    // serviceName.
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_left_im_wenan, null);
                    viewHolder.waitingTip = (TextView) convertView.findViewById(R.id.text_msg_info);

                }
                break;
                case 26: {
                    // Queue notice row with no bound fields.
                    convertView = inflater.inflate(R.layout.chatting_item_msg_hint_im_pai, null);

                }
                break;
            }
            // Shared lookups for every view type. An id missing from a layout leaves its field
            // null, which showContentLayout tolerates, but code that calls a setter on one of
            // these fields needs a layout that actually has the id.
            viewHolder.msgTime = (TextView) convertView.findViewById(R.id.msg_time);//时间
            viewHolder.imageMsgLayout = (ImageView) convertView.findViewById(R.id.image_msg_layout);//图片
            viewHolder.voiceMsgIcon = (ImageView) convertView.findViewById(R.id.voice_msg_icon);//语音
            viewHolder.fileMsgIcon = (ImageView) convertView.findViewById(R.id.file_msg_icon);
            viewHolder.fileMsgLayout = (View) convertView.findViewById(R.id.file_msg_layout);
            viewHolder.voiceMsgLayout = (View) convertView.findViewById(R.id.voice_msg_layout);
            viewHolder.maskLayout = (LinearLayout) convertView.findViewById(R.id.mask_layout);
            viewHolder.textMsgLayout = convertView.findViewById(R.id.text_msg_layout);//文字
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            viewHolder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            viewHolder.voiceDuration = (TextView) convertView.findViewById(R.id.voice_duration);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            viewHolder.fileStatus = (TextView) convertView.findViewById(R.id.file_status);
            viewHolder.userHead = (ImageView) convertView.findViewById(R.id.user_head);//头像
            // 产品分享
            viewHolder.shareMsgIcon = (ImageView) convertView.findViewById(R.id.share_msg_icon);
            viewHolder.shareMsgLayout = (View) convertView.findViewById(R.id.share_msg_layout);
            viewHolder.shareName = (TextView) convertView.findViewById(R.id.share_name);
            viewHolder.shareDesc = (TextView) convertView.findViewById(R.id.share_desc);
            viewHolder.contentLayout = (View) convertView.findViewById(R.id.content_layout);
            viewHolder.emojiMsgLayout = (ImageView) convertView.findViewById(R.id.emjio_msg_layout);


            // Stores the holder on the row so that reuse can read its viewType and its fields.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Only layout 25 sets waitingTip, so this runs only for waiting rows; the service name is
        // inserted again on every bind.
        if (viewHolder.waitingTip != null) {
            viewHolder.waitingTip.setText("由于咨询量比较大，客服是手工打字，所以回复可能稍微慢一点，请见谅。您可以先描述问题哦，" + serviceName + "会认真为您服务的。");
        }

        if (message.getMsgType() == MsgTypeEnum.text) {     //消息类型-->文字
            // The exact string "保单服务 " with a trailing space hides the whole content area. The
            // same words with different spacing show as a normal bubble.
            if ("保单服务 ".equals(message.getContent())) {
                viewHolder.contentLayout.setVisibility(View.GONE);
            } else {
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                Log.d("abcdefg", "getView: " + "textMsgLayout");
                showContentLayout(viewHolder, viewHolder.textMsgLayout);
                updateMsgTime(position, message, viewHolder);
                updateSendStatus(message, viewHolder);
                loadAvatar(message, viewHolder);
                bindExtras(message, viewHolder);
                // Integer division comes first: on a 1080 px screen, 1080 / 11 = 98, times 10
                // gives a 980 px maximum width.
                viewHolder.textMsgInfo.setMaxWidth(width / 11 * 10);
                // URL 支持点击跳转
                viewHolder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
                // Content is rendered as HTML, so markup in it is interpreted, and
                // LinkMovementMethod makes anchor tags tappable. Null content shows as empty text.
                viewHolder.textMsgInfo.setText(Html.fromHtml(message.getContent() == null ? "" : message.getContent()));
                Log.d("abcdefg", "textMsgInfo: "+message.getContent());
                // Long press on a text bubble opens the copy and recall menu; the recall entry is
                // shown only under the chehui, direction and age rules.
                setLongClickMenu(message, viewHolder.textMsgInfo, position);
                viewHolder.textMsgInfo.setOnClickListener(null);     // 放在ScrollView中时覆盖父类代码中setOnClickListener(null)

            }

            //处理图片类型
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            Log.d("abcdefg", "getView: " + "imageMsgLayout");
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            showContentLayout(viewHolder, viewHolder.imageMsgLayout);
            updateMsgTime(position, message, viewHolder);
            updateSendStatus(message, viewHolder);
            loadAvatar(message, viewHolder);
            bindExtras(message, viewHolder);

            ImageUtils.createImageOptions(context);
            ImageAttachment attachment = (ImageAttachment) message.getAttachment();
            String url = "";
            if (message.getDirect() == MsgDirectionEnum.Out) {  //自己发的
                url = "file://" + attachment.getPath();
                Log.d("abcdefg", "getView:图 " + url);
                // 本地路径为空时改用网络地址
                if (TextUtils.isEmpty(attachment.getPath())) {
                    url = attachment.getUrl();
                    Log.d("abcdefg", "getView:222图 " + url);
                }
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.icon_lie)
                        .placeholder(R.drawable.icon_lie).fallback(R.drawable.icon_lie)
                        .transform(new CenterCrop(context), new RoundedCornersTransformCopy(context, 10)).into(viewHolder.imageMsgLayout);

            } else if (message.getDirect() == MsgDirectionEnum.In) {//别人发的
                // Incoming images always load from the remote URL.
                url = attachment.getUrl();
                if (TextUtils.isEmpty(url)) {
                    url = attachment.getUrl();
                }
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.icon_lie)
                        .placeholder(R.drawable.icon_lie).fallback(R.drawable.icon_lie)
                        .transform(new CenterCrop(context), new RoundedCornersTransformCopy(context, 10)).into(viewHolder.imageMsgLayout);
            }
            //图片点击监听: 播放全屏大图
            viewHolder.imageMsgLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the full-screen viewer over every image in the conversation, starting
                    // at the tapped one.
                    previewImages(position, message);
                }
            });


        } else if (message.getMsgType() == MsgTypeEnum.file) {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            Log.d("abcdefg", "getView: " + "fileMsgLayout");
            // File rows show the name and the download or send label, then size the card to its
            // content up to a cap.
            showContentLayout(viewHolder, viewHolder.fileMsgLayout);
            updateMsgTime(position, message, viewHolder);
            updateSendStatus(message, viewHolder);
            loadAvatar(message, viewHolder);
            bindExtras(message, viewHolder);
            setFileStatus(message, viewHolder, false);
            String name = "";
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            name = attachment.getDisplayName();
            viewHolder.fileName.setText(name);
            // measure(0, 0) measures with an unspecified size, which yields the card's natural
            // width. With width 1080 the cap is 1080 / 10 * 7 = 756 px: a card that wants 900 px
            // gets a fixed 756 px width, while one that wants 500 px keeps wrap_content.
            viewHolder.fileMsgLayout.measure(0,0);
            LinearLayout.LayoutParams fileLayoutParams;
            if (viewHolder.fileMsgLayout.getMeasuredWidth() > width / 10 * 7) {
                fileLayoutParams = new LinearLayout.LayoutParams(width / 10 * 7, LinearLayout.LayoutParams.WRAP_CONTENT);

            } else {
                fileLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            fileLayoutParams.rightMargin = DisplayUtil.dip2px(context, 0);
            if (message.getDirect() == MsgDirectionEnum.Out) {
                // Outgoing cards get a 10 dp left margin; the right margin is zero in both
                // directions.
                fileLayoutParams.leftMargin = DisplayUtil.dip2px(context, 10);
            }
            viewHolder.fileMsgLayout.setLayoutParams(fileLayoutParams);
            setFileSize(message, viewHolder, false);
            setFileIcon(message, viewHolder, false);
            viewHolder.fileMsgLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Incoming files and HistoryMessage entries look for the save path plus "."
                    // plus the extension, while the user's own live files look for the save path
                    // alone. An extension containing zip or rar only shows a toast. A missing file
                    // starts downloadFile, and a later tap opens the file once it has been
                    // written.
                    FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
                    fileAttachment.getPathForSave();
                    //文件预览
                    if (message.getDirect() != MsgDirectionEnum.Out || message instanceof HistoryMessage) {  //别人发的  或者历史记录
                        if (fileAttachment.getExtension().contains("zip") ||
                                fileAttachment.getExtension().contains("rar")) {
                            Toast.makeText(context, "该文件类型暂不支持预览", Toast.LENGTH_SHORT).show();
                        } else {
                            if (FileUtils2.exists(fileAttachment.getPathForSave() + "." + fileAttachment.getExtension())) {
                                FileOpener.open(new File(fileAttachment.getPathForSave() + "." + fileAttachment.getExtension()), context);
                            } else {
                                downloadFile(message, false);
                            }
                        }
                    } else {  //自己发的
                        if (fileAttachment.getExtension().contains("zip") ||
                                fileAttachment.getExtension().contains("rar")) {
                            Toast.makeText(context, "该文件类型暂不支持预览", Toast.LENGTH_SHORT).show();
                        } else {
                            if (FileUtils2.exists(fileAttachment.getPathForSave())) {
                                FileOpener.open(new File(fileAttachment.getPathForSave()), context);
                            } else {
                                downloadFile(message, false);
                            }
                        }
                    }
                }
            });
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            //自己或别人发的语音
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            Log.d("abcdefg", "getView: " + "voiceMsgLayout");
            // Audio rows start with the static icon for their direction; the animated icon is
            // swapped in only when playback starts.
            showContentLayout(viewHolder, viewHolder.voiceMsgLayout);
            updateMsgTime(position, message, viewHolder);
            updateSendStatus(message, viewHolder);
            loadAvatar(message, viewHolder);
            bindExtras(message, viewHolder);
            showAudioDuration(message, viewHolder);
            if (message.getDirect() == MsgDirectionEnum.Out) {
                viewHolder.voiceMsgIcon.setImageResource(R.drawable.v_anim3);
            } else if (message.getDirect() == MsgDirectionEnum.In) {
                viewHolder.voiceMsgIcon.setImageResource(R.drawable.v_anim3_l);
            }
            viewHolder.voiceMsgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the icon that is playing stops audio and restores its static
                    // image. Any other tap resets the previous icon using the direction stored in
                    // its tag, treating a null tag as outgoing, then makes this icon current and
                    // starts playback only if its animation was not already running.
                    if (playingImage == v && AudioManager2.getInstance().isPlaying()) {
                        // 正在播放的语音的再次点击
                        if (message.getDirect() == MsgDirectionEnum.In) {  //别人发的
                            playingImage.setImageResource(R.drawable.v_anim3_l);
                        } else {         //自己发的
                            playingImage.setImageResource(R.drawable.v_anim3);
                        }
                        AudioManager2.getInstance().stop();
                    } else {
                        // 复位上一次在播的动画
                        if (playingImage != null) {
                            if (playingImage.getTag() == null) {
                                playingImage.setImageResource(R.drawable.v_anim3);
                            } else if ((MsgDirectionEnum) playingImage.getTag() == MsgDirectionEnum.In) {  //别人发的
                                playingImage.setImageResource(R.drawable.v_anim3_l);
                            } else {
                                playingImage.setImageResource(R.drawable.v_anim3);
                            }
                        }
                        playingImage = viewHolder.voiceMsgIcon;
                        playingImage.setTag(message.getDirect());
                        if (message.getDirect() == MsgDirectionEnum.In) {  //别人发的
                            playingImage.setImageResource(R.drawable.voice_play_left_list);
                        } else {
                            playingImage.setImageResource(R.drawable.voice_play_right_list);
                        }
                        // 开启动画
                        AnimationDrawable drawable = (AnimationDrawable) playingImage.getDrawable();
                        if (!drawable.isRunning()) {
                            drawable.start();
                            playVoice(message);
                        }
                    }
                }
            });
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            // Custom bodies are bound through a chain in which the first match wins. Its order
            // differs from getItemViewType, so each branch has to match only messages whose row
            // layout has the fields it uses.
            ChatMessage attachment = (ChatMessage) message.getAttachment();
            if (attachment != null && attachment.getType().equals("EMOJI")) {
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                Log.d("abcdefg", "getView: " + "emjioMsgLayout");
                showContentLayout(viewHolder, viewHolder.emojiMsgLayout);
                updateMsgTime(position, message, viewHolder);
                updateSendStatus(message, viewHolder);
                loadAvatar(message, viewHolder);
                bindExtras(message, viewHolder);

                // A resource id of 0 means no emoji image was resolved. The view is then left as
                // it is, which on a reused row is the previous emoji.
                int resId = attachment.getImageResId(context);
                if (resId != 0) {
                    ImageUtils.displayResource(resId, viewHolder.emojiMsgLayout);
                }
            } else if (attachment != null && attachment.getType() != null && ((attachment.getType().equals("RECALLOut") ||attachment.getType().equals("RECALLIn")  ))) {
                // Recall notices reuse the text bubble with HTML and a 7/11 width cap, for example
                // 98 * 7 = 686 px on a 1080 px screen. They get no send status and no long-press
                // menu.
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                showContentLayout(viewHolder, viewHolder.textMsgLayout);
                updateMsgTime(position, message, viewHolder);
                loadAvatar(message, viewHolder);
                bindExtras(message, viewHolder);
                viewHolder.textMsgInfo.setMaxWidth(width / 11 * 7);
                // URL 支持点击跳转
                viewHolder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.textMsgInfo.setText(Html.fromHtml(message.getContent()));
                viewHolder.textMsgInfo.setOnClickListener(null);     // 放在ScrollView中时覆盖父类代码中setOnClickListener(null)

            } else if (attachment.getType().equals("WELCOME")) {
                Log.d("abcdefg", "getView: " + "ll_huanying");
                // Welcome cards show only the welcome area; time, avatar and status are not bound.
                // The tags are set to the current position because the click listeners attached at
                // creation forward them to the ItemClickListener.
                showContentLayout(viewHolder, viewHolder.welcomeLayout);
                viewHolder.productAnalysisLayout.setTag(position);
                viewHolder.riskLayout.setTag(position);
                viewHolder.policyServiceLayout.setTag(position);
                viewHolder.claimAssistLayout.setTag(position);
                viewHolder.goldMineLayout.setTag(position);
                viewHolder.feedbackLayout.setTag(position);
                viewHolder.contactBrokerButton.setTag(position);
                viewHolder.contactServiceButton.setTag(position);
            } else if (attachment.getType().equals("PICTURE_LINK")) {//二维码
                // The QR image and its tap, which opens the image screen, are set only when a URL
                // is present. Without one, a reused row keeps whatever image and listener it
                // already had.
                DisplayImageOptions options = ImageUtils.createImageOptions(context);
                if (attachment.getData() != null && attachment.getData().getUrl()!=null) {
                    ImageLoader.getInstance().displayImage(attachment.getData().getUrl(), viewHolder.qrCodeImage, options);
                    viewHolder.qrCodeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InsurancePolicyImageActivity3.start(context, attachment.getData().getUrl());
                        }
                    });
                }
            } else if (attachment.getType().equals("BOT") && attachment.getData() != null && attachment.getData().getDisplay()==null && attachment.getData().getButtons() != null && attachment.getData().getButtons().size() > 0 && attachment.getData().getButtons().get(0).getPayload()!=null&& attachment.getData().getButtons().get(0).getPayload().contains("product_name")) {  //多按钮产品
                // Rebuilds one tag per button with the button title as its text. removeAllViews
                // clears the tags left from the row's previous message.
                Log.d("abcdefg", "getView: " + "product_name");
                ViewGroup wordWrapLayout = viewHolder.productWrapLayout;
                if (wordWrapLayout != null) {
                    wordWrapLayout.removeAllViews();
                    if (attachment.getData().getButtons() != null) {
                        for (int i = 0; i < attachment.getData().getButtons().size(); i++) {
                            View view = LayoutInflater.from(context).inflate(R.layout.tag_list_layout_ren, null);
                            TextView tagView = (TextView) view.findViewById(R.id.tag_textview);//标签
                            tagView.setText(attachment.getData().getButtons().get(i).getTitle());
                            tagView.setTag("");
                            tagView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 先移除列表中的产品按钮消息，再发送所选产品
                                    for (int j = 0; j <messages.size() ; j++) {
                                        if (messages.get(j).getMsgType() == MsgTypeEnum.custom) {
                                            ChatMessage itemAttachment = (ChatMessage) messages.get(j).getAttachment();
                                            if (messages.get(j).getDirect() == MsgDirectionEnum.In && messages.get(j).getMsgType() == MsgTypeEnum.custom  && itemAttachment.getType() != null && itemAttachment.getType().equals("BOT") && itemAttachment.getData() != null && itemAttachment.getData().getButtons() != null && itemAttachment.getData().getButtons().size() > 0 && itemAttachment.getData().getButtons().get(0).getPayload() != null && itemAttachment.getData().getButtons().get(0).getPayload().contains("product_name")) {  //多按钮产品
                                                Log.d("abcdefg", "onSuccess:11111删除 " + j);
                                                // Decrementing j after the removal re-checks the
                                                // element that slid into slot j. With product-button
                                                // messages at 2 and 3, removing 2 moves the other
                                                // into slot 2, where it is checked and removed as
                                                // well.
                                                messages.remove(j--);
                                            }
                                        }
                                    }
                                    // The text is sent under the session id from AppPreferences,
                                    // not the message's own session id, with an empty command.
                                    // sendTextMessage's refresh also redraws the list after the
                                    // removals.
                                    sendTextMessage(AppPreferences.getInstance().getSessionId(), tagView.getText().toString(), "");
                                }
                            });
                            viewHolder.productWrapLayout.addView(view);
                        }
                    }
                }
            }else if (attachment.getData() != null && attachment.getData().getCustom()!=null && attachment.getData().getCustom().getType() != null && (attachment.getData().getCustom().getType().equals("insurance_center")||attachment.getData().getCustom().getType().equals("custom_link")||attachment.getData().getCustom().getType().equals("file_link"))) {  //产品大全、理赔协助、理赔文章链接
                if (viewHolder.linkMsgInfo != null) {
                    // The attachment string is parsed again with Gson to give the click handler
                    // its own ChatMessage. content, title and thumbnail come from the nested
                    // custom data.
                    ChatMessage chatMessage = new Gson().fromJson(message.getAttachStr(), new TypeToken<ChatMessage>(){}.getType());
                    viewHolder.linkMsgInfo.setText(chatMessage.getData().getCustom().getData().getContent());
                    viewHolder.linkButtonName.setText(chatMessage.getData().getCustom().getData().getTitle());
                    DisplayImageOptions options = ImageUtils.createThumbnailOptions();
                    ImageLoader.getInstance().displayImage(chatMessage.getData().getCustom().getData().getThumbnail(), viewHolder.linkIcon, options);
                    viewHolder.linkButtonLayout.setOnClickListener(this);
                    viewHolder.linkButtonLayout.setTag(position);
                    // This listener replaces the adapter listener set two lines earlier, so taps
                    // on the button go to the inline handler and not to the ItemClickListener.
                    viewHolder.linkButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // custom_link and file_link open their URL in BrowserActivity with
                            // fixed titles and open-fast-close, while insurance_center opens the
                            // product list screen.
                            if (chatMessage.getData().getCustom().getType().equals("custom_link")) {
                                BrowserParamEntity paramEntity = new BrowserParamEntity();
                                paramEntity.setUrl(chatMessage.getData().getCustom().getData().getUrl());
                                paramEntity.setTitle("星河金牌理赔");
                                paramEntity.setOpenFastClose(true);
                                BrowserActivity.start(context, paramEntity);
                            }else if (chatMessage.getData().getCustom().getType().equals("insurance_center")){
                                ChanpingdaquanActivity.start(context);
                            }else if (chatMessage.getData().getCustom().getType().equals("file_link")){//理赔文件链接
                                BrowserParamEntity paramEntity = new BrowserParamEntity();
                                paramEntity.setUrl(chatMessage.getData().getCustom().getData().getUrl());
                                paramEntity.setTitle("理赔协助");
                                paramEntity.setOpenFastClose(true);
                                BrowserActivity.start(context, paramEntity);
                            }
                        }
                    });
                }
            } else if (attachment.getData() != null && attachment.getData().getCustom()!=null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("contact_broker")) {  //联系经纪人
                if (viewHolder.brokerMsgInfo != null) {
                    ChatMessage chatMessage = new Gson().fromJson(message.getAttachStr(), new TypeToken<ChatMessage>(){}.getType());
                    viewHolder.brokerMsgInfo.setText(chatMessage.getData().getCustom().getData().getContent());
                    viewHolder.brokerName.setText(chatMessage.getData().getCustom().getData().getBrokerName());
                    viewHolder.brokerLevel.setText(chatMessage.getData().getCustom().getData().getBrokerLevel());
                    DisplayImageOptions options = ImageUtils.createAvatarOptions();
                    ImageLoader.getInstance().displayImage(chatMessage.getData().getCustom().getData().getImgUrl(), viewHolder.brokerHead, options);
                    DisplayImageOptions options2 = ImageUtils.createImageOptions(context);
                    // An empty QR URL skips the load, so a reused row keeps its previous QR image.
                    if (!TextUtils.isEmpty(chatMessage.getData().getCustom().getData().getQrCodeUrl())) {
                        ImageLoader.getInstance().displayImage(chatMessage.getData().getCustom().getData().getQrCodeUrl(), viewHolder.brokerQrCode, options2);
                    }

                }

            } else if (attachment.getType().equals("BOT") && attachment.getData() != null && attachment.getData().getDisplay() != null) {
                // BOT replies with display text use the text bubble at a 7/11 width, render the
                // display text as HTML, and get the copy/recall long-press menu.
                Log.d("abcdefg", "getView: " + "textMsgLayout");
                showContentLayout(viewHolder, viewHolder.textMsgLayout);
                updateMsgTime(position, message, viewHolder);
                updateSendStatus(message, viewHolder);
                loadAvatar(message, viewHolder);
                bindExtras(message, viewHolder);
                viewHolder.textMsgInfo.setMaxWidth(width / 11 * 7);
                // URL 支持点击跳转
                viewHolder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.textMsgInfo.setText(Html.fromHtml(attachment.getData().getDisplay()));
                setLongClickMenu(message, viewHolder.textMsgInfo, position);
                viewHolder.textMsgInfo.setOnClickListener(null);     // 放在ScrollView中时覆盖父类代码中setOnClickListener(null)
                //保险项
            }else if (attachment != null &&  attachment.getType()!=null && attachment.getType().equals("BOT")  && attachment.getData() != null
                    && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("insurance") ) {  //保险产品
                // The card is filled from a fresh Gson parse of the attachment string, not from
                // the attachment object held by the message.
                ChatMessage chatMessage = new Gson().fromJson(message.getAttachStr(), new TypeToken<ChatMessage>(){}.getType());
                if (chatMessage.getData().getCustom().getData().getInsurance_detail() != null &&
                        chatMessage.getData().getCustom().getData().getInsurance_detail() != null) {
                    // 保险产品缩略图的显示选项
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showStubImage(R.drawable.icons_padding_banner)
                            .showImageForEmptyUri(R.drawable.icons_padding_banner)
                            .showImageOnFail(R.drawable.icons_padding_banner)
                            .cacheInMemory(true)
                            .cacheOnDisc(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .build();
                    ImageLoader.getInstance().displayImage(chatMessage.getData().getCustom().getData().getInsurance_detail().getThumbPictureUrl(), viewHolder.insuranceImage, options);
                    viewHolder.insuranceName.setText(chatMessage.getData().getCustom().getData().getInsurance_detail().getGoodsName());
                    String content = "";

                    // 最多拼接前两条产品优势
                    if (chatMessage.getData().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage() != null && chatMessage.getData().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage().size() > 0) {
                        // Joins the first two advantage descriptions. ["A","B","C"] gives "A | B",
                        // while a single item ["A"] gives "A | ", because the separator is
                        // appended after index 0. An empty or null list clears the text.
                        for (int i = 0; i < chatMessage.getData().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage().size(); i++) {
                            if (i < 2) {
                                if (i == 1) {
                                    content = content + chatMessage.getData().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage().get(i).getDescription();
                                } else {
                                    content = content + chatMessage.getData().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage().get(i).getDescription() + " | ";
                                }
                            }
                        }
                        viewHolder.insuranceContent.setText(content);
                    } else {
                        viewHolder.insuranceContent.setText("");
                    }

                    viewHolder.insuranceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BrowserParamEntity paramEntity = new BrowserParamEntity();
                            paramEntity.setUrl(chatMessage.getData().getCustom().getData().getInsurance_detail().getDetailUrl());
                            paramEntity.setTitle(chatMessage.getData().getCustom().getData().getInsurance_detail().getGoodsName());
                            // Opens the product detail URL with the goods name as the page title.
                            BrowserActivity.start(context, paramEntity);
                        }
                    });
                }
            }else if (attachment.getType().equals("RECALL")) {
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                Log.d("abcdefg", "getView: " + "textMsgLayout");
                showContentLayout(viewHolder, viewHolder.textMsgLayout);
                updateMsgTime(position, message, viewHolder);
                loadAvatar(message, viewHolder);
                bindExtras(message, viewHolder);
                viewHolder.textMsgInfo.setMaxWidth(width / 11 * 7);
                // URL 支持点击跳转
                viewHolder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
                // Plain text without HTML parsing. content must be non-null, because toString is
                // called on it.
                viewHolder.textMsgInfo.setText(message.getContent().toString());      //设置显示文本
                setLongClickMenu(message, viewHolder.textMsgInfo, position);
                viewHolder.textMsgInfo.setOnClickListener(null);     // 放在ScrollView中时覆盖父类代码中setOnClickListener(null)

            } else if (attachment.getType().equals("policy_list") && attachment.getData() == null) {  //保单列表
                // Shows at most three policies; the branch chain amounts to min(size, 3). The all
                // entry is visible only when there are more than three. For example, 5 policies
                // give 3 rows plus the all entry, and 2 policies give 2 rows without it.
                if (hotlist != null && hotlist.size() > 0) {
                    viewHolder.policyListLayout.setVisibility(View.VISIBLE);
                    // Rows are rebuilt on every bind, so a reused card never keeps rows from its
                    // previous message.
                    viewHolder.policyItemsLayout.removeAllViews();
                    // 最多显示3条，多于3条时显示"全部"入口
                    int size;
                    if (hotlist.size() == 1) {
                        viewHolder.allPoliciesLayout.setVisibility(View.GONE);
                        size = 1;
                    } else if (hotlist.size() == 2) {
                        viewHolder.allPoliciesLayout.setVisibility(View.GONE);
                        size = 2;
                    } else if (hotlist.size() == 3) {
                        viewHolder.allPoliciesLayout.setVisibility(View.GONE);
                        size = 3;
                    } else if (hotlist.size() > 3) {
                        viewHolder.allPoliciesLayout.setVisibility(View.VISIBLE);
                        size = 3;
                    } else {
                        size = 0;
                    }
                    for (int i = 0; i < size; i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_baodanlist_item, null);
                        TextView timeTextView = (TextView) view.findViewById(R.id.tv_time);
                        ImageView iconImageView = (ImageView) view.findViewById(R.id.iv_xianzhong);
                        TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
                        TextView toubaorenTextView = (TextView) view.findViewById(R.id.tv_toubaoren);
                        TextView beibaorenTextView = (TextView) view.findViewById(R.id.tv_beibaoren);
                        RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.rl_xiang);
                        View view_xu = (View) view.findViewById(R.id.view_xu);
                        if (hotlist.size() > i) {
                            timeTextView.setText(hotlist.get(i).getOrderedTime());
                            nameTextView.setText(hotlist.get(i).getGoodsName());
                            toubaorenTextView.setText("投保人：" + hotlist.get(i).getHolderName());
                            beibaorenTextView.setText("被保人：" + hotlist.get(i).getInsuredName());
                            // The icon is chosen by the first category substring that matches, in
                            // this order: 重疾, 意外, 医疗, 寿, then other. A name containing both 重疾 and
                            // 医疗 gets the 重疾 icon.
                            if (hotlist.get(i).getCategoryName().contains("重疾")) {
                                iconImageView.setBackgroundResource(R.drawable.icon_new_zhong);
                            } else if (hotlist.get(i).getCategoryName().contains("意外")) {
                                iconImageView.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                            } else if (hotlist.get(i).getCategoryName().contains("医疗")) {
                                iconImageView.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                            } else if (hotlist.get(i).getCategoryName().contains("寿")) {
                                iconImageView.setBackgroundResource(R.drawable.icon_new_shou);
                            } else {
                                iconImageView.setBackgroundResource(R.drawable.other_icon);

                            }

                            // The divider hides only on the last element of hotlist. With more
                            // than three policies, the third shown row is not the last element, so
                            // it keeps its divider above the all entry.
                            if (i == hotlist.size() - 1) {
                                view_xu.setVisibility(View.GONE);
                            } else {
                                view_xu.setVisibility(View.VISIBLE);
                            }
                            final int index = i;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("abcdefg", "onClick: " + index);
                                    // Builds a POLICY message from the selected entry. command is
                                    // set to "/policy_change" followed by the Gson JSON of a bean
                                    // holding the policy code, then attached to the extension
                                    // before sending. The message is appended with no status
                                    // callback, so a failed send is not marked.
                                    ChatMessage chatMessage = new ChatMessage();
                                    chatMessage.setCategoryName(hotlist.get(index).getCategoryName());
                                    chatMessage.setCreateTime(hotlist.get(index).getCreateTime());
                                    chatMessage.setGoodsName(hotlist.get(index).getGoodsName());
                                    chatMessage.setHolderName(hotlist.get(index).getHolderName());
                                    chatMessage.setInsuredName(hotlist.get(index).getInsuredName());
                                    chatMessage.setOrderedTime(hotlist.get(index).getOrderedTime());
                                    chatMessage.setPolicyCode(hotlist.get(index).getPolicyCode());
                                    chatMessage.setPolicyNumber(hotlist.get(index).getPolicyNumber());
                                    ChatMessage chatMessage2 = new ChatMessage("POLICY", chatMessage);
                                    IMMessage msg = MessageBuilder.createCustomMessage(message.getSessionId(), SessionTypeEnum.Team, "", chatMessage2);
                                    IntellectListEntity.BodyBean.PolicyBean bean = new IntellectListEntity.BodyBean.PolicyBean();
                                    bean.setPolicy_id(hotlist.get(index).getPolicyCode());
                                    Gson gson = new Gson();
                                    String json2 = gson.toJson(bean);
                                    command = "/policy_change" + json2;
                                    attachRemoteExtension(msg, message.getSessionId());
                                    ImService.getInstance(context).sendMessage(msg, false);
                                    messages.add(msg);
                                    notifyDataSetChanged();
                                }
                            });
                            view.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Swaps the pressed background on down and restores it on up
                                    // or cancel. Returning false lets the row's click listener
                                    // still run.
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            v.setBackgroundResource(R.drawable.bg_new_an);
                                            break;
                                        case MotionEvent.ACTION_UP:
                                        case MotionEvent.ACTION_CANCEL:
                                            v.setBackgroundResource(R.drawable.bg_new_song);
                                            break;
                                    }
                                    return false;
                                }
                            });


                            // A tap inside rl_item is handled by this listener and opens the
                            // policy detail; a tap elsewhere on the row sends the policy message.
                            rl_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PolicyDetailArkActivity.startWithPolicyId(context, hotlist.get(index).getPolicyCode());
                                }
                            });

                        }
                        viewHolder.policyItemsLayout.addView(view);
                    }
                } else {
                    viewHolder.policyListLayout.setVisibility(View.GONE);
                }
            }else if (attachment.getType().equals("BOT") && attachment.getData() != null && attachment.getData().getDisplay() == null && attachment.getData().getButtons() != null && attachment.getData().getButtons().size() > 8) {  //多按钮文字
                // Rebuilds one tag per button. A tap removes this row's message at the captured
                // position, then sends the tag title with that button's payload as the command.
                // The removal is drawn by the refresh that sendTextMessage triggers.
                viewHolder.buttonsWrapLayout.removeAllViews();
                if (attachment.getData().getButtons() != null) {
                    for (int i = 0; i < attachment.getData().getButtons().size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.tag_list_layout_wo, null);
                        TextView tagView = (TextView) view.findViewById(R.id.tag_textview);//标签
                        tagView.setText(attachment.getData().getButtons().get(i).getTitle());
                        tagView.setTag("");
                        final int finalI = i;
                        final ChatMessage finalAttachment = attachment;
                        tagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messages.remove(position);
                                sendTextMessage(message.getSessionId(), tagView.getText().toString(), finalAttachment.getData().getButtons().get(finalI).getPayload());
                            }
                        });
                        viewHolder.buttonsWrapLayout.addView(view);
                    }
                }
            } else if (attachment.getType().equals("POLICY")) {//保单详情
                if (viewHolder.policyTime != null) {
                    ChatMessage chatMessage = attachment;
                    if (attachment.getData() != null) {

                        // An ordered time containing "00:00:00" is labelled as the effective time;
                        // any other value is labelled as the insure time.
                        if (chatMessage.getData().getOrderedTime().contains("00:00:00")) {
                            viewHolder.policyTime.setText("生效时间：" + chatMessage.getData().getOrderedTime());
                        } else {
                            viewHolder.policyTime.setText("投保时间：" + chatMessage.getData().getOrderedTime());

                        }

                        viewHolder.policyGoodsName.setText(attachment.getData().getGoodsName());
                        viewHolder.policyHolderName.setText("投保人：" + attachment.getData().getHolderName());
                        viewHolder.policyInsuredName.setText("被保人：" + attachment.getData().getInsuredName());
                        viewHolder.policyNumber.setText("保单号：" + attachment.getData().getPolicyNumber());
                        // Same first-match category order as the policy-list rows: 重疾, 意外, 医疗, 寿,
                        // then other.
                        if (attachment.getData().getCategoryName().contains("重疾")) {
                            viewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.icon_new_zhong);
                        } else if (attachment.getData().getCategoryName().contains("意外")) {
                            viewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                        } else if (attachment.getData().getCategoryName().contains("医疗")) {
                            viewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                        } else if (attachment.getData().getCategoryName().contains("寿")) {
                            viewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.icon_new_shou);
                        } else {
                            viewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.other_icon);

                        }

                        viewHolder.policyContentLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PolicyDetailArkActivity.startWithPolicyId(context, chatMessage.getData().getPolicyCode());
                            }
                        });
                    }
                }
            } else if (attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("apply")) {  //保单服务申请

                // The adapter listener set next is immediately replaced by the inline handler, so
                // these taps never reach the ItemClickListener.
                viewHolder.applyMsgInfo.setText(attachment.getData().getCustom().getData().getContent());
                viewHolder.applyButtonName.setText(attachment.getData().getCustom().getData().getApply_text());
                viewHolder.applyButtonLayout.setOnClickListener(this);
                viewHolder.applyButtonLayout.setTag(position);
                viewHolder.applyButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each known apply_type opens the apply screen with its own fixed first
                        // argument and 1 as the second, and only when the policy info and its code
                        // are present. An unknown apply_type does nothing.
                        if (attachment.getData().getCustom().getData().getApply_type().equals("other_service") && attachment.getData().getCustom().getType().equals("apply")) {
                            //其他服务
                            if (attachment.getData().getCustom().getData().getPolicy_info() != null) {
                                if (attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode() != null) {

                                    HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 7, 1, attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode());
                                }
                            }
                        } else if (attachment.getData().getCustom().getData().getApply_type().equals("policy_information_change") && attachment.getData().getCustom().getType().equals("apply")) {
                            //保单信息变更
                            if (attachment.getData().getCustom().getData().getPolicy_info() != null) {
                                if (attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode() != null) {

                                    HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 0, 1, attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode());
                                }
                            }
                        } else if (attachment.getData().getCustom().getData().getApply_type().equals("policy_insurance_cancellation") && attachment.getData().getCustom().getType().equals("apply")) {
                            //保单退保
                            if (attachment.getData().getCustom().getData().getPolicy_info() != null) {
                                if (attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode() != null) {
                                    HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 3, 1, attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode());
                                }
                            }
                        } else if (attachment.getData().getCustom().getData().getApply_type().equals("insurance_renewal") && attachment.getData().getCustom().getType().equals("apply")) {
                            //保单续保
                            if (attachment.getData().getCustom().getData().getPolicy_info() != null) {
                                if (attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode() != null) {

                                    HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 6, 1, attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode());
                                }
                            }
                        } else if (attachment.getData().getCustom().getData().getApply_type().equals("paper_policy_apply") && attachment.getData().getCustom().getType().equals("apply")) {
                            //纸质保单申请
                            if (attachment.getData().getCustom().getData().getPolicy_info() != null) {
                                if (attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode() != null) {

                                    HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 4, 1, attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode());
                                }
                            }
                        } else if (attachment.getData().getCustom().getData().getApply_type().equals("electronic_invoice_apply") && attachment.getData().getCustom().getType().equals("apply")) {
                            //电子发票申请
                            if (attachment.getData().getCustom().getData().getPolicy_info() != null) {
                                if (attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode() != null) {

                                    HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 5, 1, attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode());
                                }
                            }
                        } else if (attachment.getData().getCustom().getData().getApply_type().equals("electronic_policy_apply") && attachment.getData().getCustom().getType().equals("apply")) {
                            if (attachment.getData().getCustom().getData().getPolicy_info() != null) {
                                if (attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode() != null) {

                                    HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 8, 1, attachment.getData().getCustom().getData().getPolicy_info().getPolicyCode());
                                }
                            }
                        }
                    }
                });
            } else if (attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("apply_button") && attachment.getData().getCustom().getData() != null && attachment.getData().getCustom().getData().getButtons() != null && attachment.getData().getCustom().getData().getButtons().size() == 3) {
                // The detail lines are filled only for the paper_policy_apply type with policy
                // info present. Otherwise a reused row keeps its previous texts and listeners.
                if (attachment.getData().getCustom().getData() != null && attachment.getData().getCustom().getData().getPolicy_info() != null && attachment.getData().getCustom().getData().getApply_type().equals("paper_policy_apply")) {
                    viewHolder.paperProductName.setText("产品：" + attachment.getData().getCustom().getData().getPolicy_info().getGoodsName());
                    viewHolder.paperInsuredName.setText("被保人：" + attachment.getData().getCustom().getData().getPolicy_info().getInsuredName());
                    viewHolder.paperRecipientName.setText("收件人姓名：" + attachment.getData().getCustom().getData().getPolicy_info().getHolderName());
                    viewHolder.paperPhone.setText("联系电话：" + attachment.getData().getCustom().getData().getPolicy_info().getHolderPhone());
                    viewHolder.paperAddress.setText("收件地址：" + attachment.getData().getCustom().getData().getPolicy_info().getHolderAddress());
                    if (attachment.getData().getCustom().getData().getButtons() != null && attachment.getData().getCustom().getData().getButtons().size() == 3) {
                        viewHolder.paperButton1.setText(attachment.getData().getCustom().getData().getButtons().get(0).getTitle());
                        viewHolder.paperButton2.setText(attachment.getData().getCustom().getData().getButtons().get(1).getTitle());
                        viewHolder.paperButton3.setText(attachment.getData().getCustom().getData().getButtons().get(2).getTitle());
                        // 不是最后一条消息时按钮置灰不可点
                        if (messages.size() - 1 > position) {
                            Resources resource = context.getResources();
                            viewHolder.paperButton1.setBackgroundResource(R.drawable.bg_c9c9c9_shape15);
                            viewHolder.paperButton1.setTextColor(resource.getColor(R.color.c_c9c9c9));
                            viewHolder.paperButton1.setClickable(false);
                            viewHolder.paperButton2.setBackgroundResource(R.drawable.bg_c9c9c9_shape15);
                            viewHolder.paperButton2.setTextColor(resource.getColor(R.color.c_c9c9c9));
                            viewHolder.paperButton2.setClickable(false);
                            viewHolder.paperButton3.setBackgroundResource(R.drawable.bg_c9c9c9_shape15);
                            viewHolder.paperButton3.setTextColor(resource.getColor(R.color.c_c9c9c9));
                            viewHolder.paperButton3.setClickable(false);
                        }else {
                            Resources resource = context.getResources();
                            viewHolder.paperButton1.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                            viewHolder.paperButton1.setTextColor(resource.getColor(R.color.c_17C3D2));
                            viewHolder.paperButton2.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                            viewHolder.paperButton2.setTextColor(resource.getColor(R.color.c_17C3D2));
                            viewHolder.paperButton3.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                            viewHolder.paperButton3.setTextColor(resource.getColor(R.color.c_17C3D2));
                            viewHolder.paperButton1.setClickable(true);
                            viewHolder.paperButton2.setClickable(true);
                            viewHolder.paperButton3.setClickable(true);
                        }
                        final ViewHolder holder = viewHolder;
                        viewHolder.paperButton1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each handler acts only when its button shows the expected title
                                // and the row is still the last message. It then sends or submits
                                // using the payload of the button at the same index.
                                if (holder.paperButton1.getText().equals("取消申请")) {
                                    if (messages.size() - 1 <=  position) {

                                        sendTextMessage(message.getSessionId(), holder.paperButton1.getText().toString(), attachment.getData().getCustom().getData().getButtons().get(0).getPayload());
                                    }

                                }


                            }
                        });

                        viewHolder.paperButton2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.paperButton2.getText().equals("确认无误")) {
                                    if (messages.size() - 1 <=  position) {
                                        // Holder data fills both the holder and contact fields,
                                        // and the contact address is sent empty here. The
                                        // single-button form passes the holder address instead.
                                        GuideNurseApplyParamEntity paramEntity = new GuideNurseApplyParamEntity();
                                        paramEntity.setPolicyNum(attachment.getData().getCustom().getData().getPolicy_info().getPolicyNumber());
                                        paramEntity.setProductName(attachment.getData().getCustom().getData().getPolicy_info().getGoodsName());
                                        paramEntity.setHolderName(attachment.getData().getCustom().getData().getPolicy_info().getHolderName());
                                        paramEntity.setInsuredName(attachment.getData().getCustom().getData().getPolicy_info().getInsuredName());
                                        paramEntity.setHolderPhone(attachment.getData().getCustom().getData().getPolicy_info().getHolderPhone());
                                        paramEntity.setContactPhone(attachment.getData().getCustom().getData().getPolicy_info().getHolderPhone());
                                        paramEntity.setType(4);
                                        paramEntity.setContactAddress("");
                                        paramEntity.setHolderAsContact(true);
                                        submitApplyPolicy(message.getSessionId(), paramEntity, attachment.getData().getCustom().getData().getButtons().get(1).getPayload(), holder.paperButton2.getText().toString());
                                    }
                                }
                            }
                        });
                        viewHolder.paperButton3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder.paperButton3.getText().equals("信息不符")) {
                                    if (messages.size() - 1 <=  position) {

                                        sendTextMessage(message.getSessionId(), holder.paperButton3.getText().toString(), attachment.getData().getCustom().getData().getButtons().get(2).getPayload());
                                    }

                                }

                            }
                        });

                    }
                }

            } else if (attachment.getData() != null && attachment.getData().getCustom() != null && attachment.getData().getCustom().getType() != null && attachment.getData().getCustom().getType().equals("apply_button") && attachment.getData().getCustom().getData() != null && attachment.getData().getCustom().getData().getButtons() != null && attachment.getData().getCustom().getData().getButtons().size() == 1) {
                viewHolder.singleApplyContent.setText(attachment.getData().getCustom().getData().getContent());
                viewHolder.singleApplyButton.setText(attachment.getData().getCustom().getData().getButtons().get(0).getTitle());
                // A row that is not the last turns grey but stays clickable; its click handler
                // returns early for such rows.
                if (messages.size() -1 > position) {
                    Resources resource = context.getResources();
                    viewHolder.singleApplyButton.setBackgroundResource(R.drawable.bg_c9c9c9_shape15);
                    viewHolder.singleApplyButton.setTextColor(resource.getColor(R.color.c_c9c9c9));
                }else {
                    Resources resource = context.getResources();
                    viewHolder.singleApplyButton.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                    viewHolder.singleApplyButton.setTextColor(resource.getColor(R.color.c_17C3D2));
                }                final ViewHolder holder = viewHolder;
                viewHolder.singleApplyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("abcdefg", "onClick:tv_btn_one " );
                        if (messages.size() - 1 > position) {
                            return;
                        }
                        GuideNurseApplyParamEntity paramEntity = new GuideNurseApplyParamEntity();
                        paramEntity.setPolicyNum(attachment.getData().getCustom().getData().getPolicy_info().getPolicyNumber());
                        paramEntity.setProductName(attachment.getData().getCustom().getData().getPolicy_info().getGoodsName());
                        paramEntity.setHolderName(attachment.getData().getCustom().getData().getPolicy_info().getHolderName());
                        paramEntity.setInsuredName(attachment.getData().getCustom().getData().getPolicy_info().getInsuredName());
                        paramEntity.setHolderPhone(attachment.getData().getCustom().getData().getPolicy_info().getHolderPhone());
                        paramEntity.setContactPhone(attachment.getData().getCustom().getData().getPolicy_info().getHolderPhone());
                        paramEntity.setType(4);
                        paramEntity.setContactAddress(attachment.getData().getCustom().getData().getPolicy_info().getHolderAddress());
                        submitApplyPolicy(message.getSessionId(), paramEntity, attachment.getData().getCustom().getData().getButtons().get(0).getPayload(), holder.singleApplyButton.getText().toString());
                    }
                });
            } else if (attachment.getType().equals("EVALUATION")) {  //评价
                viewHolder.ratingBar.setNormalDrawable(context.getResources().getDrawable(R.drawable.icons_star_grey_new));
                viewHolder.ratingBar.setSelectedDrawable(context.getResources().getDrawable(R.drawable.icons_star_new));
                // Every bind starts from 5 stars with the 很满意 hint, and the values stored in the
                // attachment then override that.
                viewHolder.ratingBar.setStarCount(5);
                viewHolder.ratingBar.setStarSize(200);
                viewHolder.ratingBar.setRating(5, false);
                final Resources resource = context.getResources();
                viewHolder.ratingHint.setText("很满意");
                // One-element arrays let the anonymous listeners change the chosen type and score.
                // Each bind creates new arrays, so the state is not shared between rows.
                final String[] type = {"SOLVED"};
                //默认已解决
                viewHolder.solvedButton.performClick();

                // A submitted rating hides the submit area and stops the star bar from taking
                // clicks. The solved and unsolved handlers also ignore taps while it is submitted.
                if (attachment.getData() != null && attachment.getData().getSubmitted()) {
                    viewHolder.submitLayout.setVisibility(View.GONE);
                    viewHolder.ratingBar.setClickable(false);
                } else {
                    viewHolder.submitLayout.setVisibility(View.VISIBLE);
                    viewHolder.ratingBar.setClickable(true);
                }

                final int[] score = {0};
                if (attachment.getData() != null && attachment.getData().getType() != null) {
                    if (attachment.getData().getType().equals("SOLVED")) {
                        viewHolder.unsolvedButton.setTextColor(resource.getColor(R.color.ff333333));
                        viewHolder.unsolvedButton.setBackgroundResource(R.drawable.bg_e8e8e8_shape15);
                        viewHolder.solvedButton.setTextColor(resource.getColor(R.color.bg_cyan));
                        viewHolder.solvedButton.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                        type[0] = "SOLVED";
                    } else if (attachment.getData().getType().equals("UNSOLVED")) {
                        viewHolder.unsolvedButton.setTextColor(resource.getColor(R.color.bg_cyan));
                        viewHolder.unsolvedButton.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                        viewHolder.solvedButton.setTextColor(resource.getColor(R.color.ff333333));
                        viewHolder.solvedButton.setBackgroundResource(R.drawable.bg_e8e8e8_shape15);
                        type[0] = "UNSOLVED";
                    }

                    // Stored scores from 1 to 5 map to the hint words from 很不满 up to 很满意. A null
                    // score keeps the 5-star default.
                    if (attachment.getData().getScore() != null) {
                        viewHolder.ratingBar.setRating(attachment.getData().getScore(), false);
                        if (attachment.getData().getScore() == 1) {
                            viewHolder.ratingHint.setText("很不满");
                        } else if (attachment.getData().getScore() == 2) {
                            viewHolder.ratingHint.setText("不满");
                        } else if (attachment.getData().getScore() == 3) {
                            viewHolder.ratingHint.setText("一般");
                        } else if (attachment.getData().getScore() == 4) {
                            viewHolder.ratingHint.setText("满意");
                        } else if (attachment.getData().getScore() == 5) {
                            viewHolder.ratingHint.setText("很满意");
                        }
                    }

                } else {
                    type[0] = "SOLVED";
                    viewHolder.unsolvedButton.setTextColor(resource.getColor(R.color.ff333333));
                    viewHolder.unsolvedButton.setBackgroundResource(R.drawable.bg_e8e8e8_shape15);
                    viewHolder.solvedButton.setTextColor(resource.getColor(R.color.bg_cyan));
                    viewHolder.solvedButton.setBackgroundResource(R.drawable.bg_17d3e2_shape15);

                }
                final ViewHolder ratingHolder = viewHolder;
                viewHolder.unsolvedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (attachment.getData() == null || !attachment.getData().getSubmitted()) {

                            ratingHolder.unsolvedButton.setTextColor(resource.getColor(R.color.bg_cyan));
                            ratingHolder.unsolvedButton.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                            ratingHolder.solvedButton.setTextColor(resource.getColor(R.color.ff333333));
                            ratingHolder.solvedButton.setBackgroundResource(R.drawable.bg_e8e8e8_shape15);
                            type[0] = "UNSOLVED";
                        }
                    }
                });

                viewHolder.solvedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (attachment.getData() == null || !attachment.getData().getSubmitted()) {

                            ratingHolder.unsolvedButton.setTextColor(resource.getColor(R.color.ff333333));
                            ratingHolder.unsolvedButton.setBackgroundResource(R.drawable.bg_e8e8e8_shape15);
                            ratingHolder.solvedButton.setTextColor(resource.getColor(R.color.bg_cyan));
                            ratingHolder.solvedButton.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                            type[0] = "SOLVED";
                        }
                    }
                });
                // score starts at 5 to match the default rating; the rating listener overwrites it
                // as the user changes the stars.
                score[0] = 5;
                viewHolder.ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
                    @Override
                    public void onRatingChanged(Object sender, int i) {
                        // 将评分回调保存到数组中
                        score[0] = i;

                        if (i == 1) {
                            ratingHolder.ratingHint.setText("很不满");
                        } else if (i == 2) {
                            ratingHolder.ratingHint.setText("不满");
                        } else if (i == 3) {
                            ratingHolder.ratingHint.setText("一般");
                        } else if (i == 4) {
                            ratingHolder.ratingHint.setText("满意");
                        } else if (i == 5) {
                            ratingHolder.ratingHint.setText("很满意");
                        }
                    }
                });

                viewHolder.submitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 会话信息优先取远程扩展，其次取发送者昵称
                        String remot;
                        int sourceType = 0;
                        // Session data comes from the remote extension's toString when that text
                        // has no "ext", which sends the server id as msgId, or else from the
                        // sender's nickname when it contains "sessionId", which sends the UUID.
                        // With neither, the text is empty and the submitted entity stays unfilled.
                        if (message.getRemoteExtension() != null && !message.getRemoteExtension().toString().contains("ext")) {
                            remot = message.getRemoteExtension().toString();
                            Log.d("abcdefg", "getRemoteExtension:1 " + remot);
                            sourceType = 1;
                        } else if (message.getFromNick() != null && message.getFromNick().contains("sessionId")) {
                            remot = message.getFromNick();
                            Log.d("abcdefg", "getRemoteExtension:2 " + remot);
                            sourceType = 2;
                        } else {
                            remot = "";

                        }

                        ExtEntity extEntity = new Gson().fromJson(remot, new TypeToken<ExtEntity>(){}.getType());
                        Log.d("abcdefg", "getSessionId: " + (extEntity == null ? null : extEntity.getSessionId()));
                        pingjiaEntity number = new pingjiaEntity();
                        if (extEntity != null && !TextUtils.isEmpty(extEntity.getSessionId())) {
                            if (sourceType == 1) {
                                number.setMsgId(message.getServerId()+"");
                            }else if ((sourceType == 2)){
                                number.setMsgId(message.getUuid()+"");
                            }
                            number.setScore(score[0]);
                            // The session id must be numeric text, because parseInt throws
                            // NumberFormatException for anything else.
                            number.setSessionId(Integer.parseInt(extEntity.getSessionId().toString()));
                            number.setType(type[0]);
                        }


                        AgentApi.submitEvaluation(number, new ResponseCallback<SimpleJsonArkEntity<String>>() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                                // On code "0000" the row is replaced by a new EVALUATION message
                                // marked submitted with the chosen score and type. Type, score and
                                // position are then stored in AppPreferences. Any other code
                                // clears those three preferences and toasts the server message; a
                                // network failure does nothing.
                                if (response.getCode().equals("0000")) {
                                    ChatMessage chatMessage2 = new ChatMessage();
                                    chatMessage2.setScore(score[0]);
                                    chatMessage2.setSubmitted(true);
                                    chatMessage2.setType(type[0]);
                                    chatMessage2.setData(chatMessage2);
                                    ChatMessage chatMessage = new ChatMessage("EVALUATION", chatMessage2);
                                    IMMessage msgchange = MessageBuilder.createCustomMessage(message.getSessionId(), SessionTypeEnum.Team, "", chatMessage);

                                    msgchange.setContent("消息已撤回");
                                    messages.set(position, msgchange);
                                    notifyDataSetChanged();
                                    AppPreferences.getInstance().setEvaluationType(number.getType());
                                    AppPreferences.getInstance().setEvaluationScore(number.getScore());
                                    AppPreferences.getInstance().setEvaluationPosition(position);

                                    ratingHolder.submitLayout.setVisibility(View.GONE);
                                    ratingHolder.ratingBar.setClickable(false);

                                }else {
                                    AppPreferences.getInstance().setEvaluationType("");
                                    AppPreferences.getInstance().setEvaluationScore(0);
                                    AppPreferences.getInstance().setEvaluationPosition(0);

                                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

                            }

                        });
                    }
                });
            } else if (attachment != null && attachment.getType().equals("PRODUCT")) {  //产品分享
                Log.d("abcdefg", "getView: " + "shareMsgLayout");
                showContentLayout(viewHolder, viewHolder.shareMsgLayout);
                updateMsgTime(position, message, viewHolder);
                updateSendStatus(message, viewHolder);
                loadAvatar(message, viewHolder);
                bindExtras(message, viewHolder);
                // Share cards use the same natural-width cap as file cards, 7/10 of the screen
                // width, plus a 10 dp right margin and, for outgoing cards, a 10 dp left margin.
                viewHolder.shareMsgLayout.measure(0, 0);
                LinearLayout.LayoutParams fileLayoutParams;
                if (viewHolder.shareMsgLayout.getMeasuredWidth() > width / 10 * 7) {
                    fileLayoutParams = new LinearLayout.LayoutParams(width / 10 * 7, LinearLayout.LayoutParams.WRAP_CONTENT);

                } else {
                    fileLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                if (message.getDirect() == MsgDirectionEnum.Out) {
                    fileLayoutParams.leftMargin = DisplayUtil.dip2px(context, 10);
                }
                fileLayoutParams.rightMargin = DisplayUtil.dip2px(context, 10);
                viewHolder.shareMsgLayout.setLayoutParams(fileLayoutParams);
                DisplayImageOptions options = ImageUtils.createImageOptions(context);
                // When data is present, the goods name, prompt, thumbnail and detail URL are used.
                // Otherwise the ChatShareMsgEntity is used, and its type values 1 to 4 each open a
                // different screen while any other value does nothing.
                if (attachment.getData() != null) {
                    viewHolder.shareName.setText(attachment.getData().getGoodsName()==null?"":attachment.getData().getGoodsName());
                    viewHolder.shareDesc.setText(attachment.getData().getPrompt()==null?"":attachment.getData().getPrompt());
                    ImageLoader.getInstance().displayImage(attachment.getData().getThumbPictureUrl(), viewHolder.shareMsgIcon, options);
                    viewHolder.shareMsgLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (attachment.getData() != null) {
                                BrowserParamEntity paramEntity = new BrowserParamEntity();
                                paramEntity.setUrl(attachment.getData().getDetailUrl());
                                paramEntity.setTitle(attachment.getData().getGoodsName());
                                paramEntity.setOpenFastClose(true);
                                BrowserActivity.start(context, paramEntity);
                            }
                        }
                    });
                } else {
                    final ChatShareMsgEntity chatShareMsgEntity = attachment.getChatShareMsgEntity();
                    if (chatShareMsgEntity != null) {
                        viewHolder.shareName.setText(chatShareMsgEntity.getTitle() == null ? "" : chatShareMsgEntity.getTitle());
                        viewHolder.shareDesc.setText(chatShareMsgEntity.getShortTitle() == null ? "" : chatShareMsgEntity.getShortTitle());
                        ImageLoader.getInstance().displayImage(chatShareMsgEntity.getHeadImg(), viewHolder.shareMsgIcon, options);

                    }

                    viewHolder.shareMsgLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (chatShareMsgEntity != null) {
                                new StudyEntity();
                                switch (chatShareMsgEntity.getType()) {
                                    case 1:
                                        //产品详情页
                                        ProductDetailPageActivity.start(context, chatShareMsgEntity.getProductDetailEntity());
                                        break;
                                    case 2:
                                        //文章
                                        ArticleActivity.start(context, chatShareMsgEntity.getStudyEntity());
                                        break;
                                    case 3:
                                        //网址
                                        BrowserActivity.start(context, chatShareMsgEntity.getBrowserParamEntity());
                                        break;
                                    case 4:
                                        //课堂
                                        ClassroomActivity.start(context, chatShareMsgEntity.getStudyEntity());
                                        break;
                                }
                            }
                        }
                    });
                }


            }

        } else if (message.getMsgType() == MsgTypeEnum.tip) {  //消息类型-->系统
            // A tip containing 已接通, 进行评价 or 转接中 uses the dashed centred variant; for example, text
            // T is shown as "----T----". Any other tip uses the plain hint.
            if (message.getContent().contains("已接通") || message.getContent().contains("进行评价") || message.getContent().contains("转接中")) {
                viewHolder.hintLayout2.setVisibility(View.VISIBLE);
                viewHolder.hintLayout.setVisibility(View.GONE);
                viewHolder.hintText2.setText("----" + message.getContent() + "----");
            } else {
                viewHolder.hintLayout.setVisibility(View.VISIBLE);
                viewHolder.hintLayout2.setVisibility(View.GONE);
                viewHolder.hintMsg.setText(message.getContent());
            }


        } else {
            Log.d("abcdefg", "getView:GONE " );
            // Message types with no branch above only have their content area hidden.
            viewHolder.contentLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 绑定额外需要的点击事件的View和数据
     */
    private void bindExtras(IMMessage message, ViewHolder holder) {
        // The rows of the service (left) carry the service's name above the bubble; the user's own
        // rows carry none.
        if (message.getDirect() == MsgDirectionEnum.In) {
            // userName is looked up only for view types 0 and 1, so bindExtras works only on rows
            // of those two layouts.
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText(serviceName);
        } else {
            holder.userName.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the message as sending and refreshes first, so the loading icon shows before the send
     * starts. It then sends with true, where new sends pass false. Each outcome sets success or
     * fail and refreshes again, which updates the icon and the voice duration through
     * updateSendStatus.
     */
    private void resendMessage(final IMMessage message) {
        message.setStatus(MsgStatusEnum.sending);
        notifyDataSetChanged();
        InvocationFuture<Void> v = ImService.getInstance(context).sendMessage(message, true);
        v.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                message.setStatus(MsgStatusEnum.success);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                message.setStatus(MsgStatusEnum.fail);
                notifyDataSetChanged();
            }

            @Override
            public void onException(Throwable exception) {
                message.setStatus(MsgStatusEnum.fail);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Collects every image message in list order, using the same local-then-remote URL rule as
     * getView. clickPosition is the tapped image's index among images only; for example, with
     * images at positions 1 and 3, tapping position 3 gives index 1. The viewer then starts and a
     * local broadcast with action 2005 is sent on the chat channel.
     */
    private void previewImages(int position, IMMessage message) {
        ArrayList<com.photoselector.model.PhotoModel> photoUrls = new ArrayList<com.photoselector.model.PhotoModel>();
        ArrayList<String> pp = new ArrayList<String>();
        int clickPosition = 0;
        for (int i = 0; i < messages.size(); i++) {
            IMMessage item = messages.get(i);
            if (item.getMsgType() == MsgTypeEnum.image) {
                com.photoselector.model.PhotoModel photoItem = new com.photoselector.model.PhotoModel();
                ImageAttachment imageAttachment = (ImageAttachment) item.getAttachment();
                String thumPath = "";
                if (item.getDirect() == MsgDirectionEnum.Out) {
                    thumPath = "file://" + imageAttachment.getPath();
                    Log.d("abcdefg", "getView:图 " + thumPath);
                    // 本地路径为空时改用网络地址
                    if (TextUtils.isEmpty(imageAttachment.getPath())) {
                        thumPath = imageAttachment.getUrl();
                    }
                } else if (item.getDirect() == MsgDirectionEnum.In) {
                    if (TextUtils.isEmpty("")) {
                        thumPath = imageAttachment.getUrl();
                    }
                }
                photoItem.setOriginalPath(thumPath);
                photoUrls.add(photoItem);
                pp.add(thumPath);
                if (i == position) {
                    clickPosition = photoUrls.size() - 1;
                }
            }
        }
        Log.d("abcdefg", "previewImages: " + pp.get(clickPosition));
        if (pp.size() > 0) {
            InsurancePolicyImageActivity4.start(context, pp, clickPosition);
            Intent intent = new Intent("com.velvavex.agent.BROADCAST_CHAT");
            intent.putExtra("action", 2005);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

    }

    /**
     * 播放语音消息
     */
    private void playVoice(final IMMessage message) {
        // Incoming audio tries its URL as a local path, while outgoing audio tries the local path
        // plus ".mp3". A path that does not exist as a file falls back to the remote URL.
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        String originPath;
        if (message.getDirect() == MsgDirectionEnum.In) {
            originPath = attachment.getUrl();
        } else {
            originPath = attachment.getPath() + ".mp3";
        }
        // 本地文件不存在时播放网络地址
        boolean fileExist = FileUtils2.exists(originPath);
        String path = (fileExist ? originPath : attachment.getUrl());
        if (path != null) {
            // 完全播放完成的回调
            AudioManager2.getInstance().play(path, new MediaPlayer.OnCompletionListener() {

                // On completion, whichever icon is current in playingImage at that moment is reset
                // to the static image for this message's direction, and the player is stopped.
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (message.getDirect() == MsgDirectionEnum.In) {
                        playingImage.setImageResource(R.drawable.v_anim3_l);
                    } else {
                        playingImage.setImageResource(R.drawable.v_anim3);
                    }
                    AudioManager2.getInstance().stop();
                }

            });
        }
    }

    /**
     * Forwards every click that reaches the adapter to the ItemClickListener, which must be
     * non-null.
     */
    @Override
    public void onClick(View view) {

        listener.clickItem(view);
    }

    /**
     * One holder per inflated row, filled once when the row is created. Fields whose ids are
     * absent from that layout stay null, and viewType records the type the row was built for so
     * that getView can decide whether reuse is allowed.
     */
    class ViewHolder {
        public View contentLayout;
        public View textMsgLayout;
        public View voiceMsgLayout;
        public View fileMsgLayout;
        public View hintLayout;
        public View shareMsgLayout;
        public ImageView imageMsgLayout;
        public ImageView emojiMsgLayout;
        public LinearLayout maskLayout;
        public ImageView statusIcon;
        public TextView msgTime;
        public TextView userName;
        public ImageView userHead;
        public TextView textMsgInfo;
        public TextView fileStatus;
        public TextView fileSize;
        public TextView fileName;
        public ImageView fileMsgIcon;
        public ImageView voiceMsgIcon;
        public TextView voiceDuration;
        public TextView hintMsg;
        public TextView shareName;
        public TextView shareDesc;
        public ImageView shareMsgIcon;
        public ImageView fanganIcon;
        public TextView fanganTitle;
        public TextView fanganContent;
        public TextView fanganTime;
        public TextView fanganCheck;
        public LinearLayout fanganLayout;
        public LinearLayout welcomeLayout;
        public LinearLayout productAnalysisLayout;
        public LinearLayout riskLayout;
        public LinearLayout policyServiceLayout;
        public LinearLayout claimAssistLayout;
        public LinearLayout goldMineLayout;
        public LinearLayout feedbackLayout;
        public TextView contactBrokerButton;
        public TextView contactServiceButton;
        public TextView linkMsgInfo;
        public ImageView linkLoadIcon;
        public ImageView brokerLoadIcon;
        public LinearLayout linkServiceLayout;
        public LinearLayout brokerServiceLayout;
        public TextView linkButtonName;
        public RelativeLayout linkButtonLayout;
        public ImageView brokerHead;
        public ImageView linkIcon;
        public ImageView brokerQrCode;
        public TextView brokerName;
        public TextView brokerLevel;
        public TextView brokerMsgInfo;
        public TextView unsolvedButton;
        public TextView solvedButton;
        public TextView ratingHint;
        public RatingBarView ratingBar;
        public RelativeLayout submitLayout;
        public LinearLayout policyContentLayout;
        public TextView policyTime;
        public ImageView policyCategoryIcon;
        public TextView policyGoodsName;
        public TextView policyHolderName;
        public TextView policyInsuredName;
        public ImageView policyUserHead;
        public ImageView servicesLoadIcon;
        public LinearLayout servicesLayout;
        public LinearLayout paperPolicyLayout;
        public LinearLayout preservationLayout;
        public LinearLayout renewalLayout;
        public LinearLayout cancellationLayout;
        public LinearLayout electronicInvoiceLayout;
        public LinearLayout electronicPolicyLayout;
        public LinearLayout otherServiceLayout;

        public LinearLayout reservedLayout1;
        public LinearLayout reservedLayout2;
        public WordWrapLayout reservedWrapLayout;
        public TextView applyMsgInfo;
        public ImageView applyLoadIcon;
        public LinearLayout applyServiceLayout;
        public TextView applyButtonName;
        public RelativeLayout applyButtonLayout;
        public LinearLayout allPoliciesLayout;
        public LinearLayout policyListLayout;
        public LinearLayout policyItemsLayout;
        public ImageView policyListLoadIcon;
        public ImageView qrCodeImage;
        public LinearLayout hintLayout2;
        public TextView hintText2;
        public TextView policyNumber;
        public MonIndicator loadingIndicator;
        public WordWrapLayout buttonsWrapLayout;

        public LinearLayout paperApplyLayout;
        public TextView paperProductName;
        public TextView paperInsuredName;
        public TextView paperRecipientName;
        public TextView paperPhone;
        public TextView paperAddress;
        public TextView paperButton1;
        public TextView paperButton2;
        public TextView paperButton3;

        public LinearLayout singleApplyLayout;
        public ImageView singleApplyLoadIcon;
        public TextView singleApplyContent;
        public TextView singleApplyButton;

        public LinearLayout productButtonsLayout;
        public WordWrapLayout productWrapLayout;
        public TextView productButton;
        public ImageView insuranceImage;
        public TextView insuranceName;
        public TextView insuranceContent;
        public TextView waitingTip;
        public LinearLayout insuranceLayout;
        /**
         * Compared with getItemViewType in getView. A mismatch forces a new inflate instead of
         * reusing the row.
         */
        public int viewType;

    }

}
