/*
 * Checks that the launcher intent in this package resolves to MainActivity, and that the home
 * screen, given faked memory of 1 GiB free out of 4 GiB, fills its process arc to exactly 75 and
 * shows a capacity text of the form used/total. Memory is faked before the activity is built, so
 * the screen reads these numbers from the start.
 */
package com.calrelin.masterclean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.calrelin.masterclean.ui.MainActivity;
import com.calrelin.masterclean.widget.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreenWithUsedMemoryAndCapacity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // With 1 GiB free of 4 GiB, 3 GiB is used, which is three quarters of the total. That is
        // the 75 the arc must reach.
        memoryInfo.availMem = 1L << 30;
        memoryInfo.totalMem = 4L << 30;
        // The shadow ActivityManager returns this MemoryInfo from getMemoryInfo, so the screen
        // sees these numbers and not the host machine's memory.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) throws if no activity in this package answers the launcher intent, so a manifest
        // without a launcher entry fails here.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        ArcProgress arcProcess = (ArcProgress) activity.findViewById(R.id.arc_process);
        // Polls up to 500 times, 20 ms apart, so for roughly 10 s. Each pass runs the main-looper
        // work that is due, because the arc only moves as that work runs.
        for (int i = 0; i < 500 && arcProcess.getProgress() < 75; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more wait and looper pass lets any step past 75 run, so the exact-equality check
        // below also catches an arc that overshoots.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(75, arcProcess.getProgress());
        String capacity = ((TextView) activity.findViewById(R.id.capacity)).getText().toString();
        // The pattern needs a digit-led size, a space, an optional unit letter and B, then a slash
        // and the same again, as in "3.0 GB/4.0 GB". The text itself is the failure message.
        assertTrue(capacity, capacity.matches("\\d.* \\w?B/\\d.* \\w?B"));
    }
}
