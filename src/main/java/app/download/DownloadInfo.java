/*
 * Tracks one download's URL, target file location, total size and bytes already written, and turns
 * the two sizes into a percentage. The download task fills it in and updates the current size as
 * bytes arrive.
 */
package app.download;

import java.io.File;
import java.util.Locale;

/**
 * 下载的相关信息
 */
public class DownloadInfo {
    private String url = ""; //下载的链接地址
    private String fileName = ""; //下载保存的文件名
    private String directoryPath = ""; //下载保存的文件路径
    /**
     * -2 marks both sizes as unknown until their setters run; getProgress returns 0 for any total
     * of zero or less.
     */
    private long totalSize = -2; //文件总大小，关键
    private long currentSize = -2; //当前已经下载的文件大小，关键

    //根据下载链接创建
    public DownloadInfo(String url) {
        this.url = url;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public String getDirectoryPath() {
        return directoryPath;
    }

    public File getFile() {
        return new File(directoryPath + File.separator + fileName);
    }

    public String getFileName() {
        return fileName;
    }

    //获取下载进度
    public float getProgress() {
        if (totalSize <= 0) {
            return 0;
        }
        // Rounds to two decimals by way of text: 1 of 3 bytes gives 33.333..., which is formatted
        // as "33.33" and parsed back. Locale.US keeps the dot separator that parseFloat needs.
        float progress = Float.parseFloat(String.format(Locale.US, "%.2f", currentSize * 100.0F / totalSize));
        // Clamps to the range 0 to 100, so a current size above the total still reads 100.
        return progress < 0 ? 0 : progress > 100 ? 100 : progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUrl() {
        return url;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setDirectoryPath(String directoryPath) {
        this.directoryPath = directoryPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", directoryPath='" + directoryPath + '\'' +
                ", totalSize=" + totalSize +
                ", currentSize=" + currentSize +
                ", progress=" + getProgress() + "% " +
                '}';
    }
}
