package com.a.sdk.ui.widget.listviewbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the caller's own list instance (not a copy, so in-place edits followed by
 * notifyDataSetChanged show up). Rows are instances of itemLayoutClass; subclasses fill them in
 * convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final Class<?> mItemLayoutClass;
    private final List<T> mDatas;

    public CommonAdapter(Context context, Class<?> itemLayoutClass, List<T> datas) {
        mContext = context;
        mItemLayoutClass = itemLayoutClass;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, mItemLayoutClass);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
