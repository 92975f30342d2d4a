/*
 * Shows two insurance products side by side and lists related articles below them. createIntent
 * puts both products into the extras as serialized objects under bean1 and bean2. initViews binds
 * a matching set of text views for each column and fills each column from its product. Only when
 * both products are present does it ask the server for related articles about the pair. Ranks and
 * amounts that are missing or equal to -1 are shown as a dash through setIntOrDash and
 * setTextOrDash. Each related article becomes an underlined text row that opens the article detail
 * screen.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InfoEntity;
import com.velvavex.agent.entity.PageListResult;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.network.ISimpleCallback;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.util.DisplayUtils;
import com.velvavex.agent.util.StringUtils;

import java.util.List;

/**
 * 保险详情PK(对比)页面
 */
public class ProductPKActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Log
     */
    private static final String TAG = ProductPKActivity.class.getSimpleName();

    /**
     * 第一个产品名称
     */
    private TextView prdName1;
    /**
     * 第一个产品保障额度
     */
    private TextView guarantee1;
    /**
     * 第一个产品保障额度排名
     */
    private TextView rankGuarantee1;
    /**
     * 第一个产品价格
     */
    private TextView price1;
    /**
     * 第一个产品价格排名
     */
    private TextView rankPrice1;
    /**
     * 第一个产品性价比
     */
    private TextView costEffective1;
    /**
     * 第一个产品性价比排名
     */
    private TextView rankCostEffective1;
    /**
     * 第一个产品保险期限
     */
    private TextView insureTerm1;
    /**
     * 第一个产品缴费年限
     */
    private TextView payTerm1;
    /**
     * 第一个产品专享条款
     */
    private TextView specialClause1;
    /**
     * 第一个产品保险责任
     */
    private TextView duty1;
    /**
     * 第一个产品责任豁免
     */
    private TextView exclusion1;
    /**
     * 第一个产品缴费方式
     */
    private TextView payType1;

    /**
     * 第2个产品名称
     */
    private TextView prdName2;
    /**
     * 第2个产品保障额度
     */
    private TextView guarantee2;
    /**
     * 第2个产品保障额度排名
     */
    private TextView rankGuarantee2;
    /**
     * 第2个产品价格
     */
    private TextView price2;
    /**
     * 第2个产品价格排名
     */
    private TextView rankPrice2;
    /**
     * 第2个产品性价比
     */
    private TextView costEffective2;
    /**
     * 第2个产品性价比排名
     */
    private TextView rankCostEffective2;
    /**
     * 第2个产品保险期限
     */
    private TextView insureTerm2;
    /**
     * 第2个产品缴费年限
     */
    private TextView payTerm2;
    /**
     * 第2个产品专享条款
     */
    private TextView specialClause2;
    /**
     * 第2个产品保险责任
     */
    private TextView duty2;
    /**
     * 第2个产品责任豁免
     */
    private TextView exclusion2;
    /**
     * 第2个产品缴费方式
     */
    private TextView payType2;

    /**
     * 相关资讯布局
     */
    private LinearLayout relatedInfoLayout;


    /**
     * 对比产品
     */
    private ProductEntity product1, product2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_pk_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // The activity itself is the back button's click listener, which is why onClick finishes
        // without checking which view was clicked.
        initTitleBar();
        prdName1 = (TextView) findViewById(R.id.tv_prd_name1);
        guarantee1 = (TextView) findViewById(R.id.tv_guarantee1);
        rankGuarantee1 = (TextView) findViewById(R.id.tv_rank_guarantee1);
        price1 = (TextView) findViewById(R.id.tv_price1);
        rankPrice1 = (TextView) findViewById(R.id.tv_rank_price1);
        costEffective1 = (TextView) findViewById(R.id.tv_cost_effective1);
        rankCostEffective1 = (TextView) findViewById(R.id.tv_rank_cost_effective1);
        insureTerm1 = (TextView) findViewById(R.id.tv_insure_term1);
        payTerm1 = (TextView) findViewById(R.id.tv_pay_term1);
        specialClause1 = (TextView) findViewById(R.id.tv_special_clause1);
        duty1 = (TextView) findViewById(R.id.tv_duty1);
        exclusion1 = (TextView) findViewById(R.id.tv_exclusion1);
        payType1 = (TextView) findViewById(R.id.tv_pay_type1);

        prdName2 = (TextView) findViewById(R.id.tv_prd_name2);
        guarantee2 = (TextView) findViewById(R.id.tv_guarantee2);
        rankGuarantee2 = (TextView) findViewById(R.id.tv_rank_guarantee2);
        price2 = (TextView) findViewById(R.id.tv_price2);
        rankPrice2 = (TextView) findViewById(R.id.tv_rank_price2);
        costEffective2 = (TextView) findViewById(R.id.tv_cost_effective2);
        rankCostEffective2 = (TextView) findViewById(R.id.tv_rank_cost_effective2);
        insureTerm2 = (TextView) findViewById(R.id.tv_insure_term2);
        payTerm2 = (TextView) findViewById(R.id.tv_pay_term2);
        specialClause2 = (TextView) findViewById(R.id.tv_special_clause2);
        duty2 = (TextView) findViewById(R.id.tv_duty2);
        exclusion2 = (TextView) findViewById(R.id.tv_exclusion2);
        payType2 = (TextView) findViewById(R.id.tv_pay_type2);
        relatedInfoLayout = (LinearLayout) findViewById(R.id.ll_related_info);

        // The key must match the one createIntent uses. If the product is absent, its whole column
        // keeps the layout's default text.
        product1 = (ProductEntity) getIntent().getExtras().getSerializable("bean1");
        if (product1 != null) {
            prdName1.setText(StringUtils.formatText(product1.getName()));
            // Ranks are Integer values where -1 means no rank and is rendered as a dash.
            setIntOrDash(rankGuarantee1, product1.getRankGuarantee());
            setIntOrDash(rankPrice1, product1.getRankPrice());
            setIntOrDash(rankCostEffective1, product1.getRankCostEffective());
            // These amounts are strings: null or the literal "-1" become a dash, and any other
            // text is shown as is.
            setTextOrDash(guarantee1, product1.getmGuarantee());
            setTextOrDash(price1, product1.getmPrice());
            setTextOrDash(costEffective1, product1.getmCostEffective());
            // The name and the terms go through StringUtils.formatText, while duty, exclusion and
            // pay type are set directly.
            insureTerm1.setText(StringUtils.formatText(product1.getInsureTerm()));
            payTerm1.setText(StringUtils.formatText(product1.getPayTerm()));
            // The special clause is set only when non-null, so a null leaves the layout's text in
            // place. The concatenation turns the value into a string.
            if (product1.getSpecialClause() != null) {
                specialClause1.setText(product1.getSpecialClause() + "");
            }
            duty1.setText(product1.getDuty());
            exclusion1.setText(product1.getExclusion());
            payType1.setText(product1.getPayType());
        }
        product2 = (ProductEntity) getIntent().getExtras().getSerializable("bean2");
        if (product2 != null) {
            prdName2.setText(StringUtils.formatText(product2.getName()));
            setIntOrDash(rankGuarantee2, product2.getRankGuarantee());
            setIntOrDash(rankPrice2, product2.getRankPrice());
            setIntOrDash(rankCostEffective2, product2.getRankCostEffective());

            setTextOrDash(guarantee2, product2.getmGuarantee());
            setTextOrDash(price2, product2.getmPrice());
            setTextOrDash(costEffective2, product2.getmCostEffective());

            insureTerm2.setText(StringUtils.formatText(product2.getInsureTerm()));
            payTerm2.setText(StringUtils.formatText(product2.getPayTerm()));
            if (product2.getSpecialClause() != null) {
                specialClause2.setText(product2.getSpecialClause() + "");
            }
            duty2.setText(product2.getDuty());
            exclusion2.setText(product2.getExclusion());
            payType2.setText(product2.getPayType());
        }
        // Related articles need both product IDs. If either product is missing, the request is
        // skipped and the related section stays as the layout defines it.
        if (product1 == null || product2 == null) return;
        ProductApi.getRelatedInfos(product1.getId(), product2.getId(), new ISimpleCallback<PageListResult<InfoEntity>>() {
            @Override
            public void onSuccess(PageListResult<InfoEntity> data) {
                // The section is shown only for a non-empty list. An empty result or a failure
                // leaves it untouched.
                if (data.getData() != null && data.getData().size() > 0) {
                    addRelatedInfo(data.getData());
                }
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
    }

    /**
     * 添加相关资讯信息（PK结果底部）
     */
    @SuppressLint("RtlHardcoded")
    private void addRelatedInfo(List<InfoEntity> infos) {
        // Rows are appended, so each call adds to whatever the layout already holds.
        relatedInfoLayout.setVisibility(View.VISIBLE);
        for (int index = 0; index < infos.size(); index++) {
            InfoEntity info = infos.get(index);
            // These values are copied into final locals so the click listener created in this loop
            // pass keeps this article's values.
            final String infoUrl = info.getUrl();
            final String infoTitle = info.getTitle();
            final String infoBrief = info.getBrief();
            final String infoCoverUrl = info.getCoverUrl();
            TextView textView = new TextView(ProductPKActivity.this);
            textView.setText(infoTitle);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            // The padding is 10 dp converted to pixels, so it scales with screen density.
            int padding = DisplayUtils.dpToPx(ProductPKActivity.this, 10);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.LEFT);
            textView.setTextColor(getResources().getColor(R.color.black_light));
            textView.setLayoutParams(params);
            // ORs in the underline flag, keeping the paint flags the TextView already had.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The article's URL, title, brief and cover URL are passed to the detail
                    // screen.
                    Intent intent = InfoDetailActivity.createIntent(ProductPKActivity.this, infoUrl, infoTitle, infoBrief, infoCoverUrl);
                    startActivity(intent);
                }
            });
            relatedInfoLayout.addView(textView);
        }
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleText("保险详情PK");
        setLeftButton(R.drawable.ic_title_back_state, this);
    }

    /**
     * Only the title bar's left button uses this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View v) {
        /**
         * 返回按钮
         */
        finish();
    }

    /**
     * 创建对比结果页
     *
     * @param context  Context
     * @param product1 产品对象1
     * @param product2 产品对象2
     * @return Intent
     */
    public static Intent createIntent(Context context, ProductEntity product1, ProductEntity product2) {
        // Both products go into one Bundle as Serializable values. ProductPKSelectionActivity
        // passes the left and right products from the compare result here.
        Intent intent = new Intent(context, ProductPKActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean1", product1);
        bundle.putSerializable("bean2", product2);
        intent.putExtras(bundle);
        return intent;
    }

    private void setTextOrDash(TextView textView, String input) {
        // A null string and the literal "-1" both mean no value.
        if (input == null || input.equals("-1")) {
            textView.setText("-");
        } else {
            textView.setText(input);
        }
    }

    private void setIntOrDash(TextView textView, Integer input) {
        // For example, 3 shows "3" and -1 shows "-".
        if (input == -1) {
            textView.setText("-");
        } else {
            textView.setText(String.valueOf(input));
        }
    }
}
