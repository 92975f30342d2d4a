// Stand-in for the in-house photo selector module's com.photoselector.ui.PhotoSelectorActivity (not served).
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoItem;
import com.velvavex.agent.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images (MediaStore, newest first) in a grid whose first cell is "take a
 * photo". The user ticks up to "max_image" of them; "done" returns them in "photos" (an ArrayList
 * of PhotoItem, each a PhotoModel with its path) with RESULT_OK. The camera cell calls the
 * OnCameraCaptureListener the caller set, which starts the camera from the caller, and closes.
 */
public class PhotoSelectorActivity extends Activity {

    /** Called when the user taps the camera cell; the caller starts its camera there. */
    public interface OnCameraCaptureListener {
        void onCameraCapture();
    }

    private static final int DEFAULT_MAX_IMAGE = 9;

    private static OnCameraCaptureListener cameraCaptureListener;

    private final List<String> imagePaths = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private int maxImage;
    private Button doneButton;
    private PhotoGridAdapter adapter;

    public static void setOnCameraCaptureListener(OnCameraCaptureListener listener) {
        cameraCaptureListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoselector_activity_selector);
        maxImage = getIntent().getIntExtra("max_image", DEFAULT_MAX_IMAGE);
        doneButton = (Button) findViewById(R.id.photoselector_done);
        GridView grid = (GridView) findViewById(R.id.photoselector_grid);
        findViewById(R.id.photoselector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });

        loadImages();
        findViewById(R.id.photoselector_empty).setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new PhotoGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    openCamera();
                } else {
                    toggle(imagePaths.get(position - 1));
                }
            }
        });
        updateDoneButton();
    }

    /** Reads the paths of the device's images, newest first. */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    if (path != null && new File(path).isFile()) {
                        imagePaths.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void openCamera() {
        if (cameraCaptureListener != null) {
            cameraCaptureListener.onCameraCapture();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    private void toggle(String path) {
        if (selectedPaths.remove(path)) {
            adapter.notifyDataSetChanged();
        } else if (selectedPaths.size() >= maxImage) {
            Toast.makeText(this, "最多只能选择" + maxImage + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selectedPaths.add(path);
            adapter.notifyDataSetChanged();
        }
        updateDoneButton();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + selectedPaths.size() + "/" + maxImage + ")");
        doneButton.setEnabled(!selectedPaths.isEmpty());
    }

    private void returnSelection() {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (String path : selectedPaths) {
            PhotoItem photo = new PhotoItem();
            photo.setOriginalPath(path);
            photos.add(photo);
        }
        Intent data = new Intent();
        data.putExtra("photos", photos);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows a photo in an ImageView: through Universal Image Loader when the app has set it up
     * (paths and URLs alike), else a local file decoded at a reduced size.
     */
    static void displayImage(ImageView view, String path, int targetSize) {
        view.setImageDrawable(null);
        if (path == null) {
            return;
        }
        boolean hasScheme = path.contains("://");
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(hasScheme ? path : "file://" + path, view);
            return;
        }
        if (hasScheme && !path.startsWith("file://")) {
            return;
        }
        String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= targetSize && options.outHeight / (sample * 2) >= targetSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        view.setImageBitmap(bitmap);
    }

    private class PhotoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : imagePaths.get(position - 1);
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
            return position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.photoselector_item_camera, parent, false);
            }
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.photoselector_item_photo, parent, false);
            String path = imagePaths.get(position - 1);
            ImageView image = (ImageView) view.findViewById(R.id.photoselector_image);
            if (!path.equals(image.getTag())) {
                image.setTag(path);
                displayImage(image, path, 200);
            }
            ((CheckBox) view.findViewById(R.id.photoselector_check)).setChecked(selectedPaths.contains(path));
            return view;
        }
    }
}
