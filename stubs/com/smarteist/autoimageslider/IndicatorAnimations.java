// Replacement for the com.smarteist.autoimageslider library in this build: indicator animation
// names; SliderLayout only stores the chosen one.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
