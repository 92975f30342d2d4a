/*
 * Long-press handler for an image that opens a one-item dialog offering to save it. Picking the
 * item goes through SaveImageDialogListener to the activity's saveQrCodeToAlbum with the stored
 * URL.
 */
package com.velvavex.agent.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * 保存图片
 *
 */
class SaveImageListener implements View.OnLongClickListener {
    final ChatArkActivity activity;
    final String imageUrl;

    SaveImageListener(ChatArkActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(new String[]{"保存图片"}, new SaveImageDialogListener(this));
        builder.show();
        // Returning true marks the long press as handled.
        return true;
    }
}
