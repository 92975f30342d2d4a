package com.velvavex.agent.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.entity.InsurancePolicyEntity;

/**
 * Base of the uploaded-policy detail pages (InsurancePolicyDetailActivity): holds the policy in
 * its arguments under "insurancePolicyEntity" and lays out label / value rows that the subclass
 * fills in {@link #bindPolicy}.
 */
public abstract class PolicyFragment extends Fragment {

    protected static final String ARG_POLICY = "insurancePolicyEntity";

    private LinearLayout rowsLayout;

    protected static Bundle policyArguments(InsurancePolicyEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_POLICY, entity);
        return args;
    }

    /** The policy this page shows; null when the page was made without one. */
    protected InsurancePolicyEntity getPolicy() {
        return getArguments() == null ? null : (InsurancePolicyEntity) getArguments().getSerializable(ARG_POLICY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        rowsLayout = new LinearLayout(getActivity());
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        rowsLayout.setPadding(padding, padding, padding, padding);
        scrollView.addView(rowsLayout, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        InsurancePolicyEntity policy = getPolicy();
        if (policy != null) {
            bindPolicy(policy);
        }
        return scrollView;
    }

    /** Adds the rows of this page for the policy. */
    protected abstract void bindPolicy(InsurancePolicyEntity policy);

    /** Adds a bold heading line. */
    protected TextView addTitle(String text) {
        TextView title = new TextView(getActivity());
        title.setText(text);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.getPaint().setFakeBoldText(true);
        title.setPadding(0, dp(8), 0, dp(8));
        rowsLayout.addView(title);
        return title;
    }

    /** Adds "label: value"; an empty value is left out. */
    protected TextView addRow(String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        TextView row = new TextView(getActivity());
        row.setText(label + "：" + value);
        row.setTextColor(Color.parseColor("#666666"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setPadding(0, dp(6), 0, dp(6));
        rowsLayout.addView(row);
        return row;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
