package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import java.text.DecimalFormat;
import java.util.List;

public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout rootLayout;

    private TextView headerText;

    private TextView closeTitleView;

    private String policyId;

    private RelativeLayout floatLayout;

    private TextView amountText;

    private LinearLayout beibaorenShouLayout;

    private TextView beneficaryView;

    private LinearLayout beibaorenZhanLayout;

    private int screenWidth;

    private LinearLayout benefitContainer;

    private LinearLayout beneficiaryContainer2;

    private View dividerView2;

    /**
     * Inflates one row per insured person into beibaorenZhanLayout. Each field either shows its
     * value, shows "***" as a placeholder, or hides its row when empty. Each field whose server
     * key appears in that person's changedFields is coloured #FF8C00; a null or empty
     * changedFields list highlights nothing.
     */
    private void populateInsuredList(List<PolicyDetailArkEntity.PolicyInsuredResponseListBean> insureds) {
        // Clearing first keeps a repeated call from stacking a second set of rows under the first.
        beibaorenZhanLayout.removeAllViews();
        for (int i = 0; i < insureds.size(); i++) {
            // With a null parent, the root attributes of the row layout are not applied. The
            // addView at the end gives the row the container's default LayoutParams instead.
            View convertView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_layout1_bei_information_zhan, null);
            RelativeLayout rlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            ImageView tvBiebaoren = (ImageView) convertView.findViewById(R.id.img_policy_detail_other_beibaoren);
            ImageView imgShouyiren = (ImageView) convertView.findViewById(R.id.img_policy_detail_other_shouyiren);
            LinearLayout llBiebaoren = (LinearLayout) convertView.findViewById(R.id.ll_layout_beibaoren);

            LinearLayout llShouyiren = (LinearLayout) convertView.findViewById(R.id.ll_layout_shouyiren);
            LinearLayout rlShouyiren = (LinearLayout) convertView.findViewById(R.id.rl_shouyiren_information);

            TextView tvBaoren = (TextView) convertView.findViewById(R.id.tv_beibaoren);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            RelativeLayout rlName = (RelativeLayout) convertView.findViewById(R.id.rl_name);
            TextView tvPinyin = (TextView) convertView.findViewById(R.id.tv_pinyin);
            RelativeLayout rlPinyin = (RelativeLayout) convertView.findViewById(R.id.rl_pinyin);
            TextView tvIdType = (TextView) convertView.findViewById(R.id.tv_id_type);
            RelativeLayout rlIdType = (RelativeLayout) convertView.findViewById(R.id.rl_id_type);
            TextView tvIdNum = (TextView) convertView.findViewById(R.id.tv_id_num);
            RelativeLayout rlIdNum = (RelativeLayout) convertView.findViewById(R.id.rl_id_num);
            TextView tvIdTypeYou = (TextView) convertView.findViewById(R.id.tv_id_type_you);
            RelativeLayout rlIdTypeYou = (RelativeLayout) convertView.findViewById(R.id.rl_id_type_you);
            TextView tvIdStartTime = (TextView) convertView.findViewById(R.id.tv_id_start_time);
            RelativeLayout rlIdStartTime = (RelativeLayout) convertView.findViewById(R.id.rl_id_start_time);
            TextView tvIdEndTime = (TextView) convertView.findViewById(R.id.tv_id_end_time);
            RelativeLayout rlIdEndTime = (RelativeLayout) convertView.findViewById(R.id.rl_id_end_time);
            TextView tvSex = (TextView) convertView.findViewById(R.id.tv_sex);
            RelativeLayout rlSex = (RelativeLayout) convertView.findViewById(R.id.rl_sex);
            TextView tvBirth = (TextView) convertView.findViewById(R.id.tv_birth);
            RelativeLayout rlBirth = (RelativeLayout) convertView.findViewById(R.id.rl_birth);
            TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            RelativeLayout rlPhone = (RelativeLayout) convertView.findViewById(R.id.rl_phone);
            TextView tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
            RelativeLayout rlEmail = (RelativeLayout) convertView.findViewById(R.id.rl_email);
            TextView tvShenShi = (TextView) convertView.findViewById(R.id.tv_shen_shi);
            RelativeLayout rlShenShi = (RelativeLayout) convertView.findViewById(R.id.rl_shen_shi);
            TextView tvWhere = (TextView) convertView.findViewById(R.id.tv_where);
            RelativeLayout rlWhere = (RelativeLayout) convertView.findViewById(R.id.rl_where);
            TextView tvEmailNum = (TextView) convertView.findViewById(R.id.tv_email_num);
            RelativeLayout rlEmailNum = (RelativeLayout) convertView.findViewById(R.id.rl_email_num);
            TextView tvYearMoney = (TextView) convertView.findViewById(R.id.tv_year_money);
            RelativeLayout rlYearMoney = (RelativeLayout) convertView.findViewById(R.id.rl_year_money);
            TextView tvShebao = (TextView) convertView.findViewById(R.id.tv_shebao);
            RelativeLayout rlShebao = (RelativeLayout) convertView.findViewById(R.id.rl_shebao);
            TextView tvSuishou = (TextView) convertView.findViewById(R.id.tv_suishou);
            RelativeLayout rlSuishou = (RelativeLayout) convertView.findViewById(R.id.rl_suishou);
            TextView tvHigh = (TextView) convertView.findViewById(R.id.tv_high);
            RelativeLayout rlHigh = (RelativeLayout) convertView.findViewById(R.id.rl_high);
            TextView tvWeight = (TextView) convertView.findViewById(R.id.tv_weight);
            RelativeLayout rlWeight = (RelativeLayout) convertView.findViewById(R.id.rl_weight);
            TextView tvHunYing = (TextView) convertView.findViewById(R.id.tv_hunying);
            RelativeLayout rlHunYing = (RelativeLayout) convertView.findViewById(R.id.rl_hunying);
            TextView tvWork = (TextView) convertView.findViewById(R.id.tv_work);
            RelativeLayout rlWork = (RelativeLayout) convertView.findViewById(R.id.rl_work);
            TextView tvGuanxi = (TextView) convertView.findViewById(R.id.tv_guanxi);
            RelativeLayout rlGuanxi = (RelativeLayout) convertView.findViewById(R.id.rl_guanxi);

            TextView tvShouyirenguanxi = (TextView) convertView.findViewById(R.id.tv_shouyirenguanxi);
            TextView tvShouyiren = (TextView) convertView.findViewById(R.id.tv_shouyiren);
            RelativeLayout rlShouyirenguanxi = (RelativeLayout) convertView.findViewById(R.id.rl_shouyirenguanxi);

            TextView tvBeiNum = (TextView) convertView.findViewById(R.id.tv_bei_num);
            TextView tvNumShou = (TextView) convertView.findViewById(R.id.tv_num_shou);
            // Rows are numbered 1, 2, 3… only when there are at least two insured people. A single
            // row keeps whatever numbers the layout holds.
            if (insureds.size() > 1) {
                tvBeiNum.setText((i + 1) + "");
                tvNumShou.setText((i + 1) + "");
            }

            // Name, certificate type and number, sex, birthday and phone always keep their row and
            // fall back to "***". The other fields hide their row when empty.
            if (!TextUtils.isEmpty(insureds.get(i).getName())) {
                tvName.setText(insureds.get(i).getName());

            } else {
                tvName.setText("***");
            }
            // Fields listed as changed are highlighted
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("name")) {
                            tvName.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getEnglishName())) {
                tvPinyin.setText(insureds.get(i).getEnglishName());

            } else {
                rlPinyin.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("englishName")) {
                            tvPinyin.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getCertTypeName())) {
                tvIdType.setText(insureds.get(i).getCertTypeName());

            } else {
                tvIdType.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        // The key matched is "certTypeCode", although the text shown comes from
                        // getCertTypeName().
                        if (insureds.get(i).getChangedFields().get(j).equals("certTypeCode")) {
                            tvIdType.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getCertNum())) {
                tvIdNum.setText(insureds.get(i).getCertNum());

            } else {
                tvIdNum.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("certNum")) {
                            tvIdNum.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // Only 1 maps to the not-long-term text; any other non-null value is shown as
            // long-term. Null hides the row.
            if (insureds.get(i).getCertEffectiveType() != null) {
                if (insureds.get(i).getCertEffectiveType() == 1) {
                    tvIdTypeYou.setText("非长期");
                } else {
                    tvIdTypeYou.setText("长期");
                }
            } else {
                rlIdTypeYou.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("certEffectiveType")) {
                            tvIdTypeYou.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getCertEffectiveStartTime())) {
                tvIdStartTime.setText(insureds.get(i).getCertEffectiveStartTime());

            } else {
                rlIdStartTime.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("certEffectiveStartTime")) {
                            tvIdStartTime.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getCertEffectiveEndTime())) {
                tvIdEndTime.setText(insureds.get(i).getCertEffectiveEndTime());

            } else {
                rlIdEndTime.setVisibility(View.GONE);
            }

            // A long-term certificate has no validity period to show
            if (tvIdTypeYou.getText().equals("长期")) {
                // This check reads the text back from tvIdTypeYou, so it must stay after that view
                // is set. It overrides the start and end time decisions made just above. When
                // certEffectiveType is null, the outcome depends on the text the layout starts
                // with.
                rlIdStartTime.setVisibility(View.GONE);
                rlIdEndTime.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("certEffectiveEndTime")) {
                            tvIdEndTime.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getSex())) {

                // Only "M" and "F" are mapped; any other non-empty code shows as 其他.
                if (insureds.get(i).getSex().equals("M")) {
                    tvSex.setText("男");
                } else if (insureds.get(i).getSex().equals("F")) {
                    tvSex.setText("女");
                } else {
                    tvSex.setText("其他");
                }
            } else {
                tvSex.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("sex")) {
                            tvSex.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getBirthday())) {
                tvBirth.setText(insureds.get(i).getBirthday());

            } else {
                tvBirth.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("birthday")) {
                            tvBirth.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getPhone())) {
                tvPhone.setText(insureds.get(i).getPhone());

            } else {
                tvPhone.setText("***");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("phone")) {
                            tvPhone.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }


            String shengfen = "", chengshi = "", quxian = "";
            if (TextUtils.isEmpty(insureds.get(i).getProvinceName())) {
                shengfen = "";
            } else {
                shengfen = insureds.get(i).getProvinceName();
            }

            if (TextUtils.isEmpty(insureds.get(i).getCityName())) {
                chengshi = "";
            } else {
                chengshi = insureds.get(i).getCityName();
            }

            if (TextUtils.isEmpty(insureds.get(i).getRegionName())) {
                quxian = "";
            } else {
                quxian = insureds.get(i).getRegionName();
            }
            // The region row appears only when the city is present. Province and district are
            // optional and are joined with no separator: "广东省" + "深圳市" + "" gives "广东省深圳市". A
            // province with no city hides the row.
            if (!TextUtils.isEmpty(insureds.get(i).getCityName())) {

                tvShenShi.setText(shengfen + chengshi + quxian);
            } else {
                rlShenShi.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        // A change to any one of the three parts highlights the whole combined
                        // line.
                        if (insureds.get(i).getChangedFields().get(j).equals("provinceName") ||
                                insureds.get(i).getChangedFields().get(j).equals("cityName") ||
                                insureds.get(i).getChangedFields().get(j).equals("regionName")) {
                            tvShenShi.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getAddress())) {
                tvWhere.setText(insureds.get(i).getAddress());

            } else {
                rlWhere.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("address")) {
                            tvWhere.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(insureds.get(i).getPostCode())) {
                tvEmailNum.setText(insureds.get(i).getPostCode());

            } else {
                rlEmailNum.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("postCode")) {
                            tvEmailNum.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // "0.00" always prints two decimals and rounds with DecimalFormat's default half-even
            // mode.
            DecimalFormat df = new DecimalFormat("0.00");

            // Income is shown in units of 万, as a whole number when it divides evenly
            int a = insureds.get(i).getIncome() / 1000000;
            // a is the integer quotient and b the exact one, so a == b only when income is an
            // exact multiple of 1,000,000. For example, 3000000 shows "¥3万", while 1500000 gives a
            // = 1, b = 1.5 and shows "¥1.50万". Zero hides the row.
            double b = insureds.get(i).getIncome() / 1000000d;

            if (a == b) {
                if (a != 0) {
                    tvYearMoney.setText("¥" + a + "万");
                } else {
                    rlYearMoney.setVisibility(View.GONE);
                }

            } else {
                // A non-zero income below 1,000,000 reaches here with a = 0. For example, 50000
                // shows "¥0.05万" and 1234567 shows "¥1.23万".
                if (b != 0) {

                    tvYearMoney.setText("¥" + df.format(b) + "万");
                } else {
                    rlYearMoney.setVisibility(View.GONE);
                }
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("income")) {
                            tvYearMoney.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // 1 shows 有, and any other non-null value, including 0, shows 无. Null hides the row.
            if (insureds.get(i).getHealthInsuranceFlag() != null) {
                if (insureds.get(i).getHealthInsuranceFlag() == 1) {
                    tvShebao.setText("有");
                } else {
                    tvShebao.setText("无");
                }
            } else {
                rlShebao.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("healthInsuranceFlag")) {
                            tvShebao.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // 1 and 2 are the single-residency cases. Every other non-null value falls through to
            // the dual-residency text.
            if (insureds.get(i).getFaxIdentity() != null) {
                if (insureds.get(i).getFaxIdentity() == 1) {
                    tvSuishou.setText("仅为中国税收居民");
                } else if (insureds.get(i).getFaxIdentity() == 2) {
                    tvSuishou.setText("仅为非中国税收居民");
                } else {
                    tvSuishou.setText("既是中国税收居民又是其他国家(地区)税收居民");
                }
            } else {
                rlSuishou.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("faxIdentity")) {
                            tvSuishou.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // Null or 0 hides the row, so a recorded height of zero is treated as absent. Weight
            // below follows the same rule.
            if (insureds.get(i).getHeight() != null) {
                if (!TextUtils.isEmpty(insureds.get(i).getHeight() + "") && insureds.get(i).getHeight() != 0) {
                    tvHigh.setText(insureds.get(i).getHeight() + "");

                } else {
                    rlHigh.setVisibility(View.GONE);
                }
            } else {
                rlHigh.setVisibility(View.GONE);
            }

            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("height")) {
                            tvHigh.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            if (insureds.get(i).getWeight() != null) {
                if (!TextUtils.isEmpty(insureds.get(i).getWeight() + "") && insureds.get(i).getWeight() != 0) {
                    tvWeight.setText(insureds.get(i).getWeight() + "");

                } else {
                    rlWeight.setVisibility(View.GONE);
                }
            } else {
                rlWeight.setVisibility(View.GONE);
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("weight")) {
                            tvWeight.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // Only 1 to 4 are mapped. Any other non-null value leaves the row visible with the
            // layout's own text. Null hides the row and blanks the text.
            if (insureds.get(i).getMarryFlag() != null) {
                if (insureds.get(i).getMarryFlag() == 1) {
                    tvHunYing.setText("未婚");
                } else if (insureds.get(i).getMarryFlag() == 2) {
                    tvHunYing.setText("已婚");
                } else if (insureds.get(i).getMarryFlag() == 3) {
                    tvHunYing.setText("丧偶");
                } else if (insureds.get(i).getMarryFlag() == 4) {
                    tvHunYing.setText("离婚");
                }
            } else {
                rlHunYing.setVisibility(View.GONE);
                tvHunYing.setText("");
            }
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("marryFlag")) {
                            tvHunYing.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            // This row is set visible explicitly, while the other fields rely on the layout's
            // starting visibility.
            if (TextUtils.isEmpty(insureds.get(i).getJobName())) {
                rlWork.setVisibility(View.GONE);
            } else {
                rlWork.setVisibility(View.VISIBLE);
                tvWork.setText(insureds.get(i).getJobName());
            }

            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("jobName")) {
                            tvWork.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            String strGuanxi = "";
            // Codes outside 1 to 8 leave the relation text empty, but the row stays visible.
            switch (insureds.get(i).getRelType()) {
                case 1:
                    strGuanxi = "本人";
                    break;
                case 2:
                    strGuanxi = "丈夫";
                    break;
                case 3:
                    strGuanxi = "妻子";
                    break;
                case 4:
                    strGuanxi = "父亲";
                    break;
                case 5:
                    strGuanxi = "母亲";
                    break;
                case 6:
                    strGuanxi = "儿子";
                    break;
                case 7:
                    strGuanxi = "女儿";
                    break;
                case 8:
                    strGuanxi = "其他";
                    break;
            }

            tvGuanxi.setText(strGuanxi);
            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("relType")) {
                            tvGuanxi.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }

            String strhuo="";
            // Only 1 and 2 are mapped; any other value hides the beneficiary-type row instead of
            // showing blank text.
            switch (insureds.get(i).getBenefitType()) {
                case 1:
                    strhuo = "法定";
                    break;
                case 2:
                    strhuo = "指定";
                    break;
            }
            if (!TextUtils.isEmpty(strhuo)) {
                tvShouyirenguanxi.setText(strhuo);
            } else {
                rlShouyirenguanxi.setVisibility(View.GONE);
            }

            if (insureds.get(i).getChangedFields() != null) {
                if (insureds.get(i).getChangedFields().size() > 0) {
                    for (int j = 0; j < insureds.get(i).getChangedFields().size(); j++) {
                        if (insureds.get(i).getChangedFields().get(j).equals("benefitType")) {
                            tvShouyirenguanxi.setTextColor(Color.parseColor("#FF8C00"));
                        }
                    }
                }
            }
            // The loop counter changes on every pass, so the listener needs its own final copy of
            // the index to reach this row's entity.
            final int position = i;
            // Each row keeps its own flag on its entity, but both branches switch the shared
            // beibaorenZhanLayout and beibaorenShouLayout. One click therefore shows or hides
            // every insured row at once, not only this one. The arrow and label follow whichever
            // branch ran.
            rlTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insureds.get(position).getOpenClose()) {
                        beibaorenZhanLayout.setVisibility(View.VISIBLE);
                        beibaorenShouLayout.setVisibility(View.GONE);
                        insureds.get(position).setOpenClose(false);
                        tvBiebaoren.setImageResource(R.drawable.bottomarrow_icon);
                        tvBaoren.setText("展开完整信息");
                    } else {
                        beibaorenZhanLayout.setVisibility(View.GONE);
                        beibaorenShouLayout.setVisibility(View.VISIBLE);
                        insureds.get(position).setOpenClose(true);
                        tvBiebaoren.setImageResource(R.drawable.toparrow_icon);
                        tvBaoren.setText("收起完整信息");
                    }
                }
            });


            for (int j = 0; j < insureds.get(i).getPolicyBenefitResponseList().size(); j++) {

            }

            final int position3 = i;
            // Toggles this row's beneficiary detail. A true flag shows rlShouyiren and refills it
            // through fillBeneficiaries. A false flag flips the flag, arrow and label and goes
            // through addBeneficiaryViews, without changing rlShouyiren's visibility.
            View.OnClickListener beneficiaryToggleListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insureds.get(position3).getOpenCloseShouYiRen()) {
                        rlShouyiren.setVisibility(View.VISIBLE);
                        insureds.get(position3).setOpenCloseShouYiRen(false);
                        imgShouyiren.setImageResource(R.drawable.toparrow_icon);
                        tvShouyiren.setText("收起完整信息");

                        // A null or empty beneficiary list hides the whole beneficiary header, so
                        // its click listener can no longer be reached.
                        if (insureds.get(position3).getPolicyBenefitResponseList() != null && insureds.get(position3).getPolicyBenefitResponseList().size() > 0) {
                            fillBeneficiaries(rlShouyiren, insureds.get(position3).getPolicyBenefitResponseList());
                            llShouyiren.setVisibility(View.VISIBLE);
                        } else {
                            llShouyiren.setVisibility(View.GONE);
                        }
                    } else {
                        insureds.get(position3).setOpenCloseShouYiRen(true);
                        imgShouyiren.setImageResource(R.drawable.bottomarrow_icon);
                        tvShouyiren.setText("展开完整信息");
                        if (insureds.get(position3).getPolicyBenefitResponseList() != null && insureds.get(position3).getPolicyBenefitResponseList().size() > 0) {
                            addBeneficiaryViews(rlShouyiren, insureds.get(position3).getPolicyBenefitResponseList());
                            llShouyiren.setVisibility(View.VISIBLE);
                        } else {
                            llShouyiren.setVisibility(View.GONE);
                        }
                    }

                }
            };
            llShouyiren.setOnClickListener(beneficiaryToggleListener);
            // Beneficiary views are added once while the row is built, before any click. The
            // header is shown only when the list has entries.
            if (insureds.get(i).getPolicyBenefitResponseList() != null && insureds.get(i).getPolicyBenefitResponseList().size() > 0) {
                addBeneficiaryViews(rlShouyiren, insureds.get(i).getPolicyBenefitResponseList());
                llShouyiren.setVisibility(View.VISIBLE);
            } else {
                llShouyiren.setVisibility(View.GONE);
            }
            // The row is added only after every field and listener is bound.
            beibaorenZhanLayout.addView(convertView);
        }
    }

}
