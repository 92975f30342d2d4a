/*
 * Shows one image, passed in by URL, full screen in a zoomable view, and lets the user save it to
 * the device gallery. start() puts the URL in the intent, and onCreate sets the layout and calls
 * initViews. initViews reads that URL back, loads it with Glide into the view, makes a tap close
 * the screen and makes a long press open a one-item dialog. Choosing that item calls saveImage,
 * which downloads the same URL again on a background thread, copies it into a public pictures
 * folder and reports the outcome with a toast on the main thread.
 */
package com.velvavex.agent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hitomi.tilibrary.transfer.Transferee;
import com.velvavex.agent.R;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.view.LoadDataView;
import com.velvavex.agent.view.ZoomImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class InsurancePolicyImageActivity3 extends BaseFragmentActivity {
    private ZoomImageView       policyImageView;
    private LoadDataView        loadingView;
    private Transferee imageLoader;
    private List<String> imageTexts;
    private List<ImageView>     imageViews;
    private String              imageUrl;
    private String extraText;

    private void initViews() {
        getActionBar().hide();//隐藏ActionBar
        // The extra is read under the same key that start() writes. A missing extra leaves
        // imageUrl null, and loadImage then returns without loading anything.
        imageUrl = getIntent().getStringExtra("imageUrl");
        policyImageView = (ZoomImageView) findViewById(R.id.iv_policy_img);
        loadingView     = (LoadDataView) findViewById(R.id.ldv_loading);
        loadImage();
        policyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("aaaaa", "onClick: ");
                finish();
            }
        });
        // Returning true consumes the long press, so the framework does not also fire the tap
        // listener and close the screen when the finger lifts.
        policyImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(InsurancePolicyImageActivity3.this);
                // The dialog has a single item, so which is always 0 and is not checked.
                builder.setItems(new CharSequence[]{"保存图片"}, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        saveImage(imageUrl);
                    }
                });
                builder.show();


                return true;
            }
        });
    }

    private void initTitleBar()
    {
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    /**
     * Open the screen through this method, because initViews reads the URL only under this key.
     */
    public static void start(Context context, String imageUrl){
        Intent starter = new Intent(context, InsurancePolicyImageActivity3.class);
        starter.putExtra("imageUrl",imageUrl);
        context.startActivity(starter);
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // TextUtils.isEmpty covers both null and the empty string; in either case the view stays
        // blank.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }


        // Disk and memory caches are both bypassed, so each opening fetches the image from the URL
        // again instead of reusing a stored copy.
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(policyImageView);
    }

    /**
     * 保存图片到相册的 Beauty 目录
     * @param url 图片地址
     */
    public void saveImage(final String url)
    {
        // The Glide get() below blocks until the download ends, so that work runs in
        // doInBackground and only onPostExecute touches the UI on the main thread.
        new AsyncTask<Void, Integer, File>()
        {
            @Override
            protected File doInBackground(Void[] params)
            {
                File downloadedFile = null;
                try
                {
                    // 按原图尺寸下载
                    downloadedFile = Glide.with(InsurancePolicyImageActivity3.this)
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();

                    // Saved files go to a subfolder of the shared public Pictures directory.
                    // mkdirs creates it, with any missing parents, on the first save.
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File dirFile = new File(picturesDir, "Beauty");
                    if (!dirFile.exists())
                    {
                        dirFile.mkdirs();
                    }
                    // The name is the current time in milliseconds, so a save at 1234 ms is
                    // written as 1234.jpg.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File targetFile = new File(dirFile, fileName);
                    FileUtils2.copyFile(downloadedFile, targetFile);
                    // The broadcast asks the media scanner to index the copied file so that
                    // gallery apps can list it.
                    InsurancePolicyImageActivity3.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(targetFile.getPath()))));
                }catch (Exception e) {
                    Log.e("InsurancePolicyImage", "saveImage failed", e);
                    downloadedFile = null;
                }

                // The returned file is Glide's downloaded copy, not targetFile. It serves only as
                // a success flag for onPostExecute.
                return downloadedFile;
            }

            @Override
            protected void onPostExecute(File file)
            {
                if (file == null)
                {
                    Toast.makeText(InsurancePolicyImageActivity3.this, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast toast = Toast.makeText(InsurancePolicyImageActivity3.this, "二维码已成功保存至相册，请通过微信扫码添加好友", Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            protected void onProgressUpdate(Integer[] values)
            {
                super.onProgressUpdate(values);
            }
        }.execute(new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up its views by id.
        setContentView(R.layout.activity_insurance_policy_image1);
        imageLoader =  Transferee.getDefault(this);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
