/*
 * Lets the user swipe through a list of images and save the shown one with a long press. start()
 * puts the URL list and a starting index in the intent, and onCreate reads both before building a
 * ViewPager. Its adapter creates one zoomable view per page and loads that page's URL with Glide.
 * A scroll-state listener keeps isDragging true while the pager settles after a swipe, and each
 * page's long-press handler checks that flag before offering a save dialog. Saving runs in
 * saveImage, which downloads on a background thread, copies the file into a public pictures folder
 * and shows a toast with the outcome.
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hitomi.tilibrary.transfer.Transferee;
import com.velvavex.agent.R;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.view.LoadDataView;
import com.velvavex.agent.view.ZoomImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图浏览，长按保存图片
 */
public class InsurancePolicyImageActivity4 extends BaseFragmentActivity {
    private ViewPager viewPager;
    private LoadDataView        loadingView;
    private Transferee imageLoader;
    private List<View> views;
    private ArrayList<String> imgList;
    private int index;
    private String imageUrl;

    /**
     * Written by the scroll-state listener and read by every page's long-press handler; all of
     * these run on the main thread.
     */
    private boolean isDragging = false;

    private void initViewPager() {
        getActionBar().hide();//隐藏ActionBar
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // The adapter must be set before setCurrentItem, because the pager needs a page count to
        // move to index. ViewPager clamps an index past the end, so index 5 with three images
        // opens the last page.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(index);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //松手后页面仍在滑动，此时不响应长按
                Log.i("onPageScroll: ", state+"");
                // Only the settling state sets the flag, while dragging and idle both clear it. A
                // long press made while the finger is still dragging is therefore not blocked.
                if(state==ViewPager.SCROLL_STATE_SETTLING){
                    isDragging = true;
                }else {
                    isDragging = false;
                }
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
     * imgList and index are stored under the keys that onCreate reads, and the adapter takes its
     * page count from imgList.
     */
    public static void start(Context context, ArrayList<String> imgList, int index){
        Intent starter = new Intent(context, InsurancePolicyImageActivity4.class);
        starter.putStringArrayListExtra("imgList",imgList);
        starter.putExtra("index",index);
        context.startActivity(starter);
    }

    /**
     * 保存图片到相册的 Beauty 目录
     * @param url 图片地址
     */
    public void saveImage(final String url)
    {
        // The blocking Glide get() runs in doInBackground, and the toast is shown from
        // onPostExecute on the main thread.
        new AsyncTask<Void, Integer, File>()
        {
            @Override
            protected File doInBackground(Void[] params)
            {
                File downloadedFile = null;
                try
                {
                    // 按原图尺寸下载
                    downloadedFile = Glide.with(InsurancePolicyImageActivity4.this)
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();

                    // The target folder under public Pictures is created, with its parents, on the
                    // first save.
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File dirFile = new File(picturesDir, "Beauty");
                    if (!dirFile.exists())
                    {
                        dirFile.mkdirs();
                    }
                    // Each copy is named after the current time in milliseconds, for example
                    // 1234.jpg at 1234 ms.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File targetFile = new File(dirFile, fileName);
                    FileUtils2.copyFile(downloadedFile, targetFile);
                    // The media scanner broadcast makes the new file visible to gallery apps.
                    InsurancePolicyImageActivity4.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(targetFile.getPath()))));
                }catch (Exception e) {
                    Log.e("saveImage", "save failed", e);
                    downloadedFile = null;
                }

                return downloadedFile;
            }

            @Override
            protected void onPostExecute(File file)
            {
                // A non-null file only signals success. It is Glide's downloaded copy, not the
                // saved target.
                Toast toast = Toast.makeText(InsurancePolicyImageActivity4.this, file != null ? "图片保存成功" : "图片保存失败", Toast.LENGTH_SHORT);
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
        setContentView(R.layout.activity_insurance_policy_image2);
        imageLoader =  Transferee.getDefault(this);
        // Both extras must be read before initViewPager, because the adapter and setCurrentItem
        // use them. A missing index defaults to the first page.
        imgList = getIntent().getStringArrayListExtra("imgList");
        index = getIntent().getIntExtra("index", 0);
        views = new ArrayList<View>();
        initViewPager();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
     /**
      * The pager calls instantiateItem to create pages on demand and destroyItem to discard them.
      * Each page's key object is its own view.
      */
     class ImagePagerAdapter extends PagerAdapter
     {

         @Override
         public void destroyItem(ViewGroup container, int position, Object object)
         {
             // The key object returned by instantiateItem is the view itself, so it can be removed
             // directly.
             container.removeView((View)object);
         }


         @Override
         public int getCount()
         {
             return imgList.size();
         }


         @Override
         public Object instantiateItem(final ViewGroup container, final int position)
         {
             // A new view is built for every page. The final position is captured, so this page's
             // dialog saves this page's URL.
             final ZoomImageView view = new ZoomImageView(InsurancePolicyImageActivity4.this);
             container.requestDisallowInterceptTouchEvent(true);
             // Integer.MIN_VALUE is Glide's value for original size, and both caches are skipped,
             // so each page load fetches the full image again.
             Glide.with(InsurancePolicyImageActivity4.this)
                     .load(imgList.get(position).toString())
                     .diskCacheStrategy(DiskCacheStrategy.NONE)
                     .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                     .skipMemoryCache(true)
                     .into(view);
             view.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Log.d("aaaaa", "onClick: ");
                     finish();
                 }
             });
             view.setOnLongClickListener(new View.OnLongClickListener() {
                 @Override
                 public boolean onLongClick(View v) {

                     // While the pager settles, returning false leaves the long press unconsumed,
                     // so on release the framework may deliver a tap, which closes the screen.
                     if(!isDragging){
                         AlertDialog.Builder builder = new AlertDialog.Builder(InsurancePolicyImageActivity4.this);
                         builder.setItems(new CharSequence[]{"保存图片"}, new DialogInterface.OnClickListener()
                         {
                             @Override
                             public void onClick(DialogInterface dialog, int which)
                             {
                                 saveImage(imgList.get(position).toString());
                             }
                         });
                         builder.show();

                         return true;
                     }
                     return false;
                 }
             });
             // PagerAdapter leaves adding the page to the container to instantiateItem; without
             // this step the page would not be shown.
             container.addView(view);
             return view;
         }


         @Override
         public boolean isViewFromObject(View view, Object object)
         {
             // Identity comparison works because instantiateItem returns the page view itself.
             return view == object;
         }
     }
}
