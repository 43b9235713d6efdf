// Stand-in for com.androidadvance.topsnackbar.TSnackbar (topsnackbar): a message bar shown at the
// top of the screen that holds the parent, for a while. Its view is built in code.
package com.androidadvance.topsnackbar;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TSnackbar {
    /**
     * These lengths are milliseconds used directly as the removal delay, unlike the library, where
     * they are codes that its manager turns into a time.
     */
    public static final int LENGTH_SHORT = 1500;
    public static final int LENGTH_LONG = 2750;

    private final ViewGroup target;
    private final FrameLayout view;
    private final TextView messageView;
    private final int duration;

    private TSnackbar(ViewGroup target, CharSequence text, int duration) {
        this.target = target;
        this.duration = duration;
        view = new FrameLayout(target.getContext());
        messageView = new TextView(target.getContext());
        messageView.setId(R.id.snackbar_text);
        messageView.setText(text);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        messageView.setPadding(padding, padding, padding, padding);
        view.addView(messageView);
    }

    /** The bar goes into the window's content view above parent (else the outermost FrameLayout there). */
    public static TSnackbar make(View parent, CharSequence text, int duration) {
        ViewGroup target = null;
        // Only FrameLayouts are considered here, whereas the library also picks a
        // CoordinatorLayout.
        for (View view = parent; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view instanceof FrameLayout) {
                target = (ViewGroup) view;
                if (view.getId() == android.R.id.content) {
                    break;
                }
            }
        }
        return new TSnackbar(target, text, duration);
    }

    public TSnackbar setIconLeft(int drawableRes, float sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        int size = dp(sizeDp);
        drawable.setBounds(0, 0, size, size);
        Drawable[] drawables = messageView.getCompoundDrawables();
        messageView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        target.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.postDelayed(() -> target.removeView(view), duration);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, target.getResources().getDisplayMetrics());
    }
}
