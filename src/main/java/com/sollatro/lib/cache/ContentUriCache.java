/*
 * Builds a content URI from the configured authority and a path once, then returns that cached
 * URI.
 */
package com.sollatro.lib.cache;

import android.net.Uri;

public class ContentUriCache {

	private Uri cachedUri;
	
	public Uri getContentUri(String path){
		if(cachedUri == null){
			cachedUri = Uri.parse("content://" + DatabaseConfig.getInstance().getAuthority() + "/" + path);
		}
		return cachedUri;
	}
}
