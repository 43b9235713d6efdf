// Stand-in for com.takusemba.spotlight.Target (spotlight): a spot to highlight, in window coordinates,
// with the text shown beside it.
package com.takusemba.spotlight;

import android.graphics.PointF;

public interface Target {
    PointF getPoint();

    float getRadius();

    String getDescription();
}
