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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CompanySearchAdapter;
import com.velvavex.agent.entity.CompanyPopSearchEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import com.velvavex.agent.view.citylist.adapter.DividerDecoration;
import com.velvavex.agent.view.citylist.adapter.HeaderAdapter;
import com.velvavex.agent.view.citylist.adapter.ItemViewHolder;
import com.velvavex.agent.view.citylist.adapter.bean.CompanyItem;
import com.velvavex.agent.view.citylist.adapter.bean.IndexItem;
import com.velvavex.agent.view.citylist.decoration.IndexBarDataHelper;
import com.velvavex.agent.view.custom.XListView;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.indexlib.IndexBar.widget.IndexBar;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity for uploading a policy. It hosts a company picker popup with an indexed list and
 * search, and a popup for entering additional insurance.
 */
public class UploadPolicyArkActivity extends BaseFragmentActivity implements OnClickListener, CityListAdapter.TagSelectListener {
    private RelativeLayout rootLayout;
    private PopupWindow dropdownPopup;
    private IndexBar indexBar;
    private TextView sideBarHint;
    private RecyclerView policyRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private List<CompanyItem> companyItems = new ArrayList<>();
    private List<IndexItem> decorationItems;
    private IndexBarDataHelper indexDataHolder;
    private CityListAdapter companyAdapter;
    private HeaderAdapter listAdapter;
    private XListView companyListView;
    private ImageView noDataImage;
    private CompanySearchAdapter companySearchAdapter;
    private List<CompanyPopSearchEntity> companySearchResults;
    // 附加险信息
    private Map<String, SubmitPolicyInfoAddInsuceEntity> additionalInsuranceMap = new ArrayMap<String, SubmitPolicyInfoAddInsuceEntity>();
    // 公司名称搜索关键字
    private String searchKeyword = "";
    /**
     * Builds the company picker on the first call only and reuses it afterwards. Views, adapters,
     * decorations and the first index list are set up once; dimming, focus and the dismiss
     * listener are applied on every show.
     */
    private void showCompanyPopup() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        if(dropdownPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_popupwindow_policylist, null);
            policyRecyclerView = (RecyclerView) view.findViewById(R.id.rv_policy_list);
            final FrameLayout companyLayout = view.findViewById(R.id.fl_layout_company);
            indexBar = (IndexBar) view.findViewById(R.id.indexBar_policy);
            sideBarHint =  (TextView) view.findViewById(R.id.tvSideBarHint_policy);
            companyListView =  (XListView) view.findViewById(R.id.lv_company_pop);
            ImageView close = (ImageView) view.findViewById(R.id.img_pop_company_head_close);

            final EditText search = (EditText) view.findViewById(R.id.et_company_pop_head_search);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the dimmed window before dismissing. The dismiss listener sets the
                    // same alpha again, which has no further effect.
                    setWindowAlpha(1f);
                    dropdownPopup.dismiss();
                }
            });

            companyListView.setPullRefreshEnable(false);
            companyListView.setPullLoadEnable(false);

            noDataImage =  (ImageView) view.findViewById(R.id.img_company_pop_nodata);
            policyRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(this));
            view.measure(0, 0);

            dropdownPopup = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // A non-empty query hides the indexed company list and shows search results.
                // Clearing the field brings the index list back and hides both the results list
                // and the no-data image. searchKeyword keeps the last non-empty query after the
                // field is cleared.
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().length() > 0) {
                        searchKeyword = s.toString();
                        companyLayout.setVisibility(View.GONE);
                        searchCompanies(s.toString());
                    } else {
                        companyLayout.setVisibility(View.VISIBLE);
                        companyListView.setVisibility(View.GONE);
                        noDataImage.setVisibility(View.GONE);
                    }
                }
            });
            // The adapter receives the keyword string held at this moment. Later assignments to
            // searchKeyword do not reach it through this argument.
            companySearchAdapter = new CompanySearchAdapter(this,companySearchResults, searchKeyword);

            decorationItems = new ArrayList<>();
            companyAdapter = new CityListAdapter(this, R.layout.meituan_item_select_city, companyItems, this);
            // Only the first header row has behaviour: tapping its "other" entry opens the manual
            // company input popup.
            listAdapter = new HeaderAdapter(companyAdapter) {
                @Override
                protected void bindItem(ItemViewHolder itemHolder, int pos, int layoutId, Object object) {
                    if (layoutId == R.layout.layout_upload_company_list_head1) {
                        itemHolder.setOnClickListener(R.id.rl_company_list_other, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCompanyInputPopup();
                            }
                        });
                    }
                }
            };

            // Must run before the decoration and the index bar read getHeaderViewCount below.
            // Otherwise section titles and index jumps would be shifted by the header row.
            listAdapter.setHeaderView(0, R.layout.layout_upload_company_list_head1, null);
            policyRecyclerView.setAdapter(listAdapter);
            // Sizes are converted to pixels for the current screen. For example, 25dp becomes 50px
            // at density 2.0, and 14sp also scales with the user's font size.
            policyRecyclerView.addItemDecoration(indexDataHolder = new IndexBarDataHelper(this, decorationItems)
                    .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, getResources().getDisplayMetrics()))
                    .setColorTitleBg(Color.parseColor("#F3F4F5"))
                    .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, getResources().getDisplayMetrics()))
                    .setColorTitleFont(Color.parseColor("#999999"))
                    .setHeaderViewCount(listAdapter.getHeaderViewCount()));
            policyRecyclerView.addItemDecoration(new DividerDecoration(this, 1) );
            // The hint TextView shows the pressed letter. The layout manager and header count let
            // a letter scroll to the matching adapter position.
            indexBar.setPressedShowTextView(sideBarHint).setNeedRealIndex(true).setLayoutManager(linearLayoutManager).setHeaderViewCount(listAdapter.getHeaderViewCount());

            //初始化index设置

            refreshIndexList(companyItems);
        }
        // Dims the activity behind the popup. Every close path must bring alpha back to 1, and the
        // dismiss listener covers that.
        setWindowAlpha(0.5f);
        // Focusable so the search field can take keyboard input. Touches outside do not close the
        // popup.
        dropdownPopup.setFocusable(true);
        dropdownPopup.setOutsideTouchable(false);
        dropdownPopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        dropdownPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0 , 0);
    }
    public static final int DEFAULT_TYPE = 3;
    private LinearLayout carLayout;
    private EditText licensePlatesEdit;
    private TagFlowLayout tagFlowLayout;
    private TextView bigCarText;
    private TextView carTypeTwoOption;
    private TextView carTypeThreeOption;
    private TextView detailText;
    private RelativeLayout contentLayout;
    private EditText usedYearEdit;
    /**
     * 填写附加险信息弹出框
     */
    private void showAddInsurancePopup() {

        // A fresh popup is built on every call, so both fields start empty and nothing carries
        // over between openings.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popupwindow_fujiaxian_policy, null);
        PopupWindow popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final EditText productNameEdit = (EditText) view.findViewById(R.id.et_fujiaxian_pop_productname);
        final EditText moneyEdit = (EditText) view.findViewById(R.id.et_fujiaxian_pop_money);
        final ImageView delete = view.findViewById(R.id.img_fujiaxian_pop_delete);

        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                productNameEdit.setText("");
            }
        });


            productNameEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                // The delete icon is visible only while the product name is non-empty.
                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().length() > 0) {
                        delete.setVisibility(View.VISIBLE);
                    } else {
                        delete.setVisibility(View.GONE);
                    }
                }
            });
        TextView clear = view.findViewById(R.id.tv_fujiaxian_pop_clear);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyEdit.setText("");
                productNameEdit.setText("");
                delete.setVisibility(View.GONE);
            }
        });

        TextView confirm = (TextView) view.findViewById(R.id.tv_fujiaxian_pop_confirm);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name present, then amount present, then amount at most
                // 10000. The limit is inclusive, so "10000" passes and "10000.01" is rejected.
                if(productNameEdit.getText().toString().isEmpty()) {
                    showToast("请输入产品名称");
                } else if(moneyEdit.getText().toString().isEmpty()) {
                    showToast("请输入保额");
                } else if(Double.parseDouble(moneyEdit.getText().toString()) > 10000) {
                    showToast("保额超过限额，请输入10000以下数字");
                } else {
                    popupWindow.dismiss();
                    setWindowAlpha(1f);
                    SubmitPolicyInfoAddInsuceEntity addInfo = new SubmitPolicyInfoAddInsuceEntity();
                    addInfo.setName(productNameEdit.getText().toString());
                    addInfo.setAmount(moneyEdit.getText().toString());
                    // Keyed by product name, so entering the same name again replaces the earlier
                    // entry and its amount. The amount is stored as the typed text, not the parsed
                    // number.
                    additionalInsuranceMap.put(productNameEdit.getText().toString(), addInfo);
                    addAdditionalInsurance(productNameEdit.getText().toString(), moneyEdit.getText().toString());
                    toggleKeyboard();

                }
            }
        });
        ImageView close = (ImageView) view.findViewById(R.id.img_fujiaxian_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
                toggleKeyboard();
            }
        });
        view.measure(0, 0);
        setWindowAlpha(0.5f);
        // Focusable so the two fields can take keyboard input. Touches outside do not close the
        // popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // Centred over the root layout with wrap-content height, unlike the full-screen company
        // picker.
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0 , 0);
    }
}
