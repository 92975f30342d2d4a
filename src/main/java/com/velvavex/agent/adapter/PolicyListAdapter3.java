package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.PolicyDetailActivity;
import com.velvavex.agent.entity.PersonalLnsuranceListEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.UmengEvents;

import java.util.List;

import org.apache.http.Header;

/**
 * 查询所有成员保单adapter
 */

public class PolicyListAdapter3 extends BaseAdapter {

    /**
     * One row per insured person. Each row holds a nested list of that person's policies, which is
     * rebuilt from scratch on every bind.
     */
    private Context context;
    private List<PersonalLnsuranceListEntity> insuredList;
    /**
     * When true, rows keep placeholder space and policies with status 7 or 8 show a delete icon.
     * It is only changed through setData.
     */
    private boolean deleteMode;//删除模式

    public PolicyListAdapter3(Context context,List<PersonalLnsuranceListEntity> insuredList) {
        this.context = context;
        this.insuredList = insuredList;
    }

    /**
     * Keeps the given list reference and the mode together, then redraws. The list must not be
     * null because getCount reads its size.
     */
    public void setData(List<PersonalLnsuranceListEntity> insuredList,boolean deleteMode) {
        this.deleteMode = deleteMode;
        this.insuredList = insuredList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list shows no rows.
        return insuredList.size();
    }

    @Override
    public Object getItem(int i) {
        return insuredList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the data changes.
        return i;
    }

    /**
     * Created once per inflated row and stored as the row's tag, so reused rows skip the
     * findViewById lookups.
     */
    private class PolicyViewHolder {//ViewHolder保存所有需要绑定数据的控件

        LinearLayout itemLayout;
        TextView nameText;
        TextView countText;
        ImageView placeholderView;
        View line;
        View line1;

    }

    /**
     * Get a View that displays the data at the specified position in the data
     * set. You can either create a View manually or inflate it from an XML
     * layout file. When the View is inflated, the parent View (GridView,
     * ListView...) will apply layout parameters defined in the layout file. You
     * can also create an XML layout file to define the parent View (and its
     * children), but this is not necessary.
     *
     * @param position    The position of the item within the adapter's data set of the
     *                    item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check
     *                    that this view is non-null and of an appropriate type before using.
     *                    If it is not possible to convert this view to display the correct
     *                    data, this method can create a new view. Heterogeneous lists
     *                    can specify their number of view types, so that this View is
     *                    always of the right type (see
     *                    {@link #getViewTypeCount()} and
     *                    {@link #getItemViewType(int)}).
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View mView;
        PolicyViewHolder poliHolder;
        final PersonalLnsuranceListEntity entity = insuredList.get(position);

        // Row views are reused by the list, so every view set below must be reset on each bind.
        // Inflating with a null parent means the root's layout attributes from the XML are not
        // applied.
        if (convertView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.words_policy_list_item,
                    null);
            poliHolder = new PolicyViewHolder();
            poliHolder.itemLayout = (LinearLayout) mView.findViewById(R.id.insurance_item_layout);
            poliHolder.nameText = (TextView) mView.findViewById(R.id.name);
            poliHolder.countText = (TextView) mView.findViewById(R.id.count);
            poliHolder.placeholderView = (ImageView) mView.findViewById(R.id.placeholder_view);
            poliHolder.line = mView.findViewById(R.id.line);
            poliHolder.line1 = mView.findViewById(R.id.line1);
            mView.setTag(poliHolder);
        } else {
            mView = convertView;
            poliHolder = (PolicyViewHolder) mView.getTag();
        }

        poliHolder.nameText.setText(entity.getInsuredName());

        final List<PolicyEntity> policies = entity.getPolicies();
        // For example, three policies show "3张保单". getPolicies must not return null.
        poliHolder.countText.setText(policies.size() + "张保单");

        // Only the last row shows line1 instead of line. Both branches set both views, so a reused
        // row never keeps the other state.
        if (position == insuredList.size() - 1) {
            poliHolder.line.setVisibility(View.GONE);
            poliHolder.line1.setVisibility(View.VISIBLE);
        } else {
            poliHolder.line.setVisibility(View.VISIBLE);
            poliHolder.line1.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the placeholder's space in delete mode, while GONE collapses it.
        if (deleteMode) {//删除模式
            poliHolder.placeholderView.setVisibility(View.INVISIBLE);
        } else {
            poliHolder.placeholderView.setVisibility(View.GONE);
        }

        // A recycled row still holds the previous person's policy views. Without clearing them,
        // they would pile up under the new ones.
        poliHolder.itemLayout.removeAllViews();
        //添加被保人的每个保单
        for (int i = 0; i < policies.size(); i++) {
             // Policy child views are inflated fresh for each policy on every bind. Nothing is
             // recycled at this level.
             View convertView1 = LayoutInflater.from(context).inflate(R.layout.words_policy_list_children_item, null);
            final PolicyEntity policy = policies.get(i);
            View productParentLayout = convertView1.findViewById(R.id.product_layout);
            TextView productName = (TextView) convertView1.findViewById(R.id.product_name);
            TextView status = (TextView) convertView1.findViewById(R.id.status);
            ImageView deleteImg = (ImageView) convertView1.findViewById(R.id.iv_delete);

            // Status 7 and 8 render gray, 6 renders green, and any other value renders red.
            if (policy.getStatus() == 7) {
                status.setTextColor(context.getResources().getColor(R.color.ui_lib_common_gray2));
            } else if (policy.getStatus() == 6) {
                status.setTextColor(context.getResources().getColor(R.color.ui_lib_common_green));
            }else if(policy.getStatus() == 8){
                status.setTextColor(context.getResources().getColor(R.color.ui_lib_common_gray2));
            } else {
                status.setTextColor(context.getResources().getColor(R.color.ui_lib_common_red));
            }

            if (deleteMode && (policy.getStatus() == 7 || policy.getStatus() == 8)) {//删除模式下状态为7或8的保单可以删除
                deleteImg.setVisibility(View.VISIBLE);
                deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AgentApi.deletePolicy(policy.getPolicyId(), new ResponseCallback<SimpleJsonEntity<String>>() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                                // The local list changes only when the response status is 1. On
                                // failure nothing happens and the policy stays in the list.
                                if (response.getStatus() == 1) {
                                    // Removes the entry from the same list object the adapter
                                    // displays. The redraw then rebuilds the child views.
                                    policies.remove(policy);
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {

                            }
                        });

                    }
                });
            } else if (deleteMode && (policy.getStatus() != 7 || policy.getStatus() == 8)) {//删除模式下其它状态不显示删除
                deleteImg.setVisibility(View.INVISIBLE);
                deleteImg.setOnClickListener(null);
            } else {
                // Outside delete mode the icon takes no space.
                deleteImg.setVisibility(View.GONE);
            }

            productParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics are initialised with the adapter's context before the tap is
                    // logged with the product name.
                    UmengEvents.init(context);
                    UmengEvents.onEvent("InsPolicy_PersonalPolicyPage_PolicyList", "res_name", policy.getMajorProductName());
                    PolicyDetailActivity.startWithPolicy(context, policy, 0);
                }
            });
            // A blank product name is shown as empty text.
            if (!StringUtil.isBlank(policy.getMajorProductName())) {
                productName.setText(policy.getMajorProductName());
            } else {
                productName.setText("");
            }

            status.setText(policy.getStatusCn());
            poliHolder.itemLayout.addView(convertView1);
        }
        return mView;
    }
}
