/*
 * Toggles the dark-theme menu item on the home screen, checking that the isLightTheme setting
 * flips and that the home screen's background and text colours change at once. It also checks that
 * a screen opened while dark starts with the dark header colour, and that a second click restores
 * the light colours.
 */
package com.calrelin.masterclean;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.calrelin.masterclean.ui.MainActivity;
import com.calrelin.masterclean.ui.SoftwareManageActivity;
import com.well.swipecomm.utils.SettingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    private static int background(View view) {
        // Assumes a plain ColorDrawable background. Any other drawable throws ClassCastException
        // here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void themeItemSwitchesHomeToDarkAndBackAndOtherScreensOpenDark() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.findViewById(R.id.main_fragment_root_layout);
        TextView card1 = (TextView) main.findViewById(R.id.card1_tv);
        // The light colour is expected before any click, because no theme is stored yet.
        assertEquals(Color.parseColor("#477044"), background(root));

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_dark_theme));
        // The first click stores false under isLightTheme. The views already on screen repaint
        // without the activity being rebuilt.
        assertFalse(SettingHelper.getInstance(main).getBoolean("isLightTheme", true));
        assertEquals(Color.parseColor("#112A3F"), background(root));
        assertEquals(Color.WHITE, card1.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.card4_tv)).getCurrentTextColor());

        SoftwareManageActivity software = Robolectric.buildActivity(SoftwareManageActivity.class).setup().get();
        // A screen built after the switch picks up the dark setting. parseColor ignores hex letter
        // case, so this is the same colour as the home background.
        assertEquals(Color.parseColor("#112a3f"), background(software.findViewById(R.id.header)));

        // The same item toggles back, storing true and restoring the light background and text
        // colour.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_dark_theme));
        assertTrue(SettingHelper.getInstance(main).getBoolean("isLightTheme", false));
        assertEquals(Color.parseColor("#477044"), background(root));
        assertEquals(Color.parseColor("#404040"), card1.getCurrentTextColor());
    }
}
