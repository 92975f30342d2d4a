/*
 * Lists chat contacts so the user can either share an item with one of them or simply open a chat.
 * The optional share item arrives through the arguments. When it is present, tapping a contact
 * attaches it as a ChatShareMsgEntity and asks for confirmation in a dialog; otherwise the chat
 * opens directly. startChat first requests an IM token when the contact has none. The list is
 * fetched on each resume while logged in, and load-more fetches again from the start with a larger
 * count instead of appending a page.
 */
package com.velvavex.agent.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatCustomerActivity;
import com.velvavex.agent.activity.ChatSearchActivity;
import com.velvavex.agent.adapter.ChatConsultAdapter;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.custom.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShareToChatFragment extends BaseFragment implements XListView.XListViewListener {
    private static final int PAGE_SIZE = 30;

    private View rootView;
    private XListView listView;
    private ChatConsultAdapter consultAdapter;
    private List<ChatConsultListEntity> consultList;


    /**
     * Null when the screen is used only to pick a chat; the dialog can describe product, banner
     * and study entities.
     */
    private Object shareEntity;

    //请求的条数，加载更多时递增
    private int pageSize = PAGE_SIZE;

    /**
     * A contact with a token opens at once. Otherwise the token request must return status 1
     * first; any other status shows the server's message, and a network failure shows nothing.
     */
    private void startChat(final ChatConsultListEntity entity) {
        if (TextUtils.isEmpty(entity.getImToken())) {
            AgentApi.requestImToken(entity.getUid(), new ResponseCallback<SimpleJsonEntity<String>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                    if (response != null && response.getStatus() == 1) {
                        ChatCustomerActivity.startWithChange(getActivity(), false, false, entity);
                    } else if (response != null) {
                        showToast(response.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                }
            });
        } else {
            ChatCustomerActivity.startWithChange(getActivity(), false, false, entity);
        }
    }

    private void initListView(){
        listView = (com.velvavex.agent.view.custom.XListView) rootView.findViewById(R.id.listview);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        // Only pull-up loading is used, which is why onRefresh is left empty.
        listView.setPullRefreshEnable(false);
        consultList = new ArrayList<ChatConsultListEntity>();
        consultAdapter = new ChatConsultAdapter(getActivity(), consultList, 1);
        listView.setAdapter(consultAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include header views, so they are shifted down: with one header,
                // position 0 is the header and is ignored, and position 1 maps to list index 0.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if (position + 1 <= headerCount) {
                        return;
                    }
                    position = position - headerCount;
                }
                ChatConsultListEntity item = consultList.get(position);
                if (shareEntity != null) {
                    // The share message is attached to the list item itself before the dialog
                    // opens.
                    item.setChatShareMsgEntity(new ChatShareMsgEntity(shareEntity));
                    showShareDialog(shareEntity, item);
                } else {
                    startChat(item);
                }
            }
        });
        rootView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the same share item, which may be null.
                ChatSearchActivity.start(getActivity(),shareEntity,1);
            }
        });
    }

    private void loadConsultList() {
        AgentApi.getShareMsgUserList(pageSize, "", new ResponseCallback<SimpleJsonEntity<List<ChatConsultListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatConsultListEntity>> response) {
                listView.stopLoadMore();
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    // Load-more is turned off only when a reply holds fewer items than were
                    // requested.
                    if(response.getList().size()<pageSize) {
                        listView.setPullLoadEnable(false);
                    }
                    // The reply replaces the whole list; for example, asking for 60 and getting 45
                    // back shows those 45 items and turns load-more off.
                    consultList = response.getList();
                    consultAdapter.updateData(consultList, 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                listView.stopLoadMore();
            }
        });
    }


    public static ShareToChatFragment newInstance(Serializable serializable) {
        ShareToChatFragment f = new ShareToChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareEntity",serializable);
        f.setArguments(bundle);
        return f;
    }

    private void showShareDialog(final Object entity, final ChatConsultListEntity chatConsultListEntity) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_layout, null);
        final Dialog alert = new Dialog(getActivity(), R.style.alertDialog);
        ImageView headImageView = (ImageView) contentView.findViewById(R.id.image_header);
        TextView nameView = (TextView) contentView.findViewById(R.id.name);
        TextView shareDescView = (TextView) contentView.findViewById(R.id.share_desc);
        ImageLoader.getInstance().displayImage(chatConsultListEntity.getImgUrl(), headImageView, ImageUtils.headDisplayOptions());
        nameView.setText(chatConsultListEntity.getName());
        // Any share item outside these three types leaves the description at its layout default.
        if (entity instanceof ProductDetailEntity) {
            shareDescView.setText(((ProductDetailEntity) entity).getName());
        } else if (entity instanceof StudyBannerEntity) {
            shareDescView.setText(((StudyBannerEntity) entity).getArticleTitle());
        } else if (entity instanceof StudyEntity) {
            shareDescView.setText(((StudyEntity) entity).getTitle());
        }
        contentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        contentView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed right after startChat returns, without waiting for a
                // token request it may have started.
                startChat(chatConsultListEntity);
                alert.dismiss();
            }
        });
        alert.setContentView(contentView);
        alert.show();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Load-more only grows the count once at least one contact has been loaded, so an empty
        // list never raises it.
        if (consultList != null && consultList.size() > 0) {
            pageSize = pageSize + PAGE_SIZE;
            loadConsultList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_to_chat_list, container, false);
        shareEntity = getArguments().getSerializable("shareEntity");
        initListView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageSize is not reset here, so a resume after load-more fetches again at the enlarged
        // count.
        if (LoginCache.getInstance().isLoggedIn()) {
            loadConsultList();
        }
    }
}
