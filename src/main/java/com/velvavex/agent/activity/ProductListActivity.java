/*
 * Shows the products under one tag as swipeable pages, one page per product type fetched from the
 * server. onCreate reads the launch extras into static fields, binds the views and measures the
 * screen, then requests the types. The success callback builds the top tabs, sizes the underline
 * cursor and creates one ProductListFragment per type inside a ViewPager. Tab taps move the pager,
 * and pager scrolling moves the cursor through moveCursor, which keeps the cursor's last x
 * position in cursorOffset. The screen width in metrics and typeCount must both be set before the
 * tabs, cursor or scroll handler use them.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.ApiConfig;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.PageListResult;
import com.velvavex.agent.entity.TypeEntity;
import com.velvavex.agent.fragment.ProductListFragment;
import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.network.ISimpleCallback;
import com.velvavex.agent.network.api.ProductApi;

import java.util.ArrayList;
import java.util.List;

/**
 * setTitleText, setLeftButton, showToast and the loading dialog methods called below are
 * inherited, not defined in this class.
 */
public class ProductListActivity extends BaseFragmentActivity {

    /**
     * LOG TAG
     */
    private static final String TAG = "ProductListActivity";

    /**
     * 绑定的标签ID
     */
    private static int tagId;

    /**
     * Static like tagId and title, so all instances share these values, which hold whatever the
     * most recent readIntent stored. When true the assessment button is hidden and gets no click
     * listener.
     */
    private static boolean hideBottom = false;

    /**
     * 页面标题
     */
    private static String title;

    /**
     * 顶部的Tab按钮
     */
    private LinearLayout tabLayout;

    /**
     * 顶部Tab下的指示图标
     */
    private ImageView cursor;

    /**
     * 图标偏移量
     */
    private int cursorOffset;

    /**
     * ViewPager
     */
    ViewPager viewPager;

    /**
     * 需求测评按钮
     */
    private ImageView assessmentButton;

    /**
     * 产品类型数量
     */
    int typeCount;

    /**
     * 手机屏幕参数
     */
    private DisplayMetrics metrics;

    /**
     * 产品类型数据集合
     */
    List<TypeEntity> types;

    /**
     * ProductListFragment数据集合
     */
    List<ProductListFragment> fragments;

    /**
     * 顶部分隔线
     */
    private View divider;

    /**
     * 需求测评Intent请求码
     */
    private static final int REQUEST_ASSESSMENT = 1;

    /**
     * Only the tag ID is sent, so readIntent sees a null title and false for hideBottom, and the
     * title then comes from the tag switch in initTitle.
     */
    public static void start(Context context, int tagId) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("tagId", tagId);
        context.startActivity(intent);
    }

    /**
     * A non-empty title here overrides the tag-based title, and hideBottom true removes the
     * assessment button.
     */
    public static void startWithTitle(Context context, int tagId, String title, boolean hideBottom) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("tagId", tagId);
        intent.putExtra("title", title);
        intent.putExtra("hideBottom", hideBottom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_activity);
        // readIntent must run before initViews, because initTitle and the hideBottom check read
        // the fields it sets. initViews must run before loadProducts so the views and metrics
        // exist when the callback builds the tabs.
        readIntent();
        initViews();
        loadProducts();
    }

    /**
     * 读取bundle数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        // A missing tagId falls back to 0, which initTitle maps to its first title case.
        tagId = intent.getIntExtra("tagId", 0);
        hideBottom = intent.getBooleanExtra("hideBottom", false);
        title = intent.getStringExtra("title");
    }

    /**
     * 加载产品
     */
    private void loadProducts() {
        showLoadingDialogWithMessage("正在加载...");
        // The request passes the activity's tag ID. On failure only the loading dialog is closed,
        // so the pager stays empty and no tabs are built.
        ProductApi.getProductTypes(tagId, new ISimpleCallback<PageListResult<TypeEntity>>() {
            @Override
            public void onSuccess(PageListResult<TypeEntity> data) {
                dismissLoadingDialog();
                types = data.getData();
                // typeCount is the divisor for the cursor width and the scroll offsets, so it is
                // set before initCursor runs and before the page listener is attached.
                typeCount = types.size();
                buildTabs();
                initCursor();
                // 初始化ViewPager适配器
                fragments = new ArrayList<>();
                for (TypeEntity type : types) {
                    ProductListFragment fragment = new ProductListFragment();
                    // This local shadows the static tagId: each fragment gets its own type's ID,
                    // not the activity's tag.
                    int tagId = type.getId();
                    fragment.setTagId(tagId);
                    fragments.add(fragment);
                }
                // The adapter keeps this same list, so page index i matches tab index i and
                // types.get(i).
                PagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);
                // The listener is attached after the adapter and after typeCount and cursorOffset
                // are set, so its scroll callbacks always find those values ready.
                viewPager.setOnPageChangeListener(new PageChangeListener());
            }

            @Override
            public void onFail(String errMsg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 初始化
     */
    private void initViews() {
        // 初始化顶部标题栏
        initTitle();
        // 顶部的tab
        tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
        // 顶部Tab指示器
        cursor = (ImageView) findViewById(R.id.iv_cursor);
        // ViewPager
        viewPager = (ViewPager) findViewById(R.id.vp_product_list);
        // 顶部分隔线
        divider = findViewById(R.id.v_line);
        // 初始化DisplayMetrics
        metrics = new DisplayMetrics();
        // Filled once here. buildTabs, initCursor and onPageScrolled all divide
        // metrics.widthPixels by the type count.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // “需求测评”按钮
        assessmentButton = (ImageView) findViewById(R.id.iv_needs_assessment);
        if (hideBottom) {
            assessmentButton.setVisibility(View.GONE);
        } else {
            assessmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProductListActivity.this, NeedsAssessmentActivity.class);
                    // The returned result is handled in onActivityResult under REQUEST_ASSESSMENT.
                    startActivityForResult(intent, REQUEST_ASSESSMENT);
                }
            });
        }
    }


    /**
     * 根据标签数量构建Tab
     */
    final void buildTabs() {
        // With a single type the tab row and divider are hidden, since there is nothing to switch
        // between. An empty list takes the else branch and adds no tabs.
        if (types.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            for (int index = 0; index < types.size(); index++) {
                String name = types.get(index).getName();
                TextView textView = new TextView(getBaseContext());
                textView.setText(name);
                int screenWidth = metrics.widthPixels;
                // Each tab asks for an equal share of the screen width, for example 1080 px over 4
                // types gives 270 px. Weight 1 lets the LinearLayout spread any leftover space
                // evenly.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / types.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                params.gravity = Gravity.CENTER;
                textView.setPadding(5, 5, 5, 5);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.txt_gray_deep));
                textView.setTextSize(16);
                textView.setLayoutParams(params);
                // The listener captures the loop index, so tapping tab i selects page i.
                textView.setOnClickListener(new TabClickListener(index));
                tabLayout.addView(textView);
            }
        }
    }

    /**
     * Tab点击监听器
     */
    private class TabClickListener implements View.OnClickListener {

        public TabClickListener(int index) {
            this.index = index;
        }

        /**
         * 组件点击时将触发的索引
         */
        private int index = 0;

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 移动Tab底部的游标位置
     *
     * @param nextIndex 游标的目标位置
     */
    private void moveCursor(int nextIndex) {
        // The target is an absolute x in pixels, and the animation runs from the previous position
        // stored in cursorOffset. A target of 0 starts no animation and leaves cursorOffset
        // unchanged.
        if (nextIndex != 0) {
            Animation animation = new TranslateAnimation(cursorOffset, nextIndex, 0, 0);
            // setFillAfter keeps the cursor at the end point after the 300 ms animation, so the
            // next animation starts from where this one stopped.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            cursorOffset = nextIndex;
        }
    }

    /**
     * 页面滑动监听器
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Scales the pager's pixel scroll by 1/typeCount to get a cursor position. For
            // example, with a 1080 px screen and 3 types, position 1 with a 540 px offset gives
            // 360 + 180 = 540.
            int moveWidth = metrics.widthPixels / typeCount;
            int move = moveWidth * position;
            int moveOffset = (int) ((float) (positionOffsetPixels) / typeCount);
            int nextIndex = move + moveOffset;
            moveCursor(nextIndex);
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * ViewPager适配器
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private List<ProductListFragment> pages;

        public TabPagerAdapter(FragmentManager fm,
                               List<ProductListFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }


    /**
     * 初始化Tab下方的指示器
     */
    final void initCursor() {
        // Zero or one type hides the cursor, which matches buildTabs hiding the tab row for a
        // single type.
        if (typeCount == 0 || typeCount == 1) {
            cursor.setVisibility(View.GONE);
        } else {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cursor.getLayoutParams(); // 取指示器当前的布局参数
            // The height is 4 pixels and the width is one tab's share of the screen, for example
            // 1080 / 3 = 360.
            params.height = 4;
            params.width = metrics.widthPixels / typeCount;
            cursor.setLayoutParams(params);// 应用设置好的布局参数
            cursor.setPadding(10, 0, 10, 0);
            // The starting offset is half a tab width, 180 in the example above. It is applied as
            // an image matrix translation and becomes the from-position of the first moveCursor
            // animation.
            cursorOffset = metrics.widthPixels / typeCount / 2;
            Matrix matrix = new Matrix();
            matrix.postTranslate(cursorOffset, 0);
            cursor.setImageMatrix(matrix);
            cursor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductListActivity.this.finish();
            }
        });
        // A title from the intent wins. Otherwise the tag ID picks a fixed title, and an ID
        // without a case leaves the title bar text as it was.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            switch (tagId) {
                case 0:
                    setTitleText("示例平台");
                    break;
                case 1:
                    setTitleText("儿童保险");
                    break;
                case 2:
                    setTitleText("老人保险");
                    break;
                case 3:
                    setTitleText("补充医疗保险");
                    break;
                case 4:
                    setTitleText("养老保险");
                    break;
                case 6:
                    setTitleText("交通旅游意外");
                    break;
                case 7:
                    setTitleText("理财保险");
                    break;
                case 21:
                    setTitleText("女性保险");
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The browser opens only when the assessment screen returns a result code equal to
        // REQUEST_ASSESSMENT (1). The user ID is appended directly to the base URL. Every other
        // result goes to the superclass.
        if (requestCode == REQUEST_ASSESSMENT && resultCode == REQUEST_ASSESSMENT) {
            BrowserParamEntity param = new BrowserParamEntity();
            param.setUrl(ApiConfig.NEEDS_ASSESSMENT_URL + UserManager.getInstance().getUser().getUserId());
            param.setTitle("需求测评");
            param.setOpenFastClose(true);
            BrowserActivity.start(ProductListActivity.this, param);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
