/*
 * Shows topic cards, one row each, with a cover image and a user avatar loaded through Universal
 * Image Loader, a tag, a title, a participant count, a praise count and a comment line. The
 * comment line shows the commenter's name followed by the comment text in a darker colour. The
 * divider under each card is hidden on the last row only. updateData ignores a null list.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

	private Context context;
	private List<TopicEntity> topics;

	public TopicAdapter(Context context, List<TopicEntity> topics) {
		this.context = context;
		this.topics = topics;
	}

	public void updateData(List<TopicEntity> topics) {
		// A null list keeps the current topics and skips the redraw.
		if (topics != null) {
			this.topics = topics;
			notifyDataSetChanged();
		}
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		TopicEntity topic = topics.get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.home_questions_and_answers_item, null);
			holder.background = (ImageView) view.findViewById(R.id.iv_bg_image);
			holder.avatar = (ImageView) view.findViewById(R.id.iv_header);
			holder.tag = (TextView) view.findViewById(R.id.tv_tag);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.participateCount = (TextView) view.findViewById(R.id.tv_participate_count);
			holder.praiseCount = (TextView) view.findViewById(R.id.tv_comment_praise_count);
			holder.commentContent = (TextView) view.findViewById(R.id.tv_comment_content);
			holder.divider = view.findViewById(R.id.view_line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		/**
		 * 设置背景图片
		 */
		String coverImg = topic.getCoverImg();
		// The cover is loaded only when a URL is present and the layout has iv_bg_image. If
		// coverImg is empty, the image is cleared, as on a new row.
		if (!TextUtils.isEmpty(coverImg) && holder.background != null) {
			// The options are built on every bind. The same placeholder is used while loading, for
			// an empty URI and on failure. Results are cached in memory and on disk and scaled
			// with ImageScaleType.EXACTLY.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.icons_padding_banner)
					.showImageForEmptyUri(R.drawable.icons_padding_banner)
					.showImageOnFail(R.drawable.icons_padding_banner)
					.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
			ImageLoader.getInstance().displayImage(coverImg, holder.background, options);
		} else if (holder.background != null) {
			// The pending load is cancelled before clearing, so a slower request for the row's
			// previous cover cannot finish into this reused view afterwards.
			ImageLoader.getInstance().cancelDisplayTask(holder.background);
			holder.background.setImageDrawable(null);
		}
		
		/**
		 * 设置用户头像
		 */
		String userImg = topic.getUserImg();
		// Unlike the cover, the avatar is requested without an empty-URL check. Empty or failed
		// loads are left to the options returned by ImageUtils.headDisplayOptions.
		ImageLoader.getInstance().displayImage(userImg, holder.avatar, ImageUtils.headDisplayOptions());
		holder.tag.setText(topic.getTag());
		holder.title.setText(topic.getTitle());
		holder.participateCount.setText("参与人数：" + topic.getParticipateCount() + "人");
		holder.praiseCount.setText(String.valueOf(topic.getCommentPraiseCount()));
		// For example, user "Ann" with content "Great" becomes "Ann：<font
		// color=\"#020202\">Great</font>", so the name keeps the view's default colour and the
		// content is drawn in the given colour.
		holder.commentContent.setText(Html.fromHtml(topic.getUserName() + "：<font color=\"#020202\">" + topic.getCommentContent() + "</font>"));
		// With 5 topics, only position 4 hides the divider. The else branch turns it back on,
		// because a recycled view may have been the last row before.
		if (position == topics.size() - 1 ) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * 数据表示器
	 */
	private class ViewHolder {
		/**
		 * May be null if the inflated layout has no iv_bg_image view, which is why getView checks
		 * it before use.
		 */
		ImageView background;
		ImageView avatar;
		TextView tag;
		TextView title;
		TextView participateCount;
		TextView praiseCount;
		TextView commentContent;
		View divider;
	}

}
