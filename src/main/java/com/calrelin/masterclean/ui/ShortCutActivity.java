/*
 * Starts CleanerService with ACTION_CLEAN_AND_EXIT and finishes inside onCreate; the cleaning
 * itself happens in the service.
 */
package com.calrelin.masterclean.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrelin.masterclean.service.CleanerService;

/**
 * Target of the launcher shortcut: hands a scan-and-clean to CleanerService and closes at once.
 * A plain Activity, because its manifest theme is Theme.NoDisplay (not an AppCompat theme).
 */
public class ShortCutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, CleanerService.class);
        intent.setAction(CleanerService.ACTION_CLEAN_AND_EXIT);
        startService(intent);
        // A Theme.NoDisplay activity must finish before onResume completes, so it finishes right
        // after starting the service.
        finish();
    }
}
