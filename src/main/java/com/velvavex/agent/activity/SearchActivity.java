/*
 * Shows a disease search screen with a row of common-disease tags and a list of search results,
 * both filled from two requests started together in onCreate. The all-diseases reply is flattened
 * into one list, alless, and set on a new adapter. A typed keyword or a tapped tag runs search,
 * which keeps the diseases whose names contain the key and gives them to that adapter. Tapping a
 * result opens its detail screen and closes this one. The state is held in fields on the activity
 * and changed only in the UI callbacks.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.DiseasesAdapter;
import com.velvavex.agent.entity.DiseasesCommonEntity;
import com.velvavex.agent.entity.DiseasesContentEntity;
import com.velvavex.agent.entity.DiseasesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, XListView.XListViewListener {
    private EditText searchEditText;//搜索框
    private RelativeLayout emptyView;//无搜索结果
    private ImageView clearButton;//删除按键
    private WordWrapLayout tagLayout;
    /**
     * Last common-disease list from the server; stays null until that request succeeds.
     */
    private List<DiseasesCommonEntity> list;
    private List<DiseasesContentEntity> alless = new ArrayList<>();//所有疾病
    /**
     * Shared with fillTagLayout, which also clears it, so it may be emptied outside search.
     */
    private List<DiseasesContentEntity> s = new ArrayList<>();//搜索之后的疾病
    private List<TextView> tagViews = new ArrayList<>();
    private XListView resultListView;
    private TextView chang;
    /**
     * Null until loadAllDiseases succeeds; search only touches it when there are matches, and
     * matches need a loaded alless.
     */
    private DiseasesAdapter adapter;


    /**
     * Opens this screen with an empty Intent, so it takes no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        initTitleBar();
        initViews();
        initData();

        // Both requests run at the same time and may reply in either order; the tags and the
        // result list are filled on their own, so neither depends on the other.
        loadCommonDiseases();
        loadAllDiseases();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {

    }
    /**
     * 填充常见疾病
     *
     * @param layout
     * @param items
     */
    private void fillTagLayout(ViewGroup layout, List<DiseasesCommonEntity> items) {
        layout.removeAllViews();//每次刷新的时候 先清空所有的条目
        // The old tags are removed first, so a null list leaves the layout empty rather than
        // stale.
        if (items == null) {
            return;
        }
        tagViews.clear();
        s.clear();
        for (int i = 0; i < items.size(); i++) {//set里边标签
            View contentView = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_jibing_search, null);
            final TextView mcontent = (TextView) contentView.findViewById(R.id.tag_textview);
            mcontent.setText(items.get(i).getName());
            mcontent.setTag("");
            mcontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Searches with the tag's own text and leaves the search field as it is.
                    search(mcontent.getText().toString());
                }
            });
            tagViews.add(mcontent);
            layout.addView(contentView);
        }
    }
    private void loadAllDiseases() {
        // Only this request shows the loading dialog, and both callbacks dismiss it.
        showLoadingDialog();
        AgentApi.fetchDiseases(new ResponseCallback<SimpleJsonArkEntity<List<DiseasesEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseString, String errorAgent) {
                dismissLoadingDialog();
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<DiseasesEntity>> response) {
                // Anything other than code "0000" with a list is ignored.
                dismissLoadingDialog();
                if (response.getCode().equals("0000") && response.getList() != null) {
                    // Cleared before refilling, so a repeated load replaces the catalogue rather
                    // than appending to it.
                    alless.clear();
                    for (int i = 0; i < response.getList().size(); i++) {
                                // Flattens the per-category lists: two categories with 3 and 2
                                // diseases give alless 5 entries, in server order.
                                for (int x = 0; x < response.getList().get(i).getList().size(); x++) {//展开每个分类下的疾病
                                    DiseasesContentEntity disline = new DiseasesContentEntity();
                                    disline.setDescription(response.getList().get(i).getList().get(x).getDescription());
                                    disline.setId(response.getList().get(i).getList().get(x).getId());
                                    disline.setName(response.getList().get(i).getList().get(x).getName());
                                    // Type comes from the outer category, not the disease, so each
                                    // entry keeps which category it came from.
                                    disline.setType(response.getList().get(i).getType());
                                    alless.add(disline);
                                }
                            }

                    if (alless == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // A fresh adapter over alless replaces any earlier one, so earlier search
                        // results are dropped.
                        adapter = new DiseasesAdapter(SearchActivity.this, alless);
                        resultListView.setAdapter(adapter);
                        emptyView.setVisibility(View.GONE);
                    }
                }

            }
        });
    }
    private void loadCommonDiseases() {
        AgentApi.getCommonDiseases(new ResponseCallback<SimpleJsonArkEntity<List<DiseasesCommonEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseString, String errorAgent) {
                // No dialog was shown for this request, so there is nothing to dismiss.
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<DiseasesCommonEntity>> response) {
                if (response.getCode().equals("0000") && response.getList() != null) {
                    list = response.getList();

                    // The tags are rebuilt from this reply, and s is emptied as a side effect.
                    fillTagLayout(tagLayout, list);
                }
            }
        });
    }

    private void initTitleBar() {
        setTitleText("疾病选择");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        tagLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        chang = (TextView) findViewById(R.id.chang);
        emptyView = (RelativeLayout) findViewById(R.id.kong);
        searchEditText = (EditText) findViewById(R.id.et_text);
        clearButton = (ImageView) findViewById(R.id.delete_search);
        // This listener is replaced by the one set at the end of initViews, because a View keeps
        // only one click listener.
        clearButton.setOnClickListener(this);
        tagLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));//水平列表之间的距离
        tagLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));

        /*设置列表**/
        resultListView = (XListView)findViewById(R.id.article_listview);
        // Pull refresh and pull load are both off, and onRefresh and onLoadMore are left empty to
        // match.
        resultListView.setPullRefreshEnable(false);
        resultListView.setPullLoadEnable(false);
        resultListView.setXListViewListener(this);
        resultListView.setAutoLoadEnable(true);

        // Start state: the common tags and their label are shown, and the result list is hidden
        // until a search runs.
        chang.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.VISIBLE);
        resultListView.setVisibility(View.GONE);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list shows the search results under the list's header row; each tap closes
                // this screen after opening the details.
                DiseasesActivity.start(SearchActivity.this,((DiseasesContentEntity) adapterView.getItemAtPosition(i)).getId());
                finish();
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false and
                // gets its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchEditText.getText().toString();
                    // The empty check matters because String.contains("") is true, so an empty key
                    // would match every disease.
                    if (!TextUtils.isEmpty(key)) {//有关键字
                        search(key);
                        toggleKeyboard();
                    } else {
                        showToast("请输入搜索关键词");
                    }
                    // Returning true consumes the search action, also when only the toast is
                    // shown.
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // The clear button is shown only while the field has text, and this runs after
                // every edit, including setText("").
                if (key.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only empties the field; the visibility that search set for the tags and the
                // list stays as it was.
                searchEditText.setText("");
            }
        });
    }


    @Override
    public void onLoadMore () {

    }
    /**
     * 搜索疾病
     *
     * @param key 关键字
     */
    private void search(String key) {
        // Each search starts from an empty result, so results from one key never carry over to the
        // next.
        s.clear();
        for (int i = 0 ;i<alless.size(); i++){
            // A case-sensitive substring match on the name. With names "acute x", "x chronic" and
            // "y" and the key "x", s gets the first two.
            if (alless.get(i).getName().contains(key)){
                s.add(alless.get(i));
            }
        }
        // Both branches hide the tags and their label; the only difference is whether the empty
        // view or the result list is shown.
        if (s.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            resultListView.setVisibility(View.GONE);
            chang.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
            chang.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            // The adapter now holds a copy of s, not alless, until the next load replaces it. A
            // copy, since s is cleared again when the tags are rebuilt.
            adapter.setItems(new ArrayList<>(s));
        }
    }

    /**
     * Empty. This method is not the clear button's handler, since a later listener takes its
     * place.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Empty because pull refresh is turned off in initViews.
     */
    @Override
    public void onRefresh() {

    }
}
