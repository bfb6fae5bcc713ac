/*
 * Exercises the swipe settings screen against real SwipeService instances that Robolectric hands
 * out through bindService, comparing the stored SettingHelper values with what the screen shows.
 * nextService must be called before each screen launch or switch-on that binds, because the binder
 * it registers is what the next bind receives. Calling create on that service is what closes the
 * screen's waiting dialog. The tests cover opening from the main menu, the five theme marks, the
 * open-type dialog and its floating dot overlay, the switch stopping and restarting the service,
 * and the usage-stats gate before the advanced list, which orders apps by last use.
 */
package com.calrelin.masterclean;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.calrelin.masterclean.ui.MainActivity;
import com.well.swipecomm.utils.SettingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import swipe.activitys.SwipeSettingActivity;
import swipe.activitys.SwipeSettingAdvancedActivity;
import swipe.service.SwipeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeSettingsTest {
    /**
     * JUnit creates a new instance per test, so these fields are taken again from each test's
     * fresh application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final SettingHelper settings = SettingHelper.getInstance(app);
    /**
     * Display texts of the open types, where the index equals the stored swipe_open_type value (0
     * or 1), as the summary checks show.
     */
    private final String[] openTypes = app.getResources().getStringArray(R.array.swipe_open_type);

    /** The service Android would run for SwipeService; its binder is what bindService hands out. */
    private ServiceController<SwipeService> nextService() {
        ServiceController<SwipeService> service = Robolectric.buildService(SwipeService.class);
        // The binder is registered before the service is created, so the test alone decides when
        // onCreate runs, and the screen's waiting dialog depends on that moment.
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, SwipeService.class), service.get().onBind(null));
        return service;
    }

    /** The screen posts its start and bind 100 ms after onCreate. */
    private static void idle100ms() {
        // Advances simulated time by 100 ms and runs every main-looper task that falls due,
        // including the posted start and bind.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void assertOnlyMark(SwipeSettingActivity screen, int theme) {
        int[] marks = {R.id.selected_corner_view1, R.id.selected_corner_view2, R.id.selected_corner_view3,
                R.id.selected_corner_view4, R.id.selected_corner_view5};
        for (int i = 0; i < marks.length; i++) {
            // For theme t, with t from 1 to 5, only mark t is VISIBLE. Theme 0 expects all five
            // marks GONE.
            assertEquals("mark " + (i + 1), i + 1 == theme ? View.VISIBLE : View.GONE, screen.findViewById(marks[i]).getVisibility());
        }
    }

    /** The floating dots: views added through WindowManager as overlays. */
    private int dots() {
        int dots = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Counting only overlay-type windows keeps the activity's own windows and dialogs out
            // of the count.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                dots++;
            }
        }
        return dots;
    }

    /** Opens the open-type dialog and returns its two items (both texts contain the first item's). */
    private ArrayList<View> openTypeItems(SwipeSettingActivity screen) {
        screen.findViewById(R.id.swipe_open_type).performClick();
        ArrayList<View> items = new ArrayList<>();
        // getLatestDialog is the dialog the click above just opened.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, openTypes[0], View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, items.size());
        return items;
    }

    @Test
    public void swipeSettingsFromTheMainMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_swipe_settings);
        // The menu item only records a start. The screen is then built from this recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SwipeSettingActivity.class.getName(), intent.getComponent().getClassName());

        // Registered before the screen opens, so the bind posted 100 ms after onCreate finds this
        // binder.
        ServiceController<SwipeService> service = nextService();
        ActivityController<SwipeSettingActivity> controller = Robolectric.buildActivity(SwipeSettingActivity.class, intent).setup();
        SwipeSettingActivity screen = controller.get();
        Dialog init = ShadowDialog.getLatestDialog();
        assertTrue(init.isShowing());
        // The dialog is still showing after setup and closes only when the service is created, so
        // it waits on the service, not on time.
        service.create();
        assertFalse(init.isShowing());
        idle100ms();
        // After 100 ms the screen has started SwipeService and holds exactly one bound connection.
        assertEquals(SwipeService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
        // With no theme stored, the first tile carries the mark.
        assertOnlyMark(screen, 1);

        screen.findViewById(R.id.swipe_theme3_layout).performClick();
        assertEquals(3, settings.getInt("swipe_theme", 0));
        assertOnlyMark(screen, 3);
        // The old screen is torn down and a new one built from the same intent, while the service
        // stays alive. The new screen must show theme 3 too.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(SwipeSettingActivity.class, intent).setup();
        screen = controller.get();
        init = ShadowDialog.getLatestDialog();
        idle100ms();
        assertOnlyMark(screen, 3);
        // The service is already running: Android delivers the new start to it.
        service.withIntent(shadowApp.getNextStartedService()).startCommand(0, 2);
        assertFalse(init.isShowing());

        ArrayList<View> items = openTypeItems(screen);
        // With no type stored, the first item is checked.
        assertTrue(((RadioButton) items.get(0)).isChecked());
        assertFalse(((RadioButton) items.get(1)).isChecked());
        items.get(1).performClick();
        // Runs work the click posted before the stored value, the summary and the overlays are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, settings.getInt("swipe_open_type", 0));
        assertEquals(openTypes[1], ((TextView) screen.findViewById(R.id.swipe_pref_summary)).getText().toString());
        // Type 1 adds exactly one floating dot, and switching back to type 0 below removes it.
        assertEquals(1, dots());
        items = openTypeItems(screen);
        assertTrue(((RadioButton) items.get(1)).isChecked());
        items.get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, settings.getInt("swipe_open_type", 1));
        assertEquals(openTypes[0], ((TextView) screen.findViewById(R.id.swipe_pref_summary)).getText().toString());
        assertEquals(0, dots());

        Switch toggle = (Switch) screen.findViewById(R.id.swipe_pref_switch);
        toggle.performClick();
        // The key is spelled "swipe_toogle" in both the screen and these checks. Turning the
        // switch off stores false, stops SwipeService, drops the binding and makes the open-type
        // and advanced rows unclickable.
        assertFalse(settings.getBoolean("swipe_toogle", true));
        assertEquals(SwipeService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
        assertFalse(screen.findViewById(R.id.swipe_open_type).isClickable());
        assertFalse(screen.findViewById(R.id.swipe_advanced).isClickable());
        // The stopped service is destroyed and a new one registered, because switching on again
        // starts and binds a fresh service.
        service.destroy();
        service = nextService();
        toggle.performClick();
        assertTrue(settings.getBoolean("swipe_toogle", false));
        init = ShadowDialog.getLatestDialog();
        // Switching on shows the waiting dialog again until the new service is created.
        assertTrue(init.isShowing());
        assertEquals(SwipeService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        service.create();
        assertFalse(init.isShowing());
        // One more looper pass after create lets the posted bind complete.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
        assertTrue(screen.findViewById(R.id.swipe_open_type).isClickable());

        screen.findViewById(R.id.swipe_advanced).performClick();
        Dialog usageAccess = ShadowDialog.getLatestDialog();
        assertTrue(usageAccess.isShowing());
        items.clear();
        // With no usage stats recorded, the advanced row opens a dialog holding the
        // usage-permission message and starts no activity.
        usageAccess.getWindow().getDecorView().findViewsWithText(items, screen.getString(R.string.running_permission_message), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, items.size());
        assertNull(shadowOf(screen).getNextStartedActivity());
        usageAccess.dismiss();
        // used starts 3 h before now, so maps ends up last used 2 h ago and mail 1 h ago.
        long used = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3);
        for (String pkg : new String[]{"com.example.maps", "com.example.mail"}) {
            used += TimeUnit.HOURS.toMillis(1); // mail used last
            // Each entry is recorded in the daily interval and spans the day that ends at its last
            // use.
            shadowOf((UsageStatsManager) screen.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(used - TimeUnit.DAYS.toMillis(1)).setLastTimeStamp(used).setLastTimeUsed(used).build());
        }
        // With usage stats present, the same row now opens SwipeSettingAdvancedActivity.
        screen.findViewById(R.id.swipe_advanced).performClick();
        Intent advanced = shadowOf(screen).getNextStartedActivity();
        assertEquals(SwipeSettingAdvancedActivity.class.getName(), advanced.getComponent().getClassName());
        ListView list = (ListView) Robolectric.buildActivity(SwipeSettingAdvancedActivity.class, advanced).setup().get()
                .findViewById(R.id.swipe_advanced_list);
        assertEquals(2, list.getAdapter().getCount());
        // Items are maps keyed by "package", and the most recent use comes first, so mail precedes
        // maps.
        assertEquals("com.example.mail", ((Map<?, ?>) list.getAdapter().getItem(0)).get("package"));
        assertEquals("com.example.maps", ((Map<?, ?>) list.getAdapter().getItem(1)).get("package"));
    }

    @Test
    public void storedSwitchAndOpenTypeAreWhatTheScreenShows() {
        // Both values are seeded before the screen exists, so the screen must read them at
        // startup.
        settings.putBoolean("swipe_toogle", false);
        settings.putInt("swipe_open_type", 1);
        SwipeSettingActivity screen = Robolectric.buildActivity(SwipeSettingActivity.class).setup().get();
        idle100ms();
        assertFalse(((Switch) screen.findViewById(R.id.swipe_pref_switch)).isChecked());
        // With the switch off, even after 100 ms there is no waiting dialog, no start and no bind.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowApp.getNextStartedService());
        assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
        assertEquals(openTypes[1], ((TextView) screen.findViewById(R.id.swipe_pref_summary)).getText().toString());
        // The open-type dialog's check mirrors the stored type 1.
        assertTrue(((RadioButton) openTypeItems(screen).get(1)).isChecked());
    }

    @Test
    public void cornerMarkFollowsTheServiceThemeThenEachTile() {
        settings.putInt("swipe_theme", 4);
        ServiceController<SwipeService> service = nextService();
        SwipeSettingActivity screen = Robolectric.buildActivity(SwipeSettingActivity.class).setup().get();
        service.create();
        // Before the posted bind has run, no mark shows, even though theme 4 is stored.
        assertOnlyMark(screen, 0);
        idle100ms();
        // After the bind, the mark shows the service's theme 4.
        assertOnlyMark(screen, 4);
        int[] tiles = {R.id.swipe_theme1_layout, R.id.swipe_theme2_layout, R.id.swipe_theme3_layout,
                R.id.swipe_theme4_layout, R.id.swipe_theme5_layout};
        for (int i = 0; i < tiles.length; i++) {
            screen.findViewById(tiles[i]).performClick();
            assertOnlyMark(screen, i + 1);
            // Each tile click also sets the theme on this very service instance, which shows the
            // screen talks to the bound service.
            assertEquals(i + 1, service.get().getSwipeTheme());
        }
    }

    @Test
    public void dotShowsOnlyForOpenTypeOne() {
        settings.putInt("swipe_open_type", 1);
        ServiceController<SwipeService> service = Robolectric.buildService(SwipeService.class).create();
        // Creating the service with type 1 adds the dot by itself, without any screen.
        assertEquals(1, dots());
        service.get().initWhiteDot();
        // Calling initWhiteDot again must not add a second dot.
        assertEquals(1, dots());
        service.destroy();
        // Destroying the service removes its dot.
        assertEquals(0, dots());
        settings.putInt("swipe_open_type", 0);
        Robolectric.buildService(SwipeService.class).create();
        // With type 0 a newly created service adds no dot.
        assertEquals(0, dots());
    }
}
