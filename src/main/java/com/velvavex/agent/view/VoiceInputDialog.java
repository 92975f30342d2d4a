package com.velvavex.agent.view;

import android.content.Context;

/**
 * 语音输入对话框: 录音并识别为文字, 结果交给 VoiceResultListener. 界面与识别同 VoiceDialog.
 */
public class VoiceInputDialog extends VoiceDialog {

    public VoiceInputDialog(Context context) {
        super(context);
    }

    public void setOnResultListener(VoiceResultListener listener) {
        setResultListener(listener);
    }
}
