package com.galmelix.art.cms.ui.custom.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that inflates its own item layout into the list and shows one item of type M.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /** Inflates res against parent without attaching, so the item gets the list's layout params. */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Shows data; RecyclerArrayAdapter calls it with the item at the holder's position. */
    public void bind(M data) {
    }

    protected View $(@IdRes int id) {
        return itemView.findViewById(id);
    }
}
