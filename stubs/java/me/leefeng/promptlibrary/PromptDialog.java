package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Replacement for the leefeng PromptLibrary: PromptDialog, shown as framework android.app.AlertDialogs.
 * showLoading keeps a non-cancelable dialog open until dismiss() or the next show*;
 * showInfo/showSuccess/showError replace it with a dialog that closes itself after a short time.
 */
public class PromptDialog {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long animDuration = 300;
    private AlertDialog current;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void setViewAnimDuration(long duration) {
        this.animDuration = duration;
    }

    public void showLoading(String text) {
        show(text, false);
    }

    public void showInfo(String text) {
        show(text, true);
    }

    /**
     * showInfo, showSuccess and showError act alike here, each a plain text dialog, while the
     * library marks each kind with its own icon.
     */
    public void showSuccess(String text) {
        show(text, true);
    }

    public void showError(String text) {
        show(text, true);
    }

    public void dismiss() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }

    private void show(String text, boolean autoDismiss) {
        dismiss();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(text).create();
        dialog.setCancelable(autoDismiss);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        current = dialog;
        if (autoDismiss) {
            // 提示框显示一会儿后自动消失
            handler.postDelayed(() -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (current == dialog) {
                    current = null;
                }
            }, 1200 + animDuration);
        }
    }
}
