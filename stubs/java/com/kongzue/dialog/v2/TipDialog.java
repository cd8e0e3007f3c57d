package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Replacement for the Kongzue dialog library (v2 API): TipDialog, a framework android.app.AlertDialog
 * holding the message that dismisses itself (howLong 0 = 1.5 s, otherwise 3 s). The type is ignored.
 */
public class TipDialog {
    private static final int SHOW_TIME_SHORT = 0;

    public static void show(Context context, String message, int howLong, int type) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.show();
        long delay = howLong == SHOW_TIME_SHORT ? 1500 : 3000;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, delay);
    }
}
