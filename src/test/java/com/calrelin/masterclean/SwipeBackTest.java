/*
 * Drives RubbishCleanActivity's swipe-back edge drag with synthetic touch events while the junk
 * scan is frozen in its scanning state. A drag to a fifth of the width must move the content,
 * spring it back to 0, and leave CleanerService scanning and running. A drag to half the width
 * must clear the service's private isRunning flag and finish the activity. frame supplies the
 * clock ticks, looper passes and draws that a device would, and drag interleaves them with moves
 * and progress updates, so the scroller advances only as frames are run.
 */
package com.calrelin.masterclean;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calrelin.masterclean.service.CleanerService;
import com.calrelin.masterclean.ui.RubbishCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    /** One frame: 20 ms pass, the main looper runs, the screen is drawn (which runs computeScroll). */
    private static void frame(View decor, Canvas canvas) {
        // Under Robolectric this advances the simulated clock instead of blocking, so scroller
        // animations see 20 ms pass on each frame.
        SystemClock.sleep(20);
        ShadowLooper.idleMainLooper();
        // Without this draw computeScroll never runs, and a settle or spring-back animation would
        // never take a step.
        decor.draw(canvas);
    }

    /**
     * Drags from 2px inside the left edge to toX in ten moves 20 ms apart, each followed by a
     * scan progress update and a frame (as while the junk scan runs), then lifts. Gives the
     * content's left just before lifting.
     */
    private static int drag(RubbishCleanActivity activity, View content, Canvas canvas, float toX) {
        View decor = activity.getWindow().getDecorView();
        // Every event shares the DOWN time as its down time. t grows 20 ms per move, so the
        // gesture has a steady, known speed.
        long down = SystemClock.uptimeMillis(), t = down;
        float y = decor.getHeight() / 2f;
        // x = 2 puts the touch just inside the left edge, where an edge drag must begin.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame(decor, canvas);
            t += 20;
            // Move i lands at 2 + (toX - 2) * i / 10. For toX = 200 the fifth move is at 101 and
            // the tenth at exactly 200.
            decor.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, 2 + (toX - 2) * i / 10, y, 0));
            // Progress i of 10 arrives with each move, and the fifth argument grows by 1 << 20 per
            // step. This keeps the screen redrawing its scan state while the finger is down.
            activity.onScanProgressUpdated(activity, i, 10, "file" + i, i << 20, 0);
        }
        frame(decor, canvas);
        // Read before UP, because the release starts a settle or close animation that moves the
        // content.
        int left = content.getLeft();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
        return left;
    }

    @Test
    public void edgeDragPastThresholdStopsCleanTaskAndFinishes_shortDragSpringsBack() throws Exception {
        // The scan's background part is held back, so the screen stays in its scanning state and
        // the test feeds the progress the service would.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        CleanerService service = Robolectric.buildService(CleanerService.class).create().get();
        // bindService from the activity now returns this service's binder, so the activity and the
        // test act on the same CleanerService instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CleanerService.class), service.onBind(null));
        RubbishCleanActivity activity = Robolectric.buildActivity(RubbishCleanActivity.class).setup().get();
        // Lets the bind and any setup work posted during launch run before sizes and views are
        // read.
        ShadowLooper.idleMainLooper();
        View content = activity.getSwipeBackLayout().getChildAt(0);
        int width = activity.getSwipeBackLayout().getWidth();
        assertTrue(width > 0);
        View decor = activity.getWindow().getDecorView();
        // An offscreen canvas the size of the decor, which each frame draws into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // isRunning is private, so it is read through reflection. Only the cancel path is expected
        // to clear it.
        Field running = CleanerService.class.getDeclaredField("isRunning");
        running.setAccessible(true);

        // A fifth of the width: the screen follows the finger, then springs back and stays.
        assertTrue(drag(activity, content, canvas, width * 0.2f) > width * 0.1f);
        // Up to 50 frames, about 1 s of simulated time, for the spring-back to return the content
        // to 0.
        for (int i = 0; i < 50 && content.getLeft() != 0; i++) {
            frame(decor, canvas);
        }
        assertEquals(0, content.getLeft());
        assertFalse(activity.isFinishing());
        // After a drag that springs back, the service must still be both scanning and running.
        assertTrue(service.isScanning() && (Boolean) running.get(service));

        // Half the width: the listener stops the clean task and the screen finishes.
        assertTrue(drag(activity, content, canvas, width * 0.5f) > width * 0.3f);
        // Checked right after UP with no frames run, so the clean task must stop and the activity
        // must start finishing on release itself, not after a slide-out animation.
        assertFalse((Boolean) running.get(service));
        assertTrue(activity.isFinishing());
    }
}
