/*
 * Builds a themed list of recently used apps. onCreate wires the back button, reads the
 * light-theme flag from SettingHelper and colours the root and the list with it. It then fills a
 * two-line SimpleAdapter from loadApps. loadApps takes the raw usage records from
 * SwipeSettingActivity.getUsageStatsList and keeps the newest record per package. It sorts those
 * rows newest first and resolves each package's label through PackageManager.
 */
package swipe.activitys;

import android.app.usage.UsageStats;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.base.BaseSwipeBackActivity;
import com.well.swipecomm.utils.SettingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the apps that usage access reports for the last year, most recently used first, by label
 * and package name.
 */
public class SwipeSettingAdvancedActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_setting_advanced);
        findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to the light theme when the key was never stored. The flag is final so the
        // adapter's getView below can read it.
        final boolean isLightTheme = SettingHelper.getInstance(this).getBoolean("isLightTheme", true);
        findViewById(R.id.swipe_advanced_root).setBackgroundColor(Color.parseColor(isLightTheme ? "#FF477044" : "#112A3F"));
        ListView listView = (ListView) findViewById(R.id.swipe_advanced_list);
        listView.setBackgroundColor(Color.parseColor(isLightTheme ? "#ffffff" : "#112A3F"));
        // Each row map's "label" goes to text1 and its "package" goes to text2.
        listView.setAdapter(new SimpleAdapter(this, loadApps(), android.R.layout.simple_list_item_2,
                new String[]{"label", "package"}, new int[]{android.R.id.text1, android.R.id.text2}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are recoloured on every bind, so a row reused from a scroll always
                // carries the current theme's colours.
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.parseColor(isLightTheme ? "#404040" : "#ffffff"));
                ((TextView) view.findViewById(android.R.id.text2)).setTextColor(Color.parseColor("#c8c8c8"));
                return view;
            }
        });
    }

    /** One row per package, whatever number of daily buckets it has. */
    private List<Map<String, String>> loadApps() {
        List<UsageStats> stats = SwipeSettingActivity.getUsageStatsList(this);
        List<Map<String, String>> apps = new ArrayList<>();
        // A null result yields an empty list, so the screen shows no rows rather than failing.
        if (stats == null) {
            return apps;
        }
        // LinkedHashMap keeps the packages in first-seen order before the sort, so ties in the
        // sort stay in a repeatable order.
        Map<String, UsageStats> latest = new LinkedHashMap<>();
        for (UsageStats usageStats : stats) {
            UsageStats known = latest.get(usageStats.getPackageName());
            // The strict < keeps the newer bucket per package. Buckets last used at 100 and 200
            // leave the one at 200, and on equal times the first one seen stays.
            if (known == null || known.getLastTimeUsed() < usageStats.getLastTimeUsed()) {
                latest.put(usageStats.getPackageName(), usageStats);
            }
        }
        List<UsageStats> sorted = new ArrayList<>(latest.values());
        // Descending by last use. Long.compare avoids the overflow that subtracting two long
        // timestamps into an int result could cause.
        Collections.sort(sorted, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
            }
        });
        PackageManager pm = getPackageManager();
        for (UsageStats usageStats : sorted) {
            Map<String, String> row = new HashMap<>();
            String packageName = usageStats.getPackageName();
            String label = packageName;
            try {
                label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // Uninstalled since it was used: the package name stands in for the label.
            }
            row.put("label", label);
            row.put("package", packageName);
            apps.add(row);
        }
        return apps;
    }
}
