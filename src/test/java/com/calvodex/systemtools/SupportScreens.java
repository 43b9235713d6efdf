/*
 * Static steps shared by the support-screen tests, all driving the main looper. startRoot empties
 * the shared event record and launches RootActivity, and openDrawerItem taps a drawer row. idle
 * and waitFor move queued work forward, and the other helpers inspect recorded events or view
 * texts. Tests call startRoot first and pass the controller it returns to close at the end.
 */
package com.calvodex.systemtools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.root_activity.RootActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.zoho.apptics.analytics.AppticsEvents;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the support-screen tests: the root screen, its drawer, waits for Volley replies. */
public final class SupportScreens {

    public static ActivityController<RootActivity> startRoot() {
        // The event record is static and outlives a test, so clearing it here keeps an earlier
        // test's events from satisfying hasEvent.
        AppticsEvents.recorded.clear();
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
        // Lets work that startup posts within 300 ms run before the caller inspects the screen.
        idle(300);
        return root;
    }

    public static void close(ActivityController<RootActivity> root) {
        root.pause().stop().destroy();
    }

    /** Taps the drawer entry with this identifier, then lets the screen switch (it waits 300 ms). */
    public static void openDrawerItem(Activity activity, int identifier) {
        RecyclerView list = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        FastAdapter<?> adapter = (FastAdapter<?>) list.getAdapter();
        int position = -1;
        // Keeps the last row with the identifier; when no row matches, position stays -1.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getIdentifier() == identifier) position = i;
        }
        // A view holder exists only for a row that has been laid out, so the row is scrolled into
        // view and the looper idled before the holder is looked up.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(600);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, for at most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round runs the work already posted to the main looper, then sleeps 20 ms of real
        // time so replies from other threads can arrive; 500 rounds give the 10 s bound, and a
        // condition already true returns at once.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Whether the Apptics stand-in recorded this event (entries start with the event's name). */
    public static boolean hasEvent(String name) {
        // The trailing space keeps a name such as Register_Demo from matching
        // Register_Demo_Success entries.
        return AppticsEvents.recorded.stream().anyMatch(e -> e.startsWith(name + " "));
    }

    public static String event(String name) {
        // Returns the earliest matching entry in recording order, or null when there is none.
        return AppticsEvents.recorded.stream().filter(e -> e.startsWith(name + " ")).findFirst().orElse(null);
    }

    public static boolean showsText(View view, CharSequence text) {
        // Compares the whole text, not a substring, and ignores visibility.
        if (view instanceof TextView && ((TextView) view).getText().toString().contentEquals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
