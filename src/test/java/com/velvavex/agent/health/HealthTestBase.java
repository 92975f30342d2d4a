package com.velvavex.agent.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.photoselector.model.PhotoItem;
import com.velvavex.agent.ServerTestBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Starts the health screens the way their callers do and reads what they show. */
abstract class HealthTestBase extends ServerTestBase {

    static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The photo selector's answer: a picture written to the cache under name. */
    static Intent photo(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoItem item = new PhotoItem();
        item.setOriginalPath(file.getPath());
        ArrayList<PhotoItem> photos = new ArrayList<>();
        photos.add(item);
        return new Intent().putExtra("photos", photos);
    }

}
