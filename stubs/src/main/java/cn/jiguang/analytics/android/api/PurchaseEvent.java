/*
 * Stand-in for JAnalytics' PurchaseEvent: a purchase with its amount and outcome.
 */
package cn.jiguang.analytics.android.api;

public class PurchaseEvent extends Event {
    final String orderId;
    final double amount;
    final boolean success;
    final Currency currency;
    final String type;
    final int count;

    public PurchaseEvent(String eventId, String orderId, double amount, boolean success,
                         Currency currency, String type, int count) {
        super(eventId);
        this.orderId = orderId;
        this.amount = amount;
        this.success = success;
        this.currency = currency;
        this.type = type;
        this.count = count;
    }

    @Override
    public String toString() {
        return super.toString() + "{" + orderId + ", " + amount + " " + currency + ", " + success
                + ", " + type + " x" + count + "}";
    }
}
