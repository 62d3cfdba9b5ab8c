// Replacement for the com.smarteist.autoimageslider library in this build: the plain image page.
package com.smarteist.autoimageslider;

import android.content.Context;

public class DefaultSliderView extends SliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }
}
