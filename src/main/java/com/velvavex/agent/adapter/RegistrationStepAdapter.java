/*
 * Shows a six-step service-progress timeline in an ExpandableListView. Entry 0 of the data list
 * holds registration-wide flags and entries 1 to 6 hold one step each, so group g reads entry g+1
 * and always has one child. getGroupView styles each step header by comparing its position with
 * currentStep (done, active or not reached) and with the list's expanded state, and it recycles
 * header views through GroupHolder. getChildView builds a fresh, step-specific detail panel on
 * every call and wires its links to BrowserActivity pages, other activities, a consultation-time
 * API call or an evaluation dialog. setData is the only method here that replaces the list and
 * step, and it triggers a full rebind.
 */
package com.velvavex.agent.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.HealthInfoFamilyListActivity;
import com.velvavex.agent.activity.PolicyStewardActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.RegistrationRecordCustomizationDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.EvaluationDialog;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.WordWrapLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * 保险定制服务流程各步骤的可展开列表adapter
 */
public class RegistrationStepAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to inflate layouts and as the launch context for BrowserActivity, the other activities,
	 * toasts, Umeng events and the evaluation dialog.
	 */
	private Context context;
	/**
	 * Entry 0 carries registration-wide values (regType, reglevelrank, isUserConfirmInfo,
	 * regProcessStatus, regId), and entries 1 to 6 are the steps, so a full list has seven
	 * entries. The caller's list is held by reference, not copied.
	 */
	private List<RegistrationRecordCustomizationDetailEntity> dataList;
	private LayoutInflater inflater;
	/**
	 * Queried for isGroupExpanded while headers are bound, so backgrounds and arrows reflect the
	 * expansion state at the time of the latest bind.
	 */
	private ExpandableListView listView;
	/**
	 * Zero-based index of the active step, compared directly with group positions. For example, 2
	 * marks group 2 (titled "3.") as active, groups 0 and 1 as done, and groups 3 to 5 as not
	 * reached.
	 */
	private int currentStep;
	/**
	 * Fixed number of steps. It is exposed through getStepCount and used in the last header's
	 * rule, where STEP_COUNT - 2 equals 4.
	 */
	private static final int STEP_COUNT = 6;

	/**
	 * 
	 * @param context 上下文
	 * @param list 数据对象
	 * @param step 当前进度
	 * @param elv 所属的ExpandableListView
	 */
	public RegistrationStepAdapter(Context context,
			List<RegistrationRecordCustomizationDetailEntity> list, int step,
			ExpandableListView elv) {
		// Only stores references here. No views are built until the list asks the adapter for
		// them.
		this.context = context;
		this.dataList = list;
		this.listView = elv;
		this.currentStep = step;
		this.inflater = LayoutInflater.from(context);
	}

	// 把标签逐个添加到自动换行布局中，没有标签时隐藏布局
	private void addTags(WordWrapLayout tagLayout, int rightMargin,
			List<String> tags) {
		// Clearing first keeps repeated binds from stacking duplicate tags in the same layout.
		tagLayout.removeAllViews();
		// A null or empty list hides the whole layout instead of leaving an empty gap. Two tags,
		// for example, produce two chips, each followed by rightMargin of space.
		if (tags != null && tags.size() > 0) {
			tagLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < tags.size(); i++) {
				TextView tagView = new TextView(context);
				tagView.setText(tags.get(i));
				tagView.setTextSize(12f);
				tagView.setTextColor(context.getResources().getColor(
						R.color.ui_lib_common_indigo1));
				// setPadding takes raw pixels, while setTextSize(12f) is read as scaled pixels by
				// default.
				tagView.setPadding(16, 8, 16, 8);
				tagView.setGravity(Gravity.CENTER);
				tagView.setBackgroundResource(R.drawable.bg_cyan_shape1);
				tagView.setTag(0);
				LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Only a right margin is set, so rightMargin alone controls horizontal spacing.
				// The evaluation step passes 0.
				tagLayoutParams.setMargins(0, 0, rightMargin, 0);
				tagLayout.addView(tagView, tagLayoutParams);
			}
		} else {
			tagLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignores childPosition because each group has exactly one child. It returns the same step
	 * entity as getGroup, so group 0 yields entry 1.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataList.get(groupPosition + 1);
	}

	/**
	 * childPosition is always 0 here, because getChildrenCount returns 1.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds the expanded detail panel for one step by branching on groupPosition. Each branch
	 * inflates its own layout (step_list_item through step_list_item5) and ignores convertView, so
	 * every call creates a fresh tree. Views left untouched therefore keep their layout-default
	 * text and visibility rather than stale values. Group g reads step entry g+1, and several
	 * branches also read entry 0 through entity. A position outside 0 to 5 gets an unbound
	 * step_list_item.
	 */
	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// convertView是上一个显示的子项，如果没有上一个子项，就为null
		final RegistrationRecordCustomizationDetailEntity entity = dataList.get(0);
		View view = null;

		// Step 1 shows the appointment prompt, schedule and consultation times, and the price
		// breakdown, all read from entry 1.
		if (groupPosition == 0) {
			view = inflater.inflate(R.layout.step_list_item, null);
			final RegistrationRecordCustomizationDetailEntity stepEntity = dataList
					.get(1);
			TextView tvAppointmentTime = (TextView) view
					.findViewById(R.id.appointment_time);

			LinearLayout llstepitem1 = (LinearLayout) view
					.findViewById(R.id.ll_step_list_item_1);

			View llAppointmentTimeLayout = view
					.findViewById(R.id.appointment_time_layout);
			TextView tvYuYueTime1 = (TextView) view
					.findViewById(R.id.tv_hint1);
			TextView tvHint = (TextView) view
					.findViewById(R.id.tv_hint);
			final TextView tvYueTime = (TextView) view
					.findViewById(R.id.tv_yuyuetime);
			// Opens the H5 page for editing the consultation time. The URL comes from the final
			// stepEntity captured during this bind.
			tvYueTime.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tracked click logs a fixed Umeng event id before it navigates.
					MobclickAgent.onEvent(context,"click_InsCustomization_ServiceProcessPage_FirstComutAppointment");

					// 跳转到预约时间的h5。
					BrowserParamEntity entity = new BrowserParamEntity();
					entity.setUrl(stepEntity.getEditConsultationTimeUrl());
					entity.setOpenFastClose(true);
					BrowserActivity.start2(context, entity);

				}
			});

			// The appointment block appears for any regType other than 1. Inside it, a null or
			// empty yuyueTime shows the booking prompt with "预约沟通时间 >>", and otherwise the booked
			// time with "修改沟通时间 >>".
			if (entity != null && entity.getRegType() != 1) {
				llstepitem1.setVisibility(View.VISIBLE);
				tvHint.setVisibility(View.VISIBLE);

				if (stepEntity.getYuyueTime() == null
						|| stepEntity.getYuyueTime().equals("")) {

					tvYuYueTime1.setVisibility(View.GONE);
					tvHint.setText("请预约沟通时间，专家会在您预约的时间内与您联系。");
					tvYueTime.setText("预约沟通时间 >>");
				} else {

					// 显示预约沟通记录
					tvYuYueTime1.setVisibility(View.VISIBLE);
					tvHint.setText("电话沟通时间：" + stepEntity.getYuyueTime());
					tvYueTime.setText("修改沟通时间 >>");
				}

			} else {
				llstepitem1.setVisibility(View.GONE);
			}
			
			// 计划制定时间
			TextView tvTimeMakePlan = (TextView) view
					.findViewById(R.id.make_plan_time);
			tvTimeMakePlan.setText(stepEntity.getScheduleTime());

			TextView tvCommunucateTime = (TextView) view
					.findViewById(R.id.consultation_time);
			tvCommunucateTime.setText(stepEntity.getConsultationTime());

			TextView tvSuggestionCount = (TextView) view
					.findViewById(R.id.suggestion_count);
			View viewSuggestionCountLayout = view
					.findViewById(R.id.suggestion_count_layout);

			// Concatenation turns the count into text such as "3份".
			tvSuggestionCount.setText(stepEntity.getPolicyRecNum() + "份");

			TextView tvOriginalPhoneBill = (TextView) view
					.findViewById(R.id.original_price);
			// Prices get a ￥ prefix and are otherwise shown exactly as returned. A total of 199,
			// for example, reads "￥199", with no formatting or rounding here.
			tvOriginalPhoneBill.setText("￥" + stepEntity.getTotalPrice());

			// 隐藏原价
			View viewOriginalPhoneBillLayout = view
					.findViewById(R.id.original_price_layout);
			// Rank 5 hides the original price, coupon and actual payment rows, and every other
			// rank shows them. Each row is decided by its own identical check on entry 0.
			if (entity.getReglevelrank() == 5) {
				viewOriginalPhoneBillLayout.setVisibility(View.GONE);
			} else {
				viewOriginalPhoneBillLayout.setVisibility(View.VISIBLE);
			}
			TextView tvSuggestPrice = (TextView) view
					.findViewById(R.id.suggestion_price);
			View viewSuggestPriceLayout = view
					.findViewById(R.id.suggestion_price_layout);

			tvSuggestPrice.setText("￥" + stepEntity.getPolicyRecProposal());
			
			// regType为0且等级为3时才显示这两行
			if (entity != null && entity.getRegType() ==0 && entity.getReglevelrank() == 3) {
				// There is no else branch, so in every other case these two rows keep whatever
				// visibility step_list_item declares.
				viewSuggestionCountLayout.setVisibility(View.VISIBLE);
				viewSuggestPriceLayout.setVisibility(View.VISIBLE);
			}

			TextView tvCoupon = (TextView) view.findViewById(R.id.coupon_price);
			tvCoupon.setText("￥" + stepEntity.getCouponPrice());

			// 隐藏优惠券
			View viewCouponLayout = view.findViewById(R.id.coupon_price_layout);
			if (entity.getReglevelrank() == 5) {
				viewCouponLayout.setVisibility(View.GONE);
			} else {
				viewCouponLayout.setVisibility(View.VISIBLE);
			}

			TextView tvRealPayment = (TextView) view
					.findViewById(R.id.actual_payment);
			tvRealPayment.setText("￥" + stepEntity.getPrice());

			// 隐藏实际支付
			View viewRealPaymentLayout = view
					.findViewById(R.id.actual_payment_layout);
			if (entity.getReglevelrank() == 5) {
				viewRealPaymentLayout.setVisibility(View.GONE);
			} else {
				viewRealPaymentLayout.setVisibility(View.VISIBLE);
			}

			TextView tvRegTime = (TextView) view.findViewById(R.id.reg_time);
			tvRegTime.setText(stepEntity.getRegTime());

			TextView tvRegId = (TextView) view.findViewById(R.id.reg_id);
			tvRegId.setText(stepEntity.getRegId());
		} else if (groupPosition == 1) {
			// Step 2 shows the information-confirmation state and the role, loan, policy, budget,
			// health and lifestyle details. The details come from entry 2, while the status flags
			// and regId come from entry 0.
			final RegistrationRecordCustomizationDetailEntity recordCustomizationDetailEntity = dataList
					.get(2);
			view = inflater.inflate(R.layout.step_list_item1, null);

			TextView tvInfoConfirmClick = (TextView) view
					.findViewById(R.id.info_confirm_click);

			TextView tvFangDai = (TextView) view
					.findViewById(R.id.house_loan_info);
			TextView tvCheDai = (TextView) view.findViewById(R.id.car_loan_info);

			// 填写信息确认
			View viewNoInfoConfirmLayout = view
					.findViewById(R.id.no_info_confirm_layout);
			View viewInfoConfirmLayout = view
					.findViewById(R.id.info_confirm_layout);

			View viewInfoConfirmClickLayout = view
					.findViewById(R.id.info_confirm_click_layout);

			// 显示信息确认
			if (entity != null && entity.getIsUserConfirmInfo() == 1) {
				viewInfoConfirmLayout.setVisibility(View.VISIBLE);
				viewNoInfoConfirmLayout.setVisibility(View.GONE);

			} else {
				viewInfoConfirmLayout.setVisibility(View.GONE);
				viewNoInfoConfirmLayout.setVisibility(View.VISIBLE);
			}

			// This check runs after the isUserConfirmInfo check above and sets both layouts again
			// in each branch, so it alone decides the result. Only regProcessStatus 0 together
			// with isUserConfirmInfo 0 shows the confirm button and the no-info layout. For
			// example, isUserConfirmInfo 0 with regProcessStatus 1 ends with the info layout shown
			// and the button hidden.
			if (entity.getRegProcessStatus() == 0
					&& entity.getIsUserConfirmInfo() == 0) {
				// 显示去确认信息
				viewInfoConfirmClickLayout.setVisibility(View.VISIBLE);
				viewInfoConfirmLayout.setVisibility(View.GONE);
				viewNoInfoConfirmLayout.setVisibility(View.VISIBLE);

			} else {
				// 隐藏去确认信息
				viewInfoConfirmClickLayout.setVisibility(View.GONE);
				viewInfoConfirmLayout.setVisibility(View.VISIBLE);
				viewNoInfoConfirmLayout.setVisibility(View.GONE);
			}

			// 获取demmsg
			RegistrationRecordCustomizationDetailEntity.DemMsg demMsg = recordCustomizationDetailEntity
					.getDemMsg();

			// 点击去确认信息
			tvInfoConfirmClick
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							MobclickAgent.onEvent(context,"click_InsCustomization_ServiceProcessPage_InfoConfirm");

							// The confirm page URL is INFO_CONFIRM_URL with entry 0's registration
							// id appended directly.
							BrowserParamEntity paramEntity = new BrowserParamEntity();
							paramEntity.setUrl(AppConstants.INFO_CONFIRM_URL
									+ entity.getRegId());
							paramEntity.setTitle("信息确认");
							paramEntity.setOpenFastClose(true);
							BrowserActivity.start2(context, paramEntity);
						}
					});

			// Without demMsg, the role rows, the loan lines and the diagnosis link are left as
			// inflated.
			if (demMsg != null) {

				List<RegistrationRecordCustomizationDetailEntity.DemMsg.DemInfoMsg> demInfoMsgList = demMsg
						.getDemInfoMsgList();

				final TextView tvDiagnosisInfo = (TextView) view
						.findViewById(R.id.diagnosis_info_click);
				View llDiagnosiistClick = (View) view
						.findViewById(R.id.diagnosis_info_click_layout);

				llDiagnosiistClick.setVisibility(View.GONE);

				tvDiagnosisInfo
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								BrowserParamEntity entity = new BrowserParamEntity();
								entity.setUrl(AppConstants.AI_DIAGNOSIS_URL);
								entity.setTitle("人工智能诊断");
								entity.setOpenFastClose(true);
								BrowserActivity.start2(context,
										entity);
							}
						});

				LinearLayout roleInfoLin = (LinearLayout) view
						.findViewById(R.id.role_info_layout);
				// Clearing first leaves the layout with only the rows added below: one per
				// DemInfoMsg, each labelled with its role followed by a colon.
				roleInfoLin.removeAllViews();
				// 角色信息
				for (int i = 0; i < demInfoMsgList.size(); i++) {
					RegistrationRecordCustomizationDetailEntity.DemMsg.DemInfoMsg demInfoMsg = demInfoMsgList
							.get(i);
					View roleInfoRow = inflater
							.inflate(R.layout.role_info_layout, null);
					TextView tvRole = (TextView) roleInfoRow
							.findViewById(R.id.role);
					TextView tvRoleInfo = (TextView) roleInfoRow
							.findViewById(R.id.role_info);
					tvRole.setText(demInfoMsg.getRole() + ":");
					tvRoleInfo.setText(demInfoMsg.getRoleInfoStr());
					roleInfoLin.addView(roleInfoRow);
				}
				// 房贷的信息
				if (!demInfoMsgList.isEmpty()) {
					// Loan details come from the first role entry only, and a null value is shown
					// as empty text.
					tvFangDai.setText(demInfoMsgList.get(0).getFangdai() == null ? ""
							: demInfoMsgList.get(0).getFangdai());
					tvCheDai.setText(demInfoMsgList.get(0).getChedai() == null ? ""
							: demInfoMsgList.get(0).getChedai());
				}
			}
			// 保单信息
			TextView tvInfoUploadClick = (TextView) view
					.findViewById(R.id.upload_policy_info_click);

			View viewInfoUploadClickLayout = view
					.findViewById(R.id.upload_policy_info_click_layout);

			TextView tvInfoUploadCount = (TextView) view
					.findViewById(R.id.upload_policy_info_count);

			RegistrationRecordCustomizationDetailEntity.PolicyMsg policyMsg = recordCustomizationDetailEntity
					.getPolicyMsg();

			// A present policyMsg shows the uploaded count, such as "已上传2份保单", and hides the
			// upload button. Without it, the button layout keeps its layout-default visibility.
			if (policyMsg != null) {
				tvInfoUploadCount.setText("已上传" + policyMsg.getPolicyNum()
						+ "份保单");
				
				viewInfoUploadClickLayout.setVisibility(View.GONE);
			}

			tvInfoUploadClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the policy manager with the fixed type 1.
					PolicyStewardActivity.startWithType(context,1);
				}
			});

			// 详情查看
			TextView tvMoreInfo = (TextView) view
					.findViewById(R.id.more_info);
			// Logs the same event and opens the same confirm page as the confirm button above.
			tvMoreInfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context,"click_InsCustomization_ServiceProcessPage_InfoConfirm");

					BrowserParamEntity paramEntity = new BrowserParamEntity();
					paramEntity.setUrl(AppConstants.INFO_CONFIRM_URL
							+ entity.getRegId());
					paramEntity.setTitle("信息确认");
					paramEntity.setOpenFastClose(true);
					BrowserActivity.start2(context, paramEntity);
				}
			});

			// 疾病信息点击查看
			TextView tvDiseaseInfoClick = (TextView) view
					.findViewById(R.id.disease_info_click);
			tvDiseaseInfoClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the family health list for entry 0's registration id with target 1.
					HealthInfoFamilyListActivity.startWithRegIdAndTarget(context,
							entity.getRegId(), 1);
				}
			});

			// 团队角色疾病信息
			View diseaseInfoClickLayout = view
					.findViewById(R.id.disease_info_click_layout);
			TextView tvBudgetInfo = (TextView) view
					.findViewById(R.id.budget_info);
			TextView tvThought = (TextView) view.findViewById(R.id.thought);
			LinearLayout roleDiseaseLin = (LinearLayout) view
					.findViewById(R.id.role_disease_info_layout);
			roleDiseaseLin.removeAllViews();
			RegistrationRecordCustomizationDetailEntity.BudgetAndIdea budgetAndIdea = recordCustomizationDetailEntity
					.getBudgetAndIdea();
			// When budgetAndIdea is null, the budget and idea text stay at their layout defaults.
			if (budgetAndIdea != null) {
				tvBudgetInfo.setText(budgetAndIdea.getBudget());
				tvThought.setText(budgetAndIdea.getIdea());
			}
			RegistrationRecordCustomizationDetailEntity.HealthMsg healthMsg = recordCustomizationDetailEntity
					.getHealthMsg();

			// A present healthMsg hides the disease-info link and adds one row per non-null role
			// entry. Null entries are skipped, so three entries with one null yield two rows.
			if (healthMsg != null) {
				// 显示团队角色疾病信息
				diseaseInfoClickLayout.setVisibility(View.GONE);
				List<RegistrationRecordCustomizationDetailEntity.HealthMsg.RoleHealthMsgEntity> roleHealthMsgEntityList = healthMsg
						.getHealthMsg();
				if (roleHealthMsgEntityList != null) {
					for (int i = 0; i < roleHealthMsgEntityList.size(); i++) {
						RegistrationRecordCustomizationDetailEntity.HealthMsg.RoleHealthMsgEntity roleHealthMsgEntity = roleHealthMsgEntityList
								.get(i);
						if (roleHealthMsgEntity != null) {
							View roleDiseaseRow = inflater.inflate(
									R.layout.role_disease_info, null);
							TextView tvRole = (TextView) roleDiseaseRow
									.findViewById(R.id.role);
							TextView tvRoleDiseaseInfo = (TextView) roleDiseaseRow
									.findViewById(R.id.role_disease_info);
							tvRole.setText(roleHealthMsgEntity.getRole() + ":");
							tvRoleDiseaseInfo.setText(roleHealthMsgEntity
									.getHealthStr());
							roleDiseaseLin.addView(roleDiseaseRow);
						}
					}

				}
			}
			// 角色身体信息

			RegistrationRecordCustomizationDetailEntity.OtherInfoMsg otherInfoMsg = recordCustomizationDetailEntity
					.getOtherInfoMsg();

			// Each of the four lists below (height and weight, job, smoking, drinking) becomes one
			// row per string, with the role label hidden so only the string shows. The lists are
			// iterated without null checks, so otherInfoMsg must supply all four.
			if (otherInfoMsg != null) {
				// 身高体重
				LinearLayout bodyLyoutBmi = (LinearLayout) view
						.findViewById(R.id.body_layout);
				List<String> heightwithweight = otherInfoMsg
						.getHeightAndWeightByRole();
				for (int i = 0; i < heightwithweight.size(); i++) {
					String heightwithweigh = heightwithweight.get(i);
					View inflateBmi = inflater.inflate(R.layout.role_body_info, null);
					TextView tvRole = (TextView) inflateBmi
							.findViewById(R.id.role);
					TextView tvbody = (TextView) inflateBmi
							.findViewById(R.id.body_info);
					tvRole.setVisibility(View.GONE);
					tvbody.setText(heightwithweigh);
					bodyLyoutBmi.addView(inflateBmi);
				}

				// 职业类
				LinearLayout roleOccupationLin = (LinearLayout) view
						.findViewById(R.id.occupation_layout);
				List<String> job = otherInfoMsg.getJobByRole();
				for (int i = 0; i < job.size(); i++) {
					String jobInfo = job.get(i);
					View inflateJobInfo = inflater.inflate(
							R.layout.role_occupation_info, null);
					TextView tvRole = (TextView) inflateJobInfo
							.findViewById(R.id.role);
					tvRole.setVisibility(View.GONE);
					TextView tvRoleOccupationInfo = (TextView) inflateJobInfo
							.findViewById(R.id.occupation_info);
					tvRoleOccupationInfo.setText(jobInfo);
					roleOccupationLin.addView(inflateJobInfo);
				}

				// 是否吸烟
				LinearLayout roleSmokingStatusLin = (LinearLayout) view
						.findViewById(R.id.smoking_status_layout);
				List<String> smokingStatusByRole = otherInfoMsg
						.getSmokeStatusByRole();
				for (int i = 0; i < smokingStatusByRole.size(); i++) {
					String smoking = smokingStatusByRole.get(i);
					View inflateSmokingStatus = inflater.inflate(
							R.layout.role_smoking_status_info, null);
					TextView tvRole = (TextView) inflateSmokingStatus
							.findViewById(R.id.role);
					tvRole.setVisibility(View.GONE);
					TextView tvRoleSmokeStatusInfo = (TextView) inflateSmokingStatus
							.findViewById(R.id.smoking_status_info);
					tvRoleSmokeStatusInfo.setText(smoking);
					roleSmokingStatusLin.addView(inflateSmokingStatus);
				}

				// 是否饮酒
				LinearLayout roleDrinkStatusLin = (LinearLayout) view
						.findViewById(R.id.drink_status_layout);
				List<String> drinkStatusList = otherInfoMsg
						.getdrinkStatusByRole();
				for (int i = 0; i < drinkStatusList.size(); i++) {
					String drink = drinkStatusList.get(i);
					View inflateRoleDrinkStatus = inflater.inflate(
							R.layout.role_drink_status_info, null);
					TextView tvRole = (TextView) inflateRoleDrinkStatus
							.findViewById(R.id.role);
					tvRole.setVisibility(View.GONE);
					TextView tvRoleDrinkStatusInfo = (TextView) inflateRoleDrinkStatus
							.findViewById(R.id.drink_status_info);
					tvRoleDrinkStatusInfo.setText(drink);
					roleDrinkStatusLin.addView(inflateRoleDrinkStatus);
				}
			}

		} else if (groupPosition == 2) {
			// Step 3 shows the first-communication content and the phone consultation time, read
			// from entry 3.
			view = inflater.inflate(R.layout.step_list_item2, null);

			TextView tvInitialCommunication = (TextView) view
					.findViewById(R.id.initial_communication);
			TextView tvPhoneCommunication = (TextView) view
					.findViewById(R.id.phone_communication_time);
			TextView tvChangeCommunicationTime = (TextView) view
					.findViewById(R.id.change_communication_time);
			View viewHintLayout = view
					.findViewById(R.id.hint_layout);

			TextView tvEditHint = (TextView) view
					.findViewById(R.id.edit_hint_textview);

			final RegistrationRecordCustomizationDetailEntity stepEntity2 = dataList
					.get(3);

			tvInitialCommunication.setText(stepEntity2.getContent());

			// VIP entries show the customer's booked date string, hide the change link and show a
			// fixed note, so editing is never offered here.
			if (stepEntity2.getIsVIP() == 1) {

				tvPhoneCommunication.setText("电话沟通时间："
						+ stepEntity2.getCustomYuYueDateStr());
				tvChangeCommunicationTime.setVisibility(View.GONE);
				tvEditHint.setVisibility(View.VISIBLE);
				tvEditHint.setText("（具体电话沟通时间以专家实际联系为准）");
				viewHintLayout.setVisibility(View.VISIBLE);
			} else {
				tvPhoneCommunication.setText("电话沟通时间："
						+ stepEntity2.getConsultationTime());

				// For non-VIP entries, the link label depends on consultationTime. Empty shows
				// "预约沟通时间>>" and hides the hint; otherwise it shows "修改沟通时间>>" with the hint
				// visible.
				if (TextUtils.isEmpty(stepEntity2.getConsultationTime())) {
					viewHintLayout.setVisibility(View.GONE);
					tvChangeCommunicationTime.setText("预约沟通时间>>");

				} else {

					// 修改时间
					tvChangeCommunicationTime.setText("修改沟通时间>>");
					viewHintLayout.setVisibility(View.VISIBLE);
				}

				// 如果当前是用沟通或者以后的状态，修改时间去掉
				if (currentStep > 2) {
					// With currentStep 3 or higher the link is hidden; at 0 to 2 it stays visible.
					tvChangeCommunicationTime.setVisibility(View.GONE);
				} else {
					tvChangeCommunicationTime.setVisibility(View.VISIBLE);
				}

				tvEditHint.setVisibility(View.VISIBLE);
				tvEditHint.setText("（预约时间前一小时内不可修改）");

			}

			tvChangeCommunicationTime
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
								// The branch is chosen by consultationDayAndTime, a different
								// field from the consultationTime that chose the label. If it is
								// empty, the edit page opens directly. Otherwise
								// updateConsultationTime is called with that value, and the page
								// opens only once the call succeeds.
								if(TextUtils.isEmpty(stepEntity2.getConsultationDayAndTime())){
								MobclickAgent.onEvent(context,"click_InsCustomization_ServiceProcessPage_FirstComutAppointment");

								BrowserParamEntity paramEntity = new BrowserParamEntity();
								paramEntity.setUrl(stepEntity2.getEditConsultationTimeUrl());
								paramEntity.setOpenFastClose(true);
								BrowserActivity.start2(context, paramEntity);
							}else{
								MobclickAgent.onEvent(context,"click_InsCustomization_ServiceProcessPage_FirstComutMotify");

								AgentApi.updateConsultationTime(stepEntity2.getConsultationDayAndTime(),new ResponseCallback<SimpleJsonEntity<String>>() {

									@Override
									public void onSuccess(
											int statusCode,
											Header[] headers,
											SimpleJsonEntity<String> response) {
										// Only status 1 counts as success. Any other status toasts
										// the server message, a null response returns silently,
										// and onFailure does nothing, so the edit page stays
										// closed in all three cases.
										if(response==null || response.getStatus()!=1){
											if (response != null) {
												Toast.makeText(context, response.getMessage(),
														Toast.LENGTH_SHORT)
														.show();
											}
											return;
										}
										BrowserParamEntity paramEntity = new BrowserParamEntity();
										paramEntity.setUrl(stepEntity2.getEditConsultationTimeUrl());
										paramEntity.setOpenFastClose(true);
										BrowserActivity.start2(context, paramEntity);
									}

									@Override
									public void onFailure(
											int statusCode,
											Header[] headers,
											Throwable throwable,
											String responseString) {
									}
								});
							}

						}
					});

		} else if (groupPosition == 3) {
			// Step 4 shows two server-supplied hint lines from entry 4, with no conditions or
			// links.
			view = inflater.inflate(R.layout.step_list_item3, null);

			final RegistrationRecordCustomizationDetailEntity stepEntity = dataList
					.get(4);

			TextView hint1tv = (TextView) view.findViewById(R.id.hint_text1);
			TextView hint2tv = (TextView) view.findViewById(R.id.hint_text2);

			hint1tv.setText(stepEntity.getContent1());
			hint2tv.setText(stepEntity.getContent2());

		} else if (groupPosition == 4) {

			// Step 5 shows plan review, completeness progress and phone-consultation controls,
			// read from entry 5.
			final RegistrationRecordCustomizationDetailEntity stepEntity = dataList
					.get(5);
			view = inflater.inflate(R.layout.step_list_item4, null);

			TextView tvProgressTitle = (TextView) view
					.findViewById(R.id.safeguard_completeness);

			ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar);
			TextView tvCheckPlayClick = (TextView) view
					.findViewById(R.id.check_play_click);

			tvCheckPlayClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					MobclickAgent.onEvent(context,"click_InsCustomization_ServiceProcessPage_ProgramCheck");

					
					BrowserParamEntity paramEntity = new BrowserParamEntity();
					// Opens the plan page at this step's diagnosticUrl.
					paramEntity.setUrl(stepEntity.getDiagnosticUrl());
					paramEntity.setOpenFastClose(true);
					BrowserActivity.start2(context, paramEntity);
				}
			});

			TextView tv1 = (TextView) view.findViewById(R.id.hint_text1);
			TextView tv2 = (TextView) view.findViewById(R.id.hint_text2);

			// 修改咨询时间
			TextView tvTempChangeTeleConsultantTime = (TextView) view
					.findViewById(R.id.change_tele_consultant_time_click);
			View vChangeTeleConsultantTime = view
					.findViewById(R.id.change_tele_consultant_time_click_layout);

			// VIP entries never show the change layout. Their two hint lines appear only when
			// consultationTime is set.
			if (stepEntity.getIsVIP() == 1) {

				if (TextUtils.isEmpty(stepEntity.getConsultationTime())) {
					tv1.setVisibility(View.GONE);
					tv2.setVisibility(View.GONE);
				} else {
					tv1.setVisibility(View.VISIBLE);
					tv1.setText("电话沟通时间：" + stepEntity.getConsultationTime());
					tv2.setVisibility(View.VISIBLE);
					tv2.setText("(经纪人会在该时间段给您打电话详细解析方案）");
				}

				vChangeTeleConsultantTime.setVisibility(View.GONE);

			} else {
				// Non-VIP entries always show the change layout, and its label and hints switch on
				// whether consultationTime is empty.
				if (TextUtils.isEmpty(stepEntity.getConsultationTime())) {
					tv1.setText("您可以通过在线咨询向您的经纪人了解方案详情，如需经纪人电话讲解，您可以预约电话沟通时间。");
					tvTempChangeTeleConsultantTime.setText("预约沟通时间>>");
					tv2.setVisibility(View.GONE);

				} else {
					tv1.setText("电话沟通时间：" + stepEntity.getConsultationTime());
					tvTempChangeTeleConsultantTime.setText("修改沟通时间>>");
					tv2.setVisibility(View.VISIBLE);
					tv2.setText("（经纪人会在该时间段给您打电话详细解释方案。预约时间前一个小时内不可修改时间）");
				}

				vChangeTeleConsultantTime.setVisibility(View.VISIBLE);

			}

			// 点击修改时间

			tvTempChangeTeleConsultantTime
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Same flow as step 3's link: consultationDayAndTime picks direct
							// navigation or a server update first, and the edit page opens after
							// the update only on status 1.
							if(TextUtils.isEmpty(stepEntity.getConsultationDayAndTime())){
							
								MobclickAgent.onEvent(context,"click_InsCustomization_ServiceProcessPage_ProgramComutAppointment");

							
							
							BrowserParamEntity paramEntity = new BrowserParamEntity();
							paramEntity.setUrl(stepEntity.getEditConsultationTimeUrl());
							paramEntity.setOpenFastClose(true);
							BrowserActivity.start2(context, paramEntity);
						}else{
							
							MobclickAgent.onEvent(context,"click_InsCustomization_ServiceProcessPage_ProgramComutMotify");

							
							AgentApi.updateConsultationTime(stepEntity.getConsultationDayAndTime(), new ResponseCallback<SimpleJsonEntity<String>>() {
								
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										SimpleJsonEntity<String> response) {
									if(response==null || response.getStatus()!=1){
										if (response != null) {
											Toast.makeText(context, response.getMessage(),
													Toast.LENGTH_SHORT)
													.show();
										}
										return;
									}
									BrowserParamEntity paramEntity = new BrowserParamEntity();
									paramEntity.setUrl(stepEntity.getEditConsultationTimeUrl());
									paramEntity.setOpenFastClose(true);
									BrowserActivity.start2(context, paramEntity);
								}
								
								@Override
								public void onFailure(int statusCode, Header[] headers, Throwable throwable,
										String responseString) {
									
								}
							});
						}

						}
					});

			// finishNum feeds both the bar and the label unchanged. A value of 60, for example,
			// sets progress 60 and shows "保障完成度：60%". The bar's maximum comes from the layout.
			int mpregressVal = stepEntity.getFinishNum();
			progressBar.setProgress(mpregressVal);
			tvProgressTitle.setText("保障完成度：" + mpregressVal + "%");

		} else if (groupPosition == 5) {
			// Step 6 shows the service rating, either the evaluate button or the submitted
			// evaluation, and the same progress display, all read from entry 6.
			final RegistrationRecordCustomizationDetailEntity stepEntity = dataList
					.get(6);
			view = inflater.inflate(R.layout.step_list_item5, null);

			RatingBarView ratingbarview = (RatingBarView) view
					.findViewById(R.id.ratingbarview);
			ratingbarview.setNormalDrawable(context.getResources().getDrawable(
					R.drawable.icons_star_grey));
			ratingbarview.setSelectedDrawable(context.getResources().getDrawable(
					R.drawable.icons_star));

			// Five stars at size 100, not clickable, so the bar only displays the stored score.
			ratingbarview.setStarCount(5);
			ratingbarview.setStarSize(100f);
			ratingbarview.setClickable(false);
			String serviceScore = stepEntity.getServiceScore();

			// The score string must parse as an int. For example, "4" sets rating 4, an empty
			// score leaves the bar unrated, and other text makes Integer.parseInt throw
			// NumberFormatException.
			if (!TextUtils.isEmpty(serviceScore))
				ratingbarview.setRating(Integer.parseInt(serviceScore), false);

			TextView tvProgressTitle = (TextView) view
					.findViewById(R.id.safeguard_completeness);

			ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar);
			TextView tvCheckPlayClick = (TextView) view
					.findViewById(R.id.ckeck_play_click);
			tvCheckPlayClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BrowserParamEntity paramEntity = new BrowserParamEntity();
					paramEntity.setUrl(stepEntity.getDiagnosticUrl());
					paramEntity.setOpenFastClose(true);
					BrowserActivity.start2(context, paramEntity);
				}
			});
			// 去评价
			View viewNoEvaluateLayout = view
					.findViewById(R.id.no_evaluation_layout);
			// 已评论
			View viewEvaluateLayout = view
					.findViewById(R.id.evaluation_layout);

			WordWrapLayout tagLayout = (WordWrapLayout) view
					.findViewById(R.id.wwl_evaluate);

			TextView tvHintText = (TextView) view
					.findViewById(R.id.hint_text);

			TextView tvTempEvaluationClick = (TextView) view
					.findViewById(R.id.evaluation_click);
			
			tvTempEvaluationClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					MobclickAgent.onEvent(context,"click_InsCustomization_ServiceProcessPage_ServiceEvaluation");
					
					// The dialog receives entry 0, the registration-wide entity, not this step's
					// entry 6.
					final RegistrationRecordCustomizationDetailEntity entity = dataList.get(0);

					Dialog dialog = new EvaluationDialog(context, entity);
					dialog.show();
					
					dialog.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialogInterface) {


						}
					});
				}
			});

			// An empty serviceScore shows the evaluate button. Otherwise the submitted tags are
			// added with no right margin and the extra evaluation text is shown.
			if (TextUtils.isEmpty(stepEntity.getServiceScore())) {
				viewNoEvaluateLayout.setVisibility(View.VISIBLE);
				viewEvaluateLayout.setVisibility(View.GONE);
			} else {
				viewEvaluateLayout.setVisibility(View.VISIBLE);
				viewNoEvaluateLayout.setVisibility(View.GONE);
				List<String> serviceTagList = stepEntity.getServiceTag();
				addTags(tagLayout, 0, serviceTagList);
				tvHintText.setText(stepEntity.getMoreServiceEval());
			}

			int mpregressVal = stepEntity.getFinishNum();
			progressBar.setProgress(mpregressVal);
			tvProgressTitle.setText("保障完成度：" + mpregressVal + "%");
		} else {
			// Positions outside 0 to 5 get the step-1 layout with nothing bound.
			view = inflater.inflate(R.layout.step_list_item, null);
		}

		return view;
	}

	/**
	 * Returning 1 is why getChild and getChildId can ignore childPosition.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// 一级列表下的子条目
		return 1;
	}

	/**
	 * Skips the registration entry at index 0, so group 0 maps to entry 1.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition + 1);
	}

	/**
	 * One group per step entry. A seven-entry list gives six groups, matching STEP_COUNT, and a
	 * list holding only entry 0 gives none.
	 */
	@Override
	public int getGroupCount() {
		return dataList.size() - 1;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	/**
	 * Binds a step header: its title prefixed with a 1-based number, its step time, and a
	 * background and arrow chosen by where the group sits relative to currentStep and whether it
	 * is expanded. Unlike child views, headers are recycled through GroupHolder, so each branch
	 * resets the title, time, background and arrow visibility instead of relying on inflated
	 * defaults.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupHolder holder = null;

		// A header is inflated only when there is no view to recycle. Its subviews are looked up
		// once and cached in the view's tag.
		if (convertView == null) {
			holder = new GroupHolder();

			convertView = inflater.inflate(R.layout.header_item, null);

			holder.title = (TextView) convertView
					.findViewById(R.id.reg_info_text);
			holder.container = convertView.findViewById(R.id.ll_node1);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.image_arrow_to_right);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time1);

			convertView.setTag(holder);
		} else {

			holder = (GroupHolder) convertView.getTag();
		}

		// Group 0 uses its own drawables (cyan1, gray1, unclike1) but the same active, done and
		// unreached rules as updateGroupStyle.
		if (groupPosition == 0) {
			RegistrationRecordCustomizationDetailEntity stepEntity1 = dataList.get(1);

			holder.time.setText(stepEntity1.getStepTime());
			holder.title.setText("1." + stepEntity1.getTitle());

			if (currentStep == groupPosition) {
				holder.arrow.setVisibility(View.VISIBLE);
				if (listView.isGroupExpanded(groupPosition)) {
					holder.container
							.setBackgroundResource(R.drawable.reg_unfold_cyan1);
					holder.arrow
							.setBackgroundResource(R.drawable.icons_expansion);
				} else {
					holder.container
							.setBackgroundResource(R.drawable.reg_close_cyan1);
					holder.arrow.setBackgroundResource(R.drawable.icons_into);
				}
			} else if (currentStep > groupPosition) {
				holder.arrow.setVisibility(View.VISIBLE);

				if (listView.isGroupExpanded(groupPosition)) {
					holder.container
							.setBackgroundResource(R.drawable.reg_unfold_gray1);
					holder.arrow
							.setBackgroundResource(R.drawable.icons_expansion);
				} else {// 关闭
					holder.container
							.setBackgroundResource(R.drawable.reg_close_gray1);
					holder.arrow.setBackgroundResource(R.drawable.icons_into);
				}

			} else {
				// Not reached yet: the arrow is hidden, and the time set above is cleared, so
				// future steps show no date.
				holder.container
						.setBackgroundResource(R.drawable.reg_close_unclike1);
				holder.arrow.setVisibility(View.GONE);
				holder.time.setText("");
			}

		} else if (groupPosition == 1) {

			// Groups 1 to 4 share updateGroupStyle and differ only in the entry they read and the
			// number in the title.
			RegistrationRecordCustomizationDetailEntity stepEntity1 = dataList.get(2);

			holder.time.setText(stepEntity1.getStepTime());
			holder.title.setText("2." + stepEntity1.getTitle());

			updateGroupStyle(groupPosition, holder);

		} else if (groupPosition == 2) {
			RegistrationRecordCustomizationDetailEntity stepEntity1 = dataList.get(3);

			holder.time.setText(stepEntity1.getStepTime());
			holder.title.setText("3." + stepEntity1.getTitle());

			updateGroupStyle(groupPosition, holder);

		} else if (groupPosition == 3) {
			RegistrationRecordCustomizationDetailEntity stepEntity1 = dataList.get(4);

			holder.time.setText(stepEntity1.getStepTime());
			holder.title.setText("4." + stepEntity1.getTitle());

			updateGroupStyle(groupPosition, holder);

		} else if (groupPosition == 4) {
			RegistrationRecordCustomizationDetailEntity stepEntity1 = dataList.get(5);

			holder.time.setText(stepEntity1.getStepTime());
			holder.title.setText("5." + stepEntity1.getTitle());

			updateGroupStyle(groupPosition, holder);

		} else if (groupPosition == 5) {

			RegistrationRecordCustomizationDetailEntity stepEntity1 = dataList.get(6);

			holder.time.setText(stepEntity1.getStepTime());
			holder.title.setText("6." + stepEntity1.getTitle());

			// The last group uses its own drawables (cyan2 and cyan3, gray2 and gray3, unclike3)
			// and a looser reached rule.
			if (currentStep == groupPosition) {
				holder.arrow.setVisibility(View.VISIBLE);

				if (listView.isGroupExpanded(groupPosition)) {
					holder.container
							.setBackgroundResource(R.drawable.reg_unfold_cyan2);
					holder.arrow
							.setBackgroundResource(R.drawable.icons_expansion);
				} else {// 关闭
					holder.container
							.setBackgroundResource(R.drawable.reg_close_cyan3);
					holder.arrow.setBackgroundResource(R.drawable.icons_into);
				}
			} else if (currentStep >= STEP_COUNT - 2) {
				// Here the group counts as reached once currentStep is at least STEP_COUNT - 2,
				// which is 4. With currentStep 4 the last step is already styled grey with an
				// arrow, and with currentStep 3 it stays unreached.
				holder.arrow.setVisibility(View.VISIBLE);

				if (listView.isGroupExpanded(groupPosition)) {
					holder.container
							.setBackgroundResource(R.drawable.reg_unfold_gray2);
					holder.arrow
							.setBackgroundResource(R.drawable.icons_expansion);
				} else {// 关闭
					holder.container
							.setBackgroundResource(R.drawable.reg_close_gray3);
					holder.arrow.setBackgroundResource(R.drawable.icons_into);
				}
			} else {
				holder.container
						.setBackgroundResource(R.drawable.reg_close_unclike3);
				holder.arrow.setVisibility(View.GONE);
				holder.time.setText("");
			}
		}

		return convertView;
	}

	@Override
	public int getGroupTypeCount() {

		return super.getGroupTypeCount();
	}

	@Override
	public boolean hasStableIds() {

		// Group and child ids are their positions, and they are declared stable to the list.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * Styles a header for groups 1 to 4 against currentStep. An equal index gives the cyan active
	 * look and a greater currentStep the grey done look; in both the arrow shows and follows the
	 * expanded state. Otherwise the header gets the unreached background, the arrow is hidden and
	 * the time is cleared. With currentStep 2, for example, group 1 is grey, group 2 cyan, and
	 * groups 3 and 4 unreached.
	 */
	private void updateGroupStyle(int groupPosition, GroupHolder holder) {
		if (currentStep == groupPosition) {
			holder.arrow.setVisibility(View.VISIBLE);
            if (listView.isGroupExpanded(groupPosition)) {
				holder.container.setBackgroundResource(R.drawable.reg_unfold_cyan2);
				holder.arrow.setBackgroundResource(R.drawable.icons_expansion);
			} else {
				holder.container.setBackgroundResource(R.drawable.reg_close_cyan2);
				holder.arrow.setBackgroundResource(R.drawable.icons_into);
			}
		} else if (currentStep > groupPosition) {
			holder.arrow.setVisibility(View.VISIBLE);

            if (listView.isGroupExpanded(groupPosition)) {
				holder.container.setBackgroundResource(R.drawable.reg_unfold_gray2);
				holder.arrow.setBackgroundResource(R.drawable.icons_expansion);

			} else {
				holder.container.setBackgroundResource(R.drawable.reg_close_gray2);
				holder.arrow.setBackgroundResource(R.drawable.icons_into);
			}

		} else {
			holder.container.setBackgroundResource(R.drawable.reg_close_unclike2);
			holder.arrow.setVisibility(View.GONE);
			holder.time.setText("");
		}

	}

	/**
	 * Caches a header's four subviews in the header's tag, so recycled headers skip findViewById.
	 */
	private class GroupHolder {
		View container;
		ImageView arrow;
		TextView title;
		TextView time;
	}

	/**
	 * Replaces the list and the active step together, then calls notifyDataSetChanged. Headers
	 * then restyle against the new currentStep and child panels are rebuilt from the new entries.
	 * The new list must keep the same shape: entry 0 followed by the step entries.
	 */
	public void setData(
			List<RegistrationRecordCustomizationDetailEntity> list, int step) {
		currentStep = step;
		dataList = list;
		notifyDataSetChanged();
	}

	/**
	 * Returns the fixed count of 6, regardless of how many entries the current list holds.
	 */
	public static int getStepCount() {
		return STEP_COUNT;
	}
}
