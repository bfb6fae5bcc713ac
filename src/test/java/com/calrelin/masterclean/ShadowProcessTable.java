/*
 * Test support shared by the memory tests: a Robolectric shadow of ActivityManager backed by two
 * static tables, plus helpers for clicking, idling, reading text and following started activities.
 * run() adds a process to PROCESSES and its KiB to KIB, then republishes the whole list to
 * ShadowActivityManager; getProcessMemoryInfo reads KIB back by pid. The tables outlive a test, so
 * reset() must run before each test and before any run(). reset() also makes AsyncTasks run inline
 * and pauses the Choreographer, so frames advance only as idle() moves the main looper clock.
 */
package com.calrelin.masterclean;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.calrelin.masterclean.base.BaseActivity;
import com.calrelin.masterclean.service.CoreService;
import com.calrelin.masterclean.ui.RubbishCleanActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's process table for the memory and CPU tests: Robolectric's getProcessMemoryInfo
 * returns null, so this shadow answers it with the private dirty KiB set per pid by run().
 */
@Implements(ActivityManager.class)
public class ShadowProcessTable extends ShadowActivityManager {
    /**
     * Private dirty memory in KiB by pid; a pid missing here reports 0.
     */
    private static final Map<Integer, Integer> KIB = new HashMap<>();
    /**
     * Processes in the order run() added them; each one's index gives its pid and uid.
     */
    private static final List<ActivityManager.RunningAppProcessInfo> PROCESSES = new ArrayList<>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // Only otherPrivateDirty is set; every other field of the MemoryInfo keeps its
            // default.
            infos[i].otherPrivateDirty = KIB.containsKey(pids[i]) ? KIB.get(pids[i]) : 0;
        }
        return infos;
    }

    /**
     * Empties the table, binds CoreService as Android would and runs AsyncTasks in place. An
     * earlier test's last click may leave ButterKnife's debounce off (Robolectric drops its
     * re-enable post between tests): turns it back on.
     */
    static void reset(Application app) {
        // Without this, the first click of the next test could be ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        KIB.clear();
        PROCESSES.clear();
        // Runs each AsyncTask's work inline on the calling thread instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // While paused, frame callbacks wait for the main looper clock, which idle() advances.
        ShadowChoreographer.setPaused(true);
        // Any later bind to CoreService gets this instance's binder.
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CoreService.class), service.onBind(new Intent(app, CoreService.class)));
    }

    /** Runs a process; an installed label installs the package (system or not) under its name. */
    static void run(String name, int kib, String label, boolean system) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                name, 2000 + PROCESSES.size(), null);
        process.uid = 10100 + PROCESSES.size();
        PROCESSES.add(process);
        KIB.put(process.pid, kib);
        // The full list is passed each time, so the manager always sees every process run so far.
        activityManager().setProcesses(PROCESSES);
        // A null label installs nothing, leaving the process without an installed application.
        if (label != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.nonLocalizedLabel = label;
            // FLAG_SYSTEM marks the package as a system app; 0 leaves it a user app.
            info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Frame by frame: a traversal's sync barrier holds back the posts behind it until then. */
    static void idle(long millis) {
        // Steps of 10 ms: idle(1000) is 100 steps, and a value that is not a multiple of 10 rounds
        // up, so idle(5) still moves 10 ms.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** ButterKnife's debounce ignores clicks until its re-enable post has run: lets it run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The circular reveal never ends under Robolectric: ends it as Android would after 1 s. */
    static void endReveal(Animator reveal) {
        // Copies the listener list first so a listener may remove itself while it is being called.
        for (Animator.AnimatorListener listener : new ArrayList<>(reveal.getListeners())) {
            listener.onAnimationEnd(reveal);
        }
        // One more second lets the work posted by the end listeners run.
        idle(1000);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
    }

    /** A result screen's cards: card_view1 opens the other job and finishes, 0 and 2 the junk screen. */
    static void assertResultCards(Activity activity, Class<?> card1) {
        // Must come first: the assert after it relies on card_view1's intent being the next
        // started one.
        click(activity, R.id.card_view1);
        assertEquals(card1.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Granting now makes cards 0 and 2 open the junk screen directly instead of requesting
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.needPermissions);
        // isBigFile is 0 for card_view0 and 1 for card_view2.
        for (int isBigFile = 0; isBigFile <= 1; isBigFile++) {
            click(activity, isBigFile == 0 ? R.id.card_view0 : R.id.card_view2);
            Intent junk = shadowOf(activity).getNextStartedActivity();
            assertEquals(RubbishCleanActivity.class.getName(), junk.getComponent().getClassName());
            assertEquals(isBigFile, junk.getIntExtra("isBigFile", -1));
        }
    }

    /** Opens the activity the given one started, after checking the manifest resolves it. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Asserts that the manifest declares the target, then builds it with the same intent so
        // its extras arrive.
        assertNotNull(from.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
