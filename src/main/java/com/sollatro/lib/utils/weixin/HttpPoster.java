/*
 * Sends one string body with Apache HttpClient and reads the whole reply into memory. The status
 * code is not checked, so an error page's body is returned like any other.
 */
package com.sollatro.lib.utils.weixin;

import com.sollatro.lib.utils.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

class HttpPoster {

	/**
	 * POSTs the body (UTF-8) and returns the response body; HTTPS goes through
	 * TrustingSocketFactory. Any failure is logged and gives an empty array.
	 */
	static byte[] post(String url, String body) {
		try {
			// A new registry, connection manager and client are built on every call, so no
			// connection state carries over between posts.
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", new TrustingSocketFactory(null), 443));
			BasicHttpParams params = new BasicHttpParams();
			DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(body, "UTF-8"));
			HttpResponse response = client.execute(post);
			return EntityUtils.toByteArray(response.getEntity());
		} catch (Exception e) {
			Logger.logError(e);
			// Failure gives an empty array rather than null, so callers can only tell it apart by
			// its length of zero.
			return new byte[0];
		}
	}
}
