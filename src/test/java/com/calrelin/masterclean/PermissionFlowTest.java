/*
 * Checks how the storage permission gates the junk clean screen. A card tap without the
 * permissions asks for BaseActivity.needPermissions with request code 1, and a refusal opens
 * nothing. A grant made ahead opens RubbishCleanActivity at once, and a grant arriving in
 * onRequestPermissionsResult opens it and finishes the result screen that asked. junkOpened is the
 * shared check; it consumes every started intent it looks at, so it is called once per expected
 * start.
 */
package com.calrelin.masterclean;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calrelin.masterclean.base.BaseActivity;
import com.calrelin.masterclean.service.CleanerService;
import com.calrelin.masterclean.ui.MainActivity;
import com.calrelin.masterclean.ui.RubbishCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    /**
     * Two entries, one per requested permission, passed as the grant results to
     * onRequestPermissionsResult.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private final Application app = RuntimeEnvironment.getApplication();

    /** The junk screen the activity opened, if any; idling lets ButterKnife's click debounce reset. */
    private static Intent junkOpened(Activity activity) {
        shadowOf(getMainLooper()).idle();
        // Intents for other screens are skipped; the first one aimed at RubbishCleanActivity is
        // returned, and null means none was started.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(RubbishCleanActivity.class.getName())) return i;
        }
        return null;
    }

    @Test
    public void deniedStorageRequestsItAndOpensNothingEvenWhenRefused() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.card2).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(BaseActivity.needPermissions, request.requestedPermissions);
        // Answers the same request code 1; with both permissions denied, nothing opens and home
        // stays open.
        main.onRequestPermissionsResult(1, BaseActivity.needPermissions, DENIED);
        assertNull(junkOpened(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void grantedStorageWaveOpensJunkCleanAtOnceAndHomeStays() {
        shadowOf(app).grantPermissions(BaseActivity.needPermissions);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.sinking_store).performClick();
        shadowOf(getMainLooper()).idle();
        // With both permissions granted beforehand, no request is made at all.
        assertNull(shadowOf(main).getLastRequestedPermission());
        Intent started = junkOpened(main);
        // isBigFile 0 marks the plain junk scan; -1 would mean the extra is missing.
        assertEquals(0, started.getIntExtra("isBigFile", -1));
        assertFalse(main.isFinishing());
    }

    @Test
    public void grantInResultOnAResultScreenOpensBigFilesAndFinishesIt() throws Exception {
        // RubbishCleanActivity binds CleanerService, so a service instance is built and its binder
        // is returned for that component.
        CleanerService service = Robolectric.buildService(CleanerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanerService.class), service.onBind(null));
        RubbishCleanActivity junk = Robolectric.buildActivity(RubbishCleanActivity.class).setup().get();
        junk.findViewById(R.id.card_view2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(junk).getLastRequestedPermission().requestCode);
        assertNull(junkOpened(junk));
        assertFalse(junk.isFinishing());

        // Grants first so the activity's own permission check passes when the result arrives.
        shadowOf(app).grantPermissions(BaseActivity.needPermissions);
        junk.onRequestPermissionsResult(1, BaseActivity.needPermissions, GRANTED);
        Intent started = junkOpened(junk);
        // card_view2 asks for the big file mode, isBigFile 1.
        assertEquals(1, started.getIntExtra("isBigFile", -1));
        assertTrue(junk.isFinishing());
        // Pumps the main looper until the service's scan stops, so the scan does not carry over
        // into the next test.
        while (service.isScanning()) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }
}
