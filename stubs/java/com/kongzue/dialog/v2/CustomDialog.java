package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the Kongzue dialog library (v2 API): CustomDialog, a layout inflated into a
 * framework android.app.Dialog (no title, transparent window background).
 */
public class CustomDialog {
    private static final List<CustomDialog> openDialogs = new ArrayList<>();

    private final Context context;
    private final int layoutRes;
    private final BindView bindView;
    private Dialog dialog;

    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }

    private CustomDialog(Context context, int layoutRes, BindView bindView) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.bindView = bindView;
    }

    public static CustomDialog build(Context context, int layoutRes, BindView bindView) {
        return new CustomDialog(context, layoutRes, bindView);
    }

    public CustomDialog showDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(rootView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(d -> openDialogs.remove(this));
        if (bindView != null) {
            bindView.onBind(this, rootView);
        }
        openDialogs.add(this);
        dialog.show();
        return this;
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        openDialogs.remove(this);
    }

    /** 关闭所有打开的 CustomDialog */
    public static void unloadAllDialog() {
        for (CustomDialog d : new ArrayList<>(openDialogs)) {
            d.doDismiss();
        }
        openDialogs.clear();
    }
}
