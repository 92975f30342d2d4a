/*
 * Sets up the discount-calculation screen: it finds the money and years inputs, the result views
 * and the buttons, sets the title, and then attaches the reset and submit listeners. Those
 * listeners are separate classes given this activity. The package-visible input and result fields
 * are what such same-package classes can read and update.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;

/**
 * @文件名称: ToolsDiscountCalculationActivity.java
 * @简要描述: 折现计算工具
 */
public class ToolsDiscountCalculationActivity extends BaseFragmentActivity {
    private Button resetButton;
    EditText moneyInput;
    EditText yearsInput;
    TextView resultText;
    private Button submitButton;
    LinearLayout resultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhexianjisuan_activity);
        // initViews must run first, because initListeners uses resetButton and submitButton, which
        // would still be null otherwise.
        initViews();
        initListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        moneyInput = (EditText) findViewById(R.id.moneyEditText);
        yearsInput = (EditText) findViewById(R.id.nianEditText);
        resultText = (TextView) findViewById(R.id.resultText);
        submitButton = (Button) findViewById(R.id.submitButton);
        resultLayout = (LinearLayout) findViewById(R.id.resultLinearLayout);
        resetButton = (Button) findViewById(R.id.resetButton);
        // Focus starts on the years field rather than the money field.
        yearsInput.requestFocus();
        initTitleBar();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleText("折现计算");
        setLeftButton(R.drawable.ic_title_back_state, new DiscountBackClickListener(this));
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        resetButton.setOnClickListener(new DiscountResetClickListener(this));
        submitButton.setOnClickListener(new DiscountSubmitClickListener(this));
    }

    /**
     * Returns a plain Intent with no extras; the caller starts it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ToolsDiscountCalculationActivity.class);
    }
}
