/*
 * Base for the app's activities. It stores the activity as mContext in onCreate, adds a way to
 * start a screen by its class, and puts the junk clean screen behind the storage permissions. A
 * caller passes a permission list, usually needPermissions, to checkAndRequestPermission. If all
 * are held, the screen opens at once; otherwise only the missing ones are requested, and
 * onRequestPermissionsResult opens the screen when every result comes back granted.
 */
package com.calrelin.masterclean.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.calrelin.masterclean.ui.RubbishCleanActivity;
import com.well.swipecomm.utils.SettingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by every screen: the context field, starting a screen by class, and the storage
 * permission check that leads to the junk clean screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Read and write external storage: the pair callers pass when opening the junk clean screen.
     */
    public static final String[] needPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Null until onCreate has run.
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Opens the junk clean screen at once when every permission is held, else asks for the
     * missing ones; onRequestPermissionsResult opens it once they are granted.
     */
    public void checkAndRequestPermission(Activity activity, String[] permissions, int requestCode) {
        // For example, if READ is granted and WRITE is not, only WRITE is requested.
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            openRubbishClean();
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, so any request from this activity that ends fully granted
        // opens the junk clean screen; one denied result is enough to open nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result array, which the system delivers when the request is cancelled, opens
        // nothing.
        if (grantResults.length > 0) {
            openRubbishClean();
        }
    }

    /**
     * "isBigFileClick" picks big-file analysis; a screen not opened from the home screen
     * ("isFromMain" false) gives way to the junk clean screen.
     */
    private void openRubbishClean() {
        SettingHelper settingHelper = SettingHelper.getInstance(this);
        Intent intent = new Intent(this, RubbishCleanActivity.class);
        // The flag is passed as the int 1 or 0, not as a boolean.
        intent.putExtra("isBigFile", settingHelper.getBoolean("isBigFileClick", false) ? 1 : 0);
        startActivity(intent);
        if (!settingHelper.getBoolean("isFromMain", true)) {
            finish();
        }
    }
}
