/*
 * Holds one request's URL, method flags, params, headers and optional file, and receives the
 * parsed or raw response from HttpExecutor. The constructor fills the common X- headers, so every
 * new instance starts with them; callers then add params and settings before sending.
 */
package com.sollatro.lib.http;

import com.sollatro.lib.BaseApplication;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.DeviceUtils;
import com.sollatro.lib.utils.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Carries the request settings in and the response out: HttpExecutor writes the parsed body into
 * jsonBody, or the raw body into responseText.
 */
public class HttpRequest implements Serializable {
	private String url;
	private String resultCode;
	private String message;

	/**
	 * HttpExecutor casts the keys to String; values are turned into text or JSON depending on the
	 * method.
	 */
	private Map params = new HashMap();

	/**
	 * Starts filled by fillCommonHeaders; entries that callers add are sent alongside those and
	 * may overwrite them.
	 */
	private Map headers = new HashMap();
	private Map extras = new HashMap();
	/**
	 * A new request is a POST unless setPost(false) is called; HttpExecutor checks put before this
	 * flag, and a request that is neither becomes GET.
	 */
	private boolean post = true;
	private boolean put = false;

	private String fileKey;
	private File file;
	private String responseText;
	/**
	 * Value 1 makes HttpExecutor parse the body as JSON; any other value stores the raw text in
	 * responseText.
	 */
	private int resultType = 1;
	private int type;
	private long timestamp;
	/**
	 * Only affects POST: it chooses the browser-compatible multipart body when a file is set and a
	 * JSON body when none is.
	 */
	private boolean multipart = false;

	private JSONObject jsonBody;

	public long getTimestamp() {
		return timestamp;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTimestamp(long time) {
		this.timestamp = time;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Both values are needed for the file part, which HttpExecutor adds only when the file exists
	 * and the key is non-empty.
	 */
	public void setFile(String key, File file) {
		this.fileKey = key;
		this.file = file;
	}

	public HttpRequest() {
		fillCommonHeaders(headers);
	}

	/**
	 * An exception at any step stops the filling there and is logged, while headers already put
	 * stay. A device reported as a pad gets X-CLIENT-TYPE 4 and any other device 3.
	 */
	protected void fillCommonHeaders(Map headerFiller) {
		try {
			headerFiller.put("X-TOKEN", AppSession.getInstance().getToken());
			headerFiller.put("X-UUID", DeviceUtils.getUuid());
			headerFiller.put("X-RESOLUTION", AppSession.getInstance().getResolution());
			headerFiller.put("X-UA", DeviceUtils.getUserAgent());
			headerFiller.put("X-SYSTEM", DeviceUtils.getSystem());
			headerFiller.put("X-CHANNEL", BaseApplication.getInstance().getChannel());

			if (DeviceUtils.isPad(BaseApplication.getInstance()))
				headerFiller.put("X-CLIENT-TYPE", "4");
			else
				headerFiller.put("X-CLIENT-TYPE", "3");

			headerFiller.put("X-VERSION-NAME", DeviceUtils.getVersionName());
			headerFiller.put("X-VERSION-CODE", DeviceUtils.getVersionCode());

		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void setJsonBody(JSONObject json) {
		jsonBody = json;
	}

	public void setPost(boolean isPost) {
		post = isPost;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public File getFile() {
		return file;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public int getResultType() {
		return resultType;
	}

	public Map getParams() {
		return params;
	}

	public Map getHeaders() {
		return headers;
	}

	public Map getExtras() {
		return extras;
	}

	public int getType() {
		return type;
	}

	public JSONObject getJsonBody() {
		return jsonBody;
	}

	public String getUrl() {
		return url;
	}

	public boolean isPost() {
		return post;
	}

	public boolean isPut() {
		return put;
	}

	public boolean isMultipart() {
		return multipart;
	}

}
