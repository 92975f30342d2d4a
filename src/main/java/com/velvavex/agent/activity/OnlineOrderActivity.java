/*
 * Hosts the purchase form for a product taken from the "explosion" extra, using the product type
 * to choose which form fragment fills the container.
 */
package com.velvavex.agent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ExplosionEntity;
import com.velvavex.agent.fragment.OnlineOrderConfigFragment;
import com.velvavex.agent.fragment.OnlineOrderFragment;
import com.velvavex.agent.fragment.OnlineOrderFragment2;

/**
 * 在线投保订单页面Activity
 */
public class OnlineOrderActivity extends BaseFragmentActivity {

    private void initTitleBar() {
        setTitleText("填写购买信息");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showProductFragment(ExplosionEntity entity) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Type 1 uses OnlineOrderFragment and type 3 uses OnlineOrderConfigFragment. Type 0 and
        // every other value fall to OnlineOrderFragment2; for example, type 2 takes the default
        // branch.
        int type = entity.getProductType();
        Fragment fragment;
        switch (type){
            case 0:
                fragment=OnlineOrderFragment2.newInstance(entity);
                break;
            case 1:
                fragment=OnlineOrderFragment.newInstance(entity);
                break;
            case 3:
                fragment=OnlineOrderConfigFragment.newInstance(entity);
                break;
            default:
                fragment=OnlineOrderFragment2.newInstance(entity);
        }
        // Replaced without a tag or back stack entry, so pressing back leaves the activity instead
        // of popping the fragment.
        fragmentTransaction.replace(R.id.fragment_container, fragment, null);
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_view_container);
        initTitleBar();
        // The intent must carry extras with this entity, because showProductFragment reads its
        // product type right away.
        ExplosionEntity entity= (ExplosionEntity) getIntent().getExtras().getSerializable("explosion");
        showProductFragment(entity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
