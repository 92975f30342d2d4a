package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.Display;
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
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.view.citypicker.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import java.util.Map;

/**
 * Policy upload screen. Its choices live in the fields below and are set through bottom or centred
 * popups. Each popup dims the window to 0.5 alpha while open and restores 1.0 when dismissed.
 */
public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener,CityListAdapter.TagSelectListener{

    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private TextView infoText;

    private boolean isDraft = true;
    private TextView policyTypeText;
    private int policyType = 0;

    private TextView relationText;
    /**
     * -1 until a payment-term option sets it. The popup writes 13 for "pay until age" and 14 for
     * "pay for life".
     */
    private int paymentModeCode = -1;//缴费方式
    private LinearLayout extraInsuranceLayout;
    /**
     * Keyed by the tag of each row in extraInsuranceLayout. The delete popup removes the row and
     * its entry together, so the two stay in step.
     */
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();
    /**
     * 0 until a relation is picked. The codes come from showRelationPopup2 and do not follow the
     * order of the options.
     */
    private int relationshipCode = 0;
    private TextView paymentTermText;
    /**
     * Holds years for option 1, an age for option 2, and is reset to 0 when the entered value is
     * rejected.
     */
    private int paymentTermYears = 0;
    private TagFlowLayout tagFlowLayout;

    private PopupWindow paymentPopup,backPopup;

    /**
     * Payment-term picker. When isHuJiao is true, only option 1 (a fixed number of years) is
     * offered, because options 2 and 3 are hidden.
     */
    private void showPaymentPopup(boolean isHuJiao) {

        // A one-element array so the anonymous listeners can change the selection; a captured
        // local must be final. It starts at 1 to match the default highlighted option.
        final int[] selected_flag = new int[] {1};

        // Dismissed before the new popup is built and shown.
        paymentPopup.dismiss();
        setWindowAlpha(0.5f);

        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();

        display.getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = layoutInflater.inflate(R.layout.pop_payment_layout, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final ImageView img_btn_1 = (ImageView) contentView.findViewById(R.id.img_btn_pop_payment_1);
        final ImageView img_btn_2 = (ImageView) contentView.findViewById(R.id.img_btn_pop_payment_2);
        final ImageView img_btn_3 = (ImageView) contentView.findViewById(R.id.img_btn_pop_payment_3);

        final EditText et_tv_1 = (EditText) contentView.findViewById(R.id.et_pop_payment_1);
        final EditText et_tv_2 = (EditText) contentView.findViewById(R.id.et_pop_payment_2);

        RelativeLayout rl_btn_2 = (RelativeLayout) contentView.findViewById(R.id.rl_btn_pop_payment_2);
        RelativeLayout rl_btn_3 = (RelativeLayout) contentView.findViewById(R.id.rl_btn_pop_payment_3);


        // Let the popup take the soft keyboard and resize above it, so the year and age fields
        // stay visible while typing.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.setOutsideTouchable(false);

        // Option 1 is selected by default, so the second field starts locked until option 2 is
        // tapped.
        et_tv_2.setFocusableInTouchMode(false);
        et_tv_2.setClickable(false);
        et_tv_2.setFocusable(false);

        contentView.findViewById(R.id.img_pop_payment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the dismiss listener, which resets alpha to 1.0 before the
                // no-argument overload is called.
                popupWindow.dismiss();
                showPaymentPopup();
            }
        });
        if (isHuJiao){
            rl_btn_2.setVisibility(View.GONE);
            rl_btn_3.setVisibility(View.GONE);
        }else {
            rl_btn_2.setVisibility(View.VISIBLE);
            rl_btn_3.setVisibility(View.VISIBLE);
        }
        // Each option locks the other fields, clears their text and greys them. Only the chosen
        // option's field can then be edited and read on confirm.
        img_btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_flag[0] = 1;
                img_btn_1.setImageResource(R.drawable.blue_selece_icon);
                img_btn_2.setImageResource(R.drawable.gray_selece_icon);
                img_btn_3.setImageResource(R.drawable.gray_selece_icon);
                et_tv_1.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et_tv_2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_2.setText("");
                et_tv_1.setFocusableInTouchMode(true);
                et_tv_1.setClickable(true);
                et_tv_1.setFocusable(true);
                et_tv_2.setFocusableInTouchMode(false);
                et_tv_2.setClickable(false);
                et_tv_2.setFocusable(false);
                et_tv_1.setTextColor(Color.WHITE);
                et_tv_2.setTextColor(Color.parseColor("#999999"));
            }
        });

        img_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_flag[0] = 2;
                et_tv_1.setFocusableInTouchMode(false);
                et_tv_1.setClickable(false);
                et_tv_1.setFocusable(false);
                et_tv_2.setFocusableInTouchMode(true);
                et_tv_2.setClickable(true);
                et_tv_2.setFocusable(true);
                img_btn_1.setImageResource(R.drawable.gray_selece_icon);
                img_btn_2.setImageResource(R.drawable.blue_selece_icon);
                img_btn_3.setImageResource(R.drawable.gray_selece_icon);
                et_tv_1.setText("");
                et_tv_1.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_2.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et_tv_1.setTextColor(Color.parseColor("#999999"));
                et_tv_2.setTextColor(Color.WHITE);
            }
        });

        img_btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_flag[0] = 3;
                et_tv_1.setFocusableInTouchMode(false);
                et_tv_1.setClickable(false);
                et_tv_1.setFocusable(false);
                et_tv_2.setFocusableInTouchMode(false);
                et_tv_2.setClickable(false);
                et_tv_2.setFocusable(false);
                img_btn_1.setImageResource(R.drawable.gray_selece_icon);
                img_btn_2.setImageResource(R.drawable.gray_selece_icon);
                img_btn_3.setImageResource(R.drawable.blue_selece_icon);
                et_tv_1.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_1.setTextColor(Color.parseColor("#999999"));
                et_tv_2.setTextColor(Color.parseColor("#999999"));
                et_tv_1.setText("");
                et_tv_2.setText("");
            }
        });

        // Resets to the default state: option 1 selected and both fields emptied.
        contentView.findViewById(R.id.tv_payment_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_flag[0] = 1;
                img_btn_1.setImageResource(R.drawable.blue_selece_icon);
                img_btn_2.setImageResource(R.drawable.gray_selece_icon);
                img_btn_3.setImageResource(R.drawable.gray_selece_icon);
                et_tv_1.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et_tv_2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et_tv_1.setText("");
                et_tv_2.setText("");
                et_tv_1.setFocusableInTouchMode(true);
                et_tv_1.setClickable(true);
                et_tv_1.setFocusable(true);
                et_tv_2.setFocusableInTouchMode(false);
                et_tv_2.setClickable(false);
                et_tv_2.setFocusable(false);
                et_tv_1.setTextColor(Color.WHITE);
                et_tv_2.setTextColor(Color.parseColor("#999999"));
            }
        });

        // Confirm keeps the popup open when the value is rejected. It closes only on a valid entry
        // or on option 3.
        contentView.findViewById(R.id.tv_payment_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_flag[0] == 1) {
                    // isEmpty is checked first so parseInt never sees empty text. The accepted
                    // range is 1 to 150; for example, 20 shows "交20年", while 0 or 151 shows the
                    // toast.
                    if (et_tv_1.getText().toString().isEmpty() || Integer.parseInt(et_tv_1.getText().toString()) > 150 || Integer.parseInt(et_tv_1.getText().toString()) <= 0) {
                        showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                        // Option 1 does not touch paymentModeCode, so it keeps whatever value it
                        // had before.
                        paymentTermYears = 0;
                    } else {
                        paymentTermYears = Integer.parseInt(et_tv_1.getText().toString());
                        paymentTermText.setText("交" + paymentTermYears + "年");
                        popupWindow.dismiss();
                        setWindowAlpha(1.0f);
                    }
                } else if (selected_flag[0] == 2) {
                    // Set before validation, so paymentModeCode is 13 even when the age entered is
                    // rejected.
                    paymentModeCode = 13;
                    if (et_tv_2.getText().toString().isEmpty() || Integer.parseInt(et_tv_2.getText().toString()) > 150 || Integer.parseInt(et_tv_2.getText().toString()) <= 0) {
                        showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                        paymentTermYears = 0;
                    } else {
                        // An age of 1 to 150 is accepted; for example, 60 shows "交至60岁".
                        paymentTermYears = Integer.parseInt(et_tv_2.getText().toString());
                        paymentTermText.setText("交至" + paymentTermYears + "岁");
                        popupWindow.dismiss();
                        setWindowAlpha(1.0f);
                    }
                } else if (selected_flag[0] == 3) {
                    // Lifetime payment needs no number, so paymentTermYears keeps its previous
                    // value.
                    paymentModeCode = 14;
                    paymentTermText.setText("交至终身");
                    popupWindow.dismiss();
                    setWindowAlpha(1.0f);
                }
            }
        });
        contentView.measure(0, 0);

        setWindowAlpha(0.5f);
        // The popup must be focusable for its EditTexts to receive keyboard input and for the back
        // key to dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Restores full alpha on every dismissal, including the back key, which the individual
        // buttons do not handle.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Policy-type picker. It writes codes 1 to 5 into policyType, where 0 means nothing has been
     * chosen yet.
     */
    private void showPolicyTypePopup() {

        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();

        display.getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = layoutInflater.inflate(R.layout.pop_policy_type_list_layout, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 1;
                policyTypeText.setText("重疾险");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 2;
                policyTypeText.setText("寿险");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 3;
                policyTypeText.setText("医疗险");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 4;
                policyTypeText.setText("意外险");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 5;
                policyTypeText.setText("其他");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.measure(0, 0);

        // 在底部显示
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Confirmation for removing an additional-insurance row. view is the row removed from
     * extraInsuranceLayout, and tag carries the map key in its getTag().
     */
    private void showDeleteProductPopup(final View view, final View tag) {
        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();
        display.getWidth();
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popupwindow_product_edit_fujiaxian_delete, null);
        contentView.measure(0, 0);
        // Full-screen size, so the popup covers the whole window behind its dialog.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.findViewById(R.id.tv_product_eidt_back_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        contentView.findViewById(R.id.tv_product_eidt_back_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extraInsuranceLayout.removeView(view);
                // The key must be the same value the row was stored under, or the map keeps an
                // entry for a row that is no longer shown.
                additionalInsuranceMap.remove(tag.getTag());
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.5f);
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
     * Leave-page prompt. The popup is built once and reused, so its button listeners are bound
     * only on first creation.
     */
    private void showBackConfirmPopup() {
        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();
        display.getWidth();
        if (backPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.popupwindow_product_edit_back, null);
            contentView.measure(0, 0);
            backPopup = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentView.findViewById(R.id.tv_product_eidt_back_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel button leaves the screen without saving.
                    backPopup.dismiss();
                    setWindowAlpha(1.0f);
                    finish();
                }
            });
            contentView.findViewById(R.id.tv_product_eidt_back_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backPopup.dismiss();
                    setWindowAlpha(1.0f);
                    // Confirm saves as a draft or as a full policy depending on isDraft; the
                    // screen is not finished here.
                    if (isDraft) {
                        savePolicyDraft();
                    } else {
                        savePolicy();
                    }
                }
            });
        }
        setWindowAlpha(0.5f);
        backPopup.setFocusable(true);
        backPopup.setOutsideTouchable(false);
        // Re-set on each show because the same PopupWindow instance is reused.
        backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        backPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Relation picker. Each option writes its code into relationshipCode and its label into
     * relationText; for example, "配偶" gives 9.
     */
    private void showRelationPopup2() {

        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manage.getDefaultDisplay();

        display.getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.layout_relation_pop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.tv_pop_relation_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 7;
                relationText.setText("本人");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 5;
                relationText.setText("父亲");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 6;
                relationText.setText("母亲");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 9;
                relationText.setText("配偶");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 4;
                relationText.setText("大宝");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 8;
                relationText.setText("二宝");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.findViewById(R.id.tv_pop_relation_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 3;
                relationText.setText("三宝");
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // "Add" sets code 2 but leaves relationText unchanged, then hands over to
        // showRelationPopup. The alpha is not restored here, but the dismiss listener still resets
        // it when this popup closes.
        contentView.findViewById(R.id.tv_pop_relation_7_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationshipCode = 2;
                popupWindow.dismiss();
                showRelationPopup();
            }
        });

        contentView.findViewById(R.id.img_pop_relation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        contentView.measure(0, 0);

        // 在底部显示
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

}
