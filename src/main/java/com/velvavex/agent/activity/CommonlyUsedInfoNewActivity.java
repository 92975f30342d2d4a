/*
 * Shows the user's family-member list, fetched with AgentApi.listFamilyMembers and reloaded on
 * every onResume, so it refreshes on first display and after returning from the add screen. A load
 * with code "0000" replaces roles and either passes it to the adapter or shows the empty layout. A
 * delete-button click reaches click() through the adapter's ItemClickListener, which maps the
 * row's tag position into roles to get a uuid and opens a centered confirmation popup. Confirming
 * calls deleteRole, which dismisses the popup and reloads. While the popup is up the window alpha
 * is 0.5, and its dismiss listener sets it back to 1.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CommonlyUsedAdapter;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CommonlyUsedInfoNewActivity extends BaseFragmentActivity implements View.OnClickListener, CommonlyUsedAdapter.ItemClickListener {

    private String logTag = "CommonlyUsedInfoActivity";
    private ListView listView;
    private CommonlyUsedAdapter adapter;
    /**
     * Starts empty and is replaced wholesale by each "0000" load; click() indexes it by row
     * position, which lines up because a non-empty load passes this same list to adapter.setItems.
     */
    private List<CommonlyUsedInfoNewEntity> roles = new ArrayList<>();
    private LinearLayout emptyLayout;
    private RelativeLayout contentLayout;
    private LinearLayout rootLayout;

    /**
     * A field initializer runs before onCreate, so the listener is already set when initAdapter
     * hands it to the adapter.
     */
    private CommonlyUsedAdapter.ItemClickListener itemClickListener = CommonlyUsedInfoNewActivity.this;

    /**
     * The popup is dismissed only when the response code is "0000"; dismissing fires its
     * OnDismissListener, which restores the window alpha, and loadRoles then refreshes the list.
     * On a network failure only a toast shows and the popup stays open and dimmed, so the user can
     * confirm again or cancel.
     */
    private void deleteRole(String uuid, final PopupWindow pw) {
        AgentApi.deleteCommonlyUsedRole(uuid, new ResponseCallback<SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(logTag, responseString, throwable);
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>> response) {
                if (response != null && response.getCode().equals("0000")) {
                    pw.dismiss();
                    loadRoles();
                }
            }
        });
    }

    private void loadRoles() {
        AgentApi.listFamilyMembers(new ResponseCallback<SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(logTag, responseString, throwable);
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<CommonlyUsedInfoNewEntity>> response) {
                // A null response or any other code leaves roles and the current views as they
                // were.
                if (response != null && response.getCode().equals("0000")) {
                    roles = response.getData();
                    if (!roles.isEmpty()) {
                        emptyLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setItems(roles);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        setTitleText("家庭成员");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        // The adapter starts with the still-empty roles list; later loads give it each new list
        // through setItems.
        adapter = new CommonlyUsedAdapter(this, roles, itemClickListener);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        // Both add controls route to onClick, which treats them the same.
        findViewById(R.id.ll_add_role).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        findViewById(R.id.btn_add_role).setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_data);
        rootLayout = (LinearLayout) findViewById(R.id.ll_all);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CommonlyUsedInfoNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets the alpha of this activity's whole window; showDeleteDialog uses 0.5 to dim behind the
     * popup, and every dismissal sets 1 again.
     */
    public void setWindowAlpha(float a) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = a;
        getWindow().setAttributes(lp);
    }

    private void showDeleteDialog(final String uuid) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getWidth();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View musicView = mInflater.inflate(R.layout.popupwindow_delete_tip_jia, null);
        musicView.measure(0, 0);
        final PopupWindow pw = new PopupWindow(musicView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        View confirmTV = musicView.findViewById(R.id.tv_product_pop_confirm);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRole(uuid, pw);
            }
        });

        View cancelTV = musicView.findViewById(R.id.tv_product_pop_cancel);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                setWindowAlpha(1f);
            }
        });

        setWindowAlpha(0.5f);
        // Focusable lets the popup take key input such as back, which dismisses it and so runs the
        // alpha restore below.
        pw.setFocusable(true);
        pw.setOutsideTouchable(false);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        pw.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }


    @Override
    public void click(View view) {
        if (view != null) {
            // The tag must hold the row position as an Integer; a null tag would fail when
            // unboxed.
            int pos = (int) view.getTag();
            if (view.getId() == R.id.btnDelete) {
                showDeleteDialog(roles.get(pos).getUuid());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_role:
            case R.id.ll_add_role:
                CommonlyUsedRoleAddNewActivity.start(this, -1);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonly_used_info_new);
        // initViews has to run before initAdapter, which sets the adapter on listView.
        initTitleBar();
        initViews();
        initAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a member added in CommonlyUsedRoleAddNewActivity shows up
        // when the user comes back.
        loadRoles();
    }
}
