package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CompanySearchAdapter;
import com.velvavex.agent.entity.CompanyPopSearchEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.view.citypicker.adapter.CityListAdapter;
import com.velvavex.agent.view.citypicker.adapter.DividerDecoration;
import com.velvavex.agent.view.citypicker.adapter.HeaderAdapter;
import com.velvavex.agent.view.citypicker.adapter.ItemViewHolder;
import com.velvavex.agent.view.citypicker.adapter.bean.CompanyItem;
import com.velvavex.agent.view.citypicker.adapter.bean.IndexItem;
import com.velvavex.agent.view.citypicker.decoration.IndexBarDataHelper;
import com.velvavex.agent.view.custom.XListView;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.indexlib.IndexBar.widget.IndexBar;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadPolicyActivity2 extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {
    public static final int DEFAULT_MODE = 2;

    private TextView companyTextView;
    private TagFlowLayout tagFlowLayout;
    private RelativeLayout rootLayout, contentLayout;
    private PopupWindow pickerPopup;
    private RecyclerView policyListView;
    private IndexBar indexBar;
    private TextView sideBarHint;
    private List<IndexItem> indexItems;
    private IndexBarDataHelper indexBarDataHelper;
    private CityListAdapter companyListAdapter;
    private HeaderAdapter companyListAdapter2;
    private LinearLayoutManager layoutManager;
    private XListView companyListView;
    private ImageView noDataImage;

    private List<CompanyItem> companyItems = new ArrayList<>();
    private CompanySearchAdapter companySearchAdapter;
    private List<CompanyPopSearchEntity> companySearchList;
    private String searchKeyword = "";

    private LinearLayout carLayout;
    private EditText licensePlatesEdit, usedYearEdit;
    private TextView bigCarText, smallCarText, otherCarText;
    /*附加险：产品名称 -> 参保信息*/
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<>();


    /**
     * 展示保险公司选择弹窗
     */
    private void showCompanyPopup() {
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // The popup and its adapters are built only on the first call and reused afterwards, so
        // the search text and list scroll position carry over between openings. The code below the
        // if block runs on every call.
        if (pickerPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupWindow_view = layoutInflater.inflate(R.layout.layout_popupwindow_policylist, null);
            policyListView = (RecyclerView) popupWindow_view.findViewById(R.id.rv_policy_list);
            final FrameLayout frameLayout = (FrameLayout) popupWindow_view.findViewById(R.id.fl_layout_company);
            indexBar = (IndexBar) popupWindow_view.findViewById(R.id.indexBar_policy);
            sideBarHint = (TextView) popupWindow_view.findViewById(R.id.tvSideBarHint_policy);
            companyListView = ((XListView) popupWindow_view.findViewById(R.id.lv_company_pop));
            ImageView iv_close = (ImageView) popupWindow_view.findViewById(R.id.img_pop_company_head_close);
            final EditText Search = (EditText) popupWindow_view.findViewById(R.id.et_company_pop_head_search);
            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing also fires the dismiss listener, which restores the alpha again,
                    // so the value ends at 1 either way.
                    setWindowAlpha(1);
                    pickerPopup.dismiss();
                }
            });
            companyListView.setPullRefreshEnable(false);
            companyListView.setPullLoadEnable(false);
            noDataImage = (ImageView) popupWindow_view.findViewById(R.id.img_company_pop_nodata);
            policyListView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
            // 强制测量popupWindow_view
            popupWindow_view.measure(0, 0);
            // 创建PopupWindow

            pickerPopup = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


            Search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the search restores the indexed list and hides the results and the
                    // no-data image. searchKeyword is only updated for non-empty text, so it keeps
                    // the last keyword.
                    if (editable.toString().length() > 0) {
                        searchKeyword = editable.toString();
                        frameLayout.setVisibility(View.GONE);
                        searchCompanies(editable.toString());
                    } else {
                        frameLayout.setVisibility(View.VISIBLE);
                        companyListView.setVisibility(View.GONE);
                        noDataImage.setVisibility(View.GONE);
                    }
                }
            });
            // The adapter gets the keyword's value as it is now. Later assignments to
            // searchKeyword do not change the reference it already holds.
            companySearchAdapter = new CompanySearchAdapter(this, companySearchList, searchKeyword);
            indexItems = new ArrayList<>();
            companyListAdapter = new CityListAdapter(this, R.layout.meituan_item_select_city, companyItems, this);
            companyListAdapter2 = new HeaderAdapter(companyListAdapter) {
                @Override
                protected void onBindHeader(ItemViewHolder holder, int headerPos, int layoutId, Object model) {
                    // 处理标题栏
                    if (layoutId == R.layout.layout_upload_company_list_head1) {
                        // The "other" row in the header lets the user enter a company that is not
                        // in the list.
                        holder.setOnClickListener(R.id.rl_company_list_other, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showCompanyInputPopup();
                            }
                        });
                    }
                }
            };
            // The header must be added before the index decoration and the index bar are built,
            // because both read getHeaderViewCount() only once, below. Adding it later would leave
            // them with a stale count and shift every section title and index jump by the header
            // rows.
            companyListAdapter2.addHeaderView(0, R.layout.layout_upload_company_list_head1, null);
            policyListView.setAdapter(companyListAdapter2);

            // 注意添加顺序，决定了悬停与非悬停情况下的上下层级
            policyListView.addItemDecoration(indexBarDataHelper = new IndexBarDataHelper(this, indexItems)
                    .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()))
                    .setTitleBgColor(Color.parseColor("#F3F4F5"))
                    .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()))
                    .setTitleFontColor(Color.parseColor("#999999"))
                    .setHeaderViewCount(companyListAdapter2.getHeaderViewCount())); // 注意header
            policyListView.addItemDecoration(new DividerDecoration(this, 1));
            indexBar
                    .setPressedShowTextView(sideBarHint)
                    .setNeedRealIndex(true)
                    .setLayoutManager(layoutManager)
                    .setHeaderViewCount(companyListAdapter2.getHeaderViewCount());

            // This runs last so the index data reaches an adapter, decoration and index bar that
            // already exist.
            refreshCompanyIndex(companyItems);
        }
        // 设置背景变暗
        setWindowAlpha((float) 0.5);
        // Focusable is needed for the search field to receive keyboard input.
        pickerPopup.setFocusable(true);
        pickerPopup.setOutsideTouchable(false);
        // This replaces the listener from the previous opening. It restores the full window alpha
        // however the popup closes, including the back key.
        pickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha((float) 1);
            }
        });
        // The popup is full screen and anchored to rootLayout, so rootLayout must already be
        // attached to the window.
        pickerPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    /****
     * 展示附加险参保信息
     */
    private void showFujiaxianPopup() {
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = layoutInflater.inflate(R.layout.popupwindow_fujiaxian_policy, null);
        // Unlike the company popup, a new window is created on every call, so both fields start
        // empty each time.
        final PopupWindow window = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText productNameEdit = (EditText) popupWindow_view.findViewById(R.id.et_fujiaxian_pop_productname);
        final EditText moneyEdit = (EditText) popupWindow_view.findViewById(R.id.et_fujiaxian_pop_money);
        final ImageView deleteImg = (ImageView) popupWindow_view.findViewById(R.id.img_fujiaxian_pop_delete);

        deleteImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                productNameEdit.setText("");
            }
        });

        productNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is shown only while a product name is present.
                if (editable.toString().length() > 0) {
                    deleteImg.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
            }
        });
        popupWindow_view.findViewById(R.id.tv_fujiaxian_pop_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                moneyEdit.setText("");
                productNameEdit.setText("");
                deleteImg.setVisibility(View.GONE);
            }
        });
        popupWindow_view.findViewById(R.id.tv_fujiaxian_pop_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productNameEdit.getText().toString().isEmpty()) {
                    showToast("请输入产品名称");
                } else if (moneyEdit.getText().toString().isEmpty()) {
                    showToast("请输入保额");
                } else if (Double.parseDouble(moneyEdit.getText().toString()) > 10000) {
                    showToast("保额超过限额，请输入10000以下数字");
                } else {
                    // Dismissing first also triggers the dismiss listener that restores alpha. The
                    // entry is recorded from text that is still readable after dismissal.
                    window.dismiss();
                    setWindowAlpha(1);
                    SubmitPolicyInfoAddInsuceEntity submitPolicyInfoAddInsuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                    submitPolicyInfoAddInsuceEntity.setName(productNameEdit.getText().toString());
                    submitPolicyInfoAddInsuceEntity.setAmount(moneyEdit.getText().toString());
                    // The map is keyed by product name, so confirming the same name again replaces
                    // the earlier entry's amount, while addInsureView is still called once per
                    // confirm.
                    additionalInsuranceMap.put(productNameEdit.getText().toString(), submitPolicyInfoAddInsuceEntity);
                    addInsureView(productNameEdit.getText().toString(), moneyEdit.getText().toString());
                    toggleKeyboard();
                }
            }
        });
        popupWindow_view.findViewById(R.id.img_fujiaxian_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                setWindowAlpha((float) 1);
                toggleKeyboard();
            }
        });
        // 强制测量popupWindow_view
        popupWindow_view.measure(0, 0);
        // 设置背景变暗
        setWindowAlpha((float) 0.5);
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha((float) 1);
            }
        });
        // The popup is centred and wraps its height, unlike the full-screen company picker.
        window.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }


}
