/*
 * Stand-in for JAnalytics' Event: an analytics event with extra key/value pairs.
 */
package cn.jiguang.analytics.android.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Event {
    final String eventId;
    final Map<String, String> extra = new LinkedHashMap<>();

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    public void addKeyValue(String key, String value) {
        extra.put(key, value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + eventId + ", " + extra + "}";
    }
}
