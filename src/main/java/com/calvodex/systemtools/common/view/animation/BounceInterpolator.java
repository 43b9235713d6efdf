package com.calvodex.systemtools.common.view.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.calvodex.systemtools.R;

/**
 * Interpolator that defines the change rate of an animation in shape of a bounce at the end.
 * <p>
 * y = -1 * e^(-t/a) * cos(wt) + 1
 * e = nepero (Euler number)
 * a - amplitude, if higher, then amplitude is lower
 * w - angular frequency, number of rotations per seconds
 */
public class BounceInterpolator implements Interpolator {
    private double mAmplitude;
    private double mFrequency;

    public BounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    /**
     * With amplitude 0.2 and frequency 20: t=0 gives 0; t=1 gives about 1 - e^-5 * cos(20) ≈
     * 0.997, settling near 1.
     */
    public float getInterpolation(float t) {
        return (float) (-1 * Math.pow(Math.E, -t / mAmplitude) * Math.cos(mFrequency * t) + 1);
    }

    public static Animation getBounceAnimation(Context context) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.bounce);
        // Small amplitude makes the wobble fade fast, and frequency 20 packs several oscillations
        // into the run.
        BounceInterpolator interpolator = new BounceInterpolator(0.2, 20);
        anim.setInterpolator(interpolator);

        return anim;
    }
}
