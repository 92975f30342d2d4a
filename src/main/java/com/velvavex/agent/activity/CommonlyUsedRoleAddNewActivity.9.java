/*
 * Lets the user pick a certificate type for the first entry from a bottom popup of eleven rows.
 * Titles come from optionList and codes from it too. showPolicyTypePopup3 builds a fresh popup on
 * each call. It hides the row matching the current pick, cert1TypeCode, and the row matching each
 * of the ten cardSlot fields. Clicking a row stores its parsed code in cert1TypeCode, copies its
 * title into cert1TypeText, and toggles three detail layouts. Only the first row shows those
 * layouts; every other row hides them. Every dismissal path passes through setWindowAlpha(1f),
 * undoing the 0.5f set when the popup opens.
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
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.OptionsEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also acts as a click listener; its popup logic shares state with the rest of the
 * class only through the fields below, all read or written inside showPolicyTypePopup3.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Anchor for showAtLocation; it must be assigned, and attached to the window, before the popup
	 * method runs, because the popup takes its window token from it.
	 */
	private LinearLayout rootLayout;
	//证件类型
	private TextView cert1TypeText;
	
	private EditText inputText;
	
	private TextView hintText;
	
	/**
	 * Shown only when the first popup row is chosen; rows two to eleven set it to GONE.
	 */
	private LinearLayout validEndLayout;
	private View heightDivider;

	/**
	 * Both detail layouts follow the same rule as validEndLayout: VISIBLE after row one is picked,
	 * GONE after any other row.
	 */
	private LinearLayout cert1DetailLayoutA;
	private LinearLayout cert1DetailLayoutC;
	
	/**
	 * Must hold at least eleven entries before the popup opens. Index i supplies both the title
	 * and the numeric code for row i+1, so a shorter or empty list throws
	 * IndexOutOfBoundsException while titles are being set, before any popup exists.
	 */
	private List<OptionsEntity> optionList = new ArrayList<>();
	
	/**
	 * Each slot starts at -1, which matches no case and hides nothing. A value from 1 to 11 hides
	 * one popup row using the same code-to-row mapping as cert1TypeCode. Nothing in this class
	 * assigns them.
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
	 * Code of the current pick, -1 until a row is clicked. Each click replaces it with
	 * Integer.parseInt of that row's getVal, and the next popup opening hides the row it maps to.
	 */
	private int cert1TypeCode = -1;

    /**
     * Inflates a new popup view each time, so rows hidden on a previous opening start visible
     * again. It fills titles, hides rows for the current and slotted codes, wires the click
     * handlers, then shows the popup at the bottom of rootLayout.
     */
    private void showPolicyTypePopup3 () {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the size comes from the PopupWindow constructor below
        // rather than from the layout's root parameters.
        View view = mLayoutInflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);

        // The eleven rows are looked up once and captured by the click handlers, which read their
        // displayed text back when a row is picked.
        TextView option1 = (TextView) view.findViewById(R.id.tv_pop_policytype_1);
        TextView option2 = (TextView) view.findViewById(R.id.tv_pop_policytype_2);
        TextView option3 = (TextView) view.findViewById(R.id.tv_pop_policytype_3);
        TextView option4 = (TextView) view.findViewById(R.id.tv_pop_policytype_4);
        TextView option5 = (TextView) view.findViewById(R.id.tv_pop_policytype_5);
        TextView option6 = (TextView) view.findViewById(R.id.tv_pop_policytype_6);
        TextView option7 = (TextView) view.findViewById(R.id.tv_pop_policytype_7);
        TextView option8 = (TextView) view.findViewById(R.id.tv_pop_policytype_8);
        TextView option9 = (TextView) view.findViewById(R.id.tv_pop_policytype_9);
        TextView option10 = (TextView) view.findViewById(R.id.tv_pop_policytype_10);
        TextView option11 = (TextView) view.findViewById(R.id.tv_pop_policytype_11);

        //获取list数据赋值
        option1.setText(optionList.get(0).getTitle());
        option2.setText(optionList.get(1).getTitle());
        option3.setText(optionList.get(2).getTitle());
        option4.setText(optionList.get(3).getTitle());
        option5.setText(optionList.get(4).getTitle());
        option6.setText(optionList.get(5).getTitle());
        option7.setText(optionList.get(6).getTitle());
        option8.setText(optionList.get(7).getTitle());
        option9.setText(optionList.get(8).getTitle());
        option10.setText(optionList.get(9).getTitle());
        // Row eleven reads index 10, the highest index this method touches, so eleven entries is
        // the minimum list size.
        option11.setText(optionList.get(10).getTitle());

        // Spans the full width of its anchor window and is only as tall as its content, which
        // shrinks as rows are set to GONE.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //根据当前选择项不同列表显示不同
        switch (cert1TypeCode) {
            // Mapping shared by all eleven switches: codes 1 to 3 hide the row with the same
            // number, codes 4 to 10 hide the row one higher, and code 11 hides row 4. For example,
            // cert1TypeCode 4 hides option5 and 11 hides option4. This lines up only if the val
            // stored at each list index parses to the code for that row.
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Same mapping applied to each slot in turn. Switches only ever set rows to GONE, never
        // back to VISIBLE. Their order therefore does not matter, and a slot that repeats
        // cert1TypeCode or another slot simply hides the same row twice.
        switch (cardSlot1) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot2) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot3) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot4) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot5) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot6) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot7) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot8) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        switch (cardSlot9) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // After this last switch, up to eleven rows can be hidden; if every code from 1 to 11 is
        // present, only the close image remains.
        switch (cardSlot10) {
            case 1:
                option1.setVisibility(View.GONE);
                break;
            case 2:
                option2.setVisibility(View.GONE);
                break;
            case 3:
                option3.setVisibility(View.GONE);
                break;
            case 4:
                option5.setVisibility(View.GONE);
                break;
            case 5:
                option6.setVisibility(View.GONE);
                break;
            case 6:
                option7.setVisibility(View.GONE);
                break;
            case 7:
                option8.setVisibility(View.GONE);
                break;
            case 8:
                option9.setVisibility(View.GONE);
                break;
            case 9:
                option10.setVisibility(View.GONE);
                break;
            case 10:
                option11.setVisibility(View.GONE);
                break;
            case 11:
                option4.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        
        // Row one's handler is the only one that makes the three detail layouts visible; the other
        // ten handlers hide them.
        view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A getVal that is not a decimal integer makes parseInt throw
            	// NumberFormatException here, before the label, layouts or popup are touched.
            	cert1TypeCode = Integer.parseInt(optionList.get(0).getVal());
            	// The label takes the row's displayed text, which is the getTitle value set
            	// earlier for the same index.
            	cert1TypeText.setText(option1.getText().toString());
            	// Any pick switches the label to the fixed colour #333333, whatever colour it
            	// showed before.
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.VISIBLE);
            	validEndLayout.setVisibility(View.VISIBLE);
            	cert1DetailLayoutC.setVisibility(View.VISIBLE);
                // dismiss() also fires the OnDismissListener registered below, which calls
                // setWindowAlpha(1f) again, so the explicit call after it repeats the same reset.
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Rows two to eleven differ only in list index and source TextView. Picking any of them
        // after row one collapses the detail layouts that row one opened.
        view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(1).getVal());
            	cert1TypeText.setText(option2.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(2).getVal());
            	cert1TypeText.setText(option3.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(3).getVal());
            	cert1TypeText.setText(option4.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(4).getVal());
            	cert1TypeText.setText(option5.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(5).getVal());
            	cert1TypeText.setText(option6.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(6).getVal());
            	cert1TypeText.setText(option7.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(7).getVal());
            	cert1TypeText.setText(option8.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(8).getVal());
            	cert1TypeText.setText(option9.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(9).getVal());
            	cert1TypeText.setText(option10.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // Last row reads list index 10; its code is whatever that entry's val parses to, not
        // necessarily 11.
        view.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cert1TypeCode = Integer.parseInt(optionList.get(10).getVal());
            	cert1TypeText.setText(option11.getText().toString());
            	cert1TypeText.setTextColor(Color.parseColor("#333333"));
            	cert1DetailLayoutA.setVisibility(View.GONE);
            	validEndLayout.setVisibility(View.GONE);
            	cert1DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The close image dismisses without touching cert1TypeCode or the label, so the previous
        // pick stays in effect.
        view.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });

        view.measure(0, 0);
		// Alpha is lowered before the popup is shown. The handlers and the dismiss listener each
		// restore it to 1f when the popup closes.
		setWindowAlpha(0.5f);
		// Focusable lets the popup take input focus from the activity window while it is open.
		// Outside touches are not set to dismiss it, so the rows or the close image are the
		// explicit ways out.
		popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // These two modes govern how the soft keyboard relates to the popup window if one is
        // requested while it is shown.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that do not go through the click handlers, so the 0.5f alpha set above
        // is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
			}
		});
		// Shown in rootLayout's window at the bottom edge with no offset; a null or detached
		// rootLayout would fail here after all listeners are already set.
		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
