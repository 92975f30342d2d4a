package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvavex.agent.entity.RegistrationRecordEntity;

/**
 * Entry to a registration record from a push, a chat card or a web page. These hand over only the
 * record's id, type and level (the "entity" extra); the record detail screen loads the rest by id
 * and type, so this screen passes the entity on to RegistrationRecordDetailActivity and closes.
 */
public class RegistrationPushToRecordDetailActivity extends Activity {

    public static void start(Context context, RegistrationRecordEntity entity) {
        Intent intent = new Intent(context, RegistrationPushToRecordDetailActivity.class);
        intent.putExtra("entity", entity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegistrationRecordEntity entity = getIntent().getExtras() == null ? null
                : (RegistrationRecordEntity) getIntent().getExtras().getSerializable("entity");
        if (entity != null) {
            RegistrationRecordDetailActivity.start(this, entity);
        }
        finish();
    }
}
