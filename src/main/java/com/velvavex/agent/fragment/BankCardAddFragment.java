/*
 * Lets the signed-in user register a bank card for payouts. The payee name comes from the login
 * cache, the card number is typed in, and the bank is picked from a fixed wheel list. Tapping add
 * runs validateInput and then submitAddCard, which sends the three trimmed values to the server
 * behind a progress dialog. On a success result the host BankCardActivity gets mode 0 and a call
 * to switchFragment, so this fragment relies on being hosted by that activity.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BankCardActivity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.WheelDialogUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 新建汇款账户（银行卡）
 */
public class BankCardAddFragment extends BaseFragment {
    private static final String TAG = "BankCardAddActivity";

    private View rootView;

    private TextView payeeView;
    private EditText cardNumberEdit;
    private TextView bankNameView;
    private Button addButton;
    private ArrayList<TextValuePairEntity> bankList;

    private void initViews() {
        // Fixed choices for the picker: each pair holds an index string and a bank name, and only
        // the name is written to the screen and sent.
        bankList = new ArrayList<>();
        bankList.add(new TextValuePairEntity("0", "工商银行"));
        bankList.add(new TextValuePairEntity("1", "中国银行"));
        bankList.add(new TextValuePairEntity("2", "交通银行"));
        bankList.add(new TextValuePairEntity("3", "建设银行"));
        bankList.add(new TextValuePairEntity("4", "中国农业银行"));
        bankList.add(new TextValuePairEntity("5", "招商银行"));

        payeeView = (TextView) rootView.findViewById(R.id.tv_payee);
        // A missing login record anywhere in this chain throws NullPointerException; it is logged,
        // and the payee field stays empty instead of the screen crashing.
        try {
            payeeView.setText(LoginCache.getInstance().getLoginInfo().getName());
        } catch (NullPointerException e) {
            Log.e(TAG, "initView: " + e.getMessage(), e);
        }

        cardNumberEdit = (EditText) rootView.findViewById(R.id.et_card_num);

        addButton = (Button) rootView.findViewById(R.id.btn_add);
        addButton.setOnClickListener(new AddCardClickListener());

        rootView.findViewById(R.id.ll_bank_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen pair's text replaces the bank label. bankNameView is assigned further
                // down in initViews, which works because this callback runs only after a tap.
                WheelDialogUtil.showPickerDialog(getActivity(), bankList, new ResultCallback<TextValuePairEntity>() {
                    @Override
                    public void onResult(TextValuePairEntity entity) {
                        bankNameView.setText(entity.getText());
                    }
                });
            }
        });

        bankNameView = (TextView) rootView.findViewById(R.id.tv_bank_name);
    }

    private class AddCardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (validateInput()) {
                submitAddCard();
            }
        }
    }

    private boolean validateInput() {
        // Checks run in screen order and stop at the first empty field, so each tap shows at most
        // one toast. Text made only of spaces passes here, because this check does not trim.
        if (TextUtils.isEmpty(cardNumberEdit.getText().toString())) {
            showToast("请输入您的银行卡号（限储蓄卡）");
            return false;
        }

        if (TextUtils.isEmpty(bankNameView.getText().toString())) {
            showToast("请输入银行及支行名称");
            return false;
        }

        return true;
    }

    /**
     * 提交添加银行卡的请求
     */
    private void submitAddCard() {
        // Values are trimmed before sending, so leading or trailing spaces never reach the server.
        String payee = payeeView.getText().toString().trim();
        String cardNum = cardNumberEdit.getText().toString().trim();
        String bank = bankNameView.getText().toString().trim();

        // This guards the trimmed bank name, whereas validateInput checked the untrimmed text.
        if (TextUtils.isEmpty(bank)) {
            showToast("请选择银行卡");
            return;
        }
        // Both callbacks below dismiss this dialog before showing their toast.
        showProgressDialog("");
        AgentApi.addPassCard(payee, cardNum, bank,
                new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        dismissProgressDialog();
                        Log.e(TAG, "addBankCard: " + responseString, throwable);
                        showToast("添加失败，请检查您的网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                        dismissProgressDialog();
                        // Status 1 with result "1" means the card was added; result "2" means it
                        // already exists, and the form stays open. Any other status, an empty
                        // result or another code falls through to the generic failure toast; for
                        // example, status 1 with result "3" shows 请稍后重试.
                        if (entity.getStatus() == 1 && !TextUtils.isEmpty(entity.getResult())) {
                            if (entity.getResult().equals("1")) {
                                showToast("添加成功");
                                // The cast assumes the host is BankCardActivity; its mode is set
                                // to 0 before switchFragment is called.
                                BankCardActivity activity = (BankCardActivity) getActivity();
                                activity.mode = 0;
                                activity.switchFragment();
                                return;
                            } else if (entity.getResult().equals("2")) {
                                showToast("此卡已添加，请输入新卡信息");
                                return;
                            }
                        }
                        showToast("添加失败，请稍后重试");
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bank_card_add, container, false);
        initViews();
        return rootView;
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
