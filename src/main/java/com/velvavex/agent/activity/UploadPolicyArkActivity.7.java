package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.SubmitPolicyInfoAddPeopleEntity;
import com.velvavex.agent.view.city.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Screen for entering policy details: beneficiaries grouped by order 1 to 3, the relation between
 * policyholder and insured, and payment frequency.
 */
public class UploadPolicyArkActivity extends BaseFragmentActivity implements OnClickListener,
        CityListAdapter.TagSelectListener {
    private static final long CLICK_DELAY = 500L;
    private TagFlowLayout tagFlowLayout;
    /**
     * 受益人输入框item
     */
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiaryMap = new ArrayMap<>();
    /**
     * 三种顺位比例总和
     */
    private int serial1RatioSum = 0;
    /**
     * serial2RatioSum and serial3RatioSum hold the same running total for orders 2 and 3. Each
     * confirm adds the entered ratio and is refused if the total would pass 100.
     */
    private int serial2RatioSum = 0;
    private int serial3RatioSum = 0;
    /**
     * 投保人与被保人关系
     */
    private TextView relationText;
    /**
     * 缴费频率的code
     */
    private int paymentModeCode = -1;
    /**
     * 缴费频率弹窗
     */
    private PopupWindow paymentPopup;
    /**
     * 缴费频率
     */
    private TextView paymentModeText;
    //添加收益人添加View
    private LinearLayout peopleContainer;
    private TextView summaryText;
    private RelativeLayout contentLayout;
    private RelativeLayout rootLayout;

    /**
     * Opens the add/edit beneficiary dialog. Null deleteName and deleteRatio open an empty form;
     * non-null values prefill it so the saved row can be replaced. A deleteSerial outside 1 to 3
     * highlights no tab, and confirm matches no case until a tab is tapped.
     */
    private void showBeneficiaryPopup(final String deleteName, final int deleteSerial, final String deleteRatio, final View itemView) {
        // A one-element array lets the anonymous tab listeners change the chosen order, since
        // captured locals must be final.
        final int[] serial = {deleteSerial};
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);//初始化手机屏幕
        wm.getDefaultDisplay().getWidth();//获取屏幕宽度
        int param = ViewGroup.LayoutParams.WRAP_CONTENT;//ViewGroup的LayoutParams用于大小的确定，但并不是控件的属性
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_shouyiren_policy, null);//初始化popupwindow布局
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                param);
        // The popup needs the soft keyboard, and resize mode lets the keyboard push its fields up
        // instead of covering them.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final EditText etPeopleName = (EditText) popupView.findViewById(R.id.et_pop_add_shouyiren_name);
        final EditText etIncomeRatio = (EditText) popupView.findViewById(R.id.et_pop_add_shouyiren_ratio);
        final ImageView imgDelPeopleName = (ImageView) popupView.findViewById(R.id.img_pop_add_shouyiren_delete);
        final ImageView imgDelRatio = (ImageView) popupView.findViewById(R.id.img_pop_add_shouyiren_delete1);
        final TextView tv1 = (TextView) popupView.findViewById(R.id.tv_pop_add_shouyiren_1);
        final TextView tv2 = (TextView) popupView.findViewById(R.id.tv_pop_add_shouyiren_2);
        final TextView tv3 = (TextView) popupView.findViewById(R.id.tv_pop_add_shouyiren_3);

        if (deleteName != null) {
            etPeopleName.setText(deleteName);
        }
        if (deleteRatio != null) {
            etIncomeRatio.setText(deleteRatio);
        }

        // Highlights the tab of the order passed in, so an edited row opens on its own order.
        if (deleteSerial == 1) {
            tv1.setTextColor(Color.parseColor("#17C3D2"));
            tv2.setTextColor(Color.parseColor("#999999"));
            tv3.setTextColor(Color.parseColor("#999999"));
            tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (deleteSerial == 2) {
            tv1.setTextColor(Color.parseColor("#999999"));
            tv2.setTextColor(Color.parseColor("#17C3D2"));
            tv3.setTextColor(Color.parseColor("#999999"));
            tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (deleteSerial == 3) {
            tv1.setTextColor(Color.parseColor("#999999"));
            tv2.setTextColor(Color.parseColor("#999999"));
            tv3.setTextColor(Color.parseColor("#17C3D2"));
            tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
        }

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serial[0] = 1;
                tv1.setTextColor(Color.parseColor("#17C3D2"));
                tv2.setTextColor(Color.parseColor("#999999"));
                tv3.setTextColor(Color.parseColor("#999999"));
                tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serial[0] = 2;
                tv1.setTextColor(Color.parseColor("#999999"));
                tv2.setTextColor(Color.parseColor("#17C3D2"));
                tv3.setTextColor(Color.parseColor("#999999"));
                tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serial[0] = 3;
                tv1.setTextColor(Color.parseColor("#999999"));
                tv2.setTextColor(Color.parseColor("#999999"));
                tv3.setTextColor(Color.parseColor("#17C3D2"));
                tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            }
        });
        imgDelRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etIncomeRatio.setText("");
            }
        });

        etIncomeRatio.addTextChangedListener(new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String number = charSequence.toString();
                // lastText keeps the last two-digit value of 10 or more, so a third digit that
                // breaks the pattern can be rolled back. For example, with "45" showing, typing
                // "7" gives "457", which fails the pattern and is reset to "45".
                if (!number.isEmpty() && number.length() == 2) {
                    int num = Integer.parseInt(number);
                    if (num >= 10) {
                        lastText = number;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = s.toString();
                if (!TextUtils.isEmpty(number)) {
                    if (!pattern.matcher(number).find() && !"".equals(number)) {
                        // Only text longer than two characters is replaced. The setText call runs
                        // this watcher again on lastText, which matches the pattern, so the nested
                        // pass does nothing further.
                        if (number.length() > 2) {
                            etIncomeRatio.setText(lastText);
                            // lastText is always two characters long, so index 2 puts the cursor
                            // at its end.
                            etIncomeRatio.setSelection(2);
                        }
                        showToast("请输入范围在1-100之间的整数");
                    }
                }
            }

            // The pattern accepts 0 to 100 with no leading zero. "0" still passes it and is
            // cleared in afterTextChanged. A two-character miss such as "05" is not rolled back,
            // because only longer text is reset, so it only shows the toast.
            private Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");

            @Override
            public void afterTextChanged(Editable editable) {
                // setText("") below fires this watcher again with empty text, which takes the else
                // branch and hides the delete icon.
                if (!TextUtils.isEmpty(editable.toString())) {
                    imgDelRatio.setVisibility(View.VISIBLE);
                    int ratio = Integer.parseInt(editable.toString());
                    if (ratio <= 0) {
                        etIncomeRatio.setText("");
                        showToast("请输入范围在1-100之间的整数");
                    }
                } else {
                    imgDelRatio.setVisibility(View.GONE);
                }
            }
        });

        imgDelPeopleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPeopleName.setText("");
            }
        });
        etPeopleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    imgDelPeopleName.setVisibility(View.VISIBLE);
                } else {
                    imgDelPeopleName.setVisibility(View.GONE);
                }
            }
        });
        //清除功能
        popupView.findViewById(R.id.tv_pop_add_shouyiren_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPeopleName.setText("");
                etIncomeRatio.setText("");
                imgDelPeopleName.setVisibility(View.GONE);
                imgDelRatio.setVisibility(View.GONE);
                // Clearing also resets the chosen order to 1, the same as tapping the first tab.
                serial[0] = 1;
                tv1.setTextColor(Color.parseColor("#17C3D2"));
                tv2.setTextColor(Color.parseColor("#999999"));
                tv3.setTextColor(Color.parseColor("#999999"));
                tv1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tv2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tv3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        popupView.findViewById(R.id.tv_pop_add_shouyiren_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and the ratio must both be filled before the order's total is checked.
                if (etPeopleName.getText().toString().isEmpty()) {
                    showToast("请输入受益人姓名");
                } else if (etIncomeRatio.getText().toString().isEmpty()) {
                    showToast("请输入收益比例");
                } else {
                    switch (serial[0]) {
                        case 1:
                            if (!etIncomeRatio.getText().toString().isEmpty()) {
                                // Each order keeps its own total at or below 100. With order 1
                                // already at 60, entering 50 (total 110) is refused, while 40
                                // (total 100) is accepted.
                                if (serial1RatioSum + Integer.parseInt(etIncomeRatio.getText().toString()) <= 100) {
                                    popupWindow.dismiss();
                                    setWindowAlpha(1f);
                                    SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                    entity.setName(etPeopleName.getText().toString());
                                    entity.setSerial(serial[0]);
                                    entity.setBenefit(Integer.parseInt(etIncomeRatio.getText().toString()));
                                    // The key is name + serial + ratio text. For example, name
                                    // "A", order 2 and ratio "30" give "A230". A second entry with
                                    // the same name, order and ratio replaces the first instead of
                                    // adding a row.
                                    beneficiaryMap.put(etPeopleName.getText().toString() + serial[0] + etIncomeRatio.getText().toString(), entity);
                                    // A non-null deleteName means this popup edits an existing
                                    // row. Its old view and its old map key (built the same way)
                                    // are dropped.
                                    if (deleteName != null) {
                                        peopleContainer.removeView(itemView);
                                        beneficiaryMap.remove(deleteName + deleteSerial + deleteRatio);
                                    }
                                    // The total only grows after the limit check passes, so a
                                    // refused ratio leaves it unchanged.
                                    serial1RatioSum = serial1RatioSum + Integer.parseInt(etIncomeRatio.getText().toString());
                                    addInsureView(etPeopleName.getText().toString(), serial[0], etIncomeRatio.getText().toString());
                                    toggleKeyboard();
                                } else {
                                    showToast("同顺位比例总和应≤100%，请修改");
                                }
                            }
                            break;
                        case 2:
                            // Order 2 follows the same steps as order 1, checked against its own
                            // total.
                            if (!etIncomeRatio.getText().toString().isEmpty()) {
                                if (serial2RatioSum + Integer.parseInt(etIncomeRatio.getText().toString()) <= 100) {
                                    popupWindow.dismiss();
                                    setWindowAlpha(1f);
                                    SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                    entity.setName(etPeopleName.getText().toString());
                                    entity.setSerial(serial[0]);
                                    entity.setBenefit(Integer.parseInt(etIncomeRatio.getText().toString()));
                                    beneficiaryMap.put(etPeopleName.getText().toString() + serial[0] + etIncomeRatio.getText().toString(), entity);
                                    if (deleteName != null) {
                                        peopleContainer.removeView(itemView);
                                        beneficiaryMap.remove(deleteName + deleteSerial + deleteRatio);
                                    }
                                    serial2RatioSum = serial2RatioSum + Integer.parseInt(etIncomeRatio.getText().toString());
                                    addInsureView(etPeopleName.getText().toString(), serial[0], etIncomeRatio.getText().toString());
                                    toggleKeyboard();
                                } else {
                                    showToast("同顺位比例总和应≤100%，请修改");
                                }
                            }
                            break;
                        case 3:
                            // Order 3 follows the same steps, checked against serial3RatioSum.
                            if (!etIncomeRatio.getText().toString().isEmpty()) {
                                if (serial3RatioSum + Integer.parseInt(etIncomeRatio.getText().toString()) <= 100) {
                                    popupWindow.dismiss();
                                    setWindowAlpha(1f);
                                    SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                    entity.setName(etPeopleName.getText().toString());
                                    entity.setSerial(serial[0]);
                                    entity.setBenefit(Integer.parseInt(etIncomeRatio.getText().toString()));
                                    beneficiaryMap.put(etPeopleName.getText().toString() + serial[0] + etIncomeRatio.getText().toString(), entity);
                                    if (deleteName != null) {
                                        peopleContainer.removeView(itemView);
                                        beneficiaryMap.remove(deleteName + deleteSerial + deleteRatio);
                                    }
                                    serial3RatioSum = serial3RatioSum + Integer.parseInt(etIncomeRatio.getText().toString());
                                    addInsureView(etPeopleName.getText().toString(), serial[0], etIncomeRatio.getText().toString());
                                    toggleKeyboard();
                                } else {
                                    showToast("同顺位比例总和应≤100%，请修改");
                                }
                            }
                            break;
                    }
                }
            }
        });
        popupView.findViewById(R.id.img_pop_add_shouyiren_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
                toggleKeyboard();
            }
        });
        popupView.measure(0, 0);
        // Dims the activity behind the popup. Every close path and the dismiss listener set the
        // alpha back to 1.
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        // Together with focusable, this stops taps outside the popup from closing it, so it closes
        // through its own buttons.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Shown centred over rootLayout, so rootLayout must already be attached when this runs.
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 投保人与被保人关系
     */
    private void showRelationPopup() {
        // 获取屏幕宽高
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        int param = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 加载布局
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popupwindow_relation_policy, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                param);
        final EditText editText = (EditText) popupView.findViewById(R.id.et_pop_otherrelation);
        popupView.findViewById(R.id.img_pop_otherrelation_delter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
        popupView.findViewById(R.id.tv_pop_otherrelation_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popupView.findViewById(R.id.tv_pop_otherrelation_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                relationText.setText(editText.getText().toString());
            }
        });
        popupView.measure(0, 0);
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 缴费频率
     */
    private void showPaymentPopup() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        int param = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.pop_payment_list_layout, null);
        // Kept in a field so the option listeners can dismiss it. Each call builds a new popup and
        // replaces the reference.
        paymentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                param);
        popupView.findViewById(R.id.tv_pop_payment_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // paymentModeCode stays -1 until one of these options is tapped.
                paymentModeCode = 12;
                paymentModeText.setText("年交");
                updatePaymentMode(false);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentModeCode = 6;
                paymentModeText.setText("半年交");
                updatePaymentMode(false);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeCode = 3;
                paymentModeText.setText("季交");
                updatePaymentMode(false);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeCode = 1;
                paymentModeText.setText("月交");
                updatePaymentMode(false);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeCode = 0;
                paymentModeText.setText("一次交清");
                paymentPopup.dismiss();
                setWindowAlpha(1);
            }
        });
        popupView.findViewById(R.id.tv_pop_payment_6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentModeCode = 15;
                paymentModeText.setText("不定期交");
                updatePaymentMode(true);
            }
        });
        popupView.findViewById(R.id.img_pop_payment_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentPopup.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupView.measure(0, 0);
        setWindowAlpha(0.5f);
        paymentPopup.setFocusable(true);
        paymentPopup.setOutsideTouchable(false);
        paymentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Unlike the other two dialogs, this list is anchored to the bottom of the screen.
        paymentPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
