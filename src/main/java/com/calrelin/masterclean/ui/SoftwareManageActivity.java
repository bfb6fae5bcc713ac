/*
 * Software manager screen with four SoftwareManageFragment pages in a ViewPager with tabs.
 * onCreate builds the pages, registers a package-removed receiver and starts LoadAppsTask. When
 * the task ends, the app list and recent package names go to every page that has a view, and a
 * fragment lifecycle callback serves pages whose views appear later. Pages report their selection
 * through onSelectChange, which drives the uninstall button. Each uninstall opens a system delete
 * dialog, and a package that is really removed leaves the shared list and every live page through
 * the receiver.
 */
package com.calrelin.masterclean.ui;

import android.app.usage.UsageStats;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.base.BaseSwipeBackActivity;
import com.calrelin.masterclean.fragment.MainFragment;
import com.calrelin.masterclean.fragment.SoftwareManageFragment;
import com.calrelin.masterclean.model.AppInfo;
import com.well.swipecomm.utils.SettingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 软件管理: four SoftwareManageFragment pages over the installed packages, loaded once in the
 * background. Selected apps are uninstalled through the system dialog; a removed package leaves
 * every page.
 */
public class SoftwareManageActivity extends BaseSwipeBackActivity {
    /** Null until the background load finishes. */
    List<AppInfo> mAppInfos;
    /**
     * Package names from usage stats, set in the same step as mAppInfos.
     */
    List<String> mRecentPackageNames;
    /**
     * Replaced, not filled, by onSelectChange; empty until a page reports.
     */
    List<AppInfo> mSelectAppInfos = new ArrayList<AppInfo>();
    Button uninstallButton;

    private final BroadcastReceiver mPackageRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pages get their lists with the load; before it there is nothing to remove.
            if (mAppInfos == null) {
                return;
            }
            // The data is a package: URI, so package:pkg.a gives pkg.a.
            String packageName = intent.getData().getSchemeSpecificPart();
            // A bare entry with only the package set is enough, because AppInfo equality is by
            // package; remove drops the first match.
            AppInfo removed = new AppInfo();
            removed.setPackname(packageName);
            mAppInfos.remove(removed);
            // Pages without a view are skipped. They get mAppInfos, already trimmed, when their
            // view is created.
            for (SoftwareManageFragment page : getPagesWithView()) {
                page.updateData(packageName);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_manage);
        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        uninstallButton = (Button) findViewById(R.id.uninstall_button);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterates over a copy, so a selection report arriving during the loop cannot
                // disturb it. One ACTION_DELETE dialog is started per selected app, in order.
                for (AppInfo appInfo : new ArrayList<AppInfo>(mSelectAppInfos)) {
                    startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.getPackname())));
                }
            }
        });

        // The number of titles sets both the page count and the offscreen limit: four pages give a
        // limit of 3.
        final String[] titles = getResources().getStringArray(R.array.software_tab_titles);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // All four pages stay alive, so each keeps its list and takes every removal.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a page not already in the
                // FragmentManager. The position argument tells each page which of the four it is.
                SoftwareManageFragment page = new SoftwareManageFragment();
                Bundle args = new Bundle();
                args.putInt("position", position);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        boolean isLightTheme = SettingHelper.getInstance(this).getBoolean("isLightTheme", true);
        // Header and pager colors follow the stored theme, read once at creation.
        findViewById(R.id.header).setBackgroundColor(isLightTheme
                ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#112a3f"));
        viewPager.setBackgroundColor(Color.parseColor(isLightTheme ? "#ffffff" : "#132d42"));

        // A page whose view appears after the load gets the data then.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Registered non-recursively, so only the activity's own fragments are reported.
                // Before the load finishes, mAppInfos is null and nothing is sent.
                if (mAppInfos != null && f instanceof SoftwareManageFragment) {
                    ((SoftwareManageFragment) f).setDataForView(mAppInfos, mRecentPackageNames);
                }
            }
        }, false);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // Paired with the unregister in onDestroy.
        registerReceiver(mPackageRemovedReceiver, filter);

        // The load runs once per activity instance, so a recreated activity loads the packages
        // again.
        new LoadAppsTask().execute();
    }

    /**
     * Called by the pages after every selection change with their whole current selection.
     */
    public void onSelectChange(List<AppInfo> selectAppInfos) {
        mSelectAppInfos = selectAppInfos;
        // For example, three selected apps put 3 into the uninstall_count string, and zero hides
        // the button.
        uninstallButton.setText(getString(R.string.uninstall_count, selectAppInfos.size()));
        uninstallButton.setVisibility(selectAppInfos.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private List<SoftwareManageFragment> getPagesWithView() {
        List<SoftwareManageFragment> pages = new ArrayList<SoftwareManageFragment>();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // A page with no view yet cannot show data; the lifecycle callback serves it later.
            if (f instanceof SoftwareManageFragment && f.getView() != null) {
                pages.add((SoftwareManageFragment) f);
            }
        }
        return pages;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mPackageRemovedReceiver);
        super.onDestroy();
    }

    /**
     * Reads every installed package (label, icon, APK size, system flag, last update) and the
     * package names usage access reports as recently used.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, List<AppInfo>> {
        /**
         * Filled on the background thread and read in onPostExecute, which runs only after
         * doInBackground has returned.
         */
        List<String> recent = new ArrayList<String>();

        @Override
        protected List<AppInfo> doInBackground(Void... params) {
            PackageManager pm = getPackageManager();
            List<AppInfo> appInfos = new ArrayList<AppInfo>();
            for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
                ApplicationInfo ai = packageInfo.applicationInfo;
                AppInfo appInfo = new AppInfo();
                appInfo.setPackname(packageInfo.packageName);
                appInfo.setAppName(ai.loadLabel(pm).toString());
                appInfo.setAppIcon(ai.loadIcon(pm));
                // Code size via PackageStats has no public API; the APK's size stands in.
                appInfo.setPkgSize(ai.sourceDir == null ? 0 : new File(ai.sourceDir).length());
                // Apps without FLAG_SYSTEM count as user apps.
                appInfo.setUserApp((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
                appInfo.setLastUpdateTime(packageInfo.lastUpdateTime);
                appInfos.add(appInfo);
            }
            for (UsageStats usageStats : MainFragment.getUsageStatsList(SoftwareManageActivity.this)) {
                recent.add(usageStats.getPackageName());
            }
            return appInfos;
        }

        @Override
        protected void onPostExecute(List<AppInfo> appInfos) {
            // A closing activity keeps its null list and sends nothing to its pages.
            if (isFinishing()) {
                return;
            }
            // mAppInfos is set before the pages are served, so the lifecycle callback sees it for
            // every view created from now on.
            mAppInfos = appInfos;
            mRecentPackageNames = recent;
            for (SoftwareManageFragment page : getPagesWithView()) {
                page.setDataForView(mAppInfos, mRecentPackageNames);
            }
        }
    }
}
