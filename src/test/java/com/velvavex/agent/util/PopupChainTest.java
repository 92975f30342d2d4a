package com.velvavex.agent.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.entity.ConfigurablePopupWindowEntity;
import com.velvavex.agent.prefs.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The configured home popups show one after another, each remembered once shown. */
public class PopupChainTest extends ServerTestBase {

    @Test
    public void showsTheNextPopupWhenOneIsClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String first = image(activity, "p1.png", 60);
        String second = image(activity, "p2.png", 80);
        List<ConfigurablePopupWindowEntity> popups = new Gson().fromJson(
                "[{\"id\":11,\"imgUrl\":\"file://" + first + "\",\"actionURL\":\"\"},"
                        + "{\"id\":12,\"imgUrl\":\"file://" + second + "\",\"actionURL\":\"\"}]",
                new TypeToken<List<ConfigurablePopupWindowEntity>>() {}.getType());

        PopupChain.showPopups(activity, popups);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals(60, imageWidth(one));
        assertTrue(shown().contains("11"));
        assertFalse(shown().contains("12"));

        one.findViewById(R.id.close_view).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != one && ShadowDialog.getLatestDialog().isShowing());
        Dialog two = ShadowDialog.getLatestDialog();
        assertNotSame(one, two);
        assertEquals(80, imageWidth(two));
        assertTrue(shown().contains("12"));

        two.findViewById(R.id.bg_layout).performClick();
        assertFalse(two.isShowing());
    }

    @Test
    public void aPopupWhoseImageCannotLoadIsPassedOver() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String missing = new File(activity.getCacheDir(), "gone.png").getAbsolutePath();
        String next = image(activity, "p3.png", 70);
        List<ConfigurablePopupWindowEntity> popups = new Gson().fromJson(
                "[{\"id\":21,\"imgUrl\":\"file://" + missing + "\",\"actionURL\":\"\"},"
                        + "{\"id\":22,\"imgUrl\":\"file://" + next + "\",\"actionURL\":\"\"}]",
                new TypeToken<List<ConfigurablePopupWindowEntity>>() {}.getType());

        PopupChain.showPopups(activity, popups);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(70, imageWidth(ShadowDialog.getLatestDialog()));
        assertTrue(shown().contains("22"));
        assertFalse(shown().contains("21"));
    }

    private static List<String> shown() {
        return Arrays.asList(AppPreferences.getInstance().getPopupWindowIds());
    }

    private static int imageWidth(Dialog dialog) {
        ImageView image = dialog.findViewById(R.id.image_view);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    private static String image(Activity activity, String name, int width) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
