/*
 * Runs the app's launcher activity in Robolectric on a simulated device with fixed memory and
 * storage figures, then dumps what is shown. It fakes ActivityManager memory and StatFs for
 * external and data storage, then finds the launcher activity for this package and builds it
 * through setup. It pumps the main looper for a while so delayed work can finish. It then walks
 * the decor view tree printing every visible non-empty text and renders the decor into a PNG under
 * target/screens.
 */
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone's launcher does, under Robolectric, prints the texts on the home
 * screen and saves it as target/screens/start.png. Not a test: run it with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The device: 1 GB free of 4 GB memory, 8 GB free of 32 GB storage.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 1L << 30 is 1,073,741,824 bytes; the long literal keeps 4L << 30 from overflowing int.
        memoryInfo.availMem = 1L << 30;
        memoryInfo.totalMem = 4L << 30;
        ShadowActivityManager activityManager = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setMemoryInfo(memoryInfo);
        // The arguments are block count, free blocks and available blocks, with ShadowStatFs's
        // 4096-byte blocks. So 8 << 20 blocks are 32 GiB in total and 2 << 20 blocks are 8 GiB
        // free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 << 20, 2 << 20, 2 << 20);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 << 20, 2 << 20, 2 << 20);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) throws if the package declares no launcher activity, which stops the run before
        // anything is drawn.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(context, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // has been laid out before it is measured below.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        // Each pass sleeps in real time so other threads can post their results, then runs what
        // the main looper has queued. That is about two seconds in all.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(decor);
        // The bitmap takes the decor's laid-out size; 360 dp at xhdpi's factor of 2 gives 720 px
        // of width.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        ShadowChoreographer.setPaused(true);
        File screens = new File("target/screens");
        screens.mkdirs();
        // try-with-resources closes the stream even if compress fails; quality 100 is ignored by
        // PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(new File(screens, "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + new File(screens, "start.png").getAbsolutePath());
    }

    /**
     * Depth-first walk of the view tree. isShown is false for a view when it or any ancestor is
     * not visible, so a hidden subtree is skipped whole.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
