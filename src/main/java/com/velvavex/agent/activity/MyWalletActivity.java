/*
 * Runs the "snail shell" wallet screen: the balance, the real-name verification state, a list of
 * trade records under a header view, and entry points to withdraw, the exchange rule page,
 * real-name verification, the Snail Plus page and shell conversion. When needsRefresh is set,
 * onResume starts the balance, real-name, trade and config requests together and clears the flag
 * at once. After that, only a local wallet-refresh broadcast sets the flag again for the next
 * resume. The balance response fills wallet and the real-name response fills realNameStatus, and
 * the click handlers read both fields. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.TradeListAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ConfigInfoEntity;
import com.velvavex.agent.entity.RealNameEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TradeEntity;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.JoinSnailPlusDialog;

import java.util.List;

import org.apache.http.Header;

public class MyWalletActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "MyWalletActivity";

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    private View headerView;
    private TextView balanceView;
    private TextView messageView;
    private TextView realNameView;
    private ImageView ruleIcon;
    private ListView tradeList;
    private LinearLayout emptyView;
    /**
     * Stays null until a successful balance response. Withdraw and conversion both check it,
     * because they need its amounts.
     */
    private WalletEntity wallet;
    private TradeListAdapter adapter;
    private List<TradeEntity> trades;
    private LocalBroadcastManager broadcastManager;
    private RefreshBroadcastReceiver refreshReceiver;
    private LinearLayout withdrawLayout;
    private LinearLayout realNameLayout;
    private View snailShellConvertLayout;//蜗牛壳兑换
    private View snailPlusLayout;//蜗牛+

    /**
     * Stays null until the real-name request succeeds. It is passed unchanged to RealNameActivity,
     * so a tap before then passes null.
     */
    private String realNameStatus;
    /**
     * Starts true so the first onResume loads everything. The refresh receiver sets it true again.
     */
    private boolean needsRefresh = true;

    private void loadConfig() {
        AgentApi.getEntranceStatus(new ResponseCallback<SimpleJsonEntity<ConfigInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, String msg) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ConfigInfoEntity> responseBody) {
                if (responseBody != null && responseBody.getResult() != null && responseBody.getStatus() == 1) {
                    ConfigInfoEntity entity = responseBody.getResult();
                    entity.isMavShow();
                }
            }
        });
    }

    private void setupTitleBar() {
        setTitleText("我的蜗牛壳");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The header is inflated without a parent, which lint warns about, and then attached to the
     * list as a header.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        setupTitleBar();
        headerView = LayoutInflater.from(this).inflate(R.layout.my_wallet_header, null);
        balanceView = headerView.findViewById(R.id.tv_balance);
        messageView = headerView.findViewById(R.id.tv_message);
        realNameView = headerView.findViewById(R.id.tv_real_name);
        ruleIcon = headerView.findViewById(R.id.iv_rule);
        ruleIcon.setOnClickListener(this);
        tradeList = findViewById(R.id.lv_trades);
        // The header is added before any adapter is set, because the adapter is created later in
        // loadTrades. Passing false makes the header unselectable, so it ignores item clicks.
        tradeList.addHeaderView(headerView, null, false);
        tradeList.setOnItemClickListener(this);
        emptyView = findViewById(R.id.ll_no_data);
        withdrawLayout = findViewById(R.id.ll_withdraw);
        withdrawLayout.setOnClickListener(this);
        realNameLayout = findViewById(R.id.ll_real_name);
        realNameLayout.setOnClickListener(this);
        snailShellConvertLayout = findViewById(R.id.snail_shell_convert_layout);
        snailShellConvertLayout.setOnClickListener(this);
        snailPlusLayout = findViewById(R.id.snail_plus_layout);
        snailPlusLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet);
        initViews();
        // The receiver is registered here and unregistered in onDestroy, so it keeps listening
        // while another screen covers this one.
        registerRefreshReceiver();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where onCreate exited before registerRefreshReceiver ran.
        if (broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRefresh) {
            // The flag is cleared before the requests start. A broadcast that arrives while they
            // are in flight sets it again, so the next resume reloads.
            needsRefresh = false;
            loadWallet();
            loadRealNameStatus();
            loadTrades();
            loadConfig();
        }
    }

    private void loadWallet() {
        AgentApi.getBalance(new ResponseCallback<SimpleJsonEntity<WalletEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, String msg) {
                Log.e(TAG, "loadBalance: " + msg, t);
                // On a failed request the balance still shows "0个" instead of the layout's
                // placeholder text.
                balanceView.setText("0个");
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<WalletEntity> responseBody) {
                if (responseBody != null && responseBody.getStatus() == 1 && responseBody.getResult() != null) {
                    wallet = responseBody.getResult();
                    // The cast to int drops any fractional part of the amount before it is shown
                    // with the "个" unit.
                    int balance = (int) wallet.getAmount();
                    balanceView.setText(balance + "个");
                } else {
                    balanceView.setText("0个");
                }
            }
        });
    }

    private void loadRealNameStatus() {
        AgentApi.getRealNameAuthStatus(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] httpHeaders, Throwable t, String msg) {
                // If the status can't be loaded, the verification entry and the conversion entry
                // are both hidden, and only the error message shows.
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("实名认证信息加载失败");
                realNameLayout.setVisibility(View.GONE);
                snailShellConvertLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] httpHeaders, SimpleJsonEntity<String> responseBody) {
                if (responseBody.getStatus() == 1 && !TextUtils.isEmpty(responseBody.getResult())) {
                    realNameStatus = responseBody.getResult();
                    messageView.setText(RealNameEntity.getShowMessage(realNameStatus));

                    // Statuses "0", "1" and "3" show the message and the verification entry and
                    // hide conversion. Status "2" hides both and may show conversion. Any other
                    // value changes only the message text.
                    if (realNameStatus.equals("0")) {
                        snailShellConvertLayout.setVisibility(View.GONE);
                        messageView.setVisibility(View.VISIBLE);
                        realNameLayout.setVisibility(View.VISIBLE);
                    } else if (realNameStatus.equals("1")) {
                        messageView.setVisibility(View.VISIBLE);
                        realNameLayout.setVisibility(View.VISIBLE);
                        snailShellConvertLayout.setVisibility(View.GONE);
                    } else if (realNameStatus.equals("2")) {
                        messageView.setVisibility(View.GONE);
                        realNameLayout.setVisibility(View.GONE);
                        // When the preference flag is false, this branch leaves the conversion
                        // layout's visibility as it already was.
                        if (AppPreferences.getInstance().getShow()) {
                            snailShellConvertLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (realNameStatus.equals("3")) {
                        snailShellConvertLayout.setVisibility(View.GONE);
                        messageView.setVisibility(View.VISIBLE);
                        realNameLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("实名认证信息加载失败");
                    realNameLayout.setVisibility(View.GONE);
                    snailShellConvertLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadTrades() {
        // Only the trade request shows a loading dialog, and both callbacks dismiss it.
        showLoadingDialogWithMessage("正在加载...");
        AgentApi.getWalletTradeList(new ResponseCallback<SimpleJsonEntity<List<TradeEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] httpHeaders, Throwable t, String msg) {
                dismissLoadingDialog();
                Log.e(TAG, "loadTrades: " + msg, t);
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] httpHeaders, SimpleJsonEntity<List<TradeEntity>> responseBody) {
                dismissLoadingDialog();
                if (responseBody != null && responseBody.getStatus() == 1 && responseBody.getList() != null) {
                    trades = responseBody.getList();
                    // 显示交易记录表
                    if (trades.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The adapter is created on the first successful response. Later responses
                    // swap in the new list and notify, which keeps the same adapter attached.
                    if (adapter == null) {
                        adapter = new TradeListAdapter(MyWalletActivity.this, trades);
                        tradeList.setAdapter(adapter);
                    } else {
                        adapter.setData(trades);
                        adapter.notifyDataSetChanged();
                    }
                } else {// 显示错误
                    // A response without status 1 or without a list shows the same network toast
                    // as a failed request and leaves the old trades in place.
                    showToast("加载失败，请检查网络");
                }
            }
        });
    }

    public void registerRefreshReceiver() {
        // The application context ties the broadcast manager to the process rather than to this
        // activity.
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                // This only marks the screen as stale. The reload waits for the next onResume, so
                // a broadcast sent while this screen is showing does not refresh it until the user
                // leaves and comes back.
                needsRefresh = true;
            }
        });
        // Only broadcasts with this action, sent through LocalBroadcastManager, mark the wallet
        // for reload.
        IntentFilter mFilter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_WALLET");
        broadcastManager.registerReceiver(refreshReceiver, mFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_withdraw:
                // Withdrawal needs a loaded wallet and a snailCash of at least 50. For example, 49
                // shows the toast and 50 opens BankCardActivity with the wallet.
                if (wallet != null && !(wallet.getSnailCash() < 50)) {
                    BankCardActivity.start(this, wallet);
                } else {
                    showToast("提现金额<50，暂不支持提现");
                }
                break;
            case R.id.iv_rule:
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.EXCHANGE_RULE_URL);
                entity.setTitle("兑换规则");
                entity.setNeedCache(true);
                BrowserActivity.start2(this, entity);
                break;
            case R.id.ll_real_name:
                RealNameActivity.start(MyWalletActivity.this, realNameStatus);
                break;
            case R.id.snail_plus_layout:

                BrowserParamEntity snailPlusParamEntity = new BrowserParamEntity();
                snailPlusParamEntity.setUrl(AppConstants.SNAIL_PLUS_URL);
                snailPlusParamEntity.setTitle("蜗牛Plus");
                BrowserActivity.start2(this, snailPlusParamEntity);

                break;
            // Conversion passes wallet.getAmount() on, so it is refused until the balance has
            // loaded.
            case R.id.snail_shell_convert_layout:
                if (wallet == null) {
                    showToast("加载失败，请检查网络");
                    break;
                }
                // A result of type 1 opens conversion directly. Any other type shows
                // JoinSnailPlusDialog, whose result 1 opens conversion and whose other results
                // open the Snail Plus page. A non-1 status shows the server's message, and a
                // failed request shows nothing.
                AgentApi.checkApplyConfig(new ResponseCallback<SimpleJsonEntity<ConfigInfoEntity>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ConfigInfoEntity> configEntity) {
                        if (null != configEntity) {
                            if (null != configEntity.getResult() && configEntity.getStatus() == 1) {
                                if (configEntity.getResult().getType() == 1) {
                                    // wallet is read when the response arrives, not when the tap
                                    // happens, so a balance reload in between changes the amount
                                    // passed.
                                    SnailShellConvertActivity.start(MyWalletActivity.this, wallet.getAmount());
                                } else {
                                    JoinSnailPlusDialog dialogs = new JoinSnailPlusDialog(MyWalletActivity.this, new ResultCallback<Integer>() {
                                        @Override
                                        public void onResult(Integer type) {
                                            if (type == 1) {
                                                SnailShellConvertActivity.start(MyWalletActivity.this, wallet.getAmount());
                                            } else {
                                                BrowserParamEntity snailPlusParamEntity = new BrowserParamEntity();
                                                snailPlusParamEntity.setUrl(AppConstants.SNAIL_PLUS_URL);
                                                snailPlusParamEntity.setTitle("蜗牛Plus");
                                                BrowserActivity.start2(MyWalletActivity.this, snailPlusParamEntity);
                                            }
                                        }
                                    });
                                    dialogs.show();
                                }
                            } else {
                                showToast(configEntity.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, String msg) {
                    }
                });
                break;
        }
    }

}
