/*
 * Runs one HTTP download for a DownloadTask on its own thread, resuming into a ".rlf" side file
 * with a Range request and renaming it to the task's local path when the body ends. run() prepares
 * the download directory and calls downloadFile, then reads its result together with the failed
 * and retryable fields. A result of 2 with no failure hands the task to
 * DownloadServiceHelper.completeTask, a retryable failure marks the error and requeues the task,
 * and 3 without failure needs nothing more. Progress and state go through the owner's info, dao,
 * state and stopRequested, which the copy loop polls after each chunk; disconnect() closes the
 * shared connection from outside.
 */
package com.sollatro.lib.download;

import com.sollatro.lib.http.NetworkState;
import com.sollatro.lib.utils.Logger;
import com.sollatro.lib.utils.StorageUtils;
import com.sollatro.lib.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

class DownloadThread extends Thread {
    final DownloadTask owner;

    private boolean failed = false;
    private boolean retryable = false;
    /**
     * Package-visible and assigned inside downloadFile, so disconnect() or other code in the
     * package can close it from another thread to unblock a read; it stays null until the request
     * is opened.
     */
    HttpURLConnection connection = null;

    public DownloadThread(DownloadTask task) {
        this.owner = task;
    }

    @Override
    public void run() {

        // Reset so that a failure from an earlier run of this thread does not steer the branch
        // after downloadFile.
        failed = false;
        //更新数据库中的状态
        final String downloadId = this.owner.info.getDownloadId();

        // The stored error is cleared before the attempt; a retryable failure below calls
        // markError again before requeueing.
        this.owner.dao.clearError(owner.info.getDownloadId());

        if (this.owner.info != null) {
            File fileDir = new File(StorageUtils.getInstance().getDownloadDir());
            if (!fileDir.exists())
                fileDir.mkdirs();

            Logger.debug(this.owner.tag);
            setName(StringUtils.encode(this.owner.info.getTitle()));

            // Result 2 means the body was copied and renamed; 3 covers failure, stop, pause and a
            // file that was already complete, and the failed field tells failure apart from the
            // rest.
            int result = downloadFile(downloadId);

            Logger.debug(result);

            // 3 means the download was stopped, has already finished or failed
            if (result != 3 || failed) {
                // 2 reaches here only with failed false, so this branch is the finished case; a 3
                // reaches here only when failed is set.
                if (!failed) {
                    this.owner.broadcastStatus(this.owner.info, 4);

                    this.owner.state = 4;

                    Logger.debug("======================>" + downloadId);
                    DownloadServiceHelper.completeTask(downloadId); // action 7: completeDownload

                } else {
                    // A failure requeues the task only when retryable is set; otherwise the task
                    // keeps whatever handleError or stop() left it with.
                    if (retryable) {
                        // 把错误数据变为0,下次从新下载
                        this.owner.dao.markError(owner.info.getDownloadId());
                        DownloadServiceHelper.prioritizeTask(downloadId); // action 10: requeue
                    }
                }
            }
        }
    }

    /**
     * Can be called from another thread while downloadFile is blocked in read; closing the
     * connection makes the read throw, and the catches treat that as a stop when
     * owner.stopRequested is set. Exceptions are logged and swallowed.
     */
    public void disconnect() {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    private int downloadFile(final String downloadId) {
        InputStream is = null;
        FileOutputStream output = null;

        long download_length = 0;
        try {
            long filesize;
            // The remote size is preferred and saved; the stored size is used only when the remote
            // one is zero or less.
            // DownloadInfo keeps the full size in fileSize and the bytes done in completedSize, as
            // the filesize and compeleteSize columns and BackgroundService's progress use them.
            long newsize = owner.fetchContentLength(owner.info.getUrl());
            if (newsize > 0) {
                owner.dao.updateFileSize(newsize, owner.info.getDownloadId());
                filesize = newsize;
                owner.info.setFileSize(filesize);
            } else {
                filesize = owner.info.getFileSize();
            }

            // A non-positive size or unmounted storage is thrown as a plain Exception, which the
            // last catch turns into handleError plus a retryable failure.
            if (filesize <= 0 || !StorageUtils.getInstance().isMounted())
                throw new Exception(" filesize=" + filesize + " getMounted = " + StorageUtils.getInstance().isMounted());
            File file = new File(owner.info.getLocalPath());
            if (file.exists()) {
                // A final file at least as long as the size counts as done: state 4 is stored and
                // broadcast and 3 is returned, so run() neither broadcasts again nor calls
                // completeTask. A shorter file is deleted so the rename at the end can put the
                // temp file in its place.
                if (file.length() >= filesize) {
                    this.owner.state = 4;
                    // 修改下载状态
                    Logger.debug("--0--");
                    this.owner.broadcastStatus(this.owner.info, 4);
                    this.owner.dao.updateStates(this.owner.info.getDownloadId(), 4);
                    // 修改下载Size
                    this.owner.dao.updateCompleteSize(this.owner.info.getFileSize(), this.owner.info.getDownloadId());
                    return 3;
                } else {
                    file.delete();
                }
            }
            File temp = new File(this.owner.info.getLocalPath() + ".rlf");
            if (!temp.exists()) {
                temp.createNewFile();
            } else {
                // 校验下载是否正确
                if (temp.length() >= filesize && filesize > 0) {
                    Logger.debug("------verry error-0--1-0-");
                    temp.delete();
                    temp.createNewFile();
                }
            }
            this.owner.dao.updateStates(this.owner.info.getDownloadId(), 2);
            Logger.debug("--1--");
            this.owner.broadcastStatus(this.owner.info, 2);

            // Append mode plus the temp length as the start offset resumes where the last attempt
            // stopped; for example a 500000-byte temp file sends "bytes=500000-" and the new bytes
            // go after the old ones.
            output = new FileOutputStream(temp, true);
            download_length = temp.length();
            this.owner.dao.updateCompleteSize(download_length, this.owner.info.getDownloadId());
            URL url = new URL(this.owner.info.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Range", "bytes=" + download_length + "-");
            connection.connect();

            Logger.debug("status : " + connection.getResponseCode());
            // A server that ignores the Range header sends the whole file (200), so it starts over.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Truncating through the open stream's channel keeps the append-mode stream
                // usable, so the full body is written from byte 0 and the counter restarts at 0.
                output.getChannel().truncate(0);
                download_length = 0;
            }
            is = connection.getInputStream();
            byte[] buffer = null;
            // 根据网络自主调整分配
            if (NetworkState.getNetworkTypeCode() == "2") {
                buffer = new byte[1024];
            } else if (NetworkState.getNetworkTypeCode() == "3") {
                buffer = new byte[6 * 1024];
            } else {
                buffer = new byte[8 * 1024];
            }
            int temp_length = 0;
            long last_download_length = 0;
            while ((temp_length = is.read(buffer)) != -1) {
                output.write(buffer, 0, temp_length);

                download_length += temp_length;

                // info is updated after every chunk, while the dao only gets the throttled value
                // below.
                this.owner.info.setCompletedSize(download_length);

                Logger.debug("--compeleteSize---" + download_length);
                // report progress at most once per 100 KB
                if (download_length < this.owner.info.getFileSize()
                        && (last_download_length == 0 || download_length - last_download_length >= 100 * 1024)) {
                    this.owner.broadcastStatus(this.owner.info, 2);
                    this.owner.dao.updateCompleteSize(download_length, this.owner.info.getDownloadId());
                    last_download_length = download_length;
                }

                // owner.state is changed from outside this thread and checked after every chunk.
                // States 3 and 6 are stored as themselves but both broadcast as 3; stopRequested
                // is cleared, and returning 3 with failed still false makes run() do nothing more,
                // while finally still closes the streams.
                if (this.owner.state == 3) {
                    this.owner.dao.updateStates(this.owner.info.getDownloadId(), 3);
                    this.owner.broadcastStatus(this.owner.info, 3);
                    this.owner.stopRequested = false;
                    return 3;
                } else if (this.owner.state == 6) {
                    this.owner.dao.updateStates(this.owner.info.getDownloadId(), 6);
                    this.owner.broadcastStatus(this.owner.info, 3);
                    this.owner.stopRequested = false;
                    return 3;
                }
            }

            // Reached only when read returns -1; after finally, 2 is returned and run() broadcasts
            // 4 and calls completeTask.
            this.owner.state = 4;
            this.owner.renameFile(temp.getAbsolutePath(), this.owner.info.getLocalPath());
            // 修改DownloadSize
            this.owner.dao.updateCompleteSize(download_length, this.owner.info.getDownloadId());
            // 修改下载完成的状态
            this.owner.dao.updateStates(this.owner.info.getDownloadId(), 4);
        } catch (SocketTimeoutException e) {
            // A read or connect timeout is marked retryable without calling handleError, so the
            // requeue in run() is the only reaction.
            Logger.error(e);
            Logger.debug(retryable);
            failed = true;
            retryable = true;
        } catch (SocketException e) {
            Logger.error(e);
            Logger.debug(retryable);

            String message = e.getMessage();
            // A timeout-worded socket error skips handleError, like SocketTimeoutException; other
            // socket errors go through it, unless stop() or pause() closed the socket.
            if (message != null && message.contains("timeout")) {
                failed = true;
                retryable = true;
            } else if (owner.stopRequested) {
                return 3; // the task already holds the state that stop() or pause() set
            } else {
                failed = true;
                owner.handleError(this.owner.info, download_length);
                retryable = true;
            }
        } catch (IOException e) {
            Logger.error(e);
            Logger.debug(retryable);
            if (owner.stopRequested)
                return 3; // stop() or pause() closed the stream, as above
            failed = true;
            owner.handleError(this.owner.info, download_length);
            retryable = true;
        } catch (Exception e) {
            // The size and storage check above ends up here, along with any other exception not
            // caught earlier; handleError gets the bytes counted so far.
            Logger.error(e);
            failed = true;
            owner.handleError(this.owner.info, download_length);
            retryable = true;
        } finally {
            // Runs on every path, including the early returns of 3. The output stream has its own
            // try, so a failed close there is only logged; a failure closing the input or
            // disconnecting calls owner.stop() and sets failed, turning the result into 3.
            try {
                if (is != null) {
                    is.close();
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }

            } catch (Exception ex) {
                owner.stop();
                Logger.error(ex);
                failed = true;
            }
        }

        // The early returns inside the try and the catches never reach this point; they return 3
        // directly with failed unchanged.
        if (failed) {
            Logger.debug("break");
            return 3;
        } else {
            return 2;
        }
    }
}
