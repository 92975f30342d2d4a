/*
 * Shows one registration order's service detail and lets the user pay, repay, open a consult chat
 * or open web pages from it. onCreate resolves the order id, type and level from the launch
 * intent's record, falling back to values kept in AppPreferences. It then binds views and starts
 * two AgentApi requests: loadServiceDetail fills the screen and replaces serviceDetail, and
 * loadBaseInfo stores levelId for the plan link. onClick branches on the loaded pay status, and
 * payments go out through requestPayment to WeChatShare. A result code that arrives in onNewIntent
 * is handled by handlePayResult, and onStop runs a background check that may show a warning toast.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BaseInfoArkEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.PayReqArkEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.ServiceDetailArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.AntiHijackingUtil;

import java.math.BigDecimal;

import org.apache.http.Header;

/**
 * Implements OnClickListener itself, so one onClick serves the pay button, the status text, the
 * complaint row and, once the service is published, the status row.
 */
public class ServiceDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Starts as a placeholder holding only the order sn set in onCreate. It is replaced by the
     * server copy when loadServiceDetail succeeds, and onClick reads the pay status from whichever
     * object is current.
     */
    private ServiceDetailArkEntity serviceDetail;
    /**
     * Not null after onCreate: a missing intent record is replaced by a new one whose id comes
     * from AppPreferences.
     */
    private RegistrationRecordEntity registrationRecord;
    /**
     * Order type from the record or from the stored order type. It stays 0 when the record carries
     * a null type or level, and handlePayResult opens a chat only for 0 or 1.
     */
    private int registrationType;
    /**
     * Set by loadBaseInfo. It is 0 until that response arrives and is appended to the plan URL in
     * onClick.
     */
    private int levelId;
    /**
     * Numeric rank kept as text; handlePayResult parses it and names ranks 1, 2 and 3.
     */
    private String levelRank;
    /**
     * The record goes in under the key "entity", which onCreate reads back with getSerializable,
     * so the entity has to be Serializable.
     */
    public static void start(Context context, RegistrationRecordEntity registrationRecordEntity){
        Intent intent=new Intent(context,ServiceDetailArkActivity.class);
        intent.putExtra("entity",registrationRecordEntity);
        context.startActivity(intent);
    }
    /** Same as start: the orders and consult lists open the record under this name. */
    public static void start11(Context context, RegistrationRecordEntity registrationRecordEntity){
        start(context, registrationRecordEntity);
    }
    private String orderId;
    private TextView btnPay;
    private ImageView ivHead,headIv;
    private TextView levelRankTv,nicknameTv,statusTv,serviceStatusTv,consultStatusTv, registrationIdTv, payTimeTv,allPayTv, realPayTv;
    private TextView delTimeTv,delReasonTv;
    private LinearLayout llStatus,llComplaint,llDelReason;
    private TextView payTimeLabelTv,serviceLabelTv;
    private ImageView ivIcon;
    private RelativeLayout rlDelReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.servgetdetails_layout);
        Bundle bundle = getIntent().getExtras();
        // A missing "entity" key gives null here, and the branches below then fall back to the
        // stored order id, type and level.
        RegistrationRecordEntity record = (RegistrationRecordEntity) bundle.getSerializable("entity");
        registrationRecord=record;
        if (registrationRecord!=null){
            // An id from the record is saved as the current order id, so a later launch whose
            // record lacks an id can reuse it.
            if (registrationRecord.getId()!=null){
                serviceDetail=new ServiceDetailArkEntity();
                serviceDetail.setRegisterOrderSn(registrationRecord.getId());
                Log.d("abcdef", "onCreate1: "+registrationRecord.getId());
                AppPreferences.getInstance().setOrderId(registrationRecord.getId());
            }else {
                serviceDetail=new ServiceDetailArkEntity();
                serviceDetail.setRegisterOrderSn(AppPreferences.getInstance().getOrderId());
                // The stored id is also copied back into the record, because loadServiceDetail and
                // the pay requests read registrationRecord.getId().
                registrationRecord.setId(AppPreferences.getInstance().getOrderId());
                Log.d("abcdef", "onCreate2: "+AppPreferences.getInstance().getOrderId());
            }
        }else {
            serviceDetail=new ServiceDetailArkEntity();
            serviceDetail.setRegisterOrderSn(AppPreferences.getInstance().getOrderId());
            Log.d("abcdef", "onCreate2: "+AppPreferences.getInstance().getOrderId());
        }
        if (registrationRecord!=null){
            // Type and level are kept only as a pair: if either is null, neither the fields nor
            // the stored values change.
            if (registrationRecord.getType()!=null&&registrationRecord.getLevelrank()!=null) {
                registrationType =registrationRecord.getType();
                Log.d("abcdef", "onCreate:mType-- "+registrationType);
                levelRank = registrationRecord.getLevelrank();
                AppPreferences.getInstance().setOrderType(registrationType+"");
                AppPreferences.getInstance().setLevel(levelRank);
            }
        }else {
            registrationRecord=new RegistrationRecordEntity();
            // parseInt requires the stored order type to be a decimal integer string.
            registrationType =Integer.parseInt(AppPreferences.getInstance().getOrderType());
            levelRank = AppPreferences.getInstance().getLevel();
            registrationRecord.setId(AppPreferences.getInstance().getOrderId());
        }


        // Views must be bound before the two loads, because the detail callback writes straight
        // into them.
        initTitleBar();
        initListeners();
        initViews();
        loadServiceDetail();
        loadBaseInfo();
    }

    private void initTitleBar() {
        setTitleText("服务详情");
        setLeftButton(R.drawable.ic_title_back_state,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initListeners() {
    }

    /**
     * Only the pay button, complaint row and status text get listeners here; llStatus gets its
     * listener in loadServiceDetail, and only for service status 4.
     */
    private void initViews() {
        btnPay= (TextView) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);


        ivHead=(ImageView) findViewById(R.id.iv_head);
        headIv= (ImageView) findViewById(R.id.head_iv);
        levelRankTv= (TextView) findViewById(R.id.levelrank_tv);
        nicknameTv= (TextView) findViewById(R.id.nickname_tv);
        statusTv= (TextView) findViewById(R.id.status_tv);
        serviceStatusTv= (TextView) findViewById(R.id.servicestatus_tv);
        consultStatusTv= (TextView) findViewById(R.id.servicestatus);
        registrationIdTv= (TextView) findViewById(R.id.registrationId_tv);
        payTimeTv= (TextView) findViewById(R.id.paytime_tv);
        allPayTv= (TextView) findViewById(R.id.allpay_tv);
        realPayTv= (TextView) findViewById(R.id.realpay_tv);
        delTimeTv= (TextView) findViewById(R.id.del_time);
        delReasonTv= (TextView) findViewById(R.id.del_reason);
        llStatus= (LinearLayout) findViewById(R.id.ll_status);
        llComplaint= (LinearLayout) findViewById(R.id.ll_tousu);
        payTimeLabelTv=(TextView)findViewById(R.id.pay_time);
        llDelReason=(LinearLayout)findViewById(R.id.del_ll);
        serviceLabelTv=(TextView)findViewById(R.id.tv_fuwu);
        ivIcon=(ImageView)findViewById(R.id.iv_icon);
        rlDelReason=(RelativeLayout)findViewById(R.id.rl_del_reason);
        llComplaint.setOnClickListener(this);
        statusTv.setOnClickListener(this);
    }
/**
 * 加载基本信息
 * */
protected void loadBaseInfo(){
    // Only levelId is taken from the response. A failure or a code other than "0000" leaves it at
    // 0.
    AgentApi.getOrderBaseInfo(new ResponseCallback<SimpleJsonArkEntity<BaseInfoArkEntity>>() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<BaseInfoArkEntity> response) {
            if (response.getCode().equals("0000") && response.getData() != null) {
                BaseInfoArkEntity entity=response.getData();
                levelId=entity.getLevelId();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, String errorResponse) {
        }
    });
}


    private void loadServiceDetail() {
        // Queried by the record id, which onCreate has filled either from the intent or from
        // AppPreferences.
        AgentApi.getServiceDetail(registrationRecord.getId(),new ResponseCallback<SimpleJsonArkEntity<ServiceDetailArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ServiceDetailArkEntity> response) {
                // "0000" is the success code. Any other code, or no data, leaves the layout as
                // inflated.
                if (response.getCode().equals("0000") && response.getData() != null) {
                    serviceDetail=response.getData();
                    serviceDetail.getConsultOrderDiscountAmount();
                    serviceDetail.getOrderAddTime();
                    // Server level types map to rank labels. Only 3, 4 and 6 also change the head
                    // background, and an unlisted type leaves the label as inflated.
                    if (serviceDetail.getServerLevelType()!=null){
                        if (serviceDetail.getServerLevelType()==3){
                            levelRankTv.setText("初级经纪人");
                            ivHead.setBackgroundResource(R.drawable.chat_icon_head_chuji);
                        }else if (serviceDetail.getServerLevelType()==4){
                            levelRankTv.setText("中级经纪人");
                            ivHead.setBackgroundResource(R.drawable.chat_icon_head_zhongji);
                        }else if (serviceDetail.getServerLevelType()==5){
                            levelRankTv.setText("高级经纪人");
                        }else if (serviceDetail.getServerLevelType()==6){
                            levelRankTv.setText("资深经纪人");
                            ivHead.setBackgroundResource(R.drawable.chat_icon_head_zishen);
                        }else if (serviceDetail.getServerLevelType()==2){
                            levelRankTv.setText("专属经纪人");
                        }else if (serviceDetail.getServerLevelType()==1){
                            levelRankTv.setText("保险咨询体验");
                        }
                    }
                    /**
                     * 实付
                     * */
                    if (serviceDetail.getConsultOrderPaidAmount()!=null){
                        // Amounts arrive in cents. A paid amount of 12345 becomes BigDecimal
                        // 12345, which divides by 100 to 123.45 and shows as ￥123.45. An amount of
                        // 1000 gives ￥10, because the quotient keeps scale 0. Dividing an integer
                        // by 100 always terminates, so divide without a scale does not throw.
                        long longPaymentAmount = Long.valueOf(serviceDetail.getConsultOrderPaidAmount().intValue()).longValue();
                        realPayTv.setText("￥"+BigDecimal.valueOf(longPaymentAmount).divide(new BigDecimal(100)).toString());
                    }
                    /**
                     * 服务状态
                     * */
                    if (serviceDetail.getServiceStatus()!=null){
                        // Status 4 is the only case that makes llStatus clickable, since initViews
                        // does not register it. The plan page it opens is therefore reachable only
                        // for published services.
                        if (serviceDetail.getServiceStatus()==4){
                            llStatus.setOnClickListener(ServiceDetailArkActivity.this);
                            serviceStatusTv.setText("已发布");
                            serviceStatusTv.setTextColor(Color.parseColor("#FF8C00"));
                            ivIcon.setVisibility(View.VISIBLE);
                        }else {
                            serviceStatusTv.setText("未发布");
                            serviceStatusTv.setTextColor(Color.parseColor("#999999"));
                            ivIcon.setVisibility(View.GONE);
                        }
                    }else {
                        // A null status hides the status text altogether rather than showing
                        // either label.
                        serviceStatusTv.setVisibility(View.GONE);
                    }
                    /**
                     * 订单状态
                     * */
                    if (serviceDetail.getConsultOrderStatus()!=null){
                        if (serviceDetail.getConsultOrderStatus()==0){
                            consultStatusTv.setText("未生效");
                        }else if (serviceDetail.getConsultOrderStatus()==1){
                            consultStatusTv.setText("已生效");
                        }else if (serviceDetail.getConsultOrderStatus()==2){
                            consultStatusTv.setText("作废审核中");
                        }else if (serviceDetail.getConsultOrderStatus()==3){
                            consultStatusTv.setText("已作废");
                        }else if (serviceDetail.getConsultOrderStatus()==4){
                            consultStatusTv.setText("已结束");
                        }
                    }

                    // This block runs after the consult status block, so pay status 0 or 3
                    // overwrites that label. For example, consult status 1 with pay status 0 shows
                    // 待支付 under the label 订单状态.
                    if (serviceDetail.getPayStatus()!=null){
                        if (serviceDetail.getPayStatus()==0){
                            consultStatusTv.setText("待支付");
                            serviceLabelTv.setText("订单状态");
                        }else if (serviceDetail.getPayStatus()==3){
                            consultStatusTv.setText("已取消");
                            serviceLabelTv.setText("订单状态");
                            // The toast fires on every successful load of an order with pay status
                            // 3.
                            showToast("订单已失效，请重新支付");
                        }
                    }
                    /**
                     * 订单编号
                     * */
                    if (serviceDetail.getRegisterOrderSn()!=null){
                        registrationIdTv.setText(serviceDetail.getRegisterOrderSn());
                    }


                    // Set on each successful load regardless of status; a click on this text
                    // always opens the consult page.
                    statusTv.setText("重新选择");
                    statusTv.setTextColor(Color.parseColor("#999999"));

                    /**
                     * 查看投诉进度
                     * */
                    if (serviceDetail.getPayStatus()!=null){
                        if (serviceDetail.getPayStatus()==1){
                            llComplaint.setVisibility(View.GONE);
                            llStatus.setVisibility(View.GONE);
                        }else if (serviceDetail.getPayStatus()==2){
                            llComplaint.setVisibility(View.VISIBLE);
                            llStatus.setVisibility(View.VISIBLE);
                        }else if (serviceDetail.getPayStatus()==3){
                            llComplaint.setVisibility(View.GONE);
                            llStatus.setVisibility(View.GONE);
                        }
                    }


                    /**
                     * 订单金额
                     * */

                    if (serviceDetail.getConsultOrderAmount()!=null){
                        long longPaymentAmount = Long.valueOf(serviceDetail.getConsultOrderAmount().intValue()).longValue();
                        allPayTv.setText("￥"+BigDecimal.valueOf(longPaymentAmount).divide(new BigDecimal(100)).toString());
                    }

                    /**
                     * 支付时间
                     * */
                    if (Integer.valueOf(0).equals(serviceDetail.getPayStatus())){
                        btnPay.setText("立即支付");
                        payTimeLabelTv.setText("创建时间");
                        if (serviceDetail.getOrderAddTime()!=null){
                            payTimeTv.setText(serviceDetail.getOrderAddTime());
                        }
                    }else if (Integer.valueOf(3).equals(serviceDetail.getPayStatus())){
                        btnPay.setText("重新支付");
                        payTimeLabelTv.setText("创建时间");
                        if (serviceDetail.getOrderAddTime()!=null){
                            payTimeTv.setText(serviceDetail.getOrderAddTime());
                        }
                    }else if (Integer.valueOf(5).equals(serviceDetail.getPayStatus())){
                        btnPay.setText("重新选择");
                        payTimeLabelTv.setText("支付时间");
                        if (serviceDetail.getOrderPaidTime()!=null){
                            payTimeTv.setText(serviceDetail.getOrderPaidTime());
                        }
                    }else if (Integer.valueOf(2).equals(serviceDetail.getPayStatus())||Integer.valueOf(4).equals(serviceDetail.getPayStatus())||Integer.valueOf(6).equals(serviceDetail.getPayStatus())){
                        Log.d("abcdef", "initData:立即咨询 ");
                        btnPay.setText("立即咨询");
                        payTimeLabelTv.setText("支付时间");
                        if (serviceDetail.getOrderPaidTime()!=null){
                            payTimeTv.setText(serviceDetail.getOrderPaidTime());
                        }
                    }
                    // The void reason row shows only for consult status 3. A null consult status
                    // leaves the row as inflated.
                    if (serviceDetail.getConsultOrderStatus()!=null){
                        if (serviceDetail.getConsultOrderStatus()==3){
                            llDelReason.setVisibility(View.VISIBLE);
                            /**
                             * 作废原因
                             * */
                            if (serviceDetail.getAbandonedReason()!=null){
                                delReasonTv.setText(serviceDetail.getAbandonedReason());
                            }
                            /**
                             * 作废时间
                             * */
                            if (serviceDetail.getAbandonedTime()!=null){
                                delTimeTv.setText(serviceDetail.getAbandonedTime());
                            }
                        }else {
                            llDelReason.setVisibility(View.GONE);
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }
    protected void requestPayment(String accountId) {
        // Callers in onClick pass the registration id here. A "0000" reply with data hands the pay
        // request to WeChatShare, any other code shows the server's message, and a network failure
        // shows a load-failure toast.
        AgentApi.repayByPayType(accountId, new ResponseCallback<SimpleJsonArkEntity<PayReqArkEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PayReqArkEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    // 继续支付
                    PayReqArkEntity data = response.getData();
                    // No pay outcome is handled in this callback; this activity reacts to a pay
                    // result only through onNewIntent.
                    WeChatShare.getInstance().sendPayReqArk(data);
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each case builds its own parameter entity and starts another
        // screen.
        switch (view.getId()) {
            case R.id.btn_pay:
                // The null check comes first because == 0 on an Integer unboxes it. Before
                // loadServiceDetail succeeds, this reads the placeholder from onCreate. Pay status
                // 1 and unlisted values do nothing.
                if (serviceDetail.getPayStatus()==null){
                    break;
                }
                if (serviceDetail.getPayStatus()==0){
                    requestPayment(registrationRecord.getId());
                }else if (serviceDetail.getPayStatus()==2||serviceDetail.getPayStatus()==4||serviceDetail.getPayStatus()==6){
                    Log.d("abcdef", "onClick: 咨询");
                    // Statuses 2, 4 and 6 open a chat with a type-0 consult entity, skip type 1,
                    // entrance type 2 and an empty entrance product name.
                    ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                    chatUserConsultListEntity.setType(0);

                    ChatParamEntity chatParamEntity = new ChatParamEntity();
                    chatParamEntity.setSkipType(1);
                    chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
                    chatParamEntity.setUserEntranceType(2);
                    chatParamEntity.setEntranceProductName("");
                    ChatArkActivity.start(this,chatParamEntity);
                }else if (serviceDetail.getPayStatus()==3){
                    //二次支付
                    Log.d("abcdef", "onClick: 二次支付");
                    requestPayment(registrationRecord.getId());
                }else if (serviceDetail.getPayStatus()==5){
                    // Pay status 5 goes to the same consult page that the status text opens.
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
                    browserParamEntity.setTitle("保险咨询");
                    browserParamEntity.setOpenFastClose(true);
                    BrowserActivity.start2(this, browserParamEntity);
                }
                break;
            case R.id.status_tv:
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
                browserParamEntity.setTitle("保险咨询");
                browserParamEntity.setOpenFastClose(true);
                BrowserActivity.start2(this, browserParamEntity);
                break;
            case R.id.ll_status:
                BrowserParamEntity starInsurancePlanParamEntity = new BrowserParamEntity();
                // levelId is appended as it is, so a click before loadBaseInfo returns builds a
                // URL ending in 0.
                starInsurancePlanParamEntity.setUrl(AppConstants.MY_PLAN_URL+levelId);
                starInsurancePlanParamEntity.setTitle("我的方案");
                starInsurancePlanParamEntity.setOpenFastClose(true);
                BrowserActivity.start2(this, starInsurancePlanParamEntity);

                break;
            case R.id.ll_tousu:
                // The complaint row is made visible by loadServiceDetail only for pay status 2.
                ComplaintArkActivity.launch(this);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -9999 marks a missing extra. Any other value, including unlisted codes, goes to
        // handlePayResult.
        int code = intent.getExtras().getInt("wx_pay_error_code", -9999);
        if (code != -9999) {
            handlePayResult(code);
        }
    }

    // code is a WeChat pay result code: 0 is success, -1 to -5 are failures
    private void handlePayResult(int code) {
        // Codes other than 0 and -1 to -5 match no case and show nothing.
        switch (code) {
            case 0:
                showToast("支付成功");
                // A chat opens after success only for types 0 and 1, but the activity finishes on
                // code 0 either way.
                if (registrationType==0||registrationType==1){
                    ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                    // Type 0 names the chat from levelRank 1 to 3. Any other rank, or a null rank
                    // (as when the record had no type), leaves the name unset. parseInt needs
                    // levelRank to be numeric.
                    if (registrationType ==0 && levelRank != null) {
                        if (1== Integer.parseInt(levelRank)){
                            chatUserConsultListEntity.setName("初级经纪人");
                        }else if (2== Integer.parseInt(levelRank)){
                            chatUserConsultListEntity.setName("中级经纪人");
                        }else if (3== Integer.parseInt(levelRank)){
                            chatUserConsultListEntity.setName("高级经纪人");
                        }

                    } else if (registrationType ==1) {
                        chatUserConsultListEntity.setName("资深经纪人");
                    }
                    chatUserConsultListEntity.setRegType(registrationType);
                    ChatParamEntity chatParamEntity = new ChatParamEntity();
                    // Skip type 2 is used here, while the pay button's consult path uses 1.
                    chatParamEntity.setSkipType(2);
                    chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
                    ChatArkActivity.start(this,chatParamEntity);
                }
                // finish runs after ChatArkActivity.start, so this screen closes behind the chat.
                finish();
                break;
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
                showToast("支付失败");
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The checks run off the main thread on every onStop. The toast appears only when
        // foreground is not allowed, the home screen is not on top and the keyguard is not locked.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isForeground = AntiHijackingUtil.isForegroundAllowed(getApplicationContext());
                boolean isHomeOnTop = AntiHijackingUtil.isHomeOnTop(getApplicationContext());
                boolean isKeyguardLocked = AntiHijackingUtil.isKeyguardLocked(getApplicationContext());
                if (!isForeground && !isHomeOnTop && !isKeyguardLocked) {
                    // The toast is shown on the main thread, so this thread ends after the checks.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "示例公司提示：当前离开页面为敏感信息页面，请确认是否为本人操作。如本人操作，请忽略该提醒。", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        t.start();
    }

}
