/*
 * Screen for adding or editing a saved person's profile (relationship, identity document, contact,
 * bank, work and body details) and sending it to the server through AgentApi. onCreate reads the
 * entity from the intent, then runs initTitle, bindViews and fillOptions in that order: bindViews
 * looks up views and installs listeners, and fillOptions loads option lists, starts the region
 * requests and, for an existing record, copies stored values into the views. Region pickers chain
 * asynchronous requests (province, then city, then district), and each reply opens a wheel dialog
 * whose pick is appended to the selector text and written into the shared roleInfo. Saving copies
 * every view back onto that same roleInfo in buildEntity. The identity number fills in the
 * birthday and gender and, for the child relationship, chooses which sections are shown by age.
 */
package com.velvavex.agent.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CityEntity;
import com.velvavex.agent.entity.CommonlyUsedInfoEntity;
import com.velvavex.agent.entity.ProvinceEntity;
import com.velvavex.agent.entity.QuEntity;
import com.velvavex.agent.entity.RegionEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.ValidateUtil;
import com.velvavex.agent.util.WheelDialogUtil;
import com.velvavex.agent.view.WheelSelectorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener so that save, delete and the two validity-date views all go
 * through the single onClick switch at the bottom.
 */
public class CommonlyUsedRoleAddActivity extends BaseFragmentActivity implements View.OnClickListener{
  /**
   * Tags passed through loadCitiesByCode and loadDistrictsByCode so a shared picker callback knows
   * which selector and which roleInfo fields to update; the bank tag stops at the city level and
   * gets no district step.
   */
  private static final int TYPE_ADDRESS = 0x00;
  private static final int TYPE_WORK_ADDRESS = 0x01;
  private static final int TYPE_BANK_ADDRESS = 0x02;

  /**
   * Empty or null means a new record: initTitle and fillOptions branch on
   * TextUtils.isEmpty(roleId), and buildEntity sends it as the id. submitRole overwrites it with
   * the id the server returns before closing.
   */
  private String roleId = ""; // 常用人id
  private WheelSelectorView roleSelector;
  private WheelSelectorView certificateTypeSelector; // 证件类型
  private WheelSelectorView maritalSelector; // 婚姻
  private WheelSelectorView educationSelector; //学历
  private WheelSelectorView bankSelector; // 银行
  WheelSelectorView bankAddressSelector; // 开户行地址：省市
  private WheelSelectorView genderSelector; // 性别

  private EditText nativePlaceEdit; // 国籍
  private EditText heightEdit; // 身高
  private EditText weightEdit; // 体重
  private EditText annualIncomeEdit; // 年收入
  private EditText incomeSourceEdit; // 收入来源
  private EditText debtEdit; // 负债情况
  private EditText debtReasonEdit; // 负债原因
  private EditText birthHeightEdit; // 出生身高
  private EditText birthWeightEdit; // 出生体重


  private EditText postcodeEdit; // 邮政编码

  private View deleteButton;
  private View birthHeightLayout; // 出生身高布局
  private View birthWeightLayout; // 出生体重布局
  private TextView validityStartView; //证件有效期开始日期
  private View bankCardInfoLayout; // 银行卡信息 布局
  private View phoneLayout; // 手机号信息 布局
  private View maritalLayout; // 婚姻状况信息 布局
  private View educationLayout; // 学历信息 布局
  private View addresseeLayout; // 收件地址信息 布局
  private View mailboxLayout; // 邮箱地址布局
  private View workUnitNameLayout; // 工作单位名称 布局
  private View workAddressLayout; // 工作单位地址 布局
  private View professionLayout; // 职业 布局
  private View heightLayout; // 身高 布局
  private View weightLayout; // 体重 布局
  private View annualIncomeLayout; // 年收入 布局
  private View postcodeLayout; // 邮编 布局
  private View validityLayout; // 证件有效期 布局

  private EditText nameEdit; // 姓名
  private EditText certificateNumberEdit; // 证件号码
  private EditText phoneEdit; // 手机号
  private EditText birthdayEdit; // 出生日期
  private EditText addresseeEdit; // 收件地址
  private EditText mailboxEdit; // 邮箱

  private EditText bankAccountNameEdit; // 银行账户名
  private TextView validityEndView; // 证件有效期
  private EditText workUnitNameEdit; // 工作单位名称
  WheelSelectorView addressSelector;
  private EditText workUnitAddressEdit; // 工作单位地址

  WheelSelectorView workAddressSelector;
  private EditText professionEdit; // 职业
  private EditText bankAccountNumberEdit; //  银行账户号

  /**
   * Filled only by the consignee picker chain, parsed from the option values with
   * Integer.parseInt, so those values must be numeric; 0 means that level was never picked in this
   * session.
   */
  private int provinceCode = 0;
  private int cityCode = 0;
  private int districtCode = 0;

  /**
   * Display names paired with the codes above; buildEntity concatenates them with no separator
   * into the Chinese area text.
   */
  private String provinceName = "";
  private String cityName = "";
  private String districtName = "";

  private TextView birthdayView;
  private List<RegionEntity> regionList = new ArrayList<>();
  /**
   * The one entity instance for the whole screen: picker callbacks write address parts into it as
   * soon as a pick is made, and buildEntity overwrites the form fields on it and returns it for
   * saving.
   */
  CommonlyUsedInfoEntity roleInfo; // 被保人信息
  /**
   * Parsed from a JSON string in loadAllCityOptions; each element holds a group of id/name pairs
   * that are flattened into one option list.
   */
  private List<ProvinceEntity> provinceList;

  /**
   * Text of the chosen bank province and city, joined as province-city in buildEntity. If either
   * was never set, Java string concatenation writes the word null in its place, and fillOptions
   * shows the placeholder when the province part reads null or is empty.
   */
  private String bankAddressProvince;
  String bankAddressCity;
  String logTag = "CommonlyUsedRoleAddActivity";

  /**
   * 加载某市下面的地区
   *
   * @param superiorCode 上级代码
   */
  final void loadDistrictsByCode(String superiorCode, final int type) {
    // A fresh list per call, filled inside the asynchronous success callback and then shown in a
    // wheel dialog, so options from an earlier city never carry over.
    final ArrayList<TextValuePairEntity> options = new ArrayList<>();
    AgentApi.getCounties(superiorCode, new ResponseCallback<SimpleJsonEntity<List<QuEntity>>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<QuEntity>> response) {
        // Only a status of 1 with a non-null list opens the picker; any other reply, and any
        // failure, leaves the selector text as it was and shows no message.
        if (response != null && response.getList() != null && response.getStatus() == 1) {
          List<QuEntity> districts = response.getList();
          for (int i = 0; i < districts.size(); i++) {
            QuEntity district = districts.get(i);
            options.add(new TextValuePairEntity(district.getId(), district.getName()));
          }
          WheelDialogUtil.showPickerDialog(CommonlyUsedRoleAddActivity.this, options, new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity value) {

              // The pick is appended to the text already in the selector, so after province and
              // city picks it reads as the names run together; the same text is stored on roleInfo
              // as the area.
              if (type == TYPE_ADDRESS) {
                addressSelector.setText(addressSelector.getText().toString() + value.getText());
                roleInfo.setAddressArea(value.getText());
              } else if (type == TYPE_WORK_ADDRESS) {
                workAddressSelector.setText(workAddressSelector.getText().toString() + value.getText());
                roleInfo.setWorkPlaceArea(value.getText());
              }

            }
          });
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {

      }
    });
  }

  private void loadProvinces() {
    // Requests regions with parent code -1 and sets the reply as the consignee selector's options
    // without opening a dialog; the selector's listener set in bindViews starts the city step once
    // a province is chosen.
    AgentApi.fetchRegions(-1, new ResponseCallback<SimpleJsonEntity<List<RegionEntity>>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<RegionEntity>> response) {
        if (response != null && response.getList() != null && response.getStatus() == 1) {
          ArrayList<TextValuePairEntity> options = new ArrayList<>();
          for (int i = 0; i < response.getList().size(); i++) {
            RegionEntity provinceEntity = response.getList().get(i);
            options.add(new TextValuePairEntity(provinceEntity.getCode(),
                provinceEntity.getCodeName()));
          }
          addressSelector.setOptions(options);
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {

      }
    });
  }

  private void loadCities(int provinceCode) {
    // Second step of the consignee chain, called from the address selector listener with the
    // numeric province code; the pick appends the city name, stores it on roleInfo and calls
    // loadDistricts with that city's code.
    final ArrayList<TextValuePairEntity> options = new ArrayList<>();
    AgentApi.fetchRegions(provinceCode, new ResponseCallback<SimpleJsonEntity<List<RegionEntity>>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<RegionEntity>> response) {
        if (response != null && response.getList() != null && response.getStatus() == 1) {
          for (int i = 0; i < response.getList().size(); i++) {
            RegionEntity cityEntity = response.getList().get(i);
            options.add(new TextValuePairEntity(cityEntity.getCode(), cityEntity.getCodeName()));
          }
          WheelDialogUtil.showPickerDialog(CommonlyUsedRoleAddActivity.this, options, new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity value) {
              // A null text keeps the selector text unchanged and clears the stored city, but the
              // value is still parsed as the city code below.
              if (value.getText() == null) {
                addressSelector.setText(addressSelector.getText().toString());
                roleInfo.setAddressCity("");
              }else {
                addressSelector.setText(addressSelector.getText().toString() + value.getText());
                roleInfo.setAddressCity(value.getText());
              }
              // Integer.parseInt throws NumberFormatException for a non-numeric option value;
              // cityCode then keeps this value until the next city pick.
              cityCode = Integer.parseInt(value.getValue());
              cityName = value.getText();
              loadDistricts(cityCode);
            }
          });
        } else if (response != null && response.getList() != null && response.getList().size() == 0) {
          roleInfo.setAddressCity("");
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {

      }
    });
  }

  private void loadDistricts(int cityCode) {
    final ArrayList<TextValuePairEntity> options = new ArrayList<>();
    AgentApi.fetchRegions(cityCode, new ResponseCallback<SimpleJsonEntity<List<RegionEntity>>>() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<RegionEntity>> response) {
        if (response != null && response.getList() != null && response.getStatus() == 1) {
          // Last step of the consignee chain. The callback is built first so that both the empty
          // and the non-empty branches below sit inside one reply check.
          ResultCallback<TextValuePairEntity> callback = new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity value) {
              // Same handling as the city step: a null text clears the stored area but the value
              // is still parsed into districtCode.
              if (value.getText() == null) {
                addressSelector.setText(addressSelector.getText().toString());
                roleInfo.setAddressArea("");
              }else {
                addressSelector.setText(addressSelector.getText().toString() + value.getText());
                roleInfo.setAddressArea(value.getText());
              }
              districtCode = Integer.parseInt(value.getValue());
              districtName = value.getText();
              Log.d("abcde", "doCallback: --"+provinceCode+"--"+cityCode+"--"+districtCode);
            }
          };
          // An empty list at status 1 means the city has no districts: the area is cleared, no
          // picker opens and districtCode stays 0, so buildEntity writes only province-city as the
          // area code.
          if (response.getList().size() != 0) {
            for (int i = 0; i < response.getList().size(); i++) {
              RegionEntity quEntity = response.getList().get(i);
              options.add(new TextValuePairEntity(quEntity.getCode(), quEntity.getCodeName()));
            }
            WheelDialogUtil.showPickerDialog(CommonlyUsedRoleAddActivity.this, options, callback);
          } else if (response.getList().size() == 0) {
            roleInfo.setAddressArea("");
          }
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {

      }
    });
  }

  private void loadAllCityOptions() {
    // Fetches the province groups used by both the bank and the work address selectors; a failure
    // is only logged and leaves both selectors without options.
    AgentApi.getProvinceList(new ResponseCallback<SimpleJsonEntity<String>>() {
      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
        Log.e(logTag, errorMessage, throwable);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
        // Here the list field holds a JSON string, not objects, so Gson parses it with a TypeToken
        // for List<ProvinceEntity>.
        if (response != null && response.getList() != null) {
          String list = response.getList();
          provinceList = new Gson().fromJson(list, new TypeToken<List<ProvinceEntity>>(){}.getType());
          ArrayList<TextValuePairEntity> optionList = new ArrayList<>();
          // Every group's id/name pairs go into one flat list in order, e.g. two groups with 3 and
          // 4 entries give 7 options.
          for (int i = 0; i < provinceList.size(); i++) {
            ProvinceEntity tempData = provinceList.get(i);
            List<ProvinceEntity.IdNameEntity> temp = tempData.getGroup();
            for (int j = 0; j < temp.size(); j ++) {
              ProvinceEntity.IdNameEntity item = temp.get(j);
              optionList.add(new TextValuePairEntity(item.getId(), item.getName()));
            }
          }
          // Both selectors get the same list instance.
          bankAddressSelector.setOptions(optionList); // 开户行省市
          workAddressSelector.setOptions(optionList);
        }
      }
    });
  }

  private void loadCitiesByCode(String superiorCode, final int type) {
    // City step for the bank and work address selectors, keyed by the string id chosen in the
    // flattened province list. Bank picks end here; work picks go on to loadDistrictsByCode.
    final ArrayList<TextValuePairEntity> options = new ArrayList<>();
    AgentApi.getCityList(superiorCode, new ResponseCallback<SimpleJsonEntity<List<CityEntity>>>() {
      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
        Log.e(logTag, errorMessage, throwable);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CityEntity>> response) {
        if (response != null && response.getList() != null && response.getStatus() == 1) {
          List<CityEntity> cities = response.getList();
          for (int i = 0; i < cities.size(); i++) {
            CityEntity city = cities.get(i);
            options.add(new TextValuePairEntity(city.getId(), city.getName()));
          }

          WheelDialogUtil.showPickerDialog(CommonlyUsedRoleAddActivity.this, options, new ResultCallback<TextValuePairEntity>() {
            @Override
            public void onResult(TextValuePairEntity value) {
              // The bank text becomes province, a dash, then city, e.g. province A and city B read
              // A-B, which is the form fillOptions splits on the dash when reloading.
              if (type == TYPE_BANK_ADDRESS) {
                bankAddressCity = value.getText();
                bankAddressSelector.setText(bankAddressSelector.getText().toString() +
                    "-" + value.getText());
              } else if (type == TYPE_WORK_ADDRESS) {
                workAddressSelector.setText(workAddressSelector.getText().toString() + value.getText());
                roleInfo.setWorkPlaceCity(value.getText());
                // Passes the city id and the same type on, so the district pick also lands on the
                // work address selector and roleInfo.
                loadDistrictsByCode(value.getValue(), type);
              }

            }
          });
        }
      }
    });
  }

  /**
   * The title depends on roleId, so onCreate must set roleId before calling this.
   */
  private void initTitle() {
    if (TextUtils.isEmpty(roleId)) {
      setTitleText("新增成员");
    } else {
      setTitleText("修改信息");
    }
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

  /**
   * Fills every fixed option list, starts the region requests, and for an existing record copies
   * roleInfo into the views; bindViews must have run first because every selector and field used
   * here is looked up there.
   */
  private void fillOptions() {
    ArrayList<TextValuePairEntity> options = new ArrayList<>();

    // The placeholder pair with value 00000000 is selected by default, and buildEntity turns that
    // value into an empty relationship. Value 4 is the child relationship that the age rules here
    // and in bindViews test for.
    options.add(new TextValuePairEntity("00000000", "请选择"));
    options.add(new TextValuePairEntity("7", "本人"));
    options.add(new TextValuePairEntity("9", "配偶"));
    options.add(new TextValuePairEntity("4", "子女"));
    options.add(new TextValuePairEntity("5", "父亲"));
    options.add(new TextValuePairEntity("6", "母亲"));
    options.add(new TextValuePairEntity("2", "其他"));
    roleSelector.setOptions(options);
    roleSelector.setSelected(new TextValuePairEntity("00000000", "请选择"));

    // 证件类型
    options = new ArrayList<>();
    options.add(new TextValuePairEntity("1", "身份证"));
    options.add(new TextValuePairEntity("2", "户口本"));
    options.add(new TextValuePairEntity("3", "出生证"));
    options.add(new TextValuePairEntity("4", "护照"));
    certificateTypeSelector.setOptions(options);
    certificateTypeSelector.setSelected(new TextValuePairEntity("1", "身份证"));

    // 婚姻状况
    options = new ArrayList<>();
    options.add(new TextValuePairEntity("0", "已婚"));
    options.add(new TextValuePairEntity("1", "未婚"));
    options.add(new TextValuePairEntity("2", "离异"));
    options.add(new TextValuePairEntity("3", "丧偶"));

    maritalSelector.setOptions(options);
    // 学历
    options = new ArrayList<>();
    options.add(new TextValuePairEntity("1", "学士"));
    options.add(new TextValuePairEntity("2", "博士"));
    options.add(new TextValuePairEntity("3", "硕士"));
    options.add(new TextValuePairEntity("4", "大专"));
    options.add(new TextValuePairEntity("5", "高中"));
    options.add(new TextValuePairEntity("6", "中专"));
    options.add(new TextValuePairEntity("7", "初中"));
    options.add(new TextValuePairEntity("8", "小学"));
    options.add(new TextValuePairEntity("9", "其他"));
    educationSelector.setOptions(options);

    // 开户行
    options = new ArrayList<>();
    options.add(new TextValuePairEntity("0", "工商银行"));
    options.add(new TextValuePairEntity("1", "中国银行"));
    options.add(new TextValuePairEntity("2", "交通银行"));
    options.add(new TextValuePairEntity("3", "建设银行"));
    options.add(new TextValuePairEntity("4", "中国农业银行"));
    options.add(new TextValuePairEntity("5", "招商银行"));
    bankSelector.setOptions(options);

    // 性别
    options = new ArrayList<>();
    options.add(new TextValuePairEntity("0", "女"));
    options.add(new TextValuePairEntity("1", "男"));
    genderSelector.setOptions(options);

    // Both requests are asynchronous, so their selectors get options later, after the stored texts
    // below have already been set.
    loadAllCityOptions(); // 开户行地址
    loadProvinces();// 收件地址
    // 设置默认内容
    if (!TextUtils.isEmpty(roleId)) {
      deleteButton.setVisibility(View.VISIBLE);
      // Set before the certificate number below, because setting that number fires the watcher
      // from bindViews, which reads the selected relationship to decide on age-based sections.
      roleSelector.setSelected(roleInfo.getRelationshipTextValuePairEntity());

      // Card type is stored as its label (buildEntity saves the selector text), so it is matched
      // by label here; any other label, including null, falls through to the passport case.
      if ("身份证".equals(roleInfo.getCardType())) {
        certificateTypeSelector.setSelected(new TextValuePairEntity("1", "身份证"));
        genderSelector.setEnabled(false);
        validityLayout.setVisibility(View.VISIBLE);
      } else if ("户口本".equals(roleInfo.getCardType())) {
        certificateTypeSelector.setSelected(new TextValuePairEntity("2", "户口本"));
        genderSelector.setEnabled(false);
        validityLayout.setVisibility(View.GONE);
      } else if ("出生证".equals(roleInfo.getCardType())) {
        certificateTypeSelector.setSelected(new TextValuePairEntity("3", "出生证"));
        genderSelector.setEnabled(true);
        validityLayout.setVisibility(View.GONE);
      } else {
        certificateTypeSelector.setSelected(new TextValuePairEntity("4", "护照"));
        genderSelector.setEnabled(true);
        validityLayout.setVisibility(View.VISIBLE);
      }

      maritalSelector.setSelected(roleInfo.getMaritalTextValuePairEntity());
      educationSelector.setText(roleInfo.getEducation() == null ? "" : roleInfo.getEducation());
      bankSelector.setText(roleInfo.getBank() == null ? "" : roleInfo.getBank());
      nativePlaceEdit.setText(roleInfo.getNativePlace() == null ? "" : roleInfo.getNativePlace());
      nameEdit.setText(roleInfo.getName() == null ? "" : roleInfo.getName());
      // This setText runs the certificate number watcher: with more than 13 characters it fills
      // the birthday field from the number, and with more than 17 it picks a gender, which the
      // stored gender below then overrides.
      certificateNumberEdit.setText(roleInfo.getCardNum() == null ? "" : roleInfo.getCardNum());
      String validityEndDate = roleInfo.getCardExpDate();
      // Only the first 10 characters are shown, so a stored value with a time part after the date
      // is cut down to the date.
      if (validityEndDate != null && validityEndDate.length() >= 10) {
        validityEndView.setText(validityEndDate.substring(0, 10));
        validityEndView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
      }
      String validityStartDate = roleInfo.getCardEffectDate();
      if (validityStartDate != null && validityStartDate.length() >= 10) {
        validityStartView.setText(validityStartDate.substring(0, 10));
        validityStartView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
      }
      if ("0".equals(roleInfo.getGender())) {
        genderSelector.setSelected(new TextValuePairEntity("0", "女"));
      } else {
        genderSelector.setSelected(new TextValuePairEntity("1", "男"));
      }
      String birthday = roleInfo.getBirthDay();
      // Birth certificate (3) and passport (4) birthdays come from the record; for the other two
      // types the watcher has already derived the birthday from the number.
      if (("3".equals(certificateTypeSelector.getSelected().getValue()) ||
          "4".equals(certificateTypeSelector.getSelected().getValue())) && birthday != null && birthday.length() >= 10) {
        birthdayEdit.setText(birthday.substring(0, 10));
        birthdayView.setText(birthday.substring(0, 10));
      }
      phoneEdit.setText(roleInfo.getPhone() == null ? "" : roleInfo.getPhone());
      String addresseeTemp = roleInfo.getAddress();
      // Every occurrence of the text null is removed from the stored address, both on roleInfo and
      // in the field.
      if (addresseeTemp != null && addresseeTemp.contains("null")) {
        addresseeTemp = addresseeTemp.replace("null", "");
        roleInfo.setAddress(addresseeTemp);
      }
      addresseeEdit.setText(roleInfo.getAddress() == null ? "" : roleInfo.getAddress());
      mailboxEdit.setText(roleInfo.getEmail() == null ? "" : roleInfo.getEmail());
      postcodeEdit.setText(roleInfo.getContactPost() == null ? "" : roleInfo.getContactPost());
      workUnitNameEdit.setText(roleInfo.getWorkUnit() == null ? "" : roleInfo.getWorkUnit());
      workUnitAddressEdit.setText(roleInfo.getWorkPlace() == null ? "" : roleInfo.getWorkPlace());
      professionEdit.setText(roleInfo.getJob() == null ? "" : roleInfo.getJob());
      bankAccountNumberEdit.setText(roleInfo.getBankAccount() == null ? "" : roleInfo.getBankAccount());
      String bankAddress = roleInfo.getBankAddress();
      bankAccountNameEdit.setText(roleInfo.getBankAccountName() == null ? "" : roleInfo.getBankAccountName());
      if (!TextUtils.isEmpty(bankAddress)) {
        // Splits the stored province-city text, e.g. A-B gives A and B; a leading null or empty
        // province shows the placeholder instead, while a city part is still kept for the next
        // save.
        String[] address = bankAddress.split("-");
        bankAddressSelector.setText(bankAddress);
        if (address.length >= 2 && (TextUtils.isEmpty(address[0]) || "null".equals(address[0]))) {
          bankAddressSelector.setText("请选择");
        }
        if (address.length >= 1 && !TextUtils.isEmpty(address[0])) bankAddressProvince = address[0];
        if (address.length >= 2 && !TextUtils.isEmpty(address[1])) bankAddressCity= address[1];
      }
      heightEdit.setText(TextUtils.isEmpty(roleInfo.getHeight()) ? "" : roleInfo.getHeight());
      weightEdit.setText(TextUtils.isEmpty(roleInfo.getWeight()) ? "" : roleInfo.getWeight());
      annualIncomeEdit.setText(TextUtils.isEmpty(roleInfo.getIncome()) ? "" : roleInfo.getIncome());
      incomeSourceEdit.setText(TextUtils.isEmpty(roleInfo.getIncomeSrc()) ? "" : roleInfo.getIncomeSrc());
      debtEdit.setText(TextUtils.isEmpty(roleInfo.getDebt()) ? "" : roleInfo.getDebt());
      debtReasonEdit.setText(TextUtils.isEmpty(roleInfo.getDebtReason()) ? "" : roleInfo.getDebtReason());
      birthHeightEdit.setText(TextUtils.isEmpty(roleInfo.getBirthHeight()) ? "" : roleInfo.getBirthHeight());
      birthWeightEdit.setText(TextUtils.isEmpty(roleInfo.getBirthWeight()) ? "" : roleInfo.getBirthWeight());
      // Shows the stored address texts; the numeric codes stay 0, so saving without new picks
      // keeps the stored area code.
      addressSelector.setText(roleInfo.getConsigneeAddress());
      workAddressSelector.setText(roleInfo.getWorkPlaceProvinceAddress());
    }

    // For a birth certificate the birthday comes from birthdayView, and the age bands apply only
    // for the child relationship (4). showBirthdayPicker then swaps the edit field for the
    // tappable date view.
    if ("3".equals(certificateTypeSelector.getSelected().getValue())) { // 出生证
      String sign = birthdayView.getText().toString();
      if (!TextUtils.isEmpty(sign)) {
        int age = calculateAgeFromBirthday(sign);
        String value = roleSelector.getSelected().getValue();
        if ("4".equals(value)) {
          applyAgeVisibility(age);
        }
      }
      showBirthdayPicker();
    }
    // Same for passport, reading the edit field, which the restore step above fills with the same
    // date as the view.
    if ("4".equals(certificateTypeSelector.getSelected().getValue())) { // 护照
      String sign = birthdayEdit.getText().toString();
      if (!TextUtils.isEmpty(sign)) {
        int age = calculateAgeFromBirthday(sign);
        String value = roleSelector.getSelected().getValue();
        if ("4".equals(value)) {
          applyAgeVisibility(age);
        }
      }
      showBirthdayPicker();
    }
  }

	/**
	 * Looks up every view and installs listeners. Listeners run only on later events, so they may
	 * refer to views that are bound further down in this method.
	 */
	private void bindViews() {
		findViewById(R.id.btn_save1).setOnClickListener(this);
		deleteButton = findViewById(R.id.btn_delete1);
		deleteButton.setOnClickListener(this);
		validityLayout = findViewById(R.id.ll_validity_time_limit);
		nameEdit = (EditText) findViewById(R.id.et_name);
		nativePlaceEdit = (EditText) findViewById(R.id.et_nationality);
		certificateNumberEdit = (EditText) findViewById(R.id.et_certificate_number);
		birthdayEdit = (EditText) findViewById(R.id.et_birthday);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		addresseeEdit = (EditText) findViewById(R.id.et_addressee);
		mailboxEdit = (EditText) findViewById(R.id.et_mailbox);
		postcodeEdit = (EditText) findViewById(R.id.et_postcodebox);
		bankAccountNameEdit = (EditText) findViewById(R.id.et_bank_account_name);
		workUnitNameEdit = (EditText) findViewById(R.id.et_work_unit_name);
		workUnitAddressEdit = (EditText) findViewById(R.id.et_work_unit_address);
		bankAccountNumberEdit = (EditText) findViewById(R.id.et_bank_account_number);
		validityEndView = (TextView) findViewById(R.id.tv_validity_time_limit);
		validityStartView = (TextView) findViewById(R.id.tv_start_validity_time_limit);
		validityStartView.setOnClickListener(this);
		birthdayView = (TextView) findViewById(R.id.tv_birthday);
		validityEndView.setOnClickListener(this);
		professionEdit = (EditText) findViewById(R.id.et_profession);
		birthdayEdit.setEnabled(false); // 禁止编辑生日日期
		findViewById(R.id.content_view).requestFocus();

		roleSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_role);
		roleSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
			@Override
			public void onResult(TextValuePairEntity result) {
			  // Choosing the child relationship switches the card type to household register,
			  // hides validity, and applies the age bands only if the number passes isValidIdCard.
			  // Any other choice returns to the ID card with all sections shown, though
			  // showAllLayouts leaves the birth height and weight rows as they were.
			  if ("4".equals(result.getValue())) { //选择了子女
			    certificateTypeSelector.setSelected(new TextValuePairEntity("2", "户口本")); // 设置证件类型为户口本
          validityLayout.setVisibility(View.GONE); // 证件有效期隐藏
          String certificateNumber = certificateNumberEdit.getText().toString();
          if (!TextUtils.isEmpty(certificateNumber) && ValidateUtil.isValidIdCard(certificateNumber)) {
            int age = calculateAgeFromIdCard(certificateNumber);
            applyAgeVisibility(age);
          }
        } else {
          certificateTypeSelector.setSelected(new TextValuePairEntity("1", "身份证"));
          validityLayout.setVisibility(View.VISIBLE);
          showAllLayouts();
        }
			}
		});
		// 证件类型
    certificateTypeSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_certificate_type);
    certificateTypeSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
      @Override
      public void onResult(TextValuePairEntity result) {

        // Validity is shown for ID card and passport and hidden for household register and birth
        // certificate.
        if ("2".equals(result.getValue()) || "3".equals(result.getValue())) {
          // 选择户口本，隐藏证件有效期，证件类型选择出生证，隐藏证件有效期
          validityLayout.setVisibility(View.GONE);
        } else if ("1".equals(result.getValue()) || "4".equals(result.getValue())) {
          validityLayout.setVisibility(View.VISIBLE);
        }

        // ID card and household register take the birthday from the edit field; birth certificate
        // and passport switch to the date picker view.
        if ("1".equals(result.getValue()) || "2".equals(result.getValue())) {
          // 选择身份证或户口本，启用出生日期编辑框
          birthdayEdit.setEnabled(true);
          genderSelector.setEnabled(true);
          birthdayEdit.setVisibility(View.VISIBLE);
          birthdayView.setVisibility(View.GONE);
        } else if ("3".equals(result.getValue()) || "4".equals(result.getValue())) {
          // 选择出生证或护照，启用出生日期日期选择器
          genderSelector.setEnabled(true);
          showBirthdayPicker();
        }
      }
    });

		maritalSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_marital_status);
		maritalSelector.setText("请选择");
		educationSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_education_background);
		educationSelector.setText("请选择");
		bankSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_bank);
		bankSelector.setText("请选择");
		bankAddressSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_bank_address);
		bankAddressSelector.setText("请选择");
		// Stores the province text and resets the selector text to it, which drops any earlier
		// city, then loads that province's cities.
		bankAddressSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
			@Override
			public void onResult(TextValuePairEntity result) {
        bankAddressProvince = result.getText();
        bankAddressSelector.setText(result.getText());
        loadCitiesByCode(result.getValue(), TYPE_BANK_ADDRESS);
			}
		});
		genderSelector = (WheelSelectorView) findViewById(R.id.wheelselectorview_gender);
		// Male is the default, and the watcher returns to it whenever the certificate number is
		// cleared.
		genderSelector.setEnabled(true);
		genderSelector.setSelected(new TextValuePairEntity("1", "男")); // 默认选择男

    certificateNumberEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // More than 13 characters means positions 6 to 13 exist, read as year, month and day:
        // characters YYYYMMDD there give the birthday YYYY-MM-DD.
        if (s.length() > 13) {
          try {
            birthdayEdit.setText((s.subSequence(6,10)+"-"+s.subSequence(10, 12) + "-" +s.subSequence(12, 14)));

            // calculateAgeFromIdCard throws IllegalArgumentException when those digits are no date
            // that Date can parse, which lands in the toast below. Under age 3 the birth size rows
            // show for any relationship.
            int age = calculateAgeFromIdCard(s.toString());
            if (age < 3) {
              birthHeightLayout.setVisibility(View.VISIBLE);
              birthWeightLayout.setVisibility(View.VISIBLE);
            }
            String value = roleSelector.getSelected().getValue();
            if ("4".equals(value)) {
              applyAgeVisibility(age);
            }

          } catch (IllegalArgumentException e) {
            showToast("请输入正确的身份证号");
            Log.e(logTag, e.getMessage(), e);
          }

        } else {
          // Shorter input clears the derived birthday and hides the birth size rows.
          birthdayEdit.setText("");
          birthHeightLayout.setVisibility(View.GONE);
          birthWeightLayout.setVisibility(View.GONE);
        }
        // Gender
        if (s.length() > 17) {
          try {
            int sequce = Integer.parseInt(s.subSequence(14, 17).toString());
            if (sequce%2 == 0) {
              genderSelector.setSelected(new TextValuePairEntity("0", "女"));
            } else {
              genderSelector.setSelected(new TextValuePairEntity("1", "男"));
            }

          } catch (NumberFormatException e) {
            showToast("请输入正确的身份证号");
            Log.e(logTag, e.getMessage(), e);
          }

        } else if (s.length() == 0){
          genderSelector.setSelected(new TextValuePairEntity("1", "男"));
        }
      }
    });

    heightEdit = (EditText) findViewById(R.id.height_editText);
    weightEdit = (EditText) findViewById(R.id.weight_editText);
    annualIncomeEdit = (EditText) findViewById(R.id.annual_income_editText);
    incomeSourceEdit = (EditText) findViewById(R.id.source_editText);
    debtEdit = (EditText) findViewById(R.id.loans_editText);
    debtReasonEdit = (EditText) findViewById(R.id.loans_reason_editText);
    birthHeightEdit = (EditText) findViewById(R.id.born_height_editText);
    birthWeightEdit = (EditText) findViewById(R.id.born_weight_editText);
    birthHeightLayout = findViewById(R.id.born_height_layout);
    birthWeightLayout = findViewById(R.id.born_weight_layout);

    bankCardInfoLayout = findViewById(R.id.bank_card_info_layout);
    phoneLayout = findViewById(R.id.phone_layout);
    maritalLayout = findViewById(R.id.marital_status_layout);
    educationLayout = findViewById(R.id.education_background_layout);
    addresseeLayout = findViewById(R.id.addressee_layout);
    mailboxLayout = findViewById(R.id.mailbox_layout);
    workUnitNameLayout = findViewById(R.id.work_unit_name_layout);
    workAddressLayout = findViewById(R.id.work_unit_address_layout);
    professionLayout = findViewById(R.id.profession_layout);
    heightLayout = findViewById(R.id.height_layout);
    weightLayout = findViewById(R.id.weight_layout);
    annualIncomeLayout = findViewById(R.id.annual_income_layout);
    postcodeLayout = findViewById(R.id.postcode_layout);

    // 收件地址
    addressSelector = (WheelSelectorView) findViewById(R.id.address_wheelSelectorView);
    // The text starts as a placeholder. A province pick replaces it, and the city and district
    // picks are then appended to it.
    addressSelector.setText("请选择省市区");
    addressSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
      @Override
      public void onResult(TextValuePairEntity result) {
        // Picking a province starts a fresh consignee chain: province stored on roleInfo, district
        // code and name reset, cities requested. cityCode keeps its old value until a city is
        // picked.
        roleInfo.setAddressProvince(result.getText());
        addressSelector.setText(result.getText());
        provinceCode = Integer.parseInt(result.getValue());
        provinceName = result.getText();
        districtCode = 0;
        districtName = "";
        loadCities(provinceCode);
      }
    });
    workAddressSelector = (WheelSelectorView) findViewById(R.id.work_unit_address_wheelSelectorView);
    workAddressSelector.setText("请选择省市区");
    workAddressSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
      @Override
      public void onResult(TextValuePairEntity result) {
        // Writes the province to roleInfo at once and goes on with loadCitiesByCode in work mode;
        // the work address never touches the numeric area codes.
        roleInfo.setWorkPlaceProvince(result.getText());
        workAddressSelector.setText(result.getText());
        loadCitiesByCode(result.getValue(), TYPE_WORK_ADDRESS);
      }
    });
	}

  /**
   * Passes the entity as a Serializable extra under the key entity, which onCreate reads back;
   * passing null opens the screen in add mode.
   */
  public static void launch(Context context, CommonlyUsedInfoEntity entity) {
    Intent intent = new Intent(context, CommonlyUsedRoleAddActivity.class);
    intent.putExtra("entity", entity);
    context.startActivity(intent);
  }

  /**
   * Makes every optional section visible except birth height and birth weight, whose rows keep
   * whatever visibility they had.
   */
  private void showAllLayouts() {
    bankCardInfoLayout.setVisibility(View.VISIBLE);
    phoneLayout.setVisibility(View.VISIBLE);
    maritalLayout.setVisibility(View.VISIBLE);
    educationLayout.setVisibility(View.VISIBLE);
    addresseeLayout.setVisibility(View.VISIBLE);
    mailboxLayout.setVisibility(View.VISIBLE);
    workUnitNameLayout.setVisibility(View.VISIBLE);
    workAddressLayout.setVisibility(View.VISIBLE);
    professionLayout.setVisibility(View.VISIBLE);
    heightLayout.setVisibility(View.VISIBLE); // 身高
    weightLayout.setVisibility(View.VISIBLE);
    annualIncomeLayout.setVisibility(View.VISIBLE);
    postcodeLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Age bands: under 3 shows height, weight and birth size and hides bank, phone, marital,
   * education, address, mailbox, work, profession, income and postcode; 3 to 17 also hides birth
   * size; 18 and over shows all. A negative age from a future birthday falls in the first band.
   */
  private void applyAgeVisibility(int age) {
    if (age < 3) {
      bankCardInfoLayout.setVisibility(View.GONE);
      phoneLayout.setVisibility(View.GONE);
      birthHeightLayout.setVisibility(View.VISIBLE);
      birthWeightLayout.setVisibility(View.VISIBLE);
      maritalLayout.setVisibility(View.GONE);
      educationLayout.setVisibility(View.GONE);
      addresseeLayout.setVisibility(View.GONE);
      mailboxLayout.setVisibility(View.GONE);
      workUnitNameLayout.setVisibility(View.GONE);
      workAddressLayout.setVisibility(View.GONE);
      professionLayout.setVisibility(View.GONE);
      heightLayout.setVisibility(View.VISIBLE);
      weightLayout.setVisibility(View.VISIBLE);
      annualIncomeLayout.setVisibility(View.GONE);
      postcodeLayout.setVisibility(View.GONE);
    } else if (age >= 3 && age < 18) {
      bankCardInfoLayout.setVisibility(View.GONE);
      phoneLayout.setVisibility(View.GONE);
      birthHeightLayout.setVisibility(View.GONE);
      birthWeightLayout.setVisibility(View.GONE);
      maritalLayout.setVisibility(View.GONE);
      educationLayout.setVisibility(View.GONE);
      addresseeLayout.setVisibility(View.GONE);
      mailboxLayout.setVisibility(View.GONE);
      workUnitNameLayout.setVisibility(View.GONE);
      workAddressLayout.setVisibility(View.GONE);
      professionLayout.setVisibility(View.GONE);
      heightLayout.setVisibility(View.VISIBLE);
      weightLayout.setVisibility(View.VISIBLE);
      annualIncomeLayout.setVisibility(View.GONE);
      postcodeLayout.setVisibility(View.GONE);
    } else if (age >= 18) {
      showAllLayouts();
    }
  }

  /**
   * buildEntity copies the form into roleInfo and returns it. The server message is toasted for
   * every reply, and only status 1 stores the returned id and closes the screen; failures are only
   * logged.
   */
  private void submitRole() {
    CommonlyUsedInfoEntity entity = buildEntity();
    AgentApi.saveUserInformation(entity, new ResponseCallback<SimpleJsonEntity<String>>() {
      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
        Log.e(logTag, errorMessage, throwable);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {

        showToast(response.getMessage());
        if (response.getStatus() == 1) { // 保存成功
          roleId = response.getResult();
          finish();
        }
      }
    });
  }

  /**
   * Swaps the read-only birthday edit field for the tappable view and sets its click listener,
   * replacing any earlier one. The dialog opens on today's date.
   */
  private void showBirthdayPicker() {
    birthdayEdit.setVisibility(View.GONE);
    birthdayView.setVisibility(View.VISIBLE);
    birthdayView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(CommonlyUsedRoleAddActivity.this,
            new DatePickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Both views get the same text so buildEntity finds it whichever one it reads; the
                // month is 0-based, so index 2 is written as 3, with no zero padding.
                birthdayEdit.setText(year + "-" + (month + 1) + "-" + day);
                birthdayView.setText(year + "-" + (month + 1) + "-" + day);
                // Date(String) parses the slash form; age is the whole 365-day years since birth
                // plus 1, e.g. 400 days gives 400 / 365 = 1, plus 1 = 2.
                String birthday = year + "/" + (month + 1) + "/" + day;
                Date date = new Date(birthday);
                int age = (int) ((System.currentTimeMillis() - date.getTime()) / (1000 * 60 * 60 * 24) / 365) + 1;
                String value = roleSelector.getSelected().getValue();
                if ("4".equals(value)) {
                  applyAgeVisibility(age);
                }
              }
            }, year, month, day);
        datePickerDialog.setTitle("请选择出生日期");
        datePickerDialog.show();
      }
    });
  }

  /**
   * Fails unless ValidateUtil.isChineseName accepts the text and it has at least 2 characters; the
   * only length check made here is that lower bound.
   */
  private boolean validateName() {
    if (!ValidateUtil.isChineseName(nameEdit.getText().toString())
            || nameEdit.getText().toString().toCharArray().length < 2) {
      showToast("姓名由2-20个纯汉字组成");
      return false;
    }
    return true;
  }

  /**
   * Deletes by roleId; fillOptions makes the delete button visible when roleId is non-empty.
   * Status 1 closes the screen, otherwise the server message is shown.
   */
  private void deleteRole() {
    AgentApi.deleteUserInformation(roleId, new ResponseCallback<SimpleJsonEntity<String>>() {
      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
        Log.e(logTag, errorMessage, throwable);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
        if (response.getStatus() == 1) { // 删除成功
          finish();
        } else {
          showToast(response.getMessage());
        }
      }
    });
  }

  /**
   * Writes every form value onto the shared roleInfo and returns that same object. Card type,
   * marital, education and bank send the selector's displayed text, not its value, so an untouched
   * one sends its placeholder text; gender maps the text 男 to 1 and anything else to 0.
   */
  private CommonlyUsedInfoEntity buildEntity() {
    String relationship = roleSelector.getSelected().getValue();
    if ("00000000".equals(relationship)) {
      relationship = "";
    }
    String name = nameEdit.getText().toString();
    String phone = phoneEdit.getText().toString();
    String certificateType = certificateTypeSelector.getText().toString();
    String validityStart = validityStartView.getText().toString();
    String validityEnd = validityEndView.getText().toString();
    String certificateNumber = certificateNumberEdit.getText().toString();
    String gender = "男".equals(genderSelector.getText().toString()) ? "1" : "0";
    String birthday;

    // Birth certificate and passport read the date view, and the other types read the edit field
    // that the watcher fills.
    if ("3".equals(certificateTypeSelector.getSelected().getValue()) ||
        "4".equals(certificateTypeSelector.getSelected().getValue())){
      birthday = birthdayView.getText().toString();
    } else {
      birthday = birthdayEdit.getText().toString();
    }
    String marital = maritalSelector.getText().toString(); // 婚姻
    String education = educationSelector.getText().toString();
    String addressee = addresseeEdit.getText().toString();
    String mailbox = mailboxEdit.getText().toString();
    String postCode = postcodeEdit.getText().toString();
    String workUnitName = workUnitNameEdit.getText().toString();
    String workUnitAddress = workUnitAddressEdit.getText().toString();
    String profession = professionEdit.getText().toString();
    String accountName = bankAccountNameEdit.getText().toString();
    String accountNumber = bankAccountNumberEdit.getText().toString();
    String bank = bankSelector.getText().toString();
    String bankAddress = bankAddressProvince + "-" + bankAddressCity;
    String nation = nativePlaceEdit.getText().toString();
    String height = heightEdit.getText().toString();
    String weight = weightEdit.getText().toString();
    String income = annualIncomeEdit.getText().toString();
    String incomeSrc = incomeSourceEdit.getText().toString();
    String debt = debtEdit.getText().toString();
    String debtReason = debtReasonEdit.getText().toString();
    String birthHeight = birthHeightEdit.getText().toString();
    String birthWeight = birthWeightEdit.getText().toString();

    TextValuePairEntity tv = certificateTypeSelector.getSelected();
    roleInfo.setId(roleId);
    roleInfo.setRelationship(relationship);
    roleInfo.setName(name);
    roleInfo.setPhone(phone);
    roleInfo.setCardType(certificateType);
    roleInfo.setCardNum(certificateNumber);
    roleInfo.setGender(gender);
    roleInfo.setBirthDay(birthday);
    roleInfo.setMarital(marital);
    roleInfo.setEducation(education);
    roleInfo.setAddress(addressee);
    roleInfo.setEmail(mailbox);
    roleInfo.setContactPost(postCode);
    roleInfo.setWorkUnit(workUnitName);
    roleInfo.setWorkPlace(workUnitAddress);
    roleInfo.setJob(profession);
    roleInfo.setBankAccountName(accountName);
    roleInfo.setBankAccount(accountNumber);
    roleInfo.setBank(bank);
    roleInfo.setBankAddress(bankAddress);
    roleInfo.setNativePlace(nation);
    roleInfo.setHeight(height);
    roleInfo.setWeight(weight);
    roleInfo.setIncome(income);
    roleInfo.setIncomeSrc(incomeSrc);
    roleInfo.setDebt(debt);
    roleInfo.setDebtReason(debtReason);
    roleInfo.setBirthHeight(birthHeight);
    roleInfo.setBirthWeight(birthWeight);

    // A provinceCode of 0 means no consignee province was picked, so the stored area code is kept.
    // The codes join with "-": province 3, city 12 and no district gives "3-12". cityCode keeps
    // its last picked value, and districtCode is cleared whenever a province is picked.
    if (provinceCode != 0) {
      if (districtCode == 0) {
        roleInfo.setAreaCode(provinceCode+"-"+cityCode);
      } else {
        roleInfo.setAreaCode(provinceCode+"-"+cityCode+"-"+districtCode);
      }
      roleInfo.setAreaCodeCn(provinceName+cityName+districtName);
    }

    // Validity dates are written only for ID card and passport, and only when a view no longer
    // shows its placeholder; otherwise roleInfo keeps the dates it already had.
    if ("1".equals(tv.getValue()) || "4".equals(tv.getValue())) { // 选择身份证或护照
      if (!"请选择开始日期".equals(validityStart)) {
        roleInfo.setCardEffectDate(validityStart); // 开始日期
      }
      if (!"请选择截止日期".equals(validityEnd)) {
        roleInfo.setCardExpDate(validityEnd); // 截止日期
      }
    }
    return roleInfo;
  }

  /**
   * Needs at least 14 characters. It builds the birthday from positions 6 to 13, then applies the
   * age formula: whole 365-day years between that date and now, plus 1. For example, 1000 days
   * gives 2 + 1 = 3.
   */
  private int calculateAgeFromIdCard(String certificateNumber) {
    int age;
    String birthday = certificateNumber.subSequence(6,10)+"-"
        +certificateNumber.subSequence(10, 12) + "-" +certificateNumber.subSequence(12, 14);
    Date date = new Date(birthday.replace("-", "/"));
    age = (int) ((System.currentTimeMillis() - date.getTime()) / (1000 * 60 * 60 * 24) / 365) + 1;
    return age;
  }

  /**
   * Same formula from a date text such as YYYY-MM-DD; dashes become slashes for Date(String),
   * which throws IllegalArgumentException on text it cannot parse.
   */
  private int calculateAgeFromBirthday(String certificateNumber) {
    int age;
    String birthday = certificateNumber;
    Date date = new Date(birthday.replace("-", "/"));
    age = (int) ((System.currentTimeMillis() - date.getTime()) / (1000 * 60 * 60 * 24) / 365) + 1;
    return age;
  }

  @Override
  public void onClick(View v) {
    // Save runs only after the name check passes; a failed check has already shown its toast.
    switch (v.getId()) {
      case R.id.btn_save1:
        if (validateName()) submitRole();
        break;
      case R.id.btn_delete1:
        // Delete asks in a custom dialog, and OK dismisses it before the asynchronous delete
        // starts.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_role, null);
        TextView okView = (TextView)view.findViewById(R.id.tv_ok);
        TextView cancelView = (TextView)view.findViewById(R.id.tv_cancel);
        final Dialog deleteDialog = new Dialog(this, R.style.alertDialog);
        deleteDialog.setContentView(view);
        okView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            deleteDialog.dismiss();
            deleteRole();
          }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            deleteDialog.dismiss();
          }
        });
        deleteDialog.show();
        break;
      case R.id.tv_start_validity_time_limit: // 证件开始日期
        // Both validity pickers open on today's date, write year-month-day with month + 1 and no
        // padding (e.g. month index 2 and day 5 end in -3-5), and turn the text black to mark a
        // chosen date.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this,
            new DatePickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                validityStartView.setText((year) + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
                validityStartView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
              }
            }, year, month, day);
        dialog.setTitle("请选择证件开始日期");
        dialog.show();
        break;
      case R.id.tv_validity_time_limit:
        Calendar calendar = Calendar.getInstance();
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog1 = new DatePickerDialog(this,
            new DatePickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                validityEndView.setText((year) + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
                validityEndView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
              }
            }, year1, month1, day1);
        dialog1.setTitle("请选择证件结束日期");
        dialog1.show();
        break;
      default:
        break;
	  }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_role_add);


    // A missing entity extra is replaced by a fresh entity whose id is read into roleId, and
    // initTitle and fillOptions treat an empty or null roleId as add mode. The calls below must
    // stay in this order because fillOptions reads views that bindViews looks up.
    roleInfo = (CommonlyUsedInfoEntity) getIntent().getExtras().getSerializable("entity");
    if (roleInfo == null) roleInfo = new CommonlyUsedInfoEntity();
    roleId = roleInfo.getId();

    initTitle();
    bindViews();
    fillOptions();
  }

  @Override
  protected void onPause() {
    super.onPause();

  }

  @Override
  protected void onResume() {
    super.onResume();

  }

}
