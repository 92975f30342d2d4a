package com.velvavex.agent.activity;
import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.picker.adapter.CityListAdapter;
import java.util.Map;

/**
 * This screen collects policy details. The policy type, payment term and insured relation are
 * picked in popups, and additional insurance entries are added to additionalsContainer.
 */
public class UploadPolicyActivity2 extends BaseFragmentActivity implements
        View.OnClickListener, CityListAdapter.TagSelectListener {
    //页面根布局
    private RelativeLayout rootLayout;
    private TextView titleText;
    private int policyType = 0;//1重疾险,2:寿险,3:医疗险,4:意外险,5:其他
    private int paymentMode = -1;//缴费方式 13:交至指定年龄,14:交至终身
    /**
     * This holds the additional insurance entries, keyed by the tag of each entry's view.
     * showDeleteProductPopup removes an entry under that same key.
     */
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();
    private TextView policyTypeText,paymentTermText;
    private PopupWindow paymentPopup;
    public static String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private TagFlowLayout tagFlowLayout;
    private RelativeLayout contentLayout2;
    //缴纳期数/年限/交至多少岁
    private int paymentTermYears = 0;
    //添加附加险模块布局
    private LinearLayout additionalsContainer;
    //投保关系
    private TextView relationshipText;
    //返回确认弹框
    private PopupWindow backPopup;
    /**
     * While this is true, confirming the back popup calls updatePolicy; otherwise it calls
     * submitCarPolicy.
     */
    private boolean editMode = true;
    //投保关系
    private int relationType = 0;


    /**
     * This shows the payment term popup with three options: years, pay to an age, or lifelong. The
     * confirmed choice is written to paymentTermYears, paymentMode and paymentTermText.
     */
    private void showPaymentPopup(boolean paymentDuration200) {
        // 当前交费方式的选择情况
        final int[] choicePaymentMethodPopupWhich = {1};
        // This closes paymentPopup before building the new window, so the two are not shown
        // together.
        paymentPopup.dismiss();
        setWindowAlpha(0.5f);//添加透明度
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater_history = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater_history.inflate(
                R.layout.pop_payment_layout, null);
        final PopupWindow payMentPopuplistPopupWindow = new PopupWindow(
                popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView method1Image = (ImageView)popupWindowView.findViewById(R.id.img_btn_pop_payment_1);
        final ImageView method2Image=(ImageView)popupWindowView.findViewById(R.id.img_btn_pop_payment_2);
        final ImageView method3Image=(ImageView)popupWindowView.findViewById(R.id.img_btn_pop_payment_3);
        //年交
        final EditText method1Text=(EditText)popupWindowView.findViewById(R.id.et_pop_payment_1);
        //交至XX岁
        final EditText method2Text=(EditText)popupWindowView.findViewById(R.id.et_pop_payment_2);
        RelativeLayout tvPop2=(RelativeLayout)popupWindowView.findViewById(R.id.rl_btn_pop_payment_2);
        RelativeLayout tvPop3=(RelativeLayout)popupWindowView.findViewById(R.id.rl_btn_pop_payment_3);
        // These settings let the soft keyboard open for the EditTexts and resize the popup instead
        // of covering it.
        payMentPopuplistPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        payMentPopuplistPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        payMentPopuplistPopupWindow.setOutsideTouchable(false);
        // Option 1 is preselected, so the age field starts locked. Only the selected option's
        // field accepts input.
        method2Text.setFocusableInTouchMode(false);
        method2Text.setClickable(false);
        method2Text.setFocusable(false);
        //点击返回时，关闭popupWindow
        popupWindowView.findViewById(R.id.img_pop_payment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back closes this popup and reopens the payment mode chooser through
                // showPaymentModePopup.
                payMentPopuplistPopupWindow.dismiss();
                showPaymentModePopup();
            }
        });
        // When paymentDuration200 is true, only the number-of-years option is offered. The
        // pay-to-age and lifelong rows are hidden.
        if(paymentDuration200){
            tvPop2.setVisibility(View.GONE);
            tvPop3.setVisibility(View.GONE);
        }else{
            tvPop2.setVisibility(View.VISIBLE);
            tvPop3.setVisibility(View.VISIBLE);
        }
        method1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePaymentMethodPopupWhich[0] =1;
                method1Image.setImageResource(R.drawable.blue_selece_icon);
                method2Image.setImageResource(R.drawable.gray_selece_icon);
                method3Image.setImageResource(R.drawable.gray_selece_icon);
                method1Text.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                method2Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                // Clearing the unselected field keeps a stale value from being shown next to the
                // active option.
                method2Text.setText("");
                method1Text.setFocusableInTouchMode(true);
                method1Text.setClickable(true);
                method1Text.setFocusable(true);
                method2Text.setFocusableInTouchMode(false);
                method2Text.setClickable(false);
                method2Text.setFocusable(false);
                method1Text.setTextColor(Color.WHITE);
                method2Text.setTextColor(Color.parseColor("#999999"));
            }
        });
        method2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePaymentMethodPopupWhich[0] =2;
                method1Text.setFocusableInTouchMode(false);
                method1Text.setClickable(false);
                method1Text.setFocusable(false);
                method2Text.setFocusableInTouchMode(true);
                method2Text.setClickable(true);
                method2Text.setFocusable(true);
                method1Image.setImageResource(R.drawable.gray_selece_icon);
                method2Image.setImageResource(R.drawable.blue_selece_icon);
                method3Image.setImageResource(R.drawable.gray_selece_icon);
                method1Text.setText("");
                method1Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                method2Text.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                method1Text.setTextColor(Color.parseColor("#999999"));
                method2Text.setTextColor(Color.WHITE);
            }
        });
        method3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePaymentMethodPopupWhich[0] =3;
                method1Text.setFocusableInTouchMode(false);
                method1Text.setClickable(false);
                method1Text.setFocusable(false);
                method2Text.setFocusableInTouchMode(false);
                method2Text.setClickable(false);
                method2Text.setFocusable(false);
                method1Image.setImageResource(R.drawable.gray_selece_icon);
                method2Image.setImageResource(R.drawable.gray_selece_icon);
                method3Image.setImageResource(R.drawable.blue_selece_icon);
                method1Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                method2Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                method1Text.setTextColor(Color.parseColor("#999999"));
                method2Text.setTextColor(Color.parseColor("#999999"));
                method1Text.setText("");
                method2Text.setText("");
            }
        });
        /*
         * 清除当前选择的交费方式 method1Image 默认为当前选择项
         */
        popupWindowView.findViewById(R.id.tv_payment_clear)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing returns to the default state, with option 1 selected and both
                        // fields empty.
                        choicePaymentMethodPopupWhich[0] = 1;
                        method1Image.setImageResource(R.drawable.blue_selece_icon);
                        method2Image.setImageResource(R.drawable.gray_selece_icon);
                        method3Image.setImageResource(R.drawable.gray_selece_icon);
                        method1Text.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                        method2Text.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                        method1Text.setText("");
                        method2Text.setText("");
                        method1Text.setFocusableInTouchMode(true);
                        method1Text.setClickable(true);
                        method1Text.setFocusable(true);
                        method2Text.setFocusableInTouchMode(false);
                        method2Text.setClickable(false);
                        method2Text.setFocusable(false);
                        method1Text.setTextColor(Color.WHITE);
                        method2Text.setTextColor(Color.parseColor("#999999"));
                    }
                });
        popupWindowView.findViewById(R.id.tv_payment_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the field of the selected option is read, and it must be 1 to 150
                        // inclusive. For example, "20" with option 1 gives paymentTermYears = 20
                        // and the label "交20年". "0", "151" or an empty field shows the toast,
                        // resets paymentTermYears to 0 and keeps the popup open.
                        if (choicePaymentMethodPopupWhich[0] == 1) {
                            if(!method1Text.getText().toString().isEmpty() && (Integer.parseInt(method1Text.getText().toString())<=150
                                    && Integer.parseInt(method1Text.getText().toString())>0 )){
                                paymentTermYears = Integer.parseInt(method1Text.getText().toString());
                                paymentTermText.setText("交"+paymentTermYears+"年");
                                payMentPopuplistPopupWindow.dismiss();
                                setWindowAlpha(1);
                            }else{
                                showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                                paymentTermYears=0;
                            }
                        } else if (choicePaymentMethodPopupWhich[0] == 2) {
                            // paymentMode is set to 13 before the age is validated, so it stays 13
                            // even when the entered age is rejected. Option 1 leaves paymentMode
                            // as it was.
                            paymentMode = 13;
                            if(!method2Text.getText().toString().isEmpty() && (Integer.parseInt(method2Text.getText().toString())<=150
                                    && Integer.parseInt(method2Text.getText().toString())>0 )){
                                paymentTermYears = Integer.parseInt(method2Text.getText().toString());
                                paymentTermText.setText("交至"+paymentTermYears+"岁");
                                payMentPopuplistPopupWindow.dismiss();
                                setWindowAlpha(1);
                            }else{
                                showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                                paymentTermYears=0;
                            }
                        } else if (choicePaymentMethodPopupWhich[0] == 3) {
                            // Lifelong payment needs no number, so paymentTermYears keeps whatever
                            // value it held before.
                            paymentMode = 14;
                            // Unlike options 1 and 2, this choice needs no validation and closes
                            // at once.
                            paymentTermText.setText("交至终身");
                            payMentPopuplistPopupWindow.dismiss();
                            setWindowAlpha(1);
                        }
                    }
                });
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        setWindowAlpha(0.5f);
        // The popup must be focusable for the EditTexts to take typing and for the back key to
        // dismiss it.
        payMentPopuplistPopupWindow.setFocusable(true);
        payMentPopuplistPopupWindow.setOutsideTouchable(false);
        // Every way of dismissing the popup, including the back key, restores full window alpha.
        // Without this the screen would stay dimmed.
        payMentPopuplistPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        payMentPopuplistPopupWindow.showAtLocation(rootLayout,
                Gravity.CENTER, 0, 0);
    }
    /**
     * The codes set here are 1 to 5, matching the policyType field comment. This popup is anchored
     * at the bottom of rootLayout.
     */
    private void showPolicyTypePopup(){
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater_history = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater_history.inflate(
                R.layout.pop_policy_type_list_layout, null);
        final PopupWindow policyTypeWindow = new PopupWindow(
                popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 1;
                policyTypeText.setText("重疾险");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 2;
                policyTypeText.setText("寿险");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 3;
                policyTypeText.setText("医疗险");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 4;
                policyTypeText.setText("意外险");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyType = 5;
                policyTypeText.setText("其他");
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyTypeWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        setWindowAlpha(0.5f);
        policyTypeWindow.setFocusable(true);
        policyTypeWindow.setOutsideTouchable(false);
        policyTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        policyTypeWindow.showAtLocation(rootLayout,
                Gravity.BOTTOM, 0, 0);
    }
    /**
     * This asks before deleting an additional insurance entry. tagView is the row removed from
     * additionalsContainer, and addiInuEntity carries the map key in its tag.
     */
    private void showDeleteProductPopup(final View tagView,final View addiInuEntity){
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater_history = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater_history.inflate(
                R.layout.popupwindow_product_edit_fujiaxian_delete, null);
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        // This local backPopup hides the field of the same name. The delete popup is created fresh
        // on every call and never replaces the cached back-confirm popup.
        final PopupWindow backPopup = new PopupWindow(
                popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowView.findViewById(R.id.tv_product_eidt_back_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopup.dismiss();
                setWindowAlpha(1.0F);
            }
        });
        popupWindowView.findViewById(R.id.tv_product_eidt_back_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                additionalsContainer.removeView(tagView);
                // The map key is the tag of addiInuEntity, so it must be the same key the entry
                // was stored under. If the key is absent, remove does nothing, but the view is
                // still taken out of the container.
                additionalInsuranceMap.remove(addiInuEntity.getTag());
                backPopup.dismiss();
                setWindowAlpha(1.0F);
            }
        });

        setWindowAlpha(0.5F);
        backPopup.setFocusable(true);
        backPopup.setOutsideTouchable(false);
        backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        backPopup.showAtLocation(rootLayout,
                Gravity.CENTER, 0, 0);
    }
    /**
     * 后退键
     */
    private void showBackConfirmPopup(){
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        // The back-confirm popup is built once and reused. Its listeners read editMode when
        // clicked, not when built, so later changes to editMode still decide between updatePolicy
        // and submitCarPolicy.
        if(backPopup==null){
            LayoutInflater inflater_history = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupWindowView = inflater_history.inflate(
                    R.layout.popupwindow_product_edit_back, null);
            popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            backPopup = new PopupWindow(
                    popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindowView.findViewById(R.id.tv_product_eidt_back_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backPopup.dismiss();
                    setWindowAlpha(1.0F);
                    // Cancel here leaves the screen without saving, not just the popup.
                    finish();
                }
            });
            popupWindowView.findViewById(R.id.tv_product_eidt_back_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backPopup.dismiss();
                    setWindowAlpha(1.0F);
                    if (editMode) {
                        updatePolicy();
                    } else {
                        submitCarPolicy();
                    }
                }
            });
        }

        setWindowAlpha(0.5F);
        backPopup.setFocusable(true);
        backPopup.setOutsideTouchable(false);
        // The dismiss listener is set again on every show, so the reused popup always restores
        // alpha.
        backPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        backPopup.showAtLocation(rootLayout,
                Gravity.CENTER, 0, 0);
    }
    /**
     * The relation codes do not follow the list order. 本人=7, 父亲=5, 母亲=6, 配偶=9, 大宝=4, 二宝=8, 三宝=3,
     * and a custom relation is 2. Change a code here only together with whatever reads
     * relationType.
     */
    private void showRelationPopup(){
        WindowManager wm =  (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater_history = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater_history.inflate(
                R.layout.layout_relation_pop, null);
        final PopupWindow relationPopupWindow = new PopupWindow(
                popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowView.findViewById(R.id.tv_pop_relation_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 7;
                relationshipText.setText("本人");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 5;
                relationshipText.setText("父亲");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 6;
                relationshipText.setText("母亲");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 9;
                relationshipText.setText("配偶");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 4;
                relationshipText.setText("大宝");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 8;
                relationshipText.setText("二宝");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationType = 3;
                relationshipText.setText("三宝");
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.findViewById(R.id.tv_pop_relation_7_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // relationType becomes 2 before the custom popup is filled in. The label is not
                // set here and is left to showCustomRelationPopup.
                relationType = 2;
                relationPopupWindow.dismiss();
                showCustomRelationPopup();
            }
        });
        popupWindowView.findViewById(R.id.img_pop_relation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationPopupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        setWindowAlpha(0.5f);
        relationPopupWindow.setFocusable(true);
        relationPopupWindow.setOutsideTouchable(false);
        relationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        relationPopupWindow.showAtLocation(rootLayout,
                Gravity.BOTTOM, 0, 0);
    }
}
