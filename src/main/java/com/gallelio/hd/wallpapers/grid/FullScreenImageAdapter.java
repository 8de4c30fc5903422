/*
 * Turns a list of wallpaper URLs into ViewPager pages, one page per URL. Each page is inflated
 * from the full-screen layout. Its TouchImageView shows the loader drawable at once and the
 * downloaded picture later. The pager's container gets the page added on instantiateItem and
 * removed on destroyItem. The list is held by reference, so its size is the page count the pager
 * sees.
 */
package com.gallelio.hd.wallpapers.grid;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.gallelio.hd.wallpapers.helper.ImageLoader;

import java.util.ArrayList;

import sexy.girls30.R;

/** One page a wallpaper URL of the activity's list, each shown in a TouchImageView. */
public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private ArrayList<String> _imagePaths;

    public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths,
            FullScreenViewActivity fullScreenView, int position) {
        this._activity = activity;
        this._imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so the object returned by instantiateItem is matched by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container is passed for its layout parameters only; attachToRoot is false because
        // the page is added by hand below.
        View page = _activity.getLayoutInflater().inflate(R.layout.layout_fullscreen_image, container, false);
        TouchImageView imgDisplay = (TouchImageView) page.findViewById(R.id.imgDisplay);
        // Full-size pictures are not kept in memory.
        new ImageLoader(_activity, false).DisplayImage(_imagePaths.get(position), R.drawable.loading, imgDisplay);
        container.addView(page);
        // Returning the page itself is what isViewFromObject relies on.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
