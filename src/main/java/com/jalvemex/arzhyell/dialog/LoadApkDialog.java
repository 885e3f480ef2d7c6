/*
 * Downloads an APK update from a URL into a fixed file while a progress dialog is shown, then
 * hands the file to the system installer and calls UIPublisher's exit. showDialog starts the
 * transfer through HttpXUtils, and the progress callback moves the bar and the percentage text. On
 * success the package must carry this app's name and signing certificates before it is installed.
 * A failed download or a rejected package goes to handleLogin, which uses the stored first-use
 * flag and access token to pick the next screen. The quit button cancels the transfer and exits.
 */
package com.jalvemex.arzhyell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvemex.arzhyell.R;
import com.jalvemex.arzhyell.activity.LoadingActivity;
import com.jalvemex.arzhyell.activity.MainActivity;
import com.jalvemex.arzhyell.activity.WelcomeActivity;
import com.jalvemex.arzhyell.http.HttpXUtils;
import com.jalvemex.arzhyell.utils.Definition;
import com.jalvemex.arzhyell.utils.LogUtils;
import com.jalvemex.arzhyell.utils.UIPublisher;

import java.io.File;
import java.util.Arrays;

import org.xutils.common.Callback;

public class LoadApkDialog implements Definition{

    private Dialog dialog;
    private Window window;
    private TextView mQuit, mText;
    private ProgressBar mPar;
    private TextView mLoading;

    /********
     * 数据
     ********/
    private final SharedPreferences mSP;
    private Context context;
    //保存APK路径
    private String saveFileName = S_APP_DOWNLOAD_PATH + "jalvemex.apk";
    /**
     * Handle of the running transfer; it is null until doUpdate runs, and the quit button uses it
     * to cancel.
     */
    private Callback.Cancelable http;

    public LoadApkDialog(Context context) {
        this.context = context;
        mSP = context.getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        dialog = new Dialog(context, R.style.progress_Dialog);
        window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.listDialogAnim);
        View v = View.inflate(context, R.layout.load_apk_dialog_layout, null);

        //提示信息
        mText = (TextView) v.findViewById(R.id.load_apk_dialog_layout_content_title);
        mQuit = (TextView) v.findViewById(R.id.load_apk_dialog_layout_quit_tv);
        mPar = (ProgressBar) v.findViewById(R.id.load_apk_dialog_layout_download_progress);
        mLoading = (TextView) v.findViewById(R.id.load_apk_dialog_layout_update_percentage);


        dialog.addContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        mQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no download has started, http is null and the cancel call throws, but the
                // catch branch still dismisses and calls exit, so the button ends in the same
                // place either way.
                try {
                    http.cancel();//取消下载
                    dismiss();
                    UIPublisher.getInstance().exit();
                } catch (Exception e) {
                    dismiss();
                    UIPublisher.getInstance().exit();
                }

            }
        });
    }

    /**
     * 开始下载并显示对话框
     */
    public void showDialog(String url) {
        if (dialog != null) {
            doUpdate(url);
            // While the download runs, a tap outside cannot close the dialog, but the back key
            // still can.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 自动更新
     */
    public void doUpdate(String url) {
        // Each call replaces http with the new transfer's handle, so the quit button cancels only
        // the latest one. xUtils reports onStarted and onLoading first, then one of onSuccess,
        // onError or onCancelled, and onFinished last.
        http = HttpXUtils.DownLoadFile(url, saveFileName, null, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                LogUtils.d("x.http", "onStarted");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The division is done in float so it is not truncated to 0, e.g. 512 of 2048
                // gives 25; with no known total (0 or less) the progress is left as it is.
                if (total > 0) {
                    int rate = (int) (((float) current / total) * 100);
                    mPar.setProgress(rate);
                    mLoading.setText(rate + "%");
                }
            }

            @Override
            public void onSuccess(File result) {
                LogUtils.e("x.http", "onSuccess :");
                //下载完成,安装
                installApk();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("x.http", "onError :" + ex.toString());
                // A failed download leads to the same screen choice as a rejected package.
                handleLogin();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.e("x.http", "onCancelled :");
            }

            @Override
            public void onFinished() {
                LogUtils.e("x.http", "onFinished :");
                // onFinished runs after success, error or cancel, so the dialog closes in every
                // case, including after installApk has started the installer.
                dismiss();
            }
        });
    }

    /**
     * 安装APK
     */
    private void installApk() {
        // If the file does not exist, nothing happens here; the dialog still closes in onFinished.
        File apkfile = new File(saveFileName);
        if (apkfile.exists()) {
            // A package that fails the name or certificate check is deleted, and the user is sent
            // on as after a failed download.
            if (!hasSameSignature(apkfile)) {
                LogUtils.e("x.http", "apk signature mismatch");
                apkfile.delete();
                handleLogin();
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The read-grant flag lets the installer open the content URI that the FileProvider
            // returns.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From API 24 a file: URI may not leave the app, so the installer reads the file
            // through the app's FileProvider.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkfile)
                    : Uri.fromFile(apkfile);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is set because context may not be an Activity.
            context.startActivity(i);
            // exit is called as soon as the installer activity is requested, without waiting for
            // the install to finish.
            UIPublisher.getInstance().exit();
        }
    }

    /**
     * Returns true only when the archive parses, has at least one signature, declares this app's
     * package name, and has a signature array equal to the installed one element by element in the
     * same order; Signature.equals compares the raw certificate bytes. An archive naming another
     * package returns false before the installed info is read, and any exception also yields
     * false.
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 下载失败后跳转页面
     */
    private void handleLogin() {
        // IS_FIRST_USE defaults to true, so when no value is stored the welcome screen opens.
        if (mSP.getBoolean(IS_FIRST_USE, true)) {
            //第一次使用
            Intent intent = new Intent(context, WelcomeActivity.class);
            context.startActivity(intent);
            //关闭自己
            Intent i = new Intent();
            // The broadcast asks LoadingActivity to close; the FINISH extra travels with that
            // action.
            i.setAction(LoadingActivity.BROADCAST_ACTION);
            i.putExtra("FINISH", "FINISH");
            context.sendBroadcast(i);

        } else {
            //不是第一次使用
            Intent intent = new Intent(context, MainActivity.class);
            // Spaces are stripped first, so a token made only of spaces counts as not signed in.
            String accessToken = mSP.getString(ACCESS_TOKEN, "").replace(" ", "");
            // With a non-empty token this branch does nothing: no screen opens and no broadcast is
            // sent.
            if (TextUtils.isEmpty(accessToken)) {
                //用户未登录
                context.startActivity(intent);
                //关闭自己
                Intent i = new Intent();
                i.setAction(LoadingActivity.BROADCAST_ACTION);
                i.putExtra("FINISH", "FINISH");
                context.sendBroadcast(i);
            }

        }
    }


}
