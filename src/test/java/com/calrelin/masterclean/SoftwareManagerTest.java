/*
 * Tests the software manager reached from home card4. Its four pages list user apps other than
 * this one, split by recent usage and sorted, under a top text that gives the count and total
 * size. The first test installs packages with real APK files and walks the usage access dialog,
 * then selects rows, uninstalls them and sends the removal broadcast. The other two tests feed
 * SoftwareManageFragment.setDataForView and updateData directly. loadedPages waits for the
 * activity's background load, and assertRows names each listed package by its last segment, so
 * expectations read like "d,c,b,a".
 */
package com.calrelin.masterclean;

import android.app.Activity;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calrelin.masterclean.fragment.SoftwareManageFragment;
import com.calrelin.masterclean.model.AppInfo;
import com.calrelin.masterclean.ui.MainActivity;
import com.calrelin.masterclean.ui.SoftwareManageActivity;
import com.calrelin.masterclean.utils.StorageUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoftwareManagerTest {
    /**
     * Bytes, not KiB: the sizes passed to install and apps are multiplied by this.
     */
    private static final long MB = 1024 * 1024;
    @Rule
    public TemporaryFolder apks = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void card4ChecksUsageAccessThenManagesSelectsUninstallsAndDropsRemovedApp() throws Exception {
        // alpha is 10 MB updated at 3000, beta is 5 MB at 2000, and a 20 MB system app must appear
        // on no page.
        install("com.example.alpha", false, 10 * MB, 3000);
        install("com.example.beta", false, 5 * MB, 2000);
        install("com.example.sys", true, 20 * MB, 4000);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // The first pass cancels the dialog and nothing starts; the second pass accepts it and the
        // usage access settings screen is started.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            main.findViewById(R.id.card4).performClick();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((AlertDialog) dialog).getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            Intent next = shadowOf(main).getNextStartedActivity();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertNull(next);
            } else {
                assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next.getAction());
            }
        }

        // A daily usage record for beta, last used one second ago, makes beta the recently used
        // app.
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName("com.example.beta").setFirstTimeStamp(now - 3600000).setLastTimeStamp(now - 1000).build());
        // With the usage record present, card4 starts the manager instead of showing the dialog.
        main.findViewById(R.id.card4).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        String target = context.getPackageManager().resolveActivity(started, 0).activityInfo.name;
        SoftwareManageActivity activity = Robolectric.buildActivity(
                Class.forName(target).asSubclass(SoftwareManageActivity.class), started).setup().get();
        SoftwareManageFragment[] pages = loadedPages(activity);

        // Two user apps, 10 + 5 = 15 MB; the system app is not counted.
        assertEquals(context.getString(R.string.software_top_text, 2, StorageUtil.formatFileSize(15 * MB)), pages[0].topText.getText().toString());
        // Page 0 lists all apps by size, page 1 the unused alpha, page 2 the recent beta, and page
        // 3 all apps by last update, 3000 before 2000.
        assertRows(pages, "alpha,beta", "alpha", "beta", "alpha,beta");

        Button uninstall = activity.findViewById(R.id.uninstall_button);
        ListView list = pages[0].getView().findViewById(R.id.listview);
        // Clicking row 0 selects it and shows the uninstall button with a count of 1; a second
        // click deselects it and hides the button.
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, uninstall.getVisibility());
        assertEquals(context.getString(R.string.uninstall_count, 1), uninstall.getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(View.GONE, uninstall.getVisibility());
        // With both rows selected the count is 2.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals(context.getString(R.string.uninstall_count, 2), uninstall.getText().toString());

        uninstall.performClick();
        Set<String> deleted = new HashSet<String>();
        // One ACTION_DELETE per selected package; a set is used so their order does not matter.
        for (Intent delete; (delete = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, delete.getAction());
            deleted.add(delete.getDataString());
        }
        assertEquals(new HashSet<String>(Arrays.asList("package:com.example.alpha", "package:com.example.beta")), deleted);

        // The removal broadcast drops alpha from every page and also clears the selection, so the
        // button is hidden and the remaining row is unchecked.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        ShadowLooper.idleMainLooper();
        assertRows(pages, "beta", "", "beta", "beta");
        assertEquals(View.GONE, uninstall.getVisibility());
        assertFalse(((AppInfo) list.getAdapter().getItem(0)).getIsChecked());
        // The template is filled with an empty size and trimmed, so only the text before the size
        // is compared.
        assertTrue(pages[0].topText.getText().toString(), pages[0].topText.getText().toString().startsWith(
                context.getString(R.string.software_top_text, 1, "").trim()));
    }

    @Test
    public void setDataForViewSplitsSortsAndNeverDuplicates() throws Exception {
        SoftwareManageActivity activity = Robolectric.buildActivity(SoftwareManageActivity.class).setup().get();
        SoftwareManageFragment[] pages = loadedPages(activity);
        List<String> recent = Arrays.asList("com.example.a", "com.example.c", "com.example.sys");
        // a is 5 MB at time 3, b 10 MB at 1, c 15 MB at 4 and d 20 MB at 2, plus the system app
        // and this app, which no page lists.
        List<AppInfo> apps = apps(5, 3, 10, 1, 15, 4, 20, 2);
        for (SoftwareManageFragment page : pages) {
            // recent holds a, c and the system app, so b and d are the unused ones.
            page.setDataForView(apps, recent);
        }
        // by size on pages 0..2 (unused: b,d; recent: a,c), by last update on page 3
        assertRows(pages, "d,c,b,a", "d,b", "c,a", "c,a,d,b");
        // Four user apps, 5 + 10 + 15 + 20 = 50 MB; this app's 40 MB and the system app's 30 MB
        // are left out.
        assertEquals(context.getString(R.string.software_top_text, 4, StorageUtil.formatFileSize(50 * MB)), pages[0].topText.getText().toString());

        // The same four apps again, plus e at 12 MB updated at time 9.
        List<AppInfo> again = apps(5, 3, 10, 1, 15, 4, 20, 2, 12, 9);
        for (SoftwareManageFragment page : pages) {
            page.setDataForView(again, recent);
        }
        // Each app appears once although a to d were passed twice. e sits between c and b by size
        // and comes first by update time, and the total becomes 50 + 12 = 62 MB.
        assertRows(pages, "d,c,e,b,a", "d,e,b", "c,a", "e,c,a,d,b");
        assertEquals(context.getString(R.string.software_top_text, 5, StorageUtil.formatFileSize(62 * MB)), pages[0].topText.getText().toString());
    }

    @Test
    public void removalOfAPackageNoPageHoldsKeepsRowsButClearsSelection() throws Exception {
        SoftwareManageActivity activity = Robolectric.buildActivity(SoftwareManageActivity.class).setup().get();
        SoftwareManageFragment[] pages = loadedPages(activity);
        // a is 5 MB at time 1 and b 10 MB at time 2; only a is recent, so b is the unused one.
        List<AppInfo> apps = apps(5, 1, 10, 2);
        for (SoftwareManageFragment page : pages) {
            page.setDataForView(apps, Arrays.asList("com.example.a"));
        }
        // Lets the posted list updates run before any row is clicked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView list = pages[0].getView().findViewById(R.id.listview);
        // Row 0 is b, the larger app.
        list.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uninstall_button).getVisibility());

        for (SoftwareManageFragment page : pages) {
            // A package that is on no page leaves every list as it was but still clears the
            // selection.
            page.updateData("com.example.gone");
        }
        assertRows(pages, "b,a", "b", "a", "b,a");
        assertEquals(View.GONE, activity.findViewById(R.id.uninstall_button).getVisibility());
        assertFalse(((AppInfo) list.getAdapter().getItem(0)).getIsChecked());
        assertTrue(pages[0].selectAppInfos.isEmpty());
        // Still 2 apps and 15 MB, since no row was removed.
        assertEquals(context.getString(R.string.software_top_text, 2, StorageUtil.formatFileSize(15 * MB)), pages[0].topText.getText().toString());
    }

    /** User apps com.example.a, b, ... from (MB, last update) pairs, then a system app and this app. */
    private List<AppInfo> apps(long... sizeAndTime) {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (int i = 0; i < sizeAndTime.length; i += 2) {
            // Letters follow the pair index: i = 0 gives a and i = 2 gives b. An odd count of
            // values throws at sizeAndTime[i + 1].
            apps.add(app("com.example." + (char) ('a' + i / 2), true, sizeAndTime[i] * MB, sizeAndTime[i + 1]));
        }
        // The system app is built with user set to false; this app is marked a user app, yet the
        // expected rows never include it.
        apps.add(app("com.example.sys", false, 30 * MB, 7));
        apps.add(app(context.getPackageName(), true, 40 * MB, 8));
        return apps;
    }

    private static AppInfo app(String pkg, boolean user, long size, long updated) {
        AppInfo app = new AppInfo();
        app.setPackname(pkg);
        app.setAppName(pkg);
        app.setUserApp(user);
        app.setPkgSize(size);
        app.setLastUpdateTime(updated);
        return app;
    }

    private void install(String pkg, boolean system, long size, long updated) throws Exception {
        // A file whose length is set rather than written; the first test expects these lengths as
        // the app sizes, 10 + 5 = 15 MB.
        File apk = apks.newFile(pkg + ".apk");
        RandomAccessFile file = new RandomAccessFile(apk, "rw");
        file.setLength(size);
        file.close();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.lastUpdateTime = updated;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // sourceDir points the installed package at that file.
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The four pages by position, once the activity's background load has reached them. */
    private static SoftwareManageFragment[] loadedPages(Activity activity) throws InterruptedException {
        SoftwareManageFragment[] pages = new SoftwareManageFragment[4];
        for (int i = 0; i < 4; i++) {
            // Uses FragmentPagerAdapter's tag format, android:switcher:<pager id>:<position>, to
            // find each page the pager created.
            pages[i] = (SoftwareManageFragment) ((SoftwareManageActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
        }
        // Up to 1000 rounds of 10 ms. The real sleep lets the background load run, and the idle
        // delivers its results; an adapter on page 3 is taken to mean the load has reached every
        // page.
        for (int i = 0; i < 1000 && ((ListView) pages[3].getView().findViewById(R.id.listview)).getAdapter() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // A further 100 ms so the posts that follow the adapter being set have run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return pages;
    }

    private static void assertRows(SoftwareManageFragment[] pages, String... expected) {
        for (int p = 0; p < pages.length; p++) {
            ListView list = pages[p].getView().findViewById(R.id.listview);
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                String pkg = ((AppInfo) list.getAdapter().getItem(i)).getPackname();
                // Keeps only the text after the last dot, so com.example.alpha is written as
                // alpha; an empty list gives "".
                rows.append(i == 0 ? "" : ",").append(pkg.substring(pkg.lastIndexOf('.') + 1));
            }
            assertEquals("page " + p, expected[p], rows.toString());
        }
    }
}
