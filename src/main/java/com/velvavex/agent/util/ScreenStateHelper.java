package com.velvavex.agent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the screen turns on or off and when the user unlocks the device. The
 * receiver is registered on the given context when the first listener is added.
 */
public class ScreenStateHelper {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private final List<ScreenStateListener> listeners = new ArrayList<>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            for (ScreenStateListener listener : new ArrayList<>(listeners)) {
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    listener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    listener.onUserPresent();
                }
            }
        }
    };

    public ScreenStateHelper(Context context) {
        this.context = context;
    }

    public void addListener(ScreenStateListener listener) {
        listeners.add(listener);
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void removeListener(ScreenStateListener listener) {
        listeners.remove(listener);
        if (registered && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
