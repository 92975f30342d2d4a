/*
 * Lists chat shortcut entries, each row showing its content text and a selection icon whose image
 * follows the entry's selected flag. selectMode, fixed at construction, decides whether every row
 * draws a selected or unselected icon, or only the rows whose entry asks for one, with other rows
 * getting a different background. Rows reuse a holder kept in the view tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatShortcutEntity;

import java.util.List;

public class ShortcutAdapter extends BaseAdapter {
	
	private Context context;
	private List<ChatShortcutEntity> shortcuts;
	// 1: selection icon always shown; otherwise only when the entry asks for it
	private int selectMode;

	public ShortcutAdapter(Context context, List<ChatShortcutEntity> shortcuts, int selectMode) {
		this.context = context;
		this.shortcuts = shortcuts;
		this.selectMode = selectMode;
	}
	
	/**
	 * Replaces the list by reference and refreshes. The list must be non-null because getCount
	 * reads its size.
	 */
	public void setShortcuts(List<ChatShortcutEntity> shortcuts) {
		this.shortcuts = shortcuts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shortcuts.size();
	}

	@Override
	public Object getItem(int position) {
		return shortcuts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShortcutHolder holder = null;
		ChatShortcutEntity entity = shortcuts.get(position);
		// Only a new row inflates the layout and looks up both views. A recycled row takes them
		// from its tag, so its icon keeps whatever visibility it was last given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shortcut_list_item, null);
			holder = new ShortcutHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_send_content);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected_image);
			convertView.setTag(holder);
		} else {
			holder = (ShortcutHolder) convertView.getTag();
		}
		holder.contentView.setText(entity.getContent());
		// In mode 1 a selected entry makes the icon visible. An unselected entry only swaps the
		// background and leaves the visibility as the layout or recycled row had it.
		if(this.selectMode == 1){
			if(entity.isSelected()){
				holder.selectedIcon.setVisibility(View.VISIBLE);
				holder.selectedIcon.setBackgroundResource(R.drawable.icon_shortcut_selected);
			}else {
				holder.selectedIcon.setBackgroundResource(R.drawable.icon_shortcut_no_selected);
			}
		}else {
			// Any other mode checks isShowSelected first. When it is true the icon is made visible
			// and drawn according to isSelected. When it is false the icon gets the back_disease
			// background and its visibility is not changed.
			if(entity.isShowSelected()){
				holder.selectedIcon.setVisibility(View.VISIBLE);
				if(entity.isSelected()){
					holder.selectedIcon.setBackgroundResource(R.drawable.icon_shortcut_selected);
				}else {
					holder.selectedIcon.setBackgroundResource(R.drawable.icon_shortcut_no_selected);
				}
			}else {
				holder.selectedIcon.setBackgroundResource(R.drawable.back_disease);
			}
		}
		return convertView;
	}

	private class ShortcutHolder {
		TextView contentView;
		ImageView selectedIcon;
	}
}
