package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvavex.agent.entity.TextValuePairEntity;

import java.util.List;

/**
 * Shows text/value options in a Spinner. The constructor sets itself as the spinner's adapter
 * and the given listener (may be null) as its selection listener; the spinner's selected item is
 * then the chosen TextValuePairEntity.
 */
public class OptionSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final List<TextValuePairEntity> options;

    public OptionSpinnerAdapter(Context context, List<TextValuePairEntity> options, Spinner spinner,
                                AdapterView.OnItemSelectedListener listener) {
        this.context = context;
        this.options = options;
        spinner.setAdapter(this);
        if (listener != null) {
            spinner.setOnItemSelectedListener(listener);
        }
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public TextValuePairEntity getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        String label = getItem(position).getText();
        text.setText(label == null ? "" : label);
        return view;
    }
}
