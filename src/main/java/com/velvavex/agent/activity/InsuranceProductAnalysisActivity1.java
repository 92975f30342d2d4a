/*
 * Lets a user type an insurance product name and an optional company name, look up matching
 * products, and submit the product for analysis, while a list below shows recommended analysis
 * reports one page at a time. onCreate builds the list and its header in initViews, then
 * initAdapters creates both adapters and fetches the first report page. The keyboard search action
 * stores the keyword and runs the product lookup, and the commit button sends both inputs to
 * submitProduct, whose success shows a reusable popup. The "change" control and the paging
 * callback share currentPage, which goes back to the first page after the last one. Tapping a
 * report opens its URL in a browser screen, and a share dialog opens from the toolbar or from a
 * launch flag.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsuranceProductAnalysisAdapter2;
import com.velvavex.agent.adapter.ProductSearchAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisListEntity;
import com.velvavex.agent.entity.ProductAttributeEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.UrlUtil;
import com.velvavex.agent.view.NoScrollGridview;
import com.velvavex.agent.view.ShareDialog;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 提交产品
 *
 */
public class InsuranceProductAnalysisActivity1 extends BaseFragmentActivity {
    /**
     * Holds the reports; the inflated header with the input fields sits at its top, so list
     * positions are offset by the header count.
     */
    private XListView listView;
    private View headerView;
    private ProductSearchAdapter attributeAdapter;
    private InsuranceProductAnalysisAdapter2 analysisAdapter;

    private ImageView clearProductButton;
    private ImageView clearCompanyButton;
    private TextView commitButton;
    private TextView attentionText;
    private LinearLayout parentLayout;
    private View commitDivider;

    /**
     * Last keyword sent by the search action; the product lookup and its adapter both use it. A
     * keyword passed in at launch only fills the input and is not stored here.
     */
    private String keyword = "";
    private int initialPage = 1;
    /**
     * Page requested by loadAnalysisList. The "change" tap increments it, and the callback sets it
     * to 0 once the server reports the last page.
     */
    private int currentPage = initialPage;
    private int maxInputLength = 400;

    private List<ProductAttributeEntity> attributeList;
    private List<InsuranceProductAnalysisListEntity> analysisList;

    private PopupWindow mPopupWindow;
    private ImageView closePopupImage; // 关闭Popup Window的按钮
    private TextView readMoreText; // #阅读更多#
    private EditText productNameInput;
    private EditText companyNameInput;
    private LinearLayout llProductChange;
    private RelativeLayout rlChange;

    private int scrollOffset;

    /**
     * 输入关键字查询保险产品
     * @param context
     * @param keyword 关键字
     */
    public static void startWithKeyword(Context context, String keyword) {
        // The extra key "keyword" must match the key onCreate reads.
        Intent intent = new Intent(context, InsuranceProductAnalysisActivity1.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    /**
     * 控制是否开启自动弹出分享框
     * @param context
     * @param isAutoShowShareDialog
     */
    public static void startWithAutoShare(Context context, boolean isAutoShowShareDialog){
        // The key "autoHikeSHare" must match, spelling included, the key onCreate reads, or the
        // dialog never opens automatically.
        Intent intent = new Intent(context, InsuranceProductAnalysisActivity1.class);
        intent.putExtra("autoHikeSHare", isAutoShowShareDialog);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_product_analysis3);
        actionBar.hide();
        
        // initViews must run first, because initAdapters reads headerView and listView, which
        // initViews assigns.
        initViews();
        initAdapters();

        // The share dialog opens here only when the launch intent carries the auto-share flag; it
        // defaults to false.
        if (getIntent().getBooleanExtra("autoHikeSHare", false)) {
            showShareDialog();
        }

        // Setting the text fires the product-name watcher registered in initViews, so a non-blank
        // keyword enables the commit button at once. The cursor is then moved to the end of the
        // text. No search runs until the user presses the keyboard's search action.
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            productNameInput.setText(keyword);
            productNameInput.setSelection(productNameInput.getText().toString().length());
        }

        // 输入保险产品的页面，PV/UV
        MobclickAgent.onEvent(this, "pageview_InsAnalysis_InsProductSubmitPage");
    }

    private void initAdapters() {
        attributeList = new ArrayList<>();
        // Starts with an empty list and the current keyword; loadProductAttributes later replaces
        // both through setData.
        attributeAdapter = new ProductSearchAdapter(this, attributeList, keyword);
        ((NoScrollGridview) headerView.findViewById(R.id.gv_commit_product_search)).setAdapter(attributeAdapter);

        analysisList = new ArrayList<>();
        analysisAdapter = new InsuranceProductAnalysisAdapter2(this, analysisList);

        // The first report page is requested only after the adapter is attached, because the
        // callback feeds results into analysisAdapter.
        listView.setAdapter(analysisAdapter);
        // 加载产品分析
        loadAnalysisList();
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.lv_commit_product_listview);
        parentLayout = (LinearLayout) findViewById(R.id.ll_commit_product_parent);

        // Inflated without a parent and added as a list header, so the input fields scroll with
        // the reports.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_commit_product_header, null);
        listView.addHeaderView(headerView);
        
        // Pull-to-refresh is turned off. Reports change only through the "change" control or a
        // fresh load.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setShowViewWhenNoData(false);

        companyNameInput = (EditText) headerView.findViewById(R.id.et_commit_product_companyname);
        productNameInput = (EditText) headerView.findViewById(R.id.et_commit_product_productname);
        commitButton = (TextView) headerView.findViewById(R.id.tv_commit_product_commit);
        commitDivider = headerView.findViewById(R.id.v_commit);
        attentionText = (TextView) headerView.findViewById(R.id.tv_commit_product_attention);
        clearProductButton = (ImageView) headerView.findViewById(R.id.img_commit_product_delete1);
        clearCompanyButton = (ImageView) headerView.findViewById(R.id.img_commit_product_delete2);
        llProductChange = (LinearLayout)headerView.findViewById(R.id.ll_commit_product_change);
        rlChange = (RelativeLayout)headerView.findViewById(R.id.rl_commit_change);

        // Handles only the search key. It returns true to consume that action even when the input
        // is empty, so an empty search does nothing and leaves the keyboard open.
        productNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = productNameInput.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Writes the outer field, not the local variable of the same name, so
                        // loadProductAttributes sends this text.
                        InsuranceProductAnalysisActivity1.this.keyword = keyword;
                        loadProductAttributes();

                        toggleKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });

        productNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String productNameStr = s.toString();
                // The commit state uses the trimmed text, but the clear icon uses the raw length.
                // For input "  ", the clear icon shows while commit stays disabled with its
                // divider visible.
                if (!TextUtils.isEmpty(productNameStr.trim())) {
                    commitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_selector);
                    commitButton.setEnabled(true);
                    commitDivider.setVisibility(View.GONE);
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape2);
                    commitDivider.setVisibility(View.VISIBLE);
                    commitButton.setEnabled(false);
                }
                if (productNameStr.length() > 0) {
                    clearProductButton.setVisibility(View.VISIBLE);
                } else {
                    clearProductButton.setVisibility(View.GONE);
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String companyNameStr = companyNameInput.getText().toString();
                // Only the product name is trimmed. The company name is sent exactly as typed and
                // may be empty.
                String productNameStr = productNameInput.getText().toString().trim();
                submitProduct(companyNameStr, productNameStr);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // List positions count header rows. With one header, a tap at position 0 is the
                // header and is ignored, and position 3 maps to item 2 of analysisList.
                int headViewCount = listView.getHeaderViewsCount();
                if (headViewCount > 0) {
                    // 点击头布局时不处理
                    if (position + 1 > headViewCount) {
                        position = position - headViewCount;
                    }  else {
                        return;
                    }
                }
                Log.d("aaaaa", "onItemClick: " + position);
                // analysisList is replaced on each load with the same list handed to the adapter,
                // so the mapped index lines up with what is shown.
                if (analysisList != null && analysisList.size() > 0) {
                    InsuranceProductAnalysisListEntity entity = analysisList.get(position);
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setTitle("产品分析报告");
                    paramEntity.setUrl(entity.getEvaluateUrl());
                    BrowserActivity.start2(InsuranceProductAnalysisActivity1.this, paramEntity);
                }
            }
        });

        // Each tap requests the next page. After the last page the callback sets currentPage to 0,
        // so the next tap raises it to 1 and shows the first page again.
        llProductChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage++;
                loadAnalysisList();
            }
        });

        // Logged-in users go to their followed reports; otherwise the login screen opens, and this
        // screen does not retry afterward.
        attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(InsuranceProductAnalysisActivity1.this, "click_InsAnalysis_InsAnalysisPage_MyFollowReport");
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyAttentionActivity.start(InsuranceProductAnalysisActivity1.this);
                } else {
                    startActivity(LoginActivity.createIntent(InsuranceProductAnalysisActivity1.this));
                }
            }
        });

        // The keyboard is toggled before leaving so it does not stay open over the previous
        // screen.
        findViewById(R.id.img_commit_product_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleKeyboard();
                onBackPressed();
            }
        });
        
        findViewById(R.id.img_commit_product_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        clearProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productNameInput.setText("");
            }
        });

        // Only switches the company clear icon. The company name never affects whether commit is
        // enabled.
        companyNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String companyNameStr = s.toString();
                if (companyNameStr.length() > 0) {
                    clearCompanyButton.setVisibility(View.VISIBLE);
                } else {
                    clearCompanyButton.setVisibility(View.GONE);
                }
            }
        });

        clearProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productNameInput.setText("");
            }
        });

        clearCompanyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                companyNameInput.setText("");
            }
        });
    }

    /**
     * A 0 page is treated as 1 before the request, so a direct call after the last page reloads
     * from the start.
     */
    private void loadAnalysisList() {
        if (currentPage == 0) {
            currentPage = 1;
        }
        AgentApi.getRecommendedEvaluations(currentPage, new ResponseCallback<SimpleJsonEntity<InsuranceProductAnalysisEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<InsuranceProductAnalysisEntity> entity) {
                if (entity != null && entity.getResult() != null) {
                    if (entity.getStatus() == 1) {
                        InsuranceProductAnalysisEntity result = entity.getResult();
                        // Setting 0 here, rather than 1, lets the "change" increment land on page
                        // 1.
                        if (result.isLastPage()) {
                            // 重置动态分析的页码
                            currentPage = 0;
                        }
                        // The change control shows only when more than four rows exist: a total of
                        // 4 hides it, and a total of 5 shows it.
                        if (result.getTotalRow() <= 4) {
                            llProductChange.setVisibility(View.GONE);
                        } else {
                            llProductChange.setVisibility(View.VISIBLE);
                        }
                        
                        if (result.getTotalRow() > 0) {
                            rlChange.setVisibility(View.VISIBLE);
                        } else {
                            rlChange.setVisibility(View.GONE);
                        }
                        // The field is reassigned to the server's list so the item click reads the
                        // same list the adapter shows.
                        analysisList = result.getList();
                        analysisAdapter.setItems(analysisList);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) { }
        });
    }

    /**
     * Sends the stored keyword. A failed request, an empty list, or a status other than 1 leaves
     * the previous results on screen.
     */
    private void loadProductAttributes() {
        AgentApi.getMatchingProductList(keyword, new ResponseCallback<SimpleJsonEntity<List<ProductAttributeEntity>>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<List<ProductAttributeEntity>> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getList() != null && simpleJsonEntity.getList().size() > 0) {
                    if (simpleJsonEntity.getStatus() == 1) {
                        // The keyword is passed with the new list so the adapter holds the same
                        // keyword the results were fetched with.
                        attributeList = simpleJsonEntity.getList();
                        attributeAdapter.setData(attributeList, keyword);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) { }
        });
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        // When a user is logged in, their stored guardian user id is added as a pUserId query
        // parameter to the share link.
        String url = AppConstants.PRODUCT_ANALYSIS_SHARE_URL;
        if (LoginCache.getInstance().isLoggedIn()) {
            url = UrlUtil.appendQueryParam(url, "pUserId=" + AppPreferences.getInstance().getGuardianUserId());
        }
        final String shareUrl = url;

        final ShareDialog shareDialog = new ShareDialog(this);
        // Listeners are matched to the dialog's targets by array position. Slots 0, 1 and 4 are
        // set, and slots 2 and 3 are null. The first two call sendWebpage with the same content
        // and differ only in the last argument, 0 versus 1. Each handler dismisses the dialog
        // after sharing.
        shareDialog.showWithListeners(
                new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WeChatShare.getInstance().sendWebpage(InsuranceProductAnalysisActivity1.this, shareUrl, "保险产品分析", "保险产品好不好，青禾专家告诉你！",
                                        R.drawable.img_wechat_share_default,
                                        0);
                                shareDialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WeChatShare.getInstance().sendWebpage(InsuranceProductAnalysisActivity1.this, shareUrl, "保险产品分析", "保险产品好不好，青禾专家告诉你！",
                                        R.drawable.img_wechat_share_default,
                                        1);
                                shareDialog.dismiss();
                            }
                        },
                        null, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WeWorkShare.getInstance().shareLinkToWeWork(InsuranceProductAnalysisActivity1.this,
                                        shareUrl, "保险产品分析", "保险产品好不好，青禾专家告诉你！", "");
                                shareDialog.dismiss();
                            }
                        }
                });
    }

    /**
     * 提交保险产品名称
     */
    private void submitProduct(String companyName, String productName) {
        // The popup and analytics event follow only a status of 1; the keyboard is toggled first
        // so it does not cover the popup.
        AgentApi.submitProductEvaluation(companyName, productName, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                // A status other than 1 shows the server's message, and a failed request shows a
                // notice. A null reply shows nothing.
                if (simpleJsonEntity != null) {
                    if (simpleJsonEntity.getStatus() == 1) {
                        toggleKeyboard();
                        showSuccessPopup();
                        // 输入保险产品的页面，点击提交后，进入提交成功页面，PV/UV
                        MobclickAgent.onEvent(InsuranceProductAnalysisActivity1.this, "pageview_InsAnalysis_InsProductSubmitSuccessPage");
                    } else {
                        showToast(simpleJsonEntity.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("提交失败，请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing popup before the activity is destroyed keeps it from
        // outliving the activity's window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sets the whole window's alpha: 0.5 dims the screen behind the popup, and 1 restores it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    protected void showSuccessPopup() {
        ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // The popup view is inflated once and kept in mPopupWindow, closePopupImage and
        // readMoreText. Later successes reuse it, so those fields are set only on the first call.
        if (mPopupWindow == null) {
            View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_analysis_success, null);

            closePopupImage = (ImageView)view.findViewById(R.id.img_pop_close);
            TextView pop_success_tv = (TextView)view.findViewById(R.id.pop_success_tv);
            pop_success_tv.setText(Html.fromHtml("<font color='#FF8C00'>1\uFF5E3</font>个工作日完成分析"));
            readMoreText = (TextView)view.findViewById(R.id.tv_pop_success_analysis);
            view.measure(0, 0);
            mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // The dim stays until the close icon restores full alpha. Dismissing the popup another way
        // leaves the window at half alpha.
        setWindowAlpha(0.5f);
        
        // 显示popWindow的弹窗效果
        mPopupWindow.setFocusable(false);
        // With focus and outside touches disabled, taps outside do not close the popup, so the
        // close icon is the way out. The popup is centred on the parent layout.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
        // Listeners are set again on each show. Setting the same listener twice causes no harm,
        // and the reuse path needs them too.
        readMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsuranceProductAnalysisListPageActivity1.startNewTask(InsuranceProductAnalysisActivity1.this);
                // 产品分析对比的列表页点击阅读更多，进入产品分析对比页面，PV/UV
                MobclickAgent.onEvent(InsuranceProductAnalysisActivity1.this, "click_InsAnalysis_InsProductSubmitPage_ReadMore");
            }
        });
        // Alpha is restored before dismissing so the screen undims as the popup closes.
        closePopupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setWindowAlpha(1f);
                mPopupWindow.dismiss();
            }
        });
    }
}
