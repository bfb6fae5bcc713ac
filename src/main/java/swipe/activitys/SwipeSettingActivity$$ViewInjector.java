/*
 * Binds the views of SwipeSettingActivity's layout to its fields and clears them again. inject
 * looks up twelve views by resource id through the given Finder, casts each one to its field's
 * widget type and stores it on the target. reset sets the same twelve fields back to null. inject
 * needs the content view to exist already, which is why onCreate calls ButterKnife.inject after
 * setContentView.
 */
package swipe.activitys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.calrelin.masterclean.R;

public class SwipeSettingActivity$$ViewInjector {

  /**
   * findRequiredView fails when source has no view with the id, and its quoted text names the
   * field in that failure. A view of the wrong widget type fails at the cast with a
   * ClassCastException instead.
   */
  public static void inject(butterknife.ButterKnife.Finder viewFinder, final SwipeSettingActivity target, Object source) {
    View view;
    view = viewFinder.findRequiredView(source, R.id.swipe_theme1_layout, "field 'swipeTheme1Layout'");
    target.swipeTheme1Layout = (FrameLayout) view;
    view = viewFinder.findRequiredView(source, R.id.swipe_theme2_layout, "field 'swipeTheme2Layout'");
    target.swipeTheme2Layout = (FrameLayout) view;
    view = viewFinder.findRequiredView(source, R.id.swipe_theme3_layout, "field 'swipeTheme3Layout'");
    target.swipeTheme3Layout = (FrameLayout) view;
    view = viewFinder.findRequiredView(source, R.id.swipe_theme4_layout, "field 'swipeTheme4Layout'");
    target.swipeTheme4Layout = (FrameLayout) view;
    view = viewFinder.findRequiredView(source, R.id.swipe_theme5_layout, "field 'swipeTheme5Layout'");
    target.swipeTheme5Layout = (FrameLayout) view;
    view = viewFinder.findRequiredView(source, R.id.selected_corner_view1, "field 'selectedCornerView1'");
    target.selectedCornerView1 = (ImageView) view;
    view = viewFinder.findRequiredView(source, R.id.selected_corner_view2, "field 'selectedCornerView2'");
    target.selectedCornerView2 = (ImageView) view;
    view = viewFinder.findRequiredView(source, R.id.selected_corner_view3, "field 'selectedCornerView3'");
    target.selectedCornerView3 = (ImageView) view;
    view = viewFinder.findRequiredView(source, R.id.selected_corner_view4, "field 'selectedCornerView4'");
    target.selectedCornerView4 = (ImageView) view;
    view = viewFinder.findRequiredView(source, R.id.selected_corner_view5, "field 'selectedCornerView5'");
    target.selectedCornerView5 = (ImageView) view;
    view = viewFinder.findRequiredView(source, R.id.swipe_setting_scrollview, "field 'swipeSettingScrollview'");
    target.swipeSettingScrollview = (ScrollView) view;
    view = viewFinder.findRequiredView(source, R.id.swipe_setting_root_view, "field 'swipeSettingRootView'");
    target.swipeSettingRootView = (LinearLayout) view;
  }

  /**
   * Only the activity's references are nulled. The views and any listeners set on them are left as
   * they are.
   */
  public static void reset(SwipeSettingActivity target) {
    target.swipeTheme1Layout = null;
    target.swipeTheme2Layout = null;
    target.swipeTheme3Layout = null;
    target.swipeTheme4Layout = null;
    target.swipeTheme5Layout = null;
    target.selectedCornerView1 = null;
    target.selectedCornerView2 = null;
    target.selectedCornerView3 = null;
    target.selectedCornerView4 = null;
    target.selectedCornerView5 = null;
    target.swipeSettingScrollview = null;
    target.swipeSettingRootView = null;
  }
}
