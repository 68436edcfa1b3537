/*
 * Reads the newest SMS inbox message each time it is notified and posts any six-digit code found
 * to the handler it was built with. That handler also serves as the observer's dispatch handler,
 * so onChange runs on the handler's looper.
 */
package com.melnetec.plugin.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Watches the SMS inbox; when a message arrives, the six-digit code in the newest one is handed
 * to the handler under "key".
 */
public class SmsContentObserver extends ContentObserver {
    private final Handler handler;
    private final Context context;

    public SmsContentObserver(Handler handler, Context context) {
        // Passing the handler makes change notifications arrive on its thread.
        super(handler);
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Ordering by date descending puts the newest message first, so only that body is
            // examined.
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String code = CommonUtil.extractSixDigits(cursor.getString(0));
                // If the message holds no code, nothing is posted; the handler hears only when
                // digits were found.
                if (code.length() > 0) {
                    Message msg = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("key", code);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing SMS permission, is logged and dropped so the observer
            // never throws.
            Logger.debug("SmsContentObserver", "sms not readable: " + e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
