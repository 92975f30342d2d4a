/*
 * Copies a saved person record into an Android form screen and puts the activity's selection state
 * in line with it. The form has scalar fields, a gender choice, a relation label, up to eleven
 * certificate rows, contact and body details, health-insurance and tax-identity choices,
 * nationality, marriage status, bank details and two three-level region pickers. fillForm reads
 * each value from a CommonlyUsedInfoNewEntity, writes it to the matching view in dark text, and
 * stores codes in the activity's fields for later submission. Some choices are applied through
 * performClick, so the same click handling runs as for a user tap. Nationality labels only resolve
 * if nationalityList is already filled when fillForm runs.
 */
package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEntity;
import com.velvavex.agent.entity.FamilyMemberCerEntityListEntity;
import com.velvavex.agent.entity.NationalityListEntity;
import com.velvavex.agent.view.WheelSelectorView;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that receives its own view clicks as a View.OnClickListener; every view field below
 * must be bound before fillForm runs, or the first setText throws a NullPointerException.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Display-only labels. Each of the eleven certificate rows has a type label, two validity
     * options, and start and end dates; the rest are pickers whose chosen code is kept in a
     * separate field.
     */
    private TextView nationalityText, relationText, birthDateText, maleText, femaleText,
            cert1TypeText, cert1ValidOneText, cert1ValidTwoText, cert1StartText, cert1EndText,
            cert2TypeText, cert2ValidOneText, cert2ValidTwoText, cert2StartText, cert2EndText,
            cert3TypeText, cert3ValidOneText, cert3ValidTwoText, cert3StartText, cert3EndText,
            cert4TypeText, cert4ValidOneText, cert4ValidTwoText, cert4StartText, cert4EndText,
            cert5TypeText, cert5ValidOneText, cert5ValidTwoText, cert5StartText, cert5EndText,
            cert6TypeText, cert6ValidOneText, cert6ValidTwoText, cert6StartText, cert6EndText,
            cert7TypeText, cert7ValidOneText, cert7ValidTwoText, cert7StartText, cert7EndText,
            cert8TypeText, cert8ValidOneText, cert8ValidTwoText, cert8StartText, cert8EndText,
            cert9TypeText, cert9ValidOneText, cert9ValidTwoText, cert9StartText, cert9EndText,
            cert10TypeText, cert10ValidOneText, cert10ValidTwoText, cert10StartText, cert10EndText,
            cert11TypeText, cert11ValidOneText, cert11ValidTwoText, cert11StartText, cert11EndText,
            healthInsuranceYesText, healthInsuranceNoText, cardHolderNameText, marriageText, faxIdentityText,
            regionText, bankNameText, bankRegionText;
    /**
     * Free-text inputs; cert1NumEdit to cert11NumEdit hold the certificate numbers for rows 1 to
     * 11.
     */
    private EditText nameEdit, englishNameEdit, phoneEdit, cert1NumEdit, cert2NumEdit, cert3NumEdit, cert4NumEdit,
            cert5NumEdit, cert6NumEdit, cert7NumEdit, cert8NumEdit, cert9NumEdit, cert10NumEdit, cert11NumEdit,
            emailEdit, addressEdit, postCodeEdit, heightEdit, weightEdit, incomeEdit, bankCardEdit;
    /**
     * The first certificate has detail rows but no container, so it is always on screen; rows 2 to
     * 11 each have a container that fillForm shows when the record has that many certificates.
     */
    private LinearLayout cert1DetailLayoutA, cert1DetailLayoutB, cert1DetailLayoutC,
            cert2Layout, cert2DetailLayoutA, cert2DetailLayoutB, cert2DetailLayoutC,
            cert3Layout, cert3DetailLayoutA, cert3DetailLayoutB, cert3DetailLayoutC,
            cert4Layout, cert4DetailLayoutA, cert4DetailLayoutB, cert4DetailLayoutC,
            cert5Layout, cert5DetailLayoutA, cert5DetailLayoutB, cert5DetailLayoutC,
            cert6Layout, cert6DetailLayoutA, cert6DetailLayoutB, cert6DetailLayoutC,
            cert7Layout, cert7DetailLayoutA, cert7DetailLayoutB, cert7DetailLayoutC,
            cert8Layout, cert8DetailLayoutA, cert8DetailLayoutB, cert8DetailLayoutC,
            cert9Layout, cert9DetailLayoutA, cert9DetailLayoutB, cert9DetailLayoutC,
            cert10Layout, cert10DetailLayoutA, cert10DetailLayoutB, cert10DetailLayoutC,
            cert11Layout, cert11DetailLayoutA, cert11DetailLayoutB, cert11DetailLayoutC;
    /**
     * Container of the add-certificate control; fillForm hides it once eleven certificates are
     * loaded, which fills every row.
     */
    private RelativeLayout addButtonBox;

    /**
     * Record identifier taken from the loaded info and kept with the form state.
     */
    private String uuid;
    private String gender = "M";//默认男
    /**
     * Certificate entities behind the rows; fillForm replaces it with the record's own list object
     * rather than copying entries into it.
     */
    private List<FamilyMemberCerEntityListEntity> certList = new ArrayList<FamilyMemberCerEntityListEntity>();
    /**
     * Counts the extra certificate rows shown after the first; loading three certificates adds 2,
     * one per row from the second onward.
     */
    private int cardIndex = 0;//计数
    /**
     * cardSlot1 to cardSlot10 hold the type codes of certificates 2 to 11, one position behind the
     * row number; -1 means no type is loaded for that row.
     */
    private int cardSlot1 = -1;
    private int cardSlot2 = -1;
    private int cardSlot3 = -1;
    private int cardSlot4 = -1;
    private int cardSlot5 = -1;
    private int cardSlot6 = -1;
    private int cardSlot7 = -1;
    private int cardSlot8 = -1;
    private int cardSlot9 = -1;
    private int cardSlot10 = -1;
    /**
     * Relation code, -1 while unset; fillForm takes codes 1 to 8 and shows a label for each.
     */
    private int relType = -1;

    /**
     * Validity choice for each certificate row, starting at 1; fillForm clicks the first validity
     * option for 1 and the second for any other value.
     */
    private int cert1ValidType = 1;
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

    private int cert1TypeCode = -1;//证件类型，code
    private WheelSelectorView wheelSelector;

    private String provinceCode;//1级别（省），code
    private String cityCode;//2级别（市），code
    private String regionCode;//3级别（区/县），code

    private String bankProvinceCode;//开户行（省），code
    private String bankCityCode;//开户行（市），code
    private String bankRegionCode;//开户行（区/县），code

    private String marryFlag;//婚姻状态

    //银行
    private String bankCode;
    /**
     * Bank name copied alongside bankCode; it is set from info even when the name is empty.
     */
    private String bankName;
    //国籍
    private List<NationalityListEntity> nationalityList = new ArrayList<NationalityListEntity>();
    /**
     * Code of the matched nationality entry, set only when an entry's tkCode equals the record's
     * nationality.
     */
    private String nationalityCode;

    //行政地区
    private String provinceName = "";
    /**
     * Region names start as empty strings so fillForm can join all three without null checks and
     * test the joined text for emptiness.
     */
    private String cityName = "";
    private String regionName = "";
    //开户行地区
    private String bankProvinceName = "";
    /**
     * Bank-region names follow the same empty-string rule as the address region names, so an unset
     * level adds nothing to the joined label.
     */
    private String bankCityName = "";
    private String bankRegionName = "";

    /**
     * Health-insurance choice, -1 while unset; 1 selects the yes option and any other loaded value
     * selects no.
     */
    private int healthInsuranceFlag = -1;
    /**
     * Tax-identity code, -1 while unset; fillForm handles 1, 2 and 3.
     */
    private int faxIdentity = -1;

    /**
     * Entity held by the activity for the form's data; fillForm writes only the tax identity into
     * it.
     */
    private CommonlyUsedInfoNewEntity entity = new CommonlyUsedInfoNewEntity();

    /**
     * Moves every field of info into the views and the matching activity fields, in a fixed order:
     * name, gender, birthday, relation, phone and uuid, then certificates, contact and body data,
     * choices, nationality, bank, marriage, tax identity and regions. Empty or null values mostly
     * leave the view as it was, so calling it on a blank form sets only what the record carries.
     * Choices that need their selection styling are set with performClick rather than by writing
     * fields.
     */
    private void fillForm(CommonlyUsedInfoNewEntity info) {
        nameEdit.setText(info.getName());
        // Each filled view gets the dark text color #333333, so filled values look different from
        // the view's unfilled styling.
        nameEdit.setTextColor(Color.parseColor("#333333"));
        englishNameEdit.setText(info.getEnglishName());
        englishNameEdit.setTextColor(Color.parseColor("#333333"));
        // getSex must not be null, since equals is called on it; any value other than "M" or "F"
        // leaves gender at its current value and clicks neither option.
        if (info.getSex().equals("M")) {
            gender = "M";
            maleText.performClick();
        } else if (info.getSex().equals("F")) {
            gender = "F";
            femaleText.performClick();
        }
        birthDateText.setText(info.getBirthday());
        birthDateText.setTextColor(Color.parseColor("#333333"));
        // A null or -1 relation skips this block, so both the label and relType keep their
        // previous values.
        if (info.getRelType() != null && info.getRelType() != -1) {
            relType = info.getRelType();
            // Codes 1 to 8 map to self, husband, wife, father, mother, son, daughter and other;
            // any other code is stored in relType but shows no label, though the text color still
            // changes.
            switch (relType) {
                case 1:
                    relationText.setText("本人");
                    break;
                case 2:
                    relationText.setText("丈夫");
                    break;
                case 3:
                    relationText.setText("妻子");
                    break;
                case 4:
                    relationText.setText("父亲");
                    break;
                case 5:
                    relationText.setText("母亲");
                    break;
                case 6:
                    relationText.setText("儿子");
                    break;
                case 7:
                    relationText.setText("女儿");
                    break;
                case 8:
                    relationText.setText("其他");
                    break;
            }
            relationText.setTextColor(Color.parseColor("#333333"));
        }
        phoneEdit.setText(info.getPhone());
        phoneEdit.setTextColor(Color.parseColor("#333333"));
        // uuid is overwritten even when info has none, so a null here clears any earlier
        // identifier.
        uuid = info.getUuid();
        // Every certificate step runs only for a non-empty list, so a null or empty list keeps
        // certList and all certificate rows as they were.
        if (info.getFamilyMemberCertEntityList() != null && info.getFamilyMemberCertEntityList().size() > 0) {
            // Emptying certList here still leaves its final value to the reassignment after the
            // row blocks.
            certList.clear();
            // The first certificate always fills row 1; the size check is always true inside the
            // non-empty branch.
            if (info.getFamilyMemberCertEntityList().size() >= 1) {
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(0).getCertNum())) {
                    cert1NumEdit.setText(info.getFamilyMemberCertEntityList().get(0).getCertNum());
                    cert1NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                // The type code is read only when present; with a null code cert1TypeCode stays at
                // -1 and the detail rows keep their visibility.
                if (info.getFamilyMemberCertEntityList().get(0).getCertTypeCode() != null) {
                    cert1TypeCode = info.getFamilyMemberCertEntityList().get(0).getCertTypeCode();
                    // Row 1 is the only row whose detail rows are also hidden for other types:
                    // type 1 shows all three, any other code hides them.
                    if (cert1TypeCode == 1) {//类型1显示有效期
                        cert1DetailLayoutA.setVisibility(View.VISIBLE);
                        cert1DetailLayoutB.setVisibility(View.VISIBLE);
                        cert1DetailLayoutC.setVisibility(View.VISIBLE);
                    } else {
                        cert1DetailLayoutA.setVisibility(View.GONE);
                        cert1DetailLayoutB.setVisibility(View.GONE);
                        cert1DetailLayoutC.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(0).getCertTypeName())) {
                    cert1TypeText.setText(info.getFamilyMemberCertEntityList().get(0).getCertTypeName());
                    cert1TypeText.setTextColor(Color.parseColor("#333333"));
                }

                // The validity option is clicked only when the first certificate's type is 1,
                // since only then are its detail rows shown; for other types cert1ValidType is
                // stored without a click.
                if (info.getFamilyMemberCertEntityList().get(0).getCertEffectiveType() != null) {
                    cert1ValidType = info.getFamilyMemberCertEntityList().get(0).getCertEffectiveType();
                    if (cert1TypeCode == 1) {
                        // Value 1 clicks the first validity option; 2 or any other value clicks
                        // the second, so an unknown code falls to the second option.
                        if (cert1ValidType == 1) {
                            cert1ValidOneText.performClick();
                        } else {
                            cert1ValidTwoText.performClick();
                        }
                    }
                }

                // Start and end dates are copied as plain strings, with no parsing or range check,
                // and only when non-empty.
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(0).getCertEffectiveStartTime())) {
                    cert1StartText.setText(info.getFamilyMemberCertEntityList().get(0).getCertEffectiveStartTime());
                    cert1StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(0).getCertEffectiveEndTime())) {
                    cert1EndText.setText(info.getFamilyMemberCertEntityList().get(0).getCertEffectiveEndTime());
                    cert1EndText.setTextColor(Color.parseColor("#333333"));
                }

            }

            // Certificate at index 1 goes to row 2. This block and the nine after it follow one
            // pattern: count the row, show its container, copy the number, store the type code in
            // a cardSlot field, show the detail rows for type 1, copy the type name, click a
            // validity option, then copy the dates.
            if (info.getFamilyMemberCertEntityList().size() >= 2) {//第2张证件
                // cardIndex grows by one for each extra row this call shows; it starts from the
                // value it had before the call, not from zero.
                cardIndex++;
                cert2Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(1).getCertNum())) {
                    cert2NumEdit.setText(info.getFamilyMemberCertEntityList().get(1).getCertNum());
                    cert2NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(1).getCertTypeCode() != null) {
                    // The second certificate's type goes into cardSlot1, one position behind its
                    // row number.
                    cardSlot1 = info.getFamilyMemberCertEntityList().get(1).getCertTypeCode();
                    // For rows 2 to 11 the detail rows are only turned visible for type 1 and
                    // never hidden here, so other types keep the layout's default visibility.
                    if (cardSlot1 == 1) {

                        cert2DetailLayoutA.setVisibility(View.VISIBLE);
                        cert2DetailLayoutB.setVisibility(View.VISIBLE);
                        cert2DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(1).getCertTypeName())) {
                    cert2TypeText.setText(info.getFamilyMemberCertEntityList().get(1).getCertTypeName());
                    cert2TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(1).getCertEffectiveType() != null) {
                    cert2ValidType = info.getFamilyMemberCertEntityList().get(1).getCertEffectiveType();
                    // The validity click depends on the row's own cardSlot type, so the option
                    // only changes for rows that show detail rows.
                    if (cardSlot1 == 1) {
                        if (cert2ValidType == 1) {
                            cert2ValidOneText.performClick();
                        } else {
                            cert2ValidTwoText.performClick();
                        }
                    }
                }

                // Dates for row 2 are copied like row 1's: raw strings, only when non-empty.
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(1).getCertEffectiveStartTime())) {
                    cert2StartText.setText(info.getFamilyMemberCertEntityList().get(1).getCertEffectiveStartTime());
                    cert2StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(1).getCertEffectiveEndTime())) {
                    cert2EndText.setText(info.getFamilyMemberCertEntityList().get(1).getCertEffectiveEndTime());
                    cert2EndText.setTextColor(Color.parseColor("#333333"));
                }
            }
            // Index 2 goes to row 3, with its type in cardSlot2; a list of exactly three entries
            // stops after this block.
            if (info.getFamilyMemberCertEntityList().size() >= 3) {//第3张证件
                cardIndex++;
                cert3Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(2).getCertNum())) {
                    cert3NumEdit.setText(info.getFamilyMemberCertEntityList().get(2).getCertNum());
                    cert3NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(2).getCertTypeCode() != null) {
                    // Type code for row 3 is kept in cardSlot2, so for example a type of 1 shows
                    // row 3's detail rows and lets its validity option be clicked.
                    cardSlot2 = info.getFamilyMemberCertEntityList().get(2).getCertTypeCode();
                    if (cardSlot2 == 1) {
                        cert3DetailLayoutA.setVisibility(View.VISIBLE);
                        cert3DetailLayoutB.setVisibility(View.VISIBLE);
                        cert3DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(2).getCertTypeName())) {
                    cert3TypeText.setText(info.getFamilyMemberCertEntityList().get(2).getCertTypeName());
                    cert3TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(2).getCertEffectiveType() != null) {
                    cert3ValidType = info.getFamilyMemberCertEntityList().get(2).getCertEffectiveType();
                    if (cardSlot2 == 1) {
                        if (cert3ValidType == 1) {
                            cert3ValidOneText.performClick();
                        } else {
                            cert3ValidTwoText.performClick();
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(2).getCertEffectiveStartTime())) {
                    cert3StartText.setText(info.getFamilyMemberCertEntityList().get(2).getCertEffectiveStartTime());
                    cert3StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(2).getCertEffectiveEndTime())) {
                    cert3EndText.setText(info.getFamilyMemberCertEntityList().get(2).getCertEffectiveEndTime());
                    cert3EndText.setTextColor(Color.parseColor("#333333"));
                }
            }
            // Index 3 goes to row 4, with its type in cardSlot3.
            if (info.getFamilyMemberCertEntityList().size() >= 4) {//第4张证件
                cardIndex++;
                cert4Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(3).getCertNum())) {
                    cert4NumEdit.setText(info.getFamilyMemberCertEntityList().get(3).getCertNum());
                    cert4NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(3).getCertTypeCode() != null) {
                    // cardSlot3 holds row 4's type; every later validity check for row 4 reads
                    // this field.
                    cardSlot3 = info.getFamilyMemberCertEntityList().get(3).getCertTypeCode();
                    if (cardSlot3 == 1) {
                        cert4DetailLayoutA.setVisibility(View.VISIBLE);
                        cert4DetailLayoutB.setVisibility(View.VISIBLE);
                        cert4DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(3).getCertTypeName())) {
                    cert4TypeText.setText(info.getFamilyMemberCertEntityList().get(3).getCertTypeName());
                    cert4TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(3).getCertEffectiveType() != null) {
                    cert4ValidType = info.getFamilyMemberCertEntityList().get(3).getCertEffectiveType();
                    if (cardSlot3 == 1) {
                        if (cert4ValidType == 1) {
                            cert4ValidOneText.performClick();
                        } else {
                            cert4ValidTwoText.performClick();
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(3).getCertEffectiveStartTime())) {
                    cert4StartText.setText(info.getFamilyMemberCertEntityList().get(3).getCertEffectiveStartTime());
                    cert4StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(3).getCertEffectiveEndTime())) {
                    cert4EndText.setText(info.getFamilyMemberCertEntityList().get(3).getCertEffectiveEndTime());
                    cert4EndText.setTextColor(Color.parseColor("#333333"));
                }
            }
            // Index 4 goes to row 5, with its type in cardSlot4.
            if (info.getFamilyMemberCertEntityList().size() >= 5) {//第5张证件
                cardIndex++;
                cert5Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(4).getCertNum())) {
                    cert5NumEdit.setText(info.getFamilyMemberCertEntityList().get(4).getCertNum());
                    cert5NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(4).getCertTypeCode() != null) {
                    cardSlot4 = info.getFamilyMemberCertEntityList().get(4).getCertTypeCode();
                    if (cardSlot4 == 1) {
                        cert5DetailLayoutA.setVisibility(View.VISIBLE);
                        cert5DetailLayoutB.setVisibility(View.VISIBLE);
                        cert5DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(4).getCertTypeName())) {
                    cert5TypeText.setText(info.getFamilyMemberCertEntityList().get(4).getCertTypeName());
                    cert5TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(4).getCertEffectiveType() != null) {
                    cert5ValidType = info.getFamilyMemberCertEntityList().get(4).getCertEffectiveType();
                    if (cardSlot4 == 1) {
                        if (cert5ValidType == 1) {
                            cert5ValidOneText.performClick();
                        } else {
                            cert5ValidTwoText.performClick();
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(4).getCertEffectiveStartTime())) {
                    cert5StartText.setText(info.getFamilyMemberCertEntityList().get(4).getCertEffectiveStartTime());
                    cert5StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(4).getCertEffectiveEndTime())) {
                    cert5EndText.setText(info.getFamilyMemberCertEntityList().get(4).getCertEffectiveEndTime());
                    cert5EndText.setTextColor(Color.parseColor("#333333"));
                }
            }
            // Index 5 goes to row 6, with its type in cardSlot5.
            if (info.getFamilyMemberCertEntityList().size() >= 6) {//第6张证件
                cardIndex++;
                cert6Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(5).getCertNum())) {
                    cert6NumEdit.setText(info.getFamilyMemberCertEntityList().get(5).getCertNum());
                    cert6NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(5).getCertTypeCode() != null) {
                    cardSlot5 = info.getFamilyMemberCertEntityList().get(5).getCertTypeCode();
                    if (cardSlot5 == 1) {
                        cert6DetailLayoutA.setVisibility(View.VISIBLE);
                        cert6DetailLayoutB.setVisibility(View.VISIBLE);
                        cert6DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(5).getCertTypeName())) {
                    cert6TypeText.setText(info.getFamilyMemberCertEntityList().get(5).getCertTypeName());
                    cert6TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(5).getCertEffectiveType() != null) {
                    cert6ValidType = info.getFamilyMemberCertEntityList().get(5).getCertEffectiveType();
                    if (cardSlot5 == 1) {
                        if (cert6ValidType == 1) {
                            cert6ValidOneText.performClick();
                        } else {
                            cert6ValidTwoText.performClick();
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(5).getCertEffectiveStartTime())) {
                    cert6StartText.setText(info.getFamilyMemberCertEntityList().get(5).getCertEffectiveStartTime());
                    cert6StartText.setTextColor(Color.parseColor("#333333"));
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(5).getCertEffectiveEndTime())) {
                    cert6EndText.setText(info.getFamilyMemberCertEntityList().get(5).getCertEffectiveEndTime());
                    cert6EndText.setTextColor(Color.parseColor("#333333"));
                }
            }
            // Index 6 goes to row 7, with its type in cardSlot6.
            if (info.getFamilyMemberCertEntityList().size() >= 7) {//第7张证件
                cardIndex++;
                cert7Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(6).getCertNum())) {
                    cert7NumEdit.setText(info.getFamilyMemberCertEntityList().get(6).getCertNum());
                    cert7NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(6).getCertTypeCode() != null) {
                    cardSlot6 = info.getFamilyMemberCertEntityList().get(6).getCertTypeCode();
                    if (cardSlot6 == 1) {
                        cert7DetailLayoutA.setVisibility(View.VISIBLE);
                        cert7DetailLayoutB.setVisibility(View.VISIBLE);
                        cert7DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(6).getCertTypeName())) {
                    cert7TypeText.setText(info.getFamilyMemberCertEntityList().get(6).getCertTypeName());
                    cert7TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(6).getCertEffectiveType() != null) {
                    cert7ValidType = info.getFamilyMemberCertEntityList().get(6).getCertEffectiveType();
                    if (cardSlot6 == 1) {
                        if (cert7ValidType == 1) {
                            cert7ValidOneText.performClick();
                        } else {
                            cert7ValidTwoText.performClick();
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(6).getCertEffectiveStartTime())) {
                    cert7StartText.setText(info.getFamilyMemberCertEntityList().get(6).getCertEffectiveStartTime());
                    cert7StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(6).getCertEffectiveEndTime())) {
                    cert7EndText.setText(info.getFamilyMemberCertEntityList().get(6).getCertEffectiveEndTime());
                    cert7EndText.setTextColor(Color.parseColor("#333333"));
                }
            }

            // Index 7 goes to row 8, with its type in cardSlot7.
            if (info.getFamilyMemberCertEntityList().size() >= 8) {//第8张证件
                cardIndex++;
                cert8Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(7).getCertNum())) {
                    cert8NumEdit.setText(info.getFamilyMemberCertEntityList().get(7).getCertNum());
                    cert8NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(7).getCertTypeCode() != null) {
                    cardSlot7 = info.getFamilyMemberCertEntityList().get(7).getCertTypeCode();
                    if (cardSlot7 == 1) {
                        cert8DetailLayoutA.setVisibility(View.VISIBLE);
                        cert8DetailLayoutB.setVisibility(View.VISIBLE);
                        cert8DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(7).getCertTypeName())) {
                    cert8TypeText.setText(info.getFamilyMemberCertEntityList().get(7).getCertTypeName());
                    cert8TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(7).getCertEffectiveType() != null) {
                    cert8ValidType = info.getFamilyMemberCertEntityList().get(7).getCertEffectiveType();
                    if (cardSlot7 == 1) {
                        if (cert8ValidType == 1) {
                            cert8ValidOneText.performClick();
                        } else {
                            cert8ValidTwoText.performClick();
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(7).getCertEffectiveStartTime())) {
                    cert8StartText.setText(info.getFamilyMemberCertEntityList().get(7).getCertEffectiveStartTime());
                    cert8StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(7).getCertEffectiveEndTime())) {
                    cert8EndText.setText(info.getFamilyMemberCertEntityList().get(7).getCertEffectiveEndTime());
                    cert8EndText.setTextColor(Color.parseColor("#333333"));
                }
            }

            // Index 8 goes to row 9, with its type in cardSlot8.
            if (info.getFamilyMemberCertEntityList().size() >= 9) {//第9张证件
                cardIndex++;
                cert9Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(8).getCertNum())) {
                    cert9NumEdit.setText(info.getFamilyMemberCertEntityList().get(8).getCertNum());
                    cert9NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(8).getCertTypeCode() != null) {
                    cardSlot8 = info.getFamilyMemberCertEntityList().get(8).getCertTypeCode();
                    if (cardSlot8 == 1) {
                        cert9DetailLayoutA.setVisibility(View.VISIBLE);
                        cert9DetailLayoutB.setVisibility(View.VISIBLE);
                        cert9DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(8).getCertTypeName())) {
                    cert9TypeText.setText(info.getFamilyMemberCertEntityList().get(8).getCertTypeName());
                    cert9TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(8).getCertEffectiveType() != null) {
                    cert9ValidType = info.getFamilyMemberCertEntityList().get(8).getCertEffectiveType();
                    if (cardSlot8 == 1) {
                        if (cert9ValidType == 1) {
                            cert9ValidOneText.performClick();
                        } else {
                            cert9ValidTwoText.performClick();
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(8).getCertEffectiveStartTime())) {
                    cert9StartText.setText(info.getFamilyMemberCertEntityList().get(8).getCertEffectiveStartTime());
                    cert9StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(8).getCertEffectiveEndTime())) {
                    cert9EndText.setText(info.getFamilyMemberCertEntityList().get(8).getCertEffectiveEndTime());
                    cert9EndText.setTextColor(Color.parseColor("#333333"));
                }
            }

            // Index 9 goes to row 10, with its type in cardSlot9.
            if (info.getFamilyMemberCertEntityList().size() >= 10) {//第10张证件
                cardIndex++;
                cert10Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(9).getCertNum())) {
                    cert10NumEdit.setText(info.getFamilyMemberCertEntityList().get(9).getCertNum());
                    cert10NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(9).getCertTypeCode() != null) {
                    cardSlot9 = info.getFamilyMemberCertEntityList().get(9).getCertTypeCode();
                    if (cardSlot9 == 1) {
                        cert10DetailLayoutA.setVisibility(View.VISIBLE);
                        cert10DetailLayoutB.setVisibility(View.VISIBLE);
                        cert10DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(9).getCertTypeName())) {
                    cert10TypeText.setText(info.getFamilyMemberCertEntityList().get(9).getCertTypeName());
                    cert10TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(9).getCertEffectiveType() != null) {
                    cert10ValidType = info.getFamilyMemberCertEntityList().get(9).getCertEffectiveType();
                    if (cardSlot9 == 1) {
                        if (cert10ValidType == 1) {
                            cert10ValidOneText.performClick();
                        } else {
                            cert10ValidTwoText.performClick();
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(9).getCertEffectiveStartTime())) {
                    cert10StartText.setText(info.getFamilyMemberCertEntityList().get(9).getCertEffectiveStartTime());
                    cert10StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(9).getCertEffectiveEndTime())) {
                    cert10EndText.setText(info.getFamilyMemberCertEntityList().get(9).getCertEffectiveEndTime());
                    cert10EndText.setTextColor(Color.parseColor("#333333"));
                }
            }

            // Index 10 goes to row 11, the last row, with its type in cardSlot10; entries beyond
            // index 10 have no row and are only numbered below.
            if (info.getFamilyMemberCertEntityList().size() >= 11) {//第11张证件
                cardIndex++;
                cert11Layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(10).getCertNum())) {
                    cert11NumEdit.setText(info.getFamilyMemberCertEntityList().get(10).getCertNum());
                    cert11NumEdit.setTextColor(Color.parseColor("#333333"));
                }
                if (info.getFamilyMemberCertEntityList().get(10).getCertTypeCode() != null) {
                    // cardSlot10 holds the type of the eleventh certificate, the highest row the
                    // form can show.
                    cardSlot10 = info.getFamilyMemberCertEntityList().get(10).getCertTypeCode();
                    if (cardSlot10 == 1) {
                        cert11DetailLayoutA.setVisibility(View.VISIBLE);
                        cert11DetailLayoutB.setVisibility(View.VISIBLE);
                        cert11DetailLayoutC.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(10).getCertTypeName())) {
                    cert11TypeText.setText(info.getFamilyMemberCertEntityList().get(10).getCertTypeName());
                    cert11TypeText.setTextColor(Color.parseColor("#333333"));
                }

                if (info.getFamilyMemberCertEntityList().get(10).getCertEffectiveType() != null) {
                    cert11ValidType = info.getFamilyMemberCertEntityList().get(10).getCertEffectiveType();
                    if (cardSlot10 == 1) {
                        if (cert11ValidType == 1) {
                            cert11ValidOneText.performClick();
                        } else {
                            cert11ValidTwoText.performClick();
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(10).getCertEffectiveStartTime())) {
                    cert11StartText.setText(info.getFamilyMemberCertEntityList().get(10).getCertEffectiveStartTime());
                    cert11StartText.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(info.getFamilyMemberCertEntityList().get(10).getCertEffectiveEndTime())) {
                    cert11EndText.setText(info.getFamilyMemberCertEntityList().get(10).getCertEffectiveEndTime());
                    cert11EndText.setTextColor(Color.parseColor("#333333"));
                }
            }
            // certList now refers to info's own list, so the position numbers set next change the
            // entities inside info as well.
            certList = info.getFamilyMemberCertEntityList();
            // Each entity gets its list index as its position, 0 for the first; for eleven
            // certificates the positions run 0 to 10, matching rows 1 to 11.
            for (int i = 0; i < certList.size(); i++) {
                certList.get(i).setPostion(i);
            }
            // More than ten entries means all eleven rows are taken, so adding another is hidden;
            // with ten or fewer the box keeps its current visibility.
            if (certList.size() > 10) {
                addButtonBox.setVisibility(View.GONE);
            }
        }
        // Email, address and postcode follow one rule: copied only when non-empty, otherwise the
        // views keep what they show.
        if (!TextUtils.isEmpty(info.getEmail())) {
            emailEdit.setText(info.getEmail());
            emailEdit.setTextColor(Color.parseColor("#333333"));
        }
        if (!TextUtils.isEmpty(info.getAddress())) {
            addressEdit.setText(info.getAddress());
            addressEdit.setTextColor(Color.parseColor("#333333"));
        }
        if (!TextUtils.isEmpty(info.getPostCode())) {
            postCodeEdit.setText(info.getPostCode());
            postCodeEdit.setTextColor(Color.parseColor("#333333"));
        }
        // Height and weight of 0.0 count as unset and are not shown; other values are written with
        // toString, so 170 shows as "170.0" if the getter returns a Double.
        if (info.getHeight() != null && info.getHeight().doubleValue() != 0.0) {
            heightEdit.setText(info.getHeight().toString());
            heightEdit.setTextColor(Color.parseColor("#333333"));
        }
        if (info.getWeight() != null && info.getWeight().doubleValue() != 0.0) {
            weightEdit.setText(info.getWeight().toString());
            weightEdit.setTextColor(Color.parseColor("#333333"));
        }
        // An income of 0 counts as unset in the same way, so a real zero income is not shown.
        if (info.getIncome() != null && info.getIncome() != 0) {
            incomeEdit.setText(info.getIncome().toString());
            incomeEdit.setTextColor(Color.parseColor("#333333"));
        }
        // A null or -1 flag is skipped; 1 clicks yes, and any other value, such as 0 or 2, clicks
        // no, with the click also applying the selection styling.
        if (info.getHealthInsuranceFlag() != null && info.getHealthInsuranceFlag() != -1) {
            healthInsuranceFlag = info.getHealthInsuranceFlag();
            if (healthInsuranceFlag == 1) {
                healthInsuranceYesText.performClick();
            } else {
                healthInsuranceNoText.performClick();
            }
        }
        // Holder name and card number are copied only when non-empty.
        if (!TextUtils.isEmpty(info.getCardHolderName())) {
            cardHolderNameText.setText(info.getCardHolderName());
            cardHolderNameText.setTextColor(Color.parseColor("#333333"));
        }

        if (!TextUtils.isEmpty(info.getCardNumber())) {
            bankCardEdit.setText(info.getCardNumber());
            bankCardEdit.setTextColor(Color.parseColor("#333333"));
        }
        // Nationality needs both a record code and a loaded nationalityList; otherwise
        // nationalityCode and the label stay as they were.
        if (!TextUtils.isEmpty(info.getNationality()) && nationalityList != null && nationalityList.size() > 0) {
            for (int i = 0; i < nationalityList.size(); i++) {
                // getTkCode must not be null for any entry scanned; the loop has no break, so with
                // duplicate codes the last matching entry decides the shown name.
                if (nationalityList.get(i).getTkCode().equals(info.getNationality())) {
                    nationalityCode = nationalityList.get(i).getTkCode();
                    nationalityText.setText(nationalityList.get(i).getNameZh());
                    nationalityText.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

        // The bank is applied only when a bank code exists; the name is copied alongside it
        // without its own emptiness check.
        if (!TextUtils.isEmpty(info.getBankCode())) {
            bankCode = info.getBankCode();
            bankName = info.getBankName();
            bankNameText.setText(info.getBankName());
            bankNameText.setTextColor(Color.parseColor("#333333"));
        }

        // marryFlag is stored for any non-empty value, but only "1" to "4" set a label (unmarried,
        // married, widowed, divorced); another value keeps the old label and still gets the dark
        // color.
        if (!TextUtils.isEmpty(info.getMarryFlag())) {
            marryFlag = info.getMarryFlag();

            if (info.getMarryFlag().equals("1")) {
                marriageText.setText("未婚");
            } else if (info.getMarryFlag().equals("2")) {
                marriageText.setText("已婚");
            } else if (info.getMarryFlag().equals("3")) {
                marriageText.setText("丧偶");
            } else if (info.getMarryFlag().equals("4")) {
                marriageText.setText("离婚");
            }
            marriageText.setTextColor(Color.parseColor("#333333"));
        }

        // This check runs before faxIdentity is replaced below, so it copies into entity the value
        // the field held before this call; on a first call with the default -1 nothing is copied.
        if (faxIdentity != -1) {
            entity.setFaxIdentity(faxIdentity);
        }
        // Any non-null code is stored in faxIdentity, but only 1, 2 and 3 set a label; other codes
        // leave the label text and still recolor it.
        if (info.getFaxIdentity() != null) {
            faxIdentity = info.getFaxIdentity();
            if (info.getFaxIdentity() == 1) {
                faxIdentityText.setText("仅为中国税收居民");
            } else if (info.getFaxIdentity() == 2) {
                faxIdentityText.setText("仅为非居民");
            } else if (info.getFaxIdentity() == 3) {
                faxIdentityText.setText("既是中国税收居民又是其他国家(地区)税收居民）");
            }
            faxIdentityText.setTextColor(Color.parseColor("#333333"));
        }

        // Each region level is taken as a name and code pair, and only when the name is non-empty,
        // so an empty name keeps that level's earlier name and code.
        if (!TextUtils.isEmpty(info.getProvinceName())) {
            provinceName = info.getProvinceName();
            provinceCode = info.getProvinceCode();
        }

        if (!TextUtils.isEmpty(info.getCityName())) {
            cityName = info.getCityName();
            cityCode = info.getCityCode();
        }
        if (!TextUtils.isEmpty(info.getRegionName())) {
            regionName = info.getRegionName();
            regionCode = info.getRegionCode();
        }
        // The label is the three names joined with no separator; for province "A", city "B" and an
        // empty region it reads "AB", and it is set only when at least one name is non-empty.
        if (!TextUtils.isEmpty(provinceName + cityName + regionName)) {
            regionText.setText(provinceName + cityName + regionName);
            regionText.setTextColor(Color.parseColor("#333333"));
        }
        // Bank-region levels follow the address-region rule: name and code are replaced together,
        // only for a non-empty name.
        if (!TextUtils.isEmpty(info.getBankProvinceName())) {
            bankProvinceName = info.getBankProvinceName();
            bankProvinceCode = info.getBankProvinceCode();
        }

        if (!TextUtils.isEmpty(info.getBankCityName())) {
            bankCityName = info.getBankCityName();
            bankCityCode = info.getBankCityCode();
        }
        if (!TextUtils.isEmpty(info.getBankRegionName())) {
            bankRegionName = info.getBankRegionName();
            bankRegionCode = info.getBankRegionCode();
        }

        // The bank-region label joins the three bank names in the same way, so it is left
        // unchanged only when all three are empty.
        if (!TextUtils.isEmpty(bankProvinceName + bankCityName + bankRegionName)) {
            bankRegionText.setText(bankProvinceName + bankCityName + bankRegionName);
            bankRegionText.setTextColor(Color.parseColor("#333333"));
        }
    }

}
