package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;

public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private static final int REQUEST_CODE = 10011;
    private RelativeLayout rootLayout;
    private TextView genderText;
    private TextView insured2Text;
    private RelativeLayout containerLayout2;
    private TextView noteText;
    private RelativeLayout containerLayout3;
    private TextView paymentText;
    private TagFlowLayout tagFlowLayout;

    /**
     * -1 means no payment type has been chosen yet.
     */
    private int payType = -1; //1一次交,2年交,3季交,4月交,5半年交,6不定期交
    /**
     * -1 means no term unit has been chosen yet. It is set only when the term popup is confirmed
     * in state 1 or 2.
     */
    private int paymentTermType = -1; //1年,2岁
    /**
     * 0 means no term. It is reset to 0 for a single payment and whenever a term entry is
     * rejected.
     */
    private int paymentTermNum = 0;
    private PopupWindow paymentTypePopup;

    /**
     * Full-screen dialog with no title showing an example image. Tapping the image closes it.
     */
    private void showExampleDialog(){
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_img_example,null);
        dialog.setContentView(rootView);

        dialog.show();
        ImageView imgDialogExample = (ImageView) rootView.findViewById(R.id.img_dialog_example);
        imgDialogExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Popup for typing a free-text relation. It has no dismiss listener, so only the cancel and
     * confirm buttons restore the screen alpha.
     */
    private void showRelationPopup(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int pWidth = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater [] = new LayoutInflater[]{(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)};
        View pView = inflater[0].inflate(R.layout.popupwindow_relation_policy, null, false);

        final PopupWindow popupWindow = new PopupWindow(pView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final EditText etPopOtherrelation = (EditText) pView.findViewById(R.id.et_pop_otherrelation);
        View imgDelter = pView.findViewById(R.id.img_pop_otherrelation_delter);
        imgDelter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPopOtherrelation.setText("");
            }
        });

        View tvCancel = pView.findViewById(R.id.tv_pop_otherrelation_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        View tvConfirm = pView.findViewById(R.id.tv_pop_otherrelation_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                // The text is copied as typed; an empty field sets an empty label.
                insured2Text.setText(etPopOtherrelation.getText().toString());
            }
        });

        pView.measure(0, 0);
        setWindowAlpha(0.5f);
        // Focusable so the EditText can take input. INPUT_METHOD_NEEDED and ADJUST_RESIZE keep the
        // soft keyboard from covering the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER,0,0);
    }

    /**
     * Bottom sheet for choosing payType. Every choice except 一次交清 goes on to the term popup. That
     * popup holds the only path that stores a term.
     */
    private void showPaymentTypePopup(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int pWidth = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pView = inflater.inflate(R.layout.pop_payment_list_layout, null, false);

        paymentTypePopup = new PopupWindow(pView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        View tvYear = pView.findViewById(R.id.tv_pop_payment_1);
        tvYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes follow the comment on payType. genderText is the field that shows the
                // chosen payment-type label.
                payType = 2;
                genderText.setText("年交");
                showPaymentDetailPopup(false);
            }
        });

        View tvHalfYear = pView.findViewById(R.id.tv_pop_payment_2);
        tvHalfYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 5;
                genderText.setText("半年交");
                showPaymentDetailPopup(false);
            }
        });

        View tvSeason = pView.findViewById(R.id.tv_pop_payment_3);
        tvSeason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 3;
                genderText.setText("季交");
                showPaymentDetailPopup(false);
            }
        });

        View tvMonth = pView.findViewById(R.id.tv_pop_payment_4);
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 4;
                genderText.setText("月交");
                showPaymentDetailPopup(false);
            }
        });

        View tvOneTime = pView.findViewById(R.id.tv_pop_payment_5);
        tvOneTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single payment has no term. paymentTermNum is set to 0 and the note text is
                // emptied instead of opening the term popup.
                payType = 1;
                genderText.setText("一次交清");
                paymentTermNum = 0;
                noteText.setText("");
                paymentTypePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        View tvNoLimit = pView.findViewById(R.id.tv_pop_payment_6);
        tvNoLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 6;
                genderText.setText("不定期交");
                showPaymentDetailPopup(true);
            }
        });

        View imgClose = pView.findViewById(R.id.img_pop_payment_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentTypePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        pView.measure(0, 0);
        setWindowAlpha(0.5f);
        paymentTypePopup.setFocusable(true);
        paymentTypePopup.setOutsideTouchable(false);
        paymentTypePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        paymentTypePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Any dismissal, including the one in showPaymentDetailPopup, brings the alpha back to
        // 1.0.
        paymentTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        paymentTypePopup.showAtLocation(rootLayout, Gravity.BOTTOM,0,0);
    }

    /**
     * Replaces the payment-type popup with a term popup. isOnTime is true only for 不定期交 and hides
     * rows rl2 and rl3. state[0] is 1 for a term in years (et1), 2 for paying up to an age (et2),
     * and 3 when neither field is editable.
     */
    private void showPaymentDetailPopup(boolean isOnTime){
        // A one-element array, so the anonymous listeners can change the selection. It starts at 1
        // to match et1 being the editable field when the popup opens.
        final int [] state = {-1};
        state[0] = 1;
        // Dismissing fires that popup's dismiss listener, which restores alpha to 1.0. The next
        // line dims again so the screen stays dark while this popup is built.
        paymentTypePopup.dismiss();
        setWindowAlpha(0.5f);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int pWidth = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pView = inflater.inflate(R.layout.pop_payment_layout, null, false);

        final PopupWindow pop = new PopupWindow(pView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final ImageView imgBtn1 = (ImageView) pView.findViewById(R.id.img_btn_pop_payment_1);
        final ImageView imgBtn2 = (ImageView) pView.findViewById(R.id.img_btn_pop_payment_2);
        final ImageView imgBtn3 = (ImageView) pView.findViewById(R.id.img_btn_pop_payment_3);
        final EditText et1 = (EditText) pView.findViewById(R.id.et_pop_payment_1);
        final EditText et2 = (EditText) pView.findViewById(R.id.et_pop_payment_2);
        final RelativeLayout rl2 = (RelativeLayout) pView.findViewById(R.id.rl_btn_pop_payment_2);
        final RelativeLayout rl3 = (RelativeLayout) pView.findViewById(R.id.rl_btn_pop_payment_3);

        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setOutsideTouchable(false);

        // et2 starts locked because the popup opens with state 1, where only et1 takes input.
        et2.setFocusableInTouchMode(false);
        et2.setClickable(false);
        et2.setFocusable(false);

        View imgBack = pView.findViewById(R.id.img_pop_payment_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type popup is rebuilt from scratch. payType and genderText keep the value
                // already chosen until another type is tapped.
                pop.dismiss();
                showPaymentTypePopup();
            }
        });

        if (isOnTime){    //不定期向隐藏掉相关编辑框
            rl2.setVisibility(View.GONE);
            rl3.setVisibility(View.GONE);
        }else {
            rl2.setVisibility(View.VISIBLE);
        }

        // Years mode: et1 becomes editable and highlighted. et2 is cleared and locked, so only one
        // of the two values can be filled at a time.
        imgBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state[0] = 1;
                imgBtn1.setImageResource(R.drawable.icon_xuan);
                imgBtn2.setImageResource(R.drawable.icon_weixuan);
                imgBtn3.setImageResource(R.drawable.icon_weixuan);
                et1.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et2.setText("");
                et1.setFocusableInTouchMode(true);
                et1.setClickable(true);
                et1.setFocusable(true);
                et2.setFocusableInTouchMode(false);
                et2.setClickable(false);
                et2.setFocusable(false);
                et1.setTextColor(0xFFFFFFFF);
                et2.setTextColor(Color.parseColor("#999999"));
            }
        });

        // Age mode: the mirror of the years button. et1 is cleared and locked, and et2 becomes
        // editable.
        imgBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state[0] = 2;
                et1.setFocusableInTouchMode(false);
                et1.setClickable(false);
                et1.setFocusable(false);
                et2.setFocusableInTouchMode(true);
                et2.setClickable(true);
                et2.setFocusable(true);
                imgBtn1.setImageResource(R.drawable.icon_weixuan);
                imgBtn2.setImageResource(R.drawable.icon_xuan);
                imgBtn3.setImageResource(R.drawable.icon_weixuan);
                et1.setText("");
                et1.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et2.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et1.setTextColor(Color.parseColor("#999999"));
                et2.setTextColor(0xFFFFFFFF);
            }
        });

        // Neither field is editable in this mode, and both are emptied.
        imgBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state[0] = 3;
                et1.setFocusableInTouchMode(false);
                et1.setClickable(false);
                et1.setFocusable(false);
                et2.setFocusableInTouchMode(false);
                et2.setClickable(false);
                et2.setFocusable(false);
                imgBtn1.setImageResource(R.drawable.icon_weixuan);
                imgBtn2.setImageResource(R.drawable.icon_weixuan);
                imgBtn3.setImageResource(R.drawable.icon_xuan);
                et1.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et1.setTextColor(Color.parseColor("#999999"));
                et2.setTextColor(Color.parseColor("#999999"));
                et1.setText("");
                et2.setText("");
            }
        });

        // Clearing returns to the opening state: years mode with both fields empty.
        View tvClear = pView.findViewById(R.id.tv_payment_clear);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state[0] = 1;
                imgBtn1.setImageResource(R.drawable.icon_xuan);
                imgBtn2.setImageResource(R.drawable.icon_weixuan);
                imgBtn3.setImageResource(R.drawable.icon_weixuan);
                et1.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                et2.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
                et1.setText("");
                et2.setText("");
                et1.setFocusableInTouchMode(true);
                et1.setClickable(true);
                et1.setFocusable(true);
                et2.setFocusableInTouchMode(false);
                et2.setClickable(false);
                et2.setFocusable(false);
                et1.setTextColor(0xFFFFFFFF);
                et2.setTextColor(Color.parseColor("#999999"));
            }
        });

        View tvConfirm = pView.findViewById(R.id.tv_payment_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only states 1 and 2 write a term. A value from 1 to 150 inclusive is kept, e.g.
                // "20" in state 1 gives paymentTermType 1 and "20年", and "60" in state 2 gives
                // paymentTermType 2 and "交至60岁". Anything else shows a toast, resets
                // paymentTermNum to 0 and leaves the popup open.
                if (state[0] == 1){
                    // isEmpty is checked first, and && short-circuits, so parseInt is never
                    // reached for an empty field.
                    if(!et1.getText().toString().isEmpty() && Integer.parseInt(et1.getText().toString()) <= 150 && Integer.parseInt(et1.getText().toString()) > 0){
                        paymentTermType = 1;
                        paymentTermNum = Integer.parseInt(et1.getText().toString());
                        noteText.setText(paymentTermNum + "年");
                        noteText.setTextColor(Color.parseColor("#333333"));

                        pop.dismiss();
                        setWindowAlpha(1.0f);
                    }else{
                        showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                        paymentTermNum = 0;
                    }
                }else if (state[0] == 2){
                    // Set before validation, so a rejected age still leaves paymentTermType at 2.
                    paymentTermType = 2;
                    if(!et2.getText().toString().isEmpty() && Integer.parseInt(et2.getText().toString()) <= 150 && Integer.parseInt(et2.getText().toString()) > 0){
                        paymentTermNum = Integer.parseInt(et2.getText().toString());
                        noteText.setText("交至"+ paymentTermNum + "岁");
                        noteText.setTextColor(Color.parseColor("#333333"));

                        pop.dismiss();
                        setWindowAlpha(1.0f);
                    }else{
                        showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
                        paymentTermNum = 0;
                    }
                }

            }
        });

        pView.measure(0, 0);
        setWindowAlpha(0.5f);
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Restores the screen alpha however the popup closes, including the dismiss calls in the
        // confirm branches.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        pop.showAtLocation(rootLayout, Gravity.CENTER,0,0);
    }


}
