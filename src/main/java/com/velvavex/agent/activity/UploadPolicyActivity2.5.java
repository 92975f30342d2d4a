package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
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
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyCompanyListEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.indexlib.IndexBar.widget.IndexBar;
import com.velvavex.agent.view.indexlist.adapter.CityListAdapter;
import com.velvavex.agent.view.indexlist.adapter.HeaderAdapter;
import com.velvavex.agent.view.indexlist.adapter.bean.CompanyItem;
import com.velvavex.agent.view.indexlist.adapter.bean.IndexItem;
import com.velvavex.agent.view.indexlist.helper.IndexBarDataHelper;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Screen for uploading a policy. It keeps a company name list with a name-to-id map for the
 * indexed company picker, and hosts a date picker and a popup for typing a company name.
 */
public class UploadPolicyActivity2 extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout2;
    private TextView progressText;//上传进度百分比

    private PopupWindow pickerPopup;
    private PopupWindow companyInputPopup;

    private boolean editMode = true;
    private ImageView policyImageView;

    private TagFlowLayout tagFlowLayout;

    private TextView policyTypeText;
    private TextView carCompanyText;

    private TextView carFemaleText;

    private TextView birthDateText;

    private RelativeLayout carPolicyTypeLayout;

    private TextView carTabText;
    private TextView relationshipText;
    private TextView companyNameText;//公司名称


    private List<IndexItem> indexItems;
    private IndexBar indexBar;
    private CityListAdapter companyListAdapter;
    private List<CompanyItem> companyItems = new ArrayList<>();
    private IndexBarDataHelper indexBarDataHelper;
    private HeaderAdapter companyListAdapter2;

    private UploadFileEntity uploadFile = new UploadFileEntity();
    /**
     * Bound to the main looper, so the progress runnables run on the UI thread, where progressText
     * may be changed.
     */
    private Handler mainHandler = new Handler(BaseApplication.getAppContext().getMainLooper());

    /**
     * Polls every 500 ms for as long as uploadFile is non-null. The percentage text changes only
     * while the upload is neither successful nor failed. After that the loop keeps rescheduling
     * itself without touching the text.
     */
    private void refreshUploadProgress() {

        if (uploadFile != null) {
            if (!uploadFile.isUploadSuccess() && !uploadFile.isUploadFail()) {
                // The tracker key is the upload URL with "image" appended. For example, a URL of
                // "u1" gives the key "u1image".
                int progress = ProgressTracker.getInstance().nextProgress(uploadFile.getUrl() + "image");
                progressText.setText(progress + "%");
            }
            // Each call posts exactly one follow-up, so calling this method again starts a second,
            // parallel polling chain.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUploadProgress();
                }
            }, 500);
        }
    }

    private List<String> companyNames = new ArrayList<>();
    /**
     * Maps a company name to its id. When a name appears more than once, the id put last wins,
     * while companyNames still holds every occurrence.
     */
    private Map<String, Integer> companyIdMap = new ArrayMap<>();


    /**
     * 加载 公司列表
     *
     * @param plc
     */
    private void loadCompanyList(PolicyCompanyListEntity plc) {

        if (plc.getA() != null) {
            for (int i = 0; i < plc.getA().size(); i++) {
                companyNames.add(plc.getA().get(i).getCompanyName());
                companyIdMap.put(plc.getA().get(i).getCompanyName(), plc.getA().get(i).getCompanyId());
            }
        }
        if (plc.getB() != null) {
            for (int i = 0; i < plc.getB().size(); i++) {
                companyNames.add(plc.getB().get(i).getCompanyName());
                companyIdMap.put(plc.getB().get(i).getCompanyName(), plc.getB().get(i).getCompanyId());
            }
        }
        if (plc.getC() != null) {
            for (int i = 0; i < plc.getC().size(); i++) {
                companyNames.add(plc.getC().get(i).getCompanyName());
                companyIdMap.put(plc.getC().get(i).getCompanyName(), plc.getC().get(i).getCompanyId());
            }
        }
        if (plc.getD() != null) {
            for (int i = 0; i < plc.getD().size(); i++) {
                companyNames.add(plc.getD().get(i).getCompanyName());
                companyIdMap.put(plc.getD().get(i).getCompanyName(), plc.getD().get(i).getCompanyId());
            }
        }
        if (plc.getE() != null) {
            for (int i = 0; i < plc.getE().size(); i++) {
                companyNames.add(plc.getE().get(i).getCompanyName());
                companyIdMap.put(plc.getE().get(i).getCompanyName(), plc.getE().get(i).getCompanyId());
            }
        }
        if (plc.getF() != null) {
            for (int i = 0; i < plc.getF().size(); i++) {
                companyNames.add(plc.getF().get(i).getCompanyName());
                companyIdMap.put(plc.getF().get(i).getCompanyName(), plc.getF().get(i).getCompanyId());

            }
        }
        if (plc.getG() != null) {
            for (int i = 0; i < plc.getG().size(); i++) {
                companyNames.add(plc.getG().get(i).getCompanyName());
                companyIdMap.put(plc.getG().get(i).getCompanyName(), plc.getG().get(i).getCompanyId());
            }
        }
        if (plc.getH() != null) {
            for (int i = 0; i < plc.getH().size(); i++) {
                companyNames.add(plc.getH().get(i).getCompanyName());
                companyIdMap.put(plc.getH().get(i).getCompanyName(), plc.getH().get(i).getCompanyId());
            }
        }
        if (plc.getI() != null) {
            for (int i = 0; i < plc.getI().size(); i++) {
                companyNames.add(plc.getI().get(i).getCompanyName());
                companyIdMap.put(plc.getI().get(i).getCompanyName(), plc.getI().get(i).getCompanyId());
            }
        }
        if (plc.getJ() != null) {
            for (int i = 0; i < plc.getJ().size(); i++) {
                companyNames.add(plc.getJ().get(i).getCompanyName());
                companyIdMap.put(plc.getJ().get(i).getCompanyName(), plc.getJ().get(i).getCompanyId());
            }
        }
        if (plc.getK() != null) {
            for (int i = 0; i < plc.getK().size(); i++) {
                companyNames.add(plc.getK().get(i).getCompanyName());
                companyIdMap.put(plc.getK().get(i).getCompanyName(), plc.getK().get(i).getCompanyId());
            }
        }
        if (plc.getL() != null) {
            for (int i = 0; i < plc.getL().size(); i++) {
                companyNames.add(plc.getL().get(i).getCompanyName());
                companyIdMap.put(plc.getL().get(i).getCompanyName(), plc.getL().get(i).getCompanyId());
            }
        }
        if (plc.getM() != null) {
            for (int i = 0; i < plc.getM().size(); i++) {
                companyNames.add(plc.getM().get(i).getCompanyName());
                companyIdMap.put(plc.getM().get(i).getCompanyName(), plc.getM().get(i).getCompanyId());
            }
        }
        if (plc.getN() != null) {
            for (int i = 0; i < plc.getN().size(); i++) {
                companyNames.add(plc.getN().get(i).getCompanyName());
                companyIdMap.put(plc.getN().get(i).getCompanyName(), plc.getN().get(i).getCompanyId());
            }
        }
        if (plc.getO() != null) {
            for (int i = 0; i < plc.getO().size(); i++) {
                companyNames.add(plc.getO().get(i).getCompanyName());
                companyIdMap.put(plc.getO().get(i).getCompanyName(), plc.getO().get(i).getCompanyId());
            }
        }
        if (plc.getP() != null) {
            for (int i = 0; i < plc.getP().size(); i++) {
                companyNames.add(plc.getP().get(i).getCompanyName());
                companyIdMap.put(plc.getP().get(i).getCompanyName(), plc.getP().get(i).getCompanyId());
            }
        }
        if (plc.getQ() != null) {
            for (int i = 0; i < plc.getQ().size(); i++) {
                companyNames.add(plc.getQ().get(i).getCompanyName());
                companyIdMap.put(plc.getQ().get(i).getCompanyName(), plc.getQ().get(i).getCompanyId());
            }
        }
        if (plc.getR() != null) {
            for (int i = 0; i < plc.getR().size(); i++) {
                companyNames.add(plc.getR().get(i).getCompanyName());
                companyIdMap.put(plc.getR().get(i).getCompanyName(), plc.getR().get(i).getCompanyId());
            }
        }
        if (plc.getS() != null) {
            for (int i = 0; i < plc.getS().size(); i++) {
                companyNames.add(plc.getS().get(i).getCompanyName());
                companyIdMap.put(plc.getS().get(i).getCompanyName(), plc.getS().get(i).getCompanyId());
            }
        }
        if (plc.getT() != null) {
            for (int i = 0; i < plc.getT().size(); i++) {
                companyNames.add(plc.getT().get(i).getCompanyName());
                companyIdMap.put(plc.getT().get(i).getCompanyName(), plc.getT().get(i).getCompanyId());
            }
        }
        if (plc.getU() != null) {
            for (int i = 0; i < plc.getU().size(); i++) {
                companyNames.add(plc.getU().get(i).getCompanyName());
                companyIdMap.put(plc.getU().get(i).getCompanyName(), plc.getU().get(i).getCompanyId());
            }
        }
        if (plc.getV() != null) {
            for (int i = 0; i < plc.getV().size(); i++) {
                companyNames.add(plc.getV().get(i).getCompanyName());
                companyIdMap.put(plc.getV().get(i).getCompanyName(), plc.getV().get(i).getCompanyId());
            }
        }
        if (plc.getW() != null) {
            for (int i = 0; i < plc.getW().size(); i++) {
                companyNames.add(plc.getW().get(i).getCompanyName());
                companyIdMap.put(plc.getW().get(i).getCompanyName(), plc.getW().get(i).getCompanyId());
            }
        }
        if (plc.getX() != null) {
            for (int i = 0; i < plc.getX().size(); i++) {
                companyNames.add(plc.getX().get(i).getCompanyName());
                companyIdMap.put(plc.getX().get(i).getCompanyName(), plc.getX().get(i).getCompanyId());
            }
        }
        if (plc.getY() != null) {
            for (int i = 0; i < plc.getY().size(); i++) {
                companyNames.add(plc.getY().get(i).getCompanyName());
                companyIdMap.put(plc.getY().get(i).getCompanyName(), plc.getY().get(i).getCompanyId());
            }
        }
        if (plc.getZ() != null) {
            for (int i = 0; i < plc.getZ().size(); i++) {
                companyNames.add(plc.getZ().get(i).getCompanyName());
                companyIdMap.put(plc.getZ().get(i).getCompanyName(), plc.getZ().get(i).getCompanyId());
            }
        }
        if (plc.get_$100() != null) {
            for (int i = 0; i < plc.get_$100().size(); i++) {
                companyNames.add(plc.get_$100().get(i).getCompanyName());
                companyIdMap.put(plc.get_$100().get(i).getCompanyName(), plc.get_$100().get(i).getCompanyId());
            }
        }

        // Builds companyItems from the whole of companyNames, not only the names added in this
        // call. A second call therefore adds the earlier names again as well. Duplicate names
        // become separate items.
        for (int i = 0; i < companyNames.size(); i++) {
            CompanyItem companyItem = new CompanyItem();
            companyItem.setName(companyNames.get(i));
            companyItems.add(companyItem);
        }
    }

    /**
     * 开始刷新索引
     *
     * @param companyItems
     */
    private void refreshCompanyIndex(List<CompanyItem> companyItems) {
        // The adapters are updated first, then the index bar and its helper get the same list.
        // indexItems is appended to and never reset, so passing the same items twice indexes them
        // twice.
        companyListAdapter.setData(companyItems);
        companyListAdapter2.notifyDataSetChanged();
        indexItems.addAll(companyItems);
        indexBar.setSourceData(indexItems).invalidate();
        indexBarDataHelper.setSourceData(indexItems);

    }

    /**
     * 时间选择器
     */
    private void showTimePicker() {
        // Only the time of day is formatted. The call below is kept for its side effect on the
        // format's calendar, which is then handed to the picker.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        // formatting sets the format's calendar to the current time
        dateFormat.format(new Date());

        //选择时间
        BasePickerView newPvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // The picked date goes to birthDateText in the form produced by formatDate.
                birthDateText.setText(formatDate(date));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                .setRangDate(null, dateFormat.getCalendar())
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //取消
                        setWindowAlpha(1.0f);
                    }
                })
                .build();
        newPvTime.show();
        //修改弹框显示位置(默认是居中显示的)
        Dialog mDialog = newPvTime.getDialog();
        // The layout and window changes only apply when the picker produced a dialog. Without one,
        // the picker keeps its default placement.
        if (mDialog != null) {
            // Full width, content height, anchored to the bottom, with no side margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            newPvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }


    /**
     * 公司EditText弹窗
     */
    private void showCompanyInputPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popupwindow_company_policy, null);
        // Measured with unspecified specs, so the view reports its natural size before it is
        // shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final EditText text = (EditText) view.findViewById(R.id.et_company_pop);
        final ImageView clearButton = (ImageView) view.findViewById(R.id.img_tv_delete);

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds at least one character.
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which hides the button too.
                text.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.tv_company_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 设置视图的透明度
                 */
                setWindowAlpha(1f);
                // The popup's dismiss listener also resets alpha, so full opacity is restored
                // whichever way the popup closes.
                companyInputPopup.dismiss();
                toggleKeyboard();
            }
        });

        view.findViewById(R.id.tv_company_pop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a toast and leaves the popup open. Whitespace-only input
                // counts as non-empty and is accepted.
                if (text.getText().toString().length() == 0) {
                    showToast("请输入公司名称");
                } else {
                    // editMode selects the target: companyNameText when true (the default),
                    // carCompanyText when false.
                    if (editMode) {
                        companyNameText.setText(text.getText().toString());
                    } else {
                        carCompanyText.setText(text.getText().toString());
                    }
                    // Closes the picker popup underneath as well, so pickerPopup must already have
                    // been created before confirming.
                    pickerPopup.dismiss();
                    /**
                     * 设置视图的透明度
                     */
                    setWindowAlpha(1f);
                    companyInputPopup.dismiss();
                    toggleKeyboard();
                }

            }
        });

        // Fills the whole screen. A new popup is created on every call and replaces the previous
        // reference.
        companyInputPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        /**
         * 设置视图的透明度
         */
        setWindowAlpha(0.5f);
        // Focusable, so the EditText can take keyboard input. Touches outside the popup do not
        // dismiss it, so it closes only through the cancel and confirm buttons or the back key.
        companyInputPopup.setFocusable(true);
        companyInputPopup.setOutsideTouchable(false);
        companyInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                /**
                 * 设置视图的透明度
                 */
                setWindowAlpha(1f);
            }
        });

        // Centred on rootLayout, which must already be attached to the window when this runs.
        companyInputPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

}
