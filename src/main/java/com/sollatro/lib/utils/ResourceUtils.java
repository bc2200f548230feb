/*
 * Wraps a Context to turn an XML resource name into its generated id; getInstance builds a new
 * wrapper on every call.
 */
package com.sollatro.lib.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public final class ResourceUtils {

	private final Context context;

	private ResourceUtils(Context context) {
		this.context = context;
	}

	public static ResourceUtils getInstance(Context context) {
		return new ResourceUtils(context);
	}

	public int getXmlId(String name) {
		// getIdentifier returns 0 when no resource has that name.
		return context.getResources().getIdentifier(name, "xml", context.getPackageName());
	}
}
