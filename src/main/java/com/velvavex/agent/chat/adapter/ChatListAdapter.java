package com.velvavex.agent.chat.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvavex.agent.R;
import com.velvavex.agent.audio.AudioManager2;
import com.velvavex.agent.chat.connection.ChatConnection;
import com.velvavex.agent.chat.model.ChatMessage;
import com.velvavex.agent.util.FileOpener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the customer-service chat: received messages on the left, sent ones on the right, each
 * with its time, sender, content (text, picture, voice or file) and, for a sent one, whether it
 * failed. A voice row plays on tap, a file row opens its local copy.
 */
public class ChatListAdapter extends BaseAdapter {

    private static final int TYPE_IN = 0;
    private static final int TYPE_OUT = 1;

    private final Context context;
    private final List<ChatMessage> messages;
    private final LayoutInflater inflater;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    public ChatListAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).outgoing == 1 ? TYPE_OUT : TYPE_IN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMessage msg = messages.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(getItemViewType(position) == TYPE_OUT
                    ? R.layout.chatting_item_msg_text_right : R.layout.chatting_item_msg_text_left, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.msg_time);
            holder.name = (TextView) convertView.findViewById(R.id.user_name);
            holder.textLayout = convertView.findViewById(R.id.text_msg_layout);
            holder.text = (TextView) convertView.findViewById(R.id.text_msg_info);
            holder.image = (ImageView) convertView.findViewById(R.id.image_msg_layout);
            holder.voiceLayout = convertView.findViewById(R.id.voice_msg_layout);
            holder.voiceDuration = (TextView) convertView.findViewById(R.id.voice_duration);
            holder.fileLayout = convertView.findViewById(R.id.file_msg_layout);
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            holder.status = (ImageView) convertView.findViewById(R.id.status_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.time.setText(timeFormat.format(new Date(msg.timestamp)));
        holder.name.setText(msg.esqName == null ? "" : msg.esqName.trim());
        holder.textLayout.setVisibility(msg.msgType == 0 ? View.VISIBLE : View.GONE);
        holder.image.setVisibility(msg.msgType == 1 ? View.VISIBLE : View.GONE);
        holder.voiceLayout.setVisibility(msg.msgType == 2 ? View.VISIBLE : View.GONE);
        holder.fileLayout.setVisibility(msg.msgType == 3 ? View.VISIBLE : View.GONE);
        holder.voiceLayout.setOnClickListener(null);
        holder.fileLayout.setOnClickListener(null);

        final File local = msg.id == null ? null : ChatConnection.localFile(msg);
        final boolean hasLocal = local != null && local.exists();
        switch (msg.msgType) {
            case 0:
                holder.text.setText(msg.textOrUrl);
                break;
            case 1:
                ImageLoader.getInstance().displayImage(hasLocal ? "file://" + local.getPath() : msg.textOrUrl, holder.image);
                break;
            case 2:
                holder.voiceDuration.setText(msg.voiceUnread == 1 ? "未听" : "");
                holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msg.voiceUnread = 0;
                        AudioManager2.getInstance().play(hasLocal ? local.getPath() : msg.textOrUrl, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                AudioManager2.getInstance().stop();
                            }
                        });
                        notifyDataSetChanged();
                    }
                });
                break;
            case 3:
                holder.fileName.setText(msg.showFileName == null ? "" : msg.showFileName);
                holder.fileSize.setText(formatSize(msg.fileSize));
                if (hasLocal) {
                    holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FileOpener.open(local, context);
                        }
                    });
                }
                break;
            default:
                break;
        }

        // send status 0: failed
        if (msg.outgoing == 1 && msg.sendStatus == 0) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.drawable.send_fail);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Size in bytes as text, e.g. 2048 gives "2.0K".
     */
    static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fK", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.1fM", size / 1024f / 1024f);
    }

    static class ViewHolder {
        TextView time;
        TextView name;
        View textLayout;
        TextView text;
        ImageView image;
        View voiceLayout;
        TextView voiceDuration;
        View fileLayout;
        TextView fileName;
        TextView fileSize;
        ImageView status;
    }
}
