/*
 * Pager adapter that inflates one image page per drawable id in the list and removes pages as
 * ViewPager discards them, while the page that becomes current picks the status-bar colour.
 */
package com.bravonia.halapro.UI.CustomView;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;

import java.util.List;
import java.util.Objects;

/**
 * Shows one drawable resource per page. The context must be a ContentActivity, because
 * setPrimaryItem recolours that activity's status bar.
 */
public class SliderImageAdapterHalaPro extends PagerAdapter {
    
    private Context context;
    private List<Integer> imageResource ;
    
    public SliderImageAdapterHalaPro(Context context,List<Integer> imageResource) {
        this.context = context;
        this.imageResource = imageResource;
    }
    
    @Override
    public int getCount() {
        // One page per list entry; the list is held, not copied, so changes to it only show after
        // the pager is told the data changed.
        return imageResource.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is enough to
        // match them.
        return view == object;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the layout's root parameters are not applied; the view is
        // added to the pager below instead.
        View view = Objects.requireNonNull((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_item_slider,null);
        ImageView details_slider_ImageView_HalaProSliderImageAdapter =  view.findViewById(R.id.details_slider_ImageView_HalaProSliderImageAdapter);
        // position indexes the list directly, e.g. page 2 shows the third drawable id.
        details_slider_ImageView_HalaProSliderImageAdapter.setImageResource(imageResource.get(position)) ;
        ((ViewPager) container).addView(view,0);
        return view;
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The colour changes when a page becomes the current one, so neighbouring pages that
        // ViewPager builds early do not affect it. Page n shows image n + 1 and takes its colour;
        // positions above 3 leave the colour as it is.
        switch (position){
            case 0:
                // setStatusBarColor exists only from Lollipop, so older devices keep their colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (((ContentActivity) context).getWindow()).setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDarkSliderImage1));
                }
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (((ContentActivity) context).getWindow()).setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDarkSliderImage2));
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (((ContentActivity) context).getWindow()).setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDarkSliderImage3));
                }
                break;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (((ContentActivity) context).getWindow()).setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDarkSliderImage4));
                }
                break;
        }
    }
    
    /**
     * Receives the view that instantiateItem returned as object and takes it back out of the
     * pager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
