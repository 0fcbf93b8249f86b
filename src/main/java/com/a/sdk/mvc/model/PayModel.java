/*
 * Runs the payment requests for one order and reports results to a PayListener. getPayInfo asks
 * the server for signed payment data and hands it to a callback with its callback URL decoded;
 * that SignUrl is then given to startPay. startPay either passes a decoded web-pay URL to the
 * listener or, for payid voucher or plat_bi, reports completion at once. queryOrder asks the
 * server for the order status and forwards a success to onPayComplete. The activity, order and
 * listener are fixed in the constructor and shared by every call.
 */
package com.a.sdk.mvc.model;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.ObservableSource;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.functions.Function;

import android.app.Activity;
import android.text.TextUtils;

import com.a.sdk.SDK;
import com.a.sdk.bean.BaseResponse;
import com.a.sdk.bean.Order;
import com.a.sdk.bean.OrderStatusQueryBean;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.bean.SignUrl;
import com.a.sdk.manager.MultilingualManager;
import com.a.sdk.mvc.interfaces.PayListener;
import com.a.sdk.net.APIModel;
import com.a.sdk.ui.dialog.floatwindow.TopFloatviewManager;
import com.a.sdk.utils.EnDeHelp;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.rxjava.MyObserver;
import com.a.sdk.utils.rxjava.RetryWithDelay;
import com.a.sdk.utils.rxjava.RxUtils;

import java.util.HashMap;
import java.util.Map;

public class PayModel {
    private Activity mActivity;
    private PayListener mPayListener;
    private Order mOrder;

    public PayModel(Activity activity, Order order, PayListener payListener) {
        this.mActivity = activity;
        this.mOrder = order;
        this.mPayListener = payListener;
    }

    /**
     * 获取支付信息
     *
     * @param map
     * @param publicBean
     */
    public void getPayInfo(Map<String, String> map, PublicBean<SignUrl> publicBean) {

        // Server errors arrive as a BaseResponse with isSuccess false rather than through onError.
        APIModel.getInstance().createPayUrl(map)
                .compose(new RxUtils().applySchedulers(mActivity, MultilingualManager.getMultilingualManager().getCharacters(1)))
                .flatMap(new Function<BaseResponse<SignUrl>, ObservableSource<BaseResponse<SignUrl>>>() {
                    @Override
                    public ObservableSource<BaseResponse<SignUrl>> apply(BaseResponse<SignUrl> signUrlBaseResponse) throws Exception {

                        // A response that arrives after the activity has started finishing is
                        // dropped as an empty stream, so the callback never runs against a closing
                        // screen.
                        if (mActivity.isFinishing()) {
                            return Observable.empty();
                        } else {
                            return Observable.just(signUrlBaseResponse);
                        }
                    }
                })
                .subscribe(new MyObserver<BaseResponse<SignUrl>>() {
                    @Override
                    public void onNext(BaseResponse<SignUrl> signUrlBaseResponse) {
                        if (signUrlBaseResponse.isSuccess()) {

                            SignUrl signUrl = signUrlBaseResponse.getResult();
                            SignUrl.Pay pay = signUrl.getPay();
                            String callbackurl = pay.getCallbackurl();
                            if (!TextUtils.isEmpty(callbackurl)) {
                                // The callback URL is decoded in place on the SignUrl object, so
                                // the result passed on below and later given to startPay already
                                // holds the decoded form.
                                pay.setCallbackurl(EnDeHelp.urlDe(pay.getCallbackurl()));
                            }
                            publicBean.onCallback(signUrlBaseResponse.getResult());
                        } else {
                            JJToastUtils.show(signUrlBaseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        SDK.getInstance().getDisposable().add(d);
                    }
                });
    }


    /**
     * 查询订单
     *
     * @param order
     */
    public void queryOrder(Order order, String payid) {
        Map<String, String> map = new HashMap<>();
        // Only the order id is sent in the status query.
        map.put("orderid", order.getOrderid());

        APIModel.getInstance().queryOrder(map)
                .retryWhen(new RetryWithDelay(2, 200))
                .compose(new RxUtils().applySchedulers(mActivity, MultilingualManager.getMultilingualManager().getCharacters(1)))
                .subscribe(new MyObserver<BaseResponse<OrderStatusQueryBean>>() {
                    @Override
                    public void onNext(BaseResponse<OrderStatusQueryBean> orderStatusQueryBeanBaseResponse) {
                        // The server message is shown in the top banner whether the query
                        // succeeded or failed.
                        TopFloatviewManager topFloatviewManager = new TopFloatviewManager();
                        topFloatviewManager.show(SDK.getInstance().getActivity(), orderStatusQueryBeanBaseResponse.getMessage());

                        // On a failed status response, only the message above is shown; the
                        // listener is not notified.
                        if (orderStatusQueryBeanBaseResponse.isSuccess()) {
                            OrderStatusQueryBean orderStatusQueryBean = orderStatusQueryBeanBaseResponse.getResult();
                            mPayListener.onPayComplete(order, orderStatusQueryBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are sent to the listener and also shown as a toast.
                        mPayListener.error(e.getMessage());
                        JJToastUtils.show(SDK.getInstance().getActivity(), e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        SDK.getInstance().getDisposable().add(d);
                    }
                });
    }

    /**
     * Decoded pay URL kept across calls; it is overwritten only when a new non-empty payurl
     * arrives, so otherwise the previous value stays.
     */
    private String payurl;

    /**
     * 开始支付
     *
     * @param signUrl
     */
    public void startPay(SignUrl signUrl) {
        String payid = signUrl.getPay().getPayid();
        int iswap = signUrl.getPay().getIswap();
        String payurl = signUrl.getPay().getPayurl();
        if (!TextUtils.isEmpty(payurl)) {
            this.payurl = EnDeHelp.payUrlDe(payurl);
        }

        // When iswap is 1, the listener receives the decoded pay URL and the callback URL that
        // getPayInfo already decoded.
        if (iswap == 1) {

            String callbackurl = signUrl.getPay().getCallbackurl();
            Logs.i("發起支付URL", this.payurl);
            Logs.i("appCallBackUrl", callbackurl);

            mPayListener.wap(this.payurl, callbackurl);
        } else {
            // For payid voucher or plat_bi, completion is reported at once with a null status
            // bean, so onPayComplete must accept null.
            if (payid.equals("voucher")) { //点卷
                mPayListener.onPayComplete(mOrder, null);
            } else if (payid.equals("ali")) {


            } else if (payid.equals("plat_bi")) {
                mPayListener.onPayComplete(mOrder, null);
            }
        }
    }

}
