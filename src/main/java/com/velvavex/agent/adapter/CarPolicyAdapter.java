/*
 * Feeds a list with car policy rows, each showing the licence plates, the policy count with a
 * fixed suffix, and optionally a delete icon. Callers supply the rows and the deletable switch
 * through updateData, which swaps the list reference and redraws. getView binds each row through a
 * ViewHolder cached in the view's tag. Tapping a delete icon sends a delete request for that row's
 * policy id. On a reply status of 1, the same entity object is removed from the shared list and
 * the list is redrawn.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.List;

import org.apache.http.Header;

/**
 * 【车险列表】
 */
public class CarPolicyAdapter extends BaseAdapter {

    private Context context;
    private List<CarPolicyEntity> policies;
    /**
     * False until updateData sets it, so after the constructor alone every row hides its delete
     * icon with GONE.
     */
    private boolean deletable; // 是否显示删除按钮

    public CarPolicyAdapter(Context context, List<CarPolicyEntity> policies) {
        this.context = context;
        this.policies = policies;
    }

    /**
     * Keeps the given list by reference, not a copy, so removals made by the delete callback also
     * change the caller's list. No null check is made here.
     */
    public void updateData(List<CarPolicyEntity> policies, boolean deletable) {
        this.policies = policies;
        this.deletable = deletable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return policies.size();
    }

    @Override
    public Object getItem(int i) {
        return policies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // The entity is looked up fresh on every bind, because a recycled row view can be handed
        // back for any position.
        final CarPolicyEntity policy = policies.get(position);
        ViewHolder viewHolder;
        // Inflation and findViewById run only when the list supplies no view to recycle; otherwise
        // the cached holder is reused, so every field below is reset on each bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.words_car_policy_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.count = (TextView) view.findViewById(R.id.count);
            viewHolder.deleteButton = (ImageView) view.findViewById(R.id.delete_imageview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.name.setText(policy.getLicensePlates());
        // Example: a policy number of 3 shows as 3 followed by the fixed suffix text.
        viewHolder.count.setText(policy.getPolicyNum() + "张保单");
        // Both branches set visibility because a recycled view keeps the previous row's state. A
        // server flag of 0 uses INVISIBLE, which keeps the icon's space, while the switch being
        // off uses GONE.
        if (deletable) {
            if (policy.getDeletable() == 0) {
                viewHolder.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on each bind and captures this row's entity rather than its
            // position, so a recycled view always deletes the policy it currently shows.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgentApi.deleteCarPolicy(policy.getId(), new ResponseCallback<SimpleJsonEntity<String>>() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> jsonEntity) {
                            // Only status 1 changes the list; the server message is toasted
                            // whatever the status.
                            if (jsonEntity.getStatus() == 1) {
                                // Removes the row's policy, which earlier deletes may have moved from
                                // the position captured when this row was last bound.
                                policies.remove(policy);
                                notifyDataSetChanged();
                            }
                            Toast.makeText(context, jsonEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

                        }
                    });
                }
            });
        } else {
            viewHolder.deleteButton.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {

        TextView name;
        TextView count;
        ImageView deleteButton;

    }

}
