/*
 * Builds and shows a bottom popup where the user picks an ID document type, and the pick is
 * written into cardSlot3 and the cert4 views. The eleven rows take their titles from optionList.
 * Any type code already held in cert1TypeCode or cardSlot1 through cardSlot10 hides its matching
 * row, so that type is not offered again. A pick parses the option's value into cardSlot3, copies
 * the row's title into cert4TypeText, and shows the cert4 detail rows only for the first option.
 * The activity window is dimmed while the popup is open and set back to full opacity on every way
 * it closes.
 */
package com.velvavex.agent.activity;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.OptionsEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用人员
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Anchor for showAtLocation. Only its window token is used, so it must already be attached to
     * the activity window before the popup opens.
     */
    private LinearLayout rootLayout;
    private EditText inputField;
    private TextView hintText;
    private View englishNameDivider;
    /**
     * Label that shows the chosen document type. Each pick replaces its text with the row's title
     * and sets its color to #333333.
     */
    private TextView cert4TypeText;
    /**
     * Shown only when the first option is picked and hidden for every other option, together with
     * cert4DetailLayoutA and cert4DetailLayoutC.
     */
    private LinearLayout validityRow4;
    /**
     * Source of the popup rows. Indices 0 through 10 are read for titles and values, so it must
     * hold at least eleven entries before showPolicyTypePopup8 runs. Each getVal must parse as an
     * int, or the matching click throws NumberFormatException.
     */
    private List<OptionsEntity> optionList = new ArrayList<>();
    /**
     * Detail block that is made visible only by the first option and hidden by options two to
     * eleven.
     */
    private LinearLayout cert4DetailLayoutA;
    private LinearLayout cert4DetailLayoutC;
    //证件类型判断变量
    private int cardSlot1 = -1;
    /**
     * Like the other slots, -1 means no type is chosen. That value matches no case in the popup's
     * switches, so it hides no row.
     */
    private int cardSlot2 = -1;
    /**
     * Written by every row click in showPolicyTypePopup8, and also read by that popup's own hiding
     * switch. Reopening the popup therefore hides the type this slot chose last time.
     */
    private int cardSlot3 = -1;
    private int cardSlot4 = -1;
    private int cardSlot5 = -1;
    private int cardSlot6 = -1;
    private int cardSlot7 = -1;
    private int cardSlot8 = -1;
    private int cardSlot9 = -1;
    private int cardSlot10 = -1;
    /**
     * Read like the cardSlot fields by the popup's first switch. It starts at -1, so it hides
     * nothing until a code is stored in it.
     */
    private int cert1TypeCode = -1;

    /**
     * 证件类型选择器弹窗
     */
    private void showPolicyTypePopup8() {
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
                cert4DetailLayoutA.setVisibility(View.VISIBLE);
                validityRow4.setVisibility(View.VISIBLE);
                cert4DetailLayoutC.setVisibility(View.VISIBLE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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
                cert4DetailLayoutA.setVisibility(View.GONE);
                validityRow4.setVisibility(View.GONE);
                cert4DetailLayoutC.setVisibility(View.GONE);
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

}
