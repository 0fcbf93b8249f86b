/*
 * Shows a WebDialogLayout web page in a dialog whose size, background and close behaviour depend
 * on an integer type passed at construction; the page can control the dialog through the
 * H5PayWebView JavaScript bridge via call. Callers construct the dialog and then call loadUrl.
 * dismiss destroys the web view if present and then branches: type 2 may store today's date as a
 * notification-mute mark, and type 6 does not close at once but queries the payment order passed
 * as the extra object, closing only when that query ends. The order result is reported to the SDK
 * listener and, on success, to the ad and attribution trackers.
 */
package com.a.sdk.ui.dialog;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.ObservableSource;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.functions.Action;
import a.a.sdk.io.reactivex.functions.Function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.a.sdk.SDK;
import com.a.sdk.bean.BaseResponse;
import com.a.sdk.bean.Order;
import com.a.sdk.bean.OrderStatusQueryBean;
import com.a.sdk.config.Constant;
import com.a.sdk.manager.AppsFlyerManager;
import com.a.sdk.manager.FacebookADS;
import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.net.APIModel;
import com.a.sdk.ui.dialog.floatwindow.ChatFloatManager;
import com.a.sdk.ui.dialog.floatwindow.TopFloatviewManager;
import com.a.sdk.ui.mypageview.WebDialogLayout;
import com.a.sdk.ui.webview.H5PayWebView;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.SPUtils;
import com.a.sdk.utils.ScreenUtils;
import com.a.sdk.utils.rxjava.MyObserver;
import com.a.sdk.utils.rxjava.RetryWithDelay;
import com.a.sdk.utils.rxjava.RxUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * webview页面
 */
public class WebDialog extends BaseDialog implements View.OnClickListener, H5PayWebView.JavascriptInterfaceAPI {
  private int mType;
  private Activity mContext;
  private Object mObject;
  private int mDisableNotificationsStatus;


  public WebDialog(Context context, int type) {
    this(context, type, null);
  }

  public void loadUrl(String url) {
    loadUrl(url, null);
  }

  public WebDialog(Context context, int type, Object object) {
    super(context);
    setCancelable(false);
    // The cast requires the context to be an Activity; any other Context throws ClassCastException
    // here.
    mContext = (Activity) context;
    mType = type;
    mObject = object;
    webDialogLayout = new WebDialogLayout(mContext, null, null, this);
    setContentView(webDialogLayout);
    int screenWidth = ScreenUtils.getScreenWidth(mContext);
    int screenHeight = ScreenUtils.getScreenHeight(mContext);
    // Types 0 and 2 take 70% of the screen width and 90% of its height, so a 1920x1080 screen
    // gives 1344x972. Type 5 wraps its height, and every other type fills the height. Type 6 is
    // also set to 80% of the width and shows a title.
    if (mType == 0) {
      setHeight((int) (screenHeight * 0.9));
      setWidth((int) (screenWidth * 0.7));
    } else if (mType == 5) {
      setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    } else if (mType == 2) {
      setHeight((int) (screenHeight * 0.9));
      setWidth((int) (screenWidth * 0.7));
      webDialogLayout.closeButton.setVisibility(View.VISIBLE);
    } else {
      setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      if (mType == 6) {
        setWidth((int) (ScreenUtils.getScreenWidth(mContext) * 0.8f));
        webDialogLayout.setTitleVisible(true);
      }
    }
    webDialogLayout.backButton.setOnClickListener(this);
    webDialogLayout.closeButton.setOnClickListener(this);
    init();
  }

  public void loadUrl(String url, Map<String, String> extraHeaders) {
    Logs.i(url);
    webDialogLayout.webView.loadUrl(url, extraHeaders);
  }

  private void init() {
    // Types 4, 5 and 6 get an opaque white web view background; all other types get a fully
    // transparent one, so the layout behind shows through.
    if (mType == 4 || mType == 5 || mType == 6) {
      webDialogLayout.webView.setBackgroundColor(0xffffffff);
    } else {
      webDialogLayout.webView.setBackgroundColor(0x00000000);
    }
  }

  private WebDialogLayout webDialogLayout;

  @Override
  public void call(String methodName, Object... extraParams) {

    // Method names arrive from page JavaScript, and names not listed here are ignored.
    if ("closePage".equals(methodName)) {
      Logs.i("closePage", Thread.currentThread().getName());
      dismiss();
    } else if ("logOut".equals(methodName)) {
      Logs.i("closePage", Thread.currentThread().getName());
      // logOut closes the dialog only for type 1; the other types keep it open.
      switch (mType) {


        case 1:
          dismiss();
          break;
      }

    } else if ("disableNotifications".equals(methodName)) {
      // The first extra parameter must be an Integer. dismiss reads it for type 2, where 1 means
      // the date is recorded.
      mDisableNotificationsStatus = (int) extraParams[0];
    }


  }

  @Override
  public void dismiss() {
    // The web view is destroyed on every dismiss, including type 6 before the order query starts,
    // and it is not loaded again before the window closes.
    if (webDialogLayout.webView != null) {
      webDialogLayout.webView.destroy();
    }

    if (mType == 2) {
      Logs.i("mDisableNotificationsStatus:", mDisableNotificationsStatus);
      if (mDisableNotificationsStatus == 1) {
        // The date is saved as an eight-digit yyyyMMdd string under the current user's uid, and
        // the chat float window is hidden only when the init data has no chat URL.
        SPUtils.getInstance(SDK.getInstance().getUser().getUid()).put(Constant.SP_DisableNotificationsTime, new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        if (TextUtils.isEmpty(SDK.getInstance().getInitBean().getChatUrl())) {

          ChatFloatManager.getInstance().hide();
        }

      }
    } else if (mType == 6) {
      // Type 6 returns without calling super.dismiss; the window closes in queryOrder's doFinally
      // once the query ends, whether it succeeds or fails.
      queryOrder((Order) mObject);
      return;
    }
    super.dismiss();

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d("onActivityResult", resultCode + "");
    if (requestCode == Constant.ActivityRequestCode_WEBVIEW_SELECT_IMAGE) {
      Logs.e("data == null ", data == null);
      if (data != null) {
        Uri uri = data.getData();
        Logs.e("uri == null ", uri == null);
      }
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }


  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Back and close both go through the overridden dismiss, so type 6 still runs the order query.
    if (id == webDialogLayout.backButton.getId() || id == webDialogLayout.closeButton.getId()) {
      dismiss();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }


  public void queryOrder(final Order mOrder) {
    // Waits 1200 ms, then queries the order status by orderid, applying RetryWithDelay(2, 200)
    // when the request errors.
    Observable.timer(1200, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<BaseResponse<OrderStatusQueryBean>>>() {
      @Override
      public ObservableSource<BaseResponse<OrderStatusQueryBean>> apply(Long dis) throws Exception {

        Map<String, String> params = new HashMap<>();
        params.put("orderid", mOrder.getOrderid());
        return APIModel.getInstance().queryOrder(params).retryWhen(new RetryWithDelay(2, 200));

      }
    }).compose(new RxUtils().applySchedulers(mContext, MultilingualManager.getMultilingualManager().getCharacters(1))).doFinally(new Action() {
      @Override
      public void run() throws Exception {
        WebDialog.super.dismiss();
      }
    }).subscribe(new MyObserver<BaseResponse<OrderStatusQueryBean>>() {

      @Override
      public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // The subscription is also held in the SDK's disposable container alongside its other
        // subscriptions.
        SDK.getInstance().getDisposable().add(d);
      }

      @Override
      public void onNext(BaseResponse<OrderStatusQueryBean> response) {
        TopFloatviewManager topFloatviewManager = new TopFloatviewManager();
        topFloatviewManager.show(SDK.getInstance().getActivity(), response.getMessage());
        // The message is shown in a top float view either way; isSuccess alone decides whether pay
        // is reported complete or failed.
        if (response.isSuccess()) {
          try {
            // The amount is divided by 100.0, so 499 becomes 4.99 USD. Each tracker call is
            // wrapped on its own, so one throwing stops neither the other nor the onPayComplete
            // callback.
            FacebookADS.getInstance(mContext).logPurchasedEvent(mOrder.getItem_name(),mOrder.getOrderid(), "USD", mOrder.getAmount()/100.0);
          } catch (Exception e) {
            e.printStackTrace();
          }

          try {
            AppsFlyerManager.getInstance().payEvent(mOrder.getAmount()/100.0, mOrder.getItem_id(), mOrder.getOrderid());
          } catch (Exception e) {
            e.printStackTrace();
          }

          OrderStatusQueryBean orderStatusQueryBean = response.getResult();
          SDK.getInstance().getSDKListener().onPayComplete(mOrder.getCpOrder());
        } else {
          SDK.getInstance().getSDKListener().onPayFail(mOrder.getCpOrder());
        }

      }

      @Override
      public void onError(Throwable e) {
        // An error that remains after the retries reports onPayFail with the same cpOrder and
        // shows the error message as a toast.
        SDK.getInstance().getSDKListener().onPayFail(mOrder.getCpOrder());
        JJToastUtils.show(mContext, e.getMessage());
      }
    });
  }

  @Override
  public void show() {
    super.show();
  }
}
