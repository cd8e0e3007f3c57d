/*
 * Binds DetailsActivity's annotated view fields. The constructor looks up each id in the source
 * view, which by default is the window's decor view, and stores the view in the matching field; it
 * fails if a view is missing or has another type. unbind clears every field and may be called
 * once.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridera.chessfivemaster.R;

public class DetailsActivity_ViewBinding implements Unbinder {
  private DetailsActivity target;

  public DetailsActivity_ViewBinding(DetailsActivity target) {
    // The one-argument form searches the whole window, so it needs setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
    this.target = target;

    target.details_title = Utils.findRequiredViewAsType(source, R.id.details_title, "field 'details_title'", LinearLayout.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.execlTitles = Utils.findRequiredViewAsType(source, R.id.execlTitles, "field 'execlTitles'", TextView.class);
    target.up_vote = Utils.findRequiredViewAsType(source, R.id.up_vote, "field 'up_vote'", TextView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'mRecyclerView2'", RecyclerView.class);
    target.detailsDesc = Utils.findRequiredViewAsType(source, R.id.details_desc, "field 'detailsDesc'", TextView.class);
    target.bannerAd = Utils.findRequiredViewAsType(source, R.id.banner_ad, "field 'bannerAd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DetailsActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.details_title = null;
    target.imageBack = null;
    target.mRecyclerView = null;
    target.execlTitles = null;
    target.up_vote = null;
    target.mRecyclerView2 = null;
    target.detailsDesc = null;
    target.bannerAd = null;
  }
}
