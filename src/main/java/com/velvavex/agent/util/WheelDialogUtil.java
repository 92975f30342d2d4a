package com.velvavex.agent.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.velvavex.agent.entity.TextValuePairEntity;

import java.util.List;

/**
 * A wheel picker over a list of options in a dialog: "确定" hands the option under the wheel to
 * the callback, "取消" closes it without a result. Nothing shows for an empty list.
 */
public class WheelDialogUtil {

    public static void showPickerDialog(Activity activity, final List<TextValuePairEntity> options,
                                        final ResultCallback<TextValuePairEntity> callback) {
        if (activity == null || activity.isFinishing() || options == null || options.isEmpty()) {
            return;
        }
        String[] texts = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            String text = options.get(i).getText();
            texts[i] = text == null ? "" : text;
        }
        final NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        new AlertDialog.Builder(activity)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onResult(options.get(wheel.getValue()));
                        }
                    }
                })
                .show();
    }
}
