/*
 * Builds and shows a bottom-anchored popup from which the user picks one ID type, fills its eleven
 * fixed rows with titles from optionList, and hides every row whose code is already taken.
 * showPolicyTypePopup10 reads cert1TypeCode and all ten cardSlot fields to decide which rows to
 * hide, using one fixed code-to-row table. Each row's click handler writes the parsed option value
 * into cardSlot5, copies the row title into cert6TypeText, shows or hides the three cert6 detail
 * layouts, and closes the popup. The activity window is dimmed while the popup is up and restored
 * on every close path. optionList and the code fields must be filled before the method is called,
 * because it only reads them.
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
 * The class implements View.OnClickListener, which is why the bare name OnClickListener used for
 * the anonymous row handlers below resolves to View.OnClickListener without an extra import.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private EditText inputEdit;
    private TextView cert6TypeText;
    /**
     * These three layouts are switched together. Only the first popup row makes them VISIBLE and
     * every other row makes them GONE, so their visibility always follows the last row tapped.
     */
    private LinearLayout cert6DetailLayoutA;
    private LinearLayout cert6DetailLayoutB;
    private LinearLayout cert6DetailLayoutC;
    private TextView hintText;
    private RelativeLayout certErrorBox2;
    /**
     * Source of the popup rows. Index i supplies the title shown on row i+1 and the value stored
     * when that row is tapped, so the list must hold at least eleven entries or the setText calls
     * throw IndexOutOfBoundsException.
     */
    private List<OptionsEntity> optionList = new ArrayList<>();
    //已选择的证件类型
    private int cardSlot1 = -1;
    /**
     * Every slot starts at -1. That value matches no case in the popup's switches, so an empty
     * slot hides nothing. Codes 1 to 11 each hide exactly one row.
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

    //原证件类型
    private int cert1TypeCode = -1;


    /**
     * The method takes no arguments and returns nothing; all input comes from fields and all
     * output goes to fields and views. The order is fill rows, hide taken rows, create the window,
     * attach handlers, dim, then show. The window object must exist before the handlers are
     * attached because every handler calls its dismiss.
     */
    private void showPolicyTypePopup10() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        // The layout is inflated through the activity's own inflater service, so the rows pick up
        // the activity's context and theme.
        LayoutInflater layoutInflater = (LayoutInflater) CommonlyUsedRoleAddNewActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, any size attributes on the layout's root are ignored. The popup's
        // width and height come only from the PopupWindow constructor further down.
        View view = layoutInflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // These locals are final so the anonymous click handlers can capture them and read each
        // row's current text when tapped.
        final TextView policyTypeText1 = (TextView) view.findViewById(R.id.tv_pop_policytype_1);
        final TextView policyTypeText2 = (TextView) view.findViewById(R.id.tv_pop_policytype_2);
        final TextView policyTypeText3 = (TextView) view.findViewById(R.id.tv_pop_policytype_3);
        final TextView policyTypeText4 = (TextView) view.findViewById(R.id.tv_pop_policytype_4);
        final TextView policyTypeText5 = (TextView) view.findViewById(R.id.tv_pop_policytype_5);
        final TextView policyTypeText6 = (TextView) view.findViewById(R.id.tv_pop_policytype_6);
        final TextView policyTypeText7 = (TextView) view.findViewById(R.id.tv_pop_policytype_7);
        final TextView policyTypeText8 = (TextView) view.findViewById(R.id.tv_pop_policytype_8);
        final TextView policyTypeText9 = (TextView) view.findViewById(R.id.tv_pop_policytype_9);
        final TextView policyTypeText10 = (TextView) view.findViewById(R.id.tv_pop_policytype_10);
        final TextView policyTypeText11 = (TextView) view.findViewById(R.id.tv_pop_policytype_11);
        // Row n always gets the title at index n-1. The hiding switches below use their own
        // code-to-row table, not this index order. Example: if optionList had only ten entries,
        // the call on index 10 would throw before the popup was ever created.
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

        //去掉原证件类型
        switch (cert1TypeCode) {
            // Code-to-row table used by all eleven switches: codes 1, 2 and 3 hide rows 1, 2 and
            // 3; codes 4 to 10 hide rows 5 to 11; code 11 hides row 4. Any change to the option
            // order has to be mirrored in every switch.
            case 1:
                policyTypeText1.setVisibility(View.GONE);
                break;
            case 2:
                policyTypeText2.setVisibility(View.GONE);
                break;
            case 3:
                policyTypeText3.setVisibility(View.GONE);
                break;
            // This is where the table shifts: code 4 hides row 5, not row 4, and each later code
            // up to 10 hides the row one above its number.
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
            // Code 11 wraps back to row 4, the one row the shifted codes skip, so every row can be
            // hidden by exactly one code.
            case 11:
                policyTypeText4.setVisibility(View.GONE);
                break;
        }

        //去掉已经选择的项目
        switch (cardSlot1) {
            // Each slot switch repeats the cert1TypeCode table case by case. The switches only
            // ever set GONE and never VISIBLE, so their order does not matter. Two fields holding
            // the same code just hide the same row twice.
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
        }

        // Same table applied to cardSlot2. Example: if cardSlot2 is 7, row 8 is hidden; if it is
        // -1, nothing changes.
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
        }

        // Same table for cardSlot3. Example: a value of 11 hides row 4.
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
        }

        // Same table for cardSlot4. Example: 4 hides row 5, the first shifted case.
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
        }

        // Same table for cardSlot5, which is also the field every row handler below writes to.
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
        }

        // Same table for cardSlot6. A code outside 1 to 11, including the -1 start value, falls
        // through with no effect.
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
        }

        // Same table for cardSlot7. Example: 1 hides row 1.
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
        }

        // Same table for cardSlot8. Example: 10 hides row 11.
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
        }

        // Same table for cardSlot9. Example: 9 hides row 10.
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
        }

        // Last slot switch, same table for cardSlot10. After it, the rows still visible are the
        // ones whose code is held by none of the eleven fields.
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
        }

        // Full screen width and content height. The window is created after all rows are hidden,
        // so its height fits only the visible rows when shown.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored code comes from the option's value string, not from the row number.
                // Integer.parseInt throws NumberFormatException if that value is not a plain
                // decimal integer, and then the popup stays open and nothing below runs.
                cardSlot5 = Integer.parseInt(optionList.get(0).getVal());
                cert6TypeText.setText(policyTypeText1.getText().toString());
                // The label colour is set to #333333 on every selection, whatever colour it had
                // before.
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                // Row 1 is the only choice that reveals the three detail layouts. Choosing any
                // other row afterwards hides them again.
                cert6DetailLayoutA.setVisibility(View.VISIBLE);
                cert6DetailLayoutB.setVisibility(View.VISIBLE);
                cert6DetailLayoutC.setVisibility(View.VISIBLE);
                // Dismissing also fires the OnDismissListener set below, which restores the alpha
                // as well, so full opacity is set twice on this path.
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping row 2 stores Integer.parseInt(optionList.get(1).getVal()) in
                // cardSlot5 and shows optionList.get(1)'s title on cert6TypeText, because the
                // row's text was filled from the same index.
                cardSlot5 = Integer.parseInt(optionList.get(1).getVal());
                cert6TypeText.setText(policyTypeText2.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                // Rows 2 to 11 all hide the three detail layouts; only the index they read and the
                // row text they copy differ.
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 3 reads index 2, following the plain row n to index n-1 rule used for the
                // titles.
                cardSlot5 = Integer.parseInt(optionList.get(2).getVal());
                cert6TypeText.setText(policyTypeText3.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 4 reads index 3 here, while the hiding table above ties row 4 to code 11.
                cardSlot5 = Integer.parseInt(optionList.get(3).getVal());
                cert6TypeText.setText(policyTypeText4.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 5 reads index 4. In the hiding table, row 5 is the one hidden by code 4.
                cardSlot5 = Integer.parseInt(optionList.get(4).getVal());
                cert6TypeText.setText(policyTypeText5.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 6 reads index 5; in the hiding table, code 5 hides row 6.
                cardSlot5 = Integer.parseInt(optionList.get(5).getVal());
                cert6TypeText.setText(policyTypeText6.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 7 reads index 6; in the hiding table, code 6 hides row 7.
                cardSlot5 = Integer.parseInt(optionList.get(6).getVal());
                cert6TypeText.setText(policyTypeText7.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 8 reads index 7; in the hiding table, code 7 hides row 8.
                cardSlot5 = Integer.parseInt(optionList.get(7).getVal());
                cert6TypeText.setText(policyTypeText8.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 9 reads index 8; in the hiding table, code 8 hides row 9.
                cardSlot5 = Integer.parseInt(optionList.get(8).getVal());
                cert6TypeText.setText(policyTypeText9.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 10 reads index 9; in the hiding table, code 9 hides row 10.
                cardSlot5 = Integer.parseInt(optionList.get(9).getVal());
                cert6TypeText.setText(policyTypeText10.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last row reads index 10, the highest index the method touches; in the hiding
                // table, code 10 hides row 11.
                cardSlot5 = Integer.parseInt(optionList.get(10).getVal());
                cert6TypeText.setText(policyTypeText11.getText().toString());
                cert6TypeText.setTextColor(Color.parseColor("#333333"));
                cert6DetailLayoutA.setVisibility(View.GONE);
                cert6DetailLayoutB.setVisibility(View.GONE);
                cert6DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // The close icon leaves cardSlot5, the label and the detail layouts untouched; it only
        // closes the popup and restores the window alpha.
        view.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Dims the activity window while the popup is up. Every close path, including the dismiss
        // listener, sets it back to 1.0f.
        setWindowAlpha(0.5f);

        // A focusable PopupWindow takes key events, so the back key closes it. That route skips
        // the row handlers, which is why the dismiss listener below also restores the alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // These two settings let the popup work with the soft keyboard if it appears, resizing
        // rather than being covered.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs on every dismissal, whether from a row, the close icon or the back key. This keeps
        // the window from staying dimmed when no handler ran.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // rootLayout only supplies the window token and must already be attached to the window.
        // Gravity.BOTTOM with zero offsets places the popup against the bottom edge of the screen.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

}
