/*
 * Keeps orders in memory and never lets a payer approve one, so each stays CREATED and capture is
 * refused, unlike PayPal, until a test sets StubServer.payPalPaid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Res.obj;

/**
 * Plain stand-in for PayPal's orders API (a billing service): orders are created with an approval
 * link, and stay unpaid (CREATED, capture refused) unless a test sets StubServer.payPalPaid.
 */
final class PayPal {
    private PayPal() {
    }

    private static Res.Fail error(int code, String name, String issue, String text) {
        return new Res.Fail(code, obj("name", name, "message", text, "details", List.of(obj("issue", issue, "description", text))));
    }

    private static JsonObject order(Req r) {
        JsonObject order = Store.db.orders.get(r.text("id"));
        if (order == null)
            throw error(404, "RESOURCE_NOT_FOUND", "INVALID_RESOURCE_ID", "Specified resource ID does not exist.");
        // Here the flag alone approves an order, on its next read; PayPal approves an order only
        // after the payer confirms it on the approve link.
        if (StubServer.payPalPaid && "CREATED".equals(order.get("status").getAsString()))
            order.addProperty("status", "APPROVED");
        return order;
    }

    private static void checkClient(Req r) {
        // Only the Basic prefix is checked, never the credentials, whereas PayPal rejects calls it
        // cannot authenticate.
        if (!String.valueOf(r.header("Authorization")).startsWith("Basic "))
            throw new Res.Fail(401, obj("error", "invalid_client", "error_description", "Client Authentication failed"));
    }

    private static JsonArray links(String id) {
        String base = StubServer.baseUrl();
        return Res.arr(List.of(
                obj("href", base + "v2/checkout/orders/" + id, "rel", "self", "method", "GET"),
                obj("href", base + "checkoutnow?token=" + id, "rel", "approve", "method", "GET"),
                obj("href", base + "v2/checkout/orders/" + id, "rel", "update", "method", "PATCH"),
                obj("href", base + "v2/checkout/orders/" + id + "/capture", "rel", "capture", "method", "POST")));
    }

    static Res create(Req r) {
        checkClient(r);
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        JsonObject amount;
        try {
            amount = body.getAsJsonArray("purchase_units").get(0).getAsJsonObject().getAsJsonObject("amount");
            if (Double.parseDouble(amount.get("value").getAsString()) <= 0 || amount.get("currency_code").getAsString().isEmpty())
                throw new IllegalArgumentException();
        } catch (RuntimeException e) {
            throw error(422, "UNPROCESSABLE_ENTITY", "INVALID_PARAMETER_VALUE", "The purchase unit's amount is missing or invalid.");
        }
        String id = Store.random(8).toUpperCase();
        // A missing intent defaults to CAPTURE here, where PayPal requires the field.
        JsonObject order = obj("id", id, "intent", body.has("intent") ? body.get("intent").getAsString() : "CAPTURE",
                "status", "CREATED", "create_time", Store.now(),
                "purchase_units", List.of(obj("reference_id", "default", "amount", amount)), "links", links(id));
        Store.db.orders.put(id, order);
        return Res.json(201, obj("id", id, "status", "CREATED", "links", links(id)));
    }

    static Res get(Req r) {
        checkClient(r);
        return Res.json(200, order(r));
    }

    static Res capture(Req r) {
        checkClient(r);
        JsonObject order = order(r);
        if (!"APPROVED".equals(order.get("status").getAsString()))
            throw error(422, "UNPROCESSABLE_ENTITY", "ORDER_NOT_APPROVED",
                    "Payer has not yet approved the Order for payment.");
        order.addProperty("status", "COMPLETED");
        JsonObject unit = order.getAsJsonArray("purchase_units").get(0).getAsJsonObject();
        JsonObject capture = obj("id", Store.random(8).toUpperCase(), "status", "COMPLETED", "amount", unit.get("amount"),
                "final_capture", true, "create_time", Store.now(), "update_time", Store.now());
        return Res.json(201, obj("id", order.get("id"), "status", "COMPLETED",
                "purchase_units", List.of(obj("reference_id", "default", "payments", obj("captures", List.of(capture)))),
                "links", links(order.get("id").getAsString())));
    }

    /**
     * The US dollars an order paid, once, as a backend holding the PayPal credentials takes them: an approved
     * order is captured here; 0 for an unknown, unpaid (CREATED) or already credited order.
     */
    static double takePayment(String id) {
        JsonObject order = Store.db.orders.get(id);
        if (order != null && "APPROVED".equals(order.get("status").getAsString()))
            order.addProperty("status", "COMPLETED");
        if (order == null || !"COMPLETED".equals(order.get("status").getAsString()) || !Store.db.creditedOrders.add(id))
            return 0;
        JsonObject amount = order.getAsJsonArray("purchase_units").get(0).getAsJsonObject().getAsJsonObject("amount");
        return Double.parseDouble(amount.get("value").getAsString()) / Keys.RATES.getOrDefault(amount.get("currency_code").getAsString(), 1.0);
    }

    /** The approval page the app's web view opens: no payment can be made here. */
    static Res approvalPage(Req r) {
        return Res.html("PayPal checkout (stand-in)", "Order " + r.text("token").replaceAll("[^A-Za-z0-9]", "")
                + ": PayPal is not reachable from here, so this order stays unpaid. Close this page to go back.");
    }
}
