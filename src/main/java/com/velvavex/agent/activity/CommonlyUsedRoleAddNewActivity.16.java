/*
 * Builds and shows a popup anchored to the bottom of the screen for choosing the type displayed in
 * cert5TypeText from eleven entries of optionList. Before the popup appears, it reads
 * cert1TypeCode and cardSlot2 through cardSlot11 and hides each row whose code one of them already
 * holds, so a code in use elsewhere is not offered again. A tap on a row parses that option's
 * value into cardSlot5 and copies the row's title into cert5TypeText. The three cert5 detail
 * layouts are shown only for the first row and hidden for all the others, and then the popup
 * closes. The window alpha is set to 0.5f while the popup is up and back to 1.0f on every way it
 * closes.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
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
 * 常用联系人 新增编辑页面
 */

public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Holds the title of the option last picked in the popup. Its text and color are overwritten
     * on every pick, so it reflects only the most recent choice.
     */
    private TextView cert5TypeText;
    /**
     * Anchor passed to showAtLocation. It must already be attached to a window when the popup is
     * shown, because PopupWindow takes its window token from it.
     */
    private LinearLayout rootLayout;
    /**
     * These three are shown together only when the first popup row is picked, and hidden together
     * when any of the other ten rows is picked.
     */
    private LinearLayout cert5DetailLayoutA, cert5DetailLayoutB, cert5DetailLayoutC;
    private EditText inputEditText;
    private TextView labelTextView;
    private TextView detailTextView;

    /**
     * Must hold at least eleven entries before the popup is built, because rows 1 to 11 read
     * indices 0 to 10 directly and a shorter list throws IndexOutOfBoundsException. Each entry's
     * value must also parse as an int, since a tap passes it to Integer.parseInt.
     */
    private List<OptionsEntity> optionList = new ArrayList<>();
    /**
     * Type codes held by slots 2 to 11, where -1 means none. A value of -1 falls through to every
     * switch's default, so it hides nothing. cardSlot5 is also written by the popup, so its own
     * last pick feeds back into the hiding on the next opening.
     */
    private int cardSlot2 = -1;
    private int cardSlot3 = -1;
    private int cardSlot4 = -1;
    private int cardSlot5 = -1;
    private int cardSlot6 = -1;
    private int cardSlot7 = -1;
    private int cardSlot8 = -1;
    private int cardSlot9 = -1;
    private int cardSlot10 = -1;
    private int cardSlot11 = -1;
    /**
     * Code held by the first slot. The popup reads it through the same code-to-row table as the
     * card slots, so its row is hidden as well.
     */
    private int cert1TypeCode = -1;

    /**
     * Inflates a fresh popup view on every call, so row visibility is recomputed from the current
     * codes each time and no row stays hidden from an earlier opening. It must run on the UI
     * thread, with optionList filled and cert5TypeText, the detail layouts and rootLayout already
     * bound.
     */
    private void showPolicyTypePopup9() {
        //声明PopuWindow的顶层View
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int width = display.getWidth();
        // Inflated with a null parent, so the layout root's own parameters are not applied. The
        // popup's size comes from the PopupWindow constructor further down instead.
        View popuView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // The eleven rows are looked up once and kept as finals, so the anonymous click handlers
        // below can read their titles when tapped.
        final TextView policyTypeText1 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_1);
        final TextView policyTypeText2 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_2);
        final TextView policyTypeText3 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_3);
        final TextView policyTypeText4 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_4);
        final TextView policyTypeText5 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_5);
        final TextView policyTypeText6 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_6);
        final TextView policyTypeText7 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_7);
        final TextView policyTypeText8 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_8);
        final TextView policyTypeText9 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_9);
        final TextView policyTypeText10 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_10);
        final TextView policyTypeText11 = (TextView) popuView.findViewById(R.id.tv_pop_policytype_11);
        // Row k gets the title at index k-1, so the on-screen order follows optionList order
        // exactly.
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
        // hide the option matching each type code that is already selected
        switch (cert1TypeCode) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Several slots may hold the same code. Hiding an already hidden row has no further
        // effect, so duplicates leave just that one row gone.
        switch (cardSlot2) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Each slot is checked independently, and nothing here makes a row visible again. The
        // final set of hidden rows is the union of all slot codes passed through the table.
        switch (cardSlot3) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot4) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // cardSlot5 is the field this popup writes, so whatever row the table maps its current
        // code to is hidden as well. After a pick, reopening the popup therefore removes that
        // mapped row.
        switch (cardSlot5) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot6) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot7) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot8) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot9) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot10) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // This is the last slot check. After it, every code held by cert1TypeCode or any card slot
        // has had its row removed before the window is created.
        switch (cardSlot11) {
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            case 4:
                policyTypeText5.setVisibility(View.GONE);
                break;
            case 5:
                policyTypeText6.setVisibility(View.GONE);
                break;
            case 6:
                policyTypeText7.setVisibility(View.GONE);
                break;
            case 7:
                policyTypeText8.setVisibility(View.GONE);
                break;
            case 8:
                policyTypeText9.setVisibility(View.GONE);
                break;
            case 9:
                policyTypeText10.setVisibility(View.GONE);
                break;
            case 10:
                policyTypeText11.setVisibility(View.GONE);
                break;
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Uses full screen width and wrap-content height. The height follows the visible rows, so
        // each hidden row makes the popup shorter.
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first row is the only one that makes the three cert5 detail layouts visible. Each
        // handler reads optionList at tap time, not at build time, so the list must still hold
        // that entry when the user taps.
        popuView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the option's value, not its position. On the next opening this code is
                // run through the table above, so the row hidden is whichever one the table maps
                // the value to. For instance, if this option's value is "1", row 1 is hidden next
                // time.
                cardSlot5 = Integer.parseInt(optionList.get(0).getVal());
                cert5TypeText.setText(policyTypeText1.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.VISIBLE);
                cert5DetailLayoutB.setVisibility(View.VISIBLE);
                cert5DetailLayoutC.setVisibility(View.VISIBLE);
                // dismiss also fires the dismiss listener set below, which calls
                // setWindowAlpha(1f). So alpha is set to 1.0f twice on this path, with the same
                // value both times.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Rows 2 to 11 repeat the first row's pattern with their own list index, but hide the
        // detail layouts. Switching away from row 1 therefore removes the fields it revealed.
        popuView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException out of the click handler if the
                // value is null or not a whole number. It does so before cardSlot5, the text or
                // any layout is changed.
                cardSlot5 = Integer.parseInt(optionList.get(1).getVal());
                cert5TypeText.setText(policyTypeText2.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot5 = Integer.parseInt(optionList.get(2).getVal());
                cert5TypeText.setText(policyTypeText3.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot5 = Integer.parseInt(optionList.get(3).getVal());
                cert5TypeText.setText(policyTypeText4.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 5 reads index 4, while the table above sends code 4 to this row. Whether
                // tapping here hides this same row next time depends on the value stored at index
                // 4.
                cardSlot5 = Integer.parseInt(optionList.get(4).getVal());
                cert5TypeText.setText(policyTypeText5.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot5 = Integer.parseInt(optionList.get(5).getVal());
                cert5TypeText.setText(policyTypeText6.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot5 = Integer.parseInt(optionList.get(6).getVal());
                cert5TypeText.setText(policyTypeText7.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot5 = Integer.parseInt(optionList.get(7).getVal());
                cert5TypeText.setText(policyTypeText8.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot5 = Integer.parseInt(optionList.get(8).getVal());
                cert5TypeText.setText(policyTypeText9.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot5 = Integer.parseInt(optionList.get(9).getVal());
                cert5TypeText.setText(policyTypeText10.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Index 10 is the highest index read anywhere in this method, which is why optionList
        // needs eleven entries.
        popuView.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot5 = Integer.parseInt(optionList.get(10).getVal());
                cert5TypeText.setText(policyTypeText11.getText().toString());
                cert5TypeText.setTextColor(Color.parseColor("#333333"));
                cert5DetailLayoutA.setVisibility(View.GONE);
                cert5DetailLayoutB.setVisibility(View.GONE);
                cert5DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The close icon dismisses without touching cardSlot5 or cert5TypeText, so the previous
        // pick and its detail-layout visibility stay as they were.
        popuView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        popuView.measure(0, 0);
        // Alpha is lowered only after every handler is wired. Each close path, including the
        // dismiss listener, sets it back to 1.0f.
        setWindowAlpha(0.5f);
        // A focusable popup receives key events, so the back key dismisses it, and the dismiss
        // listener then restores the alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Together with the soft input mode below, this lets the popup work with the soft keyboard
        // and resize when it appears.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that bypass the click handlers, such as the back key, so the window is
        // not left at 0.5f alpha after the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Shown at the bottom of rootLayout's window with zero offsets. rootLayout supplies only
        // the window token here, not the position.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

}
