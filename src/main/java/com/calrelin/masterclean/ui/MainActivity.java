/*
 * Launcher screen that hosts a MainFragment in main_container and an options menu. The dark-theme
 * item shows the stored isLightTheme flag inverted, checked when the theme is dark. Tapping it
 * flips the flag, saves it and tells the fragment to redraw at once. The other items open the
 * settings fragment and the swipe settings screen.
 */
package com.calrelin.masterclean.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.calrelin.masterclean.R;
import com.calrelin.masterclean.base.BaseActivity;
import com.calrelin.masterclean.fragment.MainFragment;
import com.calrelin.masterclean.fragment.SettingsFragment;
import com.well.swipecomm.utils.SettingHelper;

import swipe.activitys.SwipeSettingActivity;

/**
 * The launcher screen. It hosts the home fragment and a menu with the settings, the swipe
 * settings and the light/dark switch.
 */
public class MainActivity extends BaseActivity {

    private MainFragment mMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            mMainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, mMainFragment).commit();
        } else {
            // After recreation the FragmentManager has already restored the fragment, so it is
            // looked up instead of added a second time. The theme menu handler needs this
            // reference.
            mMainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Checked only when the flag is false; with the light default the item starts unchecked.
        menu.findItem(R.id.action_dark_theme).setChecked(!SettingHelper.getInstance(this).getBoolean("isLightTheme", true));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                SettingsFragment.launch(this);
                return true;
            case R.id.action_swipe_settings:
                startActivity(SwipeSettingActivity.class);
                return true;
            case R.id.action_dark_theme:
                // For example, a stored true (light) gives false. That value is saved, the item is
                // checked, and the fragment switches to dark.
                boolean isLightTheme = !SettingHelper.getInstance(this).getBoolean("isLightTheme", true);
                SettingHelper.getInstance(this).putBoolean("isLightTheme", isLightTheme);
                item.setChecked(!isLightTheme);
                mMainFragment.setThemeUi(isLightTheme);
                return true;
        }
        // Items not handled above fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
