/*
 * Sends one HTTP request described by an HttpRequest and writes the response back into that same
 * object. sendRequest picks PUT, POST or GET from the request flags and builds the body or query
 * string from its params map. It copies the request's headers and runs the call with a fresh
 * client from createClient. That call uses a context pointing at the one process-wide cookie store
 * from getCookieStore, so cookies persist between calls. Afterwards it logs headers with X-TOKEN
 * and Set-Cookie values masked, saves a new X-TOKEN into AppSession, hands the response to
 * AppExitUtils and, for status 200, fills jsonBody or responseText; every error is logged and
 * swallowed, so callers see failure only as fields left unset.
 */
package com.sollatro.lib.http;

import com.sollatro.lib.utils.AppExitUtils;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpExecutor {

	/**
	 * Used for both the connect timeout and the socket read timeout, and read each time
	 * createClient builds a client.
	 */
	private static int timeoutMillis = 30000;
	/**
	 * Null until the first getCookieStore call; after that one store is shared by every request in
	 * the process.
	 */
	private static CookieStore cookieStore = null;

	/**
	 * Builds a client with its own thread-safe connection manager, serving plain http on port 80
	 * and https on 443, speaking HTTP/1.1 with a UTF-8 content charset and sending Expect:
	 * 100-continue. Each call returns an independent client, so the caller must shut down its
	 * connection manager when done.
	 */
	public static DefaultHttpClient createClient() {

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);

		HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
		HttpConnectionParams.setSoTimeout(params, timeoutMillis);

		ClientConnectionManager conManager = new ThreadSafeClientConnManager(params, schemeRegistry);

		DefaultHttpClient httpClient = new DefaultHttpClient(conManager, params);

		// Retries a failed request up to two times, but not once the request has been fully sent.
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, false));
		return httpClient;
	}

	/**
	 * Blocks until the exchange ends, so it belongs off the main thread; HttpTask calls it from
	 * its background step. put wins over post, and a request that is neither becomes GET.
	 */
	public static void sendRequest(HttpRequest request) {

		DefaultHttpClient client = createClient();
		try {
			HttpUriRequest httpRequest = null;

			if (request.isPut()) {
				Logger.debug("Http Put Url: " + request.getUrl());
				HttpPut httpPut = new HttpPut(request.getUrl());
				// PUT sends the whole params map as one JSON object in UTF-8, so a=1 goes out as
				// {"a":1}.
				String data = new JSONObject(request.getParams()).toString();
				Logger.debug("HTTP Request BODY: " + data);
				StringEntity entity = new StringEntity(data, "utf-8");
				httpPut.setEntity(entity);
				httpRequest = httpPut;
			} else if (request.isPost()) {
				Logger.debug("Http Request Url: " + request.getUrl());
				HttpPost httpPost = new HttpPost(request.getUrl());

				// POST bodies: not multipart and no file gives a URL-encoded form; not multipart
				// with a file gives a default multipart body; multipart with a file gives a
				// browser-compatible multipart body; multipart without a file gives a JSON body.
				if (!request.isMultipart()) {
					if (request.getFile() == null) {
						List params = new ArrayList();
						Iterator i = request.getParams().keySet().iterator();
						while (i.hasNext()) {
							String key = (String) i.next();
							Logger.debug("HTTP Request BODY: " + key + "=" + request.getParams().get(key));
							// Each value becomes text by concatenation, so a null value is sent as
							// the string null and the number 5 as 5.
							params.add(new BasicNameValuePair(key, "" + request.getParams().get(key)));
						}
						httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					} else {
						MultipartEntity entity = new MultipartEntity();
						Iterator i = request.getParams().keySet().iterator();
						while (i.hasNext()) {
							String key = (String) i.next();
							Logger.debug("HTTP Request BODY: " + key + "=" + request.getParams().get(key));
							StringBody sb = new StringBody("" + request.getParams().get(key));
							entity.addPart(key, sb);
						}
						// A file that does not exist, or an empty fileKey, drops only the file
						// part; the string parts are still sent.
						if (request.getFile().exists() && StringUtils.isNotEmpty(request.getFileKey())) {
							FileBody fileBody = new FileBody(request.getFile());
							entity.addPart(request.getFileKey(), fileBody);
						}
						httpPost.setEntity(entity);
					}
				} else {
					if (request.getFile() != null) {
						// The boundary is ten dashes followed by the current time in milliseconds,
						// and part text uses the platform default charset rather than UTF-8.
						MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, "----------" + System.currentTimeMillis(), Charset.defaultCharset());
						Iterator i = request.getParams().keySet().iterator();
						while (i.hasNext()) {
							String key = (String) i.next();
							Logger.debug("HTTP Request BODY: " + key + "=" + request.getParams().get(key));
							StringBody sb = new StringBody("" + request.getParams().get(key));
							entity.addPart(key, sb);
						}
						if (request.getFile().exists() && StringUtils.isNotEmpty(request.getFileKey())) {
							FileBody fileBody = new FileBody(request.getFile());
							entity.addPart(request.getFileKey(), fileBody);
						}
						httpPost.setEntity(entity);
					} else {
						// With multipart set but no file attached, the params go out as a JSON
						// string entity, just as for PUT.
						String data = new JSONObject(request.getParams()).toString();
						Logger.debug("HTTP Request BODY: " + data);
						StringEntity entity = new StringEntity(data, "utf-8");
						httpPost.setEntity(entity);
					}
				}

				httpRequest = httpPost;
			} else {
				String requestUrl = request.getUrl();
				// Params a=1 and b=2 give url?a=1&b=2 in HashMap iteration order; keys are appended
				// as they are, values URL-encoded as UTF-8.
				if(request.getParams().size() > 0){
					Iterator i = request.getParams().keySet().iterator();
					boolean isFirst = true;
					String urlParamString = "";
					while (i.hasNext()) {
						String key = (String) i.next();
						if(isFirst){
							urlParamString = key+"="+URLEncoder.encode(""+request.getParams().get(key), "UTF-8");
							isFirst = false;
						}else{
							urlParamString = urlParamString+"&"+key+"="+URLEncoder.encode(""+request.getParams().get(key), "UTF-8");
						}
					}
					requestUrl = requestUrl+"?"+urlParamString;
				}
				
				Logger.debug("Http Request Url: " + requestUrl);
				httpRequest = new HttpGet(requestUrl);
			}
			// Headers are applied after the method is chosen so they reach PUT, POST and GET
			// alike; setHeader replaces any earlier value of the same name, and the X-TOKEN value
			// is masked in the log.
			Iterator i = request.getHeaders().keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();
				Logger.info("Http Request Header: key=" + key + ", value=" + ("X-TOKEN".equalsIgnoreCase(key) ? "***" : request.getHeaders().get(key)));
				httpRequest.setHeader(key, "" + request.getHeaders().get(key));
			}
			HttpContext context = new BasicHttpContext();
			// Attaching the shared store sends cookies kept from earlier responses with this
			// request and keeps this response's cookies for later ones.
			context.setAttribute(ClientContext.COOKIE_STORE, getCookieStore());

			HttpResponse response = client.execute(httpRequest, context);

			int statusCode = response.getStatusLine().getStatusCode();
			Logger.debug("Http Response StateCode: " + statusCode);
			
			// Lists every cookie name in the shared store, including ones kept from earlier
			// requests, not only those this response set.
			Iterator itCookie = getCookieStore().getCookies().iterator();
			while (itCookie.hasNext()) {
				Logger.debug("Http Response Cookie: " + ((Cookie) itCookie.next()).getName());
			}

			for (Header h : response.getAllHeaders()) {
				boolean secret = "X-TOKEN".equalsIgnoreCase(h.getName()) || "Set-Cookie".equalsIgnoreCase(h.getName());
				Logger.info("Http Response Header: key=" + h.getName() + ", value=" + (secret ? "***" : h.getValue()));
			}
			
			/* 统一解析服务器下发的header */
			Header token = response.getLastHeader("X-TOKEN");
			// Only a present, non-empty value other than -1 replaces the session token; a missing
			// header or -1 keeps the current one.
			if(token != null && !StringUtils.isEmpty(token.getValue()) && !"-1".equals(token.getValue()))
				AppSession.getInstance().setToken(token.getValue());
			
			// Runs for every status code, before the body is read.
			AppExitUtils.handleResponse(response, request.getUrl());

			// Only status 200 writes into the request; a 200 with no entity leaves jsonBody and
			// responseText untouched.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					String data = EntityUtils.toString(entity);
					Logger.info("Http Response  data: " + data);
					if (request.getResultType() == 1) {// json data
						if(StringUtils.isNotEmpty(data)){
							// If parsing still throws after cleanJson, the outer catch logs it and
							// jsonBody keeps its old value; an empty body gives an empty
							// JSONObject instead.
							JSONObject jsonBody = new JSONObject(StringUtils.cleanJson(data));
							request.setJsonBody(jsonBody);
						}else{
							request.setJsonBody(new JSONObject());
						}
					} else {
						request.setResponseText(data);
					}
				}

			} else {
				// Non-200 bodies are only logged; jsonBody and responseText are left as they were.
				HttpEntity entity = response.getEntity();

				if (entity != null) {
					String data = EntityUtils.toString(entity);
					Logger.info("Http Response  data: " + data);
				}
			}
		} catch (Exception e) {

			// Any failure, from building the body to reading the response, ends here and is only
			// logged; no exception reaches the caller.
			Logger.error(e);
		} finally {
			// Runs on success and failure alike, closing the connections of the client made for
			// this one call.
			client.getConnectionManager().shutdown();
		}

	}

	/**
	 * Creates the store lazily on first use and returns that same instance afterwards.
	 */
	private static CookieStore getCookieStore() {

		if (cookieStore == null) {

			cookieStore = new BasicCookieStore();
		}

		return cookieStore;
	}
	
	
	
}
