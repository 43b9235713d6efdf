// Stand-in for com.takusemba.spotlight.Spotlight (spotlight): dims the activity's window except a
// circle around each target in turn, with the target's description beside it. A tap moves on to
// the next target; after the last the overlay goes away.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Spotlight {
    private final Activity activity;
    private long duration = 1000L;
    private TimeInterpolator interpolator;
    private Target[] targets = new Target[0];

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public Spotlight setTargets(Target... targets) {
        this.targets = targets;
        return this;
    }

    /** Fades the overlay in over the decor view, showing the first target. */
    public void start() {
        if (targets.length == 0) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Overlay overlay = new Overlay(activity);
        overlay.setOnClickListener(v -> {
            if (overlay.index + 1 < targets.length) {
                overlay.show(targets[++overlay.index]);
            } else {
                decor.removeView(overlay);
            }
        });
        overlay.show(targets[0]);
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator);
    }

    private static class Overlay extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final TextView description;
        private Target target;
        int index;

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            // The cleared circle needs a layer of its own to show through.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            description = new TextView(context);
            description.setTextColor(Color.WHITE);
            description.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(description, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void show(Target target) {
            this.target = target;
            description.setText(target.getDescription());
            requestLayout();
            invalidate();
        }

        /** The text goes below the circle, or above it when the circle is in the lower half. */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            PointF point = target.getPoint();
            description.setY(point.y > getHeight() / 2f
                    ? point.y - target.getRadius() - description.getHeight()
                    : point.y + target.getRadius());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xCC000000);
            canvas.drawCircle(target.getPoint().x, target.getPoint().y, target.getRadius(), clear);
        }
    }
}
