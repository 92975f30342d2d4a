/*
 * Adapter for a set of files being uploaded, followed by an "add file" tile while the limit is not
 * yet reached. The position equal to files.size() always means that tile. Each file tile shows its
 * name and a document icon. Until the upload succeeds, it also shows a mask with either a progress
 * percentage or an error layout. Its delete button removes the file from the list the adapter
 * shares with its caller, then redraws.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.DisplayUtil;

import java.util.List;

public class UploadFileAdapter extends BaseAdapter {
    private Context context;
    /**
     * maxCount caps the tiles. With maxCount 3, two files give three items (two files and the add
     * tile), and three files give three items with no add tile.
     */
    private int maxCount;
    private List<UploadFileEntity> files;

    public UploadFileAdapter(Context context, List<UploadFileEntity> files, int maxCount) {
        this.context = context;
        this.files = files;
        this.maxCount = maxCount;
    }

    public void updateFiles(List<UploadFileEntity> files) {
        if (files != null) {
            this.files = files;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // one extra slot for the "add file" item until the limit is reached
        return files.size() >= maxCount ? files.size() : files.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below files.size() map to a file.
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UploadFileEntity entity = null;
        // entity stays null for the add tile and is read only in the branch for real files.
        if (position != files.size()) {
            entity = files.get(position);
        }

        UploadFileViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new UploadFileViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.reg_insurance_comparison_upload_doc_item, null);
            viewHolder.fileIcon = (ImageView) convertView.findViewById(R.id.iv_file_document);
            viewHolder.errorLayout = (LinearLayout) convertView.findViewById(R.id.ll_upload_error);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_image_view_delete);
            viewHolder.maskLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_mask);
            viewHolder.progressText = (TextView) convertView.findViewById(R.id.tv_progress);
            viewHolder.fileNameText = (TextView) convertView.findViewById(R.id.tv_filename);
            // Tiles are inflated without a parent, so the layout params are set here: wrap_content
            // width and a 120 dp height passed through DisplayUtil.dp2px.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(context, 120.0F));
            convertView.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UploadFileViewHolder) convertView.getTag();
        }

        viewHolder.fileNameText.setVisibility(View.VISIBLE);
        // The add tile hides the delete button and the mask and swaps in the upload icon,
        // overriding whatever a recycled file tile showed.
        if (position == files.size()) {
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.fileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icons_doc_up));
            viewHolder.maskLayout.setVisibility(View.GONE);
            viewHolder.fileNameText.setText("添加文件");
        } else {
            // Upload state is checked in order: success hides the mask, failure shows the error
            // layout, and anything else shows the progress. For example, a progress of 45 shows
            // "45%".
            if (entity.isUploadSuccess()) {
                viewHolder.maskLayout.setVisibility(View.GONE);
            } else {
                viewHolder.maskLayout.setVisibility(View.VISIBLE);
                if (entity.isUploadFail()) {
                    viewHolder.errorLayout.setVisibility(View.VISIBLE);
                    viewHolder.progressText.setVisibility(View.GONE);
                } else {
                    viewHolder.errorLayout.setVisibility(View.GONE);
                    viewHolder.progressText.setVisibility(View.VISIBLE);
                    viewHolder.progressText.setText(entity.getProgress() + "%");
                }
            }
            viewHolder.fileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icons_doc));
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind so that it captures this bind's final
            // position. Removing the item and calling notifyDataSetChanged shifts the later files
            // down one position and rebinds them. With maxCount 3 and three files, deleting
            // position 1 leaves two files, and the add tile reappears at position 2.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    files.remove(position);
                    notifyDataSetChanged();
                }
            });
            viewHolder.fileNameText.setText(entity.getName());
        }
        return convertView;
    }


    /**
     * The holder caches the tile's views so each recycled tile skips the findViewById lookups.
     */
    private class UploadFileViewHolder {
        ImageView fileIcon;
        LinearLayout errorLayout;
        ImageView deleteButton;
        RelativeLayout maskLayout;
        TextView progressText;
        TextView fileNameText;
    }
}
