/*
 * Binds voice items (title, duration and a status icon) into a list and picks the icon from two
 * per-item fields plus the state of the shared MediaPlayManager. The constructor casts the context
 * to OnItemRenderListener, so the hosting context must implement it or construction fails with
 * ClassCastException. Every getView call reports its view and position to that listener. Icon taps
 * go to the OnItemClickListener set through setOnItemClickListener, which has to be set before the
 * first tap. setEntities swaps the list and redraws.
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
import com.velvavex.agent.entity.DiscoveryTodayRecommendEntity;
import com.velvavex.agent.util.MediaPlayManager;

import java.util.List;

public class DiscoveryTodayRecommendAdapter extends BaseAdapter {

    private Context context;
    private List<DiscoveryTodayRecommendEntity> entities;
    private OnItemClickListener itemClickListener;
    /**
     * Comes from the context cast in the constructor and has no setter.
     */
    private OnItemRenderListener playListener;

    /**
     * Replaces the list reference without a null check and redraws every visible row.
     */
    public void setEntities(List<DiscoveryTodayRecommendEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public DiscoveryTodayRecommendAdapter(Context context, List<DiscoveryTodayRecommendEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.playListener = (OnItemRenderListener) context;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Position is final so the click listener below can capture it.
        final DiscoveryTodayRecommendEntity entity = entities.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_voice_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.image);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.title.setText(entity.getTitle());
        viewHolder.time.setText(entity.getDuration());

        Log.d("bbbb", "getView000: " + entity.getAlltype());
        // A null alltype makes the icon depend on type together with whether the shared player is
        // playing. A non-null alltype ignores the player and picks the icon from its own value,
        // though type 500 still overrides it at the end.
        if (entity.getAlltype() == null) {

            Log.d("bbbb", "getView: " + entity.getType());
            // Type 1 shows the load animation whatever the player state is.
            if (entity.getType() == 1) {
                viewHolder.icon.setImageResource(R.drawable.voice_load_audio_animation);
                // The cast needs the resource set just above to be an AnimationDrawable. start is
                // skipped when the animation is already running, so rebinding the same row doesn't
                // restart its frames.
                AnimationDrawable fraAnimation = (AnimationDrawable) viewHolder.icon
                        .getDrawable();
                if (!fraAnimation.isRunning())
                    fraAnimation.start();
            } else if (!MediaPlayManager.getInstance().isPlaying()) {
                // While the player is not playing: 200 animates play, 0 shows the static icon, and
                // any other type shows the load animation.
                if (entity.getType() == 200) {
                    viewHolder.icon.setImageResource(R.drawable.voice_play_audio_animation);
                    AnimationDrawable fraAnimation = (AnimationDrawable) viewHolder.icon
                            .getDrawable();
                    if (!fraAnimation.isRunning())
                        fraAnimation.start();
                } else if (entity.getType() == 0) {
                    viewHolder.icon.setImageResource(R.drawable.icon_liebiao_bofang);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.voice_load_audio_animation);
                    AnimationDrawable fraAnimation = (AnimationDrawable) viewHolder.icon
                            .getDrawable();
                    if (!fraAnimation.isRunning())
                        fraAnimation.start();
                }
                // A paused player then replaces whatever was chosen with the static icon. Example:
                // type 200 while paused first starts the play animation, then ends up showing
                // icon_liebiao_bofang.
                if (MediaPlayManager.getInstance().isPaused()) {
                    viewHolder.icon.setImageResource(R.drawable.icon_liebiao_bofang);
                }

            } else {
                // While the player is playing: 300 and 100 animate play, 0 shows the static icon,
                // and any other type shows the load animation.
                if (entity.getType() == 300 || entity.getType() == 100) {
                    viewHolder.icon.setImageResource(R.drawable.voice_play_audio_animation);
                    AnimationDrawable fraAnimation = (AnimationDrawable) viewHolder.icon
                            .getDrawable();
                    if (!fraAnimation.isRunning())
                        fraAnimation.start();

                } else if (entity.getType() == 0) {
                    viewHolder.icon.setImageResource(R.drawable.icon_liebiao_bofang);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.voice_load_audio_animation);
                    AnimationDrawable fraAnimation = (AnimationDrawable) viewHolder.icon
                            .getDrawable();
                    if (!fraAnimation.isRunning())
                        fraAnimation.start();
                }
            }
        } else {
            // Values 1 and 3 animate play, and 0, 2 and 4 show the static icon. Any other value
            // sets nothing, so a recycled view keeps the previous row's icon.
            if (entity.getAlltype() == 0) {
                viewHolder.icon.setImageResource(R.drawable.icon_liebiao_bofang);
            } else if (entity.getAlltype() == 1) {
                viewHolder.icon.setImageResource(R.drawable.voice_play_audio_animation);
                AnimationDrawable fraAnimation = (AnimationDrawable) viewHolder.icon.getDrawable();
                if (!fraAnimation.isRunning()) fraAnimation.start();
            } else if (entity.getAlltype() == 2) {
                viewHolder.icon.setImageResource(R.drawable.icon_liebiao_bofang);
            } else if (entity.getAlltype() == 3) {
                viewHolder.icon.setImageResource(R.drawable.voice_play_audio_animation);
                AnimationDrawable fraAnimation = (AnimationDrawable) viewHolder.icon.getDrawable();
                if (!fraAnimation.isRunning()) fraAnimation.start();
            } else if (entity.getAlltype() == 4) {
                viewHolder.icon.setImageResource(R.drawable.icon_liebiao_bofang);
            }

        }
        // Checked last, so type 500 overrides every branch above, including a non-null alltype.
        if (entity.getType() == 500) {
            viewHolder.icon.setImageResource(R.drawable.icon_liebiao_bofang);
        }
        // A new listener is set on each bind, so the position handed to the click listener is
        // always the one this view currently shows.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        // Runs after the icon is chosen and on every bind, recycled views included, so the
        // listener sees the final row state.
        playListener.onItemRendered(view, position);

        return view;
    }

    /**
     * 语音列表 的viewholder
     */
    class ViewHolder {

        public TextView title;
        public TextView time;
        public ImageView icon;

    }

    /**
     * Receives the tapped icon view and its row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Called once per getView call with the bound row view and its position.
     */
    public interface OnItemRenderListener {
        void onItemRendered(View view, int position);
    }
}
