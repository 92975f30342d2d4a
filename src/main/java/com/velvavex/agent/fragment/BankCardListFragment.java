/*
 * Shows the user's payee bank cards fetched from the server and lets them pick one to withdraw to
 * or long-press one to delete. onCreateView reads the wallet from the arguments, wires the list
 * and the delete menu in initViews, then calls loadPayees. A long press stores the card id in
 * selectedId and opens the menu. The menu's delete button reaches onClick, which calls
 * deleteBankCard with that id, and a successful delete calls loadPayees again. loadPayees also
 * runs each time the page becomes visible to the user.
 */
package com.velvavex.agent.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.WithdrawActivity;
import com.velvavex.agent.adapter.BankCardAdapter;
import com.velvavex.agent.entity.PayeeEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.DeleteBankCardDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BankCardListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    private static final String TAG = "BankCardListFragment";
    private View rootView;
    private ListView listView;
    private LinearLayout emptyView;
    private BankCardAdapter adapter;
    /**
     * Backs the adapter and is the index source for both click handlers, so a list position maps
     * onto this list.
     */
    private List<PayeeEntity> payees;
    private WalletEntity wallet;
    private DeleteBankCardDialog menuDialog;
    /**
     * Id of the card last long-pressed; onItemLongClick writes it before the menu opens and the
     * delete button reads it.
     */
    private String selectedId;

    private void deleteBankCard(String id) {

        showLoadingDialog("");
        AgentApi.deletePasscard(id, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                Log.e(TAG, "deleteBankCard: " + responseString, throwable);
                showToast("删除失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseModel) {
                dismissLoadingDialog();
                // Success needs status 1 and a result equal to the exact string "true"; status 1
                // with result "false", or an empty result, still shows the failure toast.
                if (responseModel.getStatus() != 1 ||
                        TextUtils.isEmpty(responseModel.getResult()) ||
                        !responseModel.getResult().equals("true")) {
                    showToast("删除失败，请稍后重试");
                } else {
                    showToast("删除成功");
                    // Reloading fetches a fresh list from the server, so the deleted card drops
                    // out of the shown rows.
                    loadPayees();
                }
            }
        });
    }

    private void initMenu() {
        menuDialog = new DeleteBankCardDialog(getActivity());
        // The fragment handles both menu buttons in its own onClick, which tells them apart by
        // view id.
        menuDialog.setDeleteListener(this);
        menuDialog.setCancelListener(this);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // 初始化菜单
        initMenu();
        listView = (ListView) rootView.findViewById(R.id.lv_payees);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
    }

    /**
     * payees starts as an empty list only if none exists yet and is replaced only on success, so a
     * failed load keeps the rows already shown.
     */
    private void loadPayees() {
        showLoadingDialog("");
        if (payees == null) {
            payees = new ArrayList<>();
        }
        AgentApi.listPayees(new ResponseCallback<SimpleJsonEntity<List<PayeeEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, "loadBankCardList: " + responseString, throwable);
                dismissLoadingDialog();
                showToast("加载失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PayeeEntity>> responseModel) {
                dismissLoadingDialog();
                // A null response, a status other than 1 or a missing list counts as failure, and
                // the rows already shown stay unchanged.
                if (responseModel == null || responseModel.getStatus() != 1 || responseModel.getList() == null) {
                    showToast("加载失败，请稍后重试");
                    return;
                }
                payees = responseModel.getList();
                // The no-data layout is shown only when the server returns an empty list.
                if (payees.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // The adapter is created once and then handed each new list; setAdapter runs on
                // every success so the list view rebinds to the current data.
                if (adapter == null) {
                    adapter = new BankCardAdapter(getActivity(), payees);
                } else {
                    adapter.setPayees(payees);
                }
                listView.setAdapter(adapter);
            }
        });
    }

    public static BankCardListFragment newInstance(WalletEntity wallet) {

        BankCardListFragment fragment = new BankCardListFragment();
        Bundle args = new Bundle();
        // The key "walletEntity" must match the one onCreateView reads back.
        args.putSerializable("walletEntity", wallet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: // 取消
                menuDialog.dismiss();
                break;
            case R.id.tv_delete: // 删除银行卡
                menuDialog.dismiss();
                deleteBankCard(selectedId);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bank_card_list, container, false);
        // The arguments are set only by newInstance, so the fragment is expected to be created
        // through it.
        wallet = (WalletEntity) getArguments().getSerializable("walletEntity");
        initViews();
        loadPayees();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skip header rows and map the position into the payee list
        int hc = listView.getHeaderViewsCount();
        if (hc > 0) {
            // With one header (hc = 1), position 0 is the header and is ignored, while position 3
            // becomes payee index 2.
            if (position + 1 <= hc) {
                return;
            }
            position -= hc;
        }
        WithdrawActivity.start(getActivity(), wallet, payees.get(position));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the payee index.
        selectedId = payees.get(position).getId();
        menuDialog.show();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, for example as a pager page, the list is requested
        // again, in addition to the request from onCreateView.
        if (isVisibleToUser) {
            loadPayees();
        }
    }
}
