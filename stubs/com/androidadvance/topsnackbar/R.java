// Stand-in for com.androidadvance.topsnackbar.R (topsnackbar's resource ids, merged into the app):
// the message view's id is the app's snackbar_text.
package com.androidadvance.topsnackbar;

public final class R {
    public static final class id {
        public static final int snackbar_text = com.calvodex.systemtools.R.id.snackbar_text;
    }
}
