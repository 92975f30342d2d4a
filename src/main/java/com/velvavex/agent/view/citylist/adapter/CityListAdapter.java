package com.velvavex.agent.view.citylist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvavex.agent.R;
import com.velvavex.agent.view.citylist.adapter.bean.CompanyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字母索引的公司列表。每行的名称（R.id.tvName）点击后交给 TagSelectListener，
 * 名称上的 tag 是该行在列表中的位置（外面包一层 HeaderAdapter 时含表头行数）。
 */
public class CityListAdapter extends RecyclerView.Adapter<ItemViewHolder> implements View.OnClickListener {

    /**
     * 选中列表中的一项
     */
    public interface TagSelectListener {
        void click(View view);
    }

    private final Context context;
    private final int layoutId;
    private List<? extends CompanyItem> data;
    private final TagSelectListener listener;

    public CityListAdapter(Context context, int layoutId, List<? extends CompanyItem> data, TagSelectListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data != null ? data : new ArrayList<CompanyItem>();
        this.listener = listener;
    }

    public void setData(List<? extends CompanyItem> data) {
        this.data = data != null ? data : new ArrayList<CompanyItem>();
        notifyDataSetChanged();
    }

    public List<? extends CompanyItem> getData() {
        return data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.create(parent, layoutId);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        View nameView = holder.getView(R.id.tvName);
        holder.setText(R.id.tvName, data.get(position).getName());
        // The layout position counts the header rows of a wrapping HeaderAdapter too.
        nameView.setTag(holder.getLayoutPosition());
        nameView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.click(v);
        }
    }
}
