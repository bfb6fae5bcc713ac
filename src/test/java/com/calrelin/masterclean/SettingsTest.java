/*
 * Opens settings from the home menu and exercises its rows. The menu intent is resolved through
 * the manifest to FragmentContainerActivity, which is then built with that same intent so its
 * extras reach it. The shortcut row must broadcast a launcher install request and show a toast.
 * The share row must start a chooser around ACTION_SEND with this app's APK, and the root row and
 * its checkbox must stay disabled and ignore taps. Each step idles the main looper so posted work
 * has run before its asserts.
 */
package com.calrelin.masterclean;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.calrelin.masterclean.base.FragmentContainerActivity;
import com.calrelin.masterclean.ui.MainActivity;
import com.calrelin.masterclean.ui.ShortCutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsMenuOpensRowsForShortcutShareAndDisabledRoot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Resolving the intent, rather than reading its component, also checks that the manifest
        // declares the target.
        ActivityInfo target = app.getPackageManager().resolveActivity(started, 0).activityInfo;
        assertEquals(FragmentContainerActivity.class.getName(), target.name);
        Activity settings = Robolectric.buildActivity(
                Class.forName(target.name).asSubclass(Activity.class), started).setup().get();
        ShadowLooper.idleMainLooper();

        // Shortcut row: the launcher broadcast, then the toast.
        settings.findViewById(R.id.shortcut_layout).performClick();
        ShadowLooper.idleMainLooper();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one this click sent; earlier ones are ignored.
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals(app.getString(R.string.short_cut_name), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The icon travels as a Bitmap extra, and the nested shortcut intent must start
        // ShortCutActivity.
        assertTrue(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortCutActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(app.getString(R.string.short_cut_has_be_created), ShadowToast.getTextOfLatestToast());

        // Share row: a chooser around ACTION_SEND carrying this app's own APK.
        settings.findViewById(R.id.recommend_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream must be a file URI for the installed APK path, sourceDir.
        assertEquals(Uri.fromFile(new File(app.getApplicationInfo().sourceDir)),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Root row and checkbox: disabled, and a tap on either changes nothing.
        CheckBox checkbox = (CheckBox) settings.findViewById(R.id.checkbox);
        View rootRow = settings.findViewById(R.id.root_layout);
        assertFalse(rootRow.isEnabled());
        assertFalse(checkbox.isEnabled());
        // Real touches are dispatched because performClick calls a click listener even on a
        // disabled view, while a touch goes through the enabled check.
        tap(checkbox);
        tap(rootRow);
        ShadowLooper.idleMainLooper();
        // The checkbox stays unchecked and neither tap starts a screen.
        assertFalse(checkbox.isChecked());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    /**
     * Sends DOWN then UP at the view's centre, 50 ms apart with the same down time, which an
     * enabled view treats as one tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
