// Stand-in for Transferee's com.hitomi.tilibrary.transfer.Transferee (not served).
package com.hitomi.tilibrary.transfer;

import android.content.Context;

/**
 * The image-viewer entry of Transferee. Callers only obtain and keep it ("getDefault"); it holds
 * the context it is bound to.
 */
public class Transferee {

    private final Context context;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }
}
