/*
 * Lets the agent pick an online colleague to transfer a chat to, and returns the choice to the
 * calling activity. loadCustomers fetches the grouped list and builds seven pages, one per group,
 * each holding name chips made by fillCustomers. It then attaches the pages to the ViewPager and
 * redraws the page dots. Tapping a chip records its id and name in shared selection fields and
 * highlights only that chip across all pages. The transfer button requires a selection and asks
 * for confirmation in a dialog; on confirmation the activity finishes with RESULT_OK, the chosen
 * id as "newCustomerId" and the trimmed remark as "data".
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatOnLineCustomerEntity;
import com.velvavex.agent.entity.ChatOnLineCustomerListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatOnLineCustomerActivity extends BaseFragmentActivity implements OnClickListener {
	/** TAG */
	protected static final String TAG = "ChatOnLineCustomerActivity";
	/** 分组数量 */
	private static final int GROUP_COUNT = 7;
	/** viewpager */
	private ViewPager viewPager;
	/** 所有page的容器 */
	private List<View> pages = new ArrayList<View>();
	/** 点的列表 */
	private ViewGroup dotLayout;
	/** 布点ImageView */
	private List<ImageView> dots = new ArrayList<ImageView>();
	/** 备注输入 */
	private EditText remarkInput;
	/**
	 * Shows the remark's current length out of 70.
	 */
	private TextView countText;
	/** 选中的 */
	private String selectedCustomerId;
	/**
	 * Used only to name the colleague in the confirmation dialog; set together with
	 * selectedCustomerId.
	 */
	private String selectedCustomerName;
	/**
	 * Chip currently highlighted, kept so that a chip on another page can be reset when a new one
	 * is picked.
	 */
	private TextView selectedView;

	/**
	 * Serves a fixed list of prebuilt page views; instantiateItem adds the view itself and returns
	 * it as the page key, so isViewFromObject is a plain identity check.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		//界面列表
		private List<View> views;
		public ViewPagerAdapter (List<View> views){
			this.views = views;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing by position mirrors the add in instantiateItem; the same view object is
			// added again when the page comes back.
			container.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position){
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Replaces the group's children with one chip per entry: 70 by 30 dp, single line, ellipsized
	 * at the end. A null list leaves the group empty. The color argument is used as each chip's
	 * right margin in pixels, and loadCustomers passes 0.
	 */
	private void fillCustomers(ViewGroup group, int color, List<ChatOnLineCustomerEntity> entity){
		group.removeAllViews();
		if (entity == null) {
			return;
		}
		// Holds this group's chips and is captured by every click listener, so a tap can reset its
		// siblings.
		final TextView[] textViews = new TextView[entity.size()];
		for (int i = 0; i < entity.size(); i++) {
			final ChatOnLineCustomerEntity item = entity.get(i);
			final TextView textView = new TextView(this);
			textViews[i] = textView;
			textView.setText(item.getUser_name());
			textView.setTextSize(12f);
			textView.setTextColor(getResources().getColor(R.color.bg_gray8));
			textView.setPadding(8, 3, 8, 3);
			textView.setEllipsize(TruncateAt.END);
			textView.setSingleLine(true);
			textView.setGravity(Gravity.CENTER);
			textView.setWidth(DisplayUtil.dp2px(ChatOnLineCustomerActivity.this, 70));
			textView.setHeight(DisplayUtil.dp2px(ChatOnLineCustomerActivity.this, 30));
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Resets every chip in this group and then highlights the tapped one, so at
					// most one chip per group is blue.
					for (int j = 0; j < textViews.length; j++) {
						textViews[j].setTextColor(getResources().getColor(R.color.bg_gray8));
						textViews[j].setBackgroundResource(R.drawable.bg_gray_customer);
					}
					textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
					textView.setBackgroundResource(R.drawable.bg_blue_customer);
					selectedCustomerId = item.getId();
					selectedCustomerName = item.getUser_name();
					// The previous selection may sit on another page, outside textViews; resetting
					// it here keeps a single highlight across all groups. Example: picking a nurse
					// after a doctor greys the doctor chip through this branch.
					if (selectedView != null && selectedView != v) {
						selectedView.setTextColor(getResources().getColor(R.color.bg_gray8));
						selectedView.setBackgroundResource(R.drawable.bg_gray_customer);
					}
					selectedView = (TextView) v;
				}
			});
			textView.setBackgroundResource(R.drawable.bg_gray_customer);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, color, 0);
			group.addView(textView, lp);
		}
	}
	
	private void loadCustomers() {
		AgentApi.getTransferCustomerList2(new ResponseCallback<SimpleJsonEntity<ChatOnLineCustomerListEntity>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatOnLineCustomerListEntity> entity) {
				if (entity == null || entity.getResult() == null || entity.getStatus() != 1) {
					return;
				}
				ChatOnLineCustomerListEntity list = entity.getResult();
				// The selection is cleared along with the pages because every chip is recreated
				// below; a bad response or a failure returns earlier and keeps the current pages
				// and selection.
				pages.clear();
				selectedCustomerId = null;
				selectedCustomerName = null;
				selectedView = null;
				for (int i = 0; i < GROUP_COUNT; i++) {
					LayoutInflater inflater = LayoutInflater.from(ChatOnLineCustomerActivity.this);
					View view = inflater.inflate(R.layout.online_customer_view, null);
					TextView groupName = (TextView) view.findViewById(R.id.tv_group_name);
					WordWrapLayout wwl = (WordWrapLayout) view.findViewById(R.id.wwl_on_line_customer);
					List<ChatOnLineCustomerEntity> contentList = null;
					// The page index fixes the group. Indexes 0 to 5 map to the six named groups,
					// and index 6, the only remaining case, takes the wechat list.
					if (i == 0) {
						groupName.setText("医生组");
						contentList = list.getDoctor();
					} else if (i == 1) {
						groupName.setText("护士组");
						contentList = list.getNurse();
					} else if (i == 2) {
						groupName.setText("顾问组");
						contentList = list.getAdviser();
					} else if (i == 3) {
						groupName.setText("导诊组");
						contentList = list.getGuide();
					} else if (i == 4) {
						groupName.setText("投保员组");
						contentList = list.getSales();
					} else if (i == 5) {
						groupName.setText("私人管家组");
						contentList = list.getCareCenter();
					} else {
						groupName.setText("公众号客服组");
						contentList = list.getWechat();
					}
					fillCustomers(wwl, 0, contentList);
					pages.add(view);
				}
				// A new adapter is set on each load so the pager shows the rebuilt pages; initDots
				// then resets the dots with the first one highlighted.
				viewPager.setAdapter(new ViewPagerAdapter(pages));
				initDots();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
				
			}
		});
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		setTitleText("当前在线客服");
		setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setRightTextButton("刷新", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadCustomers();
			}
		});
		// Clears any drawables on the right button so that only the refresh text shows.
		rightTextButton.setCompoundDrawables(null, null, null, null);
	}

	/** 初始化dot数据 */
	private void initDots(){
		// Clearing first keeps dots at exactly GROUP_COUNT entries when this runs again after each
		// load.
		dots.clear();
		dotLayout.removeAllViews();
		for (int i = 0; i < GROUP_COUNT; i++) {
			ImageView dotImage = new ImageView(this);
			// The dot size is converted from 10 dp, while leftMargin 10 below is in raw pixels.
			int px = DisplayUtil.dp2px(this, 10);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
			lp.leftMargin = 10;
			dotImage.setLayoutParams(lp);
			dots.add(dotImage);
			if (i == 0) {	//默认第一个选中
				dotImage.setBackgroundResource(R.drawable.icon_dot_focus);
			} else {
				dotImage.setBackgroundResource(R.drawable.icon_dot_normal);
			}
			dotLayout.addView(dotImage);
		}
	}
	
	/**
	 * 初始化视图
	 * */
	private void initView(){
		//获取要滑动的控件
		viewPager = (ViewPager) findViewById(R.id.on_line_customer_viewpager);
		//添加切换界面的事件监听器
		viewPager.setOnPageChangeListener(new PageChangeListener());
		findViewById(R.id.btn_through_connection).setOnClickListener(this);
		
		dotLayout = (ViewGroup) findViewById(R.id.viewGroup);
		
		remarkInput = (EditText) findViewById(R.id.et_add_content);
		remarkInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// For example, 25 characters displays "25/70"; the limit is only shown here.
				countText.setText(s.length() + "/70");
			}
		});
		countText = (TextView) findViewById(R.id.tv_count_total);
	}
	
	/** 页码监听 */
	public class PageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Resets all dots and then marks the selected page's dot; position stays in range
			// because pages and dots both hold GROUP_COUNT entries.
			for (int i = 0; i < GROUP_COUNT; i++) {
				dots.get(i).setBackgroundResource(R.drawable.icon_dot_normal);
			}
			dots.get(position).setBackgroundResource(R.drawable.icon_dot_focus);
		}
	}

	/** 启动一个Activity */
	public static void start(Context context){
		Intent it = new Intent(context,ChatOnLineCustomerActivity.class);
		context.startActivity(it);
	}
	
	private void showTransferDialog(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_through_connection, null);
		TextView nameView = (TextView) view.findViewById(R.id.tv_name);
		// Uses the name saved with the selected id when the chip was tapped.
		nameView.setText("确认转给" + selectedCustomerName + "?");
		TextView okView = (TextView) view.findViewById(R.id.tv_ok);
		TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
		final Dialog dialog = new Dialog(ChatOnLineCustomerActivity.this,R.style.alertDialog);
		dialog.setContentView(view);
		dialog.show();
		
		okView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String memo = remarkInput.getText().toString().trim();
				Intent it = new Intent();
				// The caller reads the chosen colleague from "newCustomerId" and the remark from
				// "data".
				it.putExtra("newCustomerId", selectedCustomerId);
				it.putExtra("data", memo);
				setResult(RESULT_OK, it);
				finish();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_through_connection:
			// isEmpty covers both no selection yet (null after a load) and an empty id.
			if (TextUtils.isEmpty(selectedCustomerId)) {
				showToast("请选择转接客服");
				return;
			}
			showTransferDialog();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_on_line_customer);
		initTitleBar();
		initView();
		// loadCustomers is asynchronous, so initDots here draws the dots before any pages arrive;
		// the load callback draws them again.
		loadCustomers();
		initDots();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
