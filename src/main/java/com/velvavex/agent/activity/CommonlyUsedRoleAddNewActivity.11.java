/*
 * Shows a bottom popup that lets the user pick one certificate type out of eleven options held in
 * optionList, and records the pick in cardSlot10. Before the popup is built, cert1TypeCode and
 * cardSlot1 through cardSlot10 are each matched against a fixed code-to-row table, and every row
 * whose code is already held is hidden, so the same type cannot be picked twice. A row click
 * copies the option's val into cardSlot10, writes its title into cert11TypeText and shows or hides
 * the three detail layouts. The popup is then dismissed and setWindowAlpha is given 1.0. The
 * window alpha goes to 0.5 while the popup is open and back to 1.0 on every way it can close.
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

public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Options for the popup rows. Rows are filled by fixed position, so the list must hold at
     * least eleven entries before showPolicyTypePopup5 runs, or get(10) throws
     * IndexOutOfBoundsException. Each entry's val must parse as an int, or the matching row click
     * throws NumberFormatException.
     */
    private List<OptionsEntity> optionList = new ArrayList<>();
    /**
     * cardSlot1 to cardSlot10 hold type codes already in use. -1 matches no case in the hide
     * switches, so a slot left at -1 hides nothing. showPolicyTypePopup5 writes only cardSlot10
     * and only reads the others.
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
     * A second held code, checked by the same table as the slots. At its default of -1 it hides no
     * row.
     */
    private int cert1TypeCode = -1;
    /**
     * Receives the picked option's title, and its colour is set to #333333 on every pick.
     */
    private TextView cert11TypeText;
    /**
     * Anchor view passed to showAtLocation. Only its window is used, because the popup is placed
     * by Gravity.BOTTOM with zero offsets.
     */
    private LinearLayout rootLayout;
    /**
     * These three layouts become VISIBLE only when the first row is picked. Any other pick sets
     * all three to GONE, so switching away from the first option hides them again.
     */
    private LinearLayout cert11DetailLayoutA;
    private LinearLayout cert11DetailLayoutB;
    private LinearLayout cert11DetailLayoutC;
    private TextView hintText;
    private EditText inputEdit;
    private RelativeLayout bankCardErrorBox;

    /**
     * 弹窗
     */
    private void showPolicyTypePopup5() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Inflates the popup layout with a null parent, so no parent LayoutParams apply and the
        // PopupWindow below sets its size.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);

        // Eleven rows, one for each of optionList index 0 to 10. They are final so the click
        // handlers below can read their text.
        final TextView policyType1 = (TextView) mView.findViewById(R.id.tv_pop_policytype_1);
        final TextView policyType2 = (TextView) mView.findViewById(R.id.tv_pop_policytype_2);
        final TextView policyType3 = (TextView) mView.findViewById(R.id.tv_pop_policytype_3);
        final TextView policyType4 = (TextView) mView.findViewById(R.id.tv_pop_policytype_4);
        final TextView policyType5 = (TextView) mView.findViewById(R.id.tv_pop_policytype_5);
        final TextView policyType6 = (TextView) mView.findViewById(R.id.tv_pop_policytype_6);
        final TextView policyType7 = (TextView) mView.findViewById(R.id.tv_pop_policytype_7);
        final TextView policyType8 = (TextView) mView.findViewById(R.id.tv_pop_policytype_8);
        final TextView policyType9 = (TextView) mView.findViewById(R.id.tv_pop_policytype_9);
        final TextView policyType10 = (TextView) mView.findViewById(R.id.tv_pop_policytype_10);
        final TextView policyType11 = (TextView) mView.findViewById(R.id.tv_pop_policytype_11);

        // Each row shows the title at the same list index. The handlers later read the text back
        // from these views, so the picked text always matches what the user saw.
        policyType1.setText(optionList.get(0).getTitle());
        policyType2.setText(optionList.get(1).getTitle());
        policyType3.setText(optionList.get(2).getTitle());
        policyType4.setText(optionList.get(3).getTitle());
        policyType5.setText(optionList.get(4).getTitle());
        policyType6.setText(optionList.get(5).getTitle());
        policyType7.setText(optionList.get(6).getTitle());
        policyType8.setText(optionList.get(7).getTitle());
        policyType9.setText(optionList.get(8).getTitle());
        policyType10.setText(optionList.get(9).getTitle());
        policyType11.setText(optionList.get(10).getTitle());


        // The code-to-row table is not in order. Codes 1 to 3 hide rows 1 to 3, and codes 4 to 10
        // hide rows 5 to 11. Code 11 hides row 4, which is optionList index 3. Example:
        // cert1TypeCode of 4 hides policyType5, which shows optionList.get(4). Codes outside 1 to
        // 11 fall to default and hide nothing.
        switch (cert1TypeCode) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            // Code 4 skips row 4 and hides row 5. Row 4 is reached only by code 11 further down.
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            // Code 11 hides policyType4, which shows the title at optionList index 3.
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Each slot switch repeats the table above. Hiding only ever adds GONE, so the eleven
        // switches combine as a union. Two slots holding the same code hide the same row once with
        // no other effect, and running the switches in a different order gives the same result.
        switch (cardSlot1) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the second slot. Example: cardSlot2 of 7 hides policyType8.
        switch (cardSlot2) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the third slot. Example: cardSlot3 of 10 hides policyType11, the last
        // row.
        switch (cardSlot3) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the fourth slot. Example: cardSlot4 of 11 hides policyType4.
        switch (cardSlot4) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the fifth slot. Example: cardSlot5 of 1 hides policyType1, so the
        // first-row handler that shows the detail layouts cannot be reached.
        switch (cardSlot5) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the sixth slot.
        switch (cardSlot6) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the seventh slot.
        switch (cardSlot7) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the eighth slot.
        switch (cardSlot8) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same table for the ninth slot.
        switch (cardSlot9) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // cardSlot10 is the same field the row handlers write. After a pick, the next opening of
        // the popup hides the row for that code. Example: if a pick stored 9, policyType10 is
        // hidden next time.
        switch (cardSlot10) {
            case 1:
                policyType1.setVisibility(View.GONE);
                break;
            case 2:
                policyType2.setVisibility(View.GONE);
                break;
            case 3:
                policyType3.setVisibility(View.GONE);
                break;
            case 4:
                policyType5.setVisibility(View.GONE);
                break;
            case 5:
                policyType6.setVisibility(View.GONE);
                break;
            case 6:
                policyType7.setVisibility(View.GONE);
                break;
            case 7:
                policyType8.setVisibility(View.GONE);
                break;
            case 8:
                policyType9.setVisibility(View.GONE);
                break;
            case 9:
                policyType10.setVisibility(View.GONE);
                break;
            case 10:
                policyType11.setVisibility(View.GONE);
                break;
            case 11:
                policyType4.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The popup spans the full width, and its height wraps the inflated content. It is created
        // before the listeners because every handler captures it to dismiss it.
        final PopupWindow popup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The listeners are found again by id on mView. These are the same views as the policyType
        // locals, so the hide switches and the listeners act on one set of rows.
        mView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The stored value comes from the option's val, not the row position. parseInt
                // throws NumberFormatException if val is not a plain integer, and the popup then
                // stays open.
                cardSlot10 = Integer.parseInt(optionList.get(0).getVal());
                cert11TypeText.setText(policyType1.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                // Only the first option makes the three detail layouts visible.
                cert11DetailLayoutA.setVisibility(View.VISIBLE);
                cert11DetailLayoutB.setVisibility(View.VISIBLE);
                cert11DetailLayoutC.setVisibility(View.VISIBLE);
                popup.dismiss();
                // After dismiss the OnDismissListener below has already passed 1.0, so this second
                // call sets the same value again.
                setWindowAlpha(1.0f);
            }
        });
        // Rows 2 to 11 differ from row 1 only in list index and in hiding the detail layouts. A
        // change to one handler usually needs the same change in all eleven.
        mView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(1).getVal());
                cert11TypeText.setText(policyType2.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                // Hiding the layouts here clears them if the first option was picked earlier in
                // the same screen.
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(2).getVal());
                cert11TypeText.setText(policyType3.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Row 4 reads optionList index 3, which is the row the table hides for code 11.
        mView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(3).getVal());
                cert11TypeText.setText(policyType4.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(4).getVal());
                cert11TypeText.setText(policyType5.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(5).getVal());
                cert11TypeText.setText(policyType6.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(6).getVal());
                cert11TypeText.setText(policyType7.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(7).getVal());
                cert11TypeText.setText(policyType8.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(8).getVal());
                cert11TypeText.setText(policyType9.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        mView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(9).getVal());
                cert11TypeText.setText(policyType10.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The last row reads index 10, the highest index this method touches, so optionList must
        // have at least eleven entries.
        mView.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                cardSlot10 = Integer.parseInt(optionList.get(10).getVal());
                cert11TypeText.setText(policyType11.getText().toString());
                cert11TypeText.setTextColor(Color.parseColor("#333333"));
                cert11DetailLayoutA.setVisibility(View.GONE);
                cert11DetailLayoutB.setVisibility(View.GONE);
                cert11DetailLayoutC.setVisibility(View.GONE);
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The close icon dismisses without changing cardSlot10 or cert11TypeText. An earlier pick
        // stays in place.
        mView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Both specs are UNSPECIFIED, so the content is measured at its natural size with no width
        // or height limit.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The window alpha is lowered before showing. Every close path has to restore it, which
        // the handlers and the dismiss listener below do.
        setWindowAlpha(0.5f);
        // Focusable lets the popup take key events, so a back press dismisses it and runs the
        // dismiss listener.
        popup.setFocusable(true);
        // Outside touches are not sent on as outside events.
        popup.setOutsideTouchable(false);
        // INPUT_METHOD_NEEDED lets the soft keyboard show while the popup has focus, and
        // SOFT_INPUT_ADJUST_RESIZE asks that the window be resized when it does.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that skip the click handlers, such as the back key, so the 0.5 alpha
        // never outlives the popup.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Gravity.BOTTOM with zero x and y offsets places the popup flush against the bottom of
        // rootLayout's window. The listener and window settings above must be applied before this
        // call.
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
