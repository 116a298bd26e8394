/*
 * List adapter for system messages that lets the base TAdapter build each row, then hands the
 * holder stored in the row's tag the listener given at construction.
 */
package com.evbelia.duowu.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;
import com.evbelia.duowu.adpter.holder.SystemMessageViewHolder;

import java.util.List;

public class SystemMessageAdapter extends TAdapter {

    private SystemMessageViewHolder.SystemMessageListener systemMessageListener;

    public SystemMessageAdapter(Context context, List<?> data, TAdapterDelegate holders, SystemMessageViewHolder.SystemMessageListener listener) {
        super(context, data, holders);
        this.systemMessageListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Reattached on every call so reused rows keep the listener; the cast requires the row's
        // tag to be a SystemMessageViewHolder.
        if (systemMessageListener != null) {
            SystemMessageViewHolder holder = (SystemMessageViewHolder) view.getTag();
            holder.setListener(systemMessageListener);
        }
        return view;
    }
}
