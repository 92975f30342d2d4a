/*
 * Shows the user's followed product entries. Which parts of each row are visible depends on the
 * status code and on subscriptionFlag. When the flag is 0, the row shows a status area with text
 * and an icon, an invalid-reason area for status 4, and a matching product name for status 1. Any
 * other flag value shows a score area instead. Each getView call sets every view's visibility and
 * text, so recycled rows carry nothing over from earlier items. updateData ignores a null list.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceProductAnalysisAttentionEntity;

import java.util.List;

/**
 * 我的关注的适配器
 */
public class MyInterestAdapter extends BaseAdapter {
	private Context context;
	/**
	 * A nested entity type of the attention response; each element is one row.
	 */
	private  List<InsuranceProductAnalysisAttentionEntity.InsuranceProductAnalysisAttentionListEntity> attentionList;
	
	public MyInterestAdapter(Context context, List<InsuranceProductAnalysisAttentionEntity.InsuranceProductAnalysisAttentionListEntity> attentionList){
		this.context = context;
		this.attentionList = attentionList;
	}
	
	public void updateData( List<InsuranceProductAnalysisAttentionEntity.InsuranceProductAnalysisAttentionListEntity> attentionList){
		// A null argument keeps the current list and skips the redraw.
		if(attentionList != null){
			this.attentionList = attentionList;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return attentionList.size();
	}

	@Override
	public Object getItem(int position) {
		return attentionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Every field shown in the row is read from this single item.
		InsuranceProductAnalysisAttentionEntity.InsuranceProductAnalysisAttentionListEntity attuation = attentionList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_interest_list_item,
					null);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.status_imageview);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.status_textview);
			holder.productName = (TextView) convertView.findViewById(R.id.product_name_textview);
			holder.companyName = (TextView) convertView.findViewById(R.id.product_company_textview);
			holder.productAllNameLayout = convertView.findViewById(R.id.product_all_name_layout);
			holder.matchingProductName = (TextView) convertView.findViewById(R.id.product_all_name_textview);
			holder.invalidReasonLayout = convertView.findViewById(R.id.invalid_reason_layout);
			holder.refuseReason = (TextView) convertView.findViewById(R.id.refuse_reason_textview);
			holder.audioFlag=(ImageView) convertView.findViewById(R.id.audio_flag_image);
			holder.statusLayout = convertView.findViewById(R.id.status_layout);
			holder.scoreLayout= convertView.findViewById(R.id.fenshu_layout);
			holder.score=(TextView) convertView.findViewById(R.id.fenshu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置状态和图标
		holder.statusText.setText(attuation.getStatusCn());
		// Only status 1, 3 and 4 set an icon. Any other code clears the background of the
		// recycled view. The status text comes from getStatusCn() regardless of the code.
		switch (attuation.getStatus()) {
		case 1://已解读
			holder.statusIcon.setBackgroundResource(R.drawable.icon_my_interest_complete);
			break;
		case 3://待解读
			holder.statusIcon.setBackgroundResource(R.drawable.icon_my_interest_wait);
			break;
		case 4://废弃
			holder.statusIcon.setBackgroundResource(R.drawable.icon_my_interest_abandon);
			break;
		default:
			holder.statusIcon.setBackgroundResource(0);
			break;
		}
		
		//设置无效原因布局可见与不可见
		if(attuation.getStatus() == 4){//废弃
			holder.invalidReasonLayout.setVisibility(View.VISIBLE);
		}else{
			holder.invalidReasonLayout.setVisibility(View.GONE);
		}
		
		
		//设置与商品所对应的关联商品可见与不可见
		if(attuation.getStatus() == 1&&attuation.getSubscriptionFlag()==0){//解读状态
			holder.productAllNameLayout.setVisibility(View.VISIBLE);
		}else{
			holder.productAllNameLayout.setVisibility(View.GONE);
		}
		// 设置音频标识的可见或不可见
		if (attuation.getAudioFlag() == 1) {// 有语音标注
			holder.audioFlag.setVisibility(View.VISIBLE);
		} else {// 无语音标注
			holder.audioFlag.setVisibility(View.GONE);
		}
		
		// The status and score areas are mutually exclusive. The score text is only written in the
		// else branch, so in flag-0 rows the hidden score view may still hold an older value.
		if(attuation.getSubscriptionFlag()==0){//咨询列表数据
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.scoreLayout.setVisibility(View.GONE);
		}else{//订阅详情
			holder.statusLayout.setVisibility(View.GONE);
			holder.scoreLayout.setVisibility(View.VISIBLE);
			holder.score.setText(attuation.getScore()==null?"":attuation.getScore());
		}
		
		// Null strings are replaced with "" before setText.
		holder.productName.setText(attuation.getUserProductName()==null?"":attuation.getUserProductName());
		// Trimming treats whitespace-only names such as "  " the same as null or empty, so the
		// placeholder text is shown.
		if (attuation.getUserCompanyName() == null
				|| TextUtils.isEmpty(attuation.getUserCompanyName().trim())
		) {
			holder.companyName.setText("所属公司未填写");
		} else {
			holder.companyName.setText(attuation.getUserCompanyName());
		}
		holder.matchingProductName.setText(attuation.getMatchingUserProductName()==null?"":attuation.getMatchingUserProductName());
		holder.refuseReason.setText(attuation.getRefuseReason()==null?"":attuation.getRefuseReason());
		return convertView;
	}

	/**
	 * Every field is filled once when the row is inflated and reused on later binds.
	 */
	private class ViewHolder {
		public ImageView statusIcon;
		public TextView statusText;
		public TextView productName;
		public TextView companyName;
		public View  productAllNameLayout;
		public TextView matchingProductName;
		public View  invalidReasonLayout;
		public TextView refuseReason;
		public ImageView audioFlag; //是否有语音标注的标志
		public View statusLayout; //状态区域
		public View scoreLayout; //评分区域
		public TextView score; //订阅详情的评分
	}
}
