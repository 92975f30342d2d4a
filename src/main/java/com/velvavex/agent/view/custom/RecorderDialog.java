/*
 * Shows recording feedback in a dialog built from dialog_recorder: an icon, a voice-level image
 * and a label. Each constructor inflates the layout and caches the three views, and the hint
 * methods then swap the icon and label text for the release, too-short and cancel cases, while
 * setVoiceLevel picks one of seven level images. Every update method does nothing unless the
 * dialog is showing, so callers show it, or call reshow, before sending updates.
 */
package com.velvavex.agent.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;

/**
 * 录音对话框
 * 
 * 类名称：RecorderDialog<br>
 */
public class RecorderDialog extends Dialog
{

    private ImageView iconView;
    private ImageView voiceView;
    private TextView labelView;

    public RecorderDialog(Context context)
    {
        super(context);
        initViews();
    }

    public RecorderDialog(Context context, int theme)
    {
        super(context, theme);
        initViews();
    }

    public RecorderDialog(Context context, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.dialog_recorder);
        iconView = (ImageView) findViewById(R.id.id_recording_dialog_icon);
        voiceView = (ImageView) findViewById(R.id.id_recording_dialog_voice);
        labelView = (TextView) findViewById(R.id.id_recording_dialog_label);
    }

    /**
     * Skips dismiss when the dialog is not showing.
     */
    public void dismissIfShowing()
    {
        if (isShowing())
        {
            dismiss();
        }
    }

    /**
     * The release hint is the only one that keeps the voice-level image visible; the too-short and
     * cancel hints hide it.
     */
    public void showReleaseHint()
    {
        if (isShowing())
        {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.VISIBLE);

            iconView.setImageResource(R.drawable.recorder);
            labelView.setText("松开 结束");
        }
    }


    /**
     * Inflates the layout again, replacing the three cached views with fresh ones, before showing,
     * so any earlier hint text or level image is back to the layout's defaults.
     */
    public void reshow()
    {
        initViews();
        show();
    }

    public void showTooShortHint()
    {
        if (isShowing())
        {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.voice_to_short);
            labelView.setText("说话时间太短");
        }
    }

    /**
     * Maps levels 1 to 7 onto images v1 to v7, so level 5 shows v5; any other value, such as 0 or
     * 8, falls back to v1.
     */
    public void setVoiceLevel(int level)
    {
        if (isShowing())
        {
            switch (level)
            {
                case 1:
                    voiceView.setImageResource(R.drawable.v1);
                    break;
                case 2:
                    voiceView.setImageResource(R.drawable.v2);
                    break;
                case 3:
                    voiceView.setImageResource(R.drawable.v3);
                    break;
                case 4:
                    voiceView.setImageResource(R.drawable.v4);
                    break;
                case 5:
                    voiceView.setImageResource(R.drawable.v5);
                    break;
                case 6:
                    voiceView.setImageResource(R.drawable.v6);
                    break;
                case 7:
                    voiceView.setImageResource(R.drawable.v7);
                    break;
                default:
                    voiceView.setImageResource(R.drawable.v1);
                    break;
            }
        }
    }

    public void showCancelHint()
    {
        if (isShowing())
        {
            iconView.setVisibility(View.VISIBLE);
            voiceView.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.cancel);
            labelView.setText("松开手指，取消发送");
        }
    }


}
