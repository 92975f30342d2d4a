package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.TimeUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows for the consultation list. listType picks the secondary fields: type 3 shows the serving
 * agent in place of the last message, and only type 1 drives the unread badge.
 */
public class ChatConsultAdapter extends BaseAdapter {

    private List<ChatConsultListEntity> entities;
    private Context context;
    private int listType;

    /**
     * The list is held by reference and must be non-null, because getCount calls size() on it.
     */
    public ChatConsultAdapter(Context context, List<ChatConsultListEntity> entities, int listType) {
        this.context = context;
        this.entities = entities;
        this.listType = listType;
    }

    /**
     * The list and type are replaced together before the refresh, so no row is bound with a
     * mismatched type.
     */
    public void updateData(List<ChatConsultListEntity> entities, int listType) {
        this.entities = entities;
        this.listType = listType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatConsultViewHolder actorViewHolder;
        ChatConsultListEntity entity = entities.get(position);
        // View holder pattern: views are looked up only when a row is first inflated, and recycled
        // rows reuse the tagged holder. Any field bound below must be set on every branch, or a
        // recycled row keeps another entry's value.
        if (convertView == null) {
            actorViewHolder = new ChatConsultViewHolder();
            // Inflated with no parent, so the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.consult_list_item,
                    null);
            actorViewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            actorViewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_name);
            actorViewHolder.phoneText = (TextView) convertView
                    .findViewById(R.id.tv_phone);
            actorViewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            actorViewHolder.lastContentText = (TextView) convertView
                    .findViewById(R.id.tv_last_content);
            actorViewHolder.userEnterText = (TextView) convertView
                    .findViewById(R.id.user_enter_textview);
            actorViewHolder.unreadText = (TextView) convertView
                    .findViewById(R.id.tv_count);
            actorViewHolder.itemLayout = convertView.findViewById(R.id.item_layout);
            actorViewHolder.dividerView = convertView.findViewById(R.id.line);
            convertView.setTag(actorViewHolder);
        } else {
            actorViewHolder = (ChatConsultViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(entity.getImgUrl(), actorViewHolder.iconView,
                ImageUtils.headDisplayOptions());
        actorViewHolder.nameText.setText(entity.getName());
        actorViewHolder.phoneText.setText("(" + entity.getPhone() + ")");
        // A null or empty receive time blanks the field rather than leaving a recycled row's time
        // in place.
        if (TextUtils.isEmpty(entity.getReceiveTime())){
            actorViewHolder.timeText.setText("");
        } else {
            // Today shows the time of day from timeFormat, the two previous days get fixed labels,
            // and anything older shows the date from dateFormat. The string is parsed again for
            // each check.
            if (TimeUtil.isToday(TimeUtil.parseDateTimeMillis(entity.getReceiveTime()))) {
                actorViewHolder.timeText.setText(String.valueOf(TimeUtil.timeFormat.get().format(TimeUtil.parseDateTimeMillis(entity.getReceiveTime()))));
            } else if (TimeUtil.isYesterday(TimeUtil.parseDateTimeMillis(entity.getReceiveTime()))) {
                actorViewHolder.timeText.setText("昨天");
            } else if (TimeUtil.isTwoDaysAgo(TimeUtil.parseDateTimeMillis(entity.getReceiveTime()))) {
                actorViewHolder.timeText.setText("前天");
            } else {
                actorViewHolder.timeText.setText(String.valueOf(TimeUtil.dateFormat.get().format(TimeUtil.parseDateTimeMillis(entity.getReceiveTime()))));
            }
        }

        // list type 3 shows the agent currently serving instead of the last message
        if(listType == 3){
            if (!TextUtils.isEmpty(entity.getCustomName())){
                actorViewHolder.lastContentText.setText("正在接待客服："+entity.getCustomName());
            } else {
                actorViewHolder.lastContentText.setText("");
            }
        } else {
            int msgType = entity.getMsgType();
            // Codes 0 and 9 show the raw content, with null shown as empty. The other known codes
            // show a fixed bracketed label, and unlisted codes clear the text.
            switch (msgType) {
                case 0:
                    actorViewHolder.lastContentText.setText(entity.getContent() != null ? entity.getContent() : "");
                    break;
                case 1:
                    actorViewHolder.lastContentText.setText("【图片】");
                    break;
                case 2:
                    actorViewHolder.lastContentText.setText("【语音】");
                    break;
                case 3:
                    actorViewHolder.lastContentText.setText("【文件】");
                    break;
                case 8:
                    actorViewHolder.lastContentText.setText("【分享】");
                    break;
                case 9:
                    actorViewHolder.lastContentText.setText(entity.getContent() != null ? entity.getContent() : "");
                    break;
                case 4:
                    actorViewHolder.lastContentText.setText("【转接用户】");
                    break;
                case 10:
                case 11:
                    actorViewHolder.lastContentText.setText("【系统消息】");
                    break;
                default:
                    actorViewHolder.lastContentText.setText("");
                    break;
            }
        }

        actorViewHolder.userEnterText.setText(entity.getUserEnter());

        // only list type 1 shows the unread counter
        if(listType == 1){
            // Counts below 1 hide the badge, and counts above 99 are capped so the badge stays
            // short. For example, 5 shows "5" and 150 shows "99+".
            if (entity.getUnReadNum() < 1){
                actorViewHolder.unreadText.setVisibility(View.GONE);
            } else if (entity.getUnReadNum() > 0 && entity.getUnReadNum() <= 99){
                actorViewHolder.unreadText.setVisibility(View.VISIBLE);
                actorViewHolder.unreadText.setText(String.valueOf(entity.getUnReadNum()));
            } else {
                actorViewHolder.unreadText.setVisibility(View.VISIBLE);
                actorViewHolder.unreadText.setText("99+");
            }
        }

        // isTop == 1 gets the frame background and a darker divider. Both branches set both
        // colours so recycled rows are reset.
        if (entity.getIsTop() == 1){
            actorViewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.ui_lib_frame_bg));
            actorViewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.ui_lib_common_gray7));
        } else {
            actorViewHolder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.ui_lib_common_white));
            actorViewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.ui_lib_line_bg));
        }

        return convertView;
    }

    private class ChatConsultViewHolder {
        ImageView iconView;
        TextView nameText;
        TextView phoneText;
        TextView timeText;
        TextView lastContentText;
        TextView userEnterText;
        TextView unreadText;
        View itemLayout;
        View dividerView;
    }
}
