/*
 * Drives the memory clean screen end to end under Robolectric. ShadowProcessTable supplies the
 * running processes, their memory and the installed packages. Each test opens MemoryCleanActivity
 * from a home card, checks which rows are listed and what total is shown, then clicks through the
 * clean. setUp must run before any run() call, because the process table is static and shared by
 * every test. The last test calls changeOneItemChecked directly to trace how the selected total
 * and the background colour change together.
 */
package com.calrelin.masterclean;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calrelin.masterclean.bean.AppProcessInfo;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProcessTable.class)
public class MemoryBoostTest {
    /**
     * run() takes KiB, so 30 * MB is 30720 KiB, which the screen shows as 30.0 MB.
     */
    private static final int MB = 1024; // KiB
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowProcessTable.reset(app);
    }

    /**
     * Builds the home screen, clicks the given card and opens the MemoryCleanActivity it started.
     * It then idles one second of frames so the process scan and the list layout have run before
     * any row is read.
     */
    private MemoryCleanActivity openFromHome(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, id);
        MemoryCleanActivity activity = ShadowProcessTable.follow(main, MemoryCleanActivity.class);
        idle(1000);
        return activity;
    }

    /**
     * Clicks the row's checkbox itself rather than the row, then idles so the posted total update
     * lands.
     */
    private static void clickRowBox(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.choice_radio).performClick();
        idle(100);
    }

    @Test
    public void card1ListsUserAppsTogglesTheSelectionAndKillsOnlyCheckedOnes() {
        run("com.example.big", 30 * MB, "Big", false);
        run("com.example.small", 12 * MB, "Small", false);
        // The system app must not be listed, so the expected total is 30 + 12 = 42 MB, not 92.
        run("com.example.sys", 50 * MB, "Sys", true);
        MemoryCleanActivity activity = openFromHome(R.id.card1);

        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(i == 0 ? "Big" : "Small", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
            assertTrue(((CheckBox) row.findViewById(R.id.choice_radio)).isChecked());
        }
        assertEquals("42.0", text(activity, R.id.textCounter));
        assertEquals("Selected 42.0MB", text(activity, R.id.canCleanValueTv));

        // Unchecking Small drops 42 to 30 and checking it again restores 42; the third click
        // leaves it unchecked for the clean.
        clickRowBox(list, 1);
        assertEquals("Selected 30.0MB", text(activity, R.id.canCleanValueTv));
        clickRowBox(list, 1);
        assertEquals("Selected 42.0MB", text(activity, R.id.canCleanValueTv));
        clickRowBox(list, 1);

        click(activity, R.id.clear_button);
        // Six seconds of frames lets the clean's posted steps finish before the reveal is ended.
        idle(6000);
        endReveal(activity.circularRevealAnim);
        ShadowActivityManager am = activityManager();
        // Only Big was still checked, so it is the one package killed and Small must be untouched.
        assertEquals("com.example.big", am.getBackgroundPackage());
        assertTrue(am.isPackageForceStopped("com.example.big"));
        assertFalse(am.isPackageForceStopped("com.example.small"));
        assertEquals("30.0 MB cleaned", text(activity, R.id.cleaned_size));

        // This must stay the last step, because clicking card_view1 finishes the activity.
        assertResultCards(activity, CpuCoolActivity.class);
    }

    /** Own process, a process with no installed application and a system app: none is listed. */
    @Test
    public void memoryWaveWithNothingToKillGoesStraightToBestStatus() {
        run(app.getPackageName(), 20 * MB, null, false);
        run("com.example.big:remote", 30 * MB, null, false);
        run("com.example.sys", 50 * MB, "Sys", true);
        MemoryCleanActivity activity = openFromHome(R.id.sinking_process);

        assertEquals(View.GONE, activity.findViewById(R.id.list_layout).getVisibility());
        endReveal(activity.circularRevealAnim);
        assertEquals(app.getString(R.string.memory_best_status), text(activity, R.id.cleaned_size));
    }

    /**
     * Builds a row whose memory is in bytes; the multiplication is done in long, so 200 MB gives
     * 209715200.
     */
    private static AppProcessInfo row(int mb, boolean checked) {
        AppProcessInfo info = new AppProcessInfo("com.example.row", 1, 1);
        info.memory = mb * 1024L * 1024L;
        info.checked = checked;
        return info;
    }

    /** Selected total up to 30 MB, 80 MB, 150 MB and above: level 4 (light), 3, 2, 1. */
    @Test
    public void changeOneItemCheckedAddsSubtractsAndColoursByLevel() {
        MemoryCleanActivity activity = Robolectric.buildActivity(MemoryCleanActivity.class).setup().get();
        idle(1000);
        View container = activity.findViewById(R.id.layout_container);
        // Positive values check a row of that size and negative ones uncheck it, giving totals of
        // 20, 60, 120, 220, then 220 - 200 = 20. Unchecking 30 with only 20 selected is expected
        // to leave 20.0 rather than -10.0.
        int[] mb = {20, 40, 60, 100, -200, -30};
        int[] level = {R.color.color_level_4, R.color.color_level_3, R.color.color_level_2,
                R.color.color_level_1, R.color.color_level_4, R.color.color_level_4};
        String[] label = {"20.0", "60.0", "120.0", "220.0", "20.0", "20.0"};
        for (int i = 0; i < mb.length; i++) {
            activity.changeOneItemChecked(row(Math.abs(mb[i]), mb[i] > 0));
            assertEquals("Selected " + label[i] + "MB", text(activity, R.id.canCleanValueTv));
            // The container background must be a ColorDrawable holding the level colour for the
            // current total.
            assertEquals(app.getColor(level[i]), ((ColorDrawable) container.getBackground()).getColor());
        }
    }
}
