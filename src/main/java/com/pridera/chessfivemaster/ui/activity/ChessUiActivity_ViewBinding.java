/*
 * Fills ChessUiActivity's view fields by looking up each id in a source view, which is the window
 * decor view unless another view is given. Lookups fail with an exception when a view is missing
 * or has the wrong type. The five clickable containers get listeners that forward to the
 * activity's onClick, so all button handling runs through its single switch. unbind clears the
 * fields and listeners and may run only once.
 */
package com.pridera.chessfivemaster.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridera.chessfivemaster.R;
import com.pridera.chessfivemaster.view.GameBoardView;

public class ChessUiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null means unbind has already run.
   */
  private ChessUiActivity target;

  /**
   * The five View fields keep the clickable views so unbind can remove their listeners.
   */
  private View view7f070369;

  private View view7f070300;

  private View view7f070349;

  private View view7f0700b8;

  private View view7f0700bb;

  /**
   * The decor view contains the whole window, so every id in the activity's layout can be found
   * from it.
   */
  public ChessUiActivity_ViewBinding(ChessUiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChessUiActivity_ViewBinding(final ChessUiActivity target, View source) {
    this.target = target;

    View view;
    target.mGameBoard = Utils.findRequiredViewAsType(source, R.id.game_board, "field 'mGameBoard'", GameBoardView.class);
    target.mGameProgress = Utils.findRequiredViewAsType(source, R.id.game_progress, "field 'mGameProgress'", ProgressBar.class);
    // The same view is both stored in a field and given a click listener, which is why the lookup
    // text names the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_huiqi, "field 'tv_huiqi' and method 'onClick'");
    target.tv_huiqi = Utils.castView(view, R.id.tv_huiqi, "field 'tv_huiqi'", LinearLayout.class);
    view7f070369 = view;
    // The debouncing listener ignores a click that arrives right after another one, so one tap
    // cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chongkai, "field 'tv_chongkai' and method 'onClick'");
    target.tv_chongkai = Utils.castView(view, R.id.tv_chongkai, "field 'tv_chongkai'", LinearLayout.class);
    view7f070300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tv_setting' and method 'onClick'");
    target.tv_setting = Utils.castView(view, R.id.tv_setting, "field 'tv_setting'", LinearLayout.class);
    view7f070349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mRestart, "field 'mRestart' and method 'onClick'");
    target.mRestart = Utils.castView(view, R.id.mRestart, "field 'mRestart'", LinearLayout.class);
    view7f0700b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // linter, bgmusic_img, player_name, player_img and bannerAd are bound without click listeners.
    target.linter = Utils.findRequiredViewAsType(source, R.id.linter, "field 'linter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.main_menu_bgmusic, "field 'bgmusic' and method 'onClick'");
    target.bgmusic = Utils.castView(view, R.id.main_menu_bgmusic, "field 'bgmusic'", LinearLayout.class);
    view7f0700bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bgmusic_img = Utils.findRequiredViewAsType(source, R.id.bgmusic_img, "field 'bgmusic_img'", ImageView.class);
    target.player_name = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'player_name'", TextView.class);
    target.player_img = Utils.findRequiredViewAsType(source, R.id.player_img, "field 'player_img'", ImageView.class);
    target.bannerAd = Utils.findRequiredViewAsType(source, R.id.banner_ad, "field 'bannerAd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ChessUiActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameBoard = null;
    target.mGameProgress = null;
    target.tv_huiqi = null;
    target.tv_chongkai = null;
    target.tv_setting = null;
    target.mRestart = null;
    target.linter = null;
    target.bgmusic = null;
    target.bgmusic_img = null;
    target.player_name = null;
    target.player_img = null;
    target.bannerAd = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // forwarding listeners.
    view7f070369.setOnClickListener(null);
    view7f070369 = null;
    view7f070300.setOnClickListener(null);
    view7f070300 = null;
    view7f070349.setOnClickListener(null);
    view7f070349 = null;
    view7f0700b8.setOnClickListener(null);
    view7f0700b8 = null;
    view7f0700bb.setOnClickListener(null);
    view7f0700bb = null;
  }
}
