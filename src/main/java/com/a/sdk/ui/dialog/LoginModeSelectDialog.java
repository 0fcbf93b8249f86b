/*
 * Shows the login methods supplied by the caller and starts the one the user taps. The constructor
 * first filters the incoming items down to methods the app can serve, initialising Google or
 * Facebook sign-in when their SDK classes are present. It then binds the remaining items to the
 * ListView through MyListViewAdapter. A tap only shakes the agreement checkbox until the agreement
 * is accepted. After that, the item's lgid picks visitor registration, the account login tabs, or
 * a third-party sign-in, whose result reaches LoginModel through the callback registered during
 * filtering.
 */
package com.a.sdk.ui.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.a.sdk.bean.LoginListBean;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.bean.User;
import com.a.sdk.manager.FacebookManager;
import com.a.sdk.manager.GoogleLoginManager;
import com.a.sdk.manager.UserLoginManager;
import com.a.sdk.mvc.model.LoginModel;
import com.a.sdk.ui.mypageview.LoginModeItemLayout;
import com.a.sdk.ui.mypageview.LoginModeSelectDialogLayout;
import com.a.sdk.ui.widget.AgreementCheckLayout;
import com.a.sdk.ui.widget.listviewbase.CommonAdapter;
import com.a.sdk.ui.widget.listviewbase.ViewHolder;
import com.a.sdk.utils.ClassUtils;
import com.a.sdk.utils.Logs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LoginModeSelectDialog extends BaseDialog implements View.OnClickListener {
    private ListView mList;
    private LoginModel mLoginModel;
    private AgreementCheckLayout mAgreementCheckLayout;
    private LoginModeSelectDialogLayout loginModeSelectDialogLayout;

    public LoginModeSelectDialog(Context context, LinkedList<LoginListBean> loginItems) {
        super(context);
        setCancelable(false);
        loginModeSelectDialogLayout = new LoginModeSelectDialogLayout(context);
        setContentView(loginModeSelectDialogLayout);
        mLoginModel = new LoginModel();
        mList = loginModeSelectDialogLayout.listView;
        mAgreementCheckLayout = loginModeSelectDialogLayout.agreementCheckLayout;
        Logs.i("getLoginList start");

        // Keep only the login modes whose SDK is available
        ArrayList<LoginListBean> loginItem=new ArrayList<>();
        // Input order is kept, and items whose lgid is not 1 to 4 are dropped. For example, lgids
        // 1, 3, 5, 4 on a device with the Google sign-in library but without the Facebook SDK
        // become 1, 3.
        for (final LoginListBean loginListBean : loginItems) {
            int lgid = loginListBean.getLgid();
            if (lgid == 1||lgid == 2) {
                loginItem.add(loginListBean);
            } else if (lgid == 3) {
                // The class lookup checks whether the Google sign-in library is on the classpath.
                // Initialisation happens here, at construction, so the result callback is already
                // registered before a tap calls startActivityForResult.
                if(ClassUtils.isFindClass("com.google.android.gms.auth.api.signin.GoogleSignInClient")){
                    loginItem.add(loginListBean);
                    GoogleLoginManager.getGoogleLoginManager().initGoogleLogin(mContext, new PublicBean<Map<String, String>>() {
                        @Override
                        public void onCallback(Map<String, String> data) {
                            mLoginModel.googleLogin(mContext, data);
                        }
                    });
                }
            } else if (lgid == 4) {
                if(ClassUtils.isFindClass("com.facebook.FacebookSdk")){
                    loginItem.add(loginListBean);
                    FacebookManager.getFacebookManager().initFacebook(mContext, new PublicBean<Map<String, String>>() {
                        @Override
                        public void onCallback(Map<String, String> data) {
                            mLoginModel.facebookLogin(mContext, data);
                        }
                    });
                }
            }
        }

        initLoginItem(loginItem);
    }


    /**
     * Binds each login method to a LoginModeItemLayout row, setting the row's background from the
     * item's colour string, its name, and an icon decoded from Base64.
     */
    public static class MyListViewAdapter extends CommonAdapter<LoginListBean> {
        private List<LoginListBean> mCountryCodeBeans;

        public MyListViewAdapter(Context context,Class<?> layoutClass, List<LoginListBean> datas) {
            super(context,  layoutClass,datas);
            this.mCountryCodeBeans = datas;
        }

        @Override
        public void convert(ViewHolder holder, LoginListBean t,int position) {
            t.getLgid();
            LoginModeItemLayout convertView= (LoginModeItemLayout) holder.getConvertView();
            // An unreadable colour string makes Color.parseColor throw, and only the icon decoding
            // below is inside the try block.
            convertView.setBackgroundColor(Color.parseColor(t.getBgcolor()));
            convertView.textView.setText(t.getName());
            try {
                byte[] decode = Base64.decode(t.getIcon(), Base64.NO_PADDING | Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                convertView.iconImageView.setImageBitmap(bitmap);
                convertView.iconImageView.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
                convertView.iconImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The click position indexes the same filtered list the adapter shows, so each position maps
     * to the displayed item.
     */
    private void initLoginItem(final ArrayList<LoginListBean> loginItems) {
        MyListViewAdapter mySimpleAdapter = new MyListViewAdapter(mContext,LoginModeItemLayout.class, loginItems);
        mList.setAdapter(mySimpleAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Shake the agreement checkbox until the user accepts it
                if (!mAgreementCheckLayout.isChecked()) {
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(mAgreementCheckLayout, "translationX", 0, 10, -10, 10,-10,0);
                    translationX.setDuration(500);
                    translationX.start();
                    return;
                }
                int lgid = loginItems.get(i).getLgid();
                // If any stored user has register type 1, a visitor tap opens the account login
                // tabs instead of registering a new visitor. visitorReg is called only when no
                // such user exists.
                if (lgid == 1) {
                    List<User> allUser = UserLoginManager.getInstance().getAllUser(mContext);
                    for (User user : allUser) {
                        if(user.getRegiterType()==1){
                            LoginTabDialog loginTabDialog=new LoginTabDialog(mContext);
                            loginTabDialog.show();
                            return;
                        }
                    }
                    mLoginModel.visitorReg(mContext);
                }else if (lgid == 2) {
                    LoginTabDialog loginTabDialog=new LoginTabDialog(mContext);
                    loginTabDialog.show();
                } else if (lgid == 3) {
                    // Both third-party flows report back through the callbacks passed in the
                    // constructor, which forward the result map to LoginModel.
                    GoogleLoginManager.getGoogleLoginManager().startActivityForResult();
                }else if (lgid == 4) {
                    FacebookManager.getFacebookManager().logInWithReadPermissions();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
    }
}
