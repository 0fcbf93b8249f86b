package com.a.sdk.ui.widget.listviewbase;

import android.content.Context;
import android.view.View;

/**
 * Holds one list row. The row is an instance of the adapter's item layout class, built through its
 * public (Context) constructor, and keeps this holder as its tag for reuse.
 */
public class ViewHolder {

    private final View mConvertView;

    private ViewHolder(View convertView) {
        mConvertView = convertView;
        mConvertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, Class<?> layoutClass) {
        if (convertView != null && layoutClass.isInstance(convertView)
                && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        try {
            View view = (View) layoutClass.getConstructor(Context.class).newInstance(context);
            return new ViewHolder(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create row " + layoutClass.getName(), e);
        }
    }

    public View getConvertView() {
        return mConvertView;
    }
}
