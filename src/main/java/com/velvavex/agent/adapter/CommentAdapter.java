/*
 * Binds a list of comment entities to comment_list_item rows showing avatar, nickname, praise
 * count, content and, when present, a quoted parent comment. getView fills each row and wires the
 * praise icon to AgentApi.updatePraise. A success with status 1 writes the returned count into the
 * entity, flips its praise status and calls notifyDataSetChanged, so the next bind redraws the
 * icon. Each bind also sets the entity's praise field to the opposite of its praise status, so a
 * click sends the value for the other state. The list is held by reference and replaced only
 * through updateData.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CommentEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

import org.apache.http.Header;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentAdapter extends BaseAdapter {

    private static final String TAG = "CommentAdapter";
    private Context context;
    private List<CommentEntity> comments;
    /**
     * Type code passed as the second argument of every updatePraise call this adapter makes.
     */
    private static final int COMMENT_TYPE = 5;

    public CommentAdapter(Context context, List<CommentEntity> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * A null list is ignored and the old rows stay; otherwise the list is swapped by reference and
     * the view is told to rebind.
     */
    public void updateData(List<CommentEntity> data) {
        if (data == null) return;
        this.comments = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, because its size is read without a
        // check.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the
        // comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentViewHolder holder;
        final CommentEntity comment = comments.get(position);
        final CommentEntity.ParentComment parentComment = comment.getParentComment();
        // Inflation and the findViewById lookups happen only for a new row; a recycled row gets
        // the cached holder back from its tag.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_header_image);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.parentContent = (TextView) convertView.findViewById(R.id.parentContent);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(comment.getUserImg(), holder.avatar, ImageUtils.avatarDisplayOptions());
        holder.nickname.setText(comment.getNickName());
        holder.praiseCount.setText(String.valueOf(comment.getPraiseCount()));
        holder.content.setText(comment.getContent());

        // Status 1 shows the liked icon and queues praise 0 for the next click; any other status,
        // such as 0, shows the normal icon and queues 1.
        if (comment.getPraiseStatus() == 1) {
            holder.praiseIcon.setBackgroundResource(R.drawable.icon_class_like_common);
            comment.setPraise(0);
        } else {
            holder.praiseIcon.setBackgroundResource(R.drawable.icon_class_like_common_normal);
            comment.setPraise(1);
        }

        if (parentComment != null) {
            // A parent with null content still shows the line, but empty. Otherwise it reads "@" +
            // nickname + "：" + content, e.g. "@Ann：Nice".
            holder.parentContent.setText(parentComment.getContent() == null ? "" : "@" + parentComment.getNickName() + "：" + parentComment.getContent());
            holder.parentContent.setVisibility(View.VISIBLE);
        } else {
            holder.parentContent.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so it captures this row's comment and holder rather
        // than those of whatever the recycled view showed before.
        holder.praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentApi.updatePraise(String.valueOf(comment.getId()), COMMENT_TYPE, comment.getPraise(), new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                        Log.e(TAG, content, error);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                        // Only status 1 is applied; other statuses change nothing, and a failure
                        // is just logged. The result must be an integer string, since it is parsed
                        // for the stored count.
                        if (response.getStatus() == 1) {
                            holder.praiseCount.setText(response.getResult());
                            comment.setPraiseCount(Integer.parseInt(response.getResult()));
                            if (comment.getPraiseStatus() == 1)
                                comment.setPraiseStatus(0);
                            else
                                comment.setPraiseStatus(1);
                            // Rebinding reruns the status check above with the flipped status,
                            // which swaps the icon and queues the opposite praise value.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        return convertView;
    }

    private class CommentViewHolder {
        ImageView avatar;
        ImageView praiseIcon;
        TextView nickname;
        TextView praiseCount;
        TextView content;
        TextView parentContent;
    }
}
