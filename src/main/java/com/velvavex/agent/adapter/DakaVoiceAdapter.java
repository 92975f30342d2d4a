/*
 * A RecyclerView adapter that shows one card per theme: a large image loaded by Glide, the name,
 * the content, a read count and a total-audio count. Each card has two click targets. Tapping the
 * card layout opens VoiceDetailInfoActivity with a ThemeListEntity that carries only the theme id.
 * Tapping the all-play text starts PlayerDetailActivity and writes the theme id and several values
 * into the AppPreferences singleton. The list is held by reference, so the item count follows
 * whatever the caller's list contains.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.PlayerDetailActivity;
import com.velvavex.agent.activity.VoiceDetailInfoActivity;
import com.velvavex.agent.entity.DakaVoiceEntity;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.prefs.AppPreferences;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DakaVoiceAdapter extends RecyclerView.Adapter<DakaVoiceAdapter.DakaVoiceViewHolder> {

    private Context context;
    private List<DakaVoiceEntity.ThemesBean> themes;

    public DakaVoiceAdapter(Context context, List<DakaVoiceEntity.ThemesBean> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public DakaVoiceAdapter.DakaVoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout; viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_dakavoice, parent, false);
        return new DakaVoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DakaVoiceAdapter.DakaVoiceViewHolder mHolder, final int position) {

        // DiskCacheStrategy.SOURCE keeps the downloaded source image in Glide's disk cache.
        Glide.with(context).load(themes.get(position).getBigImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mHolder.bigImage);
        mHolder.titleView.setText(themes.get(position).getName());
        mHolder.contentView.setText(themes.get(position).getContent());
        // Each count is joined to a fixed text label by string concatenation. For example, a read
        // count of 12 becomes "12" followed by the label.
        mHolder.readNumView.setText(themes.get(position).getReadCount() + "次收听");
        mHolder.totalVoiceView.setText(themes.get(position).getTotalAudio() + "个语音");
        // Both listeners are set again on every bind, replacing the ones from the row this holder
        // showed before. Each listener captures the position passed to this bind.
        mHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id is set on the new entity, so the detail screen gets nothing else
                // from this row.
                ThemeListEntity mEntity = new ThemeListEntity();
                mEntity.setId(themes.get(position).getId());
                VoiceDetailInfoActivity.open(context, mEntity);
            }
        });

        mHolder.allPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlayerDetailActivity.class);
                // The id goes into the intent as a String extra under the key themeId, and is also
                // saved to AppPreferences before the start.
                intent.putExtra("themeId", "" + themes.get(position).getId());
                Log.d("aaaa5", "onClick: themeId--" + themes.get(position).getId());

                AppPreferences.getInstance().setThemeId(themes.get(position).getId());

                // The AppPreferences writes below run after startActivity is called: setAdater 0,
                // setBofangye 1, setIndex 0 and setGonggong 0.
                context.startActivity(intent);
                AppPreferences.getInstance().setAdater(0);
                AppPreferences.getInstance().setBofangye(1);
                AppPreferences.getInstance().setIndex(0);
                AppPreferences.getInstance().setGonggong(0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Looks up the card's views once per holder, so binding does no view lookups.
     */
    class DakaVoiceViewHolder extends RecyclerView.ViewHolder {

        private ImageView bigImage;
        private RelativeLayout itemLayout;
        private TextView titleView, contentView, readNumView, totalVoiceView, allPlayView;

        public DakaVoiceViewHolder(View itemView) {
            super(itemView);
            bigImage = (ImageView) itemView.findViewById(R.id.img_dakavoice_big);
            titleView = (TextView) itemView.findViewById(R.id.tv_dakavoice_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_dakavoice_content);
            totalVoiceView = (TextView) itemView.findViewById(R.id.tv_dakavoice_totalvoice);
            readNumView = (TextView) itemView.findViewById(R.id.tv_dakavoice_readnum);
            allPlayView = (TextView) itemView.findViewById(R.id.tv_dakavoice_allplay);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_dakavoice);
        }
    }

}
