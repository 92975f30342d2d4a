/*
 * Runs a chat screen between the user and a remote assistant about insurance policies, keeping the
 * whole conversation in one static list that an adapter renders. Start-up runs onCreate, then
 * createConversation, then loadHistory, which may send a "/greet" command; the reply to that
 * greeting, handled in sendMessage, can chain a "/policy_service" command or a policy change.
 * Every outgoing chat message goes through sendMessage, and most senders also append the user
 * entry and a "load" placeholder that the reply handling later strips. Views, the conversation id
 * and the list are static fields, so the static senders, EventBus handlers and popup rows all work
 * on the same state, and list changes are followed by adapter.updateData to reach the screen.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatCustomerAdapter2;
import com.velvavex.agent.entity.IntellectListEntity;
import com.velvavex.agent.entity.IntellectPolicyEntity;
import com.velvavex.agent.entity.SendEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.policyListDataEntity;
import com.velvavex.agent.event.ApplyCancelEvent;
import com.velvavex.agent.event.ApplyResultEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListViewNewW;
import com.valrinex.dq.indicator.MonIndicator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements the list's pull-to-refresh callback and the adapter's ItemClickListener, whose click
 * method turns the adapter's service buttons into chat commands.
 */
public class IntellectListArkActivity extends BaseFragmentActivity implements View.OnClickListener, XListViewNewW.OnRefreshListener, ChatCustomerAdapter2.ItemClickListener {

    /**
     * Static so the static senders and reply callbacks can scroll it; each onCreate replaces it
     * with the view from the new layout.
     */
    private static XListViewNewW listView;
    /**
     * The single conversation list shown by the adapter. initAdapter creates it, loadHistory
     * replaces it with the server page, and the senders and reply handlers append to it and prune
     * it in place, so every change needs an adapter.updateData call before it shows.
     */
    private static List<IntellectListEntity> conversationList;
    /**
     * Policies from the latest "policy_list" reply or history entry; the row tap and the popup
     * read it, and a popup row's index picks the policy passed to sendPolicyChange.
     */
    private static List<policyListDataEntity> policyList;
    private static ChatCustomerAdapter2 adapter;
    /**
     * Server conversation id stored by createConversation and copied into every entity built here;
     * entities built before that reply succeeds get whatever value the static field holds at that
     * time.
     */
    private static String conversationId;
    private static EditText inputEditText;
    private static TextView insureTag;
    /**
     * Avatar image URL from createConversation, handed to the adapter on each refresh.
     */
    private static String avatarUrl;
    /**
     * Policy id from the launching intent; MODE_ONE start-up compares it with the server's slot
     * policy, and the greeting reply in sendMessage switches to it when mode is neither 0 nor
     * MODE_TWO.
     */
    private static String initialPolicyId;
    private static TextView insuredText;
    private static TextView goodsNameView;
    private static LinearLayout policyLayout;
    /**
     * Policy summary from the launching intent; sendPolicyChangeById attaches it as the policy
     * info of the change message.
     */
    private static policyListDataEntity currentPolicy;
    /**
     * Set only when loadPolicyDetail succeeds; a tap on policyLayout opens the detail screen for
     * this id.
     */
    private static String selectedPolicyId;
    private TextView titleView7;
    private RelativeLayout rootLayout;
    /**
     * Page size of each history request.
     */
    private int limit = 20;
    /**
     * Start index of the next history request; onRefresh moves it in steps of 20 while the
     * conversation is active and resets it to 0 otherwise.
     */
    private int offset = 0;
    private List<LinearLayout> popupItems = new ArrayList<>();
    private List<String> popupTexts = new ArrayList<>();
    private TextView sendButton;
    private TextView serviceButton;
    private TextView changeButton;
    /**
     * Holds the entries on screen while an older history page is put in front of them; loadHistory
     * empties it again in the same step.
     */
    private static List<IntellectListEntity> bufferList = new ArrayList<>();
    private static List<IntellectListEntity> backupList = new ArrayList<>();
    private RelativeLayout loadLayout;
    private MonIndicator loadIndicator;
    private RelativeLayout backLayout;
    /**
     * Policy id of the latest change sent from here; shared by the two policy change methods and
     * sendTextAndRefresh.
     */
    private static String policyCode;

    /**
     * Values of the intent's "type" extra. mode stays 0 when the extra is missing; loadHistory and
     * the greeting reply choose their follow-up command from it: 0 leads to "/policy_service",
     * MODE_ONE to a policy change, MODE_TWO to neither after the greeting.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private static int mode = 0;



    private ImageView avatarImage;
    private IntellectListEntity selectedEntity;
    private PopupWindow popupWindow;
    private LinearLayout popupList;
    private static Integer greetFlag = 0;
    /**
     * Last is_active flag from the history reply; onRefresh advances the offset only while it is
     * true.
     */
    private Boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intellect);
        // Extras are read first because the history and greeting logic started by
        // createConversation uses mode, initialPolicyId and currentPolicy.
        mode = getIntent().getIntExtra("type",0);
        initialPolicyId = getIntent().getStringExtra("policyId");
        currentPolicy = (policyListDataEntity) getIntent().getSerializableExtra("policyListDataEntity");
        // Registration lets onApplyEvent and onCancelEvent receive their events on the main thread
        // until onDestroy removes it.
        EventBus.getDefault().register(this);
        actionBar.hide();
        // Views must be found before initAdapter binds the adapter to listView and before any
        // network callback touches the static views.
        initViews();
        initAdapter();
        // Starts the network chain last, once the list and adapter exist, because its callbacks
        // write into both.
        createConversation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking first avoids unregistering a subscriber that is no longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fuwu:
                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {

    }

    @Override
    public void onRefresh() {
        // While active, successive pulls give offsets 20, 40, 60 and so on, each request asking
        // for limit entries from there; after an inactive history load the next pull starts again
        // at 0. loadHistory(true) puts the returned page ahead of the entries already shown.
        if(isActive) offset += 20;
        else offset = 0;
        loadHistory(true);
    }

    /**
     * Handler on the main looper, created when the class loads, from the application context, so
     * static methods can post UI work without an Activity instance.
     */
    private static Handler mainHandler = new Handler(BaseApplication.getAppContext().getMainLooper());

    private void initToolbar() {
        setTitleText("蜗牛小助手");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntellectListArkActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Creates a fresh list and a new adapter over it; listView must already be set by initViews,
     * which onCreate runs first.
     */
    private void initAdapter() {
        conversationList = new ArrayList<>();
        adapter = new ChatCustomerAdapter2(IntellectListArkActivity.this, conversationList, this);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (XListViewNewW) findViewById(R.id.lv_quick);
        // Pull-down refresh drives onRefresh and the older history; load-more at the bottom starts
        // disabled.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setOnRefreshListener(this);
        listView.setAutoLoadEnable(true);
        rootLayout = (RelativeLayout) findViewById(R.id.ll_view);
        inputEditText = (EditText) findViewById(R.id.input_edit_text);
        sendButton = (TextView) findViewById(R.id.tv_send);
        insureTag = (TextView) findViewById(R.id.tv_baodan);
        serviceButton = (TextView) findViewById(R.id.tv_fuwu);
        changeButton = (TextView) findViewById(R.id.tv_biangeng);
        loadLayout = (RelativeLayout) findViewById(R.id.rl_load);
        loadIndicator = (MonIndicator) findViewById(R.id.iv_load);
        goodsNameView = (TextView) findViewById(R.id.tv_name);
        insuredText = (TextView) findViewById(R.id.tv_beibaoren);
        policyLayout = (LinearLayout) findViewById(R.id.ll_baodan);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        avatarImage = (ImageView) findViewById(R.id.iv_woniu);
        // The load indicator's colors are set here, before the first history reply hides
        // loadLayout.
        loadIndicator.setColors(new int[]{0xFF17C3D2, 0xFF17C3D2, 0xFF17C3D2, 0xFF17C3D2});
        inputEditText.setOnClickListener(this);
        inputEditText.setEnabled(true);
        // Glide plays the drawable as a GIF and caches its source data on disk.
        com.bumptech.glide.Glide.with(this).load(R.drawable.icon_woniu_xiaozhushou).asGif().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(avatarImage);
        // selectedPolicyId stays null until loadPolicyDetail has succeeded, so a tap before then
        // opens the detail screen with a null id.
        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolicyDetailArkActivity.startWithPolicyId(IntellectListArkActivity.this, selectedPolicyId);
            }
        });
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the default keyboard
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //发送事件
                    sendInputText();
                }
                return false;
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button switches between its two styles on whether the trimmed text is
                // empty, so input of spaces alone shows the idle style.
                if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    Resources res = getResources();
                    sendButton.setBackgroundResource(R.drawable.bg_shape14_person2_2);
                    sendButton.setTextColor(res.getColor(R.color.txt_white));
                } else {
                    Resources res = getResources();
                    sendButton.setBackgroundResource(R.drawable.bg_shape14_person2);
                    sendButton.setTextColor(res.getColor(R.color.ff999999));
                }
            }
        });
        // The button and the keyboard's send action share sendInputText, which reads and clears
        // the field on the main thread.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInputText();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntellectListArkActivity.this.onBackPressed();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row maps to conversationList index position minus 2. Only a row whose
                // custom part has a non-empty list opens the popup, and only when policyList holds
                // at least one policy.
                if(conversationList.get(position - 2).getBody().getCustom() != null && conversationList.get(position - 2).getBody().getCustom().getList() != null && conversationList.get(position - 2).getBody().getCustom().getList().size() >0){
                    if(policyList != null && policyList.size() > 0) showPolicyListPopup();
                }
            }
        });

        insureTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a local bubble plus a load placeholder, then sends a separate
                // "/policy_list" command with the same display text; the reply's policy_list entry
                // refills policyList for the popup.
                IntellectListEntity entity = new IntellectListEntity();
                IntellectListEntity.BodyBean body = new IntellectListEntity.BodyBean();
                body.setText("切换保单");
                body.setType("string");
                body.setDisplay("切换保单");
                entity.setBody(body);
                entity.setConversation_id(conversationId);
                entity.setSender("user");
                entity.setSource("android");
                conversationList.add(entity);
                IntellectListEntity temp3 = new IntellectListEntity();
                IntellectListEntity.BodyBean body3 = new IntellectListEntity.BodyBean();
                body3.setText("");
                body3.setType("string");
                body3.setDisplay("load");
                temp3.setBody(body3);
                temp3.setConversation_id(conversationId);
                temp3.setSender("user");
                temp3.setSource("android");
                conversationList.add(temp3);
                // Services entries are dropped unless they are last; since the placeholder was
                // just appended, a services entry checked here is never the last one.
                for(int i = 0;i < conversationList.size();i++){
                    if(conversationList.get(i).getBody().getCustom() != null){
                        if(conversationList.get(i).getBody().getCustom().getType() != null && conversationList.get(i).getBody().getCustom().getType().equals("services")){
                            if(i < conversationList.size() - 1)conversationList.remove(i);
                        }
                    }
                }
                adapter.updateData(conversationList, avatarUrl,true);
                // Scrolls to the end so the new bubble and placeholder are visible.
                listView.setSelection(conversationList.size());
                // The sent entity is a separate "text" command; the "string" bubble above exists
                // only in the local list.
                IntellectListEntity entity1 = new IntellectListEntity();
                IntellectListEntity.BodyBean body1 = new IntellectListEntity.BodyBean();
                body1.setText("/policy_list");
                body1.setType("text");
                body1.setDisplay("切换保单");
                entity1.setBody(body1);
                entity1.setConversation_id(conversationId);
                entity1.setSender("user");
                entity1.setSource("android");
                sendMessage(entity1);
            }
        });

        // Both shortcut buttons send their own label as command text and display through
        // postUserMessage.
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postUserMessage("保单服务","保单服务");
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postUserMessage("保全变更","保全变更");
            }
        });
    }

    /**
     * Starts this screen with the extras onCreate reads: type becomes mode, while the policy id
     * and entity feed the policy change that can follow the greeting.
     */
    public static void launch(Context context, int type, String policyId, policyListDataEntity entity ){
        Intent intent = new Intent(context, IntellectListArkActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("policyId",policyId);
        intent.putExtra("policyListDataEntity",entity);
        context.startActivity(intent);
    }

    /**
     * Switches the conversation to a policy picked in the popup: appends a change entry, prunes
     * old menus, appends a placeholder, refreshes, sends, then shows the policy header and fetches
     * its details. It updates views directly, so it must run on the main thread.
     */
    public static void sendPolicyChange(int position,String policyId,policyListDataEntity entity){
        IntellectListEntity temp3 = new IntellectListEntity();
        policyCode = policyId;
        IntellectListEntity.BodyBean body3 = new IntellectListEntity.BodyBean();
        IntellectListEntity.BodyBean.PolicyBean bean3 = new IntellectListEntity.BodyBean.PolicyBean();
        bean3.setPolicy_id(policyId);
        // The command text is "/policy_change" followed by Gson's JSON for a PolicyBean on which
        // only the policy id was set, so the server gets the id inside the command string.
        body3.setText("/policy_change" + new Gson().toJson((bean3)));
        body3.setType("policy");
        body3.setDisplay("");
        IntellectListEntity.BodyBean.OtherInfoBean infoBean = new IntellectListEntity.BodyBean.OtherInfoBean();
        // The summary built by the popup row rides along in the message's other_info.
        infoBean.setPolicy_info(entity);
        body3.setOther_info(infoBean);
        temp3.setBody(body3);
        temp3.setConversation_id(conversationId);
        temp3.setSender("user");
        temp3.setSource("android");
        conversationList.add(temp3);
        // Removes policy_list menus that have a non-empty list, wherever they are, and services
        // entries unless they are last.
        for(int i = 0;i < conversationList.size();i++){
            if(conversationList.get(i).getBody().getCustom() != null && conversationList.get(i).getBody().getCustom().getList() != null && conversationList.get(i).getBody().getCustom().getList().size() >0 && conversationList.get(i).getBody().getCustom().getType() != null && conversationList.get(i).getBody().getCustom().getType().equals("policy_list")){
                conversationList.remove(i);
            }
            if(conversationList.get(i).getBody().getCustom() != null){
                if(conversationList.get(i).getBody().getCustom().getType() != null && conversationList.get(i).getBody().getCustom().getType().equals("services")){
                    if(i < conversationList.size() - 1)conversationList.remove(i);
                }
            }
        }
        IntellectListEntity temp2 = new IntellectListEntity();
        IntellectListEntity.BodyBean body2 = new IntellectListEntity.BodyBean();
        body2.setText("");
        body2.setType("string");
        body2.setDisplay("load");
        temp2.setBody(body2);
        temp2.setConversation_id(conversationId);
        temp2.setSender("user");
        temp2.setSource("android");
        // The placeholder is appended after pruning, so it is the last entry when the reply
        // handling in sendMessage looks for "load" entries to remove.
        conversationList.add(temp2);
        adapter.updateData(conversationList, avatarUrl,true);
        listView.setSelection(conversationList.size());
        // The request starts after the refresh, so the change entry and placeholder are on screen
        // before any reply.
        sendMessage(temp3);
        insureTag.setVisibility(View.VISIBLE);
        policyLayout.setVisibility(View.VISIBLE);
        // The detail request fills the header texts and sets selectedPolicyId for the header tap.
        loadPolicyDetail(policyCode);
        AppPreferences.getInstance().setIntellectPolicyId(policyCode);
    }

    /**
     * Same steps as sendPolicyChange for a policy known only by id; the policy info attached is
     * currentPolicy from the launching intent. The greeting reply in sendMessage calls it with
     * initialPolicyId.
     */
    public static void sendPolicyChangeById(String policyId){
        IntellectListEntity temp3 = new IntellectListEntity();
        policyCode = policyId;
        IntellectListEntity.BodyBean body3 = new IntellectListEntity.BodyBean();
        IntellectListEntity.BodyBean.PolicyBean bean3 = new IntellectListEntity.BodyBean.PolicyBean();
        bean3.setPolicy_id(policyId);
        body3.setText("/policy_change" + new Gson().toJson((bean3)));
        body3.setType("policy");
        body3.setDisplay("");
        IntellectListEntity.BodyBean.OtherInfoBean infoBean = new IntellectListEntity.BodyBean.OtherInfoBean();
        // currentPolicy is whatever the last launch put in the intent, and may be null when the
        // launcher passed no entity.
        infoBean.setPolicy_info(currentPolicy);
        body3.setOther_info(infoBean);
        temp3.setBody(body3);
        temp3.setConversation_id(conversationId);
        temp3.setSender("user");
        temp3.setSource("android");
        conversationList.add(temp3);
        for(int i = 0;i < conversationList.size();i++){
            if(conversationList.get(i).getBody().getCustom() != null && conversationList.get(i).getBody().getCustom().getList() != null && conversationList.get(i).getBody().getCustom().getList().size() >0 && conversationList.get(i).getBody().getCustom().getType() != null && conversationList.get(i).getBody().getCustom().getType().equals("policy_list")){
                conversationList.remove(i);
            }
            if(conversationList.get(i).getBody().getCustom() != null){
                if(conversationList.get(i).getBody().getCustom().getType() != null && conversationList.get(i).getBody().getCustom().getType().equals("services")){
                    if(i < conversationList.size() - 1)conversationList.remove(i);
                }
            }
        }
        IntellectListEntity temp2 = new IntellectListEntity();
        IntellectListEntity.BodyBean body2 = new IntellectListEntity.BodyBean();
        body2.setText("");
        body2.setType("string");
        body2.setDisplay("load");
        temp2.setBody(body2);
        temp2.setConversation_id(conversationId);
        temp2.setSender("user");
        temp2.setSource("android");
        conversationList.add(temp2);
        adapter.updateData(conversationList, avatarUrl,true);
        listView.setSelection(conversationList.size());

        sendMessage(temp3);
        insureTag.setVisibility(View.VISIBLE);
        loadPolicyDetail(policyCode);
        policyLayout.setVisibility(View.VISIBLE);
        AppPreferences.getInstance().setIntellectPolicyId(policyCode);
    }

    /**
     * Sends a text command with its own display text. The placeholder is appended before pruning,
     * so a bot entry with buttons that was last before this call is no longer last and is removed.
     */
    public static void sendTextAndRefresh(String text,String display){
        IntellectListEntity temp3 = new IntellectListEntity();

        IntellectListEntity.BodyBean body3 = new IntellectListEntity.BodyBean();
        IntellectListEntity.BodyBean.PolicyBean bean3 = new IntellectListEntity.BodyBean.PolicyBean();
        bean3.setPolicy_id(policyCode);
        body3.setText(text);
        body3.setType("text");
        body3.setDisplay(display);
        temp3.setBody(body3);
        temp3.setConversation_id(conversationId);
        temp3.setSender("user");
        temp3.setSource("android");
        conversationList.add(temp3);
        IntellectListEntity temp2 = new IntellectListEntity();
        IntellectListEntity.BodyBean body2 = new IntellectListEntity.BodyBean();
        body2.setText("");
        body2.setType("string");
        body2.setDisplay("load");
        temp2.setBody(body2);
        temp2.setConversation_id(conversationId);
        temp2.setSender("user");
        temp2.setSource("android");
        conversationList.add(temp2);
        // Bot entries carrying buttons are removed unless they are the final entry, which after
        // the append above is the placeholder.
        for(int i = 0;i < conversationList.size();i++){
            if(conversationList.get(i).getSender() != null && conversationList.get(i).getSender().equals("bot")){
                if(conversationList.get(i).getBody() != null){
                    if(conversationList.get(i).getBody().getButtons() != null){
                        if(i < conversationList.size() - 1) conversationList.remove(i);
                    }
                }
            }
        }
        adapter.updateData(conversationList, avatarUrl,true);
        listView.setSelection(conversationList.size());
        // Only the command entry is sent; the placeholder stays local until a reply with data
        // removes it.
        sendMessage(temp3);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyEvent(ApplyResultEvent event) {
        Log.d("abcdefg", "Event: " + AppPreferences.getInstance().getApplyType());
        if (AppPreferences.getInstance().getApplyType() == 0) { //保全变更
            postUserMessage("/after_policy_information_change_apply{\"apply_action\": \"apply\", \"apply_id\":\"" + AppPreferences.getInstance().getApplyId() + "\"}", "");
        } else if (AppPreferences.getInstance().getApplyType() == 3) { //退保
            postUserMessage("/after_policy_insurance_cancellation_apply{\"apply_action\": \"apply\", \"apply_id\":\"" + AppPreferences.getInstance().getApplyId() + "\"}", "");
        } else if (AppPreferences.getInstance().getApplyType() == 4) { //纸质保单
            postUserMessage("/after_paper_policy_apply_apply{\"apply_action\": \"apply\", \"apply_id\":\"" + AppPreferences.getInstance().getApplyId() + "\"}", "");
        } else if (AppPreferences.getInstance().getApplyType() == 5) { //电子发票
            postUserMessage("/after_electronic_invoice_apply_apply{\"apply_action\": \"apply\", \"apply_id\":\"" + AppPreferences.getInstance().getApplyId() + "\"}", "");
        } else if (AppPreferences.getInstance().getApplyType() == 6) { //续保
            postUserMessage("/after_insurance_renewal_apply{\"apply_action\": \"apply\", \"apply_id\":\"" + AppPreferences.getInstance().getApplyId() + "\"}", "");
        } else if (AppPreferences.getInstance().getApplyType() == 7) { //其他服务
            postUserMessage("/after_other_service_apply{\"apply_action\": \"apply\", \"apply_id\":\"" + AppPreferences.getInstance().getApplyId() + "\"}", "");
        } else if (AppPreferences.getInstance().getApplyType() == 8) { //电子保单
            postUserMessage("/after_electronic_policy_apply_apply{\"apply_action\": \"apply\", \"apply_id\":\"" + AppPreferences.getInstance().getApplyId() + "\"}", "");
        }
        // Resetting to an empty id and type 100, which no branch matches, makes a repeated event
        // send nothing until a new apply is stored.
        AppPreferences.getInstance().setApplyId("");
        AppPreferences.getInstance().setApplyType(100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelEvent(ApplyCancelEvent event) {
        // A cancel sends the information-change cancel command whatever apply type is stored, and
        // leaves the stored id and type as they are.
        postUserMessage("/after_policy_information_change_apply{\"apply_action\": \"cancel\"}", "");
    }

    private void sendInputText(){
        // Reads the field inside the posted runnable, then hands the trimmed text to
        // postUserMessage, which posts again and ignores empty text.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //发送按钮的事件
                String content = inputEditText.getText().toString().trim();
                postUserMessage(content,content);
            }
        });
    }

    /**
     * This marks the caller's entity with version "2" before sending. Replies are appended to the
     * shared list; a failed call removes the waiting placeholders and says so.
     */
    public static void sendMessage(IntellectListEntity sendId) {
        sendId.setVersion("2");
        // The callback reads the static list, adapter and mode as they are when the reply arrives,
        // not as they were when the request was made.
        AgentApi.sendIntellectMessage(sendId, new ResponseCallback<SimpleJsonArkEntity<List<IntellectListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<IntellectListEntity>> response) {
                // Only code "0000" with a non-empty data list reaches the handling below; any
                // other reply changes nothing on screen.
                if (response.getCode().equals("0000")) {
                    if(response.getData() != null && response.getData().size() > 0){

                        // Replies are appended in server order after the entries already in the
                        // list.
                        for (int j = 0; j < response.getData().size(); j++) {
                            conversationList.add(response.getData().get(j));
                        }

                        //移除加载中的占位消息
                        for(int i = 0;i < conversationList.size();i++){
                            // This clears every entry whose display is "load", which is how the
                            // waiting placeholders added by the senders disappear. The success
                            // path only gets here with code "0000" and non-empty data, so another
                            // code or an empty reply leaves the placeholder in the list.
                            if(conversationList.get(i).getBody().getDisplay() != null){
                                if(conversationList.get(i).getBody().getDisplay().equals("load")){
                                    conversationList.remove(i);
                                    // reloadFlag decides below whether the adapter is refreshed
                                    // with the pruned list.
                                    reloadFlag = 1;
                                    Log.d("abcdefg", "onSuccess: " + i);
                                }
                            }
                        }
                        // Bot entries with buttons are dropped unless last, so when a reply ends
                        // with buttons only that latest set stays.
                        for(int i = 0;i < conversationList.size();i++){
                            if(conversationList.get(i).getSender() != null && conversationList.get(i).getSender().equals("bot")){
                                if(conversationList.get(i).getBody() != null){
                                    if(conversationList.get(i).getBody().getButtons() != null){
                                        if(i < conversationList.size() - 1){
                                            conversationList.remove(i);
                                            reloadFlag = 1;
                                        }
                                    }
                                }
                            }
                        }


                        // Keeps the policy list from this reply so the row tap and popup offer
                        // those policies.
                        for(int i = 0;i < response.getData().size();i++){
                            if(response.getData().get(i).getBody().getCustom() != null){
                                if(response.getData().get(i).getBody().getCustom().getList() != null && response.getData().get(i).getBody().getCustom().getList().size() >0){
                                    if(response.getData().get(i).getBody().getCustom().getType().equals("policy_list")){
                                        policyList = response.getData().get(i).getBody().getCustom().getList();
                                    }
                                }
                            }
                        }

                        // Refreshes and scrolls to the end only once a placeholder or button entry
                        // has been removed.
                        if(reloadFlag == 1){
                            adapter.updateData(conversationList, avatarUrl,true);
                            listView.setSelection(conversationList.size() );
                        }

                        // Greeting follow-up: runs only when the first reply is a bot message
                        // whose text contains the marker checked here, and the request was a user
                        // message whose text contains "greet".
                        if(response.getData().get(0).getSender() != null && response.getData().get(0).getSender().equals("bot")) if(response.getData().get(0).getBody() != null){
                            if(response.getData().get(0).getBody().getText() != null) if(response.getData().get(0).getBody().getText().contains("我是智能小蜗牛")){
                                // Mode 0 asks for the service menu with "/policy_service" behind a
                                // new placeholder; other modes except MODE_TWO switch straight to
                                // initialPolicyId.
                                if(mode == 0){
                                    if (sendId.getSender().equals("user")) {
                                        if (sendId.getBody().getText().contains("greet")) {
                                            IntellectListEntity temp = new IntellectListEntity();
                                            IntellectListEntity.BodyBean body = new IntellectListEntity.BodyBean();
                                            body.setText("");
                                            body.setType("string");
                                            body.setDisplay("load");
                                            temp.setBody(body);
                                            temp.setConversation_id(conversationId);
                                            temp.setSender("user");
                                            temp.setSource("android");
                                            conversationList.add(temp);

                                            adapter.updateData(conversationList, avatarUrl,true);
                                            listView.setSelection(conversationList.size());

                                            IntellectListEntity entity1 = new IntellectListEntity();
                                            IntellectListEntity.BodyBean body1 = new IntellectListEntity.BodyBean();
                                            body1.setText("/policy_service");
                                            body1.setType("policy_service");
                                            body1.setDisplay("");
                                            entity1.setBody(body1);
                                            entity1.setConversation_id(conversationId);
                                            entity1.setSender("user");
                                            entity1.setSource("android");


                                            // This nested send passes through the same handling,
                                            // and its text has no "greet", so the chain ends with
                                            // its reply.
                                            IntellectListArkActivity.sendMessage(entity1);

                                        }
                                    }
                                }else if (mode != MODE_TWO) {
                                    if (sendId.getSender().equals("user")) {
                                        if (sendId.getBody().getText().contains("greet")) {
                                            sendPolicyChangeById(initialPolicyId);
                                        }
                                    }
                                }

                            }
                        }


                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
                //移除加载中的占位消息
                for(int i = 0;i < conversationList.size();i++){
                    // The index steps back after each removal, so adjacent placeholders are all
                    // removed.
                    if("load".equals(conversationList.get(i).getBody().getDisplay())){
                        conversationList.remove(i--);
                    }
                }
                // The list is refreshed even when nothing was removed, and no retry is made.
                adapter.updateData(conversationList, avatarUrl,true);
                // Uses the application context because this static callback holds no Activity.
                Toast.makeText(BaseApplication.getAppContext(), "发送失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds a user text entry with separate command text and display, sends it, appends it with a
     * placeholder, prunes menus and command echoes, refreshes and clears the input. The work is
     * posted to the main handler so it runs on the main thread whatever thread calls it.
     */
    public static void postUserMessage(String sendId,String display) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Empty text sends nothing and leaves the list and input untouched.
                if (!TextUtils.isEmpty(sendId)) {

                    IntellectListEntity myConversation = new IntellectListEntity();
                    IntellectListEntity.BodyBean body = new IntellectListEntity.BodyBean();
                    body.setText(sendId);
                    body.setType("text");
                    body.setDisplay(display);
                    myConversation.setBody(body);
                    myConversation.setConversation_id(conversationId);
                    myConversation.setSender("user");
                    myConversation.setSource("android");
                    // The request starts before the entry and its placeholder are appended to the
                    // list.
                    sendMessage(myConversation);
                    conversationList.add(myConversation);

                    IntellectListEntity temp2 = new IntellectListEntity();
                    IntellectListEntity.BodyBean body2 = new IntellectListEntity.BodyBean();
                    body2.setText("");
                    body2.setType("string");
                    body2.setDisplay("load");
                    temp2.setBody(body2);
                    temp2.setConversation_id(conversationId);
                    temp2.setSender("user");
                    temp2.setSource("android");
                    conversationList.add(temp2);

                    // Prunes policy_list menus with a list, services entries, bot button prompts
                    // unless last, and entries with an empty display whose text contains "after"
                    // unless last; the last kind hides apply-result commands such as those from
                    // onApplyEvent.
                    for(int i = 0;i < conversationList.size();i++){
                        if(conversationList.get(i).getBody().getCustom() != null && conversationList.get(i).getBody().getCustom().getList() != null && conversationList.get(i).getBody().getCustom().getList().size() >0 && conversationList.get(i).getBody().getCustom().getType() != null && conversationList.get(i).getBody().getCustom().getType().equals("policy_list")){
                            conversationList.remove(i);
                        }
                        if(conversationList.get(i).getBody().getCustom() != null){
                            if(conversationList.get(i).getBody().getCustom().getType() != null && conversationList.get(i).getBody().getCustom().getType().equals("services")){
                                conversationList.remove(i);
                            }
                        }
                        if(conversationList.get(i).getSender() != null && conversationList.get(i).getSender().equals("bot")){
                            if(conversationList.get(i).getBody() != null){
                                if(conversationList.get(i).getBody().getButtons() != null){
                                    if(i < conversationList.size() - 1) conversationList.remove(i);
                                }
                            }
                        }
                        if(TextUtils.isEmpty(conversationList.get(i).getBody().getDisplay())){
                            if(conversationList.get(i).getBody().getText() != null){
                                if(conversationList.get(i).getBody().getText().contains("after")){
                                    if(i < conversationList.size() - 1)conversationList.remove(i);
                                }
                            }
                        }
                    }


                    adapter.updateData(conversationList, avatarUrl,true);
                    listView.setSelection(conversationList.size());
                    // Clearing the input also runs the text watcher, which switches the send
                    // button back to its idle style.
                    inputEditText.setText("");
                    //输入“删除”时同时删除服务端会话
                    if(sendId.equals("删除")){
                        deleteConversation(conversationId);
                    }

                }
            }
        });
    }

    /**
     * Fetches the policy's details for this conversation; on code "0000" with a detail it fills
     * the header's name and insured texts and records the id for the header tap. A failure leaves
     * the header as it was.
     */
    private static void loadPolicyDetail(String policyId) {
        AgentApi.getIntellectPolicyDetail(conversationId, policyId, new ResponseCallback<SimpleJsonArkEntity<IntellectPolicyEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<IntellectPolicyEntity> response) {
                if (response.getCode().equals("0000")) {
                    if(response.getData().getPolicy_detail() != null){
                        goodsNameView.setText(response.getData().getPolicy_detail().getGoodsName());
                        insuredText.setText("被保人：" + response.getData().getPolicy_detail().getInsuredName());
                        selectedPolicyId = policyId;
                    }

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {

            }
        });
    }

    /**
     * Creates a server conversation, passing null as its one argument. On code "0000" it stores
     * the id and avatar URL, both in fields and the avatar also in AppPreferences, then loads
     * history without prepending.
     */
    private void createConversation() {
        AgentApi.createIntellectConversation(null, new ResponseCallback<SimpleJsonArkEntity<SendEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SendEntity> response) {
                if (response.getCode().equals("0000")) {
                    conversationId = response.getData().getConversation_id();
                    AppPreferences.getInstance().setIntellectAvatarUrl(response.getData().getExt_info().getImgUrl());
                    avatarUrl = response.getData().getExt_info().getImgUrl();
                    loadHistory(false);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
                // Hides the loading view so a failed start does not leave it spinning.
                loadLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends an HTTP DELETE with an empty form body to the delete path with the id appended, on its
     * own OkHttp client. The call is asynchronous and only logs the result; the local list is not
     * changed.
     */
    public static void deleteConversation(String id) {
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        FormBody body = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder()
                .url(ApiPaths.buildUrl("/front/api/ai-coeus-api/" + "ai-coeus-api/conversation/delete/")  + id)
                .delete(body);
        Log.d("abcdefg", "doDelete: " + ApiPaths.buildUrl("/ai-coeus-api/" + "conversation/delete/")  + id);
        Request build = builder.build();
        client.newCall(build).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.e("abcdefg", "成功onResponse: " + response.body().toString());
                        // Closing the response releases its connection back to OkHttp.
                        response.close();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("abcdefg", "失败onFailure: " + e.getMessage());
                    }
                }
        );
    }

    /**
     * Set by sendMessage's success path when it removes a placeholder or a button entry; read
     * there to decide whether to refresh the adapter.
     */
    private static int reloadFlag = 0;

    /**
     * Fetches a page of history for conversationId from offset and limit. With upLoad true the
     * page goes in front of the entries shown; with false it replaces them. It then prunes the
     * list, restores the policy header from the server's slots, and decides whether to send
     * "/greet".
     */
    private  void loadHistory(boolean upLoad) {
        Log.d("abcdefg", "history: " + "offset:" + offset + "limit:" + limit);
        AgentApi.getIntellectHistory(offset, limit, conversationId, new ResponseCallback<SimpleJsonArkEntity<IntellectListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<IntellectListEntity> response) {
                if (response.getCode().equals("0000") && response.getData().getConversations() != null) {
                    // Saved for onRefresh to choose the next offset.
                    isActive = response.getData().getIs_active();
                    loadLayout.setVisibility(View.GONE);
                    listView.stopRefresh();

                    // Pull refresh turns off when the total is below the current offset or below
                    // 20: a total of 15 turns it off, a total of 45 at offset 40 keeps it on, and
                    // 45 at offset 60 turns it off.
                    if(response.getData().getTotal() != null &&(response.getData().getTotal() < offset || response.getData().getTotal() < 20))
                        listView.setPullRefreshEnable(false);
                    else listView.setPullRefreshEnable(true);

                    // An inactive conversation with any history keeps pull refresh on, overriding
                    // the check above.
                    if(!response.getData().getIs_active() && response.getData().getTotal() !=0) listView.setPullRefreshEnable(true);

                    // Example: 20 entries on screen and an older page of 20 give 40 entries, the
                    // older page first.
                    if(upLoad){
                        bufferList.addAll(conversationList);
                        conversationList.clear();
                        conversationList = response.getData().getConversations();
                        conversationList.addAll(bufferList);
                        bufferList.clear();
                    }else{
                        conversationList = response.getData().getConversations();
                    }



                    for(int i = 0;i < response.getData().getConversations().size();i++){
                        if(response.getData().getConversations().get(i).getBody().getCustom() != null){
                            if(response.getData().getConversations().get(i).getBody().getCustom().getList() != null && response.getData().getConversations().get(i).getBody().getCustom().getList().size() > 0){
                                if(response.getData().getConversations().get(i).getBody().getCustom().getType() != null && response.getData().getConversations().get(i).getBody().getCustom().getType().equals("policy_list")){
                                    // A policy_list entry stays only when it is the last one; an
                                    // earlier one hands its list to policyList and leaves the
                                    // screen.
                                    if(response.getData().getConversations().size() - 1 != i){
                                        policyList = response.getData().getConversations().get(i).getBody().getCustom().getList();
                                        conversationList.remove(i);
                                    }
                                }
                            }
                        }
                        // The checks below remove bot button prompts, services menus and command
                        // echoes, each unless it is the final entry, so the newest one of each
                        // kind stays.
                        if(conversationList.get(i).getSender() != null && conversationList.get(i).getSender().equals("bot")){
                            if(conversationList.get(i).getBody() != null){
                                if(conversationList.get(i).getBody().getButtons() != null){
                                    if(i < conversationList.size() - 1) conversationList.remove(i);
                                }
                            }
                        }
                        if(conversationList.get(i).getBody().getCustom() != null){
                            if(conversationList.get(i).getBody().getCustom().getType() != null && conversationList.get(i).getBody().getCustom().getType().equals("services")){
                                if(i < conversationList.size() - 1)conversationList.remove(i);
                            }
                        }
                        if(conversationList.get(i).getSender() != null && conversationList.get(i).getSender().equals("bot")){
                            if(conversationList.get(i).getBody() != null){
                                if(conversationList.get(i).getBody().getButtons() != null){
                                    if(i < conversationList.size() - 1)conversationList.remove(i);
                                }
                            }
                        }
                        // Apply-result commands from onApplyEvent have an empty display and
                        // "after" in the text, which is what this check matches.
                        if(TextUtils.isEmpty(conversationList.get(i).getBody().getDisplay())){
                            if(conversationList.get(i).getBody().getText() != null){
                                if(conversationList.get(i).getBody().getText().contains("after")){
                                    if(i < conversationList.size() - 1)conversationList.remove(i);
                                }
                            }
                        }
                        // User text commands sent with an empty display, such as "/greet", are
                        // hidden unless last.
                        if(conversationList.get(i).getSender() != null && conversationList.get(i).getSender().equals("user")){
                            if(conversationList.get(i).getBody() != null){
                                if(TextUtils.isEmpty(conversationList.get(i).getBody().getDisplay())){
                                    if(conversationList.get(i).getBody().getType() != null && conversationList.get(i).getBody().getType().equals("text")){
                                        if(i < conversationList.size() - 1)conversationList.remove(i);
                                    }
                                }
                            }
                        }

                    }

                    // A policy already tied to the conversation on the server brings back the
                    // header and its details.
                    if(response.getData().getSlots() != null && response.getData().getSlots().getPolicy_id() != null){
                        insureTag.setVisibility(View.VISIBLE);
                        policyLayout.setVisibility(View.VISIBLE);
                        loadPolicyDetail(response.getData().getSlots().getPolicy_id());
                        AppPreferences.getInstance().setIntellectPolicyId(response.getData().getSlots().getPolicy_id());

                    }






                    // An inactive conversation is shown empty, and the adapter receives false for
                    // it.
                    if(response.getData().getIs_active()){
                        adapter.updateData(conversationList, avatarUrl,response.getData().getIs_active());
                    } else {
                        conversationList.clear();
                        adapter.updateData(conversationList, avatarUrl,response.getData().getIs_active());
                    }
                    // A prepended page keeps the current scroll position; a fresh load jumps to
                    // the end.
                    if(!upLoad){
                        listView.setSelection(conversationList.size());
                    }
                    if (!response.getData().getIs_active()) {
                        // An inactive conversation in mode 0 is greeted with a placeholder and
                        // "/greet"; the reply then requests the service menu.
                        if(mode == 0){
                            IntellectListEntity temp = new IntellectListEntity();
                            IntellectListEntity.BodyBean body = new IntellectListEntity.BodyBean();
                            body.setText("");
                            body.setType("string");
                            body.setDisplay("load");
                            temp.setBody(body);
                            temp.setConversation_id(conversationId);
                            temp.setSender("user");
                            temp.setSource("android");
                            conversationList.add(temp);

                            adapter.updateData(conversationList, avatarUrl,true);
                            listView.setSelection(conversationList.size());
                            IntellectListEntity entity = new IntellectListEntity();
                            IntellectListEntity.BodyBean body2 = new IntellectListEntity.BodyBean();
                            body2.setText("/greet");
                            body2.setType("text");
                            body2.setDisplay("");
                            entity.setBody(body2);
                            entity.setConversation_id(conversationId);
                            entity.setSender("user");
                            entity.setSource("android");
                            greetFlag = 1;
                            IntellectListArkActivity.sendMessage(entity);
                        }else {
                            if(response.getData().getSlots() == null ||
                                    response.getData().getSlots().getPolicy_id() == null ||
                                    !response.getData().getSlots().getPolicy_id().equals("policyId")
                            ){
                                IntellectListEntity temp = new IntellectListEntity();
                                IntellectListEntity.BodyBean body = new IntellectListEntity.BodyBean();
                                body.setText("");
                                body.setType("string");
                                body.setDisplay("load");
                                temp.setBody(body);
                                temp.setConversation_id(conversationId);
                                temp.setSender("user");
                                temp.setSource("android");
                                conversationList.add(temp);

                                adapter.updateData(conversationList, avatarUrl,true);
                                listView.setSelection(conversationList.size());
                                IntellectListEntity entity = new IntellectListEntity();
                                IntellectListEntity.BodyBean body2 = new IntellectListEntity.BodyBean();
                                body2.setText("/greet");
                                body2.setType("text");
                                body2.setDisplay("");
                                entity.setBody(body2);
                                entity.setConversation_id(conversationId);
                                entity.setSender("user");
                                entity.setSource("android");
                                greetFlag = 1;
                                IntellectListArkActivity.sendMessage(entity);
                            }
                        }
                    } else {
                        // For an active conversation, greeting and service-menu commands and
                        // policy_detail entries are taken out of the list.
                        for(int i = 0;i < conversationList.size();i++){
                            if(conversationList.get(i).getBody().getText() != null){
                                if(conversationList.get(i).getBody().getText().contains("greet")
                                        ||
                                        conversationList.get(i).getBody().getText().contains("policy_service")
                                        ){
                                    // Step back so the entry that moves into i is checked too.
                                    conversationList.remove(i--);
                                    continue;
                                }
                                if(conversationList.get(i).getBody().getType() != null){
                                    if(conversationList.get(i).getBody().getType().contains("policy_detail")){
                                        conversationList.remove(i--);
                                    }
                                }
                            }
                        }

                        // In MODE_ONE a live conversation is greeted again when the server's slot
                        // policy is missing or differs from the launching one; the greeting reply
                        // then switches to initialPolicyId.
                        if(mode == MODE_ONE && (response.getData().getSlots() == null ||
                                response.getData().getSlots().getPolicy_id() == null ||
                                !response.getData().getSlots().getPolicy_id().equals(initialPolicyId))
                        ){
                            IntellectListEntity temp = new IntellectListEntity();
                            IntellectListEntity.BodyBean body = new IntellectListEntity.BodyBean();
                            body.setText("");
                            body.setType("string");
                            body.setDisplay("load");
                            temp.setBody(body);
                            temp.setConversation_id(conversationId);
                            temp.setSender("user");
                            temp.setSource("android");
                            conversationList.add(temp);

                            adapter.updateData(conversationList, avatarUrl,true);
                            listView.setSelection(conversationList.size());
                            IntellectListEntity entity = new IntellectListEntity();
                            IntellectListEntity.BodyBean body2 = new IntellectListEntity.BodyBean();
                            body2.setText("/greet");
                            body2.setType("text");
                            body2.setDisplay("");
                            entity.setBody(body2);
                            entity.setConversation_id(conversationId);
                            entity.setSender("user");
                            entity.setSource("android");
                            greetFlag = 1;
                            IntellectListArkActivity.sendMessage(entity);
                        }

                    }

                } else {
                    // Any other code, or missing conversations, stops the refresh spinner, hides
                    // loading and turns pull refresh off.
                    listView.setPullRefreshEnable(false);
                    listView.stopRefresh();
                    loadLayout.setVisibility(View.GONE);
                    // When the message contains the text checked here, both branches add a
                    // placeholder and send "/greet".
                    if(response.getMsg().contains("会话不存在")){
                        //不区分模式
                        if(mode == MODE_ONE){
                            IntellectListEntity temp = new IntellectListEntity();
                            IntellectListEntity.BodyBean body = new IntellectListEntity.BodyBean();
                            body.setText("");
                            body.setType("string");
                            body.setDisplay("load");
                            temp.setBody(body);
                            temp.setConversation_id(conversationId);
                            temp.setSender("user");
                            temp.setSource("android");
                            conversationList.add(temp);

                            adapter.updateData(conversationList, avatarUrl,true);
                            listView.setSelection(conversationList.size());
                            IntellectListEntity entity = new IntellectListEntity();
                            IntellectListEntity.BodyBean body2 = new IntellectListEntity.BodyBean();
                            body2.setText("/greet");
                            body2.setType("text");
                            body2.setDisplay("");
                            entity.setBody(body2);
                            entity.setConversation_id(conversationId);
                            entity.setSender("user");
                            entity.setSource("android");
                            greetFlag = 1;
                            IntellectListArkActivity.sendMessage(entity);
                        }
                        else {
                            IntellectListEntity temp = new IntellectListEntity();
                            IntellectListEntity.BodyBean body = new IntellectListEntity.BodyBean();
                            body.setText("");
                            body.setType("string");
                            body.setDisplay("load");
                            temp.setBody(body);
                            temp.setConversation_id(conversationId);
                            temp.setSender("user");
                            temp.setSource("android");
                            conversationList.add(temp);

                            adapter.updateData(conversationList, avatarUrl,true);
                            listView.setSelection(conversationList.size());
                            IntellectListEntity entity = new IntellectListEntity();
                            IntellectListEntity.BodyBean body2 = new IntellectListEntity.BodyBean();
                            body2.setText("/greet");
                            body2.setType("text");
                            body2.setDisplay("");
                            entity.setBody(body2);
                            entity.setConversation_id(conversationId);
                            entity.setSender("user");
                            entity.setSource("android");
                            greetFlag = 1;
                            IntellectListArkActivity.sendMessage(entity);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
                // A failed history request only hides the loading view; pull refresh stays as it
                // was.
                loadLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the alpha of the whole window; the popup's dismiss listener sets it back to 1.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }

    protected void showPolicyListPopup() {
        // Rebuilds the popup from scratch on each call, from the current policyList.
        popupItems.clear();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupwindow_baodanlist, null);
        popupList = (LinearLayout) layout.findViewById(R.id.pop_list);
        ImageView dimiss = (ImageView) layout.findViewById(R.id.iv_dimiss);
        layout.measure(0, 0);
        // The popup covers the whole window. Tapping its background or the close icon dismisses
        // it.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dimiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupList.removeAllViews();
        if (policyList != null) {
            for (int i = 0; i < policyList.size(); i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.popupwindow_baodanlist_item, null);
                TextView time = (TextView) itemView.findViewById(R.id.tv_time);
                ImageView xianzhong = (ImageView) itemView.findViewById(R.id.iv_xianzhong);
                TextView name = (TextView) itemView.findViewById(R.id.tv_name);
                TextView toubao = (TextView) itemView.findViewById(R.id.tv_toubaoren);
                TextView beibao = (TextView) itemView.findViewById(R.id.tv_beibaoren);
                RelativeLayout xiang = (RelativeLayout) itemView.findViewById(R.id.rl_xiang);
                View view_xu = itemView.findViewById(R.id.view_xu);

                time.setText(policyList.get(i).getOrderedTime());
                name.setText(policyList.get(i).getGoodsName());
                toubao.setText("投保人：" + policyList.get(i).getHolderName());
                beibao.setText("被保人：" + policyList.get(i).getInsuredName());

                // The first category substring that matches, in the order checked, picks the icon;
                // a category matching none gets the default icon.
                if (policyList.get(i).getCategoryName().contains("重疾")) {
                    xianzhong.setBackgroundResource(R.drawable.icon_new_zhong);
                } else if (policyList.get(i).getCategoryName().contains("意外")) {
                    xianzhong.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                } else if (policyList.get(i).getCategoryName().contains("医疗")) {
                    xianzhong.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                } else if (policyList.get(i).getCategoryName().contains("寿")) {
                    xianzhong.setBackgroundResource(R.drawable.icon_new_shou);
                } else {
                    xianzhong.setBackgroundResource(R.drawable.other_icon);
                }

                // The divider is hidden under the last row only.
                if (i == policyList.size() - 1) {
                    view_xu.setVisibility(View.GONE);
                } else {
                    view_xu.setVisibility(View.VISIBLE);
                }
                // A final copy of the index lets the row listeners find their policy; they read
                // policyList when tapped, not when the row was built.
                int finalI = i;
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Copies the row's policy fields into a new entity, which sendPolicyChange
                        // attaches as the change's policy info before the popup closes.
                        policyListDataEntity entity = new policyListDataEntity();
                        entity.setCategoryName(policyList.get(finalI).getCategoryName());
                        entity.setCreateTime(policyList.get(finalI).getCreateTime());
                        entity.setGoodsName(policyList.get(finalI).getGoodsName());
                        entity.setHolderName(policyList.get(finalI).getHolderName());
                        entity.setInsuredName(policyList.get(finalI).getInsuredName());
                        entity.setOrderedTime(policyList.get(finalI).getOrderedTime());
                        entity.setPolicyCode(policyList.get(finalI).getPolicyCode());
                        entity.setPolicyNumber(policyList.get(finalI).getPolicyNumber());
                        sendPolicyChange(finalI, policyList.get(finalI).getPolicyCode(),entity);
                        popupWindow.dismiss();
                    }
                });
                // The detail area opens the policy screen without changing the conversation.
                xiang.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PolicyDetailArkActivity.startWithPolicyId(IntellectListArkActivity.this,
                                policyList.get(finalI).getPolicyCode());
                    }
                });
                popupList.addView(itemView);
            }
        }


        // Focusable lets the popup take touches and the back key; outside touches are not used for
        // dismissal, so the background click and close icon close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The popup is anchored to the bottom of the root layout.
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        // Dismissal by any path sets the window alpha back to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

    }

    @Override
    public void click(View view) {
        // The view's tag must hold an Integer; a null or other tag makes this unboxing cast throw.
        int finalItemPosition = (int) view.getTag();
        switch (view.getId()) {
            case R.id.ll_baodan:
                Log.d("abcdefg", "click: ll_baodan" + finalItemPosition);
                break;


            // Each service case sends its command with the button's label as the display text; the
            // ll_baodan case only logs.
            case R.id.ll_baoquan:// "保全变更"

                Log.d("abcdefg", "click: ll_baoquan" + finalItemPosition);
                postUserMessage("/policy_information_change","保全变更");
                break;
            case R.id.ll_tuibao:// "退保"

                Log.d("abcdefg", "click: ll_tuibao" + finalItemPosition);
                postUserMessage("/policy_insurance_cancellation","退保");

                break;
            case R.id.ll_zhizhi:// "纸质保单"

                Log.d("abcdefg", "click: ll_zhizhi" + finalItemPosition);
                postUserMessage("/paper_policy_apply","纸质保单");

                break;
            case R.id.ll_dianzi:// "电子发票"

                Log.d("abcdefg", "click: ll_dianzi" + finalItemPosition);
                postUserMessage("/electronic_invoice_apply","电子发票");
                break;
            case R.id.ll_xubao:// "续保"

                Log.d("abcdefg", "click: ll_xubao" + finalItemPosition);
                postUserMessage("/insurance_renewal","续保");
                break;
            case R.id.ll_dianzibaodan:// "电子保单"

                // This case sends the electronic policy command, although its log text names
                // ll_other.
                Log.d("abcdefg", "click: ll_other" + finalItemPosition);
                postUserMessage("/electronic_policy_apply","电子保单");
                break;
            case R.id.ll_other:// "其他服务"

                Log.d("abcdefg", "click: ll_other" + finalItemPosition);
                postUserMessage("/other_service","其他服务");
                break;
            default:

                break;
        }
    }
}
