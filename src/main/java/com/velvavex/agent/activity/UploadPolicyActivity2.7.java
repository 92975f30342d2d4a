package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen where beneficiaries are added through a popup under serial 1, 2 or 3, and the ratios
 * within each serial are kept to a total of at most 100.
 */
public class UploadPolicyActivity2 extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    public static final int REQUEST_CODE = 3;

    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout2;
    private LinearLayout beneficiariesContainer;
    private TextView relationshipText;
    private TextView paymentModeText;
    private TagFlowLayout tagFlowLayout;
    private PopupWindow paymentPopup;
    private TextView resultText;
    /**
     * Stays -1 until an item in the payment list is tapped. It then holds one of 12, 6, 3, 1, 0 or
     * 15, set together with the label shown in paymentModeText.
     */
    private int paymentMode = -1;
    /**
     * Keyed by name, serial and ratio joined as text: name "A", serial 2 and ratio "30" give
     * "A230". An edit removes the old key and puts the new one.
     */
    private Map<String, SubmitPolicyInfoAddPeopleEntity> beneficiariesMap = new ArrayMap<>();

    /**
     * Running totals of the confirmed ratios for serials 1, 2 and 3. Confirm refuses an entry that
     * would push its serial past 100: 60 + 50 is refused, while 60 + 40 is taken.
     */
    private int benefitSum1 = 0;
    private int benefitSum2 = 0;
    private int benefitSum3 = 0;

    /**
     * 显示添加受益人弹窗（三种顺位）
     */
    private void showBeneficiaryPopup(String oldName, int oldSerial, String oldRatio, View oldView) {
        // One-element array so the anonymous listeners can change the chosen serial; it starts at
        // oldSerial. If oldSerial is not 1 to 3 and no tab is tapped, the switch in confirm
        // matches no case and nothing is saved.
        final int[] temp = new int[]{oldSerial};

        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popupwindow_shouyiren_policy, null);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        final PopupWindow popupWindow = new PopupWindow(popupView, -1, -2);
        // Lets the soft keyboard open for the two fields and resizes the popup rather than
        // covering it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        EditText nameEdit = popupView.findViewById(R.id.et_pop_add_shouyiren_name);
        EditText ratioEdit = popupView.findViewById(R.id.et_pop_add_shouyiren_ratio);
        ImageView deleteNameIcon = popupView.findViewById(R.id.img_pop_add_shouyiren_delete);
        ImageView deleteRatioIcon = popupView.findViewById(R.id.img_pop_add_shouyiren_delete1);

        TextView tab1 = popupView.findViewById(R.id.tv_pop_add_shouyiren_1);
        TextView tab2 = popupView.findViewById(R.id.tv_pop_add_shouyiren_2);
        TextView tab3 = popupView.findViewById(R.id.tv_pop_add_shouyiren_3);

        if (oldName != null) {
            nameEdit.setText(oldName);
        }
        if (oldRatio != null) {
            ratioEdit.setText(oldRatio);
        }

        // Highlights the serial being edited. Any other value leaves the tabs as the layout draws
        // them.
        if (oldSerial == 1) {
            tab1.setTextColor(Color.parseColor("#17C3D2"));
            tab2.setTextColor(Color.parseColor("#999999"));
            tab3.setTextColor(Color.parseColor("#999999"));
            tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (oldSerial == 2) {
            tab1.setTextColor(Color.parseColor("#999999"));
            tab2.setTextColor(Color.parseColor("#17C3D2"));
            tab3.setTextColor(Color.parseColor("#999999"));
            tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (oldSerial == 3) {
            tab1.setTextColor(Color.parseColor("#999999"));
            tab2.setTextColor(Color.parseColor("#999999"));
            tab3.setTextColor(Color.parseColor("#17C3D2"));
            tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
        }

        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp[0] = 1;
                tab1.setTextColor(Color.parseColor("#17C3D2"));
                tab2.setTextColor(Color.parseColor("#999999"));
                tab3.setTextColor(Color.parseColor("#999999"));
                tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });

        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp[0] = 2;
                tab1.setTextColor(Color.parseColor("#999999"));
                tab2.setTextColor(Color.parseColor("#17C3D2"));
                tab3.setTextColor(Color.parseColor("#999999"));
                tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });

        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp[0] = 3;
                tab1.setTextColor(Color.parseColor("#999999"));
                tab2.setTextColor(Color.parseColor("#999999"));
                tab3.setTextColor(Color.parseColor("#17C3D2"));
                tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            }
        });

        deleteRatioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratioEdit.setText("");
            }
        });

        ratioEdit.addTextChangedListener(new TextWatcher() {
            // Last two-digit value of 10 or more seen before an edit. A third character that
            // breaks the range rolls back to it: "10" then "101" restores "10".
            private String lastValidText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String text = s.toString();
                if (!text.isEmpty() && text.length() == 2) {
                    int value = Integer.parseInt(text);
                    if (value >= 10) {
                        lastValidText = text;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    // Accepts 0 to 100 without leading zeros: "7", "42" and "100" pass, while "05"
                    // and "101" fail. A "0" passes here and is cleared in afterTextChanged.
                    Pattern pattern = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher matcher = pattern.matcher(text);
                    if (!matcher.find() && !"".equals(text)) {
                        // Only text of three or more characters is rolled back; a two-character
                        // miss like "05" stays and only shows the toast. The setText call
                        // re-enters this watcher, but the restored text matches the pattern, so it
                        // does not loop. The selection of 2 puts the cursor after the restored two
                        // digits.
                        if (text.length() > 2) {
                            ratioEdit.setText(lastValidText);
                            ratioEdit.setSelection(2);
                        }
                        showToast("请输入范围在1-100之间的整数");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    deleteRatioIcon.setVisibility(View.VISIBLE);
                    // parseInt relies on the field holding digits only. "0" or "00" reach the
                    // clear below, and clearing re-enters this method with empty text, which hides
                    // the delete icon.
                    int value = Integer.parseInt(s.toString());
                    if (value <= 0) {
                        ratioEdit.setText("");
                        showToast("请输入范围在1-100之间的整数");
                    }
                } else {
                    deleteRatioIcon.setVisibility(View.GONE);
                }
            }
        });

        deleteNameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the delete icon only while the name has text.
                if (s.toString().length() > 0) {
                    deleteNameIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteNameIcon.setVisibility(View.GONE);
                }
            }
        });

        popupView.findViewById(R.id.tv_pop_add_shouyiren_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
                ratioEdit.setText("");
                deleteNameIcon.setVisibility(View.GONE);
                deleteRatioIcon.setVisibility(View.GONE);
                // Clear resets to serial 1, not to oldSerial.
                temp[0] = 1;
                tab1.setTextColor(Color.parseColor("#17C3D2"));
                tab2.setTextColor(Color.parseColor("#999999"));
                tab3.setTextColor(Color.parseColor("#999999"));
                tab1.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                tab2.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                tab3.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });

        popupView.findViewById(R.id.tv_pop_add_shouyiren_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is checked before ratio, so one tap shows at most one toast.
                if (nameEdit.getText().toString().isEmpty()) {
                    showToast("请输入受益人姓名");
                    return;
                }
                if (ratioEdit.getText().toString().isEmpty()) {
                    showToast("请输入收益比例");
                    return;
                }

                // The three cases are the same except for which running total they check and
                // increase.
                switch (temp[0]) {
                    case 1:
                        if (!ratioEdit.getText().toString().isEmpty()) {
                            // The cap is per serial, so 100 under serial 1 and 100 under serial 2
                            // can both be confirmed.
                            if (benefitSum1 + Integer.parseInt(ratioEdit.getText().toString()) <= 100) {
                                // Dismissing also runs the dismiss listener, which restores alpha
                                // again; the explicit call repeats it.
                                popupWindow.dismiss();
                                setWindowAlpha(1.0f);

                                SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                entity.setName(nameEdit.getText().toString());
                                entity.setSerial(temp[0]);
                                entity.setBenefit(Integer.parseInt(ratioEdit.getText().toString()));

                                // drop the edited entry first so an unchanged key is not removed again
                                if (oldName != null) {
                                    beneficiariesContainer.removeView(oldView);
                                    beneficiariesMap.remove(oldName + oldSerial + oldRatio);
                                }
                                // The key is built the same way as in the remove above, so a later
                                // edit of this entry can find it.
                                beneficiariesMap.put(nameEdit.getText().toString() + temp[0] + ratioEdit.getText().toString(), entity);
                                benefitSum1 += Integer.parseInt(ratioEdit.getText().toString());
                                // The new row is added after the old one is removed, so an edited
                                // entry appears once.
                                addPeopleView(nameEdit.getText().toString(), temp[0], ratioEdit.getText().toString());
                                toggleKeyboard();
                            } else {
                                showToast("同顺位比例总和应≤100%，请修改");
                            }
                        }
                        break;
                    case 2:
                        if (!ratioEdit.getText().toString().isEmpty()) {
                            if (benefitSum2 + Integer.parseInt(ratioEdit.getText().toString()) <= 100) {
                                popupWindow.dismiss();
                                setWindowAlpha(1.0f);

                                SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                entity.setName(nameEdit.getText().toString());
                                entity.setSerial(temp[0]);
                                entity.setBenefit(Integer.parseInt(ratioEdit.getText().toString()));

                                if (oldName != null) {
                                    beneficiariesContainer.removeView(oldView);
                                    beneficiariesMap.remove(oldName + oldSerial + oldRatio);
                                }
                                beneficiariesMap.put(nameEdit.getText().toString() + temp[0] + ratioEdit.getText().toString(), entity);
                                benefitSum2 += Integer.parseInt(ratioEdit.getText().toString());
                                addPeopleView(nameEdit.getText().toString(), temp[0], ratioEdit.getText().toString());
                                toggleKeyboard();
                            } else {
                                showToast("同顺位比例总和应≤100%，请修改");
                            }
                        }
                        break;
                    case 3:
                        if (!ratioEdit.getText().toString().isEmpty()) {
                            if (benefitSum3 + Integer.parseInt(ratioEdit.getText().toString()) <= 100) {
                                popupWindow.dismiss();
                                setWindowAlpha(1.0f);

                                SubmitPolicyInfoAddPeopleEntity entity = new SubmitPolicyInfoAddPeopleEntity();
                                entity.setName(nameEdit.getText().toString());
                                entity.setSerial(temp[0]);
                                entity.setBenefit(Integer.parseInt(ratioEdit.getText().toString()));

                                if (oldName != null) {
                                    beneficiariesContainer.removeView(oldView);
                                    beneficiariesMap.remove(oldName + oldSerial + oldRatio);
                                }
                                beneficiariesMap.put(nameEdit.getText().toString() + temp[0] + ratioEdit.getText().toString(), entity);
                                benefitSum3 += Integer.parseInt(ratioEdit.getText().toString());
                                addPeopleView(nameEdit.getText().toString(), temp[0], ratioEdit.getText().toString());
                                toggleKeyboard();
                            } else {
                                showToast("同顺位比例总和应≤100%，请修改");
                            }
                        }
                        break;
                }
            }
        });

        // The close icon leaves the map, the totals and the rows as they were.
        popupView.findViewById(R.id.img_pop_add_shouyiren_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                toggleKeyboard();
            }
        });

        // Measure specs of 0 are UNSPECIFIED, so the popup is measured at its natural size.
        popupView.measure(0, 0);
        // Dims the activity behind the popup. Every close path brings alpha back to 1.0.
        setWindowAlpha(0.5f);

        // Focusable so the text fields get input and the back key dismisses the popup; touches
        // outside do not close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示保单关系弹窗
     */
    private void showRelationPopup() {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        LayoutInflater[] layoutInflaters = new LayoutInflater[1];
        layoutInflaters[0] = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflaters[0].inflate(R.layout.popupwindow_relation_policy, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, -1, -2);

        EditText relationEdit = popupView.findViewById(R.id.et_pop_otherrelation);

        popupView.findViewById(R.id.img_pop_otherrelation_delter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationEdit.setText("");
            }
        });

        // This popup sets no dismiss listener, so cancel and confirm restore alpha themselves.
        popupView.findViewById(R.id.tv_pop_otherrelation_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        popupView.findViewById(R.id.tv_pop_otherrelation_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                // Copies the text as typed, including an empty string.
                relationshipText.setText(relationEdit.getText().toString());
            }
        });

        popupView.measure(0, 0);
        setWindowAlpha(0.5f);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 显示缴费方式弹窗
     */
    private void showPaymentListPopup() {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.pop_payment_list_layout, null);

        // Kept in a field, replacing any earlier instance, so the item listeners can dismiss it.
        paymentPopup = new PopupWindow(popupView, -1, -2);

        popupView.findViewById(R.id.tv_pop_payment_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four items pass false to showPaymentPopup and the sixth passes true. Only the
                // fifth closes this popup directly and restores alpha.
                paymentMode = 12;
                paymentModeText.setText("年交");
                showPaymentPopup(false);
            }
        });

        popupView.findViewById(R.id.tv_pop_payment_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 6;
                paymentModeText.setText("半年交");
                showPaymentPopup(false);
            }
        });

        popupView.findViewById(R.id.tv_pop_payment_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 3;
                paymentModeText.setText("季交");
                showPaymentPopup(false);
            }
        });

        popupView.findViewById(R.id.tv_pop_payment_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 1;
                paymentModeText.setText("月交");
                showPaymentPopup(false);
            }
        });

        popupView.findViewById(R.id.tv_pop_payment_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 0;
                paymentModeText.setText("一次交清");
                paymentPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        popupView.findViewById(R.id.tv_pop_payment_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMode = 15;
                paymentModeText.setText("不定期交");
                showPaymentPopup(true);
            }
        });

        popupView.findViewById(R.id.img_pop_payment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentPopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        popupView.measure(0, 0);
        setWindowAlpha(0.5f);

        paymentPopup.setFocusable(true);
        paymentPopup.setOutsideTouchable(false);
        paymentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Shown at the bottom, unlike the two centred popups.
        paymentPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
