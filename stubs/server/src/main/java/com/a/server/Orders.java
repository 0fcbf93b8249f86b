// Stand-in for the platform server's payment service: orders, their pay page and purchase checks, in memory.
package com.a.server;

import com.a.server.PlatformServer.Fail;
import com.a.server.PlatformServer.Reply;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Orders stay unpaid until their pay URL is opened or a store purchase for their item is verified. */
final class Orders {
    static final class Order {
        String id, uid, cpOrder, itemId, itemName, purchaseToken;
        int amount;
        boolean paid, queried, reported;
    }

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int seq;
    volatile boolean googlePay;

    synchronized Map<String, Object> create(String uid, Map<String, String> p, String base) {
        int amount;
        try {
            amount = new BigDecimal(p.get("amount")).intValueExact();
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) throw new Fail(400, "Invalid amount");
        if (p.get("item_id") == null || p.get("item_id").isEmpty()) throw new Fail(400, "Missing item");
        Order o = new Order();
        o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
        o.uid = uid;
        o.cpOrder = p.get("cporder");
        o.itemId = p.get("item_id");
        o.itemName = p.get("item_name");
        o.amount = amount;
        orders.put(o.id, o);
        Map<String, Object> web = new LinkedHashMap<>();
        web.put("enabled", 1);
        web.put("realamount", BigDecimal.valueOf(amount, 2).toPlainString());
        web.put("name", "Web pay");
        web.put("payid", "web");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderid", o.id);
        m.put("cpOrder", o.cpOrder);
        m.put("amount", amount);
        m.put("platmoney", 0);
        m.put("fcm", 0);
        m.put("item_id", o.itemId);
        m.put("item_name", o.itemName);
        m.put("isggpay", googlePay ? 1 : 0);
        m.put("outsidepayurl", base + "pay/" + o.id);
        m.put("paylist", Map.of("web", web));
        System.out.println("[order] " + o.id + " created for uid " + uid + ": " + o.itemId + " " + amount);
        return m;
    }

    /** What opening the pay URL does: marks the order paid. Null for an unknown order. */
    synchronized Order pay(String id) {
        Order o = orders.get(id);
        if (o != null && !o.paid) {
            o.paid = true;
            System.out.println("[order] " + id + " paid");
        }
        return o;
    }

    synchronized boolean paid(String id) {
        Order o = orders.get(id);
        return o != null && o.paid;
    }

    synchronized Order own(String uid, String id) {
        Order o = orders.get(id);
        if (o == null || !o.uid.equals(uid)) throw new Fail(404, "Order not found");
        return o;
    }

    synchronized Reply query(String uid, String id) {
        Order o = own(uid, id);
        Map<String, Object> m = new HashMap<>();
        m.put("isnew", o.paid && !o.queried ? 1 : 0);
        m.put("status", o.paid ? 1 : 3);
        if (!o.paid) return new Reply(402, "Order not paid", m);
        o.queried = true;
        return new Reply(200, "Payment successful", m);
    }

    /** A store purchase pays the named order, or the oldest unpaid order of the user for that item; a token counts once. */
    synchronized Reply verify(String uid, String orderid, String productId, String token) {
        if (token == null || token.isEmpty()) throw new Fail(400, "Missing purchase token");
        Order o = null;
        for (Order x : orders.values()) if (token.equals(x.purchaseToken)) o = x;
        if (o == null && orderid != null) o = own(uid, orderid);
        if (o == null) for (Order x : orders.values()) if (o == null && !x.paid && x.uid.equals(uid) && x.itemId.equals(productId)) o = x;
        if (o == null || !o.uid.equals(uid) || o.paid && !token.equals(o.purchaseToken)) throw new Fail(404, "No order for this purchase");
        o.purchaseToken = token;
        pay(o.id);
        return new Reply(200, "Purchase verified", o.id);
    }

    /** The user's first paid order not yet reported to the game data sync, or null. */
    synchronized Map<String, Object> recharge(String uid) {
        for (Order o : orders.values()) {
            if (o.paid && !o.reported && o.uid.equals(uid)) {
                o.reported = true;
                return Map.of("amount", o.amount, "itemName", o.itemName == null ? "" : o.itemName, "orderId", o.id);
            }
        }
        return null;
    }
}
