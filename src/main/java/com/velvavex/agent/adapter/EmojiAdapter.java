/*
 * Fills an emoji picker cell by cell: the drawable is found from the emoji's face name, and the
 * caption is cut from its character string. Cells are inflated from face_item once and then reused
 * through an EmojiViewHolder stored in the view's tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

/**
 * 表情adapter
 */
public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<ChatEmojiEntity> emojis;


    public EmojiAdapter(Context context, List<ChatEmojiEntity> emojis) {
        super();
        this.context = context;
        this.emojis = emojis;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.face_item, null);
            holder = new EmojiViewHolder();
            holder.faceImage = (ImageView) convertView.findViewById(R.id.face_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (EmojiViewHolder) convertView.getTag();
        }

        ChatEmojiEntity chatEmojiEntity = emojis.get(position);
        String faceName = chatEmojiEntity.faceName;
        // Both fields must be non-null to show a real emoji. Otherwise the cell is reset to the
        // drawable looked up for an empty name and to blank text, so a recycled cell loses its
        // previous emoji.
        if (chatEmojiEntity.character != null && faceName != null) {
            int id = ImageUtils.getDrawableId(context, faceName);
            ImageUtils.displayDrawableRes(id, holder.faceImage);
            // Strips the first and last character, so "[abc]" gives "abc". The character string
            // therefore needs at least two characters, or substring throws.
            String name = chatEmojiEntity.character.substring(1, chatEmojiEntity.character.length() - 1);
            holder.nameText.setText(name);
        } else {
            int id = ImageUtils.getDrawableId(context, "");
            ImageUtils.displayDrawableRes(id, holder.faceImage);
            holder.nameText.setText("");
        }
        return convertView;
    }

    /**
     * Caches the image and caption views of one inflated cell.
     */
    class EmojiViewHolder {
        public ImageView faceImage;
        public TextView nameText;
    }

}
