/*
 * Renders product rows with a name, fee condition, company short name, a thumbnail loaded with
 * Glide, a price, an optional highlighted comment, a maximum-amount line, and a prompt or score
 * that depends on risk. Rows are recycled through a ViewHolder held in the tag, so every field is
 * rebound on each call, with empty text or GONE for missing values; otherwise a previous product's
 * data would show. updateList ignores null lists. The risk string picks both the max-amount label
 * and which blocks are visible, and getView calls equals on getRisk() for every row, so each
 * entity needs a non-null risk.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.NewListEntity;
import com.velvavex.agent.view.RatingBarView2;

import java.text.DecimalFormat;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class InsuranceListAdapter extends BaseAdapter {

	private List<NewListEntity> insurances;
	private Context context;

	public InsuranceListAdapter(Context context, List<NewListEntity> insurances) {
		this.context = context;
		this.insurances = insurances;
	}

	public void updateList(List<NewListEntity> insurances) {
		if (insurances != null) {
			this.insurances = insurances;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return this.insurances.size();
	}

	@Override
	public Object getItem(int position) {
		return this.insurances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
         NewListEntity entity =insurances.get(position);
        ViewHolder holder;     
        if(convertView==null){
        	holder=new ViewHolder();
        	convertView=LayoutInflater.from(context).inflate(R.layout.activity_new_insurance_item, null);
        	holder.image=(ImageView) convertView.findViewById(R.id.iv_image);
        	holder.name=(TextView) convertView.findViewById(R.id.tv_name);
        	holder.tagIcon=(ImageView) convertView.findViewById(R.id.iv_tag);
        	holder.content=(TextView) convertView.findViewById(R.id.tv_conent);
        	holder.ratingBar=(RatingBarView2) convertView.findViewById(R.id.ratingbarview);
        	holder.tag=(TextView) convertView.findViewById(R.id.tv_tag);
        	holder.money=(TextView) convertView.findViewById(R.id.tv_money);
        	holder.text=(TextView) convertView.findViewById(R.id.tv_text);
        	holder.shortName=(TextView) convertView.findViewById(R.id.tv_shortname);
        	holder. eliteIcon=(ImageView) convertView.findViewById(R.id.iv_jingxuan);
        	holder.eliteText=(TextView) convertView.findViewById(R.id.tv_jingxuan);
        	holder.ratingText=(TextView) convertView.findViewById(R.id.tv_ratingbarview);
        	holder.divider=convertView.findViewById(R.id.view);        	
        	holder.contentLayout=(RelativeLayout) convertView.findViewById(R.id.rl_cotent);
        	holder.pingLayout=(LinearLayout) convertView.findViewById(R.id.ll_ping);
        	holder.maxContent=(TextView) convertView.findViewById(R.id.tv_conent_gao);
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder) convertView.getTag();
        }
        holder.name.setText(entity.getGoodsName());
        // A null fee condition is cleared rather than skipped, so a recycled row does not keep
        // another product's text.
        if(entity.getFeeCondition()!=null){
        	holder.tag.setText(entity.getFeeCondition());
        }else{
        	holder.tag.setText("");
        }
        if(entity.getCompanyShortName()!=null){
           holder.shortName.setText(entity.getCompanyShortName()); 
        }else{
           holder.shortName.setText("");
        }        
        // SOURCE caches the original downloaded data on disk, and into() on a recycled ImageView
        // replaces any load still pending for it.
        Glide.with(context).load(entity.getThumbPictureUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into( holder.image);
        // The tag icon is hidden for every row.
        holder.tagIcon.setVisibility(View.GONE);
        // The comment block appears only when the entity has a person with a non-null url;
        // otherwise all three comment views are hidden.
        if(entity.getPerson()!=null&&entity.getPerson().getUrl()!=null){
        	holder.contentLayout.setVisibility(View.VISIBLE);
        	holder.eliteText.setVisibility(View.VISIBLE);
        	holder.text.setVisibility(View.VISIBLE);
        	String userComm = entity.getPerson().getName() + " " + entity.getComment();
            // The text is "name comment", and every occurrence of the name is wrapped in an orange
            // font tag before Html.fromHtml parses it. For example, name "X" and comment "ok" give
            // "<font color=...>X</font> ok".
            holder. eliteText.setText(Html.fromHtml(userComm.replace(entity.getPerson().getName(), "<font color=\"#FF8C00\">"+entity.getPerson().getName()+"</font>")));	
        }else{
        	holder.contentLayout.setVisibility(View.GONE);
    		holder.eliteText.setVisibility(View.GONE);
    		holder.text.setVisibility(View.GONE);
        }
        if(entity.getFee()!=null){
        	// Prefixes the yuan sign. For example, fee 99 shows "¥99".
        	holder.money.setText("¥"+entity.getFee());
        }else{
        	holder.money.setText("");
        }
        
        //最高保险金额显示
        if(!TextUtils.isEmpty(entity.getMaxAmount())){
        	// ACCIDENT labels the value "保额："; LIFE and every other risk get the same "最高保额："
        	// label.
        	holder.maxContent.setVisibility(View.VISIBLE);
        	if(entity.getRisk().equals("LIFE")){
        		holder.maxContent.setText("最高保额："+entity.getMaxAmount());
        	}else if(entity.getRisk().equals("ACCIDENT")){
        		holder.maxContent.setText("保额："+entity.getMaxAmount());
        	}else{
        		holder.maxContent.setText("最高保额："+entity.getMaxAmount());
        	}

        }else{
        	holder.maxContent.setVisibility(View.GONE);
        }
        
        // MAJOR_DISEASE is the only risk that can show the numeric score; pingLayout is hidden in
        // every branch.
        if(entity.getRisk().equals("MAJOR_DISEASE")){ //内容是否显示,重疾
        	holder.pingLayout.setVisibility(View.GONE);
        	holder.ratingText.setVisibility(View.VISIBLE);
        	if(entity.getPrompt()!=null){
        		holder.content.setVisibility(View.VISIBLE);	
            	holder.content.setText(entity.getPrompt());
        	}else{
        		holder.content.setText("");
        		holder.content.setVisibility(View.GONE);
        	}
            
            if(entity.getScoreDTO()!=null&&entity.getScoreDTO().getTotal()!=null){
            	   int backId;
                   if (4.8 <= entity.getScoreDTO().getTotal()) {
                       backId = 4;
                   } else if ((4.5 <= entity.getScoreDTO().getTotal()) && (entity.getScoreDTO().getTotal() <= 4.8)) {
                       backId = 3;
                   } else if ((4 <= entity.getScoreDTO().getTotal()) && (entity.getScoreDTO().getTotal() <= 4.5)) {
                       backId = 2;
                   } else if ((3.5 <= entity.getScoreDTO().getTotal()) && (entity.getScoreDTO().getTotal() <= 4)) {
                       backId = 1;
                   } else if ((3 <= entity.getScoreDTO().getTotal()) && (entity.getScoreDTO().getTotal() <= 3.5)) {
                       backId = 0;
                   } else if ((2.5 <= entity.getScoreDTO().getTotal()) && (entity.getScoreDTO().getTotal() <= 3)) {
                       backId = -1;
                   } else if ((2 <= entity.getScoreDTO().getTotal()) && (entity.getScoreDTO().getTotal() <= 2.5)) {
                       backId = -2;
                   } else if ((1.5 <= entity.getScoreDTO().getTotal()) && (entity.getScoreDTO().getTotal() <= 2)) {
                       backId = -3;
                   } else if ((1 <= entity.getScoreDTO().getTotal()) && (entity.getScoreDTO().getTotal() <= 1.5)) {
                       backId = -4;
                   } else if (0.5 <= entity.getScoreDTO().getTotal()) {
                       backId= -5;
                   } else if(entity.getScoreDTO().getTotal()<1) {
                       backId = -1;
                   } else if(entity.getScoreDTO().getTotal()==1){
                       backId = 0;
                   }else {
                	   backId = 1;
                   }
                // "#0.00" keeps at least one integer digit and exactly two decimals. For example,
                // 4.5 shows "4.50" and 0.333 shows "0.33".
                DecimalFormat df = new DecimalFormat("#0.00");
                holder.ratingText.setText(df.format(entity.getScoreDTO().getTotal()));  
            }else{
            	// Without a score object or total, the score text is hidden so a recycled row
            	// shows no stale number.
            	holder.pingLayout.setVisibility(View.GONE);
            	holder.ratingText.setVisibility(View.GONE);	
            }      	  	                	
        }else if(entity.getRisk().equals("ACCIDENT")){ //内容是否显示,意外险
        	// ACCIDENT, MEDICAL and LIFE all behave the same: the score views are hidden and the
        	// prompt is shown only when it is non-null.
        	holder.pingLayout.setVisibility(View.GONE);
        	holder.ratingText.setVisibility(View.GONE);
        	if(entity.getPrompt()!=null){
        		holder.content.setVisibility(View.VISIBLE);	
            	holder.content.setText(entity.getPrompt());
        	}else{
        		holder.content.setVisibility(View.GONE);	
        		holder.content.setText("");
        	}     	
        }else if(entity.getRisk().equals("MEDICAL")){ //内容是否显示,医疗险
        	holder.pingLayout.setVisibility(View.GONE);
        	holder.ratingText.setVisibility(View.GONE);
        	if(entity.getPrompt()!=null){
        		holder.content.setVisibility(View.VISIBLE);	
            	holder.content.setText(entity.getPrompt());
        	}else{
        		   holder.content.setVisibility(View.GONE);	
        		   holder.content.setText("");	
        	}     	
        }else if(entity.getRisk().equals("LIFE")){ //内容是否显示，寿险
        	    holder.pingLayout.setVisibility(View.GONE);
        	    holder.ratingText.setVisibility(View.GONE);
        	    if(entity.getPrompt()!=null){
            		holder.content.setVisibility(View.VISIBLE);	
                	holder.content.setText(entity.getPrompt());
            	}else{
            		holder.content.setVisibility(View.GONE);	
            		holder.content.setText("");
            	}
        }else{
        	 // Unknown risk types hide the score views and the content view.
        	 holder.pingLayout.setVisibility(View.GONE);
        	 // The prompt is cleared as well as hidden, matching the other branches for recycled
        	 // rows.
        	 holder.ratingText.setVisibility(View.GONE);
        	 holder.content.setVisibility(View.GONE);
        	 holder.content.setText("");
        }
        
        // Only the last row drops its divider. For example, with 5 items, position 4 has none.
        if(insurances.size()-1==position){
           holder.divider.setVisibility(View.GONE);
        }else{
           holder.divider.setVisibility(View.VISIBLE);
        } 	
        return convertView;
	}

	/**
	 * Caches the row's child views found at inflation so rebinding avoids repeated lookups.
	 */
	private class ViewHolder {
		public ImageView image;
		public TextView content;
		public TextView name;
		public ImageView tagIcon;
		public RatingBarView2 ratingBar;
		public TextView tag;
		public TextView eliteText;
		public TextView text;
		public TextView money; 
		public View divider;
		public RelativeLayout contentLayout;
		public LinearLayout pingLayout;
		public ImageView eliteIcon;
		public TextView ratingText;
		public TextView maxContent;
		public TextView shortName;

	}

}
