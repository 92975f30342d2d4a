/*
 * Lets the user pick a relation type from a bottom popup and records the choice on this screen.
 * showRelationPopup builds the popup from relTypeOptions: it shows one row per option, up to
 * eight, and hides the unused rows. Tapping a row stores that option's parsed value in relType,
 * copies its title into relationText and switches the error marks. Every way the popup closes sets
 * the window alpha back to 1.0, undoing the 0.5 dimming applied before it opens.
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
 * Holds the relation-picker state for the add screen; the relation widgets and rootLayout are read
 * when the popup runs, so they must already be bound.
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Anchor view for showAtLocation; the popup is placed at the bottom of the window that holds
     * it.
     */
    private LinearLayout rootLayout;

    /**
     * Options shown in the picker, in display order: index i fills row i, and each entry's getVal
     * must parse as an int. Only the first eight are ever shown.
     */
    private List<OptionsEntity> relTypeOptions = new ArrayList<>();
    /**
     * Stays -1 until a row is tapped, so it marks "no relation chosen yet"; after a tap it holds
     * Integer.parseInt of that option's value.
     */
    private int relType = -1;
    /**
     * Receives the chosen option's title and a dark text colour when a row is tapped.
     */
    private TextView relationText;
    private EditText relationInput;
    private View relationDivider;
    /**
     * Hidden together with relationDivider on selection while relationErrorMarkBottom is shown,
     * which swaps which mark is visible under the relation field.
     */
    private View relationErrorMarkMiddle;
    private View relationErrorMarkBottom;
    private TextView hintText;
    private RelativeLayout certErrorBox5;

    /**
     * Builds a fresh popup on every call, so listeners and row texts always reflect the current
     * relTypeOptions. It dims the window and shows the popup; the result arrives later through the
     * row click handlers.
     */
    private void showRelationPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the PopupWindow, not a view tree, becomes its
        // container.
        View pickerView = inflater.inflate(R.layout.layout_relation_pop, null);
        final TextView first = (TextView) pickerView.findViewById(R.id.tv_pop_relation_0);
        final TextView second = (TextView) pickerView.findViewById(R.id.tv_pop_relation_1);
        final TextView third = (TextView) pickerView.findViewById(R.id.tv_pop_relation_2);
        final TextView fouth = (TextView) pickerView.findViewById(R.id.tv_pop_relation_3);
        final TextView fifth = (TextView) pickerView.findViewById(R.id.tv_pop_relation_4);
        final TextView sixth = (TextView) pickerView.findViewById(R.id.tv_pop_relation_5);
        final TextView seventh = (TextView) pickerView.findViewById(R.id.tv_pop_relation_6);
        final TextView eighth = (TextView) pickerView.findViewById(R.id.tv_pop_relation_7);
        // The eighth row is this container, not the eighth TextView, so hiding it or listening on
        // it covers the whole last row.
        final RelativeLayout last = (RelativeLayout) pickerView.findViewById(R.id.rl_pop_relation_7);

        // Each branch fills the first size rows and hides the rest. For example, with 3 options
        // rows 0 to 2 get titles and rows 3 to 6 plus the last container are GONE. With 0 or more
        // than 8 options no branch runs, so no row is filled or hidden.
        if (relTypeOptions.size()==1){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setVisibility(View.GONE);
            third.setVisibility(View.GONE);
            fouth.setVisibility(View.GONE);
            fifth.setVisibility(View.GONE);
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==2){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setVisibility(View.GONE);
            fouth.setVisibility(View.GONE);
            fifth.setVisibility(View.GONE);
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==3){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setVisibility(View.GONE);
            fifth.setVisibility(View.GONE);
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==4){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setVisibility(View.GONE);
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==5){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setText(relTypeOptions.get(4).getTitle());
            sixth.setVisibility(View.GONE);
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==6){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setText(relTypeOptions.get(4).getTitle());
            sixth.setText(relTypeOptions.get(5).getTitle());
            seventh.setVisibility(View.GONE);
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==7){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setText(relTypeOptions.get(4).getTitle());
            sixth.setText(relTypeOptions.get(5).getTitle());
            seventh.setText(relTypeOptions.get(6).getTitle());
            last.setVisibility(View.GONE);
        } else if (relTypeOptions.size()==8){
            first.setText(relTypeOptions.get(0).getTitle());
            second.setText(relTypeOptions.get(1).getTitle());
            third.setText(relTypeOptions.get(2).getTitle());
            fouth.setText(relTypeOptions.get(3).getTitle());
            fifth.setText(relTypeOptions.get(4).getTitle());
            sixth.setText(relTypeOptions.get(5).getTitle());
            seventh.setText(relTypeOptions.get(6).getTitle());
            eighth.setText(relTypeOptions.get(7).getTitle());
        }

        //2.设置PopupWindow的View
        final PopupWindow mPop = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // All eight row handlers follow one pattern and differ only in the index. Index i is safe
        // only because rows at or past the list size were hidden above, so they cannot be tapped.
        pickerView.findViewById(R.id.tv_pop_relation_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the option's value string; a value that is not a decimal int throws
                // NumberFormatException here, before the UI is updated.
                relType = Integer.parseInt(relTypeOptions.get(0).getVal());
                // Copies the shown row text, which was set from the same option's title, so the
                // field matches the stored relType.
                relationText.setText(first.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                // Hides the middle mark and divider and shows the bottom mark, marking the
                // relation field as answered.
                relationDivider.setVisibility(View.GONE);
                relationErrorMarkMiddle.setVisibility(View.GONE);
                relationErrorMarkBottom.setVisibility(View.VISIBLE);
                // Dismissing also fires the dismiss listener, which restores the alpha again. The
                // direct call below makes the restore not depend on that listener.
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(1).getVal());
                relationText.setText(second.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorMarkMiddle.setVisibility(View.GONE);
                relationErrorMarkBottom.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(2).getVal());
                relationText.setText(third.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorMarkMiddle.setVisibility(View.GONE);
                relationErrorMarkBottom.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(3).getVal());
                relationText.setText(fouth.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorMarkMiddle.setVisibility(View.GONE);
                relationErrorMarkBottom.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(4).getVal());
                relationText.setText(fifth.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorMarkMiddle.setVisibility(View.GONE);
                relationErrorMarkBottom.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(5).getVal());
                relationText.setText(sixth.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorMarkMiddle.setVisibility(View.GONE);
                relationErrorMarkBottom.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        pickerView.findViewById(R.id.tv_pop_relation_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(6).getVal());
                relationText.setText(seventh.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorMarkMiddle.setVisibility(View.GONE);
                relationErrorMarkBottom.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // The last row's listener sits on the RelativeLayout, so taps anywhere in that container
        // select option 7. That option exists only when the list holds all eight entries.
        pickerView.findViewById(R.id.rl_pop_relation_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = Integer.parseInt(relTypeOptions.get(7).getVal());
                relationText.setText(eighth.getText().toString());
                relationText.setTextColor(Color.parseColor("#333333"));
                relationDivider.setVisibility(View.GONE);
                relationErrorMarkMiddle.setVisibility(View.GONE);
                relationErrorMarkBottom.setVisibility(View.VISIBLE);
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // Closes without changing relType or the field, so any previous choice is kept.
        pickerView.findViewById(R.id.img_pop_relation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        // Measures with zero specs, which is MeasureSpec.UNSPECIFIED, letting the content take its
        // natural size before it is shown.
        pickerView.measure(0, 0);

        // Dims the activity window while the popup is open; every exit path below sets it back to
        // 1.0.
        setWindowAlpha(0.5f);

        //3.设置PopupWindow的属性
        mPop.setFocusable(true);// 取得焦点
        // Outside taps are not set to dismiss the popup, so the close image or a row tap is the
        // shown way to close it.
        mPop.setOutsideTouchable(false);
        // Lets the popup sit with the soft keyboard and resize for it instead of being covered.
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Catches dismissals that do not come from the click handlers, so the window is never left
        // at half alpha.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // Shown full width at the bottom with no offset, because the popup was created with
        // MATCH_PARENT width and WRAP_CONTENT height.
        mPop.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
}
