package app.download;

/**
 * Receives progress and the way a download ended: interrupted by an error, cancelled, or
 * completed.
 */
public interface DownloadListener {

    //下载异常
    void onInterrupt(DownloadInfo info, String message);

    //取消下载
    void onCancel(DownloadInfo info, String message);

    //下载完成
    void onComplete(DownloadInfo info);

    //下载进度
    void onDownloading(DownloadInfo info);

}
