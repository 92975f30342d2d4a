/*
 * Shows a pull-to-refresh list of hot-selling items fetched through AgentApi.getExplosionList and
 * runs a one-second countdown for entries not yet shown. onCreate builds the views and a
 * main-looper Handler, then calls loadExplosionList. Each load first stops any running countdown.
 * A successful response replaces the adapter data, scrolls once to the entry named by the locateId
 * extra, and restarts the countdown through scheduleCountdown. The Handler moves through START,
 * TICK and STOP messages, recorded in state, while counting tells a tick whether another should
 * follow; tapping a row opens ExplosionDetailActivity with that entry's id.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ExplosionListAdapter;
import com.velvavex.agent.entity.ExplosionEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.LoadDataView;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ExplosionListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener {
    private static final String TAG = "ExplosionListActivity";

    private XListView listView;
    private LinearLayout noDataLayout;
    private List<ExplosionEntity> explosions;
    private ExplosionListAdapter adapter;
    private LoadDataView loadingView;

    /**
     * Id from the "locateId" extra; null or empty turns off the one-time scroll to a matching
     * entry.
     */
    private String locateId;

    private static final int MSG_START_COUNTDOWN = 100;
    private static final int MSG_TICK = 101;
    private static final int MSG_STOP = 102;
    /**
     * Last message the Handler processed; onDestroy reads it to tell whether a tick loop is live.
     */
    private int state = MSG_STOP;

    /**
     * Set by scheduleCountdown and by each tick that finds an entry still counting; a tick that
     * starts with it false ends the loop by posting STOP.
     */
    private boolean counting;
    private Handler handler;
    /**
     * Limits the locate scroll to the first successful non-empty load, so a pull-to-refresh does
     * not jump back to that entry.
     */
    private boolean firstLoad = true;

    private void loadExplosionList(final boolean isRefresh) {
        // Cancels pending start and tick messages and posts STOP, so a reload does not leave an
        // old tick loop running beside the new one that scheduleCountdown starts.
        handler.removeMessages(MSG_START_COUNTDOWN);
        handler.removeMessages(MSG_TICK);
        handler.sendEmptyMessage(MSG_STOP);
        // Only the initial load shows loadingView; refreshes are ended with listView.stopRefresh
        // in both callbacks instead.
        if (!isRefresh) {
            loadingView.startLoading();
        }
        AgentApi.getExplosionList(null, new ResponseCallback<SimpleJsonEntity<List<ExplosionEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                if (!isRefresh) {
                    loadingView.stopLoading();
                } else {
                    listView.stopRefresh();
                }
                Log.e(TAG, "loadExplosionList: " + responseString, throwable);
                showToast("加载热销产品失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ExplosionEntity>> data) {
                if (!isRefresh) {
                    loadingView.stopLoading();
                } else {
                    listView.stopRefresh();
                }
                // Status 1 marks success; an empty list shows the no-data layout and leaves
                // explosions and the adapter holding their previous data.
                if (data != null && data.getStatus() == 1) {
                    if (data.getList() == null || data.getList().isEmpty()) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.INVISIBLE);
                        explosions = data.getList();
                        adapter.updateData(explosions);
                        if (!TextUtils.isEmpty(locateId) && firstLoad) {
                            firstLoad = false;
                            // Positions start at 1, so the entry at list index 0 is selected at
                            // position 1; the loop does not break, so with duplicate ids the last
                            // match is the one selected.
                            int index = 1;
                            for (ExplosionEntity explosion : explosions) {
                                if (locateId.equals(explosion.getId())) {
                                    listView.setSelection(index);
                                }
                                index++;
                            }
                        }
                    }
                    // Runs for every successful response, including an empty one, using whatever
                    // explosions currently holds.
                    scheduleCountdown();
                } else {
                    showToast("加载热销产品失败，请稍后重试");
                }
            }
        });
    }

    private void scheduleCountdown() {
        // Starts the tick loop only when some entry has showStatus 0 and a positive countdown;
        // otherwise the STOP posted by loadExplosionList remains the last state.
        if (explosions == null) {
            return;
        }
        for (ExplosionEntity explosion : explosions) {
            if (explosion.getShowStatus() == 0 && explosion.getCountdown() > 0) {
                counting = true;
                handler.sendEmptyMessage(MSG_START_COUNTDOWN);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explosion_list);
        this.locateId = getIntent().getStringExtra("locateId");
        initViews();
        // Messages run on the main thread, so ticks can change entities and call the adapter
        // directly.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_START_COUNTDOWN:
                        state = MSG_START_COUNTDOWN;
                        handler.sendEmptyMessage(MSG_TICK);
                        break;

                    // Example: one entry with countdown 3 goes to 2, 1 and 0 over three ticks a
                    // second apart; at 0 it gets showStatus 1 and the adapter is refreshed. The
                    // next tick still starts with counting set, finds nothing and clears it, and
                    // the tick after that posts STOP.
                    case MSG_TICK:
                        state = MSG_TICK;
                        if (counting) {
                            // Cleared before the scan and set again by any entry that decrements,
                            // so after the loop the flag says whether this tick did any work.
                            counting = false;
                            for (ExplosionEntity explosion : explosions) {
                                if (explosion.getShowStatus() == 0 && explosion.getCountdown() > 0) {
                                    counting = true;
                                    long countDown = explosion.getCountdown() - 1;
                                    explosion.setCountdown(countDown);
                                    if (countDown == 0) {
                                        explosion.setShowStatus(1);
                                        adapter.updateData(explosions);
                                    }
                                }
                            }
                            handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                        } else {
                            handler.sendEmptyMessage(MSG_STOP);
                        }
                        break;

                    case MSG_STOP:
                        state = MSG_STOP;
                        counting = false;
                        break;

                    default:
                        break;
                }
            }
        };
        loadExplosionList(false);
    }

    private void initViews() {
        setupTitleBar();

        loadingView = findViewById(R.id.ldv_loading);
        noDataLayout = findViewById(R.id.ll_no_data);
        listView = findViewById(R.id.lv_explosions);
        explosions = new ArrayList<>();
        adapter = new ExplosionListAdapter(this, explosions);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posting STOP clears counting, so the delayed tick already queued sees it false and sends
        // STOP instead of rescheduling.
        if (state == MSG_TICK) {
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("请检查您的网络");
        } else {
            // Adapter positions include the list's header views, so their count is subtracted to
            // index into explosions.
            ExplosionEntity entity = explosions.get(position - listView.getHeaderViewsCount());
            Intent intent = new Intent(this, ExplosionDetailActivity.class);
            intent.putExtra("explosionDetailId", entity.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadExplosionList(true);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupTitleBar() {
        setTitleText("热销");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * @param context the context
     */
    public static void start(Context context) {
        // A null locateId makes TextUtils.isEmpty true in the load callback, so no row is selected
        // after loading.
        startWithLocateId(context, null);
    }

    /**
     * @param context  the context
     * @param explosionId id of the item to scroll to once the list is loaded
     */
    public static void startWithLocateId(Context context, String explosionId) {
        Intent intent = new Intent(context, ExplosionListActivity.class);
        intent.putExtra("locateId", explosionId);
        context.startActivity(intent);
    }
}
