/*
 * Passes each broadcast it receives on to one listener set through setListener. A broadcast that
 * arrives before a listener is set, or after it is set to null, is dropped.
 */
package com.velvavex.agent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新广播接收者
 */
public class RefreshBroadcastReceiver extends BroadcastReceiver {

    private ReceiveListener listener;

    public interface ReceiveListener{
        void onReceive2(Context context, Intent intent);
    }

    public void setListener(ReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * A public no-argument constructor lets the system create the receiver when it is declared in
     * the manifest.
     */
    public RefreshBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != listener) {
            listener.onReceive2(context, intent);
        }
    }
}
