package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import java.util.List;

/**
 * Activity for a policy's detail screen; besides the per-card listeners created below, it is
 * registered as a View.OnClickListener itself.
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String policyId;

    private RelativeLayout floatLayout;
    private TextView closeTitleView;
    private LinearLayout bottomContentLayout;
    private TextView benefitTypeText;

    private LinearLayout beibaorenShouLayout;
    private LinearLayout beibaorenZhanLayout;

    private LinearLayout headerLayout;
    private LinearLayout extraInfoLayout;
    private PopupWindow popupWindow;
    private View footerView;

    // Builds one card per insured person, binds their details and wires the expand toggles.
    private void showInsuredList(final List<PolicyDetailArkEntity.PolicyInsuredResponseListBean> policyInsuredResponseList) {
        // Clears earlier cards first so a repeated call replaces the list instead of appending a
        // second copy. The list must be non-null; an empty list leaves the container empty.
        beibaorenShouLayout.removeAllViews();
        for (int i = 0; i < policyInsuredResponseList.size(); i++) {
            // With a null parent the root's layout_* attributes are dropped, and the container's
            // default layout params apply when addView adds the card.
            final View shouLayout = LayoutInflater.from(this).inflate(R.layout.layout_layout1_bei_information_shou, null);
            RelativeLayout beibaorenTitleLayout = (RelativeLayout) shouLayout.findViewById(R.id.rl_title);
            final ImageView imgBeibaoren =  shouLayout.findViewById(R.id.img_policy_detail_other_beibaoren);
            final ImageView imgShouyiren =  shouLayout.findViewById(R.id.img_policy_detail_other_shouyiren);
            final LinearLayout shouyirenListLayout = (LinearLayout)  shouLayout.findViewById(R.id.ll_layout_beibaoren);
            final LinearLayout addShouyirenListLayout = (LinearLayout)  shouLayout.findViewById(R.id.ll_layout_shouyiren);
            final LinearLayout shouyirenItemLayout = (LinearLayout)  shouLayout.findViewById(R.id.rl_shouyiren_information);
            final TextView tvShouyirenShow = shouLayout.findViewById(R.id.tv_beibaoren);
            TextView tvshow2 = shouLayout.findViewById(R.id.tv_name);//被保人姓名
            RelativeLayout showLayout2 = shouLayout.findViewById(R.id.rl_name);
            TextView tvshow3 = shouLayout.findViewById(R.id.tv_pinyin);//被保人拼音
            RelativeLayout showLayout3 = shouLayout.findViewById(R.id.rl_pinyin);
            TextView tvshow4 = shouLayout.findViewById(R.id.tv_id_type);//被保证件类型
            RelativeLayout showLayout4 = shouLayout.findViewById(R.id.rl_id_type);
            TextView tvshow5 = shouLayout.findViewById(R.id.tv_id_num);//被保证件号码
            RelativeLayout showLayout5 = shouLayout.findViewById(R.id.rl_id_num);
            TextView tvshow6 = shouLayout.findViewById(R.id.tv_phone);//被保手机号
            RelativeLayout showLayout6 = shouLayout.findViewById(R.id.rl_phone);
            TextView tvshow7 = shouLayout.findViewById(R.id.tv_guanxi);//被保与投保关系
            RelativeLayout showLayout7 = shouLayout.findViewById(R.id.rl_guanxi);
            final TextView tvshow8 = shouLayout.findViewById(R.id.tv_shouyirenguanxi);//受益与被保关系
            RelativeLayout showLayout8 = shouLayout.findViewById(R.id.rl_shouyirenguanxi);
            final TextView tvshow88 = shouLayout.findViewById(R.id.tv_shouyiren);
            final TextView tvshow89 = shouLayout.findViewById(R.id.tv_bei_num);//被保人序号
            final TextView tvshow90 = shouLayout.findViewById(R.id.tv_num_shou);//受益人序号
            // Sequence numbers are written only when there are several insured persons, so a
            // single card keeps the layout's own text. They are 1-based: the first card shows "1".
            if (policyInsuredResponseList.size() > 1) {
                tvshow89.setText(""+(i+1));
                tvshow90.setText(""+(i+1));
            }
            // An empty name shows "***" rather than a blank row; certificate type, certificate
            // number and phone follow the same rule.
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getName())) {
                tvshow2.setText(policyInsuredResponseList.get(i).getName());
            } else {
                tvshow2.setText("***");
            }
            // Every entry in changedFields must be non-null, since equals is called on it. A field
            // whose key is listed is drawn in orange. Text colours are only ever set to orange
            // here, never reset.
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("name")) {
                        tvshow2.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getEnglishName())) {
                tvshow3.setText(policyInsuredResponseList.get(i).getEnglishName());
            }else{
                // Unlike the other fields, an empty English name hides its whole row instead of
                // showing "***".
                showLayout3.setVisibility(View.GONE);
            }
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("englishName")) {
                        tvshow3.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getCertTypeName())) {
                tvshow4.setText(policyInsuredResponseList.get(i).getCertTypeName());
            } else {
                tvshow4.setText("***");
            }
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("certTypeCode")) {
                        tvshow4.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getCertNum())) {
                tvshow5.setText(policyInsuredResponseList.get(i).getCertNum());
            } else {
                tvshow5.setText("***");
            }
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("certNum")) {
                        tvshow5.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            if (!TextUtils.isEmpty(policyInsuredResponseList.get(i).getPhone())) {
                tvshow6.setText(policyInsuredResponseList.get(i).getPhone());
            } else {
                tvshow6.setText("***");
            }
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("phone")) {
                        tvshow6.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            String strGx = "";
            // Codes 1 to 8 map to fixed relationship labels; any other code leaves the label
            // empty.
            switch (policyInsuredResponseList.get(i).getRelType()) {
                case 1:
                    strGx = "本人";
                    break;
                case 2:
                    strGx = "丈夫";
                    break;
                case 3:
                    strGx = "妻子";
                    break;
                case 4:
                    strGx = "父亲";
                    break;
                case 5:
                    strGx = "母亲";
                    break;
                case 6:
                    strGx = "儿子";
                    break;
                case 7:
                    strGx = "女儿";
                    break;
                case 8:
                    strGx = "其他";
                    break;
                default:
                    strGx = "";
                    break;
            }
            tvshow7.setText(strGx);
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("relType")) {
                        tvshow7.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            String str2 = "";
            // bottomContentLayout and benefitTypeText belong to the activity, not to this card, so
            // the last insured in the list decides their text and visibility. An unknown code
            // leaves the visibility from the previous iteration unchanged but blanks the text. An
            // orange colour set for an earlier insured stays on the shared text.
            switch (policyInsuredResponseList.get(i).getBenefitType()) {
                case 1:
                    bottomContentLayout.setVisibility(View.VISIBLE);
                    str2 = "法定";
                    break;
                case 2:
                    bottomContentLayout.setVisibility(View.GONE);
                    str2 = "指定";
                    break;
                case 3:
                    bottomContentLayout.setVisibility(View.VISIBLE);
                    str2 = "本人";
                    break;
                case 4:
                    bottomContentLayout.setVisibility(View.VISIBLE);
                    str2 = "本人+法定";
                    break;
                default:
                    str2 = "";
                    break;
            }
            tvshow8.setText(str2);
            benefitTypeText.setText(str2);
            if (policyInsuredResponseList.get(i).getChangedFields() != null
                    && policyInsuredResponseList.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyInsuredResponseList.get(i).getChangedFields().size(); j++) {
                    if (policyInsuredResponseList.get(i).getChangedFields().get(j).equals("benefitType")) {
                        benefitTypeText.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }

            // A final copy of the loop index is needed because the anonymous listeners below
            // capture it. Each listener reads its own insured entry.
            final int indexCopy = i;

            // The open/closed flag is stored on each insured entry, but the views it toggles are
            // shared by every card. Collapsing from any card hides beibaorenShouLayout, which
            // holds all the cards.
            beibaorenTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (policyInsuredResponseList.get(indexCopy).getOpenClose()) {//当前开状态，则关闭
                        beibaorenZhanLayout.setVisibility(View.VISIBLE);
                        beibaorenShouLayout.setVisibility(View.GONE);

                        policyInsuredResponseList.get(indexCopy).setOpenClose(false);
                        imgBeibaoren.setImageResource(R.drawable.bottomarrow_icon);
                        tvShouyirenShow.setText("展开完整信息");
                    } else {
                        beibaorenZhanLayout.setVisibility(View.GONE);
                        beibaorenShouLayout.setVisibility(View.VISIBLE);

                        policyInsuredResponseList.get(indexCopy).setOpenClose(true);
                        imgBeibaoren.setImageResource(R.drawable.toparrow_icon);
                        tvShouyirenShow.setText("收起完整信息");
                    }
                }
            });

            // Here a true flag means the beneficiary section is collapsed. A click then expands it
            // with fillBeneficiaries and clears the flag; otherwise it sets the flag and
            // re-renders with addBeneficiaryViews, the same call used for the first render.
            // Collapsing does not hide shouyirenItemLayout.
            View.OnClickListener addShouyirenListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (policyInsuredResponseList.get(indexCopy).getOpenCloseShouYiRen()) {
                        shouyirenItemLayout.setVisibility(View.VISIBLE);

                        policyInsuredResponseList.get(indexCopy).setOpenCloseShouYiRen(false);
                        imgShouyiren.setImageResource(R.drawable.toparrow_icon);
                        tvshow88.setText("收起完整信息");

                        // When the insured has no beneficiaries, the clickable toggle row itself
                        // is hidden, so this listener cannot fire again for that card.
                        if (policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList() != null
                                && policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList().size() > 0) {
                            fillBeneficiaries(shouyirenItemLayout, policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList());
                            addShouyirenListLayout.setVisibility(View.VISIBLE);
                        } else {
                            addShouyirenListLayout.setVisibility(View.GONE);
                        }
                    } else {
                        policyInsuredResponseList.get(indexCopy).setOpenCloseShouYiRen(true);
                        imgShouyiren.setImageResource(R.drawable.bottomarrow_icon);
                        tvshow88.setText("展开完整信息");

                        if (policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList() != null
                                && policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList().size() > 0) {
                            addBeneficiaryViews(shouyirenItemLayout, policyInsuredResponseList.get(indexCopy).getPolicyBenefitResponseList());
                            addShouyirenListLayout.setVisibility(View.VISIBLE);
                        } else {
                            addShouyirenListLayout.setVisibility(View.GONE);
                        }
                    }
                }
            };
            addShouyirenListLayout.setOnClickListener(addShouyirenListener);

            // First render uses addBeneficiaryViews, which matches the collapsed state.
            if (policyInsuredResponseList.get(i).getPolicyBenefitResponseList() != null
                    && policyInsuredResponseList.get(i).getPolicyBenefitResponseList().size() > 0) {
                addBeneficiaryViews(shouyirenItemLayout, policyInsuredResponseList.get(i).getPolicyBenefitResponseList());
                addShouyirenListLayout.setVisibility(View.VISIBLE);
            } else {
                addShouyirenListLayout.setVisibility(View.GONE);
            }

            // The card is added only after every field and listener is bound, so it never appears
            // half-filled.
            beibaorenShouLayout.addView(shouLayout);

        }
    }


}
