// Replacement for the com.smarteist.autoimageslider library in this build: one page of a
// SliderLayout, an ImageView showing the drawable resource it was given.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class SliderView {
    protected final Context context;
    private int imageRes;

    protected SliderView(Context context) {
        this.context = context;
    }

    public void setImageDrawable(int resId) {
        imageRes = resId;
    }

    public View getView() {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        return imageView;
    }
}
