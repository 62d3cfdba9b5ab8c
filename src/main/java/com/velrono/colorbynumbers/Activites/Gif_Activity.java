/*
 * Runs a fullscreen help slideshow of three images that the user can page through or close.
 * findview binds the views, sets the slider's look and wires the skip and next buttons, and
 * setSliderViews then adds one page per drawable in Gif_list. The slider reports each page change
 * to pageChange, which swaps the next button's text, colours and listener. On the final page the
 * button closes the activity; on other pages it advances one page.
 */
package com.velrono.colorbynumbers.Activites;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrono.colorbynumbers.R;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

public class Gif_Activity extends AppCompatActivity implements SliderLayout.OnPageChange {
    public TextView tv_next;
    public Button skip_button;
    public SliderLayout sliderLayout;
    public DefaultSliderView sliderView;
    /**
     * The array order sets the page order, and its length decides which position pageChange treats
     * as the last page.
     */
    public int[] Gif_list = {R.drawable.help_1,R.drawable.help_2,R.drawable.help_3};

    private void findview() {
        tv_next = findViewById(R.id.tv_next);
        skip_button = findViewById(R.id.skip_button);
        sliderLayout = findViewById(R.id.imageSlider);

        sliderLayout.setIndicatorAnimation(IndicatorAnimations.WORM);
        sliderLayout.setSliderTransformAnimation(SliderAnimations.DEPTHTRANSFORMATION);
        sliderLayout.setScrollTimeInSec(22);

        skip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip closes the tutorial from any page it is visible on.
                finish();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This first listener jumps to index 1, the second image, and only applies until
                // pageChange replaces it.
                sliderLayout.setCurrentPage(1);
            }
        });

    }

    private void setSliderViews() {

        // Views are added in array order, so page position i shows Gif_list[i].
        for (int i = 0; i < Gif_list.length; i++) {

            // Each drawable gets its own new view; one view instance cannot be added to the slider
            // twice.
            SliderView sliderView = new DefaultSliderView(this);
            sliderView.setImageDrawable(Gif_list[i]);

            sliderLayout.addSliderView(sliderView);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is inflated into a fullscreen
        // window.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_tutorial);
        // findview must run first because setSliderViews adds pages to the sliderLayout that
        // findview assigns.
        findview();
        setSliderViews();
    }

    @Override
    public void pageChange(final int position) {

        // On the last page, skip is hidden and the button becomes a black-text "Got It" that
        // closes the screen.
        if (position == Gif_list.length - 1) {
            skip_button.setVisibility(View.GONE);
            tv_next.setText("Got It");
            tv_next.setTextColor(Color.BLACK);
            tv_next.setBackground(getResources().getDrawable(R.drawable.button_shape_green));
            tv_next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
            return;
        }
        // On any earlier page, skip comes back with white text. A new listener is set on every
        // call so that Next goes to position + 1 from the page now shown.
        skip_button.setVisibility(View.VISIBLE);
        tv_next.setText("Next");
        tv_next.setTextColor(Color.WHITE);
        tv_next.setBackground(getResources().getDrawable(R.drawable.button_shape_blue));
        tv_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sliderLayout.setCurrentPage(position + 1);
            }
        });
    }
}
