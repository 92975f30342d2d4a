/*
 * Lists the user's saved bank cards and lets them pick one to withdraw to, add a new one, or
 * delete one. The wallet passed to start() travels in the Intent and is handed on, with the tapped
 * card, to WithdrawActivity. The activity is itself the click listener for the title bar's add
 * button and for the delete dialog's buttons, so onClick switches on view id. A long press records
 * the card id in selectedPayeeId before the dialog opens, and the delete button reads it later.
 * Adding a card goes through BankCardAddActivity for a result, and an OK return reloads the list.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.BankCardAdapter;
import com.velvavex.agent.entity.PayeeEntity;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.view.DeleteBankCardDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡页面
 */
public class BankCardListActivity extends BaseFragmentActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "BankCardListActivity";

    private WalletEntity walletEntity;
    ListView payeeListView;
    BankCardAdapter adapter;
    LinearLayout emptyView;
    List<PayeeEntity> payees;
    private DeleteBankCardDialog deleteDialog;
    private String selectedPayeeId;

    public static void start(Context context, WalletEntity walletEntity) {
        Intent intent = new Intent(context, BankCardListActivity.class);
        intent.putExtra("walletEntity", walletEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_list_activity);
        // Read back under the same key start() used; if the activity is launched without that
        // extra this is null and is passed on as null.
        walletEntity = (WalletEntity) getIntent().getSerializableExtra("walletEntity");
        initViews();
        loadPayees();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        initTitleBar();
        initDeleteDialog();
        payeeListView = (ListView) findViewById(R.id.lv_payees);
        payeeListView.setOnItemClickListener(this);
        payeeListView.setOnItemLongClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    private void initDeleteDialog() {
        deleteDialog = new DeleteBankCardDialog(this);
        deleteDialog.setDeleteListener(this);
        deleteDialog.setCancelListener(this);
    }

    /**
     * payees starts as an empty list only if none exists yet and is refilled only on success, so a
     * failed reload keeps the rows already shown.
     */
    final void loadPayees() {
        showProgressDialog("正在加载...");
        if (payees == null) {
            payees = new ArrayList<>();
        }
        ProductApi.getBankCardList(new LoadPayeesCallback(this));
    }

    private void initTitleBar() {
        setTitleText("选择银行卡");
        setLeftButton(R.drawable.ic_title_back_state, new BackClickListener2(this));
        setRightButton(R.drawable.ic_add_bank_card, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the one onClick uses for BankCardAddActivity; only an OK result
        // triggers a reload, so backing out of the add page leaves the list as it is.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 200: {
                    loadPayees();
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes payees directly, which relies on the adapter showing rows in the same
        // order as this list.
        PayeeEntity payeeEntity = payees.get(position);
        WithdrawActivity.start(this, walletEntity, payeeEntity);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PayeeEntity payee = payees.get(position);
        selectedPayeeId = payee.getId();
        deleteDialog.show();
        // Returning true consumes the long press, so onItemClick does not also fire and open the
        // withdraw page.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete: {
                deleteDialog.dismiss();
                // The dialog is dismissed first; the id comes from the most recent long press, so
                // the delete targets the card that opened the dialog.
                deletePayee(selectedPayeeId);
                break;
            }
            case R.id.tv_cancel: {
                deleteDialog.dismiss();
                break;
            }
            case R.id.title_right_btn: {
                Intent addIntent = new Intent(this, BankCardAddActivity.class);
                startActivityForResult(addIntent, 200);
                break;
            }
        }
    }

    private void deletePayee(String payeeId) {
        showProgressDialog("正在删除...");
        ProductApi.deleteBankCard(payeeId, new DeletePayeeCallback(this));
    }
}
