/*
 * Shows the question-and-answer list for one insurance product, with a header (banner, name, star
 * rating, category tabs) and a footer listing questions about two related products. onCreate reads
 * the product entity and starting tab from the intent, builds the title bar and views, and then
 * sends three separate requests: the product's detail URL, the first page of questions, and the
 * related questions. Tab and sort buttons reset paging and reload from the start, while onLoadMore
 * appends the next page using either an offset or an update-time cursor. The requestSerial counter
 * discards replies from superseded fresh loads, and isNotLoading keeps load-more requests from
 * overlapping.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductQaAdapter;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.IndividualProductEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.ProductDuestionsAndAnswersEntity;
import com.velvavex.agent.entity.RelatedProductsQAEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.ShareDialog;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 保险问答
 */


public class ProductDuestionsAndAnswersActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.XListViewListener {

    private static final String TAG = "ProductDuestionsAndAnswersActivity";
    /**
     * Sent as the page size, and also used to detect the last page: a reply with fewer items than
     * this disables pull-to-load and shows footerBar.
     */
    private static final int DEFAULT_PAGE_SIZE = 5;

    private View headerView;
    /**
     * Holds the two related-product blocks filled by loadRelatedQuestions, placed below footerBar
     * in the list.
     */
    private View footerView;
    private View footerBar;

    private Button allButton;
    private Button productRelatedButton;
    private Button claimsRelatedButton;
    private Button hotQaButton;
    private Button newestQaButton;

    private TextView productNameView;
    private TextView relatedProductName1;
    private TextView relatedProductName2;
    /**
     * Each array has exactly three rows, so loadRelatedQuestions shows at most three questions per
     * related product and ignores the rest.
     */
    private TextView[] relatedQuestions1;
    private TextView[] relatedQuestions2;
    private ImageView bannerImage;
    private RatingBarView ratingBar;

    private XListView listView;
    private ProductQaAdapter qaAdapter;

    /**
     * Comes from the "entity" intent extra; its URL is overwritten later by loadProductInfo and
     * read when the header is tapped.
     */
    private DuestionsAndAnswersEntity productEntity;
    /**
     * On a fresh load this reference is replaced by the response's own list rather than copied
     * into; load-more appends to whichever list is current.
     */
    private List<ProductDuestionsAndAnswersEntity.ProductQADetail> qaList;
    private View putQuestionsView;
    /**
     * 3 means all, 0 product-related and 1 renewal/claims, matching the tab buttons in onClick; it
     * is sent as the first request argument.
     */
    private int tabType = 3;
    /**
     * Stays at Integer.MAX_VALUE until a sort button is pressed, so onLoadMore falls to its
     * offset-paging else branch by default.
     */
    private int sortType = Integer.MAX_VALUE;
    /**
     * onLoadMore sets only one of pageOffset and updateTimeCursor after resetPaging, so each
     * request carries one paging mode.
     */
    private int pageOffset = 0;
    private String updateTimeCursor = "";
    /**
     * Cleared when onLoadMore starts a request and set again in the request callbacks.
     */
    private boolean isNotLoading = true;
    /**
     * Incremented for every fresh load; a reply whose captured serial no longer matches is dropped
     * in loadQuestions.
     */
    private int requestSerial = 0;

    /**
     * Only the three category tabs are reset here; the hot/newest sort buttons are recoloured
     * directly in onClick.
     */
    private void highlightTab(Button tab) {
        claimsRelatedButton.setTextColor(getResources().getColor(R.color.bg_black3));
        allButton.setTextColor(getResources().getColor(R.color.bg_black3));
        productRelatedButton.setTextColor(getResources().getColor(R.color.bg_black3));
        tab.setTextColor(getResources().getColor(R.color.txt_green2));
    }

    /**
     * Fetches the product detail only to copy its URL into productEntity; a reply without a result
     * or with a status other than 1 is ignored, and failures are silent.
     */
    private void loadProductInfo() {
        AgentApi.getIndividualProductDetail(String.valueOf(productEntity.getProductId()), new ResponseCallback<SimpleJsonEntity<IndividualProductEntity>>(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<IndividualProductEntity> responseBody) {
                if (responseBody.getResult() == null || (responseBody.getStatus() != 1)) {
                    return;
                }
                IndividualProductEntity productDetailEntity = responseBody.getResult();
                productEntity.setUrl(productDetailEntity.getUrl());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * Fills the footer from the first two related products; the footer is only written when the
     * reply has at least two entries and status 1.
     */
    private void loadRelatedQuestions() {
        AgentApi.getRelatedQA(productEntity.getProductName(), productEntity.getProductType(), productEntity.getProductId(),
                new ResponseCallback<SimpleJsonEntity<List<RelatedProductsQAEntity>>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<RelatedProductsQAEntity>> responseBody) {
                        if (responseBody == null || responseBody.getList() == null
                                || responseBody.getStatus() != 1) {
                            return;
                        }
                        List<RelatedProductsQAEntity> resultList = responseBody.getList();

                        if (resultList.size() < 2) {
                            return;
                        }
                        RelatedProductsQAEntity entity1 = resultList.get(0);
                        relatedProductName1.setText(entity1.getProductName());
                        List<RelatedProductsQAEntity.QuestionAndId> questionAndIdList = entity1.getQuestions();
                        // Bounded by both the reply size and the three rows, so a product with one
                        // question fills one row and leaves the others as laid out.
                        for (int i = 0; i < questionAndIdList.size() && i < relatedQuestions1.length; i++) {
                            RelatedProductsQAEntity.QuestionAndId qid = questionAndIdList.get(i);
                            TextView textView = relatedQuestions1[i];
                            textView.setText("Q:\t" + qid.getQuestion());
                        }
                        RelatedProductsQAEntity entity2 = resultList.get(1);
                        relatedProductName2.setText(entity2.getProductName());
                        List<RelatedProductsQAEntity.QuestionAndId> questionAndIdList2 = entity2.getQuestions();
                        for (int i = 0; i < questionAndIdList2.size() && i < relatedQuestions2.length; i++) {
                            RelatedProductsQAEntity.QuestionAndId qid = questionAndIdList2.get(i);
                            TextView textView = relatedQuestions2[i];
                            textView.setText("Q:\t" + qid.getQuestion());
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                        // Unlike loadProductInfo, a failure here is logged and reported to the
                        // user.
                        Log.e(TAG, content, error);
                        showToast("加载失败，请检查网络");
                    }
                });
    }

    /**
     * Sets up back, search and share actions; share opens showShareDialog.
     */
    private void initTitleBar() {
        setTitleText("保险问答");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRightButton2(R.drawable.icons_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultForTabHomeNewActivity.start(ProductDuestionsAndAnswersActivity.this);
            }
        });
        setRightButton(R.drawable.icons_share_in, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();

            }
        });
    }

    /**
     * Must run after initViews, which assigns productNameView and listView; the adapter starts
     * with an empty list that loadQuestions later replaces through setItems.
     */
    private void initAdapter() {
        productNameView.setText(productEntity.getProductName());
        qaList = new ArrayList<>();
        qaAdapter = new ProductQaAdapter(this, qaList);
        listView.setAdapter(qaAdapter);
    }

    private void initViews() {
        // Header and footers are inflated without a parent and attached to the list below.
        headerView = LayoutInflater.from(this).inflate(R.layout.product_duestions_and_answers_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.product_duestions_and_answers_footer, null);
        footerBar = LayoutInflater.from(this).inflate(R.layout.bottom_item, null);
        footerBar.setVisibility(View.GONE); //数据不足一页时再显示
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_product_image);
        productNameView = (TextView) headerView.findViewById(R.id.tv_product_name);
        ratingBar = (RatingBarView) headerView.findViewById(R.id.ratingbarview);

        relatedProductName1 = (TextView) footerView.findViewById(R.id.tv_product_name1);
        relatedProductName2 = (TextView) footerView.findViewById(R.id.tv_product_name2);
        relatedQuestions1 = new TextView[]{
                (TextView) footerView.findViewById(R.id.tv_product1_question1),
                (TextView) footerView.findViewById(R.id.tv_product1_question2),
                (TextView) footerView.findViewById(R.id.tv_product1_question3)
        };
        relatedQuestions2 = new TextView[]{
                (TextView) footerView.findViewById(R.id.tv_product2_question1),
                (TextView) footerView.findViewById(R.id.tv_product2_question2),
                (TextView) footerView.findViewById(R.id.tv_product2_question3)
        };
        listView = (XListView) findViewById(R.id.listview);
        // footerBar is added before footerView, so the end-of-data bar sits above the
        // related-questions block.
        listView.addFooterView(footerBar);
        listView.addFooterView(footerView);
        allButton = (Button) headerView.findViewById(R.id.btn_all);
        allButton.setOnClickListener(this);
        productRelatedButton = (Button) headerView.findViewById(R.id.btn_product_related);
        productRelatedButton.setOnClickListener(this);
        claimsRelatedButton = (Button) headerView.findViewById(R.id.btn_claims_related);
        claimsRelatedButton.setOnClickListener(this);
        hotQaButton = (Button) findViewById(R.id.btn_hot_qa);
        hotQaButton.setOnClickListener(this);
        newestQaButton = (Button) findViewById(R.id.btn_newest_qa);
        newestQaButton.setOnClickListener(this);
        putQuestionsView = findViewById(R.id.iv_put_questions);
        putQuestionsView.setOnClickListener(this);

        listView.addHeaderView(headerView);
        listView.setOnXScrollListener(new XListView.OnScrollListener() {
            @Override
            public void onScrollToBottom() {

            }

            @Override
            public void onScrolling() {

            }

            @Override
            public void onScrollToTop() {
            }
        });

        // Pull-to-refresh is off, which is why onRefresh is empty; load-more drives onLoadMore.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        // Opens the product page: productType 1 goes to ExplosionDetailActivity by id, any other
        // type to ProductDetailPageActivity with the URL, which is still unset if loadProductInfo
        // has not answered yet.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailEntity detailEntity = new ProductDetailEntity();
                detailEntity.setProductName(productEntity.getProductName());
                detailEntity.setProductType(productEntity.getProductType());
                detailEntity.setProductId(String.valueOf(productEntity.getProductId()));
                detailEntity.setUrl(productEntity.getUrl());
                if (detailEntity.getProductType() == 1) {
                    ExplosionDetailActivity.launch(ProductDuestionsAndAnswersActivity.this, detailEntity.getProductId());
                } else {
                    ProductDetailPageActivity.start(ProductDuestionsAndAnswersActivity.this, detailEntity);
                }
            }
        });
        // A starting tab of 0 or 1 is applied through performClick, so onClick highlights it and
        // sends a fresh load; that reply is then dropped because onCreate's own
        // loadQuestions(false) bumps requestSerial right after.
        if(tabType == 0){
            productRelatedButton.performClick();
        }else if(tabType==1){
            claimsRelatedButton.performClick();
        }

    }

    /**
     * Writes the "entity" and "type" extras that onCreate reads back with getSerializable and
     * getIntExtra.
     */
    public static void launch(Context context, DuestionsAndAnswersEntity entity, int tabType) {
        Intent intent = new Intent(context, ProductDuestionsAndAnswersActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("type", tabType);
        context.startActivity(intent);
    }

    private void loadQuestions(final boolean isLoadMore) {
        // A fresh load takes a new serial while load-more reuses the current one. Example: a tab
        // tap sets the serial to 2 and a second tap to 3; when reply 2 arrives, 2 != 3 and it is
        // discarded.
        final int serial = isLoadMore ? requestSerial : ++requestSerial;
        AgentApi.getProductQaHomePage(tabType, productEntity.getProductName(),
                productEntity.getProductType(), productEntity.getProductId(), sortType,
                DEFAULT_PAGE_SIZE, pageOffset, updateTimeCursor,
                new ResponseCallback<SimpleJsonEntity<ProductDuestionsAndAnswersEntity>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ProductDuestionsAndAnswersEntity> responseBody) {
                        if (serial != requestSerial) {
                            return;
                        }
                        // Reset only after the serial check, so a discarded stale reply does not
                        // change the loading flag.
                        isNotLoading = true;
                        if (responseBody == null || responseBody.getResult() == null
                                || responseBody.getStatus() != 1) {
                            return;
                        }
                        final ProductDuestionsAndAnswersEntity entity = responseBody.getResult();
                        List<ProductDuestionsAndAnswersEntity.ProductQADetail> resultList = entity.getResultList();

                        // Example: 5 items fill a page, so more may exist; 3 items mark the end,
                        // showing footerBar and stopping further pull-to-load.
                        if (resultList != null && resultList.size() >= DEFAULT_PAGE_SIZE) {
                            listView.setPullLoadEnable(true);
                            footerBar.setVisibility(View.GONE);
                        } else {
                            footerBar.setVisibility(View.VISIBLE);
                            listView.setPullLoadEnable(false);
                        }

                        if (isLoadMore) {
                            // An empty load-more reply only shows a toast; the existing list is
                            // kept.
                            if (resultList == null || resultList.size() < 1) {
                                ProductDuestionsAndAnswersActivity.this.showToast("没有更多数据了");
                            }
                            if (resultList != null) {
                                qaList.addAll(resultList);
                            }
                            listView.stopLoadMore();
                        } else {
                            // When resultList is null the list is left cleared; otherwise qaList
                            // becomes the reply's own list.
                            qaList.clear();
                            if (resultList != null) {
                                qaList = resultList;
                            }
                            // The rating bar and banner are refreshed on every fresh load, with
                            // the rating taken from the reply's recommendation value.
                            ratingBar.setNormalDrawable(getResources().getDrawable(R.drawable.icons_star_grey));
                            ratingBar.setSelectedDrawable(getResources().getDrawable(R.drawable.icons_star));
                            ratingBar.setStarCount(5);
                            ratingBar.setStarSize(100f);
                            ratingBar.setClickable(false);
                            ratingBar.setRating(entity.getRecommands(), false);
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getBannerUrl(), bannerImage
                                    , ImageUtils.initLoaderForPadding(ProductDuestionsAndAnswersActivity.this));
                        }

                        // Runs after the page-size check, so an empty result hides footerBar even
                        // though a short reply had just shown it.
                        if (qaList.isEmpty()) {
                            footerBar.setVisibility(View.GONE);
                            showToast("没有相关数据");
                        }
                        qaAdapter.setItems(qaList);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                        isNotLoading = true;
                        listView.stopLoadMore();
                        Log.e(TAG, content, error);
                        showToast("加载失败，请检查网络");
                    }
                });
    }

    /**
     * Clears both cursors so the next request carries only what the caller sets afterwards.
     */
    private void resetPaging() {
        updateTimeCursor = "";
        pageOffset = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_duestions_and_answers);
        // Expects the extras written by launch; getExtras() is dereferenced directly.
        productEntity = (DuestionsAndAnswersEntity) getIntent().getExtras().getSerializable("entity");
        // Defaults to 3, the all-questions tab.
        tabType = getIntent().getIntExtra("type",3);
        initTitleBar();
        loadProductInfo();
        // initViews must come before initAdapter and loadQuestions, which use listView,
        // productNameView and the footer views it assigns.
        initViews();
        initAdapter();
        loadQuestions(false);
        loadRelatedQuestions();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Empty because pull-to-refresh is disabled in initViews.
     */
    @Override
    public void onRefresh() {
    }

    private void showShareDialog() {
        // A missing share URL becomes an empty string; the title is the product name followed by
        // the Chinese for "Q&A".
        final String shareLink = productEntity.getShareProductUrl() == null ? "" : productEntity.getShareProductUrl();
        final String shareTitle = productEntity.getProductName() + "的问答";
        final ShareDialog shareDialog = new ShareDialog(this);
        // ShareDialog receives five click slots; the third and fourth are null, the first two send
        // to WeChat differing only in the last argument (0 or 1), and the fifth shares to WeWork.
        shareDialog.showWithListeners(new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.getInstance().sendWebpage(ProductDuestionsAndAnswersActivity.this, shareLink, shareTitle,
                        "", R.drawable.img_wechat_share_default, 0);
                shareDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.getInstance().sendWebpage(ProductDuestionsAndAnswersActivity.this, shareLink, shareTitle,
                        "", R.drawable.img_wechat_share_default, 1);
                shareDialog.dismiss();
            }
        }, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeWorkShare.getInstance().shareLinkToWeWork(ProductDuestionsAndAnswersActivity.this,
                        shareLink, shareTitle, "", "");
                shareDialog.dismiss();
            }
        }
        });
    }

    @Override
    public void onLoadMore() {

        if (isNotLoading) {
            isNotLoading = false;
            // No request is sent when nothing has been loaded yet.
            if (qaList != null && qaList.size() > 0) {
                ProductDuestionsAndAnswersEntity.ProductQADetail lastQaDetail = qaList.get(qaList.size() - 1);
                if (0 == sortType) {
                    resetPaging();
                    pageOffset = qaList.size();
                } else if (1 == sortType) {
                    resetPaging();
                    updateTimeCursor = lastQaDetail.getUpdateTime();
                } else {
                    resetPaging();
                    pageOffset = qaList.size();
                }
                loadQuestions(true);
            }
        }
        // Called on every pull, so the list's load indicator stops immediately; the success path
        // calls it again after appending.
        listView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all://全部
                highlightTab(allButton);
                tabType = 3;
                resetPaging();
                loadQuestions(false);
                break;
            case R.id.btn_product_related://相关产品
                highlightTab(productRelatedButton);
                tabType = 0;
                resetPaging();
                loadQuestions(false);
                break;
            case R.id.btn_claims_related://续保理赔
                highlightTab(claimsRelatedButton);
                tabType = 1;
                resetPaging();
                loadQuestions(false);
                break;
            case R.id.btn_hot_qa://按热度排序
                hotQaButton.setTextColor(getResources().getColor(R.color.txt_green2));
                newestQaButton.setTextColor(getResources().getColor(R.color.bg_black3));
                sortType = 0;
                resetPaging();
                loadQuestions(false);
                break;
            case R.id.btn_newest_qa://按最新排序
                newestQaButton.setTextColor(getResources().getColor(R.color.txt_green2));
                hotQaButton.setTextColor(getResources().getColor(R.color.bg_black3));
                sortType = 1;
                resetPaging();
                loadQuestions(false);
                break;
            case R.id.iv_put_questions:
                if (LoginCache.getInstance().isLoggedIn()) {
                    PutQuestionsActivity.launch(this, productEntity);
                } else {
                    MsgCodeLoginActivity.start(this);
                }
                break;
        }
    }
}
