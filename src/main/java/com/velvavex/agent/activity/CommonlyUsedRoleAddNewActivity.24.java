/*
 * Collects one family member's details on a single form, checks them, and passes the result to a
 * certificate duplicate check. Per-slot state for up to eleven certificate slots lives in parallel
 * fields: type code, validity type and views. certList holds the slot entities, with cert1Entity
 * seeded at index 0 and later slots appended as they are added. onCreate must bind the layout and
 * seed certList before any tap arrives. onClick routes every tap. Pickers fill fields, the add and
 * delete buttons grow or shrink certList together with cardIndex, and submit runs a fixed chain of
 * checks that stops at the first failure.
 */
package com.velvavex.agent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEntity;
import com.velvavex.agent.entity.ExistEntity;
import com.velvavex.agent.entity.FamilyMemberCerEntityListEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.StringValidator;
import com.velvavex.agent.util.TimeUtil;
import com.velvavex.agent.view.WheelSelectorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, so every tappable row, option and button on the form ends up in
 * onClick and is told apart only by its view id. A new control needs a matching case there, or its
 * taps do nothing.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private WheelSelectorView firstWheelSelector;
    private WheelSelectorView secondWheelSelector;
    private WheelSelectorView thirdWheelSelector;

    /**
     * 基本信息
     */
    private EditText nameEdit;
    /**
     * Optional pinyin or English name. Left empty it is never checked; otherwise submit requires
     * it to pass isAlphanumeric and then isEnglishName, in that order, each with its own message.
     */
    private EditText englishNameEdit;
    /**
     * maleText and femaleText form a two-way toggle. A tap on either gives the chosen one the
     * highlight text colour and outlined drawable and greys the other, while gender records M or
     * F. gender starts at M, so the male option counts as chosen even if neither is tapped.
     */
    private TextView maleText;
    private TextView femaleText;
    /**
     * Holds the placeholder 请选择日期 until a date is picked. Submit treats exactly that text as
     * unset. Once a date is picked, the same text is passed as the birth date to TimeUtil for
     * every age and period check on the certificates.
     */
    private TextView birthDateText;
    /**
     * Holds 请选择关系 until a relation is chosen. Submit rejects the form for as long as the text
     * still equals that placeholder.
     */
    private TextView relationText;
    /**
     * The only required free-text contact field. An empty value gets 请输入手机号; anything else must
     * pass isMobilePhone.
     */
    private EditText phoneEdit;
    /**
     * Optional. It is checked with isEmail only when something was typed.
     */
    private EditText emailEdit;
    /**
     * Optional. A non-empty value must satisfy isSixDigits.
     */
    private EditText postalCodeEdit;
    /**
     * Optional. A non-empty value must pass isDigitsUpTo3 and must also differ from the literal
     * text 0. So 175 is accepted, while 0 is rejected even though it is a short digit string.
     */
    private EditText heightEdit;
    /**
     * Optional. A non-empty value must satisfy isBankCard; a failure is reported with the 16 to 19
     * digit message.
     */
    private EditText bankCardEdit;
    /**
     * Yes/no pair for health insurance. The tapped option is highlighted, and healthInsuranceState
     * becomes 1 for yes or 2 for no. It stays at -1 until either option is tapped, and submit
     * never requires a choice.
     */
    private TextView healthInsuranceYesText;
    private TextView healthInsuranceNoText;
    /**
     * 添加证件按钮
     */
    private RelativeLayout addCertLayout;

    /**
     * 基本信息的错误提示
     */
    private View nameDivider;
    /**
     * Each validated input owns a group of views: a divider or mark, usually a box, and a TextView
     * for the message. On a failed check, submit makes the group visible, fills in the text and
     * returns, so only the first failing field is flagged per tap.
     */
    private View nameErrorMarkBottom;
    /**
     * nameHintMark is hidden only when the name is empty; the length and character-set failures
     * leave it as it was.
     */
    private View nameHintMark;
    private TextView nameErrorText;
    /**
     * Birth date errors use three marks and no message text: submit shows the top and middle marks
     * and hides the bottom one.
     */
    private View birthDateErrorMarkTop;
    private View birthDateErrorMarkMiddle;
    private View birthDateErrorMarkBottom;
    /**
     * Relation errors follow the birth date pattern: divider and middle mark shown, bottom mark
     * hidden, no message text.
     */
    private View relationDivider;
    private View relationErrorMarkMiddle;
    private View relationErrorMarkBottom;
    /**
     * Phone errors share this one group for both the empty message and the format message.
     */
    private View phoneDivider;
    private View phoneErrorBox;
    private TextView phoneErrorText;
    /**
     * English name errors show the divider and this row, and write the message into
     * englishNameHintText rather than a separate error TextView.
     */
    private View englishNameDivider;
    private RelativeLayout englishNameRow;
    private TextView englishNameHintText;
    /**
     * Email failures show the mark and box and set emailErrorText; only a non-empty, badly formed
     * address reaches them.
     */
    private View emailErrorMark;
    private RelativeLayout emailErrorBox;
    private TextView emailErrorText;
    /**
     * Postal code, height and bank card each use a divider, a box and a text view, filled only
     * when a non-empty value fails its validator.
     */
    private View postalCodeDivider;
    private RelativeLayout postalCodeErrorBox;
    private TextView postalCodeErrorText;
    private View heightDivider;
    private RelativeLayout heightErrorBox;
    private TextView heightErrorText;
    private View bankCardDivider;
    private RelativeLayout bankCardErrorBox;
    private TextView bankCardErrorText;

    /**
     * 第一个证件
     */
    private EditText cert1NumEdit;
    /**
     * Judged by the click handlers, cert1ValidTwoText is the fixed-term option and
     * cert1ValidOneText the long-term one. tv_shenfenf highlights Two and sets cert1ValidType to
     * 1; tv_shenfenc highlights One and sets it to 2.
     */
    private TextView cert1ValidOneText;
    private TextView cert1ValidTwoText;
    /**
     * End-date row of the first certificate. It is shown for fixed-term and hidden for long-term,
     * matching the rule that only a fixed-term card needs an end date at submit.
     */
    private LinearLayout validEndLayout;
    /**
     * The first certificate reports its start and end date problems through these groups. Slots 2
     * to 11 report the same problems with toasts instead.
     */
    private View cert1StartErrorMark;
    private RelativeLayout cert1StartErrorBox;
    private TextView cert1StartErrorText;
    private View cert1EndErrorMark;
    private RelativeLayout cert1EndErrorBox;
    private TextView cert1EndErrorText;

    /**
     * 第二至第十一个证件
     */
    private LinearLayout cert2Layout, cert3Layout, cert4Layout, cert5Layout, cert6Layout, cert7Layout, cert8Layout, cert9Layout, cert10Layout, cert11Layout;
    /**
     * Per-slot labels for slots 2 to 11: type, start date, end date and the two validity options.
     * The delete handler resets the type, start and end labels to their placeholder text and the
     * C9C9C9 grey; it leaves the validity options untouched.
     */
    private TextView cert2TypeText, cert2StartText, cert2EndText, cert2ValidOneText, cert2ValidTwoText;
    private TextView cert3TypeText, cert3StartText, cert3EndText, cert3ValidOneText, cert3ValidTwoText;
    private TextView cert4TypeText, cert4StartText, cert4EndText, cert4ValidOneText, cert4ValidTwoText;
    private TextView cert5TypeText, cert5StartText, cert5EndText, cert5ValidOneText, cert5ValidTwoText;
    private TextView cert6TypeText, cert6StartText, cert6EndText, cert6ValidOneText, cert6ValidTwoText;
    private TextView cert7TypeText, cert7StartText, cert7EndText, cert7ValidOneText, cert7ValidTwoText;
    private TextView cert8TypeText, cert8StartText, cert8EndText, cert8ValidOneText, cert8ValidTwoText;
    private TextView cert9TypeText, cert9StartText, cert9EndText, cert9ValidOneText, cert9ValidTwoText;
    private TextView cert10TypeText, cert10StartText, cert10EndText, cert10ValidOneText, cert10ValidTwoText;
    private TextView cert11TypeText, cert11StartText, cert11EndText, cert11ValidOneText, cert11ValidTwoText;
    /**
     * Number fields of slots 2 to 11. The age-band check for a fixed-term ID card in slot n runs
     * only while certnNumEdit has text. Delete clears the field to an empty string.
     */
    private EditText cert2NumEdit, cert3NumEdit, cert4NumEdit, cert5NumEdit, cert6NumEdit, cert7NumEdit, cert8NumEdit, cert9NumEdit, cert10NumEdit, cert11NumEdit;
    /**
     * End-date rows of slots 2 to 11. A row is hidden when its slot switches to long-term and
     * shown again when it switches back to fixed-term.
     */
    private LinearLayout cert2EndLayout, cert3EndLayout, cert4EndLayout, cert5EndLayout, cert6EndLayout, cert7EndLayout, cert8EndLayout, cert9EndLayout, cert10EndLayout, cert11EndLayout;

    /**
     * 证件号码的错误提示
     */
    private View certErrorMark1, certErrorMark2, certErrorMark3, certErrorMark4, certErrorMark5, certErrorMark6, certErrorMark7, certErrorMark8, certErrorMark9, certErrorMark10, certErrorMark11;
    /**
     * Certificate number error groups, numbered by slot. Slot n uses certErrorMarkn, certErrorBoxn
     * and certErrorTextn for both the empty-number and the format messages.
     */
    private RelativeLayout certErrorBox1, certErrorBox2, certErrorBox3, certErrorBox4, certErrorBox5, certErrorBox6, certErrorBox7, certErrorBox8, certErrorBox9, certErrorBox10, certErrorBox11;
    /**
     * The number texts receive either 请输入正确的证件号码 for an empty number or 证件格式错误 for a number
     * rejected by isIdCard or isAlphanumericShort.
     */
    private TextView certErrorText1, certErrorText2, certErrorText3, certErrorText4, certErrorText5, certErrorText6, certErrorText7, certErrorText8, certErrorText9, certErrorText10, certErrorText11;

    /**
     * Stays -1 for a new member; onCreate replaces it with the position extra. Submit copies the
     * built entity's uuid into the duplicate-check request only when editIndex is not -1.
     */
    private int editIndex = -1;
    /**
     * 性别
     */
    private String gender = "M";
    /**
     * 证件有效期类型：1 固定期限，2 长期
     */
    private int cert1ValidType = 1;
    /**
     * Validity types for slots 2 to 11 use the same coding as cert1ValidType: 1 for fixed-term, 2
     * for long-term. All start at 1, so a fresh slot needs an end date at submit until its
     * long-term option is tapped.
     */
    private int cert2ValidType = 1;
    private int cert3ValidType = 1;
    private int cert4ValidType = 1;
    private int cert5ValidType = 1;
    private int cert6ValidType = 1;
    private int cert7ValidType = 1;
    private int cert8ValidType = 1;
    private int cert9ValidType = 1;
    private int cert10ValidType = 1;
    private int cert11ValidType = 1;
    /**
     * 社保：1 有，2 无
     */
    private int healthInsuranceState = -1;
    /**
     * 已添加的证件数量
     */
    private int cardIndex = 0;
    /**
     * 各证件的类型代码
     */
    private int cert2TypeCode = -1;
    /**
     * Type codes for slots 2 to 11. -1 means no type has been chosen, and submit then skips that
     * slot entirely. 1 selects the ID-card rules; any other code gets only the empty check and the
     * isAlphanumericShort format check. Deleting a slot resets its code to -1.
     */
    private int cert3TypeCode = -1;
    private int cert4TypeCode = -1;
    private int cert5TypeCode = -1;
    private int cert6TypeCode = -1;
    private int cert7TypeCode = -1;
    private int cert8TypeCode = -1;
    private int cert9TypeCode = -1;
    private int cert10TypeCode = -1;
    private int cert11TypeCode = -1;
    /**
     * Member list searched by uuid in the rl_tong handlers. The index of the matching entry is
     * what start receives before this screen closes.
     */
    private List<CommonlyUsedInfoNewEntity> commonlyUsedList = new ArrayList<>();
    /**
     * Entities of the certificate slots currently shown. After onCreate, index 0 is always
     * cert1Entity. The add handler appends slots in the order they are added, and the delete
     * handler removes them by postion. Submit reads slot n at index n-1.
     */
    private List<FamilyMemberCerEntityListEntity> certList = new ArrayList<>();
    /**
     * Entity for the first certificate. onCreate adds it to certList at index 0 with postion 0,
     * and no delete case searches for postion 0, so it stays at the head of the list.
     */
    private FamilyMemberCerEntityListEntity cert1Entity = new FamilyMemberCerEntityListEntity();
    /**
     * Type code of the first certificate, -1 until a type is chosen. 1 sends the certificate down
     * the ID-card path at submit, and any other code gets the short alphanumeric check. -1 leaves
     * the number unchecked.
     */
    private int cert1TypeCode = -1;
    /**
     * 已存在成员的uuid
     */
    private String existUuid = "";

    /**
     * Dispatches every tap on the form by view id. Most cases only open a picker or popup or flip
     * a toggle. The add and delete cases keep certList, cardIndex and slot visibility in step.
     * tv_send validates the whole form in a fixed order and returns at the first failure.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes the screen without validating or keeping anything entered.
            case R.id.btn_delete1:
                finish();
                break;
            case R.id.ll_text_shenfen:
            case R.id.et_text_shenfen:
                // The row and its text view share a case, so a tap anywhere on the row behaves the
                // same. Every picker row below uses the same pairing.
                showIdentityPopup();
                break;
            case R.id.ll_text_sheng:
            case R.id.et_text_sheng:
                // The two province rows differ only in the first argument: 1 here, and 2 for the
                // account-region row.
                showProvincePopup(1, 1);
                break;
            case R.id.ll_add:
            case R.id.rl_add:
                // cardIndex counts the extra slots shown, from 0 to 10. It is incremented before
                // the switch, so the first tap takes case 1 and shows slot 2. Case k gives the
                // entity of slot k+1 postion k, appends it to certList and makes its layout
                // visible. For example, the third tap appends cert4Entity with postion 3. A tap
                // past ten matches no case.
                cardIndex++;
                Log.d("abcdefg", "onClick: " + cardIndex);
                switch (cardIndex) {
                    case 1:
                        // The postion stored here is what the tv_de handlers search for later. It
                        // must match the slot's delete case: postion k is found by tv_de(k+1).
                        cert2Entity.setPostion(1);
                        certList.add(cert2Entity);
                        cert2Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        cert3Entity.setPostion(2);
                        certList.add(cert3Entity);
                        cert3Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        cert4Entity.setPostion(3);
                        certList.add(cert4Entity);
                        cert4Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        cert5Entity.setPostion(4);
                        certList.add(cert5Entity);
                        cert5Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        cert6Entity.setPostion(5);
                        certList.add(cert6Entity);
                        cert6Layout.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        cert7Entity.setPostion(6);
                        certList.add(cert7Entity);
                        cert7Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        cert8Entity.setPostion(7);
                        certList.add(cert8Entity);
                        cert8Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        cert9Entity.setPostion(8);
                        certList.add(cert9Entity);
                        cert9Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        cert10Entity.setPostion(9);
                        certList.add(cert10Entity);

                        cert10Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        cert11Entity.setPostion(10);
                        certList.add(cert11Entity);

                        cert11Layout.setVisibility(View.VISIBLE);
                        // Case 10 shows the last slot and hides the add button, so no later add
                        // tap can take cardIndex beyond the cases listed.
                        addCertLayout.setVisibility(View.GONE);
                        break;
                }

                break;
            case R.id.et_text_borth:
            case R.id.ll_borth:
                // The picker code selects the target field. 1 is the birth date; 2 and 3 are the
                // first certificate's start and end dates. Slot n uses 2n+2 for its start and 2n+3
                // for its end, so slot 5 uses 12 and 13.
                showDatePicker(1);
                break;
            case R.id.tv_boy:
                // gender holds M or F for the built entity. This case and the next restyle both
                // options, so exactly one looks selected after any tap.
                gender = "M";
                maleText.setTextColor(Color.parseColor("#17c3d2"));
                femaleText.setTextColor(Color.parseColor("#999999"));
                maleText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                femaleText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            case R.id.tv_girl:
                gender = "F";
                maleText.setTextColor(Color.parseColor("#999999"));
                femaleText.setTextColor(Color.parseColor("#17c3d2"));
                maleText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                femaleText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            case R.id.tv_send:

                // The entity is assembled from the current values before any check runs. It is
                // used only at the end to fill the duplicate-check request, so a failed check
                // simply drops it.
                CommonlyUsedInfoNewEntity entity = buildCommonlyUsedInfo();
                // Name checks run in order: empty, then isLengthBetween2And20, then isChineseName.
                // A one-character name such as 李 passes the first check and fails the second with
                // the 2–20 message.
                if (nameEdit.getText().toString().isEmpty()) {
                    nameDivider.setVisibility(View.VISIBLE);
                    nameErrorMarkBottom.setVisibility(View.VISIBLE);
                    nameHintMark.setVisibility(View.GONE);
                    nameErrorText.setText("请输入姓名");
                    return;
                } else {
                    if (!StringValidator.isLengthBetween2And20(nameEdit.getText().toString())) {
                        nameDivider.setVisibility(View.VISIBLE);
                        nameErrorMarkBottom.setVisibility(View.VISIBLE);
                        nameErrorText.setText("姓名长度应在2-20个字之间");
                        return;
                    }
                    if (!StringValidator.isChineseName(nameEdit.getText().toString())) {
                        nameDivider.setVisibility(View.VISIBLE);
                        nameErrorMarkBottom.setVisibility(View.VISIBLE);
                        nameErrorText.setText("姓名仅支持汉字、下划线_、间隔号·");
                        return;
                    }
                }
                // Only equality with the placeholder text is tested, so any picked date passes.
                // The date itself is first parsed later, by the certificate age checks.
                if (birthDateText.getText().toString().equals("请选择日期")) {
                    birthDateErrorMarkTop.setVisibility(View.VISIBLE);
                    birthDateErrorMarkMiddle.setVisibility(View.VISIBLE);
                    birthDateErrorMarkBottom.setVisibility(View.GONE);
                    return;
                }

                // Relation is required, again tested by equality with the placeholder text.
                if (relationText.getText().toString().equals("请选择关系")) {
                    relationDivider.setVisibility(View.VISIBLE);
                    relationErrorMarkMiddle.setVisibility(View.VISIBLE);
                    relationErrorMarkBottom.setVisibility(View.GONE);
                    return;
                }
                // Phone is required. An empty field and a field failing isMobilePhone each get
                // their own message in the same error group.
                if (!phoneEdit.getText().toString().isEmpty()) {
                    if (!StringValidator.isMobilePhone(phoneEdit.getText().toString())) {
                        phoneDivider.setVisibility(View.VISIBLE);
                        phoneErrorBox.setVisibility(View.VISIBLE);
                        phoneErrorText.setText("请输入正确的手机号");
                        return;
                    }
                } else {
                    phoneDivider.setVisibility(View.VISIBLE);
                    phoneErrorBox.setVisibility(View.VISIBLE);
                    phoneErrorText.setText("请输入手机号");
                    return;
                }
                //判断第一个证件
                if (cert1TypeCode != -1 && cert1TypeCode == 1) {
                    // certList.get(0) is cert1Entity, seeded in onCreate and never removed. The
                    // number is taken from the entity, not from cert1NumEdit.
                    if (certList.get(0).getCertNum().isEmpty()) {
                        certErrorMark1.setVisibility(View.VISIBLE);
                        certErrorBox1.setVisibility(View.VISIBLE);
                        certErrorText1.setText("请输入正确的证件号码");
                        return;
                    } else {
                        // Only type code 1 reaches isIdCard for the first certificate; other types
                        // are checked in the else branch with isAlphanumericShort.
                        if (!StringValidator.isIdCard(certList.get(0).getCertNum())) {
                            certErrorMark1.setVisibility(View.VISIBLE);
                            certErrorBox1.setVisibility(View.VISIBLE);
                            certErrorText1.setText("证件格式错误");
                            return;
                        }
                    }
                    // Type 1 came from cert1TypeCode, but this checks the code stored on the
                    // entity as well, so both must be set before submit goes on.
                    if (certList.get(0).getCertTypeCode() == -1) {
                        showToast("请选择证件类型");
                        return;
                    }
                    // A start date is required for every ID card, whether fixed-term or long-term.
                    if (TextUtils.isEmpty(certList.get(0).getCertEffectiveStartTime())) {
                        cert1StartErrorMark.setVisibility(View.VISIBLE);
                        cert1StartErrorBox.setVisibility(View.VISIBLE);
                        cert1StartErrorText.setText("请选择证件有效期起期");
                        return;
                    }
                    // An end date is required only while cert1ValidType is 1, since the long-term
                    // option hides the end row.
                    if (cert1ValidType == 1) {
                        if (TextUtils.isEmpty(certList.get(0).getCertEffectiveEndTime())) {
                            cert1EndErrorMark.setVisibility(View.VISIBLE);
                            cert1EndErrorBox.setVisibility(View.VISIBLE);
                            cert1EndErrorText.setText("请选择证件有效期止期");
                            return;
                        }
                    }
                    //按办证时的年龄校验有效年限：未满16岁5年，16至25岁10年，26至45岁20年
                    if (cert1ValidType == 1) {
                        // The age-band check uses the text of cert1NumEdit as its gate, and runs
                        // only when that field is not empty.
                        if (!cert1NumEdit.getText().toString().isEmpty()) {
                            Date now = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String beginNow = dateFormat.format(now);
                            // year is the age at the start date, parsed from the string returned
                            // by yearsBetween. A non-numeric result would throw
                            // NumberFormatException and end the tap.
                            int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(0).getCertEffectiveStartTime()));

                            // Age bands set the longest allowed start-to-end span: under 16 allows
                            // 5 years, 16 to 25 allows 10, and 26 to 45 allows 20; 46 or over is
                            // not limited. If yearsBetween gives 22 for birth to start, an end 20
                            // years after the start exceeds 10, and both date groups are marked.
                            if (year < 16) {
                                String yearsBetween = TimeUtil.yearsBetween(certList.get(0).getCertEffectiveStartTime(), certList.get(0).getCertEffectiveEndTime());
                                if (Integer.parseInt(yearsBetween) > 5) {
                                    cert1StartErrorMark.setVisibility(View.VISIBLE);
                                    cert1StartErrorBox.setVisibility(View.VISIBLE);
                                    cert1StartErrorText.setText("身份证有效期有误");
                                    cert1EndErrorMark.setVisibility(View.VISIBLE);
                                    cert1EndErrorBox.setVisibility(View.VISIBLE);
                                    cert1EndErrorText.setText("身份证有效期有误");
                                }
                            } else if (16 <= year && year < 26) {
                                String yearsBetween = TimeUtil.yearsBetween(certList.get(0).getCertEffectiveStartTime(), certList.get(0).getCertEffectiveEndTime());
                                if (Integer.parseInt(yearsBetween) > 10) {
                                    cert1StartErrorMark.setVisibility(View.VISIBLE);
                                    cert1StartErrorBox.setVisibility(View.VISIBLE);
                                    cert1StartErrorText.setText("身份证有效期有误");
                                    cert1EndErrorMark.setVisibility(View.VISIBLE);
                                    cert1EndErrorBox.setVisibility(View.VISIBLE);
                                    cert1EndErrorText.setText("身份证有效期有误");
                                }
                            } else if (26 <= year && year < 46) {
                                String yearsBetween = TimeUtil.yearsBetween(certList.get(0).getCertEffectiveStartTime(), certList.get(0).getCertEffectiveEndTime());
                                if (Integer.parseInt(yearsBetween) > 20) {
                                    cert1StartErrorMark.setVisibility(View.VISIBLE);
                                    cert1StartErrorBox.setVisibility(View.VISIBLE);
                                    cert1StartErrorText.setText("身份证有效期有误");
                                    cert1EndErrorMark.setVisibility(View.VISIBLE);
                                    cert1EndErrorBox.setVisibility(View.VISIBLE);
                                    cert1EndErrorText.setText("身份证有效期有误");
                                }
                            }
                        }
                    } else {
                        // Long-term branch, where cert1ValidType is 2. With no end date, only the
                        // start is checked: it must not precede the birth date and must not lie
                        // after today. beginNow is today formatted as yyyy-MM-dd.
                        Date now = new Date();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String beginNow = dateFormat.format(now);
                        String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(0).getCertEffectiveStartTime());
                        // A '-' anywhere in the periodBetween result is read as a negative
                        // interval, meaning the start precedes the birth date. This test runs
                        // before Integer.parseInt, so a signed value from this call is never
                        // parsed.
                        if (yearsBetween.contains("-")) {
                            cert1StartErrorMark.setVisibility(View.VISIBLE);
                            cert1StartErrorBox.setVisibility(View.VISIBLE);
                            cert1StartErrorText.setText("身份证有效起期有误");
                            return;
                        } else {
                            // periodBetween is called again with the same arguments, and its
                            // result is parsed only after the sign test above has passed.
                            int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(0).getCertEffectiveStartTime()));
                            Log.d("abcdefg", "onClick: " + beginNow);
                            // Today is the upper bound. A start date later than beginNow makes
                            // periodBetween(start, today) contain '-', and the start is rejected
                            // before parsing.
                            if (TimeUtil.periodBetween(certList.get(0).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                cert1StartErrorMark.setVisibility(View.VISIBLE);
                                cert1StartErrorBox.setVisibility(View.VISIBLE);
                                cert1StartErrorText.setText("身份证有效起期有误");
                                return;
                            }
                            int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(0).getCertEffectiveStartTime(), beginNow));
                            // Second guard on the parsed numbers. Any negative bornToStart or
                            // startToNow flags the same start-date error as the '-' tests.
                            if (bornToStart < 0 || startToNow < 0) {
                                cert1StartErrorMark.setVisibility(View.VISIBLE);
                                cert1StartErrorBox.setVisibility(View.VISIBLE);
                                cert1StartErrorText.setText("身份证有效起期有误");
                                return;
                            }
                        }
                    }

                    //止期的月日须与起期相同
                    if (cert1ValidType == 1) {
                        // A fixed-term card must end on the same month and day it started. With
                        // yyyy-MM-dd dates, substring(5, 10) keeps MM-dd: a start of 2015-06-18
                        // and an end of 2035-06-18 both give 06-18 and pass, while 2035-06-19
                        // fails. A date shorter than ten characters would throw here.
                        if (!TextUtils.isEmpty(certList.get(0).getCertEffectiveEndTime())) {
                            String endMonthDay = certList.get(0).getCertEffectiveEndTime().substring(5, 10);
                            String startMonthDay = certList.get(0).getCertEffectiveStartTime().substring(5, 10);
                            if (!endMonthDay.equals(startMonthDay)) {
                                cert1StartErrorMark.setVisibility(View.VISIBLE);
                                cert1StartErrorBox.setVisibility(View.VISIBLE);
                                cert1StartErrorText.setText("身份证有效期有误");
                                cert1EndErrorMark.setVisibility(View.VISIBLE);
                                cert1EndErrorBox.setVisibility(View.VISIBLE);
                                cert1EndErrorText.setText("身份证有效期有误");
                                return;
                            }
                        }
                    }
                } else {
                    // Handles non-ID types for the first certificate. certList always holds
                    // cert1Entity, so the size test passes. The number is checked only once a type
                    // is chosen: an empty number is rejected, and anything else must pass
                    // isAlphanumericShort.
                    if (certList.size() > 0) {
                        if (certList.get(0).getCertNum().isEmpty()) {
                            if (cert1TypeCode != -1) {
                                certErrorMark1.setVisibility(View.VISIBLE);
                                certErrorBox1.setVisibility(View.VISIBLE);
                                certErrorText1.setText("请输入正确的证件号码");
                                return;
                            }
                        } else {
                            if (cert1TypeCode != -1) {
                                if (!StringValidator.isAlphanumericShort(certList.get(0).getCertNum())) {
                                    certErrorMark1.setVisibility(View.VISIBLE);
                                    certErrorBox1.setVisibility(View.VISIBLE);
                                    certErrorText1.setText("证件格式错误");
                                    return;
                                }
                            }
                        }
                    }
                }

                //第二个证件
                if (cert2TypeCode != -1) {
                    // Slot 2 is validated only while a type is chosen and its layout is visible. A
                    // deleted slot is hidden and its type code reset to -1, so it fails both
                    // gates. Slot 2 reads certList index 1.
                    if (cert2Layout.getVisibility() == View.VISIBLE) {

                        // Three-way branch: an empty number fails for any type, type 1 takes the
                        // ID-card path, and any other type gets only the short alphanumeric format
                        // check.
                        if (certList.size() > 1 && certList.get(1).getCertNum().isEmpty()) {
                            certErrorMark2.setVisibility(View.VISIBLE);
                            certErrorBox2.setVisibility(View.VISIBLE);
                            certErrorText2.setText("请输入正确的证件号码");
                            return;
                        } else if (cert2TypeCode != -1 && cert2TypeCode == 1) {
                            if (certList.get(1).getCertNum().isEmpty()) {
                                certErrorMark2.setVisibility(View.VISIBLE);
                                certErrorBox2.setVisibility(View.VISIBLE);
                                certErrorText2.setText("请输入正确的证件号码");
                                return;
                            } else {
                                // Like the first certificate, slot 2 runs isIdCard on type-1
                                // numbers and reports a failure in certErrorText2.
                                if (!StringValidator.isIdCard(certList.get(1).getCertNum())) {
                                    certErrorMark2.setVisibility(View.VISIBLE);
                                    certErrorBox2.setVisibility(View.VISIBLE);
                                    certErrorText2.setText("证件格式错误");
                                    return;
                                }
                            }
                            // From slot 2 onward, a missing type or missing date is reported with
                            // a toast, because these slots have no date error groups.
                            if (certList.get(1).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(1).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            // The end date is required only for fixed-term, read from slot 2's
                            // entity at certList index 1.
                            if (cert2ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(1).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Same age bands as the first certificate: span caps of 5, 10 and 20
                            // years by age at the start. Here the start and end come from slot 2's
                            // entity, and the check is gated on cert2NumEdit having text.
                            if (cert2ValidType == 1) {
                                if (!cert2NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(1).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(1).getCertEffectiveStartTime(), certList.get(1).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(1).getCertEffectiveStartTime(), certList.get(1).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(1).getCertEffectiveStartTime(), certList.get(1).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 2: the start must fall between the birth date and
                                // today. The '-' sign of periodBetween is tested first, then the
                                // parsed values.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(1).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(1).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(1).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(1).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert2ValidType == 1) {
                                // Month-day match for slot 2's fixed-term dates. For example,
                                // 2018-03-09 to 2028-03-09 passes because both give 03-09.
                                if (!TextUtils.isEmpty(certList.get(1).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(1).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(1).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert2TypeCode != 1) {
                            // A non-ID type in slot 2 reaches this check only with a non-empty
                            // number, because the empty case has already returned above.
                            if (!StringValidator.isAlphanumericShort(certList.get(1).getCertNum())) {
                                certErrorMark2.setVisibility(View.VISIBLE);
                                certErrorBox2.setVisibility(View.VISIBLE);
                                certErrorText2.setText("证件格式错误");
                                return;
                            }
                        }
                    }

                }

                //第三个证件
                if (cert3TypeCode != -1) {
                    // Slot 3 follows slot 2's sequence against certList index 2, gated by
                    // cert3TypeCode and the visibility of cert3Layout.
                    if (cert3Layout.getVisibility() == View.VISIBLE) {
                        // The size test keeps this read within the list when fewer than three
                        // entries exist; an empty number then fails for any type.
                        if (certList.size() > 2 && certList.get(2).getCertNum().isEmpty()) {
                            certErrorMark3.setVisibility(View.VISIBLE);
                            certErrorBox3.setVisibility(View.VISIBLE);
                            certErrorText3.setText("请输入正确的证件号码");
                            return;
                        } else if (cert3TypeCode != -1 && cert3TypeCode == 1) {
                            if (certList.get(2).getCertNum().isEmpty()) {
                                certErrorMark3.setVisibility(View.VISIBLE);
                                certErrorBox3.setVisibility(View.VISIBLE);
                                certErrorText3.setText("请输入正确的证件号码");
                                return;
                            }
                            // Entity type, start date and, for fixed-term, end date are required
                            // in turn, each reported by toast.
                            if (certList.get(2).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(2).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert3ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(2).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Age-band span check for slot 3, gated on cert3NumEdit having text,
                            // with the same 5, 10 and 20 year caps.
                            if (cert3ValidType == 1) {
                                if (!cert3NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(2).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(2).getCertEffectiveStartTime(), certList.get(2).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(2).getCertEffectiveStartTime(), certList.get(2).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(2).getCertEffectiveStartTime(), certList.get(2).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 3: the start must not precede the birth date or
                                // lie after today, the same two tests as for slot 2.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(2).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(2).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(2).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(2).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert3ValidType == 1) {
                                // Slot 3's fixed-term end must share the start's MM-dd, cut from
                                // positions 5 to 10 of each date.
                                if (!TextUtils.isEmpty(certList.get(2).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(2).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(2).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert3TypeCode != 1) {
                            // Non-empty numbers of other types in slot 3 must pass
                            // isAlphanumericShort; a failure uses certErrorText3.
                            if (!StringValidator.isAlphanumericShort(certList.get(2).getCertNum())) {
                                certErrorMark3.setVisibility(View.VISIBLE);
                                certErrorBox3.setVisibility(View.VISIBLE);
                                certErrorText3.setText("证件格式错误");
                                return;
                            }
                        }
                    }
                }
                //第四个证件
                if (cert4TypeCode != -1) {
                    // Slot 4 uses certList index 3 and is gated by cert4TypeCode and the
                    // visibility of cert4Layout.
                    if (cert4Layout.getVisibility() == View.VISIBLE) {
                        // The size test keeps this read within the list when fewer than four
                        // entries exist.
                        if (certList.size() > 3 && certList.get(3).getCertNum().isEmpty()) {
                            certErrorMark4.setVisibility(View.VISIBLE);
                            certErrorBox4.setVisibility(View.VISIBLE);
                            certErrorText4.setText("请输入正确的证件号码");
                            return;
                        } else if (cert4TypeCode != -1 && cert4TypeCode == 1) {
                            if (certList.get(3).getCertNum().isEmpty()) {
                                certErrorMark4.setVisibility(View.VISIBLE);
                                certErrorBox4.setVisibility(View.VISIBLE);
                                certErrorText4.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certList.get(3).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(3).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert4ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(3).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Age-band span check for slot 4, gated on cert4NumEdit having text.
                            if (cert4ValidType == 1) {
                                if (!cert4NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(3).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(3).getCertEffectiveStartTime(), certList.get(3).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(3).getCertEffectiveStartTime(), certList.get(3).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(3).getCertEffectiveStartTime(), certList.get(3).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 4: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(3).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(3).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(3).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(3).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert4ValidType == 1) {
                                // Month-day match for slot 4, e.g. start 2020-11-30 requires an
                                // end that also ends in 11-30.
                                if (!TextUtils.isEmpty(certList.get(3).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(3).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(3).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert4TypeCode != 1) {
                            // Format check for other types in slot 4, reported in certErrorText4.
                            if (!StringValidator.isAlphanumericShort(certList.get(3).getCertNum())) {
                                certErrorMark4.setVisibility(View.VISIBLE);
                                certErrorBox4.setVisibility(View.VISIBLE);
                                certErrorText4.setText("证件格式错误");
                                return;
                            }
                        }
                    }
                }
                //第五个证件
                if (cert5TypeCode != -1) {
                    // Slot 5 uses certList index 4, gated by cert5TypeCode and the visibility of
                    // cert5Layout.
                    if (cert5Layout.getVisibility() == View.VISIBLE) {
                        if (certList.size() > 4 && certList.get(4).getCertNum().isEmpty()) {
                            certErrorMark5.setVisibility(View.VISIBLE);
                            certErrorBox5.setVisibility(View.VISIBLE);
                            certErrorText5.setText("请输入正确的证件号码");
                            return;
                        }
                        // From slot 5 on, the type test is a separate if rather than an else-if.
                        // Because the empty-number check above returns, the flow is the same as in
                        // slots 2 to 4.
                        if (cert5TypeCode != -1 && cert5TypeCode == 1) {
                            if (certList.get(4).getCertNum().isEmpty()) {
                                certErrorMark5.setVisibility(View.VISIBLE);
                                certErrorBox5.setVisibility(View.VISIBLE);
                                certErrorText5.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certList.get(4).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(4).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert5ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(4).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Age-band span check for slot 5, gated on cert5NumEdit having text.
                            if (cert5ValidType == 1) {
                                if (!cert5NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(4).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(4).getCertEffectiveStartTime(), certList.get(4).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(4).getCertEffectiveStartTime(), certList.get(4).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(4).getCertEffectiveStartTime(), certList.get(4).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 5: the start must lie between the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(4).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(4).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(4).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(4).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert5ValidType == 1) {
                                // Month-day match for slot 5's fixed-term dates.
                                if (!TextUtils.isEmpty(certList.get(4).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(4).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(4).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert5TypeCode != 1) {
                            // This else attaches to the type-1 if above, so it handles non-empty
                            // numbers of any other type in slot 5.
                            if (!StringValidator.isAlphanumericShort(certList.get(4).getCertNum())) {
                                certErrorMark5.setVisibility(View.VISIBLE);
                                certErrorBox5.setVisibility(View.VISIBLE);
                                certErrorText5.setText("证件格式错误");
                                return;
                            }
                        }
                    }
                }
                //第六个证件
                if (cert6TypeCode != -1) {
                    // Slot 6 uses certList index 5, gated by cert6TypeCode and the visibility of
                    // cert6Layout.
                    if (cert6Layout.getVisibility() == View.VISIBLE) {

                        if (certList.size() > 5 && certList.get(5).getCertNum().isEmpty()) {
                            certErrorMark6.setVisibility(View.VISIBLE);
                            certErrorBox6.setVisibility(View.VISIBLE);
                            certErrorText6.setText("请输入正确的证件号码");
                            return;
                        }
                        // Type-1 path for slot 6; as in slot 5, the empty case has already
                        // returned.
                        if (cert6TypeCode != -1 && cert6TypeCode == 1) {
                            if (certList.get(5).getCertNum().isEmpty()) {
                                certErrorMark6.setVisibility(View.VISIBLE);
                                certErrorBox6.setVisibility(View.VISIBLE);
                                certErrorText6.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certList.get(5).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(5).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert6ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(5).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Age-band span check for slot 6, gated on cert6NumEdit having text.
                            if (cert6ValidType == 1) {
                                if (!cert6NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(5).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(5).getCertEffectiveStartTime(), certList.get(5).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(5).getCertEffectiveStartTime(), certList.get(5).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(5).getCertEffectiveStartTime(), certList.get(5).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 6: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(5).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(5).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(5).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(5).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert6ValidType == 1) {
                                // Month-day match for slot 6's fixed-term dates.
                                if (!TextUtils.isEmpty(certList.get(5).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(5).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(5).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert6TypeCode != 1) {
                            // Format check for other types in slot 6, reported in certErrorText6.
                            if (!StringValidator.isAlphanumericShort(certList.get(5).getCertNum())) {
                                certErrorMark6.setVisibility(View.VISIBLE);
                                certErrorBox6.setVisibility(View.VISIBLE);
                                certErrorText6.setText("证件格式错误");
                                return;
                            }
                        }
                    }
                }
                //第七个证件
                if (cert7TypeCode != -1) {
                    // Slot 7 uses certList index 6, gated by cert7TypeCode and the visibility of
                    // cert7Layout.
                    if (cert7Layout.getVisibility() == View.VISIBLE) {
                        if (certList.size() > 6 && certList.get(6).getCertNum().isEmpty()) {
                            certErrorMark7.setVisibility(View.VISIBLE);
                            certErrorBox7.setVisibility(View.VISIBLE);
                            certErrorText7.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cert7TypeCode != -1 && cert7TypeCode == 1) {
                            if (certList.get(6).getCertNum().isEmpty()) {
                                certErrorMark7.setVisibility(View.VISIBLE);
                                certErrorBox7.setVisibility(View.VISIBLE);
                                certErrorText7.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certList.get(6).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(6).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert7ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(6).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Age-band span check for slot 7, gated on cert7NumEdit having text.
                            if (cert7ValidType == 1) {
                                if (!cert7NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(6).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(6).getCertEffectiveStartTime(), certList.get(6).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(6).getCertEffectiveStartTime(), certList.get(6).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(6).getCertEffectiveStartTime(), certList.get(6).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 7: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(6).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(6).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(6).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(6).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert7ValidType == 1) {
                                // Month-day match for slot 7's fixed-term dates.
                                if (!TextUtils.isEmpty(certList.get(6).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(6).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(6).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert7TypeCode != 1) {
                            // Format check for other types in slot 7, reported in certErrorText7.
                            if (!StringValidator.isAlphanumericShort(certList.get(6).getCertNum())) {
                                certErrorMark7.setVisibility(View.VISIBLE);
                                certErrorBox7.setVisibility(View.VISIBLE);
                                certErrorText7.setText("证件格式错误");
                                return;
                            }
                        }

                    }
                }
                //第八个证件
                if (cert8TypeCode != -1) {
                    // Slot 8 uses certList index 7, gated by cert8TypeCode and the visibility of
                    // cert8Layout.
                    if (cert8Layout.getVisibility() == View.VISIBLE) {
                        if (certList.size() > 7 && certList.get(7).getCertNum().isEmpty()) {
                            certErrorMark8.setVisibility(View.VISIBLE);
                            certErrorBox8.setVisibility(View.VISIBLE);
                            certErrorText8.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cert8TypeCode != -1 && cert8TypeCode == 1) {
                            if (certList.get(7).getCertNum().isEmpty()) {
                                certErrorMark8.setVisibility(View.VISIBLE);
                                certErrorBox8.setVisibility(View.VISIBLE);
                                certErrorText8.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certList.get(7).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(7).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert8ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(7).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Age-band span check for slot 8, gated on cert8NumEdit having text.
                            if (cert8ValidType == 1) {
                                if (!cert8NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(7).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(7).getCertEffectiveStartTime(), certList.get(7).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(7).getCertEffectiveStartTime(), certList.get(7).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(7).getCertEffectiveStartTime(), certList.get(7).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 8: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(7).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(7).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(7).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(7).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert8ValidType == 1) {
                                // Month-day match for slot 8's fixed-term dates.
                                if (!TextUtils.isEmpty(certList.get(7).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(7).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(7).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert8TypeCode != 1) {
                            // Format check for other types in slot 8, reported in certErrorText8.
                            if (!StringValidator.isAlphanumericShort(certList.get(7).getCertNum())) {
                                certErrorMark8.setVisibility(View.VISIBLE);
                                certErrorBox8.setVisibility(View.VISIBLE);
                                certErrorText8.setText("证件格式错误");
                                return;
                            }
                        }

                    }
                }
                //第九个证件
                if (cert9TypeCode != -1) {
                    // Slot 9 uses certList index 8, gated by cert9TypeCode and the visibility of
                    // cert9Layout.
                    if (cert9Layout.getVisibility() == View.VISIBLE) {
                        if (certList.size() > 8 && certList.get(8).getCertNum().isEmpty()) {
                            certErrorMark9.setVisibility(View.VISIBLE);
                            certErrorBox9.setVisibility(View.VISIBLE);
                            certErrorText9.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cert9TypeCode != -1 && cert9TypeCode == 1) {
                            if (certList.get(8).getCertNum().isEmpty()) {
                                certErrorMark9.setVisibility(View.VISIBLE);
                                certErrorBox9.setVisibility(View.VISIBLE);
                                certErrorText9.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certList.get(8).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(8).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert9ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(8).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Age-band span check for slot 9, gated on cert9NumEdit having text.
                            if (cert9ValidType == 1) {
                                if (!cert9NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(8).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(8).getCertEffectiveStartTime(), certList.get(8).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(8).getCertEffectiveStartTime(), certList.get(8).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(8).getCertEffectiveStartTime(), certList.get(8).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 9: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(8).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(8).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(8).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(8).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert9ValidType == 1) {
                                // Month-day match for slot 9's fixed-term dates.
                                if (!TextUtils.isEmpty(certList.get(8).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(8).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(8).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert9TypeCode != 1) {
                            // Format check for other types in slot 9, reported in certErrorText9.
                            if (!StringValidator.isAlphanumericShort(certList.get(8).getCertNum())) {
                                certErrorMark9.setVisibility(View.VISIBLE);
                                certErrorBox9.setVisibility(View.VISIBLE);
                                certErrorText9.setText("证件格式错误");
                                return;
                            }
                        }

                    }
                }

                //第十一个证件
                if (cert11TypeCode != -1) {
                    // Slot 11, at certList index 10, is checked here, before slot 10. When both
                    // slots have problems, the slot 11 message is the one shown.
                    if (cert11Layout.getVisibility() == View.VISIBLE) {
                        if (certList.size() > 10 && certList.get(10).getCertNum().isEmpty()) {
                            certErrorMark11.setVisibility(View.VISIBLE);
                            certErrorBox11.setVisibility(View.VISIBLE);
                            certErrorText11.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cert11TypeCode != -1 && cert11TypeCode == 1) {
                            if (certList.get(10).getCertNum().isEmpty()) {
                                certErrorMark11.setVisibility(View.VISIBLE);
                                certErrorBox11.setVisibility(View.VISIBLE);
                                certErrorText11.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certList.get(10).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(10).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert11ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(10).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Age-band span check for slot 11, gated on cert11NumEdit having text.
                            if (cert11ValidType == 1) {
                                if (!cert11NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(10).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(10).getCertEffectiveStartTime(), certList.get(10).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(10).getCertEffectiveStartTime(), certList.get(10).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(10).getCertEffectiveStartTime(), certList.get(10).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 11: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(10).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(10).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(10).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(10).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert11ValidType == 1) {
                                // Month-day match for slot 11's fixed-term dates.
                                if (!TextUtils.isEmpty(certList.get(10).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(10).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(10).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert11TypeCode != 1) {
                            // Format check for other types in slot 11, reported in
                            // certErrorText11.
                            if (!StringValidator.isAlphanumericShort(certList.get(10).getCertNum())) {
                                certErrorMark11.setVisibility(View.VISIBLE);
                                certErrorBox11.setVisibility(View.VISIBLE);
                                certErrorText11.setText("证件格式错误");
                                return;
                            }
                        }

                    }
                }
                //第十个证件
                if (cert10TypeCode != -1) {
                    // Slot 10, at certList index 9, is the last certificate checked, gated by
                    // cert10TypeCode and the visibility of cert10Layout.
                    if (cert10Layout.getVisibility() == View.VISIBLE) {
                        if (certList.size() > 9 && certList.get(9).getCertNum().isEmpty()) {
                            certErrorMark10.setVisibility(View.VISIBLE);
                            certErrorBox10.setVisibility(View.VISIBLE);
                            certErrorText10.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cert10TypeCode != -1 && cert10TypeCode == 1) {
                            if (certList.get(9).getCertNum().isEmpty()) {
                                certErrorMark10.setVisibility(View.VISIBLE);
                                certErrorBox10.setVisibility(View.VISIBLE);
                                certErrorText10.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certList.get(9).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certList.get(9).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert10ValidType == 1) {
                                if (TextUtils.isEmpty(certList.get(9).getCertEffectiveEndTime())) {
                                    showToast("请选择证件有效期止期");
                                    return;
                                }
                            }
                            // Age-band span check for slot 10, gated on cert10NumEdit having text.
                            if (cert10ValidType == 1) {
                                if (!cert10NumEdit.getText().toString().isEmpty()) {
                                    Date now = new Date();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    String beginNow = dateFormat.format(now);
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certList.get(9).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(9).getCertEffectiveStartTime(), certList.get(9).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                        }
                                        return;
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(9).getCertEffectiveStartTime(), certList.get(9).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certList.get(9).getCertEffectiveStartTime(), certList.get(9).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 10: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(9).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certList.get(9).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certList.get(9).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certList.get(9).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert10ValidType == 1) {
                                // Month-day match for slot 10's fixed-term dates.
                                if (!TextUtils.isEmpty(certList.get(9).getCertEffectiveEndTime())) {
                                    String endMonthDay = certList.get(9).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certList.get(9).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cert10TypeCode != 1) {
                            // Format check for other types in slot 10, reported in
                            // certErrorText10.
                            if (!StringValidator.isAlphanumericShort(certList.get(9).getCertNum())) {
                                certErrorMark10.setVisibility(View.VISIBLE);
                                certErrorBox10.setVisibility(View.VISIBLE);
                                certErrorText10.setText("证件格式错误");
                                return;
                            }
                        }

                    }
                }

                // The optional fields are checked only after every certificate has passed, so an
                // error here never hides a certificate error. An English name runs isAlphanumeric
                // first, with the 2–40 length message.
                if (!englishNameEdit.getText().toString().isEmpty()) {
                    if (!StringValidator.isAlphanumeric(englishNameEdit.getText().toString())) {
                        englishNameDivider.setVisibility(View.VISIBLE);
                        englishNameRow.setVisibility(View.VISIBLE);
                        englishNameHintText.setText("拼音/英文名长度应在2-40个字符之间");
                        return;
                    }
                }
                // Second English name check: isEnglishName, with the letters-and-spaces message.
                // It is reached only when the first check passed.
                if (!englishNameEdit.getText().toString().isEmpty()) {
                    if (!StringValidator.isEnglishName(englishNameEdit.getText().toString())) {
                        englishNameDivider.setVisibility(View.VISIBLE);
                        englishNameRow.setVisibility(View.VISIBLE);
                        englishNameHintText.setText("拼音/英文名仅支持半角英文字母、空格");
                        return;
                    }
                }
                // Email, postal code, height and bank card are each checked only when non-empty,
                // in that order.
                if (!emailEdit.getText().toString().isEmpty()) {
                    if (!StringValidator.isEmail(emailEdit.getText().toString())) {
                        emailErrorMark.setVisibility(View.VISIBLE);
                        emailErrorBox.setVisibility(View.VISIBLE);
                        emailErrorText.setText("电子邮箱格式不正确");
                        return;
                    }
                }
                if (!postalCodeEdit.getText().toString().isEmpty()) {
                    if (!StringValidator.isSixDigits(postalCodeEdit.getText().toString())) {
                        postalCodeDivider.setVisibility(View.VISIBLE);
                        postalCodeErrorBox.setVisibility(View.VISIBLE);
                        postalCodeErrorText.setText("邮政编码格式错误");
                        return;
                    }
                }
                if (!heightEdit.getText().toString().isEmpty()) {
                    // The explicit comparison with 0 rejects a value that isDigitsUpTo3 alone
                    // would accept as a digit string.
                    if (!StringValidator.isDigitsUpTo3(heightEdit.getText().toString()) || heightEdit.getText().toString().equals("0")) {
                        heightDivider.setVisibility(View.VISIBLE);
                        heightErrorBox.setVisibility(View.VISIBLE);
                        heightErrorText.setText("身高须为1-3位整数");
                        return;
                    }
                }
                if (!bankCardEdit.getText().toString().isEmpty()) {
                    if (!StringValidator.isBankCard(bankCardEdit.getText().toString())) {
                        bankCardDivider.setVisibility(View.VISIBLE);
                        bankCardErrorBox.setVisibility(View.VISIBLE);
                        bankCardErrorText.setText("银行卡必须为16-19位数字");
                        return;
                    }
                }
                // Builds the duplicate-check request from the entity assembled at the start of
                // this case: the number and type code of the certificate at certCheckIndex in its
                // list, plus the name.
                ExistEntity existEntity = new ExistEntity();
                existEntity.setCertNum(((FamilyMemberCerEntityListEntity) entity.getFamilyMemberCertEntityList().get(certCheckIndex)).getCertNum());
                existEntity.setCertTypeCode(((FamilyMemberCerEntityListEntity) entity.getFamilyMemberCertEntityList().get(certCheckIndex)).getCertTypeCode());
                existEntity.setName(entity.getName());
                // A new member, with editIndex -1, sends no uuid. An edit passes the entity's uuid
                // along with the certificate.
                if (editIndex != -1) {
                    existEntity.setUuid(entity.getUuid());
                }
                // The last step of a submit that passes every check. The handler does nothing
                // after this call.
                checkCertExists(existEntity, entity, certCheckIndex);
                break;
            case R.id.tv_shenfenf:

                // Switching the first certificate to fixed-term needs no age check. It sets type
                // 1, swaps the highlight and shows the end-date row again.
                cert1ValidType = 1;
                cert1ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert1ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert1ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert1ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                validEndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenc:
                // The check runs before any state changes, so a rejected tap leaves cert1ValidType
                // and the styling as they were. For example, a birth date that gives 45 years to
                // today shows the toast and keeps fixed-term.
                if (!cert1NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert1ValidType = 2;
                cert1ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert1ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert1ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert1ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                validEndLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_guanxi:
            case R.id.et_text_guanxi:
                // Relation, marital status and nationality rows each open their own popup; of the
                // three, only relation is required at submit.
                showRelationPopup();
                break;
            case R.id.ll_hunyin:
            case R.id.et_text_hunyin:
                showMaritalStatusPopup();
                break;
            case R.id.ll_guoji:
            case R.id.et_text_guoji:
                showNationalityPopup();

                break;
            case R.id.ll_shenfenkaishi:
            case R.id.et_text_qi:
                showDatePicker(2);
                break;
            case R.id.ll_shenfenjieshu:
            case R.id.et_text_mo:
                showDatePicker(3);
                break;
            case R.id.ll_kaihudiqu:
            case R.id.et_text_kaihudiqu:
                // Account-region row: the same province popup as the earlier row, but with first
                // argument 2 instead of 1.
                showProvincePopup(2, 1);
                break;
            case R.id.ll_kaihuhang:
            case R.id.et_text_yinhang:
                // Bank row opens its own popup. The bank card number itself is validated
                // separately at submit.
                showBankPopup();
                break;
            case R.id.tv_shebaow:
                // healthInsuranceState is 2 for no and 1 for yes. Both cases restyle both options
                // so that only the chosen one is highlighted.
                healthInsuranceState = 2;
                healthInsuranceYesText.setTextColor(Color.parseColor("#999999"));
                healthInsuranceNoText.setTextColor(Color.parseColor("#17c3d2"));
                healthInsuranceYesText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                healthInsuranceNoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            case R.id.tv_shebaoy:
                healthInsuranceState = 1;
                healthInsuranceYesText.setTextColor(Color.parseColor("#17c3d2"));
                healthInsuranceNoText.setTextColor(Color.parseColor("#999999"));
                healthInsuranceYesText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                healthInsuranceNoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            case R.id.ll_shenfenjieshu2:
            case R.id.et_text_mo2:
                // End-date pickers for slots 2 to 10 use odd codes 2n+3: slot 2 uses 7, up to slot
                // 10 with 23.
                showDatePicker(7);
                break;
            case R.id.ll_shenfenjieshu3:
            case R.id.et_text_mo3:
                showDatePicker(9);
                break;
            case R.id.ll_shenfenjieshu4:
            case R.id.et_text_mo4:
                showDatePicker(11);
                break;
            case R.id.ll_shenfenjieshu5:
            case R.id.et_text_mo5:
                showDatePicker(13);
                break;
            case R.id.ll_shenfenjieshu6:
            case R.id.et_text_mo6:
                showDatePicker(15);
                break;
            case R.id.ll_shenfenjieshu7:
            case R.id.et_text_mo7:
                showDatePicker(17);
                break;
            case R.id.ll_shenfenjieshu8:
            case R.id.et_text_mo8:
                showDatePicker(19);
                break;
            case R.id.ll_shenfenjieshu9:
            case R.id.et_text_mo9:
                showDatePicker(21);
                break;
            case R.id.ll_shenfenjieshu10:
            case R.id.et_text_mo10:
                showDatePicker(23);
                break;
            case R.id.et_text_qi2:
            case R.id.ll_shenfenkaishi2:
                // Start-date pickers for slots 2 to 10 use even codes 2n+2: slot 2 uses 6, up to
                // slot 10 with 22.
                showDatePicker(6);
                break;
            case R.id.et_text_qi3:
            case R.id.ll_shenfenkaishi3:
                showDatePicker(8);
                break;
            case R.id.et_text_qi4:
            case R.id.ll_shenfenkaishi4:
                showDatePicker(10);
                break;
            case R.id.et_text_qi5:
            case R.id.ll_shenfenkaishi5:
                showDatePicker(12);
                break;
            case R.id.et_text_qi6:
            case R.id.ll_shenfenkaishi6:
                showDatePicker(14);
                break;
            case R.id.et_text_qi7:
            case R.id.ll_shenfenkaishi7:
                showDatePicker(16);
                break;
            case R.id.et_text_qi8:
            case R.id.ll_shenfenkaishi8:
                showDatePicker(18);
                break;
            case R.id.et_text_qi9:
            case R.id.ll_shenfenkaishi9:
                showDatePicker(20);
                break;
            case R.id.et_text_qi10:
            case R.id.ll_shenfenkaishi10:
                showDatePicker(22);
                break;
            case R.id.ll_shenfenzheng:
            case R.id.et_text_leixing:
                // Certificate type popups: the first certificate uses showPolicyTypePopup, and
                // slot n uses showPolicyTypePopupn.
                showPolicyTypePopup();
                break;
            case R.id.ll_shenfenzheng2:
            case R.id.et_text_leixing2:
                showPolicyTypePopup2();
                break;
            case R.id.ll_shenfenzheng3:
            case R.id.et_text_leixing3:
                showPolicyTypePopup3();
                break;
            case R.id.ll_shenfenzheng4:
            case R.id.et_text_leixing4:
                showPolicyTypePopup4();
                break;
            case R.id.ll_shenfenzheng5:
            case R.id.et_text_leixing5:
                showPolicyTypePopup5();
                break;
            case R.id.ll_shenfenzheng6:
            case R.id.et_text_leixing6:
                showPolicyTypePopup6();
                break;
            case R.id.ll_shenfenzheng7:
            case R.id.et_text_leixing7:
                showPolicyTypePopup7();
                break;
            case R.id.ll_shenfenzheng8:
            case R.id.et_text_leixing8:
                showPolicyTypePopup8();
                break;
            case R.id.ll_shenfenzheng9:
            case R.id.et_text_leixing9:
                showPolicyTypePopup9();
                break;
            case R.id.ll_shenfenzheng10:
            case R.id.et_text_leixing10:
                showPolicyTypePopup10();
                break;
            case R.id.ll_shenfenzheng11:
            case R.id.et_text_leixing11:
                showPolicyTypePopup11();
                break;
            case R.id.tv_shenfenc2:
                // Long-term for slot 2 follows the same age rule as the first certificate. Only
                // with a number entered, today's age from birth must be at least 46, or the tap is
                // refused before cert2ValidType changes.
                if (!cert2NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert2ValidType = 2;
                cert2ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert2ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert2ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert2ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                // Hiding the end row matches cert2ValidType 2, for which submit no longer requires
                // an end date.
                cert2EndLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shenfenc3:
                // Slot 3 long-term switch: refused while cert3NumEdit has text and the age today
                // is under 46.
                if (!cert3NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert3ValidType = 2;
                cert3ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert3ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert3ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert3ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert3EndLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shenfenc4:
                // Slot 4 long-term switch, with the same age-46 gate on cert4NumEdit.
                if (!cert4NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert4ValidType = 2;
                cert4ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert4ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert4ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert4ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert4EndLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shenfenc5:
                // Slot 5 long-term switch, with the same age-46 gate on cert5NumEdit.
                if (!cert5NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert5ValidType = 2;
                cert5ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert5ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert5ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert5ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert5EndLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shenfenc6:
                // Slot 6 long-term switch, with the same age-46 gate on cert6NumEdit.
                if (!cert6NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert6ValidType = 2;
                cert6ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert6ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert6ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert6ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert6EndLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shenfenc7:
                // Slot 7 long-term switch, with the same age-46 gate on cert7NumEdit.
                if (!cert7NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert7ValidType = 2;
                cert7ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert7ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert7ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert7ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert7EndLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shenfenc8:
                // Slot 8 long-term switch, with the same age-46 gate on cert8NumEdit.
                if (!cert8NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert8ValidType = 2;
                cert8ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert8ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert8ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert8ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert8EndLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shenfenc9:

                // Slot 9 long-term switch, with the same age-46 gate on cert9NumEdit.
                if (!cert9NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert9ValidType = 2;
                cert9ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert9ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert9ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert9ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert9EndLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shenfenc10:

                // Slot 10 long-term switch, with the same age-46 gate on cert10NumEdit.
                if (!cert10NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert10ValidType = 2;
                cert10ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert10ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert10ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert10ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert10EndLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_shenfenc11:

                // Slot 11 long-term switch, with the same age-46 gate on cert11NumEdit.
                if (!cert11NumEdit.getText().toString().isEmpty()) {  //证件号不为空时校验是否已满46岁
                    Date now = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String s = dateFormat.format(now);
                    String yearsBetween = TimeUtil.yearsBetween(birthDateText.getText().toString(), s);
                    if (Integer.parseInt(yearsBetween) < 46) {
                        showToast("身份证有效期有误");
                        return;
                    }
                }
                cert11ValidType = 2;
                cert11ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert11ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert11ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert11ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert11EndLayout.setVisibility(View.GONE);
                break;

            case R.id.tv_shenfenf2:

                // Fixed-term switches for slots 2 to 11 need no check. Each sets its type to 1,
                // highlights the Two option and shows the end row again.
                cert2ValidType = 1;
                cert2ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert2ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert2ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert2ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert2EndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf3:

                cert3ValidType = 1;
                cert3ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert3ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert3ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert3ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert3EndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf4:

                cert4ValidType = 1;
                cert4ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert4ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert4ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert4ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert4EndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf5:

                cert5ValidType = 1;
                cert5ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert5ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert5ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert5ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert5EndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf6:

                cert6ValidType = 1;
                cert6ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert6ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert6ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert6ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert6EndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf7:

                cert7ValidType = 1;
                cert7ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert7ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert7ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert7ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert7EndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf8:

                cert8ValidType = 1;
                cert8ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert8ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert8ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert8ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert8EndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf9:

                cert9ValidType = 1;
                cert9ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert9ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert9ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert9ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert9EndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf10:

                cert10ValidType = 1;
                cert10ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert10ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert10ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert10ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert10EndLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf11:

                cert11ValidType = 1;
                cert11ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert11ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert11ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert11ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert11EndLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_de2:
                // Deleting slot 2 searches certList by postion 1 rather than by index, so it finds
                // the entity wherever it now sits. It resets the labels and number, removes the
                // entry, hides the slot and sets its type code back to -1.
                for (int i = 0; i < certList.size(); i++) {
                    if (certList.get(i).getPostion() == 1) {
                        cert2TypeText.setText("请选择证件类型");
                        cert2TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert2NumEdit.setText("");
                        cert2StartText.setText("请选择证件有效期起期");
                        cert2StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert2EndText.setText("请选择证件有效期止期");
                        cert2EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        // The entry is removed while the loop is still running; i is not adjusted,
                        // so the element that shifts into index i is not examined in this pass.
                        certList.remove(i);
                        cert2Layout.setVisibility(View.GONE);
                        cert2TypeCode = -1;
                        // cardIndex drops by one for each removal, so the next add tap takes the
                        // case one below the current count.
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        // Any removal brings the add button back, including after case 10 had
                        // hidden it.
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.tv_de3:
                for (int i = 0; i < certList.size(); i++) {
                    // Delete for slot 3 searches for postion 2 and resets the slot-3 views and
                    // cert3TypeCode.
                    if (certList.get(i).getPostion() == 2) {
                        cert3TypeText.setText("请选择证件类型");
                        cert3TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert3NumEdit.setText("");
                        cert3StartText.setText("请选择证件有效期起期");
                        cert3StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert3EndText.setText("请选择证件有效期止期");
                        cert3EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        certList.remove(i);
                        cert3Layout.setVisibility(View.GONE);
                        cert3TypeCode = -1;
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.tv_de4:
                for (int i = 0; i < certList.size(); i++) {
                    // Delete for slot 4 searches for postion 3.
                    if (certList.get(i).getPostion() == 3) {
                        cert4TypeText.setText("请选择证件类型");
                        cert4TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert4NumEdit.setText("");
                        cert4StartText.setText("请选择证件有效期起期");
                        cert4StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert4EndText.setText("请选择证件有效期止期");
                        cert4EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        certList.remove(i);
                        cert4Layout.setVisibility(View.GONE);
                        cert4TypeCode = -1;
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.tv_de5:
                for (int i = 0; i < certList.size(); i++) {
                    // Delete for slot 5 searches for postion 4.
                    if (certList.get(i).getPostion() == 4) {
                        cert5TypeText.setText("请选择证件类型");
                        cert5TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert5NumEdit.setText("");
                        cert5StartText.setText("请选择证件有效期起期");
                        cert5StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert5EndText.setText("请选择证件有效期止期");
                        cert5EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        certList.remove(i);
                        cert5Layout.setVisibility(View.GONE);
                        cert5TypeCode = -1;
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.tv_de6:
                for (int i = 0; i < certList.size(); i++) {
                    // Delete for slot 6 searches for postion 5.
                    if (certList.get(i).getPostion() == 5) {
                        cert6TypeText.setText("请选择证件类型");
                        cert6TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert6NumEdit.setText("");
                        cert6StartText.setText("请选择证件有效期起期");
                        cert6StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert6EndText.setText("请选择证件有效期止期");
                        cert6EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        certList.remove(i);
                        cert6Layout.setVisibility(View.GONE);
                        cert6TypeCode = -1;
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_de7:
                for (int i = 0; i < certList.size(); i++) {
                    // Delete for slot 7 searches for postion 6.
                    if (certList.get(i).getPostion() == 6) {
                        cert7TypeText.setText("请选择证件类型");
                        cert7TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert7NumEdit.setText("");
                        cert7StartText.setText("请选择证件有效期起期");
                        cert7StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert7EndText.setText("请选择证件有效期止期");
                        cert7EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        certList.remove(i);
                        cert7Layout.setVisibility(View.GONE);
                        cert7TypeCode = -1;
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_de8:
                for (int i = 0; i < certList.size(); i++) {
                    // Delete for slot 8 searches for postion 7.
                    if (certList.get(i).getPostion() == 7) {
                        cert8TypeText.setText("请选择证件类型");
                        cert8TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert8NumEdit.setText("");
                        cert8StartText.setText("请选择证件有效期起期");
                        cert8StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert8EndText.setText("请选择证件有效期止期");
                        cert8EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        certList.remove(i);
                        cert8Layout.setVisibility(View.GONE);
                        cert8TypeCode = -1;
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_de9:
                for (int i = 0; i < certList.size(); i++) {
                    // Delete for slot 9 searches for postion 8.
                    if (certList.get(i).getPostion() == 8) {
                        cert9TypeText.setText("请选择证件类型");
                        cert9TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert9NumEdit.setText("");
                        cert9StartText.setText("请选择证件有效期起期");
                        cert9StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert9EndText.setText("请选择证件有效期止期");
                        cert9EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        certList.remove(i);
                        cert9Layout.setVisibility(View.GONE);
                        cert9TypeCode = -1;
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_de10:
                for (int i = 0; i < certList.size(); i++) {
                    // Delete for slot 10 searches for postion 9.
                    if (certList.get(i).getPostion() == 9) {
                        cert10TypeText.setText("请选择证件类型");
                        cert10TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert10NumEdit.setText("");
                        cert10StartText.setText("请选择证件有效期起期");
                        cert10StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert10EndText.setText("请选择证件有效期止期");
                        cert10EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        certList.remove(i);
                        cert10Layout.setVisibility(View.GONE);
                        cert10TypeCode = -1;
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_de11:
                for (int i = 0; i < certList.size(); i++) {
                    // Delete for slot 11 searches for postion 10, the last postion the add cases
                    // assign.
                    if (certList.get(i).getPostion() == 10) {
                        cert11TypeText.setText("请选择证件类型");
                        cert11TypeText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert11NumEdit.setText("");
                        cert11StartText.setText("请选择证件有效期起期");
                        cert11StartText.setTextColor(Color.parseColor("#C9C9C9"));
                        cert11EndText.setText("请选择证件有效期止期");
                        cert11EndText.setTextColor(Color.parseColor("#C9C9C9"));
                        certList.remove(i);
                        cert11Layout.setVisibility(View.GONE);
                        cert11TypeCode = -1;
                        cardIndex--;
                        Log.d("abcdefg", "onClick: " + cardIndex);
                        addCertLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.rl_tong:
            case R.id.rl_tong2:
            case R.id.rl_tong3:
            case R.id.rl_tong4:
            case R.id.rl_tong5:
            case R.id.rl_tong6:
            case R.id.rl_tong7:
            case R.id.rl_tong8:
            case R.id.rl_tong9:
            case R.id.rl_tong10:
            case R.id.rl_tong11:

                // Every slot's rl_tong row shares this handler. It looks for the member whose uuid
                // equals existUuid; when none matches, the tap does nothing.
                for (int i = 0; i < commonlyUsedList.size(); i++) {
                    if (commonlyUsedList.get(i).getUuid().equals(existUuid)) {
                        // start receives the index of the match in commonlyUsedList, and this
                        // screen finishes right after.
                        start(this, i);
                        finish();
                    }
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The order matters: the layout must be set before initViews binds its views, and
        // editIndex is read before the list and widget options are loaded.
        super.onCreate(bundle);
        setContentView(R.layout.activity_role_add_new);
        // Absent the position extra, editIndex stays -1, which submit treats as a new member.
        editIndex = getIntent().getIntExtra("position", -1);
        initTitleBar();
        loadCommonlyUsedList();
        loadWidgetOptions();
        initViews();
        // certList is cleared and then seeded with cert1Entity at postion 0. Every submit check
        // relies on index 0 being the first certificate.
        certList.clear();
        cert1Entity.setPostion(0);
        certList.add(cert1Entity);
        // Resets the shared selected position to -1 each time this screen is created.
        AppPreferences.getInstance().setSelectedPosition(-1);
    }

    @Override
    protected void onPause() {
        // Adds nothing to the superclass; form state lives in the fields and views.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Adds nothing to the superclass; the form is not refreshed on resume.
        super.onResume();
    }

}
