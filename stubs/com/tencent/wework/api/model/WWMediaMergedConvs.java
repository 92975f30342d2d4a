// Stand-in for the WeCom open SDK (lib_wwapi, not served by any registry): several conversation items sent as one.
package com.tencent.wework.api.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class WWMediaMergedConvs extends BaseMessage {

    private final List<WWMediaConversation> items = new ArrayList<>();

    public boolean addItem(WWMediaConversation item) {
        if (item == null) {
            return false;
        }
        return items.add(item);
    }

    @Override
    public boolean checkArgs() {
        if (items.isEmpty()) {
            return false;
        }
        for (WWMediaConversation item : items) {
            if (!item.checkArgs()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("type", "mergedconvs");
        ArrayList<Bundle> list = new ArrayList<>();
        for (WWMediaConversation item : items) {
            Bundle b = new Bundle();
            item.toBundle(b);
            list.add(b);
        }
        bundle.putParcelableArrayList("items", list);
    }
}
