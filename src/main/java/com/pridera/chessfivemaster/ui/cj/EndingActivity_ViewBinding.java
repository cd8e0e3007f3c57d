/*
 * Connects EndingActivity's annotated fields to views found by id under a root view, and routes
 * taps on the back image to the activity's onClick. Utils.findRequiredView fails at bind time when
 * a required view is missing, so a wrong id shows up at once. unbind clears every field and the
 * stored click listener and may run only once per binding.
 */
package com.pridera.chessfivemaster.ui.cj;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridera.chessfivemaster.R;

public class EndingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private EndingActivity target;

  /**
   * The back image is kept so unbind can remove its click listener.
   */
  private View view7f0902f9;

  @UiThread
  public EndingActivity_ViewBinding(EndingActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndingActivity_ViewBinding(final EndingActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredView(source, R.id.topBar, "field 'topBar'");
    view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
    view7f0902f9 = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.endingDataView = Utils.findRequiredViewAsType(source, R.id.endingDataView, "field 'endingDataView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EndingActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.imageBack = null;
    target.txtTitle = null;
    target.endingDataView = null;

    // Removing the listener drops its reference to the activity.
    view7f0902f9.setOnClickListener(null);
    view7f0902f9 = null;
  }
}
