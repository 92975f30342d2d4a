/*
 * Hosts a ProductListFragment for one product category under a title bar. start passes the
 * category id and title as extras, and onCreate reads them before building the title bar and
 * placing the fragment in R.id.container.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvavex.agent.R;
import com.velvavex.agent.fragment.ProductListFragment;

/**
 * @文件名称: SimpleProductListActivity.java
 * @简要描述: 产品列表页面
 */
public class SimpleProductListActivity extends BaseFragmentActivity {
    private long typeId;
    private String title;

    /**
     * 启动产品列表界面
     *
     * @param context 上下文对象
     * @param typeId  保险分类标识
     * @param title   标题
     */
    public static void start(Context context, long typeId, String title) {
        Intent i = new Intent(context, SimpleProductListActivity.class);
        i.putExtra("typeId", typeId);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container);
        Intent i = getIntent();
        // 0 when the extra is missing; the value is forwarded unchanged to the fragment.
        typeId = i.getLongExtra("typeId", 0);
        title = i.getStringExtra("title");
        initFragment();
    }

    private void initFragment() {
        initTitleBar();
        // replace swaps whatever occupies R.id.container for a new fragment built from typeId and
        // true.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ProductListFragment.newInstance(typeId, true))
                .commit();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // A null or empty title falls back to "示例应用".
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            setTitleText("示例应用");
        }
        setLeftButton(R.drawable.ic_title_back_state, new SimpleProductBackClickListener(this));
    }
}
