package com.velvavex.agent.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyCompanyListEntity;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.indexlib.IndexBar.widget.IndexBar;
import com.velvavex.agent.view.indexlist.adapter.CityListAdapter;
import com.velvavex.agent.view.indexlist.adapter.HeaderAdapter;
import com.velvavex.agent.view.indexlist.adapter.bean.CompanyItem;
import com.velvavex.agent.view.indexlist.adapter.bean.IndexItem;
import com.velvavex.agent.view.indexlist.helper.IndexBarDataHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Activity that builds the company name list and index, fills the birthday text from the date
 * callback and shows the company-name input popup.
 */
public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private List<CompanyItem> companyItems = new ArrayList<>();
    private List<String> companyNames = new ArrayList<>();//公司名称集合
    /**
     * A name found in more than one group is listed twice in companyNames but keeps only the id of
     * the last group holding it, since put overwrites.
     */
    private Map<String, Integer> companyIdMap = new ArrayMap<>();//公司名称和id的Map
    private boolean isDraft = true;
    private PopupWindow companyInputPopup;
    private PopupWindow dropdownPopup;
    private RelativeLayout rootLayout;

    private ImageView iv_back;
    private RelativeLayout uploadInfoBtn, carPolicyTypeLayout;
    private TagFlowLayout tagFlowLayout;
    private TextView carTabInfo, carTabOption;
    private TextView companyNameText, car_company_text, birthDayText, relationText, carTypeText;

    private CityListAdapter adapter;
    private HeaderAdapter headAdapter;
    private IndexBar indexBar;
    private IndexBarDataHelper indexBarDataHelper;
    private List<IndexItem> indexItems;



    /**
     * Flattens every group of the entity into companyNames, A to Z and then get_$100, in that
     * order, and maps each name to its id. entity must not be null. A null group is skipped and an
     * empty one adds nothing.
     */
    private void loadCompanies(PolicyCompanyListEntity entity) {
        if (entity.getA() != null) {
            for (int i = 0; i < entity.getA().size(); i++) {
                companyNames.add(entity.getA().get(i).getCompanyName());
                companyIdMap.put(entity.getA().get(i).getCompanyName(), entity.getA().get(i).getCompanyId());
            }
        }
        if (entity.getB() != null) {
            for (int i = 0; i < entity.getB().size(); i++) {
                companyNames.add(entity.getB().get(i).getCompanyName());
                companyIdMap.put(entity.getB().get(i).getCompanyName(), entity.getB().get(i).getCompanyId());
            }
        }
        if (entity.getC() != null) {
            for (int i = 0; i < entity.getC().size(); i++) {
                companyNames.add(entity.getC().get(i).getCompanyName());
                companyIdMap.put(entity.getC().get(i).getCompanyName(), entity.getC().get(i).getCompanyId());
            }
        }
        if (entity.getD() != null) {
            for (int i = 0; i < entity.getD().size(); i++) {
                companyNames.add(entity.getD().get(i).getCompanyName());
                companyIdMap.put(entity.getD().get(i).getCompanyName(), entity.getD().get(i).getCompanyId());
            }
        }
        if (entity.getE() != null) {
            for (int i = 0; i < entity.getE().size(); i++) {
                companyNames.add(entity.getE().get(i).getCompanyName());
                companyIdMap.put(entity.getE().get(i).getCompanyName(), entity.getE().get(i).getCompanyId());
            }
        }
        if (entity.getF() != null) {
            for (int i = 0; i < entity.getF().size(); i++) {
                companyNames.add(entity.getF().get(i).getCompanyName());
                companyIdMap.put(entity.getF().get(i).getCompanyName(), entity.getF().get(i).getCompanyId());
            }
        }
        if (entity.getG() != null) {
            for (int i = 0; i < entity.getG().size(); i++) {
                companyNames.add(entity.getG().get(i).getCompanyName());
                companyIdMap.put(entity.getG().get(i).getCompanyName(), entity.getG().get(i).getCompanyId());
            }
        }
        if (entity.getH() != null) {
            for (int i = 0; i < entity.getH().size(); i++) {
                companyNames.add(entity.getH().get(i).getCompanyName());
                companyIdMap.put(entity.getH().get(i).getCompanyName(), entity.getH().get(i).getCompanyId());
            }
        }
        if (entity.getI() != null) {
            for (int i = 0; i < entity.getI().size(); i++) {
                companyNames.add(entity.getI().get(i).getCompanyName());
                companyIdMap.put(entity.getI().get(i).getCompanyName(), entity.getI().get(i).getCompanyId());
            }
        }
        if (entity.getJ() != null) {
            for (int i = 0; i < entity.getJ().size(); i++) {
                companyNames.add(entity.getJ().get(i).getCompanyName());
                companyIdMap.put(entity.getJ().get(i).getCompanyName(), entity.getJ().get(i).getCompanyId());
            }
        }
        if (entity.getK() != null) {
            for (int i = 0; i < entity.getK().size(); i++) {
                companyNames.add(entity.getK().get(i).getCompanyName());
                companyIdMap.put(entity.getK().get(i).getCompanyName(), entity.getK().get(i).getCompanyId());
            }
        }
        if (entity.getL() != null) {
            for (int i = 0; i < entity.getL().size(); i++) {
                companyNames.add(entity.getL().get(i).getCompanyName());
                companyIdMap.put(entity.getL().get(i).getCompanyName(), entity.getL().get(i).getCompanyId());
            }
        }
        if (entity.getM() != null) {
            for (int i = 0; i < entity.getM().size(); i++) {
                companyNames.add(entity.getM().get(i).getCompanyName());
                companyIdMap.put(entity.getM().get(i).getCompanyName(), entity.getM().get(i).getCompanyId());
            }
        }
        if (entity.getN() != null) {
            for (int i = 0; i < entity.getN().size(); i++) {
                companyNames.add(entity.getN().get(i).getCompanyName());
                companyIdMap.put(entity.getN().get(i).getCompanyName(), entity.getN().get(i).getCompanyId());
            }
        }
        if (entity.getO() != null) {
            for (int i = 0; i < entity.getO().size(); i++) {
                companyNames.add(entity.getO().get(i).getCompanyName());
                companyIdMap.put(entity.getO().get(i).getCompanyName(), entity.getO().get(i).getCompanyId());
            }
        }
        if (entity.getP() != null) {
            for (int i = 0; i < entity.getP().size(); i++) {
                companyNames.add(entity.getP().get(i).getCompanyName());
                companyIdMap.put(entity.getP().get(i).getCompanyName(), entity.getP().get(i).getCompanyId());
            }
        }
        if (entity.getQ() != null) {
            for (int i = 0; i < entity.getQ().size(); i++) {
                companyNames.add(entity.getQ().get(i).getCompanyName());
                companyIdMap.put(entity.getQ().get(i).getCompanyName(), entity.getQ().get(i).getCompanyId());
            }
        }
        if (entity.getR() != null) {
            for (int i = 0; i < entity.getR().size(); i++) {
                companyNames.add(entity.getR().get(i).getCompanyName());
                companyIdMap.put(entity.getR().get(i).getCompanyName(), entity.getR().get(i).getCompanyId());
            }
        }
        if (entity.getS() != null) {
            for (int i = 0; i < entity.getS().size(); i++) {
                companyNames.add(entity.getS().get(i).getCompanyName());
                companyIdMap.put(entity.getS().get(i).getCompanyName(), entity.getS().get(i).getCompanyId());
            }
        }
        if (entity.getT() != null) {
            for (int i = 0; i < entity.getT().size(); i++) {
                companyNames.add(entity.getT().get(i).getCompanyName());
                companyIdMap.put(entity.getT().get(i).getCompanyName(), entity.getT().get(i).getCompanyId());
            }
        }
        if (entity.getU() != null) {
            for (int i = 0; i < entity.getU().size(); i++) {
                companyNames.add(entity.getU().get(i).getCompanyName());
                companyIdMap.put(entity.getU().get(i).getCompanyName(), entity.getU().get(i).getCompanyId());
            }
        }
        if (entity.getV() != null) {
            for (int i = 0; i < entity.getV().size(); i++) {
                companyNames.add(entity.getV().get(i).getCompanyName());
                companyIdMap.put(entity.getV().get(i).getCompanyName(), entity.getV().get(i).getCompanyId());
            }
        }
        if (entity.getW() != null) {
            for (int i = 0; i < entity.getW().size(); i++) {
                companyNames.add(entity.getW().get(i).getCompanyName());
                companyIdMap.put(entity.getW().get(i).getCompanyName(), entity.getW().get(i).getCompanyId());
            }
        }
        if (entity.getX() != null) {
            for (int i = 0; i < entity.getX().size(); i++) {
                companyNames.add(entity.getX().get(i).getCompanyName());
                companyIdMap.put(entity.getX().get(i).getCompanyName(), entity.getX().get(i).getCompanyId());
            }
        }
        if (entity.getY() != null) {
            for (int i = 0; i < entity.getY().size(); i++) {
                companyNames.add(entity.getY().get(i).getCompanyName());
                companyIdMap.put(entity.getY().get(i).getCompanyName(), entity.getY().get(i).getCompanyId());
            }
        }
        if (entity.getZ() != null) {
            for (int i = 0; i < entity.getZ().size(); i++) {
                companyNames.add(entity.getZ().get(i).getCompanyName());
                companyIdMap.put(entity.getZ().get(i).getCompanyName(), entity.getZ().get(i).getCompanyId());
            }
        }
        if (entity.get_$100() != null) {
            for (int i = 0; i < entity.get_$100().size(); i++) {
                companyNames.add(entity.get_$100().get(i).getCompanyName());
                companyIdMap.put(entity.get_$100().get(i).getCompanyName(), entity.get_$100().get(i).getCompanyId());
            }
        }

        // Items are rebuilt from all of companyNames, not only the names added by this call, and
        // neither list is cleared first. For example, a first call adding 3 names leaves 3 items;
        // a second call adding 2 makes companyNames 5 long and companyItems 3 + 5 = 8.
        for (int j = 0; j < companyNames.size(); j++) {
            CompanyItem cityItem = new CompanyItem();
            cityItem.setCompanyName(companyNames.get(j));
            companyItems.add(cityItem);
        }
    }


    private void refreshIndexList(List<CompanyItem> data) {
        adapter.setData(data);
        headAdapter.notifyDataSetChanged();


        // indexItems is only ever appended to, so each call stacks data on top of earlier entries.
        // It has no initializer here, so it must be assigned before this runs or addAll throws
        // NullPointerException.
        indexItems.addAll(data);
        indexBar.setData(indexItems)
                .invalidate();
        indexBarDataHelper.convert(indexItems);
    }


    /**
     * 时间选择器
     */
    private void showTimePicker() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        // The formatted string is thrown away. The call is kept because formatting sets the
        // formatter's calendar to the current time, and getCalendar() passes that calendar to v()
        // below.
        format.format(new Date());
        BasePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthDayText.setText(formatDate(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                .setRangDate(null, format.getCalendar())
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Brings the activity window back to full opacity when this listener
                        // fires.
                        setWindowAlpha(1.0f);
                    }
                })
                .build();
        pvTime.show();
        Dialog dialog = pvTime.getDialog();

        if (dialog != null) {

            // Full width, content height, bottom gravity and zero side margins make the view from
            // k() stretch across the bottom edge. These are applied only when a dialog is
            // returned.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            // Window animation, gravity and dim are set only when the dialog has a window. The dim
            // is kept light at 0.1.
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    /**
     * 公司名称输入弹窗
     */
    private void showCompanyInputPopup() {


        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_company_policy, null);
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both sides, so the view reports its
        // natural size.
        view.measure(0, 0);
        final EditText et_input_name = view.findViewById(R.id.et_company_pop);
        final ImageView clearImage = view.findViewById(R.id.img_tv_delete);

        et_input_name.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The clear icon is visible only while the field holds text.
                        if (s.toString().length() > 0) {
                            clearImage.setVisibility(View.VISIBLE);
                        } else {
                            clearImage.setVisibility(View.GONE);
                        }
                    }
                });

        //清空输入
        clearImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_input_name.setText("");
                        clearImage.setVisibility(View.GONE);
                    }
                });

        //取消
        view.findViewById(R.id.tv_company_pop_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Alpha is set to 1.0 here and again by the dismiss listener. Both write
                        // the same value, so their order has no effect.
                        setWindowAlpha(1.0f);
                        companyInputPopup.dismiss();
                        toggleKeyboard();
                    }
                });
        //确定
        view.findViewById(R.id.tv_company_pop_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an empty string is rejected. Input made only of spaces has a length
                        // above zero and is accepted as a company name.
                        if (et_input_name.getText().toString().length() == 0) {
                            showToast("请输入公司名称");
                        } else {
                            // isDraft decides which field gets the name: companyNameText when
                            // true, car_company_text when false.
                            if (isDraft) {
                                companyNameText.setText(et_input_name.getText().toString());
                            } else {
                                car_company_text.setText(et_input_name.getText().toString());
                            }

                            // dropdownPopup is dismissed without a null check, so it must exist
                            // before confirm is pressed.
                            dropdownPopup.dismiss();
                            setWindowAlpha(1.0f);
                            companyInputPopup.dismiss();
                            toggleKeyboard();
                        }

                    }
                });

        // A new popup is built on each call. The button listeners above read this field when
        // clicked rather than a captured local, so they always act on the popup created last.
        companyInputPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The activity is dimmed to half opacity here. Every dismiss() goes through the listener
        // below, which sets it back to 1.0.
        setWindowAlpha(0.5f);
        // Focusable lets the EditText take keyboard input and lets the back key dismiss the popup.
        companyInputPopup.setFocusable(true);

        // Outside touches do not close it. At MATCH_PARENT size it covers the window anyway, so
        // cancel, confirm and back are the ways out.
        companyInputPopup.setOutsideTouchable(false);

        companyInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // rootLayout supplies the window token, so it must be non-null and attached to a window
        // when this runs.
        companyInputPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);


    }

}
