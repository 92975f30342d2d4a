/*
 * Lists quick reply texts, each row with a delete button and an edit icon. Delete taps use the
 * adapter itself as the button's OnClickListener, which forwards the view to the ClickHandler
 * given to the constructor. The row position rides in the button's tag, so the handler reads it
 * from there. Edit taps open CustomerSettingQuickEditArkActivity with 1, the reply id and its
 * text.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.CustomerSettingQuickEditArkActivity;
import com.velvavex.agent.entity.QuickRepliesEntity;

import java.util.List;

/**
 * 【常用话术】列表
 */
public class QuickReplyAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "CommentAdapter";

    private Context context;
    private List<QuickRepliesEntity> replies;
    private ClickHandler clickHandler;
    private OnReplyActionListener editListener = null;                      //话术按钮的监听器
    private static final int MAX_COUNT = 5;


    public QuickReplyAdapter(Context context, List<QuickRepliesEntity> replies, ClickHandler handler) {
        this.context = context;
        this.replies = replies;
        clickHandler = handler;
    }

    /**
     * Null is ignored so the current rows stay on screen; otherwise the list reference is replaced
     * and redrawn.
     */
    public void updateReplies(List<QuickRepliesEntity> replies) {
        if (replies == null) {
            return;
        }
        this.replies = replies;
        notifyDataSetChanged();
    }

    public void setOnReplyActionListener(OnReplyActionListener listener) {
        editListener = listener;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final QuickRepliesEntity reply = replies.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_customer_setting_quick_item, null);
            viewHolder.deleteButton = (Button) view.findViewById(R.id.btnDelete);
            viewHolder.text = (TextView) view.findViewById(R.id.tv_text);
            viewHolder.editIcon = (ImageView) view.findViewById(R.id.iv_edit);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The same adapter instance serves every delete button, so the tag set next is the only
        // thing telling rows apart.
        viewHolder.deleteButton.setOnClickListener(this);
        // Reset on every bind because a recycled button keeps the last row's tag. Example: a tag
        // of 2 points to the third reply.
        viewHolder.deleteButton.setTag(position);
        viewHolder.text.setText(reply.getMsgContent());
        // Captures this row's reply entity, so the edit screen always gets the id and text of the
        // reply shown now.
        viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerSettingQuickEditArkActivity.start(context, 1, reply.getId(), reply.getMsgContent());
            }
        });
        return view;
    }

    /**
     * Handles every delete button; clickHandler comes from the constructor and has to be non-null.
     */
    @Override
    public void onClick(View view) {
        clickHandler.click(view);
    }

    //删除按钮的事件处理类
    public static interface ClickHandler {

        /**
         * Receives the delete button itself, whose tag holds the row position as an Integer.
         */
        public void click(View view);
    }

    private class ViewHolder {

        Button deleteButton;
        TextView text;
        ImageView editIcon;
    }

    public interface OnReplyActionListener {

        void onDelete(View view);

        void onEdit(View view);
    }
}
