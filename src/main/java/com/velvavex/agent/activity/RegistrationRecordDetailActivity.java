/*
 * Shows one registration order and lets the user pay for it, re-order it, open a consultation or
 * share a red envelope tied to it. onCreate takes the record from the "entity" extra, or builds a
 * stub from stored preferences, then binds views and calls loadRecord. loadRecord fetches the full
 * record and, on success, fills the screen through bindRecordDetails and then checks for a red
 * envelope. The regType and levelRank fields are fixed in onCreate and decide the layout, the
 * prepay request and where handlePayResult goes after a successful payment. Payment goes through
 * payWithWechat, and its outcome is read later in onNewIntent from the "wx_pay_error_code" extra.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.DiseaseInformPageParamsEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.RedEnvelopeInfoEntity;
import com.velvavex.agent.entity.RegistrationInsuranceComparisonParamsEntity;
import com.velvavex.agent.entity.RegistrationPrepayParamEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.ShareDialog;

import org.apache.http.Header;

public class RegistrationRecordDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
      protected static final String TAG = "RegistrationRecordDetailActivity";
      /**
       * The order being shown. onCreate always sets it, either from the intent or as a stub, and
       * loadRecord replaces it with the server copy. Click handlers read its status, type and id
       * without null checks, so it must stay non-null.
       */
      private RegistrationRecordEntity registrationRecord;
      private View shareRedEnvelopeLayout;
      private TextView redEnvelopeAmountText;
      private ShareDialog shareDialog;
      private WeChatShare shareService;
      /**
       * Set only by a successful red envelope load. Until then showRedEnvelopeDialog does nothing.
       */
      private RedEnvelopeInfoEntity redEnvelope;
      private View uploadPolicyLayout;// 上传保单
      private View saveHealthInfoLayout;//保存健康信息
      private LinearLayout notificationLayout;
      private TextView notificationText;
      private LinearLayout mailboxLayout;
      private CheckBox agreeCheckBox;
      private TextView customerGuideText;
      private LinearLayout customerGuideLayout;
      private ImageView iconImage;
      private TextView registrationTypeText/*标题*/, insuranceHint1Text, insuranceHint2Text, priceText/*价格*/, certificateText/*电子服务凭证*/;
      private TextView timeText;
      private RelativeLayout couponLayout, totalLayout;
      private TextView couponText, totalText;
      private TextView couponHintText;
      private LinearLayout certificateLayout;//服务凭证
      private View validityLayout;//有效期
      private Button registerButton;
      private LinearLayout policyPlanLayout;

      /**
       * Copied once in onCreate from the incoming record or from preferences. loadRecord does not
       * update it, so it can differ from the type of the record later fetched from the server.
       */
      private int regType;//挂号类型
      /**
       * Kept as a string and parsed with Integer.parseInt in handlePayResult when regType is 0.
       * For that type it must hold a numeric rank.
       */
      private String levelRank;//挂号等级

      private View productContrastLayout;//产品对比分析报告
      private TextView productName1Text, productName2Text, productResult1Text, productResult2Text;
      private TextView analysisText, recommendText;//分析意见，购买建议

      private TextView reportTypeText;
      private ImageView analysisIcon;
      private TextView analyzeLabel;
      private ImageView recommendIcon;
      private TextView buySuggestionText;
      private View diseaseLayout;
      private View diseaseResultLayout;
      private View resultLayout;//报告结果
      private TextView resultText;

        /**
         * 加载红包信息
         */
        private void loadRedEnvelope(){
          // Asks the server for the red envelope of this order id. loadRecord calls it only after
          // the record has been replaced and bound, so it uses the fetched id.
          AgentApi.getRedEnvelopeMsg(registrationRecord.getId(), new ResponseCallback<SimpleJsonEntity<RedEnvelopeInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RedEnvelopeInfoEntity> entity) {
              // Acts only when the server status is 1 and a result exists. On any other status, or
              // on failure, the share entry keeps the visibility set by the layout.
              if (entity != null && entity.getResult() != null && entity.getStatus() == 1){
                redEnvelope = entity.getResult();
                // The amount text is set even when the share entry is hidden in the next step.
                redEnvelopeAmountText.setText("¥" + StringUtil.formatInteger(redEnvelope.getRedAmount()));
                // regFlag "0" shows the share entry, and enterflag "0" also pops the dialog on its
                // own. For example, regFlag "0" with enterflag "1" shows the entry but no popup,
                // while any other regFlag hides the entry whatever enterflag holds.
                if ("0".equals(redEnvelope.getRegFlag())){
                  shareRedEnvelopeLayout.setVisibility(View.VISIBLE);
                  if ("0".equals(redEnvelope.getEnterflag())){
                    showRedEnvelopeDialog();
                  }
                }else {
                  shareRedEnvelopeLayout.setVisibility(View.GONE);
                }
              }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String message) {
            }
          });
        }

        /**
         * Maps a pay result code to an action. Code 0 shows a success toast, opens the next screen
         * for regType and then always finishes. Codes -1 to -5 show a failure toast and keep the
         * page open. Any other code is ignored without feedback.
         */
        private void handlePayResult(int errorCode){
          switch (errorCode){
            case 0:
              showToast("支付成功");
              switch (regType) {
                case 0:
                case 1:
                  ChatUserConsultListEntity entity=new ChatUserConsultListEntity();
                  if (regType == 0){
                    // Each branch parses levelRank again. Ranks 1, 2 and 3 pick one of three fixed
                    // names, so "2" gives the second. Any other number leaves the name unset, and
                    // a null or non-numeric levelRank makes parseInt throw.
                    if (1 == Integer.parseInt(levelRank)){
                      entity.setName("初级经纪人");
                    }else if (2 == Integer.parseInt(levelRank)){
                      entity.setName("中级经纪人");
                    }else if (3 == Integer.parseInt(levelRank)){
                      entity.setName("高级经纪人");
                    }
                  }else if (1 == regType ) {
                    entity.setName("资深经纪人");
                  }
                  entity.setRegType(regType);
                  // Types 0 and 1 open the chat with skipType 2 and no entity type set. The
                  // analysis, comparison and dispute branches below use skipType 4 instead.
                  ChatParamEntity param=new ChatParamEntity();
                  param.setSkipType(2);
                  param.setChatUserConsultListEntity(entity);
                  ChatArkActivity.start(this, param);
                  break;
                case 3://保险对比
                case 2://保险分析
                  ChatUserConsultListEntity chatUserConsultListEntity=new ChatUserConsultListEntity();
                  if (regType == 2){
                    chatUserConsultListEntity.setName("保险分析");

                  }else if (regType == 3 ) {
                    chatUserConsultListEntity.setName("保险对比");
                  }
                  chatUserConsultListEntity.setRegType(regType);
                  // Analysis (2) and comparison (3) share entity type 2. Types 5 and 6 below use
                  // entity type 4, so the chat screen receives different values for them.
                  chatUserConsultListEntity.setType(2);
                  ChatParamEntity mparam=new ChatParamEntity();
                  mparam.setSkipType(4);
                  mparam.setChatUserConsultListEntity(chatUserConsultListEntity);
                  ChatArkActivity.start(this, mparam);
                  break;
                case 4:
                  // Type 4 goes to the disease information page instead of the chat, keyed by the
                  // order id.
                  DiseaseInformPageParamsEntity params = new DiseaseInformPageParamsEntity();
                  params.setRegId(registrationRecord.getId());
                  RegistrationDiseaseInfoActivity.start(this,params);
                  break;
                case 5:
                case 6:
                  ChatUserConsultListEntity u = new ChatUserConsultListEntity();
                  if(regType == 5){
                    u.setName("误导销售维权指导");
                  }else if (regType == 6){
                    u.setName("合同\\理赔争议咨询");
                  }
                  u.setRegType(regType);
                  u.setType(4);
                  ChatParamEntity paramEntity = new ChatParamEntity();
                  paramEntity.setSkipType(4);
                  paramEntity.setChatUserConsultListEntity(u);
                  ChatArkActivity.start(this, paramEntity);
                  break;
                // Type 7 and any other regType open nothing, but the finish below still closes
                // this page.
                default:
                  break;
              }
              // Runs after every successful payment, so returning from the next screen does not
              // land on this order page.
              finish();
              break;
            // These five codes are the only ones treated as failures. Codes outside 0 and -1 to -5
            // reach no case.
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
              showToast("支付失败");
              break;
          }
        }

        private void setupTitleBar() {
            this.setTitleText("订单详情");
            // The back button goes through onBackPressed, so it behaves like the system back key.
            this.setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        /**
         * Fills the screen in two passes. The first pass picks by status and sets the action
         * button and the coupon, guide and notice areas. The second pass picks by record type and
         * sets the icon, texts and colours and starts loadDetailResult. The final status 3 check
         * hides result areas that the type pass may have shown.
         */
        private void bindRecordDetails() {
            certificateText.setText(registrationRecord.getId());
            // Tests regType, the value from onCreate, while the type switch below tests the
            // fetched record's type. Type 7 shows a negotiable-price label instead of an amount.
            if (regType == 7){
              priceText.setText("面议");
            }else {
              priceText.setText("¥" + registrationRecord.getTotalPrice());
            }
            // True only for status 1 (awaiting payment) on a type other than 7. For example,
            // status 1 with type 7 gives false and matches none of the later branches, so no pay
            // button is set up.
            boolean payment = (1 == registrationRecord.getStatus()) && (registrationRecord.getType() !=7) ? true : false;
            // 支付
            if (payment){
                // The consent box starts ticked, so pressing pay goes straight to payWithWechat
                // unless the user clears it.
                agreeCheckBox.setChecked(true);
                //隐藏服务凭证
                certificateLayout.setVisibility(View.GONE);
                //显示优惠券和总计
                couponLayout.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.VISIBLE);
                couponHintText.setVisibility(View.VISIBLE);

                // A missing coupon price shows as zero, not as an empty field.
                if (registrationRecord.getCouponPrice() != null) {
                    couponText.setText("¥ " + registrationRecord.getCouponPrice());
                } else {
                    couponText.setText("¥ 0");
                }

                // The total uses getPrice, while the price line above uses getTotalPrice, so the
                // two fields can show different amounts.
                totalText.setText("¥ " + registrationRecord.getPrice());
                registerButton.setVisibility(View.VISIBLE);
                customerGuideLayout.setVisibility(View.GONE);
                registerButton.setText("立即支付");

            }else if (registrationRecord.getStatus() == 3){
                registerButton.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                customerGuideLayout.setVisibility(View.GONE);
                registerButton.setText("重新挂号");

                validityLayout.setVisibility(View.GONE);

            }else if ((2 == registrationRecord.getStatus()) && (2 == registrationRecord.getProcessStatus())&&registrationRecord.getType() == 4 ){//疾病询问/核保
                diseaseLayout.setVisibility(View.VISIBLE);
                customerGuideLayout.setVisibility(View.GONE);
            }else if ((2 == registrationRecord.getStatus() && 1 == registrationRecord.getProcessStatus() )&&registrationRecord.getType() == 4){
                diseaseLayout.setVisibility(View.VISIBLE);
                customerGuideLayout.setVisibility(View.GONE);
            }else if (((2 == registrationRecord.getStatus()) && (registrationRecord.getType() == 0) )||
                      ((2 == registrationRecord.getStatus()) && (registrationRecord.getType() == 1) ))
            {
                notificationLayout.setVisibility(View.VISIBLE);
                notificationText.setText("挂号成功后请及时上传保单并完成健康告知");
                registerButton.setVisibility(View.VISIBLE);
                registerButton.setText("咨询");
            }
            // Type 0 parses getLevelrank for each test, and ranks 1 to 3 set the same three
            // values. Any other rank keeps the layout defaults for icon and title.
            switch (registrationRecord.getType()) {
                case 0:
                    if (Integer.parseInt(registrationRecord.getLevelrank()) == 1){
                      iconImage.setBackgroundResource(R.drawable.icon_fangan_da);
                      registrationTypeText.setText("保险咨询服务");
                      insuranceHint1Text.setText(registrationRecord.getTypeCn());
                    }else if (Integer.parseInt(registrationRecord.getLevelrank()) == 2){
                      registrationTypeText.setText("保险咨询服务");
                      iconImage.setBackgroundResource(R.drawable.icon_fangan_da);
                      insuranceHint1Text.setText(registrationRecord.getTypeCn());
                    }else if (Integer.parseInt(registrationRecord.getLevelrank()) == 3){
                      registrationTypeText.setText("保险咨询服务");
                      iconImage.setBackgroundResource(R.drawable.icon_fangan_da);
                      insuranceHint1Text.setText(registrationRecord.getTypeCn());
                    }
                    priceText.setBackgroundResource(R.drawable.bg_red_shape2);

                    // Only status 2 orders of type 0 show the upload-policy entry. Type 1 below
                    // follows the same rule.
                    if (registrationRecord.getStatus() == 2){
                         uploadPolicyLayout.setVisibility(View.VISIBLE);
                    }

                    // Types 0 and 1 also call loadDetailResult, even though it fills report fields
                    // only for types 2 to 4. For these types it can only reveal the health-info
                    // entry.
                    loadDetailResult();
                    break;
                case 1:
                  registrationTypeText.setText("保险咨询服务");
                  insuranceHint1Text.setText(registrationRecord.getTypeCn());
                  iconImage.setBackgroundResource(R.drawable.icon_fangan_da);
                  priceText.setBackgroundResource(R.drawable.bg_red_shape2);
                  if (registrationRecord.getStatus() == 2){
                        uploadPolicyLayout.setVisibility(View.VISIBLE);
                  }
                  loadDetailResult();
                  break;
                case 2:
                    iconImage.setBackgroundResource(R.drawable.icon_reg_risk_consultant);
                    insuranceHint1Text.setText("资深专家给出独到点评");
                    insuranceHint2Text.setText("分析这份保单/计划书与您的匹配情况");
                    policyPlanLayout.setVisibility(View.VISIBLE);
                    priceText.setBackgroundResource(R.drawable.bg_blue_shape2);
                    // The report area appears for every status except 1, awaiting payment. For
                    // status 3 it is hidden again at the end of this method.
                    if(registrationRecord.getStatus() != 1){
                      resultLayout.setVisibility(View.VISIBLE);
                    }
                    // Type 2 relabels the shared report section with its own icons and headings,
                    // which the comparison type does not change.
                    reportTypeText.setText("分析报告");
                    analysisIcon.setBackgroundResource(R.drawable.icon_holistic);
                    recommendIcon.setBackgroundResource(R.drawable.icon_process_way);
                    analyzeLabel.setText("整体分析");
                    buySuggestionText.setText("处理方式");
                    loadDetailResult();
                    break;
                case 3:
                    iconImage.setBackgroundResource(R.drawable.icon_reg_risk_consultant);
                    registrationTypeText.setText("保险对比");
                    insuranceHint1Text.setText("给出最合适的建议");
                    insuranceHint2Text.setText("客观对比两份产品/计划书的优缺点");
                    policyPlanLayout.setVisibility(View.VISIBLE);
                    priceText.setBackgroundResource(R.drawable.bg_blue_shape2);
                    if(registrationRecord.getStatus() != 1){
                      resultLayout.setVisibility(View.VISIBLE);
                    }
                    // Only the comparison type shows the side-by-side product area that
                    // loadDetailResult fills for regType 3.
                    productContrastLayout.setVisibility(View.VISIBLE);
                    reportTypeText.setText("对比报告");
                    loadDetailResult();
                    break;
                case 4:
                    registrationTypeText.setText("疾病咨询/预核保");
                    insuranceHint1Text.setText("提高效率  避免拒保");
                    insuranceHint2Text.setText("提前知道加费幅度");
                    iconImage.setBackgroundResource(R.drawable.icon_reg_disease_query_or_preliminary_underwriting);
                    priceText.setBackgroundResource(R.drawable.bg_yellow_shape);
                      // The pre-underwriting result area follows the same rule of being hidden
                      // only while awaiting payment.
                      if (registrationRecord.getStatus() != 1){
                        diseaseResultLayout.setVisibility(View.VISIBLE);
                      }
                      loadDetailResult();
                      // Type 4 hides the validity row even when the status branch above left it
                      // visible.
                      validityLayout.setVisibility(View.GONE);
                    break;
                case 5:
                  registrationTypeText.setText("误导销售维权指导");
                  insuranceHint1Text.setText("提供专业维权指导");
                  insuranceHint2Text.setText("");
                  iconImage.setBackgroundResource(R.drawable.lipei_big_icon);
                  priceText.setBackgroundResource(R.drawable.bg_blue_shape1);
                  // Types 5, 6 and 7 never call loadDetailResult, so the health-info entry and the
                  // report fields stay untouched for them.
                  break;
                case 6:
                  registrationTypeText.setText("合同\\理赔争议咨询");
                  insuranceHint1Text.setText("资深保险律师");
                  insuranceHint2Text.setText("找到理赔的突破点");
                  iconImage.setBackgroundResource(R.drawable.lipei_big_icon);
                  priceText.setBackgroundResource(R.drawable.bg_blue_shape1);
                  break;
                case 7:
                  registrationTypeText.setText("保险纠纷诉讼服务");
                  insuranceHint1Text.setText("诉讼争取利益");
                  insuranceHint2Text.setText("律师团队提供服务");
                  iconImage.setBackgroundResource(R.drawable.lipei_big_icon);
                  // Sets the price text again from the record type, in case it differs from
                  // regType checked at the top.
                  priceText.setText("面议");
                  priceText.setBackgroundResource(R.drawable.bg_blue_shape1);

                  break;
            }
            // Runs last so a cancelled order never shows a report, whichever type branch made one
            // visible.
            if(registrationRecord.getStatus() == 3){
              resultLayout.setVisibility(View.GONE);
              diseaseResultLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up every view in the layout set by onCreate and points all click listeners at this
         * activity's onClick. It must run before loadRecord, whose callback writes into these
         * fields.
         */
        private void initViews() {
            policyPlanLayout = (LinearLayout) findViewById(R.id.ll_policy_plan);
            policyPlanLayout.setOnClickListener(this);
            diseaseLayout = findViewById(R.id.ll_disease);
            diseaseLayout.setOnClickListener(this);
            mailboxLayout = (LinearLayout) findViewById(R.id.ll_mailbox);
            iconImage = (ImageView) findViewById(R.id.iv_icon);
            // This checkbox gates payment in onClick. Clicking it is also routed to onClick, which
            // has no case for its id.
            agreeCheckBox = (CheckBox) findViewById(R.id.gou);
            agreeCheckBox.setOnClickListener(this);
            customerGuideText = (TextView) findViewById(R.id.kehugaozhishu);
            customerGuideLayout = (LinearLayout) this.findViewById(R.id.kehugaozhishu_ll);

            // 客户告知书
            customerGuideText.setOnClickListener(this);
            registrationTypeText = (TextView) findViewById(R.id.tv_registration_type);
            insuranceHint1Text = (TextView) findViewById(R.id.tv_insurance_hint1);
            insuranceHint2Text = (TextView) findViewById(R.id.tv_insurance_hint2);
            priceText = (TextView) findViewById(R.id.tv_price);
            certificateText = (TextView) findViewById(R.id.tv_certificate);
            timeText = (TextView) findViewById(R.id.tv_time);
            registerButton = (Button) findViewById(R.id.btn_register);
            registerButton.setOnClickListener(this);
            validityLayout = findViewById(R.id.ll_validity);
            couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
            totalLayout = (RelativeLayout) findViewById(R.id.rl_total);
            couponText = (TextView) findViewById(R.id.tv_coupon);
            totalText = (TextView) findViewById(R.id.tv_total);
            couponHintText = (TextView) findViewById(R.id.tv_coupon_hint);

            // Hidden only in the payment branch of bindRecordDetails.
            certificateLayout = (LinearLayout) findViewById(R.id.ll_fuwupingzheng);
            resultLayout = findViewById(R.id.ll_result);

            productContrastLayout = findViewById(R.id.ll_product_result_contrast);
            productName1Text = (TextView) findViewById(R.id.tv_product_name1);
            productName2Text = (TextView) findViewById(R.id.tv_product_name2);
            productResult1Text = (TextView) findViewById(R.id.tv_product_result1);
            productResult2Text = (TextView) findViewById(R.id.tv_product_result2);
            analysisText = (TextView) findViewById(R.id.tv_analysis);
            recommendText = (TextView) findViewById(R.id.tv_recommend);

            reportTypeText = (TextView) findViewById(R.id.tv_report_type);
            analysisIcon = (ImageView) findViewById(R.id.iv_icon_analysis);
            analyzeLabel = (TextView) findViewById(R.id.tv_analysis_analyze);
            recommendIcon = (ImageView) findViewById(R.id.iv_icon_recommend);
            buySuggestionText = (TextView) findViewById(R.id.tv_buy_suggestion);

            diseaseResultLayout = findViewById(R.id.ll_result_disease);
            resultText = (TextView) findViewById(R.id.tv_result);

            // Hidden or shown by loadRedEnvelope. A click opens the share dialog.
            shareRedEnvelopeLayout = findViewById(R.id.share_red_envelope_framelayout);
            shareRedEnvelopeLayout.setOnClickListener(this);
            redEnvelopeAmountText = (TextView) findViewById(R.id.red_envelope_amount_textview);

            uploadPolicyLayout = findViewById(R.id.upload_policy_layout);
            uploadPolicyLayout.setOnClickListener(this);

            // Shown only by loadDetailResult when the order has status 2 and health-info data
            // exists.
            saveHealthInfoLayout = findViewById(R.id.save_health_info_layout);
            saveHealthInfoLayout.setOnClickListener(this);

            notificationLayout = (LinearLayout) findViewById(R.id.ll_notification);
            notificationText = (TextView) findViewById(R.id.tv_notification);

        }

        /**
         * Puts the record in the "entity" extra, which onCreate reads back with getSerializable.
         */
        public static void start(Context context, RegistrationRecordEntity entity) {
            Intent intent = new Intent(context, RegistrationRecordDetailActivity.class);
            intent.putExtra("entity", entity);
            context.startActivity(intent);
        }

        /**
         * Fetches the full record by the given id and type behind a loading dialog that both
         * callbacks dismiss. If the HTTP call succeeds but the server status is not 1, the dialog
         * closes with no message and the screen stays unbound.
         */
        private void loadRecord(RegistrationRecordEntity entity) {
            showLoadingDialog();
            String type = String.valueOf(entity.getType());
            AgentApi.getRegistrationRecord(entity.getId(),type,
              new ResponseCallback<SimpleJsonEntity<RegistrationRecordEntity>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegistrationRecordEntity> entity) {
                    dismissLoadingDialog();
                    if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                        // The record is replaced before binding, so bindRecordDetails and
                        // loadRedEnvelope both read the server copy.
                        registrationRecord = entity.getResult();
                        bindRecordDetails();
                        loadRedEnvelope();
                        // An empty effective date leaves the time field with its layout text.
                        if(!TextUtils.isEmpty(registrationRecord.getEffectiveDate())){
                            timeText.setText(registrationRecord.getEffectiveDate());
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, String message) {
                    dismissLoadingDialog();
                    showToast("加载失败");
                }
            });

        }

        @Override
        public void onClick(View view) {
            // Dispatches by view id. Ids without a case, such as the consent checkbox, do nothing
            // here.
            switch (view.getId()) {
                //客户告知书
                case R.id.kehugaozhishu: {
                     BrowserParamEntity param = new BrowserParamEntity();
                     param.setUrl(AppConstants.CUSTOMER_NOTICE_URL);
                     param.setTitle("客户告知书");
                     BrowserActivity.start2(this, param); //跳转到h5界面
                     break;
                }
                case R.id.ll_policy_plan:
                  /**
                   * status为1待支付，3取消
                   */
                    if (1 == registrationRecord.getProcessStatus() || 2 == registrationRecord.getProcessStatus() || 3 == registrationRecord.getStatus()){
                      RegistrationInsuranceComparisonDetailActivity.start(this, String.valueOf(regType), levelRank, registrationRecord,true);
                      customerGuideLayout.setVisibility(View.GONE);
                    }else {
                        RegistrationInsuranceComparisonParamsEntity params2 = new RegistrationInsuranceComparisonParamsEntity();
                        params2.setType(String.valueOf(regType));
                        params2.setLevel(levelRank);
                        params2.setRegistrationRecord(true);
                        params2.setEntity(registrationRecord);
                        // The parameter object carries the type, level and record, with the
                        // registration flag set to true.
                        RegistrationInsuranceComparisonActivity.launch(this, params2);
                    }
                    break;

                case R.id.ll_disease:
                    RegistrationDiseaseDetailActivity.start(this, registrationRecord);
                    break;

                case R.id.btn_register:
                    // The button's action follows its label from bindRecordDetails: status 3
                    // re-orders, status 2 on type 0 or 1 consults, and every other status tries to
                    // pay.
                    if (registrationRecord.getStatus() == 3){
                      switch (registrationRecord.getType()) {
                        case 0:
                        case 1:
                          // Types 0, 1, 4, 5, 6 and 7 all restart at order confirmation with the
                          // old type and level. Types 2 and 3 start a new comparison with flags
                          // set to false, not tied to this record.
                          RegistrationConfirmOrderActivity.start(this, String.valueOf(registrationRecord.getType()), registrationRecord.getLevelrank());
                          break;
                        case 2:
                        case 3:
                          RegistrationInsuranceComparisonParamsEntity params3 = new RegistrationInsuranceComparisonParamsEntity();
                          params3.setType(String.valueOf(registrationRecord.getType()));
                          params3.setLevel(registrationRecord.getLevelrank());
                          params3.setProduct2(false);
                          params3.setRegistrationRecord(false);
                          RegistrationInsuranceComparisonActivity.launch(this, params3);
                          break;
                        case 4:
                          RegistrationConfirmOrderActivity.start(this, String.valueOf(registrationRecord.getType()), registrationRecord.getLevelrank());
                          break;
                        case 5:
                        case 6:
                        case 7:
                          RegistrationConfirmOrderActivity.start(this, String.valueOf(registrationRecord.getType()), registrationRecord.getLevelrank());
                          break;
                      }
                    }else if((2 == registrationRecord.getStatus()) && (registrationRecord.getType() == 0) ||
                           ((2 == registrationRecord.getStatus()) && (registrationRecord.getType() == 1))){
                      ChatUserConsultListEntity u = new ChatUserConsultListEntity();
                      // The chat here starts as a general consultation with entity type 0 and
                      // skipType 1, not with the broker names used after payment.
                      u.setType(0);
                      ChatParamEntity param = new ChatParamEntity();
                      param.setSkipType(1);
                      param.setChatUserConsultListEntity(u);
                      ChatArkActivity.start(this, param);
                    }else {
                      // Payment needs the consent box ticked. Otherwise a long toast asks the user
                      // to read and accept the notice.
                      if (agreeCheckBox.isChecked()){
                        String orderId = registrationRecord.getId();//获取预约单号
                        payWithWechat(orderId);
                      }else {
                        Toast.makeText(this, "请阅读并同意客户告知书", Toast.LENGTH_LONG).show();
                      }
                    }
                    break;
                case R.id.share_red_envelope_framelayout:
                    showShareDialog();
                    break;
                case R.id.upload_policy_layout:
                    // Opens policy upload with both arguments null, so nothing from this order is
                    // passed along.
                    UploadPolicyNewActivity.startWithPolicy(this,null, null);
                    break;
                case R.id.save_health_info_layout:
                    // The health-info list is keyed by this order's id.
                    HealthInfoFamilyListActivity.startWithRegId(this,registrationRecord.getId());
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_registration_record_detail);
            // Expects the intent to carry extras. When the "entity" extra is absent,
            // getSerializable returns null and the fallback below is used.
            registrationRecord = (RegistrationRecordEntity) getIntent().getExtras().getSerializable("entity");
          if(registrationRecord != null){
            regType = registrationRecord.getType();
            levelRank = registrationRecord.getLevelrank();
          }else {
            // The fallback stub gets only the order id from preferences. regType and levelRank
            // come from the stored order type and level, and the stored type must be a numeric
            // string for parseInt.
            registrationRecord = new RegistrationRecordEntity();
            regType = Integer.parseInt(AppPreferences.getInstance().getOrderType());
            levelRank = AppPreferences.getInstance().getLevel();
            registrationRecord.setId(AppPreferences.getInstance().getOrderId());
          }
            // The title bar and views are set up before loadRecord, so the async callback finds
            // every field set.
            setupTitleBar();
            shareService = WeChatShare.getInstance();
            initViews();
            loadRecord(registrationRecord);
        }

        @Override
        protected void onNewIntent(Intent intent) {
          super.onNewIntent(intent);
          // -9999 marks a missing pay code. Only intents that carry "wx_pay_error_code" reach
          // handlePayResult, and getExtras must not be null.
          int errorCode=intent.getExtras().getInt("wx_pay_error_code",-9999);
          if(errorCode!=-9999){
            handlePayResult(errorCode);
          }
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * 查询用户是否有保存未提交的数据
         */
        private void openDiseaseSelect() {
          String diseaseType = "0";
          AgentApi.checkNotSubmitData(diseaseType,
            new ResponseCallback<SimpleJsonEntity<String>>() {
              @Override
              public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                if(entity != null){
                  if(entity.getResult() != null && entity.getStatus() == 1){
                    if(!"false".equals(entity.getResult())){
                    String dieaseId = entity.getResult();
                      if(!TextUtils.isEmpty(dieaseId)){
                        RegistrationDiseaseSelectActivity.launch(RegistrationRecordDetailActivity.this, dieaseId);
                      }
                    }
                  }
                }
              }
              @Override
              public void onFailure(int statusCode, Header[] headers, Throwable error, String message) {
              }
            });
        }

      /*
        加载报告结果：保险分析(regType 2)、保险对比(regType 3)、预核保(regType 4)
       */
      private void loadDetailResult(){
        AgentApi.getRegistrationRecord(registrationRecord.getId(),String.valueOf(regType),
          new ResponseCallback<SimpleJsonEntity<RegistrationRecordEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegistrationRecordEntity> entity) {
              if (entity != null){
                if((entity.getResult() != null) && (entity.getStatus() == 1)){
                  RegistrationRecordEntity r = entity.getResult();
                  // The health-info entry depends on the status of the record already shown, not
                  // the copy just fetched, and also needs non-empty health-info JSON.
                  if((2 == registrationRecord.getStatus()) && (!TextUtils.isEmpty(r.getHealthInfoStatusJson()))){
                    saveHealthInfoLayout.setVisibility(View.VISIBLE);
                  }
                  /**
                   * 分析
                   */
                  if(2 == regType){
                    analysisText.setText(r.getAnalysis());
                    recommendText.setText(r.getRecommend());
                  }else if (3 == regType){
                    productName1Text.setText(r.getProductName1());
                    productName2Text.setText(r.getProductName2());
                    productResult1Text.setText(r.getResult1());
                    productResult2Text.setText(r.getResult2());
                    analysisText.setText(r.getAnalysis());
                    recommendText.setText(r.getRecommend());
                  }else if(4 == regType){
                    resultText.setText(r.getPreCheckResult());
                  }
                }else {
                  showToast(""+entity.getMessage());
                }
              }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String message) {

            }
          });
      }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
      // The title embeds the logged-in user's nickname, so login info must be present. The link is
      // the share base URL followed by the order id.
      final String title = "红包来袭！" + LoginCache.getInstance().getLoginInfo().getNickname() + "邀请您来领红包";
      final String url = AppConstants.RED_ENVELOPE_SHARE_URL + registrationRecord.getId();
      // The array has five slots. Slots 0 and 1 send the same webpage through WeChatShare with
      // scene 0 and 1, slots 2 and 3 are null so no handler is given for them, and slot 4 shares
      // through WeWorkShare.
      View.OnClickListener[] listeners = new View.OnClickListener[]{
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            shareService.sendWebpage(RegistrationRecordDetailActivity.this, url, title, "送你一张挂号券，保险疑难解答，保险规划，资深保险专家全方位为您服务！", R.drawable.share, 0);
            shareDialog.dismiss();
          }
        }, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          shareService.sendWebpage(RegistrationRecordDetailActivity.this, url, title, "送你一张挂号券，保险疑难解答，保险规划，资深保险专家全方位为您服务！", R.drawable.share, 1);
          shareDialog.dismiss();
        }
      }, null, null, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WeWorkShare.getInstance().shareLinkToWeWork(RegistrationRecordDetailActivity.this, url, title, "送你一张挂号券，保险疑难解答，保险规划，资深保险专家全方位为您服务！", "");
          shareDialog.dismiss();
        }
      }
      };
      // A new dialog is built on each call, and the field keeps the newest one so the listeners
      // above dismiss the dialog they belong to.
      shareDialog = new ShareDialog(this);
      shareDialog.showWithListeners(listeners);
    }

    /**
     * 显示红包对话框
     */
    private void showRedEnvelopeDialog() {
      // Does nothing until loadRedEnvelope has stored an envelope, which is also the only caller
      // that can run it automatically.
      if(redEnvelope != null){
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_share_red_envelope, null);
        // Each call inflates its own dialog. The close icon and the share button both dismiss it,
        // and the share button first opens the share dialog.
        final Dialog dialog = new Dialog(this, R.style.alertDialog);
        TextView amountTextView = (TextView) root.findViewById(R.id.red_amount_textview);
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });
        // Uses the same amount format as the share entry in loadRedEnvelope.
        amountTextView.setText("¥" + StringUtil.formatInteger(redEnvelope.getRedAmount()));
        root.findViewById(R.id.btn_share_red_envelope).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            showShareDialog();
            dialog.dismiss();
          }
        });
        dialog.setContentView(root);
        dialog.show();
      }
    }

  /**
   * 微信调起
   * @param apptId
   */
    protected void payWithWechat(String apptId) {
      showLoadingDialogWithMessage("微信支付...");
      RegistrationPrepayParamEntity params = new RegistrationPrepayParamEntity();
      params.setApptId(apptId);
      params.setUseCoupon("0");
      params.setRegType(String.valueOf(regType));
      params.setRegLevel(levelRank);
      AgentApi.registrationPrepay(params, new ResponseCallback<SimpleJsonEntity<PayReqEntity>>() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PayReqEntity> entity) {
          dismissLoadingDialog();
          if(entity != null){
            if(entity.getResult() != null && entity.getStatus() == 1){
              PayReqEntity res = entity.getResult();
              WeChatShare.getInstance().sendPayReq(res);
            } else {
              showToast(entity.getMessage());
            }
          }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, String message) {
          dismissLoadingDialog();
          showToast("支付失败");
        }
      });
    }
}
