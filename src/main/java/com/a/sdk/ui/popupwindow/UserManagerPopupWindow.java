/*
 * Shows a focusable dropdown of stored users with the newest first, each row a name plus a delete
 * control, and closes when touched outside. The constructor builds the layout and fills the list
 * from UserLoginManager straight away. Picking a row closes the popup and hands that User to the
 * PublicBean passed in. The delete control removes the user through UserLoginManager and closes
 * the popup without calling back. Users are read only once, at construction, so a deletion shows
 * up only in the next popup built.
 */
package com.a.sdk.ui.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.a.sdk.bean.PublicBean;
import com.a.sdk.bean.User;
import com.a.sdk.manager.UserLoginManager;
import com.a.sdk.ui.mypageview.UserManagerItemLayout;
import com.a.sdk.ui.mypageview.UserManagerPopupWindowLayout;
import com.a.sdk.ui.widget.listviewbase.CommonAdapter;
import com.a.sdk.ui.widget.listviewbase.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserManagerPopupWindow extends PopupWindow {

    Context mContext;

    PublicBean<User> publicBean;

    UserManagerPopupWindowLayout mContentView;

    ListView mListView;

    public UserManagerPopupWindow(Context mContext, PublicBean<User> publicBean) {
        this.mContext = mContext;
        this.publicBean = publicBean;
        setOutsideTouchable(true); // 设置为外部可点击
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView = new UserManagerPopupWindowLayout(this.mContext);
        setContentView(mContentView);
        mListView = mContentView.listView;
        // Must run after mListView is taken from the content layout, because loadDatas sets the
        // adapter on it.
        loadDatas();
    }

    private void loadDatas(){
        List<User> users = UserLoginManager.getInstance().getAllUser(mContext);
        List<User> newUsers = new ArrayList<>();
        for(User user : users){
            // 倒序放入，最近的用户显示在最上边
            newUsers.add(0, user);
        }

        // convert casts each row's view to UserManagerItemLayout, so the class passed here must
        // match that cast; rows follow the reversed newUsers order.
        mListView.setAdapter(new CommonAdapter<User>(mContext, UserManagerItemLayout.class, newUsers) {
            @Override
            public void convert(ViewHolder holder, User item, int position) {
                final User user = item;
                UserManagerItemLayout userManagerItemLayout = (UserManagerItemLayout) holder.getConvertView();
                userManagerItemLayout.nameTextView.setText(user.getUsername());
                View deleteImageView = userManagerItemLayout.deleteImageView;
                user.getType();

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is dismissed before the callback runs, so the caller gets the
                        // user after the popup has started closing.
                        dismiss();
                        publicBean.onCallback(user);
                    }
                });

                deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserLoginManager.getInstance().deleteUser(mContext, user);
                        // No callback fires after a delete and the list is not reloaded; the popup
                        // just closes.
                        dismiss();
                    }
                });
            }
        });
    }

}
