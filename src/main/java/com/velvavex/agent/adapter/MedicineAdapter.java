/*
 * Shows a list of medicines, each row with an image, a name and a brief description. The image is
 * loaded through Universal Image Loader. The list is given at construction and swapped by refresh.
 * getView reuses row views through a ViewHolder stored in the view's tag.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.MedicineEntity;
import com.velvavex.agent.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 药品list适配器
 */
public class MedicineAdapter extends BaseAdapter{
    private Context context;
    private List<MedicineEntity> medicines ;

    public MedicineAdapter(Context context , List<MedicineEntity> medicines){
        this.context = context ;
        this.medicines = medicines ;
    }

    /**
     * 刷新数据
     * @param medicines
     */
    public void refresh(List<MedicineEntity> medicines){
        // A null list is ignored and the current rows stay.
        if(medicines != null){
            this.medicines = medicines ;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // size() is called on the list directly, so the constructor must be given a non-null list.
        return medicines.size();
    }

    @Override
    public Object getItem(int position) {
        return medicines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The InflateParams lint warning is suppressed because rows are inflated with a null parent.
     */
    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null ;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.medicine_all_list_item , null) ;
            holder =new ViewHolder() ;
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.briefView = (TextView) convertView.findViewById(R.id.tv_brief);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        MedicineEntity entity = medicines.get(position) ;
        // A load starts on every bind with display options from ImageUtils.getDisplayImageOptions
        // for this context, and it targets the holder's ImageView.
        ImageLoader.getInstance().displayImage(entity.getImgUrl(),holder.imageView,ImageUtils.getDisplayImageOptions(context));
        // An empty or null name or brief clears the text, so a recycled row does not show the
        // previous medicine's values.
        if(!TextUtils.isEmpty(entity.getName())){
            holder.titleView.setText(entity.getName());
        }else{
            holder.titleView.setText("");
        }
        if(!TextUtils.isEmpty(entity.getBrief())){
            holder.briefView.setText(entity.getBrief());
        }else{
            holder.briefView.setText("");
        }
        return convertView;
    }

    private class ViewHolder{
        TextView titleView ;//标题
        TextView briefView ;//简介
        ImageView imageView ;//展示图片

    }
}
