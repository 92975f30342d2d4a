package com.velvavex.agent.fragment;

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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatSearchActivity;
import com.velvavex.agent.activity.CustomerSettingArkActivity;
import com.velvavex.agent.entity.InitDataEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.StringBoxM;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatCustomerFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "ChatCustomerServiceFragment";

    private View rootView;
    private ViewPager chatPager;
    private View searchParents;
    private TextView statusText;
    private PopupWindow statusPopup;
    private CheckBox onlineCheck;
    private CheckBox offlineCheck;
    private ArrayList<ChatListFragment> fragments = new ArrayList<>();
    private View onlineLayout;
    private TextView duty;
    private ImageView statusIcon;
    private String accId;
    private int onlineStatus;
    private int atWaitCount = 0;
    private int inServiceCount = 0;
    private BroadcastReceiver unreadMsgBroadcastReceiver;
    private BroadcastReceiver refreshReceiver;
    /**
     * Created once per instance and added back on every initPager call, so the same list fragment
     * is reused.
     */
    private ChatListFragment fragment1 = ChatListFragment.newInstance(1);
    private int page=1;

    /**
     * Pager over the chat list pages. It reads from the list it is given, so changes to that list
     * show up after a reset.
     */
    public class ChatPagerAdapter extends FragmentStatePagerAdapter{
        private List<ChatListFragment> fragments;

        public ChatPagerAdapter(FragmentManager fm, List<ChatListFragment> data) {
            super(fm);
            fragments = data;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the data set
            // changes.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }
    }


    /**
     * Clears the pages and adds fragment1 again. The offscreen limit equals the page count, so
     * every page stays alive. "在线" is only a placeholder until loadOnlineStatus returns.
     */
    private void initPager(){
        fragments.clear();
        statusText.setText("在线");

        fragments.add(fragment1);

        chatPager.setAdapter(new ChatPagerAdapter(getChildFragmentManager(), fragments));
        chatPager.setCurrentItem(0);
        chatPager.setOffscreenPageLimit(fragments.size());
        loadOnlineStatus();
    }
    private void loadOnlineStatus(){
        AgentApi.fetchImCustomerServiceInitData( new ResponseCallback<SimpleJsonArkEntity<InitDataEntity>>() {


            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, SimpleJsonArkEntity<InitDataEntity> response) {
                // "0000" is the success code. Any other code, or a failed request, leaves the
                // current text and icon as they are.
                if (response.getCode().equals("0000")&&response.getData()!=null){
                    if (response.getData().getAccId()!=null){
                        //记录客服账号的accid
                        accId=response.getData().getAccId();
                    }
                    if (response.getData().getOnlineStatus()!=null){
                        onlineStatus=response.getData().getOnlineStatus();
                        // 0 = 下线, 1 = 上线, 2 = 离开; 0 and 2 share left_icon. Any other value is
                        // still stored in onlineStatus but does not change the display.
                        if (response.getData().getOnlineStatus()==0){
                            statusText.setText("下线");
                            statusIcon.setBackgroundResource(R.drawable.left_icon);
                        }else if (response.getData().getOnlineStatus()==1){
                            statusText.setText("上线");
                            statusIcon.setBackgroundResource(R.drawable.line_icon);
                        }else if (response.getData().getOnlineStatus()==2){
                            statusText.setText("离开");
                            statusIcon.setBackgroundResource(R.drawable.left_icon);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable error, String responseString) {

            }
        });
    }
    private void initViews(){
        rootView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatSearchActivity.start(getActivity(),null,page);
            }
        });
        searchParents = rootView.findViewById(R.id.ll_search_parents);
        rootView.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerSettingArkActivity.start(getActivity());
            }
        });
        rootView.findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerSettingArkActivity.start(getActivity());
            }
        });
        rootView.findViewById(R.id.ll_customer_status).setOnClickListener(this);

        statusText = (TextView) rootView.findViewById(R.id.tv_customer_status);
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view1=LayoutInflater.from(getActivity()).inflate(R.layout.chat_close_or_change_pop_ark,null);
                // Popup is 120 x 105 dp. It opens below the status text, shifted 25 dp left and 5
                // dp down.
                statusPopup = new PopupWindow(view1,
                        DisplayUtil.dp2px(getActivity(), 120),DisplayUtil.dp2px(getActivity(),105),true);
                onlineCheck =  (CheckBox) view1.findViewById(R.id.gou);
                offlineCheck =  (CheckBox) view1.findViewById(R.id.gou_two);
                statusPopup.setFocusable(true);
                statusPopup.setOutsideTouchable(false);
                statusPopup.showAsDropDown(v, DisplayUtil.dp2px(getActivity(), -25), DisplayUtil.dp2px(getActivity(), 5));
                // Only status 1 pre-checks "online"; 0, 2 and anything else pre-check the other
                // box. This runs before the listeners are attached, so the pre-check does not send
                // an update.
                if (onlineStatus==1){
                    onlineCheck.setChecked(true);
                }else {
                    offlineCheck.setChecked(true);
                }
                onlineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The display changes right away, before the server answers. On success,
                        // updateOnlineStatus reloads the status from the server.
                        if (isChecked){
                            onlineCheck.setChecked(true);
                            statusPopup.dismiss();
                            statusText.setText("在线");
                            statusIcon.setBackgroundResource(R.drawable.line_icon);
                            InitDataEntity initDataEntity =new InitDataEntity();
                            initDataEntity.setOnlineStatus(1);
                            updateOnlineStatus(initDataEntity);
                        }
                    }
                });
                offlineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked){
                            offlineCheck.setChecked(true);
                            statusPopup.dismiss();
                            statusText.setText("离开");
                            statusIcon.setBackgroundResource(R.drawable.left_icon);

                            InitDataEntity initDataEntity =new InitDataEntity();
                            // Choosing the second box sends 2 (离开), never 0.
                            initDataEntity.setOnlineStatus(2);
                            updateOnlineStatus(initDataEntity);
                        }
                    }
                });
            }
        });

        chatPager = (ViewPager) rootView.findViewById(R.id.vp_chat);
        chatPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //客户菜单设置
        onlineLayout= rootView.findViewById(R.id.online_status_layout);
        rootView.findViewById(R.id.online).setOnClickListener(this);
        rootView.findViewById(R.id.leave).setOnClickListener(this);
        rootView.findViewById(R.id.off_line).setOnClickListener(this);
        duty=(TextView)rootView.findViewById(R.id.duty);
        statusIcon=(ImageView)rootView.findViewById(R.id.iv_line);
        duty.setOnClickListener(this);
        statusIcon.setBackgroundResource(R.drawable.line_icon);
    }
    //设置上下线状态
    private void updateOnlineStatus(InitDataEntity initData){
        // Sends the accId recorded by the last successful loadOnlineStatus call.
        AgentApi.updateImOnlineStatus(initData,accId, new ResponseCallback<SimpleJsonArkEntity<InitDataEntity>>() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, SimpleJsonArkEntity<InitDataEntity> response) {
                if (response.getCode().equals("0000")){
                    showToast("设置成功");
                    loadOnlineStatus();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable error, String responseString) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 注册消息未读数广播接收者
     */
    private void registerUnreadReceiver() {
        IntentFilter filter = new IntentFilter("com.velvavex.agent.BROADCAST_CHAT_MSG_COUNT");
        // Registered on the application context's LocalBroadcastManager.
        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        unreadMsgBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // 判断Activity是否已经销毁
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }

                // A missing type counts as 1, and a missing count counts as 1. Type 2 updates
                // inServiceCount, type 1 updates atWaitCount, and any other type is ignored.
                int unreadType = intent.getIntExtra("type", 1);
                switch (unreadType) {
                    case 2:
                        inServiceCount = intent.getIntExtra("count", 1);
                        break;
                    case 1:
                        atWaitCount = intent.getIntExtra("count", 1);
                        break;
                }
            }
        };
        mBroadcastManager.registerReceiver(unreadMsgBroadcastReceiver, filter);
    }

    /**
     * 注册聊天页面回到前台广播接收者
     */
    private void registerRefreshReceiver() {
        // 创建IntentFilter实例
        IntentFilter filter = new IntentFilter();
        // 添加Intent.action
        filter.addAction("com.velvavex.agent.BROADCAST_CHAT_PAGE_IN_FRANT");
        // 创建广播监听者实例
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same condition as onResume: reload only for a logged-in customer-service user
                // with Ark enabled.
                if(LoginCache.getInstance().isLoggedIn() && AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
                    loadOnlineStatus();
                }
            }
        }, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_list_customer_page_ark, container,false);
        Log.d("abcdefg","onCreateView: "+"是ark客服版");
        // initViews must come first. initPager and the status callbacks use statusText, statusIcon
        // and chatPager, which it assigns.
        initViews();
        initPager();
        registerUnreadReceiver();
        registerRefreshReceiver();
        return rootView;
    }

    /**
     * Needs an attached activity. The alpha runs from 0 (transparent) to 1 (opaque).
     */
    public void setWindowAlpha(float alpha){
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onDestroyView() {
        if (unreadMsgBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(unreadMsgBroadcastReceiver);
            unreadMsgBroadcastReceiver = null;
        }
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if(LoginCache.getInstance().isLoggedIn() && AppPreferences.getInstance().getCustomerService() && AppPreferences.getInstance().getUseArk()) {
            loadOnlineStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The m(this) check keeps a repeated onStart from calling t again. onDestroy undoes this
        // with y, guarded the same way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringBoxM bean) {
        bean.getValue().toString().split(",");
        // Any such event rebuilds the pager and fetches the online status again.
        fragments.clear();
        initPager();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
