/*
 * Shows a single question and its answer, both passed in as intent extras by launch, with a button
 * that opens the consult chat. The chat opens only when LoginCache reports a login; otherwise the
 * login screen starts instead.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.session.LoginCache;

public class HospitalGuideNurseQADetailActivity extends BaseFragmentActivity {
    private void initTitleBar() {
        setTitleText("问题详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public static void launch(Context context, String question, String answer, int id) {
        Intent intent = new Intent(context, HospitalGuideNurseQADetailActivity.class);
        intent.putExtra("question", question);
        intent.putExtra("answer", answer);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("question"));
        TextView content = (TextView) findViewById(R.id.content);
        content.setText(getIntent().getStringExtra("answer"));
        findViewById(R.id.to_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginCache.getInstance().isLoggedIn()) {
                    ChatParamEntity entity = new ChatParamEntity();
                    // Only the skip type is set, unlike the guide page's chat entries, which also
                    // set an entrance type and a product name.
                    entity.setSkipType(3);
                    ChatArkActivity.start(HospitalGuideNurseQADetailActivity.this, entity);
                } else {
                    startActivity(LoginActivity.createIntent(HospitalGuideNurseQADetailActivity.this));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_guide_nurse_qa_detail);
        initTitleBar();
        initViews();

    }
}
