/*
 * Lists system users by name in a single-TextView row that is reused through a ViewHolder. Click
 * handling is separate from row binding: onClick passes on any view whose listener is this adapter
 * to the ClickCallback given at construction. setSysUsers and updateSysUsers behave the same way,
 * replacing the list and redrawing only when the new list is not null.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SysUsersEntity;

import java.util.List;

public class SysUserAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String TAG = "CommentAdapter";
	private static final int LIMIT = 5;

	private Context context;
	private List<SysUsersEntity> items;
	private ActionListener listener = null;
	/**
	 * Set only in the constructor and read only by onClick.
	 */
	private ClickCallback callback;

	public SysUserAdapter(Context context, List<SysUsersEntity> items, ClickCallback callback) {

		this.context = context;
		this.items = items;
		this.callback = callback;

	}

	/**
	 * A null argument leaves the current list and the display unchanged.
	 */
	public void setSysUsers(List<SysUsersEntity> sysUsersEntities) {
		if (sysUsersEntities != null) {
			this.items = sysUsersEntities;
			this.notifyDataSetChanged();
		}
	}

	public void updateSysUsers(List<SysUsersEntity> sysUsersEntities) {

		if (sysUsersEntities != null) {
			this.items = sysUsersEntities;
			this.notifyDataSetChanged();
		}
	}

	public void setItemListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final SysUsersEntity item = items.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_customer_sysusers_item, null);
			holder.text=(TextView)convertView.findViewById(R.id.tv_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the user name is bound, and it is overwritten on every call, so recycled rows never
		// show a stale name.
		holder.text.setText(item.getSysUserName());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		callback.click( v);
	}

	private class ViewHolder {

		 TextView text;
	}

	/**
	 * Listener contract with two actions, primary and secondary, each given the view that
	 * triggered it.
	 */
	public static interface ActionListener {
		void onPrimaryAction(View v);

		void onSecondaryAction(View v);
	}

	public interface ClickCallback{
		void click(View v);
	}
}
