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
import android.view.View.OnClickListener;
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
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.text.TextUtils;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.Display;
import android.widget.DatePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.entity.CityEntity;
import com.velvavex.agent.entity.ExistEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.service.api.AgentApi;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import org.apache.http.Header;
import com.velvavex.agent.util.IdCardUtil;
import com.velvavex.agent.util.StringValidator;
import com.velvavex.agent.view.DecimalInputWatcher;
import android.content.Intent;
import com.velvavex.agent.entity.OptionsListEntity;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.prefs.AppPreferences;
import android.view.ViewGroup.LayoutParams;
import android.app.ActionBar;
import android.widget.AdapterView;
import android.widget.ListView;
import android.view.Window;
import android.os.Bundle;
import com.velvavex.agent.util.TimeUtil;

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
    /**
     * Region and bank-region names start as empty strings and are cleared together with their
     * codes in resetForm.
     */
    private String provinceName = "";
    private String cityName = "";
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
    private String regionName = "";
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
     * cert1Entity and cert2Entity to cert11Entity are all created up front, so none is null
     * before it is filled.
     */
    private FamilyMemberCerEntityListEntity cert1Entity = new FamilyMemberCerEntityListEntity();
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
     * The code and name strings in this group start as empty strings, whereas bankName and
     * similar fields above start null; a caller must handle both cases depending on which field it
     * reads.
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
        // validityTimeLayout4, not in a validityTimeLayout4 field, so code that loops over or copies the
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
    /*
     * Screen for entering a commonly used person's details. It binds form widgets, lets the user pick
     * values through popups and wheel pickers, and adds extra ID-card sections at run time. Each
     * selection is kept both as displayed text and in a field (a code, flag or name), where -1 or an
     * empty string means nothing is chosen. The three fixed card sections (7, 8, 9) are bound once and
     * send their clicks to this activity's onClick. Cards inflated by addIdCardView carry their own
     * anonymous listeners. resetForm returns every field and widget to its unselected state.
     */
    
    /*
     * Implements View.OnClickListener so the fixed card sections can pass this as the listener for
     * their rows, texts and buttons.
     */

    private TextView maleText;
    private TextView femaleText;
    private TextView birthDateText;
    private EditText incomeEdit;
    private TextView healthInsuranceYesText;
    /**
     * Region codes start as null and become empty strings only after resetForm, so code that reads
     * them must accept both.
     */
    private String provinceCode;
    private TextView healthInsuranceNoText;
    private TextView labelText;
    private WheelSelectorView birthWheel;
    private TextView cardHolderNameText;
    private RelativeLayout headerLayout;
    private String cityCode;
    private WheelSelectorView regionWheel;
    private EditText bankCardEdit;
    private RelativeLayout footerLayout;
    private View coverView;
    private String regionCode;
    private LinearLayout rootLayout;
    private String bankProvinceCode;
    private String bankCityCode;
    private TextView bankRegionText;
    private String bankRegionCode;
    private TextView idTypeTextAlt;
    private EditText idCardInputAlt;
    private TextView idStartTextAlt;
    private TextView idEndTextAlt;
    private TextView titleText;
    private TextView descText;
    private String marryFlag;
    private EditText addressEdit2;
    private EditText postCodeEdit;
    private TextView regionText;
    private TextView faxIdentityText;
    private TextView actionText;
    /**
     * Starts at 1 but resetForm sets it to -1, so the unselected state after a reset differs from
     * the state on first display.
     */
    private int cert1ValidType = 1;
    private int healthInsuranceFlag = -1;
    private int cert1TypeCode = -1;
    private String bankProvinceName = "";
    private String bankCityName = "";
    private String bankRegionName = "";

    /**
     * 初始化身份证Layout7
     */
    private void initIdCardSection7() {

        // findViewById returns null if the content layout lacks these ids, and the
        // setOnClickListener calls below would then throw. So this must run after the layout that
        // holds them is set.
        cert7TypeText = findViewById(R.id.et_text_leixing7);
        idTypeLayout7 = findViewById(R.id.ll_shenfenzheng7);
        cert7TypeText.setOnClickListener(this);
        idTypeLayout7.setOnClickListener(this);
        cert7NumEdit = findViewById(R.id.et_idCard7);
        cert7DetailA = findViewById(R.id.ll_shenfenkaishi7);
        cert7DetailB = findViewById(R.id.ll_shenfenjieshu7);
        cert7DetailC = findViewById(R.id.ll_youxiaoqi7);
        // With the initial cardSlot6 of -1 the three rows start hidden. A value of -1 or 2
        // hides them; only 1 makes them visible.
        if (cardSlot6 != 1) {
            cert7DetailA.setVisibility(View.GONE);
            cert7DetailB.setVisibility(View.GONE);
            cert7DetailC.setVisibility(View.GONE);
        } else {
            cert7DetailA.setVisibility(View.VISIBLE);
            cert7DetailB.setVisibility(View.VISIBLE);
            cert7DetailC.setVisibility(View.VISIBLE);
        }


        cert7StartText = findViewById(R.id.et_text_qi7);
        cert7EndText = findViewById(R.id.et_text_mo7);
        // Both the row and its text register this activity, so a tap on either reaches the same
        // onClick.
        cert7DetailA.setOnClickListener(this);
        cert7StartText.setOnClickListener(this);
        cert7DetailB.setOnClickListener(this);
        cert7EndText.setOnClickListener(this);
        cert7ValidOneText = findViewById(R.id.tv_shenfenf7);
        cert7ValidOneText.setOnClickListener(this);

        cert7ValidTwoText = findViewById(R.id.tv_shenfenc7);
        cert7ValidTwoText.setOnClickListener(this);
        cert7Layout = findViewById(R.id.ll_view7);


        // ll_view7 is hidden here whatever cardSlot6 holds.
        cert7Layout.setVisibility(View.GONE);

        deleteMark12 = findViewById(R.id.tv_de7);
        deleteMark12.setOnClickListener(this);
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
        relType = -1;
        relationText.setText("请选择关系");
        relationText.setTextColor(Color.parseColor("#C9C9C9"));

        phoneEdit.setText("");

        cert1NumEdit.setText("");
        // cert1TypeCode -1 means no certificate type is chosen. Its date and validity rows are
        // hidden to match that state.
        cert1TypeCode = -1;
        cert1DetailA.setVisibility(View.GONE);
        cert1DetailB.setVisibility(View.GONE);
        cert1DetailC.setVisibility(View.GONE);
        cert1TypeText.setText("请选择证件类型");
        cert1TypeText.setTextColor(Color.parseColor("#C9C9C9"));

        // Both validity options are grayed out, and the start and end dates return to their
        // prompts.
        cert1ValidType = -1;
        cert1ValidOneText.setTextColor(Color.parseColor("#999999"));
        cert1ValidTwoText.setTextColor(Color.parseColor("#999999"));
        cert1ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
        cert1ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
        cert1StartText.setText("请选择证件有效期起期");
        cert1StartText.setTextColor(Color.parseColor("#C9C9C9"));
        cert1EndText.setText("请选择证件有效期止期");
        cert1EndText.setTextColor(Color.parseColor("#C9C9C9"));
        // Only the list is emptied here. Card views already added to a parent by addIdCardView
        // remain in that parent.
        certList.clear();

        //EditText
        emailEdit.setText("");
        addressEdit2.setText("");
        postCodeEdit.setText("");
        heightEdit.setText("");
        weightEdit.setText("");
        incomeEdit.setText("");

        healthInsuranceFlag = -1;
        healthInsuranceYesText.setTextColor(Color.parseColor("#999999"));
        healthInsuranceNoText.setTextColor(Color.parseColor("#999999"));
        healthInsuranceYesText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
        healthInsuranceNoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
        cardHolderNameText.setText("");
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

        faxIdentityText.setText("请选择");
        faxIdentityText.setTextColor(Color.parseColor("#C9C9C9"));

        // Each region name is cleared together with its code, so a shown name never outlives its
        // code. The region text returns to its prompt.
        provinceName = "";
        provinceCode = "";
        cityName = "";
        cityCode = "";
        regionName = "";
        regionCode = "";
        regionText.setText("请选择省市区");
        regionText.setTextColor(Color.parseColor("#C9C9C9"));

        // The bank region is kept separately from the residential region and is cleared the same
        // way.
        bankProvinceName = "";
        bankProvinceCode = "";
        bankCityName = "";
        bankCityCode = "";
        bankRegionName = "";
        bankRegionCode = "";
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
        idTypeLayout8 = findViewById(R.id.ll_shenfenzheng8);
        cert8TypeText.setOnClickListener(this);
        idTypeLayout8.setOnClickListener(this);
        cert8NumEdit = findViewById(R.id.et_idCard8);
        cert8DetailA = findViewById(R.id.ll_shenfenkaishi8);
        cert8DetailB = findViewById(R.id.ll_shenfenjieshu8);
        cert8DetailC = findViewById(R.id.ll_youxiaoqi8);
        // cardSlot7 starts at -1, so these rows start hidden; only 1 shows them.
        if (cardSlot7 != 1) {
            cert8DetailA.setVisibility(View.GONE);
            cert8DetailB.setVisibility(View.GONE);
            cert8DetailC.setVisibility(View.GONE);
        } else {
            cert8DetailA.setVisibility(View.VISIBLE);
            cert8DetailB.setVisibility(View.VISIBLE);
            cert8DetailC.setVisibility(View.VISIBLE);
        }
        cert8StartText = findViewById(R.id.et_text_qi8);
        cert8EndText = findViewById(R.id.et_text_mo8);
        cert8DetailA.setOnClickListener(this);
        cert8StartText.setOnClickListener(this);
        cert8DetailB.setOnClickListener(this);
        cert8EndText.setOnClickListener(this);
        cert8ValidOneText = findViewById(R.id.tv_shenfenf8);
        cert8ValidOneText.setOnClickListener(this);
        cert8ValidTwoText = findViewById(R.id.tv_shenfenc8);
        cert8ValidTwoText.setOnClickListener(this);
        cert8Layout = findViewById(R.id.ll_view8);
        // ll_view8 is always hidden here, whatever the validity type.
        cert8Layout.setVisibility(View.GONE);
        deleteMark13 = findViewById(R.id.tv_de8);
        deleteMark13.setOnClickListener(this);
    }

    /**
     * 身份证片段9初始化
     */
    private void initIdCardSection9() {
        // Same binding as sections 7 and 8, using the ids ending in 9 and the cert9 fields.
        cert9TypeText = findViewById(R.id.et_text_leixing9);
        idTypeLayout9 = findViewById(R.id.ll_shenfenzheng9);
        cert9TypeText.setOnClickListener(this);
        idTypeLayout9.setOnClickListener(this);
        cert9NumEdit = findViewById(R.id.et_idCard9);
        cert9DetailA = findViewById(R.id.ll_shenfenkaishi9);
        cert9DetailB = findViewById(R.id.ll_shenfenjieshu9);
        cert9DetailC = findViewById(R.id.ll_youxiaoqi9);
        // Only cardSlot8 == 1 shows the start, end and validity rows; the initial -1 hides
        // them.
        if (cardSlot8 != 1) {
            cert9DetailA.setVisibility(View.GONE);
            cert9DetailB.setVisibility(View.GONE);
            cert9DetailC.setVisibility(View.GONE);
        } else {
            cert9DetailA.setVisibility(View.VISIBLE);
            cert9DetailB.setVisibility(View.VISIBLE);
            cert9DetailC.setVisibility(View.VISIBLE);
        }
        cert9StartText = findViewById(R.id.et_text_qi9);
        cert9EndText = findViewById(R.id.et_text_mo9);
        cert9DetailA.setOnClickListener(this);
        cert9StartText.setOnClickListener(this);
        cert9DetailB.setOnClickListener(this);
        cert9EndText.setOnClickListener(this);
        cert9ValidOneText = findViewById(R.id.tv_shenfenf9);
        cert9ValidOneText.setOnClickListener(this);
        cert9ValidTwoText = findViewById(R.id.tv_shenfenc9);
        cert9ValidTwoText.setOnClickListener(this);
        cert9Layout = findViewById(R.id.ll_view9);
        cert9Layout.setVisibility(View.GONE);
        deleteMark14 = findViewById(R.id.tv_de9);
        deleteMark14.setOnClickListener(this);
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
                // Both the type row and the type text call typeListDateSelectedDialog with the type text
                // and this card's validity, start and end rows.
                typeListDateSelectedDialog(idTypeTextAlt, youxiaoqi, shenfenkaishi, shenfenjieshu);
            }
        });

        idTypeTextAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeListDateSelectedDialog(idTypeTextAlt, youxiaoqi, shenfenkaishi, shenfenjieshu);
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
                // cert1StartText, so either tap opens the same picker.
                showDatePickerFor(4, cert1StartText);
            }
        });

        idStartTextAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerFor(4, cert1StartText);
            }
        });

        shenfenjieshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end row and the end text both call showDatePickerFor with 5 and
                // cert1EndText.
                showDatePickerFor(5, cert1EndText);
            }
        });

        idEndTextAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerFor(5, cert1EndText);
            }
        });

        // The card is appended last, after every listener is attached. Because it was inflated
        // with a null root, parent gives it default layout params.
        parent.addView(cardView);
    }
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
    
    /*
     * Activity that receives its own view clicks as a View.OnClickListener; every view field below
     * must be bound before fillForm runs, or the first setText throws a NullPointerException.
     */

    /**
     * Container of the add-certificate control; fillForm hides it once eleven certificates are
     * loaded, which fills every row.
     */
    private RelativeLayout addCertLayout;

    /**
     * Record identifier taken from the loaded info and kept with the form state.
     */
    private String uuid;
    private int cert2ValidType = 1;
    private int cert3ValidType = 1;
    private int cert4ValidType = 1;
    private int cert5ValidType = 1;
    private int cert6ValidType = 1;
    private int cert7ValidType = 1;
    private int cert8ValidType = 1;
    private int cert9ValidType = 1;
    private int cert10ValidType = 1;
    private int cert11ValidType = 1;//证件类型，code
    private WheelSelectorView wheelSelector;
    //国籍
    private List<NationalityListEntity> nationalityList = new ArrayList<NationalityListEntity>();
    /**
     * Tax-identity code, -1 while unset; fillForm handles 1, 2 and 3.
     */
    private int faxIdentity = -1;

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
                        cert1DetailA.setVisibility(View.VISIBLE);
                        cert1DetailB.setVisibility(View.VISIBLE);
                        cert1DetailC.setVisibility(View.VISIBLE);
                    } else {
                        cert1DetailA.setVisibility(View.GONE);
                        cert1DetailB.setVisibility(View.GONE);
                        cert1DetailC.setVisibility(View.GONE);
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

                        cert2DetailA.setVisibility(View.VISIBLE);
                        cert2DetailB.setVisibility(View.VISIBLE);
                        cert2DetailC.setVisibility(View.VISIBLE);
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
                        cert3DetailA.setVisibility(View.VISIBLE);
                        cert3DetailB.setVisibility(View.VISIBLE);
                        cert3DetailC.setVisibility(View.VISIBLE);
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
                        cert4DetailA.setVisibility(View.VISIBLE);
                        validityTimeLayout4.setVisibility(View.VISIBLE);
                        cert4DetailC.setVisibility(View.VISIBLE);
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
                        cert5DetailA.setVisibility(View.VISIBLE);
                        cert5DetailB.setVisibility(View.VISIBLE);
                        cert5DetailC.setVisibility(View.VISIBLE);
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
                        cert6DetailA.setVisibility(View.VISIBLE);
                        cert6DetailB.setVisibility(View.VISIBLE);
                        cert6DetailC.setVisibility(View.VISIBLE);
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
                        cert7DetailA.setVisibility(View.VISIBLE);
                        cert7DetailB.setVisibility(View.VISIBLE);
                        cert7DetailC.setVisibility(View.VISIBLE);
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
                        cert8DetailA.setVisibility(View.VISIBLE);
                        cert8DetailB.setVisibility(View.VISIBLE);
                        cert8DetailC.setVisibility(View.VISIBLE);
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
                        cert9DetailA.setVisibility(View.VISIBLE);
                        cert9DetailB.setVisibility(View.VISIBLE);
                        cert9DetailC.setVisibility(View.VISIBLE);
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
                        cert10DetailA.setVisibility(View.VISIBLE);
                        cert10DetailB.setVisibility(View.VISIBLE);
                        cert10DetailC.setVisibility(View.VISIBLE);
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
                        cert11DetailA.setVisibility(View.VISIBLE);
                        cert11DetailB.setVisibility(View.VISIBLE);
                        cert11DetailC.setVisibility(View.VISIBLE);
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
                addCertLayout.setVisibility(View.GONE);
            }
        }
        // Email, address and postcode follow one rule: copied only when non-empty, otherwise the
        // views keep what they show.
        if (!TextUtils.isEmpty(info.getEmail())) {
            emailEdit.setText(info.getEmail());
            emailEdit.setTextColor(Color.parseColor("#333333"));
        }
        if (!TextUtils.isEmpty(info.getAddress())) {
            addressEdit2.setText(info.getAddress());
            addressEdit2.setTextColor(Color.parseColor("#333333"));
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
    /*
     * An Android screen for adding or editing a family member record. It loads the saved member list
     * and picks the entry at editIndex, loads province options into two wheel selectors, and fetches
     * cities and then districts level by level. It also sets the tax-identity choice from a bottom
     * popup and derives an age from a picked birthday or an ID number. Saving checks the member's
     * certificates against the server one at a time, and only after the last one passes does it add a
     * new member or update the existing one. editIndex decides between add and update, and
     * certCheckIndex carries the position through the asynchronous chain of checks.
     */

    private RelativeLayout cert1EndErrorBox;
    private RelativeLayout cert1StartErrorBox;
    private RelativeLayout certRowLayout0;
    private RelativeLayout certRowLayout1;
    private RelativeLayout certRowLayout2;
    private RelativeLayout certRowLayout3;
    private RelativeLayout certRowLayout4;
    private RelativeLayout certRowLayout5;
    private RelativeLayout certRowLayout6;
    private RelativeLayout certRowLayout7;
    private RelativeLayout certRowLayout8;
    private RelativeLayout certRowLayout9;
    private RelativeLayout certRowLayout10;
    private RelativeLayout heightErrorBox;
    private RelativeLayout postalCodeErrorBox;
    private RelativeLayout certErrorBox6;


    private EditText loansEditText;
    private View cert1EndErrorMark;
    private EditText extraEdit;
    private TextView cert1StartErrorText;


    private TextView postalCodeErrorText;
    private TextView emailErrorText;
    private WheelSelectorView certificateTypeSelector;


    private EditText birthdayEditText;
    private TextView birthdayText;
    private RelativeLayout englishNameRow;
    private EditText idCardInput;
    private RelativeLayout allPlaceRow;
    private TextView allPlaceHintText;
    private TextView certErrorText4;
    private WheelSelectorView areaWheel;
    private WheelSelectorView areaWheel2;
    private RelativeLayout emailErrorBox;
    private TextView validityText;
    private View certErrorMark4;
    private View divider0;
    private View emailErrorMark;
    private View divider2;
    private View divider3;

    /**
     * Holds the server text for the most recent certificate reported as already in use; it is
     * overwritten on each such report.
     */
    private String existUuid = "";


    /**
     * Fetches the children of area id and opens the next picker level: what == 1 stores cities and
     * opens showCityPopup with level 2, what == 2 stores districts and opens showDistrictPopup
     * with level 3. Failures are only logged.
     */
    private void loadAreaList(String id, final int index, final int what) {
        AgentApi.getSubAreas(id, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkEntity<List<AreaListEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<AreaListEntity>> result) {
                // A null result or any code other than "0000" is dropped silently, so no popup
                // opens.
                if (result != null && result.getCode().equals("0000")) {
                    if (what == 1) {
                        cityList = result.getData();
                        areaAdapter = new AreaAdapter(CommonlyUsedRoleAddNewActivity.this, cityList);
                        // An empty city list builds the adapter but opens no popup, which ends the
                        // selection chain at this level.
                        if(cityList.size()>0){
                            showCityPopup(index, what + 1);
                        }
                    } else if (what == 2){
                        cityAreas = result.getData();
                        cityAdapter = new AreaListAdapter2(CommonlyUsedRoleAddNewActivity.this, cityAreas);
                        if (cityAreas.size()>0){
                            showDistrictPopup(index, what + 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a bottom popup with three tax-identity choices taken from faxIdentityOptions. A tap
     * stores the option's value in faxIdentity, shows its title in dark text and closes the popup.
     */
    private void showIdentityPopup() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int dispalywidth = display.getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View policyViews = inflater.inflate(R.layout.pop_policy_type_list_layout_id_shuishou, null);
        TextView policyType1 = (TextView) policyViews.findViewById(R.id.tv_pop_policytype_1);
        TextView policyType2 = (TextView) policyViews.findViewById(R.id.tv_pop_policytype_2);
        TextView policyType3 = (TextView) policyViews.findViewById(R.id.tv_pop_policytype_3);
        // Calls get(0..2) directly, so a list with fewer than three options throws
        // IndexOutOfBoundsException here.
        policyType1.setText(faxIdentityOptions.get(0).getTitle());
        policyType2.setText(faxIdentityOptions.get(1).getTitle());
        policyType3.setText(faxIdentityOptions.get(2).getTitle());

        final PopupWindow popup = new PopupWindow(policyViews, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        policyViews.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Integer.parseInt throws NumberFormatException if the option value is not a whole
                // number.
                faxIdentity = Integer.parseInt(faxIdentityOptions.get(0).getVal());
                faxIdentityText.setText(policyType1.getText().toString());
                faxIdentityText.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        policyViews.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                faxIdentity = Integer.parseInt(faxIdentityOptions.get(1).getVal());
                faxIdentityText.setText(policyType2.getText().toString());
                faxIdentityText.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        policyViews.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                faxIdentity = Integer.parseInt(faxIdentityOptions.get(2).getVal());
                faxIdentityText.setText(policyType3.getText().toString());
                faxIdentityText.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        View closePolicyType = policyViews.findViewById(R.id.img_pop_policytype_close);
        closePolicyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        policyViews.measure(0, 0);
        // Dims the window to half opacity while the popup is open; every exit path sets it back to
        // 1.
        setWindowAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setInputMethodMode(popup.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The dismiss listener also restores opacity when the popup closes by a route other than
        // the buttons, since it is focusable and can be dismissed with back.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                       @Override
                                       public void onDismiss() {
                                           setWindowAlpha(1f);
                                       }
                                   }
        );
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Swaps the editable birthday field for a clickable text view. A tap opens a date picker, and
     * the chosen date is written into both views in year-month-day form.
     */
    private void setupBirthdayPicker() {
        birthdayEditText.setVisibility(View.GONE);
        birthdayText.setVisibility(View.VISIBLE);
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);
                // The picker opens on the current date because year, month and day are read from a
                // fresh Calendar.
                DatePickerDialog d = new DatePickerDialog(CommonlyUsedRoleAddNewActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // DatePickerDialog gives months from 0, hence month + 1: the first
                                // month arrives as 0 and is written as 1. Day and month are not
                                // zero-padded.
                                birthdayEditText.setText(year + "-" + (month + 1) + "-" + day);
                                birthdayText.setText(year + "-" + (month + 1) + "-" + day);
                                // The Date(String) constructor parses the slash form, so the text
                                // is built with "/" rather than "-".
                                Date date = new Date(year + "/" + (month + 1) + "/" + day);
                                long ts2 = date.getTime();
                                // Age is elapsed milliseconds reduced to whole 365-day years and
                                // then increased by one. For example, 3832 days gives 3832 / 365 =
                                // 10, plus 1 = 11, and a birthday less than a year ago gives 1.
                                int age = (int) ((System.currentTimeMillis() - ts2) / 1000 / 86400 / 365) + 1;
                                // The age only drives updateStepVisibility when the relation
                                // wheel's selected value is "4"; other relations ignore it.
                                if ("4".equals(relationWheel.getSelected().getValue())) {
                                    updateStepVisibility(age);
                                }
                            }
                        }, year, month, day);
                d.setTitle("请选择出生日期");
                d.show();
            }
        });
    }


    /**
     * 依次检查成员的每个证件是否已被占用，最后一个证件通过后保存成员
     */
    private void checkCertExists(final ExistEntity existEntity, final CommonlyUsedInfoNewEntity infoEntity, final int i) {
        // Each call checks one certificate (index i). On a clear result it calls itself for the
        // next index, so the checks run strictly in sequence, never in parallel.
        AgentApi.checkFamilyMemberExist(existEntity, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkStringEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<String> result) {
                if (result != null && result.getCode().equals("0000")) {
                    // Non-empty data means the certificate is already in use: its error row is
                    // shown and the chain stops without saving.
                    if (!TextUtils.isEmpty(result.getData())) {
                        if (i == 0) {
                            certRowLayout0.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            certRowLayout1.setVisibility(View.VISIBLE);
                        } else if (i == 2) {
                            certRowLayout2.setVisibility(View.VISIBLE);
                        } else if (i == 3) {
                            certRowLayout3.setVisibility(View.VISIBLE);
                        } else if (i == 4) {
                            certRowLayout4.setVisibility(View.VISIBLE);
                        } else if (i == 5) {
                            certRowLayout5.setVisibility(View.VISIBLE);
                        } else if (i == 6) {
                            certRowLayout6.setVisibility(View.VISIBLE);
                        } else if (i == 7) {
                            certRowLayout7.setVisibility(View.VISIBLE);
                        } else if (i == 8) {
                            certRowLayout8.setVisibility(View.VISIBLE);
                        } else if (i == 9) {
                            // Index 9 maps to certRowLayout9 rather than a numbered row.
                            // Indexes above 10 show no row but still record the message.
                            certRowLayout9.setVisibility(View.VISIBLE);
                        } else if (i == 10) {
                            certRowLayout10.setVisibility(View.VISIBLE);
                        }
                        existUuid = result.getData();
                        Log.d("abcdefg", "onSuccess: " + i);
                    } else {
                        // Only a clear result for the final certificate triggers the save: a new
                        // member when editIndex is -1, otherwise an update.
                        if (i == infoEntity.getFamilyMemberCertEntityList().size() - 1) {
                                if (editIndex == -1) {
                                    saveNewMember(infoEntity);
                                } else {
                                    updateMember(infoEntity);
                                }
                            }

                        // Trace with three certificates: index 0 clears, 2 > 0 so index 1 is
                        // checked; it clears, 2 > 1 so index 2 is checked; it clears and saves,
                        // and 2 > 2 is false so the cursor resets to 0.
                        if (infoEntity.getFamilyMemberCertEntityList().size() - 1 > certCheckIndex) {
                            if (TextUtils.isEmpty(result.getData())) {
                                certCheckIndex++;
                                ExistEntity ee = new ExistEntity();
                                ee.setCertNum(infoEntity.getFamilyMemberCertEntityList().get(certCheckIndex).getCertNum());
                                ee.setCertTypeCode(infoEntity.getFamilyMemberCertEntityList().get(certCheckIndex).getCertTypeCode());
                                ee.setName(infoEntity.getName());
                                if (editIndex != -1) {
                                    // In edit mode the uuid goes along with the check so the
                                    // server can tell the member being edited apart from another
                                    // record.
                                    ee.setUuid(infoEntity.getUuid());
                                }
                                checkCertExists(ee, infoEntity, certCheckIndex);
                            } else {
                                certCheckIndex = 0;
                            }
                        } else {
                            certCheckIndex = 0;
                        }
                    }
                } else if (result != null) {
                    // Any non-"0000" code shows the server message as a toast.
                    showToast(result.getMsg());
                }
            }
        });
    }


    /**
     * 保存新增成员
     *
     * @param infoEntity
     */
    private void saveNewMember(CommonlyUsedInfoNewEntity infoEntity) {
        // Posts the new member. A "0000" response shows a success toast and closes the screen;
        // other codes show the server message.
        AgentApi.addFamilyMember(infoEntity, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkEntity<CommonlyUsedInfoNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommonlyUsedInfoNewEntity> result) {
                if (result != null && result.getCode().equals("0000")) {
                    showToast("保存成功");
                    finish();
                } else if (result != null) {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * 更新成员
     *
     * @param infoEntity
     */
    private void updateMember(CommonlyUsedInfoNewEntity infoEntity) {
        // Same response handling as saveNewMember, but it sends the entity to the update endpoint
        // for an existing member.
        AgentApi.updateFamilyMember(infoEntity, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkEntity<CommonlyUsedInfoNewEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommonlyUsedInfoNewEntity> result) {
                if (result != null && result.getCode().equals("0000")) {
                    showToast("保存成功");
                    finish();
                } else if (result != null) {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * 根据身份证号计算出被投人年龄
     *
     * @param idCard 身份证
     * @return
     */
    private int calcAgeFromIdCard(String idCard) {
        // Reads characters 6–10 as the year, 10–12 as the month and 12–14 as the day, so the input
        // must be at least 14 characters long or subSequence throws.
        String aaaa = idCard.subSequence(6, 10) + "-" + idCard.subSequence(10, 12) + "-" + idCard.subSequence(12, 14);
        Date date = new Date(aaaa.replace("-", "/"));
        long ts2 = date.getTime();
        // Uses the same 365-day-year plus-one formula as the birthday picker, so leap days are
        // ignored and a birth less than a year ago yields 1.
        return (int) ((System.currentTimeMillis() - ts2) / 1000 / 86400 / 365) + 1;
    }

    /**
     * Expects a dash-separated date such as the picker writes; the dashes become slashes so
     * Date(String) can parse it.
     */
    private int calcAgeFromBirthday(String birth) {
        Date date = new Date(birth.replace("-", "/"));
        long ts2 = date.getTime();
        return (int) ((System.currentTimeMillis() - ts2) / 1000 / 86400 / 365) + 1;
    }


    private void loadCommonlyUsedList() {
        AgentApi.listFamilyMembers(new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>> result) {
                if (result != null && result.getCode().equals("0000")) {
                    if (result.getData() != null) {
                        // In edit mode the entry at editIndex becomes the working entity, which
                        // requires editIndex to be below the list size.
                        if (result.getData().size() > 0 && editIndex != -1) {
                            commonlyUsedInfo = result.getData().get(editIndex);
                        }
                        if (result.getData().size() > 0) {
                            commonlyUsedList = result.getData();
                        }
                        // loadOptionLists runs only when the server returned a non-null list, even
                        // if that list is empty.
                        loadOptionLists();
                    }
                }
            }
        });
    }


    /**
     * The province payload arrives as a JSON string; Gson with a TypeToken turns it into
     * ProvinceEntity objects.
     */
    private void loadProvinceOptions() {
        AgentApi.getProvinceList(new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> result) {
                if (result != null && result.getList() != null) {
                    String list = result.getList();
                    Type type = new TypeToken<List<ProvinceEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    provinceList = gson.fromJson(list, type);
                    ArrayList<TextValuePairEntity> keyValues = new ArrayList<TextValuePairEntity>();
                    // Flattens every province group into one list of id/name pairs, keeping server
                    // order.
                    for (int i = 0; i < provinceList.size(); i++) {
                        List<ProvinceEntity.IdNameEntity> idNameEntity = provinceList.get(i).getGroup();
                        for (int j = 0; j < idNameEntity.size(); j++) {
                            ProvinceEntity.IdNameEntity en = idNameEntity.get(j);
                            keyValues.add(new TextValuePairEntity(en.getId(), en.getName()));
                        }
                    }
                    // Both area wheels get the same list, so either address row can pick any
                    // province.
                    areaWheel.setOptions(keyValues);
                    areaWheel2.setOptions(keyValues);
                }
            }
        });
    }


    /**
     * Requests the cities under province pid and, when status is 1 and the list is present, turns
     * each city into an id/name pair in keyValues.
     */
    private void loadCityList(String pid, final int index) {
        final List<TextValuePairEntity> keyValues = new ArrayList<>();
        AgentApi.getCityList(pid, new com.velvavex.agent.service.api.ResponseCallback<SimpleJsonEntity<List<CityEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                Log.e(logTag, errorMsg, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CityEntity>> result) {
                if (result != null && result.getList() != null && result.getStatus() == 1) {
                    List<CityEntity> cityEntities = result.getList();
                    for (int i = 0; i < cityEntities.size(); i++) {
                        CityEntity ee = cityEntities.get(i);
                        keyValues.add(new TextValuePairEntity(ee.getId(), ee.getName()));
                    }
                }
            }
        });
    }


    /**
     * Formats with zero-padded month and day, so the third month is written as "03", unlike the
     * unpadded text from the birthday picker.
     */
    private String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    private void initTitleBar() {
        // An empty memberId selects the add-member title; any other value selects the edit title.
        if (TextUtils.isEmpty(memberId)) {
            setTitleText("新增成员");
        } else {
            setTitleText("修改信息");
        }
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            public void onClick(View view) {
                // The back arrow goes through onBackPressed, so it follows the same path as the
                // system back button.
                onBackPressed();
            }
        });
    }
    /*
     * Builds the add-role form: initViews binds every view, registers this activity as the click
     * handler for option rows, toggles and card rows, and attaches TextWatchers to the inputs. Most
     * watchers hide an inline error row once their input is non-empty or passes a StringValidator
     * check, and never show it again. The watchers on the eleven certificate number fields also fill
     * the shared birth date and gender controls through IdCardUtil when that field's type code is 1
     * and its text is exactly 18 characters. The type codes live in cert1TypeCode and cardSlot1
     * through cardSlot10, which all start at -1. The name watcher copies the typed name into
     * cardHolderNameText.
     */
    
    /*
     * Every setOnClickListener(this) in initViews makes this activity the one click handler for all
     * bound rows, toggles and buttons, so taps and the performClick calls made by the autofill
     * watchers reach the same onClick.
     */

    private RelativeLayout certErrorBox7;
    private View certErrorMark7;
    private TextView certErrorText7;
    private RelativeLayout certErrorBox8;
    private View certErrorMark8;
    private LinearLayout birthRow;
    private TextView certErrorText8;
    private LinearLayout relationRow;
    private RelativeLayout certErrorBox9;
    private View certErrorMark9;
    private LinearLayout bankRow;
    private TextView certErrorText9;
    private RelativeLayout certErrorBox10;
    private LinearLayout marriageRow;
    private View certErrorMark10;
    private LinearLayout bankRegionRow;
    private TextView certErrorText10;
    private LinearLayout addCardLayout;
    private View allPlaceDivider;
    private RelativeLayout certErrorBox11;
    private View certErrorMark11;
    private TextView certErrorText11;
    private View cert1StartErrorMark;
    private Button deleteButton2;
    private EditText extraInputEdit;
    private View nameErrorMarkBottom;
    private View nameHintMark;
    private View birthDivider;
    private TextView cert1EndErrorText;
    private View birthErrorBox;
    private View certErrorMark1;
    private View birthHintMark;
    private RelativeLayout certErrorBox1;
    private View relationDivider;
    private TextView certErrorText1;
    private View relationErrorBox;
    private TextView nameErrorText;
    private View relationHintMark;
    private View postalCodeDivider;
    private View phoneErrorBox;
    private TextView phoneErrorText;
    private View heightDivider;
    private TextView heightErrorText;
    private RelativeLayout bankCardErrorBox;
    private View bankCardDivider;
    private TextView bankCardErrorText;
    private TextView englishNameHintText;
    private RelativeLayout certErrorBox2;
    private EditText spareInputEdit;
    private View certErrorMark2;
    private TextView certErrorText2;
    private RelativeLayout certErrorBox3;
    private View certErrorMark3;
    private TextView certErrorText3;
    private RelativeLayout certErrorBox4;
    private RelativeLayout certErrorBox5;
    private View certErrorMark5;
    private TextView certErrorText5;
    private LinearLayout addLayout;
    private LinearLayout provinceRow;
    private TextView sendText;
    private LinearLayout identityTypeRow;
    private View certErrorMark6;
    private LinearLayout nationalityRow;
    private TextView certErrorText6; //证件类型的code


    /**
     * Looks up views, wires clicks and attaches watchers in one pass, and the order matters.
     * cert2NumEdit through cert11NumEdit are dereferenced when their watchers are added, so they
     * must be set before that point. The name, birth, relation and phone error views are looked up
     * only at the end, which works because the watchers read them only when text later changes.
     * Calling this method again would add every watcher a second time, so each one would then run
     * twice per edit.
     */
    private void initViews() {
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        sendText = (TextView) findViewById(R.id.tv_send);
        // The send text view reports its taps to this activity's onClick, like every other view
        // registered with this.
        sendText.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        englishNameEdit = (EditText) findViewById(R.id.et_Ename);
        // maleText and femaleText are click targets for the user and also the targets of
        // performClick in the certificate watchers. Gender selection therefore runs through the
        // same onClick path whether it comes from a tap or from autofill.
        maleText = (TextView) findViewById(R.id.tv_boy);
        maleText.setOnClickListener(this);
        femaleText = (TextView) findViewById(R.id.tv_girl);
        femaleText.setOnClickListener(this);
        // birthDateText is shared by all eleven certificate watchers. Whichever qualifying field
        // was edited last decides the date shown here.
        birthDateText = (TextView) findViewById(R.id.et_text_borth);
        birthDateText.setOnClickListener(this);
        birthRow = (LinearLayout) findViewById(R.id.ll_borth);
        birthRow.setOnClickListener(this);
        // Both the relation text and its row are clickable, so a tap anywhere on the row reaches
        // onClick.
        relationText = (TextView) findViewById(R.id.et_text_guanxi);
        relationText.setOnClickListener(this);
        relationRow = (LinearLayout) findViewById(R.id.ll_guanxi);
        relationRow.setOnClickListener(this);


        // phoneEdit needs no click listener. Its checking is done by the watcher added further
        // down, which uses StringValidator.isMobilePhone.
        phoneEdit = (EditText) findViewById(R.id.et_phone);

        rootLayout = (LinearLayout) findViewById(R.id.content_view);
        // The first certificate's type text and its row are both clickable. cert1TypeCode is the
        // value the cert1NumEdit watcher compares with 1.
        cert1TypeText = (TextView) findViewById(R.id.et_text_leixing);

        idTypeLayout1 = (LinearLayout) findViewById(R.id.ll_shenfenzheng);
        cert1TypeText.setOnClickListener(this);
        idTypeLayout1.setOnClickListener(this);


        // First certificate number input. Its watcher hides certErrorMark1 and certErrorBox1 and
        // may autofill birth date and gender.
        cert1NumEdit = (EditText) findViewById(R.id.et_idCard);


        // Start, end and validity rows for the first certificate. They are bound here so their
        // visibility can be set right away from cert1TypeCode.
        cert1DetailA = (LinearLayout)findViewById(R.id.ll_shenfenkaishi);
        cert1DetailB =findViewById(R.id.ll_shenfenjieshu);
        cert1DetailC=(LinearLayout)findViewById(R.id.ll_youxiaoqi);
        // The rows are shown only when cert1TypeCode is 1. With the field's initial -1 they start
        // GONE, and this check runs only once here, so a later change to cert1TypeCode does not
        // re-toggle them from this method.
        if(cert1TypeCode != 1){
            cert1DetailA.setVisibility(View.GONE);
            cert1DetailB.setVisibility(View.GONE);
            cert1DetailC.setVisibility(View.GONE);
        }else {
            cert1DetailA.setVisibility(View.VISIBLE);
            cert1DetailB.setVisibility(View.VISIBLE);
            cert1DetailC.setVisibility(View.VISIBLE);
        }

        // cert1StartText and cert1EndText are clickable, and so are the rows that hold them. Either tap
        // reaches onClick.
        cert1StartText = findViewById(R.id.et_text_qi);
        cert1EndText = findViewById(R.id.et_text_mo);
        cert1DetailA.setOnClickListener(this);
        cert1StartText.setOnClickListener(this);
        cert1DetailB.setOnClickListener(this);
        cert1EndText.setOnClickListener(this);


        // The two validity option texts under the first certificate are both click targets handled
        // by onClick.
        cert1ValidOneText = (TextView) findViewById(R.id.tv_shenfenf);
        cert1ValidOneText.setOnClickListener(this);

        cert1ValidTwoText = (TextView) findViewById(R.id.tv_shenfenc);
        cert1ValidTwoText.setOnClickListener(this);

        // These calls come before any watcher registration on cert2NumEdit through cert11NumEdit.
        // Those watchers call addTextChangedListener on the fields, so the fields must already
        // hold views by then.
        initIdCardRow2();
        initIdCardRow3();
        initIdCardRow4();
        initIdCardRow5();
        initIdCardRow6();
        initIdCardSection7();
        initIdCardSection8();
        initIdCardSection9();
        initCert10Section();
        initCert11Section();


        // The emailEdit input is watched further down. The region text and its row below are
        // clickable.
        emailEdit = (EditText) findViewById(R.id.et_email);
        regionText = (TextView) findViewById(R.id.et_text_sheng);
        provinceRow = (LinearLayout) findViewById(R.id.ll_text_sheng);
        regionText.setOnClickListener(this);
        provinceRow.setOnClickListener(this);


        // addressEdit2 is bound to R.id.et_all_place. No watcher is attached to it in this method,
        // so its error views allPlaceDivider, allPlaceRow and allPlaceHintText are not cleared
        // here.
        addressEdit2 = (EditText) findViewById(R.id.et_all_place);


        // Bound to R.id.et_youbian. Its watcher needs exactly what StringValidator.isSixDigits
        // accepts before it hides its error row.
        postCodeEdit = (EditText) findViewById(R.id.et_youbian);


        // faxIdentityText and identityTypeRow are both click targets. The row widens the tap area
        // to the whole line.
        faxIdentityText = (TextView) findViewById(R.id.et_text_shenfen);
        identityTypeRow = (LinearLayout) findViewById(R.id.ll_text_shenfen);
        faxIdentityText.setOnClickListener(this);
        identityTypeRow.setOnClickListener(this);


        // The nationality text and its row both route taps to onClick.
        nationalityText = (TextView) findViewById(R.id.et_text_guoji);
        nationalityRow = (LinearLayout) findViewById(R.id.ll_guoji);
        nationalityText.setOnClickListener(this);
        nationalityRow.setOnClickListener(this);

        // Height, weight and income inputs. Height gets two watchers and weight gets a
        // DecimalInputWatcher below, while income gets none in this method.
        heightEdit = (EditText) findViewById(R.id.et_shengao);
        weightEdit = (EditText) findViewById(R.id.et_tizhong);
        incomeEdit = (EditText) findViewById(R.id.et_shouru);


        // The two health-insurance toggles are plain click targets. Their selected state is
        // handled in onClick.
        healthInsuranceYesText = (TextView) findViewById(R.id.tv_shebaoy);
        healthInsuranceNoText = (TextView) findViewById(R.id.tv_shebaow);

        healthInsuranceYesText.setOnClickListener(this);
        healthInsuranceNoText.setOnClickListener(this);
        // The cast to TextView matches the field type. setText from the name watcher works on any
        // TextView, including an EditText in the layout.
        cardHolderNameText = (TextView) findViewById(R.id.et_kaname);
        bankCardEdit = (EditText) findViewById(R.id.et_kaCrad);


        // The bank row and bank name text both open the same choice through onClick.
        bankRow = (LinearLayout) findViewById(R.id.ll_kaihuhang);
        bankNameText = (TextView) findViewById(R.id.et_text_yinhang);


        bankRow.setOnClickListener(this);
        bankNameText.setOnClickListener(this);


        // The marriage row and its text are both clickable.
        marriageRow = (LinearLayout) findViewById(R.id.ll_hunyin);
        marriageText = (TextView) findViewById(R.id.et_text_hunyin);
        marriageRow.setOnClickListener(this);
        marriageText.setOnClickListener(this);


        // The bank region row, addCertLayout, addLayout and bankRegionText all report to onClick.
        // addCardLayout is only bound.
        bankRegionRow = (LinearLayout) findViewById(R.id.ll_kaihudiqu);
        bankRegionRow.setOnClickListener(this);
        bankRegionText = (TextView) findViewById(R.id.et_text_kaihudiqu);
        addCardLayout = (LinearLayout) findViewById(R.id.ll_addcard);
        addCertLayout = (RelativeLayout) findViewById(R.id.rl_add);
        addCertLayout.setOnClickListener(this);
        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        addLayout.setOnClickListener(this);
        bankRegionText.setOnClickListener(this);
        // btn_delete1 is bound as a Button and sends its taps to onClick.
        deleteButton2 = (Button) findViewById(R.id.btn_delete1);
        deleteButton2.setOnClickListener(this);

        // certRowLayout0 through certRowLayout8, then certRowLayout9 and certRowLayout10, are
        // bound to rl_tong through rl_tong11. All eleven are clickable.
        certRowLayout0 = (RelativeLayout) findViewById(R.id.rl_tong);
        certRowLayout0.setOnClickListener(this);
        certRowLayout1 = (RelativeLayout) findViewById(R.id.rl_tong2);
        certRowLayout1.setOnClickListener(this);
        certRowLayout2 = (RelativeLayout) findViewById(R.id.rl_tong3);
        certRowLayout2.setOnClickListener(this);
        certRowLayout3 = (RelativeLayout) findViewById(R.id.rl_tong4);
        certRowLayout3.setOnClickListener(this);
        certRowLayout4 = (RelativeLayout) findViewById(R.id.rl_tong5);
        certRowLayout4.setOnClickListener(this);
        certRowLayout5 = (RelativeLayout) findViewById(R.id.rl_tong6);
        certRowLayout5.setOnClickListener(this);
        certRowLayout6 = (RelativeLayout) findViewById(R.id.rl_tong7);
        certRowLayout6.setOnClickListener(this);
        certRowLayout7 = (RelativeLayout) findViewById(R.id.rl_tong8);
        certRowLayout7.setOnClickListener(this);
        certRowLayout8 = (RelativeLayout) findViewById(R.id.rl_tong9);
        certRowLayout8.setOnClickListener(this);
        certRowLayout9 = (RelativeLayout) findViewById(R.id.rl_tong10);
        certRowLayout9.setOnClickListener(this);
        certRowLayout10 = (RelativeLayout) findViewById(R.id.rl_tong11);
        certRowLayout10.setOnClickListener(this);


        // Each error group below has a line, a box and a text. The watchers further down hide the
        // line and the box and leave the text view alone.
        emailErrorMark = findViewById(R.id.no_line_email);
        emailErrorBox = (RelativeLayout) findViewById(R.id.rl_email);
        emailErrorText = (TextView) findViewById(R.id.no_email_tv);

        // Error group for addressEdit2. No watcher in initViews hides it.
        allPlaceDivider = findViewById(R.id.no_line_all_place);
        allPlaceRow = (RelativeLayout) findViewById(R.id.rl_all_place);
        allPlaceHintText = (TextView) findViewById(R.id.no_all_place_tv);


        // Group bound to no_line_qi, rl_qi and no_qi_tv.
        cert1StartErrorMark = findViewById(R.id.no_line_qi);
        cert1StartErrorBox = (RelativeLayout) findViewById(R.id.rl_qi);
        cert1StartErrorText = (TextView) findViewById(R.id.no_qi_tv);

        // Group bound to no_line_mo, rl_mo and no_mo_tv.
        cert1EndErrorMark = findViewById(R.id.no_line_mo);
        cert1EndErrorBox = (RelativeLayout) findViewById(R.id.rl_mo);
        cert1EndErrorText = (TextView) findViewById(R.id.no_mo_tv);

        // Error group of cert1NumEdit. Its watcher hides the line and box as soon as any character
        // is present.
        certErrorMark1 = findViewById(R.id.no_line_idCard);
        certErrorBox1 = (RelativeLayout) findViewById(R.id.rl_idCard);
        certErrorText1 = (TextView) findViewById(R.id.no_idCard_tv);

        // Error group of postCodeEdit, keyed to the youbian ids.
        postalCodeDivider = findViewById(R.id.no_line_youbian);
        postalCodeErrorBox = (RelativeLayout)findViewById(R.id.rl_youbian);
        postalCodeErrorText = (TextView) findViewById(R.id.no_youbian_tv);

        // Error group of heightEdit. The second height watcher hides the line and the box.
        heightDivider = findViewById(R.id.no_line_shengao);
        heightErrorBox = (RelativeLayout) findViewById(R.id.rl_shengao);
        heightErrorText = (TextView) findViewById(R.id.no_shengao_tv);

        // Error group keyed to the kaCrad ids. bankCardEdit itself is bound above.
        bankCardDivider = findViewById(R.id.no_line_kaCrad);
        bankCardErrorBox = (RelativeLayout) findViewById(R.id.rl_kaCrad);
        bankCardErrorText = (TextView) findViewById(R.id.no_kaCrad_tv);

        // Error group of englishNameEdit. It clears only on input that both validators accept.
        englishNameDivider = findViewById(R.id.no_line_Ename);
        englishNameRow = (RelativeLayout) findViewById(R.id.rl_Ename);
        englishNameHintText = (TextView) findViewById(R.id.no_Ename_tv);

        // Error groups two through eleven follow one pattern. For n from 2 to 11, certErrorMarkN
        // and certErrorBoxN (certErrorBox6 for row 6) pair with certNNumEdit. Row 4's text is
        // held in certErrorText4.
        certErrorMark2 = findViewById(R.id.no_line_idCard2);
        certErrorBox2 = (RelativeLayout) findViewById(R.id.rl_idCard2);
        certErrorText2 = (TextView) findViewById(R.id.no_idCard2_tv);

        certErrorMark3 = findViewById(R.id.no_line_idCard3);
        certErrorBox3 = (RelativeLayout) findViewById(R.id.rl_idCard3);
        certErrorText3 = (TextView) findViewById(R.id.no_idCard3_tv);

        certErrorMark4 = findViewById(R.id.no_line_idCard4);
        certErrorBox4 = (RelativeLayout) findViewById(R.id.rl_idCard4);
        certErrorText4 = (TextView) findViewById(R.id.no_idCard4_tv);

        certErrorMark5 = findViewById(R.id.no_line_idCard5);
        certErrorBox5 = (RelativeLayout) findViewById(R.id.rl_idCard5);
        certErrorText5 = (TextView) findViewById(R.id.no_idCard5_tv);

        certErrorMark6 = findViewById(R.id.no_line_idCard6);
        certErrorBox6 = (RelativeLayout) findViewById(R.id.rl_idCard6);
        certErrorText6 = (TextView) findViewById(R.id.no_idCard6_tv);

        certErrorMark7 = findViewById(R.id.no_line_idCard7);
        certErrorBox7 = (RelativeLayout) findViewById(R.id.rl_idCard7);
        certErrorText7 = (TextView) findViewById(R.id.no_idCard7_tv);

        certErrorMark8 = findViewById(R.id.no_line_idCard8);
        certErrorBox8 = (RelativeLayout) findViewById(R.id.rl_idCard8);
        certErrorText8 = (TextView) findViewById(R.id.no_idCard8_tv);

        certErrorMark9 = findViewById(R.id.no_line_idCard9);
        certErrorBox9 = (RelativeLayout) findViewById(R.id.rl_idCard9);
        certErrorText9 = (TextView) findViewById(R.id.no_idCard9_tv);

        certErrorMark10 = findViewById(R.id.no_line_idCard10);
        certErrorBox10 = (RelativeLayout) findViewById(R.id.rl_idCard10);
        certErrorText10 = (TextView) findViewById(R.id.no_idCard10_tv);

        certErrorMark11 = findViewById(R.id.no_line_idCard11);
        certErrorBox11 = (RelativeLayout) findViewById(R.id.rl_idCard11);
        certErrorText11 = (TextView) findViewById(R.id.no_idCard11_tv);

        // weightEdit gets a DecimalInputWatcher built with the arguments 3 and 1. No other input
        // gets one in this method.
        weightEdit.addTextChangedListener(new DecimalInputWatcher(weightEdit, 3, 1));


        // First of two watchers on cert2NumEdit. This one hides the row's error line and box, and
        // the autofill watcher added later runs after it on each edit because watchers fire in the
        // order they were added.
        cert2NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the non-empty case acts. Clearing the field leaves the error row hidden,
                // because nothing here makes it VISIBLE again.
                if (!s.toString().isEmpty()) {
                    certErrorMark2.setVisibility(View.GONE);
                    certErrorBox2.setVisibility(View.GONE);
                }
            }
        });

        // Same clearing rule for cert3NumEdit and its error pair. Its autofill watcher is attached
        // further down.
        cert3NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark3.setVisibility(View.GONE);
                    certErrorBox3.setVisibility(View.GONE);
                }
            }
        });

        // Clears row four's error line and box. The matching text view is certErrorText4.
        cert4NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {

                    certErrorMark4.setVisibility(View.GONE);
                    certErrorBox4.setVisibility(View.GONE);
                }
            }
        });

        // Clears row five's error line and box on the first non-empty edit.
        cert5NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark5.setVisibility(View.GONE);
                    certErrorBox5.setVisibility(View.GONE);
                }
            }
        });

        // Row six's error box is certErrorBox6, so that is the view hidden here along with
        // certErrorMark6.
        cert6NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark6.setVisibility(View.GONE);
                    certErrorBox6.setVisibility(View.GONE);
                }
            }
        });

        // Clears row seven's error pair as soon as cert7NumEdit holds any text.
        cert7NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark7.setVisibility(View.GONE);
                    certErrorBox7.setVisibility(View.GONE);
                }
            }
        });

        // Clears row eight's error pair. Any character counts, because no format is checked here.
        cert8NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark8.setVisibility(View.GONE);
                    certErrorBox8.setVisibility(View.GONE);
                }
            }
        });

        // Clears row nine's error pair on any non-empty content.
        cert9NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark9.setVisibility(View.GONE);
                    certErrorBox9.setVisibility(View.GONE);
                }
            }
        });

        // Clears row ten's error pair on any non-empty content.
        cert10NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark10.setVisibility(View.GONE);
                    certErrorBox10.setVisibility(View.GONE);
                }
            }
        });

        // Clears row eleven's error pair. This is the last certificate clearing watcher before the
        // field-specific ones.
        cert11NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark11.setVisibility(View.GONE);
                    certErrorBox11.setVisibility(View.GONE);
                }
            }
        });


        // Hides the English name error pair only on valid input. A partly typed name that fails a
        // check leaves the error showing.
        englishNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three conditions must hold. For example, "Li Ming" passes only if both
                // isEnglishName and isAlphanumeric accept it, and any one refusal keeps the error
                // row.
                if (!s.toString().isEmpty() && StringValidator.isEnglishName(s.toString()) && StringValidator.isAlphanumeric(s.toString())) {
                    englishNameDivider.setVisibility(View.GONE);
                    englishNameRow.setVisibility(View.GONE);
                }
            }
        });

        heightEdit.addTextChangedListener(new TextWatcher() { //身高
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() ) {
                    bankCardDivider.setVisibility(View.GONE);
                    bankCardErrorBox.setVisibility(View.GONE);
                }
            }
        });

        // Second watcher on heightEdit, run after the first on each edit. It clears heightDivider
        // and heightErrorBox.
        heightEdit.addTextChangedListener(new TextWatcher() { //身高
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rejects the exact text "0" but not other zero forms. "0" keeps the error, while
                // "00" or "170" clears it.
                if (!s.toString().isEmpty()&&!s.toString().equals("0")) {
                    heightDivider.setVisibility(View.GONE);
                    heightErrorBox.setVisibility(View.GONE);
                }
            }
        });

        // The error pair clears only once the text matches StringValidator.isSixDigits. A
        // five-digit entry leaves it visible.
        postCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The isEmpty test is followed by the digit check. Both must hold before
                // postalCodeDivider and postalCodeErrorBox are hidden.
                if (!s.toString().isEmpty() &&StringValidator.isSixDigits(s.toString())) {
                    postalCodeDivider.setVisibility(View.GONE);
                    postalCodeErrorBox.setVisibility(View.GONE);
                }
            }
        });

        // Email errors clear only when StringValidator.isEmail accepts the full current text.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty() && StringValidator.isEmail(s.toString())) {
                    emailErrorMark.setVisibility(View.GONE);
                    emailErrorBox.setVisibility(View.GONE);
                }
            }
        });

        // phoneDivider and phoneErrorBox are looked up at the end of initViews. This watcher reads
        // them only when the text later changes, by which time they are bound.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads phoneEdit.getText() instead of s. Both hold the same content because this
                // watcher is attached to phoneEdit.
                if (!s.toString().isEmpty() && StringValidator.isMobilePhone(phoneEdit.getText().toString())) {
                    phoneDivider.setVisibility(View.GONE);
                    phoneErrorBox.setVisibility(View.GONE);
                }
            }
        });

        // The name watcher both clears the name error and keeps cardHolderNameText in step with the typed
        // name.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // On an empty name nothing runs. cardHolderNameText then keeps the last non-empty name.
                if (!s.toString().isEmpty()) {
                    nameDivider.setVisibility(View.GONE);
                    nameErrorMarkBottom.setVisibility(View.GONE);
                    // Unlike the other views touched here, nameHintMark is made VISIBLE rather
                    // than GONE when a name is present.
                    nameHintMark.setVisibility(View.VISIBLE);
                    //姓名同步到开户名
                    cardHolderNameText.setText(s.toString());

                }
            }
        });
        // Watches the first certificate number. It clears the error on any input and autofills
        // only for type code 1 with exactly 18 characters.
        cert1NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    certErrorMark1.setVisibility(View.GONE);
                    certErrorBox1.setVisibility(View.GONE);
                    //18位身份证号时自动填入出生日期和性别
                    if (cert1TypeCode == 1 && s.length() == 18) {
                        // Both values are derived from the same current text. Reading getText()
                        // again equals s, because this watcher is on cert1NumEdit.
                        String genderCode = IdCardUtil.getGender(cert1NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert1NumEdit.getText().toString());
                        // birthDate must be non-null and at least nine characters long, since the
                        // checks take single characters at indexes 0, 1, 5 and 8. The first
                        // character must be 1 or 2.
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Accepts the date only if character 1 is 9 or 0, character 5 is 0 or 1,
                        // and character 8 is 0 to 3. For a string such as 1990-05-17 the
                        // characters are 1, 9, 0, 1, so it passes, while 2100-05-17 fails on
                        // character 1.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            // Switches the filled date to the dark grey #333333 after setText. A
                            // date that fails the check is neither written nor recolored.
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        // Any non-null value other than "男" selects femaleText. A null gender
                        // leaves both toggles untouched.
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                // performClick runs the listener set on maleText, which is this
                                // activity, so autofill selects gender through the same code as a
                                // tap.
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }

                }
            }
        });

        // Autofill watcher for cert2NumEdit, keyed on cardSlot1. It runs after the clearing
        // watcher added earlier on the same field.
        cert2NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot1 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert2NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert2NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Same character test as for the first certificate. A failing date still
                        // lets the gender step below run.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }

                }
            }
        });

        // Autofill for cert3NumEdit, gated by cardSlot2. It writes to the same birthDateText and
        // gender toggles as every other certificate field.
        cert3NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot2 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert3NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert3NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Date characters 0, 1, 5 and 8 are tested as in the cert1 watcher before
                        // birthDateText is overwritten.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }

                }
            }
        });


        // Autofill for cert4NumEdit, gated by cardSlot3.
        cert4NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot3 == 1 &&s.length() == 18) {


                        String genderCode = IdCardUtil.getGender(cert4NumEdit.getText().toString());

                        String birthDate = IdCardUtil.getBirthday(cert4NumEdit.getText().toString());
                        // The first character must be 1 or 2. A shorter-than-nine string would
                        // fail at the later substring calls.
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert5NumEdit, gated by cardSlot4. Editing this field after another
        // qualifying one replaces the date and gender they set.
        cert5NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot4 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert5NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert5NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // The date passes only if all four character tests hold, as traced in the
                        // cert1 watcher.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert6NumEdit, gated by cardSlot5.
        cert6NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot5 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert6NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert6NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        // A non-null gender code other than "男" clicks femaleText.
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert7NumEdit, gated by cardSlot6.
        cert7NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot6 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert7NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert7NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Same four-position date test. On failure the displayed birth date keeps
                        // its previous value.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert8NumEdit, gated by cardSlot7.
        cert8NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot7 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert8NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert8NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        // The gender step runs whether or not the date passed its test.
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert9NumEdit, gated by cardSlot8.
        cert9NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot8 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert9NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert9NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Applies the shared date test to the value IdCardUtil.getBirthday
                        // returned for this field.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });
        // Autofill for cert10NumEdit, gated by cardSlot9.
        cert10NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot9 == 1 && s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert10NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert10NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        // Clicks maleText for "男" and femaleText for any other non-null code, each
                        // through onClick.
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });

        // Autofill for cert11NumEdit, the last field, gated by cardSlot10.
        cert11NumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    //18位身份证号时自动填入出生日期和性别
                    if (cardSlot10 == 1&&s.length() == 18) {
                        String genderCode = IdCardUtil.getGender(cert11NumEdit.getText().toString());
                        String birthDate = IdCardUtil.getBirthday(cert11NumEdit.getText().toString());
                        boolean b = birthDate.substring(0, 1).contains("1") || birthDate.substring(0, 1).contains("2");
                        // Last copy of the date test. birthDateText is updated only on a pass.
                        if (b && (birthDate.substring(1, 2).equals("9") || birthDate.substring(1, 2).equals("0")) && (birthDate.substring(5, 6).equals("0") || birthDate.substring(5, 6).equals("1"))
                                && (birthDate.substring(8, 9).equals("0") || birthDate.substring(8, 9).equals("1") || birthDate.substring(8, 9).equals("2") || birthDate.substring(8, 9).equals("3"))) {
                            birthDateText.setText(birthDate);
                            birthDateText.setTextColor(Color.parseColor("#333333"));
                        }
                        if (genderCode != null) {
                            if (genderCode.equals("男")) {
                                maleText.performClick();
                            } else {
                                femaleText.performClick();
                            }
                        }
                    }
                }
            }
        });




        // The name error views are looked up after the name watcher was registered. They are ready
        // before any later text change can make the watcher read them.
        nameDivider =  findViewById(R.id.no_line);
        nameErrorMarkBottom =  findViewById(R.id.rl_name);
        nameErrorText =  findViewById(R.id.no_tv);
        nameHintMark =  findViewById(R.id.view_1);
        birthDivider =  findViewById(R.id.no_line_borth);
        // Birth date error group, bound to rl_borth, no_line_borth and view_2. No watcher in this
        // method changes it.
        birthErrorBox =findViewById(R.id.rl_borth);
        birthHintMark =  findViewById(R.id.view_2);
        // Relation error group, bound to no_line_guanxi, rl_guanxi and view_3.
        relationDivider =  findViewById(R.id.no_line_guanxi);
        relationErrorBox =  findViewById(R.id.rl_guanxi);
        relationHintMark = findViewById(R.id.view_3);
        // Phone error line, text and box read by the phone watcher. They are bound here at the
        // end, before any user edit can trigger it.
        phoneDivider =  findViewById(R.id.no_line_phone);
        phoneErrorText = findViewById(R.id.no_tv_phone);
        phoneErrorBox =findViewById(R.id.rl_phone);
        relationHintMark = findViewById(R.id.view_3);



    }
    /*
     * Builds the add-or-edit form for a commonly used role by filling it with option data that two
     * separate server requests return. loadWidgetOptions takes the widgets of the second module entry
     * for "g99999". It sorts each widget's options into a list by its factor key and preselects the
     * first fax identity. loadOptionLists stores the bank, area and nationality lists, builds an
     * adapter for each and preselects the first nationality. When editIndex is not -1, it then passes
     * commonlyUsedInfo to fillForm. The callbacks share the activity's fields, and no order between
     * the two requests is enforced.
     */

    private TextView certTypeView;

    /**
     * Puts the position into the "position" extra so the started activity can read it.
     */
    public static void start(Context ctx, int position) {
        Intent intent = new Intent(ctx, CommonlyUsedRoleAddNewActivity.class);
        intent.putExtra("position", position);
        ctx.startActivity(intent);
    }

    //查询配置模块（获取接口控件信息）
    private void loadWidgetOptions() {
        AgentApi.fetchModuleControls("g99999", new ResponseCallback<SimpleJsonArkEntity<List<CommonlyUsedInfoNewEdtEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(logTag, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<CommonlyUsedInfoNewEdtEntity>> response) {

                // Any code other than "0000" is dropped without a log entry, so every option list
                // keeps its empty default.
                if (response != null && response.getCode().equals("0000") && response.getData() != null) {
                    // Index 1 reads the second entry of the response, so a response with fewer
                    // than two entries throws here.
                    widgets = response.getData().get(1).getWidgets();
                    // If two widgets share a factor key, the later one replaces the earlier list.
                    for (int i = 0; i < widgets.size(); i++) {
                        if (widgets.get(i).getFactorKey().equals("relType")) {
                            relTypeOptions = widgets.get(i).getOptions();
                        } else if (widgets.get(i).getFactorKey().equals("certTypeCode")) {
                            optionList = widgets.get(i).getOptions();
                        } else if (widgets.get(i).getFactorKey().equals("marryFlag")) {
                            marryFlagOptions = widgets.get(i).getOptions();
                        } else if (widgets.get(i).getFactorKey().equals("faxIdentity")) {
                            faxIdentityOptions = widgets.get(i).getOptions();
                            // Uses the first option as the default, so an empty option list or a
                            // non-numeric val throws here.
                            faxIdentity = Integer.parseInt(faxIdentityOptions.get(0).getVal());
                            faxIdentityText.setText(faxIdentityOptions.get(0).getTitle());
                            // Turns the label to the dark colour #333333 once it shows a real
                            // value; the nationality label gets the same colour.
                            faxIdentityText.setTextColor(Color.parseColor("#333333"));
                        }
                    }

                }
            }
        });

    }

    private void loadOptionLists() {
        AgentApi.getFamilyMemberOptions(new ResponseCallback<SimpleJsonArkEntity<OptionsListEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(logTag, responseString, throwable);
                // Even on failure, the edit form is still filled from commonlyUsedInfo, though the
                // adapters and lists keep whatever values they held before.
                if (editIndex != -1) {
                    fillForm(commonlyUsedInfo);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<OptionsListEntity> response) {

                if (null != response && response.getCode().equals("0000") && response.getData() != null) {

                    // The adapter is rebuilt around the new list on each success, so it never
                    // points at the old list.
                    bankInfoList = response.getData().getBankInfoList();//设置银行卡开户行
                    bankAdapter = new BankListAdapter(CommonlyUsedRoleAddNewActivity.this, bankInfoList);

                    //设置行政地址
                    nationalityList = response.getData().getNationalityList();
                    areaList = response.getData().getAreaList();
                    provinceAdapter = new AreaListAdapter(CommonlyUsedRoleAddNewActivity.this, areaList);
                    //设置国籍
                    nationalityAdapter = new NationalityAdapter(CommonlyUsedRoleAddNewActivity.this, nationalityList);
                    // Uses the first nationality as the default, so an empty nationality list
                    // throws at this line.
                    nationalityText.setText(nationalityList.get(0).getNameZh());
                    nationalityCode = nationalityList.get(0).getTkCode();
                    nationalityText.setTextColor(Color.parseColor("#333333"));

                    // Runs only after the lists, adapters and default nationality are set, so
                    // fillForm sees the loaded data.
                    if (editIndex != -1) {
                        fillForm(commonlyUsedInfo);
                    }
                }
            }
        });
    }
    /*
     * Builds the record for one commonly used person from the activity's form. It copies the form's
     * text, the picked codes and the flags kept in fields onto one shared CommonlyUsedInfoNewEntity
     * and returns it. Certificate rows are matched by postion: row 0 of certList takes the first
     * certificate's views and cert1TypeCode, and the entity with postion N takes the views numbered
     * N+1 and cardSlotN. showOptionRows and buildCommonlyUsedInfo share the view fields, so those
     * views must be bound before either runs, and certList must already hold one entry per
     * certificate block on screen.
     */

    private View professionLayout;
    private View stepViewI,stepViewJ;
    private View bankCardInfoLayout;
    private View maritalStatusLayout,educationBackgroundLayout;
    private View addresseeLayout,mailboxLayout,postcodeLayout,phoneLayout;
    private View annualIncomeLayout;
    private View stepViewM;
    private View heightLayout;

    private View extraView;
    private RelativeLayout extraLayout;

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
     * The entity of the certificate slot with this postion (postion 1 is slot 2), wherever adds
     * and deletes have left it in certList, or null when that slot is not in use.
     */
    private FamilyMemberCerEntityListEntity certAt(int postion) {
        for (FamilyMemberCerEntityListEntity cert : certList) {
            if (cert.getPostion() == postion) {
                return cert;
            }
        }
        return null;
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
        String certNum = cert1NumEdit.getText().toString();
        String cert1Start = cert1StartText.getText().toString();
        String cert1End = cert1EndText.getText().toString();

        // Index 0 is always written, so certList must hold at least one entry or get(0) throws
        // IndexOutOfBoundsException.
        certList.get(0).setCertNum(certNum);
        cert1Entity.setCertNum(certNum);
        if(cert1TypeCode != -1){
            cert1Entity.setCertTypeCode(cert1TypeCode);
            certList.get(0).setCertTypeCode(cert1TypeCode);
        }
        cert1Entity.setCertTypeName(cert1TypeStr);
        certList.get(0).setCertTypeName(cert1TypeStr);
        // The validity type is written only for type code 1. For example, type 1 with validity 2
        // writes 2, but type 5 leaves the stored validity as it was. Because cert1ValidType starts
        // at 1 and the shown code never sets it to -1, the first test always passes here.
        if(cert1ValidType != -1 && cert1TypeCode == 1){
            cert1Entity.setCertEffectiveType(cert1ValidType);
            certList.get(0).setCertEffectiveType(cert1ValidType);
        }
        // A label still holding 选择 means no date was picked, so the old start date is kept; any
        // other text, even empty, is written.
        if(!cert1Start.contains("选择")){
            cert1Entity.setCertEffectiveStartTime(cert1Start);
            certList.get(0).setCertEffectiveStartTime(cert1Start);
        }
        if(!cert1End.contains("选择")){
            cert1Entity.setCertEffectiveEndTime(cert1End);
            certList.get(0).setCertEffectiveEndTime(cert1End);
        }

        // Each later block runs only when certList holds the entity with its postion, so with
        // the first and third certificates in use the views for certificates 2 and 4 to 11 are
        // never read.
        if(certAt(1) != null){
            String cert2TypeStr = cert2TypeText.getText().toString();
            String cert2Str = cert2NumEdit.getText().toString();
            String cert2StartStr = cert2StartText.getText().toString();
            String cert2EndStr = cert2EndText.getText().toString();

            certAt(1).setCertNum(cert2Str);
            cert2Entity.setCertNum(cert2Str);
            // cardSlot1 goes with postion 1 and the views numbered 2, one lower than its own
            // number.
            if(cardSlot1 != -1){
                cert2Entity.setCertTypeCode(cardSlot1);
                certAt(1).setCertTypeCode(cardSlot1);
            }
            cert2Entity.setCertTypeName(cert2TypeStr);
            certAt(1).setCertTypeName(cert2TypeStr);
            // Same rule as row 0: with cardSlot1 1 and cert2ValidType 2 the row gets validity 2;
            // any other slot value leaves it unchanged.
            if(cert2ValidType != -1 && cardSlot1 == 1){
                cert2Entity.setCertEffectiveType(cert2ValidType);
                certAt(1).setCertEffectiveType(cert2ValidType);
            }
            // Start and end dates are checked on their own, so a row can get a new start date
            // while its end date keeps its old value.
            if(!cert2StartStr.contains("选择")){
                cert2Entity.setCertEffectiveStartTime(cert2StartStr);
                certAt(1).setCertEffectiveStartTime(cert2StartStr);
            }
            if(!cert2EndStr.contains("选择")){
                cert2Entity.setCertEffectiveEndTime(cert2EndStr);
                certAt(1).setCertEffectiveEndTime(cert2EndStr);
            }
        }
        // Row 2 pairs cardSlot2 with the views numbered 3; the check, type code, name, validity
        // and date steps are the same as row 1.
        if(certAt(2) != null){
            String cert3TypeStr = cert3TypeText.getText().toString();
            String cert3Str = cert3NumEdit.getText().toString();

            String cert3StartStr = cert3StartText.getText().toString();
            String cert3EndStr = cert3EndText.getText().toString();

            certAt(2).setCertNum(cert3Str);
            cert3Entity.setCertNum(cert3Str);
            if(cardSlot2 != -1){
                cert3Entity.setCertTypeCode(cardSlot2);
                certAt(2).setCertTypeCode(cardSlot2);
            }
            cert3Entity.setCertTypeName(cert3TypeStr);
            certAt(2).setCertTypeName(cert3TypeStr);
            if(cert3ValidType != -1 && cardSlot2 == 1){
                cert3Entity.setCertEffectiveType(cert3ValidType);
                certAt(2).setCertEffectiveType(cert3ValidType);
            }
            if(!cert3StartStr.contains("选择")){
                cert3Entity.setCertEffectiveStartTime(cert3StartStr);
                certAt(2).setCertEffectiveStartTime(cert3StartStr);
            }
            if(!cert3EndStr.contains("选择")){
                cert3Entity.setCertEffectiveEndTime(cert3EndStr);
                certAt(2).setCertEffectiveEndTime(cert3EndStr);
            }
        }
        // Row 3 pairs cardSlot3 with the views numbered 4 and runs only when the list holds
        // postion 3.
        if(certAt(3) != null){
            String cert4TypeStr = cert4TypeText.getText().toString();
            String cert4Str = cert4NumEdit.getText().toString();

            String cert4StartStr = cert4StartText.getText().toString();
            String cert4EndStr = cert4EndText.getText().toString();

            certAt(3).setCertNum(cert4Str);
            cert4Entity.setCertNum(cert4Str);
            if(cardSlot3 != -1){
                cert4Entity.setCertTypeCode(cardSlot3);
                certAt(3).setCertTypeCode(cardSlot3);
            }
            cert4Entity.setCertTypeName(cert4TypeStr);
            certAt(3).setCertTypeName(cert4TypeStr);
            if(cert4ValidType != -1 && cardSlot3 == 1){
                cert4Entity.setCertEffectiveType(cert4ValidType);
                certAt(3).setCertEffectiveType(cert4ValidType);
            }
            if(!cert4StartStr.contains("选择")){
                cert4Entity.setCertEffectiveStartTime(cert4StartStr);
                certAt(3).setCertEffectiveStartTime(cert4StartStr);
            }
            if(!cert4EndStr.contains("选择")){
                cert4Entity.setCertEffectiveEndTime(cert4EndStr);
                certAt(3).setCertEffectiveEndTime(cert4EndStr);
            }
        }
        // Row 4 pairs cardSlot4 with the views numbered 5.
        if(certAt(4) != null){

            String cert5TypeStr = cert5TypeText.getText().toString();
            String cert5Str = cert5NumEdit.getText().toString();

            String cert5StartStr = cert5StartText.getText().toString();
            String cert5EndStr = cert5EndText.getText().toString();

            certAt(4).setCertNum(cert5Str);
            cert5Entity.setCertNum(cert5Str);
            if(cardSlot4 != -1){
                cert5Entity.setCertTypeCode(cardSlot4);
                certAt(4).setCertTypeCode(cardSlot4);
            }
            cert5Entity.setCertTypeName(cert5TypeStr);
            certAt(4).setCertTypeName(cert5TypeStr);
            if(cert5ValidType != -1 && cardSlot4 == 1){
                cert5Entity.setCertEffectiveType(cert5ValidType);
                certAt(4).setCertEffectiveType(cert5ValidType);
            }
            if(!cert5StartStr.contains("选择")){
                cert5Entity.setCertEffectiveStartTime(cert5StartStr);
                certAt(4).setCertEffectiveStartTime(cert5StartStr);
            }
            if(!cert5EndStr.contains("选择")){
                cert5Entity.setCertEffectiveEndTime(cert5EndStr);
                certAt(4).setCertEffectiveEndTime(cert5EndStr);
            }
        }
        // Row 5 pairs cardSlot5 with the views numbered 6.
        if(certAt(5) != null){

            String cert6TypeStr = cert6TypeText.getText().toString();
            String cert6Str = cert6NumEdit.getText().toString();

            String cert6StartStr = cert6StartText.getText().toString();
            String cert6EndStr = cert6EndText.getText().toString();


            certAt(5).setCertNum(cert6Str);
            cert6Entity.setCertNum(cert6Str);
            if(cardSlot5 != -1){
                cert6Entity.setCertTypeCode(cardSlot5);
                certAt(5).setCertTypeCode(cardSlot5);
            }
            cert6Entity.setCertTypeName(cert6TypeStr);
            certAt(5).setCertTypeName(cert6TypeStr);
            if(cert6ValidType != -1 && cardSlot5 == 1){
                cert6Entity.setCertEffectiveType(cert6ValidType);
                certAt(5).setCertEffectiveType(cert6ValidType);
            }
            if(!cert6StartStr.contains("选择")){
                cert6Entity.setCertEffectiveStartTime(cert6StartStr);
                certAt(5).setCertEffectiveStartTime(cert6StartStr);
            }
            if(!cert6EndStr.contains("选择")){
                cert6Entity.setCertEffectiveEndTime(cert6EndStr);
                certAt(5).setCertEffectiveEndTime(cert6EndStr);
            }
        }

        // Row 6 pairs cardSlot6 with the views numbered 7.
        if(certAt(6) != null){

            String cert7TypeStr = cert7TypeText.getText().toString();
            String cert7Str = cert7NumEdit.getText().toString();

            String cert7StartStr = cert7StartText.getText().toString();
            String cert7EndStr = cert7EndText.getText().toString();


            certAt(6).setCertNum(cert7Str);
            cert7Entity.setCertNum(cert7Str);
            if(cardSlot6 != -1){
                cert7Entity.setCertTypeCode(cardSlot6);
                certAt(6).setCertTypeCode(cardSlot6);
            }
            cert7Entity.setCertTypeName(cert7TypeStr);
            certAt(6).setCertTypeName(cert7TypeStr);
            if(cert7ValidType != -1 && cardSlot6 == 1){
                cert7Entity.setCertEffectiveType(cert7ValidType);
                certAt(6).setCertEffectiveType(cert7ValidType);
            }
            if(!cert7StartStr.contains("选择")){
                cert7Entity.setCertEffectiveStartTime(cert7StartStr);
                certAt(6).setCertEffectiveStartTime(cert7StartStr);
            }
            if(!cert7EndStr.contains("选择")){
                cert7Entity.setCertEffectiveEndTime(cert7EndStr);
                certAt(6).setCertEffectiveEndTime(cert7EndStr);
            }
        }

        // Row 7 pairs cardSlot7 with the views numbered 8.
        if(certAt(7) != null){

            String cert8TypeStr = cert8TypeText.getText().toString();
            String cert8Str = cert8NumEdit.getText().toString();
            String cert8StartStr = cert8StartText.getText().toString();
            String cert8EndStr = cert8EndText.getText().toString();
            certAt(7).setCertNum(cert8Str);
            cert8Entity.setCertNum(cert8Str);
            if(cardSlot7 != -1){
                cert8Entity.setCertTypeCode(cardSlot7);
                certAt(7).setCertTypeCode(cardSlot7);
            }
            cert8Entity.setCertTypeName(cert8TypeStr);
            certAt(7).setCertTypeName(cert8TypeStr);
            if(cert8ValidType != -1 && cardSlot7 == 1){
                cert8Entity.setCertEffectiveType(cert8ValidType);
                certAt(7).setCertEffectiveType(cert8ValidType);
            }
            if(!cert8StartStr.contains("选择")){
                cert8Entity.setCertEffectiveStartTime(cert8StartStr);
                certAt(7).setCertEffectiveStartTime(cert8StartStr);
            }
            if(!cert8EndStr.contains("选择")){
                cert8Entity.setCertEffectiveEndTime(cert8EndStr);
                certAt(7).setCertEffectiveEndTime(cert8EndStr);
            }
        }
        // Row 8 pairs cardSlot8 with the views numbered 9.
        if(certAt(8) != null){
            String cert9TypeStr = cert9TypeText.getText().toString();
            String cert9Str = cert9NumEdit.getText().toString();
            String cert9StartStr = cert9StartText.getText().toString();
            String cert9EndStr = cert9EndText.getText().toString();


            certAt(8).setCertNum(cert9Str);
            cert9Entity.setCertNum(cert9Str);
            if(cardSlot8 != -1){
                cert9Entity.setCertTypeCode(cardSlot8);
                certAt(8).setCertTypeCode(cardSlot8);
            }
            cert9Entity.setCertTypeName(cert9TypeStr);
            certAt(8).setCertTypeName(cert9TypeStr);
            if(cert9ValidType != -1 && cardSlot8 == 1){
                cert9Entity.setCertEffectiveType(cert9ValidType);
                certAt(8).setCertEffectiveType(cert9ValidType);
            }
            if(!cert9StartStr.contains("选择")){
                cert9Entity.setCertEffectiveStartTime(cert9StartStr);
                certAt(8).setCertEffectiveStartTime(cert9StartStr);
            }
            if(!cert9EndStr.contains("选择")){
                cert9Entity.setCertEffectiveEndTime(cert9EndStr);
                certAt(8).setCertEffectiveEndTime(cert9EndStr);
            }
        }
        // Row 9 pairs cardSlot9 with the views numbered 10.
        if(certAt(9) != null){
            String cert10TypeStr = cert10TypeText.getText().toString();
            String cert10Str = cert10NumEdit.getText().toString();
            String cert10StartStr = cert10StartText.getText().toString();
            String cert10EndStr = cert10EndText.getText().toString();


            certAt(9).setCertNum(cert10Str);
            cert10Entity.setCertNum(cert10Str);
            if(cardSlot9 != -1){
                cert10Entity.setCertTypeCode(cardSlot9);
                certAt(9).setCertTypeCode(cardSlot9);
            }
            cert10Entity.setCertTypeName(cert10TypeStr);
            certAt(9).setCertTypeName(cert10TypeStr);
            if(cert10ValidType != -1 && cardSlot9 == 1){
                cert10Entity.setCertEffectiveType(cert10ValidType);
                certAt(9).setCertEffectiveType(cert10ValidType);
            }
            if(!cert10StartStr.contains("选择")){
                cert10Entity.setCertEffectiveStartTime(cert10StartStr);
                certAt(9).setCertEffectiveStartTime(cert10StartStr);
            }
            if(!cert10EndStr.contains("选择")){
                cert10Entity.setCertEffectiveEndTime(cert10EndStr);
                certAt(9).setCertEffectiveEndTime(cert10EndStr);
            }
        }

        // Row 10, the last handled, pairs cardSlot10 with the views numbered 11; entries with a
        // postion above 10 are attached to the entity unchanged.
        if(certAt(10) != null){
            String cert11TypeStr = cert11TypeText.getText().toString();
            String cert11Str = cert11NumEdit.getText().toString();
            String cert11StartStr = cert11StartText.getText().toString();
            String cert11EndStr = cert11EndText.getText().toString();


            certAt(10).setCertNum(cert11Str);
            cert11Entity.setCertNum(cert11Str);
            if(cardSlot10 != -1){
                cert11Entity.setCertTypeCode(cardSlot10);
                certAt(10).setCertTypeCode(cardSlot10);
            }
            cert11Entity.setCertTypeName(cert11TypeStr);
            certAt(10).setCertTypeName(cert11TypeStr);
            if(cert11ValidType != -1 && cardSlot10 == 1){
                cert11Entity.setCertEffectiveType(cert11ValidType);
                certAt(10).setCertEffectiveType(cert11ValidType);
            }
            if(!cert11StartStr.contains("选择")){
                cert11Entity.setCertEffectiveStartTime(cert11StartStr);
                certAt(10).setCertEffectiveStartTime(cert11StartStr);
            }
            if(!cert11EndStr.contains("选择")){
                cert11Entity.setCertEffectiveEndTime(cert11EndStr);
                certAt(10).setCertEffectiveEndTime(cert11EndStr);
            }
        }

        // The entity gets the list object itself, so later changes to certList also show up in the
        // entity.
        entity.setFamilyMemberCertEntityList(certList);

        //邮箱、通讯地址、邮编
        String emailStr = emailEdit.getText().toString();
        String addressEditText = addressEdit2.getText().toString();
        String postCodeStr = postCodeEdit.getText().toString();

        // Blank emailEdit, address and post code are skipped, so an earlier value on the shared entity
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

        if(healthInsuranceFlag != -1){
            entity.setHealthInsuranceFlag(healthInsuranceFlag);
        }

        // The card holder name comes from cardHolderNameText; it and the card number are set only when
        // non-empty.
        String cardHolderName = cardHolderNameText.getText().toString();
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
        // regionName sets province and city but no region.
        String regionStr = regionText.getText().toString();
        if(!TextUtils.isEmpty(regionStr)){
            if(!TextUtils.isEmpty(provinceName)){//省份
                entity.setProvinceName(provinceName);
                entity.setProvinceCode(provinceCode);
            }
            if(!TextUtils.isEmpty(cityName)){//城市
                entity.setCityName(cityName);
                entity.setCityCode(cityCode);
            }
            if(!TextUtils.isEmpty(regionName)){//地区
                entity.setRegionName(regionName);
                entity.setRegionCode(regionCode);
            }
        }

        // Bank location follows the same pattern, gated on bankRegionText; the province pair
        // writes bankProvinceName as the name and bankProvinceCode as the code.
        String bankRegionStr = bankRegionText.getText().toString();
        if(!TextUtils.isEmpty(bankRegionStr)){
            if(!TextUtils.isEmpty(bankProvinceName)){
                entity.setBankProvinceName(bankProvinceName);
                entity.setBankProvinceCode(bankProvinceCode);
            }
            if(!TextUtils.isEmpty(bankCityName)){
                entity.setBankCityName(bankCityName);
                entity.setBankCityCode(bankCityCode);
            }
            if(!TextUtils.isEmpty(bankRegionName)){
                entity.setBankRegionName(bankRegionName);
                entity.setBankRegionCode(bankRegionCode);
            }
        }

        // Returns the shared field, not a copy, so a later call changes the object returned here.
        return entity;
    }
    /*
     * Lets the user pick a certificate type for the first entry from a bottom popup of eleven rows.
     * Titles come from optionList and codes from it too. showPolicyTypePopup builds a fresh popup on
     * each call. It hides the row matching the current pick, cert1TypeCode, and the row matching each
     * of the ten cardSlot fields. Clicking a row stores its parsed code in cert1TypeCode, copies its
     * title into cert1TypeText, and toggles three detail layouts. Only the first row shows those
     * layouts; every other row hides them. Every dismissal path passes through setWindowAlpha(1f),
     * undoing the 0.5f set when the popup opens.
     */
    
    /*
     * Activity that also acts as a click listener; its popup logic shares state with the rest of the
     * class only through the fields below, all read or written inside showPolicyTypePopup.
     */

	
	private EditText inputText;

    /**
     * Inflates a new popup view each time, so rows hidden on a previous opening start visible
     * again. It fills titles, hides rows for the current and slotted codes, wires the click
     * handlers, then shows the popup at the bottom of rootLayout.
     */
    private void showPolicyTypePopup () {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the size comes from the PopupWindow constructor below
        // rather than from the layout's root parameters.
        View view = mLayoutInflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);

        // The eleven rows are looked up once and captured by the click handlers, which read their
        // displayed text back when a row is picked.
        TextView option1 = (TextView) view.findViewById(R.id.tv_pop_policytype_1);
        TextView option2 = (TextView) view.findViewById(R.id.tv_pop_policytype_2);
        TextView option3 = (TextView) view.findViewById(R.id.tv_pop_policytype_3);
        TextView option4 = (TextView) view.findViewById(R.id.tv_pop_policytype_4);
        TextView option5 = (TextView) view.findViewById(R.id.tv_pop_policytype_5);
        TextView option6 = (TextView) view.findViewById(R.id.tv_pop_policytype_6);
        TextView option7 = (TextView) view.findViewById(R.id.tv_pop_policytype_7);
        TextView option8 = (TextView) view.findViewById(R.id.tv_pop_policytype_8);
        TextView option9 = (TextView) view.findViewById(R.id.tv_pop_policytype_9);
        TextView option10 = (TextView) view.findViewById(R.id.tv_pop_policytype_10);
        TextView option11 = (TextView) view.findViewById(R.id.tv_pop_policytype_11);

        //获取list数据赋值
        option1.setText(optionList.get(0).getTitle());
        option2.setText(optionList.get(1).getTitle());
        option3.setText(optionList.get(2).getTitle());
        option4.setText(optionList.get(3).getTitle());
        option5.setText(optionList.get(4).getTitle());
        option6.setText(optionList.get(5).getTitle());
        option7.setText(optionList.get(6).getTitle());
        option8.setText(optionList.get(7).getTitle());
        option9.setText(optionList.get(8).getTitle());
        option10.setText(optionList.get(9).getTitle());
        // Row eleven reads index 10, the highest index this method touches, so eleven entries is
        // the minimum list size.
        option11.setText(optionList.get(10).getTitle());

        // Spans the full width of its anchor window and is only as tall as its content, which
        // shrinks as rows are set to GONE.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //根据当前选择项不同列表显示不同
        switch (cert1TypeCode) {
            // Mapping shared by all eleven switches: codes 1 to 3 hide the row with the same
            // number, codes 4 to 10 hide the row one higher, and code 11 hides row 4. For example,
            // cert1TypeCode 4 hides option5 and 11 hides option4. This lines up only if the val
            // stored at each list index parses to the code for that row.
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same mapping applied to each slot in turn. Switches only ever set rows to GONE, never
        // back to VISIBLE. Their order therefore does not matter, and a slot that repeats
        // cert1TypeCode or another slot simply hides the same row twice.
        switch (cardSlot1) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot2) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot3) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot4) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot5) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot6) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot7) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot8) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot9) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // After this last switch, up to eleven rows can be hidden; if every code from 1 to 11 is
        // present, only the close image remains.
        switch (cardSlot10) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        
        // Row one's handler is the only one that makes the three detail layouts visible; the other
        // ten handlers hide them.
        view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A getVal that is not a decimal integer makes parseInt throw
            	// NumberFormatException here, before the label, layouts or popup are touched.
            	cert1TypeCode = Integer.parseInt(optionList.get(0).getVal());
            	// The label takes the row's displayed text, which is the getTitle value set
            	// earlier for the same index.
            	cert1TypeText.setText(option1.getText().toString());
            	// Any pick switches the label to the fixed colour #333333, whatever colour it
            	// showed before.
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.VISIBLE);
            	cert1DetailB.setVisibility(View.VISIBLE);
            	cert1DetailC.setVisibility(View.VISIBLE);
                // dismiss() also fires the OnDismissListener registered below, which calls
                // setWindowAlpha(1f) again, so the explicit call after it repeats the same reset.
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Rows two to eleven differ only in list index and source TextView. Picking any of them
        // after row one collapses the detail layouts that row one opened.
        view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(1).getVal());
            	cert1TypeText.setText(option2.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(2).getVal());
            	cert1TypeText.setText(option3.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(3).getVal());
            	cert1TypeText.setText(option4.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(4).getVal());
            	cert1TypeText.setText(option5.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(5).getVal());
            	cert1TypeText.setText(option6.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(6).getVal());
            	cert1TypeText.setText(option7.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(7).getVal());
            	cert1TypeText.setText(option8.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(8).getVal());
            	cert1TypeText.setText(option9.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(9).getVal());
            	cert1TypeText.setText(option10.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Last row reads list index 10; its code is whatever that entry's val parses to, not
        // necessarily 11.
        view.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(10).getVal());
            	cert1TypeText.setText(option11.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailA.setVisibility(View.GONE);
            	cert1DetailB.setVisibility(View.GONE);
            	cert1DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The close image dismisses without touching cert1TypeCode or the label, so the previous
        // pick stays in effect.
        view.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });

        view.measure(0, 0);
		// Alpha is lowered before the popup is shown. The handlers and the dismiss listener each
		// restore it to 1f when the popup closes.
		setWindowAlpha(0.5f);
		// Focusable lets the popup take input focus from the activity window while it is open.
		// Outside touches are not set to dismiss it, so the rows or the close image are the
		// explicit ways out.
		popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // These two modes govern how the soft keyboard relates to the popup window if one is
        // requested while it is shown.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that do not go through the click handlers, so the 0.5f alpha set above
        // is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
			}
		});
		// Shown in rootLayout's window at the bottom edge with no offset; a null or detached
		// rootLayout would fail here after all listeners are already set.
		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Lets the user pick one entry from an eleven-entry option list in a bottom popup, and records the
     * choice on the activity. showPolicyTypePopup10 inflates the popup and fills its rows from
     * optionList by index. It then hides every row whose option code is already held in cert1TypeCode
     * or in any of the ten card slot fields. Tapping a row parses that option's val into cardSlot9,
     * copies its title into cert10TypeText, and shows or hides the detail layouts. Every close path
     * calls setWindowAlpha(1.0f), undoing the 0.5f set when the popup opens.
     */
    
    /*
     * The popup rows use their own anonymous listeners and do not route through this activity's
     * onClick.
     */


    private EditText inputEdit;

	/**
	 * Builds a fresh view and PopupWindow on every call, so rows hidden in an earlier call do not
	 * carry over. Row visibility is always recomputed from the current field values.
	 */
	private void showPolicyTypePopup10() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();

        // Every id looked up below must exist in the inflated layout, because findViewById returns
        // null for a missing id and the following setText or setOnClickListener would then throw.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the PopupWindow hosts it, not a view tree; its size
        // comes from the PopupWindow constructor further down.
        View mPolicyTypePopupView = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // Declared final so the anonymous row listeners below can read each row's text when it is
        // tapped.
        final TextView policyTypeView1 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_1);
        final TextView policyTypeView2 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_2);
        final TextView policyTypeView3 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_3);
        final TextView policyTypeView4 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_4);
        final TextView policyTypeView5 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_5);
        final TextView policyTypeView6 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_6);
        final TextView policyTypeView7 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_7);
        final TextView policyTypeView8 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_8);
        final TextView policyTypeView9 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_9);
        final TextView policyTypeView10 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_10);
        final TextView policyTypeView11 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_11);
        // Row n shows the title at index n-1, so a list shorter than eleven fails here before
        // anything is shown.
        policyTypeView1.setText(optionList.get(0).getTitle());
        policyTypeView2.setText(optionList.get(1).getTitle());
        policyTypeView3.setText(optionList.get(2).getTitle());
        policyTypeView4.setText(optionList.get(3).getTitle());
        policyTypeView5.setText(optionList.get(4).getTitle());
        policyTypeView6.setText(optionList.get(5).getTitle());
        policyTypeView7.setText(optionList.get(6).getTitle());
        policyTypeView8.setText(optionList.get(7).getTitle());
        policyTypeView9.setText(optionList.get(8).getTitle());
        policyTypeView10.setText(optionList.get(9).getTitle());
        policyTypeView11.setText(optionList.get(10).getTitle());

        // hide the options already chosen in the slots
        switch (cert1TypeCode){
            // All eleven switches share one code-to-row mapping. Codes 1 to 3 hide rows 1 to 3,
            // codes 4 to 10 hide rows 5 to 11, and code 11 hides row 4. For example, a field
            // holding 4 hides the fifth row, and one holding 11 hides the fourth. Each switch
            // hides at most one row and never shows one, so several fields with the same code just
            // hide the same row again.
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        // Every card slot is checked, including cardSlot9, which the row handlers below write. A
        // code already in cardSlot9 therefore hides its own row, so reopening the popup leaves out
        // the current choice.
        switch (cardSlot1){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        // Follows the same mapping as the first switch: case 4 hides the fifth row and case 11
        // hides the fourth.
        switch (cardSlot2){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot3){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot4){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot5){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot6){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot7){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot8){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot9){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        // This is the last switch, and after it the visibility is final. Because each switch only
        // hides rows, the order of the eleven switches does not change the result.
        switch (cardSlot10){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }

        // The popup spans the full width and wraps its content height. Row visibility is already
        // settled at this point, so the height covers only the rows still visible.
        final PopupWindow policyTypePopupWindow = new PopupWindow(mPolicyTypePopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The listener is attached by looking up the id again rather than through policyTypeView1,
        // but both refer to the same inflated view.
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the parsed val of index 0, not the row's position. For example, a val of
                // "7" leaves cardSlot9 at 7, which the next call maps to row 8 and hides.
                cardSlot9 = Integer.parseInt(optionList.get(0).getVal());
                cert10TypeText.setText(policyTypeView1.getText().toString());
                // Every row sets the same fixed dark gray after copying its title.
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                // This first row is the only one that reveals both detail layouts and
                // cert10DetailC.
                cert10DetailA.setVisibility(View.VISIBLE);
                cert10DetailB.setVisibility(View.VISIBLE);
                cert10DetailC.setVisibility(View.VISIBLE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Rows 2 to 11 all follow one pattern. Each stores the val at its own index into
        // cardSlot9, copies its title, and hides both detail layouts and cert10DetailC.
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if index 1 held val "11", cardSlot9 becomes 11, and the next call hides
                // row 4 instead of row 2.
                cardSlot9 = Integer.parseInt(optionList.get(1).getVal());
                cert10TypeText.setText(policyTypeView2.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                // dismiss runs the OnDismissListener set below, which also sets alpha 1.0f, so the
                // explicit call after it applies the same value again.
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(2).getVal());
                cert10TypeText.setText(policyTypeView3.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(3).getVal());
                cert10TypeText.setText(policyTypeView4.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(4).getVal());
                cert10TypeText.setText(policyTypeView5.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(5).getVal());
                cert10TypeText.setText(policyTypeView6.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(6).getVal());
                cert10TypeText.setText(policyTypeView7.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(7).getVal());
                cert10TypeText.setText(policyTypeView8.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(8).getVal());
                cert10TypeText.setText(policyTypeView9.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(9).getVal());
                cert10TypeText.setText(policyTypeView10.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(10).getVal());
                cert10TypeText.setText(policyTypeView11.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailA.setVisibility(View.GONE);
                cert10DetailB.setVisibility(View.GONE);
                cert10DetailC.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The close icon only dismisses the popup; no field changes, and the previous choice stays
        // as it was.
        mPolicyTypePopupView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // A MeasureSpec of 0 means UNSPECIFIED, so the content is measured at its natural size.
        mPolicyTypePopupView.measure(0, 0);
        // Dims the window to 0.5f before showing; every path that closes the popup returns it to
        // 1.0f.
        setWindowAlpha(0.5f);
        // 设置popWindow弹出窗体可点击
        policyTypePopupWindow.setFocusable(true);
        // setFocusable(true) lets the popup receive key events such as back, which dismisses it
        // and fires the listener below.
        policyTypePopupWindow.setOutsideTouchable(false);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets a soft keyboard open alongside the
        // popup and resize the window instead of covering it.
        policyTypePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        policyTypePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that bypass the row and close handlers, such as the back key, so the
        // alpha is never left at 0.5f.
        policyTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Placed at the bottom edge of the window that holds rootLayout; the zero offsets are
        // measured from that gravity edge.
        policyTypePopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }
    /*
     * Shows a bottom popup that lets the user pick one certificate type out of eleven options held in
     * optionList, and records the pick in cardSlot10. Before the popup is built, cert1TypeCode and
     * cardSlot1 through cardSlot10 are each matched against a fixed code-to-row table, and every row
     * whose code is already held is hidden, so the same type cannot be picked twice. A row click
     * copies the option's val into cardSlot10, writes its title into cert11TypeText and shows or hides
     * the three detail layouts. The popup is then dismissed and setWindowAlpha is given 1.0. The
     * window alpha goes to 0.5 while the popup is open and back to 1.0 on every way it can close.
     */


    /**
     * 弹窗
     */
    private void showPolicyTypePopup11() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Inflates the popup layout with a null parent, so no parent LayoutParams apply and the
        // PopupWindow below sets its size.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);

        // Eleven rows, one for each of optionList index 0 to 10. They are final so the click
        // handlers below can read their text.
        final TextView policyType1 = (TextView) mView.findViewById(R.id.tv_pop_policytype_1);
        final TextView policyType2 = (TextView) mView.findViewById(R.id.tv_pop_policytype_2);
        final TextView policyType3 = (TextView) mView.findViewById(R.id.tv_pop_policytype_3);
        final TextView policyType4 = (TextView) mView.findViewById(R.id.tv_pop_policytype_4);
        final TextView policyType5 = (TextView) mView.findViewById(R.id.tv_pop_policytype_5);
        final TextView policyType6 = (TextView) mView.findViewById(R.id.tv_pop_policytype_6);
        final TextView policyType7 = (TextView) mView.findViewById(R.id.tv_pop_policytype_7);
        final TextView policyType8 = (TextView) mView.findViewById(R.id.tv_pop_policytype_8);
        final TextView policyType9 = (TextView) mView.findViewById(R.id.tv_pop_policytype_9);
        final TextView policyType10 = (TextView) mView.findViewById(R.id.tv_pop_policytype_10);
        final TextView policyType11 = (TextView) mView.findViewById(R.id.tv_pop_policytype_11);

        // Each row shows the title at the same list index. The handlers later read the text back
        // from these views, so the picked text always matches what the user saw.
        policyType1.setText(optionList.get(0).getTitle());
        policyType2.setText(optionList.get(1).getTitle());
        policyType3.setText(optionList.get(2).getTitle());
        policyType4.setText(optionList.get(3).getTitle());
        policyType5.setText(optionList.get(4).getTitle());
        policyType6.setText(optionList.get(5).getTitle());
        policyType7.setText(optionList.get(6).getTitle());
        policyType8.setText(optionList.get(7).getTitle());
        policyType9.setText(optionList.get(8).getTitle());
        policyType10.setText(optionList.get(9).getTitle());
        policyType11.setText(optionList.get(10).getTitle());


        // The code-to-row table is not in order. Codes 1 to 3 hide rows 1 to 3, and codes 4 to 10
        // hide rows 5 to 11. Code 11 hides row 4, which is optionList index 3. Example:
        // cert1TypeCode of 4 hides policyType5, which shows optionList.get(4). Codes outside 1 to
        // 11 fall to default and hide nothing.
        switch (cert1TypeCode) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            // Code 4 skips row 4 and hides row 5. Row 4 is reached only by code 11 further down.
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            // Code 11 hides policyType4, which shows the title at optionList index 3.
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Each slot switch repeats the table above. Hiding only ever adds GONE, so the eleven
        // switches combine as a union. Two slots holding the same code hide the same row once with
        // no other effect, and running the switches in a different order gives the same result.
        switch (cardSlot1) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the second slot. Example: cardSlot2 of 7 hides policyType8.
        switch (cardSlot2) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the third slot. Example: cardSlot3 of 10 hides policyType11, the last
        // row.
        switch (cardSlot3) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the fourth slot. Example: cardSlot4 of 11 hides policyType4.
        switch (cardSlot4) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the fifth slot. Example: cardSlot5 of 1 hides policyType1, so the
        // first-row handler that shows the detail layouts cannot be reached.
        switch (cardSlot5) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the sixth slot.
        switch (cardSlot6) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the seventh slot.
        switch (cardSlot7) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the eighth slot.
        switch (cardSlot8) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the ninth slot.
        switch (cardSlot9) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // cardSlot10 is the same field the row handlers write. After a pick, the next opening of
        // the popup hides the row for that code. Example: if a pick stored 9, policyType10 is
        // hidden next time.
        switch (cardSlot10) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The popup spans the full width, and its height wraps the inflated content. It is created
        // before the listeners because every handler captures it to dismiss it.
        final PopupWindow popup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listeners are found again by id on mView. These are the same views as the policyType
        // locals, so the hide switches and the listeners act on one set of rows.
        mView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The stored value comes from the option's val, not the row position. parseInt
                // throws NumberFormatException if val is not a plain integer, and the popup then
                // stays open.
                cardSlot10 = Integer.parseInt(optionList.get(0).getVal());
                cert11TypeText.setText(policyType1.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                // Only the first option makes the three detail layouts visible.
                cert11DetailA.setVisibility(View.VISIBLE);
                cert11DetailB.setVisibility(View.VISIBLE);
                cert11DetailC.setVisibility(View.VISIBLE);
                popup.dismiss();
                // After dismiss the OnDismissListener below has already passed 1.0, so this second
                // call sets the same value again.
                setWindowAlpha(1.0f);
            }
        });
        // Rows 2 to 11 differ from row 1 only in list index and in hiding the detail layouts. A
        // change to one handler usually needs the same change in all eleven.
        mView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(1).getVal());
                cert11TypeText.setText(policyType2.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                // Hiding the layouts here clears them if the first option was picked earlier in
                // the same screen.
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(2).getVal());
                cert11TypeText.setText(policyType3.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Row 4 reads optionList index 3, which is the row the table hides for code 11.
        mView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(3).getVal());
                cert11TypeText.setText(policyType4.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(4).getVal());
                cert11TypeText.setText(policyType5.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(5).getVal());
                cert11TypeText.setText(policyType6.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(6).getVal());
                cert11TypeText.setText(policyType7.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(7).getVal());
                cert11TypeText.setText(policyType8.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(8).getVal());
                cert11TypeText.setText(policyType9.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(9).getVal());
                cert11TypeText.setText(policyType10.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The last row reads index 10, the highest index this method touches, so optionList must
        // have at least eleven entries.
        mView.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(10).getVal());
                cert11TypeText.setText(policyType11.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailA.setVisibility(View.GONE);
                cert11DetailB.setVisibility(View.GONE);
                cert11DetailC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The close icon dismisses without changing cardSlot10 or cert11TypeText. An earlier pick
        // stays in place.
        mView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Both specs are UNSPECIFIED, so the content is measured at its natural size with no width
        // or height limit.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The window alpha is lowered before showing. Every close path has to restore it, which
        // the handlers and the dismiss listener below do.
        setWindowAlpha(0.5f);
        // Focusable lets the popup take key events, so a back press dismisses it and runs the
        // dismiss listener.
        popup.setFocusable(true);
        // Outside touches are not sent on as outside events.
        popup.setOutsideTouchable(false);
        // INPUT_METHOD_NEEDED lets the soft keyboard show while the popup has focus, and
        // SOFT_INPUT_ADJUST_RESIZE asks that the window be resized when it does.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that skip the click handlers, such as the back key, so the 0.5 alpha
        // never outlives the popup.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Gravity.BOTTOM with zero x and y offsets places the popup flush against the bottom of
        // rootLayout's window. The listener and window settings above must be applied before this
        // call.
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Builds and shows a popup at the bottom of the screen where the user picks one entry from an
     * eleven-item option list, then applies that pick to the activity's form. Titles come from
     * optionList by position. Each entry's value is a numeric code, and tapping an entry stores that
     * code in cardSlot1. Before the popup shows, every option whose code is already held
     * by cert1TypeCode or by any of the ten insurancePolicyType slots is hidden, so the list must be
     * filled and the form views bound before the popup opens. Choosing the first option reveals the
     * two cert2 rows and the payment row, while any other choice hides them; the activity is dimmed
     * while the popup is open and restored on every way out.
     */
    
    /*
     * Form screen whose popup reads and writes the fields below directly, so rootLayout,
     * cert2TypeText, cert2DetailA, cert2DetailB and cert2DetailC must be non-null before
     * showPolicyTypePopup2 runs.
     */

    private EditText etPhone;
    private TextView tvHint;
    private View v_caedNo;


    /**
     * Shows the option popup at the bottom of the screen; options already chosen
     * in any slot are hidden, and the window is dimmed while it is open.
     */
    private void showPolicyTypePopup2() {
        int screenW = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are not applied; the
        // PopupWindow constructor below sets width and height instead.
        View outer = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // View k (1 to 11) is looked up by id and later titled from optionList index k-1; the
        // click handlers capture these locals, so they belong to this inflation only.
        TextView tPolicyTypeText1 = (TextView) outer.findViewById(R.id.tv_pop_policytype_1);
        TextView tPolicyTypeText2 = (TextView) outer.findViewById(R.id.tv_pop_policytype_2);
        TextView tPolicyTypeText3 = (TextView) outer.findViewById(R.id.tv_pop_policytype_3);
        TextView tPolicyTypeText4 = (TextView) outer.findViewById(R.id.tv_pop_policytype_4);
        TextView tPolicyTypeText5 = (TextView) outer.findViewById(R.id.tv_pop_policytype_5);
        TextView tPolicyTypeText6 = (TextView) outer.findViewById(R.id.tv_pop_policytype_6);
        TextView tPolicyTypeText7 = (TextView) outer.findViewById(R.id.tv_pop_policytype_7);
        TextView tPolicyTypeText8 = (TextView) outer.findViewById(R.id.tv_pop_policytype_8);
        TextView tPolicyTypeText9 = (TextView) outer.findViewById(R.id.tv_pop_policytype_9);
        TextView tPolicyTypeText10 = (TextView) outer.findViewById(R.id.tv_pop_policytype_10);
        TextView tPolicyTypeText11 = (TextView) outer.findViewById(R.id.tv_pop_policytype_11);

        // Titles are assigned by position, get(0) to view 1 through get(10) to view 11, so
        // reordering the list changes which title each view shows and which code each handler
        // stores.
        tPolicyTypeText1.setText(optionList.get(0).getTitle());
        tPolicyTypeText2.setText(optionList.get(1).getTitle());
        tPolicyTypeText3.setText(optionList.get(2).getTitle());
        tPolicyTypeText4.setText(optionList.get(3).getTitle());
        tPolicyTypeText5.setText(optionList.get(4).getTitle());
        tPolicyTypeText6.setText(optionList.get(5).getTitle());
        tPolicyTypeText7.setText(optionList.get(6).getTitle());
        tPolicyTypeText8.setText(optionList.get(7).getTitle());
        tPolicyTypeText9.setText(optionList.get(8).getTitle());
        tPolicyTypeText10.setText(optionList.get(9).getTitle());
        tPolicyTypeText11.setText(optionList.get(10).getTitle());
        // Every switch below uses the same code-to-view table: codes 1, 2 and 3 hide views 1, 2
        // and 3, codes 4 to 10 hide views 5 to 11, and code 11 hides view 4. For example,
        // cert1TypeCode = 7 hides view 8, which shows optionList.get(7).
        switch (cert1TypeCode) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            // Code 4 skips view 4 and hides view 5, because view 4 belongs to code 11 in this
            // table.
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            // Code 11 wraps back to view 4, which completes the rotation of codes 4 to 11 over
            // views 5, 6, ..., 11, 4.
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // Slot 1 is the slot every option handler writes, so after a pick, reopening the popup
        // hides the option just chosen. Example: tapping view 3 stores the code from
        // optionList.get(2); if that code is 3, the next opening hides view 3.
        switch (cardSlot1) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // Slots 2 to 10 repeat the same table. Several switches may hide the same view, which does
        // no harm because setting GONE again leaves the view GONE.
        switch (cardSlot2) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // Values outside 1 to 11, including the default -1, fall through every case and hide
        // nothing.
        switch (cardSlot3) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (cardSlot4) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (cardSlot5) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // The order in which slots are checked does not change the result, because each switch
        // only hides views and never shows one.
        switch (cardSlot6) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (cardSlot7) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (cardSlot8) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (cardSlot9) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // Last filter. After it, a view stays visible only if neither cert1TypeCode nor any slot holds
        // its code; if all eleven codes are held, every option is hidden and only the close icon
        // remains usable.
        switch (cardSlot10) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }


        // Width fills the parent and height wraps the inflated content, so the sheet spans the
        // bottom edge. It is final so the click handlers can dismiss it.
        final PopupWindow window = new PopupWindow(outer, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Listeners are attached by looking the ids up again; this returns the same views as the
        // tPolicyTypeText locals, so either reference works.
        outer.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped entry's code, not its index; parseInt throws if getVal() is
                // not a plain decimal int.
                cardSlot1 = Integer.parseInt(optionList.get(0).getVal());
                // Copies the text already on the view, which is optionList.get(0).getTitle() as
                // set above.
                cert2TypeText.setText(tPolicyTypeText1.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                // Only the first option shows the cert2 rows and the payment row. Picking any
                // other option later hides them again, so the visible form fields always follow
                // the latest pick.
                cert2DetailA.setVisibility(View.VISIBLE);
                cert2DetailB.setVisibility(View.VISIBLE);
                cert2DetailC.setVisibility(View.VISIBLE);
                // dismiss() also fires the OnDismissListener set below, which restores alpha as
                // well, so the setWindowAlpha(1f) that follows sets the same value again.
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Options 2 to 11 share one pattern: store the code from index k-1 into slot 1, copy the
        // view's title, set the text color and hide the three extra rows.
        outer.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same slot as option 1, so each tap overwrites cardSlot1
                // and only the latest choice is kept.
                cardSlot1 = Integer.parseInt(optionList.get(1).getVal());
                cert2TypeText.setText(tPolicyTypeText2.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                // GONE collapses the rows, so the fields below them move up instead of leaving
                // blank space.
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot1 = Integer.parseInt(optionList.get(2).getVal());
                cert2TypeText.setText(tPolicyTypeText3.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View 4 stores the code of optionList.get(3). The filter table hides view 4 only
                // for code 11, so this entry is hidden on the next opening only if its code is 11.
                cardSlot1 = Integer.parseInt(optionList.get(3).getVal());
                cert2TypeText.setText(tPolicyTypeText4.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View 5 stores index 4's code, and the table hides view 5 for code 4. In the same
                // way, views 5 to 11 line up with codes 4 to 10 when the list carries those codes
                // in that order.
                cardSlot1 = Integer.parseInt(optionList.get(4).getVal());
                cert2TypeText.setText(tPolicyTypeText5.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot1 = Integer.parseInt(optionList.get(5).getVal());
                cert2TypeText.setText(tPolicyTypeText6.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot1 = Integer.parseInt(optionList.get(6).getVal());
                cert2TypeText.setText(tPolicyTypeText7.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot1 = Integer.parseInt(optionList.get(7).getVal());
                cert2TypeText.setText(tPolicyTypeText8.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot1 = Integer.parseInt(optionList.get(8).getVal());
                cert2TypeText.setText(tPolicyTypeText9.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot1 = Integer.parseInt(optionList.get(9).getVal());
                cert2TypeText.setText(tPolicyTypeText10.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The last view reads index 10, the highest index the popup uses, which is why optionList
        // needs eleven entries.
        outer.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot1 = Integer.parseInt(optionList.get(10).getVal());
                cert2TypeText.setText(tPolicyTypeText11.getText().toString());
                cert2TypeText.setTextColor(Color.parseColor("#333333"));
                cert2DetailA.setVisibility(View.GONE);
                cert2DetailB.setVisibility(View.GONE);
                cert2DetailC.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The close icon dismisses the popup without touching any slot, the title text or the
        // extra rows, so the form keeps its previous state.
        outer.findViewById(R.id.img_pop_policytype_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                        setWindowAlpha(1f);
                    }
                });

        // Measures the content with both measure specs set to 0, which is UNSPECIFIED, so the
        // views get their natural size.
        outer.measure(0, 0);
        // Dims the activity to half opacity while the popup is open; every close path brings it
        // back to 1f.
        setWindowAlpha(0.5f);
        // A focusable popup takes key and touch focus, so input goes to it and not to the activity
        // behind it.
        window.setFocusable(true);
        // Outside touches are not reported to the popup, so closing is left to an option, the
        // close icon or another dismiss path.
        window.setOutsideTouchable(false);
        // Lets the popup work with the soft keyboard and resize its window when the keyboard
        // appears.
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Catches every dismissal, including ones that do not go through the handlers above, so
        // the dimming never stays on after the popup closes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        //以底部中心点为基准展示
        window.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Shows a bottom popup that lets the user pick one of ten type options taken in order from
     * optionList. The chosen entry's numeric value goes into selectedOptionValue and its title into a
     * TextView passed in by the caller. While the popup is open the activity window is dimmed through
     * setWindowAlpha, and every way of closing it restores full opacity. Picking the first option
     * makes three caller-supplied layouts visible, and any other option hides them. optionList must
     * already hold at least ten entries, and cert1TypeCode must be set, before the popup is built.
     */

    private TextView addNewPerson;
    private EditText inputField;
    /** 弹出类型选择列表，选中第一项时显示另外三个布局，否则隐藏 */
    @SuppressWarnings("deprecation")
    private void typeListDateSelectedDialog(final TextView tv_text, final LinearLayout select2_layout, final LinearLayout select3_layout, final LinearLayout select4_layout) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the PopupWindow built below decides the size: full
        // width, and content height.
        View typeDateView = inflater.inflate( R.layout.pop_policy_type_list_layout_id_type_new, null);
        final TextView type_1 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_1);
        final TextView type_2 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_2);
        final TextView type_3 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_3);
        final TextView type_4 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_4);
        final TextView type_5 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_5);
        final TextView type_6 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_6);
        final TextView type_7 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_7);
        final TextView type_8 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_8);
        final TextView type_9 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_9);
        final TextView type_10 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_10);

        // Titles are bound by index, so a list shorter than ten throws IndexOutOfBoundsException
        // before anything is shown. For example, nine entries fail at get(8), which is the last
        // call to succeed, with the tenth call get(9) throwing.
        type_1.setText(optionList.get(0).getTitle());
        type_2.setText(optionList.get(1).getTitle());
        type_3.setText(optionList.get(2).getTitle());
        type_4.setText(optionList.get(3).getTitle());
        type_5.setText(optionList.get(4).getTitle());
        type_6.setText(optionList.get(5).getTitle());
        type_7.setText(optionList.get(6).getTitle());
        type_8.setText(optionList.get(7).getTitle());
        type_9.setText(optionList.get(8).getTitle());
        type_10.setText(optionList.get(9).getTitle());

        // When cert1TypeCode is 1 the first row is removed, so the one option that reveals the
        // three extra layouts can't be picked; the other nine rows still show.
        if (cert1TypeCode == 1){
            type_1.setVisibility(View.GONE);
        }

        // Declared final so every row handler can dismiss this same instance.
        final PopupWindow popupWindow = new PopupWindow(typeDateView,ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
        // The first row's handler is the only one that makes the three layouts visible; the other
        // nine handlers hide them.
        typeDateView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseInt throws NumberFormatException on a non-numeric val, and then the label,
                // visibility and dismiss steps below never run.
                selectedOptionValue = Integer.parseInt(optionList.get(0).getVal());
                // The row's text is optionList.get(0).getTitle(), so the caller's TextView gets
                // the same title that was shown.
                tv_text.setText(type_1.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.VISIBLE);
                select3_layout.setVisibility(View.VISIBLE);
                select4_layout.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                // dismiss() above already fires the OnDismissListener, which sets alpha to 1 as
                // well, so both calls leave the window at the same opacity.
                setWindowAlpha(1);
            }
        });
        // Rows 2 to 10 repeat this pattern, differing only in list index: store the parsed val,
        // copy the title, hide the three layouts, close the popup.
        typeDateView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(1).getVal());
                tv_text.setText(type_2.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                // Hiding all three layouts undoes a reveal made by an earlier pick of the first
                // row.
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(2).getVal());
                tv_text.setText(type_3.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(3).getVal());
                tv_text.setText(type_4.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(4).getVal());
                tv_text.setText(type_5.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(5).getVal());
                tv_text.setText(type_6.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(6).getVal());
                tv_text.setText(type_7.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(7).getVal());
                tv_text.setText(type_8.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(8).getVal());
                tv_text.setText(type_9.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        // The tenth row reads optionList.get(9), the highest index this method touches.
        typeDateView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(9).getVal());
                tv_text.setText(type_10.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        // The close image dismisses without changing selectedOptionValue or the caller's text, so
        // any earlier choice stays in effect.
        typeDateView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });

        // Measuring with 0,0 passes MeasureSpec.UNSPECIFIED for both sides, letting the content
        // take its natural size.
        typeDateView.measure(0, 0);
        // The window is dimmed just before showing; the listener set below ensures it goes back to
        // 1 however the popup closes.
        setWindowAlpha(0.5f);
        // Focusable lets the popup take key events, so the back key can also close it.
        popupWindow.setFocusable(true);
        // Outside touches aren't enabled as a close gesture, so the ways out are a row tap, the
        // close image or the back key.
        popupWindow.setOutsideTouchable(false);
        // Lets the soft keyboard appear alongside the popup, with the window resized rather than
        // covered when it does.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Catches every dismissal path, including ones that skip the handlers above, such as the
        // back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        // Placed at the bottom of the window that holds rootLayout, with no offset, and sized by
        // the MATCH_PARENT and WRAP_CONTENT given at construction.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Shows a bottom popup that lists eleven choices taken from optionList and records the one the
     * user taps. Before it opens, it hides every row whose code is already held in cert1TypeCode or in
     * any of the ten cardSlot fields. A tap stores the parsed value of the chosen entry in cardSlot2
     * and copies its title into cert3TypeText. Only the first row makes the three cert3 detail layouts
     * visible; every other row hides them. optionList and the views must be filled in before
     * showPolicyTypePopup3 runs. Window alpha is lowered to 0.5 while the popup is open and set back
     * to 1 on each way it can close.
     */
    
    /*
     * 添加/编辑常用人界面
     */

    private EditText nameInput;

    /**
     * 类型列表
     */
    private void showPolicyTypePopup3() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        // The layout is inflated with a null parent because PopupWindow supplies its own
        // container. Because the root is null, the layout_ attributes on the XML root are not
        // applied, and the size comes from the PopupWindow constructor below.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // The eleven row views are fixed by id. Row k always shows optionList entry k-1, so adding
        // a row means a new id, a new title line, a new case in every switch and a new click
        // handler.
        final TextView policyTypeText1 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_1);
        final TextView policyTypeText2 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_2);
        final TextView policyTypeText3 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_3);
        final TextView policyTypeText4 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_4);
        final TextView policyTypeText5 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_5);
        final TextView policyTypeText6 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_6);
        final TextView policyTypeText7 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_7);
        final TextView policyTypeText8 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_8);
        final TextView policyTypeText9 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_9);
        final TextView policyTypeText10 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_10);
        final TextView policyTypeText11 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_11);

        // Titles fill the rows in list order. The first call to fail with an index error stops the
        // method before any row is hidden or the popup is shown.
        policyTypeText1.setText(optionList.get(0).getTitle());
        policyTypeText2.setText(optionList.get(1).getTitle());
        policyTypeText3.setText(optionList.get(2).getTitle());
        policyTypeText4.setText(optionList.get(3).getTitle());
        policyTypeText5.setText(optionList.get(4).getTitle());
        policyTypeText6.setText(optionList.get(5).getTitle());
        policyTypeText7.setText(optionList.get(6).getTitle());
        policyTypeText8.setText(optionList.get(7).getTitle());
        policyTypeText9.setText(optionList.get(8).getTitle());
        policyTypeText10.setText(optionList.get(9).getTitle());
        policyTypeText11.setText(optionList.get(10).getTitle());

        // hide the option matching each stored type code
        switch(cert1TypeCode){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        // The same code-to-row table repeats for every cardSlot field. A change to the mapping
        // must be made the same way in all eleven switches, or one code would hide different rows
        // depending on which field holds it.
        switch (cardSlot1){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        // cardSlot2 is also the field every row handler below writes. After a pick, reopening the
        // popup hides the row that the picked value maps to through this table. For example,
        // picking an entry whose value is 5 hides tv_pop_policytype_6 next time.
        switch (cardSlot2){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot3){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot4){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot5){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot6){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot7){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot8){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot9){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot10){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }

        // The popup spans the full width and wraps its content height. It is final so each click
        // handler below can dismiss this exact instance.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // First row. It stores the parsed value of entry 0 in cardSlot2; Integer.parseInt throws
        // NumberFormatException if that value is not a plain integer, and the handler then stops
        // before the text or popup change. This is the only row that makes the three detail
        // layouts visible.
        view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(0).getVal());
                        // The label is copied from the row view, which holds the same title set
                        // from optionList earlier. The colour change marks the field as filled
                        // rather than showing a placeholder.
                        cert3TypeText.setText(policyTypeText1.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.VISIBLE);
                        cert3DetailB.setVisibility(View.VISIBLE);
                        cert3DetailC.setVisibility(View.VISIBLE);
                        // dismiss also fires the OnDismissListener set below, which sets alpha to
                        // 1, so the call after it sets the same value a second time.
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // Rows 2 to 11 all follow one pattern: store the parsed value of their own list entry in
        // cardSlot2, copy their label, and set the three detail layouts to GONE. Moving from row 1
        // to any other row therefore hides those layouts again.
        view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The index passed to get is one less than the row number. A row and the
                        // entry it stores must stay in step with the title assignments above.
                        cardSlot2 = Integer.parseInt(optionList.get(1).getVal());
                        cert3TypeText.setText(policyTypeText2.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.GONE);
                        cert3DetailB.setVisibility(View.GONE);
                        cert3DetailC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);

                    }
                });
        // Same as row 2, using entry 2. A parse failure leaves cardSlot2 and the label unchanged
        // and the popup open.
        view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(2).getVal());
                        cert3TypeText.setText(policyTypeText3.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.GONE);
                        cert3DetailB.setVisibility(View.GONE);
                        cert3DetailC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(3).getVal());
                        cert3TypeText.setText(policyTypeText4.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.GONE);
                        cert3DetailB.setVisibility(View.GONE);
                        cert3DetailC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // Row 5 stores entry 4. The hiding table maps code 4 to this row, not to row 4.
        view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(4).getVal());
                        cert3TypeText.setText(policyTypeText5.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.GONE);
                        cert3DetailB.setVisibility(View.GONE);
                        cert3DetailC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(5).getVal());
                        cert3TypeText.setText(policyTypeText6.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.GONE);
                        cert3DetailB.setVisibility(View.GONE);
                        cert3DetailC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // Row 7 stores entry 6, in the same pattern as the rows around it.
        view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(6).getVal());
                        cert3TypeText.setText(policyTypeText7.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.GONE);
                        cert3DetailB.setVisibility(View.GONE);
                        cert3DetailC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(7).getVal());
                        cert3TypeText.setText(policyTypeText8.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.GONE);
                        cert3DetailB.setVisibility(View.GONE);
                        cert3DetailC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // Row 9 stores entry 8, in the same pattern as the rows around it.
        view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(8).getVal());
                        cert3TypeText.setText(policyTypeText9.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.GONE);
                        cert3DetailB.setVisibility(View.GONE);
                        cert3DetailC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(9).getVal());
                        cert3TypeText.setText(policyTypeText10.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailA.setVisibility(View.GONE);
                        cert3DetailB.setVisibility(View.GONE);
                        cert3DetailC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // The last row stores entry 10, which is the highest index read, so optionList needs at
        // least eleven entries.
        view.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(
                new View.OnClickListener() {
                   @Override
                   public void onClick(View arg0) {
                       cardSlot2 = Integer.parseInt(optionList.get(10).getVal());
                       cert3TypeText.setText(policyTypeText11.getText().toString());
                       cert3TypeText.setTextColor(Color.parseColor("#333333"));
                       cert3DetailA.setVisibility(View.GONE);
                       cert3DetailB.setVisibility(View.GONE);
                       cert3DetailC.setVisibility(View.GONE);
                       popupWindow.dismiss();
                       setWindowAlpha(1f);
                   }
               });
        // The close icon dismisses without touching cardSlot2, cert3TypeText or the detail
        // layouts, so earlier choices stay as they were.
        view.findViewById(R.id.img_pop_policytype_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });

        // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so the content takes its
        // natural size. The window is then dimmed to half alpha before the popup appears.
        view.measure(0, 0);
        // 设置弹出框背景
        setWindowAlpha(0.5f);
        // Focusable lets the popup take key events, so the back key closes it. Outside touches are
        // not forwarded as outside events.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The popup may host the soft keyboard. With ADJUST_RESIZE it is resized rather than
        // covered when the keyboard appears.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This listener catches every way the popup can close, including the back key, which none
        // of the click handlers sees. It keeps the window from staying at 0.5 alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化为原来的完全不透明
                setWindowAlpha(1f);
            }
        });

        // rootLayout only supplies the window to attach to. BOTTOM gravity with zero offsets pins
        // the popup to the bottom edge. rootLayout must already be assigned and attached to a
        // window when this runs.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Builds and shows a bottom popup where the user picks an ID document type, and the pick is
     * written into cardSlot3 and the cert4 views. The eleven rows take their titles from optionList.
     * Any type code already held in cert1TypeCode or cardSlot1 through cardSlot10 hides its matching
     * row, so that type is not offered again. A pick parses the option's value into cardSlot3, copies
     * the row's title into cert4TypeText, and shows the cert4 detail rows only for the first option.
     * The activity window is dimmed while the popup is open and set back to full opacity on every way
     * it closes.
     */
    
    /*
     * 添加常用人员
     */


    /**
     * 证件类型选择器弹窗
     */
    private void showPolicyTypePopup4() {
        // Screen width taken from the default display through the WindowManager service.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int w = windowManager.getDefaultDisplay().getWidth();
        // The layout is inflated with a null parent, so layout_ attributes on its root are not
        // resolved against a parent. The PopupWindow size passed below decides the width and
        // height instead.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = mLayoutInflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // These are final because the anonymous click listeners below capture them to read each
        // row's current title.
        final TextView text1 = (TextView) customView.findViewById(R.id.tv_pop_policytype_1);
        final TextView typeText2 = (TextView) customView.findViewById(R.id.tv_pop_policytype_2);
        final TextView typeText3 = (TextView) customView.findViewById(R.id.tv_pop_policytype_3);
        final TextView typeText4 = (TextView) customView.findViewById(R.id.tv_pop_policytype_4);
        final TextView typeText5 = (TextView) customView.findViewById(R.id.tv_pop_policytype_5);
        final TextView typeText6 = (TextView) customView.findViewById(R.id.tv_pop_policytype_6);
        final TextView typeText7 = (TextView) customView.findViewById(R.id.tv_pop_policytype_7);
        final TextView typeText8 = (TextView) customView.findViewById(R.id.tv_pop_policytype_8);
        final TextView typeText9 = (TextView) customView.findViewById(R.id.tv_pop_policytype_9);
        final TextView typeText10 = (TextView) customView.findViewById(R.id.tv_pop_policytype_10);
        final TextView typeText11 = (TextView) customView.findViewById(R.id.tv_pop_policytype_11);
        // Rows are filled strictly by list position: row N gets optionList.get(N-1). A list
        // shorter than eleven throws IndexOutOfBoundsException here, before any popup is built.
        text1.setText( optionList.get(0).getTitle());
        typeText2.setText( optionList.get(1).getTitle());
        typeText3.setText( optionList.get(2).getTitle());
        typeText4.setText( optionList.get(3).getTitle());
        typeText5.setText( optionList.get(4).getTitle());
        typeText6.setText( optionList.get(5).getTitle());
        typeText7.setText( optionList.get(6).getTitle());
        typeText8.setText( optionList.get(7).getTitle());
        typeText9.setText( optionList.get(8).getTitle());
        typeText10.setText( optionList.get(9).getTitle());
        typeText11.setText( optionList.get(10).getTitle());
        // Each case value is a type code and the body hides one row. The mapping is fixed and not
        // in row order: codes 1–3 hide rows 1–3, codes 4–10 hide rows 5–11, and code 11 hides row
        // 4. For example, cert1TypeCode = 4 hides typeText5, and 11 hides typeText4. Any code
        // outside 1–11, including -1, hides nothing. This table does not follow optionList's
        // order, so reordering the list needs a matching change here.
        switch (cert1TypeCode){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }
        // Same code-to-row table as above, applied to cardSlot1. Hiding is cumulative across all
        // the switches, so every slot that holds a code removes one row. Two slots with the same
        // code hide the same row once.
        switch (cardSlot1){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot2. A row that is already hidden stays GONE, because these
        // switches only ever hide and never show.
        switch (cardSlot2){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }
        // Same table for cardSlot3, the slot this popup writes. If cardSlot3 is 2 from an earlier
        // pick, typeText2 is hidden on the next open.
        switch (cardSlot3){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot4. For example, a value of 7 hides typeText8.
        switch (cardSlot4){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }
        // Same table for cardSlot5. For example, a value of 11 hides typeText4, the fourth row.
        switch (cardSlot5){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }
        // Same table for cardSlot6.
        switch (cardSlot6){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot7.
        switch (cardSlot7){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }
        // Same table for cardSlot8.
        switch (cardSlot8){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }
        // Same table for cardSlot9.
        switch (cardSlot9){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }
        // Last slot checked. After this switch, the visible rows are the ones whose codes no field
        // holds.
        switch (cardSlot10){
            case 1:
                text1.setVisibility(View.GONE);
                break;
            case 2:
                typeText2.setVisibility(View.GONE);
                break;
            case 3:
                typeText3.setVisibility(View.GONE);
                break;
            case 4:
                typeText5.setVisibility(View.GONE);
                break;
            case 5:
                typeText6.setVisibility(View.GONE);
                break;
            case 6:
                typeText7.setVisibility(View.GONE);
                break;
            case 7:
                typeText8.setVisibility(View.GONE);
                break;
            case 8:
                typeText9.setVisibility(View.GONE);
                break;
            case 9:
                typeText10.setVisibility(View.GONE);
                break;
            case 10:
                typeText11.setVisibility(View.GONE);
                break;
            case 11:
                typeText4.setVisibility(View.GONE);
                break;
        }
        // The popup is full width and only as tall as its content. These ActionBar.LayoutParams
        // constants share the values of the ViewGroup.LayoutParams ones.
        final PopupWindow popupWindow = new PopupWindow(customView,ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Listeners are looked up again by id on customView. They land on the same views as text1
        // and the others, so hidden rows keep listeners but cannot be tapped.
        customView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(0).getVal());
                cert4TypeText.setText(text1.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //显示选择证件的详情
                cert4DetailA.setVisibility(View.VISIBLE);
                validityTimeLayout4.setVisibility(View.VISIBLE);
                cert4DetailC.setVisibility(View.VISIBLE);
                //popupWindow隐藏
                popupWindow.dismiss();
                // Opacity is restored here and again by the dismiss listener. Setting it to 1
                // twice has the same result.
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);
            }
        });
        // Same steps as row one, but with optionList index 1. This handler and the ones after it
        // hide the detail views instead of showing them.
        customView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(1).getVal());
                cert4TypeText.setText(typeText2.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);

            }
        });
        // Third row, reading optionList index 2. It uses the same parse, label, hide and dismiss
        // steps.
        customView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(2).getVal());
                cert4TypeText.setText(typeText3.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);
            }
        });
        // Fourth row, reading optionList index 3. In the hiding table this row is the one removed
        // by code 11, not by code 4.
        customView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(3).getVal());
                cert4TypeText.setText(typeText4.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);

            }
        });
        // Fifth row, reading optionList index 4. Code 4 in the hiding table removes this row.
        customView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(4).getVal());
                cert4TypeText.setText(typeText5.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);

            }
        });
        // Sixth row, reading optionList index 5.
        customView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(5).getVal());
                cert4TypeText.setText(typeText6.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);
            }
        });
        // Seventh row, reading optionList index 6.
        customView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(6).getVal());
                cert4TypeText.setText(typeText7.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);

            }
        });
        // Eighth row, reading optionList index 7.
        customView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(7).getVal());
                cert4TypeText.setText(typeText8.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);
            }
        });
        // Ninth row, reading optionList index 8.
        customView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(8).getVal());
                cert4TypeText.setText(typeText9.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);

            }
        });
        // Tenth row, reading optionList index 9.
        customView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(9).getVal());
                cert4TypeText.setText(typeText10.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);
            }
        });
        // Eleventh row, reading optionList index 10. Code 10 in the hiding table removes this row.
        customView.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择证件类型，设置字段赋值
                cardSlot3 = Integer.parseInt(optionList.get(10).getVal());
                cert4TypeText.setText(typeText11.getText().toString());
                cert4TypeText.setTextColor(Color.parseColor("#333333"));
                //隐藏选择证件的详情
                cert4DetailA.setVisibility(View.GONE);
                validityTimeLayout4.setVisibility(View.GONE);
                cert4DetailC.setVisibility(View.GONE);
                //popupWindow隐藏
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);
            }
        });
        // Closes without picking, so cardSlot3, the label and the detail views keep whatever they
        // held before the popup opened.
        customView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭证件选择器弹窗
                popupWindow.dismiss();
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);
            }
        });
        // 先获取测量的尺寸
        customView.measure(0,0);
        // Dims the activity window to half opacity behind the popup. Every close path sets it back
        // to 1.
        setWindowAlpha(0.5f);
        // A focusable popup takes key events, so the back key can dismiss it. That path is covered
        // only by the dismiss listener below.
        popupWindow.setFocusable(true);
        // Touches outside the popup do not pass through to it as outside touches.
        popupWindow.setOutsideTouchable(false);
        // Lets the popup's own views receive soft keyboard input, and resizes the popup when the
        // keyboard opens.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs on every dismissal, including back key presses that skip all the click handlers, so
        // the window never stays dimmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss(){
                CommonlyUsedRoleAddNewActivity.this.setWindowAlpha((float) 1);
            }
        });
        // Shows the popup at the bottom edge of the window that owns rootLayout, with no offset.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }
    /*
     * Builds and shows a popup anchored to the bottom of the screen for choosing the type displayed in
     * cert5TypeText from eleven entries of optionList. Before the popup appears, it reads
     * cert1TypeCode and cardSlot1 through cardSlot10 and hides each row whose code one of them already
     * holds, so a code in use elsewhere is not offered again. A tap on a row parses that option's
     * value into cardSlot4 and copies the row's title into cert5TypeText. The three cert5 detail
     * layouts are shown only for the first row and hidden for all the others, and then the popup
     * closes. The window alpha is set to 0.5f while the popup is up and back to 1.0f on every way it
     * closes.
     */
    
    /*
     * 常用联系人 新增编辑页面
     */

    private EditText inputEditText;
    private TextView labelTextView;
    private TextView detailTextView;

    /**
     * Inflates a fresh popup view on every call, so row visibility is recomputed from the current
     * codes each time and no row stays hidden from an earlier opening. It must run on the UI
     * thread, with optionList filled and cert5TypeText, the detail layouts and rootLayout already
     * bound.
     */
    private void showPolicyTypePopup5() {
        //声明PopuWindow的顶层View
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int width = display.getWidth();
        // Inflated with a null parent, so the layout root's own parameters are not applied. The
        // popup's size comes from the PopupWindow constructor further down instead.
        View popuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // The eleven rows are looked up once and kept as finals, so the anonymous click handlers
        // below can read their titles when tapped.
        final TextView policyTypeText1 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_1);
        final TextView policyTypeText2 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_2);
        final TextView policyTypeText3 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_3);
        final TextView policyTypeText4 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_4);
        final TextView policyTypeText5 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_5);
        final TextView policyTypeText6 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_6);
        final TextView policyTypeText7 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_7);
        final TextView policyTypeText8 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_8);
        final TextView policyTypeText9 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_9);
        final TextView policyTypeText10 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_10);
        final TextView policyTypeText11 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_11);
        // Row k gets the title at index k-1, so the on-screen order follows optionList order
        // exactly.
        policyTypeText1.setText(optionList.get(0).getTitle());
        policyTypeText2.setText(optionList.get(1).getTitle());
        policyTypeText3.setText(optionList.get(2).getTitle());
        policyTypeText4.setText(optionList.get(3).getTitle());
        policyTypeText5.setText(optionList.get(4).getTitle());
        policyTypeText6.setText(optionList.get(5).getTitle());
        policyTypeText7.setText(optionList.get(6).getTitle());
        policyTypeText8.setText(optionList.get(7).getTitle());
        policyTypeText9.setText(optionList.get(8).getTitle());
        policyTypeText10.setText(optionList.get(9).getTitle());
        policyTypeText11.setText(optionList.get(10).getTitle());
        // hide the option matching each type code that is already selected
        switch (cert1TypeCode) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Several slots may hold the same code. Hiding an already hidden row has no further
        // effect, so duplicates leave just that one row gone.
        switch (cardSlot1) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Each slot is checked independently, and nothing here makes a row visible again. The
        // final set of hidden rows is the union of all slot codes passed through the table.
        switch (cardSlot2) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot3) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // cardSlot4 is the field this popup writes, so whatever row the table maps its current
        // code to is hidden as well. After a pick, reopening the popup therefore removes that
        // mapped row.
        switch (cardSlot4) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot5) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot6) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot7) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot8) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot9) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // This is the last slot check. After it, every code held by cert1TypeCode or any card slot
        // has had its row removed before the window is created.
        switch (cardSlot10) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Uses full screen width and wrap-content height. The height follows the visible rows, so
        // each hidden row makes the popup shorter.
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first row is the only one that makes the three cert5 detail layouts visible. Each
        // handler reads optionList at tap time, not at build time, so the list must still hold
        // that entry when the user taps.
        popuView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the option's value, not its position. On the next opening this code is
                // run through the table above, so the row hidden is whichever one the table maps
                // the value to. For instance, if this option's value is "1", row 1 is hidden next
                // time.
                cardSlot4 = Integer.parseInt(optionList.get(0).getVal());
                cert5TypeText.setText(policyTypeText1.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.VISIBLE);
                cert5DetailB.setVisibility(View.VISIBLE);
                cert5DetailC.setVisibility(View.VISIBLE);
                // dismiss also fires the dismiss listener set below, which calls
                // setWindowAlpha(1f). So alpha is set to 1.0f twice on this path, with the same
                // value both times.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Rows 2 to 11 repeat the first row's pattern with their own list index, but hide the
        // detail layouts. Switching away from row 1 therefore removes the fields it revealed.
        popuView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException out of the click handler if the
                // value is null or not a whole number. It does so before cardSlot4, the text or
                // any layout is changed.
                cardSlot4 = Integer.parseInt(optionList.get(1).getVal());
                cert5TypeText.setText(policyTypeText2.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot4 = Integer.parseInt(optionList.get(2).getVal());
                cert5TypeText.setText(policyTypeText3.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot4 = Integer.parseInt(optionList.get(3).getVal());
                cert5TypeText.setText(policyTypeText4.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 5 reads index 4, while the table above sends code 4 to this row. Whether
                // tapping here hides this same row next time depends on the value stored at index
                // 4.
                cardSlot4 = Integer.parseInt(optionList.get(4).getVal());
                cert5TypeText.setText(policyTypeText5.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot4 = Integer.parseInt(optionList.get(5).getVal());
                cert5TypeText.setText(policyTypeText6.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot4 = Integer.parseInt(optionList.get(6).getVal());
                cert5TypeText.setText(policyTypeText7.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot4 = Integer.parseInt(optionList.get(7).getVal());
                cert5TypeText.setText(policyTypeText8.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot4 = Integer.parseInt(optionList.get(8).getVal());
                cert5TypeText.setText(policyTypeText9.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot4 = Integer.parseInt(optionList.get(9).getVal());
                cert5TypeText.setText(policyTypeText10.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Index 10 is the highest index read anywhere in this method, which is why optionList
        // needs eleven entries.
        popuView.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot4 = Integer.parseInt(optionList.get(10).getVal());
                cert5TypeText.setText(policyTypeText11.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailA.setVisibility(View.GONE);
                cert5DetailB.setVisibility(View.GONE);
                cert5DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The close icon dismisses without touching cardSlot4 or cert5TypeText, so the previous
        // pick and its detail-layout visibility stay as they were.
        popuView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.measure(0, 0);
        // Alpha is lowered only after every handler is wired. Each close path, including the
        // dismiss listener, sets it back to 1.0f.
        setWindowAlpha(0.5f);
        // A focusable popup receives key events, so the back key dismisses it, and the dismiss
        // listener then restores the alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Together with the soft input mode below, this lets the popup work with the soft keyboard
        // and resize when it appears.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that bypass the click handlers, such as the back key, so the window is
        // not left at 0.5f alpha after the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Shown at the bottom of rootLayout's window with zero offsets. rootLayout supplies only
        // the window token here, not the position.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Builds and shows a bottom-anchored popup from which the user picks one ID type, fills its eleven
     * fixed rows with titles from optionList, and hides every row whose code is already taken.
     * showPolicyTypePopup6 reads cert1TypeCode and all ten cardSlot fields to decide which rows to
     * hide, using one fixed code-to-row table. Each row's click handler writes the parsed option value
     * into cardSlot5, copies the row title into cert6TypeText, shows or hides the three cert6 detail
     * layouts, and closes the popup. The activity window is dimmed while the popup is up and restored
     * on every close path. optionList and the code fields must be filled before the method is called,
     * because it only reads them.
     */
    
    /*
     * The class implements View.OnClickListener, which is why the bare name OnClickListener used for
     * the anonymous row handlers below resolves to View.OnClickListener without an extra import.
     */



    /**
     * The method takes no arguments and returns nothing; all input comes from fields and all
     * output goes to fields and views. The order is fill rows, hide taken rows, create the window,
     * attach handlers, dim, then show. The window object must exist before the handlers are
     * attached because every handler calls its dismiss.
     */
    private void showPolicyTypePopup6() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        // The layout is inflated through the activity's own inflater service, so the rows pick up
        // the activity's context and theme.
        LayoutInflater layoutInflater = (LayoutInflater) CommonlyUsedRoleAddNewActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, any size attributes on the layout's root are ignored. The popup's
        // width and height come only from the PopupWindow constructor further down.
        View view = layoutInflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // These locals are final so the anonymous click handlers can capture them and read each
        // row's current text when tapped.
        final TextView policyTypeText1 = (TextView) view.findViewById(R.id.tv_pop_policytype_1);
        final TextView policyTypeText2 = (TextView) view.findViewById(R.id.tv_pop_policytype_2);
        final TextView policyTypeText3 = (TextView) view.findViewById(R.id.tv_pop_policytype_3);
        final TextView policyTypeText4 = (TextView) view.findViewById(R.id.tv_pop_policytype_4);
        final TextView policyTypeText5 = (TextView) view.findViewById(R.id.tv_pop_policytype_5);
        final TextView policyTypeText6 = (TextView) view.findViewById(R.id.tv_pop_policytype_6);
        final TextView policyTypeText7 = (TextView) view.findViewById(R.id.tv_pop_policytype_7);
        final TextView policyTypeText8 = (TextView) view.findViewById(R.id.tv_pop_policytype_8);
        final TextView policyTypeText9 = (TextView) view.findViewById(R.id.tv_pop_policytype_9);
        final TextView policyTypeText10 = (TextView) view.findViewById(R.id.tv_pop_policytype_10);
        final TextView policyTypeText11 = (TextView) view.findViewById(R.id.tv_pop_policytype_11);
        // Row n always gets the title at index n-1. The hiding switches below use their own
        // code-to-row table, not this index order. Example: if optionList had only ten entries,
        // the call on index 10 would throw before the popup was ever created.
        policyTypeText1.setText(optionList.get(0).getTitle());
        policyTypeText2.setText(optionList.get(1).getTitle());
        policyTypeText3.setText(optionList.get(2).getTitle());
        policyTypeText4.setText(optionList.get(3).getTitle());
        policyTypeText5.setText(optionList.get(4).getTitle());
        policyTypeText6.setText(optionList.get(5).getTitle());
        policyTypeText7.setText(optionList.get(6).getTitle());
        policyTypeText8.setText(optionList.get(7).getTitle());
        policyTypeText9.setText(optionList.get(8).getTitle());
        policyTypeText10.setText(optionList.get(9).getTitle());
        policyTypeText11.setText(optionList.get(10).getTitle());

        //去掉原证件类型
        switch (cert1TypeCode) {
            // Code-to-row table used by all eleven switches: codes 1, 2 and 3 hide rows 1, 2 and
            // 3; codes 4 to 10 hide rows 5 to 11; code 11 hides row 4. Any change to the option
            // order has to be mirrored in every switch.
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            // This is where the table shifts: code 4 hides row 5, not row 4, and each later code
            // up to 10 hides the row one above its number.
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            // Code 11 wraps back to row 4, the one row the shifted codes skip, so every row can be
            // hidden by exactly one code.
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        //去掉已经选择的项目
        switch (cardSlot1) {
            // Each slot switch repeats the cert1TypeCode table case by case. The switches only
            // ever set GONE and never VISIBLE, so their order does not matter. Two fields holding
            // the same code just hide the same row twice.
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Same table applied to cardSlot2. Example: if cardSlot2 is 7, row 8 is hidden; if it is
        // -1, nothing changes.
        switch (cardSlot2) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot3. Example: a value of 11 hides row 4.
        switch (cardSlot3) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot4. Example: 4 hides row 5, the first shifted case.
        switch (cardSlot4) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot5, which is also the field every row handler below writes to.
        switch (cardSlot5) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot6. A code outside 1 to 11, including the -1 start value, falls
        // through with no effect.
        switch (cardSlot6) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot7. Example: 1 hides row 1.
        switch (cardSlot7) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot8. Example: 10 hides row 11.
        switch (cardSlot8) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Same table for cardSlot9. Example: 9 hides row 10.
        switch (cardSlot9) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Last slot switch, same table for cardSlot10. After it, the rows still visible are the
        // ones whose code is held by none of the eleven fields.
        switch (cardSlot10) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        // Full screen width and content height. The window is created after all rows are hidden,
        // so its height fits only the visible rows when shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored code comes from the option's value string, not from the row number.
                // Integer.parseInt throws NumberFormatException if that value is not a plain
                // decimal integer, and then the popup stays open and nothing below runs.
                cardSlot5 = Integer.parseInt(optionList.get(0).getVal());
                cert6TypeText.setText(policyTypeText1.getText().toString());
                // The label colour is set to #333333 on every selection, whatever colour it had
                // before.
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                // Row 1 is the only choice that reveals the three detail layouts. Choosing any
                // other row afterwards hides them again.
                cert6DetailA.setVisibility(View.VISIBLE);
                cert6DetailB.setVisibility(View.VISIBLE);
                cert6DetailC.setVisibility(View.VISIBLE);
                // Dismissing also fires the OnDismissListener set below, which restores the alpha
                // as well, so full opacity is set twice on this path.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping row 2 stores Integer.parseInt(optionList.get(1).getVal()) in
                // cardSlot5 and shows optionList.get(1)'s title on cert6TypeText, because the
                // row's text was filled from the same index.
                cardSlot5 = Integer.parseInt(optionList.get(1).getVal());
                cert6TypeText.setText(policyTypeText2.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                // Rows 2 to 11 all hide the three detail layouts; only the index they read and the
                // row text they copy differ.
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 3 reads index 2, following the plain row n to index n-1 rule used for the
                // titles.
                cardSlot5 = Integer.parseInt(optionList.get(2).getVal());
                cert6TypeText.setText(policyTypeText3.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 4 reads index 3 here, while the hiding table above ties row 4 to code 11.
                cardSlot5 = Integer.parseInt(optionList.get(3).getVal());
                cert6TypeText.setText(policyTypeText4.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 5 reads index 4. In the hiding table, row 5 is the one hidden by code 4.
                cardSlot5 = Integer.parseInt(optionList.get(4).getVal());
                cert6TypeText.setText(policyTypeText5.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 6 reads index 5; in the hiding table, code 5 hides row 6.
                cardSlot5 = Integer.parseInt(optionList.get(5).getVal());
                cert6TypeText.setText(policyTypeText6.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 7 reads index 6; in the hiding table, code 6 hides row 7.
                cardSlot5 = Integer.parseInt(optionList.get(6).getVal());
                cert6TypeText.setText(policyTypeText7.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 8 reads index 7; in the hiding table, code 7 hides row 8.
                cardSlot5 = Integer.parseInt(optionList.get(7).getVal());
                cert6TypeText.setText(policyTypeText8.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 9 reads index 8; in the hiding table, code 8 hides row 9.
                cardSlot5 = Integer.parseInt(optionList.get(8).getVal());
                cert6TypeText.setText(policyTypeText9.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 10 reads index 9; in the hiding table, code 9 hides row 10.
                cardSlot5 = Integer.parseInt(optionList.get(9).getVal());
                cert6TypeText.setText(policyTypeText10.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last row reads index 10, the highest index the method touches; in the hiding
                // table, code 10 hides row 11.
                cardSlot5 = Integer.parseInt(optionList.get(10).getVal());
                cert6TypeText.setText(policyTypeText11.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailA.setVisibility(View.GONE);
                cert6DetailB.setVisibility(View.GONE);
                cert6DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // The close icon leaves cardSlot5, the label and the detail layouts untouched; it only
        // closes the popup and restores the window alpha.
        view.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Dims the activity window while the popup is up. Every close path, including the dismiss
        // listener, sets it back to 1.0f.
        setWindowAlpha(0.5f);

        // A focusable PopupWindow takes key events, so the back key closes it. That route skips
        // the row handlers, which is why the dismiss listener below also restores the alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // These two settings let the popup work with the soft keyboard if it appears, resizing
        // rather than being covered.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs on every dismissal, whether from a row, the close icon or the back key. This keeps
        // the window from staying dimmed when no handler ran.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // rootLayout only supplies the window token and must already be attached to the window.
        // Gravity.BOTTOM with zero offsets places the popup against the bottom edge of the screen.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Builds and shows a bottom popup for picking one policy type out of the eleven options held in
     * optionList. Before it shows, it hides every row whose code is already held in cert1TypeCode or
     * in any of the ten cardSlot fields. A pick writes the chosen entry's parsed value into cardSlot6,
     * copies its title into cert7TypeText, and makes the three cert7 detail layouts visible only for
     * the first row. The activity window is dimmed to half alpha while the popup is open and set back
     * to full alpha on every way the popup closes.
     */
    
    /*
     * Activity whose fields carry the picker state between openings, so each new popup reflects
     * earlier picks and the codes already stored in the fields.
     */
//具体的保单类型

    /**
     * 保单类型弹窗：已选过的类型会被隐藏
     */
    private void showPolicyTypePopup7()
    {
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // A fresh view is inflated on every call, so each opening starts from the layout's own row
        // visibility and is then narrowed only by the current code fields; rows hidden in an
        // earlier opening are not carried over by the view.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);

        // The rows are final locals so that the click listeners below can still read their text
        // after this method has returned.
        final TextView tv_1 =popView.findViewById(R.id.tv_pop_policytype_1);
        final TextView tv_2=popView.findViewById(R.id.tv_pop_policytype_2);
        final TextView tv_3=popView.findViewById(R.id.tv_pop_policytype_3);
        final TextView tv_4=popView.findViewById(R.id.tv_pop_policytype_4);
        final TextView tv_5=popView.findViewById(R.id.tv_pop_policytype_5);
        final TextView tv_6=popView.findViewById(R.id.tv_pop_policytype_6);
        final TextView tv_7=popView.findViewById(R.id.tv_pop_policytype_7);
        final TextView tv_8=popView.findViewById(R.id.tv_pop_policytype_8);
        final TextView tv_9=popView.findViewById(R.id.tv_pop_policytype_9);
        final TextView tv_10=popView.findViewById(R.id.tv_pop_policytype_10);
        final TextView tv_11=popView.findViewById(R.id.tv_pop_policytype_11);
        // Titles are placed by list position, not by each entry's value, so reordering the list
        // moves titles between rows while the code-to-row mapping below stays fixed.
        tv_1.setText(optionList.get(0).getTitle());
        tv_2.setText(optionList.get(1).getTitle());
        tv_3.setText(optionList.get(2).getTitle());
        tv_4.setText(optionList.get(3).getTitle());
        tv_5.setText(optionList.get(4).getTitle());
        tv_6.setText(optionList.get(5).getTitle());
        tv_7.setText(optionList.get(6).getTitle());
        tv_8.setText(optionList.get(7).getTitle());
        tv_9.setText(optionList.get(8).getTitle());
        tv_10.setText(optionList.get(9).getTitle());
        tv_11.setText(optionList.get(10).getTitle());

        // Codes map to rows as 1 to tv_1, 2 to tv_2, 3 to tv_3, 4 through 10 to tv_5 through
        // tv_11, and 11 to tv_4; for example a code of 4 hides tv_5 and a code of 11 hides tv_4.
        // The same mapping is repeated for every code field below, so a change to it has to be
        // made in all eleven switches.
        switch (cert1TypeCode)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
                break;
        }
        // These switches run after the cert1TypeCode one and only ever set GONE, so their order
        // does not matter; the rows left visible are the ones no field names.
        switch (cardSlot1)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot2)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
                break;
        }

        // From cardSlot3 on, the last case has no break, which changes nothing because no case
        // follows it in the switch.
        switch (cardSlot3)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot4)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot5)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        // cardSlot6 is also where every pick below is stored. For example, after picking an entry
        // whose value parses to 5, the next opening hides tv_6 through case 5 here.
        switch (cardSlot6)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot7)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot8)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot9)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot10)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }



        // MATCH_PARENT spans the screen width, and WRAP_CONTENT sizes the height to the rows that
        // stayed visible, since GONE rows take up no space.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first row is the only one that shows the three cert7 detail layouts. The parse runs
        // before any UI change, so a value that fails to parse leaves the text, the layouts and
        // the open popup as they were.
        popView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces any earlier cardSlot6 value, so the previously picked type is shown
                // again on the next opening unless another field still holds its code.
                cardSlot6= Integer.parseInt(optionList.get(0).getVal());
                cert7TypeText.setText(tv_1.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.VISIBLE);
                cert7DetailB.setVisibility(View.VISIBLE);
                cert7DetailC.setVisibility(View.VISIBLE);
                // Dismissing also runs the OnDismissListener registered below, which sets alpha 1
                // as well; setting the same alpha twice has the same effect as setting it once.
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });

        // Rows 2 to 11 all follow one pattern: store the parsed value of list index row minus one
        // in cardSlot6, copy the row text, and hide the detail layouts. For example, row 5 reads
        // optionList.get(4).
        popView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(1).getVal());
                // The text is read from the row view rather than from the list, which gives the
                // same title because the row was filled from the same index.
                cert7TypeText.setText(tv_2.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(2).getVal());
                cert7TypeText.setText(tv_3.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(3).getVal());
                cert7TypeText.setText(tv_4.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(4).getVal());
                cert7TypeText.setText(tv_5.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(5).getVal());
                cert7TypeText.setText(tv_6.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(6).getVal());
                cert7TypeText.setText(tv_7.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(7).getVal());
                cert7TypeText.setText(tv_8.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(8).getVal());
                cert7TypeText.setText(tv_9.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(9).getVal());
                cert7TypeText.setText(tv_10.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The last row reads index 10, the highest index this method uses, which is why eleven
        // entries is the minimum size of optionList.
        popView.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(10).getVal());
                cert7TypeText.setText(tv_11.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailA.setVisibility(View.GONE);
                cert7DetailB.setVisibility(View.GONE);
                cert7DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The close icon dismisses without touching cardSlot6, cert7TypeText or the detail
        // layouts, so the previous pick stays in effect.
        popView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });

        // Measuring with 0, 0 passes unspecified measure specs, which lets the view work out its
        // natural size before it is placed.
        popView.measure(0,0);
        // Dims the activity window while the popup is open; every exit path below sets the alpha
        // back to 1.
        setWindowAlpha(0.5f);


        // Being focusable lets the popup take key input, so the back key closes it; the popup
        // itself is not set to watch touches outside its bounds.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        // INPUT_METHOD_NEEDED lets the soft keyboard appear together with the popup, and
        // ADJUST_RESIZE asks for the window to shrink instead of being covered when the keyboard
        // shows.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that go around the click handlers, such as the back key, so the window
        // never stays dimmed after the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);

            }
        });
        // Shown at the bottom edge with no offset; rootLayout is used only to reach its window.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Shows a bottom popup listing eleven document-type options taken from optionList, and records the
     * one the user taps. Before showing, it hides every row whose code is already held by
     * cert1TypeCode or any of the ten cardSlot fields, so one type cannot be used twice. Tapping a row
     * writes that option's parsed code into cardSlot7, copies the row's title into cert8TypeText, and
     * shows or hides the cert8 layouts. Every way out of the popup passes 1 to setWindowAlpha, undoing
     * the 0.5 set before it opens. optionList must already hold at least eleven entries before
     * showPolicyTypePopup8 runs.
     */
    
    /*
     * Screen state for adding a role: the chosen document-type codes live in int fields, and the popup
     * method reads all of them but writes only cardSlot7.
     */
//证件类型1code


    /**
     * Builds the popup on each call, so the hidden rows are always worked out from the current
     * field values. It has no cached state, and a popup that is still open is left alone rather
     * than reused.
     */
    private void showPolicyTypePopup8() {
        // 获取屏幕宽度
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout params are dropped. The popup size
        // comes from the PopupWindow constructor below instead: full width, content height.
        View view = inflater.inflate(
                R.layout.pop_policy_type_list_layout_id_type_new, null);

        // All eleven ids must exist in the inflated layout; a missing one leaves a null that fails
        // at the setText calls below.
        TextView type1Text = view.findViewById(R.id.tv_pop_policytype_1);
        TextView type2Text = view.findViewById(R.id.tv_pop_policytype_2);
        TextView type3Text = view.findViewById(R.id.tv_pop_policytype_3);
        TextView type4Text = view.findViewById(R.id.tv_pop_policytype_4);
        TextView type5Text = view.findViewById(R.id.tv_pop_policytype_5);
        TextView type6Text = view.findViewById(R.id.tv_pop_policytype_6);
        TextView type7Text = view.findViewById(R.id.tv_pop_policytype_7);
        TextView type8Text = view.findViewById(R.id.tv_pop_policytype_8);
        TextView type9Text = view.findViewById(R.id.tv_pop_policytype_9);
        TextView type10Text = view.findViewById(R.id.tv_pop_policytype_10);
        TextView type11Text = view.findViewById(R.id.tv_pop_policytype_11);

        // Row n shows the title at index n-1. get(10) is the highest index read, so a list of ten
        // or fewer entries fails here before anything is shown.
        type1Text.setText(optionList.get(0).getTitle());
        type2Text.setText(optionList.get(1).getTitle());
        type3Text.setText(optionList.get(2).getTitle());
        type4Text.setText(optionList.get(3).getTitle());
        type5Text.setText(optionList.get(4).getTitle());
        type6Text.setText(optionList.get(5).getTitle());
        type7Text.setText(optionList.get(6).getTitle());
        type8Text.setText(optionList.get(7).getTitle());
        type9Text.setText(optionList.get(8).getTitle());
        type10Text.setText(optionList.get(9).getTitle());
        type11Text.setText(optionList.get(10).getTitle());

        // 隐藏已被选用的证件类型
        switch (cert1TypeCode){
            // The table is not in row order. Codes 1 to 3 hide rows 1 to 3, codes 4 to 10 hide
            // rows 5 to 11, and code 11 hides row 4. For example cert1TypeCode 4 hides type5Text,
            // and 11 hides type4Text.
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                // Code 4 skips row 4 and hides row 5; from here each code hides the row one past
                // its number.
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                // Code 11 wraps back to row 4, the one row the shifted cases above never reach.
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Same table as for cert1TypeCode. Each switch only ever sets GONE and never VISIBLE, so
        // hidden rows add up across all eleven switches. Two fields with the same code just hide
        // the same row twice.
        switch (cardSlot1){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }



        // Second slot, same mapping; e.g. cardSlot2 = 7 hides type8Text.
        switch (cardSlot2){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }



        // Third slot, same mapping; e.g. cardSlot3 = 1 hides type1Text.
        switch (cardSlot3){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Fourth slot, same mapping; codes outside 1 to 11, including -1, fall to default and hide
        // nothing.
        switch (cardSlot4){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Fifth slot, same mapping; e.g. cardSlot5 = 10 hides type11Text.
        switch (cardSlot5){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Sixth slot, same mapping; e.g. cardSlot6 = 11 hides type4Text.
        switch (cardSlot6){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // cardSlot7 is the slot this popup writes, so on reopening its current pick is hidden too.
        // The user can change it only to a type not already shown in the list's hidden set.
        switch (cardSlot7){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Eighth slot, same mapping; e.g. cardSlot8 = 5 hides type6Text.
        switch (cardSlot8){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Ninth slot, same mapping; e.g. cardSlot9 = 2 hides type2Text.
        switch (cardSlot9){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Tenth and last slot, so after this switch the visible rows are exactly the codes held by
        // none of the eleven fields.
        switch (cardSlot10){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Declared final because the row and close listeners below capture it in order to dismiss
        // it.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 取得popupwindow中的控件对象及加以操作
        view.findViewById(R.id.tv_pop_policytype_1)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 1 stores the code parsed from index 0. For example, a getVal() of
                        // "1" sets cardSlot7 to 1, and the next opening then hides type1Text
                        // through case 1.
                        cardSlot7 = Integer.parseInt(optionList.get(0).getVal());
                        cert8TypeText.setText(type1Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        // Row 1 is the only choice that makes the two detail layouts and
                        // cert8DetailC visible; all other rows set these three to GONE.
                        cert8DetailA.setVisibility(View.VISIBLE);
                        cert8DetailB.setVisibility(View.VISIBLE);
                        cert8DetailC.setVisibility(View.VISIBLE);
                        // Dismissing also fires the dismiss listener set below, so the alpha is
                        // reset to 1 twice, with the same result.
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_2)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 2 stores the code at index 1 and hides all cert8 layouts, undoing an
                        // earlier row 1 pick.
                        cardSlot7 = Integer.parseInt(optionList.get(1).getVal());
                        cert8TypeText.setText(type2Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_3)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 3 stores the code at index 2; layouts hidden as for row 2.
                        cardSlot7 = Integer.parseInt(optionList.get(2).getVal());
                        cert8TypeText.setText(type3Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_4)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 4 reads index 3. Under the hide table, that row stands for code 11,
                        // so this entry's getVal() is expected to parse to 11 for the row to hide
                        // itself on the next opening.
                        cardSlot7 = Integer.parseInt(optionList.get(3).getVal());
                        cert8TypeText.setText(type4Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_5)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 5 reads index 4, whose code the hide table expects to be 4.
                        cardSlot7 = Integer.parseInt(optionList.get(4).getVal());
                        cert8TypeText.setText(type5Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_6)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 6 reads index 5, expected code 5 under the hide table.
                        cardSlot7 = Integer.parseInt(optionList.get(5).getVal());
                        cert8TypeText.setText(type6Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_7)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 7 reads index 6, expected code 6.
                        cardSlot7 = Integer.parseInt(optionList.get(6).getVal());
                        cert8TypeText.setText(type7Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_8)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 8 reads index 7, expected code 7.
                        cardSlot7 = Integer.parseInt(optionList.get(7).getVal());
                        cert8TypeText.setText(type8Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_9)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 9 reads index 8, expected code 8.
                        cardSlot7 = Integer.parseInt(optionList.get(8).getVal());
                        cert8TypeText.setText(type9Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_10)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 10 reads index 9, expected code 9.
                        cardSlot7 = Integer.parseInt(optionList.get(9).getVal());
                        cert8TypeText.setText(type10Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_11)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 11 reads index 10, the last entry the popup needs, expected code 10
                        // under the hide table.
                        cardSlot7 = Integer.parseInt(optionList.get(10).getVal());
                        cert8TypeText.setText(type11Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailA.setVisibility(View.GONE);
                        cert8DetailB.setVisibility(View.GONE);
                        cert8DetailC.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });
        // popupwindow点击事件处理end
        view.findViewById(R.id.img_pop_policytype_close
        ).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing without a pick leaves cardSlot7, cert8TypeText and the layouts exactly
                // as they were.
                popup.dismiss();
                setWindowAlpha(1);
            }
        });
        view.measure(0, 0);
        // Set to 0.5 before showing; every exit path (a row, the close icon, or the dismiss
        // listener) passes 1 back.
        setWindowAlpha(0.5f);
        // Focusable, so the popup takes key input and the back key can dismiss it; with outside
        // touch off, a tap outside does not close it.
        popup.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        popup.setOutsideTouchable(false);
        // 设置输入法的模式
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置SoftInputMode
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that bypass the row and close handlers, such as the back key, so the
        // alpha never stays at 0.5 after the popup is gone.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // 在屏幕底部显示
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Lets the user pick one of eleven option titles from a bottom popup for a single slot, and keeps
     * out any option already held elsewhere. showPolicyTypePopup9 reads the titles from optionList
     * and hides each entry whose code is stored in cert1TypeCode or in cardSlot1 through cardSlot10.
     * It then shows the popup over rootLayout. Tapping an entry writes that entry's parsed value into
     * cardSlot8, copies its title into cert9TypeText and shows or hides the three cert9Detail layouts.
     * optionList must hold at least eleven entries before the popup opens, and the slot fields are
     * shared state that later popups read back.
     */
    
    /*
     * Keeps the chosen option codes in int fields that every popup call reads again, so a choice made
     * now changes which entries the next popup hides.
     */

    private TextView extraText;
    /**
     * Builds and shows the option popup. The order of steps matters: titles are filled before the
     * hide switches run, and listeners are attached before showing. The alpha is lowered just
     * before the popup appears, so every exit path can restore it to 1.0f.
     */
    private void showPolicyTypePopup9() {
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
    	LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so no container applies layout params to the root; the
        // PopupWindow constructor below supplies the size instead.
        View view = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        TextView policyType1 = (TextView) view.findViewById(R.id.tv_pop_policytype_1);
        TextView policyType2 = (TextView) view.findViewById(R.id.tv_pop_policytype_2);
        TextView policyType3 = (TextView) view.findViewById(R.id.tv_pop_policytype_3);
        TextView policyType4 = (TextView) view.findViewById(R.id.tv_pop_policytype_4);
        TextView policyType5 = (TextView) view.findViewById(R.id.tv_pop_policytype_5);
        TextView policyType6 = (TextView) view.findViewById(R.id.tv_pop_policytype_6);
        TextView policyType7 = (TextView) view.findViewById(R.id.tv_pop_policytype_7);
        TextView policyType8 = (TextView) view.findViewById(R.id.tv_pop_policytype_8);
        TextView policyType9 = (TextView) view.findViewById(R.id.tv_pop_policytype_9);
        TextView policyType10 = (TextView) view.findViewById(R.id.tv_pop_policytype_10);
        TextView policyType11 = (TextView) view.findViewById(R.id.tv_pop_policytype_11);
        // Row i+1 is filled from optionList index i. A list with fewer than eleven entries throws
        // IndexOutOfBoundsException here, before anything is shown.
        policyType1.setText(optionList.get(0).getTitle());
        policyType2.setText(optionList.get(1).getTitle());
        policyType3.setText(optionList.get(2).getTitle());
        policyType4.setText(optionList.get(3).getTitle());
        policyType5.setText(optionList.get(4).getTitle());
        policyType6.setText(optionList.get(5).getTitle());
        policyType7.setText(optionList.get(6).getTitle());
        policyType8.setText(optionList.get(7).getTitle());
        policyType9.setText(optionList.get(8).getTitle());
        policyType10.setText(optionList.get(9).getTitle());
        // Row 11 takes index 10, the last entry read; any entries past index 10 never appear in
        // this popup.
        policyType11.setText(optionList.get(10).getTitle());

        // Hide the option matching each stored code: codes 4-10 map to the 5th-11th entries, code 11 to the 4th
        switch (cert1TypeCode) {
            // cert1TypeCode is checked with the same mapping as the slots, so the code it holds
            // can never be chosen here. Example: cert1TypeCode = 4 hides policyType5, the row
            // filled from optionList index 4.
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        // The same mapping is repeated for each of the ten slots. The switches only ever set GONE,
        // so several slots hide several rows, and duplicate codes just hide the same row twice.
        // Example: cardSlot1 = 2 and cardSlot3 = 11 hide rows 2 and 4, leaving nine rows.
        switch (cardSlot1) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot2) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot3) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot4) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot5) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot6) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot7) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        // cardSlot8 holds the value this popup last stored. If that value is 3, for example, row 3
        // is hidden when the popup reopens, along with the rows held by the other slots.
        switch (cardSlot8) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot9) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }
        // After this last check, the visible rows are exactly those whose codes neither
        // cert1TypeCode nor any slot holds. If codes 1 to 11 are all held, every row is hidden and
        // only the close control remains.
        switch (cardSlot10) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
        }

        // Width spans the parent and height wraps the content, so rows set to GONE take no space
        // and the popup shrinks instead of leaving gaps.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each listener is looked up again by ID on the same inflated view, so it attaches to the
        // TextView filled above. The handler reads optionList at tap time, so the list must still
        // hold its entries then.
        view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The stored value comes from getVal, not from the row number. Integer.parseInt
                // throws NumberFormatException for a value that is not a decimal integer, which
                // ends the handler before the title is copied or the popup dismissed.
                cardSlot8 = Integer.parseInt(optionList.get(0).getVal());
                // Copies the row's current text, which is optionList.get(0).getTitle() as set
                // above.
                cert9TypeText.setText(policyType1.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                // Only the first entry reveals these three sections. All ten other handlers hide
                // them, so switching from the first entry to any other collapses them again.
                cert9DetailA.setVisibility(View.VISIBLE);
                cert9DetailB.setVisibility(View.VISIBLE);
                cert9DetailC.setVisibility(View.VISIBLE);
                // Dismissing also fires the OnDismissListener, which sets the same 1.0f, so the
                // order of these two calls does not change the result.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Rows 2 to 11 all follow this pattern. They differ only in the optionList index
                // read and the TextView copied, and all of them hide the detail sections.
                cardSlot8 = Integer.parseInt(optionList.get(1).getVal());
                cert9TypeText.setText(policyType2.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(2).getVal());
                cert9TypeText.setText(policyType3.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(3).getVal());
                cert9TypeText.setText(policyType4.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(4).getVal());
                cert9TypeText.setText(policyType5.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(5).getVal());
                cert9TypeText.setText(policyType6.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(6).getVal());
                cert9TypeText.setText(policyType7.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(7).getVal());
                cert9TypeText.setText(policyType8.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(8).getVal());
                cert9TypeText.setText(policyType9.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(9).getVal());
                cert9TypeText.setText(policyType10.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Example: if optionList.get(10).getVal() is "10", cardSlot8 becomes 10, and the
                // next opening hides row 11 through case 10 of the cardSlot8 switch.
                cardSlot8 = Integer.parseInt(optionList.get(10).getVal());
                cert9TypeText.setText(policyType11.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailA.setVisibility(View.GONE);
                cert9DetailB.setVisibility(View.GONE);
                cert9DetailC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // Closing here leaves cardSlot8, cert9TypeText and the detail sections exactly as they
        // were before the popup opened.
        view.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Lowered only just before showing. The option handlers, the close control and the dismiss
        // listener all set it back to 1.0f.
        setWindowAlpha(0.5f);
        // A focusable popup takes focus from the activity, so key events such as back reach the
        // popup rather than the activity behind it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Restores the alpha on every dismissal, including those that do not go through the
        // handlers above, such as a back press.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Shown at the bottom edge of rootLayout's window with zero offsets. rootLayout must
        // already be attached, because showAtLocation needs its window.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Lets the user pick a bank, a nationality, and a province, city and district region, each from a
     * list in a PopupWindow anchored to the bottom of the screen. Each popup binds one adapter field
     * to a ListView. On an item click, it copies the chosen entry's name and code from the matching
     * list field into this activity's string fields and into a TextView. Region picks form a chain:
     * the province and city popups pass the chosen code to loadAreaList, and the district popup ends
     * the chain. The addess/address argument picks the target: 1 writes regionText and its fields, 2
     * writes the bank region fields. Each popup dims the window to 0.5 alpha when it opens and sets it
     * back to 1 when it closes.
     */


    /**
     * Shows the bank list. A pick stores the entry's name and code and shows the name in
     * bankNameText. rootLayout, bankNameText and bankAdapter must already be set before this runs.
     */
    private void showBankPopup() {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow, not the activity layout, holds this
        // view.
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_bank_list, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        // The close button sets alpha to 1 itself. The dismiss listener below does the same, so
        // every way of closing sets it back to 1.
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(bankAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bankInfoList directly, so that list must match what bankAdapter
                // shows.
                bankNameText.setText(bankInfoList.get(position).getBankName());
                bankName = bankInfoList.get(position).getBankName();
                bankCode = bankInfoList.get(position).getBankCode();
                // Switches the label to the dark text colour once a bank is chosen.
                bankNameText.setTextColor(Color.parseColor("#333333"));
                // dismiss fires the OnDismissListener, which sets the window alpha back to 1, so a
                // pick needs no setWindowAlpha call of its own.
                popupWindow.dismiss();
            }
        });

        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        // A focusable popup that needs the input method lets a soft keyboard show over it, and
        // ADJUST_RESIZE resizes the window for that keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that holds
        // rootLayout. MATCH_PARENT makes it full width, and WRAP_CONTENT sizes its height to the
        // list.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Uses the same pattern as the bank popup, with the popupwindow_guo_list layout and
     * nationalityAdapter. That layout must contain lv_pop_bank_list and img_pop_bank_list_close,
     * or findViewById returns null and the next call on it throws.
     */
    private void showNationalityPopup() {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_guo_list, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(nationalityAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label shows getNameZh, but the stored code comes from getTkCode of the same
                // entry.
                nationalityText.setText(nationalityList.get(position).getNameZh());
                nationalityCode = nationalityList.get(position).getTkCode();
                nationalityText.setTextColor(Color.parseColor("#333333"));
                popupWindow.dismiss();
            }
        });
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }
    /**
     * First step of the region chain. addess picks the target fields (1 or 2), and position is not
     * read here, only passed on to loadAreaList. Any other addess value writes no fields but still
     * calls loadAreaList.
     */
    private void showProvincePopup(int addess,int position ) {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_bank_diqu, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(provinceAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (addess==1){
                    // provinceName gets the name because the city and district popups join it as
                    // the prefix of regionText, while provinceCode keeps the code.
                    provinceName = areaList.get(pos).getName();
                    regionText.setText(areaList.get(pos).getName());
                    regionText.setTextColor(Color.parseColor("#333333"));
                    provinceCode= areaList.get(pos).getCode();
                }else if (addess == 2){
                    bankProvinceName = areaList.get(pos).getName();
                    bankRegionText.setText(areaList.get(pos).getName());
                    bankRegionText.setTextColor(Color.parseColor("#333333"));
                    // For the bank target, the province code goes into bankProvinceCode.
                    bankProvinceCode = areaList.get(pos).getCode();
                }
                // Runs for either target with the chosen province's code, before the popup closes.
                // For example, picking entry 3 with addess 2 sets bankRegionText to that entry's
                // name and then calls loadAreaList(code of entry 3, 2, position).
                loadAreaList(areaList.get(pos).getCode(),addess,position);
                popupWindow.dismiss();
            }
        });
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Last step of the chain. A pick reads cityAreas, which is shown through cityAdapter, and
     * writes the full region label without calling loadAreaList. position is not read.
     */
    private void showDistrictPopup(int addess, int position) {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_bank_diqu, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(cityAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (addess==1){
                    // regionName gets the district name and regionCode its code.
                    regionName = cityAreas.get(pos).getName();
                    regionCode = cityAreas.get(pos).getCode();
                    // The label joins the stored province name, city name and district name with
                    // no separator. For example, names A, B and C give "ABC". cityName keeps
                    // whatever the last city pick with addess 1 stored, or stays empty if there
                    // was none.
                    regionText.setText(provinceName+cityName+cityAreas.get(pos).getName());
                    regionText.setTextColor(Color.parseColor("#333333"));
                }else if (addess == 2){
                    bankRegionName = cityAreas.get(pos).getName();
                    bankRegionCode = cityAreas.get(pos).getCode();
                    // Same joining for the bank target, using bankProvinceName, bankCityName and
                    // the district name.
                    bankRegionText.setText(bankProvinceName+bankCityName+cityAreas.get(pos).getName());
                    bankRegionText.setTextColor(Color.parseColor("#333333"));
                }
                popupWindow.dismiss();
            }
        });
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Middle step of the chain. A pick reads cityList, which is shown through areaAdapter, and
     * writes the city name and code for the chosen target. It then passes the city code on to
     * loadAreaList with the same address and position.
     */
    private void showCityPopup(int address,int position) {
        //加载布局文件
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(com.velvavex.agent.R.layout.popupwindow_bank_diqu, null);
        ListView lv_bank_list = v.findViewById(com.velvavex.agent.R.id.lv_pop_bank_list);
        //创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View img_pop_bank_list_close = v.findViewById(com.velvavex.agent.R.id.img_pop_bank_list_close);
        img_pop_bank_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss(); //隐藏popupwindow
                setWindowAlpha(1.0f);

            }
        });
        //绑定adapter
        lv_bank_list.setAdapter(areaAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (address==1){
                    cityName = cityList.get(pos).getName();
                    cityCode = cityList.get(pos).getCode();
                    // At this step the label is the province name plus the city name, and the
                    // district popup appends the district name later.
                    regionText.setText(provinceName+cityList.get(pos).getName());
                    regionText.setTextColor(Color.parseColor("#333333"));
                }else if (address == 2){
                    bankCityName = cityList.get(pos).getName();
                    // bankCityCode holds the city code, while bankProvinceCode still holds the
                    // province code set earlier.
                    bankCityCode = cityList.get(pos).getCode();
                    bankRegionText.setText(bankProvinceName+cityList.get(pos).getName());
                    bankRegionText.setTextColor(Color.parseColor("#333333"));
                }
                popupWindow.dismiss();
                // loadAreaList gets the city's code, not its name, and runs after the popup has
                // closed.
                loadAreaList(cityList.get(pos).getCode(),address,position);
            }
        });
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //先让透明度为黑
        setWindowAlpha(0.5f);
        //可获取焦点
        popupWindow.setFocusable(true);
        //外部不可点击取消
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //关闭的时候设置透明度再生
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }
    /*
     * Lets the user pick a relation type from a bottom popup and records the choice on this screen.
     * showRelationPopup builds the popup from relTypeOptions: it shows one row per option, up to
     * eight, and hides the unused rows. Tapping a row stores that option's parsed value in relType,
     * copies its title into relationText and switches the error marks. Every way the popup closes sets
     * the window alpha back to 1.0, undoing the 0.5 dimming applied before it opens.
     */
    
    /*
     * Holds the relation-picker state for the add screen; the relation widgets and rootLayout are read
     * when the popup runs, so they must already be bound.
     */

    private EditText relationInput;

    /**
     * Builds a fresh popup on every call, so listeners and row texts always reflect the current
     * relTypeOptions. It dims the window and shows the popup; the result arrives later through the
     * row click handlers.
     */
    private void showRelationPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the PopupWindow, not a view tree, becomes its
        // container.
        View pickerView = inflater.inflate(R.layout.layout_relation_pop, null);
        final TextView first = (TextView) pickerView.findViewById(R.id.tv_pop_relation_0);
        final TextView second = (TextView) pickerView.findViewById(R.id.tv_pop_relation_1);
        final TextView third = (TextView) pickerView.findViewById(R.id.tv_pop_relation_2);
        final TextView fouth = (TextView) pickerView.findViewById(R.id.tv_pop_relation_3);
        final TextView fifth = (TextView) pickerView.findViewById(R.id.tv_pop_relation_4);
        final TextView sixth = (TextView) pickerView.findViewById(R.id.tv_pop_relation_5);
        final TextView seventh = (TextView) pickerView.findViewById(R.id.tv_pop_relation_6);
        final TextView eighth = (TextView) pickerView.findViewById(R.id.tv_pop_relation_7);
        // The eighth row is this container, not the eighth TextView, so hiding it or listening on
        // it covers the whole last row.
        final RelativeLayout last = (RelativeLayout) pickerView.findViewById(R.id.rl_pop_relation_7);

        // Each branch fills the first size rows and hides the rest. For example, with 3 options
        // rows 0 to 2 get titles and rows 3 to 6 plus the last container are GONE. With 0 or more
        // than 8 options no branch runs, so no row is filled or hidden.
        if (relTypeOptions.size()==1){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setVisibility(View.GONE);
            third.setVisibility(View.GONE);
            fouth.setVisibility(View.GONE);
            fifth.setVisibility(View.GONE);
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==2){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setVisibility(View.GONE);
            fouth.setVisibility(View.GONE);
            fifth.setVisibility(View.GONE);
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==3){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setVisibility(View.GONE);
            fifth.setVisibility(View.GONE);
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==4){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setVisibility(View.GONE);
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==5){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setText(relTypeOptions.get(4).getTitle());
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==6){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setText(relTypeOptions.get(4).getTitle());
            sixth.setText(relTypeOptions.get(5).getTitle());
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==7){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setText(relTypeOptions.get(4).getTitle());
            sixth.setText(relTypeOptions.get(5).getTitle());
            seventh.setText(relTypeOptions.get(6).getTitle());
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==8){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setText(relTypeOptions.get(4).getTitle());
            sixth.setText(relTypeOptions.get(5).getTitle());
            seventh.setText(relTypeOptions.get(6).getTitle());
            eighth.setText(relTypeOptions.get(7).getTitle());
        }

        //2.设置PopupWindow的View
        final PopupWindow mPop = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // All eight row handlers follow one pattern and differ only in the index. Index i is safe
        // only because rows at or past the list size were hidden above, so they cannot be tapped.
        pickerView.findViewById(R.id.tv_pop_relation_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the option's value string; a value that is not a decimal int throws
                // NumberFormatException here, before the UI is updated.
                relType = Integer.parseInt(relTypeOptions.get(0).getVal());
                // Copies the shown row text, which was set from the same option's title, so the
                // field matches the stored relType.
                relationText.setText(first.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                // Hides the middle mark and divider and shows the bottom mark, marking the
                // relation field as answered.
                relationDivider.setVisibility(View.GONE);
                relationErrorBox.setVisibility(View.GONE);
                relationHintMark.setVisibility(View.VISIBLE);
                // Dismissing also fires the dismiss listener, which restores the alpha again. The
                // direct call below makes the restore not depend on that listener.
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(1).getVal());
                relationText.setText(second.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorBox.setVisibility(View.GONE);
                relationHintMark.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(2).getVal());
                relationText.setText(third.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorBox.setVisibility(View.GONE);
                relationHintMark.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(3).getVal());
                relationText.setText(fouth.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorBox.setVisibility(View.GONE);
                relationHintMark.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(4).getVal());
                relationText.setText(fifth.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorBox.setVisibility(View.GONE);
                relationHintMark.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(5).getVal());
                relationText.setText(sixth.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorBox.setVisibility(View.GONE);
                relationHintMark.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(6).getVal());
                relationText.setText(seventh.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorBox.setVisibility(View.GONE);
                relationHintMark.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The last row's listener sits on the RelativeLayout, so taps anywhere in that container
        // select option 7. That option exists only when the list holds all eight entries.
        pickerView.findViewById(R.id.rl_pop_relation_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(7).getVal());
                relationText.setText(eighth.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorBox.setVisibility(View.GONE);
                relationHintMark.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // Closes without changing relType or the field, so any previous choice is kept.
        pickerView.findViewById(R.id.img_pop_relation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Measures with zero specs, which is MeasureSpec.UNSPECIFIED, letting the content take its
        // natural size before it is shown.
        pickerView.measure(0, 0);

        // Dims the activity window while the popup is open; every exit path below sets it back to
        // 1.0.
        setWindowAlpha(0.5f);

        //3.设置PopupWindow的属性
        mPop.setFocusable(true);// 取得焦点
        // Outside taps are not set to dismiss the popup, so the close image or a row tap is the
        // shown way to close it.
        mPop.setOutsideTouchable(false);
        // Lets the popup sit with the soft keyboard and resize for it instead of being covered.
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Catches dismissals that do not come from the click handlers, so the window is never left
        // at half alpha.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Shown full width at the bottom with no offset, because the popup was created with
        // MATCH_PARENT width and WRAP_CONTENT height.
        mPop.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    /*
     * Part of an activity for entering a commonly used role's details, covering the date fields, two
     * identity-document sections and the step-based visibility of form sections. A date field is
     * filled by calling showDatePicker or showDatePickerFor with a type code, and the picker's
     * selection callback switches on that code to choose which TextView gets the formatted date and
     * which marks or panels change visibility. Both picker methods attach a click listener that calls
     * setWindowAlpha(1.0f), and both then anchor their dialog to the bottom of the screen.
     * initCert10Section and initCert11Section look up their views, register this activity as click
     * listener and choose whether the validity-date rows show from cardSlot9 and cardSlot10, so those
     * fields must hold their values before the init calls run. updateStepVisibility picks one of three
     * visibility layouts from a step number.
     */
    
    /*
     * 常用角色录入页面
     */


    private String TAG = "CommonlyUsedRoleAddActivity";

    /**
     * Type codes for showDatePicker and showDatePickerFor. Only 1 to 3 have names, while codes 4
     * to 23 appear as bare numbers in the switch statements, so a new code must not reuse any
     * value from 1 to 23.
     */
    private static final int TYPE_BIRTH_DATE = 1;
    private static final int TYPE_CERT1_VALID_START = 2;
    private static final int TYPE_CERT1_VALID_END = 3;

    private View headerView;
    private EditText nameEditText;
    private WheelSelectorView wheelSelectorView;
    private RelativeLayout certErrorLayout5;
    private View bornHeightLayout;
    private View bornWeightLayout;
    private View extraInfoLayout;
    private View otherInfoLayout;
    private View weightLayout;

    private String selectedBankAddressText;

    /**
     * 显示日期选择器
     */
    private void showDatePicker(final int type) {
        com.bigkoo.pickerview.view.BasePickerView pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(
                this,
                new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                    // The picker calls this with the chosen date. type is captured from the
                    // enclosing method's final parameter, so each picker instance always writes to
                    // the fields for the code it was built with.
                    @Override
                    public void onTimeSelect(java.util.Date date, View view) {
                        // Routes the date by type. 1 writes birthDateText, 2 writes
                        // cert1StartText, and 3, 4 and 5 all write cert1EndText. For cert n from 2
                        // to 11, code 2n+2 fills the start view and 2n+3 fills the end view; for
                        // example, 14 goes to cert6StartText and 15 to cert6EndText. Any other
                        // code reaches default and changes nothing.
                        switch (type) {
                            // Every branch sets the text through formatDate and also sets the
                            // color, which keeps each filled field in the same #333333 color
                            // whatever its earlier styling was.
                            case TYPE_BIRTH_DATE:
                                birthDateText.setText(formatDate(date));
                                birthDateText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                // Picking a birth date hides the top and middle marks and shows
                                // the bottom one. This is the only branch in either picker that
                                // touches these three marks.
                                birthDivider.setVisibility(View.GONE);
                                birthErrorBox.setVisibility(View.GONE);
                                birthHintMark.setVisibility(View.VISIBLE);
                                break;
                            case TYPE_CERT1_VALID_START:
                                cert1StartText.setText(formatDate(date));
                                cert1StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                // Only the type-2 branch hides cert1StartErrorMark and cert1StartErrorBox. Picking
                                // an end date with type 3 leaves panel visibility as it is.
                                cert1StartErrorMark.setVisibility(View.GONE);
                                cert1StartErrorBox.setVisibility(View.GONE);
                                break;
                            case TYPE_CERT1_VALID_END:
                                cert1EndText.setText(formatDate(date));
                                cert1EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            // Codes 4 and 5 repeat the type-3 behaviour here, whereas
                            // showDatePickerFor sends them to a view the caller supplies. The same
                            // code therefore targets different fields depending on which method is
                            // called.
                            case 4:
                                cert1EndText.setText(formatDate(date));
                                cert1EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 5:
                                cert1EndText.setText(formatDate(date));
                                cert1EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 6:
                                cert2StartText.setText(formatDate(date));
                                cert2StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 7:
                                cert2EndText.setText(formatDate(date));
                                cert2EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 8:
                                cert3StartText.setText(formatDate(date));
                                cert3StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 9:
                                cert3EndText.setText(formatDate(date));
                                cert3EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 10:
                                cert4StartText.setText(formatDate(date));
                                cert4StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 11:
                                cert4EndText.setText(formatDate(date));
                                cert4EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 12:
                                cert5StartText.setText(formatDate(date));
                                cert5StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 13:
                                cert5EndText.setText(formatDate(date));
                                cert5EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 14:
                                cert6StartText.setText(formatDate(date));
                                cert6StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 15:
                                cert6EndText.setText(formatDate(date));
                                cert6EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 16:
                                cert7StartText.setText(formatDate(date));
                                cert7StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 17:
                                cert7EndText.setText(formatDate(date));
                                cert7EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 18:
                                cert8StartText.setText(formatDate(date));
                                cert8StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 19:
                                cert8EndText.setText(formatDate(date));
                                cert8EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 20:
                                cert9StartText.setText(formatDate(date));
                                cert9StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 21:
                                cert9EndText.setText(formatDate(date));
                                cert9EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            // Codes 22 and 23 fill the cert10 validity dates, 24 and 25 the
                            // cert11 ones.
                            case 22:
                                cert10StartText.setText(formatDate(date));
                                cert10StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 23:
                                cert10EndText.setText(formatDate(date));
                                cert10EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 24:
                                cert11StartText.setText(formatDate(date));
                                cert11StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 25:
                                cert11EndText.setText(formatDate(date));
                                cert11EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
                    // The second callback's onTimeSelectChanged(Date) body is empty, so that notification has no
                    // effect on any view.
                    @Override
                    public void onTimeSelectChanged(java.util.Date date) {
                    }
                })
                .setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1.0f);
                    }
                })
                .build();

        // show() is called before the dialog is fetched, and the bottom placement below is applied
        // after it.
        pickerView.show();

        // 获取弹窗并设置布局参数
        android.app.Dialog pickerDialog = pickerView.getDialog();
        // When getDialog() gives null, all layout and window changes are skipped and the picker keeps only
        // the setup from the builder chain.
        if (pickerDialog != null) {
            // 设置为底部显示
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM
            );
            // Margins are set to zero so the MATCH_PARENT width spans the whole container.
            params.leftMargin = 0;
            params.rightMargin = 0;
            // These params replace whatever layout pickerView.getDialogContainerLayout() had, pinning it to the bottom at
            // its own wrapped height.
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            // Dialog.getWindow() can return null, so the window changes have their own guard
            // inside the dialog check.
            Window window = pickerDialog.getWindow();
            if (window != null) {
                // 添加底部显示动画
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                // Window gravity is set in addition to the content params' gravity, so both the
                // dialog window and its content sit at the bottom edge. The dim amount is on a 0
                // to 1 scale, so 0.1 darkens what lies behind only slightly.
                window.setGravity(Gravity.BOTTOM);
                // 设置背景变暗程度
                window.setDimAmount(0.1f);
            }
        }
    }

    /**
     * 显示日期选择器（指定TextView）
     */
    private void showDatePickerFor(final int type, final TextView targetView) {
        // Uses the same builder chain and bottom placement as showDatePicker but with a shorter
        // switch and a target view. targetView is read only for codes 4 and 5, so callers passing
        // codes 1 to 3 may pass any view, including null.
        com.bigkoo.pickerview.view.BasePickerView pickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(
                this,
                new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(java.util.Date date, View view) {
                        // Unlike showDatePicker, type 1 here sets only the birth date's text and
                        // color without changing the marks, and type 2 leaves cert1StartErrorMark and
                        // cert1StartErrorBox as they are. There is no default branch, so a code such as 6
                        // changes no view at all.
                        switch (type) {
                            case TYPE_BIRTH_DATE:
                                birthDateText.setText(formatDate(date));
                                birthDateText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case TYPE_CERT1_VALID_START:
                                cert1StartText.setText(formatDate(date));
                                cert1StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case TYPE_CERT1_VALID_END:
                                cert1EndText.setText(formatDate(date));
                                cert1EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 4:
                                // For codes 4 and 5 the date goes into targetView. Passing null
                                // with these codes throws NullPointerException when the callback
                                // runs.
                                targetView.setText(formatDate(date));
                                targetView.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 5:
                                targetView.setText(formatDate(date));
                                targetView.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                        }
                    }
                })
                .setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(java.util.Date date) {
                    }
                })
                .setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1.0f);
                    }
                })
                .build();

        // As in showDatePicker, show() comes first and the dialog adjustments follow only when getDialog() is
        // not null.
        pickerView.show();

        // 获取弹窗并设置布局参数
        android.app.Dialog pickerDialog = pickerView.getDialog();
        if (pickerDialog != null) {
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM
            );
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            // The window is guarded separately because getWindow() may return null even when the
            // dialog exists.
            Window window = pickerDialog.getWindow();
            if (window != null) {
                // 添加底部显示动画
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                // 设置背景变暗程度
                window.setDimAmount(0.1f);
            }
        }
    }

    /**
     * 按步骤更新各 section 的可见性，18 及以上显示全部 section
     */
    private void updateStepVisibility(int step) {
        // There are three bands: below 3 (negative values included), 3 to 17, and 18 or more. For
        // example, step 2 shows height, weight, bornHeight and bornWeight; steps 3 and 17 show
        // only height and weight; step 18 hands everything to showOptionRows.
        if (step < 3) {
            // In this band only the four height and weight rows are visible. A new section must be
            // set in both of the first two branches, or it keeps whatever visibility it had
            // before.
            bankCardInfoLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            bornHeightLayout.setVisibility(View.VISIBLE);
            bornWeightLayout.setVisibility(View.VISIBLE);
            maritalStatusLayout.setVisibility(View.GONE);
            educationBackgroundLayout.setVisibility(View.GONE);
            addresseeLayout.setVisibility(View.GONE);
            mailboxLayout.setVisibility(View.GONE);
            extraInfoLayout.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(View.GONE);
            professionLayout.setVisibility(View.GONE);
            heightLayout.setVisibility(View.VISIBLE);
            weightLayout.setVisibility(View.VISIBLE);
            annualIncomeLayout.setVisibility(View.GONE);
            postcodeLayout.setVisibility(View.GONE);
        } else if (step >= 3 && step < 18) {
            bankCardInfoLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            bornHeightLayout.setVisibility(View.GONE);
            bornWeightLayout.setVisibility(View.GONE);
            maritalStatusLayout.setVisibility(View.GONE);
            educationBackgroundLayout.setVisibility(View.GONE);
            addresseeLayout.setVisibility(View.GONE);
            mailboxLayout.setVisibility(View.GONE);
            extraInfoLayout.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(View.GONE);
            professionLayout.setVisibility(View.GONE);
            heightLayout.setVisibility(View.VISIBLE);
            weightLayout.setVisibility(View.VISIBLE);
            annualIncomeLayout.setVisibility(View.GONE);
            postcodeLayout.setVisibility(View.GONE);
        } else {
            // From 18 on, none of the views above are set in this method, so what they show
            // depends entirely on showOptionRows.
            showOptionRows();
        }
    }

    /**
     * 初始化身份证录入section
     */
    private void initCert10Section() {
        // Each view must be found before the visibility and listener calls on it. A missing id
        // makes findViewById return null, and the next call on that view throws
        // NullPointerException.
        cert10TypeText = findViewById(R.id.et_text_leixing10);
        idTypeLayout10 = findViewById(R.id.ll_shenfenzheng10);
        // The type text and its row both use this activity as listener, so a tap on either reaches
        // the same onClick.
        cert10TypeText.setOnClickListener(this);
        idTypeLayout10.setOnClickListener(this);
        cert10NumEdit = findViewById(R.id.et_idCard10);
        cert10DetailA = findViewById(R.id.ll_shenfenkaishi10);
        cert10DetailB = findViewById(R.id.ll_shenfenjieshu10);
        cert10DetailC = findViewById(R.id.ll_youxiaoqi10);
        // 仅当类型为 1 时显示有效期
        if (cardSlot9 != 1) {
            // cardSlot9 is read once, when this method is called. Changing it later does not by
            // itself update these three rows.
            cert10DetailA.setVisibility(View.GONE);
            cert10DetailB.setVisibility(View.GONE);
            cert10DetailC.setVisibility(View.GONE);
        } else {
            cert10DetailA.setVisibility(View.VISIBLE);
            cert10DetailB.setVisibility(View.VISIBLE);
            cert10DetailC.setVisibility(View.VISIBLE);
        }
        // The start and end texts and their rows all get this activity as click listener. The
        // visibility branch above acts only on the rows, which is why the texts can be looked up
        // after it.
        cert10StartText = findViewById(R.id.et_text_qi10);
        cert10EndText = findViewById(R.id.et_text_mo10);
        cert10DetailA.setOnClickListener(this);
        cert10StartText.setOnClickListener(this);
        cert10DetailB.setOnClickListener(this);
        cert10EndText.setOnClickListener(this);
        // The front and back views are also sent to onClick, which tells them apart by the clicked
        // view.
        cert10ValidOneText = findViewById(R.id.tv_shenfenf10);
        cert10ValidOneText.setOnClickListener(this);
        cert10ValidTwoText = findViewById(R.id.tv_shenfenc10);
        cert10ValidTwoText.setOnClickListener(this);

        // 默认隐藏
        cert10Layout = findViewById(R.id.ll_view10);
        // The whole cert10 block starts GONE whatever cardSlot9 holds. The validity rows chosen
        // above appear only once something makes cert10Layout visible.
        cert10Layout.setVisibility(View.GONE);

        // Clicks on the delete control go to the same onClick as every other view in this block.
        deleteMark15 = findViewById(R.id.tv_de10);
        deleteMark15.setOnClickListener(this);
    }

    /**
     * Mirrors initCert10Section for the cert11 views and their _11 resource ids, but takes the
     * validity-row choice from cardSlot10 instead of cardSlot9.
     */
    private void initCert11Section() {
        cert11TypeText = findViewById(R.id.et_text_leixing11);
        idTypeLayout11 = findViewById(R.id.ll_shenfenzheng11);
        cert11TypeText.setOnClickListener(this);
        idTypeLayout11.setOnClickListener(this);
        cert11NumEdit = findViewById(R.id.et_idCard11);
        cert11DetailA = findViewById(R.id.ll_shenfenkaishi11);
        cert11DetailB = findViewById(R.id.ll_shenfenjieshu11);
        cert11DetailC = findViewById(R.id.ll_youxiaoqi11);
        // 仅当类型为 1 时显示有效期
        if (cardSlot10 != 1) {
            cert11DetailA.setVisibility(View.GONE);
            cert11DetailB.setVisibility(View.GONE);
            cert11DetailC.setVisibility(View.GONE);
        } else {
            cert11DetailA.setVisibility(View.VISIBLE);
            cert11DetailB.setVisibility(View.VISIBLE);
            cert11DetailC.setVisibility(View.VISIBLE);
        }
        cert11StartText = findViewById(R.id.et_text_qi11);
        cert11EndText = findViewById(R.id.et_text_mo11);
        cert11DetailA.setOnClickListener(this);
        cert11StartText.setOnClickListener(this);
        cert11DetailB.setOnClickListener(this);
        cert11EndText.setOnClickListener(this);
        cert11ValidOneText = findViewById(R.id.tv_shenfenf11);
        cert11ValidOneText.setOnClickListener(this);
        cert11ValidTwoText = findViewById(R.id.tv_shenfenc11);
        cert11ValidTwoText.setOnClickListener(this);

        // 默认隐藏
        cert11Layout = findViewById(R.id.ll_view11);
        // Like cert10, this block is hidden at setup regardless of cardSlot10, so showing it is
        // left to later code.
        cert11Layout.setVisibility(View.GONE);

        deleteMark16 = findViewById(R.id.tv_de11);
        deleteMark16.setOnClickListener(this);
    }

    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float alpha) {
        // getAttributes returns the window's parameters, and the new alpha takes effect only when
        // setAttributes passes them back, which is why the write follows the edit. Alpha runs from
        // 0, fully transparent, to 1, opaque, and the picker listeners pass 1.0f.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    /*
     * Collects one family member's details on a single form, checks them, and passes the result to a
     * certificate duplicate check. Per-slot state for up to eleven certificate slots lives in parallel
     * fields: type code, validity type and views. certList holds the slot entities, with cert1Entity
     * seeded at index 0 and later slots inserted in slot order as they are added. onCreate must bind
     * the layout and seed certList before any tap arrives. onClick routes every tap. Pickers fill
     * fields, the add and delete buttons grow or shrink certList together with cardIndex, and submit
     * runs a fixed chain of checks that stops at the first failure.
     */
    
    /*
     * Acts as its own click listener, so every tappable row, option and button on the form ends up in
     * onClick and is told apart only by its view id. A new control needs a matching case there, or its
     * taps do nothing.
     */


    private WheelSelectorView firstWheelSelector;
    private WheelSelectorView secondWheelSelector;
    private WheelSelectorView thirdWheelSelector;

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
                // cardIndex is set to the lowest postion, from 1 to 10, that no slot in certList
                // holds, so the first tap takes case 1 and shows slot 2, and a slot deleted from
                // the middle is offered again first. Case k gives the entity of slot k+1 postion
                // k, inserts it at index k, which keeps certList in slot order, and makes its
                // layout visible. For example, the third tap inserts cert4Entity with postion 3.
                // With all ten in use cardIndex is 11, which matches no case.
                cardIndex = 1;
                while (certAt(cardIndex) != null) {
                    cardIndex++;
                }
                Log.d("abcdefg", "onClick: " + cardIndex);
                switch (cardIndex) {
                    case 1:
                        // The postion stored here is what the tv_de handlers search for later. It
                        // must match the slot's delete case: postion k is found by tv_de(k+1).
                        cert2Entity.setPostion(1);
                        certList.add(1, cert2Entity);
                        cert2Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        cert3Entity.setPostion(2);
                        certList.add(2, cert3Entity);
                        cert3Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        cert4Entity.setPostion(3);
                        certList.add(3, cert4Entity);
                        cert4Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        cert5Entity.setPostion(4);
                        certList.add(4, cert5Entity);
                        cert5Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        cert6Entity.setPostion(5);
                        certList.add(5, cert6Entity);
                        cert6Layout.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        cert7Entity.setPostion(6);
                        certList.add(6, cert7Entity);
                        cert7Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        cert8Entity.setPostion(7);
                        certList.add(7, cert8Entity);
                        cert8Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        cert9Entity.setPostion(8);
                        certList.add(8, cert9Entity);
                        cert9Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        cert10Entity.setPostion(9);
                        certList.add(9, cert10Entity);

                        cert10Layout.setVisibility(View.VISIBLE);
                        addCertLayout.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        cert11Entity.setPostion(10);
                        certList.add(10, cert11Entity);

                        cert11Layout.setVisibility(View.VISIBLE);
                        // Case 10 comes only when every other slot is in use, so it shows the last
                        // slot and hides the add button.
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
                    birthDivider.setVisibility(View.VISIBLE);
                    birthErrorBox.setVisibility(View.VISIBLE);
                    birthHintMark.setVisibility(View.GONE);
                    return;
                }

                // Relation is required, again tested by equality with the placeholder text.
                if (relationText.getText().toString().equals("请选择关系")) {
                    relationDivider.setVisibility(View.VISIBLE);
                    relationErrorBox.setVisibility(View.VISIBLE);
                    relationHintMark.setVisibility(View.GONE);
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
                            // years after the start exceeds 10: both date groups are marked and the
                            // save stops.
                            if (year < 16) {
                                String yearsBetween = TimeUtil.yearsBetween(certList.get(0).getCertEffectiveStartTime(), certList.get(0).getCertEffectiveEndTime());
                                if (Integer.parseInt(yearsBetween) > 5) {
                                    cert1StartErrorMark.setVisibility(View.VISIBLE);
                                    cert1StartErrorBox.setVisibility(View.VISIBLE);
                                    cert1StartErrorText.setText("身份证有效期有误");
                                    cert1EndErrorMark.setVisibility(View.VISIBLE);
                                    cert1EndErrorBox.setVisibility(View.VISIBLE);
                                    cert1EndErrorText.setText("身份证有效期有误");
                                    return;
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
                                    return;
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
                                    return;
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
                if (cardSlot1 != -1) {
                    // Slot 2 is validated only while a type is chosen and its layout is visible. A
                    // deleted slot is hidden and its type code reset to -1, so it fails both
                    // gates. Slot 2 reads the entity with postion 1.
                    if (cert2Layout.getVisibility() == View.VISIBLE) {

                        // Three-way branch: an empty number fails for any type, type 1 takes the
                        // ID-card path, and any other type gets only the short alphanumeric format
                        // check.
                        if (certAt(1) != null && certAt(1).getCertNum().isEmpty()) {
                            certErrorMark2.setVisibility(View.VISIBLE);
                            certErrorBox2.setVisibility(View.VISIBLE);
                            certErrorText2.setText("请输入正确的证件号码");
                            return;
                        } else if (cardSlot1 != -1 && cardSlot1 == 1) {
                            if (certAt(1).getCertNum().isEmpty()) {
                                certErrorMark2.setVisibility(View.VISIBLE);
                                certErrorBox2.setVisibility(View.VISIBLE);
                                certErrorText2.setText("请输入正确的证件号码");
                                return;
                            } else {
                                // Like the first certificate, slot 2 runs isIdCard on type-1
                                // numbers and reports a failure in certErrorText2.
                                if (!StringValidator.isIdCard(certAt(1).getCertNum())) {
                                    certErrorMark2.setVisibility(View.VISIBLE);
                                    certErrorBox2.setVisibility(View.VISIBLE);
                                    certErrorText2.setText("证件格式错误");
                                    return;
                                }
                            }
                            // From slot 2 onward, a missing type or missing date is reported with
                            // a toast, because these slots have no date error groups.
                            if (certAt(1).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(1).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            // The end date is required only for fixed-term, read from slot 2's
                            // entity, postion 1.
                            if (cert2ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(1).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(1).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(1).getCertEffectiveStartTime(), certAt(1).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(1).getCertEffectiveStartTime(), certAt(1).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(1).getCertEffectiveStartTime(), certAt(1).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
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
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(1).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(1).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(1).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(1).getCertEffectiveStartTime(), beginNow));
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
                                if (!TextUtils.isEmpty(certAt(1).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(1).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(1).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot1 != 1) {
                            // A non-ID type in slot 2 reaches this check only with a non-empty
                            // number, because the empty case has already returned above.
                            if (!StringValidator.isAlphanumericShort(certAt(1).getCertNum())) {
                                certErrorMark2.setVisibility(View.VISIBLE);
                                certErrorBox2.setVisibility(View.VISIBLE);
                                certErrorText2.setText("证件格式错误");
                                return;
                            }
                        }
                    }

                }

                //第三个证件
                if (cardSlot2 != -1) {
                    // Slot 3 follows slot 2's sequence against the entity with postion 2, gated
                    // by cardSlot2 and the visibility of cert3Layout.
                    if (cert3Layout.getVisibility() == View.VISIBLE) {
                        // The null test keeps this read to a slot in certList; an empty number then
                        // fails for any type.
                        if (certAt(2) != null && certAt(2).getCertNum().isEmpty()) {
                            certErrorMark3.setVisibility(View.VISIBLE);
                            certErrorBox3.setVisibility(View.VISIBLE);
                            certErrorText3.setText("请输入正确的证件号码");
                            return;
                        } else if (cardSlot2 != -1 && cardSlot2 == 1) {
                            if (certAt(2).getCertNum().isEmpty()) {
                                certErrorMark3.setVisibility(View.VISIBLE);
                                certErrorBox3.setVisibility(View.VISIBLE);
                                certErrorText3.setText("请输入正确的证件号码");
                                return;
                            }
                            // Entity type, start date and, for fixed-term, end date are required
                            // in turn, each reported by toast.
                            if (certAt(2).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(2).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert3ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(2).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(2).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(2).getCertEffectiveStartTime(), certAt(2).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(2).getCertEffectiveStartTime(), certAt(2).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(2).getCertEffectiveStartTime(), certAt(2).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 3: the start must not precede the birth date or
                                // lie after today, the same two tests as for slot 2.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(2).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(2).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(2).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(2).getCertEffectiveStartTime(), beginNow));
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
                                if (!TextUtils.isEmpty(certAt(2).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(2).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(2).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot2 != 1) {
                            // Non-empty numbers of other types in slot 3 must pass
                            // isAlphanumericShort; a failure uses certErrorText3.
                            if (!StringValidator.isAlphanumericShort(certAt(2).getCertNum())) {
                                certErrorMark3.setVisibility(View.VISIBLE);
                                certErrorBox3.setVisibility(View.VISIBLE);
                                certErrorText3.setText("证件格式错误");
                                return;
                            }
                        }
                    }
                }
                //第四个证件
                if (cardSlot3 != -1) {
                    // Slot 4 uses the entity with postion 3 and is gated by cardSlot3 and the
                    // visibility of cert4Layout.
                    if (cert4Layout.getVisibility() == View.VISIBLE) {
                        // The null test keeps this read to a slot in certList.
                        if (certAt(3) != null && certAt(3).getCertNum().isEmpty()) {
                            certErrorMark4.setVisibility(View.VISIBLE);
                            certErrorBox4.setVisibility(View.VISIBLE);
                            certErrorText4.setText("请输入正确的证件号码");
                            return;
                        } else if (cardSlot3 != -1 && cardSlot3 == 1) {
                            if (certAt(3).getCertNum().isEmpty()) {
                                certErrorMark4.setVisibility(View.VISIBLE);
                                certErrorBox4.setVisibility(View.VISIBLE);
                                certErrorText4.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certAt(3).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(3).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert4ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(3).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(3).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(3).getCertEffectiveStartTime(), certAt(3).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(3).getCertEffectiveStartTime(), certAt(3).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(3).getCertEffectiveStartTime(), certAt(3).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 4: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(3).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(3).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(3).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(3).getCertEffectiveStartTime(), beginNow));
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
                                if (!TextUtils.isEmpty(certAt(3).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(3).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(3).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot3 != 1) {
                            // Format check for other types in slot 4, reported in certErrorText4.
                            if (!StringValidator.isAlphanumericShort(certAt(3).getCertNum())) {
                                certErrorMark4.setVisibility(View.VISIBLE);
                                certErrorBox4.setVisibility(View.VISIBLE);
                                certErrorText4.setText("证件格式错误");
                                return;
                            }
                        }
                    }
                }
                //第五个证件
                if (cardSlot4 != -1) {
                    // Slot 5 uses the entity with postion 4, gated by cardSlot4 and the visibility of
                    // cert5Layout.
                    if (cert5Layout.getVisibility() == View.VISIBLE) {
                        if (certAt(4) != null && certAt(4).getCertNum().isEmpty()) {
                            certErrorMark5.setVisibility(View.VISIBLE);
                            certErrorBox5.setVisibility(View.VISIBLE);
                            certErrorText5.setText("请输入正确的证件号码");
                            return;
                        }
                        // From slot 5 on, the type test is a separate if rather than an else-if.
                        // Because the empty-number check above returns, the flow is the same as in
                        // slots 2 to 4.
                        if (cardSlot4 != -1 && cardSlot4 == 1) {
                            if (certAt(4).getCertNum().isEmpty()) {
                                certErrorMark5.setVisibility(View.VISIBLE);
                                certErrorBox5.setVisibility(View.VISIBLE);
                                certErrorText5.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certAt(4).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(4).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert5ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(4).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(4).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(4).getCertEffectiveStartTime(), certAt(4).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(4).getCertEffectiveStartTime(), certAt(4).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(4).getCertEffectiveStartTime(), certAt(4).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 5: the start must lie between the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(4).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(4).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(4).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(4).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert5ValidType == 1) {
                                // Month-day match for slot 5's fixed-term dates.
                                if (!TextUtils.isEmpty(certAt(4).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(4).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(4).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot4 != 1) {
                            // This else attaches to the type-1 if above, so it handles non-empty
                            // numbers of any other type in slot 5.
                            if (!StringValidator.isAlphanumericShort(certAt(4).getCertNum())) {
                                certErrorMark5.setVisibility(View.VISIBLE);
                                certErrorBox5.setVisibility(View.VISIBLE);
                                certErrorText5.setText("证件格式错误");
                                return;
                            }
                        }
                    }
                }
                //第六个证件
                if (cardSlot5 != -1) {
                    // Slot 6 uses the entity with postion 5, gated by cardSlot5 and the visibility of
                    // cert6Layout.
                    if (cert6Layout.getVisibility() == View.VISIBLE) {

                        if (certAt(5) != null && certAt(5).getCertNum().isEmpty()) {
                            certErrorMark6.setVisibility(View.VISIBLE);
                            certErrorBox6.setVisibility(View.VISIBLE);
                            certErrorText6.setText("请输入正确的证件号码");
                            return;
                        }
                        // Type-1 path for slot 6; as in slot 5, the empty case has already
                        // returned.
                        if (cardSlot5 != -1 && cardSlot5 == 1) {
                            if (certAt(5).getCertNum().isEmpty()) {
                                certErrorMark6.setVisibility(View.VISIBLE);
                                certErrorBox6.setVisibility(View.VISIBLE);
                                certErrorText6.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certAt(5).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(5).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert6ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(5).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(5).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(5).getCertEffectiveStartTime(), certAt(5).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(5).getCertEffectiveStartTime(), certAt(5).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(5).getCertEffectiveStartTime(), certAt(5).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 6: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(5).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(5).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(5).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(5).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert6ValidType == 1) {
                                // Month-day match for slot 6's fixed-term dates.
                                if (!TextUtils.isEmpty(certAt(5).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(5).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(5).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot5 != 1) {
                            // Format check for other types in slot 6, reported in certErrorText6.
                            if (!StringValidator.isAlphanumericShort(certAt(5).getCertNum())) {
                                certErrorMark6.setVisibility(View.VISIBLE);
                                certErrorBox6.setVisibility(View.VISIBLE);
                                certErrorText6.setText("证件格式错误");
                                return;
                            }
                        }
                    }
                }
                //第七个证件
                if (cardSlot6 != -1) {
                    // Slot 7 uses the entity with postion 6, gated by cardSlot6 and the visibility of
                    // cert7Layout.
                    if (cert7Layout.getVisibility() == View.VISIBLE) {
                        if (certAt(6) != null && certAt(6).getCertNum().isEmpty()) {
                            certErrorMark7.setVisibility(View.VISIBLE);
                            certErrorBox7.setVisibility(View.VISIBLE);
                            certErrorText7.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cardSlot6 != -1 && cardSlot6 == 1) {
                            if (certAt(6).getCertNum().isEmpty()) {
                                certErrorMark7.setVisibility(View.VISIBLE);
                                certErrorBox7.setVisibility(View.VISIBLE);
                                certErrorText7.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certAt(6).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(6).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert7ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(6).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(6).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(6).getCertEffectiveStartTime(), certAt(6).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(6).getCertEffectiveStartTime(), certAt(6).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(6).getCertEffectiveStartTime(), certAt(6).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 7: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(6).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(6).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(6).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(6).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert7ValidType == 1) {
                                // Month-day match for slot 7's fixed-term dates.
                                if (!TextUtils.isEmpty(certAt(6).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(6).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(6).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot6 != 1) {
                            // Format check for other types in slot 7, reported in certErrorText7.
                            if (!StringValidator.isAlphanumericShort(certAt(6).getCertNum())) {
                                certErrorMark7.setVisibility(View.VISIBLE);
                                certErrorBox7.setVisibility(View.VISIBLE);
                                certErrorText7.setText("证件格式错误");
                                return;
                            }
                        }

                    }
                }
                //第八个证件
                if (cardSlot7 != -1) {
                    // Slot 8 uses the entity with postion 7, gated by cardSlot7 and the visibility of
                    // cert8Layout.
                    if (cert8Layout.getVisibility() == View.VISIBLE) {
                        if (certAt(7) != null && certAt(7).getCertNum().isEmpty()) {
                            certErrorMark8.setVisibility(View.VISIBLE);
                            certErrorBox8.setVisibility(View.VISIBLE);
                            certErrorText8.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cardSlot7 != -1 && cardSlot7 == 1) {
                            if (certAt(7).getCertNum().isEmpty()) {
                                certErrorMark8.setVisibility(View.VISIBLE);
                                certErrorBox8.setVisibility(View.VISIBLE);
                                certErrorText8.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certAt(7).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(7).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert8ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(7).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(7).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(7).getCertEffectiveStartTime(), certAt(7).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(7).getCertEffectiveStartTime(), certAt(7).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(7).getCertEffectiveStartTime(), certAt(7).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 8: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(7).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(7).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(7).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(7).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert8ValidType == 1) {
                                // Month-day match for slot 8's fixed-term dates.
                                if (!TextUtils.isEmpty(certAt(7).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(7).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(7).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot7 != 1) {
                            // Format check for other types in slot 8, reported in certErrorText8.
                            if (!StringValidator.isAlphanumericShort(certAt(7).getCertNum())) {
                                certErrorMark8.setVisibility(View.VISIBLE);
                                certErrorBox8.setVisibility(View.VISIBLE);
                                certErrorText8.setText("证件格式错误");
                                return;
                            }
                        }

                    }
                }
                //第九个证件
                if (cardSlot8 != -1) {
                    // Slot 9 uses the entity with postion 8, gated by cardSlot8 and the visibility of
                    // cert9Layout.
                    if (cert9Layout.getVisibility() == View.VISIBLE) {
                        if (certAt(8) != null && certAt(8).getCertNum().isEmpty()) {
                            certErrorMark9.setVisibility(View.VISIBLE);
                            certErrorBox9.setVisibility(View.VISIBLE);
                            certErrorText9.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cardSlot8 != -1 && cardSlot8 == 1) {
                            if (certAt(8).getCertNum().isEmpty()) {
                                certErrorMark9.setVisibility(View.VISIBLE);
                                certErrorBox9.setVisibility(View.VISIBLE);
                                certErrorText9.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certAt(8).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(8).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert9ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(8).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(8).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(8).getCertEffectiveStartTime(), certAt(8).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(8).getCertEffectiveStartTime(), certAt(8).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(8).getCertEffectiveStartTime(), certAt(8).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 9: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(8).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(8).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(8).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(8).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert9ValidType == 1) {
                                // Month-day match for slot 9's fixed-term dates.
                                if (!TextUtils.isEmpty(certAt(8).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(8).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(8).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot8 != 1) {
                            // Format check for other types in slot 9, reported in certErrorText9.
                            if (!StringValidator.isAlphanumericShort(certAt(8).getCertNum())) {
                                certErrorMark9.setVisibility(View.VISIBLE);
                                certErrorBox9.setVisibility(View.VISIBLE);
                                certErrorText9.setText("证件格式错误");
                                return;
                            }
                        }

                    }
                }

                //第十一个证件
                if (cardSlot10 != -1) {
                    // Slot 11, postion 10, is checked here, before slot 10. When both
                    // slots have problems, the slot 11 message is the one shown.
                    if (cert11Layout.getVisibility() == View.VISIBLE) {
                        if (certAt(10) != null && certAt(10).getCertNum().isEmpty()) {
                            certErrorMark11.setVisibility(View.VISIBLE);
                            certErrorBox11.setVisibility(View.VISIBLE);
                            certErrorText11.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cardSlot10 != -1 && cardSlot10 == 1) {
                            if (certAt(10).getCertNum().isEmpty()) {
                                certErrorMark11.setVisibility(View.VISIBLE);
                                certErrorBox11.setVisibility(View.VISIBLE);
                                certErrorText11.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certAt(10).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(10).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert11ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(10).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(10).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(10).getCertEffectiveStartTime(), certAt(10).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(10).getCertEffectiveStartTime(), certAt(10).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(10).getCertEffectiveStartTime(), certAt(10).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 11: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(10).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(10).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(10).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(10).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert11ValidType == 1) {
                                // Month-day match for slot 11's fixed-term dates.
                                if (!TextUtils.isEmpty(certAt(10).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(10).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(10).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot10 != 1) {
                            // Format check for other types in slot 11, reported in
                            // certErrorText11.
                            if (!StringValidator.isAlphanumericShort(certAt(10).getCertNum())) {
                                certErrorMark11.setVisibility(View.VISIBLE);
                                certErrorBox11.setVisibility(View.VISIBLE);
                                certErrorText11.setText("证件格式错误");
                                return;
                            }
                        }

                    }
                }
                //第十个证件
                if (cardSlot9 != -1) {
                    // Slot 10, postion 9, is the last certificate checked, gated by
                    // cardSlot9 and the visibility of cert10Layout.
                    if (cert10Layout.getVisibility() == View.VISIBLE) {
                        if (certAt(9) != null && certAt(9).getCertNum().isEmpty()) {
                            certErrorMark10.setVisibility(View.VISIBLE);
                            certErrorBox10.setVisibility(View.VISIBLE);
                            certErrorText10.setText("请输入正确的证件号码");
                            return;
                        }
                        if (cardSlot9 != -1 && cardSlot9 == 1) {
                            if (certAt(9).getCertNum().isEmpty()) {
                                certErrorMark10.setVisibility(View.VISIBLE);
                                certErrorBox10.setVisibility(View.VISIBLE);
                                certErrorText10.setText("请输入正确的证件号码");
                                return;
                            }
                            if (certAt(9).getCertTypeCode() == -1) {
                                showToast("请选择证件类型");
                                return;
                            }
                            if (TextUtils.isEmpty(certAt(9).getCertEffectiveStartTime())) {
                                showToast("请选择证件有效期起期");
                                return;
                            }
                            if (cert10ValidType == 1) {
                                if (TextUtils.isEmpty(certAt(9).getCertEffectiveEndTime())) {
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
                                    int year = Integer.parseInt(TimeUtil.yearsBetween(birthDateText.getText().toString(), certAt(9).getCertEffectiveStartTime()));

                                    if (year < 16) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(9).getCertEffectiveStartTime(), certAt(9).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 5) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (16 <= year && year < 26) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(9).getCertEffectiveStartTime(), certAt(9).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 10) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    } else if (26 <= year && year < 46) {
                                        String yearsBetween = TimeUtil.yearsBetween(certAt(9).getCertEffectiveStartTime(), certAt(9).getCertEffectiveEndTime());
                                        if (Integer.parseInt(yearsBetween) > 20) {
                                            showToast("身份证有效期有误");
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // Long-term slot 10: start-date bounds against the birth date and
                                // today.
                                Date now = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String beginNow = dateFormat.format(now);
                                String yearsBetween = TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(9).getCertEffectiveStartTime());
                                if (yearsBetween.contains("-")) {
                                    showToast("身份证有效起期有误");
                                    return;
                                } else {
                                    int bornToStart = Integer.parseInt(TimeUtil.periodBetween(birthDateText.getText().toString(), certAt(9).getCertEffectiveStartTime()));

                                    Log.d("abcdefg", "onClick: " + beginNow);
                                    if (TimeUtil.periodBetween(certAt(9).getCertEffectiveStartTime(), beginNow).contains("-")) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }
                                    int startToNow = Integer.parseInt(TimeUtil.periodBetween(certAt(9).getCertEffectiveStartTime(), beginNow));
                                    if (bornToStart < 0 || startToNow < 0) {
                                        showToast("身份证有效起期有误");
                                        return;
                                    }

                                }
                            }

                            //止期的月日须与起期相同
                            if (cert10ValidType == 1) {
                                // Month-day match for slot 10's fixed-term dates.
                                if (!TextUtils.isEmpty(certAt(9).getCertEffectiveEndTime())) {
                                    String endMonthDay = certAt(9).getCertEffectiveEndTime().substring(5, 10);
                                    String startMonthDay = certAt(9).getCertEffectiveStartTime().substring(5, 10);
                                    if (!endMonthDay.equals(startMonthDay)) {
                                        showToast("身份证有效期有误");
                                        return;
                                    }
                                }
                            }
                        } else if (cardSlot9 != 1) {
                            // Format check for other types in slot 10, reported in
                            // certErrorText10.
                            if (!StringValidator.isAlphanumericShort(certAt(9).getCertNum())) {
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
                if (!postCodeEdit.getText().toString().isEmpty()) {
                    if (!StringValidator.isSixDigits(postCodeEdit.getText().toString())) {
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
                // this case: the number and type code of the first certificate in its list, plus
                // the name. Each submit starts there, wherever an earlier chain stopped.
                certCheckIndex = 0;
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
                cert1ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert1ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert1ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert1ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert1DetailB.setVisibility(View.VISIBLE);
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
                cert1ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert1ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert1ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert1ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert1DetailB.setVisibility(View.GONE);
                break;
            case R.id.ll_guanxi:
            case R.id.et_text_guanxi:
                // Relation, marital status and nationality rows each open their own popup; of the
                // three, only relation is required at submit.
                showRelationPopup();
                break;
            case R.id.ll_hunyin:
            case R.id.et_text_hunyin:
                showMarriagePopup();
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
                // healthInsuranceFlag is 2 for no and 1 for yes. Both cases restyle both options
                // so that only the chosen one is highlighted.
                healthInsuranceFlag = 2;
                healthInsuranceYesText.setTextColor(Color.parseColor("#999999"));
                healthInsuranceNoText.setTextColor(Color.parseColor("#17c3d2"));
                healthInsuranceYesText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                healthInsuranceNoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                break;
            case R.id.tv_shebaoy:
                healthInsuranceFlag = 1;
                healthInsuranceYesText.setTextColor(Color.parseColor("#17c3d2"));
                healthInsuranceNoText.setTextColor(Color.parseColor("#999999"));
                healthInsuranceYesText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                healthInsuranceNoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                break;
            case R.id.ll_shenfenjieshu2:
            case R.id.et_text_mo2:
                // End-date pickers for slots 2 to 11 use odd codes 2n+3: slot 2 uses 7, up to slot
                // 11 with 25.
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
            case R.id.ll_shenfenjieshu11:
            case R.id.et_text_mo11:
                showDatePicker(25);
                break;
            case R.id.et_text_qi2:
            case R.id.ll_shenfenkaishi2:
                // Start-date pickers for slots 2 to 11 use even codes 2n+2: slot 2 uses 6, up to
                // slot 11 with 24.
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
            case R.id.et_text_qi11:
            case R.id.ll_shenfenkaishi11:
                showDatePicker(24);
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
                cert2ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert2ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert2ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert2ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                // Hiding the end row matches cert2ValidType 2, for which submit no longer requires
                // an end date.
                cert2DetailB.setVisibility(View.GONE);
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
                cert3ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert3ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert3ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert3ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert3DetailB.setVisibility(View.GONE);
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
                cert4ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert4ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert4ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert4ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                validityTimeLayout4.setVisibility(View.GONE);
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
                cert5ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert5ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert5ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert5ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert5DetailB.setVisibility(View.GONE);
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
                cert6ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert6ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert6ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert6ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert6DetailB.setVisibility(View.GONE);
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
                cert7ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert7ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert7ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert7ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert7DetailB.setVisibility(View.GONE);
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
                cert8ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert8ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert8ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert8ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert8DetailB.setVisibility(View.GONE);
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
                cert9ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert9ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert9ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert9ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert9DetailB.setVisibility(View.GONE);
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
                cert10ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert10ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert10ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert10ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert10DetailB.setVisibility(View.GONE);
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
                cert11ValidTwoText.setTextColor(Color.parseColor("#17c3d2"));
                cert11ValidOneText.setTextColor(Color.parseColor("#999999"));
                cert11ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert11ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert11DetailB.setVisibility(View.GONE);
                break;

            case R.id.tv_shenfenf2:

                // Fixed-term switches for slots 2 to 11 need no check. Each sets its type to 1,
                // highlights the One option and shows the end row again.
                cert2ValidType = 1;
                cert2ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert2ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert2ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert2ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert2DetailB.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf3:

                cert3ValidType = 1;
                cert3ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert3ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert3ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert3ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert3DetailB.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf4:

                cert4ValidType = 1;
                cert4ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert4ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert4ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert4ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                validityTimeLayout4.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf5:

                cert5ValidType = 1;
                cert5ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert5ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert5ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert5ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert5DetailB.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf6:

                cert6ValidType = 1;
                cert6ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert6ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert6ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert6ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert6DetailB.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf7:

                cert7ValidType = 1;
                cert7ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert7ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert7ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert7ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert7DetailB.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf8:

                cert8ValidType = 1;
                cert8ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert8ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert8ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert8ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert8DetailB.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf9:

                cert9ValidType = 1;
                cert9ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert9ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert9ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert9ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert9DetailB.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf10:

                cert10ValidType = 1;
                cert10ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert10ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert10ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert10ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert10DetailB.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shenfenf11:

                cert11ValidType = 1;
                cert11ValidTwoText.setTextColor(Color.parseColor("#999999"));
                cert11ValidOneText.setTextColor(Color.parseColor("#17c3d2"));
                cert11ValidTwoText.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                cert11ValidOneText.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                cert11DetailB.setVisibility(View.VISIBLE);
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
                        cardSlot1 = -1;
                        // cardIndex drops by one for each removal; the next add tap sets it again
                        // from the slots in use, so it offers this slot first.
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
                    // cardSlot2.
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
                        cardSlot2 = -1;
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
                        cardSlot3 = -1;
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
                        cardSlot4 = -1;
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
                        cardSlot5 = -1;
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
                        cardSlot6 = -1;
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
                        cardSlot7 = -1;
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
                        cardSlot8 = -1;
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
                        cardSlot9 = -1;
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
                        cardSlot10 = -1;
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
