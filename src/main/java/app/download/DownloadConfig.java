/*
 * Holds the settings for one download task: the URL, the target folder, the listener, and how
 * often progress is reported, in milliseconds.
 */
package app.download;

import java.io.File;

//下载配置
public class DownloadConfig {
    public String url; //下载的链接地址
    public File directory; //文件夹路径
    public long refreshInterval; //更新UI的时间间隔，不大于0时使用默认值
    public DownloadListener listener; //监听下载过程的状态

    private static final long DEFAULT_REFRESH_INTERVAL = 500; //默认更新UI时间间隔

    public DownloadConfig(String url, File parentDirectory, DownloadListener listener) {
        this.url = url;
        this.directory = parentDirectory;
        this.listener = listener;
        this.refreshInterval = DEFAULT_REFRESH_INTERVAL;
    }

    public DownloadConfig(String url, File parentDirectory, long uiRefreshDuration, DownloadListener listener) {
        this.url = url;
        this.directory = parentDirectory;
        // A zero or negative interval, such as 0 or -100, falls back to the 500 ms default, so a
        // config built by either constructor starts with a positive interval.
        this.refreshInterval = uiRefreshDuration <= 0 ? DEFAULT_REFRESH_INTERVAL : uiRefreshDuration;
        this.listener = listener;
    }


}
