/*
 * Displays text passed in the launching intent, rendered as HTML, under a title that is also read
 * from the intent.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.R;

/**
 * 说明页面
 */
public class ExplainActivity extends BaseFragmentActivity {


    /**
     * Uses a fixed default title; callers that need another title call startWithTitle.
     */
    public static void start(Context context, String content) {
        startWithTitle(context, content, "说明");
    }

    public static void startWithTitle(Context context, String content, String title) {
        Intent intent = new Intent(context, ExplainActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_activity);
        initTitleBar();

        // Null or empty content leaves tv_content with its layout text; any other string is parsed
        // as HTML.
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = (TextView) findViewById(R.id.tv_content);
            tvContent.setText(Html.fromHtml(content));
        }
    }


    private String title;
    private void initTitleBar() {
        // A missing extra yields a null title, which is passed to setTitleText as is.
        title = getIntent().getStringExtra("title");
        setTitleText(title);
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed rather than finish, so any override of
                // onBackPressed still runs.
                onBackPressed();
            }
        });
    }
}
