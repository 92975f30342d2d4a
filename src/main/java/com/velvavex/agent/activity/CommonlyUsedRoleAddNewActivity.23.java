/*
 * Part of an activity for entering a commonly used role's details, covering the date fields, two
 * identity-document sections and the step-based visibility of form sections. A date field is
 * filled by calling showDatePicker or showDatePickerFor with a type code, and the picker's
 * selection callback switches on that code to choose which TextView gets the formatted date and
 * which marks or panels change visibility. Both picker methods attach a click listener that calls
 * setWindowAlpha(1.0f), and both then anchor their dialog to the bottom of the screen.
 * initCert10Section and initCert11Section look up their views, register this activity as click
 * listener and choose whether the validity-date rows show from cardSlot9 and cardSlot10, so those
 * fields must hold their values before the init calls run. updateStepVisibility picks one of three
 * visibility layouts from a step number.
 */
package com.velvavex.agent.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.view.WheelSelectorView;

/**
 * 常用角色录入页面
 */
public class CommonlyUsedRoleAddNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String TAG = "CommonlyUsedRoleAddActivity";

    /**
     * Type codes for showDatePicker and showDatePickerFor. Only 1 to 3 have names, while codes 4
     * to 23 appear as bare numbers in the switch statements, so a new code must not reuse any
     * value from 1 to 23.
     */
    private static final int TYPE_BIRTH_DATE = 1;
    private static final int TYPE_CERT1_VALID_START = 2;
    private static final int TYPE_CERT1_VALID_END = 3;

    private View headerView;
    private EditText nameEditText;
    private WheelSelectorView wheelSelectorView;

    private TextView birthDateText;
    private View birthDateErrorMarkTop;
    private View birthDateErrorMarkMiddle;
    private View birthDateErrorMarkBottom;
    private TextView validStartText;
    /**
     * datePanelA and certLayout are hidden only when a type-2 date is picked in showDatePicker.
     * showDatePickerFor never changes them.
     */
    private View datePanelA;
    private RelativeLayout certLayout;
    private View datePanelC;
    private TextView validEndText;
    private TextView cert2StartText;
    private TextView cert2EndText;
    private TextView cert3StartText;
    private TextView cert3EndText;
    private TextView cert4StartText;
    private TextView cert4EndText;
    private TextView certErrorText4;
    private RelativeLayout dateLayout;
    private TextView cert5StartText;
    private TextView cert5EndText;
    private View certErrorMark5;
    private TextView certErrorText5;
    private RelativeLayout certErrorLayout5;
    private TextView cert6StartText;
    private TextView cert6EndText;
    private View certErrorMark6;
    private TextView certErrorText6;
    private TextView cert7StartText;
    private TextView cert7EndText;
    private TextView cert8StartText;
    private TextView cert8EndText;
    private TextView cert9StartText;
    private TextView cert9EndText;

    // 身份证录入section
    private TextView cert10TypeText;
    private LinearLayout cert10TypeLayout;
    private EditText cert10IdCardEdit;
    private LinearLayout cert10StartLayout;
    private LinearLayout cert10EndLayout;
    private LinearLayout cert10ValidityLayout;
    private TextView cert10StartText;
    private TextView cert10EndText;
    private TextView cert10FrontText;
    private TextView cert10BackText;
    private LinearLayout cert10Layout;

    private TextView cert11TypeText;
    private LinearLayout cert11TypeLayout;
    private EditText cert11IdCardEdit;
    private LinearLayout cert11StartLayout;
    private LinearLayout cert11EndLayout;
    private LinearLayout cert11ValidityLayout;
    private TextView cert11StartText;
    private TextView cert11EndText;
    private TextView cert11FrontText;
    private TextView cert11BackText;
    private LinearLayout cert11Layout;

    /**
     * These fifteen section views are switched together by updateStepVisibility, so each must be
     * looked up before that method runs or the first setVisibility call on it throws
     * NullPointerException.
     */
    private View bankCardInfoLayout;
    private View phoneLayout;
    private View bornHeightLayout;
    private View bornWeightLayout;
    private View maritalStatusLayout;
    private View educationBackgroundLayout;
    private View addresseeLayout;
    private View mailboxLayout;
    private View extraInfoLayout;
    private View otherInfoLayout;
    private View professionLayout;
    private View heightLayout;
    private View weightLayout;
    private View annualIncomeLayout;
    private View postcodeLayout;

    // 删除及保存组件
    private TextView deleteButton10;
    private TextView deleteButton11;

    private String selectedBankAddressText;

    /**
     * Decides whether the cert10 section shows its validity rows. initCert10Section shows them
     * only when this equals 1, so the starting value of -1 keeps them hidden unless it is changed
     * before that call.
     */
    private int cardSlot9 = -1;

    /**
     * Plays the same role as cardSlot9, but initCert11Section reads it for the cert11 section.
     */
    private int cardSlot10 = -1;

    /**
     * Starts as an empty string rather than null, so string calls on it cannot throw
     * NullPointerException until something assigns null.
     */
    private String memberId = "";

    /**
     * 显示日期选择器
     */
    private void showDatePicker(final int type) {
        com.bigkoo.pickerview.g.a_2 pickerView = new com.bigkoo.pickerview.c.b_2(
                this,
                new com.bigkoo.pickerview.e.g_2() {
                    // The picker calls this with the chosen date. type is captured from the
                    // enclosing method's final parameter, so each picker instance always writes to
                    // the fields for the code it was built with.
                    @Override
                    public void a(java.util.Date date, View view) {
                        // Routes the date by type. 1 writes birthDateText, 2 writes
                        // validStartText, and 3, 4 and 5 all write validEndText. For cert n from 2
                        // to 10, code 2n+2 fills the start view and 2n+3 fills the end view; for
                        // example, 14 goes to cert6StartText and 15 to cert6EndText. Any other
                        // code reaches default and changes nothing.
                        switch (type) {
                            // Every branch sets the text through formatDate and also sets the
                            // color, which keeps each filled field in the same #333333 color
                            // whatever its earlier styling was.
                            case TYPE_BIRTH_DATE:
                                birthDateText.setText(formatDate(date));
                                birthDateText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                // Picking a birth date hides the top and middle marks and shows
                                // the bottom one. This is the only branch in either picker that
                                // touches these three marks.
                                birthDateErrorMarkTop.setVisibility(View.GONE);
                                birthDateErrorMarkMiddle.setVisibility(View.GONE);
                                birthDateErrorMarkBottom.setVisibility(View.VISIBLE);
                                break;
                            case TYPE_CERT1_VALID_START:
                                validStartText.setText(formatDate(date));
                                validStartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                // Only the type-2 branch hides datePanelA and certLayout. Picking
                                // an end date with type 3 leaves panel visibility as it is.
                                datePanelA.setVisibility(View.GONE);
                                certLayout.setVisibility(View.GONE);
                                break;
                            case TYPE_CERT1_VALID_END:
                                validEndText.setText(formatDate(date));
                                validEndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            // Codes 4 and 5 repeat the type-3 behaviour here, whereas
                            // showDatePickerFor sends them to a view the caller supplies. The same
                            // code therefore targets different fields depending on which method is
                            // called.
                            case 4:
                                validEndText.setText(formatDate(date));
                                validEndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 5:
                                validEndText.setText(formatDate(date));
                                validEndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 6:
                                cert2StartText.setText(formatDate(date));
                                cert2StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 7:
                                cert2EndText.setText(formatDate(date));
                                cert2EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 8:
                                cert3StartText.setText(formatDate(date));
                                cert3StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 9:
                                cert3EndText.setText(formatDate(date));
                                cert3EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 10:
                                cert4StartText.setText(formatDate(date));
                                cert4StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 11:
                                cert4EndText.setText(formatDate(date));
                                cert4EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 12:
                                cert5StartText.setText(formatDate(date));
                                cert5StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 13:
                                cert5EndText.setText(formatDate(date));
                                cert5EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 14:
                                cert6StartText.setText(formatDate(date));
                                cert6StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 15:
                                cert6EndText.setText(formatDate(date));
                                cert6EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 16:
                                cert7StartText.setText(formatDate(date));
                                cert7StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 17:
                                cert7EndText.setText(formatDate(date));
                                cert7EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 18:
                                cert8StartText.setText(formatDate(date));
                                cert8StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 19:
                                cert8EndText.setText(formatDate(date));
                                cert8EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 20:
                                cert9StartText.setText(formatDate(date));
                                cert9StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 21:
                                cert9EndText.setText(formatDate(date));
                                cert9EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            // Codes 22 and 23 fill the cert10 validity dates. No code in this
                            // switch targets the cert11 date views.
                            case 22:
                                cert10StartText.setText(formatDate(date));
                                cert10StartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 23:
                                cert10EndText.setText(formatDate(date));
                                cert10EndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            default:
                                break;
                        }
                    }
                })
                .C(new com.bigkoo.pickerview.e.f_2() {
                    // The second callback's a(Date) body is empty, so that notification has no
                    // effect on any view.
                    @Override
                    public void a(java.util.Date date) {
                    }
                })
                .h(Color.parseColor("#A3A5A8"))
                .x(Color.parseColor("#16C1D2"))
                .j(18)
                .H(new boolean[]{true, true, true, false, false, false})
                .e(true)
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1.0f);
                    }
                })
                .b();

        // x() is called before the dialog is fetched, and the bottom placement below is applied
        // after it.
        pickerView.x();

        // 获取弹窗并设置布局参数
        android.app.Dialog pickerDialog = pickerView.j();
        // When j() gives null, all layout and window changes are skipped and the picker keeps only
        // the setup from the builder chain.
        if (pickerDialog != null) {
            // 设置为底部显示
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM
            );
            // Margins are set to zero so the MATCH_PARENT width spans the whole container.
            params.leftMargin = 0;
            params.rightMargin = 0;
            // These params replace whatever layout pickerView.k() had, pinning it to the bottom at
            // its own wrapped height.
            pickerView.k().setLayoutParams(params);

            // Dialog.getWindow() can return null, so the window changes have their own guard
            // inside the dialog check.
            Window window = pickerDialog.getWindow();
            if (window != null) {
                // 添加底部显示动画
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                // Window gravity is set in addition to the content params' gravity, so both the
                // dialog window and its content sit at the bottom edge. The dim amount is on a 0
                // to 1 scale, so 0.1 darkens what lies behind only slightly.
                window.setGravity(Gravity.BOTTOM);
                // 设置背景变暗程度
                window.setDimAmount(0.1f);
            }
        }
    }

    /**
     * 显示日期选择器（指定TextView）
     */
    private void showDatePickerFor(final int type, final TextView targetView) {
        // Uses the same builder chain and bottom placement as showDatePicker but with a shorter
        // switch and a target view. targetView is read only for codes 4 and 5, so callers passing
        // codes 1 to 3 may pass any view, including null.
        com.bigkoo.pickerview.g.a_2 pickerView = new com.bigkoo.pickerview.c.b_2(
                this,
                new com.bigkoo.pickerview.e.g_2() {
                    @Override
                    public void a(java.util.Date date, View view) {
                        // Unlike showDatePicker, type 1 here sets only the birth date's text and
                        // color without changing the marks, and type 2 leaves datePanelA and
                        // certLayout as they are. There is no default branch, so a code such as 6
                        // changes no view at all.
                        switch (type) {
                            case TYPE_BIRTH_DATE:
                                birthDateText.setText(formatDate(date));
                                birthDateText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case TYPE_CERT1_VALID_START:
                                validStartText.setText(formatDate(date));
                                validStartText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case TYPE_CERT1_VALID_END:
                                validEndText.setText(formatDate(date));
                                validEndText.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 4:
                                // For codes 4 and 5 the date goes into targetView. Passing null
                                // with these codes throws NullPointerException when the callback
                                // runs.
                                targetView.setText(formatDate(date));
                                targetView.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                            case 5:
                                targetView.setText(formatDate(date));
                                targetView.setTextColor(android.graphics.Color.parseColor("#333333"));
                                break;
                        }
                    }
                })
                .C(new com.bigkoo.pickerview.e.f_2() {
                    @Override
                    public void a(java.util.Date date) {
                    }
                })
                .h(Color.parseColor("#A3A5A8"))
                .x(Color.parseColor("#16C1D2"))
                .j(18)
                .H(new boolean[]{true, true, true, false, false, false})
                .e(true)
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1.0f);
                    }
                })
                .b();

        // As in showDatePicker, x() comes first and the dialog adjustments follow only when j() is
        // not null.
        pickerView.x();

        // 获取弹窗并设置布局参数
        android.app.Dialog pickerDialog = pickerView.j();
        if (pickerDialog != null) {
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM
            );
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.k().setLayoutParams(params);

            // The window is guarded separately because getWindow() may return null even when the
            // dialog exists.
            Window window = pickerDialog.getWindow();
            if (window != null) {
                // 添加底部显示动画
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                // 设置背景变暗程度
                window.setDimAmount(0.1f);
            }
        }
    }

    /**
     * 按步骤更新各 section 的可见性，18 及以上显示全部 section
     */
    private void updateStepVisibility(int step) {
        // There are three bands: below 3 (negative values included), 3 to 17, and 18 or more. For
        // example, step 2 shows height, weight, bornHeight and bornWeight; steps 3 and 17 show
        // only height and weight; step 18 hands everything to showAllSections.
        if (step < 3) {
            // In this band only the four height and weight rows are visible. A new section must be
            // set in both of the first two branches, or it keeps whatever visibility it had
            // before.
            bankCardInfoLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            bornHeightLayout.setVisibility(View.VISIBLE);
            bornWeightLayout.setVisibility(View.VISIBLE);
            maritalStatusLayout.setVisibility(View.GONE);
            educationBackgroundLayout.setVisibility(View.GONE);
            addresseeLayout.setVisibility(View.GONE);
            mailboxLayout.setVisibility(View.GONE);
            extraInfoLayout.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(View.GONE);
            professionLayout.setVisibility(View.GONE);
            heightLayout.setVisibility(View.VISIBLE);
            weightLayout.setVisibility(View.VISIBLE);
            annualIncomeLayout.setVisibility(View.GONE);
            postcodeLayout.setVisibility(View.GONE);
        } else if (step >= 3 && step < 18) {
            bankCardInfoLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            bornHeightLayout.setVisibility(View.GONE);
            bornWeightLayout.setVisibility(View.GONE);
            maritalStatusLayout.setVisibility(View.GONE);
            educationBackgroundLayout.setVisibility(View.GONE);
            addresseeLayout.setVisibility(View.GONE);
            mailboxLayout.setVisibility(View.GONE);
            extraInfoLayout.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(View.GONE);
            professionLayout.setVisibility(View.GONE);
            heightLayout.setVisibility(View.VISIBLE);
            weightLayout.setVisibility(View.VISIBLE);
            annualIncomeLayout.setVisibility(View.GONE);
            postcodeLayout.setVisibility(View.GONE);
        } else {
            // From 18 on, none of the views above are set in this method, so what they show
            // depends entirely on showAllSections.
            showAllSections();
        }
    }

    /**
     * 初始化身份证录入section
     */
    private void initCert10Section() {
        // Each view must be found before the visibility and listener calls on it. A missing id
        // makes findViewById return null, and the next call on that view throws
        // NullPointerException.
        cert10TypeText = findViewById(R.id.et_text_leixing10);
        cert10TypeLayout = findViewById(R.id.ll_shenfenzheng10);
        // The type text and its row both use this activity as listener, so a tap on either reaches
        // the same onClick.
        cert10TypeText.setOnClickListener(this);
        cert10TypeLayout.setOnClickListener(this);
        cert10IdCardEdit = findViewById(R.id.et_idCard10);
        cert10StartLayout = findViewById(R.id.ll_shenfenkaishi10);
        cert10EndLayout = findViewById(R.id.ll_shenfenjieshu10);
        cert10ValidityLayout = findViewById(R.id.ll_youxiaoqi10);
        // 仅当类型为 1 时显示有效期
        if (cardSlot9 != 1) {
            // cardSlot9 is read once, when this method is called. Changing it later does not by
            // itself update these three rows.
            cert10StartLayout.setVisibility(View.GONE);
            cert10EndLayout.setVisibility(View.GONE);
            cert10ValidityLayout.setVisibility(View.GONE);
        } else {
            cert10StartLayout.setVisibility(View.VISIBLE);
            cert10EndLayout.setVisibility(View.VISIBLE);
            cert10ValidityLayout.setVisibility(View.VISIBLE);
        }
        // The start and end texts and their rows all get this activity as click listener. The
        // visibility branch above acts only on the rows, which is why the texts can be looked up
        // after it.
        cert10StartText = findViewById(R.id.et_text_qi10);
        cert10EndText = findViewById(R.id.et_text_mo10);
        cert10StartLayout.setOnClickListener(this);
        cert10StartText.setOnClickListener(this);
        cert10EndLayout.setOnClickListener(this);
        cert10EndText.setOnClickListener(this);
        // The front and back views are also sent to onClick, which tells them apart by the clicked
        // view.
        cert10FrontText = findViewById(R.id.tv_shenfenf10);
        cert10FrontText.setOnClickListener(this);
        cert10BackText = findViewById(R.id.tv_shenfenc10);
        cert10BackText.setOnClickListener(this);

        // 默认隐藏
        cert10Layout = findViewById(R.id.ll_view10);
        // The whole cert10 block starts GONE whatever cardSlot9 holds. The validity rows chosen
        // above appear only once something makes cert10Layout visible.
        cert10Layout.setVisibility(View.GONE);

        // Clicks on the delete control go to the same onClick as every other view in this block.
        deleteButton10 = findViewById(R.id.tv_de10);
        deleteButton10.setOnClickListener(this);
    }

    /**
     * Mirrors initCert10Section for the cert11 views and their _11 resource ids, but takes the
     * validity-row choice from cardSlot10 instead of cardSlot9.
     */
    private void initCert11Section() {
        cert11TypeText = findViewById(R.id.et_text_leixing11);
        cert11TypeLayout = findViewById(R.id.ll_shenfenzheng11);
        cert11TypeText.setOnClickListener(this);
        cert11TypeLayout.setOnClickListener(this);
        cert11IdCardEdit = findViewById(R.id.et_idCard11);
        cert11StartLayout = findViewById(R.id.ll_shenfenkaishi11);
        cert11EndLayout = findViewById(R.id.ll_shenfenjieshu11);
        cert11ValidityLayout = findViewById(R.id.ll_youxiaoqi11);
        // 仅当类型为 1 时显示有效期
        if (cardSlot10 != 1) {
            cert11StartLayout.setVisibility(View.GONE);
            cert11EndLayout.setVisibility(View.GONE);
            cert11ValidityLayout.setVisibility(View.GONE);
        } else {
            cert11StartLayout.setVisibility(View.VISIBLE);
            cert11EndLayout.setVisibility(View.VISIBLE);
            cert11ValidityLayout.setVisibility(View.VISIBLE);
        }
        cert11StartText = findViewById(R.id.et_text_qi11);
        cert11EndText = findViewById(R.id.et_text_mo11);
        cert11StartLayout.setOnClickListener(this);
        cert11StartText.setOnClickListener(this);
        cert11EndLayout.setOnClickListener(this);
        cert11EndText.setOnClickListener(this);
        cert11FrontText = findViewById(R.id.tv_shenfenf11);
        cert11FrontText.setOnClickListener(this);
        cert11BackText = findViewById(R.id.tv_shenfenc11);
        cert11BackText.setOnClickListener(this);

        // 默认隐藏
        cert11Layout = findViewById(R.id.ll_view11);
        // Like cert10, this block is hidden at setup regardless of cardSlot10, so showing it is
        // left to later code.
        cert11Layout.setVisibility(View.GONE);

        deleteButton11 = findViewById(R.id.tv_de11);
        deleteButton11.setOnClickListener(this);
    }

    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float alpha) {
        // getAttributes returns the window's parameters, and the new alpha takes effect only when
        // setAttributes passes them back, which is why the write follows the edit. Alpha runs from
        // 0, fully transparent, to 1, opaque, and the picker listeners pass 1.0f.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
