/*
 * Binds the views and click handlers of RubbishCleanActivity's layout to the activity's fields and
 * methods, and clears those field references again. inject looks up each id through the
 * ButterKnife Finder, casts the found view to the field's declared type and stores it on the
 * target. It also attaches debounced click listeners to the two back images, the clear button and
 * the three cards. reset sets the injected fields back to null. inject needs the layout to be in
 * place already, and the activity's onCreate sets its content view before calling
 * ButterKnife.inject(this).
 */
package com.calrelin.masterclean.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.calrelin.masterclean.R;

public class RubbishCleanActivity$$ViewInjector {
    /**
     * source is the object the Finder searches for each id, here the activity itself. Every lookup
     * is required, so a layout without any one of these ids makes injection fail, with the quoted
     * text naming the field or method that needed it. Each binding stands alone, so the order of
     * the lookups does not matter.
     */
    public static void inject(ButterKnife.Finder finder, final com.calrelin.masterclean.ui.RubbishCleanActivity target, Object source) {
        View view;
        // The single local view is reused for every lookup. Only the cast result stored on target
        // outlives the next lookup, apart from the cases where a click listener is attached to
        // view before it is reassigned.
        view = finder.findRequiredView(source, R.id.light, "field 'light'");
        // The cast is not checked when the code is built. If the layout declares a different
        // widget class for this id, a ClassCastException is thrown here, during injection, and not
        // when the field is first used.
        target.light = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.top, "field 'top'");
        target.top = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
        target.bottom = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.app1, "field 'app1'");
        target.app1 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.app2, "field 'app2'");
        target.app2 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.app3, "field 'app3'");
        target.app3 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.app4, "field 'app4'");
        target.app4 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.rublish_cleaning_layout, "field 'rublishCleaningLayout'");
        target.rublishCleaningLayout = (android.widget.FrameLayout) view;
        view = finder.findRequiredView(source, R.id.app1_5, "field 'app15'");
        target.app15 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.app2_5, "field 'app25'");
        target.app25 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.app3_5, "field 'app35'");
        target.app35 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
        target.rootLayout = (android.widget.FrameLayout) view;
        view = finder.findRequiredView(source, R.id.trash_layout, "field 'trashLayout'");
        target.trashLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.progress_Bar, "field 'progressBar'");
        target.progressBar = (android.widget.ProgressBar) view;
        view = finder.findRequiredView(source, R.id.canCleanValueTv, "field 'canCleanValueTv'");
        target.canCleanValueTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        // scrollView and mListView are library and project widget classes, so the layout must
        // declare these classes, or subclasses of them, for the casts to succeed.
        target.scrollView = (com.ecloud.pulltozoomview.PullToZoomScrollViewEx) view;
        view = finder.findRequiredView(source, R.id.img_2, "field 'img2'");
        target.img2 = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.title_2, "field 'title2'");
        target.title2 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.rublish_layout, "field 'rublishLayout'");
        target.rublishLayout = (android.widget.FrameLayout) view;
        view = finder.findRequiredView(source, R.id.summary_2, "field 'summary2'");
        target.summary2 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.more_tv_2, "field 'moreTv2'");
        target.moreTv2 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = (android.widget.LinearLayout) view;
        // This view is bound to both a field and a method. The field is stored first, and the same
        // view reference then gets the click listener, so both refer to one widget.
        view = finder.findRequiredView(source, R.id.temp_backImg, "field 'tempBackImg' and method 'onTempClickFinish'");
        target.tempBackImg = (android.widget.ImageView) view;
        // DebouncingOnClickListener hands each accepted tap to doClick, which forwards it to the
        // activity's handler. The view argument p0 is not passed on, because each handler takes no
        // parameters.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onTempClickFinish();
                    }
                });
        view = finder.findRequiredView(source, R.id.temp_title_tv, "field 'tempTitleTv'");
        target.tempTitleTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.temp_title_bar, "field 'tempTitleBar'");
        target.tempTitleBar = (android.widget.LinearLayout) view;
        // The field name differs from the id: the view with id listview lands in mListView, which
        // the activity then uses for its adapter and pinned header listener.
        view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
        target.mListView = (com.calrelin.masterclean.views.PinnedHeaderExpandableListView) view;
        view = finder.findRequiredView(source, R.id.scan_file_tv, "field 'scanFileTv'");
        target.scanFileTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
        target.contentLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.cleaning_layout, "field 'cleaningLayout'");
        target.cleaningLayout = (android.widget.FrameLayout) view;
        view = finder.findRequiredView(source, R.id.list_layout, "field 'listLayout'");
        target.listLayout = (android.widget.FrameLayout) view;
        view = finder.findRequiredView(source, R.id.elist_margin_view, "field 'elistMarginView'");
        // elistMarginView keeps the plain View type, so any widget class that the layout declares
        // for this id satisfies the cast.
        target.elistMarginView = (android.view.View) view;
        view = finder.findRequiredView(source, R.id.rublishImgBg, "field 'imgBg'");
        target.imgBg = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.rublishImgFg, "field 'imgFg'");
        target.imgFg = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.textCounter, "field 'textCounter'");
        target.textCounter = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.sufix, "field 'sufix'");
        target.sufix = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.canCleanTv, "field 'canClean'");
        target.canClean = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.rublishValueLayout, "field 'rublishValueLayout'");
        target.rublishValueLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.bottom_lin, "field 'bottom_lin'");
        target.bottom_lin = (android.widget.FrameLayout) view;
        // A tap on the clear button calls onClickClear. That method checks for itself that the
        // service is connected and idle before it starts a clean.
        view = finder.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClickClear'");
        target.clearButton = (android.support.design.widget.FloatingActionButton) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickClear();
                    }
                });
        // backImg and tempBackImg lead to two handlers that do the same work: stop the service's
        // clean task when the service is connected, then finish the activity.
        view = finder.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onClickFinish'");
        target.backImg = (android.widget.ImageView) view;
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClickFinish();
                    }
                });
        view = finder.findRequiredView(source, R.id.copy_cleaned_size, "field 'copyTv'");
        target.copyTv = (android.widget.TextView) view;
        // The three card views are looked up only to attach click listeners. No field holds them,
        // so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.card_view0, "method 'card0Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.card0Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.card_view1, "method 'card1Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.card1Click();
                    }
                });
        view = finder.findRequiredView(source, R.id.card_view2, "method 'card2Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.card2Click();
                    }
                });
    }

    /**
     * Drops the target's references to the injected views. The click listeners set in inject stay
     * on the views themselves. After this runs, each of these fields reads null on the target.
     */
    public static void reset(com.calrelin.masterclean.ui.RubbishCleanActivity target) {
        target.light = null;
        target.top = null;
        target.bottom = null;
        target.app1 = null;
        target.app2 = null;
        target.app3 = null;
        target.app4 = null;
        target.rublishCleaningLayout = null;
        target.app15 = null;
        target.app25 = null;
        target.app35 = null;
        target.rootLayout = null;
        target.trashLayout = null;
        target.titleTv = null;
        target.progressBar = null;
        target.canCleanValueTv = null;
        target.scrollView = null;
        target.img2 = null;
        target.title2 = null;
        target.rublishLayout = null;
        target.summary2 = null;
        target.moreTv2 = null;
        target.titleBar = null;
        target.tempBackImg = null;
        target.tempTitleTv = null;
        target.tempTitleBar = null;
        target.mListView = null;
        target.scanFileTv = null;
        target.contentLayout = null;
        target.header = null;
        target.cleaningLayout = null;
        target.listLayout = null;
        target.elistMarginView = null;
        target.imgBg = null;
        target.imgFg = null;
        target.textCounter = null;
        target.sufix = null;
        target.canClean = null;
        target.rublishValueLayout = null;
        target.bottom_lin = null;
        target.clearButton = null;
        target.backImg = null;
        target.copyTv = null;
    }
}
