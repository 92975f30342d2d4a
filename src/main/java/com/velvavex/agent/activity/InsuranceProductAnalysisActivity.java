/*
 * A screen for insurance product analysis: the user searches product names, picks a match or types
 * a name, and submits it with an optional company to ask for an analysis; it also shows pages of
 * recommended analysis reports. onCreate first wires the views in initViews, then creates both
 * adapters and plays a banner GIF once, then requests the first page of reports. Two layouts swap:
 * searchLayout shows matches from getMatchingProductList, and editLayout holds the product and
 * company fields and the submit button; a match click, back_text1 and the back key all return to
 * editLayout. The keyword and page fields and the two entity lists are replaced by each successful
 * response, and the click handlers read the lists by position. Launch extras can prefill the
 * product name or open the share dialog at once.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductSearchAdapter;
import com.velvavex.agent.adapter.InsuranceAnalysisAdapter2;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisListEntity;
import com.velvavex.agent.entity.ProductAttributeEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UrlUtil;
import com.velvavex.agent.view.NoScrollGridview;
import com.velvavex.agent.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 保险产品分析
 */
public class InsuranceProductAnalysisActivity extends BaseFragmentActivity {

    private EditText nameEditText, companyEditText, productNameEditText;
    private ImageView gifImageView;
    private RelativeLayout editLayout;
    private LinearLayout searchLayout;
    private LinearLayout contentLayout;
    private Button submitButton;
    private View allLayout;
    private ScrollView scrollView;
    /**
     * Last non-empty text searched from nameEditText; it is sent to the product search and handed
     * to productAdapter with the results, and starts empty.
     */
    private String keyword = "";
    private int pageCount = 1;
    private int scrollY;
    /**
     * Page of recommended reports to request next; it is set to 0 when the server marks the last
     * page, so the next hintView click brings it back to 1, e.g. pages 1, 2, 3 (last), then 1
     * again.
     */
    private int page = 1;
    /**
     * Fade length in milliseconds used by startFadeInAnimation.
     */
    private int animationDuration = 400;

    private View recommendLayout;
    private View hintView;
    private View changeImageView;
    private View myInterestLayout;

    /**
     * Banner drawable kept from Glide's ready callback so hideHandler can stop it; it is null
     * until the banner has loaded.
     */
    private GlideDrawable gifDrawable;
    private NoScrollGridview productGridView;
    private ListView listView;
    private ProductSearchAdapter productAdapter;
    private InsuranceAnalysisAdapter2 reportAdapter;
    /**
     * Matches currently shown in listView; searchProducts replaces the list, and the list click
     * reads it by position.
     */
    private List<ProductAttributeEntity> productAttributes;
    /**
     * Current batch of recommended reports shown in productGridView; each loadAnalysisReports
     * reply replaces it, and the grid click reads it by position.
     */
    private List<InsuranceProductAnalysisListEntity> analysisReports;
    private View deleteSearchView;
    private View clearProductView;
    private View clearCompanyView;

    /**
     * Fades searchLayout from fully transparent to opaque over animationDuration, 400 ms.
     */
    private void startFadeInAnimation() {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(animationDuration);
        searchLayout.startAnimation(fadeInAnimation);
    }

    /**
     * Stops the banner when the delayed message posted after it loads arrives; the message code is
     * not read, and gifDrawable is assigned before the message is posted.
     */
    private Handler hideHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            gifDrawable.stop();
            return false;
        }
    });

    /**
     * Loads the banner GIF from assets and creates both adapters over empty lists; it must run
     * after initViews, which finds listView and productGridView, and before loadAnalysisReports,
     * whose callback calls reportAdapter.
     */
    private void loadBannerAndAdapters() {
        Glide.with(this)
                .load("file:///android_asset/banner2x.gif")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        // The cast requires Glide to have decoded the asset as an animated GIF.
                        com.bumptech.glide.load.resource.gif.GifDrawable imgDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                        GifDecoder animDecoder = imgDrawable.getDecoder();
                        int duration = 0;
                        int nFrames = imgDrawable.getFrameCount();
                        // 累加每一帧的时长，播放完一遍后停止动画
                        for (int i = 0; i < nFrames; i++) {
                            int delay = animDecoder.getDelay(i);
                            duration += delay;
                        }
                        gifDrawable = resource;
                        // Example: frames with delays of 100, 100 and 200 ms give 400, so the stop
                        // message arrives 400 ms after the image is ready and the GIF plays
                        // through once.
                        hideHandler.sendEmptyMessageDelayed(1, duration);
                        // Returning false lets Glide go on to put the drawable into gifImageView.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On failure no stop message is posted, so gifDrawable stays null and
                        // hideHandler never runs.
                        return false;
                    }
                })
                .into(gifImageView);

        productAttributes = new ArrayList<>();
        // keyword is still empty here; searchProducts later passes the searched keyword along with
        // each new list.
        productAdapter = new ProductSearchAdapter(this, productAttributes, keyword);
        listView.setAdapter(productAdapter);

        analysisReports = new ArrayList<>();
        reportAdapter = new InsuranceAnalysisAdapter2(this, analysisReports);
        productGridView.setAdapter(reportAdapter);
    }

    private void initViews() {
        allLayout = findViewById(R.id.all_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        gifImageView = (ImageView) findViewById(R.id.gif_image);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        editLayout = (RelativeLayout) findViewById(R.id.edit_layout);
        nameEditText = (EditText) findViewById(R.id.name_editText);
        // The IME search action copies non-empty text into the keyword field and requests matches;
        // with empty text it still returns true, so the action is consumed without a search.
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是搜索事件
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 判断搜索内容是否为空
                    String keyword = nameEditText.getText().toString();
                    if ( !TextUtils.isEmpty(keyword) ) {
                        // The local variable of the same name shadows the field, so the qualified
                        // form is needed to store into the field.
                        InsuranceProductAnalysisActivity.this.keyword = keyword;
                        searchProducts();
                        toggleKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });
        companyEditText = (EditText) findViewById(R.id.company);

        listView = (ListView)findViewById(R.id.listview);
        // Choosing a match leaves the search layout and puts that product's name into the product
        // field, which through its watcher enables submit; position indexes productAttributes, the
        // same list the adapter was given.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                ProductAttributeEntity productAttributes = InsuranceProductAnalysisActivity.this.productAttributes.get(position);
                productNameEditText.setText(productAttributes.getProductName());
                // Black text sets the chosen name apart from the gray hint style that back_text1
                // can apply.
                productNameEditText.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
            }
        });
        productNameEditText = (EditText) findViewById(R.id.product_name);
        // The watcher uses submitButton and clearProductView, which are assigned further down in
        // initViews, so the product field's text must not change before they are set.
        productNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String product = s.toString();

                // An empty string, or text of spaces alone, disables submit, since the click
                // handler trims it to empty.
                if (!TextUtils.isEmpty(product.trim())) {
                    submitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_selector);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape2);
                    submitButton.setEnabled(false);
                }
                // Unlike the submit check, the clear button looks at raw length, so text of spaces
                // alone shows it while submit stays disabled.
                if (product.length() > 0) {
                    clearProductView.setVisibility(View.VISIBLE);
                } else {
                    clearProductView.setVisibility(View.GONE);
                }
            }
        });

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String company = companyEditText.getText().toString();
                // Only the product name is trimmed; the company text is sent as typed and may be
                // empty.
                String product = productNameEditText.getText().toString().trim();  //delete space
                submitProduct(company, product);
            }
        });
        // Leaves the search layout and carries the typed search text into the product field,
        // whether or not a search was run.
        findViewById(R.id.back_text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEditText.getText().toString();
                searchLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                productNameEditText.setText(name);
                if(!TextUtils.isEmpty(name))
                    productNameEditText.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
                else {
                    // This is shown as a gray hint, so the field stays empty and submit stays
                    // disabled.
                    productNameEditText.setHint("请输入您想了解的保险产品名称");
                    productNameEditText.setHintTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                }
                hideKeyboard(productNameEditText);
            }
        });


        productGridView = (NoScrollGridview) findViewById(R.id.grid_view);
        // Opens the tapped report's evaluation page in BrowserActivity under a fixed title.
        productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field holds whatever list the last report reply carried, so it is checked
                // before the lookup.
                if (analysisReports != null) {
                    InsuranceProductAnalysisListEntity entity = analysisReports.get(position);
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setTitle("产品分析报告");
                    param.setUrl(entity.getEvaluateUrl());
                    BrowserActivity.start2(InsuranceProductAnalysisActivity.this, param);
                }
            }
        });

        recommendLayout = findViewById(R.id.recommend_layout);
        hintView = findViewById(R.id.hint_3);
        // Asks for the next batch: page is incremented before the request, and after the last page
        // it goes through 0 back to 1.
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                loadAnalysisReports();
            }
        });
        changeImageView = findViewById(R.id.change_image);
        myInterestLayout = findViewById(R.id.my_interest_layout);
        // Logs an analytics event first; logged-in users then go to their followed reports and
        // others are sent to the login screen.
        myInterestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(InsuranceProductAnalysisActivity.this, "click_InsAnalysis_InsAnalysisPage_MyFollowReport");
                if (LoginCache.getInstance().isLoggedIn()) {
                    MyAttentionActivity.start(InsuranceProductAnalysisActivity.this);
                } else {
                    startActivity(LoginActivity.createIntent(InsuranceProductAnalysisActivity.this));
                }
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.share_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        deleteSearchView = findViewById(R.id.delete_search);
        deleteSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the search text only; the current match list stays as it is.
                nameEditText.setText("");
            }
        });

        companyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String company = s.toString();
                if (company.length() > 0) {
                    clearCompanyView.setVisibility(View.VISIBLE);
                } else {
                    clearCompanyView.setVisibility(View.GONE);
                }
            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                InsuranceProductAnalysisActivity.this.scrollY = scrollY;
            }
        });

        clearProductView = findViewById(R.id.delete_search1);
        clearProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productNameEditText.setText("");
            }
        });
        clearCompanyView = findViewById(R.id.delete_search2);
        clearCompanyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyEditText.setText("");
            }
        });
    }

    /**
     * Opens the screen with the product field prefilled; onCreate reads this extra and ignores
     * null or empty values.
     */
    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, InsuranceProductAnalysisActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with the share dialog shown at once when the flag is true; the extra key
     * must match the one onCreate reads, spelling included.
     */
    public static void startWithAutoShare(Context context, boolean autoHikeSHare) {
        Intent intent = new Intent(context, InsuranceProductAnalysisActivity.class);
        intent.putExtra("autoHikeSHare", autoHikeSHare);
        context.startActivity(intent);
    }

    /**
     * 加载推荐分析报告
     */
    private void loadAnalysisReports() {
        // 0 means the last page was reached, so it is mapped back to the first page.
        if (page == 0) page = 1;
        AgentApi.getRecommendedEvaluations(page, new ResponseCallback<SimpleJsonEntity<InsuranceProductAnalysisEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<InsuranceProductAnalysisEntity> response) {
                // A null response, a missing result or a status other than 1 leaves the current
                // batch and visibility unchanged; failures are ignored the same way.
                if (response != null) {
                    if (response.getResult() != null) {
                        if (response.getStatus() == 1) {
                            InsuranceProductAnalysisEntity entity = response.getResult();
                            // page is reset before hintView's next click, so that click requests
                            // page 1.
                            if (entity.isLastPage()) {
                                page = 0;
                            }
                            if (entity.getTotalRow() <= 4) { // 如果分析报告总数<=4, 则不显示换一批
                                hintView.setVisibility(View.GONE);
                                changeImageView.setVisibility(View.GONE);
                            } else {
                                hintView.setVisibility(View.VISIBLE);
                                changeImageView.setVisibility(View.VISIBLE);
                            }

                            // The whole recommendation block is hidden when the server reports no
                            // reports at all.
                            if (entity.getTotalRow() > 0) {
                                recommendLayout.setVisibility(View.VISIBLE);
                            } else {
                                recommendLayout.setVisibility(View.GONE);
                            }
                            // The list reference is replaced, not merged, so each page takes the
                            // place of the previous batch in both the field and the adapter.
                            analysisReports = entity.getList();
                            reportAdapter.updateData(analysisReports);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    // 搜索产品名
    private void searchProducts() {
        // Results are shown only when the list is non-empty and the status is 1; an empty match
        // list keeps the previous matches on screen instead of clearing them.
        AgentApi.getMatchingProductList(keyword, new ResponseCallback<SimpleJsonEntity<List<ProductAttributeEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ProductAttributeEntity>> response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    if (response.getStatus() == 1) {
                        productAttributes = response.getList();
                        productAdapter.setData(productAttributes, keyword);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    private void showShareDialog() {
        // Logged-in users share a link tagged with their user id as pUserId; others share the base
        // URL.
        String url = AppConstants.INSURANCE_ANALYSIS_SHARE_URL;
        if (LoginCache.getInstance().isLoggedIn()) {
            url = UrlUtil.appendQueryParam(AppConstants.INSURANCE_ANALYSIS_SHARE_URL, "pUserId=" + AppPreferences.getInstance().getUserId());
        }
        final ShareDialog dialog = new ShareDialog(this);
        // Copied into a final local so the anonymous listeners can capture it.
        final String finalUrl = url;
        // ShareDialog takes its listeners by slot, and the third and fourth slots get null; the
        // first two send the same webpage through WeChatShare and differ only in the last
        // argument.
        dialog.showWithListeners(new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeChatShare.getInstance().sendWebpage(InsuranceProductAnalysisActivity.this, finalUrl, "保险产品分析", "保险产品好不好，松果专家告诉你！", R.drawable.img_wechat_share_default, 0);
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeChatShare.getInstance().sendWebpage(InsuranceProductAnalysisActivity.this, finalUrl, "保险产品分析", "保险产品好不好，松果专家告诉你！", R.drawable.img_wechat_share_default, 1);
                        dialog.dismiss();
                    }
                },
                null, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fifth slot shares the same link, title and description through
                        // WeWorkShare, with an empty last argument.
                        WeWorkShare.getInstance().shareLinkToWeWork(InsuranceProductAnalysisActivity.this, finalUrl,
                                "保险产品分析", "保险产品好不好，松果专家告诉你！", "");
                        dialog.dismiss();
                    }
                }});
    }

    // 提交用户想了解的产品
    private void submitProduct(String company, String productName) {
        // On status 1 it logs a page-view event and opens the finish screen; a network failure
        // shows a fixed retry notice.
        AgentApi.submitProductEvaluation(company, productName, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // A null response is dropped silently, a failed request shows a notice, and the user
                // stays on this screen.
                if (response == null) {
                } else if (response.getStatus() != 1) {
                    showToast(response.getMessage());
                } else {
                    MobclickAgent.onEvent(InsuranceProductAnalysisActivity.this, "pageview_InsAnalysis_InsProductSubmitSuccessPage");
                    InsuranceProductAnalysisSubmitFinishActivity.start(InsuranceProductAnalysisActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                showToast("提交失败，请稍后重试");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_product_analysis1);
        // The base activity's action bar is hidden; this layout has its own back (tv_back) and
        // share (share_imageview) controls.
        actionBar.hide();
        initViews();
        loadBannerAndAdapters();
        loadAnalysisReports();

        // The share dialog opens after the first report request has been sent, without waiting for
        // its reply.
        boolean autoHikeShare = getIntent().getBooleanExtra("autoHikeSHare", false);
        if ( autoHikeShare ) {
            showShareDialog();
        }
        // setText fires the product watcher, which enables submit and shows the clear button; the
        // cursor is then placed after the last character.
        String keyword = getIntent().getStringExtra("keyword");
        if ( !TextUtils.isEmpty(keyword) ) {
            this.productNameEditText.setText(keyword);
            this.productNameEditText.setSelection(this.productNameEditText.getText().toString().length());
        }
        // Logs the page-view analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "pageview_InsAnalysis_InsProductSubmitPage");
    }

    /**
     *  按下事件接管，自己处理搜索框的显示与隐藏
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only while the search layout is showing, back returns to the edit layout and returns
        // false without calling super, so the press never reaches the default back handling; in
        // all other cases the key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN){
            if (searchLayout.getVisibility()==View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                hideKeyboard(productNameEditText);
                return false;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Shows the soft keyboard for the currently focused view using the SHOW_FORCED flag.
     */
    public void showKeyboard() {
        //显示键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

}
