/*
 * Collects single-choice items in a RadioGroup built up front, then wraps it in an AlertDialog
 * when show is called. The builder methods return this so they chain. The title and dismiss
 * listener set before show are the ones the dialog gets, and dismiss does nothing before show.
 */
package com.well.swipecomm.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A dialog with a title and a list of single-choice items. Each item runs its own click listener;
 * the listener closes the dialog with dismiss when it is done.
 */
public class SwipeCheckItemDialog {
    private final Context mContext;
    private final RadioGroup mItems;
    private String mTitle;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private AlertDialog mDialog;

    public SwipeCheckItemDialog(Context context) {
        mContext = context;
        mItems = new RadioGroup(context);
        // 16 dp in pixels, rounded, with half of it used on top.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        mItems.setPadding(padding, padding / 2, padding, padding);
    }

    public SwipeCheckItemDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SwipeCheckItemDialog addItem(String text, View.OnClickListener listener, boolean checked) {
        RadioButton item = new RadioButton(mContext);
        // Ids start at 1 and follow insertion order, so the RadioGroup can keep a single button
        // checked; the first item gets 1 and the second 2.
        item.setId(mItems.getChildCount() + 1);
        item.setText(text);
        item.setChecked(checked);
        item.setOnClickListener(listener);
        mItems.addView(item);
        return this;
    }

    public SwipeCheckItemDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public void show() {
        mDialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setView(mItems)
                .setOnDismissListener(mOnDismissListener).show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
