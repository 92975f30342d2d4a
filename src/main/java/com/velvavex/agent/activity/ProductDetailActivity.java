/*
 * Shows one insurance product's detail page. onCreate reads the "productId" extra that launch
 * sets, builds the views and the comparison popup, then asks ProductApi for the detail. The first
 * element of the reply's "data" array becomes product, and refreshView copies its non-empty fields
 * into the text views and then refreshes the favorite state. favorState mirrors the server's
 * favorite flag and decides whether the favorite button adds or removes. Comparison membership
 * lives in ProductCompare and is mirrored on the title's right button and the popup's two groups.
 * Every click goes through onClick by view id, and actions that need a login resume in
 * onActivityResult.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.velvavex.agent.ApiConfig;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.storage.ProductCompare;
import com.velvavex.agent.service.DataManager;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.NetworkUtils;
import com.velvavex.agent.util.StringUtils;
import com.velvavex.agent.view.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保险详情Activity
 */
public class ProductDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "ProductDetailActivity";

	// 收藏相关
	private static final int STATE_UNFAVORED = 0;
	private static final int STATE_FAVORED = 1;
	/**
	 * Starts as unfavored until loadFavorState answers; each favorite click reads it to choose
	 * between addFavor and removeFavor.
	 */
	private int favorState = STATE_UNFAVORED;

	/**
	 * Request codes let onActivityResult tell which action to resume after LoginActivity returns.
	 */
	private static final int REQUEST_LOGIN_SEND = 100;
	private static final int REQUEST_LOGIN_FAVOR = 101;

	/**
	 * Taken from the intent before product loads, so API calls and ProductCompare checks can use
	 * it while product is still null.
	 */
	private String productId;
	private TextView productNameView;
	private TextView typeView;
	private TextView companyView;// 保险公司
	private TextView scopeView;// 保障范围
	private TextView insureTermView;// 保险期限
	private TextView payTypeView;// 缴费方式
	private TextView payTermView;// 缴费年限
	private TextView specialClauseView;// 特别条款
	private TextView dutyView;// 保障责任
	LinearLayout favorLayout;// 收藏
	private TextView favorText;
	private ImageView favorIcon;
	private LinearLayout centerBar;

	private TextView premiumCalculationView;// 保费计算

	private TextView detailView;// 详情

	private TextView exampleView;// 投保实例

	private TextView clauseView;// 条款

	private LinearLayout bottomBar;
	private LinearLayout onlineLayout;// 在线咨询
	private LinearLayout sendLayout;// 发送投保单
	private LinearLayout shareLayout;// 分享

	/**
	 * Built once in initViews and reused; holds the add, start and cancel comparison actions.
	 */
	private PopupWindow popupWindow;

	DataManager dataManager;
	/**
	 * Lets anonymous listeners and callbacks reach the activity, where a plain this would mean the
	 * inner object.
	 */
	private final Context context = this;
	/**
	 * Stays null until the detail request succeeds with a non-empty array; most click handlers
	 * read it directly.
	 */
	ProductEntity product;
	/**
	 * A new dialog is created on each share click; the WeChat listeners dismiss this latest one
	 * after sending.
	 */
	ShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_activity);
		dataManager = DataManager.getInstance();
		this.productId = this.getIntent().getStringExtra("productId");
		// Views must exist before loadProduct, because its success callback writes into them
		// through refreshView.
		initViews();
		loadProduct();
	}

	/**
	 * 加载保险
	 */
	private void loadProduct() {
		// The dialog opened here is closed by the callback's onFinish.
		showLoadingDialogWithMessage("正在加载");
		ProductApi.getProductDetail(productId, new ApiCallback() {
			@Override
			public void onFinish() {
				dismissLoadingDialog();
			}
			
			@Override
			public void onFail(Throwable e, String msg) {
				showToast("未能加载保险信息");
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onSuccess(JSONObject json) {
				// Only element 0 of the array is used; a missing or empty array leaves product
				// null and shows the failure toast.
				JSONArray data = json.optJSONArray("data");
				if (data != null && data.length() > 0) {
					product = new ProductEntity(data.optJSONObject(0));
					refreshView();
				} else {
					showToast("未能加载保险信息");
				}
			}
		});
	}

	/**
	 * 刷新保险数据到UI
	 */
	final void refreshView() {
		// With no product the field updates are skipped, but the favorite state below is still
		// refreshed.
		if (product != null) {
			// These bars, and the right button, are turned visible only once a product is present.
			centerBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			if (rightButton != null) {
				rightButton.setVisibility(View.VISIBLE);
			}

			// A product without rate data gets a disabled and greyed premium button; the enabled
			// branch does not restyle it.
			if (product.isExistRate()) {
				premiumCalculationView.setEnabled(true);
			} else {
				premiumCalculationView.setEnabled(false);
				updatePremiumState(false);
			}

			// 显示名称
			if (!StringUtils.isEmpty(product.getName())) {
				productNameView.setText(product.getName());
			}

			// 显示类型
			if (!StringUtils.isEmpty(product.getTypeName())) {
				typeView.setText(product.getTypeName());
			}

			// 显示保险公司名称
			if (!StringUtils.isEmpty(product.getCompanyName())) {
				companyView.setText(product.getCompanyName());
			}

			// 显示保障类型
			if (!StringUtils.isEmpty(product.getScope())) {
				scopeView.setText(product.getScope());
			}

			// 显示保险期限
			if (!StringUtils.isEmpty(product.getInsureTerm())) {
				insureTermView.setText(product.getInsureTerm());
			}

			// 显示缴费方式
			if (!StringUtils.isEmpty(product.getPayType())) {
				payTypeView.setText(product.getPayType());
			}

			// 显示缴费期限
			if (!StringUtils.isEmpty(product.getPayTerm())) {
				payTermView.setText(product.getPayTerm());
			}

			// 显示特别条款
			if (!StringUtils.isEmpty(product.getSpecialClause())) {
				specialClauseView.setText(product.getSpecialClause());
			}

			// 显示保障责任
			if (!StringUtils.isEmpty(product.getDuty())) {
				dutyView.setText(product.getDuty());
			}
		}

		// 刷新收藏状态
		if (UserManager.getInstance().isLoggedIn()) {
			loadFavorState();
		} else {
			updateFavorState(STATE_UNFAVORED);

		}
	}

	/**
	 * 加载收藏状态
	 */
	private void loadFavorState() {
		ProductApi.getFavorState(UserManager.getInstance().getUser().getUserId(),
				productId, 0, new ApiCallback() {
					@Override
					public void onFinish() {

					}

					@Override
					public void onFail(Throwable e, String msg) {
						showToast(msg);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(JSONObject json) {
						// Any positive value in "data" counts as favored; a missing or non-numeric
						// value falls back to 0, which means unfavored.
						int favored = json.optInt("data", 0);
						if (favored > 0) {
							updateFavorState(STATE_FAVORED);
						} else {
							updateFavorState(STATE_UNFAVORED);
						}
					}
				});
	}

	/**
	 * 更新收藏状态
	 */
	private void updateFavorState(int state) {
		// The state is stored before the switch, so even a value outside both cases changes later
		// click behaviour while leaving the icon as it was.
		this.favorState = state;
		switch (favorState) {
			case STATE_UNFAVORED:
				favorIcon.setImageResource(R.drawable.fav_icon);
				favorText.setText("收藏");
				favorText.setTextColor(getResources().getColor(
						R.color.txt_gray_deep));
				break;
			case STATE_FAVORED:
				favorIcon.setImageResource(R.drawable.fav_icon_yeah);
				favorText.setText("取消收藏");
				favorText.setTextColor(getResources().getColor(R.color.txt_red));
				break;
			default:
				break;
		}
	}

	/**
	 * 实例化控件
	 */
	@SuppressLint("InflateParams")
	private void initViews() {

		// 标题栏
		initTitleBar();
		// 保险名称
		productNameView = (TextView) this.findViewById(R.id.tv_prd_name);
		// 保险类型
		typeView = (TextView) this.findViewById(R.id.tv_prd_type);
		companyView = (TextView) this.findViewById(R.id.tv_company_name);
		scopeView = (TextView) this.findViewById(R.id.tv_scope);
		insureTermView = (TextView) this.findViewById(R.id.tv_insure_term);
		payTypeView = (TextView) this.findViewById(R.id.tv_pay_type);
		payTermView = (TextView) this.findViewById(R.id.tv_pay_term);
		specialClauseView = (TextView) this.findViewById(R.id.tv_special_clause);
		dutyView = (TextView) this.findViewById(R.id.tv_duty);

		// 收藏
		favorLayout = (LinearLayout) this.findViewById(R.id.ll_favor);
		favorText = (TextView) this.findViewById(R.id.tv_favor);
		favorIcon = (ImageView) this.findViewById(R.id.iv_favor);
		favorLayout.setOnClickListener(this);
		centerBar = (LinearLayout)  this.findViewById(R.id.ll_center_bar);

		// 保费计算
		premiumCalculationView = (TextView) this.findViewById(R.id.tv_premium_calculation);
		premiumCalculationView.setOnClickListener(this);

		// 详情
		detailView = (TextView) this.findViewById(R.id.tv_detail);
		detailView.setOnClickListener(this);

		// 投保实例
		exampleView = (TextView) this.findViewById(R.id.tv_example);
		exampleView.setOnClickListener(this);

		// 条款
		clauseView = (TextView) this.findViewById(R.id.tv_clause);
		clauseView.setOnClickListener(this);

		//底部栏
		bottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
		// 在线咨询
		onlineLayout = (LinearLayout) this.findViewById(R.id.ll_online);
		onlineLayout.setOnClickListener(this);
		// 发投保单
		sendLayout = (LinearLayout) this.findViewById(R.id.ll_send);
		sendLayout.setOnClickListener(this);

		// 分享
		shareLayout = (LinearLayout) this.findViewById(R.id.ll_share);
		shareLayout.setOnClickListener(this);

		// Hidden here and shown by refreshView, so the comparison popup is not offered before a
		// product exists.
		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setOnClickListener(this);

		View layout = getLayoutInflater().inflate(R.layout.product_detail_activity_popup_window, null);
		// The fourth argument makes the popup focusable, so it takes key and touch input while
		// shown.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set, even one built from a null bitmap, because PopupWindow
		// needs one for outside touches to dismiss it on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		addPkView = (TextView) layout.findViewById(R.id.tv_add_pk);
		addPkView.setOnClickListener(this);
		startPkView = (TextView) layout.findViewById(R.id.tv_start_pk);
		startPkView.setOnClickListener(this);
		cancelPkView = (TextView) layout.findViewById(R.id.tv_cancel_pk);
		cancelPkView.setOnClickListener(this);
		pkGroup1 = (LinearLayout) layout.findViewById(R.id.ll_pk_group1);
		pkGroup2 = (LinearLayout) layout.findViewById(R.id.ll_pk_group2);
		// Sets the first group choice; showPkPopup recomputes both groups each time the popup
		// opens.
		if (ProductCompare.contains(productId)) {
			pkGroup1.setVisibility(View.GONE);
			pkGroup2.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Only the false case restyles the button; passing true changes nothing.
	 */
	private void updatePremiumState(boolean state) {
		if (!state) {
			premiumCalculationView.setTextColor(getResources().getColor(R.color.txt_gray));
			premiumCalculationView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_premium_calculation_nor), null, null);
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		setTitleText("保险详情");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 启动详情页面
	 */
	public static void launch(Context context, String productId) {
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("productId", productId);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume so comparison changes made while this screen was in the
		// background show on the icon.
		if (!ProductCompare.contains(productId)) {
			rightButton.setImageResource(R.drawable.ic_pk_nor);
		} else {
			rightButton.setImageResource(R.drawable.ic_pk_sel);
		}
	}

	@SuppressWarnings("deprecation")
	private void showPkPopup(View view) {
		// pkGroup1 and pkGroup2 swap visibility by whether this product is already in the
		// comparison list.
		if (ProductCompare.contains(productId)) {
			pkGroup1.setVisibility(View.GONE);
			pkGroup2.setVisibility(View.VISIBLE);
		} else {
			pkGroup1.setVisibility(View.VISIBLE);
			pkGroup2.setVisibility(View.GONE);
		}
		if (product != null) {
			// 72dp becomes pixels and is negated, shifting the popup left of its anchor; at
			// density 3.0 the offset is -216px.
			int width = (int) -TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
			// The popup opens only once product is loaded, since adding to the comparison stores
			// the product entity.
			popupWindow.showAsDropDown(view, width, 0);
			popupWindow.update();
		}
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.ll_favor:
				// 收藏/取消收藏
				AVAnalytics.onEvent(BaseApplication.getInstance(), "收藏");
				// Logged-out users go to login for a result; on return the favorite state is
				// reloaded, not toggled, so a second tap is needed.
				if (!UserManager.getInstance().isLoggedIn()) {
					startActivityForResult(LoginActivity.createIntent(context), REQUEST_LOGIN_FAVOR);
				} else {
					// Success callbacks flip favorState; on failure it stays as it was and only a
					// toast appears.
					switch (favorState) {
						case STATE_UNFAVORED:
							// 当前未收藏，则收藏
							ProductApi.addFavor(UserManager.getInstance().getUser().getUserId(), productId,
									0, new ApiCallback() {

										@Override
										public void onSuccess(JSONObject json) {
											showToast("保险收藏成功");
											updateFavorState(STATE_FAVORED);
										}

										@Override
										public void onStart() {

										}

										@Override
										public void onFinish() {
											dismissLoadingDialog();
										}

										@Override
										public void onFail(Throwable e, String msg) {
											showToast("保险收藏失败");
										}
									});
							break;
						case STATE_FAVORED:
							// 当前已收藏，则取消收藏
							ProductApi.removeFavor(UserManager.getInstance().getUser().getUserId(), productId,
									0, new ApiCallback() {

										@Override
										public void onSuccess(JSONObject json) {
											showToast("取消保险收藏成功");
											updateFavorState(STATE_UNFAVORED);
										}

										@Override
										public void onStart() {

										}

										@Override
										public void onFinish() {
											dismissLoadingDialog();
										}

										@Override
										public void onFail(Throwable e, String msg) {
											showToast("取消保险收藏失败");
										}
									});
							break;
						default:
							break;
					}
				}
				break;
			case R.id.tv_premium_calculation:
				// 保费计算
				AVAnalytics.onEvent(BaseApplication.getInstance(), "保费计算");
				// The network check runs before the login check, so an offline user is stopped
				// before any navigation.
				if (!NetworkUtils.isConnected()) {
					showToast("请检查网络设置!");
					return;
				}
				// The logged-out branch starts login without a request code, so nothing reopens
				// the calculator after a login.
				if (UserManager.getInstance().isLoggedIn()) {
					// 已登录，则直接跳转到保费试算界面
					startActivity(ToolsPremiumCalculationActivity.createIntent(context,
							product.getName(), product.getId()));

				} else {
					// 未登录，则跳转到登录界面
					context.startActivity(LoginActivity.createIntent(context));
				}
				break;
			case R.id.tv_detail:
				// The three browser entries open product URLs; only the example page is marked
				// shareable, with the product name in its share title.
				BrowserParamEntity bpe = new BrowserParamEntity();
				bpe.setUrl(product.getDetailUrl());
				bpe.setTitle("保险详解");
				BrowserActivity.launch(ProductDetailActivity.this, bpe);
				break;
			case R.id.tv_example:
				BrowserParamEntity bpe1 = new BrowserParamEntity();
				bpe1.setUrl(product.getExampleUrl());
				bpe1.setTitle("投保示例");
				bpe1.setShareUrl(product.getExampleUrl());
				bpe1.setShareTitle(product.getName() + "投保示例");
				bpe1.setNeedShare(true);
				BrowserActivity.launch(ProductDetailActivity.this, bpe1);
				break;
			case R.id.tv_clause:
				BrowserParamEntity bpe2 = new BrowserParamEntity();
				bpe2.setUrl(product.getClauseUrl());
				bpe2.setTitle("详情条款");
				BrowserActivity.launch(ProductDetailActivity.this, bpe2);
				break;
			case R.id.ll_online:
				// 在线咨询
				Intent intent = AgentMainActivity.createTabIntent(this, 2);
				this.startActivity(intent);
				break;
			case R.id.ll_send:
				// 发送投保单
				if (UserManager.getInstance().isLoggedIn()) {
					openBookingForm();
				} else {
					this.startActivityForResult(LoginActivity.createIntent(context), REQUEST_LOGIN_SEND);
				}
				break;
			case R.id.ll_share:
				// 分享
				String[] model = new String[]{"微信好友", "微信朋友圈"};
				View.OnClickListener[] listener = new View.OnClickListener[]{
						shareWechatListener, shareMomentsListener};
				shareDialog = new ShareDialog(context);
				// The dialog takes five listener slots; only the first two are filled, with the
				// WeChat session and timeline listeners.
				shareDialog.showWithListeners(new View.OnClickListener[]{listener[0], listener[1], null, null, null});
				break;
			case R.id.title_right_btn:
				showPkPopup(view);
				break;
			case R.id.tv_add_pk:
				AVAnalytics.onEvent(BaseApplication.getInstance(), "pk1-1");
				showToast("已加入对比");
				// Adding stores the whole entity, while cancelling removes by productId alone.
				ProductCompare.add(product);
				rightButton.setImageResource(R.drawable.ic_pk_sel);
				popupWindow.dismiss();
				break;
			case R.id.tv_start_pk:
				AVAnalytics.onEvent(BaseApplication.getInstance(), "pk1-2");
				// The selection screen starts with the current product as one side of the
				// comparison.
				startActivity(ProductPKSelectionActivity.createIntent(context, product));
				popupWindow.dismiss();
				break;
			case R.id.tv_cancel_pk:
				showToast("已取消对比");
				ProductCompare.remove(productId);
				rightButton.setImageResource(R.drawable.ic_pk_nor);
				popupWindow.dismiss();
				break;
		}
	}

	/**
	 * 打开投保单
	 */
	private void openBookingForm() {
		String userId = UserManager.getInstance().getUser().getUserId();
		// This local productId shadows the field and comes from the loaded product, so product
		// must be non-null here.
		String productId = this.product.getId();
		// The format string gets productId first and userId second.
		String formUrl = String.format(ApiConfig.BOOKING_FORM_URL, productId, userId);
		BrowserParamEntity bpe = new BrowserParamEntity();
		bpe.setUrl(formUrl);
		bpe.setTitle("预约送单");
		BrowserActivity.launch(this, bpe);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 1 resumes an action; any other result leaves the screen unchanged.
		if (resultCode == 1) {
			switch (requestCode) {
				case REQUEST_LOGIN_SEND:
					// 在登陆场景页面完成登陆操作，则跳转到投保单
					openBookingForm();
					break;
				case REQUEST_LOGIN_FAVOR:
					// Reloads the state after login instead of toggling it, which avoids
					// unfavoring an item the account had already saved.
					loadFavorState();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 分享到微信好友
	 */
	View.OnClickListener shareWechatListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The API object is created and registered on every click; nothing is kept between
			// shares.
			IWXAPI wxApi = WXAPIFactory.createWXAPI(context, ApiConfig.WECHAT_APPID);
			wxApi.registerApp(ApiConfig.WECHAT_APPID);
			if (wxApi.isWXAppInstalled()) {
				// The product id replaces the {PRODUCT_ID} placeholder in the detail URL template.
				String url = ApiConfig.PRD_DETAIL_URL.replace("{PRODUCT_ID}", product.getId());
				WXWebpageObject webObj = new WXWebpageObject();
				webObj.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webObj);
				msg.title = "「" + product.getName() + "」投保详情";
				msg.description = product.getSlogan() == null ? "商业保险一站式服务，更多更好选择。" : product.getSlogan();
				// The launcher icon serves as the thumbnail after conversion to PNG bytes.
				Bitmap thumb = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_launcher);
				//构造一个Req
				msg.thumbData = ImageUtils.bitmapToPngBytes(thumb);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// A millisecond timestamp string serves as the transaction id that tags this
				// request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);
				shareDialog.dismiss();
			} else {
				showToast("您尚未安装微信客户端");
			}
		}
	};

	/**
	 * 分享到微信朋友圈
	 */
	View.OnClickListener shareMomentsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			IWXAPI wxApi = WXAPIFactory.createWXAPI(context, ApiConfig.WECHAT_APPID);
			wxApi.registerApp(ApiConfig.WECHAT_APPID);
			if (wxApi.isWXAppInstalled()) {
				String url = ApiConfig.PRD_DETAIL_URL.replace("{PRODUCT_ID}", product.getId());
				WXWebpageObject webObj = new WXWebpageObject();
				webObj.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webObj);
				msg.title = "商业保险一站式服务，更多更好选择。";
				msg.description = "「" + product.getName() + "」投保详情";
				Bitmap thumb = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.mipmap.ic_launcher);
				msg.thumbData = ImageUtils.bitmapToPngBytes(thumb);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);
				shareDialog.dismiss();
			} else {
				showToast("您尚未安装微信客户端");
			}
		}
	};

	/**
	 * Views inside the comparison popup, assigned in initViews from the inflated popup layout.
	 */
	private TextView addPkView;
	private TextView startPkView;
	private TextView cancelPkView;
	private LinearLayout pkGroup1;
	private LinearLayout pkGroup2;
}
