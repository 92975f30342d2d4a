/*
 * Binds a list of NIM instant messages to chat rows, choosing one of nine row layouts for each
 * message and filling it according to the message type and direction. getItemViewType maps custom
 * attachment types and the message direction to a layout index. getView then inflates or reuses a
 * ViewHolder for that index and sends text, image, audio, file and custom messages through the
 * bind helpers for time, avatar, name, send status, read state and origin. refresh replaces the
 * shared state: the message list, the sender's display name, the avatar URL and the peer's last
 * read time. Long-press recall, resend, voice playback and file download all change that list or a
 * message's status and then call notifyDataSetChanged to redraw.
 */
package com.velvavex.agent.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.BubbleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatUserInformationArkActivity;
import com.velvavex.agent.activity.ClassroomActivity;
import com.velvavex.agent.activity.InsurancePolicyImageActivity4;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.message.ChatMessage2;
import com.velvavex.agent.message.MessageList;
import com.velvavex.agent.message.NimMessageAdapter;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FileOpener;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.MsgAccessoryCacheUtil;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.TimeUtil;
import com.velvavex.agent.util.UrlUtils;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The adapter keeps the caller's list object rather than a copy, so a recall done here through set
 * and remove changes the list the caller holds as well.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private static final String TAG = "ChatCustomerAdapter";
    /**
     * getItemViewType only returns values from 0 to 8, all below this count, which the adapter
     * contract requires of every view type.
     */
    private static final int VIEW_TYPE_COUNT = 100;
    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById calls. A
     * field is only filled when the row's layout contains that id, so for a given viewType many
     * fields stay null, and code must only touch the views that the row's layout provides.
     */
    class ViewHolder{
        public TextView consultEntranceText;
        public TextView msgTime; //发送消息时间
        public TextView textMsgInfo; //文字信息
        public TextView userName; //用户名称
        public BubbleImageView imageMsg; //图片信息
        public ImageView voiceIcon; //语音图标
        public TextView voiceDuration; //录音时长
        public TextView fileName; //文件名
        public TextView fileSize; //文件大小
        public TextView fileStatus; //文件状态
        public ImageView userHead; //用户头像
        public ImageView fileIcon; //文件图标
        public ImageView statusIcon; //消息发送状态iv
        public LinearLayout maskLayout;//正在发送消息mask
        public View textMsgLayout; //文字消息内容layout
        public View shareMsgLayout; //分享消息内容layout
        public ImageView shareIcon; //分享消息图标
        public TextView shareName; //分享消息名称
        public TextView shareDesc; //分享消息描述
        public View fileMsgLayout; //文件消息内容layout
        public View voiceMsgLayout; //语音消息内容layout
        public View contentLayout;
        public TextView wechatMsgText; //微信消息标识
        public View hintLayout; //提示消息layout
        public ImageView readIcon; //已读状态icon
        public TextView readStatusText; //已读状态
        public ImageView emojiMsg; //表情信息
        public TextView productName; //订单系统消息产品名称
        public TextView orderId; //订单系统消息订单id
        public TextView holderName; //订单系统消息投保人
        public TextView insureName; //订单系统消息被保人
        public TextView createTime; //订单系统消息创建时间
        public TextView statusText; //订单系统消息状态
        public TextView failReason; //订单系统消息失败原因
        public TextView amount; //订单系统消息金额
        public TextView personDescText; //订单系统消息体检信息
        public LinearLayout failReasonLayout;
        public LinearLayout personDescLayout;
        public LinearLayout hintLayout2; //重连提示layout
        public TextView spareText;
        public TextView spareText2;
        /**
         * This is the layout index the row was inflated for; getView compares it with
         * getItemViewType(position) to decide whether a recycled view can be reused.
         */
        public int viewType; //条目类型
        public TextView reconnectText; //重连文字
        public TextView hintMsg; //提示语
        public TextView hintMsg2; //提示语2
        public TextView tenTime;
        public TextView tenMsgText;
        public TextView richText;
        public TextView remarkName;
        public TextView remarkText;
        //推送消息
        public ImageView fanganIcon;
        public TextView tuisongTitle;
        public TextView tuisongContent;
        public TextView tuisongTime;
        public TextView tuisongCheck;
        public LinearLayout fanganLayout;
    }

    /**
     * Holds the most recent long-press popup, which onLongClick builds anew on each press; linkify
     * reads it so a link tap is ignored while that popup is showing.
     */
    private PopupWindow popupWindow; //长按复制/撤回弹窗
    /**
     * This is the voice icon whose animation was started last. Its tag holds that message's
     * direction, so a later tap on another voice row can reset it to the matching still frame.
     */
    private ImageView playingVoiceView;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the list that every position refers to. The recall success callback edits it in
     * place, and refresh swaps in a new list object.
     */
    private List<IMMessage> messages;
    /**
     * The peer account used as the session id when the local recall notice is built; refresh
     * overwrites it with otherSideAccid.
     */
    private String sessionId;
    /**
     * Read once in the constructor and used to cap bubble widths: text at 7/11 or 7/10 of the
     * width, images at a third of the width and height.
     */
    private int screenWidth; //屏幕宽度
    private int screenHeight; //屏幕高度
    /**
     * displayName and headUrl stay null until refresh runs; bindSenderName and bindAvatar call
     * isEmpty on them for outgoing messages, so refresh must come before any outgoing row is
     * drawn.
     */
    private String displayName;
    private String headUrl;
    /**
     * The avatar URL used for every incoming message, whatever its sender.
     */
    private String defaultHeadUrl; //对方消息头像
    private List<MessageList> customerMessages;
    /**
     * The peer's last read timestamp from refresh; 0 means unknown, and setReadStatusText then
     * falls back to the SDK's remote read flag.
     */
    private long lastReadTime = 0; //对方最后已读时间
    /**
     * Gets onResult(0) when the reconnect text of a type 101 hint row is tapped; a null listener
     * just makes the tap do nothing.
     */
    private ResultCallback<Integer> actionListener; //重连监听器

    /**
     * Screen size is taken once here and not re-read later. displayName and headUrl are not set by
     * this constructor, so refresh has to be called before outgoing rows are bound.
     */
    public ChatMessageAdapter(Context context, List<IMMessage> messages, String defaultHeadUrl, String sessionId,
                              ResultCallback<Integer> actionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.defaultHeadUrl = defaultHeadUrl;
        this.sessionId = sessionId;
        this.screenWidth = DisplayUtil.getScreenWidth(context);
        this.screenHeight = DisplayUtil.getScreenHeight(context);
        this.actionListener = actionListener;
    }


    @Override
    public int getCount() {
        // The row count is the live size of the message list, so changes to that list show up on
        // the next notifyDataSetChanged.
        return this.messages.size();
    }

    @Override
    public Object getItem(int idx) {
        return this.messages.get(idx);
    }

    @Override
    public long getItemId(int idx) {
        // Uses the position as the id, so ids are not stable across inserts or removals in the
        // list.
        return idx;
    }

    /**
     * Checks the custom attachment types in a fixed order: 11 with a title gives 7; 5, 100 and 101
     * give 2; 4 gives 8; 32 gives 3; 10 and 16 give 4; 14 gives 5; 15 gives 6. Everything else
     * falls back to the direction: In gives 0, Out gives 1, any other direction gives 2. This
     * includes non-custom messages and custom types such as 8, 9 and 12. For example, a type 9
     * sticker we sent gets 1 and shares the right-hand layout with text.
     */
    @Override
    public int getItemViewType(int position) {
        IMMessage msg = this.messages.get(position);
        ChatMessage2 chatMessage2 = null;
        if (msg.getMsgType() == MsgTypeEnum.custom) {
            chatMessage2 = (ChatMessage2)msg.getAttachment();
        }
        // For type 11, getContent() must not be null, since getTitle is called on it. A type 11
        // message without a title drops to the direction layout, and getView draws it as plain
        // HTML text.
        if (chatMessage2 != null && chatMessage2.getType() == 11 && chatMessage2.getContent().getTitle() != null) {
            Log.d("abcdef", "getItemViewType: " + chatMessage2.getType());
            return 7;
        }
        if (chatMessage2 != null && (chatMessage2.getType() == 5 || chatMessage2.getType() == 100 || chatMessage2.getType() == 101)) {
            return 2;
        }
        if (chatMessage2 != null && (chatMessage2.getType() == 4)) {
            return 8;  //转接中
        }
        if (chatMessage2 != null && (chatMessage2.getType() == 32)) {
            return 3;
        }
        if(chatMessage2 != null && (chatMessage2.getType() == 10 || chatMessage2.getType() == 16)){
            return 4;
        }
        if(chatMessage2 != null && (chatMessage2.getType() == 14)){
            return 5;
        }
        if (chatMessage2 != null && (chatMessage2.getType() == 15)) {
            return 6;
        }
        // Direction decides between the left-hand layout (0) and the right-hand layout (1). Only
        // the right-hand layout binds readStatusText, and only the left-hand one binds
        // wechatMsgText.
        if (msg.getDirect() == MsgDirectionEnum.In) {
            return 0;
        } else if (msg.getDirect() == MsgDirectionEnum.Out) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * 绑定消息发送/接收时间
     * @param position
     * @param msg
     * @param holder
     */
    private void bindTime(int position, IMMessage msg, ViewHolder holder) {
        // The gap is measured against the previous entry in the current list order. For example,
        // messages at 10:00:00 and 10:02:30 are 150000 ms apart, which is over 120000, so the time
        // shows; at 10:01:59 the gap is 119000 and the label hides. A gap of exactly 120000 ms
        // also hides it.
        if (position > 0) {
            long time = messages.get(position - 1).getTime();
            long gap = msg.getTime() - time;
            if (gap > 120 * 1000) { //两条消息发送时间差大于2分钟,时间才有显示,小于2分钟,不显示
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                holder.msgTime.setVisibility(View.GONE);
            }
        } else { //第一条消息，时间一定显示
            holder.msgTime.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden, so a recycled row never keeps an older
        // message's time. Today uses TimeUtil.timeFormat, yesterday and two days ago use fixed
        // words, and anything older uses monthDayTimeFormat.
        if (TimeUtil.isToday(msg.getTime())) {
            holder.msgTime.setText(String.valueOf(TimeUtil.timeFormat.get().format(msg.getTime())));
        } else if (TimeUtil.isYesterday(msg.getTime())) { //昨天
            holder.msgTime.setText("昨天");
        } else if (TimeUtil.isTwoDaysAgo(msg.getTime())) { //前天
            holder.msgTime.setText("前天");
        } else {
            holder.msgTime.setText(String.valueOf(TimeUtil.monthDayTimeFormat.get().format(msg.getTime())));
        }
    }

    /**
     * 隐藏其他类型消息布局,只展示当前消息
     * @param holder
     * @param view  不隐藏的消息布局
     */
    private void showOnly(ViewHolder holder, View view) {
        // A recycled row may still show the part set for an earlier message of another kind, so
        // all six content parts are hidden first and then only the wanted one is shown.
        // contentLayout is made visible again because getView hides it for message types it does
        // not handle. Every one of these holder views must be non-null in the row's layout.
        holder.textMsgLayout.setVisibility(View.GONE);
        holder.imageMsg.setVisibility(View.GONE);
        holder.fileMsgLayout.setVisibility(View.GONE);
        holder.shareMsgLayout.setVisibility(View.GONE);
        holder.voiceMsgLayout.setVisibility(View.GONE);
        holder.emojiMsg.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 对方已读消息，则在自己的消息后显示已读
     * @param msg
     */
    private void bindReadState(IMMessage msg, ViewHolder holder) {
        // Only outgoing messages change the read label. The right-hand layout is the only one that
        // binds readStatusText, and outgoing rows of the kinds that call this method use that
        // layout.
        if (msg.getDirect() == MsgDirectionEnum.Out) {
            holder.readStatusText.setVisibility(View.VISIBLE);
        }
        if (msg.getDirect() == MsgDirectionEnum.Out) {
            Map<String, Object> localExtension = msg.getLocalExtension();
            if (localExtension != null) {
                // A local extension value userEnterType of 5 forces the 已读 state before any other
                // check. The value is cast to int, so it must be stored as a boxed Integer.
                Object userEnterType = localExtension.get("userEnterType");
                if (userEnterType != null) {
                    if (5 == (int)userEnterType) { //显示已读
                        holder.readStatusText.setText("已读");
                        holder.readStatusText.setTextColor(Color.parseColor("#C9C9C9"));
                    } else {
                        setReadStatusText(msg, holder);
                    }
                } else {
                    setReadStatusText(msg, holder);
                }
            } else {
                setReadStatusText(msg, holder);
            }
        }
    }

    /**
     * For MessageList entries only the SDK remote read flag counts. For other messages a positive
     * lastReadTime wins. For example, with lastReadTime 1000 a message at time 1000 shows 已读
     * because the test is <=, and one at 1001 shows 未读. With lastReadTime 0 it falls back to
     * isRemoteRead. Read rows use grey #C9C9C9 and unread rows use #17C3D2.
     */
    private void setReadStatusText(IMMessage msg, ViewHolder holder) {
        if (msg instanceof MessageList) {
            if (msg.isRemoteRead()) { //云信消息
                holder.readStatusText.setText("已读");
                holder.readStatusText.setTextColor(Color.parseColor("#C9C9C9"));
            } else {
                holder.readStatusText.setText("未读");
                holder.readStatusText.setTextColor(Color.parseColor("#17C3D2"));
            }
        }  else {
            if (lastReadTime > 0) {
                if (msg.getTime() <= lastReadTime) {
                    holder.readStatusText.setText("已读");
                    holder.readStatusText.setTextColor(Color.parseColor("#C9C9C9"));
                } else {
                    holder.readStatusText.setText("未读");
                    holder.readStatusText.setTextColor(Color.parseColor("#17C3D2"));
                }
            } else {
                if (msg.isRemoteRead()) { //云信消息
                    holder.readStatusText.setText("已读");
                    holder.readStatusText.setTextColor(Color.parseColor("#C9C9C9"));
                } else {
                    holder.readStatusText.setText("未读");
                    holder.readStatusText.setTextColor(Color.parseColor("#17C3D2"));
                }
            }
        }
    }

    /**
     * 长按复制/撤回
     * @param msg
     * @param view
     */
    private void setLongClickMenu(IMMessage msg, View view) {
        // Only incoming text and all outgoing messages get the menu: copy for text, recall for
        // outgoing messages. No other incoming kind gets a long-press listener from this method.
        if ((msg.getDirect() == MsgDirectionEnum.In && msg.getMsgType() == MsgTypeEnum.text) ||
                (msg.getDirect() == MsgDirectionEnum.Out)) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // heightPx is top minus bottom, which is the view height as a negative number.
                    // For a 200 px wide, 80 px tall view and a 116 dp popup at density 2 (232 px),
                    // the popup shows at xoff 100 - 116 = -16 and yoff -80 - popupHeight, which
                    // puts its bottom edge at the anchor's top.
                    int widthPx = view.getRight() - view.getLeft();
                    int heightPx = view.getTop() - view.getBottom();
                    View contentView = inflater.inflate(R.layout.copy_recall, null);
                    // The popup is focusable, so it takes touches while open. A new popup and new
                    // listeners are built on every long press and stored in the shared popupWindow
                    // field that linkify checks.
                    popupWindow = new PopupWindow(contentView,
                            DisplayUtil.dp2px(context , 116),
                            DisplayUtil.dp2px(context , 37), true);

                    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_chehui_fuzhi));
                    TextView recall = (TextView) contentView.findViewById(R.id.tv_recall);
                    TextView copy = (TextView)contentView.findViewById(R.id.tv_copy);
                    // Recall is offered only for our own messages and copy only for text messages,
                    // so an outgoing image shows only recall.
                    if(msg.getDirect() == MsgDirectionEnum.In){
                        recall.setVisibility(View.GONE);
                    }
                    if(msg.getMsgType() != MsgTypeEnum.text){
                        copy.setVisibility(View.GONE);
                    }

                    copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(msg.getMsgType() == MsgTypeEnum.text) {
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                clipboard.setText(msg.getContent());
                            }
                            popupWindow.dismiss();
                        }
                    });
                    recall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IMMessage imMessage = msg;
                            // A message wrapped by NimMessageAdapter is looked up again by uuid
                            // through ImService, so the revoke call gets the latest stored copy.
                            // If the lookup returns an empty list, the wrapped message itself is
                            // revoked.
                            if (msg instanceof NimMessageAdapter) { //按uuid重新查询最新的消息并撤回
                                List<String> uuids = new ArrayList<>();
                                uuids.add(msg.getUuid());
                                List<IMMessage> list = ImService.getInstance(context).queryMessageListByUuidBlock2(uuids);
                                if (list.size() > 0) {
                                    imMessage = list.get(0);
                                }
                            }
                            NIMClient.getService(MsgService.class).revokeMessage(imMessage)
                                    .setCallback(new RequestCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void param) { //消息撤回 出现"你撤回了一条消息"
                                            // On success, a custom type 5 notice with empty
                                            // content is built for the current session. getView
                                            // later shows it as 你撤回了一条消息 because its content is
                                            // empty. It is marked success and saved locally with
                                            // the original message's time.
                                            ChatMessage2 chatMessage2 = new ChatMessage2(5);
                                            IMMessage imMessage = MessageBuilder.createCustomMessage(
                                                    sessionId, SessionTypeEnum.P2P, "", chatMessage2);
                                            // Replaces the first list entry whose uuid matches the
                                            // recalled message, so the notice takes its place at
                                            // the same position.
                                            for (int i = 0; i < messages.size(); i++) {
                                                IMMessage listedMessage = messages.get(i);
                                                if (listedMessage.getUuid().equals(msg.getUuid())) {
                                                    messages.set(i, imMessage);
                                                    imMessage.setStatus(MsgStatusEnum.success);
                                                    ImService.getInstance(context).saveMessageToLocal(imMessage, false,
                                                            msg.getTime());
                                                    break;
                                                }
                                            }
                                            // Removes the original object as well, in case it is
                                            // still in the list, then redraws and closes the menu.
                                            messages.remove(msg);
                                            notifyDataSetChanged();
                                            popupWindow.dismiss();
                                        }

                                        @Override
                                        public void onFailed(int code) { //发送时间超过2分钟的消息，不能被撤回
                                            // Per the comment above, code 508 means the message is
                                            // older than two minutes and gets a toast. Any other
                                            // failure or exception only closes the popup.
                                            if (code == 508) {
                                                Toast.makeText(context, "发送时间超过2分钟的消息，不能被撤回", Toast.LENGTH_SHORT).show();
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
                    // Centres the popup horizontally on the view and places it just above the
                    // view, using the offsets worked out at the top of onLongClick.
                    popupWindow.showAsDropDown(view, widthPx / 2 - popupWindow.getWidth() / 2,
                            heightPx + -1 * popupWindow.getHeight());
                    return true;
                }
            });
        }
    }

    /**
     * 绑定头像
     * @param position
     * @param msg
     * @param holder
     */
    private void bindAvatar(int position, IMMessage msg, ViewHolder holder) {
        // Our own avatar prefers headUrl. When headUrl is empty, the message's attach string is
        // used as the image URI, and when that is null an empty URI is passed. headUrl must not be
        // null here, which refresh ensures.
        if (msg.getDirect() == MsgDirectionEnum.Out) { //自己的消息
            if (headUrl.isEmpty()) { //优先使用headUrl头像,如果为空，则使用消息的attachStr
                if (msg.getAttachStr() != null) {
                    ImageLoader.getInstance().displayImage(msg.getAttachStr(), holder.userHead, ImageUtils.getAvatarOptions());
                } else {
                    ImageLoader.getInstance().displayImage("", holder.userHead, ImageUtils.getAvatarOptions());
                }
            } else {
                ImageLoader.getInstance().displayImage(headUrl, holder.userHead, ImageUtils.getAvatarOptions());
            }
        } else { //对方消息
            ImageLoader.getInstance().displayImage(defaultHeadUrl, holder.userHead, ImageUtils.getAvatarOptions());
            // Only incoming avatars get a click listener. It opens the profile of the user id
            // stored in AppPreferences, not one read from the message.
            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatUserInformationArkActivity.start(context, AppPreferences.getInstance().getTouserid());
                }
            });
        }
    }

    /**
     * 绑定语音时长
     * @param msg
     * @param holder
     */
    private void bindVoiceDuration(IMMessage msg, ViewHolder holder) {
        // Durations are in milliseconds. From 1000 to 30000 inclusive, duration / 1000 is integer
        // division done before Math.round, so 2900 shows 2" and 30000 shows 30". Above 30000 shows
        // 30"+, and anything under 1000, including 0, shows 1".
        AudioAttachment audioAttachment = (AudioAttachment)msg.getAttachment();
        long duration = audioAttachment.getDuration();
        if (duration >= 1000 && duration <= 30000) {
            holder.voiceDuration.setText(String.valueOf(Math.round(duration / 1000)) + "\"");
        } else if (duration > 30000) { // 语音时长大于30秒
            holder.voiceDuration.setText("30\"+");
        } else { //语音时长小于1秒
            holder.voiceDuration.setText("1\"");
        }
    }

    /**
     * 发送方接收方文件下载
     * @param msg
     */
    private void downloadFile(final IMMessage msg) {
        // Fetches the bytes at the attachment URL and writes them to the same local path that
        // bindFileStatus and the file click handler check, then redraws so the status turns to
        // downloaded. Incoming files and NimMessageAdapter outgoing files get "." plus the
        // extension added to getPathForSave; other outgoing files use the bare path. A null body
        // writes nothing, and a failed request is only logged.
        final FileAttachment attachment = (FileAttachment)msg.getAttachment();
        AgentApi.downloadBytes(attachment.getUrl(), new ResponseCallback<byte[]>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (response != null) {
                    String filePath = "";
                    if (msg.getDirect() == MsgDirectionEnum.In) { //收到的消息,本地保存带文件扩展名
                        filePath = attachment.getPathForSave() + "." + attachment.getExtension();
                    } else { //发送的消息，这里处理本地没有扩展名的cas消息，添加扩展名
                        if (msg instanceof NimMessageAdapter) {
                            filePath = attachment.getPathForSave() + "." + attachment.getExtension();
                        } else {
                            filePath = attachment.getPathForSave();
                        }
                    }
                    MsgAccessoryCacheUtil.writeBytesToFile(new File(filePath), response);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String content) {
                Log.e(TAG, error.getMessage(), error);
            }
        });
    }


    /**
     * 超链接
     */
    private SpannableString linkify(String body) {
        // Only matches of UrlUtils.urlType become links; other match types stay plain text. Start
        // and end come from the match and index into this same body string, so each link gets both
        // a click span and a colour span over the same range.
        java.util.List<UrlUtils.UrlMatch> urlMatches = UrlUtils.findUrls(body);
        SpannableString spannableString = new SpannableString(body);
        for (final UrlUtils.UrlMatch urlMatch : urlMatches) {
            if (UrlUtils.urlType == urlMatch.getType()) {
                int start = urlMatch.getStart();
                int end = urlMatch.getEnd();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A tap acts only when no popup has been made yet or the last one is not
                        // showing, so a link tap does nothing while the copy/recall menu is open.
                        if ((popupWindow != null && !popupWindow.isShowing()) || popupWindow == null) {
                            // The prefix test uses contains, so a URL holding one of the listed
                            // prefixes anywhere opens in the in-app BrowserActivity with
                            // openFastClose set. Every other URL is handed to the system through
                            // an ACTION_VIEW intent.
                            if (urlMatch.getText().contains("https://portal-a.example") ||
                                    urlMatch.getText().contains("https://portal-b.example") ||
                                    urlMatch.getText().contains("http://192.168.96.54:8080") ||
                                    urlMatch.getText().contains("https://portal-c.example") ||
                                    urlMatch.getText().contains("https://portal-d.example")) {
                                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                                browserParamEntity.setUrl(urlMatch.getText());
                                browserParamEntity.setOpenFastClose(true);
                                BrowserActivity.start2(context, browserParamEntity);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(urlMatch.getText());
                                intent.setData(content_url);
                                context.startActivity(intent);
                            }
                        }
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The colour span is exclusive at both ends, so text typed next to the link would
                // not take on the link colour.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ui_lib_link)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * 展示微信号消息
     * @param msg
     * @param holder
     */
    private void bindMsgOriginIcon(IMMessage msg, ViewHolder holder) {
        // A remote extension value msgOrigin of 2 shows wechatMsgText; a missing extension, a
        // missing key or any other value hides it. Outgoing messages leave the view alone, since
        // only the left-hand layout binds it. The value is cast to int, so it must be a boxed
        // Integer.
        if (msg.getDirect() == MsgDirectionEnum.In) { //对方消息
            Map<String, Object> remoteExtension = msg.getRemoteExtension();
            if (remoteExtension != null) {
                Object msgOrigin = remoteExtension.get("msgOrigin");
                if (msgOrigin != null) {
                    if (2 == (int)msgOrigin) { //该消息来自于微信
                        holder.wechatMsgText.setVisibility(View.VISIBLE);
                    } else {
                        holder.wechatMsgText.setVisibility(View.GONE);
                    }
                } else {
                    holder.wechatMsgText.setVisibility(View.GONE);
                }
            } else {
                holder.wechatMsgText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 播放语音,本地文件不存在时播放网络地址
     */
    private void playVoice(IMMessage msg) {
        // Chooses the local file. A NimMessageAdapter incoming message uses getPathForSave as it
        // is, while an outgoing one adds .mp3; any other message uses getPath. If no file exists
        // there, the remote URL is played instead, and nothing plays if that is null.
        AudioAttachment audioAttachment = (AudioAttachment)msg.getAttachment();
        String path = null;
        if (msg instanceof NimMessageAdapter) {
            if (msg.getDirect() == MsgDirectionEnum.In) {
                path = audioAttachment.getPathForSave();
            } else {
                path = audioAttachment.getPathForSave() + ".mp3";
            }
        } else {
            path = audioAttachment.getPath();
        }
        if (!FileUtils2.fileExists(path)) {
            path = audioAttachment.getUrl();
        }
        if (path != null) {
            // When playback ends, the still icon matching this message's direction is put back on
            // playingVoiceView and the player is stopped.
            AudioManager2.getInstance().play(path, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (msg.getDirect() == MsgDirectionEnum.In) {
                        playingVoiceView.setImageResource(R.drawable.v_anim3_l);
                    } else {
                        playingVoiceView.setImageResource(R.drawable.v_anim3);
                    }
                    AudioManager2.getInstance().stop();
                }
            });
        }
    }

    /**
     * 大图预览
     */
    private void openImagePreview(int position) {
        // Gathers every image message in list order and keeps the tapped one's index among the
        // images only. For example, images at positions 1, 4 and 7 with position 4 give previewPos
        // 1. Only the URL list goes to the viewer; the PhotoModel list is filled alongside it.
        ArrayList<com.photoselector.model.PhotoModel> photos = new ArrayList<com.photoselector.model.PhotoModel>();
        ArrayList<String> urls = new ArrayList<>();
        int previewPos = 0;
        for (int i = 0; i < messages.size(); i++) {
            IMMessage msg = messages.get(i);
            if (msg.getMsgType() == MsgTypeEnum.image) {
                com.photoselector.model.PhotoModel photoItem = new com.photoselector.model.PhotoModel();
                ImageAttachment imageAttachment = (ImageAttachment) msg.getAttachment();
                photoItem.setOriginalPath(imageAttachment.getUrl());
                urls.add(imageAttachment.getUrl());
                photos.add(photoItem);
                if (i == position) { //   定位到当前选中图片
                    previewPos = photos.size() - 1;
                }
            }
        }
        InsurancePolicyImageActivity4.start(context, urls, previewPos);
        // After the viewer starts, a local broadcast with action 2005 goes out on the chat
        // broadcast action for receivers elsewhere in the app.
        Intent intent = new Intent("com.velvavex.agent.BROADCAST_CHAT");
        intent.putExtra("action", 2005);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 重发
     * @param msg
     */
    private void resendMessage(IMMessage msg) {
        // The status is set to sending and the rows are redrawn at once, so the spinner replaces
        // the fail icon before the send starts. The callback then sets success or fail on the same
        // message object in the list and redraws again.
        msg.setStatus(MsgStatusEnum.sending);
        notifyDataSetChanged();
        ImService.getInstance(context).sendMessage2(msg, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                msg.setStatus(MsgStatusEnum.success);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode) {
                msg.setStatus(MsgStatusEnum.fail);
                notifyDataSetChanged();
            }

            @Override
            public void onException(Throwable exception) {
                msg.setStatus(MsgStatusEnum.fail);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 绑定名字
     * @param position
     * @param msg
     * @param holder
     */
    private void bindSenderName(int position, IMMessage msg, ViewHolder holder) {
        // Incoming rows show the SDK nick. Outgoing rows prefer displayName from refresh, which
        // must not be null. Any other direction leaves the label as the recycled view had it.
        if (msg.getDirect() == MsgDirectionEnum.In) { //对方消息
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText(msg.getFromNick());
        } else if (msg.getDirect() == MsgDirectionEnum.Out) { //己方消息
            holder.userName.setVisibility(View.VISIBLE);
            if (displayName.isEmpty()) {
                holder.userName.setText(msg.getFromNick());
            } else {
                holder.userName.setText(displayName);
            }
        }
    }

    /**
     * 绑定文件图标
     * @param msg
     * @param holder
     */
    private void bindFileIcon(IMMessage msg, ViewHolder holder) {
        // The extension checks are case-sensitive exact matches, so "PDF" or "Docx" get the
        // generic file icon.
        FileAttachment attachment = (FileAttachment)msg.getAttachment();
        if ("doc".equals(attachment.getExtension()) || "docx".equals(attachment.getExtension())) {
            holder.fileIcon.setImageResource(R.drawable.icon_file_word_bg);
        } else if ("xlsx".equals(attachment.getExtension()) || "xls".equals(attachment.getExtension())) {
            holder.fileIcon.setImageResource(R.drawable.icon_file_excel_bg);
        } else if ("pdf".equals(attachment.getExtension())) {
            holder.fileIcon.setImageResource(R.drawable.icon_file_pdf_bg);
        } else {
            holder.fileIcon.setImageResource(R.drawable.icon_file_other_file_bg);
        }
    }

    /**
     * 绑定文件状态(已下载/未下载/已发送)
     * @param msg
     */
    private void bindFileStatus(IMMessage msg, ViewHolder holder) {
        // An incoming file counts as downloaded when a file exists at getPathForSave plus "." plus
        // the extension, the same path that downloadFile writes for incoming files. An outgoing
        // file shows sent only when its status is success, so a sending file shows 未发送.
        FileAttachment msgAttachment = (FileAttachment)msg.getAttachment();
        if (msg.getDirect() == MsgDirectionEnum.In) { //对方消息
            if (FileUtils2.fileExists(msgAttachment.getPathForSave() + "." + msgAttachment.getExtension())) { //文件已下载
                holder.fileStatus.setText("[已下载]");
            } else {
                holder.fileStatus.setText("[未下载]");
            }
        } else if (msg.getDirect() == MsgDirectionEnum.Out) {
            if (msg.getStatus() == MsgStatusEnum.success) {
                holder.fileStatus.setText("[已发送]");
            } else {
                holder.fileStatus.setText("[未发送]");
            }
        }
    }

    /**
     * 绑定文件大小
     * @param msg
     * @param holder
     */
    private void bindFileSize(IMMessage msg, ViewHolder holder) {
        // The size comes from the attachment, so it shows even before any local copy exists.
        FileAttachment msgAttachment = (FileAttachment)msg.getAttachment();
        holder.fileSize.setText(FileUtils2.formatFileSize(msgAttachment.getSize()));
    }

    /**
     * Does nothing but hide the status icon for incoming messages. For outgoing messages it first
     * sets the mask colour and the image alpha (0.2 while sending, 1.0 otherwise); both are reset
     * each time because rows are recycled. Then success hides the icon, fail shows a tappable fail
     * icon that resends, and sending shows the animated spinner. Voice duration is shown only on
     * success, and any other status leaves the icon as it was.
     */
    private void bindSendStatus(final IMMessage msg, final ViewHolder holder) {
        if (msg.getDirect() == MsgDirectionEnum.Out) {
            if (msg.getStatus() == MsgStatusEnum.sending) { //正在发送
                if (msg.getMsgType() == MsgTypeEnum.image) {
                    holder.imageMsg.setAlpha(0.2f);
                }
                holder.maskLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else {
                if (msg.getMsgType() == MsgTypeEnum.image) {
                    holder.imageMsg.setAlpha(1.0f);
                }
                holder.maskLayout.setBackgroundColor(context.getResources().getColor(R.color.translucent));
            }
            if (msg.getStatus() == MsgStatusEnum.success) { //发送成功
                holder.statusIcon.clearAnimation();
                holder.statusIcon.setVisibility(View.GONE);
                if (msg.getMsgType() == MsgTypeEnum.audio) { //语音
                    holder.voiceDuration.setVisibility(View.VISIBLE);
                }
            } else if (msg.getStatus() == MsgStatusEnum.fail) { //发送失败
                holder.statusIcon.clearAnimation();
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.send_fail);
                if (msg.getMsgType() == MsgTypeEnum.audio) { //语音
                    holder.voiceDuration.setVisibility(View.GONE);
                }
                holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resendMessage(msg);
                    }
                });
            } else if (msg.getStatus() == MsgStatusEnum.sending) {
                if (msg.getMsgType() == MsgTypeEnum.audio) { //语音
                    holder.voiceDuration.setVisibility(View.GONE);
                }
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.pull_ref_pb);
                // The cast needs pull_ref_pb to be an animation-list drawable. The animation
                // starts only when it is not already running, so rebinding a sending row does not
                // restart it.
                AnimationDrawable ad = (AnimationDrawable) holder.statusIcon.getDrawable();
                if (!ad.isRunning()) {
                    ad.start();
                }
            }
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        final IMMessage msg = messages.get(position);
        final ViewHolder holder;
        // Since v is already known to be non-null inside the brackets, this reuses v whenever its
        // holder was built for the same view type as this position; otherwise a new layout is
        // inflated.
        if (v != null && (v == null || ((ViewHolder) v.getTag()).viewType == getItemViewType(position))) {
            holder = (ViewHolder) v.getTag();
        } else {
            holder = new ViewHolder();
            // The view type is stored so a later getView can tell whether this row fits another
            // position.
            holder.viewType = getItemViewType(position);
            switch (getItemViewType(position)) {
                case 0:  // 一般信息
                    // Inflating with a null parent means the root layout_ attributes in the XML
                    // are not applied; the list gives the row its own layout parameters.
                    v = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                    holder.userName = (TextView) v.findViewById(R.id.user_name);
                    holder.wechatMsgText = (TextView) v.findViewById(R.id.wechat_msg_textview);
                    break;
                case 1:  // 消息对象为自己
                    v = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                    holder.userName = (TextView) v.findViewById(R.id.user_name);
                    holder.readIcon = (ImageView) v.findViewById(R.id.read_icon);
                    holder.readStatusText = (TextView) v.findViewById(R.id.yidu);
                    break;
                case 2:  // 提示类系统消息
                    // The hint layout serves types 5, 100 and 101 and any message with neither In
                    // nor Out direction. The type 2 message branches below set only the hint
                    // views, not the shared content views.
                    v = inflater.inflate(R.layout.chatting_item_msg_hint, null);
                    holder.hintLayout = v.findViewById(R.id.hint_layout);
                    holder.hintLayout2 = (LinearLayout) v.findViewById(R.id.hint_layout2);
                    holder.reconnectText = (TextView) v.findViewById(R.id.reconnect);
                    holder.hintMsg = (TextView) v.findViewById(R.id.hint_msg);
                    holder.hintMsg2 = (TextView) v.findViewById(R.id.hint_msg2);
                    break;
                case 3:
                    v = inflater.inflate(R.layout.consult_entrance_change_hint, null);
                    holder.consultEntranceText = (TextView)v.findViewById(R.id.consult_entrance_change_text);
                    break;
                case 4:  //订单系统
                    v = inflater.inflate(R.layout.insurance_remind_test_ark, null);
                    holder.productName = (TextView)v.findViewById(R.id.product_name);
                    holder.orderId = (TextView)v.findViewById(R.id.id);
                    holder.holderName = (TextView)v.findViewById(R.id.holder_name);
                    holder.insureName = (TextView)v.findViewById(R.id.insure_name);
                    holder.createTime = (TextView)v.findViewById(R.id.time);
                    holder.statusText = (TextView)v.findViewById(R.id.status);
                    holder.failReason = (TextView)v.findViewById(R.id.cause);
                    holder.amount = (TextView)v.findViewById(R.id.price);
                    holder.failReasonLayout = (LinearLayout)v.findViewById(R.id.ll_cause);
                    holder.personDescLayout = (LinearLayout)v.findViewById(R.id.ll_persondesc);
                    holder.personDescText = (TextView)v.findViewById(R.id.persondesc);
                    break;
                case 5:
                    v=inflater.inflate(R.layout.ten_msg, null);
                    holder.tenMsgText = (TextView) v.findViewById(R.id.ten_msg);
                    holder.tenTime =  (TextView) v.findViewById(R.id.ten_time);
                    break;
                case 6:
                    v = inflater.inflate(R.layout.insurance_system_test_ark, null);
                    holder.richText = (TextView)v.findViewById(R.id.tv_text);
                    break;
                case 7:
                    Log.d("abcdef", "getView: TUISONG");
                    v = inflater.inflate(R.layout.chatting_item_msg_tuisong, null);
                    holder.hintLayout = v.findViewById(R.id.hint_layout);
                    holder.hintMsg = (TextView) v.findViewById(R.id.hint_msg);
                    holder.fanganLayout = (LinearLayout)v.findViewById(R.id.ll_fangan);
                    holder.fanganIcon = (ImageView) v.findViewById(R.id.iv_fangan);
                    holder.tuisongTitle = (TextView) v.findViewById(R.id.tv_title);
                    holder.tuisongContent = (TextView) v.findViewById(R.id.tv_conent);
                    holder.tuisongTime = (TextView)v.findViewById(R.id.tv_time);
                    holder.tuisongCheck = (TextView)v.findViewById(R.id.tv_chakan);
                    break;
                case 8:
                    v = inflater.inflate(R.layout.insurance_fiil_test_ark, null);
                    holder.remarkName = (TextView)v.findViewById(R.id.remark_name);
                    holder.remarkText = (TextView)v.findViewById(R.id.remark);
            }
            // These shared ids are looked up in every layout. Any id a layout lacks leaves its
            // field null, which is why the branches for view types 2 to 8 avoid showOnly and the
            // other bind helpers.
            holder.msgTime = (TextView) v.findViewById(R.id.msg_time);
            holder.textMsgInfo = (TextView) v.findViewById(R.id.text_msg_info);
            holder.imageMsg = (BubbleImageView) v.findViewById(R.id.image_msg_layout);
            holder.voiceIcon = (ImageView) v.findViewById(R.id.voice_msg_icon);
            holder.fileIcon = (ImageView) v.findViewById(R.id.file_msg_icon);
            holder.fileMsgLayout = v.findViewById(R.id.file_msg_layout);
            holder.voiceMsgLayout = v.findViewById(R.id.voice_msg_layout);
            holder.maskLayout = (LinearLayout) v.findViewById(R.id.mask_layout);
            holder.textMsgLayout = v.findViewById(R.id.text_msg_layout);
            holder.fileName = (TextView) v.findViewById(R.id.file_name);
            holder.fileSize = (TextView) v.findViewById(R.id.file_size);
            holder.voiceDuration = (TextView) v.findViewById(R.id.voice_duration);
            holder.statusIcon = (ImageView) v.findViewById(R.id.status_icon);
            holder.fileStatus = (TextView) v.findViewById(R.id.file_status);
            holder.userHead = (ImageView) v.findViewById(R.id.user_head);
            holder.shareIcon = (ImageView) v.findViewById(R.id.share_msg_icon);
            holder.shareMsgLayout = v.findViewById(R.id.share_msg_layout);
            holder.shareName = (TextView) v.findViewById(R.id.share_name);
            holder.shareDesc = (TextView) v.findViewById(R.id.share_desc);
            holder.contentLayout = v.findViewById(R.id.content_layout);
            holder.emojiMsg = (ImageView) v.findViewById(R.id.emjio_msg_layout);
            v.setTag(holder);
        }

        // Text messages use the full bind sequence: the showOnly content part, time, send status,
        // avatar, name, read state, origin and a long-press menu.
        if (msg.getMsgType() == MsgTypeEnum.text) { //文字消息
            showOnly(holder, holder.textMsgLayout);
            bindTime(position, msg, holder);
            bindSendStatus(msg, holder);
            bindAvatar(position, msg, holder);
            bindSenderName(position, msg, holder);
            // The division runs first: on a 1080 px screen, 1080 / 11 = 98 and 98 * 7 = 686 px as
            // the bubble's maximum width.
            holder.textMsgInfo.setMaxWidth(screenWidth / 11 * 7);
            holder.textMsgInfo.setText(linkify(msg.getContent()));
            // LinkMovementMethod is what passes taps to the ClickableSpans that linkify added.
            holder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance()); //设置可以点击
            setLongClickMenu(msg, holder.textMsgInfo);
            bindReadState(msg, holder);
            bindMsgOriginIcon(msg, holder);
        } else if (msg.getMsgType() == MsgTypeEnum.image) { //图片消息
            showOnly(holder, holder.imageMsg);
            bindTime(position, msg, holder);
            bindSendStatus(msg, holder);
            bindAvatar(position, msg, holder);
            bindSenderName(position, msg, holder);
            bindReadState(msg, holder);
            bindMsgOriginIcon(msg, holder);
            holder.imageMsg.setBorderAlpha(50);
            holder.imageMsg.setSquare(false);
            holder.imageMsg.setTriangleHeightPx(13);
            holder.imageMsg.setMaxWidth(screenWidth / 3); //设置图片最大宽度
            holder.imageMsg.setMaxHeight(screenHeight / 3); //设置图片最大高度
            DisplayImageOptions options = ImageUtils.getImageOptions(context);
            ImageAttachment imageAttachment = (ImageAttachment) msg.getAttachment();
            if (msg.getDirect() == MsgDirectionEnum.Out) { //自己发送
                String url = "file://" + imageAttachment.getPath();
                if (TextUtils.isEmpty(imageAttachment.getPath())) {
                    url = imageAttachment.getThumbUrl();
                }
                holder.imageMsg.setArrowPosition(com.github.siyamed.shapeimageview.shader.BubbleShader.ArrowPosition.RIGHT);
                ImageLoader.getInstance().displayImage(url, holder.imageMsg, options);
            } else if (msg.getDirect() == MsgDirectionEnum.In) { //对方发送
                // Incoming images always show the thumbnail URL.
                String url = "";
                if (TextUtils.isEmpty(url)) {
                    url = imageAttachment.getThumbUrl();
                }
                if (TextUtils.isEmpty(url)) {
                    url = imageAttachment.getThumbUrl();
                }
                // The bubble arrow points right for our own images and left for incoming ones,
                // matching the side each row type sits on.
                holder.imageMsg.setArrowPosition(com.github.siyamed.shapeimageview.shader.BubbleShader.ArrowPosition.LEFT);
                ImageLoader.getInstance().displayImage(url, holder.imageMsg, options);
            }
            // Captures this row's position, which openImagePreview turns into an index among
            // images only.
            holder.imageMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openImagePreview(position);
                }
            });
            setLongClickMenu(msg, holder.imageMsg);
        } else if (msg.getMsgType() == MsgTypeEnum.audio) { //语音消息
            showOnly(holder, holder.voiceMsgLayout);
            bindTime(position, msg, holder);
            bindSendStatus(msg, holder);
            bindAvatar(position, msg, holder);
            bindSenderName(position, msg, holder);
            bindVoiceDuration(msg, holder);
            bindReadState(msg, holder);
            bindMsgOriginIcon(msg, holder);
            // Each voice row starts on the still icon for its direction, so a recycled row does
            // not keep another row's playing animation.
            if (msg.getDirect() == MsgDirectionEnum.Out) { //自己发送
                holder.voiceIcon.setImageResource(R.drawable.v_anim3);
            } else if (msg.getDirect() == MsgDirectionEnum.In) { //对方发送
                holder.voiceIcon.setImageResource(R.drawable.v_anim3_l);
            }
            holder.voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap on the icon that is playing stops playback and puts back the
                    // still frame for this message's direction.
                    if (playingVoiceView == view && AudioManager2.getInstance().isPlaying()) { //再次点击正在播放的语音则停止
                        if (msg.getDirect() == MsgDirectionEnum.In) {
                            playingVoiceView.setImageResource(R.drawable.v_anim3_l);
                        } else {
                            playingVoiceView.setImageResource(R.drawable.v_anim3);
                        }
                        AudioManager2.getInstance().stop();
                    } else {
                        // Otherwise the previously playing icon, if any, is reset using the
                        // direction stored in its tag, and this row's icon becomes the playing
                        // one, tagged with its own direction.
                        if (playingVoiceView != null) {
                            if (playingVoiceView.getTag() != null && ((MsgDirectionEnum)playingVoiceView.getTag() == MsgDirectionEnum.In)) {
                                playingVoiceView.setImageResource(R.drawable.v_anim3_l);
                            } else {
                                playingVoiceView.setImageResource(R.drawable.v_anim3);
                            }
                        }
                        playingVoiceView = holder.voiceIcon;
                        playingVoiceView.setTag(msg.getDirect()); //标记消息方向
                        if (msg.getDirect() == MsgDirectionEnum.In) {
                            playingVoiceView.setImageResource(R.drawable.voice_play_left_list);
                        } else {
                            playingVoiceView.setImageResource(R.drawable.voice_play_right_list);
                        }
                        // The cast needs the voice_play lists to be animation-list drawables.
                        // Playback starts only if the animation was not already running.
                        AnimationDrawable animationDrawable = (AnimationDrawable)playingVoiceView.getDrawable();
                        if (!animationDrawable.isRunning()) {
                            animationDrawable.start();
                            playVoice(msg);
                        }
                    }
                }
            });
            setLongClickMenu(msg, holder.voiceIcon);
        } else if (msg.getMsgType() == MsgTypeEnum.file) { //文件消息
            showOnly(holder, holder.fileMsgLayout);
            bindTime(position, msg, holder);
            bindSendStatus(msg, holder);
            bindAvatar(position, msg, holder);
            bindSenderName(position, msg, holder);
            bindReadState(msg, holder);
            FileAttachment fAttachment = (FileAttachment) msg.getAttachment();
            holder.fileName.setText(fAttachment.getDisplayName());
            bindFileStatus(msg, holder);
            bindMsgOriginIcon(msg, holder);
            LinearLayout.LayoutParams params;
            // measure(0,0) measures with UNSPECIFIED specs, which gives the natural width.
            // Anything wider than 70% of the screen is capped: on a 1080 px screen, 1080 / 10 * 7
            // = 756 px.
            holder.fileMsgLayout.measure(0,0);
            if (holder.fileMsgLayout.getMeasuredWidth() > screenWidth / 10 * 7) {
                params = new LinearLayout.LayoutParams(screenWidth / 10 * 7, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // The right margin is always 10 dp, while the left margin of 10 dp is added only for
            // outgoing files.
            params.rightMargin = DisplayUtil.dp2px(context, 10);
            if (msg.getDirect() == MsgDirectionEnum.Out) {
                params.leftMargin = DisplayUtil.dp2px(context, 10);
            }
            holder.fileMsgLayout.setLayoutParams(params);
            bindFileSize(msg, holder);
            bindFileIcon(msg, holder);
            setLongClickMenu(msg, holder.fileMsgLayout);
            // A tap opens the local copy if it exists; if not, it starts downloadFile and shows a
            // toast. The path rule is the same as in downloadFile: incoming files and
            // NimMessageAdapter outgoing files add "." plus the extension, and other outgoing
            // files use the bare path.
            holder.fileMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileAttachment attachment = (FileAttachment)msg.getAttachment();
                    attachment.getPathForSave();
                    if (msg.getDirect() != MsgDirectionEnum.Out) { //收到的消息,本地保存带文件扩展名
                        if (FileUtils2.fileExists(attachment.getPathForSave() + "." + attachment.getExtension())) {
                            FileOpener.open(new File(attachment.getPathForSave() + "." + attachment.getExtension()), context);
                        } else {
                            downloadFile(msg);
                            Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                        }
                    } else { //发送的消息,处理本地cas消息保存(没有扩展名)的问题，需要添加扩展名
                        if (msg instanceof NimMessageAdapter) {
                            if (FileUtils2.fileExists(attachment.getPathForSave() + "." + attachment.getExtension())) {
                                FileOpener.open(new File(attachment.getPathForSave() + "." + attachment.getExtension()), context);
                            } else {
                                downloadFile(msg);
                                Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (FileUtils2.fileExists(attachment.getPathForSave())) {
                                FileOpener.open(new File(attachment.getPathForSave()), context);
                            } else {
                                downloadFile(msg);
                                Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        } else if (msg.getMsgType() == MsgTypeEnum.custom) {
            // Assumes every custom attachment is a ChatMessage2. A null attachment matches no
            // branch below, and the row keeps whatever the recycled view showed.
            final ChatMessage2 chatMessage2 = (ChatMessage2)msg.getAttachment();
            // Type 9 stickers use the direction layout. getImageResId returning 0 means no
            // resource, and then the image is not set, so the recycled view's picture stays.
            if(chatMessage2 != null && 9 == chatMessage2.getType()) { //自定义表情
                showOnly(holder, holder.emojiMsg);
                bindTime(position, msg, holder);
                bindSendStatus(msg, holder);
                bindAvatar(position, msg, holder);
                bindReadState(msg, holder);
                bindSenderName(position, msg, holder);
                setLongClickMenu(msg, holder.emojiMsg);
                bindMsgOriginIcon(msg, holder);
                int resId = chatMessage2.getImageResId(context);
                if (0 != resId) {
                    ImageUtils.displayDrawableRes(resId, holder.emojiMsg);
                }
                setLongClickMenu(msg, holder.emojiMsg);
            } else if (chatMessage2 != null && 8 == chatMessage2.getType()) { //学习类分享
                showOnly(holder, holder.shareMsgLayout); //只展示分享消息
                bindTime(position, msg, holder);
                bindSendStatus(msg, holder);
                bindReadState(msg, holder);
                bindAvatar(position, msg, holder);
                bindSenderName(position, msg, holder);
                bindMsgOriginIcon(msg, holder);
                LinearLayout.LayoutParams params;
                holder.shareMsgLayout.measure(0,0);
                if (holder.shareMsgLayout.getMeasuredWidth() > screenWidth / 10 * 7) {
                    params = new LinearLayout.LayoutParams(screenWidth / 10 * 7, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                if (msg.getDirect() == MsgDirectionEnum.Out) {
                    params.leftMargin = DisplayUtil.dp2px(context, 10);
                }
                params.rightMargin = DisplayUtil.dp2px(context, 10);
                holder.shareMsgLayout.setLayoutParams(params);
                DisplayImageOptions options = ImageUtils.getImageOptions(context);
                // Shares carry their data either in getContent() or, if that is null, in
                // getChatShareMsgEntity(). Both paths fill the same views and dispatch clicks the
                // same way.
                if (chatMessage2.getContent() != null) {
                    holder.shareName.setText(chatMessage2.getContent().getTitle() == null ? "" :
                            chatMessage2.getContent().getTitle());
                    holder.shareDesc.setText(chatMessage2.getContent().getShortTitle() == null ? "" :
                            chatMessage2.getContent().getShortTitle());
                    ImageLoader.getInstance().displayImage(chatMessage2.getContent().getHeadImg(), holder.shareIcon, options);
                    holder.shareMsgLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (chatMessage2.getContent() != null) {
                                StudyEntity studyEntity = new StudyEntity();
                                // Content type 1 opens a product page, 2 an article, 3 the in-app
                                // browser and 4 a classroom. Any other type does nothing on tap.
                                switch (chatMessage2.getContent().getType()) {
                                    case 1:
                                        ProductDetailPageActivity.start10(context, chatMessage2.getContent().getProductDetailEntity());
                                        break;
                                    case 2:
                                        ArticleActivity.start(context, chatMessage2.getContent().getStudyEntity());
                                        break;
                                    case 3:
                                        BrowserActivity.start2(context, chatMessage2.getContent().getBrowserParamEntity());
                                        break;
                                    case 4:
                                        ClassroomActivity.start(context, chatMessage2.getContent().getStudyEntity());
                                        break;
                                }
                            }
                        }
                    });
                } else {
                    // If both sources are null, the name, description and icon keep the recycled
                    // view's values, and the tap does nothing.
                    final ChatShareMsgEntity chatShareMsgEntity = chatMessage2.getChatShareMsgEntity();
                    if (chatShareMsgEntity != null) {
                        holder.shareName.setText(chatShareMsgEntity.getTitle() == null ? "" :
                                chatShareMsgEntity.getTitle());
                        holder.shareDesc.setText(chatShareMsgEntity.getShortTitle() == null ? "" :
                                chatShareMsgEntity.getShortTitle());
                        ImageLoader.getInstance().displayImage(chatShareMsgEntity.getHeadImg(), holder.shareIcon, options);
                    }
                    holder.shareMsgLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (chatShareMsgEntity != null) {
                                StudyEntity studyEntity = new StudyEntity();
                                switch (chatShareMsgEntity.getType()) {
                                    case 1:
                                        ProductDetailPageActivity.start10(context, chatShareMsgEntity.getProductDetailEntity());
                                        break;
                                    case 2:
                                        ArticleActivity.start(context, chatShareMsgEntity.getStudyEntity());
                                        break;
                                    case 3:
                                        BrowserActivity.start2(context, chatShareMsgEntity.getBrowserParamEntity());
                                        break;
                                    case 4:
                                        ClassroomActivity.start(context, chatShareMsgEntity.getStudyEntity());
                                        break;
                                }
                            }
                        }
                    });
                }
            } else if(chatMessage2 != null && chatMessage2.getContent() != null
                    && chatMessage2.getContent().getData() != null
                    && (10 == chatMessage2.getType() || chatMessage2.getType() == 16)){
                // Order rows (types 10 and 16, view type 4) are filled only when the content and
                // its data are present. Each null string shows as empty, and the amount is set as
                // given.
                holder.productName.setText(chatMessage2.getContent().getData().getProductName() == null ? "" :
                        chatMessage2.getContent().getData().getProductName());
                holder.orderId.setText(chatMessage2.getContent().getData().getOrderId() == null ? "" :
                        chatMessage2.getContent().getData().getOrderId());
                holder.holderName.setText(chatMessage2.getContent().getData().getHolderName() == null ? "" :
                        chatMessage2.getContent().getData().getHolderName());
                holder.insureName.setText(chatMessage2.getContent().getData().getInsureName() == null ? "" :
                        chatMessage2.getContent().getData().getInsureName());
                holder.createTime.setText(chatMessage2.getContent().getData().getCreateTime() == null ? "" :
                        chatMessage2.getContent().getData().getCreateTime());
                holder.statusText.setText(chatMessage2.getContent().getData().getStatusCn() == null ? "" :
                        chatMessage2.getContent().getData().getStatusCn());
                holder.amount.setText(chatMessage2.getContent().getData().getAmount());
                // The fail reason and person description rows are shown only when their values are
                // not null, so each bind sets both visibility states on the recycled view.
                if (chatMessage2.getContent().getData().getFailReason() == null) {
                    holder.failReasonLayout.setVisibility(View.GONE);
                } else {
                    holder.failReasonLayout.setVisibility(View.VISIBLE);
                    holder.failReason.setText(chatMessage2.getContent().getData().getFailReason() == null ? "" :
                            chatMessage2.getContent().getData().getFailReason());
                }
                if (chatMessage2.getContent().getData().getPersonDesc() == null) {
                    holder.personDescLayout.setVisibility(View.GONE);
                } else {
                    holder.personDescLayout.setVisibility(View.VISIBLE);
                    holder.personDescText.setText(chatMessage2.getContent().getData().getPersonDesc() == null ? "" :
                            chatMessage2.getContent().getData().getPersonDesc());
                }
            } else if(chatMessage2 != null && 11 == chatMessage2.getType()
                    && chatMessage2.getContent().getTitle() != null) { //推送消息
                // Type 11 with a title uses the push card layout (view type 7). The content text
                // is parsed as HTML, and the title, button word and icon are set only when
                // getOptType is not null.
                Log.d("abcdef", "getView: " + chatMessage2.getType());
                holder.fanganLayout.setVisibility(View.VISIBLE);
                chatMessage2.getChatFlowStepEntity();
                if (chatMessage2.getOptType() != null) {
                    if (chatMessage2.getContent() != null) {
                        holder.tuisongContent.setText(Html.fromHtml(chatMessage2.getContent().getText() == null ? "" :
                                chatMessage2.getContent().getText()));
                    }
                    // getOptType is unboxed for the switch: 1 gives 填写, 2 gives 预约, 3 and 0 give
                    // 查看, 4 gives 评价. Other values leave the title, button and icon as the
                    // recycled view had them.
                    switch (chatMessage2.getOptType()) {
                        case 1:
                            holder.tuisongTitle.setText(chatMessage2.getContent().getTitle());
                            holder.tuisongCheck.setText("填写");
                            holder.fanganIcon.setBackgroundResource(R.drawable.chat_jiating);
                            break;
                        case 2:
                            holder.tuisongTitle.setText(chatMessage2.getContent().getTitle());
                            holder.tuisongCheck.setText("预约");
                            holder.fanganIcon.setBackgroundResource(R.drawable.chat_goutong);
                            break;
                        case 3:
                            holder.tuisongTitle.setText(chatMessage2.getContent().getTitle());
                            holder.tuisongCheck.setText("查看");
                            holder.fanganIcon.setBackgroundResource(R.drawable.chat_plan);
                            break;
                        case 4:
                            holder.tuisongTitle.setText(chatMessage2.getContent().getTitle());
                            holder.tuisongCheck.setText("评价");
                            holder.fanganIcon.setBackgroundResource(R.drawable.chat_pingjia);
                            break;
                        case 0:
                            holder.tuisongTitle.setText(chatMessage2.getContent().getTitle());
                            holder.tuisongCheck.setText("查看");
                            holder.fanganIcon.setBackgroundResource(R.drawable.chat_jiating);
                    }
                }
                // A tap on the card only shows a toast saying the action must be done after
                // logging into the back end.
                holder.fanganLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "请在登录后台进行操作", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if(chatMessage2 != null && 12 == chatMessage2.getType()) { //订单消息
                // Type 12 order messages reuse the direction text layout but show the order info
                // text without linkify, read state or a long-press menu. setOnClickListener(null)
                // clears any click listener left by an earlier use of the view.
                showOnly(holder, holder.textMsgLayout);
                bindTime(position, msg, holder);
                bindSendStatus(msg, holder);
                bindAvatar(position, msg, holder);
                bindSenderName(position, msg, holder);
                bindMsgOriginIcon(msg, holder);
                holder.textMsgInfo.setMaxWidth(screenWidth / 10 * 7);
                holder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance()); //设置可以点击
                OrderMsgEntity orderMsgEntity = chatMessage2.getOrderMsgEntity();
                if (orderMsgEntity != null) {
                    holder.textMsgInfo.setText(orderMsgEntity.getOrderInfo());
                    holder.textMsgInfo.setOnClickListener(null);
                }
            } else if (chatMessage2 != null && 11 == chatMessage2.getType() && chatMessage2.getContent().getTitle() == null) {
                // Type 11 without a title is drawn as HTML text in the direction layout. Unlike
                // plain text, it gets no read state, origin label or long-press menu.
                showOnly(holder, holder.textMsgLayout);
                bindTime(position, msg, holder);
                bindSendStatus(msg, holder);
                bindAvatar(position, msg, holder);
                bindSenderName(position, msg, holder);
                holder.textMsgInfo.setMaxWidth(screenWidth / 10 * 7);
                if (chatMessage2.getContent() != null) {
                    holder.textMsgInfo.setText(Html.fromHtml(chatMessage2.getContent().getText() == null ? "" :
                            chatMessage2.getContent().getText()));
                }
            } else if (chatMessage2 != null && 5 == chatMessage2.getType()) { //撤回消息提示
                // The recall hint uses the message content as the name of whoever recalled it. The
                // local notice built after our own recall has empty content, so it reads 你撤回了一条消息.
                holder.hintLayout.setVisibility(View.VISIBLE);
                holder.hintLayout2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg.getContent())) { //显示{msg.getContent()}撤回了一条消息
                    holder.hintMsg.setText(msg.getContent() + "撤回了一条消息");
                } else {
                    holder.hintMsg.setText("你撤回了一条消息");
                }
            } else if (chatMessage2 != null && 4 == chatMessage2.getType()){
                // Type 4 transfer rows show the operator followed by 转接 and the remark, both read
                // from the content's data.
                if (chatMessage2.getContent() != null) {
                    holder.remarkName.setText(chatMessage2.getContent().getData().getOperator() + "转接");
                    holder.remarkText.setText(chatMessage2.getContent().getData().getRemark());
                }
            } else if (chatMessage2 != null && 100 == chatMessage2.getType()) {
                // Type 100 shows which service agent is handling the user: the message content
                // followed by the customer's real name in brackets. The second hint line is
                // hidden.
                holder.hintLayout.setVisibility(View.VISIBLE);
                holder.hintMsg.setText("用户正在被 " + msg.getContent() + "(" + chatMessage2.getCustomerRealName() + ")接待");
                holder.hintMsg2.setVisibility(View.GONE);
                holder.hintLayout2.setVisibility(View.GONE);
            } else if (chatMessage2 != null && 32 == chatMessage2.getType()) {
                // Type 32 shows the consult entrance taken from the message content.
                holder.consultEntranceText.setText("咨询入口：" + msg.getContent());
            } else if (chatMessage2 != null && 14 == chatMessage2.getType()) {
                // Type 14 shows only the message time, formatted with dateTimeFormat.
                holder.tenTime.setText(String.valueOf(TimeUtil.dateTimeFormat.get().format(msg.getTime())));
            } else if (chatMessage2 != null && 15 == chatMessage2.getType()) {
                // Type 15 renders its trimmed text as HTML; a null text leaves the view as
                // recycled.
                if( chatMessage2.getContent().getText() != null){
                    holder.richText.setText(Html.fromHtml(chatMessage2.getContent().getText().trim()));
                }
            } else if (chatMessage2 != null && 101 == chatMessage2.getType()) { //重连
                // Type 101 shows the reconnect bar instead of the hint text, and a tap passes 0 to
                // actionListener.
                holder.hintLayout2.setVisibility(View.VISIBLE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.reconnectText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (actionListener != null) {
                            actionListener.onResult(0);
                        }
                    }
                });
            }
        } else {
            // Message types other than text, image, audio, file and custom hide the whole content
            // area.
            holder.contentLayout.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * 刷新聊天界面
     * @param messages
     * @param otherSideAccid
     * @param lastReadTime 对方最后已读时间
     * @param displayName
     * @param headUrl
     */
    public void refresh(List<IMMessage> messages, String otherSideAccid,
                        long lastReadTime, String displayName, String headUrl) {
        // Swaps in a new list object rather than copying, and sets the values that bindAvatar,
        // bindSenderName and setReadStatusText depend on before redrawing. For example,
        // lastReadTime 1000 marks outgoing messages at or before time 1000 as read.
        this.sessionId = otherSideAccid;
        this.displayName = displayName;
        this.headUrl = headUrl;
        this.messages = messages;
        this.lastReadTime = lastReadTime; //用这里的时间戳与自己消息时间戳进行比较,来显示"已读"
        notifyDataSetChanged();
    }
}
