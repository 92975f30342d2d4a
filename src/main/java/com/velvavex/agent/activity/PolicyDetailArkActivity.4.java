package com.velvavex.agent.activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.DragFloatActionButton;
import java.util.List;

import org.apache.http.Header;

/**
 * 保单详情页
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView emailTitleView;
    private TextView emailView;
    private RelativeLayout popupLayout;
    private TextView closeTitleView, carTitleView, callTitleView, menuTitleView;
    private DragFloatActionButton floatButton;
    private RelativeLayout floatLayout;
    private TextView delllText;
    private Boolean apiVisit;
    private LinearLayout dragLayout;
    private View placeholderView;
    private String applyId;
    private LinearLayout addressLayout, orderStatus4Layout;
    private TextView orderStatus1Text, bianTextView, huifangText;
    private RelativeLayout orderStatusLayout, detailLayout, delllLayout;
    private ImageView renewImage2, renewalImage;
    private RelativeLayout popupLayout1, detailContainer, contentLayout;
    private TextView renewhelpText, certificateNameText, orderStatusText;

    private PolicyDetailArkEntity policyDetail;
    private List<PolicyDetailArkEntity.PolicyInsuredResponseListBean> insuredList;

    private LinearLayout bonusDetailLayout, dianziLayout;
    private LinearLayout renewalContainer, insuredListLayout;
    private RelativeLayout headerLayout2, feeCollapsedLayout;

    private TextView productNameText, policyNumText, delText, deleteButton;

    private TextView renewalContentText, bianText, appointmentText;

    private LinearLayout endorsementLayout, benefitContainer, beibaorenShouLayout, beibaorenZhanLayout;
    private LinearLayout beneficiaryContainer;
    private LinearLayout insuredHeaderLayout, appointmentLayout;
    private TextView premiumView;// 退保
    private TextView attachmentView;

    private String insuredName;
    private Integer pendingStatus;
    private Integer originFlag;
    private String defaultRenewUrl;
    private TextView appointmentShenText;
    private TextView assessResultText;// 体检结果

    /**
     * Fetches one policy's detail and sets which sections of the page are visible from the
     * response flags. Each step only sets views, so a repeated call re-applies the same rules over
     * the previous state.
     */
    private void loadPolicyDetail(String policyNumberUid) {

        AgentApi.fetchPolicyDetail(policyNumberUid, new ResponseCallback<SimpleJsonArkEntity<PolicyDetailArkEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // On a network failure the whole content area is hidden and the user is told to
                // retry.
                contentLayout.setVisibility(View.GONE);
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicyDetailArkEntity> data) {
                // A null body or payload returns without a toast and without touching
                // contentLayout, unlike the failure path.
                if (data == null || data.getData() == null) {
                    return;
                }
                // Only code "0000" fills the page. Any other code leaves every view as it was.
                if (data.getCode().equals("0000")) {
                    contentLayout.setVisibility(View.VISIBLE);
                    policyDetail = data.getData();
                    insuredList = data.getData().getPolicyInsuredResponseList();
                    bindPolicyInfo(policyDetail);
                    addFeeInfoView(policyDetail);
                    addFeeInfoExpandedView(policyDetail);
                    detailLayout.setVisibility(View.VISIBLE);
                    feeCollapsedLayout.setVisibility(View.GONE);
                    fillPolicyHolder(policyDetail);
                    fillPolicyHolderInfo(policyDetail);
                    floatLayout.setVisibility(View.VISIBLE);
                    detailContainer.setVisibility(View.GONE);
                    showInsuredList(insuredList);
                    populateInsuredList(insuredList);
                    loadCommitment();
                    // Every successful load resets these paired layouts to the same states, as it
                    // does detailLayout with feeCollapsedLayout and floatLayout with
                    // detailContainer above.
                    beibaorenShouLayout.setVisibility(View.VISIBLE);
                    beibaorenZhanLayout.setVisibility(View.GONE);
                    // Without a policy info response, none of the edit, visit, renew, assistant,
                    // claim, delete or menu views below are changed.
                    if (policyDetail.getPolicyInfoResponse() != null) {
                        // applyId keeps the same policy number that is passed to loadLiPeiInfo.
                        applyId = policyDetail.getPolicyInfoResponse().getPolicyNumber();
                        loadLiPeiInfo(policyDetail.getPolicyInfoResponse().getPolicyNumber());
                        if (policyDetail.getPolicyInfoResponse().getEditable() != null) {
                            if (policyDetail.getPolicyInfoResponse().getEditable()) {
                                bianTextView.setVisibility(View.VISIBLE);
                            } else {
                                bianTextView.setVisibility(View.GONE);
                                delllLayout.setVisibility(View.GONE);
                            }
                        } else {
                            bianTextView.setVisibility(View.GONE);
                            delllLayout.setVisibility(View.GONE);
                        }
                        // A non-empty hint shows delllLayout even when the editable checks above
                        // hid it. This must stay after the editable block or the hint would be
                        // hidden again.
                        if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getHintMsg())) {
                            delllText.setText(policyDetail.getPolicyInfoResponse().getHintMsg());
                            delllLayout.setVisibility(View.VISIBLE);
                        }

                        // isVisit 0 hides the status row. 1 marks it pending and loads the revisit
                        // URL, 2 shows addressLayout, and 3 marks it failed. Any other non-null
                        // value leaves the row visible with none of these set. apiVisit is
                        // assigned only when isVisit is non-null.
                        if (policyDetail.getPolicyInfoResponse().getIsVisit() != null) {
                            apiVisit = policyDetail.getPolicyInfoResponse().getApiVisit();
                            orderStatusLayout.setVisibility(View.VISIBLE);
                            if (policyDetail.getPolicyInfoResponse().getIsVisit() == 0) {
                                orderStatusLayout.setVisibility(View.GONE);
                            } else if (policyDetail.getPolicyInfoResponse().getIsVisit() == 1) {// 待回访
                                emailTitleView.setVisibility(View.VISIBLE);
                                emailTitleView.setText("待回访");
                                loadRevisitUrl();
                            } else if (policyDetail.getPolicyInfoResponse().getIsVisit() == 2) {
                                addressLayout.setVisibility(View.VISIBLE);
                            } else if (policyDetail.getPolicyInfoResponse().getIsVisit() == 3) {
                                orderStatus1Text.setVisibility(View.VISIBLE);
                                orderStatus1Text.setText("回访未成功");
                            }
                            // The visit description appears for every non-null state except 1, and
                            // also in the null branch below.
                            if (policyDetail.getPolicyInfoResponse().getIsVisit() != 1) {
                                if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getVisitDescription())) {
                                    orderStatus4Layout.setVisibility(View.VISIBLE);
                                    huifangText.setText(Html.fromHtml(
                                            policyDetail.getPolicyInfoResponse().getVisitDescription()));
                                }
                            }
                        } else {
                            orderStatusLayout.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getVisitDescription())) {
                                orderStatus4Layout.setVisibility(View.VISIBLE);
                                huifangText.setText(Html.fromHtml(
                                        policyDetail.getPolicyInfoResponse().getVisitDescription()));
                            }
                        }
                        // A renew flag of 1 takes precedence. The renew status of 3 is checked
                        // only when the flag is null or not 1, so the two groups are never shown
                        // by the same load.
                        if (policyDetail.getPolicyInfoResponse().getRenewFlag() != null
                                && policyDetail.getPolicyInfoResponse().getRenewFlag() == 1) {
                            renewImage2.setVisibility(View.VISIBLE);
                            endorsementLayout.setVisibility(View.VISIBLE);
                        } else if (policyDetail.getPolicyInfoResponse().getRenewStatus() != null
                                && policyDetail.getPolicyInfoResponse().getRenewStatus() == 3) {
                            emailView.setVisibility(View.VISIBLE);
                            popupLayout.setVisibility(View.VISIBLE);
                        }
                        originFlag = policyDetail.getPolicyInfoResponse().getIsOrigin();
                        defaultRenewUrl = policyDetail.getPolicyInfoResponse().getRenewalUrl();// 默认续保URL
                        if (policyDetail.getPolicyInfoResponse().getLittleAssistant() != null
                                && policyDetail.getPolicyInfoResponse().getLittleAssistant()) {
                            floatButton.setVisibility(View.VISIBLE);
                        } else {
                            floatButton.setVisibility(View.GONE);
                        }
                        // A null claimable flag hides the call entry, the same as false.
                        if (policyDetail.getPolicyInfoResponse().getClaimable() != null) {
                            if (policyDetail.getPolicyInfoResponse().getClaimable()) {
                                callTitleView.setVisibility(View.VISIBLE);
                            } else {
                                callTitleView.setVisibility(View.GONE);
                            }
                        } else {
                            callTitleView.setVisibility(View.GONE);
                        }

                        // delText and deleteButton are always shown or hidden together. A null
                        // flag hides both.
                        if (policyDetail.getPolicyInfoResponse().getDeletable() != null) {
                            if (policyDetail.getPolicyInfoResponse().getDeletable()) {
                                delText.setVisibility(View.VISIBLE);
                                deleteButton.setVisibility(View.VISIBLE);
                            } else {
                                delText.setVisibility(View.GONE);
                                deleteButton.setVisibility(View.GONE);
                            }
                        } else {
                            delText.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                        }

                        // This method only ever shows menuTitleView, and only when the service
                        // page URL is non-null. It never hides it.
                        if (policyDetail.getPolicyInfoResponse().getExtendButtonResponse() != null) {
                            if (policyDetail.getPolicyInfoResponse().getExtendButtonResponse()
                                    .getTianYouServicePageUrl() != null) {
                                menuTitleView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getEpolicyUrl())) {
                        dianziLayout.setVisibility(View.VISIBLE);
                    }
                    if (policyDetail.getPolicyInfoResponse().getIsSurrender() == 1) {
                        premiumView.setVisibility(View.VISIBLE);
                        attachmentView.setVisibility(View.VISIBLE);
                    }
                    // Unlike the bianTextView check above, a null editable flag shows bianText
                    // here rather than hiding it.
                    if (policyDetail.getPolicyInfoResponse().getEditable() != null) {
                        if (policyDetail.getPolicyInfoResponse().getEditable()) {
                            bianText.setVisibility(View.VISIBLE);
                        } else {
                            bianText.setVisibility(View.GONE);
                        }
                    } else {
                        bianText.setVisibility(View.VISIBLE);
                    }
                    // These two checks act only on a view left INVISIBLE. A view that is VISIBLE
                    // or GONE leaves its partner unchanged.
                    if (attachmentView.getVisibility() == View.INVISIBLE) {
                        deleteButton.setVisibility(View.GONE);
                    }
                    if (deleteButton.getVisibility() == View.INVISIBLE) {
                        attachmentView.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(policyDetail.getPolicyInfoResponse().getPolicyNumber())) {
                        bonusDetailLayout.setVisibility(View.VISIBLE);
                        policyNumText.setText(policyDetail.getPolicyInfoResponse().getPolicyNumber());
                    }
                    // The insured section is shown when there is a manual underwriting result or a
                    // health notification. An underwriting result counts only if its question list
                    // is non-null and non-empty.
                    if (policyDetail.getManualUnderwritingResultResponse() != null
                            || policyDetail.getHealthNotificationResponse() != null
                            || (policyDetail.getUnderwritingResultResponse() != null &&
                            policyDetail.getUnderwritingResultResponse().getOrderQuestionList() != null &&
                            policyDetail.getUnderwritingResultResponse().getOrderQuestionList().size() > 0)) {
                        insuredListLayout.setVisibility(View.VISIBLE);
                    } else {
                        insuredListLayout.setVisibility(View.GONE);
                    }

                    if (policyDetail.getPolicyUpgradeResponse() != null) {
                        if (policyDetail.getPolicyUpgradeResponse().isReadable() != null && policyDetail
                                .getPolicyUpgradeResponse().isReadable()) {
                            appointmentLayout.setVisibility(View.VISIBLE);
                            // The label depends on whether an assessment result name exists:
                            // "查看体检信息" without one, "查看体检报告" with one. A present name is also
                            // shown in assessResultText.
                            if (TextUtils.isEmpty(policyDetail.getPolicyUpgradeResponse().getAssessResultName())) {
                                appointmentText.setText("查看体检信息");
                            } else {
                                appointmentText.setText("查看体检报告");
                                if (!TextUtils.isEmpty(
                                        policyDetail.getPolicyUpgradeResponse().getAssessResultName())) {
                                    assessResultText.setVisibility(View.VISIBLE);
                                    assessResultText.setText(
                                            policyDetail.getPolicyUpgradeResponse().getAssessResultName());
                                } else {
                                    assessResultText.setVisibility(View.GONE);
                                }
                            }
                        }
                        // This runs after the readable block. When both flags are true, the label
                        // ends as "预约体检" and the readable text is overwritten.
                        if (policyDetail.getPolicyUpgradeResponse().isReservable() != null && policyDetail
                                .getPolicyUpgradeResponse().isReservable()) {
                            appointmentLayout.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(policyDetail.getPolicyUpgradeResponse().getAssessResultName())) {
                                appointmentText.setText("预约体检");
                            } else {
                                appointmentText.setText("预约体检");
                                if (!TextUtils.isEmpty(
                                        policyDetail.getPolicyUpgradeResponse().getAssessResultName())) {
                                    assessResultText.setVisibility(View.VISIBLE);
                                    assessResultText.setText(
                                            policyDetail.getPolicyUpgradeResponse().getAssessResultName());
                                } else {
                                    assessResultText.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Both flags must be non-null for the layout to stay. If either is null,
                        // the layout is hidden, even when the other flag is true and the blocks
                        // above made it visible. With both non-null, it is hidden only when both
                        // are false.
                        if (policyDetail.getPolicyUpgradeResponse().isReadable() != null
                                && policyDetail.getPolicyUpgradeResponse().isReservable() != null) {
                            if (!policyDetail.getPolicyUpgradeResponse().isReadable() && !policyDetail
                                    .getPolicyUpgradeResponse().isReservable()) {
                                appointmentLayout.setVisibility(View.GONE);
                            }
                        } else {
                            appointmentLayout.setVisibility(View.GONE);
                        }
                        // A null upgradable flag leaves appointmentShenText in whatever state it
                        // had.
                        if (policyDetail.getPolicyUpgradeResponse().isUpgradable() != null) {
                            if (policyDetail.getPolicyUpgradeResponse().isUpgradable()) {
                                appointmentShenText.setVisibility(View.VISIBLE);
                            } else {
                                appointmentShenText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Without an upgrade response the appointment row is always hidden.
                        appointmentLayout.setVisibility(View.GONE);
                    }

                    // The renewal banner needs a non-null response and a show flag that is exactly
                    // true.
                    if (policyDetail.getRenewalResponse() != null && policyDetail.getRenewalResponse().isShowFlag()!=null && policyDetail.getRenewalResponse().isShowFlag()) {
                        renewalContainer.setVisibility(View.VISIBLE);
                        renewalContentText.setText(policyDetail.getRenewalResponse().getShowContent());
                        if (policyDetail.getRenewalResponse().isRenewalButton()) {
                            renewalImage.setVisibility(View.VISIBLE);
                            carTitleView.setVisibility(View.VISIBLE);
                            // pendingStatus receives the policy year only when the renewal button
                            // is shown. Otherwise it keeps its earlier value.
                            pendingStatus = policyDetail.getRenewalResponse().getPolicyYear();
                        }
                    }
                    // insuredName receives the renewal policy code, set only when both the product
                    // name and the policy code are non-null.
                    if (policyDetail.getRenewResponse() != null && policyDetail.getRenewResponse().getProductName() != null && policyDetail.getRenewResponse().getPolicyCode() != null) {
                        insuredName = policyDetail.getRenewResponse().getPolicyCode();
                        productNameText.setText(policyDetail.getRenewResponse().getProductName());
                    }

                }
            }
        });
    }

}
