/*
 * Runs one download on its own executor: it reads the server length, prepares a local file named
 * after it, then streams the missing bytes into that file from the resume offset using an HTTP
 * Range request. A separate thread raises a flag every refreshInterval ms, and the download loop
 * checks it after each write, so progress is reported at most about once per interval. The wrapper
 * listener built in start deregisters the task and stops the refresh thread when an attempt ends,
 * then posts each callback to the main thread.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.network.RequestUtils;
import app.util2.ExecutorHelper;
import app.util2.IoUtils;
import app.util2.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 使用线程池进行下载
 */
public class DownloadTask {
    private Handler handler;
    private DownloadConfig config;
    private ExecutorHelper executor;
    private Thread refreshThread;

    //为了帮助多线程之间的通讯，现在使用volatile或者synchronized关键字来确保对象状态始终处于已知的已经确保修改后的状态。
    private volatile boolean refreshRequested;
    /**
     * Set by cancel, cleared by start, and read by the download loop after each write.
     */
    private volatile boolean cancelled;


    private static final String TAG = LogUtil.buildTag("DownloadTask");

    //保存配置，创建主线程Handler与线程池
    public DownloadTask(DownloadConfig config) {
        this.config = config;
        handler = new Handler(Looper.getMainLooper());
        executor = new ExecutorHelper(2, 1);
    }

    //4.开始下载数据
    private void runDownload(DownloadInfo info, final DownloadListener listener) {
        // A null info means createDownloadInfo found no positive length. In start's wrapper, only
        // onInterrupt handles a null info.
        if (info == null) {
            listener.onInterrupt(info, "Download Url Error or Network Disconnected!");
            return;
        }

        // A file already at the full positive size completes with no request; a shorter one is
        // resumed; anything else goes to the error branch.
        if (info.getCurrentSize() == info.getTotalSize() && info.getTotalSize() > 0) {
            listener.onComplete(info);
        } else if (info.getCurrentSize() < info.getTotalSize()) {
            InputStream in = null;
            RandomAccessFile raf = null;

            String path = info.getUrl();
            // The resume offset is the byte count already on disk. It is used both for the Range
            // header and, when the server honours it, for the write position.
            long start = info.getCurrentSize();
            long end = info.getTotalSize();

            //文件总大小无效
            if (end < 0) {
                listener.onCancel(info, "Download Url Error");
                return;
            }
            listener.onDownloading(info);
            try {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(25 * 1000);
                conn.setRequestProperty("Connection", "Keep-Alive");
                // With 1000 bytes on disk this asks for bytes=1000-, and a server that honours it
                // replies 206 with only the rest.
                conn.setRequestProperty("RANGE", "bytes=" + start + "-");
                conn.connect();
                // A server that ignores the range sends the whole file, which is then written
                // from its first byte.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    start = 0;
                }
                in = conn.getInputStream();
                if (in == null) {
                    listener.onCancel(info, "No InputStream");
                    return;
                }
                //创建文件
                File file = new File(info.getDirectoryPath() + File.separator + info.getFileName());
                //使用随机写入的文件类
                raf = new RandomAccessFile(file, "rw");
                // Writing resumes right after the kept bytes, or at zero after a 200 reply,
                // overwriting the file from its start.
                raf.seek(start);
                int len;
                byte[] buffer = new byte[8192];
                // Started only once the stream is open; each ending callback in start's wrapper
                // stops it.
                startRefresh();
                while ((len = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    start += len;
                    info.setCurrentSize(start);

                    if (refreshRequested) {
                        listener.onDownloading(info);
                        refreshRequested = false;
                    }

                    // Checked after each write, so a cancel takes effect once the current read
                    // returns and its bytes are written.
                    if (cancelled) break;
                }
                // Completion needs the final offset to equal the server length: 1000 bytes kept
                // plus a 206 body of 4000 bytes reaches 5000 for a 5000-byte file; a loop ended
                // early, by cancel or a short stream, reports cancel.
                if (start == end) {
                    listener.onComplete(info);
                } else {
                    listener.onCancel(info, "Cancel Download");
                }

            } catch (Exception e) {
                // Connect, read and write failures end here; the finally block still closes both
                // streams.
                listener.onInterrupt(info, "Exception" + e);
            } finally {
                IoUtils.close(in, raf);
            }
        } else { //进行错误判断
            // A negative total is reported as a URL error; any other case here, such as a local
            // file larger than the total, is reported as an invalid local size.
            if (info.getTotalSize() < 0) {
                listener.onInterrupt(info, "Download Url Error!");
            } else {
                listener.onInterrupt(info, "Local File Size is Invalid!");
            }
        }

    }

    /**
     * Returns null when the server length is zero or less; otherwise the current size is the
     * number of bytes already in the local file, which becomes the resume offset.
     */
    private DownloadInfo createDownloadInfo(String url, String parentPath) {
        //1,获取文件长度
        final long length = RequestUtils.getContentLength(url);
        if (length <= 0) {
            return null;
        }
        //2,生成文件名
        DownloadInfo info = new DownloadInfo(url);
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String subfix, name;
        if (fileName.contains(".")) {
            subfix = fileName.substring(fileName.lastIndexOf("."));
            name = fileName.substring(0, fileName.lastIndexOf("."));
        } else {
            subfix = "";
            name = fileName;
            LogUtil.info(TAG, "createDownloadInfo: Extension is inValid: ", name);
        }
        fileName = name + "[" + length + "]" + subfix;

        info.setFileName(fileName);
        info.setTotalSize(length);
        info.setDirectoryPath(parentPath);

        //3,创建文件
        File dir = new File(parentPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        Log.e(TAG, file.getAbsolutePath());
        //如果文件存在，但当前文件的大小超过了获取的文件大小，删除后重新下
        if (file.exists() && file.length() > length) {
            file.delete();
        }
        // An empty file is created when none exists, so the size read below is 0 and the download
        // starts at the first byte; a creation failure is only printed.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        info.setCurrentSize(file.length());
        return info;
    }

    private void removeFromManager() {
        DownloadManager.getInstance().remove(config.url, this);
    }

    /**
     * Each call starts a new thread that sleeps refreshInterval ms and raises refreshRequested, in
     * a loop, until it is interrupted.
     */
    synchronized private void startRefresh() {

        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // An interrupt during sleep throws and ends the loop; one arriving between
                        // sleeps leaves the interrupt status set, so the next sleep throws at
                        // once.
                        Thread.sleep(config.refreshInterval);
                        refreshRequested = true;
                        LogUtil.info(TAG, "refreshing");
                    }
                } catch (InterruptedException e) {
                    // 被中断时结束刷新
                }
            }
        });
        refreshThread.start();
    }

    synchronized private void stopRefresh() {
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
            LogUtil.info(TAG, "stopRefreshUI");
        }
    }

    /**
     * Sets the flag the download loop polls, stops the refresh thread, and shuts the executor down
     * if it is still open.
     */
    public synchronized void cancel() {
        cancelled = true;
        stopRefresh();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    /**
     * createDownloadInfo and runDownload both run on the executor, off the caller's thread; with a
     * null config.listener the task still deregisters and stops refreshing, but posts nothing.
     */
    public synchronized void start() {
        cancelled = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final DownloadListener listener = config.listener;
                // config.directory must be non-null; createDownloadInfo creates the folder at its
                // absolute path if it is missing.
                DownloadInfo info = createDownloadInfo(config.url, config.directory.getAbsolutePath());
                runDownload(info, new DownloadListener() {
                    @Override
                    public void onInterrupt(final DownloadInfo info, final String message) {
                        LogUtil.debug(TAG, "onInterrupt: %s(%s)", info == null ? "null" : info.getFileName(), message);
                        removeFromManager();
                        stopRefresh();
                        if (listener == null) return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onInterrupt(info, message);
                            }
                        });
                    }

                    @Override
                    public void onCancel(final DownloadInfo info, final String message) {
                        LogUtil.info(TAG, "onCancel: %s(%s)", info.getFileName(), message);
                        removeFromManager();
                        stopRefresh();
                        if (listener == null) return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCancel(info, message);
                            }
                        });
                    }

                    @Override
                    public void onComplete(final DownloadInfo info) {
                        LogUtil.debug(TAG, "onComplete: %s", info.getFileName());
                        removeFromManager();
                        stopRefresh();
                        if (listener == null) return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete(info);
                            }
                        });
                    }

                    @Override
                    public void onDownloading(final DownloadInfo info) {
                        // Progress calls neither deregister the task nor stop the refresh thread;
                        // only the three ending callbacks do.
                        LogUtil.verbose(TAG, "onDownloading: %s(%.2f%%)", info.getFileName(), info.getProgress());
                        if (listener == null) return;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloading(info);
                            }
                        });
                    }
                });
                // The attempt has ended, so the executor's thread is let go.
                executor.shutdown();
            }
        });
    }

}
