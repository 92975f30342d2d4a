package com.velvavex.agent.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Ad image of CommonDialogActivity (type 3): the loading indicator goes away once the image has
 * loaded or failed.
 */
public class AdLoadListener extends SimpleImageLoadingListener {
    private final CommonDialogActivity activity;

    public AdLoadListener(CommonDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        stopLoading();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        stopLoading();
    }

    private void stopLoading() {
        if (activity.loadingView != null) {
            activity.loadingView.stopLoading();
            activity.loadingView.hide();
        }
    }
}
