/*
 * Robolectric tests of junk scanning and cleaning with one CleanerService instance. file creates
 * sized files on fake external storage. open makes the activity bind to this test's service and
 * waits for the scan to end. listing flattens the expandable list into "title size: name+/-; "
 * text, and toggle taps a row's check box. The tests cover the home card2 route into junk mode and
 * on to big-file mode. They also cover which files the scan lists, back before the service
 * connects, deletion by each row's checked flag, and the "Selected" total as rows and groups are
 * checked.
 */
package com.calrelin.masterclean;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calrelin.masterclean.model.RublishChildModel;
import com.calrelin.masterclean.model.RublishGroupModel;
import com.calrelin.masterclean.service.CleanerService;
import com.calrelin.masterclean.ui.MainActivity;
import com.calrelin.masterclean.ui.RubbishCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created per test instance and never destroyed here; its isScanning and isCleaning flags are
     * what waitFor polls.
     */
    private final CleanerService service = Robolectric.buildService(CleanerService.class).create().get();

    /**
     * setLength gives the file its size without writing data; parent folders are created first, so
     * nested paths work.
     */
    static File file(String path, long size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    /**
     * Polls up to 1,000 times, 10 ms apart, about 10 s of real time, running due main-looper tasks
     * in between. The final assert makes a timeout fail the test.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Opens the junk screen bound to this test's service, waits for its scan and the header animation. */
    private RubbishCleanActivity open(Intent intent) throws Exception {
        // Any bindService for CleanerService now receives this service's binder, so the activity
        // and the test see the same scanning and cleaning state.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanerService.class), service.onBind(null));
        RubbishCleanActivity activity = Robolectric.buildActivity(RubbishCleanActivity.class, intent).setup().get();
        waitFor(() -> !service.isScanning());
        // idleFor moves the main looper's clock forward, running the tasks that fall due during
        // the 3 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Walks groups and children through the adapter, not the visible views, so rows that are
     * collapsed or scrolled away are still listed; "+" marks checked children and "-" unchecked
     * ones.
     */
    private static String listing(Activity activity) {
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.listview)).getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            RublishGroupModel group = (RublishGroupModel) adapter.getGroup(g);
            sb.append(group.title).append(' ').append(group.size).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                RublishChildModel child = (RublishChildModel) adapter.getChild(g, c);
                sb.append(' ').append(child.getApplicationName()).append(child.checked ? '+' : '-');
            }
            sb.append("; ");
        }
        return sb.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the check box of the list row (group or child) that shows label. */
    private static void toggle(Activity activity, String label) {
        ViewGroup list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.app_name);
            if (name == null) name = row.findViewById(R.id.rublist_group_list_item_title);
            if (name.getText().toString().equals(label)) {
                View box = row.findViewById(R.id.choice_radio);
                (box == null ? row.findViewById(R.id.rublist_group_list_item_choice_radio) : box).performClick();
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void homeCard2CleansCheckedJunkThenBigFileAnalysisDeletesBigFile() throws Exception {
        // 11L << 20 is 11,534,336 bytes, over the 10 MiB line; song.mp3 is larger but is media and
        // is not listed. note.txt is neither big nor an ad or log name.
        File big = file("movies/big.bin", 11L << 20);
        File ad = file("tmp/AD_banner.dat", 2048);
        File log = file("logs/app.log", 3072);
        File apk = file("download/tool.apk", 5000);
        file("music/song.mp3", 12L << 20);
        file("note.txt", 1024);
        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.example.tool";
        tool.applicationInfo = new ApplicationInfo();
        tool.applicationInfo.packageName = tool.packageName;
        // Registers tool.apk as the source of an installed package.
        tool.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(tool);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.card2).performClick();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // card2 opens junk mode, 0, without finishing the main screen.
        assertEquals(0, started.getIntExtra("isBigFile", -1));
        assertFalse(main.isFinishing());

        RubbishCleanActivity junk = open(started);
        // Ad and log files total 2,048 + 3,072 = 5,120 bytes and start checked; the installation
        // package and big file start unchecked. So the selection is 5,120 / 1,024 = 5.0 KB.
        assertEquals("Ad and log files 5120: app.log+ AD_banner.dat+; "
                + "Installation packages 5000: tool.apk-; Big files 11534336: big.bin-; ",
                listing(junk));
        assertEquals("Selected 5.0KB", text(junk, R.id.canCleanValueTv));
        // a file row opens one chooser for its folder
        ExpandableListView list = junk.findViewById(R.id.listview);
        // Position 1 is app.log, the first child under the expanded group at position 0. The null
        // after it shows only one chooser was started.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(junk).getNextStartedActivity().getAction());
        assertNull(shadowOf(junk).getNextStartedActivity());
        junk.findViewById(R.id.clear_button).performClick();
        waitFor(() -> !service.isCleaning());
        // Only the checked rows are deleted.
        assertFalse(ad.exists() || log.exists());
        assertTrue(big.exists() && apk.exists());
        // Advances up to 10 simulated seconds until the reveal animation exists, then calls its
        // end listeners directly instead of running it.
        for (int i = 0; i < 10 && junk.circularRevealAnim == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        for (Animator.AnimatorListener l : junk.circularRevealAnim.getListeners()) {
            l.onAnimationEnd(junk.circularRevealAnim);
        }
        assertEquals("5.0KB cleaned", text(junk, R.id.cleaned_size).trim());

        // card_view2 restarts the screen in big-file mode, 1, and finishes the junk screen.
        junk.findViewById(R.id.card_view2).performClick();
        shadowOf(getMainLooper()).idle();
        Intent bigIntent = shadowOf(junk).getNextStartedActivity();
        assertEquals(1, bigIntent.getIntExtra("isBigFile", -1));
        assertTrue(junk.isFinishing());
        RubbishCleanActivity bigFiles = open(bigIntent);
        assertEquals("Big files 11534336: big.bin-; ", listing(bigFiles));
        toggle(bigFiles, "big.bin");
        bigFiles.findViewById(R.id.clear_button).performClick();
        waitFor(() -> !service.isCleaning());
        assertFalse(big.exists());
        assertTrue(apk.exists());
    }

    @Test
    public void scanListsFilesOverTenMegabytesAndAdOrLogNamesButNoMedia() throws Exception {
        // Exactly 10 MiB is not listed while one byte more is, so the size test is strict.
        file("a/exact.bin", 10L << 20);
        file("a/over.bin", (10L << 20) + 1);
        file("a/b/AD_huge.dat", 11L << 20);
        file("m/clip.mp4", 11L << 20);
        file("m/AD_jingle.mp3", 100);
        file("m/log.wav", 100);
        file("x/ad_lower.dat", 100);
        file("x/catalog.txt", 200);
        file("x/README", 300);
        file("x/login_data.db", 400);

        Intent intent = new Intent(app, RubbishCleanActivity.class);
        // AD_huge.dat appears twice: checked under ad and log files and unchecked under big files.
        // The media files, including ones named AD_ or log, are not listed, nor are the lowercase
        // ad_ file or names that merely contain "log". Big files total 10,485,761 + 11,534,336 =
        // 22,020,097 bytes.
        assertEquals("Ad and log files 11534336: AD_huge.dat+; "
                + "Big files 22020097: AD_huge.dat- over.bin-; ", listing(open(intent)));
        // putExtra changes the same intent, so this second open runs in big-file mode and lists
        // only big files.
        assertEquals("Big files 22020097: AD_huge.dat- over.bin-; ", listing(open(intent.putExtra("isBigFile", 1))));
    }

    @Test
    public void backBeforeTheServiceConnectsLeaves() {
        // Binding to CleanerService fails here, so back is pressed before any service connects;
        // the screen must still finish.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, CleanerService.class));
        RubbishCleanActivity junk = Robolectric.buildActivity(RubbishCleanActivity.class).setup().get();
        junk.onBackPressed();
        assertTrue(junk.isFinishing());
    }

    @Test
    public void cleanDeletesOnlyCheckedRowsWhateverTheGroup() throws Exception {
        List<RublishGroupModel> groups = new ArrayList<>();
        List<List<RublishChildModel>> children = new ArrayList<>();
        List<File> kept = new ArrayList<>(), deleted = new ArrayList<>();
        // Groups of types 2 to 5, with their checked flag alternating through type % 2. Each holds
        // one child left checked by default and one cleared.
        for (int type = 2; type <= 5; type++) {
            groups.add(new RublishGroupModel("g" + type, 2, type % 2 == 0, type));
            File on = file("c/on" + type, 1), off = file("c/off" + type, 1);
            RublishChildModel checked = new RublishChildModel(on.getPath(), on.getName(), null, 1);
            RublishChildModel unchecked = new RublishChildModel(off.getPath(), off.getName(), null, 1);
            unchecked.checked = false;
            children.add(Arrays.asList(checked, unchecked));
            deleted.add(on);
            kept.add(off);
        }
        // Deletion follows each child's own flag: checked children go in both checked and
        // unchecked groups, and unchecked ones stay.
        service.cleanCache(groups, children, 0);
        waitFor(() -> !service.isCleaning());
        for (File f : deleted) assertFalse(f.getName(), f.exists());
        for (File f : kept) assertTrue(f.getName(), f.exists());
    }

    @Test
    public void checkingRowsAndGroupsMovesSelectedLabelByTheirSize() throws Exception {
        file("logs/app.log", 3072);
        file("tmp/AD_banner.dat", 2048);
        for (int i = 0; i < 4; i++) file("logs/old" + i + ".log", 1024);
        RubbishCleanActivity junk = open(new Intent(app, RubbishCleanActivity.class));
        // 3,072 + 2,048 + 4 × 1,024 = 9,216 bytes, shown as 9.0 KB; unchecking app.log leaves
        // 6,144, shown as 6.0 KB.
        assertEquals("Selected 9.0KB", text(junk, R.id.canCleanValueTv));
        toggle(junk, "app.log");
        assertEquals("Selected 6.0KB", text(junk, R.id.canCleanValueTv));
        toggle(junk, "app.log");
        assertEquals("Selected 9.0KB", text(junk, R.id.canCleanValueTv));

        toggle(junk, "app.log");
        // With app.log already unchecked, the group box clears the whole group, and the empty
        // selection shows as ".0B". The next tap checks every child again.
        toggle(junk, "Ad and log files");
        assertEquals("Selected .0B", text(junk, R.id.canCleanValueTv));
        toggle(junk, "Ad and log files");
        assertEquals("Selected 9.0KB", text(junk, R.id.canCleanValueTv));
        assertFalse(listing(junk).contains("-"));

        // scrolled past the group's row, the pinned header at the top is the group's: tap its box
        ExpandableListView list = junk.findViewById(R.id.listview);
        // The box's position is taken from the group row before scrolling. After
        // setSelectionFromTop(1, 0) the first child is at the top, and the pinned group header
        // drawn there gets the touch at those coordinates.
        View box = list.getChildAt(0).findViewById(R.id.rublist_group_list_item_choice_radio);
        float x = box.getLeft() + box.getWidth() / 2f, y = box.getTop() + box.getHeight() / 2f;
        list.setSelectionFromTop(1, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, list.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap on the pinned header unchecks the whole group, the same as tapping the group row
        // itself.
        assertEquals("Selected .0B", text(junk, R.id.canCleanValueTv));
        assertFalse(listing(junk).contains("+"));
    }
}
