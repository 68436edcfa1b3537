/*
 * Looks up view ID resources by name in the app's own package, through one shared instance created
 * on first use that keeps the application context rather than the caller's screen.
 */
package app.resources;

import android.content.Context;

/**
 * 按名称查找资源ID
 */
public class ResourceLookup {

	private static ResourceLookup instance;
	private final Context context;

	private ResourceLookup(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ResourceLookup getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceLookup(context);
		}
		return instance;
	}

	public int getId(String name) {
		// Returns 0 when the package has no ID of that name, which is what getIdentifier gives for
		// a miss.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
