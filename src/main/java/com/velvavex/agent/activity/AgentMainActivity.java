package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.fragment.ChatCustomerFragment;
import com.velvavex.agent.fragment.ChatCustomerServiceFragment;
import com.velvavex.agent.fragment.ConsultFragment;
import com.velvavex.agent.fragment.DiscoveryPageFragment2;
import com.velvavex.agent.fragment.HomeFragment;
import com.velvavex.agent.fragment.MeFragment2;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.ui.extension.TabBarView;

import java.lang.ref.WeakReference;

/**
 * 主页面: 四个标签页 (0 首页, 1 发现/保险, 2 咨询, 3 我的) 和底部的 TabBarView.
 * Started with the tab to show in the "tab" extra (createIntent, newIntent, createTabIntent);
 * a running instance (singleTask) switches to the tab of a new intent.
 * The static scroll hooks let the tab pages slide the current page's float button
 * (img_twomin_guwen) out to the right edge while a list scrolls and bring it back when it stops.
 */
public class AgentMainActivity extends BaseFragmentActivity implements TabBarView.TabSelectedListener {

    public static final String EXTRA_TAB = "tab";

    public static final int TAB_HOME = TabBarView.TAB_SEEDOCTOR;
    public static final int TAB_FOUND = TabBarView.TAB_STUDY;
    public static final int TAB_CONSULT = TabBarView.TAB_CONSULT;
    public static final int TAB_ME = TabBarView.TAB_ME;

    private static final String[] FRAGMENT_TAGS = {"home", "found", "consult", "me"};
    private static final long FLOAT_BUTTON_ANIMATION_MILLIS = 200;

    /** The shown instance, for the static hooks. */
    private static WeakReference<AgentMainActivity> current = new WeakReference<>(null);

    private TabBarView tabBar;
    private final Fragment[] fragments = new Fragment[4];
    private int currentTab = -1;

    public static Intent createIntent(Context context, int tab) {
        Intent intent = new Intent(context, AgentMainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        return intent;
    }

    public static Intent newIntent(Context context, int tab) {
        return createIntent(context, tab);
    }

    public static Intent createTabIntent(Context context, int tab) {
        return createIntent(context, tab);
    }

    // ---- float button hooks of the tab pages ----

    /** 首页列表停止滚动: 悬浮按钮回到原处. */
    public static void onHomeListScrollIdle(int offset) {
        slideFloatButton(offset, false);
    }

    /** 首页列表开始滚动: 悬浮按钮向右移出 offset 像素. */
    public static void onHomeListScrollStart(int offset) {
        slideFloatButton(offset, true);
    }

    /** "我的"页开始拖动. */
    public static void onScrollStart(int offset) {
        slideFloatButton(offset, true);
    }

    /** "我的"页拖动结束. */
    public static void onScrollEnd(int offset) {
        slideFloatButton(offset, false);
    }

    /** 咨询页列表停止滚动. */
    public static void restoreFloatButton(int offset) {
        slideFloatButton(offset, false);
    }

    /** 咨询页列表滚动中. */
    public static void hideFloatButton(int offset) {
        slideFloatButton(offset, true);
    }

    /** 发现页列表开始滚动. */
    public static void onListScrollStart(int offset) {
        slideFloatButton(offset, true);
    }

    /** 发现页列表停止滚动. */
    public static void onListScrollStop(int offset) {
        slideFloatButton(offset, false);
    }

    private static void slideFloatButton(int offset, boolean hide) {
        AgentMainActivity activity = current.get();
        if (activity == null) {
            return;
        }
        View button = activity.currentFloatButton();
        if (button != null) {
            button.animate().cancel();
            button.animate().translationX(hide ? offset : 0).setDuration(FLOAT_BUTTON_ANIMATION_MILLIS).start();
        }
    }

    /**
     * The float button of the shown page, or null when that page has none.
     */
    View currentFloatButton() {
        if (currentTab < 0 || fragments[currentTab] == null || fragments[currentTab].getView() == null) {
            return null;
        }
        return fragments[currentTab].getView().findViewById(R.id.img_twomin_guwen);
    }

    // ---- tabs ----

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the page of tab (an unknown value shows the home page) and marks it in the tab bar.
     */
    public void selectTab(int tab) {
        if (tab < TAB_HOME || tab > TAB_ME) {
            tab = TAB_HOME;
        }
        // The tab bar calls back onTabSelected, which shows the page.
        tabBar.selectTab(tab);
    }

    @Override
    public void onTabSelected(int index) {
        showFragment(index);
    }

    /**
     * 咨询页随用户身份: 已登录且用 Ark 的客服看会话列表, 用户类型 1 看旧版客服列表, 其他人看咨询首页.
     */
    private static Class<? extends Fragment> consultPageClass() {
        if (LoginCache.getInstance().isLoggedIn() && AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
            return ChatCustomerFragment.class;
        }
        return AppPreferences.getInstance().getUserType() == 1 ? ChatCustomerServiceFragment.class : ConsultFragment.class;
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_FOUND:
                return new DiscoveryPageFragment2();
            case TAB_CONSULT:
                return Fragment.instantiate(this, consultPageClass().getName());
            case TAB_ME:
                return new MeFragment2();
            case TAB_HOME:
            default:
                return new HomeFragment();
        }
    }

    private void showFragment(int tab) {
        if (tab == currentTab && (tab != TAB_CONSULT || consultPageClass().isInstance(fragments[tab]))) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[tab] == null) {
            fragments[tab] = manager.findFragmentByTag(FRAGMENT_TAGS[tab]);
        }
        // 登录后身份变了: 咨询页换成新身份的页
        if (tab == TAB_CONSULT && fragments[tab] != null && !consultPageClass().isInstance(fragments[tab])) {
            transaction.remove(fragments[tab]);
            fragments[tab] = null;
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            transaction.add(R.id.fl_main_content, fragments[tab], FRAGMENT_TAGS[tab]);
        } else {
            transaction.show(fragments[tab]);
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_main);
        // The tab pages draw their own headers.
        if (actionBar != null) {
            actionBar.hide();
        }
        current = new WeakReference<>(this);
        tabBar = (TabBarView) findViewById(R.id.tab_bar);
        tabBar.setOnTabSelectedListener(this);
        if (savedInstanceState != null) {
            // Pages restored by the fragment manager are hidden until their tab is chosen again.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < FRAGMENT_TAGS.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAGS[i]);
                if (fragments[i] != null) {
                    transaction.hide(fragments[i]);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        selectTab(getIntent().getIntExtra(EXTRA_TAB, TAB_HOME));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_TAB)) {
            selectTab(intent.getIntExtra(EXTRA_TAB, TAB_HOME));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (current.get() == this) {
            current.clear();
        }
        super.onDestroy();
    }
}
