/*
 * Shows the car-insurance policy form, fills it from a policy entity and reads it back into that
 * entity. onCreateView inflates the layout and reads the entity from the arguments. initViews
 * binds the widgets and makes this fragment their click listener, then fillForm fills them in.
 * fillForm uses performClick for the vehicle-type and gender chips, so onClick records carType and
 * gender just as a tap would. The host calls isInputValid and then collectPolicyInfo. Chosen
 * insurance types come back from SelectedCarInsureTypeActivity in onActivityResult and are kept in
 * carInsTypeText and carInsTypeValues.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.SelectedCarInsureTypeActivity;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoCarMsgEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoInsuredMsgEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoPolicyMsgEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 车险的上传界面
 */

public class CarInsuranceUploadFragment extends BaseFragment implements View.OnClickListener{

    private View rootView;
    private EditText licensePlateEdit;  // 车牌号
    private TextView largeScaleTypeView;    // 大型汽车
    private TextView smallSizeTypeView; // 小型汽车
    private TextView otherTypeView;     // 其他
    /**
     * Starts at -1 when no gender is chosen; collectPolicyInfo passes -1 through unchanged.
     */
    private int gender = -1;    // 性别: 1选中男性; 0表示选中女性
    private EditText insuredNameEdit;   // 姓名输入框
    private TextView maleView;
    private TextView femaleView;
    private EditText premiumEdit;   // 保费输入框
    private TextView insuranceTypeView; // 保险险种
    private EditText usedYearEdit;      // 使用年限
    private TextView effectiveDateView; // 合同生效日期
    private TextView expiryDateView;    // 合同期满日期
    private EditText companyNameEdit;   // 保险公司
    private TextView vehicleModelView;  // 车辆型号

    /**
     * Stays 0 until a vehicle-type chip is clicked, and isInputValid rejects 0; onClick sets 1 for
     * large, 2 for small and 3 for other.
     */
    private int carType;    // 车辆类别
    /**
     * Sent with the insurance-type activity request and matched in onActivityResult to pick out
     * its result.
     */
    private static final int REQUEST_CODE_CAR_INS_TYPE = 10011;
    /**
     * Holds the chosen type names, each preceded by "；\n", with the leading separator left in;
     * onClick sends this as the "carInsTypeJson" extra.
     */
    private String carInsTypeText;      // 车险险种Text
    /**
     * Comma-separated type codes such as "1,3"; collectPolicyInfo copies them to the car message.
     */
    private String carInsTypeValues;    // 车险险种值
    /**
     * Comes from the arguments and may be null; collectPolicyInfo fills and returns this same
     * instance.
     */
    private SubmitPicturePolicyInfoEntity policyInfoEntity;

    /**
     * 选择车辆类型
     */
    private void selectCarType(final TextView selectedView) {
        // Resets all three chips to the unselected style before highlighting the chosen one, so
        // only one chip looks selected. This method only styles the chips; onClick sets carType.
        largeScaleTypeView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        largeScaleTypeView.setBackgroundResource(R.drawable.bg_gray_shape2);
        smallSizeTypeView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        smallSizeTypeView.setBackgroundResource(R.drawable.bg_gray_shape2);
        otherTypeView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        otherTypeView.setBackgroundResource(R.drawable.bg_gray_shape2);

        selectedView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
        selectedView.setBackgroundResource(R.drawable.bg_cyan_outline_border);
    }

    /**
     * 选择性别
     */
    private void selectGender(final TextView selectedView) {
        // Resets both gender chips before highlighting the chosen one; onClick records the gender
        // value itself.
        maleView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        maleView.setBackgroundResource(R.drawable.bg_gray_shape2);
        femaleView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        femaleView.setBackgroundResource(R.drawable.bg_gray_shape2);

        selectedView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
        selectedView.setBackgroundResource(R.drawable.bg_cyan_outline_border);
    }

    /**
     * 数据填充
     */
    private void fillForm() {
        // Fills the form only for entities of type 1; for a null entity or any other type the form
        // stays empty.
        if (policyInfoEntity == null || policyInfoEntity.getType() != 1) {
            return;
        }

        SubmitPicturePolicyInfoPolicyMsgEntity policyMsg = policyInfoEntity.getPolicyMsg();
        SubmitPicturePolicyInfoInsuredMsgEntity insuredMsg = policyInfoEntity.getInsuredMsg();
        SubmitPicturePolicyInfoCarMsgEntity carMsg = policyInfoEntity.getCarMsg();

        if (carMsg != null) {
            licensePlateEdit.setText(carMsg.getLicensePlates());
            // performClick goes through onClick, so both the highlight and carType are set. A type
            // other than 1, 2 or 3 leaves carType at 0.
            if (carMsg.getType() == 1) {
                largeScaleTypeView.performClick();
            } else if (carMsg.getType() == 2) {
                smallSizeTypeView.performClick();
            } else if (carMsg.getType() == 3) {
                otherTypeView.performClick();
            }
            usedYearEdit.setText(carMsg.getUsedYear());
            vehicleModelView.setText(carMsg.getVehicleModel());
        }

        if (insuredMsg != null) {
            insuredNameEdit.setText(insuredMsg.getName());
            // Any gender value other than 1 or 0 selects no chip and leaves gender at -1.
            if (insuredMsg.getGender() == 1) {
                maleView.performClick();
            } else if (insuredMsg.getGender() == 0) {
                femaleView.performClick();
            }
        }

        if (policyMsg != null) {
            premiumEdit.setText(policyMsg.getPayAmount());

            String carInsTypeVal = policyMsg.getCarInsType();
            effectiveDateView.setText(policyMsg.getEffectiveDate());
            // Sets the filled dates to black, the same colour onDateSet applies after a pick.
            effectiveDateView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
            expiryDateView.setText(policyMsg.getExpireDate());
            expiryDateView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
            companyNameEdit.setText(policyMsg.getCompanyName());

            if (carInsTypeVal != null) {
                String carInsTypeTemp = "";
                // Each code is mapped to its name and prefixed with "；\n". For example, "1,3"
                // gives "；\nA；\nB". Items that are not numbers are logged and skipped.
                String[] carInsTypeValsTemp = carInsTypeVal.split(",");
                for (int i = 0; i < carInsTypeValsTemp.length; i++) {
                    try {
                        carInsTypeTemp += "；\n" + new SubmitPicturePolicyInfoCarMsgEntity().getCarInsTypeCn(Integer.parseInt(carInsTypeValsTemp[i]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // carInsTypeText keeps the leading separator. Only the shown text drops its first
                // two characters, so "；\nA；\nB" is shown as "A；\nB".
                carInsTypeText = carInsTypeTemp;
                if (!TextUtils.isEmpty(carInsTypeTemp)) {
                    carInsTypeTemp = carInsTypeTemp.substring(2, carInsTypeTemp.length());
                }
                // Keeps the stored code string as it is, so submitting without choosing types
                // again keeps the same codes.
                carInsTypeValues = carInsTypeVal;
                insuranceTypeView.setText(carInsTypeTemp);
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Must run before fillForm, which writes to these fields. Every clickable view registers
        // this fragment, and onClick dispatches on the view id.
        licensePlateEdit = (EditText) rootView.findViewById(R.id.license_number_edittext);
        largeScaleTypeView = (TextView) rootView.findViewById(R.id.car_type_large_scale_textview);
        largeScaleTypeView.setOnClickListener(this);
        smallSizeTypeView = (TextView) rootView.findViewById(R.id.car_type_small_size_textview);
        smallSizeTypeView.setOnClickListener(this);
        otherTypeView = (TextView) rootView.findViewById(R.id.car_type_other_textview);
        otherTypeView.setOnClickListener(this);
        insuredNameEdit = (EditText) rootView.findViewById(R.id.insured_name_edittext);
        maleView = (TextView) rootView.findViewById(R.id.gender_m_textview);
        maleView.setOnClickListener(this);
        femaleView = (TextView) rootView.findViewById(R.id.gender_f_textview);
        femaleView.setOnClickListener(this);
        premiumEdit = (EditText) rootView.findViewById(R.id.premium_edittext);
        insuranceTypeView = (TextView) rootView.findViewById(R.id.insurance_type_textview);
        insuranceTypeView.setOnClickListener(this);
        usedYearEdit = (EditText) rootView.findViewById(R.id.used_year_edittext);
        rootView.findViewById(R.id.effective_date_layout).setOnClickListener(this);
        effectiveDateView = (TextView) rootView.findViewById(R.id.effective_date_textview);
        rootView.findViewById(R.id.expiry_date_layout).setOnClickListener(this);
        expiryDateView = (TextView) rootView.findViewById(R.id.expiry_date_textview);
        companyNameEdit = (EditText)rootView.findViewById(R.id.car_insurance_company_edittext);
        vehicleModelView = (TextView)rootView.findViewById(R.id.vehicleModel_editText);
    }

    /**
     * Stores the entity under the key that onCreateView reads. If the entity is null, fillForm
     * does nothing and collectPolicyInfo creates a new one.
     */
    public static CarInsuranceUploadFragment newInstance(SubmitPicturePolicyInfoEntity policyInfoEntity) {
        CarInsuranceUploadFragment fragment = new CarInsuranceUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("submitPicturePolicyInfoEntity", policyInfoEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 显示日期选择对话框
     * @param dateTextView 显示所选日期的控件
     * @param title 对话框标题
     */
    private void showDatePicker(final TextView dateTextView, String title) {
        // The dialog always opens on today's date, not on the date already shown.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity()
                , new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year
                    , int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1. No zero padding is added, so month 0
                // and day 5 become "<year>-1-5", which still matches the \d{1,2} patterns used
                // elsewhere.
                dateTextView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                dateTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(title);
        datePickerDialog.show();
    }

    /**
     * 信息录入是否合法
     */
    public boolean isInputValid() {
        // Checks run in order, and only the first failure is shown. Premium, years in use, company
        // and insurance types are not checked.
        final String licensePlate = licensePlateEdit.getText().toString();
        if (TextUtils.isEmpty(licensePlate)) {
            showMessage("车牌号码未填写");
            return false;
        }
        if (carType == 0) {
            showMessage("机动车种类未填写");
            return false;
        }
        final String insuredName = insuredNameEdit.getText().toString();
        if (TextUtils.isEmpty(insuredName)) {
            showMessage("被保人姓名未填写");
            return false;
        }
        final String effectiveDate = effectiveDateView.getText().toString();
        final String expiryDate = expiryDateView.getText().toString();
        // Date order is checked only when both views hold dates in the pattern. Unset placeholder
        // text skips the check.
        if (effectiveDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")
                && expiryDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            // 校验期满日应该在生效日之后
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The lenient parser accepts unpadded parts such as "-1-5". Equal dates are rejected
            // by the >= test, and a ParseException is ignored, so the input counts as valid.
            try {
                long effectiveDateSec = simpleDateFormat.parse(effectiveDate).getTime();
                long expiryDateSec = simpleDateFormat.parse(expiryDate).getTime();

                if (effectiveDateSec >= expiryDateSec) {
                    showMessage("合同期满日应在合同生效日之后");
                    return false;
                }
            } catch (ParseException e) {
            }
        }
        return true;
    }

    /**
     * 表单中信息收集
     */
    public SubmitPicturePolicyInfoEntity collectPolicyInfo() {
        if (policyInfoEntity == null) {
            policyInfoEntity = new SubmitPicturePolicyInfoEntity();
        }

        // New sub-message objects replace the entity's existing ones. The insurance codes go on
        // the car message, while fillForm reads them from the policy message.
        SubmitPicturePolicyInfoCarMsgEntity carMsg = new SubmitPicturePolicyInfoCarMsgEntity();
        carMsg.setLicensePlates(licensePlateEdit.getText().toString());
        carMsg.setType(carType);
        carMsg.setUsedYear(usedYearEdit.getText().toString());
        carMsg.setCarInsType(carInsTypeValues);
        carMsg.setVehicleModel(vehicleModelView.getText().toString());
        policyInfoEntity.setCarMsg(carMsg);

        SubmitPicturePolicyInfoInsuredMsgEntity insuredMsg = new SubmitPicturePolicyInfoInsuredMsgEntity();
        insuredMsg.setName(insuredNameEdit.getText().toString());
        insuredMsg.setGender(gender);
        policyInfoEntity.setInsuredMsg(insuredMsg);

        SubmitPicturePolicyInfoPolicyMsgEntity policyMsg = new SubmitPicturePolicyInfoPolicyMsgEntity();
        policyMsg.setPayAmount(premiumEdit.getText().toString());
        String effectiveDate = effectiveDateView.getText().toString();
        // A date is stored only when it matches the pattern, so placeholder text is never sent and
        // the date stays unset.
        if (effectiveDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            policyMsg.setEffectiveDate(effectiveDate);
        }
        String expiryDate = expiryDateView.getText().toString();
        if (expiryDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            policyMsg.setExpireDate(expiryDate);
        }
        policyMsg.setCompanyName(companyNameEdit.getText().toString());
        policyInfoEntity.setPolicyMsg(policyMsg);

        return policyInfoEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_car_insurance_upload, container, false);
        // getArguments is assumed non-null, which holds when the fragment is built through
        // newInstance.
        policyInfoEntity = (SubmitPicturePolicyInfoEntity) getArguments().get("submitPicturePolicyInfoEntity");

        // The views must be bound before fillForm writes into them.
        initViews();

        fillForm();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the previous selection as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAR_INS_TYPE:
                ArrayList<CarType> carInsTypeList
                        = (ArrayList<CarType>) data.getSerializableExtra("carInsTypeList");
                String carInsTypeTemp = "";
                // The values are rebuilt from scratch. Items (A,1) and (B,3) give "；\nA；\nB" and
                // ",1,3", which are shown as "A；\nB" and stored as "1,3". With a null list, the
                // values end up empty and the shown text is left unchanged.
                carInsTypeValues = "";
                if (carInsTypeList != null) {
                    for (int i = 0; i < carInsTypeList.size(); i++) {
                        CarType carType = carInsTypeList.get(i);
                        carInsTypeTemp += "；\n" + carType.getName();
                        carInsTypeValues += "," + carType.getValue();
                    }
                    carInsTypeText = carInsTypeTemp;
                    if (!TextUtils.isEmpty(carInsTypeTemp)) {
                        // Drops the leading "；\n" from the shown text only; carInsTypeText keeps
                        // it.
                        carInsTypeTemp = carInsTypeTemp.substring(2, carInsTypeTemp.length());
                    }
                    if (!TextUtils.isEmpty(carInsTypeValues)) {
                        // Removes the leading comma added by the loop.
                        carInsTypeValues = carInsTypeValues.substring(1, carInsTypeValues.length());
                    }
                    insuranceTypeView.setText(carInsTypeTemp);
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        // For the chips, styling comes first and then the field is set; fillForm relies on this
        // path through performClick.
        switch (view.getId()) {
            case R.id.effective_date_layout:
                showDatePicker(effectiveDateView, "请选择合同生效日期");
                break;
            case R.id.expiry_date_layout:
                showDatePicker(expiryDateView, "请选择合同期满日期");
                break;
            case R.id.car_type_large_scale_textview:
                selectCarType(largeScaleTypeView);
                carType = 1;
                break;
            case R.id.car_type_small_size_textview:
                selectCarType(smallSizeTypeView);
                carType = 2;
                break;
            case R.id.car_type_other_textview:
                selectCarType(otherTypeView);
                carType = 3;
                break;
            case R.id.gender_m_textview:
                selectGender(maleView);
                gender = 1;
                break;
            case R.id.gender_f_textview:
                selectGender(femaleView);
                gender = 0;
                break;
            case R.id.insurance_type_textview:
                // Passes the current names, with the leading separator, so the picker can show the
                // existing choice. The result comes back in onActivityResult.
                Intent intent = new Intent(getActivity(), SelectedCarInsureTypeActivity.class);
                intent.putExtra("carInsTypeJson", carInsTypeText);
                startActivityForResult(intent, REQUEST_CODE_CAR_INS_TYPE);
                break;
        }
    }
}
