/*
 * Passes each broadcast it receives on to its single listener. Nothing happens when no listener
 * has been set or when it was reset to null.
 */
package com.velvavex.agent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshBroadcastReceiver1 extends BroadcastReceiver {

    public interface ReceiveListener {

        void onReceive2(Context context, Intent intent);

    }

    private ReceiveListener listener;

    public void setListener(ReceiveListener listener) {
        this.listener = listener;
    }

    public RefreshBroadcastReceiver1() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != listener) {
            listener.onReceive2(context, intent);
        }
    }
}
