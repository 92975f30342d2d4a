package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import java.util.Map;

/**
 * Screen for entering a policy. The code here covers the popups: certificate type pickers for two
 * fields, a confirm before deleting an added insurance item, and a confirm on leaving. Every popup
 * dims the window to 0.5 alpha while open and returns it to 1 on any dismissal.
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private static final int REQUEST_CODE = 10011;

    private TextView labelText;

    /**
     * Every popup is shown against this view's window. It must be attached before any show method
     * runs.
     */
    private RelativeLayout rootLayout;

    // 被保人客户身份
    private TextView idTypeText;

    private LinearLayout containerLayout3;

    private TextView certTypeView;

    private RelativeLayout contentLayout;

    private PopupWindow backPopupWindow;

    /**
     * Removal uses the tag of the edit view passed to showDeleteItemPopup. An entry only goes away
     * if that tag equals the String key it was stored under.
     */
    private Map<String, SubmitPolicyInfoAddInsuceEntity> insuranceItems = new ArrayMap<>();

    private int currentStep = 0;

    /**
     * Stays 0 until the insured's type is picked. Then it holds 1 to 10, in the order of the ten
     * options in showIdTypePopup2.
     */
    private int insuredCertTypeCode = 0;

    /**
     * Same 0 and 1 to 10 scheme as insuredCertTypeCode, set by showPolicyTypePopup2.
     */
    private int certTypeCode = 0;


    /**
     * Picker for the insured's certificate type. It shares its layout and its code-to-label pairs
     * with showPolicyTypePopup2, so a change to one list must be made in both. For example, option
     * 5 stores 5 and shows 港澳通行证 in both.
     */
    private void showIdTypePopup2() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type, null);
        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        layout.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 1;
                idTypeText.setText("身份证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 2;
                idTypeText.setText("护照");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 3;
                idTypeText.setText("出生证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 4;
                idTypeText.setText("驾照");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 5;
                idTypeText.setText("港澳通行证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 6;
                idTypeText.setText("军官证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 7;
                idTypeText.setText("台胞证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 8;
                idTypeText.setText("警官证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 9;
                idTypeText.setText("港澳台回乡证");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insuredCertTypeCode = 10;
                idTypeText.setText("其他");
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.measure(0, 0);
        // Dim before showing. Each button restores alpha itself, and the dismiss listener below
        // restores it again for any other way out.
        setWindowAlpha(0.5f);
        // Focusable lets the popup take key events, so Back closes it and the dismiss listener
        // undims the window.
        popup.setFocusable(true);
        // Taps outside do not close the popup. The user must pick an option or press close.
        popup.setOutsideTouchable(false);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Full width, content height, pinned to the bottom of the window.
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same picker as showIdTypePopup2, but writes certTypeCode and certTypeView instead.
     */
    private void showPolicyTypePopup2() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type, null);
        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        layout.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                certTypeCode = 1;
                certTypeView.setText("身份证");
                // Only this picker recolours its label to dark grey when a type is chosen.
                // idTypeText keeps its colour.
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 2;
                certTypeView.setText("护照");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 3;
                certTypeView.setText("出生证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 4;
                certTypeView.setText("驾照");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 5;
                certTypeView.setText("港澳通行证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 6;
                certTypeView.setText("军官证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 7;
                certTypeView.setText("台胞证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 8;
                certTypeView.setText("警官证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 9;
                certTypeView.setText("港澳台回乡证");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certTypeCode = 10;
                certTypeView.setText("其他");
                certTypeView.setTextColor(Color.parseColor("#333333"));
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });
        layout.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        layout.measure(0, 0);
        setWindowAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks before deleting one added insurance item. Cancel leaves both the row and its map entry
     * in place.
     */
    private void showDeleteItemPopup(final View currentContainer, View renderEditTextView) {

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupwindow_product_edit_fujiaxian_delete, null);
        layout.measure(0, 0);


        // Covers the whole screen, so nothing behind it can be touched while it is open.
        final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        View tvCancel = layout.findViewById(R.id.tv_product_eidt_back_cancel);
        View tvConfirm = layout.findViewById(R.id.tv_product_eidt_back_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1f);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row and its map entry are removed together, so the shown rows and
                // insuranceItems stay in step.
                containerLayout3.removeView(currentContainer);

                insuranceItems.remove(renderEditTextView.getTag());
                popup.dismiss();
                setWindowAlpha(1f);


            }
        });

        setWindowAlpha(0.5f);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Centred over the root layout.
        popup.showAtLocation(rootLayout, Gravity.CENTER | Gravity.CENTER, 0, 0);
    }


    /**
     * Shown when leaving the screen. Cancel discards the input and closes the activity. Confirm
     * submits the form instead.
     */
    private void showBackConfirmPopup() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getWidth();
        // Built once and reused. The listeners are attached only on first creation, and they refer
        // to the field, which is set by then.
        if (backPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popupwindow_product_edit_back, null);
            layout.measure(0, 0);


            backPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            View tvCancel = layout.findViewById(R.id.tv_product_eidt_back_cancel);
            View tvConfirm = layout.findViewById(R.id.tv_product_eidt_back_confirm);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 放弃保存，直接finish
                    backPopupWindow.dismiss();
                    setWindowAlpha(1f);
                    // The popup is dismissed before finish(), so no window is left attached to a
                    // finishing activity.
                    finish();
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 提交保单信息
                    backPopupWindow.dismiss();
                    setWindowAlpha(1f);
                    // Dismissed and undimmed before the submit starts.
                    submitPolicyForm();

                }
            });
        }

        // The display settings and the dismiss listener are applied again on every show. The
        // result is the same each time.
        setWindowAlpha(0.5f);
        backPopupWindow.setFocusable(true);
        backPopupWindow.setOutsideTouchable(false);
        backPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        backPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        backPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        backPopupWindow.showAtLocation(rootLayout, Gravity.CENTER | Gravity.CENTER, 0, 0);
    }

}
