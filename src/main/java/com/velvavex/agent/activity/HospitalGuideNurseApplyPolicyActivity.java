/*
 * Collects an insurance after-sales assistance request (change, claim, surrender, or paper
 * policy/invoice) and submits it. The policy's fields come from one of three places: loaded by
 * policyId when opened from a policy detail, copied from a policy picked in the list screen, or
 * typed in by hand. On submit, the product name is first checked against the server through
 * checkPolicyProduct. Only a matching product lets collectAndSubmit validate the form and send it
 * through submitApplyRequest. A shared formWatcher keeps the submit button enabled only while the
 * required fields are non-empty. The clearOnResume flag wipes the form when the user comes back
 * after a submission.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductSearchAdapter3;
import com.velvavex.agent.entity.GuideNurseApplyParamEntity;
import com.velvavex.agent.entity.GuideNurseApplyRespParamEntity;
import com.velvavex.agent.entity.HospitalGuideNursePolicyListEntity;
import com.velvavex.agent.entity.MatchProductEntity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.ValidateUtil;
import com.velvavex.agent.view.ConfirmDialogAlt;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HospitalGuideNurseApplyPolicyActivity extends BaseFragmentActivity implements View.OnClickListener{
    //类型：0-变更协助，2-理赔协助，3-退保协助，5-取保单/发票协助
    private int applyType;
    //搜索弹出层
    private View searchLayout;
    private View topLayout;
    private View scrollView;
    private ListView listView;
    /**
     * Backs the search ListView. It is replaced by the server list on each non-empty search
     * result, so item clicks must index this field and not a saved copy.
     */
    private List<MatchProductEntity> matchProducts;
    private ProductSearchAdapter3 productAdapter;
    private EditText searchEdit;
    private View deleteSearchView;
    private TextView productNameView;
    private TextView titleText;

    private EditText contactAddressEdit;
    private View contactAddressLayout;
    private EditText emailEdit;
    private View emailLayout;
    private View hintLayout;

    /**
     * Default for the "type" extra, so a launch without it behaves as a change-information
     * request.
     */
    public static final int TYPE_CHANGE_INFO = 0;

    /**
     * Value of the "fromWhere" extra that makes onCreate load and lock the policy fields by
     * policyId.
     */
    public static final int FROM_POLICY_DETAIL = 1;

    /**
     * The only request code this screen uses. onActivityResult treats any OK result with data as a
     * policy choice from the list screen.
     */
    private static final int REQUEST_CODE_POLICY_LIST = 1;

    /**
     * Launches a request without a policy id. Any sourceFrom other than FROM_POLICY_DETAIL opens
     * the manual-entry path with the verification code required.
     */
    public static void start(Context context, int applyType, int sourceFrom){
        Intent intent = new Intent(context, HospitalGuideNurseApplyPolicyActivity.class);
        intent.putExtra("type", applyType);
        intent.putExtra("fromWhere", sourceFrom);
        context.startActivity(intent);
    }

    /**
     * Launches with a policy id. Pass FROM_POLICY_DETAIL as sourceFrom so that onCreate actually
     * loads this id, because the other sources ignore it.
     */
    public static void startWithPolicyId(Context context, int applyType, int sourceFrom, String policyId){
        Intent intent = new Intent(context, HospitalGuideNurseApplyPolicyActivity.class);
        intent.putExtra("type", applyType);
        intent.putExtra("fromWhere", sourceFrom);
        intent.putExtra("policyId", policyId);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_guide_nurse_apply_policy);
        // Extras are read before initViews, because initViews branches on applyType to show the
        // type-specific layouts.
        applyType = getIntent().getIntExtra("type", TYPE_CHANGE_INFO);
        sourceFrom =getIntent().getIntExtra("fromWhere", -1);
        policyId = getIntent().getStringExtra("policyId");
        actionBar.hide();
        initViews();
        updateTitle();
        // initProductAdapter must run after initViews, which assigns listView.
        initProductAdapter();
        // Fields are filled and locked from the server using policyId.
        // Otherwise the phone is typed in, so a verification code is required from the start.
        if(sourceFrom == FROM_POLICY_DETAIL){
            changePhoneView.setVisibility(View.VISIBLE);
            addPolicyView.setVisibility(View.GONE);
            loadPolicyDetail();
        }else {
            verificationCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set after a submission hands off to another screen. The next onResume then empties and
     * re-enables the form so a second request starts blank.
     */
    private boolean clearOnResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        if(clearOnResume){
            // policyNoText is cleared first. It is a plain TextView with no watcher, so the later
            // setText calls on the watched edits re-run formWatcher, which sees the empty policy
            // number and disables submit.
            policyNoText.setText("");
            productNameView.setText("");
            productNameView.setEnabled(true);
            holderNameEdit.setText("");
            holderNameEdit.setEnabled(true);
            insuredNameEdit.setText("");
            insuredNameEdit.setEnabled(true);
            phoneEdit.setText("");
            phoneEdit.setEnabled(true);
            contactWayEdit.setText("");
            contactWayEdit.setEnabled(true);
            contactAddressEdit.setText("");
            contactAddressEdit.setEnabled(true);
            inputDescEdit.setText("");
            inputDescEdit.setEnabled(true);
            verificationCodeEdit.setText("");
            verificationCodeEdit.setEnabled(true);
            emailEdit.setText("");
            clearOnResume = false;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the search layer is open, back closes it and restores the form instead of reaching
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)&&searchLayout.getVisibility()==View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The adapter starts on an empty list that searchProducts and the clear paths later replace
     * through updateData.
     */
    private void initProductAdapter(){
        matchProducts = new ArrayList<>();
        productAdapter = new ProductSearchAdapter3(this,matchProducts);
        listView.setAdapter(productAdapter);
    }
    /**
     * Titles follow the type codes in the applyType comment. Type 0 is TYPE_CHANGE_INFO, and any
     * other value keeps the layout's title.
     */
    private void updateTitle(){
        switch (applyType){
            case TYPE_CHANGE_INFO:
                titleText.setText("变更协助");
                break;
            case 2:
                titleText.setText("理赔协助");
                break;
            case 3:
                titleText.setText("退保协助");
                break;
            case 5:
                titleText.setText("取保单/发票协助");
                break;
            default:
                break;
        }
    }
private View changePhoneView;
    private View addPolicyView;

    /**
     * Holds the policy number that formWatcher checks and collectAndSubmit sends. It is filled by
     * setText from loaded or picked policies, and tapping it opens the policy list.
     */
    private TextView policyNoText ;
    /*保单号*/
    private EditText policyNoEdit;

    private View verificationCodeLayout;
    private Button verificationButton;
    private EditText verificationCodeEdit;
    private EditText inputDescEdit;
    private Button submitButton;

    /**
     * Binds every view and listener and shows the layout blocks for the current applyType. It
     * reads applyType, so it must run after the extras are read.
     */
    private void initViews(){
        verificationCodeLayout = findViewById(R.id.verification_code_layout);
        changePhoneView = findViewById(R.id.change_phone_button);
        changePhoneView.setOnClickListener(this);
        policyNoEdit =  (EditText)findViewById(R.id.policy_no);
        addPolicyView = findViewById(R.id.add_policy);
        addPolicyView.setOnClickListener(this);
        productNameView = (TextView) findViewById(R.id.product_name);
        holderNameEdit = (EditText) findViewById(R.id.policy_holder_name);
        insuredNameEdit = (EditText) findViewById(R.id.insurer_name);
        phoneEdit = (EditText) findViewById(R.id.phone);
        contactWayEdit = (EditText) findViewById(R.id.contact_way);
        contactWayLabel = (TextView) findViewById(R.id.contact_way_text);
        verificationCodeEdit = (EditText) findViewById(R.id.verification_code);
        verificationButton = (Button) findViewById(R.id.verification_code_button);
        verificationButton.setOnClickListener(this);
        inputDescEdit = (EditText) findViewById(R.id.input_desc);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        // One shared watcher re-checks all required fields whenever any of these edits changes.
        // That keeps the submit button's state tied to the whole form rather than to the one field
        // being typed.
        policyNoEdit.addTextChangedListener(formWatcher);
        holderNameEdit.addTextChangedListener(formWatcher);
        insuredNameEdit.addTextChangedListener(formWatcher);
        phoneEdit.addTextChangedListener(formWatcher);
        contactWayEdit.addTextChangedListener(formWatcher);

        contactAddressEdit = (EditText)findViewById(R.id.input_contact_address);
        contactAddressEdit.addTextChangedListener(formWatcher);


        contactWayLine = findViewById(R.id.contact_way_line);

        // Each edit gets its own underline view, which FocusLineListener colors while the edit has
        // focus.
        policyNoEdit.setOnFocusChangeListener(new FocusLineListener(findViewById(R.id.line1)));
        holderNameEdit.setOnFocusChangeListener(new FocusLineListener(findViewById(R.id.line3)));
        insuredNameEdit.setOnFocusChangeListener(new FocusLineListener(findViewById(R.id.line4)));
        phoneEdit.setOnFocusChangeListener(new FocusLineListener(findViewById(R.id.line5)));
        verificationCodeEdit.setOnFocusChangeListener(new FocusLineListener(findViewById(R.id.line6)));
        inputDescEdit.setOnFocusChangeListener(new FocusLineListener(findViewById(R.id.line7)));
        contactAddressEdit.setOnFocusChangeListener(new FocusLineListener(findViewById(R.id.line8)));
        contactWayEdit.setOnFocusChangeListener(new FocusLineListener(contactWayLine));

        emailEdit =  (EditText)findViewById(R.id.input_email);
        emailEdit.addTextChangedListener(formWatcher);
        emailEdit.setOnFocusChangeListener(new FocusLineListener(findViewById(R.id.line9)));
        contactAddressLayout = findViewById(R.id.contact_address_layout);
        emailLayout = findViewById(R.id.email_layout);
        hintLayout = findViewById(R.id.hint_layout);
        TextView phoneText = (TextView) findViewById(R.id.call_phone);
        SpannableString ss = new SpannableString("理赔过程中，如遇任何疑问，可拨打示例咨询公司客服热线 400-000-0000 ，示例咨询公司服务人员即可协助处理您遇到的理赔问题。");
        // Offsets 26 to 39 cover the hotline number with its leading space, which is colored as a
        // link. The text on both sides is gray.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ui_lib_common_indigo1)), 26, 39, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ui_lib_common_gray3)), 0, 26, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ui_lib_common_gray3)), 39, 66, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan below would not receive taps.
        phoneText.setMovementMethod(LinkMovementMethod.getInstance());
        // Only the number's range dials the hotline. SPAN_INCLUSIVE_EXCLUSIVE keeps the click area
        // to exactly that range.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PhoneInfoUtils.dialPhone("400-000-0000");
            }
        },26,39,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneText.setText(ss);


        View changeDescLayout = findViewById(R.id.change_desc_layout);
        TextView descView = (TextView)findViewById(R.id.desc);
        View serviceProcessLayout = findViewById(R.id.service_process_layout);
        TextView serviceProcessView = (TextView)findViewById(R.id.service_process2);

        View serviceProcessLayout2 = findViewById(R.id.service_process_layout2);


        // Claims (type 2) hide the address and show email and the hint, so formWatcher and
        // collectAndSubmit then require and check email instead of the address. Type 5 only
        // relabels the contact field as the recipient's contact. Every case also logs a page-view
        // event.
        switch (applyType){
            case TYPE_CHANGE_INFO:
                changeDescLayout.setVisibility(View.VISIBLE);
                descView.setText("变更描述");
                serviceProcessLayout.setVisibility(View.VISIBLE);
                serviceProcessView.setText("与您进行电话沟通，确认变更详情");
                MobclickAgent.onEvent(this,"pageview_InsPolicyService_InfoModifyPage");
                break;
            case 2:
                serviceProcessLayout2.setVisibility(View.VISIBLE);
                changeDescLayout.setVisibility(View.VISIBLE);
                descView.setText("理赔描述");
                inputDescEdit.setHint("填写范例：您好，宝宝因为骨折住院了，现在需要申请理赔。");
                contactAddressLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(this,"pageview_InsPolicyService_InsClaimPage");
                break;
            case 3:
                serviceProcessLayout.setVisibility(View.VISIBLE);
                serviceProcessView.setText("与您进行电话沟通，确认退保详情");
                MobclickAgent.onEvent(this,"pageview_InsPolicyService_PolicyCancelPage");
                break;
            case 5:
                serviceProcessLayout.setVisibility(View.VISIBLE);
                serviceProcessView.setText("与您进行电话沟通，确认纸质保单/发票详情");
                //收件人联系方式
                contactWayLabel.setText("收件人联系方式");
                MobclickAgent.onEvent(this,"pageview_InsPolicyService_PolicyInvoicePage");
                break;
        }
        //搜索部分
        searchLayout = findViewById(R.id.search_layout);
        scrollView = findViewById(R.id.scrollView);
        productNameView.setOnClickListener(this);
        findViewById(R.id.back_image).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_textview);
        topLayout = findViewById(R.id.top_layout);
        listView = (ListView) findViewById(R.id.listview);
        // Picking a suggestion copies only its name into the product field, then closes the search
        // layer and hides the keyboard.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchProductEntity entity = matchProducts.get(position);
                productNameView.setText(entity.getName());

                hideKeyboard(searchEdit);
                searchLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
            }
        });
        searchEdit = (EditText) findViewById(R.id.search_editText);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searching starts at two characters. For example, typing one character clears the
                // suggestions, and a second character sends the request.
                if (s.toString().length() >= 2) {
                    searchProducts(s.toString());
                } else {
                    matchProducts.clear();
                    productAdapter.updateData(matchProducts);
                }
                // The clear icon stays INVISIBLE rather than GONE, so the search box does not
                // shift when it appears.
                if (s.toString().length() > 0) {
                    deleteSearchView.setVisibility(View.VISIBLE);
                } else {
                    deleteSearchView.setVisibility(View.INVISIBLE);
                }
            }
        });
        deleteSearchView = findViewById(R.id.delete_search);
        deleteSearchView.setOnClickListener(this);
        findViewById(R.id.ok_textview).setOnClickListener(this);

        policyNoText = (TextView) findViewById(R.id.policy_no_textview);
        policyNoText.setOnClickListener(this);
        findViewById(R.id.policy_no_select_layout).setOnClickListener(this);
    }
    /**
     * Main-thread handler used only by the resend countdown. onDestroy removes its callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Asynchronous name lookup. Responses may arrive in any order, so a slower reply to an older
     * key can overwrite newer suggestions.
     */
    private void searchProducts(String key) {
        AgentApi.listRecommendProductNames(key, new ResponseCallback<SimpleJsonEntity<List<MatchProductEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<MatchProductEntity>> response) {
                // Only a non-empty list with status 1 replaces the suggestions. Empty results and
                // failures leave the previous list on screen.
                if (response != null && response.getList() != null && response.getList().size() > 0 && response.getStatus() == 1) {
                    if (response != null && response.getList() != null && response.getStatus() == 1) {
                        matchProducts = response.getList();
                        productAdapter.updateData(matchProducts);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {

            }
        });
    }

    /**
     * Seconds left before a code can be resent. It is reset to 60 on each start and when the
     * countdown ends.
     */
    private int countdownSeconds = 60;
    /**
     * 开始重发的倒计时
     */
    private void startResendCountdown() {
        // Each run lowers the counter by one and reposts itself one second later. Tracing from 60:
        // the first run shows 59, and the run that starts at 2 shows 1. The next run finds 1,
        // resets the counter to 60 and re-enables the button about 60 seconds after the start.
        Runnable countdownTask = new Runnable() {

            @Override
            public void run() {
                if (countdownSeconds > 1) {
                    countdownSeconds--;
                    verificationButton.setText(countdownSeconds + "秒后重发");
                    handler.postDelayed(this, 1000);
                    verificationButton.setEnabled(false);
                } else {
                    countdownSeconds = 60;
                    verificationButton.setEnabled(true);
                    verificationButton.setText("重发验证码");
                }
            }
        };

        // Drops any countdown still pending, so a second send restarts the count instead of
        // running two tasks that both decrement the shared counter.
        handler.removeCallbacksAndMessages(null);
        countdownSeconds = 60;
        handler.postDelayed(countdownTask, 1000);
    }
    private View contactWayLine;


    /**
     * Sends the code to the contact phone field, not the holder phone. It requires a network and
     * exactly 11 characters; for example, a 10-digit entry shows an error toast before any
     * request.
     */
    private void sendVerificationCode() {
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        String phone = contactWayEdit.getText().toString();
        if ("".equals(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        // Disabled before the request to block repeat taps. It is re-enabled on failure or a non-1
        // status, and the countdown takes over on success.
        verificationButton.setEnabled(false);
        AgentApi.sendAuthCode(phone, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1) {
                    showToast("验证码已发送");
                    startResendCountdown();
                } else {
                    verificationButton.setEnabled(true);
                    showToast("获取验证码失败，请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                dismissLoadingDialog();
                verificationButton.setEnabled(true);
                showToast(throwable.getMessage());
            }
        });
    }
    /**
     * 校验输入并提交申请
     */
    private void collectAndSubmit(){
        String verificationCode = verificationCodeEdit.getText().toString();
        if(verificationCodeLayout.getVisibility()==View.VISIBLE&& TextUtils.isEmpty(verificationCode)){
            showToast("请输入验证码");
            return;
        }
        String email = emailEdit.getText().toString();
         if(2 ==applyType&&!TextUtils.isEmpty(email)&&!ValidateUtil.isValidEmail(email)){
            showToast("邮箱地址不正确");
            return;
        }
        String productName = productNameView.getText().toString();
        String policyNo = policyNoText.getText().toString();
        String holderName = holderNameEdit.getText().toString();
        String insuredName = insuredNameEdit.getText().toString();
        String holderPhone = phoneEdit.getText().toString();

        String contactPhone = contactWayEdit.getText().toString();
        String desc = inputDescEdit.getText().toString();
        String contactAddress = contactAddressEdit.getText().toString();
        //校验通过，收集信息并提交
        GuideNurseApplyParamEntity applyEntity = new GuideNurseApplyParamEntity();
        applyEntity.setPolicyNum(policyNo);
        applyEntity.setProductName(productName);
        applyEntity.setHolderName(holderName);
        applyEntity.setInsuredName(insuredName);
        applyEntity.setHolderPhone(holderPhone);
        applyEntity.setContactPhone(contactPhone);
        // An empty auth code is sent when the code layout was hidden, meaning the phone came from
        // a loaded or picked policy.
        applyEntity.setAuthCode(verificationCode);
        applyEntity.setApplyDescribe(desc);
        applyEntity.setType(applyType);
        applyEntity.setContactAddress(contactAddress);
        applyEntity.setEmail(email);
        submitApplyRequest(applyEntity);

    }

    /**
     * 校验产品是否匹配，匹配才允许提交
     */
    private void checkPolicyProduct(String productName){
        AgentApi.checkRecommendName(productName, new ResponseCallback<SimpleJsonEntity<MatchProductEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<MatchProductEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    if(simpleJsonEntity.getResult()!=null){
                        //匹配到产品
                        collectAndSubmit();
                    }else {
                        showToast("请填写通过示例咨询公司投保的保单和产品");
                    }
                } else {
                    showToast("提交失败，请检查网络");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("提交失败，请检查网络");
            }
        });
    }
    /**
     * Read from the "policyId" extra and used only when sourceFrom is FROM_POLICY_DETAIL.
     */
    private String policyId;
    /**
     * 加载保单信息
     */
    private void loadPolicyDetail(){
        AgentApi.getGuideNurseApplyMsg(policyId,new ResponseCallback<SimpleJsonEntity<HospitalGuideNursePolicyListEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<HospitalGuideNursePolicyListEntity> simpleJsonEntity) {
                if(simpleJsonEntity!=null&&simpleJsonEntity.getResult()!=null){
                    if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                        HospitalGuideNursePolicyListEntity  data = simpleJsonEntity.getResult();
                        productNameView.setEnabled(false);
                        holderNameEdit.setEnabled(false);
                        insuredNameEdit.setEnabled(false);
                        phoneEdit.setEnabled(false);
                        contactWayEdit.setEnabled(false);
                        // The policy number is set before the watched edits, so formWatcher sees
                        // it when their setText calls fire.
                        policyNoText.setText(data.getPolicyNum());
                        productNameView.setText(data.getProductName());
                        holderNameEdit.setText(data.getHolderName());
                        insuredNameEdit.setText(data.getInsuredName());
                        phoneEdit.setText(data.getHolderPhone());
                        contactWayEdit.setText(data.getContactPhone());
                        contactAddressEdit.setText(data.getContactAddress());
                        inputDescEdit.setText(data.getApplyDescribe());
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }



    private EditText holderNameEdit;
    private EditText insuredNameEdit;
    private EditText phoneEdit;
    private EditText contactWayEdit;
    private TextView contactWayLabel;
    /**
     * 提交申请
     * @param applyEntity
     */
    private void submitApplyRequest(GuideNurseApplyParamEntity applyEntity){
        AgentApi.applyGuideNurse(applyEntity, new ResponseCallback<SimpleJsonEntity<GuideNurseApplyRespParamEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                showToast("提交失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<GuideNurseApplyRespParamEntity> response) {
                if (response != null && response.getResult()!=null&&response.getStatus() == 1) {
                    final GuideNurseApplyRespParamEntity result = response.getResult();
                    if (result.isSuccess()) {
                        // A missing id is passed as an empty string so the next screen never gets
                        // null.
                        PolicyServiceApplySubmitSuccessActivity.start(HospitalGuideNurseApplyPolicyActivity.this,TextUtils.isEmpty(result.getId())?"":result.getId(),applyType);
                        clearOnResume = true;
                    } else {
                        final ConfirmDialogAlt dialog = new ConfirmDialogAlt(HospitalGuideNurseApplyPolicyActivity.this);
                        dialog.setTitleText("提醒");
                        dialog.setMessageText(response.getMessage());
                        dialog.setLeftText("取消");
                        dialog.setRightText("查看详情");
                        dialog.showWithButtons(new View.OnClickListener[]{new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PolicyServiceApplyListEntity data = new PolicyServiceApplyListEntity();
                                data.setId(TextUtils.isEmpty(result.getId())?"":result.getId());
                                PolicyServiceDetailActivity1.start(HospitalGuideNurseApplyPolicyActivity.this,data);
                                clearOnResume = true;
                                dialog.dismiss();
                            }
                        }});
                    }
                }else {
                    // Status and result failures show the server's message when a response exists,
                    // and the network text otherwise.
                    showToast(response != null ? response.getMessage() : "提交失败，请检查网络");
                }
            }
        });
    }

    /**
     * Enables submit only when the policy number, holder and insured names, holder phone and
     * contact phone are all non-empty, plus email for claims (type 2) or the contact address for
     * the other types. The button's background switches color with its enabled state.
     */
    private TextWatcher formWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The policy number is read from policyNoText, which has no watcher of its own. The
            // button state is re-checked only when one of the watched edits changes.
            String policyNo = policyNoText.getText().toString();
            String holderName = holderNameEdit.getText().toString();
            String insuredName = insuredNameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String contactWay = contactWayEdit.getText().toString();
            String contractAddress = contactAddressEdit.getText().toString();
            String email = emailEdit.getText().toString();
            if(2 ==applyType){
                if(TextUtils.isEmpty(policyNo)||TextUtils.isEmpty(holderName)||TextUtils.isEmpty(insuredName)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(contactWay)||TextUtils.isEmpty(email)){
                    submitButton.setBackgroundResource(R.color.ui_lib_common_indigo2);
                    submitButton.setEnabled(false);
                }else {
                    submitButton.setBackgroundResource(R.color.ui_lib_common_indigo1);
                    submitButton.setEnabled(true);
                }
            }else {
                if(TextUtils.isEmpty(policyNo)||TextUtils.isEmpty(holderName)||TextUtils.isEmpty(insuredName)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(contactWay)||TextUtils.isEmpty(contractAddress)){
                    submitButton.setBackgroundResource(R.color.ui_lib_common_indigo2);
                    submitButton.setEnabled(false);
                }else {
                    submitButton.setBackgroundResource(R.color.ui_lib_common_indigo1);
                    submitButton.setEnabled(true);
                }
            }

        }
    };
    /**
     * Read from the "fromWhere" extra; -1 when absent, which selects the manual-entry path.
     */
    private int sourceFrom;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three policy-number controls open the policy list for a result, which
            // onActivityResult handles.
            case R.id.add_policy:
            case R.id.policy_no_select_layout:
            case R.id.policy_no_textview:
                //选择保单
                Intent intent = new Intent(this,HospitalGuideNursePolicyListActivity.class);
                startActivityForResult(intent,REQUEST_CODE_POLICY_LIST);
                break;
            case R.id.change_phone_button:
                // Changing the phone makes a new verification code necessary, so the code layout
                // is shown and the contact field is unlocked with its cursor placed at the end.
                verificationCodeLayout.setVisibility(View.VISIBLE);
                contactWayEdit.setEnabled(true);
                contactWayEdit.requestFocus();
                String phone = contactWayEdit.getText().toString();
                contactWayEdit.setSelection(phone.length());
                changePhoneView.setVisibility(View.GONE);
                break;
            case R.id.back_image:
                this.onBackPressed();
                break;
            case R.id.delete_search:
                searchEdit.setText("");
                break;
            // Confirming takes the raw search text as the product name even if no suggestion was
            // picked. The server check on submit decides whether it is accepted.
            case R.id.ok_textview:
                searchLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                productNameView.setText(searchEdit.getText().toString());
                hideKeyboard(searchEdit);
                break;
            case R.id.product_name:
                // Opens the search layer with no old suggestions or text. Clearing the text also
                // runs the search watcher, which hides the clear icon.
                matchProducts.clear();
                productAdapter.updateData(matchProducts);
                searchEdit.setText("");
                searchLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);

                toggleKeyboard();
                break;
            case R.id.verification_code_button:
                sendVerificationCode();
                break;
            case R.id.submit:
                // Submission always starts with the product-name check; collectAndSubmit runs only
                // from its success callback.
                checkPolicyProduct(productNameView.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Colors an edit's underline view indigo while it has focus and back to the line color when
     * focus leaves.
     */
    class FocusLineListener implements View.OnFocusChangeListener{
        private View lineView;
        private FocusLineListener(View lineView){
            this.lineView = lineView;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                lineView.setBackgroundResource(R.color.ui_lib_common_indigo1);
            }else {
                lineView.setBackgroundResource(R.color.ui_lib_line_bg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending countdown so it cannot update the button after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK&&data!=null) {
            HospitalGuideNursePolicyListEntity  data1 = (HospitalGuideNursePolicyListEntity) data.getSerializableExtra("entity");
            changePhoneView.setVisibility(View.VISIBLE);
            verificationCodeLayout.setVisibility(View.GONE);
            contactWayLine.setBackgroundResource(R.color.ui_lib_line_bg);
            productNameView.setEnabled(false);
            holderNameEdit.setEnabled(false);
            insuredNameEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            contactWayEdit.setEnabled(false);
            policyNoText.setText(data1.getPolicyNum());
            productNameView.setText(data1.getProductName());
            holderNameEdit.setText(data1.getHolderName());
            insuredNameEdit.setText(data1.getInsuredName());
            phoneEdit.setText(data1.getHolderPhone());
            contactWayEdit.setText(data1.getContactPhone());
            inputDescEdit.setText(data1.getApplyDescribe());
            contactAddressEdit.setText(data1.getContactAddress());
        }
    }
}
