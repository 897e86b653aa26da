/*
 * Moves a ViewPager forward one page each time a java.util.Timer runs this task, and goes back to
 * the first page after the last one. Timer runs tasks on its own background thread, and views can
 * only be changed on the UI thread, so run passes the page change to the activity's UI thread.
 * Because of that, the context given to the constructor must be an AppCompatActivity; any other
 * context makes the cast in run throw.
 */
package com.bravonia.halapro.Data;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.TimerTask;

public class ImageSliderTimer extends TimerTask {

    //region Fields
    private Context context;

    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    //endregion

    //region Constructors
    public ImageSliderTimer(Context context, ViewPager viewPager, PagerAdapter pagerAdapter) {
        this.context = context;

        this.viewPager = viewPager;

        this.pagerAdapter = pagerAdapter;
    }
    //endregion

    //region Methods
    //region Override Methods
    @Override
    public void run() {
        ((AppCompatActivity) this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Reads the page count again on every tick, so pages added later are included.
                // With 3 pages, item 0 goes to 1 and item 1 goes to 2, while item 2 fails the test
                // because 2 < 2 is false.
                if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    // Wraps back to the first page. This branch also runs when the adapter is
                    // empty, because 0 < -1 is false.
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }
    //endregion

    //endregion
}
