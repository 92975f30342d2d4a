/*
 * Binds a RecyclerView of voice items. Each row shows a head image, title, listen count, duration,
 * lecturer, a share button and a play-state icon. Tapping a row starts VidioService with that
 * item's URL, then writes the whole list, the chosen index and the item's details to
 * AppPreferences. It also sets the tapped entity's type and clears alltype on every entity. On
 * each bind the play icon is chosen from the entity's alltype and type, together with
 * MediaPlayManager's playing and paused state. The share button opens a dialog built from the
 * entity's share info.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PlayerEntity;
import com.velvavex.agent.entity.TwoMinVoiceListEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.VidioService;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.MediaPlayManager;
import com.velvavex.agent.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.VoiceViewHolder>{

    private Context context;

    private List<TwoMinVoiceListEntity>entities;

    public VoiceListAdapter(Context context, List<TwoMinVoiceListEntity > entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the item root's layout parameters and
        // leaves attaching to the RecyclerView.
        View view  = LayoutInflater.from(context).inflate(R.layout.layout_item_twominvoice,parent,false);
        VoiceViewHolder holder = new VoiceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VoiceViewHolder holder, final int position) {
        // The final position is captured by the click listeners below, which read entities at
        // click time, so the list must still hold that index when a row is tapped.
        final TwoMinVoiceListEntity entity = entities.get(position);
        ImageLoader.getInstance().displayImage(entities.get(position).getHeadImg(),holder.headImage,ImageUtils.getDefaultImageOptions());

        holder.titleText.setText(entity.getTitle());
        holder.readCountText.setText(entity.getReadCount()+"次收听");

        holder.durationText.setText(entity.getDuration());
        holder.lectureText.setText(entity.getLecture());

        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share fields come from the entity's share info when the button is clicked,
                // so getShareInfo must not be null for a row whose share button is tapped.
                if (entities != null) {
                    String url = entities.get(position).getShareInfo().getShareUrl();
                    String title = entities.get(position).getShareInfo().getTitle();
                    String imageUrl = entities.get(position).getShareInfo().getImage();
                    String desc = entities.get(position).getShareInfo().getDesc();

                    showShareDialog(url, title, imageUrl, desc);
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = position;
                final Intent intent0 = new Intent(context, VidioService.class);
                intent0.putExtra("url", entity.getUrl());
                intent0.putExtra("title", entity.getTitle());
                intent0.putExtra("index", index);
                intent0.putExtra("id", entity.getId());
                intent0.putExtra("discovery", 3);
                intent0.putExtra("adater",1);
                AppPreferences.getInstance().setThemeId(entity.getThemeId());
                AppPreferences.getInstance().setAdater(1);
                // From API level O, services must be started with startForegroundService when the
                // app may be in the background, and such a service must then call startForeground
                // soon after.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    context.startForegroundService(intent0);
                }else {
                    context.startService(intent0);
                }
                //顺序播放
                AppPreferences.getInstance().setPlayerDetailList(null);
                // Copies the whole list, in order, into PlayerEntity objects holding only id,
                // title and URL. For example, tapping index 2 of 5 stores all five entries and the
                // index 2.
                ArrayList<PlayerEntity> list = new ArrayList<>();
                for (int i = 0; i < entities.size(); i++) {
                    PlayerEntity playerEntity = new PlayerEntity();
                    playerEntity.setId(entities.get(i).getId());
                    playerEntity.setTitle(entities.get(i).getTitle());
                    playerEntity.setUrl(entities.get(i).getUrl());
                    list.add(playerEntity);
                }
                AppPreferences.getInstance().setPlayerDetailList(list);
                AppPreferences.getInstance().setTwoIndex(index);
                AppPreferences.getInstance().setGong(0);
                AppPreferences.getInstance().setThemeId(entity.getThemeId());
                AppPreferences.getInstance().setPlayerUrl(entity.getUrl());
                AppPreferences.getInstance().setPlayerTitle(entity.getTitle());
                AppPreferences.getInstance().setPlayerIndex(index);
                AppPreferences.getInstance().setPlayerId(entity.getId());

                // If MediaPlayManager already has this position as its source, the tapped item
                // gets type 0; otherwise it gets type 1. Every other item gets type 0, and every
                // alltype is cleared so the next bind reads type alone. Only the entities change
                // here and the adapter is not notified, so the icons change when rows are next
                // bound.
                boolean isPlay = MediaPlayManager.getInstance().isSourceId(position);
                int type=1;
                if (isPlay){
                    type=0;
                }
                // 更新列表中各项的播放状态
                for (int i = 0; i < entities.size(); i++) {
                    entities.get(i).setAlltype(null);
                    if (i == position) {
                        entities.get(i).setType(type);
                    } else {
                        entities.get(i).setType(0);
                    }
                }
            }
        });

        // With alltype null, the icon follows type and the player state, and type 1 always shows
        // the loading animation.
        if (entity.getAlltype()==null){
            if (entity.getType()==1){
                holder.playImage.setImageResource(R.drawable.voice_load_audio_animation);
                // The cast requires the resource to be an animation-list drawable; start begins
                // its frame loop.
                AnimationDrawable drawable = (AnimationDrawable) holder.playImage.getDrawable();
                if(!drawable.isRunning()){
                    drawable.start();
                }
            }else {
                // When nothing is playing, type 200 animates the play icon, type 0 shows the
                // static icon, and any other type shows the loading animation. A paused player
                // then overrides all of these with the static icon, so type 200 with a paused
                // player ends on the static icon.
                if (!MediaPlayManager.getInstance().isPlaying()){
                    if (entity.getType()==200){
                        holder.playImage.setImageResource(R.drawable.voice_play_audio_animation);
                        AnimationDrawable drawable = (AnimationDrawable) holder.playImage.getDrawable();
                        if(!drawable.isRunning()){
                            drawable.start();
                        }
                    }else {
                        if (entity.getType()==0){
                            holder.playImage.setImageResource(R.drawable.icon_liebiao_bofang);
                        }else {
                            holder.playImage.setImageResource(R.drawable.voice_load_audio_animation);
                            AnimationDrawable drawable = (AnimationDrawable) holder.playImage.getDrawable();
                            if(!drawable.isRunning()){
                                drawable.start();
                            }
                        }
                    }
                    if (MediaPlayManager.getInstance().isPaused()){
                        holder.playImage.setImageResource(R.drawable.icon_liebiao_bofang);
                    }
                }else{
                    // While playing, types 300 and 100 animate, type 0 is static, and any other
                    // type shows the loading animation.
                    if (entity.getType()==300||entity.getType()==100){
                        holder.playImage.setImageResource(R.drawable.voice_play_audio_animation);
                        AnimationDrawable drawable = (AnimationDrawable) holder.playImage.getDrawable();
                        if(!drawable.isRunning()){
                            drawable.start();
                        }
                    }else {
                        if (entity.getType()==0){
                            holder.playImage.setImageResource(R.drawable.icon_liebiao_bofang);
                        }else {
                            holder.playImage.setImageResource(R.drawable.voice_load_audio_animation);
                            AnimationDrawable drawable = (AnimationDrawable) holder.playImage.getDrawable();
                            if(!drawable.isRunning()){
                                drawable.start();
                            }
                        }
                    }
                }
            }
        }else {
            // A non-null alltype takes over from type: 0, 2 and 4 show the static icon, and 1 and
            // 3 show the play animation.
            if (entity.getAlltype()==0){
                holder.playImage.setImageResource(R.drawable.icon_liebiao_bofang);
            }
            if (entity.getAlltype()==1){
                holder.playImage.setImageResource(R.drawable.voice_play_audio_animation);
                AnimationDrawable drawable = (AnimationDrawable) holder.playImage.getDrawable();
                if(!drawable.isRunning()){
                    drawable.start();
                }
            }
            if (entity.getAlltype()==2){
                holder.playImage.setImageResource(R.drawable.icon_liebiao_bofang);
            }
            if (entity.getAlltype()==3){
                holder.playImage.setImageResource(R.drawable.voice_play_audio_animation);
                AnimationDrawable drawable = (AnimationDrawable) holder.playImage.getDrawable();
                if(!drawable.isRunning()){
                    drawable.start();
                }
            }
            if (entity.getAlltype()==4){
                holder.playImage.setImageResource(R.drawable.icon_liebiao_bofang);
            }
        }
        // This check comes last, so type 500 forces the static icon whatever alltype or the player
        // state chose above.
        if (entity.getType()==500){
            holder.playImage.setImageResource(R.drawable.icon_liebiao_bofang);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }


    /**
     * Looks up each row's views once, when the holder is created, so the bind method only sets
     * content.
     */
    class VoiceViewHolder extends RecyclerView.ViewHolder{
        private ImageView headImage,playImage,shareImage;

        private TextView titleText,lectureText,durationText,readCountText;

        private RelativeLayout itemLayout;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.img_twomin_item_head);
            titleText = (TextView) itemView.findViewById(R.id.tv_twomin_item_title);
            lectureText = (TextView) itemView.findViewById(R.id.tv_twomin_item_name);
            durationText = (TextView) itemView.findViewById(R.id.tv_twomin_item_time);
            readCountText = (TextView) itemView.findViewById(R.id.tv_twomin_item_readnum);
            playImage = (ImageView) itemView.findViewById(R.id.img_twomin_item_play);
            shareImage = (ImageView) itemView.findViewById(R.id.img_twomin_item_share);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_twominvoice);
        }
    }


    /**
     * Builds a share dialog with five listener slots. The first two send the page through
     * WeChatShare with a final argument of 0 and 1, the third and fourth are null, and the fifth
     * shares the link through WeWorkShare. Each listener that is set dismisses the dialog after
     * sending.
     */
    private void showShareDialog(final String url,final  String title,final String imageUrl, final String desc){
        final ShareDialog dialog = new ShareDialog(context);
        dialog.setShareListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.getInstance().sendWebpageWithThumbUrl(context, url, title, desc, imageUrl, 0);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatShare.getInstance().sendWebpageWithThumbUrl(context, url, title, desc, imageUrl, 1);
                dialog.dismiss();
            }
        }, null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeWorkShare.getInstance().shareLinkToWeWork(context, url, title, desc, imageUrl);
                dialog.dismiss();
            }
        });
    }
}
