/*
 * Runs a premium calculator screen for one product. onCreate binds the views and then loadAgeScope
 * fetches per-gender age ranges, a remark and any extra insurance factors. Editing the age
 * (debounced 1000 ms) or changing a factor selector (debounced 500 ms) posts CALC_MESSAGE. The
 * handler checks the age against the range and calls loadCalculationFactors, which snapshots the
 * current selections, fetches the factor list and rebuilds one selector per factor. The submit
 * button validates every selector and input, builds a JSON body by hand and posts it to
 * calculateInsureRate, showing the summed results. The shared state (selectorMap, valueMap,
 * insuranceRate and the cached term and payment-mode options) is cleared at set points: on age or
 * gender change, on reload and on reset.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.ExtraInsuranceFactor;
import com.velvavex.agent.entity.InsuranceRate;
import com.velvavex.agent.entity.InsuranceRateCalcResult;
import com.velvavex.agent.entity.InsuranceRateFactor;
import com.velvavex.agent.entity.InsuranceRateRequest;
import com.velvavex.agent.entity.PrdAgeScope;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.WheelSelectorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * 保费计算器
 */
public class ToolsPremiumCalculationActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher {
  private static final String LOG_TAG = "ToolsPremiumCalculationActivity";
  /**
   * Request object sent to getInsureOptions, carrying product id, age, gender and the chosen
   * factor values; gender selection and reset replace it with a fresh instance, which drops every
   * earlier factor value.
   */
  private InsuranceRate insuranceRate;
  /**
   * Result of getProductFactors; stays null until that call succeeds and supplies the "min..max"
   * age strings per gender, the type ("A" or other), the remark and the extra factors.
   */
  private PrdAgeScope ageScope;
  /**
   * Factor id to the selector built for it in loadCalculationFactors; each selector's tag holds
   * the current value, and submit walks this map to build the request body.
   */
  private Map<String, WheelSelectorView> selectorMap = new HashMap<String, WheelSelectorView>();
  /**
   * Factor id to an input field for typed factors; submit appends their text unquoted, writing "0"
   * into empty fields first.
   */
  private Map<String, EditText> editMap = new HashMap<String, EditText>();
  /**
   * Snapshot of selector tags taken by collectSelectedValues just before a reload, so the rebuilt
   * selectors can preselect the same keys.
   */
  private Map<String, String> valueMap = new HashMap<String, String>();
  private LinearLayout addViewLayout;
  private LinearLayout resultLayout;
  private TextView proNameText;
  private EditText ageEdit;
  private TextView premiumTitleText;
  private EditText premiumEdit;
  private LinearLayout premiumLayout;
  private Button submitButton;
  private Button resetButton;
  private LinearLayout buttonLayout;
  private LinearLayout socializedMedicineLayout;
  // 是否含有固定保额
  private boolean hasFixedPremium;
  /**
   * Set only when the fetched factor list contains "socializedMedicine"; it decides whether the
   * checkbox row shows and whether Y or N is sent.
   */
  private boolean hasSocializedMedicine;
  /**
   * Same rule as the medical-insurance flag, for the "socialSecurity" factor and its checkbox row.
   */
  private boolean hasSocialSecurity;
  private LinearLayout socialSecurityLayout;
  private CheckBox socializedMedicineCheck;
  private TextView socializedMedicineText;
  private CheckBox socialSecurityCheck;
  private TextView socialSecurityText;
  /** 性别 */
  private String gender = "M";
  /** 性别选择控件 */
  private WheelSelectorView genderSelector;
  /**
   * Filled by loadAgeScope with only those genders that have an age range; afterTextChanged
   * schedules no reload while it is still empty, that is before the ranges arrive.
   */
  private List<TextValuePairEntity> genderOptions;
  /** 说明 */
  private TextView remarkText;
  /** 缓存保险期间选项 */
  private List<TextValuePairEntity> termOptions = new ArrayList<>();
  /** 缓存缴费方式选项 */
  private List<TextValuePairEntity> paymentModeOptions = new ArrayList<>();

  /**
   * Message code for the debounced factor reload; every sender first removes pending copies, so
   * only the last change within the delay leads to a request.
   */
  private static final int CALC_MESSAGE = 2;
  /**
   * Delay after an age keystroke; selector changes use a shorter 500 ms delay.
   */
  private static final int CALC_DELAY_MS = 1000;
  /**
   * Taken from the "productNum" intent extra in initViews and copied into insuranceRate before
   * each reload.
   */
  private String productId;

  /**
   * Built with the no-argument constructor, so it posts to the looper of the thread that
   * constructs the activity and handleMessage runs there.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == CALC_MESSAGE) {
        // resolveAgeRange picks the range for the current gender and also refreshes the age hint
        // as a side effect.
        String ageScope = resolveAgeRange();
        if (!StringUtil.isBlank(ageScope)) {
          // Only a range that splits into exactly two parts around ".." is checked; any other
          // shape skips the check and goes straight to the reload.
          if (ageScope.split("\\.\\.").length == 2) {
            String age = ageEdit.getText().toString();
            String min = ageScope.split("\\.\\.")[0]; // 最小年龄
            String max = ageScope.split("\\.\\.")[1]; // 最大年龄
            try {
              // Example: range "18..60" and age "65" gives 60 < 65, so the toast reads
              // "请输入18-60范围内的年龄值" and the age is cleared.
              if (Integer.valueOf(min) > Integer.valueOf(age) || Integer.valueOf(max) < Integer.valueOf(age)) {
                // 年龄超出范围
                String msgContent = "请输入" + ageScope.replace("..","-") + "范围内的年龄值";
                // 提示框
                showToast(msgContent);
                // 清除年龄值
                ageEdit.setText("");
                // Returning here skips the reload; clearing the age also fires afterTextChanged,
                // which sees an empty age and cancels pending messages.
                super.handleMessage(msg);
                return;
              }
            } catch (NumberFormatException e) {
              Log.e(LOG_TAG, e.getMessage(), e);
            }
          }
        }
        // 获取因子
        loadCalculationFactors();
      }
      // Reached on both paths, including after the reload has been requested.
      super.handleMessage(msg);
    }
  };

  /**
   * Callers pass the product name, shown in the title bar and the name label, and the product
   * number, used as the product id for every request.
   */
  public static Intent newIntent(Context context, String proName, String productNum) {
    Intent intent = new Intent(context, ToolsPremiumCalculationActivity.class);
    intent.putExtra("proName", proName);
    intent.putExtra("productNum", productNum);
    return intent;
  }

  /** Other screens build the intent under this name; the same as newIntent. */
  public static Intent createIntent(Context context, String proName, String productNum) {
    return newIntent(context, proName, productNum);
  }

  /** 加载保费因子 */
  private void loadCalculationFactors() {
    // The dialog is dismissed in both callbacks; collectSelectedValues must run before the request
    // so insuranceRate carries the selections that are about to be torn down.
    showLoadingDialogWithMessage("正在加载...");
    // 收集当前选择的值
    collectSelectedValues();
    // 查询保费因子
    AgentApi.getInsureOptions(insuranceRate, new ResponseCallback<SimpleJsonEntity<List<InsuranceRateFactor>>>() {

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable responseThrowable, String responseString) {
        // On failure the existing selectors and layouts stay as they were.
        dismissLoadingDialog();
        Log.e(LOG_TAG, "doRequest: " + responseString, responseThrowable);
        String message = "获取计算数据失败，请检查您的网络";
        showToast(message);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<InsuranceRateFactor>> json) {
        dismissLoadingDialog();
        List<InsuranceRateFactor> list;
        // Success means status 1 with a non-null list; anything else leaves the current views
        // untouched and only shows a toast.
        if (json.getStatus() == 1 && json.getList() != null) {
          list = json.getList();
        } else {
          showToast("获取计算数据失败，请稍候再试");
          return;
        }
        // From here the whole factor area is rebuilt: both maps and both layouts are cleared so no
        // selector from the previous response survives.
        buttonLayout.setVisibility(View.VISIBLE);
        selectorMap.clear();
        editMap.clear();
        resultLayout.removeAllViews();
        addViewLayout.removeAllViews();
        hasFixedPremium = false;
        hasSocializedMedicine = false;
        hasSocialSecurity = false;
        // First pass only decides the three flags and shows the checkbox rows; it stops early once
        // all three ids are found.
        for (InsuranceRateFactor opt : list) {
          // 判断是否有固定保额
          if (opt.getId().equals("fixedPremium")) {
            hasFixedPremium = true;
          }
          // 判断是否有医保
          if (opt.getId().equals("socializedMedicine")) {
            hasSocializedMedicine = true;
            socializedMedicineText.setText(opt.getName());
            socializedMedicineLayout.setVisibility(View.VISIBLE);
          }
          // 判断是否有社保
          if (opt.getId().equals("socialSecurity")) {
            hasSocialSecurity = true;
            socialSecurityText.setText(opt.getName());
            socialSecurityLayout.setVisibility(View.VISIBLE);
          }
          // 都已经判断完毕就跳出
          if (hasFixedPremium && hasSocializedMedicine && hasSocialSecurity) {
            break;
          }
        }
        // Second pass builds one selector row per factor, skipping the two ids that are shown as
        // checkboxes instead.
        for (int i = 0; i < list.size(); i++) {
          InsuranceRateFactor opt = list.get(i);
          String id = opt.getId();
          if (opt.getId().equals("socializedMedicine")) {
            continue;
          } else if (opt.getId().equals("socialSecurity")) {
            continue;
          }
          String title = opt.getName();
          // The fixed amount factor is titled 保额 when the product type is "A" and 保费 otherwise,
          // whatever name the server sends.
          if (opt.getId().equals("fixedPremium")) { // 固定保额强制命名为保额 保费
            String string = "";
            if ("A".equals(ageScope.getType())) {
              string = "保额";
            } else {
              string = "保费";
            }
            title = string;
          }
          List<InsuranceRateFactor.Entry> entries = opt.getValues();
          View item = View.inflate(ToolsPremiumCalculationActivity.this, R.layout.sp_item, null);
          TextView label = (TextView) item.findViewById(R.id.sp_name);
          WheelSelectorView spinner = (WheelSelectorView) item.findViewById(R.id.tv_item);

          // Index 0 is always the placeholder "请选择" with value "00000000", which submit and
          // collectSelectedValues treat as unselected; real entries start at index 1.
          List<TextValuePairEntity> valueList = new ArrayList<TextValuePairEntity>();
          TextValuePairEntity entity = new TextValuePairEntity();
          entity.setText("请选择");
          entity.setValue("00000000");
          valueList.add(entity);

          String selectedValue = valueMap.get(id);
          Integer selectedId = null;
          // selectedId is j + 1 to skip the placeholder. Example: the previous value matches
          // entries[2], so selectedId is 3 and valueList.get(3) is that same entry.
          for (int j = 0; j < entries.size(); j++) {
            entity = new TextValuePairEntity();
            InsuranceRateFactor.Entry e = entries.get(j);
            String key = e.getKey();
            entity.setText(e.getValue());
            entity.setValue(key);
            valueList.add(entity);
            // An entry with a null key is still listed but can never be preselected.
            if (key == null) {
              continue;
            }
            if (key.equals(selectedValue)) {
              selectedId = j + 1;
            }
          }
          // The tag is set together with the text because listeners and submit read the value from
          // the tag, not from the text.
          if (selectedId != null) {
            TextValuePairEntity e = valueList.get(selectedId);
            spinner.setText(e.getText());
            spinner.setTag(e.getValue());
          } else {
            spinner.setText("请选择");
            spinner.setTag("00000000");
          }
          // Term and payment-mode selectors reuse the cached list when it is non-empty, so they
          // keep the first list received since the last clear; other factors always take the fresh
          // list.
          if ("termId".equals(opt.getId())) {
            if(termOptions.size() < 1){
              termOptions = valueList;
            }
            spinner.setOptions(termOptions);
          } else if ("paymentMode".equals(opt.getId())) {
            if(paymentModeOptions.size() < 1){
              paymentModeOptions = valueList;
            }
            spinner.setOptions(paymentModeOptions);
          } else {
            spinner.setOptions(valueList);
          }
          spinner.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {

            @Override
            public void onResult(TextValuePairEntity entity) {
              String itemValue = entity.getValue();
              // Only a change on the term selector resets the payment mode, because the cached
              // payment options were loaded for the old term.
              WheelSelectorView wsv = selectorMap.get("termId");
              if(wsv == spinner){
                // The tag still holds the previous value at this point; it is updated only further
                // down.
                if (!itemValue.equals(spinner.getTag())) {
                  //保险期间发生变化，缓存中的缴费方式选项作废
                  paymentModeOptions.clear();
                  if (insuranceRate != null) {
                    WheelSelectorView paymentModeSpinner = selectorMap.get("paymentMode");
                    if (paymentModeSpinner != null) {
                      paymentModeSpinner.setSelected(new TextValuePairEntity("00000000","请选择"));
                      paymentModeSpinner.setTag("00000000");
                    }
                    insuranceRate.setPaymentMode(null);
                  }
                }
              }
              // A reload is scheduled only when the value really changed and a tag exists; the tag
              // is updated first so collectSelectedValues sends the new value.
              if (spinner.getTag() != null && !itemValue.equals(spinner.getTag())) {
                spinner.setTag(entity.getValue());
                String age = ageEdit.getText().toString();
                String gender = ToolsPremiumCalculationActivity.this.gender;
                insuranceRate.setProductId(productId);
                insuranceRate.setAge(age);
                insuranceRate.setGender(gender);
                handler.removeMessages(CALC_MESSAGE);
                handler.sendEmptyMessageDelayed(CALC_MESSAGE, 500);
              }
              // 有附加轻症因子
              if (hasMainExtra && spinner == selectorMap.get("fixedPremium")) {
                try {
                  if (mainExtraFactor != null) {
                    for (Long mainExtraAmount : mainExtraFactor.getAmountList()) {
                      try {
                        // Parsing happens inside the loop, so a non-numeric value throws on each
                        // pass, is swallowed, and leaves the row visibility unchanged.
                        long amount = Double.valueOf(itemValue).longValue();
                        if (mainExtraAmount.equals(amount)) {
                          List<TextValuePairEntity> options = mainExtraFactor.getSelectedOptionList(amount);
                          if (options.size() > 0) {
                            slightSymptomAmountSelector.setOptions(options);
                            slightSymptomAmountSelector.setSelected(options.get(0));
                          }
                          slightSymptomLayout.setVisibility(View.VISIBLE);
                          // Leaves onResult once a match is shown; a non-matching amount hides the
                          // row and the loop keeps looking.
                          return;
                        } else {
                          slightSymptomLayout.setVisibility(View.GONE);
                        }
                      } catch (Exception e) {
                      }
                    }
                  }
                } catch (Exception e) {
                }
              }
            }
          });
          // The row is registered in selectorMap under the factor id, so submit and
          // collectSelectedValues can find it.
          label.setText(title);
          selectorMap.put(id, spinner);
          addViewLayout.addView(item);

          // 没有固定保额，显示输入框
          if (!hasFixedPremium) {
            premiumLayout.setVisibility(View.VISIBLE);
          } else {
            premiumLayout.setVisibility(View.GONE);
          }
          // 没有是否关联社保医保的选择
          if (!hasSocializedMedicine) {
            socializedMedicineText.setText("");
            socializedMedicineLayout.setVisibility(View.GONE);
          }
          if (!hasSocialSecurity) {
            socialSecurityText.setText("");
            socialSecurityLayout.setVisibility(View.GONE);
          }
        }
        // 是否有投保人豁免
        if (hasPolicyHolderExempt) {
          policyHolderExemptLayout.setVisibility(View.VISIBLE);
        }
        // 是否有被保人豁免
        if (hasInsurerExempt) {
          insurerExemptLayout.setVisibility(View.VISIBLE);
        }
        // 是否有补充医疗
        if (hasSupplementary) {
          additionProductLayout.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /** 计算年龄范围 */
  private String resolveAgeRange() {
    // When either the male or the female range is empty, whichever one is present is used
    // regardless of gender (the female one if both are); when both are set, the current gender
    // picks one. Returns null if ageScope is not loaded or both ranges are empty.
    String ageScope = null;
    if (this.ageScope != null) {
      if (TextUtils.isEmpty(this.ageScope.getM()) || TextUtils.isEmpty(this.ageScope.getF())) {
        if (!TextUtils.isEmpty(this.ageScope.getM())) ageScope = this.ageScope.getM();
        if (!TextUtils.isEmpty(this.ageScope.getF())) ageScope = this.ageScope.getF();
      } else {
        if ("M".equals(gender)) ageScope = this.ageScope.getM();
        else ageScope = this.ageScope.getF();
      }
      // Example: "18..60" sets the hint to "请输入年龄18-60（岁）"; a malformed range leaves the hint as
      // it was.
      if (!StringUtil.isBlank(ageScope) && ageScope.split("\\.\\.").length == 2) {
        String hint = "请输入年龄" + ageScope.replace("..", "-") + "（岁）";
        ageEdit.setHint(hint);
      }
    }
    return ageScope;
  }

  /**
   * Copies every selector tag into valueMap, then maps four known ids onto insuranceRate, turning
   * the placeholder or a missing id into null. Checkbox factors become Y or N only when present.
   */
  private void collectSelectedValues() {
    // 处理标签
    valueMap.clear();
    Set<Map.Entry<String, WheelSelectorView>> entrySet = selectorMap.entrySet();
    for (Map.Entry<String, WheelSelectorView> entry : entrySet) {
      String id = entry.getKey();
      // Only the tag is read, so the selector is handled through its TextView type here.
      TextView view = entry.getValue();
      if (view.getTag() != null) {
        String value = view.getTag().toString();
        valueMap.put(id, value);
      }
    }
    // 获取保单信息
    if (valueMap != null && !valueMap.isEmpty()) {

      // 处理缴费方式：
      if (valueMap.get("paymentMode") != null && !valueMap.get("paymentMode").equals("00000000")) {
        insuranceRate.setPaymentMode(valueMap.get("paymentMode"));
      } else {
        insuranceRate.setPaymentMode(null);
      }

      // 处理保险期间
      if (valueMap.get("termId") != null && !valueMap.get("termId").equals("00000000")) {
        insuranceRate.setTermId(valueMap.get("termId"));
      } else {
        insuranceRate.setTermId(null);
      }

      // 处理领取方式
      if (valueMap.get("factor1") != null && !valueMap.get("factor1").equals("00000000")) {
        insuranceRate.setFactor1(valueMap.get("factor1"));
      } else {
        insuranceRate.setFactor1(null);
      }

      // 处理年金领取基准
      if (valueMap.get("factor2") != null && !valueMap.get("factor2").equals("00000000")) {
        insuranceRate.setFactor2(valueMap.get("factor2"));
      } else {
        insuranceRate.setFactor2(null);
      }
      // 处理是否关联医保
      if (hasSocializedMedicine) {
        if (socializedMedicineCheck.isChecked()) {
          insuranceRate.setSocializedMedicine("Y");
        } else {
          insuranceRate.setSocializedMedicine("N");
        }
      } else {
        insuranceRate.setSocializedMedicine(null);
      }
      // 处理是否关联社保
      if (hasSocialSecurity) {
        if (socialSecurityCheck.isChecked()) {
          insuranceRate.setSocialSecurity("Y");
        } else {
          insuranceRate.setSocialSecurity("N");
        }
      } else {
        insuranceRate.setSocialSecurity(null);
      }
    }
  }

  /**
   * Title comes from the "proName" extra, and this activity is the back button's click listener.
   */
  private void initTitleBar() {
    Intent intent = getIntent();
    String title = intent.getStringExtra("proName");
    setTitleText(title);
    setLeftButton(R.drawable.ic_title_back_state, this);
  }

  /**
   * This listener is registered only on the title bar's back button, so any call closes the
   * screen.
   */
  @Override
  public void onClick(View v) {
    finish();
  }

  /**
   * Binds every view and the listeners that do not depend on server data; the empty genderOptions
   * list is handed to the selector now and filled later by loadAgeScope.
   */
  private void initViews() {
    Intent intent = getIntent();
    productId = intent.getStringExtra("productNum");
    insuranceRate = new InsuranceRate();
    addViewLayout = (LinearLayout) findViewById(R.id.add_view);
    resultLayout = (LinearLayout) findViewById(R.id.result_view);
    proNameText = (TextView) findViewById(R.id.pro_name);
    proNameText.setText(getIntent().getStringExtra("proName"));
    ageEdit = (EditText) findViewById(R.id.age_text);
    premiumTitleText = (TextView) findViewById(R.id.premium_title);
    premiumEdit = (EditText) findViewById(R.id.premium_text);
    premiumLayout = (LinearLayout) findViewById(R.id.premium_ll);
    ageEdit.addTextChangedListener(this);
    submitButton = (Button) findViewById(R.id.submitButton);
    resetButton = (Button) findViewById(R.id.resetButton);
    buttonLayout = (LinearLayout) findViewById(R.id.button_ll);
    genderOptions = new ArrayList<>();

    // 医保
    socializedMedicineLayout = (LinearLayout) findViewById(R.id.ll_socialized_medicine);
    socializedMedicineCheck = (CheckBox) findViewById(R.id.cb_socialized_medicine);
    socializedMedicineText = (TextView) findViewById(R.id.tv_socialized_medicine);
    // 社保
    socialSecurityLayout = (LinearLayout) findViewById(R.id.ll_social_security);
    socialSecurityCheck = (CheckBox) findViewById(R.id.cb_social_security);
    socialSecurityText = (TextView) findViewById(R.id.tv_social_security);

    // 性别选择器
    genderSelector = (WheelSelectorView) findViewById(R.id.tv_gender);
    genderSelector.setOptions(genderOptions);
    // Choosing a gender resets all factor state and reloads at once, with no debounce, but only
    // when an age is already entered.
    genderSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
      @Override
      public void onResult(TextValuePairEntity selected) {
        String gender = selected.getValue();
        ToolsPremiumCalculationActivity.this.gender = gender;
        Intent intent = getIntent();
        String productNum = intent.getStringExtra("productNum");
        String productId = productNum;
        String age = ageEdit.getText().toString();
        // 刷新控件
        if (!TextUtils.isEmpty(age)) {
          // 清空控件
          selectorMap.clear();
          socializedMedicineLayout.setVisibility(View.GONE);
          socializedMedicineCheck.setChecked(false);
          socialSecurityLayout.setVisibility(View.GONE);
          socialSecurityCheck.setChecked(false);
          hasFixedPremium = false;
          hasSocializedMedicine = false;
          hasSocialSecurity = false;
          // A fresh request object drops every earlier factor value before the new gender's
          // factors are fetched.
          insuranceRate = new InsuranceRate();
          insuranceRate.setProductId(productId);
          insuranceRate.setAge(age);
          insuranceRate.setGender(gender);
          resultLayout.removeAllViews();
          // 移除缴费方式 保险年度选择
          selectorMap.clear();
          //性别发生变化，缓存中的保险期间和缴费方式选项均作废
          if (insuranceRate != null) {
            insuranceRate.setTermId(null);
            insuranceRate.setPaymentMode(null);
          }
          // The caches are cleared so the term and payment options come from the new gender's
          // response rather than the old lists.
          termOptions.clear();
          paymentModeOptions.clear();
          loadCalculationFactors();
        } else {
          showToast("请输入年龄");
        }
      }
    });
    remarkText = (TextView) findViewById(R.id.tv_remark);
    // 附加轻症条件(轻症费用)
    slightSymptomLayout = findViewById(R.id.addition_slight_symptom_amount_layout);
    // 投保人豁免条件
    policyHolderExemptLayout = findViewById(R.id.policy_holder_exempt_layout);
    policyHolderGenderLayout = findViewById(R.id.policy_holder_gender_layout);
    policyHolderAgeLayout = findViewById(R.id.policy_holder_age_layout);
    // 附加轻症 轻症保障 费用
    slightSymptomAmountSelector = (WheelSelectorView) findViewById(R.id.addition_slight_symptom_amount);
    policyHolderExemptSelector = (WheelSelectorView) findViewById(R.id.policy_holder_exempt);
    policyHolderGenderSelector = (WheelSelectorView) findViewById(R.id.policy_holder_gender);
    policyHolderAgeEdit = (EditText) findViewById(R.id.policy_holder_age);
    // 主险被保人豁免
    insurerExemptLayout = findViewById(R.id.insurer_exempt_layout);
    insurerExemptSelector = (WheelSelectorView) findViewById(R.id.insurer_exempt);
    // 附加补充医疗
    additionProductLayout = findViewById(R.id.addition_product_layout);
    additionProductSelector = (WheelSelectorView) findViewById(R.id.addition_product_choose_whether_or_not);
    additionProductAmountLayout = findViewById(R.id.addition_product_amount_layout);
    additionProductAmountSelector = (WheelSelectorView) findViewById(R.id.addition_product_amount);
    socializedMedicineAdditionLayout = findViewById(R.id.addition_socialized_medicine_layout);
    additionNameText = (TextView) findViewById(R.id.addition_product_name);
    additionNameAmountText = (TextView) findViewById(R.id.addition_product_name_amount);
    additionSocializedCheck = (CheckBox) findViewById(R.id.cb_addition_socialized_medicine);

    // 保额改变，重新加载附加轻症选项
    premiumEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // 有附加轻症因子
        if (hasMainExtra && mainExtraFactor != null) {
          for (Long mainExtraAmount : mainExtraFactor.getAmountList()) {
            try {
              // Empty or non-numeric text throws here, is swallowed per pass, and leaves the row
              // visibility unchanged.
              long amount = Double.valueOf(s.toString()).longValue();
              if (mainExtraAmount.equals(amount)) {
                List<TextValuePairEntity> options = mainExtraFactor.getSelectedOptionList(amount);
                if (options.size() > 0) {
                  slightSymptomAmountSelector.setOptions(options);
                  slightSymptomAmountSelector.setSelected(options.get(0));
                }
                slightSymptomLayout.setVisibility(View.VISIBLE);
                return;
              } else {
                slightSymptomLayout.setVisibility(View.GONE);
              }
            } catch (Exception e) {
            }
          }
        }
      }
    });

    // 投保人豁免类型选择
    policyHolderExemptSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
      @Override
      public void onResult(TextValuePairEntity entity) {
        // 未含有
        if ("00000000".equals(entity.getValue()) ||
                "00000002".equals(entity.getValue())) {
          policyHolderGenderLayout.setVisibility(View.GONE);
          policyHolderAgeLayout.setVisibility(View.GONE);
          policyHolderGenderSelector.setSelected(policyHolderGenderOptions.get(0));
          policyHolderAgeEdit.setText("");
        } else if ("00000001".equals(entity.getValue())) {
          policyHolderGenderLayout.setVisibility(View.VISIBLE);
          policyHolderAgeLayout.setVisibility(View.VISIBLE);
        }
      }
    });
    // The placeholder comes first, so the "00000000" check in submit catches an unpicked
    // policyholder gender.
    policyHolderGenderOptions = new ArrayList<>();
    policyHolderGenderOptions.add(new TextValuePairEntity("00000000", "请选择"));
    policyHolderGenderOptions.add(new TextValuePairEntity("M", "男"));
    policyHolderGenderOptions.add(new TextValuePairEntity("F", "女"));
    policyHolderGenderSelector.setSelected(policyHolderGenderOptions.get(0));
    policyHolderGenderSelector.setOptions(policyHolderGenderOptions);
    policyHolderGenderSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
      @Override
      public void onResult(TextValuePairEntity entity) {
      }
    });

    // 含有1 不含有2 所有选择型的附加险选择
    yesNoOptions = new ArrayList<TextValuePairEntity>();
    yesNoOptions.add(new TextValuePairEntity("00000000", "请选择"));
    yesNoOptions.add(new TextValuePairEntity("00000001", "含"));
    yesNoOptions.add(new TextValuePairEntity("00000002", "不含"));
    additionProductSelector.setOptions(yesNoOptions);
    additionProductSelector.setSelected(yesNoOptions.get(0));
    // 含 shows the amount selector filled from the supplementary factor's amount list; the
    // medical-insurance checkbox row appears only when that factor asks for it. Both branches read
    // extraProductFactor, which loadAgeScope sets for type 4.
    additionProductSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
      @Override
      public void onResult(TextValuePairEntity entity) {
        // 未含有
        if ("00000000".equals(entity.getValue()) ||
                "00000002".equals(entity.getValue())) {
          additionProductAmountLayout.setVisibility(View.GONE);
          if (extraProductFactor.isExtraSocializedMedicine()) {
            socializedMedicineAdditionLayout.setVisibility(View.GONE);
            additionSocializedCheck.setChecked(false);
          }
          // Resetting to the yes/no placeholder gives the value "00000000", which submit treats as
          // no amount chosen.
          additionProductAmountSelector.setSelected(yesNoOptions.get(0));
        } else if ("00000001".equals(entity.getValue())) {
          additionProductAmountLayout.setVisibility(View.VISIBLE);
          if (extraProductFactor.isExtraSocializedMedicine()) {
            socializedMedicineAdditionLayout.setVisibility(View.VISIBLE);
          }
          List<TextValuePairEntity> options = extraProductFactor.getSupplementMedicalAmountList();
          additionProductAmountSelector.setOptions(options);
          additionProductAmountSelector.setSelected(yesNoOptions.get(0));
        }
      }
    });

    // 被保人豁免文字
    insurerExemptText = (TextView) findViewById(R.id.insurer_exempt_text);
    // 轻症文字
    slightSymptomText = (TextView) findViewById(R.id.addition_slight_symptom_text);
    // 投保人豁免文字
    holderExemptText = (TextView) findViewById(R.id.holder_exempt_text);
  }

  /**
   * Every age keystroke clears selectors and option caches; a reload is scheduled 1000 ms after
   * the last change only when the age is non-empty and gender options have loaded, otherwise any
   * pending reload is cancelled.
   */
  @Override
  public void afterTextChanged(Editable s) {
    // 清空控件
    selectorMap.clear();
    //年龄发生变化，缓存中保险期间和缴费方式选项均作废
    if (insuranceRate != null) {
      insuranceRate.setTermId(null);
      insuranceRate.setPaymentMode(null);
    }
    termOptions.clear();
    paymentModeOptions.clear();
    String age = s.toString();
    if (!(TextUtils.isEmpty(age) || genderOptions.isEmpty())) {
      String gender = ToolsPremiumCalculationActivity.this.gender;
      insuranceRate.setProductId(productId);
      insuranceRate.setAge(age);
      insuranceRate.setGender(gender);
      handler.removeMessages(CALC_MESSAGE);
      handler.sendEmptyMessageDelayed(CALC_MESSAGE, ToolsPremiumCalculationActivity.CALC_DELAY_MS);
    } else {
      handler.removeMessages(CALC_MESSAGE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * initViews must run before bindListeners and loadAgeScope because both use the views and
   * insuranceRate it creates.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium_calculation);
    initTitleBar();
    initViews();
    bindListeners();
    loadAgeScope();
  }

  /**
   * Fetches the age ranges, remark and extra factors once; its success decides which genders and
   * extra rows the screen can offer.
   */
  private void loadAgeScope() {
    showLoadingDialogWithMessage("正在加载...");
    AgentApi.getProductFactors(productId, new ResponseCallback<SimpleJsonEntity<PrdAgeScope>>() {
      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable responseThrowable, String responseString) {
        dismissLoadingDialog();
        Log.e(LOG_TAG, "initData: " + responseString, responseThrowable);
        String message = "加载失败，请检查您的网络";
        showToast(message);
      }

      @Override
      public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PrdAgeScope> json) {
        dismissLoadingDialog();
        if (json.getStatus() == 1 && json.getResult() != null) {
          ageScope = json.getResult();
          // Only genders with a range are offered; the first one becomes the default gender.
          if (!TextUtils.isEmpty(ageScope.getM())) {
            genderOptions.add(new TextValuePairEntity("M", "男"));
          }
          if (!TextUtils.isEmpty(ageScope.getF())) {
            genderOptions.add(new TextValuePairEntity("F", "女"));
          }
          if (genderOptions.size() > 0) {
            TextValuePairEntity entity = genderOptions.get(0);
            gender = entity.getValue();
            genderSelector.setSelected(entity);
          }

          if (!TextUtils.isEmpty(ageScope.getRemark())) {
            remarkText.setText("说明：\n" + ageScope.getRemark());
            remarkText.setVisibility(View.VISIBLE);
          }

          // 解析附加险
          if (ageScope.getExtraInsuranceFactor() != null && ageScope.getExtraInsuranceFactor().size() > 0) {
            extraFactors = ageScope.getExtraInsuranceFactor();
            for (ExtraInsuranceFactor factor : extraFactors) {
              if (factor.getExtraType() == 1) {
                // 附加轻症
                mainExtraFactor = factor;
                hasMainExtra = true;
                slightSymptomText.setText(mainExtraFactor.getExtraProductHintName());
              } else if (factor.getExtraType() == 2) {
                // 投保人豁免
                hasPolicyHolderExempt = true;
                policyHolderExemptSelector.setOptions(yesNoOptions);
                policyHolderExemptSelector.setSelected(yesNoOptions.get(0));
                holderExemptText.setText(factor.getExtraProductHintName());
              } else if (factor.getExtraType() == 3) {
                // 被保人豁免
                hasInsurerExempt = true;
                insurerExemptSelector.setOptions(yesNoOptions);
                insurerExemptSelector.setSelected(yesNoOptions.get(0));
                insurerExemptText.setText(factor.getExtraProductHintName());
              } else if (factor.getExtraType() == 4) {
                // 补充医疗
                extraProductFactor = factor;
                additionNameText.setText("附加" + factor.getExtraProductHintName());
                additionNameAmountText.setText(factor.getExtraProductHintName() + "保额");
                hasSupplementary = true;
                additionProductSelector.setOptions(yesNoOptions);
                additionProductSelector.setSelected(yesNoOptions.get(0));
              }
            }
          }

          // Title of the typed amount field: 保额 for type "A", 保费 otherwise.
          premiumTitleText.setText("A".equals(ToolsPremiumCalculationActivity.this.ageScope.getType()) ? "保额" : "保费");

          // 动态设置年龄提示
          resolveAgeRange();
        } else {
          showToast("获取产品保费年龄范围出错");
        }
      }
    });
  }

  /** 未选择时的默认值 */
  private static final String DEFAULT_VALUE = "00000000";

  /**
   * Wires submit and reset; submit validates in a fixed order and stops at the first failure with
   * a toast.
   */
  private void bindListeners() {
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 处理下拉选择的因子
        Iterator<Map.Entry<String, WheelSelectorView>> iterator = selectorMap.entrySet().iterator();
        StringBuffer listBuffer = new StringBuffer();
        String prompt = "";
        String premiumValue = "";

        // 下拉选择未填写信息返回请填写
        while (iterator.hasNext()) {
          Map.Entry<String, WheelSelectorView> entry = iterator.next();
          String id = entry.getKey();
          TextView view = entry.getValue();
          if (view.getTag() != null) {
            String value = (String) view.getTag();
            // 下拉未填写
            if (value.equals(DEFAULT_VALUE)) {
              // The first selector still on the placeholder aborts submit with a prompt naming
              // that factor; an id not listed here gives "请选择" with an empty name.
              switch (id) {
                case "termId":
                  prompt = "保险期间";
                  break;
                case "paymentMode":
                  // While the term is still unselected, the prompt asks for the term first even
                  // when the payment mode is the selector being checked.
                  if (!DEFAULT_VALUE.equals(selectorMap.get("termId").getTag())) {
                    prompt = "缴费方式";
                  } else {
                    prompt = "保险期间";
                  }
                  break;
                case "factor1":
                  prompt = "领取方式";
                  break;
                case "factor2":
                  prompt = "年金领取基准";
                  break;
                case "fixedPremium":
                  prompt = "A".equals(ageScope.getType()) ? "保额" : "保费";
              }
              showToast("请选择" + prompt);
              return;
            }
            // With a fixed amount factor, its selected key becomes the amount sent in productPart.
            if (hasFixedPremium && id.equals("fixedPremium")) {
              premiumValue = value;
            }
            listBuffer.append("\"" + id + "\":\"" + value + "\",");
          }
        }

        // 处理社保医保
        if (hasSocializedMedicine) {
          if (socializedMedicineCheck.isChecked()) {
            listBuffer.append("\"socializedMedicine\":\"Y\",");
          } else {
            listBuffer.append("\"socializedMedicine\":\"N\",");
          }
        }
        if (hasSocialSecurity) {
          if (socialSecurityCheck.isChecked()) {
            listBuffer.append("\"socialSecurity\":\"Y\",");
          } else {
            listBuffer.append("\"socialSecurity\":\"N\",");
          }
        }
        // 处理输入型因子
        Iterator<Map.Entry<String, EditText>> editIterator = editMap.entrySet().iterator();
        while (editIterator.hasNext()) {
          Map.Entry<String, EditText> entry = editIterator.next();
          String id = entry.getKey();
          EditText editText = entry.getValue();
          String text = editText.getText().toString();
          if (TextUtils.isEmpty(text)) {
            editText.setText("0");
            text = "0";
          }
          listBuffer.append("\"" + id + "\":" + text + ",");
        }
        // The age is checked only after the selectors, so a missing selector is reported first.
        if (TextUtils.isEmpty(ageEdit.getText().toString())) {
          showToast("请输入年龄");
          return;
        }

        // 是否有保费信息和年龄填写信息
        if (!hasFixedPremium && TextUtils.isEmpty(premiumEdit.getText().toString())) {
          showToast("请输入" + premiumTitleText.getText());
          return;
        }
        Intent intent = getIntent();
        String productNum = intent.getStringExtra("productNum");
        String productId = productNum;
        String gender = ToolsPremiumCalculationActivity.this.gender;
        String ageStr = ageEdit.getText().toString();
        // 根据产品类型拼接保额或保费
        String premium = hasFixedPremium ? premiumValue : premiumEdit.getText().toString();
        // Only types "A" and "P" add productPart; for any other type the body carries no product,
        // gender or age.
        String productPart = "";
        if (ageScope.getType().equals("A")) {
          // Age and amount are unquoted numbers, e.g. "age":30,"amount":100000, followed by a
          // comma that joins them to the factor list.
          productPart = "\"productId\":\"" + productId + "\"," + "\"gender\":\"" + gender + "\"," + "\"age\":" + ageStr + "," + "\"amount\":" + premium + ",";
        } else if (ageScope.getType().equals("P")) {
          productPart = "\"productId\":\"" + productId + "\"," + "\"gender\":\"" + gender + "\"," + "\"age\":" + ageStr + "," + "\"premium\":" + premium + ",";
        }
        // 附加险
        if (extraFactors != null && extraFactors.size() > 0) {
          List<InsuranceRateRequest.ExtraInsuranceRequest> tmpRequests = new ArrayList<>();
          // The mild-illness extra is sent only while its row is visible, that is after a matching
          // amount has been chosen.
          if (hasMainExtra && slightSymptomLayout.getVisibility() == View.VISIBLE) {
            TextValuePairEntity mainExtra = slightSymptomAmountSelector.getSelected();
            if (mainExtra != null) {
              String scope = mainExtra.getValue();
              if (DEFAULT_VALUE.equals(scope)) {
                showToast("请选择附加轻症保额");
                return;
              }
              // 不含
              if ("0".equals(scope)) {
              } else {
                InsuranceRateRequest.ExtraInsuranceRequest mainExtraRequest = new InsuranceRateRequest.ExtraInsuranceRequest();
                mainExtraRequest.setType(1); // 1 - 轻症
                // Each loop keeps the product id of the last factor with the matching type.
                for (ExtraInsuranceFactor factor : extraFactors) {
                  if (1 == factor.getExtraType()) {
                    mainExtraRequest.setProductId(factor.getExtraProductId());
                  }
                }
                try {
                  mainExtraRequest.setAmount(Double.valueOf(scope.toString()).longValue());
                } catch (Exception e) {
                }
                // The age was already checked to be non-empty; Integer.parseInt throws on a
                // non-integer value.
                mainExtraRequest.setAge(Integer.parseInt(ageStr));
                tmpRequests.add(mainExtraRequest);
              }
            }
          }

          if (hasPolicyHolderExempt) {
            TextValuePairEntity policyEntity = policyHolderExemptSelector.getSelected();
            if (policyEntity != null) {
              String value = policyEntity.getValue();
              if (DEFAULT_VALUE.equals(value)) {
                showToast("请选择是否附加投保人豁免");
                return;
              }
              // 不含
              if ("00000002".equals(value)) {
              } else if ("00000001".equals(value)) {
                InsuranceRateRequest.ExtraInsuranceRequest policyHolderExemptRequest = new InsuranceRateRequest.ExtraInsuranceRequest();
                policyHolderExemptRequest.setType(2); // type 2:投保人
                // The holder gender must be picked, and the holder age must be entered, once 含 is
                // chosen.
                String genderValue = policyHolderGenderSelector.getSelected().getValue();
                if (DEFAULT_VALUE.equals(genderValue)) {
                  showToast("请选择投保人性别");
                  return;
                }
                policyHolderExemptRequest.setGender(genderValue);
                // set productId
                for (ExtraInsuranceFactor factor : extraFactors) {
                  if (2 == factor.getExtraType()) {
                    policyHolderExemptRequest.setProductId(factor.getExtraProductId());
                  }
                }
                String holderAge = policyHolderAgeEdit.getText().toString();
                if (TextUtils.isEmpty(holderAge)) {
                  showToast("请输入投保人年龄");
                  return;
                }
                policyHolderExemptRequest.setAge(Integer.parseInt(holderAge));
                // Exemption requests send an amount of 0.
                policyHolderExemptRequest.setAmount(0);
                tmpRequests.add(policyHolderExemptRequest);
              }
            }
          }

          if (hasInsurerExempt) {
            TextValuePairEntity insurerEntity = insurerExemptSelector.getSelected();
            if (insurerEntity != null) {
              String value = insurerEntity.getValue();
              if (DEFAULT_VALUE.equals(value)) {
                showToast("请选择是否附加被保人豁免");
                return;
              }
              // 不含
              if ("00000002".equals(value)) {
              } else if ("00000001".equals(value)) {
                InsuranceRateRequest.ExtraInsuranceRequest insurerExemptRequest = new InsuranceRateRequest.ExtraInsuranceRequest();
                insurerExemptRequest.setType(3); // type 3:被保人
                // The insured exemption reuses the insured person's gender and age from the main
                // form.
                insurerExemptRequest.setGender(gender);
                // set productId
                for (ExtraInsuranceFactor factor : extraFactors) {
                  if (3 == factor.getExtraType()) {
                    insurerExemptRequest.setProductId(factor.getExtraProductId());
                  }
                }
                insurerExemptRequest.setAge(Integer.parseInt(ageEdit.getText().toString()));
                insurerExemptRequest.setAmount(0);
                tmpRequests.add(insurerExemptRequest);
              }
            }
          }

          if (hasSupplementary) {
            TextValuePairEntity supplementEntity = additionProductSelector.getSelected();
            if (supplementEntity != null) {
              String value = supplementEntity.getValue();
              if (DEFAULT_VALUE.equals(value)) {
                showToast("请选择是否附加补充医疗");
                return;
              }
              // Choosing 含 requires a real amount; the placeholder value stops submit.
              if ("00000001".equals(value)) {
                String amount = additionProductAmountSelector.getSelected().getValue();
                if(DEFAULT_VALUE.equals(amount)){
                  showToast("请选择" + extraProductFactor.getExtraProductHintName() + "保额");
                  return;
                }
                // set type 4
                InsuranceRateRequest.ExtraInsuranceRequest supplementRequest = new InsuranceRateRequest.ExtraInsuranceRequest();
                supplementRequest.setType(4);
                // set socialized medicine
                if (extraProductFactor.isExtraSocializedMedicine()) {
                  // need socialized medicine selection
                  if (additionSocializedCheck.isChecked()) {
                    supplementRequest.setSocializedMedicine("Y");
                  } else {
                    supplementRequest.setSocializedMedicine("N");
                  }
                }
                // set productId
                for (ExtraInsuranceFactor factor : extraFactors) {
                  if (4 == factor.getExtraType()) {
                    supplementRequest.setProductId(factor.getExtraProductId());
                  }
                }
                try {
                  supplementRequest.setAmount(Double.valueOf(amount.toString()).longValue());
                } catch (Exception e) {
                }
                tmpRequests.add(supplementRequest);
                // 补充医疗没有性别选择
              }
            }
          }

          // 转换成json 字符串
          listBuffer.append("\"extraInsuranceRequest\":" + new Gson().toJson(tmpRequests) + ",");
        }
        // Example: buffer "\"termId\":\"20\"," loses its last comma and becomes "{" + productPart
        // + "\"termId\":\"20\"}"; an empty buffer sends no request at all.
        String string = listBuffer.toString();
        if (!TextUtils.isEmpty(string) && string.length() > 1) {
          string = string.substring(0, string.length() - 1);
          string = "{" + productPart + string + "}";
          // 计算保费
          showLoadingDialogWithMessage("正在计算...");
          AgentApi.calculateInsureRate(string, new ResponseCallback<SimpleJsonEntity<List<InsuranceRateCalcResult>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseThrowable, String responseString) {
              dismissLoadingDialog();
              Log.e(LOG_TAG, "initEvent: " + responseString, responseThrowable);
              showToast("保费计算失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<InsuranceRateCalcResult>> json) {
              dismissLoadingDialog();
              List<InsuranceRateCalcResult> resultList;
              if (json.getStatus() == 1 && json.getList() != null) {
                resultList = json.getList();
              } else {
                showToast("没有计算结果");
                return;
              }
              // Old results are cleared only after a successful response.
              resultLayout.removeAllViews();

              StringBuffer resultBuffer = new StringBuffer();
              for (int i = 0; i < resultList.size(); i++) {
                InsuranceRateCalcResult result = resultList.get(i);

                // Each result line is labelled 保费 for calc type "A" and 保额 otherwise.
                resultBuffer.append("A".equals(result.getRateCalcType()) ? "保费 : " : "保额 : ");
                // Results arrive in cents. Main and extra values are summed and divided by 100,
                // e.g. 123456 + 5000 gives 1284.56元.
                resultBuffer.append(BigDecimal.valueOf(result.getValueUnitCent() + result.getExtraValueUnitCent()).movePointLeft(2).toPlainString() + "元\n");
              }

              String resultStr = resultBuffer.toString();

              // All result lines go into a single inflated text row.
              View resultView = View.inflate(ToolsPremiumCalculationActivity.this, R.layout.text_view, null);
              TextView textView = (TextView) resultView.findViewById(R.id.tv_name);
              textView.setText(resultStr);
              resultLayout.addView(resultView);
            }
          });
        }
      }
    });

    // Returns the screen to its state before any factors loaded: selectors, maps, inputs and all
    // extra rows are cleared or hidden, and the yes/no and gender selectors go back to the
    // placeholder.
    resetButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        buttonLayout.setVisibility(View.GONE);
        // 清空控件
        selectorMap.clear();
        socializedMedicineLayout.setVisibility(View.GONE);
        socialSecurityLayout.setVisibility(View.GONE);
        socialSecurityCheck.setChecked(false);
        socializedMedicineCheck.setChecked(false);
        hasFixedPremium = false;
        hasSocializedMedicine = false;
        hasSocialSecurity = false;
        editMap.clear();
        valueMap.clear();
        resultLayout.removeAllViews();
        addViewLayout.removeAllViews();
        // Clearing the age fires afterTextChanged with empty text, which also cancels any pending
        // reload.
        ageEdit.setText("");
        premiumEdit.setText("");
        // A fresh request object so the next load starts without old factor values.
        insuranceRate = new InsuranceRate();
        // 所有的因子初始化为初始状态
        premiumLayout.setVisibility(View.GONE);
        slightSymptomLayout.setVisibility(View.GONE);
        policyHolderExemptLayout.setVisibility(View.GONE);
        additionProductLayout.setVisibility(View.GONE);
        additionProductAmountLayout.setVisibility(View.GONE);
        socializedMedicineAdditionLayout.setVisibility(View.GONE);
        insurerExemptLayout.setVisibility(View.GONE);
        policyHolderGenderLayout.setVisibility(View.GONE);
        policyHolderAgeLayout.setVisibility(View.GONE);
        policyHolderExemptSelector.setSelected(yesNoOptions.get(0));
        insurerExemptSelector.setSelected(yesNoOptions.get(0));
        policyHolderGenderSelector.setSelected(policyHolderGenderOptions.get(0));
        policyHolderAgeEdit.setText("");
        additionProductLayout.setVisibility(View.GONE);
        additionProductAmountLayout.setVisibility(View.GONE);
        socializedMedicineAdditionLayout.setVisibility(View.GONE);
        additionProductSelector.setSelected(yesNoOptions.get(0));
        additionProductAmountSelector.setSelected(yesNoOptions.get(0));
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    // Pending reloads are removed so no request or view rebuild runs after the activity is
    // destroyed.
    handler.removeMessages(CALC_MESSAGE);
    super.onDestroy();
  }

  /**
   * Selection listener for a plain Spinner with the same rule as the selector listener: the tag
   * holds the last value, and a real change schedules a reload.
   */
  class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      Spinner spinner = (Spinner) parent;
      String spValue = null;
      if (parent.getSelectedItem() != null) {
        TextValuePairEntity tv = (TextValuePairEntity) parent.getSelectedItem();
        if (tv != null) spValue = tv.getValue();
      }

      // The first call, when the tag is still null, only records the value and does not reload.
      if (parent.getTag() != null && !spValue.equals(spinner.getTag())) {
        // The listener removes itself, so later selections on this spinner schedule no further
        // reloads.
        spinner.setOnItemSelectedListener(null);

        String age = ageEdit.getText().toString();
        String gender = ToolsPremiumCalculationActivity.this.gender;
        insuranceRate.setProductId(productId);
        insuranceRate.setAge(age);
        insuranceRate.setGender(gender);
        handler.removeMessages(CALC_MESSAGE);
        handler.sendEmptyMessageDelayed(CALC_MESSAGE, 500);
      }

      // Runs on every call, so the tag always holds the latest selected value.
      parent.setTag(spValue);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  }

  /** 是否有附加轻症 */
  private boolean hasMainExtra;
  /** 主险附加险 */
  private List<ExtraInsuranceFactor> extraFactors;
  /** 主险附加条件 附加轻症 */
  private ExtraInsuranceFactor mainExtraFactor;
  /** 是否有投保人豁免 */
  private boolean hasPolicyHolderExempt;
  /** 是否有被保人豁免 */
  private boolean hasInsurerExempt;
  /** 是否有补充医疗 */
  private boolean hasSupplementary;
  /** 选择型因子（含 不含） */
  private List<TextValuePairEntity> yesNoOptions;
  /** 投保人性别选项 */
  private List<TextValuePairEntity> policyHolderGenderOptions;
  /** 轻症选择器 */
  private WheelSelectorView slightSymptomAmountSelector;
  /** 投保人豁免选择器 */
  private WheelSelectorView policyHolderExemptSelector;
  /** 被保人豁免选择器 */
  private WheelSelectorView insurerExemptSelector;
  /** 投保人性别选择器 */
  private WheelSelectorView policyHolderGenderSelector;
  /** 附加补充医疗选择器 */
  private WheelSelectorView additionProductSelector;
  /** 附加医疗保额选择器 */
  private WheelSelectorView additionProductAmountSelector;
  /** 轻症选择器布局 */
  private View slightSymptomLayout;
  /** 投保人豁免布局 */
  private View policyHolderExemptLayout;
  /** 投保人性别布局 */
  private View policyHolderGenderLayout;
  /** 投保人年龄布局 */
  private View policyHolderAgeLayout;
  /** 投保人年龄输入框 */
  private EditText policyHolderAgeEdit;
  /** 被保人豁免布局 */
  private View insurerExemptLayout;
  /** 附加补充医疗选择器布局 */
  private View additionProductLayout;
  /** 附加医疗保额选择器布局 */
  private View additionProductAmountLayout;
  /** 关联社保医保布局 */
  private View socializedMedicineAdditionLayout;
  /** 附加险名称 */
  private TextView additionNameText;
  /** 附加险保额名称 */
  private TextView additionNameAmountText;
  /** 附加险是否关联医保 */
  private CheckBox additionSocializedCheck;
  /** 附加险补充医疗 */
  private ExtraInsuranceFactor extraProductFactor;
  /** 被保人豁免文字 */
  private TextView insurerExemptText;
  /** 附加轻症文字 */
  private TextView slightSymptomText;
  /** 投保人豁免文字 */
  private TextView holderExemptText;
}
