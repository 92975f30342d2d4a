/*
 * Lists the logged-in user's favorite products and lets the user clear them all. Every onResume
 * reloads the list from ProductApi; fastjson parses the "data" array into FavorEntity objects that
 * go to FavorAdapter, and an empty or failed reply shows the no-data layout and hides the edit
 * button. Edit mode, toggled by the title's edit and cancel buttons, shows the bottom bar with the
 * clear button. Clearing queues one removeFavor call per favorite in a LongTaskQueue and reloads
 * the list once the queue completes. Tapping a row opens the detail screen chosen by the
 * favorite's product type.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.FavorAdapter;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.entity.FavorEntity;
import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.view.LoadDataView;
import com.velvavex.agent.view.StarProductItem;
import com.velvavex.agent.view.custom.ConfirmDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 保险收藏列表Activity
 * 
 */
public class ProductFavoriteActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "ProductFavoriteActivity";

	RelativeLayout bottomActionBar;
	private Button clearButton;
	/**
	 * Public, and every change is followed by notifyDataSetChanged so the list rows redraw.
	 */
	public boolean editMode;

	private ListView favorListView;
	FavorAdapter favorAdapter;
	LinearLayout noDataLayout;
	List<FavorEntity> favorites;
	LoadDataView loadingView;
	/**
	 * Set in onResume and cleared in onPause; list responses that arrive while paused are ignored.
	 */
	boolean resumed;
	private final Context context = this;
	/** 标题下的 "编辑" 和 "取消" */
	private View editButton, cancelButton;

	/**
	 * 启动收藏Activity
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, ProductFavoriteActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_favorite_activity);
		initViews();
		// initViews has already left edit mode; this call and the next line set the starting title
		// buttons.
		exitEditMode();
		editButton.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.resumed = true;
		// Reloading on each resume makes favorites removed from detail screens disappear on
		// return.
		loadFavorites();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.resumed = false;
	}

	/**
	 * 加载收藏列表
	 */
	private void loadFavorites() {
		// A logged-out user has no list to show, so the screen closes.
		if (!UserManager.getInstance().isLoggedIn()) {
			this.finish();
		} else {
			loadingView.show(); loadingView.startLoading();
			if(UserManager.getInstance().isLoggedIn()){
				ProductApi.getFavorList(UserManager.getInstance().getUser()
						.getUserId(), new ApiCallback() {
					@Override
					public void onSuccess(JSONObject json) {
						// A late reply after onPause returns here without touching the views or
						// the loading indicator.
						if (!resumed)
							return;
						JSONArray list = json.optJSONArray("data");
						if (list != null && list.length() > 0) {
							favorites = JSON.parseArray(list.toString(),
									FavorEntity.class);
							// Only a parsed, non-empty list reaches this early return; every other
							// case falls through to the empty state below.
							if (favorites != null) {
								favorAdapter.refresh(favorites);
								noDataLayout.setVisibility(View.GONE);
								favorListView.setVisibility(View.VISIBLE);
								editButton.setVisibility(View.VISIBLE);
								loadingView.hide();
								return;
							}
						}
						loadingView.stopLoading();
						// Edit mode is left when the list is empty, so the clear bar is not shown
						// with nothing to clear.
						if (editMode) {
							exitEditMode();
						}
						noDataLayout.setVisibility(View.VISIBLE);
						favorListView.setVisibility(View.GONE);
						editButton.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFail(Throwable e, String msg) {
						showToast("未能加载我的收藏");
						loadingView.stopLoading();
						if (editMode) {
							exitEditMode();
						}
						noDataLayout.setVisibility(View.VISIBLE);
						favorListView.setVisibility(View.GONE);
						editButton.setVisibility(View.GONE);
					}
				});
			} else {
				ProductFavoriteActivity.this.finish();
			}

		}
	}

	/**
	 * 实例化各控件
	 */
	private void initViews() {
		initTitleBar();
		noDataLayout = (LinearLayout) this.findViewById(R.id.ll_no_data);
		loadingView = (LoadDataView) this.findViewById(R.id.ldv_loading);
		bottomActionBar = (RelativeLayout) this
				.findViewById(R.id.rl_bottom_action);
		clearButton = (Button) this.findViewById(R.id.btn_clear);
		editButton = this.findViewById(R.id.btn_edit);
		cancelButton = this.findViewById(R.id.btn_cancel);
		editButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		this.favorListView = (ListView) this.findViewById(R.id.lv_favors);
		this.favorListView.setOnItemClickListener(this);
		favorAdapter = new FavorAdapter(context);
		favorListView.setAdapter(favorAdapter);
		exitEditMode();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		setTitleText("我的收藏");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			exitEditMode();
			editButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_edit:
			enterEditMode();
			editButton.setVisibility(View.GONE);
			break;
		case R.id.btn_clear: {
			// 清除全部收藏
			final ConfirmDialog dialog = new ConfirmDialog(context, "确认清空收藏列表？");
			dialog.prepare();
			dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// favorites stays null until a non-empty list has been parsed, so there is
					// nothing to delete.
					if (favorites == null) {
						dialog.dismiss();
						return;
					}
					showLoadingDialogWithMessage("正在清除");
					// The completion listener closes the progress dialog and reloads, and that
					// reload shows whatever favorites remain.
					LongTaskQueue ltq = new LongTaskQueue(
							new LongTaskQueue.OnLongTaskCompletedListener() {
								@Override
								public void onCompleted(LongTaskExecutor executor) {
									dismissLoadingDialog();
									loadFavorites();
								}
							});
					for (final FavorEntity favor : favorites) {
						ltq.enqueue(new ComputeLongTask() {
							@Override
							public void onExecute() {
								// Each task sends its removal with a null callback, so individual
								// results are not checked; the reload is the only feedback.
								ProductApi.removeFavor(
										UserManager.getInstance().getUser()
												.getUserId(), favor
												.getProductId(), 0, null);
							}
						});
					}
					ltq.execute();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 退出编辑模式
	 */
	private void exitEditMode() {
		// Needs the views from initViews, which is why initViews runs before any call here.
		editMode = false;
		bottomActionBar.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		favorAdapter.notifyDataSetChanged();
	}

	/**
	 * 进入编辑模式
	 */
	private void enterEditMode() {
		editMode = true;
		bottomActionBar.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		favorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Assumes FavorAdapter's rows are StarProductItem views that carry their FavorEntity.
		StarProductItem item = (StarProductItem) view;
		FavorEntity favor = item.getFavor();
		//是否是爆款,1为爆款
		switch (favor.getProductType()) {
			case 0:
				ProductDetailActivity.launch(this, favor.getProductId());
				break;
			case 1:
				Intent explosionIntent = new Intent(context, ExplosionDetailActivity.class);
				explosionIntent.putExtra("explosionDetailId", favor.getProductId());
				context.startActivity(explosionIntent);
				break;
			case 2:
				IndividualDetailActivity.start(this, favor.getProductId());
				break;
			default:
				break;
		}
	}

	/**
	 * 刷新列表
	 */
	public void refresh() {
		// A public entry to the same reload that onResume performs.
		this.loadFavorites();
	}

}
