/*
 * Fills the rows of a ListView for audio lessons, one UnderstandInsuranceIn5MinEntity per row.
 * getView reuses recycled rows through a ViewHolder tag and writes the text fields. It then picks
 * the play icon from the entity's state numbers and from the MediaPlayManager singleton's playing
 * and paused flags, starting a frame animation when the icon is animated. Play taps go to the
 * OnPlayClickListener. Taps on the theme name open VoiceDetailInfoActivity. After each bind the
 * hosting context gets onItemBind through OnItemCallback.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.VoiceDetailInfoActivity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.entity.UnderstandInsuranceIn5MinEntity;
import com.velvavex.agent.util.MediaPlayManager;

import java.util.List;

public class FiveMinutesAdapter extends BaseAdapter {

    private Context context;


    private List<UnderstandInsuranceIn5MinEntity> items;
    private OnPlayClickListener playListener;

    private OnItemCallback itemCallback;

    /**
     * 构造方法初始化
     */
    public FiveMinutesAdapter(Context context, List<UnderstandInsuranceIn5MinEntity> items) {
        this.context = context;
        this.items = items;
        // The context must implement OnItemCallback, or this cast throws ClassCastException when
        // the adapter is built.
        itemCallback = (OnItemCallback) context;
    }

    /**
     * 刷新数据
     */
    public void updateData(List<UnderstandInsuranceIn5MinEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Must be called before the user can tap a play icon, because the click handler in getView
     * calls playListener directly.
     */
    public void setPlayListener(OnPlayClickListener listener) {
        this.playListener = listener;
    }

    @Override
    public int getCount() {

        return items.size();


    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final UnderstandInsuranceIn5MinEntity entity = items.get(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fiveminutes_list_item, null);
            holder = new ViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.durationView = (TextView) convertView.findViewById(R.id.time);
            holder.lecturerView = (TextView) convertView.findViewById(R.id.zhujiangren);
            holder.publishTimeView = (TextView) convertView.findViewById(R.id.tag);
            holder.themeNameView = (TextView) convertView.findViewById(R.id.themename);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.bofang);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty field shows the text "0" in place of a blank.
        if (entity.getTitle().isEmpty()) {
            holder.titleView.setText("0");
        } else {
            holder.titleView.setText(entity.getTitle());
        }
        if (entity.getDuration().isEmpty()) {
            holder.durationView.setText("0");
        } else {
            holder.durationView.setText(entity.getDuration());
        }
        if (entity.getPublishTime().isEmpty()) {
            holder.publishTimeView.setText("0");
        } else {
            holder.publishTimeView.setText(entity.getPublishTime());
        }
        if (entity.getThemeName().isEmpty()) {
            holder.themeNameView.setText("0");
        } else {
            holder.themeNameView.setText(entity.getThemeName());
        }
        if (entity.getLeture().isEmpty()) {
            holder.lecturerView.setText("0");
        } else {
            // The lecturer gets a label prefix only when the name is present; when it is empty the
            // row shows just "0".
            holder.lecturerView.setText("主讲人：" + entity.getLeture());
        }

        Log.d("bbbb", "getView000: "+entity.getAlltype() );
        // A null alltype means the row has no explicit playback state, so the icon is chosen from
        // type together with the global player state.
        if (entity.getAlltype() == null) {
            //音频正在加载中
            Log.d("bbbb", "getView: "+entity.getType() );
            // Type 1 always shows the loading animation, whatever the player is doing.
            if (entity.getType() == 1) {
                holder.playIcon.setImageResource(R.drawable.discovery_load_audio_animation);
                // The drawable is an AnimationDrawable and must be started by hand; the running
                // check avoids restarting it on each bind.
                AnimationDrawable drawable = (AnimationDrawable) holder.playIcon.getDrawable();
                if (!drawable.isRunning()) {
                    drawable.start();
                }
            } else if (!MediaPlayManager.getInstance().isPlaying()) {
                // Example with the player not playing: type 20 animates, type 0 shows the idle
                // icon, and any other type shows loading.
                if (entity.getType() == 20) {
                    //播放动画
                    holder.playIcon.setImageResource(R.drawable.discovery_play_audio_animation);
                    AnimationDrawable drawable = (AnimationDrawable) holder.playIcon.getDrawable();
                    if (!drawable.isRunning()) {
                        drawable.start();
                    }
                } else if (entity.getType() == 0) {
                    //显示非播放动画
                    holder.playIcon.setImageResource(R.drawable.icon_bofang);
                } else {
                    //显示加载动画
                    holder.playIcon.setImageResource(R.drawable.discovery_load_audio_animation);
                    AnimationDrawable drawable = (AnimationDrawable) holder.playIcon.getDrawable();
                    if (!drawable.isRunning()) {
                        drawable.start();
                    }
                }//音频暂停时候的图标
                // If the player is paused, the idle icon is set last, so it replaces whatever the
                // type chose above.
                if (MediaPlayManager.getInstance().isPaused()) {
                    holder.playIcon.setImageResource(R.drawable.icon_bofang);
                }

            } else {//播放器不为没有播放的状态
                // While the player is playing, types 30 and 10 animate, type 0 shows idle, and any
                // other type shows loading.
                if (entity.getType() == 30 || entity.getType() == 10) {
                    //播放动画
                    holder.playIcon.setImageResource(R.drawable.discovery_play_audio_animation);
                    AnimationDrawable drawable = (AnimationDrawable) holder.playIcon.getDrawable();
                    if (!drawable.isRunning()) {
                        drawable.start();
                    }
                } else {
                    //非播放动画
                    if (entity.getType() == 0) {
                        holder.playIcon.setImageResource(R.drawable.icon_bofang);
                    } else {
                        holder.playIcon.setImageResource(R.drawable.discovery_load_audio_animation);
                        AnimationDrawable drawable = (AnimationDrawable) holder.playIcon.getDrawable();
                        if (!drawable.isRunning()) {
                            drawable.start();
                        }
                    }
                }
            }
        } else {
        // With alltype set, 1 and 3 animate while 0, 2 and 4 show the idle icon; any other value
        // leaves the icon as the recycled row had it.
        if (entity.getAlltype() == 0) {
            //显示非播放动画
            holder.playIcon.setImageResource(R.drawable.icon_bofang);

        } else if (entity.getAlltype() == 1) {
            //播放动画
            holder.playIcon.setImageResource(R.drawable.discovery_play_audio_animation);
            AnimationDrawable drawable = (AnimationDrawable) holder.playIcon.getDrawable();
            if (!drawable.isRunning()) {
                drawable.start();
            }
        }
        else if (entity.getAlltype() == 2) {
            //显示非播放动画
            holder.playIcon.setImageResource(R.drawable.icon_bofang);

        }else if (entity.getAlltype() == 3) {
            //播放动画
            holder.playIcon.setImageResource(R.drawable.discovery_play_audio_animation);
            AnimationDrawable drawable = (AnimationDrawable) holder.playIcon.getDrawable();
            if (!drawable.isRunning()) {
                drawable.start();
            }
        }else if(entity.getAlltype()==4){
            holder.playIcon.setImageResource(R.drawable.icon_bofang);

        }

    }

        // Type 50 forces the idle icon after all the choices above, whatever alltype or the player
        // state would have selected.
        if (entity.getType() == 50) {
        //显示非播放动画
        holder.playIcon.setImageResource(R.drawable.icon_bofang);
    }
        // position is final so the anonymous listener can capture it; a new listener is set on
        // each bind so a reused row reports its current position.
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playListener.onPlayClick(v, position);

        }
    });


        // The theme name is tappable only when it is not empty; that opens the theme detail screen
        // with just the themeId filled in.
        if (!entity.getThemeName().isEmpty()) {
        holder.themeNameView.setVisibility(View.VISIBLE);
        holder.themeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeListEntity themelist = new ThemeListEntity();
                themelist.setId(entity.getThemeId());
                VoiceDetailInfoActivity.open(context, themelist);
            }
        });

    } else {
        holder.themeNameView.setVisibility(View.GONE);

    }


        // Called after all views are bound, so the host sees the row in its final state for this
        // position.
        itemCallback.onItemBind(convertView, position);


    return convertView;
}

    public class ViewHolder {

        public TextView titleView;
        public TextView durationView;
        public TextView lecturerView;
        public TextView publishTimeView;
        public TextView themeNameView;
        public ImageView playIcon;

    }

    public interface OnPlayClickListener {
        void onPlayClick(View itemView, int position);
    }

    public interface OnItemCallback {
        void onItemBind(View itemView, int position);
    }

}
