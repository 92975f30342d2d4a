/*
 * Shows a registration record's progress as an expandable list of steps, with a header row that
 * opens a disease query page and a red envelope share area. onCreateView takes the first passed
 * registration as current, and its step number decides which group is expanded, selected and the
 * last one that can be clicked. It then asks the server for red envelope info, and the reply
 * decides whether the share area shows and whether the envelope dialog pops up by itself. Sharing,
 * started from that area or from the dialog, opens a ShareDialog whose listeners send the link to
 * WeChat or WeWork.
 */
package com.velvavex.agent.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.adapter.RegistrationUnderwritingAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.RedEnvelopeInfoEntity;
import com.velvavex.agent.entity.RegistrationRecordPreliminaryUnderwritingEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.ShareDialog;

import java.util.ArrayList;

import org.apache.http.Header;

public class RegistrationDetailFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ExpandableListView expandableListView;
    private ArrayList<RegistrationRecordPreliminaryUnderwritingEntity> registrations;
    private RegistrationUnderwritingAdapter adapter;
    /**
     * Stays 0 when no registrations were passed. It is the group index that gets expanded and
     * selected, and the upper limit for group clicks.
     */
    private int currentStep = 0;
    /**
     * Null when the list is null or empty, which skips the red envelope request.
     */
    private RegistrationRecordPreliminaryUnderwritingEntity currentRegistration;
    private TextView redAmountView;
    private View shareLayout;
    private WeChatShare shareService;
    private RedEnvelopeInfoEntity redEnvelope;
    private ShareDialog shareDialog;

    private void loadRedEnvelope() {
        // Failures and unusable replies are ignored silently, so the share area keeps its layout
        // visibility and no dialog appears.
        AgentApi.getRedEnvelopeMsg(
                currentRegistration.getRegId(),
                new ResponseCallback<SimpleJsonEntity<RedEnvelopeInfoEntity>>() {
                    @Override
                    public void onSuccess(
                            int statusCode,
                            Header[] headers,
                            SimpleJsonEntity<RedEnvelopeInfoEntity> responseModel) {
                        if (responseModel == null ||
                        responseModel.getResult() == null ||
                        responseModel.getStatus() != 1) {
                            return;
                        }
                        redEnvelope = responseModel.getResult();
                        // The amount text is a yuan sign followed by the amount in integer format.
                        redAmountView.setText("¥" + StringUtil.formatInteger(redEnvelope.getRedAmount()));
                        // A regFlag of "0" shows the share area, and an enterflag of "0" also
                        // opens the dialog automatically. Any other value, including null, hides
                        // the area.
                        if ("0".equals(redEnvelope.getRegFlag())) {
                            shareLayout.setVisibility(View.VISIBLE);
                            if ("0".equals(redEnvelope.getEnterflag())) {
                                showRedEnvelopeDialog();
                            }
                        } else {
                            shareLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                    }
                }
        );
    }

    private void setupAdapter() {

        // The adapter gets the current step and the list view itself along with the data.
        adapter = new RegistrationUnderwritingAdapter(getActivity(), registrations, currentStep, expandableListView);
        expandableListView.setAdapter(adapter);
        // Opens the current step's group and scrolls it into place.
        expandableListView.expandGroup(currentStep);
        expandableListView.setSelectedGroup(currentStep);
    }

    private void initViews() {

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandable_listView);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.list_header_view, null);
        TextView tvSearch = (TextView)layout.findViewById(R.id.tv_registration_type);
        TextView tvHint1 = (TextView) layout.findViewById(R.id.tv_insurance_hint1);
        TextView tvHint2 = (TextView) layout.findViewById(R.id.tv_insurance_hint2);
        redAmountView = (TextView)rootView.findViewById(R.id.red_envelope_amount_textview);
        shareLayout = rootView.findViewById(R.id.share_red_envelope_framelayout);
        shareLayout.setOnClickListener(this);

        tvSearch.setText("疾病查询/预核保");
        tvHint1.setText("提高效率、避免拒保");
        tvHint2.setText("提前知道加费幅度");

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.DISEASE_QUERY_URL);
                entity.setTitle("疾病查询/预核保");
                BrowserActivity.start2(getActivity(),entity);
            }
        });

        // initViews runs before setupAdapter in onCreateView, so the header is added before the
        // adapter is set, which older platform versions require.
        expandableListView.addHeaderView(layout, null, true);
        expandableListView.setHeaderDividersEnabled(false);
        expandableListView.setFooterDividersEnabled(false);
        expandableListView.setOverscrollFooter(getResources().getDrawable(R.color.translucent));
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups after the current step cannot
                // toggle. With currentStep 2, a click on group 3 does nothing and a click on group
                // 1 toggles it.
                return groupPosition > currentStep;
            }
        });
    }

    public static RegistrationDetailFragment newInstance(ArrayList<RegistrationRecordPreliminaryUnderwritingEntity> registrations) {

        RegistrationDetailFragment fragment = new RegistrationDetailFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable under "list", the key onCreateView reads back.
        args.putSerializable("list", registrations);
        fragment.setArguments(args);
        return fragment;
    }

    private void shareRedEnvelope() {
        // The title embeds the logged-in user's nickname; the login info is read without a null
        // check.
        final String title = "红包来袭！" + LoginCache.getInstance().getLoginInfo().getNickname() + "邀请您来领红包";
        // The share link is the share URL constant followed by the current registration's id.
        final String link = AppConstants.RED_ENVELOPE_SHARE_URL + currentRegistration.getRegId();
        // The listeners are positional slots for the share dialog. Slots 0 and 1 both send through
        // WeChat and differ only in the final argument (0 or 1), slots 2 and 3 are null, and slot
        // 4 shares to WeWork.
        View.OnClickListener[] listeners = {
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareService.sendWebpage(getActivity(), link, title,
                                "送你一张挂号券，保险疑难解答，保险规划，资深保险专家全方位为您服务！",
                                R.drawable.share,
                                0);
                        shareDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareService.sendWebpage(getActivity(), link, title,
                                "送你一张挂号券，保险疑难解答，保险规划，资深保险专家全方位为您服务！",
                                R.drawable.share,
                                1);
                        shareDialog.dismiss();
                    }
                },
                null, null,
                new View.OnClickListener() { // 分享至企业微信
                    @Override
                    public void onClick(View v) {
                        WeWorkShare.getInstance().shareLinkToWeWork(
                                getActivity(), link, title,
                                "送你一张挂号券，保险疑难解答，保险规划，资深保险专家全方位为您服务！",
                                "");
                        shareDialog.dismiss();
                    }
                }
        };
        // A new dialog is made on every share. The listeners read the shareDialog field when
        // clicked, so they dismiss the dialog assigned here.
        shareDialog = new ShareDialog(getActivity());
        shareDialog.showWithListeners(listeners);
    }

    /**
     * Needs redEnvelope from loadRedEnvelope, and shows nothing once the page has left its
     * activity. The share button opens the share dialog and then closes this one.
     */
    private void showRedEnvelopeDialog() {
        if (redEnvelope == null || getActivity() == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_share_red_envelope, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.alertDialog);
        TextView redAmountTextView = (TextView)view.findViewById(R.id.red_amount_textview);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Same yuan sign and integer format as the amount on the page.
        redAmountTextView.setText("¥" + StringUtil.formatInteger(redEnvelope.getRedAmount()));
        view.findViewById(R.id.btn_share_red_envelope).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog opens first, then this dialog closes.
                shareRedEnvelope();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registration_record_preliminary_underwriting_detail, container, false);
        // Unchecked cast of the list stored by newInstance; a null or empty list leaves
        // currentRegistration null.
        registrations = (ArrayList<RegistrationRecordPreliminaryUnderwritingEntity>) getArguments().getSerializable("list");
        if (registrations != null && registrations.size() > 0) {
            currentRegistration = registrations.get(0);
            currentStep = currentRegistration.getCurrentStep();
        }
        initViews();
        setupAdapter();
        // Assigned before any share can be triggered, since sharing needs a click or the
        // asynchronous red envelope reply.
        shareService = WeChatShare.getInstance();
        if (currentRegistration != null) {
            loadRedEnvelope();
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_red_envelope_framelayout: // 分享红包
                shareRedEnvelope();
                break;
        }
    }
}
