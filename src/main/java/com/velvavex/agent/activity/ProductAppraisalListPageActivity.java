/*
 * Shows a paged list of product appraisal articles, filtered by five tabs. onCreate binds the
 * views, attaches the adapter and reads clickType from the intent, which selects the starting tab.
 * It then loads the first page. A tab tap restyles the tabs, sets typeFilter, resets pageIndex to
 * 1 and replaces the list. XListView's load-more callback raises pageIndex and appends the next
 * page. The studies list is shared by the adapter and the item click handler, and a tap on an item
 * opens the article and fetches customer info into entity.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductListAdapter;
import com.velvavex.agent.entity.BaseCustomerInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ProductAppraisalListPageActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.XListViewListener {
	/**
	 * 热门
	 */
	private TextView hotTab;
	/**
	 * 重疾
	 */
	private TextView severeIllnessTab;
	/**
	 * 寿险
	 */
	private TextView lifeInsuranceTab;
	/**
	 * 医疗
	 */
	private TextView medicalTreatmentTab;
	/**
	 * 意外
	 */
	private TextView accidentTab;
	private XListView productList;

	private View barLayout;
	private List<StudyEntity> studies;
	private ProductListAdapter adapter;
	/**
	 * One-based page number; onLoadMore raises it before the request and loadStudies lowers it
	 * again when a load-more fails.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * 1-重疾险  2-寿险 3-医疗险  4-意外险
	 */
	private int typeFilter = 0;
	private BaseCustomerInfoEntity entity;

	/**
	 * First dims all five tabs to alpha 0.6 with a translucent background, then highlights the
	 * given tab. bgId 1 to 5 picks the header image in tab order (hot, severe illness, life,
	 * medical, accident) and fades it in. Any other value leaves the image as it was.
	 */
	private void selectTab(TextView view, int bgId) {
		hotTab.setBackgroundResource(R.color.translucent);
		hotTab.setAlpha(0.6f);
		severeIllnessTab.setBackgroundResource(R.color.translucent);
		severeIllnessTab.setAlpha(0.6f);
		lifeInsuranceTab.setBackgroundResource(R.color.translucent);
		lifeInsuranceTab.setAlpha(0.6f);
		medicalTreatmentTab.setBackgroundResource(R.color.translucent);
		medicalTreatmentTab.setAlpha(0.6f);
		accidentTab.setBackgroundResource(R.color.translucent);
		accidentTab.setAlpha(0.6f);
		view.setBackgroundResource(R.drawable.study_bg_selected);
		view.setAlpha(1f);
		switch (bgId){
			case 1:
				bgImage.setBackgroundResource(R.drawable.bg_remen_tab);
				playFadeInAnimation();
				break;
			case 2:
				bgImage.setBackgroundResource(R.drawable.bg_zhongji_tab);
				playFadeInAnimation();
				break;
			case 3:
				bgImage.setBackgroundResource(R.drawable.bg_shouxian_tab);
				playFadeInAnimation();
				break;
			case 4:
				bgImage.setBackgroundResource(R.drawable.bg_yiliao_tab);
				playFadeInAnimation();
				break;
			case 5:
				bgImage.setBackgroundResource(R.drawable.bg_yiwai_tab);
				playFadeInAnimation();
				break;
		}
	}

	/**
	 * loadMore appends the page to studies; otherwise studies is replaced with the returned list.
	 * A failed or refused load-more stops the footer and steps pageIndex back, so the next
	 * load-more asks for the same page again; any other failed request changes nothing.
	 */
	private void loadStudies(final boolean  loadMore) {
		AgentApi.getIndividualProducts(pageIndex, pageSize, typeFilter, new ResponseCallback<SimpleJsonEntity<List<StudyEntity>>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
				if (loadMore) {
					productList.stopLoad();
					pageIndex -= 1;
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<StudyEntity>> entity) {
				if (null != entity && null != entity.getList() && entity.getStatus() == 1) {
					productList.stopLoad();
					// Fewer than 10 items marks the last page: 7 returned turns load-more off,
					// while 10 keeps it on.
					if (entity.getList().size() < 10) {
						productList.setPullLoadEnable(false);
					} else {
						productList.setPullLoadEnable(true);
					}
					if (loadMore) {
						studies.addAll(entity.getList());
					} else {
						studies = entity.getList();
					}
					// The adapter gets the current list on each success, including after a
					// replace, so it and the click handler read the same list.
					adapter.setEntities(studies);
				} else if (loadMore) {
					productList.stopLoad();
					pageIndex -= 1;
				}
			}
		});
	}
	/**
	 * Without an extra, clickType is 0: no tab is clicked and the first page loads with typeFilter
	 * 0.
	 */
	public static void startList(Context context) {
		Intent intent = new Intent(context, ProductAppraisalListPageActivity.class);
		context.startActivity(intent);
	}

	private int clickType;
	private void setupAdapter() {
		studies = new ArrayList<>();
		adapter = new ProductListAdapter(this, studies);
		productList.setAdapter(adapter);
	}
	private ImageView bgImage;

	private void bindViews() {
		bgImage = (ImageView) findViewById(R.id.bg_image);
		hotTab = (TextView) findViewById(R.id.hot);
		hotTab.setOnClickListener(this);
		severeIllnessTab = (TextView) findViewById(R.id.severe_illness);
		severeIllnessTab.setOnClickListener(this);
		lifeInsuranceTab = (TextView) findViewById(R.id.life_insurance);
		lifeInsuranceTab.setOnClickListener(this);
		medicalTreatmentTab = (TextView) findViewById(R.id.medical_treatment);
		medicalTreatmentTab.setOnClickListener(this);
		accidentTab = (TextView) findViewById(R.id.accident);
		accidentTab.setOnClickListener(this);
		barLayout = findViewById(R.id.bar_layout);
		productList = (XListView) findViewById(R.id.products_list);
		productList.setPullRefreshEnable(false);
		productList.setPullLoadEnable(false);
		productList.setXListViewListener(this);
		productList.setAutoLoadEnable(true);
		productList.setVerticalScrollBarEnabled(true);
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Header rows shift positions: with one header, position 0 is ignored and position
				// 3 maps to index 2.
				int headCount = productList.getHeaderViewsCount();
				if (headCount > 0) {
					if ((position + 1) <= headCount) {
						return;
					}
					position -= headCount;
				}
				if (position >= 0 && position < studies.size()) {
					StudyEntity entity = studies.get(position);
					ArticleActivity.start(ProductAppraisalListPageActivity.this, entity);

					loadCustomerInfo(studies.get(position).getProductId(), (studies.get(position).getId()+""),studies.get(position).getTitle(),position);
				}
				// Logged for every tap that gets past the header check, even when the index is
				// outside studies.
				MobclickAgent.onEvent(ProductAppraisalListPageActivity.this, "click_InsReport_InsReportPage_InsReportList");

			}
		});
		productList.setOnBarVisibilityListener(new XListView.OnBarVisibilityListener() {
				@Override
				public void onHide() {
					barLayout.setVisibility(View.GONE);
				}

				@Override
				public void onShow() {
					barLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onIdle() {

				}
			}

		);

		findViewById(R.id.search_image).


		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchResultForTabHomeNewActivity.startWithFormWhere(ProductAppraisalListPageActivity.this, 1);
				MobclickAgent.onEvent(ProductAppraisalListPageActivity.this, "click_InsReport_InsReportPage_Search");
			}
		}

		);

		findViewById(R.id.back_image).

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}

		);
	}

	/**
	 * Only productId goes to the request. A status-1 answer with a result overwrites entity, and a
	 * failure leaves the previous value in place.
	 */
	private void loadCustomerInfo(final String productId, final String reportId,final String reportTitle,final int clickIndex) {
		AgentApi.fetchCustomerInfoByProduct(productId, new ResponseCallback<SimpleJsonEntity<BaseCustomerInfoEntity>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<BaseCustomerInfoEntity> response) {
				if (null != response && null != response.getResult() && response.getStatus() == 1) {
						entity = response.getResult();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

			}
		});
	}


	/**
	 * startWith 1 to 4 opens on the severe illness, life, medical or accident tab; any other value
	 * behaves like startList.
	 */
	public static void  startListWithType(Context context,int startWith){
		Intent intent=new Intent(context, ProductAppraisalListPageActivity.class);
		intent.putExtra("clickType",startWith);
		context.startActivity(intent);
	}


	  @Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_product_list_page);
		getActionBar().hide();
		// setElevation on the action bar exists from API 21 on.
		if (Build.VERSION.SDK_INT >= 21) {
			this.getActionBar().setElevation(0);
		}
		StatusBarUtil.setStatusBar(this, StatusBarUtil.getDefaultStyle(), true);
		  bindViews();
		  setupAdapter();
		  clickType = getIntent().getIntExtra("clickType",0);
		  // performClick runs onClick, so the chosen tab is styled and loaded exactly as if it had
		  // been tapped.
		  switch (clickType){
			  case 1:
				  severeIllnessTab.performClick();
				  break;
			  case 2:
				  lifeInsuranceTab.performClick();
				  break;
			  case 3:
				  medicalTreatmentTab.performClick();
				  break;
			  case 4:
				  accidentTab.performClick();
				  break;
		  }
		  // For 1 to 4 this equals the typeFilter the clicked tab just set; for 0 it keeps the hot
		  // filter.
		  typeFilter=clickType;
		 loadStudies(false);

		 Log.d("aaaaa","onCreate: "+clickType);
	}


	/**
	 * Left empty because pull-to-refresh is turned off in bindViews.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		loadStudies(true);
	}

	/**
	 * Each tab resets pageIndex to 1, so the next load-more asks for page 2 of the new filter.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.hot:
				selectTab(hotTab, 1);
				typeFilter = 0;
				pageIndex = 1;
				loadStudies(false);
				MobclickAgent.onEvent(ProductAppraisalListPageActivity.this, "click_InsReport_InsReportPage_InsType");
				break;
			case R.id.severe_illness:
				selectTab(severeIllnessTab, 2);
				typeFilter = 1;
				pageIndex = 1;
				loadStudies(false);
				MobclickAgent.onEvent(ProductAppraisalListPageActivity.this, "click_InsReport_InsReportPage_InsType");
				break;

			case R.id.life_insurance:
				selectTab(lifeInsuranceTab, 3);
				typeFilter = 2;
				pageIndex = 1;
				loadStudies(false);
				MobclickAgent.onEvent(ProductAppraisalListPageActivity.this, "click_InsReport_InsReportPage_InsType");
				break;

			case R.id.medical_treatment:
				selectTab(medicalTreatmentTab, 4);
				typeFilter = 3;
				pageIndex = 1;
				loadStudies(false);
				MobclickAgent.onEvent(ProductAppraisalListPageActivity.this, "click_InsReport_InsReportPage_InsType");
				break;

			case R.id.accident:
				selectTab(accidentTab, 5);
				typeFilter = 4;
				pageIndex = 1;
				loadStudies(false);
				MobclickAgent.onEvent(ProductAppraisalListPageActivity.this, "click_InsReport_InsReportPage_InsType");
				break;

		}
	}

	/**
	 * Fades the header image from half to full opacity over 500 ms each time a tab is selected.
	 */
	private void playFadeInAnimation() {
		Animation animation = new AlphaAnimation(0.5f,1f);
		animation.setDuration(500);
		bgImage.startAnimation(animation);
	}

}
