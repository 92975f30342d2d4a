/*
 * Binds a list of follow-up records to rows of the logs_item_ark layout, reusing rows through a
 * holder stored in the row's tag. Each getView call reads the record at the given position. It
 * writes the creator, stage, sub-stage, remark, next follow-up and update time into six text
 * views. Every field is written on every bind, with an empty string as the fallback, so no text
 * from a recycled row's previous record remains.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.GetFollowStatusEntity;

import java.util.List;

/**
 * 跟进状态adapter
 */

public class FollowStatusAdapter extends BaseAdapter {

    private Context context;
    private List<GetFollowStatusEntity> follows;

    public FollowStatusAdapter(Context context, List<GetFollowStatusEntity> follows) {
        this.context = context;
        this.follows = follows;
    }

    /**
     * The list is kept by reference and redrawn at once; getCount and getView read from whichever
     * list was set last.
     */
    public void setFollows(List<GetFollowStatusEntity> follows) {
        this.follows = follows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return follows.size();
    }

    @Override
    public Object getItem(int i) {
        return follows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Holds the six text views of one row so recycled rows skip findViewById.
     */
    private class FollowViewHolder {
        TextView creatorText;
        TextView statusText;
        TextView subStatusText;
        TextView remarkText;
        TextView nextFollowText;
        TextView timeText;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View mView;
        FollowViewHolder followViewHolder;
        GetFollowStatusEntity entity = follows.get(i);

        // No row to reuse, so one is inflated and the holder is attached as its tag; the else
        // branch relies on that tag.
        if (view == null) {
            followViewHolder = new FollowViewHolder();
            //通过LayoutInflater将xml文件转换为View对象，以便获得xml中的相应控件
            mView = LayoutInflater.from(context).inflate(R.layout.logs_item_ark, null);
            followViewHolder.creatorText = (TextView) mView.findViewById(R.id.tv_genjinren);
            followViewHolder.statusText = (TextView) mView.findViewById(R.id.tv_genjinjieduan);
            followViewHolder.subStatusText = (TextView) mView.findViewById(R.id.tv_genjinjieduan_shuoming);
            followViewHolder.remarkText = (TextView) mView.findViewById(R.id.tv_genjinbeizhu);
            followViewHolder.nextFollowText = (TextView) mView.findViewById(R.id.tv_next_gengjin);
            followViewHolder.timeText = (TextView) mView.findViewById(R.id.tv_gengjin_time);
            mView.setTag(followViewHolder);
        } else {
            mView = view;
            followViewHolder = (FollowViewHolder) mView.getTag();
        }


        // TextUtils.isEmpty treats null and "" alike, so both cases write an empty string and
        // clear any old text.
        if (!TextUtils.isEmpty(entity.getCreator())) {
            followViewHolder.creatorText.setText(entity.getCreator());
        } else {
            followViewHolder.creatorText.setText("");
        }

        if (!TextUtils.isEmpty(entity.getStatusName())) {
            followViewHolder.statusText.setText(entity.getStatusName());
        } else {
            followViewHolder.statusText.setText("");
        }

        if (!TextUtils.isEmpty(entity.getSonStatusNames())) {
            followViewHolder.subStatusText.setText(entity.getSonStatusNames());
        } else {
            followViewHolder.subStatusText.setText("");
        }

        if (!TextUtils.isEmpty(entity.getRemark())) {
            followViewHolder.remarkText.setText(entity.getRemark());
        } else {
            followViewHolder.remarkText.setText("");
        }

        // Only the content decides here. With content present, the date and the content are joined
        // by two spaces, e.g. date D and content "call" give "D  call". Without content, the date
        // is not shown either.
        if (!TextUtils.isEmpty(entity.getTodoContent())) {
            followViewHolder.nextFollowText.setText(entity.getTodoDate() + "  " + entity.getTodoContent());
        } else {
            followViewHolder.nextFollowText.setText("");
        }

        if (!TextUtils.isEmpty(entity.getUpdateTime())) {
            followViewHolder.timeText.setText(entity.getUpdateTime());
        } else {
            followViewHolder.timeText.setText("");
        }

        return mView;
    }
}
