/*
 * Shows a bottom popup listing eleven document-type options taken from optionList, and records the
 * one the user taps. Before showing, it hides every row whose code is already held by
 * cert1TypeCode or any of the ten cardSlot fields, so one type cannot be used twice. Tapping a row
 * writes that option's parsed code into cardSlot7, copies the row's title into cert8TypeText, and
 * shows or hides the cert8 layouts. Every way out of the popup passes 1 to setWindowAlpha, undoing
 * the 0.5 set before it opens. optionList must already hold at least eleven entries before
 * showPolicyTypePopup11 runs.
 */
package com.velvavex.agent.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Screen state for adding a role: the chosen document-type codes live in int fields, and the popup
 * method reads all of them but writes only cardSlot7.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Anchor view passed to showAtLocation; only its window is used, since the popup is placed at
     * the screen bottom with zero offsets.
     */
    private LinearLayout rootLayout;

    /**
     * Shown only when the first popup row is picked, and hidden for the other ten rows.
     */
    private LinearLayout cert8Layout;
    private TextView certErrorText2;
    /**
     * Gets the tapped row's title, and its color is set to #333333 on every pick.
     */
    private TextView cert8TypeText;//所选证件类型的text

    private EditText inputText;
    private TextView hintText;

    /**
     * Starts empty, so showPolicyTypePopup11 throws IndexOutOfBoundsException unless at least
     * eleven entries are added first. Indexes 0 to 10 map one-to-one onto popup rows 1 to 11:
     * getTitle() is shown as row text and getVal() must parse as an int or the click throws
     * NumberFormatException.
     */
    private List<OptionsEntity> optionList=new ArrayList<>();

    /**
     * Each slot holds a chosen type code, and -1 means nothing chosen. That value matches no case
     * in the popup's switches, so an empty slot hides no row.
     */
    private int cardSlot1 = -1;
    private int cardSlot2 = -1;
    private int cardSlot3 = -1;
    private int cardSlot4 = -1;
    private int cardSlot5 = -1;
    private int cardSlot6 = -1;
    /**
     * The only slot the popup writes: every row click overwrites it with that option's parsed
     * code.
     */
    private int cardSlot7 = -1;
    private int cardSlot8 = -1;
    private int cardSlot9 = -1;
    private int cardSlot10 = -1;

    /**
     * Shown together with cert8Layout only for the first row, and hidden for every other row.
     */
    private LinearLayout cert8DetailLayoutA;
    private LinearLayout cert8DetailLayoutB;


    /**
     * Read by the popup with the same code-to-row table as the cardSlot fields, so its type is
     * also hidden from the list.
     */
    private int cert1TypeCode = -1;//证件类型1code


    /**
     * Builds the popup on each call, so the hidden rows are always worked out from the current
     * field values. It has no cached state, and a popup that is still open is left alone rather
     * than reused.
     */
    private void showPolicyTypePopup11() {
        // 获取屏幕宽度
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout params are dropped. The popup size
        // comes from the PopupWindow constructor below instead: full width, content height.
        View view = inflater.inflate(
                R.layout.pop_policy_type_list_layout_id_type_new, null);

        // All eleven ids must exist in the inflated layout; a missing one leaves a null that fails
        // at the setText calls below.
        TextView type1Text = view.findViewById(R.id.tv_pop_policytype_1);
        TextView type2Text = view.findViewById(R.id.tv_pop_policytype_2);
        TextView type3Text = view.findViewById(R.id.tv_pop_policytype_3);
        TextView type4Text = view.findViewById(R.id.tv_pop_policytype_4);
        TextView type5Text = view.findViewById(R.id.tv_pop_policytype_5);
        TextView type6Text = view.findViewById(R.id.tv_pop_policytype_6);
        TextView type7Text = view.findViewById(R.id.tv_pop_policytype_7);
        TextView type8Text = view.findViewById(R.id.tv_pop_policytype_8);
        TextView type9Text = view.findViewById(R.id.tv_pop_policytype_9);
        TextView type10Text = view.findViewById(R.id.tv_pop_policytype_10);
        TextView type11Text = view.findViewById(R.id.tv_pop_policytype_11);

        // Row n shows the title at index n-1. get(10) is the highest index read, so a list of ten
        // or fewer entries fails here before anything is shown.
        type1Text.setText(optionList.get(0).getTitle());
        type2Text.setText(optionList.get(1).getTitle());
        type3Text.setText(optionList.get(2).getTitle());
        type4Text.setText(optionList.get(3).getTitle());
        type5Text.setText(optionList.get(4).getTitle());
        type6Text.setText(optionList.get(5).getTitle());
        type7Text.setText(optionList.get(6).getTitle());
        type8Text.setText(optionList.get(7).getTitle());
        type9Text.setText(optionList.get(8).getTitle());
        type10Text.setText(optionList.get(9).getTitle());
        type11Text.setText(optionList.get(10).getTitle());

        // 隐藏已被选用的证件类型
        switch (cert1TypeCode){
            // The table is not in row order. Codes 1 to 3 hide rows 1 to 3, codes 4 to 10 hide
            // rows 5 to 11, and code 11 hides row 4. For example cert1TypeCode 4 hides type5Text,
            // and 11 hides type4Text.
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                // Code 4 skips row 4 and hides row 5; from here each code hides the row one past
                // its number.
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                // Code 11 wraps back to row 4, the one row the shifted cases above never reach.
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Same table as for cert1TypeCode. Each switch only ever sets GONE and never VISIBLE, so
        // hidden rows add up across all eleven switches. Two fields with the same code just hide
        // the same row twice.
        switch (cardSlot1){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }



        // Second slot, same mapping; e.g. cardSlot2 = 7 hides type8Text.
        switch (cardSlot2){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }



        // Third slot, same mapping; e.g. cardSlot3 = 1 hides type1Text.
        switch (cardSlot3){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Fourth slot, same mapping; codes outside 1 to 11, including -1, fall to default and hide
        // nothing.
        switch (cardSlot4){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Fifth slot, same mapping; e.g. cardSlot5 = 10 hides type11Text.
        switch (cardSlot5){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Sixth slot, same mapping; e.g. cardSlot6 = 11 hides type4Text.
        switch (cardSlot6){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // cardSlot7 is the slot this popup writes, so on reopening its current pick is hidden too.
        // The user can change it only to a type not already shown in the list's hidden set.
        switch (cardSlot7){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Eighth slot, same mapping; e.g. cardSlot8 = 5 hides type6Text.
        switch (cardSlot8){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        // Ninth slot, same mapping; e.g. cardSlot9 = 2 hides type2Text.
        switch (cardSlot9){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Tenth and last slot, so after this switch the visible rows are exactly the codes held by
        // none of the eleven fields.
        switch (cardSlot10){
            case 1:
                type1Text.setVisibility(View.GONE);
                break;
            case 2:
                type2Text.setVisibility(View.GONE);
                break;
            case 3:
                type3Text.setVisibility(View.GONE);
                break;
            case 4:
                type5Text.setVisibility(View.GONE);
                break;
            case 5:
                type6Text.setVisibility(View.GONE);
                break;
            case 6:
                type7Text.setVisibility(View.GONE);
                break;
            case 7:
                type8Text.setVisibility(View.GONE);
                break;
            case 8:
                type9Text.setVisibility(View.GONE);
                break;
            case 9:
                type10Text.setVisibility(View.GONE);
                break;
            case 10:
                type11Text.setVisibility(View.GONE);
                break;
            case 11:
                type4Text.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Declared final because the row and close listeners below capture it in order to dismiss
        // it.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 取得popupwindow中的控件对象及加以操作
        view.findViewById(R.id.tv_pop_policytype_1)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 1 stores the code parsed from index 0. For example, a getVal() of
                        // "1" sets cardSlot7 to 1, and the next opening then hides type1Text
                        // through case 1.
                        cardSlot7 = Integer.parseInt(optionList.get(0).getVal());
                        cert8TypeText.setText(type1Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        // Row 1 is the only choice that makes the two detail layouts and
                        // cert8Layout visible; all other rows set these three to GONE.
                        cert8DetailLayoutA.setVisibility(View.VISIBLE);
                        cert8DetailLayoutB.setVisibility(View.VISIBLE);
                        cert8Layout.setVisibility(View.VISIBLE);
                        // Dismissing also fires the dismiss listener set below, so the alpha is
                        // reset to 1 twice, with the same result.
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_2)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 2 stores the code at index 1 and hides all cert8 layouts, undoing an
                        // earlier row 1 pick.
                        cardSlot7 = Integer.parseInt(optionList.get(1).getVal());
                        cert8TypeText.setText(type2Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_3)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 3 stores the code at index 2; layouts hidden as for row 2.
                        cardSlot7 = Integer.parseInt(optionList.get(2).getVal());
                        cert8TypeText.setText(type3Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_4)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 4 reads index 3. Under the hide table, that row stands for code 11,
                        // so this entry's getVal() is expected to parse to 11 for the row to hide
                        // itself on the next opening.
                        cardSlot7 = Integer.parseInt(optionList.get(3).getVal());
                        cert8TypeText.setText(type4Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_5)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 5 reads index 4, whose code the hide table expects to be 4.
                        cardSlot7 = Integer.parseInt(optionList.get(4).getVal());
                        cert8TypeText.setText(type5Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_6)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 6 reads index 5, expected code 5 under the hide table.
                        cardSlot7 = Integer.parseInt(optionList.get(5).getVal());
                        cert8TypeText.setText(type6Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_7)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 7 reads index 6, expected code 6.
                        cardSlot7 = Integer.parseInt(optionList.get(6).getVal());
                        cert8TypeText.setText(type7Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_8)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 8 reads index 7, expected code 7.
                        cardSlot7 = Integer.parseInt(optionList.get(7).getVal());
                        cert8TypeText.setText(type8Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_9)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 9 reads index 8, expected code 8.
                        cardSlot7 = Integer.parseInt(optionList.get(8).getVal());
                        cert8TypeText.setText(type9Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });

        view.findViewById(R.id.tv_pop_policytype_10)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 10 reads index 9, expected code 9.
                        cardSlot7 = Integer.parseInt(optionList.get(9).getVal());
                        cert8TypeText.setText(type10Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });


        view.findViewById(R.id.tv_pop_policytype_11)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Row 11 reads index 10, the last entry the popup needs, expected code 10
                        // under the hide table.
                        cardSlot7 = Integer.parseInt(optionList.get(10).getVal());
                        cert8TypeText.setText(type11Text.getText().toString());
                        cert8TypeText.setTextColor(Color.parseColor("#333333"));
                        cert8DetailLayoutA.setVisibility(View.GONE);
                        cert8DetailLayoutB.setVisibility(View.GONE);
                        cert8Layout.setVisibility(View.GONE);
                        popup.dismiss();
                        setWindowAlpha(1);
                    }
                });
        // popupwindow点击事件处理end
        view.findViewById(R.id.img_pop_policytype_close
        ).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing without a pick leaves cardSlot7, cert8TypeText and the layouts exactly
                // as they were.
                popup.dismiss();
                setWindowAlpha(1);
            }
        });
        view.measure(0, 0);
        // Set to 0.5 before showing; every exit path (a row, the close icon, or the dismiss
        // listener) passes 1 back.
        setWindowAlpha(0.5f);
        // Focusable, so the popup takes key input and the back key can dismiss it; with outside
        // touch off, a tap outside does not close it.
        popup.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        popup.setOutsideTouchable(false);
        // 设置输入法的模式
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置SoftInputMode
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that bypass the row and close handlers, such as the back key, so the
        // alpha never stays at 0.5 after the popup is gone.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // 在屏幕底部显示
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

}
