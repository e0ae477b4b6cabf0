/*
 * Drives an app-update prompt as a small state machine: both buttons go through handleCancel and
 * handleConfirm, which read the current state, start, pause or cancel a download through
 * DownloadManager, and call applyState to record the new state and relabel the views. When first
 * shown it asks DownloadManager about the file and then settles in the idle state; progress,
 * interruption and completion come back through the DownloadListener methods, and completion
 * installs the APK at once. A forced update turns every way out into exiting the app, while an
 * optional one dismisses and notifies the caller's listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callback.DialogListener;

import app.config.Constants;
import app.download.DownloadConfig;
import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.util2.AppUtils2;
import app.util2.ResourceUtils;
import app.util2.SdkUtils;

import fly.fish.open.util.FileUtils;
import fly.fish.util.NetworkUtils;

import java.io.File;

public class UpdateDialog implements DownloadListener {

    private static volatile UpdateDialog instance = null;

    /**
     * The dialog and its views are built once by the first show and reused; later shows only
     * replace the context, URL, content, force flag and listener fields.
     */
    private Dialog dialog;
    private Context context;
    private TextView progressText;
    private TextView downloadSizeText;
    private TextView progressDescText;
    private ProgressBar progressBar;
    private String progressValue;
    private LinearLayout progressLayout;
    private String updateUrl;
    private String updateContent;
    private boolean forceUpdate;
    private DialogListener listener;
    /**
     * apkPath and downloaded describe a file already fetched; both are set by the check in show
     * and again by onComplete, and installOrDownload needs both to hold before installing.
     */
    private String apkPath = "";
    private boolean downloaded;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * DOWNLOADING shows progress, FAILED and PAUSED offer resuming, READY is set while the
     * abandon-download confirmation is open and only stops the running task, and COMPLETE makes
     * confirm exit the app.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_FAILED = 3;
    private static final int STATE_COMPLETE = 4;
    private static final int STATE_PAUSED = 5;
    private int state;

    private UpdateDialog() {
    }

    /**
     * Cancel in IDLE leaves the prompt; during an active, failed or paused download it first stops
     * the task through READY and then asks whether to abandon it, while READY and COMPLETE ignore
     * the button.
     */
    private void handleCancel() {
        switch (state) {
            case STATE_IDLE:
                exitOrDismiss();
                break;
            case STATE_DOWNLOADING:
            case STATE_FAILED:
            case STATE_PAUSED:
                applyState(STATE_READY);
                showCancelDownloadDialog();
                break;
        }
    }

    /**
     * Confirm matches the label set by the state's show method: install or update when idle, pause
     * by cancelling the task while downloading, start a new task after a failure, pause or stop,
     * and exit once complete.
     */
    private void handleConfirm() {
        switch (state) {
            case STATE_IDLE:
                installOrDownload();
                break;
            case STATE_DOWNLOADING: {
                DownloadManager.getInstance().cancel(updateUrl);
                applyState(STATE_PAUSED);
                break;
            }
            case STATE_FAILED:
            case STATE_PAUSED:
            case STATE_READY:
                startDownloadOrConfirm();
                break;
            case STATE_COMPLETE: {
                AppUtils2.exitApp(context);
                break;
            }
        }
    }

    /**
     * A forced update cannot be skipped, so leaving exits the app; otherwise the dialog is hidden
     * but kept for the next show, the context is dropped, and the caller hears onDismiss.
     */
    private void exitOrDismiss() {
        if (forceUpdate) {
            AppUtils2.exitApp(context);
        } else {
            dialog.dismiss();
            context = null;
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }

    /**
     * Every transition goes through here so the stored state and the labels stay in step; READY
     * changes no views and only stops the running task.
     */
    private void applyState(int stateCode) {
        state = stateCode;
        switch (stateCode) {
            case STATE_IDLE:
                showIdleState();
                break;
            case STATE_DOWNLOADING:
                showDownloadingState();
                break;
            case STATE_READY:
                startDownload();
                break;
            case STATE_FAILED:
                showFailedState();
                break;
            case STATE_COMPLETE:
                showCompletedState();
                break;
            case STATE_PAUSED:
                showPausedState();
                break;
        }
    }

    private void showIdleState() {
        cancelButton.setText(getString(forceUpdate ? "asdk_exit_game" : "asdk_update_later"));
        confirmButton.setText(getString(downloaded ? "asdk_install_right_now" : "asdk_update_right_now"));
        progressDescText.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void startDownload() {
        DownloadManager.getInstance().cancel(updateUrl);
    }

    /**
     * The right button confirms abandoning the download, exiting for a forced update or closing
     * the prompt otherwise; the left button resumes by enqueuing a fresh task and returning to
     * DOWNLOADING.
     */
    private void showCancelDownloadDialog() {
        ConfirmDialog.getInstance().showWithButtons(context, getString(forceUpdate ? "asdk_download_cancel_tip" : "asdk_download_cancel_and_enter_game"), getString("asdk_cancel"), getString("asdk_sure"), new DialogListener() {
            @Override
            public void onShow(Dialog d) {
                d.dismiss();
                if (forceUpdate) {
                    AppUtils2.exitApp(context);
                } else {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onDismiss(dialog);
                    }
                }
            }

            @Override
            public void onDismiss(Dialog d) {
                d.dismiss();
                enqueueDownload();
                applyState(STATE_DOWNLOADING);
            }
        });
    }

    private void showCompletedState() {
        confirmButton.setText(getString("asdk_sure"));
        progressDescText.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showFailedState() {
        cancelButton.setText(getString("asdk_cancel"));
        confirmButton.setText(getString("asdk_retry"));
        progressDescText.setText(getString("asdk_download_interrupt_tip"));
        progressDescText.setTextColor(getColorRes("asdk_red_ff3049"));
        progressText.setVisibility(View.GONE);
    }

    private void showPausedState() {
        cancelButton.setText(getString("asdk_cancel"));
        confirmButton.setText(getString("asdk_continue_download"));
        progressDescText.setTextColor(getColorRes("blue_simple"));
        progressDescText.setText(getString("asdk_download_pause"));
    }

    private void showDownloadingState() {
        cancelButton.setText(getString("asdk_cancel"));
        confirmButton.setText(getString("asdk_pause"));
        progressDescText.setTextColor(getColorRes("blue_simple"));
        progressDescText.setText(getString("asdk_downloading"));
        progressDescText.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void startDownloadOrConfirm() {
        // 检测网络
        if (NetworkUtils.isMobileNetwork(context)) {
            ConfirmDialog.getInstance().showWithButtons(context, getString("asdk_download_by_mobile_network"),
                    getString(forceUpdate ? "asdk_exit_game" : "asdk_update_later"), getString("asdk_continue_download"), new DialogListener() {
                        @Override
                        public void onShow(Dialog d) {
                            d.dismiss();
                            enqueueDownload();
                            applyState(STATE_DOWNLOADING);
                        }

                        @Override
                        public void onDismiss(Dialog d) {
                            d.dismiss();
                            exitOrDismiss();
                        }
                    });
        } else {
            enqueueDownload();
            applyState(STATE_DOWNLOADING);
        }
    }

    /**
     * The target is the app's external files directory under "/asdk/down", and this dialog is the
     * listener, so progress and results arrive in the DownloadListener methods below; context must
     * already be set by show.
     */
    private void enqueueDownload() {
        File downloadDir = context.getExternalFilesDir(Constants.AsdkPaths.downloadDirPath);
        DownloadConfig config = new DownloadConfig(updateUrl, downloadDir, this);
        DownloadManager.getInstance().startTask(config);
    }

    public static UpdateDialog getInstance() {
        if (instance == null) {
            synchronized (UpdateDialog.class) {
                if (instance == null) {
                    instance = new UpdateDialog();
                }
            }
        }
        return instance;
    }

    private void installApk(File file) {
        if (file == null || !file.exists()) return;
        AppUtils2.installApkFile(context, file);
    }

    /**
     * The flag and the file are both checked, so a flag left from an earlier result never leads to
     * installing a file that is not on disk; if either fails, a new download is offered.
     */
    private void installOrDownload() {
        File file = new File(apkPath);
        if (downloaded && file.exists()) {
            installApk(file);
        } else {
            startDownloadOrConfirm();
        }
    }

    private void openUpdateUrl(String url, View view) {
        SdkUtils.showDownloadDialog((Activity) context, url);
    }
    private void onCancelClick(View v) {
        handleCancel();
    }

    private void onConfirmClick(View v) {
        handleConfirm();
    }

    /**
     * The arguments are stored on every call, but the view, the file check and the click listeners
     * are set up only while no dialog exists yet.
     */
    public void show(Context con, String urlStr, String content, boolean forceUp, DialogListener dialogListener) {
        context = con;
        updateUrl = urlStr;
        updateContent = content;
        forceUpdate = forceUp;
        listener = dialogListener;
        if (dialog == null) {
            dialog = new Dialog(con, ResourceUtils.getStyleId(con, "DialogStyle"));
            View view = ResourceUtils.inflateView(con, "asdk_dialog_update", null);

            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);

            // 调整宽度
            Window window = dialog.getWindow();

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (con.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(params);


            TextView titleTv = (TextView) view.findViewById(ResourceUtils.getViewId(con, "tv_title"));
            TextView contentTv = (TextView) view.findViewById(ResourceUtils.getViewId(con, "tv_update_content"));
            downloadSizeText = (TextView) view.findViewById(ResourceUtils.getViewId(con, "tv_download_size"));
            progressLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId(con, "ll_progress_msg"));
            progressDescText = (TextView) view.findViewById(ResourceUtils.getViewId(con, "tv_progress_desc"));
            progressText = (TextView) view.findViewById(ResourceUtils.getViewId(con, "tv_progress"));
            progressBar = (ProgressBar) view.findViewById(ResourceUtils.getViewId(con, "progressBar"));
            TextView errorTv = (TextView) view.findViewById(ResourceUtils.getViewId(con, "tv_update_error"));
            cancelButton = (Button) view.findViewById(ResourceUtils.getViewId(con, "btn_cancel"));
            confirmButton = (Button) view.findViewById(ResourceUtils.getViewId(con, "btn_comfirm"));

            if (!TextUtils.isEmpty(updateContent)) {
                contentTv.setText(updateContent);
            }
            // Before the first IDLE, the callback records the file's path (empty when file is
            // null), whether it counts as downloaded, and its size formatted by
            // FileUtils.bytes2kbmb, then applies IDLE so the labels match.
            DownloadManager.download(updateUrl, context.getExternalFilesDir(Constants.AsdkPaths.downloadDirPath), new DownloadManager.ResultCallback() {
                @Override
                public void onResult(boolean isSuccess, File file, long fileSize) {
                    apkPath = file == null ? "" : file.getAbsolutePath();
                    downloaded = isSuccess;
                    downloadSizeText.setText(FileUtils.bytes2kbmb(fileSize));
                    applyState(STATE_IDLE);
                }
            });

            errorTv.setOnClickListener(v -> openUpdateUrl(urlStr, v));
            cancelButton.setOnClickListener(v -> onCancelClick(v));
            confirmButton.setOnClickListener(v -> onConfirmClick(v));

        }
        dialog.show();
    }

    @Override
    public void onInterrupt(DownloadInfo downloadInfo, String message) {
        applyState(STATE_FAILED);
    }

    @Override
    public void onCancel(DownloadInfo downloadInfo, String message) {
        float progress = downloadInfo.getProgress();
        if (progress < 0 || downloadInfo.getTotalSize() <= 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        progressValue = String.valueOf(progress);
        progressBar.setProgress((int) progress);
    }

    @Override
    public void onComplete(DownloadInfo downloadInfo) {
        // downloaded is set before IDLE is applied so the confirm label reads install; the path is
        // then built from the task's directory and file name and installed at once, and a later
        // confirm tap installs again from apkPath.
        progressText.setText("100%");
        progressBar.setProgress(100);
        downloaded = true;
        applyState(STATE_IDLE);
        apkPath = downloadInfo.getDirectoryPath() + File.separator + downloadInfo.getFileName();
        installApk(new File(apkPath));
    }

    @Override
    public void onDownloading(DownloadInfo downloadInfo) {
        // Example: progress 37.5 with a known total puts the bar at 37 and the text at "37.5%"; a
        // negative value or a total of 0 or less shows 0, anything over 100 shows 100, and past 5
        // the blue drawable is set on the bar on every update.
        float progress = downloadInfo.getProgress();
        if (progress < 0 || downloadInfo.getTotalSize() <= 0) {
            progress = 0;
        }
        if (progress > 5) {
            progressBar.setProgressDrawable(ResourceUtils.getDrawable(context, "asdk_progress_bar_blue"));
        }
        if (progress > 100) {
            progress = 100;
        }
        progressValue = String.valueOf(progress);
        progressBar.setProgress((int) progress);
        progressText.setText(progressValue + "%");
    }

    public int getColorRes(String name) {
        return ResourceUtils.getColorByName(context, name);
    }

    public String getString(String name) {
        return ResourceUtils.getString(context, name);
    }
}
