/*
 * Turns a list of IM messages into chat rows for a ListView, choosing one of eight layouts per row
 * from the message direction and, for custom messages, the CustomChatMsg type code. getView
 * inflates a layout or reuses a recycled one whose ViewHolder has the same view type, then
 * branches on message type and calls the shared bind helpers for time header, send status, avatar,
 * sender name, read mark and origin label. The adapter reads the caller's message list directly
 * and also changes it: a successful recall swaps in a notice message, and resending or downloading
 * changes status or files. Each such change ends with notifyDataSetChanged. A long-press popup
 * menu and the currently animating voice icon are held in fields shared by all rows.
 */
package com.velvavex.agent.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.BubbleImageView;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatUserInformationActivity;
import com.velvavex.agent.activity.ClassroomActivity;
import com.velvavex.agent.activity.InsurancePolicyImageActivity4;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.activity.RegistrationPushToRecordDetailActivity;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatFlowStepEntity;
import com.velvavex.agent.entity.ChatInsuranceRemindEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.message.CustomChatMsg;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * IM聊天消息项转换器
 */
public class ChatCustomerAdapter extends BaseAdapter {

    /**
     * Log tag used when a file download fails and when a registration type cannot be parsed as a
     * number.
     */
    private static final String TAG = "ChatCustomerAdapter";

    /**
     * getItemViewType only returns values 0 to 7, so every returned type stays below this count,
     * as BaseAdapter requires.
     */
    private static final int VIEW_TYPE_COUNT = 100;
    private Context context;
    /**
     * The long-press menu most recently shown; each long press replaces it. Link spans check it,
     * so a tap while the menu is up does not also open a link.
     */
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private List<IMMessage> messages;
    /**
     * Set only through updateData. Zero means no read time is known, and the message's own
     * remote-read flag is used instead. A positive value marks every outgoing message at or before
     * that time as read.
     */
    private long lastReadTime = 0;
    /**
     * Avatar URL for incoming messages only; outgoing avatars are looked up per sender account in
     * AppPreferences.
     */
    private String headUrl;
    /**
     * Session used as the target of the recall notice message and as the user opened from the
     * incoming avatar; updateData can replace it.
     */
    private String sessionId;
    /**
     * Screen size is read once in the constructor and used to cap bubble widths: 7/11 for plain
     * text, 7/10 for files, shares and custom text, and 1/3 in each direction for images.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Icon of the voice row whose animation is running. Its tag holds that message's direction, so
     * a tap on another row can reset it to the matching static left or right frame.
     */
    private ImageView voicePlayingView;
    /**
     * Receives the value 0 when the reconnect text in a type-101 hint row is tapped.
     */
    private ResultCallback<Integer> listener;

    /**
     * The list reference is kept as passed; the recall callback later sets and removes items in
     * this same list.
     */
    public ChatCustomerAdapter(Context context, List<IMMessage> messages, String headUrl, String sessionId, ResultCallback<Integer> listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messages = messages;

        this.headUrl = headUrl;

        this.sessionId = sessionId;

        screenWidth = DisplayUtil.getScreenWidth(context);
        screenHeight = DisplayUtil.getScreenHeight(context);

        this.listener = listener;
    }

    /**
     * The time header is shown on the first row and on any row whose message is more than two
     * minutes (120000 ms) after the previous row's message. The label text is set even while the
     * header is hidden.
     */
    private void bindTime(int position, IMMessage message, ViewHolder holder) {
        if (position > 0) {
            // Example: previous message at 10:00:00 and this one at 10:02:01 gives 121000 ms,
            // which is above 120000, so the header shows. At exactly 10:02:00 the gap is 120000,
            // not greater, so it is hidden.
            if (message.getTime() - messages.get(position - 1).getTime() > 2 * 60 * 1000) {
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                holder.msgTime.setVisibility(View.GONE);
            }
        } else {
            holder.msgTime.setVisibility(View.VISIBLE);
        }

        // Today gets todayFormat, the two prior days get fixed words, and anything older gets
        // dayFormat. The checks run in this order, so a message from today never reaches the
        // day-based labels.
        if (TimeUtil.isToday(message.getTime())) {
            holder.msgTime.setText(String.valueOf(TimeUtil.todayFormat.get().format(message.getTime())));
        } else if (TimeUtil.isYesterday(message.getTime())) {
            holder.msgTime.setText("昨天");
        } else if (TimeUtil.isDayBeforeYesterday(message.getTime())) {
            holder.msgTime.setText("前天");
        } else {
            holder.msgTime.setText(String.valueOf(TimeUtil.dayFormat.get().format(message.getTime())));

        }
    }

    /**
     * A recycled holder may still show another kind of content from its last message, so all six
     * content views are hidden before the wanted one is shown. contentLayout is made visible again
     * because the unknown-type branch of getView hides it.
     */
    private void showContentView(ViewHolder holder, View view) {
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
     * Only outgoing messages get a read mark. A local extension entry userEnterType of 5 forces
     * the mark visible; a missing map, a missing key or any other value falls back to
     * bindRemoteReadStatus. The entry must be stored as an Integer, because the unboxing cast
     * throws for any other type.
     */
    private void bindLocalReadStatus(IMMessage message, ViewHolder holder) {
        if (message.getDirect() == MsgDirectionEnum.Out) {
            Map<String, Object> remoteExt = message.getLocalExtension();
            if (remoteExt != null) {
                Object userEnterTypeObj = remoteExt.get("userEnterType");
                if (userEnterTypeObj != null) {
                    int userEnterType = (int) userEnterTypeObj;
                    if (5 == userEnterType) {
                        holder.readIcon.setVisibility(View.VISIBLE);
                    } else {
                        bindRemoteReadStatus(message, holder);
                    }
                } else {
                    bindRemoteReadStatus(message, holder);
                }
            } else {
                bindRemoteReadStatus(message, holder);
            }
        }
    }

    /**
     * NimMessageAdapter messages always use their own remote-read flag. Other messages compare
     * their time to lastReadTime when it is set. Example: with lastReadTime 1000, a message at 900
     * shows the mark and one at 1100 hides it. With lastReadTime 0 they also fall back to
     * isRemoteRead.
     */
    private void bindRemoteReadStatus(IMMessage message, ViewHolder holder) {
        if (message instanceof NimMessageAdapter) {
            if (message.isRemoteRead()) {
                holder.readIcon.setVisibility(View.VISIBLE);
            } else {
                holder.readIcon.setVisibility(View.GONE);
            }
        } else {
            if (lastReadTime > 0) {
                if (message.getTime() <= lastReadTime) {
                    holder.readIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.readIcon.setVisibility(View.GONE);
                }
            } else {
                if (message.isRemoteRead()) {
                    holder.readIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.readIcon.setVisibility(View.GONE);
                }
            }

        }
    }

    // 长按显示撤回和复制
    private void setupLongClickMenu(IMMessage message, View view) {
        if ((message.getDirect() == MsgDirectionEnum.In && message.getMsgType() == MsgTypeEnum.text) || message.getDirect() == MsgDirectionEnum.Out) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // w is the anchor width and h is the negated anchor height. The drop-down
                    // offsets below use them to center the menu horizontally and lift it above the
                    // anchor.
                    int w = v.getRight() - v.getLeft();
                    int h = v.getTop() - v.getBottom();
                    View longlick_item = inflater.inflate(R.layout.copy_recall, null);
                    // The popup is a fixed 116 by 37 dp and focusable. With the background
                    // drawable set on the next line, a touch outside dismisses it.
                    popupWindow = new PopupWindow(longlick_item, DisplayUtil.dip2px(context, 116), DisplayUtil.dip2px(context, 37), true);
                    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_chehui_fuzhi));
                    TextView tv_recall = (TextView) longlick_item.findViewById(R.id.tv_recall);
                    TextView tv_copy = (TextView) longlick_item.findViewById(R.id.tv_copy);
                    if (message.getDirect() == MsgDirectionEnum.In) {
                        tv_recall.setVisibility(View.GONE);
                    }
                    if (message.getMsgType() != MsgTypeEnum.text) {
                        tv_copy.setVisibility(View.GONE);
                    }

                    // 复制
                    tv_copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only text content goes to the clipboard; in every case the tap
                            // closes the menu.
                            if (message.getMsgType() == MsgTypeEnum.text) {
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(message.getContent());
                            }
                            popupWindow.dismiss();
                        }
                    });

                    // 撤回
                    tv_recall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For a NimMessageAdapter wrapper, the message the IM service stored
                            // under the same UUID is looked up and recalled instead. If none is
                            // found, the wrapper itself is passed to revokeMessage.
                            IMMessage message2Del = message;
                            if(message instanceof NimMessageAdapter){
                                List<String> uuid = new ArrayList<String>();
                                uuid.add(message.getUuid());
                                List<IMMessage> list = ImService.getInstance(context).queryMessageListByUuid(uuid);
                                if(list.size()>0){
                                    message2Del = list.get(0);
                                }
                            }
                            NIMClient.getService(MsgService.class).revokeMessage(message2Del).setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // After a successful recall, a custom type-5 message with
                                    // empty content takes the original's place. getItemViewType
                                    // maps it to the hint layout, and getView renders it as the
                                    // self-recall notice. It is saved locally with the original's
                                    // time so it sorts where the recalled message was.
                                    CustomChatMsg customChatMsg = new CustomChatMsg(5);
                                    IMMessage imMsg = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, "", customChatMsg);
                                    for (int i = 0; i < messages.size(); i++) {
                                        IMMessage msg = messages.get(i);
                                        // Matching is by UUID, not by object, so the list entry is
                                        // found even when it is a different instance from the
                                        // message that was recalled.
                                        if(msg.getUuid().equals(message.getUuid())){
                                            // 把message替换成自定义消息
                                            messages.set(i, imMsg);
                                            imMsg.setStatus(MsgStatusEnum.success);
                                            ImService.getInstance(context).saveMessageToLocal(imMsg, false, message.getTime());
                                            break;
                                        }
                                    }
                                    messages.remove(message);

                                    notifyDataSetChanged();

                                    popupWindow.dismiss();
                                }

                                @Override
                                public void onFailed(int code) {
                                    // 508 is the only failure code with its own message, which
                                    // says messages older than two minutes cannot be recalled.
                                    // Every other failure or exception just closes the menu.
                                    if (code == 508) {
                                        Toast.makeText(context, "发送时间超过2分钟的消息，不能被撤回", Toast.LENGTH_SHORT).show();
                                    }
                                    popupWindow.dismiss();
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    popupWindow.dismiss();
                                }
                            });
                        }
                    });

                    // showAsDropDown puts the popup under the anchor. The x offset w/2 - width/2
                    // centers it, and the y offset h - height, with h negative, moves it up by the
                    // anchor height plus the popup height. Example: a 100 px anchor and a 111 px
                    // popup give a y offset of -211, so the popup's bottom meets the anchor's top.
                    popupWindow.showAsDropDown(v, w / 2 - popupWindow.getWidth() / 2, h - popupWindow.getHeight());

                    // Returning true consumes the long press, so no click is delivered to the same
                    // view afterwards.
                    return true;
                }
            });
        }
    }

    /**
     * Outgoing rows look up the headImgUrl stored for the sending account, falling back to the
     * doctor drawable. Incoming rows use the session avatar, and tapping it opens the user
     * information page for sessionId.
     */
    private void bindAvatar(IMMessage message, ViewHolder holder) {
        if (message.getDirect() == MsgDirectionEnum.Out) {//右边
            String headUrl = AppPreferences.getInstance().getCustomerServiceInfo(message.getFromAccount(), "headImgUrl");
            ImageLoader.getInstance().displayImage(headUrl, holder.userHead, ImageUtils.initLoaderWithResource(context, R.drawable.doctor_headimg));
        } else {
            ImageLoader.getInstance().displayImage(headUrl, holder.userHead, ImageUtils.initLoaderWithResource(context, R.drawable.icons_head_default_consult));
            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUserInformationActivity.start(context, sessionId);
                }
            });
        }
    }

    /**
     * Durations are in milliseconds. From 1 to 30 s the label shows whole seconds, and the
     * division is integer before Math.round, so 2900 ms shows 2 and not 3. Above 30000 ms it shows
     * 30"+, and below 1000 ms, zero included, it shows 1".
     */
    private void bindAudioDuration(IMMessage message, ViewHolder holder) {
        AudioAttachment msgAttachment = (AudioAttachment) message.getAttachment();
        long duration = msgAttachment.getDuration();
        if (duration >= 1000 && duration <= 30000) {
            holder.voiceDuration.setText(String.valueOf(Math.round(duration / 1000)) + "\"");
        } else if (duration > 30000) {
            holder.voiceDuration.setText("30\"+");
        } else {
            holder.voiceDuration.setText("1\"");
        }
    }

    /**
     * Downloads the attachment URL as bytes and writes them where the file-click handler and
     * bindFileStatus will look. Incoming and NimMessageAdapter messages use the save path plus "."
     * and the extension; other outgoing messages use the save path as is. Null bytes are ignored,
     * and a failure is only logged.
     */
    private void downloadAttachment(final IMMessage message) {
        final FileAttachment attachment = (FileAttachment) message.getAttachment();
        AgentApi.downloadFile(attachment.getUrl(), new ResponseCallback<byte[]>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
                Log.e(TAG, throwable.getMessage(), throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    String localPath;
                    if (message.getDirect() == MsgDirectionEnum.In) {
                        localPath = attachment.getPathForSave() + "." + attachment.getExtension();
                    } else if (message instanceof NimMessageAdapter) {
                        localPath = attachment.getPathForSave() + "." + attachment.getExtension();
                    } else {
                        localPath = attachment.getPathForSave();
                    }
                    MsgAccessoryCacheUtil.writeBytesToFile(new File(localPath), bytes);
                    // The refresh lets bindFileStatus see the new file, so an incoming row
                    // switches to [已下载].
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * True only when scheme, host and effective port all match one of the fixed origins; scheme
     * and host are compared ignoring case, and path and query are not checked. A null URL, or one
     * that parses without a scheme or host, such as a bare domain with no scheme, returns false.
     */
    private static boolean isAppPageUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        String[] origins = {
                "https://portal-a.example",
                "https://portal-b.example",
                "http://192.168.96.54:8080",
                "https://portal-c.example",
                "https://portal-d.example"
        };
        // Ports are compared after defaulting. An https origin written without a port matches the
        // same host given as :443, but not as :8443.
        for (String origin : origins) {
            Uri originUri = Uri.parse(origin);
            if (scheme.equalsIgnoreCase(originUri.getScheme())
                    && host.equalsIgnoreCase(originUri.getHost())
                    && effectivePort(uri) == effectivePort(originUri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the explicit port if the URI has one (getPort gives -1 when absent), otherwise 443
     * for https and 80 for any other scheme, including plain http.
     */
    private static int effectivePort(Uri uri) {
        int port = uri.getPort();
        if (port != -1) {
            return port;
        }
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    /**
     * Builds a span string over the whole content. Each match UrlUtils reports as urlType gets a
     * clickable span and a link-colored span over the range from start to end, excluding end.
     * Other match types stay plain text.
     */
    private SpannableString buildLinkText(final String content) {
        List<UrlUtils.UrlMatch> urls = UrlUtils.findUrls(content);
		SpannableString spanableInfo = new SpannableString(content);
        for (final UrlUtils.UrlMatch url : urls) {
            if (UrlUtils.urlType == url.getType()) {
                int start = url.getStart();
                int end = url.getEnd();
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // A link opens only when no long-press menu exists or the last one is no
                        // longer showing. URLs on the fixed app origins open in BrowserActivity
                        // with openFastClose set; anything else goes to the system through an
                        // ACTION_VIEW intent.
                        if (popupWindow != null && !popupWindow.isShowing() || popupWindow == null) {
                            if (isAppPageUrl(url.getUrl())) {
                                BrowserParamEntity entity = new BrowserParamEntity();
                                entity.setUrl(url.getUrl());
                                entity.setOpenFastClose(true);
                                BrowserActivity.start2(context, entity);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(url.getUrl());
                                intent.setData(content_url);
                                context.startActivity(intent);
                            }
                        }
                    }
                };
                spanableInfo.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ui_lib_link)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
		return spanableInfo;
    }

    /**
     * Only incoming rows are touched, because only the incoming text layout looks up
     * wechatMsgText. The label shows when the remote extension entry msgOrigin equals 2; a missing
     * map, key or other value hides it. As with userEnterType, the entry must be an Integer for
     * the cast to succeed.
     */
    private void bindMsgOrigin(IMMessage message, ViewHolder holder) {
        if (message.getDirect() == MsgDirectionEnum.In) {//左边
            Map<String, Object> remoteExt = message.getRemoteExtension();
            if (remoteExt != null) {
                Object msgOriginObj = remoteExt.get("msgOrigin");
                if (msgOriginObj != null) {
                    int msgOrigin = (int) msgOriginObj;
                    if (2 == msgOrigin) {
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
     * Picks a local path first. NimMessageAdapter messages use the save path, with ".mp3" added
     * for outgoing ones, and other messages use the attachment path. When that file does not exist
     * the remote URL is passed instead. Playback is skipped only if the chosen value is null.
     */
    private void playVoice(final IMMessage message) {
        AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
        String path;
        if (message instanceof NimMessageAdapter) {
            if (message.getDirect() == MsgDirectionEnum.In) {
                path = audioAttachment.getPathForSave();
            } else {
                path = audioAttachment.getPathForSave() + ".mp3";
            }
        } else {
            path = audioAttachment.getPath();
        }
        if (!FileUtils2.exists(path)) {
            path = audioAttachment.getUrl();
        }
        if (path != null) {
            // On completion the icon held in voicePlayingView at that moment goes back to its
            // static frame for this message's direction, and the player is stopped.
            AudioManager2.getInstance().play(path, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (message.getDirect() == MsgDirectionEnum.In) {//左边
                        voicePlayingView.setImageResource(R.drawable.v_anim3_l);
                    } else {
                        voicePlayingView.setImageResource(R.drawable.v_anim3);
                    }

                    AudioManager2.getInstance().stop();
                }
            });
        }
    }

    /**
     * Collects the URL of every image message in list order and works out where the tapped row
     * falls among them. Example: images at rows 1, 3 and 4 with row 3 tapped give index 1. The
     * preview opens at that index, and a local broadcast with action 2005 follows.
     */
    private void openImagePreview(int currentClickPosition) {
        //处理图片预览
        List<com.photoselector.model.PhotoModel> imageItems = new ArrayList<com.photoselector.model.PhotoModel>();
        int index = 0;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            IMMessage tempMessage = messages.get(i);
            if (tempMessage.getMsgType() == MsgTypeEnum.image) {
                com.photoselector.model.PhotoModel photo = new com.photoselector.model.PhotoModel();
                ImageAttachment imageAttachment = (ImageAttachment) tempMessage.getAttachment();
                photo.setOriginalPath(imageAttachment.getUrl());
                imageItems.add(photo);
                list.add(imageAttachment.getUrl());
                if (i == currentClickPosition) {
                    index = imageItems.size() - 1;
                }
            }
        }
        InsurancePolicyImageActivity4.start(context, list, index);

        Intent broadIntent = new Intent("com.velvavex.agent.BROADCAST_CHAT");
        broadIntent.putExtra("action", 2005);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadIntent);
    }

    /**
     * The status is set to sending and the view refreshed first, so the spinner shows before the
     * send starts. Each outcome then writes success or fail into the same message object and
     * refreshes again. A failed row therefore gets its resend icon back.
     */
    private void resendMessage(final IMMessage message) {
        message.setStatus(MsgStatusEnum.sending);
        notifyDataSetChanged();

        InvocationFuture<Void> future = ImService.getInstance(context).sendMessage(message, true);
        future.setCallback(new RequestCallback<Void>() {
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
     * Incoming rows hide the name. Outgoing rows show "系统消息" for either casing of the placeholder
     * account id, and also for any account without stored customer-service info. A known account
     * shows its stored nickname, or an empty label when that is null.
     */
    private void bindSenderName(IMMessage message, ViewHolder holder) {
        if (message.getDirect() == MsgDirectionEnum.In) {//左边
            holder.userName.setVisibility(View.GONE);
        } else if (message.getDirect() == MsgDirectionEnum.Out) {//右边
            holder.userName.setVisibility(View.VISIBLE);
            if ("sys_vir_wait_acc_person".equals(message.getFromAccount())
                    || "SYS_VIR_WAIT_ACC_PERSON".equals(message.getFromAccount())) {
                holder.userName.setText("系统消息");
            } else {
                String displayName = AppPreferences.getInstance().getCustomerServiceInfo(message.getFromAccount(), "nickname");
                if (AppPreferences.getInstance().hasCustomerService(message.getFromAccount())) {
                    holder.userName.setText(displayName == null ? "" : (displayName));
                } else {
                    holder.userName.setText("系统消息");
                }
            }
        }
    }

    /**
     * The extension match is case-sensitive, so "DOCX" or "PDF" falls through to the generic file
     * icon.
     */
    private void bindFileIcon(IMMessage message, ViewHolder holder) {
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();

        if ("doc".equals(fileAttachment.getExtension()) || "docx".equals(fileAttachment.getExtension())) {
            holder.fileIcon.setImageResource(R.drawable.icon_file_word_bg);
        } else if ("xlsx".equals(fileAttachment.getExtension()) || "xls".equals(fileAttachment.getExtension())) {
            holder.fileIcon.setImageResource(R.drawable.icon_file_excel_bg);
        } else if ("pdf".equals(fileAttachment.getExtension())) {
            holder.fileIcon.setImageResource(R.drawable.icon_file_pdf_bg);
        } else {
            holder.fileIcon.setImageResource(R.drawable.icon_file_other_file_bg);
        }
    }

    /**
     * An incoming file counts as downloaded when the save path plus "." and the extension exists,
     * which is the same path downloadAttachment writes for incoming files. Outgoing files only
     * report whether the send succeeded.
     */
    private void bindFileStatus(IMMessage message, ViewHolder holder) {
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        if (message.getDirect() == MsgDirectionEnum.In) {
            if (FileUtils2.exists(fileAttachment.getPathForSave() + "." + fileAttachment.getExtension())) {
                holder.fileStatus.setText("[已下载]");
            } else {
                holder.fileStatus.setText("[未下载]");
            }
        } else if (message.getDirect() == MsgDirectionEnum.Out) {
            if (message.getStatus() == MsgStatusEnum.success) {
                holder.fileStatus.setText("[已发送]");
            } else {
                holder.fileStatus.setText("[未发送]");
            }
        }
    }

    /**
     * The byte count from the attachment is formatted for display by FileUtils2.
     */
    private void bindFileSize(IMMessage message, ViewHolder holder) {
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        holder.fileSize.setText(FileUtils2.formatFileSize(fileAttachment.getSize()));
    }

    /**
     * Only outgoing rows show send state. While sending, a gray mask covers the bubble and an
     * image drops to 20% opacity; otherwise both are restored. Success hides the status icon,
     * failure shows a tappable resend icon, and sending shows the animated spinner. Voice duration
     * is visible only on success. Incoming rows always hide the status icon.
     */
    private void bindSendStatus(IMMessage message, ViewHolder holder) {
        if (message.getDirect() == MsgDirectionEnum.Out) {
            if (message.getStatus() == MsgStatusEnum.sending) {
                if (message.getMsgType() == MsgTypeEnum.image) {
                    holder.imageMsg.setAlpha(0.2f);
                }
                holder.maskLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else {
                if (message.getMsgType() == MsgTypeEnum.image) {
                    holder.imageMsg.setAlpha(1.0f);
                }
                holder.maskLayout.setBackgroundColor(context.getResources().getColor(R.color.translucent));
            }
            if (message.getStatus() == MsgStatusEnum.success) {
                holder.statusIcon.clearAnimation();
                holder.statusIcon.setVisibility(View.GONE);
                if (message.getMsgType() == MsgTypeEnum.audio) {
                    holder.voiceDuration.setVisibility(View.VISIBLE);
                }
            } else if (message.getStatus() == MsgStatusEnum.fail) {
                holder.statusIcon.clearAnimation();
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.send_fail);
                if (message.getMsgType() == MsgTypeEnum.audio) {
                    holder.voiceDuration.setVisibility(View.GONE);
                }
                holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendMessage(message);
                    }
                });
            } else if (message.getStatus() == MsgStatusEnum.sending) {
                if (message.getMsgType() == MsgTypeEnum.audio) {
                    holder.voiceDuration.setVisibility(View.GONE);
                }
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.pull_ref_pb);
                // The cast needs pull_ref_pb to be an animation-list drawable. Starting only when
                // not already running keeps a rebind from restarting the spinner.
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.statusIcon.getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The count and items come straight from the current list reference, which updateData may
     * swap.
     */
    public int getCount() {
        return messages.size();
    }

    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * Positions double as ids, so an id only stays valid until the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Custom type 17 maps to 7, the flow-step card, and types 5, 4, 100 and 101 map to 2, the
     * shared hint layout. Types 32, 10, 14 and 15 map to 3, 4, 5 and 6. Everything else maps to 0
     * if incoming and 1 if outgoing; that covers text, image, audio and file, and custom types 8,
     * 9, 11 and 12. Any other direction gets 2. A custom message's attachment must be a
     * CustomChatMsg, or the cast throws.
     */
    @Override
    public int getItemViewType(int position) {
        IMMessage message = messages.get(position);

        CustomChatMsg customChatMsg = null;
        if (message.getMsgType() == MsgTypeEnum.custom) {
            customChatMsg = (CustomChatMsg) message.getAttachment();
        }

        if (customChatMsg != null && customChatMsg.getCustomMsgType() == 17) {
            Log.d("abcdef", "getItemViewType: "+customChatMsg.getCustomMsgType());
            return 7;
        } else if (customChatMsg != null && (customChatMsg.getCustomMsgType() == 5 ||
                customChatMsg.getCustomMsgType() == 4 || customChatMsg.getCustomMsgType() == 100
                || customChatMsg.getCustomMsgType() == 101)) {
            return 2;
        } else if (customChatMsg != null && (customChatMsg.getCustomMsgType() == 32)) {
            return 3;
        } else if (customChatMsg != null && (customChatMsg.getCustomMsgType() == 10)) {
            return 4;
        } else if (customChatMsg != null && (customChatMsg.getCustomMsgType() == 14)) {
            return 5;
        } else if (customChatMsg != null && (customChatMsg.getCustomMsgType() == 15)) {
            return 6;
        } else if (message.getDirect() == MsgDirectionEnum.In) {
            return 0;
        } else if (message.getDirect() == MsgDirectionEnum.Out) {
            return 1;
        }
        return 2;
    }

    /**
     * A view is reused only when its holder was built for the same view type. Otherwise a fresh
     * layout is inflated, its views are looked up once, and the holder is stored as the view's
     * tag.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;

        final IMMessage message = messages.get(position);

        if (view == null || (view != null && ((ViewHolder) view.getTag()).viewType != getItemViewType(position))) {

            holder = new ViewHolder();
            holder.viewType = getItemViewType(position);

            // Each layout looks up only its own extra views. The shared lookups below return null
            // for ids a layout lacks, so code that binds a given view type must only touch holder
            // fields its layout provides.
            switch (getItemViewType(position)) {
                case 0:
                    view = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                    holder.userName = (TextView) view.findViewById(R.id.user_name);
                    holder.wechatMsgText = (TextView) view.findViewById(R.id.wechat_msg_textview);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                    holder.userName = (TextView) view.findViewById(R.id.user_name);
                    holder.readIcon = (ImageView) view.findViewById(R.id.read_icon);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.chatting_item_msg_hint, null);
                    holder.hintLayout = view.findViewById(R.id.hint_layout);
                    holder.hintLayout2 = (LinearLayout) view.findViewById(R.id.hint_layout2);
                    holder.reconnectText = (TextView) view.findViewById(R.id.reconnect);
                    holder.hintMsg = (TextView) view.findViewById(R.id.hint_msg);
                    holder.hintMsg2 = (TextView) view.findViewById(R.id.hint_msg2);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.consult_entrance_change_hint, null);
                    holder.consultEntranceText = (TextView) view.findViewById(R.id.consult_entrance_change_text);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.insurance_remind_test, null);
                    holder.productName = (TextView) view.findViewById(R.id.product_name);
                    holder.orderId = (TextView) view.findViewById(R.id.id);
                    holder.holderName = (TextView) view.findViewById(R.id.holder_name);
                    holder.insureName = (TextView) view.findViewById(R.id.insure_name);
                    holder.createTime = (TextView) view.findViewById(R.id.time);
                    holder.statusText = (TextView) view.findViewById(R.id.status);
                    holder.failReason = (TextView) view.findViewById(R.id.cause);
                    holder.amountText = (TextView) view.findViewById(R.id.price);
                    holder.causeLayout = (LinearLayout) view.findViewById(R.id.ll_cause);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.ten_msg, null);
                    holder.tenMsgText = (TextView) view.findViewById(R.id.ten_msg);
                    holder.tenMsgTime = (TextView) view.findViewById(R.id.ten_time);
                    break;
                case 6:
                    view = inflater.inflate(R.layout.twenty_msg, null);
                    holder.twentyMsgText = (TextView) view.findViewById(R.id.twenty_msg);
                    holder.twentyMsgTime = (TextView) view.findViewById(R.id.twenty_time);
                    break;
                case 7:
                    Log.d("abcdef", "getView: TUISONG");
                    view = inflater.inflate(R.layout.chatting_item_msg_tuisong, null);
                    holder.hintLayout = view.findViewById(R.id.hint_layout);
                    holder.hintMsg = (TextView) view.findViewById(R.id.hint_msg);

                    holder.tuisongLayout = (LinearLayout) view.findViewById(R.id.ll_fangan);
                    holder.tuisongIcon = (ImageView) view.findViewById(R.id.iv_fangan);
                    holder.tuisongTitle = (TextView) view.findViewById(R.id.tv_title);
                    holder.tuisongContent = (TextView) view.findViewById(R.id.tv_conent);
                    holder.tuisongTime = (TextView) view.findViewById(R.id.tv_time);
                    holder.tuisongAction = (TextView) view.findViewById(R.id.tv_chakan);
                    break;
            }

            // Shared lookups run for every layout, and fields stay null where the id is absent.
            // For example, the hint layouts leave the text and image content views null.
            holder.msgTime = (TextView) view.findViewById(R.id.msg_time);
            holder.textMsgInfo = (TextView) view.findViewById(R.id.text_msg_info);
            holder.imageMsg = (BubbleImageView) view.findViewById(R.id.image_msg_layout);
            holder.voiceIcon = (ImageView) view.findViewById(R.id.voice_msg_icon);
            holder.fileIcon = (ImageView) view.findViewById(R.id.file_msg_icon);
            holder.fileMsgLayout = view.findViewById(R.id.file_msg_layout);
            holder.voiceMsgLayout = view.findViewById(R.id.voice_msg_layout);
            holder.maskLayout = (LinearLayout) view.findViewById(R.id.mask_layout);
            holder.textMsgLayout = view.findViewById(R.id.text_msg_layout);
            holder.fileName = (TextView) view.findViewById(R.id.file_name);
            holder.fileSize = (TextView) view.findViewById(R.id.file_size);
            holder.voiceDuration = (TextView) view.findViewById(R.id.voice_duration);
            holder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            holder.fileStatus = (TextView) view.findViewById(R.id.file_status);
            holder.userHead = (ImageView) view.findViewById(R.id.user_head);
            holder.shareMsgIcon = (ImageView) view.findViewById(R.id.share_msg_icon);
            holder.shareMsgLayout = view.findViewById(R.id.share_msg_layout);
            holder.shareName = (TextView) view.findViewById(R.id.share_name);
            holder.shareDesc = (TextView) view.findViewById(R.id.share_desc);
            holder.contentLayout = view.findViewById(R.id.content_layout);
            holder.emojiMsg = (ImageView) view.findViewById(R.id.emjio_msg_layout);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Plain text bubbles are capped at 7/11 of the screen width, and the division comes first:
        // 1080 px gives 98 * 7 = 686 px. LinkMovementMethod is needed for the clickable URL spans
        // to receive taps.
        if (message.getMsgType() == MsgTypeEnum.text) {//客服&&医生--文本消息
            showContentView(holder, holder.textMsgLayout);
            bindTime(position, message, holder);
            bindSendStatus(message, holder);
            bindAvatar(message, holder);
            bindSenderName(message, holder);
            holder.textMsgInfo.setMaxWidth((screenWidth / 11) * 7);
            holder.textMsgInfo.setText(buildLinkText(message.getContent()));
            holder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
            setupLongClickMenu(message, holder.textMsgInfo);
            bindLocalReadStatus(message, holder);
            bindMsgOrigin(message, holder);
        } else if (message.getMsgType() == MsgTypeEnum.image) {//客服&&医生--图象消息
            showContentView(holder, holder.imageMsg);
            bindTime(position, message, holder);
            bindSendStatus(message, holder);
            bindAvatar(message, holder);
            bindSenderName(message, holder);
            bindLocalReadStatus(message, holder);
            bindMsgOrigin(message, holder);
            //气泡样式设置
            holder.imageMsg.setBorderAlpha(50f);
            holder.imageMsg.setSquare(false);
            holder.imageMsg.setTriangleHeightPx(13);

            // Images are capped at a third of the screen in each dimension.
            holder.imageMsg.setMaxWidth(screenWidth / 3);
            holder.imageMsg.setMaxHeight(screenHeight / 3);


            DisplayImageOptions displayImageOptions = ImageUtils.initLoaderForIcons(context);
            ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
            if (message.getDirect() == MsgDirectionEnum.Out) {//右边
                String localUrl = "file://" + imageAttachment.getPath();
                String url = TextUtils.isEmpty(imageAttachment.getPath()) ? imageAttachment.getThumbUrl() : localUrl;
                holder.imageMsg.setArrowPosition(com.github.siyamed.shapeimageview.shader.BubbleShader.ArrowPosition.RIGHT);
                ImageLoader.getInstance().displayImage(url, holder.imageMsg, displayImageOptions);
            } else if (message.getDirect() == MsgDirectionEnum.In) {//左边
                // Incoming images resolve to the thumbnail URL.
                String localUrl = "";
                String onlineUrl = TextUtils.isEmpty(localUrl) ? imageAttachment.getThumbUrl() : localUrl;
                String url = TextUtils.isEmpty(onlineUrl) ? imageAttachment.getThumbUrl() : onlineUrl;
                holder.imageMsg.setArrowPosition(com.github.siyamed.shapeimageview.shader.BubbleShader.ArrowPosition.LEFT);
                ImageLoader.getInstance().displayImage(url, holder.imageMsg, displayImageOptions);
            }

            // The listener is replaced on every bind, so the captured position always matches the
            // row currently shown.
            holder.imageMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        openImagePreview(position);
                }
            });

            setupLongClickMenu(message, holder.imageMsg);

        } else if (message.getMsgType() == MsgTypeEnum.audio) {//客服&&医生--音频消息
            showContentView(holder, holder.voiceMsgLayout);
            bindTime(position, message, holder);
            bindSendStatus(message, holder);
            bindAvatar(message, holder);
            bindSenderName(message, holder);
            bindAudioDuration(message, holder);
            bindLocalReadStatus(message, holder);
            bindMsgOrigin(message, holder);
            // The static last frame is set on every bind, so a recycled row never keeps another
            // row's playing animation drawable.
            if (message.getDirect() == MsgDirectionEnum.Out) {//右边
                holder.voiceIcon.setImageResource(R.drawable.v_anim3);
            } else if (message.getDirect() == MsgDirectionEnum.In) {//左边
                holder.voiceIcon.setImageResource(R.drawable.v_anim3_l);
            }
            // Tapping the icon that is currently playing stops playback and resets it. Otherwise
            // the previous icon is reset to the static frame for its tagged direction (right when
            // untagged), this icon becomes current, the animation list is set and started, and
            // playback begins. If the same icon is tapped after playback has ended, isPlaying is
            // false and it plays again.
            holder.voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断如果语音正在播放或等待语音播放期间，则中断并切换成播放状态
                    if (voicePlayingView == v && AudioManager2.getInstance().isPlaying()) {
                        if (message.getDirect() == MsgDirectionEnum.In) {//左边
                            voicePlayingView.setImageResource(R.drawable.v_anim3_l);
                        } else {
                            voicePlayingView.setImageResource(R.drawable.v_anim3);
                        }

                        AudioManager2.getInstance().stop();
                    } else {
                        if (voicePlayingView != null) {
                            if (voicePlayingView.getTag() != null && ((MsgDirectionEnum) voicePlayingView.getTag()) == MsgDirectionEnum.In) {
                                voicePlayingView.setImageResource(R.drawable.v_anim3_l);
                            } else {
                                voicePlayingView.setImageResource(R.drawable.v_anim3);
                            }
                        }
                        voicePlayingView = holder.voiceIcon;
                        voicePlayingView.setTag(message.getDirect());

                        if (message.getDirect() == MsgDirectionEnum.In) {//左边
                            voicePlayingView.setImageResource(R.drawable.voice_play_left_list);
                        } else {
                            voicePlayingView.setImageResource(R.drawable.voice_play_right_list);
                        }
                        AnimationDrawable voiceAnimation = (AnimationDrawable) voicePlayingView.getDrawable();

                        // Playback starts only together with a fresh start of the animation, so an
                        // animation that is already running does not trigger a second play.
                        if (!voiceAnimation.isRunning()) {
                            voiceAnimation.start();

                            playVoice(message);
                        }
                    }
                }
            });

            setupLongClickMenu(message, holder.voiceIcon);

        } else if (message.getMsgType() == MsgTypeEnum.file) {//客服&&医生--文件消息
            showContentView(holder, holder.fileMsgLayout);
            bindTime(position, message, holder);
            bindSendStatus(message, holder);
            bindAvatar(message, holder);
            bindSenderName(message, holder);
            bindLocalReadStatus(message, holder);
            FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
            holder.fileName.setText(fileAttachment.getDisplayName());
            bindFileStatus(message, holder);
            bindMsgOrigin(message, holder);
            //重新设置宽度
            holder.fileMsgLayout.measure(0, 0);
            LinearLayout.LayoutParams params;
            if (holder.fileMsgLayout.getMeasuredWidth() > (screenWidth / 10) * 7) {
                params = new LinearLayout.LayoutParams((screenWidth / 10) * 7, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            params.rightMargin = DisplayUtil.dip2px(context, 10);
            if (message.getDirect() == MsgDirectionEnum.Out) {//右边
                params.leftMargin = DisplayUtil.dip2px(context, 10);
            }
            holder.fileMsgLayout.setLayoutParams(params);

            bindFileSize(message, holder);
            bindFileIcon(message, holder);

            setupLongClickMenu(message, holder.fileMsgLayout);

            // Opens the same path downloadAttachment writes. Outgoing non-wrapper messages use the
            // bare save path, and everything else uses the save path plus "." and the extension.
            // If the file is missing, a download starts, and a later tap opens the file once
            // notifyDataSetChanged has run.
            holder.fileMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
                    String path = fileAttachment.getPathForSave();
                    if (message.getDirect() == MsgDirectionEnum.Out && !(message instanceof NimMessageAdapter)) {
                        if (FileUtils2.exists(fileAttachment.getPathForSave())) {
                            FileOpener.open(new File(fileAttachment.getPathForSave()), context);
                        } else {
                            downloadAttachment(message);
                            Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (FileUtils2.exists(fileAttachment.getPathForSave() + "." + fileAttachment.getExtension())) {
                            FileOpener.open(new File(fileAttachment.getPathForSave() + "." + fileAttachment.getExtension()), context);
                        } else {
                            downloadAttachment(message);
                            Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        } else if (message.getMsgType() == MsgTypeEnum.custom) {//客服&&医生--自定义消息
            // Custom messages branch on the type code. Types 9, 8, 11 and 12 use the ordinary left
            // or right layout, while the rest fill the special layouts chosen in getItemViewType.
            CustomChatMsg customChatMsg = (CustomChatMsg) message.getAttachment();

            // Emoji messages draw a bundled drawable, and only when getImageResId resolves a
            // non-zero resource id.
            if (customChatMsg != null && customChatMsg.getCustomMsgType() == 9) { //表情消息
                showContentView(holder, holder.emojiMsg);
                bindTime(position, message, holder);
                bindSendStatus(message, holder);
                bindAvatar(message, holder);
                bindLocalReadStatus(message, holder);
                bindSenderName(message, holder);
                setupLongClickMenu(message, holder.emojiMsg);
                bindMsgOrigin(message, holder);

                int resId = customChatMsg.getImageResId(context);
                if (resId != 0) {
                    ImageUtils.displayDrawableRes(resId, holder.emojiMsg);
                }
                setupLongClickMenu(message, holder.emojiMsg);
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 8) {//分享
                // Share cards reuse the file row's width cap and margin rules. Null title and
                // short title become empty text.
                showContentView(holder, holder.shareMsgLayout);
                bindTime(position, message, holder);
                bindSendStatus(message, holder);
                bindLocalReadStatus(message, holder);
                bindAvatar(message, holder);
                bindSenderName(message, holder);
                bindMsgOrigin(message, holder);
                //重新设置宽度
                holder.shareMsgLayout.measure(0, 0);
                LinearLayout.LayoutParams params;
                if (holder.shareMsgLayout.getMeasuredWidth() > (screenWidth / 10) * 7) {
                    params = new LinearLayout.LayoutParams((screenWidth / 10) * 7, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                if (message.getDirect() == MsgDirectionEnum.Out) {
                    params.leftMargin = DisplayUtil.dip2px(context, 10);
                }

                params.rightMargin = DisplayUtil.dip2px(context, 10);
                holder.shareMsgLayout.setLayoutParams(params);

                DisplayImageOptions displayImageOptions = ImageUtils.initLoaderForIcons(context);
                final ChatShareMsgEntity chatShareMsgEntity = customChatMsg.getChatShareMsgEntity();
                if (chatShareMsgEntity != null) {
                    holder.shareName.setText(chatShareMsgEntity.getTitle() == null ? "" : chatShareMsgEntity.getTitle());
                    holder.shareDesc.setText(chatShareMsgEntity.getShortTitle() == null ? "" : chatShareMsgEntity.getShortTitle());
                    ImageLoader.getInstance().displayImage(chatShareMsgEntity.getHeadImg(), holder.shareMsgIcon, displayImageOptions);
                }

                // The share entity's type picks the target page: 1 product detail, 2 article, 3
                // in-app browser, 4 classroom. Any other type, or a missing entity, makes the tap
                // do nothing.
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

            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 10) {//理赔提醒消息
                // getChatInsuranceRemindEntity is dereferenced directly, so type-10 messages must
                // carry one. Null text fields show as empty. The reason row is hidden exactly when
                // failReason is null.
                ChatInsuranceRemindEntity chatInsuranceRemindEntity = customChatMsg.getChatInsuranceRemindEntity();
                holder.productName.setText(chatInsuranceRemindEntity.getProductName() == null ? "" : chatInsuranceRemindEntity.getProductName());
                holder.orderId.setText(chatInsuranceRemindEntity.getOrderId() == null ? "" : chatInsuranceRemindEntity.getOrderId());
                holder.holderName.setText(chatInsuranceRemindEntity.getHolderName() == null ? "" : chatInsuranceRemindEntity.getHolderName());
                holder.insureName.setText(chatInsuranceRemindEntity.getInsureName() == null ? "" : chatInsuranceRemindEntity.getInsureName());
                holder.createTime.setText(chatInsuranceRemindEntity.getCreateTime() == null ? "" : chatInsuranceRemindEntity.getCreateTime());
                holder.statusText.setText(chatInsuranceRemindEntity.getStatusCn() == null ? "" : chatInsuranceRemindEntity.getStatusCn());
                holder.amountText.setText(chatInsuranceRemindEntity.getAomount());
                if (chatInsuranceRemindEntity.getFailReason() == null) {
                    holder.causeLayout.setVisibility(View.GONE);
                } else {
                    holder.causeLayout.setVisibility(View.VISIBLE);
                    holder.failReason.setText(chatInsuranceRemindEntity.getFailReason() == null ? "" : chatInsuranceRemindEntity.getFailReason());
                }
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 17) {//查看详情
                Log.d("abcdef", "getView: " + customChatMsg.getCustomMsgType());
                holder.tuisongLayout.setVisibility(View.VISIBLE);
                final ChatFlowStepEntity chatFlowStepEntity = customChatMsg.getChatFlowStepEntity();
                if (chatFlowStepEntity != null) {
                    holder.tuisongContent.setText(Html.fromHtml(chatFlowStepEntity.getContent() == null ? "" : chatFlowStepEntity.getContent()));
                    switch (chatFlowStepEntity.getSystemType()) {
                        case 3:
                            //保障方案推送
                            holder.tuisongTitle.setText("保障方案发布");
                            holder.tuisongAction.setText("查看");
                            holder.tuisongIcon.setBackgroundResource(R.drawable.chat_plan);
                            break;
                        case 2:
                            //预约方案沟通
                            holder.tuisongTitle.setText("预约方案沟通");
                            holder.tuisongAction.setText("预约");
                            holder.tuisongIcon.setBackgroundResource(R.drawable.chat_goutong);
                            break;
                        case 1:
                            //确认家庭信息
                            holder.tuisongTitle.setText("确认家庭信息");
                            holder.tuisongAction.setText("填写");
                            holder.tuisongIcon.setBackgroundResource(R.drawable.chat_jiating);
                            break;
                        case 4:
                            holder.tuisongTitle.setText("服务评价");
                            holder.tuisongAction.setText("评价");
                            holder.tuisongIcon.setBackgroundResource(R.drawable.chat_pingjia);
                            break;
                    }
                }
                holder.tuisongLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(context, "请在登录后台进行操作", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 12) {//订单消息，复用阅读话术样式
                showContentView(holder, holder.textMsgLayout);
                bindTime(position, message, holder);
                bindSendStatus(message, holder);
                bindAvatar(message, holder);
                bindSenderName(message, holder);
                bindMsgOrigin(message, holder);
                holder.textMsgInfo.setMaxWidth((screenWidth / 10) * 7);
                holder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
                OrderMsgEntity orderMsgEntity = customChatMsg.getOrderMsgEntity();
                if (orderMsgEntity != null) {
                    holder.textMsgInfo.setText(orderMsgEntity.getOrderInfo());
                    holder.textMsgInfo.setOnClickListener(null);
                }
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 11) { //阅读话术
                showContentView(holder, holder.textMsgLayout);
                bindTime(position, message, holder);
                bindSendStatus(message, holder);
                bindAvatar(message, holder);
                bindSenderName(message, holder);
                bindMsgOrigin(message, holder);
                holder.textMsgInfo.setMaxWidth((screenWidth / 10) * 7);
                final ChatFlowStepEntity chatFlowStepEntity = customChatMsg.getChatFlowStepEntity();
                if (chatFlowStepEntity != null) {
                    holder.textMsgInfo.setText(Html.fromHtml(chatFlowStepEntity.getContent() == null ? "" : chatFlowStepEntity.getContent()));
                    switch (chatFlowStepEntity.getType()) {
                        case 1:
                            holder.textMsgInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                                    browserParamEntity.setUrl(chatFlowStepEntity.getUrl());
                                    browserParamEntity.setOpenFastClose(true);
                                    browserParamEntity.setTitle("确认信息");
                                    BrowserActivity.start2(context, browserParamEntity);
                                }
                            });
                            break;
                        case 2:
                            holder.textMsgInfo.setOnClickListener(null);
                            break;
                        case 3:
                            holder.textMsgInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        RegistrationRecordEntity registrationRecordEntity = new RegistrationRecordEntity();
                                        registrationRecordEntity.setId(chatFlowStepEntity.getRegId());
                                        registrationRecordEntity.setType(Integer.parseInt(chatFlowStepEntity.getRegType()));
                                        RegistrationPushToRecordDetailActivity.start(context, registrationRecordEntity);
                                    } catch (NumberFormatException e) {
                                        Log.e(TAG, e.getMessage(), e);
                                    }
                                }
                            });
                            break;
                    }
                }
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 5) {//撤回
                holder.hintLayout.setVisibility(View.VISIBLE);
                holder.hintLayout2.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message.getContent())) {
                    holder.hintMsg.setText(message.getContent() + "撤回了一条消息");
                } else {
                    holder.hintMsg.setText("你撤回了一条消息");
                }
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 4) {//转接提示
                holder.hintLayout.setVisibility(View.VISIBLE);
                holder.hintLayout2.setVisibility(View.GONE);

                // The custom JSON is split on '#' and needs at least three parts; part 0 is the
                // optional second line and part 2 prefixes the formatted time. Example: "A#B#C"
                // shows "A" and then "C", the time and "转接". split drops trailing empty strings,
                // so "A#B#" yields only two parts and leaves both texts unchanged.
                String transferContent = customChatMsg.getCustomMsgJson();
                if (!TextUtils.isEmpty(transferContent)) {
                    String[] transferArray = transferContent.split("#");
                    if (transferArray.length >= 3) {
                        if (!TextUtils.isEmpty(transferArray[0])) {
                            holder.hintMsg2.setVisibility(View.VISIBLE);
                            holder.hintMsg2.setText(transferArray[0]);
                        } else {
                            holder.hintMsg2.setVisibility(View.GONE);
                        }
                        holder.hintMsg.setText(transferArray[2] + TimeUtil.transferFormat.get().format(message.getTime()) + "转接");
                    }

                    if (transferArray.length >= 3 && !TextUtils.isEmpty(transferArray[0])) {
                        holder.hintMsg2.setVisibility(View.VISIBLE);
                        holder.hintMsg2.setText(transferArray[0]);
                    }
                }
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 100) {//显示当前客服正在被用户接待
                holder.hintLayout.setVisibility(View.VISIBLE);
                holder.hintMsg.setText("用户正在被 " + message.getContent() + "(" + customChatMsg.getCustomerRealName() + ")接待");
                holder.hintMsg2.setVisibility(View.GONE);
                holder.hintLayout2.setVisibility(View.GONE);
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 32) {//显示咨询入口
                holder.consultEntranceText.setText("咨询入口：" + message.getContent());
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 14) {//十分钟提速
                holder.tenMsgTime.setText(String.valueOf(TimeUtil.remindFormat.get().format(message.getTime())));
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 15) {//二十分钟提速
                holder.twentyMsgTime.setText(String.valueOf(TimeUtil.remindFormat.get().format(message.getTime())));
            } else if (customChatMsg != null && customChatMsg.getCustomMsgType() == 101) {
                holder.hintLayout2.setVisibility(View.VISIBLE);
                holder.hintLayout.setVisibility(View.GONE);
                holder.reconnectText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onResult(0);
                        }
                    }
                });
            }
        } else {
            holder.contentLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Replaces the list reference, session and read time together and redraws every row with them.
     * Like every adapter notification, it is meant to run on the main thread.
     */
    public void updateData(List<IMMessage> messages, String sessionId, long lastReadTime) {
        this.sessionId = sessionId;
        this.messages = messages;
        this.lastReadTime = lastReadTime;
        notifyDataSetChanged();
    }

    /**
     * Caches the views one inflated layout provided, so rebinding skips findViewById. Fields for
     * views that layout lacks stay null.
     */
    class ViewHolder {
        public TextView userName;
        public TextView msgTime;
        public TextView textMsgInfo;
        public BubbleImageView imageMsg;
        public ImageView emojiMsg;
        public ImageView voiceIcon;
        public ImageView fileIcon;
        public View shareMsgLayout;
        public View fileMsgLayout;
        public View voiceMsgLayout;
        public View textMsgLayout;
        public LinearLayout maskLayout;
        public TextView fileName;
        public TextView fileSize;
        public TextView voiceDuration;
        public ImageView statusIcon;
        public TextView fileStatus;
        public ImageView userHead;
        public ImageView shareMsgIcon;
        public TextView shareName;
        public TextView shareDesc;
        /**
         * The getItemViewType value this holder's layout was built for; getView compares it to
         * decide whether a recycled view can be reused.
         */
        public int viewType;
        public TextView hintMsg;
        public TextView hintMsg2;
        public TextView reconnectText;
        public View hintLayout;
        public View contentLayout;
        public LinearLayout hintLayout2;
        public TextView wechatMsgText;
        public ImageView readIcon;
        public TextView consultEntranceText;

        // 理赔提醒
        public TextView productName;
        public TextView orderId;
        public TextView holderName;
        public TextView insureName;
        public TextView createTime;
        public TextView statusText;
        public TextView failReason;
        public TextView amountText;
        public LinearLayout causeLayout;
        public TextView tenMsgText;
        public TextView tenMsgTime;
        public TextView twentyMsgText;
        public TextView twentyMsgTime;

        public ImageView tuisongIcon;
        public TextView tuisongTitle;
        public TextView tuisongContent;
        public TextView tuisongTime;
        public TextView tuisongAction;
        public LinearLayout tuisongLayout;
    }
}
