/*
 * Collects the policyholder's name and phone plus answers to a server-supplied question form for a
 * configurable product, then passes everything to the order confirmation screen. onCreateView
 * reads the product from the arguments, initViews binds the views and pre-fills contact fields
 * from the login cache, and loadQuestions fetches the questions and builds a DynamicFormView
 * inside configContainer. The next button stays disabled until the questions have loaded and the
 * agreement box is ticked. onClick checks login, contact fields and the form, then builds an
 * InsuranceOrderEntity and a ConfigurableEntity inside the form's collectValues callback.
 */
package com.velvavex.agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ExplainActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.OnlineOrderActivity;
import com.velvavex.agent.activity.OrderConfirmActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ConfigurableEntity;
import com.velvavex.agent.entity.ExplosionEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.QuestionEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.DynamicFormView;
import com.velvavex.agent.util.StringUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 配置性产品填写资料的第一步
 */
public class OnlineOrderConfigFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = "OnlineOrderConfigFragment";

    /**
     * The entity is stored under "explosionEntity", the same key onCreateView reads it back with.
     */
    public static OnlineOrderConfigFragment newInstance(ExplosionEntity explosionEntity) {
        OnlineOrderConfigFragment fragment = new OnlineOrderConfigFragment();
        Bundle args = new Bundle();
        args.putSerializable("explosionEntity", explosionEntity);
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;
    private EditText policyHolderNameEdit;
    private EditText policyHolderPhoneEdit;
    private Button licenseButton;//购买须知按钮
    private Button nextButton;//下一步按钮
    private DynamicFormView questionHelper;
    private CheckBox agreementCheckBox;

    private ExplosionEntity explosionEntity;//产品信息

    private TextView priceText;
    private LinearLayout configContainer;//配置性产品额外的组件容器

    /**
     * Raw question definition from the server, copied unchanged into the order entity on submit.
     */
    private String questions;//问题内容

    private boolean phoneAutoFilled;
    /**
     * Help text from the question response, shown by the title bar's right button; stays null when
     * the server sends none.
     */
    private String description;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online_order_config, container, false);
        explosionEntity = (ExplosionEntity) getArguments().getSerializable("explosionEntity");

        initViews();
        loadQuestions();
        return rootView;
    }

    /**
     * Binds the views, pre-fills from the logged-in user and wires the agreement, notice and next
     * listeners.
     */
    private void initViews() {
        policyHolderNameEdit = (EditText) rootView.findViewById(R.id.policy_holder_name);
        policyHolderPhoneEdit = (EditText) rootView.findViewById(R.id.policy_holder_phone);

        if (LoginCache.getInstance().isLoggedIn()) {
            final LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
            if (!TextUtils.isEmpty(loginInfo.getName())) {
                //表单里的姓名与登录者姓名一致
                policyHolderNameEdit.setText(loginInfo.getName());
            }
            if (!TextUtils.isEmpty(loginInfo.getPhone())) {
                //表单里的电话号码与登录者电话号码一致
                phoneAutoFilled = true;
                // The masked number is displayed, but the watcher below compares lengths against
                // the unmasked phone.
                policyHolderPhoneEdit.setText(StringUtil.maskPhone(loginInfo.getPhone()));
                // The watcher is added after setText, so the pre-fill itself does not trigger it.
                policyHolderPhoneEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only the first edit after pre-fill is handled: the flag is cleared
                        // first, so the setText calls below re-enter afterTextChanged without
                        // acting again. With an 11-digit phone, deleting one character (length 10)
                        // clears the field, and typing one at the end (length 12) keeps only
                        // substring(11, 12), the new character. An edit that leaves the length at
                        // 11 keeps the edited text.
                        if (phoneAutoFilled) {
                            phoneAutoFilled = false;
                            //如果删除了字符，直接清空
                            if (s.length() < loginInfo.getPhone().length()) {
                                policyHolderPhoneEdit.setText("");
                            }
                            //如果在后面输入了字，保留后面的字
                            if (s.length() > loginInfo.getPhone().length()) {
                                policyHolderPhoneEdit.setText(s.toString().substring(loginInfo.getPhone().length(), s.length()));
                            }
                        }
                    }
                });
            }
        }

        //用户协议选中复选框，才能点击下一步
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.agreement_checkbox);
        // nextButton is assigned later in initViews, but this listener only runs on user
        // interaction after initViews has finished.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                nextButton.setEnabled(isChecked);
            }
        });

        licenseButton = (Button) rootView.findViewById(R.id.license_btn);
        licenseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a rule URL the purchase-notice button does nothing.
                if (explosionEntity == null || StringUtil.isBlank(explosionEntity.getRuleUrl())) {
                    return;
                }
                BrowserParamEntity browserParam = new BrowserParamEntity();
                browserParam.setUrl(explosionEntity.getRuleUrl());
                browserParam.setTitle("购买须知");
                BrowserActivity.start2(getActivity(), browserParam);
            }
        });

        priceText = (TextView) rootView.findViewById(R.id.price);
        // Only a positive amount is formatted; zero or negative shows "0".
        if (explosionEntity.getAmount() > 0) {
            priceText.setText(StringUtil.formatAmount(explosionEntity.getAmount()));
        } else {
            priceText.setText("0");
        }

        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        configContainer = (LinearLayout) rootView.findViewById(R.id.ll_config_container);
    }

    /**
     * Shows a progress dialog until the question request returns; questionHelper remains null
     * unless it succeeds.
     */
    private void loadQuestions() {
        showProgressDialog("正在加载...");
        AgentApi.getExplosionQuestions(explosionEntity.getId(),
                QuestionEntity.TYPE_BUY, new ResponseCallback<SimpleJsonEntity<QuestionEntity>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<QuestionEntity> responseBody) {
                        dismissProgressDialog();
                        // The fragment may already be detached when the response arrives, so the
                        // UI is not touched.
                        if (getActivity() == null) {
                            return;
                        }
                        if (responseBody == null || responseBody.getStatus() != 1) {
                            showToast("加载失败，请稍后重试");
                            return;
                        }
                        // Enables next only now, and only if the agreement box is already ticked.
                        nextButton.setEnabled(agreementCheckBox.isChecked());
                        questions = responseBody.getResult().getQuestions();
                        questionHelper = new DynamicFormView(OnlineOrderConfigFragment.this, responseBody.getResult().getQuestions());
                        // The help button in the activity's title bar routes its click back to
                        // onClick under title_right_btn. The cast requires the host activity to be
                        // OnlineOrderActivity.
                        if (!TextUtils.isEmpty(responseBody.getResult().getDescription())) {
                            ((OnlineOrderActivity) getActivity()).setRightButton(R.drawable.ic_help, OnlineOrderConfigFragment.this);
                            description = responseBody.getResult().getDescription();
                        }
                        configContainer.addView(questionHelper.getRootView());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String errorMsg) {
                        dismissProgressDialog();
                        Log.e(TAG, "loadQuestions: " + errorMsg, error);
                        showToast("加载失败，请检查您的网络");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of screens the dynamic form opened through this fragment.
        questionHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_next: {
                //前往下一步前进行用户登录的逻辑判断
                if (!LoginCache.getInstance().isLoggedIn() || LoginCache.getInstance().getLoginInfo() == null) {
                    MsgCodeLoginActivity.start8(getContext());
                    return;
                }

                final String userId = LoginCache.getInstance().getLoginInfo().getUserId();
                final String productId = explosionEntity.getId();

                final String contactName = policyHolderNameEdit.getText().toString();
                // While the masked pre-fill is untouched, the field text is the masked form, so
                // the real number is read from the cache.
                final String contactPhone = phoneAutoFilled ? LoginCache.getInstance().getLoginInfo().getPhone() : policyHolderPhoneEdit.getText().toString();

                if (StringUtil.isBlank(contactName)) {
                    showToast("请填姓名");
                    return;
                }
                if (StringUtil.isBlank(contactPhone)) {
                    showToast("请填写手机号");
                    return;
                }
                // Only the length is checked (exactly 11 characters); the characters themselves
                // are not checked here.
                if (contactPhone.length() != 11) {
                    showToast("手机号输入有误");
                    return;
                }

                if (questionHelper == null || !questionHelper.validateForm()) {
                    return;//如果没通过验证，则不继续
                }

                // Values arrive through a callback, so the entities are built there using the
                // final locals captured above.
                questionHelper.collectValues(new DynamicFormView.SubmitCallback() {
                    @Override
                    public void onSubmitResult(String answer, ArrayList<String> additionalFieldList, int additionalTextPosition) {
                        // A null answer aborts the submit without a message here.
                        if (answer == null) {
                            return;
                        }
                        ConfigurableEntity configurableEntity = new ConfigurableEntity();
                        configurableEntity.setUserId(userId);
                        configurableEntity.setProductId(productId);
                        configurableEntity.setAnswer(answer);
                        configurableEntity.setContactName(contactName);
                        configurableEntity.setContactPhone(contactPhone);

                        InsuranceOrderEntity orderEntity = new InsuranceOrderEntity();
                        orderEntity.setProductId(explosionEntity.getId());
                        orderEntity.setProductName(explosionEntity.getName());
                        orderEntity.setProductType(explosionEntity.getProductType());
                        orderEntity.setProductImg(explosionEntity.getProductImg());
                        orderEntity.setAmount(StringUtil.formatAmount(explosionEntity.getAmount()));
                        // Order type 1 is set for this configurable-product flow; the amount is
                        // passed as a formatted string.
                        orderEntity.setOrderType(1);
                        orderEntity.setPolicyHolderName(contactName);
                        orderEntity.setPolicyHolderPhoneNO(contactPhone);
                        orderEntity.setAnswer(answer);
                        orderEntity.setQuestion(questions);

                        // 跳转到提交订单界面
                        OrderConfirmActivity.startWithConfig(getActivity(), orderEntity, configurableEntity, additionalFieldList, additionalTextPosition);
                    }
                });
                break;
            }

            case R.id.title_right_btn: {
                ExplainActivity.start(getActivity(), description);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
