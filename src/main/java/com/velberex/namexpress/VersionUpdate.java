/*
 * Offers an app update and carries it out: a notice dialog asks the user, then a progress dialog
 * stays open while a background thread downloads the package to external storage. A Handler on the
 * constructing thread shows progress and starts installation. The download thread and the Handler
 * share curProgress, isCancel and the dialog: the thread writes progress after each chunk and the
 * Handler reads it. Installation goes ahead only if the downloaded package carries the same
 * signatures as the running app; otherwise the file is deleted. When the update is not cancelable,
 * declining or cancelling clears the stored login time and ends the process.
 */
package com.velberex.namexpress;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velberex.namexpress.utils.PreferencesUtil;
import com.velberex.namexpress.widget.dialog.XDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class VersionUpdate implements View.OnClickListener {
    private Context context;
    private static final String PACKAGE_NAME = "NANExpress.apk";//包名
    private static final String FILE_SEPARATOR = "/";//文件路径分割符
    //包存放的文件路径
    private static final String FILE_PATH = Environment.getExternalStorageDirectory() + FILE_SEPARATOR + "version_update" + FILE_SEPARATOR;
    private static final String FILE_NAME = FILE_PATH + PACKAGE_NAME;
    //更新用的handler 的token 值
    private static final int UPDARE_TOKEN = 0x29;
    private static final int INSTALL_TOKEN = 0x31;
    //远程服务器
    private String PACKAGE_SERVER_URL = Config.SERVER_RIA_URL + "/upload/NANExpress.apk";
    private ProgressBar progressBar;
    private TextView curProgresstext;
    private Button progress_cancel_btn;
    /**
     * Percent from 0 to 100, written by the download thread and read by the Handler; volatile so
     * the Handler sees the latest value.
     */
    private volatile int curProgress;//目前进度
    /**
     * Set by the cancel button on the UI thread and checked by the read loop after each read;
     * volatile so the download thread sees the change.
     */
    private volatile boolean isCancel;//是否取消
    private Dialog dialog;
    private Button version_update_later;
    private Button version_update_now;
    /**
     * When false the update is mandatory, and declining or cancelling it exits the app.
     */
    private boolean isCancelable;
    private boolean mIsUpeate;
    /**
     * Becomes true once the install step has run, even if the signature check stopped it there;
     * DownLoadfinish exposes it.
     */
    private boolean isFinish = false;

    public boolean DownLoadfinish() {
        return isFinish;
    }

    public VersionUpdate(Context context, boolean cancelable) {
        this.context = context;
        this.isCancelable = cancelable;
    }

    /**
     * Only shows the notice dialog; nothing is downloaded until the user confirms.
     */
    public void checkUpdateInfo() {
        showNoticeDialog();
    }

    /**
     * 显示提示更新程序对话框
     */
    private void showNoticeDialog() {
        final XDialog dialog = new XDialog(context);
        // The same flag decides whether the dialog can be dismissed and whether it has a cancel
        // button; confirming opens the progress dialog, which starts the download.
        dialog.setTitle(context.getString(R.string.discover_new_version))
                .setContent(R.string.discover_new_version_content)
                .setCancleable(isCancelable)
                .setHasCancle(isCancelable)
                .setOkLinstener(R.string.download_and_update, new XDialog.DialogClickListener() {
                    @Override
                    public void onClick() {
                        showDownloadDialog();
                    }
                })
                .setCancleListener(R.string.another_time, new XDialog.DialogClickListener() {
                    @Override
                    public void onClick() {
                        // A mandatory update cannot be postponed: the stored login time is set to
                        // empty and the process terminates. An optional update just closes the
                        // dialog.
                        if (!isCancelable) {
                            PreferencesUtil.getInstance().setLoginTime("");
                            System.exit(0);
                        }
                    }
                })
                .show();
    }

    //获取LayoutInflater
    @SuppressLint("WrongViewCast")
    private void showDownloadDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.version_update_progressbar,
                null);
        progressBar = (ProgressBar) view.findViewById(R.id.version_progressBar);//获取对话框中的主要布局控件
        curProgresstext = (TextView) view.findViewById(R.id.version_textview);
        progress_cancel_btn = (Button) view.findViewById(R.id.version_download_cancel_btn);
        progress_cancel_btn.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is not cancelable, so it closes only through the cancel button or when the
        // download finishes.
        builder.setCancelable(false);
        dialog = builder.create();
        // The custom view is set after show() because AlertDialog installs its own layout when it
        // is first shown, which would replace a view set earlier.
        dialog.show();
        //将已创建的布局加载到未创建过的位置
        dialog.setContentView(view);
        // The download starts at once in the background; the dialog stays open until the download
        // completes or is cancelled.
        downloadApp();
    }

    /**
     * 下载应用
     */
    private void downloadApp() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream input = null;
                FileOutputStream out = null;
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(PACKAGE_SERVER_URL);
                    // getContentLength returns -1 when the server sends no length, and that value
                    // selects the end-of-stream completion check after the loop.
                    conn = (HttpURLConnection) url.openConnection();
                    //获得数据的长度
                    long fileLength = conn.getContentLength();
                    input = conn.getInputStream();
                    //创建文件
                    File filePath = new File(FILE_PATH);
                    if (!filePath.exists()) {
                        // mkdir creates only the last directory level; if the folder is still
                        // missing, opening the output stream throws and the catch ends the
                        // download.
                        filePath.mkdir();
                    }
                    // Truncates any earlier download at the same path.
                    out = new FileOutputStream(new File(FILE_NAME));
                    byte[] buf = new byte[1024];
                    int len = 0;
                    long readedLength = 0;
                    // The cancel flag is checked after each read, so a chunk already read when
                    // cancel is pressed is discarded and the partial file stays on disk.
                    while ((len = input.read(buf)) != -1 && !isCancel) {
                        out.write(buf, 0, len);
                        //记录下载的长度
                        readedLength += len;
                        //计算下载进度
                        if (fileLength > 0) {
                            // Example: 512000 of 2048000 bytes gives 0.25 × 100 = 25. With an
                            // unknown length this step is skipped and the bar keeps its last
                            // value.
                            curProgress = (int) (((float) readedLength / fileLength) * 100);
                        }
                        //在主线程进行播报进度
                        handler.sendEmptyMessage(UPDARE_TOKEN);


                        // Completion by byte count: the break leaves len different from -1, so the
                        // unknown-length check after the loop cannot send a second install
                        // message.
                        if (fileLength > 0 && readedLength >= fileLength) {    //下载完毕后
                            dialog.dismiss();
                            handler.sendEmptyMessage(INSTALL_TOKEN);//发送一条安装命令
                            break;
                        }

                    }
                    out.flush();
                    // Applies only when the length is unknown: reaching the end of the stream
                    // without cancelling counts as complete.
                    if (fileLength < 0 && len == -1 && !isCancel) {    //长度未知时读到结尾即下载完毕
                        dialog.dismiss();
                        handler.sendEmptyMessage(INSTALL_TOKEN);
                    }
                } catch (Exception e) {
                    // Any network or file error only prints the stack trace and ends the thread.
                    e.printStackTrace();
                } finally {
                    // The streams and the connection are closed however the loop ended.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so messages run on the thread that constructed this
     * object, and that thread must have a Looper.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDARE_TOKEN:
                    progressBar.setProgress(curProgress);    //加载进度条
                    //显示下载的进度
                    curProgresstext.setText(context.getResources().getString(R.string.app_loading_speed) + curProgress + "%");
                    break;
                case INSTALL_TOKEN:
                    // isFinish is set after installApp returns, including when installApp returned
                    // early.
                    installApp();//安装应用程序
                    isFinish = true;
                    break;
            }
        }
    };

    /**
     * 安装应用程序
     */

    private void installApp() {
        File appFile = new File(FILE_NAME);
        // Nothing happens if the file is missing, for example after a failed download.
        if (!appFile.exists()) {
            return;
        }
        // A package not signed like this app is deleted instead of being offered for installation.
        if (!hasSameSignatures(appFile)) {
            appFile.delete();
            return;
        }
        //跳到系统的安装页面进行安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the system installer for the file through a file: URI with the package-archive
        // MIME type.
        intent.setDataAndType(Uri.parse("file://" + appFile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private boolean hasSameSignatures(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse, and that counts as a
            // mismatch below.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            // Arrays.equals compares the two signature arrays element by element in order, so they
            // must match in count and order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog and stops the read loop through isCancel; for a mandatory update
        // the app then exits, as it does from the notice dialog's cancel.
        if (v == progress_cancel_btn) {  //取消下载并关闭弹窗
            dialog.dismiss();
            isCancel = true;
            if (!isCancelable) {
                PreferencesUtil.getInstance().setLoginTime("");
                System.exit(0);
            }
        }
        if (v == version_update_later) { //下次再说按钮
            dialog.dismiss();
            if (!isCancelable) {
                PreferencesUtil.getInstance().setLoginTime("");
                System.exit(0);
            }
        }
        // Opens a fresh progress dialog, which starts a new download.
        if (v == version_update_now) {  //立即更新安装
            dialog.dismiss();
            showDownloadDialog();
        }
    }
}
