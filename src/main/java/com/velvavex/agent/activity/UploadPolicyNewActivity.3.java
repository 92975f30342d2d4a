package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BenefitsEntity;
import com.velvavex.agent.view.citypicker.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects beneficiaries in benefitsList, each with a priority of 1 to 3 and an integer ratio.
 * Within one priority, the ratios may not add up to more than 100.
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {
    private static final int REQUEST_CODE = 10011;

    private TagFlowLayout tagFlowLayout;
    private TextView policyNumView;
    private RelativeLayout containerLayout3;
    private TextView productNameView;
    private TextView birthdayView;
    private LinearLayout benefitContainer;
    private TextView certTypeView;
    private RelativeLayout titleLayout;

    private String policyNumber;
    private int certTypeCode = 0;

    /**
     * fileIndex, priority2Sum and priority3Sum hold the ratio totals of priorities 1, 2 and 3, and
     * each must stay at or below 100. currentStep, retryCount and companyCount are read by the
     * confirm handler as a second total for priorities 1, 2 and 3. showBenefitPopup reads them but
     * never changes them.
     */
    private int fileIndex = 0;
    private int priority2Sum = 0;
    private int priority3Sum = 0;
    private int currentStep = 0;
    private int retryCount = 0;
    private int companyCount = 0;
    /**
     * Each accepted entry goes both into this list and, through addPeopleItem, onto the screen. An
     * edit first removes the old row view and the matching list entries.
     */
    private List<BenefitsEntity> benefitsList = new ArrayList<>();

    /**
     * Shows the popup for adding a beneficiary, or editing one when {@code name} is given.
     */
    private void showBenefitPopup(final String name, int priority, final String ratio, final View view, final String certTypeName, final String certNum, final String sex, final String birthday) {
        // The chosen priority lives in a one-element array so the anonymous click listeners below
        // can change it. Confirm reads p[0], never the priority parameter, so a tap on a priority
        // button overrides the value the popup was opened with.
        final int[] p = {priority};
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();

        View viewOne = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_shouyiren_policy, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the window width and is
        // as tall as its content.
        final PopupWindow popupWindow = new PopupWindow(viewOne, -1, -2);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText nameView = (EditText) viewOne.findViewById(R.id.et_pop_add_shouyiren_name);
        final EditText ratioView = (EditText) viewOne.findViewById(R.id.et_pop_add_shouyiren_ratio);
        final EditText idCardView = (EditText) viewOne.findViewById(R.id.et_idcard);
        final ImageView deleteView = (ImageView) viewOne.findViewById(R.id.img_pop_add_shouyiren_delete);
        final ImageView deleteRatioView = (ImageView) viewOne.findViewById(R.id.img_pop_add_shouyiren_delete1);
        final ImageView deleteIdCardView = (ImageView) viewOne.findViewById(R.id.img_pop_add_shouyiren_shenfenzheng);
        final TextView priorityOne = (TextView) viewOne.findViewById(R.id.tv_pop_add_shouyiren_1);
        final TextView priorityTwo = (TextView) viewOne.findViewById(R.id.tv_pop_add_shouyiren_2);
        final TextView priorityThree = (TextView) viewOne.findViewById(R.id.tv_pop_add_shouyiren_3);
        // certTypeView and birthdayView are fields rather than locals, so code outside this method
        // can reach the views of the popup opened most recently. Each call replaces them with the
        // newest popup's views.
        certTypeView = (TextView) viewOne.findViewById(R.id.et_pop_add_zhengjianleixing);
        final TextView manView = (TextView) viewOne.findViewById(R.id.tv_man);
        final TextView womanView = (TextView) viewOne.findViewById(R.id.tv_wom);
        birthdayView = (TextView) viewOne.findViewById(R.id.et_pop_add_birth);
        // Prefilled values are drawn in the darker filled-text colour, which sets them apart from
        // the grey placeholder style that the clear button restores.
        if (certTypeName != null) {
            certTypeView.setTextColor(Color.parseColor("#333333"));
            certTypeView.setText(certTypeName);
        }
        if (certNum != null) {
            idCardView.setTextColor(Color.parseColor("#333333"));
            idCardView.setText(certNum);
        }
        if (birthday != null) {
            birthdayView.setTextColor(Color.parseColor("#333333"));
            birthdayView.setText(birthday);
        }
        if (sex != null) {
            if (sex.equals("M")) {
                manView.setTextColor(Color.parseColor("#17c3d2"));
                womanView.setTextColor(Color.parseColor("#999999"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
            } else {
                manView.setTextColor(Color.parseColor("#999999"));
                womanView.setTextColor(Color.parseColor("#17c3d2"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
            }
        }


        manView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyNumber = "M";
                manView.setTextColor(Color.parseColor("#17c3d2"));
                womanView.setTextColor(Color.parseColor("#999999"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
            }
        });
        womanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyNumber = "F";
                manView.setTextColor(Color.parseColor("#999999"));
                womanView.setTextColor(Color.parseColor("#17c3d2"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_17c3d2);
            }
        });
        if (name != null) {
            nameView.setText(name);
        }
        if (ratio != null) {
            ratioView.setText(ratio);
        }

        // The incoming priority is highlighted only when it is 1, 2 or 3. Any other value leaves
        // all three buttons unhighlighted until one is tapped.
        if (priority == 1) {
            priorityOne.setTextColor(Color.parseColor("#17C3D2"));
            priorityTwo.setTextColor(Color.parseColor("#999999"));
            priorityThree.setTextColor(Color.parseColor("#999999"));
            priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (priority == 2) {
            priorityOne.setTextColor(Color.parseColor("#999999"));
            priorityTwo.setTextColor(Color.parseColor("#17C3D2"));
            priorityThree.setTextColor(Color.parseColor("#999999"));
            priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
        } else if (priority == 3) {
            priorityOne.setTextColor(Color.parseColor("#999999"));
            priorityTwo.setTextColor(Color.parseColor("#999999"));
            priorityThree.setTextColor(Color.parseColor("#17C3D2"));
            priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
        }
        priorityOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p[0] = 1;
                priorityOne.setTextColor(Color.parseColor("#17C3D2"));
                priorityTwo.setTextColor(Color.parseColor("#999999"));
                priorityThree.setTextColor(Color.parseColor("#999999"));
                priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });

        certTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPolicyTypePopup2();
            }
        });
        birthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInsuredDatePicker(6);
            }
        });


        priorityTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p[0] = 2;
                priorityOne.setTextColor(Color.parseColor("#999999"));
                priorityTwo.setTextColor(Color.parseColor("#17C3D2"));
                priorityThree.setTextColor(Color.parseColor("#999999"));
                priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        priorityThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                p[0] = 3;
                priorityOne.setTextColor(Color.parseColor("#999999"));
                priorityTwo.setTextColor(Color.parseColor("#999999"));
                priorityThree.setTextColor(Color.parseColor("#17C3D2"));
                priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
            }
        });

        deleteRatioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratioView.setText("");
            }
        });
        // Ratio input is kept to whole numbers from 1 to 100. beforeTextChanged remembers the last
        // two-digit value of 10 or more, so a third digit that breaks the pattern rolls the text
        // back. With "45" shown, typing 6 gives "456", which fails, and the text returns to "45"
        // with the cursor after both digits. "100" matches the pattern and stays.
        ratioView.addTextChangedListener(new TextWatcher() {
            private String lastTime = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String ss = s.toString();
                // Only two-character values of 10 or more are remembered. "05" parses to 5 and is
                // skipped, so lastTime holds a value from 10 to 99 or stays empty.
                if (!ss.isEmpty() && ss.length() == 2) {
                    int lastTime2 = Integer.parseInt(ss);
                    if (lastTime2 >= 10) {
                        lastTime = ss;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s2 = s.toString();
                if (TextUtils.isEmpty(s2) == false) {
                    // The pattern accepts 0 to 100 with no leading zero: "7", "42" and "100" pass,
                    // while "05" and "101" fail. A failing value of one or two characters only
                    // raises the toast and stays in the field. Only longer ones are rolled back.
                    Pattern p = Pattern.compile("^(100|[1-9]\\d|\\d)$");
                    Matcher m = p.matcher(s2);
                    if (m.find() == false) {

                        if (!"".equals(s2)) {

                            if (s2.length() > 2) {
                                // setText re-enters this watcher with the restored text. A
                                // remembered value lies between 10 and 99, so it matches the
                                // pattern and the re-entry makes no further rollback.
                                ratioView.setText(lastTime);
                                ratioView.setSelection(2);
                            }
                            showToast("请输入范围在1-100之间的整数");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()) == false) {
                    deleteRatioView.setVisibility(View.VISIBLE);
                    // "0" passes the pattern above, so it is cleared here instead. Any non-empty
                    // text reaching this point must parse as an integer, or parseInt throws.
                    if (Integer.parseInt(s.toString()) <= 0) {
                        ratioView.setText("");
                        showToast("请输入范围在1-100之间的整数");
                    }
                } else {
                    deleteRatioView.setVisibility(View.GONE);
                }

            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameView.setText("");
            }
        });
        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    deleteIdCardView.setVisibility(View.VISIBLE);
                } else {
                    deleteIdCardView.setVisibility(View.GONE);
                }
            }
        });
        deleteIdCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idCardView.setText("");
            }
        });
        idCardView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);

                }
            }
        });

        View clear = viewOne.findViewById(R.id.tv_pop_add_shouyiren_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameView.setText("");
                ratioView.setText("");
                idCardView.setText("");
                birthdayView.setText("请选择");
                birthdayView.setTextColor(Color.parseColor("#999999"));
                certTypeView.setText("请选择");
                certTypeView.setTextColor(Color.parseColor("#999999"));
                manView.setTextColor(Color.parseColor("#999999"));
                womanView.setTextColor(Color.parseColor("#999999"));
                manView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                womanView.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8);
                deleteView.setVisibility(View.GONE);
                deleteRatioView.setVisibility(View.GONE);
                // Clearing resets the priority to 1 along with its highlight, so a confirm right
                // after clearing files the entry under priority 1.
                p[0] = 1;
                priorityOne.setTextColor(Color.parseColor("#17C3D2"));
                priorityTwo.setTextColor(Color.parseColor("#999999"));
                priorityThree.setTextColor(Color.parseColor("#999999"));
                priorityOne.setBackgroundResource(R.drawable.bg_r3_shape_view_17c3d2);
                priorityTwo.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
                priorityThree.setBackgroundResource(R.drawable.bg_r3_shape_view_e8e8e8);
            }
        });
        viewOne.findViewById(R.id.tv_pop_add_shouyiren_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (nameView.getText().toString().isEmpty()) {
                    showToast("请输入受益人姓名");
                } else if (ratioView.getText().toString().isEmpty()) {
                    showToast("请输入收益比例");
                } else {

                    // Each priority has its own running total: fileIndex for 1, priority2Sum for 2
                    // and priority3Sum for 3. A new ratio is accepted only if that total plus the
                    // ratio stays at or under 100. For example, with fileIndex at 70 a ratio of 30
                    // is accepted and raises it to 100, while 40 gives 110 and is refused with a
                    // toast, leaving the popup open. A p[0] outside 1 to 3 matches no case, so
                    // confirm then does nothing.
                    switch (p[0]) {

                        case 1:
                            if (!ratioView.getText().toString().isEmpty()) {
                                // currentStep is a second total checked before fileIndex. When it
                                // is nonzero and adding the ratio passes 100, the entry is refused
                                // only while adding a new beneficiary, that is, when view is null.
                                // When editing, this check is skipped and only the fileIndex limit
                                // applies.
                                if (currentStep != 0) {
                                    if (currentStep + Integer.parseInt(ratioView.getText().toString()) > 100 && view == null) {
                                        showToast("同顺位比例总和应≤100%，请修改");
                                    } else if (fileIndex + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        // The popup is dismissed before the entity is built. Its
                                        // dismiss listener also restores full window alpha, so the
                                        // setWindowAlpha(1.0f) call here repeats that.
                                        popupWindow.dismiss();
                                        setWindowAlpha(1.0f);
                                        BenefitsEntity entity = new BenefitsEntity();
                                        entity.setName(nameView.getText().toString());
                                        entity.setPriority(p[0]);
                                        entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                        // When editing, the old row view is removed and list
                                        // entries are matched on the old name and the old ratio
                                        // together. ratio must then be an integer string, or
                                        // parseInt throws NumberFormatException.
                                        if (name != null) {
                                            benefitContainer.removeView(view);
                                            for (int i = 0; i < benefitsList.size(); i++) {
                                                if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                    benefitsList.remove(i);
                                                }

                                            }
                                        }
                                        // The sex comes from the activity field policyNumber,
                                        // which only the man and woman buttons write. The sex
                                        // argument of this method only colours those buttons.
                                        entity.setSex(policyNumber);
                                        // A certTypeCode of 0 means no certificate type was
                                        // picked, and setCertTypeCode is then not called on the
                                        // entity.
                                        if (certTypeCode != 0) {
                                            entity.setCertTypeCode(certTypeCode);
                                        }
                                        // "请选择" is the placeholder text of the picker views and is
                                        // not stored in the entity. addPeopleItem below still
                                        // receives the raw view text, placeholder included.
                                        if (certTypeView.getText().toString().equals("请选择") == false) {
                                            entity.setCertTypeName(certTypeView.getText().toString());
                                        }
                                        entity.setCertNum(idCardView.getText().toString());
                                        if (birthdayView.getText().toString().equals("请选择") == false) {
                                            entity.setBirthday(birthdayView.getText().toString());
                                        }
                                        // The running total grows only after every check has
                                        // passed, so a refused entry leaves it unchanged.
                                        fileIndex = fileIndex + Integer.parseInt(ratioView.getText().toString());
                                        benefitsList.add(entity);
                                        addPeopleItem(nameView.getText().toString(), p[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), policyNumber, birthdayView.getText().toString());
                                        toggleKeyboard();
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                } else {
                                    if (fileIndex + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        popupWindow.dismiss();
                                        setWindowAlpha(1.0f);
                                        BenefitsEntity entity = new BenefitsEntity();
                                        entity.setName(nameView.getText().toString());
                                        entity.setPriority(p[0]);
                                        entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                        if (name != null) {
                                            benefitContainer.removeView(view);
                                            for (int i = 0; i < benefitsList.size(); i++) {
                                                if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                    benefitsList.remove(i);
                                                }
                                            }
                                        }
                                        entity.setSex(policyNumber);
                                        if (certTypeCode != 0) {
                                            entity.setCertTypeCode(certTypeCode);
                                        }
                                        if (certTypeView.getText().toString().equals("请选择") == false) {
                                            entity.setCertTypeName(certTypeView.getText().toString());
                                        }
                                        entity.setCertNum(idCardView.getText().toString());
                                        if (birthdayView.getText().toString().equals("请选择") == false) {
                                            entity.setBirthday(birthdayView.getText().toString());
                                        }

                                        fileIndex = fileIndex + Integer.parseInt(ratioView.getText().toString());
                                        benefitsList.add(entity);
                                        addPeopleItem(nameView.getText().toString(), p[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), policyNumber, birthdayView.getText().toString());
                                        toggleKeyboard();
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                }
                            }
                            break;
                        case 2:
                            if (!ratioView.getText().toString().isEmpty()) {
                                if (retryCount != 0) {
                                    if (retryCount + Integer.parseInt(ratioView.getText().toString()) > 100 && view == null) {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    } else if (priority2Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        popupWindow.dismiss();
                                        setWindowAlpha(1.0f);
                                        BenefitsEntity entity = new BenefitsEntity();
                                        entity.setName(nameView.getText().toString());
                                        entity.setPriority(p[0]);
                                        entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                        if (name != null) {
                                            benefitContainer.removeView(view);
                                            for (int i = 0; i < benefitsList.size(); i++) {
                                                if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                    benefitsList.remove(i);
                                                }
                                            }
                                        }
                                        entity.setSex(policyNumber);
                                        if (certTypeCode != 0) {
                                            entity.setCertTypeCode(certTypeCode);
                                        }
                                        if (certTypeView.getText().toString().equals("请选择") == false) {
                                            entity.setCertTypeName(certTypeView.getText().toString());
                                        }
                                        entity.setCertNum(idCardView.getText().toString());
                                        if (birthdayView.getText().toString().equals("请选择") == false) {
                                            entity.setBirthday(birthdayView.getText().toString());
                                        }
                                        priority2Sum = priority2Sum + Integer.parseInt(ratioView.getText().toString());
                                        benefitsList.add(entity);
                                        addPeopleItem(nameView.getText().toString(), p[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), policyNumber, birthdayView.getText().toString());
                                        toggleKeyboard();
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                } else {
                                    if (priority2Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        popupWindow.dismiss();
                                        setWindowAlpha(1.0f);
                                        BenefitsEntity entity = new BenefitsEntity();
                                        entity.setName(nameView.getText().toString());
                                        entity.setPriority(p[0]);
                                        entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                        if (name != null) {
                                            benefitContainer.removeView(view);
                                            for (int i = 0; i < benefitsList.size(); i++) {
                                                if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                    benefitsList.remove(i);
                                                }
                                            }
                                        }
                                        entity.setSex(policyNumber);
                                        if (certTypeCode != 0) {
                                            entity.setCertTypeCode(certTypeCode);
                                        }
                                        if (certTypeView.getText().toString().equals("请选择") == false) {
                                            entity.setCertTypeName(certTypeView.getText().toString());
                                        }
                                        entity.setCertNum(idCardView.getText().toString());
                                        if (birthdayView.getText().toString().equals("请选择") == false) {
                                            entity.setBirthday(birthdayView.getText().toString());
                                        }
                                        priority2Sum = priority2Sum + Integer.parseInt(ratioView.getText().toString());
                                        benefitsList.add(entity);
                                        addPeopleItem(nameView.getText().toString(), p[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), policyNumber, birthdayView.getText().toString());
                                        toggleKeyboard();
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }

                                }
                            }
                            break;
                        case 3:
                            if (!ratioView.getText().toString().isEmpty()) {
                                if (companyCount != 0) {
                                    if (companyCount + Integer.parseInt(ratioView.getText().toString()) > 100 && view == null) {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    } else if (priority3Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        {

                                            popupWindow.dismiss();
                                            setWindowAlpha(1.0f);
                                            BenefitsEntity entity = new BenefitsEntity();
                                            entity.setName(nameView.getText().toString());
                                            entity.setPriority(p[0]);
                                            entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                            if (name != null) {
                                                benefitContainer.removeView(view);
                                                for (int i = 0; i < benefitsList.size(); i++) {
                                                    if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                        benefitsList.remove(i);
                                                    }
                                                }
                                            }
                                            if (certTypeCode != 0) {
                                                entity.setCertTypeCode(certTypeCode);
                                            }
                                            entity.setSex(policyNumber);
                                            if (certTypeView.getText().toString().equals("请选择") == false) {
                                                entity.setCertTypeName(certTypeView.getText().toString());
                                            }
                                            entity.setCertNum(idCardView.getText().toString());
                                            if (birthdayView.getText().toString().equals("请选择") == false) {
                                                entity.setBirthday(birthdayView.getText().toString());
                                            }

                                            priority3Sum = priority3Sum + Integer.parseInt(ratioView.getText().toString());
                                            benefitsList.add(entity);
                                            addPeopleItem(nameView.getText().toString(), p[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), policyNumber, birthdayView.getText().toString());
                                            toggleKeyboard();
                                        }
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                } else {
                                    if (priority3Sum + Integer.parseInt(ratioView.getText().toString()) <= 100) {
                                        {

                                            popupWindow.dismiss();
                                            setWindowAlpha(1.0f);
                                            BenefitsEntity entity = new BenefitsEntity();
                                            entity.setName(nameView.getText().toString());
                                            entity.setPriority(p[0]);
                                            entity.setRatio(Integer.parseInt(ratioView.getText().toString()));
                                            if (name != null) {
                                                benefitContainer.removeView(view);
                                                for (int i = 0; i < benefitsList.size(); i++) {
                                                    if (benefitsList.get(i).getName().equals(name) && benefitsList.get(i).getRatio().intValue() == Integer.parseInt(ratio)) {
                                                        benefitsList.remove(i);
                                                    }
                                                }
                                            }
                                            if (certTypeCode != 0) {
                                                entity.setCertTypeCode(certTypeCode);
                                            }
                                            entity.setSex(policyNumber);
                                            if (certTypeView.getText().toString().equals("请选择") == false) {
                                                entity.setCertTypeName(certTypeView.getText().toString());
                                            }
                                            entity.setCertNum(idCardView.getText().toString());
                                            if (birthdayView.getText().toString().equals("请选择") == false) {
                                                entity.setBirthday(birthdayView.getText().toString());
                                            }

                                            priority3Sum = priority3Sum + Integer.parseInt(ratioView.getText().toString());
                                            benefitsList.add(entity);
                                            addPeopleItem(nameView.getText().toString(), p[0], ratioView.getText().toString(), certTypeView.getText().toString(), idCardView.getText().toString(), policyNumber, birthdayView.getText().toString());
                                            toggleKeyboard();
                                        }
                                    } else {
                                        showToast("同顺位比例总和应≤100%，请修改");

                                    }
                                }

                            }
                            break;
                    }

                }
            }

        });
        viewOne.findViewById(R.id.img_pop_add_shouyiren_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
                toggleKeyboard();
            }
        });
        viewOne.measure(0, 0);
        // The activity is dimmed to half alpha while the popup shows. Every dismissal, by whatever
        // path, runs the listener below, which restores alpha 1.0.
        setWindowAlpha(0.5f);
        // Focusable lets the edit fields in the popup take keyboard input. Touches outside the
        // popup do not close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // containerLayout3 supplies the window the popup attaches to, and the popup is placed at
        // the bottom of that window. The view must be attached when this runs.
        popupWindow.showAtLocation(containerLayout3, Gravity.BOTTOM, 0, 0);
    }


}
