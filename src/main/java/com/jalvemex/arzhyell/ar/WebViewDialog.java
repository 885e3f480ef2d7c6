/*
 * Wraps a centered Dialog holding a WebView that loads Utils.webUrl, with a progress bar that
 * hides once loading reaches 100. showDialog and showYao load the page, show the dialog and set
 * Utils.isVideoPlaying. dismiss, the close icon and the back key each hide it, clear the flag and
 * reload the WebView. The dialog starts non-cancelable and becomes cancelable, including by an
 * outside touch, from its first show on.
 */
package com.jalvemex.arzhyell.ar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalvemex.arzhyell.R;

public class WebViewDialog {

    private Dialog dialog;
    private Window window;
    private WebView mWebView;
    private ProgressBar mBar;
    private ImageView mIv;

    @SuppressLint("NewApi")
    public WebViewDialog(final Context context) {
        dialog = new Dialog(context, R.style.progress_Dialog);
        window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        View v = View.inflate(context, R.layout.web_dialog_layout, null);
        mWebView = (WebView) v.findViewById(R.id.dialog_web_view);
        mIv = (ImageView) v.findViewById(R.id.web_dialog_cloose_iv);
        WebSettings settings = mWebView.getSettings();
        mBar = (ProgressBar) v.findViewById(R.id.main_webview_par_loading);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);// 解决图片不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 shows the bar again if a finished load hid it, so each new
                // page load shows it.
                if (newProgress == 100) {
                    mBar.setVisibility(View.GONE);// 加载完网页进度条消失
                } else {
                    if (View.GONE == mBar.getVisibility()) {
                        mBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                    }
                    mBar.setProgress(newProgress);// 设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        dialog.addContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // Until the first show the dialog cannot be canceled; showDialog and showYao switch both
        // flags on.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        mIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding also reloads the page and clears Utils.isVideoPlaying, the same steps
                // dismiss takes.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    Utils.isVideoPlaying = false;
                    mWebView.reload();
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Returning false leaves the key to the dialog's default handling as well.
                if (dialog != null && dialog.isShowing()) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        Utils.isVideoPlaying = false;
                        mWebView.reload();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Does nothing while already showing, so repeated WEB broadcasts do not reload the page under
     * the user.
     */
    public void showDialog() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // The old page is cleared before loading Utils.webUrl so it does not show while
                // the new one loads.
                mWebView.clearView();
                mWebView.loadUrl(Utils.webUrl);
                dialog.show();
                Utils.isVideoPlaying = true;
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                Utils.isVideoPlaying = false;
                mWebView.reload();
            }
        }
    }

    /**
     * Unlike showDialog, this loads and shows even when the dialog is already up, reloading
     * Utils.webUrl on each call.
     */
    public void showYao() {
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            mWebView.clearView();
            mWebView.loadUrl(Utils.webUrl);
            dialog.show();
            Utils.isVideoPlaying = true;
        }
    }

}
