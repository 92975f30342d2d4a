// Stand-in for Umeng Push's message service; the push SDK needs its native libraries and push servers.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push receiver: each start carries one push message (its JSON in the extra "body",
 * {@link PushAgent#EXTRA_BODY}) and hands it to {@link #onMessage}; see
 * {@link PushAgent#deliverMessage} for how a message is sent to it here.
 */
public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                onMessage(this, intent);
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
