/*
 * Shows a privacy consent dialog and reports the user's choice through YsDialogListener. Agreement
 * is stored in SPUtils under KEY_AGREED, so later calls skip the dialog and call success at once;
 * refusal is not stored, so the next call shows the dialog again.
 */
package com.pridera.chessfivemaster.view;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.v2.CustomDialog;
import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.ui.activity.WebViewActivity;

/**
 * 隐私政策同意弹窗，同意后记住，下次启动不再弹出
 */
public class YsDialog {

    private static final String KEY_AGREED = "ys_agreed";

    public interface YsDialogListener {
        void success();

        void error();
    }

    public static void showYsDialog(Activity activity, YsDialogListener listener) {
        // Already agreed: no dialog is built, and success runs before showYsDialog returns.
        if (SPUtils.getInstance().getBoolean(KEY_AGREED, false)) {
            listener.success();
            return;
        }
        CustomDialog.build(activity, R.layout.dialog_ys, (dialog, rootView) -> {
            // Both links open WebViewActivity with a title and a configuration key rather than a
            // page address.
            rootView.findViewById(R.id.ys_privacy).setOnClickListener(v -> openPage(activity, "隐私政策", "app.privacy.url"));
            rootView.findViewById(R.id.ys_protocol).setOnClickListener(v -> openPage(activity, "用户协议", "app.protocol.url"));
            rootView.findViewById(R.id.ys_agree).setOnClickListener(v -> {
                // The flag is saved before success runs, so a listener that calls showYsDialog
                // again sees it.
                SPUtils.getInstance().put(KEY_AGREED, true);
                dialog.doDismiss();
                listener.success();
            });
            rootView.findViewById(R.id.ys_disagree).setOnClickListener(v -> {
                dialog.doDismiss();
                listener.error();
            });
        }).showDialog();
    }

    private static void openPage(Activity activity, String title, String configKey) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("configKey", configKey);
        activity.startActivity(intent);
    }
}
