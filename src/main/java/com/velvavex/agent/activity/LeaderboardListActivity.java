/*
 * Displays three ranking grids: the user's personal rank choices, an age-based general list and a
 * year-based general list. All three are refetched through AgentApi.fetchRankChoiceDetail in every
 * onResume. Views, adapters, lists and the expand state are static, so the static loadRankings and
 * deleteAndRefresh can update whichever instance assigned them last. The personal grid shows its
 * first four entries plus a toggle that expands or collapses the rest. Tapping any grid item opens
 * ExclusiveRankingActivity with that item's factors as the condition, and the empty placeholder
 * and add button open ExclusiveSalesActivity.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.AgeRankAdapter;
import com.velvavex.agent.adapter.LeaderboardAdapter;
import com.velvavex.agent.adapter.LeaderboardAdapter2;
import com.velvavex.agent.entity.LeaderSendEntity;
import com.velvavex.agent.entity.LeaderboardEntity;
import com.velvavex.agent.entity.SendDeleteEntity;
import com.velvavex.agent.entity.SendExclusiveSalesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.StringBoxR;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.view.NoScrollGridview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LeaderboardListActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Static so the static loading callbacks can reach it; these fields are reassigned by each new
     * instance's initViews.
     */
    private static NoScrollGridview personalGridView;
    private NoScrollGridview ageGridView;
    private NoScrollGridview yearGridView;
    private static LeaderboardAdapter personalAdapter;

    private static List<LeaderboardEntity.PersonalRankChoiceBean> personalRankList; //个人榜单
    private static List<LeaderboardEntity.GeneralRankChoiceBean.ListBean> ageRankList; //保险龄
    private static List<LeaderboardEntity.GeneralRankChoiceBean.ListBean> yearRankList; //保险年
    private static AgeRankAdapter ageAdapter;
    private static LeaderboardAdapter2 yearAdapter;
    private static LinearLayout emptyLayout;//排行榜内容为空的情况下添加的一个布局

    private static RelativeLayout addLayout;//添加按钮的布局

    private static RelativeLayout expandLayout;//展开列表控件的主控件
    private static TextView expandText;//展开列表控件的文字内容
    private static ImageView expandIcon;//展开列表控件的图标

    /**
     * Holds references to the first four personal entries and is refilled on each load that
     * returns more than four.
     */
    private static List<LeaderboardEntity.PersonalRankChoiceBean> collapsedList = new ArrayList<>();//默认收起状态的4个内容
    /**
     * 0 means collapsed and 1 means expanded; it is reset to 0 whenever a load returns more than
     * four personal entries.
     */
    private static int expandState = 0;//默认是收起状态


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        //设定状态栏的颜色
        getActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation on the action bar exists only from API 21, hence the version check.
            getActionBar().setElevation(0);
        }
        StatusBarUtil.setStatusBarColor(this, 0xffd9f9fe, false);
        // Paired with the unregister in onDestroy; the static fields still point at this
        // instance's views after it is destroyed.
        EventBus.getDefault().register(this);

        //初始化控件
        initViews();

        //设置适配器
        initAdapters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankRefresh(StringBoxR msg) {
    }


    /**
     * Must run after initViews, which assigns the grid views. The initial lists are empty
     * placeholders, and loadRankings later replaces the list fields and pushes data through the
     * adapters' update methods.
     */
    private void initAdapters() {
        personalRankList = new ArrayList<>();
        personalAdapter = new LeaderboardAdapter(this, personalRankList);
        personalGridView.setAdapter(personalAdapter);

        ageRankList = new ArrayList<>();
        ageAdapter = new AgeRankAdapter(this, ageRankList);
        ageGridView.setAdapter(ageAdapter);

        yearRankList = new ArrayList<>();
        yearAdapter = new LeaderboardAdapter2(this, yearRankList);
        yearGridView.setAdapter(yearAdapter);
    }

    private void initViews() {
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        personalGridView = (NoScrollGridview) findViewById(R.id.grid_view);
        ageGridView = (NoScrollGridview) findViewById(R.id.grid_view_age);
        yearGridView = (NoScrollGridview) findViewById(R.id.grid_view_year);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_great);
        emptyLayout.setOnClickListener(this);

        addLayout = (RelativeLayout) findViewById(R.id.tv_add);
        addLayout.setOnClickListener(this);

        expandLayout = (RelativeLayout) findViewById(R.id.rl_shouzhan);
        expandText = (TextView) findViewById(R.id.tv_shouzhan);
        expandIcon = (ImageView) findViewById(R.id.iv_shouzhan);
        // The initial text and down arrow match the collapsed default of expandState.
        expandText.setText("查看更多");
        expandIcon.setBackgroundResource(R.drawable.icon_pai_xia);

        ageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SendExclusiveSalesEntity entity = new SendExclusiveSalesEntity();
                // position indexes ageRankList directly, which holds because loadRankings hands
                // this same list to ageAdapter.
                entity.setCondition(ageRankList.get(position).getFactorList());
                ExclusiveRankingActivity.start(LeaderboardListActivity.this,entity);
            }
        });

        yearGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("abcdefg", "onItemClick: " + position);
                SendExclusiveSalesEntity entity = new SendExclusiveSalesEntity();
                entity.setCondition(yearRankList.get(position).getFactorList());
                ExclusiveRankingActivity.start(LeaderboardListActivity.this,entity);
            }
        });

        // If any factor name contains "群体", the condition sent is an empty list instead of
        // the item's own factors. Null names are skipped.
        personalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("abcdefg", "onItemClick: " + position);
                SendExclusiveSalesEntity entity = new SendExclusiveSalesEntity();

                List<LeaderSendEntity> emptyCondition = new ArrayList<>();//需要传递给排行榜界面的数据
                boolean isHaveGroup = false;//集合是否包含群体选项
                // position indexes the full personalRankList even while collapsed; collapsedList
                // holds entries 0 to 3 in the same order, so indices still line up. The loop does
                // not stop at the first match, so every factor is checked.
                for (int i = 0; i < personalRankList.get(position).getFactorList().size(); i++) {
                    if (personalRankList.get(position).getFactorList().get(i).getFactorName() != null) {
                        if (personalRankList.get(position).getFactorList().get(i).getFactorName().contains("群体")) {
                            isHaveGroup = true;
                            entity.setCondition(emptyCondition);
                        }
                    }
                }
                if (!isHaveGroup) {
                    entity.setCondition(personalRankList.get(position).getFactorList());
                }

                ExclusiveRankingActivity.start(LeaderboardListActivity.this,entity);
            }
        });

        // The toggle is visible only when more than four personal entries were loaded. It swaps
        // the adapter between the full list and the four-entry copy and updates the label and
        // arrow to match.
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandState == 0) {//如果当前是收起状态，然后变展开状态
                    personalAdapter.updateData(personalRankList);
                    expandState = 1;
                    expandText.setText("收起");
                    expandIcon.setBackgroundResource(R.drawable.icon_pai_shang);
                } else {//如果当前是展开状态，然后变收起状态
                    personalAdapter.updateData(collapsedList);
                    expandState = 0;
                    expandText.setText("查看更多");
                    expandIcon.setBackgroundResource(R.drawable.icon_pai_xia);
                }
            }
        });
    }

    public static void start(Context context){
        Intent intent =new Intent(context,LeaderboardListActivity.class);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, LeaderboardListActivity.class);
        intent.putExtra("clickType", type);
        context.startActivity(intent);
    }


    /**
     * 加载榜单
     */
    private static void loadRankings() {
        // Static, so deleteAndRefresh can reload without an instance. It uses the stored user id
        // and fills all three grids from a single response.
        AgentApi.fetchRankChoiceDetail(AppPreferences.getInstance().getUserid(), new ResponseCallback<SimpleJsonArkEntity<LeaderboardEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LeaderboardEntity> response) {
                // "0000" is the success code checked here; any other code or a null data block
                // leaves every grid unchanged.
                if (response.getData() != null && response.getCode().equals("0000")) {

                    //个人榜单逻辑
                    personalRankList = response.getData().getPersonalRankChoice();
                    if (personalRankList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        personalGridView.setVisibility(View.VISIBLE);
                        addLayout.setVisibility(View.VISIBLE);
                        // Example: with six entries, collapsedList receives entries 0 to 3, the
                        // toggle appears and the state resets to collapsed. With four or fewer
                        // entries, the whole list is shown and the toggle is hidden.
                        if (personalRankList.size() > 4) {//如果列表子内容多于4个
                            collapsedList.clear();
                            for (int i = 0; i < 4; i++) {
                                collapsedList.add(personalRankList.get(i));
                            }
                            expandLayout.setVisibility(View.VISIBLE);
                            personalAdapter.updateData(collapsedList);
                            expandState = 0;
                            expandText.setText("查看更多");
                            expandIcon.setBackgroundResource(R.drawable.icon_pai_xia);
                        } else {//如果不多于4个
                            expandLayout.setVisibility(View.GONE);
                            personalAdapter.updateData(personalRankList);
                        }

                    } else {
                        // With no personal entries, only the empty placeholder stays visible, so
                        // it becomes the way into ExclusiveSalesActivity.
                        emptyLayout.setVisibility(View.VISIBLE);
                        personalGridView.setVisibility(View.GONE);
                        addLayout.setVisibility(View.GONE);
                        expandLayout.setVisibility(View.GONE);
                    }

                    // General rank index 0 feeds the age grid and index 1 the year grid, so the
                    // response must carry at least two general rank groups.
                    ageRankList = response.getData().getGeneralRankChoice().get(0).getList();
                    ageAdapter.setData(ageRankList);


                    yearRankList = response.getData().getGeneralRankChoice().get(1).getList();
                    yearAdapter.updateData(yearRankList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }


    /**
     * Deletes one personal rank entry on the server and, only on code "0000", reloads all three
     * grids through loadRankings.
     */
    public static void deleteAndRefresh(SendDeleteEntity sendEntity) {
        AgentApi.deletePersonalRankDetail(sendEntity, new ResponseCallback<SimpleJsonArkEntity<SendExclusiveSalesEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SendExclusiveSalesEntity> response) {
                if (response.getCode().equals("0000")) {
                    loadRankings();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The initial load also happens here, since onResume follows onCreate; after that the
        // grids are refetched whenever the screen returns to the foreground.
        loadRankings();
    }

    //添加控件统一的单击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty placeholder and the add button both lead to the same screen.
            case R.id.ll_great:
            case R.id.tv_add:
                ExclusiveSalesActivity.start(LeaderboardListActivity.this);
                break;
        }
    }



}
