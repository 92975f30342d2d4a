/*
 * Builds the record for one commonly used person from the activity's form. It copies the form's
 * text, the picked codes and the flags kept in fields onto one shared CommonlyUsedInfoNewEntity
 * and returns it. Certificate rows are matched by position: row 0 of certList takes the first
 * certificate's views and cert1TypeCode, and row N takes the views numbered N+1 and cardSlotN.
 * showOptionRows and buildCommonlyUsedInfo share the view fields, so those views must be bound
 * before either runs, and certList must already hold one entry per certificate block on screen.
 */
package com.velvavex.agent.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEntity;
import com.velvavex.agent.entity.FamilyMemberCerEntityListEntity;
import com.velvavex.agent.prefs.AppPreferences;
import java.util.ArrayList;
import java.util.List;

public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText incomeEdit;
    private EditText weightEdit;
    private EditText heightEdit;
    private EditText nameEdit,englishNameEdit;
    private TextView maleText,femaleText,birthDateText;
    private EditText phoneEdit;
    /**
     * Stays -1 for a new record; any other value makes buildCommonlyUsedInfo copy uuid onto the
     * entity so the record being edited keeps its id.
     */
    private int editIndex = -1;
    /**
     * Sent as the sex value; starts as "M", and the male and female labels are read but never used
     * for it.
     */
    private String gender = "M";
    private String uuid;
    private View professionLayout;
    /**
     * One instance for the whole activity, changed in place on each build; setters skipped for
     * blank input leave earlier values on it.
     */
    private CommonlyUsedInfoNewEntity entity = new CommonlyUsedInfoNewEntity();
    private TextView cert1TypeText,cert2TypeText,cert3TypeText,cert4TypeText,cert5TypeText,cert6TypeText,
            cert7TypeText,cert8TypeText,cert9TypeText,cert10TypeText,cert11TypeText;
    private TextView validStartText,validEndText;

    private TextView cert2StartText,cert2EndText;
    private TextView cert3StartText,cert3EndText;
    private TextView cert4StartText,cert4EndText;
    private TextView cert5StartText,cert5EndText;
    private TextView cert6StartText,cert6EndText;
    private TextView cert7StartText,cert7EndText;
    private TextView cert8StartText,cert8EndText;
    private TextView cert9StartText,cert9EndText;
    private TextView cert10StartText,cert10EndText;
    private TextView cert11StartText,cert11EndText;
    /**
     * Copied to the entity on every build, so the -1 start value is sent if no relation type was
     * picked.
     */
    private int relType = -1;
    private EditText idNumberEdit,cert2NumEdit,cert3NumEdit,cert4NumEdit,cert5NumEdit,cert6NumEdit;
    private EditText cert7NumEdit,cert8NumEdit,cert9NumEdit,cert10NumEdit,cert11NumEdit;
    private EditText addressEdit2;

    /**
     * Validity type for the certificate views numbered 2 to 11; a value reaches the entity only
     * when that row's cardSlot is 1.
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
     * Stays -1 until picked; only a picked value is sent, as the health insurance flag.
     */
    private int certTypeIndex = -1;


    /**
     * Picked type code for each extra certificate row; cardSlotN belongs to certList index N and
     * the views numbered N+1, so cardSlot1 drives row 1 and cert2TypeText. At -1 the row's type
     * code is left as it was.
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
     * One entry per certificate block; buildCommonlyUsedInfo reads index 0 with no size check, so
     * the list must never be empty when it runs.
     */
    private List<FamilyMemberCerEntityListEntity> certList = new ArrayList<>();
    /**
     * Gets the same values as certList index 0; cert2Entity to cert11Entity do the same for
     * indexes 1 to 10, and only certList is attached to the entity.
     */
    private FamilyMemberCerEntityListEntity defaultMember = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert2Entity = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert3Entity = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert4Entity = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert5Entity = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert6Entity = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert7Entity = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert8Entity = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert9Entity = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert10Entity = new FamilyMemberCerEntityListEntity();
    private FamilyMemberCerEntityListEntity cert11Entity = new FamilyMemberCerEntityListEntity();

    /**
     * Type code of the first certificate; at -1 no type code is written for row 0, and only the
     * value 1 lets cert1ValidType be written.
     */
    private int cert1TypeCode = -1;
    private int cert1ValidType = 1;

    /**
     * Declared as an address view, but its text is sent as the card holder name.
     */
    private TextView addressEdit;
    private EditText bankCardEdit;

    private String bankCode;
    private String bankName;
    private EditText email;
    /**
     * Starts empty; its text is sent as the province name, while provinceCode2 is sent as the
     * province code.
     */
    private String provinceCode = "";
    private String cityCode;
    private String nationalityCode;

    private TextView regionText,bankRegionText;
    private View stepViewI,stepViewJ;
    private String marryFlag;
    /**
     * Its text is sent as the post code, not as an address.
     */
    private EditText companyAddressEdit;
    private View bankCardInfoLayout;
    private View maritalStatusLayout,educationBackgroundLayout;
    private View addresseeLayout,mailboxLayout,postcodeLayout,phoneLayout;
    private View annualIncomeLayout;
    private View stepViewM;
    private View heightLayout;

    private View extraView;
    private RelativeLayout extraLayout;

    /**
     * Stays -1 until chosen; only a chosen value is written to the entity.
     */
    private int faxIdentity = -1;

    /**
     * Starts empty; its text is sent as the region name, and districtCode is sent as the region
     * code.
     */
    private String communityCode = "";
    private String districtCode;
    private String provinceCode2;
    private String cityName = "";

    /**
     * Bank location parts: bankProvinceCode holds the province name, bankCityCode the province
     * code, bankCityCode2 the city code, and the name fields start empty so a blank one is
     * skipped.
     */
    private String bankProvinceCode = "";
    private String bankCityCode,bankCityCode2;
    private String bankRegionCode;
    private String bankCityName = "";
    private String bankRegionName = "";

    /**
     * Makes every optional row and its step divider visible; it only changes visibility, so
     * entered values stay in the views and are still read by buildCommonlyUsedInfo.
     */
    private void showOptionRows() {

        bankCardInfoLayout.setVisibility(View.VISIBLE);

        phoneLayout.setVisibility(View.VISIBLE);
        maritalStatusLayout.setVisibility(View.VISIBLE);

        educationBackgroundLayout.setVisibility(View.VISIBLE);
        addresseeLayout.setVisibility(View.VISIBLE);
        mailboxLayout.setVisibility(View.VISIBLE);

        stepViewI.setVisibility(View.VISIBLE);
        stepViewJ.setVisibility(View.VISIBLE);
        professionLayout.setVisibility(View.VISIBLE);

        heightLayout.setVisibility(View.VISIBLE);
        stepViewM.setVisibility(View.VISIBLE);
        annualIncomeLayout.setVisibility(View.VISIBLE);
        postcodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the form into the shared entity and returns that same object. Name, English name,
     * birthday, phone, sex, relation type and the saved user id are always set, even when blank.
     * Optional text is set only when non-empty, and picked values only when they differ from -1.
     * Height, weight and income are parsed, so text that is not a number throws
     * NumberFormatException. The birthday label is copied as shown, with no placeholder check.
     */
    private CommonlyUsedInfoNewEntity buildCommonlyUsedInfo() {
        String nameStr = nameEdit.getText().toString();
        String englishName = englishNameEdit.getText().toString();
        String maleStr = maleText.getText().toString();
        String femaleStr = femaleText.getText().toString();
        String birthDateStr = birthDateText.getText().toString();
        String phoneStr = phoneEdit.getText().toString();

        entity.setName(nameStr);
        entity.setEnglishName(englishName);
        entity.setSex(gender);
        entity.setBirthday(birthDateStr);
        entity.setRelType(relType);
        entity.setPhone(phoneStr);
        entity.setUserId(AppPreferences.getInstance().getUserid());

        // editIndex -1 means a new record, so no uuid is set and the entity keeps whatever uuid it
        // already had.
        if(editIndex != -1){
            entity.setUuid(uuid);
        }

        String cert1TypeStr = cert1TypeText.getText().toString();
        String certNum = idNumberEdit.getText().toString();
        String cert1Start = validStartText.getText().toString();
        String cert1End = validEndText.getText().toString();

        // Index 0 is always written, so certList must hold at least one entry or get(0) throws
        // IndexOutOfBoundsException.
        certList.get(0).setCertNum(certNum);
        defaultMember.setCertNum(certNum);
        if(cert1TypeCode != -1){
            defaultMember.setCertTypeCode(cert1TypeCode);
            certList.get(0).setCertTypeCode(cert1TypeCode);
        }
        defaultMember.setCertTypeName(cert1TypeStr);
        certList.get(0).setCertTypeName(cert1TypeStr);
        // The validity type is written only for type code 1. For example, type 1 with validity 2
        // writes 2, but type 5 leaves the stored validity as it was. Because cert1ValidType starts
        // at 1 and the shown code never sets it to -1, the first test always passes here.
        if(cert1ValidType != -1 && cert1TypeCode == 1){
            defaultMember.setCertEffectiveType(cert1ValidType);
            certList.get(0).setCertEffectiveType(cert1ValidType);
        }
        // A label still holding 选择 means no date was picked, so the old start date is kept; any
        // other text, even empty, is written.
        if(!cert1Start.contains("选择")){
            defaultMember.setCertEffectiveStartTime(cert1Start);
            certList.get(0).setCertEffectiveStartTime(cert1Start);
        }
        if(!cert1End.contains("选择")){
            defaultMember.setCertEffectiveEndTime(cert1End);
            certList.get(0).setCertEffectiveEndTime(cert1End);
        }

        // Each later block runs only when certList has that many entries, so a list of 3 fills
        // rows 0, 1 and 2, and the views for certificates 4 to 11 are never read.
        if(certList.size() > 1){
            String cert2TypeStr = cert2TypeText.getText().toString();
            String cert2Str = cert2NumEdit.getText().toString();
            String cert2StartStr = cert2StartText.getText().toString();
            String cert2EndStr = cert2EndText.getText().toString();

            certList.get(1).setCertNum(cert2Str);
            cert2Entity.setCertNum(cert2Str);
            // cardSlot1 goes with index 1 and the views numbered 2, one index lower than its own
            // number.
            if(cardSlot1 != -1){
                cert2Entity.setCertTypeCode(cardSlot1);
                certList.get(1).setCertTypeCode(cardSlot1);
            }
            cert2Entity.setCertTypeName(cert2TypeStr);
            certList.get(1).setCertTypeName(cert2TypeStr);
            // Same rule as row 0: with cardSlot1 1 and cert2ValidType 2 the row gets validity 2;
            // any other slot value leaves it unchanged.
            if(cert2ValidType != -1 && cardSlot1 == 1){
                cert2Entity.setCertEffectiveType(cert2ValidType);
                certList.get(1).setCertEffectiveType(cert2ValidType);
            }
            // Start and end dates are checked on their own, so a row can get a new start date
            // while its end date keeps its old value.
            if(!cert2StartStr.contains("选择")){
                cert2Entity.setCertEffectiveStartTime(cert2StartStr);
                certList.get(1).setCertEffectiveStartTime(cert2StartStr);
            }
            if(!cert2EndStr.contains("选择")){
                cert2Entity.setCertEffectiveEndTime(cert2EndStr);
                certList.get(1).setCertEffectiveEndTime(cert2EndStr);
            }
        }
        // Row 2 pairs cardSlot2 with the views numbered 3; the check, type code, name, validity
        // and date steps are the same as row 1.
        if(certList.size() > 2){
            String cert3TypeStr = cert3TypeText.getText().toString();
            String cert3Str = cert3NumEdit.getText().toString();

            String cert3StartStr = cert3StartText.getText().toString();
            String cert3EndStr = cert3EndText.getText().toString();

            certList.get(2).setCertNum(cert3Str);
            cert3Entity.setCertNum(cert3Str);
            if(cardSlot2 != -1){
                cert3Entity.setCertTypeCode(cardSlot2);
                certList.get(2).setCertTypeCode(cardSlot2);
            }
            cert3Entity.setCertTypeName(cert3TypeStr);
            certList.get(2).setCertTypeName(cert3TypeStr);
            if(cert3ValidType != -1 && cardSlot2 == 1){
                cert3Entity.setCertEffectiveType(cert3ValidType);
                certList.get(2).setCertEffectiveType(cert3ValidType);
            }
            if(!cert3StartStr.contains("选择")){
                cert3Entity.setCertEffectiveStartTime(cert3StartStr);
                certList.get(2).setCertEffectiveStartTime(cert3StartStr);
            }
            if(!cert3EndStr.contains("选择")){
                cert3Entity.setCertEffectiveEndTime(cert3EndStr);
                certList.get(2).setCertEffectiveEndTime(cert3EndStr);
            }
        }
        // Row 3 pairs cardSlot3 with the views numbered 4 and runs only when the list has at least
        // 4 entries.
        if(certList.size() > 3){
            String cert4TypeStr = cert4TypeText.getText().toString();
            String cert4Str = cert4NumEdit.getText().toString();

            String cert4StartStr = cert4StartText.getText().toString();
            String cert4EndStr = cert4EndText.getText().toString();

            certList.get(3).setCertNum(cert4Str);
            cert4Entity.setCertNum(cert4Str);
            if(cardSlot3 != -1){
                cert4Entity.setCertTypeCode(cardSlot3);
                certList.get(3).setCertTypeCode(cardSlot3);
            }
            cert4Entity.setCertTypeName(cert4TypeStr);
            certList.get(3).setCertTypeName(cert4TypeStr);
            if(cert4ValidType != -1 && cardSlot3 == 1){
                cert4Entity.setCertEffectiveType(cert4ValidType);
                certList.get(3).setCertEffectiveType(cert4ValidType);
            }
            if(!cert4StartStr.contains("选择")){
                cert4Entity.setCertEffectiveStartTime(cert4StartStr);
                certList.get(3).setCertEffectiveStartTime(cert4StartStr);
            }
            if(!cert4EndStr.contains("选择")){
                cert4Entity.setCertEffectiveEndTime(cert4EndStr);
                certList.get(3).setCertEffectiveEndTime(cert4EndStr);
            }
        }
        // Row 4 pairs cardSlot4 with the views numbered 5.
        if(certList.size() > 4){

            String cert5TypeStr = cert5TypeText.getText().toString();
            String cert5Str = cert5NumEdit.getText().toString();

            String cert5StartStr = cert5StartText.getText().toString();
            String cert5EndStr = cert5EndText.getText().toString();

            certList.get(4).setCertNum(cert5Str);
            cert5Entity.setCertNum(cert5Str);
            if(cardSlot4 != -1){
                cert5Entity.setCertTypeCode(cardSlot4);
                certList.get(4).setCertTypeCode(cardSlot4);
            }
            cert5Entity.setCertTypeName(cert5TypeStr);
            certList.get(4).setCertTypeName(cert5TypeStr);
            if(cert5ValidType != -1 && cardSlot4 == 1){
                cert5Entity.setCertEffectiveType(cert5ValidType);
                certList.get(4).setCertEffectiveType(cert5ValidType);
            }
            if(!cert5StartStr.contains("选择")){
                cert5Entity.setCertEffectiveStartTime(cert5StartStr);
                certList.get(4).setCertEffectiveStartTime(cert5StartStr);
            }
            if(!cert5EndStr.contains("选择")){
                cert5Entity.setCertEffectiveEndTime(cert5EndStr);
                certList.get(4).setCertEffectiveEndTime(cert5EndStr);
            }
        }
        // Row 5 pairs cardSlot5 with the views numbered 6.
        if(certList.size() > 5){

            String cert6TypeStr = cert6TypeText.getText().toString();
            String cert6Str = cert6NumEdit.getText().toString();

            String cert6StartStr = cert6StartText.getText().toString();
            String cert6EndStr = cert6EndText.getText().toString();


            certList.get(5).setCertNum(cert6Str);
            cert6Entity.setCertNum(cert6Str);
            if(cardSlot5 != -1){
                cert6Entity.setCertTypeCode(cardSlot5);
                certList.get(5).setCertTypeCode(cardSlot5);
            }
            cert6Entity.setCertTypeName(cert6TypeStr);
            certList.get(5).setCertTypeName(cert6TypeStr);
            if(cert6ValidType != -1 && cardSlot5 == 1){
                cert6Entity.setCertEffectiveType(cert6ValidType);
                certList.get(5).setCertEffectiveType(cert6ValidType);
            }
            if(!cert6StartStr.contains("选择")){
                cert6Entity.setCertEffectiveStartTime(cert6StartStr);
                certList.get(5).setCertEffectiveStartTime(cert6StartStr);
            }
            if(!cert6EndStr.contains("选择")){
                cert6Entity.setCertEffectiveEndTime(cert6EndStr);
                certList.get(5).setCertEffectiveEndTime(cert6EndStr);
            }
        }

        // Row 6 pairs cardSlot6 with the views numbered 7.
        if(certList.size() > 6){

            String cert7TypeStr = cert7TypeText.getText().toString();
            String cert7Str = cert7NumEdit.getText().toString();

            String cert7StartStr = cert7StartText.getText().toString();
            String cert7EndStr = cert7EndText.getText().toString();


            certList.get(6).setCertNum(cert7Str);
            cert7Entity.setCertNum(cert7Str);
            if(cardSlot6 != -1){
                cert7Entity.setCertTypeCode(cardSlot6);
                certList.get(6).setCertTypeCode(cardSlot6);
            }
            cert7Entity.setCertTypeName(cert7TypeStr);
            certList.get(6).setCertTypeName(cert7TypeStr);
            if(cert7ValidType != -1 && cardSlot6 == 1){
                cert7Entity.setCertEffectiveType(cert7ValidType);
                certList.get(6).setCertEffectiveType(cert7ValidType);
            }
            if(!cert7StartStr.contains("选择")){
                cert7Entity.setCertEffectiveStartTime(cert7StartStr);
                certList.get(6).setCertEffectiveStartTime(cert7StartStr);
            }
            if(!cert7EndStr.contains("选择")){
                cert7Entity.setCertEffectiveEndTime(cert7EndStr);
                certList.get(6).setCertEffectiveEndTime(cert7EndStr);
            }
        }

        // Row 7 pairs cardSlot7 with the views numbered 8.
        if(certList.size() > 7){

            String cert8TypeStr = cert8TypeText.getText().toString();
            String cert8Str = cert8NumEdit.getText().toString();
            String cert8StartStr = cert8StartText.getText().toString();
            String cert8EndStr = cert8EndText.getText().toString();
            certList.get(7).setCertNum(cert8Str);
            cert8Entity.setCertNum(cert8Str);
            if(cardSlot7 != -1){
                cert8Entity.setCertTypeCode(cardSlot7);
                certList.get(7).setCertTypeCode(cardSlot7);
            }
            cert8Entity.setCertTypeName(cert8TypeStr);
            certList.get(7).setCertTypeName(cert8TypeStr);
            if(cert8ValidType != -1 && cardSlot7 == 1){
                cert8Entity.setCertEffectiveType(cert8ValidType);
                certList.get(7).setCertEffectiveType(cert8ValidType);
            }
            if(!cert8StartStr.contains("选择")){
                cert8Entity.setCertEffectiveStartTime(cert8StartStr);
                certList.get(7).setCertEffectiveStartTime(cert8StartStr);
            }
            if(!cert8EndStr.contains("选择")){
                cert8Entity.setCertEffectiveEndTime(cert8EndStr);
                certList.get(7).setCertEffectiveEndTime(cert8EndStr);
            }
        }
        // Row 8 pairs cardSlot8 with the views numbered 9.
        if(certList.size() > 8){
            String cert9TypeStr = cert9TypeText.getText().toString();
            String cert9Str = cert9NumEdit.getText().toString();
            String cert9StartStr = cert9StartText.getText().toString();
            String cert9EndStr = cert9EndText.getText().toString();


            certList.get(8).setCertNum(cert9Str);
            cert9Entity.setCertNum(cert9Str);
            if(cardSlot8 != -1){
                cert9Entity.setCertTypeCode(cardSlot8);
                certList.get(8).setCertTypeCode(cardSlot8);
            }
            cert9Entity.setCertTypeName(cert9TypeStr);
            certList.get(8).setCertTypeName(cert9TypeStr);
            if(cert9ValidType != -1 && cardSlot8 == 1){
                cert9Entity.setCertEffectiveType(cert9ValidType);
                certList.get(8).setCertEffectiveType(cert9ValidType);
            }
            if(!cert9StartStr.contains("选择")){
                cert9Entity.setCertEffectiveStartTime(cert9StartStr);
                certList.get(8).setCertEffectiveStartTime(cert9StartStr);
            }
            if(!cert9EndStr.contains("选择")){
                cert9Entity.setCertEffectiveEndTime(cert9EndStr);
                certList.get(8).setCertEffectiveEndTime(cert9EndStr);
            }
        }
        // Row 9 pairs cardSlot9 with the views numbered 10.
        if(certList.size() > 9){
            String cert10TypeStr = cert10TypeText.getText().toString();
            String cert10Str = cert10NumEdit.getText().toString();
            String cert10StartStr = cert10StartText.getText().toString();
            String cert10EndStr = cert10EndText.getText().toString();


            certList.get(9).setCertNum(cert10Str);
            cert10Entity.setCertNum(cert10Str);
            if(cardSlot9 != -1){
                cert10Entity.setCertTypeCode(cardSlot9);
                certList.get(9).setCertTypeCode(cardSlot9);
            }
            cert10Entity.setCertTypeName(cert10TypeStr);
            certList.get(9).setCertTypeName(cert10TypeStr);
            if(cert10ValidType != -1 && cardSlot9 == 1){
                cert10Entity.setCertEffectiveType(cert10ValidType);
                certList.get(9).setCertEffectiveType(cert10ValidType);
            }
            if(!cert10StartStr.contains("选择")){
                cert10Entity.setCertEffectiveStartTime(cert10StartStr);
                certList.get(9).setCertEffectiveStartTime(cert10StartStr);
            }
            if(!cert10EndStr.contains("选择")){
                cert10Entity.setCertEffectiveEndTime(cert10EndStr);
                certList.get(9).setCertEffectiveEndTime(cert10EndStr);
            }
        }

        // Row 10, the last handled, pairs cardSlot10 with the views numbered 11; entries after
        // index 10 are attached to the entity unchanged.
        if(certList.size() > 10){
            String cert11TypeStr = cert11TypeText.getText().toString();
            String cert11Str = cert11NumEdit.getText().toString();
            String cert11StartStr = cert11StartText.getText().toString();
            String cert11EndStr = cert11EndText.getText().toString();


            certList.get(10).setCertNum(cert11Str);
            cert11Entity.setCertNum(cert11Str);
            if(cardSlot10 != -1){
                cert11Entity.setCertTypeCode(cardSlot10);
                certList.get(10).setCertTypeCode(cardSlot10);
            }
            cert11Entity.setCertTypeName(cert11TypeStr);
            certList.get(10).setCertTypeName(cert11TypeStr);
            if(cert11ValidType != -1 && cardSlot10 == 1){
                cert11Entity.setCertEffectiveType(cert11ValidType);
                certList.get(10).setCertEffectiveType(cert11ValidType);
            }
            if(!cert11StartStr.contains("选择")){
                cert10Entity.setCertEffectiveStartTime(cert11StartStr);
                certList.get(10).setCertEffectiveStartTime(cert11StartStr);
            }
            if(!cert11EndStr.contains("选择")){
                cert10Entity.setCertEffectiveEndTime(cert11EndStr);
                certList.get(10).setCertEffectiveEndTime(cert11EndStr);
            }
        }

        // The entity gets the list object itself, so later changes to certList also show up in the
        // entity.
        entity.setFamilyMemberCertEntityList(certList);

        //邮箱、通讯地址、邮编
        String emailStr = email.getText().toString();
        String addressEditText = addressEdit2.getText().toString();
        String postCodeStr = companyAddressEdit.getText().toString();

        // Blank email, address and post code are skipped, so an earlier value on the shared entity
        // is kept, not cleared.
        if(!TextUtils.isEmpty(emailStr)){
            entity.setEmail(emailStr);
        }
        if(!TextUtils.isEmpty(addressEditText)){
            entity.setAddress(addressEditText);
        }
        if(!TextUtils.isEmpty(postCodeStr)){
            entity.setPostCode(postCodeStr);
        }

        //身高、体重、年收入
        String heightStr = heightEdit.getText().toString();
        String weightStr = weightEdit.getText().toString();
        String incomeStr = incomeEdit.getText().toString();

        // Height and weight go through Double.parseDouble; "170.5" gives 170.5, while "abc" throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(heightStr)){
            entity.setHeight(Double.parseDouble(heightStr));
        }
        if(!TextUtils.isEmpty(weightStr)){
            entity.setWeight(Double.parseDouble(weightStr));
        }
        // Income goes through Integer.parseInt, so "12.5" or a value above 2147483647 throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(incomeStr)){
            entity.setIncome(Integer.parseInt(incomeStr));
        }

        if(certTypeIndex != -1){
            entity.setHealthInsuranceFlag(certTypeIndex);
        }

        // The card holder name comes from addressEdit; it and the card number are set only when
        // non-empty.
        String cardHolderName = addressEdit.getText().toString();
        if(!TextUtils.isEmpty(cardHolderName)){
            entity.setCardHolderName(cardHolderName);
        }
        String cardNumber = bankCardEdit.getText().toString();
        if(!TextUtils.isEmpty(cardNumber)){
            entity.setCardNumber(cardNumber);
        }
        // nationalityCode starts null, and TextUtils.isEmpty treats null as empty, so nothing is
        // sent until one is chosen.
        if(!TextUtils.isEmpty(nationalityCode)){
            entity.setNationality(nationalityCode);
        }
        // Bank name is set only together with a non-empty bank code, so a name with no code is
        // never sent.
        if(!TextUtils.isEmpty(bankCode)){
            entity.setBankCode(bankCode);
            entity.setBankName(bankName);
        }

        if(!TextUtils.isEmpty(marryFlag)){
            entity.setMarryFlag(marryFlag);
        }

        if(faxIdentity != -1){
            entity.setFaxIdentity(faxIdentity);
        }

        // Address parts are written only when regionText shows something; each part then needs its
        // own name field non-empty. For example, province and city picked with an empty
        // communityCode sets province and city but no region.
        String regionStr = regionText.getText().toString();
        if(!TextUtils.isEmpty(regionStr)){
            if(!TextUtils.isEmpty(provinceCode)){//省份
                entity.setProvinceName(provinceCode);
                entity.setProvinceCode(provinceCode2);
            }
            if(!TextUtils.isEmpty(cityName)){//城市
                entity.setCityName(cityName);
                entity.setCityCode(cityCode);
            }
            if(!TextUtils.isEmpty(communityCode)){//地区
                entity.setRegionName(communityCode);
                entity.setRegionCode(districtCode);
            }
        }

        // Bank location follows the same pattern, gated on bankRegionText; the province pair
        // writes bankProvinceCode as the name and bankCityCode as the code.
        String bankRegionStr = bankRegionText.getText().toString();
        if(!TextUtils.isEmpty(bankRegionStr)){
            if(!TextUtils.isEmpty(bankProvinceCode)){
                entity.setBankProvinceName(bankProvinceCode);
                entity.setBankProvinceCode(bankCityCode);
            }
            if(!TextUtils.isEmpty(bankCityName)){
                entity.setBankCityName(bankCityName);
                entity.setBankCityCode(bankCityCode2);
            }
            if(!TextUtils.isEmpty(bankRegionName)){
                entity.setBankRegionName(bankRegionName);
                entity.setBankRegionCode(bankRegionCode);
            }
        }

        // Returns the shared field, not a copy, so a later call changes the object returned here.
        return entity;
    }
}
