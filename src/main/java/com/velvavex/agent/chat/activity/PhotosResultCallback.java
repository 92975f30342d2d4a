package com.velvavex.agent.chat.activity;

import java.util.List;

/**
 * Sends the photos picked in the photo selector, one image message each (run off the main
 * thread: each photo is decoded and compressed).
 */
class PhotosResultCallback implements Runnable {

    private final ChatActivity activity;
    private final List<String> photos;

    PhotosResultCallback(ChatActivity activity, List<String> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public void run() {
        for (String photo : photos) {
            activity.sendImageFile(photo);
        }
    }
}
