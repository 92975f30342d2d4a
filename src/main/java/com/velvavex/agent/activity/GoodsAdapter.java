/*
 * Feeds a list of GoodsInfo rows, each showing a name, a group header for its type and a flow
 * layout of tappable tag chips. getView recycles rows through a holder, rebuilds the chips for the
 * position with fillTags, and hides the type header when the previous item has the same type, so
 * items sharing a type must be adjacent. Tapped chips are remembered per list position in
 * chosenTags, which lets the chosen look survive recycling and rebinding.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsAdapter extends BaseAdapter {

	private List<GoodsInfo> items;
	private Context context;
	/**
	 * Cleared and rebuilt on each fillTags call, so it holds only the chips of the row bound most
	 * recently.
	 */
	private List<TextView> tagViews = new ArrayList();
	/**
	 * Shared by all rows and refilled on each fillTags call. Click handlers look labels up here
	 * later, so they read the list as it stands after the last bind.
	 */
	private List<String> tagTexts = new ArrayList<String>();
	/**
	 * Maps a list position to the set of chip indexes tapped in that row.
	 */
	private Map<Integer, Set<Integer>> chosenTags = new HashMap<Integer, Set<Integer>>();

	public GoodsAdapter(List<GoodsInfo> items, Context context) {
		this.items = items;
		this.context = context;
	}

	private void fillTags(final ViewGroup tagViewGroup, final int position) {
		// Clearing first matters because the group belongs to a recycled row view and may still
		// hold another item's chips.
		tagViewGroup.removeAllViews();
		tagTexts.clear();
		tagTexts.add("白内障");
		tagTexts.add("白内障1");
		tagTexts.add("白内障2");
		tagTexts.add("白内障3");
		tagTexts.add("白内障4");
		tagTexts.add("白内障5");
		if (tagTexts != null) {
			tagViews.clear();
			for (int i = 0; i < tagTexts.size(); ++i) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.tag_list_layout_gaozhi, null);
				final TextView tagView =
						(TextView) view.findViewById(R.id.tag_textview);
				final ImageView iv_cho = view.findViewById(R.id.iv_cho);
				tagView.setText(tagTexts.get(i));
				tagView.setTag("");
				Set<Integer> chosenForRow = chosenTags.get(position);
				// Only the chosen look is applied here. Each chip is freshly inflated, so an
				// unchosen chip already starts in its layout's default state and needs no reset.
				if (chosenForRow != null && chosenForRow.contains(i)) {
					tagView.setBackgroundResource(R.drawable.bg_white_shape20_person4);
					iv_cho.setVisibility(View.VISIBLE);
				}
				final int tagIndex = i;
				tagView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// A tap only adds an index and nothing here removes one, so a chosen chip
						// stays chosen.
						tagView.setBackgroundResource(R.drawable.bg_white_shape20_person4);
						iv_cho.setVisibility(View.VISIBLE);
						Set<Integer> chosen = chosenTags.get(position);
						if (chosen == null) {
							chosen = new HashSet<Integer>();
							chosenTags.put(position, chosen);
						}
						chosen.add(tagIndex);
						Log.d("abcdef", "onClick: " + tagTexts.get(tagIndex));
					}
				});
				tagViews.add(tagView);
				tagViewGroup.addView(view);
			}
		}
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
					LayoutInflater.from(context).inflate(R.layout.item_select_goods, null);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.tvType);
			viewHolder.wordWrapLayout =
					(WordWrapLayout) convertView.findViewById(R.id.wordWrapLayout);
			viewHolder.wordWrapLayout
					.setHorizontalSpacing(DisplayUtil.dp2px(context, 10));
			viewHolder.wordWrapLayout
					.setVerticalSpacing(DisplayUtil.dp2px(context, 10));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		// Tags are filled on every bind so a recycled row shows the chosen chips of its own item.
		fillTags(viewHolder.wordWrapLayout, position);

		viewHolder.nameText.setText("" + items.get(position).name);

		viewHolder.typeText.setText("" + items.get(position).type);


		String type = items.get(position).type;
		if (0 == position) {
			viewHolder.typeText.setVisibility(View.VISIBLE);
		} else {
			// Example: for types A, A, B, the header shows on rows 0 and 2 only.
			if (type.equals(items.get(position - 1).type)) {
				viewHolder.typeText.setVisibility(View.GONE);
			} else {
				viewHolder.typeText.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	class ItemViewHolder {
		TextView nameText;
		TextView typeText;
		WordWrapLayout wordWrapLayout;
	}

}
