/*
 * Shows the logged-in user's teammates in a list, with a header holding the user's avatar and two
 * counts. onCreate builds the views and the adapter, then requests page 1 of the teammate list
 * once. A successful reply replaces the list, sets the first count to the number of teammates and
 * the second to the sum of each teammate's getSecTeamCount. An invite footer that opens a poster
 * page in the browser is attached only when the reply has no teammates.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.GuardianTeammateAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GuardiansTeammateEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 守护神我的队友
 */
public class GuardiansTeammateActivity extends BaseFragmentActivity {
    private ListView listView;
    private View headerView;
    private View footerView;
    private ImageView avatarView;
    private TextView stairCountView;
    private TextView secondCountView;

    private GuardianTeammateAdapter adapter;
    private List<GuardiansTeammateEntity> teammates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardians_teammate);
        initTitleBar();
        initViews();
        initAdapter();
        loadTeammates();
    }

    private void initTitleBar() {
        setTitleText("我的队友");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        teammates = new ArrayList<>();
        adapter = new GuardianTeammateAdapter(GuardiansTeammateActivity.this, teammates);
        listView.setAdapter(adapter);
        // The avatar URL comes from the cached login info, the same object loadTeammates reads the
        // user id from.
        ImageLoader.getInstance().displayImage(LoginCache.getInstance().getLoginInfo().getImgUrl(), avatarView, ImageUtils.initLoaderForPadding(GuardiansTeammateActivity.this));
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        // Inflated with no parent because ListView attaches the header and footer itself.
        headerView = LayoutInflater.from(this).inflate(R.layout.guardians_teammate_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.guardians_teammate_footer, null);
        footerView.findViewById(R.id.nvite_friends_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.ORIGINAL_POSTER_URL);
                entity.setTitle("原创海报");
                entity.setOpenFastClose(true);
                BrowserActivity.start2(GuardiansTeammateActivity.this, entity);
            }
        });

        avatarView = (ImageView) headerView.findViewById(R.id.image_header);
        stairCountView = (TextView) headerView.findViewById(R.id.stair_teammate_count);
        secondCountView = (TextView) headerView.findViewById(R.id.second_teammate_count);

        // The header is added here, before initAdapter calls setAdapter, which older ListView
        // versions require for header views.
        listView.addHeaderView(headerView);

        // The footer starts hidden and unattached; it joins the list only when the loaded list is
        // empty.
        footerView.setVisibility(View.GONE);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GuardiansTeammateActivity.class);
        context.startActivity(intent);
    }

    private void loadTeammates() {
        // Requests page 1 for the current user, passing an empty string as the third argument.
        AgentApi.getTeamMateList(1, LoginCache.getInstance().getLoginInfo().getUserId(), "", new ResponseCallback<SimpleJsonEntity<List<GuardiansTeammateEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<GuardiansTeammateEntity>> responseJson) {
                // A null reply or null list returns silently, leaving the header counts as the
                // layout defines them.
                if (responseJson == null || responseJson.getList() == null) {
                    return;
                }
                if (responseJson.getStatus() == 1) {
                    // The field is replaced by the server list, and setTeammates hands that same
                    // list to the adapter, so the adapter no longer shares the empty list from
                    // initAdapter.
                    teammates = responseJson.getList();
                    // The request runs only once per onCreate, so the footer is attached at most
                    // once here.
                    if (teammates.size() < 1) {
                        listView.addFooterView(footerView);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        listView.removeFooterView(footerView);
                    }
                    adapter.setTeammates(teammates);
                    // For example, three teammates with second-level counts 2, 0 and 5 give a
                    // first count of 3 and a second count of 7.
                    stairCountView.setText(String.valueOf(teammates.size()));
                    int secCount = 0;
                    for (int i = 0; i < teammates.size(); i++) {
                        secCount += teammates.get(i).getSecTeamCount();
                    }
                    secondCountView.setText(String.valueOf(secCount));
                }
            }

            // Failures are ignored, so the screen keeps its empty list and layout counts.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseString, String message) {

            }
        });
    }
}
