/*
 * Builds a paged emoji picker. Each list in emojiPages becomes a five-column GridView page in a
 * ViewPager with a row of indicator dots, and grid taps are reported through EmojiSelectListener.
 * The pager holds a blank view before and after the grids, and selecting either blank jumps back
 * to the nearest grid. Pager index p therefore shows grid p - 1, which is what currentPage stores.
 * initPanel, or init, must run once before any swipe or tap, building pages, then the pager, then
 * the dots, because the page listener and item clicks read dotViews, currentPage and gridAdapters.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.EmojiAdapter;
import com.velvavex.agent.adapter.ViewPagerAdapter;
import com.velvavex.agent.entity.ChatEmojiEntity;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanelHelper implements AdapterView.OnItemClickListener {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private EditText editText;
    private List<List<ChatEmojiEntity>> emojiPages;
    private EmojiSelectListener emojiListener;
    private ArrayList<View> pageViews;
    private ArrayList<ImageView> dotViews;
    /**
     * Index into gridAdapters of the visible grid, that is, the pager index minus one for the
     * leading blank page.
     */
    private int currentPage = 0;
    private List<EmojiAdapter> gridAdapters;


    public EmojiPanelHelper(Context context, List<List<ChatEmojiEntity>> emojiPages, ViewPager viewPager, EditText editText, LinearLayout dotContainer) {
        this.context = context;
        this.emojiPages = emojiPages;
        this.viewPager = viewPager;
        this.editText = editText;
        this.dotContainer = dotContainer;
    }

    /**
     * Dot 0 is skipped because it belongs to the hidden leading blank page. The trailing dot is
     * hidden too, so only the grid dots visibly change.
     */
    private void highlightDot(int paramInt) {
        for (int i = 1; i < this.dotViews.size(); i++) {
            if (paramInt == i) {
                this.dotViews.get(i).setBackgroundResource(R.drawable.icon_dot_focus);
            } else {
                this.dotViews.get(i).setBackgroundResource(R.drawable.icon_dot_normal);
            }
        }
    }

    private void setupPager() {
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        // Starts on the first grid page, pager index 1, which is grid 0. This runs before the
        // listener is attached, so no selection callback fires for it.
        viewPager.setCurrentItem(1);
        currentPage = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int paramInt) {

                highlightDot(paramInt);

                // 设置当前页
                currentPage = paramInt - 1;

                // 首尾为空白页，选中时跳回相邻的表情页
                if (paramInt == dotViews.size() - 1 || paramInt == 0) {
                    if (paramInt == 0) {
                        viewPager.setCurrentItem(1);

                        highlightDot(1);
                    } else {
                        viewPager.setCurrentItem(paramInt   -   1);

                        highlightDot(paramInt   -   1);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 创建圆点。
     */
    private void createDots() {
        dotViews = new ArrayList<>();
        // One dot per pager page, so dot indexes line up with pager indexes; the dots for the two
        // blank pages are hidden.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView localImageView = new ImageView(context);
            localImageView.setBackgroundResource(R.drawable.icon_dot_normal);
            // Size and margins below are raw pixels.
            ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
                    localLayoutParams);
            localLayoutParams2.leftMargin = 10;
            localLayoutParams2.rightMargin = 10;
            localLayoutParams2.width = 15;
            localLayoutParams2.height = 15;
            dotContainer.addView(localImageView, localLayoutParams2);
            if (i == 0 || i == pageViews.size() - 1) {
                localImageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                localImageView.setBackgroundResource(R.drawable.icon_dot_focus);
            }
            dotViews.add(localImageView);
        }
    }

    /**
     * 创建Pageviews。
     */
    private void createPageViews() {
        // Leading transparent placeholder page, the first of the two blank pages around the grids.
        pageViews = new ArrayList<>();
        View localView = new View(context);
        localView.setBackgroundColor(0x00000000);
        pageViews.add(localView);

        gridAdapters = new ArrayList<>();
        for (int i = 0; i < emojiPages.size(); i++) {
            GridView view = new GridView(context);
            List<ChatEmojiEntity> pagItems = emojiPages.get(i);
            EmojiAdapter adapter = new EmojiAdapter(context, pagItems);
            view.setAdapter(adapter);
            // Adapters are stored in grid order so that gridAdapters.get(currentPage) finds the
            // adapter of the visible page.
            gridAdapters.add(adapter);
            view.setOnItemClickListener(this);
            view.setNumColumns(5);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(1, 0, 1, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        View localView2 = new View(context);
        localView2.setBackgroundColor(0x00000000);
        pageViews.add(localView2);
    }

    public void initPanel() {
        createPageViews();
        setupPager();
        createDots();
    }


    public void setEmojiListener(EmojiSelectListener listener) {
        emojiListener = listener;
    }

    public void init() {
        initPanel();
    }

    public void setOnEmojiSelectListener(EmojiSelectListener listener) {
        setEmojiListener(listener);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // All grids share this listener, so the page comes from currentPage rather than from
        // adapterView; position is the cell within that page.
        EmojiAdapter adapter = gridAdapters.get(currentPage);
        ChatEmojiEntity emojiEntity = (ChatEmojiEntity) adapter.getItem(position);

        // Without a listener, the tap is ignored.
        if (emojiListener != null) {
            emojiListener.onEmojiSelected(emojiEntity);
        }

    }


    public interface EmojiSelectListener {
        void onEmojiSelected(ChatEmojiEntity emojiEntity);
    }
}
