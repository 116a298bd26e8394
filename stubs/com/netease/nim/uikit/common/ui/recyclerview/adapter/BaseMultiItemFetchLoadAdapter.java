// Stand-in for the NetEase IM UI kit's BaseMultiItemFetchLoadAdapter: a RecyclerView adapter of
// messages, each shown by the MsgViewHolderBase registered for its attachment class
// (NimUIKit.registerMsgItemViewHolder), plain messages by MsgViewHolderText.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Only shows the given list: there is no fetch-more header or load-more footer, which the real
 * adapter adds and reports through its listeners.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.Holder> {

    protected final List<IMMessage> data;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    public BaseMultiItemFetchLoadAdapter(List<IMMessage> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> c = NimUIKit.getMsgItemViewHolder(data.get(position).getAttachment());
        if (c == null) {
            c = MsgViewHolderText.class;
        }
        if (!holderTypes.contains(c)) {
            holderTypes.add(c);
        }
        return holderTypes.indexOf(c);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MsgViewHolderBase h;
        try {
            h = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new Holder(h.create(parent), h);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.msgHolder.bind(data.get(position));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final MsgViewHolderBase msgHolder;

        Holder(View view, MsgViewHolderBase msgHolder) {
            super(view);
            this.msgHolder = msgHolder;
        }
    }
}
