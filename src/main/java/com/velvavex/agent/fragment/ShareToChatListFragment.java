/*
 * Lists the user's customer-service chat sessions so that a shared item can be sent into one of
 * them. newInstance stores the item in the arguments, and onCreateView reads it into shareEntity
 * and wires up the list, pull-to-refresh, search entry and search bar. loadChatList fetches up to
 * pageLimit sessions filtered by the search box text and replaces the adapter's items. Paging
 * works by raising pageLimit by PAGE_STEP and re-requesting a longer list, not by appending.
 * Tapping a session opens a confirmation dialog, and confirming opens that chat with the item
 * attached.
 */
package com.velvavex.agent.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cisetech.swipemenudemo.pulltorefresh.library.PullToRefreshBase;
import com.cisetech.swipemenudemo.pulltorefresh.library.PullToRefreshScrollView;
import com.cisetech.swipemenudemo.swipemenu.library.SwipeMenuListView;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatCustomerArkActivity;
import com.velvavex.agent.activity.ChatSearchActivity;
import com.velvavex.agent.adapter.ConsultListAdapter;
import com.velvavex.agent.entity.ChatConsultListArkEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.custom.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShareToChatListFragment extends BaseFragment implements XListView.XListViewListener, ConsultListAdapter.ClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    /**
     * The first load asks for 30 sessions, and each load-more adds 30, so after two pull-ups the
     * limit is 90.
     */
    private static final int PAGE_STEP = 30;
    private int pageLimit = PAGE_STEP;
    private PullToRefreshScrollView refreshView;

    private View rootView;
    private SwipeMenuListView listView;
    private ConsultListAdapter adapter;
    private List<ChatConsultListArkEntity> chatList;
    /**
     * Held as Object because it may be a product detail, a study banner or a study entity.
     * showShareDialog picks the label by type.
     */
    private Object shareEntity;

    private EditText searchEdit;

    public static ShareToChatListFragment newInstance(Serializable entity)
    {
        ShareToChatListFragment fragment = new ShareToChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareEntity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The adapter shares the initially empty chatList. Later loads swap in the server's list
     * through updateItems.
     */
    private void initViews() {
        listView = (SwipeMenuListView) rootView.findViewById(R.id.listview);

        chatList = new ArrayList<>();
        adapter = new ConsultListAdapter(getActivity(), chatList, 1, adapterListener);
        listView.setAdapter(adapter);
        refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.id_pr);
        // Both pull directions are on. onPullUpToRefresh grows the limit before reloading, while
        // onPullDownToRefresh reloads at the current limit.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> base) {
                // Do work to refresh the list here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The limit only grows once something has loaded, so pulling up on an
                        // empty list sends no request.
                        if (chatList != null && chatList.size() > 0) {
                            pageLimit += PAGE_STEP;
                            loadChatList();
                        }
                        adapter.notifyDataSetChanged();
                        refreshView.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> base) {
                // Do work to refresh the list here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadChatList();
                        adapter.notifyDataSetChanged();
                        refreshView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                // The position counts header rows. With one header, position 0 is ignored and
                // position 1 maps to chatList index 0.
                int headViewsCount = listView.getHeaderViewsCount();
                if(headViewsCount > 0) {//带HeaderView
                    if (positon + 1 <= headViewsCount) {//点击了HeaderView
                        return;
                    }
                    positon = positon - headViewsCount;
                }
                ChatConsultListArkEntity entity = chatList.get(positon);
                // Without a shared item, tapping a session does nothing. With one, the share
                // message is attached to the session before the dialog shows.
                if(shareEntity != null) {//点击分享传递过来的entity，显示分享对话
                    entity.setChatShareMsgEntity(new ChatShareMsgEntity(shareEntity));
                    showShareDialog(shareEntity, entity);
                }
            }
        });

        rootView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the search screen, passing along the item to share.
                ChatSearchActivity.start(getActivity(), shareEntity, 1);
            }
        });

        /*
         * 搜索栏
         */
        searchEdit = (EditText) rootView.findViewById(R.id.tv_shu);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads. loadChatList reads the query from the
                // edit box itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString();
                    loadChatList();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Field initializers run at construction, before onCreateView, so the adapter built in
     * initViews receives a non-null listener.
     */
    private ConsultListAdapter.ClickListener adapterListener = this;

    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_to_chat_list_ark, container, false);
        // The key must match the one written by newInstance.
        shareEntity = getArguments().getSerializable("shareEntity");
        initViews();
        return rootView;
    }

    @Override
    public void click(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while logged in, so the list refreshes after returning from a
        // chat or from search.
        if (LoginCache.getInstance().isLoggedIn()) {
            loadChatList();
        }
    }

    /**
     * Fills the avatar and nickname from the session, and the description from the shared item's
     * title by type. Any other type leaves the description unset.
     */
    private void showShareDialog(Object shareEntity, final ChatConsultListArkEntity entity) {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_layout, null);
        final Dialog shareDialog = new Dialog(getActivity(), R.style.alertDialog);
        ImageView image_header = (ImageView) content.findViewById(R.id.image_header);
        TextView nameTv = (TextView) content.findViewById(R.id.name);
        TextView descTv = (TextView) content.findViewById(R.id.share_desc);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getToAvatar(), image_header, ImageUtils.getDisplayOptions());
        nameTv.setText(entity.getToNickname());
        if(shareEntity instanceof ProductDetailEntity) {
            descTv.setText(((ProductDetailEntity) shareEntity).getName());
        } else if (shareEntity instanceof StudyBannerEntity) {
            descTv.setText(((StudyBannerEntity) shareEntity).getArticleTitle());
        } else if (shareEntity instanceof StudyEntity) {
            descTv.setText(((StudyEntity) shareEntity).getTitle());
        }
        content.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });

        content.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity passed here carries the ChatShareMsgEntity set in the item click, so
                // the chat opens with the item to send.
                ChatCustomerArkActivity.start(getActivity(), false, false, entity);
                shareDialog.dismiss();
            }
        });
        shareDialog.setContentView(content);
        shareDialog.show();
    }

    /**
     * Sends the current pageLimit and search text. Only a reply with code "0000" and a non-null
     * list replaces chatList and the adapter's items, and failures leave the shown list unchanged.
     */
    public void loadChatList(){
        AgentApi.getCustomerServiceSessions(pageLimit, searchEdit.getText().toString(), 1, new ResponseCallback<SimpleJsonArkEntity<List<ChatConsultListArkEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<ChatConsultListArkEntity>> response) {
                if (response != null && response.getList() != null) {
                    if (response.getCode().equals("0000")) {
                        int listSize = response.getList().size();
                        chatList = response.getList();
                        adapter.updateItems(chatList, 1);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Same paging rule as the pull-up handler: the limit grows and the list reloads only if rows
     * are already present.
     */
    @Override
    public void onLoadMore() {
        if (chatList != null && !chatList.isEmpty()) {
            pageLimit += PAGE_STEP;
            loadChatList();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {

    }
}
