/*
 * Drives a grid of picture upload slots. Each item shows its image, a mask with either upload
 * progress or an error panel, and a delete icon. A trailing add-picture cell appears while
 * showAddButton is set and there are fewer than maxCount items. Progress updates avoid a full
 * redraw: replaceItem stores a new entity in its slot and posts its position to a Handler, which
 * finds that cell among the grid's visible children and rewrites only its percent text.
 * setGridView must be called for those updates to appear, and failed uploads report their position
 * through OnItemDeleteListener.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UploadPicAdapter3 extends BaseAdapter {
	private List<UploadFileEntity> items;
	private Context context;
	private GridView gridView;
	/**
	 * Upper bound on pictures; once items reach it, the add cell is left out of the count.
	 */
	private int maxCount;
	//是否显示添加图片按钮
	private boolean showAddButton = true;
	/**删除监听器*/
	private OnItemDeleteListener deleteListener;
	private TextView hintView;
	public UploadPicAdapter3(Context context, List<UploadFileEntity> items, int maxCount, boolean showAddButton) {
		this.context = context;
		this.items = items;
		this.maxCount = maxCount;
		this.showAddButton = showAddButton;
	}
	/**
	 * The Handler is bound to the Looper of the thread that creates the adapter, so replaceItem
	 * can be called from another thread and the text change still runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			updateProgress(position);
		}
	};
	/**
	 * Only a visible cell is touched. The child index is position minus the first visible
	 * position: position 7 with first visible 4 is child 3. Off-screen positions return null and
	 * are skipped; they show the new progress the next time they are bound.
	 */
	private void updateProgress(int position) {
		if (gridView == null) {
			return;
		}
		int firstVisiblePosition = gridView.getFirstVisiblePosition();
		View convertView = gridView.getChildAt(position - firstVisiblePosition);
		if (convertView != null) {
			TextView progressTextView = (TextView) convertView.findViewById(R.id.tv_progress);
			progressTextView.setText(((UploadFileEntity) getItem(position)).getProgress() + "%");
		}
	}
	/**
	 * 重新设置数据
	 */
	public void updateItems(List<UploadFileEntity> items, boolean showAddButton) {
		// A null list is ignored, and showAddButton then keeps its old value as well.
		if (items == null) {
			return;
		}
		this.showAddButton = showAddButton;
		this.items = items;
		notifyDataSetChanged();
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public void setDeleteListener(OnItemDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	@Override
	public int getCount() {
		// With maxCount 9 and 5 items this gives 6 cells, the last being the add cell; with 9
		// items it gives 9 and no add cell.
		if (showAddButton) {
			//需要显示添加图标
			if (items.size() >= maxCount) {
				return items.size();
			}
			return items.size() + 1;
		}else {
			//不显示添加图标
			return items.size();
		}
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UploadFileEntity entity;
		// The position equal to items.size() is the add cell and has no entity; getCount yields
		// that position only while the add button is shown and the limit has not been reached.
		if (position != items.size()) {
			entity = items.get(position);
		} else {
			entity = null;
		}
		
		UploadPicViewHolder holder;
		if (convertView == null) {
			holder = new UploadPicViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.reg_insurance_comparison_upload_pic_item3, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image_view);
			holder.uploadIcon = (ImageView) convertView.findViewById(R.id.iv_image_view_upload);
			holder.errorLayout = (LinearLayout) convertView.findViewById(R.id.ll_upload_error);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_image_view_delete);
			holder.maskLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_mask);
			holder.progressText = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.errorImage = (ImageView) convertView.findViewById(R.id.upload_error_image);
			// Each cell gets a fixed height of 76dp converted to pixels, set once when the view is
			// inflated.
			AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 76.0F));
			convertView.setLayoutParams(itemParams);
			convertView.setTag(holder);
		} else {
			holder = (UploadPicViewHolder) convertView.getTag();
		}
		
		if (position != items.size()) {
			holder.uploadIcon.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			//显示/隐藏遮盖层
			if (entity.isUploadSuccess()) {
				holder.maskLayout.setVisibility(View.GONE);
			} else {
				holder.maskLayout.setVisibility(View.VISIBLE);
				if (entity.isUploadFail()) {
					holder.errorLayout.setVisibility(View.VISIBLE);
					holder.progressText.setVisibility(View.GONE);
					holder.errorImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (deleteListener != null) {
								// Only the position is reported; the listener decides how to
								// handle the failed item.
								deleteListener.onDelete(position);
							}
						}
					});
				} else {
					holder.errorLayout.setVisibility(View.GONE);
					holder.progressText.setVisibility(View.VISIBLE);
					holder.progressText.setText(entity.getProgress() + "%");
				}
			}
			// Delete icons appear only while adding is allowed.
			if (showAddButton) {
				holder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				holder.deleteIcon.setVisibility(View.GONE);
			}
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the item at the position captured at bind time, then redraws, which
					// rebinds every cell with its new position.
					items.remove(position);
					notifyDataSetChanged();
				}
			});
			String url = entity.getUrl();
			if (TextUtils.isEmpty(url)) {
				url = "";
			} else {
				if (!url.contains("http")&&!url.contains("https")) {
					url = "file://" + entity.getUrl();
				} else {
					url = entity.getUrl();
				}

			}
			ImageLoader.getInstance().displayImage(url, holder.image, ImageUtils.initLoaderForPadding(context));
		} else {
			// The add cell hides the image, mask and delete icon, and shows the upload icon only
			// while showAddButton is set.
			holder.deleteIcon.setVisibility(View.GONE);
			Resources resource = (Resources) context.getResources();
			Drawable addIconDrawable = resource.getDrawable(R.drawable.complaint_add_icon);
			holder.image.setImageDrawable(addIconDrawable);
			holder.image.setVisibility(View.GONE);
			holder.maskLayout.setVisibility(View.GONE);
			if (showAddButton) {
				holder.uploadIcon.setVisibility(View.VISIBLE);
			} else {
				holder.uploadIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private class UploadPicViewHolder {
		ImageView image;
		ImageView uploadIcon;
		ImageView deleteIcon;
		RelativeLayout maskLayout;
		TextView progressText;
		/**错误图片-重新上传*/
		ImageView errorImage;
		/**上传错误布局*/
		LinearLayout errorLayout;
	}
	public interface OnItemDeleteListener {
		void onDelete(int position);
	}

	/**替换图片*/
	public void replaceItem(UploadFileEntity entity) {
		Message message = Message.obtain();
		int position = -1;
		for (int i = 0; i < items.size(); i++) {
			// The loop does not break, so the last matching index is kept.
			if (items.get(i).getId() == entity.getId()) {
				position = i;
			}
		}
		message.arg1 = position;
		// The entity is stored before the message is sent, so the handler reads the new progress
		// when it updates the cell.
		items.set(position, entity);
		handler.sendMessage(message);
	}
}
