/*
 * Runs in-app purchases with the Google Play Billing library and reports purchase tokens to the
 * server for verification. start stores the order, connects, and checks existing purchases first,
 * sending every one in PURCHASED state to ownpayverify together. Only after that, or when there
 * are none, does queryProduct look up the order's item and launch the billing flow, with the order
 * id attached. onPurchasesUpdated sends each purchase from a successful result to the same
 * endpoint. The singleton keeps the first activity it was given, and the public methods return at
 * once if the billing class could not be loaded.
 */
package com.a.sdk.manager;

import a.a.sdk.io.reactivex.Observable;
import a.a.sdk.io.reactivex.disposables.Disposable;
import a.a.sdk.io.reactivex.functions.Function;

import android.app.Activity;

import com.a.sdk.SDK;
import com.a.sdk.bean.BaseResponse;
import com.a.sdk.bean.Order;
import com.a.sdk.bean.PublicBean;
import com.a.sdk.net.APIModel;
import com.a.sdk.utils.JJToastUtils;
import com.a.sdk.utils.Logs;
import com.a.sdk.utils.rxjava.MyObserver;
import com.a.sdk.utils.rxjava.RxUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GooglePayManager implements PurchasesUpdatedListener{
    private static GooglePayManager mGooglePayManager;
    /**
     * Activity from the first getInstance call; it builds the client, launches the billing flow
     * and is passed to the schedulers for server calls.
     */
    Activity mActivity;
    /**
     * Order for the purchase in progress; each start call replaces it, and queryProduct reads the
     * item id and order id from it.
     */
    public Order mOrder;
    BillingClient billingClient;
    /**
     * True only when the constructor built billingClient; it keeps the public methods from
     * touching a null client.
     */
    private boolean isEnable;

    private GooglePayManager(Activity activity){

        try {
            // When this class is absent, the constructor returns early, leaving billingClient null
            // and isEnable false.
            Class.forName("com.android.billingclient.api.BillingClient");
        } catch (Exception e) {
            return;
        }

        this.mActivity = activity;
        // The billing library requires pending purchases to be enabled before build; such
        // purchases later have a state other than PURCHASED and are skipped by
        // checkUnconsumedPurchases.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        billingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases(pendingPurchasesParams).build();
        isEnable=true;
    }

    /**
     * The activity argument matters only on the first call; later calls return the existing
     * instance with its original activity.
     */
    public static synchronized GooglePayManager getInstance(Activity activity) {
        if (mGooglePayManager == null) {
            mGooglePayManager = new GooglePayManager(activity);
        }
        return mGooglePayManager;
    }

    /**
     * Passing true to checkUnconsumedPurchases makes the flow continue to queryProduct once
     * existing purchases are handled.
     */
    public void start( Order order) {
        if(!isEnable)return;
        this.mOrder = order;
        connection(new PublicBean<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                checkUnconsumedPurchases(true);
            }
        });
    }

    /**
     * onConnected is called only on a ready or successfully set-up client. A setup error or a
     * disconnect shows a toast and the callback never fires, so the flow stops there.
     */
    private void connection(PublicBean<Boolean> onConnected) {
        if(!isEnable)return;

        // A ready client skips reconnection and runs the callback at once on the caller's thread.
        if (billingClient.isReady()) {
            onConnected.onCallback(true);
        } else {
            //建立连接
            billingClient.startConnection(new BillingClientStateListener() {

                /**
                 * 服务Service断开
                 */
                @Override
                public void onBillingServiceDisconnected() {
                    Logs.e("startConnection onBillingServiceDisconnected");
                    JJToastUtils.show("connection ERR");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    Logs.e("onBillingSetupFinished", responseCode, debugMessage);
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        //连接成功
                        Logs.i("onBillingSetupFinished Success");
                        onConnected.onCallback(true);
                    } else {
                        Logs.e("onBillingSetupFinishedERR");
                        JJToastUtils.show("connection ERR " + responseCode + " " + debugMessage);
                    }
                }
            });
        }
    }


    /**
     * Looks up the order's item as an INAPP product, and returns without querying when start has
     * not set an order.
     */
    final void queryProduct() {
        Logs.i("queryProduct:");
        if (mOrder == null) return;
        //输入产品列表
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(mOrder.getItem_id()).setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // A null list is treated as empty, so an OK response with no details shows the
                // queryProduct null toast.
                if (list == null) list = new ArrayList<>();
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                Logs.i("onProductDetailsResponse:", Thread.currentThread().getName());
                Logs.i("onProductDetailsResponse:", billingResult.getResponseCode());
                Logs.i("onProductDetailsResponse:", billingResult.getDebugMessage());
                Logs.i("onProductDetailsResponse:", list.size());
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (list.isEmpty()) {
                        Logs.e("queryProduct null");
                        JJToastUtils.show("queryProduct null");
                    } else {
                        // The query holds one product id, and the loop launches one billing flow
                        // for each product detail returned.
                        for (ProductDetails productDetails : list) {
                            //启动付款窗口
                            Logs.i("launchBillingFlow");
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build());
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(mOrder.getOrderid())
                                    .build();
                            billingClient.launchBillingFlow(mActivity, billingFlowParams);
                        }
                    }
                } else {
                    Logs.e("onProductDetailsResponse: " + responseCode + " " + debugMessage);
                    JJToastUtils.show("queryProductERR " + responseCode + ":" + debugMessage);
                }
            }
        });
    }

    /**
     * Example: with purchases [A PURCHASED, B PENDING] and isPay true, only A's token is verified,
     * then queryProduct runs when zip emits. An empty list or no PURCHASED items leads straight to
     * queryProduct. With isPay false, only the verification runs.
     */
    public void checkUnconsumedPurchases(final boolean isPay) {
        if(!isEnable)return;

        connection(new PublicBean<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {


                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // A null purchase list is treated as empty, which leads to the same path
                        // as having no purchases.
                        if (purchases == null) purchases = new ArrayList<>();
                        Logs.i("onQueryPurchasesResponse");
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();

                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            if (purchases.isEmpty()) {
                                Logs.i("checkUnconsumedPurchases isEmpty");
                                if (isPay) {
                                    queryProduct();
                                }
                            } else {
                                // 过滤出状态为 PURCHASED 的商品
                                List<Purchase> filteredPurchases = new ArrayList<>();
                                for (Purchase purchase : purchases) {
                                    // Only purchases in PURCHASED state are sent for verification.
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        filteredPurchases.add(purchase);
                                    }
                                }
                                if (filteredPurchases.isEmpty()) {
                                    Logs.i("No PURCHASED state products found");
                                    if (isPay) {
                                        queryProduct();
                                    }
                                } else {
                                    // 收集所有验证请求的 Observable
                                    List<Observable<?>> verificationObservables = new ArrayList<>();
                                    for (Purchase purchase : filteredPurchases) {
                                        HashMap<String, String> params2 = new HashMap<>();
                                        // Only the first product id of each purchase is sent.
                                        params2.put("productId", purchase.getProducts().get(0));
                                        params2.put("purchaseToken", purchase.getPurchaseToken());
                                        // Each request times out after 10 seconds, and a failure
                                        // or timeout becomes an empty Observable. If any source
                                        // ends empty, zip completes without emitting, so onNext
                                        // and its queryProduct call do not run.
                                        Observable<?> verificationObservable = APIModel.getInstance().ownpayverify(params2)
                                                .timeout(10, TimeUnit.SECONDS)
                                                .onErrorResumeNext(Observable.empty());
                                        verificationObservables.add(verificationObservable);
                                    }
                                    // zip waits for one item from every verification request and
                                    // emits a single array once all have answered; the combiner
                                    // passes that array on unchanged.
                                    Observable.zip(verificationObservables, new Function<Object[],Object>() {
                                        @Override
                                        public Object apply(Object[] objects) throws Exception {
                                            return objects;
                                        }
                                    })
                                            .compose(new RxUtils().applySchedulers(mActivity,null))
                                            .subscribe(new MyObserver<Object>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    // The subscription joins the SDK's shared disposable
                                                    // container so it is cleared along with the others.
                                                    SDK.getInstance().getDisposable().add(d);
                                                }

                                                @Override
                                                public void onNext(Object o) {
                                                    // 所有验证请求都完成后，执行新的购买流程
                                                    Logs.i("All verification requests processed, starting new purchase");
                                                    if (isPay) {
                                                        queryProduct();
                                                    }
                                                }
                                            });
                                }
                            }
                        } else {
                            Logs.e("onQueryPurchasesResponse: " + responseCode + " " + debugMessage);
                            JJToastUtils.show("Query Purchases ERR " + responseCode + ":" + debugMessage);
                        }

                    }
                });
            }
        });


    }
    /**
     * Called by the billing client with each purchase flow result; a null list is treated as
     * empty.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases == null) purchases = new ArrayList<>();
        int code = billingResult.getResponseCode();
        String msg = billingResult.getDebugMessage();
        Logs.e("onPurchasesUpdated："+"code = " + code + "    msg = " + msg );
        for (Purchase purchase : purchases) {
            Logs.e("onPurchasesUpdated："+purchase.toString());
        }
        // On OK, each purchase in the list is verified separately, without the PURCHASED-state
        // filter used in checkUnconsumedPurchases. The response body is ignored, and an error or a
        // 10-second timeout ends that stream through onErrorResumeNext.
        if (code == BillingClient.BillingResponseCode.OK){
            JJToastUtils.show("Pay Success");
            Logs.i("Pay Success");
            for(Purchase purchase : purchases) {
                Logs.i("Product ID: " + purchase.getProducts().get(0));
                Logs.i("Purchase Token: " + purchase.getPurchaseToken());
                Logs.i("Purchase Time: " + purchase.getPurchaseTime());
                Logs.i("Is Acknowledged: " + purchase.isAcknowledged());

                HashMap<String, String> params2 = new HashMap<>();
                params2.put("productId", purchase.getProducts().get(0));
                params2.put("purchaseToken", purchase.getPurchaseToken());
                APIModel.getInstance()
                        .ownpayverify(params2)
                        .timeout(10, TimeUnit.SECONDS)
                        .compose(new RxUtils().applySchedulers(mActivity,null))
                        .onErrorResumeNext(Observable.empty())// 关键：错误时返回空 Observable 并且能继续流程。
                        .subscribe(new MyObserver<BaseResponse<String>>(){
                            @Override
                            public void onNext(BaseResponse<String> baseResponse) {

                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                SDK.getInstance().getDisposable().add(d);
                            }
                        });
            }

        } else if (code==BillingClient.BillingResponseCode.USER_CANCELED){
            Logs.e("Payment canceled");
        } else {
            Logs.e("Payment failed: code = " + code + "    msg = " + msg );
        }
    }
}
