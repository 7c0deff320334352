package com.belrodex.banner.banners;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter for InfiniteViewPager: subclasses give the page count and build each page's view.
 * Pages are not reused; a page's view is removed when the pager drops it.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    public abstract View getView(int position, View view, ViewGroup container);

    public abstract int getItemCount();

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No view is ever passed for reuse, so getView must build a new one each time.
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so key and view are the same object.
        return view == object;
    }
}
