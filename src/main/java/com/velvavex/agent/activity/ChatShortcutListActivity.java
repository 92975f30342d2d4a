/*
 * Shows the agent's quick-reply list in one of two modes, chosen by the "fromWhere" extra. In
 * select mode the user ticks entries, and the send button returns their joined text to the caller.
 * In manage mode an edit toggle reveals checkboxes so that selected entries can be deleted, and
 * tapping an entry while not editing opens it in ChatAddShortcutActivity. The list is fetched
 * again on every onResume, so returning from the add or edit screen redraws it. The shortcuts
 * list, the editing flag and the per-entity selected and showSelected flags are shared by the
 * title bar, row and button handlers, and each change is pushed to the adapter through
 * setShortcuts.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ShortcutAdapter;
import com.velvavex.agent.entity.ChatShortcutEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 快捷回复列表页面
 */
public class ChatShortcutListActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Value of the "fromWhere" extra for select mode; it is also the value used when the extra is
     * absent.
     */
    public static final int MODE_SELECT = 1;
    /**
     * Value of the "fromWhere" extra for manage mode, the only mode in which the title bar gets
     * the edit toggle.
     */
    public static final int MODE_MANAGE = 2;
    /**
     * Replaced wholesale by each successful load, and the adapter is handed this same list object
     * after every change.
     */
    private List<ChatShortcutEntity> shortcuts = new ArrayList<>();
    private ListView listView;
    private ShortcutAdapter adapter;
    private Button sendButton;
    private Button addButton, deleteButton, cancelSelectButton;
    private LinearLayout ll_edit;
    private View noEmptyLayout, emptyLayout;
    private int mode;  // 页面显示模式 1 选择模式  2 快捷回复模式
    /**
     * True while manage mode shows checkboxes; it switches row taps from opening the editor to
     * toggling selection.
     */
    private boolean editing = false;

    /**
     * Sends the comma-joined ids to the delete endpoint. On status 1 it shows the server message
     * and reloads the list; any other status, or a failure, leaves the screen unchanged.
     */
    private void deleteShortcuts(String id) {
        AgentApi.deleteQuickReplies(id, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1) {
                    showToast(response.getMessage());
                    loadShortcuts();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * Fetches the list and swaps the content area between the list view and the empty view. With
     * entries, the text button replaces the add icon in the title bar; with none, the add icon
     * comes back so a first entry can still be created.
     */
    private void loadShortcuts() {
        AgentApi.getQuickReplyList(new ResponseCallback<SimpleJsonEntity<List<ChatShortcutEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatShortcutEntity>> response) {
                // A null response, a null list or a status other than 1 is ignored, leaving the
                // previous entries on screen.
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    shortcuts = response.getList();
                    if (shortcuts.size() > 0) {
                        noEmptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        rightButton.setVisibility(View.GONE);
                        rightTextButton.setVisibility(View.VISIBLE);
                    } else {
                        noEmptyLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        rightTextButton.setVisibility(View.GONE);

                    }
                    // The adapter must be given the new list, because shortcuts now refers to a
                    // different object than the one passed to its constructor.
                    adapter.setShortcuts(shortcuts);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * The edit toggle is installed only in manage mode. The add icon is installed in both modes
     * but starts hidden until loadShortcuts finds the list empty.
     */
    private void initTitleBar() {
        setTitleText("快捷回复");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (mode == MODE_MANAGE) {
            setRightTextButton("编辑", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Leaving edit mode clears both selected and showSelected, so no stale ticks
                    // remain; entering it only reveals the checkboxes and keeps any existing
                    // selections.
                    if (mode == MODE_MANAGE) {
                        if (editing) {
                            editing = false;
                            for (int i = 0; i < shortcuts.size(); i++) {
                                ChatShortcutEntity entity = shortcuts.get(i);
                                entity.setSelected(false);
                                entity.setShowSelected(false);

                            }
                            rightTextButton.setText("编辑");
                            ll_edit.setVisibility(View.GONE);
                        } else {
                            editing = true;
                            for (int i = 0; i < shortcuts.size(); i++) {
                                shortcuts.get(i).setShowSelected(true);
                            }
                            rightTextButton.setText("完成");
                            ll_edit.setVisibility(View.VISIBLE);
                        }
                        adapter.setShortcuts(shortcuts);
                    }
                }
            });
            // Removes any drawables from the text button so that only its label shows.
            rightTextButton.setCompoundDrawables(null, null, null, null);
        }
        setRightButton(R.drawable.icon_add_shortcut, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rightTextButton.setText("编辑");
                ChatAddShortcutActivity.start(ChatShortcutListActivity.this, null);
            }
        });
        rightButton.setVisibility(View.GONE);
    }

    /**
     * Must run after initViews, because listView is only assigned there.
     */
    private void initAdapter() {
        adapter = new ShortcutAdapter(this, shortcuts, mode);
        listView.setAdapter(adapter);

    }

    /**
     * Wires the bottom buttons to onClick and sets their visibility by mode. Select mode shows
     * only the send button. Manage mode shows add and delete, while the edit bar stays hidden
     * until the edit toggle opens it.
     */
    private void initViews() {
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        cancelSelectButton = (Button) findViewById(R.id.btn_cancel_select);
        cancelSelectButton.setOnClickListener(this);

        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        noEmptyLayout = findViewById(R.id.ll_no_empty);
        emptyLayout = findViewById(R.id.ll_empty);
        if (mode == MODE_SELECT) {
            sendButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            ll_edit.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            ll_edit.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mode == MODE_SELECT) {
                    // The header count is subtracted so that the tap position indexes into
                    // shortcuts; with no header views it is the position itself.
                    ChatShortcutEntity entity = shortcuts.get(position - listView.getHeaderViewsCount());
                    if (entity.isSelected()) {
                        entity.setSelected(false);
                    } else {
                        entity.setSelected(true);
                    }
                    // Recolours the send button. The first selected entry found sets the indigo
                    // colour and stops the scan; reaching the last entry without a selection sets
                    // blue. With three entries and only the second selected, the loop breaks at
                    // index 1; with none selected it reaches index 2 and applies blue. An empty
                    // list never enters the loop.
                    for (int i = 0; i < shortcuts.size(); i++) {
                        ChatShortcutEntity entity1 = shortcuts.get(i);
                        if (entity1.isSelected()) {
                            sendButton.setBackgroundResource(R.color.ui_lib_common_indigo1);
                            break;
                        }
                        if (i == shortcuts.size() - 1) {
                            if (!entity1.isSelected()) {
                                sendButton.setBackgroundResource(R.color.bg_blue);
                            }
                        }
                    }
                    adapter.setShortcuts(shortcuts);
                } else if (mode == MODE_MANAGE) {
                    // While editing, a tap toggles the entry's selection for deletion; otherwise
                    // the tap opens that entry in the add and edit screen.
                    if (editing) {
                        ChatShortcutEntity entity = shortcuts.get(position);
                        if (entity.isSelected()) {
                            entity.setSelected(false);
                        } else {
                            entity.setSelected(true);
                        }
                        adapter.setShortcuts(shortcuts);
                    } else {
                        ChatShortcutEntity item = shortcuts.get(position);
                        ChatAddShortcutActivity.start(ChatShortcutListActivity.this, item);
                    }
                }
            }
        });
    }

    public static void start(Context context, int fromWhere) {
        Intent intent = new Intent(context, ChatShortcutListActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_list);
        // getExtras() must be non-null, which the start helper ensures. The mode is read before
        // the init methods because each of them branches on it.
        mode = getIntent().getExtras().getInt("fromWhere", 1);
        initTitleBar();
        initViews();
        initAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list after returning from
        // ChatAddShortcutActivity or any other screen.
        loadShortcuts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                rightTextButton.setText("编辑");
                ChatAddShortcutActivity.start(this, null);
                break;
            case R.id.btn_send:
                // Joins the content of every selected entry with "###" and strips the trailing
                // separator. For selected entries "Hi" and "Bye", the result is "Hi###Bye". With
                // nothing selected the string stays empty, and the page stays open without
                // returning anything.
                String contents = "";

                for (int i = 0; i < shortcuts.size(); i++) {
                    ChatShortcutEntity entity = shortcuts.get(i);
                    if (entity.isSelected()) {
                        contents = contents + entity.getContent() + "###";
                    }
                }
                if (TextUtils.isEmpty(contents)) {

                } else {
                    contents = contents.substring(0, contents.length() - 3);
                    Intent data = new Intent();
                    data.putExtra("content", contents);
                    // The joined text goes back to the caller under the "content" key, with
                    // RESULT_OK.
                    this.setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            case R.id.btn_delete:
                // Builds a comma-separated id list: ids 3 and 7 give "3,7,", which is trimmed to
                // "3,7". With nothing selected, a toast asks for a selection and edit mode stays
                // on.
                String shortcuts_id = "";
                for (ChatShortcutEntity shortcut : shortcuts) {
                    if (shortcut.isSelected()) {
                        shortcuts_id = shortcuts_id + shortcut.getId() + ",";
                    }
                }
                if (TextUtils.isEmpty(shortcuts_id)) {
                    showToast("请选择");
                    break;
                } else {
                    // Edit mode closes before the request is sent, so the edit bar is hidden
                    // whatever the delete outcome.
                    editing = false;
                    rightTextButton.setText("编辑");
                    ll_edit.setVisibility(View.GONE);
                }
                shortcuts_id = shortcuts_id.substring(0, shortcuts_id.length() - 1);
                deleteShortcuts(shortcuts_id);
                break;

            case R.id.btn_cancel_select:
                // Clears every entry's selected and showSelected flags. The add button and edit
                // bar visibility calls sit inside the loop, so with an empty list only the flag
                // and the label are reset.
                editing = false;
                rightTextButton.setText("编辑");
                for (ChatShortcutEntity shortcut : shortcuts) {
                    shortcut.setSelected(false);
                    shortcut.setShowSelected(false);
                    addButton.setVisibility(View.VISIBLE);
                    ll_edit.setVisibility(View.GONE);
                }
                adapter.setShortcuts(shortcuts);
        }

    }

}
