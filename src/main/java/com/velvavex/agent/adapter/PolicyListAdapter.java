/*
 * Lists policy records in compact rows showing the order time, product name, holder and insured
 * names, and a category icon. A divider separates each row from the next but is left out under the
 * last one. Tapping a row opens PolicyDetailArkActivity with that policy's code. It then posts a
 * StringBoxI("ok") event on the default EventBus for any subscriber to react to.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.PolicyDetailArkActivity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.event.StringBoxI;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 保单列表适配器
 * 
 * 
 */
public class PolicyListAdapter extends BaseAdapter {

	private Context context;
	private List<PolicylistrobotEntity> policies;

	public PolicyListAdapter(Context context,
			List<PolicylistrobotEntity> policies) {
		this.context = context;
		this.policies = policies;
	}

	/**
	 * The list is taken by reference with no null check. A later getCount on a null list would
	 * throw.
	 */
	public void setPolicies(List<PolicylistrobotEntity> policies) {
		this.policies = policies;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return policies.size();
	}

	@Override
	public Object getItem(int position) {
		return policies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PolicyViewHolder holder = null;
		PolicylistrobotEntity entity = policies.get(position);
		// Child views are looked up once per inflated row and cached in a holder stored as its
		// tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.popupwindow_baodanlist_item_im, null);
			holder = new PolicyViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_xianzhong);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.holderView = (TextView) convertView.findViewById(R.id.tv_toubaoren);
			holder.insuredView = (TextView) convertView.findViewById(R.id.tv_beibaoren);
			holder.dividerView = (View) convertView.findViewById(R.id.view_xu);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_xiang);
			convertView.setTag(holder);
		}else{
			holder = (PolicyViewHolder) convertView.getTag();
		}
		holder.timeView.setText(entity.getOrderedTime());
		holder.nameView.setText(entity.getGoodsName());
		holder.holderView.setText("投保人：" + entity.getHolderName());
		holder.insuredView.setText("被保人：" + entity.getInsuredName());
		// Substring checks run in order and the first match picks the icon. A category containing
		// both the critical-illness and medical keywords gets the critical-illness icon. A
		// category with none of the four keywords falls back to the generic icon.
		if (entity.getCategoryName().contains("重疾")) {
			holder.levelIcon.setBackgroundResource(R.drawable.icon_new_zhong);
		} else if (entity.getCategoryName().contains("意外")) {
			holder.levelIcon.setBackgroundResource(R.drawable.icon_new_yiwaixian);
		} else if (entity.getCategoryName().contains("医疗")) {
			holder.levelIcon.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
		} else if (entity.getCategoryName().contains("寿")) {
			holder.levelIcon.setBackgroundResource(R.drawable.icon_new_shou);
		} else {
			holder.levelIcon.setBackgroundResource(R.drawable.other_icon);
		}
		// Only the last index hides the divider. Visibility is set in both branches because a
		// reused row may have been the last row before.
		if (position == policies.size() - 1) {
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		// A new listener is attached on each bind. It captures this bind's entity, so a reused row
		// opens the policy it currently shows.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PolicyDetailArkActivity.startWithPolicyId(context, entity.getPolicyCode());
				// The event is posted after the start request. Subscribers are told a policy was
				// chosen without needing its code.
				EventBus.getDefault().post(new StringBoxI("ok"));
			}
		});
		return convertView;
	}
	
	private class PolicyViewHolder{
		TextView timeView;
		ImageView levelIcon;
		TextView nameView;
		TextView holderView;
		TextView insuredView;
		View dividerView;
		RelativeLayout itemLayout;
	}

}
