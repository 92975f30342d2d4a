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
import com.velvavex.agent.entity.ChatConsultListArkEntity;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.TimeUtil;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 客户列表适配器
 */
public class ConsultListAdapter extends BaseAdapter implements  View.OnClickListener{
	private List<ChatConsultListArkEntity> items;
	private Context context;
	private int type;
	private ClickListener itemClickListener;
	private OnItemActionListener actionListener = null;

	public interface ClickListener{
		void click(View v);
	}
	public ConsultListAdapter(Context context, List<ChatConsultListArkEntity> items, int type, ClickListener clickListener) {
		super();
		this.type = type;
		this.context = context;
		this.items = items;
		this.itemClickListener = clickListener;
	}
	/**
	 * 更新数据
	 */
	public void updateItems(List<ChatConsultListArkEntity> items, int type) {
		// The list is stored without a null check, so callers must pass a non-null list because
		// getCount reads it.
		this.type = type;
		this.items = items;
		notifyDataSetChanged();
	}

	public interface OnItemActionListener {
		void onItemClick(View v);

		void onItemLongClick(View v);
	}

	public void setOnItemActionListener(OnItemActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatConsultListArkEntity entity = items.get(position);
		ConsultViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.consult_list_item_ark_share, null);
			holder = new ConsultViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.lastContent = (TextView) convertView.findViewById(R.id.tv_last_content);
			holder.enterText = (TextView) convertView.findViewById(R.id.user_enter_textview);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
			holder.itemLayout = convertView.findViewById(R.id.item_layout);
			holder.divider = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ConsultViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(entity.getToAvatar(), holder.avatar, ImageUtils.headDisplayOptions());
		holder.name.setText(entity.getToNickname());
		// A null phone is shown as "()".
		if(entity.getToUserPhone() != null){
			holder.phone.setText("(" + entity.getToUserPhone() + ")");
		}else{
			holder.phone.setText("()");
		}
		//显示时间
		if (!TextUtils.isEmpty("" + entity.getLastMsgTime()) && entity.getLastMsgTime() != 0) {
			// Checks run in order: today shows the time, then "yesterday", then "two days ago",
			// and anything older shows the date.
			if (TimeUtil.isToday(entity.getLastMsgTime())) { //当天
				holder.time.setText(String.valueOf(TimeUtil.timeFormat.get().format(entity.getLastMsgTime())));
			} else if (TimeUtil.isYesterday(entity.getLastMsgTime())) { //昨天
				holder.time.setText("昨天");
			} else if (TimeUtil.isTwoDaysAgo(entity.getLastMsgTime())) { //前天
				holder.time.setText("前天");
			}else {
				holder.time.setText(String.valueOf(TimeUtil.dateFormat.get().format(entity.getLastMsgTime())));
			}
		} else {
			holder.time.setText("");
		}
		
		// Type 3 shows the name of the agent handling the chat in place of the last message.
		if (type == 3) {
			String enterContent = "";
			if (!TextUtils.isEmpty(entity.getToNickname())) {
				enterContent = "正在接待客服：" + entity.getToNickname();
			}
			holder.lastContent.setText(enterContent);
		} else {
			if (entity.getLastMsgSummary() != null) {
				holder.lastContent.setText(entity.getLastMsgSummary());
			} else {
				holder.lastContent.setText("");
			}
		}
		
		//显示未读条数
		if (type == 1) {
			if (entity.getUnreadMsgCount() < 1) {
				//未读条数小于1不需要显示
				holder.countText.setVisibility(View.GONE);
			} else if (entity.getUnreadMsgCount() > 0 && entity.getUnreadMsgCount() <= 99) {
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText(String.valueOf(entity.getUnreadMsgCount()));
			} else {
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText("99+");
			}
		}
		
		return convertView;
	}
	private class ConsultViewHolder {
		ImageView avatar;
		TextView name;
		TextView phone;
		TextView time;
		TextView lastContent;
		TextView enterText;
		TextView countText;
		Button button;
		View itemLayout; 
		View divider;
	}
	//点击监听
	@Override
	public void onClick(View v) {
		// Needs the non-null listener passed to the constructor.
		itemClickListener.click(v);
	}
}
