/*
 * Non-cancelable exit confirmation whose height wraps its content (-2 is WRAP_CONTENT). The
 * confirm button reports onExitGame and the close view reports onExitGameCancel to the SDK
 * listener, and either click then dismisses the dialog.
 */
package com.a.sdk.ui.dialog;

import android.content.Context;
import android.view.View;

import com.a.sdk.SDK;
import com.a.sdk.ui.mypageview.ExitGameLayout;

public class ExitGameDialog extends BaseDialog implements View.OnClickListener{
    View mBtOk;
    View mImageColse;
    private ExitGameLayout mContentView;

    public ExitGameDialog(Context context) {
        super(context);
        setCancelable(false);
        setHeight(-2);

        mContentView = new ExitGameLayout(context);
        setContentView(mContentView);

        mBtOk = mContentView.button;
        mImageColse = mContentView.colseView;
        mBtOk.setOnClickListener(this);
        mImageColse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        SDK.getInstance().getSDKListener();
        int id = view.getId();
        // The branches compare ids: if both views share an id, the first branch wins and
        // onExitGameCancel is never reported, though every click still dismisses.
        if (id == mBtOk.getId()){
            SDK.getInstance().getSDKListener().onExitGame();
        } else if (id == mImageColse.getId()){
            SDK.getInstance().getSDKListener().onExitGameCancel();
        }
        dismiss();
    }

}
