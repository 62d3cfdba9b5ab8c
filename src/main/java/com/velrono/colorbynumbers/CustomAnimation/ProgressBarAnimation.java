/*
 * Animates a ProgressBar's progress property from one whole value to another over DURATION; the
 * float bounds are truncated, so 49.9 to 99.6 runs 49 to 99.
 */
package com.velrono.colorbynumbers.CustomAnimation;

import android.animation.ObjectAnimator;
import android.widget.ProgressBar;

/**
 * Animates a palette row's progress bar between two percentages.
 */
public class ProgressBarAnimation {
    public static final long DURATION = 500;

    public void setAndStartAnim(ProgressBar progressBar, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", (int) from, (int) to);
        animator.setDuration(DURATION);
        animator.start();
    }
}
