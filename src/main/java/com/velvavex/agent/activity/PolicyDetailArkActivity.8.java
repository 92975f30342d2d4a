package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import com.velvavex.agent.util.StringUtil;
import java.math.BigDecimal;
import java.util.List;

/**
 * Activity that shows one policy's details. A row's text turns orange (#FF8C00) when its field
 * name appears in the matching changedFields list.
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView closeTitleView;
    private RelativeLayout feeCollapsedLayout,detailLayout,floatLayout;
    private LinearLayout beneficiaryContainer, beneficiaryContainer2;
    private TextView callTitleView;
    private String policyId;

    private void addFeeInfoView(PolicyDetailArkEntity mPolicyDetailArkEntity) {
        // Clear the host before adding, so that calling this again replaces the fee block instead
        // of stacking a second copy under it.
        detailLayout.removeAllViews();
        // Inflated with a null parent, so the root's layout_* attributes are dropped and addView
        // at the end gives it default layout params.
        View pinyinView2 = LayoutInflater.from(this).inflate(R.layout.layout_layout1_fee_information_shou, null);
        TextView payTypeView=(TextView)pinyinView2.findViewById(R.id.tv_pay_type);
        RelativeLayout payTypeLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_type);
        TextView payLongView=(TextView)pinyinView2.findViewById(R.id.tv_pay_long);
        RelativeLayout payLongLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_long);
        TextView payMoneyView=(TextView)pinyinView2.findViewById(R.id.tv_pay_money);
        RelativeLayout payMoneyLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_money);
        TextView bankNumView=(TextView)pinyinView2.findViewById(R.id.tv_pay_bank_num);
        RelativeLayout bankNumLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_bank_num);
        TextView bankNameView=(TextView)pinyinView2.findViewById(R.id.tv_pay_bank_name);
        RelativeLayout bankNameLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_bank_name);
        // With no policy info, the template is still added but none of its rows are filled in or
        // hidden.
        if(mPolicyDetailArkEntity.getPolicyInfoResponse()!=null){
            String payType="";
            // An unknown code leaves the text empty, while the row itself stays visible because
            // payTypeLayout is never hidden.
            switch (mPolicyDetailArkEntity.getPolicyInfoResponse().getPayType()){
                case 1://期交类型:1-趸交2-年交3-季交4-月交5-半年交6-不定期交
                    payType="趸交";
                    break;
                case 2:
                    payType="年交";
                    break;
                case 3:
                    payType="季交";
                    break;
                case 4:
                    payType="月交";
                    break;
                case 5:
                    payType="半年交";
                    break;
                case 6:
                    payType="不定期交";
                    break;
            }
            payTypeView.setText(payType);
            // Only the text colour is set, and never reset. The view is freshly inflated on every
            // call, so a field not in the list keeps the layout's colour. Duplicate entries just
            // set the same colour again.
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("payType")){
                        payTypeView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }

            // Type 1 shows a count of years, for example 20 gives "20年". Type 2 shows a target
            // age, for example 60 gives "至60岁". Any other type, or null, hides the row.
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()!=null){
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()==1){
                    payLongView.setText(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermNum()+"年");
                }else if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()==2){
                    payLongView.setText("至"+mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermNum()+"岁");
                }else{
                    payLongLayout.setVisibility(View.GONE);
                }
                // Highlighting keys on "paymentTermNum", not the type, and still runs when the row
                // has just been hidden.
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("paymentTermNum")){
                            payLongView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }else{
                payLongLayout.setVisibility(View.GONE);
            }

            // fee is stored in cents
            BigDecimal l1 =BigDecimal.valueOf(mPolicyDetailArkEntity.getPolicyInfoResponse().getFee().longValue());
            // The amount in cents is divided by 100 as a double. For example, 12345 becomes
            // 123.45, and "%.2f" shows "￥123.45". Any fraction of a cent is cut off by longValue()
            // before dividing.
            BigDecimal baseVal=new BigDecimal(100);
            Double d1 = l1.longValue()*1.0/baseVal.longValue();
            // new BigDecimal(double) keeps the exact binary value. Parsing its string gives back
            // the same double, so f1 always equals d1.
            BigDecimal b = new BigDecimal(d1);
            double f1 = Double.parseDouble(b.toString());
            payMoneyView.setText("￥"+String.format("%.2f", f1));
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("fee")){
                        payMoneyView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }


            // Change flags for the bank fields are read from the policy info's changedFields, not
            // from the bank response.
            if(mPolicyDetailArkEntity.getPolicyBankResponse()!=null){
                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getCardNumber())){
                    bankNumView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getCardNumber());
                    // In this collapsed layout, the card-number highlight is checked only when a
                    // card number is present. The expanded version checks it whether or not there
                    // is one.
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                        for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("cardNumber")){
                                bankNumView.setTextColor(Color.parseColor("#FF8C00"));
                            }
                        }
                    }
                }else{
                    bankNumLayout.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getBankName())){
                    bankNameView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getBankName());
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                        for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("bankName")){
                                bankNameView.setTextColor(Color.parseColor("#FF8C00"));
                            }
                        }
                    }
                }else{
                    bankNameLayout.setVisibility(View.GONE);
                }
            }else{
                // Without bank data, both bank rows are hidden, not left with the template's text.
                bankNumLayout.setVisibility(View.GONE);
                bankNameLayout.setVisibility(View.GONE);
            }

        }
        detailLayout.addView(pinyinView2);
    }

    /**
     * Same fee block as addFeeInfoView, plus bank province and sub-branch rows. It fills
     * feeCollapsedLayout instead of detailLayout. Rules for pay type, term, fee and hidden rows
     * match the other method. Keep the two in step when either changes.
     */
    private void addFeeInfoExpandedView(PolicyDetailArkEntity mPolicyDetailArkEntity) {
        feeCollapsedLayout.removeAllViews();
        View pinyinView2 = LayoutInflater.from(this).inflate(R.layout.layout_layout1_fee_information_zhan, null);
        TextView payTypeView=(TextView)pinyinView2.findViewById(R.id.tv_pay_type);
        RelativeLayout payTypeLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_type);
        TextView payLongView=(TextView)pinyinView2.findViewById(R.id.tv_pay_long);
        RelativeLayout payLongLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_long);
        TextView payMoneyView=(TextView)pinyinView2.findViewById(R.id.tv_pay_money);
        RelativeLayout payMoneyLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_money);
        TextView bankNumView=(TextView)pinyinView2.findViewById(R.id.tv_pay_bank_num);
        RelativeLayout bankNumLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_bank_num);
        TextView bankNameView=(TextView)pinyinView2.findViewById(R.id.tv_pay_bank_name);
        RelativeLayout bankNameLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_bank_name);
        TextView bankWhereView=(TextView)pinyinView2.findViewById(R.id.tv_pay_bank_where);
        RelativeLayout bankWhereLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_bank_where);
        TextView bankWhoView=(TextView)pinyinView2.findViewById(R.id.tv_pay_bank_who);
        RelativeLayout bankWhoLayout=(RelativeLayout)pinyinView2.findViewById(R.id.rl_pay_bank_who);
        if(mPolicyDetailArkEntity.getPolicyInfoResponse()!=null){
            String payType="";
            switch (mPolicyDetailArkEntity.getPolicyInfoResponse().getPayType()){
                case 1://期交类型:1-趸交2-年交3-季交4-月交5-半年交6-不定期交
                    payType="趸交";
                    break;
                case 2:
                    payType="年交";
                    break;
                case 3:
                    payType="季交";
                    break;
                case 4:
                    payType="月交";
                    break;
                case 5:
                    payType="半年交";
                    break;
                case 6:
                    payType="不定期交";
                    break;
            }
            payTypeView.setText(payType);
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("payType")){
                        payTypeView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }


            // The colour here is set before the text, which has the same result, since setting
            // text does not change the text colour.
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()!=null){
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("paymentTermNum")){
                            payLongView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()==1){
                    payLongView.setText(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermNum()+"年");
                }else if(mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermType()==2){
                    payLongView.setText("至"+mPolicyDetailArkEntity.getPolicyInfoResponse().getPaymentTermNum()+"岁");
                }else{
                    payLongLayout.setVisibility(View.GONE);
                }
            }else{
                payLongLayout.setVisibility(View.GONE);
            }


            // fee is stored in cents
            BigDecimal l1 =BigDecimal.valueOf(mPolicyDetailArkEntity.getPolicyInfoResponse().getFee().longValue());
            BigDecimal baseVal=new BigDecimal(100);
            Double d1 = l1.longValue()*1.0/baseVal.longValue();
            BigDecimal b = new BigDecimal(d1);
            double f1 = Double.parseDouble(b.toString());
            payMoneyView.setText("￥"+String.format("%.2f", f1));
            if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                    if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("fee")){
                        payMoneyView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }

            // Each bank row is hidden on its own when its value is empty. The others still show.
            if(mPolicyDetailArkEntity.getPolicyBankResponse()!=null){
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("cardNumber")){
                            bankNumView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getCardNumber())){
                    bankNumView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getCardNumber());
                }else{
                    bankNumLayout.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getBankName())){
                    bankNameView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getBankName());
                }else{
                    bankNameLayout.setVisibility(View.GONE);
                }
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("bankName")){
                            bankNameView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }

                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getBankProvinceName())){
                    bankWhereView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getBankProvinceName());
                }else{
                    bankWhereLayout.setVisibility(View.GONE);
                }
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("bankProvinceName")){
                            bankWhereView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }

                if(!TextUtils.isEmpty(mPolicyDetailArkEntity.getPolicyBankResponse().getSubBranch())){
                    bankWhoView.setText(mPolicyDetailArkEntity.getPolicyBankResponse().getSubBranch());
                }else{
                    bankWhoLayout.setVisibility(View.GONE);
                }
                if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields()!=null&&mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size()>0){
                    for(int i=0;i<mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().size();i++){
                        if(mPolicyDetailArkEntity.getPolicyInfoResponse().getChangedFields().get(i).equals("subBranch")){
                            bankWhoView.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }else{
                bankNumLayout.setVisibility(View.GONE);
                bankNameLayout.setVisibility(View.GONE);
                bankWhereLayout.setVisibility(View.GONE);
                bankWhoLayout.setVisibility(View.GONE);
            }
        }
        feeCollapsedLayout.addView(pinyinView2);
    }

    /**
     * The container is passed in, so the same code fills either beneficiary container. Any
     * previous rows are removed first. An empty list leaves the container empty.
     */
    private void addBeneficiaryViews(LinearLayout beneficiaryContainer, List<PolicyDetailArkEntity.PolicyBenefitResponseBean> mProductListAgent) {
        beneficiaryContainer.removeAllViews();
        for (int i = 0; i < mProductListAgent.size(); i++) {
            // Each beneficiary gets its own inflated row block, added in list order.
            View pinyinView = LayoutInflater.from(this).inflate(R.layout.layout_layout1_shouyiren_information, null);
            TextView nameView=(TextView)pinyinView.findViewById(R.id.tv_name);
            RelativeLayout nameLayout=(RelativeLayout)pinyinView.findViewById(R.id.rl_name);
            TextView pinyinNameView=(TextView)pinyinView.findViewById(R.id.tv_pinyin);
            RelativeLayout pinyinLayout=(RelativeLayout)pinyinView.findViewById(R.id.rl_pinyin);
            TextView idTypeView=(TextView)pinyinView.findViewById(R.id.tv_id_type);
            RelativeLayout idTypeLayout=(RelativeLayout)pinyinView.findViewById(R.id.rl_id_type);
            TextView idNumView=(TextView)pinyinView.findViewById(R.id.tv_id_num);
            RelativeLayout idNumLayout=(RelativeLayout)pinyinView.findViewById(R.id.rl_id_num);
            TextView titleView=(TextView)pinyinView.findViewById(R.id.tv_title);
            TextView biliView=(TextView)pinyinView.findViewById(R.id.tv_bili);
            View line6=pinyinView.findViewById(R.id.line6);
            // Only the first block shows line6.
            if(i==0){
                line6.setVisibility(View.VISIBLE);
            }else{
                line6.setVisibility(View.GONE);
            }
            // The heading is hidden when the priority matches the previous entry. The list must be
            // grouped by priority, or a heading repeats for each run. Entry 0 keeps the layout's
            // own heading visibility, since it is never set here.
            if(i>0){
                if(mProductListAgent.get(i).getPriority()==mProductListAgent.get(i-1).getPriority()){
                    titleView.setVisibility(View.GONE);
                }else{
                    titleView.setVisibility(View.VISIBLE);
                }
            }
            // The priority is written as a Chinese numeral. For example, 1 is expected to give
            // "第一顺位受益人".
            titleView.setText("第"+ StringUtil.toChineseNumber(mProductListAgent.get(i).getPriority())+"顺位受益人");
            // A missing name, certificate type or certificate number shows "***" and keeps its
            // row. A missing English name hides its row instead.
            if(!TextUtils.isEmpty(mProductListAgent.get(i).getName())){
                nameView.setText(mProductListAgent.get(i).getName());
            }else{
                nameView.setText("***");
            }
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("name")){
                        nameView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if(!TextUtils.isEmpty(mProductListAgent.get(i).getEnglishName())){
                pinyinNameView.setText(mProductListAgent.get(i).getEnglishName());
            }else{
                pinyinLayout.setVisibility(View.GONE);
            }
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("englishName")){
                        pinyinNameView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if(!TextUtils.isEmpty(mProductListAgent.get(i).getCertTypeName())){
                idTypeView.setText(mProductListAgent.get(i).getCertTypeName());
            }else{
                idTypeView.setText("***");
            }
            // The certificate type view shows getCertTypeName(), but its change flag is
            // "certTypeCode".
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("certTypeCode")){
                        idTypeView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if(!TextUtils.isEmpty(mProductListAgent.get(i).getCertNum())){
                idNumView.setText(mProductListAgent.get(i).getCertNum());
            }else{
                idNumView.setText("***");
            }
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("certNum")){
                        idNumView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            // A ratio of null or 0 shows "***". For example, 50 shows "50%".
            if(mProductListAgent.get(i).getRatio()!=null&&mProductListAgent.get(i).getRatio()!=0){
                biliView.setText(mProductListAgent.get(i).getRatio()+"%");
            }else{
                biliView.setText("***");
            }
            if(mProductListAgent.get(i).getChangedFields()!=null&&mProductListAgent.get(i).getChangedFields().size()>0){
                for(int j=0;j<mProductListAgent.get(i).getChangedFields().size();j++){
                    if(mProductListAgent.get(i).getChangedFields().get(j).equals("ratio")){
                        biliView.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            beneficiaryContainer.addView(pinyinView);
        }
    }

}
