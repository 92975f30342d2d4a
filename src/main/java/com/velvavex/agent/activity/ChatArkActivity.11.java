package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.ChatPopupAdapter;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.config.UserConfig;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.EvaluateParamsArkEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.service.api.ApiUrl;
import com.velvavex.agent.session.TokenManager;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.StayCurrentPageDialog;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.analytics.MobclickAgent;

import d.e.a.l;

import g.e0;
import g.s;
import g.z;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This chat screen handles popups for evaluation, order sharing and policy choice, saves images,
 * and deletes messages. It also acts as the click, pull, time-slot and item listener for its own
 * views.
 */
public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {
    private View anchorView;
    private View commentPanel;
    private List<String> badTags;
    private List<String> goodTags;
    private String inputText;
    /**
     * Sent as userVisible in each remote extension. startPolicyService sets it to 0.
     */
    private int messageState;
    private List<LinearLayout> policyItemViews;
    private PopupWindow popupWindow;
    private ListView popupListView;
    private ChatPopupAdapter popupAdapter;
    private List<ChatPopupListEntity> popupItems;
    private View consultServiceView;
    private WordWrapLayout optionLayout;
    private LinearLayout bottomLayout;
    private LinearLayout policyListContainer;
    private TextView ratingText;
    private LinearLayout footerLayout;
    private List<PolicylistrobotEntity> policyList;
    private ImageView closeImage;
    private EditText commentEdit;
    private String actionLabel;
    /**
     * Nonzero means an evaluation already exists and the popup opens read-only.
     */
    private int evaluateScore;
    private String evaluateTag;
    private String brokerId;
    private Boolean flag;
    private RatingBarView ratingBar;
    private PopupWindow policyPopup;
    private TextView evaluateSuccessView;
    private TextView evaluateTipView;
    private RelativeLayout evaluateOptionsLayout;
    /**
     * Holds the star rating picked in the evaluate popup; 0 means none yet.
     */
    private int currentStep;
    private List<TextView> tagViews;
    private List<IMMessage> pendingMessages = new ArrayList<>();
    private XListView3 listView;
    private ArrayList<ImHistoryMsgArkEntity> historyMessages = new ArrayList<>();
    private int sessionId;
    private ChatPopupListEntity popupListEntity;
    private View toolbarView;
    private boolean exitConfirmEnabled = true;
    private boolean emojiPanelShown = false;
    private List<GetDiagnosticAdviceEntity.ProductBean> productList = new ArrayList<>();

    // Attach extended custom fields to a remote IMMessage.
    private void attachRemoteExtension(IMMessage message) {
        // userVisible takes messageState, and command takes the last stored inputText. Both are
        // read at call time, so callers must set them first.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("userVisible", messageState);
        ext.put("csVisible", 1);
        ext.put("sessionId", sessionId);
        ext.put("userType", "USER");
        ext.put("command", inputText);
        message.setRemoteExtension(ext);
    }

    /**
     * inputText and messageState are assigned before sendTextMessage. attachRemoteExtension reads
     * both fields, so they must hold the new values before any extension is built for this
     * message.
     */
    private void startPolicyService() {
        inputText = "/policy_service";
        messageState = 0;
        sendTextMessage("保单服务 ");
    }

    private void showExitConfirm() {
        // When exit confirmation is turned off, this does nothing, and the activity is not
        // finished here.
        if (!exitConfirmEnabled) return;
        final StayCurrentPageDialog dialog = new StayCurrentPageDialog(this);
        // The first listener finishes the activity and the second only closes the dialog.
        dialog.showWithListeners(new View.OnClickListener[]{new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        }});
    }

    protected void showEvaluatePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.popupwindow_evaluate, null);
        ImageView dismissButton = (ImageView) layout.findViewById(R.id.iv_dimiss);
        Button submitButton = (Button) layout.findViewById(R.id.lastSubmitButton);
        evaluateSuccessView = (TextView) layout.findViewById(R.id.tv_more);
        evaluateTipView = (TextView) layout.findViewById(R.id.tv_moretv);
        bottomLayout = (LinearLayout) layout.findViewById(R.id.ll_count);
        evaluateOptionsLayout = (RelativeLayout) layout.findViewById(R.id.rl_lastSubmitButton);
        commentEdit = (EditText) layout.findViewById(R.id.et_add_content);
        ratingText = (TextView) layout.findViewById(R.id.tv_text);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The width fills the parent (-1) and the height wraps its content (-2).
        popupWindow = new PopupWindow(layout, -1, -2);
        // The tag lists are cleared and refilled on every call, so reopening the popup does not
        // duplicate entries. Both lists must already exist.
        goodTags.clear();
        badTags.clear();
        goodTags.add("非常专业");
        goodTags.add("讲解细致");
        goodTags.add("保障方案很满意");
        goodTags.add("沟通顺畅");
        goodTags.add("态度好");
        goodTags.add("出方案速度快");
        badTags.add("不专业");
        badTags.add("讲解不到位");
        badTags.add("保障方案不满意");
        badTags.add("沟通困难");
        badTags.add("没有耐性");
        badTags.add("态度不好");
        commentPanel = layout.findViewById(R.id.comment_editpanel);
        commentPanel.requestFocus();
        commentPanel.requestFocusFromTouch();
        optionLayout = (WordWrapLayout) layout.findViewById(R.id.wwl_evaluate);
        ratingBar = (RatingBarView) layout.findViewById(R.id.ratingbarview);
        ratingBar.setNormalDrawable(getResources().getDrawable(R.drawable.icons_star_grey_new));
        ratingBar.setSelectedDrawable(getResources().getDrawable(R.drawable.icons_star_new));
        ratingBar.setStarCount(5);
        ratingBar.setStarSize(100.0f);
        // A nonzero evaluateScore means the evaluation was already given. The popup then shows the
        // saved score and tags read-only and hides the input parts; zero shows the editable form.
        if (evaluateScore != 0) {
            ratingBar.setRating(evaluateScore, false);
            ratingBar.setClickable(false);
            tagViews.clear();
            if (!TextUtils.isEmpty(evaluateTag)) {
                ratingText.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.GONE);
                // A saved tag string such as "a,b" is rewritten as "a"/"b" with each tag in
                // quotes, and that result is stored back into evaluateTag before it is displayed.
                List<String> tagList = Arrays.asList(evaluateTag.split(","));
                evaluateTag = "";
                for (int i = 0; i < tagList.size(); i++) {
                    if (i == tagList.size() - 1) {
                        evaluateTag = evaluateTag + "\"" + tagList.get(i) + "\"";
                    } else {
                        evaluateTag = evaluateTag + "\"" + tagList.get(i) + "\"" + "/";
                    }
                }
                ratingText.setText(evaluateTag);
            }
            if (!TextUtils.isEmpty(actionLabel)) {
                evaluateTipView.setText(actionLabel);
            }
            evaluateSuccessView.setVisibility(View.VISIBLE);
            evaluateTipView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            evaluateOptionsLayout.setVisibility(View.GONE);
            commentPanel.setVisibility(View.GONE);
        } else {
            ratingBar.setClickable(true);
            evaluateSuccessView.setVisibility(View.GONE);
            evaluateTipView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            evaluateOptionsLayout.setVisibility(View.VISIBLE);
            commentPanel.setVisibility(View.VISIBLE);
            ratingBar.setRating(0, false);
            ratingText.setVisibility(View.GONE);
            optionLayout.setVisibility(View.VISIBLE);
        }
        ratingBar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            public void onRatingChanged(Object sender, int rating) {
                currentStep = rating;
                // Ratings of 3 to 5 offer the good tags and 1 or 2 offer the bad ones. tagViews is
                // cleared first so only the new set is read on submit.
                if (rating > 2) {
                    tagViews.clear();
                    addTagWords(optionLayout, 0, goodTags, null, 0);
                } else {
                    tagViews.clear();
                    addTagWords(optionLayout, 0, badTags, null, 0);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // currentStep stays 0 until a star is tapped, so a submit without a rating is
                // refused.
                if (currentStep == 0) {
                    showToast("请选择评分");
                    return;
                }
                String tags = "";
                // Each tag view must carry an Integer tag, where 1 marks a selected tag; a missing
                // or non-Integer tag throws here when the user submits.
                for (int i = 0; i < tagViews.size(); i++) {
                    TextView tv = tagViews.get(i);
                    int isSelected = (Integer) tv.getTag();
                    if (isSelected == 1) {
                        tags += tv.getText().toString() + ",";
                    }
                }
                // This drops the trailing comma, so "非常专业,态度好," becomes "非常专业,态度好". With no tags
                // selected, tags stays "" and is submitted empty.
                if (tags != null && tags.length() > 1 && tags.contains(",")) {
                    tags = tags.substring(0, tags.length() - 1);
                }
                EvaluateParamsArkEntity entity = new EvaluateParamsArkEntity();
                String content = commentEdit.getText().toString();
                entity.setContent(content);
                entity.setBrokerId(brokerId);
                entity.setScore(currentStep);
                entity.setTags(tags);
                submitEvaluate(entity);
                // After submitting, the tip view shows the comment text just entered.
                evaluateTipView.setText(content);
            }
        });
        dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The window is dimmed to half alpha while the popup is open; the dismiss listener below
        // sets it back to 1.0.
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Showing is posted to the view's queue so it runs after the current UI pass. Showing a
        // popup before the anchor's window is attached can fail for lack of a window token.
        findViewById(R.id.all_view_layout).post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    protected void showInsOrderPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The popup view is built only once and then reused. The adapter and item listener are set
        // again on every call.
        if (popupWindow == null || popupListView == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
            View layout = inflater.inflate(R.layout.popupwindow, null);
            popupListView = (ListView) layout.findViewById(R.id.pop_listview);
            ImageView dismissButton = (ImageView) layout.findViewById(R.id.iv_dimiss);
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow = new PopupWindow(layout, -1, -2);
            dismissButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    popupWindow.dismiss();
                    MobclickAgent.onEvent(ChatArkActivity.this, "click_Consoult_ChatWindowPage_InsOrderListClose");
                }
            });
        }
        popupListView.setAdapter(popupAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("abcdaa", "点了一下" + position);
                // When popupItems is null, the previously chosen popupListEntity stays and is
                // still shared. The position must match the order of popupItems.
                if (popupItems != null) {
                    popupListEntity = popupItems.get(position);
                }
                sendShareMessage();
                popupWindow.dismiss();
                MobclickAgent.onEvent(ChatArkActivity.this, "click_Consoult_ChatWindowPage_InsOrderList");
                MobclickAgent.onEvent(ChatArkActivity.this, "click_Consoult_ChatWindowPage_InsOrderSend");
            }
        });
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        findViewById(R.id.to_my_order).post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(consultServiceView, Gravity.BOTTOM, 0, 0);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    // Asks the backend to delete the messages stored under the given id.
    public void deleteMessage(String messageId) {
        z client = new z().t().d();
        s body = new s.a_2().c();
        g.c0.a_2 builder = new g.c0.a_2()
                .q(ApiUrl.getUrl("/front/api/neo-im-service/auth-api/messages/tid/") + messageId).e(body);
        // The session token, login type, device id and user id go as headers on every delete.
        builder.a("token", TokenManager.getInstance().getToken());
        builder.a("loginType", "APP");
        builder.a("deviceId", PhoneInfoUtils.getDeviceId());
        builder.a("userId", UserConfig.getInstance().getUserId());
        // Success and failure are only logged; nothing visible to the user changes either way.
        client.a(builder.b()).c(new g.f_2() {
            @Override
            public void a(g.e_2 call, e0 response) throws IOException {
                Log.e("abcdefg", "成功onResponse:删除 " + response.b().toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void b(g.e_2 call, IOException e) {
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }
        });
    }

    // Downloads the image and copies it into the public pictures folder, then lets the media scanner know.
    public void saveQrCodeToAlbum(final String url) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File file = null;
                try {
                    file = (File) l.M(ChatArkActivity.this).C(url).a(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .getAbsoluteFile();
                    File albumDir = new File(picturesDir, "Beauty");
                    if (!albumDir.exists()) {
                        albumDir.mkdirs();
                    }
                    // The file name is the current time in milliseconds plus ".jpg", inside a
                    // "Beauty" folder under the public pictures directory.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File target = new File(albumDir, fileName);
                    FileUtils2.copyFile(file, target);
                    // The scan broadcast makes the copied file appear in gallery apps.
                    ChatArkActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.fromFile(new File(target.getPath()))));
                } catch (Exception e) {
                }
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                // The toast is shown once the background work ends.
                Toast.makeText(ChatArkActivity.this,
                        "二维码已成功保存至相册，请通过微信扫码添加好友",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute(new Void[0]);
    }

    protected void showPolicyListPopup() {
        // policyItemViews is emptied on each opening.
        policyItemViews.clear();
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.popupwindow_baodanlist, null);
        policyListContainer = (LinearLayout) layout.findViewById(R.id.pop_list);
        ImageView dismissButton = (ImageView) layout.findViewById(R.id.iv_dimiss);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // This popup fills the whole screen in both directions.
        policyPopup = new PopupWindow(layout, -1, -1);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                policyPopup.dismiss();
            }
        });
        // A tap anywhere on the popup's root layout closes it, not only on the close icon.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                policyPopup.dismiss();
            }
        });
        policyListContainer.removeAllViews();
        // A null policyList leaves the popup open with an empty list.
        if (policyList != null) {
            for (int i = 0; i < policyList.size(); i++) {
                // Each policy gets its own inflated row, added in list order.
                View itemView = LayoutInflater.from(this).inflate(R.layout.popupwindow_baodanlist_item, null);
                TextView timeText = (TextView) itemView.findViewById(R.id.tv_time);
                ImageView categoryIcon = (ImageView) itemView.findViewById(R.id.iv_xianzhong);
                TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
                TextView holderText = (TextView) itemView.findViewById(R.id.tv_toubaoren);
                TextView insuredText = (TextView) itemView.findViewById(R.id.tv_beibaoren);
                RelativeLayout detailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_xiang);
                View divider = itemView.findViewById(R.id.view_xu);
                timeText.setText(policyList.get(i).getOrderedTime());
                nameText.setText(policyList.get(i).getGoodsName());
                holderText.setText("投保人：" + policyList.get(i).getHolderName());
                insuredText.setText("被保人：" + policyList.get(i).getInsuredName());
                // The category icon is picked by the first substring that matches, in this order.
                // Names matching none of them get the generic icon.
                if (policyList.get(i).getCategoryName().contains("重疾")) {
                    categoryIcon.setBackgroundResource(R.drawable.icon_new_zhong);
                } else if (policyList.get(i).getCategoryName().contains("意外")) {
                    categoryIcon.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                } else if (policyList.get(i).getCategoryName().contains("医疗")) {
                    categoryIcon.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                } else if (policyList.get(i).getCategoryName().contains("寿")) {
                    categoryIcon.setBackgroundResource(R.drawable.icon_new_shou);
                } else {
                    categoryIcon.setBackgroundResource(R.drawable.other_icon);
                }
                // The divider is hidden under the last row only.
                if (i == policyList.size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The policy is looked up again when clicked, so it reflects policyList at
                        // click time, not at build time.
                        PolicylistrobotEntity policy = policyList.get(index);
                        ChatMessage message = new ChatMessage();
                        message.setCategoryName(policy.getCategoryName());
                        message.setCreateTime(policy.getCreateTime());
                        message.setGoodsName(policy.getGoodsName());
                        message.setHolderName(policy.getHolderName());
                        message.setInsuredName(policy.getInsuredName());
                        message.setOrderedTime(policy.getOrderedTime());
                        message.setPolicyCode(policy.getPolicyCode());
                        message.setPolicyNumber(policy.getPolicyNumber());
                        sendPolicyChange(message);
                        policyPopup.dismiss();
                        // The policy is sent and the popup closed before the insured info is
                        // shown.
                        showInsuredInfo(policyList.get(index).getGoodsName(),
                                policyList.get(index).getInsuredName());
                    }
                });
                detailLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PolicyDetailArkActivity.start(ChatArkActivity.this,
                                policyList.get(index).getPolicyCode());
                        policyPopup.dismiss();
                    }
                });
                policyListContainer.addView(itemView);
            }
        }
        policyPopup.setFocusable(true);
        policyPopup.setOutsideTouchable(false);
        findViewById(R.id.all_view_layout).post(new Runnable() {
            public void run() {
                policyPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
        policyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }
}
