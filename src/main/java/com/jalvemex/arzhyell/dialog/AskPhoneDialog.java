/*
 * Shows a centred yes/no prompt that, when confirmed, starts a phone call to a number given at
 * show time. It reuses the hint dialog's layout and sizing, and the constructor builds the view.
 * Each showDialog call sets the text and replaces both button listeners, so the confirm button
 * dials the number passed to that call. Either button closes the dialog afterwards.
 */
package com.jalvemex.arzhyell.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvemex.arzhyell.R;

public class AskPhoneDialog {

    private Dialog dialog;
    private Window window;
    private TextView mQuit, mSure, mText;
    /**
     * Kept so the confirm button can start the call activity.
     */
    private Context context;
    private String phone;

    public AskPhoneDialog(Context context) {
        this.context = context;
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

        // The width is the display width minus 100 pixels, as in the hint dialog.
        dialog.addContentView(v, new LinearLayout.LayoutParams(dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() - 100, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

    }


    public void showDialog(String hint, boolean isOutSide, final String phone) {
        if (dialog != null) {
            mText.setText(hint);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(isOutSide);

            // The listeners are set again on every show, so each one captures that call's phone
            // value and a number from an earlier show is never dialled.
            mQuit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // For a phone of 5551234 the URI is tel:5551234. ACTION_CALL needs the
                        // CALL_PHONE permission, and any exception from starting the call is
                        // caught, so the dialog still closes below.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        context.startActivity(intent);
                    } catch (Exception e) {

                    }
                    dismiss();
                }
            });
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
}
