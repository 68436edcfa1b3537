/*
 * Resolves view ids by resource name at run time for a progress notification layout. Each static
 * method passes one fixed name to the ResourceLookup instance for the given context and returns
 * the id it reports. There are six such methods, and none keeps the result itself, so every call
 * repeats the lookup through getInstance.
 */
package app.resources;

import android.content.Context;

/**
 * 取得布局资源文件中的ID
 */
public class ResourceIds {
	public static int getProgressTextId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_progress_text");
	}

	public static int getIconViewId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_icon_view");
	}

	public static int getProgressBarId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_progress_bar");
	}

	public static int getTitleId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_title");
	}

	public static int getRichNotificationContinueId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_rich_notification_continue");
	}

	public static int getRichNotificationCancelId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_rich_notification_cancel");
	}
}
