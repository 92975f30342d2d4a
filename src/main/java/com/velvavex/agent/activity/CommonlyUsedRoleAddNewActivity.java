/*
 * Holds the views and form state for a screen that adds a commonly used person record: personal,
 * contact and bank fields, wheel selectors for the pick-lists, and up to eleven identity-document
 * slots. Every view reference and every piece of form state lives in an instance field, so the
 * initialisers and the click handler share them directly. Each slot initialiser looks up its views
 * by id and registers the activity itself as the single click listener, so all taps arrive at one
 * onClick. Each initialiser also sets the slot's starting visibility from a cardSlot field. That
 * field is read only when the initialiser runs, so it must be set before the call.
 */
package com.velvavex.agent.activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.AreaListAdapter;
import com.velvavex.agent.adapter.AreaAdapter;
import com.velvavex.agent.adapter.AreaListAdapter2;
import com.velvavex.agent.adapter.BankListAdapter;
import com.velvavex.agent.adapter.NationalityAdapter;
import com.velvavex.agent.entity.AreaListEntity;
import com.velvavex.agent.entity.BankInfoListListEntity;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEdtEntity;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEntity;
import com.velvavex.agent.entity.FamilyMemberCerEntityListEntity;
import com.velvavex.agent.entity.NationalityListEntity;
import com.velvavex.agent.entity.OptionsEntity;
import com.velvavex.agent.entity.ProvinceEntity;
import com.velvavex.agent.entity.RegionEntity;
import com.velvavex.agent.view.WheelSelectorView;
import java.util.ArrayList;
import java.util.List;

//常用角色新增
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final int OPTION_FIRST = 0;
    private static final int OPTION_SECOND = 1;
    private static final int OPTION_THIRD = 2;

    private View titleBarView;
    private EditText nameEdit;
    private EditText englishNameEdit;
    private EditText birthdayEdit;
    private EditText nationalityEdit;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private EditText postcodeEdit;
    private TextView areaText;
    private EditText addresseeEdit;
    private EditText emailEdit;
    private EditText workUnitNameEdit;
    private EditText workUnitAddressEdit;
    private TextView genderText;
    private EditText remarkEdit;
    private View maskView;
    private EditText heightEdit;
    private EditText weightEdit;
    private EditText annualIncomeEdit;
    private EditText companyPhoneEdit;
    private EditText homeAddressEdit;
    private EditText homePostcodeEdit;
    private EditText contactNameEdit;
    private EditText contactPhoneEdit;
    private EditText occupationEdit;
    private View genderDivider;
    private View bankDivider;
    private TextView bankText;
    private View nameDivider;
    private View englishNameDivider;
    private View birthdayDivider;
    private View nationalityDivider;
    private View idCardDivider;
    private View phoneDivider;
    private View postcodeDivider;
    private View areaDivider;
    private View addresseeDivider;
    private View emailDivider;
    private View workUnitNameDivider;
    private View workUnitAddressDivider;
    private View remarkDivider;
    private LinearLayout birthPlaceLayout;
    private TextView birthPlaceText;
    private EditText birthPlaceDetailEdit;
    private EditText residenceDetailEdit;
    private TextView residenceText;
    private TextView relationText;
    private TextView marriageText;
    private TextView taxIdentityText;
    private LinearLayout relationLayout;
    private LinearLayout marriageLayout;
    private EditText taxNumberEdit;
    private LinearLayout taxIdentityLayout;

    /**
     * Unlike the list fields further down, this list has no initialiser and starts null, so any
     * read before assignment needs a null check.
     */
    private List<ProvinceEntity> provinceList;
    private String provinceName;
    private String cityName;
    private WheelSelectorView relationWheel;
    private WheelSelectorView genderWheel;
    private WheelSelectorView marriageWheel;
    private WheelSelectorView taxIdentityWheel;
    private WheelSelectorView certTypeWheel;
    private WheelSelectorView dateWheel;
    private WheelSelectorView bankWheel;
    private WheelSelectorView cityWheel;
    private WheelSelectorView districtWheel;

    /**
     * Slot 1 has no container layout and no delete-mark field, unlike slots 2 to 11, so its row
     * cannot be hidden or removed as a whole through these fields.
     */
    private TextView cert1TypeText;//证件1类型
    private LinearLayout idTypeLayout1;//证件类型布局的layout
    private EditText cert1NumEdit;//证件1号码
    //证件1有效期布局
    private LinearLayout cert1DetailA;
    private LinearLayout cert1DetailB;
    private LinearLayout cert1DetailC;
    private TextView cert1StartText;
    private TextView cert1EndText;
    private TextView cert1ValidOneText;
    private TextView cert1ValidTwoText;

    private TextView cert2TypeText;//证件2类型
    private LinearLayout idTypeLayout2;//证件类型布局的layout
    private EditText cert2NumEdit;//证件2号码
    //证件2有效期布局
    private LinearLayout cert2DetailA;
    private LinearLayout cert2DetailB;
    private LinearLayout cert2DetailC;
    private TextView cert2StartText;
    private TextView cert2EndText;
    private TextView cert2ValidOneText;
    private TextView cert2ValidTwoText;
    /**
     * Container for the whole slot-2 row; initIdCardRow2 sets it GONE, so the slot stays hidden
     * until something makes this container visible.
     */
    private LinearLayout cert2Layout;
    /**
     * Delete marks are numbered from 7, so slot N pairs with deleteMark(N+5): slot 2 with
     * deleteMark7, slot 11 with deleteMark16.
     */
    private TextView deleteMark7;

    private TextView cert3TypeText;//证件3类型
    private LinearLayout idTypeLayout3;//证件类型布局的layout
    private EditText cert3NumEdit;//证件3号码
    //证件3有效期布局
    private LinearLayout cert3DetailA;
    private LinearLayout cert3DetailB;
    private LinearLayout cert3DetailC;
    private TextView cert3StartText;
    private TextView cert3EndText;
    private TextView cert3ValidOneText;
    private TextView cert3ValidTwoText;
    private LinearLayout cert3Layout;
    private TextView deleteMark8;

    private TextView cert4TypeText;//证件4类型
    private LinearLayout idTypeLayout4;//证件类型布局的layout
    private EditText cert4NumEdit;//证件4号码
    //证件4有效期布局
    private LinearLayout cert4DetailA;
    /**
     * Slot 4's middle validity layout, bound to ll_shenfenjieshu4. It fills the role that
     * certNDetailB fills in every other slot, so any change applied to the DetailB fields across
     * slots must include this field as well.
     */
    private LinearLayout validityTimeLayout4;
    private LinearLayout cert4DetailC;
    private TextView cert4StartText;
    private TextView cert4EndText;
    private TextView cert4ValidOneText;
    private TextView cert4ValidTwoText;
    private LinearLayout cert4Layout;
    private TextView deleteMark9;

    private TextView cert5TypeText;//证件5类型
    private LinearLayout idTypeLayout5;//证件类型布局的layout
    private EditText cert5NumEdit;//证件5号码
    //证件5有效期布局
    private LinearLayout cert5DetailA;
    private LinearLayout cert5DetailB;
    private LinearLayout cert5DetailC;
    private TextView cert5StartText;
    private TextView cert5EndText;
    private TextView cert5ValidOneText;
    private TextView cert5ValidTwoText;
    private LinearLayout cert5Layout;
    private TextView deleteMark10;

    private TextView cert6TypeText;//证件6类型
    private LinearLayout idTypeLayout6;//证件类型布局的layout
    private EditText cert6NumEdit;//证件6号码
    //证件6有效期布局
    private LinearLayout cert6DetailA;
    private LinearLayout cert6DetailB;
    private LinearLayout cert6DetailC;
    private TextView cert6StartText;
    private TextView cert6EndText;
    private TextView cert6ValidOneText;
    private TextView cert6ValidTwoText;
    private LinearLayout cert6Layout;
    private TextView deleteMark11;

    private TextView cert7TypeText;//证件7类型
    private LinearLayout idTypeLayout7;//证件类型布局的layout
    private EditText cert7NumEdit;//证件7号码
    //证件7有效期布局
    private LinearLayout cert7DetailA;
    private LinearLayout cert7DetailB;
    private LinearLayout cert7DetailC;
    private TextView cert7StartText;
    private TextView cert7EndText;
    private TextView cert7ValidOneText;
    private TextView cert7ValidTwoText;
    private LinearLayout cert7Layout;
    private TextView deleteMark12;

    private TextView cert8TypeText;//证件8类型
    private LinearLayout idTypeLayout8;//证件类型布局的layout
    private EditText cert8NumEdit;//证件8号码
    //证件8有效期布局
    private LinearLayout cert8DetailA;
    private LinearLayout cert8DetailB;
    private LinearLayout cert8DetailC;
    private TextView cert8StartText;
    private TextView cert8EndText;
    private TextView cert8ValidOneText;
    private TextView cert8ValidTwoText;
    private LinearLayout cert8Layout;
    private TextView deleteMark13;

    private TextView cert9TypeText;//证件9类型
    private LinearLayout idTypeLayout9;//证件类型布局的layout
    private EditText cert9NumEdit;//证件9号码
    //证件9有效期布局
    private LinearLayout cert9DetailA;
    private LinearLayout cert9DetailB;
    private LinearLayout cert9DetailC;
    private TextView cert9StartText;
    private TextView cert9EndText;
    private TextView cert9ValidOneText;
    private TextView cert9ValidTwoText;
    private LinearLayout cert9Layout;
    private TextView deleteMark14;

    private TextView cert10TypeText;//证件10类型
    private LinearLayout idTypeLayout10;//证件类型布局的layout
    private EditText cert10NumEdit;//证件10号码
    //证件10有效期布局
    private LinearLayout cert10DetailA;
    private LinearLayout cert10DetailB;
    private LinearLayout cert10DetailC;
    private TextView cert10StartText;
    private TextView cert10EndText;
    private TextView cert10ValidOneText;
    private TextView cert10ValidTwoText;
    private LinearLayout cert10Layout;
    private TextView deleteMark15;

    private TextView cert11TypeText;//证件11类型
    private LinearLayout idTypeLayout11;//证件类型布局的layout
    private EditText cert11NumEdit;//证件11号码
    //证件11有效期布局
    private LinearLayout cert11DetailA;
    private LinearLayout cert11DetailB;
    private LinearLayout cert11DetailC;
    private TextView cert11StartText;
    private TextView cert11EndText;
    private TextView cert11ValidOneText;
    private TextView cert11ValidTwoText;
    private LinearLayout cert11Layout;
    private TextView deleteMark16;

    private EditText bankCardNumberEdit;
    private EditText bankCardHolderEdit;
    private EditText reservedPhoneEdit;
    private TextView bankNameText;
    private TextView bankAreaText;
    private LinearLayout bankNameLayout;
    private LinearLayout bankAreaLayout;
    private LinearLayout bankInfoLayout;
    private TextView bankBranchText;
    private EditText contactAddressEdit;
    private EditText contactPostcodeEdit;
    private EditText contactEmailEdit;
    private TextView contactProvinceText;
    private TextView contactCityText;
    private TextView contactDistrictText;
    private EditText workUnitEdit;
    private LinearLayout moreInfoLayout;
    private TextView moreInfoText;
    private LinearLayout contactAreaLayout;
    private LinearLayout basicInfoLayout;
    private LinearLayout certInfoLayout;
    private TextView basicInfoTitle;
    private TextView certInfoTitle;
    private RelativeLayout bottomLayout;
    private Button saveButton;

    /**
     * One divider per document slot, 1 to 11, matching the eleven slot groups above.
     */
    private View cert1Divider;
    private View cert2Divider;
    private View cert3Divider;
    private View cert4Divider;
    private View cert5Divider;
    private View cert6Divider;
    private View cert7Divider;
    private View cert8Divider;
    private View cert9Divider;
    private View cert10Divider;
    private View cert11Divider;
    private TextView addCertText;

    /**
     * One row layout per document slot, 1 to 11.
     */
    private RelativeLayout cert1Row;
    private RelativeLayout cert2Row;
    private RelativeLayout cert3Row;
    private RelativeLayout cert4Row;
    private RelativeLayout cert5Row;
    private RelativeLayout cert6Row;
    private RelativeLayout cert7Row;
    private RelativeLayout cert8Row;
    private RelativeLayout cert9Row;
    private RelativeLayout cert10Row;
    private RelativeLayout cert11Row;

    /**
     * Error pieces come in triples of row layout, line and text, numbered 1 to 19;
     * errorSummaryText stands apart from the triples.
     */
    private View errorLine1;
    private RelativeLayout errorRow1;
    private TextView errorText1;
    private View errorLine2;
    private RelativeLayout errorRow2;
    private TextView errorText2;
    private View errorLine3;
    private RelativeLayout errorRow3;
    private TextView errorText3;
    private View errorLine4;
    private RelativeLayout errorRow4;
    private TextView errorText4;
    private View errorLine5;
    private RelativeLayout errorRow5;
    private TextView errorText5;
    private TextView errorSummaryText;
    private RelativeLayout errorRow6;
    private View errorLine6;
    private TextView errorText6;
    private RelativeLayout errorRow7;
    private View errorLine7;
    private TextView errorText7;
    private RelativeLayout errorRow8;
    private View errorLine8;
    private TextView errorText8;
    private RelativeLayout errorRow9;
    private View errorLine9;
    private TextView errorText9;
    private RelativeLayout errorRow10;
    private View errorLine10;
    private TextView errorText10;
    private RelativeLayout errorRow11;
    private View errorLine11;
    private TextView errorText11;
    private RelativeLayout errorRow12;
    private View errorLine12;
    private TextView errorText12;
    private RelativeLayout errorRow13;
    private View errorLine13;
    private TextView errorText13;
    private RelativeLayout errorRow14;
    private View errorLine14;
    private TextView errorText14;
    private RelativeLayout errorRow15;
    private View errorLine15;
    private TextView errorText15;
    private RelativeLayout errorRow16;
    private View errorLine16;
    private TextView errorText16;
    private RelativeLayout errorRow17;
    private View errorLine17;
    private TextView errorText17;
    private RelativeLayout errorRow18;
    private View errorLine18;
    private TextView errorText18;
    private RelativeLayout errorRow19;
    private View errorLine19;
    private TextView errorText19;

    private TextView nationalityText;
    private EditText nationalitySearchEdit;
    private TextView birthPlaceAreaText;
    private TextView residenceAreaText;
    private String nationalityCode;
    private String certTypeName;
    private BankListAdapter bankAdapter;
    private AreaListAdapter provinceAdapter;
    private AreaAdapter areaAdapter;
    private AreaListAdapter2 cityAdapter;
    private String bankName;
    private String bankCode;
    private NationalityAdapter nationalityAdapter;
    private String regionName;
    private String birthPlaceName;
    private String provinceNameStr;
    private String communityNameStr;
    private String bankProvinceNameStr;
    private String bankCityCodeStr;
    private String bankRegionCodeStr;

    private String logTag = "CommonlyUsedRoleAddActivity";
    private String memberId = "";
    /**
     * Created eagerly, like commonlyUsedInfo below, so both are non-null from construction and can
     * be filled field by field without a null check.
     */
    private CommonlyUsedInfoNewEntity entity = new CommonlyUsedInfoNewEntity();
    private int selectedTabIndex = 0;
    private int cityIndex = 0;
    private int districtIndex = 0;
    private String provinceLabel = "";
    private String cityLabel = "";
    private String districtLabel = "";
    private List<RegionEntity> regionList = new ArrayList<>();
    /**
     * Starts at -1, which is outside every valid list index.
     */
    private int editIndex = -1;
    /**
     * Starts as "M" and keeps that value until something reassigns it.
     */
    private String gender = "M";//性别
    private CommonlyUsedInfoNewEntity commonlyUsedInfo = new CommonlyUsedInfoNewEntity();
    private List<OptionsEntity> relTypeOptions = new ArrayList<>();
    private List<OptionsEntity> optionList = new ArrayList<>();
    private List<OptionsEntity> marryFlagOptions = new ArrayList<>();
    private List<OptionsEntity> faxIdentityOptions = new ArrayList<>();
    /**
     * Starts at -1, like the other selection indices below, which is outside the range of any
     * option list.
     */
    private int relType = -1;
    /**
     * One validity-type value per document slot, 1 to 11, all starting at 1.
     */
    private int cert1ValidType_ = 1;
    private int cert2ValidType_ = 1;
    private int cert3ValidType_ = 1;
    private int cert4ValidType_ = 1;
    private int cert5ValidType_ = 1;
    private int cert6ValidType_ = 1;
    private int cert7ValidType_ = 1;
    private int cert8ValidType_ = 1;
    private int cert9ValidType_ = 1;
    private int cert10ValidType_ = 1;
    private int cert11ValidType_ = 1;
    private int certTypeIndex = -1;
    private int cardIndex = 0;
    /**
     * cardSlot1 to cardSlot10 start at -1. The slot initialisers show a slot's three validity
     * layouts only when the matching value is exactly 1, so -1 or any other value keeps them
     * hidden. In initIdCardRow2 to initIdCardRow6, slot N reads cardSlot(N-1): slot 2 reads
     * cardSlot1 and slot 6 reads cardSlot5.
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
    private List<CommonlyUsedInfoNewEntity> commonlyUsedList = new ArrayList<>();
    private List<CommonlyUsedInfoNewEdtEntity.WidgetsBean> widgets = new ArrayList<>();
    private int selectedOptionValue = -1;
    private int cardSideChoice = -1;
    private List<FamilyMemberCerEntityListEntity> certList = new ArrayList<>();
    /**
     * defaultMember and cert2Entity to cert11Entity are all created up front, so none is null
     * before it is filled.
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
    private int certCheckIndex = 0;
    private int cert1TypeIndex = -1;
    private int faxIdentityIndex = -1;
    private List<BankInfoListListEntity> bankInfoList = new ArrayList<>();
    private List<AreaListEntity> areaList = new ArrayList<>();
    private List<AreaListEntity> cityList = new ArrayList<>();
    private List<AreaListEntity> cityAreas = new ArrayList<>();
    private List<NationalityListEntity> nationalityListItems = new ArrayList<>();
    /**
     * The code and name strings in this group start as empty strings, whereas provinceName,
     * cityName, bankName and similar fields above start null; a caller must handle both cases
     * depending on which field it reads.
     */
    private String regionCodeA = "";
    private int certTypeSelection = 0;
    private String birthPlaceCode = "";
    private String provinceCodeStr = "";
    private String communityCodeStr = "";
    private String bankProvinceCodeStr = "";
    private String bankCityNameStr = "";
    private String bankRegionNameStr = "";

    //证件2
    private void initIdCardRow2() {
        // Binds document slot 2 and sets its starting visibility. It must run after the content
        // view is set, because findViewById searches that view; a null result would make the
        // following setOnClickListener call throw. The type text and its enclosing layout get the
        // same listener, so a tap on either one reaches onClick.
        cert2TypeText = findViewById(R.id.et_text_leixing2);
        idTypeLayout2 = findViewById(R.id.ll_shenfenzheng2);
        cert2TypeText.setOnClickListener(this);
        idTypeLayout2.setOnClickListener(this);
        cert2NumEdit = findViewById(R.id.et_idCard2);
        cert2DetailA = findViewById(R.id.ll_shenfenkaishi2);
        cert2DetailB = findViewById(R.id.ll_shenfenjieshu2);
        cert2DetailC = findViewById(R.id.ll_youxiaoqi2);
        // The validity layouts follow cardSlot1: exactly 1 shows all three, and any other value,
        // including the default -1, hides them. This is the only place in this method where
        // cardSlot1 is read.
        if (cardSlot1 != 1) {
            cert2DetailA.setVisibility(View.GONE);
            cert2DetailB.setVisibility(View.GONE);
            cert2DetailC.setVisibility(View.GONE);
        } else {
            cert2DetailA.setVisibility(View.VISIBLE);
            cert2DetailB.setVisibility(View.VISIBLE);
            cert2DetailC.setVisibility(View.VISIBLE);
        }
        cert2StartText = findViewById(R.id.et_text_qi2);
        cert2EndText = findViewById(R.id.et_text_mo2);
        // Each validity layout and the text inside it are registered separately, so a tap on the
        // label or on its surrounding area reaches the same handler.
        cert2DetailA.setOnClickListener(this);
        cert2StartText.setOnClickListener(this);
        cert2DetailB.setOnClickListener(this);
        cert2EndText.setOnClickListener(this);
        // Both validity choice texts are clickable, so onClick has to tell them apart by view, not
        // by slot alone.
        cert2ValidOneText = findViewById(R.id.tv_shenfenf2);
        cert2ValidOneText.setOnClickListener(this);
        cert2ValidTwoText = findViewById(R.id.tv_shenfenc2);
        cert2ValidTwoText.setOnClickListener(this);
        cert2Layout = findViewById(R.id.ll_view2);
        // The whole slot starts hidden whatever cardSlot1 holds, so the validity visibility set
        // above only shows once this container itself is made visible.
        cert2Layout.setVisibility(View.GONE);
        // Slot 2's delete mark is deleteMark7, following the N+5 numbering.
        deleteMark7 = findViewById(R.id.tv_de2);
        deleteMark7.setOnClickListener(this);

    }

    //证件3
    private void initIdCardRow3() {
        // Same wiring as slot 2, applied to slot 3, with the validity visibility keyed on
        // cardSlot2. Like the other initialisers, it must run after the content view is set.
        cert3TypeText = findViewById(R.id.et_text_leixing3);
        idTypeLayout3 = findViewById(R.id.ll_shenfenzheng3);
        cert3TypeText.setOnClickListener(this);
        idTypeLayout3.setOnClickListener(this);
        cert3NumEdit = findViewById(R.id.et_idCard3);
        cert3DetailA = findViewById(R.id.ll_shenfenkaishi3);
        cert3DetailB = findViewById(R.id.ll_shenfenjieshu3);
        cert3DetailC = findViewById(R.id.ll_youxiaoqi3);
        // For example, if cardSlot2 was set to 1 before this call, ll_shenfenkaishi3,
        // ll_shenfenjieshu3 and ll_youxiaoqi3 start VISIBLE; with the default -1 all three start
        // GONE.
        if (cardSlot2 != 1) {
            cert3DetailA.setVisibility(View.GONE);
            cert3DetailB.setVisibility(View.GONE);
            cert3DetailC.setVisibility(View.GONE);
        } else {
            cert3DetailA.setVisibility(View.VISIBLE);
            cert3DetailB.setVisibility(View.VISIBLE);
            cert3DetailC.setVisibility(View.VISIBLE);
        }
        cert3StartText = findViewById(R.id.et_text_qi3);
        cert3EndText = findViewById(R.id.et_text_mo3);
        cert3DetailA.setOnClickListener(this);
        cert3StartText.setOnClickListener(this);
        cert3DetailB.setOnClickListener(this);
        cert3EndText.setOnClickListener(this);
        cert3ValidOneText = findViewById(R.id.tv_shenfenf3);
        cert3ValidOneText.setOnClickListener(this);
        cert3ValidTwoText = findViewById(R.id.tv_shenfenc3);
        cert3ValidTwoText.setOnClickListener(this);
        cert3Layout = findViewById(R.id.ll_view3);
        // Slot 3 starts hidden whatever cardSlot2 holds.
        cert3Layout.setVisibility(View.GONE);
        // Slot 3's delete mark is deleteMark8 (3 + 5).
        deleteMark8 = findViewById(R.id.tv_de3);
        deleteMark8.setOnClickListener(this);
    }

    //证件4
    private void initIdCardRow4() {
        // Same wiring for slot 4, keyed on cardSlot3. Its middle validity layout is held in
        // validityTimeLayout4, not in a cert4DetailB field, so code that loops over or copies the
        // DetailB layouts must handle slot 4 by this name.
        cert4TypeText = findViewById(R.id.et_text_leixing4);
        idTypeLayout4 = findViewById(R.id.ll_shenfenzheng4);
        cert4TypeText.setOnClickListener(this);
        idTypeLayout4.setOnClickListener(this);
        cert4NumEdit = findViewById(R.id.et_idCard4);
        cert4DetailA = findViewById(R.id.ll_shenfenkaishi4);
        validityTimeLayout4 = findViewById(R.id.ll_shenfenjieshu4);
        cert4DetailC = findViewById(R.id.ll_youxiaoqi4);
        // cardSlot3 drives slot 4: exactly 1 shows start, end and validity layouts; any other
        // value hides them.
        if (cardSlot3 != 1) {
            cert4DetailA.setVisibility(View.GONE);
            validityTimeLayout4.setVisibility(View.GONE);
            cert4DetailC.setVisibility(View.GONE);
        } else {
            cert4DetailA.setVisibility(View.VISIBLE);
            validityTimeLayout4.setVisibility(View.VISIBLE);
            cert4DetailC.setVisibility(View.VISIBLE);
        }
        cert4StartText = findViewById(R.id.et_text_qi4);
        cert4EndText = findViewById(R.id.et_text_mo4);
        cert4DetailA.setOnClickListener(this);
        cert4StartText.setOnClickListener(this);
        // validityTimeLayout4 takes the listener in the same position that certNDetailB takes it
        // in the other slots, so slot 4 responds to taps the same way.
        validityTimeLayout4.setOnClickListener(this);
        cert4EndText.setOnClickListener(this);
        cert4ValidOneText = findViewById(R.id.tv_shenfenf4);
        cert4ValidOneText.setOnClickListener(this);
        cert4ValidTwoText = findViewById(R.id.tv_shenfenc4);
        cert4ValidTwoText.setOnClickListener(this);
        cert4Layout = findViewById(R.id.ll_view4);
        // Slot 4 starts hidden whatever cardSlot3 holds.
        cert4Layout.setVisibility(View.GONE);
        // Slot 4's delete mark is deleteMark9 (4 + 5).
        deleteMark9 = findViewById(R.id.tv_de4);
        deleteMark9.setOnClickListener(this);
    }

    //证件5
    private void initIdCardRow5() {
        // Same wiring for slot 5, keyed on cardSlot4; all of its views go to the shared click
        // listener.
        cert5TypeText = findViewById(R.id.et_text_leixing5);
        idTypeLayout5 = findViewById(R.id.ll_shenfenzheng5);
        cert5TypeText.setOnClickListener(this);
        idTypeLayout5.setOnClickListener(this);
        cert5NumEdit = findViewById(R.id.et_idCard5);
        cert5DetailA = findViewById(R.id.ll_shenfenkaishi5);
        cert5DetailB = findViewById(R.id.ll_shenfenjieshu5);
        cert5DetailC = findViewById(R.id.ll_youxiaoqi5);
        // cardSlot4 must already hold its value when this runs; a later change to it does not
        // reach these three layouts through this method.
        if (cardSlot4 != 1) {
            cert5DetailA.setVisibility(View.GONE);
            cert5DetailB.setVisibility(View.GONE);
            cert5DetailC.setVisibility(View.GONE);
        } else {
            cert5DetailA.setVisibility(View.VISIBLE);
            cert5DetailB.setVisibility(View.VISIBLE);
            cert5DetailC.setVisibility(View.VISIBLE);
        }
        cert5StartText = findViewById(R.id.et_text_qi5);
        cert5EndText = findViewById(R.id.et_text_mo5);
        cert5DetailA.setOnClickListener(this);
        cert5StartText.setOnClickListener(this);
        cert5DetailB.setOnClickListener(this);
        cert5EndText.setOnClickListener(this);
        cert5ValidOneText = findViewById(R.id.tv_shenfenf5);
        cert5ValidOneText.setOnClickListener(this);
        cert5ValidTwoText = findViewById(R.id.tv_shenfenc5);
        cert5ValidTwoText.setOnClickListener(this);
        cert5Layout = findViewById(R.id.ll_view5);
        // Slot 5 starts hidden whatever cardSlot4 holds.
        cert5Layout.setVisibility(View.GONE);
        // Slot 5's delete mark is deleteMark10 (5 + 5).
        deleteMark10 = findViewById(R.id.tv_de5);
        deleteMark10.setOnClickListener(this);
    }

    //证件6
    private void initIdCardRow6() {
        // Same wiring for slot 6, keyed on cardSlot5. It is the last of the five initialisers in
        // this group, and it follows the same per-slot layout ids with the suffix 6.
        cert6TypeText = findViewById(R.id.et_text_leixing6);
        idTypeLayout6 = findViewById(R.id.ll_shenfenzheng6);
        cert6TypeText.setOnClickListener(this);
        idTypeLayout6.setOnClickListener(this);
        cert6NumEdit = findViewById(R.id.et_idCard6);
        cert6DetailA = findViewById(R.id.ll_shenfenkaishi6);
        cert6DetailB = findViewById(R.id.ll_shenfenjieshu6);
        cert6DetailC = findViewById(R.id.ll_youxiaoqi6);
        // Exactly 1 in cardSlot5 shows slot 6's three validity layouts; the default -1 hides them.
        if (cardSlot5 != 1) {
            cert6DetailA.setVisibility(View.GONE);
            cert6DetailB.setVisibility(View.GONE);
            cert6DetailC.setVisibility(View.GONE);
        } else {
            cert6DetailA.setVisibility(View.VISIBLE);
            cert6DetailB.setVisibility(View.VISIBLE);
            cert6DetailC.setVisibility(View.VISIBLE);
        }
        cert6StartText = findViewById(R.id.et_text_qi6);
        cert6EndText = findViewById(R.id.et_text_mo6);
        cert6DetailA.setOnClickListener(this);
        cert6StartText.setOnClickListener(this);
        cert6DetailB.setOnClickListener(this);
        cert6EndText.setOnClickListener(this);
        cert6ValidOneText = findViewById(R.id.tv_shenfenf6);
        cert6ValidOneText.setOnClickListener(this);
        cert6ValidTwoText = findViewById(R.id.tv_shenfenc6);
        cert6ValidTwoText.setOnClickListener(this);
        cert6Layout = findViewById(R.id.ll_view6);
        // Slot 6 starts hidden whatever cardSlot5 holds, as in every other slot.
        cert6Layout.setVisibility(View.GONE);
        // Slot 6's delete mark is deleteMark11 (6 + 5).
        deleteMark11 = findViewById(R.id.tv_de6);
        deleteMark11.setOnClickListener(this);
    }
}
