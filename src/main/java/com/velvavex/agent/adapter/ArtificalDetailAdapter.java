/*
 * Renders a step-by-step status as an expandable list in which each group header shows one entry's
 * node name and time, and each group expands to one child view. Headers are styled by comparing
 * their position with currentStep: equal means current (cyan), greater means done (gray), smaller
 * means pending (arrow hidden, time cleared). The child layout is chosen by group position alone.
 * The constructor and updateSteps both store the entry list and the step, and updateSteps then
 * asks the list to rebind. Header binding asks the ExpandableListView passed in whether a group is
 * expanded, so it must be the view this adapter is attached to, or arrows and backgrounds will not
 * match the real state.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ArtificalDetailListEntity;

import java.util.List;

public class ArtificalDetailAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private List<ArtificalDetailListEntity> details;
	/**
	 * Queried only for isGroupExpanded while binding headers, to pick the open or closed
	 * background and arrow.
	 */
	private ExpandableListView listView;
	private LayoutInflater inflater;
	// 核保状态
	private static final int STEP_COUNT = 6;	// 核保状态总步骤数
	/**
	 * Compared with each group position: equal means current, greater means done, smaller means
	 * pending.
	 */
	private int currentStep;		// 当前状态
	
	public ArtificalDetailAdapter(Context context, List<ArtificalDetailListEntity> details, int currentStep, ExpandableListView listView) {
		this.context = context;
		this.details = details;
		this.listView = listView;
		this.currentStep = currentStep;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces both the list and the step before notifying, so every visible header is rebound
	 * against the new pair; a null list would fail at the next getGroupCount.
	 */
	public void updateSteps(List<ArtificalDetailListEntity> details, int currentStep) {
		this.currentStep = currentStep;
		this.details = details;
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Offset by one: with 6 entries, groups 0..4 map to entries 1..5.
		return details.get(groupPosition+1);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Inflates a new view on every call instead of reusing convertView, so the child's content
	 * comes entirely from the static layout for that position; groups 0–5 each have their own
	 * layout and any other position falls back to the group-0 layout.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ArtificalDetailListEntity detail = details.get(0);
		if (groupPosition == 0) {
			convertView = inflater.inflate(R.layout.artifical_step_list_item, null);
		} else if (groupPosition == 1) {
			convertView = inflater.inflate(R.layout.artifical_step_list_item1, null);
		} else if (groupPosition == 2) {
			convertView = inflater.inflate(R.layout.artifical_step_list_item2, null);
		} else if (groupPosition == 3) {
			convertView = inflater.inflate(R.layout.artifical_step_list_item3, null);
		} else if (groupPosition == 4) {
			convertView = inflater.inflate(R.layout.artifical_step_list_item4, null);
		} else if (groupPosition == 5) {
			convertView = inflater.inflate(R.layout.artifical_step_list_item5, null);
		} else {
			convertView = inflater.inflate(R.layout.artifical_step_list_item, null);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, so expanding a header always reveals one view.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// No offset is applied here, unlike getChild, so group 0 maps to entry 0 while its child
		// maps to entry 1.
		return details.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// N entries give N-1 headers, which bind entries 0..N-2; the last entry is reached only
		// through getChild's offset.
		return details.size() - 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// Inflates and looks up the header views once, then keeps them in the view's tag so
		// recycled headers skip findViewById.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.artifical_header_item, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.reg_info_text);
			holder.container = convertView.findViewById(R.id.ll_node1);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.image_arrow_to_right);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time1);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Group 0 uses the "1" drawables, groups 1–4 share bindStepState with the "2" drawables,
		// and group 5 uses "2"/"3" variants with its own rule for "done".
		if (groupPosition == 0) {
			ArtificalDetailListEntity detail = details.get(0);
			holder.timeText.setText(detail.getGeneratorTime());
			holder.titleText.setText(detail.getNodeName());
			if (currentStep == groupPosition) {			// 当前状态
				holder.arrowIcon.setVisibility(View.VISIBLE);
				if (listView.isGroupExpanded(groupPosition)) {
					holder.container.setBackgroundResource(R.drawable.reg_unfold_cyan1);
					holder.arrowIcon.setBackgroundResource(R.drawable.icons_expansion);
				} else {
					holder.container.setBackgroundResource(R.drawable.reg_close_cyan1);
					holder.arrowIcon.setBackgroundResource(R.drawable.icons_into);
				}
			} else if (currentStep > groupPosition) {	// 已完成
				holder.arrowIcon.setVisibility(View.VISIBLE);
				if (listView.isGroupExpanded(groupPosition)) {
					holder.container.setBackgroundResource(R.drawable.reg_unfold_gray1);
					holder.arrowIcon.setBackgroundResource(R.drawable.icons_expansion);
				} else {
					holder.container.setBackgroundResource(R.drawable.reg_close_gray1);
					holder.arrowIcon.setBackgroundResource(R.drawable.icons_into);
				}
			} else {									// 未完成
				// Pending steps hide the arrow and clear the time, because a recycled header may
				// still show another step's time.
				holder.container.setBackgroundResource(R.drawable.reg_close_unclike1);
				holder.arrowIcon.setVisibility(View.GONE);
				holder.timeText.setText("");
			}
		} else if(groupPosition == 1){
			// When this test fails, nothing is rebound and the recycled header keeps whatever it
			// showed before.
			if(groupPosition<details.size()){
				ArtificalDetailListEntity detail = details.get(1);
				holder.timeText.setText(detail.getGeneratorTime());
				holder.titleText.setText(detail.getNodeName());
				bindStepState(groupPosition, holder);
			}
		}else if(groupPosition == 2){
			if(groupPosition<details.size()){
				ArtificalDetailListEntity detail = details.get(2);
				holder.timeText.setText(detail.getGeneratorTime());
				holder.titleText.setText(detail.getNodeName());
				bindStepState(groupPosition, holder);
			}
		}else if(groupPosition == 3){
			if(groupPosition<details.size()){
				ArtificalDetailListEntity detail = details.get(3);
				holder.timeText.setText(detail.getGeneratorTime());
				holder.titleText.setText(detail.getNodeName());
				bindStepState(groupPosition, holder);
			}
		}else if(groupPosition == 4){
			if(groupPosition<details.size()){
				ArtificalDetailListEntity detail = details.get(4);
				holder.timeText.setText(detail.getGeneratorTime());
				holder.titleText.setText(detail.getNodeName());
				bindStepState(groupPosition, holder);
			}
		}else if(groupPosition == 5){
			if(groupPosition<details.size()){
				ArtificalDetailListEntity detail = details.get(5);
				holder.timeText.setText(detail.getGeneratorTime());
				holder.titleText.setText(detail.getNodeName());
				if (currentStep == groupPosition) {			// 当前状态
					holder.arrowIcon.setVisibility(View.VISIBLE);
					if (listView.isGroupExpanded(groupPosition)) {
						holder.container.setBackgroundResource(R.drawable.reg_unfold_cyan2);
						holder.arrowIcon.setBackgroundResource(R.drawable.icons_expansion);
					} else {
						holder.container.setBackgroundResource(R.drawable.reg_close_cyan3);
						holder.arrowIcon.setBackgroundResource(R.drawable.icons_into);
					}
				} else if (currentStep >= STEP_COUNT-2) {	// 已完成
					holder.arrowIcon.setVisibility(View.VISIBLE);
					if (listView.isGroupExpanded(groupPosition)) {
						holder.container.setBackgroundResource(R.drawable.reg_unfold_gray2);
						holder.arrowIcon.setBackgroundResource(R.drawable.icons_expansion);
					} else {
						holder.container.setBackgroundResource(R.drawable.reg_close_gray3);
						holder.arrowIcon.setBackgroundResource(R.drawable.icons_into);
					}
				} else {									// 未完成
					holder.container.setBackgroundResource(R.drawable.reg_close_unclike3);
					holder.arrowIcon.setVisibility(View.GONE);
					holder.timeText.setText("");
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Shared styling for groups 1–4. It sets visibility, background and arrow in every branch so
	 * recycled headers never keep an earlier state.
	 */
	private void bindStepState(int groupPosition, GroupViewHolder holder) {
		if (currentStep == groupPosition) {			// 当前状态
			holder.arrowIcon.setVisibility(View.VISIBLE);
			if (listView.isGroupExpanded(groupPosition)) {
				holder.container.setBackgroundResource(R.drawable.reg_unfold_cyan2);
				holder.arrowIcon.setBackgroundResource(R.drawable.icons_expansion);
			} else {
				holder.container.setBackgroundResource(R.drawable.reg_close_cyan2);
				holder.arrowIcon.setBackgroundResource(R.drawable.icons_into);
			}
		} else if (currentStep > groupPosition) {	// 已完成
			holder.arrowIcon.setVisibility(View.VISIBLE);
			if (listView.isGroupExpanded(groupPosition)) {
				holder.container.setBackgroundResource(R.drawable.reg_unfold_gray2);
				holder.arrowIcon.setBackgroundResource(R.drawable.icons_expansion);
			} else {
				holder.container.setBackgroundResource(R.drawable.reg_close_gray2);
				holder.arrowIcon.setBackgroundResource(R.drawable.icons_into);
			}
		} else {									// 未完成
			holder.container.setBackgroundResource(R.drawable.reg_close_unclike2);
			holder.arrowIcon.setVisibility(View.GONE);
			holder.timeText.setText("");
		}
	}
	
	/**
	 * Header views looked up once per inflation and reused through the view tag.
	 */
	private class GroupViewHolder {
		TextView titleText;
		TextView timeText;
		View container;				// 整个流程节点view
		ImageView arrowIcon;	// 图标
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, so they stay stable only while the list keeps its
		// order and size.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public int getGroupTypeCount() {
		return super.getGroupTypeCount();
	}
	
	/**
	 * Exposes the fixed step total to callers without an instance.
	 */
	public static int getStepCount() {
		return STEP_COUNT;
	}
}
