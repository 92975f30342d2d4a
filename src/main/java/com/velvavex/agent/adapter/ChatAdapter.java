/*
 * Renders a list of chat messages from the IM library into list rows and wires each row's
 * interactions: link taps, a copy popup, image preview, voice playback, file open or download, and
 * resending a failed send. getView picks a layout from getItemViewType, reuses or builds a
 * ViewHolder for it, then branches on message type. Most branches first call the shared setters
 * for time header, send status, avatar and sender name, then fill their own bubble. Two fields are
 * shared across rows: playingImage, the voice icon currently animating, and popupWindow, the last
 * copy menu, which link taps check before opening anything. Download and resend callbacks change
 * the disk or the message status and then call notifyDataSetChanged so every visible row is
 * rebound.
 */
package com.velvavex.agent.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.velvavex.agent.activity.ClassroomActivity;
import com.velvavex.agent.activity.InsurancePolicyImageActivity4;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatFlowStepEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ChatWelcomeSpeechEntity;
import com.velvavex.agent.entity.LetterEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.message.CustomChatMsg;
import com.velvavex.agent.message.NimMessageAdapter;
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
import com.velvavex.agent.util.TimeUtil;
import com.velvavex.agent.util.UrlUtils;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Also implements View.OnClickListener, whose onClick hands the clicked view to the
 * ItemClickListener given at construction.
 */
public class ChatAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "ChatAdapter";
    private Context context;
    /**
     * Held by reference, not copied, so callers that add or remove messages must call
     * notifyDataSetChanged. setMessageTime and openImagePreview index into it by adapter position,
     * so its order must match the rows.
     */
    private List<IMMessage> messages;
    /** 消息类型数量 */
    private static final int VIEW_TYPE_COUNT = 100;
    /**
     * Screen size is read once in the constructor. It drives the bubble caps used in getView: 7/11
     * of the width for plain text, 7/10 for file, share and custom text bubbles, and 1/3 of each
     * dimension for images.
     */
    private int screenWidth;
    private int screenHeight;
    private ItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * Holds only the most recent copy menu built by bindCopyMenu; each long press replaces it.
     * Link taps in buildLinkedText do nothing while it is showing.
     */
    private PopupWindow popupWindow;

    /**
     * The context is used to start activities, read resources and send local broadcasts; listener
     * receives the views passed to onClick.
     */
    public ChatAdapter(Context context, List<IMMessage> messages, ItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.screenWidth = DisplayUtil.getScreenWidth(this.context);
        this.screenHeight = DisplayUtil.getScreenHeight(this.context);
        this.listener = listener;
    }

    // 设置语音消息的时长
    private void setAudioDuration(IMMessage message, ViewHolder holder) {
        // The cast assumes the caller only passes audio messages; getView calls this only in its
        // audio branch.
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        long duration = attachment.getDuration();// 音频时长
        // Duration is in milliseconds, and duration / 1000 is long integer division before
        // Math.round, so the seconds are truncated: 2500 ms gives 2, shown as 2". Values over
        // 30000 show 30"+ and anything under 1000, including 0, shows 1".
        if (duration >= 1000 && duration <= 30000) {
            String voiceTime = String.valueOf(Math.round(duration / 1000));
            holder.voiceDuration.setText(voiceTime + "\"");
        } else if (duration > 30000) {
            holder.voiceDuration.setText("30\"+");
        } else {
            holder.voiceDuration.setText("1\"");
        }
    }

    // 下载文件
    private void downloadFile(final IMMessage message,boolean isLetter) {
        // Fetches the attachment bytes and saves them where the open handlers and setFileStatus
        // look for them. With isLetter true the source is the custom message's LetterEntity,
        // otherwise the native FileAttachment. The save path must be built exactly as those
        // readers build it, or a finished download is never found and each tap starts another one.
        String url;
        String path;
        if(isLetter){
            LetterEntity letterEntity=((CustomChatMsg)message.getAttachment()).getLetterEntity();
            url = letterEntity.getUrl();
            path =letterEntity.getPath() + "." + letterEntity.getExt();
        }else {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            // Outgoing messages that are not NimMessageAdapter wrappers use getPathForSave
            // unchanged. All other file messages get "." plus the extension appended, so a save
            // path of /x/abc with extension pdf becomes /x/abc.pdf. The click handler in getView
            // applies the same split.
            if(message.getDirect()==MsgDirectionEnum.Out && !(message instanceof NimMessageAdapter)){
                 path = attachment.getPathForSave() ;
            }else {
                 path = attachment.getPathForSave() + "." + attachment.getExtension();
            }
            url = attachment.getUrl();
        }
        // Copies the chosen path into a final local so the anonymous callback can capture it.
        final String savePath = path;
        AgentApi.download(url, new ResponseCallback<byte[]>(){

            @Override
            public void onFailure(int responseCode, Header[] headers, Throwable throwable, String responseContent) {
                // On failure the error is only logged; nothing is written and the row keeps its
                // not-downloaded label.
                Log.e(TAG, throwable.getMessage(), throwable);
            }

            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {
                // A null body skips both the write and the redraw.
                if(responseBody != null){
                    // 写到文件
                    MsgAccessoryCacheUtil.writeBytesToFile(new File(savePath), responseBody);
                    // The redraw makes setFileStatus check the path again, so the row switches to
                    // the downloaded label once the file exists.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Wraps the text in a SpannableString and adds link spans. Only matches from UrlUtils.findUrls
     * whose type equals UrlUtils.urlType get a span; other matches stay plain text. The spans only
     * receive taps because getView sets LinkMovementMethod on the TextView before setting this
     * text.
     */
    private SpannableString buildLinkedText(String content) {
        List<UrlUtils.UrlMatch> urlMatches = UrlUtils.findUrls(content);
        SpannableString spannableString = new SpannableString(content);
        for (final UrlUtils.UrlMatch urlMatch : urlMatches) {
            //匹配超链接
            if (UrlUtils.urlType == urlMatch.getType()){
                // Start and end come from the match. Both spans cover the half-open range from
                // start to end, so end is the index just past the link.
                int startIndex = urlMatch.getStart();
                int endIndex = urlMatch.getEnd();
                //给超链接添加点击事件
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Reads as: no popup yet, or popup not showing. While a copy menu is open
                        // a tap on a link is swallowed, so dismissing the menu does not also open
                        // the link.
                        if(popupWindow != null && !popupWindow.isShowing() || popupWindow == null){
                            // A link whose text contains any of a fixed set of host prefixes opens
                            // in the in-app BrowserActivity. Every other link goes to the system
                            // through an ACTION_VIEW intent. Matching uses contains, so a prefix
                            // anywhere in the link text counts.
                            if(urlMatch.getText().contains("https://site-a.example")
                                    ||urlMatch.getText().contains("https://site-b.example") ||
                                    urlMatch.getText().contains("http://192.168.96.54:8080") ||
                                    urlMatch.getText().contains("https://site-c.example")|| urlMatch.getText().contains("https://site-d.example")){
                                // The in-app path passes the full link text plus the openFastClose
                                // flag through a BrowserParamEntity.
                                BrowserParamEntity paramEntity = new BrowserParamEntity();
                                paramEntity.setUrl(urlMatch.getText());
                                paramEntity.setOpenFastClose(true);
                                BrowserActivity.start2(context,paramEntity);
                            }else{
                                // Any other link is handed to whichever app the system resolves
                                // for its URI.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.parse(urlMatch.getText());
                                intent.setData(uri);
                                context.startActivity(intent);
                            }
                        }
                    }

                },startIndex,endIndex,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // 给链接设置颜色
                spannableString.setSpan(
                        new ForegroundColorSpan(
                                context.getResources().getColor(R.color.ui_lib_link)), startIndex,
                        endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

        }

        return spannableString;
    }

    /**
     * The voice icon currently showing the playing animation, shared by every row. Its tag holds
     * the message direction so a later tap can reset it to the matching idle frame. It is set by
     * the voice click handler in getView and read by playVoice's completion callback.
     */
    private ImageView playingImage;
    // 播放语音
    private void playVoice(final IMMessage message) {
        // Picks the local file to play. For NimMessageAdapter messages, incoming uses
        // getPathForSave and outgoing appends ".mp3" to it. Other messages use getPath. If that
        // file does not exist, the attachment URL is handed to AudioManager2 instead. If the
        // result is null, nothing is played.
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        String path;
        if(message instanceof NimMessageAdapter){
            if(message.getDirect() == MsgDirectionEnum.In) {
                path = attachment.getPathForSave();
            }else{
                path = attachment.getPathForSave() + ".mp3";
            }
        }else {
            path = attachment.getPath();
        }
        // FileUtils2.exists is also reached with a null path when the attachment has no local
        // path, and the URL fallback then applies.
        if (!FileUtils2.exists(path)) {
            path = attachment.getUrl();
        }
        if(path != null){
            // 播放音频
            AudioManager2.getInstance().play(path, new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the icon goes back to the idle frame for its direction:
                    // v_anim3_l for incoming, v_anim3 for outgoing. Then the player is stopped.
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

    // 打开图片预览界面
    private void openImagePreview(int position) {
        // Builds the list of every image URL in message order and finds where the tapped row sits
        // among the images only. For messages [text, image, text, image] and position 3, two
        // images have been added when i reaches 3, so targetIdx is 1. If the tapped position is
        // not an image, targetIdx stays 0.
        List<com.photoselector.model.PhotoModel> photoItems = new ArrayList<com.photoselector.model.PhotoModel>();
        ArrayList<String> modelUrlList = new ArrayList<String>();
        // 取出图片列表
        int targetIdx = 0;

        // Scans the whole list every time, so the cost grows with the conversation length.
        for (int i = 0; i < messages.size(); i++) {
            IMMessage message = messages.get(i);
            if (message.getMsgType() == MsgTypeEnum.image) {
                com.photoselector.model.PhotoModel item = new com.photoselector.model.PhotoModel();
                ImageAttachment attachment = (ImageAttachment) message.getAttachment();
                item.setOriginalPath(attachment.getUrl());
                photoItems.add(item);
                modelUrlList.add(attachment.getUrl());
                if (i == position) {
                    targetIdx = photoItems.size() - 1;
                }
            }
        }
        // The preview receives only modelUrlList and targetIdx.
        InsurancePolicyImageActivity4.start(context, modelUrlList, targetIdx);
        // After starting the preview, a local broadcast on the chat action string is sent with
        // action extra 2005 to whatever receivers listen for it.
        Intent intent = new Intent("com.velvavex.agent.BROADCAST_CHAT");
        intent.putExtra("action", 2005);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 重新发送消息
    private void resendMessage(final IMMessage message) {
        // Marks the message as sending and redraws at once, so setSendStatus shows the spinner
        // before the network call returns.
        message.setStatus(MsgStatusEnum.sending);
        notifyDataSetChanged();
        // Sends the same message object again through ImService with the second argument true. The
        // callback changes that object's status, which the redraw then reflects.
        ImService.getInstance(context).sendMessage2(message, true).setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void param) {
                message.setStatus(MsgStatusEnum.success);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                // Failure and exception both set fail, so the red resend icon reappears and can be
                // tapped again.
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

    // 显示客户经理
    private void setSenderName(IMMessage message, ViewHolder holder) {
        // Only incoming messages show a name. The system virtual account, in either letter case,
        // is always labelled 系统消息. Other senders show the nickname stored in AppPreferences when
        // the account is known there, and otherwise the same system label.
        if (message.getDirect() == MsgDirectionEnum.In) {
            holder.userName.setVisibility(View.VISIBLE);
            String name;
            // Plain equals comparisons against two exact spellings; other casings fall through to
            // the preferences lookup.
            if("sys_vir_wait_acc_person".equals(message.getFromAccount()) || 
                    "SYS_VIR_WAIT_ACC_PERSON".equals(message.getFromAccount())){
                name = "系统消息";
                holder.userName.setText(name);
            }else{
                // The nickname is read before the hasCustomerService check. A known account with a
                // null nickname still falls back to the system label.
                String nickName = AppPreferences.getInstance().getCustomerServiceInfo(message.getFromAccount(), "nickname");
                if(AppPreferences.getInstance().hasCustomerService(message.getFromAccount())){
                    holder.userName.setText(nickName != null ? nickName : "系统消息");
                }else{
                    holder.userName.setText("系统消息");
                }
            }
        } else {
            // The null check covers holders whose layout was inflated without a user_name view.
            // userName is assigned only for view types 0 and 1.
            if(holder.userName != null){
                holder.userName.setVisibility(View.GONE);
            }
        }
    }

    // 设置文件图标
    private void setFileIcon(IMMessage message, ViewHolder holder,boolean isLetter) {
        // Maps the extension to an icon: doc or docx gives the Word icon, xls or xlsx the Excel
        // icon, pdf the PDF icon, anything else the generic one. The comparison is case sensitive,
        // so "PDF" or a null extension gets the generic icon.
        if(isLetter){
            LetterEntity letterEntity = ((CustomChatMsg)message.getAttachment()).getLetterEntity();
            if ("doc".equals(letterEntity.getExt()) || "docx".equals(letterEntity.getExt())) {
                holder.fileIcon.setImageResource(R.drawable.icon_file_word_bg);
            } else if ("xlsx".equals(letterEntity.getExt()) || "xls".equals(letterEntity.getExt()))  {
                holder.fileIcon.setImageResource(R.drawable.icon_file_excel_bg);
            } else if ("pdf".equals(letterEntity.getExt())) {
                holder.fileIcon.setImageResource(R.drawable.icon_file_pdf_bg);
            } else {
                holder.fileIcon.setImageResource(R.drawable.icon_file_other_file_bg);
            }
        }else{
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            if ("doc".equals(attachment.getExtension()) || "docx".equals(attachment.getExtension())) {
                holder.fileIcon.setImageResource(R.drawable.icon_file_word_bg);
            } else if ("xlsx".equals(attachment.getExtension()) || "xls".equals(attachment.getExtension()))  {
                holder.fileIcon.setImageResource(R.drawable.icon_file_excel_bg);
            } else if ("pdf".equals(attachment.getExtension())) {
                holder.fileIcon.setImageResource(R.drawable.icon_file_pdf_bg);
            } else {
                holder.fileIcon.setImageResource(R.drawable.icon_file_other_file_bg);
            }
        }

    }

    // 设置下载状态
    private void setFileStatus(IMMessage message, ViewHolder holder,boolean isLetter) {
        // Incoming files show downloaded or not by checking the path with the extension appended,
        // as downloadFile saves incoming files. Outgoing files show sent only when the status is
        // success; sending, failed or any other status shows not sent. If the direction is neither
        // In nor Out, the label is left as it was.
        if(isLetter ){
            LetterEntity letterEntity= ((CustomChatMsg)message.getAttachment()).getLetterEntity();
             // For letters the checked path is path plus "." plus ext, the same string
             // downloadFile and the letter click handler use.
             if(message.getDirect() == MsgDirectionEnum.In){
                 String path=letterEntity.getPath()+"."+letterEntity.getExt();
                 if (FileUtils2.exists(path)) {
                        holder.fileStatus.setText("[已下载]");
                 } else {
                    holder.fileStatus.setText("[未下载]");
                 }
            }else if (message.getDirect() == MsgDirectionEnum.Out) {
                if (message.getStatus() == MsgStatusEnum.success) {
                    holder.fileStatus.setText("[已发送]");
                } else {
                    holder.fileStatus.setText("[未发送]");
                }
            }
        }else {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            if(message.getDirect() == MsgDirectionEnum.In){
                String path = attachment.getPathForSave() + "." + attachment.getExtension();
                if (FileUtils2.exists(path)) {
                    holder.fileStatus.setText("[已下载]");
                } else {
                    holder.fileStatus.setText("[未下载]");
                }
            }else if (message.getDirect() == MsgDirectionEnum.Out) {
                if (message.getStatus() == MsgStatusEnum.success) {
                    holder.fileStatus.setText("[已发送]");
                } else {
                    holder.fileStatus.setText("[未发送]");
                }
            }
        }

    }

    // 设置文件大小
    private void setFileSize(IMMessage message, ViewHolder holder, boolean isLetter) {
        // Size comes from the letter entity or the file attachment and is passed as-is to
        // FileUtils2.formatFileSize.
        if (isLetter) {
            LetterEntity letterEntity = ((CustomChatMsg)message.getAttachment()).getLetterEntity();
            holder.fileSize.setText(FileUtils2.formatFileSize(letterEntity.getSize()));
        }else {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            holder.fileSize.setText(FileUtils2.formatFileSize(attachment.getSize()));
        }
    }

    // 设置发送的状态和图标
    private void setSendStatus(IMMessage message, ViewHolder holder) {
        // Because rows are recycled, every state here resets what another state may have set on
        // the same views. Sending dims image bubbles to 0.2 alpha and greys the mask. Every other
        // status restores alpha 1.0 and a translucent mask. Incoming messages only hide the status
        // icon.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            // The alpha change applies only to image messages. The mask colour changes for every
            // outgoing type.
            if (message.getStatus() == MsgStatusEnum.sending) {
                //正在发送
                if (message.getMsgType() == MsgTypeEnum.image) {
                    holder.imageMsgLayout.setAlpha(0.2f);
                }
                holder.maskLayout.setBackgroundColor(context.getResources().getColor(R.color.gray));
            } else {
                if (message.getMsgType() == MsgTypeEnum.image) {
                    holder.imageMsgLayout.setAlpha(1.0f);
                }
                holder.maskLayout.setBackgroundColor(context.getResources().getColor(R.color.translucent));
            }
            // Success hides the status icon and, for voice, shows the duration again. Fail and
            // sending hide the duration. Any other status leaves the icon as the recycled row had
            // it.
            if (message.getStatus() == MsgStatusEnum.success) {
                holder.statusIcon.clearAnimation();
                holder.statusIcon.setVisibility(View.GONE);
                if (message.getMsgType() == MsgTypeEnum.audio) {
                    holder.voiceDuration.setVisibility(View.VISIBLE);
                }
            } else if (message.getStatus() == MsgStatusEnum.fail) {
                //发送失败
                holder.statusIcon.clearAnimation();
                // The fail icon becomes the resend button; its listener captures this row's
                // message and calls resendMessage.
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.send_fail);
                if (message.getMsgType() == MsgTypeEnum.audio) {
                    holder.voiceDuration.setVisibility(View.GONE);
                }
                // The listener is set again on each bind, replacing the one from the row's
                // previous message.
                holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendMessage(message);
                    }
                });
            } else if (message.getStatus() == MsgStatusEnum.sending) {
                //正在发送
                if (message.getMsgType() == MsgTypeEnum.audio) {
                    holder.voiceDuration.setVisibility(View.GONE);
                }
                // The spinner drawable is cast to AnimationDrawable and started only if not
                // already running, so rebinding a sending row does not restart it.
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.pull_ref_pb);// 设置发送状态为正在发送
                // pull_ref_pb must be an animation-list drawable, otherwise this cast throws.
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.statusIcon.getDrawable();
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    // 设置消息时间
    private void setMessageTime(int position, IMMessage message, ViewHolder holder) {
        // The time header shows on the first row, and on any row more than 2 minutes (120000 ms)
        // after the previous message. A message at 10:00:00 followed by one at 10:03:00 differs by
        // 180000 ms, so the header shows. At 10:01:30 the gap is 90000 ms and the header is
        // hidden.
        if (position > 0){
            // Compares against the message one position earlier, so the list must be sorted by
            // time for the gap to be meaningful.
            if (message.getTime() - messages.get(position - 1).getTime() > 2 * 60 * 1000) {
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                holder.msgTime.setVisibility(View.GONE);
            }
        } else {
            holder.msgTime.setVisibility(View.VISIBLE);
        }

        // Format is chosen by age: today shows the time only, yesterday shows 昨天 plus the time,
        // two to six days ago shows the weekday name plus the time, and anything older uses the
        // full date-time format.
        if (TimeUtil.isToday(message.getTime())){
            holder.msgTime.setText(TimeUtil.timeFormat.get().format(message.getTime()));
            Log.i("setMsgTime: ", TimeUtil.timeFormat.get().format(message.getTime())+"111");
        }else if (TimeUtil.isYesterday(message.getTime())){
            holder.msgTime.setText("昨天" + " " + TimeUtil.timeFormat.get().format(message.getTime()));
        } else if (!TimeUtil.isYesterday(message.getTime()) && (TimeUtil.isTwoDaysAgo(message.getTime())||
                TimeUtil.isThreeDaysAgo(message.getTime())|| TimeUtil.isFourDaysAgo(message.getTime()) ||
                TimeUtil.isFiveDaysAgo(message.getTime()) ||
                TimeUtil.isSixDaysAgo(message.getTime()))){
            // TimeUtil formats are read through get(), consistent with per-thread formatter
            // holders.
            holder.msgTime.setText(TimeUtil.getWeekdayName(message.getTime()) + " " + TimeUtil.timeFormat.get().format(message.getTime()));
        }else {
            // This branch also catches future timestamps and anything the day checks do not match.
            holder.msgTime.setText(TimeUtil.chineseDateTimeFormat.get().format(message.getTime()));
        }
    }

    // 显示正确的消息内容
    private void showContentView(ViewHolder holder, View content) {
        // Hides all six bubble types before showing the chosen one. A recycled holder may still
        // have the previous message's bubble visible, and skipping this would leave two bubbles
        // shown. The content view passed in must be non-null.
        holder.textMsgLayout.setVisibility(View.GONE);
        holder.imageMsgLayout.setVisibility(View.GONE);
        holder.fileMsgLayout.setVisibility(View.GONE);
        holder.shareMsgLayout.setVisibility(View.GONE);
        holder.voiceMsgLayout.setVisibility(View.GONE);
        holder.emojiMsgLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
    }

    // 绑定复制菜单
    private void bindCopyMenu(final IMMessage message, View content) {
        // On each long press a new copy menu is inflated and stored in popupWindow. The recall
        // entry is always hidden, and the copy entry is shown only for text messages. Returning
        // true consumes the long press, so no click follows it.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Width is the bubble's on-screen width.
                int width = v.getRight() - v.getLeft();
                // top minus bottom is the negative of the bubble height, and it is used below as a
                // vertical offset.
                int height = v.getTop() - v.getBottom();
                final View view = inflater.inflate(R.layout.copy_recall, null);
                // The menu is 116 by 37 dp, converted to pixels, and focusable, so a tap outside
                // dismisses it.
                popupWindow = new PopupWindow(view, DisplayUtil.dp2px(context, 116f), DisplayUtil.dp2px(context, 37f), true);
                Drawable black_bg = context.getResources().getDrawable(R.drawable.bg_chehui_fuzhi);
                popupWindow.setBackgroundDrawable(black_bg);
                View tvRecall = view.findViewById(R.id.tv_recall);
                tvRecall.setVisibility(View.GONE);
                View tvCopy = view.findViewById(R.id.tv_copy);
                // Hides the copy entry for non-text messages; the click handler below checks the
                // type again before copying.
                if (message.getMsgType() != MsgTypeEnum.text){
                    tvCopy.setVisibility(View.GONE);
                }
                tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (message.getMsgType() == MsgTypeEnum.text) {
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(message.getContent());
                        }
                        popupWindow.dismiss();
                    }
                });
                // showAsDropDown anchors at the bubble's bottom-left. The x offset centres the
                // menu: a 300 px bubble and a 348 px menu give 150 - 174 = -24. The y offset is
                // minus the bubble height minus the menu height, which lifts the menu to sit just
                // above the bubble's top edge.
                popupWindow.showAsDropDown(v, width / 2 - (popupWindow.getWidth() / 2), height + -popupWindow.getHeight());
                // Consuming the event keeps the long press from reaching the TextView's own
                // handling.
                return true;
            }
        });
    }

    // 设置头像
    private void setAvatar(IMMessage message, ViewHolder holder) {
        // Outgoing rows show the logged-in user's image through ImageLoader with round avatar
        // options. If there is no login info or the image URL is empty, the bundled default head
        // is used instead.
        LoginInfoEntity entity = LoginCache.getInstance().getLoginInfo();
        if(message.getDirect() == MsgDirectionEnum.Out){
            if (entity != null && !TextUtils.isEmpty(entity.getImgUrl())) {
                ImageLoader.getInstance().displayImage(entity.getImgUrl(), holder.userHead, ImageUtils.roundAvatarOptions());
            } else {
                holder.userHead.setImageResource(R.drawable.icons_head_yuan);
            }
        }else{
            // Incoming rows look up headImgUrl for the sender account in AppPreferences. The
            // result, possibly null, goes straight to ImageLoader.
            String image = AppPreferences.getInstance().getCustomerServiceInfo(message.getFromAccount(), "headImgUrl");
            ImageLoader.getInstance().displayImage(image, holder.userHead, ImageUtils.iconOptions());
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter requires each value from getItemViewType to be below this count.
        // getItemViewType only returns 0, 1, 2 or 7, all below 100.
        return VIEW_TYPE_COUNT;
    }

    /** 根据消息获取对应的消息类型 */
    @Override
    public int getItemViewType(int position) {
        // Custom type 5 uses layout 2 and custom type 17 uses layout 7. Otherwise incoming uses 0
        // and outgoing uses 1. Anything left, such as an unset direction, falls back to 2.
        // getView's inflate switch handles exactly these four values.
        IMMessage message = messages.get(position);
        CustomChatMsg msg = null;
        if(message.getMsgType()==MsgTypeEnum.custom){
            msg = (CustomChatMsg) message.getAttachment();
        }
        // msg stays null for non-custom messages, so those skip both custom checks and go by
        // direction.
        if(msg!=null&& msg.getCustomMsgType()==5){
            return 2;
        }else if(msg!=null && msg.getCustomMsgType()==17){
            return 7;
        }else if (message.getDirect() == MsgDirectionEnum.In) {
            return 0;
        } else if (message.getDirect() == MsgDirectionEnum.Out) {
             return 1;
        }
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused only when the holder stored in the tag was built for the same view type;
        // otherwise a fresh layout is inflated. Holder fields whose id is missing from the
        // inflated layout stay null. Each branch below must only touch views that its layout
        // provides.
        final IMMessage message = messages.get(position);
        ViewHolder holder;
        // Compares the recycled holder's recorded viewType with the current one, in addition to
        // ListView's own per-type recycling.
        if (convertView == null || ((ViewHolder) convertView.getTag()).viewType != getItemViewType(position)) {
            holder = new ViewHolder();
            holder.viewType = getItemViewType(position);
            switch (getItemViewType(position)) {
                case 0:
                    Log.d("abcdef", "getView: INCOMING");
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                    holder.userName = ((TextView) convertView.findViewById(R.id.user_name));
                    holder.textMsgInfo = ((TextView) convertView.findViewById(R.id.text_msg_info));
                    break;
                case 1:
                    Log.d("abcdef", "getView: OUTGOING");
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                    holder.userName = ((TextView) convertView.findViewById(R.id.user_name));
                    holder.textMsgInfo = ((TextView) convertView.findViewById(R.id.text_msg_info));
                    break;
                case 2:
                    Log.d("abcdef", "getView: HINT");
                    convertView = inflater.inflate(R.layout.chatting_item_msg_hint, null);
                    holder.hintLayout = convertView.findViewById(R.id.hint_layout);
                    holder.hintMsg = (TextView) convertView.findViewById(R.id.hint_msg);
                    holder.actionLayout=(LinearLayout)convertView.findViewById(R.id.ll_fangan);
                    holder.faSiIcon=(ImageView)convertView.findViewById(R.id.iv_fangan);
                    holder.titleText=(TextView)convertView.findViewById(R.id.tv_title);
                    holder.contentText=(TextView)convertView.findViewById(R.id.tv_conent);
                    holder.timeText=(TextView)convertView.findViewById(R.id.tv_time);
                    holder.actionText=(TextView)convertView.findViewById(R.id.tv_chakan);
                    break;
                case 7:
                    Log.d("abcdef", "getView: TUISONG");
                    convertView = inflater.inflate(R.layout.chatting_item_msg_tuisong, null);
                    holder.hintLayout = convertView.findViewById(R.id.hint_layout);
                    holder.hintMsg = (TextView) convertView.findViewById(R.id.hint_msg);
                    holder.actionLayout=(LinearLayout)convertView.findViewById(R.id.ll_fangan);
                    holder.faSiIcon=(ImageView)convertView.findViewById(R.id.iv_fangan);
                    holder.titleText=(TextView)convertView.findViewById(R.id.tv_title);
                    holder.contentText=(TextView)convertView.findViewById(R.id.tv_conent);
                    holder.timeText=(TextView)convertView.findViewById(R.id.tv_time);
                    holder.actionText=(TextView)convertView.findViewById(R.id.tv_chakan);
                    break;
            }
            // These lookups run for every layout type. findViewById returns null for any id that
            // the chosen layout does not contain.
            holder.msgTime = ((TextView) convertView.findViewById(R.id.msg_time));//时间
            holder.imageMsgLayout = (BubbleImageView) convertView.findViewById(R.id.image_msg_layout);//图片消息
            holder.voiceMsgIcon = (ImageView) convertView.findViewById(R.id.voice_msg_icon);//语音消息图标
            holder.fileIcon = (ImageView) convertView.findViewById(R.id.file_msg_icon);//文件消息图标
            holder.fileMsgLayout = convertView.findViewById(R.id.file_msg_layout);//文件消息
            holder.voiceMsgLayout = convertView.findViewById(R.id.voice_msg_layout);//语音消息
            holder.maskLayout = (LinearLayout) convertView.findViewById(R.id.mask_layout);//图片、文件等发送状态由这个浅色的布局
            holder.textMsgLayout = convertView.findViewById(R.id.text_msg_layout);
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            holder.voiceDuration = (TextView) convertView.findViewById(R.id.voice_duration);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            holder.fileStatus = (TextView) convertView.findViewById(R.id.file_status);
            holder.userHead = (ImageView) convertView.findViewById(R.id.user_head);
            holder.shareMsgIcon = (ImageView) convertView.findViewById(R.id.share_msg_icon);
            holder.shareMsgLayout = convertView.findViewById(R.id.share_msg_layout);
            holder.shareName = (TextView) convertView.findViewById(R.id.share_name);
            holder.shareDesc = (TextView) convertView.findViewById(R.id.share_desc);

            holder.contentLayout = convertView.findViewById(R.id.content_layout);

            holder.emojiMsgLayout = (ImageView) convertView.findViewById(R.id.emjio_msg_layout);

            // The holder is stored in the tag so the reuse check above can read its viewType on
            // the next bind.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Order matters: showContentView must run first so the later setters work on a bubble that
        // is already visible.
        if (message.getMsgType() == MsgTypeEnum.text) {
            showContentView(holder, holder.textMsgLayout);
            setMessageTime(position, message, holder);
            setSendStatus(message, holder);
            setAvatar(message, holder);
            setSenderName(message, holder);
            // Integer division is applied before the multiply. For a 1080 px screen, 1080 / 11 =
            // 98, times 7 gives a 686 px cap.
            holder.textMsgInfo.setMaxWidth(screenWidth / 11 * 7);
            // LinkMovementMethod is what lets the ClickableSpans from buildLinkedText receive
            // taps.
            holder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
            holder.textMsgInfo.setText(buildLinkedText(message.getContent()));
            bindCopyMenu(message, holder.textMsgInfo);
            // Clears any click listener left on this view by a recycled row.
            holder.textMsgInfo.setOnClickListener(null);
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            showContentView(holder, holder.imageMsgLayout);
            setMessageTime(position, message, holder);
            setSendStatus(message, holder);
            setAvatar(message, holder);
            setSenderName(message, holder);
            // 设置图片的最大宽高
            holder.imageMsgLayout.setBorderAlpha(50f);
            holder.imageMsgLayout.setSquare(false);
            holder.imageMsgLayout.setTriangleHeightPx(13);
            // Bubble images are capped at a third of the screen: 360 by 640 px on a 1080 by 1920
            // screen.
            holder.imageMsgLayout.setMaxWidth(screenWidth / 3);
            holder.imageMsgLayout.setMaxHeight(screenHeight / 3);

            DisplayImageOptions options = ImageUtils.initLoaderForIcons(context);
            ImageAttachment ImageAttachment = (ImageAttachment) message.getAttachment();
            if (message.getDirect() == MsgDirectionEnum.Out) {
                // 发送消息
                String path = ImageAttachment.getPath();
                if(TextUtils.isEmpty(ImageAttachment.getPath())){
                    path = ImageAttachment.getThumbUrl();
                }else{
                    path = "file://" + path;
                }
                holder.imageMsgLayout.setArrowPosition(com.github.siyamed.shapeimageview.shader.BubbleShader.ArrowPosition.RIGHT);
                ImageLoader.getInstance().displayImage(path, holder.imageMsgLayout, options);
            } else if (message.getDirect() == MsgDirectionEnum.In) {
                // 接收消息
                String path = "";
                // path starts empty here, so incoming images always load the thumbnail URL.
                if (TextUtils.isEmpty(path)) {
                    path = ImageAttachment.getThumbUrl();
                }
                if (TextUtils.isEmpty(path)) {
                    path = ImageAttachment.getThumbUrl();
                }
                holder.imageMsgLayout.setArrowPosition(com.github.siyamed.shapeimageview.shader.BubbleShader.ArrowPosition.LEFT);
                ImageLoader.getInstance().displayImage(path, holder.imageMsgLayout, options);
            }
            // Taps open the gallery at this row's position; openImagePreview converts that to an
            // index among images.
            holder.imageMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImagePreview(position);
                }
            });
        } else if (message.getMsgType() == MsgTypeEnum.file ) {
            showContentView(holder, holder.fileMsgLayout);
            setMessageTime(position, message, holder);
            setSendStatus(message, holder);
            setAvatar(message, holder);
            setSenderName(message, holder);
            setFileStatus(message, holder,false);
            final FileAttachment attachment = (FileAttachment) message.getAttachment();
            holder.fileName.setText(attachment.getDisplayName());
            // Measuring with unspecified specs gives the bubble's natural width. That width
            // decides below whether to cap it at 7/10 of the screen: 756 px on a 1080 px screen.
            holder.fileMsgLayout.measure(0, 0);

            LinearLayout.LayoutParams params;
            if (holder.fileMsgLayout.getMeasuredWidth() > screenWidth / 10 * 7) {
              params = new LinearLayout.LayoutParams(screenWidth / 10 * 7, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
               params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // Both directions get a 10 dp right margin; only outgoing adds a 10 dp left margin.
            params.rightMargin= DisplayUtil.dp2px(context, 10f);
            if (message.getDirect() == MsgDirectionEnum.Out) {
                params.leftMargin= DisplayUtil.dp2px(context, 10f);
            }
            holder.fileMsgLayout.setLayoutParams(params);

            setFileSize(message, holder,false);
            setFileIcon(message, holder,false);
            holder.fileMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileAttachment attachment = (FileAttachment) message.getAttachment();
                    attachment.getPathForSave();

                    // Uses the same path split as downloadFile. Outgoing non-wrapper messages
                    // check getPathForSave as-is, and all others append the extension. An existing
                    // file opens through FileOpener; otherwise a download starts and a short 下载
                    // toast is shown.
                    if (message.getDirect() == MsgDirectionEnum.Out && !(message instanceof NimMessageAdapter)) {
                        if (FileUtils2.exists(attachment.getPathForSave())) {
                            // 打开文件
                            FileOpener.openFile(new File(attachment.getPathForSave()), context);
                        } else {
                            // 下载
                            downloadFile(message, false);
                            Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                        }
                    } else if (FileUtils2.exists(attachment.getPathForSave() + "." + attachment.getExtension())) {
                        // 打开文件
                        FileOpener.openFile(new File(attachment.getPathForSave() + "." + attachment.getExtension()), context);
                    } else {
                        // 下载
                        downloadFile(message, false);
                        Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            // Voice rows show the idle frame for their direction. The holder is copied to a final
            // local so the click listener can reach this row's icon.
            showContentView(holder, holder.voiceMsgLayout);
            setMessageTime(position, message, holder);
            setSendStatus(message, holder);
            setAvatar(message, holder);
            setSenderName(message, holder);
            setAudioDuration(message, holder);
            if(message.getDirect() == MsgDirectionEnum.Out){
                holder.voiceMsgIcon.setImageResource(R.drawable.v_anim3);
            }else if (message.getDirect() == MsgDirectionEnum.In){
                holder.voiceMsgIcon.setImageResource(R.drawable.v_anim3_l);
            }
            // The listener uses audioHolder rather than holder, because an anonymous class can
            // only capture final locals.
            final ViewHolder audioHolder = holder;
            holder.voiceMsgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon that is already animating while audio plays stops playback
                    // and resets the icon. A tap on any other icon resets the previous icon, using
                    // its direction tag, and then starts this one.
                    if (playingImage == v && AudioManager2.getInstance().isPlaying()) {
                        if (message.getDirect() == MsgDirectionEnum.In) {
                            playingImage.setImageResource(R.drawable.v_anim3_l);
                        } else {
                            playingImage.setImageResource(R.drawable.v_anim3);
                        }
                        AudioManager2.getInstance().stop();
                    } else {
                        // playingImage may still point at a view now bound to a different row; it
                        // is reset to an idle frame either way.
                        if(playingImage != null){
                            // 如果之前还有在播放的语音，则先重置它的动画
                            if(playingImage.getTag() != null && (MsgDirectionEnum)playingImage.getTag() == MsgDirectionEnum.In){
                                playingImage.setImageResource(R.drawable.v_anim3_l);
                            }else{
                                playingImage.setImageResource(R.drawable.v_anim3);
                            }
                        }
                        // This row's icon becomes the shared playing icon, and it is tagged with
                        // the direction so the next tap elsewhere can reset it correctly.
                        playingImage = audioHolder.voiceMsgIcon;
                        playingImage.setTag(message.getDirect());
                        if(message.getDirect() == MsgDirectionEnum.In){
                            playingImage.setImageResource(R.drawable.voice_play_left_list);
                        }else{
                            playingImage.setImageResource(R.drawable.voice_play_right_list);
                        }
                        // voice_play_left_list and voice_play_right_list must be animation-list
                        // drawables for this cast to succeed.
                        AnimationDrawable playVoiceAnimation = (AnimationDrawable) playingImage.getDrawable();
                        // playVoice runs only when the animation was not already running, so
                        // repeated taps do not start overlapping playback.
                        if (!playVoiceAnimation.isRunning()) {
                            playVoiceAnimation.start();
                            playVoice(message);
                        }
                    }
                }
            });
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomChatMsg attachment = ((CustomChatMsg) message.getAttachment());
            // 表情消息
            if (attachment != null && 9==attachment.getCustomMsgType()) {
                // Custom type 9 shows a drawable picked by the attachment from the context.
                showContentView(holder, holder.emojiMsgLayout);
                setMessageTime(position, message, holder);
                setSendStatus(message, holder);
                setAvatar(message, holder);
                setSenderName(message, holder);
                // A resource id of 0 means the attachment resolved nothing, so no image is set and
                // the recycled one stays.
                int resId = attachment.getImageResId(context);
                // Any non-zero id is handed to ImageUtils.displayDrawableRes.
                if(resId != 0){
                    ImageUtils.displayDrawableRes(resId, holder.emojiMsgLayout);
                }
            // 分享消息
            } else if (attachment != null && 8==attachment.getCustomMsgType()) {
                // Custom type 8 is a share card: title, short title and head image from the share
                // entity. Its width cap and margins work like the file bubble's.
                showContentView(holder, holder.shareMsgLayout);
                setMessageTime(position, message, holder);
                setSendStatus(message, holder);
                setAvatar(message, holder);
                setSenderName(message, holder);
                // Same natural-width measure as the file bubble, capped at 7/10 of the screen
                // width.
                holder.shareMsgLayout.measure(0, 0);
                LinearLayout.LayoutParams params;
                if (holder.shareMsgLayout.getMeasuredWidth() > screenWidth / 10 * 7) {
                    params = new LinearLayout.LayoutParams(screenWidth / 10 * 7, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                // Outgoing cards get a 10 dp left margin; every card gets a 10 dp right margin.
                if (message.getDirect() == MsgDirectionEnum.Out) {
                    params.leftMargin= DisplayUtil.dp2px(context, 10f);
                }
                params.rightMargin=DisplayUtil.dp2px(context, 10f);
                holder.shareMsgLayout.setLayoutParams(params);
                DisplayImageOptions options = ImageUtils.initLoaderForIcons(context);
                // A null share entity leaves the card's text and image from the recycled row, and
                // its click does nothing.
                final ChatShareMsgEntity chatShareMsgEntity = ((CustomChatMsg) message.getAttachment()).getChatShareMsgEntity();
                if(chatShareMsgEntity != null) {
                    holder.shareName.setText(chatShareMsgEntity.getTitle() != null ? chatShareMsgEntity.getTitle() : "");
                    holder.shareDesc.setText(chatShareMsgEntity.getShortTitle() != null ? chatShareMsgEntity.getShortTitle() : "");
                    ImageLoader.getInstance().displayImage(chatShareMsgEntity.getHeadImg(), holder.shareMsgIcon, options);
                }
                // The entity is captured as final so the click sees the value read during this
                // bind.
                holder.shareMsgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(chatShareMsgEntity != null){
                            StudyEntity studyEntity = new StudyEntity();
                            // Share type 1 opens the product detail page, 2 an article, 3 the
                            // in-app browser and 4 a classroom page, each given the matching
                            // entity. Other values do nothing.
                            switch (chatShareMsgEntity.getType()){
                                case 1:
                                    ProductDetailPageActivity.start10(context,chatShareMsgEntity.getProductDetailEntity());
                                    break;
                                case 2:
                                    ArticleActivity.start(context,chatShareMsgEntity.getStudyEntity());
                                    break;
                                case 3:
                                    BrowserActivity.start2(context,chatShareMsgEntity.getBrowserParamEntity());
                                    break;
                                case 4:
                                    ClassroomActivity.start(context,chatShareMsgEntity.getStudyEntity());
                                    break;
                            }
                        }
                    }
                });
            // 欢迎语、订单消息、流程文字消息
            }else if(attachment != null && (51==attachment.getCustomMsgType() || 12==attachment.getCustomMsgType() || 11==attachment.getCustomMsgType())) {
                // Custom types 11, 12 and 51 all render into the plain text bubble, capped at 7/10
                // of the screen rather than the 7/11 used for normal text.
                showContentView(holder, holder.textMsgLayout);
                setMessageTime(position, message, holder);
                setSendStatus(message, holder);
                setAvatar(message, holder);
                setSenderName(message, holder);
                // Integer division first: 1080 / 10 * 7 = 756 px on a 1080 px screen.
                holder.textMsgInfo.setMaxWidth(screenWidth / 10 * 7);
                // Type 11 renders its flow step content as HTML, with null content treated as
                // empty.
                if(11==attachment.getCustomMsgType()) {
                    final ChatFlowStepEntity chatFlowStepEntity = ((CustomChatMsg) message.getAttachment()).getChatFlowStepEntity();
                    if (chatFlowStepEntity != null) {
                        holder.textMsgInfo.setText(Html.fromHtml(chatFlowStepEntity.getContent() != null ? chatFlowStepEntity.getContent() : ""));
                        chatFlowStepEntity.getType();
                    }
                }else if(12==attachment.getCustomMsgType()){
                    // Type 12 sets the order info text directly and clears the click listener.
                    // LinkMovementMethod is set so any clickable spans in that text respond.
                    holder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
                    OrderMsgEntity orderMsgEntity = ((CustomChatMsg) message.getAttachment()).getOrderMsgEntity();
                    if (orderMsgEntity != null) {
                        holder.textMsgInfo.setText(orderMsgEntity.getOrderInfo());
                        holder.textMsgInfo.setOnClickListener(null);
                    }
                }else if(51==attachment.getCustomMsgType()){
                    // Type 51 renders the welcome speech content as HTML.
                    ChatWelcomeSpeechEntity chatWelcomeSpeechEntity= ((CustomChatMsg) message.getAttachment()).getChatWelcomeSpeechEntity();
                    holder.textMsgInfo.setText(Html.fromHtml(chatWelcomeSpeechEntity.getContent()));
                }
            // 撤回消息
            }else if (attachment != null && 5==attachment.getCustomMsgType()) {
                // Custom type 5 is bound with layout type 2, so hintLayout was found for this
                // holder. A non-empty message content is prefixed to the 撤回了一条消息 text; empty
                // content shows 你撤回了一条消息.
                holder.hintLayout.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty treats null and "" alike, so either shows the second-person
                // text.
                if(!TextUtils.isEmpty(message.getContent())) {
                    holder.hintMsg.setText(message.getContent() + "撤回了一条消息");
                }else{
                    holder.hintMsg.setText("你撤回了一条消息");
                }
            // 方案流程推送
            }else if(attachment != null && 17==attachment.getCustomMsgType()){
                // Custom type 17 uses layout type 7, whose holder has the action fields. The HTML
                // content goes into contentText, with null treated as empty.
                holder.actionLayout.setVisibility(View.VISIBLE);
                // A null flow step entity leaves the title, content and icon from the recycled
                // row.
                final ChatFlowStepEntity chatFlowStepEntity = ((CustomChatMsg) message.getAttachment()).getChatFlowStepEntity();
                if(chatFlowStepEntity!=null){
                    holder.contentText.setText(Html.fromHtml(chatFlowStepEntity.getContent() != null ? chatFlowStepEntity.getContent() : ""));
                    int systemType=((CustomChatMsg) message.getAttachment()).getChatFlowStepEntity().getSystemType();
                    // systemType 1 to 4 each choose a title, an action label and an icon
                    // background. Any other value leaves those views unchanged.
                    switch (systemType){

                        case 1:
                            holder.titleText.setText("确认家庭信息");
                            holder.actionText.setText("填写");
                            holder.faSiIcon.setBackgroundResource(R .drawable.chat_jiating);
                            break;
                        case 2:
                            holder.titleText.setText("预约方案沟通");
                            holder.actionText.setText("预约");
                            holder.faSiIcon.setBackgroundResource(R .drawable.chat_goutong);
                            break;
                        case 3:
                            holder.titleText.setText("保障方案发布");
                            holder.actionText.setText("查看");
                            holder.faSiIcon.setBackgroundResource(R .drawable.chat_plan);
                            break;
                        case 4:
                            //服务评价
                            holder.titleText.setText("服务评价");
                            holder.actionText.setText("评价");
                            holder.faSiIcon.setBackgroundResource(R .drawable.chat_pingjia);
                            break;
                    }
                }
            // 文件消息
            }else if(attachment != null && 13==attachment.getCustomMsgType()){
                // Custom type 13 is a file carried in a LetterEntity. It uses the same bubble,
                // status, size and icon setters as native files, with isLetter set to true.
                showContentView(holder, holder.fileMsgLayout);
                setMessageTime(position, message, holder);
                setSendStatus(message, holder);
                setAvatar(message, holder);
                setSenderName(message, holder);
                // The letter's name is shown, with null shown as empty.
                setFileStatus(message, holder,true);
                final LetterEntity letterEntity= ((CustomChatMsg) message.getAttachment()).getLetterEntity();
                holder.fileName.setText(letterEntity.getName() != null ? letterEntity.getName() : "");
                holder.fileMsgLayout.measure(0, 0);
                LinearLayout.LayoutParams params;
                if (holder.fileMsgLayout.getMeasuredWidth() > screenWidth / 10 * 7) {
                    params = new LinearLayout.LayoutParams(screenWidth / 10 * 7, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                // Unlike native files, letter bubbles get both 10 dp margins regardless of
                // direction.
                params.rightMargin=DisplayUtil.dp2px(context, 10f);
                params.leftMargin=DisplayUtil.dp2px(context, 10f);
                holder.fileMsgLayout.setLayoutParams(params);

                setFileSize(message, holder,true);
                setFileIcon(message, holder,true);
                // The click handler reads the letter entity again rather than the one captured at
                // bind time.
                holder.fileMsgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LetterEntity letterEntity= ((CustomChatMsg) message.getAttachment()).getLetterEntity();
                        // Builds the path as path plus "." plus ext, matching downloadFile and
                        // setFileStatus for letters. It opens the file if present, otherwise
                        // starts a download and shows a toast.
                        String path=letterEntity.getPath()+"."+letterEntity.getExt();
                        if (FileUtils2.exists(path)) {
                            FileOpener.openFile(new File(path), context);
                        } else {
                            downloadFile(message,true);
                            Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            // Message types outside text, image, file, audio and custom hide the whole content
            // container.
            holder.contentLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Forwards to the listener given at construction; a null listener would throw here.
        listener.clickItem(view);
    }


    /**
     * One holder per inflated row, stored in the row's tag. viewType records which layout it was
     * built for so getView can tell whether a recycled row fits.
     */
    class ViewHolder {
        public TextView msgTime;          // 消息发送时间
        public BubbleImageView imageMsgLayout; // 图片消息布局
        public ImageView voiceMsgIcon;    // 语音消息图标
        public ImageView fileIcon;        // 文件消息图标
        public View fileMsgLayout;        // 文件消息布局
        public View voiceMsgLayout;       // 语音消息布局
        /**
         * The send-state overlay whose colour setSendStatus switches between grey and translucent.
         */
        public LinearLayout maskLayout;          // 发送状态时的半透明遮盖层
        public View textMsgLayout;        // 文字消息布局
        public TextView fileName;         // 文件名
        public TextView fileSize;         // 文件大小
        public TextView voiceDuration;    // 语音消息时长
        public ImageView statusIcon;      // 发送状态图标
        public TextView fileStatus;       // 文件下载状态
        public View contentLayout;        // 消息内容
        public TextView userName;         // 客户经理名字
        public ImageView userHead;        // 头像
        public TextView textMsgInfo;      // 文字消息内容

        public ImageView shareMsgIcon;    // 分享内容头像
        public View shareMsgLayout;       // 分享内容
        public TextView shareName;        // 分享内容标题
        public TextView shareDesc;        // 分享内容描述
        public ImageView emojiMsgLayout;  // 表情图标
        /**
         * hintLayout and hintMsg are filled only for view types 2 and 7.
         */
        public View hintLayout;
        public TextView hintMsg;

        /**
         * The action fields below are also filled only for view types 2 and 7, and are null for
         * rows inflated as type 0 or 1.
         */
        public LinearLayout actionLayout;//方案流程
        public ImageView faSiIcon;
        public TextView titleText;//方案
        public TextView contentText;
        public TextView timeText;//时间
        public TextView actionText;//查看


        /**
         * Set once when the holder is built and never changed afterwards.
         */
        public int viewType;
    }

    /**
     * Receives the views passed to the adapter's onClick.
     */
    public interface ItemClickListener{
        void clickItem(View view);
    }

    public void setMessages(List<IMMessage> messages) {
        // Swaps in a new list reference and redraws. Later changes to the old list are no longer
        // shown, and positions now refer to the new list.
        this.messages = messages;
        notifyDataSetChanged();
    }

}
