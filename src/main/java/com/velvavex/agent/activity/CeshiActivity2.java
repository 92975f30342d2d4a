/*
 * Shows two linked lists built from hard-coded sample data: ten type names on one side and twenty
 * disease items on the other. Tapping a type scrolls the item list to the first item of that type,
 * and scrolling the item list highlights the type of its topmost visible item. A header row
 * toggles a word-wrapping panel of fixed tag strings, rebuilt on each expand. onCreate must call
 * initViews before bindListeners, because the listeners read the lists and adapters that initViews
 * creates.
 */
package com.velvavex.agent.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病选择列表
 * 
 */
public class CeshiActivity2 extends BaseFragmentActivity {

    private ListView typeListView;
    private ListView testListView;
    private RelativeLayout allLayout;
    private RelativeLayout numLayout;
    private RelativeLayout wordLayout;
    private ImageView arrowImage;
    /**
     * Toggled by taps on numLayout; it decides whether the next tap opens and refills the tag
     * panel or hides it.
     */
    private int expandState = 0;// 0收起，1展开
    List<String> typeNames;
    List<GoodsInfo> diseaseItems;
    /** 标签布局 */
    private WordWrapLayout tagLayout;
    StringTypeAdapter typeAdapter;
    GoodsAdapter testAdapter;
    private List<String> selectedTagNames;
	/** 标签视图 */
	private List<TextView> tagViews = new ArrayList<TextView>();
	/** 标签文字 */
	private List<String> tagTexts = new ArrayList<String>();

	/**
	 * 填充标签布局
	 */
	private void fillTags(ViewGroup container, List<String> tagTexts) {
		// The container is always emptied, but tagViews is reset only when a non-null list is
		// given, so a null list leaves stale entries in tagViews.
		container.removeAllViews();
		if (tagTexts != null) {
			tagViews.clear();
			TextView tag = null;
			for (int i = 0; i < tagTexts.size(); i++) {
				View parentView = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_jibing, null);
				tag = (TextView) parentView.findViewById(R.id.tag_textview);
				tag.setText(tagTexts.get(i));
				// Each tag starts with an empty-string tag and a click listener that does nothing.
				tag.setTag("");
				tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				tagViews.add(tag);
				container.addView(parentView);
			}
		}
	}

	/**创建list */
    private List<GoodsInfo> createDiseaseItems() {
        // Items 0 to 5 get a type equal to the type name with the same index; items 6 to 19 share
        // one fixed type that matches no type name.
        List<GoodsInfo> diseaseItems = new ArrayList<GoodsInfo>();
        for (int i = 0; i < 20; i++) {
            GoodsInfo info = new GoodsInfo();
            info.name = "药物依赖和药物滥用" + i;
            if (i == 0) {
                info.type = "药物依赖和药物滥用0";
            } else if (i ==1) {
                info.type = "药物依赖和药物滥用1";
            }else if (i ==2) {
                info.type = "药物依赖和药物滥用2";
            } else if (i ==3) {
                info.type = "药物依赖和药物滥用3";
            }else if (i ==4) {
                info.type = "药物依赖和药物滥用4";
            } else if (i ==5) {
                info.type = "药物依赖和药物滥用5";
            }else{
                info.type = "wuwuuwuwuwu";
            }
            diseaseItems.add(info);
        }
        return diseaseItems;
    }
    
    private List<String> createTypeNames() {
        // Ten names; names 6 to 9 match no item, so tapping them leaves the item list where it is.
        List<String> typeNames = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            typeNames.add("药物依赖和药物滥用" + i);
        }
        return typeNames;
    }

    private void initTitleBar() {
        setTitleText("疾病选择");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CeshiActivity2.this.finish();
            }
        });
    }

    private void initViews() {
        typeListView = (ListView) findViewById(R.id.lvType);
        testListView = (ListView) findViewById(R.id.lvTest);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        numLayout = (RelativeLayout) findViewById(R.id.rl_num);
        wordLayout = (RelativeLayout) findViewById(R.id.rl_word);
        arrowImage = (ImageView) findViewById(R.id.jian);
        tagLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        tagLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));
        tagLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));

        typeNames = createTypeNames();
        typeAdapter = new StringTypeAdapter(typeNames, this);
        typeListView.setAdapter(typeAdapter);

        diseaseItems = createDiseaseItems();
        testAdapter = new GoodsAdapter(diseaseItems, this);
        testListView.setAdapter(testAdapter);
        arrowImage.setBackgroundResource(R.drawable.icon_xia);
        numLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (expandState == 0) {
                    wordLayout.setVisibility(View.VISIBLE);
                    arrowImage.setBackgroundResource(R.drawable.icon_shang);
                    expandState = 1;
                    // tagTexts is cleared before refilling, so expanding repeatedly does not
                    // duplicate tags; the five tag strings are fixed.
                    tagTexts.clear();
					selectedTagNames = new ArrayList<>();
					selectedTagNames.clear();
					selectedTagNames.add("疾病abcd");
					selectedTagNames.add("疾病555");
					selectedTagNames.add("元比较接近");
					selectedTagNames.add("静静地");
					selectedTagNames.add("闺女");
					for (int i = 0; i < selectedTagNames.size(); i++) {
						tagTexts.add(selectedTagNames.get(i));
					}
					fillTags(tagLayout, tagTexts);
                    
				}else if (expandState == 1) {
					wordLayout.setVisibility(View.GONE);
					arrowImage.setBackgroundResource(R.drawable.icon_xia);
					expandState = 0;
				}
				
			}
		});
    }

    private void bindListeners() {
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Finds the first item whose type equals the tapped name; tapping position 3 jumps
                // to item 3, and with no match the list does not move.
                String typeName = typeNames.get(position);
                for (int j = 0; j < diseaseItems.size(); j++) {
                    if (typeName.equals(diseaseItems.get(j).type)) {
                        testListView.setSelection(j);
                        break;
                    }
                }
 
            }
        });
 
        testListView.setOnScrollListener(new AbsListView.OnScrollListener() {
 
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
 
            }
 
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The highlighted type follows the topmost
                // visible item, e.g. position 7 highlights the shared fixed type.
                GoodsInfo info = diseaseItems.get(firstVisibleItem);
                String type = info.type;
                // For items 0 to 5 this highlights the type name with the same index.
                typeAdapter.setSelected(type);
               
            }
        });
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceshi2);
        // The title bar is set before the views, and the listeners are bound last.
        initTitleBar();
        initViews();
        bindListeners();
    }

}
