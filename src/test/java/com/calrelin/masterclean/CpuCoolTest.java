/*
 * Robolectric tests of the CPU cooling screen, using ShadowProcessTable as a shadow and its static
 * helpers, with the process table reset before each test. A test registers fake running apps with
 * run, giving the package, a size in KiB, a label and a system flag, and sets the battery
 * temperature through a sticky broadcast. It then opens CpuCoolActivity, either from the main
 * screen's card3 or directly, and advances time with idle. The checks cover the listed apps, the
 * shown degrees, the status text and background colour, the dragging header, and the result shown
 * after cleaning.
 */
package com.calrelin.masterclean;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelin.masterclean.ui.CpuCoolActivity;
import com.calrelin.masterclean.ui.MainActivity;
import com.calrelin.masterclean.ui.MemoryCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import static com.calrelin.masterclean.ShadowProcessTable.activityManager;
import static com.calrelin.masterclean.ShadowProcessTable.assertResultCards;
import static com.calrelin.masterclean.ShadowProcessTable.click;
import static com.calrelin.masterclean.ShadowProcessTable.endReveal;
import static com.calrelin.masterclean.ShadowProcessTable.idle;
import static com.calrelin.masterclean.ShadowProcessTable.run;
import static com.calrelin.masterclean.ShadowProcessTable.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessTable.class)
public class CpuCoolTest {
    /**
     * Sizes are in KiB, so 45 * MB is 46,080 KiB, or 45 MB.
     */
    private static final int MB = 1024; // KiB
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowProcessTable.reset(app);
    }

    private void battery(int tenthsOfDegree) {
        // The temperature is in tenths of a degree: 312 is 31.2 °C, which the screen counts as 31.
        // It is sticky, so a receiver registered later still gets the last value.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", tenthsOfDegree));
        idle(100);
    }

    /**
     * One call checks the number shown, the status string and the root background colour together,
     * since all three move at the same temperature bands.
     */
    private void assertStatus(CpuCoolActivity activity, int degrees, int status, int level) {
        assertEquals(String.valueOf(degrees), text(activity, R.id.value_tv));
        assertEquals(app.getString(status), text(activity, R.id.status_tv));
        assertEquals(app.getColor(level), ((ColorDrawable) activity.findViewById(R.id.root_layout).getBackground()).getColor());
    }

    @Test
    public void card3ListsWarmUserAppsShowsTemperatureAndCoolsThem() {
        battery(312);
        run("com.example.big", 45 * MB, "Big", false);
        run("com.example.small", 8 * MB, "Small", false);
        // A system app is left out however large it is.
        run("com.example.sys", 60 * MB, "Sys", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.card3);
        CpuCoolActivity activity = ShadowProcessTable.follow(main, CpuCoolActivity.class);
        idle(2000);

        ListView list = (ListView) activity.findViewById(R.id.app_list);
        // Only Big remains: Small is under 10 MB and Sys is a system app.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Big", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        // 31 from the battery plus 45 / 20 = 2 from Big gives 33, which falls in the good band.
        assertStatus(activity, 33, R.string.cpu_status_good, R.color.color_level_4);
        // The argument 1 is the number of listed apps.
        assertEquals(app.getString(R.string.keep_cooling, 1), text(activity, R.id.tip_tv));

        click(activity, R.id.clear_button);
        idle(4000);
        // Ends the reveal animation at once so the result view is filled without waiting for it to
        // run.
        endReveal(activity.circularRevealAnim);
        ShadowActivityManager am = activityManager();
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("com.example.big", am.getBackgroundPackage());
        assertTrue(am.isPackageForceStopped("com.example.big"));
        // The 2 degrees cooled are Big's share: 45 MB at one degree per 20 MB.
        assertEquals(app.getString(R.string.cpu_cool_success, 2), text(activity, R.id.cleaned_size));

        assertResultCards(activity, MemoryCleanActivity.class);
    }

    /** Just under 10 MB, or a system app: nothing qualifies, so the result follows after 3 s. */
    @Test
    public void withoutAppsOf10MbTheBestStatusFollowsAfterTheDelay() {
        battery(312);
        // 10 * MB - 1 is 10,239 KiB, one below the listing threshold.
        run("com.example.small", 10 * MB - 1, "Small", false);
        run("com.example.sys", 60 * MB, "Sys", true);
        CpuCoolActivity activity = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        idle(2900);
        assertEquals(View.GONE, activity.findViewById(R.id.cleaning_layout).getVisibility());
        // 2,900 + 300 = 3,200 ms, just past the 3 s delay.
        idle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cleaning_layout).getVisibility());
        endReveal(activity.circularRevealAnim);
        assertEquals(app.getString(R.string.cool_best_status), text(activity, R.id.cleaned_size));
    }

    /** Leaving within the 3 s: the delayed result is not built on the closing screen. */
    @Test
    public void backWithinTheDelayShowsNoResult() {
        CpuCoolActivity activity = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        idle(1000);
        activity.onBackPressed();
        idle(3000);
        assertEquals(View.GONE, activity.findViewById(R.id.cleaning_layout).getVisibility());
        // The animation was never created, so the result step did not run at all after the screen
        // closed.
        assertNull(activity.circularRevealAnim);
    }

    /**
     * Sends the event straight to the list's own onTouchEvent at x 10, then lets 20 ms pass so any
     * layout change is applied.
     */
    private static void touch(View list, int action, int y) {
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        idle(20);
    }

    /** The header grows by the finger's travel, not by it again on every move; a cancel leaves the list usable. */
    @Test
    public void dragResizesTheHeaderAndACancelledGestureKeepsTheListEnabled() {
        run("com.example.big", 45 * MB, "Big", false);
        CpuCoolActivity activity = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        idle(4000);
        View list = activity.findViewById(R.id.app_list), header = activity.findViewById(R.id.header);
        // The resting height taken before the drag begins.
        int rest = header.getHeight();
        touch(list, MotionEvent.ACTION_DOWN, 100);
        // Travel is measured from the DOWN at y 100, so three moves to 110 give 10 px, not 30.
        for (int i = 0; i < 3; i++) touch(list, MotionEvent.ACTION_MOVE, 110);
        assertEquals(rest + 10, header.getLayoutParams().height);

        // A drag far above the top would give a negative height; it is held at 0.
        touch(list, MotionEvent.ACTION_MOVE, -5000);
        assertEquals(0, header.getLayoutParams().height);
        touch(list, MotionEvent.ACTION_CANCEL, -5000);
        assertTrue(list.isEnabled());
    }

    /** 600 MB adds 30 degrees (one per 20 MB), exactly 10 MB is listed and adds none. */
    @Test
    public void degreesSumPerTwentyMbAndStatusBandsChangeAt40And60And80() {
        // 200 gives 20 degrees; the two apps add 0 + 600 / 20 = 30, so 50 falls in the general
        // band at level 3.
        battery(200);
        run("com.example.edge", 10 * MB, "Edge", false);
        run("com.example.huge", 600 * MB, "Huge", false);
        CpuCoolActivity activity = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        idle(2000);
        assertEquals(2, ((ListView) activity.findViewById(R.id.app_list)).getAdapter().getCount());
        assertStatus(activity, 50, R.string.cpu_status_general, R.color.color_level_3);

        // The arrays are parallel. Each battery value plus Huge's 30 gives the expected degrees,
        // for example 95 gives 9 + 30 = 39. Each pair straddles one band edge at 40, 60 or 80.
        int[] battery = {95, 105, 295, 305, 495, 505};
        int[] status = {R.string.cpu_status_good, R.string.cpu_status_general, R.string.cpu_status_general,
                R.string.cpu_status_bad, R.string.cpu_status_bad, R.string.cpu_status_explode};
        int[] level = {R.color.color_level_4, R.color.color_level_3, R.color.color_level_3,
                R.color.color_level_2, R.color.color_level_2, R.color.color_level_1};
        int[] degrees = {39, 40, 59, 60, 79, 80};
        for (int i = 0; i < battery.length; i++) {
            battery(battery[i]);
            assertStatus(activity, degrees[i], status[i], level[i]);
        }
    }
}
