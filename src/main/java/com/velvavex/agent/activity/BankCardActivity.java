/*
 * Hosts either a bank card list or an add-card form in one container, chosen by the public mode
 * field. switchFragment reads mode and swaps the fragment and title bar to match. The title bar's
 * right button moves to add mode, and the back key returns from the form to the list. The wallet
 * from the intent is read once in onCreate and passed to each new list fragment.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.fragment.BankCardAddFragment;
import com.velvavex.agent.fragment.BankCardListFragment;

/**
 * 选择银行卡Activity
 */
public class BankCardActivity extends BaseFragmentActivity implements View.OnClickListener {

    public int mode = MODE_SELECT;

    /**
     * 选择模式，显示银行列表，可以选择
     */
    public static final int MODE_SELECT = 0;
    /**
     * 添加银行卡模式
     */
    public static final int MODE_ADD = 1;

    /**
     * 钱包对象
     */
    private WalletEntity wallet;

    /**
     * 当前显示的fragment
     */
    private Fragment currentFragment;

    /**
     * 设置标题
     */
    private void initTitleBar() {
        setTitleText("选择银行卡");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRightButton(R.drawable.ic_add_bank_card, this);
    }

    /**
     * 打开页面
     * @param context
     * @param entity 钱包对象
     */
    public static void start(Context context, WalletEntity entity) {
        Intent intent = new Intent(context, BankCardActivity.class);
        intent.putExtra("walletEntity", entity);
        context.startActivity(intent);
    }

    /**
     * 更换fragment
     */
    public void switchFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        currentFragment = null;
        if (mode == MODE_ADD) {
            setTitleText("添加银行卡");
            currentFragment = new BankCardAddFragment();
            // In add mode the add button is hidden. Select mode calls setRightButton again to
            // bring it back with this activity as its listener.
            rightButton.setVisibility(View.GONE);
        } else {
            setTitleText("选择银行卡");
            // A new list fragment is built from the wallet on each switch, so returning from the
            // add form creates a fresh list rather than reusing the old one.
            currentFragment = BankCardListFragment.newInstance(wallet);
            setRightButton(R.drawable.ic_add_bank_card, this);
        }
        // The replace is not added to the back stack, which is why onBackPressed has to handle
        // leaving the add form itself. commitAllowingStateLoss lets the swap go through even after
        // state has been saved.
        transaction.replace(R.id.fragment_container, currentFragment, null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // From the add form, back returns to the card list instead of closing the activity. From
        // the list, it closes as usual.
        if (currentFragment instanceof BankCardAddFragment) {
            mode = MODE_SELECT;
            switchFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_right_btn: {
                mode = MODE_ADD;
                switchFragment();
            } break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        // The wallet must be set before switchFragment, which passes it to the list fragment in
        // the default select mode.
        wallet = (WalletEntity) getIntent().getSerializableExtra("walletEntity");
        initTitleBar();
        switchFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
