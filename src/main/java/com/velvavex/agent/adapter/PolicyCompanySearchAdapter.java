/*
 * Lists insurance company search results by short name, wrapping every occurrence of the current
 * keyword in a colored font tag rendered through Html.fromHtml. The list and keyword come from the
 * constructor or setData. Both are read again each time a row is bound, so a row is drawn with
 * whatever keyword is stored at that moment.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyCompanyListNewEntity;

import java.util.List;

/**
 * 保险公司搜索适配器
 */
public class PolicyCompanySearchAdapter extends BaseAdapter {
    private Context context;
    private List<PolicyCompanyListNewEntity> companies;
    /**
     * Must be non-null when rows are bound, because String.replace throws NullPointerException on
     * a null target. Matching is case-sensitive and covers every occurrence, e.g. short name 平安
     * with keyword 平 becomes <font color="#17c3d2">平</font>安.
     */
    private String keyword; // 搜索关键词

    public PolicyCompanySearchAdapter(Context context, List<PolicyCompanyListNewEntity> companies, String keyword) {
        this.context = context;
        this.companies = companies;
        this.keyword = keyword;
    }

    /**
     * A null list is ignored and the old list and keyword stay in place; otherwise both are
     * replaced.
     */
    public void setData(List<PolicyCompanyListNewEntity> companies, String keyword) {
        if (companies != null) {
            this.companies = companies;
            notifyDataSetChanged();
            this.keyword = keyword;
        }
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PolicyCompanyListNewEntity company = companies.get(position);
        PolicyCompanyViewHolder holder;
        // Only a new row inflates the layout and looks up its text view; a recycled row takes the
        // holder from its tag. The text is set on every bind, so a reused row never shows an old
        // name.
        if (convertView == null) {
            holder = new PolicyCompanyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.insurance_product_analysis_search_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
            convertView.setTag(holder);
        } else {
            holder = (PolicyCompanyViewHolder) convertView.getTag();
        }
        // 高亮显示关键词
        holder.nameView.setText(Html.fromHtml(
                company.getShortName().replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>")));
        return convertView;
    }

    private class PolicyCompanyViewHolder {
        private TextView nameView;
    }
}
