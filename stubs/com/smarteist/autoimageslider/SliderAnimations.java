// Replacement for the com.smarteist.autoimageslider library in this build: page transform
// names; SliderLayout only stores the chosen one.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    DEPTHTRANSFORMATION
}
