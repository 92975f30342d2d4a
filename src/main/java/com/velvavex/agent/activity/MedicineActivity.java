/*
 * Hosts a MedicineFragment in fragment_container, with the hidden action bar giving the fragment
 * the whole screen. The fragment is built from the "type" extra, which is -1 when the screen is
 * opened through start rather than startWithType.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.velvavex.agent.R;
import com.velvavex.agent.fragment.MedicineFragment;

public class MedicineActivity extends BaseFragmentActivity {
    private int pageType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_container);
        actionBar.hide();

        // The -1 default is what start produces, because start puts no "type" extra.
        pageType = getIntent().getIntExtra("type", -1);

        initFragment();

    }

    private void initFragment() {
        showFragment();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MedicineActivity.class);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, MedicineActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void showFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MedicineFragment fragment = MedicineFragment.newInstance(pageType);
        // replace swaps out whatever the container holds, including a fragment restored after
        // recreation, so each onCreate installs a fresh fragment.
        fragmentTransaction.replace(R.id.fragment_container, fragment, null);
        fragmentTransaction.commit();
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
