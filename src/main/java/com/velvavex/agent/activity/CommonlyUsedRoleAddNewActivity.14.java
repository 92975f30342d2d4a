/*
 * Shows a bottom popup that lists eleven choices taken from optionList and records the one the
 * user taps. Before it opens, it hides every row whose code is already held in cert1TypeCode or in
 * any of the ten cardSlot fields. A tap stores the parsed value of the chosen entry in cardSlot2
 * and copies its title into cert3TypeText. Only the first row makes the three cert3 detail layouts
 * visible; every other row hides them. optionList and the views must be filled in before
 * showPolicyTypePopup7 runs. Window alpha is lowered to 0.5 while the popup is open and set back
 * to 1 on each way it can close.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.OptionsEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加/编辑常用人界面
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Choice entries read strictly by position 0 to 10: the title labels a row and the value,
     * parsed as an int, becomes the stored code. The list must hold at least eleven entries when
     * the popup opens, or get throws IndexOutOfBoundsException. Entries past index 10 are never
     * shown.
     */
    private List<OptionsEntity> optionList = new ArrayList<>();
    /**
     * A code read by the popup's first hiding switch. The starting value -1 matches no case, so it
     * hides nothing. Any value from 1 to 11 hides exactly one row.
     */
    private int cert1TypeCode=-1;

    /**
     * Ten codes that each hide at most one popup row through their own switch; -1 or anything
     * outside 1 to 11 hides nothing. The popup reads all ten but writes only cardSlot2. Two slots
     * with the same code hide the same row, so there is no double effect.
     */
    private int cardSlot1 = -1,cardSlot2 = -1,cardSlot3 = -1,cardSlot4 = -1,cardSlot5 = -1,cardSlot6 = -1,cardSlot7 = -1,cardSlot8 = -1,cardSlot9 = -1,cardSlot10 = -1;
    private TextView hintText,cert3TypeText;
    private EditText nameInput;
    /**
     * rootLayout is the anchor for showAtLocation. Only the first popup row makes the three cert3
     * detail layouts visible; any other row sets them to GONE.
     */
    private LinearLayout rootLayout,cert3DetailLayoutA, cert3DetailLayoutB, cert3DetailLayoutC;
    private RelativeLayout englishNameRow;

    /**
     * 类型列表
     */
    private void showPolicyTypePopup7() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        // The layout is inflated with a null parent because PopupWindow supplies its own
        // container. Because the root is null, the layout_ attributes on the XML root are not
        // applied, and the size comes from the PopupWindow constructor below.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // The eleven row views are fixed by id. Row k always shows optionList entry k-1, so adding
        // a row means a new id, a new title line, a new case in every switch and a new click
        // handler.
        final TextView policyTypeText1 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_1);
        final TextView policyTypeText2 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_2);
        final TextView policyTypeText3 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_3);
        final TextView policyTypeText4 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_4);
        final TextView policyTypeText5 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_5);
        final TextView policyTypeText6 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_6);
        final TextView policyTypeText7 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_7);
        final TextView policyTypeText8 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_8);
        final TextView policyTypeText9 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_9);
        final TextView policyTypeText10 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_10);
        final TextView policyTypeText11 = (TextView) view
                .findViewById(R.id.tv_pop_policytype_11);

        // Titles fill the rows in list order. The first call to fail with an index error stops the
        // method before any row is hidden or the popup is shown.
        policyTypeText1.setText(optionList.get(0).getTitle());
        policyTypeText2.setText(optionList.get(1).getTitle());
        policyTypeText3.setText(optionList.get(2).getTitle());
        policyTypeText4.setText(optionList.get(3).getTitle());
        policyTypeText5.setText(optionList.get(4).getTitle());
        policyTypeText6.setText(optionList.get(5).getTitle());
        policyTypeText7.setText(optionList.get(6).getTitle());
        policyTypeText8.setText(optionList.get(7).getTitle());
        policyTypeText9.setText(optionList.get(8).getTitle());
        policyTypeText10.setText(optionList.get(9).getTitle());
        policyTypeText11.setText(optionList.get(10).getTitle());

        // hide the option matching each stored type code
        switch(cert1TypeCode){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        // The same code-to-row table repeats for every cardSlot field. A change to the mapping
        // must be made the same way in all eleven switches, or one code would hide different rows
        // depending on which field holds it.
        switch (cardSlot1){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        // cardSlot2 is also the field every row handler below writes. After a pick, reopening the
        // popup hides the row that the picked value maps to through this table. For example,
        // picking an entry whose value is 5 hides tv_pop_policytype_6 next time.
        switch (cardSlot2){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot3){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot4){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot5){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot6){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot7){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot8){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot9){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }
        switch (cardSlot10){
            case 1:policyTypeText1.setVisibility(View.GONE); break;
            case 2:policyTypeText2.setVisibility(View.GONE); break;
            case 3:policyTypeText3.setVisibility(View.GONE); break;
            case 4:policyTypeText5.setVisibility(View.GONE); break;
            case 5:policyTypeText6.setVisibility(View.GONE); break;
            case 6:policyTypeText7.setVisibility(View.GONE); break;
            case 7:policyTypeText8.setVisibility(View.GONE); break;
            case 8:policyTypeText9.setVisibility(View.GONE); break;
            case 9:policyTypeText10.setVisibility(View.GONE); break;
            case 10:policyTypeText11.setVisibility(View.GONE); break;
            case 11:policyTypeText4.setVisibility(View.GONE);break;
            default:break;
        }

        // The popup spans the full width and wraps its content height. It is final so each click
        // handler below can dismiss this exact instance.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // First row. It stores the parsed value of entry 0 in cardSlot2; Integer.parseInt throws
        // NumberFormatException if that value is not a plain integer, and the handler then stops
        // before the text or popup change. This is the only row that makes the three detail
        // layouts visible.
        view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(0).getVal());
                        // The label is copied from the row view, which holds the same title set
                        // from optionList earlier. The colour change marks the field as filled
                        // rather than showing a placeholder.
                        cert3TypeText.setText(policyTypeText1.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.VISIBLE);
                        cert3DetailLayoutB.setVisibility(View.VISIBLE);
                        cert3DetailLayoutC.setVisibility(View.VISIBLE);
                        // dismiss also fires the OnDismissListener set below, which sets alpha to
                        // 1, so the call after it sets the same value a second time.
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // Rows 2 to 11 all follow one pattern: store the parsed value of their own list entry in
        // cardSlot2, copy their label, and set the three detail layouts to GONE. Moving from row 1
        // to any other row therefore hides those layouts again.
        view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The index passed to get is one less than the row number. A row and the
                        // entry it stores must stay in step with the title assignments above.
                        cardSlot2 = Integer.parseInt(optionList.get(1).getVal());
                        cert3TypeText.setText(policyTypeText2.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.GONE);
                        cert3DetailLayoutB.setVisibility(View.GONE);
                        cert3DetailLayoutC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);

                    }
                });
        // Same as row 2, using entry 2. A parse failure leaves cardSlot2 and the label unchanged
        // and the popup open.
        view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(2).getVal());
                        cert3TypeText.setText(policyTypeText3.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.GONE);
                        cert3DetailLayoutB.setVisibility(View.GONE);
                        cert3DetailLayoutC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(3).getVal());
                        cert3TypeText.setText(policyTypeText4.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.GONE);
                        cert3DetailLayoutB.setVisibility(View.GONE);
                        cert3DetailLayoutC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // Row 5 stores entry 4. The hiding table maps code 4 to this row, not to row 4.
        view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(4).getVal());
                        cert3TypeText.setText(policyTypeText5.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.GONE);
                        cert3DetailLayoutB.setVisibility(View.GONE);
                        cert3DetailLayoutC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(5).getVal());
                        cert3TypeText.setText(policyTypeText6.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.GONE);
                        cert3DetailLayoutB.setVisibility(View.GONE);
                        cert3DetailLayoutC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // Row 7 stores entry 6, in the same pattern as the rows around it.
        view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(6).getVal());
                        cert3TypeText.setText(policyTypeText7.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.GONE);
                        cert3DetailLayoutB.setVisibility(View.GONE);
                        cert3DetailLayoutC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(7).getVal());
                        cert3TypeText.setText(policyTypeText8.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.GONE);
                        cert3DetailLayoutB.setVisibility(View.GONE);
                        cert3DetailLayoutC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // Row 9 stores entry 8, in the same pattern as the rows around it.
        view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(8).getVal());
                        cert3TypeText.setText(policyTypeText9.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.GONE);
                        cert3DetailLayoutB.setVisibility(View.GONE);
                        cert3DetailLayoutC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        cardSlot2 = Integer.parseInt(optionList.get(9).getVal());
                        cert3TypeText.setText(policyTypeText10.getText().toString());
                        cert3TypeText.setTextColor(Color.parseColor("#333333"));
                        cert3DetailLayoutA.setVisibility(View.GONE);
                        cert3DetailLayoutB.setVisibility(View.GONE);
                        cert3DetailLayoutC.setVisibility(View.GONE);
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });
        // The last row stores entry 10, which is the highest index read, so optionList needs at
        // least eleven entries.
        view.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(
                new View.OnClickListener() {
                   @Override
                   public void onClick(View arg0) {
                       cardSlot2 = Integer.parseInt(optionList.get(10).getVal());
                       cert3TypeText.setText(policyTypeText11.getText().toString());
                       cert3TypeText.setTextColor(Color.parseColor("#333333"));
                       cert3DetailLayoutA.setVisibility(View.GONE);
                       cert3DetailLayoutB.setVisibility(View.GONE);
                       cert3DetailLayoutC.setVisibility(View.GONE);
                       popupWindow.dismiss();
                       setWindowAlpha(1f);
                   }
               });
        // The close icon dismisses without touching cardSlot2, cert3TypeText or the detail
        // layouts, so earlier choices stay as they were.
        view.findViewById(R.id.img_pop_policytype_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                        setWindowAlpha(1f);
                    }
                });

        // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so the content takes its
        // natural size. The window is then dimmed to half alpha before the popup appears.
        view.measure(0, 0);
        // 设置弹出框背景
        setWindowAlpha(0.5f);
        // Focusable lets the popup take key events, so the back key closes it. Outside touches are
        // not forwarded as outside events.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The popup may host the soft keyboard. With ADJUST_RESIZE it is resized rather than
        // covered when the keyboard appears.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This listener catches every way the popup can close, including the back key, which none
        // of the click handlers sees. It keeps the window from staying at 0.5 alpha.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化为原来的完全不透明
                setWindowAlpha(1f);
            }
        });

        // rootLayout only supplies the window to attach to. BOTTOM gravity with zero offsets pins
        // the popup to the bottom edge. rootLayout must already be assigned and attached to a
        // window when this runs.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
