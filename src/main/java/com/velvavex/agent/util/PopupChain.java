/*
 * Shows a list of configured popups one after another. For each entry the image is loaded first,
 * and its dialog is shown once the bitmap arrives. The next entry is tried when that dialog is
 * dismissed, or straight away if the image load fails or is cancelled. The list index is carried
 * through the callbacks, so no field tracks progress, and the chain ends when the index reaches
 * the list size.
 */
package com.velvavex.agent.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ConfigurablePopupWindowEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.view.HomePopupDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 弹出窗口
 */
public class PopupChain {

	/**
	 * Shared by every load. The same placeholder drawable covers loading, an empty URL and
	 * failure, bitmaps are kept in the memory cache, and RGB_565 uses two bytes per pixel instead
	 * of four.
	 */
	private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icons_padding_home)
			.showImageForEmptyUri(R.drawable.icons_padding_home)
			.showImageOnFail(R.drawable.icons_padding_home).cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * A null or empty list shows nothing; otherwise the chain starts at the first entry.
	 */
	public static void showPopups(final Context context, final List<ConfigurablePopupWindowEntity> data) {
		if (data != null && data.size()>0) {
			showPopupAt(context,0 , data);
		}
	}

	private static void showPopupAt(final Context context, final int index, final List<ConfigurablePopupWindowEntity> data) {
		// Stopping condition of the recursion: an index past the end ends the chain and registers
		// no further callbacks.
		if (index<data.size()) {
			final ConfigurablePopupWindowEntity entity = data.get(index);
			// The dialog is created before the load starts, so the image callback can hand it the
			// bitmap and the dismiss listener below is attached to the same instance.
			final HomePopupDialog dialog = new HomePopupDialog(context,entity);
			ImageLoader.getInstance().loadImage(entity.getImgUrl(), imageOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The dialog is shown and its id recorded only when the image loads.
							// On failure, no dialog appears and the chain moves on to the next popup.
							if (loadedImage != null) {
								dialog.setBitmap(loadedImage);
								dialog.show();
								AppPreferences.getInstance().addPopupWindowId(String.valueOf(entity.getId()));
							} else {
								showPopupAt(context, index+1, data);
							}
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							showPopupAt(context, index+1, data);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							showPopupAt(context, index+1, data);
						}
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}
					});
			// Dismissing a shown popup is what advances the chain, so the next popup waits until
			// this one closes.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					showPopupAt(context, index+1, data);
				}
			});
		}
	}
}
