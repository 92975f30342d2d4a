/*
 * Binds a list of comment beans to list rows that show an avatar, a nickname, the text, a like
 * count and a like icon, and lets the user toggle a like from each row. getView reuses rows
 * through a ViewHolder kept as the row's tag. It also attaches a click listener that flips the
 * bean's praise status at once and sends the new status to AgentApi.updatePraiseStatus. When the
 * response status is 1, the listener adjusts the count and rebinds; when the request fails, it
 * flips the status back. The like state lives in the beans themselves, so it survives rebinding
 * and recycling.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PlayerDetailCommentsForAppEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;

public class CommentsForAppAdapter extends BaseAdapter {

    private Context context;

    /**
     * Backing list, held by reference; it must be non-null because getCount calls size() on it.
     */
    private List<PlayerDetailCommentsForAppEntity.NewCommentsBean> comments;

    public CommentsForAppAdapter(Context context, List<PlayerDetailCommentsForAppEntity.NewCommentsBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * Replaces the backing list and rebinds the visible rows; there is no null check, so a null
     * list makes the next getCount throw.
     */
    public void updateData(List<PlayerDetailCommentsForAppEntity.NewCommentsBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PlayerDetailCommentsForAppEntity.NewCommentsBean comment = comments.get(position);
        final ViewHolder holder;
        // Inflates only when no recycled row is offered; otherwise the ViewHolder stored as the
        // tag spares repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.commentsforapp_list_item, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.headImg);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_item_comment_count);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.img_item_comment_praise);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_comment_praise);

            holder.praiseIcon.setTag(position);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is set on every bind, not only on inflation, because a recycled row may still
        // show the previous comment's icon; status 1 means liked.
        if (comment.getPraiseStatus() == 1) {
            holder.praiseIcon.setImageResource(R.drawable.icon_praise_color);
        } else {
            holder.praiseIcon.setImageResource(R.drawable.icon_like_normal);
        }

        holder.nameText.setText(comment.getNickName());
        holder.contentText.setText(comment.getContent());
        // Appending an empty string turns the int count into text; passing the int directly would
        // make setText treat it as a string resource id.
        holder.countText.setText(comment.getPraiseCount()+"");

        ImageLoader.getInstance().displayImage(comment.getUserImg(), holder.headImage, ImageUtils.headDisplayOptions());
        // A fresh listener is attached on each bind, so a click acts on the comment and holder
        // captured for this position.
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimistic toggle: the status flips before the request, and the flipped value is
                // what gets sent, with 5 as the second argument.
                if (comment.getPraiseStatus() == 1) {
                    comment.setPraiseStatus(0);
                } else {
                    comment.setPraiseStatus(1);
                }
                AgentApi.updatePraiseStatus(String.valueOf(comment.getId()), 5, comment.getPraiseStatus(), new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                        // The count and icon change only when the response status is 1.
                        if (response.getStatus() == 1) {
                            if (comment.getPraiseStatus() == 1) {
                                holder.praiseIcon.setImageResource(R.drawable.icon_praise_color);
                                // Liked: the count rises by one, e.g. 7 becomes 8, both on screen
                                // and in the bean.
                                holder.countText.setText((comment.getPraiseCount() + 1)+"");
                                comment.setPraiseCount(comment.getPraiseCount() + 1);
                            } else {
                                holder.praiseIcon.setImageResource(R.drawable.icon_like_normal);
                                // Unliked: the count falls by one but is held at zero, so 0 stays
                                // 0 and 3 becomes 2.
                                if (comment.getPraiseCount() == 0) {
                                    holder.countText.setText(0+"");
                                    comment.setPraiseCount(0);
                                }else{
                                    holder.countText.setText((comment.getPraiseCount() - 1)+"");
                                    comment.setPraiseCount(comment.getPraiseCount() - 1);
                                }
                            }
                            // Rebinding every row makes the list re-read the updated beans.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String failMsg) {
                        // The request failed, so the click's flip is undone; the icon and count
                        // were not touched before the response, so nothing on screen needs
                        // reverting.
                        if (comment.getPraiseStatus() == 1) {
                            comment.setPraiseStatus(0);
                        } else {
                            comment.setPraiseStatus(1);
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row's tag.
     */
    private class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView contentText;
        ImageView praiseIcon;
        LinearLayout praiseLayout;
        TextView countText;
    }
}
