/*
 * Binds the tip banner, the app list and the header text of the software list screen to
 * SoftwareManageFragment fields by id. reset nulls all three, so the fragment drops them when its
 * view is destroyed.
 */
package com.calrelin.masterclean.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrelin.masterclean.R;

public class SoftwareManageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SoftwareManageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout'");
    target.tipLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.topText, "field 'topText'");
    target.topText = (TextView) view;
  }

  public static void reset(SoftwareManageFragment target) {
    target.tipLayout = null;
    target.listview = null;
    target.topText = null;
  }
}
