package com.velvavex.agent.activity;

import android.app.Activity;
import android.view.View;

/**
 * Title-bar back button: closes the activity it was made for.
 */
public class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
