// Stand-in for com.zoho.charts.plot.container.ChartContainer (the charts library's chart view): a
// plain View that a chart is drawn into (Utilities.graphConversion sets it as the background).
package com.zoho.charts.plot.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ChartContainer extends View {
    public ChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears any chart drawn before, ready for new data. */
    public void instantiate() {
        setBackground(null);
    }
}
