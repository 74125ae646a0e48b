/*
 * Stand-in for JAnalytics' CountEvent: an event that is only counted.
 */
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {
    public CountEvent(String eventId) {
        super(eventId);
    }
}
