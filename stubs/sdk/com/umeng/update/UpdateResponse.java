/*
 * Stand-in for the closed Umeng update SDK's answer (com.umeng.update.UpdateResponse): the newest version the
 * back-end replacement offers. Its fields are null when the check got no answer.
 */
package com.umeng.update;

public class UpdateResponse {
    /** Address of the APK. */
    public String path;
    /** Release notes, "required###text" or "optional###text". */
    public String updateLog;
    /** Version name, e.g. "1.1". */
    public String version;
}
