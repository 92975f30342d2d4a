/*
 * Grid adapter for a picture-upload screen. Each entry shows its image, and a mask on it shows
 * either upload progress or an error with a retry icon. A delete icon and a trailing add cell
 * appear while showAddButton is set. Progress arrives through updateEntity, which replaces the
 * entry with the same id and posts its index to a Handler. The Handler patches only the visible
 * cell's progress text, so setGridView must be called first or those updates are dropped. Deleting
 * removes the entry in place and rewrites countText with the slots left.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UploadPicAdapter2 extends BaseAdapter {
	/**
	 * getCount reads this list without a null check, and delete clicks and updateEntity change it
	 * in place.
	 */
	private List<UploadFileEntity> entities;
	private Context context;
	private int maxCount;
	/**
	 * The constructor always overwrites this default.
	 */
	private boolean showAddButton = true;
	private TextView countText;
	private GridView gridView;
	private RetryListener retryListener;

	/**
	 * 更新进度，只更新item中的进度文本
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter index arrives in arg1. This runs on the thread whose Looper the Handler
			// was created with.
			updateProgress(msg.arg1);
		}
	};

	/**
	 * Converts the adapter index to a child index by subtracting the first visible position. For
	 * example, index 7 with first visible 4 gives child 3. Off-screen cells return null and are
	 * skipped; getView shows their current progress when they scroll back in.
	 */
	private void updateProgress(int index) {
		if (gridView == null) {
			return;
		}
		int firstVisblePosition = gridView.getFirstVisiblePosition();
		View childView = gridView.getChildAt(index - firstVisblePosition);
		if (childView != null) {
			TextView tvProgress = (TextView) childView.findViewById(R.id.tv_progress);
			UploadFileEntity entity = (UploadFileEntity) getItem(index);
			tvProgress.setText(entity.getProgress() + "%");
		}
	}

	public UploadPicAdapter2(Context context, List<UploadFileEntity> entities, int maxCount, boolean showAddButton, TextView countText) {
		this.context = context;
		this.entities = entities;
		this.maxCount = maxCount;
		this.showAddButton = showAddButton;
		this.countText = countText;
	}

	public void updateData(List<UploadFileEntity> entities, boolean showAddButton) {
		if (entities != null) {
			this.showAddButton = showAddButton;
			this.entities = entities;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// For example, with maxCount 9 and 5 entries the grid shows 6 cells, the last being the
		// add cell. With 9 entries it shows 9 cells and no add cell.
		if (showAddButton) {
			if (entities.size() >= maxCount) {
				return entities.size();
			} else {
				return entities.size() + 1;
			}
		} else {
			return entities.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class UploadViewHolder {
		ImageView ivImage;
		ImageView ivUpload;
		LinearLayout llUploadError;
		ImageView ivDelete;
		RelativeLayout maskLayout;
		TextView tvProgress;
		ImageView ivUploadError;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UploadViewHolder holder = null;
		UploadFileEntity entity = null;
		// A position equal to the entry count is the add cell, so entity stays null there, and the
		// branch below must not touch it.
		if (position != entities.size()) {
			entity = entities.get(position);
		}
		if (convertView == null) {
			holder = new UploadViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.reg_insurance_comparison_upload_pic_item2, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image_view);
			holder.ivUpload = (ImageView) convertView.findViewById(R.id.iv_image_view_upload);
			holder.llUploadError = (LinearLayout) convertView.findViewById(R.id.ll_upload_error);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_image_view_delete);
			holder.maskLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_mask);
			holder.tvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.ivUploadError = (ImageView) convertView.findViewById(R.id.upload_error_image);
			// Every cell is forced to 76dp tall, converted to pixels for the device density.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DisplayUtil.dp2px(context, 76.0F));
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (UploadViewHolder) convertView.getTag();
		}
		if (position != entities.size()) {
			holder.ivUpload.setVisibility(View.GONE);
			holder.ivImage.setVisibility(View.VISIBLE);
			// The upload states are checked in order: success hides the mask, failure shows the
			// error row, and anything else shows the progress percentage.
			if (entity.isUploadSuccess()) {
				holder.maskLayout.setVisibility(View.GONE);
			} else {
				holder.maskLayout.setVisibility(View.VISIBLE);
				if (entity.isUploadFail()) {
					holder.llUploadError.setVisibility(View.VISIBLE);
					holder.tvProgress.setVisibility(View.GONE);
					// The retry listener receives the position from bind time; a null
					// retryListener makes the tap do nothing.
					holder.ivUploadError.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (retryListener != null) {
								retryListener.onRetry(position);
							}
						}
					});
				} else {
					holder.llUploadError.setVisibility(View.GONE);
					holder.tvProgress.setVisibility(View.VISIBLE);
					holder.tvProgress.setText(entity.getProgress() + "%");
				}
			}
			if (showAddButton) {
				holder.ivDelete.setVisibility(View.VISIBLE);
			} else {
				holder.ivDelete.setVisibility(View.GONE);
			}
			// The listener is attached even when the icon is hidden. It removes by the bind-time
			// position, and notifyDataSetChanged then rebinds every cell with fresh positions. For
			// example, maxCount 9 with 4 entries left gives "还可以上传5张".
			holder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					entities.remove(position);
					countText.setText("还可以上传" + (maxCount - entities.size()) + "张");
					notifyDataSetChanged();
				}
			});
			String imgPath = entity.getUrl();
			if (!TextUtils.isEmpty(imgPath)) {
				if (imgPath.contains("http") || imgPath.contains("https")) {
					imgPath = entity.getUrl();
				} else {
					imgPath = ("file://" + entity.getUrl());
				}
			} else {
				imgPath = "";
			}
			ImageLoader.getInstance().displayImage(imgPath, holder.ivImage, ImageUtils.initLoaderForPadding(context));
		} else {
			// The add cell hides the delete icon, the image and the mask, and shows ivUpload only
			// while adding is allowed.
			holder.ivDelete.setVisibility(View.GONE);
			holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.complaint_add_icon2));
			holder.ivImage.setVisibility(View.GONE);
			holder.maskLayout.setVisibility(View.GONE);
			if (showAddButton) {
				holder.ivUpload.setVisibility(View.VISIBLE);
			} else {
				holder.ivUpload.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public void setRetryListener(RetryListener retryListener) {
		this.retryListener = retryListener;
	}

	public interface RetryListener {
		void onRetry(int index);
	}

	public void updateEntity(UploadFileEntity entity) {
		Message msg = Message.obtain();

		// The loop has no break, so when several entries share the id, the last match is the one
		// replaced.
		int selectIndex = -1;

		for (int i = 0; i < entities.size(); i++) {
			if (entities.get(i).getId() == entity.getId()) {
				selectIndex = i;
			}
		}
		// the entity may already have been removed from the list
		if (selectIndex == -1) {
			return;
		}
		msg.arg1 = selectIndex;
		// The entry is replaced before the message is sent, so updateProgress reads the new
		// progress when it runs.
		entities.set(selectIndex, entity);
		handler.sendMessage(msg);
	}
}
