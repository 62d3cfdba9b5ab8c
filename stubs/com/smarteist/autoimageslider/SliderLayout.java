// Replacement for the com.smarteist.autoimageslider library in this build (the real one is not
// reachable here). A FrameLayout holding an AndroidX ViewPager whose pages are the added
// SliderViews. The indicator animation, transform animation and scroll time are only stored
// settings: no indicator is drawn, no transform is applied and nothing scrolls by itself.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class SliderLayout extends FrameLayout {

    /** Told of the new position whenever the shown page changes; implemented by the context. */
    public interface OnPageChange {
        void pageChange(int position);
    }

    private final ArrayList<SliderView> sliderViews = new ArrayList<>();
    private final ViewPager viewPager;
    private IndicatorAnimations indicatorAnimation;
    private SliderAnimations sliderAnimation;
    private int scrollTimeInSec;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return sliderViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = sliderViews.get(position).getView();
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getContext() instanceof OnPageChange) {
                    ((OnPageChange) getContext()).pageChange(position);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        sliderAnimation = animation;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void addSliderView(SliderView sliderView) {
        sliderViews.add(sliderView);
        adapter.notifyDataSetChanged();
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position, true);
    }
}
