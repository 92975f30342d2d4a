/*
 * Builds and shows a popup at the bottom of the screen where the user picks one entry from an
 * eleven-item option list, then applies that pick to the activity's form. Titles come from
 * optionList by position. Each entry's value is a numeric code, and tapping an entry stores that
 * code in insurancePolicyType_1. Before the popup shows, every option whose code is already held
 * by cert1Type or by any of the ten insurancePolicyType slots is hidden, so the list must be
 * filled and the form views bound before the popup opens. Choosing the first option reveals the
 * two cert2 rows and the payment row, while any other choice hides them; the activity is dimmed
 * while the popup is open and restored on every way out.
 */
package com.velvavex.agent.activity;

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
 * Form screen whose popup reads and writes the fields below directly, so rootLayout,
 * tvRelationship, linearCert2TypeA, linearCert2TypeB and linearPayment must be non-null before
 * showPolicyTypePopup6 runs.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Anchor passed to showAtLocation; it must already be attached to a window when the popup is
     * shown, because the popup takes its window token from this view.
     */
    private LinearLayout rootLayout;
    private EditText etPhone;
    /**
     * Shows the title of the chosen option; every pick overwrites its text and sets its color to
     * #333333.
     */
    private TextView tvRelationship;
    private TextView tvHint;
    /**
     * Shown only when the first option is picked and hidden for every other pick; linearPayment
     * follows the same rule.
     */
    private LinearLayout linearCert2TypeA, linearCert2TypeB;
    private View v_caedNo;
    private LinearLayout linearPayment;
    /**
     * Source of the popup's titles and codes, read by fixed indexes 0 to 10. It must hold at least
     * eleven entries whose getVal() parses as an int, or opening the popup throws
     * IndexOutOfBoundsException and tapping an entry throws NumberFormatException.
     */
    private List<OptionsEntity> optionList = new ArrayList<>();
    /**
     * 险种
     **/
    private int insurancePolicyType_1 = -1;
    /**
     * Slots 2 to 10 hold option codes in the same 1 to 11 range as slot 1; the popup only reads
     * them to hide options already taken, and -1 means empty and hides nothing.
     */
    private int insurancePolicyType_2 = -1;
    private int insurancePolicyType_3 = -1;
    private int insurancePolicyType_4 = -1;
    private int insurancePolicyType_5 = -1;
    private int insurancePolicyType_6 = -1;
    private int insurancePolicyType_7 = -1;
    private int insurancePolicyType_8 = -1;
    private int insurancePolicyType_9 = -1;
    private int insurancePolicyType_10 = -1;
    /**
     * Option code checked first when filtering; it hides its matching entry exactly as a filled
     * slot does, and the default -1 matches no case.
     */
    private int cert1Type = -1;


    /**
     * Shows the option popup at the bottom of the screen; options already chosen
     * in any slot are hidden, and the window is dimmed while it is open.
     */
    private void showPolicyTypePopup6() {
        int screenW = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are not applied; the
        // PopupWindow constructor below sets width and height instead.
        View outer = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);
        // View k (1 to 11) is looked up by id and later titled from optionList index k-1; the
        // click handlers capture these locals, so they belong to this inflation only.
        TextView tPolicyTypeText1 = (TextView) outer.findViewById(R.id.tv_pop_policytype_1);
        TextView tPolicyTypeText2 = (TextView) outer.findViewById(R.id.tv_pop_policytype_2);
        TextView tPolicyTypeText3 = (TextView) outer.findViewById(R.id.tv_pop_policytype_3);
        TextView tPolicyTypeText4 = (TextView) outer.findViewById(R.id.tv_pop_policytype_4);
        TextView tPolicyTypeText5 = (TextView) outer.findViewById(R.id.tv_pop_policytype_5);
        TextView tPolicyTypeText6 = (TextView) outer.findViewById(R.id.tv_pop_policytype_6);
        TextView tPolicyTypeText7 = (TextView) outer.findViewById(R.id.tv_pop_policytype_7);
        TextView tPolicyTypeText8 = (TextView) outer.findViewById(R.id.tv_pop_policytype_8);
        TextView tPolicyTypeText9 = (TextView) outer.findViewById(R.id.tv_pop_policytype_9);
        TextView tPolicyTypeText10 = (TextView) outer.findViewById(R.id.tv_pop_policytype_10);
        TextView tPolicyTypeText11 = (TextView) outer.findViewById(R.id.tv_pop_policytype_11);

        // Titles are assigned by position, get(0) to view 1 through get(10) to view 11, so
        // reordering the list changes which title each view shows and which code each handler
        // stores.
        tPolicyTypeText1.setText(optionList.get(0).getTitle());
        tPolicyTypeText2.setText(optionList.get(1).getTitle());
        tPolicyTypeText3.setText(optionList.get(2).getTitle());
        tPolicyTypeText4.setText(optionList.get(3).getTitle());
        tPolicyTypeText5.setText(optionList.get(4).getTitle());
        tPolicyTypeText6.setText(optionList.get(5).getTitle());
        tPolicyTypeText7.setText(optionList.get(6).getTitle());
        tPolicyTypeText8.setText(optionList.get(7).getTitle());
        tPolicyTypeText9.setText(optionList.get(8).getTitle());
        tPolicyTypeText10.setText(optionList.get(9).getTitle());
        tPolicyTypeText11.setText(optionList.get(10).getTitle());
        // Every switch below uses the same code-to-view table: codes 1, 2 and 3 hide views 1, 2
        // and 3, codes 4 to 10 hide views 5 to 11, and code 11 hides view 4. For example,
        // cert1Type = 7 hides view 8, which shows optionList.get(7).
        switch (cert1Type) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            // Code 4 skips view 4 and hides view 5, because view 4 belongs to code 11 in this
            // table.
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            // Code 11 wraps back to view 4, which completes the rotation of codes 4 to 11 over
            // views 5, 6, ..., 11, 4.
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // Slot 1 is the slot every option handler writes, so after a pick, reopening the popup
        // hides the option just chosen. Example: tapping view 3 stores the code from
        // optionList.get(2); if that code is 3, the next opening hides view 3.
        switch (insurancePolicyType_1) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // Slots 2 to 10 repeat the same table. Several switches may hide the same view, which does
        // no harm because setting GONE again leaves the view GONE.
        switch (insurancePolicyType_2) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // Values outside 1 to 11, including the default -1, fall through every case and hide
        // nothing.
        switch (insurancePolicyType_3) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (insurancePolicyType_4) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (insurancePolicyType_5) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // The order in which slots are checked does not change the result, because each switch
        // only hides views and never shows one.
        switch (insurancePolicyType_6) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (insurancePolicyType_7) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (insurancePolicyType_8) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        switch (insurancePolicyType_9) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }

        // Last filter. After it, a view stays visible only if neither cert1Type nor any slot holds
        // its code; if all eleven codes are held, every option is hidden and only the close icon
        // remains usable.
        switch (insurancePolicyType_10) {
            case 1: {
                tPolicyTypeText1.setVisibility(View.GONE);
            }
            break;
            case 2: {
                tPolicyTypeText2.setVisibility(View.GONE);
            }
            break;
            case 3: {
                tPolicyTypeText3.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tPolicyTypeText5.setVisibility(View.GONE);
            }
            break;
            case 5: {
                tPolicyTypeText6.setVisibility(View.GONE);
            }
            break;
            case 6: {
                tPolicyTypeText7.setVisibility(View.GONE);
            }
            break;
            case 7: {
                tPolicyTypeText8.setVisibility(View.GONE);
            }
            break;
            case 8: {
                tPolicyTypeText9.setVisibility(View.GONE);
            }
            break;
            case 9: {
                tPolicyTypeText10.setVisibility(View.GONE);
            }
            break;
            case 10: {
                tPolicyTypeText11.setVisibility(View.GONE);
            }
            break;
            case 11: {
                tPolicyTypeText4.setVisibility(View.GONE);
            }
            break;
        }


        // Width fills the parent and height wraps the inflated content, so the sheet spans the
        // bottom edge. It is final so the click handlers can dismiss it.
        final PopupWindow window = new PopupWindow(outer, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Listeners are attached by looking the ids up again; this returns the same views as the
        // tPolicyTypeText locals, so either reference works.
        outer.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped entry's code, not its index; parseInt throws if getVal() is
                // not a plain decimal int.
                insurancePolicyType_1 = Integer.parseInt(optionList.get(0).getVal());
                // Copies the text already on the view, which is optionList.get(0).getTitle() as
                // set above.
                tvRelationship.setText(tPolicyTypeText1.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                // Only the first option shows the cert2 rows and the payment row. Picking any
                // other option later hides them again, so the visible form fields always follow
                // the latest pick.
                linearCert2TypeA.setVisibility(View.VISIBLE);
                linearCert2TypeB.setVisibility(View.VISIBLE);
                linearPayment.setVisibility(View.VISIBLE);
                // dismiss() also fires the OnDismissListener set below, which restores alpha as
                // well, so the setWindowAlpha(1f) that follows sets the same value again.
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Options 2 to 11 share one pattern: store the code from index k-1 into slot 1, copy the
        // view's title, set the text color and hide the three extra rows.
        outer.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same slot as option 1, so each tap overwrites insurancePolicyType_1
                // and only the latest choice is kept.
                insurancePolicyType_1 = Integer.parseInt(optionList.get(1).getVal());
                tvRelationship.setText(tPolicyTypeText2.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                // GONE collapses the rows, so the fields below them move up instead of leaving
                // blank space.
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insurancePolicyType_1 = Integer.parseInt(optionList.get(2).getVal());
                tvRelationship.setText(tPolicyTypeText3.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View 4 stores the code of optionList.get(3). The filter table hides view 4 only
                // for code 11, so this entry is hidden on the next opening only if its code is 11.
                insurancePolicyType_1 = Integer.parseInt(optionList.get(3).getVal());
                tvRelationship.setText(tPolicyTypeText4.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View 5 stores index 4's code, and the table hides view 5 for code 4. In the same
                // way, views 5 to 11 line up with codes 4 to 10 when the list carries those codes
                // in that order.
                insurancePolicyType_1 = Integer.parseInt(optionList.get(4).getVal());
                tvRelationship.setText(tPolicyTypeText5.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insurancePolicyType_1 = Integer.parseInt(optionList.get(5).getVal());
                tvRelationship.setText(tPolicyTypeText6.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insurancePolicyType_1 = Integer.parseInt(optionList.get(6).getVal());
                tvRelationship.setText(tPolicyTypeText7.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insurancePolicyType_1 = Integer.parseInt(optionList.get(7).getVal());
                tvRelationship.setText(tPolicyTypeText8.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insurancePolicyType_1 = Integer.parseInt(optionList.get(8).getVal());
                tvRelationship.setText(tPolicyTypeText9.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        outer.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insurancePolicyType_1 = Integer.parseInt(optionList.get(9).getVal());
                tvRelationship.setText(tPolicyTypeText10.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The last view reads index 10, the highest index the popup uses, which is why optionList
        // needs eleven entries.
        outer.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insurancePolicyType_1 = Integer.parseInt(optionList.get(10).getVal());
                tvRelationship.setText(tPolicyTypeText11.getText().toString());
                tvRelationship.setTextColor(Color.parseColor("#333333"));
                linearCert2TypeA.setVisibility(View.GONE);
                linearCert2TypeB.setVisibility(View.GONE);
                linearPayment.setVisibility(View.GONE);
                window.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The close icon dismisses the popup without touching any slot, the title text or the
        // extra rows, so the form keeps its previous state.
        outer.findViewById(R.id.img_pop_policytype_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                        setWindowAlpha(1f);
                    }
                });

        // Measures the content with both measure specs set to 0, which is UNSPECIFIED, so the
        // views get their natural size.
        outer.measure(0, 0);
        // Dims the activity to half opacity while the popup is open; every close path brings it
        // back to 1f.
        setWindowAlpha(0.5f);
        // A focusable popup takes key and touch focus, so input goes to it and not to the activity
        // behind it.
        window.setFocusable(true);
        // Outside touches are not reported to the popup, so closing is left to an option, the
        // close icon or another dismiss path.
        window.setOutsideTouchable(false);
        // Lets the popup work with the soft keyboard and resize its window when the keyboard
        // appears.
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Catches every dismissal, including ones that do not go through the handlers above, so
        // the dimming never stays on after the popup closes.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        //以底部中心点为基准展示
        window.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
