package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatCustomerArkActivity;
import com.velvavex.agent.entity.ChatConsultListArkEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.TimeUtil;
import com.velvavex.agent.view.swipedelmenulayout.SwipeMenuLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List of consultation chats. Pin and unpin clicks go to the ClickCallback, which reads the row
 * position from the button's tag.
 */
public class ChatConsultListAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<ChatConsultListArkEntity> entities;
	private ClickCallback clickListener;
	private ItemActionListener listener = null;
	private int type;

	public ChatConsultListAdapter(Context context, List<ChatConsultListArkEntity> entities, int type, ClickCallback clickListener) {
		this.type = type;
		this.context = context;
		this.entities = entities;
		this.clickListener = clickListener;
	}

	public void refresh(List<ChatConsultListArkEntity> entities, int type) {
		this.type = type;
		this.entities = entities;
		this.notifyDataSetChanged();
	}

	public void setItemActionListener(ItemActionListener listener) {
		this.listener = listener;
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

	private class ConsultViewHolder {
		ImageView ivImage;
		TextView tvName;
		TextView tvPhone;
		TextView tvTime;
		TextView tvLastContent;
		TextView tvEnterName;
		TextView tvCount;
		View itemLayout;
		View line;
		Button btnDelete;
		SwipeMenuLayout swipeLayout;
	}

	// 弹出按钮点击事件接口
	public interface ClickCallback {
		void click(View v);
	}

	// 列表项事件接口
	public interface ItemActionListener {
		void onTopClick(View v);

		void onDeleteClick(View v);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultViewHolder holder;
		final ChatConsultListArkEntity entity = entities.get(position);
		if (convertView == null) {
			holder = new ConsultViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.consult_list_item_ark, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvLastContent = (TextView) convertView.findViewById(R.id.tv_last_content);
			holder.tvEnterName = (TextView) convertView.findViewById(R.id.user_enter_textview);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			holder.itemLayout = convertView.findViewById(R.id.item_layout);
			holder.line = convertView.findViewById(R.id.line);
			holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
			holder.swipeLayout = (SwipeMenuLayout) convertView.findViewById(R.id.sml_layout);
			convertView.setTag(holder);
		} else {
			holder = (ConsultViewHolder) convertView.getTag();
		}

		// Rows are recycled, so a swipe menu left open by an earlier row is closed before
		// rebinding.
		holder.swipeLayout.closeMenu();

		ImageLoader.getInstance().displayImage(entity.getToAvatar(), holder.ivImage, ImageUtils.headDisplayOptions());
		holder.tvName.setText(entity.getToNickname());
		// A null phone still renders as empty parentheses.
		if (entity.getToUserPhone() != null) {
			holder.tvPhone.setText("(" + entity.getToUserPhone() + ")");
		} else {
			holder.tvPhone.setText("()");
		}

		// Appending "" always yields text, so only the zero check rejects a time. Today shows the
		// time, one and two days back show fixed words, and anything older shows the date.
		if (!TextUtils.isEmpty(entity.getLastMsgTime() + "") && entity.getLastMsgTime() != 0) {
			if (TimeUtil.isToday(entity.getLastMsgTime())) {
				holder.tvTime.setText(TimeUtil.timeFormat.get().format(entity.getLastMsgTime()));
			} else if (TimeUtil.isYesterday(entity.getLastMsgTime())) {
				holder.tvTime.setText("昨天");
			} else if (TimeUtil.isTwoDaysAgo(entity.getLastMsgTime())) {
				holder.tvTime.setText("前天");
			} else {
				holder.tvTime.setText(TimeUtil.dateFormat.get().format(entity.getLastMsgTime()));
			}
		} else {
			holder.tvTime.setText("");
		}

		// Type 3 shows the receiving agent's name in place of the last message summary.
		if (type == 3) {
			holder.tvLastContent.setText(TextUtils.isEmpty(entity.getToNickname()) ? "" : ("正在接待客服：" + entity.getToNickname()));
		} else {
			holder.tvLastContent.setText(entity.getLastMsgSummary() == null ? "" : entity.getLastMsgSummary());
		}
		if (entity.getUserEntranceName() != null) {
			holder.tvEnterName.setText(entity.getUserEntranceName());
		} else {
			holder.tvEnterName.setText("");
		}
		// The unread badge is set only for type 1. Counts above 99 are capped at "99+".
		if (type == 1) {
			if (entity.getUnreadMsgCount() < 1) {
				holder.tvCount.setVisibility(View.GONE);
			} else if (entity.getUnreadMsgCount() > 0 && entity.getUnreadMsgCount() <= 99) {
				holder.tvCount.setVisibility(View.VISIBLE);
				holder.tvCount.setText(String.valueOf(entity.getUnreadMsgCount()));
			} else {
				holder.tvCount.setVisibility(View.VISIBLE);
				holder.tvCount.setText("99+");
			}
		}

		// A nonzero top value marks a pinned row: gray background and an unpin label.
		if (entity.getTop() != 0) {
			holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.ui_lib_frame_bg));
			holder.line.setBackgroundColor(context.getResources().getColor(R.color.ui_lib_common_gray7));
			holder.btnDelete.setText("取消置顶");
		} else {
			holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.ui_lib_common_white));
			holder.line.setBackgroundColor(context.getResources().getColor(R.color.ui_lib_line_bg));
			holder.btnDelete.setText("置顶");
		}

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the chat also stores the peer's account id in preferences.
				ChatCustomerArkActivity.start(context, true, false, entity);
				AppPreferences.getInstance().setToAccId(entity.getToAccId());
			}
		});

		// 置顶按钮 或 取消置顶按钮
		holder.btnDelete.setOnClickListener(this);
		// The tag is set on every bind because recycled buttons would otherwise carry another
		// row's position.
		holder.btnDelete.setTag(position);

		return convertView;
	}

	/**
	 * Every pin button click is forwarded, so clickListener must be non-null from construction.
	 */
	@Override
	public void onClick(View v) {
		clickListener.click(v);
	}

}
