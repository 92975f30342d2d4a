/*
 * Shows insurance policy rows. Each row has a product title, an amount followed by the unit 万, an
 * effective-to-expiry period, a changed marker, a status label coloured by status code, a
 * commitment image, a badge and a category icon. Nullable Boolean flags from the entity are
 * treated as false when null. The share area is always hidden. Two static helpers convert between
 * "yyyy-MM-dd" text and epoch milliseconds. updateData replaces the list and keyword together and
 * ignores a null list.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ManagerPoliciesEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PolicyServiceIntroduceAdapter extends BaseAdapter {

	private Context context;
	private List<ManagerPoliciesEntity.PolicyInfosBean.PoliciesBean> policies;
	/**
	 * Null until the first updateData call, because the constructor does not set it.
	 */
	private String keyword;

	public PolicyServiceIntroduceAdapter(Context context, List<ManagerPoliciesEntity.PolicyInfosBean.PoliciesBean> policies) {
		this.context = context;
		this.policies = policies;
	}

	/**
	 * Parses the text in the default time zone, giving midnight at the start of that day in
	 * milliseconds. Any exception, including unparseable or null text, is caught and printed, and
	 * the method then returns the current time from the initial new Date() instead.
	 */
	public static long parseDate(String dateText){

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			date = sdf.parse(dateText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long returnTime = date.getTime();
		return returnTime;
	}

	/**
	 * Formats milliseconds back into "yyyy-MM-dd" in the default time zone and drops the time of
	 * day. For a well-formed day string s, formatDate(parseDate(s)) gives s again.
	 */
	public static String formatDate(long time){

		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}

	//刷新数据
	public void updateData(List<ManagerPoliciesEntity.PolicyInfosBean.PoliciesBean> policies, String keyword){
		// A null list leaves both the list and the keyword as they were.
		if(policies != null){
			this.policies = policies;
			this.keyword = keyword;
			notifyDataSetChanged();
		}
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_policy_service_introduce,
					null);
			holder = new ViewHolder();
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.img_item_policy_introduce);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.img_item_policy_introduce_type);
			holder.title  = (TextView) convertView
					.findViewById(R.id.tv_item_policy_introduce_title);
			holder.coverage  = (TextView) convertView
					.findViewById(R.id.tv_item_policy_introduce_coverage);
			holder.time  = (TextView) convertView
					.findViewById(R.id.tv_item_policy_introduce_time);
			holder.shareLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_policy_service_introduce_share);
			holder.shareIcon = (ImageView) convertView
					.findViewById(R.id.img_policy_service_introduce_share);
			holder.shareText = (TextView) convertView
					.findViewById(R.id.tv_item_policy_introduce_share);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tv_policy_service_introduce_statue);
			holder.ensureIcon = (ImageView) convertView
					.findViewById(R.id.img_policy_service_introduce_ensure);
			holder.renewalLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_policy_service_introduce_renewal);
			holder.policyBadgeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_woniu);
			holder.changedText = (TextView) convertView
					.findViewById(R.id.tv_geng);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//保单标题
		if(policies.get(position).getProductName() != null){
			holder.title.setText(policies.get(position).getProductName());
		}else{
			holder.title.setText("");
		}
		//保单保额
		holder.coverage.setText("保额："+ policies.get(position).getAmount()+ "万");
		//保单时间
		if(policies.get(position).getEffectiveDate()!=null&&policies.get(position).getExpireDate()!=null){
			holder.time.setText("保险期间：" +
					policies.get(position).getEffectiveDate()+ "至" +
					policies.get(position).getExpireDate());
		}else{
			holder.time.setText("保险期间：");
		}
		//是否变更
		if(policies.get(position).isChanged()!=null){
			if(policies.get(position).isChanged()){
				holder.changedText.setVisibility(View.VISIBLE);
			}else{
				holder.changedText.setVisibility(View.GONE);
			}
		}else{
			holder.changedText.setVisibility(View.GONE);
		}
		//保单状态
		if(policies.get(position).getStatus()==3){
			holder.renewalLayout.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(policies.get(position).getStatusName());
			holder.statusText.setTextColor(Color.parseColor("#FF8C00"));
		}else if(policies.get(position).getStatus()==4){
			holder.renewalLayout.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(policies.get(position).getStatusName());
			holder.statusText.setTextColor(Color.parseColor("#17C3D2"));
		}else if(policies.get(position).getStatus()==5){
			holder.renewalLayout.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(policies.get(position).getStatusName());
			holder.statusText.setTextColor(Color.parseColor("#D4D4D4"));
		}else if(policies.get(position).getStatus()==7){
			holder.renewalLayout.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(policies.get(position).getStatusName());
			holder.statusText.setTextColor(Color.parseColor("#D4D4D4"));
		}else if(policies.get(position).getStatus()==6){
			holder.renewalLayout.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(policies.get(position).getStatusName());
			holder.statusText.setTextColor(Color.parseColor("#D4D4D4"));
		}else if(policies.get(position).getStatus()==1){
			holder.renewalLayout.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(policies.get(position).getStatusName());
			holder.statusText.setTextColor(Color.parseColor("#17C3D2"));
		}else{
			holder.renewalLayout.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(policies.get(position).getStatusName());
			holder.statusText.setTextColor(Color.parseColor("#FF8C00"));
		}

		//是否有承诺
		if(policies.get(position).isHasCommitment()!=null) {
			if(policies.get(position).isHasCommitment()){
				holder.coverImage.setVisibility(View.VISIBLE);
				holder.coverImage.setBackgroundResource(R.drawable.icon_woniufangxinpei);
			}else{
				holder.coverImage.setVisibility(View.GONE);
			}
		}else{
			holder.coverImage.setVisibility(View.GONE);
		}

		// The badge area follows the same rule: visible only for a true value, hidden for false or
		// null.
		if(policies.get(position).isInsnailPolicy()!=null) {
			if(policies.get(position).isInsnailPolicy()){
				holder.policyBadgeLayout.setVisibility(View.VISIBLE);
			}else{
				holder.policyBadgeLayout.setVisibility(View.GONE);
			}
		}else{
			holder.policyBadgeLayout.setVisibility(View.GONE);
		}

		//保单类型
		if(policies.get(position).getFirstCategoryCode().equals("MAJOR_DISEASE")){
			holder.typeIcon.setImageResource(R.drawable.zhongji_icon);
		}else if(policies.get(position).getFirstCategoryCode().equals("LIFE")){
			holder.typeIcon.setImageResource(R.drawable.shouxian_icon);
		}else if(policies.get(position).getFirstCategoryCode().equals("MEDICAL")){
			holder.typeIcon.setImageResource(R.drawable.yiliao_icon);
		}else if(policies.get(position).getFirstCategoryCode().equals("ACCIDENT")){
			holder.typeIcon.setImageResource(R.drawable.yiwai_icon);
		}else if(policies.get(position).getFirstCategoryCode().equals("OTHER")){
			holder.typeIcon.setImageResource(R.drawable.other_icon);
		}else {
			holder.typeIcon.setImageResource(R.drawable.other_icon);
		}
		//隐藏保单分享
		holder.shareLayout.setVisibility(View.GONE);

		//保险期间
		String newExpDate = "";
		String newEffDate = "";
		if(policies.get(position).getExpireDate()!=null){
			newExpDate = policies.get(position).getExpireDate();
		}
		if(policies.get(position).getEffectiveDate()!=null){
			newEffDate = policies.get(position).getEffectiveDate();
		}
		// Rewrites the period with null dates replaced by "". For example, a null expiry date
		// gives "保险期间：" plus the start date and "至" with nothing after it.
		holder.time.setText("保险期间："+newEffDate+"至"+newExpDate);

		//续保
		holder.renewalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView coverImage;
		ImageView typeIcon;
		ImageView shareIcon;
		ImageView ensureIcon;
		TextView title;
		TextView coverage;
		TextView time;
		TextView shareText;
		TextView statusText;
		TextView changedText;
		LinearLayout renewalLayout;
		RelativeLayout shareLayout;
		RelativeLayout policyBadgeLayout;
	}
}
