package com.velvavex.agent.activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import java.text.DecimalFormat;

/**
 * Activity showing a policy's detail. This method fills the policy holder section into
 * detailContainer.
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout detailContainer;
    private String policyId;
    private RelativeLayout headerLayout2;
    private TextView amountText;

    /**
     * Rebuilds the holder section from entity.getPolicyHolderResponse(). Both entity and that
     * response must be non-null, since every step dereferences them without a check. Required
     * fields show "***" when empty. Optional fields hide their whole row instead.
     */
    private void fillPolicyHolderInfo(PolicyDetailArkEntity entity) {
        // Clears the container first so that calling this again replaces the section rather than
        // stacking a second copy under the first.
        detailContainer.removeAllViews();
        // Inflated with a null parent, so the root element's layout_* attributes are not applied.
        // The view receives default layout params when it is added at the end.
        View holder = LayoutInflater.from(this).inflate(R.layout.layout_layout1_tou_information_zhan,null);
        TextView name = (TextView) holder.findViewById(R.id.tv_name);
        RelativeLayout name_container = (RelativeLayout) holder.findViewById(R.id.rl_name);
        TextView pinyin = (TextView) holder.findViewById(R.id.tv_pinyin);
        RelativeLayout pinyin_container = (RelativeLayout) holder.findViewById(R.id.rl_pinyin);
        TextView id_type = (TextView) holder.findViewById(R.id.tv_id_type);
        RelativeLayout id_type_container = (RelativeLayout) holder.findViewById(R.id.rl_id_type);
        TextView id_num = (TextView) holder.findViewById(R.id.tv_id_num);
        RelativeLayout id_num_container = (RelativeLayout) holder.findViewById(R.id.rl_id_num);
        TextView id_type_you = (TextView) holder.findViewById(R.id.tv_id_type_you);
        RelativeLayout id_type_you_container = (RelativeLayout) holder.findViewById(R.id.rl_id_type_you);
        TextView id_start_time = (TextView) holder.findViewById(R.id.tv_id_start_time);
        RelativeLayout id_start_time_container = (RelativeLayout) holder.findViewById(R.id.rl_id_start_time);
        TextView id_end_time = (TextView) holder.findViewById(R.id.tv_id_end_time);
        RelativeLayout id_end_time_contaner = (RelativeLayout) holder.findViewById(R.id.rl_id_end_time);
        TextView sex = (TextView) holder.findViewById(R.id.tv_sex);
        RelativeLayout sex_container = (RelativeLayout) holder.findViewById(R.id.rl_sex);
        TextView birth = (TextView) holder.findViewById(R.id.tv_birth);
        RelativeLayout birth_container = (RelativeLayout) holder.findViewById(R.id.rl_birth);
        TextView phone = (TextView) holder.findViewById(R.id.tv_phone);
        RelativeLayout phone_container = (RelativeLayout) holder.findViewById(R.id.rl_phone);
        TextView email = (TextView) holder.findViewById(R.id.tv_email);
        RelativeLayout email_container = (RelativeLayout) holder.findViewById(R.id.rl_email);
        TextView shen_shi = (TextView) holder.findViewById(R.id.tv_shen_shi);
        RelativeLayout shen_shi_container = (RelativeLayout) holder.findViewById(R.id.rl_shen_shi);
        TextView address = (TextView) holder.findViewById(R.id.tv_where);
        RelativeLayout address_container = (RelativeLayout) holder.findViewById(R.id.rl_where);
        TextView email_num = (TextView) holder.findViewById(R.id.tv_email_num);
        RelativeLayout email_num_container = (RelativeLayout) holder.findViewById(R.id.rl_email_num);
        TextView year_money = (TextView) holder.findViewById(R.id.tv_year_money);
        RelativeLayout year_money_ontainer = (RelativeLayout) holder.findViewById(R.id.rl_year_money);
        TextView shebao = (TextView) holder.findViewById(R.id.tv_shebao);
        RelativeLayout shebao_container = (RelativeLayout) holder.findViewById(R.id.rl_shebao);
        TextView suishou = (TextView) holder.findViewById(R.id.tv_suishou);
        RelativeLayout suishou_container = (RelativeLayout) holder.findViewById(R.id.rl_suishou);
        TextView rl_high = (TextView) holder.findViewById(R.id.tv_high);
        RelativeLayout rl_high_container = (RelativeLayout) holder.findViewById(R.id.rl_high);
        TextView rl_weight = (TextView) holder.findViewById(R.id.tv_weight);
        RelativeLayout rl_weight_container = (RelativeLayout) holder.findViewById(R.id.rl_weight);
        TextView rl_hunying = (TextView) holder.findViewById(R.id.tv_hunying);
        RelativeLayout rl_hunying_container = (RelativeLayout) holder.findViewById(R.id.rl_hunying);
        TextView rl_work = (TextView) holder.findViewById(R.id.tv_work);
        RelativeLayout rl_work_container = (RelativeLayout) holder.findViewById(R.id.rl_work);

        // Name is a required field: an empty or null value shows the "***" placeholder, and the
        // row stays visible.
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getName())) {
            name.setText(entity.getPolicyHolderResponse().getName());
        } else {
            name.setText("***");
        }
        // Changed fields are highlighted in orange
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            // Each field rescans the whole changed-fields list. Matching is exact and
            // case-sensitive. A null entry in the list would throw here, because equals is called
            // on the entry. Duplicate entries only set the same colour again.
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("name")) {
                    name.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }

        // English name is optional, so an empty value hides the row instead of showing "***".
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getEnglishName())) {
            pinyin.setText(entity.getPolicyHolderResponse().getEnglishName());
        } else {
            pinyin_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("englishName")) {
                    pinyin.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCertTypeName())) {
            id_type.setText(entity.getPolicyHolderResponse().getCertTypeName());
        } else {
            id_type.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                // The key is "certTypeCode", not "certTypeName". A changed code highlights the
                // displayed type name.
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certTypeCode")) {
                    id_type.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCertNum())) {
            id_num.setText(entity.getPolicyHolderResponse().getCertNum());
        } else {
            id_num.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certNum")) {
                    id_num.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // A null value hides the row. The value 1 means non-long-term, and any other non-null
        // value is shown as long-term.
        if (entity.getPolicyHolderResponse().getCertEffectiveType() != null) {
            if (entity.getPolicyHolderResponse().getCertEffectiveType() == 1) {
                id_type_you.setText("非长期");
            } else {
                id_type_you.setText("长期");
            }
        } else {
            id_type_you_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certEffectiveType")) {
                    id_type_you.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCertEffectiveStartTime())) {
            id_start_time.setText(entity.getPolicyHolderResponse().getCertEffectiveStartTime());
        } else {
            id_start_time_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certEffectiveStartTime")) {
                    id_start_time.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCertEffectiveEndTime())) {
            id_end_time.setText(entity.getPolicyHolderResponse().getCertEffectiveEndTime());
        } else {
            id_end_time_contaner.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("certEffectiveEndTime")) {
                    id_end_time.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // A long-term certificate shows no validity period
        if (id_type_you.getText().equals("长期")) {
            // This runs after both dates are filled, so it overrides them. It matches the exact
            // label set above. Changing that label text would stop the dates from being hidden for
            // long-term certificates.
            id_start_time_container.setVisibility(View.GONE);
            id_end_time_contaner.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getSex())) {
            // Only "M" and "F" map to a gender. Any other non-empty code shows "其他".
            if (entity.getPolicyHolderResponse().getSex().equals("M")) {
                sex.setText("男");
            } else if (entity.getPolicyHolderResponse().getSex().equals("F")) {
                sex.setText("女");
            } else {
                sex.setText("其他");
            }
        } else {
            sex.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("sex")) {
                    sex.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getBirthday())) {
            birth.setText(entity.getPolicyHolderResponse().getBirthday());
        } else {
            birth.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("birthday")) {
                    birth.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getPhone())) {
            phone.setText(entity.getPolicyHolderResponse().getPhone());
        } else {
            phone.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("phone")) {
                    phone.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getEmail())) {
            email.setText(entity.getPolicyHolderResponse().getEmail());
        } else {
            email.setText("***");
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("email")) {
                    email.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        // Missing parts become "" so the concatenation below never contains "null".
        String province;
        String city;
        String region;
        if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getProvinceName())) {
            province = "";
        } else {
            province = entity.getPolicyHolderResponse().getProvinceName();
        }
        if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getCityName())) {
            city = "";
        } else {
            city = entity.getPolicyHolderResponse().getCityName();
        }
        if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getRegionName())) {
            region = "";
        } else {
            region = entity.getPolicyHolderResponse().getRegionName();
        }
        // The combined row depends only on the city. Province "A", empty city and region "B" hide
        // the row entirely, while an empty province or region with a city still shows it.
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getCityName())) {
            shen_shi.setText(province + city + region);
        } else {
            shen_shi_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                // A change to any of the three parts highlights the combined row.
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("provinceName") ||
                        entity.getPolicyHolderResponse().getChangedFields().get(i).equals("cityName") ||
                        entity.getPolicyHolderResponse().getChangedFields().get(i).equals("regionName")) {
                    shen_shi.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getAddress())) {
            address.setText(entity.getPolicyHolderResponse().getAddress());
        } else {
            address_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("address")) {
                    address.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getPostCode())) {
            email_num.setText(entity.getPolicyHolderResponse().getPostCode());
        } else {
            email_num_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("postCode")) {
                    email_num.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (entity.getPolicyHolderResponse().getIncome() != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            // The cast to double happens before the division, so the fraction is kept. Integer
            // division would turn 12345678 / 1000000 into 12. Example: 12345678 gives 12.345678,
            // which is shown as "¥12.35万".
            double money = (double) entity.getPolicyHolderResponse().getIncome() / 1000000;
            // Only an exact zero hides the row. A small non-zero income such as 4000 gives 0.004,
            // which is still shown as "¥0.00万".
            if (money != 0) {
                year_money.setText("¥" + df.format(money) + "万");
            } else {
                year_money_ontainer.setVisibility(View.GONE);
            }
        } else {
            year_money_ontainer.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("income")) {
                    year_money.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (entity.getPolicyHolderResponse().getHealthInsuranceFlag() != null) {
            // A null value hides the row. The value 1 shows "有", and any other value shows "无".
            if (entity.getPolicyHolderResponse().getHealthInsuranceFlag() == 1) {
                shebao.setText("有");
            } else {
                shebao.setText("无");
            }
        } else {
            shebao_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("healthInsuranceFlag")) {
                    shebao.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (entity.getPolicyHolderResponse().getFaxIdentity() != null) {
            // The value 1 is tax-resident in China only, 2 is non-resident only, and any other
            // non-null value falls through to the dual-residency text.
            if (entity.getPolicyHolderResponse().getFaxIdentity() == 1) {
                suishou.setText("仅为中国税收居民");
            } else if (entity.getPolicyHolderResponse().getFaxIdentity() == 2) {
                suishou.setText("仅为非中国税收居民");
            } else {
                suishou.setText("既是中国税收居民又是其他国家(地区)税收居民");
            }
        } else {
            suishou_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("faxIdentity")) {
                    suishou.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (entity.getPolicyHolderResponse().getHeight() != null) {
            // A height of 0 is treated like a missing one and hides the row. Any other value is
            // shown as its plain number, without a unit.
            if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getHeight() + "") || entity.getPolicyHolderResponse().getHeight() == 0) {
                rl_high_container.setVisibility(View.GONE);
            } else {
                rl_high.setText(entity.getPolicyHolderResponse().getHeight() + "");
            }
        } else {
            rl_high_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("height")) {
                    rl_high.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (entity.getPolicyHolderResponse().getWeight() != null) {
            // Same rule as height: a weight of 0 hides the row, and other values are shown as
            // plain numbers.
            if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getWeight() + "") || entity.getPolicyHolderResponse().getWeight() == 0) {
                rl_weight_container.setVisibility(View.GONE);
            } else {
                rl_weight.setText(entity.getPolicyHolderResponse().getWeight() + "");
            }
        } else {
            rl_weight_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("weight")) {
                    rl_weight.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (TextUtils.isEmpty(entity.getPolicyHolderResponse().getMarryFlag())) {
            rl_hunying_container.setVisibility(View.GONE);
            // The text is also cleared here, so that any earlier content in the label is not left
            // behind while the row is hidden.
            rl_hunying.setText("");
        } else {
            // Only the codes "1" to "4" set a label. Any other non-empty code leaves the row
            // visible with its text unchanged.
            if (entity.getPolicyHolderResponse().getMarryFlag().equals("1")) {
                rl_hunying.setText("未婚");
            } else if (entity.getPolicyHolderResponse().getMarryFlag().equals("2")) {
                rl_hunying.setText("已婚");
            } else if (entity.getPolicyHolderResponse().getMarryFlag().equals("3")) {
                rl_hunying.setText("丧偶");
            } else if (entity.getPolicyHolderResponse().getMarryFlag().equals("4")) {
                rl_hunying.setText("离婚");
            }
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("marryFlag")) {
                    rl_hunying.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getPolicyHolderResponse().getJobName())) {
            // Job name is optional: an empty value hides the row.
            rl_work.setText(entity.getPolicyHolderResponse().getJobName());
        } else {
            rl_work_container.setVisibility(View.GONE);
        }
        if (entity.getPolicyHolderResponse().getChangedFields() != null && entity.getPolicyHolderResponse().getChangedFields().size() > 0) {
            for (int i = 0; i < entity.getPolicyHolderResponse().getChangedFields().size(); i++) {
                if (entity.getPolicyHolderResponse().getChangedFields().get(i).equals("jobName")) {
                    rl_work.setTextColor(Color.parseColor("#FF8C00"));
                }
            }
        }

        // Added only after every field is filled and every visibility is set, so the container
        // never shows a half-populated section.
        detailContainer.addView(holder);
    }

}
