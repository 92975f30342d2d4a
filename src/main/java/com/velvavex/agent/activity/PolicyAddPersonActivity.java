/*
 * Screen for adding a member to a policy, either by typing a new person into a form or by picking
 * someone from a list the server returns. onCreate builds the header form (relation rows, gender
 * toggles, name field, commit button), attaches it to the list, and fetches existing people into
 * personList through AgentApi. The commit button and a list row's add button both go through
 * checkPerson, which asks the server whether the member already exists. A result of 0 leads to
 * addPerson, and a result of 1 opens the confirmation popup. A successful add posts
 * PolicyRefreshEvent("ok") and finishes the screen, while relationCode and gender hold the form's
 * current choices between clicks.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.PolicyAddPersonAdapter;
import com.velvavex.agent.entity.PolicyAddPersonEntity;
import com.velvavex.agent.entity.PolicyAddPersonInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.PolicyRefreshEvent;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * One instance listens for clicks on the header views and, through
 * PolicyAddPersonAdapter.ItemClickListener, for buttons inside list rows, so every click on the
 * screen arrives here.
 */
public class PolicyAddPersonActivity extends BaseFragmentActivity implements View.OnClickListener, PolicyAddPersonAdapter.ItemClickListener {

    private XListView listView;
    private PolicyAddPersonAdapter adapter;
    /**
     * Starts empty and is handed to the adapter in onCreate. A successful list load replaces this
     * reference with the server result, and click() looks rows up here by position, so it has to
     * stay the list the adapter shows.
     */
    private List<PolicyAddPersonInfoEntity> personList = new ArrayList<>();
    /**
     * Created on the first showCommitPopup call and reused afterwards, so later calls only dim the
     * window and show it again.
     */
    private PopupWindow popupWindow;
    private LinearLayout addPersonLayout;

    private View headerView;
    private RelativeLayout personRow2;
    private RelativeLayout personRow3;
    private RelativeLayout personRow4;
    private RelativeLayout personRow5;
    private RelativeLayout personRow6;
    private RelativeLayout personRow7;
    private RelativeLayout personRow8;
    private ImageView personIcon2;
    private ImageView personIcon3;
    private ImageView personIcon4;
    private ImageView personIcon5;
    private ImageView personIcon6;
    private ImageView personIcon7;
    private ImageView personIcon8;
    private TextView personLabel2;
    private TextView personLabel3;
    private TextView personLabel4;
    private TextView personLabel5;
    private TextView personLabel6;
    private TextView personLabel7;
    private TextView personLabel8;
    private TextView manText;
    private TextView womanText;
    private EditText nameEdit;
    private TextView commitText;
    private String personName;
    /**
     * Relation code sent to the server. The default 9 matches the first row (rl_add_person2),
     * which counts as selected until another row is tapped.
     */
    private Integer relationCode = 9;
    /**
     * "1" for the man toggle and "0" for the woman toggle, so the default matches the man toggle.
     */
    private String gender = "1";
    /**
     * Passed through to addPolicyMember; the check path resets it to "" before adding.
     */
    private String flag = "";
    /**
     * True from the moment the list request starts until either of its callbacks runs.
     * refreshOnResume reads it to decide whether to show the loading dialog.
     */
    private boolean listPending = false;

    /**
     * Starts the screen with no extras, since everything it shows comes from the list request and
     * the form.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PolicyAddPersonActivity.class);
        context.startActivity(intent);
    }

    // 设置标题栏
    private void initTitleBar() {
        setTitleText("添加成员");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving through the back button sends the same PolicyRefreshEvent("ok") as a
                // successful add, whether or not a member was added.
                EventBus.getDefault().post(new PolicyRefreshEvent("ok"));
                finish();
            }
        });
    }

    /**
     * Most lookups go through headerView rather than the activity layout, because the relation
     * rows, gender toggles, name field and commit button all live in the header and scroll with
     * the list.
     */
    private void initViews() {
        addPersonLayout = (LinearLayout) findViewById(R.id.ll_add_person);
        listView = (XListView) findViewById(R.id.lv_add_person);
        // Inflated with a null parent because it is attached as a list header further down, not
        // added to a view group here.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_add_person_header, null);
        personRow2 = (RelativeLayout) headerView.findViewById(R.id.rl_add_person2);
        personRow3 = (RelativeLayout) headerView.findViewById(R.id.rl_add_person3);
        personRow4 = (RelativeLayout) headerView.findViewById(R.id.rl_add_person4);
        personRow5 = (RelativeLayout) headerView.findViewById(R.id.rl_add_person5);
        personRow6 = (RelativeLayout) headerView.findViewById(R.id.rl_add_person6);
        personRow7 = (RelativeLayout) headerView.findViewById(R.id.rl_add_person7);
        personRow8 = (RelativeLayout) headerView.findViewById(R.id.rl_add_person8);
        personRow2.setOnClickListener(this);
        personRow3.setOnClickListener(this);
        personRow4.setOnClickListener(this);
        personRow5.setOnClickListener(this);
        personRow6.setOnClickListener(this);
        personRow7.setOnClickListener(this);
        personRow8.setOnClickListener(this);
        personIcon2 = (ImageView) headerView.findViewById(R.id.img_person2);
        personIcon3 = (ImageView) headerView.findViewById(R.id.img_person3);
        personIcon4 = (ImageView) headerView.findViewById(R.id.img_person4);
        personIcon5 = (ImageView) headerView.findViewById(R.id.img_person5);
        personIcon6 = (ImageView) headerView.findViewById(R.id.img_person6);
        personIcon7 = (ImageView) headerView.findViewById(R.id.img_person7);
        personIcon8 = (ImageView) headerView.findViewById(R.id.img_person8);
        personLabel2 = (TextView) headerView.findViewById(R.id.tv_person2);
        personLabel3 = (TextView) headerView.findViewById(R.id.tv_person3);
        personLabel4 = (TextView) headerView.findViewById(R.id.tv_person4);
        personLabel5 = (TextView) headerView.findViewById(R.id.tv_person5);
        personLabel6 = (TextView) headerView.findViewById(R.id.tv_person6);
        personLabel7 = (TextView) headerView.findViewById(R.id.tv_person7);
        personLabel8 = (TextView) headerView.findViewById(R.id.tv_person8);

        manText = (TextView) headerView.findViewById(R.id.tv_add_person_man);
        womanText = (TextView) headerView.findViewById(R.id.tv_add_person_woman);
        manText.setOnClickListener(this);
        womanText.setOnClickListener(this);
        nameEdit = (EditText) headerView.findViewById(R.id.et_add_person_name);
        commitText = (TextView) headerView.findViewById(R.id.tv_add_person_commit);
        commitText.setOnClickListener(this);
        // The header is added here, before onCreate sets the adapter.
        listView.addHeaderView(headerView);
    }

    // 获取列表数据
    private void loadPersonList() {
        // Set before the request is sent, so the onResume that follows onCreate sees a pending
        // load and shows the loading dialog, which either callback then dismisses.
        listPending = true;
        AgentApi.getUserSimpleInfoList(new ResponseCallback<SimpleJsonEntity<List<PolicyAddPersonInfoEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // Both callbacks clear the flag first so that a later onResume doesn't show a
                // dialog that no callback will dismiss.
                listPending = false;
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PolicyAddPersonInfoEntity>> entity) {
                listPending = false;
                dismissLoadingDialog();
                // Only status 1 replaces the list. Any other status or a null entity keeps the
                // current rows, and the only effect is the dismissed dialog.
                if (entity != null && entity.getStatus() == 1) {
                    // Swaps in the server's list object rather than filling the old one, so
                    // personList and the adapter's data point at the same new list afterwards.
                    personList = entity.getResult();
                    adapter.setEntities(personList);
                }
            }
        });
    }

    // 添加成员
    private void addPerson(int relation, String gender, String name, String flag) {
        // The dialog stays up until one of the two callbacks below dismisses it.
        showLoadingDialog();
        ResponseCallback<SimpleJsonEntity<List<PolicyAddPersonEntity>>> callback =
                new ResponseCallback<SimpleJsonEntity<List<PolicyAddPersonEntity>>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        dismissLoadingDialog();
                        showToast("加载失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PolicyAddPersonEntity>> entity) {
                        dismissLoadingDialog();
                        // Status 1 means the member was added: the server message is shown,
                        // subscribers are told to refresh, and the screen closes. Status 0 only
                        // shows the message and keeps the form open. Any other status, or a null
                        // entity, just dismisses the dialog.
                        if (entity != null && entity.getStatus() == 1) {
                            // Concatenating with "" turns a null message into the text "null"
                            // rather than passing null to showToast.
                            showToast("" + entity.getMessage());
                            EventBus.getDefault().post(new PolicyRefreshEvent("ok"));
                            finish();
                        } else if (entity != null && entity.getStatus() == 0) {
                            showToast("" + entity.getMessage());
                        }
                    }
                };
        Log.i("abcd: ", "relation:" + relation + ",gender:" + gender + ",name:" + name + ",flag:" + flag);
        AgentApi.addPolicyMember(relation, gender, name, flag, callback);
    }

    //判断是否存在成员
    private void checkPerson(final int relation, final String gender, final String name) {
        // Only relation and name are sent to the server; gender is carried along for the later
        // add. Either callback dismisses the loading dialog, and a network failure shows the same
        // toast as the other requests.
        AgentApi.checkMemberExists(relation, name, new ResponseCallback<SimpleJsonEntity<Integer>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> entity) {
                dismissLoadingDialog();
                if (entity != null && entity.getStatus() == 1) {
                    // Result 0 means no matching member, so the add goes ahead at once, and result
                    // 1 asks for confirmation through the popup. Any other result, or a status
                    // other than 1, ends the flow with nothing shown.
                    if (entity.getResult() == 0) {
                        // Clears any earlier flag value so that an add sent from this branch
                        // always carries "".
                        flag = "";
                        addPerson(relation, gender, name, flag);
                    } else if (entity.getResult() == 1) {
                        showCommitPopup(relation, gender, name);
                    }
                }
            }
        });
    }

    private void refreshOnResume() {
        // Shows the dialog only while the list request is pending, so its callback dismisses it;
        // no request is started here.
        if (listPending) {
            showLoadingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        initTitleBar();
        initViews();
        // The adapter gets the still-empty personList and this activity as its item click
        // listener. Rows appear once loadPersonList succeeds.
        adapter = new PolicyAddPersonAdapter(this, personList, this);
        listView.setAdapter(adapter);
        // Started after the adapter exists because its success callback calls adapter.setEntities.
        loadPersonList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs straight after onCreate as well as when the user returns from other
        // screens, so a list load started in onCreate gets its loading dialog here.
        refreshOnResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the popup's window is not left attached to an
        // activity that is being destroyed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A relation row sets relationCode and highlights only itself: its icon switches to the
        // drawable without the "1" suffix and its label to #333333, while every other row gets its
        // "_icon1" drawable and #999999 text. The mapping is row 2 → 9, row 3 → 6, row 4 → 5, row
        // 5 → 4, row 6 → 8, row 7 → 3 and row 8 → 2.
        switch (v.getId()) {
            case R.id.rl_add_person2:
                relationCode = 9;
                personIcon2.setImageResource(R.drawable.policy_person2_icon);
                personIcon3.setImageResource(R.drawable.policy_person3_icon1);
                personIcon4.setImageResource(R.drawable.policy_person4_icon1);
                personIcon5.setImageResource(R.drawable.policy_person5_icon1);
                personIcon6.setImageResource(R.drawable.policy_person6_icon1);
                personIcon7.setImageResource(R.drawable.policy_person7_icon1);
                personIcon8.setImageResource(R.drawable.policy_person8_icon1);
                personLabel2.setTextColor(Color.parseColor("#333333"));
                personLabel3.setTextColor(Color.parseColor("#999999"));
                personLabel4.setTextColor(Color.parseColor("#999999"));
                personLabel5.setTextColor(Color.parseColor("#999999"));
                personLabel6.setTextColor(Color.parseColor("#999999"));
                personLabel7.setTextColor(Color.parseColor("#999999"));
                personLabel8.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.rl_add_person3:
                relationCode = 6;
                personIcon2.setImageResource(R.drawable.policy_person2_icon1);
                personIcon3.setImageResource(R.drawable.policy_person3_icon);
                personIcon4.setImageResource(R.drawable.policy_person4_icon1);
                personIcon5.setImageResource(R.drawable.policy_person5_icon1);
                personIcon6.setImageResource(R.drawable.policy_person6_icon1);
                personIcon7.setImageResource(R.drawable.policy_person7_icon1);
                personIcon8.setImageResource(R.drawable.policy_person8_icon1);
                personLabel2.setTextColor(Color.parseColor("#999999"));
                personLabel3.setTextColor(Color.parseColor("#333333"));
                personLabel4.setTextColor(Color.parseColor("#999999"));
                personLabel5.setTextColor(Color.parseColor("#999999"));
                personLabel6.setTextColor(Color.parseColor("#999999"));
                personLabel7.setTextColor(Color.parseColor("#999999"));
                personLabel8.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.rl_add_person4:
                relationCode = 5;
                personIcon2.setImageResource(R.drawable.policy_person2_icon1);
                personIcon3.setImageResource(R.drawable.policy_person3_icon1);
                personIcon4.setImageResource(R.drawable.policy_person4_icon);
                personIcon5.setImageResource(R.drawable.policy_person5_icon1);
                personIcon6.setImageResource(R.drawable.policy_person6_icon1);
                personIcon7.setImageResource(R.drawable.policy_person7_icon1);
                personIcon8.setImageResource(R.drawable.policy_person8_icon1);
                personLabel2.setTextColor(Color.parseColor("#999999"));
                personLabel3.setTextColor(Color.parseColor("#999999"));
                personLabel4.setTextColor(Color.parseColor("#333333"));
                personLabel5.setTextColor(Color.parseColor("#999999"));
                personLabel6.setTextColor(Color.parseColor("#999999"));
                personLabel7.setTextColor(Color.parseColor("#999999"));
                personLabel8.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.rl_add_person5:
                relationCode = 4;
                personIcon2.setImageResource(R.drawable.policy_person2_icon1);
                personIcon3.setImageResource(R.drawable.policy_person3_icon1);
                personIcon4.setImageResource(R.drawable.policy_person4_icon1);
                personIcon5.setImageResource(R.drawable.policy_person5_icon);
                personIcon6.setImageResource(R.drawable.policy_person6_icon1);
                personIcon7.setImageResource(R.drawable.policy_person7_icon1);
                personIcon8.setImageResource(R.drawable.policy_person8_icon1);
                personLabel2.setTextColor(Color.parseColor("#999999"));
                personLabel3.setTextColor(Color.parseColor("#999999"));
                personLabel4.setTextColor(Color.parseColor("#999999"));
                personLabel5.setTextColor(Color.parseColor("#333333"));
                personLabel6.setTextColor(Color.parseColor("#999999"));
                personLabel7.setTextColor(Color.parseColor("#999999"));
                personLabel8.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.rl_add_person6:
                relationCode = 8;
                personIcon2.setImageResource(R.drawable.policy_person2_icon1);
                personIcon3.setImageResource(R.drawable.policy_person3_icon1);
                personIcon4.setImageResource(R.drawable.policy_person4_icon1);
                personIcon5.setImageResource(R.drawable.policy_person5_icon1);
                personIcon6.setImageResource(R.drawable.policy_person6_icon);
                personIcon7.setImageResource(R.drawable.policy_person7_icon1);
                personIcon8.setImageResource(R.drawable.policy_person8_icon1);
                personLabel2.setTextColor(Color.parseColor("#999999"));
                personLabel3.setTextColor(Color.parseColor("#999999"));
                personLabel4.setTextColor(Color.parseColor("#999999"));
                personLabel5.setTextColor(Color.parseColor("#999999"));
                personLabel6.setTextColor(Color.parseColor("#333333"));
                personLabel7.setTextColor(Color.parseColor("#999999"));
                personLabel8.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.rl_add_person7:
                relationCode = 3;
                personIcon2.setImageResource(R.drawable.policy_person2_icon1);
                personIcon3.setImageResource(R.drawable.policy_person3_icon1);
                personIcon4.setImageResource(R.drawable.policy_person4_icon1);
                personIcon5.setImageResource(R.drawable.policy_person5_icon1);
                personIcon6.setImageResource(R.drawable.policy_person6_icon1);
                personIcon7.setImageResource(R.drawable.policy_person7_icon);
                personIcon8.setImageResource(R.drawable.policy_person8_icon1);
                personLabel2.setTextColor(Color.parseColor("#999999"));
                personLabel3.setTextColor(Color.parseColor("#999999"));
                personLabel4.setTextColor(Color.parseColor("#999999"));
                personLabel5.setTextColor(Color.parseColor("#999999"));
                personLabel6.setTextColor(Color.parseColor("#999999"));
                personLabel7.setTextColor(Color.parseColor("#333333"));
                personLabel8.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.rl_add_person8:
                relationCode = 2;
                personIcon2.setImageResource(R.drawable.policy_person2_icon1);
                personIcon3.setImageResource(R.drawable.policy_person3_icon1);
                personIcon4.setImageResource(R.drawable.policy_person4_icon1);
                personIcon5.setImageResource(R.drawable.policy_person5_icon1);
                personIcon6.setImageResource(R.drawable.policy_person6_icon1);
                personIcon7.setImageResource(R.drawable.policy_person7_icon1);
                personIcon8.setImageResource(R.drawable.policy_person8_icon);
                personLabel2.setTextColor(Color.parseColor("#999999"));
                personLabel3.setTextColor(Color.parseColor("#999999"));
                personLabel4.setTextColor(Color.parseColor("#999999"));
                personLabel5.setTextColor(Color.parseColor("#999999"));
                personLabel6.setTextColor(Color.parseColor("#999999"));
                personLabel7.setTextColor(Color.parseColor("#999999"));
                personLabel8.setTextColor(Color.parseColor("#333333"));
                break;
            // The two gender toggles swap background and text color so that exactly one looks
            // selected, and gender follows the last one tapped.
            case R.id.tv_add_person_man:
                gender = "1";
                manText.setBackgroundResource(R.drawable.bg_blue_shape3_bottom);
                manText.setTextColor(Color.parseColor("#17c3d2"));
                womanText.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r3_shape);
                womanText.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_add_person_woman:
                gender = "0";
                manText.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r3_shape);
                manText.setTextColor(Color.parseColor("#999999"));
                womanText.setBackgroundResource(R.drawable.bg_blue_shape3_bottom);
                womanText.setTextColor(Color.parseColor("#17c3d2"));
                break;
            case R.id.tv_add_person_commit:
                // Only a zero-length name is rejected. A name made of spaces passes and is sent as
                // typed.
                if (nameEdit.getText().toString().isEmpty()) {
                    showToast("姓名不能为空");
                } else {
                    personName = nameEdit.getText().toString();
                    // relationCode and gender hold whatever the last row and toggle taps left, or
                    // 9 and "1" if neither was tapped.
                    checkPerson(relationCode, gender, nameEdit.getText().toString());
                }
        }
    }


    /**
     * Shows the confirmation popup when checkPerson reports an existing member. Every call dims
     * the activity window to 0.5 alpha, including calls that reuse the existing popup. The popup
     * is set non-focusable, so key events such as Back keep going to the activity. It is shown
     * centred in the window that addPersonLayout belongs to, with zero offsets.
     */
    private void showCommitPopup(final int relation, final String gender, final String name) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xPos = wm.getDefaultDisplay().getWidth();

        // 获取自定义布局文件的视图
        if (popupWindow == null) {
            // Built only once, together with its two button listeners. Later calls skip this block
            // and go straight to dimming and showing.
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = mLayoutInflater.inflate(R.layout.popupwindow_product_add_commit, null);
            final TextView cancel = (TextView) popView.findViewById(R.id.tv_pop_add_person_cancel);
            final TextView add = (TextView) popView.findViewById(R.id.tv_pop_add_person_add);
            popView.measure(0, 0);
            // 创建PopupWindow实例
            popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing alone would leave the activity dimmed, so both buttons restore
                    // alpha 1.0 after closing the popup.
                    popupWindow.dismiss();
                    setWindowAlpha(1.0f);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    setWindowAlpha(1.0f);
                }
            });


        }
        // PopupWindow之后的屏幕透明度
        //添加透明度效果
        setWindowAlpha(0.5f);

        //控制是否可以触发点击和触摸事件
        popupWindow.setFocusable(false);
        // Outside touches don't dismiss the popup. In the shown code it closes only through the
        // add or cancel button, and the window stays at 0.5 alpha until then.
        popupWindow.setOutsideTouchable(false);

        // 显示PopuWindow
        popupWindow.showAtLocation(addPersonLayout, Gravity.CENTER, 0, 0);
    }

    //设置窗口的透明度
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window rather than of one view: 0.5 dims it
        // behind the popup and 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Called by the adapter for buttons inside rows. Each such view's tag holds the row's position
     * in personList.
     */
    @Override
    public void click(View view) {
        int position = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.ll_item_policy_add_person_add:
                // Passes the row's stored relationship, gender and name to checkPerson, so adding
                // an existing person follows the same check-then-add path as the header form.
                checkPerson(personList.get(position).getRelationship(), personList.get(position).getGender(), personList.get(position).getName());
                break;
        }
    }
}
