/*
 * Lets an agent hand a customer over to another system user, with the customer id arriving in the
 * "getToUserId" extra. Each onResume loads users from AgentApi.getSysUsers into users and the
 * adapter, and the keyboard search action fills filteredUsers with matching names and shows those
 * instead. Tapping a row opens a bottom popup that requires a remark. Submitting builds a
 * HandoverEntity and calls AgentApi.handoverCustomer, which on code "0000" posts StringBoxO("ok")
 * on the default EventBus and finishes. Row clicks index filteredUsers when it has entries and
 * users otherwise, matching the list the adapter was last given.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.SysUserAdapter;
import com.velvavex.agent.entity.HandoverEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SysUsersEntity;
import com.velvavex.agent.event.StringBoxO;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SysUsersArkActivity extends BaseFragmentActivity implements View.OnClickListener, SysUserAdapter.ClickCallback {

    private String currentUserId;// 当前的userId

    private ListView userListView;
    private List<SysUsersEntity> users;
    /**
     * The activity itself receives the adapter's row callbacks through click(View).
     */
    private SysUserAdapter.ClickCallback itemClickListener = this;
    private SysUserAdapter userAdapter;
    private PopupWindow popupWindow;// 转接业务窗体
    private EditText searchEditText;
    private LinearLayout containerLayout;// 窗口出现在屏幕的底部
    private List<SysUsersEntity> filteredUsers = new ArrayList<SysUsersEntity>();// 通过搜索条件搜索到的用户信息集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_setting_zhuanjie);

        currentUserId = getIntent().getStringExtra("getToUserId");

        // initSearch must run before initList, because it assigns userListView, which initList
        // uses to set the adapter and click listener.
        initTitleBar();
        initSearch();
        initList();

    }

    /**
     * 最上面的返回按钮的功能
     */
    private void initTitleBar() {
        setTitleText("转接客户");

        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }

    /**
     * 初始化列表
     */
    private void initList() {
        // Starts empty; rows appear once loadUsers succeeds from onResume, which runs after
        // onCreate.
        users = new ArrayList<SysUsersEntity>();

        userAdapter = new SysUserAdapter(this, users, itemClickListener);
        userListView.setAdapter(userAdapter);

        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // popupwindow
                if (filteredUsers.size() > 0) {
                    showHandoverPopup(filteredUsers.get(i));
                } else {
                    showHandoverPopup(users.get(i));
                }

            }
        });
    }

    /**
     * 初始化搜索框
     */
    private void initSearch() {
        userListView = (ListView) findViewById(R.id.lv_quick);
        searchEditText = (EditText) findViewById(R.id.tv_shu);
        containerLayout = (LinearLayout) findViewById(R.id.ll_view);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the search action is consumed and returns true; other editor actions return
                // false so their default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {// 点击搜索后要进行的操作
                    String keyWord = searchEditText.getText().toString();

                    // 获取与关键字匹配的用户，并且加入集合filteredUsers中
                    filteredUsers.clear();
                    // Matching is a case-sensitive substring test, and an empty keyword matches
                    // every name because String.contains("") is true.
                    for (int i1 = 0; i1 < users.size(); i1++) {
                        if (users.get(i1).getSysUserName().contains(keyWord)) {
                            filteredUsers.add(users.get(i1));
                        }
                    }
                    userAdapter.setSysUsers(filteredUsers);

                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * The id is stored under "getToUserId", the key onCreate reads back into currentUserId.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, SysUsersArkActivity.class);
        intent.putExtra("getToUserId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume and replaces users. A successful reload also clears filteredUsers,
        // so clicks read the full list that is shown.
        loadUsers();
    }

    /**
     * 获取可转接的用户列表
     */
    private void loadUsers() {
        AgentApi.getSysUsers(new ResponseCallback<SimpleJsonArkEntity<List<SysUsersEntity>>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<SysUsersEntity>> response) {
                // Only code "0000" with a list replaces the data; any other code leaves the
                // previous list and search results on screen without a message.
                if (response.getCode().equals("0000") && response.getList() != null) {

                    filteredUsers.clear();
                    users = response.getList();
                    userAdapter.setSysUsers(users);

                }
            }
        });
    }

    /**
     * 调整窗口透明度
     *
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changing the activity window's alpha dims the whole screen behind the popup: 0.5 while
        // it is open and 1 once it is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 转接
     *
     * @param entity
     */
    private void submitHandover(HandoverEntity entity) {
        AgentApi.handoverCustomer(entity, new ResponseCallback<SimpleJsonArkEntity<HandoverEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                // On failure the raw response string from the callback is used as the toast text.
                showToast(s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<HandoverEntity> response) {
                if (response != null) {
                    // Codes other than "0000" leave the screen open without a message; on success
                    // the StringBoxO event is posted before this activity closes.
                    if (response.getCode().equals("0000")) {
                        showToast("转接成功");
                        org.greenrobot.eventbus.EventBus.getDefault().post(new StringBoxO("ok"));
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 弹出转接业务窗口
     */
    protected void showHandoverPopup(SysUsersEntity user) {
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_sysusers, null);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the content is measured at its
        // natural size before the popup is built.
        contentView.measure(0, 0);
        TextView sysUsersName = (TextView) contentView.findViewById(R.id.name);
        final EditText content = (EditText) contentView.findViewById(R.id.et_add_content);
        Button quBt = (Button) contentView.findViewById(R.id.lastSubmitButtonQu);
        Button tijiao = (Button) contentView.findViewById(R.id.lastSubmitButton);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowAlpha(0.5f);
        // Focusable lets the remark EditText take keyboard input; outside touches are not set to
        // close it, while the cancel button and a valid submit do.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        sysUsersName.setText(user.getSysUserName());
        // 显示popupwindow
        findViewById(R.id.ll_view).post(new Runnable() {
            public void run() {
                // Showing is posted to the container so it runs after the current row click has
                // been handled, placed at the bottom of containerLayout's window.
                popupWindow.showAtLocation(containerLayout, Gravity.BOTTOM, 0, 0);
            }
        });
        // Final copy so the submit listener can read the chosen user.
        final SysUsersEntity sysUser = user;
        quBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        tijiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // An empty remark keeps the popup open with a prompt; otherwise the popup is
                // dismissed first, which restores the window alpha, and the handover moves
                // currentUserId to the chosen user's id.
                if (content.getText().toString().isEmpty()) {
                    showToast("请填写转接备注");
                } else {
                    popupWindow.dismiss();
                    //popupwindow 里面的确定 执行的操作,拿到输入的备注
                    HandoverEntity handoverEntity = new HandoverEntity();
                    handoverEntity.setNewSysUserId(sysUser.getSysUserId());
                    handoverEntity.setRemark(content.getText().toString());
                    handoverEntity.setUserId(currentUserId);
                    submitHandover(handoverEntity);
                }
            }
        });

        // 设置popupwindow关闭监听，窗口关闭时，恢复屏幕透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * 点击事件的主操作
     *
     * @param view
     */
    @Override
    public void click(View view) {
        if (view != null) {
            // The cast requires the clicked view's tag to be an Integer row position.
            int position = (Integer) view.getTag();
            switch (view.getId()) {

            }
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

}
