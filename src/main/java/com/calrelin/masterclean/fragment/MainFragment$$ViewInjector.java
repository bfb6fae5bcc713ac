/*
 * Binds MainFragment's view fields and click handlers to an inflated layout, and clears them
 * again. inject looks up each id in source through the finder, casts the view to the field's
 * declared type and stores it on the target. For six of the views it also attaches a click
 * listener that calls a method on the same target. reset undoes the field part by nulling every
 * field inject filled. ButterKnife.inject(this, rootView) in MainFragment.onCreateView reaches
 * inject, and ButterKnife.reset in onDestroyView reaches reset.
 */
package com.calrelin.masterclean.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrelin.masterclean.R;

public class MainFragment$$ViewInjector {
  /**
   * target is final because the anonymous click listeners below capture it. source is the root
   * view passed in by MainFragment.onCreateView, and finder decides how an id is resolved against
   * it. Each findRequiredView call fails with an error quoting its description string when the id
   * is absent, so every id listed here must exist in the layout. A view of the wrong type fails
   * with a ClassCastException at the cast on the following line.
   */
  public static void inject(final ButterKnife.Finder finder, final com.calrelin.masterclean.fragment.MainFragment target, Object source) {
    // One local is reused for every lookup and is overwritten before each cast or listener attach,
    // so each listener goes onto the view found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.arc_store, "field 'arcStore'");
    target.arcStore = (com.calrelin.masterclean.widget.circleprogress.ArcProgressStore) view;
    view = finder.findRequiredView(source, R.id.arc_process, "field 'arcProcess'");
    target.arcProcess = (com.calrelin.masterclean.widget.circleprogress.ArcProgress) view;
    // The description names both a field and a method because this view is bound twice: once to
    // sinkingViewStore and once as the click source for rubbishClean1.
    view = finder.findRequiredView(source, R.id.sinking_store, "field 'sinkingViewStore' and method 'rubbishClean1'");
    target.sinkingViewStore = (com.calrelin.masterclean.views.MySinkingView) view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled, so a quick double tap triggers the handler once. doClick ignores its View argument
    // and only forwards to the target method.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rubbishClean1();
        }
      });
    view = finder.findRequiredView(source, R.id.sinking_process, "field 'sinkingView' and method 'speedUp'");
    target.sinkingView = (com.calrelin.masterclean.views.MySinkingView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.speedUp();
        }
      });
    view = finder.findRequiredView(source, R.id.capacity, "field 'capacity'");
    target.capacity = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.arc_left, "field 'arcLeft'");
    target.arcLeft = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.arc_right, "field 'arcRight'");
    target.arcRight = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.main_row1_img, "field 'mainRow1Img'");
    target.mainRow1Img = (android.widget.ImageView) view;
    // card2 is routed to rubbishClean, the same settings-and-permission path that the
    // sinking_store click takes through rubbishClean1.
    view = finder.findRequiredView(source, R.id.card2, "field 'card2' and method 'rubbishClean'");
    target.card2 = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rubbishClean();
        }
      });
    view = finder.findRequiredView(source, R.id.main_row2_img, "field 'mainRow2Img'");
    target.mainRow2Img = (android.widget.ImageView) view;
    // card1 is routed to speedUp2, which opens the same screen as the sinking_process click
    // handled by speedUp.
    view = finder.findRequiredView(source, R.id.card1, "field 'card1' and method 'speedUp2'");
    target.card1 = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.speedUp2();
        }
      });
    view = finder.findRequiredView(source, R.id.main_row3_img, "field 'mainRow3Img'");
    target.mainRow3Img = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.card3, "field 'card3' and method 'cpuCool'");
    target.card3 = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cpuCool();
        }
      });
    view = finder.findRequiredView(source, R.id.main_row4_img, "field 'mainRow4Img'");
    target.mainRow4Img = (android.widget.ImageView) view;
    // The capitalised name appears only in the description string, which is read only when the
    // lookup fails; the listener itself calls softwareManage.
    view = finder.findRequiredView(source, R.id.card4, "field 'card4' and method 'SoftwareManage'");
    target.card4 = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.softwareManage();
        }
      });
    view = finder.findRequiredView(source, R.id.ad_container_layout, "field 'adContainerLayout'");
    target.adContainerLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_fragment_root_layout, "field 'mainFragmentRootLayout'");
    target.mainFragmentRootLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_fragment_menu_layout, "field 'mainFragmentMenuLayout'");
    target.mainFragmentMenuLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.card2_go_img, "field 'card2GoImg'");
    target.card2GoImg = (android.widget.ImageView) view;
    // The menu divider lines are stored as plain View fields, so these four assignments need no
    // cast.
    view = finder.findRequiredView(source, R.id.main_fragment_menu_line1, "field 'mainFragmentMenuLine1'");
    target.mainFragmentMenuLine1 = view;
    view = finder.findRequiredView(source, R.id.card1_go_img, "field 'card1GoImg'");
    target.card1GoImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.main_fragment_menu_line2, "field 'mainFragmentMenuLine2'");
    target.mainFragmentMenuLine2 = view;
    view = finder.findRequiredView(source, R.id.card3_go_img, "field 'card3GoImg'");
    target.card3GoImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.main_fragment_menu_line3, "field 'mainFragmentMenuLine3'");
    target.mainFragmentMenuLine3 = view;
    view = finder.findRequiredView(source, R.id.card4_go_img, "field 'card4GoImg'");
    target.card4GoImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.main_fragment_menu_line4, "field 'mainFragmentMenuLine4'");
    target.mainFragmentMenuLine4 = view;
    view = finder.findRequiredView(source, R.id.card2_tv, "field 'card2Tv'");
    target.card2Tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.card1_tv, "field 'card1Tv'");
    target.card1Tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.card3_tv, "field 'card3Tv'");
    target.card3Tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.card4_tv, "field 'card4Tv'");
    target.card4Tv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sinking_store_name, "field 'sinkingStoreName'");
    target.sinkingStoreName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sinking_process_name, "field 'sinkingProcessName'");
    target.sinkingProcessName = (android.widget.TextView) view;
  }
  /**
   * Nulls all 32 fields that inject sets, one for one. The click listeners stay attached to the
   * views themselves. Any field added to inject must also be nulled here, or the fragment keeps
   * referencing the old view hierarchy after onDestroyView.
   */
  public static void reset(com.calrelin.masterclean.fragment.MainFragment target) {
    target.arcStore = null;
    target.arcProcess = null;
    target.sinkingViewStore = null;
    target.sinkingView = null;
    target.capacity = null;
    target.arcLeft = null;
    target.arcRight = null;
    target.mainRow1Img = null;
    target.card2 = null;
    target.mainRow2Img = null;
    target.card1 = null;
    target.mainRow3Img = null;
    target.card3 = null;
    target.mainRow4Img = null;
    target.card4 = null;
    target.adContainerLayout = null;
    target.mainFragmentRootLayout = null;
    target.mainFragmentMenuLayout = null;
    target.card2GoImg = null;
    target.mainFragmentMenuLine1 = null;
    target.card1GoImg = null;
    target.mainFragmentMenuLine2 = null;
    target.card3GoImg = null;
    target.mainFragmentMenuLine3 = null;
    target.card4GoImg = null;
    target.mainFragmentMenuLine4 = null;
    target.card2Tv = null;
    target.card1Tv = null;
    target.card3Tv = null;
    target.card4Tv = null;
    target.sinkingStoreName = null;
    target.sinkingProcessName = null;
  }
}
