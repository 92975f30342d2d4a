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
import java.util.List;

/**
 * Policy detail screen. The methods here render the policy holder and the beneficiaries, and mark
 * in orange each value whose field key appears in that entry's changed fields.
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String policyId;

    private TextView closeTitleView;

    private RelativeLayout floatLayout;

    private View addressDivider;
    private View dividerView2;

    /**
     * Rebuilds the beneficiary section inside linearLayout, with one inflated row per entry.
     * Existing children are removed first, so a second call replaces the rows rather than
     * appending to them. An empty list leaves the container empty, and a null list fails at
     * size().
     */
    private void fillBeneficiaries(LinearLayout linearLayout, List<PolicyDetailArkEntity.PolicyBenefitResponseBean> policyBenefitResponses) {
        linearLayout.removeAllViews();
        for (int i = 0; i < policyBenefitResponses.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_layout1_shouyiren_information_zhan, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            RelativeLayout rlName = view.findViewById(R.id.rl_name);
            TextView tvPinyin = view.findViewById(R.id.tv_pinyin);
            RelativeLayout rlPinyin = view.findViewById(R.id.rl_pinyin);
            TextView tvIdType = view.findViewById(R.id.tv_id_type);
            RelativeLayout rlIdType = view.findViewById(R.id.rl_id_type);
            TextView tvIdNum = view.findViewById(R.id.tv_id_num);
            RelativeLayout rlIdNum = view.findViewById(R.id.rl_id_num);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            RelativeLayout rlTitle = view.findViewById(R.id.rl_title);
            TextView tvId_type_you = view.findViewById(R.id.tv_id_type_you);
            RelativeLayout rlId_type_you = view.findViewById(R.id.rl_id_type_you);
            TextView tvId_start_time = view.findViewById(R.id.tv_id_start_time);
            RelativeLayout rlId_start_time = view.findViewById(R.id.rl_id_start_time);
            TextView tvId_end_time = view.findViewById(R.id.tv_id_end_time);
            RelativeLayout rlId_end_time = view.findViewById(R.id.rl_id_end_time);
            TextView tvSex = view.findViewById(R.id.tv_sex);
            RelativeLayout rlSex = view.findViewById(R.id.rl_sex);
            TextView tvBirth = view.findViewById(R.id.tv_birth);
            RelativeLayout rlBirth = view.findViewById(R.id.rl_birth);
            TextView tvGuanxi = view.findViewById(R.id.tv_guanxi);
            RelativeLayout rlGuanxi = view.findViewById(R.id.rl_guanxi);
            TextView tvShouyirenguanxi = view.findViewById(R.id.tv_shouyirenguanxi);
            RelativeLayout rlShouyirenguanxi = view.findViewById(R.id.rl_shouyirenguanxi);
            RelativeLayout rl_shuishoushenfen = view.findViewById(R.id.rl_shuishoushenfen);
            TextView tv_shuishoushenfen = view.findViewById(R.id.tv_shuishoushenfen);
            View line6 = view.findViewById(R.id.line6);
            // Only the first row shows line6; every later row hides it.
            if (i == 0) {
                line6.setVisibility(View.VISIBLE);
            } else {
                line6.setVisibility(View.GONE);
            }
            // Row 0 has no previous row, so its title keeps the visibility set in the layout.
            if (i > 0) {
                // A row hides its title when its priority equals the previous row's, so
                // beneficiaries with the same priority sit under one heading. This only groups
                // correctly if the list arrives ordered by priority. With priorities 1, 2, 1, all
                // three rows show a title.
                if (policyBenefitResponses.get(i).getPriority() == policyBenefitResponses.get(i - 1).getPriority()) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                }
            }
            // The title text is set on every row, including rows whose title was just hidden. Only
            // the visibility differs between rows.
            tvTitle.setText("第" + StringUtil.toChineseNumber(policyBenefitResponses.get(i).getPriority()) + "顺位受益人");
            //姓名
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getName()))) {
                tvName.setText(policyBenefitResponses.get(i).getName());
            } else {
                tvName.setText("***");
            }
            // Each entry of getChangedFields() is a field key. An exact, case-sensitive match
            // turns the matching value orange. A null or empty list leaves every value in the
            // layout's default color. Each row is freshly inflated, so there is no earlier color
            // to reset.
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("name")) {
                        tvName.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //英文名
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getEnglishName()))) {
                tvPinyin.setText(policyBenefitResponses.get(i).getEnglishName());
            } else {
                rlPinyin.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("englishName")) {
                        tvPinyin.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件类型
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getCertTypeName()))) {
                tvIdType.setText(policyBenefitResponses.get(i).getCertTypeName());
            } else {
                tvIdType.setText("***");
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    // The key checked here is certTypeCode, although the row shows
                    // getCertTypeName(). Renaming the key on either side stops this row from being
                    // highlighted.
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certTypeCode")) {
                        tvIdType.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件号码
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getCertNum()))) {
                tvIdNum.setText(policyBenefitResponses.get(i).getCertNum());
            } else {
                tvIdNum.setText("***");
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certNum")) {
                        tvIdNum.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件有效期类型
            if (policyBenefitResponses.get(i).getCertEffectiveType() != null) {
                // Only 1 means a fixed-term certificate. Any other non-null value is shown as
                // long-term, and null hides the row.
                if (policyBenefitResponses.get(i).getCertEffectiveType() == 1) {
                    tvId_type_you.setText("非长期");
                } else {
                    tvId_type_you.setText("长期");
                }
            } else {
                rlId_type_you.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certEffectiveType")) {
                        tvId_type_you.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件有效期开始日期
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getCertEffectiveStartTime()))) {
                tvId_start_time.setText(policyBenefitResponses.get(i).getCertEffectiveStartTime());
            } else {
                rlId_start_time.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certEffectiveStartTime")) {
                        tvId_start_time.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //证件有效期截止日期
            if (!TextUtils.isEmpty((policyBenefitResponses.get(i).getCertEffectiveEndTime()))) {
                tvId_end_time.setText(policyBenefitResponses.get(i).getCertEffectiveEndTime());
            } else {
                rlId_end_time.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("certEffectiveEndTime")) {
                        tvId_end_time.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //性别
            if (policyBenefitResponses.get(i).getSex() != null) {
                if (policyBenefitResponses.get(i).getSex().equals("M")) {
                    tvSex.setText("男");
                } else if (policyBenefitResponses.get(i).getSex().equals("F")) {
                    tvSex.setText("女");
                } else {
                    tvSex.setText("其他");
                }
            } else {
                tvSex.setText("***");
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("sex")) {
                        tvSex.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //和被保人关系
            switch (policyBenefitResponses.get(i).getRelType()) {
                case 1:
                    tvGuanxi.setText("本人");
                    break;
                case 2:
                    tvGuanxi.setText("丈夫");
                    break;
                case 3:
                    tvGuanxi.setText("妻子");
                    break;
                case 4:
                    tvGuanxi.setText("父亲");
                    break;
                case 5:
                    tvGuanxi.setText("母亲");
                    break;
                case 6:
                    tvGuanxi.setText("儿子");
                    break;
                case 7:
                    tvGuanxi.setText("女儿");
                    break;
                case 8:
                    tvGuanxi.setText("其他");
                    break;
                default:
                    tvGuanxi.setText("");
                    break;
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("relType")) {
                        tvGuanxi.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //受益份额
            if (policyBenefitResponses.get(i).getRatio() != null && policyBenefitResponses.get(i).getRatio() != 0) {
                tvShouyirenguanxi.setText(policyBenefitResponses.get(i).getRatio() + "%");
            } else {
                tvShouyirenguanxi.setText("***");
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("ratio")) {
                        tvShouyirenguanxi.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            //税收身份
            if (!TextUtils.isEmpty(policyBenefitResponses.get(i).getFaxIdentity())) {
                // Only the codes "1", "2" and "3" set a label. Any other non-empty code keeps the
                // row visible with the layout's default text, and the row can still be highlighted
                // below.
                if (policyBenefitResponses.get(i).getFaxIdentity().equals("1")) {
                    tv_shuishoushenfen.setText("仅为中国税收居民");
                } else if (policyBenefitResponses.get(i).getFaxIdentity().equals("2")) {
                    tv_shuishoushenfen.setText("仅为非中国税收居民");
                } else if (policyBenefitResponses.get(i).getFaxIdentity().equals("3")) {
                    tv_shuishoushenfen.setText("既是中国税收居民又是其他国家(地区)税收居民");
                }
            } else {
                rl_shuishoushenfen.setVisibility(View.GONE);
            }
            if (policyBenefitResponses.get(i).getChangedFields() != null && policyBenefitResponses.get(i).getChangedFields().size() > 0) {
                for (int j = 0; j < policyBenefitResponses.get(i).getChangedFields().size(); j++) {
                    if (policyBenefitResponses.get(i).getChangedFields().get(j).equals("faxIdentity")) {
                        tv_shuishoushenfen.setTextColor(Color.parseColor("#FF8C00"));
                    }
                }
            }
            // Rows are appended in list order, so the on-screen order matches
            // policyBenefitResponses.
            linearLayout.addView(view);
        }
    }

    /**
     * Replaces floatLayout's content with one freshly inflated policy-holder block.
     * getPolicyHolderResponse() is dereferenced for every field, so it must be non-null before
     * this is called.
     */
    private void fillPolicyHolder(PolicyDetailArkEntity policyDetailResponseInfoEntity) {
        floatLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_layout1_tou_information_shou, null);

        //投保人姓名
        TextView tvName = view.findViewById(R.id.tv_name);
        RelativeLayout rlName = view.findViewById(R.id.rl_name);
        //拼音
        TextView tvPinyin = view.findViewById(R.id.tv_pinyin);
        RelativeLayout rlPinyin = view.findViewById(R.id.rl_pinyin);
        //证件类型
        TextView tvIdType = view.findViewById(R.id.tv_id_type);
        RelativeLayout rlIdType = view.findViewById(R.id.rl_id_type);
        //证件号码
        TextView tvIdNum = view.findViewById(R.id.tv_id_num);
        RelativeLayout rlIdNum = view.findViewById(R.id.rl_id_num);
        //手机号
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        RelativeLayout rlPhone = view.findViewById(R.id.rl_phone);
        //电子邮件
        TextView tvEmail = view.findViewById(R.id.tv_email);
        RelativeLayout rlEmail = view.findViewById(R.id.rl_email);

        /***********投保人****************/
        //姓名
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getName()))) {
            tvName.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getName());
        } else {
            tvName.setText("***");
        }
        // Same highlighting rule as for beneficiaries: a field key found in the holder's changed
        // fields turns that value orange.
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("name")) {
                    tvName.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        //拼音
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getEnglishName()))) {
            tvPinyin.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getEnglishName());
        } else {
            rlPinyin.setVisibility(View.GONE);
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("englishName")) {
                    tvPinyin.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        //证件类型
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getCertTypeName()))) {
            tvIdType.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getCertTypeName());
        } else {
            tvIdType.setText("***");
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                // As in the beneficiary rows, the certificate-type highlight checks the key
                // certTypeCode, not the name that is shown.
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("certTypeCode")) {
                    tvIdType.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }

        //证件号码
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getCertNum()))) {
            tvIdNum.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getCertNum());
        } else {
            tvIdNum.setText("***");
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("certNum")) {
                    tvIdNum.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        //手机号
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getPhone()))) {
            tvPhone.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getPhone());
        } else {
            tvPhone.setText("***");
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("phone")) {
                    tvPhone.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        //电子邮件
        if (!TextUtils.isEmpty((policyDetailResponseInfoEntity.getPolicyHolderResponse().getEmail()))) {
            tvEmail.setText(policyDetailResponseInfoEntity.getPolicyHolderResponse().getEmail());
        } else {
            tvEmail.setText("***");
        }
        if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields() != null && policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (policyDetailResponseInfoEntity.getPolicyHolderResponse().getChangedFields().get(i).equals("email")) {
                    tvEmail.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        floatLayout.addView(view);
    }
}
