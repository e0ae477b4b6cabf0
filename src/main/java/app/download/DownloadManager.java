/*
 * Keeps at most one running DownloadTask per URL and offers a static check for whether a URL's
 * file is already fully downloaded. The instance methods are synchronized and share the
 * URL-to-task map, from which tasks drop themselves when they end. The static check does its
 * network call on a new thread and answers a non-null callback on the main thread.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import app.network.RequestUtils;
import app.util2.LogUtil;
import app.util2.StringUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 多线程在后台进行下载文件，并显示下载进度
 */
public class DownloadManager {
    private static final String TAG = LogUtil.buildTag("DownloadManager");
    private static DownloadManager instance;
    /**
     * Created lazily by startTask; before that, cancel and cancelAll return at once.
     */
    private Map<String, DownloadTask> tasks; //同一个链接不能同时开多个下载任务

    private DownloadManager() {
    }

    // <Boolean, File> 是否存在， 本地 文件
    public static void download(final String url, final File dir, final ResultCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (StringUtils2.isEmpty(url)) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(false, null, 0);
                    }
                });
            }
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                //1.获取文件长度
                final long length = RequestUtils.getContentLength(url);
                if (length <= 0) {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, null, 0);
                            }
                        });
                    }
                    return;
                }
                //2.判断文件夹
                if (dir == null || !dir.exists() || !dir.isDirectory()) {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, null, length);
                            }
                        });
                    }
                    return;
                }

                //3.判断文件
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                String subfix, name;
                if (fileName.contains(".")) {
                    subfix = fileName.substring(fileName.lastIndexOf("."));
                    name = fileName.substring(0, fileName.lastIndexOf("."));
                } else {
                    subfix = "";
                    name = fileName;
                }
                fileName = name + "[" + length + "]" + subfix;
                final File file = new File(dir, fileName);

                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked inside the posted Runnable, so on the main thread; only an
                            // exact size match counts, so a partial file gives false.
                            if (file.exists() && file.length() == length) {
                                callback.onResult(true, file, length);
                            } else {
                                callback.onResult(false, null, length);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Creates the shared instance once, locking on the class only while it is still null.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null)
                    instance = new DownloadManager();
            }
        }
        return instance;
    }

    /**
     * An unknown URL does nothing; otherwise the task is cancelled and its entry removed at once.
     */
    public synchronized void cancel(String url) {
        if (tasks == null || tasks.isEmpty()) return;
        if (tasks.containsKey(url)) {
            DownloadTask task = tasks.get(url);
            task.cancel();
            tasks.remove(url);
        }
    }

    /**
     * Entries are cleared after the loop, since removing them inside the for-each would throw
     * ConcurrentModificationException.
     */
    public synchronized void cancelAll() {
        if (tasks == null || tasks.isEmpty()) return;
        for (Map.Entry<String, DownloadTask> set : tasks.entrySet()) {
            DownloadTask task = set.getValue();
            task.cancel();
        }
        if (!tasks.isEmpty())
            tasks.clear();
    }

    public synchronized void startTask(DownloadConfig config) {
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        // A repeat request while a task for the URL is registered is dropped without calling its
        // listener.
        if (tasks.containsKey(config.url)) {
            return;
        }

        DownloadTask task = new DownloadTask(config);
        tasks.put(config.url, task);
        task.start();
    }

    /**
     * DownloadTask calls this when it completes, is cancelled or is interrupted. The entry goes only
     * while it is still that task's, so a task started again for the URL stays.
     */
    public synchronized void remove(String url, DownloadTask task) {
        tasks.remove(url, task);
    }

    public interface ResultCallback {
        void onResult(boolean isSuccess, File file, long fileSize);
    }

}
