package com.calvodex.systemtools.contact_us;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.StringRes;

import com.calvodex.systemtools.R;

public class ContactUsHelper {

    /**
     * Opens the dialer with the number filled in; the user still places the call.
     */
    public static void goToDialPad(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * Explains why the permission is needed and offers this app's settings page, where it can
     * still be granted after "never ask again".
     */
    public static void promptForPermissionViaSettings(Activity activity, @StringRes int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.freetools_settings, (dialogInterface, i) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        });
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {});
        builder.create().show();
    }

    /**
     * The versionName of this app, or an empty string if it cannot be read.
     */
    public static String getCurrentMobileAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
