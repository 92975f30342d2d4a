/*
 * Shows one insurance order's detail and lets the user act on it. onCreate reads the order passed
 * in by start() and requests its detail. A successful answer fills the header, price and policy
 * rows, sets the action buttons' labels from the status code, and then requests the re-insure
 * address. A separate request fetches the signature parameters that later URLs append. Clicks on
 * the two action buttons are dispatched by comparing their current text, so the labels written
 * while rendering are the state that links rendering to click handling. Actions open browser
 * pages, show dimming confirmation popups, or send cancel and delete requests that broadcast a
 * refresh when they succeed.
 */
package com.velvavex.agent.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.OrderDtailArkEntity;
import com.velvavex.agent.entity.PolicySignArkEntity;
import com.velvavex.agent.entity.PolicySimpleResponseListEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiUrls;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.PhoneInfoUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Registers itself as the click listener for the copy button, the two action buttons and the study
 * row, and sorts them by view id in onClick.
 */
public class OrderDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout policyContainer;
    /**
     * Row containers built by the last renderPolicies call over a non-null list, in the same order
     * as the policies they show.
     */
    private List<RelativeLayout> policyItemLayouts = new ArrayList<>();
    /**
     * Policy list most recently handed to renderPolicies; it is replaced only when the server
     * returns a non-empty list.
     */
    private List<PolicySimpleResponseListEntity> displayedPolicies = new ArrayList<>();

    /**
     * Raw policy list from the latest successful detail answer, which may be null or empty.
     */
    private List<PolicySimpleResponseListEntity> policyList;
    private int retryCount;
    private int pageIndex;
    /**
     * Order from the launching intent; its order id keys the detail, pay, cancel and delete
     * requests.
     */
    private InsuranceOrderEntity orderEntity;

    private TextView statusText;
    private RelativeLayout failLayout;
    private RelativeLayout policyLayout;
    private TextView policyCountText;
    private TextView failText;
    private ImageView headImage;
    private TextView goodsNameText;
    private TextView createTimeText;
    private TextView orderCodeText;
    private RelativeLayout payTimeLayout;
    private TextView paidTimeText;
    private TextView moneyText;
    private TextView moneyButtonText;
    private TextView cancelButton;
    private TextView commitButton;
    private LinearLayout buttonLayout;
    private RelativeLayout contentLayout;

    private RelativeLayout studyLayout;

    /**
     * 订单详情数据
     */
    private OrderDtailArkEntity orderDetail;
    private ImageView finishImage;
    private TextView copyButton;

    /**
     * 页面地址后拼接的签名参数
     */
    private String signParams;

    /**
     * 重新投保地址
     */
    private String signUrl;

    /**
     * Rebuilds the policy rows inside root, one inflated item per policy, each showing the product
     * name and insured names and opening the policy detail on tap.
     */
    private void renderPolicies(ViewGroup root, List<PolicySimpleResponseListEntity> policies) {
        // Clears old rows first so that re-rendering after a reload does not append a second copy;
        // a null list leaves root empty.
        root.removeAllViews();
        if (policies != null) {
            policyItemLayouts.clear();
            for (int i = 0; i < policies.size(); i++) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_list_layout_detail_ark, null);
                RelativeLayout layoutLl = (RelativeLayout) item.findViewById(R.id.rl_view);
                TextView tvName = (TextView) item.findViewById(R.id.tv_name);
                TextView tvNamenew = (TextView) item.findViewById(R.id.tv_namenew);
                View divide = item.findViewById(R.id.view);
                // The divider is hidden only on the first row, so dividers appear only between
                // rows.
                if (i == 0) {
                    divide.setVisibility(View.GONE);
                } else {
                    divide.setVisibility(View.VISIBLE);
                }
                // 绑定保单名称
                tvName.setText(policies.get(i).getProductName());
                // 绑定被保人数据
                String strInsuredNames = "";
                // Joins insured names with commas and no trailing comma: ["A","B","C"] gives
                // "A,B,C", a single name gives "A", and an empty list gives "", so the row reads
                // "被保人：" with nothing after it.
                for (int j = 0; j < policies.get(i).getInsuredNames().size(); j++) {
                    if (policies.get(i).getInsuredNames().size() == 1) {
                        strInsuredNames = policies.get(i).getInsuredNames().get(j);
                    } else {
                        if (j == policies.get(i).getInsuredNames().size() - 1) {
                            strInsuredNames += policies.get(i).getInsuredNames().get(j);
                        } else {
                            strInsuredNames += (policies.get(i).getInsuredNames().get(j) + ",");
                        }
                    }
                }
                tvNamenew.setText("被保人：" + strInsuredNames);
                // Copied into a final local so the click listener opens the policy of this row and
                // not of the last value of i.
                final int position = i;
                layoutLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳到保单详情
                        PolicyDetailArkActivity.startWithPolicyId(OrderDetailArkActivity.this, policies.get(position).getPolicyCode());
                    }
                });
                // Keeps the clickable container, not the whole inflated item, in step with the
                // rows added to root.
                policyItemLayouts.add(layoutLl);
                root.addView(item);

            }
        }
    }

    /**
     * Sets the title to "order detail" and makes the back button close this screen.
     */
    private void initTitleBar() {
        setTitleText("订单详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // Fetches the detail for this order's id and renders it. It is called from onCreate and
        // again after a successful cancel, so it must leave the screen consistent when rerun over
        // views that already hold values.
        AgentApi.getInsuranceOrderDetail(orderEntity.getInsnailOrderId(), new ResponseCallback<SimpleJsonArkEntity<OrderDtailArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // A network failure hides the whole content area, so the user sees only the toast
                // and the title bar.
                contentLayout.setVisibility(View.GONE);
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final SimpleJsonArkEntity<OrderDtailArkEntity> entity) {
                // An answer that is null, has no data or carries a code other than "0000" is
                // dropped without a message, and the content keeps its current visibility, which
                // is hidden on the first load.
                if (entity == null || entity.getData() == null || !entity.getCode().equals("0000")) {
                    return;
                }
                // Content becomes visible only here, after the first usable answer; initViews
                // hides it until then.
                contentLayout.setVisibility(View.VISIBLE);

                // orderDetail stays null until this point, and the click handlers and later
                // requests read it.
                orderDetail = entity.getData();

                policyList = entity.getData().getPolicySimpleResponseList();

                if (!TextUtils.isEmpty(orderDetail.getStatusName())) {
                    statusText.setText(orderDetail.getStatusName());
                }
                // Chooses status color and button labels by status code. Each case sets only the
                // views it names, and the rest keep whatever an earlier render left. The labels
                // must match the strings onClick compares exactly, or a tap on the button does
                // nothing.
                switch (orderDetail.getStatus()) {
                    // Offers delete plus continue-insure, which opens the insure page with the
                    // saved signature parameters.
                    case -1:
                        statusText.setTextColor(Color.parseColor("#FF8C00"));
                        buttonLayout.setVisibility(View.VISIBLE);
                        cancelButton.setText("删除订单");
                        commitButton.setText("继续投保");
                        moneyButtonText.setText("");
                        break;
                    case 90:
                        statusText.setTextColor(Color.parseColor("#333333"));
                        payTimeLayout.setVisibility(View.VISIBLE);
                        paidTimeText.setText(orderDetail.getPaidTime());
                        buttonLayout.setVisibility(View.GONE);
                        break;
                    // Shows the payment failure message and offers delete plus re-insure; the paid
                    // time text is filled even though its row is hidden here.
                    case 10:
                        statusText.setTextColor(Color.parseColor("#C9C9C9"));
                        failLayout.setVisibility(View.VISIBLE);
                        failText.setText(orderDetail.getPayMsg());
                        payTimeLayout.setVisibility(View.GONE);
                        paidTimeText.setText(orderDetail.getPaidTime());
                        buttonLayout.setVisibility(View.VISIBLE);
                        cancelButton.setText("删除订单");
                        commitButton.setText("重新投保");
                        moneyButtonText.setText("");
                        break;
                    case 11:
                        statusText.setTextColor(Color.parseColor("#333333"));
                        buttonLayout.setVisibility(View.GONE);
                        break;
                    // Hides the cancel button and price text and leaves one action that opens the
                    // manual underwriting request page.
                    case 19:
                        statusText.setTextColor(Color.parseColor("#333333"));
                        buttonLayout.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                        commitButton.setText("人工核保申请");
                        moneyButtonText.setVisibility(View.GONE);
                        break;
                    // The only status with a cancel action and a pay action; the price beside the
                    // pay button uses the same cents-to-yuan formatting as the main price below.
                    case 20:
                        statusText.setTextColor(Color.parseColor("#FF8C00"));
                        buttonLayout.setVisibility(View.VISIBLE);
                        cancelButton.setText("取消订单");
                        commitButton.setText("去支付");
                        BigDecimal money = BigDecimal.valueOf(Long.valueOf(orderDetail.getPaidPrice()).longValue())
                                .divide(new BigDecimal(100));
                        moneyButtonText.setText("¥" + String.format("%.2f", Double.parseDouble(money.toString())));
                        break;
                    case 27:
                        statusText.setTextColor(Color.parseColor("#333333"));
                        buttonLayout.setVisibility(View.GONE);
                        break;
                    // Hides the cancel button and leaves one action that shows the manual
                    // underwriting result, whose page depends on the two result flags.
                    case 28:
                        statusText.setTextColor(Color.parseColor("#333333"));
                        buttonLayout.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                        commitButton.setText("查看人工核保结论");
                        moneyButtonText.setVisibility(View.GONE);
                        break;
                    case 29:
                        statusText.setTextColor(Color.parseColor("#FF8C00"));
                        payTimeLayout.setVisibility(View.VISIBLE);
                        paidTimeText.setText(orderDetail.getPaidTime());
                        buttonLayout.setVisibility(View.GONE);
                        break;
                    case 30:
                        statusText.setTextColor(Color.parseColor("#C9C9C9"));
                        failLayout.setVisibility(View.VISIBLE);
                        failText.setText(orderDetail.getPayMsg());
                        payTimeLayout.setVisibility(View.VISIBLE);
                        paidTimeText.setText(orderDetail.getPaidTime());
                        buttonLayout.setVisibility(View.VISIBLE);
                        cancelButton.setText("删除订单");
                        commitButton.setText("重新投保");
                        moneyButtonText.setText("");
                        break;
                    case 31:
                        statusText.setTextColor(Color.parseColor("#333333"));
                        payTimeLayout.setVisibility(View.VISIBLE);
                        paidTimeText.setText(orderDetail.getPaidTime());
                        buttonLayout.setVisibility(View.GONE);
                        finishImage.setVisibility(View.VISIBLE);
                        break;
                    // The empty commit label with a white background leaves a button that matches
                    // no branch in onClick, so tapping it does nothing; cases 41 and 42 do the
                    // same.
                    case 40:
                        statusText.setTextColor(Color.parseColor("#C9C9C9"));
                        buttonLayout.setVisibility(View.VISIBLE);
                        cancelButton.setText("删除订单");
                        commitButton.setText("");
                        commitButton.setBackgroundColor(Color.parseColor("#ffffff"));
                        moneyButtonText.setText("");
                        break;
                    case 41:
                        statusText.setTextColor(Color.parseColor("#C9C9C9"));
                        payTimeLayout.setVisibility(View.VISIBLE);
                        paidTimeText.setText(orderDetail.getPaidTime());
                        buttonLayout.setVisibility(View.VISIBLE);
                        cancelButton.setText("删除订单");
                        commitButton.setText("");
                        commitButton.setBackgroundColor(Color.parseColor("#ffffff"));
                        moneyButtonText.setText("");
                        break;
                    case 42:
                        statusText.setTextColor(Color.parseColor("#333333"));
                        buttonLayout.setVisibility(View.VISIBLE);
                        cancelButton.setText("删除订单");
                        commitButton.setText("");
                        commitButton.setBackgroundColor(Color.parseColor("#ffffff"));
                        moneyButtonText.setText("");
                        break;
                    default:
                        break;
                }
                // The fields below are filled for every status, including codes that match no case
                // above.
                ImageLoader.getInstance().displayImage(orderDetail.getThumbUrl(), headImage, ImageUtils.headDisplayOptions());
                goodsNameText.setText(orderDetail.getGoodsName());
                createTimeText.setText("下单时间：" + orderDetail.getOrderedTime());
                orderCodeText.setText("订单编号：" + orderDetail.getOrderCode());
                // The paid price is read as a whole number of cents and divided by 100: 12345
                // becomes 123.45 and is shown as "¥123.45", and 5 becomes 0.05 and is shown as
                // "¥0.05". Division by 100 always ends, so BigDecimal.divide needs no rounding
                // mode here.
                BigDecimal money = BigDecimal.valueOf(Long.valueOf(orderDetail.getPaidPrice()).longValue())
                        .divide(new BigDecimal(100));
                moneyText.setText("¥" + String.format("%.2f", Double.parseDouble(money.toString())));

                // When the list is empty or missing, the policy section keeps whatever visibility
                // and rows it had before.
                if (policyList != null && policyList.size() > 0) {
                    // The count label is built by plain concatenation, so three policies show
                    // "关联保单3".
                    policyLayout.setVisibility(View.VISIBLE);
                    policyCountText.setText("关联保单" + policyList.size());
                    displayedPolicies = policyList;
                    renderPolicies(policyContainer, displayedPolicies);
                }

                // Chained here because the re-insure request needs the goods code from
                // orderDetail, which exists only after this answer.
                loadSignUrl();

            }
        });
    }


    /**
     * 初始化界面组件
     */
    private void initViews() {

        // Binds every view the render and click code use; it must run before any detail answer is
        // rendered.
        policyContainer = (LinearLayout) findViewById(R.id.ll_policy);
        statusText = (TextView) findViewById(R.id.tv_status);
        failLayout = (RelativeLayout) findViewById(R.id.rl_fail);
        policyLayout = (RelativeLayout) findViewById(R.id.rl_policy);
        policyCountText = (TextView) findViewById(R.id.tv_policy);
        failText = (TextView) findViewById(R.id.tv_fail_text);
        headImage = (ImageView) findViewById(R.id.headImg);
        goodsNameText = (TextView) findViewById(R.id.text_online);
        createTimeText = (TextView) findViewById(R.id.tv_creattime);
        orderCodeText = (TextView) findViewById(R.id.order_count);
        payTimeLayout = (RelativeLayout) findViewById(R.id.rl_paytime);
        paidTimeText = (TextView) findViewById(R.id.tv_time);
        moneyText = (TextView) findViewById(R.id.tv_money);
        moneyButtonText = (TextView) findViewById(R.id.tv_money_btn);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        // Both action buttons share this activity's onClick, which tells them apart by view id and
        // then by label.
        cancelButton.setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btn);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_all);

        studyLayout = (RelativeLayout) findViewById(R.id.rl_study);
        finishImage = (ImageView) findViewById(R.id.iv_finish);

        studyLayout.setOnClickListener(this);

        // Hidden until a valid detail answer arrives, so a blank template is never shown.
        contentLayout.setVisibility(View.GONE);
        copyButton = (TextView) findViewById(R.id.copy);
        copyButton.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_ark);
        initTitleBar();
        // The extras must hold the order under the same key that start() uses.
        orderEntity = (InsuranceOrderEntity) this.getIntent().getExtras().getSerializable("insuranceOrderEntity");
        initData();
        loadOrderDetail();
        initViews();
        loadSignParams();
    }

    /**
     * 获取重新投保地址
     */
    private void loadSignUrl() {
        // Fetches the re-insure address for this order's goods code and stores it in signUrl for
        // the re-insure button. Failures and rejected answers leave signUrl unchanged.
        AgentApi.getPolicyByCodeOrderSign(orderDetail.getGoodsCode(), new ResponseCallback<SimpleJsonArkEntity<PolicySignArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicySignArkEntity> entity) {
                if (entity == null || entity.getData() == null || !entity.getCode().equals("0000")) {
                    return;
                }
                // A null address keeps any earlier value instead of clearing it.
                if (entity.getData().getUrl() != null) {
                    signUrl = entity.getData().getUrl();
                }
            }
        });
    }

    /**
     * Starts this screen for one order; the order travels as a serializable extra under
     * "insuranceOrderEntity", which onCreate reads back.
     */
    public static void start(Context context, InsuranceOrderEntity entity) {
        Intent intent = new Intent(context, OrderDetailArkActivity.class);
        intent.putExtra("insuranceOrderEntity", entity);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. For the two action buttons it then compares the label text set
        // during rendering, so the same view can stand for different actions depending on order
        // status.
        switch (v.getId()) {
            case R.id.copy:
                // Copying works only after the detail has loaded. The success toast shows even
                // when the order code is null and nothing was copied.
                if (orderDetail != null) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (orderDetail.getOrderCode() != null) {
                        cmb.setText(orderDetail.getOrderCode());
                    }
                    Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                }
                break;
            // Shows a confirmation popup for cancel or delete according to the label; any other
            // label does nothing.
            case R.id.tv_cancel:
                //取消订单
                if (cancelButton.getText().equals("取消订单")) {
                    showCancelDialog();
                    //删除订单
                } else if (cancelButton.getText().equals("删除订单")) {
                    showDeleteDialog();
                }
                break;
            case R.id.tv_commit:
                //去支付
                if (commitButton.getText().equals("去支付")) {
                    openPayPage();
                    //继续投保
                } else if (commitButton.getText().equals("继续投保")) {
                    // Continue-insure needs the signature parameters. When they have not arrived
                    // yet, it asks for them again and shows a network toast, and the user must tap
                    // again after they arrive.
                    if (signParams == null) {
                        loadSignParams();
                        showToast("网络异常，请稍后重试");
                        break;
                    }
                    // Builds GOODS_BASE_URL + goodsCode + "/insure?orderCode=" + orderCode + "&" +
                    // signParams; for goods "G1", order "O9" and parameters "a=1" the tail is
                    // "G1/insure?orderCode=O9&a=1".
                    BrowserParamEntity baseUrl = new BrowserParamEntity();
                    baseUrl.setUrl(AppConstants.GOODS_BASE_URL + orderDetail.getGoodsCode()
                            + "/insure?orderCode=" + orderDetail.getOrderCode() + "&" + signParams);
                    baseUrl.setTitle("");
                    BrowserActivity.start2(this, baseUrl);
                    //重新投保
                } else if (commitButton.getText().equals("重新投保")) {
                    // Opens the address fetched by loadSignUrl as it currently stands in signUrl.
                    BrowserParamEntity baseUrl = new BrowserParamEntity();
                    baseUrl.setUrl(signUrl);
                    baseUrl.setTitle("");
                    BrowserActivity.start2(this, baseUrl);
                } else if (commitButton.getText().equals("查看人工核保结论")) {
                    // Both result flags set lets the user choose between the two result pages in a
                    // popup; one flag opens its page directly (type=1 for the first flag, type=2
                    // for the second), and both clear does nothing.
                    if (orderDetail.getSpecialResultFlag() == 1 && orderDetail.getAddonFeeResultFlag() == 1) {
                        //特约和加费都有
                        showManualResultDialog();
                        //特约
                    } else if (orderDetail.getSpecialResultFlag() == 1 && orderDetail.getAddonFeeResultFlag() == 0) {
                        BrowserParamEntity baseUrl = new BrowserParamEntity();
                        baseUrl.setUrl(AppConstants.UNDERWRITING_BASE_URL + orderDetail.getGoodsCode()
                                + "/manualUnderwritting/result?orderCode=" + orderDetail.getOrderCode() + "&type=1&" + signParams);
                        baseUrl.setTitle("人工核保结论");
                        BrowserActivity.start2(this, baseUrl);
                        //加费
                    } else if (orderDetail.getSpecialResultFlag() == 0 && orderDetail.getAddonFeeResultFlag() == 1) {
                        BrowserParamEntity baseUrl = new BrowserParamEntity();
                        baseUrl.setUrl(AppConstants.UNDERWRITING_BASE_URL + orderDetail.getGoodsCode()
                                + "/manualUnderwritting/result?orderCode=" + orderDetail.getOrderCode() + "&type=2&" + signParams);
                        baseUrl.setTitle("人工核保结论");
                        BrowserActivity.start2(this, baseUrl);
                    }

                } else if (commitButton.getText().equals("人工核保申请")) {
                    // Opens the manual underwriting request page for this goods and order, with
                    // the signature parameters appended.
                    BrowserParamEntity baseUrl = new BrowserParamEntity();
                    baseUrl.setUrl(AppConstants.UNDERWRITING_BASE_URL + orderDetail.getGoodsCode()
                            + "/manualUnderwritting?orderCode=" + orderDetail.getOrderCode() + "&" + signParams);
                    baseUrl.setTitle("人工核保申请");
                    BrowserActivity.start2(this, baseUrl);
                }
                break;
            // Opens the goods page titled with the goods name; it reads orderDetail, which is set
            // only once the detail answer has arrived.
            case R.id.rl_study:
                //跳到商品详情
                BrowserParamEntity baseUrl = new BrowserParamEntity();
                baseUrl.setUrl(AppConstants.GOODS_BASE_URL + orderDetail.getGoodsCode());
                baseUrl.setTitle(orderDetail.getGoodsName());
                BrowserActivity.start2(this, baseUrl);
                break;
        }
    }

    /**
     * 打开支付页面
     */
    private void openPayPage() {
        // Requests the payment address for this order and opens it in the browser screen. Failures
        // and rejected answers end without any message.
        AgentApi.getPayUrl(orderEntity.getInsnailOrderId(), new ResponseCallback<SimpleJsonArkStringEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<String> entity) {
                if (entity == null || entity.getData() == null || !entity.getCode().equals("0000")) {
                    return;
                }
                String url = entity.getData();
                BrowserParamEntity baseUrl = new BrowserParamEntity();
                baseUrl.setUrl(url);
                // Sets the open-fast-close flag only for the payment page; the other browser pages
                // in this screen leave it unset.
                baseUrl.setOpenFastClose(true);
                BrowserActivity.start2(OrderDetailArkActivity.this, baseUrl);
            }
        });
    }


    /**
     * 取消订单
     */
    private void showCancelDialog() {
        // Builds a full-width popup asking to confirm the cancel; confirming sends the cancel
        // request and closes the popup.
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //得到宽度
        int width = mWindowManager.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater.inflate(R.layout.popupwindow_delete_tip_policy_cancel, null);
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Focusable and not dismissed by outside touches, so the popup closes only through its two
        // buttons or the back key.
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //为控件设置单击事件
        View inputButton = popupWindowView.findViewById(R.id.tv_product_pop_confirm);
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs in the background, and dismissing right after it triggers the
                // dismiss listener, which restores the window alpha.
                cancelOrder();
                popupWindow.dismiss();
            }
        });

        View cancelButton = popupWindowView.findViewById(R.id.tv_product_pop_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        //设置阴影透明
        setWindowAlpha(0.5f);
        // The background is dimmed to half alpha before showing; the dismiss listener puts it back
        // to 1.0 however the popup closes.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        // Anchored to the content layout and centered on screen; the anchor only supplies the
        // window token.
        popupWindow.showAtLocation(contentLayout, Gravity.CENTER, 0, 0);
    }


    /**
     * 删除订单
     */
    private void showDeleteDialog() {
        // Same popup pattern as the cancel dialog, but with the delete layout and a confirm action
        // that sends the delete request.
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //得到宽度
        final int width = mWindowManager.getDefaultDisplay().getWidth();

        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupWindowView = inflater.inflate(R.layout.popupwindow_delete_tip_policy, null);
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //为控件设置单击事件
        View inputButton = popupWindowView.findViewById(R.id.tv_product_pop_confirm);
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder();
                popupWindow.dismiss();
            }
        });

        View cancelButton = popupWindowView.findViewById(R.id.tv_product_pop_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        //设置阴影透明
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        popupWindow.showAtLocation(contentLayout, Gravity.CENTER, 0, 0);
    }


    /**
     * Popup for orders with both manual underwriting results: the confirm view opens the type=2
     * result page and the cancel view opens the type=1 page, matching the pages onClick opens when
     * only one flag is set.
     */
    private void showManualResultDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = inflater.inflate(R.layout.popupwindow_jieguo, null);
        popupWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //为控件设置单击事件
        View inputButton = popupWindowView.findViewById(R.id.tv_product_pop_confirm);
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page before dismissing; the explicit alpha reset repeats what the
                // dismiss listener also does.
                BrowserParamEntity baseUrl = new BrowserParamEntity();
                baseUrl.setUrl(AppConstants.UNDERWRITING_BASE_URL + orderDetail.getGoodsCode()
                        + "/manualUnderwritting/result?orderCode=" + orderDetail.getOrderCode() + "&type=2&" + signParams);
                baseUrl.setTitle("人工核保结论");
                BrowserActivity.start2(OrderDetailArkActivity.this, baseUrl);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        View cancelButton = popupWindowView.findViewById(R.id.tv_product_pop_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity baseUrl = new BrowserParamEntity();
                baseUrl.setUrl(AppConstants.UNDERWRITING_BASE_URL + orderDetail.getGoodsCode()
                        + "/manualUnderwritting/result?orderCode=" + orderDetail.getOrderCode() + "&type=1&" + signParams);
                baseUrl.setTitle("人工核保结论");
                BrowserActivity.start2(OrderDetailArkActivity.this, baseUrl);
                popupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        //设置阴影透明
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

        // Shown over the content layout with the same dimming and dismiss handling as the other
        // two popups.
        popupWindow.showAtLocation(contentLayout, Gravity.CENTER, 0, 0);

    }

    /**
     * 获取签名参数
     */
    private void loadSignParams() {
        // Fetches the signature parameters that later URLs append after "&". Failures and rejected
        // answers leave signParams as it was, which is null until the first success.
        AgentApi.signProduct(new ResponseCallback<SimpleJsonArkEntity<PolicySignArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicySignArkEntity> entity) {
                if (entity == null || entity.getData() == null || !entity.getCode().equals("0000")) {
                    return;
                }
                // The parameters arrive in the url field of the answer and are stored as is.
                signParams = entity.getData().getUrl();
            }
        });
    }

    /**
     * 取消订单接口
     */
    public void cancelOrder() {
        // Sends the cancel as an HTTP DELETE with an empty form body to the cancel path plus this
        // order's id, carrying the session token, a fixed login type and the device id as headers.
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        FormBody cacheControl = new FormBody.Builder().build();
        String url = ApiUrls.prefixBaseUrl("/front/api/insurance/orders/cancel/") + orderEntity.getInsnailOrderId();
        Request.Builder builder = new Request.Builder().url(url).delete(cacheControl);
        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        Request request = builder.build();

        // OkHttp runs these callbacks off the UI thread, so every view or toast work below is
        // posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
                showFailureToast();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("abcdefg", "成功onResponse: " + response.body().toString());
                // Closes the response and, on an HTTP success code, waits one second before the
                // result is shown; a non-success code means cancel failed.
                final boolean success = closeAndPause(response);
                OrderDetailArkActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            showToast("取消失败，请稍后重试");
                            return;
                        }
                        showToast("订单已取消");
                        // On success, tells listeners of the order refresh action to reload, then
                        // reloads this detail so the status and buttons follow the new state.
                        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
                        Intent intent = new Intent("com.velvavex.agent.REFRESH_BROADCAST_ORDER");
                        instance.sendBroadcast(intent);
                        loadOrderDetail();
                    }
                });

            }

        });
    }


    /**
     * Posts the network error toast to the UI thread, since the OkHttp failure callbacks that call
     * it run on a background thread.
     */
    private void showFailureToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Closes a cancel or delete answer. When the server took it, this waits one second on the
     * calling background thread, not the UI thread, before the result is shown. Returns whether
     * the server took it.
     */
    private boolean closeAndPause(Response response) {
        response.close();
        if (!response.isSuccessful()) {
            return false;
        }
        try {
            // An interrupt cuts the pause short but still returns true, because the answer has
            // already been judged a success.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 删除订单接口
     */
    public void deleteOrder() {

        // Same request shape as cancelOrder, aimed at the delete path for this order's id.
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        FormBody cacheControl = new FormBody.Builder().build();
        String url = ApiUrls.prefixBaseUrl("/front/api/insurance/orders/delete/") + orderEntity.getInsnailOrderId();
        Request.Builder builder = new Request.Builder().url(url).delete(cacheControl);
        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
                showFailureToast();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("abcdefg", "成功onResponse: " + response.body().toString());
                // The response is closed and judged the same way as a cancel.
                final boolean success = closeAndPause(response);
                OrderDetailArkActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            showToast("删除失败，请稍后重试");
                            return;
                        }
                        showToast("订单已删除");
                        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
                        Intent intent = new Intent("com.velvavex.agent.REFRESH_BROADCAST_ORDER");
                        instance.sendBroadcast(intent);
                        // A deleted order has no detail left to show, so the screen closes after
                        // broadcasting the refresh instead of reloading.
                        finish();
                    }
                });

            }

        });
    }


    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Dims or restores the whole activity window by setting its alpha; the popups use 0.5
        // while open and 1.0 when they close.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
