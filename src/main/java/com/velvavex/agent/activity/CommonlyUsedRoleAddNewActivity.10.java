/*
 * Lets the user pick one entry from an eleven-entry option list in a bottom popup, and records the
 * choice on the activity. showPolicyTypePopup4 inflates the popup and fills its rows from
 * optionList by index. It then hides every row whose option code is already held in cert1TypeCode
 * or in any of the ten card slot fields. Tapping a row parses that option's val into cardSlot9,
 * copies its title into cert10TypeText, and shows or hides the detail layouts. Every close path
 * calls setWindowAlpha(1.0f), undoing the 0.5f set when the popup opens.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
 * The popup rows use their own anonymous listeners and do not route through this activity's
 * onClick.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Used only as the anchor passed to showAtLocation; it must already be attached to a window,
     * since the popup takes its window token from this view.
     */
    private LinearLayout rootLayout;
    /**
     * The popup writes the tapped row's title into cert10TypeText and switches it to a fixed dark
     * gray; it writes nothing to heightErrorText or hintText.
     */
    private TextView cert10TypeText, heightErrorText, hintText;
    /**
     * The popup toggles these three together: the first row shows all of them and any other row
     * hides all of them, so after a choice their visibility always matches.
     */
    private LinearLayout cert10DetailLayoutA,cert10DetailLayoutB, amountLayout;

    private EditText inputEdit;

    /**
     * Read by position: indexes 0 to 10 feed rows 1 to 11. It starts empty, so it must hold at
     * least eleven entries before the popup opens, or get throws IndexOutOfBoundsException. Each
     * entry's val must parse as a decimal int when its row is tapped, or Integer.parseInt throws
     * NumberFormatException.
     */
    private List<OptionsEntity> optionList = new ArrayList<>();
    /**
     * Card slot codes default to -1, which matches no case in the popup's switches, so an unset
     * slot hides no row. Codes 1 to 11 each hide exactly one row, and any other value is ignored
     * the same way.
     */
    private int cardSlot1 = -1;
    private int cardSlot2 = -1;
    private int cardSlot3 = -1;
    private int cardSlot4 = -1;
    private int cardSlot5 = -1;
    private int cardSlot6 = -1;
    private int cardSlot7 = -1;
    private int cardSlot8 = -1;
    private int cardSlot9 = -1;
    private int cardSlot10 = -1;
    /**
     * Uses the same code scheme as the card slots: -1 hides nothing, and a value from 1 to 11
     * removes the matching row from the popup before it is shown.
     */
    private int cert1TypeCode = -1;

	/**
	 * Builds a fresh view and PopupWindow on every call, so rows hidden in an earlier call do not
	 * carry over. Row visibility is always recomputed from the current field values.
	 */
	private void showPolicyTypePopup4() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();

        // Every id looked up below must exist in the inflated layout, because findViewById returns
        // null for a missing id and the following setText or setOnClickListener would then throw.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the PopupWindow hosts it, not a view tree; its size
        // comes from the PopupWindow constructor further down.
        View mPolicyTypePopupView = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // Declared final so the anonymous row listeners below can read each row's text when it is
        // tapped.
        final TextView policyTypeView1 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_1);
        final TextView policyTypeView2 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_2);
        final TextView policyTypeView3 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_3);
        final TextView policyTypeView4 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_4);
        final TextView policyTypeView5 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_5);
        final TextView policyTypeView6 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_6);
        final TextView policyTypeView7 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_7);
        final TextView policyTypeView8 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_8);
        final TextView policyTypeView9 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_9);
        final TextView policyTypeView10 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_10);
        final TextView policyTypeView11 = (TextView) mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_11);
        // Row n shows the title at index n-1, so a list shorter than eleven fails here before
        // anything is shown.
        policyTypeView1.setText(optionList.get(0).getTitle());
        policyTypeView2.setText(optionList.get(1).getTitle());
        policyTypeView3.setText(optionList.get(2).getTitle());
        policyTypeView4.setText(optionList.get(3).getTitle());
        policyTypeView5.setText(optionList.get(4).getTitle());
        policyTypeView6.setText(optionList.get(5).getTitle());
        policyTypeView7.setText(optionList.get(6).getTitle());
        policyTypeView8.setText(optionList.get(7).getTitle());
        policyTypeView9.setText(optionList.get(8).getTitle());
        policyTypeView10.setText(optionList.get(9).getTitle());
        policyTypeView11.setText(optionList.get(10).getTitle());

        // hide the options already chosen in the slots
        switch (cert1TypeCode){
            // All eleven switches share one code-to-row mapping. Codes 1 to 3 hide rows 1 to 3,
            // codes 4 to 10 hide rows 5 to 11, and code 11 hides row 4. For example, a field
            // holding 4 hides the fifth row, and one holding 11 hides the fourth. Each switch
            // hides at most one row and never shows one, so several fields with the same code just
            // hide the same row again.
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        // Every card slot is checked, including cardSlot9, which the row handlers below write. A
        // code already in cardSlot9 therefore hides its own row, so reopening the popup leaves out
        // the current choice.
        switch (cardSlot1){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        // Follows the same mapping as the first switch: case 4 hides the fifth row and case 11
        // hides the fourth.
        switch (cardSlot2){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot3){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot4){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot5){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot6){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot7){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot8){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot9){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }
        // This is the last switch, and after it the visibility is final. Because each switch only
        // hides rows, the order of the eleven switches does not change the result.
        switch (cardSlot10){
            case 1:
                policyTypeView1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeView2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeView3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeView5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeView6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeView7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeView8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeView9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeView10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeView11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeView4.setVisibility(View.GONE);
                break;
        }

        // The popup spans the full width and wraps its content height. Row visibility is already
        // settled at this point, so the height covers only the rows still visible.
        final PopupWindow policyTypePopupWindow = new PopupWindow(mPolicyTypePopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The listener is attached by looking up the id again rather than through policyTypeView1,
        // but both refer to the same inflated view.
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the parsed val of index 0, not the row's position. For example, a val of
                // "7" leaves cardSlot9 at 7, which the next call maps to row 8 and hides.
                cardSlot9 = Integer.parseInt(optionList.get(0).getVal());
                cert10TypeText.setText(policyTypeView1.getText().toString());
                // Every row sets the same fixed dark gray after copying its title.
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                // This first row is the only one that reveals both detail layouts and
                // amountLayout.
                cert10DetailLayoutA.setVisibility(View.VISIBLE);
                cert10DetailLayoutB.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Rows 2 to 11 all follow one pattern. Each stores the val at its own index into
        // cardSlot9, copies its title, and hides both detail layouts and amountLayout.
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if index 1 held val "11", cardSlot9 becomes 11, and the next call hides
                // row 4 instead of row 2.
                cardSlot9 = Integer.parseInt(optionList.get(1).getVal());
                cert10TypeText.setText(policyTypeView2.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                // dismiss runs the OnDismissListener set below, which also sets alpha 1.0f, so the
                // explicit call after it applies the same value again.
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(2).getVal());
                cert10TypeText.setText(policyTypeView3.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(3).getVal());
                cert10TypeText.setText(policyTypeView4.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(4).getVal());
                cert10TypeText.setText(policyTypeView5.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(5).getVal());
                cert10TypeText.setText(policyTypeView6.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(6).getVal());
                cert10TypeText.setText(policyTypeView7.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(7).getVal());
                cert10TypeText.setText(policyTypeView8.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(8).getVal());
                cert10TypeText.setText(policyTypeView9.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(9).getVal());
                cert10TypeText.setText(policyTypeView10.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mPolicyTypePopupView.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot9 = Integer.parseInt(optionList.get(10).getVal());
                cert10TypeText.setText(policyTypeView11.getText().toString());
                cert10TypeText.setTextColor(Color.parseColor("#333333"));
                cert10DetailLayoutA.setVisibility(View.GONE);
                cert10DetailLayoutB.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The close icon only dismisses the popup; no field changes, and the previous choice stays
        // as it was.
        mPolicyTypePopupView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyTypePopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // A MeasureSpec of 0 means UNSPECIFIED, so the content is measured at its natural size.
        mPolicyTypePopupView.measure(0, 0);
        // Dims the window to 0.5f before showing; every path that closes the popup returns it to
        // 1.0f.
        setWindowAlpha(0.5f);
        // 设置popWindow弹出窗体可点击
        policyTypePopupWindow.setFocusable(true);
        // setFocusable(true) lets the popup receive key events such as back, which dismisses it
        // and fires the listener below.
        policyTypePopupWindow.setOutsideTouchable(false);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets a soft keyboard open alongside the
        // popup and resize the window instead of covering it.
        policyTypePopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        policyTypePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that bypass the row and close handlers, such as the back key, so the
        // alpha is never left at 0.5f.
        policyTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Placed at the bottom edge of the window that holds rootLayout; the zero offsets are
        // measured from that gravity edge.
        policyTypePopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }

}
