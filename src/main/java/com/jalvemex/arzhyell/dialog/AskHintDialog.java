/*
 * Wraps a centred, animated Dialog that shows a hint text above two buttons. A single click
 * listener from the caller receives clicks from both buttons and must tell them apart by view id.
 * The constructor builds and wires the view once, and each showDialog call swaps in new text and a
 * new outside-touch rule. dismiss closes the dialog only while it is showing.
 */
package com.jalvemex.arzhyell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvemex.arzhyell.R;

public class AskHintDialog {

    private Dialog dialog;
    private Window window;
    private TextView mQuit, mSure, mText;

    public AskHintDialog(Context context, View.OnClickListener onItemClickListener) {
        dialog = new Dialog(context, R.style.progress_Dialog);
        window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.listDialogAnim);
        View v = View.inflate(context, R.layout.ask_hint_dialog_layout, null);

        mText = (TextView) v.findViewById(R.id.ask_call_dialog_layout_text);
        mQuit = (TextView) v.findViewById(R.id.ask_call_dialog_layout_no);
        mSure = (TextView) v.findViewById(R.id.ask_call_dialog_layout_yes);

        // The content is as wide as the display minus 100 pixels, e.g. 980 pixels on a 1080-pixel
        // display, and as tall as its text needs.
        dialog.addContentView(v, new LinearLayout.LayoutParams(dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() - 100, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        mQuit.setOnClickListener(onItemClickListener);
        mSure.setOnClickListener(onItemClickListener);
    }


    /**
     * Back-key cancelling is turned on for every show, and isOutSide alone decides whether a tap
     * outside closes this showing. It overrides the true set in the constructor.
     */
    public void showDialog(String hint, boolean isOutSide) {
        if (dialog != null) {
            mText.setText(hint);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(isOutSide);
            dialog.show();
        }
    }

    public void dismiss() {
        // The isShowing guard makes a second call, or a call before any show, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public Dialog getDialog() {
        return dialog;
    }
}
