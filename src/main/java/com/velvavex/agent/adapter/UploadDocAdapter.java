/*
 * Shows a list of upload file entries as fixed-height rows, each showing the entry's name, and
 * keeps each row's views in a holder stored in the row's tag. The list is held by reference, and
 * setFiles replaces it, ignoring null and refreshing the view at once.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.DisplayUtil;

import java.util.List;

public class UploadDocAdapter extends BaseAdapter {
    private List<UploadFileEntity> files;
    private Context context;

    /**
     * Keeps the list as given. It must be non-null, since getCount reads its size.
     */
    public UploadDocAdapter(Context context, List<UploadFileEntity> files, int flag) {
        this.context = context;
        this.files = files;

    }

    public void setFiles(List<UploadFileEntity> files) {
        // A null argument leaves the current list in place. Otherwise the new list is shown at
        // once through notifyDataSetChanged.
        if (files != null) {
            this.files = files;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DocViewHolder holder = null;
        if (convertView == null) {
            holder = new DocViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.upload_doc_item, null);
            holder.fileIcon = (ImageView) convertView.findViewById(R.id.iv_file_document);
            holder.fileNameText = (TextView) convertView.findViewById(R.id.tv_filename);
            // Inflating with a null parent drops the root's layout params, so the row gets
            // explicit ones: wrap-content width and a height of 120 dp converted to pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(context, 120.0F)));
            convertView.setTag(holder);
        } else {
            holder = (DocViewHolder) convertView.getTag();
        }
        UploadFileEntity file = null;
        // For a position equal to files.size(), file stays null and the name text keeps whatever
        // the recycled row showed.
        if (position != files.size()) {
            file = files.get(position);
        }
        holder.fileNameText.setVisibility(View.VISIBLE);
        if (position != files.size()){
            holder.fileNameText.setText(file.getName());
        }
        return convertView;
    }

    private class DocViewHolder {
        ImageView fileIcon;
        TextView fileNameText;
    }
}
