/*
 * Callback interface through which payment code sends a web-pay URL, an error message, or a
 * finished order and its status to the view.
 */
package com.a.sdk.mvc.interfaces;

import com.a.sdk.bean.Order;
import com.a.sdk.bean.OrderStatusQueryBean;

public interface PayListener extends IView {
    void wap(String content, String callback);

    void error(String erreur);
    
    void onPayComplete(Order order, OrderStatusQueryBean orderStatusQueryBean);

}
