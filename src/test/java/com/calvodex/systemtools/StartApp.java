/*
 * Walks the app's screens in launch order under Robolectric with native rendering. start resolves
 * the package's launcher activity. Each round then advances the main looper and captures the
 * screen through show, opens any drawer and captures again, and follows the next intent the
 * activity started. When nothing was started, it taps the intro button once and checks again. The
 * walk ends when no intent remains, and the shot counter, the only state kept between rounds,
 * numbers files in capture order across all screens.
 */
package com.calvodex.systemtools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the Android host would: the manifest's MAIN/LAUNCHER activity, its timer, and each
 * activity it starts. For every screen reached it writes target/screens/NN-name.png and prints the
 * visible texts; on a screen with a navigation drawer it opens the drawer and writes that too. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Incremented before each file name is built, so the first capture is 01 and a drawer capture
     * takes the number after its screen's.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Restricting the query to the app's own package keeps other apps' launcher activities out
        // of the result.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        // get(0) takes the first match and throws if this package declares no launcher activity.
        ResolveInfo info = ApplicationProvider.getApplicationContext().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        // Makes the intent explicit, because open reads the class from getComponent, which is null
        // for the implicit intent.
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = open(launch);
        while (activity != null) {
            // Advancing the paused looper's clock by 1.5 s runs posted work due in that window,
            // such as a delayed start of the next activity, before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            show(activity);
            DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
            if (drawer != null) {
                drawer.openDrawer(GravityCompat.START);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                show(activity);
            }
            // Each call removes the intent it returns from Robolectric's record, so a later call
            // sees only newer starts.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // Fallback for a screen that waits for a tap; when the layout lacks this id,
                // findViewById gives null and the walk stops.
                View button = activity.findViewById(R.id.intro_btn_getStarted);
                if (button != null) {
                    button.performClick();
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            activity = next == null ? null : open(next);
        }
    }

    /**
     * Loads the class named by the intent's explicit component and drives it through create, start
     * and resume with the intent attached; an intent without a component fails at getComponent().
     */
    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Exact specs give every capture the same 1080×1920 layout, whatever display size is
        // emulated.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third capture of RootActivity is written as 03-RootActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + png + texts);
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * match in child order, or null when none matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts under it are skipped;
        // empty texts are left out too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
