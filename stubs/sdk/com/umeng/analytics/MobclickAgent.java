/*
 * Stand-in for the closed Umeng analytics SDK (com.umeng.analytics.MobclickAgent): only the members the app calls.
 * Nothing is sent anywhere; every call is recorded in EVENTS, in order, where a test can read it.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One recorded call: kind is "event", "page_start" or "page_end". */
    public static class Event {
        public final String kind;
        public final String name;
        public final Map<String, String> attributes;

        Event(String kind, String name, Map<String, String> attributes) {
            this.kind = kind;
            this.name = name;
            this.attributes = attributes;
        }
    }

    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(new Event("event", eventId, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        EVENTS.add(new Event("event", eventId, attributes));
    }

    public static void onPageStart(String page) {
        EVENTS.add(new Event("page_start", page, null));
    }

    public static void onPageEnd(String page) {
        EVENTS.add(new Event("page_end", page, null));
    }
}
