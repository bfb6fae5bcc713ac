/*
 * Running service that owns the swipe settings and an optional floating dot. onCreate gets the
 * WindowManager, shows or hides the dot through initWhiteDot and closes the settings screen's
 * waiting dialog; onStartCommand closes that dialog again on later starts. Bound clients reach the
 * instance through ServiceBind.getService and call initWhiteDot again after changing the open
 * type. They call changeColor to recolour the dot. Theme and open type live in SettingHelper, so
 * they survive restarts of the service.
 */
package swipe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.well.swipecomm.utils.SettingHelper;

import swipe.activitys.SwipeSettingActivity;

/**
 * Keeps the swipe feature's state: the chosen theme (1 to 5) and, when open type 1 is chosen, a
 * small floating dot at the screen edge drawn over other apps.
 */
public class SwipeService extends Service {
    /**
     * One binder per service; every client that binds gets this same object and, through it, this
     * same instance.
     */
    private final IBinder mBinder = new ServiceBind();
    private WindowManager mWindowManager;
    private View mWhiteDot;
    private GradientDrawable mDotShape;
    /**
     * Remembered even while no dot exists, so a dot added later starts in the last requested
     * colour.
     */
    private int mColorState;

    public class ServiceBind extends Binder {
        public SwipeService getService() {
            return SwipeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initWhiteDot();
        // SwipeSettingActivity.swipeSettingActivity is a static reference that is null when no
        // settings screen is open, so it is checked before the call.
        if (SwipeSettingActivity.swipeSettingActivity != null) {
            SwipeSettingActivity.swipeSettingActivity.dismissInitSwipeServiceDialog();
        }
    }

    /**
     * A reopened settings screen starts the service again while it is still running, so onCreate
     * does not run: its init dialog is ended here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (SwipeSettingActivity.swipeSettingActivity != null) {
            SwipeSettingActivity.swipeSettingActivity.dismissInitSwipeServiceDialog();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        removeWhiteDot();
        super.onDestroy();
    }

    public int getSwipeTheme() {
        // Theme 1 is the default before anything is stored.
        return SettingHelper.getInstance(this).getInt("swipe_theme", 1);
    }

    public void setSwipeTheme(int theme) {
        SettingHelper.getInstance(this).putInt("swipe_theme", theme);
    }

    /** Shows the dot when the stored open type is 1 and removes it otherwise. */
    public void initWhiteDot() {
        // Open type defaults to 0, so with nothing stored no dot is shown.
        if (SettingHelper.getInstance(this).getInt("swipe_open_type", 0) != 1) {
            removeWhiteDot();
            return;
        }
        // Already on screen: a second addView would put a duplicate dot on the screen.
        if (mWhiteDot != null) {
            return;
        }
        // The dot is 16 dp square; at a density of 2 that is 32 px.
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        // TYPE_APPLICATION_OVERLAY is required for overlays from Android O on; older releases use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // The outline is a sixteenth of the size and at least 1 px, for example 2 px on a 32 px
        // dot.
        shape.setStroke(Math.max(1, size / 16), 0x40000000);
        ImageView dot = new ImageView(this);
        dot.setImageDrawable(shape);
        try {
            // Throws when the user has not allowed this app to draw over other apps.
            mWindowManager.addView(dot, params);
            // The fields are set only after addView succeeds. After a failure they stay null, so
            // removeWhiteDot never removes a view that was never added, and the next initWhiteDot
            // tries again.
            mWhiteDot = dot;
            mDotShape = shape;
            // Applies the stored state, since a freshly made GradientDrawable has no fill colour.
            changeColor(mColorState);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void removeWhiteDot() {
        if (mWhiteDot != null) {
            // Dropping both fields lets a later initWhiteDot build a new dot and stops changeColor
            // from painting a detached shape.
            mWindowManager.removeView(mWhiteDot);
            mWhiteDot = null;
            mDotShape = null;
        }
    }

    /** 0 is the dot's resting colour (translucent white); any other state highlights it. */
    public void changeColor(int state) {
        mColorState = state;
        // With no dot shown, only the state is stored.
        if (mDotShape != null) {
            mDotShape.setColor(state == 0 ? 0xb3ffffff : 0xff2090eb);
        }
    }
}
