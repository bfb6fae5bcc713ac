/*
 * Generated ButterKnife binder for MemoryCleanActivity. inject looks up each view id in the source
 * through the Finder, casts the view to the field's declared type and stores it on the activity;
 * for click bindings it attaches a DebouncingOnClickListener that forwards to an activity method.
 * reset nulls the same fields after the views are no longer needed. It must stay in step with the
 * @InjectView and @OnClick annotations in the activity.
 */
package com.calrelin.masterclean.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrelin.masterclean.R;

public class MemoryCleanActivity$$ViewInjector {
  /**
   * Binds views in the same order the activity declares them. Each findRequiredView call fails
   * with an error built from its description string if the layout lacks the id, so a renamed or
   * removed view id surfaces here at inject time rather than as a later null field. The target is
   * final because the anonymous listeners capture it.
   */
  public static void inject(ButterKnife.Finder finder, final com.calrelin.masterclean.ui.MemoryCleanActivity target, Object source) {
    View view;
    // The ListView lookup is cast to the app's ScrollListenerListview; a plain ListView in the
    // layout would throw ClassCastException at this cast.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (com.calrelin.masterclean.views.ScrollListenerListview) view;
    view = finder.findRequiredView(source, R.id.rocket_layout, "field 'rocketLayout'");
    target.rocketLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rocket, "field 'rocket'");
    target.rocket = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.textCounter, "field 'textCounter'");
    target.textCounter = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sufix, "field 'sufix'");
    target.sufix = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bottom_lin, "field 'bottom_lin'");
    target.bottom_lin = (android.widget.FrameLayout) view;
    // One lookup serves both the backImg field and its click handler, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onClickFinish'");
    target.backImg = (android.widget.ImageView) view;
    // DebouncingOnClickListener ignores rapid repeated clicks and routes the remaining ones
    // through doClick, which only calls the activity method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickFinish();
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    // No cast is needed because the activity declares mProgressBar as a plain View.
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.progressBarText, "field 'mProgressBarText'");
    target.mProgressBarText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClickClear'");
    target.clearButton = (android.support.design.widget.FloatingActionButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickClear();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_container, "field 'layoutContainer'");
    target.layoutContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.img_fog, "field 'imgFog'");
    target.imgFog = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.img_fog2, "field 'imgFog2'");
    target.imgFog2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.canCleanValueTv, "field 'canCleanValueTv'");
    target.canCleanValueTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar2'");
    target.progressBar2 = (fr.castorflex.android.circularprogressbar.CircularProgressBar) view;
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_container1, "field 'layoutContainer1'");
    target.layoutContainer1 = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (com.ecloud.pulltozoomview.PullToZoomScrollViewEx) view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cleaning_layout, "field 'cleaningLayout'");
    target.cleaningLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.list_layout, "field 'listLayout'");
    target.listLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.copy_cleaned_size, "field 'copyTv'");
    target.copyTv = (android.widget.TextView) view;
    // The three card views are bound only for clicks, so no field is assigned and reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.card_view0, "method 'card0Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.card0Click();
        }
      });
    view = finder.findRequiredView(source, R.id.card_view1, "method 'card1Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.card1Click();
        }
      });
    view = finder.findRequiredView(source, R.id.card_view2, "method 'card2Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.card2Click();
        }
      });
  }

  /**
   * Clears every field that inject assigned; the click listeners stay attached to their views,
   * which still hold a reference to the target through the listener closures.
   */
  public static void reset(com.calrelin.masterclean.ui.MemoryCleanActivity target) {
    target.mListView = null;
    target.rocketLayout = null;
    target.rocket = null;
    target.textCounter = null;
    target.sufix = null;
    target.bottom_lin = null;
    target.backImg = null;
    target.mProgressBar = null;
    target.mProgressBarText = null;
    target.clearButton = null;
    target.layoutContainer = null;
    target.imgFog = null;
    target.imgFog2 = null;
    target.canCleanValueTv = null;
    target.progressBar2 = null;
    target.adLayout = null;
    target.layoutContainer1 = null;
    target.scrollView = null;
    target.header = null;
    target.cleaningLayout = null;
    target.listLayout = null;
    target.copyTv = null;
  }
}
