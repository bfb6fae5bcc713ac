/*
 * Binds the settings screen's views to SettingsFragment fields and wires its three clickable rows.
 * inject looks up each view by id in source through the finder, casts it to the field's type and
 * stores it on the target. The shortcut, root and recommend rows also get a
 * DebouncingOnClickListener that forwards the tap to target.onClick. reset nulls the same twelve
 * fields, so it pairs with inject over the life of the view.
 */
package com.calrelin.masterclean.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrelin.masterclean.R;

public class SettingsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingsFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id looked up here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.shortcut_title_tv, "field 'shortcutTitleTv'");
    target.shortcutTitleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.shortcut_layout, "field 'shortcutLayout' and method 'onClick'");
    target.shortcutLayout = (RelativeLayout) view;
    // DebouncingOnClickListener drops a repeat click that arrives before its pending re-enable
    // runs, so a quick double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.rootTitleTv = (TextView) finder.findRequiredView(source, R.id.root_title_tv, "field 'rootTitleTv'");
    view = finder.findRequiredView(source, R.id.root_summary_tv, "field 'rootSummaryTv'");
    target.rootSummaryTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClick'");
    target.rootLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.recommendTitleTv = (TextView) finder.findRequiredView(source, R.id.recommend_title_tv, "field 'recommendTitleTv'");
    view = finder.findRequiredView(source, R.id.recommend_layout, "field 'recommendLayout' and method 'onClick'");
    target.recommendLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.fragmentSettingRoot = (LinearLayout) finder.findRequiredView(source, R.id.fragment_setting_root, "field 'fragmentSettingRoot'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line3 = view;
  }

  /**
   * Clears every reference set by inject, so the fragment no longer holds views after its view is
   * destroyed.
   */
  public static void reset(SettingsFragment target) {
    target.shortcutTitleTv = null;
    target.shortcutLayout = null;
    target.rootTitleTv = null;
    target.rootSummaryTv = null;
    target.checkbox = null;
    target.rootLayout = null;
    target.recommendTitleTv = null;
    target.recommendLayout = null;
    target.fragmentSettingRoot = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
  }
}
