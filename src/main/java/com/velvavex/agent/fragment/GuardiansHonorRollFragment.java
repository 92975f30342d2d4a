/*
 * Shows a ranked honor list for one honor type. A header holds the logged-in user's avatar, name
 * and rank, and a footer holds the user's own row plus an invite entry. newInstance stores the
 * type in the arguments, and onCreateView reads it, builds the header and footer in initViews,
 * then calls loadUserInfo to attach the adapter and fill the header from LoginCache. Every
 * onResume calls loadHonorRoll, which fetches the ranking for the type, copies the user's entry
 * into the header and footer, and passes the list to the adapter. Tapping the footer's invite
 * layout opens the poster page in BrowserActivity.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.adapter.HonorRollAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GuardiansHonorRollEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GuardiansHonorRollFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private ListView listView;
    private View headerView,footerView;         // 头部试图和尾部试图
    private ImageView headerImage;      // 成员头像
    private TextView userName,userRank,countTotal;      // 成员名称、排名、总数
    /**
     * Honor type from the "type" argument; it is sent with the ranking request and picks the count
     * label for values 0, 1 and 2.
     */
    private int honorType;
    private List<GuardiansHonorRollEntity> rollList;    // 荣誉榜单
    private TextView selfRank,selfName,selfCount;    // 自身的排名、姓名、数量
    private View selfLayout;        // 自身排名布局
    private HonorRollAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guardians_honor_roll_list, container, false);
        // Falls back to 0 when the key is absent, but getArguments() itself must be non-null,
        // which newInstance ensures.
        honorType = getArguments().getInt("type", 0);
        // initViews must run first, because loadUserInfo uses listView, userName and headerImage,
        // which it looks up.
        initViews();
        loadUserInfo();
        return rootView;
    }

    private void loadUserInfo() {
        // Starts empty. loadHonorRoll replaces it with the server's list on each load and passes
        // it through adapter.updateData.
        rollList = new ArrayList<>();
        adapter = new HonorRollAdapter(getActivity(), rollList);
        // The adapter is set only after initViews has added the header and footer; older ListView
        // versions reject addHeaderView once an adapter is set.
        listView.setAdapter(adapter);
        // 加载用户的基本信息
        LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
        String name = loginInfo.getNickname();
        userName.setText(name);
        String imgUrl = loginInfo.getImgUrl();
        ImageLoader.getInstance().displayImage(imgUrl, headerImage, ImageUtils.headDisplayOptions());
    }

    private void initViews() {
        listView     = (ListView) rootView.findViewById(R.id.listview);
        headerView   = LayoutInflater.from(getActivity()).inflate(R.layout.guardians_honor_roll_header, null);
        footerView   = LayoutInflater.from(getActivity()).inflate(R.layout.guardians_honor_roll_footer, null);

        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        selfRank     = (TextView) footerView.findViewById(R.id.self_rank);
        selfName     = (TextView) footerView.findViewById(R.id.name);
        selfCount    = (TextView) footerView.findViewById(R.id.count);
        selfLayout   = footerView.findViewById(R.id.self_layout);
        View inviteFriendsLayout = footerView.findViewById(R.id.nvite_friends_layout);
        inviteFriendsLayout.setOnClickListener(this);

        userName     = (TextView) headerView.findViewById(R.id.user_name);
        userRank     = (TextView) headerView.findViewById(R.id.user_rank);
        countTotal   = (TextView) headerView.findViewById(R.id.count_total);
        headerImage  = (ImageView) headerView.findViewById(R.id.header_image);

        // A honorType outside 0 to 2 leaves the label with whatever text the layout defines.
        switch (honorType) {
            case 0:
                countTotal.setText("队友总数");
                break;
            case 1:
                countTotal.setText("挂号总数");
                break;
            case 2:
                countTotal.setText("销课总数");
                break;
        }
    }

    private void loadHonorRoll() {
        AgentApi.getGuardianRank(honorType, new ResponseCallback<SimpleJsonEntity<List<GuardiansHonorRollEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<GuardiansHonorRollEntity>> response) {
                // A null body, a null list or any status other than 1 leaves the previous list and
                // header and footer texts unchanged.
                if (response == null || response.getList() == null || response.getStatus() != 1) return;
                rollList = response.getList();
                // Only the first entry with isUser equal to 1 is handled. If the list has none,
                // the header rank and footer row keep their previous text.
                for (int i=0; i<rollList.size(); i++){
                    GuardiansHonorRollEntity entity = rollList.get(i);
                    if (entity.getIsUser() != 1) continue;
                    userRank.setText("排名" + entity.getRank());
                    selfRank.setText(String.valueOf(entity.getRank()));
                    // The phone field is shown instead when the user name is null or empty.
                    if(TextUtils.isEmpty(entity.getUserName())) {
                        selfName.setText(entity.getPhone());
                    } else {
                        selfName.setText(entity.getUserName());
                    }
                    selfCount.setText(entity.getCount());
                    // Example: rank 7 shows the footer row and removes the entry, so the user
                    // appears only in the footer. Rank 2 hides the footer row and keeps the entry
                    // in the list. The loop breaks right after, so indexes shifted by the removal
                    // are never read.
                    if (entity.getRank() > 3) {
                        selfLayout.setVisibility(View.VISIBLE);
                        // 将本人的数据移除出去
                        rollList.remove(entity);
                    } else {
                        selfLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                adapter.updateData(rollList);
            }

            // Failures are ignored; the list keeps what it showed before.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }


    /**
     * Stores the honor type under "type", the key onCreateView reads.
     */
    public static GuardiansHonorRollFragment newInstance(int honorType){
        GuardiansHonorRollFragment fragment = new GuardiansHonorRollFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", honorType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nvite_friends_layout:
                BrowserParamEntity urlEntity = new BrowserParamEntity();
                urlEntity.setUrl(AppConstants.INVITE_POSTER_URL);
                urlEntity.setTitle("原创海报");
                urlEntity.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), urlEntity);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen fetches the ranking again.
        loadHonorRoll();
    }
}
