/*
 * Fills a list of car insurance policies, one row per policy. Each row shows a position-based
 * serial label, a coloured status, the insurer's name and phone, the coverage period, the premium
 * and the included coverage types. The policy list comes in through the constructor and can be
 * replaced through refresh. getView binds each row through a ViewHolder kept in the view's tag.
 * Because rows are recycled, every bind sets each text, the status colour and the phone click
 * listener, empty cases included.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.StringUtil;

import java.util.List;

/**
 * 车险列表适配器
 *
 */
public class CarInsuranceAdapter extends BaseAdapter {
    private Context context;
    private List<PolicyEntity> policies ;//车险列表数据

    public CarInsuranceAdapter(Context context , List<PolicyEntity> policies){
        this.context = context ;
        this.policies = policies ;
    }

    /**
     * 刷新数据列表
     * @param policies
     */
    public void refresh(List<PolicyEntity> policies){
        // A null list is ignored and the current rows stay.
        if(policies != null){
            this.policies = policies ;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        // size() is called on the list directly, so the constructor must be given a non-null list.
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
        final PolicyEntity policy = policies.get(position) ;
        ViewHolder holder = null ;
        if(convertView == null){
            holder = new ViewHolder() ;
            convertView = LayoutInflater.from(context).inflate(R.layout.car_insurance_list_item , null) ;
            holder.serialView = (TextView) convertView.findViewById(R.id.policy_serial_number);
            holder.statusView = (TextView) convertView.findViewById(R.id.status);
            holder.companyView = (TextView) convertView.findViewById(R.id.ins_company);
            holder.phoneView = (TextView) convertView.findViewById(R.id.ins_phone_number);
            holder.termView = (TextView) convertView.findViewById(R.id.insurance_term);
            holder.premiumView = (TextView) convertView.findViewById(R.id.premium);
            holder.containView = (TextView) convertView.findViewById(R.id.contain_insurance);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Status 7 maps to txt_gray, 6 to txt_green, and every other value to txt_red. The colour
        // is set on each bind, because a recycled row would otherwise keep the previous policy's
        // colour.
        if(policy.getStatus() == 7){
            holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_gray));
        }else if(policy.getStatus() == 6){
            holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_green));
        }else{
            holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_red));
        }

        // The serial comes from the row position, not from the policy: the third row reads 保单3.
        holder.serialView.setText("保单" + (position + 1));//序列号
        holder.statusView.setText(policy.getStatusWordStr());//状态
        // When the company name, phone or insurance types are empty, the view is cleared, so a
        // recycled row does not keep the text from the policy it showed before.
        if(!TextUtils.isEmpty(policy.getCompanyName())) {//保险公司
            holder.companyView.setText(policy.getCompanyName());
        } else {
            holder.companyView.setText("");
        }
        if(!TextUtils.isEmpty(policy.getCompanyPhone())) {//保险公司电话
            holder.phoneView.setText(policy.getCompanyPhone());
            // The listener captures this row's final policy, so a tap dials the number of the
            // policy currently shown. Each bind replaces the listener set by the previous bind.
            holder.phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneInfoUtils.dialPhone(policy.getCompanyPhone());
                }
            });
        } else {
            holder.phoneView.setText("");
            // Removing the listener keeps a recycled row with no phone from dialling the number of
            // the policy it showed before.
            holder.phoneView.setOnClickListener(null);
        }
        // The period is the effective date, then 至, then the expiry date, with no further
        // formatting here.
        holder.termView.setText(policy.getEffectiveDate() + "至" + policy.getExpireDate());//保险期间
        // The currency text and the amount from StringUtil.formatAmount are separated by a single
        // space.
        holder.premiumView.setText(policy.getCrncyStr() + " " + StringUtil.formatAmount(policy.getSummationPremium()));//保险费
        if(!TextUtils.isEmpty(policy.getCarInsTypeStr())) {//包含险利
            holder.containView.setText(policy.getCarInsTypeStr());
        } else {
            holder.containView.setText("");
        }
        return convertView;
    }

    private class ViewHolder{
        TextView serialView ;//序列
        TextView statusView ;//状态
        TextView companyView ;//保险公司
        TextView phoneView ;//保险公司电话
        TextView termView ;//保险期间日期
        TextView premiumView ;//保险费
        TextView containView ;//包含险利
    }
}
