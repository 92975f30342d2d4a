/*
 * Shows one claim-assistance case: a summary card with product, policy number, insured, holder,
 * sum insured and effective date, then a timeline of claim stages with their log entries. The case
 * key arrives as the assistNumber intent extra. onCreate reads it, binds views and fires two
 * independent AgentApi requests with it: one fills the summary and one fetches the stage list.
 * Each request proceeds only on response code "0000" and otherwise toasts the server message;
 * network failures are ignored. The stage list is kept in a field, and showProgress rebuilds the
 * timeline from it.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductSearchAdapter3;
import com.velvavex.agent.entity.MatchProductEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.policyLipeiEntity;
import com.velvavex.agent.entity.policyLipeiListEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HospitalGuideNurseApplyPolicyLiPeiDetailActivity extends BaseFragmentActivity implements View.OnClickListener{
public static Activity currentActivity;
    private ProductSearchAdapter3 matchProductAdapter;
    private List<MatchProductEntity> matchProductList;
    private String assistNumber;
    /**
     * Stages in server order; loadProgress sets this immediately before calling showProgress, so
     * showProgress must not run earlier.
     */
    private List<policyLipeiListEntity> list;
    private LinearLayout ll_add;
    private Handler handler = new Handler();


    private int pageState;
    private int applyType;
    public final static int MODE_DEFAULT = 0;
    public final static int MODE_ALTERNATE = 1;
    private static final int REQUEST_CODE = 1;

    private TextView titleTextView;
    private TextView productName;
    private TextView policyNumber;
    private TextView amountView;
    private TextView insuredName;
    private TextView holderName;
    private TextView effectiveDateView;
    private PolicyEntity policyEntity;
    private ImageView statusImage;
    private TextView titleBarView;
    private TextView subtitleView;

    private LinearLayout firstLinearLayout;
    private RelativeLayout firstLayout;
    private TextView firstTextView;
    private EditText firstEditText;
    private String firstString;
    private LinearLayout secondLinearLayout;
    private RelativeLayout secondLayout;
    private TextView secondTextView;
    private EditText secondEditText;
    private String secondString;
    private LinearLayout thirdLinearLayout;
    private RelativeLayout thirdLayout;
    private EditText thirdEditText;
    private TextView thirdTextView;
    private RelativeLayout fourthLayout;
    private EditText fourthEditText;
    private TextView fourthTextView;
    private RelativeLayout fifthLayout;
    private EditText fifthEditText;
    private TextView fifthTextView;
    private RelativeLayout sixthLayout;
    private EditText sixthEditText;
    private TextView sixthTextView;
    private RelativeLayout seventhLayout;
    private EditText seventhEditText;
    private TextView seventhTextView;
    private RelativeLayout eighthLayout;
    private EditText eighthEditText;
    private TextView eighthTextView;
    private RelativeLayout ninthLayout;
    private EditText ninthEditText;
    private TextView ninthTextView;
    private RelativeLayout tenthLayout;
    private TextView tenthTextView;
    private RelativeLayout eleventhLayout;
    private TextView eleventhTextView;
    private TextView twelfthTextView;


    private String currentCode;
    private int countdownSeconds = 60;


    private boolean isCounting = false;


    /**
     * Clears ll_add first so that a repeated call replaces the timeline instead of appending a
     * second copy. Each stage becomes one inflated row, and each of its logs becomes a nested row
     * added inside that stage's ll_detail container.
     */
    private void showProgress() {
        ll_add.removeAllViews();
        for (int i = 0; i < list.size(); i++) {//总个数
            View view = LayoutInflater.from(this).inflate(R.layout.layout_lipei_detail_list, null);
            LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);//外布局
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);//模块标题
            ImageView iv_dian = (ImageView) view.findViewById(R.id.iv_dian);//模块图标
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);//时间

            // The estimate line appears only when expectedDay is present; otherwise tv_time keeps
            // whatever visibility the row layout gives it.
            if (list.get(i).getExpectedDay() != null) {
        tv_time.setVisibility(View.VISIBLE);
        tv_time.setText("本阶段预计耗时" + list.get(i).getExpectedDay() + "个工作日");
            }
            // Only the first stage is highlighted with icon_t and #17C3D2; every later stage gets
            // the grey icon_n style. The server's ordering therefore decides which stage reads as
            // current.
            if (i == 0) {
                iv_dian.setImageResource(R.drawable.icon_t);
                tv_name.setTextColor(Color.parseColor("#17C3D2"));
            } else {
                iv_dian.setImageResource(R.drawable.icon_n);
                tv_name.setTextColor(Color.parseColor("#999999"));
            }
            // Without a prompt, the stage title keeps the layout's default text.
            if (list.get(i).getStatus().getPrompt() != null) {
                tv_name.setText(list.get(i).getStatus().getPrompt());
            }
            for (int j = 0; j < list.get(i).getLogs().size(); j++) {//进度个数
                View logView = LayoutInflater.from(this).inflate(R.layout.layout_lipei_detail_list_detail, null);
                TextView ttime = (TextView) logView.findViewById(R.id.tv_ttime);//时间
                TextView tttext = (TextView) logView.findViewById(R.id.tv_tttext);//具体内容
                if (list.get(i).getLogs().get(j).getDate() != null) {
                    // Keeps the first ten characters, so a log date of the form yyyy-MM-dd
                    // HH:mm:ss shows as yyyy-MM-dd; the value must be at least ten characters
                    // long.
                    ttime.setText(list.get(i).getLogs().get(j).getDate().substring(0, 10));
                }
                if (list.get(i).getLogs().get(j).getDescription() != null) {
                    tttext.setText(list.get(i).getLogs().get(j).getDescription());
                }
                ll_detail.addView(logView);
            }
            ll_add.addView(view);

        }
    }


    private void initAdapter() {
        matchProductList = new ArrayList<>();
        matchProductAdapter = new ProductSearchAdapter3(this, matchProductList);
    }

    /**
     * Needs titleTextView, so it must run after initViews.
     */
    private void initTitle() {
            titleTextView.setText("理赔协助");
    }

    /**
     * Binds the summary fields that loadPolicyInfo fills and the ll_add container that
     * showProgress fills; back_image is the page's own back control.
     */
    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.title_textview);
        productName = (TextView) findViewById(R.id.tv_policyserviceapply_body_title);
        policyNumber = (TextView) findViewById(R.id.tv_policyserviceapply_body_num);
        amountView = (TextView) findViewById(R.id.tv_policyserviceapply_body_money);
        insuredName = (TextView) findViewById(R.id.tv_policyserviceapply_body_name1);
        holderName = (TextView) findViewById(R.id.tv_policyserviceapply_body_name2);
        effectiveDateView = (TextView) findViewById(R.id.tv_policyserviceapply_body_phone);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        findViewById(R.id.back_image).setOnClickListener(this);
    }

    private void loadPolicyInfo(String policyId) {

        // onCreate passes assistNumber here, so the claim detail is looked up by that key.
        AgentApi.getClaimDetail(policyId, new ResponseCallback<SimpleJsonArkEntity<policyLipeiEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<policyLipeiEntity> entity) {
                if (entity != null) {
                    // Success means data is present and the code is "0000"; any other code shows
                    // the server's msg as a toast.
                    if (entity.getData() != null && entity.getCode().equals("0000")) {
                        if (!TextUtils.isEmpty(entity.getData().getPolicyNumber())) {
                            policyNumber.setText(entity.getData().getPolicyNumber());
                        }
                        productName.setText(entity.getData().getProductName());
                        policyNumber.setText(entity.getData().getPolicyNumber());
                        holderName.setText(entity.getData().getHolder());
                        insuredName.setText(entity.getData().getInsured());
                        // A non-empty amount gets the unit suffix for ten thousand yuan; an empty
                        // amount clears the field rather than showing the bare unit.
                        if (!TextUtils.isEmpty(entity.getData().getAmount())) {
                            amountView.setText(entity.getData().getAmount() + "万元");
                        } else {
                            amountView.setText("");
                        }
                        if (entity.getData().getEffectiveDate() != null) {
                            // Takes the first ten characters and turns dashes into slashes, so
                            // yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd.
                            String effectiveDate = entity.getData().getEffectiveDate().substring(0, 10).toString()
                                    .replaceAll("-", "/");
                            effectiveDateView.setText(effectiveDate);
                        }
                    } else {
                        showToast(entity.getMsg());
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String string) {

            }
        });
    }

    public static void launch(Context context, String policyId,String assistNumber) {
        Intent intent=new Intent(context,HospitalGuideNurseApplyPolicyLiPeiDetailActivity.class);
        intent.putExtra("policyId",policyId);
        intent.putExtra("assistNumber",assistNumber);
        context.startActivity(intent);
    }

    private void loadProgress(String policyId) {
        // Runs alongside loadPolicyInfo; the two callbacks write to separate views, so their
        // arrival order does not matter.
        AgentApi.getInsClaimProcessRecord(policyId, new ResponseCallback<SimpleJsonArkEntity<List<policyLipeiListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<policyLipeiListEntity>> entity) {
                if (entity != null) {
                    if (entity.getData() != null && entity.getCode().equals("0000")) {
                        list = entity.getData();
                        showProgress();
                    } else {
                        showToast(entity.getMsg());
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String string) {

            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_guide_nurse_apply_policy_lipei_detail);
        assistNumber=getIntent().getStringExtra("assistNumber");
        // The layout carries its own title_textview and back_image, so the inherited action bar is
        // hidden.
        actionBar.hide();
        // Must come before initTitle and before either request, since both write to views bound
        // here.
        initViews();
        policyEntity = (PolicyEntity) getIntent().getSerializableExtra("policyEntity");
        initTitle();
        loadPolicyInfo(assistNumber);
        loadProgress(assistNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
onBackPressed();
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
