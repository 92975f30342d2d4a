/*
 * Lets the logged-in user add a bank card. onCreate builds the title bar and the form, filling the
 * read-only payee field with the current user's name. A tap on the add button runs validateInput,
 * and only if it passes does submitCard send payee, card number and bank name to
 * ProductApi.addBankCard. A progress dialog shows during the call, and SubmitCallback receives the
 * outcome.
 */
package com.velvavex.agent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.util.LogUtil2;

/**
 * 添加银行卡页面
 */

public class BankCardAddActivity extends BaseFragmentActivity {

    private static final String TAG = "BankCardAddActivity";

    private EditText bankNameEdit;
    private EditText cardNumEdit;
    private TextView payeeView;
    private Button addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_add_activity);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        payeeView = (TextView) findViewById(R.id.tv_payee);
        try {
            // If no user info is loaded, the chained call throws NullPointerException; it is
            // caught and logged so the page still opens with an empty payee field.
            payeeView.setText(UserManager.getInstance().getUserInfo().getName());
        } catch (NullPointerException e) {
            LogUtil2.error(TAG, "initView: "+e.getMessage(), e);
        }
        cardNumEdit = (EditText) findViewById(R.id.et_card_num);
        bankNameEdit = (EditText) findViewById(R.id.et_bank_name);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new AddClickListener());
    }

    private void initTitleBar() {
        setTitleText("添加银行卡");
        setLeftButton(R.drawable.ic_title_back_state, new BackClickListener(this));
    }

    private void submitCard() {
        // All three values are trimmed before sending; payee is not checked by validateInput, so
        // it may go out empty.
        String payee = payeeView.getText().toString().trim();
        String cardNum = cardNumEdit.getText().toString().trim();
        String bankNmae = bankNameEdit.getText().toString().trim();
        showProgressDialog("正在添加...");
        ProductApi.addBankCard(payee, cardNum, bankNmae, new SubmitCallback(this));
    }

    private class AddClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (validateInput()) {
                submitCard();
            }
        }
    }

    private boolean validateInput() {
        boolean result = false;
        String cardNum = cardNumEdit.getText().toString().trim();
        String bankName = bankNameEdit.getText().toString().trim();
        // Checks run in order and stop at the first failure, so with both fields blank only the
        // card-number toast appears.
        if (TextUtils.isEmpty(cardNum)) {
            showToast("请输入您的银行卡号（限储蓄卡）");
        } else if (TextUtils.isEmpty(bankName)) {
            showToast("请输入银行及支行名称");
        } else {
            result = true;
        }
        return result;
    }
}
