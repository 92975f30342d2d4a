/*
 * Sets up a social-security pension calculator with basic inputs and a collapsible advanced
 * section, prefilled with default values. The advanced section starts hidden and collapsed.
 * toggleAdvanced switches it, and the toggle label's text is the only record of which mode is
 * showing. The reset, submit and toggle listeners are separate classes given this activity, and
 * the package-visible inputs and result views are what they can reach.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;

/**
 * @文件名称: ToolsSocialSecurityCalculationActivity.java
 * @简要描述: 社保计算工具
 */
public class ToolsSocialSecurityCalculationActivity extends BaseFragmentActivity {
    EditText baseInput;
    EditText averageSalaryInput;
    EditText ageInput;
    EditText retirementAgeInput;
    EditText pensionInput;
    EditText personalIncreaseInput;
    EditText socialIncreaseInput;
    private LinearLayout advancedLayout;
    TextView resultText;
    private TextView advancedToggle;
    private Button submitButton;
    LinearLayout resultLayout;
    private Button resetButton;
    TextView personCountText;
    int originalWidth = 0;//用于存放布局的原始宽度
    /**
     * Holds the advanced layout's height as read from its LayoutParams in initViews, which may be
     * a sizing constant such as WRAP_CONTENT rather than pixels; toggleAdvanced writes it back.
     */
    int originalHeight = 0;//用于存放布局的原始高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shebaojisuan_activity);
        initViews();
        initListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        baseInput = (EditText) findViewById(R.id.jishuEditText);
        personCountText = (TextView) findViewById(R.id.duoshaoyuan_txt);
        averageSalaryInput = (EditText) findViewById(R.id.pingjungongzhiEditText);
        ageInput = (EditText) findViewById(R.id.ageEditText);
        retirementAgeInput = (EditText) findViewById(R.id.tuixiuageEditText);
        personalIncreaseInput = (EditText) findViewById(R.id.gerenzengzhangEditText);
        pensionInput = (EditText) findViewById(R.id.yanglaojinEditText);
        socialIncreaseInput = (EditText) findViewById(R.id.shehuizhengzhangEditText);
        advancedToggle = (TextView) findViewById(R.id.gaojiText);
        resultText = (TextView) findViewById(R.id.resultText);
        submitButton = (Button) findViewById(R.id.submitButton);
        resultLayout = (LinearLayout) findViewById(R.id.resultLinearLayout);
        advancedLayout = (LinearLayout) findViewById(R.id.gaojiLinearLayout);
        // INVISIBLE alone would still reserve the section's space, so its height is also set to 0
        // a few steps below.
        advancedLayout.setVisibility(View.INVISIBLE);

		//设置默认值
        retirementAgeInput.setText("60");
        pensionInput.setText("0");
        averageSalaryInput.setText("4468");
        socialIncreaseInput.setText("4");

		//记住原始高度
        originalHeight = advancedLayout.getLayoutParams().height;
        originalWidth = advancedLayout.getLayoutParams().width;
        advancedLayout.getLayoutParams().height = 0;//把高度改为0

        resetButton = (Button) findViewById(R.id.resetButton);
        initTitleBar();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleText("社保养老保险计算器");
        setLeftButton(R.drawable.ic_title_back_state, new SocialSecurityBackClickListener(this));
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        resetButton.setOnClickListener(new SocialSecurityResetClickListener(this));
        submitButton.setOnClickListener(new SocialSecuritySubmitClickListener(this));
        // The toggle listener gets this activity and can call the package-visible toggleAdvanced.
        advancedToggle.setOnClickListener(new AdvancedToggleClickListener(this));
        advancedToggle.setTextColor(getResources().getColor(R.color.app_red));
    }

    /**
     * 高级切换
     */
    final void toggleAdvanced() {
        // The mode is read from the label text. Any text other than exactly "高级计算" sends the tap
        // to the collapse branch, which resets the label to "高级计算".
        if (advancedToggle.getText().toString().equals("高级计算")) {//切换为高级
            advancedLayout.setVisibility(View.VISIBLE);//显示布局
            advancedToggle.setText("简单计算");
            // Restores the saved height so the now-visible section takes up its space again.
            advancedLayout.getLayoutParams().height = originalHeight;//把高度改成原始高度
        } else//切换到简单
        {
            advancedLayout.setVisibility(View.INVISIBLE);//隐藏布局
            // Both hiding steps are needed: the height of 0 frees the space that INVISIBLE alone
            // would keep.
            advancedLayout.getLayoutParams().height = 0;//隐藏布局
            advancedToggle.setText("高级计算");
        }
    }


    /**
     * Returns a plain Intent with no extras; the caller starts it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ToolsSocialSecurityCalculationActivity.class);
    }
}
