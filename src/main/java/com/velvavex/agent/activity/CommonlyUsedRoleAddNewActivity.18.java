/*
 * Builds and shows a bottom popup for picking one policy type out of the eleven options held in
 * optionList. Before it shows, it hides every row whose code is already held in cert1TypeCode or
 * in any of the ten cardSlot fields. A pick writes the chosen entry's parsed value into cardSlot6,
 * copies its title into cert7TypeText, and makes the three cert7 detail layouts visible only for
 * the first row. The activity window is dimmed to half alpha while the popup is open and set back
 * to full alpha on every way the popup closes.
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
 * Activity whose fields carry the picker state between openings, so each new popup reflects
 * earlier picks and the codes already stored in the fields.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Anchor passed to showAtLocation; it must already be attached to a window when the popup
     * opens, because PopupWindow takes its window token from this view.
     */
    private LinearLayout rootLayout;
    private EditText inputEditText;

    /**
     * Receives the title of the picked row, and is switched to the fixed text color #333333
     * whenever a pick is made.
     */
    private TextView cert7TypeText;
    private View certErrorMark2;
    private TextView hintText;
    /**
     * Detail sections tied to the cert7 pick: the first row makes all three visible, every other
     * row hides all three, and closing without a pick leaves them as they were.
     */
    private LinearLayout cert7DetailLayoutA,cert7DetailLayoutB,cert7DetailLayoutC;

    /**
     * Rows are filled from indexes 0 to 10 in order, so the list must hold at least eleven entries
     * before the popup opens, or get throws IndexOutOfBoundsException. Each entry's value must be
     * an integer string, because a click parses it with Integer.parseInt, and a
     * NumberFormatException there escapes the click handler.
     */
    private List<OptionsEntity> optionList=new ArrayList<>();

    //已存在的保单类型
    private int cardSlot1=-1,cardSlot2=-1,cardSlot3=-1,cardSlot4=-1,cardSlot5=-1,cardSlot6=-1,cardSlot7=-1,cardSlot8=-1,cardSlot9=-1,cardSlot10=-1;
    /**
     * This field and the ten cardSlot fields each hide one row when they hold a code from 1 to 11;
     * -1, or any value outside that range, matches no case and hides nothing. Two fields holding
     * the same code just hide the same row twice.
     */
    private int cert1TypeCode=-1;//具体的保单类型

    /**
     * 保单类型弹窗：已选过的类型会被隐藏
     */
    private void showPolicyTypePopup13()
    {
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // A fresh view is inflated on every call, so each opening starts from the layout's own row
        // visibility and is then narrowed only by the current code fields; rows hidden in an
        // earlier opening are not carried over by the view.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type_new, null);

        // The rows are final locals so that the click listeners below can still read their text
        // after this method has returned.
        final TextView tv_1 =popView.findViewById(R.id.tv_pop_policytype_1);
        final TextView tv_2=popView.findViewById(R.id.tv_pop_policytype_2);
        final TextView tv_3=popView.findViewById(R.id.tv_pop_policytype_3);
        final TextView tv_4=popView.findViewById(R.id.tv_pop_policytype_4);
        final TextView tv_5=popView.findViewById(R.id.tv_pop_policytype_5);
        final TextView tv_6=popView.findViewById(R.id.tv_pop_policytype_6);
        final TextView tv_7=popView.findViewById(R.id.tv_pop_policytype_7);
        final TextView tv_8=popView.findViewById(R.id.tv_pop_policytype_8);
        final TextView tv_9=popView.findViewById(R.id.tv_pop_policytype_9);
        final TextView tv_10=popView.findViewById(R.id.tv_pop_policytype_10);
        final TextView tv_11=popView.findViewById(R.id.tv_pop_policytype_11);
        // Titles are placed by list position, not by each entry's value, so reordering the list
        // moves titles between rows while the code-to-row mapping below stays fixed.
        tv_1.setText(optionList.get(0).getTitle());
        tv_2.setText(optionList.get(1).getTitle());
        tv_3.setText(optionList.get(2).getTitle());
        tv_4.setText(optionList.get(3).getTitle());
        tv_5.setText(optionList.get(4).getTitle());
        tv_6.setText(optionList.get(5).getTitle());
        tv_7.setText(optionList.get(6).getTitle());
        tv_8.setText(optionList.get(7).getTitle());
        tv_9.setText(optionList.get(8).getTitle());
        tv_10.setText(optionList.get(9).getTitle());
        tv_11.setText(optionList.get(10).getTitle());

        // Codes map to rows as 1 to tv_1, 2 to tv_2, 3 to tv_3, 4 through 10 to tv_5 through
        // tv_11, and 11 to tv_4; for example a code of 4 hides tv_5 and a code of 11 hides tv_4.
        // The same mapping is repeated for every code field below, so a change to it has to be
        // made in all eleven switches.
        switch (cert1TypeCode)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
                break;
        }
        // These switches run after the cert1TypeCode one and only ever set GONE, so their order
        // does not matter; the rows left visible are the ones no field names.
        switch (cardSlot1)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
                break;
        }
        switch (cardSlot2)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
                break;
        }

        // From cardSlot3 on, the last case has no break, which changes nothing because no case
        // follows it in the switch.
        switch (cardSlot3)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot4)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot5)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        // cardSlot6 is also where every pick below is stored. For example, after picking an entry
        // whose value parses to 5, the next opening hides tv_6 through case 5 here.
        switch (cardSlot6)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot7)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot8)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot9)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }

        switch (cardSlot10)
        {
            case 1:
                tv_1.setVisibility(View.GONE);
                break;
            case 2:
                tv_2.setVisibility(View.GONE);
                break;
            case 3:
                tv_3.setVisibility(View.GONE);
                break;
            case 4:
                tv_5.setVisibility(View.GONE);
                break;
            case 5:
                tv_6.setVisibility(View.GONE);
                break;
            case 6:
                tv_7.setVisibility(View.GONE);
                break;
            case 7:
                tv_8.setVisibility(View.GONE);
                break;
            case 8:
                tv_9.setVisibility(View.GONE);
                break;
            case 9:
                tv_10.setVisibility(View.GONE);
                break;
            case 10:
                tv_11.setVisibility(View.GONE);
                break;
            case 11:
                tv_4.setVisibility(View.GONE);
        }



        // MATCH_PARENT spans the screen width, and WRAP_CONTENT sizes the height to the rows that
        // stayed visible, since GONE rows take up no space.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first row is the only one that shows the three cert7 detail layouts. The parse runs
        // before any UI change, so a value that fails to parse leaves the text, the layouts and
        // the open popup as they were.
        popView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces any earlier cardSlot6 value, so the previously picked type is shown
                // again on the next opening unless another field still holds its code.
                cardSlot6= Integer.parseInt(optionList.get(0).getVal());
                cert7TypeText.setText(tv_1.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.VISIBLE);
                cert7DetailLayoutB.setVisibility(View.VISIBLE);
                cert7DetailLayoutC.setVisibility(View.VISIBLE);
                // Dismissing also runs the OnDismissListener registered below, which sets alpha 1
                // as well; setting the same alpha twice has the same effect as setting it once.
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });

        // Rows 2 to 11 all follow one pattern: store the parsed value of list index row minus one
        // in cardSlot6, copy the row text, and hide the detail layouts. For example, row 5 reads
        // optionList.get(4).
        popView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(1).getVal());
                // The text is read from the row view rather than from the list, which gives the
                // same title because the row was filled from the same index.
                cert7TypeText.setText(tv_2.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(2).getVal());
                cert7TypeText.setText(tv_3.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(3).getVal());
                cert7TypeText.setText(tv_4.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(4).getVal());
                cert7TypeText.setText(tv_5.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(5).getVal());
                cert7TypeText.setText(tv_6.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(6).getVal());
                cert7TypeText.setText(tv_7.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(7).getVal());
                cert7TypeText.setText(tv_8.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(8).getVal());
                cert7TypeText.setText(tv_9.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        popView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(9).getVal());
                cert7TypeText.setText(tv_10.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The last row reads index 10, the highest index this method uses, which is why eleven
        // entries is the minimum size of optionList.
        popView.findViewById(R.id.tv_pop_policytype_11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardSlot6=Integer.parseInt(optionList.get(10).getVal());
                cert7TypeText.setText(tv_11.getText().toString());
                cert7TypeText.setTextColor(Color.parseColor("#333333"));
                cert7DetailLayoutA.setVisibility(View.GONE);
                cert7DetailLayoutB.setVisibility(View.GONE);
                cert7DetailLayoutC.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The close icon dismisses without touching cardSlot6, cert7TypeText or the detail
        // layouts, so the previous pick stays in effect.
        popView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });

        // Measuring with 0, 0 passes unspecified measure specs, which lets the view work out its
        // natural size before it is placed.
        popView.measure(0,0);
        // Dims the activity window while the popup is open; every exit path below sets the alpha
        // back to 1.
        setWindowAlpha(0.5f);


        // Being focusable lets the popup take key input, so the back key closes it; the popup
        // itself is not set to watch touches outside its bounds.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        // INPUT_METHOD_NEEDED lets the soft keyboard appear together with the popup, and
        // ADJUST_RESIZE asks for the window to shrink instead of being covered when the keyboard
        // shows.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that go around the click handlers, such as the back key, so the window
        // never stays dimmed after the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);

            }
        });
        // Shown at the bottom edge with no offset; rootLayout is used only to reach its window.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
