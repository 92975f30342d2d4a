/*
 * Binds a list of chat history records to ListView rows and picks one of several row layouts from
 * each record's sender type and message type. getItemViewType parses the record's JSON attachment
 * into the shared entity field, and getView and its bind helpers then read that field, so it must
 * be set for the same position before any helper that uses it runs. Rows show text, pictures,
 * files, voice clips, emoji or a welcome menu. Taps on menu items go to an ItemClickListener, and
 * voice playback, picture preview and resending are handled here. updateData replaces the list and
 * the avatar and name strings, then redraws.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.BubbleImageView;
import com.github.siyamed.shapeimageview.shader.BubbleShader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.InsurancePolicyImageActivity4;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.IMHistoryEntity;
import com.velvavex.agent.entity.IMSendEntity;
import com.velvavex.agent.entity.LetterEntity;
import com.velvavex.agent.message.ChatMessage2;
import com.velvavex.agent.message.NimMessageAdapter;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.FileOpener;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.MsgAccessoryCacheUtil;
import com.velvavex.agent.util.TimeUtil;
import com.velvavex.agent.util.UrlUtils;
import com.velvavex.agent.util.UrlUtils.UrlMatch;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's content is chosen in getView by the message type string. The surrounding chrome
 * (time, name, avatar, status) is filled by small bind helpers that all write into the same
 * recycled ViewHolder.
 */
public class ChatAdapter3 extends BaseAdapter implements OnClickListener {
    private static final String TAG = "ChatAdapter";
    /**
     * Screen size is read once at construction. It bounds text, picture and file bubble widths, so
     * a later rotation is not reflected.
     */
    private int screenWidth;
    private int screenHeight;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list reference is held directly, not copied, and updateData swaps it. Positions passed
     * to getView index into it.
     */
    private List<IMHistoryEntity.MessagesBean> messages;
    /**
     * Must be larger than every value getItemViewType returns (0, 1, 2 and 10 here), because the
     * adapter contract requires view types in 0..count-1.
     */
    private static final int VIEW_TYPE_COUNT = 100;
    /**
     * Parsed attachment of the last position given to getItemViewType. getView always calls
     * getItemViewType(position) before binding, through either the reuse check or the inflate
     * branch, so the helpers see this row's data.
     */
    private IMSendEntity entity;
    /**
     * The voice icon whose animation is running now, shared across rows, so that starting another
     * clip can reset the previous icon to its still image.
     */
    private ImageView playingImage;
    /**
     * Receives clicks on the welcome-menu items and the custom button. Each of those views carries
     * its row position as its tag.
     */
    private ItemClickListener clickListener;

    /**
     * Does not copy the list. updateData must later supply the avatar, session and nickname
     * strings, or bindAvatar falls back to the default head and bindUserName shows null text.
     */
    public ChatAdapter3(Context context, List<IMHistoryEntity.MessagesBean> messages, ItemClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.messages = messages;
        screenWidth = DisplayUtil.getScreenWidth(context);
        screenHeight = DisplayUtil.getScreenHeight(context);
        this.clickListener = clickListener;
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
        return VIEW_TYPE_COUNT;
    }

    /**
     * Besides returning the type, parses the attachment into the entity field as a side effect
     * that getView relies on. The branches are checked in order. CS messages give 0 and USER
     * messages give 1. BOT non-CUSTOM messages reuse the left layout, 0. A BOT CUSTOM message
     * whose custom type is insurance_center gives 10, and anything else gives 2. For example, a
     * BOT CUSTOM record with another custom type falls to 2.
     */
    @Override
    public int getItemViewType(int position) {
        IMHistoryEntity.MessagesBean msg = messages.get(position);
        Gson gson = new Gson();
        entity = gson.fromJson(msg.getAttach(), new TypeToken<IMSendEntity>() {
        }.getType());
        if (msg.getUserType().equals("CS")) {
            return 0;
        } else if (msg.getUserType().equals("USER")) {
            return 1;
        } else if (msg.getUserType().equals("BOT") && !msg.getMsgType().equals("CUSTOM")) {
            return 0;
        } else if (msg.getUserType().equals("BOT") && msg.getMsgType().equals("CUSTOM") && entity.getData() != null && entity.getData().getCustom() != null && entity.getData().getCustom().getType().equals("insurance_center")) {
            return 10;
        } else {
            return 2;
        }
    }

    /**
     * A recycled view is reused only when its holder's stored viewType matches this row. Otherwise
     * a fresh layout is inflated so the holder's fields point at views that exist. After binding
     * the header, the message type string picks which content container is shown and how it is
     * filled.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IMHistoryEntity.MessagesBean msg = messages.get(position);

        final ViewHolder holder;
        // getTag is cast without a check. This holds only because every view this adapter inflates
        // gets a ViewHolder tag before it is returned.
        if (convertView == null || (convertView != null && ((ViewHolder) convertView.getTag()).viewType != getItemViewType(position))) {
            holder = new ViewHolder();
            holder.viewType = getItemViewType(position);
            // Each case looks up only the views its layout contains. Holder fields for the other
            // cases stay null, which is why later code tests some of them for null.
            switch (getItemViewType(position)) {
                case 0: // receive message
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_left_im, null);
                    holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                    holder.textMsgInfo = (TextView) convertView.findViewById(R.id.text_msg_info);
                    holder.welcomeLayout = (LinearLayout) convertView.findViewById(R.id.ll_huanying);
                    holder.productAnalysisLayout = (LinearLayout) convertView.findViewById(R.id.ll_chanpingfenxi);
                    // The position set as a tag at inflation goes stale when the view is recycled,
                    // so the WELCOME branch below writes it again on every bind.
                    holder.productAnalysisLayout.setOnClickListener(this);
                    holder.productAnalysisLayout.setTag(position);
                    holder.riskLayout = (LinearLayout) convertView.findViewById(R.id.ll_fengxian);
                    holder.riskLayout.setOnClickListener(this);
                    holder.riskLayout.setTag(position);
                    holder.policyServiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_baodanfuwu);
                    holder.policyServiceLayout.setOnClickListener(this);
                    holder.policyServiceLayout.setTag(position);
                    holder.claimHelpLayout = (LinearLayout) convertView.findViewById(R.id.ll_lipeixiezhu);
                    holder.claimHelpLayout.setOnClickListener(this);
                    holder.claimHelpLayout.setTag(position);
                    holder.goldMineLayout = (LinearLayout) convertView.findViewById(R.id.ll_woniujinkuang);
                    holder.goldMineLayout.setOnClickListener(this);
                    holder.goldMineLayout.setTag(position);
                    holder.complaintLayout = (LinearLayout) convertView.findViewById(R.id.ll_tucao);
                    holder.complaintLayout.setOnClickListener(this);
                    holder.complaintLayout.setTag(position);
                    holder.contactAgentText = (TextView) convertView.findViewById(R.id.tv_lianxijingjiren);
                    holder.contactAgentText.setOnClickListener(this);
                    holder.contactAgentText.setTag(position);
                    holder.contactServiceText = (TextView) convertView.findViewById(R.id.tv_lianxikefu);
                    holder.contactServiceText.setOnClickListener(this);
                    holder.contactServiceText.setTag(position);
                    break;
                case 1: // send message
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_right_im, null);
                    holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                    holder.textMsgInfo = (TextView) convertView.findViewById(R.id.text_msg_info);
                    break;
                case 2: // hint message
                    convertView = inflater.inflate(R.layout.chatting_item_msg_hint_im, null);
                    holder.hintLayout = (View) convertView.findViewById(R.id.hint_layout);
                    holder.hintMsg = (TextView) convertView.findViewById(R.id.hint_msg);
                    holder.fanganLayout = (LinearLayout) convertView.findViewById(R.id.ll_fangan);
                    holder.fanganIcon = (ImageView) convertView.findViewById(R.id.iv_fangan);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_conent);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.viewDetailText = (TextView) convertView.findViewById(R.id.tv_chakan);
                    break;
                case 7:
                    convertView = inflater.inflate(R.layout.chatting_item_msg_tuisong_im, null);
                    holder.hintLayout = (View) convertView.findViewById(R.id.hint_layout);
                    holder.hintMsg = (TextView) convertView.findViewById(R.id.hint_msg);
                    holder.fanganLayout = (LinearLayout) convertView.findViewById(R.id.ll_fangan);
                    holder.fanganIcon = (ImageView) convertView.findViewById(R.id.iv_fangan);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tv_conent);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.msgTime = (TextView) convertView.findViewById(R.id.msg_time);
                    holder.viewDetailText = (TextView) convertView.findViewById(R.id.tv_chakan);
                    break;
                case 10:
                    convertView = inflater.inflate(R.layout.intellect_item_msg_text_left_im, null);
                    holder.leftMsgText = (TextView) convertView.findViewById(R.id.text_msg_info_left);
                    holder.loadIcon = (ImageView) convertView.findViewById(R.id.iv_load);
                    holder.leftServiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_leftservice);
                    holder.btnNameText = (TextView) convertView.findViewById(R.id.tv_btn_name);
                    holder.btnNameLayout = (RelativeLayout) convertView.findViewById(R.id.rl_btn_name);
                    break;
            }
            // These lookups run for every layout. An id that a layout lacks leaves its field null.
            holder.msgTime = (TextView) convertView.findViewById(R.id.msg_time);
            holder.imageMsgLayout = (BubbleImageView) convertView.findViewById(R.id.image_msg_layout);
            holder.voiceMsgIcon = (ImageView) convertView.findViewById(R.id.voice_msg_icon);
            holder.fileMsgIcon = (ImageView) convertView.findViewById(R.id.file_msg_icon);
            holder.fileMsgLayout = convertView.findViewById(R.id.file_msg_layout);
            holder.voiceMsgLayout = convertView.findViewById(R.id.voice_msg_layout);
            holder.maskLayout = (LinearLayout) convertView.findViewById(R.id.mask_layout);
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // leftMsgText is only found in the type 10 layout, and getItemViewType returned 10 only
        // after checking that data and custom exist. So entity's custom content, title and click
        // target are present here.
        if (holder.leftMsgText != null) {
            holder.leftMsgText.setText(entity.getData().getCustom().getData().getContent());
            holder.btnNameText.setText(entity.getData().getCustom().getData().getTitle());
            holder.btnNameLayout.setOnClickListener(this);
            holder.btnNameLayout.setTag(position);
        }

        // The TEXT branch returns at once. The other branches fall through to the shared return at
        // the end.
        if (msg.getMsgType().equals("TEXT") || msg.getMsgType().equals("text")) {
            showOnlyContent(holder, holder.textMsgLayout);
            bindTime(position, msg, holder);
            hideNicknameIfNotUser(msg, holder);
            bindUserName(msg, holder);
            bindAvatar(msg, holder);
            // Integer division caps the bubble at about seven elevenths of the screen: 1080 / 11 =
            // 98, times 7 = 686 px.
            holder.textMsgInfo.setMaxWidth(screenWidth / 11 * 7);
            holder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
            // The body is rendered as HTML, and LinkMovementMethod makes any anchor tags in it
            // tappable.
            holder.textMsgInfo.setText(Html.fromHtml(msg.getBody()));
            setCopyRecallMenu(msg, holder.textMsgInfo);
            holder.textMsgInfo.setOnClickListener(null);
            // The click listener was cleared just above, so a recycled view keeps no tap action
            // from an earlier bind, while the long-press menu stays.
            return convertView;
        } else if (msg.getMsgType().equals("PICTURE") || msg.getMsgType().equals("picture")) {
            showOnlyContent(holder, holder.imageMsgLayout);
            bindTime(position, msg, holder);
            hideNicknameIfNotUser(msg, holder);
            bindUserName(msg, holder);
            bindAvatar(msg, holder);
            holder.imageMsgLayout.setBorderAlpha(50);
            holder.imageMsgLayout.setSquare(false);
            holder.imageMsgLayout.setTriangleHeightPx(13);
            // Pictures are limited to a third of the screen each way, for example 360 by 640 px on
            // a 1080 by 1920 screen.
            holder.imageMsgLayout.setMaxWidth(screenWidth / 3);
            holder.imageMsgLayout.setMaxHeight(screenHeight / 3);
            DisplayImageOptions options = ImageUtils.initLoaderForIcons(context);
            String name = "";
            String url = "";
            JSONObject object;
            try {
                // getString throws when a key is missing. The catch then leaves name or url as the
                // empty string, so a record without url still reaches the USER fallback below.
                object = new JSONObject(msg.getAttach());
                name = object.getString("name");
                if (object.getString("url") != null) {
                    url = object.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only USER and CS pictures get an arrow side and an image load. For other sender
            // types the bubble is shown without a new image.
            if (msg.getUserType().equals("USER")) {
                if (url.isEmpty()) {
                    url = "file://"+name;
                }
                holder.imageMsgLayout.setArrowPosition(BubbleShader.ArrowPosition.RIGHT);
                ImageLoader.getInstance().displayImage(url,holder.imageMsgLayout,options);
            } else if (msg.getUserType().equals("CS")) {
                holder.imageMsgLayout.setArrowPosition(BubbleShader.ArrowPosition.LEFT);
                ImageLoader.getInstance().displayImage(url,holder.imageMsgLayout,options);
            }
            // A new listener is set on every bind, so the captured position always matches the row
            // now shown.
            holder.imageMsgLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClick(position);
                }
            });
        } else if (msg.getMsgType().equals("FILE")) {
            showOnlyContent(holder, holder.fileMsgLayout);
            bindTime(position, msg, holder);
            hideNicknameIfNotUser(msg, holder);
            bindUserName(msg, holder);
            bindAvatar(msg, holder);
            bindFileStatus(msg, holder, false);
            String name = "";
            String url = "";
            try {
                JSONObject object = new JSONObject(msg.getAttach());
                name = object.getString("name");
                url = object.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String fileUrl = url;
            holder.fileName.setText(name);
            // Measuring with 0,0 (unspecified) yields the bubble's natural width, which is then
            // capped at seven tenths of the screen: 1080 / 10 = 108, times 7 = 756 px.
            holder.fileMsgLayout.measure(0, 0);
            LinearLayout.LayoutParams params;
            if (holder.fileMsgLayout.getMeasuredWidth() > screenWidth / 10 * 7) {
                params = new LinearLayout.LayoutParams(screenWidth / 10 * 7,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // Both sides get a 10 dp right margin. Only USER rows also get a 10 dp left margin.
            params.rightMargin = DisplayUtil.dp2px(context, 10);
            if (msg.getUserType().equals("USER")) {
                params.leftMargin = DisplayUtil.dp2px(context, 10);
            }
            holder.fileMsgLayout.setLayoutParams(params);
            bindSendStatus(msg, holder, false);
            bindFileSize(msg, holder, false);
            // Both sender branches do the same thing. The stored url is treated as a local path
            // and opened when a file exists there, and otherwise only a download toast appears.
            holder.fileMsgLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.getUserType().equals("USER")) {
                        if (FileUtils2.isFileExists(fileUrl)) {
                            FileOpener.open(new File(fileUrl), context);
                        } else {
                            Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (FileUtils2.isFileExists(fileUrl)) {
                            FileOpener.open(new File(fileUrl), context);
                        } else {
                            Toast.makeText(context, "下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else if (msg.getMsgType().equals("AUDIO")) {
            showOnlyContent(holder, holder.voiceMsgLayout);
            bindTime(position, msg, holder);
            hideNicknameIfNotUser(msg, holder);
            bindUserName(msg, holder);
            bindAvatar(msg, holder);
            setVoiceDuration(msg, holder);
            // The tag records the direction so that a later tap on another row can pick the left
            // or right still image when it resets this icon.
            holder.voiceMsgIcon.setTag(msg.getUserType().equals("CS") ? MsgDirectionEnum.In : MsgDirectionEnum.Out);
            if (msg.getUserType().equals("USER")) {
                holder.voiceMsgIcon.setImageResource(R.drawable.v_anim3);
            } else if (msg.getUserType().equals("CS")) {
                holder.voiceMsgIcon.setImageResource(R.drawable.v_anim3_l);
            }

            // finalHolder lets the click listener reach this row's icon, since the holder variable
            // is not effectively final inside the anonymous class.
            final ViewHolder finalHolder = holder;
            holder.voiceMsgIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap on the icon that is already playing stops playback and restores
                    // the still image for this message's side.
                    if (playingImage == v && AudioManager2.getInstance().isPlaying()) {
                        if (msg.getUserType().equals("CS")) {
                            playingImage.setImageResource(R.drawable.v_anim3_l);
                        } else {
                            playingImage.setImageResource(R.drawable.v_anim3);
                        }
                        AudioManager2.getInstance().stop();
                    } else {
                        // Before a new clip starts, the previously playing icon, possibly in
                        // another row, is reset using the direction stored in its tag. Out is
                        // assumed when the tag is missing.
                        if (playingImage != null) {
                            if (playingImage.getTag() != null &&
                                    (MsgDirectionEnum) playingImage.getTag() == MsgDirectionEnum.In) {
                                playingImage.setImageResource(R.drawable.v_anim3_l);
                            } else {
                                playingImage.setImageResource(R.drawable.v_anim3);
                            }
                        }
                        playingImage = finalHolder.voiceMsgIcon;
                        final ImageView playingImage2 = playingImage;

                        if (msg.getUserType().equals("CS")) {
                            playingImage2.setImageResource(R.drawable.voice_play_left_list);
                        } else {
                            playingImage2.setImageResource(R.drawable.voice_play_right_list);

                        }
                        // The list drawables set just above are AnimationDrawables, and the cast
                        // depends on that. Playback starts only when the animation was not already
                        // running, which keeps one clip from starting twice.
                        final AnimationDrawable frameAnim = (AnimationDrawable) playingImage2.getDrawable();
                        if (!frameAnim.isRunning()) {
                            frameAnim.start();
                            playVoice(msg);
                        }
                    }
                }
            });

        } else if (msg.getMsgType().equals("CUSTOM")) {
            // Parsed into a local object rather than the entity field. The result decides among
            // the emoji, welcome and bot-text displays.
            IMSendEntity imSendEntity = new Gson().fromJson(msg.getAttach(), new TypeToken<IMSendEntity>() {
            }.getType());
            if (imSendEntity.getType().equals("EMOJI")) {
                int resId = 0;
                List<List<ChatEmojiEntity>> lists = FaceConversionUtil.getInstance().getPages();
                // Scans every emoji page for a character equal to the message's code. The break
                // only leaves the current page, so later pages are still searched and a later
                // match would replace resId.
                for (int i = 0; i < lists.size(); i++) {
                    List<ChatEmojiEntity> list = lists.get(i);
                    for (int j = 0; j < list.size(); j++) {
                        ChatEmojiEntity emojiEntity = list.get(j);
                        if (!TextUtils.isEmpty(imSendEntity.getData().getCode()) && imSendEntity.getData().getCode().equals(emojiEntity.character)) {
                            resId = ImageUtils.getDrawableId(this.context, emojiEntity.faceName);
                            Log.d("abcdefg", "imageResId: " + resId);
                            break;
                        }
                    }
                }

                showOnlyContent(holder, holder.emojiMsgLayout);
                bindTime(position, msg, holder);
                hideNicknameIfNotUser(msg, holder);
                bindUserName(msg, holder);
                bindAvatar(msg, holder);
                Log.d("abcdefg", "imageResId2: " + resId);
                // resId stays 0 when no emoji matched or the code was empty, and then no drawable
                // is set.
                if (resId != 0) {
                    ImageUtils.displayDrawableRes(resId, holder.emojiMsgLayout);
                }

            } else if (imSendEntity.getType().equals("WELCOME")) {
                // The welcome layout exists only in the left-hand layout. The buttons' tags are
                // set again here because the tags written at inflation belong to whatever row
                // first used the view.
                showOnlyContent(holder, holder.welcomeLayout);
                holder.productAnalysisLayout.setTag(position);
                holder.riskLayout.setTag(position);
                holder.policyServiceLayout.setTag(position);
                holder.claimHelpLayout.setTag(position);
                holder.goldMineLayout.setTag(position);
                holder.complaintLayout.setTag(position);
                holder.contactAgentText.setTag(position);
                holder.contactServiceText.setTag(position);
            } else if (imSendEntity.getType().equals("BOT") && imSendEntity.getData().getDisplay() != null) {
                showOnlyContent(holder, holder.textMsgLayout);
                bindTime(position, msg, holder);
                hideNicknameIfNotUser(msg, holder);
                bindUserName(msg, holder);
                bindAvatar(msg, holder);
                holder.textMsgInfo.setMaxWidth(screenWidth / 11 * 7);
                holder.textMsgInfo.setMovementMethod(LinkMovementMethod.getInstance());
                holder.textMsgInfo.setText(Html.fromHtml(imSendEntity.getData().getDisplay()));
                setCopyRecallMenu(msg, holder.textMsgInfo);
                holder.textMsgInfo.setOnClickListener(null);
            }
        }
        return convertView;
    }

    /**
     * Every view registered with this adapter as its click listener is forwarded unchanged. The
     * listener reads the row position from the view's tag.
     */
    @Override
    public void onClick(View v) {
        clickListener.clickItem(v);
    }

    // 打开图片预览界面
    private void onImageClick(int position) {
        // Every picture row in list order; the tapped one is the page the preview opens on. A
        // picture sent from this device has only its local path, as getView shows it.
        ArrayList<String> urls = new ArrayList<String>();
        // Example: rows 0 text, 1 picture, 2 picture. Tapping row 2 collects two urls, and index
        // becomes 2 - 1 = 1, the second page.
        int index = 0;
        for (int i = 0; i < messages.size(); i++) {
            IMHistoryEntity.MessagesBean item = messages.get(i);
            if (item.getMsgType().equals("PICTURE") || item.getMsgType().equals("picture")) {
                IMSendEntity picture = new Gson().fromJson(item.getAttach(), IMSendEntity.class);
                urls.add(TextUtils.isEmpty(picture.getUrl()) && item.getUserType().equals("USER") ? "file://" + picture.getName() : picture.getUrl());
                if (i == position) {
                    index = urls.size() - 1;
                }
            }
        }
        InsurancePolicyImageActivity4.start(context, urls, index);
        // After the preview starts, a local broadcast with action code 2005 goes out on the chat
        // channel for whatever receiver handles it.
        Intent intent = new Intent("com.velvavex.agent.BROADCAST_CHAT");
        intent.putExtra("action", 2005);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 设置头像
    private void bindAvatar(IMHistoryEntity.MessagesBean message, ViewHolder holder) {
        // updateData's second argument is the user's own avatar and its third the service's
        // (ChatNewActivity passes userAvatar, csAvatar, csName). Without one the default head shows.
        String url = message.getUserType().equals("USER") ? sessionId : userHeadUrl;
        // An empty or null url shows the bundled round head. Otherwise the image loader fetches
        // the url with round-avatar options.
        if (TextUtils.isEmpty(url)) {
            holder.userHead.setImageResource(R.drawable.icons_head_yuan);
        } else {
            ImageLoader.getInstance().displayImage(url, holder.userHead, ImageUtils.roundAvatarOptions());
        }
    }

    // 重发消息到服务器
    private void resendMessage(final IMMessage message) {
        // Marking the message as sending and redrawing first lets bindSendStatus show the spinner
        // while the request is in flight. Each callback then sets the final state and redraws
        // again.
        message.setStatus(MsgStatusEnum.sending);
        notifyDataSetChanged();

        ImService.getInstance(context).sendMessage2(message, true).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                message.setStatus(MsgStatusEnum.success);
                notifyDataSetChanged();
            }

            @Override
            public void onException(Throwable exception) {
                message.setStatus(MsgStatusEnum.fail);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                message.setStatus(MsgStatusEnum.fail);
                notifyDataSetChanged();
            }
        });
    }

    //update message into messages
    public void updateData(List<IMHistoryEntity.MessagesBean> messageList,String sessionId,String userHeadUrl, String userNickname) {
        // Stores the list by reference and the three strings read by bindAvatar and bindUserName,
        // then redraws every visible row.
        this.messages = messageList;
        this.sessionId = sessionId;
        this.userHeadUrl = userHeadUrl;
        this.userNickname = userNickname;
        notifyDataSetChanged();
    }

    // 显示客服名称
    private void bindUserName(IMHistoryEntity.MessagesBean message, ViewHolder holder) {
        // USER rows hide the name. CS and BOT rows all show the single nickname given to
        // updateData. userName is only looked up in the left and right text layouts.
        if (message.getUserType().equals("USER")) {
            holder.userName.setVisibility(View.GONE);
        } else {
            holder.userName.setVisibility(View.VISIBLE);
            holder.userName.setText(userNickname);
        }
    }

    // 设置发送的状态
    private void bindSendStatus(IMHistoryEntity.MessagesBean message, ViewHolder holder, boolean showBtn) {
        // The state is that of the IM message sent with a record made on this device; history
        // rows were delivered. A failed send shows the icon that sends it again.
        final IMMessage sent = message.getSentMessage();
        // A failed send shows the failure icon, and a tap resends that same IM message object.
        // clearAnimation runs first because a recycled icon may still be running the spinner.
        if (message.getUserType().equals("USER") && sent != null && sent.getStatus() == MsgStatusEnum.fail) {
            holder.statusIcon.clearAnimation();
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.send_fail);
            holder.statusIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendMessage(sent);
                }
            });
        } else if (message.getUserType().equals("USER") && sent != null && sent.getStatus() == MsgStatusEnum.sending) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.pull_ref_pb);
            // The spinner resource is an AnimationDrawable, so it can be started here, and only
            // when it is not already running.
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.statusIcon.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            // Any other state, including every non-USER row and records with no sent message,
            // hides the icon.
            holder.statusIcon.clearAnimation();
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    // 设置下载状态
    private void bindFileStatus(IMHistoryEntity.MessagesBean message, ViewHolder holder, boolean showBtn) {
        // entity holds this row's attach (getItemViewType parsed it); its url is what a tap opens.
        // The user's own file counts as sent unless its IM message has not gone out yet.
        if (message.getUserType().equals("USER")) {
            IMMessage sent = message.getSentMessage();
            holder.fileStatus.setText(sent == null || sent.getStatus() == MsgStatusEnum.success ? "[已发送]" : "[未发送]");
        } else {
            // For a received file the status depends only on whether a file exists at the
            // attachment url treated as a local path.
            holder.fileStatus.setText(FileUtils2.isFileExists(entity.getUrl()) ? "[已下载]" : "[未下载]");
        }
    }

    // 设置消息时间
    private void bindTime(int position, IMHistoryEntity.MessagesBean message, ViewHolder holder) {
        // Shown on the first row and where more than 20 minutes passed since the row before.
        if (position > 0 && message.getMsgTimestamp() - messages.get(position - 1).getMsgTimestamp() <= 20 * 60 * 1000) {
            // Example: messages at 10:00 and 10:15 are 900000 ms apart, within the 1200000 ms
            // limit, so the second hides its time. At 10:25 the gap is 1500000 ms and the time is
            // shown.
            holder.msgTime.setVisibility(View.GONE);
        } else {
            holder.msgTime.setVisibility(View.VISIBLE);
        }
        // The text is set even when hidden, since a recycled row may become visible on a later
        // bind. Today shows time only, yesterday adds the 昨天 prefix, and older dates show date and
        // time.
        long time = message.getMsgTimestamp();
        if (TimeUtil.isToday(time)) {
            holder.msgTime.setText(TimeUtil.timeFormat.get().format(time));
        } else if (TimeUtil.isYesterday(time)) {
            holder.msgTime.setText("昨天 " + TimeUtil.timeFormat.get().format(time));
        } else {
            holder.msgTime.setText(TimeUtil.dateTimeFormat.get().format(time));
        }
    }

    /**
     * Hides the send-status icon, not a name, for every row whose sender is not USER, so only the
     * user's own messages can show sending or failed states.
     */
    private void hideNicknameIfNotUser(IMHistoryEntity.MessagesBean message, ViewHolder holder) {
        if (!message.getUserType().equals("USER")) {
            holder.statusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the text into URL matches and gives each url-type match a clickable span plus the
     * link colour, over the match's start to end range.
     */
    private SpannableString linkify(String input) {
        List<UrlMatch> urlMatchList = UrlUtils.findUrls(input);
        final SpannableString content = new SpannableString(input);
        for (final UrlMatch match : urlMatchList) {
            if (UrlUtils.urlType == match.getType()) {
                int start = match.getStart();
                int end = match.getEnd();
                final ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The condition is true exactly when no copy menu is currently showing.
                        // This keeps a tap that dismisses the menu from also opening a link.
                        if (popupWindow != null && !popupWindow.isShowing() || popupWindow == null) {
                            // Links on this fixed set of hosts open in the in-app BrowserActivity
                            // with openFastClose set. Any other link goes to the system through
                            // ACTION_VIEW.
                            if (match.getText().contains("https://web.alpha.example")
                                    || match.getText().contains("https://web.beta.example")
                                    || match.getText().contains("http://192.168.96.54:8080")
                                    || match.getText().contains("https://web.gamma.example")
                                    || match.getText().contains("https://web.delta.example")) {
                                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                                browserParamEntity.setUrl(match.getText());
                                browserParamEntity.setOpenFastClose(true);
                                BrowserActivity.start2(context, browserParamEntity);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(match.getText());
                                intent.setData(content_url);
                                context.startActivity(intent);
                            }
                        }
                    }
                };
                // INCLUSIVE_EXCLUSIVE extends the clickable span to text inserted at its start.
                // The colour span is EXCLUSIVE_EXCLUSIVE and does not grow.
                content.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.ui_lib_link)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return content;
    }

    /**
     * Installs a long-press menu on the bubble. A new focusable PopupWindow replaces the field on
     * each press, and the copy and link handlers read that field.
     */
    private void setCopyRecallMenu(final IMHistoryEntity.MessagesBean message, View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // xOffset is the bubble width and yOffset is minus its height. They are used below
                // to centre the menu above the bubble.
                int xOffset = v.getRight() - v.getLeft();
                int yOffset = v.getTop() - v.getBottom();
                View copy_recall_view = inflater.inflate(R.layout.copy_recall, null);
                popupWindow = new PopupWindow(copy_recall_view, DisplayUtil.dp2px(context, 116), DisplayUtil.dp2px(context, 37), true);
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_chehui_fuzhi));
                View copyView = copy_recall_view.findViewById(R.id.tv_copy);
                View recallView = copy_recall_view.findViewById(R.id.tv_recall);
                // Copy is offered only for TEXT messages. Other types see the menu without it.
                if (message.getMsgType().equals("TEXT") || message.getMsgType().equals("text")) {
                } else {
                    copyView.setVisibility(View.GONE);
                }
                copyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (message.getMsgType().equals("TEXT") || message.getMsgType().equals("text")) {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the raw body string, which for HTML messages still contains
                            // the markup that Html.fromHtml rendered.
                            clipboard.setText(message.getBody());
                        }
                        popupWindow.dismiss();
                    }
                });
                recallView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("abcdefg", "onClick: 撤回");
                        popupWindow.dismiss();
                    }
                });
                // showAsDropDown anchors below the bubble, so y = -bubbleHeight - popupHeight
                // lifts the menu above it. Example: bubble 300 by 100 px, menu 348 by 111 px,
                // gives x = 150 - 174 = -24 and y = -211.
                popupWindow.showAsDropDown(v, xOffset / 2 - popupWindow.getWidth() / 2, yOffset + -popupWindow.getHeight());
                // Returning true consumes the long press so no click fires after it.
                return true;
            }
        });
    }


    /**
     * Holds one row's looked-up views. Fields stay null when the inflated layout lacks that id,
     * and viewType records which layout was inflated so getView can decide whether to reuse it.
     */
    class ViewHolder {
        public int viewType;
        public TextView userName;
        public TextView textMsgInfo;
        public View hintLayout;
        public TextView hintMsg;
        public BubbleImageView imageMsgLayout;
        public ImageView voiceMsgIcon;
        public ImageView fileMsgIcon;
        public ImageView shareMsgIcon;
        public View fileMsgLayout;
        public View voiceMsgLayout;
        public View shareMsgLayout;
        public TextView voiceDuration;
        public ImageView statusIcon;
        public LinearLayout fanganLayout;
        public ImageView fanganIcon;
        public TextView msgTime;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvTime;
        public LinearLayout welcomeLayout;
        public TextView viewDetailText;
        public LinearLayout productAnalysisLayout;
        public LinearLayout riskLayout;
        public LinearLayout policyServiceLayout;
        public LinearLayout claimHelpLayout;
        public LinearLayout goldMineLayout;
        public LinearLayout complaintLayout;
        public TextView contactAgentText;
        public TextView contactServiceText;
        public TextView leftMsgText;
        public ImageView loadIcon;
        public LinearLayout leftServiceLayout;
        public RelativeLayout btnNameLayout;
        public TextView btnNameText;

        public ImageView userHead;
        public TextView shareName;
        public TextView shareDesc;
        public ImageView emojiMsgLayout;
        public View textMsgLayout;
        public TextView fileName, fileSize, fileStatus;
        public View contentLayout;
        public LinearLayout maskLayout;
    }

    /**
     * Every content container is hidden before the chosen one is shown, because a recycled row may
     * still display a container from its previous message. welcomeLayout exists only in the left
     * layout, hence its null check.
     */
    private void showOnlyContent(ViewHolder holder, View targetView) {
        holder.textMsgLayout.setVisibility(View.GONE);
        holder.imageMsgLayout.setVisibility(View.GONE);
        holder.fileMsgLayout.setVisibility(View.GONE);
        holder.shareMsgLayout.setVisibility(View.GONE);
        holder.voiceMsgLayout.setVisibility(View.GONE);
        holder.emojiMsgLayout.setVisibility(View.GONE);
        if (holder.welcomeLayout != null) {
            holder.welcomeLayout.setVisibility(View.GONE);
        }
        targetView.setVisibility(View.VISIBLE);
    }

    private void setVoiceDuration(IMHistoryEntity.MessagesBean message, ViewHolder holder) {
        // 音频长度计算
        long longDuration = entity.getSize();
        // Reads entity's size as milliseconds. Between 1000 and 30000 the shown value is whole
        // seconds truncated by the long division, so 12500 gives 12". Above 30000 it shows 30"+,
        // and anything under 1000, including 0, shows 1".
        if (longDuration >= 1000 && longDuration <= 30000) {
            holder.voiceDuration.setText(String.valueOf(Math.round(longDuration / 1000)) + "\"");
        } else if (longDuration > 30000) {
            holder.voiceDuration.setText("30\"+");
        } else {
            holder.voiceDuration.setText("1\"");
        }
    }

    /**
     * Chooses the save path by attachment kind, downloads the bytes and writes them there. It then
     * redraws so that file status labels depending on file existence update.
     */
    private void downloadAttachment(final IMMessage message, boolean isLetter) {
        final String attUrl;
        final String savePath;
        // Letter attachments save to their path plus a dot and the extension.
        if (isLetter) {
            ChatMessage2 chatMessage2 = (ChatMessage2) message.getAttachment();
            LetterEntity entity = chatMessage2.getLetterEntity();
            savePath = entity.getPath() + "." + entity.getExt();
            attUrl = entity.getUrl();
        } else {
            FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
            // An outgoing file whose message is not a NimMessageAdapter keeps its save path as
            // given. Every other file gets its extension appended.
            if (message.getDirect() == MsgDirectionEnum.Out && !(message instanceof NimMessageAdapter)) {
                savePath = fileAttachment.getPathForSave();
            } else {
                savePath = fileAttachment.getPathForSave() + "." + fileAttachment.getExtension();
            }
            attUrl = fileAttachment.getUrl();
        }
        // A failure is only logged, and no status or toast changes.
        AgentApi.downloadBytes(attUrl, new ResponseCallback<byte[]>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String description) {
                Log.e(TAG, error.getMessage(), error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body writes nothing and triggers no redraw.
                if (responseBody != null) {
                    File file = new File(savePath);
                    MsgAccessoryCacheUtil.writeBytesToFile(file, responseBody);
                    notifyDataSetChanged();
                }
            }
        });
    }

    // 设置文件大小
    private void bindFileSize(IMHistoryEntity.MessagesBean message, ViewHolder holder, boolean showBtn) {
        // Relies on entity holding this row's attachment, which getView's getItemViewType call
        // guarantees.
        holder.fileSize.setText(FileUtils2.formatFileSize(entity.getSize()));
    }

    /**
     * Runs from a click long after binding, when the entity field may hold another row's data, so
     * the attachment is parsed again here. A null url plays nothing, while the icon animation
     * already started by the caller keeps running.
     */
    private void playVoice(final IMHistoryEntity.MessagesBean message) {
        Gson gson = new Gson();
        IMSendEntity entity = gson.fromJson(message.getAttach(), new TypeToken<IMSendEntity>() {
        }.getType());
        String audioPath = entity.getUrl();

        if (audioPath != null) {
            // On completion the shared playingImage goes back to the still image for this
            // message's side, and the player is stopped.
            AudioManager2.getInstance().play(audioPath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (message.getUserType().equals("CS")) {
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
     * Passed to updateData and used by bindAvatar as the image url for USER rows.
     */
    private String sessionId;

    private String userHeadUrl;

    private String userNickname;

    /**
     * The long-press menu last created. Link spans check it so that a tap while it is showing does
     * nothing.
     */
    private PopupWindow popupWindow;

    /**
     * Implemented by the screen that owns the list. It gets each forwarded view and reads the row
     * position from its tag.
     */
    public interface ItemClickListener {
        void clickItem(View v);

    }
}
