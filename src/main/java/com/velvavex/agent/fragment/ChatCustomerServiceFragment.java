/*
 * Shows a customer-service chat screen with up to three tabs (chatting, waiting, through), each
 * backed by a ChatListFragment2 page in a ViewPager, plus a label and a picker for the agent's
 * online status. Which tabs appear is set by three state flags carried in an EventBus StringBoxM
 * message. setupPager rebuilds the page list from those flags and picks the selected tab, and
 * updateTabs redraws the tab buttons for it. Local broadcasts either update the chat and waiting
 * counts shown in the tab labels or trigger a status reload. AgentApi calls read the status,
 * change it and decide whether the duty option shows, and their callbacks update the views
 * directly.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatSearchActivity;
import com.velvavex.agent.activity.ChatSettingActivity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.StringBoxM;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that one onClick handles the tab buttons, the status row and
 * every status option.
 */
public class ChatCustomerServiceFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG="ChatCustomerServiceFragment";
    private Button chattingButton;
    private Button toAccessButton;
    private Button throughButton;
    private ViewPager viewPager;
    private TextView customerStatusText;
    private TextView dutyText;
    private View onlineStatusLayout;
    private View searchParentLayout;

    private View rootView;
    private BroadcastReceiver messageReceiver;
    private BroadcastReceiver pageInReceiver;

    /**
     * Selected tab number, 1 to 3, matching the updateTabs cases. It is not a pager index, because
     * hidden tabs shift page positions. It is also passed to ChatSearchActivity.
     */
    private int currentTab = 1;//哪页
    /**
     * Counts shown in the tab labels, set from BROADCAST_CHAT_MSG_COUNT intents and redrawn
     * through updateTabs.
     */
    private int waitingCount = 0;
    private int chatCount = 0;

    /**
     * Per-tab flags from the EventBus message: 0 shows the tab and adds its page, and 1 hides it.
     * Any other value does neither, leaving the button's visibility as it was.
     */
    private int toAccessState = 0;//是否有
    private int chattingState = 0;
    private int throughState = 0;

    /**
     * The three pages are created once by these initializers and reused on every setupPager
     * rebuild, so onClick can call their load methods directly.
     */
    private ChatListFragment2 chattingFragment = ChatListFragment2.newInstance(1);
    private ChatListFragment2 toAccessFragment = ChatListFragment2.newInstance(2);
    private ChatListFragment2 throughFragment = ChatListFragment2.newInstance(3);

    /**
     * The same list object is held by ChatPagerAdapter. Its order is chatting, waiting, through,
     * with hidden tabs left out.
     */
    private ArrayList<ChatListFragment2> pages = new ArrayList<ChatListFragment2>();

    //客服接口：修改客服状态
    private void setOnlineStatus(final int status) {
        // Status codes are 0 online, 1 leave, 2 offline and 3 on duty, matching the picker options
        // in onClick. When the response status is 1, the picker closes and the label takes that
        // code's text. Any other response, and any failure, leaves the picker and label unchanged.
        AgentApi.updateCustomerStatus(status, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> p) {
                if (p.getStatus() == 1) {
                    onlineStatusLayout.setVisibility(View.GONE);
                    switch (status) {
                        case 0://在线
                            customerStatusText.setText("在线");
                            break;
                        case 1://离开
                            customerStatusText.setText("离开");
                            break;
                        case 2://离线
                            customerStatusText.setText("离线");
                            break;
                        case 3://值班中
                            customerStatusText.setText("值班中");
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Redraws all three tab buttons for the given tab. The selected button gets the selected
     * background and dark text with its count in the accent color; the others get a white
     * background and gray text. Labels read chatCount and waitingCount, so this runs again
     * whenever a count changes. The through tab has no count, so only its text color changes. A
     * tab value outside 1 to 3 changes nothing. It needs an attached activity for getResources.
     */
    private void updateTabs(int tab) {
        switch (tab) {
            case 1:
                chattingButton.setText(Html.fromHtml("<font color=\"#020202\"> 聊天(</font>"
                        + "<font color=\"#17c3d2\">" + chatCount + "</font>" + "<font color=\"#020202\">)</font>"));
                toAccessButton.setText(Html.fromHtml("<font color=\"#a4a4a4\">" + "待接入(" + waitingCount + ")" + "</font>"));
                chattingButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                throughButton.setTextColor(getActivity().getResources().getColor(R.color.ui_lib_common_gray3));
                throughButton.setBackgroundResource(R.color.white);
                toAccessButton.setBackgroundResource(R.color.white);
                searchParentLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                toAccessButton.setText(Html.fromHtml("<font color=\"#020202\">" + "待接入(" + "</font>"
                        + "<font color=\"#17c3d2\">" + waitingCount + "</font>" + "<font color=\"#020202\">" + ")" + "</font>"));
                chattingButton.setText(Html.fromHtml("<font color=\"#a4a4a4\">" + "聊天(" + chatCount + ")" + "</font>"));
                chattingButton.setBackgroundResource(R.color.white);
                throughButton.setBackgroundResource(R.color.white);
                toAccessButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                throughButton.setTextColor(getActivity().getResources().getColor(R.color.ui_lib_common_gray3));
                searchParentLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                toAccessButton.setText(Html.fromHtml("<font color=\"#a4a4a4\">" + "待接入(" + waitingCount + ")" + "</font>"));
                chattingButton.setText(Html.fromHtml("<font color=\"#a4a4a4\">" + "聊天(" + chatCount + ")" + "</font>"));
                throughButton.setTextColor(getActivity().getResources().getColor(R.color.ui_lib_common_black));
                chattingButton.setBackgroundResource(R.color.white);
                toAccessButton.setBackgroundResource(R.color.white);
                throughButton.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                searchParentLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Maps results "0" to "3" onto the label text. A null response, a null result, a status other
     * than 1, any other result value, or a failure leaves the label as it was.
     */
    private void loadCustomerStatus() {
        AgentApi.getCustomerStatus(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> p) {
                if (p != null && p.getResult() != null && p.getStatus() == 1) {
                    String resultStr = p.getResult();
                    if ("0".equals(resultStr)) {//在线
                        customerStatusText.setText("在线");
                    } else if ("1".equals(resultStr)) {
                        customerStatusText.setText("离开");
                    } else if ("2".equals(resultStr)) {
                        customerStatusText.setText("离线");
                    } else if ("3".equals(resultStr)){//值班中
                        customerStatusText.setText("值班中");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Shows the duty option only when the result is "1", and any other non-null result hides it. A
     * failed or rejected call leaves its visibility unchanged.
     */
    private void loadDutyVisibility() {
        AgentApi.checkDutyEnabled(new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> p) {
                if (p != null && p.getResult() != null && p.getStatus() == 1) {
                    String resultStr = p.getResult();
                    if ("1".equals(resultStr)) {
                        dutyText.setVisibility(View.VISIBLE);
                    } else {
                        dutyText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Rebuilds the pages from the three flags. It first runs from onCreateView, while all flags
     * are still 0, so all three pages appear; it runs again on each StringBoxM event. The label is
     * reset to the online text here until loadCustomerStatus replies.
     */
    private void setupPager() {

        pages.clear();
        customerStatusText.setText("在线");
        if (chattingState == 0) {
            chattingButton.setVisibility(View.VISIBLE);
            pages.add(chattingFragment);
        } else if (chattingState == 1) {
            chattingButton.setVisibility(View.GONE);
        }

        if (toAccessState == 0) {
            toAccessButton.setVisibility(View.VISIBLE);
            pages.add(toAccessFragment);
        } else if (toAccessState == 1) {
            toAccessButton.setVisibility(View.GONE);
        }

        if (throughState == 0) {
            throughButton.setVisibility(View.VISIBLE);
            pages.add(throughFragment);
        } else if (throughState == 1) {
            throughButton.setVisibility(View.GONE);
        }

        // A new adapter is set on each rebuild, so the pager drops its old page set.
        ChatPagerAdapter pagerAdapter = new ChatPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);

        // Selects the first visible tab, which is therefore always at page 0. For example, flags
        // 1,0,0 hide chatting, so the waiting tab (2) is selected. When chatting and waiting are
        // both hidden, tab 3 is chosen whatever its own flag is.
        if (chattingState == 1) {
            if (toAccessState == 1) {
                updateTabs(3);
                currentTab = 3;
            } else {
                updateTabs(2);
                currentTab = 2;
            }
        } else {
            updateTabs(1);
            currentTab = 1;
        }
        viewPager.setCurrentItem(0);
        // A limit equal to the page count keeps every page alive. ViewPager raises values below 1
        // to 1.
        viewPager.setOffscreenPageLimit(pages.size());
    }


    /**
     * Must run before setupPager, which uses the buttons, the status label and the pager. Labels
     * start with zero counts, and the chatting tab is styled as selected.
     */
    private void initViews() {
        chattingButton = (Button) rootView.findViewById(R.id.btn_chatting);
        chattingButton.setOnClickListener(this);
        toAccessButton = (Button) rootView.findViewById(R.id.btn_to_access);
        toAccessButton.setOnClickListener(this);
        throughButton = (Button) rootView.findViewById(R.id.btn_through_connection);
        throughButton.setOnClickListener(this);

        chattingButton.setText(Html.fromHtml("<font color=\"#020202\"> 聊天(</font>"
                + "<font color=\"#17c3d2\">" + "0" + "</font>" + "<font color=\"#020202\">)</font>"));
        toAccessButton.setText(Html.fromHtml("<font color=\"#a4a4a4\">" + "待接入(" + 0 + ")" + "</font>"));
        throughButton.setTextColor(getActivity().getResources().getColor(R.color.ui_lib_common_gray3));

        rootView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tab number, not the page index.
                ChatSearchActivity.start(getActivity(), null, currentTab);
            }
        });
        searchParentLayout = rootView.findViewById(R.id.ll_search_parents);

        rootView.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatSettingActivity.start(getActivity());
            }
        });

        rootView.findViewById(R.id.ll_customer_status).setOnClickListener(this);
        customerStatusText = (TextView) rootView.findViewById(R.id.tv_customer_status);

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_chat);
        // Swiping pages does not change currentTab or restyle the buttons; only button clicks do.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Status picker, toggled by the status row and closed after a successful status change.
        onlineStatusLayout = rootView.findViewById(R.id.online_status_layout);
        rootView.findViewById(R.id.online).setOnClickListener(this);
        rootView.findViewById(R.id.leave).setOnClickListener(this);
        rootView.findViewById(R.id.off_line).setOnClickListener(this);
        dutyText = (TextView) rootView.findViewById(R.id.duty);
        dutyText.setOnClickListener(this);
    }


    /**
     * Each tab click moves the pager to that tab's page, whose index depends on which earlier tabs
     * are hidden. It then restyles the tabs, records currentTab and reloads that page's list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chatting:
                viewPager.setCurrentItem(0);
                updateTabs(1);
                currentTab = 1;
                chattingFragment.loadChatList();
                break;
            case R.id.btn_to_access:
                // The waiting tab is page 0 when chatting is hidden, otherwise page 1.
                if (chattingState == 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
                updateTabs(2);
                currentTab = 2;
                toAccessFragment.loadWaitList();
                break;
            case R.id.btn_through_connection:
                // The through tab's index equals the number of visible tabs before it. For
                // example, chatting shown and waiting hidden puts it at page 1.
                if(chattingState == 1){
                    if(toAccessState == 1){
                        viewPager.setCurrentItem(0);
                    }else{
                        viewPager.setCurrentItem(1);
                    }
                } else{
                    if(toAccessState == 1){
                        viewPager.setCurrentItem(1);
                    }else{
                        viewPager.setCurrentItem(2);
                    }
                }
                updateTabs(3);
                currentTab = 3;
                throughFragment.loadHistoryList();
                break;
            // Toggles the status picker open or closed.
            case R.id.ll_customer_status:
                if (onlineStatusLayout.getVisibility() == View.VISIBLE) {
                    onlineStatusLayout.setVisibility(View.GONE);
                } else {
                    onlineStatusLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.online://在线
                setOnlineStatus(0);
                break;
            case R.id.leave://离开
                setOnlineStatus(1);
                break;
            case R.id.off_line://离线
                setOnlineStatus(2);
                break;
            case R.id.duty://值班中
                setOnlineStatus(3);
                break;
            default:
                break;
        }
    }

    /**
     * Registered on the app context. Type 1 sets chatCount, type 2 sets waitingCount, and other
     * types are ignored; a missing type or count extra defaults to 1. For example, type 2 with
     * count 5 sets waitingCount to 5 and redraws the labels, keeping the current tab selected.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter("com.velvavex.agent.BROADCAST_CHAT_MSG_COUNT");
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
                .registerReceiver(messageReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Activity activity = getActivity();
                        // updateTabs calls getActivity().getResources(), so handling stops here
                        // once the fragment is detached or its activity is destroyed.
                        if(activity == null || activity.isDestroyed()) return;

                        int type = intent.getIntExtra("type", 1);
                        switch (type){
                            case 1://聊天中消息
                                chatCount = intent.getIntExtra("count", 1);
                                updateTabs(currentTab);
                                break;
                            case 2://待接入消息
                                waitingCount = intent.getIntExtra("count", 1);
                                updateTabs(currentTab);
                                break;
                            default:
                                break;
                        }
                    }
                }, filter);

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering the same subscriber twice makes EventBus throw, so repeated onStart calls
        // are skipped by this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread because setupPager touches views. The value needs at least three
     * comma-separated integers, giving the chatting, waiting and through flags in that order;
     * fewer parts or non-numeric parts throw. For example, "0,1,0" keeps the chatting and through
     * pages and hides waiting. For user type 1, the status is reloaded because setupPager reset
     * the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringBoxM stringBoxM) {
        String values = stringBoxM.getValue().toString();
        String[] m = values.split(",");
        chattingState = Integer.parseInt(m[0]);
        toAccessState = Integer.parseInt(m[1]);
        throughState = Integer.parseInt(m[2]);

        pages.clear();

        setupPager();
        if (AppPreferences.getInstance().getUserType() == 1) {
            loadCustomerStatus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound before setupPager uses them, and the receivers are
        // registered only after the views they update exist.
        rootView = inflater.inflate(R.layout.fragment_chat_list_customer_page, container, false);
        initViews();
        setupPager();
        registerMessageReceiver();
        registerPageInReceiver();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        if (pageInReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(pageInReceiver);
            pageInReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * EventBus is unregistered only here, so StringBoxM events still arrive after onStop and after
     * onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * On a page-in broadcast, reloads the status label only when a user is logged in with user
     * type 1.
     */
    private void registerPageInReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.BROADCAST_CHAT_PAGE_IN_FRANT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(pageInReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (LoginCache.getInstance().isLoggedIn() &&
                        (AppPreferences.getInstance().getUserType() == 1)) {
                    loadCustomerStatus();
                }
            }
        }, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * For user type 1, refreshes the status label and the duty option's visibility every time the
     * fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppPreferences.getInstance().getUserType() == 1){
            loadCustomerStatus();
            loadDutyVisibility();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Holds the pages list itself rather than a copy, so getCount and getItem always reflect its
     * current contents.
     */
    public class ChatPagerAdapter extends FragmentStatePagerAdapter {

        private List<ChatListFragment2> fragments;

        public ChatPagerAdapter(FragmentManager fm, List<ChatListFragment2> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Left empty, so saved page state is not restored into the pager.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * POSITION_NONE makes the pager treat every page as removed on a data change, so all pages
         * are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
