// Stand-in for com.takusemba.spotlight.SimpleTarget (spotlight): a circle around a view's centre
// with a description.
package com.takusemba.spotlight;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

public class SimpleTarget implements Target {
    private final PointF point;
    private final float radius;
    private final String description;

    private SimpleTarget(PointF point, float radius, String description) {
        this.point = point;
        this.radius = radius;
        this.description = description;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public static class Builder {
        private final PointF point = new PointF();
        private float radius = 100f;
        private String description;

        public Builder(Activity activity) {
        }

        /** The centre of view, in window coordinates. */
        public Builder setPoint(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            point.set(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(point, radius, description);
        }
    }
}
