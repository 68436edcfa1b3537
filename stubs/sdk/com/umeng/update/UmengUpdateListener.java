/*
 * Stand-in for the closed Umeng update SDK's listener (com.umeng.update.UmengUpdateListener).
 * Status: 0 a newer version exists, 1 none, 2 not on Wi-Fi while checks are Wi-Fi only, 3 the server could not be
 * reached or gave no usable answer (time-out).
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
