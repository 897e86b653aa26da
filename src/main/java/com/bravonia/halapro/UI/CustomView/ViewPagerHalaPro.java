/*
 * ViewPager that never moves past the page index held in
 * CompleteProfileFragment.positionLastFragment and pulls that shared index back when an earlier
 * page is selected. Both touch handlers treat a finger moving left of where it went down as a
 * forward swipe and snap to that index instead of letting the pager scroll.
 */
package com.bravonia.halapro.UI.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bravonia.halapro.UI.Fragment.CompleteProfileFragment.CompleteProfileFragment;

public class ViewPagerHalaPro extends ViewPager {
    private String TAG = "ViewPagerHalaPro";
    
    public ViewPagerHalaPro(Context context) {
        super(context);
    }
    
    public ViewPagerHalaPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    float initialX = 0;
    float initialY = 0;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = event.getX();
                // Any leftward motion counts, however small: with a touch starting at x 300, a
                // move event at x 299 already snaps back and returns false.
                if (initialX > diffX) {
                    setCurrentItem(CompleteProfileFragment.positionLastFragment);
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
    
    @Override
    public boolean performClick() {
        return super.performClick();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = event.getX();
                if (initialX > diffX) {
                    setCurrentItem(CompleteProfileFragment.positionLastFragment);
                    return false;
                }
                break;
        }
        // Reporting the tap through performClick keeps the overridden touch handling visible to
        // accessibility services.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public void setCurrentItem(int item) {
        // Forward moves beyond the shared index are ignored and lower ones lower it: with the
        // index at 2, a request for 3 does nothing, while 1 sets the index to 1 and a later
        // request for 2 is then refused.
        if (item > CompleteProfileFragment.positionLastFragment) return;
        CompleteProfileFragment.positionLastFragment = item;
        super.setCurrentItem(item);
    }
    
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (item > CompleteProfileFragment.positionLastFragment) return;
        CompleteProfileFragment.positionLastFragment = item;
        super.setCurrentItem(item, smoothScroll);
    }
}
