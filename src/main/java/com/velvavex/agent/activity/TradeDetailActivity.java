/*
 * Shows one trade's details, choosing one of three layouts by the "tradeType" extra and filling it
 * from a server request. onCreate reads the trade id and type, inflates the matching layout, looks
 * up its views and then calls loadTradeDetail. When the request succeeds, bindTrade writes the
 * trade's fields into the views that the chosen initViews method found. openWithEntity and
 * openWithId both start the screen by setting the same two extras.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TradeEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

public class TradeDetailActivity extends BaseFragmentActivity {
    private static final String TAG = "TradeDetailActivity";

    private String tradeId;
    private TextView statusText;
    private TextView amountText;
    private TextView targetText;
    private TextView contentText;
    private TextView walletMoneyText;
    private TextView wxMoneyText;
    private TextView tradeTimeText;
    private TextView tradeIdText;
    private TextView mchIdText;
    private TextView typeText;
    private TextView messageText;
    private int tradeType;
    private TextView payeeText;
    private TextView bankNameText;
    private TextView cardNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeId = getIntent().getStringExtra("tradeId");
        // A missing type falls back to 1, which shows the first layout.
        tradeType = getIntent().getIntExtra("tradeType", 1);
        // The branch taken decides which view fields are non-null. bindTrade later switches on the
        // type returned by the server, so it relies on that type matching this extra.
        if (tradeType == 1) {
            setContentView(R.layout.activity_trade_detail1);
            initViewsType1();
        } else if (tradeType == 2) {
            setContentView(R.layout.activity_trade_detail2);
            initViewsType2();
        } else if (tradeType == 3) {
            setContentView(R.layout.activity_trade_detail3);
            initViewsType3();
        } else if (tradeType == 4 || tradeType == 5) { //4、5 都和type1 一样
            setContentView(R.layout.activity_trade_detail1);
            initViewsType1();
        }
        // Runs after the views are looked up, because the success callback writes into them.
        loadTradeDetail();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        setTitleText("交易详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeDetailActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Fields that every layout has are set first. Empty strings leave the layout's default text in
     * place.
     */
    private void bindTrade(TradeEntity trade) {
        if (!TextUtils.isEmpty(trade.getStatusCn())) {
            statusText.setText(trade.getStatusCn());
            // Status 2 keeps the layout's own text colour, and every other status turns the text
            // white.
            if (trade.getStatus() != 2) {
                statusText.setTextColor(getResources().getColor(R.color.ui_lib_common_white));
            }
        }
        amountText.setText(trade.getAmountStr());
        if (!TextUtils.isEmpty(trade.getId())) {
            tradeIdText.setText(trade.getId());
        }
        if (!TextUtils.isEmpty(trade.getTypeStr())) {
            typeText.setText(trade.getTypeStr());
        }
        if (!TextUtils.isEmpty(trade.getTradeTime())) {
            tradeTimeText.setText(trade.getTradeTime());
        }
        // The message row is hidden entirely when there is no message, so no blank line is left.
        if (!TextUtils.isEmpty(trade.getMessage())) {
            messageText.setText(trade.getMessage());
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
        // Each case touches only the views its layout provides. Cases 1, 4 and 5 also fill target
        // and merchant id, case 2 fills merchant id but has no target, and case 3 fills payee,
        // bank and card number.
        switch (trade.getType()) {
            case 1:
            case 4:
            case 5:
                if (!TextUtils.isEmpty(trade.getTarget())) {
                    targetText.setText(trade.getTarget());
                }
                if (!TextUtils.isEmpty(trade.getContent())) {
                    contentText.setText(trade.getContent());
                }
                amountText.setText(trade.getAmountStr());
                if (!TextUtils.isEmpty(trade.getMchId())) {
                    mchIdText.setText(trade.getMchId());
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(trade.getContent())) {
                    contentText.setText(trade.getContent());
                }
                if (!TextUtils.isEmpty(trade.getMchId())) {
                    mchIdText.setText(trade.getMchId());
                }
                amountText.setText(trade.getAmountStr());
                break;
            case 3:
                if (!TextUtils.isEmpty(trade.getPayee())) {
                    payeeText.setText(trade.getPayee());
                }
                if (!TextUtils.isEmpty(trade.getBankName())) {
                    bankNameText.setText(trade.getBankName());
                }
                if (!TextUtils.isEmpty(trade.getCardNum())) {
                    cardNumText.setText(trade.getCardNum());
                }
                if (!TextUtils.isEmpty(trade.getContent())) {
                    contentText.setText(trade.getContent());
                }
                amountText.setText(trade.getAmountStr());
                break;
        }
    }

    /**
     * Looks up the views for types 1, 4 and 5, including target and merchant id, which bindTrade
     * fills only for those types.
     */
    private void initViewsType1() {
        initTitleBar();
        statusText = (TextView) findViewById(R.id.tv_status);
        amountText = (TextView) findViewById(R.id.tv_amount);
        targetText = (TextView) findViewById(R.id.tv_target);
        contentText = (TextView) findViewById(R.id.tv_content);
        walletMoneyText = (TextView) findViewById(R.id.tv_wn_money);
        messageText = (TextView) findViewById(R.id.tv_message);
        tradeTimeText = (TextView) findViewById(R.id.tv_trade_time);
        tradeIdText = (TextView) findViewById(R.id.tv_trade_id);
        mchIdText = (TextView) findViewById(R.id.tv_mch_id);
        typeText = (TextView) findViewById(R.id.tv_type);
    }

    /**
     * The type 2 layout has a merchant-id view but no target view, matching bindTrade's case 2.
     */
    private void initViewsType2() {
        initTitleBar();
        statusText = (TextView) findViewById(R.id.tv_status);
        amountText = (TextView) findViewById(R.id.tv_amount);
        contentText = (TextView) findViewById(R.id.tv_content);
        walletMoneyText = (TextView) findViewById(R.id.tv_wn_money);
        wxMoneyText = (TextView) findViewById(R.id.tv_wx_money);
        tradeTimeText = (TextView) findViewById(R.id.tv_trade_time);
        tradeIdText = (TextView) findViewById(R.id.tv_trade_id);
        mchIdText = (TextView) findViewById(R.id.tv_mch_id);
        typeText = (TextView) findViewById(R.id.tv_type);
        messageText = (TextView) findViewById(R.id.tv_message);
    }

    /**
     * The type 3 layout adds payee, bank and card views and has no merchant-id or target view.
     */
    private void initViewsType3() {
        initTitleBar();
        statusText = (TextView) findViewById(R.id.tv_status);
        amountText = (TextView) findViewById(R.id.tv_amount);
        payeeText = (TextView) findViewById(R.id.tv_payee);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        cardNumText = (TextView) findViewById(R.id.tv_card_num);
        contentText = (TextView) findViewById(R.id.tv_content);
        walletMoneyText = (TextView) findViewById(R.id.tv_wn_money);
        messageText = (TextView) findViewById(R.id.tv_message);
        tradeTimeText = (TextView) findViewById(R.id.tv_trade_time);
        tradeIdText = (TextView) findViewById(R.id.tv_trade_id);
        typeText = (TextView) findViewById(R.id.tv_type);
    }

    /**
     * Takes the type from the entity so onCreate picks the layout that matches the trade.
     */
    public static void openWithEntity(Context context, TradeEntity trade) {
        Intent intent = new Intent(context, TradeDetailActivity.class);
        intent.putExtra("tradeId", trade.getId());
        intent.putExtra("tradeType", trade.getType());
        context.startActivity(intent);
    }

    public static void openWithId(Context context, String id, int tradeType) {
        Intent intent = new Intent(context, TradeDetailActivity.class);
        intent.putExtra("tradeId", id);
        intent.putExtra("tradeType", tradeType);
        context.startActivity(intent);
    }

    private void loadTradeDetail() {
        // The loading dialog is dismissed first on both the failure and the success path.
        showLoadingDialogWithMessage("正在加载...");
        AgentApi.getTradeDetail(tradeId, new ResponseCallback<SimpleJsonEntity<TradeEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                Log.e(TAG, "loadTradeDetail: " + responseString, e);
                dismissLoadingDialog();
                showToast("加载失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<TradeEntity> result) {
                dismissLoadingDialog();
                // A null result, a status other than 1 or a missing trade all show a retry toast
                // and leave the views unfilled.
                if (result == null || result.getStatus() != 1 || result.getResult() == null) {
                    showToast("加载失败，请稍后重试");
                    return;
                }
                TradeEntity trade = result.getResult();
                bindTrade(trade);
            }
        });
    }
}
