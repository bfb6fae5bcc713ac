/*
 * Binds the views of CpuCoolActivity's layout to that activity's fields and wires their click
 * handlers, and can later clear those fields again. inject looks up each id in source through the
 * ButterKnife finder, casts the view to the field's declared type and stores it on target. reset
 * sets the same fields back to null. Three card views get a click listener only and have no field,
 * so reset has nothing to clear for them.
 */
package com.calrelin.masterclean.ui;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.calrelin.masterclean.R;
import com.calrelin.masterclean.views.CpuCoolView;
import com.calrelin.masterclean.views.ScrollListenerListview;

public class CpuCoolActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails at once when the id is absent from source, and its quoted
   * description names the field or method in that error. A layout changed without this class
   * therefore stops the screen as it opens instead of leaving a null field. The casts assume the
   * layout's view types; a different view class at one of these ids raises ClassCastException
   * here.
   */
  public static void inject(ButterKnife.Finder finder, final CpuCoolActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onClick'");
    target.backImg = (ImageView) view;
    // The debouncing listener drops a tap that follows another too closely, so a quick double tap
    // reaches onClick once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // valueTv and bottomLin are cast straight from the finder result, which has the same effect as
    // the two-step form used for the other fields.
    target.valueTv = (TextView) finder.findRequiredView(source, R.id.value_tv, "field 'valueTv'");
    view = finder.findRequiredView(source, R.id.status_tv, "field 'statusTv'");
    target.statusTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tip_tv, "field 'tipTv'");
    target.tipTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.copy_cleaned_size, "field 'copyTv'");
    target.copyTv = (TextView) view;
    // The back arrow and the clear button share target.onClick, which tells them apart by view id,
    // so both ids must stay handled there.
    view = finder.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClick'");
    target.clearButton = (FloatingActionButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.bottomLin = (LinearLayout) finder.findRequiredView(source, R.id.bottom_lin, "field 'bottomLin'");
    view = finder.findRequiredView(source, R.id.cpu_cool_loading_view, "field 'cpuCoolLoadingView'");
    target.cpuCoolLoadingView = (CpuCoolView) view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.app_list, "field 'mListView'");
    target.mListView = (ScrollListenerListview) view;
    view = finder.findRequiredView(source, R.id.cpu_cool_layout, "field 'cpuCoolLayout'");
    target.cpuCoolLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ring, "field 'ring'");
    target.ring = (ImageView) view;
    view = finder.findRequiredView(source, R.id.big_ice, "field 'bigIce'");
    target.bigIce = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ice1, "field 'ice1'");
    target.ice1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ice2, "field 'ice2'");
    target.ice2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ice3, "field 'ice3'");
    target.ice3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ice4, "field 'ice4'");
    target.ice4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ice5, "field 'ice5'");
    target.ice5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ice6, "field 'ice6'");
    target.ice6 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cooling_layout, "field 'coolingLayout'");
    target.coolingLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cleaning_layout, "field 'cleaningLayout'");
    target.cleaningLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.value_layout, "field 'valueLayout'");
    target.valueLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tip_tv_layout, "field 'tipTvLayout'");
    target.tipTvLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (PullToZoomScrollViewEx) view;
    // The card views are looked up only to attach listeners and are stored nowhere; each tap calls
    // its own no-argument card method on the activity.
    view = finder.findRequiredView(source, R.id.card_view0, "method 'card0Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.card0Click();
        }
      });
    view = finder.findRequiredView(source, R.id.card_view1, "method 'card1Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.card1Click();
        }
      });
    view = finder.findRequiredView(source, R.id.card_view2, "method 'card2Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.card2Click();
        }
      });
  }

  /**
   * Nulls each field that inject assigned, in the same order, so the activity drops its view
   * references. The listeners set on the views themselves are left in place.
   */
  public static void reset(CpuCoolActivity target) {
    target.backImg = null;
    target.valueTv = null;
    target.statusTv = null;
    target.tipTv = null;
    target.copyTv = null;
    target.clearButton = null;
    target.bottomLin = null;
    target.cpuCoolLoadingView = null;
    target.loadingLayout = null;
    target.mListView = null;
    target.cpuCoolLayout = null;
    target.ring = null;
    target.bigIce = null;
    target.ice1 = null;
    target.ice2 = null;
    target.ice3 = null;
    target.ice4 = null;
    target.ice5 = null;
    target.ice6 = null;
    target.coolingLayout = null;
    target.adLayout = null;
    target.cleaningLayout = null;
    target.valueLayout = null;
    target.rootLayout = null;
    target.tipTvLayout = null;
    target.titleTv = null;
    target.header = null;
    target.scrollView = null;
  }
}
