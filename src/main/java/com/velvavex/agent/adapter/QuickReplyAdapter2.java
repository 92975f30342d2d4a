/*
 * Shows saved quick replies as swipeable rows, each with a checkbox and a delete button. The
 * adapter itself is the click listener for both controls in every row. Each bind stores the row
 * position in the control's tag. onClick passes the clicked view to the ItemClickListener given at
 * construction, which tells the two controls apart and reads the position from the tag. Checkbox
 * state is drawn from the entity's check flag on each bind.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.QuickRepliesEntity;
import com.velvavex.agent.view.swipedelmenulayout.SwipeMenuLayout;

import java.util.List;

/**
 * 快捷回复adapter
 */

public class QuickReplyAdapter2 extends BaseAdapter implements View.OnClickListener {


    private Context context;
    private List<QuickRepliesEntity> replies;
    private static final int MAX_ITEMS = 5;
    private static final String TAG = "CommentAdapter";
    private ItemClickListener clickListener;
    /**
     * onClick calls this listener without a null check, so one must be supplied here.
     */
    public QuickReplyAdapter2(Context context, List<QuickRepliesEntity> replies
            ,QuickReplyAdapter2.ItemClickListener clickListener) {
        this.context = context;
        this.replies = replies;
        this.clickListener=clickListener;
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void setReplies(List<QuickRepliesEntity> replies) {
        if (replies != null) {
            this.replies = replies;
            notifyDataSetChanged();
        }
    }



    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int i) {
        return replies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Caches the row's controls in the row tag so recycled rows skip findViewById.
     */
    private class QuickReplyViewHolder {

        Button deleteButton;
        TextView contentText;
        CheckBox checkBox;
        SwipeMenuLayout swipeLayout;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        View mView;
        QuickReplyViewHolder quickReplyViewHolder;
        final QuickRepliesEntity reply = replies.get(i);

        if (view == null) {
            quickReplyViewHolder = new QuickReplyViewHolder();
            mView = LayoutInflater.from(context).inflate(R.layout.activity_customer_setting_quick_item_send, null);
            quickReplyViewHolder.deleteButton = (Button) mView.findViewById(R.id.btnDelete);
            quickReplyViewHolder.contentText = (TextView) mView.findViewById(R.id.tv_text);
            quickReplyViewHolder.checkBox = (CheckBox) mView.findViewById(R.id.gou);
            quickReplyViewHolder.swipeLayout = (SwipeMenuLayout) mView.findViewById(R.id.all_view);
            mView.setTag(quickReplyViewHolder);
        } else {
            mView = view;
            quickReplyViewHolder = (QuickReplyViewHolder) mView.getTag();
        }
        // The checked state comes from the entity on every bind. Tapping the box changes only the
        // widget, so the click receiver must update the entity for the state to survive a redraw.
        if (reply.getCheck()){
            quickReplyViewHolder.checkBox.setChecked(true);
        }else {
            quickReplyViewHolder.checkBox.setChecked(false);
        }
        // Called on every bind, recycled rows included, not only when a row is inflated.
        quickReplyViewHolder.swipeLayout.quickClose();
        quickReplyViewHolder.checkBox.setOnClickListener(this);
        // Tags are set on every bind so a recycled control reports the position it now shows, e.g.
        // a box moved from row 2 to row 7 reports 7.
        quickReplyViewHolder.checkBox.setTag(i);
        quickReplyViewHolder.deleteButton.setOnClickListener(this);
        quickReplyViewHolder.deleteButton.setTag(i);

        quickReplyViewHolder.contentText.setText(reply.getMsgContent());

        return mView;
    }

    public interface SwipeActionListener {
        void onDeleteClick(View view);
        void onCheckClick(View view);
    }
    public interface ItemClickListener {
        void click(View view);

    }
    private SwipeActionListener swipeListener= null;
    public void setSwipeListener(SwipeActionListener mSwipeListener) {
        swipeListener = mSwipeListener;
    }

    /**
     * Both the checkbox and the delete button arrive here; the receiver tells them apart by view
     * and reads the Integer position from the view's tag.
     */
    @Override
    public void onClick(View view) {
        clickListener.click(view);
    }
}
