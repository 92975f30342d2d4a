/*
 * Builds the audio rows of a theme detail page: head image, title, lecturer, duration, listen
 * count, a share button, and a play icon whose image and animation follow each entry's alltype and
 * type codes together with the shared MediaPlayManager state. The Context given to the constructor
 * must also implement ItemBindListener, which is called after every row is bound. The
 * ItemClickListener set through setOnItemClickListener receives taps on the play icon with the row
 * position. The share button opens a ShareDialog whose actions pass the entry's share data to
 * WeChatShare or WeWorkShare.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AudiogetThemeInfoEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.MediaPlayManager;
import com.velvavex.agent.view.ShareDialog;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能模块:主题详情的音频列表适配器
 */

public class ThemeAudioAdapter extends BaseAdapter {

    private Context context;
    private ItemClickListener clickListener;
    private ItemBindListener bindListener;
    private List<AudiogetThemeInfoEntity.DatalistBean> items;

    public ThemeAudioAdapter(Context context, List<AudiogetThemeInfoEntity.DatalistBean> items) {
        this.context = context;
        this.items = items;
        // The cast makes the constructor throw ClassCastException when the context does not
        // implement ItemBindListener, so the requirement fails at creation rather than on the
        // first bind.
        this.bindListener = (ItemBindListener) context;
    }

    /**
     * 展示分享窗口
     */
    private void showShareDialog(final String shareUrl, final String title, final String image, final String desc) {
        final ShareDialog dialog = new ShareDialog(context);
        // The listener array is positional. Slots 0 and 1 call WeChatShare with 0 and 1 as the
        // last argument, slots 2 and 3 are null, and slot 4 calls WeWorkShare. Each action closes
        // the dialog after handing off.
        dialog.setItemClickListeners(new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.getInstance().share(context, shareUrl, title, desc, image, 0);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.getInstance().share(context, shareUrl, title, desc, image, 1);
                dialog.dismiss();
            }
        }, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeWorkShare.getInstance().share(context, shareUrl, title, desc, image);
                dialog.dismiss();
            }
        }});
    }

    public void setData(List<AudiogetThemeInfoEntity.DatalistBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Must be called before any play icon is tapped, since the play listener calls it without a
     * null check.
     */
    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThemeAudioHolder holder;
        // The entry is final so the share listener below can capture it.
        final AudiogetThemeInfoEntity.DatalistBean item = this.items.get(position);
        // Inflates with the parent but without attaching, so the row's layout params apply, and
        // caches its views in the holder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_item_twominvoice, parent, false);
            holder = new ThemeAudioHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.img_twomin_item_head);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_twomin_item_title);
            holder.lecturerView = (TextView) convertView.findViewById(R.id.tv_twomin_item_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_twomin_item_time);
            holder.readCountView = (TextView) convertView.findViewById(R.id.tv_twomin_item_readnum);
            holder.playView = (ImageView) convertView.findViewById(R.id.img_twomin_item_play);
            holder.shareView = (ImageView) convertView.findViewById(R.id.img_twomin_item_share);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_twominvoice);
            convertView.setTag(holder);
        } else {
            holder = (ThemeAudioHolder) convertView.getTag();
        }

        // 显示数据
        ImageLoader.getInstance().displayImage(item.getHeadImg(), holder.headImage, ImageUtils.getDisplayOptions());
        // The listen count gets a 次收听 suffix, for example 12 becomes 12次收听.
        holder.readCountView.setText(item.getReadCount() + "次收听");
        holder.lecturerView.setText(item.getLecture());
        holder.titleView.setText(item.getTitle());
        holder.timeView.setText(item.getDuration());
        // 分享
        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new share listener is set on every bind, so a recycled row shares the entry it
                // now shows. The entry's share info must be non-null.
                if(item!=null){
                    final String shareUrl = item.getShareInfo().getShareUrl();
                    final String title = item.getShareInfo().getTitle();
                    final String image = item.getShareInfo().getImage();
                    final String desc = item.getShareInfo().getDesc();
                    showShareDialog(shareUrl, title, image, desc);
                }

            }
        });
        // 播放
        if (item.getAlltype() == null) {
            // When alltype is null, the icon follows type and the global player state. Type 1
            // always shows the loading animation. While stopped, 200 animates playback, 0 shows
            // the play button and other codes show loading, and a paused player then overrides
            // this with the play button. While playing, 100 or 300 animate playback, 0 shows the
            // play button and other codes show loading.
            if (item.getType() == 1) { // 设置等待loading
                holder.playView.setImageResource(R.drawable.voice_load_audio_animation);
                AnimationDrawable waitingAnim = (AnimationDrawable) holder.playView.getDrawable();
                if (!waitingAnim.isRunning()) {
                    waitingAnim.start();
                }
            } else {
                if (!MediaPlayManager.getInstance().isPlaying()) { // 停止
                    if (item.getType() == 200) { // 设置播放动画
                        holder.playView.setImageResource(R.drawable.voice_play_audio_animation);
                        AnimationDrawable anim = (AnimationDrawable) holder.playView.getDrawable();
                        if (!anim.isRunning()) {
                            anim.start();
                        }
                    } else if (item.getType() == 0) { // 设置播放按钮
                        holder.playView.setImageResource(R.drawable.icon_liebiao_bofang);
                    } else {// 设置等待loading
                        holder.playView.setImageResource(R.drawable.voice_load_audio_animation);
                        AnimationDrawable waitingAnim = (AnimationDrawable) holder.playView.getDrawable();
                        if (!waitingAnim.isRunning()) {
                            waitingAnim.start();
                        }
                    }
                    if(MediaPlayManager.getInstance().isPaused()){
                        holder.playView.setImageResource(R.drawable.icon_liebiao_bofang);
                    }

                } else { // 播放
                    if (item.getType() == 300 || item.getType() == 100) { // 设置播放动画
                        holder.playView.setImageResource(R.drawable.voice_play_audio_animation);
                        AnimationDrawable anim = (AnimationDrawable) holder.playView.getDrawable();
                        if (!anim.isRunning()) {
                            anim.start();
                        }
                    } else if (item.getType() == 0) { // 设置播放按钮
                        holder.playView.setImageResource(R.drawable.icon_liebiao_bofang);
                    }else {// 设置等待loading
                        holder.playView.setImageResource(R.drawable.voice_load_audio_animation);
                        AnimationDrawable waitingAnim = (AnimationDrawable) holder.playView.getDrawable();
                        if (!waitingAnim.isRunning()) {
                            waitingAnim.start();
                        }

                    }
                }
            }
        } else {
            // When alltype is set, it alone picks the icon: 0, 2 and 4 show the play button, 1 and
            // 3 animate playback, and any other value leaves the image the row already had.
            if (item.getAlltype() == 0) {
                holder.playView.setImageResource(R.drawable.icon_liebiao_bofang);
            } else if (item.getAlltype() == 1) {
                holder.playView.setImageResource(R.drawable.voice_play_audio_animation);
                AnimationDrawable anim = (AnimationDrawable) holder.playView.getDrawable();
                if (!anim.isRunning()) {
                    anim.start();
                }
            } else if (item.getAlltype() == 2) {
                holder.playView.setImageResource(R.drawable.icon_liebiao_bofang);
            } else if (item.getAlltype() == 3) {
                holder.playView.setImageResource(R.drawable.voice_play_audio_animation);
                AnimationDrawable anim = (AnimationDrawable) holder.playView.getDrawable();
                if (!anim.isRunning()) {
                    anim.start();
                }
            } else if (item.getAlltype() == 4) {
                holder.playView.setImageResource(R.drawable.icon_liebiao_bofang);
            }
        }
        // Checked last, so type 500 shows the play button whichever branch ran above. For example,
        // a null alltype, a stopped player and type 500 first set the loading animation, and then
        // this check resets it.
        if (item.getType() == 500) {
            holder.playView.setImageResource(R.drawable.icon_liebiao_bofang);
        }

        // 点击回调
        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this call's final position, so a recycled row reports its
                // current index.
                clickListener.onItemClick(v, position);
            }
        });

        // Runs after all binding so the host can adjust a fully populated row, and its changes win
        // over anything set above.
        bindListener.onItemBind(convertView, position);

        return convertView;
    }

    class ThemeAudioHolder {
        private ImageView headImage;
        private TextView lecturerView;
        private TextView titleView;
        private TextView timeView;
        private TextView readCountView;
        private ImageView playView;
        private ImageView shareView;
        private RelativeLayout rootLayout;
    }

    /**
     * Implemented by the hosting Context, it receives every bound row and its position.
     */
    public interface ItemBindListener {
        void onItemBind(View convertView, int position);
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
