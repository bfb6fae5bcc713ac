/*
 * Checks the home screen shortcut path. ShortCutActivity finishes at once after starting
 * CleanerService with ACTION_CLEAN_AND_EXIT. The service then scans, deletes only the rows its
 * scan checked, shows a "cleaned" toast and stops itself five seconds later. runUntilToast drives
 * the service and waits on its worker threads until the toast appears, which marks the clean as
 * done.
 */
package com.calrelin.masterclean;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrelin.masterclean.service.CleanerService;
import com.calrelin.masterclean.ui.ShortCutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.calrelin.masterclean.JunkCleanTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * No process is ever killed here: the scan lists a running process only when it is an installed,
 * non-system app other than this one, and this host installs no such package.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutCleanTest {

    @Test
    public void shortcutScansCleansToastsAndStopsFiveSecondsLater() throws Exception {
        // A small ad file that must be deleted and an 11 MB file that must survive.
        File ad = file("tmp/AD_banner.dat", 2 * 1024);
        File big = file("movies/big.bin", 11 * 1024 * 1024);
        Application app = RuntimeEnvironment.getApplication();

        Activity shortcut = Robolectric.buildActivity(ShortCutActivity.class,
                new Intent(app, ShortCutActivity.class)).create().get();
        // It finishes in onCreate; only create() is run on the controller.
        assertTrue(shortcut.isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CleanerService.ACTION_CLEAN_AND_EXIT, started.getAction());
        assertEquals(CleanerService.class.getName(), started.getComponent().getClassName());

        // Builds a service from the recorded intent and waits for its toast; the controller is
        // kept to check stopSelf later.
        ServiceController<CleanerService> service = runUntilToast(started);
        assertFalse(ad.exists());
        assertTrue(big.exists());
        // The whole toast text is the failure message, so a wrong message shows up in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("cleaned "));
        // At 4.9 s after the toast the service must still be running; 100 ms later, at 5 s, it
        // must have stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void cleanAndExitDeletesOnlyRowsTheScanChecked() throws Exception {
        File log = file("logs/crash.log", 1024);                   // ad/log row, checked
        File adBig = file("movies/AD_trailer.bin", 11 * 1024 * 1024); // checked ad row + unchecked big row
        File big = file("movies/big.bin", 11 * 1024 * 1024);       // unchecked big row
        File song = file("music/AD_song.mp3", 11 * 1024 * 1024);    // media: never listed
        Intent clean = new Intent(RuntimeEnvironment.getApplication(), CleanerService.class)
                .setAction(CleanerService.ACTION_CLEAN_AND_EXIT);

        runUntilToast(clean);
        assertFalse(log.exists());
        assertFalse(adBig.exists());
        assertTrue(big.exists());
        assertTrue(song.exists());
    }

    /** The scan and clean run as AsyncTasks on real threads; their results arrive on the main looper. */
    private static ServiceController<CleanerService> runUntilToast(Intent intent) throws Exception {
        // startCommand with flags 0 and start id 1 delivers the intent to onStartCommand.
        ServiceController<CleanerService> controller =
                Robolectric.buildService(CleanerService.class, intent).create().startCommand(0, 1);
        // Up to 500 polls of 20 ms, about 10 s of real time. The sleep lets the worker threads
        // run, and the idle delivers what they posted.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails here if no toast arrived within the limit.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        return controller;
    }
}
