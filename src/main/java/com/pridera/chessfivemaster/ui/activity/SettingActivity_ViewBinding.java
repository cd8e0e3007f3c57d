/*
 * Connects SettingActivity's annotated fields and its onClick handler to views found under a
 * source view. The constructor looks up each id, assigns the five view fields, and gives seven
 * views a DebouncingOnClickListener that forwards to target.onClick. Each clickable view is kept
 * in its own field so that unbind can later remove its listener. unbind clears the fields and
 * listeners and may run only once.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridera.chessfivemaster.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View view7f09059e;

    private View view7f090645;

    private View view7f09031c;

    private View view7f090726;

    private View view7f0901c5;

    private View view7f090597;

    private View view7f090598;

    /**
     * Uses the window's decor view as the source, so the activity's layout must already be set.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if the id is missing or the view has the wrong type, and the
     * quoted description string names what was being bound in the error.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.nowVersion = Utils.findRequiredViewAsType(source, R.id.version_txt, "field 'nowVersion'", TextView.class);
        target.cacheTxt = Utils.findRequiredViewAsType(source, R.id.cache_txt, "field 'cacheTxt'", TextView.class);
        // log_out and remove are both fields and click targets, so the same view is cast into the
        // field and also given a listener.
        view = Utils.findRequiredView(source, R.id.log_out, "field 'logOut' and method 'onClick'");
        target.logOut = Utils.castView(view, R.id.log_out, "field 'logOut'", LinearLayout.class);
        view7f09059e = view;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a quick double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.remove, "field 'remove' and method 'onClick'");
        target.remove = Utils.castView(view, R.id.remove, "field 'remove'", LinearLayout.class);
        view7f090645 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.beian_number = Utils.findRequiredViewAsType(source, R.id.beian_number, "field 'beian_number'", TextView.class);
        // This view and the four after it are click-only: each gets a listener and a stored
        // reference for unbind, but no activity field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f09031c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.version_update, "method 'onClick'");
        view7f090726 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cache_clean, "method 'onClick'");
        view7f0901c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_list_privacy, "method 'onClick'");
        view7f090597 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_list_sdk, "method 'onClick'");
        view7f090598 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Because target is nulled on the first call, a second call is detected here and fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views.
        target.nowVersion = null;
        target.cacheTxt = null;
        target.logOut = null;
        target.remove = null;
        target.beian_number = null;

        // Removing each listener stops the retained views from calling into the released activity.
        view7f09059e.setOnClickListener(null);
        view7f09059e = null;
        view7f090645.setOnClickListener(null);
        view7f090645 = null;
        view7f09031c.setOnClickListener(null);
        view7f09031c = null;
        view7f090726.setOnClickListener(null);
        view7f090726 = null;
        view7f0901c5.setOnClickListener(null);
        view7f0901c5 = null;
        view7f090597.setOnClickListener(null);
        view7f090597 = null;
        view7f090598.setOnClickListener(null);
        view7f090598 = null;
    }
}
