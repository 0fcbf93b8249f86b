package com.a.sdk.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView with the SDK's default 14dp text size; callers set colour and size as they need.
 */
public class JJTextView extends TextView {

    public JJTextView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }
}
