/*
 * Dialog item handler that asks the long-press listener's activity to save that listener's image
 * URL to the album.
 */
package com.velvavex.agent.activity;

import android.content.DialogInterface;

/**
 * 保存图片监听类
 *
 */
class SaveImageDialogListener implements DialogInterface.OnClickListener {
    final SaveImageListener listener;

    SaveImageDialogListener(SaveImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, since the dialog built by SaveImageListener has a single item.
        this.listener.activity.saveQrCodeToAlbum(this.listener.imageUrl);
    }
}
