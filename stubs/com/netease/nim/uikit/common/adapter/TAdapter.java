// Stand-in for the NetEase IM UI kit's TAdapter: a ListView adapter whose rows are TViewHolders
// chosen by a TAdapterDelegate; each row view's tag is its holder.
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TAdapter extends BaseAdapter {

    protected final Context context;
    private final List<?> items;
    private final TAdapterDelegate delegate;
    private final Map<Class<?>, Integer> viewTypes = new HashMap<>();

    public TAdapter(Context context, List<?> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, delegate.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> c = delegate.viewHolderAtPosition(position);
        Integer type = viewTypes.get(c);
        if (type == null) {
            type = viewTypes.size();
            viewTypes.put(c, type);
        }
        return type;
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            TViewHolder holder;
            try {
                holder = delegate.viewHolderAtPosition(position).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            view = LayoutInflater.from(context).inflate(holder.getResId(), parent, false);
            // The UI kit's TAdapter also gives each holder its context, adapter and position; this
            // stub sets only the view, so a holder made here has only its view and the item passed
            // to refresh.
            holder.view = view;
            holder.inflate();
            view.setTag(holder);
        }
        TViewHolder holder = (TViewHolder) view.getTag();
        holder.refresh(getItem(position));
        return view;
    }
}
