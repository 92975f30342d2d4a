package com.velvavex.agent.activity;

import android.view.View;

/**
 * Title-bar back button of the bank card list: closes the list.
 */
class BackClickListener2 implements View.OnClickListener {

    private final BankCardListActivity activity;

    BackClickListener2(BankCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
