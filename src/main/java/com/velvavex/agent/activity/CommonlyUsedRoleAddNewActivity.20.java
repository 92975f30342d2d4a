/*
 * Lets the user pick one of eleven option titles from a bottom popup for a single slot, and keeps
 * out any option already held elsewhere. showPolicyTypePopup12 reads the titles from optionList
 * and hides each entry whose code is stored in cert1TypeCode or in cardSlot1 through cardSlot10.
 * It then shows the popup over rootLayout. Tapping an entry writes that entry's parsed value into
 * cardSlot8, copies its title into cert9TypeText and shows or hides the three cert9Detail layouts.
 * optionList must hold at least eleven entries before the popup opens, and the slot fields are
 * shared state that later popups read back.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * Keeps the chosen option codes in int fields that every popup call reads again, so a choice made
 * now changes which entries the next popup hides.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener{
	
    private RelativeLayout certErrorBox3;
    private EditText inputEdit;
    private TextView extraText;
    /**
     * Anchor for showAtLocation. Only its window is used: the popup is placed by Gravity.BOTTOM,
     * not by where this layout sits on screen.
     */
    private LinearLayout rootLayout;
    
    /**
     * Receives the title of the chosen entry. Only the option click handlers write it, so it keeps
     * its earlier text when the popup is closed without a choice.
     */
    private TextView cert9TypeText;
    /**
     * Three sections that become visible only when the first entry is chosen; every other choice
     * sets all three to GONE.
     */
    private LinearLayout cert9DetailLayoutA, cert9DetailLayoutB, cert9DetailLayoutC;
    
    // policy type setting
    private List<OptionsEntity> optionList = new ArrayList<>();
    /**
     * Stored option codes. The value -1, like any value outside 1 to 11, matches no case in the
     * hide switches, so an unset slot hides nothing. cardSlot8 is the slot this popup writes, and
     * it is also checked, so the entry currently chosen for this slot is hidden the next time the
     * popup opens.
     */
    private int cardSlot1 = -1, cardSlot2 = -1, cardSlot3 = -1, cardSlot4 = -1, cardSlot5 = -1, cardSlot6 = -1,
            cardSlot7 = -1, cardSlot8 = -1, cardSlot9 = -1, cardSlot10 = -1, cert1TypeCode = -1;
    /**
     * Builds and shows the option popup. The order of steps matters: titles are filled before the
     * hide switches run, and listeners are attached before showing. The alpha is lowered just
     * before the popup appears, so every exit path can restore it to 1.0f.
     */
    private void showPolicyTypePopup12() {
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
    	LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so no container applies layout params to the root; the
        // PopupWindow constructor below supplies the size instead.
        View view = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        TextView policyType1 = (TextView) view.findViewById(R.id.tv_pop_policytype_1);
        TextView policyType2 = (TextView) view.findViewById(R.id.tv_pop_policytype_2);
        TextView policyType3 = (TextView) view.findViewById(R.id.tv_pop_policytype_3);
        TextView policyType4 = (TextView) view.findViewById(R.id.tv_pop_policytype_4);
        TextView policyType5 = (TextView) view.findViewById(R.id.tv_pop_policytype_5);
        TextView policyType6 = (TextView) view.findViewById(R.id.tv_pop_policytype_6);
        TextView policyType7 = (TextView) view.findViewById(R.id.tv_pop_policytype_7);
        TextView policyType8 = (TextView) view.findViewById(R.id.tv_pop_policytype_8);
        TextView policyType9 = (TextView) view.findViewById(R.id.tv_pop_policytype_9);
        TextView policyType10 = (TextView) view.findViewById(R.id.tv_pop_policytype_10);
        TextView policyType11 = (TextView) view.findViewById(R.id.tv_pop_policytype_11);
        // Row i+1 is filled from optionList index i. A list with fewer than eleven entries throws
        // IndexOutOfBoundsException here, before anything is shown.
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
        // Row 11 takes index 10, the last entry read; any entries past index 10 never appear in
        // this popup.
        policyType11.setText(optionList.get(10).getTitle());

        // Hide the option matching each stored code: codes 4-10 map to the 5th-11th entries, code 11 to the 4th
        switch (cert1TypeCode) {
            // cert1TypeCode is checked with the same mapping as the slots, so the code it holds
            // can never be chosen here. Example: cert1TypeCode = 4 hides policyType5, the row
            // filled from optionList index 4.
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
        }
        // The same mapping is repeated for each of the ten slots. The switches only ever set GONE,
        // so several slots hide several rows, and duplicate codes just hide the same row twice.
        // Example: cardSlot1 = 2 and cardSlot3 = 11 hide rows 2 and 4, leaving nine rows.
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
        }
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
        }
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
        }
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
        }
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
        }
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
        }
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
        }
        // cardSlot8 holds the value this popup last stored. If that value is 3, for example, row 3
        // is hidden when the popup reopens, along with the rows held by the other slots.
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
        }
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
        }
        // After this last check, the visible rows are exactly those whose codes neither
        // cert1TypeCode nor any slot holds. If codes 1 to 11 are all held, every row is hidden and
        // only the close control remains.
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
        }

        // Width spans the parent and height wraps the content, so rows set to GONE take no space
        // and the popup shrinks instead of leaving gaps.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each listener is looked up again by ID on the same inflated view, so it attaches to the
        // TextView filled above. The handler reads optionList at tap time, so the list must still
        // hold its entries then.
        view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The stored value comes from getVal, not from the row number. Integer.parseInt
                // throws NumberFormatException for a value that is not a decimal integer, which
                // ends the handler before the title is copied or the popup dismissed.
                cardSlot8 = Integer.parseInt(optionList.get(0).getVal());
                // Copies the row's current text, which is optionList.get(0).getTitle() as set
                // above.
                cert9TypeText.setText(policyType1.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                // Only the first entry reveals these three sections. All ten other handlers hide
                // them, so switching from the first entry to any other collapses them again.
                cert9DetailLayoutA.setVisibility(View.VISIBLE);
                cert9DetailLayoutB.setVisibility(View.VISIBLE);
                cert9DetailLayoutC.setVisibility(View.VISIBLE);
                // Dismissing also fires the OnDismissListener, which sets the same 1.0f, so the
                // order of these two calls does not change the result.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Rows 2 to 11 all follow this pattern. They differ only in the optionList index
                // read and the TextView copied, and all of them hide the detail sections.
                cardSlot8 = Integer.parseInt(optionList.get(1).getVal());
                cert9TypeText.setText(policyType2.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(2).getVal());
                cert9TypeText.setText(policyType3.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(3).getVal());
                cert9TypeText.setText(policyType4.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(4).getVal());
                cert9TypeText.setText(policyType5.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(5).getVal());
                cert9TypeText.setText(policyType6.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(6).getVal());
                cert9TypeText.setText(policyType7.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(7).getVal());
                cert9TypeText.setText(policyType8.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(8).getVal());
                cert9TypeText.setText(policyType9.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cardSlot8 = Integer.parseInt(optionList.get(9).getVal());
                cert9TypeText.setText(policyType10.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Example: if optionList.get(10).getVal() is "10", cardSlot8 becomes 10, and the
                // next opening hides row 11 through case 10 of the cardSlot8 switch.
                cardSlot8 = Integer.parseInt(optionList.get(10).getVal());
                cert9TypeText.setText(policyType11.getText().toString());
                cert9TypeText.setTextColor(Color.parseColor("#333333"));
                cert9DetailLayoutA.setVisibility(View.GONE);
                cert9DetailLayoutB.setVisibility(View.GONE);
                cert9DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // Closing here leaves cardSlot8, cert9TypeText and the detail sections exactly as they
        // were before the popup opened.
        view.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Lowered only just before showing. The option handlers, the close control and the dismiss
        // listener all set it back to 1.0f.
        setWindowAlpha(0.5f);
        // A focusable popup takes focus from the activity, so key events such as back reach the
        // popup rather than the activity behind it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Restores the alpha on every dismissal, including those that do not go through the
        // handlers above, such as a back press.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Shown at the bottom edge of rootLayout's window with zero offsets. rootLayout must
        // already be attached, because showAtLocation needs its window.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
