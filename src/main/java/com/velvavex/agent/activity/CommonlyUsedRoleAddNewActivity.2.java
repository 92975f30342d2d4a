/*
 * Screen for entering a commonly used person's details. It binds form widgets, lets the user pick
 * values through popups and wheel pickers, and adds extra ID-card sections at run time. Each
 * selection is kept both as displayed text and in a field (a code, flag or name), where -1 or an
 * empty string means nothing is chosen. The three fixed card sections (7, 8, 9) are bound once and
 * send their clicks to this activity's onClick. Cards inflated by addIdCardView carry their own
 * anonymous listeners. resetForm returns every field and widget to its unselected state.
 */
package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.FamilyMemberCerEntityListEntity;
import com.velvavex.agent.entity.OptionsEntity;
import com.velvavex.agent.view.WheelSelectorView;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the fixed card sections can pass this as the listener for
 * their rows, texts and buttons.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private EditText englishNameEdit;
    private LinearLayout idCardLayout9;
    private TextView nationalityText;
    private TextView maleText;
    private EditText cert9NumEdit;
    private EditText heightEdit;
    private TextView femaleText;
    private LinearLayout cert9StartLayout;
    private EditText weightEdit;
    private TextView birthDateText;
    private LinearLayout cert9EndLayout;
    private EditText incomeEdit;
    private TextView relationText;
    private TextView cert9StartText;
    private TextView healthInsuranceYesText;
    /**
     * Region codes start as null and become empty strings only after resetForm, so code that reads
     * them must accept both.
     */
    private String provinceCode;
    private TextView cert9EndText;
    private TextView healthInsuranceNoText;
    private TextView labelText;
    private WheelSelectorView birthWheel;
    private TextView cert9ValidOptionOne;
    private EditText addressEdit;
    private RelativeLayout headerLayout;
    private String cityCode;
    private WheelSelectorView regionWheel;
    private EditText phoneEdit;
    private TextView cert9ValidOptionTwo;
    private EditText bankCardEdit;
    private RelativeLayout footerLayout;
    private View coverView;
    private LinearLayout cert9ValidLayout;
    private String districtCode;
    private LinearLayout cert9ViewLayout;
    private TextView bankNameText;
    private LinearLayout rootLayout;
    private String bankProvinceCode;
    private String bankCityCode;
    private TextView marriageText;
    private TextView bankRegionText;
    private String bankDistrictCode;
    private TextView certTypeText;
    private EditText remarkEdit;
    private EditText certNumberEdit;
    private LinearLayout certStartLayout;
    private TextView idTypeTextAlt;
    private LinearLayout certEndLayout;
    private EditText idCardInputAlt;
    private TextView validStartText;
    private TextView idStartTextAlt;
    private TextView validEndText;
    private TextView idEndTextAlt;
    private TextView certValidOptionOne;
    private TextView certValidOptionTwo;
    private LinearLayout certValidLayout;
    private TextView titleText;
    private TextView cert7TypeText;
    private LinearLayout idCardLayout7;
    private EditText cert7NumEdit;
    private LinearLayout cert7StartLayout;
    private LinearLayout cert7EndLayout;
    private TextView descText;
    private TextView cert7StartText;
    private TextView cert7EndText;
    private TextView cert7ValidOptionOne;
    private TextView cert7ValidOptionTwo;
    private LinearLayout cert7ValidLayout;
    private String marryFlag;
    private LinearLayout cert7ViewLayout;
    private TextView cert8TypeText;
    private LinearLayout idCardLayout8;
    private EditText cert8NumEdit;
    private LinearLayout cert8StartLayout;
    private LinearLayout cert8EndLayout;
    private EditText emailEdit;
    private TextView cert8StartText;
    private EditText addressEdit2;
    private TextView cert7DeleteText;
    private TextView cert8EndText;
    private EditText companyAddressEdit;
    private TextView cert8DeleteText;
    private TextView cert8ValidOptionOne;
    private TextView regionText;
    private TextView cert9DeleteText;
    private TextView cert8ValidOptionTwo;
    private TextView otherChoiceText;
    private TextView actionText;
    private LinearLayout cert8ValidLayout;
    private LinearLayout cert8ViewLayout;
    private EditText nameEdit;
    private TextView cert9TypeText;
    /**
     * Starts as "M", but resetForm sets it to "", so after a reset no gender is selected.
     */
    private String gender = "M";
    private List<OptionsEntity> marryFlagOptions = new ArrayList<>();
    /**
     * -1 means no relation has been chosen; resetForm restores this value together with the
     * placeholder prompt.
     */
    private int relationType = -1;
    /**
     * Starts at 1 but resetForm sets it to -1, so the unselected state after a reset differs from
     * the state on first display.
     */
    private int certValidType = 1;
    private int healthInsuranceFlag = -1;
    /**
     * Tags each inflated card and selects the certList entry that a card's delete button removes.
     * addIdCardView does not increment it.
     */
    private int cardIndex = 0;
    /**
     * -1 hides section 7's start, end and validity rows when initIdCardSection7 runs; only exactly
     * 1 shows them. The same holds for the 8 and 9 values.
     */
    private int cert7ValidType = -1;
    private int cert8ValidType = -1;
    private int cert9ValidType = -1;
    /**
     * Set to 1 by the side buttons of an inflated card; -1 means neither side has been tapped.
     */
    private int cardSideChoice = -1;
    /**
     * resetForm clears this list, and a card's delete button removes an entry from it by position.
     */
    private List<FamilyMemberCerEntityListEntity> certList = new ArrayList<>();
    private int certTypeCode = -1;
    /**
     * Region and bank-region names start as empty strings and are cleared together with their
     * codes in resetForm.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String bankProvinceName = "";
    private String bankCityName = "";
    private String bankDistrictName = "";

    /**
     * 初始化身份证Layout7
     */
    private void initIdCardSection7() {

        // findViewById returns null if the content layout lacks these ids, and the
        // setOnClickListener calls below would then throw. So this must run after the layout that
        // holds them is set.
        cert7TypeText = findViewById(R.id.et_text_leixing7);
        idCardLayout7 = findViewById(R.id.ll_shenfenzheng7);
        cert7TypeText.setOnClickListener(this);
        idCardLayout7.setOnClickListener(this);
        cert7NumEdit = findViewById(R.id.et_idCard7);
        cert7StartLayout = findViewById(R.id.ll_shenfenkaishi7);
        cert7EndLayout = findViewById(R.id.ll_shenfenjieshu7);
        cert7ValidLayout = findViewById(R.id.ll_youxiaoqi7);
        // With the initial cert7ValidType of -1 the three rows start hidden. A value of -1 or 2
        // hides them; only 1 makes them visible.
        if (cert7ValidType != 1) {
            cert7StartLayout.setVisibility(View.GONE);
            cert7EndLayout.setVisibility(View.GONE);
            cert7ValidLayout.setVisibility(View.GONE);
        } else {
            cert7StartLayout.setVisibility(View.VISIBLE);
            cert7EndLayout.setVisibility(View.VISIBLE);
            cert7ValidLayout.setVisibility(View.VISIBLE);
        }


        cert7StartText = findViewById(R.id.et_text_qi7);
        cert7EndText = findViewById(R.id.et_text_mo7);
        // Both the row and its text register this activity, so a tap on either reaches the same
        // onClick.
        cert7StartLayout.setOnClickListener(this);
        cert7StartText.setOnClickListener(this);
        cert7EndLayout.setOnClickListener(this);
        cert7EndText.setOnClickListener(this);
        cert7ValidOptionOne = findViewById(R.id.tv_shenfenf7);
        cert7ValidOptionOne.setOnClickListener(this);

        cert7ValidOptionTwo = findViewById(R.id.tv_shenfenc7);
        cert7ValidOptionTwo.setOnClickListener(this);
        cert7ViewLayout = findViewById(R.id.ll_view7);


        // ll_view7 is hidden here whatever cert7ValidType holds.
        cert7ViewLayout.setVisibility(View.GONE);

        cert7DeleteText = findViewById(R.id.tv_de7);
        cert7DeleteText.setOnClickListener(this);
    }

    /**
     * 重置所有表单控件为初始空值
     */
    private void resetForm() {
        // 文本输入
        nameEdit.setText("");
        englishNameEdit.setText("");

        // 性别
        gender = "";
        // Both gender buttons go back to the gray text and gray background style, so neither
        // appears selected.
        maleText.setTextColor(Color.parseColor("#999999"));
        femaleText.setTextColor(Color.parseColor("#999999"));
        maleText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
        femaleText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);

        // 出生日期
        birthDateText.setText("请选择日期");
        // Placeholder prompts use the lighter gray. Elsewhere a chosen value is shown in #333333;
        // the marriage popup does this, for example.
        birthDateText.setTextColor(Color.parseColor("#C9C9C9"));

        // 关系
        relationType = -1;
        relationText.setText("请选择关系");
        relationText.setTextColor(Color.parseColor("#C9C9C9"));

        phoneEdit.setText("");

        certNumberEdit.setText("");
        // certTypeCode -1 means no certificate type is chosen. Its date and validity rows are
        // hidden to match that state.
        certTypeCode = -1;
        certStartLayout.setVisibility(View.GONE);
        certEndLayout.setVisibility(View.GONE);
        certValidLayout.setVisibility(View.GONE);
        certTypeText.setText("请选择证件类型");
        certTypeText.setTextColor(Color.parseColor("#C9C9C9"));

        // Both validity options are grayed out, and the start and end dates return to their
        // prompts.
        certValidType = -1;
        certValidOptionOne.setTextColor(Color.parseColor("#999999"));
        certValidOptionTwo.setTextColor(Color.parseColor("#999999"));
        certValidOptionOne.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
        certValidOptionTwo.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
        validStartText.setText("请选择证件有效期起期");
        validStartText.setTextColor(Color.parseColor("#C9C9C9"));
        validEndText.setText("请选择证件有效期止期");
        validEndText.setTextColor(Color.parseColor("#C9C9C9"));
        // Only the list is emptied here. Card views already added to a parent by addIdCardView
        // remain in that parent.
        certList.clear();

        //EditText
        emailEdit.setText("");
        addressEdit2.setText("");
        companyAddressEdit.setText("");
        heightEdit.setText("");
        weightEdit.setText("");
        incomeEdit.setText("");

        healthInsuranceFlag = -1;
        healthInsuranceYesText.setTextColor(Color.parseColor("#999999"));
        healthInsuranceNoText.setTextColor(Color.parseColor("#999999"));
        healthInsuranceYesText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
        healthInsuranceNoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
        addressEdit.setText("");
        bankCardEdit.setText("");
        nationalityText.setText("请选择正确的国籍");
        nationalityText.setTextColor(Color.parseColor("#C9C9C9"));
        bankNameText.setText("请选择开户银行");
        bankNameText.setTextColor(Color.parseColor("#C9C9C9"));
        // The marriage popup sets marryFlag from an option's val; an empty string marks that no
        // marital status is chosen.
        marryFlag = "";
        marriageText.setText("请选择");
        marriageText.setTextColor(Color.parseColor("#C9C9C9"));

        otherChoiceText.setText("请选择");
        otherChoiceText.setTextColor(Color.parseColor("#C9C9C9"));

        // Each region name is cleared together with its code, so a shown name never outlives its
        // code. The region text returns to its prompt.
        provinceName = "";
        provinceCode = "";
        cityName = "";
        cityCode = "";
        districtName = "";
        districtCode = "";
        regionText.setText("请选择省市区");
        regionText.setTextColor(Color.parseColor("#C9C9C9"));

        // The bank region is kept separately from the residential region and is cleared the same
        // way.
        bankProvinceName = "";
        bankProvinceCode = "";
        bankCityName = "";
        bankCityCode = "";
        bankDistrictName = "";
        bankDistrictCode = "";
        bankRegionText.setText("请选择开户地区");
        bankRegionText.setTextColor(Color.parseColor("#C9C9C9"));
    }

    /**
     * 初始化身份证Layout8
     */
    private void initIdCardSection8() {
        // Binds the same widgets as section 7 but uses the ids ending in 8 and the cert8 fields.
        // The three init methods must be kept in step when one of them changes.
        cert8TypeText = findViewById(R.id.et_text_leixing8);
        idCardLayout8 = findViewById(R.id.ll_shenfenzheng8);
        cert8TypeText.setOnClickListener(this);
        idCardLayout8.setOnClickListener(this);
        cert8NumEdit = findViewById(R.id.et_idCard8);
        cert8StartLayout = findViewById(R.id.ll_shenfenkaishi8);
        cert8EndLayout = findViewById(R.id.ll_shenfenjieshu8);
        cert8ValidLayout = findViewById(R.id.ll_youxiaoqi8);
        // cert8ValidType starts at -1, so these rows start hidden; only 1 shows them.
        if (cert8ValidType != 1) {
            cert8StartLayout.setVisibility(View.GONE);
            cert8EndLayout.setVisibility(View.GONE);
            cert8ValidLayout.setVisibility(View.GONE);
        } else {
            cert8StartLayout.setVisibility(View.VISIBLE);
            cert8EndLayout.setVisibility(View.VISIBLE);
            cert8ValidLayout.setVisibility(View.VISIBLE);
        }
        cert8StartText = findViewById(R.id.et_text_qi8);
        cert8EndText = findViewById(R.id.et_text_mo8);
        cert8StartLayout.setOnClickListener(this);
        cert8StartText.setOnClickListener(this);
        cert8EndLayout.setOnClickListener(this);
        cert8EndText.setOnClickListener(this);
        cert8ValidOptionOne = findViewById(R.id.tv_shenfenf8);
        cert8ValidOptionOne.setOnClickListener(this);
        cert8ValidOptionTwo = findViewById(R.id.tv_shenfenc8);
        cert8ValidOptionTwo.setOnClickListener(this);
        cert8ViewLayout = findViewById(R.id.ll_view8);
        // ll_view8 is always hidden here, whatever the validity type.
        cert8ViewLayout.setVisibility(View.GONE);
        cert8DeleteText = findViewById(R.id.tv_de8);
        cert8DeleteText.setOnClickListener(this);
    }

    /**
     * 身份证片段9初始化
     */
    private void initIdCardSection9() {
        // Same binding as sections 7 and 8, using the ids ending in 9 and the cert9 fields.
        cert9TypeText = findViewById(R.id.et_text_leixing9);
        idCardLayout9 = findViewById(R.id.ll_shenfenzheng9);
        cert9TypeText.setOnClickListener(this);
        idCardLayout9.setOnClickListener(this);
        cert9NumEdit = findViewById(R.id.et_idCard9);
        cert9StartLayout = findViewById(R.id.ll_shenfenkaishi9);
        cert9EndLayout = findViewById(R.id.ll_shenfenjieshu9);
        cert9ValidLayout = findViewById(R.id.ll_youxiaoqi9);
        // Only cert9ValidType == 1 shows the start, end and validity rows; the initial -1 hides
        // them.
        if (cert9ValidType != 1) {
            cert9StartLayout.setVisibility(View.GONE);
            cert9EndLayout.setVisibility(View.GONE);
            cert9ValidLayout.setVisibility(View.GONE);
        } else {
            cert9StartLayout.setVisibility(View.VISIBLE);
            cert9EndLayout.setVisibility(View.VISIBLE);
            cert9ValidLayout.setVisibility(View.VISIBLE);
        }
        cert9StartText = findViewById(R.id.et_text_qi9);
        cert9EndText = findViewById(R.id.et_text_mo9);
        cert9StartLayout.setOnClickListener(this);
        cert9StartText.setOnClickListener(this);
        cert9EndLayout.setOnClickListener(this);
        cert9EndText.setOnClickListener(this);
        cert9ValidOptionOne = findViewById(R.id.tv_shenfenf9);
        cert9ValidOptionOne.setOnClickListener(this);
        cert9ValidOptionTwo = findViewById(R.id.tv_shenfenc9);
        cert9ValidOptionTwo.setOnClickListener(this);
        cert9ViewLayout = findViewById(R.id.ll_view9);
        cert9ViewLayout.setVisibility(View.GONE);
        cert9DeleteText = findViewById(R.id.tv_de9);
        cert9DeleteText.setOnClickListener(this);
    }

    /**
     * 婚姻状况选择popup
     */
    private void showMarriagePopup() {
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // The popup content is inflated with a null root, so it takes its size from the
        // PopupWindow constructor below.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_policy_type_list_layout_id_hunyin, null);
        TextView type1Text = view.findViewById(R.id.tv_pop_policytype_1);
        TextView type2Text = view.findViewById(R.id.tv_pop_policytype_2);
        TextView type3Text = view.findViewById(R.id.tv_pop_policytype_3);
        TextView type4Text = view.findViewById(R.id.tv_pop_policytype_4);
        // Titles are read by position 0 to 3, so marryFlagOptions must hold at least four entries.
        // With an empty or shorter list, get throws IndexOutOfBoundsException before the popup is
        // shown.
        type1Text.setText(marryFlagOptions.get(0).getTitle());
        type2Text.setText(marryFlagOptions.get(1).getTitle());
        type3Text.setText(marryFlagOptions.get(2).getTitle());
        type4Text.setText(marryFlagOptions.get(3).getTitle());
        // Full screen width, with the height of its content.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row stores its entry's val in marryFlag and copies the row's title into
                // marriageText. For example, tapping the second row stores
                // marryFlagOptions.get(1).getVal(). The alpha is then restored to full.
                marryFlag = marryFlagOptions.get(0).getVal();
                marriageText.setText(type1Text.getText().toString());
                marriageText.setTextColor(Color.parseColor("#333333"));
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marryFlag = marryFlagOptions.get(1).getVal();
                marriageText.setText(type2Text.getText().toString());
                marriageText.setTextColor(Color.parseColor("#333333"));
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marryFlag = marryFlagOptions.get(2).getVal();
                marriageText.setText(type3Text.getText().toString());
                marriageText.setTextColor(Color.parseColor("#333333"));
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marryFlag = marryFlagOptions.get(3).getVal();
                marriageText.setText(type4Text.getText().toString());
                marriageText.setTextColor(Color.parseColor("#333333"));
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Closing leaves marryFlag and marriageText unchanged.
        view.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Measures with MeasureSpec value 0 (UNSPECIFIED) in both directions, so the content is
        // measured at its natural size.
        view.measure(0, 0);
        // Dims the activity window while the popup is open. Every exit path restores alpha 1f: the
        // option rows, the close button, and the dismiss listener, which also covers a back press.
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);// 取得焦点
        // Outside taps do not dismiss the popup, so it ends by choosing an option, closing, or
        // pressing back (the window is focusable).
        popupWindow.setOutsideTouchable(false);// 点击外部不消失
        // Lets the popup work with the soft keyboard and resize for it instead of being covered.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Shown at the bottom of rootLayout's window, so rootLayout must already be bound and
        // attached before this is called.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 动态添加身份证片段
     *
     * @param parent
     */
    private void addIdCardView(final ViewGroup parent) {
        // 使用LayoutInflater.from(context).inflate()来创建子View
        View cardView = LayoutInflater.from(this).inflate(R.layout.idcard_layout, null);
        // 获取子布局中的控件
        final LinearLayout shenfenzheng = cardView.findViewById(R.id.ll_shenfenzheng);
        // These four fields are overwritten on every call, so after several cards are added they
        // refer to the views of the latest card.
        idTypeTextAlt = cardView.findViewById(R.id.et_text_leixing);
        LinearLayout haoma = cardView.findViewById(R.id.ll_haoma);
        idCardInputAlt = cardView.findViewById(R.id.et_idCard);
        final LinearLayout youxiaoqi = cardView.findViewById(R.id.ll_youxiaoqi);
        final TextView zhengmianTextView = cardView.findViewById(R.id.tv_shenfenf);
        final TextView fanmianTextView = cardView.findViewById(R.id.tv_shenfenc);
        final LinearLayout shenfenkaishi = cardView.findViewById(R.id.ll_shenfenkaishi);
        idStartTextAlt = cardView.findViewById(R.id.et_text_qi);
        final LinearLayout shenfenjieshu = cardView.findViewById(R.id.ll_shenfenjieshu);
        idEndTextAlt = cardView.findViewById(R.id.et_text_mo);
        TextView deleteTextView = cardView.findViewById(R.id.tv_shan);

        // 添加输入监听器
        idCardInputAlt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本改变之前的回调方法
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本改变时的回调方法
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在文本改变之后的回调方法
                // 判断用户输入是否为空
                if (s.toString().isEmpty()) {
                } else {
                }
            }
        });

        // The tag records cardIndex as it is when the card is created.
        cardView.setTag(cardIndex);

        //证件类型选择
        shenfenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the type row and the type text call showPolicyTypePopup with the type text
                // and this card's validity, start and end rows.
                showPolicyTypePopup(idTypeTextAlt, youxiaoqi, shenfenkaishi, shenfenjieshu);
            }
        });

        idTypeTextAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPolicyTypePopup(idTypeTextAlt, youxiaoqi, shenfenkaishi, shenfenjieshu);
            }
        });
        // A new card starts with its validity, start and end rows hidden.
        youxiaoqi.setVisibility(View.GONE);
        shenfenkaishi.setVisibility(View.GONE);
        shenfenjieshu.setVisibility(View.GONE);
        zhengmianTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets cardSideChoice to 1, highlights zhengmian in #17c3d2 and grays fanmian.
                cardSideChoice = 1;
                fanmianTextView.setTextColor(Color.parseColor("#999999"));
                zhengmianTextView.setTextColor(Color.parseColor("#17c3d2"));
                fanmianTextView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                zhengmianTextView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
            }
        });
        fanmianTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardSideChoice = 1;
                fanmianTextView.setTextColor(Color.parseColor("#999999"));
                zhengmianTextView.setTextColor(Color.parseColor("#17c3d2"));
                fanmianTextView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                zhengmianTextView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
            }
        });

        // 设置删除按钮的点击事件
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 删除子布局
                parent.removeView(cardView);
                // Removes this card's view from parent, then removes the certList entry at the
                // current cardIndex and decrements cardIndex. Because cardIndex is an int,
                // remove(int) deletes by position. certList must hold an element at that index, or
                // the call throws IndexOutOfBoundsException; an empty list with cardIndex 0
                // throws, for example.
                Log.d("abcdefg", "onClick: " + cardIndex);

                certList.remove(cardIndex);
                cardIndex--;
            }
        });

        shenfenkaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start row and the start text both call showDatePickerFor with 4 and
                // validStartText, so either tap opens the same picker.
                showDatePickerFor(4, validStartText);
            }
        });

        idStartTextAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerFor(4, validStartText);
            }
        });

        shenfenjieshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end row and the end text both call showDatePickerFor with 5 and
                // validEndText.
                showDatePickerFor(5, validEndText);
            }
        });

        idEndTextAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerFor(5, validEndText);
            }
        });

        // The card is appended last, after every listener is attached. Because it was inflated
        // with a null root, parent gives it default layout params.
        parent.addView(cardView);
    }
}
