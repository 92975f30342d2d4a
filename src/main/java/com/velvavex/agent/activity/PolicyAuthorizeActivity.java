/*
 * Shows one insurance policy's summary in a list header and lets the agent share that policy with
 * other people by name, phone and SMS code. onCreate reads the launch extras and builds the
 * header. It then starts separate requests: the car or non-car policy detail (chosen by whether a
 * car id was passed), the share entries given to the adapter, and the person list drawn as
 * removable rows. A submit starts either from the header button or from tapping a list entry.
 * Either way its entity is built from the detail that matches the mode, so detailMissing blocks it
 * until that detail has arrived. AgentApi callbacks write the shared fields and redraw views, and
 * a single Handler drives the resend countdown and is cleared in onDestroy.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.PolicyAuthorizeAdapter;
import com.velvavex.agent.entity.CommitAuthorizeEntity;
import com.velvavex.agent.entity.PolicyAuthorizeEntity;
import com.velvavex.agent.entity.PolicyCarDetailEntity;
import com.velvavex.agent.entity.PolicyDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.custom.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the click listener for the send-code and submit buttons only; list rows, popup buttons,
 * the new-authorization panel and the title bar use their own anonymous listeners.
 */
public class PolicyAuthorizeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Holds headerView (the policy card and the share form) as a header, with adapter rows below
     * it, so item-click positions must be shifted by the header count.
     */
    private XListView listView;
    private PolicyAuthorizeAdapter adapter;

    private TextView personNameText;
    private TextView typeLabel;
    private ImageView personIcon;
    private ImageView typeIcon;
    private TextView productNameText;
    private TextView moneyText;
    private TextView insuredNameText;
    private TextView timeText;

    private View headerView;

    private TextView pendingEffectLabel;
    private TextView renewalLabel;
    private View bgView;
    private ImageView woniuIcon;

    /**
     * Launch extra: "Y" shows woniuIcon and "N" hides it, while null or any other value leaves the
     * layout's default visibility; bindCarDetail hides the icon for car policies.
     */
    private String snailPolicy;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText authCodeEdit;
    private TextView sendCodeButton;
    private RelativeLayout newLayout;
    /**
     * Created along with the activity, so its runnables run on that thread and may touch
     * sendCodeButton; all its messages are dropped when a countdown restarts and in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before the code can be resent; reset to 60 both at the start and at the end of
     * each countdown.
     */
    private int countdown = 60;

    private RelativeLayout newAuthorizeLayout;

    private RelativeLayout headerLayout;

    private LinearLayout bodyEditLayout;
    private LinearLayout authorizeListLayout;
    private LinearLayout rootLayout;
    /**
     * Keys the share and person requests in both modes; without it loadPolicyDetail returns before
     * making any request.
     */
    private String policyId;
    /**
     * Picks the header colours in initViews; defaults to 1 when the extra is absent, as on a
     * startWithCarId launch, where bindCarDetail later overwrites that styling.
     */
    private int recType;
    /**
     * Trimmed phone from the last sendVerifyCode call; the submit paths read the edit fields or
     * list entries instead of this field.
     */
    private String phone;
    private TextView checkButton;
    /**
     * Latest result of checkShareUserIsFirst; only zero versus non-zero is acted on.
     */
    private Integer authorizeResult;
    /**
     * Entries from getShareUserPolicy given to the adapter; item clicks index into this list after
     * the header views are subtracted.
     */
    private List<PolicyAuthorizeEntity> authorizeList;
    /**
     * People the policy is shared with, from getShareUsers; null until that request succeeds, and
     * each entry becomes one row in authorizeListLayout.
     */
    private List<PolicyAuthorizeEntity> personList;
    /**
     * Filled by the non-car detail request; newAuthorize reads it when carId is null and reads
     * carDetail otherwise.
     */
    private PolicyDetailEntity policyDetail;
    private TextView codeErrorText;
    /**
     * Set only by a startWithCarId launch; a non-null value switches both loading and submitting
     * to car mode.
     */
    private String carId;
    private PolicyCarDetailEntity carDetail;

    /**
     * The confirmation most recently built by showDeletePopup; its buttons dismiss it through this
     * field.
     */
    private PopupWindow popupWindow;

    /**
     * 通过记录类型启动此界面
     *
     * @param context
     * @param policyId
     * @param recType 记录类型。1为重疾险，2为寿险，3为医疗险，4为意外险，5为其它险
     * @param snailPolicy 界面携带的标识符
     */
    public static void startWithRecType(Context context, String policyId, int recType,String snailPolicy) {
        // Extras are keyed "policyId", "recType" and "snailPolicy", matching what onCreate reads;
        // no "carid" is set, so the screen runs in non-car mode.
        Intent intent = new Intent(context, PolicyAuthorizeActivity.class);
        intent.putExtra("policyId", policyId);
        intent.putExtra("recType", recType);
        intent.putExtra("snailPolicy",snailPolicy);
        context.startActivity(intent);
    }

    /**
     * 通过车险carId启动此界面
     *
     * @param context
     * @param policyId
     */
    public static void startWithCarId(Context context, String policyId, String carId) {
        // The key "carid" is lower case to match onCreate; recType and snailPolicy are left unset,
        // so onCreate falls back to recType 1 and a null snail flag.
        Intent intent = new Intent(context, PolicyAuthorizeActivity.class);
        intent.putExtra("policyId", policyId);
        intent.putExtra("carid", carId);
        context.startActivity(intent);
    }


    /**
     * 加载车险信息
     */
    private void loadCarPolicy() {
        // Each early return in onSuccess (null response, status other than 1, null result) leaves
        // carDetail null, so later submits stop at detailMissing.
        ResponseCallback<SimpleJsonEntity<PolicyCarDetailEntity>> responseCallback = new ResponseCallback<SimpleJsonEntity<PolicyCarDetailEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String res) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyCarDetailEntity> response) {
                dismissLoadingDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() != 1) {
                    return;
                }
                PolicyCarDetailEntity policy = response.getResult();
                if (policy == null) {
                    return;
                }
                carDetail = policy;
                bindCarDetail(carDetail);

            }
        };
        // Asynchronous: bindCarDetail runs when the callback fires, after onCreate has already
        // returned.
        AgentApi.getCarPolicy2(carId, responseCallback);
    }

    /**
     * 绑定车险策略的数据
     *
     * @param detailEntity
     */
    private void bindCarDetail(PolicyCarDetailEntity detailEntity) {
        // Overrides the recType styling with the 其他险 colours and hides woniuIcon. Only the first
        // entry of getPolicies() is read, so the card shows that policy's amount, dates, insured
        // and status.
        woniuIcon.setVisibility(View.GONE);
        bgView.setBackgroundColor(Color.parseColor("#3D9EDB"));
        typeLabel.setText("其他险");
        typeLabel.setTextColor(Color.parseColor("#3D9EDB"));
        headerLayout.setBackgroundResource(R.drawable.bg_e5f5ff_shape10);
        productNameText.setText("车牌号码" + ":" + detailEntity.getCarMsg().getLicensePlates());
        moneyText.setText("¥" + detailEntity.getPolicies().get(0).getAmount());
        timeText.setText(formatDate(parseDate(detailEntity.getPolicies().get(0).getEffectiveDate())) + "至" + formatDate(parseDate(detailEntity.getPolicies().get(0).getExpireDate())));
        if (detailEntity.getPolicies().get(0).getInsuredMsg() != null){
            insuredNameText.setText(detailEntity.getPolicies().get(0).getInsuredMsg().getName());
        }
        // Status 5 shows pendingEffectLabel, and 6, 7 and 8 each show typeIcon with its own
        // drawable; any other value leaves both views as they were.
        switch (detailEntity.getPolicies().get(0).getStatus()) {
            case 5:
                pendingEffectLabel.setVisibility(View.VISIBLE);
                break;
            case 6:
                typeIcon.setImageResource(R.drawable.ensure_icon);
                typeIcon.setVisibility(View.VISIBLE);
                break;
            case 7:
                typeIcon.setImageResource(R.drawable.baodanzhongzhi_icon);
                typeIcon.setVisibility(View.VISIBLE);
                break;
            case 8:
                typeIcon.setImageResource(R.drawable.yituibao_icon);
                typeIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 绑定非车险策略的数据
     * @param detailEntity
     */
    private void bindPolicyDetail(PolicyDetailEntity detailEntity) {
        // Fills the card from the non-car detail; the insured name is the first of getInsureds()
        // and stays unchanged when that list is empty.
        productNameText.setText(detailEntity.getMajorProductName());
        moneyText.setText("¥" + detailEntity.getAmount());
        timeText.setText(formatDate(parseDate(detailEntity.getEffectiveDate())) + "至" + formatDate(parseDate(detailEntity.getExpireDate())));
        if (detailEntity.getInsureInfo().getInsureds().size() != 0) {
            insuredNameText.setText(detailEntity.getInsureInfo().getInsureds().get(0).getName());
        }
        // Same status mapping as bindCarDetail: 5 reveals pendingEffectLabel, 6 to 8 set typeIcon,
        // and other values change nothing.
        switch (detailEntity.getStatus()) {
            case 5:
                pendingEffectLabel.setVisibility(View.VISIBLE);
                break;
            case 6:
                typeIcon.setImageResource(R.drawable.ensure_icon);
                typeIcon.setVisibility(View.VISIBLE);
                break;
            case 7:
                typeIcon.setImageResource(R.drawable.baodanzhongzhi_icon);
                typeIcon.setVisibility(View.VISIBLE);
                break;
            case 8:
                typeIcon.setImageResource(R.drawable.yituibao_icon);
                typeIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取除车险保单信息
     */
    private void loadPolicyDetail() {
        // No request is made without an id, so policyDetail stays null and submits are blocked by
        // detailMissing.
        if (policyId == null) {
            return;
        }

        // The dialog is dismissed on both success and failure, before any of the response checks.
        showLoadingDialogWithMessage("正在加载...");
        ResponseCallback<SimpleJsonEntity<PolicyDetailEntity>> responseCallback = new ResponseCallback<SimpleJsonEntity<PolicyDetailEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String res) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyDetailEntity> response) {
                dismissLoadingDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() != 1) {
                    return;
                }
                PolicyDetailEntity policy = response.getResult();
                if (policy == null) {
                    return;
                }
                policyDetail = policy;
                bindPolicyDetail(policyDetail);

            }
        };
        AgentApi.getPolicyDetail(policyId, responseCallback);
    }

    /**
     * 转换时间格式
     *
     * @param date
     * @return
     */
    public static String formatDate(long date) {
        // Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone; paired with
        // parseDate, it rewrites a server date string into that same pattern.
        Date d = new Date(date);
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Checks run in the order network, empty, length, and the first failure shows its toast
        // and sends nothing; only a trimmed value of exactly 11 characters is sent.
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        phone = phoneEdit.getText().toString().trim();
        // 手机号为空
        if (phone.equals("")) {
            showToast("请输入手机号");
            return;
        }
        // 手机号不为空，但不是11位
        if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }

        AgentApi.sendAuthCode(phone, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String res) {
                dismissLoadingDialog();
                showToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // The countdown starts only when the server reports status 1, so after a failed
                // send the button stays enabled for another try.
                if (response.getStatus() == 1) {
                    showToast("验证码已发送");
                    startCountdown();
                } else {
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }

    /**
     * 提交授权信息
     *
     * @param commitAuthorizeEntity
     */
    private void submitAuthorize(CommitAuthorizeEntity commitAuthorizeEntity) {
        // Sends the entity and maps the server's integer result to the outcome shown on screen.
        Log.i("submit: ", new Gson().toJson(commitAuthorizeEntity));
        ResponseCallback<SimpleJsonEntity<Integer>> responseCallback = new ResponseCallback<SimpleJsonEntity<Integer>>() {

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("提交失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                if (response == null){
                    return;
                }
                // Only status 1 is handled: result 0 shows a toast, 1 opens
                // PolicyAuthorizeFinishActivity, 2 reveals codeErrorText; other results and
                // statuses show nothing.
                if (response.getStatus() == 1){
                    if (response.getResult() == 0){
                        showToast("共享失败，不能将该保单共享给当前账户");
                    } else if (response.getResult() == 1){
                        // The finish screen gets the phone field's text as it reads when the
                        // response arrives.
                        String phone = phoneEdit.getText().toString();
                        PolicyAuthorizeFinishActivity.launch(PolicyAuthorizeActivity.this, phone);
                    } else if (response.getResult() == 2){
                        codeErrorText.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        AgentApi.submitAuthorization(commitAuthorizeEntity, responseCallback);
    }

    /**
     * Builds a new confirmation for personList[position] on each call and dims the activity window
     * to half opacity while it shows. Either button restores full opacity, and only the delete
     * button calls deletePerson.
     */
    private void showDeletePopup(final int position) {
        WindowManager windowManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getWidth();
        LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        //设置PopupWindow显示的Content View
        View view=inflater.inflate(R.layout.popupwindow_product_delete, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_pop_person_cancel);
        TextView delete = (TextView) view.findViewById(R.id.tv_pop_person_delete);
        TextView deleteName = (TextView) view.findViewById(R.id.tv_pop_person_title);

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //设置参数为view当前应该展示的宽和高，此处为全屏宽度和wrap_content高度
        popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        deleteName.setText("确定要移除"+personList.get(position).getName()+"吗？");
        Log.d("aaaa", "showPop: " + personList.get(position).getName());

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePerson(position);
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });

        // The window is dimmed before the popup is shown; each button handler undoes the dimming
        // after dismissing the popup.
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 设置window透明度
     *
     * @param i
     */
    public void setWindowAlpha(float i){
        // Copies the window's current attributes, changes only alpha and writes them back; 1f is
        // fully opaque and 0.5f is the dim used behind the delete popup.
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.alpha=i;
        getWindow().setAttributes(params);


    }

    /**
     * 60秒倒计时
     */
    private void startCountdown(){
        // Clearing first keeps a single countdown chain even if another send succeeds mid-count.
        // Each tick runs one second after the last: the first tick shows 59, and the tick that
        // finds countdown at 1 re-enables the button, about 60 seconds after the start.
        handler.removeCallbacksAndMessages(null);
        countdown = 60;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (countdown > 1){
                    countdown--;
                    sendCodeButton.setText(countdown + "秒后重发");
                    handler.postDelayed(this, 1000);
                    // The button is disabled on the first tick, one second after the send
                    // succeeds, not straight away.
                    sendCodeButton.setEnabled(false);
                } else {
                    countdown = 60;
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("重发验证码");
                }
            }
        };
        handler.postDelayed(runnable, 1000); // 每隔1s执行
    }

    /**
     * Deletes one shared person by id on the server. On status 1 the local list and rows update at
     * once and refreshPersonList then reloads them; status 0 shows the server's message, and any
     * other non-1 status shows nothing.
     */
    private void deletePerson(final int position) {
        final PolicyAuthorizeEntity person = personList.get(position);
        ResponseCallback<SimpleJsonEntity<List<PolicyAuthorizeEntity>>> responseCallback = new ResponseCallback<SimpleJsonEntity<List<PolicyAuthorizeEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String res) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PolicyAuthorizeEntity>> response) {
                dismissLoadingDialog();
                if (response == null) {
                    return;
                }
                if (response.getStatus() != 1) {
                    if (response.getStatus() == 0) {
                        showToast("" + response.getMessage());
                    }
                    return;
                }

                Log.d("abcd", "onSuccess: 删除了");
                // The row is removed locally first so the list is right at once, then
                // refreshPersonList replaces personList with the server's copy. It is removed by
                // identity, since an earlier delete may have shifted its position.
                personList.remove(person);
                refreshAuthorizeViews();
                Log.d("abcd", "onSuccess: 删除了2");
                refreshPersonList();
                Log.d("abcd", "onSuccess: 删除了3");
                showToast("删除成功");
            }
        };
        AgentApi.deleteShareUser(person.getId(), responseCallback);
    }

    /**
     * Replaces personList wholesale and redraws the rows only when the response is non-null, its
     * result is non-null and its status is 1; a failure is ignored and the current rows stay.
     */
    private void refreshPersonList() {
        AgentApi.getShareUsers(policyId, new ResponseCallback<SimpleJsonEntity<List<PolicyAuthorizeEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PolicyAuthorizeEntity>> response) {
                if (response == null){
                    return;
                }
                if (response.getResult() == null){
                    return;
                }
                if (response.getStatus() == 1){
                    personList = response.getResult();
                    refreshAuthorizeViews();
                }
            }
        });
    }

    /**
     * 通过手机号判断授权人信息
     *
     * @param policyId
     * @param phone
     */
    private void authorizeByPhone(String policyId, final String phone, final String name) {
        // Asks the server about this phone for the policy. A non-zero result submits at once with
        // the fixed code "000000" and the tapped entry's name and phone, while a zero result stops
        // here with nothing shown.
        ResponseCallback<SimpleJsonEntity<Integer>> responseCallback = new ResponseCallback<SimpleJsonEntity<Integer>>() {
            @Override
            public void onFailure(int prStatus, Header[] headers, Throwable throwable, String res) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                if (response != null) {
                    if (response.getStatus() != 1) {
                        return;
                    }
                    authorizeResult = response.getResult();
                    if (authorizeResult != 0) {
                        if (detailMissing()) {
                            return;
                        }
                        // Uses the detail that matches the mode, as the submit branch in onClick
                        // does.
                        submitAuthorize(newAuthorize(name, phone, "000000"));
                    }
                }
            }
        };
        AgentApi.checkShareUserIsFirst(policyId, phone, responseCallback);
    }

    /**
     * Only a non-null response with a non-null result and status 1 updates the adapter; every
     * other outcome, failure included, leaves the list as it was.
     */
    private void loadAuthorizeList() {
        ResponseCallback<SimpleJsonEntity<List<PolicyAuthorizeEntity>>> callback = new ResponseCallback<SimpleJsonEntity<List<PolicyAuthorizeEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PolicyAuthorizeEntity>> response) {
                Log.d("aaaa", "onSuccess: " + response);
                if (response == null) {

                } else if (response.getResult() == null) {

                } else if (response.getStatus() != 1) {

                } else {
                    authorizeList = response.getResult();
                    adapter.setAuthorizations(authorizeList);
                }
            }
        };

        AgentApi.getShareUserPolicy(policyId, callback);
    }

    /**
     * 转换时间格式并获取Long型时间
     *
     * @param strDate
     * @return
     */

    public static long parseDate(String strDate) {
        // Returns the epoch milliseconds of strDate read as yyyy-MM-dd in the default time zone.
        // If parsing throws, including for null, it falls back to the current time, so the card
        // then shows today's date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    private void initTitleBar(){
        setTitleText("保单授权");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebuilds every row from personList on each call rather than patching rows, so the positions
     * captured by the delete listeners always match the current list order. personList must be
     * non-null, and each caller runs only after it has been assigned.
     */
    private void refreshAuthorizeViews(){
        authorizeListLayout.removeAllViews();
        final List<ImageView> headLists = new ArrayList<ImageView>();
        final List<TextView> authorizeLists = new ArrayList<TextView>();
        final List<ImageView> deleteLists = new ArrayList<ImageView>();
        for (int i = 0; i < personList.size(); i ++){
            // A final copy of i, so each delete listener keeps its own row index.
            final int position = i;
            View item = LayoutInflater.from(this).inflate(R.layout.layout_authorize_view, null);
            final ImageView header = (ImageView) item.findViewById(R.id.header_icon);
            final ImageView delete = (ImageView) item.findViewById(R.id.delete);
            final TextView authorizeText = (TextView) item.findViewById(R.id.tv_person_authorize);
            ImageView icon = (ImageView) item.findViewById(R.id.icon);
            headLists.add(header);
            authorizeLists.add(authorizeText);
            deleteLists.add(delete);

            header.setImageResource(R.drawable.head_icon);
            authorizeText.setText(personList.get(i).getName());
            Log.i("initAddPersonView: ", personList.get(i).getName());

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeletePopup(position);
                    Log.d("aaaa", "onClick: " + position);
                }
            });
            authorizeListLayout.addView(item);
        }
    }

    /**
     * Must run after initViews, which finds listView, and before loadAuthorizeList, whose callback
     * calls into the adapter.
     */
    private void initAdapter(){
        authorizeList = new ArrayList<PolicyAuthorizeEntity>();
        adapter = new PolicyAuthorizeAdapter(this, authorizeList);
        listView.setAdapter(adapter);
    }

    private void initViews(){
        // Pull-to-refresh and load-more are both off, so the list changes only through
        // loadAuthorizeList.
        listView = (XListView) findViewById(R.id.lv_policy_authorize);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        rootLayout = (LinearLayout) findViewById(R.id.ll_policy_authorize);
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_policy_authorize_head, null);
        // Added as a header, so adapter rows sit after it and item-click positions include it.
        listView.addHeaderView(headerView);

        nameEdit = (EditText) headerView.findViewById(R.id.name_et);
        phoneEdit = (EditText) headerView.findViewById(R.id.phone_et);
        authCodeEdit = (EditText) headerView.findViewById(R.id.authcode_et);
        sendCodeButton = (TextView) headerView.findViewById(R.id.tv_policy_authorize_head_code);
        checkButton = (TextView) headerView.findViewById(R.id.check_authorize_tv);
        codeErrorText = (TextView) headerView.findViewById(R.id.code_false);
        newAuthorizeLayout = (RelativeLayout) headerView.findViewById(R.id.new_authorize);
        newAuthorizeLayout.setVisibility(View.GONE);

        bodyEditLayout = (LinearLayout) headerView.findViewById(R.id.ll_policy_authorize_body_edit);
        authorizeListLayout = (LinearLayout) headerView.findViewById(R.id.ll_list_authorize);

        personNameText = (TextView) headerView.findViewById(R.id.tv_person1);
        personIcon = (ImageView) headerView.findViewById(R.id.iv_person1);
        typeIcon = (ImageView) headerView.findViewById(R.id.iv_type);
        productNameText = (TextView) headerView.findViewById(R.id.tv_product_name);
        typeLabel = (TextView) headerView.findViewById(R.id.tv_type);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        moneyText = (TextView) headerView.findViewById(R.id.tv_money);
        insuredNameText = (TextView) headerView.findViewById(R.id.tv_name);
        bgView = (View) headerView.findViewById(R.id.view_bg);
        newLayout = (RelativeLayout) headerView.findViewById(R.id.rl_new);
        pendingEffectLabel = (TextView) headerView.findViewById(R.id.tv_daishengxiao);
        renewalLabel = (TextView) headerView.findViewById(R.id.tv_xubao);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_policy_authorize_header);
        woniuIcon = (ImageView) headerView.findViewById(R.id.iv_woniubaodan);

        codeErrorText.setVisibility(View.GONE);

        sendCodeButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);

        codeErrorText.setVisibility(View.GONE);

        // Hides the new-authorization panel and clears name and phone; the code field is left as
        // it was.
        newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newAuthorizeLayout.setVisibility(View.GONE);
                nameEdit.setText("");
                phoneEdit.setText("");
            }
        });

        /**
         * ListView的OnItemClickListener
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignored while authorizeList is empty. Example with one header: a tap at position
                // 0 satisfies 0 + 1 <= 1 and returns, while position 3 becomes index 2 of
                // authorizeList.
                if (authorizeList.size() > 0){
                    int headerCount = listView.getHeaderViewsCount(); // 获取PullToReresh头部数量
                    if (headerCount > 0){ // 若头部数量大于0，则针对头部点击作处理
                        if (i + 1 <= headerCount){ // 点击的是头部
                            return;
                        }
                        i -= headerCount; // 去掉头部后的位置
                        nameEdit.requestFocus();
                    }
                    // 责任人还没授权的情况下可点击进入绑定
                    if (authorizeList.get(i).getIsAuthority() == 0){
                        nameEdit.setText(authorizeList.get(i).getName());
                        phoneEdit.setText(authorizeList.get(i).getPhone());
                        newAuthorizeLayout.setVisibility(View.VISIBLE);
                        personIcon.setImageResource(R.drawable.policy_person9_icon);
                        personNameText.setText(authorizeList.get(i).getName());
                        personNameText.setTextColor(Color.parseColor("#333333"));
                    }
                    // Runs for every tapped entry, authorized or not; only entries with
                    // getIsAuthority() == 0 also fill the form and show the new-authorization
                    // panel first.
                    authorizeByPhone(policyId, authorizeList.get(i).getPhone(), authorizeList.get(i).getName());
                }
            }
        });

        // recType 1 to 5 map to the labels listed in startWithRecType's Javadoc; any other value
        // leaves the layout's default colours and text.
        switch (recType){
            case 1:
                bgView.setBackgroundColor(Color.parseColor("#B8886C"));
                typeLabel.setText("重疾险");
                typeLabel.setTextColor(Color.parseColor("#B8886C"));
                headerLayout.setBackgroundResource(R.drawable.bg_fff3ed_shape10);
                break;
            case 2:
                bgView.setBackgroundColor(Color.parseColor("#7F72B5"));
                typeLabel.setText("寿险");
                typeLabel.setTextColor(Color.parseColor("#7F72B5"));
                headerLayout.setBackgroundResource(R.drawable.bg_f0edfd_shape10);
                break;
            case 3:
                bgView.setBackgroundColor(Color.parseColor("#91AB60"));
                typeLabel.setText("医疗险");
                typeLabel.setTextColor(Color.parseColor("#91AB60"));
                headerLayout.setBackgroundResource(R.drawable.bg_f3ffde_shape10);
                break;
            case 4:
                bgView.setBackgroundColor(Color.parseColor("#DD6F60"));
                typeLabel.setText("意外险");
                typeLabel.setTextColor(Color.parseColor("#DD6F60"));
                headerLayout.setBackgroundResource(R.drawable.bg_fff2f0_shape10);
                break;
            case 5:
                bgView.setBackgroundColor(Color.parseColor("#3D9EDB"));
                typeLabel.setText("其他险");
                typeLabel.setTextColor(Color.parseColor("#3D9EDB"));
                headerLayout.setBackgroundResource(R.drawable.bg_e5f5ff_shape10);
                break;
        }
        if (snailPolicy != null){
            if (snailPolicy.equals("Y")){
                woniuIcon.setVisibility(View.VISIBLE);
            } else if (snailPolicy.equals("N")){
                woniuIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initViews because its styling switch and snail flag use recType
        // and snailPolicy. The requests that follow are independent and may finish in any order,
        // and only the detail request chosen by carId is made.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_authorize_activity);
        policyId = getIntent().getStringExtra("policyId");
        recType = getIntent().getIntExtra("recType", 1);
        snailPolicy = getIntent().getStringExtra("snailPolicy");
        carId = getIntent().getStringExtra("carid");
        initTitleBar();
        initViews();
        initAdapter();
        loadAuthorizeList();
        if (carId == null){
            loadPolicyDetail();
        } else {
            loadCarPolicy();
        }
        refreshPersonList();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so none updates sendCodeButton after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Says so when the detail that a submit reads for this mode (car or not) has not loaded. */
    private boolean detailMissing() {
        // A car launch never loads policyDetail and a non-car launch never loads carDetail, so
        // only the current mode's field is checked.
        if (carId == null ? policyDetail == null : carDetail == null) {
            showToast("保单信息未加载，请稍后重试");
            return true;
        }
        return false;
    }

    /**
     * The entity a submit sends: the given name, phone and code, the policy id and product name of
     * the detail for this mode (car or not), and empty user fields.
     */
    private CommitAuthorizeEntity newAuthorize(String name, String phone, String authCode) {
        // Precondition: detailMissing() is false. In car mode the policy id and product name come
        // from the first car policy, not from the policyId extra.
        CommitAuthorizeEntity commitAuthorizeEntity = new CommitAuthorizeEntity();
        commitAuthorizeEntity.setName(name);
        commitAuthorizeEntity.setPhone(phone);
        commitAuthorizeEntity.setAuthCode(authCode);
        if (carId == null) {
            commitAuthorizeEntity.setPolicyId(policyId);
            commitAuthorizeEntity.setProductName(policyDetail.getMajorProductName());
        } else {
            commitAuthorizeEntity.setPolicyId(carDetail.getPolicies().get(0).getPolicyId());
            commitAuthorizeEntity.setProductName(carDetail.getPolicies().get(0).getMajorProductName());
        }
        commitAuthorizeEntity.setUserName("");
        commitAuthorizeEntity.setUserPhone("");
        return commitAuthorizeEntity;
    }

    @Override
    public void onClick(View view) {
        // Only the two header buttons registered in initViews reach here; any other id falls
        // through the switch with no effect.
        switch (view.getId()) {
            case R.id.tv_policy_authorize_head_code:
                sendVerifyCode();
                break;
            case R.id.check_authorize_tv:

                // phone2 holds the name field and phone1 the phone field; neither is trimmed or
                // length-checked here, unlike in sendVerifyCode.
                String phone1 = phoneEdit.getText().toString();
                String phone2 = nameEdit.getText().toString();
                String authorizeCode = authCodeEdit.getText().toString();
                // Checked in the order name, phone, code; the first empty one shows its toast and
                // nothing is sent.
                if (phone2.isEmpty()) {
                    showToast("姓名不能为空");
                    break;
                } else if (phone1.isEmpty()) {
                    showToast("手机号不能为空");
                    break;
                } else if (authorizeCode.isEmpty()) {
                    showToast("验证码不能为空");
                    break;
                }
                if (detailMissing()) {
                    break;
                }
                // Arguments follow newAuthorize's order of name, phone, code, so phone2 goes in as
                // the name.
                submitAuthorize(newAuthorize(phone2, phone1, authorizeCode));

                break;
        }
    }
}
