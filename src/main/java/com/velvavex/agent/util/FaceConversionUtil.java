package com.velvavex.agent.util;

import android.content.Context;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatEmojiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat emoji set, split into the pages of the emoji panel. Each entry of the string array
 * chat_emoji is "drawable name,code"; the code (e.g. "[微笑]") is what a message carries, the
 * drawable is looked up by name when the emoji is shown.
 */
public class FaceConversionUtil {

    /** Emojis on one page of the panel (four rows of five). */
    private static final int PAGE_SIZE = 20;

    private static FaceConversionUtil instance;

    private List<List<ChatEmojiEntity>> pages;

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstance() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /**
     * The emoji pages, read from the resources on the first call.
     */
    public synchronized List<List<ChatEmojiEntity>> getPages() {
        if (pages == null) {
            pages = loadPages(BaseApplication.getAppContext());
        }
        return pages;
    }

    private static List<List<ChatEmojiEntity>> loadPages(Context context) {
        List<List<ChatEmojiEntity>> result = new ArrayList<>();
        String[] items = context.getResources().getStringArray(R.array.chat_emoji);
        List<ChatEmojiEntity> page = null;
        for (String item : items) {
            int comma = item.indexOf(',');
            if (comma <= 0) {
                continue;
            }
            ChatEmojiEntity entity = new ChatEmojiEntity();
            entity.faceName = item.substring(0, comma).trim();
            entity.character = item.substring(comma + 1).trim();
            if (page == null || page.size() == PAGE_SIZE) {
                page = new ArrayList<>();
                result.add(page);
            }
            page.add(entity);
        }
        return result;
    }
}
