/*
 * Drives a GridView of images being uploaded, with an optional trailing cell for adding another
 * photo. Each image cell loads a web URL or a local file through ImageLoader and shows a mask
 * until its upload succeeds; the mask holds either a progress percentage or an error panel.
 * Progress arrives through updateEntity, which replaces the matching entity and posts its index to
 * a Handler. The Handler then rewrites only that cell's progress text, which needs setGridView to
 * have been called first.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UploadImageAdapter extends BaseAdapter {

    private Context context;
    private List<UploadFileEntity> entities;
    /**
     * Once the list holds this many entities, the add cell is no longer counted.
     */
    private int maxCount ;
    /**
     * When false, no add cell is counted or shown, and the delete buttons on image cells are
     * hidden.
     */
    private boolean showAddButton = true;
    private GridView gridView;

    private OnDeleteListener deleteListener;

    public UploadImageAdapter(Context context,List<UploadFileEntity> entities, int maxCount, boolean showAddButton){
        this.context = context;
        this.entities = entities;
        this.maxCount = maxCount;
        this.showAddButton = showAddButton;
    }

    /**
     * Turns the adapter position into a child index by subtracting the first visible position,
     * because GridView only holds children for on-screen cells. For example, position 7 with first
     * visible position 4 is child 3. An off-screen cell yields null and is skipped, and it picks
     * up the new progress the next time getView binds it.
     */
    private void updateProgress(int position){
        if(gridView == null){
            return;
        }
        int visiblePosition = gridView.getFirstVisiblePosition();
        View view = gridView.getChildAt(position - visiblePosition);
        if(view!= null){
            TextView textView = (TextView) view.findViewById(R.id.tv_progress);
            UploadFileEntity entity = (UploadFileEntity) getItem(position);
            textView.setText(entity.getProgress() + "%");
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            updateProgress(msg.arg1);
        }
    };

    /**
     * A null list is ignored, and in that case showAdd is not applied either.
     */
    public void setData(List<UploadFileEntity> entities,boolean showAdd){
        if(entities != null){
            showAddButton = showAdd;
            this.entities = entities;
            notifyDataSetChanged();
        }
    }
    public void setGridView(GridView gridView){
        this.gridView = gridView;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener){
        this.deleteListener = deleteListener;
    }
    /**
     * Adds one extra slot for the add cell only while showAddButton is on and fewer than maxCount
     * entities exist. With maxCount 9, three entities give 4 cells and nine entities give 9.
     */
    @Override
    public int getCount() {
        if(showAddButton){
            if(entities.size() >= maxCount){
                return entities.size();
            }else{
                return entities.size() + 1;
            }
        }else{
            return entities.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UploadViewHolder holder = null;
        UploadFileEntity entity = null;
        // The position equal to entities.size() can only be the add cell, which has no entity, so
        // entity stays null for it.
        if(position != entities.size()){
            entity = entities.get(position);
        }

        if(convertView == null){
            holder = new UploadViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.reg_insurance_comparison_upload_pic_item,null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image_view);
            holder.uploadImage = (ImageView) convertView.findViewById(R.id.iv_image_view_upload);
            holder.errorLayout = (LinearLayout) convertView.findViewById(R.id.ll_upload_error);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_image_view_delete);
            holder.maskLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_mask);
            holder.progressText = (TextView) convertView.findViewById(R.id.tv_progress);
            holder.errorImage = (ImageView) convertView.findViewById(R.id.upload_error_image);
            // The height is fixed at 76dp.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context,76));
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        }else{
            holder = (UploadViewHolder) convertView.getTag();
        }

        if(position != entities.size()){
            holder.uploadImage.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // An entity whose upload succeeded gets no mask. Otherwise a failed upload shows the
            // error panel, and one still in progress shows its percentage.
            if(entity.isUploadSuccess()){
                holder.maskLayout.setVisibility(View.GONE);
            }else{
                holder.maskLayout.setVisibility(View.VISIBLE);
                if(entity.isUploadFail()){
                    holder.errorLayout.setVisibility(View.VISIBLE);
                    holder.progressText.setVisibility(View.GONE);
                    // The error image does not remove anything itself. It hands the position to
                    // the listener, and the caller decides what happens next.
                    holder.errorImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(deleteListener != null){
                                deleteListener.onDelete(position);
                            }
                        }
                    });
                }else{
                    holder.errorLayout.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressText.setText(entity.getProgress()+"%");
                }
            }
            // The delete button follows showAddButton, so a grid with adding turned off is also
            // read-only for deletion.
            if(showAddButton){
                holder.deleteButton.setVisibility(View.VISIBLE);
            }else{
                holder.deleteButton.setVisibility(View.GONE);
            }
            // Removes the entry from the list the caller passed in, since the adapter holds that
            // same list, and then redraws the grid. The position is the one captured at bind time.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    entities.remove(position);
                    notifyDataSetChanged();
                }
            });
            String url = entity.getUrl();
            if(!TextUtils.isEmpty(url)){
                if(url.contains("http")||url.contains("https")){
                    url = entity.getUrl();
                }else{
                    url = "file://"+entity.getUrl();
                }
            }else{
                url="";
            }
            // 加载并显示图片
            ImageLoader.getInstance().displayImage(url, holder.image, ImageUtils.initLoaderForPadding(context));
        }else{
            // Add cell: the image view is hidden and given the photo icon, the mask is cleared,
            // and the upload icon is shown only while adding is on.
            holder.deleteButton.setVisibility(View.GONE);
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.icons_photo));
            holder.image.setVisibility(View.GONE);
            holder.maskLayout.setVisibility(View.GONE);
            if(showAddButton){
                holder.uploadImage.setVisibility(View.VISIBLE);
            }else{
                holder.uploadImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    /**
     * Finds the entity by id, and when several entries share an id the last one wins. The list
     * slot is replaced on the calling thread, while the cell redraw is posted to the handler.
     */
    public void updateEntity(UploadFileEntity entity){
        Message message = Message.obtain();
        int index = -1;
        for(int i= 0; i<entities.size();i++){
            UploadFileEntity fileEntity = entities.get(i);
            if(fileEntity.getId() == entity.getId()){
                index = i;
            }
        }
        message.arg1 = index;
        entities.set(index,entity);
        handler.sendMessage(message);
    }

    /**
     * Holds the child views of one inflated cell, looked up once in getView and reused after that.
     */
    private class UploadViewHolder{
        ImageView image ;
        ImageView uploadImage ;
        LinearLayout errorLayout;
        ImageView deleteButton ;
        ImageView errorImage;
        TextView progressText;
        RelativeLayout maskLayout;
    }

    /**
     * Called with the position of an entity whose failed-upload image was tapped.
     */
    public interface OnDeleteListener{
        public void onDelete(int position);
    }
}
