/*
 * Uploads one local file in resumable chunks on a worker thread. doUpload gets upload and position
 * URLs from requestUploadUrl, asks queryUploadPos where to resume, then posts one chunk per
 * request until the server reports completion, a bad code arrives or the file runs out. Progress
 * and outcome go to the UploadController, and the UploadInfo is updated in place with URLs, sizes
 * and status codes. cancel and the stopped flag, set from other threads, end the loop between
 * chunks.
 */
package com.sollatro.lib.upload;

import android.util.Pair;

import com.sollatro.lib.http.HttpRequest;
import com.sollatro.lib.http.HttpExecutor;
import com.sollatro.lib.http.NetworkState;
import com.sollatro.lib.upload.aidl.UploadInfo;
import com.sollatro.lib.utils.AppSession;
import com.sollatro.lib.utils.FileUtils;
import com.sollatro.lib.utils.JsonUtil;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class UploadTask implements Runnable {
	private UploadController listener;
	private UploadInfo info;
	/**
	 * Checked before each chunk; cancel also drops the connection in flight.
	 */
	public boolean cancelled = false;
	public boolean stopped = false;
	private int chunkSize = 200 * 1024;// 每次从本地读取字节长度，默认为200k
	/**
	 * Kept in a field so cancel can disconnect the request that is running.
	 */
	private HttpURLConnection connection = null;

	public UploadTask(UploadController listener, UploadInfo uploadInfo) {
		this.listener = listener;
		this.info = uploadInfo;
	}
	
	/**
	 * 向URL请求，转换成 HttpURLConnection
	 */
	private HttpURLConnection openConnection(String urlString) throws IOException {
		// Every request, position queries included, is a POST of raw bytes with 60-second timeouts
		// and Connection: Close, so each chunk opens a fresh connection.
		String query = urlString;
		URL url = null;
		Logger.log(query);
		URLConnection urlConnection = null;

		url = new URL(query);

		urlConnection = url.openConnection();
		urlConnection.setDoOutput(true);
		urlConnection.setUseCaches(false);
		((HttpURLConnection) urlConnection).setRequestMethod("POST");
		((HttpURLConnection) urlConnection).setRequestProperty("Content-Type", "application/octet-stream");
		((HttpURLConnection) urlConnection).setRequestProperty("User-Agent", "android");
		((HttpURLConnection) urlConnection).setRequestProperty("Connection", "Close");
		urlConnection.setReadTimeout(60000);
		urlConnection.setConnectTimeout(60000);
		urlConnection.setDoInput(true);

		return (HttpURLConnection) urlConnection;
	}

	/**
	 * 请求分配上传URL地址
	 * 
	 * @return
	 */
	private boolean requestUploadUrl() {
		boolean result = true;
		try {
			Logger.logDebug("----getUploadUrl----init--");
			// Both URLs already set means an earlier run registered the file, so the server is not
			// asked again.
			if (StringUtils.isNotEmpty(info.getUploadUrl()) && StringUtils.isNotEmpty(info.getPositionUrl())) {
				Logger.log("init is finish...");
				return result;
			}

			File file = new File(info.getLocalPath());

			HttpRequest request = new HttpRequest();
			request.setUrl(info.getApiUrl());
			request.setPost(false);
			request.getParams().put("fileTitle", info.getTitle());
			request.getParams().put("fileDesc", info.getFileDesc());
			request.getParams().put("fileName", file.getName());
			request.getParams().put("fileCreateTime", info.getLastModified());
			request.getParams().put("fileMd5", FileUtils.getMd5(file));
			request.getParams().put("fileSize", info.getFileSize());
			request.getParams().put("userId", AppSession.getInstance().getUserId());
			request.getParams().put("clientType", "2");
			request.getParams().put("fileType", info.getFileType());
			Logger.log("--------------- mItem.getFileType()------------------------" + info.getFileType());
			HttpExecutor.sendRequest(request);
			JSONObject response = request.getJsonBody();

			if (response != null) {
				Logger.log(response.toString());

				String retCode = JsonUtil.getString(response, "code");
				Logger.log("-----getDownloadUrl--code:---" + retCode);
				
				// Only this code fills the URLs, each built from URL, an endpoint, PARAM and
				// clientType=2, e.g. URL X/ and PARAM k=v give X/fileUpload.msp?k=v&clientType=2.
				if ("UP-00000".equals(retCode)) {
					String url = JsonUtil.getString(response, "URL");
					String param = JsonUtil.getString(response, "PARAM");
					String targetId = JsonUtil.getString(response, "ID");
					info.setTargetId(targetId);
					info.setPositionUrl(new StringBuilder(String.valueOf(url)).append("getLastUploadPos.msp?").append(param).append("&clientType=").append("2").toString());
					info.setUploadUrl(new StringBuilder(String.valueOf(url)).append("fileUpload.msp?").append(param).append("&clientType=").append("2").toString());
					// The size is reset to the file's real length before the controller hears of
					// the new target.
					info.setFileSize(file.length());
					listener.onTargetReady(info.getTargetId(), info.getFileSize());
					return result;
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		// Another code, no JSON body or any exception all count as failure.
		return false;
	}

	/**
	 * 查询上次断点
	 * 
	 * @return
	 */
	private Pair queryUploadPos() {
		// Returns null if the query or its parsing fails; otherwise START is the resume offset and
		// the code is stored in info for doUpload to branch on.
		Pair result = null;
		try {
			Logger.logDebug("----getCurPos----init--");
			HttpURLConnection urlConnection = openConnection(info.getPositionUrl());
			String responseString = readStream(urlConnection.getInputStream());
			Logger.log(responseString);
			JSONObject response = new JSONObject(responseString);
			info.setStatusCode(JsonUtil.getString(response, "code"));
			long lastPos = JsonUtil.getLong(response, "START");
			long curPos = JsonUtil.getLong(response, "END");
			Logger.log(lastPos);
			Logger.log(curPos);
			Logger.log(info.getStatusCode());
			result = new Pair(lastPos, curPos);
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	private void doUpload() throws IOException {
		File file = new File(info.getLocalPath());
		RandomAccessFile randomAccessFile = null;

		// A missing local file reports failure without contacting the server.
		if (file.exists()) {
			if (listener != null) {
				listener.onWaiting();// 待传输
			}

			if (!requestUploadUrl()) {
				if (listener != null) {
					listener.onFailed();// 失败
				}
				return;
			}

			Pair stat = queryUploadPos();
			long lastPos = (Long) stat.first;
			long curPos = (Long) stat.second;
			Logger.log("start uploading");

			// This code means the server accepts chunks; UP-00013 below means the file is already
			// complete and nothing is sent.
			if ("UP-00000".equals(info.getStatusCode())) {// 实现分块传输

				randomAccessFile = new RandomAccessFile(file, "rw");
				if (NetworkState.getNetworkTypeCode() == "2") {// 发送数据大小
					chunkSize = 30 * 1024;
				} else if (NetworkState.getNetworkTypeCode() == "3") {
					chunkSize = 100 * 1024;
				} else {
					chunkSize = 200 * 1024;
				}
				OutputStream out = null;
				// endPos is the offset just past the data sent so far, lastPos the start of the
				// chunk being sent.
				long endPos = lastPos;

				byte[] bytes = new byte[chunkSize];
				while (!cancelled && !stopped) {
					Logger.log(endPos);

					// Seeks before every read so each chunk starts exactly at endPos.
					randomAccessFile.seek(endPos);
					int nread = randomAccessFile.read(bytes);

					if (nread != -1) {
						endPos += nread;

						// Example: lastPos 0, a 204800-byte chunk and a 500000-byte file send 0 to
						// 204800, 204800 to 409600, then 409600 to 500000, after which endPos
						// reaches the size and onComplete fires.
						connection = openConnection(new StringBuilder(String.valueOf(info.getUploadUrl())).append("&startPos=").append(lastPos).append("&endPos=").append(endPos).toString());
						connection.connect();

						try {
							Logger.logDebug("----write----");
							out = connection.getOutputStream();
							out.write(bytes, 0, nread);
							out.flush();
							Logger.logDebug("----write---end-");

							Logger.logDebug("----read----");
							String responseString = readStream(connection.getInputStream());
							Logger.logDebug("----read----end-");

							JSONObject response = new JSONObject(responseString);
							info.setStatusCode(JsonUtil.getString(response, "code"));
							Logger.logDebug("---status----" + info.getStatusCode());
							if ("UP-00000".equals(info.getStatusCode())) {
								if (listener != null) {
									listener.onProgress(endPos); // 上传进度
								}
								if (endPos >= info.getFileSize()) {
									if (listener != null) {
										listener.onComplete(); // 完成上传
									}
									break;
								}
								lastPos = endPos;
							} else if ("UP-00013".equals(info.getStatusCode())) {
								// The server considers the upload done; the returned ID is kept as
								// the source ID.
								info.setSourceId(JsonUtil.getString(response, "ID"));
								if (listener != null) {
									listener.onComplete(); // 完成上传
								}
								break;
							} else {
								if (listener != null) {
									listener.onFailed(); // 失败
								}
								break;
							}
						} catch (Exception e) {
							Logger.logError(e);
							throw new IOException();
						} finally {
							if (out != null)
								out.close();
							if (connection != null) {
								connection.disconnect();
							}
						}
					} else {
						// End of file reached before the completion test passed counts as failure.
						if (listener != null) {
							listener.onFailed(); // 失败
						}
						break;
					}
				}

				if (randomAccessFile != null) {
					try {
						randomAccessFile.close();
					} catch (Exception e) {
						Logger.logError(e);
					}
				}
			} else if ("UP-00013".equals(info.getStatusCode())) {
				if (listener != null) {
					listener.onComplete(); // 完成上传
				}
			} else if (listener != null) {
				listener.onFailed(); // 失败
			}
		} else if (listener != null) {
			listener.onFailed(); // 失败
		}
	}

	/**
	 * 读取流数据
	 * 
	 * @param stream
	 * @return
	 */
	public String readStream(InputStream stream) {
		// Joins lines without separators; a read error is logged and the text read so far
		// returned, and the stream is always closed.
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String line = null;
		StringBuilder sb = new StringBuilder();
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			Logger.logError(e);
		} finally {
			try {
				stream.close();
			} catch (Exception e) {
				Logger.logError(e);
			}
		}
		return sb.toString();
	}

	public void cancel() {
		// Setting the flag first keeps the loop from starting another chunk; disconnecting makes a
		// blocked write or read throw.
		this.cancelled = true;
		try {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	@Override
	public void run() {
		try {
			// doUpload reports its own failure cases through the listener; only thrown errors
			// reach the catch.
			doUpload();
		} catch (Exception e) {
			Logger.logError(e);
			// A pause or cancel disconnects the chunk in flight; that is no failure.
			if (listener != null && !cancelled && !stopped) {
				listener.onFailed(); // 失败
			}
		}
	}
}
