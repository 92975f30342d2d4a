package com.velvavex.agent.chat.activity;

import com.photoselector.model.PhotoModel;

import java.util.List;

/**
 * Sends the photos picked in the photo selector, one image message each (run off the main
 * thread: each photo is decoded and compressed). The selector hands back its photo entries; a
 * plain path is taken as it is.
 */
class PhotosResultCallback implements Runnable {

    private final ChatActivity activity;
    private final List<?> photos;

    PhotosResultCallback(ChatActivity activity, List<?> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public void run() {
        for (Object photo : photos) {
            String path = photo instanceof PhotoModel ? ((PhotoModel) photo).getOriginalPath() : String.valueOf(photo);
            activity.sendImageFile(path);
        }
    }
}
