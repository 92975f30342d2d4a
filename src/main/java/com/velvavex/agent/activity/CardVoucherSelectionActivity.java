/*
 * Lets the user pick a coupon and hands the choice back to the caller through setResult before
 * finishing. onCreate reads the caller's extras, builds the views, then starts two independent
 * requests: the available-coupon list and a yes/no check that only toggles the hint and the
 * autognosis entry. The layout is driven by viewState through updateViewState: available cards can
 * be picked, an empty state shows the scroll view, and an invalid state lists expired coupons
 * fetched on demand. The coupon list is reloaded after a successful exchange code.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CardVoucherAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CardVoucherEntity;
import com.velvavex.agent.entity.CardVoucherListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 卡券选择界面
 */
public class CardVoucherSelectionActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener{
	
	/** 可用状态 */
	private static final int STATE_AVAILABLE = 0;
	/** 空状态 */
	private static final int STATE_EMPTY = 1;
	/** 失效状态 */
	private static final int STATE_INVALID = 2;
	
	/** 空页面视图 */
	private View scrollView;
	/** 选择卡券布局 */
	private View selectLayout;
	/** 未选卡券的view */
	private View nonUseLayout;
	/** 失效卡券的view */
	private TextView loseEfficacyText;
	/** 卡券列表 */
	private ListView cardListView;
	/** 请求卡券列表的标记 */
	private String relId;
	/** 请求类型 */
	private int requestType = 1;
	/** 当前页面的显示状态{0：显示可用/ 1：显示空页面/ 2：显示失效卡券} */
	private int viewState = STATE_AVAILABLE;
	/** 卡券信息 */
	private List<CardVoucherEntity> availableCards;
	/**
	 * Filled only by loadInvalidCoupons; it is shown through the same adapter as availableCards
	 * but never replaces that list.
	 */
	private List<CardVoucherEntity> invalidCards;
	/** 卡券的适配器 */
	private CardVoucherAdapter cardAdapter;
	/** 兑换码兑换卡券 */
	private EditText codeInput;
	/** 智诊咨询布局 */
	private View autognosisLayout;
	/** 智能问诊提示 */
	private TextView hintText;
	/**
	 * Id of the card to pre-select; it keeps the int default of 0 unless relId is "10006", and -2
	 * turns the skip/select image to its checked icon.
	 */
	private int selectedId;
	private ImageView skipOrSelectImage;
	/** 卡券类型 */
	private String couponType;
	/** 卡券级别筛选 */
	private String couponLevel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_voucher_selection);
		// Passed unchanged to listAvailableCoupons; only the value "10006" switches to request
		// type 2 and reads the selection and filter extras.
		relId = getIntent().getStringExtra("relId");
		if ("10006".equals(relId)) {
            requestType = 2;
            // Falls back to -1 when the caller sends no selectedId.
            selectedId = getIntent().getIntExtra("selectedId", -1);
            couponType = getIntent().getStringExtra("type");
            couponLevel = getIntent().getStringExtra("level");
        }
		//初始化view
		initViews();
		//请求卡券列表
		loadAvailableCoupons();
		// Runs alongside loadAvailableCoupons with no ordering between them; its answer only
		// changes autognosisLayout and hintText.
		checkHasCoupons();
	}
	
	/**
	 * Returns cancelCard=true with no couponType extra, unlike the no-use layout's listener, which
	 * also sends couponType 1.
	 */
	private class CancelCardClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("cancelCard", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	/**
	 * 调用填充兑换码
	 */
	private void submitExchangeCode() {
		String code = codeInput.getText().toString();
		// An empty input shows a prompt and sends no request.
		if (TextUtils.isEmpty(code)) {
			showToast("请输入兑换码");
			return;
		}
		AgentApi.exchangeCouponCode(code, new ResponseCallback<SimpleJsonEntity<String>>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
				// Status 1 means the code was accepted, so the list is reloaded to show the new
				// coupon; the server message is shown in both branches.
				if (response.getStatus() == 1) {
					showToast(response.getMessage());
					loadAvailableCoupons();
				} else {
					showToast(response.getMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable arg2, String arg3) {
				showToast("加载失败，请检查网络");
			}
		});
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		setTitleText("选择优惠券");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 初始化View
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		initTitleBar();

		cardListView = (ListView) findViewById(R.id.lv_cards);
		availableCards = new ArrayList<CardVoucherEntity>();
		// The adapter starts on an empty list; responses swap in their lists through updateData.
		cardAdapter = new CardVoucherAdapter(this, availableCards, false);
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnItemClickListener(this);
		nonUseLayout = findViewById(R.id.nonuse_card_voucher_layout);
		// Choosing no coupon returns cancelCard=true and couponType 1 to the caller.
		nonUseLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("cancelCard", true);
				intent.putExtra("couponType", 1);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		scrollView = findViewById(R.id.scrollView);
		selectLayout = findViewById(R.id.select_card_voucher_layout);
		loseEfficacyText = (TextView) findViewById(R.id.lose_efficacy_coupon);
		findViewById(R.id.lose_efficacy_coupon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is switched before the request so the select layout is shown and item
				// taps are ignored while the invalid list loads.
				viewState = STATE_INVALID;
				updateViewState();
				loadInvalidCoupons();
			}
		});
		
		codeInput = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_code).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submitExchangeCode();
			}
		});
		
		autognosisLayout = findViewById(R.id.to_autognosis_layout);
		autognosisLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//进入人工智能诊断
				BrowserParamEntity param = new BrowserParamEntity();
				param.setUrl(AppConstants.AUTOGNOSIS_URL);
				param.setTitle("人工智能诊断");
				param.setOpenFastClose(true);
				BrowserActivity.start2(CardVoucherSelectionActivity.this, param);
			}
		});
		
		findViewById(R.id.to_topic_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TopicHistoryActivity.start(CardVoucherSelectionActivity.this);
			}
		});
		hintText = (TextView) findViewById(R.id.hint_text);
		skipOrSelectImage = (ImageView) findViewById(R.id.skip_or_select_imageview);
		// Only -2 gives the checked icon; every other value, including the -1 fallback and the
		// default 0, gives the normal one.
		if (selectedId == -2) {
			skipOrSelectImage.setBackgroundResource(R.drawable.card_voucher_icon_check);
		} else {
			skipOrSelectImage.setBackgroundResource(R.drawable.card_voucher_icon_normal);
		}
	}
	
	private void checkHasCoupons(){
		AgentApi.hasCoupons(new ResponseCallback<SimpleJsonEntity<Boolean>>() {
			// A failed check leaves the hint and the autognosis entry as inflated.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> response) {
				if (response!=null && response.getStatus() == 1) {
					// True means the user owns coupons, so the autognosis entry is hidden and the
					// hint cleared; false shows both.
					if (response.getResult()) {
						autognosisLayout.setVisibility(View.GONE);
						hintText.setText("");
					}else{
						hintText.setText("您还没有优惠券\n参加智诊后咨询顾问会有惊喜~");
						autognosisLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
	}

	/**
	 * 加载可用卡券
	 */
	@SuppressLint("InflateParams")
	private void loadAvailableCoupons() {
		showLoadingDialogWithMessage("正在加载...");
		// Always asks for page 1, filtered by relId, request type, coupon type and level.
		AgentApi.listAvailableCoupons(1, relId, requestType, couponType, couponLevel, new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable arg2, String arg3) {
				dismissLoadingDialog();
				showToast("加载失败，请检查您的网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CardVoucherListEntity> response) {
				dismissLoadingDialog();
				if (response.getStatus() == 1 && response.getResult() != null) {
					CardVoucherListEntity result = response.getResult();
					// On a non-1 status this is skipped, so availableCards keeps its previous
					// contents; on the first load that is the empty list, which leads to the empty
					// state.
					availableCards = result.getAvailableList();
					// The link to expired coupons is shown only when the response holds at least
					// one invalid card.
					if (result.getInvalidList()!=null && result.getInvalidList().size() != 0) {
						loseEfficacyText.setVisibility(View.VISIBLE);
					}else{
						loseEfficacyText.setVisibility(View.GONE);
					}
				} else {
					showToast(response.getMessage());
				}
				// A null or empty list switches to the empty state and returns before the adapter
				// is refreshed, so the list view keeps its earlier rows.
				if (availableCards == null || availableCards.size() <= 0) {
					viewState = STATE_EMPTY;
					updateViewState();
					return;
				}else{
					for (CardVoucherEntity cardVoucherEntity : availableCards) {
						// Exactly the cards whose id equals selectedId are marked; with selectedId
						// 12, only a card with id 12 is selected and all others are cleared.
						if (cardVoucherEntity.getId() == selectedId) {
							cardVoucherEntity.setSelected(true);
						}else{
							cardVoucherEntity.setSelected(false);
						}
					}
					viewState = STATE_AVAILABLE;
					updateViewState();
				}
				cardAdapter.updateData(availableCards, false);
				// Setting the same adapter again after updateData makes the list rebuild its rows
				// from the new data.
				cardListView.setAdapter(cardAdapter);
			}
		});
	}
	
	/**
	 * 加载失效卡券
	 */
	@SuppressLint("InflateParams")
	private void loadInvalidCoupons() {
		showLoadingDialogWithMessage("正在加载...");
		// This call takes no filters; only the invalid list of its result is used.
		AgentApi.listAllCoupons(new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable arg2, String arg3) {
				dismissLoadingDialog();
				showToast("加载失败，请检查网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CardVoucherListEntity> response) {
				dismissLoadingDialog();
				if (response.getStatus() == 1 && response.getResult() != null) {
					CardVoucherListEntity result = response.getResult();
					invalidCards = result.getInvalidList();
					// availableCards is left untouched, and taps are ignored because viewState is
					// already STATE_INVALID.
					cardAdapter.updateData(invalidCards, false);
					cardListView.setAdapter(cardAdapter);
				} else {
					showToast("加载失败，请检查网络");
				}
			}
		});
	}
	
	
	/**
	 * 根据当前状态更新布局
	 */
	private void updateViewState() {
		// Only the invalid case hides nonUseLayout; the other cases do not touch it.
		switch (viewState) {
		case STATE_AVAILABLE:
			scrollView.setVisibility(View.GONE);
			selectLayout.setVisibility(View.VISIBLE);
			break;
		case STATE_EMPTY:
			scrollView.setVisibility(View.VISIBLE);
			selectLayout.setVisibility(View.GONE);
			break;
		case STATE_INVALID:
			scrollView.setVisibility(View.GONE);
			selectLayout.setVisibility(View.VISIBLE);
			nonUseLayout.setVisibility(View.GONE);
			break;
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 可用状态才可以响应条目点击事件
		if (viewState == STATE_AVAILABLE) {
			//减去头部布局的数量
			position = position-cardListView.getHeaderViewsCount();
			CardVoucherEntity card = availableCards.get(position);
			// Only usable cards are returned; the extras carry the denomination, ids, type and
			// relation fields of the chosen card.
			if (card.isUseStatus()) {
				Intent intent = new Intent();
				//提交的价格
				intent.putExtra("denom", card.getDenom());
				intent.putExtra("couponId", card.getCouponId());
				//存放id
				intent.putExtra("selectedId", card.getId());
				intent.putExtra("couponType", card.getType());
				intent.putExtra("relId", card.getRelId());
				intent.putExtra("relType", card.getRelType());  
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Toast.makeText(this, "该券暂不可用", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            	// Back from the invalid list shows the empty layout instead, and super.onKeyDown
            	// is not called for that press.
            	if (viewState == STATE_INVALID) {
            		//返回时切换到空页面状态
            		viewState = STATE_EMPTY;
            		updateViewState();
                    return false;//不交给父类处理
				}	
            }
        }
        return super.onKeyDown(keyCode, event);
    	
    }

	/**
	 * Both lifecycle overrides only forward to the superclass.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
