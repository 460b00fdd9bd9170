/*
 * Resolves resources at run time by type and name through Resources.getIdentifier, searching the
 * app's own package.
 */
package com.melredor.sdk.utils;

import android.content.Context;

/**
 * Looks up resources by name, so that the SDK's code needs no R class of the app.
 */
public class ResourceHelper {

	/**
	 * Takes a name written as "R.&lt;type&gt;.&lt;name&gt;", such as "R.layout.ml_load_layout_error", and
	 * returns that resource's id in the app's package, or 0 when there is none.
	 */
	public static int getIdentifier(Context context, String name) {
		// Splitting "R.layout.x" on dots gives ["R", "layout", "x"], so index 1 is the type and
		// index 2 the name; fewer than three parts throws.
		String[] parts = name.split("\\.");
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
