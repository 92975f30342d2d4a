// Stand-in for the in-house lib.recyclerview.adapter.base.wrapper.HeaderWrapperAdapter (copy of base-rvadapter, not served).
package lib.recyclerview.adapter.base.wrapper;

import android.support.v7.widget.RecyclerView;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * Wraps a RecyclerView adapter and shows header views before its items: the header part of
 * {@link HeaderAndFooterWrapper}.
 */
public class HeaderWrapperAdapter extends HeaderAndFooterWrapper<Object> {

    public HeaderWrapperAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
