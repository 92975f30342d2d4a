/*
 * Shows a bottom popup that lets the user pick one of ten type options taken in order from
 * optionList. The chosen entry's numeric value goes into selectedOptionValue and its title into a
 * TextView passed in by the caller. While the popup is open the activity window is dimmed through
 * setWindowAlpha, and every way of closing it restores full opacity. Picking the first option
 * makes three caller-supplied layouts visible, and any other option hides them. optionList must
 * already hold at least ten entries, and cert1TypeCode must be set, before the popup is built.
 */
package com.velvavex.agent.activity;

import android.app.ActionBar;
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

public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements  View.OnClickListener {
    /**
     * Anchor for showAtLocation, so it must be assigned before the popup method runs.
     */
    private LinearLayout rootLayout;
    private TextView addNewPerson;
    /**
     * Read strictly by position 0 to 9 when the popup is built; each entry's title labels a row
     * and its val must parse as an int.
     */
    private List<OptionsEntity> optionList = new ArrayList<>();
    private TextView hintText;
    private EditText inputField;
    //所选类型的值
    private int selectedOptionValue = -1;
    //第一个证件类型
    private int cert1TypeCode = -1;
    /** 弹出类型选择列表，选中第一项时显示另外三个布局，否则隐藏 */
    @SuppressWarnings("deprecation")
    private void typeListDateSelectedDialog(final TextView tv_text, final LinearLayout select2_layout, final LinearLayout select3_layout, final LinearLayout select4_layout) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the PopupWindow built below decides the size: full
        // width, and content height.
        View typeDateView = inflater.inflate( R.layout.pop_policy_type_list_layout_id_type_new, null);
        final TextView type_1 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_1);
        final TextView type_2 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_2);
        final TextView type_3 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_3);
        final TextView type_4 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_4);
        final TextView type_5 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_5);
        final TextView type_6 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_6);
        final TextView type_7 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_7);
        final TextView type_8 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_8);
        final TextView type_9 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_9);
        final TextView type_10 = (TextView) typeDateView.findViewById(R.id.tv_pop_policytype_10);

        // Titles are bound by index, so a list shorter than ten throws IndexOutOfBoundsException
        // before anything is shown. For example, nine entries fail at get(8), which is the last
        // call to succeed, with the tenth call get(9) throwing.
        type_1.setText(optionList.get(0).getTitle());
        type_2.setText(optionList.get(1).getTitle());
        type_3.setText(optionList.get(2).getTitle());
        type_4.setText(optionList.get(3).getTitle());
        type_5.setText(optionList.get(4).getTitle());
        type_6.setText(optionList.get(5).getTitle());
        type_7.setText(optionList.get(6).getTitle());
        type_8.setText(optionList.get(7).getTitle());
        type_9.setText(optionList.get(8).getTitle());
        type_10.setText(optionList.get(9).getTitle());

        // When cert1TypeCode is 1 the first row is removed, so the one option that reveals the
        // three extra layouts can't be picked; the other nine rows still show.
        if (cert1TypeCode == 1){
            type_1.setVisibility(View.GONE);
        }

        // Declared final so every row handler can dismiss this same instance.
        final PopupWindow popupWindow = new PopupWindow(typeDateView,ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
        // The first row's handler is the only one that makes the three layouts visible; the other
        // nine handlers hide them.
        typeDateView.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parseInt throws NumberFormatException on a non-numeric val, and then the label,
                // visibility and dismiss steps below never run.
                selectedOptionValue = Integer.parseInt(optionList.get(0).getVal());
                // The row's text is optionList.get(0).getTitle(), so the caller's TextView gets
                // the same title that was shown.
                tv_text.setText(type_1.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.VISIBLE);
                select3_layout.setVisibility(View.VISIBLE);
                select4_layout.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
                // dismiss() above already fires the OnDismissListener, which sets alpha to 1 as
                // well, so both calls leave the window at the same opacity.
                setWindowAlpha(1);
            }
        });
        // Rows 2 to 10 repeat this pattern, differing only in list index: store the parsed val,
        // copy the title, hide the three layouts, close the popup.
        typeDateView.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(1).getVal());
                tv_text.setText(type_2.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                // Hiding all three layouts undoes a reveal made by an earlier pick of the first
                // row.
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(2).getVal());
                tv_text.setText(type_3.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(3).getVal());
                tv_text.setText(type_4.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(4).getVal());
                tv_text.setText(type_5.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(5).getVal());
                tv_text.setText(type_6.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(6).getVal());
                tv_text.setText(type_7.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(7).getVal());
                tv_text.setText(type_8.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        typeDateView.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(8).getVal());
                tv_text.setText(type_9.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        // The tenth row reads optionList.get(9), the highest index this method touches.
        typeDateView.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOptionValue = Integer.parseInt(optionList.get(9).getVal());
                tv_text.setText(type_10.getText().toString());
                tv_text.setTextColor(Color.parseColor("#333333"));
                select2_layout.setVisibility(View.GONE);
                select3_layout.setVisibility(View.GONE);
                select4_layout.setVisibility(View.GONE);
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });
        // The close image dismisses without changing selectedOptionValue or the caller's text, so
        // any earlier choice stays in effect.
        typeDateView.findViewById(R.id.img_pop_policytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                setWindowAlpha(1);
            }
        });

        // Measuring with 0,0 passes MeasureSpec.UNSPECIFIED for both sides, letting the content
        // take its natural size.
        typeDateView.measure(0, 0);
        // The window is dimmed just before showing; the listener set below ensures it goes back to
        // 1 however the popup closes.
        setWindowAlpha(0.5f);
        // Focusable lets the popup take key events, so the back key can also close it.
        popupWindow.setFocusable(true);
        // Outside touches aren't enabled as a close gesture, so the ways out are a row tap, the
        // close image or the back key.
        popupWindow.setOutsideTouchable(false);
        // Lets the soft keyboard appear alongside the popup, with the window resized rather than
        // covered when it does.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Catches every dismissal path, including ones that skip the handlers above, such as the
        // back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        // Placed at the bottom of the window that holds rootLayout, with no offset, and sized by
        // the MATCH_PARENT and WRAP_CONTENT given at construction.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
