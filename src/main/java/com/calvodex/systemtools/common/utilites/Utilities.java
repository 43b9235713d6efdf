/*
 * Static helpers used across the app: fragment navigation in fragment_container, screen-size and
 * network checks, hiding the keyboard, input validation, time formatting, a hand-drawn storage
 * ring behind a chart, a store rating prompt, and analytics events sent through TrackingService.
 * The methods keep no state of their own; each reads what it needs from the Context, Resources or
 * system services it is given. The rating prompt's Rate button goes through openWebPage, and
 * isInvalidEmail is the negation of validateEmail.
 */
package com.calvodex.systemtools.common.utilites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.Data.Enums;
import com.calvodex.systemtools.common.constants.AppConstants;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.charts.plot.container.ChartContainer;

public class Utilities {

    /**
     * Replaces the screen in fragment_container. Callers include worker threads and callbacks
     * that arrive after the activity saved its state, so the commit allows state loss; the
     * fragment manager runs it on the main thread.
     */
    public static void setFragment(FragmentManager fragmentManager, Fragment fragment, String tag, boolean addToBackStack) {
        // replace removes the fragments already added to the container and adds this one under the
        // tag, so findFragmentByTag can find it later.
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            // Naming the back-stack entry after the tag lets popBackStack with the same name
            // return to this screen.
            transaction.addToBackStack(tag);
        }
        // The commit is scheduled, not run at once, so the fragment is not yet attached when this
        // method returns.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The transaction starts empty; the caller adds operations and must commit it, or nothing
     * happens.
     */
    public static FragmentTransaction getDefaultTransaction(FragmentManager fragmentManager) {
        return fragmentManager.beginTransaction();
    }

    /**
     * Screens at least STATIC_NAVIGATION_DRAWER_DP wide keep the drawer open beside the content.
     */
    public static boolean isStaticNavigationDrawer(Activity activity) {
        // screenWidthDp is the current width, so rotating a device can move it across the
        // threshold and change the result.
        return activity.getResources().getConfiguration().screenWidthDp >= AppConstants.STATIC_NAVIGATION_DRAWER_DP;
    }

    public static boolean isTablet(Resources resources) {
        // smallestScreenWidthDp does not change with orientation, so a device gets the same answer
        // in portrait and landscape.
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The context must be an Activity; its window's soft keyboard is hidden.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A context that is not an Activity throws ClassCastException here; flag 0 hides the
        // keyboard however it was shown.
        inputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, such as in airplane
        // mode, hence the null check.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String errorHandling(Exception exception) {
        // Gives the class name and message, e.g. "java.io.IOException: timeout", without the stack
        // trace.
        return exception.toString();
    }

    /**
     * The button hides while the list scrolls down and shows again when it scrolls up. Either
     * argument may be null; then nothing is set up.
     */
    public static void hideFABOnScroll(RecyclerView recyclerView, final FloatingActionButton fab) {
        if (recyclerView == null || fab == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy is the distance scrolled since the last callback, in pixels; a dy of 0, as
                // from a layout pass, leaves the button as it is.
                if (dy > 0) {
                    fab.hide();
                } else if (dy < 0) {
                    fab.show();
                }
            }
        });
    }

    /**
     * Asks the user to rate the app after the action went well; Rate opens the app's store page.
     */
    public static void showInAppReviewDialog(final Activity activity, Enums.InAppRatingActions action) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(action.resId))
                .setPositiveButton("Rate", (dialog, which) -> {
                    try {
                        // A market URI needs an app store to handle it; with none installed the
                        // exception is caught, so Rate then does nothing.
                        openWebPage(activity, "market://details?id=" + activity.getPackageName());
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }

    /**
     * True when the address is NOT a valid e-mail address.
     */
    public static boolean isInvalidEmail(String email) {
        return !validateEmail(email);
    }

    /**
     * True when the address is a valid e-mail address.
     */
    public static boolean validateEmail(String email) {
        // matches requires the whole string to fit the pattern; a null address throws
        // NullPointerException instead of returning false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean checkIfGivenStringIsGreaterThanZero(String value) {
        try {
            // "12" gives true; "0", "-3", "", "1.5", " 5", null or a number beyond int range give
            // false, since parseInt throws NumberFormatException for all but the first two.
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void openWebPage(Context context, String url) {
        // If no app can handle the URL, ActivityNotFoundException reaches the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static int dpToPx(int dp) {
        // Uses the system display metrics rather than an activity's; at density 2.75, 10 dp is
        // 27.5 and rounds to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Elapsed time in days, hours and minutes, e.g. 93784000 ms gives "1d 2h 3m".
     */
    public static String calculateTime(long millis) {
        // Integer division drops the seconds, so 59999 ms gives "0d 0h 0m".
        long minutes = millis / 60000;
        // For 93784000 ms: 1563 minutes, 1563 / 1440 = 1 day, 1563 / 60 = 26 and 26 % 24 = 2
        // hours, 1563 % 60 = 3 minutes.
        return minutes / 1440 + "d " + minutes / 60 % 24 + "h " + minutes % 60 + "m";
    }

    /**
     * Draws a ring into the chart: the free part in the given colour, the used part grey, and
     * "free / total GB" in the middle.
     */
    public static void graphConversion(ChartContainer chart, final int free, String colorHex, final int total) {
        // An unparsable colour string throws IllegalArgumentException here, before the chart's
        // background is changed.
        final int color = Color.parseColor(colorHex);
        // The background is replaced by a drawable that redraws from the free and total captured
        // now, each time the chart is drawn.
        chart.setBackground(new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(@NonNull Canvas canvas) {
                Rect bounds = getBounds();
                // Using the smaller side keeps the ring a circle centred in bounds that are not
                // square.
                float size = Math.min(bounds.width(), bounds.height());
                float stroke = size / 8;
                // The oval is inset by half the stroke because a stroke is drawn centred on the
                // path, so the ring stays inside the square.
                RectF ring = new RectF(bounds.centerX() - size / 2 + stroke / 2, bounds.centerY() - size / 2 + stroke / 2,
                        bounds.centerX() + size / 2 - stroke / 2, bounds.centerY() + size / 2 - stroke / 2);
                // Free 30 of total 120 gives 90 degrees; free above total is capped to a full
                // circle, and a total of 0 or less draws no coloured arc and avoids dividing by
                // zero.
                float freeSweep = total > 0 ? 360f * Math.min(free, total) / total : 0;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setColor(Color.LTGRAY);
                // Angles run clockwise from 3 o'clock, so -90 is 12 o'clock; the grey arc starts
                // where the coloured one ends and together they close the circle.
                canvas.drawArc(ring, -90 + freeSweep, 360 - freeSweep, false, paint);
                paint.setColor(color);
                canvas.drawArc(ring, -90, freeSweep, false, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                // The baseline is lowered by size / 24, a third of this text size, so the line
                // sits near the vertical centre.
                paint.setTextSize(size / 8);
                canvas.drawText(free + " / " + total + " GB", bounds.centerX(), bounds.centerY() + size / 24, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                // One paint draws both arcs and the text, so alpha and colour filter apply to all
                // of them.
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // Translucent, because the corners outside the ring and the ring's centre stay
                // transparent.
                return PixelFormat.TRANSLUCENT;
            }
        });
    }

    public static void trackActiveDevices(Context context) {
        // Sends the event through the shared TrackingService instance, without properties.
        TrackingService.INSTANCE.addEvent(ZAEvents.Tracking.Active_Device_Tracking);
    }

    /**
     * One event naming the range the managed computer count falls in; no event for none.
     */
    public static void trackDeviceRange(Context context, int count) {
        ZAEvents.Device_Range range;
        // Each upper bound is inclusive: 500 gives 1_to_500, 501 gives 500_to_1000, 2000 gives
        // 1500_to_2000, and above 10000 gives Greater_Than_10k.
        if (count <= 0) {
            return;
        } else if (count <= 500) {
            range = ZAEvents.Device_Range.Device_Range_1_to_500;
        } else if (count <= 1000) {
            range = ZAEvents.Device_Range.Device_Range_500_to_1000;
        } else if (count <= 1500) {
            range = ZAEvents.Device_Range.Device_Range_1000_to_1500;
        } else if (count <= 2000) {
            range = ZAEvents.Device_Range.Device_Range_1500_to_2000;
        } else if (count <= 2500) {
            range = ZAEvents.Device_Range.Device_Range_2000_to_2500;
        } else if (count <= 3000) {
            range = ZAEvents.Device_Range.Device_Range_2500_to_3000;
        } else if (count <= 4000) {
            range = ZAEvents.Device_Range.Device_Range_3000_to_4000;
        } else if (count <= 5000) {
            range = ZAEvents.Device_Range.Device_Range_4000_to_5000;
        } else if (count <= 10000) {
            range = ZAEvents.Device_Range.Device_Range_5000_to_10000;
        } else {
            range = ZAEvents.Device_Range.Device_Range_Greater_Than_10k;
        }
        TrackingService.INSTANCE.addEvent(range);
    }
}
