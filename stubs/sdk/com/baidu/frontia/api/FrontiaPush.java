/*
 * Stand-in for the closed Baidu Frontia push service (com.baidu.frontia.api.FrontiaPush): only the members the app
 * calls. start() binds this install: with an API key it makes up a user id and a channel id once (kept in its own
 * prefs) and answers with the bind broadcast FrontiaPushMessageReceiver reads (ACTION_RECEIVE, method bind, error
 * code 0, app id, user id, channel id); with an empty key it answers that bind with an error code. Messages reach
 * the app as broadcasts to the receiver, sent by whoever plays the push service.
 */
package com.baidu.frontia.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Random;

public class FrontiaPush {

    /** The bind's error code when the service does not know the key. */
    private static final int ERROR_BAD_KEY = 30604;

    private final Context context;
    private final String apiKey;

    public FrontiaPush(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public void start() {
        Intent bind = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("method", FrontiaPushMessageReceiver.METHOD_BIND);
        if (TextUtils.isEmpty(apiKey)) {
            bind.putExtra("error_code", ERROR_BAD_KEY);
        } else {
            SharedPreferences install = context.getSharedPreferences("frontia_push", Context.MODE_PRIVATE);
            if (!install.contains("user_id")) {
                Random random = new Random();
                // The real Frontia push service gets these ids from Baidu's push server when it
                // binds; here they are random non-negative longs (the mask clears the sign bit),
                // made once and then reused from the prefs on every later start.
                install.edit().putString("user_id", Long.toString(random.nextLong() & Long.MAX_VALUE))
                        .putString("channel_id", Long.toString(random.nextLong() & Long.MAX_VALUE)).commit();
            }
            bind.putExtra("error_code", 0).putExtra("app_id", Integer.toString(apiKey.hashCode() & Integer.MAX_VALUE))
                    .putExtra("user_id", install.getString("user_id", null))
                    .putExtra("channel_id", install.getString("channel_id", null));
        }
        context.sendBroadcast(bind);
    }
}
