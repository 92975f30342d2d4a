/*
 * Lists study entries, each with an image loaded by Universal Image Loader, a title, a short
 * title, and read and comment counts followed by "人". updateList ignores null and otherwise swaps
 * the list and refreshes. Rows are recycled through a ViewHolder kept in the view's tag, and every
 * text is set on each bind.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StudyListAdapter2 extends BaseAdapter {

	private Context context;
	private List<StudyEntity> list;
	
	public StudyListAdapter2(Context context, List<StudyEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	public void updateList(List<StudyEntity> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		StudyEntity entity = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the row gets default layout params instead of the
			// list's.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.study_list_item, null);
			
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_video);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.readCount = (TextView) convertView.findViewById(R.id.tv_read_count);
			holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_learn);
			holder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_comments);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The ImageLoader singleton must be initialised before the first row binds; display
		// options are rebuilt from ImageUtils on every call.
		ImageLoader.getInstance().displayImage(entity.getHeadImg(), holder.image,ImageUtils.initLoaderForPadding(context));
		holder.title.setText(entity.getTitle());
		holder.desc.setText(entity.getShortTitle());
		// The empty-string concatenation turns the count into text. For example, 12 shows "12人".
		holder.readCount.setText(entity.getReadCount() + "" + "人");
		holder.commentCount.setText(entity.getCommentCount() + "" + "人");
		// Overrides the text just set when the comment count is empty or null. For example, ""
		// would show "人" and null "null人"; both become "0人".
		if(TextUtils.isEmpty(entity.getCommentCount())){
			holder.commentCount.setText("0"+"人");
		}
		return convertView;
	}
	
	/**
	 * Child views found once at inflation and reused on rebinding.
	 */
	private class ViewHolder {
		ImageView image;	// 头像
		ImageView videoIcon;		// 视频标识
		TextView title;			// 标题
		TextView desc;			// 详情
		TextView readCount,commentCount;	// 学习人数
		ImageView extraIcon;
		ImageView commentIcon;	// 评论图标
	}

}
