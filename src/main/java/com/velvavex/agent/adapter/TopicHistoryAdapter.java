/*
 * Shows topic history rows with a cover image, the poster's avatar, a tag, a title, a participant
 * count, a praise count and the latest comment. The comment is built as HTML with the user name
 * followed by the comment in a #020202 font. The list is held by reference from the constructor or
 * from setTopics. setTopics ignores null, so the adapter keeps its last non-null list.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.TopicEntity;
import com.velvavex.agent.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 话题列表适配器
 * 
 * 
 */
public class TopicHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<TopicEntity> topics;
	
	public TopicHistoryAdapter(Context context, List<TopicEntity> topics) {
		this.context = context;
		this.topics = topics;
	}
	
	/**
	 * A null list leaves the current topics and display unchanged. A new list replaces the old one
	 * and triggers a redraw.
	 */
	public void setTopics(List<TopicEntity> topics){
		if(topics == null){
			return;
		}
		this.topics = topics;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder holder;
		TopicEntity topic = topics.get(position);
		// Child views are found once per inflated row and cached in the holder stored as its tag.
		if (convertView == null) {
			holder = new TopicViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.topic_history_item,null);
			holder.bgImage = (ImageView) convertView.findViewById(R.id.iv_bg_image);
			holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_header);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.participateView = (TextView) convertView.findViewById(R.id.tv_participate_count);
			holder.praiseView = (TextView) convertView.findViewById(R.id.tv_comment_praise_count);
			holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment_content);
			holder.lineView = convertView.findViewById(R.id.tv_line);
			convertView.setTag(holder);
		}else{
			holder = (TopicViewHolder) convertView.getTag();
		}
		
		String coverImg = topic.getCoverImg();
		// An image load starts only when a URL is present. With an empty URL any pending load is
		// cancelled and the view is cleared.
		if(!TextUtils.isEmpty(coverImg)){
			ImageLoader.getInstance().displayImage(coverImg, holder.bgImage, ImageUtils.getDisplayImageOptions(context));
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.bgImage);
			holder.bgImage.setImageDrawable(null);
		}
		String userImg = topic.getUserImg();
		if(!TextUtils.isEmpty(userImg)){
			ImageLoader.getInstance().displayImage(userImg, holder.headerImage, ImageUtils.getDisplayImageOptions(context));
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.headerImage);
			holder.headerImage.setImageDrawable(null);
		}
		holder.tagView.setText(topic.getTag());
		holder.titleView.setText(topic.getTitle());
		// The count sits between a fixed prefix and a suffix. For example, 12 becomes "参与人数:12人".
		holder.participateView.setText("参与人数:"+topic.getParticipateCount()+"人");
		holder.praiseView.setText(String.valueOf(topic.getCommentPraiseCount()));
		// The string is parsed by Html.fromHtml. The user name keeps the view's own colour and the
		// comment text is drawn in #020202.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(topic.getUserName()).append(":")
			.append("<font color=\"#020202\">")
			.append(topic.getCommentContent())
			.append("</font>");
		holder.commentView.setText(Html.fromHtml(stringBuilder.toString()));
		// The separator line is hidden only under the last row. It is set visible in the other
		// branch so a reused row that was last before shows it again.
		if(position == topics.size() - 1){
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private class TopicViewHolder{
		ImageView bgImage;
		ImageView headerImage;
		TextView tagView;
		TextView titleView;
		TextView participateView;
		TextView praiseView;
		TextView commentView;
		View lineView;
	}
}
