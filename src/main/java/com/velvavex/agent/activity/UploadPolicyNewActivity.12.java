package com.velvavex.agent.activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for entering a policy by hand, with a car section and a personal section. Most views
 * share this activity as their click listener, so one onClick decides what each tap does. It also
 * takes tag selections from the city list adapter.
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private EditText addpolicy_cartype;
    private TextView tv_car_company, tv_car_contract_timestart, tv_car_contract_timeend,
            tv_car_policy_type, tvaddpolicy_othercar;
    private TextView tv_person_company, tv_person_policy_type, tvaddpolicy_smallcar, tv_addpolicy_car,
            tv_person_time1, tv_person_time2, tvaddpolicy_bigcar, tv_addpolicy_insured2,
            tv_addpolicy_insured2_paytime, tv_person_product_name, tv_addpolicy_car_man,
            tv_addpolicy_car_woman, tv_addpolicy_insured2_zhengjianleixing,
            tv_addpolicy_personal_born, tv_addpolicy_personal_man, tv_addpolicy_personal_woman;
    private TextView tv_addpolicy_personal, tv_taglayout_expand, tv_person_payment, tv_person_payment_year,
            tv_addpolicy_personal_yes, tv_addpolicy_personal_no, tv_person_payment_baozhangqijian;
    private EditText tv_person_product_id;
    private ImageView img_upload_photo, img_person_coverage, img_person_money, img_upload_delete;
    private ImageView img_add_policy_example;
    private EditText et_addpolicy_premium, et_addpolicy_year, et_addpolicy_insuredname,
            tv_addpolicy_insured_name, et_addpolicy_carnum, et_person_money, et_person_coverage;


    //投保人
    private EditText tv_addpolicy_insured_name_phone_tou, tv_addpolicy_insured_name_email_tou, tv_addpolicy_insured_name_tou, tv_addpolicy_insured_name_idcard_tou;
    private TextView tv_addpolicy_insured2_zhengjianleixing_tou, tv_addpolicy_personal_man_tou, tv_addpolicy_personal_woman_tou, tv_addpolicy_personal_born_tou;
    private RelativeLayout rl_addpolicy_personal_born_tou, rl_addpolicy_zhengjianleixing_tou;

    private EditText tv_addpolicy_insured_name_idcard;
    private LinearLayout ll_person_layout, ll_car_layout, ll_photo_upload_up, ll_mask, ll_upload_error, extra_insurance_layout, extra_insurance_layout_person;
    private TextView no_tv, tv_add_policy_confirm, progress_textview;
    private View view;
    private RelativeLayout relativeLayout_mask, rl_add, rl_parent, content_view;
    private RelativeLayout rl_addpolicy_zhengjianleixing, rl_addpolicy_personal_born, rl_addpolicy_insured2, rl_addpolicy_insured_name;
    private RelativeLayout rl_car_company, rl_car_contract_timestart, rl_car_contract_timeend, rl_car_policy_type;
    private TagFlowLayout tag_layout_policy;

    /**
     * Used to gate the product-id lookup: typing in the product id field only queries while this
     * is null.
     */
    private String showMessage;
    private String policyId;
    private RelativeLayout rl_addpolicy_insured2_paytime, rl_baozhangqijian, rl_person_product_name, rl_person_company,
            rl_person_policy_type, rl_person_coverage, rl_person_payment, rl_person_money, rl_person_time1, rl_person_time2;
    private LinearLayout add_extra_insurance;
    private LinearLayout add_extra_insurance_person;

    private List<View> viewList = new ArrayList<>();


    /**
     * Looks up every view and attaches listeners. It must run after the layout is set, because
     * findViewById returns null before that and the first setOnClickListener would then throw.
     */
    private void initViews() {
        img_add_policy_example = (ImageView) findViewById(R.id.img_add_policy_example);
        img_add_policy_example.setOnClickListener(this);

        //跟布局
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        content_view = (RelativeLayout) findViewById(R.id.content_view);
        //上传图片
        img_upload_photo = (ImageView) findViewById(R.id.img_upload_photo);
        img_upload_photo.setOnClickListener(this);
        //人寿保险
        tv_addpolicy_personal = (TextView) findViewById(R.id.tv_addpolicy_personal);
        tv_addpolicy_personal.setOnClickListener(this);
        tv_addpolicy_car = (TextView) findViewById(R.id.tv_addpolicy_car);
        tv_addpolicy_car.setOnClickListener(this);
        ll_car_layout = (LinearLayout) findViewById(R.id.ll_car_layout);
        et_addpolicy_carnum = (EditText) findViewById(R.id.et_addpolicy_carnum);
        tvaddpolicy_bigcar = (TextView) findViewById(R.id.tvaddpolicy_bigcar);
        tvaddpolicy_bigcar.setOnClickListener(this);
        tvaddpolicy_smallcar = (TextView) findViewById(R.id.tvaddpolicy_smallcar);
        tvaddpolicy_smallcar.setOnClickListener(this);
        tvaddpolicy_othercar = (TextView) findViewById(R.id.tvaddpolicy_othercar);
        tvaddpolicy_othercar.setOnClickListener(this);
        addpolicy_cartype = (EditText) findViewById(R.id.et_addpolicy_cartype);
        et_addpolicy_year = (EditText) findViewById(R.id.et_addpolicy_year);
        et_addpolicy_insuredname = (EditText) findViewById(R.id.et_addpolicy_insuredname);
        tv_addpolicy_car_man = (TextView) findViewById(R.id.tv_addpolicy_car_man);
        tv_addpolicy_car_man.setOnClickListener(this);
        tv_addpolicy_car_woman = (TextView) findViewById(R.id.tv_addpolicy_car_woman);
        tv_addpolicy_car_woman.setOnClickListener(this);
        rl_car_company = (RelativeLayout) findViewById(R.id.rl_car_company);
        rl_car_company.setOnClickListener(this);
        tv_car_company = (TextView) findViewById(R.id.tv_car_company);
        rl_car_contract_timestart = (RelativeLayout) findViewById(R.id.rl_car_contract_timestart);
        rl_car_contract_timestart.setOnClickListener(this);
        tv_car_contract_timestart = (TextView) findViewById(R.id.tv_car_contract_timestart);
        rl_car_contract_timeend = (RelativeLayout) findViewById(R.id.rl_car_contract_timeend);
        rl_car_contract_timeend.setOnClickListener(this);
        tv_car_contract_timeend = (TextView) findViewById(R.id.tv_car_contract_timeend);
        rl_car_policy_type = (RelativeLayout) findViewById(R.id.rl_car_policy_type);
        rl_car_policy_type.setOnClickListener(this);
        tv_car_policy_type = (TextView) findViewById(R.id.tv_car_policy_type);
        et_addpolicy_premium = (EditText) findViewById(R.id.et_addpolicy_premium);
        ll_person_layout = (LinearLayout) findViewById(R.id.ll_person_layout);
        tag_layout_policy = (TagFlowLayout) findViewById(R.id.tag_layout_policy);
        tv_taglayout_expand = (TextView) findViewById(R.id.tv_taglayout_expand);
        tv_taglayout_expand.setOnClickListener(this);

        rl_addpolicy_insured2 = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured2);
        rl_addpolicy_insured2.setOnClickListener(this);
        tv_addpolicy_insured2 = (TextView) findViewById(R.id.tv_addpolicy_insured2);
        rl_addpolicy_insured_name = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured_name);
        tv_addpolicy_insured_name = (EditText) findViewById(R.id.tv_addpolicy_insured_name);
        tv_addpolicy_personal_man = (TextView) findViewById(R.id.tv_addpolicy_personal_man);
        tv_addpolicy_personal_man.setOnClickListener(this);
        tv_addpolicy_personal_woman = (TextView) findViewById(R.id.tv_addpolicy_personal_woman);
        tv_addpolicy_personal_woman.setOnClickListener(this);
        rl_addpolicy_personal_born = (RelativeLayout) findViewById(R.id.rl_addpolicy_personal_born);
        rl_addpolicy_personal_born.setOnClickListener(this);
        tv_addpolicy_personal_born = (TextView) findViewById(R.id.tv_addpolicy_personal_born);
        rl_person_product_name = (RelativeLayout) findViewById(R.id.rl_person_product_name);
        rl_person_product_name.setOnClickListener(this);
        tv_person_product_name = (TextView) findViewById(R.id.tv_person_product_name);
        rl_person_company = (RelativeLayout) findViewById(R.id.rl_person_company);
        rl_person_company.setOnClickListener(this);
        rl_person_company.setClickable(true);
        tv_person_company = (TextView) findViewById(R.id.tv_person_company);
        rl_person_policy_type = (RelativeLayout) findViewById(R.id.rl_person_policy_type);
        rl_person_policy_type.setOnClickListener(this);
        rl_person_policy_type.setClickable(true);
        tv_person_policy_type = (TextView) findViewById(R.id.tv_person_policy_type);
        rl_person_coverage = (RelativeLayout) findViewById(R.id.rl_person_coverage);
        img_person_coverage = (ImageView) findViewById(R.id.img_person_coverage);
        img_person_coverage.setOnClickListener(this);
        et_person_coverage = (EditText) findViewById(R.id.et_person_coverage);
        rl_person_payment = (RelativeLayout) findViewById(R.id.rl_person_payment);
        rl_person_payment.setOnClickListener(this);
        tv_person_payment = (TextView) findViewById(R.id.tv_person_payment);
        tv_person_payment_year = (TextView) findViewById(R.id.tv_person_payment_year);
        rl_person_money = (RelativeLayout) findViewById(R.id.rl_person_money);
        img_person_money = (ImageView) findViewById(R.id.img_person_money);
        img_person_money.setOnClickListener(this);
        et_person_money = (EditText) findViewById(R.id.et_person_money);
        rl_person_time1 = (RelativeLayout) findViewById(R.id.rl_person_time1);
        rl_person_time1.setOnClickListener(this);
        tv_person_time1 = (TextView) findViewById(R.id.tv_person_time1);

        tv_addpolicy_insured2_paytime = (TextView) findViewById(R.id.tv_addpolicy_insured2_paytime);
        rl_addpolicy_insured2_paytime = (RelativeLayout) findViewById(R.id.rl_addpolicy_insured2_paytime);
        rl_addpolicy_insured2_paytime.setOnClickListener(this);
        tv_addpolicy_personal_yes = (TextView) findViewById(R.id.tv_addpolicy_personal_yes);
        tv_addpolicy_personal_yes.setOnClickListener(this);

        tv_addpolicy_personal_no = (TextView) findViewById(R.id.tv_addpolicy_personal_no);
        tv_addpolicy_personal_no.setOnClickListener(this);
        rl_person_time2 = (RelativeLayout) findViewById(R.id.rl_person_time2);
        rl_person_time2.setOnClickListener(this);
        tv_person_time2 = (TextView) findViewById(R.id.tv_person_time2);
        add_extra_insurance = (LinearLayout) findViewById(R.id.add_extra_insurance);
        add_extra_insurance.setOnClickListener(this);
        extra_insurance_layout = (LinearLayout) findViewById(R.id.extra_insurance_layout);
        extra_insurance_layout_person = (LinearLayout) findViewById(R.id.extra_insurance_layout_person);
        add_extra_insurance_person = (LinearLayout) findViewById(R.id.add_extra_insurance_person);
        add_extra_insurance_person.setOnClickListener(this);
        tv_add_policy_confirm = (TextView) findViewById(R.id.tv_add_policy_confirm);
        tv_add_policy_confirm.setOnClickListener(this);

        ll_photo_upload_up = (LinearLayout) findViewById(R.id.ll_photo_upload_up);
        ll_photo_upload_up.setOnClickListener(this);

        //上传古国后布局中的元素
        relativeLayout_mask = (RelativeLayout) findViewById(R.id.relativeLayout_mask);
        ll_mask = (LinearLayout) findViewById(R.id.ll_mask);


        progress_textview = (TextView) findViewById(R.id.progress_textview);
        ll_upload_error = (LinearLayout) findViewById(R.id.ll_upload_error);
        img_upload_delete = (ImageView) findViewById(R.id.img_upload_delete);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        //保障期间
        rl_baozhangqijian = (RelativeLayout) findViewById(R.id.rl_baozhangqijian);
        rl_baozhangqijian.setOnClickListener(this);
        tv_person_payment_baozhangqijian = (TextView) findViewById(R.id.tv_person_payment_baozhangqijian);

        //投保人新增

        tv_person_product_id = (EditText) findViewById(R.id.tv_person_product_id);
        tv_addpolicy_insured_name_tou = (EditText) findViewById(R.id.tv_addpolicy_insured_name_tou);
        rl_addpolicy_zhengjianleixing_tou = (RelativeLayout) findViewById(R.id.rl_addpolicy_zhengjianleixing_tou);
        rl_addpolicy_zhengjianleixing_tou.setOnClickListener(this);
        tv_addpolicy_insured2_zhengjianleixing_tou = (TextView) findViewById(R.id.tv_addpolicy_insured2_zhengjianleixing_tou);
        tv_addpolicy_insured_name_idcard_tou = (EditText) findViewById(R.id.tv_addpolicy_insured_name_idcard_tou);
        tv_addpolicy_personal_man_tou = (TextView) findViewById(R.id.tv_addpolicy_personal_man_tou);
        tv_addpolicy_personal_man_tou.setOnClickListener(this);
        tv_addpolicy_personal_woman_tou = (TextView) findViewById(R.id.tv_addpolicy_personal_woman_tou);
        tv_addpolicy_personal_woman_tou.setOnClickListener(this);
        tv_addpolicy_personal_born_tou = (TextView) findViewById(R.id.tv_addpolicy_personal_born_tou);
        rl_addpolicy_personal_born_tou = (RelativeLayout) findViewById(R.id.rl_addpolicy_personal_born_tou);
        rl_addpolicy_personal_born_tou.setOnClickListener(this);
        tv_addpolicy_insured_name_phone_tou = (EditText) findViewById(R.id.tv_addpolicy_insured_name_phone_tou);
        tv_addpolicy_insured_name_email_tou = (EditText) findViewById(R.id.tv_addpolicy_insured_name_email_tou);

        tv_addpolicy_insured_name_idcard = (EditText) findViewById(R.id.tv_addpolicy_insured_name_idcard);
        tv_addpolicy_insured2_zhengjianleixing = (TextView) findViewById(R.id.tv_addpolicy_insured2_zhengjianleixing);
        rl_addpolicy_zhengjianleixing = (RelativeLayout) findViewById(R.id.rl_addpolicy_zhengjianleixing);
        rl_addpolicy_zhengjianleixing.setOnClickListener(this);
        view = findViewById(R.id.no_line);
        no_tv = (TextView) findViewById(R.id.no_tv);

        // The delete icon has its own listener, so the activity's onClick never receives this
        // view.
        img_upload_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteTipPopup();
            }
        });

        // Fills in the policyholder's birthday and gender from the ID number. This happens only
        // when the text is exactly 18 characters. Shorter or longer text does nothing, and
        // deleting characters does not undo an earlier fill.
        tv_addpolicy_insured_name_idcard_tou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    if (editable.length() == 18) {
                        String gender = IdCardUtil.getGender(tv_addpolicy_insured_name_idcard_tou.getText().toString());
                        String birthday = IdCardUtil.getBirthday(tv_addpolicy_insured_name_idcard_tou.getText().toString());
                        tv_addpolicy_personal_born_tou.setText(birthday);
                        // A null gender leaves the man/woman choice as it was. Any non-null value
                        // other than "男" selects woman.
                        if (gender != null) {
                            if (gender.equals("男")) {
                                // performClick runs the same click handling as a real tap, so the
                                // selection state updates the way it would for a user.
                                tv_addpolicy_personal_man_tou.performClick();
                            } else {
                                tv_addpolicy_personal_woman_tou.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Same rule as the policyholder's ID field, but it drives the insured person's birthday
        // and gender views.
        tv_addpolicy_insured_name_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    if (editable.length() == 18) {
                        String gender = IdCardUtil.getGender(tv_addpolicy_insured_name_idcard.getText().toString());
                        String birthday = IdCardUtil.getBirthday(tv_addpolicy_insured_name_idcard.getText().toString());
                        tv_addpolicy_personal_born.setText(birthday);
                        if (gender != null) {
                            if (gender.equals("男")) {
                                tv_addpolicy_personal_man.performClick();
                            } else {
                                tv_addpolicy_personal_woman.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Every non-empty edit of the product id triggers a lookup, but only while policyId is
        // null. Once policyId is set, typing here queries nothing.
        tv_person_product_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {

                    if (policyId == null) {
                        queryHintVisibility(editable.toString());
                    }
                }
            }
        });

        // Darkens the text once it holds a value. Clearing the field does not restore the earlier
        // colour.
        tv_person_time2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    tv_person_time2.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        tv_person_time1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    tv_person_time1.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        tv_addpolicy_insured2_paytime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    tv_addpolicy_insured2_paytime.setTextColor(Color.parseColor("#333333"));
                }
            }
        });


        // This field has two watchers. This one only recolours; the one registered further down
        // enforces the limit. They run in registration order on the same edit.
        et_person_coverage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    et_person_coverage.setTextColor(Color.parseColor("#333333"));

                }
            }
        });
        // Reformats the amount as it is typed. Each setText inside onTextChanged re-enters this
        // method with the corrected text, and that second pass finds nothing more to change.
        et_person_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most two digits after the decimal point
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "12.345": length 6, point at index 2,
                    // so 6 - 1 - 2 = 3 digits. That is more than 2, so the text is cut to index 2
                    // + 2 + 1 = 5, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        et_person_money.setText(s);
                        // Moves the cursor to the end of the shortened text so the next keystroke
                        // appends.
                        et_person_money.setSelection(s.length());
                    }
                }
                // Matches only when the whole trimmed text is a single ".". A point typed after
                // digits does not match.
                if (s.toString().trim().substring(0).equals(".")) {
                    // Turns "." into "0.", and the cursor goes to 2, after the point. Reassigning
                    // s here lets the leading-zero check below see "0." and keep it.
                    s = "0" + s;
                    et_person_money.setText(s);
                    et_person_money.setSelection(2);
                }

                // A leading zero may only be followed by a point. "07" is cut back to "0", while
                // "0.7" stays as typed.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // Safe to index 1..2 because the trimmed length was checked to be above 1.
                    // This assumes the text has no leading spaces.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_person_money.setText(s.subSequence(0, 1));
                        et_person_money.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    et_person_money.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        tv_addpolicy_insured_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    tv_addpolicy_insured_name.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        // Rejects a coverage above 10000 by clearing the field; exactly 10000 is kept. The clear
        // re-enters this method with empty text, which the isEmpty check skips.
        et_person_coverage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    // The text goes straight to Double.parseDouble. Input the digit keyboard
                    // allows, such as a lone ".", is not handled here.
                    if (Double.parseDouble(s.toString()) > 10000) {
                        showToast("保额超过限额，请输入10000以下数字");
                        et_person_coverage.setText("");
                    }
                }
            }
        });

        // A year above 100 clears the field; 100 itself is accepted. As with coverage, the cleared
        // text re-enters here and the empty check skips it.
        et_addpolicy_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    if (Double.parseDouble(s.toString()) > 100) {
                        showToast("超过限额，请输入100以下数字");
                        et_addpolicy_year.setText("");
                    }
                }
            }
        });
    }
}
