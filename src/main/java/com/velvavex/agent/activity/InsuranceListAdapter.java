/*
 * Feeds a list of insurance policy rows built from ItemEntity objects, showing name, creation time
 * and relationship, with a relationship header shown only where the type changes from the previous
 * row. Each bind parses the entity's image URL field as a JSON string array and wires the add and
 * view buttons to open activities with that URL. Delete taps are handed to the OnDeleteListener
 * supplied by the host. setItems replaces the backing list without notifying, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.ItemEntity;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.List;

public class InsuranceListAdapter extends BaseAdapter {

	private List<ItemEntity> items;
	private Context context;
	private OnDeleteListener deleteListener;
	private String imageUrl;

	public InsuranceListAdapter(List<ItemEntity> items, Context context, OnDeleteListener deleteListener) {
		this.items = items;
		this.context = context;
		this.deleteListener = deleteListener;
	}

	public void setItems(List<ItemEntity> c) {
		this.items = c;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ItemViewHolder();
			convertView =
					LayoutInflater.from(context).inflate(R.layout.item_select_goods_list_new, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.relationText = (TextView) convertView.findViewById(R.id.tvType);
			viewHolder.corText = (TextView) convertView.findViewById(R.id.tv_cor);
			viewHolder.smallView = convertView.findViewById(R.id.view_small);
			viewHolder.bigView = convertView.findViewById(R.id.view_big);
			viewHolder.deleteView = convertView.findViewById(R.id.delete);
			viewHolder.addView = convertView.findViewById(R.id.tv_add);
			viewHolder.addLayout = convertView.findViewById(R.id.ll_add);
			viewHolder.buttonLayout = convertView.findViewById(R.id.rl_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		viewHolder.nameText.setText(items.get(position).getInsuranceName());
		viewHolder.timeText.setText(items.get(position).getCreateTime());
		viewHolder.relationText.setText(items.get(position).getRelationship());
		//判断是不是大view
		viewHolder.smallView.setVisibility(View.VISIBLE);
		// Only a value of exactly 1 shows the large view, while the small view is shown on every
		// row.
		if (items.get(position).getBigView()!=1){
			viewHolder.bigView.setVisibility(View.GONE);
		}else{
			viewHolder.bigView.setVisibility(View.VISIBLE);
		}
		// The listener captures this bind's position and is replaced on each bind, so a recycled
		// row reports the item it currently shows.
		viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.onItemDelete(position);
				}
			}
		});
		// The field is read as a JSON array of strings, for example ["a.jpg","b.jpg"]. After the
		// loop, imageUrl holds the first element, or null for an empty array.
		List<String> stringList =new Gson().fromJson(items.get(position).getImageUrl(), new TypeToken<List<String>>(){}.getType());
		imageUrl = null;
		for (int i = 0; i < stringList.size(); i++) {
			imageUrl  = stringList.get(0).toString();
		}
		// each row keeps its own image url; the field is overwritten by later rows
		final String rowImageUrl = imageUrl;
		viewHolder.addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The member id is read from items at click time, so it reflects the list as it
				// stands at that moment.
				UploadPolicyArkActivity.startWithPolicy(context,null,null,rowImageUrl,items.get(position).getMemberId());
			}
		});
		viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InsurancePolicyImageActivity.start(context,rowImageUrl);
			}
		});
		viewHolder.addLayout.setVisibility(View.VISIBLE);

		//传递position到tag中
		viewHolder.deleteView.setTag(position);


		// Concatenating with an empty string turns the type into text, so a null type compares as
		// the string "null" rather than failing.
		String relationshipType = ""+ items.get(position).getRelationshipType();
		// Example: for relationship types 1, 1, 2, the header and its companion text show on rows
		// 0 and 2 only.
		if (0 == position) {
			viewHolder.relationText.setVisibility(View.VISIBLE);
			viewHolder.corText.setVisibility(View.VISIBLE);
		} else {
			if (relationshipType.equals(""+items.get(position - 1).getRelationshipType())) {
				viewHolder.relationText.setVisibility(View.GONE);
				viewHolder.corText.setVisibility(View.GONE);
			} else {
				viewHolder.relationText.setVisibility(View.VISIBLE);
				viewHolder.corText.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	class ItemViewHolder {

		TextView titleText;
		TextView nameText;
		TextView timeText;
		TextView relationText;
		TextView corText;

		View smallView;
		View bigView;
		View addView;//添加查看保单
		View addLayout;//添加和查看的整体
		View deleteView;
		View buttonLayout;
		WordWrapLayout wordWrapLayout;
	}

	//定义回调接口
	public interface OnDeleteListener {
		/**
		 * Receives the adapter position of the row whose delete view was tapped.
		 */
		void onItemDelete(int position);
	}
}
