/*
 * Lists a user's team members. Each row shows the teammate's name, avatar and the earnings they
 * brought, plus their own teammate count and the earnings from that second level. Rows are
 * recycled through a holder kept in the view tag. Every bind rewrites all texts and both click
 * listeners from the current entity. Tapping the first-level area opens that teammate's detail
 * screen; tapping the second-level area opens the list of that teammate's own teammates.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.GuardiansHisTeammateActivity;
import com.velvavex.agent.activity.GuardiansTeammateDetailActivity;
import com.velvavex.agent.entity.GuardiansTeammateEntity;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 团队成员列表
 */

public class GuardianTeammateAdapter extends BaseAdapter {

    private Context context;
    private List<GuardiansTeammateEntity> teammates;

    public GuardianTeammateAdapter(Context context, List<GuardiansTeammateEntity> teammates) {
        this.context = context;
        this.teammates = teammates;
    }

    /**
     * A null list is ignored, so the current rows stay.
     */
    public void setTeammates(List<GuardiansTeammateEntity> teammates) {
        if(teammates != null){
            this.teammates = teammates;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return teammates.size();
    }

    @Override
    public Object getItem(int i) {
        return teammates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * One holder per row, cached in the row tag so recycled rows skip findViewById.
     */
    private class TeammateViewHolder {
        View firstClassLayout;
        View secondClassLayout;
        TextView nameText;
        TextView earningsText;
        TextView secondCountText;
        TextView secondEarningsText;
        ImageView avatarImage;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View mView;
        TeammateViewHolder teammateHolder;
        final GuardiansTeammateEntity entity = teammates.get(i);

        if (view == null) {
            teammateHolder = new TeammateViewHolder();
            //通过LayoutInflater将xml文件转换为View对象，以便获得xml中的相应控件
            mView = LayoutInflater.from(context).inflate(R.layout.guardians_teammate_list_item, null);
            teammateHolder.firstClassLayout = mView.findViewById(R.id.first_class_layout);
            teammateHolder.secondClassLayout = mView.findViewById(R.id.second_class_layout);
            teammateHolder.nameText = (TextView) mView.findViewById(R.id.first_class_teammate_name);
            teammateHolder.earningsText = (TextView) mView.findViewById(R.id.first_class_teammate_earnings);
            teammateHolder.secondCountText = (TextView) mView.findViewById(R.id.second_teammate_count);
            teammateHolder.secondEarningsText = (TextView) mView.findViewById(R.id.second_class_teammate_earnings);
            teammateHolder.avatarImage = (ImageView) mView.findViewById(R.id.image);
            mView.setTag(teammateHolder);
        } else {
            mView = view;
            teammateHolder = (TeammateViewHolder) mView.getTag();
        }

        // A null or empty nickname shows a fixed placeholder name instead.
        if(!TextUtils.isEmpty(entity.getNickname())){
            teammateHolder.nameText.setText(entity.getNickname());
        }else{
            teammateHolder.nameText.setText("匿名队友");
        }
        // The image is requested on every bind so a recycled row shows this entity's picture, with
        // options ImageUtils builds from the img_wechat_share_default drawable.
        ImageLoader.getInstance().displayImage(entity.getHeadImgUrl(), teammateHolder.avatarImage,
                ImageUtils.initLoaderWithResource(context, R.drawable.img_wechat_share_default));

        // The profit string is split on a literal dot and only the whole part is shown, e.g.
        // "12.50" shows 12, and "30" with no dot shows 30.
        if(entity.getProfit() != null){
            String[] s = entity.getProfit().split("\\.");
            teammateHolder.earningsText.setText("TA为你带来：" + s[0]);
        }else{
            teammateHolder.earningsText.setText("");
        }

        teammateHolder.secondCountText.setText("TA的队友：" + entity.getSecTeamCount());
        // Same truncation as above for the second-level profit, followed by a unit suffix.
        if(entity.getSecondProfit() != null){
            String[] s = entity.getSecondProfit().split("\\.");
            teammateHolder.secondEarningsText.setText("为你带来： " + s[0] + "蜗牛壳");
        }else{
            teammateHolder.secondEarningsText.setText("");
        }

        // Listeners are rebound on every bind with the final entity, so a recycled row opens the
        // teammate it now shows.
        teammateHolder.firstClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转队友详情页面
                GuardiansTeammateDetailActivity.start(context, entity.getMktUserId());
            }
        });

        // Passes userUserId, mktUserId and nickname; the nickname is the raw value, not the
        // placeholder used for display.
        teammateHolder.secondClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转队友的队友列表页面
                GuardiansHisTeammateActivity.start(context, entity.getUserUserId(), entity.getMktUserId(), entity.getNickname());
            }
        });

        return mView;
    }
}
